/*
 * Turns a tap into a call to the confirm-payment screen's static openRedeemInstructions, passing
 * along the screen it was built with.
 */
package app.ui;

import android.view.View;

/**
 * Forwards the click to the host screen.
 */
public class PaymentRedeemInstructionsClickListener implements View.OnClickListener {
    public final ConfirmPaymentFragment screen;

    public PaymentRedeemInstructionsClickListener(ConfirmPaymentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ConfirmPaymentFragment.openRedeemInstructions(screen);
    }
}
