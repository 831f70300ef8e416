/*
 * Handles a row click by reading the clicked view's tag as an Integer row index and passing it to
 * the PurchaseHistoryAdapter's row listener, doing nothing when that listener is unset.
 */
package app.ui.adapter;

import android.view.View;

public class PresenterClickListener implements View.OnClickListener {

    private final PurchaseHistoryAdapter presenter;

    public PresenterClickListener(PurchaseHistoryAdapter adapter) {
        this.presenter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (PurchaseHistoryAdapter.listenerOf(presenter) != null) {
            PurchaseHistoryAdapter.listenerOf(presenter).onRowSelected((Integer) v.getTag());
        }
    }
}
