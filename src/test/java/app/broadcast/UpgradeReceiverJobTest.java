/*
 * Runs the app's upgrade receiver by hand on a signed-up phone, through the deliver helper, after
 * giving the installed package a new version name. It then waits for the saved version and the
 * services menu to catch up before asserting both.
 */
package app.broadcast;

import android.content.Intent;
import android.net.Uri;

import com.valretia.zippie.broadcasts.UpgradeReceiver;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static app.broadcast.ReceiversJobTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app replaced by a newer version on a signed-up phone: the upgrade receiver keeps the new version and reloads the services menu. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeReceiverJobTest {

    @Test
    public void anUpgradeReloadsTheServicesMenu() throws Exception {
        App.servers();
        App.signUp("US", "2025550251", "Ann Lee");
        // Changes the version name that the package manager reports for the app, so the receiver
        // reads "2.0".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("io.miltec.vodi").versionName = "2.0";
        deliver(UpgradeReceiver.class, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:io.miltec.vodi")));
        // Waits up to 100 × 50 ms, about five seconds, for the new version to be saved; the loop
        // ends without failing, and the assertions below report.
        for (int i = 0; i < 100 && !"2.0".equals(SaveData.getInstance().getVersionApp()); i++) {
            App.idle(50);
        }
        App.idle(300);
        // A second wait of the same length, this time for the services menu to be marked as
        // loaded.
        for (int i = 0; i < 100 && !SaveData.getInstance().isLoadCircleMenu(); i++) {
            App.idle(50);
        }
        assertEquals("2.0", SaveData.getInstance().getVersionApp());
        assertTrue(SaveData.getInstance().getCircleMenuData(true).contains("EGIFT"));
    }
}
