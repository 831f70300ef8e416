/*
 * Handles the two choices of the transaction bottom sheet on the money transfer dashboard. Both
 * hide the sheet and save the activity's transfer object to
 * "money_transfer_cache_transaction.dat". Both then continue with the profile response captured at
 * construction. They differ only in which transfer object gets saved.
 */
package app.ui;

import app.ui.dialog.TransactionBottomSheet;
import app.util.FileUtils;

import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;

public class MoneyTransferCallback implements TransactionBottomSheet.TransactionActionListener {
    public final MoneyTransferDashboardFragment host;
    public final TransactionBottomSheet loader;
    public final MoneyTransferObject transactionObject;
    public final MoneyTransferUserProfileInfoResponse profileResponse;

    public MoneyTransferCallback(MoneyTransferDashboardFragment host, TransactionBottomSheet loader, MoneyTransferObject transactionObject, MoneyTransferUserProfileInfoResponse profileResponse) {
        this.host = host;
        this.loader = loader;
        this.transactionObject = transactionObject;
        this.profileResponse = profileResponse;
    }

    @Override
    public void onNewClick() {
        loader.hideFromActivity(MoneyTransferDashboardFragment.getTransferActivity(host));
        // Starting a new transfer keeps the activity's existing transfer object and caches it
        // unchanged.
        FileUtils.writeObject(MoneyTransferDashboardFragment.getTransferActivity(host), "money_transfer_cache_transaction.dat", MoneyTransferDashboardFragment.getTransferActivity(host).getMoneyTransferObject());
        MoneyTransferDashboardFragment.processProfileResponse(host, profileResponse);
    }

    @Override
    public void onItemClick() {
        loader.hideFromActivity(MoneyTransferDashboardFragment.getTransferActivity(host));
        // The picked transaction becomes the activity's transfer object. Its confirm and preview
        // responses are cleared, so neither the activity nor the cache carries results from that
        // transaction's earlier run.
        MoneyTransferDashboardFragment.getTransferActivity(host).setMoneyTransferObject(transactionObject);
        MoneyTransferDashboardFragment.getTransferActivity(host).getMoneyTransferObject().setMoneyTransferSendConfirmResponse(null);
        MoneyTransferDashboardFragment.getTransferActivity(host).getMoneyTransferObject().setMoneyTransferSendMoneyPreviewResponse(null);
        // Written after the clears so the cached copy matches the object in memory.
        FileUtils.writeObject(MoneyTransferDashboardFragment.getTransferActivity(host), "money_transfer_cache_transaction.dat", MoneyTransferDashboardFragment.getTransferActivity(host).getMoneyTransferObject());
        MoneyTransferDashboardFragment.processProfileResponse(host, profileResponse);
    }
}
