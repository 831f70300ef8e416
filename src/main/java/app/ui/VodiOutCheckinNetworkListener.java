/*
 * Runs the ZIPPI_OUT page check-in through the SDK request layer when a network report has status
 * NetworkStateCenter.stateOne and online is true; every other report does nothing.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class VodiOutCheckinNetworkListener implements NetworkStateCenter.NetworkObserver {
    public final VodiOutMainFragment host;

    public VodiOutCheckinNetworkListener(VodiOutMainFragment host) {
        this.host = host;
    }

    @Override
    public void onNetworkStateChanged(int status, boolean online) {
        if (status == NetworkStateCenter.stateOne) {
            // The page type and the last saved check-in time both come from local state, and
            // nothing here checks elapsed time itself.
            if (online) {
                //Have internet to process service.
                SdkRegistry.getInstance().getRequests()
                        .checkinPageIfDue(PageType.ZIPPI_OUT,
                                SaveData.getInstance().getLastTimeCheckinPageVodiOut());
            }
        }
    }
}
