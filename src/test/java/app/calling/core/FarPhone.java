package app.calling.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Account;
import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertNotNull;

/**
 * The other phone of a free call: a plain WebSocket client signed in to the back end's call
 * signalling with a second account's chat id and password. It acknowledges what asks for it, as a
 * device does, keeps each call packet it gets, and answers a call with an SDP of its own.
 */
final class FarPhone extends WebSocketListener {

    final Account account;
    final BlockingQueue<JsonObject> packets = new LinkedBlockingQueue<>();
    private WebSocket socket;
    private long msgIds = 1;

    FarPhone(Account account) {
        this.account = account;
    }

    /** Signs in; waits for the server's INFO. */
    FarPhone signIn() throws InterruptedException {
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(Backend.get().url("/signaling?id=" + account.chatUser()
                + "&token=1&pwd=" + account.chatPassword() + "&resource=mobile").replace("http:", "ws:")).build(), this);
        assertNotNull(await("INFO"));
        return this;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject packet = new JsonParser().parse(text).getAsJsonObject();
        if (packet.has("ack") && packet.get("ack").getAsBoolean()) {
            JsonObject payload = new JsonObject();
            payload.add("gMsgId", packet.get("gMsgId"));
            send("ACK", null, null, payload, false);
        }
        packets.add(packet);
    }

    /** The next packet of that type, skipping others; fails after ten seconds. */
    JsonObject await(String type) throws InterruptedException {
        for (JsonObject packet; (packet = packets.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (type.equals(packet.has("type") ? packet.get("type").getAsString() : packet.get("cmd").getAsString())) {
                return packet;
            }
        }
        throw new AssertionError("no " + type + " came");
    }

    void send(String type, String destination, String callId, JsonObject payload, boolean ack) {
        JsonObject packet = new JsonObject();
        packet.addProperty("cmd", "SIGNALING");
        packet.addProperty("type", type);
        packet.addProperty("msgId", msgIds++);
        packet.addProperty("src", account.chatUser());
        if (destination != null) {
            packet.addProperty("dst", destination);
            packet.addProperty("callId", callId);
        }
        packet.addProperty("ack", ack);
        if (payload != null) {
            packet.add("payload", payload);
        }
        socket.send(packet.toString());
    }

    /** Answers the call that the offer opened, with its SDP. */
    void answer(JsonObject offer, boolean video) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sdp", sdp(video));
        answer.addProperty("isVideo", video);
        send("ANSWER", offer.get("src").getAsString(), offer.get("callId").getAsString(), answer, true);
    }

    /** What this phone's peer connection would describe: its voice, and its camera in a video call. */
    static String sdp(boolean video) {
        return "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
                + (video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=rtpmap:96 VP8/90000\r\n" : "");
    }

    void close() {
        socket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        t.printStackTrace();
    }
}
