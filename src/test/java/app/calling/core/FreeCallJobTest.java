package app.calling.core;

import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.utils.SaveData;

import app.contacts.Screens;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A free video call from the contact screen to a phone-book contact with an account: the app looks the callee's domain
 * up and shows the call screen calling; WebRTC's native code doesn't load here, so the call goes
 * no further than its media, and hanging up cancels it into the call log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class FreeCallJobTest {

    @Test
    public void videoCallFromTheContactScreenRunsUpToTheMediaAndIsCancelled() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550172", "2025550171");
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        ContactActivity bob = Screens.open(home, "Bob Ray", ContactActivity.class);

        App.tap(bob, R.id.contact_detail_video_call_lay_id);
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        Console.await("webrtc: the native WebRTC library doesn't load here");
        assertTrue(calling.currentCall.isVideoCall());
        assertEquals(calling.getString(R.string.calling_outgoing_state_connecting_str),
                ((TextView) calling.findViewById(R.id.calling_state_id)).getText().toString());
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);
        assertTrue(calling.isFinishing());
        Console.await("call log \\d+ of " + SaveData.getInstance().getAccountId() + ": OUT_CANCEL 12025550171");
    }
}
