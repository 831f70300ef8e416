/*
 * On the keyboard search action, the list is refreshed, the search field loses focus, the keyboard
 * is hidden and the search is run.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valretia.zippie.utils.Utils;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final GiphySearchFragment fragment;

    public SearchEditorActionListener(GiphySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            GiphySearchFragment.refreshListOnUi(fragment);
            GiphySearchFragment.getSearchEditText(fragment).clearFocus();
            Utils.hideKeyboard(fragment.getActivity(), GiphySearchFragment.getSearchEditText(fragment));
            GiphySearchFragment.performSearch(fragment);
        }
        // Returns true for every action, so the event is consumed even when it is not a search.
        return true;
    }
}
