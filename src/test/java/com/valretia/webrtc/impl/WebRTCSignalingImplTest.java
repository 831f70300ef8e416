/*
 * Runs WebRTCManager's signalling against a local MockWebServer that speaks the server side of the
 * socket. The listener captures the server-side socket and queues every text frame the client
 * sends. The test thread then drains that queue, separating ICE server queries from acks. Each
 * test logs in with a chosen retry count and a 300 ms resend interval. It then checks acks,
 * resends and the cached ICE answer.
 */
package com.valretia.webrtc.impl;

import com.valretia.webrtc.base.SignalingClient;
import com.valretia.webrtc.entities.Credentials;
import com.valretia.webrtc.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.PeerConnection;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Video-call signalling as WebRTCManager builds it, against a local signalling server: the
 * server's open info is acked and starts the ICE server query, which is resent until the server
 * answers it (and at most the retry count), and the answer is parsed and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRTCSignalingImplTest {

    /**
     * One server per test instance; tearDown shuts it down after the socket is closed.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the web socket's listener thread and drained on the test thread, hence a blocking
     * queue.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Written only by nextQueryOrNull, on the test thread. It holds the gMsgId of each ack the
     * client sent, in order.
     */
    private final List<String> acks = new ArrayList<>();
    /**
     * Set on the listener thread in onOpen and polled from the test thread, so volatile makes the
     * write visible.
     */
    private volatile WebSocket socket;

    @After
    public void tearDown() throws Exception {
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code.
            socket.close(1000, null);
        }
        server.shutdown();
    }

    @Test
    public void serverOpenIsAckedAndStartsIceQueryResentUntilAnsweredAndCached() throws Exception {
        WebRTCManager manager = connect(5);

        // An INFO frame with ack:true. The client must answer it with an ack carrying gMsgId g7,
        // and it also starts the ICE server query.
        socket.send("{\"cmd\":\"SIGNALING\",\"type\":\"INFO\",\"msgId\":7,\"gMsgId\":\"g7\",\"ack\":true,"
                + "\"currentTime\":\"2026-12-16T00:00:00+0000\",\"payload\":{\"response\":{\"code\":1,\"message\":\"\"}}}");
        JSONObject query = nextQuery();
        // No answer has come, so after the 300 ms interval the client resends the same packet with
        // the same msgId.
        JSONObject resent = nextQuery();
        assertEquals(query.getLong("msgId"), resent.getLong("msgId"));
        // api 2 marks the ICE server query; the server's answer below repeats it.
        assertEquals(2, query.getJSONObject("payload").getInt("api"));
        assertEquals(Collections.singletonList("g7"), acks);

        // The answer carries the query's msgId; that match is what should stop further resends.
        socket.send("{\"cmd\":\"QUERY\",\"msgId\":" + query.getLong("msgId") + ",\"currentTime\":\"2026-12-16T00:00:00+0000\","
                + "\"payload\":{\"api\":2,\"response\":{\"code\":1,\"data\":[{\"url\":\"turn:127.0.0.1:3478\","
                + "\"username\":\"t\",\"credential\":\"c\"}]}}}");
        List<PeerConnection.IceServer> cached = null;
        // Polls up to 100 × 50 ms = 5 s, since the answer is parsed and stored off the test
        // thread.
        for (int i = 0; i < 100 && cached == null; i++) {
            Thread.sleep(50);
            cached = SharedPreferencesUtils.getIceServers(RuntimeEnvironment.getApplication());
        }
        assertNotNull(cached);
        assertEquals("turn:127.0.0.1:3478", cached.get(0).uri);
        // Drops frames sent before the answer. The 700 ms wait then spans more than two 300 ms
        // resend periods, so a still-running resend would show up.
        received.clear();
        Thread.sleep(700);
        // A 0-second poll returns only frames already queued.
        assertNull("query resent after its answer", nextQueryOrNull(0));
        manager.webRTCSignaling.release();
    }

    @Test
    public void unansweredQueryIsSentRetryTimesThenDropped() throws Exception {
        WebRTCManager manager = connect(3);

        // Sends the query directly, with no INFO frame first.
        manager.webRTCSignaling.sendQueryIceServer();
        long msgId = nextQuery().getLong("msgId");
        // With a retry count of 3, the original send plus two resends give three frames with one
        // msgId.
        assertEquals(msgId, nextQuery().getLong("msgId"));
        assertEquals(msgId, nextQuery().getLong("msgId"));
        // A 1 s wait covers more than three resend periods, so a fourth send would arrive within
        // it.
        assertNull("sent past its retry count", nextQueryOrNull(1));
        manager.webRTCSignaling.release();
    }

    /** Logs a WebRTCManager's signalling in to the local server, resending unanswered packets every 300 ms. */
    private WebRTCManager connect(int retries) throws Exception {
        // The first connection to the server is upgraded to a web socket with this listener on the
        // server side.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        }));
        // Port 0 lets the system choose a free port, which login then reads from getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        WebRTCManager manager = new WebRTCManager(RuntimeEnvironment.getApplication());
        // Parameters must be set before login so the resend count and the 300 ms interval apply to
        // this session.
        manager.webRTCSignaling.updateSignalingParameters(new SignalingClient.SignalingParameters(retries, 300, 60000));
        manager.webRTCSignaling.login(new Credentials("u1", "12025550100", "pw", "127.0.0.1", server.getPort(), false));
        // Waits up to 5 s for the server-side onOpen to set socket.
        for (int i = 0; i < 100 && socket == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("no signalling connection", socket);
        return manager;
    }

    private JSONObject nextQuery() throws Exception {
        // Allows up to 3 s for each frame, then fails if no query came.
        JSONObject query = nextQueryOrNull(3);
        assertNotNull("no query sent", query);
        return query;
    }

    /** The next query the client sent; acks seen on the way are kept in {@link #acks}. */
    private JSONObject nextQueryOrNull(int seconds) throws Exception {
        String text;
        // Each poll waits up to the given seconds afresh, so skipping several non-query frames can
        // take longer in total. Frames that are neither queries nor acks are dropped.
        while ((text = received.poll(seconds, TimeUnit.SECONDS)) != null) {
            JSONObject json = new JSONObject(text);
            if ("QUERY".equals(json.optString("cmd"))) {
                return json;
            }
            if ("ACK".equals(json.optString("type"))) {
                acks.add(json.getJSONObject("payload").getString("gMsgId"));
            }
        }
        return null;
    }
}
