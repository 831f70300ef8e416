/*
 * Handles the answer to a PayPal future-payment confirmation dialog for a PaypalPaymentFragment.
 * Either answer hides the dialog. On yes it also switches the selected amount to PAYPAL_FUTURE,
 * copies the payment value from the future amount, attaches the payment settings to the order
 * input, and then asks the payment listener, if there is one, to make the order.
 */
package app.ui;

import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;

import app.ui.dialog.ConfirmDialog;

public class PaypalFutureConfirmListener implements ConfirmDialog.ConfirmListener {

    public final PaypalPaymentFragment parentFragment;
    public final ConfirmDialog dialog;
    public final PaymentSettingObject paymentSettings;

    public PaypalFutureConfirmListener(PaypalPaymentFragment fragment, ConfirmDialog dialog, PaymentSettingObject paymentSettings) {
        this.parentFragment = fragment;
        this.dialog = dialog;
        this.paymentSettings = paymentSettings;
    }

    @Override
    public void onClickConfirmDialogListener(boolean isYes) {
        if (isYes) {
            dialog.hideFromActivity(parentFragment.mBaseActivity);
            PaypalPaymentFragment.getSelectedAmount(parentFragment).setPaymentType(PaymentType.PAYPAL_FUTURE);
            PaypalPaymentFragment.getSelectedAmount(parentFragment).setPaymentValue(PaypalPaymentFragment.getFutureAmount(parentFragment).getPaymentValue());
            PaypalPaymentFragment.getOrderInput(parentFragment).setPaymentSettingObjects(paymentSettings);

            // The order input and amount are updated before this check, so those changes stay even
            // when no listener is set.
            if (PaypalPaymentFragment.getPaymentListener(parentFragment) != null) {
                PaypalPaymentFragment.getPaymentListener(parentFragment).onMakeOrder(PaypalPaymentFragment.getOrderInput(parentFragment),
                        PaypalPaymentFragment.getPaymentMethod(parentFragment),
                        PaymentGroupType.PAYPAL_ALL, 0, true);
            }
        } else {
            dialog.hideFromActivity(parentFragment.mBaseActivity);
        }
    }
}
