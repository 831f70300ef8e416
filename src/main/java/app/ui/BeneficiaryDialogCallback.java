/*
 * Handles the answer from the recent-beneficiaries delete dialog. On a yes, it shows a loading
 * dialog, joins the selected beneficiaries' ids into one comma-separated string and asks the chat
 * service to deactivate them all in one request. It then stores that request in the fragment's
 * pending map. The dialog is hidden after either answer.
 */
package app.ui;

import app.api.SdkRegistry;

import app.ui.dialog.DeleteAvatarDialog;

import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.sdk.AppRequest;

public class BeneficiaryDialogCallback implements DeleteAvatarDialog.ConfirmListener {
    public final DeleteAvatarDialog dialog;
    public final RecentBeneficiariesFragment fragment;

    public BeneficiaryDialogCallback(RecentBeneficiariesFragment fragment, DeleteAvatarDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean isOk) {
        if (isOk) {
            this.fragment.showLoadingDialog();
            String ids = "";
            for (MoneyTransferBeneficiarySummaryObject item : RecentBeneficiariesFragment.getSelectedBeneficiariesFrom(this.fragment)) {
                // Each id is prefixed with a comma, so ids 7 and 9 build ",7,9", which becomes
                // "7,9" once the first character is cut.
                ids = ids + "," + item.getId();
            }
            // drop the leading comma
            String ids2 = ids.substring(1, ids.length());
            AppRequest appRequest = SdkRegistry.getInstance().getChat().deactivateBeneficiary(ids2);
            if (appRequest != null) {
                // A null request is not stored, so no reply for it can be matched later.
                RecentBeneficiariesFragment.getPendingRequestsFrom(this.fragment).put(appRequest.id, appRequest);
            }
        }
        this.dialog.hideFromActivity(this.fragment.mBaseActivity);
    }
}
