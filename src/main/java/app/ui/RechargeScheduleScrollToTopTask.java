/*
 * Runnable that, when run, scrolls the owning recharge schedule fragment's scroll view all the way
 * to its top.
 */
package app.ui;

import android.widget.ScrollView;

public class RechargeScheduleScrollToTopTask implements Runnable {
    public final RechargeScheduleFragment owner;

    public RechargeScheduleScrollToTopTask(RechargeScheduleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RechargeScheduleFragment.getScrollView(owner).fullScroll(ScrollView.FOCUS_UP);
    }
}
