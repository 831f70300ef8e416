/*
 * Follows the same flow as the chat-list test, but the sender is not in the phone book. The test
 * checks that the row shows the sender's chat user id in place of a name.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The chat list: a message from someone not in the phone book makes a row that names him by his chat id. */
@RunWith(RobolectricTestRunner.class)
public class ChatListUnknownSenderJobTest {

    @Test
    public void messageFromSomeoneNotInThePhoneBookShowsHisId() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550183", "Bob Ray");
        HomeActivity home = App.signUp("US", "2025550184", "Ann Lee");
        // The message is sent only after the app's chat service reports a connection.
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        bob.say(SaveData.getInstance().getRCSUserId(), "Who is this?", "seq-bob-unknown");
        ChatParty.notice("Who is this?");

        App.tap(home, R.id.home_tab_chat_id);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.message_list_recylerview_id);
        View[] row = new View[1];
        ChatParty.until("Bob's row", () -> (row[0] = ChatParty.row(list, "Who is this?")) != null);
        // With no contact to name him, the row is expected to show the raw chat user id.
        assertEquals(true, ChatParty.shows(row[0], bob.party.chatUser()));
    }
}
