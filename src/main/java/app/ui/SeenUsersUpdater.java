/*
 * Applies a seen-by list carried in a Bundle to the chat message whose send sequence matches
 * send_seq, then moves the chat list to that message. It runs as a Runnable against the owner's
 * chatFragment and stops early when that fragment has no activity or send_seq is empty.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;

import java.util.ArrayList;

public class SeenUsersUpdater implements Runnable {
    public final MessageNotificationListener owner;
    public final Bundle args;

    public SeenUsersUpdater(MessageNotificationListener owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        if (owner.chatFragment.getActivity() == null) return;

        // Null when the bundle has no such key; that null is then stored on the matching message.
        ArrayList seenUsersMark = args.getParcelableArrayList("KEY_MESSAGE_SEEN_USERS");
        String value = args.getString("send_seq");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        boolean hasMessageModify = false;
        int position = -1;
        // Linear scan where the first match wins; later messages with the same sequence are left
        // untouched.
        for (int i = 0; i < owner.chatFragment.getMessageAdapter().getMessages().size(); i++) {
            MessageObject messageObject = owner.chatFragment.getMessageAdapter().getMessages().get(i);
            if (!TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getSeqSend()) &&
                    messageObject.getMessageContentBodyObject().getSeqSend().equals(value)) {
                hasMessageModify = true;
                messageObject.setMessageSeenObjects(seenUsersMark);
                position = i;
                break;
            }
        }

        if (hasMessageModify) {
            // Checked again because the scan may outlast the fragment's attachment to its
            // activity.
            if (owner.chatFragment.getActivity() == null) return;

            if (position >= 0) {
                owner.chatFragment.setChatPosition(position);
            }
        }
    }
}
