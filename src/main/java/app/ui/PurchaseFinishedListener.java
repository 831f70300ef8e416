/*
 * Completes an in-app billing purchase started from a VotingDetailFragment. It checks the result
 * and verifies the purchase against the fragment's account order, then submits the vote with the
 * purchase's JSON and signature and asks the billing helper to consume the purchase. Each failure
 * path logs and returns before any vote or consume step.
 */
package app.ui;

import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;

import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

public class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    public final VotingDetailFragment fragment;

    public PurchaseFinishedListener(VotingDetailFragment votingDetailFragment) {
        fragment = votingDetailFragment;

    }

    @Override
    public void onIabPurchaseFinished(PurchaseResult result, Purchase purchase) {
        ZippiLog.e("Billing::Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (VotingDetailFragment.getBillingHelper(fragment) == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            ZippiLog.e("Billing::Error purchasing: " + result);
            return;
        }
        // A failed verification also shows an alert to the user, while a plain billing failure is
        // only logged.
        if (!VotingDetailFragment.checkAccountOrder(fragment, purchase)) {
            ZippiLog.e("Billing::Error purchasing. Authenticity verification failed.");
            Utils.showAlertDialog(fragment.mBaseActivity, fragment.getString(R.string.iap_error_authenticity_verification));
            return;
        }

        ZippiLog.e("Billing::Purchase successful.");

        // The vote is sent only when the fragment holds an order, but the consume step below runs
        // either way.
        if(VotingDetailFragment.getOrder(fragment)!=null){
            VotingDetailFragment.submitVote(fragment, SaveData.getInstance().getAccountId(),
                    VotingDetailFragment.getOrder(fragment).getOrderId(), VotingDetailFragment.getOrder(fragment).getTxId(),
                    null, purchase.getOriginalJson(), purchase.getSignature());
        }

        try {
            // consumeAsync throws when another helper operation is running; that case is only
            // logged, and the purchase stays unconsumed.
            VotingDetailFragment.getBillingHelper(fragment).consumeAsync(purchase, fragment.firstConsumeListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            ZippiLog.e("Billing::Error consuming. Another operation in progress.");
        }
    }
}
