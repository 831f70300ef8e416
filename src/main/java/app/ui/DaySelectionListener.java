/*
 * Reacts to a tap on a day in a TopUpEditDayFragment. It records the index on the recharge bean if
 * one exists and marks that day selected in the adapter. It then redraws the list and opens the
 * amount step with the schedule, the bean and false.
 */
package app.ui;

import app.ui.adapter.ScheduleDayAdapter;

public class DaySelectionListener implements ScheduleDayAdapter.DaySelectListener {
    public final TopUpEditDayFragment owner;

    public DaySelectionListener(TopUpEditDayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDaySelected(int index) {
        if (TopUpEditDayFragment.getRechargeBean(owner) != null) {
            TopUpEditDayFragment.getRechargeBean(owner).setDay(index);
        }

        TopUpEditDayFragment.getDayAdapter(owner).setSelectedDay(index);
        TopUpEditDayFragment.getDayAdapter(owner).notifyDataSetChanged();

        TopUpEditDayFragment.getTopUpActivity(owner).startSelectAmountScheduleFragment(TopUpEditDayFragment.getSchedule(owner), TopUpEditDayFragment.getRechargeBean(owner), false);
    }
}
