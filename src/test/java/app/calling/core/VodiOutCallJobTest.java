/*
 * Prepares the account on the back end before the app knows it. Party.signUp creates it, its
 * premium balance is set directly on the back end's record, and CallScreens.signIn signs in as a
 * new install would. The first call goes through the SIP engine to the contact's international
 * number. The second, made with the balance at zero, ends on CallingFailedActivity. Both outcomes
 * are checked in the app and in the back end's console lines.
 */
package app.calling.core;

import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.CallingFailedActivity;
import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.impl.client.linphone.LinphoneManager;
import com.valretia.zippie.calling.ui.CallingActionView;

import app.contacts.PhoneBook;
import app.contacts.Screens;
import app.request.CallingManager;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * VodiOut: an account whose VodiOut balance covers a minute to the UK signs in on a new install,
 * calls a phone-book contact from the contact screen's rate row, talks (timer, mute, speaker,
 * keypad) for 40 seconds, still connected, and hangs up; the back end charges the minute, and
 * refuses the next call for want of balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class VodiOutCallJobTest {

    @Test
    public void callsWhileTheBalanceCoversAMinuteThenIsRefused() throws Exception {
        Backend backend = App.servers();
        Party ann = Party.signUp("1", "2025550176", "Ann Lee");
        // 0.05 is exactly what the first call is charged, so afterwards the balance is zero.
        backend.accounts.get(ann.id()).info.mPremiumCallBalance = new BigDecimal("0.05");
        PhoneBook.install().add("Tom Hill", "+44 20 7183 8750");
        HomeActivity home = CallScreens.signIn("US", "2025550176");
        Console.await("account \\d+ synced 1 contacts");
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        ContactActivity tom = Screens.open(home, "Tom Hill", ContactActivity.class);

        // The call starts from the row showing the number as saved, with country code and spaces.
        CallScreens.tapText(tom, "+44 20 7183 8750");
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        TextView state = calling.findViewById(R.id.calling_state_id);
        // The state text turns into a minutes:seconds timer once the call connects. The loop waits
        // up to 100 × 50 ms for that form.
        for (int i = 0; i < 100 && !state.getText().toString().matches("\\d+:\\d\\d"); i++) {
            App.idle(50);
        }
        assertTrue(state.getText().toString(), state.getText().toString().matches("\\d+:\\d\\d"));
        CallingActionView actions = calling.findViewById(R.id.calling_action_view_id);
        CallScreens.tap(actions.micBtn);
        // Muting is checked on the Linphone core itself.
        assertFalse(LinphoneManager.getLc().micEnabled());
        CallScreens.tap(actions.speakerBtn);
        // Speaker is asserted on after one tap, so this call starts with it off.
        assertTrue(CallingManager.getInstance().isSpeakerEnabled());
        CallScreens.tap(actions.keypadBtn);
        App.tap(calling, R.id.calling_keypad_number_1_id);
        assertEquals("1", ((TextView) calling.findViewById(R.id.calling_keypad_phone_number_tv_id)).getText().toString());
        // After these 40 seconds the screen must still be open, so the call was not dropped while
        // talking.
        CallScreens.talked(calling, 40, 60000);
        assertFalse(calling.isFinishing());
        CallScreens.tap(actions.declineBtn);
        assertTrue(calling.isFinishing());
        // The duration pattern accepts 40 to 59 s: past the 40 talked seconds and short of a
        // second minute, charged once at 0.05.
        Console.await("call log \\d+ of " + ann.id() + ": OUTGOING 442071838750, [4-5]\\d s, charged 0.05");
        // signum checks for zero whatever the scale, so 0.00 passes as well as 0.
        assertEquals(0, backend.accounts.get(ann.id()).info.mPremiumCallBalance.signum());

        CallScreens.tapText(tom, "+44 20 7183 8750");
        CallingFailedActivity failed = CallScreens.started(CallingFailedActivity.class);
        // The failure reason travels to the failed screen as an intent extra holding the enum's
        // name.
        assertEquals(CallFailReason.VODI_SERVER_ERROR.name(), failed.getIntent().getStringExtra("key_calling_failedreason"));
        Console.await("VodiOut call of " + ann.id() + " to \\+442071838750 refused: balance 0.00");
    }
}
