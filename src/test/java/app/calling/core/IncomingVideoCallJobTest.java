/*
 * Drives one incoming video call over the back end's live signalling. Bob's FarPhone signs in with
 * an account made by Party.signUp. The app then signs up as Ann, and the test waits for the
 * console to report her signalling sign-in before Bob offers, so the offer has a signed-in callee.
 * IncomingCallJobTest.ring, with video true, sends the OFFER and checks that the screen reads as
 * an incoming video call. Each later step taps a CallingActionView button and checks the call
 * object, CallingManager or Bob's packet queue.
 */
package app.calling.core;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.utils.SaveData;

import app.request.CallingManager;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A free video call comes in while the app is at home: the person picks it up with video (the
 * caller gets a video answer), switches the speaker (not the camera), turns the camera off, and
 * hangs up (the caller hears BYE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class IncomingVideoCallJobTest {

    @Test
    public void aVideoCallIsPickedUpWithVideoAndItsSpeakerAndCameraAreSwitched() throws Exception {
        Backend backend = App.servers();
        FarPhone bob = new FarPhone(backend.accounts.get(Party.signUp("1", "2025550188", "Bob Stone").id())).signIn();
        App.signUp("US", "2025550189", "Ann Lee");
        String ann = SaveData.getInstance().getRCSUserId();
        Console.await("signalling: " + ann + " signed in");

        CallingActivity calling = IncomingCallJobTest.ring(bob, ann, "video-1", true);
        CallingActionView actions = calling.findViewById(R.id.calling_action_view_id);
        CallScreens.tap(actions.acceptVideoBtn);
        // isVideoLocal is true right after accepting with video, so the local camera starts on.
        assertTrue(calling.currentCall.isVideoLocal());
        assertTrue(bob.await("ANSWER").getAsJsonObject("payload").get("isVideo").getAsBoolean());

        // The speaker state is read first rather than assumed, so the check holds whichever way it
        // starts: the tap must flip it.
        boolean speaker = CallingManager.getInstance().isSpeakerEnabled();
        CallScreens.tap(actions.speakerBtn);
        assertEquals(!speaker, CallingManager.getInstance().isSpeakerEnabled());
        // Checked again after the speaker tap to show that the speaker button leaves the camera
        // alone.
        assertTrue(calling.currentCall.isVideoLocal());
        CallScreens.tap(actions.cameraBtn);
        assertFalse(calling.currentCall.isVideoLocal());
        CallScreens.tap(actions.declineBtn);
        // The BYE carries the callId the offer used.
        assertEquals("video-1", bob.await("BYE").get("callId").getAsString());
    }
}
