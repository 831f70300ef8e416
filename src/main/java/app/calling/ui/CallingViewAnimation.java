/*
 * Slides the top and bottom bars of a call screen in and out and moves the local video view so
 * that it stays clear of them. show and hide either jump straight to the final state or build one
 * AnimatorSet that runs every move together. The animation callbacks set bar visibility, the
 * listener and the local view's final bounds, and they read the shared visible flag, so that flag
 * must be set before the animation starts. A HideTimer calls hide(true) once its delay runs out,
 * and any layout change of the root or either bar recomputes the local view bounds.
 */
package app.calling.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valretia.zippie.calling.ui.CallingLocalView;
import com.valretia.zippie.views.MetricUtils;

import java.util.ArrayList;
import java.util.List;

public class CallingViewAnimation implements Animator.AnimatorListener, View.OnLayoutChangeListener {
    public static final String TAG = "CallingViewAnimation";
    public static final long ANIMATION_DURATION = 300L;
    public static final int HIDE_DELAY_MS = 5000;
    public Context context;
    public View rootView;
    public View topView;
    public View bottomView;
    public CallingLocalView localView;
    public AnimatorSet animatorSet;
    /**
     * Target state, not the state on screen: show and hide set it before anything moves, and the
     * animation and layout callbacks read it to decide their outcome.
     */
    public boolean visible = true;
    public CountDownTimer hideTimer;
    public AnimationListener listener;

