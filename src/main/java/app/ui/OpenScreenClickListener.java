package app.ui;

import android.view.View;

/**
 * Opens GiphySearchFragment by class name from the GiphySearchFragment2 screen.
 */
public class OpenScreenClickListener implements View.OnClickListener {
    public final GiphySearchFragment2 fragment;

    public OpenScreenClickListener(GiphySearchFragment2 giphySearchFragment2) {
        this.fragment = giphySearchFragment2;
    }

    @Override
    public void onClick(View view) {
        GiphySearchFragment2.openFragment(this.fragment, GiphySearchFragment.class.getName(), null, true);
    }
}
