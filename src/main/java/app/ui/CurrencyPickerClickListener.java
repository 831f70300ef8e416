package app.ui;

import android.view.View;

import app.ui.dialog.PaymentSettingDialog2;

import io.miltec.vodi.R;

/**
 * Opens a picker dialog listing the owner's country names. It does nothing when that list is null
 * or empty.
 */
public class CurrencyPickerClickListener implements View.OnClickListener {
    public final MoneyTransferRecipientFragment owner;

    public CurrencyPickerClickListener(final MoneyTransferRecipientFragment ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void onClick(final View v) {
        if (MoneyTransferRecipientFragment.getCountryNames(owner) != null && MoneyTransferRecipientFragment.getCountryNames(owner).size() > 0) {
            final PaymentSettingDialog2 dialog = PaymentSettingDialog2.newInstance(
                    MoneyTransferRecipientFragment.getCountryNames(owner),
                    MoneyTransferRecipientFragment.getMoneyTransferActivity(owner).getResources().getString(R.string.money_transfer_select_currency_received_str)
            );
            // The chosen entry is handled by CountrySelectionListener, which is given this
            // listener.
            dialog.setListener(new CountrySelectionListener(this));
            dialog.showFromActivity(owner.mBaseActivity);
        }
    }
}
