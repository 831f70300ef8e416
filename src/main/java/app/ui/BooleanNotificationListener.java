/*
 * Passes the delete-button state notification to an EmojiconFragment, using the Boolean in the
 * first argument to enable or disable its delete action; every other notification, including API
 * ones, is ignored.
 */
package app.ui;

import app.notify.NotificationCenter;

import android.os.Bundle;

public class BooleanNotificationListener implements NotificationCenter.Observer {
    
    public final EmojiconFragment owner;
    
    public BooleanNotificationListener(EmojiconFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.DELETE_BUTTON_STATE) {
            if (args != null && args[0] instanceof Boolean) {
                owner.setDeleteEnabled((boolean)args[0]);
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
    }

}
