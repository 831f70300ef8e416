/*
 * Clears the fetch flag on sticker messages in a message detail screen, then resets typing. It
 * does nothing once the fragment is detached or has no adapter. Every message in the adapter is
 * checked. Only messages that have a content body, a non-empty send sequence and the sticker media
 * type code are changed.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;

public class StickerFetchResetRunnable implements Runnable {
    public final MessageDetailFragment owner;

    public StickerFetchResetRunnable(MessageDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getActivity() == null || MessageDetailFragment.getMessageAdapter(owner) == null) {
            return;
        }

        // The adapter and its message list are looked up on every pass, and the size is read again
        // each time.
        for (int i = 0; i < MessageDetailFragment.getMessageAdapter(owner).getMessages().size(); i++) {
            MessageObject messageObject = MessageDetailFragment.getMessageAdapter(owner).getMessages().get(i);

            // The content body is checked first, so messages without one are skipped before the
            // send sequence or media type is read.
            if (messageObject.getMessageContentBodyObject() != null
                    && !TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getSeqSend())
                    && messageObject.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                // Only the flag is changed. The adapter is not notified from here.
                messageObject.setIsFetchData(false);
            }
        }

        if (MessageDetailFragment.getMessageAdapter(owner) != null) {
            MessageDetailFragment.resetTyping(owner);
        }
    }
}
