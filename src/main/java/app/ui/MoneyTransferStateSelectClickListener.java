/*
 * Opens a state-selection dialog when the view it is attached to is clicked. The dialog's title
 * comes from a string resource and its entries from the fragment's getCountries list. The fragment
 * is set as the dialog's listener, and the dialog is shown on the fragment's mBaseActivity.
 */
package app.ui;

import android.view.View;

import app.ui.dialog.StateDialog;

import io.miltec.vodi.R;

public class MoneyTransferStateSelectClickListener implements View.OnClickListener {

    public final MoneyTransferProfileFragment fragment;

    public MoneyTransferStateSelectClickListener(MoneyTransferProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StateDialog stateDialog = StateDialog.newInstance(fragment.getString(R.string.money_transfer_select_state_str), fragment.getCountries());
        stateDialog.setListener(fragment);
        stateDialog.showFromActivity(fragment.mBaseActivity);
    }
}
