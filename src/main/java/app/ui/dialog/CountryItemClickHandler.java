/*
 * Handles a tap on a row of CountryNamePickerDialog's filtered list. It maps the row position to a
 * country key, looks the country up in CountryLookup's map, hides the search keyboard, reports the
 * country to the dialog's listener and then hides the dialog.
 */
package app.ui.dialog;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.Utils;

import app.ui.adapter.CountryCodeListAdapter;
import app.util.CountryLookup;

public class CountryItemClickHandler implements CountryCodeListAdapter.CountrySelectListener {
    public final CountryNamePickerDialog fragment;

    public CountryItemClickHandler(CountryNamePickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected(int position) {
        // Nothing happens unless a listener is set and the position lies inside the filtered list.
        // For example, position 3 with 3 filtered items is ignored, and so is -1.
        if (CountryNamePickerDialog.getListener(fragment) != null && CountryNamePickerDialog.getAdapter(fragment).getFilteredItems() != null && CountryNamePickerDialog.getAdapter(fragment).getFilteredItems().size() > position && position >= 0) {
            String key = CountryNamePickerDialog.getAdapter(fragment).getFilteredItems().get(position);
            final CountryObject object = CountryLookup.getCountryMap().get(key);
            // A key missing from the country map is ignored, and the dialog stays open.
            if (object != null) {
                if (CountryNamePickerDialog.getSearchEdit(fragment) != null && fragment.getActivity() != null)
                    Utils.hideKeyboard(fragment.getActivity(), CountryNamePickerDialog.getSearchEdit(fragment));
                CountryNamePickerDialog.getListener(fragment).onCountrySelected(object);
                fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
            }
        }
    }
}
