/*
 * Tap listener for zoomable media views, holding a MediaPagerAdapter. Its onViewTap is empty, so
 * taps and their coordinates are ignored.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnViewTapListener;

public class ViewTapListener implements OnViewTapListener {
    public final MediaPagerAdapter target;

    public ViewTapListener(MediaPagerAdapter target) {
        this.target = target;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }
}
