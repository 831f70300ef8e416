package com.valretia.webrtc.utils;

/**
 * Watches the signaling channel's pings. Once the channel is open, a ping that goes out while
 * the previous one is still without its pong means the channel is stuck: ReportEvents hears of
 * it once, and tracking stops until the channel is opened again.
 */
public class ConnectionHangReport {
    public static final String TAG = "ConnectionHangReport";

    public final ReportEvents events;
    public boolean opened;
    public boolean waitingForPong;

    public interface ReportEvents {
        void onConnectionHang();
    }

    public ConnectionHangReport(ReportEvents events) {
        this.events = events;
    }

    public void opened() {
        opened = true;
        waitingForPong = false;
    }

    public void close() {
        opened = false;
        waitingForPong = false;
    }

    public void ping() {
        if (!opened) {
            return;
        }
        if (waitingForPong) {
            Logging.d(TAG, "no pong for the last ping", true);
            close();
            events.onConnectionHang();
            return;
        }
        waitingForPong = true;
    }

    public void pong() {
        waitingForPong = false;
    }
}
