/*
 * Opens the video gallery screen once media permission is granted, through the
 * MediaPermissionListener's activity holder. Denial, rationale and the varargs grant callbacks do
 * nothing.
 */
package app.ui;

import android.content.Intent;

import app.ui.callback.PermissionCallback;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiVideoGalleryActivity;

public class EgiftVideoGalleryPermissionListener implements PermissionCallback {
    public final MediaPermissionListener host;

    public EgiftVideoGalleryPermissionListener(MediaPermissionListener host) {
        this.host = host;
    }

    @Override
    public void onPermissionGranted() {
        // Skips launching when the holder has no activity or that activity is finishing.
        if (this.host.activityHolder.getActivity() != null && !this.host.activityHolder.getActivity().isFinishing()) {
            // The intent names its target class directly, so the application context is enough to
            // build it.
            Intent intent = new Intent(ZippieApplication.instance, VodiVideoGalleryActivity.class);
            // The chosen video comes back through the holder's onActivityResult with request code
            // 1009.
            this.host.activityHolder.startActivityForResult(intent, 1009);
            // Passes false to EgiftMessageFragment.setVideoReady for the holder, right after the
            // gallery screen is launched.
            EgiftMessageFragment.setVideoReady(this.host.activityHolder, false);
        }
    }

    @Override
    public void onPermissionDenied(String... permissionNames) {
    }

    @Override
    public void onPermissionGranted(String... permissionNames) {
    }

    @Override
    public void onRationalShow(String... permissionNames) {
    }
}
