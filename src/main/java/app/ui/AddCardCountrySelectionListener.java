package app.ui;

import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

/**
 * Applies a country chosen in CountryNamePickerDialog to the holder's country field.
 */
public class AddCardCountrySelectionListener implements CountryNamePickerDialog.CountrySelectListener {
    public final AddCardCountryCodeTouchListener holder;

    public AddCardCountrySelectionListener(final AddCardCountryCodeTouchListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCountrySelected(CountryObject mSelectedCountryObject) {
        // A null choice, or the country already shown, does nothing, so reselecting does not
        // refocus or request states again.
        if(mSelectedCountryObject!=null &&
                !holder.countryEditText.getEditText().getText().toString().equals(mSelectedCountryObject.getCountryName())){
            Utils.postTextUpdate(holder.target.getActivity(), holder.countryEditText.getEditText(),1,
                    mSelectedCountryObject.getCountryName(), " ",false);
            // The tag holds the country code name, which is the same value used for the states
            // request below.
            holder.countryEditText.getEditText().setTag(mSelectedCountryObject.getCountryCodeName());
            holder.countryEditText.getEditText().requestFocus();
            Utils.focusEditTextDelayed(holder.target.getActivity(),holder.countryEditText.getEditText(),100);
            MoneyTransferAddCardFragment.loadCountryStates(holder.target, mSelectedCountryObject.getCountryCodeName());
        }
    }
}
