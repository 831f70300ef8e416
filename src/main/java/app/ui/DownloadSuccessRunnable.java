/*
 * Applies a finished media download to the message list of a MessageDetailFragment. The first
 * element of params is taken as the downloaded MessageObject. Its send sequence number locates the
 * matching row in the adapter. That row is then marked as downloaded, given the new content and a
 * playing time, and only that row is redrawn.
 */
package app.ui;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaStatusType;
import com.valretia.zippie.views.MediaUtils;

public class DownloadSuccessRunnable implements Runnable {
    public final Object[] params;
    public final MessageDetailFragment owner;

    public DownloadSuccessRunnable(MessageDetailFragment owner, Object[] objects) {
        this.owner = owner;
        this.params = objects;
    }

    @Override
    public void run() {
        MessageObject messageObject = (MessageObject)this.params[0];
        if (messageObject != null &&
                messageObject.getMessageContentBodyObject() != null &&
                MessageDetailFragment.getMessageAdapter(owner) != null) {

            // findMessageIndexBySeq matches on the content body's seqSend, so the row is found
            // even though the adapter holds a different object from the one downloaded.
            int position = owner.findMessageIndexBySeq(
                    messageObject.getMessageContentBodyObject().getSeqSend());

            // This bounds check skips a negative index and any index left stale by a list that has
            // shrunk.
            if (position >= 0 &&
                    position < MessageDetailFragment.getMessageAdapter(owner).getMessages().size()) {

                MessageObject updatedMessage = MessageDetailFragment.getMessageAdapter(owner)
                        .getMessages().get(position);

                if (updatedMessage != null) {
                    updatedMessage.setMessageMediaStatus(
                            MessageMediaStatusType.DOWNLOAD_SUCCESS.getTypeCode());
                    updatedMessage.getMessageContentBodyObject().setMessageContent(
                            messageObject.getMessageContentBodyObject().getMessageContent());
                    // The playing time is the delivery time read from the downloaded message,
                    // formatted by MediaUtils as a duration string.
                    updatedMessage.setPlayingTime(
                            MediaUtils.getDurationString(
                                    owner.readDeliveryTime(messageObject)));

                    // notifyItemChanged rebinds only this position rather than refreshing the
                    // whole list.
                    MessageDetailFragment.getMessageAdapter(owner)
                            .notifyItemChanged(position);
                }
            }
        }
    }
}
