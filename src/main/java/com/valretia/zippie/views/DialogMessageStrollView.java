/*
 * A scroll view that reports whether its content is taller than the room it gets, and that can
 * jump to the bottom. On each measure pass, it compares the child's height with the height offered
 * and calls onScrollShow or onScrollHide on the listener, if one is set. moveToEnd requires a
 * child view.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DialogMessageStrollView extends ScrollView {
	public ScrollChangeListener listener;

	public DialogMessageStrollView(Context context) {
		super(context);
	}

	public DialogMessageStrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DialogMessageStrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void moveToEnd() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// The 100 ms delay gives the child time to lay out, so its bottom reflects new
				// content.
				scrollTo(0, getChildAt(0).getBottom());
			}
		}, 100);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The child's height comes from the previous layout pass. It is 0 before the first layout,
		// which reports hide. For example, a 600 px child with 400 px offered reports show. Every
		// measure pass notifies the listener again.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		View child = getChildAt(0);

		if (child.getHeight() > height) {
			if (this.listener != null) {
				this.listener.onScrollShow();
			}
		} else {
			if (this.listener != null) {
				this.listener.onScrollHide();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnScrollChangeListener(ScrollChangeListener listener) {
		this.listener = listener;
	}

	public interface ScrollChangeListener {
		public void onScrollHide();

		public void onScrollShow();
	}

}
