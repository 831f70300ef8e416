/*
 * Handles the answer from a payment confirmation dialog, which is hidden whichever way the user
 * answers. On confirm, it copies the fragment's currently selected payment into a new
 * PaymentSettingObject, stores that on the fragment's order input, and asks the fragment's
 * listener, if set, to place the order with the stored payment group type.
 */
package app.ui;

import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.enums.PaymentGroupType;

import app.ui.dialog.ConfirmDialog;

public class PaymentConfirmListener implements ConfirmDialog.ConfirmListener {

    /**
     * The dialog, fragment and group type are fixed at construction, so one listener instance
     * serves one dialog showing for one fragment.
     */
    public final ConfirmDialog dialog;
    public final PaymentMethodFragment fragment;
    public final PaymentGroupType paymentGroupType;

    public PaymentConfirmListener(PaymentMethodFragment instance, ConfirmDialog dialog, PaymentGroupType paymentGroupType) {
        fragment = instance;
        this.dialog = dialog;
        this.paymentGroupType = paymentGroupType;
    }

    @Override
    public void onClickConfirmDialogListener(boolean confirm) {
        if (confirm) {
            dialog.hideFromActivity(fragment.mBaseActivity);
            PaymentSettingObject paymentMethod = new PaymentSettingObject();
            paymentMethod.setDisplayInfo(PaymentMethodFragment.getSelectedPayment(fragment).getDisplayInfo());
            paymentMethod.setPaymentTypeName(PaymentMethodFragment.getSelectedPayment(fragment).getPaymentTypeName());
            // The logo is filled from the selected payment's URL.
            paymentMethod.setLogo(PaymentMethodFragment.getSelectedPayment(fragment).getPaymentUrl());
            paymentMethod.setPaymentValue(PaymentMethodFragment.getSelectedPayment(fragment).getPaymentValue());
            paymentMethod.setId(PaymentMethodFragment.getSelectedPayment(fragment).getPaymentSettingId());
            PaymentMethodFragment.getOrderInput(fragment).setPaymentSettingObjects(paymentMethod);
            // Without a listener, the payment setting is still stored on the order input, but no
            // order is started.
            if (PaymentMethodFragment.getListener(fragment) != null) {
                PaymentMethodFragment.getListener(fragment).onMakeOrder(PaymentMethodFragment.getOrderInput(fragment), fragment.getPaymentMethod(), paymentGroupType, 0, true);
            }
        } else {
            dialog.hideFromActivity(fragment.mBaseActivity);
        }
    }
}
