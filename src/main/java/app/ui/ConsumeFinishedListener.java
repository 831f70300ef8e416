/*
 * Logs the result of consuming an item after a purchase, but only while the voting screen still
 * holds a billing helper.
 */
package app.ui;

import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;

import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.log.ZippiLog;

public class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    
    public final VotingDetailFragment owner;
    
    public ConsumeFinishedListener(VotingDetailFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
        ZippiLog.e("Billing::Consumption after purchase finished.");
        // A null helper means billing is no longer set up for the owner, so nothing further is
        // logged.
        if (VotingDetailFragment.getBillingHelper(owner) == null) return;
        
        if (result.isSuccess()) {
            ZippiLog.e("Billing::Consumption after purchase successful.");
        } else {
            ZippiLog.e("Billing::Error while consuming after purchase: " + result);
        }
        ZippiLog.e("Billing::End consumption after purchase flow.");
    }
}
