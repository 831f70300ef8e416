/*
 * Creates a countdown whose total length is the delay value, ticking every second, stores it on
 * CashTiePaymentFragment and starts it.
 */
package app.ui;

public class CashTieCountdownStartRunnable implements Runnable {

    public final CashTiePaymentFragment owner;
    public final long delay;

    public CashTieCountdownStartRunnable(CashTiePaymentFragment owner, long delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void run() {
        CashTiePaymentFragment.setCountDownTimer(owner, new CashTieExpiryCountDownTimer(this, delay, 1000L));
        CashTiePaymentFragment.getCountDownTimer(owner).start();
    }
}
