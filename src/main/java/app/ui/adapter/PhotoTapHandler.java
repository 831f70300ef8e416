/*
 * Toggles the media pager's controls on each photo tap, passing the inverse of its current visible
 * flag and true as the second argument.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnPhotoTapListener;

public class PhotoTapHandler implements OnPhotoTapListener {
    private final MediaPagerAdapter panel;

    public PhotoTapHandler(MediaPagerAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        panel.setControlsVisible(!panel.visible, true);
    }
}
