package app.calling.core;

import com.valretia.zippie.activities.CallLogActivity;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.CallingFailedActivity;
import com.valretia.zippie.activities.TopUpSteps;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.activities.VodiOutSteps;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.calling.ui.CallingActionView;

import app.ui.PremiumCallFragment;
import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The dial pad, from VodiOut's "call now" and its contact list's call button: a dialled number
 * gets its rate from the back end; an account's number is called free (the offer rings its phone),
 * another number as VodiOut (refused here, with no balance).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeMemoryChunk.class, PlayServicesPresent.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.google.android.gms.security"})
public class DialPadJobTest {

    @Test
    public void aDialledNumberIsCalledFreeOrAtItsVodiOutRate() throws Exception {
        Backend backend = App.servers();
        Party bob = Party.signUp("1", "2025550184", "Bob Stone");
        FarPhone bobsPhone = new FarPhone(backend.accounts.get(bob.id())).signIn();
        VodiOutProductActivity out = VodiOutSteps.openGroup(TopUpSteps.signUp("2025550183", "Out Caller", 0), "VodiOut credit");
        Rows.screen(out, PremiumCallFragment.class);
        App.tap(out, R.id.vodiout_call_now_id);
        App.idle(500);
        App.tap(out, R.id.floating_vodiout_call_btn);
        CallLogActivity pad = App.started(out, CallLogActivity.class);

        dial(pad, "12025550184");
        CallingActivity calling = CallScreens.started(CallingActivity.class);
        assertEquals(bob.chatUser(), ((FreeCallInfo) calling.currentCall.getCallInfo()).getRcsUserId());
        assertNotNull(bobsPhone.await("OFFER"));
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);

        pad.findViewById(R.id.keypad_clear_iv_id).performLongClick();
        dial(pad, "442071838750");
        CallingFailedActivity failed = CallScreens.started(CallingFailedActivity.class);
        assertEquals(CallFailReason.VODI_BALANCE_INVALID.name(), failed.getIntent().getStringExtra("key_calling_failedreason"));
        assertEquals("+442071838750", ((VodiBaseCallSession) failed.getIntent().getParcelableExtra("call_session")).getCallInfo().getPhoneNumber());
    }

    /** Types the number on the pad, waits for its rate (the pad asks two seconds after the last key) and taps call. */
    private static void dial(CallLogActivity pad, String number) throws InterruptedException {
        for (char digit : number.toCharArray()) {
            App.tap(pad, pad.getResources().getIdentifier("keypad_number_" + digit + "_id", "id", pad.getPackageName()));
        }
        App.idle(3000);
        CallScreens.tap(pad.findViewById(R.id.keypad_call_lay_id));
    }
}
