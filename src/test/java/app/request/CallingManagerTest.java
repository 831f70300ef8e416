package app.request;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;
import com.valretia.zippie.activities.CallingFailedActivity;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.utils.SaveData;

import app.calllog.db.CallLogDao;
import io.miltec.vodi.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice call to support through CallingManager and CallingController: the token comes from the
 * app's server, the SIP engine dials and the call ends in an error without connecting. The host
 * has no Play Services, so its security provider counts as installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallingManagerTest.PlayServicesPresent.class,
        instrumentedPackages = "com.google.android.gms.security")
public class CallingManagerTest {

    @Implements(ProviderInstaller.class)
    public static class PlayServicesPresent {
        @Implementation
        protected static void installIfNeeded(Context context) {
        }
    }

    private static final String SUPPORT = "+12025550199";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/premium-call/auth-token/free-call")) {
                    return new MockResponse().setBody("{\"Code\":1,\"Token\":{\"Token\":\"t1\","
                            + "\"SipIp\":\"127.0.0.1:5060\",\"SourceIp\":\"127.0.0.1\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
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
    public void supportCallThatNeverConnectsFailsShowsFailureAndIsLogged() throws Exception {
        CallingManager.getInstance().callVodiSupport(SUPPORT, "token");

        Intent failed = awaitStarted(CallingFailedActivity.class);
        assertEquals(CallFailReason.UNKNOWN.name(), failed.getStringExtra("key_calling_failedreason"));
        assertNull(CallingManager.getInstance().getCurrentSession());
        RecordedRequest tokenRequest = server.takeRequest(5, TimeUnit.SECONDS);
        while (!tokenRequest.getPath().startsWith("/premium-call/auth-token/free-call")) {
            tokenRequest = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertTrue(tokenRequest.getPath(), tokenRequest.getPath().contains("dest_phone=%2B12025550199"));

        List<CallLogObject> logs = awaitCallLogs(SUPPORT);
        assertEquals(1, logs.size());
        assertEquals(CallLogCallType.OUTGOING_CALL, logs.get(0).getCallType());
        assertEquals(CallLogEndType.UNKNOWN_ERROR, logs.get(0).getEndCallType());
    }

    @Test
    public void paidCallAboveBalanceIsRefusedBeforeAnyToken() throws Exception {
        SaveData.getInstance().setPremiumCallBalance("0.01");
        CallingManager.getInstance().callVodiOut("+442071838750", 0.05, null, "token");

        Intent failed = awaitStarted(CallingFailedActivity.class);
        assertEquals(CallFailReason.VODI_BALANCE_INVALID.name(), failed.getStringExtra("key_calling_failedreason"));
        assertNull(CallingManager.getInstance().getCurrentSession());
        for (int i = server.getRequestCount(); i > 0; i--) {
            String path = server.takeRequest().getPath();
            assertFalse(path, path.startsWith("/premium-call/auth-token"));
        }
    }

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

    private static List<CallLogObject> awaitCallLogs(String number) throws InterruptedException {
        List<CallLogObject> logs = new ArrayList<>();
        for (int i = 0; i < 100 && logs.isEmpty(); i++) {
            Thread.sleep(50);
            for (CallLogObject log : CallLogDao.getInstance().searchCallLogs(0, 0, "", null)) {
                if (number.equals(log.getPhoneNumber())) {
                    logs.add(log);
                }
            }
        }
        return logs;
    }
}
