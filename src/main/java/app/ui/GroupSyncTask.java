/*
 * Reloads the add-friend screen's contact info when a bundle names the group shown on that screen
 * and sets "isYou".
 */
package app.ui;

import app.api.SdkRegistry;
import app.util.ContactHelper;

import android.os.Bundle;
import android.text.TextUtils;

public class GroupSyncTask implements Runnable {
    public final AddFriendFragment screen;
    public final Bundle extras;

    public GroupSyncTask(AddFriendFragment screen, Bundle extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (extras != null) {
            String groupId = extras.getString("groupId");
            // Four things must hold: the screen shows a group, groupId is non-empty, its local
            // part equals the partner id's local part, and "isYou" is true. A missing "isYou"
            // reads as false.
            if (AddFriendFragment.isGroup(screen) && !TextUtils.isEmpty(groupId) && ContactHelper.getLocalPart(groupId).equals(ContactHelper.getLocalPart(AddFriendFragment.getPartnerId(screen))) && extras.getBoolean("isYou")) {
                AddFriendFragment.setContact(screen, SdkRegistry.getInstance().getSettings().getContactInfo(ContactHelper.getLocalPart(AddFriendFragment.getPartnerId(screen))));
                // Group controls are updated only when the screen has a group loaded.
                if (AddFriendFragment.getGroup(screen) != null) {
                    AddFriendFragment.updateGroupControls(screen);
                }
            }
        }
    }
}
