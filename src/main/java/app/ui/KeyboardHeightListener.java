package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final UserPointFragment owner;
	private final View aAnchorView;

	public KeyboardHeightListener(final UserPointFragment owner, final View anchorView) {
		this.owner = owner;
		aAnchorView = anchorView;
	}

	/**
	 * Example: a 1200 px scroll view with a 200 px anchor gives a 1000 px page. Later layout
	 * passes no longer resize the pager.
	 */
	@Override
	public void onGlobalLayout() {
		// Runs once: the page height is the scroll view's height minus the anchor view's height.
		UserPointFragment.getScrollView(owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
		UserPointFragment.setPageHeight(owner, UserPointFragment.getScrollView(owner).getMeasuredHeight() - aAnchorView.getMeasuredHeight());
		owner.setPagerHeight(UserPointFragment.getPageHeight(owner));
	}
}
