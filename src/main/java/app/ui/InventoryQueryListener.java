/*
 * Handles the result of a billing inventory query for a VotingDetailFragment. If the fragment's
 * billing helper is null, it stops. A failed query shows an alert. Otherwise it looks up an owned
 * purchase whose SKU matches the selected product's name, using an empty name when no product is
 * selected. If such a purchase exists it is consumed asynchronously through the fragment's
 * firstConsumeListener; if not, a new purchase starts.
 */
package app.ui;

import app.billing.BillingInventory;
import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;

import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

public class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
    public final VotingDetailFragment target;

    public InventoryQueryListener(VotingDetailFragment host) {
        this.target = host;
    }

    @Override
    public void onQueryInventoryFinished(PurchaseResult result, BillingInventory inventory) {
        ZippiLog.e("Billing::Query inventory finished.");
        // With no billing helper there is nothing to consume or buy, so the result is ignored.
        if (VotingDetailFragment.getBillingHelper(this.target) == null) {
            return;
        }
        if (result.isFailure()) {
            Utils.showAlertDialog(this.target.mBaseActivity, this.target.getString(R.string.iap_error_query_inventory));
            return;
        }
        ZippiLog.e("Billing::Query inventory was successful.");
        Purchase purchase = inventory.getPurchase((VotingDetailFragment.getSelectedProduct(this.target) == null) ? "" : VotingDetailFragment.getSelectedProduct(this.target).getName());
        if (purchase != null) {
            ZippiLog.e("Billing:: Consuming :" + purchase.getSku());
            // A purchase that is still owned is consumed before any new purchase starts. If
            // another async operation is running, an alert is shown and nothing else happens.
            try {
                VotingDetailFragment.getBillingHelper(this.target).consumeAsync(inventory.getPurchase((VotingDetailFragment.getSelectedProduct(this.target) != null) ? VotingDetailFragment.getSelectedProduct(this.target).getName() : ""), this.target.firstConsumeListener);
            } catch (IabHelper.IabAsyncInProgressException ex) {
                ex.printStackTrace();
                Utils.showAlertDialog(this.target.mBaseActivity, this.target.getString(R.string.vodi_out_another_operation_progress));
                ZippiLog.e("Error consuming purchase. Another async operation in progress.");
            }
        } else {
            ZippiLog.e(new StringBuilder().append("Billing:: Execute purchase :").append((VotingDetailFragment.getSelectedProduct(this.target) != null) ? VotingDetailFragment.getSelectedProduct(this.target).getName() : "").toString());
            // No owned purchase for this product, so a new purchase flow starts.
            VotingDetailFragment.startPurchaseOf(this.target);
        }
        ZippiLog.e("Billing::Initial inventory query finished; enabling main UI.");
    }
}
