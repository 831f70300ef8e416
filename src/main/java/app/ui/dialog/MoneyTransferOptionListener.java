/*
 * Handles a picked option in the search dialog: it hides the keyboard, passes the option to the
 * dialog's selection listener and then hides the dialog. A null option or a missing listener does
 * nothing and leaves the dialog open.
 */
package app.ui.dialog;

import app.ui.adapter.FieldOptionSearchAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.utils.Utils;

public class MoneyTransferOptionListener implements FieldOptionSearchAdapter.CountrySelectListener {
    public final FieldOptionSearchDialog dialog;

    public MoneyTransferOptionListener(FieldOptionSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(MoneyTransferFieldOptionObject option) {
        if (FieldOptionSearchDialog.getSelectionListener(this.dialog) != null && option != null) {
            if (FieldOptionSearchDialog.getSearchEdit(this.dialog) != null && this.dialog.getActivity() != null)
                Utils.hideKeyboard(this.dialog.getActivity(), FieldOptionSearchDialog.getSearchEdit(this.dialog));

            FieldOptionSearchDialog.getSelectionListener(this.dialog).onOptionSelected(option);
            // The host activity must be a BaseActivityWithApplication, or this cast throws.
            this.dialog.hideFromActivity((BaseActivityWithApplication) this.dialog.getActivity());
        }
    }
}
