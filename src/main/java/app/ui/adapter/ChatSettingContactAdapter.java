/*
 * Lists chat members in a RecyclerView, each row showing a name and an avatar, with a divider
 * below every row except the last. Binding chooses the name and the avatar source by whether the
 * member is the current user, has a positive contact id, or has only an avatar URL. Each row's
 * container gets a MemberClickListener built with this adapter and the member. The
 * contactClickListener, selectable and deleted settings are held here for other code to read.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MessageMemberObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.List;

public class ChatSettingContactAdapter extends RecyclerView.Adapter <ChatSettingContactAdapter.ContactViewHolder>  {
    public List<MessageMemberObject> members;
    public Context context;
    public OnContactClickListener contactClickListener;
    public boolean selectable;
    public boolean deleted;
    /**
     * Highest row position already faded in by animateIn; starting at -1 lets position 0 animate
     * the first time it appears.
     */
    public int selectedPosition = -1;

    public ChatSettingContactAdapter(Context context, List<MessageMemberObject> members) {
        this.members = members;
        this.context=context;
    }

    @Override
    public int getItemCount() {

        // A null list and an empty list both count as zero rows.
        return members!=null && members.size()>0 ?members.size():0;
    }

    public OnContactClickListener getContactClickListener() {
        return contactClickListener;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Marks the list as the member list of a deleted group.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }


    /**
     * Width in pixels is the avatar size plus 32 dp converted to pixels; on a density-2 screen
     * with a 120 px avatar that is 120 + 64 = 184.
     */
    public int getItemWidth() {
        int width;
        width = Constants.AVATAR_MESSAGE_LIST_SIZE + MetricUtils.dpFToPx(32);
        return width;
    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_chat_setting_list_contact_item_lay, parent, false);
            return new ContactViewHolder(view);
    }

    public void setContactClickListener(OnContactClickListener listener) {
        this.contactClickListener = listener;
    }

    public List<MessageMemberObject> getMembers() {
        return members;
    }

    public void setMembers(List<MessageMemberObject> members) {
        this.members = members;
    }

    public interface OnContactClickListener {

        void onContactClick(MessageMemberObject object);
    }

    // Fades in rows that appear below the last animated position
    private void animateIn(View v, int position) {
        if (position > selectedPosition) {
            v.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            selectedPosition = position;
        }

    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Recycled rows can land at any position, so both branches set the divider's visibility.
        if(position == getItemCount() - 1){
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        final MessageMemberObject contactInfo = members.get(position);
        if (contactInfo != null) {
            // The current user is named from their profile name; other members use ContactHelper's
            // display name for their contact.
            if(contactInfo.isMyself()){
                holder.nameView.setText(contactInfo.getProfileName());
            }else{
                holder.nameView.setText(ContactHelper.getDisplayName(contactInfo.getContactObject()));
            }
            // Clears the image left by a recycled row before a new avatar loads; a member with no
            // contact object keeps this empty image.
            holder.avatarView.setImageResource(0);
            if(contactInfo.isMyself()){
                Utils.loadMyAvatar(holder.avatarView);
            }else {
                if( contactInfo.getContactObject()!=null){
                    // A positive contact id goes through ContactHelper. Without one, a non-empty
                    // avatar URL is fetched directly at the avatar's layout width for both sides,
                    // with the default contact icon as fallback, and any exception is only
                    // printed.
                    if(contactInfo.getContactObject().getId()> 0) {
                        ContactHelper.loadAvatar(context, holder.avatarView, contactInfo.getContactObject());
                    }else if (!TextUtils.isEmpty(contactInfo.getContactObject().getURLAvatar())) {
                        try {
                            Utils.loadImageUrl(context, true, true, false, 0, 0, contactInfo.getContactObject().getURLAvatar(), holder.avatarView.getLayoutParams().width, holder.avatarView.getLayoutParams().width, holder.avatarView, R.drawable.contact_avatar_icon_dra, ScalingUtils.ScaleType.FIT_CENTER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ContactHelper.loadAvatar(context, holder.avatarView, contactInfo.getContactObject());
                    }
                }
            }
            // The listener is rebuilt on each bind so that a recycled row reports its current
            // member.
            holder.container.setOnClickListener(new MemberClickListener(this, contactInfo));
        }
    }


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameView;
        public PixelatedSimpleDraweeView avatarView;
        public LinearLayout container;
        public View divider;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (VodiTextView) itemView.findViewById(R.id.invite_zippie_rowlist_name_tv_id);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.invite_zippie_rowlist_avatar_iv_id);
            // The avatar is forced square at AVATAR_MESSAGE_LIST_SIZE, the same size that
            // getItemWidth and the URL load use.
            avatarView.getLayoutParams().width=Constants.AVATAR_MESSAGE_LIST_SIZE;
            avatarView.getLayoutParams().height=Constants.AVATAR_MESSAGE_LIST_SIZE;
            container = (LinearLayout) itemView.findViewById(R.id.message_group_setting_item_ll);
            divider = itemView.findViewById(R.id.list_line_text_id);
        }
    }

}
