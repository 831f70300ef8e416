package app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
import app.ui.dialog.InputDialog;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A group made by sharing a text to two contacts: the room is made and named, both contacts are
 * invited into it, and the text reaches both.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {

    @Test
    public void sharedTextMakesANamedGroupAndReachesAllMembers() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550221", "Bob Ray").acceptInvitations();
        ChatParty cat = ChatParty.signUp("1", "2025550223", "Cat Poe").acceptInvitations();
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0221");
        book.add("Cat Poe", "+1 202-555-0223");
        App.signUp("US", "2025550222", "Ann Lee");
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());

        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Hello team").setClass(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        App.idle(500);
        View recipients = ((SelectRecipientsFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container)).centerFragment.getView();
        RecyclerView contacts = (RecyclerView) recipients.findViewById(R.id.message_select_contact_list_id);
        for (String name : new String[] {"Bob Ray", "Cat Poe"}) {
            View[] row = new View[1];
            ChatParty.until(name + " listed", () -> (row[0] = ChatParty.row(contacts, name)) != null);
            row[0].performClick();
            App.idle(200);
        }
        recipients.findViewById(R.id.main_floating_action_id).performClick();

        ChatParty.until("the group's name asked", () -> find(chat) != null);
        InputDialog naming = find(chat);
        InputDialog.getInputView(naming).getEditTextCurrent().setText("Team Trip");
        naming.getView().findViewById(R.id.btn_done_id).performClick();

        MultiUserChat bobRoom = bob.rooms.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        MultiUserChat catRoom = cat.rooms.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(bobRoom.getRoom(), catRoom.getRoom());
        for (ChatParty member : new ChatParty[] {bob, cat}) {
            Message text = member.await(m -> m.getType() == Message.Type.groupchat && m.getBody() != null && m.getBody().contains("Hello team"));
            assertEquals("Hello team", new JSONObject(text.getBody()).getJSONObject("z").getString("m"));
        }
        ChatParty.until("the name given to the room", () -> "Team Trip".equals(bobRoom.getSubject()));
    }

    private static InputDialog find(MessageActivity chat) {
        for (android.app.Fragment fragment : chat.getFragmentManager().getFragments()) {
            if (fragment instanceof InputDialog) {
                return (InputDialog) fragment;
            }
        }
        return null;
    }
}
