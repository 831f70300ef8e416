package com.valretia.zippie.views.animation;

/**
 * This adapter class provides empty implementations of the methods from {@link Animator10.AnimatorListener}/{@link Animator10.AnimatorPauseListener}.
 * Any custom listener that cares only about a subset of the methods of this listener can
 * simply subclass this adapter class instead of implementing the interface directly.
 */
public abstract class AnimatorListenerAdapter10 implements Animator10.AnimatorListener, Animator10.AnimatorPauseListener {

    /**
     * The class is abstract though every method has a body, so it is used only through a subclass.
     * Overrides need not call super, since these bodies are empty.
     */
    @Override
    public void onAnimationStart(Animator10 animation) {}

    @Override
    public void onAnimationEnd(Animator10 animation) {}

    @Override
    public void onAnimationCancel(Animator10 animation) {}

    @Override
    public void onAnimationRepeat(Animator10 animation) {}

    @Override
    public void onAnimationPause(Animator10 animation) {}

    @Override
    public void onAnimationResume(Animator10 animation) {}
}
