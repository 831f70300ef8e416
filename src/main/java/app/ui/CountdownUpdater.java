/*
 * Paints one snapshot of a countdown into the digit and label views of the RaffleFragment reached
 * through owner.owner.owner, using the days, hours, minutes and seconds fixed at construction.
 * Nothing is recomputed, so each new value needs a new instance, and run must execute on the
 * thread allowed to touch those views. Each unit becomes two digit strings, padded with a leading
 * 0 below 10, and its label comes from a plural resource, with quantity 1 used when the value is
 * zero.
 */
package app.ui;

import io.miltec.vodi.R;

public class CountdownUpdater implements Runnable {
    /**
     * All values are final, so one instance always paints the same snapshot.
     */
    public final CountdownTimerTicker owner;
    public final int days;
    public final int hours;
    public final int minutes;
    public final int seconds;

    public CountdownUpdater(CountdownTimerTicker owner, int days, int hours, int minutes, int seconds) {

        this.owner = owner;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    // Each unit is shown as two digit views plus a pluralised label.
    @Override
    public void run() {
        // Returns early once the fragment has no activity, since every label needs its resources.
        if (owner.owner.owner.getActivity() == null) {
            return;
        }
        // Zero or negative days show 00 with the quantity 1 label.
        if (days <= 0) {
            RaffleFragment.getDayFirstView(owner.owner.owner).setText("0");
            RaffleFragment.getDaySecondsView(owner.owner.owner).setText("0");
            RaffleFragment.getDayTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day,1));
        } else if (days > 0 && days < 10) {
            RaffleFragment.getDayTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day,days));
            RaffleFragment.getDayFirstView(owner.owner.owner).setText("0");
            RaffleFragment.getDaySecondsView(owner.owner.owner).setText(String.valueOf(days));
        } else {
            RaffleFragment.getDayTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day,days));
            String first,second = "";
            try {
                // Two or more digits split into the first digit and the rest, e.g. 42 gives 4 and
                // 2, and 123 gives 1 and 23.
                first = String.valueOf(days).substring(0,1);
                second = String.valueOf(days).substring(1, String.valueOf(days).length());
            } catch (Exception e) {
                first = Character.toString(String.valueOf(days).charAt(0));
                second = Character.toString(String.valueOf(days).charAt(1));
            }
            RaffleFragment.getDayFirstView(owner.owner.owner).setText(first);
            RaffleFragment.getDaySecondsView(owner.owner.owner).setText(second);
        }


        // Hours below 10 show a leading 0; the label uses quantity 1 at zero hours whether or not
        // days remain, and the hour count otherwise.
        if (hours >= 0 && hours < 10) {
            if (days <= 0 && hours <= 0) {
                RaffleFragment.getHourFirstView(owner.owner.owner).setText("0");
                RaffleFragment.getHourSecondsView(owner.owner.owner).setText("0");
                RaffleFragment.getHourTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour,1));
            } else {
                if (hours == 0) {
                    RaffleFragment.getHourTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour,1));
                } else {
                    RaffleFragment.getHourTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour,hours));
                }
                RaffleFragment.getHourFirstView(owner.owner.owner).setText("0");
                RaffleFragment.getHourSecondsView(owner.owner.owner).setText(String.valueOf(hours));
            }
        } else {
            RaffleFragment.getHourTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour,hours));
            String first, second = "";
            // Hours of 10 or more fill each view with one character, e.g. 23 gives 2 and 3.
            first = Character.toString(String.valueOf(hours).charAt(0));
            second = Character.toString(String.valueOf(hours).charAt(1));
            RaffleFragment.getHourFirstView(owner.owner.owner).setText(first);
            RaffleFragment.getHourSecondsView(owner.owner.owner).setText(second);
        }


        // Minutes follow the hour pattern: 7 shows 07, 0 takes the quantity 1 label, and 45 splits
        // into 4 and 5.
        if (minutes >= 0 && minutes < 10) {
            if (days <= 0 && hours <= 0 && minutes <= 0) {
                RaffleFragment.getMinuteTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute,1));
                RaffleFragment.getMinuteFirstView(owner.owner.owner).setText("0");
                RaffleFragment.getMinuteSecondsView(owner.owner.owner).setText("0");
            } else {
                if (minutes == 0) {
                    RaffleFragment.getMinuteTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute,1));
                } else {
                    RaffleFragment.getMinuteTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute,minutes));
                }
                RaffleFragment.getMinuteFirstView(owner.owner.owner).setText("0");
                RaffleFragment.getMinuteSecondsView(owner.owner.owner).setText(String.valueOf(minutes));
            }
        } else {
            RaffleFragment.getMinuteTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_minute,minutes));
            String first, second = "";
            first = Character.toString(String.valueOf(minutes).charAt(0));
            second = Character.toString(String.valueOf(minutes).charAt(1));
            RaffleFragment.getMinuteFirstView(owner.owner.owner).setText(first);
            RaffleFragment.getMinuteSecondsView(owner.owner.owner).setText(second);
        }

        if (seconds >= 0 && seconds < 10) {
            // With every unit at zero or below, all four units show 00 with quantity 1 labels.
            if (days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0) {
                RaffleFragment.getSecondFirstView(owner.owner.owner).setText("0");
                RaffleFragment.getSecondSecondsView(owner.owner.owner).setText("0");
                RaffleFragment.getSecondTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second,1));
            } else {
                if (seconds == 0) {
                    RaffleFragment.getSecondTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second,1));
                } else {
                    RaffleFragment.getSecondTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second,seconds));
                }
                RaffleFragment.getSecondFirstView(owner.owner.owner).setText("0");
                RaffleFragment.getSecondSecondsView(owner.owner.owner).setText(String.valueOf(seconds));
            }
        } else {
            // Seconds of 10 or more split into two characters, e.g. 59 gives 5 and 9.
            RaffleFragment.getSecondTextView(owner.owner.owner).setText(owner.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_second,seconds));
            String first, second = "";
            first = Character.toString(String.valueOf(seconds).charAt(0));
            second = Character.toString(String.valueOf(seconds).charAt(1));
            RaffleFragment.getSecondFirstView(owner.owner.owner).setText(first);
            RaffleFragment.getSecondSecondsView(owner.owner.owner).setText(second);
        }
    }
}
