/*
 * Launches the in-app video recorder once camera permission is granted, through the
 * MediaPermissionListener's activity holder. The intent asks for video-only mode without a picker,
 * and a duration limit taken from SaveData. The other permission callbacks do nothing.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.VodiNativeCameraActivity;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.camera.RecordButton;

import app.ui.callback.PermissionCallback;

public class EgiftVideoCameraPermissionListener implements PermissionCallback {

    public final MediaPermissionListener owner;

    public EgiftVideoCameraPermissionListener(MediaPermissionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted(String... permission) {
    }

    @Override
    public void onPermissionGranted() {
        // An absent or finishing activity means the permission result arrived too late, so no
        // camera screen is started.
        if (owner.activityHolder.getActivity() == null || owner.activityHolder.getActivity().isFinishing()) {
            return;
        }

        Intent intent = new Intent(owner.activityHolder.getActivity(), VodiNativeCameraActivity.class);
        intent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
        intent.putExtra("com.sandrios.sandriosCamera.media_action", RecordButton.MEDIA_ACTION_VIDEO);
        // The stored limit is whole seconds as text, converted to milliseconds: "15" gives 15000.
        // Non-numeric text makes parseInt throw NumberFormatException.
        intent.putExtra("com.sandrios.sandriosCamera.video_duration", Integer.parseInt(SaveData.getInstance().getVideoLimitTime()) * 1000);
        // The file-size extra is passed as a float.
        intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_size", 1048576F);
        // resolveActivity returns null when no activity matches the intent, and starting it anyway
        // would throw ActivityNotFoundException.
        if (intent.resolveActivity(owner.activityHolder.getActivity().getPackageManager()) != null) {
            // The recording comes back to the activity holder's onActivityResult with request code
            // 1010.
            owner.activityHolder.startActivityForResult(intent, 1010);
        }
    }

    @Override
    public void onPermissionDenied(String... permission) {

    }

    @Override
    public void onRationalShow(String... permission) {

    }

}
