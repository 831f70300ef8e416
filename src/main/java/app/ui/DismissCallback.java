/*
 * Closes an ImageIntroDialog through TopUpDashboardFragment's base activity when the dialog
 * reports dismissal, and does nothing if that activity reference is null at that moment.
 */
package app.ui;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.dialog.ImageIntroDialog;

public class DismissCallback implements ImageIntroDialog.DismissListener {
    public final TopUpDashboardFragment owner;
    public final ImageIntroDialog dialog;

    public DismissCallback(TopUpDashboardFragment owner, ImageIntroDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        BaseActivityWithApplication baseActivity = owner.mBaseActivity;
        if (baseActivity != null) {
            dialog.hideFromActivity(baseActivity);
        }
    }
}
