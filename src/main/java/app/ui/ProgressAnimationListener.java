/*
 * When an animation starts, scrolls a ContactDetailFragment by a fifth of the given percent, but
 * only while that fragment is still active.
 */
package app.ui;

import android.view.animation.Animation;

import app.util.FragmentUtils;

public class ProgressAnimationListener implements Animation.AnimationListener {
    public final ContactDetailFragment progressView;
    public final int percent;

    public ProgressAnimationListener(ContactDetailFragment contactDetailFragment, int percent) {
        this.progressView = contactDetailFragment;
        this.percent = percent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (FragmentUtils.isFragmentActive(progressView)) {
            // Integer math truncates: percent 50 gives 10, and percent 4 gives 80 / 100 = 0.
            ContactDetailFragment.applyScroll(progressView, percent * 20 / 100);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
