/*
 * Watches network changes for the top-up dashboard and, when the state equals stateOne and the
 * device is connected, asks the requests service to check in the mobile recharge page if due,
 * passing the last saved check-in time.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class TopUpDashboardNetworkStateListener implements NetworkStateCenter.NetworkObserver {
    public final TopUpDashboardFragment owner;

    public TopUpDashboardNetworkStateListener(TopUpDashboardFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onNetworkStateChanged(int state, boolean isConnected) {
        // Every other state, and any disconnect, is ignored.
        if ((state == NetworkStateCenter.stateOne) && isConnected) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.RECHARGE_MY_MOBILE, SaveData.getInstance().getLastTimeCheckinPageTopupMyMobile());

        }
    }
}
