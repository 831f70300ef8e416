/*
 * Writes a country picked in the picker dialog into the card country field of the touch listener
 * that opened the dialog. The code name goes into the field's tag and the display name into its
 * text, then the field takes focus and animates.
 */
package app.ui;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CountryNamePickerDialog;

public class CountrySelectedCallback implements CountryNamePickerDialog.CountrySelectListener {

    public final AddCardCountryFieldTouchListener outer;

    public CountrySelectedCallback(AddCardCountryFieldTouchListener outer) {
        this.outer = outer;

    }

    @Override
    public void onCountrySelected(CountryObject countryObj) {
        // A null selection leaves the field as it was.
        if (countryObj != null) {
            // The tag carries the code name, so readers of the field can get the code while the
            // user sees the full name.
            this.outer.countryCodeEditText.getEditText().setTag(countryObj.getCountryCodeName());
            this.outer.countryCodeEditText.getEditText().setText(countryObj.getCountryName());
            this.outer.countryCodeEditText.getEditText().requestFocus();
            Utils.startViewAnimation(this.outer.fragment.getActivity(), this.outer.countryCodeEditText.getEditText(), 100);
        }
    }
}
