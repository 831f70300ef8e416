/*
 * Adapter callback that forwards a chosen country to the StateDialog's select listener, first
 * passing the dialog's search field to Utils.hideKeyboard, then calling the fragment's
 * hideFromActivity with its host activity.
 */
package app.ui.dialog;

import app.ui.adapter.CountryListAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;
import com.valretia.zippie.utils.Utils;

public class CountrySelectionCallback implements CountryListAdapter.CountrySelectedListener {
    public final StateDialog fragment;

    public CountrySelectionCallback(final StateDialog f) {
        fragment = f;
    }

    @Override
    public void onCountrySelected(MoneyTransferCommonCountryWithCurrencyObject country) {
        // Does nothing when there is no listener or the country is null; the keyboard step is
        // skipped without a search field or host activity.
        if (StateDialog.getSelectListener(fragment) != null && country != null) {
            if (StateDialog.getSearchEditText(fragment) != null && fragment.getActivity() != null) {
                Utils.hideKeyboard(fragment.getActivity(), StateDialog.getSearchEditText(fragment));
            }
            StateDialog.getSelectListener(fragment).onCountrySelected(country);
            fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
        }
    }
}
