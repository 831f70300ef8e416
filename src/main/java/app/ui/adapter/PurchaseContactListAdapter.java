/*
 * Shows contacts in a RecyclerView from the rows, query and contacts kept by the
 * LetterGroupedContactAdapter base, framed by a caller-supplied header view on top and a blank
 * 95dp footer below. getItemViewType maps each position to header, footer or the row's own type;
 * onCreateViewHolder builds the matching view and ContactViewHolder looks up only that type's
 * views; onBindViewHolder fills contact rows and section titles. search returns items built by the
 * inherited buildItems, grouped by letter for blank text and ungrouped for matches. Contact taps
 * reach the OnContactClickListener with the row's ContactObject.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are shifted by one. Position 0 is the header, the last position is a footer spacer,
 * and everything between maps to rows at position - 1.
 */
public class PurchaseContactListAdapter extends LetterGroupedContactAdapter<ContactObject, PurchaseContactListAdapter.ContactViewHolder> {
    /**
     * Receives taps on contact rows; while it is null, taps do nothing.
     */
    public OnContactClickListener clickListener;
    /**
     * Shown at position 0; onCreateViewHolder hands this one view to a ContactViewHolder as is,
     * and RecyclerView.ViewHolder rejects a null view, so setHeaderView has to be called before
     * the list lays out.
     */
    public LinearLayout headerView;
    /**
     * Extra factor for section title text size; it is read when a section holder is created, so a
     * change affects only holders created afterwards.
     */
    public double textScale = 1;

