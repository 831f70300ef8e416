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
    public final MoneyTransferRecipientFragment owner;

    public DeliveryMethodCheckedListener(MoneyTransferRecipientFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Setting the same state again does not notify listeners, so this cannot loop. Unchecking
        // changes nothing else; the fields stay as they were.
        MoneyTransferRecipientFragment.getAccountCreditCheckBox(owner).setChecked(isChecked);
        if (isChecked) {
            MoneyTransferRecipientFragment.getCashPickupCheckBox(owner).setChecked(false);
            MoneyTransferRecipientFragment.getHomeDeliveryCheckBox(owner).setChecked(false);

            // Show account info layout
            if (MoneyTransferRecipientFragment.getAccountInfoLayout(owner).getVisibility() != 0) {
                MoneyTransferRecipientFragment.getAccountInfoLayout(owner).setVisibility(View.VISIBLE);
            }

            // Show account-related fields
            if (MoneyTransferRecipientFragment.getAccountHolderField(owner).getVisibility() != 0) {
                MoneyTransferRecipientFragment.getAccountHolderField(owner).setVisibility(View.VISIBLE);
            }

            if (MoneyTransferRecipientFragment.getAccountNumberField(owner).getVisibility() != 0) {
                MoneyTransferRecipientFragment.getAccountNumberField(owner).setVisibility(View.VISIBLE);
            }

            if (MoneyTransferRecipientFragment.getAccountTypeField(owner).getVisibility() != 0) {
                MoneyTransferRecipientFragment.getAccountTypeField(owner).setVisibility(View.VISIBLE);
            }

            // Make fields required for account credit
            MoneyTransferRecipientFragment.getAccountHolderField(owner).setIsOptional(false);
            MoneyTransferRecipientFragment.getAccountNumberField(owner).setIsOptional(false);
            MoneyTransferRecipientFragment.getAccountTypeField(owner).setIsOptional(false);

            // Update label
            MoneyTransferRecipientFragment.getAccountLabel(owner).setText(owner.getResources().getString(R.string.enter_account_information_str));

            // Asks for the extra fields that apply to the account credit method.
            MoneyTransferRecipientFragment.requestAdditionalFields(owner, MoneyTransferDeliveryMethod.ACCOUNT_CREDIT);

            // The other two methods are re-enabled, and the selected one is disabled so a tap
            // cannot uncheck it.
            MoneyTransferRecipientFragment.getCashPickupCheckBox(owner).setEnabled(true);
            MoneyTransferRecipientFragment.getHomeDeliveryCheckBox(owner).setEnabled(true);

            // Disable the selected checkbox
            MoneyTransferRecipientFragment.getAccountCreditCheckBox(owner).setEnabled(false);
        }
    }
}
