package app.ui;

import android.app.Instrumentation;
import android.content.Intent;

import com.valretia.zippie.activities.DialogMessageActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.utils.SaveData;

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
import static org.robolectric.Shadows.shadowOf;

/** A message while the app is in the background: its notice in the status bar, and a popup to reply from. */
@RunWith(RobolectricTestRunner.class)
public class ChatPopupJobTest {

    @Test
    public void messageInTheBackgroundGetsANoticeAndAPopupToReplyFrom() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550251", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0251");
        HomeActivity home = App.signUp("US", "2025550252", "Ann Lee");
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        new Instrumentation().callActivityOnPause(home);
        App.idle(2500);

        bob.say(SaveData.getInstance().getRCSUserId(), "Are you free tonight?", "seq-bob-popup");
        assertEquals("Bob Ray", String.valueOf(shadowOf(ChatParty.notice("Are you free tonight?")).getContentTitle()));
        Intent[] popup = new Intent[1];
        ChatParty.until("the popup", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && DialogMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                popup[0] = next;
            }
            return popup[0] != null;
        });
        // not made visible: the popup re-lays its input out on each layout, which Robolectric would run without end
        DialogMessageActivity dialog = Robolectric.buildActivity(DialogMessageActivity.class, popup[0]).create().start().resume().get();
        App.idle(300);
        App.type(dialog, R.id.message_input_text_send_id, "Yes, at eight");
        App.tap(dialog, R.id.dialog_message_button_send_id);
        assertEquals("Yes, at eight", bob.awaitContent().getString("m"));
    }
}
