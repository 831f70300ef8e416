/*
 * When the image intro dialog is dismissed, it hides that same dialog from the contact fragment's
 * activity.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class TopupIntroCodeDismissListener implements ImageIntroDialog.DismissListener {
    public final ContactOptionFragment contactFragment;
    public final ImageIntroDialog dialog;

    public TopupIntroCodeDismissListener(
            ContactOptionFragment contactFragment,
            ImageIntroDialog dialog
    ) {
        this.contactFragment = contactFragment;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // With no activity attached, the dismissal does nothing and the dialog is left as is.
        if (contactFragment.mBaseActivity != null) {
            dialog.hideFromActivity(contactFragment.mBaseActivity);
        }
    }
}
