/*
 * Checks that removing a member from a group's settings takes that member out of the chat room.
 * Two parties sign up and accept invitations, and both go into the phone book. The account signs
 * up and shares a message to a new group with both of them. The test then opens the settings from
 * the chat title, clicks the second member's row and picks the remove item in the bottom sheet. It
 * waits on the removed member's own room handle and on the member list.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
import app.ui.dialog.BottomSheetMenuDialog;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member is removed from a group from his row in the group's settings, and leaves its room. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberRemovalJobTest {

    @Test
    public void memberRemovedFromGroup() throws Exception {
        ChatParty.signUp("1", "2025550291", "Bob Ray").acceptInvitations();
        ChatParty cat = ChatParty.signUp("1", "2025550293", "Cat Poe").acceptInvitations();
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0291");
        book.add("Cat Poe", "+1 202-555-0293");
        App.signUp("US", "2025550292", "Ann Lee");
        MessageActivity chat = ChatParty.shareToNewGroup("Hello team", "Team Trip", "Bob Ray", "Cat Poe");
        // The handle is taken while the member is still in the group, so the final waits poll the
        // member's own session.
        MultiUserChat catRoom = cat.room();

        App.tap(chat, R.id.common_title_lay_id);
        App.idle(500);
        AddFriendFragment settings = ChatParty.dialog(chat, AddFriendFragment.class);
        RecyclerView members = (RecyclerView) settings.getView().findViewById(R.id.list_contact_in_group_id);
        // The member list fills after the settings open, so the row is polled until it exists
        // before it is clicked.
        ChatParty.until("Cat listed", () -> ChatParty.row(members, "Cat Poe") != null);
        ChatParty.row(members, "Cat Poe").findViewById(R.id.message_group_setting_item_ll).performClick();
        App.idle(300);
        ChatParty.tapText(ChatParty.dialog(chat, BottomSheetMenuDialog.class).getView(), chat.getString(R.string.remove_from_group_str));
        // Both waits are needed: the first shows the removal reached the member's own room, the
        // second shows the settings list was refreshed.
        ChatParty.until("Cat out of the group", () -> !catRoom.isJoined());
        ChatParty.until("Cat no longer listed", () -> ChatParty.row(members, "Cat Poe") == null);
    }
}
