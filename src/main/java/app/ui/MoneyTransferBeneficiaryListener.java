/*
 * Handles a beneficiary pick on the money transfer dashboard. It records the choice and resets the
 * transfer activity's transfer object and product type. When a beneficiary was picked and the
 * network is available, it clears the cached profile info and requests the user's money transfer
 * profile. The request is stored in the fragment's request map under its id, the same pattern the
 * fragments here use to match later replies.
 */
package app.ui;

import app.ui.adapter.BeneficiaryAdapter;
import app.api.SdkRegistry;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class MoneyTransferBeneficiaryListener implements BeneficiaryAdapter.OnBeneficiarySelectListener {

	public final MoneyTransferDashboardFragment fragment;

	public MoneyTransferBeneficiaryListener(MoneyTransferDashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBeneficiarySelected(MoneyTransferBeneficiarySummaryObject data) {
		// The reset runs even when data is null, so a null pick clears the previous state without
		// sending a request.
		MoneyTransferDashboardFragment.setSelectedBeneficiary(fragment, data);
		MoneyTransferDashboardFragment.getTransferActivity(fragment).setMoneyTransferObject(new MoneyTransferObject());
		MoneyTransferDashboardFragment.getTransferActivity(fragment).setProductOutSideType(ProductOutSideType.NONE);
		if (data != null) {
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				// The previous profile response and its loaded flag are cleared before the new
				// request is sent.
				MoneyTransferDashboardFragment.getTransferActivity(fragment).setMoneyTransferUserProfileInfoResponse(null);
				MoneyTransferDashboardFragment.setProfileInfoLoaded(fragment, false);
				fragment.showLoadingDialog();
				AppRequest request = SdkRegistry.getInstance().getChat()
						.getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
				if (request != null) {
					MoneyTransferDashboardFragment.getRequestHashMap(fragment).put(request.id, request);
				}
			} else {
				// When offline, any open loading dialog is closed and a no-connection warning is
				// shown instead.
				fragment.dismissLoadingDialog();
				Utils.showNoConnectionWarning(fragment.mBaseActivity);
			}
		}
	}
}
