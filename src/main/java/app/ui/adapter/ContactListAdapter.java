/*
 * Backs a RecyclerView of contacts. The inherited rows list is shown between two blank spacers:
 * one at the top sized to the action bar, one 150dp high at the bottom. Binding a contact row
 * highlights its name against the current search query, loads the avatar, sets the separator
 * lines, shows or hides a wishlist badge, and compares the section letter with the preceding row.
 * It also attaches new click listeners that carry the contact. filterRows switches between the
 * full sectioned list and an unsectioned search result, and sets the searchQuery and sectioned
 * fields that binding then reads. The adapter is also the touch listener for the three action
 * buttons, tinting their icons while pressed, and handleContactAction dispatches an action by the
 * tapped view's id.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ContactType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.ui.callback.ChatControlListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.KeyedViewListener;
import app.ui.dialog.CustomAlertDialog;
import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Adapter used to display contact list
 */
public class ContactListAdapter extends FilterableContactAdapter<ContactObject, AllContactsListAdapter.ContactViewHolder> implements View.OnTouchListener {
    /**
     * Starts at 1.0 in the constructor and is only read or written through getScale and setScale.
     */
    public double scale;
    // parent activity
    public BaseActivityWithApplication activity;
    // listener
    public FragmentActionListener actionListener;
    // contact listener
    public KeyedViewListener<ContactObject> contactListener;
    // listener provided to adapter
    public ChatControlListener rowListener;
    // wishlist ids
    public Set<Integer> wishListIds;

    /**
     * The context is cast to BaseActivityWithApplication, so any other Context type throws
     * ClassCastException here. wishListIds and rowListener stay null until their setters are
     * called.
     */
    public ContactListAdapter(final Context context, ArrayList<ContactObject> contacts, boolean isSectioned, FragmentActionListener fListener,
                              KeyedViewListener<ContactObject> contactListener) {
        super(context, contacts, isSectioned);
        this.actionListener = fListener;
        this.scale = 1.0d;
        this.activity = (BaseActivityWithApplication) context;
        this.contactListener = contactListener;
    }

    /**
     * The return type is raw, so callers lose the ContactObject type argument of the listener.
     */
    public static KeyedViewListener getContactListener(ContactListAdapter adapter) {
        return adapter.contactListener;
    }

    public double getScale() {
        return scale;
    }

    @Override
    public int getItemCount() {
        // A null or empty rows list gives no items at all, not even the spacers. Otherwise two
        // extra positions are added: 5 rows give 7 items, with the top spacer at 0, data rows at 1
        // to 5 and the bottom spacer at 6.
        if (rows == null || rows.isEmpty()) return 0;
        return rows.size() + 2;
    }

