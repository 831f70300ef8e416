/*
 * Drives a countdown label on the PaymentDetailFragment reached through the owning
 * StartCountdownRunnable. Each tick writes the remaining time as formatted by DateUtils, and
 * finishing writes the expired string instead.
 */
package app.ui;

import android.os.CountDownTimer;

import app.util.DateUtils;

import io.miltec.vodi.R;

public class ExpiryCountdownTimer extends CountDownTimer {
    public final StartCountdownRunnable owner;

    public ExpiryCountdownTimer(StartCountdownRunnable owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // The isAdded and activity checks guard getResources on a detached fragment; any
        // IllegalStateException still thrown is only logged, so finishing never crashes the app.
        try {
            // Expiry text replaces the countdown in the same label that ticks update.
            if (owner.owner.isAdded() && owner.owner.getActivity() != null)
                PaymentDetailFragment.getExpiredMessage(owner.owner).setText(owner.owner.getResources().getString(R.string.common_so_expired_str));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A detached fragment has no activity to format with, so the tick is dropped.
        if (owner.owner.getActivity() == null) {
            return;
        }
        PaymentDetailFragment.getExpiredMessageView(owner.owner).setText(DateUtils.formatCountdown(millisUntilFinished, owner.owner.getActivity()));
    }
}
