/*
 * Walks sign-up by hand up to the review screen, then reuses SupportCallJobTest.answered for the
 * call. The real verification code is read from the console so that a code sure to differ can be
 * typed: "1111" if the real one is "0000", otherwise "0000". Five wrong tries follow, each
 * dismissing the error dialog. The main looper is then advanced 120 seconds, so timed work due by
 * then runs before the resend link is tapped and ReviewRequestFragment appears.
 */
package app.calling.core;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.SignUpActivity;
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

/**
 * A number held for review after too many wrong codes calls support from the review screen, before
 * it has an account: the back end gives the free support token and the line answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class ReviewSupportCallJobTest {

    @Test
    public void aNumberHeldForReviewCallsSupportBeforeItSignsUp() throws Exception {
        App.servers();
        // The country is set before launch because the phone field is given a national number
        // without a country code.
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
            // The idle gives the failed check time to show its dialog before its yes button is
            // tapped.
            App.idle(800);
            App.tapInDialog(R.id.custom_dialog_alert_button_yes_id);
        }
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        App.tap(activity, R.id.signup_resend_code_text_id);
        App.await(activity, ReviewRequestFragment.class);
        // A short idle lets the review screen settle before its call button is tapped.
        App.idle(500);

        App.tap(activity, R.id.signup_request_review_call_id);
        SupportCallJobTest.answered(CallScreens.started(CallingActivity.class));
    }
}
