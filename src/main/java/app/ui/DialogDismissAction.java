/*
 * Hides the intro dialog from the owning fragment's activity when the dialog reports dismissal;
 * nothing happens if the fragment has no activity at that moment.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class DialogDismissAction implements ImageIntroDialog.DismissListener {
    public final TopUpDashboardFragment owner;
    public final ImageIntroDialog manager;

    public DialogDismissAction(TopUpDashboardFragment owner, ImageIntroDialog manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
        if (owner.mBaseActivity != null) {
            manager.hideFromActivity(owner.mBaseActivity);
        }
    }
}
