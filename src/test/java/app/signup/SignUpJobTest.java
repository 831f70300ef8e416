/*
 * Walks a fresh install through sign-up under Robolectric, using the App helpers to tap, type and
 * wait for fragments or activities. Console.await reads the verification code that the back end
 * prints. Camera and crop are handled by catching each intent started for a result and answering
 * it by hand, and the crop screen is built as a real activity. After checking the account on the
 * back end, the test launches again, logs out and follows the alarm the app schedules back into a
 * fresh SignUpActivity.
 */
package app.signup;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.activities.VodiGalleryActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * Sign-up from a new install, against the stand-in back end: the code that the server prints,
 * after a wrong one is refused; the profile with a name and a photo from the camera; the home screen, straight away at the next start;
 * and logout, which starts the app anew at sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    @Test
    public void newNumberSignsUpAndLogsOut() throws Exception {
        Backend backend = App.servers();
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment phone = App.await(activity, SignUpPhoneFragment.class);
        SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText().setText("2025550143");
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        // Returns the digits captured by the pattern, which are the code the back end generated
        // for this number.
        String code = Console.await("verification code for \\+12025550143: (\\d+)");

        // Choosing 1111 when the real code is 0000, and 0000 otherwise, makes the first attempt
        // always differ from the real code.
        App.type(activity, R.id.edt_signup_verify_code_id, code.equals("0000") ? "1111" : "0000");
        App.tap(activity, R.id.signup_button_continue_id);
        // The refusal comes back as a dialog, so the test idles for a fixed time instead of
        // waiting for a fragment change.
        App.idle(1500);
        assertTrue(App.dialog().contains("The verification code is not correct"));
        assertTrue(App.shown(activity) instanceof SignUpVerifyCodeFragment);

        App.type(activity, R.id.edt_signup_verify_code_id, code);
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, ReferralCodeFragment.class);
        App.tap(activity, R.id.signup_referral_skip_id);
        App.await(activity, KeyboardAwareFragment2.class);
        // a photo from the camera, cropped in the app's crop screen
        App.tap(activity, R.id.createprofile_avatar_id);
        App.tapInDialog(R.id.contact_avatar_dialog_take_photo_lay_id);
        App.idle(300);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The app chooses the file path and passes it in the intent; the test writes the image
        // there itself before reporting success.
        File photo = new File(camera.getStringExtra("com.sandrios.sandriosCamera.camera_video_file_path"));
        // The parent folder may not exist yet, and the write below would fail without it.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), Backend.dataBytes("ad-green.png"));
        // the camera wrote where it was asked to
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("camera.is_new_file", false));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop screen is built from the exact intent the app started, so it receives whatever
        // image reference the app passed on.
        VodiGalleryActivity cropScreen = Robolectric.buildActivity(VodiGalleryActivity.class, crop).setup().get();
        App.idle(300);
        App.tap(cropScreen, R.id.cropimage_done_bt_id);
        App.idle(500);
        // The crop screen's result code and intent go back to the sign-up activity as the system
        // would return them.
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        App.type(activity, R.id.createprofile_name_id, "Ann Lee");
        App.tap(activity, R.id.createprofile_finish_id);
        HomeActivity home = App.home(activity);
        Account account = backend.accounts.byPhone("12025550143");
        assertEquals("Ann Lee", account.info.mDisplayName);
        // A non-null read shows the avatar reached the back end under the path stored on the
        // account.
        assertNotNull("the avatar is not kept", backend.files.read(account.info.mAvatar));

        // With an account signed in, the second launch goes straight to the home screen.
        HomeActivity again = App.home(App.launch());

        App.menu(again, TopMenuMainMode.SETTINGS);
        TopMenuSlidingSettingsActivity settings = App.started(again, TopMenuSlidingSettingsActivity.class);
        App.tap(settings, R.id.settings_general_logout_lay_id);
        App.tapInDialog(R.id.contact_delete_avatar_remove_btn_id);
        App.idle(1000);
        // the app schedules its launcher and ends its process, as a new start
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent holds the intent the app schedules to restart itself; the test
        // uses it to build the next SignUpActivity.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, relaunch).setup().get();
        App.await(signUp, SignUpWelcomeFragment.class);
        // The back end's account record shows the logout reached the server as well as the app.
        assertFalse(account.signedIn);
    }
}
