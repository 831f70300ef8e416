/*
 * Builds the app the way a device launch does and prints what its first screen holds. A
 * MAIN/LAUNCHER intent limited to the app's package is resolved against the manifest, and the
 * first match is built through Robolectric's activity lifecycle. The main looper then runs, and
 * the test prints the application class, the launcher, every fragment the fragment manager holds,
 * and the text of each visible non-empty TextView. Nothing is asserted, so the output is only for
 * reading.
 */
package io.miltec.vodi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Starts the stand-in servers, then the app as Android does: the manifest's application, then its
 * launcher activity; prints the texts that the first screen shows. Run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before the application or activity is built, so whatever the servers set up is in
        // place when the app starts.
        ChatParty.servers();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher only; with no launcher in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        String name = launchers.get(0).activityInfo.name;
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        // setup() drives create, start, postCreate, resume and visible, with the launcher intent
        // as the activity's intent.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs only the main-looper tasks that are due now; delayed posts stay pending, so the
        // print shows the first screen.
        ShadowLooper.idleMainLooper();
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            System.out.println("fragment: " + fragment.getClass().getName());
        }
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks depth first in child order; a view that is not VISIBLE hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
