/*
 * On any broadcast, refreshes TimeUtil's stored time state and then posts TIME_CHANGED through
 * NotificationCenter3, so the refresh has finished before observers are notified.
 */
package com.valretia.zippie.broadcasts;

import app.notify.NotificationCenter3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.views.TimeUtil;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TimeUtil.updateTimeChanged();
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.TIME_CHANGED);
    }
}
