/*
 * Drives the user-visible parts of a call outside the in-call screen: the ongoing notification,
 * the floating popup, the missed-call alert, and the activities for failed calls, ads, lost
 * connectivity, errors and DID calls. startCallUi must run first for a call. It creates the popup
 * and the notification builder that updateCallDuration, showPopup, hidePopup and
 * updateOutgoingStatus reuse. closeCallUi releases both and resets the call id. Popup show and
 * hide requests only act when their id matches currentCallId. Notification id 1 carries the
 * ongoing call and id 2 the missed-call alert.
 */
package app.calling.ui;

import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.CallingFailedActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.enums.CallingActivityMode;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.calling.ui.ErrorCallActivity;
import com.valretia.zippie.calling.ui.didcall.DidCallActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.NotificationUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class CallingUiController implements CallingPopup.PopupListener {
    public static final String TAG = "CallingUi";
    /**
     * Created in startCallUi and released in closeCallUi; it is null when no call UI is up, which
     * the methods below check before using it.
     */
    private CallingPopup popup;
    /**
     * Id of the call whose popup may be shown or hidden; it is 0 until setCurrentCallId runs and
     * again after closeCallUi.
     */
    private int currentCallId;
    /**
     * Kept after startCallUi so updateCallDuration only has to change the content text and repost
     * notification id 1.
     */
    private Notification.Builder notificationBuilder;

    public void startCallUi(VodiBaseCallSession callSession) {
        // Any calling or failed screen still open from an earlier call is finished before the new
        // one is launched.
        closeCallingActivity();
        closeFailedActivity();
        popup = new CallingPopup(ZippieApplication.instance, this);
        Intent scNotificationIntent = new Intent(ZippieApplication.instance, CallingActivity.class);
        scNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scNotificationIntent.putExtra("KEY_CALLING_ACTIVITY_MODE", CallingActivityMode.ACTIVE.name());
        // Tapping the ongoing notification reopens CallingActivity in ACTIVE mode.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(ZippieApplication.instance, 0, scNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Title choice: the display name for a saved contact (id above 0), the customer-support
        // name for a premium support call, and otherwise the normalized phone number.
        String contactName;
        if (callSession.getContact() != null && callSession.getContact().getId() > 0) {
            contactName = ContactHelper.getDisplayName(callSession.getContact());
        } else if (callSession instanceof PremiumCallSession && ((PremiumCallSession) callSession).getCallInfo().getType() == CallingType.VODI_SUPPORT) {
            contactName = ZippieApplication.instance.getString(R.string.call_customer_support_name_str);
        } else {
            contactName = PhoneNumberFormatter.getInstance().normalize(callSession.getCallInfo().getPhoneNumber());
        }
        notificationBuilder = new Notification.Builder(ZippieApplication.instance)
                .setContentTitle(contactName)
                .setSmallIcon(R.drawable.ic_calling_notification)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        if (callSession.isCaller()) {
            notificationBuilder.setContentText(ZippieApplication.instance.getString(R.string.calling_notify_outgoing_call_str));
            ZippieApplication.instance.startActivity(scNotificationIntent);
        } else {
            notificationBuilder.setContentText(ZippieApplication.instance.getString(R.string.calling_notify_incomming_call_str));
            // For an incoming call, a bright screen wake lock with ACQUIRE_CAUSES_WAKEUP turns the
            // screen on before the calling screen starts. The 30 second timeout bounds the lock,
            // and it is released as soon as startActivity returns.
            PowerManager pm = (PowerManager) ZippieApplication.instance.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":MyWakelockTag");
            wl.acquire(30000);
            ZippieApplication.instance.startActivity(scNotificationIntent);
            wl.release();
        }

        // Posted as a foreground notification under id 1, the same id that updateCallDuration
        // reposts to.
        NotificationUtils.getInstance().showForegroundNotification(1, NotificationUtils.getInstance().buildNotification(notificationBuilder));
    }

    public void updateCallDuration(int callDuration) {
        // One formatted string feeds both the popup and the notification. The popup ignores it
        // while hidden, and the notification is skipped when startCallUi has not run or
        // closeCallUi has cleared the builder.
        String extra = DateUtils.formatDuration(callDuration);
        if (popup != null) {
            popup.setStatusText(extra);
        }
        if (notificationBuilder != null) {
            String contentText = ZippieApplication.instance.getString(R.string.calling_notify_on_call_str) + " " + extra;
            notificationBuilder.setContentText(contentText);
            NotificationUtils.getInstance().postNotification(1, NotificationUtils.getInstance().buildNotification(notificationBuilder));
        }
    }

    public void showCallFailed(VodiBaseCallSession callSession, CallFailReason reason) {
        Intent callFailedIntent = new Intent(ZippieApplication.instance, CallingFailedActivity.class);
        callFailedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The session travels as an intent extra and the failure reason as its enum name.
        callFailedIntent.putExtra("call_session", callSession);
        callFailedIntent.putExtra("key_calling_failedreason", reason.name());
        ZippieApplication.instance.startActivity(callFailedIntent);
    }

    public void showMissedCallNotification(FreeCallSession session, int totalMissed) {
        String rcsUserId = session.getCallInfo().getRcsUserId();
        String rcsNumber = session.getCallInfo().getPhoneNumber();

        String contactName;

        // MessageActivity is always given a contact object. An unknown caller gets one holding
        // only the normalized number, and that number also becomes the title.
        ContactObject selectedContact = session.getContact();
        if (selectedContact != null && selectedContact.getId() > 0) {
            contactName = ContactHelper.getDisplayName(selectedContact);
        } else {
            // Temporary contact holding only the caller's number
            selectedContact = new ContactObject();
            ArrayList<String> listPhones = new ArrayList<>();
            listPhones.add(PhoneNumberFormatter.getInstance().normalize(rcsNumber));
            selectedContact.setListPhone(listPhones);
            contactName = PhoneNumberFormatter.getInstance().normalize(rcsNumber);
        }

        String missedCallStr = ZippieApplication.instance.getString(R.string.common_missed_call_str);
        // The count is appended only when it is above one: totalMissed 3 gives the missed-call
        // label followed by " (3)", while 1 or 0 leaves the label alone.
        if (totalMissed > 1) {
            missedCallStr += " ("+totalMissed+")";
        }
        Intent notificationIntent = new Intent(ZippieApplication.instance, MessageActivity.class);
        notificationIntent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 2);
        // CLEAR_TOP brings an existing MessageActivity in the task forward and finishes the
        // activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("key_rcs_user_id", rcsUserId);
        notificationIntent.putExtra("CONTACT_OBJECT", selectedContact);
        notificationIntent.putExtra("KEY_RESTART_HOME", true);
        // With FLAG_UPDATE_CURRENT, a later missed call replaces the extras of this pending
        // intent, so a tap opens the most recent caller.
        PendingIntent pendingIntent = PendingIntent.getActivity(ZippieApplication.instance, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notifyBuilder = new Notification.Builder(ZippieApplication.instance)
                .setContentTitle(contactName)
                .setSmallIcon(R.drawable.ic_calling_notification)
                .setContentText(missedCallStr)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false);

        // Id 2 keeps this alert apart from the ongoing call notification. A new missed call
        // replaces the previous alert, and auto-cancel removes it once it is tapped.
        NotificationUtils.getInstance().postNotification(2, NotificationUtils.getInstance().buildNotification(notifyBuilder));
    }

    public void showPopup(int callId, VodiBaseCallSession callSession) {
        // Requests for any other call are dropped. With currentCallId 7, showPopup(5, s) does
        // nothing, and before setCurrentCallId runs only id 0 passes.
        if (currentCallId != callId) {
            return;
        }
        if (popup != null) {
            popup.show(callSession);
        }
    }

    public void hidePopup(int callId) {
        if (currentCallId != callId) {
            return;
        }
        if (popup != null) {
            popup.hide();
        }
    }

    /**
     * Tears down the call UI: it releases the popup window, removes the call notification and
     * resets the id so stale popup requests are ignored.
     */
    public void closeCallUi() {
        if (popup != null) {
            popup.release();
            popup = null;
        }
        NotificationUtils.getInstance().hideCallNotification();
        notificationBuilder = null;
        currentCallId = 0;
    }

    /**
     * Switches the popup to the ringing label; this has no visible effect unless the popup is on
     * screen.
     */
    public void updateOutgoingStatus(VodiBaseCallSession callSession) {
        if (popup != null) {
            String statusText;
            if (callSession.isVideoCall()) {
                statusText = ZippieApplication.instance.getString(R.string.calling_status_outgoing_video_call_str);
            } else {
                statusText = ZippieApplication.instance.getString(R.string.calling_status_outgoing_call_str);
            }
            popup.setStatusText(statusText);
        }
    }

    public void closeFailedActivity() {
        Activity activity = CallingFailedActivity.getInstance();
        if (activity != null) {
            activity.finish();
        }
    }

    public void closeCallingActivity() {
        Activity activity = CallingActivity.getInstance();
        if (activity != null) {
            activity.finish();
        }
    }

    public void showAdvertise(FreeCallSession session) {
        // If the calling screen is open but cannot load ads, it is finished and no ad screen
        // starts. If no calling screen is open, the ad mode is launched anyway.
        CallingActivity activity = CallingActivity.getInstance();
        if (activity != null) {
            if (!activity.canLoadAds()) {
                activity.finish();
                return;
            }
        }

        Intent scNotificationIntent = new Intent(ZippieApplication.instance, CallingActivity.class);
        scNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scNotificationIntent.putExtra("KEY_CALLING_ACTIVITY_MODE", CallingActivityMode.SHOW_ADVERTISE.name());
        scNotificationIntent.putExtra("call_session", session);
        ZippieApplication.instance.startActivity(scNotificationIntent);
    }

    public void showNoInternet(VodiBaseCallSession session) {
        Intent scNotificationIntent = new Intent(ZippieApplication.instance, CallingActivity.class);
        scNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scNotificationIntent.putExtra("KEY_CALLING_ACTIVITY_MODE", CallingActivityMode.NO_INTERNET_CONNECTION.name());
        scNotificationIntent.putExtra("call_session", session);
        ZippieApplication.instance.startActivity(scNotificationIntent);
    }

    public void showErrorMessage(String errorMsg) {
        Intent scNotificationIntent = new Intent(ZippieApplication.instance, ErrorCallActivity.class);
        scNotificationIntent.putExtra("call_error_msg", errorMsg);
        scNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZippieApplication.instance.startActivity(scNotificationIntent);
    }

    public void openCallingActivity() {
        Intent scNotificationIntent = new Intent(ZippieApplication.instance, CallingActivity.class);
        scNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scNotificationIntent.putExtra("KEY_CALLING_ACTIVITY_MODE", CallingActivityMode.ACTIVE.name());
        ZippieApplication.instance.startActivity(scNotificationIntent);
    }

    /**
     * Must be set to the active call's id before showPopup or hidePopup will act.
     */
    public void setCurrentCallId(int callId) {
        this.currentCallId = callId;
    }

    @Override
    public void onPopupClick(CallingPopup popup) {
        openCallingActivity();
    }

    public void showDidCall(PremiumCallInfo callInfo) {
        Intent intent = new Intent(ZippieApplication.instance, DidCallActivity.class);
        intent.putExtra("call_info", callInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZippieApplication.instance.startActivity(intent);
    }
}
