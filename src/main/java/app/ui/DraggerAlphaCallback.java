/*
 * Fades the photo detail screen while it is dragged, passing the drag alpha straight to the pager
 * and a steeper fade to the header and bottom bars.
 */
package app.ui;

import com.valretia.zippie.views.dragger.DraggerView;

public class DraggerAlphaCallback implements DraggerView.DragCallBack {
    public final PhotoDetailFragment fragment;

    public DraggerAlphaCallback(PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewMoved(float alpha) {
        PhotoDetailFragment.getPagerContainer(fragment).setAlpha(alpha);
        if (alpha <= 1f && alpha >= 0.5f) {
            // Maps 0.5..1 onto 0..1, so 0.75 becomes 0.5 and the bars are gone by the half-way
            // point while the pager is still half visible.
            alpha = 0f + (alpha - 0.5f) * 2;
            PhotoDetailFragment.getHeaderView(fragment).setAlpha(alpha);
            PhotoDetailFragment.getBottomView(fragment).setAlpha(alpha);
        } else {
            PhotoDetailFragment.getHeaderView(fragment).setAlpha(0f);
            PhotoDetailFragment.getBottomView(fragment).setAlpha(0f);
        }
    }
}
