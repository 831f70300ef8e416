/*
 * Runnable that advances the host's current page counter, then queries the login state and
 * discards the answer.
 */
package app.ui;

import app.api.SdkRegistry;

public class DeferredSyncTask implements Runnable {
    public final HostTimerTask owner;

    public DeferredSyncTask(HostTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.mCurPage++;

        SdkRegistry.getInstance().getLogin().isLogin();
    }
}
