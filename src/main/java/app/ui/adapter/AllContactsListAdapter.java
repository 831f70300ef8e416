/*
 * Shows contacts in a RecyclerView by wrapping the rows built by FilterableContactAdapter between
 * a top spacer and a 150dp bottom spacer. getItemViewType reads the row one slot before each
 * position to choose a view type, onCreateViewHolder builds the matching view, ContactViewHolder
 * caches its children, and onBindViewHolder fills in name, avatar, dividers, section letter and
 * click listeners. filterRows rebuilds rows for a search query and sets the shared searchQuery and
 * sectioned state that binding reads; handleContactAction turns a click on a row control into a
 * call, message, wishlist or invite action.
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

import app.api.SdkRegistry;
import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.ChatControlListener;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.KeyedViewListener;
import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the touch listener for the call, SMS and video buttons of app-contact rows,
 * tinting their icons while pressed.
 */
public class AllContactsListAdapter extends FilterableContactAdapter<ContactObject, AllContactsListAdapter.ContactViewHolder> implements View.OnTouchListener {
    public ChatControlListener listener;
    /**
     * Contact ids whose app-contact rows show the wishlist button, provided the wishlist menu mode
     * is on; while null, no row shows the button.
     */
    public Set<Integer> wishListIds;
    /**
     * Receives message and invite requests from handleContactAction; when null those two actions
     * do nothing.
     */
    public FragmentActionListener actionListener;
    public BaseActivityWithApplication activity;
    public KeyedViewListener<ContactObject> selectionListener;
    public double scale;

    public AllContactsListAdapter(Context context, ArrayList<ContactObject> contacts, boolean sectioned, FragmentActionListener actionListener,
                               KeyedViewListener<ContactObject> selectionListener) {
        super(context, contacts, sectioned);
        this.actionListener = actionListener;
        scale = 1.0d;
        // The context must be a BaseActivityWithApplication or this cast throws
        // ClassCastException; the activity is later used for calls, touch tinting and opening wish
        // lists.
        this.activity = (BaseActivityWithApplication) context;
        this.selectionListener = selectionListener;
    }

    public double getScale() {
        return scale;
    }

