/*
 * Turns a tapped search result into navigation: for a non-null item, the owning fragment's
 * wish-list activity opens its web-search screen with the item's title and URL; null items are
 * ignored.
 */
package app.ui;

import app.feature.messaging.search.SearchItem;
import app.ui.adapter.SearchResultAdapter;

public class WishListSearchResultClickListener implements SearchResultAdapter.OnResultClickListener {

    public WishListSearchResultClickListener(WishlistStep2Fragment fragment) {
        this.owner = fragment;
    }

    public final WishlistStep2Fragment owner;


    @Override
    public void onResultClick(SearchItem item) {
        if (item != null) {
            WishlistStep2Fragment.getWishListActivity(owner)
                    .startWishListWebSearchFragment(item.getTitle(), item.getUrl());
        }
    }
}
