/*
 * A test helper that owns one MockWebServer and drives requests through the app's own managers.
 * Each answer call queues one canned body, registers a listener, sends the request through the
 * callback, and pumps the main looper in 20 ms steps for up to 500 rounds until the reply is
 * heard, then removes the listener. taken returns what the server received, so callers can check
 * the path and body.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import app.api.SdkRegistry;
import app.notify.EventBus;

import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;

import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.miltec.vodi.TestServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's REST server for one test class, on the port that vodi.server.host names: a request is
 * sent as a screen sends it, and its reply is heard on the event id that screen listens to.
 */
class ApiServer {

    /**
     * Sends one request through the chat factory. The returned request's id is used to pick out
     * its reply.
     */
    interface Sender {
        AppRequest send(RequestFactory chat) throws Exception;
    }

    /**
     * Sends one request through the register manager. Here the returned object itself is matched
     * against the listener's request.
     */
    interface NetworkSender {
        AppRequest send(RegisterManager network) throws Exception;
    }

    final MockWebServer server = new MockWebServer();

    void start() throws Exception {
        TestServer.start(server);
    }

    /** Answers the next request with body, sends it, and runs the main queue until eventId hears it. */
    Bundle answer(String body, int eventId, Sender sender) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        // One-element arrays, so the anonymous listener can store results that the method reads
        // after the loop.
        final Bundle[] heard = new Bundle[1];
        final int[] ids = new int[1];
        EventBus.EventListener listener = new EventBus.EventListener() {
            @Override
            public void onReceivedDataFromApi(int id, Bundle bundle, int requestId) {
                // Replies for other request ids on the same event are ignored. ids[0] is filled
                // only after send returns, and the loop below idles the main looper only after
                // that.
                if (requestId == ids[0]) {
                    heard[0] = bundle;
                }
            }
        };
        // Fails early if Constants holds a different host from the system property, since the
        // request would then miss this server.
        assertEquals(System.getProperty("vodi.server.host"), Constants.SERVER_HOST);
        EventBus.getInstance().register(listener, eventId);
        ids[0] = sender.send(SdkRegistry.getInstance().getChat()).id;
        // Up to 500 rounds of 20 ms, about 10 s in all. The loop stops as soon as the listener has
        // filled heard.
        for (int i = 0; i < 500 && heard[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        EventBus.getInstance().unregister(listener, eventId);
        assertNotNull("no reply on event " + eventId, heard[0]);
        return heard[0];
    }

    /** As answer, for a request of the register manager, heard by its listeners (finished or failed). */
    Bundle answerNetwork(String body, NetworkSender sender) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        final Bundle[] heard = new Bundle[1];
        final AppRequest[] sent = new AppRequest[1];
        IRegisterListener listener = new IRegisterListener() {
            public void onRegisterNotifyListener(IRegisterListenerType type, HashMap<String, Object> objects) {
            }

            public void onRegisterRequestFinished(AppRequest request, Bundle response) {
                // Matched by identity against the request that send returned.
                if (request == sent[0]) {
                    heard[0] = response;
                }
            }

            // A failure also fills heard, which ends the wait. The status assertion in
            // answerNetwork then requires the request to be finished.
            public void onRegisterRequestFailed(AppRequest request, Bundle error) {
                onRegisterRequestFinished(request, error);
            }
        };
        RegisterManager network = SdkRegistry.getInstance().getNetwork();
        network.addListener(listener);
        sent[0] = sender.send(network);
        for (int i = 0; i < 500 && heard[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        network.removeListener(listener);
        assertNotNull("no reply to " + sent[0].requestType, heard[0]);
        assertEquals(AppRequest.REQUEST_STATUS.STATUS_FINISHED, sent[0].status);
        return heard[0];
    }

    RecordedRequest taken() throws Exception {
        // Waits up to five seconds and fails if nothing reached the server. Each call takes the
        // next request in arrival order.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }
}