    /**
     * Stays true from start until the set ends or is cancelled; cancelAnimations clears the
     * reference, so this then returns false.
     */
    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isStarted();
    }

    public CallingViewAnimation(View rootView, View topView, View bottomView, CallingLocalView localView) {
        this.context = rootView.getContext();
        this.rootView = rootView;
        this.topView = topView;
        this.bottomView = bottomView;
        this.localView = localView;
        // The tick interval equals the full delay, so the timer is only used for onFinish, which
        // calls hide(true) 5000 ms after startHideTimer.
        this.hideTimer = new HideTimer(HIDE_DELAY_MS, HIDE_DELAY_MS);
        // Bounds for the local view depend on the heights of both bars and the size of the root,
        // so a change to any of the three must recompute them.
        rootView.addOnLayoutChangeListener(this);
        topView.addOnLayoutChangeListener(this);
        bottomView.addOnLayoutChangeListener(this);
    }

    private ObjectAnimator createTranslationAnimator(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    private ObjectAnimator createYAnimator(View view, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Replaces animatorSet on each call without cancelling the previous one. Bars move by
     * translationY through exactly their own height. The local view moves by absolute y, kept a 5
     * dp margin from whichever edge or bar it sits against.
     */
    private void playAnimations(boolean visible) {
        animatorSet = new AnimatorSet();
        animatorSet.addListener(this);
        List<ObjectAnimator> animators = new ArrayList<>();
        if (visible) {
            animators.add(createTranslationAnimator(topView, -topView.getHeight(), 0));
            animators.add(createTranslationAnimator(bottomView, bottomView.getHeight(), 0));
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (localView.getLocation() == CallingLocalView.Location.TOP_LEFT || localView.getLocation() == CallingLocalView.Location.TOP_RIGHT) {
                    // Puts the local view 5 dp below the top bar's bottom edge, for example a 200
                    // px bar and 5 dp = 15 px gives y = 215.
                    animators.add(createYAnimator(localView, topView.getHeight() + MetricUtils.dpToPx(5)));
                } else {
                    // Puts the local view's bottom 5 dp above the bottom bar, for example root
                    // 1920, bottom bar 200, local view 400 and 5 dp = 15 px give y = 1920 - 200 -
                    // 400 - 15 = 1305.
                    animators.add(createYAnimator(localView, rootView.getHeight() - bottomView.getHeight() - localView.getHeight() - MetricUtils.dpToPx(5)));
                }
            } else {
                // In landscape only a top-placed local view is moved, and a bottom-placed one is
                // left where it is.
                if (localView.getLocation() == CallingLocalView.Location.TOP_LEFT || localView.getLocation() == CallingLocalView.Location.TOP_RIGHT) {
                    animators.add(createYAnimator(localView, topView.getHeight() + MetricUtils.dpToPx(5)));
                }
            }
        } else {
            animators.add(createTranslationAnimator(topView, 0, -topView.getHeight()));
            animators.add(createTranslationAnimator(bottomView, 0, bottomView.getHeight()));
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (localView.getLocation() == CallingLocalView.Location.TOP_LEFT || localView.getLocation() == CallingLocalView.Location.TOP_RIGHT) {
                    animators.add(createYAnimator(localView, MetricUtils.dpToPx(5)));
                } else {
                    // With the bottom bar gone, the 5 dp margin is measured from the root's bottom
                    // edge: 1920 - 400 - 15 = 1505 in the example above.
                    animators.add(createYAnimator(localView, rootView.getHeight() - localView.getHeight() - MetricUtils.dpToPx(5)));
                }
            } else {
                if (localView.getLocation() == CallingLocalView.Location.TOP_LEFT || localView.getLocation() == CallingLocalView.Location.TOP_RIGHT) {
                    animators.add(createYAnimator(localView, MetricUtils.dpToPx(5)));
                }
            }
        }
        animatorSet.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
        animatorSet.start();
    }


    /**
     * Bounds are the region the local view may occupy, inset 5 dp from the root and, when the bars
     * show, from the top bar. In portrait with the bars visible the bottom bar is also excluded,
     * but in landscape it is not.
     */
    private void updateLocalViewBounds(boolean visible) {
        if (visible) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                localView.setBounds(MetricUtils.dpToPx(5), topView.getHeight() + MetricUtils.dpToPx(5), rootView.getWidth() - MetricUtils.dpToPx(5), rootView.getHeight() - bottomView.getHeight() - MetricUtils.dpToPx(5));
            } else {
                localView.setBounds(MetricUtils.dpToPx(5), topView.getHeight() + MetricUtils.dpToPx(5), rootView.getWidth() - MetricUtils.dpToPx(5), rootView.getHeight() - MetricUtils.dpToPx(5));
            }
        } else {
                localView.setBounds(MetricUtils.dpToPx(5), MetricUtils.dpToPx(5), rootView.getWidth() - MetricUtils.dpToPx(5), rootView.getHeight() - MetricUtils.dpToPx(5));
        }
    }

    /**
     * visible is set first because onAnimationStart reads it to make the bars visible before they
     * slide in.
     */
    public void show(boolean animated) {
        visible = true;
        if (animated) {
            playAnimations(true);
        } else {
            // Translation is cleared because an earlier animated hide leaves the bars translated
            // off screen.
            topView.setTranslationY(0);
            bottomView.setTranslationY(0);
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            updateLocalViewBounds(true);
        }
    }

    public void startHideTimer() {
        hideTimer.start();
    }

    /**
     * The non-animated path only hides the bars and leaves their translation as it is.
     */
    public void hide(boolean animated) {
        visible = false;
        if (animated) {
            playAnimations(false);
        } else {
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            updateLocalViewBounds(false);
        }
    }

    public void cancelHideTimer() {
        hideTimer.cancel();
    }

    /**
     * Cancelling also fires onAnimationCancel and onAnimationEnd, so the views still reach a
     * settled state for the current visible value.
     */
    public void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        hideTimer.cancel();
    }

    public boolean isShowing() {
        return visible;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Bars left INVISIBLE by a hide must be made visible here, or the slide-in would run
        // unseen.
        if (visible) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onAnimationStart(visible);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Bars become INVISIBLE only after sliding out, so the slide stays visible.
        if (!visible) {
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
        }
        // Reapplies bounds at the end so the local view's allowed region matches the bars' final
        // positions.
        updateLocalViewBounds(visible);
        if (listener != null) {
            listener.onAnimationEnd(visible);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled show snaps the bars to their resting place, while a cancelled hide leaves
        // them mid-slide until onAnimationEnd hides them.
        if (visible) {
            topView.setTranslationY(0);
            bottomView.setTranslationY(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Ignores layout passes that did not move or resize the view, so bounds are recomputed
        // only on real changes.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) return;
        updateLocalViewBounds(visible);
    }

    // Hides the top and bottom bars with an animation once the delay has run out.
    private class HideTimer extends CountDownTimer {

        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            hide(true);
        }
    }

    public interface AnimationListener {
        void onAnimationStart(boolean visible);

        void onAnimationEnd(boolean visible);
    }
}
