package app.calling.core;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.utils.SaveData;

import app.contacts.Screens;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A free voice call, then a free video call, from the contact screen to a phone-book contact saved
 * without the country code, whose phone is signed in to the back end's signalling: the app looks
 * the callee's domain up and sends its offer, the far phone rings and answers with its SDP, the
 * peer connection connects and the call screen, which shows the contact's name, runs its timer; the
 * caller hangs up (the far phone hears BYE) and the call log holds the call to the contact's
 * international number with its duration; the call tab's row names the contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class FreeCallJobTest {

    @Test
    public void voiceAndVideoCallsFromTheContactScreenRingAreAnsweredAndLoggedWithTheirDuration() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550172", "2025550432", "202.555.0432", "+1 202-555-0199");
        FarPhone bob = new FarPhone(App.servers().accounts.byPhone("12025550432")).signIn();
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        ContactActivity contact = Screens.open(home, "Bob Ray", ContactActivity.class);

        String voiceLog = call(contact, R.id.contact_detail_voice_call_lay_id, bob, false, null);
        call(contact, R.id.contact_detail_video_call_lay_id, bob, true, voiceLog);
        App.tap(home, R.id.home_tab_call_id);
        assertTrue(Screens.await(home, "Bob Ray"));
    }

    /** Calls Bob, who answers; talks two seconds and hangs up; gives the id of the call's log, which comes after the one given. */
    private static String call(ContactActivity contact, int button, FarPhone bob, boolean video, String previousLog) throws InterruptedException {
        App.tap(contact, button);
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        assertTrue(Screens.await(calling, "Bob Ray"));
        assertEquals(video, calling.currentCall.isVideoCall());
        JsonObject offer = bob.await("OFFER");
        assertEquals(video, offer.getAsJsonObject("payload").get("isVideo").getAsBoolean());
        assertTrue(offer.getAsJsonObject("payload").get("sdp").getAsString().contains("m=audio"));
        bob.answer(offer, video);
        CallScreens.talked(calling, 2, 15000);
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);
        assertTrue(calling.isFinishing());
        assertEquals(offer.get("callId"), bob.await("BYE").get("callId"));
        String log = previousLog;
        for (int i = 0; i < 100 && Objects.equals(log, previousLog); i++) {
            log = Console.await("call log (\\d+) of " + SaveData.getInstance().getAccountId() + ": OUTGOING 12025550432, [1-9]\\d* s");
            App.idle(50);
        }
        assertNotEquals(previousLog, log);
        return log;
    }
}
