/*
 * Checks that each side-menu row on the home screen opens its screen, for a user who has just
 * signed up. Each table row pairs a menu mode with the activity it should start and the fragment
 * that activity should show. The loop taps the mode, reads the intent it started, builds that
 * activity from the intent and looks up the fragment in the activity's fragment container.
 * PROMOTION and GIVE_AWAYS both start GiveAwaysActivity, so only the fragment check tells those
 * two rows apart.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.GiveAwaysActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingAboutActivity;
import com.valretia.zippie.activities.TopMenuSlidingAddContactActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.activities.VodiScanQRCodeActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each row of the home screen's side menu opens its screen (the web and tutorial rows: their own tests). */
@RunWith(RobolectricTestRunner.class)
public class SideMenuJobTest {

    /**
     * The unchecked warning comes from casting the table's Class entry to an Activity class when
     * the screen is built.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachRowOpensItsScreen() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550312", "Ida Moss");
        // Columns: menu mode, expected activity class, expected fragment class in that activity's
        // container.
        Object[][] rows = {
                {TopMenuMainMode.PROMOTION, GiveAwaysActivity.class, PromotionFragment.class},
                {TopMenuMainMode.GIVE_AWAYS, GiveAwaysActivity.class, RaffleFragment.class},
                {TopMenuMainMode.ADD_A_FRIEND, TopMenuSlidingAddContactActivity.class, AddContactFragment.class},
                {TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class, PaymentInfoFragment.class},
                {TopMenuMainMode.QR_CODE_SCANER, VodiScanQRCodeActivity.class, QrScannerFragment.class},
                {TopMenuMainMode.SETTINGS, TopMenuSlidingSettingsActivity.class, GeneralSettingsFragment.class},
                {TopMenuMainMode.SUPPORT_SERVICE, TopMenuSlidingSupportActivity.class, SupportFragment.class},
                {TopMenuMainMode.ABOUT, TopMenuSlidingAboutActivity.class, AboutAppFragment.class}};
        for (Object[] row : rows) {
            App.menu(home, (TopMenuMainMode) row[0]);
            // Robolectric's getNextStartedActivity removes the intent it returns, so each pass
            // reads the intent started by its own row's tap.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // The activity is built from the captured intent so that its extras reach it. setup()
            // runs the create-to-resume lifecycle.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) row[1], next).setup().get();
            App.idle(300);
            // The message names the mode and every fragment present, so a failure shows what
            // appeared instead.
            assertTrue(row[0] + " shows " + screen.getFragmentManager().getFragments(), ((Class<?>) row[2]).isInstance(
                    screen.getFragmentManager().findFragmentById(((BaseActivityWithApplication) screen).getFragmentLayoutId())));
        }
    }
}
