/*
 * Runnable that, when run, builds a new countdown ticker from the stored duration, stores it on
 * the owning raffle fragment, then starts the timer it reads back from that fragment.
 */
package app.ui;

public class CountdownStarter implements Runnable {
    public final RaffleFragment owner;
    public final long duration;

    public CountdownStarter(final RaffleFragment ownerInstance, final long waitDuration) {
        owner = ownerInstance;
        duration = waitDuration;
    }

    @Override
    public void run() {
        RaffleFragment.setCountdownTimer(owner, new CountdownTimerTicker(this, duration, 1000L));
        RaffleFragment.getCountdownTimer(owner).start();
    }
}
