package app.ui;

import android.os.Bundle;

import app.notify.NotificationCenter;

/**
 * Handles API results for the host screen's pending requests and posts them to the UI thread.
 */
public class QrJoinGroupResultListener implements NotificationCenter.Observer {
    public final QrScannerFragment screen;

    public QrJoinGroupResultListener(QrScannerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle result, int requestID) {
        // Only results for one of the screen's pending requests are handled. The request is
        // removed before dispatch, so duplicates are dropped.
        if (requestID > 0 && QrScannerFragment.getRequestHashMap(screen) != null
                && QrScannerFragment.getRequestMap(screen).get(requestID) != null) {
            QrScannerFragment.getPendingRequests(screen).remove(requestID);
            if (id == NotificationCenter.JOIN_CHAT_GROUP) {
                // Only JOIN_CHAT_GROUP results go on, and they are handled on the UI thread.
                screen.runOnUIThread(new MessageResultRunnable(this, result));
            }
        }
    }
}
