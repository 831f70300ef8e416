/*
 * Renders one snapshot of a remaining-time breakdown into the countdown views of a
 * VotingDetailFragment, which it reaches through holder.owner.owner. Each of the four units fills
 * a pair of digit views and a unit label taken from a quantity plural resource. The units are
 * handled in the order days, hours, minutes, seconds, and each later unit checks whether all
 * earlier units are at or below zero. The values are final, so every new time to show needs a new
 * instance.
 */
package app.ui;

import io.miltec.vodi.R;

public class CountdownTicker implements Runnable {
  /**
   * Used only to reach the fragment as holder.owner.owner; the fragment's static accessors return
   * the individual digit and label views.
   */
  public final VotingCountdownTimer holder;
  /**
   * Remaining days as passed in; run never changes the values, and zero or negative days show as
   * "00" with the singular label.
   */
  public final int days;
  public final int hours;
  public final int minutes;
  public final int seconds;

  public CountdownTicker(VotingCountdownTimer holder, int days, int hours, int minutes,int seconds) {
    this.holder = holder;
    this.days = days;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  @Override
  public void run(){
    // Stops when the fragment has no activity, for example after it is detached, because every
    // label below needs getActivity().getResources().
    if (holder.owner.owner.getActivity()==null) {
      return;
    }
    // Zero or negative days show "0" and "0" with the label for a quantity of one.
    if(days <=0){
      VotingDetailFragment.getExpiresDayFirstTextView(holder.owner.owner).setText("0");
      VotingDetailFragment.getExpiresDaySecondTextView(holder.owner.owner).setText("0");
      VotingDetailFragment.getExpiresDayTextView(holder.owner.owner)
          .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, 1));
    }else if(days > 0 && days < 10){
      VotingDetailFragment.getExpiresDayTextView(holder.owner.owner)
          .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, days));
      VotingDetailFragment.getExpiresDayFirstTextView(holder.owner.owner).setText("0");
      VotingDetailFragment.getExpiresDaySecondTextView(holder.owner.owner).setText(String.valueOf(days));
    }else{
      // Ten or more days: the first character goes to the first view and the rest to the second,
      // so 23 shows "2" and "3" and 123 shows "1" and "23".
      VotingDetailFragment.getExpiresDayTextView(holder.owner.owner)
          .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_day, days));
      String day_first = null;
      String day_second = null;
      try{
        day_first = String.valueOf(days).substring(0, 1);
        day_second = String.valueOf(days).substring(1, String.valueOf(days).length());
      }catch(Exception e) {
        day_first = Character.toString(String.valueOf(days).charAt(0));
        day_second = Character.toString(String.valueOf(days).charAt(1));
      }
      VotingDetailFragment.getExpiresDayFirstTextView(holder.owner.owner).setText(day_first);
      VotingDetailFragment.getExpiresDaySecondTextView(holder.owner.owner).setText(day_second);
    }

    // Hours from 0 to 9 always show a leading "0", and a zero hour uses the quantity-one label;
    // negative hours fail this range test and fall to the else branch.
    if(hours >= 0 && hours < 10){
      // With days also at zero or below, the pair is set to "00" directly, e.g. days = 0 and hours
      // = 0.
      if(days<=0 && hours<=0) {
        VotingDetailFragment.getExpiresHourFirstTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresHourSecondText(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresHourTextView(holder.owner.owner)
            .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, 1));
      }else{
        if(hours==0){
          VotingDetailFragment.getExpiresHourTextView(holder.owner.owner)
              .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, 1));
        }else {
          VotingDetailFragment.getExpiresHourTextView(holder.owner.owner)
              .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, hours));
        }
        VotingDetailFragment.getExpiresHourFirstTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresHourSecondText(holder.owner.owner).setText(String.valueOf(hours));
      }

    }else{
      // Hours of 10 or more show only the first two characters of the number, e.g. 15 shows "1"
      // and "5", so this branch relies on a two-digit value.
      VotingDetailFragment.getExpiresHourTextView(holder.owner.owner)
          .setText(holder.owner.owner.getActivity().getResources().getQuantityString(R.plurals.ranking_upper_hour, hours));
      String hour_first = Character.toString(String.valueOf(hours).charAt(0));
      String hour_second = Character.toString(String.valueOf(hours).charAt(1));
      VotingDetailFragment.getExpiresHourFirstTextView(holder.owner.owner).setText(hour_first);
      VotingDetailFragment.getExpiresHourSecondText(holder.owner.owner).setText(hour_second);
    }

    // Same scheme as hours: 0 to 9 gets a leading zero, and a zero minute uses the quantity-one
    // label.
    if(minutes>=0 && minutes < 10){
      // Days, hours and minutes all at zero or below, e.g. 0 d 0 h 0 m, gives "00" with the
      // singular label.
      if (days<=0 && hours<=0 && minutes<=0) {
        VotingDetailFragment.getExpiresMinuteTextView(holder.owner.owner)
            .setText(holder.owner.owner.getActivity().getResources()
                .getQuantityString(R.plurals.ranking_upper_minute, 1));
        VotingDetailFragment.getExpiresMinuteFirstTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresMinuteSecondTextView(holder.owner.owner).setText("0");
      } else {
        if(minutes==0){
          VotingDetailFragment.getExpiresMinuteTextView(holder.owner.owner)
              .setText(holder.owner.owner.getActivity().getResources()
                  .getQuantityString(R.plurals.ranking_upper_minute, 1));
        }else {
          VotingDetailFragment.getExpiresMinuteTextView(holder.owner.owner)
              .setText(holder.owner.owner.getActivity().getResources()
                  .getQuantityString(R.plurals.ranking_upper_minute, minutes));
        }
        VotingDetailFragment.getExpiresMinuteFirstTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresMinuteSecondTextView(holder.owner.owner).setText(String.valueOf(minutes));
      }
    }else{
      // Two-character split as for hours, e.g. 42 shows "4" and "2".
      VotingDetailFragment.getExpiresMinuteTextView(holder.owner.owner)
          .setText(holder.owner.owner.getActivity().getResources()
              .getQuantityString(R.plurals.ranking_upper_minute, minutes));
      String minute_first = Character.toString(String.valueOf(minutes).charAt(0));
      String minute_second = Character.toString(String.valueOf(minutes).charAt(1));
      VotingDetailFragment.getExpiresMinuteFirstTextView(holder.owner.owner).setText(minute_first);
      VotingDetailFragment.getExpiresMinuteSecondTextView(holder.owner.owner).setText(minute_second);
    }

    if(seconds>=0 && seconds<10){
      // Reached only when the whole countdown is at or below zero with seconds at 0, the final
      // "00" state with the quantity-one label.
      if (days<=0 && hours<=0 && minutes<=0 && seconds<=0) {
        VotingDetailFragment.getExpiresSecondFirstTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresSecondSecondTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresSecondTextView(holder.owner.owner)
            .setText(holder.owner.owner.getActivity().getResources()
                .getQuantityString(R.plurals.ranking_upper_second, 1));
      } else {
        if(seconds==0){
          VotingDetailFragment.getExpiresSecondTextView(holder.owner.owner)
              .setText(holder.owner.owner.getActivity().getResources()
                  .getQuantityString(R.plurals.ranking_upper_second, 1));
        }else {
          VotingDetailFragment.getExpiresSecondTextView(holder.owner.owner)
              .setText(holder.owner.owner.getActivity().getResources()
                  .getQuantityString(R.plurals.ranking_upper_second, seconds));
        }
        VotingDetailFragment.getExpiresSecondFirstTextView(holder.owner.owner).setText("0");
        VotingDetailFragment.getExpiresSecondSecondTextView(holder.owner.owner).setText(String.valueOf(seconds));
      }
    }else{
      VotingDetailFragment.getExpiresSecondTextView(holder.owner.owner)
          .setText(holder.owner.owner.getActivity().getResources()
              .getQuantityString(R.plurals.ranking_upper_second, seconds));
      // Takes the first two characters, e.g. 59 shows "5" and "9".
      String second_first = Character.toString(String.valueOf(seconds).charAt(0));
      String second_second = Character.toString(String.valueOf(seconds).charAt(1));
      VotingDetailFragment.getExpiresSecondFirstTextView(holder.owner.owner).setText(second_first);
      VotingDetailFragment.getExpiresSecondSecondTextView(holder.owner.owner).setText(second_second);
    }
  }
}
