/*
 * Permission callback bound to one friend of an InviteFriendAdapter. When granted, it sends an
 * event through the adapter using that friend's phone number, getRCSUserId value and WS. The other
 * callbacks are empty.
 */
package app.ui.adapter;

import app.ui.callback.PermissionCallback;

import com.valretia.zippie.entities.FriendInfoObject;

public class FriendPermissionListener implements PermissionCallback {

    public final FriendInfoObject friend;
    public final InviteFriendAdapter owner;

    public FriendPermissionListener(InviteFriendAdapter owner, FriendInfoObject friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override
    public void onPermissionGranted() {
        // Sends only while the activity exists and is not finishing.
        if (InviteFriendAdapter.getActivity(this.owner) != null && !InviteFriendAdapter.getActivity(this.owner).isFinishing()) {
            InviteFriendAdapter.sendEventVia(this.owner, friend.getPhoneNumber(), friend.getRCSUserId(),
                    friend.getPhoneDataCenterObject().getWS(), true);
        }
    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onPermissionGranted(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }

}
