/*
 * Hides the brand intro image dialog when that dialog reports a dismiss, using the e-gift brand
 * fragment's activity.
 */
package app.ui;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import app.ui.dialog.ImageIntroDialog;

// DismissListener callback
public class EGiftBrandIntroDismissCallback implements ImageIntroDialog.DismissListener {
    public final EGiftBrandFragment host;
    public final ImageIntroDialog dialog;

    public EGiftBrandIntroDismissCallback(EGiftBrandFragment host, ImageIntroDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        BaseActivityWithApplication mBaseActivity = host.mBaseActivity;
        // When the fragment holds no activity, the hide is skipped instead of passing null.
        if (mBaseActivity != null) {
            dialog.hideFromActivity(mBaseActivity);
        }
    }
}
