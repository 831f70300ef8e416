package com.valretia.zippie.views.recycleritemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid; with includeEdge the outer edges get the same gap.
 */
public class SpacesBetweenGridPhotoDecoration extends RecyclerView.ItemDecoration {

    public final int space;
    public final int spanCount;
    public final boolean includeEdge;

    public SpacesBetweenGridPhotoDecoration(int space, int spanCount, boolean includeEdge) {
        this.space = space;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        int column = position % spanCount;
        // Each cell gives up the same width in total, so the cells stay equal.
        if (includeEdge) {
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) outRect.top = space;
            outRect.bottom = space;
        } else {
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) outRect.top = space;
        }
    }
}
