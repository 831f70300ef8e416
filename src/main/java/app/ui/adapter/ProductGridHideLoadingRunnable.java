/*
 * Packages the end of a grid item's loading state as a Runnable that can be posted and run later.
 * The loading view, target view and background choice are all fixed at construction, so run needs
 * no lookups when it fires.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.RippleLoadingView;

public class ProductGridHideLoadingRunnable implements Runnable {

	public final ProductGridAdapter owner;
	public final RippleLoadingView loadingView;
	public final boolean clearBackground;
	/**
	 * Used only when clearBackground is true, so it can be null otherwise.
	 */
	public final View targetView;

	public ProductGridHideLoadingRunnable(ProductGridAdapter owner, RippleLoadingView loadingView, boolean clearBackground, View targetView) {
		this.owner = owner;
		this.loadingView = loadingView;
		this.clearBackground = clearBackground;
		this.targetView = targetView;
	}

	@Override
	public void run() {
		// Hides and tears down the loading view. When clearBackground is set, resource id 0
		// removes targetView's background.
		loadingView.setVisibility(View.GONE);
		loadingView.onDestroyView();
		if (clearBackground)
			targetView.setBackgroundResource(0);
	}
}
