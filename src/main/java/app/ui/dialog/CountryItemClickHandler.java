package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

import app.ui.adapter.CountryListAdapter2;
import app.util.CountryLookup;

public class CountryItemClickHandler implements CountryListAdapter2.CountrySelectListener {
    public final CountryPickerDialog2 fragment;

    public CountryItemClickHandler(CountryPickerDialog2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected(int position) {
        // position indexes the filtered list, not the full one. The listener, the filtered list
        // and the bounds are all checked before reading it.
        if (CountryPickerDialog2.getListener(fragment) != null && CountryPickerDialog2.getAdapter(fragment).getFilteredItems() != null && CountryPickerDialog2.getAdapter(fragment).getFilteredItems().size() > position && position >= 0) {
            String key = CountryPickerDialog2.getAdapter(fragment).getFilteredItems().get(position);
            final CountryObject object = CountryLookup.getCountryMap().get(key);
            // A key with no CountryLookup entry is ignored, and the dialog stays open.
            if (object != null) {
                // The keyboard is hidden before notifying and closing. The activity must be a
                // BaseActivityWithApplication for the cast below.
                if (CountryPickerDialog2.getSearchEdit(fragment) != null && fragment.getActivity() != null)
                    Utils.hideKeyboard(fragment.getActivity(), CountryPickerDialog2.getSearchEdit(fragment));
                CountryPickerDialog2.getListener(fragment).onCountrySelected(object);
                fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
            }
        }
    }
}
