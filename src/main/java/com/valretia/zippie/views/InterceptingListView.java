/*
 * A ListView meant to sit inside a ScrollView that decides which of the two scrolls a vertical
 * drag. On touch down it tells the parent ScrollView, set through setParentScrollView, not to
 * intercept. On each move it hands the drag back when the list is at its top or bottom edge, or
 * when it holds no more items than fit. On touch up it releases the parent again, while a scroll
 * listener keeps mVisibleItemCount current for the edge checks.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * this list view is to handle intercepted parent scroll view
 */

public class InterceptingListView extends ListView {

    /**
     * Cap on the rows the view is sized to show; the edge checks also require exactly this many
     * rows to be visible.
     */
    public final int MAX_NUM_ITEM_LIST_DISPLAY = 10;
    /**
     * Minimum vertical travel in pixels from the touch-down point before a move counts as a swipe
     * up or down.
     */
    public final int DRAG_THRESHOLD = 10;
    /**
     * Y of the last ACTION_DOWN, the reference point for each move's drag distance.
     */
    public float mTouchY = 0;
    public int mVisibleItemCount = 0;
    public ScrollView mScrollView;

    public InterceptingListView(Context context) {
        super(context);
        init();
    }

    public InterceptingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored for onInterceptTouchEvent, which compares it with
                // MAX_NUM_ITEM_LIST_DISPLAY.
                mVisibleItemCount = visibleItemCount;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollView != null) {
                    // Claim the gesture for the list at the start of every touch; moves may hand
                    // it back below.
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    // Finger moved up at least 10 px (down at 300, now 285: 300 - 285 = 15) while
                    // the last adapter item is visible, so the list is already at its bottom.
                    boolean swipeUp = mTouchY - ev.getY() >= DRAG_THRESHOLD
                            && this.getLastVisiblePosition() >= this.getAdapter().getCount() - 1
                            && mVisibleItemCount == MAX_NUM_ITEM_LIST_DISPLAY;
                    // Mirror case: finger moved down at least 10 px while item 0 is the first
                    // visible row, so the list is at its top.
                    boolean swipeDown = ev.getY() - mTouchY >= DRAG_THRESHOLD
                            && this.getFirstVisiblePosition() == 0
                            && mVisibleItemCount == MAX_NUM_ITEM_LIST_DISPLAY;

                    // Hand scrolling back to the parent at the list edges or when the list fits entirely
                    if ((swipeUp || swipeDown || this.getAdapter().getCount() <= MAX_NUM_ITEM_LIST_DISPLAY)
                            && mScrollView != null) {
                        mScrollView.requestDisallowInterceptTouchEvent(false);

                    }
                } catch (Exception e) {
                    // Failures are only printed; the parent keeps its current interception state
                    // and the event still reaches the superclass.
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollView != null) {
                    // Gesture over: let the parent intercept again for the next touch.
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The list's own interception logic still decides the return value; the calls above only
        // affect the ScrollView.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Sets the layout height to fit min(item count, 10) rows, using the first row's measured
     * height for every row. Example: 4 rows of 48 px with 2 px dividers give 48 * 4 + 2 * 3 = 198
     * px; 25 rows give 48 * 10 + 2 * 9 = 498 px. Nothing changes when no adapter is set.
     */
    public void setListViewHeightBasedOnItems() {

        ListAdapter listAdapter = this.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = MAX_NUM_ITEM_LIST_DISPLAY;
            if (listAdapter.getCount() <= MAX_NUM_ITEM_LIST_DISPLAY) {
                numberOfItems = listAdapter.getCount();
            }

            // Get the height of one item; all items are assumed to be equally tall.

            int totalItemsHeight = 0;
            if (numberOfItems > 0) {
                View item = listAdapter.getView(0, null, this);
                // Measured unconstrained, so the row reports its natural height and not one
                // limited by the list's size.
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }


            // Get total height of all item dividers.

            int totalDividersHeight = this.getDividerHeight() *
                    Math.max(numberOfItems - 1, 0);

            // Set list height.

            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = totalItemsHeight * numberOfItems + totalDividersHeight;
            this.setLayoutParams(params);
        }
    }

    /**
     * Needed for the parent handoff; while it is null, touch handling leaves every parent alone.
     */
    public void setParentScrollView(ScrollView scrollView) {
        this.mScrollView = scrollView;
    }

}
