/*
 * Lets the system's sync manager bind to the app's one SyncAdapter: onCreate builds it once and
 * onBind returns its binder.
 */
package com.valretia.zippie.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.sync.SyncAdapter;

/**
 * Hosts the contacts sync adapter for the system's sync manager.
 */
public class SyncService extends Service {
    public static final Object lock = new Object();
    public static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock and the null check stop a second service instance from building another
        // adapter; the static field outlives each instance.
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
