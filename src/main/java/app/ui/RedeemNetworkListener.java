/*
 * Network observer for the redeem tabs. When state stateOne becomes active, it asks the request
 * layer to check in the REDEEM page, passing the stored time of that page's last check-in.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.SaveData;

public class RedeemNetworkListener implements NetworkStateCenter.NetworkObserver {

	public final RedeemTabsFragment owner;

	public RedeemNetworkListener(RedeemTabsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onNetworkStateChanged(int stateId, boolean isActive) {
		// Other state ids, and stateOne turning inactive, are ignored.
		if((stateId == NetworkStateCenter.stateOne) && isActive) {
			SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.REDEEM, SaveData.getInstance().getLastTimeCheckinPageRedeem());
		}
	}
}
