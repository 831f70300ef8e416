/*
 * Handles the outcome of a gallery permission request made for the EgiftMessageFragment held by
 * owner.owner. Only the no-argument grant does anything: it opens VodiGalleryActivity for a single
 * image with cropping off, using request code 1002, and marks the photo as not ready.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiGalleryActivity;

import app.ui.callback.PermissionCallback;

public class GalleryPermissionListener implements PermissionCallback {
    public final PermissionRequestCallback owner;

    public GalleryPermissionListener(PermissionRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {
        // Skipped when the activity is gone or finishing, so nothing is started on a closing
        // screen.
        if (owner.owner.getActivity() != null && !owner.owner.getActivity().isFinishing()) {
            Intent intent = new Intent(ZippieApplication.instance, VodiGalleryActivity.class);
            intent.putExtra("key_image_crop_open_gallery", false);
            intent.putExtra("key_sigle_choose_image", true);
            // Started from the fragment, so the result is delivered to the fragment's
            // onActivityResult under code 1002.
            owner.owner.startActivityForResult(intent, 1002);
            EgiftMessageFragment.setPhotoReady(owner.owner, false);
        }
    }

    @Override
    public void onPermissionDenied(String... strings) {

    }

    @Override
    public void onRationalShow(String... strings) {

    }

    @Override
    public void onPermissionGranted(String... strings) {

    }
}
