/*
 * Forwards each broadcast to a PackageChangeTask posted on the app-wide receiverQueue, passing
 * this receiver, the intent and the context, so onReceive itself does no work.
 */
package com.valretia.zippie.broadcasts;

import app.broadcast.PackageChangeTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.ZippieApplication;

public class PackageChangeReceiver extends BroadcastReceiver {

    public PackageChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ZippieApplication.instance.receiverQueue.postRunnable(new PackageChangeTask(this, intent, context));
    }

}
