/*
 * Applies a country chosen in the picker to the card form's country field, which the touch
 * listener owns. The country name is written into the field's edit text through
 * Utils.postTextUpdate, and the country code name is kept as the edit text's tag. Focus then
 * returns to the field at once and again after a 100 ms delay. A null selection changes nothing.
 */
package app.ui;

import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

public class CountryPickCallback implements CountryNamePickerDialog.CountrySelectListener {
    public final AbstractAddCardCountryCodeTouchListener touchListener;

    public CountryPickCallback(AbstractAddCardCountryCodeTouchListener countryCodeTouchListener3) {
        this.touchListener = countryCodeTouchListener3;
    }

    @Override
    public void onCountrySelected(CountryObject countryObj) {
        if (countryObj != null) {
            Utils.postTextUpdate(this.touchListener.fragment.getActivity(), this.touchListener.countryCodeView.getEditText(), 1, countryObj.getCountryName(), " ", false);
            this.touchListener.countryCodeView.getEditText().setTag(countryObj.getCountryCodeName());
            this.touchListener.countryCodeView.getEditText().requestFocus();
            Utils.focusEditTextDelayed(this.touchListener.fragment.getActivity(), this.touchListener.countryCodeView.getEditText(), 100);
        }
    }
}
