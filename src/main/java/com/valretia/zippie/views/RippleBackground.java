package com.valretia.zippie.views;

import android.content.Context;

import com.valretia.zippie.views.rippleview.RippleView;

/**
 * The ripple behind the record button while a voice message records; its "scale" can be
 * animated.
 */
public class RippleBackground extends RippleView {

    public RippleBackground(Context context) {
        super(context);
    }

    public void startRippleAnimation() {
        startRipple();
    }

    public void stopRippleAnimation() {
        stopRipple();
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
