/*
 * Loads more trending GIFs as the staggered grid nears its end. A request is sent only when the
 * fragment's next page is exactly one ahead of its current page. It uses the fragment's own item
 * count as the offset, and a non-null request is recorded by id in the fragment's request map.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.callback.EndlessScrollListener;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valretia.zippie.sdk.AppRequest;

public class StaggeredScrollListener extends EndlessScrollListener
{
    private final GiphyTrendingFragment fragment;

    public StaggeredScrollListener(GiphyTrendingFragment fragment, StaggeredGridLayoutManager layoutManager)
    {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount)
    {
        if (GiphyTrendingFragment.getNextPage(fragment) - GiphyTrendingFragment.getCurrentPage(fragment) == 1)
        {
            AppRequest request = SdkRegistry.getInstance().getMedia().requestGiphyTrending(GiphyTrendingFragment.getGifItemList(fragment).size());
            if (request != null)
            {
                GiphyTrendingFragment.getRequestHashMap(fragment).put(request.id, request);
            }
        }
    }
}
