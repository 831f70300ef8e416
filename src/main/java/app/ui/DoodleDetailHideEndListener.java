/*
 * Finishes the hide animation on the doodle detail screen. When the animation that ended is the
 * fragment's current animator set, it hides the header and bottom views and clears that set.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;

public class DoodleDetailHideEndListener extends AnimatorListenerAdapterProxy {
    public final DoodleDetailFragment owner;

    public DoodleDetailHideEndListener(DoodleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Object animation) {
        // The end of any other animation, or of a set already replaced, is ignored.
        if (DoodleDetailFragment.getAnimatorSet(owner) != null && DoodleDetailFragment.getAnimatorSet(owner).equals(animation)) {
            DoodleDetailFragment.getHeaderView(owner).setVisibility(View.GONE);
            DoodleDetailFragment.getBottomView(owner).setVisibility(View.GONE);
            DoodleDetailFragment.setAnimatorSet(owner, null);
        }
    }
}
