/*
 * Permission callback that, on the no-argument grant, opens the in-app camera activity so a
 * MessagePhotosPreviewFragmentV2 can take one photo. The output path is created first, stored in
 * the fragment's photoTakenPath and passed to the camera as its file path. The rationale, denied
 * and varargs grant callbacks do nothing.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.VodiNativeCameraActivity;
import com.valretia.zippie.enums.FileType;
import com.valretia.zippie.fragments.MessagePhotosPreviewFragmentV2;
import com.valretia.zippie.utils.Utils;

import app.ui.callback.PermissionCallback;

public class PhotoCaptureCallback implements PermissionCallback {

	public final MessagePhotosPreviewFragmentV2 fragment;

	public PhotoCaptureCallback(MessagePhotosPreviewFragmentV2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRationalShow(String... permissions) {
	}

	@Override
	public void onPermissionGranted() {
		// Skipped when the activity is gone or finishing, because both creating the path and
		// building the intent need a live activity.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.photoTakenPath = Utils.createMediaFilePath(fragment.getActivity(), FileType.TYPE_IMAGE);
			Intent intent = new Intent(fragment.getActivity(), VodiNativeCameraActivity.class);
			intent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
			intent.putExtra("com.sandrios.sandriosCamera.media_action", 101);
			intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", fragment.photoTakenPath);
			// Starting the camera through the fragment routes the result for request code 1003 to
			// the fragment's onActivityResult.
			fragment.startActivityForResult(intent, 1003);
		}
	}

	@Override
	public void onPermissionDenied(String... permissions) {
	}

	@Override
	public void onPermissionGranted(String... permissions) {
	}
}
