package com.valretia.zippie.views.animationcompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Receives the events of an AnimatorSetProxy; each method gets the animator that sent it.
 */
public class AnimatorListenerAdapterProxy {

    public final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            AnimatorListenerAdapterProxy.this.onAnimationEnd(animation);
        }
    };

    public void onAnimationEnd(Object animation) {
    }
}
