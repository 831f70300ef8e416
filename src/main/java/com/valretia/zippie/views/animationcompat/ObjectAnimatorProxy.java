package com.valretia.zippie.views.animationcompat;

import android.animation.ObjectAnimator;

/**
 * Makes the animators that an AnimatorSetProxy plays.
 */
public class ObjectAnimatorProxy {

    public static Object ofFloat(Object target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
