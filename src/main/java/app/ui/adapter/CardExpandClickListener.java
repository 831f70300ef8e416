/*
 * Click handler that puts a purchase-history row into delivery-date edit mode: it hides the date
 * display, shows the edit layout and disables the save button.
 */
package app.ui.adapter;

import android.view.View;

public class CardExpandClickListener implements View.OnClickListener {

    public final EgiftPurchaseHistoryAdapter owner;
    public final EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder;

    public CardExpandClickListener(EgiftPurchaseHistoryAdapter owner, EgiftPurchaseHistoryAdapter.PurchaseViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.editDeliveryDateView.setVisibility(View.GONE);
        holder.editDeliveryDateLayout.setVisibility(View.VISIBLE);
        // Save starts disabled every time the edit layout is opened.
        holder.saveButton.setEnabled(false);
    }
}
