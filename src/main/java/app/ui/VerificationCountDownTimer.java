/*
 * Drives the resend countdown on a verification fragment. Each tick writes a flag on the fragment
 * and, while the fragment is resumed, shows the remaining whole seconds. On finish it writes the
 * flag again and swaps the countdown text for the resend text.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import io.miltec.vodi.R;

public class VerificationCountDownTimer extends CountDownTimer {

    public final VerificationFragment target;

    public VerificationCountDownTimer(VerificationFragment target, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.target = target;
    }

    @Override
    public void onFinish() {
        VerificationFragment.setCountDownFinished(target, false);
        // The views are touched only while resumed. A countdown that finishes in the background
        // leaves both views as they were, although the flag is still updated.
        if (target.isResumed()) {
            TextView countDownText = VerificationFragment.getCountDownText(target);
            countDownText.setVisibility(android.view.View.INVISIBLE);
            TextView resendText = VerificationFragment.getResendText(target);
            resendText.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        VerificationFragment.setCountDownFinished(target, true);
        if (target.isResumed()) {
            // Integer division truncates, so 59500 ms remaining shows as "59", and the last tick
            // before finish can show "0".
            String textTime = String.valueOf(millisUntilFinished / 1000);
            String textCountDown = target.mBaseActivity.getString(R.string.verification_code_count_down_str, textTime);
            TextView countDownText = VerificationFragment.getCountDownText(target);
            countDownText.setText(textCountDown);
        }
    }
}
