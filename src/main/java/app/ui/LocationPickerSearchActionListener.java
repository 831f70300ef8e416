/*
 * Editor-action listener for the location search field: on the search action it clears the field's
 * focus and hides the keyboard.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.DelaySearchEditText;

public class LocationPickerSearchActionListener implements TextView.OnEditorActionListener {
    public final LocationPickerFragment fragment;
    public final DelaySearchEditText editText;

    public LocationPickerSearchActionListener(LocationPickerFragment fragment, DelaySearchEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            editText.clearFocus();
            Utils.hideKeyboard(fragment.getActivity(), editText);
        }
        // Returns true for every action, search or not, so each editor action counts as handled.
        return true;
    }
}
