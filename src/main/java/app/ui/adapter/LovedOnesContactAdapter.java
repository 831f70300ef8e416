/*
 * Feeds a RecyclerView of premium contacts, wrapping the inherited rows list with a zero-height
 * header at position 0 and a 95dp spacer at the end. Each position in between maps to rows index
 * position - 1, and that row's type picks either a section row (type 0, a PlainTextItem heading)
 * or a contact row (type 1, a DataRowItem holding a ContactObject). search rebuilds the item list
 * through buildItems, either from all contacts grouped by letter or from a PREMIUM query match. It
 * also stores the query that binding later uses to highlight names and choose divider lines. The
 * scale factor enlarges section text when section holders are created.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class LovedOnesContactAdapter extends LetterGroupedContactAdapter<ContactObject, LovedOnesContactAdapter.PremiumContactViewHolder> {

    public Context context;
    public ContactClickListener listener;
    /**
     * Multiplier for section heading text size; starts at 1 and is read only when a section holder
     * is built, so changing it affects only holders created afterwards.
     */
    public double scale;

    public LovedOnesContactAdapter(Context context, ArrayList<ContactObject> sourceContacts, boolean groupByLetter) {
        super(context, sourceContacts, groupByLetter);
        this.context = context;
        this.scale = 1;
    }

    /**
     * Static form of getListener, returning the same field for the given adapter.
     */
    public static ContactClickListener getListener(LovedOnesContactAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        // Two extra rows: a header at 0 and a spacer at rows.size() + 1. For example, 3 items
        // give 5 positions.
        return rows.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps a position to a view type: position 0 gives 4, the last position gives 3, and
        // 1..rows.size() take the row's own type. With 3 rows, positions 0..4 give 4, the three
        // row types, then 3.
        if (rows != null) {
            if (position == 0) {
                return 4; // header

            } else if (position == (getItemCount() - 1)) {
                return 3; // bottom spacer

            } else if (position > 0 && position <= rows.size()) {
                return rows.get(position - 1).getType();
            }
        }
        // Reached when rows is null or the position lies outside the counted range; 0 selects the
        // section layout.
        return 0;
    }

    /**
     * Only types 1 and 0 are bound; header and spacer holders fall through the switch untouched
     * because they hold no child views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PremiumContactViewHolder) {
            PremiumContactViewHolder contactHolder = (PremiumContactViewHolder) holder;
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1: // contact row
                    // Subtracting 1 skips the header, so position 1 binds list index 0.
                    int index = position - 1;
                    ContactObject contact = (ContactObject) ((DataRowItem) getItem(index)).getData();
                    // A new ContactDeleteListener is attached on every bind, so a recycled holder
                    // always carries the contact it currently shows.
                    contactHolder.itemView.setOnClickListener(new ContactDeleteListener(this, contact));

                    String displayName = contact.getDisplayName();
                    // Falls back to ContactHelper's name when the stored display name is null or
                    // empty.
                    String name = TextUtils.isEmpty(displayName) ? ContactHelper.getDisplayName(contact) : displayName;
                    int textColor = ContextCompat.getColor(context, R.color.common_search_color_col);
                    // The current query and a span in the search highlight color are passed with
                    // the name to Utils.highlightText.
                    Utils.highlightText(contactHolder.nameView, name, query, new ForegroundColorSpan(textColor));
                    ContactHelper.loadAvatar(context, contactHolder.avatar, contact);
                    // While searching the list is flat: the left divider is hidden and the right
                    // one shows on every row but the first.
                    if (!TextUtils.isEmpty(query)) {
                        contactHolder.leftLine.setVisibility(View.INVISIBLE);
                        contactHolder.rightLine.setVisibility(index != 0 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        contactHolder.leftLine.setVisibility(View.VISIBLE);
                        if (index == 0) {
                            contactHolder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            contactHolder.rightLine.setVisibility(View.VISIBLE);
                        }
                        // In grouped mode a contact directly under a section heading hides both
                        // side dividers, overriding the settings above; e.g. items [section,
                        // contact] give the contact at index 1 a PlainTextItem at index 0.
                        if (index > 0) {
                            if (getItem(index - 1) instanceof PlainTextItem) {
                                contactHolder.leftLine.setVisibility(View.INVISIBLE);
                                contactHolder.rightLine.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Only the last item in rows gets the bottom divider; every other row uses
                    // GONE so the divider takes no space.
                    if (index == rows.size() - 1) {
                        contactHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        contactHolder.bottomLine.setVisibility(View.GONE);
                    }
                    break;

                case 0: // section row
                    int startIndex = position - 1;
                    PlainTextItem plainTextItem = (PlainTextItem) getItem(startIndex);
                    contactHolder.sectionText.setText(plainTextItem.getText());
                    // The tab strip appears only on the heading at list index 0 and only when the
                    // inherited hasZippieContact flag is set; every other heading hides it again,
                    // since holders are recycled.
                    if (startIndex == 0 && hasZippieContact) {
                        contactHolder.tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        contactHolder.tabLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        // Types 3 and 4 are bare Views whose height sets the gap: 95dp at the bottom, 0dp at the
        // top. default sits above case 1, but switch labels match regardless of order, so type 1
        // still gets the contact layout.
        switch (viewType) {
            case 3:
                view = new View(context);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(95)));
                return new PremiumContactViewHolder(view, viewType);
            case 4:
                view = new View(context);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(0)));
                return new PremiumContactViewHolder(view, viewType);
            // Type 0 and any unknown type use the section layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_rowsection_contactlist_lay, parent, false);
                return new PremiumContactViewHolder(view, viewType);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_premium_row_not_vodi_detail_lay, parent, false);
                return new PremiumContactViewHolder(view, viewType);
        }
    }

    /**
     * An empty or whitespace-only token clears the query and restores letter grouping over all
     * contacts; otherwise the trimmed token becomes the query and grouping is switched off. The
     * returned list is not stored here, so the caller must apply it.
     */
    @Override
    public List<ListItem> search(String token) {
        List<ListItem> list = new ArrayList<>();
        if(TextUtils.isEmpty(token.trim())) { // Remove filter if string is empty
            query = "";
            groupByLetter = true;
            list = buildItems(contacts);
        } else { // do filter
            query = token.trim();
            // With no source contacts the query is still updated but the result stays empty.
            if (contacts != null && contacts.size() > 0) {
                groupByLetter = false;
                list = buildItems(ContactHelper.findContactsByQuery(query, ContactType.PREMIUM));
            }
        }
        return list;
    }

    public ContactClickListener getListener() {
        return listener;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback type taking a ContactObject; the adapter keeps it in listener through setListener.
     */
    public interface ContactClickListener {
        void onItemClick(ContactObject contact);
    }

    /**
     * Inner, non-static holder, so it can read the adapter's context and getScale() while building
     * views.
     */
    public class PremiumContactViewHolder extends RecyclerView.ViewHolder {

        public VodiTextView sectionText, nameView, allTab, vodiTab;
        public PixelatedSimpleDraweeView avatar;
        public LinearLayout bottomLine, tabLayout;
        public VodiTextView inviteButton;
        public View leftLine, rightLine;

        /**
         * Looks up only the views of its own type; for types 3 and 4 every field stays null, which
         * is why binding skips those types.
         */
        public PremiumContactViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case 1:
                    nameView = (VodiTextView) view.findViewById(R.id.allcontact_rowlist_name_tv_id);
                    avatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.allcontact_rowlist_avatar_iv_id);
                    bottomLine = (LinearLayout) view.findViewById(R.id.contact_list_all_line_bottom_id);
                    leftLine = view.findViewById(R.id.contact_list_all_line_left_id);
                    rightLine = view.findViewById(R.id.contact_list_all_line_right_id);
                    avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    inviteButton = (VodiTextView) view.findViewById(R.id.allcontact_rowlist_invite_btn_id);
                    // The invite button in the contact row layout is always hidden here.
                    inviteButton.setVisibility(View.GONE);
                    break;
                case 0:
                    sectionText = (VodiTextView) view.findViewById(R.id.contact_rowlist_section_tv_id);
                    // Section text size = percent / 100 × scale × current size; e.g. percent 120,
                    // scale 1 and 40px give 48px. The double product is turned into a float
                    // through its string form.
                    float scale = (float)context.getResources().getInteger(R.integer.text_scale_percent) / 100;
                    sectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            scale * Float.parseFloat(String.valueOf(getScale() * sectionText.getTextSize())));
                    tabLayout = (LinearLayout) view.findViewById(R.id.linear_tab);
                    allTab = (VodiTextView) view.findViewById(R.id.txt_contact_tab_all);
                    vodiTab = (VodiTextView) view.findViewById(R.id.txt_contact_tab_vodi);
                    // Both tab labels are hidden at creation and never shown by this adapter.
                    allTab.setVisibility(View.GONE);
                    vodiTab.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
