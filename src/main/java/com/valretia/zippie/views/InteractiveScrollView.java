/*
 * A ScrollView that guesses soft keyboard visibility from its own measure passes and reports
 * changes to a listener. When a new proposed height is smaller than the current height, the
 * keyboard is taken as shown and its height estimated from the screen height, the visible frame's
 * top and the proposed height; a larger or equal height means hidden. The back key is checked
 * before the input method sees it so the hidden state is reported even if the resize lags. The
 * listener is called only on changes of isKeyboardShown, never twice in a row for the same state.
 */
package com.valretia.zippie.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import com.valretia.zippie.utils.Utils;

public class InteractiveScrollView extends ScrollView {
    public SoftKeyboardVisibilityChangeListener listener;
    public boolean isKeyboardShown;
    public Rect rect = new Rect();
    public boolean keyboardVisible = false;

    public InteractiveScrollView(Context context, AttributeSet attrs,
                                 int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isKeyboardShown) {
                isKeyboardShown = false;
                if (listener != null)
                    listener.onSoftKeyboardHide();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        // The cast requires the view to be created with an Activity context; any other context
        // throws here.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int statusBarHeight = rect.top;

        int screenHeight = Utils.getScreenHeight();
        // For example, screen 1920, frame top 72 and proposed 1100 give a keyboard height of 748.
        int keyboardHeight = screenHeight - statusBarHeight - proposedheight;

        if (getHeight() > proposedheight) {
            // keyboard is shown
            if (!isKeyboardShown) {
                isKeyboardShown = true;
                if (listener != null)
                    listener.onSoftKeyboardShow(keyboardHeight);
            }
        } else {
            // keyboard is hidden
            if (isKeyboardShown) {
                isKeyboardShown = false;
                if (listener != null)
                    listener.onSoftKeyboardHide();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Listener for callback
     */
    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow(int keyboardHeight);

        void onSoftKeyboardHide();
    }

    /**
     * Register a callback for soft keyboard visibility changes
     */
    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Move scroll to bottom
     */
    public void moveToEnd() {
        // Scrolls 100 ms later rather than immediately, to the end of the scrollable content.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing the full scroll range is enough because ScrollView clamps the target to
                // the child's bottom edge.
                scrollTo(0, InteractiveScrollView.this.computeVerticalScrollRange());
            }
        }, 100);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (!keyboardVisible) {
            final View view = getChildAt(getChildCount() - 1);
            view.getBottom();
            getHeight();
            getScrollY();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
