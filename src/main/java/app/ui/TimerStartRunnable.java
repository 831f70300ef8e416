/*
 * When run, creates a PromoCountdownTimer for the given milliseconds, ticking every 1000 ms,
 * stores it in the promotion fragment's countDownTimer field and starts it.
 */
package app.ui;

public class TimerStartRunnable implements Runnable {

    public final PromotionFragment promotionFragment;
    public final long milis;

    public TimerStartRunnable(PromotionFragment promotionFragment, long milis) {
        this.promotionFragment = promotionFragment;
        this.milis = milis;
    }

    @Override
    public void run() {
        promotionFragment.countDownTimer = new PromoCountdownTimer(this, milis, 1000L);
        promotionFragment.countDownTimer.start();
    }
}
