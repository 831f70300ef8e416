package app.ui.adapter;

import app.ui.callback.PermissionCallback;

import com.valretia.zippie.entities.FriendInfoObject;

/**
 * Only the no-argument grant starts the call; the other callbacks do nothing.
 */
public class FriendCallPermissionListener implements PermissionCallback {
    public final FriendChatActivity activity;
    public final FriendInfoObject friend;

    public FriendCallPermissionListener(FriendChatActivity activity, FriendInfoObject friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onRationalShow(String... permission) {
        
    }

    @Override
    public void onPermissionGranted() {
        // The grant can arrive after the screen is gone or closing, and then no call is started.
        if (FriendChatActivity.getActivity(activity) != null && !FriendChatActivity.getActivity(activity).isFinishing()) {
            FriendChatActivity.sendEventVia(activity, friend.getPhoneNumber(), friend.getRCSUserId(), friend.getPhoneDataCenterObject().getWS(), false);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {
        
    }

    @Override
    public void onPermissionGranted(String... permission) {
        
    }


}
