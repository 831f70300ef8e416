/*
 * Empties the location search field when its clear control is tapped, by setting the field's text
 * to an empty string. The host fragment is stored but is not read by the click.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;
import android.view.View;

import com.valretia.zippie.views.DelaySearchEditText;

/**
 * Click handler that empties the given search field.
 */
public class LocationSearchClearClickListener implements View.OnClickListener {
    public final LocationPickerFragment host;
    public final DelaySearchEditText searchField;

    public LocationSearchClearClickListener(LocationPickerFragment host, DelaySearchEditText searchField) {
        this.host = host;
        this.searchField = searchField;
    }

    @Override
    public void onClick(View v) {
        searchField.setText("");
    }
}
