/*
 * Handles the result of a permission request made through a fragment. When permission is granted
 * through the no-argument callback, it prepares a photo file on the owning fragment and launches
 * the native camera activity for a result, passing that file's path as the output path. The
 * varargs grant, denial and rationale callbacks do nothing.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.VodiNativeCameraActivity;

import app.ui.callback.PermissionCallback;

public class CameraPermissionListener implements PermissionCallback {
    public final PermissionRequestCallback fragment;

    public CameraPermissionListener(PermissionRequestCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted(String... permission) {
    }

    @Override
    public void onPermissionGranted() {
        // Returns early when the owner is detached or its activity is finishing, because the
        // intent below needs a live activity as its context.
        if (fragment.owner.getActivity() == null || fragment.owner.getActivity().isFinishing())
            return;

        // Runs before the intent is built because the path extra below reads the photo file
        // through getPhotoFile.
        fragment.owner.createPhotoFile();

        Intent intent = new Intent(fragment.owner.getActivity(), VodiNativeCameraActivity.class);
        intent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
        intent.putExtra("com.sandrios.sandriosCamera.media_action", 101);
        intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", EgiftMessageFragment.getPhotoFile(fragment.owner).getPath());
        // The camera's result comes back to the owner fragment's onActivityResult under request
        // code 1003.
        fragment.owner.startActivityForResult(intent, 1003);
    }

    @Override
    public void onPermissionDenied(String... permission) {
    }

    @Override
    public void onRationalShow(String... permission) {
    }
}
