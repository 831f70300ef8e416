/*
 * Checks that an outgoing paid call is refused on the client when its rate exceeds the stored
 * balance. setUp starts a server that answers every path with 404 and stores a registered user.
 * The test places a call, waits for the failure screen, and drains every recorded request to show
 * none went to the auth-token path. tearDown releases the CallingManager instance and stops the
 * server.
 */
package app.request;

import android.content.Intent;

import com.valretia.zippie.activities.CallingFailedActivity;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.utils.SaveData;

import app.calling.core.PlayServicesPresent;
import io.miltec.vodi.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A VodiOut call whose rate is above the stored balance is refused before any token is asked
 * for. The host has no Play Services, so its security provider counts as installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class,
        instrumentedPackages = "com.google.android.gms.security")
public class CallingManagerTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Every request gets a 404. A token request, if the call made one, would still be recorded
        // and caught by the loop at the end of the test.
        server = TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        // Stored values that make the device look registered, with a +1 number, before the call is
        // placed.
        SaveData.getInstance().setRegistered(true);
        SaveData.getInstance().setCountryCode("+1");
        SaveData.getInstance().setPhoneNumber("2025550100");
    }

    @After
    public void tearDown() throws Exception {
        CallingManager.getInstance().release();
        server.shutdown();
    }

    @Test
    public void paidCallAboveBalanceIsRefusedBeforeAnyToken() throws Exception {
        // A balance of 0.01 against the 0.05 rate passed below: 0.05 > 0.01, so the call must be
        // refused.
        SaveData.getInstance().setPremiumCallBalance("0.01");
        CallingManager.getInstance().callVodiOut("+442071838750", 0.05, null, "token");

        Intent failed = awaitStarted(CallingFailedActivity.class);
        assertEquals(CallFailReason.VODI_BALANCE_INVALID.name(), failed.getStringExtra("key_calling_failedreason"));
        // No call session is left open after the refusal.
        assertNull(CallingManager.getInstance().getCurrentSession());
        // Reads the count first and takes exactly that many requests. takeRequest without a
        // timeout would block if more requests were asked for than the server had recorded.
        for (int i = server.getRequestCount(); i > 0; i--) {
            String path = server.takeRequest().getPath();
            assertFalse(path, path.startsWith("/premium-call/auth-token"));
        }
    }

    /**
     * Polls up to 200 rounds, 50 ms apart (about 10 s). Each round drains the main looper and then
     * every activity started so far. Started activities of other classes are consumed and skipped,
     * so they cannot be found again later.
     */
    private static Intent awaitStarted(Class<?> activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null) {
                if (activity.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }
}
