/*
 * Refreshes the user's points when the network comes back. On a change to stateOne with
 * availability true, it asks the SDK requests to check in the Z_POINTS page, passing the last
 * check-in time saved for user points.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class PointHistoryNetworkStateListener implements NetworkStateCenter.NetworkObserver {
    public final PointHistoryEarnedFragment owner;

    public PointHistoryNetworkStateListener(PointHistoryEarnedFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onNetworkStateChanged(int state, boolean availableState)
    {
        // Any other state, or stateOne with availableState false, does nothing.
        if (state == NetworkStateCenter.stateOne) {

            // network is up
            if (availableState) {
                // update user points
                SdkRegistry.getInstance().getRequests()
                        .checkinPageIfDue(PageType.Z_POINTS,
                        SaveData.getInstance().getLastTimeCheckinPageUserPoint());
            }
        }
    }
}
