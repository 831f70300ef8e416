/*
 * Tap listener holding a gift detail fragment; its onViewTap ignores the view and the tap
 * coordinates.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnViewTapListener;

public class NoOpViewTapListener implements OnViewTapListener {
    public final EgiftDetailFragment viewer;

    public NoOpViewTapListener(EgiftDetailFragment viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }
}
