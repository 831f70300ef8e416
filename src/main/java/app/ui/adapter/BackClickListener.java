/*
 * Click handler that treats a tap as a navigation-back event and hands it to the presenter held by
 * the host MediaPagerAdapter.
 */
package app.ui.adapter;

import android.view.View;

import app.ui.callback.NavigationBackListener;

public class BackClickListener implements View.OnClickListener {
    public final MediaPagerAdapter host;

    public BackClickListener(MediaPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The presenter is read at click time, so a null one means the tap is ignored.
        NavigationBackListener presenter = host.presenter;
        if (presenter != null) {
            presenter.onNavigationBackPressed();
        }
    }
}
