/*
 * Counts down toward an expiry on the payment screen reached through owner.owner. On each tick it
 * writes the formatted remaining time to that screen's countdown label, and when the timer ends it
 * shows the expired message.
 */
package app.ui;

import app.util.DateUtils;

import android.os.CountDownTimer;

import io.miltec.vodi.R;

public class ExpiryCountDownTimer extends CountDownTimer {

    public final DelayedStartRunnable owner;

    public ExpiryCountDownTimer(DelayedStartRunnable startRunnable, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
        owner = startRunnable;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks are skipped once the fragment has no activity, because formatting the countdown
        // needs one.
        if (owner.owner.getActivity() != null) {
            PaymentFragment.getCountdownLabel(owner.owner).setText(DateUtils.formatCountdown(millisUntilFinished, owner.owner.getActivity()));
        }
    }

    @Override
    public void onFinish() {
        try {
            // Checking both isAdded and the activity keeps getResources from being called on a
            // detached fragment. The catch covers a detach that happens between the check and the
            // call.
            if (owner.owner.isAdded() && owner.owner.getActivity() != null) {
                PaymentFragment.getExpiredMessage(owner.owner).setText(owner.owner.getResources().getString(R.string.common_so_expired_str));
            }

        } catch(IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
