/*
 * A card-photo capture screen: it opens a device camera onto a sized preview surface, takes a JPEG
 * on the capture button, and hands a cropped, rotated copy to the hosting activity's next step.
 * The camera is opened when the surface is created or on resume if absent, and released in onStop.
 * The OrientationTracker records the quantized device angle, and that angle is frozen just before
 * each capture so the rotation matches the moment of the click. Camera id, flash mode and image
 * parameters survive recreation through the saved-state bundle.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.OwnStickerCameraImageParameter;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.UploadCardCameraPreview;
import com.valretia.zippie.views.VodiTextView;

import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.List;

public class CardCameraFragment extends BaseFragment
        implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {

    public static final String TAG = "ep";

    public static final String CAMERA_ID_KEY = "camera_id";
    public static final String FLASH_MODE_KEY = "flash_mode";
    public static final String IMAGE_INFO_KEY = "image_info";

    public static final int PICTURE_TARGET_SIZE = 1280;
    public static final int PREVIEW_TARGET_SIZE = 640;

    /**
     * Camera index passed to Camera.open and getCameraInfo; defaults to the back camera and is
     * restored from saved state.
     */
    public int cameraId;
    public Camera camera;
    public UploadCardCameraPreview preview;
    public SurfaceHolder surfaceHolder;
    public String flashMode;
    public OwnStickerCameraImageParameter imageParameter;
    public OrientationTracker orientationTracker;
    /**
     * Guards takePicture so only one capture is in flight; it is set when the preview starts and
     * again after the JPEG is handled.
     */
    public boolean captureReady = false;

    public String cardName;

    /**
     * Card frame height in pixels, set in initView and used to offset the crop in onPictureTaken.
     */
    public int cardHeight = 0;
    public int previewWidth = 0;
    public int previewHeight = 0;

    public String contentCaptureName;

    /**
     * Turns the screen rotation into degrees and combines it with the sensor mount angle, storing
     * both in imageParameter before applying the display orientation. Example for a back camera
     * mounted at 90 with the screen at 90: (90 - 90 + 360) % 360 = 0.
     */
    private void updateDisplayOrientation() {
        try {
            if (camera == null) {
                return;
            }
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            final int rotation = getActivity().getWindowManager().getDefaultDisplay()
                    .getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            int displayOrientation;
            // Front cameras are mirrored, so the sum is negated: mounted at 270 with the screen at
            // 0 gives 270, then (360 - 270) % 360 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                displayOrientation = (info.orientation + degrees) % 360;
                displayOrientation = (360 - displayOrientation) % 360;
            } else {
                displayOrientation = (info.orientation - degrees + 360) % 360;
            }
            imageParameter.setDisplayOrientation(displayOrientation);
            imageParameter.setLayoutOrientation(degrees);

            camera.setDisplayOrientation(imageParameter.getDisplayOrientation());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * JPEG rotation from the quantized device orientation. getStableOrientation returns the
     * snapshot committed when the capture was requested. Example: a back camera at 90 with the
     * device at 270 gives 360 % 360 = 0.
     */
    private int computePictureRotation(final Camera.CameraInfo info) {

        final int stableDisplayRotation = orientationTracker.getStableOrientation();

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - stableDisplayRotation + 180) % 360;
        } else {  // back-facing
            result = (info.orientation + stableDisplayRotation) % 360;
        }
        return result;
    }

    // Picks the widest 4:3 size; falls back to the last listed size.
    private Camera.Size chooseBestSize(
            List<Camera.Size> sizes, final int targetWidth) {
        if (sizes == null || sizes.size() <= 0) {
            return null;
        }

        Camera.Size result = null;

        final int width = sizes.size();

        for (int i = 0; i < width; i++) {
            final Camera.Size size = sizes.get(i);

            final boolean isCorrectRatio = size.width / 4 == size.height / 3;
            final boolean isGreater = result == null || size.width > result.width;

            if (isCorrectRatio && isGreater) {
                result = size;
            }
        }

        // With no 4:3 match the last listed size is used as-is.
        if (result == null) {
            ZippiLog.e(TAG + "===cannot find the best camera size");
            result = sizes.get(sizes.size() - 1);
        }

        return result;
    }

    private Camera.Size choosePreviewSize(final Camera.Parameters params) {
        return chooseBestSize(params.getSupportedPreviewSizes(), PREVIEW_TARGET_SIZE);
    }

    private Camera.Size choosePictureSize(final Camera.Parameters params) {
        return chooseBestSize(params.getSupportedPictureSizes(), PICTURE_TARGET_SIZE);
    }


    /**
     * Releases any held camera before reopening the same cameraId, and starts the preview only if
     * opening succeeded.
     */
    private void reopenCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        openCamera(cameraId);
        if (camera != null) {
            startPreview();
        }
    }

    private void configureParameters() {
        if (camera == null) {
            return;
        }

        // Any exception here, including a null size from an empty size list, is caught, and
        // setParameters is then not reached so the camera keeps its previous parameters.
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = choosePreviewSize(parameters);
            Camera.Size pictureSize = choosePictureSize(parameters);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);


            List<String> supportedFocusMode = parameters.getSupportedFocusModes();
            if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            final List<String> flashModes = parameters.getSupportedFlashModes();
            // The stored flash mode is applied only when the camera lists it as supported.
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }

            camera.setParameters(parameters);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Orientation and parameters are set before the surface is attached and the preview started,
     * since preview size has to be set before startPreview. Readiness flags are raised only if
     * every step got through without an exception.
     */
    private void startPreview() {
        try {
            updateDisplayOrientation();
            configureParameters();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            setCaptureReady(true);
            setFocusReady(true);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flags are lowered first so a click during teardown cannot start a capture on a stopping
     * camera.
     */
    private void stopPreview() {
        setCaptureReady(false);
        setFocusReady(false);
        if (camera != null) camera.stopPreview();
        if (preview != null) preview.setCamera(null);
    }

    /**
     * Clears captureReady before the asynchronous capture, so repeated clicks are ignored until
     * onPictureTaken resets it.
     */
    private void takePicture() {
        try {
            if (captureReady) {
                setCaptureReady(false);
                // Freezes the current quantized orientation so computePictureRotation sees the
                // angle at click time, not whenever the callback arrives.
                orientationTracker.commitOrientation();
                // The fragment is passed as the JPEG callback only; shutter, raw and postview
                // callbacks are null.
                camera.takePicture(null, null, null, this);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPictureTaken(byte[] jpegData, Camera jCamera) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            final int rotation = computePictureRotation(info);
            Bundle workerBundle = new Bundle();
            workerBundle.putString("CARD_NAME", cardName);
            if(mBaseActivity != null) {
                String picturePath = BitmapHelper.cacheCroppedJpeg(
                        jpegData,
                        rotation,
                        cardName,
                        mBaseActivity,
                        info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                        0,
                        cardHeight - Utils.getStatusBarHeight(),
                        previewWidth,
                        previewHeight);
                // The picture is still cached when cardName is empty, but no next screen is
                // started.
                if(!TextUtils.isEmpty(cardName)) {
                    workerBundle.putString("CARD_PICTURE_PATH",picturePath);
                    if(mBaseActivity != null) {
                        if(mBaseActivity instanceof EGiftActivity) {
                            ((EGiftActivity)mBaseActivity).startUploadPhysicalCardImageFragment(workerBundle);
                        }
                        if(mBaseActivity instanceof MoneyTransferActivity) {
                            ((MoneyTransferActivity)mBaseActivity).startMoneyTransferTakeDocumentPhotoFragment(workerBundle);
                        }
                        if(mBaseActivity instanceof VodiXActivity) {
                            ((VodiXActivity)mBaseActivity).startDocumentPhotosFragment(workerBundle);
                        }
                    }
                }
            }
            // Re-enables capture even when no activity was attached; an exception earlier in this
            // method skips this line and leaves capture disabled.
            setCaptureReady(true);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setCaptureReady(boolean isReady) {
        captureReady = isReady;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.img_capture) {
            takePicture();
        }
    }

    private int getDefaultCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Listens to the orientation sensor, keeping the latest quantized angle in orientation and a
     * copy taken on request in stableOrientation.
     */
    private static class OrientationTracker extends OrientationEventListener {
        public int orientation;
        public int stableOrientation;

        public OrientationTracker(final Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Snaps a 0–359 sensor angle to the nearest quarter turn; for example 300 falls in (225,
         * 315] and becomes 270, while 330 wraps to 0.
         */
        private int quantizeOrientation(final int orientation) {
            if (orientation > 315 || orientation <= 45) {
                return 0;
            } else if (orientation > 45 && orientation <= 135) {
                return 90;
            } else if (orientation > 135 && orientation <= 225) {
                return 180;
            } else if (orientation > 225 && orientation <= 315) {
                return 270;
            } else {
                throw new RuntimeException(
                        "The physics as we know them are no more. Watch out for anomalies.");
            }
        }

        /**
         * Called from takePicture before each capture.
         */
        public void commitOrientation() {
            stableOrientation = orientation;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings are skipped so the last known angle is kept when the device lies
            // flat.
            if (orientation != ORIENTATION_UNKNOWN) {
                this.orientation = quantizeOrientation(orientation);
            }
        }

        /**
         * Returns the snapshot from the last commitOrientation call.
         */
        public int getStableOrientation() {
            return stableOrientation;
        }
    }

    private void setFocusReady(boolean isReady) {
        if (preview != null) {
            preview.setIsFocusReady(isReady);
        }
    }

    /**
     * Keeps the holder for setPreviewDisplay; the camera is opened here only if onResume has not
     * already done so.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (camera == null) {
            openCamera(cameraId);
        }
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * On failure the exception is caught and camera stays null, so the error alert is shown and
     * callers skip starting the preview.
     */
    private void openCamera(final int cameraId) {
        try {
            camera = Camera.open(cameraId);
            preview.setCamera(camera);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (camera == null) {
            showAlertError(getResources().getString(R.string.own_sticker_camera_cannot_open_str));
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.take_card_photo_fragment;
    }

    /**
     * Needs orientationTracker from onAttachContext and imageParameter and preview sizes from
     * onCreate, since it runs after both.
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        orientationTracker.enable();

        preview = (UploadCardCameraPreview) v.findViewById(R.id.camera_preview_view);
        preview.getLayoutParams().width = previewWidth;
        preview.getLayoutParams().height = previewHeight;
        preview.getHolder().addCallback(this);
        imageParameter.setIsPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        ImageViewRecyclable capture = (ImageViewRecyclable) v.findViewById(R.id.img_capture);
        capture.setOnClickListener(this);

        // Scales the card frame to device width; a 1080-pixel-wide device gives 350, a 720-pixel
        // one 233.
        cardHeight = SaveData.getInstance().getDeviceWidth() * 350 / 1080;
        TextView cardHolder = (VodiTextView) v.findViewById(R.id.frame_card_name);
        cardHolder.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 350 / 1080;
        if (cardName != null && !TextUtils.isEmpty(cardName)) {
            cardHolder.setText(cardName);
            if (cardName.equals("CARD FRONT")) {
                ((VodiTextView) v.findViewById(R.id.txt_fit_your_gift_card)).setText(mBaseActivity.getResources().getString(R.string.please_fit_front_your_card_str));
            } else if (cardName.equals("CARD BACK")) {
                ((VodiTextView) v.findViewById(R.id.txt_fit_your_gift_card)).setText(mBaseActivity.getResources().getString(R.string.please_fit_back_your_card_str));
            }
        }

        // When present, the capture caption replaces the front/back hint set above.
        if (contentCaptureName != null && !TextUtils.isEmpty(contentCaptureName)) {
            ((VodiTextView) v.findViewById(R.id.txt_fit_your_gift_card)).setText(contentCaptureName);
        }

        v.findViewById(R.id.preview_view_lay_id).getLayoutParams().height = previewHeight;
    }

    /**
     * Creates the tracker here so it exists before initView and onResume enable it.
     */
    @Override
    public void onAttachContext(Context inContext) {
        super.onAttachContext(inContext);
        orientationTracker = new OrientationTracker(inContext);
    }

    /**
     * A fresh start takes the back camera, the stored flash mode and new image parameters; a
     * restore reads the same three keys written in onSaveInstanceState.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null) {
            cameraId = getDefaultCameraId();
            flashMode = SaveData.getInstance().getCameraFlashMode();
            imageParameter = new OwnStickerCameraImageParameter();
        } else {
            cameraId = savedInstanceState.getInt(CAMERA_ID_KEY);
            flashMode = savedInstanceState.getString(FLASH_MODE_KEY);
            imageParameter = savedInstanceState.getParcelable(IMAGE_INFO_KEY);
        }
        flashMode = Camera.Parameters.FLASH_MODE_OFF;

        Bundle arguments = getArguments();
        if (arguments != null) {
            cardName = arguments.getString("CARD_NAME");
            contentCaptureName = arguments.getString("CONTENT_CAPTURE_NAME");
        }

        // Preview is sized from device width at 1000:625; a 1080-pixel device gives 1000x625, a
        // 720-pixel one 666x416.
        previewWidth = SaveData.getInstance().getDeviceWidth() * 1000 / 1080;
        previewHeight = SaveData.getInstance().getDeviceWidth() * 625 / 1080;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // The layout listener is registered only on first creation, not when restoring from
            // saved state.
            preview.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reopens the camera released in onStop; on first resume it may already be open from
     * surfaceCreated, which then skips reopening.
     */
    @Override
    public void onResume() {
        super.onResume();
        orientationTracker.enable();
        if (camera == null) {
            reopenCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CAMERA_ID_KEY, cameraId);
        outState.putString(FLASH_MODE_KEY, flashMode);
        outState.putParcelable(IMAGE_INFO_KEY, imageParameter);
        super.onSaveInstanceState(outState);
    }

    /**
     * Disables the sensor, stops the preview and releases the camera so other apps can open it,
     * then stores the flash mode.
     */
    @Override
    public void onStop() {
        orientationTracker.disable();
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        SaveData.getInstance().setCameraFlashMode(flashMode);
        super.onStop();
    }

    public static UploadCardCameraPreview getPreview(CardCameraFragment fr) {
        return fr.preview;
    }

    public static OwnStickerCameraImageParameter getImageParameter(CardCameraFragment fr) {
        return fr.imageParameter;
    }

    /**
     * Reads the same card and caption keys as the fragment arguments, from a bundle supplied by
     * the caller.
     */
    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            cardName = savedInstanceState.getString("CARD_NAME");
            contentCaptureName = savedInstanceState.getString("CONTENT_CAPTURE_NAME");
        }
    }
}
