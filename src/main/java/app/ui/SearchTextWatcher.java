/*
 * Watches the GIF search field and shows or hides toolbar views as text appears or clears; only
 * onTextChanged acts.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher implements TextWatcher {

    public final GiphySearchFragment searchFragment;

    public SearchTextWatcher(GiphySearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence appCompatEditText, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence mySearchText, int i, int i1, int i2) {
        // Text changes can arrive after the fragment detaches; with no activity the views are left
        // untouched.
        if (searchFragment.getActivity() == null) {
            return;
        }

        // TextUtils.isEmpty treats null and zero-length text alike, so both take the else branch.
        if (!TextUtils.isEmpty(mySearchText)) {
            GiphySearchFragment.getRemoveSearchTextToolbarView(searchFragment).setVisibility(View.VISIBLE);
        } else {
            GiphySearchFragment.getRemoveSearchToolbar(searchFragment).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
