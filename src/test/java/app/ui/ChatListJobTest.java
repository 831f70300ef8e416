/*
 * Another party sends the app's user a message once the chat service is connected. The chat tab's
 * list then gets a row with that text, and the row names the sender from the phone book. Clicking
 * the row starts the message screen. The test builds that screen and checks that its detail
 * fragment is on the sender's chat id.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.utils.SaveData;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat list: a contact's message makes its row, and the row opens the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {

    @Test
    public void messageMakesARowThatOpensTheChat() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550181", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0181");
        HomeActivity home = App.signUp("US", "2025550182", "Ann Lee");
        // The message is sent only after the app's chat service reports a connection.
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        // The message is addressed to the app's own RCS user id and has a fixed sequence id.
        bob.say(SaveData.getInstance().getRCSUserId(), "Lunch today?", "seq-bob-list");
        ChatParty.notice("Lunch today?");

        App.tap(home, R.id.home_tab_chat_id);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.message_list_recylerview_id);
        View[] row = new View[1];
        // Rows are matched by their message text. The array carries the found row out of the
        // lambda.
        ChatParty.until("Bob's row", () -> (row[0] = ChatParty.row(list, "Lunch today?")) != null);
        assertEquals(true, ChatParty.shows(row[0], "Bob Ray"));
        // Drains the activities already recorded as started, so that the next
        // getNextStartedActivity after the click returns the one the row opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens that the home screen opened before
        }
        row[0].findViewById(R.id.message_list_item_id).performClick();
        App.idle(300);
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        App.idle(300);
        // The opened chat's id must equal the sender's chat user.
        assertEquals(bob.party.chatUser(), ((MessageDetailFragment) chat.getFragmentManager()
                .findFragmentById(R.id.base_fragment_container)).getChatId());
    }
}
