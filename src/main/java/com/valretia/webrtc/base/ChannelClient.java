/*
 * Contract for a text channel opened from a WebSocket URL; ChanelEvents reports open, message,
 * close and error.
 */
package com.valretia.webrtc.base;

public interface ChannelClient {
    void connect(String wsUrl);

    void disconnect(boolean waitForComplete);

    boolean isConnected();

    void sendMessage(String message);

    interface ChanelEvents {
        void onChanelOpen();

        void onChanelMessage(String message);

        void onChanelClose();

        void onChanelError(String description);
    }
}
