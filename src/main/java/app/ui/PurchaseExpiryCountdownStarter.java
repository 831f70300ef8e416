/*
 * Creates and starts the expiry countdown for a pending cash payment. Each run stores a new
 * PaymentDetailExpiryCountDownTimer on the owner, lasting delayMillis and ticking every 1000 ms,
 * then reads it back and starts it.
 */
package app.ui;

public class PurchaseExpiryCountdownStarter implements Runnable {

    public final PendingCashPaymentDetailFragment owner;
    public final long delayMillis;

    public PurchaseExpiryCountdownStarter(PendingCashPaymentDetailFragment owner, long delayMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        PendingCashPaymentDetailFragment.setCountDownTimer(owner, new PaymentDetailExpiryCountDownTimer(this, delayMillis, 1000L));
        PendingCashPaymentDetailFragment.getCountDownTimer(owner).start();
    }
}
