/*
 * Blocks a contact from its detail screen and then unblocks it, checking each step from the
 * blocked side. The helper chatIdThatBobFinds makes the blocked account's own contact sync request
 * for the blocker's number and reads the chat id in the reply. That id must be the blocker's chat
 * user before the block, empty while it holds, and the blocker's again after the unblock. The
 * helper confirm taps the detail's block button and confirms in the dialog; the same button serves
 * both block and unblock, so the order of the two calls decides which one happens.
 */
package app.ui;

import android.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.Screens;
import app.ui.dialog.DeleteAvatarDialog;
import backend.Account;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;

/**
 * Blocking a contact from its detail, and unblocking: the blocked side's own contact sync no
 * longer finds the blocker's account, and finds it again after the unblock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BlockContactJobTest {

    @Test
    public void aBlockedContactNoLongerFindsTheBlockerUntilUnblocked() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550185", "2025550186");
        Backend backend = Backend.get();
        Account ann = backend.accounts.byPhone("12025550185");
        Account bob = backend.accounts.byPhone("12025550186");
        tap(home, R.id.home_tab_contacts_id);
        tap(home, R.id.common_right_tab_id);
        ContactActivity detail = Screens.open(home, "Bob Ray", ContactActivity.class);
        // Before any block, the sync finds the blocker's chat user.
        assertEquals(ann.chatUser(), chatIdThatBobFinds(backend, bob));

        confirm(detail);
        for (int i = 0; i < 100 && !backend.contacts.blocks(ann, bob); i++) {
            App.idle(50);
        }
        // While the block holds, the reply carries an empty chat id for the blocker's number.
        assertEquals("", chatIdThatBobFinds(backend, bob));

        // Lets the first confirmation's work settle before the same button is tapped again.
        App.idle(300);
        confirm(detail);
        for (int i = 0; i < 100 && backend.contacts.blocks(ann, bob); i++) {
            App.idle(50);
        }
        assertEquals(ann.chatUser(), chatIdThatBobFinds(backend, bob));
    }

    /** Taps block (or unblock) and confirms in the dialog. */
    private static void confirm(ContactActivity detail) throws InterruptedException {
        tap(detail, R.id.contact_detail_block_button_id);
        // Gives the dialog fragment time to be added before the fragments are searched.
        App.idle(200);
        // Any DeleteAvatarDialog found gets its remove button clicked; with none present nothing
        // is clicked, and the caller's wait loop runs out.
        for (Fragment fragment : detail.getFragmentManager().getFragments()) {
            if (fragment instanceof DeleteAvatarDialog) {
                View remove = ((DeleteAvatarDialog) fragment).getDialog().findViewById(R.id.contact_delete_avatar_remove_btn_id);
                remove.performClick();
            }
        }
    }

    /** Bob's phone syncs a contact with Ann's number, as his app does; the chat id that his answer names. */
    private static String chatIdThatBobFinds(Backend backend, Account bob) throws Exception {
        // A PUT with one contact holding the blocker's number, in the same JSON shape the sync
        // sends.
        JsonObject reply = Party.send(backend, new Request.Builder().url(backend.url("/contact/" + bob.id))
                .put(RequestBody.create(MediaType.parse("application/json"), "{\"Contacts\":[{\"ContactId\":\"1\",\"Phones\":[\"+12025550185\"]}]}")).build());
        // Reads ContactResponse.Contacts[0].Phones[0].RCSUserId; any of these members being absent
        // makes the call throw.
        return reply.getAsJsonObject("ContactResponse").getAsJsonArray("Contacts").get(0).getAsJsonObject()
                .getAsJsonArray("Phones").get(0).getAsJsonObject().get("RCSUserId").getAsString();
    }
}
