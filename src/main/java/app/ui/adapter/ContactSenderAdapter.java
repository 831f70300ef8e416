/*
 * Lists message senders as avatar-and-name rows in a RecyclerView and shows a background layout
 * behind the sender whose user id matches selectedSenderId. The sender list is held by reference
 * and can be swapped with setSenders, while the selected id and the listener are set from outside.
 * Each bind attaches a ContactSortListener built from this adapter and the row's sender, and it
 * can reach the listener and selection through the getters. Neither setSenders nor
 * setSelectedSenderId refreshes the view, so callers must notify the adapter themselves.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Starts as an empty string rather than null, so the equalsIgnoreCase call in onBindViewHolder
     * always has a receiver, even before any selection is made.
     */
    private String selectedSenderId = "";

    private List<ContactObject> senders;

    private Context context;

    private OnSenderSelectedListener listener;

    public ContactSenderAdapter(Context context, List<ContactObject> senders) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and getSenders start with a usable
        // list. setSenders later stores whatever it is given without this check.
        if (senders != null) {
            this.senders = senders;
        } else {
            this.senders = new ArrayList<ContactObject>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder item = null;
        // Only view type 1 is inflated. Any other type would return a null holder, but
        // getItemViewType always returns 1.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_card_sender_item_lay, parent, false);
            item = new SenderViewHolder(view, viewType);
        }

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a sender item
        return 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (senders != null && senders.size() > 0) {
            count = senders.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SenderViewHolder) {
            SenderViewHolder itemViewHolder = (SenderViewHolder) holder;
            final int viewType = getItemViewType(position);
            if (viewType == 1) {

                // Hidden first because holders are recycled. It is shown again below only for the
                // selected sender.
                itemViewHolder.avatarBackgroundLayout.setVisibility(View.GONE);
                // Reads the holder's current adapter position rather than the position argument.
                ContactObject sender = getSenders().get(holder.getAdapterPosition());
                if (sender != null) {
                    String displayName = "";
                    // The current user is shown with the localized "you" label and their own
                    // avatar, but only when a context is available.
                    if (sender.isMySelf()) {
                        if (context != null) {
                            displayName = context.getResources().getString(R.string.common_you_str);
                            itemViewHolder.displayNameView.setText(displayName);
                            Utils.setAvatarImage(itemViewHolder.avatarView);
                        }
                    } else {
                        // Name fallback order: a saved contact (positive id) uses the helper's
                        // display name, then the first name, then the entered phone with a leading
                        // plus. For example, id 0, no first name and phone 123 gives "+123". If
                        // all three are empty the name stays blank.
                        if (sender.getId() > 0) {
                            displayName = ContactHelper.getDisplayName(sender);
                        } else if (!TextUtils.isEmpty(sender.getFirstName())) {
                            displayName = sender.getFirstName();
                        } else if (!TextUtils.isEmpty(sender.getInputPhone())) {
                            displayName = "+" + sender.getInputPhone();
                        }

                        // The width is passed for both dimensions, so the avatar is loaded as a
                        // square.
                        ContactHelper.loadAvatar(context, itemViewHolder.avatarView, sender,
                                itemViewHolder.avatarView.getLayoutParams().width,
                                itemViewHolder.avatarView.getLayoutParams().width);
                        itemViewHolder.displayNameView.setText(displayName);
                    }

                    // Selection is matched on the sender's user id, ignoring case.
                    if (selectedSenderId.equalsIgnoreCase(sender.getRcsUserid())) {
                        itemViewHolder.avatarBackgroundLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The click listener is replaced on every bind, so a tap acts on the sender
                // currently shown in this row.
                itemViewHolder.avatarView.setOnClickListener(new ContactSortListener(this, sender));
            }
        }
    }

    public class SenderViewHolder extends RecyclerView.ViewHolder  {

        private ImageViewRecyclable avatarBackgroundIcon;

        private PixelatedSimpleDraweeView avatarView;

        private LinearLayout avatarBackgroundLayout;

        private VodiTextView displayNameView;

        public SenderViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.sender_avatar_id);
                avatarBackgroundIcon = (ImageViewRecyclable) itemView.findViewById(R.id.bg_sender_avatar_icon_id);
                avatarBackgroundLayout = (LinearLayout) itemView.findViewById(R.id.bg_sender_avatar_id);
                displayNameView = (VodiTextView) itemView.findViewById(R.id.sender_display_name_id);

                // The avatar and its background layout get the same 151 by 151 size, so the
                // background lines up behind the avatar. The icon gets 49 by 36.
                Utils.setViewSizeScaled(avatarView, 151, 151);
                Utils.setViewSizeScaled(avatarBackgroundLayout, 151, 151);
                Utils.setViewSizeScaled(avatarBackgroundIcon, 49, 36);
            }
        }
    }

    public void setSenders(List<ContactObject> senders) {
        this.senders = senders;
    }

    public void setListener(OnSenderSelectedListener listener) {
        this.listener = listener;
    }

    public OnSenderSelectedListener getListener() {
        return listener;
    }

    public List<ContactObject> getSenders() {
        return senders;
    }

    public void setSelectedSenderId(String selectedSenderId) {
        this.selectedSenderId = selectedSenderId;
    }

    public String getSelectedSenderId() {
        return selectedSenderId;
    }

    /**
     * Bounds-checked lookup: it returns null for a null list or for a position outside 0 to size-1
     * instead of throwing.
     */
    public ContactObject getSenderAt(int position) {
        ContactObject sender = null;
        if (senders != null && position >= 0 && position < senders.size()) {
            sender = senders.get(position);
        }

        return sender;
    }

    public interface OnSenderSelectedListener {
        void sortBySenderId(String senderId);
    }
}
