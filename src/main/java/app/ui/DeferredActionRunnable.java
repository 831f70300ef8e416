/*
 * Runs AddFriendFragment.refreshGroupSettings on the fragment that the given ForegroundRefreshTask
 * holds.
 */
package app.ui;

public class DeferredActionRunnable implements Runnable {
    public final ForegroundRefreshTask fragment;

    public DeferredActionRunnable(ForegroundRefreshTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AddFriendFragment.refreshGroupSettings(fragment.fragment);
    }
}
