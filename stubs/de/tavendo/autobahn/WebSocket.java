// Stand-in for autobahn's de.tavendo.autobahn.WebSocket (not served): the observer that a WebSocketConnection reports to.
package de.tavendo.autobahn;

public interface WebSocket {

    interface WebSocketConnectionObserver {

        enum WebSocketCloseNotification {
            /** Closed by either side. */
            NORMAL,
            /** The connection could not be made. */
            CANNOT_CONNECT,
            /** An open connection failed. */
            CONNECTION_LOST
        }

        void onOpen();

        void onClose(WebSocketCloseNotification code, String reason);

        void onTextMessage(String payload);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }
}
