/*
 * Passes a recent-purchase selection to the listener held by the owning contact-list adapter, and
 * does nothing when the item or that listener is null.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.AccountPurchasedHistory;

public class AccountHistoryCallbackAdapter implements TopupRecentAdapter.RecentItemListener {
    public final TopUpContactListAdapter owner;

    public AccountHistoryCallbackAdapter(TopUpContactListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onHistorySelected(AccountPurchasedHistory item) {
        if (owner.getListener() != null && item != null) {
            owner.getListener().onRecentPurchaseClick(item);
        }
    }
}
