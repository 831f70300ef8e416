/*
 * Tap handler for a zoomable photo page that switches the owning adapter's controls between shown
 * and hidden on every tap.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnPhotoTapListener;

public class PhotoTapListener implements OnPhotoTapListener {

    public final MediaPagerAdapter owner;

    public PhotoTapListener(MediaPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tap position x, y is not used.
        owner.setControlsVisible(!owner.visible, true);
    }
}
