/*
 * Verifies the web-login token request. It goes through RegisterManager rather than
 * RequestFactory, so the test uses ApiServer.answerNetwork with a NetworkSender and passes no
 * EventBus id. The assertions cover the POST body the local server received and the object the app
 * put into the returned Bundle.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import com.valretia.zippie.entities.VodiWebVerifyObject;

import org.json.JSONObject;

/** The web login: the token of a scanned QR code verified as ScanQrCodeFragment sends it. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginRequestsTest {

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
    public void scannedTokenIsVerifiedAndTheScanScreenHearsTheWebSession() throws Exception {
        Bundle bundle = api.answerNetwork("{\"Code\":\"1\",\"DeviceLoginResponse\":{\"DeviceName\":\"Firefox\"}}",
                new ApiServer.NetworkSender() {
                    public AppRequest send(RegisterManager network) {
                        return network.requestVodiWebVerifyToken("qr-token-1");
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/account/verify-token", request.getRequestUrl().encodedPath());
        assertEquals("qr-token-1", new JSONObject(request.getBody().readUtf8()).getString("Token"));
        // Unlike the RequestFactory results, this one is a Serializable under
        // key_message_object_v2. Its Code stays a string, and the nested DeviceLoginResponse is
        // reached through getVodiWebObject.
        VodiWebVerifyObject verified = (VodiWebVerifyObject) bundle.getSerializable("key_message_object_v2");
        assertEquals("1", verified.getCode());
        assertEquals("Firefox", verified.getVodiWebObject().getDeviceName());
    }
}
