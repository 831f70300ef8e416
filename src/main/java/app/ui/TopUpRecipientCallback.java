/*
 * Handles the two buttons of the top-up recipient dialog; both buttons first hide the dialog. The
 * left button opens the edit-recipient screen. The right button checks the network and requests
 * products for the current product group, showing a loading dialog while it waits.
 */
package app.ui;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.TopupRecipientDialog;

public class TopUpRecipientCallback implements TopupRecipientDialog.RecipientDialogListener {
    
    public final TopUpFragment owner;
    public final TopupRecipientDialog picker;
    
    public TopUpRecipientCallback(TopUpFragment owner, TopupRecipientDialog picker) {
        this.owner = owner;
        this.picker = picker;
    }
    
    @Override
    public void onLeftClicked() {
        picker.hideFromActivity(owner.mBaseActivity);
        ((TopUpActivity) owner.mBaseActivity).gotoEditRecipientScreen();
    }
    
    @Override
    public void onRightClicked() {
        picker.hideFromActivity(owner.mBaseActivity);
        // Without a connection, a warning is shown and no loading dialog or request is started.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(owner.mBaseActivity);
            return;
        }
        owner.showLoadingDialog();
        // Requests products for the current product group's code, with false passed as the second
        // argument.
        TopUpFragment.requestProducts(owner, false, TopUpFragment.getProductGroup(owner).getCode());
    }
}
