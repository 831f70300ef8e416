/*
 * When run, hides a ripple loading view and then calls its onDestroyView, for example when posted
 * to a handler. The banner adapter is kept alongside it.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.RippleLoadingView;

public class RippleLoadingHideTask implements Runnable {
    public final UnlimitedPlanBannerAdapter adapter;
    public final RippleLoadingView loadingView;

    public RippleLoadingHideTask(UnlimitedPlanBannerAdapter adapter, RippleLoadingView loadingView) {
        this.adapter = adapter;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.setVisibility(View.GONE);
        loadingView.onDestroyView();
    }
}
