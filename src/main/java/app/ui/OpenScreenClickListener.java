/*
 * Each tap calls the static openFragment with the held fragment, null in place of arguments and a
 * true flag, so every tap makes the same request.
 */
package app.ui;

import android.view.View;

/**
 * Opens GiphySearchFragment by class name from the GiphySubCategoryItemsFragment screen.
 */
public class OpenScreenClickListener implements View.OnClickListener {
    public final GiphySubCategoryItemsFragment fragment;

    public OpenScreenClickListener(GiphySubCategoryItemsFragment giphySearchFragment2) {
        this.fragment = giphySearchFragment2;
    }

    @Override
    public void onClick(View view) {
        GiphySubCategoryItemsFragment.openFragment(this.fragment, GiphySearchFragment.class.getName(), null, true);
    }
}
