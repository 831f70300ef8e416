/*
 * Hides the header and bottom views once the fragment's current header animation finishes, then
 * clears the stored animator so the next animation starts from none.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;

//hide header
public class AnimationEndHider extends AnimatorListenerAdapterProxy {
    public final VideoDetailFragment holder;

    public AnimationEndHider(VideoDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Object ani) {
        // Only the animation still stored on the fragment counts, so an end event from an older
        // animation that was replaced is ignored.
        if (VideoDetailFragment.getAnimator(holder) != null && VideoDetailFragment.getAnimator(holder).equals(ani)) {
            VideoDetailFragment.getHeaderView(holder).setVisibility(View.GONE);
            VideoDetailFragment.getBottomView(holder).setVisibility(View.GONE);
            VideoDetailFragment.setAnimator(holder, (AnimatorSetProxy) null);
        }
    }
}