    /***
     * return the viewtype for displaying in the contact list, the first and last positions are spacer rows
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 4 and the last position is type 3. Positions in between take the
        // row's own type from rows at position minus one, so position 3 reads rows index 2. With
        // rows null every position reports 0.
        int viewType = 0;
        if (rows != null) {
            if (position == 0) {
                viewType = 4;
            } else if (position == getItemCount() - 1) {
                viewType = 3;
            } else if (position > 0 && position <= rows.size()) {
                viewType = rows.get(position - 1).getType();
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // hook listeners
        if (holder instanceof ContactListAdapter.ContactViewHolder) {
            ContactListAdapter.ContactViewHolder itemHolder = (ContactListAdapter.ContactViewHolder) holder;
            int rowType = getItemViewType(position);
            // Only row type 1 gets any content; spacer holders and other row types are left
            // exactly as created.
            switch (rowType) {
                case 1:
                    // The adapter position is shifted by one for the top spacer. The item is cast
                    // to DataRowItem and its data to ContactObject, so a type 1 row must wrap a
                    // contact.
                    ContactObject contact = (ContactObject) ((DataRowItem) getItem(position - 1)).getData();
                    itemHolder.itemView.setOnClickListener(new ContactClickListener(this, contact));
                    String displayName = contact.getDisplayName();
                    // When the contact has no display name of its own, ContactHelper derives one
                    // from the contact.
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = ContactHelper.getDisplayName(contact);
                    }
                    int foregroundColor = ContextCompat.getColor(context, R.color.common_search_color_col);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(foregroundColor);
                    // The parts of the name matching searchQuery are coloured with the search
                    // colour. With an empty query nothing is highlighted.
                    Utils.highlightText(itemHolder.nameText, displayName, searchQuery, foregroundColorSpan);
                    // hook avatar and contact info
                    ContactHelper.loadAvatar(context, itemHolder.avatar, (ContactObject) ((DataRowItem) getItem(position - 1)).getData());
                    // hook listener
                    itemHolder.smsButton.setOnClickListener(new ContactListSmsClickListener(this, contact));
                    // New listener objects are made on each bind, each holding the contact bound
                    // at that moment, so a recycled holder never acts on an older contact.
                    itemHolder.callButton.setOnClickListener(new ContactRowClickListener(this, contact));
                    itemHolder.videoCallButton.setOnClickListener(new ContactListVideoCallClickListener(this, contact));
                    itemHolder.wishListText.setOnClickListener(new ContactListWishListClickListener(this, contact));
                    // hook listener
                    itemHolder.smsButton.setOnTouchListener(this);
                    // onTouch returns false, so these touch listeners only tint the icons and the
                    // click listeners set just above still receive the tap.
                    itemHolder.callButton.setOnTouchListener(this);
                    itemHolder.videoCallButton.setOnTouchListener(this);
                    // hook the row position
                    itemHolder.smsButton.setTag(position - 1);
                    // Tags hold the index into rows, not the adapter position, so the view at
                    // adapter position 4 is tagged 3.
                    itemHolder.callButton.setTag(position - 1);
                    itemHolder.videoCallButton.setTag(position - 1);
                    itemHolder.wishListText.setTag(position - 1);
                    // separator lines
                    if (!TextUtils.isEmpty(searchQuery)) {
                        // While a search is active the left separator is hidden on every row, and
                        // only the first result (index 0) also hides its right separator.
                        itemHolder.leftLine.setVisibility(View.INVISIBLE);
                        if (position - 1 == 0) {
                            itemHolder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            itemHolder.rightLine.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (position - 1 == 0) {
                            itemHolder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            itemHolder.rightLine.setVisibility(View.VISIBLE);
                        }
                        // Without a search, left lines show by default and the right line is
                        // hidden only on the first data row.
                        itemHolder.leftLine.setVisibility(View.VISIBLE);
                        // first element after a plain text row
                        if (position - 1 > 0 && getItem(position - 1 - 1) instanceof PlainTextItem) {
                            // This overrides the visibility set just above, so the order of these
                            // statements matters.
                            itemHolder.leftLine.setVisibility(View.INVISIBLE);
                            // hide right line
                            itemHolder.rightLine.setVisibility(View.INVISIBLE);
                        }
                    }
                    // last element
                    if (position - 1 == rows.size() - 1) {
                        // The bottom line shows only under the last data row: with 5 rows that is
                        // adapter position 5, where position minus one equals rows.size() minus
                        // one.
                        itemHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.bottomLine.setVisibility(View.GONE);
                    }
                    // The badge needs all three: a non-null id set, the contact's id in it, and
                    // the WISHLIST circle menu mode. The flag is also written back onto the
                    // contact object, so binding changes the contact itself, not just the view.
                    if (wishListIds != null && wishListIds.contains(contact.getId()) && Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                        contact.setWishList(true);
                        itemHolder.wishListText.setVisibility(View.VISIBLE);
                    } else {
                        contact.setWishList(false);
                        itemHolder.wishListText.setVisibility(View.GONE);
                    }
                    // build the section
                    DataRowItem item = getItem(position - 1 - 1) instanceof DataRowItem ? ((DataRowItem) getItem(position - 1 - 1)) : null;
                    // item is null when the previous entry is not a DataRowItem, for example after
                    // a plain text row. Such a row starts a new section and always shows its
                    // letter.
                    if (item == null && contact != null) {
                        itemHolder.sectionText.setVisibility(View.VISIBLE);
                        itemHolder.sectionText.setText(sectionLetter(contact));
                    } else if (item != null && item.getData() != null && contact != null) {
                        final ContactObject prevContact = (ContactObject) item.getData();
                        // The letter shows only when both letters are non-empty and differ
                        // ignoring case, so "a" after "A" stays hidden. A hidden header is
                        // INVISIBLE, not GONE, so the row keeps the same height.
                        if (!TextUtils.isEmpty(sectionLetter(contact)) && !TextUtils.isEmpty(sectionLetter(prevContact))
                                && !sectionLetter(contact).equalsIgnoreCase(sectionLetter(prevContact))) {
                            itemHolder.sectionText.setVisibility(View.VISIBLE);
                            itemHolder.sectionText.setText(sectionLetter(contact));
                        } else {
                            itemHolder.sectionText.setText("#");
                            itemHolder.sectionText.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so it stays with the slot rather than with a
        // contact when rows shift after filtering.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the full contact row and type 3 is a blank 150dp bottom spacer. Every
        // other type, including the top spacer type 4 and any row type other than 1, gets a blank
        // view of action-bar height.
        switch (viewType) {
            case 1:
                View vw = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_call_row_detail_lay, parent, false);
                return new ContactListAdapter.ContactViewHolder(vw, viewType);
            case 3:
                vw = new View(context);
                vw.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(150)));
                return new ContactListAdapter.ContactViewHolder(vw, viewType);
            // padding top for the list
            default:
                vw = new View(context);
                vw.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getActionBarSize(context)));
                return new ContactListAdapter.ContactViewHolder(vw, viewType);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each button's icon is found inside the touched button by its own id and tinted from the
        // motion event. Touches on other views are ignored.
        switch (v.getId()) {
            case R.id.contact_rowlist_call_iv_id:
                final ImageView callView = (ImageView) v.findViewById(R.id.contact_call_iv_id);
                Utils.applyTouchTint(activity, callView, event);
                break;
            case R.id.contact_rowlist_call_video_iv_id:
                final ImageView videoCallView = (ImageView) v.findViewById(R.id.contact_videocall_iv_id);
                Utils.applyTouchTint(activity, videoCallView, event);
                break;
            case R.id.contact_rowlist_sms_iv_id:
                final ImageView smsView = (ImageView) v.findViewById(R.id.contact_sms_iv_id);
                Utils.applyTouchTint(activity, smsView, event);
                break;
            default:
                break;
        }
        return false; // Let event propagate.
    }

    /**
     * Child views are looked up only for viewType 1. Spacer holders keep every field null, which
     * is why binding touches type 1 rows only.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {
        // call button
        public LinearLayout callButton;
        // video call button
        public LinearLayout videoCallButton;
        // sms button
        public LinearLayout smsButton;
        // name text
        public VodiTextView nameText;
        // section letter
        public VodiTextView sectionText;
        // avatar
        public PixelatedSimpleDraweeView avatar;
        // button to access contact wishlist
        public VodiTextView wishListText;
        // bottom line
        public LinearLayout bottomLine;
        // left line
        public View leftLine;
        // right line
        public View rightLine;

        public ContactViewHolder(View holder, int viewType) {
            super(holder);
            if (viewType == 1) {
                nameText = (VodiTextView) holder.findViewById(R.id.contact_rowlist_name_tv_id);
                smsButton = (LinearLayout) holder.findViewById(R.id.contact_rowlist_sms_iv_id);
                callButton = (LinearLayout) holder.findViewById(R.id.contact_rowlist_call_iv_id);
                avatar = (PixelatedSimpleDraweeView) holder.findViewById(R.id.contact_rowlist_avatar_iv_id);
                videoCallButton = (LinearLayout) holder.findViewById(R.id.contact_rowlist_call_video_iv_id);
                bottomLine = (LinearLayout) holder.findViewById(R.id.contact_list_line_bottom_id);
                leftLine = holder.findViewById(R.id.contact_list_line_left_id);
                rightLine = holder.findViewById(R.id.contact_list_line_right_id);
                wishListText = (VodiTextView) holder.findViewById(R.id.contact_rowlist_wishlist_tv_id);
                sectionText = (VodiTextView) holder.findViewById(R.id.contact_vodi_section_id);
                // set size for message list
                avatar.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                avatar.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
            }
        }
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setRowListener(ChatControlListener rowListener) {
        this.rowListener = rowListener;
    }

    public void setWishListIds(final Set<Integer> wishListIds) {
        // None of these setters notify the adapter, so new wishlist ids or a new scale show only
        // after the next bind.
        this.wishListIds = wishListIds;
    }

    @Override
    public List<ListItem> filterRows(String query) {
        List<ListItem> rows = new ArrayList<ListItem>();
        // A null query throws on trim. A blank query clears searchQuery and rebuilds the sectioned
        // list from all contacts. Otherwise the trimmed query is stored ("  ann " becomes "ann"),
        // sectioning is turned off and rows come from ZIPPIE contacts matching it. If contacts is
        // null or empty, a non-blank query still updates searchQuery but returns an empty list.
        if (TextUtils.isEmpty(query.trim())) {
            searchQuery = "";
            sectioned = true;
            rows = buildRows(contacts);
        } else {
            searchQuery = query.trim();
            if (contacts != null && contacts.size() > 0) {
                sectioned = false;
                rows = buildRows(ContactHelper.findContactsByQuery(searchQuery, ContactType.ZIPPIE));
            }
        }
        return rows;
    }

    /**
     * Handles a tap on one of the row's action views
     */
    public void handleContactAction(final View v, ContactObject contact) {
        // The call id passes false and the video id passes true as the last argument to
        // Utils.callContact. SMS goes to the fragment listener with action 6, and only if one is
        // set. The wishlist text opens the wish list only for Zippie contacts when WISHLIST mode
        // is on, and shows a not-available dialog when that mode is off. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.contact_rowlist_call_iv_id:
                Utils.callContact(activity, contact, false);
                break;
            case R.id.contact_rowlist_call_video_iv_id:
                Utils.callContact(activity, contact, true);
                break;
            case R.id.contact_rowlist_sms_iv_id:
                if (actionListener != null) {
                    actionListener.onActionFragmentContactListener("CONTACT_LIST_FRAGMENT", contact, 6);
                }
                break;
            case R.id.contact_rowlist_wishlist_tv_id:
                if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                    if (contact.isZippieContact()) {
                        Utils.startContactWishList(activity, contact);
                    }
                } else {
                    CustomAlertDialog.newInstance("", activity.getString(R.string.common_product_not_available_str)).showFromActivity(activity);
                }
                break;
        }
    }
}
