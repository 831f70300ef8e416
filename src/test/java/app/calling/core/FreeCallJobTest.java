package app.calling.core;

import android.app.Activity;
import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A free video call from the contact screen to a Vodi contact: the app looks the callee's domain
 * up and shows the call screen calling; WebRTC's native code doesn't load here, so the call goes
 * no further than its media, and hanging up cancels it into the call log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class FreeCallJobTest {

    @Test
    public void videoCallFromTheContactScreenRunsUpToTheMediaAndIsCancelled() throws Exception {
        App.servers();
        Party bob = Party.signUp("1", "2025550171", "Bob Stone");
        HomeActivity home = App.signUp("US", "2025550172", "Ann Lee");
        CallScreens.installed();
        Activity bobScreen = CallScreens.contactScreen(home, CallScreens.contact(7, "Bob Stone", "+" + bob.phone(), bob.chatUser()));

        App.tap(bobScreen, R.id.contact_detail_video_call_lay_id);
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        Console.await("webrtc: the native WebRTC library doesn't load here");
        assertTrue(calling.currentCall.isVideoCall());
        assertEquals(calling.getString(R.string.calling_outgoing_state_connecting_str),
                ((TextView) calling.findViewById(R.id.calling_state_id)).getText().toString());
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);
        assertTrue(calling.isFinishing());
        Console.await("call log \\d+ of " + SaveData.getInstance().getAccountId() + ": OUT_CANCEL \\+" + bob.phone());
    }
}
