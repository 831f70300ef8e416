/*
 * Handles a country picked in the currency chooser of DeliveryMethodFragment. It writes the pick
 * into the currency field and stores it. When the money-transfer object has a country ISO code, it
 * then requests payers for that code paired with the picked country's ISO code.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.MoneyTransferChoiceDialog;

public class CountrySelectionListener implements MoneyTransferChoiceDialog.ChoiceSelectListener {
    public final CurrencyPickerClickListener owner;

    public CountrySelectionListener(CurrencyPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String selectedItem) {
        // Nothing happens when no country name is stored yet, or when the pick matches the stored
        // name ignoring case, so picking the same country again does not reload payers.
        if (!TextUtils.isEmpty(DeliveryMethodFragment.getSelectedCountryName(owner.owner))
                && !DeliveryMethodFragment.getSelectedCountryName(owner.owner).equalsIgnoreCase(selectedItem)) {
            DeliveryMethodFragment.getCurrencyField(owner.owner).getEditText().setText(selectedItem);
            DeliveryMethodFragment.getCurrencyField(owner.owner).getEditText().requestFocus();
            DeliveryMethodFragment.setSelectedCountryName(owner.owner, selectedItem);

            if (DeliveryMethodFragment.getMoneyTransferActivity(owner.owner).getMoneyTransferObject().getMoneyTransferCountryObject() != null
                    && !TextUtils.isEmpty(DeliveryMethodFragment.getMoneyTransferActivity(owner.owner).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode())) {
                // The second ISO code comes from the country map keyed by the selected item, so
                // the item must be a key of that map.
                DeliveryMethodFragment.requestPayers(owner.owner,
                        DeliveryMethodFragment.getMoneyTransferActivity(owner.owner).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode(),
                        DeliveryMethodFragment.getCountryMap(owner.owner).get(selectedItem).getIsoCode());
            }
        }
    }
}