    public void setClickListener(OnContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OnContactClickListener getClickListener() {
        return clickListener;
    }

    public PurchaseContactListAdapter(Context context, ArrayList<ContactObject> contacts, boolean groupByLetter) {
        super(context, contacts, groupByLetter);
    }

    /**
     * Counts the header and footer on top of the rows; example: 5 rows give 7 positions, 0 to 6.
     */
    @Override
    public int getItemCount() {
        return rows.size() + 2;
    }


    // View types: 4 = header, 3 = footer, 1 = contact, 0 = section
    @Override
    public int getItemViewType(int position) {
        // Example with 5 rows: position 0 gives 4, position 6 (count − 1) gives 3, and positions 1
        // to 5 give the types of rows 0 to 4. The footer test runs before the range test, so with
        // rows present every valid position lands in one of the first three branches.
        if (rows != null) {
            if (position == 0) {
                return 4;
            } else if (position == getItemCount() - 1) {
                return 3;
            } else if (position > 0 && position <= rows.size()) {
                return rows.get(position - 1).getType();
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        // Header (4) and footer (3) positions match no case and need no binding here.
        if (holder1 instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) holder1;
            switch (getItemViewType(position)) {
                case 1:
                    // The row index is position − 1; the contact is captured final so the click
                    // listener reports the contact bound at this time.
                    final ContactObject contact = (ContactObject)((DataRowItem) getItem(position - 1)).getData();
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onContactClick(contact);
                            }
                        }
                    });
                    // Falls back to the helper's display name when the contact carries none.
                    String displayName = contact.getDisplayName();
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = ContactHelper.getDisplayName(contact);
                    }
                    // Highlights the current query within the name; query is the trimmed text
                    // stored by search.
                    Utils.highlightText(holder.nameText, displayName, query, new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_search_color_col)));
                    ContactHelper.loadAvatar(context, holder.avatarView, (ContactObject) ((DataRowItem) getItem(position - 1)).getData());
                    // With a query the left line is hidden and the right line is hidden only on
                    // the first row. Without a query, a row directly after a section title hides
                    // both lines. Example: rows [title A, Ana, Alex]: Ana at position 2 has row
                    // index 1 with a PlainTextItem before it, so both lines are hidden; Alex at
                    // position 3 shows both.
                    if (!TextUtils.isEmpty(query)) {
                        holder.leftLine.setVisibility(View.INVISIBLE);
                        if (position-1 == 0) {
                            holder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            holder.rightLine.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (position-1 == 0) {
                            holder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            holder.rightLine.setVisibility(View.VISIBLE);
                        }
                        holder.leftLine.setVisibility(View.VISIBLE);
                        if (position-1 > 0 && getItem(position-1-1) instanceof PlainTextItem) {
                            holder.leftLine.setVisibility(View.INVISIBLE);
                            holder.rightLine.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Only the last list item shows the bottom line: position - 1 == rows.size()
                    // - 1 means position == rows.size().
                    if (position -1 == rows.size() - 1) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomLine.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    PlainTextItem plainTextItem = (PlainTextItem)getItem(position - 1);
                    holder.sectionTitle.setText(plainTextItem.getText());

                    // The tab strip shows only on a section title in the first row, and only when
                    // the inherited flag tested here is set.
                    if (position -1 == 0 && hasZippieContact) {
                        holder.tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.tabLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 fill itemView and break to the shared return; type 4 returns at once; any
        // other type, including 0, gets the section layout.
        View itemView = null;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.contact_premium_row_not_vodi_detail_lay, parent, false);
                break;
            case 4:
                return new ContactViewHolder(headerView, viewType);
            case 3:
                // The footer is a bare view of fixed 95dp height that only adds empty space below
                // the last row.
                itemView = new View(context);
                itemView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(95)));
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.contact_rowsection_contactlist_lay, parent, false);
                break;
        }
        return new ContactViewHolder(itemView, viewType);
    }

    @Override
    public List<ListItem> search(String query) {
        // query must not be null, since trim is called on it. Blank or whitespace-only text clears
        // the stored query, turns grouping back on and builds from all contacts; other text is
        // stored trimmed and looked up through the helper, but only when contacts is non-empty,
        // otherwise an empty list comes back.
        List<ListItem> listItems = new ArrayList<>();

        if (TextUtils.isEmpty(query.trim())) {
            this.query = "";
            groupByLetter = true;
            listItems = buildItems(contacts);
        } else {
            this.query = query.trim();
            if (this.contacts != null && this.contacts.size() > 0) {
                groupByLetter = false;
                listItems = buildItems(ContactHelper.findContactsByQuery(this.query, ContactType.ZIPPIE));
            }
        }
        return listItems;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView sectionTitle;
        public VodiTextView nameText;
        public VodiTextView inviteButton;
        public VodiTextView allTab;
        public VodiTextView vodiTab;
        public PixelatedSimpleDraweeView avatarView;
        public View leftLine;
        public View rightLine;
        public LinearLayout bottomLine;
        public LinearLayout tabLayout;

        public ContactViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only the views of the holder's own type are looked up, so fields for other types
            // stay null; header and footer holders look up none.
            switch (viewType) {
                case 1:
                    nameText = (VodiTextView) itemView
                                .findViewById(R.id.allcontact_rowlist_name_tv_id);
                    avatarView = (PixelatedSimpleDraweeView) itemView
                                .findViewById(R.id.allcontact_rowlist_avatar_iv_id);
                    bottomLine = (LinearLayout) itemView.findViewById(R.id.contact_list_all_line_bottom_id);
                    leftLine = itemView.findViewById(R.id.contact_list_all_line_left_id);
                    rightLine = itemView.findViewById(R.id.contact_list_all_line_right_id);
                    // The avatar size is forced to a fixed constant whatever the layout declares.
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    inviteButton = (VodiTextView) itemView.findViewById(R.id.allcontact_rowlist_invite_btn_id);
                    inviteButton.setText(context.getResources().getString(R.string.common_zippi_out_str));
                    inviteButton.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.contact_detail_button_vodi_out_dra, null));
                    // The invite button is styled and then hidden.
                    inviteButton.setVisibility(View.GONE);

                    break;
                case 0:
                    sectionTitle = (VodiTextView) itemView.findViewById(R.id.contact_rowlist_section_tv_id);
                    // New size in pixels = (text_scale_percent / 100) × textScale × current size;
                    // example: 110 percent, scale 1 and 40px give 44px. The String round trip
                    // turns the double product into a float.
                    sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX , ((float) context.getResources().getInteger(R.integer.text_scale_percent) / 100)
                            * Float.parseFloat(String.valueOf(getTextScale() * sectionTitle.getTextSize())));
                    tabLayout = (LinearLayout) itemView.findViewById(R.id.linear_tab);
                    allTab = (VodiTextView) itemView.findViewById(R.id.txt_contact_tab_all);
                    vodiTab = (VodiTextView) itemView.findViewById(R.id.txt_contact_tab_vodi);
                    allTab.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    Utils.applyMediumFont(context, allTab);
                    vodiTab.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryPress));
                    Utils.applyRegularFont(context, vodiTab);
                    // Both tab labels start hidden even when onBindViewHolder shows tabLayout
                    // itself.
                    allTab.setVisibility(View.GONE);
                    vodiTab.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public interface OnContactClickListener {
        void onContactClick(ContactObject contact);
    }

    public double getTextScale() {
        return textScale;
    }

    public void setTextScale(double textScale) {
        this.textScale = textScale;
    }

    public void setHeaderView(LinearLayout headerView) {
        this.headerView = headerView;
    }
}
