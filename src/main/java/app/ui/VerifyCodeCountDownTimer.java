/*
 * Counts down the wait before a verification code can be sent again. Each tick sets the fragment's
 * timer flag to true and, while the fragment is resumed, shows the seconds left. When it finishes,
 * it sets the flag to false and swaps the hint for the resend text.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import io.miltec.vodi.R;

/**
 * CountDownTimer implementation for OTP resend cooldown.
 * 
 * Displays remaining time before user can resend verification code.
 * Shows the resend option on finish.
 */
public class VerifyCodeCountDownTimer extends CountDownTimer {
    
    public final SignUpVerifyCodeFragment owner;
    
    public VerifyCodeCountDownTimer(SignUpVerifyCodeFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // The flag is written even when the fragment is not resumed; only the view changes depend
        // on that.
        SignUpVerifyCodeFragment.setTimerFinished(owner, false);
        
        // Views are changed only while the fragment is resumed.
        if (owner.isResumed()) {
            SignUpVerifyCodeFragment.getResendHintText(owner).setVisibility(View.INVISIBLE);
            SignUpVerifyCodeFragment.getResendText(owner).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SignUpVerifyCodeFragment.setTimerFinished(owner, true);
        
        if (owner.isResumed()) {
            // Integer division truncates, so 59999 ms left is shown as 59 seconds.
            String sec = String.valueOf(millisUntilFinished / 1000);
            String format = owner.mBaseActivity.getString(R.string.signup_verify_code_count_down_str, sec);
            SignUpVerifyCodeFragment.getResendHintText(owner).setText(format);
        }
    }
}
