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
    public void onNetworkStateChanged(int code, boolean status) {
        // Only stateOne with status true asks for the contest page again, passing the last
        // check-in time.
        if (code == NetworkStateCenter.stateOne && status) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CONTEST, SaveData.getInstance().getLastTimeCheckinPageContest());
        }

    }
}
