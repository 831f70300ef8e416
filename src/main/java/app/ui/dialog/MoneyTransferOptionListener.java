package app.ui.dialog;

import app.ui.adapter.CountrySearchAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.utils.Utils;

/**
 * Forwards a country pick from the search adapter to the dialog's own selection listener, then
 * closes the dialog.
 */
public class MoneyTransferOptionListener implements CountrySearchAdapter.CountrySelectListener {
    public final CountrySearchDialog dialog;

    public MoneyTransferOptionListener(CountrySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(MoneyTransferFieldOptionObject option) {
        // Without a selection listener or with a null option nothing happens and the dialog stays
        // open.
        if (CountrySearchDialog.getSelectionListener(this.dialog) != null && option != null) {
            if (CountrySearchDialog.getSearchEdit(this.dialog) != null && this.dialog.getActivity() != null)
                Utils.hideKeyboard(this.dialog.getActivity(), CountrySearchDialog.getSearchEdit(this.dialog));

            CountrySearchDialog.getSelectionListener(this.dialog).onOptionSelected(option);
            // The cast requires the hosting activity to be a BaseActivityWithApplication.
            this.dialog.hideFromActivity((BaseActivityWithApplication) this.dialog.getActivity());
        }
    }
}
