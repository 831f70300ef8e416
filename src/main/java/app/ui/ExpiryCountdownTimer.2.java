package app.ui;

import android.os.CountDownTimer;

import app.util.DateUtils;

import io.miltec.vodi.R;

public class ExpiryCountdownTimer extends CountDownTimer {
    public final CountdownFragment owner;

    public ExpiryCountdownTimer(CountdownFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // getResources throws IllegalStateException if the fragment detaches after the check. It
        // is caught so the finishing timer doesn't crash.
        try {
            // Expiry text goes to the copy label, while ticks update the main label.
            if (owner.paymentDetailFragment.isAdded() && owner.paymentDetailFragment.getActivity() != null)
                PaymentDetailFragment.getAmountLabelCopy(owner.paymentDetailFragment).setText(owner.paymentDetailFragment.getResources().getString(R.string.common_so_expired_str));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks arriving after detach are dropped.
        if (owner.paymentDetailFragment.getActivity() == null) {
            return;
        }
        PaymentDetailFragment.getAmountLabel(owner.paymentDetailFragment).setText(DateUtils.formatCountdown(millisUntilFinished, owner.paymentDetailFragment.getActivity()));
    }
}
