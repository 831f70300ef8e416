/*
 * Android service that, while alive, keeps a ServiceEventListener built with this service
 * installed as the callback of a PhoneCallMonitor. onCreate wires the two together, onDestroy
 * releases them and clears the NotificationUtils queues, and onStartCommand looks for an optional
 * apprequestdata bundle.
 */
package com.valretia.zippie.services;

import app.event.ServiceEventListener;
import app.util.PhoneCallMonitor;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.log.ZippiLog;

public class AppService extends Service {
    public PhoneCallMonitor.CallStateCallback dispatchListener;
    public PhoneCallMonitor dispatcher;
    public static final int notificationId = 11;
    public static final String vodiTag = "Vodi";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void releaseResources() {
        NotificationUtils.getInstance().clearQueues();
        dispatchListener = null;
        // The null check guards against a dispatcher that was never created or was already
        // released.
        if (dispatcher != null) {
            dispatcher.removeCallback();
        }
        dispatcher = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZippiLog.i("AppService::onCreate");

        dispatcher = new PhoneCallMonitor();
        dispatchListener = new ServiceEventListener(this);

        dispatcher.setCallback(dispatchListener);
    }

    @Override
    public void onDestroy() {
        ZippiLog.i("AppService::onDestroy");
        releaseResources();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the intent can be null, and intents without the apprequestdata
        // extra are ignored; startId is passed on as the call id.
        if (intent != null && intent.hasExtra("apprequestdata")) {
            Bundle b = intent.getBundleExtra("apprequestdata");
            handleAppRequest(b, startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which can
        // deliver a null intent here.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ZippiLog.i("AppService::onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    private void handleAppRequest(Bundle b, int callId) {
    }
}
