/*
 * Drives a raffle countdown on an Android CountDownTimer, with the RaffleFragment reached as
 * owner.owner. Each tick advances the fragment's stored server time by a fixed 1000 ms, whatever
 * countdownInterval is. It then posts a CountdownUpdater carrying the days, hours, minutes and
 * seconds left to the fragment's layout view. When the timer finishes, it resets the countdown
 * display, but only while the fragment is still added and has an activity.
 */
package app.ui;

import android.os.CountDownTimer;

public class CountdownTimerTicker extends CountDownTimer {
    public final CountdownStarter owner;

    public CountdownTimerTicker(CountdownStarter zn, long millis, long countdownInterval) {
        super(millis, countdownInterval);
        this.owner = zn;
    }

    @Override
    public void onFinish() {
        try {
            if (owner.owner.isAdded() && owner.owner.getActivity() != null) {
                // An IllegalStateException raised here is only printed, so a late finish never
                // crashes the screen.
                RaffleFragment.resetCountdownDisplayOf(owner.owner);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.owner.getActivity() != null) {
            try {
                RaffleFragment.setServerTime(owner.owner, RaffleFragment.getServerTime(owner.owner) + 1000L);
                // For example, 90061000 ms left gives 90061 s, which splits into 1 day, 1 hour, 1
                // minute and 1 second.
                long secondsRemaining = millisUntilFinished / 1000L;
                final int seconds = (int) (secondsRemaining % 60L);
                final int minutes = (int) ((secondsRemaining / 60L) % 60L);
                final int hours = (int) ((secondsRemaining / 3600L) % 24L);
                final int days = (int) (secondsRemaining / 86400L);

                RaffleFragment.getLayoutViewOf(owner.owner).post(new CountdownUpdater(this, days, hours, minutes, seconds));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
