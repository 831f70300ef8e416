/*
 * Inserts received messages through MessageDao and checks several behaviours: a repeated sequence
 * id is refused, a message reads back by its sequence id with its text and delivery time
 * unchanged, and the unread count drops to zero once the sender's messages are marked read. The
 * database is rebuilt before the test, as in the other DAO tests.
 */
package app.calllog.db;

import static org.junit.Assert.assertEquals;

import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageMediaType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat history: a received message is stored once in the schema that DatabaseHelper builds, read
 * back by its sequence id, and counted unread until the conversation is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    @Before
    public void openDatabaseAsTheSplashDoes() {
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
    }

    /**
     * Builds a received text message with no attachment (isReceiver 1) from one fixed sender at
     * one fixed delivery time; only the sequence id and text vary.
     */
    private static MessageObject received(String seqSend, String text) {
        MessageContentBodyObject body = new MessageContentBodyObject();
        body.setSeqSend(seqSend);
        body.setMessageContent(text);
        body.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
        MessageObject message = new MessageObject();
        message.setMessageContentBodyObject(body);
        message.setIsReceiver(1);
        message.setUserId("lan@chat.host");
        message.setDeliveryDate(1767225600000L);
        return message;
    }

    @Test
    public void aReceivedMessageIsStoredOnceAndCountedUnreadUntilRead() {
        MessageDao dao = MessageDao.getInstance();
        dao.insertMessage(received("seq-1", "Xin chao"));
        // A second insert with the same seqSend "seq-1" returns -1. The stored text stays "Xin
        // chao", as the reads below confirm.
        assertEquals(-1, dao.insertMessage(received("seq-1", "again")));
        dao.insertMessage(received("seq-2", "Are you there?"));

        MessageObject back = dao.getMessageBySeqSend("seq-1");
        assertEquals("Xin chao", back.getMessageContentBodyObject().getMessageContent());
        assertEquals(1767225600000L, back.getDeliveryDate());
        assertEquals("Xin chao", dao.getMessageText("seq-1"));

        assertEquals(2, dao.countUnreadMessages("lan", false));
        dao.updateIncomingMessageStatus("lan", null, IncomingMessageStatusType.READ.getTypeCode());
        assertEquals(0, dao.countUnreadMessages("lan", false));
    }
}
