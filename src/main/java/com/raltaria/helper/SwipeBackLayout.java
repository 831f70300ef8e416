/*
 * Passes the touch gestures on its first child to a ViewDragHelper whenever pull-to-back is on.
 * DragCallback keeps that child on one axis and clamps it between its resting place and a full
 * width or height in the leaving direction. Each move reports the travelled fraction to the
 * listeners, and reaching the full range fires onDismissed. On release the child settles either
 * fully out or back to zero, and computeScroll() drives that settle frame by frame. dragEdge and
 * dragDirectMode are read on every callback, so changing them takes effect on the next gesture.
 */
package com.raltaria.helper;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content and lets the user drag it away from one edge: released past a third
 * of the way (or flung), the content slides out and the listeners' onDismissed runs; otherwise it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * The ordinal of the drag edge is passed to listeners as edgeFlag: LEFT 0, TOP 1, RIGHT 2,
     * BOTTOM 3.
     */
    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * EDGE drags along the axis of the drag edge; VERTICAL and HORIZONTAL fix the axis.
     */
    public enum DragDirectMode {
        EDGE, VERTICAL, HORIZONTAL
    }

    public interface SwipeBackListener {
        /**
         * fractionScreen runs from 0 at rest to 1 when the child has travelled the whole width or
         * height.
         */
        void onViewPositionChanged(float edgeFlag, float fractionScreen);

        void onDismissed(View view);
    }

    /**
     * On a layout 900 px high, a release more than 300 px down counts as a dismissal.
     */
    public static final float DISMISS_FRACTION = 1f / 3;

    /**
     * With the default TOP edge and EDGE mode, the content is pulled downwards.
     */
    public DragEdge dragEdge = DragEdge.TOP;
    public DragDirectMode dragDirectMode = DragDirectMode.EDGE;
    public boolean enablePullToBack = true;
    public String parentName;
    public final List<SwipeBackListener> listeners = new ArrayList<>();
    public final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setDragDirectMode(DragDirectMode dragDirectMode) {
        this.dragDirectMode = dragDirectMode;
    }

    public void setEnablePullToBack(boolean enablePullToBack) {
        this.enablePullToBack = enablePullToBack;
    }

    public boolean getEnablePullToBack() {
        return enablePullToBack;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void addSwipeBackListener(SwipeBackListener listener) {
        listeners.add(listener);
    }

    /**
     * In EDGE mode the axis follows the edge, so LEFT or RIGHT means horizontal. In the other
     * modes the edge only gives the direction, so LEFT with VERTICAL drags up and down.
     */
    public boolean isHorizontal() {
        if (dragDirectMode == DragDirectMode.EDGE) {
            return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
        }
        return dragDirectMode == DragDirectMode.HORIZONTAL;
    }

    /**
     * +1 when the content leaves towards the right or the bottom, -1 towards the left or the top.
     */
    public int direction() {
        // Pulling away from the left or top edge gives positive offsets, and pulling away from the
        // right or bottom edge gives negative ones.
        return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.TOP ? 1 : -1;
    }

    public int range() {
        // This is 0 before layout; the callbacks then clamp every offset to 0 and report a
        // fraction of 0.
        return isHorizontal() ? getWidth() : getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted with no child or with pull-to-back off. Otherwise the helper
        // decides when a gesture has turned into a drag that the child should stop receiving.
        return enablePullToBack && getChildCount() > 0 && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming here, so the helper sees its move
        // and up events.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling stays true while a settle animation is running; each frame asks for the
        // next one until the child has arrived.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured; any further children never move.
            return enablePullToBack && child == getChildAt(0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Reporting a zero range on the other axis keeps the helper from taking drags along
            // that axis.
            return isHorizontal() ? range() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isHorizontal() ? 0 : range();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return isHorizontal() ? clamp(left) : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return isHorizontal() ? 0 : clamp(top);
        }

        public int clamp(int offset) {
            // With direction +1 and range 900, an offset of -50 becomes 0 and 1000 becomes 900.
            // With direction -1 the same range allows -900 to 0.
            return direction() > 0 ? Math.max(0, Math.min(offset, range())) : Math.min(0, Math.max(offset, -range()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Taking the absolute value makes a top of 450 and a top of -450 both give 0.5 on a
            // 900 px range.
            int offset = Math.abs(isHorizontal() ? left : top);
            float fraction = range() == 0 ? 0 : (float) offset / range();
            for (SwipeBackListener listener : listeners) {
                listener.onViewPositionChanged(dragEdge.ordinal(), fraction);
            }
            // onDismissed fires once the child reaches the full range, for example when a
            // dismissing settle arrives at 900.
            if (offset >= range() && range() > 0) {
                for (SwipeBackListener listener : listeners) {
                    listener.onDismissed(changedView);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = isHorizontal() ? releasedChild.getLeft() : releasedChild.getTop();
            // Multiplying by direction makes a positive velocity always mean moving towards
            // leaving, whatever the edge.
            float velocity = (isHorizontal() ? xvel : yvel) * direction();
            // On a 900 px range, an offset of 301 dismisses, and so does a fling towards leaving
            // faster than ten times the helper's minimum velocity, even from a small offset.
            boolean dismiss = Math.abs(offset) > range() * DISMISS_FRACTION || velocity > dragHelper.getMinVelocity() * 10;
            // The target carries the sign of the direction: pulled from the RIGHT edge at a width
            // of 1080, the child settles at -1080.
            int target = dismiss ? range() * direction() : 0;
            if (isHorizontal()) {
                dragHelper.settleCapturedViewAt(target, 0);
            } else {
                dragHelper.settleCapturedViewAt(0, target);
            }
            // This starts the settle animation that computeScroll() then continues.
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
