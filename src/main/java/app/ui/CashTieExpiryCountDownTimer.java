/*
 * Shows a payment expiry countdown, created and started by CashTieCountdownStartRunnable, which
 * reaches the payment fragment through owner.owner. Each tick writes the formatted remaining time
 * to the expired text view. When time runs out, the detail text view shows the expired message.
 */
package app.ui;

import android.os.CountDownTimer;

import app.util.DateUtils;

import io.miltec.vodi.R;

public class CashTieExpiryCountDownTimer extends CountDownTimer {
    public final CashTieCountdownStartRunnable owner;

    public CashTieExpiryCountDownTimer(CashTieCountdownStartRunnable owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        try {
            // The text is set only while the fragment is added and has an activity. An
            // IllegalStateException from getResources is caught and printed rather than thrown.
            if ((owner.owner.isAdded()) && (owner.owner.getActivity() != null)) {
                CashTiePaymentFragment.getDetailTextView(owner.owner).setText(owner.owner.getResources().getString(
                        R.string.common_so_expired_str));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining milliseconds are shown as a countdown only while an activity is attached.
        if (owner.owner.getActivity() != null) {
            CashTiePaymentFragment.getExpiredTextView(owner.owner).setText(DateUtils.formatCountdown(millisUntilFinished, owner.owner
                    .getActivity()));
        }
    }
}
