/*
 * Expands a PaymentMethodGroupAdapter on click. It clears the collapsed flag, rebuilds the rows
 * from the adapter's beans and notifies the adapter so the list redraws.
 */
package app.ui.adapter;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {

    public final PaymentMethodGroupAdapter owner;

    public RefreshClickListener(PaymentMethodGroupAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PaymentMethodGroupAdapter.setCollapsed(owner, false);
        owner.rows = owner.buildRows(owner.getBeans());
        owner.notifyDataSetChanged();
    }
}
