/*
 * Binds premium contacts into RecyclerView rows. Each rows entry's own type picks a letter
 * section-title layout or a contact-row layout. Contact rows show the name with the search query
 * highlighted, an avatar, separator lines chosen from their neighbors and the query, and an invite
 * button. The invite button carries its rows index as a tag and routes through this adapter's
 * onClick to the ContactInviteListener after the contact's phone numbers are loaded. search
 * updates query and groupByLetter, then returns entries built either from all contacts or from
 * ContactHelper's query matches.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.api.SdkRegistry;
import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.ChatControlListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.KeyedViewListener;
import app.util.ContactHelper;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists premium contacts between a zero-height header row and a bottom spacer row. rows,
 * contacts, query, groupByLetter and hasZippieContact are inherited.
 */
public class PremiumContactListAdapter extends LetterGroupedContactAdapter<ContactObject, PremiumContactListAdapter.ContactViewHolder> implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set through setListener and called only from onClick for the invite button.
     */
    private ContactInviteListener listener;
    /**
     * Multiplies the section title text size when a title holder is created, so it must be set
     * before holders exist; existing holders keep their size.
     */
    private double scale;
    private ChatControlListener displayOptions;
    private FragmentActionListener actionListener;
    private BaseActivityWithApplication activity;
    private KeyedViewListener<ContactObject> selectionListener;

    public interface ContactInviteListener {
        void onInviteClicked(ContactObject contactObject);
    }

    public static KeyedViewListener<ContactObject> getSelectionListener(PremiumContactListAdapter adapter) {
        return adapter.selectionListener;
    }

    public ContactInviteListener getListener() {
        return listener;
    }

    public double getScale() {
        return scale;
    }

    public PremiumContactListAdapter(Context context, ArrayList<ContactObject> items, boolean groupByLetter, FragmentActionListener actionListener, KeyedViewListener<ContactObject> selectionListener) {
        super(context, items, groupByLetter);
        this.actionListener = actionListener;
        scale = 1;
        // The context must be a BaseActivityWithApplication, and any other context fails here with
        // a ClassCastException.
        this.activity = (BaseActivityWithApplication) context;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        // Adds two positions for the header and the spacer. For example, 5 items give 7 positions,
        // and rows 1 to 5 map to rows[0] to rows[4]. An empty or null rows gives 0, so
        // neither the header nor the spacer is shown.
        return (rows != null && !rows.isEmpty()) ? (rows.size() + 2) : 0;
    }

    // view types: 0 section title, 1 contact row, 3 bottom space, 4 top header
    @Override
    public int getItemViewType(int position) {
        if (rows != null) {
            if (position == 0) {
                return 4;
            }
            else if (position == getItemCount() - 1) {
                return 3;
            }
            else if (position > 0 && position <= rows.size()) {
                // Shifts by one for the header: position 3 reads rows[2], and that entry's
                // getType() value becomes the view type.
                ListItem item = rows.get(position - 1);
                return item.getType();
            }
        }
        // Reached only when rows is null.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Unknown view types fall into default together with case 0 and get a section-title
        // layout, and cases 1 and 3 still match by value even though they are listed after
        // default.
        switch (viewType) {
            case 4:
                // Built in code without a layout file, and ContactViewHolder has no case 4, so
                // this holder sets no child views.
                View header = new View(context);
                header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,0));
                return new ContactViewHolder(header, viewType);

            case 0:
            default:
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                View v = inflater.inflate(R.layout.contact_rowsection_contactlist_lay, viewGroup, false);
                return new ContactViewHolder(v, viewType);

            case 1:
                inflater = LayoutInflater.from(viewGroup.getContext());
                v = inflater.inflate(R.layout.contact_premium_row_not_vodi_detail_lay, viewGroup, false);
                return new ContactViewHolder(v, viewType);

            case 3:
                View bottomSpace = new View(context);
                // Like the header, the spacer holder has no case in ContactViewHolder and sets no
                // child views; its 95 dp height is converted to pixels.
                bottomSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(95)));
                return new ContactViewHolder(bottomSpace, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) viewHolder;
            // Recomputes the type from the position, so header and spacer positions match no case
            // here and bind nothing.
            int type = getItemViewType(i);
            switch (type) {
                case 0:
                {
                    // Adapter position i maps to rows index i - 1 through the inherited getItem.
                    int position = i - 1;
                    PlainTextItem item = (PlainTextItem) getItem(position);
                    holder.sectionTitle.setText(item.getText());

                    // The tab strip shows only on a section title directly under the header (i ==
                    // 1) and only when hasZippieContact is set; its two tabs stay hidden as the
                    // holder left them.
                    if (i == 1 && hasZippieContact) {

                        holder.tabLayout.setVisibility(View.VISIBLE);

                    } else {
                        holder.tabLayout.setVisibility(View.GONE);
                    }

                    break;
                }
                case 1:
                {
                    int position = i - 1;
                    DataRowItem item = (DataRowItem) getItem(position);
                    ContactObject contact = (ContactObject) item.getData();
                    holder.itemView.setOnClickListener(new ContactActionClickListener(this,contact));
                    String name = contact.getDisplayName();
                    // Falls back to ContactHelper's name when the contact's display name is null
                    // or empty.
                    if(TextUtils.isEmpty(name))
                        name = ContactHelper.getDisplayName(contact);
                    int color = ContextCompat.getColor(context, R.color.common_search_color_col);
                    Utils.highlightText(holder.nameView,  name, query, new ForegroundColorSpan(color));
                    ContactHelper.loadAvatar(context, holder.avatarView, (ContactObject) ((DataRowItem) getItem(position)).getData());

                    // With a query, the left line is hidden and the right line is hidden only on
                    // rows index 0. Without a query, both lines show except the right line on
                    // index 0, and both hide when the previous entry is a section title, such as
                    // the first contact under a letter.
                    if (!TextUtils.isEmpty(query)) {
                        holder.leftLine.setVisibility(View.INVISIBLE);
                        holder.rightLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        holder.leftLine.setVisibility(View.VISIBLE);
                        if (position == 0)
                            holder.rightLine.setVisibility(View.INVISIBLE);
                        else
                            holder.rightLine.setVisibility(View.VISIBLE);

                        if (position > 0) {
                            if (getItem(position - 1) instanceof PlainTextItem) {
                                holder.leftLine.setVisibility(View.INVISIBLE);
                                holder.rightLine.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // The bottom line shows only on the last item in rows.
                    if (position == rows.size() - 1)
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    else
                        holder.bottomLine.setVisibility(View.GONE);

                    // The tag is the rows index, not the adapter position, and onClick passes it
                    // back to getItem; it is refreshed on every bind because recycled buttons move
                    // between rows.
                    holder.inviteButton.setOnClickListener(this);
                    holder.inviteButton.setOnTouchListener(this);
                    holder.inviteButton.setTag(Integer.valueOf(position));
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Integer tag = (Integer) view.getTag();
        DataRowItem item = (DataRowItem) getItem(tag);
        if (item == null) return;
        ContactObject contact = (ContactObject) item.getData();
        // Loads the contact's phone numbers before the callback, so the listener receives the
        // contact with its phone list filled.
        contact.setListPhone(SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId()));

        // Only the invite button id triggers the callback, and any other view using this listener
        // only has the phone numbers loaded.
        if (view.getId() == R.id.allcontact_rowlist_invite_btn_id) {
            if (listener != null) {
                listener.onInviteClicked(contact);
            }
        }
    }

    /**
     * Returns false in every case, so the touch is never consumed and the button's click handling
     * still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.allcontact_rowlist_name_tv_id) {
            return false;
        }

        return false;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private PixelatedSimpleDraweeView avatarView;
        private VodiTextView nameView;
        private VodiTextView sectionTitle;
        private VodiTextView inviteButton;
        private VodiTextView allTab;
        private VodiTextView vodiTab;
        private LinearLayout tabLayout;

        private LinearLayout bottomLine;
        private View leftLine;
        private View rightLine;

        public ContactViewHolder(View v, int type) {
            super(v);
            // Only types 0 and 1 look up child views, and the header and spacer holders leave
            // every field null, so binding must not touch those fields for them.
            switch (type) {
                case 0:
                    sectionTitle = (VodiTextView) v.findViewById(R.id.contact_rowlist_section_tv_id);

                    // For example, a resource value of 90 gives 90.0/100 = 0.9, so a 40 px title
                    // at scale 1 becomes 40*1*0.9 = 36 px.
                    float scaleText = Float.parseFloat(context.getResources().getInteger(R.integer.text_scale_percent) + "") / 100;
                    double currentLogoTextSize = getScale() * sectionTitle.getTextSize();

                    sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(currentLogoTextSize + "") * scaleText );


                    tabLayout = v.findViewById(R.id.linear_tab);
                    allTab = v.findViewById(R.id.txt_contact_tab_all);
                    vodiTab = v.findViewById(R.id.txt_contact_tab_vodi);

                    // The all tab gets the active color and medium font and the other tab the
                    // regular style, but both are hidden right away; onBindViewHolder toggles only
                    // the strip's visibility.
                    allTab.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    Utils.applyMediumFont(context, allTab);


                    vodiTab.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryPress));
                    Utils.applyRegularFont(context, vodiTab);

                    allTab.setVisibility(View.GONE);
                    vodiTab.setVisibility(View.GONE);

                    break;
                case 1:
                    nameView = (VodiTextView) v.findViewById(R.id.allcontact_rowlist_name_tv_id);
                    avatarView = (PixelatedSimpleDraweeView) v.findViewById(R.id.allcontact_rowlist_avatar_iv_id);
                    bottomLine = (LinearLayout) v.findViewById(R.id.contact_list_all_line_bottom_id);
                    leftLine = v.findViewById(R.id.contact_list_all_line_left_id);
                    rightLine = v.findViewById(R.id.contact_list_all_line_right_id);
                    // The avatar uses the same fixed pixel size as the message list, regardless of
                    // the layout's own size.
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    inviteButton = (VodiTextView) v.findViewById(R.id.allcontact_rowlist_invite_btn_id);
                    // Each contact row's button shows the out label and its matching background.
                    inviteButton.setText(context.getResources().getString(R.string.common_zippi_out_str));
                    inviteButton.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.contact_detail_button_vodi_out_dra, null));
                    break;
            }
        }
    }

    public void setListener(ContactInviteListener listener) {
        this.listener = listener;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setDisplayOptions(ChatControlListener displayOptions) {
        this.displayOptions = displayOptions;
    }

    /**
     * A blank or whitespace-only query clears query, turns letter grouping back on and builds from
     * all contacts. Otherwise the trimmed query is stored, and if contacts is non-empty, grouping
     * is turned off and entries are built from ContactHelper's premium matches; with null or empty
     * contacts an empty list comes back. The result is returned, not assigned to rows, and a null
     * queryContact throws at trim().
     */
    @Override
    public List<ListItem> search(String queryContact) {

        List<ListItem> items = new ArrayList<>();

        if(android.text.TextUtils.isEmpty(queryContact.trim())) {
            query = "";
            groupByLetter = true;
            items = buildItems(contacts);
        } else {
            // set filter data
            query = queryContact.trim();
            if (contacts != null && contacts.size() > 0) {
                groupByLetter = false;
                List<ContactObject> filteredContacts = ContactHelper.findContactsByQuery(query, ContactType.PREMIUM);
                items = buildItems(filteredContacts);
            }
        }

        return items;
    }
}
