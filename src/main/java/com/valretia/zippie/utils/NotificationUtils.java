/*
 * Routes incoming app events to one of three outputs: a system notification, an in-app dialog on
 * the current screen, or a popup activity that wakes the screen. dispatchNotification picks the
 * route from the runtime type of the event and whether the app is in the foreground. System
 * notifications are not built here directly: queueNotification and the queue methods wrap the
 * event in task objects that receive this instance, and the static wrappers expose the private
 * builders to those tasks. Posting, cancelling and calling-service requests are posted to
 * notificationQueue, while IAN and popup tasks go to notificationIANQueue. lastSoundPlayTime is
 * shared by every build and throttles sound and vibration across calls.
 */
package com.valretia.zippie.utils;

import app.api.SdkRegistry;
import app.download.DispatchQueue;
import app.parcel.MessageListCache;
import app.ui.dialog.ClaimBountyDialog;
import app.ui.dialog.ClaimBountyStatusDialog;
import app.ui.dialog.MoneyTransferStatusDialog;
import app.ui.dialog.PaymentDetailDialog;
import app.ui.dialog.PaymentNoticeDialog;
import app.ui.dialog.TransactionStatusDialog;
import app.util.ContactHelper;
import app.util.ExitNotificationTask;
import app.util.IanNotificationTask;
import app.util.NotificationTask;
import app.util.PopupLaunchTask;
import app.util.SoundEffectPlayer;
import app.util.TextFormatter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.valretia.zippie.ApplicationCycleHandler;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.activities.DialogMessageActivity;
import com.valretia.zippie.activities.DialogMoneyTransferStatusActivity;
import com.valretia.zippie.activities.DialogPaymentActivity;
import com.valretia.zippie.activities.DialogVdxBountyStatusActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.calling.CallingService;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetail;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.VdxBountyTransactionDetail;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.NotificationType;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationUtils {
    public static final String TAG = "NotificationUtils";
    /**
     * Shared instance, created on the first getInstance call and kept in this static field from
     * then on.
     */
    public static NotificationUtils instance;
    /**
     * Receives the runnables that build, post or cancel regular notifications. IAN and popup tasks
     * are posted to the separate queue below instead.
     */
    public DispatchQueue notificationQueue = new DispatchQueue("notificationsQueue");
    public DispatchQueue notificationIANQueue = new DispatchQueue("notificationsIANQueue");

    /**
     * Epoch milliseconds of the last build that was allowed to sound or vibrate. It starts at 0,
     * so the first notification is always eligible, because currentTimeMillis minus 0 is far above
     * the interval.
     */
    public long lastSoundPlayTime;
    /**
     * Minimum gap between audible notifications. With builds at 0 s, 4 s and 12 s, the first and
     * third play sound, and the 4 s build stays silent.
     */
    public static final long SOUND_INTERVAL_MS = 10000L;
    /**
     * Both pending-intent builders use this one request code. They target different activities, so
     * they don't collide with each other. Two message notifications do share one PendingIntent,
     * though, and FLAG_UPDATE_CURRENT makes the latest extras win.
     */
    public static int requestCode = 2;

    // Static accessors used by the queued notification tasks.
    public static PendingIntent createMessagePendingIntent(NotificationUtils utils, Context context, MessageObject messageObj,
            PendingIntentDataInit pendingData) {
        return utils.createMessagePendingIntent(context, messageObj, pendingData);
    }

    /**
     * Lazily creates the shared instance on first use. The null check and the assignment are not
     * synchronized.
     */
    public static NotificationUtils getInstance() {
        if (instance == null) {
            instance = new NotificationUtils();
        }
        return instance;
    }

    /**
     * Returns false for call logs, banners, in-app popups, point and level animations, point
     * expiry, status and call-mode updates, and group creation. dispatchNotification gives these
     * types neither a popup nor a queued notification.
     */
    private boolean isNotifiableMediaType(int mediaType) {
        return mediaType != MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_IAN_BANER.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_INAPP_POPUP.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_POINT_ANIMATION.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_LEVEL_ANIMATION.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_POINT_EXPIRE.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_INCOME_TYPE_UPDATE_STATUS.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_INCOME_TYPE_SWITCH_CALL_MODE.getTypeCode()
                && mediaType != MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode();
    }

    /**
     * Id 0 is the id that processAndDisplayNotifications uses when its type argument is 0, so this
     * removes that notification.
     */
    public void cancelDefaultNotification(Context context) {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(0);
            }
        });
    }

    /**
     * Asks the calling service to hide its notification through an action string. On API 26+
     * startForegroundService is used because background apps may not call startService there, and
     * the service must then call startForeground shortly after starting.
     */
    public void hideCallNotification() {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Intent stopIntent = new Intent(ZippieApplication.instance, CallingService.class);
                stopIntent.setAction("ACTION_HIDE_NOTIFICATION");
                if (Build.VERSION.SDK_INT >= 26) {
                    ZippieApplication.instance.startForegroundService(stopIntent);
                } else {
                    ZippieApplication.instance.startService(stopIntent);
                }
            }
        });
    }

    /**
     * Removes every notification this app has posted, whichever path posted it.
     */
    public void cancelAllNotifications() {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        });
    }

    @Override
    public String toString() {
        return "NotificationUtils{" +
                "notificationsQueue=" + notificationQueue +
                ", notificationsIANQueue=" + notificationIANQueue +
                ", lastSoundPlay=" + lastSoundPlayTime +
                '}';
    }

    public static String buildNotificationText(NotificationUtils utils, Context context, MessageObject messageObj) {
        return utils.buildNotificationText(context, messageObj);
    }

    /**
     * Same as cancelNotificationById, except it looks up the manager through the caller's context
     * instead of the application instance.
     */
    public void cancelNotification(Context context, final int notificationId) {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        });
    }

    public static void processAndDisplayNotifications(NotificationUtils utils, String jabberId, String notificationText,
            PendingIntent contentIntent, int type, boolean isGroup) {
        utils.processAndDisplayNotifications(jabberId, notificationText, contentIntent, type, isGroup);
    }

    /**
     * Sticker messages get the sticker sound, and gift, top-up and transfer-type codes get the
     * product sound. Everything else gets the default send sound. The sound plays right away on
     * the caller's thread and is not throttled by lastSoundPlayTime.
     */
    public void playSendSound(int typeCode) {
        if (typeCode == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
            SoundEffectPlayer.getInstance(ZippieApplication.instance).playSound(R.raw.message_send_sticker);
        } else {
            if (typeCode == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
                SoundEffectPlayer.getInstance(ZippieApplication.instance).playSound(R.raw.message_send_product);
            } else {
                SoundEffectPlayer.getInstance(ZippieApplication.instance).playSound(R.raw.message_send);
            }
        }
    }

    public static PendingIntent createContactPendingIntent(NotificationUtils utils, Context context, ContactObject contactObj) {
        return utils.createContactPendingIntent(context, contactObj);
    }

    /**
     * Only wraps the event in a NotificationTask and posts it. The notification itself is built
     * later, when that task runs on notificationQueue.
     */
    private void queueNotification(Context context, Object object, String jabberId, NotificationType notiuficationType) {
        notificationQueue.postRunnable(new NotificationTask(this, object, context, notiuficationType, jabberId));
    }

    /**
     * Runs on the queue so the cancel is ordered after any earlier post for the same id made
     * through this queue.
     */
    public void cancelNotificationById(final int notificationId) {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        });
    }

    /**
     * Static getter and setter let the queued tasks read and update the shared throttle timestamp.
     * The setter returns the time it stored.
     */
    public static long getLastSoundPlayTime(NotificationUtils utils) {
        return utils.lastSoundPlayTime;
    }

    /**
     * Only code 114 has an effect, and only while the app is in the foreground with the home or
     * point screen on top. In that case the account badge views are refreshed. A null context or
     * any other code does nothing.
     */
    public static void handleActionIntent(Context context, final int typeCode) {
        if (context != null) {
            if (typeCode == 114) {
                if (ApplicationCycleHandler.get(context).isForeground()) {
                    Activity activity = null;
                    // Check current activity
                    if (ZippieApplication.instance.getCurrentActivity() != null) {
                        activity = ZippieApplication.instance.getCurrentActivity();
                    }
                    if (activity != null && (activity instanceof HomeActivity || activity instanceof UserPointActivity)) {
                        Utils.setAccountBadge(Utils.findStatusImageView(), Utils.getStatusTextView());
                    }
                }
            }
        }
    }

    public static long setLastSoundPlayTime(NotificationUtils utils, long time) {
        utils.lastSoundPlayTime = time;
        return time;
    }

    public static void queueIANIntentNotification(NotificationUtils utils, Context context, Intent intent, String jabberId,
            NotificationType notiuficationType) {
        utils.queueIANIntentNotification(context, intent, jabberId, notiuficationType);
    }

    /**
     * Dispatches on the runtime type of object. Any type not matched below is silently ignored. In
     * the foreground branches the context is cast to the application class, so callers must pass
     * the application object there.
     */
    public void dispatchNotification(Context context, Object object, String jabberId, NotificationType notiuficationType) {
        if (object instanceof MessageObject) {
            // Pauses the calling thread for 100 ms before deciding. If interrupted, it only prints
            // the trace and carries on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean isShowNotification = true;
            MessageObject messageObj = (MessageObject) object;
            // A message without a content body produces nothing, neither a popup nor a queued
            // notification.
            if (messageObj.getMessageContentBodyObject() != null) {
                if (isNotifiableMediaType(messageObj.getMessageContentBodyObject().getMediaType())) {
                    // In the foreground the visible screen can veto the notification.
                    // MessageActivity decides per message, SignUpActivity decides globally, and
                    // any other screen leaves it allowed.
                    if (ApplicationCycleHandler.get(context).isForeground()) {
                        Activity activity = ((ZippieApplication) context).getCurrentActivity();
                        if (null != activity) {
                            if (activity instanceof MessageActivity) {
                                isShowNotification = ((MessageActivity) activity).isShowNotification(messageObj);
                            } else if (activity instanceof SignUpActivity) {
                                isShowNotification = ((SignUpActivity) activity).isShowNotification();
                            }
                        }
                    }
                    // Group messages are keyed by group id, all others by sender id. This key
                    // selects the per-conversation popup setting checked next.
                    String userId = messageObj.getUserId();
                    if (!TextUtils.isEmpty(messageObj.getMessageContentBodyObject().getGroupId())) {
                        userId = messageObj.getMessageContentBodyObject().getGroupId();
                    }
                    // A popup opens only when the message's receive type is 1, the popup alert
                    // setting is on, the conversation's isShowMessagePopUp flag is false, and the
                    // app is not in the foreground.
                    if (messageObj.getMessageReceiveType() == 1 && SaveData.getInstance().isNotificationPopupAlert() && !SdkRegistry.getInstance().getMedia()
                            .getTranslateConversation(ContactHelper.getLocalPart(userId)).isShowMessagePopUp() && !ApplicationCycleHandler.get(context).isForeground()) {
                        // The screen-bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen
                        // on for the popup. It has a 30-second timeout and is released once
                        // startActivity has been called.
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":notification_tag");
                        wakeLock.acquire(30000);
                        // The moderator check uses the sender id, even for group messages.
                        // Messages from moderators get no popup.
                        String userName = messageObj.getUserId();
                        // Both branches start the same popup. When the process itself is not at
                        // foreground importance, FLAG_ACTIVITY_MULTIPLE_TASK is added so the popup
                        // opens in a separate task.
                        if (!isAppInForeground(context)) {
                            if (!ContactHelper.isModerator(userName)) {
                                Intent intent = new Intent(context, DialogMessageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                if (context instanceof ZippieApplication) {
                                    // IS_BLACK_BG is true when the screen is off and false when it
                                    // is on. The extra is set only when the context is the
                                    // application object, otherwise it is absent.
                                    boolean isInBG = ZippieApplication.instance.isScreenOn();
                                    if (isInBG) {
                                        intent.putExtra("IS_BLACK_BG", false);
                                    } else {
                                        intent.putExtra("IS_BLACK_BG", true);
                                    }
                                }
                                intent.putExtra("start_new_notification", messageObj);
                                context.startActivity(intent);
                            }
                        } else {
                            if (!ContactHelper.isModerator(userName)) {
                                Intent intent = new Intent(context, DialogMessageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (context instanceof ZippieApplication) {
                                    boolean isInBG = ZippieApplication.instance.isScreenOn();
                                    if (isInBG) {
                                        intent.putExtra("IS_BLACK_BG", false);
                                    } else {
                                        intent.putExtra("IS_BLACK_BG", true);
                                    }
                                }
                                intent.putExtra("start_new_notification", messageObj);
                                context.startActivity(intent);
                            }
                        }
                        wakeLock.release();
                    }
                } else {
                    isShowNotification = false;
                }
                // The popup decision and the queued notification are independent, so one message
                // can produce both.
                if (isShowNotification) {
                    queueNotification(context, object, jabberId, notiuficationType);
                }
            }
        } else if (object instanceof ContactObject) {
            // Contacts are always queued, with no foreground or screen checks.
            queueNotification(context, object, jabberId, notiuficationType);
        } else if (object instanceof OrderObject) {
            // In the foreground, orders only affect the visible screen. If the current activity is
            // null or of another class, nothing is shown and nothing is queued.
            OrderObject _message = (OrderObject) object;
            Activity activity;
            if (ApplicationCycleHandler.get(context).isForeground()) {
                activity = ((ZippieApplication) context).getCurrentActivity();
                if (null != activity) {
                    if (activity instanceof BaseActivityWithApplication || activity instanceof BaseZippieStatusActivity) {
                        // Tells listening screens to play the payment-success animation. The
                        // bonus-point change value is sent as 0.
                        Intent orderIntent = new Intent("INTENT_IAN_BONUS_POINT_CHANGE");
                        orderIntent.putExtra("INTENT_IAN_BONUS_POINT_CHANGE_VALUE", 0);
                        orderIntent.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
                        activity.sendBroadcast(orderIntent);
                        // Only orders with a positive reward bump the persisted earn counter, for
                        // example from 3 to 4, and then broadcast that the counter changed.
                        if (_message.getRewardPoint() > 0) {
                            int countPointEarn = SaveData.getInstance().getCountPointEarn();
                            countPointEarn += 1;
                            SaveData.getInstance().setCountPointEarn(countPointEarn);
                            Intent countEarnPointIntent = new Intent("INTENT_COUNT_POINT_EARN_CHANGE");
                            activity.sendBroadcast(countEarnPointIntent);
                        }
                        // A BaseActivityWithApplication screen gets PaymentNoticeDialog, a status
                        // screen gets PaymentDetailDialog. Any other activity gets only the
                        // broadcasts above.
                        if (activity instanceof BaseActivityWithApplication) {
                            PaymentNoticeDialog fragment = new PaymentNoticeDialog();
                            fragment.setOrder(_message);
                            fragment.showFromActivity((BaseActivityWithApplication) activity);
                        } else if (activity instanceof BaseZippieStatusActivity) {
                            PaymentDetailDialog fragment = new PaymentDetailDialog();
                            fragment.setOrderObject(_message);
                            fragment.showOn((BaseZippieStatusActivity) activity);
                        }
                    }
                }
            } else {
                if (ApplicationCycleHandler.get(context).isForeground()) {
                    ActivityManager.RunningTaskInfo cn = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
                    if (!TextUtils.isEmpty(cn.topActivity.getClassName()) && ((ActivityManager) context.getSystemService(
                            Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName()
                            .equals(DialogPaymentActivity.class.getName())) {
                        Intent intent = new Intent(DialogPaymentActivity.class.getName());
                        intent.putExtra("start_new_notification_pyament", _message);
                        context.sendBroadcast(intent);
                    }
                } else {
                    // In the background, the screen is woken and the payment dialog activity is
                    // started with the order under the "start_new_notification_pyament" key. The
                    // flags follow the same process-importance rule as message popups.
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":payment_notification_tag");
                    wakeLock.acquire(30000);

                    if (!isAppInForeground(context)) {
                        Intent intent = new Intent(context, DialogPaymentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("start_new_notification_pyament", _message);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, DialogPaymentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("start_new_notification_pyament", _message);
                        context.startActivity(intent);
                    }
                    wakeLock.release();
                }
            }
        } else if (object instanceof MoneyTransferTransactionDetail) {
            // Mirrors the order flow without the broadcasts. Foreground screens get a status
            // dialog built from the transaction number, display status and sender account id.
            // Otherwise the screen is woken and the transfer status activity is started.
            MoneyTransferTransactionDetail _message = (MoneyTransferTransactionDetail) object;
            Activity activity;
            if (ApplicationCycleHandler.get(context).isForeground()) {
                activity = ((ZippieApplication) context).getCurrentActivity();
                if (null != activity) {
                    if (activity instanceof BaseActivityWithApplication || activity instanceof BaseZippieStatusActivity) {
                        if (activity instanceof BaseActivityWithApplication) {
                            TransactionStatusDialog.newInstance(_message.getTransactionNumber(), _message.getTxDisplayStatus(), _message.getSenderAccountId())
                                    .showFromActivity((BaseActivityWithApplication) activity);
                        } else if (activity instanceof BaseZippieStatusActivity) {
                            MoneyTransferStatusDialog.newInstance(_message.getTransactionNumber(), _message.getTxDisplayStatus(),
                                    _message.getSenderAccountId()).showOn((BaseZippieStatusActivity) activity);
                        }
                    }
                }
            } else {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":payment_notification_tag");
                wakeLock.acquire(30000);
                if (!isAppInForeground(context)) {
                    Intent intent = new Intent(context, DialogMoneyTransferStatusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("start_new_notification_pyament", _message);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DialogMoneyTransferStatusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("start_new_notification_pyament", _message);
                    context.startActivity(intent);
                }
                wakeLock.release();
            }
        } else if (object instanceof HashMap) {
            // Maps are queued only for GCM codes 100 and 123. Any other type drops the event.
            if (notiuficationType == NotificationType.GCM_NOTIFICATION_CODE_100 || notiuficationType == NotificationType.GCM_NOTIFICATION_CODE_123) {
                queueNotification(context, object, jabberId, notiuficationType);
            }
        } else if (object instanceof VdxBountyTransactionDetail) {
            // Same pattern as money transfers, but the dialogs get only the bounty's message text.
            // The background activity receives the detail under the same "start_new_notification"
            // key that message popups use.
            VdxBountyTransactionDetail _message = (VdxBountyTransactionDetail) object;
            Activity activity;
            if (ApplicationCycleHandler.get(context).isForeground()) {
                activity = ((ZippieApplication) context).getCurrentActivity();
                if (null != activity) {
                    if (activity instanceof BaseActivityWithApplication || activity instanceof BaseZippieStatusActivity) {
                        if (activity instanceof BaseActivityWithApplication) {
                            ClaimBountyDialog.newInstance(_message.getMessage()).showFromActivity((BaseActivityWithApplication) activity);
                        } else if (activity instanceof BaseZippieStatusActivity) {
                            ClaimBountyStatusDialog.newInstance(_message.getMessage()).showOn((BaseZippieStatusActivity) activity);
                        }
                    }
                }
            } else {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":payment_notification_tag");
                wakeLock.acquire(30000);
                if (!isAppInForeground(context)) {
                    Intent intent = new Intent(context, DialogVdxBountyStatusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("start_new_notification", _message);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DialogVdxBountyStatusActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("start_new_notification", _message);
                    context.startActivity(intent);
                }
                wakeLock.release();
            }
        }
    }

    /**
     * Runs cleanupQueue on both the regular and the IAN queue.
     */
    public void clearQueues() {
        notificationQueue.cleanupQueue();
        notificationIANQueue.cleanupQueue();
    }

    /**
     * Hands a finished Notification to the calling service as a parcelable extra with the show
     * action. The same API 26 service-start rule as hideCallNotification applies.
     */
    public void showForegroundNotification(int type, Notification notification) {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                Intent stopIntent = new Intent(ZippieApplication.instance, CallingService.class);
                stopIntent.setAction("ACTION_SHOW_NOTIFICATION");
                stopIntent.putExtra("SHOW_NOTIFICATION", notification);
                if (Build.VERSION.SDK_INT >= 26) {
                    ZippieApplication.instance.startForegroundService(stopIntent);
                } else {
                    ZippieApplication.instance.startService(stopIntent);
                }
            }
        });
    }

    /**
     * Uses the same code grouping as playSendSound, with the received-side sounds. It is also not
     * throttled.
     */
    public void playReceiveSound(int typeCode) {
        if (typeCode == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
            SoundEffectPlayer.getInstance(ZippieApplication.instance).playSound(R.raw.message_received_sticker);
        } else {
            if (typeCode == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()
                    || typeCode == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
                SoundEffectPlayer.getInstance(ZippieApplication.instance).playSound(R.raw.message_received_product);
            } else {
                SoundEffectPlayer.getInstance(ZippieApplication.instance).playSound(R.raw.message_received);
            }
        }
    }

    /**
     * Posts a ready notification under the given id. A later post with the same id replaces it.
     */
    public void postNotification(final int notificationId, final Notification notification) {
        notificationQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, notification);
            }
        });
    }

    /**
     * type serves as both the notification id and the key for cached message lines, so another
     * call with the same type replaces the earlier notification.
     */
    private void processAndDisplayNotifications(String jabberId, String notificationText, PendingIntent contentIntent, final int type, boolean isGroup) {
        Log.d(TAG, "JaneDoe processAndDisplayNotifications: " + notificationText + " notificationId: " + type + " isGroup: " + isGroup);
        String notificationContentTitle;
        String notificationContentMessage;
        // notificationText may contain HTML. Html.fromHtml reduces it to plain text for the
        // content line.
        notificationContentMessage = String.valueOf(Html.fromHtml(notificationText));
        // The title is the jabberId string exactly as the caller passed it.
        notificationContentTitle = jabberId;
        int smallIcon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = R.drawable.ic_launcher_lollipop_;
        } else {
            smallIcon = R.drawable.ic_launcher;
        }
        // The large icon is decoded from resources on every call.
        Bitmap largeIcon = BitmapFactory.decodeResource(ZippieApplication.instance.getResources(), R.drawable.ic_launcher);
        boolean isSoundActive = SaveData.getInstance().isNotificationSound();
        boolean isVibrateActive = SaveData.getInstance().isNotificationVibration();
        long currentTime = System.currentTimeMillis();
        // Sound and vibration are allowed only after the interval has passed. With
        // lastSoundPlayTime at 100000 and now at 105000, the gap is 5000, so the build is not
        // eligible and the timestamp stays put. At 112000 it becomes eligible and the timestamp
        // moves to 112000.
        boolean isEligible = (currentTime - lastSoundPlayTime) >= SOUND_INTERVAL_MS;
        if (isEligible) {
            lastSoundPlayTime = currentTime;
        }

        NotificationCompat.InboxStyle style;
        // Group notifications with a non-zero type show the cached lines, newest-last in the list
        // but added first, with the line count as summary. For example, three lines give a summary
        // of "3". A missing cache gives an empty list and a summary of "0".
        if (type != 0 && isGroup) {
            List<String> messages = MessageListCache.getMessageLines(type);
            if (null == messages) {
                messages = new ArrayList<String>();
            }
            style = new NotificationCompat.InboxStyle()
                    .setSummaryText("" + messages.size())
                    .setBigContentTitle(notificationContentTitle);
            for (int i = messages.size() - 1; i >= 0; i--) {
                style.addLine(messages.get(i));
            }
        } else {
            // All other notifications show just the one content line with an empty summary.
            style = new NotificationCompat.InboxStyle()
                    .setSummaryText("");
            style.addLine(notificationContentMessage);
        }

        NotificationManager notificationManager = (NotificationManager) ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ZippieApplication.instance);

        Notification notification;
        // There are three build paths by API level: 26+ uses a channel per sound and vibration
        // combination, while 24–25 and older build directly and add DEFAULT_VIBRATE when vibration
        // is on.
        if (Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = "";
                String channel = "";
                int importance = 0;
                // A channel's sound and vibration can't be changed after it is created, so each of
                // the four on/off combinations gets its own channel id. Only the both-off channel
                // uses low importance.
                if (isSoundActive && isVibrateActive) {
                    Log.d(TAG, "JaneDoe showNotification() 1: isSoundActive " + isSoundActive + " isVibrateActive " + isVibrateActive);
                    channelId = "Notification Channel 1";
                    channel = channelId;
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                } else if (!isSoundActive && !isVibrateActive) {
                    Log.d(TAG, "JaneDoe showNotification() 2: isSoundActive " + isSoundActive + " isVibrateActive " + isVibrateActive);
                    channelId = "Notification Channel 2";
                    channel = channelId;
                    importance = NotificationManager.IMPORTANCE_LOW;
                } else if (!isSoundActive && isVibrateActive) {
                    Log.d(TAG, "JaneDoe showNotification() 3: isSoundActive " + isSoundActive + " isVibrateActive " + isVibrateActive);
                    channelId = "Notification Channel 3";
                    channel = channelId;
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                } else if (isSoundActive && !isVibrateActive) {
                    Log.d(TAG, "JaneDoe showNotification() 4: isSoundActive " + isSoundActive + " isVibrateActive " + isVibrateActive);
                    channelId = "Notification Channel 4";
                    channel = channelId;
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                }

                NotificationChannel notificationChannel = new NotificationChannel(channelId, channel, importance);
                notificationChannel.setShowBadge(true);
                if (isSoundActive) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    notificationChannel.setSound(null, audioAttributes);
                } else {
                    notificationChannel.setSound(null, null);
                }

                if (isVibrateActive) {
                    notificationChannel.enableVibration(true);
                } else {
                    Log.d(TAG, "JaneDoe showNotifications() : isVibrateActive : " + isVibrateActive);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{0});
                }
                // Creating a channel whose id already exists doesn't reset its existing sound or
                // vibration settings, so calling this on every build is harmless.
                notificationManager.createNotificationChannel(notificationChannel);
                // On API 26+ the system takes sound and vibration from the channel, so the
                // throttled values set on the builder take effect on older versions.
                notification = builder.setContentTitle(notificationContentTitle)
                        .setSmallIcon(smallIcon)
                        .setLargeIcon(largeIcon)
                        .setContentText(notificationContentMessage)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setStyle(style)
                        .setVibrate(isVibrateActive && isEligible ? new long[]{0, 1000} : null)
                        .setSound(isSoundActive && isEligible ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null)
                        .setChannelId(channelId)
                        .build();

            } else {
                notification = builder.setContentTitle(notificationContentTitle)
                        .setSmallIcon(smallIcon)
                        .setLargeIcon(largeIcon)
                        .setContentText(notificationContentMessage)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setStyle(style)
                        .setVibrate(isVibrateActive && isEligible ? new long[]{0, 1000} : null)
                        .setSound(isSoundActive && isEligible ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null)
                        .build();
                if (isVibrateActive) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
            }
        } else {
            notification = builder.setContentTitle(notificationContentTitle)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(largeIcon)
                    .setContentText(notificationContentMessage)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setStyle(style)
                    .setVibrate(isVibrateActive && isEligible ? new long[]{0, 1000} : null)
                    .setSound(isSoundActive && isEligible ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null)
                    .build();
            if (isVibrateActive) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        // Auto-cancel and green LED blinking (300 ms on, 2000 ms off) are applied after building,
        // for every API level.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (isVibrateActive) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 2000;
        // Priority affects only versions before 26. From 26 on, the channel importance decides.
        notification.priority = Notification.PRIORITY_LOW;

        // If the notification manager is unavailable, the notification is built but silently not
        // posted.
        if (null != notificationManager) {
            Log.d(TAG, "JaneDoe processAndDisplayNotifications: notificationId: " + type);
            notificationManager.notify(type, notification);
        }
    }

    /**
     * Opens the message screen with the message, a restart-home flag and the enum's code, which is
     * 0 for default and 1 for mass messages. CLEAR_TOP reuses an existing instance in the stack.
     * pendingData must be non-null because its code is read.
     */
    private PendingIntent createMessagePendingIntent(Context context, MessageObject messageObj, PendingIntentDataInit pendingData) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("start_new_notification", messageObj);
        intent.putExtra("KEY_RESTART_HOME", true);
        intent.putExtra("KEY_PENDING_DATA_INIT", pendingData.getTypeCode());
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the home screen with the contact and fragment code 16, using CLEAR_TOP so an existing
     * home instance is reused.
     */
    private PendingIntent createContactPendingIntent(Context context, ContactObject contactObj) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 16);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CONTACT_OBJECT", contactObj);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Only posts an ExitNotificationTask with the text to the regular queue.
     */
    public void queueNotificationText(Context application, String text) {
        notificationQueue.postRunnable(new ExitNotificationTask(this, application, text));
    }

    /**
     * IAN work goes to its own queue so it is kept apart from regular notifications.
     */
    public void queueIANNotification(Context context, String jabberId, NotificationType notiuficationType) {
        notificationIANQueue.postRunnable(new IanNotificationTask(this, notiuficationType, jabberId, context));
    }

    private void queueIANIntentNotification(Context context, Intent intent, String jabberId, NotificationType notiuficationType) {
        notificationIANQueue.postRunnable(new PopupLaunchTask(this, intent, notiuficationType, jabberId, context));
    }

    /**
     * Group messages get an author prefix, for example an author name, then ": ", then the text.
     * When getIsReceiver is 0, the author is the localized common_you_str string. Membership and
     * title-change events are left without the prefix.
     */
    private String buildNotificationText(Context context, MessageObject messageObj) {
        String notificationContent = MessageUtil.getNotificationMessage(context, messageObj, false);
        int messageType = messageObj.getMessageContentBodyObject().getMediaType();
        if (!TextUtils.isEmpty(messageObj.getMessageContentBodyObject().getGroupId())) {
            String authorName;
            if (messageObj.getIsReceiver() == 0) {
                authorName = context.getResources().getString(R.string.common_you_str);
            } else {
                authorName = ContactHelper.getDisplayName(
                        SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(messageObj.getUserId())));
            }
            if (messageType != MessageMediaType.MESSAGE_CREATE_GROUP.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()
                    && messageType != MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                notificationContent = authorName + ": " + notificationContent;
            }
        }
        // Text containing HTML tags is converted through a spanned form first. Either way,
        // mustache markup is then removed.
        if (LinkifyUtils.containsHtmlTags(notificationContent)) {
            notificationContent = TextFormatter.removeMustache(TextFormatter.toSpannedHtml(notificationContent));
        } else {
            notificationContent = TextFormatter.removeMustache(notificationContent);
        }
        return notificationContent;
    }

    /**
     * Returns true only when a running process with this package's name has IMPORTANCE_FOREGROUND.
     * A null process list gives false. This checks process importance, which is separate from the
     * ApplicationCycleHandler foreground check used elsewhere.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            return isInForeground;
        }
        final String str = context.getPackageName();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcessInfo.processName.equals(
                    str)) {
                isInForeground = true;
            }
        }
        return isInForeground;
    }

    /**
     * Its code travels in the message pending intent as KEY_PENDING_DATA_INIT.
     */
    public enum PendingIntentDataInit {
        DEFAULT_MESSAGE(0), MASS_MESSAGE(1);
        public int typeCode;

        PendingIntentDataInit(int type) {
            this.typeCode = type;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * Works on the platform Notification.Builder, unlike the compat builder above. On API 26+ it
     * attaches the shared low-importance channel, and it always sets low priority.
     */
    public Notification buildNotification(Notification.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setChannelId(ensureNotificationChannel());
        return builder.setPriority(Notification.PRIORITY_LOW).build();
    }

    @TargetApi(26)
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public synchronized String ensureNotificationChannel() {
        NotificationManager service = (NotificationManager) ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = TAG;
        NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW);
        if (null != service) service.createNotificationChannel(channel);
        return id;
    }
}
