package app.calling.core;

import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;

import app.ui.ReviewRequestFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    @Test
    public void aNumberHeldForReviewCallsSupportBeforeItSignsUp() throws Exception {
        App.servers();
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment.getPhoneNumberEdit(App.await(activity, SignUpPhoneFragment.class)).getPhoneEditText().setText("2025550187");
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        String wrong = Console.await("verification code for \\+12025550187: (\\d+)").equals("0000") ? "1111" : "0000";
        for (int i = 0; i < 5; i++) {
            App.type(activity, R.id.edt_signup_verify_code_id, wrong);
            App.tap(activity, R.id.signup_button_continue_id);
            App.idle(800);
            App.tapInDialog(R.id.custom_dialog_alert_button_yes_id);
        }
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        App.tap(activity, R.id.signup_resend_code_text_id);
        App.await(activity, ReviewRequestFragment.class);
        App.idle(500);

        App.tap(activity, R.id.signup_request_review_call_id);
        answered(CallScreens.started(CallingActivity.class));
    }

    /** The support line answers: the call's timer runs; hanging up ends the call. */
    private static void answered(CallingActivity calling) throws InterruptedException {
        TextView state = calling.findViewById(R.id.calling_state_id);
        for (int i = 0; i < 100 && !state.getText().toString().matches("0:0[1-9]"); i++) {
            App.idle(50);
        }
        assertTrue(state.getText().toString(), state.getText().toString().matches("0:0[1-9]"));
        CallScreens.tap(((CallingActionView) calling.findViewById(R.id.calling_action_view_id)).declineBtn);
        assertTrue(calling.isFinishing());
    }
}
