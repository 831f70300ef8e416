/*
 * When the intro image dialog is dismissed, hides it from the top-up dashboard's activity. If the
 * fragment has no activity, nothing happens.
 */
package app.ui;

import app.ui.dialog.ImageIntroDialog;

public class DismissCallbackListener implements ImageIntroDialog.DismissListener{

    public final TopUpDashboardFragment fragment;

    public final ImageIntroDialog dialog;

    public DismissCallbackListener(TopUpDashboardFragment fragment, ImageIntroDialog dialog1){

        this.fragment = fragment;

        this.dialog = dialog1;

    }

    @Override
    public void onDismiss() {

        if (fragment.mBaseActivity != null) {

            dialog.hideFromActivity(fragment.mBaseActivity);

        }

    }

}
