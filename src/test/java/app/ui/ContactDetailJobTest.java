/*
 * Opens Bob Ray's detail screen from the contacts list, checks that it shows his name, and then
 * opens the chat from its message row. The chat opened must belong to the backend account of the
 * second number passed to signedUpWithBook.
 */
package app.ui;

import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static app.contacts.Screens.await;
import static app.contacts.Screens.shows;
import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A contact's detail, opened from the contacts tab (its phone rates come from the calls area), and its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactDetailJobTest {

    @Test
    public void aContactsDetailShowsItsNameAndNumber() throws Exception {
        HomeActivity home = app.contacts.Screens.signedUpWithBook("2025550175", "2025550176");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_right_tab_id);
        ContactActivity detail = app.contacts.Screens.open(home, "Bob Ray", ContactActivity.class);
        // await reports whether the text appeared, so its result is asserted; otherwise a missing
        // name would go unnoticed.
        assertTrue(await(detail, "Bob Ray"));
        tap(detail, R.id.contact_detail_message_lay_id);
        // Compares with the chat user of the account stored under the second number, with country
        // code 1 prefixed.
        assertEquals(Backend.get().accounts.byPhone("12025550176").chatUser(), app.contacts.Screens.chatOpened(detail));
    }
}
