/*
 * Click handler that opens the Giphy search screen from the Giphy manager fragment, passing no
 * arguments.
 */
package app.ui;

import android.view.View;

public class OpenFragmentClickListener implements View.OnClickListener {

    public final GiphyManagerFragment fragment;

    public OpenFragmentClickListener(GiphyManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GiphyManagerFragment.openFragment(fragment, GiphySearchFragment.class.getName(), null, true);
    }
}
