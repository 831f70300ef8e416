/*
 * Handles a country picked in the picker dialog by writing it into the holder's country field: the
 * code name goes in the view's tag and the readable name in its text.
 */
package app.ui;

import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

public class CountrySelectHandler implements CountryNamePickerDialog.CountrySelectListener {

	public final CountryCodeTouchListener holder;
	
	public CountrySelectHandler(CountryCodeTouchListener countryCodeTouchListener) {
		holder = countryCodeTouchListener;
	}

	@Override
	public void onCountrySelected(CountryObject country) {
		// A null selection leaves the field unchanged.
		if(country != null){
			holder.countryCodeEdit.getEditText().setTag(country.getCountryCodeName());
			holder.countryCodeEdit.getEditText().setText(country.getCountryName());

			holder.countryCodeEdit.getEditText().requestFocus();
			Utils.focusEditTextDelayed(holder.fragment.getActivity(), holder.countryCodeEdit.getEditText(), 100);
		}
	}

}