    /**
     * The id is the adapter position itself, so it names a slot rather than a contact, and after
     * filtering the same id can belong to a different contact.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the top and bottom spacers, and with no rows there are no spacers
        // either. For example 3 rows give 5 items: position 0 top spacer, 1 to 3 rows, 4 bottom
        // spacer.
        return (rows == null || rows.isEmpty()) ? 0 : rows.size() + 2;
    }

    // 4: top spacer, 3: bottom spacer, 1: app contact, 5: contact to invite, 0: undefined
    @Override
    public int getItemViewType(int position) {
        if (rows != null) {
            if (position == 0) {
                return 4;
            } else if (position == getItemCount() - 1) {
                return 3;
            }
            // Rows that are not DataRowItem (such as PlainTextItem), or that carry a null
            // contact, fall through to type 0.
            if (position > 0 && position <= rows.size() && getItem(position - 1) != null && getItem(position - 1) instanceof DataRowItem) {
                // Adapter position p shows row p - 1 because position 0 is the top spacer; for
                // example position 1 reads row 0.
                ContactObject contactObject = (ContactObject) ((DataRowItem) getItem(position - 1)).getData();
                if (contactObject != null) {
                    // App contacts get the row with call, SMS, video and wishlist controls (type
                    // 1); every other contact gets the invite row (type 5).
                    if (contactObject.isZippieContact()) {
                        return 1;
                    } else {
                        return 5;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Only types 5 and 1 are bound, and spacer and type-0 holders keep the blank view made in
     * onCreateViewHolder. Click listeners are created anew on every bind, so a recycled holder
     * acts on the contact it now shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof ContactViewHolder) {
            int position = pos;
            ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
            int type = getItemViewType(position);
            switch (type) {
                case 5:
                    // From here position is the row index, not the adapter position: adapter
                    // position 1 becomes row 0.
                    position -= 1;
                    // getItemViewType returns 5 only for a DataRowItem with a non-null contact, so
                    // this cast and the contact calls below do not meet a null.
                    ContactObject contact = (ContactObject) ((DataRowItem) getItem(position)).getData();
                    contactViewHolder.itemView.setOnClickListener(new ContactActionListener(this, contact));
                    String displayName = contact.getDisplayName();
                    // Falls back to ContactHelper's name when the contact has no display name of
                    // its own.
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = ContactHelper.getDisplayName(contact);
                    }
                    // Parts of the name that match searchQuery get the search highlight color.
                    Utils.highlightText(contactViewHolder.nameView, displayName, searchQuery,
                            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_search_color_col)));
                    ContactHelper.loadAvatar(context, contactViewHolder.avatarView, (ContactObject) ((DataRowItem) getItem(position)).getData());
                    // While searching, the left divider is always hidden and the right one only on
                    // the first row; without a search both show, except the right one on the first
                    // row, and both are hidden when the row directly follows a PlainTextItem.
                    if (!TextUtils.isEmpty(searchQuery)) {
                        contactViewHolder.leftLine.setVisibility(View.INVISIBLE);
                        contactViewHolder.rightLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        if (position == 0) {
                            contactViewHolder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            contactViewHolder.rightLine.setVisibility(View.VISIBLE);
                        }
                        contactViewHolder.leftLine.setVisibility(View.VISIBLE);
                        if (position > 0 && getItem(position - 1) instanceof PlainTextItem) {
                            contactViewHolder.leftLine.setVisibility(View.INVISIBLE);
                            contactViewHolder.rightLine.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Only the last row shows the bottom line; with 4 rows, row 3 (adapter
                    // position 4) gets it.
                    if (position == rows.size() - 1) {
                        contactViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        contactViewHolder.bottomLine.setVisibility(View.GONE);
                    }
                    contactViewHolder.inviteButton.setOnClickListener(new AllContactsInviteClickListener(this, contact));
                    // The tag holds the row index, not the adapter position.
                    contactViewHolder.inviteButton.setTag(position);
                    DataRowItem prevItem = getItem(position - 1) instanceof DataRowItem ? (DataRowItem) getItem(position - 1) : null;
                    // A letter header is shown when the previous row is not a DataRowItem or when
                    // the section letter changes, compared case-insensitively; for example a
                    // contact in section B after one in section A shows B, while two contacts in
                    // section A hide the second header.
                    if (prevItem == null && contact != null) {
                        contactViewHolder.sectionView.setVisibility(View.VISIBLE);
                        String mLabel = sectionLetter(contact);
                        contactViewHolder.sectionView.setText(mLabel);
                    } else if (prevItem != null && prevItem.getData() != null && contact != null) {
                        ContactObject previousContact = (ContactObject) prevItem.getData();
                        if (!TextUtils.isEmpty(sectionLetter(contact)) && !TextUtils.isEmpty(sectionLetter(previousContact))
                                && !sectionLetter(contact).equalsIgnoreCase(sectionLetter(previousContact))) {
                            contactViewHolder.sectionView.setVisibility(View.VISIBLE);
                            String mLabel = sectionLetter(contact);
                            contactViewHolder.sectionView.setText(mLabel);
                        } else {
                            // INVISIBLE rather than GONE keeps the space the header takes, so rows
                            // with and without a visible letter take the same room.
                            contactViewHolder.sectionView.setText("#");
                            contactViewHolder.sectionView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // App-contact rows repeat the name, avatar, divider and section steps of invite
                // rows, using vodiSectionView for the letter, and add the call, SMS, video and
                // wishlist controls.
                case 1:
                    position -= 1;
                    contact = (ContactObject) ((DataRowItem) getItem(position)).getData();
                    contactViewHolder.itemView.setOnClickListener(new AllContactsRowClickListener(this, contact));
                    displayName = contact.getDisplayName();
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = ContactHelper.getDisplayName(contact);
                    }
                    Utils.highlightText(contactViewHolder.nameView, displayName, searchQuery,
                            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_search_color_col)));
                    ContactHelper.loadAvatar(context, contactViewHolder.avatarView, (ContactObject) ((DataRowItem) getItem(position)).getData());
                    if (!TextUtils.isEmpty(searchQuery)) {
                        contactViewHolder.leftLine.setVisibility(View.INVISIBLE);
                        contactViewHolder.rightLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        if (position == 0) {
                            contactViewHolder.rightLine.setVisibility(View.INVISIBLE);
                        } else {
                            contactViewHolder.rightLine.setVisibility(View.VISIBLE);
                        }
                        contactViewHolder.leftLine.setVisibility(View.VISIBLE);
                        if (position > 0 && getItem(position - 1) instanceof PlainTextItem) {
                            contactViewHolder.leftLine.setVisibility(View.INVISIBLE);
                            contactViewHolder.rightLine.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (position == rows.size() - 1) {
                        contactViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        contactViewHolder.bottomLine.setVisibility(View.GONE);
                    }
                    // The wishlist button needs the contact id in wishListIds and the wishlist
                    // circle menu mode enabled; the outcome is also written to the contact through
                    // setWishList, replacing any earlier value.
                    if (wishListIds != null && wishListIds.contains(contact.getId()) && Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                        contact.setWishList(true);
                        contactViewHolder.wishlistButton.setVisibility(View.VISIBLE);
                    } else {
                        contact.setWishList(false);
                        contactViewHolder.wishlistButton.setVisibility(View.GONE);
                    }
                    // Each control gets its own listener bound to this contact; the touch listener
                    // only tints icons and returns false, so these click listeners still fire.
                    contactViewHolder.smsButton.setOnClickListener(new AllContactsSmsClickListener(this, contact));
                    contactViewHolder.callButton.setOnClickListener(new ContactSelectListener(this, contact));
                    contactViewHolder.videoCallButton.setOnClickListener(new AllContactsVideoCallClickListener(this, contact));
                    contactViewHolder.wishlistButton.setOnClickListener(new WishlistContactClickListener(this, contact));
                    contactViewHolder.smsButton.setOnTouchListener(this);
                    contactViewHolder.callButton.setOnTouchListener(this);
                    contactViewHolder.videoCallButton.setOnTouchListener(this);
                    contactViewHolder.smsButton.setTag(position);
                    contactViewHolder.callButton.setTag(position);
                    contactViewHolder.videoCallButton.setTag(position);
                    contactViewHolder.wishlistButton.setTag(position);
                    prevItem = getItem(position - 1) instanceof DataRowItem ? (DataRowItem) getItem(position - 1) : null;
                    if (prevItem == null && contact != null) {
                        contactViewHolder.vodiSectionView.setVisibility(View.VISIBLE);
                        String mLabel = sectionLetter(contact);
                        contactViewHolder.vodiSectionView.setText(mLabel);
                    } else if (prevItem != null && prevItem.getData() != null && contact != null) {
                        ContactObject previousContact = (ContactObject) prevItem.getData();
                        if (!TextUtils.isEmpty(sectionLetter(contact)) && !TextUtils.isEmpty(sectionLetter(previousContact))
                                && !sectionLetter(contact).equalsIgnoreCase(sectionLetter(previousContact))) {
                            contactViewHolder.vodiSectionView.setVisibility(View.VISIBLE);
                            String mLabel = sectionLetter(contact);
                            contactViewHolder.vodiSectionView.setText(mLabel);
                        } else {
                            contactViewHolder.vodiSectionView.setText("#");
                            contactViewHolder.vodiSectionView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Type 3 (bottom spacer) is a blank 150dp view, while type 4 (top spacer) and type 0 fall to
     * the default, a blank view as tall as the action bar. Types 1 and 5 inflate their row layouts
     * without attaching them to the parent, as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v;
        switch (type) {
            case 3:
                v = new View(context);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(150));
                v.setLayoutParams(lp);
                return new ContactViewHolder(v, type);
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_premium_row_not_vodi_detail_lay, parent, false);
                return new ContactViewHolder(v, type);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_call_row_detail_lay, parent, false);
                return new ContactViewHolder(v, type);
            default:
                v = new View(context);
                AbsListView.LayoutParams lay = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getActionBarSize(context));
                v.setLayoutParams(lay);
                return new ContactViewHolder(v, type);
        }
    }

    /**
     * Tints the icon inside the pressed call, SMS or video button for this touch event and ignores
     * other views. Returning false leaves the event unconsumed, so the button's click listener
     * still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.contact_rowlist_call_iv_id:
                Utils.applyTouchTint(this.activity, view.findViewById(R.id.contact_call_iv_id), motionEvent);
                break;
            case R.id.contact_rowlist_sms_iv_id:
                Utils.applyTouchTint(this.activity, view.findViewById(R.id.contact_sms_iv_id), motionEvent);
                break;
            case R.id.contact_rowlist_call_video_iv_id:
                Utils.applyTouchTint(this.activity, view.findViewById(R.id.contact_videocall_iv_id), motionEvent);
                break;
        }
        return false;
    }

    public void setScale(double scale1) {
        this.scale = scale1;
    }

    public void setListener(ChatControlListener listener) {
        this.listener = listener;
    }

    public void setWishListIds(Set<Integer> wishListIds) {
        this.wishListIds = wishListIds;
    }

    /**
     * Caches child views for the type 1 and type 5 layouts; for any other type every field stays
     * null, and onBindViewHolder touches no field for those types.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView avatarView;
        public LinearLayout smsButton;
        public LinearLayout callButton;
        public VodiTextView nameView;
        public LinearLayout bottomLine;
        public LinearLayout videoCallButton;
        public View leftLine;
        public View rightLine;
        public VodiTextView wishlistButton;
        public VodiTextView inviteButton;
        public VodiTextView sectionView;
        public VodiTextView vodiSectionView;

        public ContactViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                // Type 1 carries the call, SMS, video and wishlist controls and uses
                // vodiSectionView; inviteButton and sectionView stay null.
                case 1:
                    nameView = itemView.findViewById(R.id.contact_rowlist_name_tv_id);
                    smsButton = itemView.findViewById(R.id.contact_rowlist_sms_iv_id);
                    callButton = itemView.findViewById(R.id.contact_rowlist_call_iv_id);
                    avatarView = itemView.findViewById(R.id.contact_rowlist_avatar_iv_id);
                    videoCallButton = itemView.findViewById(R.id.contact_rowlist_call_video_iv_id);
                    bottomLine = itemView.findViewById(R.id.contact_list_line_bottom_id);
                    leftLine = itemView.findViewById(R.id.contact_list_line_left_id);
                    rightLine = itemView.findViewById(R.id.contact_list_line_right_id);
                    wishlistButton = itemView.findViewById(R.id.contact_rowlist_wishlist_tv_id);
                    vodiSectionView = itemView.findViewById(R.id.contact_vodi_section_id);
                    // Avatar width and height replace the layout's values with the shared list
                    // avatar size.
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    break;
                // Type 5 has only an invite button and uses sectionView, so the call, SMS, video
                // and wishlist fields stay null.
                case 5:
                    nameView = itemView.findViewById(R.id.allcontact_rowlist_name_tv_id);
                    avatarView = itemView.findViewById(R.id.allcontact_rowlist_avatar_iv_id);
                    inviteButton = itemView.findViewById(R.id.allcontact_rowlist_invite_btn_id);
                    bottomLine = itemView.findViewById(R.id.contact_list_all_line_bottom_id);
                    leftLine = itemView.findViewById(R.id.contact_list_all_line_left_id);
                    rightLine = itemView.findViewById(R.id.contact_list_all_line_right_id);
                    sectionView = itemView.findViewById(R.id.contact_premium_section_id);
                    avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;
                    break;
            }
        }
    }

    /**
     * query must be non-null because it is trimmed at once. A blank query clears searchQuery,
     * turns sections back on and rebuilds from all contacts; otherwise the trimmed query is stored
     * (for example " an " becomes "an"), sections are turned off and rows come from
     * ContactHelper's premium-contact search. With a query but no contacts the result is an empty
     * list, searchQuery still changes and sectioned keeps its previous value.
     */
    @Override
    public List<ListItem> filterRows(String query) {
        List<ListItem> rows = new ArrayList<>();
        if (TextUtils.isEmpty(query.trim())) {
            super.searchQuery = "";
            super.sectioned = true;
            rows = buildRows(contacts);
        } else {
            super.searchQuery = query.trim();
            if (contacts != null && contacts.size() > 0) {
                super.sectioned = false;
                rows = buildRows(ContactHelper.findContactsByQuery(searchQuery, ContactType.PREMIUM));
            }
        }
        return rows;
    }

