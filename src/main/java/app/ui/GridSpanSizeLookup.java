/*
 * Span lookup for the charity star grid. Outside search, header rows fill the whole row; every
 * other item, and any header during search, takes one span.
 */
package app.ui;

import android.support.v7.widget.GridLayoutManager;

import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{

    public final CharityStarListFragment adapterHolder;

    public final VodiGridLayoutManager manager;

    public GridSpanSizeLookup(CharityStarListFragment adapter, VodiGridLayoutManager manager1){

        this.adapterHolder = adapter;

        this.manager = manager1;

    }

    @Override
    public int getSpanSize(int position) {

        // For example, with a span count of 3, a header gets 3 when not searching and 1 while
        // searching.
        return CharityStarListFragment.getAdapter(adapterHolder).isHeaderPosition(position) && !CharityStarListFragment.getAdapter(adapterHolder).isSearching() ?
                manager.getSpanCount() : 1;
    }

}
