package app.calling.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Free calls that come in while the app is at home, from a second phone on the back end's
 * signalling: the app signs its signalling in after sign-up, rings, and the person declines the
 * first call (the caller hears REJECT), picks the second up (the caller gets its answer, the call
 * connects and its timer runs) and hangs up (the caller hears BYE), and misses the third, which
 * the caller cancels (a missed-call notice); all go to the call log, the talked one with its
 * duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class IncomingCallJobTest {

    @Test
    public void incomingCallsRingAndAreDeclinedOrPickedUpAndEnded() throws Exception {
        Backend backend = App.servers();
        FarPhone bob = new FarPhone(backend.accounts.get(Party.signUp("1", "2025550173", "Bob Stone").id())).signIn();
        App.signUp("US", "2025550174", "Ann Lee");
        String ann = SaveData.getInstance().getRCSUserId();
        Console.await("signalling: " + ann + " signed in");

        CallingActionView actions = ring(bob, ann, "call-1");
        CallScreens.tap(actions.declineBtn);
        assertEquals("call-1", bob.await("REJECT").get("callId").getAsString());

        CallingActivity calling = ring(bob, ann, "call-2", false);
        actions = calling.findViewById(R.id.calling_action_view_id);
        CallScreens.tap(actions.acceptVoiceBtn);
        assertTrue(bob.await("ANSWER").getAsJsonObject("payload").get("sdp").getAsString().contains("m=audio"));
        CallScreens.talked(calling, 2, 15000);
        CallScreens.tap(actions.declineBtn);
        assertEquals("call-2", bob.await("BYE").get("callId").getAsString());
        Console.await("call log \\d+ of " + SaveData.getInstance().getAccountId() + ": INCOMING " + bob.account.phone() + ", [1-9]\\d* s");

        ring(bob, ann, "call-3");
        bob.send("CANCEL", ann + "@127.0.0.1", "call-3", null, true);
        Console.await("call log \\d+ of " + SaveData.getInstance().getAccountId() + ": IN_MISSED " + bob.account.phone());
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notices).getNotification(2) == null; i++) {
            App.idle(50);
        }
        Notification missed = shadowOf(notices).getNotification(2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_missed_call_str), shadowOf(missed).getContentText());
    }

    /** Bob's phone offers a voice call; the app's call screen rings. */
    private static CallingActionView ring(FarPhone bob, String ann, String callId) throws InterruptedException {
        return ring(bob, ann, callId, false).findViewById(R.id.calling_action_view_id);
    }

    /** Bob's phone offers a voice or video call; the app's call screen rings, saying which. */
    static CallingActivity ring(FarPhone bob, String ann, String callId, boolean video) throws InterruptedException {
        JsonObject offer = new JsonObject();
        offer.addProperty("sdp", FarPhone.sdp(video));
        offer.addProperty("isVideo", video);
        offer.addProperty("phone", "+" + bob.account.phone());
        bob.send("OFFER", ann + "@127.0.0.1", callId, offer, true);
        bob.await("RING");
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        assertEquals(calling.getString(video ? R.string.calling_status_incoming_video_call_str : R.string.calling_status_incoming_voice_call_str),
                ((TextView) calling.findViewById(R.id.calling_state_id)).getText().toString());
        return calling;
    }
}
