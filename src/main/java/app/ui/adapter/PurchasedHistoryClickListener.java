/*
 * Forwards a tap on a purchase history row to the adapter's listener, with the row's history
 * object. The listener is read at click time, so a listener set after binding still gets the call.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.AccountPurchasedHistory;

public class PurchasedHistoryClickListener implements View.OnClickListener {
    public final MobileRechargeHistoryAdapter presenter;
    public final AccountPurchasedHistory history;

    public PurchasedHistoryClickListener(MobileRechargeHistoryAdapter presenter, AccountPurchasedHistory history) {
        this.presenter = presenter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        if (presenter.getListener() != null) {
            presenter.getListener().onHistoryClick(history);
        }
    }
}
