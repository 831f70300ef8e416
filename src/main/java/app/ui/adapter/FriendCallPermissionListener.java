/*
 * Permission callback bound to one friend. When the no-argument grant callback fires, it sends an
 * event through InviteFriendAdapter using the friend's phone number, user id and data center
 * value. The other callbacks are empty.
 */
package app.ui.adapter;

import app.ui.callback.PermissionCallback;

import com.valretia.zippie.entities.FriendInfoObject;

public class FriendCallPermissionListener implements PermissionCallback {
    public final InviteFriendAdapter activity;
    public final FriendInfoObject friend;

    public FriendCallPermissionListener(InviteFriendAdapter activity, FriendInfoObject friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onRationalShow(String... permission) {
        
    }

    @Override
    public void onPermissionGranted() {
        // Only the activity's state gates the send; the friend's fields are read as given.
        if (InviteFriendAdapter.getActivity(activity) != null && !InviteFriendAdapter.getActivity(activity).isFinishing()) {
            InviteFriendAdapter.sendEventVia(activity, friend.getPhoneNumber(), friend.getRCSUserId(), friend.getPhoneDataCenterObject().getWS(), false);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {
        
    }

    @Override
    public void onPermissionGranted(String... permission) {
        
    }


}
