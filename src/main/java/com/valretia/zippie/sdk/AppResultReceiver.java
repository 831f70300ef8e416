package com.valretia.zippie.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * Where a handler sends a request's result back to the dispatcher that sent it. Results are
 * taken on the main thread, where the listeners that they reach update their screens.
 */
public class AppResultReceiver extends ResultReceiver {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppResultReceiver() {
        super(null);
    }

    @Override
    public void send(final int resultCode, final Bundle resultData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveResult(resultCode, resultData);
            }
        });
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
