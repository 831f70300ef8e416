package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.valretia.zippie.broadcasts.PackageChangeReceiver;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's receivers, as the system hands them their broadcasts on a signed-up phone. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversJobTest {

    /** Hands the broadcast, data and all, to the receiver of the type that the app registered for it. */
    static void deliver(Class<? extends BroadcastReceiver> type, Intent broadcast) {
        // Hands the broadcast to every matching receiver, not just the first one.
        boolean delivered = false;
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // A receiver matches only if it is of the given type and its registered filter lists
            // the broadcast's action.
            if (type.isInstance(registered.broadcastReceiver) && registered.intentFilter.hasAction(broadcast.getAction())) {
                // onReceive is called directly, on the test's thread, instead of going through the
                // system's broadcast queue.
                registered.broadcastReceiver.onReceive(RuntimeEnvironment.getApplication(), broadcast);
                delivered = true;
            }
        }
        // Fails when the app registered no such receiver for that action, so a missing
        // registration cannot pass unnoticed.
        assertTrue(delivered);
    }

    @Test
    public void aWalletAppInstalledIsToldToTheServer() throws Exception {
        App.servers();
        App.signUp("US", "2025550250", "Ann Lee");
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "org.cash.wallet";
        // Registers the package with the shadow package manager, so a receiver that looks it up
        // finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        deliver(PackageChangeReceiver.class, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.cash.wallet")));
        // The back end stores the phone with the calling code 1 in front of the number used for
        // signup; the test waits for its log line naming that account and the new app.
        Console.await("account " + Backend.get().accounts.byPhone("12025550250").id + " has apps org.cash.wallet");
    }
}
