/*
 * Forwards a click on a payment row to the listener held by its PaymentItemAdapter, passing the
 * clicked view along. When no listener is set, the click is ignored.
 */
package app.ui.adapter;

import android.view.View;

public class ActionRowClickListener implements View.OnClickListener {

    public final PaymentItemAdapter.PaymentViewHolder holder;
    public final PaymentItemAdapter owner;

    public ActionRowClickListener(PaymentItemAdapter.PaymentViewHolder holder,  PaymentItemAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemClick(v);
        }
    }
}
