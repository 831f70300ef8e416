/*
 * Permission callback for taking a card photo. When the no-argument grant fires and the parent
 * fragment's base activity is an EGiftActivity, it opens the take-photo screen with the stored
 * bundle. The varargs grant, denial and rationale callbacks do nothing.
 */
package app.ui;

import android.os.Bundle;

import app.ui.callback.PermissionCallback;

import com.valretia.zippie.activities.EGiftActivity;

public class TakeCardPhotoPermissionListener implements PermissionCallback {

    public final EgiftCardFragment parent;
    public final Bundle mBundle;

    public TakeCardPhotoPermissionListener(EgiftCardFragment parent, Bundle b) {
        this.parent = parent;
        this.mBundle = b;
    }

    @Override
    public void onPermissionGranted(String... permission) {
        //Do nothing
    }

    @Override
    public void onPermissionGranted() {
        // The instanceof check also excludes null.
        if (parent.mBaseActivity != null && parent.mBaseActivity instanceof EGiftActivity) {
            ((EGiftActivity) parent.mBaseActivity).startTakeCardPhotoFragment(mBundle);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {
        //Do nothing
    }

    @Override
    public void onRationalShow(String... permission) {
        //Do nothing
    }
}
