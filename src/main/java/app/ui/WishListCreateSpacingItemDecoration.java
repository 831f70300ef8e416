/*
 * Gives each RecyclerView item it decorates the same inset on all four sides, equal to the spacing
 * passed to the constructor.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WishListCreateSpacingItemDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;
	public final WishListCreateFragment owner;

	public WishListCreateSpacingItemDecoration(final WishListCreateFragment fragment, int spacing) {
		owner = fragment;
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// Neighbouring items each add this inset, so the gap between two items is 2 × spacing.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
