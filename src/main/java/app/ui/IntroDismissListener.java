/*
 * Closes an intro image dialog when it reports that it was dismissed, going through the owning
 * fragment's base activity.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class IntroDismissListener implements ImageIntroDialog.DismissListener {
    public final VodiOutMainFragment owner;
    public final ImageIntroDialog introDialog;

    public IntroDismissListener(VodiOutMainFragment vodiOutMainFragment, ImageIntroDialog introDialog) {
        owner = vodiOutMainFragment;
        this.introDialog = introDialog;
    }

    @Override
    public void onDismiss() {
        // If the fragment has no base activity, there is nothing to hide the dialog from, so
        // nothing happens.
        if (owner.mBaseActivity != null) {
            introDialog.hideFromActivity(owner.mBaseActivity);
        }
    }
}
