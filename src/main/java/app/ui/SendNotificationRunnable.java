/*
 * Posts an account-sync event whose payload is {null, accountId}; the fragment held in accountSync
 * is not read.
 */
package app.ui;

import app.notify.NotificationCenter3;

public class SendNotificationRunnable implements Runnable {
    public final StickerDetailFragment accountSync;
    public final String accountId;

    public SendNotificationRunnable(StickerDetailFragment accountSync, String accountId) {
        this.accountSync = accountSync;
        this.accountId = accountId;
    }
    @Override
    public void run() {
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EVENT_ACCOUNT_SYNC, new Object[]{null, accountId});
    }
}
