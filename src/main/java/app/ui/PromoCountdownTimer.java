/*
 * Runs the expiry countdown shown by PromotionFragment, which it reaches through the
 * TimerStartRunnable passed in. Each tick adds 1000 ms to the fragment's server time offset,
 * splits the remaining time into days, hours, minutes and seconds, and posts a
 * RankingCountdownRunnable on the root view to show them. On finish it clears all eight countdown
 * labels and then either requests the promotion ranking again or, when offline, drops the
 * promotion and refreshes the fragment.
 */
package app.ui;

import app.api.SdkRegistry;

import android.os.CountDownTimer;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;

public class PromoCountdownTimer extends CountDownTimer {
    public final TimerStartRunnable starter;

    public PromoCountdownTimer(TimerStartRunnable starter, long startTime, long interval) {
        super(startTime, interval);
        this.starter = starter;
    }

    @Override
    public void onFinish() {
        try {
            // Nothing happens once the fragment is detached; an IllegalStateException raised while
            // updating it is printed and ignored.
            if (starter.promotionFragment.isAdded() && starter.promotionFragment.getActivity() != null) {
                PromotionFragment.getExpiresDayValueText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresDayLabelText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresHourValueText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresHourLabelText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresMinuteLabelText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresMinuteValueText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresSecLabelText(starter.promotionFragment).setText("");
                PromotionFragment.getExpiresSecValueText(starter.promotionFragment).setText("");

                // Offline, it closes the loading dialog, clears the pending flag and promo object,
                // then refreshes; online, it shows the loading dialog and requests the ranking
                // with the value from isOfferwallContestFor.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    starter.promotionFragment.dismissLoadingDialog();
                    PromotionFragment.setRequestPending(starter.promotionFragment, false);
                    PromotionFragment.setPromoObject(starter.promotionFragment, null);
                    PromotionFragment.triggerRefresh(starter.promotionFragment);
                } else {
                    starter.promotionFragment.showLoadingDialog();
                    SdkRegistry.getInstance().getNetwork().requestPromotionRanking(PromotionFragment.isOfferwallContestFor(starter.promotionFragment));
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (starter.promotionFragment.getActivity() != null) {
            try {
                PromotionFragment.setServerTimeOffset(starter.promotionFragment, PromotionFragment.getServerTimeOffset(starter.promotionFragment) + 1000L);
                // Example: 90061000 ms left gives 90061 s, so day 1, hour 1, min 1 and sec 1; days
                // are not capped, while hours wrap at 24.
                long seconds = millisUntilFinished / 1000L;
                int sec = (int) (seconds % 60L);
                int min = (int) ((seconds / 60L) % 60L);
                int hour = (int) ((seconds / 3600L) % 24L);
                int day = (int) (seconds / 86400L);
                // The labels are updated by the posted runnable, not set directly in this
                // callback.
                PromotionFragment.getRootView(starter.promotionFragment).post(new RankingCountdownRunnable(this, day, hour, min, sec));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
