/*
 * Posts a notification whose tap opens ExitActivity, titled with the app name and carrying the
 * given message. It then records that message as the application's last notification data. run
 * builds the intent, wraps it in a PendingIntent and hands it to NotificationUtils for display.
 * The given context must be the ZippieApplication itself, since run casts it to that type.
 */
package app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.ExitActivity;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

public class ExitNotificationTask implements Runnable {

    public final NotificationUtils utils;
    public final Context context;
    public final String message;

    public ExitNotificationTask(NotificationUtils utils, Context context, String message) {
        this.utils = utils;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {

        SaveData.getInstance().isNotificationSound();
        SaveData.getInstance().isNotificationVibration();

        long currentTime = System.currentTimeMillis();
        // Stamps the time only when at least 10000 ms have passed since the last stamp: with the
        // last stamp at 5000, now 12000 leaves it and now 16000 sets it.
        if((currentTime - NotificationUtils.getLastSoundPlayTime(utils)) >= 10000){
            NotificationUtils.setLastSoundPlayTime(utils, currentTime);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, ExitActivity.class);
        // With an activity already showing, the extra tells ExitActivity to take no action;
        // otherwise SINGLE_TOP and the start value are set.
        if (ZippieApplication.instance.getCurrentActivity() != null) {
            intent.putExtra("START_USER_POINT_FORM_NOTIFICATION", "NO_ACTION_FORM_NOTIFICATION");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("START_USER_POINT_FORM_NOTIFICATION", "START_USER_POINT_FORM_NOTIFICATION");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent gets
        // these extras instead of a new one being made.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = context.getResources().getString(R.string.app_name);
        String messageBoby = message;

        // Create notification
        NotificationUtils.processAndDisplayNotifications(utils, title, messageBoby, pendingIntent, 0, false);
        ((ZippieApplication) context).setLastNotificationData(message);
    }
}
