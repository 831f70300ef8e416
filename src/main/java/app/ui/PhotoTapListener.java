/*
 * Each tap on the zoomable photo sets the EgiftDetailFragment header to the opposite of its
 * current enabled state.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnPhotoTapListener;

public class PhotoTapListener implements OnPhotoTapListener {
    public final EgiftDetailFragment owner;

    public PhotoTapListener(EgiftDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        EgiftDetailFragment.changeHeaderVisibility(owner, !EgiftDetailFragment.isHeaderEnabled(owner), true);
    }
}
