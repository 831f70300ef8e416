/*
 * ScrollView whose scrolling can be switched off at runtime through a flag. While the flag is off,
 * the view neither intercepts touches from its children nor accepts the down press that starts a
 * gesture. While it is on, the view behaves like a normal ScrollView.
 */
package com.valretia.zippie.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomClockableScrollView extends ScrollView {
    public boolean mScrollable = true;

    public CustomClockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomClockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClockableScrollView(Context context) {
        super(context);
    }


    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled this returns false, so the children keep receiving the whole gesture.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Refusing ACTION_DOWN means the view gets no further events of that gesture. Events
            // of other kinds go straight to the superclass.
            return mScrollable && super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only delegates to the superclass.
        super.onScrollChanged(l, t, oldl, oldt);
    } // end of onScrollChanged
}
