package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class ContestCheckinNetworkStateListener implements NetworkStateCenter.NetworkObserver {
    public final PromotionFragment owner;

    public ContestCheckinNetworkStateListener(PromotionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNetworkStateChanged(int typeConnection, boolean isConnected) {
        // Only stateOne with isConnected true asks for the contest page again, passing the last
        // check-in time.
        if (typeConnection == NetworkStateCenter.stateOne && isConnected) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CONTEST, SaveData.getInstance().getLastTimeCheckinPageContest());
        }

    }
}
