package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.Screens;
import backend.Account;
import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting a contact who has no account, from the all-contacts tab: the server's invite text goes to the SMS app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteContactJobTest {

    @Test
    public void anInviteBySmsCarriesTheReferralCode() throws Exception {
        Screens.installSmsApp();
        HomeActivity home = Screens.signedUpWithBook("2025550190", "2025550191", "+1 202-555-0191", "718 555 0153");
        Account ann = Backend.get().accounts.byPhone("12025550190");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_left_tab_id);
        Screens.tapInRow(home, "Cat Poe", R.id.allcontact_rowlist_invite_btn_id);
        Console.await("account " + ann.id + " INVITE 17185550153; with " + ann.info.mReferralCode);
        App.idle(300);

        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("smsto:+17185550153", text.getDataString());
        assertTrue(text.getStringExtra("sms_body").contains(ann.info.mReferralCode));
    }
}
