package app.ui;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.enums.TranslateStatus;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static app.ui.ChatTranslateJobTest.bubble;
import static app.ui.ChatTranslateJobTest.translate;
import static app.ui.ChatTranslateJobTest.translation;
import static org.junit.Assert.assertEquals;

/**
 * A translation that no installed pair makes: the translator refuses it, and the chat shows the
 * message's translation as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTranslationRefusedJobTest {

    @Test
    public void untranslatablePairShownAsFailed() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550187", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0187");
        App.signUp("US", "2025550188", "Ann Lee");
        MessageActivity chat = bob.openChat("bonjour à tous");

        // Ann's phone speaks French, which no installed pair translates, nor knows the words of
        Locale.setDefault(Locale.FRENCH);
        try {
            translate(chat, "bonjour à tous", "Spanish");
        } finally {
            Locale.setDefault(Locale.US);
        }
        ChatParty.until("the translation refused", () -> bubble(chat, "bonjour à tous").getMessageObject().getTranslateObject().getStatus() == TranslateStatus.TRANSLATE_FAIL);
        // a failed translation shows as the code draws it: the message, and the placeholder where a translation goes
        assertEquals(chat.getString(io.miltec.vodi.R.string.message_translating_str), translation(chat, "bonjour à tous"));
    }
}
