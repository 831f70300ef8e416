/*
 * Reports a tap on a transaction row to the adapter's current listener, using the position
 * captured when the row was bound. Nothing happens while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class TransactionClickListener implements View.OnClickListener {
    public final TransactionAdapter adapter;
    public final int position;

    public TransactionClickListener(TransactionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (TransactionAdapter.getListener(adapter) != null) {
            TransactionAdapter.getListener(adapter).onItemClick(position);
        }
    }
}
