/*
 * Checks that a top-up card a contact sends with a PIN and a redeem URL shows in the chat as a
 * top-up row, and that a touch on its redeem area starts the redeem-PIN screen carrying that URL.
 * The chat is opened from the notice of a plain text sent first, so it is on screen when the card
 * arrives.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.TopUpRedeemPinActivity;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageTopUpContent;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.TopUpItemView;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A top-up that a contact sent me by PIN shows in the chat, and a tap on its PIN opens the operator's redeem page. */
@RunWith(RobolectricTestRunner.class)
public class ChatTopUpPinJobTest {

    @Test
    public void pinOfReceivedTopUpOpensItsRedeemPage() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550471", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0471");
        App.signUp("US", "2025550472", "Ann Lee");
        String ann = SaveData.getInstance().getRCSUserId();
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        // A plain text first gives a notice whose content intent opens the chat with this partner.
        bob.say(ann, "A top-up for you", "seq-bob-hi");
        // Replaying the notice's saved intent opens the same chat screen a tap on the notice would
        // open.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(ChatParty.notice("A top-up for you").contentIntent).getSavedIntent()).setup().get();

        MessageContentBodyObject card = new MessageContentBodyObject();
        card.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode());
        card.setSeqSend("seq-bob-topup");
        MessageTopUpContent topUp = new MessageTopUpContent();
        topUp.setTopUpOrderId("order-7");
        topUp.setTopUpOrderAmount("10");
        topUp.setTopUpOrderCurrency("USD");
        topUp.setTopUpOrderStatus(1);
        topUp.setTopUpPin("48213");
        topUp.setTopUpPinUrl("https://operator.example/redeem?pin=48213");
        card.setMessageTopUpContent(topUp);
        bob.send(ann, card);
        // Waits for the row before the cast below, which expects the row for this card to be a
        // TopUpItemView.
        ChatParty.until("the top-up shown", () -> ChatParty.bubble(chat, "seq-bob-topup") != null);
        TopUpItemView view = (TopUpItemView) ChatParty.bubble(chat, "seq-bob-topup");
        // Touches the middle of the redeem area.
        ChatParty.touch(view, view.redeemBound.centerX(), view.redeemBound.centerY());
        // Peek waits without taking the intent off the queue; the next line then takes it.
        ChatParty.until("the redeem page opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(TopUpRedeemPinActivity.class.getName(), opened.getComponent().getClassName());
        // The URL must travel unchanged under the OPEN_NOW_MY_TOPUP extra.
        assertEquals("https://operator.example/redeem?pin=48213", opened.getStringExtra("OPEN_NOW_MY_TOPUP"));
    }
}
