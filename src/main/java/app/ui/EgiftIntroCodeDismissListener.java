/*
 * Hides the intro image dialog from the owning EgiftMainFragment's base activity when the dialog
 * reports dismissal.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class EgiftIntroCodeDismissListener implements ImageIntroDialog.DismissListener {

    public final EgiftMainFragment owner;
    public final ImageIntroDialog dialog;

    public EgiftIntroCodeDismissListener(EgiftMainFragment owner, ImageIntroDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // With no base activity, for example once the fragment is detached, the dismissal is
        // ignored.
        if (owner.mBaseActivity != null) {
            dialog.hideFromActivity(owner.mBaseActivity);
        }
    }
}
