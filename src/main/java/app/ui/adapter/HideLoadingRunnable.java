/*
 * Posted as a Runnable that first sets a RippleLoadingView to GONE and then calls its
 * onDestroyView, in that order.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.RippleLoadingView;

public class HideLoadingRunnable implements Runnable {
    /**
     * Parent class
     */
    public final ProductBannerAdapter outer;
    /**
     * Loading view
     */
    public final RippleLoadingView loadingView;

    public HideLoadingRunnable(ProductBannerAdapter adapter, RippleLoadingView view) {
        this.outer = adapter;
        this.loadingView = view;
    }

    /**
     * This changes a View, so it has to run on the Android main thread, for example via post or
     * runOnUiThread.
     */
    @Override
    public void run() {

        // hide loading view
        loadingView.setVisibility(View.GONE);

        // destroy
        loadingView.onDestroyView();
    }
}
