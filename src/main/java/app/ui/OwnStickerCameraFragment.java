/*
 * Shows a live camera preview with an overlay of an own-sticker template so the user can take a
 * photo, or pick one from the gallery, and continue to the template preview screen. The camera
 * moves through a fixed cycle: openCamera, then startCameraPreview (orientation, parameters,
 * surface, preview), then stopCameraPreview and release. This cycle is driven by the surface
 * callbacks, onResume/onStop and the swap button. A tap on capture snapshots the device
 * orientation, and onPictureTaken uses that snapshot to rotate the saved JPEG before handing it to
 * OwnStickerActivity. The sticker list, the selected sticker and the zoom view's offsets are
 * shared state that the list adapter, the preview loaders and the capture result all read.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.activities.VodiGalleryActivity;
import com.valretia.zippie.entities.OwnStickerCameraImageParameter;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.OwnStickerCameraPreview;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ZoomMoveImageView;
import com.valretia.zippie.views.recycleritemdecoration.OwnStickerDividerItemDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.ui.adapter.OwnStickerAdapter;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Camera screen for taking a photo to place into an own sticker template.
 */
@SuppressWarnings("deprecation")
public class OwnStickerCameraFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener, OwnStickerAdapter.OnStickerSelectedListener {

    public static final String LOG_TAG = "on";
    /**
     * Argument key whose parcelable value becomes selectedSticker in onCreate.
     */
    public static final String SELECTED_STICKER_KEY = "OWN_STICKER_SELECTED_KEY";
    public static final String STICKER_ARRAY_KEY = "ARRAY_OWN_STICKER_KEY";

    // region Keys
    public static final String CAMERA_ID_KEY = "camera_id";
    /**
     * These keys and CAMERA_ID_KEY are written in onSaveInstanceState and read back in onCreate
     * when a saved state exists.
     */
    public static final String FLASH_MODE_KEY = "flash_mode";
    public static final String IMAGE_INFO_KEY = "image_info";
    // endregion

    // region Members
    public Camera camera;
    /**
     * Id passed to Camera.open: 0 from getBackCameraId, or the CAMERA_FACING_FRONT constant from
     * findFrontOrBackCameraId.
     */
    public int cameraId;
    /**
     * Screen height minus headerHeight and the status bar, set in initView; it must be set before
     * computePreviewTopMargin is used.
     */
    public int previewHeight;
    /**
     * One of the Camera.Parameters flash mode strings; it is applied only if the camera lists it
     * as supported, and it is persisted in onStop.
     */
    public String flashMode;
    // endregion

    // region Functions

    private void hideHeader() {
        // Both header helpers do nothing while the fragment has no base activity.
        if (mBaseActivity != null) {
            hideMainHeader(true);
        }
    }

    private void showHeader() {
        if (mBaseActivity != null) {
            hideMainHeader(false);
        }
    }

