/*
 * Handles taps on payment-method rows of PaymentMethodsFragment, where each row's tag holds its
 * PaymentSettingObject. In edit mode a tap toggles the row and its status mark in and out of the
 * fragment's selectedSettings. The activity's delete text is enabled only while that selection is
 * not empty. Outside edit mode, only credit-type methods react, by opening their card detail
 * screen.
 */
package app.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.enums.PaymentGroupType;

import io.miltec.vodi.R;

public class PaymentMethodClickListener implements View.OnClickListener {

    public PaymentMethodClickListener(PaymentMethodsFragment fragmentByTag) {
        this.owner = fragmentByTag;
    }

    public final PaymentMethodsFragment owner;

    @Override
    public void onClick(View view) {
        PaymentSettingObject paymentSettingObject = (PaymentSettingObject) view.getTag();

        if (PaymentMethodsFragment.isEditMode(owner)) {
            // The new state is the opposite of the row's current selected flag, so tapping the
            // same row twice first adds its object and then removes it.
            boolean isSelected = !view.isSelected();

            View statusCheckView = view.findViewById(R.id.topmenu_sliding_payment_methods_item_status_id);

            if (isSelected) {
                owner.selectedSettings.add(paymentSettingObject);

                view.setSelected(true);
                statusCheckView.setSelected(true);
            } else {
                owner.selectedSettings.remove(paymentSettingObject);

                view.setSelected(false);
                statusCheckView.setSelected(false);
            }

            // With nothing selected, delete is disabled and drawn in the disabled-button colour;
            // otherwise it is enabled and drawn in white.
            if (owner.selectedSettings == null
                    || owner.selectedSettings.size() == 0) {
                PaymentMethodsFragment.getPaymentActivity(owner).mDeleteTv.setEnabled(false);
                PaymentMethodsFragment.getPaymentActivity(owner).mDeleteTv
                        .setTextColor(ContextCompat.getColor(owner.getActivity(),
                                R.color.common_button_default_disable_col));
            } else {
                PaymentMethodsFragment.getPaymentActivity(owner).mDeleteTv.setEnabled(true);
                PaymentMethodsFragment.getPaymentActivity(owner).mDeleteTv
                        .setTextColor(ContextCompat.getColor(owner.getActivity(),
                                R.color.common_text_white_col));
            }
        } else {
            // The comparison is on the group type, so taps on groups other than CREDIT do nothing
            // outside edit mode.
            if (paymentSettingObject.getTypeGroup().equals(PaymentGroupType.CREDIT)) {
                PaymentMethodsFragment.getPaymentActivity(owner).startCardDetailFragment(paymentSettingObject);
            }
        }
    }

}
