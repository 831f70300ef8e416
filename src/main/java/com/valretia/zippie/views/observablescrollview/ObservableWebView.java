/*
 * Forwards the web view's vertical scroll position to one callbacks object, along with two flags
 * from its own touch handling. dragging is true from a down event until the next up or cancel.
 * firstScroll is true for the first scroll report after a down. When a touch ends, the scroll
 * position is compared with the one taken at the down event. Touch state is tracked only while
 * callbacks are set.
 */
package com.valretia.zippie.views.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valretia.zippie.views.videoenabledwebview.VideoEnabledWebView;

/**
 * A web view that reports its scrolling, and at the end of a touch the way that it went, to its
 * callbacks; its videos can go fullscreen.
 */
public class ObservableWebView extends VideoEnabledWebView {

    public ObservableScrollViewCallbacks callbacks;
    public int prevScrollY;
    public int downScrollY;
    public boolean firstScroll;
    public boolean dragging;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
            // Cleared only after a report is made, so the first report after a down carries true
            // and the ones after it carry false.
            firstScroll = false;
        }
        prevScrollY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = dragging = true;
                    downScrollY = getScrollY();
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int scrollY = getScrollY();
                    // Compares with the position at the down event: a down at 100 and an up at 250
                    // gives UP, an up at 40 gives DOWN, and an up at 100 gives STOP.
                    callbacks.onUpOrCancelMotionEvent(scrollY > downScrollY ? ScrollState.UP
                            : scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP);
                    break;
            }
        }
        // The event always reaches the web view, so the page scrolls whether or not callbacks are
        // set.
        return super.onTouchEvent(ev);
    }
}
