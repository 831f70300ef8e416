/*
 * Signs in on a new install of an account that already blocked one user through the server, then
 * works the privacy settings' block list. The list must show the earlier block, add a second block
 * picked from the contacts, and drop the first after unblocking. Each change is checked both on
 * the server's contact blocks and on screen, by polling in App.idle rounds. The phone book is
 * filled and synced before the settings open, so the picker has contacts to offer.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.PhoneBook;
import app.contacts.Screens;
import backend.Account;
import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The block list of the privacy settings, on a new install of an account that blocked Bob from its
 * old phone: it shows Bob, blocks Cat picked from the contacts, and unblocks Bob.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BlockListJobTest {

    @Test
    public void theBlockListShowsBlocksAndUnblocks() throws Exception {
        Backend backend = App.servers();
        Party bob = Party.signUp("1", "2025550231", "Bob Ray");
        Party.signUp("1", "2025550232", "Cat Poe");
        Party ann = Party.signUp("1", "2025550230", "Ann Lee");
        // The block is made through the server before this install signs in, as if from the
        // account's earlier phone.
        Party.post(backend, "/contact/" + ann.id() + "/block-contact", "{\"BlockAcctIds\":[\"" + bob.chatUser() + "\"]}");
        // The phone book is installed before sign-in so the sync that follows finds both entries.
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0231");
        // The two numbers are written in different formats, and the sync awaited below must still
        // count both.
        book.add("Cat Poe", "202.555.0232");
        HomeActivity home = App.home(Screens.signIn("2025550230", null));
        // Waits for the console to report that both contacts synced before the menu is opened.
        Console.await("account " + ann.id() + " synced 2 contacts");

        App.menu(home, TopMenuMainMode.SETTINGS);
        TopMenuSlidingSettingsActivity settings = App.started(home, TopMenuSlidingSettingsActivity.class);
        tap(settings, R.id.settings_general_privacy_lay_id);
        tap(settings, R.id.setting_privacy_block_list_of_use_lay_id);
        // The earlier block shows even though this install never made it.
        assertTrue(Screens.await(settings, "Bob Ray"));

        Account annAccount = backend.accounts.get(ann.id());
        Account cat = backend.accounts.byPhone("12025550232");
        tap(settings, R.id.add_contact_block);
        assertTrue(Screens.await(settings, "Cat Poe"));
        View row = Screens.find(settings.getWindow().getDecorView(), "Cat Poe");
        // The matched view holds only the name, so the search climbs to the first ancestor that
        // takes clicks, which is the picker's row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The floating button submits the picked contact as a new block.
        tap(settings, R.id.main_floating_action_id);
        for (int i = 0; i < 100 && !backend.contacts.blocks(annAccount, cat); i++) {
            App.idle(50);
        }
        assertTrue(backend.contacts.blocks(annAccount, cat));
        assertTrue(Screens.await(settings, "Cat Poe"));
        assertTrue(Screens.await(settings, "Bob Ray"));

        row = Screens.find(settings.getWindow().getDecorView(), "Bob Ray");
        // Climbs from the name to the list row that holds the unblock button.
        while (row.findViewById(R.id.btn_unblock) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_unblock).performClick();
        App.idle(200);
        // The unblock confirm uses the same remove button id as the contact detail's block dialog.
        App.tapInDialog(R.id.contact_delete_avatar_remove_btn_id);
        for (int i = 0; i < 100 && backend.contacts.blocks(annAccount, backend.accounts.get(bob.id())); i++) {
            App.idle(50);
        }
        assertFalse(backend.contacts.blocks(annAccount, backend.accounts.get(bob.id())));
        // The server may drop the block before the list refreshes, so the screen gets its own
        // wait.
        for (int i = 0; i < 100 && Screens.shows(settings.getWindow().getDecorView(), "Bob Ray"); i++) {
            App.idle(50);
        }
        assertFalse(Screens.shows(settings.getWindow().getDecorView(), "Bob Ray"));
    }
}
