/*
 * Bottom-anchored dialog fragment configured through DialogBuilder. The builder collects the
 * title, message, button text, an adapter or plain items, and sizing flags. show either
 * reconfigures a dialog already registered under this class name or creates a new one.
 * applyBuilder copies the builder values onto the fragment, bindViews turns them into visible
 * views, and onStart sizes the window. Button taps and dismissal go to DialogListener, while list
 * taps are wired through RecyclerItemClickListener.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.DialogOptionListAdapter;
import app.ui.adapter.SearchableAdapter;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogFragment extends BaseDialogFragment implements View.OnClickListener{

	public String title;
	public String buttonText;
	public SearchableAdapter adapter;
	public String message;
	/**
	 * Used as the window height in pixels only when both it and heightLimit are positive.
	 */
	public int height;
	public int heightLimit;
	/**
	 * Copied from the builder; it stays -1 unless setSelectedPosition was called.
	 */
	public int selectedPosition = -1;
	public boolean titleStyled;

	public CustomDialogFragment() {
		tag = CustomDialogFragment.class.getName();
	}

	/**
	 * Static accessors let helper listener classes in this package read the fragment's state.
	 */
	public static int getSelectedPosition(CustomDialogFragment customDialogFragment) {
		return customDialogFragment.selectedPosition;
	}

	public static ItemClickListener getItemListener(CustomDialogFragment dialog) {
		return dialog.itemListener;
	}

	public static SearchableAdapter getAdapter(CustomDialogFragment customDialogFragment) {
		return customDialogFragment.adapter;
	}

	/**
	 * bindViews casts this to ArrayList. setItems and setItems2 satisfy that by copying into a new
	 * ArrayList.
	 */
	public List<Object> items;
	/**
	 * When true, a list dialog wraps its content instead of taking a share of the screen height.
	 */
	public boolean compactHeight;

	/**
	 * Passed to DialogOptionListAdapter when the list is built from items.
	 */
	public boolean selectable = false;
	public boolean dismissOnTap = false;
	public boolean autoFocus = false;
	public DialogListener buttonListener;
	public ItemClickListener itemListener;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Only the action button has a case; clicks from any other view are ignored.
			case R.id.custom_dialog_button_id:
				if (buttonListener != null)
					buttonListener.onButtonClick();
				break;
		}
	}

	public interface ItemClickListener {
		void onClickItemListView(Object object, int position);
	}

	/**
	 * onButtonClick fires from the action button, and onDialogDismiss fires from onDismiss after
	 * the base class has run.
	 */
	public interface DialogListener {
		void onButtonClick();

		void onDialogDismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.custom_dialog_lay_v2, container, false);

		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			// Features must be requested before the window gets its content. ColorDrawable(0) is
			// fully transparent, and the window is pinned to the bottom edge.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getDialog().getWindow().setGravity(Gravity.BOTTOM);
		}

		bindViews(view);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (buttonListener != null) {
			buttonListener.onDialogDismiss();
		}
	}

	@Override
	public void onStart() {
		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			// Sizing must be set before super.onStart shows the window. A list dialog that is not
			// compact, on a 1920 px screen, gets (int)(1920 / 1.75) = 1097 px.
			if (heightLimit > 0 && this.height > 0) {
				getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, this.height);
			} else if (adapter == null && items == null) {
				getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				// list dialogs take a share of the screen height unless compact
				int screenResizedHeight = Utils.getScreenHeight();
				getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, compactHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (screenResizedHeight / 1.75));
			}
		}
		super.onStart();
	}

	/**
	 * Despite its name, this only builds a new fragment from the builder; it sets no listener and
	 * shows nothing.
	 */
	public static CustomDialogFragment setListener(DialogBuilder builder) {
		return newDialog(builder);
	}

	@Override
	public int getAnimationStyle() {
		return R.style.PauseDialogAnimation;
	}

	// use builder pattern to build dialog
	public static class DialogBuilder {

		/**
		 * Static accessors used by applyBuilder to read the builder's settings.
		 */
		public static boolean isCompact(DialogBuilder builder) {
			return builder.compact;
		}

		public DialogBuilder setSelectedPosition(int position) {
			this.selectedPosition = position;
			return this;
		}

		public static int getSelectedPosition(DialogBuilder builder) {
			return builder.selectedPosition;
		}

		public static boolean isSelectable(DialogBuilder builder) {
			return builder.selectable;
		}

		public static boolean isDismissOnTap(DialogBuilder builder) {
			return builder.dismissOnTap;
		}

		public static boolean isAutoFocus(DialogBuilder builder) {
			return builder.autoFocus;
		}

		public static boolean isTitleStyled(DialogBuilder builder) {
			return builder.titleStyled;
		}

		public String title;
		public String buttonText;
		public SearchableAdapter adapter;
		public String message;
		public int height;
		public int heightLimit;
		public int selectedPosition = -1;

		/**
		 * A null title or null button text leaves that part hidden when the views are bound.
		 */
		public DialogBuilder(String title, String buttonText) {
			this.title = title;
			this.buttonText = buttonText;
		}

		public static String getTitle(DialogBuilder builder) {
			return builder.title;
		}

		public static String getButtonText(DialogBuilder builder) {
			return builder.buttonText;
		}

		public static String getMessage(DialogBuilder builder) {
			return builder.message;
		}

		public static SearchableAdapter getAdapter(DialogBuilder builder) {
			return builder.adapter;
		}

		public static int getHeight(DialogBuilder builder) {
			return builder.height;
		}

		public static int getHeightLimit(DialogBuilder builder) {
			return builder.heightLimit;
		}

		public DialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * A null list keeps any earlier items. A non-null list is copied, so later changes to the
		 * caller's list do not reach the dialog.
		 */
		public DialogBuilder setItems(List<String> items) {
			if (items != null) {
				this.items = new ArrayList<Object>(items);
			}
			return this;
		}

		/**
		 * Same as setItems, but for arbitrary item objects.
		 */
		public DialogBuilder setItems2(List<Object> items) {
			if (items != null) {
				this.items = new ArrayList<>(items);
			}
			return this;
		}

		public List<Object> items;
		public boolean compact;
		public boolean titleStyled;

		public boolean selectable = false;
		public boolean dismissOnTap = false;
		public boolean autoFocus = false;

		public static List getItems(DialogBuilder builder) {
			return builder.items;
		}

		public DialogBuilder setCompact(boolean compact) {
			this.compact = compact;
			return this;
		}

		public DialogBuilder setTitleStyled(boolean titleStyled) {
			this.titleStyled = titleStyled;
			return this;
		}

		public DialogBuilder setAdapter(SearchableAdapter adapter) {
			this.adapter = adapter;
			return this;
		}

		public DialogBuilder setDismissOnTap(boolean dismiss) {
			this.dismissOnTap = dismiss;
			return this;
		}

		public DialogBuilder setAutoFocus(boolean autoFocus) {
			this.autoFocus = autoFocus;
			return this;
		}

		/**
		 * A null height leaves the previous value in place.
		 */
		public DialogBuilder setHeight(Integer height) {
			if (height != null) {
				this.height = height;
			}
			return this;
		}

		/**
		 * This does not display the dialog itself. It returns null when no fragment manager is
		 * available, and otherwise returns an existing or a new fragment.
		 */
		public CustomDialogFragment show(Activity activity) {
			
			if (FragmentUtils.getFragmentManager(activity) == null)
				return null;

			// The lookup uses the class name, which matches the tag set in the constructor. A
			// match is reconfigured in place instead of duplicated, but only its fields change
			// here, and views it has already built are not rebound.
			DialogFragment df = (DialogFragment) FragmentUtils.getFragmentManager(activity).findFragmentByTag(CustomDialogFragment.class.getName());
			if (df != null) {
				
				((CustomDialogFragment) df).applyBuilder(this);
				return (CustomDialogFragment) df;
			}

			return CustomDialogFragment.setListener(this);
		}
	}

	/**
	 * Overwrites every configuration field, so anything not set on the builder falls back to the
	 * builder's defaults. The button and item listeners are left untouched.
	 */
	public void applyBuilder(DialogBuilder builder) {
		this.title = DialogBuilder.getTitle(builder);
		this.buttonText = DialogBuilder.getButtonText(builder);
		this.message = DialogBuilder.getMessage(builder);
		this.adapter = DialogBuilder.getAdapter(builder);
		this.height = DialogBuilder.getHeight(builder);
		this.heightLimit = DialogBuilder.getHeightLimit(builder);
		this.items = DialogBuilder.getItems(builder);
		this.compactHeight = DialogBuilder.isCompact(builder);
		this.selectedPosition = DialogBuilder.getSelectedPosition(builder);
		this.selectable = DialogBuilder.isSelectable(builder);
		this.dismissOnTap = DialogBuilder.isDismissOnTap(builder);
		this.autoFocus = DialogBuilder.isAutoFocus(builder);
		this.titleStyled = DialogBuilder.isTitleStyled(builder);
	}

	public static CustomDialogFragment newDialog(DialogBuilder builder) {
		CustomDialogFragment customDialogFragment = new CustomDialogFragment();
		customDialogFragment.applyBuilder(builder);
		return customDialogFragment;
	}

	/**
	 * Each optional part becomes visible only when its value is non-null; otherwise the layout's
	 * own visibility stays.
	 */
	@SuppressLint("CutPasteId")
	private void bindViews(View view) {

		VodiTextView vdTitle = (VodiTextView) view.findViewById(R.id.custom_dialog_title_id);
		RecyclerView listView = (RecyclerView) view.findViewById(R.id.custom_dialog_list_view_id);
		VodiTextView vdText = (VodiTextView) view.findViewById(R.id.custom_dialog_text_id);
		Button btButton = (Button) view.findViewById(R.id.custom_dialog_button_id);
		LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.custom_dialog_title_lay_id);

		if (title != null) {
			llTitle.setVisibility(View.VISIBLE);
			vdTitle.setText(title);
		}

		if (titleStyled) {
			// The styled title uses a white background, a 16dp text size converted to pixels, and
			// custom padding.
			view.findViewById(R.id.custom_dialog_lay_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			vdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
			vdTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_add_card_hint_et_color));
			vdTitle.setPadding(MetricUtils.dpFToPx(20f), MetricUtils.dpFToPx(15f), MetricUtils.dpFToPx(20), MetricUtils.dpFToPx(5));
		}

		if (message != null) {
			vdText.setText(message);
			vdText.setVisibility(View.VISIBLE);
		}

		listView.setHasFixedSize(true);
		// The layout manager is built with the application instance rather than the activity.
		VodiLinearLayoutManager layoutManagerTypeOne = new VodiLinearLayoutManager(ZippieApplication.instance);
		layoutManagerTypeOne.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManagerTypeOne);
		
		// An explicit adapter wins over items. Items fall back to DialogOptionListAdapter, which needs
		// an ArrayList. Null or empty items hide the list.
		if (adapter != null) {
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else if (items != null && items.size() > 0) {
			// The adapter created here is stored in the field, so the listener wiring below and
			// getAdapter see it.
			adapter = new DialogOptionListAdapter(getActivity(), 0, (ArrayList<Object>) items, selectable);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}

		if (buttonText != null) {
			btButton.setText(buttonText);
			btButton.setVisibility(View.VISIBLE);
			btButton.setOnClickListener(this);
		}

		if (adapter != null) {
			// Item taps are wired on whichever adapter is in use, explicit or built from items.
			adapter.setListener(new RecyclerItemClickListener(this));
		}

		// The layout-change listener is added after every view is bound.
		view.addOnLayoutChangeListener(new DialogResizeListener(this));
	}

	/**
	 * Button and item listeners are not part of the builder; they are set directly on the
	 * fragment.
	 */
	public void setButtonListener(DialogListener dl)
	{
		buttonListener = dl;
	}

	public void setItemListener(ItemClickListener il)
	{
		itemListener = il;
	}
}
