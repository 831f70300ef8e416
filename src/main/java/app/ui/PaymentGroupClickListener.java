/*
 * Handles clicks on payment group views of a PaymentMethodsFragment, reading the group from the
 * clicked view's tag. CREDIT collects the matching payment types and hands them to the payment
 * activity. PAYPAL_ALL starts PayPal and then requests profile sharing. Any other group does
 * nothing.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.PaymentGroupType;

import java.util.ArrayList;
import java.util.Iterator;

public class PaymentGroupClickListener implements View.OnClickListener {
    public final PaymentMethodsFragment fragment;

    public PaymentGroupClickListener(PaymentMethodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a PaymentGroupType. A null tag makes the enum switch below throw a
        // NullPointerException.
        PaymentGroupType type = (PaymentGroupType) v.getTag();
        switch (type) {
            case CREDIT:
                ArrayList<PaymentTypeObject> paymentTypes = new ArrayList<>();
                // Keeps, in list order, only the fragment's payment types whose group is CREDIT.
                // An empty result is still passed to getAvailablePayment.
                Iterator<PaymentTypeObject> it = PaymentMethodsFragment.getPaymentTypes(this.fragment).iterator();
                while (it.hasNext()) {
                    PaymentTypeObject p = it.next();
                    if (p.getPaymentTypeGroup() == PaymentGroupType.CREDIT) {
                        paymentTypes.add(p);
                    }
                }
                PaymentMethodsFragment.getPaymentActivity(this.fragment).getAvailablePayment(paymentTypes);
                return;
            case PAYPAL_ALL:
                // PayPal acts only for a positive payment value; zero or less does nothing.
                // The PayPal service is started before profile sharing is requested for this fragment.
                if (PaymentMethodsFragment.getPaymentValue(this.fragment) > 0) {
                    this.fragment.settingsHelper.startPayPalService();
                    // The fragment is passed both as the owner of settingsHelper and as the
                    // argument to requestProfileSharing.
                    PaymentMethodsFragment fragment = this.fragment;
                    fragment.settingsHelper.requestProfileSharing(fragment);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
