/*
 * Wraps video content in a FrameLayout that, once setTouchEnable(true) is called, reports presses,
 * releases and single taps to one VideoTouchListener set through setEvents. onTouchEvent passes
 * each event to a GestureDetector, whose TapGestureListener turns a completed tap into onClick,
 * and then reports down and up itself. With touch handling off, events go to the default
 * FrameLayout handling and no listener method is called.
 */
package com.valretia.zippie.calling.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CallingVideoWrapperView extends FrameLayout {

    public GestureDetector gestureDetector;

    public boolean touchEnabled;

    public VideoTouchListener touchListener;

    public CallingVideoWrapperView(@NonNull Context context) {
        super(context);
        initGestureDetector(context);
    }

    public CallingVideoWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public CallingVideoWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    /**
     * Each constructor calls this, so gestureDetector is set once construction finishes.
     */
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new TapGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        // The detector sees the event before the switch below, so on the ACTION_UP of a single tap
        // onSingleTapUp runs first: the listener gets onDown, then onClick, then onUp.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) touchListener.onDown();
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) touchListener.onUp();
                break;
        }
        // Returning true claims the gesture at ACTION_DOWN, which is what makes the later move and
        // up events arrive here.
        return true;
    }

    public void setEvents(VideoTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface VideoTouchListener {

        void onUp();

        void onDown();

        void onClick();
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (touchListener != null) {
                touchListener.onClick();
            }
            return super.onSingleTapUp(e);
        }
    }

    public void setTouchEnable(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }
}
