/*
 * Receives the choice made in a MoneyTransferChoiceDialog. It writes the chosen text into the
 * account type field of the DeliveryMethodFragment held by the wrapped AccountTypeClickListener,
 * then focuses that field.
 */
package app.ui;

import app.ui.dialog.MoneyTransferChoiceDialog;

public class DeliveryAccountTypeSelectListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {
    public final AccountTypeClickListener listener;

    public DeliveryAccountTypeSelectListener(AccountTypeClickListener accountTypeClickListener) {
        this.listener = accountTypeClickListener;
    }

    @Override
    public void onItemSelected(String object) {
        DeliveryMethodFragment.getAccountTypeField(this.listener.fragment).getEditText().setText(object);
        DeliveryMethodFragment.getAccountTypeField(this.listener.fragment).getEditText().requestFocus();
    }
}
