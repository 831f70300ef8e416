/*
 * Adapter callback for CountryPickerDialog. It turns a position in the filtered country list into
 * a CountryObject, hides the search field's keyboard and passes the country to the dialog's
 * selection listener, then dismisses the dialog. A negative position reports null and dismisses as
 * well.
 */
package app.ui.dialog;

import app.ui.adapter.VodiOutCountryListAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

public class CountrySelectListener implements VodiOutCountryListAdapter.OnCountrySelectedListener {
    public final CountryPickerDialog fragment;
    
    public CountrySelectListener(CountryPickerDialog dialog) {
        this.fragment =dialog;
    }
    
    @Override
    public void onCountrySelected(int position) {
        // With no selection listener set, nothing happens at all and the dialog stays open.
        if (CountryPickerDialog.getSelectionListener(fragment) != null) {
            // Positions index the filtered list, the one shown after searching, not the full
            // country list.
            if (CountryPickerDialog.getCountryAdapter(fragment).getFilteredCountries() != null
                    && CountryPickerDialog.getCountryAdapter(fragment).getFilteredCountries().size() > position && position >= 0) {
                final CountryObject country = CountryPickerDialog.getCountryAdapter(fragment).getFilteredCountries().get(position);
                // A null entry at a valid position is ignored and leaves the dialog open.
                if (country != null) {
                    if (CountryPickerDialog.getSearchEditText(fragment) != null) {
                        if (fragment.getActivity() != null)
                            Utils.hideKeyboard(fragment.getActivity(), CountryPickerDialog.getSearchEditText(fragment));
                    }
                    CountryPickerDialog.getSelectionListener(fragment).onCountrySelected(country);
                    // The cast requires the host activity to be a BaseActivityWithApplication.
                    fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
                }
            } else if (position < 0) {
                CountryPickerDialog.getSelectionListener(fragment).onCountrySelected(null);
                fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
            }
        }
    }
}
