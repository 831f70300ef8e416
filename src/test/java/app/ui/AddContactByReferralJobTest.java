package app.ui;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.PhoneBook;
import app.contacts.Screens;
import backend.Backend;

import static org.junit.Assert.assertTrue;

/** A new account signs up with a friend's referral code: the friend who owns it joins its phone book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddContactByReferralJobTest {

    @Test
    public void theReferralCodesOwnerBecomesAContact() throws Exception {
        App.servers();
        Party.signUp("1", "2025550221", "Bob Ray");
        PhoneBook book = PhoneBook.install();
        Screens.signIn("2025550220", Backend.get().accounts.byPhone("12025550221").info.mReferralCode);

        for (int i = 0; i < 200 && !book.has("Bob Ray"); i++) {
            App.idle(50);
        }
        assertTrue(book.has("Bob Ray"));
    }
}
