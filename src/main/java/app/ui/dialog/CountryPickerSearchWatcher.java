/*
 * Search-field watcher for CountryNamePickerDialog. On every text change it shows the delete icon
 * only while the text is non-empty, then passes the text to the dialog adapter's filter.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class CountryPickerSearchWatcher implements TextWatcher {
    public final CountryNamePickerDialog fragment;

    public CountryPickerSearchWatcher(CountryNamePickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        // Empty text hides the icon, but the filter below still runs with the empty string.
        if (cs.length() == 0) {
            CountryNamePickerDialog.getDeleteIcon(fragment).setVisibility(View.GONE);
        } else {
            CountryNamePickerDialog.getDeleteIcon(fragment).setVisibility(View.VISIBLE);
        }
        // When user changed the Text
        CountryNamePickerDialog.getAdapter(fragment).getFilter().filter(cs);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }
}
