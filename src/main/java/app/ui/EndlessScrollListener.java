/*
 * Scroll listener for a staggered grid. When the grid nears its end, it requests more images for
 * the fragment's category and subcategory, passing the count of items already loaded, and records
 * the pending request in the fragment's request map.
 */
package app.ui;

import app.api.SdkRegistry;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;

public class EndlessScrollListener extends app.ui.callback.EndlessScrollListener {

    public final GiphySubCategoryItemsFragment fragment;

    public EndlessScrollListener(GiphySubCategoryItemsFragment giphyFragment, StaggeredGridLayoutManager mStaggeredLayoutManager) {
        super(mStaggeredLayoutManager);
        this.fragment = giphyFragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // Proceeds only when the current page is exactly one past the previous page: for example 3
        // and 2 proceeds, while 3 and 3 does not. The page and totalItemsCount arguments are not
        // consulted.
        if (GiphySubCategoryItemsFragment.getCurrentPage(fragment) - GiphySubCategoryItemsFragment.getPreviousPage(fragment) == 1) {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                AppRequest appRequest = SdkRegistry.getInstance().getMedia().requestGiftImagesBySubCategory(GiphySubCategoryItemsFragment.getCategory(fragment).getNameEncoded(), GiphySubCategoryItemsFragment.getSubCategory(fragment).getNameEncoded(), GiphySubCategoryItemsFragment.getItems(fragment).size());
                if (appRequest != null)
                    GiphySubCategoryItemsFragment.getRequestHashMap(fragment).put(appRequest.id, appRequest);
            }
        }
    }

}
