/*
 * Gallery-permission callback for the image-capture fragment: the no-argument grant calls
 * onShowKeyboard, and the other three callbacks are empty.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class ImageCaptureGalleryPermissionListener implements PermissionCallback {
    public final ImageCaptureFragment fragment;

    public ImageCaptureGalleryPermissionListener(ImageCaptureFragment instance) {
        fragment = instance;
    }

    @Override
    public void onPermissionGranted() {
        // Nothing happens when the fragment has no activity or the activity is finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.onShowKeyboard();
        }
    }

    @Override
    public void onPermissionGranted(String... permissions) {

    }

    @Override
    public void onRationalShow(String... permissions) {

    }

    @Override
    public void onPermissionDenied(String... permissions) {

    }
}
