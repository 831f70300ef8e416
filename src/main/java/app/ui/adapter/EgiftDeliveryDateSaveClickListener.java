/*
 * Handles the save tap on an e-gift purchase row by disabling the row's save button and passing
 * the card, its bind-time position and the date picked in the row's scheduleView to the adapter's
 * listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.CardBeanObject;

public class EgiftDeliveryDateSaveClickListener implements View.OnClickListener {
    private final EgiftPurchaseHistoryAdapter adapter;
    private final EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder;
    private final CardBeanObject card;
    private final int position;

    public EgiftDeliveryDateSaveClickListener(EgiftPurchaseHistoryAdapter adapter, EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder, CardBeanObject card, int position) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the callback and whether or not a listener is set, so a second tap on
        // this button does nothing until something enables it again.
        holder.saveButton.setEnabled(false);
        if (adapter.getListener() != null) {
            adapter.getListener().onDeliveryDateSet(card, position, holder.scheduleView.getScheduleDate());
        }
    }
}
