/*
 * Writes a chosen country name into the add-card country field and tags the field with the country
 * code name. It then refocuses the field and loads that country's states into the fragment.
 */
package app.ui;

import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

/**
 * Applies a country chosen in CountryNamePickerDialog to the touch listener's country field.
 */
public class AddCardCountrySelectionListener implements CountryNamePickerDialog.CountrySelectListener {
    public final AddCardCountryCodeTouchListener touchListener;

    public AddCardCountrySelectionListener(final AddCardCountryCodeTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onCountrySelected(CountryObject selectedCountry) {
        // A null pick, or a pick whose name the field already shows, does nothing, so choosing the
        // same country again does not reload the states.
        if(selectedCountry!=null &&
                !touchListener.countryEditText.getEditText().getText().toString().equals(selectedCountry.getCountryName())){
            Utils.postTextUpdate(touchListener.fragment.getActivity(), touchListener.countryEditText.getEditText(),1,
                    selectedCountry.getCountryName(), " ",false);
            // The tag holds the code name, while the visible text holds the display name written
            // just above.
            touchListener.countryEditText.getEditText().setTag(selectedCountry.getCountryCodeName());
            touchListener.countryEditText.getEditText().requestFocus();
            // Focus is requested now and again after 100 ms through the helper.
            Utils.focusEditTextDelayed(touchListener.fragment.getActivity(),touchListener.countryEditText.getEditText(),100);
            // The country states are loaded by its code name, the same value stored in the tag.
            MoneyTransferAddCardFragment.loadCountryStates(touchListener.fragment, selectedCountry.getCountryCodeName());
        }
    }
}
