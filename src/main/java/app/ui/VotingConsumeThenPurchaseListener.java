/*
 * Decides, once consumption of a purchase finishes, whether to start buying the voting screen's
 * selected product through the owning fragment. The billing helper and selected product are read
 * from the fragment at call time, not stored here.
 */
package app.ui;

import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;

import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.log.ZippiLog;

public class VotingConsumeThenPurchaseListener implements IabHelper.OnConsumeFinishedListener {

	private final VotingDetailFragment owner;

	public VotingConsumeThenPurchaseListener(final VotingDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public void onConsumeFinished(final Purchase purchase, final PurchaseResult result) {
        ZippiLog.e("Billing::Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Quit if the billing helper is gone.
        if (VotingDetailFragment.getBillingHelper(owner) == null) {
            return;
        }
        // On success, the purchase restarts only when the consumed product id matches the selected
        // product's name.
        if (result.isSuccess()) {
            ZippiLog.e("Billing::Consumption successful");
            // With no product selected the sku is compared with an empty string, so a non-empty
            // sku never matches and nothing starts. For example, sku "gold" with product name
            // "gold" starts the purchase.
            if (purchase.getSku().equals(VotingDetailFragment.getSelectedProduct(owner) != null ? VotingDetailFragment.getSelectedProduct(owner).getName() : "")) {
            	VotingDetailFragment.startPurchaseOf(owner);
            }
        } else {
            ZippiLog.e("Billing::Error while consuming: " + result);
            ZippiLog.e("Billing:: Execute purchase :" + (VotingDetailFragment.getSelectedProduct(owner) != null ? VotingDetailFragment.getSelectedProduct(owner).getName() : ""));
            // A failed consume still starts the purchase, even when no product is selected.
            VotingDetailFragment.startPurchaseOf(owner);
        }
        ZippiLog.e("Billing::End consumption flow.");
    }
}
