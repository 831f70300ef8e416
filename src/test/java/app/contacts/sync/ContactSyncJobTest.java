package app.contacts.sync;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static app.contacts.Screens.await;
import static app.contacts.Screens.shows;
import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first sync after sign-up finds who in the phone book has an account, by national numbers too; the contact tabs show both kinds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactSyncJobTest {

    @Test
    public void syncFindsWhoHasAnAccountAndBothTabsShowThem() throws Exception {
        HomeActivity home = app.contacts.Screens.signedUpWithBook("2025550160", "3055550142", "(305) 555-0142", "305.555.0188");
        assertTrue(app.contacts.Screens.awaitContactWithAccount("13055550142"));
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_right_tab_id);
        assertTrue(await(home, "Bob Ray"));
        assertFalse(shows(home.getWindow().getDecorView(), "Cat Poe"));
        tap(home, R.id.common_left_tab_id);
        assertTrue(await(home, "Cat Poe"));
    }
}
