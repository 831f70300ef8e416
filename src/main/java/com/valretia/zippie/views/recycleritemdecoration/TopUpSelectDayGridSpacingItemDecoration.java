package com.valretia.zippie.views.recycleritemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The day grid's spacing: a vertical gap under each row but the last, and equal gaps of the side
 * padding between and around the columns.
 */
public class TopUpSelectDayGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int verticalSpace;
    public final int sidePadding;

    public TopUpSelectDayGridSpacingItemDecoration(int spanCount, int verticalSpace, int sidePadding) {
        this.spanCount = spanCount;
        this.verticalSpace = verticalSpace;
        this.sidePadding = sidePadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % spanCount;
        outRect.left = sidePadding - column * sidePadding / spanCount;
        outRect.right = (column + 1) * sidePadding / spanCount;
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        if (position < lastRowStart) outRect.bottom = verticalSpace;
    }
}
