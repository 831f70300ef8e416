package app.ui;

import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.PhoneBook;
import backend.Backend;

import static io.miltec.vodi.App.await;
import static io.miltec.vodi.App.tap;
import static io.miltec.vodi.App.type;
import static org.junit.Assert.assertTrue;

/** A new account signs up with a friend's referral code: the friend who owns it joins its phone book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddContactByReferralJobTest {

    @Test
    public void theReferralCodesOwnerBecomesAContact() throws Exception {
        App.servers();
        Party.signUp("1", "2025550221", "Bob Ray");
        String code = Backend.get().accounts.byPhone("12025550221").info.mReferralCode;
        PhoneBook book = PhoneBook.install();
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        await(activity, SignUpWelcomeFragment.class);
        tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment.getPhoneNumberEdit(await(activity, SignUpPhoneFragment.class)).getPhoneEditText().setText("2025550220");
        tap(activity, R.id.signup_button_continue_id);
        await(activity, SignUpVerifyCodeFragment.class);
        type(activity, R.id.edt_signup_verify_code_id, Console.await("verification code for \\+12025550220: (\\d+)"));
        tap(activity, R.id.signup_button_continue_id);
        await(activity, ReferralCodeFragment.class);
        type(activity, R.id.signup_enter_referral_code_id, code);
        tap(activity, R.id.signup_referral_confirm_id);

        for (int i = 0; i < 200 && !book.has("Bob Ray"); i++) {
            App.idle(50);
        }
        assertTrue(book.has("Bob Ray"));
    }
}
