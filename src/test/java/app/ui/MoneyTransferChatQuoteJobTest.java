/*
 * Checks the send-money dialog in chats with friends. A first transfer by card gives the account a
 * saved recipient and card. Typing 50 into the dialog in a chat with that friend must bring a
 * quote with its fee and total. In a chat with a friend who is not a recipient yet, the same menu
 * item opens the recipient form with her number. The helper opens a chat from a built contact and
 * picks send money from the chat's money item.
 */
package app.ui;

import android.app.Application;
import android.content.Intent;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.SendMoneyDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** In a chat with a friend who is a saved recipient, the send-money dialog quotes the typed amount for the saved card. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferChatQuoteJobTest {

    @Test
    public void sendMoneyDialogQuotesTheTypedAmount() throws Exception {
        App.servers();
        Party maria = Party.signUp("52", "3312345678", "Maria Garcia");
        MoneyTransferActivity transfer = Transfer.open(App.signUp("US", "2025550178", "Ann Lee"));
        Transfer.signUp(transfer, "12025550178");
        Transfer.addRecipient(transfer);
        // Paying a first amount of 100 by card leaves a saved recipient and card for the chat
        // dialog to quote against.
        Transfer.card(Transfer.amount(transfer, "100"), "4111111111111111");

        MessageActivity chat = sendMoneyInChat("Maria", maria);
        SendMoneyDialog dialog = (SendMoneyDialog) Transfer.dialogFragment(chat, SendMoneyDialog.class);
        dialog.amountInput.getEditText().setText("50");
        // The quote arrives after a server call, so the response field is polled before the texts
        // are read.
        for (int i = 0; i < 100 && dialog.quickQuoteResponse == null; i++) {
            App.idle(50);
        }
        App.idle(200);
        // The total is the typed 50 plus the 4.49 fee, 54.49; only the fee text is trimmed before
        // comparing.
        assertEquals("4.49 Usd", dialog.feeValue.getText().toString().trim());
        assertEquals("54.49 Usd", dialog.totalPaymentValue.getText().toString());

        // with a Philippine friend who is no recipient yet, the money item opens the recipient form with her number
        sendMoneyInChat("Rosa", Party.signUp("63", "9175550148", "Rosa Santos"));
        // With no saved recipient the menu item starts the transfer activity, which is built from
        // the intent the application recorded.
        MoneyTransferActivity toRosa = Robolectric.buildActivity(MoneyTransferActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        DeliveryMethodFragment recipient = Transfer.await(toRosa, DeliveryMethodFragment.class);
        // The number is shown in international form, the country code 63 then the national number
        // after a plus sign.
        assertEquals("+639175550148", recipient.phoneField.getEditText().getText().toString());
    }

    /** Opens the chat with the friend from her contact, as the contacts screen does, and picks send money on its money item. */
    private static MessageActivity sendMoneyInChat(String firstName, Party friend) throws InterruptedException {
        // The contact gets the friend's chat user id and one phone in international form, a plus
        // before the party's number.
        ContactObject contact = new ContactObject();
        contact.setFirstName(firstName);
        contact.setRcsUserid(friend.chatUser());
        ArrayList<String> phones = new ArrayList<>();
        phones.add("+" + friend.phone());
        contact.setListPhone(phones);
        Application app = RuntimeEnvironment.getApplication();
        Utils.openMessageForContact(app, contact);
        // Under Robolectric the start is only recorded, so the chat is built from the intent taken
        // from the application.
        Intent open = shadowOf(app).getNextStartedActivity();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        App.idle(300);
        // The money item is found by its visible text in the chat window, then the send entry in
        // the bottom sheet it opens.
        Transfer.tapText(chat.getWindow().getDecorView(), chat.getString(R.string.money_transfer_button_str));
        Transfer.tapText(Transfer.dialog(chat, BottomSheetMenuDialog.class), chat.getString(R.string.send_money_str));
        return chat;
    }
}
