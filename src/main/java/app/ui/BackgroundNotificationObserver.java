/*
 * Takes a notification that carries a background setting and applies its image URL to a message
 * detail screen. When the owning fragment is active, a MessageImageLoader is posted to the
 * fragment's background view, so the load runs on that view's message queue. Otherwise the URL is
 * stored on the fragment through setSendSeq for later use.
 */
package app.ui;

import app.notify.NotificationCenter;
import app.util.FragmentUtils;

import android.os.Bundle;

import com.valretia.zippie.entities.SettingBackgroundObject;

public class BackgroundNotificationObserver implements NotificationCenter.Observer {
    public final MessageDetailFragment owner;

    public BackgroundNotificationObserver(MessageDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only EVENT_ID_14 whose first argument is a SettingBackgroundObject is handled. Other
        // ids, a null args array or a first argument of another type are ignored, as is a setting
        // without an image URL.
        if (id == NotificationCenter.EVENT_ID_14 && args != null && args[0] instanceof SettingBackgroundObject) {
            final SettingBackgroundObject settingObject = (SettingBackgroundObject) args[0];
            if (settingObject != null && settingObject.getImageUrl() != null) {
                final String img = settingObject.getImageUrl();
                if (FragmentUtils.isFragmentActive(owner)) {
                    MessageDetailFragment.getBackgroundView(owner).post(new MessageImageLoader(this, img));
                } else {
                    MessageDetailFragment.setSendSeq(owner, img);
                }
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int seqID) {

    }
}
