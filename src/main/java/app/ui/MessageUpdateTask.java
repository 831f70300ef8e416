/*
 * Applies one message update to a MessageDetailFragment's adapter and does nothing while that
 * adapter is null. The adapter first tries to update the message in place. If that fails it falls
 * back to a full refresh, then either redraws a given row or resets the typing state, and
 * optionally scrolls to the bottom.
 */
package app.ui;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;

public class MessageUpdateTask implements Runnable {
    public final MessageDetailFragment owner;
    public final MessageObject message;
    public final boolean scrollToBottom;
    /**
     * A negative value means no specific row; resetTyping then runs instead, and only when the
     * in-place update succeeded.
     */
    public final int position;

    public MessageUpdateTask(final MessageDetailFragment fragment, final MessageObject msg,
            final int pos, final boolean scroll) {
        owner = fragment;
        message = msg;
        position = pos;
        scrollToBottom = scroll;
    }

    @Override
    public void run() {
        if (owner.getMessageAdapter() == null) {
            return;
        }

        // Only an outgoing message (isReceiver 0) that changes a group title refreshes the typing
        // state.
        if (message != null && message.getMessageContentBodyObject() != null && message.getIsReceiver() == 0
            && message.getMessageContentBodyObject().getMediaType()
                    == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP
                            .getTypeCode()) {
            owner.refreshTyping();
        }

        final boolean done = owner.getMessageAdapter()
                .updateMessage(message);
        // Falls back to a full refresh only when the in-place update failed and the fragment has
        // no chat target. Example: a failed update whose status is SENDING or ERROR is not
        // refreshed; any other status triggers refreshList.
        if (!done && !owner.hasChatTarget()) {
            if (message != null && message.getMessageContentBodyObject() != null
                    && message.getMessageContentBodyObject().getStatus()
                            != OutgoingMessageStatusType.ERROR.getTypeCode()
                && message.getMessageContentBodyObject().getStatus()
                        != OutgoingMessageStatusType.SENDING.getTypeCode()
            ) {
                owner.getMessageAdapter().refreshList();
            }
        }

        if (position >= 0) {
            owner.getMessageAdapter().notifyItemChanged(position);
        } else if (done) {
            owner.resetTyping();
        }

        if (scrollToBottom) {
            owner.refreshScroll();
        }
    }
}
