package app.ui;

import app.core.main.ui.LocationPickerFragment;
import android.view.View;

import com.valretia.zippie.views.DelaySearchEditText;

/**
 * Click handler that empties the given search field.
 */
public class LocationSearchClearClickListener implements View.OnClickListener {
    public final LocationPickerFragment host;
    public final DelaySearchEditText owner;

    public LocationSearchClearClickListener(LocationPickerFragment owner, DelaySearchEditText owner1) {
        this.host = owner;
        this.owner = owner1;
    }

    @Override
    public void onClick(View v) {
        owner.setText("");
    }
}
