/*
 * Makes Account Credit the only chosen delivery method when its button is checked. It copies the
 * new state onto the Account Credit checkbox and clears Cash Pickup and Home Delivery. It then
 * shows the account info layout and the holder, number and type fields and marks them required. It
 * sets the label and asks the fragment for the extra fields of ACCOUNT_CREDIT. Finally it enables
 * the other two checkboxes and disables this one. Unchecking does nothing beyond copying the
 * state.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;

import io.miltec.vodi.R;

/**
 * Checked change listener for Account Credit delivery method
 * Manages visibility of account information fields when Account Credit is selected
 */
public class DeliveryMethodCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DeliveryMethodFragment owner;

    public DeliveryMethodCheckedListener(DeliveryMethodFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Copies the state first, so the Account Credit checkbox matches this button in both the
        // checked and unchecked case.
        DeliveryMethodFragment.getAccountCreditCheckBox(owner).setChecked(isChecked);
        if (isChecked) {
            DeliveryMethodFragment.getCashPickupCheckBox(owner).setChecked(false);
            DeliveryMethodFragment.getHomeDeliveryCheckBox(owner).setChecked(false);

            // Show account info layout
            if (DeliveryMethodFragment.getAccountInfoLayout(owner).getVisibility() != 0) {
                DeliveryMethodFragment.getAccountInfoLayout(owner).setVisibility(View.VISIBLE);
            }

            // Show account-related fields
            if (DeliveryMethodFragment.getAccountHolderField(owner).getVisibility() != 0) {
                DeliveryMethodFragment.getAccountHolderField(owner).setVisibility(View.VISIBLE);
            }

            if (DeliveryMethodFragment.getAccountNumberField(owner).getVisibility() != 0) {
                DeliveryMethodFragment.getAccountNumberField(owner).setVisibility(View.VISIBLE);
            }

            if (DeliveryMethodFragment.getAccountTypeField(owner).getVisibility() != 0) {
                DeliveryMethodFragment.getAccountTypeField(owner).setVisibility(View.VISIBLE);
            }

            // Make fields required for account credit
            DeliveryMethodFragment.getAccountHolderField(owner).setIsOptional(false);
            DeliveryMethodFragment.getAccountNumberField(owner).setIsOptional(false);
            DeliveryMethodFragment.getAccountTypeField(owner).setIsOptional(false);

            // Update label
            DeliveryMethodFragment.getAccountLabel(owner).setText(owner.getResources().getString(R.string.enter_account_information_str));

            // Asks for any extra fields that belong to the ACCOUNT_CREDIT delivery method.
            DeliveryMethodFragment.requestAdditionalFields(owner, MoneyTransferDeliveryMethod.ACCOUNT_CREDIT);

            // The other methods stay selectable, while the chosen one is disabled so it cannot be
            // clicked again while it is selected.
            DeliveryMethodFragment.getCashPickupCheckBox(owner).setEnabled(true);
            DeliveryMethodFragment.getHomeDeliveryCheckBox(owner).setEnabled(true);

            // Disable the selected checkbox
            DeliveryMethodFragment.getAccountCreditCheckBox(owner).setEnabled(false);
        }
    }
}
