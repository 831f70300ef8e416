package app.ui;

/**
 * Creates the owner's expiry timer with a 1000 ms step and starts it.
 */
public class PurchaseExpiryCountdownStarter implements Runnable {

    public final PaymentDetailFragment4 owner;
    public final long delayMillis;

    public PurchaseExpiryCountdownStarter(PaymentDetailFragment4 owner, long delayMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        // Stored on the owner before start, so the owner holds the running timer.
        PaymentDetailFragment4.setCountDownTimer(owner, new PaymentDetailExpiryCountDownTimer(this, delayMillis, 1000L));
        PaymentDetailFragment4.getCountDownTimer(owner).start();
    }
}
