/*
 * Wraps an autobahn WebSocketConnection behind the ChannelClient interface and reports open,
 * message, error and close events to a ChanelEvents listener. connect, disconnect and sendMessage
 * must run on the Handler's looper thread. The socket observer's callbacks post their work back
 * onto that thread, so after construction state is only changed there. Only closeEvent crosses
 * threads, guarded by closeEventLock, so that disconnect can block until the close callback
 * arrives.
 */
package com.valretia.webrtc.impl;

import android.os.Handler;

import com.valretia.webrtc.base.ChannelClient;
import com.valretia.webrtc.utils.Logging;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.net.URI;
import java.net.URISyntaxException;

public class WebSocketChannelClient implements ChannelClient {
    public static final String TAG = "WebSocketChannelClient";
    /**
     * Milliseconds that disconnect(true) blocks the handler thread waiting for the close callback.
     */
    public static final int CLOSE_TIMEOUT = 1000;

    public final Handler handler;
    public WebSocketConnection ws;
    public WsObserver wsObserver;

    /**
     * Moves from NEW to CONNECTED on open, to ERROR on a reported error, and to CLOSED on
     * disconnect or a close callback.
     */
    public WebSocketConnectionState state;
    public final Object closeEventLock = new Object();
    /**
     * Set by onClose on the socket's callback thread and read by disconnect, both under
     * closeEventLock.
     */
    public boolean closeEvent;
    public ChannelClient.ChanelEvents events;

    public WebSocketChannelClient(Handler handler, ChannelClient.ChanelEvents events) {
        this.handler = handler;
        this.events = events;
        state = WebSocketConnectionState.NEW;
    }

    public enum WebSocketConnectionState {
        NEW,
        CONNECTED,
        CLOSED,
        ERROR
    }

    @Override
    public void connect(String wsUrl) {
        checkIfCalledOnValidThread();
        // Any state but NEW is refused, and no code sets state back to NEW, so a client that has
        // been closed or has failed cannot connect again.
        if (state != WebSocketConnectionState.NEW) {
            Logging.e(TAG, "WebSocket is already connected.");
            return;
        }

        // Cleared so that a later disconnect(true) waits for this connection's own close callback
        // and not for an earlier one.
        closeEvent = false;

        ws = new WebSocketConnection();
        wsObserver = new WsObserver();

        // state stays NEW until onOpen runs. Failures go through reportError, which posts, so the
        // ERROR transition and onChanelError happen after connect has returned.
        try {
            Logging.d(TAG, "Connect url: " + wsUrl, true);
            ws.connect(new URI(wsUrl), wsObserver);
        } catch (WebSocketException e) {
            reportError("URI error: " + e.getMessage());
        } catch (URISyntaxException e) {
            reportError("WebSocket connection error: " + e.getMessage());
        }
    }

    @Override
    public void disconnect(boolean waitForComplete) {
        checkIfCalledOnValidThread();
        Logging.d(TAG, "Disconnect WebSocket. State: " + state, true);
        // Before connect or once CLOSED there is nothing to tear down, and the call only logs. A
        // socket still connecting is closed too.
        if (state == WebSocketConnectionState.CONNECTED
                    || state == WebSocketConnectionState.ERROR
                    || (state == WebSocketConnectionState.NEW && ws != null)) {
            // CLOSED is set before the close callback arrives, so onClose's runnable sees CLOSED
            // and skips onChanelClose, and a pending onOpen returns early.
            ws.disconnect();
            state = WebSocketConnectionState.CLOSED;

            // Wait for the websocket close event, at most CLOSE_TIMEOUT ms per wait.
            if (waitForComplete) {
                synchronized (closeEventLock) {
                    // The break ends the loop after the first wait whether it was woken by notify,
                    // by the timeout or spuriously. Only an interrupt loops back to wait again.
                    while (!closeEvent) {
                        try {
                            closeEventLock.wait(CLOSE_TIMEOUT);
                            break;
                        } catch (InterruptedException e) {
                            Logging.e(TAG, "Wait error: " + e.toString());
                        }
                    }
                }
            }
            Logging.d(TAG, "Disonnecting WebSocket done.");
        }
    }

    @Override
    public boolean isConnected() {
        return state == WebSocketConnectionState.CONNECTED;
    }

    @Override
    public void sendMessage(String msg) {
        checkIfCalledOnValidThread();
        Logging.d(TAG, "Send message s: " + msg + ", state: " + state, true);
        // In NEW no case matches, so the message is dropped without an error log.
        switch (state) {
            case CONNECTED:
                // Send data to server.
                ws.sendTextMessage(msg);
                break;
            case CLOSED:
            case ERROR:
                Logging.e(TAG, "WebSocket send() in error or closed state : " + msg);
                break;
        }
    }

    private void checkIfCalledOnValidThread() {
        // Compares against the thread that runs the handler's Looper, which is where every posted
        // runnable in this class executes.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            IllegalStateException e = new IllegalStateException("WebSocket method is not called on valid thread");
            Logging.e(TAG, "WebSocket method is not called on valid thread", e);
            throw e;
        }
    }

    private void reportError(final String errorMessage) {
        Logging.e(TAG, errorMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "WebSocket error " + errorMessage + ", State: "
                        + state, true);
                // Only the first error after a non-ERROR state notifies the listener, so repeated
                // errors produce one onChanelError.
                if (state != WebSocketConnectionState.ERROR) {
                    state = WebSocketConnectionState.ERROR;
                    events.onChanelError(errorMessage);
                }
            }
        });
    }

    private class WsObserver implements WebSocket.WebSocketConnectionObserver {

        @Override
        public void onOpen() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logging.d(TAG, "WebSocket connection opened", true);
                    // A disconnect made while connecting has already closed it.
                    if (state == WebSocketConnectionState.CLOSED) {
                        return;
                    }
                    state = WebSocketConnectionState.CONNECTED;
                    events.onChanelOpen();
                }
            });
        }

        @Override
        public void onClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code, final String reason) {
            Logging.d(TAG, "WebSocket connection closed. Code: " + code + ". Reason: " + reason + ". State: "
                    + state, true);
            // The flag is set directly rather than posted because disconnect may be blocking the
            // handler thread in wait, and a posted runnable could not run until that wait ended.
            synchronized (closeEventLock) {
                closeEvent = true;
                closeEventLock.notify();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when disconnect has already set CLOSED, so a locally requested close
                    // does not also fire onChanelClose.
                    if (state != WebSocketConnectionState.CLOSED) {
                        state = WebSocketConnectionState.CLOSED;
                        events.onChanelClose();
                    }
                }
            });
        }

        @Override
        public void onTextMessage(final String msg) {
            Logging.d(TAG, "WebSocket receive message: " + msg, true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Messages that arrive before open, or after close or error, are dropped.
                    if (state == WebSocketConnectionState.CONNECTED) {
                        events.onChanelMessage(msg);
                    }
                }
            });
        }

        /**
         * Raw-text and binary frames are ignored; only onTextMessage forwards data.
         */
        @Override
        public void onRawTextMessage(byte[] payload) {}

        @Override
        public void onBinaryMessage(byte[] payload) {}
    }
}
