// Stand-in for autobahn's de.tavendo.autobahn.WebSocketConnection (not served): a WebSocket client that hands the work on to okhttp3's WebSocket.
package de.tavendo.autobahn;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Wraps one okhttp3 WebSocket per instance, made by connect from a shared client with no read
 * timeout; the Listener turns okhttp's events into observer calls, and reportClose lets only the
 * first close or failure reach onClose, a failure counting as CANNOT_CONNECT before onOpen and
 * CONNECTION_LOST after.
 */
public class WebSocketConnection implements WebSocket {

    static final int NORMAL_CLOSURE = 1000;
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    okhttp3.WebSocket socket;
    WebSocketConnectionObserver observer;
    volatile boolean opened;
    volatile boolean closeReported;

    /**
     * Opens the connection; the observer hears of it, of each message and of the close on
     * okhttp's threads.
     */
    public synchronized void connect(URI uri, WebSocketConnectionObserver observer) throws WebSocketException {
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        String scheme = uri.getScheme();
        if (!"ws".equalsIgnoreCase(scheme) && !"wss".equalsIgnoreCase(scheme)) {
            throw new WebSocketException("unsupported scheme: " + scheme);
        }
        this.observer = observer;
        Request request = new Request.Builder().url(uri.toString()).build();
        socket = CLIENT.newWebSocket(request, new Listener());
    }

    public synchronized void sendTextMessage(String payload) {
        if (socket != null) {
            socket.send(payload);
        }
    }

    /**
     * Starts the closing handshake; the observer hears the close once it is done.
     */
    public synchronized void disconnect() {
        if (socket != null && !socket.close(NORMAL_CLOSURE, null)) {
            socket.cancel();
        }
    }

    void reportClose(WebSocketConnectionObserver.WebSocketCloseNotification code, String reason) {
        if (!closeReported) {
            closeReported = true;
            observer.onClose(code, reason);
        }
    }

    class Listener extends WebSocketListener {

        @Override
        public void onOpen(okhttp3.WebSocket webSocket, Response response) {
            opened = true;
            observer.onOpen();
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, String text) {
            observer.onTextMessage(text);
        }

        @Override
        public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
            observer.onBinaryMessage(bytes.toByteArray());
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            webSocket.close(NORMAL_CLOSURE, null);
        }

        @Override
        public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
            reportClose(WebSocketConnectionObserver.WebSocketCloseNotification.NORMAL, reason);
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
            reportClose(opened ? WebSocketConnectionObserver.WebSocketCloseNotification.CONNECTION_LOST
                    : WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT, String.valueOf(t.getMessage()));
        }
    }
}
