package app.contacts;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import app.ui.ReferralCodeFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact jobs' start, a signed-up account with a phone book, and a person's ways through the screens. */
public final class Screens {

    /** The phone book of the last signedUpWithBook. */
    public static PhoneBook book;

    private Screens() {
    }

    /**
     * Signs up a number whose phone book holds Bob Ray, who has an account (the second number),
     * and Cat Poe, who has none; waits for the first sync.
     */
    public static HomeActivity signedUpWithBook(String number, String bobsNumber) throws Exception {
        return signedUpWithBook(number, bobsNumber, "+1 " + bobsNumber.substring(0, 3) + "-" + bobsNumber.substring(3, 6) + "-" + bobsNumber.substring(6),
                "+1 202-555-0199");
    }

    /** The same, with Bob's and Cat's numbers written in the phone book as given (national ones read in the US). */
    public static HomeActivity signedUpWithBook(String number, String bobsNumber, String bobsEntry, String catsEntry) throws Exception {
        App.servers();
        Party.signUp("1", bobsNumber, "Bob Ray");
        book = PhoneBook.install();
        book.add("Bob Ray", bobsEntry);
        book.add("Cat Poe", catsEntry);
        HomeActivity home = App.signUp("US", number, "Ann Lee");
        Console.await("account \\d+ synced 2 contacts");
        return home;
    }

    /** Waits until a contact of the phone book is stored with the account of that number; whether it is. */
    public static boolean awaitContactWithAccount(String number) throws InterruptedException {
        String chatUser = backend.Backend.get().accounts.byPhone(number).chatUser();
        for (int i = 0; i < 100 && app.api.SdkRegistry.getInstance().getSettings().getContactByRcsUserId(chatUser).getId() <= 0; i++) {
            App.idle(50);
        }
        return app.api.SdkRegistry.getInstance().getSettings().getContactByRcsUserId(chatUser).getId() > 0;
    }

    /**
     * A new install of the US number goes through the sign-up screens to the referral code, which it
     * gives, or skips when null; gives the sign-up screen.
     */
    public static SignUpActivity signIn(String number, String referralCode) throws InterruptedException {
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        App.tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment.getPhoneNumberEdit(App.await(activity, SignUpPhoneFragment.class)).getPhoneEditText().setText(number);
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        App.type(activity, R.id.edt_signup_verify_code_id, Console.await("verification code for \\+1" + number + ": (\\d+)"));
        App.tap(activity, R.id.signup_button_continue_id);
        App.await(activity, ReferralCodeFragment.class);
        if (referralCode != null) {
            App.type(activity, R.id.signup_enter_referral_code_id, referralCode);
        }
        App.tap(activity, referralCode == null ? R.id.signup_referral_skip_id : R.id.signup_referral_confirm_id);
        return activity;
    }

    /** Puts an app that writes SMS on the device, as the invite jobs need. */
    public static void installSmsApp() {
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName sms = new ComponentName("org.sms", "org.sms.Compose");
        apps.addActivityIfNotPresent(sms);
        IntentFilter smsTo = new IntentFilter(Intent.ACTION_SENDTO);
        smsTo.addDataScheme("smsto");
        smsTo.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(sms, smsTo);
    }

    /** Taps the row that shows the text and starts the screen that it opens. */
    public static <T extends Activity> T open(Activity from, String text, Class<T> screen) throws InterruptedException {
        assertTrue(await(from, text));
        View row = find(from.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        App.idle(300);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, next).setup().get();
        App.idle(300);
        return started;
    }

    /** Taps the button of the row that shows the text, once the row shows. */
    public static void tapInRow(Activity activity, String text, int button) throws InterruptedException {
        assertTrue(await(activity, text));
        View row = find(activity.getWindow().getDecorView(), text);
        while (row.findViewById(button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(button).performClick();
    }

    /** The chat id that the chat screen, started from the activity, opens with. */
    public static String chatOpened(Activity from) throws InterruptedException {
        App.idle(300);
        com.valretia.zippie.activities.MessageActivity chat = Robolectric.buildActivity(com.valretia.zippie.activities.MessageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        App.idle(500);
        return ((app.ui.MessageDetailFragment) chat.getFragmentManager().findFragmentById(chat.getFragmentLayoutId()))
                .getArguments().<com.valretia.zippie.entities.MessageObject>getParcelable("key_message_object_v2").getUserId();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show, scrolling the shown lists through their rows as a person does. */
    public static boolean await(Activity home, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (shows(home.getWindow().getDecorView(), text) || scrollTo(home.getWindow().getDecorView(), text)) {
                return true;
            }
            App.idle(50);
        }
        return false;
    }

    private static boolean scrollTo(View view, String text) throws InterruptedException {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            for (int row = 0; row < ((RecyclerView) view).getAdapter().getItemCount(); row++) {
                ((RecyclerView) view).scrollToPosition(row);
                App.idle(20);
                if (shows(view, text)) {
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}
