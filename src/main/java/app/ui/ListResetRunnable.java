/*
 * On run, replaces the friends list of the notification listener's fragment with a new empty list
 * and refreshes its adapter.
 */
package app.ui;

import java.util.ArrayList;

public class ListResetRunnable implements Runnable {
    public final ApiNotificationListener holder;

    public ListResetRunnable(ApiNotificationListener holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        holder.fragment.friends = new ArrayList<>();
        holder.fragment.refreshAdapterOf();
    }
}