    /**
     * The orientation and parameters are set before the preview starts. Capture and focus are
     * enabled only after startPreview succeeds, so a failure anywhere leaves them in their
     * previous state.
     */
    private void startCameraPreview() {
        try {
            applyCameraOrientation();
            configureCameraParameters();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            setCaptureEnabled(true);
            setFocusReady(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Capture and focus are disabled before the preview stops, so a tap during teardown cannot
     * start a shot on a stopped camera.
     */
    private void stopCameraPreview() {
        setCaptureEnabled(false);
        setFocusReady(false);
        if (camera != null) {
            camera.stopPreview();
        }
        if (cameraPreview != null) {
            cameraPreview.setCamera(null);
        }
    }

    /**
     * Stores both the layout rotation and the derived display rotation in imageParameter, which is
     * parcelled across state saves, and then applies the display rotation to the camera.
     */
    private void applyCameraOrientation() {
        try {
            if (camera == null) {
                return;
            }
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            // Layout rotation in degrees, for example 90 when the display is turned to
            // ROTATION_90.
            int layoutRotation = getScreenRotation();
            int displayRotation = popCameraRotation(info, layoutRotation);
            imageParameter.setDisplayOrientation(displayRotation);
            imageParameter.setLayoutOrientation(layoutRotation);
            camera.setDisplayOrientation(imageParameter.getDisplayOrientation());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * get screen rotation
     *
     * @return screen rotation
     */
    private int getScreenRotation() {
        // Maps the display's Surface rotation constant to degrees; any unknown value counts as 0.
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;

        }
    }

    /**
     * Front camera: sensor 270 with layout 0 gives (360 - 270 % 360) % 360 = 90; the front branch
     * also cancels the mirroring of the front preview. Back camera: sensor 90 with layout 90 gives
     * (90 - 90 + 360) % 360 = 0.
     */
    private int popCameraRotation(CameraInfo info, int layoutRotation) {
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + layoutRotation) % 360) % 360;
        } else {
            return (info.orientation - layoutRotation + 360) % 360;
        }
    }

    /**
     * The back camera is taken to be camera id 0.
     */
    private int getBackCameraId() {
        return 0;
    }

    /**
     * When the device reports a front camera feature, the CAMERA_FACING_FRONT constant is used
     * directly as the camera id; otherwise the back id 0 is used.
     */
    private int findFrontOrBackCameraId() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                ? CameraInfo.CAMERA_FACING_FRONT : getBackCameraId();
    }

