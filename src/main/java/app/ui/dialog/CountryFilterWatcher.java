/*
 * Drives the option search on each text change. The clear icon is shown only while the query is
 * non-empty, and the query is handed to the adapter's filter.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class CountryFilterWatcher implements TextWatcher {
    public final FieldOptionSearchDialog dialog;

    public CountryFilterWatcher(FieldOptionSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) FieldOptionSearchDialog.getDeleteIcon(this.dialog).setVisibility(View.GONE);
        else {
            FieldOptionSearchDialog.getDeleteIcon(this.dialog).setVisibility(View.VISIBLE);
        }
        // Android's Filter runs asynchronously, so the filtered results arrive after this call
        // returns.
        FieldOptionSearchDialog.getAdapter(this.dialog).getFilter().filter(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
