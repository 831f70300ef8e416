/*
 * Tap listener for the e-gift detail photo. Any tap, wherever it lands, flips the header between
 * shown and hidden, passing true as the second flag.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnPhotoTapListener;

public class PhotoTapToggleListener implements OnPhotoTapListener {
    public final EgiftDetailFragment owner;
    public PhotoTapToggleListener(final EgiftDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoTap(final View view, final float x, final float y) {
        EgiftDetailFragment.changeHeaderVisibility(owner, !EgiftDetailFragment.isHeaderEnabled(owner), true);
    }
}
