/*
 * Shows a RecyclerView list of friends, each row with a name, an avatar and buttons for voice
 * call, video call, SMS and sign-up. Binding tags every button with its row position and makes
 * this adapter their click and touch listener, so onClick and onTouch branch on the view id and
 * use the tag to find the friend. Call and video clicks save the friend's contact details to the
 * SDK settings, then request permissions with a listener that receives this adapter. SMS and
 * sign-up clicks go to the InviteActionListener. The private sendEvent is reachable from outside
 * the class only through the static sendEventVia.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.FriendInfoObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.calling.core.CallRequest;
import app.request.CallingManager;
import app.util.ContactHelper;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.InviteFriendViewHolder> implements View.OnClickListener, View.OnTouchListener {

    /**
     * Backing list, possibly null, which getItemCount reports as zero rows. The positions stored
     * in button tags index into it.
     */
    public List<FriendInfoObject> friends;

    public Context context;

    public InviteActionListener listener;

    /**
     * The same object as context, cast at construction, so the constructor throws
     * ClassCastException unless the context is a BaseActivityWithApplication.
     */
    public BaseActivityWithApplication activity;

    public InviteFriendAdapter(Context context, List<FriendInfoObject> friendInfoObjectList, boolean isVoiceCall) {
        this.friends = friendInfoObjectList;
        this.context = context;
        this.activity = ((BaseActivityWithApplication) this.context);
    }

    @Override
    public int getItemCount() {
        return (friends != null && friends.size() > 0) ? friends.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the boxed Integer position written in onBindViewHolder, so each button
        // must be tagged before it can be clicked.
        final int position = (int) v.getTag();
        final FriendInfoObject friendInfoObject = friends.get(position);
        switch (v.getId()){

            // Voice call: the contact is saved to the settings before the permission request,
            // whose listener holds this adapter and the friend.
            case R.id.invite_zippie_rowlist_call_iv_id:
                initiateCall(friendInfoObject, false);
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new FriendCallPermissionListener(this, friendInfoObject), true);
                break;

            // Video call follows the voice path but asks for the full MANDATORY_PERMISSIONS set,
            // with a FriendPermissionListener.
            case R.id.invite_zippie_rowlist_call_video_iv_id:
                initiateCall(friendInfoObject, false);
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS, new FriendPermissionListener(this, friendInfoObject), true);
                break;

            // SMS also saves the contact first, then reports the friend with true as the second
            // argument.
            case R.id.invite_zippie_rowlist_sms_iv_id:
                initiateCall(friendInfoObject, false);
                if (this.listener != null){
                    this.listener.onAction(friendInfoObject, true);
                }
                break;

            case R.id.invite_friend_item_signup_id:
                if (this.listener != null){
                    this.listener.onAction(friendInfoObject, false);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each button id maps to the icon ImageView nested inside it, which Utils.applyTouchTint
        // updates from the motion event.
        switch (v.getId()) {
            case R.id.invite_zippie_rowlist_call_iv_id: {
                ImageView imv = (ImageView) v.findViewById(R.id.invite_call_iv_id);
                Utils.applyTouchTint(activity, imv, event);
                break;
            }

            case R.id.invite_zippie_rowlist_call_video_iv_id: {
                ImageView imv = (ImageView) v.findViewById(R.id.invite_videocall_iv_id);
                Utils.applyTouchTint(activity, imv, event);
                break;
            }

            case R.id.invite_zippie_rowlist_sms_iv_id: {
                ImageView imv = (ImageView) v.findViewById(R.id.invite_sms_iv_id);
                Utils.applyTouchTint(activity, imv, event);
                break;
            }
        }

        // Returning false leaves the touch unconsumed, so the view still gets its click and
        // onClick runs.
        return false;
    }

    public static BaseActivityWithApplication getActivity(InviteFriendAdapter adapter){
        return adapter.activity;
    }

    public static void sendEventVia(InviteFriendAdapter adapter, String im, String vm, String rcsUserId, boolean video){
        adapter.sendEvent(im, vm, rcsUserId, video);
    }

    /**
     * Builds a free call addressed by im, with vm as its token, the RCS user id and the video
     * flag, and hands it to the CallingManager singleton.
     */
    private void sendEvent(String im, String vm, String rcsUserId, boolean video){
        CallRequest callRequest = CallRequest.freeCallBuilder(im).setToken(vm).setRcsUserId(rcsUserId).setVideo(video).build();
        CallingManager.getInstance().startCallRequest(callRequest);
    }

    @Override
    public InviteFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_zippie_friend_sign_up_item_lay, parent, false);
        return new InviteFriendViewHolder(view);
    }

    public void setListener(InviteActionListener listener){
        this.listener = listener;
    }

    public List<FriendInfoObject> getFriends(){
        return friends;
    }

    /**
     * Only replaces the list reference. The caller must notify the adapter so that the row count
     * and row tags match the new list.
     */
    public void setFriends(List<FriendInfoObject> friends){
        this.friends = friends;
    }

    @Override
    public void onBindViewHolder(InviteFriendViewHolder holder, int position) {
        // A null entry is skipped entirely, leaving the recycled holder with whatever text, avatar
        // and listeners it had before.
        final FriendInfoObject friendInfoObject = friends.get(position);
        if (friendInfoObject != null){
            // Set friend name text
            final String name = friendInfoObject.getLocalDisplayName();
            holder.nameText.setText(name);

            final ContactObject contactObject = friendInfoObject.getContactObject();
            // The friend's avatar URL is written onto its ContactObject before that object is
            // passed to loadAvatar.
            contactObject.setURLAvatar(friendInfoObject.getAvatar());
            ContactHelper.loadAvatar(context, holder.avatarView, contactObject);

            // Listeners are set and tags are updated to the current position on every bind,
            // because holders are recycled across positions.
            holder.callButton.setOnClickListener(this);
            holder.callButton.setTag(position);

            holder.smsButton.setOnClickListener(this);
            holder.smsButton.setTag(position);

            holder.videoCallButton.setOnClickListener(this);
            holder.videoCallButton.setTag(position);

            holder.signupButton.setOnClickListener(this);
            holder.signupButton.setTag(position);

            //tinting
            holder.videoCallButton.setOnTouchListener(this);
            holder.callButton.setOnTouchListener(this);
            holder.smsButton.setOnTouchListener(this);
        }
    }

    /**
     * Saves the friend to the SDK settings only when the RCS user id, the phone number, the
     * data-center object and its IM and VM are all non-null. WS is passed unchecked. Every call in
     * this class passes requestATI as false.
     */
    private void initiateCall(FriendInfoObject friendInfoObject, boolean requestATI) {

        if (friendInfoObject != null && friendInfoObject.getRCSUserId() != null && friendInfoObject.getPhoneNumber() != null
                && friendInfoObject.getPhoneDataCenterObject() != null && friendInfoObject.getPhoneDataCenterObject().getIM() != null && friendInfoObject
                .getPhoneDataCenterObject().getVM() != null) {
            SdkRegistry.getInstance().getSettings().saveContact(friendInfoObject.getRCSUserId(), friendInfoObject.getPhoneNumber(), requestATI, friendInfoObject.getPhoneDataCenterObject
                    ().getIM(), friendInfoObject.getPhoneDataCenterObject().getVM(), friendInfoObject.getPhoneDataCenterObject().getWS(), new String[0]);
        }
    }

    /**
     * Callback for SMS clicks (second argument true) and sign-up clicks (false).
     */
    public interface InviteActionListener {
        void onAction(FriendInfoObject friendInfoObject, boolean requestATI);
    }

    public class InviteFriendViewHolder extends RecyclerView.ViewHolder{
        public VodiTextView nameText;
        public LinearLayout smsButton;
        public LinearLayout callButton;
        public PixelatedSimpleDraweeView avatarView;
        public LinearLayout videoCallButton;
        public LinearLayout signupButton;

        public InviteFriendViewHolder(View itemView) {
            super(itemView);

            nameText = (VodiTextView) itemView.findViewById(R.id.invite_zippie_rowlist_name_tv_id);
            smsButton = (LinearLayout) itemView.findViewById(R.id.invite_zippie_rowlist_sms_iv_id);
            callButton = (LinearLayout) itemView.findViewById(R.id.invite_zippie_rowlist_call_iv_id);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.invite_zippie_rowlist_avatar_iv_id);

            // Avatar width and height are forced to the list-avatar size, overriding the layout
            // file.
            avatarView.getLayoutParams().width = Constants.AVATAR_MESSAGE_LIST_SIZE;
            avatarView.getLayoutParams().height = Constants.AVATAR_MESSAGE_LIST_SIZE;

            videoCallButton = (LinearLayout) itemView.findViewById(R.id.invite_zippie_rowlist_call_video_iv_id);
            signupButton = (LinearLayout) itemView.findViewById(R.id.invite_friend_item_signup_id);
        }
    }
}
