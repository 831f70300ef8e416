/*
 * Drives the expiry countdown shown in BitcoinDetailFragment, reaching the fragment through the
 * owner starter's fragment field. Each tick writes the remaining time, formatted by
 * DateUtils.formatCountdown, into the fragment's expired-time text. On finish, the expired-time
 * view is set to the expired string instead.
 */
package app.ui;

import app.util.DateUtils;

import android.os.CountDownTimer;

import io.miltec.vodi.R;

public class BitcoinExpiryCountdownTimer extends CountDownTimer {

    public final BitcoinExpiryCountdownStarter owner;

    public BitcoinExpiryCountdownTimer(BitcoinExpiryCountdownStarter countdownStarter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = countdownStarter;
    }

    @Override
    public void onFinish() {
        try {
            // Writes only while the fragment is both added and attached. An IllegalStateException
            // from the lookup or from getResources is printed rather than thrown, so a timer that
            // finishes after detach does not crash.
            if (owner.fragment.isAdded() && owner.fragment.getActivity() != null) {
                //show so expired
                BitcoinDetailFragment.getExpiredTimeView(owner.fragment).setText(owner.fragment.getResources()
                        .getString(R.string.common_so_expired_str));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Unlike onFinish, a tick checks only for an attached activity, not isAdded.
        if (owner.fragment.getActivity() != null) {
            BitcoinDetailFragment.getExpiredTimeText(owner.fragment).setText(DateUtils.formatCountdown(millisUntilFinished, owner.fragment.getActivity()));
        }
    }
}
