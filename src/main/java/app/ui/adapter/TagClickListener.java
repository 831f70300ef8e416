/*
 * Click listener that passes one fixed string to a MoneyTransferMethodAdapter's selection listener
 * as the chosen payment method, and does nothing while that listener is unset.
 */
package app.ui.adapter;

import android.view.View;

public class TagClickListener implements View.OnClickListener {
    public final MoneyTransferMethodAdapter adapter;
    public final String value;

    public TagClickListener(MoneyTransferMethodAdapter paymentMethodAdapter4, String s) {
        this.adapter = paymentMethodAdapter4;
        this.value = s;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.selectionListener != null) {
            this.adapter.selectionListener.onPaymentMethodSelected(this.value);
        }
    }
}
