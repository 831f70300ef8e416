/*
 * Bottom-sheet dialog offering four empty-state actions (buy, request from a friend, upload a
 * card, view the archive) and forwarding each tap to an EmptyActionListener. newInstance stores
 * whether an archive exists in the arguments; onCreateView reads it back, sets the window up as a
 * full-width sheet pinned to the bottom, then binds the rows. Icon widths and divider indents
 * scale with the saved device width so the rows line up across screens.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class EmptyActionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	public interface EmptyActionListener {
		void onBuyYourselfClick();
		void onRequestFriendClick();
		void onUploadCardClick();
		void onViewArchiveClick();
	}

	/**
	 * Read from the arguments in onCreateView and consulted by bindViews to show or hide the
	 * archive row together with its divider.
	 */
	public boolean hasArchiveList;

	public EmptyActionListener actionListener;

	public VodiTextView buyYourselfText;
	public VodiTextView requestFriendText;
	public VodiTextView uploadCardText;
	public VodiTextView viewArchiveText;
	public VodiTextView title;

	public ImageViewRecyclable buyYourselfIcon;
	public ImageViewRecyclable requestFriendIcon;
	public ImageViewRecyclable uploadCardIcon;
	public ImageViewRecyclable viewArchiveIcon;

	public View requestFriendLine;
	public View uploadCardLine;
	public View viewArchiveLine;

	/**
	 * Arguments survive fragment re-creation by the system, unlike fields set directly, which is
	 * why the flag travels through the bundle.
	 */
	public static EmptyActionDialogFragment newInstance(boolean hasFriendArchiveList) {
		EmptyActionDialogFragment dialog = new EmptyActionDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isHaveArchiveList", hasFriendArchiveList);
		dialog.setArguments(bundle);
		return dialog;
	}

	public EmptyActionDialogFragment() {
		// The class name serves as the fragment tag used by the base class's show, hide and
		// dismissByTag helpers.
		tag = EmptyActionDialogFragment.class.getName();
	}

	public static EmptyActionDialogFragment createDefault() {
		return newInstance(false);
	}

	/**
	 * Overloads the base setListener; only this EmptyActionListener receives the row taps, while
	 * the base DialogListener keeps its show and close callbacks.
	 */
	public void setListener(EmptyActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Ids without a case are ignored, and taps are dropped while no action listener is set.
		switch (view.getId()) {
			case R.id.item_buy_yourself_lay_id:
				if (actionListener != null) actionListener.onBuyYourselfClick();
				break;
			case R.id.item_request_friend_lay_id:
				if (actionListener != null) actionListener.onRequestFriendClick();
				break;
			case R.id.item_upload_card_lay_id:
				if (actionListener != null) actionListener.onUploadCardClick();
				break;
			case R.id.item_view_archive_lay_id:
				if (actionListener != null) actionListener.onViewArchiveClick();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.my_egift_empty_action_bottom_sheet_lay, container);
		// Window setup runs only when dialog, window and activity all exist: no title bar, a
		// transparent background, bottom gravity, and full width with content height.
		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Window window = getDialog().getWindow();
			window.setGravity(Gravity.BOTTOM);
			Rect viewRect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(viewRect);
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The flag must be read before bindViews, which decides the archive row's visibility from
		// it; without arguments it stays false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			hasArchiveList = bundle.getBoolean("isHaveArchiveList");
		}

		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		title = (VodiTextView) view.findViewById(R.id.dialog_title_tv_id);
		buyYourselfText = (VodiTextView) view.findViewById(R.id.item_buy_yourself_content_id);
		requestFriendText = (VodiTextView) view.findViewById(R.id.item_request_friend_content_id);
		uploadCardText = (VodiTextView) view.findViewById(R.id.item_upload_card_content_id);
		viewArchiveText = (VodiTextView) view.findViewById(R.id.item_view_archive_content_id);

		buyYourselfIcon = (ImageViewRecyclable) view.findViewById(R.id.item_buy_yourself_icon_id);
		requestFriendIcon = (ImageViewRecyclable) view.findViewById(R.id.item_request_friend_icon_id);
		uploadCardIcon = (ImageViewRecyclable) view.findViewById(R.id.item_upload_card_icon_id);
		viewArchiveIcon = (ImageViewRecyclable) view.findViewById(R.id.item_view_archive_icon_id);

		requestFriendLine = view.findViewById(R.id.item_request_friend_line_id);
		uploadCardLine = view.findViewById(R.id.item_upload_card_line_id);
		viewArchiveLine = view.findViewById(R.id.item_view_archive_line_id);

		// Scales a 90-pixel icon from a 1080-pixel-wide reference; a 720-pixel device gives 720 *
		// 90 / 1080 = 60, and integer division truncates any remainder.
		int iconWidth = SaveData.getInstance().getDeviceWidth() * 90 / 1080;
		// Dividers start past the icon: the left margin is 32 dp plus the icon width and the right
		// margin 16 dp, so with a 60-pixel icon the left margin is 32 dp in pixels plus 60.
		Utils.setViewMargins(requestFriendLine, MetricUtils.dpFToPx(32) + iconWidth, 0, MetricUtils.dpFToPx(16), 0);
		Utils.setViewMargins(uploadCardLine, MetricUtils.dpFToPx(32) + iconWidth, 0, MetricUtils.dpFToPx(16), 0);
		Utils.setViewMargins(viewArchiveLine, MetricUtils.dpFToPx(32) + iconWidth, 0, MetricUtils.dpFToPx(16), 0);

		view.findViewById(R.id.item_buy_yourself_lay_id).setOnClickListener(this);
		view.findViewById(R.id.item_request_friend_lay_id).setOnClickListener(this);
		view.findViewById(R.id.item_upload_card_lay_id).setOnClickListener(this);
		view.findViewById(R.id.item_view_archive_lay_id).setOnClickListener(this);

		// Only the width is overridden; the height stays as the layout defines it.
		buyYourselfIcon.getLayoutParams().width = iconWidth;
		requestFriendIcon.getLayoutParams().width = iconWidth;
		uploadCardIcon.getLayoutParams().width = iconWidth;
		viewArchiveIcon.getLayoutParams().width = iconWidth;

		// Without an archive both the row and its divider disappear, leaving three actions.
		if (hasArchiveList) {
			view.findViewById(R.id.item_view_archive_lay_id).setVisibility(View.VISIBLE);
			viewArchiveLine.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.item_view_archive_lay_id).setVisibility(View.GONE);
			viewArchiveLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Fixed animation style, so the base fadeAnimation flag has no effect on this dialog.
	 */
	@Override
	public int getAnimationStyle() {
		return R.style.PauseDialogAnimation;
	}
}
