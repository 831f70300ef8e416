/*
 * Editor-action listener for a charity dashboard field that, on the search action, clears focus
 * from the stored edit text and hides the soft keyboard.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.zippie.utils.Utils;

public class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {

    public final EditText editText;
    public final CharityDashboardFragment fragment;

    public HideKeyboardOnDoneListener(CharityDashboardFragment fragment,EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            editText.clearFocus();
            Utils.hideKeyboard(fragment.getActivity(), editText);
        }

        // True is returned for every action, not only search, so the event always counts as
        // handled.
        return true;
    }
}
