package app.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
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

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group made by sharing a text to two contacts: the room is made and named, both contacts are
 * invited into it, and the text reaches both; the chat, and the open chat list where a member spoke
 * before it was named, show the group's name; the chat shows a member's message, reopened the
 * oldest first, and long, scrolled to the top, all its messages once. A group named before anyone
 * speaks, the home screen paused meanwhile, gets its named row in the open chat list on return.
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
        HomeActivity home = App.signUp("US", "2025550222", "Ann Lee");
        App.tap(home, R.id.home_tab_chat_id);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.message_list_recylerview_id);
        MultiUserChat[] rooms = new MultiUserChat[1];

        MessageActivity chat = ChatParty.shareToNewGroup("Hello team", "Team Trip", () -> {
            // Bob speaks before the group is named, so the open chat list draws its row under the members' names
            (rooms[0] = bob.rooms.poll(10, TimeUnit.SECONDS)).sendMessage(ChatParty.content("I'm in", "seq-bob-in").getJsonMessage());
            ChatParty.until("the unnamed group's row", () -> ChatParty.row(list, "I'm in") != null);
            return null;
        }, "Bob Ray", "Cat Poe");
        MultiUserChat bobRoom = rooms[0];
        assertEquals(bobRoom.getRoom(), cat.rooms.poll(10, TimeUnit.SECONDS).getRoom());
        for (ChatParty member : new ChatParty[] {bob, cat}) {
            Message text = member.await(m -> m.getType() == Message.Type.groupchat && m.getBody() != null && m.getBody().contains("Hello team"));
            assertEquals("Hello team", new JSONObject(text.getBody()).getJSONObject("z").getString("m"));
        }
        ChatParty.until("the name given to the room", () -> "Team Trip".equals(bobRoom.getSubject()));
        ChatParty.until("the group's name shown", () -> "Team Trip".equals(((TextView) chat.findViewById(R.id.common_title_tv_id)).getText().toString()));
        ChatParty.until("the group's name in the open chat list", () -> ChatParty.row(list, "Team Trip") != null);

        bobRoom.sendMessage(ChatParty.content("Hi all", "seq-bob-group").getJsonMessage());
        MessageDetailFragment open = (MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        ChatParty.until("Bob's message shown in the group chat", () -> open.findMessageIndexBySeq("seq-bob-group") >= 0);

        // opened again from the open chat list, the group chat shows its messages oldest at the top
        ChatParty.row(list, "Team Trip").findViewById(R.id.message_list_item_id).performClick();
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ChatParty.until("the group chat reopened", () -> ChatParty.bubble(again, "seq-bob-group") != null);
        MessageDetailFragment reopened = (MessageDetailFragment) again.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        int first = reopened.findMessageIndexBySeq("seq-bob-in");
        assertTrue(first >= 0 && first < reopened.findMessageIndexBySeq("seq-bob-group"));
        // 52 more from Bob, more than a page: reopened and scrolled to the top, the group chat shows every message once, oldest first
        ChatParty.assertLongChatShown(again, "seq-bob-group", "Ferry note", c -> bobRoom.sendMessage(c.getJsonMessage()));

        // a group named before anyone speaks, with the home screen paused while its chat is on top, gets its named row
        // in the open chat list on return
        App.homeScreen.pause();
        MessageActivity club = ChatParty.shareToNewGroup("Next book?", "Book Club Thursdays", "Bob Ray", "Cat Poe");
        MultiUserChat clubRoom = bob.room();
        ChatParty.until("the club's name given to the room", () -> "Book Club Thursdays".equals(clubRoom.getSubject()));
        club.onBackPressed();
        App.homeScreen.resume();
        ChatParty.until("the new group's row in the open chat list", () -> ChatParty.row(list, "Book Club Thursdays") != null);
    }
}
