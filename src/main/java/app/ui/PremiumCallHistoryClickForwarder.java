/*
 * Forwards a click on a purchase-history row to the owning fragment's openHistoryItem, passing the
 * adapter position unchanged.
 */
package app.ui;

import app.ui.adapter.PremiumCallHistoryAdapter;

public class PremiumCallHistoryClickForwarder implements PremiumCallHistoryAdapter.PaymentHistoryClickListener {

    public final PremiumCallPurchaseHistoryFragment owner;

    public PremiumCallHistoryClickForwarder(PremiumCallPurchaseHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.openHistoryItem(position);
    }
}
