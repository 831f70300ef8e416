package com.valretia.zippie.services.gcm;

import app.event.push.TokenRefreshTask;

import com.valretia.zippie.ZippieApplication;
import com.google.firebase.iid.FirebaseInstanceIdService;

/***
 * * Service FCM onTokenRefresh la ham su dung de update token *
 */
public class FcmInstanceIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Depends on ZippieApplication.instance already being set when this callback runs.
        ZippieApplication.instance.serviceQueue.postRunnable(new TokenRefreshTask(this));
    }
}
