/*
 * Signs up an account whose phone book also holds a second registered number. It opens the
 * contacts tab and its right-hand tab, taps the chat icon in Bob Ray's row, and checks that the
 * chat opened is with the backend account for that second number.
 */
package app.ui;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.Screens;
import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;

/** A Vodi contact's chat button on the contacts tab opens the chat with that contact. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactChatJobTest {

    @Test
    public void theRowsChatButtonOpensTheChat() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550254", "2025550255");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_right_tab_id);
        Screens.tapInRow(home, "Bob Ray", R.id.contact_rowlist_sms_iv_id);
        // The backend keys accounts by the ten digits prefixed with country code 1.
        assertEquals(Backend.get().accounts.byPhone("12025550255").chatUser(), Screens.chatOpened(home));
    }
}
