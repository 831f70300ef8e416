/*
 * Confirm listener that closes its dialog from the owning fragment's base activity, whatever flag
 * value the click passes.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.ui.fragment.BaseFragment;

public class ConfirmDialogHandler implements ConfirmDialog.ConfirmListener {

    public final BaseFragment owner;
    public final ConfirmDialog dialog;

    public ConfirmDialogHandler(BaseFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean flag) {
        dialog.hideFromActivity(owner.mBaseActivity);
    }
}
