package app.ui;

import android.os.CountDownTimer;

import io.miltec.vodi.R;

import app.util.DateUtils;

/**
 * Counts down to expiry and updates the payment detail's expiry text.
 */
public class PaymentDetailExpiryCountDownTimer extends CountDownTimer {

	/**
	 * owner.owner is the payment fragment whose text views are updated.
	 */
	public final PurchaseExpiryCountdownStarter owner;

	public PaymentDetailExpiryCountDownTimer(PurchaseExpiryCountdownStarter owner, long milliseconds, long interval) {
		super(milliseconds, interval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		try {
			// the fragment may be detached by the time the timer finishes
			if (owner.owner.isAdded() && owner.owner.getActivity() != null) {
				// The expired text goes to the alternate view. getResources throws
				// IllegalStateException once detached, hence the catch.
				PendingCashPaymentDetailFragment.getExpiryTextView(owner.owner).setText(owner.owner.getResources().getString(R.string.common_so_expired_str));
			}
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Ticks are skipped while the fragment has no activity.
		if (owner.owner.getActivity() != null )
		PendingCashPaymentDetailFragment.getExpiryTextView(owner.owner).setText(DateUtils.formatCountdown(millisUntilFinished, owner.owner.getActivity()));
	}
}
