/*
 * Turns one push payload into a system notification and records the payload as the application's
 * last notification data. run branches on the payload's runtime type: a MessageObject is shown
 * under its sender's name, and a ContactObject under the app name. A HashMap is handled only for
 * codes 100 and 123, and a payload of any other type does nothing. Each handled branch builds a
 * PendingIntent through NotificationUtils, then passes title, body and intent to
 * processAndDisplayNotifications.
 */
package app.util;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationTask implements Runnable {

    public final NotificationUtils utils;
    public final Object payload;
    public final Context context;
    public final NotificationType type;
    public final String message;

    public NotificationTask(NotificationUtils utils, Object payload, Context context, NotificationType type, String message) {
        this.utils = utils;
        this.payload = payload;
        this.context = context;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        if (payload instanceof MessageObject) {
            MessageObject msgData = (MessageObject) payload;

            String senderName = "";
            // A non-empty group id wins over the user id. With neither, senderName stays empty.
            if (!TextUtils.isEmpty(msgData.getMessageContentBodyObject().getGroupId())) { //group
                senderName = SdkRegistry.getInstance().getSettings().getDisplayName(msgData.getMessageContentBodyObject().getGroupId(), true);
                senderName = Utils.unescapeHtml(senderName);
            } else if (msgData.getUserId() != null) { //single user
                if (ContactHelper.isModerator(msgData.getUserId())) {
                    // Moderators are named by their label, falling back to the app name when the
                    // label is empty.
                    senderName = ContactHelper.getModeratorLabel(ZippieApplication.instance, msgData.getUserId());
                    if (TextUtils.isEmpty(senderName))
                        senderName = ZippieApplication.instance.getResources().getString(R.string.app_name);
                } else {
                    ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(msgData.getUserId());
                    // The contact is attached to msgData before the pending intent and body text
                    // are built from that same object.
                    msgData.setContactObject(contact);
                    senderName = ContactHelper.getDisplayName(contact);
                }
            }
            // Both the pending intent and the body come from the updated msgData, so a contact
            // found above reaches them.
            PendingIntent pendingIntent = NotificationUtils.createMessagePendingIntent(utils, context, msgData, NotificationUtils.PendingIntentDataInit.DEFAULT_MESSAGE);
            String body = NotificationUtils.buildNotificationText(utils, context, msgData);

            NotificationUtils.processAndDisplayNotifications(utils, senderName, body, pendingIntent,
                    0, false);

            ZippieApplication.instance.setLastNotificationData(msgData);
        } else if (payload instanceof ContactObject) {
            ContactObject item = (ContactObject) payload;
            List<ContactInfoDetail> listPhone = null;
            // Only the first phone number is used, and it is normalized before the lookup of RCS
            // contact details.
            if (item.getListPhone() != null && item.getListPhone().size() > 0//format phone Number
                    && !TextUtils.isEmpty(item.getListPhone().get(0))) {
                listPhone = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance()
                        .normalize(item.getListPhone().get(0)));
            }
            PendingIntent pendingIntent = null;
            MessageObject messageObject = null;
            // A match builds a chat message addressed to the first detail's RCS user id. Without
            // one, only code 120 gets a contact intent instead, and type must be non-null to reach
            // that test.
            if (listPhone != null && listPhone.size() > 0) {
                messageObject = new MessageObject();
                MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
                messageObject.setMessageContentBodyObject(messageContentBodyObject);
                messageObject.getMessageContentBodyObject().setUserID(listPhone.get(0).getRCSUserId());
                messageObject.setUserId(listPhone.get(0).getRCSUserId());
                messageObject.setContactObject(item);

            } else if (type.equals(NotificationType.GCM_NOTIFICATION_CODE_120) && item != null) {
                pendingIntent = NotificationUtils.createContactPendingIntent(utils, context, item);
            }
            if (messageObject != null) {
                // The welcome string is set as the message's input text before the pending intent
                // is built from the message.
                messageObject.setInputText(context.getResources().getString(R.string.message_welcome_str));
                pendingIntent = NotificationUtils.createMessagePendingIntent(utils, context, messageObject,
                        NotificationUtils.PendingIntentDataInit.DEFAULT_MESSAGE);
            }

            String appName = context.getResources().getString(R.string.app_name);
            String messageContent = TextFormatter.removeMustache(message);
            // With no pending intent nothing is shown, but the contact is still recorded as last
            // notification data below.
            if (pendingIntent != null)
                NotificationUtils.processAndDisplayNotifications(utils, appName, messageContent, pendingIntent,
                        0, false);

            ZippieApplication.instance.setLastNotificationData(item);
        }
        else if (payload instanceof HashMap) {
            if (type == NotificationType.GCM_NOTIFICATION_CODE_100) {
                // The map is assumed to hold String values. Both the RCS user id and the phone
                // number must be non-empty, or run returns with nothing shown or recorded.
                HashMap<String, String> inviteDataMap = (HashMap<String, String>) payload;
                if (inviteDataMap == null || TextUtils.isEmpty(inviteDataMap.get("key_rcs_user_id"))
                        || TextUtils.isEmpty(inviteDataMap.get("key_phone_number")))
                    return;
                MessageObject messageObject = new MessageObject();
                MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
                messageObject.setMessageContentBodyObject(messageContentBodyObject);
                messageObject.getMessageContentBodyObject().setUserID(inviteDataMap.get("key_rcs_user_id"));
                messageObject.setUserId(inviteDataMap.get("key_rcs_user_id"));

                // The lookup uses the raw phone number as given in the map.
                ContactObject contactObject = ContactDataStore.getInstance()
                        .getContactByPhone(inviteDataMap.get("key_phone_number"));
                if (contactObject == null)
                    contactObject = new ContactObject();
                // Both a contact not found and one with id 0 or below get the normalized number as
                // their only phone.
                if (contactObject.getId() <= 0) { // The request does not in contacts list. Need to add phone.
                    ArrayList<String> listPhone = new ArrayList<>();
                    listPhone.add(PhoneNumberFormatter.getInstance().normalize(inviteDataMap.get("key_phone_number")));
                    contactObject.setListPhone(listPhone);
                }
                messageObject.setContactObject(contactObject);
                messageObject.setInputText(context.getResources().getString(R.string.message_welcome_str));
                // Only a contact already saved, with id above 0, is flagged to send its input text
                // automatically.
                if (contactObject.getId() > 0) // If the Request is already in contacts list
                    messageObject.setIsAutoSendInputMessage(true);

                PendingIntent pendingIntent = NotificationUtils.createMessagePendingIntent(utils, context, messageObject, NotificationUtils.PendingIntentDataInit.DEFAULT_MESSAGE);
                String title = context.getResources().getString(R.string.app_name);
                String messageBoby = message;

                if (pendingIntent != null)
                    NotificationUtils.processAndDisplayNotifications(utils, title, messageBoby, pendingIntent, 0, false);
                // This is recorded even when no pending intent was made, unlike in the code 123
                // branch.
                ZippieApplication.instance.setLastNotificationData(contactObject);
            } else if (type == NotificationType.GCM_NOTIFICATION_CODE_123) {
                // The mass message fetch is requested first, before the user id check, so it runs
                // even when the map lacks an id.
                SdkRegistry.getInstance().getMedia().requestGetMassMessage(SaveData.getInstance().getAccountId(),
                        SaveData.getInstance().getLatestMassId());
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                HashMap<String, String> infoMap = (HashMap<String, String>) payload;

                // infoMap is the same payload recast. A missing id ends run after the fetch
                // request, with nothing shown or recorded.
                if (infoMap == null || TextUtils.isEmpty(infoMap.get("key_rcs_user_id")))
                    return;

                MessageObject messageObject = new MessageObject();
                MessageContentBodyObject messageContentBodyObject = new MessageContentBodyObject();
                messageObject.setMessageContentBodyObject(messageContentBodyObject);
                messageObject.getMessageContentBodyObject().setUserID(infoMap.get("key_rcs_user_id"));
                messageObject.setUserId(infoMap.get("key_rcs_user_id"));

                // The title comes from the sender's moderator label, or from the app name when
                // that is empty. The body is a fixed string resource, not the incoming message.
                PendingIntent pendingIntent = NotificationUtils.createMessagePendingIntent(utils, context, messageObject,
                        NotificationUtils.PendingIntentDataInit.MASS_MESSAGE);
                String fromAccount = ContactHelper.getModeratorLabel(ZippieApplication.instance,
                        infoMap.get("key_rcs_user_id"));
                if (TextUtils.isEmpty(fromAccount))
                    fromAccount = ZippieApplication.instance.getResources().getString(R.string.app_name);
                String messageBoby = context.getResources().getString(R.string.new_mass_message_str);

                // Here both display and recording need a pending intent.
                if (pendingIntent != null) {
                    NotificationUtils.processAndDisplayNotifications(utils, fromAccount, messageBoby, pendingIntent, 0, false);
                    ZippieApplication.instance.setLastNotificationData(messageObject);
                }
            }
        }
    }
}
