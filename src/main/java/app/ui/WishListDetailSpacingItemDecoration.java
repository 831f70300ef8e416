/*
 * Insets each RecyclerView item it decorates by the same spacing on every side, so neighbouring
 * items end up 2 × spacing apart and edge items sit spacing away from the border.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WishListDetailSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final WishListDetailFragment owner;

    public WishListDetailSpacingItemDecoration(WishListDetailFragment owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.set(spacing, spacing, spacing, spacing);
    }
}
