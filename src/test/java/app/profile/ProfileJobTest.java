/*
 * Runs one user journey against the in-process servers: sign up, open the settings from the home
 * menu, rename the account, then tap the privacy status switch. The assertions read the
 * server-side account record rather than the screen. Each tap is followed by App.idle so the
 * screen's requests and transitions can finish before the next step.
 */
package app.profile;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account's profile edited from the settings, and its online status hidden from others. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void nameIsEditedAndOnlineStatusHidden() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550144", "Ann Lee");
        // The stored phone is country code 1 followed by the number given to signUp, so this is
        // the record the sign-up just created.
        Account account = backend.accounts.byPhone("12025550144");

        App.menu(home, TopMenuMainMode.SETTINGS);
        TopMenuSlidingSettingsActivity settings = App.started(home, TopMenuSlidingSettingsActivity.class);
        App.tap(settings, R.id.settings_general_account_lay_id);
        App.idle(500);
        App.tap(settings, R.id.common_topmenu_header_right_edit_id);
        App.idle(500);
        App.type(settings, R.id.topmenu_sliding_edit_name_account_id, "Ann Lee-Park");
        App.tap(settings, R.id.common_topmenu_header_right_done_id);
        App.idle(1500);
        // The new name is read from the server's account record after the done tap and a 1500 ms
        // idle, not from the edit field.
        assertEquals("Ann Lee-Park", account.info.mDisplayName);

        settings.onBackPressed();
        App.idle(300);
        settings.onBackPressed();
        App.idle(300);
        App.tap(settings, R.id.settings_general_privacy_lay_id);
        App.idle(500);
        App.tap(settings, R.id.setting_privacy_status_switch_lay_id);
        App.idle(1000);
        // A single tap on the status switch, followed by a 1000 ms idle, must leave the server
        // record's presence flag true.
        assertTrue(account.info.mPrivacyObject.mChatPresence);
    }
}
