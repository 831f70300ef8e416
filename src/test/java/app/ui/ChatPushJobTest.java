/*
 * Checks that a push with code 201 and a group id, handed straight to the app's push service while
 * the chat connection is down, makes the app keep that group and catch up on a text sent in the
 * gap. The test signs up both sides, waits for login, disconnects, has the partner send, delivers
 * the push and then polls for the group and the text.
 */
package app.ui;

import com.google.firebase.messaging.RemoteMessage;
import com.valretia.zippie.services.gcm.FcmListenerService;
import com.valretia.zippie.utils.SaveData;

import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.contacts.PhoneBook;
import app.request.handler.ChatService;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A group invitation's push, handed to the app's push service while its chat is asleep: the
 * group is kept, and the chat logs in again and catches up on what was sent meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushJobTest {

    @Test
    public void groupPushKeepsTheGroupAndWakesTheChat() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550301", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0301");
        App.signUp("US", "2025550302", "Ann Lee");
        ChatParty.until("chat login", () -> ChatService.instance.isConnected());
        ChatService.instance.connection.disconnect();
        bob.say(SaveData.getInstance().getRCSUserId(), "Join my group", "seq-push-1");
        // The group id is the partner's chat user plus a fixed suffix.
        String group = bob.party.chatUser() + "_1797000000000";

        // The service is built by Robolectric and onMessageReceived is called directly, so no real
        // push delivery takes part; the id is sent with the conference domain added, while the
        // group check uses the bare id.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("code", "201").addData("groupId", group + "@conference.localhost").build());

        ChatParty.until("the group kept", () -> GroupMemberDao.getInstance().isGroupPresent(group));
        // With the connection dropped earlier, this stored text shows that the chat logged in
        // again.
        ChatParty.until("caught up", () -> MessageDao.getInstance().getMessageBySeqSend("seq-push-1").getMessageContentBodyObject() != null);
        assertEquals("Join my group", MessageDao.getInstance().getMessageBySeqSend("seq-push-1").getMessageContentBodyObject().getMessageContent());
    }
}
