/*
 * Picks the final type and text for an in-app notification and queues it, with an intent for
 * ZippieIANDialogActivity, through NotificationUtils. The choice depends on whether the app is in
 * the foreground and on the class of the current top activity. Every branch ends in one
 * queueIANIntentNotification call. Only code 111 is ever rewritten, to 112, with its text wrapped
 * in two string resources.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valretia.zippie.ApplicationCycleHandler;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.ZippieIANDialogActivity;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.utils.NotificationUtils;

import io.miltec.vodi.R;

public class IanNotificationTask implements Runnable {

    public final NotificationUtils utils;
    public final NotificationType type;
    public final String text;
    public final Context context;

    public IanNotificationTask(NotificationUtils utils, NotificationType type, String text, Context context) {
        this.utils = utils;
        this.type = type;
        this.text = text;
        this.context = context;
    }

    @Override
    public void run() {
        // These are local copies because the type and text may be rewritten below while the fields
        // stay final.
        NotificationType iANnotificationType = type;
        String string = text;
        Intent intent = new Intent(context, ZippieIANDialogActivity.class);
        String prefix = context.getResources().getString(R.string.ian_you_received_str);
        String postfix = context.getResources().getString(R.string.ian_you_received_tail_str);
        if (ApplicationCycleHandler.get(context).isForeground()) {
            Activity top = null;
            if (ZippieApplication.instance.getCurrentActivity() != null)
                top = ZippieApplication.instance.getCurrentActivity();

            // instanceof is false for null, so a missing top activity falls to the else branch.
            if ((top != null && top instanceof BaseActivityWithApplication)) {
                // Inside a BaseActivityWithApplication, codes 113 and 121, and any code other than
                // 111, are queued unchanged.
                if((iANnotificationType == NotificationType.IAN_NOTIFICATION_CODE_113)
                        || (iANnotificationType == NotificationType.IAN_NOTIFICATION_CODE_121)) {
                    NotificationUtils.queueIANIntentNotification(utils, context, intent, string, iANnotificationType);
                } else if (iANnotificationType == NotificationType.IAN_NOTIFICATION_CODE_111) {
                    // Code 111 stays 111 only when HomeActivity is on top. Elsewhere it becomes
                    // 112, and text X becomes prefix + X + postfix.
                    if (top instanceof HomeActivity) {
                        NotificationUtils.queueIANIntentNotification(utils, context, intent, string, iANnotificationType);
                    } else {
                        iANnotificationType = NotificationType.IAN_NOTIFICATION_CODE_112;
                        string = prefix + string + postfix;
                        NotificationUtils.queueIANIntentNotification(utils, context, intent, string, iANnotificationType);
                    }
                } else {
                    NotificationUtils.queueIANIntentNotification(utils, context, intent, string, iANnotificationType);
                }
            } else {
                // In the foreground without a BaseActivityWithApplication on top, 111 is handled
                // the same way as in the background branch.
                if (iANnotificationType == NotificationType.IAN_NOTIFICATION_CODE_111) {
                    iANnotificationType = NotificationType.IAN_NOTIFICATION_CODE_112;
                    string = prefix + string + postfix;
                }
                NotificationUtils.queueIANIntentNotification(utils, context, intent, string, iANnotificationType);
            }
        } else {
            if (iANnotificationType == NotificationType.IAN_NOTIFICATION_CODE_111) {
                iANnotificationType = NotificationType.IAN_NOTIFICATION_CODE_112;
                string = prefix + string + postfix;
            }
            NotificationUtils.queueIANIntentNotification(utils, context, intent, string, iANnotificationType);
        }
    }
}
