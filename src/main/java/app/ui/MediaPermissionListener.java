/*
 * Handles the three actions of the e-gift media dialog: record a new video, pick one from the
 * gallery, or remove the current one. Each action first hides the dialog. It then either asks for
 * the needed permissions through PermissionHelper, with a listener that receives this object, or
 * shows a follow-up dialog. While a call is connected, recording is refused with an alert.
 */
package app.ui;

import android.Manifest;

import app.request.CallingManager;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EgiftMessageDialog;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

public class MediaPermissionListener implements EgiftMessageDialog.MessageActionListener {
    public final EgiftMessageFragment activityHolder;
    public final EgiftMessageDialog dialog;
    public final int mediaType;
    public MediaPermissionListener(EgiftMessageFragment activity, EgiftMessageDialog dialog, int mediaType) {
        this.activityHolder = activity;
        this.dialog = dialog;
        this.mediaType = mediaType;
    }
    @Override
    public void onRightClick() {
        dialog.hideFromActivity(activityHolder.mBaseActivity);

        // During a connected call only an alert is shown, and the camera and microphone
        // permissions are not requested.
        if(CallingManager.getInstance().isConnected()) {
            // This local dialog shadows the field; the e-gift dialog was already hidden above.
            CustomAlertDialog dialog = CustomAlertDialog.newInstance(activityHolder.mBaseActivity.getResources().getString(R.string.common_alert_str), activityHolder.mBaseActivity.getResources().getString(R.string.message_record_voice_video_error_calling_str));
            dialog.showFromActivity(activityHolder.mBaseActivity);
        } else {
            EgiftVideoCameraPermissionListener permissionListener = new EgiftVideoCameraPermissionListener(this);
            PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionListener, true);
        }
    }
    @Override
    public void onLeftClick() {
        dialog.hideFromActivity(activityHolder.mBaseActivity);
        EgiftVideoGalleryPermissionListener permissionListener = new EgiftVideoGalleryPermissionListener(this);
        // Picking from the gallery only requests read access to storage.
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionListener, true);
    }

    @Override
    public void onRemoveClick() {
        dialog.hideFromActivity(activityHolder.mBaseActivity);
        ConfirmDialog removeMediaDialog = ConfirmDialog.newInstance(activityHolder.getResources().getString(R.string.common_delete_confirmation_str),
                activityHolder.getResources().getString(R.string.egift_delete_popup_video_content_str)
                ,false,
                activityHolder.getResources().getString(R.string.common_delete_button_str),
                activityHolder.getResources().getString(android.R.string.cancel).toUpperCase());
        // The confirm dialog's listener gets both this object and the dialog itself.
        removeMediaDialog.setListener(new VideoDeleteConfirmListener(this, removeMediaDialog));
        removeMediaDialog.showFromActivity(activityHolder.mBaseActivity);
    }
}
