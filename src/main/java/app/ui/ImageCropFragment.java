/*
 * Shows a uCrop crop view for the image whose path arrives in the fragment arguments. The user can
 * rotate the image in 90-degree steps and crop it to a fixed 1.25 width-to-height frame. Tapping
 * Done saves a JPEG to the external cache and reports its path to resultCallback. onCreate reads
 * the path, then initView sets up the header, configures the crop view and loads the image. The
 * load must come last because it uses cropImageView. Back taps go to the hosting activity through
 * navigationCallback.
 */
package app.ui;

import app.ui.callback.CropResultListener;
import app.ui.callback.FragmentActionListener;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import io.miltec.vodi.R;

import java.io.File;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    public static final int ROTATE_ANGLE = 90;
    public static final int COMPRESS_QUALITY = 90;
    public static final float ASPECT_RATIO = 1.25f;
    public static final String CROPPED_FILE_NAME = "cropped_file.jpg";
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Converted once, when the class loads; the overlay uses it as the frame stroke width and,
     * halved, as its side padding.
     */
    public static final int FRAME_STROKE_WIDTH = MetricUtils.dpToPx(5);
    /**
     * Empty until onCreate copies the CROP_AVATAR_FILE_PATH argument; getString returns null when
     * that key is absent, and loadSourceImage then fails inside its try.
     */
    public String avatarFilePath = "";
    public FragmentActionListener navigationCallback;
    public UCropView cropView;
    public GestureCropImageView cropImageView;
    public CropResultListener resultCallback;

    private void setupHeader() {
        View header = mLayoutView.findViewById(R.id.header);
        header.getLayoutParams().height = Utils.getHeaderHeight();
        VodiTextView textView = mLayoutView.findViewById(R.id.common_header_profile_back_tv_id);
        textView.setText(getResources().getString(R.string.common_edit_photo_str));
        VodiTextView rightTextView = (VodiTextView) header.findViewById(R.id.header_right_text_id);
        rightTextView.setText(getResources().getString(R.string.common_done_str));
        mLayoutView.findViewById(R.id.header).findViewById(R.id.header_right_id).setOnClickListener(this);
        mLayoutView.findViewById(R.id.header).findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
    }

    /**
     * Registered on the crop image view in setupCropView; every callback is empty, so load,
     * failure, rotate and scale events cause no action here.
     */
    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onLoadComplete() {
        }

        @Override
        public void onLoadFailure(Exception e) {
        }

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }
    };

    /**
     * Sets the source and destination URIs; the destination is the cache file that
     * saveCroppedImage later writes. Any exception, such as new File(null) from a missing path,
     * finishes the hosting activity.
     */
    private void loadSourceImage() {
        try {
            final Uri sourceUri = Uri.fromFile(new File(avatarFilePath));
            final Uri destinationUri = Uri.fromFile(new File(getActivity().getExternalCacheDir(), CROPPED_FILE_NAME));
            cropImageView.setImageUri(sourceUri, destinationUri);
        } catch (final Exception e) {
            getActivity().finish();
        }
    }

    private void setupCropView(View root) {
        cropView = root.findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        OverlayView overlayView = cropView.getOverlayView();
        // Pads the overlay left and right by half the stroke width; integer division drops the
        // remainder, so a 15 px stroke gives 7 px on each side.
        overlayView.setPadding(FRAME_STROKE_WIDTH / 2, 0, FRAME_STROKE_WIDTH / 2, 0);
        // Zero rows and zero columns mean no grid lines are drawn inside the crop frame.
        overlayView.setCropGridColumnCount(0);
        overlayView.setCropGridRowCount(0);
        overlayView.setCropFrameStrokeWidth(FRAME_STROKE_WIDTH);
        cropImageView.setPadding(0, 0, 0, 0);
        // Width over height: a crop 500 px wide is 400 px tall.
        cropImageView.setTargetAspectRatio(ASPECT_RATIO);
        cropImageView.setTransformImageListener(transformListener);
        // Each tap adds another 90 degrees to the current rotation.
        root.findViewById(R.id.btn_rotate).setOnClickListener(v -> rotateImage(ROTATE_ANGLE));
    }

    private void rotateImage(int degree) {
        cropImageView.postRotate(degree);
        // Re-fits the image after the rotation so that it still covers the crop bounds.
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Runs after onClick has shown the non-cancelable loading dialog, and both callbacks dismiss
     * it. Only a success reaches resultCallback, with the file path of the saved URI. A failure
     * just closes the dialog and leaves the user on this screen.
     */
    public void saveCroppedImage() {
        cropImageView.cropAndSaveImage(COMPRESS_FORMAT, COMPRESS_QUALITY,
                new BitmapCropCallback() {

                    @Override
                    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        dismissLoadingDialogNotCancel();
                        if (resultCallback != null) {
                            resultCallback.onCropSuccess(resultUri.getPath());
                        }
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        dismissLoadingDialogNotCancel();
                    }
                });
    }

    /**
     * Order matters: setupCropView assigns cropImageView, and loadSourceImage then uses it.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        setupHeader();
        setupCropView(view);
        loadSourceImage();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.crop_rotate_image;
    }

    /**
     * If the activity does not implement FragmentActionListener, the cast throws, the trace is
     * printed and navigationCallback stays null, so back taps do nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.navigationCallback = (FragmentActionListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_profile_back_iv_lay_id:
                if (navigationCallback != null) {
                    navigationCallback.onLeftButtonTap();
                }
                break;
            // The dialog is shown before the crop starts, so either crop callback has a dialog to
            // dismiss.
            case R.id.header_right_id: {
                showLoadingDialogNotCancel();
                saveCroppedImage();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            avatarFilePath = getArguments().getString("CROP_AVATAR_FILE_PATH");
        }
    }

    public void setResultCallback(CropResultListener callback) {
        this.resultCallback = callback;
    }


    /**
     * Static accessors that read the fields of the instance passed in.
     */
    public static CropResultListener getResultCallback(ImageCropFragment fragment) {
        return fragment.resultCallback;
    }

    public static UCropView getCropView(ImageCropFragment fragment) {
        return fragment.cropView;
    }
}
