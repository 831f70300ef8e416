package com.valretia.zippie.views.animation;

/**
 * The base of the app's animators, with the listeners that they report to.
 */
public abstract class Animator10 {

    public interface AnimatorListener {
        void onAnimationStart(Animator10 animation);

        void onAnimationEnd(Animator10 animation);

        void onAnimationCancel(Animator10 animation);

        void onAnimationRepeat(Animator10 animation);
    }

    public interface AnimatorPauseListener {
        void onAnimationPause(Animator10 animation);

        void onAnimationResume(Animator10 animation);
    }
}
