/*
 * Click handler that opens the search fragment from the subcategories fragment, passing no
 * arguments and true for the last flag.
 */
package app.ui;

import android.view.View;

public class NavigateClickListener
        implements View.OnClickListener {
    public NavigateClickListener(GiphySubCategoriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        GiphySubCategoriesFragment.openFragment(this.host, GiphySearchFragment.class.getName(), null, true);
    }

    public final GiphySubCategoriesFragment host;
}
