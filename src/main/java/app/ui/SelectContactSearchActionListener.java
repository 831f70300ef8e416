package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valretia.zippie.utils.Utils;

/**
 * Action listener for search text field
 * Handles search action and hides keyboard when search is submitted
 */
public class SelectContactSearchActionListener implements TextView.OnEditorActionListener {
    public final SelectContactFragment owner;

    public SelectContactSearchActionListener(SelectContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes every editor action, not only search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SelectContactFragment.getSearchEditText(owner).clearFocus();
            Utils.hideKeyboard(owner.getActivity(), SelectContactFragment.getSearchEditText(owner));
        }
        return true;
    }
}
