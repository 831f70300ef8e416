/*
 * Click handler that moves the search fragment's web view one page forward in its history,
 * reaching the view through the fragment's static accessor.
 */
package app.ui;

import android.view.View;

public class SearchWebForwardClickListener implements View.OnClickListener {
    public final SearchWebFragment fragment;

    public SearchWebForwardClickListener(SearchWebFragment searchWebFragment) {
        this.fragment = searchWebFragment;
    }

    @Override
    public void onClick(View v) {
        SearchWebFragment.getWebView(this.fragment).goForward();
    }
}
