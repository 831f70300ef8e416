package com.valretia.zippie.sdk;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Where a handler sends a request's result back to the dispatcher that sent it. It has no
 * handler, so each result is taken on the thread that sends it.
 */
public class AppResultReceiver extends ResultReceiver {

    public AppResultReceiver() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
