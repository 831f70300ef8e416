/*
 * Network observer for the giveaways tab. On stateOne with a network available, it calls
 * checkinPageIfDue for the giveaways page and passes the saved last check-in time. Other states,
 * or a change with no network, do nothing.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class GiveawaysNetworkListener implements NetworkStateCenter.NetworkObserver {
    public final GiveAwaysTabFragment owner;

    public GiveawaysNetworkListener(GiveAwaysTabFragment secondTabFragment) {
        owner = secondTabFragment;
    }

    @Override
    public void onNetworkStateChanged(int stateCode, boolean hasNetwork) {
        if (stateCode == NetworkStateCenter.stateOne && hasNetwork) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.GIVEAWAYS, SaveData.getInstance().getLastTimeCheckinPageGiveAways());
        }
    }
}
