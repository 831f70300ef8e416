/*
 * Applies a payer chosen in the money transfer choice dialog to the delivery method fragment,
 * reached through the owner of the payer click listener. On a new payer it fills and focuses the
 * payer field and stores the name. It then resets the delivery methods and rebuilds the delivery
 * options for that payer. Last, it enables the account credit, cash pickup and home delivery
 * boxes.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.MoneyTransferChoiceDialog;

public class PromptSelectedCallback implements MoneyTransferChoiceDialog.ChoiceSelectListener {

    public final PayerSelectClickListener owner;

    public PromptSelectedCallback(PayerSelectClickListener outer) {
        this.owner = outer;

    }

    @Override
    public void onItemSelected(String paymentSettingName) {
        // Acts when no payer name is set yet, or when it differs, ignoring case, from the
        // selection. Picking the same payer again changes nothing.
        if (TextUtils.isEmpty(DeliveryMethodFragment.getPayerName(this.owner.owner))
                || !DeliveryMethodFragment.getPayerName(this.owner.owner).equalsIgnoreCase(paymentSettingName)) {
            DeliveryMethodFragment.getPayerField(this.owner.owner).getEditText().setText(paymentSettingName);
            DeliveryMethodFragment.getPayerField(this.owner.owner).getEditText().requestFocus();
            // The stored name is what the check above compares with, so choosing this payer again
            // is ignored from now on.
            DeliveryMethodFragment.setPayerName(this.owner.owner, paymentSettingName);
            // The reset runs before the options are rebuilt for the new payer name, with false
            // passed as the last flag.
            DeliveryMethodFragment.resetDeliveryMethods(this.owner.owner);
            DeliveryMethodFragment.updateDeliveryOptions(this.owner.owner, paymentSettingName, false);
            // Each box is enabled only if it is disabled now. After these three checks all three
            // boxes are enabled, whatever state the calls above left them in.
            if (!DeliveryMethodFragment.getAccountCreditCheckBox(this.owner.owner).isEnabled()) {
                DeliveryMethodFragment.getAccountCreditCheckBox(this.owner.owner).setEnabled(true);
            }
            if (!DeliveryMethodFragment.getCashPickupCheckBox(this.owner.owner).isEnabled()) {
                DeliveryMethodFragment.getCashPickupCheckBox(this.owner.owner).setEnabled(true);
            }
            if (!DeliveryMethodFragment.getHomeDeliveryCheckBox(this.owner.owner).isEnabled()) {
                DeliveryMethodFragment.getHomeDeliveryCheckBox(this.owner.owner).setEnabled(true);
            }
        }
    }
}
