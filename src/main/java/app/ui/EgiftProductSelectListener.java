/*
 * Handles the amount picked in the eGift amount dialog for an EGiftBrandFragment. It acts only
 * when the product is non-null and the fragment sits in an EGiftActivity that holds an eGift
 * object; it then stores the fragment's selected brand on that object. In REQUEST mode it asks for
 * a description over the network, and in any other mode it passes the product straight to the
 * fragment's listener.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.EGiftSelectAmountDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

public class EgiftProductSelectListener implements EGiftSelectAmountDialog.SelectAmountListener {

	public final EGiftBrandFragment presenter;

	public EgiftProductSelectListener(EGiftBrandFragment owner) {
		presenter = owner;
	}

	@Override
	public void onAmountSelected(ProductObject product) {
		if (product != null && presenter.mBaseActivity != null
				&& presenter.mBaseActivity instanceof EGiftActivity) {
			if (((EGiftActivity) presenter.mBaseActivity)
					.getEgiftObject() != null) {

				((EGiftActivity) presenter.mBaseActivity).getEgiftObject()
						.setBrand(EGiftBrandFragment.getSelectedBrand(presenter));
				ProductOutSideType productOutSideType = ((EGiftActivity) presenter.mBaseActivity)
						.getProductOutSideType();
				if (productOutSideType != null
						&& productOutSideType == ProductOutSideType.REQUEST) {
					try {
						// The product is saved before the network check, so it stays selected even
						// when the device is offline.
						EGiftBrandFragment.setSelectedProduct(presenter, product);
						if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
							presenter.showLoadingDialogNotCancel();

							AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData
									.getInstance().getAccountId(), "REQUEST_EGIFT_VODI");
							if (request != null) {
								// The id goes into the fragment's request map so the fragment's
								// reply handling can match the answer to this call.
								EGiftBrandFragment.getRequestHashMap(presenter).put(request.id, request);
							}

						} else {
							Utils.showNoConnectionWarning(presenter.mBaseActivity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					if (EGiftBrandFragment.getListener(presenter) != null) {
						// Every mode other than REQUEST, including a null mode, hands the product
						// on with action code 8 and an empty tag.
						EGiftBrandFragment.getListener(presenter).onActionEgiftListener(
								product, null,
								8,
								"");
					}

				}
			}
		}

	}
}
