/*
 * Handles the answer to the unlimited-account confirmation for a product purchase. The dialog is
 * hidden for either answer.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;

public class UnlimitedAccountConfirmListener implements ConfirmDialog.ConfirmListener {
    public final PurchaseContactFragment owner;
    public final UnlimitedAccountBean account;
    public final ProductObject product;
    public final ConfirmDialog dialog;

    public UnlimitedAccountConfirmListener(PurchaseContactFragment owner, UnlimitedAccountBean account, ProductObject product, ConfirmDialog dialog) {
        this.owner = owner;
        this.account = account;
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        // On confirm, the account is set on the fragment before the purchase starts, so
        // purchaseProductFor runs after the account is recorded.
        if (confirm) {
            PurchaseContactFragment.setUnlimitedAccount(owner, account);
            PurchaseContactFragment.purchaseProductFor(owner, product);
        }
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
