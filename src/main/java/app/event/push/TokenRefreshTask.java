/*
 * On a push token refresh, clears the stored registration id and XMPP session id. If the app is
 * still marked registered, it then asks the SDK profile to create a new GCM registration request.
 */
package app.event.push;

import app.api.SdkRegistry;

import com.valretia.zippie.services.gcm.FcmInstanceIDListenerService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

public class TokenRefreshTask implements Runnable {

    public final FcmInstanceIDListenerService service;

    public TokenRefreshTask(FcmInstanceIDListenerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The token itself is not written to the log
        ZippiLog.i("GCM Refresh token: smack:: ");
        // A failure while clearing is only printed, so the registration check below still runs.
        try {
            SaveData.getInstance().setRegistrationId("");
            SaveData.getInstance().setXmppSessionId("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (SaveData.getInstance().isRegistered()) {
            SdkRegistry.getInstance().getProfile().createGcmRegistrationRequest();
        }
    }
}
