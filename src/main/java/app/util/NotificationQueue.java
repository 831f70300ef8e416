/*
 * Shows pushed notifications one at a time, each through a server round trip. push stores an entry
 * under a time-based key and, when the queue is idle and not held by the application, sends a
 * request tagged with that key. When EventBus delivers the matching IAN_SEQUENCE_EVENT reply,
 * onReceivedDataFromApi handles the entry according to its type and payload. It then removes the
 * entry, clears busy and sends a request for the next stored key. The stack and the busy flag are
 * static, while request tracking belongs to each instance.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.parcel.NotificationEntry;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationQueue implements EventBus.EventListener {
    /**
     * Static and shared by every instance. Keys are the push time in milliseconds as a string
     * (moved up by one while already taken), and
     * iteration follows HashMap order, not push order.
     */
    public static HashMap<String, Object> stack = new HashMap<String, Object>();
    /**
     * Static, and set when a sequence request is started from push or startQueue. The reply
     * handler clears it.
     */
    public static boolean busy = false;
    public static NotificationQueue instance = null;

    /**
     * Requests this instance has sent, keyed by request id. Replies whose id is not found here are
     * ignored.
     */
    public HashMap<Integer, AppRequest> requests;


    /**
     * Registers for sequence replies as soon as the instance is created.
     */
    public NotificationQueue() {
        requests = new HashMap<>();
        EventBus.getInstance().register(this, EventBus.IAN_SEQUENCE_EVENT);
    }

    public static NotificationQueue getInstance() {
        if (instance == null) {
            instance = new NotificationQueue();
        }
        return instance;
    }

    /**
     * Returns the first non-null key in HashMap iteration order, which need not be the oldest
     * push. Returns null when the stack is empty.
     */
    private String getNextKey() {
        if (stack != null && stack.size() > 0) {
            if (stack.entrySet() != null && stack.entrySet().iterator() != null) {
                Iterator iterator = stack.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    if (key != null) {
                        return key;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Restarts the queue for entries left waiting while the application held it, provided nothing
     * is in progress.
     */
    public void startQueue() {
        if (!busy) {

            if (!(ZippieApplication.instance.isAddIANToQueue()) && getNextKey() != null) {
                ZippiLog.toast("Start Queue IAN");
                busy = true;
                showSequence(getNextKey());
            }
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle data, int requestId) {
        // Only replies with a positive id that this instance sent are handled, and each id is
        // consumed once.
        if (requestId > 0 && requests != null && requests.get(requestId) != null) {
            requests.remove(requestId);
            if (eventCode == EventBus.IAN_SEQUENCE_EVENT) {
                    EventBus.getInstance().register(this, EventBus.IAN_SEQUENCE_EVENT);
                    // The reply's KEY_VODI_IAN_TOKEN names the stack entry it belongs to. Without
                    // it, or without a status, only busy is cleared.
                    if (data != null && data.containsKey("status") && data.containsKey("KEY_VODI_IAN_TOKEN")) {
                        AppRequest.REQUEST_STATUS status = (AppRequest.REQUEST_STATUS) data.getSerializable("status");
                        String key = data.getString("KEY_VODI_IAN_TOKEN");
                        if (key != null && stack.get(key) != null) {
                            if (stack.get(key) instanceof NotificationEntry) {
                                // Intent payloads are launched from the application context,
                                // whatever the request status was.
                                if (((NotificationEntry) stack.get(key)).getPayload() instanceof Intent) {
                                    ZippiLog.d("start activity pop stack IANObjet" + key + " stack size: " + stack.size());
                                    Intent intent = (Intent) (((NotificationEntry) stack.get(key)).getPayload());
                                    ZippieApplication.instance.startActivity(intent);
                                } else {
                                    ZippiLog.d("pop stack IANObjet" + key + " stack size: " + stack.size());
                                    Log.d("IANOperatorControl", "End request IAN SEQ: " + key);
                                    NotificationEntry notificationEntry = (NotificationEntry) stack.get(key);
                                    if (notificationEntry != null && notificationEntry.getType() != null) {
                                        // Order-related types act only when the payload is an
                                        // OrderObject. Any other payload is dropped without being
                                        // dispatched.
                                        if (notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_108 || notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_109
                                                || notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_110 || notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_115 || notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_300) {
                                            if (notificationEntry.getPayload() != null && notificationEntry.getPayload() instanceof OrderObject) {
                                                NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, notificationEntry.getPayload(), "", notificationEntry.getType());
                                            }
                                        } else if (notificationEntry.getType() == NotificationType.IAN_NOTIFICATION_CODE_111 || notificationEntry.getType() == NotificationType.IAN_NOTIFICATION_CODE_112) {
                                            // Types 111, 112, 113 and 121 need a String payload.
                                            if (notificationEntry.getPayload() != null && notificationEntry.getPayload() instanceof String) {
                                                NotificationUtils.getInstance().queueIANNotification(ZippieApplication.instance, (String) notificationEntry.getPayload(), notificationEntry.getType());
                                            }
                                        } else if (notificationEntry.getType() == NotificationType.IAN_NOTIFICATION_CODE_113) {
                                            if (notificationEntry.getPayload() != null && notificationEntry.getPayload() instanceof String) {
                                                NotificationUtils.getInstance().queueIANNotification(ZippieApplication.instance, (String) notificationEntry.getPayload(), notificationEntry.getType());
                                            }
                                        } else if (notificationEntry.getType() == NotificationType.IAN_NOTIFICATION_CODE_121) {
                                            if (notificationEntry.getPayload() != null && notificationEntry.getPayload() instanceof String) {
                                                NotificationUtils.getInstance().queueIANNotification(ZippieApplication.instance, (String) notificationEntry.getPayload(), notificationEntry.getType());
                                            }
                                        } else if (notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_114) {
                                            // Type 114 acts only when the request finished, and so
                                            // does 116 below. Other statuses just drop the entry.
                                            if (status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
                                                NotificationUtils.handleActionIntent(ZippieApplication.instance, NotificationType.GCM_NOTIFICATION_CODE_114.getTypeCode());
                                            }
                                        } else if (notificationEntry.getType() == NotificationType.GCM_NOTIFICATION_CODE_116) {
                                            // refresh the point counter of the current screen
                                            if (status == AppRequest.REQUEST_STATUS.STATUS_FINISHED) {
                                                SaveData.getInstance().getYourPoint();
                                                // The point display is refreshed only when the
                                                // current activity is a BaseActivityWithApplication
                                                // with a point text view.
                                                if ((ZippieApplication.instance.getCurrentActivity() != null)) {
                                                    Activity activity = ZippieApplication.instance.getCurrentActivity();
                                                    ZippiLog.v("Current activity: " + activity.getClass().getName());
                                                    if (activity instanceof BaseActivityWithApplication) {
                                                        if (((BaseActivityWithApplication) activity).getZPointTextView() != null) {
                                                            ((BaseActivityWithApplication) activity).getZPointTextView().setText(Utils.formatNumber(new BigDecimal(SaveData.getInstance().getYourPoint())));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The entry is removed whether or not its type matched a branch, so an
                            // entry is handled at most once.
                            stack.remove(key);
                            SaveData.getInstance().setGetSyncAccount(true);
                            busy = false;
                            // Example: with keys "5000" and "5001" stored, a reply for "5000"
                            // removes it and a request for "5001" is sent.
                            String nextKeyItem = getNextKey();
                            if (nextKeyItem != null) {
                                Log.d("IANOperatorControl", "nextKeyItem show next IAN SEQ: " + nextKeyItem);
                                showSequence(nextKeyItem);
                            }
                        }

                    }
                    // Reached for every tracked sequence reply, even one whose data or key was
                    // missing, so a bad reply does not leave the queue stuck as busy.
                    busy = false;
            }
        }
    }

    /**
     * The object payload wins over the intent. If both are null, the entry holds only its type.
     */
    public void push(final Object o, NotificationType notificationType, Intent intent) {
        NotificationEntry entry = new NotificationEntry();
        if (o != null) {
            entry.setPayload(o);
        } else if (intent != null) {
            entry.setPayload(intent);
        }
        entry.setType(notificationType);
        long time = System.currentTimeMillis();
        // Keys must be unique. If "5000" is already stored for the current millisecond, the next
        // free value, "5001", is used.
        while (stack.containsKey(String.valueOf(time))) {
            time++;
        }
        String id = String.valueOf(time);
        ZippiLog.d("add stack " + id + " stack size: " + stack.size());
        stack.put(id, entry);

        // When busy, or when the application holds the queue, the entry stays stored until a reply
        // moves the queue on or startQueue is called.
        if (!busy) {
            if (!(ZippieApplication.instance.isAddIANToQueue())) {
                busy = true;
                Log.d("IANOperatorControl", "start request IAN SEQ: " + id);
                showSequence(id);
            } else {
                if (stack.size() > 0) {
                    ZippiLog.toast("In Message Detail don't show IAN");
                }
            }
        }
    }

    /**
     * Sends the account-info request tagged with the entry key and records its id, so that
     * onReceivedDataFromApi accepts the reply.
     */
    public void showSequence(String id) {
        ZippiLog.d("showIANSeq id " + id + " stack size: " + stack.size());
        AppRequest requestStatus = SdkRegistry.getInstance().getNetwork().requestAccountInfoIan(id);
        requests.put(requestStatus.id, requestStatus);

        // As a side step, asks for GCM registration when the user is registered but has no
        // registration id and the network is up.
        if (SaveData.getInstance().isRegistered()) {
            if (TextUtils.isEmpty(SaveData.getInstance().getRegistrationId())) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    SdkRegistry.getInstance().getProfile().createGcmRegistrationRequest();
                }
            }
        }

    }
}
