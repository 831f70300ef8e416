/*
 * Hides the fragment's doodle header and clears its stored animator set once that set finishes;
 * any other animation that ends is ignored.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;

public class AnimationEndListener extends AnimatorListenerAdapterProxy {
    public final EgiftDetailFragment fragment;

    public AnimationEndListener(EgiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Object animation) {
        // The equality check skips end callbacks from a set that was already replaced or cleared.
        if (EgiftDetailFragment.getAnimatorSet(fragment) != null
                && EgiftDetailFragment.getAnimatorSet(fragment).equals(animation)) {
            EgiftDetailFragment.getDoodleHeaderView(fragment).setVisibility(View.GONE);
            EgiftDetailFragment.setAnimatorSet(fragment, null);
        }
    }

}
