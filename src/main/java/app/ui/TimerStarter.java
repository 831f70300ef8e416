/*
 * Runnable that, when run, builds a PaymentCountdownTimer from itself, the stored length and
 * 1000L, keeps it in the owner's countDownTimer field and starts it.
 */
package app.ui;

public class TimerStarter implements Runnable {
    public final CountdownOwner incomingFragment;

    public final long internal;

    public TimerStarter(CountdownOwner incomingCallFragment, long j) {
        this.incomingFragment = incomingCallFragment;
        this.internal = j;
    }

    @Override
    public void run() {
        // Each run replaces whatever timer the field held before.
        this.incomingFragment.countDownTimer = new PaymentCountdownTimer(this, this.internal, 1000L);
        this.incomingFragment.countDownTimer.start();
    }

}
