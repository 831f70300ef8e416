/*
 * Gives each RecyclerView item the same inset on all four sides, taken from the owning fragment's
 * paddingPx.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AmountItemDecoration extends RecyclerView.ItemDecoration {
    public final UnlimitedPlanFragment owner;

    public AmountItemDecoration(final UnlimitedPlanFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Read on each call, so a changed paddingPx applies at the next layout pass.
        int padding = this.owner.paddingPx;
        // Replaces the superclass offsets; with paddingPx 8, neighbouring items end up 16 px
        // apart.
        outRect.set(padding, padding, padding, padding);
    }
}
