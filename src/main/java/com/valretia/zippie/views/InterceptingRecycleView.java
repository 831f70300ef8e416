/*
 * A RecyclerView meant to sit inside a ScrollView that shares vertical drags with it the same way
 * as the list version. Touch down claims the drag from the parent. Each move gives it back at the
 * top or bottom edge, or when the adapter holds ten items or fewer, and touch up releases it.
 * Positions and counts come from a RecyclerViewPositionHelper built in init, and a scroll listener
 * records how many children are laid out. setListViewHeightBasedOnItems sizes the view from one
 * freshly bound first item.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class InterceptingRecycleView extends RecyclerView {

    /**
     * Row cap for the height calculation, and the count of visible children the edge checks
     * expect.
     */
    public final int MAX_NUM_ITEM_LIST_DISPLAY = 10;
    /**
     * Pixels of vertical travel from the touch-down point needed before a move is treated as a
     * swipe.
     */
    public final int DRAG_THRESHOLD = 10;
    public float mTouchY = 0;
    public int mVisibleItemCount = 0;
    public ScrollView mScrollView;

    public InterceptingRecycleView(Context context) {
        super(context);
        init();
    }

    public InterceptingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptingRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Created in init from this view; answers the first, last and count queries used in
     * onInterceptTouchEvent.
     */
    public RecyclerViewPositionHelper mRecyclerViewHelper;

    private void init() {

        // Runs in every constructor, so the helper exists before any touch reaches
        // onInterceptTouchEvent.
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(this);

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Also called after each layout, so the count is known before the first touch.
                mVisibleItemCount = recyclerView.getChildCount();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollView != null) {
                    // Take the drag away from the ScrollView at the start of every gesture.
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    // Up-swipe at the bottom: finger moved up by at least 10 px (y 400 to 388 is
                    // 12 px), the last adapter position is visible and ten children are laid out.
                    boolean swipeUp = mTouchY - ev.getY() >= DRAG_THRESHOLD
                            && mRecyclerViewHelper.findLastVisibleItemPosition() >= mRecyclerViewHelper.getItemCount() - 1
                            && mVisibleItemCount == MAX_NUM_ITEM_LIST_DISPLAY;
                    // Down-swipe at the top: finger moved down by at least 10 px while position 0
                    // is the first visible one.
                    boolean swipeDown = ev.getY() - mTouchY >= DRAG_THRESHOLD
                            && mRecyclerViewHelper.findFirstVisibleItemPosition() == 0
                            && mVisibleItemCount == MAX_NUM_ITEM_LIST_DISPLAY;

                    // Hand scrolling back to the parent at the list edges or when the list fits entirely
                    if ((swipeUp || swipeDown || mRecyclerViewHelper.getItemCount() <= MAX_NUM_ITEM_LIST_DISPLAY)
                            && mScrollView != null) {
                        mScrollView.requestDisallowInterceptTouchEvent(false);

                    }
                } catch (Exception e) {
                    // Errors are printed and ignored, so the parent keeps whatever interception
                    // state it already had.
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollView != null) {
                    // Restore normal parent scrolling once the finger lifts.
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The return value is left to RecyclerView; the requests above only change the parent.
        return super.onInterceptTouchEvent(ev);


    }

    /**
     * Sets the layout height to the first item's height times min(itemCount, 10), with no divider
     * space. Example: 30 items of 56 px give 560 px; 3 items give 168 px.
     */
    public void setListViewHeightBasedOnItems() {

        //Get maximum number of items to display.
        Adapter listAdapter = this.getAdapter();
        // An empty adapter has no item 0 to measure, so the height is left as it is.
        if (listAdapter != null && listAdapter.getItemCount() > 0) {

            int numberOfItems = MAX_NUM_ITEM_LIST_DISPLAY;
            if (listAdapter.getItemCount() <= MAX_NUM_ITEM_LIST_DISPLAY) {
                numberOfItems = listAdapter.getItemCount();
            }

            int totalItemsHeight = 0;

            // Measure the first item manually; all items are assumed to be equally tall.
            int position = 0;
            int viewType = listAdapter.getItemViewType(position);
            // A fresh holder is created and bound outside the recycler, so measuring it leaves the
            // views on screen untouched.
            ViewHolder viewHolder = listAdapter.createViewHolder(this, viewType);
            listAdapter.onBindViewHolder(viewHolder, position);
            // Width is fixed to this view's current width so wrapping content reports the height
            // it will have; the height is unconstrained.
            viewHolder.itemView.measure(
                    MeasureSpec.makeMeasureSpec(getWidth(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED));
            viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(), viewHolder.itemView.getMeasuredHeight());
            totalItemsHeight += viewHolder.itemView.getMeasuredHeight();

            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = totalItemsHeight * numberOfItems;
            this.setLayoutParams(params);
        }
    }

    /**
     * While no parent is set, touch handling changes nothing beyond the RecyclerView itself.
     */
    public void setParentScrollView(ScrollView scrollView) {
        this.mScrollView = scrollView;
    }

}
