/*
 * Exercises two account requests against the local HTTP server kept by ApiServer. The first is
 * built through RequestFactory, and its parsed reply comes back in a Bundle. The second is sent
 * through the registry's network object, and its only visible effect is a flag in SaveData. Both
 * tests share one server, so each reads its recorded request right after sending.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import app.api.SdkRegistry;
import app.notify.EventBus;

import com.valretia.zippie.entities.ClaimBountyConfig;
import com.valretia.zippie.utils.SaveData;

import org.json.JSONObject;

/** The crypto wallet: VodixIntroFragment's bounty config, and the installed wallet list PackageChangeTask reports. */
@RunWith(RobolectricTestRunner.class)
public class VodiXRequestsTest {

    private static final ApiServer api = new ApiServer();

    @BeforeClass
    public static void startServer() throws Exception {
        api.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        api.server.shutdown();
    }

    @Test
    public void bountyConfigReachesTheVodiXScreen() throws Exception {
        Bundle bundle = api.answer("{\"IsEnabledClaimButton\":true,\"WebUrl\":\"http://127.0.0.1/vdx\"}", EventBus.BOUNTY_CONFIG,
                new ApiServer.Sender() {
                    public AppRequest send(RequestFactory chat) {
                        return chat.getAccountClaimBountyConfig("acct7");
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("/account/claim-bounty/config/acct7", request.getRequestUrl().encodedPath());
        // The reply's IsEnabledClaimButton and WebUrl keys are read back through the config's
        // getters below.
        ClaimBountyConfig config = bundle.getParcelable("dataapiresult");
        assertTrue(config.isEnabledClaimButton());
        assertEquals("http://127.0.0.1/vdx", config.getWebUrl());
    }

    @Test
    public void installedWalletListIsReportedAndMarkedSent() throws Exception {
        // The account id set here is the one expected in the request path, and the flag is cleared
        // first so the wait below can pass only if this send sets it again.
        SaveData.getInstance().setAccountId("acct7");
        SaveData.getInstance().setBitcoinWalletList(false);
        // The reply is queued on the server directly, before sending, because this request is not
        // made through api.answer.
        api.server.enqueue(new MockResponse().setBody("{\"Code\":1}"));
        SdkRegistry.getInstance().getNetwork().updateBitcoinWalletList("wallet.a,wallet.b");
        RecordedRequest request = api.taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/account/acct7/installed-app", request.getRequestUrl().encodedPath());
        assertEquals("wallet.a,wallet.b", new JSONObject(request.getBody().readUtf8()).getString("InstalledApp"));
        // The flag may be set only after the reply is handled away from the test thread, so it is
        // polled up to 250 times at 20 ms, about five seconds.
        for (int i = 0; i < 250 && !SaveData.getInstance().isSendBitcoinWalletList(); i++) {
            Thread.sleep(20);
        }
        assertTrue(SaveData.getInstance().isSendBitcoinWalletList());
    }
}
