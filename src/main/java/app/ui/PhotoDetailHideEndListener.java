/*
 * Finishes hiding the photo detail header and bottom bars once their hide animation has ended.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;

public class PhotoDetailHideEndListener extends AnimatorListenerAdapterProxy {

    public final PhotoDetailFragment host;

    public PhotoDetailHideEndListener(PhotoDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Object animation) {
        // Other animations that end are ignored. Only the one stored as the host's header animator
        // makes both bars GONE, and the stored animator is then cleared to null, so a later end
        // event does nothing.
        if (PhotoDetailFragment.getHeaderAnimator(host) != null && PhotoDetailFragment.getHeaderAnimator(host).equals(animation)) {
            PhotoDetailFragment.getHeaderView(host).setVisibility(View.GONE);
            PhotoDetailFragment.getBottomView(host).setVisibility(View.GONE);
            PhotoDetailFragment.setHeaderAnimator(host, null);
        }
    }
}
