/*
 * Long-pressing the payment methods header turns on edit mode: if not already editing, it shows
 * the header delete layout, sets edit mode and refreshes the setting views. It returns false, so
 * the long press is not reported as consumed.
 */
package app.ui;

import android.view.View;

public class HeaderLongClickListener implements View.OnLongClickListener {
    public final PaymentMethodsFragment owner;

    public HeaderLongClickListener(PaymentMethodsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!PaymentMethodsFragment.isEditMode(owner)) {
            PaymentMethodsFragment.getPaymentActivity(owner).showHeaderDeleteLay();
            PaymentMethodsFragment.setEditMode(owner, true);
            PaymentMethodsFragment.refreshSettingViews(owner);
        }

        return false;
    }
}
