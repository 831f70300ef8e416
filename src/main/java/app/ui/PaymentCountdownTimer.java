/*
 * Shows a payment's time until expiry on the incoming fragment held by a TimerStarter. Each tick
 * writes the remaining time, formatted by DateUtils, into expiredTime. On finish it shows the
 * expired text and flags the payment-history fragment, if one is present, for a refresh.
 */
package app.ui;

import android.app.Fragment;
import android.os.CountDownTimer;

import app.util.DateUtils;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

public class PaymentCountdownTimer extends CountDownTimer {
    public final TimerStarter countdown;

    public PaymentCountdownTimer(TimerStarter timerStarter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdown = timerStarter;
    }

    @Override
    public void onFinish() {
        // Skipped once the fragment has no activity, since both the resources and the fragment
        // manager come from it.
        if (this.countdown.incomingFragment.getActivity() != null) {
            this.countdown.incomingFragment.expiredTime.setText(this.countdown.incomingFragment.getResources().getString(R.string.common_so_expired_str));
            if (FragmentUtils.getFragmentManager(this.countdown.incomingFragment.getActivity()) == null) {
                return;
            }
            Fragment fragment = FragmentUtils.getFragmentManager(this.countdown.incomingFragment.getActivity()).findFragmentByTag("topmenu_payment_history_fragment");
            // The fragment is looked up by its tag; a fragment of another type under that tag is
            // left alone.
            if (fragment != null && (fragment instanceof TopMenuSlidingPaymentHistoryFragment)) {
                ((TopMenuSlidingPaymentHistoryFragment) fragment).setNeedsRefresh(true);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Unlike onFinish, this runs without checking for an activity and passes the current one,
        // which may be null, to the formatter.
        this.countdown.incomingFragment.expiredTime.setText(DateUtils.formatCountdown(millisUntilFinished, this.countdown.incomingFragment.getActivity()));
    }
}
