/*
 * An abstract horizontal scroll view that turns finished left and right swipes into tab-change
 * requests. Each touch event goes to a SwipeDetector first and then through normal dispatch, so
 * scrolling keeps working. The detector's listener reacts only to the two completed horizontal
 * swipes and passes the direction to handleChangeTab, which each subclass implements.
 */
package com.valretia.zippie.views;

import app.ui.callback.SwipeDetector;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.valretia.zippie.enums.SwipeTypeEnum;

public abstract class CustomHorizontalScrollView extends HorizontalScrollView {

    public SwipeDetector swipeDetector;

    public CustomHorizontalScrollView(final Context context) {
        super(context);
        // The detector is built in the constructor, so it sees every touch the view receives. Its
        // listener calls back into this instance.
        swipeDetector = new SwipeDetector(getSwipeListener());
    }

    private SwipeDetector.SwipeListener getSwipeListener() {
        return new SwipeDetector.SwipeListener() {
            @Override
            public void onSwipedDown(MotionEvent motionEvent) {
            }

            @Override
            public void onSwipedLeft(MotionEvent motionEvent) {
                // A leftward swipe means the finger moved from right to left, so it maps to
                // RIGHT_TO_LEFT. Vertical swipes and in-progress swipes are ignored.
                handleChangeTab(SwipeTypeEnum.RIGHT_TO_LEFT);
            }

            @Override
            public void onSwipedRight(MotionEvent motionEvent) {
                handleChangeTab(SwipeTypeEnum.LEFT_TO_RIGHT);
            }

            @Override
            public void onSwipedUp(MotionEvent motionEvent) {
            }

            @Override
            public void onSwipingDown(MotionEvent motionEvent) {
            }

            @Override
            public void onSwipingLeft(MotionEvent motionEvent) {
            }

            @Override
            public void onSwipingRight(MotionEvent motionEvent) {
            }

            @Override
            public void onSwipingUp(MotionEvent motionEvent) {
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The field is public and could have been cleared, so it is checked before use.
        if(null != swipeDetector){
            swipeDetector.handleTouch(ev);
        }
        // The detector only observes the event, and the superclass result is returned unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public abstract void handleChangeTab(SwipeTypeEnum swipeTypeEnum);
}
