/*
 * Passes a delayed search to the location picker: non-empty text is shown with the flag true,
 * while null or empty text becomes an empty string with the flag false.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;

import android.text.TextUtils;

import com.valretia.zippie.views.DelaySearchEditText;

public class SearchListener implements DelaySearchEditText.SearchPerformListener {
    public final LocationPickerFragment owner;

    public SearchListener(final LocationPickerFragment owner) {
        this.owner = owner;
    }
    @Override
    public void performSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            LocationPickerFragment.showSearchText(owner, text, true);
        } else {
            LocationPickerFragment.showSearchText(owner, "", false);
        }
    }
}
