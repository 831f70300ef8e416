package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.SaveData;

import app.calllog.db.MessageDao;
import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.proccessonereceipt.receipts.ReadReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 1:1 chat through the chat server with a contact of the phone book: his text arrives as a notice
 * that opens the chat, which tells him it was delivered and read; his typing shows; the reply
 * reaches him and takes his receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTextJobTest {

    @Test
    public void textGoesBothWaysWithTypingAndReceipts() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550171", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0171");
        App.signUp("US", "2025550172", "Ann Lee");
        String ann = SaveData.getInstance().getRCSUserId();
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());

        bob.say(ann, "Hi Ann", "seq-bob-1");
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(ChatParty.notice("Hi Ann").contentIntent).getSavedIntent()).setup().get();
        assertEquals(bob.party.chatUser(), ((MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container)).getChatId());
        bob.await(m -> m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) != null);
        bob.await(m -> m.getExtension(ReadReceipt.ELEMENT, ReadReceipt.NAMESPACE) != null);

        bob.send(ann, new ChatStateExtension(ChatState.composing));
        Activity shown = chat;
        ChatParty.until("Bob's typing shown", () -> ChatParty.shows(shown.getWindow().getDecorView(),
                shown.getString(R.string.common_online_str)));

        App.type(chat, R.id.message_input_text_send_id, "Hello Bob");
        App.tap(chat, R.id.message_send_button_id);
        JSONObject reply = bob.awaitContent();
        assertEquals("Hello Bob", reply.getString("m"));
        String seq = reply.getString("s");
        bob.send(ann, new DeliveryReceipt(seq));
        bob.send(ann, new ReadReceipt(Collections.singletonList(seq)));
        ChatParty.until("the reply shown as read", () -> MessageDao.getInstance().getMessageBySeqSend(seq)
                .getMessageContentBodyObject().getStatus() == OutgoingMessageStatusType.SEEN.getTypeCode());
    }
}
