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
        // With at most one loaded key, the list always scrolls to position 1.
        if (owner.getLoadedKeys().size() <= 1) {
            owner.getRecyclerView().smoothScrollToPosition(1);
        } else {
            // The base is the key count plus 3. The first matching entry index and matching month
            // key index are added, ignoring case. For example, 2 keys, entry 4 and key 1 give 5 +
            // 4 + 1 = 10.
            int scrollPosition = owner.getLoadedKeys().size() + 3;
            if (!TextUtils.isEmpty(owner.getCurrentDate())
                    && owner.getEntries() != null && owner.getEntries().size() > 0) {
                for (int i = 0; i < owner.getEntries().size(); i++) {
                    if (owner.getCurrentDate().equalsIgnoreCase(owner.formatMonth(owner.getEntries().get(i).getDateTime()))) {
                        scrollPosition = scrollPosition + i;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(owner.getCurrentDate())
                    && owner.getMonthKeys() != null && owner.getMonthKeys().size() > 0) {
                for (int i = 0; i < owner.getMonthKeys().size(); i++) {
                    if (owner.getCurrentDate().equalsIgnoreCase(owner.getMonthKeys().get(i))) {
                        scrollPosition = scrollPosition + i;
                        break;
                    }
                }
            }
            owner.getRecyclerView().smoothScrollToPosition(scrollPosition);
        }
    }
}
