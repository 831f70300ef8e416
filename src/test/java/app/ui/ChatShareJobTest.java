/*
 * Checks that a plain-text ACTION_SEND intent opened on the chat screen sends the shared text to
 * the contact picked and leaves the chat with that contact in the screen's fragment container.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A text shared into the app to one contact opens the chat with him and reaches him. */
@RunWith(RobolectricTestRunner.class)
public class ChatShareJobTest {

    @Test
    public void sharedTextReachesOneContact() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550271", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0271");
        App.signUp("US", "2025550272", "Ann Lee");
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());

        // The intent names the activity class so Robolectric can start it; setup runs it through
        // create, start and resume.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this").setClass(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        // Lets the screen's queued main-thread work run before the contact is picked.
        App.idle(500);
        ChatParty.pick(chat, "Bob Ray");

        assertEquals("Look at this", bob.awaitContent().getString("m"));
        // The fragment shown must be the chat detail, and its chat id the partner's chat user.
        assertEquals(bob.party.chatUser(), ((MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container)).getChatId());
    }
}
