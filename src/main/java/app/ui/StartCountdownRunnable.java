/*
 * Builds an ExpiryCountdownTimer from the stored start value and 1000L, stores it on the owning
 * PaymentDetailFragment, then starts the stored timer.
 */
package app.ui;

public class StartCountdownRunnable implements Runnable {
    public final PaymentDetailFragment owner;

    public StartCountdownRunnable(PaymentDetailFragment fragment, long value) {
        owner = fragment;
        startTime = value;
    }

    public final long startTime;

    @Override
    public void run() {
        PaymentDetailFragment.setExpiryTimer(owner, new ExpiryCountdownTimer(this, startTime, 1000L));
        PaymentDetailFragment.getExpiryTimer(owner).start();
    }
}
