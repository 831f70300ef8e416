/*
 * Runnable that starts the payment expiry countdown. It creates the timer with the stored time
 * left and a tick interval of 1000, stores it on the fragment, then starts it.
 */
package app.ui;

public class DelayedStartRunnable implements Runnable {
    public final PaymentFragment owner;
    public final long timeLeft;

    public DelayedStartRunnable(final PaymentFragment owner, final long timeLeft) {
        this.owner = owner;
        this.timeLeft = timeLeft;
    }

    @Override
    public void run() {
        // The timer is stored before start(), so the fragment already holds the running timer when
        // it begins ticking.
        PaymentFragment.setCountDownTimer(owner, new ExpiryCountDownTimer(this, this.timeLeft, 1000L));
        PaymentFragment.getCountDownTimer(owner).start();
    }
}
