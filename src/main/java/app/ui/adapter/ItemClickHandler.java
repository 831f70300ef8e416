/*
 * Passes a tap to the payment-type adapter's listener with the position fixed at construction; it
 * is not re-read when the click happens.
 */
package app.ui.adapter;

import android.view.View;

public class ItemClickHandler implements View.OnClickListener {
    public final PaymentTypeAdapter owner;
    public final int position;

    public ItemClickHandler(PaymentTypeAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemClick(position);
        }
    }
}
