/*
 * Checks renaming a group and adding a member from the group's settings, which open from the chat
 * title. Three parties sign up and accept invitations, and all three go into the phone book. The
 * account signs up and creates a group with two of them. A new name goes through the input dialog,
 * and the test waits until an invited member's room shows that subject. Then the contact picker
 * adds the third party, and the room addresses are compared.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
import app.ui.dialog.InputDialog;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A group's settings, opened from its title: the group renamed and a member added. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsJobTest {

    @Test
    public void groupIsRenamedAndAMemberAdded() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550231", "Bob Ray").acceptInvitations();
        ChatParty.signUp("1", "2025550233", "Cat Poe").acceptInvitations();
        ChatParty dan = ChatParty.signUp("1", "2025550234", "Dan Orr").acceptInvitations();
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0231");
        book.add("Cat Poe", "+1 202-555-0233");
        book.add("Dan Orr", "+1 202-555-0234");
        App.signUp("US", "2025550232", "Ann Lee");
        MessageActivity chat = ChatParty.shareToNewGroup("Hello team", "Team Trip", "Bob Ray", "Cat Poe");
        // A member's own room handle is kept so both changes can be checked from another
        // participant's side, not from the app's screens.
        MultiUserChat bobRoom = bob.room();

        App.tap(chat, R.id.common_title_lay_id);
        App.idle(500);
        AddFriendFragment settings = ChatParty.dialog(chat, AddFriendFragment.class);
        settings.getView().findViewById(R.id.message_setting_change_group_name_id).performClick();
        App.idle(300);
        InputDialog naming = ChatParty.dialog(chat, InputDialog.class);
        InputDialog.getInputView(naming).getEditTextCurrent().setText("Beach Trip");
        naming.getView().findViewById(R.id.btn_done_id).performClick();
        // The wait ends only once the rename reached another member's room as its subject, not
        // just the local title.
        ChatParty.until("the new name", () -> "Beach Trip".equals(bobRoom.getSubject()));

        settings.getView().findViewById(R.id.message_detail_add_more_btn_id).performClick();
        App.idle(500);
        SelectContactFragment picker = ChatParty.dialog(chat, SelectContactFragment.class);
        RecyclerView contacts = (RecyclerView) picker.getView().findViewById(R.id.message_select_contact_list_id);
        // A one-slot array lets the lambda keep the row it finds, since a lambda may only capture
        // effectively final locals; the row is clicked after the wait.
        View[] row = new View[1];
        ChatParty.until("Dan listed", () -> (row[0] = ChatParty.row(contacts, "Dan Orr")) != null);
        row[0].performClick();
        App.idle(200);
        picker.getView().findViewById(R.id.main_floating_action_id).performClick();
        // The added party's room must be the same room the existing member is in, which checks the
        // invitation was joined, not only sent.
        assertEquals(bobRoom.getRoom(), dan.room().getRoom());
    }
}
