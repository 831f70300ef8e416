/*
 * Hosts a camera screen built on a Camera1Controller. It reads capture settings from the launching
 * intent's extras, inflates a CameraControlPanel with this activity as its listener for record,
 * flash, camera-switch, picker and gallery events, and forwards those events to the controller.
 * Controls stay locked after resume, pause or a camera switch until updateCameraPreview delivers a
 * preview. A taken photo or a stopped recording opens PreviewCameraActivity, and a confirmed
 * preview, a gallery pick or a picker click each end this activity with a file path or URI as the
 * result. Flash mode is held here as 1 to 3, but the panel uses 0 to 2.
 */
package com.valretia.zippie.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.camera.CameraControlPanel;
import com.valretia.zippie.views.camera.CameraSwitchView;
import com.valretia.zippie.views.camera.FlashSwitchView;
import com.valretia.zippie.views.camera.OpenGalleryView;
import com.valretia.zippie.views.camera.RecordButton;
import com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider;
import com.sandrios.sandriosCamera.internal.controller.CameraController;
import com.sandrios.sandriosCamera.internal.controller.impl.Camera1Controller;
import com.sandrios.sandriosCamera.internal.controller.view.CameraView;
import com.sandrios.sandriosCamera.internal.utils.Size;

import io.miltec.vodi.R;

import java.io.File;

