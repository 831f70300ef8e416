/*
 * When the image intro dialog is dismissed, it hides the dialog it was built with from the contact
 * fragment's activity.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class TopupIntroFileDismissCallback implements ImageIntroDialog.DismissListener {
    public final ImageIntroDialog dialog;
    public final ContactOptionFragment activityHolder;

    public TopupIntroFileDismissCallback(ContactOptionFragment activityHolder, ImageIntroDialog dialog) {
        this.activityHolder = activityHolder;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // It skips the hide when the fragment has no activity attached.
        if (this.activityHolder.mBaseActivity != null) {
            this.dialog.hideFromActivity(this.activityHolder.mBaseActivity);
        }
    }
}
