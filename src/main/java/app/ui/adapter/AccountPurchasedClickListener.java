/*
 * Click handler bound to one purchase-history entry; on click it looks up the TopupRecentAdapter's
 * current listener and, when one is set, passes that entry to onHistorySelected.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.AccountPurchasedHistory;

public class AccountPurchasedClickListener implements View.OnClickListener {
    private final AccountPurchasedHistory history;
    private final TopupRecentAdapter adapter;

    public AccountPurchasedClickListener(TopupRecentAdapter adapter, AccountPurchasedHistory history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set on the adapter after this handler was
        // built still gets the call.
        if (TopupRecentAdapter.listenerOf(adapter) != null)
            TopupRecentAdapter.listenerOf(adapter).onHistorySelected(history);
    }
}
