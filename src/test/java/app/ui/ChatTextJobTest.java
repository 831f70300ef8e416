package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.RequestTopUpAmountContent;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.RequestTopUpAmountItemView;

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
 * that opens the chat, which tells him it was delivered and read; his typing shows, and mine
 * reaches him; the reply reaches him and shows his receipts; his request for a top-up opens the
 * top-up of his number.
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
        MessageDetailFragment open = (MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        assertEquals(bob.party.chatUser(), open.getChatId());
        bob.await(m -> m.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) != null);
        bob.await(m -> m.getExtension(ReadReceipt.ELEMENT, ReadReceipt.NAMESPACE) != null);

        bob.send(ann, new ChatStateExtension(ChatState.composing));
        Activity shown = chat;
        ChatParty.until("Bob's typing shown", () -> ChatParty.shows(shown.getWindow().getDecorView(),
                shown.getString(R.string.common_online_str)));

        open.messageEnterView.onSizeChanged(600, false); // the keyboard up, as the window's layout reports it
        App.type(chat, R.id.message_input_text_send_id, "Hello Bob");
        bob.await(m -> m.getExtension(ChatStateExtension.NAMESPACE) != null
                && ((ChatStateExtension) m.getExtension(ChatStateExtension.NAMESPACE)).getChatState() == ChatState.composing);
        App.tap(chat, R.id.message_send_button_id);
        JSONObject reply = bob.awaitContent();
        assertEquals("Hello Bob", reply.getString("m"));
        String seq = reply.getString("s");
        bob.send(ann, new DeliveryReceipt(seq));
        ChatParty.until("the reply shown delivered", () -> chat.getString(R.string.message_status_delivered)
                .equals(ChatParty.bubble(chat, seq).mDeliveryStatusText));
        bob.send(ann, new ReadReceipt(Collections.singletonList(seq)));
        ChatParty.until("the reply shown as read", () -> chat.getString(R.string.message_status_seen)
                .equals(ChatParty.bubble(chat, seq).mDeliveryStatusText));

        // Bob asks for a top-up of his number: a tap on the card's button opens the top-up of that amount to his number
        MessageContentBodyObject card = new MessageContentBodyObject();
        card.setMediaType(MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode());
        card.setSeqSend("seq-bob-topup");
        RequestTopUpAmountContent amount = new RequestTopUpAmountContent();
        amount.setContent("Top up my phone with 10 USD");
        amount.setProductGroupCode("TU-US-PREPAID");
        amount.setProductCode("TU-US-PREPAID-10");
        card.setRequestTopUpAmountContent(amount);
        bob.send(ann, card);
        ChatParty.until("Bob's request shown", () -> ChatParty.bubble(chat, "seq-bob-topup") != null);
        RequestTopUpAmountItemView request = (RequestTopUpAmountItemView) ChatParty.bubble(chat, "seq-bob-topup");
        ChatParty.touch(request, request.buttonBounds.centerX(), request.buttonBounds.centerY());
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ChatParty.until("the top-up of Bob's number shown", () -> App.texts(topUp.getWindow().getDecorView()).contains("12025550171"));
    }
}
