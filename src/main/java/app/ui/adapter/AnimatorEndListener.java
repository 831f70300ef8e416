/*
 * Hides the media pager's header once its stored animator set finishes, and clears that reference.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;

public class AnimatorEndListener extends AnimatorListenerAdapterProxy {
    private final MediaPagerAdapter panel;

    public AnimatorEndListener(MediaPagerAdapter panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Object animation) {
        // Matching the stored set means a stale animation that was replaced ends without hiding
        // anything.
        if (panel.animatorSet != null && panel.animatorSet.equals(animation)) {
            panel.header.setVisibility(View.GONE);
            panel.animatorSet = null;
        }
    }
}
