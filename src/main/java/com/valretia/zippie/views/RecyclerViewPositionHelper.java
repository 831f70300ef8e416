package com.valretia.zippie.views;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the adapter positions of a recycler view's visible items, whatever its layout manager.
 */
public class RecyclerViewPositionHelper {

    public final RecyclerView recyclerView;

    public RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) throw new NullPointerException("Recycler View is null");
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * The adapter's item count, 0 without a layout manager.
     */
    public int getItemCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    /**
     * The adapter position of the first item that shows at least in part, or NO_POSITION.
     */
    public int findFirstVisibleItemPosition() {
        return findVisibleItemPosition(true);
    }

    /**
     * The adapter position of the last item that shows at least in part, or NO_POSITION.
     */
    public int findLastVisibleItemPosition() {
        return findVisibleItemPosition(false);
    }

    private int findVisibleItemPosition(boolean first) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return RecyclerView.NO_POSITION;
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding(), end = helper.getEndAfterPadding();
        int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = layoutManager.getChildAt(first ? i : count - 1 - i);
            if (helper.getDecoratedStart(child) < end && helper.getDecoratedEnd(child) > start) {
                return recyclerView.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
