/*
 * Loads the next page of Giphy search results when the staggered grid asks for more. It passes the
 * current search text and the count of items already loaded, and stores each request in the
 * fragment's map by its id.
 */
package app.ui;

import app.api.SdkRegistry;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;

import app.ui.callback.EndlessScrollListener;

public class SearchScrollListener extends EndlessScrollListener {
    public final GiphySearchFragment screen;

    public SearchScrollListener(GiphySearchFragment screen, StaggeredGridLayoutManager layoutManager){
        super(layoutManager);
        this.screen = screen;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // Sends only when the current page is exactly one past the previous page and the network
        // is up. For example, current 3 with previous 2 sends, while current 3 with previous 3
        // does not.
        if(GiphySearchFragment.getCurrentPage(screen) - GiphySearchFragment.getPreviousPage(screen) == 1 && Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest appRequest = SdkRegistry.getInstance().getMedia().requestGiphyByKeyword(GiphySearchFragment.getSearchEditText(screen).getText().toString(), GiphySearchFragment.getGiphyItems(screen).size());
            // A null request is skipped, so nothing is stored for it.
            if (appRequest != null) {
                GiphySearchFragment.getRequestHashMap(screen).put(appRequest.id, appRequest);
            }
        }
    }
}
