/*
 * Click handler for an e-gift purchase row: it shows the delivery-date view, hides the edit layout
 * and disables the save button, then loads the schedule date into the row's schedule view if one
 * was given.
 */
package app.ui.adapter;

import android.view.View;

import java.util.Calendar;

public class ScheduleDateClickListener implements View.OnClickListener {

    public final EgiftPurchaseHistoryAdapter owner;
    public final EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder;
    public final Calendar scheduleDate;

    public ScheduleDateClickListener(EgiftPurchaseHistoryAdapter owner, EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder, Calendar scheduleDate) {
        this.owner = owner;
        this.holder = holder;
        this.scheduleDate = scheduleDate;
    }

    @Override
    public void onClick(View view) {
        holder.editDeliveryDateView.setVisibility(View.VISIBLE);
        holder.editDeliveryDateLayout.setVisibility(View.GONE);
        holder.saveButton.setEnabled(false);
        if (scheduleDate != null) {
            holder.scheduleView.setScheduleDate(scheduleDate);
        }
    }
}
