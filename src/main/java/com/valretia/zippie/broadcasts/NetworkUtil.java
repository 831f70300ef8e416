/*
 * Hands each broadcast, together with this receiver, the intent and the context, to a
 * NetworkChangeTask posted on the app-wide receiverQueue, so onReceive does no work itself.
 */
package com.valretia.zippie.broadcasts;

import app.broadcast.NetworkChangeTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.ZippieApplication;

public class NetworkUtil extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The lock covers only the post.
        synchronized (NetworkUtil.this) {
            // Handled on the application's receiver queue
            ZippieApplication.instance.receiverQueue.postRunnable(new NetworkChangeTask(this, intent, context));
        }

    }
}
