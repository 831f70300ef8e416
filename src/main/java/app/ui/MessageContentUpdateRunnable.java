/*
 * Applies an incoming message update to an open message detail screen. args[0] must be a
 * MessageObject or null, and null is ignored. When the message's send sequence matches one already
 * in the adapter, that item's content is replaced and only its row is redrawn; otherwise a
 * received message that belongs to this chat is added to the list.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;

import app.api.SdkRegistry;
import app.util.ContactHelper;

public class MessageContentUpdateRunnable implements Runnable {
    public final MessageDetailFragment handler;
    public final Object[] args;

    public MessageContentUpdateRunnable(MessageDetailFragment handler, Object[] args) {
        this.handler = handler;
        this.args = args;
    }
    @Override
    public void run() {
        MessageObject messageObject = (MessageObject) args[0];
        if (messageObject == null) return;
        if (messageObject.getMessageContentBodyObject() != null &&
                MessageDetailFragment.getMessageAdapter(handler) != null) {
            int position = handler.findMessageIndexBySeq(messageObject.getMessageContentBodyObject().getSeqSend());
            // A negative index means the sequence is not in the list; the upper bound is also
            // checked so get cannot go out of range.
            if (position >= 0 && position < MessageDetailFragment.getMessageAdapter(handler).getMessages().size()) {
                MessageObject item = MessageDetailFragment.getMessageAdapter(handler).getMessages().get(position);
                if (item != null) {
                    // Only the content text is copied; the listed object keeps its other fields.
                    item.getMessageContentBodyObject().setMessageContent(messageObject.getMessageContentBodyObject().getMessageContent());
                    MessageDetailFragment.getMessageAdapter(handler).notifyItemChanged(position);
                }
            } else if (position < 0 && messageObject.getIsReceiver() == 1 && (handler.hasChatTarget()
                    ? ContactHelper.isSameUser(messageObject.getMessageContentBodyObject().getGroupId(), handler.getGroupId())
                    : TextUtils.isEmpty(messageObject.getMessageContentBodyObject().getGroupId()) && ContactHelper.isSameUser(messageObject.getUserId(), handler.getChatId()))) {
                // a message that has just come in for this chat (its group's, in a group chat) joins its list, as the store keeps it
                handler.addMessage(SdkRegistry.getInstance().getMedia().getMessage(messageObject.getMessageContentBodyObject().getSeqSend()));
            }
        }
    }
}
