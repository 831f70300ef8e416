/*
 * When an image intro dialog is dismissed, hides that dialog from TopUpDashboardFragment's base
 * activity, and skips the call when that activity is null.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class DialogDismissListener implements ImageIntroDialog.DismissListener {

    public DialogDismissListener(TopUpDashboardFragment f, ImageIntroDialog d) {
        this.owner = f;
        this.dialog = d;
    }

    public final TopUpDashboardFragment owner;
    public final ImageIntroDialog dialog;

    @Override
    public void onDismiss() {
        if (owner.mBaseActivity != null) {
            dialog.hideFromActivity(owner.mBaseActivity);
        }
    }
}
