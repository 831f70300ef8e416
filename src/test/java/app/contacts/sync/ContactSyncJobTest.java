package app.contacts.sync;

import android.content.Intent;

import com.valretia.zippie.activities.HomeActivity;

import app.contacts.PhoneBook;
import app.contacts.Screens;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static app.contacts.Screens.await;
import static app.contacts.Screens.shows;
import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first sync after sign-up finds who in a UK phone book has an account, by national numbers
 * read in the account's country (also those that the platform's formatter refuses); the contact
 * tabs show both kinds, and the other one's invite goes to his international number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactSyncJobTest {

    @Test
    public void syncFindsWhoHasAnAccountAndBothTabsShowThem() throws Exception {
        App.servers();
        Party.signUp("44", "7700900456", "Bob Ray");
        Screens.book = PhoneBook.install();
        Screens.book.add("Bob Ray", "07700 900456");
        Screens.book.add("Cat Poe", "07700 900457");
        Screens.installSmsApp();
        HomeActivity home = App.signUp("GB", "7700900455", "Ann Lee");
        Console.await("account \\d+ synced 2 contacts");
        assertTrue(Screens.awaitContactWithAccount("447700900456"));
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_right_tab_id);
        assertTrue(await(home, "Bob Ray"));
        assertFalse(shows(home.getWindow().getDecorView(), "Cat Poe"));
        tap(home, R.id.common_left_tab_id);
        assertTrue(await(home, "Cat Poe"));
        Screens.tapInRow(home, "Cat Poe", R.id.allcontact_rowlist_invite_btn_id);
        Console.await("account \\d+ INVITE 447700900457;");
        App.idle(300);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("smsto:+447700900457", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }
}
