/*
 * Listens for network state changes and, when a stateThree connection comes up while the given
 * call log fragment is selected, asks the SDK requests to check in the CALL page if due, passing
 * the stored last CALL check-in time.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;
import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class CallLogNetworkObserver implements NetworkStateCenter.NetworkObserver {

    public final CallLogFragment fragment;

    public CallLogNetworkObserver(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkStateChanged(int stateType, boolean connected) {
        if (stateType == NetworkStateCenter.stateThree && connected && CallLogFragment.isSelected(fragment)) {
            SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.CALL, SaveData.getInstance().getLastTimeCheckinPageCall());
        }
    }
}
