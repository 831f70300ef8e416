/*
 * Checks that the manifest launches the app as the sign-up flow expects and that the first screens
 * follow in order. The device is prepared before any activity exists: permissions are granted and
 * ANDROID_ID is fixed. The manifest's launcher and application class are asserted, then
 * SignUpActivity is built, and the fragment in R.id.fragment_container is checked. It is checked
 * once right after setup and again after the main looper's clock moves 600 ms.
 */
package io.miltec.vodi;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.SignUpActivity;

import app.ui.SignUpWelcomeFragment;
import app.ui.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts as Android starts it: the manifest's application, then its launcher, which shows
 * the splash and, after the splash's delay, the sign-up screen when there is no account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenSignUpWithoutAccount() throws Exception {
        // Grants these before the activity exists, so any permission check the app makes at start
        // finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets a fixed secure ANDROID_ID before start, so any read of it during start gets a known
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Checked before get(0) below; two launchers would fail here, not pick one silently.
        assertEquals(1, launchers.size());
        assertEquals(SignUpActivity.class.getName(), launchers.get(0).activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZippieApplication);

        // Builds the class directly; the two asserts above are what tie it to the manifest's
        // launcher.
        Activity activity = Robolectric.buildActivity(SignUpActivity.class, main).setup().get();
        assertTrue(shown(activity) instanceof SplashFragment);

        // Advances the looper clock by 600 ms and runs every task due by then. A splash delay of
        // up to 600 ms swaps the fragment; a longer one leaves the splash, and the next assert
        // fails.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(shown(activity) instanceof SignUpWelcomeFragment);
    }

    private static Fragment shown(Activity activity) {
        // Null when the container holds no fragment, which makes the instanceof asserts fail.
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
