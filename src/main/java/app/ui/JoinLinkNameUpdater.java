/*
 * Runnable that refreshes group naming in the message detail screen. It looks up the group's
 * display name, unescapes its HTML for the toolbar title, then visits every message in the
 * adapter. Each join-link message gets the raw display name as its group name and an empty display
 * string. The adapter is refreshed only when at least one message changed.
 */
package app.ui;

import app.api.SdkRegistry;
import app.request.ContactManager;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.Utils;

public class JoinLinkNameUpdater implements Runnable {
    public final MessageDetailFragment owner;
    public JoinLinkNameUpdater(final MessageDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ContactManager contactManager = SdkRegistry.getInstance().getSettings();
        final String displayName = contactManager.getDisplayName(MessageDetailFragment.getGroupKey(owner), true);

        MessageDetailFragment.refreshToolbarTitle(owner, Utils.unescapeHtml(displayName), 0);
        boolean isUpdateData = false;
        for (int i = 0; i < MessageDetailFragment.getMessageAdapter(owner).getMessages().size(); i++) {
            // The list is read again from the adapter on each pass and modified in place, so the
            // adapter sees the changes.
            MessageObject messageObject = MessageDetailFragment.getMessageAdapter(owner).getMessages().get(i);
            if (messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
                isUpdateData = true;
                // Messages receive the name as returned, while only the toolbar title gets the
                // unescaped form.
                messageObject.setGroupName(displayName);
                messageObject.setMessageDisplay("");
            }
        }

        // For example, with ten messages and no join links, no refresh happens at all.
        if (isUpdateData) {
            MessageDetailFragment.getMessageAdapter(owner).notifyDataSetChanged();
        }
    }
}
