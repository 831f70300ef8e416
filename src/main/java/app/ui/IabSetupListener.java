/*
 * Handles the end of billing setup for a voting detail fragment. A failure stores the error
 * message, and success marks billing ready unless the fragment's billing helper has already been
 * cleared.
 */
package app.ui;

import app.api.billing.PurchaseResult;

import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.log.ZippiLog;

public class IabSetupListener implements IabHelper.OnIabSetupFinishedListener {

    public final VotingDetailFragment owner;

    public IabSetupListener(VotingDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onIabSetupFinished(PurchaseResult result) {
        ZippiLog.e("Billing::Setup finished.");

        // On failure, the ready flag is left as it was.
        if (!result.isSuccess()) {
            VotingDetailFragment.setBillingError(owner, result.getMessage());
            return;
        }
        // Have we been disposed of in the meantime? If so, quit.
        if (VotingDetailFragment.getBillingHelper(owner) == null) {
            return;
        }

        // Reached only when setup succeeded and the helper is still present.
        VotingDetailFragment.setBillingReady(owner, true);
        ZippiLog.e("Billing::Setup successful.");
    }
}
