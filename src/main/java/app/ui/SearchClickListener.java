/*
 * Runs a Giphy search on click: refreshes the fragment's list, drops focus from the search field
 * and hides the keyboard before the search starts.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.utils.Utils;

public class SearchClickListener implements View.OnClickListener {
	public final GiphySearchFragment fragment;

	public SearchClickListener(final GiphySearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		GiphySearchFragment.refreshListOnUi(fragment);
		GiphySearchFragment.getSearchEditText(fragment).clearFocus();
		Utils.hideKeyboard(fragment.getActivity(), GiphySearchFragment.getSearchEditText(fragment));
		GiphySearchFragment.performSearch(fragment);
	}
}
