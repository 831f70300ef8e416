/*
 * Sizes cells in the wishlist-create grid by asking the fragment's adapter, at layout time,
 * whether each position is a header.
 */
package app.ui;

import android.support.v7.widget.GridLayoutManager;

import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

public class WishListCreateHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WishListCreateFragment owner;
    public final VodiGridLayoutManager layoutManager;

    public WishListCreateHeaderSpanSizeLookup(WishListCreateFragment owner, VodiGridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // A header fills the whole row. With 2 spans, a header gets 2 and any other item 1.
        return WishListCreateFragment.getAdapter(owner).isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
