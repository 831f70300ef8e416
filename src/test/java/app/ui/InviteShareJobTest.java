/*
 * Checks the invite tab's share button. After sign-up, the account's referral code is read from
 * the backend. The button then starts a chooser whose wrapped ACTION_SEND intent must have that
 * code in its text.
 */
package app.ui;

import android.content.Intent;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static io.miltec.vodi.App.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite tab's share button hands the account's referral code to any app that shares text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteShareJobTest {

    @Test
    public void theShareCarriesTheReferralCode() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550215", "Ann Lee");
        // The code is taken from the backend's account record, so the check does not rely on what
        // the tab displays.
        String code = Backend.get().accounts.byPhone("12025550215").info.mReferralCode;
        tap(home, R.id.home_tab_invite_id);
        App.idle(300);
        tap(home, R.id.invite_friends_app_button_id);

        // The share is launched through a chooser, so the send intent is unwrapped from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }
}
