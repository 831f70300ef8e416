/*
 * Drives sign-up through the welcome, phone and verify-code screens against the servers that
 * App.servers() starts, then enters a wrong code five times and expects a review screen instead of
 * a new code. The real code is read from the console output only so that a different one can be
 * typed. Each wrong entry must raise the error dialog, which is closed before the next try. After
 * the main looper's clock moves on, tapping resend must lead to ReviewRequestFragment, whose text
 * offers a support call.
 */
package app.signup;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * A number that got too many wrong codes today gets no new one: sign-up shows the review screen,
 * which offers a call to support.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpReviewJobTest {

    @Test
    public void tooManyWrongCodesHoldTheNumberForReview() throws Exception {
        App.servers();
        // The country is set before launch so that the ten-digit national number typed later is
        // read in it, and the console line awaited afterwards names the number with its +1 prefix.
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment phone = App.await(activity, SignUpPhoneFragment.class);
        SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText().setText("2025550166");
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        String code = Console.await("verification code for \\+12025550166: (\\d+)");
        // This always picks a code that differs from the real one: a real code of "0000" gives
        // "1111", and any other gives "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        for (int i = 0; i < 5; i++) {
            App.type(activity, R.id.edt_signup_verify_code_id, wrong);
            App.tap(activity, R.id.signup_button_continue_id);
            App.idle(800);
            assertTrue(App.dialog().contains("The verification code is not correct"));
            // Closing the dialog here means the next round's check sees the dialog raised by that
            // round's entry.
            App.tapInDialog(R.id.custom_dialog_alert_button_yes_id);
        }

        // Moves the main looper's clock on by two minutes, so tasks posted with delays up to then
        // run before the resend link is tapped.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        App.tap(activity, R.id.signup_resend_code_text_id);
        ReviewRequestFragment review = App.await(activity, ReviewRequestFragment.class);
        App.idle(500);
        String screen = App.texts(review.getView());
        // The whole screen text is the failure message, so a miss shows what the screen held.
        assertTrue(screen, screen.contains("Call support to have it reviewed"));
        assertTrue(screen, screen.contains("121039"));
    }
}
