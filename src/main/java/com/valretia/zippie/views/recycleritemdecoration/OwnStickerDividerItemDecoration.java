package com.valretia.zippie.views.recycleritemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap between the items of a horizontal list; none before the first.
 */
public class OwnStickerDividerItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;

    public OwnStickerDividerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space;
    }
}
