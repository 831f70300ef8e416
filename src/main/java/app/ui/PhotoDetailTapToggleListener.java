/*
 * Toggles the photo detail header on each tap on a photo, reaching the host fragment through the
 * pager adapter.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.zoomview.OnPhotoTapListener;

public class PhotoDetailTapToggleListener implements OnPhotoTapListener {
    public final PhotoDetailFragment.PhotoPagerAdapter holder;

    public PhotoDetailTapToggleListener(PhotoDetailFragment.PhotoPagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tap position is unused; every tap flips whatever the header state is now.
        PhotoDetailFragment.setHeaderVisible(this.holder.fragment, !PhotoDetailFragment.isHeaderVisible(this.holder.fragment), true);
    }
}
