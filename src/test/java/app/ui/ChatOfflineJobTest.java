/*
 * Checks that chat messages sent to the user while the app's chat connection is down get stored
 * once the app is launched again. Both sides sign up, the app waits for chat login and then drops
 * the connection, and the partner sends two texts. The test confirms the first is not stored,
 * relaunches, and polls until both are.
 */
package app.ui;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.SaveData;

import app.calllog.db.MessageDao;
import app.contacts.PhoneBook;
import app.request.handler.ChatService;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Messages sent while the app is off line are caught up when it starts again. */
@RunWith(RobolectricTestRunner.class)
public class ChatOfflineJobTest {

    @Test
    public void messagesSentWhileOfflineArriveAtTheNextStart() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550261", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0261");
        App.signUp("US", "2025550262", "Ann Lee");
        String ann = SaveData.getInstance().getRCSUserId();
        ChatParty.until("chat login", () -> ChatService.instance.isConnected());
        // Dropping the connection only after login makes the two texts below go out while the app
        // cannot receive them.
        ChatService.instance.connection.disconnect();

        bob.say(ann, "Call me back", "seq-off-1");
        bob.say(ann, "When you can", "seq-off-2");
        App.idle(1000);
        // The check relies on the lookup returning an object whose content body stays null until
        // the message is really stored.
        assertNull(MessageDao.getInstance().getMessageBySeqSend("seq-off-1").getMessageContentBodyObject());

        App.launch();
        // Polls for both texts, so the order in which they are caught up does not matter.
        ChatParty.until("both caught up", () -> MessageDao.getInstance().getMessageBySeqSend("seq-off-1").getMessageContentBodyObject() != null
                && MessageDao.getInstance().getMessageBySeqSend("seq-off-2").getMessageContentBodyObject() != null);
        MessageObject first = MessageDao.getInstance().getMessageBySeqSend("seq-off-1");
        assertEquals("Call me back", first.getMessageContentBodyObject().getMessageContent());
        // The stored sender must be the partner's chat user.
        assertEquals(bob.party.chatUser(), first.getUserId());
    }
}
