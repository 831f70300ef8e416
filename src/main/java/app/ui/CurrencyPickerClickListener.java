/*
 * Click handler that opens a currency choice dialog listing the owner fragment's country names,
 * titled with a localized prompt, and hands the user's pick to a CountrySelectionListener that
 * wraps this handler.
 */
package app.ui;

import android.view.View;

import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.R;

public class CurrencyPickerClickListener implements View.OnClickListener {
    public final DeliveryMethodFragment owner;

    public CurrencyPickerClickListener(final DeliveryMethodFragment ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void onClick(final View v) {
        // A null or empty country list makes the click do nothing, so no dialog opens before the
        // names are available.
        if (DeliveryMethodFragment.getCountryNames(owner) != null && DeliveryMethodFragment.getCountryNames(owner).size() > 0) {
            final MoneyTransferChoiceDialog dialog = MoneyTransferChoiceDialog.newInstance(
                    DeliveryMethodFragment.getCountryNames(owner),
                    DeliveryMethodFragment.getMoneyTransferActivity(owner).getResources().getString(R.string.money_transfer_select_currency_received_str)
            );
            dialog.setListener(new CountrySelectionListener(this));
            dialog.showFromActivity(owner.mBaseActivity);
        }
    }
}
