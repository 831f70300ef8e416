/*
 * Stores the selected month as the current date. It then loads that month's earned points unless
 * the month is already among the loaded keys, compared ignoring case, or equals the stored pending
 * date.
 */
package app.ui;

import app.util.DateUtils;

import com.valretia.zippie.adapters.PointHistoryEarnedAdapter;

public class PointHistoryMonthListener implements PointHistoryEarnedAdapter.SectionListener {
    public final PointHistoryEarnedFragment fragment;

    public PointHistoryMonthListener(PointHistoryEarnedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionSelected(String pendingDate) {
        PointHistoryEarnedFragment.setCurrentDate(fragment, pendingDate);
        for (int i = 0; i < PointHistoryEarnedFragment.getLoadedKeys(fragment).size(); i++) {
            if (PointHistoryEarnedFragment.getLoadedKeys(fragment).get(i).equalsIgnoreCase(pendingDate)) {
                return;
            }
        }

        // The current date now equals the selected month, so this compares it with the stored
        // pending date. The pending date is set only after the load is requested, so picking the
        // same unloaded month twice requests one load.
        if (!PointHistoryEarnedFragment.getPendingDate(fragment).equals(PointHistoryEarnedFragment.getCurrentDate(fragment))) {
            // Both bounds come from parsing the section text with the pattern "MMM yyyy", so the
            // text must be a short month name followed by a four-digit year.
            PointHistoryEarnedFragment.loadPoints(fragment,
                    String.valueOf(DateUtils.getMonthStart("MMM yyyy", pendingDate)),
                    String.valueOf(DateUtils.getMonthEnd("MMM yyyy", pendingDate)));
            PointHistoryEarnedFragment.setPendingDate(fragment, pendingDate);
        }
    }
}
