/*
 * Writes one countdown snapshot into the promotion fragment's expiry views: one value and one
 * pluralised label for each of days, hours, minutes and seconds. Values below ten get a leading
 * zero. A unit is blanked only when it and every larger unit are zero or less, so the display
 * shrinks from the left as time runs out.
 */
package app.ui;

import io.miltec.vodi.R;

public class RankingCountdownRunnable implements Runnable
{
    private final int days;
    private final int hours;
    private final int minutes;
    private final int seconds;
    /**
     * The timer through which the promotion fragment is reached; the four counts are fixed at
     * construction, so each run shows a single moment.
     */
    private final PromoCountdownTimer owner;

    public RankingCountdownRunnable(PromoCountdownTimer owner, int days, int hours, int minutes, int seconds)
    {
        this.owner = owner;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public void run()
    {
        // Returns before touching any view when the fragment is detached; getActivity() is also
        // needed for the plural resources below.
        if (owner.starter.promotionFragment.getActivity() == null)
        {
            return;
        }
        // days
        if (days <= 0)
        {
            PromotionFragment.getExpiresDayValueText(owner.starter.promotionFragment).setText("");
            PromotionFragment.getExpiresDayLabelText(owner.starter.promotionFragment).setText("");
        }
        else if (days > 0 && days < 10)
        {
            PromotionFragment.getExpiresDayLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_day, days));
            PromotionFragment.getExpiresDayValueText(owner.starter.promotionFragment).setText("0" + days);
        }
        else
        {
            PromotionFragment.getExpiresDayLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_day, days));
            PromotionFragment.getExpiresDayValueText(owner.starter.promotionFragment).setText("" + days);
        }

        // hours
        if (hours >= 0 && hours < 10)
        {
            // Hours are blanked only if days are also zero or less; for example days = 1, hours =
            // 0 shows "00", so the row still reads one day and zero hours.
            if (days <= 0 && hours <= 0)
            {
                PromotionFragment.getExpiresHourLabelText(owner.starter.promotionFragment).setText("");
                PromotionFragment.getExpiresHourValueText(owner.starter.promotionFragment).setText("");
            }
            else
            {
                // A zero count takes the plural form for 1 rather than for 0.
                if (hours == 0)
                {
                    PromotionFragment.getExpiresHourLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_hour, 1));
                }
                else
                {
                    PromotionFragment.getExpiresHourLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_hour, hours));
                }
                PromotionFragment.getExpiresHourValueText(owner.starter.promotionFragment).setText("0" + hours);
            }
        }
        else
        {
            // Values of ten or more, and also negative values, land here and are shown without
            // padding.
            PromotionFragment.getExpiresHourLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_hour, hours));
            PromotionFragment.getExpiresHourValueText(owner.starter.promotionFragment).setText("" + hours);
        }

        // minutes
        if (minutes >= 0 && minutes < 10)
        {
            // Same rule one level down: minutes vanish only when days, hours and minutes are all
            // zero or less.
            if (days <= 0 && hours <= 0 && minutes <= 0)
            {
                PromotionFragment.getExpiresMinuteLabelText(owner.starter.promotionFragment).setText("");
                PromotionFragment.getExpiresMinuteValueText(owner.starter.promotionFragment).setText("");
            }
            else
            {
                if (minutes == 0)
                {
                    PromotionFragment.getExpiresMinuteLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_minute, 1));
                }
                else
                {
                    PromotionFragment.getExpiresMinuteLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_minute, minutes));
                }
                PromotionFragment.getExpiresMinuteValueText(owner.starter.promotionFragment).setText("0" + minutes);
            }
        }
        else
        {
            PromotionFragment.getExpiresMinuteLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_minute, minutes));
            PromotionFragment.getExpiresMinuteValueText(owner.starter.promotionFragment).setText("" + minutes);
        }

        // seconds
        if (seconds >= 0 && seconds < 10)
        {
            // With all four counts at zero, every value and label view ends up empty.
            if (days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0)
            {
                PromotionFragment.getExpiresSecLabelText(owner.starter.promotionFragment).setText("");
                PromotionFragment.getExpiresSecValueText(owner.starter.promotionFragment).setText("");
            }
            else
            {
                if (seconds == 0)
                {
                    PromotionFragment.getExpiresSecLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_second, 1));
                }
                else
                {
                    PromotionFragment.getExpiresSecLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_second, seconds));
                }
                PromotionFragment.getExpiresSecValueText(owner.starter.promotionFragment).setText("0" + seconds);
            }
        }
        else
        {
            PromotionFragment.getExpiresSecLabelText(owner.starter.promotionFragment).setText(owner.starter.promotionFragment.getActivity().getResources().getQuantityString(R.plurals.ranking_second, seconds));
            PromotionFragment.getExpiresSecValueText(owner.starter.promotionFragment).setText("" + seconds);
        }
    }
}
