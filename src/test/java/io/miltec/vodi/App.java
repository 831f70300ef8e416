package io.miltec.vodi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.SaveData;

import app.ui.KeyboardAwareFragment2;
import app.ui.ReferralCodeFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person uses it, against the stand-in back end: starts it from its launcher,
 * finds screens and views, types and taps, and waits for the replies.
 */
public final class App {

    private App() {
    }

    /** The stand-in back end, started once for this JVM, and the device as a new install has it. */
    public static Backend servers() {
        Console.keep();
        Backend backend = Backend.start();
        // the person allows what the app asks for: every permission of its manifest
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the content provider of the manifest that Android creates as the app starts
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "io.miltec.vodi.firebaseinitprovider");
        return backend;
    }

    /** Starts the launcher activity, as tapping the app's icon does, and lets the splash pass. */
    public static SignUpActivity launch() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * Signs a new number up through the app's own screens, as a person does from a new install:
     * the number, the code that the server's console shows, no referral code, the profile's name;
     * then opens the home screen that sign-up starts.
     */
    public static HomeActivity signUp(String countryA2, String number, String name) throws InterruptedException {
        SaveData.getInstance().setCurrentCountryCodeName(countryA2);
        SignUpActivity activity = launch();
        await(activity, SignUpWelcomeFragment.class);
        tap(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment phone = await(activity, SignUpPhoneFragment.class);
        SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText().setText(number);
        tap(activity, R.id.signup_button_continue_id);
        await(activity, SignUpVerifyCodeFragment.class);
        type(activity, R.id.edt_signup_verify_code_id, Console.await("verification code for \\+\\d*" + number + ": (\\d+)"));
        tap(activity, R.id.signup_button_continue_id);
        await(activity, ReferralCodeFragment.class);
        tap(activity, R.id.signup_referral_skip_id);
        await(activity, KeyboardAwareFragment2.class);
        type(activity, R.id.createprofile_name_id, name);
        tap(activity, R.id.createprofile_finish_id);
        return home(activity);
    }

    /** The home screen's lifecycle, to pause it while another screen is on top and resume it on return, as Android does. */
    public static org.robolectric.android.controller.ActivityController<HomeActivity> homeScreen;

    /** Waits until the activity starts the home screen, and starts it. */
    public static HomeActivity home(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = null;
            }
        }
        assertNotNull("the home screen was not started", next);
        homeScreen = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle(200);
        return homeScreen.get();
    }

    /** Waits until the activity starts another one of that class, and starts it. */
    public static <T extends Activity> T started(Activity activity, Class<T> next) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            idle(50);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && !next.getName().equals(intent.getComponent().getClassName())) {
                intent = null;
            }
        }
        assertNotNull(next.getSimpleName() + " was not started", intent);
        T started = Robolectric.buildActivity(next, intent).setup().get();
        idle(200);
        return started;
    }

    /** Gives the device Google Play's billing service, as the app binds it, answered by that store. */
    public static void playStore(android.os.IBinder store) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.STORE_PACKAGE);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.serviceInfo = new android.content.pm.ServiceInfo();
        info.serviceInfo.packageName = IabHelper.STORE_PACKAGE;
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(IabHelper.STORE_PACKAGE, "BillingService"), store);
    }

    /** Runs, as Android would, the service of that class that the app has started, and gives it. */
    public static <T extends android.app.Service> T service(Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Opens the home screen's sliding menu and taps its row for that item. */
    public static void menu(HomeActivity home, TopMenuMainMode item) {
        tap(home, R.id.topmenu_layout_icon_id);
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.home_left_menu_rv_id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(item.ordinal());
        assertNotNull("no menu row " + item, row);
        assertTrue(row.itemView.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view with that id in the dialog shown last. */
    public static void tapInDialog(int id) {
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = dialog.findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " in the dialog", view);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the dialog shown last. */
    public static String dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        StringBuilder texts = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /** The texts that a view and the views inside it show. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        texts(view, texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        if (view instanceof android.widget.TextView) {
            texts.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The fragment shown in the activity's fragment container. */
    public static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits up to ten seconds, running the main looper, until the container shows a screen of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T await(Activity activity, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isInstance(shown(activity)); i++) {
            idle(50);
        }
        assertTrue("shown: " + shown(activity), screen.isInstance(shown(activity)));
        return (T) shown(activity);
    }

    /** Lets the app's threads work for a while, running the main looper meanwhile, its clock moving with the time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view with that id. */
    public static void tap(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        View view = activity.findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Types into the text field with that id, or into the first text field inside it. */
    public static void type(Activity activity, int id, String text) {
        ShadowLooper.idleMainLooper();
        EditText field = field(activity.findViewById(id));
        assertNotNull("no text field in " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), field);
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }
}
