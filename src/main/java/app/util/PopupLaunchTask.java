/*
 * Waits two seconds, then opens the given intent's activity with the notification type code and
 * the message as extras.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.log.ZippiLog;

public class PopupLaunchTask implements Runnable {

    public final NotificationUtils utils;
    public final Intent intent;
    public final NotificationType type;
    public final String message;
    public final Context context;

    public PopupLaunchTask(NotificationUtils utils, Intent intent, NotificationType type, String message, Context context) {
        this.utils = utils;
        this.intent = intent;
        this.type = type;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Sleeps on whatever thread runs this task. An interrupt is only printed, and the
            // launch then goes ahead early.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ZippiLog.d("startShowPopupActivity");
        // NEW_TASK lets a non-activity context start the activity. The caller's intent object
        // itself is changed here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("IAN_NOTIFICATION_CODE", type.getTypeCode());
        intent.putExtra("message", message);
        context.startActivity(intent);
    }
}
