/*
 * Forwards an adapter row selection at pos to the owner dialog's listener when one is set, then
 * dismisses the owner dialog in every case.
 */
package app.ui.dialog;

import app.ui.adapter.UniTellerMethodAdapter;

public class PaymentItemClickListener implements UniTellerMethodAdapter.OnMethodSelectedListener {
    public final PaymentMethodDialog owner;

    public PaymentItemClickListener(PaymentMethodDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int pos) {
        if (owner.getListener() != null) {
            owner.getListener().onItemSelected(pos);
        }
        owner.dismiss();
    }
}
