/*
 * Signs a phone up, waits until its chat service is connected, then takes the active network away
 * and puts it back through Robolectric's connectivity shadow. Each change is announced with a
 * CONNECTIVITY_ACTION broadcast, and the test expects the chat connection to follow it down and
 * back up.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valretia.zippie.ZippieApplication;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import app.request.handler.ChatService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connectivity receiver that the app registers: losing the network leaves the chat server, getting it back signs in again. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverJobTest {

    /**
     * Polls up to 200 times with 50 ms of idling each, about ten seconds, and stops early once the
     * state matches. It returns the real state rather than failing, so the caller's assertion
     * reports the outcome.
     */
    private static boolean chatConnectedAfter(boolean wanted) throws InterruptedException {
        ChatService chat = ChatService.getInstance(ZippieApplication.instance);
        for (int i = 0; i < 200 && chat.isConnected() != wanted; i++) {
            App.idle(50);
        }
        return chat.isConnected();
    }

    @Test
    public void theChatSignsOutAndInWithTheNetwork() throws Exception {
        App.servers();
        App.signUp("US", "2025550252", "Ann Lee");
        assertTrue(chatConnectedAfter(true));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Kept before the network is taken away, so that the same info can be restored further
        // down.
        NetworkInfo connected = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // With no active network info, the app's receiver sees the phone as offline when the
        // broadcast arrives.
        network.setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(chatConnectedAfter(false));

        network.setActiveNetworkInfo(connected);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(chatConnectedAfter(true));
    }
}
