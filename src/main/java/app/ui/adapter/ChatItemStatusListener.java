/*
 * Reacts to a chat item view changing its time/status and reaction display by updating the
 * MessageObject at the captured position in the AudioPlayer's message list. In group chats it
 * loads seen records from MessageDao on first need, caches them on the message, and marks an
 * outgoing message SEEN in both the database and memory once any record exists. It then has the
 * item view redraw its time and status, rebinding the whole row when its seen list is showing.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import app.calllog.db.MessageDao;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.views.BaseItemView;

public class ChatItemStatusListener implements BaseItemView.OnUpdateShowTimeAndStatusListener {
    public final int position;
    public final BaseItemView itemView;

    public ChatItemStatusListener(AudioPlayer owner, int position, BaseItemView itemView) {
        this.owner = owner;
        this.position = position;
        this.itemView = itemView;
    }

    public final AudioPlayer owner;

    @Override
    public void onUpdateShowTimeAndStatus(boolean showTimeAndStatus, boolean showReactionView) {
        // The position captured at bind time is reused for every lookup, so it must still index
        // the same message when the callback fires.
        MessageObject mMsg = owner.getMessages().get(position);
        boolean isLast = false;

        // Reference comparison: the last message never has its stored time/status flag changed
        // here and, outside group chats, is not redrawn.
        if (owner.getLastMessage() == owner.getMessages().get(position)) {
            isLast = true;
        }

        if (!isLast) {
            mMsg.setShowTimeAndStatus(showTimeAndStatus);
        }

        if (AudioPlayer.isGroupChatOf(owner)) {
            // Seen records are fetched once per message, keyed by its seqSend, and messages
            // without a content body are skipped.
            if (mMsg.getMessageSeenObjects() == null && mMsg.getMessageContentBodyObject() != null) {
                mMsg.setMessageSeenObjects(MessageDao.getInstance().getMessageSeenList(mMsg.getMessageContentBodyObject().getSeqSend()));
            }

            if (mMsg.getMessageSeenObjects() != null && !mMsg.getMessageSeenObjects().isEmpty()) {
                int viewType = AudioPlayer.resolveMessageType(owner, mMsg);
                // Reaction visibility changes only for text, sticker, emoji, audio and own-sticker
                // view types.
                if (viewType == MessageType.TEXT_MSG_LEFT.getTypeCode() || viewType == MessageType.TEXT_MSG_RIGHT.getTypeCode() ||
                        viewType == MessageType.STICKER_MSG_LEFT.getTypeCode() || viewType == MessageType.STICKER_MSG_RIGHT.getTypeCode() ||
                        viewType == MessageType.EMOJI_MESSAGE.getTypeCode() || viewType == MessageType.AUDIO_MSG_LEFT.getTypeCode() ||
                        viewType == MessageType.AUDIO_MSG_RIGHT.getTypeCode() || viewType == MessageType.OWN_STICKER_VIEW.getTypeCode()) {
                    owner.getMessages().get(position).setShowReactionView(showReactionView);
                }
            }

            itemView.updateSeenData(mMsg.getMessageSeenObjects());

            MessageObject message = owner.getMessages().get(position);
            // getIsReceiver() == 0 marks a sent message; one or more seen records is enough to
            // treat it as seen.
            if (message.getIsReceiver() == 0 && message.getMessageSeenObjects() != null && message.getMessageSeenObjects().size() > 0) {
                final int seenStatus = OutgoingMessageStatusType.SEEN.getTypeCode();
                if (message.getMessageContentBodyObject().getStatus() != seenStatus) {
                    itemView.setDeliveryStatusText("");
                    // Memory is set to SEEN only when the database reports at least one updated
                    // row, keeping both in step.
                    if (MessageDao.getInstance().updateOutgoingMessageStatus("", message.getMessageContentBodyObject().getSeqSend(), seenStatus) > 0) {
                        message.getMessageContentBodyObject().setStatus(seenStatus);
                    }
                }
            }
        }

        // Group chats always redraw; other chats redraw every message but the last.
        if (AudioPlayer.isGroupChatOf(owner) || !isLast) {
            if (AudioPlayer.isGroupChatOf(owner) && itemView.isShowSeenList()) {
                owner.notifyItemChanged(position);
            }

            itemView.invalidateTimeAndStatus(showTimeAndStatus, isLast);
        }
    }
}
