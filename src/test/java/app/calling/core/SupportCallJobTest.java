package app.calling.core;

import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * A support call from the side menu: the back end gives a free token for the support line, the
 * SIP engine rings and the line answers, the timer runs, and hanging up logs the call, uncharged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class SupportCallJobTest {

    @Test
    public void supportLineAnswersAndTheCallIsLoggedFree() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550175", "Ann Lee");
        App.menu(home, TopMenuMainMode.SUPPORT_SERVICE);
        TopMenuSlidingSupportActivity support = CallScreens.started(TopMenuSlidingSupportActivity.class);

        App.tap(support, R.id.support_contact_content_id);
        answered(CallScreens.started(CallingActivity.class));
        Console.await("call log \\d+ of " + SaveData.getInstance().getAccountId() + ": OUTGOING 12025550100, [1-9]\\d* s, charged 0");
    }

    /** The support line answers: the call's timer runs; hanging up ends the call. */
    static void answered(CallingActivity calling) throws InterruptedException {
        TextView state = calling.findViewById(R.id.calling_state_id);
        for (int i = 0; i < 100 && !state.getText().toString().matches("0:0[1-9]"); i++) {
            App.idle(50);
        }
        assertTrue(state.getText().toString(), state.getText().toString().matches("0:0[1-9]"));
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);
        assertTrue(calling.isFinishing());
    }
}
