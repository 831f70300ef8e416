/*
 * Shows a one-line description above a grid of action buttons, two per row, and reports taps to a
 * delegate. init builds the fixed frame and then calls addActionView, which fills actionLayout
 * from mActionMessageObjects. Only the list-taking constructor sets the list before init runs, so
 * the other constructors start with an empty grid. To change the buttons later, call
 * setActionMessageObjects and then notifyDataSetChanged, which clears the grid and rebuilds it. A
 * tap passes the message type of the button's tagged item to
 * ActionContainViewDelegate.onItemClick.
 */
package com.valretia.zippie.views.messageactionview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ActionMessageObject;
import com.valretia.zippie.enums.ActionMessageType;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.views.CustomDrawableView;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class ActionContainView extends FrameLayout {
	public LinearLayout actionLayout;
	public List<ActionMessageObject> mActionMessageObjects;
	public VodiTextView decription;
	public ActionContainViewDelegate mActionContainViewDelegate;

	public ActionContainView(Context context) {
		super(context);
		init(context);
	}

	public ActionContainView(Context context, List<ActionMessageObject> mActionMessageObjects) {
		super(context);
		this.mActionMessageObjects = mActionMessageObjects;
		init(context);
	}

	public ActionContainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActionContainView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Order matters here: actionLayout must exist before addActionView runs, because addActionView
	 * adds its rows to it.
	 */
	private void init(Context context) {
		setBackgroundColor(Color.parseColor("#f9f9f9"));
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout, LayoutHelper.createFrame(-1, -1.0f));

		decription = new VodiTextView(context, FontEnum.MEDIUM);
		decription.setSingleLine(true);
		decription.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(16));
		decription.setEllipsize(TextUtils.TruncateAt.END);
		decription.setTextColor(ContextCompat.getColor(context, R.color.message_color_menu_black_col));
		mainLayout.addView(decription, LayoutHelper.createLinear(-2, -2, Gravity.CENTER_HORIZONTAL, 12, 10, 12, 10));

		actionLayout = new LinearLayout(context);
		actionLayout.setOrientation(LinearLayout.VERTICAL);
		actionLayout.setBackgroundColor(Color.parseColor("#e0e0e0"));
		mainLayout.addView(actionLayout, LayoutHelper.createLinear(-1, -1));
		addActionView();
	}

	/**
	 * Places item i in row i / 2 and column i % 2. Rows are created only for column 0, and
	 * column-1 items find their row by child index, so actionLayout must be empty on entry, as
	 * notifyDataSetChanged ensures.
	 */
	public void addActionView() {
		if (mActionMessageObjects != null && mActionMessageObjects.size() > 0) {

			int buttonCount = mActionMessageObjects.size();
			// The row count rounds up. For example, 5 items give 5 / 2 = 2 rows plus 1 for the
			// remainder, so rowCount is 3, while 4 items give exactly 2.
			int rowCount = buttonCount / 2;
			int leftMessageIcon = buttonCount % 2;

			if (leftMessageIcon > 0) {
				rowCount++;
			}

			// weightSum is the column count: each row's weight sum is 2 and each button has weight
			// 1, so a full row splits its width in half.
			int weightSum = 2;
			// Each row is added with weight 1, so a weight sum of rowCount makes the rows share
			// the height equally.
			actionLayout.setWeightSum(rowCount);
			for (int i = 0; i < buttonCount; i++) {

				int newRow = i / 2;
				int col = i % 2;

				LinearLayout rowLayout = null;
				if (col == 0) {
					rowLayout = new LinearLayout(getContext());
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayout.setWeightSum(weightSum);
					actionLayout.addView(rowLayout, LayoutHelper.createLinear(-1, -1, 1.0f));
				} else {
					rowLayout = (LinearLayout) actionLayout.getChildAt(newRow);
				}

				CustomDrawableView actionTV = new CustomDrawableView(getContext(), FontEnum.MEDIUM);
				actionTV.setGravity(Gravity.CENTER);
				actionTV.setBackgroundResource(R.drawable.message_bg_menu_item_dra_v2);
				actionTV.setMaxLines(2);

				int padding = MetricUtils.dpToPx(5);
				actionTV.setPadding(padding, padding, padding, padding);

				// Every item except an ACTION_EGIFT one is shown in capitals; a null item stays in
				// mixed case.
				if (mActionMessageObjects.get(i) != null && mActionMessageObjects.get(i).getMessageType() != ActionMessageType.ACTION_EGIFT) {
					actionTV.setAllCaps(true);
				}
				actionTV.setTextColor(ContextCompat.getColor(getContext(), R.color.message_list_user_name_tv_color));
				actionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(8.6f));
				actionTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the item set further down, so a null item, or a missing
						// delegate, makes a tap do nothing.
						if (mActionContainViewDelegate == null || v.getTag() == null || !(v.getTag() instanceof ActionMessageObject)) {
							return;
						}
						mActionContainViewDelegate.onItemClick(((ActionMessageObject) v.getTag()).getMessageType());
					}
				});
				ActionMessageObject item = mActionMessageObjects.get(i);

				if (item != null) {
					actionTV.setCompoundDrawablesWithIntrinsicBounds(null, item.getActionDrawble(), null, null);
					actionTV.setText(item.getActionMessageName());
					// Disabled items stay in the grid, but they are dimmed to half alpha and do
					// not fire clicks.
					if (!item.isEnableAction()) {
						actionTV.setEnabled(false);
						actionTV.setAlpha(0.5f);
					} else {
						actionTV.setEnabled(true);
						actionTV.setAlpha(1.0f);
					}
				}
				// Only the left column gets leftDivider and only rows before the last get
				// bottomDivider, so these two values passed to LayoutHelper.createLinear are
				// non-zero only between neighbouring buttons, never on the right column or the
				// bottom row.
				int leftDivider = 0;
				if (col < weightSum - 1) {
					leftDivider = 1;
				}

				int bottomDivider = 0;
				if (newRow < rowCount - 1) {
					bottomDivider = 1;
				}

				actionTV.setTag(item);
				rowLayout.addView(actionTV, LayoutHelper.createLinear(-1, -1, 1.0f, 0, 0, leftDivider, bottomDivider));
			}

			// With an odd count, the last row holds one button. A filler with weight 2 - 1 = 1
			// fills the empty column so that the button keeps half the width; for example, 5 items
			// put the filler in the row at index 2.
			if (leftMessageIcon > 0 && actionLayout.getChildCount() >= rowCount) {
				LinearLayout rowLayout = (LinearLayout) actionLayout.getChildAt(rowCount - 1);
				View emptyItem = new View(getContext());
				emptyItem.setBackgroundColor(Color.parseColor("#f9f9f9"));
				rowLayout.addView(emptyItem, LayoutHelper.createLinear(-1, -1, (float) (weightSum - leftMessageIcon)));
			}
		}
	}

	/**
	 * The grid must be cleared first, because addActionView looks rows up by child index.
	 */
	public void notifyDataSetChanged() {
		actionLayout.removeAllViews();
		addActionView();
	}

	public void setActionContainViewDelegate(ActionContainViewDelegate actionContainViewDelegate) {
		this.mActionContainViewDelegate = actionContainViewDelegate;
	}

	/**
	 * Only stores the list; the grid does not change until notifyDataSetChanged is called.
	 */
	public void setActionMessageObjects(List<ActionMessageObject> actionMessageObjects) {
		this.mActionMessageObjects = actionMessageObjects;
	}

	/**
	 * Fills name into the message_detail_text_menu_str format, then colours the first occurrence
	 * of name in the result with signup_default_none_col.
	 */
	public void setTextDecription(String name) {
		String formatted = String.format(getContext().getString(R.string.message_detail_text_menu_str), name);
		int startIndex = formatted.indexOf(name);
		Spannable raw = new SpannableString(formatted);
		raw.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.signup_default_none_col)), startIndex, startIndex + name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		decription.setText(raw);
	}

	public interface ActionContainViewDelegate {
		void onItemClick(ActionMessageType actionMessageType);
	}

}