    /**
     * trigger capture with a single shot
     */
    private void capturePhoto() {
        try {
            // Capture is disabled before takePicture, so repeated taps are ignored until
            // onPictureTaken restarts the preview. The orientation is frozen at the tap so the
            // JPEG rotation matches how the device was held.
            if (captureEnabled) {
                setCaptureEnabled(false);
                orientationTracker.snapshotOrientation();
                // The fragment is passed as the JPEG callback only; the shutter, raw and postview
                // callbacks are null.
                camera.takePicture(null, null, null, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The old camera is stopped and released before a new one is opened, because Camera.open fails
     * while this process still holds a camera. If the open fails, camera stays null and no preview
     * is started.
     */
    private void restartCamera() {
        if (camera != null) {
            stopCameraPreview();
            camera.release();
            camera = null;
        }

        openCamera(cameraId);
        if (camera != null) {
            startCameraPreview();
        }
    }

    /**
     * Preview and picture sizes come from findBestSize, capped at 640 and 1280 pixels wide. Any
     * exception, including an empty size list, is caught and printed, and the earlier parameters
     * stay in place.
     */
    private void configureCameraParameters() {
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size bestPreview = chooseBestPreviewSize(params);
            Camera.Size bestPicture = choosePictureSize(params);

            params.setPreviewSize(bestPreview.width, bestPreview.height);
            params.setPictureSize(bestPicture.width, bestPicture.height);

            // Continuous picture focus is used only where supported; otherwise the camera keeps
            // its default focus mode.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            List<String> flashModes = params.getSupportedFlashModes();
            // getSupportedFlashModes can return null on cameras without flash, so the null check
            // keeps flashMode from being applied there.
            if (flashModes != null && flashModes.contains(flashMode)) {
                params.setFlashMode(flashMode);
            }

            camera.setParameters(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setFocusReady(boolean ready) {
        if (cameraPreview != null) {
            cameraPreview.setIsFocusReady(ready);
        }
    }

    /**
     * Only written here; capturePhoto checks it before taking a picture.
     */
    private void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    private Camera.Size chooseBestPreviewSize(Camera.Parameters params) {
        return findBestSize(params.getSupportedPreviewSizes(), PREVIEW_MAX_SIZE);
    }

    private Camera.Size choosePictureSize(Camera.Parameters params) {
        return findBestSize(params.getSupportedPictureSizes(), PICTURE_MAX_SIZE);
    }

    /**
     * Uses the orientation snapshotted at the tap, not the live one. Back camera: sensor 90 held
     * at 90 gives (90 + 90) % 360 = 180. Front camera: sensor 270 held at 0 gives (270 - 0 + 180)
     * % 360 = 90.
     */
    private int computeRotation(CameraInfo info) {
        int rotation = orientationTracker.currentRotation();

        return info.facing == CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation - rotation + 180) % 360
                : (info.orientation + rotation) % 360;
    }

    private float computePreviewTopMargin() {
        // The division is done in int before the result becomes float, so an odd remainder is
        // dropped. For example, (1500 - 270 - 1080) / 2 = 75. A negative result, when the square
        // preview does not fit, is clamped to 0.
        float rent = (previewHeight - bottomCoverHeight - MetricUtils.getScreenWidth()) / 2;
        return rent > 0 ? rent : 0;
    }

    /**
     * Created or restored in onCreate; initView and applyCameraOrientation write into it, so it
     * must exist before either runs.
     */
    public OwnStickerCameraImageParameter imageParameter;
    /**
     * These limits are the largest widths findBestSize accepts for picture and preview sizes.
     */
    public static final int PICTURE_MAX_SIZE = 1280;
    public static final int PREVIEW_MAX_SIZE = 640;

    /**
     * openCamera with cameraId
     *
     * @param cameraId in case of front or back camera
     */
    private void openCamera(int cameraId) {
        try {
            // If Camera.open throws, camera keeps its previous value (null on every path that
            // calls this) and cameraPreview is not given a camera.
            camera = Camera.open(cameraId);
            cameraPreview.setCamera(camera);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The error alert is suppressed while a gallery pick is pending, because pickedImagePath
        // is set by the gallery result and cleared in onPause.
        if (camera == null && TextUtils.isEmpty(pickedImagePath)) {
            showAlertError(getResources().getString(R.string.own_sticker_camera_cannot_open_str));
        }
    }

    /**
     * Returns null for a null or empty list. Among sizes close to 4:3 and no wider than maxWidth
     * the widest wins; if none qualify, the last listed size is used.
     */
    private Camera.Size findBestSize(List<Camera.Size> sizes, int maxWidth) {
        if (sizes == null || sizes.size() <= 0) {
            return null;
        }

        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Integer division makes this a loose 4:3 test: 640x480 gives 160 == 160 and passes,
            // 1280x720 gives 320 vs 240 and fails, and 642x481 also passes because the remainders
            // are dropped.
            boolean goodRatio = (size.width / 4) == (size.height / 3);
            boolean bigEnough = best == null || size.width > best.width;
            if (goodRatio && bigEnough && size.width <= maxWidth) {
                best = size;
            }
        }

        if (best == null) {
            ZippiLog.e(LOG_TAG + "===cannot find the best camera size");
            // Fallback when no size is both near 4:3 and within maxWidth; that last size may
            // exceed the width cap.
            return sizes.get(sizes.size() - 1);
        }

        return best;
    }

    /**
     * refresh sticker list
     */
    private void refreshStickerList() {
        // A list that is already loaded is shown again; otherwise the media service is asked for
        // own stickers, and the fragment waits for the result to arrive.
        if (stickerList != null && stickerList.size() > 0) {
            showStickerList();
        } else {
            SdkRegistry.getInstance().getMedia().requestOwnStickers();
        }
    }

    private void showStickerList() {
        try {
            // The adapter is normally created in initView; this branch only covers a call that
            // comes before initView.
            if (stickerAdapter == null) {
                stickerAdapter = new OwnStickerAdapter(mBaseActivity);
                stickerAdapter.setSelectionListener(this);
                stickerRecycler.setAdapter(stickerAdapter);
            }

            stickerAdapter.setSelectedSticker(selectedSticker);
            stickerAdapter.setStickers(stickerList);

            // Scrolls to the first sticker that isSameSticker matches, or to position 0 if none
            // matches.
            if (selectedSticker != null) {
                int index = 0;
                for (int i = 0; i < stickerList.size(); i++) {
                    if (selectedSticker.isSameSticker(stickerList.get(i))) {
                        index = i;
                        break;
                    }
                }
                stickerRecycler.scrollToPosition(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadLatestGalleryImage() {
        String fileName = "";
        String currentPath = "";
        Cursor cursor = null;

        try {
            String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            // Rows are sorted newest first by DATE_TAKEN. The empty selection string applies no
            // filter.
            cursor = MediaStore.Images.Media.query(getActivity().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION}, "", null, orderBy);

            if (cursor != null && cursor.moveToFirst()) {
                int indexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                boolean hasImageFromCamera = false;

                // newest image overall, replaced by the newest camera image if there is one
                do {
                    currentPath = cursor.getString(indexData);
                    // fileName keeps the newest image overall, that is, the first row's path.
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = cursor.getString(indexData);
                    }

                    // Paths are uppercased, so folder names match in any case. The loop stops at
                    // the first camera-folder path, which is the newest camera photo given the
                    // sort order.
                    if (currentPath.toUpperCase(Locale.getDefault()).contains("DCIM/CAMERA") || currentPath.toUpperCase(Locale.getDefault()).contains("DCIM/100ANDRO") || currentPath.toUpperCase(Locale.getDefault()).contains("DCIM/100MEDIA")) {
                        hasImageFromCamera = true;
                        break;
                    }
                } while (cursor.moveToNext());

                if (hasImageFromCamera) {
                    fileName = currentPath;
                }
            }
        } catch (Exception ex) {
            // On a failure, the last path read, possibly empty, is used as the thumbnail.
            fileName = currentPath;
            ZippiLog.e(getClass().getSimpleName() + "::" + ex.toString());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If closing the cursor fails, the thumbnail is not loaded at all.
                return;
            }
        }

        try {
            if (!TextUtils.isEmpty(fileName)) {
                // Loads the image into the 42dp gallery button, center-cropped.
                Utils.loadImage(getActivity(), false, false, false, 0, 0, fileName, MetricUtils.dpToPx(42), MetricUtils.dpToPx(42), galleryThumb, null, ScalingUtils.ScaleType.CENTER_CROP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadSelectedStickerPreview() {
        // The last entry of getImages is used both as the square background preview and, together
        // with the mask image, in the zoom view. A sticker with no images leaves both previews
        // unchanged.
        if (selectedSticker != null && selectedSticker.getImages() != null && selectedSticker.getImages().size() > 0) {
            Utils.loadImage(getActivity(), false, false, false, 0, 0, selectedSticker.getImages().get(selectedSticker.getImages().size() - 1), MetricUtils.getScreenWidth(), MetricUtils.getScreenWidth(), imagePreview, null, ScalingUtils.ScaleType.CENTER_CROP);
            zoomImageView.setImage(selectedSticker.getImages().get(selectedSticker.getImages().size() - 1), selectedSticker.getMaskImage(), computePreviewTopMargin(), MetricUtils.getScreenWidth(), previewHeight);
            zoomImageView.postInvalidate();
        }
    }

    // endregion

    // region Callbacks

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // The tracker is created at attach time, before initView and the other lifecycle methods
        // that enable it.
        orientationTracker = new OrientationTracker(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.own_sticker_camera_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation from saved state, the preview size listener is not added again.
            return;
        }
        cameraPreview.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewSizeLayoutListener(this));
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        hideHeader();

        // This must run before computePreviewTopMargin at the image preview step, since the margin
        // depends on it.
        previewHeight = MetricUtils.getScreenHeight() - (headerHeight + Utils.getStatusBarHeight());
        orientationTracker.enable();

        stickerRecycler = (RecyclerView) rootView.findViewById(R.id.own_sticker_recycler_view);
        RecyclerView.LayoutManager recyclerManager = new VodiLinearLayoutManager(mBaseActivity, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(recyclerManager);
        stickerRecycler.addItemDecoration(new OwnStickerDividerItemDecoration(MetricUtils.dpToPx(8)));

        cameraPreview = (OwnStickerCameraPreview) rootView.findViewById(R.id.camera_preview_view);
        cameraPreview.getHolder().addCallback(this);

        imagePreview = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.img_preview);
        FrameLayout.LayoutParams parameter = (FrameLayout.LayoutParams) imagePreview.getLayoutParams();
        // Places the square, screen-width image preview in the vertical space left between the
        // header offset and the bottom cover.
        parameter.topMargin = (int) computePreviewTopMargin();
        parameter.width = MetricUtils.getScreenWidth();
        parameter.height = MetricUtils.getScreenWidth();

        zoomImageView = (ZoomMoveImageView) rootView.findViewById(R.id.zoom_view);
        FrameLayout.LayoutParams zoomParameter = (FrameLayout.LayoutParams) zoomImageView.getLayoutParams();
        zoomParameter.width = MetricUtils.getScreenWidth();
        zoomParameter.height = previewHeight;

        View cameraToolView = rootView.findViewById(R.id.camera_tools_view);
        cameraToolView.getLayoutParams().height = headerHeight;

        View bottomCoverView = rootView.findViewById(R.id.cover_bottom_view);
        bottomCoverView.getLayoutParams().height = bottomCoverHeight;

        // imageParameter must already exist; onCreate creates it or restores it from the saved
        // state.
        imageParameter.setIsPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        ImageViewRecyclable swapImageView = (ImageViewRecyclable) rootView.findViewById(R.id.img_swap_camera);
        swapImageView.getLayoutParams().width = swapImageView.getLayoutParams().height = MetricUtils.dpFToPx(33.333332f);
        swapImageView.setOnClickListener(this);

        ImageViewRecyclable captureImageView = (ImageViewRecyclable) rootView.findViewById(R.id.img_capture);
        captureImageView.getLayoutParams().width = captureImageView.getLayoutParams().height = MetricUtils.dpFToPx(63.333332f);
        captureImageView.setOnClickListener(this);

        galleryThumb = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.img_gallery);
        galleryThumb.getLayoutParams().width = galleryThumb.getLayoutParams().height = MetricUtils.dpToPx(42);
        galleryThumb.setOnClickListener(this);

        // A fresh adapter is made on each initView, so showStickerList reuses this one instead of
        // making its own.
        stickerAdapter = new OwnStickerAdapter(mBaseActivity);
        stickerAdapter.setSelectionListener(this);
        stickerRecycler.setAdapter(stickerAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start picks the camera and builds new image parameters; a recreation restores
        // the values saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            cameraId = findFrontOrBackCameraId();
            flashMode = SaveData.getInstance().getCameraFlashMode();
            imageParameter = new OwnStickerCameraImageParameter();
        } else {
            cameraId = savedInstanceState.getInt(CAMERA_ID_KEY);
            flashMode = savedInstanceState.getString(FLASH_MODE_KEY);
            imageParameter = savedInstanceState.getParcelable(IMAGE_INFO_KEY);
        }

        flashMode = Camera.Parameters.FLASH_MODE_OFF;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The selected sticker comes only from the arguments, not from the saved state.
            selectedSticker = bundle.getParcelable(SELECTED_STICKER_KEY);
        }

        // eventListener is registered for camera events here and unregistered in onDestroy.
        NotificationCenter3.getInstance().addObserver(this.eventListener, NotificationCenter3.EVENT_CAMERA);
    }

    @Override
    public void onStop() {

        // The camera is released in onStop so other apps can open it; onResume or surfaceCreated
        // reopens it.
        orientationTracker.disable();

        if (camera != null) {
            stopCameraPreview();
            camera.release();
            camera = null;
        }

        // Persists the current flash mode through SaveData.
        SaveData.getInstance().setCameraFlashMode(flashMode);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationCenter3.getInstance().removeObserverForAll(eventListener);

        showHeader();
        NotificationCenter3.getInstance().removeObserver(eventListener, NotificationCenter3.EVENT_CAMERA);

        // Evicts each sticker's default image, as a file URI, from the in-memory bitmap cache,
        // logging the cache count and size in megabytes before each eviction.
        if (stickerList != null && stickerList.size() > 0) {
            for (int i = 0; i < stickerList.size(); i++) {
                String urlLocalMask = "file://" + stickerList.get(i).getImageDefault();
                long cacheCount = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
                long size = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes() / MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes);
                ZippiLog.i(String.format(Locale.getDefault(), "======> OwnStickerCameraFragment - onDestroy - url: %s, count: %d, size: %s MB", urlLocalMask, cacheCount, size));
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(urlLocalMask));
            }
            System.gc();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled gallery pick, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1002 is the request code used when the gallery is opened in onClick.
            case 1002:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // A missing path yields an empty string, and an empty path skips the template
                // preview.
                pickedImagePath = data.getExtras().getString("key_path_file_image", "");

                // The arguments follow the same positions as in onPictureTaken, with zero offsets,
                // scale 1, margin 0 and a true flag. The call happens only when the sticker list
                // is loaded.
                if (mBaseActivity != null && mBaseActivity instanceof OwnStickerActivity && !TextUtils.isEmpty(pickedImagePath)) {
                    if (stickerList != null && stickerList.size() > 0) {
                        ((OwnStickerActivity) mBaseActivity).startTemplatePreviewFragment(selectedSticker, stickerList, pickedImagePath, 0, 0, 1, 0, true);

                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the three values that onCreate reads back on recreation.
        outState.putInt(CAMERA_ID_KEY, cameraId);
        outState.putString(FLASH_MODE_KEY, flashMode);
        outState.putParcelable(IMAGE_INFO_KEY, imageParameter);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_gallery: {
                Intent i = new Intent(getActivity(), VodiGalleryActivity.class);
                i.putExtra("key_image_crop_open_gallery", false);
                i.putExtra("key_sigle_choose_image", true);
                // The gallery is opened for a single image without cropping; its result comes back
                // to onFragmentResult as 1002.
                startActivityForResult(i, 1002);
            }
            break;
            case R.id.img_capture:
                capturePhoto();
                break;
            case R.id.view_flash_mode:
                // Cycles auto to on, on to off, and off to auto. Any other value stays as it is,
                // but the parameters are still reapplied.
                if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                } else if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                } else if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                }
                configureCameraParameters();
                break;
            case R.id.img_swap_camera:
                // From the front camera it switches to back id 0. From any other id it picks the
                // front camera if the device has one, otherwise back again.
                this.cameraId = (cameraId == CameraInfo.CAMERA_FACING_FRONT) ? getBackCameraId() : findFrontOrBackCameraId();
                restartCamera();
                break;
        }
    }

    @Override
    public void onStickerSelected(OwnStickerObject sticker, int position) {
        // A null selection is ignored, so the previous sticker and previews stay.
        if (sticker != null) {
            this.selectedSticker = sticker;
            loadSelectedStickerPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored for startCameraPreview. The camera is opened only if onResume has
        // not already opened it.
        this.surfaceHolder = holder;
        if (camera == null) {
            openCamera(cameraId);
        }
        if (camera != null) {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int idx, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * This JPEG callback runs after capturePhoto; takePicture stops the preview, so the preview
     * must be started again here.
     */
    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        try {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The rotation comes from the orientation frozen at the tap, for example 180 for a
            // back camera with sensor 90 held at 90.
            int rotation = computeRotation(info);
            // start the template preview fragment

            if (mBaseActivity != null && mBaseActivity instanceof OwnStickerActivity && stickerList != null && stickerList.size() > 0) {
                // The JPEG is cached rotated, with the front-camera flag passed along. The zoom
                // view's vertical offset is shifted by the top margin, so it is relative to the
                // square preview and not to the whole zoom view.
                String rotatedImagePath = BitmapHelper.cacheJpeg(bytes, rotation, "tmp_capture_sticker", mBaseActivity, (info.facing == CameraInfo.CAMERA_FACING_FRONT));
                ((OwnStickerActivity) mBaseActivity).startTemplatePreviewFragment(selectedSticker, stickerList, rotatedImagePath, zoomImageView.getMoveX(), zoomImageView.getMoveY() - computePreviewTopMargin(), zoomImageView.getScaleFactor(), computePreviewTopMargin(), false);
            }
            // The preview restarts, re-enabling capture, even when the template preview is not started.
            startCameraPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled here because onStop disables the tracker.
        orientationTracker.enable();
        // This reopens the camera released in onStop. On the first resume the camera may still be
        // null, and surfaceCreated then opens it.
        if (camera == null) {
            restartCamera();
        }

        // Each resume refreshes the sticker list, the selected sticker preview and the latest
        // gallery thumbnail.
        refreshStickerList();
        loadSelectedStickerPreview();
        loadLatestGalleryImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the path after a pause means a later camera open failure shows the error alert
        // again.
        pickedImagePath = null;
    }

    // endregion

    // region Properties

    public boolean captureEnabled = false;
    /**
     * Set from the gallery result and cleared in onPause; while it is non-empty, openCamera shows
     * no error alert.
     */
    public String pickedImagePath;

    // endregion

    // region UI Components

    public View toolbarView;
    public PixelatedSimpleDraweeView galleryThumb;
    public OwnStickerCameraPreview cameraPreview;
    public PixelatedSimpleDraweeView imagePreview;
    public ZoomMoveImageView zoomImageView;
    public SurfaceHolder surfaceHolder;
    /**
     * Height of the camera tools area, also subtracted from the screen height in previewHeight.
     */
    public final int headerHeight = MetricUtils.dpFToPx(113.333336f);
    /**
     * Height of the bottom cover view, also subtracted in computePreviewTopMargin.
     */
    public final int bottomCoverHeight = MetricUtils.dpToPx(90);

    // endregion

    // region Sticker

    public RecyclerView stickerRecycler;
    public OwnStickerAdapter stickerAdapter;
    public ArrayList<OwnStickerObject> stickerList;
    public OwnStickerObject selectedSticker;

    // endregion

    // region Accessors

    public static OwnStickerCameraPreview getCameraPreview(OwnStickerCameraFragment obj){
        return obj.cameraPreview;
    }

    public static OwnStickerCameraImageParameter getImageParameter(OwnStickerCameraFragment obj) {
        return obj.imageParameter;
    }

    /**
     * These static accessors let other classes read these fields and call showStickerList, which
     * is private.
     */
    public static void displayStickerList(OwnStickerCameraFragment obj) {
        obj.showStickerList();
    }

    public static Handler getUiHandler(OwnStickerCameraFragment obj) {
        return obj.mUIHandler;
    }

    public static ArrayList setStickerList(OwnStickerCameraFragment obj, ArrayList stickers) {
        obj.stickerList = stickers;
        return stickers;
    }

    // endregion

    // region Orientation

    private static class OrientationTracker extends OrientationEventListener {

        /**
         * Latest sensor reading rounded to 0, 90, 180 or 270, updated on every orientation event.
         */
        public int rawOrientation;
        /**
         * Value of rawOrientation copied at the last capture tap; computeRotation reads only this
         * one.
         */
        public int lastOrientation;

        public OrientationTracker(Context ctxt) {
            super(ctxt, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN, reported when the device lies flat, is skipped, so the last
            // known quadrant is kept.
            if (orientation != ORIENTATION_UNKNOWN) {
                rawOrientation = mapOrientation(orientation);
            }
        }

        private int mapOrientation(int orientation) {
            // Rounds to the nearest quadrant: 350 and 30 give 0, 100 gives 90, 200 gives 180, 300
            // gives 270.
            if (orientation > 315 || orientation <= 45) {
                return 0;
            }
            if (orientation > 45 && orientation <= 135) {
                return 90;
            }
            if (orientation > 135 && orientation <= 225) {
                return 180;
            }
            if (orientation > 225 && orientation <= 315) {
                return 270;
            }

            // Reached only for values outside 0 to 359, since the four ranges above cover that
            // whole span.
            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }

        /**
         * Returns the snapshot taken at the tap.
         */
        public int currentRotation() {
            return lastOrientation;
        }

        /**
         * Called by capturePhoto just before takePicture, so the later rotation reflects the
         * moment of the tap.
         */
        public void snapshotOrientation() {
            lastOrientation = rawOrientation;
        }
    }

    /**
     * Created in onAttachContext, enabled in initView and onResume, and disabled in onStop.
     */
    public OrientationTracker orientationTracker;

    // endregion

    // region Notification Listener

    public final NotificationCenter3.NotificationObserver eventListener = new ResultNotificationListener(this);

    // endregion
}
