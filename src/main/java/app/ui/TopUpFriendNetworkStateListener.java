/*
 * When the network state equals stateOne and the device is connected, it asks the requests service
 * to check in the friend mobile recharge page if due, passing the last saved friend top-up
 * check-in time.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class TopUpFriendNetworkStateListener implements NetworkStateCenter.NetworkObserver {
    public final ContactOptionFragment owner;

    public TopUpFriendNetworkStateListener(ContactOptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkStateChanged(int state, boolean isConnected) {
        if (state == NetworkStateCenter.stateOne) {
                // A disconnect in this state, and any other state, triggers nothing.
                if (isConnected) {
                    SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.RECHARGE_F_MOBILE, SaveData.getInstance().getLastTimeCheckinPageTopupFriend());
                }
        }
    }
}
