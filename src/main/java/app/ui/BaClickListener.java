/*
 * Click handler that opens the terms dialog of its ConfirmPaymentFragment on every click,
 * whichever view was clicked.
 */
package app.ui;

import android.view.View;

public class BaClickListener implements View.OnClickListener {
    public final ConfirmPaymentFragment _owner;

    @Override
    public void onClick(View v) {
        ConfirmPaymentFragment.openTermsDialog(_owner);
    }

    public BaClickListener(ConfirmPaymentFragment confirmpaymentfragment) {
        super();
        _owner = confirmpaymentfragment;
    }
}
