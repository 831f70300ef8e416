/*
 * Opens CardCameraFragment with the document bundle once the no-argument permission-granted
 * callback fires; the denial, rationale and varargs grant callbacks do nothing. The two true flags
 * are passed to DocumentPhotosFragment.openFragment as they stand.
 */
package app.ui;

import android.os.Bundle;

import app.ui.callback.PermissionCallback;

public class CardCameraPermissionListener implements PermissionCallback{
    
    public final DocumentPhotosFragment host;
    public final Bundle args;
    
    public CardCameraPermissionListener(DocumentPhotosFragment host, Bundle document) {
        this.host = host;
        this.args = document;
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }

    @Override
    public void onPermissionGranted(String... permission) {
    }

    @Override
    public void onPermissionGranted() {
        DocumentPhotosFragment.openFragment(host, CardCameraFragment.class.getName(), args, true, true);
    }

}
