/*
 * Tells a grid layout how many columns each position takes: positions the fragment's adapter
 * reports as headers span the layout manager's full column count, and every other item takes one
 * column.
 */
package app.ui;

import android.support.v7.widget.GridLayoutManager;

import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

public class WishlistHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final WishlistFragment owner;
    public final VodiGridLayoutManager manager;

    public WishlistHeaderSpanSizeLookup(WishlistFragment owner, VodiGridLayoutManager manager) {
        super();
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return WishlistFragment.getAdapter(owner).isHeaderPosition(position) ? manager.getSpanCount() : 1;
    }
}
