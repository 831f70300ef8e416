/*
 * Starts or refreshes the chat connection for a login request described by the bundle. With no
 * network it reports through handleError and stops. Otherwise it clears presence unless
 * presencestatus is true. It then connects when not connected, or refreshes the connection when
 * already connected and presencestatus is true. After that it calls handleError with a null
 * payload on every path that reaches the end.
 */
package app.request.handler;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

/**
 * Login runnable
 */
public class LoginRunnable implements Runnable {
    public final Bundle bundle;
    public final AppRequest request;
    public final ChatService handler;

    public LoginRunnable(ChatService handler, Bundle bundle, AppRequest request) {
        this.handler = handler;
        this.bundle = bundle;
        this.request = request;
    }

    @Override
    public void run() {
        ZippiLog.d("LoginHandler::handleLoginLogin");
        boolean isInRestartService = this.bundle.getBoolean("isFromController");
        String rcsUserID = this.bundle.getString("key_rcs_user_id");
        String alias = this.bundle.getString("key_phone_number");
        String password = this.bundle.getString("key_password");
        boolean resetPresence = this.bundle.getBoolean("presencestatus");
        // Without a network, the request is closed through handleError and run() returns.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            ZippiLog.d("LoginHandler::handleLoginLogin No connection");
            handler.handleError(this.request, this.bundle, (Object) null);
            return;
        }
        // Presence is cleared before connecting only when presencestatus is false.
        if (!resetPresence) {
            ChatService.clearPresence();
        }
        try {
            // Not connected: connect. Connected with presencestatus true: refresh. Connected with
            // presencestatus false: do nothing.
            if (!ChatService.getInstance(ZippieApplication.instance).isConnected()) {
                ZippiLog.d("LoginHandler::handleLoginLogin XMPP");
                ChatService.getInstance(ZippieApplication.instance).connect();
            } else if (resetPresence) {
                ZippiLog.dAndToast("handleLoginLogin Get push notification from server but we're online");
                ChatService.getInstance(ZippieApplication.instance).refreshConnection();
            }
        } catch (Exception e) {
            ZippiLog.dAndToast("handleLoginLogin Service or connection manager is null while call login function ");
        }
        // This is the same call as the no-network branch, so the request gets the same closing
        // call whether or not connecting worked.
        handler.handleError(this.request, this.bundle, (Object) null);
    }
}
