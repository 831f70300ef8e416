/*
 * Runnable that, when run, asks the held call log fragment to reload itself if visible.
 */
package app.ui;

import app.client.base.ui.CallLogFragment;

public class RefreshTask implements Runnable {
    public final CallLogFragment host;

    public RefreshTask(CallLogFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.reloadIfVisible();
    }
}
