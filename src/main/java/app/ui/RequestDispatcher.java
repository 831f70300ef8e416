package app.ui;

import app.util.DateUtils;

import android.os.CountDownTimer;

import io.miltec.vodi.R;

/**
 * Timer that updates the owner's countdown view on every tick and shows the expired text when it
 * finishes.
 */
public class RequestDispatcher extends CountDownTimer {

    public final CountdownStarter2 owner;

    public RequestDispatcher(CountdownStarter2 countdownStarter, long l, long l1) {
        super(l, l1);
        owner = countdownStarter;
    }

    @Override
    public void onFinish() {
        try {
            // The timer can outlive the fragment. The attachment checks avoid calling getResources
            // while detached, and the catch covers a detach that happens after the check.
            if (owner.countdown.isAdded() && owner.countdown.getActivity() != null) {
                //show so expired
                ExpiryCountdownFragment.getCountdownLabel(owner.countdown).setText(owner.countdown.getResources()
                        .getString(R.string.common_so_expired_str));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks continue after detach, so the view is updated only while an activity is present.
        if (owner.countdown.getActivity() != null) {
            ExpiryCountdownFragment.getCountdownView(owner.countdown).setText(DateUtils.formatCountdown(millisUntilFinished, owner.countdown.getActivity()));
        }
    }
}
