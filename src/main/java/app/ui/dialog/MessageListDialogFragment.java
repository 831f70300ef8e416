/*
 * Dialog showing an optional title, message, option list and one button, configured through a
 * Builder whose values applyBuilder copies onto the fragment. Builder.show reuses a fragment
 * already registered under the class name, otherwise the single static instance kept by
 * getInstance, and returns it without displaying it. bindViews fills the views from the copied
 * fields, preferring a supplied adapter over raw items, and picks centered or bottom-sheet
 * styling; onStart sizes the centered variant relative to the screen before the dialog appears.
 * Button taps and dismissal go to ButtonListener, while row taps are handled by a separate
 * item-click object given this fragment.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapter.DialogOptionArrayAdapter;
import app.util.FragmentUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	public static class Builder {
		/**
		 * Title and button text are required up front; every other option keeps its default until
		 * a setter changes it.
		 */
		public Builder(String title, String buttonText) {
			this.title = title;
			this.buttonText = buttonText;
		}

		public Builder setMessage(String text) {
			message = text;
			return this;
		}

		/**
		 * The list is copied into a new ArrayList, which bindViews relies on when it casts items
		 * for the default adapter; null leaves any earlier items unchanged.
		 */
		public Builder setItems(List<Object> items) {
			if (items != null) {
				this.items = new ArrayList<Object>(items);
			}
			return this;
		}

		public Builder setStringItems(List<String> items) {
			if (items != null) {
				this.items = new ArrayList<Object>(items);
			}
			return this;
		}

		public Builder setWrapHeight(boolean wrapHeight) {
			this.wrapHeight = wrapHeight;
			return this;
		}

		public Builder setBottomAligned(boolean bottomAligned) {
			this.bottomAligned = bottomAligned;
			return this;
		}

		public Builder setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
			return this;
		}

		public Builder setAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			return this;
		}

		/**
		 * A null height is ignored, keeping the previous value; onStart only uses a fixed size
		 * when both height and width are above zero.
		 */
		public Builder setHeight(Integer height) {
			if (height != null) {
				this.height = height;
			}
			return this;
		}

		public Builder setTransparentSelector(boolean transparent) {
			transparentSelector = transparent;
			return this;
		}

		public Builder setNoDivider(boolean noDivider) {
			this.noDivider = noDivider;
			return this;
		}
		/**
		 * Returns null when the activity is null, finishing or has no fragment manager. An
		 * existing fragment under the class-name tag gets the new settings instead of a second
		 * copy being created; the caller still has to show the returned dialog.
		 */
		public MessageListDialogFragment show(Activity activity) {
			if (activity == null || activity.isFinishing()) return null;

			if (FragmentUtils.getFragmentManager(activity) == null) return null;

			DialogFragment dialog = (DialogFragment) FragmentUtils.getFragmentManager(activity).findFragmentByTag(MessageListDialogFragment.class.getName());
			if (dialog != null) {
				((MessageListDialogFragment) dialog).applyBuilder(this);
				return (MessageListDialogFragment) dialog;
			} else {
				return MessageListDialogFragment.obtain(this);
			}
		}
		public boolean useCustomRow = false;
		public boolean transparentSelector = false;
		public boolean noDivider = false;
		public int selectedIndex = -1;
		public String buttonText;
		public String message;
		public String title;

		public List<Object> items;
		public ContactObject contact;
		public ListAdapter adapter;

		public boolean wrapHeight;
		public boolean bottomAligned;

		public int height;
		public int width;

	}

	public interface ButtonListener {
		void onButtonClick();
		void onDialogDismiss();
	}

	public interface ItemClickListener {
		void onClickItemListView(Object object, int position);
	}

	/*#################################################################
	### instance creation
	#################################################################*/
	public ButtonListener actionListener;
	public ItemClickListener itemClickListener;
	public String buttonText;
	public String message;
	public String title;

	/**
	 * Single shared fragment handed out by getInstance and obtain; each call overwrites its
	 * settings with the new builder's.
	 */
	public static MessageListDialogFragment instance;

	public static int getSelectedIndex(MessageListDialogFragment dialog) {
		return dialog.selectedIndex;
	}

	public static ItemClickListener getItemClickListener(MessageListDialogFragment dialog) {
		return dialog.itemClickListener;
	}

	public static ListAdapter getAdapter(MessageListDialogFragment dialog) {
		return dialog.adapter;
	}

	public static MessageListDialogFragment obtain(Builder builder) {
		return getInstance(builder);
	}

	/**
	 * Both branches end in applyBuilder, so a reused instance keeps nothing from an earlier
	 * builder except its listeners, which applyBuilder leaves untouched.
	 */
	public static MessageListDialogFragment getInstance(Builder builder) {
		if (instance == null) {
			instance = new MessageListDialogFragment();
			instance.applyBuilder(builder);
		} else {
			instance.applyBuilder(builder);
		}
		return instance;
	}

	public MessageListDialogFragment() {
		tag = MessageListDialogFragment.class.getName();
	}

	/**
	 * Every field is overwritten, even with null or defaults, so a builder without an adapter
	 * clears one built earlier by bindViews and lets it be rebuilt from items.
	 */
	public void applyBuilder(Builder builder) {
		title = builder.title;
		buttonText = builder.buttonText;
		message = builder.message;
		adapter = builder.adapter;
		height = builder.height;
		width = builder.width;
		items = builder.items;
		wrapHeight = builder.wrapHeight;
		bottomAligned = builder.bottomAligned;
		selectedIndex = builder.selectedIndex;
		useCustomRow = builder.useCustomRow;
		transparentSelector = builder.transparentSelector;
		noDivider = builder.noDivider;
	}

	/*#################################################################
	### creation
	#################################################################*/
	public int selectedIndex = -1;
	public boolean useCustomRow = false;
	public boolean transparentSelector = false;
	public boolean noDivider = false;
	public ListAdapter adapter;
	public List<Object> items;
	public boolean wrapHeight;
	public boolean bottomAligned;
	public int height;
	public int width;
	/**
	 * Fills the inflated layout: the title row hides for a null or empty title, the message and
	 * button only become visible when their text is non-null, and the list appears only with an
	 * adapter or at least one item.
	 */
	@SuppressLint("CutPasteId")
	public void bindViews(View view) {
		VodiTextView titleView = (VodiTextView) view.findViewById(R.id.custom_dialog_title_id);
		ListView listView = (ListView) view.findViewById(R.id.custom_dialog_list_view_id);
		TextView text = (TextView) view.findViewById(R.id.custom_dialog_text_id);
		Button button = (Button) view.findViewById(R.id.custom_dialog_button_id);
		LinearLayout titleLay = (LinearLayout) view.findViewById(R.id.custom_dialog_title_lay_id);

		if (!TextUtils.isEmpty(this.title)) {
			titleLay.setVisibility(View.VISIBLE);
			titleView.setText(this.title);
		} else {
			titleLay.setVisibility(View.GONE);
		}

		if (message != null) {
			text.setText(message);
			text.setVisibility(View.VISIBLE);
		}
		// A supplied adapter wins over items; otherwise a non-empty list gets a
		// DialogOptionArrayAdapter, stored back in adapter so onStart sizes the dialog as a list.
		if (adapter != null) {
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else if (items != null && items.size() > 0) {
			adapter = new DialogOptionArrayAdapter(getActivity(), 0, (ArrayList<Object>) items, useCustomRow);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
		if (buttonText != null) {
			button.setText(buttonText);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		// Set even when the list is hidden; row taps are routed through a separate listener object
		// that receives this fragment.
		listView.setOnItemClickListener(new app.ui.dialog.ItemClickListener(this));
		if (transparentSelector) {
			listView.setSelector(android.R.color.transparent);
		}
		if (noDivider) {
			listView.setDivider(null);
			listView.setDividerHeight(0);
		}

		Utils.applyMediumFont(getActivity(), new View[]{titleView});

		// Centered dialogs resize through a layout-change listener, while bottom-aligned ones get
		// a white background and a 16 dp title in the hint colour with 20 dp side padding.
		if (!bottomAligned)
			view.addOnLayoutChangeListener(new CenteredDialogResizeListener(this));
		else {
			view.findViewById(R.id.custom_dialog_lay_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
			titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_add_card_hint_et_color));
			titleView.setPadding(MetricUtils.dpFToPx(20), MetricUtils.dpFToPx(15), MetricUtils.dpFToPx(20), MetricUtils.dpFToPx(5));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custom_dialog_button_id:
				if (actionListener != null) {
					actionListener.onButtonClick();
				}
				break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.custom_dialog_lay, container, false);
		bindViews(view);

		// Bottom-aligned dialogs become full-width sheets at the bottom that size to their content
		// and track layout changes; centered ones only drop the title bar and background, leaving
		// size to onStart. requestFeature has to precede setting the dialog's content, which
		// DialogFragment does after this method returns.
		if (bottomAligned) {
			if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				Window window = getDialog().getWindow();
				window.setGravity(Gravity.BOTTOM);
				Rect viewRect = new Rect();
				window.getDecorView().getWindowVisibleDisplayFrame(viewRect);
				getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				view.addOnLayoutChangeListener(new DialogResizeListener(this));
 			}
		} else {
			if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}

		return view;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.PauseDialogAnimation;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs the base handling first, which also notifies the base DialogListener while the
		// activity is still alive, then always tells the button listener.
		super.onDismiss(dialog);

		if (actionListener != null) {
			actionListener.onDialogDismiss();
		}
	}

	@Override
	public void onStart() {
		// Sizing happens before super.onStart, which shows the dialog, so it opens at its final
		// size; bottom-aligned dialogs keep the size set in onCreateView.
		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			if (!bottomAligned) {
				if (width > 0 && height > 0)
					getDialog().getWindow().setLayout(width, height);
				else if (adapter != null || items != null) {
					// With list content the dialog takes 1/1.125 of the screen width and, unless
					// wrapHeight is set, 1/1.75 of its height: a 1080 by 1920 screen gives 960 by
					// 1097 pixels after truncation. Without list content the width is the same and
					// the height wraps.
					int screenHeight = Utils.getScreenHeight();
					int screenWidth = Utils.getScreenWidth();
					getDialog().getWindow().setLayout((int) (screenWidth / 1.125), wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (screenHeight / 1.75));
				} else
					getDialog().getWindow().setLayout((int) (Utils.getScreenWidth() / 1.125), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

		super.onStart();
	}

	/*#################################################################
	### click listener handling
	#################################################################*/
	public void setActionListener(ButtonListener listener) {
		this.actionListener = listener;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
