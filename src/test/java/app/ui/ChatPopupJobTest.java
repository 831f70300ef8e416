package app.ui;

import android.app.Instrumentation;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import com.valretia.zippie.activities.DialogMessageActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageLocationContent;
import com.valretia.zippie.enums.MessageMediaType;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message, and then a place, while the app is in the background: the notice in the status bar, and a popup that shows it to reply from. */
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
        DialogMessageActivity first = popup();
        reply(bob, first, "Yes, at eight");

        // a place while the app is in the background again: its popup shows it, and a reply typed there reaches Bob
        new Instrumentation().callActivityOnPause(first);
        App.idle(2500);
        MessageContentBodyObject place = new MessageContentBodyObject();
        place.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode());
        place.setSeqSend("seq-bob-place");
        MessageLocationContent location = new MessageLocationContent();
        location.setAddress("Navy Pier,600 E Grand Ave, Chicago");
        location.setPosition(new LatLng(41.8917, -87.6086));
        place.setMessageLocationContent(location);
        bob.send(SaveData.getInstance().getRCSUserId(), place);
        DialogMessageActivity shown = popup();
        assertTrue(App.texts(shown.getWindow().getDecorView()).contains("Navy Pier"));
        reply(bob, shown, "On my way");
    }

    /** The popup that the next message in the background starts. */
    private static DialogMessageActivity popup() throws InterruptedException {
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
        return dialog;
    }

    /** Types the reply in the popup and sends it; it reaches Bob. */
    private static void reply(ChatParty bob, DialogMessageActivity dialog, String words) throws Exception {
        App.type(dialog, R.id.message_input_text_send_id, words);
        App.tap(dialog, R.id.dialog_message_button_send_id);
        assertEquals(words, bob.awaitContent().getString("m"));
    }
}
