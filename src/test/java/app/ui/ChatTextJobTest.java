package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageRequestVodiOutContent;
import com.valretia.zippie.entities.RequestEGiftAmountContent;
import com.valretia.zippie.entities.RequestTopUpAmountContent;
import com.valretia.zippie.entities.RequestVodiTransferContent;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.BaseItemView;
import com.valretia.zippie.views.MessageContactViewLeft;
import com.valretia.zippie.views.RequestTopUpAmountItemView;
import com.valretia.zippie.views.RequestVodiOutAmountItemView;
import com.valretia.zippie.views.RequestVodiTransferItemView;
import com.valretia.zippie.views.RequesteGiftAmountItemView;

import app.contacts.PhoneBook;
import app.ui.dialog.BottomSheetMenuDialog;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 1:1 chat through the chat server with a contact of the phone book: his text arrives as a notice
 * that opens the chat, which tells him it was delivered and read; his typing shows, and mine
 * reaches him; the reply reaches him and shows his receipts; his contact card gets its row; his
 * requests for a top-up, an e-gift and a VodiOut plan, and the chat bar's recharge, open that
 * purchase for his number; a message removed from its menu stays removed, and the reopened chat
 * shows the oldest first, and long, scrolled to the top, all its messages once. With a contact
 * where money goes, her request for money and the chat bar's money item open the transfer to her.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTextJobTest {

    @Test
    public void textGoesBothWaysWithTypingAndReceipts() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550171", "Bob Ray");
        ChatParty maria = ChatParty.signUp("52", "3312340171", "Maria Garcia");
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0171");
        book.add("Maria Garcia", "+52 33 1234 0171");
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

        // Bob's contact card with two numbers: its row shows, and the chat stays open and shows his next text
        MessageContentBodyObject contact = card(MessageMediaType.MESSAGE_ATTACHMENT_CONTACT, "seq-bob-contact");
        contact.setFirstName("Ivo");
        contact.setLastName("Marsh");
        contact.setListPhone(Arrays.asList("+13125550190", "+13125550191"));
        bob.send(ann, contact);
        ChatParty.until("the card's row shown", () -> ChatParty.messageRow(chat, "seq-bob-contact") instanceof MessageContactViewLeft);
        bob.say(ann, "Call Ivo", "seq-bob-after-contact");
        ChatParty.until("Bob's next text shown", () -> ChatParty.bubble(chat, "seq-bob-after-contact") != null);
        assertFalse(chat.isFinishing());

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

        // his requests for an e-gift and a VodiOut plan: each card's button opens that purchase for his number
        MessageContentBodyObject gift = card(MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT, "seq-bob-egift");
        RequestEGiftAmountContent giftAmount = new RequestEGiftAmountContent();
        giftAmount.setContent("A coffee card, please");
        giftAmount.setBrandName("Coffee Card");
        giftAmount.setAmount("15");
        giftAmount.setCurrency("USD");
        gift.setRequestEGiftAmountContent(giftAmount);
        assertOpened(EGiftActivity.class, "12025550171", tapCard(bob, ann, chat, gift, v -> ((RequesteGiftAmountItemView) v).buttonBounds));
        MessageContentBodyObject plan = card(MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT, "seq-bob-vodiout");
        MessageRequestVodiOutContent planAmount = new MessageRequestVodiOutContent();
        planAmount.setContent("Calls abroad, please");
        planAmount.setBrandName("Vodi Out");
        planAmount.setAmount("5");
        planAmount.setCurrency("USD");
        planAmount.setSubProductTypeCode(SubProductType.VODIOUT_UNLIMITED.getTypeCode());
        plan.setMessageRequestVodiOutContent(planAmount);
        assertOpened(VodiOutProductActivity.class, "12025550171", tapCard(bob, ann, chat, plan, v -> ((RequestVodiOutAmountItemView) v).buttonBounds));

        // the chat bar's recharge: "Send an recharge" opens the top-up of his number
        ChatParty.action(chat, R.id.message_control_bar_recharge_id);
        ChatParty.tapText(ChatParty.dialog(chat, BottomSheetMenuDialog.class).getView(), chat.getString(R.string.send_an_recharge_str));
        assertOpened(TopUpActivity.class, "12025550171", opened(chat));

        // the long-press menu's remove takes his first message out of the chat, and reopened it stays out
        ChatParty.until("the sheet closed", () -> ChatParty.dialog(chat, BottomSheetMenuDialog.class) == null);
        ChatParty.bubble(chat, "seq-bob-1").onLongPress();
        ChatParty.until("the message's menu shown", () -> ChatParty.dialog(chat, BottomSheetMenuDialog.class) != null);
        ChatParty.tapText(ChatParty.dialog(chat, BottomSheetMenuDialog.class).getView(), chat.getString(R.string.message_menu_remove));
        ChatParty.until("Bob's first message removed", () -> ChatParty.bubble(chat, "seq-bob-1") == null);
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class, new Intent(chat.getIntent())).setup().get();
        ChatParty.until("the chat reopened", () -> ChatParty.bubble(again, seq) != null);
        assertNull(ChatParty.bubble(again, "seq-bob-1"));
        // reopened, the chat shows its messages oldest at the top
        MessageDetailFragment reopened = (MessageDetailFragment) again.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        assertTrue(reopened.findMessageIndexBySeq(seq) < reopened.findMessageIndexBySeq("seq-bob-topup"));
        assertTrue(reopened.findMessageIndexBySeq("seq-bob-topup") < reopened.findMessageIndexBySeq("seq-bob-vodiout"));
        // 52 more texts from Bob, more than a page: reopened and scrolled to the top, the chat shows every message once, oldest first
        ChatParty.assertLongChatShown(chat, seq, "Tide reading", c -> bob.send(ann, c));

        // Maria, in a country that money goes to: her request for money opens the transfer to her of that amount, and
        // the chat bar's money item the transfer to her
        MessageActivity withMaria = maria.openChat("Hola Ann");
        MessageContentBodyObject money = card(MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER, "seq-maria-money");
        RequestVodiTransferContent moneyAmount = new RequestVodiTransferContent();
        moneyAmount.setAmount("40");
        moneyAmount.setCurrency("USD");
        moneyAmount.setCountryIsoCode("MX");
        moneyAmount.setReceptionName("Maria Garcia");
        money.setRequestVodiTransferContent(moneyAmount);
        Intent transfer = tapCard(maria, ann, withMaria, money, v -> ((RequestVodiTransferItemView) v).buttonBounds);
        assertOpened(MoneyTransferActivity.class, "523312340171", transfer);
        assertEquals(40, Double.parseDouble(transfer.getStringExtra("KEY_SEND_AMOUNT_MONEY")), 0);
        ChatParty.action(withMaria, R.id.message_control_bar_money_id);
        ChatParty.tapText(ChatParty.dialog(withMaria, BottomSheetMenuDialog.class).getView(), withMaria.getString(R.string.send_money_str));
        assertOpened(MoneyTransferActivity.class, "523312340171", opened(withMaria));
    }

    /** The screen was opened for the contact with this number. */
    private static void assertOpened(Class<?> screen, String phone, Intent opened) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(phone, ((ContactObject) opened.getParcelableExtra("CONTACT_OBJECT")).getListPhone().get(0));
    }

    private static MessageContentBodyObject card(MessageMediaType type, String seq) {
        MessageContentBodyObject card = new MessageContentBodyObject();
        card.setMediaType(type.getTypeCode());
        card.setSeqSend(seq);
        return card;
    }

    /** The partner sends the card; a tap on its button opens what the chat starts next. */
    private static Intent tapCard(ChatParty partner, String ann, MessageActivity chat, MessageContentBodyObject card,
                                  Function<BaseItemView, Rect> button) throws Exception {
        String seq = card.getSeqSend();
        partner.send(ann, card);
        ChatParty.until("the card shown", () -> ChatParty.bubble(chat, seq) != null);
        BaseItemView view = ChatParty.bubble(chat, seq);
        ChatParty.touch(view, button.apply(view).centerX(), button.apply(view).centerY());
        return opened(chat);
    }

    /** The next screen that the chat starts, waiting for it. */
    private static Intent opened(MessageActivity chat) throws InterruptedException {
        ChatParty.until("a screen opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
        return shadowOf(chat).getNextStartedActivity();
    }
}
