/*
 * Lets the user preview the images in the zoom view inside a chosen sticker template and render
 * the result as a PNG or an animated GIF. The fragment arguments supply the selected sticker, the
 * template list for the horizontal picker and the image position values. initView sizes the zoom
 * container and sticker view from screen metrics, and onViewCreated fills the picker and draws the
 * preview and mask. Picking a template replaces selectedSticker and redraws the preview. Both the
 * save and send buttons go through saveSticker, which picks the single-image or animated pipeline
 * by the template's image count; within this class createAndSave only selects the progress
 * message.
 */
package app.ui;

import app.ui.adapter.OwnStickerAdapter;
import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.image.ImageProcessor;
import app.ui.dialog.ProgressBarDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.image.cache.ImageFetcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.multitouch.PhotoSortView;
import com.valretia.zippie.views.recycleritemdecoration.OwnStickerDividerItemDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OwnStickerTemplateReviewFragment extends BaseFragment
		implements OwnStickerAdapter.OnStickerSelectedListener, View.OnClickListener {
	public static final String TAG = "Wn";
	/**
	 * Pixel heights applied to bottom_view and cover_bottom_view in initView; containerHeight and
	 * computeMaskOffset are both derived from them.
	 */
	public final int bottomHeight = MetricUtils.dpToPx(82);
	public final int coverHeight = MetricUtils.dpToPx(90);
	public ImageViewRecyclable backgroundImage;
	public PixelatedSimpleDraweeView stickerImage;
	public PhotoSortView zoomView;
	public View saveButtonView;
	public VodiTextView sendButton;
	public RecyclerView templateRecyclerView;
	public OwnStickerAdapter stickerAdapter;
	public OwnStickerObject selectedSticker;
	public ArrayList<OwnStickerObject> stickerList;
	public PhotoSortView.Img zoomImage;
	public String bitmapByteArray;
	public boolean createAndSave;
	public boolean saved;
	public ProgressBarDialog progressDialog;
	public int containerHeight;
	/**
	 * Fixed file in the external storage root, so each animated render overwrites the previous GIF
	 * at this path.
	 */
	public String gifOutputPath = Environment.getExternalStorageDirectory() + "/gifOut.gif";
	/**
	 * Defaults are the identity placement (no move, scale 1, no padding); initView overwrites them
	 * from the arguments, and within this class they are read only through the static accessors.
	 */
	public float moveX = 0.f, moveY = 0.f, scale = 1.f, padding = 0.f;
	public boolean isFromGallery = false;
	public static final String KEY_BITMAP_MOVE_X = "BITMAP_MOVE_X_KEY", KEY_BITMAP_MOVE_Y = "BITMAP_MOVE_Y_KEY";
	public static final String KEY_BITMAP_SCALE = "BITMAP_SCALE_KEY", KEY_STICKER_PADDING = "STICKER_PADDING_KEY";
	public static final String KEY_IS_FROM_GALLERY = "IS_FROM_GALLERY_KEY";
	/**
	 * Fixed PNG target for the single-image pipeline; like gifOutputPath it is overwritten on
	 * every run.
	 */
	public String pngOutputPath = Environment.getExternalStorageDirectory() + "/output12.png";
	public static final String KEY_BITMAP_BYTE_ARRAY = "bitmap_byte_array";

	/**
	 * Started on a new background thread from onResume whenever zoomImage has no drawable.
	 */
	public Runnable loadBitmapTask = new ScreenBitmapRunnable(this);

	/**
	 * Vertical gap that centres a screen-width square in the area left after the cover strip,
	 * clamped to zero when the container is too short.
	 */
	private float computeMaskOffset() {
		// The subtraction and halving are integer arithmetic, so an odd difference drops its half
		// pixel before becoming a float; with containerHeight 1400, coverHeight 270 and screen
		// width 1080 this gives (1400 - 270 - 1080) / 2 = 25.
		float res = (containerHeight - coverHeight - MetricUtils.getScreenWidth()) / 2;

		return res > 0 ? res : 0.f;
	}

	/**
	 * Scales a padding value by the ratio of mask offset to screen width; with offset 25, padding
	 * 600 and width 1080 the result is 25 * 600 / 1080 ≈ 13.9. Negative results are clamped to
	 * zero.
	 */
	private float toScaledPadding(int padding) {
		float res = computeMaskOffset() * padding / MetricUtils.getScreenWidth();
		return res >= 0 ? res : 0.f;
	}

	private void setupToolbar() {
		// Without the hosting activity no header can be built, so the toolbar is left untouched.
		if (mBaseActivity == null) {
			return;
		}

		hideMainHeader(false);
		ViewGroup headerLayout = getViewGroup();

		setTitleToolbar(getResources().getString(R.string.own_sticker_preview_template_title_str), 0f);
		saveButtonView = createActionRightView(R.layout.common_save_button_lay);
		saveButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before saveSticker so the progress dialog shows the create-and-save message
				// instead of the send message.
				createAndSave = true;
				try {
					saveSticker();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		VodiTextView btnSave = (VodiTextView) saveButtonView.findViewById(R.id.common_button_save_tv_id);
		// Clears every compound drawable so the shared save button layout shows text only.
		btnSave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		headerLayout.addView(saveButtonView);
		setActionRightToolBar(headerLayout);
	}

	public final NotificationCenter3.NotificationObserver eventListener = new ImageLoadNotificationListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for OWN_STICKER_EVENT for the whole fragment lifetime; onDestroy removes it
		// again.
		NotificationCenter3.getInstance().addObserver(eventListener, NotificationCenter3.OWN_STICKER_EVENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter3.getInstance().removeObserverForAll(eventListener);
		NotificationCenter3.getInstance().removeObserver(eventListener, NotificationCenter3.OWN_STICKER_EVENT);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setupToolbar();
		// All values fall back to their defaults when no arguments are given; selectedSticker and
		// stickerList then stay null and the preview and picker stay empty.
		Bundle extras = getArguments();
		if (extras != null) {
			selectedSticker = extras.getParcelable("OWN_STICKER_SELECTED_KEY");
			stickerList = extras.getParcelableArrayList("ARRAY_OWN_STICKER_KEY");
			bitmapByteArray = extras.getString(KEY_BITMAP_BYTE_ARRAY);
			moveX = extras.getFloat(KEY_BITMAP_MOVE_X, 0.f);
			moveY = extras.getFloat(KEY_BITMAP_MOVE_Y, 0.f);
			scale = extras.getFloat(KEY_BITMAP_SCALE, 1.0f);
			isFromGallery = extras.getBoolean(KEY_IS_FROM_GALLERY, false);
			padding = extras.getFloat(KEY_STICKER_PADDING, 0.f);
		}

		// Height left for the zoom area after the bottom bar, status bar and toolbar; for example
		// 1920 - (246 + 72 + 168) = 1434.
		containerHeight = MetricUtils.getScreenHeight()
				- (bottomHeight + Utils.getStatusBarHeight() + Utils.getToolbarHeight());

		View mView = view;
		mView.findViewById(R.id.bottom_view).getLayoutParams().height = bottomHeight;
		mView.findViewById(R.id.cover_bottom_view).getLayoutParams().height = coverHeight;
		templateRecyclerView = (RecyclerView) view.findViewById(R.id.own_sticker_recycler_view);

		RecyclerView.LayoutManager mLayoutManager = null;
		mLayoutManager = new VodiLinearLayoutManager(mBaseActivity, VodiLinearLayoutManager.HORIZONTAL, false);
		templateRecyclerView.setLayoutManager(mLayoutManager);
		templateRecyclerView.addItemDecoration(new OwnStickerDividerItemDecoration(MetricUtils.dpToPx(8)));

		FrameLayout zoomViewContainer = (FrameLayout) view.findViewById(R.id.zoom_view_container);
		zoomViewContainer.getLayoutParams().width = MetricUtils.getScreenWidth();
		zoomViewContainer.getLayoutParams().height = containerHeight;

		stickerImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.sticker);
		backgroundImage = (ImageViewRecyclable) view.findViewById(R.id.zoom_view_container_background);
		zoomView = (PhotoSortView) view.findViewById(R.id.zoom_view);
		sendButton = (VodiTextView) view.findViewById(R.id.send_btn_id);
		sendButton.setOnClickListener(this);

		// The sticker view is a screen-width square pushed down by the same offset that
		// loadPreviewImages passes to the mask bitmap, so the two line up.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stickerImage.getLayoutParams();
		lp.topMargin = (int) computeMaskOffset();
		lp.width = lp.height = MetricUtils.getScreenWidth();

		// Built after containerHeight is known, because the image is sized to the full zoom
		// container.
		zoomImage = zoomView.new Img(bitmapByteArray, MetricUtils.getScreenWidth(), containerHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn_id:
			createAndSave = false;
			try {
				saveSticker();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One template image selects the PNG pipeline and more than one selects the animated GIF
	 * pipeline; a null sticker, null image list or empty list does nothing.
	 */
	private void saveSticker() throws IOException {
		if (selectedSticker != null && selectedSticker.getImages() != null) {
			if (selectedSticker.getImages().size() == 1) {
				generateAndSend(selectedSticker, pngOutputPath, zoomView);
			} else if (selectedSticker.getImages().size() > 1) {
				generateAndSave(selectedSticker, gifOutputPath, zoomView);
			}
		}
	}

	/**
	 * Writes the bitmap as PNG (the quality argument has no effect for PNG) and returns the given
	 * path whether or not the write succeeded.
	 */
	public static String saveBitmapToFile(String pOutputPath, Bitmap bitmap) {
		//save to disk folder
		String outputPath = pOutputPath;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputPath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				// The bitmap is recycled in every case, so callers must not use it after this
				// returns; close and recycle errors are swallowed.
				bitmap.recycle();
			} catch (Throwable t) {
			}
		}

		return outputPath;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads the zoom image only when it has no drawable, so a resume with a loaded image
		// starts no thread.
		if (zoomImage.getDrawable() == null) {
			new Thread(loadBitmapTask).start();
		}

		// mWaitingPop comes from BaseFragment; when set, resuming immediately triggers a back
		// press on the activity.
		if (mWaitingPop) {
			Activity act = getActivity();
			if (act != null) {
				act.onBackPressed();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// Zoom images are unloaded before the base pause runs; the drawable check in onResume
		// decides whether they are loaded again.
		zoomView.unloadImages();
		super.onPause();
	}

	/**
	 * Redraws the preview for selectedSticker; a null sticker leaves both views as they were.
	 */
	private void loadPreviewImages() {
		if (selectedSticker != null) {
			if (selectedSticker.getImages() != null && selectedSticker.getImages().size() > 0) {
				// Only the last image of the template is shown, fitted into a screen-width square.
				Utils.loadImage(getActivity(), false, false, false, 0f, 0,
						selectedSticker.getImages().get(selectedSticker.getImages().size() - 1),
						MetricUtils.getScreenWidth(), MetricUtils.getScreenWidth(), stickerImage, null,
						ScalingUtils.ScaleType.FIT_CENTER);
			}

			// The mask bitmap covers the whole zoom container and uses the same vertical offset as
			// the sticker view; without a mask image the background is cleared so the previous
			// template's mask does not remain.
			if (!TextUtils.isEmpty(selectedSticker.getMaskImage())) {
				Bitmap bitmapMask = BitmapUtil
						.createMaskBitmapByColor(MetricUtils.getScreenWidth(), containerHeight,
								selectedSticker.getMaskImage(), MetricUtils.getScreenWidth(),
								MetricUtils.getScreenWidth(),
								ContextCompat.getColor(getActivity(), R.color.common_button_black_col), 178,
								computeMaskOffset());
				backgroundImage.setImageBitmap(bitmapMask);
			}else{
				backgroundImage.setImageBitmap(null);
			}
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.own_sticker_template_review_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both steps use views that initView binds.
		populateStickers();
		loadPreviewImages();
	}

	private void populateStickers() {
		// The adapter is created once and reused, so repeated calls only rebind it and refresh its
		// data.
		if (stickerAdapter == null) {
			stickerAdapter = new OwnStickerAdapter(mBaseActivity);
			stickerAdapter.setSelectionListener(this);
		}

		stickerAdapter.setSelectedSticker(selectedSticker);
		templateRecyclerView.setAdapter(stickerAdapter);
		if (stickerList != null) {
			stickerAdapter.setStickers(stickerList);

			if (selectedSticker != null) {
				// Falls back to the first item when no entry matches selectedSticker.
				int pos = 0;
				for (int i = 0; i < stickerList.size(); i++) {
					if (selectedSticker.isSameSticker(stickerList.get(i))) {
						pos = i;
						break;
					}
				}
				templateRecyclerView.scrollToPosition(pos);
			}
		}
	}

	@Override
	public void onStickerSelected(OwnStickerObject sticker, int position) {
		// A null selection is ignored and keeps the current preview.
		if (sticker != null) {
			selectedSticker = sticker;
			loadPreviewImages();
		}
	}

	/**
	 * Single-image pipeline: renders the zoom view images to a temp file, clips them with the
	 * template mask, merges them onto the first template image and saves to outputPath. The send
	 * button stays disabled until the unshown subscriber or onStickerFailed acts.
	 */
	public void generateAndSend(final OwnStickerObject sticker, final String outputPath, final PhotoSortView v) {
		String message = createAndSave ? mBaseActivity.getString(R.string.own_sticker_templete_create_and_save_sticker_str)
				: mBaseActivity.getString(R.string.own_sticker_templete_save_and_send_sticker_str);
		progressDialog = ProgressBarDialog
				.newInstance(mBaseActivity.getString(R.string.own_sticker_templete_wait_str), message);
		progressDialog.setDialogCancelable(false);
		// The dialog opens at 20 percent and cannot be dismissed by the user.
		ProgressBarDialog.setProgress(progressDialog, 20);
		progressDialog.showFromActivity(mBaseActivity);
		sendButton.setEnabled(false);

		// The temp file from an earlier run is deleted before rendering writes a new one; a failed
		// delete is only logged.
		final String faceTempFileLocalPath = ImageFetcher.getImageCacheDir() + "/temp_face.png";
		try {
			FileUtils.deleteDirectory(new File(faceTempFileLocalPath));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The mask's real pixel size is passed to the renderer along with the zoom view size.
		int maskWidth = BitmapHelper.readImageWidth(sticker.getMaskImage());
		int maskHeight = BitmapHelper.readImageHeight(sticker.getMaskImage());
		ImageProcessor.getInstance()
				.renderFaceImage(v.getWidth(), v.getHeight(), v.getImages(), maskWidth, maskHeight, faceTempFileLocalPath)
				.map(new Func1<String, Bitmap>() {
					@Override
					public Bitmap call(String s) {
						return ImageProcessor.getInstance()
								.clipWithMask(s, sticker.getMaskImage(), toScaledPadding(600));
					}
				})
				.map(new Func1<Bitmap, Bitmap>() {
					@Override
					public Bitmap call(Bitmap bitmap) {
						// The clipped bitmap is merged onto the first template image, the only one
						// in this pipeline.
						return ImageProcessor.getInstance().mergeWithTemplate(sticker.getImages().get(0), bitmap);
					}
				})
				.map(new BitmapSaveFunction(outputPath))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber(this));
	}

	/**
	 * Animated pipeline: renders the zoom view images to the same temp file, then builds an
	 * animated sticker at outputPath from it and the template. The progress dialog is shown with
	 * no progress value set.
	 */
	public void generateAndSave(final OwnStickerObject sticker, final String outputPath, final PhotoSortView v) {
		sendButton.setEnabled(false);
		String create = createAndSave ? mBaseActivity.getString(R.string.own_sticker_templete_create_and_save_str) :
				mBaseActivity.getString(R.string.own_sticker_templete_save_and_send_str);
		progressDialog = ProgressBarDialog.newInstance(mBaseActivity.getString(R.string.own_sticker_templete_wait_str), create);
		progressDialog.setDialogCancelable(false);
		progressDialog.showFromActivity(mBaseActivity);

		final String faceTempFileLocalPath = ImageFetcher.getImageCacheDir() + "/temp_face.png";
		try {
			FileUtils.deleteDirectory(new File(faceTempFileLocalPath));
		} catch (IOException e) {
			e.printStackTrace();
		}

		int maskWidth = BitmapHelper.readImageWidth(sticker.getMaskImage());
		int maskHeight = BitmapHelper.readImageHeight(sticker.getMaskImage());
		ImageProcessor.getInstance()
				.renderFaceImage(v.getWidth(), v.getHeight(), v.getImages(), maskWidth, maskHeight, faceTempFileLocalPath)
				.map(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String s) {
						return ImageProcessor.getInstance()
								.createAnimatedSticker(s, sticker.getMaskImage(), sticker,
										outputPath, toScaledPadding(600));
					}
				})
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<Observable<String>>() {
					@Override
					public void call(Observable<String> observable) {
						// Moves the inner result onto the main thread before touching views.
						observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
							@Override
							public void call(String path) {
								// On success the send button stays disabled and saved is set, then
								// the media API is asked to save the GIF.
								sendButton.setEnabled(false);
								saved = true;
								// Passes the gifOutputPath field rather than the outputPath
								// parameter; the two are equal when called from saveSticker.
								SdkRegistry.getInstance().getMedia().requestSaveTemplateOwnStickers(null, gifOutputPath, true);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable e) {
								onStickerFailed(e);
							}
						});
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(final Throwable e) {
						// Outer errors arrive on an io thread, so they are posted to the UI
						// handler before views are touched.
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								onStickerFailed(e);
							}
						});
					}
				});
	}

	/**
	 * Touches views, so it has to run on the main thread; both callers deliver there. It closes
	 * the dialog if one exists and re-enables send so the user can retry.
	 */
	private void onStickerFailed(Throwable e) {
		e.printStackTrace();
		if (progressDialog != null) {
			progressDialog.dismissProgress();
			progressDialog.hideFromActivity(mBaseActivity);
		}
		sendButton.setEnabled(true);
	}

	/**
	 * Static accessors that read and write this fragment's fields and call saveSticker from
	 * outside the class.
	 */
	public static String getBitmapByteArray(OwnStickerTemplateReviewFragment fragment) {
		return fragment.bitmapByteArray;
	}

	public static int getContainerHeight(OwnStickerTemplateReviewFragment fragment) {
		return fragment.containerHeight;
	}

	public static ProgressBarDialog getProgressDialog(OwnStickerTemplateReviewFragment fragment) {
		return fragment.progressDialog;
	}

	public static View getSaveButtonView(OwnStickerTemplateReviewFragment fragment) {
		return fragment.saveButtonView;
	}

	public static OwnStickerObject getSelectedSticker(OwnStickerTemplateReviewFragment fragment) {
		return fragment.selectedSticker;
	}

	public static VodiTextView getSendButton(OwnStickerTemplateReviewFragment fragment) {
		return fragment.sendButton;
	}

	public static Handler getUiHandler(OwnStickerTemplateReviewFragment fragment) {
		return fragment.mUIHandler;
	}

	public static PhotoSortView.Img getZoomImage(OwnStickerTemplateReviewFragment fragment) {
		return fragment.zoomImage;
	}

	public static boolean isCreateAndSave(OwnStickerTemplateReviewFragment fragment) {
		return fragment.createAndSave;
	}

	public static boolean isSaved(OwnStickerTemplateReviewFragment fragment) {
		return fragment.saved;
	}

	public static void setCreateAndSave(OwnStickerTemplateReviewFragment fragment, boolean value) {
		fragment.createAndSave = value;
	}

	public static void setSaved(OwnStickerTemplateReviewFragment fragment, boolean value) {
		fragment.saved = value;
	}

	public static void invokeSaveSticker(OwnStickerTemplateReviewFragment fragment) throws IOException {
		fragment.saveSticker();
	}

	public static float getScale(OwnStickerTemplateReviewFragment fragment) {
		return fragment.scale;
	}

	public static float getMoveX(OwnStickerTemplateReviewFragment fragment) {
		return fragment.moveX;
	}

	public static float getMoveY(OwnStickerTemplateReviewFragment fragment) {
		return fragment.moveY;
	}

	public static PhotoSortView getZoomView(OwnStickerTemplateReviewFragment fragment) {
		return fragment.zoomView;
	}

	public static boolean isFromGallery(OwnStickerTemplateReviewFragment fragment) {
		return fragment.isFromGallery;
	}

	/**
	 * Truncates the float padding towards zero, so 12.9 becomes 12.
	 */
	public static int getPadding(OwnStickerTemplateReviewFragment fragment) {
		return (int) fragment.padding;
	}

	/**
	 * Same truncation applied to the offset from computeMaskOffset.
	 */
	public static int getMaskOffset(OwnStickerTemplateReviewFragment fragment) {
		return (int) fragment.computeMaskOffset();
	}
}
