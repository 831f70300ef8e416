/*
 * Reacts to the answer of a ConfirmDialog shown by PaymentMethodFragment. Either answer hides the
 * dialog, but only while the fragment still has an activity. Confirming also clears the promo
 * field and the stored promo code, then requests a new payment preview. The preview uses the
 * product code, amount and fee from the order input, the points used, and a phone number chosen by
 * priority.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.dialog.ConfirmDialog;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.activities.EGiftActivity;

public class ConfirmDialogResultListener implements ConfirmDialog.ConfirmListener {

    public final PaymentMethodFragment owner;
    public final ConfirmDialog dialog;

    public ConfirmDialogResultListener(PaymentMethodFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickConfirmDialogListener(boolean status) {
        if (status) {
            if (owner.getActivity() != null) {
                dialog.hideFromActivity(owner.mBaseActivity);
                // The field and the stored code are both cleared first, so getPromoCode2 returns
                // the empty string in the preview request below. The preview is therefore asked
                // for without any promo.
                PaymentMethodFragment.getPromoEditText(owner).getEditText().setText("");
                PaymentMethodFragment.setPromoCode2(owner, "");
                String phoneNumber = "";
                // Phone number priority: the order-info phone, parsed and then normalized to its
                // calling code and national number, as PaymentMethodFragment sends it; otherwise
                // the EGift delivery receiver id; otherwise an empty string.
                if (PaymentMethodFragment.getOrderInfo(owner) != null && !TextUtils
                        .isEmpty(PaymentMethodFragment.getOrderInfo(owner).getPhoneNumber())) {
                    // The parse result goes straight into normalize. If that yields an empty
                    // string, the delivery receiver branch below applies.
                    phoneNumber = PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().parse(
                            PaymentMethodFragment.getOrderInfo(owner).getPhoneNumber()));
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // All three requests are identical except for the phone argument, including
                    // the literal 0 after the points used.
                    owner.requestPaymentPreview(
                            PaymentMethodFragment.getOrderInput(owner)
                                    .getProductObject().getProductCode(),
                            PaymentMethodFragment.getPromoCode2(owner), PaymentMethodFragment.getOrderInput(owner)
                                    .getProductObject()
                                    .getAmount(),
                            PaymentMethodFragment.getOrderInput(owner).getProductObject()
                                    .getFee(),
                            PaymentMethodFragment.getPointUsed(owner), 0,
                            phoneNumber);
                } else if (owner.mBaseActivity instanceof EGiftActivity
                        && ((EGiftActivity) owner.mBaseActivity)
                        .getEgiftObject() != null
                        && ((EGiftActivity) owner.mBaseActivity)
                        .getEgiftObject().getDeliveryObject() != null) {
                    // The receiver id is used as it is, without the parse and normalize step
                    // applied to the order phone.
                    phoneNumber = ((EGiftActivity) owner.mBaseActivity)
                            .getEgiftObject().getDeliveryObject()
                            .getReceiverId();
                    owner.requestPaymentPreview(
                            PaymentMethodFragment.getOrderInput(owner)
                                    .getProductObject().getProductCode(),
                            PaymentMethodFragment.getPromoCode2(owner), PaymentMethodFragment.getOrderInput(owner)
                                    .getProductObject()
                                    .getAmount(),
                            PaymentMethodFragment.getOrderInput(owner).getProductObject()
                                    .getFee(),
                            PaymentMethodFragment.getPointUsed(owner), 0,
                            phoneNumber);
                } else {
                    // Reached when neither source applies, so phoneNumber is still the empty
                    // string it started as.
                    owner.requestPaymentPreview(
                            PaymentMethodFragment.getOrderInput(owner)
                                    .getProductObject().getProductCode(),
                            PaymentMethodFragment.getPromoCode2(owner), PaymentMethodFragment.getOrderInput(owner)
                                    .getProductObject()
                                    .getAmount(),
                            PaymentMethodFragment.getOrderInput(owner).getProductObject()
                                    .getFee(),
                            PaymentMethodFragment.getPointUsed(owner), 0, phoneNumber);
                }
            }
        } else {
            // Declining only hides the dialog; the promo field, the stored code and the preview
            // are left unchanged.
            if (owner.getActivity() != null) {
                dialog.hideFromActivity(owner.mBaseActivity);
            }
        }
    }
}
