/*
 * Relays API replies from NotificationCenter3 to a LanguageSearchDialog. A reply is handled only
 * if its request id is still tracked in the host's requests map, and it is removed from the map
 * first. For LANGUAGE_LIST or LANGUAGE_CHANGE, with a bundle and an attached activity, the
 * matching task is run on the UI thread. The host's handler is supplied as the notification
 * center's UI handler.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Handler;

import app.notify.NotificationCenter3;

public class NotificationForwarder implements NotificationCenter3.NotificationObserver {
    public final LanguageSearchDialog host;

    /**
     * Creates a forwarder for the given host.
     */
    public NotificationForwarder(final LanguageSearchDialog host) {
        this.host = host;
    }

    /**
     * Plain notifications are ignored; only API replies are acted on.
     */
    @Override
    public void didReceivedNotification(final int id, final Object... args) {
    }

    @Override
    public void didReceivedNotificationAPI(final int id, final Bundle bundle, final int reqId) {
        // Removing the id before dispatch means a duplicate reply for the same request is dropped.
        if (reqId > 0 && host.requests != null && host.requests.get(reqId) != null) {
            host.requests.remove(reqId);

            if (id == NotificationCenter3.LANGUAGE_LIST) {
                if (bundle != null) {
                    if (host.getActivity() != null) {
                        host.runOnUiThread(new TranslateCountryResultTask(this, bundle));
                    }
                }
            } else if (id == NotificationCenter3.LANGUAGE_CHANGE) {
                if (bundle != null) {
                    if (host.getActivity() != null) {
                        host.runOnUiThread(new TranslateDetectCountryTask(this, bundle));
                    }
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return host.handler;
    }
}
