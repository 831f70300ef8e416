/*
 * Two parties sign up and accept invitations, and their numbers go into the phone book. The app's
 * user then shares a message into a new group with them. The test opens the group's settings
 * dialog, picks the third background the back end lists, and applies it. It checks that the media
 * settings stored under the group's local id hold that background's URL.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.MessageActivity;

import app.api.SdkRegistry;
import app.contacts.PhoneBook;
import backend.Backend;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A group's chat background, picked from the back end's backgrounds in the group's settings and applied. */
@RunWith(RobolectricTestRunner.class)
public class ChatBackgroundJobTest {

    @Test
    public void backgroundPickedAndApplied() throws Exception {
        ChatParty.signUp("1", "2025550311", "Bob Ray").acceptInvitations();
        ChatParty.signUp("1", "2025550313", "Cat Poe").acceptInvitations();
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0311");
        book.add("Cat Poe", "+1 202-555-0313");
        App.signUp("US", "2025550312", "Ann Lee");
        MessageActivity chat = ChatParty.shareToNewGroup("Hello team", "Team Trip", "Bob Ray", "Cat Poe");
        // The group's chat id is read now, while the detail fragment is shown, because the stored
        // setting is later looked up by its local part.
        String group = ((MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container)).getChatId();

        // A tap on the title opens the settings dialog, in which the background option is clicked.
        App.tap(chat, R.id.common_title_lay_id);
        App.idle(500);
        ChatParty.dialog(chat, AddFriendFragment.class).getView().findViewById(R.id.change_background_lay_id).performClick();
        App.idle(500);
        RecyclerView backgrounds = (RecyclerView) ChatParty.dialog(chat, ChatGroupBackgroundFragment.class).getView().findViewById(R.id.list_bacground_id);
        // The list is laid out again on each try and polled until it has more than two children,
        // because index 2 below needs a third row.
        ChatParty.until("the backgrounds listed", () -> {
            ChatParty.layOut(backgrounds, 480, 2000);
            return backgrounds.getChildCount() > 2;
        });
        backgrounds.getChildAt(2).findViewById(R.id.chat_setting_list_background_item_id).performClick();
        App.idle(500);
        ChatParty.dialog(chat, ApplyBackgroundFragment.class).getView().findViewById(R.id.apply_background_button_id).performClick();
        App.idle(500);

        // The setting is keyed by the local part of the group's chat id, not by the full id.
        assertEquals(Backend.get().url("/data/chat-bg-sand.png"),
                SdkRegistry.getInstance().getMedia().getMessageSetting(app.util.ContactHelper.getLocalPart(group)).getBackgroundUrl());
    }
}
