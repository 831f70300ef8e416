/*
 * Search-field watcher for CountryPickerDialog. On each text change it shows the clear icon only
 * while the text is non-empty, then feeds the text to the country adapter's filter. The dialog
 * attaches it in onResume and removes it in onPause, so it only runs while the dialog is resumed.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class CountryDialogSearchWatcher implements TextWatcher {
    public final CountryPickerDialog dialog;

    public CountryDialogSearchWatcher(CountryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            CountryPickerDialog.getClearIcon(dialog).setVisibility(View.GONE);
        } else {
            CountryPickerDialog.getClearIcon(dialog).setVisibility(View.VISIBLE);
        }
        // Filtering runs on every change, and empty text is filtered too.
        CountryPickerDialog.getCountryAdapter(dialog).getCountryFilter().filter(s);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
