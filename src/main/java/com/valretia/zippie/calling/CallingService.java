/*
 * Foreground service whose notification is switched by intent actions. It releases CallingManager
 * when destroyed and ends the current call when the app's task is removed.
 */
package com.valretia.zippie.calling;

import app.request.CallingManager;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valretia.zippie.utils.NotificationUtils;

import io.miltec.vodi.R;

public class CallingService extends Service {

    public static final String SHOW_NOTIFICATION_ACTION = "ACTION_SHOW_NOTIFICATION";
    public static final String HIDE_NOTIFICATION_ACTION = "ACTION_HIDE_NOTIFICATION";
    public static final String SHOW_NOTIFICATION_EXTRA = "SHOW_NOTIFICATION";

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a service started with startForegroundService must call startForeground
        // promptly, so a basic notification with id 1 on the "NotificationUtils" channel is shown
        // at creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.getInstance();
            Notification.Builder mBuilder = new Notification.Builder(this, "NotificationUtils")
                    .setSmallIcon(R.drawable.ic_calling_notification)
                    .setContentTitle(getString(R.string.app_name));
            startForeground(1, NotificationUtils.getInstance().buildNotification(mBuilder));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallingManager.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The show action replaces the id 1 notification with the one passed in the extra; the
        // hide action removes it; any other action stops the service.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case SHOW_NOTIFICATION_ACTION:
                    Notification notification = intent.getParcelableExtra(SHOW_NOTIFICATION_EXTRA);
                    startForeground(1, notification);
                    break;
                case HIDE_NOTIFICATION_ACTION:
                    stopForeground(true);
                    break;
                default:
                    stopSelf();
                    break;
            }
            // Any non-empty action returns START_STICKY, even after stopSelf. A null intent or
            // empty action stops the service and returns START_NOT_STICKY.
            return START_STICKY;
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        CallingManager.getInstance().endCurrentCall(rootIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so only started-service calls reach this service.
        return null;
    }
}
