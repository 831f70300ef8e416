/*
 * One contact opens a chat with a message. The test finds that message's item in the list,
 * long-presses it, picks forward from the bottom-sheet menu, and picks a second contact. It checks
 * that the second contact receives the same text. The item helper lays the list out before each
 * search, so the polling loop sees rows once the message has arrived.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.views.BaseItemView;

import app.contacts.PhoneBook;
import app.ui.dialog.BottomSheetMenuDialog;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A message that Bob sent is forwarded from its long-press menu to Carl. */
@RunWith(RobolectricTestRunner.class)
public class ChatForwardJobTest {

    @Test
    public void messageForwardedToAnotherContact() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550281", "Bob Ray");
        ChatParty carl = ChatParty.signUp("1", "2025550283", "Carl Fox");
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0281");
        book.add("Carl Fox", "+1 202-555-0283");
        App.signUp("US", "2025550282", "Ann Lee");
        MessageActivity chat = bob.openChat("Meet at noon");

        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.message_detail_recycler_id);
        // Polled, because the message shows up asynchronously. The item is searched for again on
        // the next line rather than kept.
        ChatParty.until("the message shown", () -> item(messages, "Meet at noon") != null);
        item(messages, "Meet at noon").onLongPress();
        App.idle(300);
        // The forward entry is found by its displayed string, so it follows the string resource
        // and not a view id.
        ChatParty.tapText(ChatParty.dialog(chat, BottomSheetMenuDialog.class).getView(), chat.getString(R.string.message_menu_forward));
        App.idle(500);
        ChatParty.pick(chat, "Carl Fox");

        // The forwarded text arrives under the "m" key of the content the second contact receives.
        assertEquals("Meet at noon", carl.awaitContent().getString("m"));
    }

    /** The item that the chat's list shows for the message with this text, or null. */
    private static BaseItemView item(RecyclerView messages, String text) {
        // Laying the list out at 480 by 800 gives it child views to scan.
        ChatParty.layOut(messages, 480, 800);
        for (int i = 0; i < messages.getChildCount(); i++) {
            // Only BaseItemView children are compared, and the first one whose message content
            // equals the text is returned.
            if (messages.getChildAt(i) instanceof BaseItemView && text.equals(((BaseItemView) messages.getChildAt(i))
                    .getMessageObject().getMessageContentBodyObject().getMessageContent())) {
                return (BaseItemView) messages.getChildAt(i);
            }
        }
        return null;
    }
}
