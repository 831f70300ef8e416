/*
 * Runs a freehand drawing screen: a drawing view, a toolbar with undo, redo, clear, eraser and
 * color actions, a stroke-size slider, and a slide-up palette of ten color circles. initView
 * builds the palette rows, then the header with its send button, then the drawing state; that last
 * step disables the send button the header made. Palette clicks, the slider and the toolbar
 * callbacks update selectedColor or strokeRadius and push them to the toolbar and the drawing
 * view. Sending writes the drawing as a JPEG to external storage and, on success, finishes the
 * activity with the file path as its result.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltaria.helper.SwipeBackActivity;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.enums.DrawMode;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.HandWriteBottomViewV2;
import com.valretia.zippie.views.HandWriteCircularImageView;
import com.valretia.zippie.views.HandWriteColorPaletteView;
import com.valretia.zippie.views.HandWriteDrawingView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;

import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.StorageUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;

public class HandWriteFragment extends BaseFragment implements View.OnClickListener,
		HandWriteBottomViewV2.IOnChangeColorProperties, SeekBar.OnSeekBarChangeListener {

	// Declare public Static Variables
	public static final int PRESET_COUNT = 5;
	/**
	 * The static block adds 3 to this, so defaultColor is the upper preset at index 3.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Final, so it is assigned exactly once, in the static block, after presetColors has been
	 * filled.
	 */
	public static final int defaultColor;
	/**
	 * Indexes 0 to PRESET_COUNT-1 fill the upper palette row, and darkPresetColors fills the lower
	 * row the same way; a missing index would read as 0 from SparseIntArray.get.
	 */
	public static SparseIntArray presetColors = new SparseIntArray();
	public static SparseIntArray darkPresetColors;

	// Declare tools
	public HandWriteBottomViewV2 toolbarView;
	public SeekBar progressBar;
	public HandWriteDrawingView drawingView;

	public HandWriteColorPaletteView colorPalettePanel;

	public LinearLayout lowerColorRow;
	public LinearLayout upperColorRow;

	/**
	 * Both starting values are replaced in setupDrawing: the color by defaultColor and the radius
	 * by 0.
	 */
	public int selectedColor = Color.WHITE;
	public int strokeRadius = 4;
	/**
	 * The palette animation now running, kept so that the next one can cancel it first.
	 */
	public AnimatorSetProxy paletteAnimator;

	@Override
	public int getLayoutResourceId() {
		return R.layout.message_detail_hand_write_lay;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		toolbarView = (HandWriteBottomViewV2) view.findViewById(R.id.toobar);
		toolbarView.setOnChangeColorListener(this);

		progressBar = (SeekBar) view.findViewById(R.id.progressbar);
		progressBar.setOnSeekBarChangeListener(this);

		drawingView = (HandWriteDrawingView) view.findViewById(R.id.message_detail_hand_write_id);
		colorPalettePanel = (HandWriteColorPaletteView) view.findViewById(R.id.color_pallete_panel);
		view.findViewById(R.id.color_pallete_panel).setOnTouchListener(new View.OnTouchListener() {// consume
																	// all
																	// touch
																	// events
																	// ->
																	// prevent
																	// drawing
																	// under
																	// pallete
																	// panel
																	// while
																	// user
																	// choose
																	// a
																	// color
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});

		lowerColorRow = (LinearLayout) view.findViewById(R.id.color_chooser_row_below);
		upperColorRow = (LinearLayout) view.findViewById(R.id.color_chooser_row_above);

		// Order matters: the rows need the palette panel found above, and setupDrawing runs last
		// because it disables the send button that initialMainHeader creates.
		setupColorRows();
		// Stays hidden until the toolbar's color action opens it; setupColorRows has also moved it
		// down by the device height, the position that hiding animates back to.
		colorPalettePanel.setVisibility(View.GONE);

		initialMainHeader();
		setupDrawing();
	}

	/**
	 * Sets up the initial drawing state and tool bar
	 */
	private void setupDrawing() {

		int screenWidth = Utils.getScreenWidth();

		selectedColor = defaultColor;
		// strokeRadius starts at 0, so the drawing view gets width 0 until onProgressChanged sets
		// a new radius.
		strokeRadius = 0;

		toolbarView.updateSelectColor(selectedColor);
		toolbarView.updateSelectStrokeRadius(strokeRadius);
		drawingView.changePaintColor(selectedColor);
		// The drawing view takes a diameter, twice the radius the toolbar shows; onProgressChanged
		// keeps the same rule.
		drawingView.changePaintStrokeWidth(strokeRadius * 2);
		// Undo, redo, clear and eraser start disabled; the DrawChangeListener registered below
		// receives the drawing view's change callbacks.
		toolbarView.enableUndo(false);
		toolbarView.enableRedo(false);
		toolbarView.enableClear(false);
		toolbarView.enableEraser(false);

		// disable save
		disableSaveButton();
		drawingView.setOnDrawObjectChanged(new DrawChangeListener(this));

		updateColorTint(selectedColor);

		// Padding for the two labels and the slider, derived from the palette width used in
		// setupColorRows: a 1080 px screen gives 1080 × 0.92105263 ≈ 994.7, then × 0.046153843 ≈
		// 45.9, halved ≈ 22.96, truncated to 22.
		int topMargin = (int) (screenWidth * 0.92105263f * 0.046153843f / 2.0f);

		mLayoutView.findViewById(R.id.color_tv).setPadding(topMargin, topMargin, topMargin, topMargin);
		mLayoutView.findViewById(R.id.size_tv).setPadding(topMargin, topMargin, topMargin, topMargin);
		// The slider gets 20 extra pixels on each side and double padding above and below: 42 and
		// 44 px with the 22 px example.
		mLayoutView.findViewById(R.id.progressbar).setPadding(topMargin + 20, topMargin * 2, topMargin + 20,
				topMargin * 2);
		
		toolbarView.getViewTreeObserver().addOnGlobalLayoutListener(new CircleLayoutListener(this));
	}

	private void setupColorRows() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		// The palette spans this fraction of the display width: 1080 px gives (int) 994.7 = 994,
		// and every circle size below is derived from it.
		screenWidth = (int) (screenWidth * 0.92105263f);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		layoutParams.bottomMargin = MetricUtils.dpToPx(54);
		colorPalettePanel.setLayoutParams(layoutParams);

		// TOP ROW
		// add 5 preset colors

		for (int i = 0; i < PRESET_COUNT; i++) {
			HandWriteCircularImageView colorCircle = new HandWriteCircularImageView(getActivity());
			RelativeLayout rlColor = new RelativeLayout(getActivity());

			// Each cell is a fifth of the palette width, so five cells fill a row: 994 / 5 = 198
			// px.
			int colorSize = screenWidth / 5;
			rlColor.setLayoutParams(new LinearLayout.LayoutParams(colorSize, colorSize));

			// padding holds the circle's width and height, 994 / 6.5 ≈ 152.9, truncated to 152, so
			// the circle sits centred inside its 198 px cell.
			int padding = (int) ((double) screenWidth / 6.5);
			RelativeLayout.LayoutParams paramsColor = new RelativeLayout.LayoutParams(padding, padding);
			// -1 is RelativeLayout.TRUE, the value addRule expects for a rule with no anchor view.
			paramsColor.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			colorCircle.setLayoutParams(paramsColor);

			// The border scales with the palette: 994 / 130 = 7 px.
			colorCircle.setBorderWidth(screenWidth / 130);

			// Every circle in both rows shares this id; onClick uses it to recognise a color
			// circle, and clearColorSelections finds each circle by it inside its cell.
			colorCircle.setId(R.id.message_detailhandwrite_color_id);

			colorCircle.setImageContentColor(presetColors.get(i));
			
			// The white preset gets a grey border instead of the white one every other circle
			// gets, since a white border would not show on it.
			if (presetColors.get(i) == Color.parseColor("#ffffff") ) {
				colorCircle.setBorderColor(Color.parseColor("#999999"));
			}else{
				colorCircle.setBorderColor(Color.parseColor("#ffffff"));
			}
			
			// Only the circle whose color equals the preset at index 3, which is defaultColor,
			// starts selected, in step with the color setupDrawing picks.
			if (presetColors.get(i) == Color.parseColor("#ef6c00")) {
				colorCircle.setSelected(true);
			} else {
				colorCircle.setSelected(false);
			}
			
			
			colorCircle.setOnClickListener(this);
			rlColor.addView(colorCircle);
			upperColorRow.addView(rlColor);

		}

		// BOTTOM ROW
		// add 5 dark preset colors

		for (int i = 0; i < PRESET_COUNT; i++) {
			HandWriteCircularImageView colorCircle = new HandWriteCircularImageView(getActivity());
			RelativeLayout rlColor = new RelativeLayout(getActivity());

			int colorSize = screenWidth / 5;
			rlColor.setLayoutParams(new LinearLayout.LayoutParams(colorSize, colorSize));

			int padding = (int) ((double) screenWidth / 6.5);
			RelativeLayout.LayoutParams paramsColor = new RelativeLayout.LayoutParams(padding, padding);
			paramsColor.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			colorCircle.setLayoutParams(paramsColor);

			colorCircle.setBorderWidth(screenWidth / 130);

			colorCircle.setId(R.id.message_detailhandwrite_color_id);

			// Same layout as the upper row, filled from darkPresetColors; none of these circles
			// starts selected.
			colorCircle.setImageContentColor(darkPresetColors.get(i));
			if (darkPresetColors.get(i) == Color.parseColor("#ffffff") ) {
				colorCircle.setBorderColor(Color.parseColor("#999999"));
			}else{
				colorCircle.setBorderColor(Color.parseColor("#ffffff"));
			}
			
			colorCircle.setSelected(false);

			colorCircle.setOnClickListener(this);
			rlColor.addView(colorCircle);
			lowerColorRow.addView(rlColor);
		}

		((TextView) mLayoutView.findViewById(R.id.color_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) MetricUtils.pxToDp(MetricUtils.ptToPx(18)));
		((TextView) mLayoutView.findViewById(R.id.size_tv)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) MetricUtils.pxToDp(MetricUtils.ptToPx(18)));

		// Pushes the panel down by the device height, so the show animation can slide it up to 0;
		// hiding animates back to this same value.
		colorPalettePanel.setTranslationY(SaveData.getInstance().getDeviceHeight());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-back on a SwipeBackActivity host is turned off while this fragment exists and
		// turned back on in onDestroy; other hosts are left alone.
		Activity activity = getActivity();
		if (activity instanceof SwipeBackActivity) {
			((SwipeBackActivity) activity).setEnableSwipeBack(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity activity = getActivity();
		if (activity instanceof SwipeBackActivity) {
			((SwipeBackActivity) activity).setEnableSwipeBack(true);
		}
	}

	private void disableSaveButton() {

		// The save button views are looked up through mBaseActivity rather than mLayoutView; they
		// come from the layout that initialMainHeader inflates.
		VodiTextView tvSave = (VodiTextView) mBaseActivity.findViewById(R.id.common_button_save_tv_id);

		mBaseActivity.findViewById(R.id.common_button_save_lay_id).setEnabled(false);
		tvSave.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));

		// Index 0 of the relative compound drawables is the start drawable; it is used without a
		// null check, so the save text view's layout must set one.
		Drawable drawables = tvSave.getCompoundDrawablesRelative()[0];
		drawables.setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col),
				android.graphics.PorterDuff.Mode.SRC_ATOP);

	}

	/**
	 * Mirror of disableSaveButton using the white text color; the same start-drawable rule
	 * applies.
	 */
	private void enableSaveButton() {

		VodiTextView tvSave = (VodiTextView) mBaseActivity.findViewById(R.id.common_button_save_tv_id);

		mBaseActivity.findViewById(R.id.common_button_save_lay_id).setEnabled(true);
		tvSave.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

		Drawable drawables = tvSave.getCompoundDrawablesRelative()[0];
		drawables.setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_text_white_col),
				android.graphics.PorterDuff.Mode.SRC_ATOP);

	}

	private String getTimestampName() {
		return DateUtils.getCurrentTimeString();
	}

	private void initialMainHeader() {
		this.showMainOrSearch(true);
		setTitleToolbar(getResources().getString(R.string.message_detail_handwrite_str), 0.0f);

		setStatusToolbar("", 0.0f, false);// unset current status
		setActionLeftToolbar();
		// The right action reuses the shared save button layout, relabelled as send; its click
		// passes the clicked view to saveImage so that view can be disabled during the save.
		View viewSend = this.createActionRightView(R.layout.common_save_button_lay);
		TextView tvSend = (TextView) viewSend.findViewById(R.id.common_button_save_tv_id);
		tvSend.setText(getResources().getString(R.string.common_send_button_str));

		ViewGroup layoutGroup = getViewGroup();
		viewSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage(v);
			}
		});
		layoutGroup.addView(viewSend);
		this.setActionRightToolBar(layoutGroup);

	}

	private void saveImage(View v) {
		// Without a network the warning is shown and the save continues either way.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		}
		try {
			// An empty external storage path ends the save with an error dialog before the button
			// is disabled.
			if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
				CustomAlertDialog alert = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title),
						getActivity().getResources().getString(R.string.common_error_external_storage));

				alert.showFromActivity(mBaseActivity);
			} else {
				if (v != null) {
					// The send view stays disabled while saving; each failure path below enables
					// it again.
					v.setEnabled(false);
				}
				Bitmap bitmap = drawingView.getBitmap();
				File img = null;
				String filePath = "";
				String userDefinePath = "";
				// With auto-save on, the image goes into the Vodi Images folder; otherwise it goes
				// into a dot-prefixed .message/photo folder, both under external storage.
				if (!SaveData.getInstance().isAutoSaveMedia()) {
					userDefinePath = StorageUtils.getExternalStoragePath() + "/Vodi/.message/photo/";
				} else {
					userDefinePath = StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/";
				}

				File file = new File(userDefinePath);
				FileUtils.createDirectory(file);

				// The name is the current time string, Constants.DOT_SYMBOL and the jpeg
				// extension.
				filePath = userDefinePath + getTimestampName() + Constants.DOT_SYMBOL + "jpeg";
				img = new File(filePath);

				if (filePath != null) {
					// On success, the path goes back to the calling activity under the extra iPath
					// with RESULT_OK, and the activity finishes; on failure, the button is enabled
					// again and the storage error dialog is shown.
					boolean result = BitmapHelper.getInstance().saveBitmapLowQuality(bitmap, filePath, "jpeg");
					if (result && getActivity() != null) {
						Intent intent = new Intent();
						intent.putExtra("iPath", filePath);

						mBaseActivity.setResult(Activity.RESULT_OK, intent);
						mBaseActivity.finish();
					} else if (!result) {
						if (v != null) {
							v.setEnabled(true);
						}
						showSaveError();
					}
				}
			}

		} catch (IOException e) {
			// An IOException from the storage calls above gets the same recovery as a failed
			// write.
			e.printStackTrace();
			if (v != null) {
				v.setEnabled(true);
			}
			showSaveError();
		}

	}

	/**
	 * Every save failure shows the external storage error message.
	 */
	private void showSaveError() {
		CustomAlertDialog alert = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title),
				getActivity().getResources().getString(R.string.common_error_external_storage));
		alert.showFromActivity(mBaseActivity);
	}

	@Override
	public void onClick(View v) {
		// Only palette circles carry this id; any other view clicked with this listener is
		// ignored.
		if (v.getId() == R.id.message_detailhandwrite_color_id) {
			// Picking a color also leaves eraser mode.
			drawingView.setMode(DrawMode.DRAWING);

			// All ten circles are cleared first, so exactly one stays selected.
			clearColorSelections();
			((HandWriteCircularImageView) v).setSelected(true);
			selectedColor = ((HandWriteCircularImageView) v).getImageContentColor();
			// The first upper preset gets a grey selection stroke in the toolbar, matching the
			// grey border its circle got in setupColorRows; all other colors get white.
			if (selectedColor ==  presetColors.get(0)) {
				toolbarView.updateBackgroundSelectStrokeColor(Color.parseColor("#999999"));
			}else {
				toolbarView.updateBackgroundSelectStrokeColor(Color.parseColor("#FFFFFF"));
			}
			
			toolbarView.updateSelectColor(selectedColor);
			drawingView.changePaintColor(selectedColor);
			// The same color goes to the toolbar, the drawing paint and the slider tint, so the
			// three stay in step.
			updateColorTint(selectedColor);
		}
	}

	private void clearColorSelections() {
		for (int i = 0; i < PRESET_COUNT; i++) {
			// Each row child is a RelativeLayout cell, so the circle is found inside it by the
			// shared id; this needs at least PRESET_COUNT cells per row, as setupColorRows builds.
			HandWriteCircularImageView colorCircle = (HandWriteCircularImageView) lowerColorRow.getChildAt(i)
					.findViewById(R.id.message_detailhandwrite_color_id);

			colorCircle.setSelected(false);

		}

		for (int i = 0; i < PRESET_COUNT; i++) {
			HandWriteCircularImageView colorCircle = (HandWriteCircularImageView) upperColorRow.getChildAt(i)
					.findViewById(R.id.message_detailhandwrite_color_id);

			colorCircle.setSelected(false);

		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		float scale = 0.9f;
		// The radius is a percentage of 90% of the toolbar circle radius, truncated twice: a
		// circle radius of 52 gives (int) 46.8 = 46, and progress 50 gives 50 × 46 / 100 = 23, a
		// paint width of 46.
		strokeRadius = (int) (progress * (int) (toolbarView.getCircleRadius() * scale) / 100.0f);
		toolbarView.updateSelectStrokeRadius(strokeRadius);
		
		drawingView.changePaintStrokeWidth(strokeRadius * 2);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onChangeColorProperties() {
		// Opening or closing the palette also leaves eraser mode and re-applies the selected
		// color.
		drawingView.setMode(DrawMode.DRAWING);
		drawingView.changePaintColor(selectedColor);
		updateColorTint(selectedColor);

		// Works as a toggle: a visible panel slides down, and a hidden one is made visible first
		// so that its slide up can be seen.
		if (mLayoutView.findViewById(R.id.color_pallete_panel).getVisibility() == View.VISIBLE) {
			animatePalette(false);
		} else {

			mLayoutView.findViewById(R.id.color_pallete_panel).setVisibility(View.VISIBLE);

			animatePalette(true);
		}
	}

	@Override
	public void onClickUndo() {
		drawingView.onClickUndo();

	}

	@Override
	public void onClickRedo() {
		drawingView.onClickRedo();
	}

	@Override
	public void onClickClear() {
		drawingView.clearDraw();
		// Mode and color are restored after clearing, so a clear made while erasing leaves the
		// view drawing with the selected color.
		drawingView.setMode(DrawMode.DRAWING);
		drawingView.changePaintColor(selectedColor);
		updateColorTint(selectedColor);
	}

	@Override
	public void onClickEraser() {
		// Only the mode changes; selectedColor is kept and applied again on the next color pick,
		// palette toggle or clear.
		drawingView.setMode(DrawMode.ERASING);
	}

	private void animatePalette(boolean show) {

		// Any running palette animation is cancelled first, so two animations never drive
		// translationY at once.
		if (paletteAnimator != null) {
			paletteAnimator.cancel();
		}

		if (show) {
			paletteAnimator = new AnimatorSetProxy();

			// Showing slides the panel to translationY 0 over 500 ms, and hiding slides it back to
			// the device height; each direction has its own end listener.
			paletteAnimator.playTogether(ObjectAnimatorProxy.ofFloat(colorPalettePanel, "translationY",
					0.0f));
			paletteAnimator.setDuration(500);
			paletteAnimator.addListener(new ColorPalleteAnimatorListener(this));
			paletteAnimator.setInterpolator(new DecelerateInterpolator());
			paletteAnimator.start();
		} else {
			paletteAnimator = new AnimatorSetProxy();

			paletteAnimator.playTogether(ObjectAnimatorProxy.ofFloat(colorPalettePanel, "translationY",
					SaveData.getInstance().getDeviceHeight()));
			paletteAnimator.setDuration(500);
			paletteAnimator.addListener(new ColorPanelAnimationListener(this));
			paletteAnimator.setInterpolator(new DecelerateInterpolator());
			paletteAnimator.start();
		}

	}

	private void updateColorTint(int color) {
		Drawable progressThumb = getResources().getDrawable(R.drawable.hand_write_progress_thumb);

		// -1 is Color.WHITE as an int. Other colors tint the track, the progress and the whole
		// thumb; white tints the track grey and tints only the thumb's first layer, which needs
		// the thumb drawable to be a LayerDrawable.
		if (color != -1) {
			progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			progressThumb.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			progressThumb.setBounds(new Rect(0, 0, progressThumb.getIntrinsicWidth(), progressThumb.getIntrinsicHeight()));
		} else {
			progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
			progressBar.getProgressDrawable().setColorFilter(Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
			Drawable progressThumb2 = ((LayerDrawable) progressThumb).getDrawable(0);
			progressThumb2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			progressThumb2.setBounds(new Rect(0, 0, progressThumb2.getIntrinsicWidth(), progressThumb2.getIntrinsicHeight()));
		}
		progressBar.setThumb(progressThumb);
	}

	static {

		// Runs once when the class loads, after the presetColors field initializer because it
		// comes later in the source, so these appends land in that instance.
		presetColors.append(0, Color.parseColor("#ffffff")); // white
		presetColors.append(1, Color.parseColor("#797a79"));
		presetColors.append(2, Color.parseColor("#511376"));
		presetColors.append(3, Color.parseColor("#ef6c00"));
		presetColors.append(4, Color.parseColor("#ecc21c"));
		

		// dark colors
		darkPresetColors = new SparseIntArray();
		darkPresetColors.append(0, Color.parseColor("#000000")); // black
		darkPresetColors.append(1, Color.parseColor("#454645"));
		darkPresetColors.append(2, Color.parseColor("#060466"));
		darkPresetColors.append(3, Color.parseColor("#2a640f"));
		darkPresetColors.append(4, Color.parseColor("#c30000"));

		// Index 3 of the upper presets, the same color that setupColorRows marks selected.
		defaultColor = presetColors.get(DEFAULT_INDEX + 3);

	}

	/**
	 * The static accessors below give the listeners of this screen access to its fields and
	 * private methods. The three layout-view names are the fragment's layout view.
	 */
	public static AnimatorSetProxy getPaletteAnimator(HandWriteFragment fragment) { return fragment.paletteAnimator; }
	public static void setPaletteAnimator(HandWriteFragment fragment, AnimatorSetProxy animator) { fragment.paletteAnimator = animator; }
	public static HandWriteDrawingView getDrawingView(HandWriteFragment fragment) { return fragment.drawingView; }
	public static SeekBar getProgressBar(HandWriteFragment fragment) { return fragment.progressBar; }
	public static int getSelectedColor(HandWriteFragment fragment) { return fragment.selectedColor; }
	public static int getStrokeRadius(HandWriteFragment fragment) { return fragment.strokeRadius; }
	public static void setStrokeRadius(HandWriteFragment fragment, int radius) { fragment.strokeRadius = radius; }
	public static View getLayoutView(HandWriteFragment fragment) { return fragment.mLayoutView; }
	public static View getLayoutViewAlt(HandWriteFragment fragment) { return fragment.mLayoutView; }
	public static View getLayoutViewForPalette(HandWriteFragment fragment) { return fragment.mLayoutView; }
	public static void enableSaveButtonFor(HandWriteFragment fragment) { fragment.enableSaveButton(); }
	public static void disableSaveButtonFor(HandWriteFragment fragment) { fragment.disableSaveButton(); }
	public static void animatePaletteFor(HandWriteFragment fragment, boolean show) { fragment.animatePalette(show); }
	public static void updateColorTintFor(HandWriteFragment fragment, int color) { fragment.updateColorTint(color); }
	public static void triggerSave(HandWriteFragment fragment, View v) { fragment.saveImage(v); }
}