    /**
     * The contact's phone list is first refreshed from the numbers stored in the SDK settings for
     * its id, so every branch sees them; then the clicked view's id picks the action, and ids
     * outside the listed cases get only that refresh.
     */
    public void handleContactAction(View view, ContactObject contact) {
        contact.setListPhone(SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId()));
        switch (view.getId()) {
            case R.id.contact_rowlist_call_iv_id:
                //call audiocall
                Utils.callContact(activity, contact, false);
                break;
            case R.id.contact_rowlist_sms_iv_id:
                // Message and invite both go through actionListener with a fragment tag and a
                // numeric action code, 6 and 23 respectively.
                if (actionListener != null) {
                    actionListener.onActionFragmentContactListener("CONTACT_LIST_FRAGMENT", contact, 6);
                }
                break;
            case R.id.contact_rowlist_call_video_iv_id:
                //call videocall
                Utils.callContact(activity, contact, true);
                break;
            case R.id.contact_rowlist_wishlist_tv_id:
                // Opens the contact's wish list only for app contacts; for any other contact the
                // click does nothing.
                if (contact.isZippieContact()) {
                    Utils.startContactWishList(activity, contact);
                }
                break;
            case R.id.allcontact_rowlist_invite_btn_id:
                if (actionListener != null) {
                    actionListener.onActionFragmentContactListener("CONTACT_LIST_FRAGMENT", contact, 23);
                }
            default:
                break;
        }
    }
}
