/*
 * Gives every wish-list item the same fixed margin on all four sides in a RecyclerView.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FriendWishListSpacingItemDecoration extends RecyclerView.ItemDecoration {
    
    public final WishListFragment owner;
    public final int spacing;
    
    public FriendWishListSpacingItemDecoration(WishListFragment owner, int space) {
        super();
        this.owner = owner;
        this.spacing = space;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every side gets the full spacing, so neighbouring items end up 2 × spacing apart while
        // the outer edges get 1 × spacing. With spacing 8, items sit 16 apart and 8 from the edge.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
