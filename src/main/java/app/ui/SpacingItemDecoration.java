/*
 * Gives each RecyclerView item the same fixed spacing on all four sides; the fragment reference is
 * only stored.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public SpacingItemDecoration(VodiOutMainFragment m, int spacing) {
        this.owner = m;
        this.spacing = spacing;
    }

    public final VodiOutMainFragment owner;
    public final int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every side gets the full value, so two neighbouring items end up twice the spacing
        // apart; a spacing of 8 px gives a 16 px gap.
        outRect.set(spacing, spacing, spacing, spacing);
    }

}
