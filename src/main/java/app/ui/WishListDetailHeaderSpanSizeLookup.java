package app.ui;

import android.support.v7.widget.GridLayoutManager;

import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

/**
 * The wish-list detail grid: the header row spans the full width, every product one column.
 */
public class WishListDetailHeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WishListDetailFragment owner;
    public final VodiGridLayoutManager layoutManager;

    public WishListDetailHeaderSpanSizeLookup(WishListDetailFragment owner, VodiGridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return owner.adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
