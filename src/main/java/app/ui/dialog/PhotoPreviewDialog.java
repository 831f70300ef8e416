/*
 * Shows a photo from a URL in a borderless, transparent dialog whose window covers the whole
 * device screen, with the photo view sized to 80% of it and a ripple animation bound alongside.
 * The URL travels through the fragment arguments from newInstance into onCreateView, where
 * bindViews sizes the views and attaches click handlers; onStart then sizes the window and
 * onResume starts the image load. Tapping the photo or the surrounding layout hides the dialog.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.rippleview.RippleView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import io.miltec.vodi.R;

/**
 * Dialog that previews a photo message.
 */
public class PhotoPreviewDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Fraction of the device width and height given to the photo view and to the requested image
     * size, e.g. 1080 × 1920 becomes 864 × 1536.
     */
    public static final float SCALE_RATIO = 0.8f;
	public PixelatedSimpleDraweeView mPhotoView;
	public RippleView mRippleView;
	/**
	 * Empty until read from the arguments; an empty value means onResume loads nothing.
	 */
	public String mImageUrl;
	public int mWidthOffset = 0;
	public int mHeightOffset = 0;
	public View mDismissView;
	public View mLoadingView;

	/**
	 * PhotoPreviewDialog class constructor
	 */
	public PhotoPreviewDialog() {
		tag = PhotoPreviewDialog.class.getName();
	}

	public static PixelatedSimpleDraweeView getPhotoView(PhotoPreviewDialog dialog) {
		return dialog.mPhotoView;
	}

	public static View getLoadingView(PhotoPreviewDialog dialog) {
		return dialog.mLoadingView;
	}

	private void applySizeToDevice() {
        // The window takes the full device size, while the photo keeps the 80% size set in
        // bindViews.
        int w = (int) ((float) SaveData.getInstance()
                .getDeviceWidth());
        int h = (int) ((float) SaveData.getInstance()
                .getDeviceHeight());
        setDialogLayout(w, h);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_image_id:
			case R.id.common_message_photo_lay_id:
				// Hiding goes through the base class and happens only when the host is a
				// BaseActivityWithApplication; otherwise the tap is ignored.
				if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
					hideFromActivity((BaseActivityWithApplication) getActivity());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fadeAnimation = true;
	}

	/**
	 * Initialize UI components
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View layout =
		        inflater.inflate(R.layout.common_message_photo_lay, container, false);

		// Title removal is done here because a window feature has to be requested before the
		// dialog's content is set.
		if (getDialog() != null && getDialog().getWindow() != null) {
			if (getActivity() != null) {
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
		}

		final Bundle args = getArguments();
		if (args != null) {
			mImageUrl = args.getString("mImageUrl", "");
		}
		bindViews(layout);        
        return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the click listeners means the views no longer hold a reference to this dialog
		// after it is destroyed.
		if (mPhotoView != null)
			mPhotoView.setOnClickListener(null);
		if (mDismissView != null)
			mDismissView.setOnClickListener(null);
	}

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Stops the ripple that bindViews started, once the view hierarchy is torn down.
            if (mRippleView != null) {
                mRippleView.stopRipple();
            }
        }

	@Override
	public void onResume() {
		super.onResume();
		// The photo is requested again on every resume, at 80% of the device size with
		// CENTER_CROP.
		if (!TextUtils.isEmpty(mImageUrl))
			loadPhoto((int) (SaveData.getInstance().getDeviceWidth() * SCALE_RATIO),
                    (int) (SaveData.getInstance().getDeviceHeight() * SCALE_RATIO),
                    ScalingUtils.ScaleType.CENTER_CROP);
	}

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the transparent background and full-screen size are reapplied
        // whenever the dialog is started again.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (getActivity() != null) {
                final ColorDrawable colorDrawable =
                        new ColorDrawable(Color.TRANSPARENT);
                getDialog().getWindow().setBackgroundDrawable(colorDrawable);
                applySizeToDevice();
            }
        }
    }
	/**
	 * set dialog layout params
	 * 
	 * @param w
	 *            {@link Integer} new width of dialog
	 * @param h
	 *            {@link Integer} new height of dialog
	 */
    private void setDialogLayout(final int w, final int h) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			if (getActivity() != null) {
				getDialog().getWindow().setLayout(w, h);
			}
		}
	}

	/**
	 * Create a new instance of PhotoPreviewDialog class
	 * 
	 * @param imgUrlInStringType
	 *            Url of image to show in dialog
	 * @return new instance of PhotoPreviewDialog class
	 */
	public static PhotoPreviewDialog newInstance(final String imgUrlInStringType) {
		// Keeping the URL in the arguments rather than a field lets onCreateView read it back,
		// also after the fragment is recreated.
		final PhotoPreviewDialog photoPreviewDialog = new PhotoPreviewDialog();
		final Bundle bundle = new Bundle();
		bundle.putString("mImageUrl", imgUrlInStringType);
		photoPreviewDialog.setArguments(bundle);
		return photoPreviewDialog;
	}

	/**
	 * Methods used to bind views
	 * 
	 * @param layout
	 *            {@link View}
	 */
	private void bindViews(final View layout) {
	    mDismissView =
				layout.findViewById(R.id.common_message_photo_lay_id);
		mLoadingView = layout.findViewById(R.id.loading_progress_lay);
		mPhotoView = (PixelatedSimpleDraweeView) layout.findViewById(R.id.common_image_id);
        // The view is fixed to the same 80% size that onResume passes to loadPhoto.
        mPhotoView.getLayoutParams().width =
                (int) (SaveData.getInstance().getDeviceWidth() * SCALE_RATIO);
        mPhotoView.getLayoutParams().height =
                (int) (SaveData.getInstance().getDeviceHeight() * SCALE_RATIO);
		mPhotoView.setOnClickListener(this);
		mDismissView.setOnClickListener(this);
		mRippleView = (RippleView) layout.findViewById(R.id.ripple);
        // The chained assignment makes the ripple a square of 100 dp on each side.
        mRippleView.getLayoutParams().width =
                mRippleView.getLayoutParams().height = MetricUtils.dpFToPx(100.0F);
		// Starting only when stopped leaves an already running animation alone.
		if (mRippleView.isStopped())
		    mRippleView.startRipple();
	}

	/**
	 * Load photo
	 * 
	 * @param oriWidth
	 *            {@link Integer} requested width of photo, 800 if not positive
	 * @param oriHeight
	 *            {@link Integer} requested height of photo, 800 if not positive
	 * @param type
	 *            {@link ScalingUtils.ScaleType} The scale type of photo
	 */
	private void loadPhoto(final int oriWidth, final int oriHeight, ScalingUtils.ScaleType type) {
            // Non-positive sizes fall back to 800, e.g. a device width read as 0 gives a requested
            // width of 800.
            int width = oriWidth > 0 ? oriWidth : 800;
            int height = oriHeight > 0 ? oriHeight : 800;
		try {
			final ScalingUtils.ScaleType defaultType = ScalingUtils.ScaleType.CENTER_INSIDE;
			final GenericDraweeHierarchyBuilder builder =
			        new GenericDraweeHierarchyBuilder(getResources())
			                .setFadeDuration(300);
                        // A null scale type falls back to CENTER_INSIDE; the one type then applies
                        // to the failure image, the placeholder and the loaded image alike.
                        if (null == type) {
                            type = defaultType;
                        }
			builder.setFailureImageScaleType(type);
			builder.setPlaceholderImageScaleType(type);
			builder.setActualImageScaleType(type);
			final GenericDraweeHierarchy hierarchy = builder.build();
            final PhotoLoadListener loader = new PhotoLoadListener(this, height, width);
			mPhotoView.setHierarchy(hierarchy);
			mPhotoView.setImageURI(Uri.parse(mImageUrl), width, height, loader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
