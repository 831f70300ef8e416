/*
 * Stores messages for two users through MessageDao and checks that getMessageThreads gives one
 * thread per user. The threads are ordered by their latest message, and each thread carries that
 * latest message.
 */
package app.calllog.db;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageThreadObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The conversation list that the chat tab shows, built by MessageDao from the stored messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageThreadListTest {

    /**
     * Taken after the database is rebuilt in the setup, so it is tied to the fresh helper.
     */
    private MessageDao dao;

    @Before
    public void openDatabaseAsTheSplashDoes() {
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
        dao = MessageDao.getInstance();
    }

    @Test
    public void eachConversationShowsItsLastMessageNewestFirst() {
        // Bob's messages come at 1000 and 3000 and Carol's at 2000. Bob's latest (3000) beats
        // Carol's (2000), so his thread leads, with "again" as its last message.
        dao.insertMessage(message("bob", 1, "b1", "hi", 1000));
        dao.insertMessage(message("carol", 0, "c1", "yo", 2000));
        dao.insertMessage(message("bob", 1, "b2", "again", 3000));

        // Called with nulls and zeros for every filter, so the list should hold all conversations.
        List<MessageThreadObject> threads = dao.getMessageThreads(null, null, 0, 0, false);
        assertEquals(2, threads.size());
        assertEquals("bob", threads.get(0).getLastMessageObject().getUserId());
        assertEquals("again", threads.get(0).getLastMessageObject().getMessageContentBodyObject().getMessageContent());
        assertEquals("carol", threads.get(1).getLastMessageObject().getUserId());
    }

    private static MessageObject message(String user, int isReceiver, String seqSend, String text, long time) {
        MessageObject message = new MessageObject();
        MessageContentBodyObject content = new MessageContentBodyObject();
        content.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
        content.setMessageContent(text);
        content.setSeqSend(seqSend);
        // Received messages get status 0; sent ones (isReceiver 0) are marked SENT.
        content.setStatus(isReceiver == 1 ? 0 : OutgoingMessageStatusType.SENT.getTypeCode());
        message.setMessageContentBodyObject(content);
        message.setUserId(user);
        message.setIsReceiver(isReceiver);
        message.setDeliveryDate(time);
        return message;
    }
}
