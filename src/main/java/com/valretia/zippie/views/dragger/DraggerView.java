/*
 * Vertical drags are watched for in onInterceptTouchEvent, which takes over the gesture from the
 * children once one is seen; onTouchEvent then moves the first child by the finger's distance from
 * the down point and, on release, hands off to animateContent. Each position, whether dragged or
 * animated, goes through moveContent, which sets the translation and reports the alpha. On a
 * dismissing animation, onBackPressed is called when it ends, but only if the view's context is an
 * Activity.
 */
package com.valretia.zippie.views.dragger;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the user drag its content up or down to dismiss the screen: the content follows the finger
 * and fades; let go past a third of the height, the screen goes back, else the content returns.
 * The callback hears the alpha (1 in place, 0 a full height away).
 */
public class DraggerView extends FrameLayout {

    public interface DragCallBack {
        void onViewMoved(float alpha);
    }

    public DragCallBack dragCallback;
    public final int touchSlop;
    /**
     * Set on every ACTION_DOWN here and read by onTouchEvent, so the content's offset is measured
     * from the first touch, slop included.
     */
    public float downX, downY;
    public boolean dragging;

    public DraggerView(Context context) {
        this(context, null);
    }

    public DraggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragCallback(DragCallBack callback) {
        dragCallback = callback;
    }

    public View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // A drag needs one finger, more than the slop vertically, and at least twice as
                // much vertical as horizontal travel: with slop 24, dy 30 and dx 10 qualifies (30
                // > 24, 30 > 20), while dx 20 does not (30 < 40).
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > 2 * Math.abs(dx)) {
                    dragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = content.getTranslationY();
                // With height 900, release at 350 animates to 900 and dismisses; release at -200
                // animates back to 0.
                if (Math.abs(moved) > getHeight() / 3f) {
                    animateContent(moved, Math.signum(moved) * getHeight(), true);
                } else {
                    animateContent(moved, 0, false);
                }
                return true;
        }
        // Also reached on ACTION_DOWN, so the view keeps getting the gesture.
        return true;
    }

    public void moveContent(float translationY) {
        View content = getContent();
        if (content == null) return;
        content.setTranslationY(translationY);
        // Height 900 with offset 450 gives alpha 0.5; before layout (height 0) it reports 1 rather
        // than dividing by zero.
        float alpha = getHeight() > 0 ? Math.max(0f, 1f - Math.abs(translationY) / getHeight()) : 1f;
        if (dragCallback != null) dragCallback.onViewMoved(alpha);
    }

    public void animateContent(float from, float to, final boolean dismiss) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContent((float) animation.getAnimatedValue());
                // Outside an Activity, the content stays where the animation left it.
                if (dismiss && animation.getAnimatedFraction() >= 1f && getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        animator.start();
    }
}
