/*
 * Sizes grid cells for RateResultAdapter. A section row spans the grid's full span count, e.g. 3
 * of 3, and every other row takes 1.
 */
package app.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final RateResultAdapter adapter;
    public final GridLayoutManager manager;

    public GridSpanSizeLookup(RateResultAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.manager = layoutManager;
    }

    // Section rows take the full width of the grid
    @Override
    public int getSpanSize(int position) {
        return RateResultAdapter.isSectionAt(adapter, position) ? manager.getSpanCount() : 1;
    }

}
