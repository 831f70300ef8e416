/*
 * When run, replaces the friends list of the listener's fragment with the captured items, then
 * refreshes the fragment's adapter.
 */
package app.ui;

import java.util.ArrayList;

public class SetItemsRunnable implements Runnable {
    public final ApiNotificationListener owner;
    public final ArrayList items;

    public SetItemsRunnable(ApiNotificationListener listener, ArrayList newItems) {
        owner = listener;
        this.items = newItems;
    }

    @Override
    public void run() {
        owner.fragment.friends = items;
        owner.fragment.refreshAdapterOf();
    }
}
