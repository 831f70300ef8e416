/*
 * Network observer for the home screen. When the state equals NetworkStateCenter.stateOne, the
 * network is available and the owner's carousel is enabled, it asks the request service to check
 * in the HOME page if due. It passes the saved time of the last home check-in.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class HomeNetworkStateListener implements NetworkStateCenter.NetworkObserver {
    public final HomeFragment owner;

    public HomeNetworkStateListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onNetworkStateChanged(int state, boolean isNetworkAvailable) {
        if (state == NetworkStateCenter.stateOne && isNetworkAvailable && this.owner.carouselEnabled) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.HOME, SaveData.getInstance().getLastTimeCheckinPageHome());
        }
    }
}
