/*
 * Adds contacts from the drawer's add-a-friend screen in three ways and checks the outcome of
 * each. A national number typed on the phone tab must bring its owner into the phone book; a
 * referral code fed to the QR tab's scanner callback must do the same for its owner. A number with
 * no account raises a confirm dialog, and agreeing must start a chooser whose wrapped intent is
 * addressed to that number. Each step polls in short idle rounds rather than waiting a fixed time.
 */
package app.ui;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingAddContactActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.contacts.Screens;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a friend from the drawer: by phone number, and by the QR code of the friend's account; inviting a number without one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddContactJobTest {

    @Test
    public void aFriendIsAddedByPhoneAndByQrCode() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550180", "2025550181");
        Party.signUp("1", "4155550121", "Dan Fox");
        Party eve = Party.signUp("1", "2025550183", "Eve Ng");
        // the drawer's row, as the menu's adapter hands it on
        home.onItemMenuClick(TopMenuMainMode.ADD_A_FRIEND);
        // The activity is built from the intent that home started, so it gets the same extras as a
        // real launch.
        TopMenuSlidingAddContactActivity add = Robolectric.buildActivity(TopMenuSlidingAddContactActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        App.idle(300);

        // a national number, read in the account's country
        App.type(add, R.id.add_contact_input_id, "(415) 555-0121");
        tap(add, R.id.add_contact_add_btn_id);
        // Polls at most 100 rounds of App.idle(50) and stops as soon as the contact shows; the
        // assertion below then fails if it never did.
        for (int i = 0; i < 100 && !Screens.book.has("Dan Fox"); i++) {
            App.idle(50);
        }
        assertTrue(Screens.book.has("Dan Fox"));

        // The right tab holds the QR scanner that the cast below expects to find as the fragment's
        // phone helper.
        tap(add, R.id.common_right_tab_id);
        App.idle(300);
        // No camera runs, so a decoded QR result carrying the friend's referral code is handed
        // straight to the scanner's callback.
        new QrScannerBarcodeCallback((QrScannerFragment) AddContactFragment.getPhoneHelper((AddContactFragment) add.getFragmentManager().findFragmentByTag("AddContactFragment")))
                .barcodeResult(new BarcodeResult(new Result(eve.account.get("ReferralCode").getAsString(), null, null, BarcodeFormat.QR_CODE), null));
        for (int i = 0; i < 100 && !Screens.book.has("Eve Ng"); i++) {
            App.idle(50);
        }
        assertTrue(Screens.book.has("Eve Ng"));

        // a number without an account: the person agrees to invite it by SMS
        Screens.installSmsApp();
        tap(add, R.id.common_left_tab_id);
        App.type(add, R.id.add_contact_input_id, "+1 202-555-0189");
        tap(add, R.id.add_contact_add_btn_id);
        // Both null checks are needed: at first there may be no dialog at all, or a dialog without
        // the confirm button.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_button_yes_id) == null); i++) {
            App.idle(50);
        }
        App.tapInDialog(R.id.custom_dialog_confirm_button_yes_id);
        Intent chooser = null;
        // The assignment inside the condition keeps the first started intent, which is the chooser
        // checked below.
        for (int i = 0; i < 100 && (chooser = shadowOf(add).getNextStartedActivity()) == null; i++) {
            App.idle(50);
        }
        // The chooser carries the SMS intent in EXTRA_INTENT; its data must end with the number's
        // digits, country code included.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().endsWith(":12025550189"));
    }
}