public class VodiNativeCameraActivity extends BaseVodiNativeCameraActivity<Integer> implements RecordButton.RecordButtonListener
        , FlashSwitchView.FlashModeSwitchListener, CameraSwitchView.OnCameraTypeChangeListener, CameraControlPanel.PickerItemClickListener, OpenGalleryView.OpenGalleryListener {

    /**
     * Request code for the preview screen; onActivityResult uses it to tell a preview result from
     * a gallery result.
     */
    public static final int REQUEST_PREVIEW_CODE = 1001;

    public static final int REQUEST_CHOOSE_PHOTO_CODE = 2001;

    public static final int ACTION_CONFIRM = 900;
    public static final int ACTION_RETAKE = 901;
    public static final int ACTION_CANCEL = 902;

    /**
     * Rotated by rotateSettingsDialog only while it is non-null and showing.
     */
    public AlertDialog settingsDialog;

    public CameraControlPanel cameraControlPanel;

    /**
     * The defaults below stay in effect for any extra that the launching intent does not carry.
     */
    public int requestCode = -1;
    public int mediaAction = 102;
    /**
     * Starts at 14, but an unrecognised incoming quality falls back to 12, not 14.
     */
    public int mediaQuality = 14;
    /**
     * Copies the quality that was received, after normalising, and changes only when the quality
     * extra is present.
     */
    public int passedMediaQuality = 14;
    /**
     * -1 means no value was supplied, and it is passed that way to the panel's limits.
     */
    public int videoDuration = -1;
    public String mediaPath;
    public long videoFileSize = -1;

    /**
     * Kept in the units it arrived in; getMinimumVideoDuration divides it by 1000.
     */
    public int minimumVideoDuration = -1;
    public boolean showPicker = true;

    /**
     * Starts at 1, so a first switch request for type 1 is ignored by onCameraTypeChanged.
     */
    public int currentCameraType = 1;

    public int newQuality = 10;

    /**
     * Uses the controller's scale of 1 to 3; the panel index is this value minus one.
     */
    public int flashMode = 3;

    /**
     * Despite the parameter name, onProcessBundle calls this with the intent extras. A null bundle
     * keeps every default, and each key is applied only if present.
     */
    private void extractConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.request_code")) {
                requestCode = savedInstanceState.getInt("com.sandrios.sandriosCamera.request_code");
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.media_action")) {
                // Only 100 and 101 are kept; any other value becomes 102.
                switch (savedInstanceState.getInt("com.sandrios.sandriosCamera.media_action")) {
                    case 100: {
                        mediaAction = 100;
                        break;
                    }
                    case 101: {
                        mediaAction = 101;
                        break;
                    }
                    default: {
                        mediaAction = 102;
                        break;
                    }
                }
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.camera_media_quality")) {
                // Values 10 to 15 are kept as they are, and anything else becomes 12. For example,
                // 20 gives mediaQuality 12 and also passedMediaQuality 12.
                switch (savedInstanceState.getInt("com.sandrios.sandriosCamera.camera_media_quality")) {
                    case 10: {
                        mediaQuality = 10;
                        break;
                    }
                    case 11: {
                        mediaQuality = 11;
                        break;
                    }
                    case 12: {
                        mediaQuality = 12;
                        break;
                    }
                    case 13: {
                        mediaQuality = 13;
                        break;
                    }
                    case 14: {
                        mediaQuality = 14;
                        break;
                    }
                    case 15: {
                        mediaQuality = 15;
                        break;
                    }
                    default: {
                        mediaQuality = 12;
                        break;
                    }
                }
                passedMediaQuality = mediaQuality;
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.video_duration")) {
                videoDuration = savedInstanceState.getInt("com.sandrios.sandriosCamera.video_duration");
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.camera_video_file_size")) {
                videoFileSize = savedInstanceState.getLong("com.sandrios.sandriosCamera.camera_video_file_size");
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.minimum.video_duration")) {
                minimumVideoDuration = savedInstanceState.getInt("com.sandrios.sandriosCamera.minimum.video_duration");
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.show_picker")) {
                showPicker = savedInstanceState.getBoolean("com.sandrios.sandriosCamera.show_picker");
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.camera_video_file_path")) {
                mediaPath = savedInstanceState.getString("com.sandrios.sandriosCamera.camera_video_file_path");
            }

            if (savedInstanceState.containsKey("com.sandrios.sandriosCamera.camera_flash_mode")) {
                // Only 1 and 2 are kept; any other stored value gives 3.
                switch (savedInstanceState.getInt("com.sandrios.sandriosCamera.camera_flash_mode")) {
                    case 1: {
                        flashMode = 1;
                        break;
                    }
                    case 2: {
                        flashMode = 2;
                        break;
                    }
                    default: {
                        flashMode = 3;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the control panel from the current field values, so the action, flash mode, duration
     * and size limits shown are the ones in place when the base class calls this.
     */
    @Override
    public View getUserContentView(LayoutInflater layoutInflater, ViewGroup container) {
        cameraControlPanel = (CameraControlPanel) layoutInflater.inflate(R.layout.user_control_layout, container, false);

        if (cameraControlPanel != null) {
            cameraControlPanel.setup(getMediaAction());
            // Converts to the panel's index: flashMode 1, 2 and 3 become 0, 1 and 2.
            // onFlashModeChanged reverses this.
            switch (flashMode) {
                case 1: {
                    cameraControlPanel.setFlasMode(0);
                    break;
                }
                case 2: {
                    cameraControlPanel.setFlasMode(1);
                    break;
                }
                case 3: {
                    cameraControlPanel.setFlasMode(2);
                    break;
                }
            }
            cameraControlPanel.setRecordButtonListener(this);
            cameraControlPanel.setFlashModeSwitchListener(this);
            cameraControlPanel.setOnCameraTypeChangeListener(this);
            cameraControlPanel.setMaxVideoDuration(getVideoDuration());
            cameraControlPanel.setMaxVideoFileSize(getVideoFileSize());

            cameraControlPanel.setPickerItemClickListener(this);
            cameraControlPanel.setOnGalleryOpenListener(this);
        }

        return cameraControlPanel;
    }

    @Override
    public CameraController createCameraController(CameraView cameraView, ConfigurationProvider configurationProvider) {
        // Every camera operation in this activity goes through this controller via
        // getCameraController().
        return new Camera1Controller(cameraView, configurationProvider);
    }

    @Override
    public void onCameraControllerReady() {
        super.onCameraControllerReady();
    }

    @Override
    public void onStartRecordingButtonPressed() {
        getCameraController().startVideoRecord();
    }

    @Override
    public void onStopRecordingButtonPressed() {
        getCameraController().stopVideoRecord();
    }

    @Override
    public void onTakePhotoButtonPressed() {
        getCameraController().takePhoto();
    }

    @Override
    public int getMediaQuality() {
        return mediaQuality;
    }

    @Override
    public int getMediaAction() {
        return mediaAction;
    }

    @Override
    public int getVideoDuration() {
        return videoDuration;
    }

    @Override
    public long getVideoFileSize() {
        return videoFileSize;
    }

    /**
     * Integer division truncates: 5500 gives 5, and the default of -1 gives 0.
     */
    @Override
    public int getMinimumVideoDuration() {
        return minimumVideoDuration / 1000;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Called once a new preview is ready; it releases the locks set in onResume, onPause and
     * onCameraTypeChanged.
     */
    @Override
    public void updateCameraPreview(Size size, View cameraPreview) {
        cameraControlPanel.unLockControls();
        cameraControlPanel.allowRecord(true);
        setCameraPreview(cameraPreview, size);
    }

    @Override
    public void updateUiForMediaAction(int action) {

    }

    @Override
    public void updateCameraSwitcher(int numberOfCameras) {
        // Switching is offered only when at least two cameras exist.
        cameraControlPanel.allowCameraSwitching(numberOfCameras > 1);
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    /**
     * Maps panel index 0, 1 or 2 to mode 1, 2 or 3 and keeps flashMode in step so getFlashMode
     * reports it. Any other index changes nothing.
     */
    @Override
    public void onFlashModeChanged(int mode) {
        switch (mode) {
            case 0: {
                flashMode = 1;
                getCameraController().setFlashMode(1);
                break;
            }
            case 1: {
                flashMode = 2;
                getCameraController().setFlashMode(2);
                break;
            }
            case 2: {
                flashMode = 3;
                getCameraController().setFlashMode(3);
                break;
            }
        }
    }

    @Override
    public void releaseCameraPreview() {
        clearCameraPreview();

    }

    /**
     * Picking the type already in use returns early, so the camera is not reopened. Otherwise
     * controls stay locked until updateCameraPreview runs for the new camera.
     */
    @Override
    public void onCameraTypeChanged(int cameraType) {
        if (currentCameraType == cameraType) {
            return;
        }

        currentCameraType = cameraType;

        this.cameraControlPanel.lockControls();
        this.cameraControlPanel.allowRecord(false);

        // Type 0 maps to camera id 6, and any other type maps to 7.
        int cameraId = cameraType == 0 ? 6 : 7;
        getCameraController().switchCamera(cameraId);
    }

    @Override
    public void onVideoRecordStart(int width, int height) {
        // Hands the panel the controller's output file for the recording that just began.
        cameraControlPanel.onStartVideoRecord(getCameraController().getOutputFile());
    }

    /**
     * Sends the controller's output file path to the preview screen; its answer comes back to
     * onActivityResult under REQUEST_PREVIEW_CODE.
     */
    private void startPreviewActivity() {
        Intent intent = PreviewCameraActivity.newIntent(this, getMediaAction(), getCameraController().getOutputFile().toString());
        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
    }

    @Override
    public void onVideoRecordStop() {
        // Recording is disabled before the preview opens, so no new recording can start behind it.
        cameraControlPanel.allowRecord(false);
        cameraControlPanel.onStopVideoRecord();
        startPreviewActivity();
    }

    @Override
    public void onVideoRecordError() {
        cameraControlPanel.onStopVideoRecord();
    }

    @Override
    public void onPhotoTaken() {
        startPreviewActivity();
    }

    /**
     * Configuration always comes from the launching intent, not from the saved state passed in.
     */
    @Override
    public void onProcessBundle(Bundle savedInstanceState) {
        super.onProcessBundle(savedInstanceState);
        extractConfiguration(getIntent().getExtras());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls stay locked after resume until updateCameraPreview reports a live preview.
        cameraControlPanel.lockControls();
        cameraControlPanel.allowRecord(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraControlPanel.lockControls();
        cameraControlPanel.allowRecord(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onScreenRotation(int degrees) {
        cameraControlPanel.rotateControls(degrees);
        rotateSettingsDialog(degrees);
    }

    /**
     * Rotates each direct child of the dialog's decor view, leaving the window itself unrotated.
     */
    private void rotateSettingsDialog(int degrees) {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            ViewGroup rootView = (ViewGroup) settingsDialog.getWindow().getDecorView();
            for (int i = 0; i < rootView.getChildCount(); i++) {
                rootView.getChildAt(i)
                        .setRotation(degrees);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, and the camera stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PREVIEW_CODE) {
                if (PreviewCameraActivity.isResultConfirm(data)) {
                    Intent resultIntent = new Intent();
                    // When the caller gave a target path, the previewed file is moved there. Any
                    // file already at that path is deleted first so the rename does not collide
                    // with it. If the preview file is missing or the rename fails, the preview's
                    // own path is returned instead.
                    if (!TextUtils.isEmpty(mediaPath)) {
                        File mediaFile = new File(PreviewCameraActivity.getMediaFilePatch(data));
                        File file = new File(mediaPath);
                        if (file.exists()) {
                            file.delete();
                        }

                        boolean isSuccess = false;
                        if (mediaFile.exists()) {
                            isSuccess = mediaFile.renameTo(file);
                        }

                        if (isSuccess) {
                            resultIntent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", mediaPath);
                        } else {
                            resultIntent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", PreviewCameraActivity.getMediaFilePatch(data));
                        }
                    } else {
                        resultIntent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", PreviewCameraActivity.getMediaFilePatch(data));
                    }

                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    isFinished = true;
                } else if (PreviewCameraActivity.isResultCancel(data)) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    isFinished = true;
                } else if (PreviewCameraActivity.isResultRetake(data)) {
                }
            } else if (requestCode == REQUEST_CHOOSE_PHOTO_CODE) {
                // A gallery pick returns the chosen image path and marks it with
                // camera.is_new_file set to true.
                if (data != null && data.getExtras().containsKey("key_path_file_image")) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", data.getStringExtra("key_path_file_image"));
                    resultIntent.putExtra("camera.is_new_file", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    isFinished = true;
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the picked item's URI string under the same path key that the other results use.
     */
    @Override
    public void onItemClick(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", uri.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the gallery for a single image without cropping; the choice comes back under
     * REQUEST_CHOOSE_PHOTO_CODE.
     */
    @Override
    public void onOpenGallery() {
        Intent openGalleryImage = new Intent(this, VodiGalleryActivity.class);
        openGalleryImage.putExtra("key_image_crop_open_gallery", false);
        openGalleryImage.putExtra("key_sigle_choose_image", true);
        startActivityForResult(openGalleryImage, REQUEST_CHOOSE_PHOTO_CODE);
    }
}
