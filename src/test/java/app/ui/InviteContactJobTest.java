/*
 * Checks inviting contacts without accounts from the all-contacts tab. Servers start, an SMS
 * handler is installed, and a book with three entries is synced for a new account, one entry
 * already having an account. Tapping invite on a local-format number logs an invite with the
 * referral code, and a chooser wraps an SMS intent. Tapping invite on a too-short number brings up
 * an alert with the server's refusal text.
 */
package app.ui;

import android.content.Intent;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;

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
import app.ui.dialog.CustomAlertDialog;
import backend.Account;
import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inviting a contact who has no account, from the all-contacts tab: the server's invite text goes
 * to the SMS app; a number that the server refuses shows its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteContactJobTest {

    @Test
    public void anInviteBySmsCarriesTheReferralCode() throws Exception {
        Screens.installSmsApp();
        App.servers();
        Party.signUp("1", "2025550191", "Bob Ray");
        Screens.book = PhoneBook.install();
        Screens.book.add("Bob Ray", "+1 202-555-0191");
        Screens.book.add("Cat Poe", "718 555 0153");
        Screens.book.add("Dan Cole", "555");
        HomeActivity home = App.signUp("US", "2025550190", "Ann Lee");
        // Waiting for the sync of all three entries keeps the invite taps from running before the
        // contacts list is filled.
        Console.await("account \\d+ synced 3 contacts");
        Account ann = Backend.get().accounts.byPhone("12025550190");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_left_tab_id);
        Screens.tapInRow(home, "Cat Poe", R.id.allcontact_rowlist_invite_btn_id);
        // The logged number shows the normalising: the ten-digit entry typed with spaces gains the
        // leading country code 1, becoming an eleven-digit number.
        Console.await("account " + ann.id + " INVITE 17185550153; with " + ann.info.mReferralCode);
        App.idle(300);

        // The SMS goes through a chooser, so the actual send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("smsto:+17185550153", text.getDataString());
        assertTrue(text.getStringExtra("sms_body").contains(ann.info.mReferralCode));

        Screens.tapInRow(home, "Dan Cole", R.id.allcontact_rowlist_invite_btn_id);
        // The three-digit entry yields no chooser; the server's refusal text is read from the
        // alert dialog instead.
        CustomAlertDialog refused = Reach.dialog(home, CustomAlertDialog.class);
        assertEquals("The number is not valid", ((TextView) refused.getView().findViewById(R.id.custom_dialog_alert_content_id)).getText().toString());
    }
}
