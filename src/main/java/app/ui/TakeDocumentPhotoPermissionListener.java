/*
 * Permission callback for the document photo screen: only the no-argument grant does anything,
 * opening the card photo screen with the bundle given at construction; the three varargs callbacks
 * are empty.
 */
package app.ui;

import android.os.Bundle;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.ui.callback.PermissionCallback;

public class TakeDocumentPhotoPermissionListener implements PermissionCallback {
    public final TakeDocumentPhotoFragment host;
    public final Bundle args;

    public TakeDocumentPhotoPermissionListener(TakeDocumentPhotoFragment host, Bundle args) {
        this.host = host;
        this.args = args;
    }


    @Override
    public void onPermissionGranted(String... permissions) {

    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }

    @Override
    public void onPermissionGranted() {
        // If the host's activity is missing or not a MoneyTransferActivity, the grant is ignored.
        if (host.mBaseActivity != null && (host.mBaseActivity instanceof MoneyTransferActivity)) {
            ((MoneyTransferActivity) host.mBaseActivity).startTakeCardPhotoFragment(args);
        }
    }
}
