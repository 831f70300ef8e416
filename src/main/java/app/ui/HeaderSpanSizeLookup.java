/*
 * Tells the grid layout how many columns each position fills. Positions that the contestant
 * fragment's adapter reports as headers span the whole row.
 */
package app.ui;

import android.support.v7.widget.GridLayoutManager;

import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final ContestantFragment fragment;
    public final VodiGridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(ContestantFragment contestantFragment, VodiGridLayoutManager mGridLayoutManager) {
        fragment = contestantFragment;
        layoutManager = mGridLayoutManager;
    }


    @Override
    public int getSpanSize(int position) {
        // The adapter is looked up on every call, so header positions always follow the adapter's
        // current contents. Example: with 3 spans, a header returns 3 and any other item returns
        // 1.
        if (ContestantFragment.getAdapter(fragment).isHeaderPosition(position))
            return layoutManager.getSpanCount();
        return 1;
    }
}
