package app.ui;

import android.text.TextUtils;

import app.ui.dialog.PaymentSettingDialog2;

public class PromptSelectedCallback implements PaymentSettingDialog2.PaymentSelectListener {

    public final PayerSelectClickListener owner;

    public PromptSelectedCallback(PayerSelectClickListener outer) {
        this.owner = outer;

    }

    @Override
    public void onItemSelected(String paymentSettingName) {
        // Acts only when a payer name is already set and differs, ignoring case, from the
        // selection. An empty current name, or picking the same payer again, changes nothing.
        if (!TextUtils.isEmpty(MoneyTransferRecipientFragment.getPayerName(this.owner.owner))
                && !MoneyTransferRecipientFragment.getPayerName(this.owner.owner).equalsIgnoreCase(paymentSettingName)) {
            MoneyTransferRecipientFragment.getPayerField(this.owner.owner).getEditText().setText(paymentSettingName);
            MoneyTransferRecipientFragment.getPayerField(this.owner.owner).getEditText().requestFocus();
            MoneyTransferRecipientFragment.setPayerName(this.owner.owner, paymentSettingName);
            MoneyTransferRecipientFragment.resetDeliveryMethods(this.owner.owner);
            MoneyTransferRecipientFragment.updateDeliveryOptions(this.owner.owner, paymentSettingName, false);
            // Whatever the previous payer allowed, all three delivery checkboxes end up enabled
            // after a payer change.
            if (!MoneyTransferRecipientFragment.getAccountCreditCheckBox(this.owner.owner).isEnabled()) {
                MoneyTransferRecipientFragment.getAccountCreditCheckBox(this.owner.owner).setEnabled(true);
            }
            if (!MoneyTransferRecipientFragment.getCashPickupCheckBox(this.owner.owner).isEnabled()) {
                MoneyTransferRecipientFragment.getCashPickupCheckBox(this.owner.owner).setEnabled(true);
            }
            if (!MoneyTransferRecipientFragment.getHomeDeliveryCheckBox(this.owner.owner).isEnabled()) {
                MoneyTransferRecipientFragment.getHomeDeliveryCheckBox(this.owner.owner).setEnabled(true);
            }
        }
    }
}
