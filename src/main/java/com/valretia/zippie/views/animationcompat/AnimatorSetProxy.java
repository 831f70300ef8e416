/*
 * Wraps one platform AnimatorSet and forwards each call to it. Callers hand in animators as plain
 * Objects, and listeners as AnimatorListenerAdapterProxy, whose inner adapter is what the set
 * notifies.
 */
package com.valretia.zippie.views.animationcompat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

import java.util.ArrayList;

/**
 * A set of animators (made by ObjectAnimatorProxy) that run together. Listeners get the set's
 * animator, which equals() matches to this proxy.
 */
public class AnimatorSetProxy {

    public final AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Each item is cast to Animator, so every item must be one, such as what
     * ObjectAnimatorProxy.ofFloat returns; any other object throws ClassCastException.
     */
    public void playTogether(Object... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = (Animator) items[i];
        }
        animatorSet.playTogether(animators);
    }

    public void playTogether(ArrayList<Object> items) {
        playTogether(items.toArray());
    }

    /**
     * Returns this so calls can chain.
     */
    public AnimatorSetProxy setDuration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
    }

    public void addListener(AnimatorListenerAdapterProxy listener) {
        animatorSet.addListener(listener.listener);
    }

    public void start() {
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    /**
     * Also matches the wrapped AnimatorSet, the object a listener receives, and hashCode uses the
     * set's hash to stay consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || o == animatorSet;
    }

    @Override
    public int hashCode() {
        return animatorSet.hashCode();
    }
}
