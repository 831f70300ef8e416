package app.calling.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.calling.ui.CallingButtonView;
import com.valretia.zippie.utils.SaveData;

import app.contacts.Screens;
import app.ui.ReferralCodeFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Finds the screens and buttons of calls as a person does: the screen that comes up, a row by its text, a call button. */
final class CallScreens {

    private CallScreens() {
    }

    /** Waits up to ten seconds for the app to start a screen of that class, and starts it. */
    static <T extends Activity> T started(Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            App.idle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) {
                return Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** A new install signs in to an account made on another phone (it has a name, so no profile screen comes). */
    static HomeActivity signIn(String countryA2, String number) throws InterruptedException {
        SaveData.getInstance().setCurrentCountryCodeName(countryA2);
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment.getPhoneNumberEdit(App.await(activity, SignUpPhoneFragment.class)).getPhoneEditText().setText(number);
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        App.type(activity, R.id.edt_signup_verify_code_id, Console.await("verification code for \\+\\d*" + number + ": (\\d+)"));
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, ReferralCodeFragment.class);
        App.tap(activity, R.id.signup_referral_skip_id);
        return App.home(activity);
    }

    /** Taps the view that shows the text, or the row that holds it, once it shows. */
    static void tapText(Activity activity, String text) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            App.idle(50);
            view = Screens.find(activity.getWindow().getDecorView(), text);
        }
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        tap(view);
    }

    /** Waits up to the deadline for the call screen's timer to reach the seconds given; gives what it shows. */
    static String talked(CallingActivity calling, int seconds, long deadlineMs) throws InterruptedException {
        TextView state = calling.findViewById(R.id.calling_state_id);
        for (long end = System.currentTimeMillis() + deadlineMs; System.currentTimeMillis() < end; App.idle(200)) {
            String[] time = state.getText().toString().split(":");
            if (time.length == 2 && time[0].matches("\\d+") && Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]) >= seconds) {
                return state.getText().toString();
            }
        }
        throw new AssertionError("the call screen shows " + state.getText() + ", not a timer at " + seconds + " s");
    }

    /** Taps a button (of the call screen, too); the screens that come up after it are the ones that {@link #started} finds. */
    static void tap(View button) throws InterruptedException {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        (button instanceof CallingButtonView ? ((CallingButtonView) button).iconView : button).performClick();
        App.idle(200);
    }
}
