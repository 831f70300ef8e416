package app.signup;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;

import app.ui.KeyboardAwareFragment2;
import app.ui.ReferralCodeFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;
import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign-up from a new install, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    @Test
    public void newNumberSignsUpWithTheConsoleCodeAndReachesHome() throws Exception {
        Backend backend = App.servers();
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment phone = App.await(activity, SignUpPhoneFragment.class);
        SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText().setText("2025550143");
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        String code = Console.await("verification code for \\+12025550143: (\\d+)");

        App.type(activity, R.id.edt_signup_verify_code_id, code.equals("0000") ? "1111" : "0000");
        App.tap(activity, R.id.signup_button_continue_id);
        App.idle(1500);
        System.out.println("DIALOG " + App.dialog());
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.getArguments());
        System.out.println("SHOWN " + App.shown(activity));

        App.type(activity, R.id.edt_signup_verify_code_id, code);
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, ReferralCodeFragment.class);
        App.tap(activity, R.id.signup_referral_skip_id);
        App.await(activity, KeyboardAwareFragment2.class);
        App.type(activity, R.id.createprofile_name_id, "Ann Lee");
        App.tap(activity, R.id.createprofile_finish_id);
        HomeActivity home = App.home(activity);
        Account account = backend.accounts.byPhone("12025550143");
        assertEquals("Ann Lee", account.info.mDisplayName);

        HomeActivity again = App.home(App.launch());
        System.out.println("AGAIN " + again);

        App.menu(again, TopMenuMainMode.SETTINGS);
        TopMenuSlidingSettingsActivity settings = App.started(again, TopMenuSlidingSettingsActivity.class);
        App.tap(settings, R.id.settings_general_logout_lay_id);
        System.out.println("DIALOG " + App.dialog());
    }
}
