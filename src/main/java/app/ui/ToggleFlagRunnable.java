/*
 * Asks a MessageListFragment to refresh: a created fragment shows loading and sends REFRESH_EVENT
 * with the flag false, while any other fragment only sends it with the flag true.
 */
package app.ui;

import app.notify.NotificationCenter3;

public class ToggleFlagRunnable implements Runnable {

    public final MessageListFragment owner;

    public ToggleFlagRunnable(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (MessageListFragment.isCreated(owner)) {
            MessageListFragment.invokeShowLoading(owner);
            MessageListFragment.sendEventFlagOf(owner, NotificationCenter3.REFRESH_EVENT, false);
        } else {
            MessageListFragment.sendEventFlagOf(owner, NotificationCenter3.REFRESH_EVENT, true);
        }
    }
}
