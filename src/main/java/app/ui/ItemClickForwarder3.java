package app.ui;

import app.ui.adapter.PaymentHistoryAdapter3;

/**
 * Forwards an adapter row click to the owner's openHistoryItem with the same position.
 */
public class ItemClickForwarder3 implements PaymentHistoryAdapter3.PaymentHistoryClickListener {

    public final PremiumCallPurchaseHistoryFragment owner;

    public ItemClickForwarder3(PremiumCallPurchaseHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.openHistoryItem(position);
    }
}
