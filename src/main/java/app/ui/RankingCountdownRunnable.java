package app.ui;

import io.miltec.vodi.R;

/**
 * Renders the promo countdown one unit at a time. Values below 10 are zero-padded to two digits. A
 * unit is blanked only when it and every larger unit are zero or less.
 */
public class RankingCountdownRunnable implements Runnable
{
    private final int days;
    private final int hours;
    private final int minutes;
    private final int seconds;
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
        // Without an activity there are no resources for the plural labels, so the tick is
        // dropped.
        if (owner.owner.owner.getActivity() == null)
        {
            return;
        }
        // days
        if (days <= 0)
        {
            PromotionFragment.getExpiresDayValueText(owner.owner.owner).setText("");
            PromotionFragment.getExpiresDayLabelText(owner.owner.owner).setText("");
        }
        else if (days > 0 && days < 10)
        {
            PromotionFragment.getExpiresDayLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_day, days));
            PromotionFragment.getExpiresDayValueText(owner.owner.owner).setText("0" + days);
        }
        else
        {
            PromotionFragment.getExpiresDayLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_day, days));
            PromotionFragment.getExpiresDayValueText(owner.owner.owner).setText("" + days);
        }

        // hours
        if (hours >= 0 && hours < 10)
        {
            // Hours are blanked only when days are also zero or less. For example, 0 d 0 h 5 m
            // hides hours, but 1 d 0 h 5 m shows "00".
            if (days <= 0 && hours <= 0)
            {
                PromotionFragment.getExpiresHourLabelText(owner.owner.owner).setText("");
                PromotionFragment.getExpiresHourValueText(owner.owner.owner).setText("");
            }
            else
            {
                // A zero value uses quantity 1 when picking the plural label, so "00" gets the
                // quantity-1 form. Minutes and seconds below follow the same rule.
                if (hours == 0)
                {
                    PromotionFragment.getExpiresHourLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_hour, 1));
                }
                else
                {
                    PromotionFragment.getExpiresHourLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_hour, hours));
                }
                PromotionFragment.getExpiresHourValueText(owner.owner.owner).setText("0" + hours);
            }
        }
        else
        {
            // Hours of 10 or more, or negative hours, are shown unpadded with their own plural
            // label.
            PromotionFragment.getExpiresHourLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_hour, hours));
            PromotionFragment.getExpiresHourValueText(owner.owner.owner).setText("" + hours);
        }

        // minutes
        if (minutes >= 0 && minutes < 10)
        {
            // Minutes are blanked only when days, hours and minutes are all zero or less.
            if (days <= 0 && hours <= 0 && minutes <= 0)
            {
                PromotionFragment.getExpiresMinuteLabelText(owner.owner.owner).setText("");
                PromotionFragment.getExpiresMinuteValueText(owner.owner.owner).setText("");
            }
            else
            {
                if (minutes == 0)
                {
                    PromotionFragment.getExpiresMinuteLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_minute, 1));
                }
                else
                {
                    PromotionFragment.getExpiresMinuteLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_minute, minutes));
                }
                PromotionFragment.getExpiresMinuteValueText(owner.owner.owner).setText("0" + minutes);
            }
        }
        else
        {
            PromotionFragment.getExpiresMinuteLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_minute, minutes));
            PromotionFragment.getExpiresMinuteValueText(owner.owner.owner).setText("" + minutes);
        }

        // seconds
        if (seconds >= 0 && seconds < 10)
        {
            // Seconds are blanked only when every unit is zero or less, which leaves all four
            // slots empty.
            if (days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0)
            {
                PromotionFragment.getExpiresSecLabelText(owner.owner.owner).setText("");
                PromotionFragment.getExpiresSecValueText(owner.owner.owner).setText("");
            }
            else
            {
                if (seconds == 0)
                {
                    PromotionFragment.getExpiresSecLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_second, 1));
                }
                else
                {
                    PromotionFragment.getExpiresSecLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_second, seconds));
                }
                PromotionFragment.getExpiresSecValueText(owner.owner.owner).setText("0" + seconds);
            }
        }
        else
        {
            PromotionFragment.getExpiresSecLabelText(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_second, seconds));
            PromotionFragment.getExpiresSecValueText(owner.owner.owner).setText("" + seconds);
        }
    }
}
