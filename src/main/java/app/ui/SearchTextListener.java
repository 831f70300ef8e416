/*
 * When a search history entry is chosen, stores it as the keyword, puts it in the search field and
 * runs the search with it. Null or empty entries are ignored.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.adapter.SearchHistoryAdapter;

public class SearchTextListener implements SearchHistoryAdapter.SearchHistoryListener{

    public final WishlistStep2Fragment fragment;

    public SearchTextListener(WishlistStep2Fragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void onItemSelected(String text) {

        if (!TextUtils.isEmpty(text)) {

            WishlistStep2Fragment.setKeyword(fragment, text);

            WishlistStep2Fragment.getSearchEditText(fragment).setText(WishlistStep2Fragment.getKeyword(fragment));

            WishlistStep2Fragment.runSearch(fragment, text);

        }

    }

}
