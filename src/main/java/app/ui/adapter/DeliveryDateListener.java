/*
 * Enables the purchase row's save button as soon as a delivery date is changed in the e-gift date
 * view. The chosen date itself is neither read nor stored here.
 */
package app.ui.adapter;

import com.valretia.zippie.views.EgiftDeliveryDateView;

import java.util.Calendar;

public class DeliveryDateListener implements EgiftDeliveryDateView.EgiftDeliveryDateListener {
    public final EgiftPurchaseHistoryAdapter adapter;
    public final EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder;

    public DeliveryDateListener(EgiftPurchaseHistoryAdapter adapter, EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDateChange(Calendar scheduledDate) {
        holder.saveButton.setEnabled(true);
    }
}
