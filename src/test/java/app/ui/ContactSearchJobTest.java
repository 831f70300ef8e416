/*
 * Types a lowercase fragment into the contacts search field. It checks that the matching contact
 * appears and that another entry of the same phone book is filtered out, so the lowercase "cat"
 * must find "Cat Poe".
 */
package app.ui;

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

import static io.miltec.vodi.App.type;

/** Searching the contacts tab by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactSearchJobTest {

    @Test
    public void searchFindsTheContactByName() throws Exception {
        HomeActivity home = app.contacts.Screens.signedUpWithBook("2025550170", "2025550171");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_header_search_data_lay_id);
        type(home, R.id.contactlist_search_et_id, "cat");
        assertTrue(await(home, "Cat Poe"));
        // Checked only after Cat Poe has appeared, so the filter has already been applied when Bob
        // Ray's absence is tested.
        assertFalse(shows(home.getWindow().getDecorView(), "Bob Ray"));
    }
}
