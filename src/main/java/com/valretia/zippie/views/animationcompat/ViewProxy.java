/*
 * Static pass-throughs to the view's own alpha, x and horizontal translation; by the platform's
 * View, getX and setX work on the view's left plus its translation.
 */
package com.valretia.zippie.views.animationcompat;

import android.view.View;

/**
 * Sets the animated properties of a view directly.
 */
public class ViewProxy {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getX(View view) {
        return view.getX();
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
