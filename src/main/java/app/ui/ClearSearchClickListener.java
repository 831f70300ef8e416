/*
 * Click handler for the search clear control. It empties the GiphySearchFragment's search field,
 * hides the keyboard for that field, then asks the hosting activity to pop the fragment.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.utils.Utils;

public class ClearSearchClickListener implements View.OnClickListener {
    public final GiphySearchFragment fragment;

    public ClearSearchClickListener(GiphySearchFragment giphySearchFragment) {
        this.fragment = giphySearchFragment;
    }

    @Override
    public void onClick(View v) {
        GiphySearchFragment.getSearchEditText(this.fragment).setText("");
        Utils.hideKeyboard(this.fragment.getActivity(), GiphySearchFragment.getSearchEditText(this.fragment));
        this.fragment.mBaseActivity.onPopFragment();
    }
}
