/*
 * Camera-permission callback for the image-capture fragment; only the no-argument grant acts,
 * while the variadic grant, rationale and denial callbacks do nothing.
 */
package app.ui;

import app.ui.callback.PermissionCallback;

public class ImageCaptureCameraPermissionCallback implements PermissionCallback {
    public final ImageCaptureFragment fragment;

    public ImageCaptureCameraPermissionCallback(ImageCaptureFragment imageCaptureFragment) {
        this.fragment = imageCaptureFragment;
    }

    @Override
    public void onPermissionGranted() {
        // The grant is ignored when the fragment has no activity or its activity is finishing, so
        // no temp file is made and the keyboard is left as it is.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.initTempFile();
            this.fragment.onHideKeyboard();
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
