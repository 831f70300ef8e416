/*
 * When an animation ends, puts the home fragment's header bitmap into the top menu background and
 * fades it in. This only happens while the fragment is still added to an activity.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.miltec.vodi.R;

public class FadeInAnimationListener implements Animation.AnimationListener {
    public final HomeFragment owner;

    public FadeInAnimationListener(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both checks are needed because loading the fade animation uses the activity as its
        // context.
        if (this.owner.getActivity() != null && this.owner.isAdded()) {
            HomeFragment.getTopMenuBg(this.owner).setImageBitmap(HomeFragment.getHeaderBitmap(this.owner));
            HomeFragment.getTopMenuBg(this.owner).startAnimation(AnimationUtils.loadAnimation(this.owner.getActivity(), R.anim.fade_in));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
