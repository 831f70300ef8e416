/*
 * Places two free calls from a contact's row on the contacts tab, one from the voice button and
 * one from the video button. For each, it checks on the call screen whose account is called and
 * whether video is on, checks that the offer reaching the far phone carries the same video flag,
 * and declines before the next call. The call helper climbs from the contact's name to the nearest
 * ancestor that holds the button, taps it, and waits for the call screen.
 */
package app.calling.core;

import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.ui.CallingActionView;

import app.contacts.Screens;
import io.miltec.vodi.App;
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
 * Free calls from a row of the Vodi contacts: its call button calls the contact's account by voice,
 * its video button by video; each offer rings the contact's phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class ContactRowCallJobTest {

    @Test
    public void aContactRowCallsItsAccountByVoiceOrVideo() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550191", "2025550190");
        // Signs in the contact's account on a simulated phone, so offers sent to it can be
        // awaited.
        FarPhone bobsPhone = new FarPhone(Backend.get().accounts.byPhone("12025550190")).signIn();
        String bob = bobsPhone.account.chatUser();
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_left_tab_id);
        // The row must show before the call helper can find it by its text.
        assertTrue(Screens.await(home, "Bob Ray"));

        CallingActivity calling = call(home, R.id.contact_rowlist_call_iv_id);
        assertEquals(bob, ((FreeCallInfo) calling.currentCall.getCallInfo()).getRcsUserId());
        assertFalse(calling.currentCall.isVideoCall());
        // Waits for the offer to reach the contact's phone; its payload must have isVideo false
        // for the voice button.
        assertFalse(bobsPhone.await("OFFER").getAsJsonObject("payload").get("isVideo").getAsBoolean());
        // Ends this call so the second one can start a fresh call screen.
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);

        calling = call(home, R.id.contact_rowlist_call_video_iv_id);
        assertEquals(bob, ((FreeCallInfo) calling.currentCall.getCallInfo()).getRcsUserId());
        assertTrue(calling.currentCall.isVideoCall());
        // The video button's offer must have isVideo set to true.
        assertTrue(bobsPhone.await("OFFER").getAsJsonObject("payload").get("isVideo").getAsBoolean());
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);
    }

    /** Taps the button of Bob's row; the call screen that comes up. */
    private static CallingActivity call(HomeActivity home, int button) throws InterruptedException {
        View row = Screens.find(home.getWindow().getDecorView(), "Bob Ray");
        // Climbs one parent at a time until an ancestor contains the button; the text view alone
        // does not hold it.
        while (row.findViewById(button) == null) {
            row = (ViewGroup) row.getParent();
        }
        // CallScreens.tap clears any screens already started, so started finds only the one this
        // tap opens.
        CallScreens.tap(row.findViewById(button));
        return CallScreens.started(CallingActivity.class);
    }
}
