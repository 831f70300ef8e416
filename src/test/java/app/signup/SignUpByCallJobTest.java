/*
 * Runs the sign-up activity under Robolectric against the back end returned by App.servers. Server
 * output is read through Console.await, which returns the digits captured from a matching line.
 * The flow goes from phone entry to a resend request. A call from the printed number is then
 * played by stepping the shadow telephony state, and the test follows the intent that this starts
 * back into the activity. Finally, the test checks that a referral code typed during sign-up is
 * stored on the new account as the friend's phone number.
 */
package app.signup;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.services.AppService;
import com.valretia.zippie.utils.SaveData;

import app.ui.KeyboardAwareFragment2;
import app.ui.ReferralCodeFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A code asked for again comes by a voice call from the server's number: the app's service sees
 * the call end and verifies the number by itself; then the new account names the friend whose
 * referral code it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpByCallJobTest {

    @Test
    public void callFromTheServersNumberVerifiesThePhoneThenAReferralCodeIsAdded() throws Exception {
        Backend backend = App.servers();
        SaveData.getInstance().setCurrentCountryCodeName("US");
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        SignUpActivity activity = controller.get();
        // AppService is brought up before the call so that it is running when the phone state
        // changes.
        App.service(AppService.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment phone = App.await(activity, SignUpPhoneFragment.class);
        SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText().setText("2025550177");
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        Console.await("verification code for \\+12025550177: (\\d+)");

        // Advances the main looper's clock by two minutes before the resend tap, so that any
        // delayed work on the verify screen has run.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        App.tap(activity, R.id.signup_resend_code_text_id);
        // The captured caller number has no plus, so one is added back when the call rings.
        String caller = Console.await("calling \\+12025550177 from \\+(\\d+)");
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+" + caller);
        // A ring from that number followed by idle ends the call, and the service reacts by
        // starting the sign-up activity.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        Application application = RuntimeEnvironment.getApplication();
        Intent verify = shadowOf(application).getNextStartedActivity();
        assertNotNull("the call didn't bring up sign-up", verify);
        assertEquals(SignUpActivity.AUTO_VERIFY_ACTION_CALL, verify.getAction());
        // Hands the started intent to the activity already running, which then verifies the number
        // without a typed code.
        controller.newIntent(verify);
        App.await(activity, ReferralCodeFragment.class);
        // Accounts are keyed by country code plus number without a plus: 1 and 2025550177 give
        // 12025550177.
        Account account = backend.accounts.byPhone("12025550177");
        assertNotNull(account);

        // the referral code of a friend who is on the app already
        Party friend = Party.signUp("1", "2025550178", "Bo Tan");
        // The friend's code is read from that account's ReferralCode field, so it is a code the
        // back end already knows.
        App.type(activity, R.id.signup_enter_referral_code_id, friend.account.get("ReferralCode").getAsString());
        App.tap(activity, R.id.signup_referral_confirm_id);
        App.await(activity, KeyboardAwareFragment2.class);
        assertEquals(friend.phone(), account.info.mRefPhoneNumber);
    }
}
