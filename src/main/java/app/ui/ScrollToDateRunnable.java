/*
 * Runnable that computes a scroll target from the fragment's loaded keys, current date, entries
 * and month keys, all read through static accessors, then smooth-scrolls the fragment's
 * RecyclerView there.
 */
package app.ui;

import android.text.TextUtils;

/**
 * Scrolls RecyclerView to the position matching the current date header.
 */
public class ScrollToDateRunnable implements Runnable {
    public final PointHistoryEarnedFragment owner;

    public ScrollToDateRunnable(PointHistoryEarnedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With zero or one loaded key the target is fixed at position 1 and both date lookups are
        // skipped.
        if (PointHistoryEarnedFragment.getLoadedKeys(owner).size() <= 1) {
            owner.getRecyclerView().smoothScrollToPosition(1);
        } else {
            // The base offset is the key count plus 3, and each loop below adds the index of its
            // first case-insensitive match: for example, 2 keys give 5, an entry match at index 4
            // gives 9, and a month key match at index 1 gives 10.
            int scrollPosition = PointHistoryEarnedFragment.getLoadedKeys(owner).size() + 3;
            if (!TextUtils.isEmpty(PointHistoryEarnedFragment.getCurrentDate(owner))
                    && PointHistoryEarnedFragment.getEntries(owner) != null && PointHistoryEarnedFragment.getEntries(owner).size() > 0) {
                for (int i = 0; i < PointHistoryEarnedFragment.getEntries(owner).size(); i++) {
                    if (PointHistoryEarnedFragment.getCurrentDate(owner).equalsIgnoreCase(PointHistoryEarnedFragment.toMonthYear(owner, PointHistoryEarnedFragment.getEntries(owner).get(i).getDateTime()))) {
                        scrollPosition = scrollPosition + i;
                        break;
                    }
                }
            }
            // Runs whatever the entry loop found, so with no match in either list the base offset
            // is used unchanged.
            if (!TextUtils.isEmpty(PointHistoryEarnedFragment.getCurrentDate(owner))
                    && PointHistoryEarnedFragment.getMonthKeys(owner) != null && PointHistoryEarnedFragment.getMonthKeys(owner).size() > 0) {
                for (int i = 0; i < PointHistoryEarnedFragment.getMonthKeys(owner).size(); i++) {
                    if (PointHistoryEarnedFragment.getCurrentDate(owner).equalsIgnoreCase(PointHistoryEarnedFragment.getMonthKeys(owner).get(i))) {
                        scrollPosition = scrollPosition + i;
                        break;
                    }
                }
            }
            owner.getRecyclerView().smoothScrollToPosition(scrollPosition);
        }
    }
}
