/*
 * Scrolls the top-up sheet that owns the listener down to the bottom of its scroll view when run.
 */
package app.ui.dialog;

import android.view.View;

public class ScrollToBottomTask implements Runnable {
	public final ProductItemClickListener owner;

	public ScrollToBottomTask(ProductItemClickListener productItemClickListener) {
		owner = productItemClickListener;
	}

	@Override
	public void run() {
		TopUpAmountSheet.getScrollView(owner.host).fullScroll(View.FOCUS_DOWN);
	}
}
