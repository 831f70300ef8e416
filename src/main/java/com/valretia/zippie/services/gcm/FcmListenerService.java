/*
 * Turns Firebase push payloads, a map of string keys to string values, into local actions: saving
 * contacts and placeholder groups, following up orders and payments, updating call logs, editing
 * the block list, forcing a logout and raising user notifications. onMessageReceived only posts a
 * task to the application's service queue, and the static dispatchMessage entry runs
 * processPushData on a given service instance. processPushData parses the numeric "code" key into
 * a NotificationType and branches on it. A payload without "code" but with a non-empty "aps" value
 * triggers a login instead. Branches share persisted state through SaveData, such as the points
 * counter, balances, the block list and the login flag, and several of them block the calling
 * thread in loginWhenAppReady while they wait for the network.
 */
package com.valretia.zippie.services.gcm;

import app.parcel.AccountContact;
import app.parcel.ContactBlockListResponse;
import app.api.SdkRegistry;
import app.calllog.db.GroupMemberDao;
import app.notify.UiNotificationCenter;
import app.notify.NotificationCenter3;
import app.event.push.FcmMessageTask;
import app.util.NotificationQueue;
import app.util.PhoneNumberFormatter;
import app.util.ContactHelper;
import app.contacts.sync.ContactRepository;
import app.calling.core.CallLogSyncManager;

import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetail;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.VdxBountyTransactionDetail;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TypeOfCallSync;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service keeps no fields of its own, so each message is handled only from its payload map and
 * the singletons it reaches through SdkRegistry, SaveData and the notification helpers.
 */
public class FcmListenerService extends FirebaseMessagingService {
    /**
     * Static entry that lets code outside the class reach the private processPushData, given the
     * service instance that should handle the payload. Nothing in this class calls it.
     */
    public static void dispatchMessage(FcmListenerService service, Map data) {
        service.processPushData(data);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Does no parsing in the Firebase callback itself and only wraps the message in an
        // FcmMessageTask on the application's service queue. The work in processPushData can sleep
        // for many seconds in loginWhenAppReady, so it does not belong inline here.
        ZippieApplication.instance.serviceQueue.postRunnable(new FcmMessageTask(this, message));
    }

    /**
     * Casts every value it reads to String, so a value of another type throws ClassCastException.
     * No branch catches the parse errors thrown by Integer.parseInt or new BigDecimal, so a
     * malformed field abandons the rest of that message.
     */
    private void processPushData(Map data) {
        // A null payload is ignored outright.
        if (data == null) {
            return;
        }

        // Pushes that arrive before the user has registered are dropped completely, whatever their
        // code, so none of the branches below can assume anything beyond a registered account.
        if (!SaveData.getInstance().isRegistered()) {
            return;
        }

        if (data.containsKey("code")) {
            // The code string is parsed as a decimal integer and mapped through
            // NotificationType.fromCode. A non-numeric value throws here, and a number that
            // fromCode does not know yields null, which skips the whole switch.
            NotificationType codeType = NotificationType.fromCode(Integer.parseInt((String) data.get("code")));
            if (codeType != null) {
                ZippiLog.w("FcmListenerService: Brin BEGIN FCM MESSAGE");

                //check count in app receive both gcm type10x and ian
                if (codeType == NotificationType.GCM_NOTIFICATION_CODE_108 || codeType == NotificationType.IAN_NOTIFICATION_CODE_113) {
                    // The points-earned counter is bumped before the switch for
                    // GCM_NOTIFICATION_CODE_108 and IAN_NOTIFICATION_CODE_113, so it grows even if
                    // that branch later finds no usable fields. For example, a stored count of 4
                    // becomes 5 on each such push.
                    int count = SaveData.getInstance().getCountPointEarn();
                    count++;
                    SaveData.getInstance().setCountPointEarn(count);

                }
                switch (codeType) {
                    case GCM_NOTIFICATION_CODE_100:{
                        String rcsUserId = (String) data.get("rcsUserId");
                        String senderNumber = (String) data.get("phone");
                        String message = (String) data.get("message");
                        // The contact is saved and the notification raised only when the account
                        // id, phone and message are all non-empty. Otherwise the push has no
                        // effect.
                        if (!TextUtils.isEmpty(rcsUserId) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(senderNumber)) {
                            // Stores the sender under its account id and phone, with false, three
                            // empty strings and an empty array for the remaining arguments, before
                            // the notification is dispatched. CONTACTS_UPDATED is then posted so
                            // observers reload after both steps.
                            SdkRegistry.getInstance().getSettings().saveContact(rcsUserId,senderNumber,false,"","","",new String[0]);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("key_rcs_user_id", rcsUserId);
                            params.put("key_phone_number", senderNumber);
                            NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, params, message, NotificationType.GCM_NOTIFICATION_CODE_100);
                            NotificationCenter3.getInstance().postNotification(NotificationCenter3.CONTACTS_UPDATED);
                        }
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_101: {
                        String msg = (String) data.get("message");
                        String senderNumber = (String) data.get("phone");
                        String zippiePhoneNumber = (String) data.get("availablePhoneNumber");
                        // The three values go through unchecked, so any of them may be null when
                        // the key is absent from the payload.
                        SdkRegistry.getInstance().getProfile().createContactInstallRequest(msg, senderNumber, zippiePhoneNumber);
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_1000: {
                        loginWhenAppReady(false);
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_201: {

                        // Runs the login first, which can block for up to twenty seconds without
                        // network, and only then checks the group. The placeholder group is
                        // therefore inserted after the login attempt.
                        loginWhenAppReady(true);
                        String groupJidNotify = "";
                        if (data.containsKey("groupId")) {
                            // An absent key leaves the empty default, which the emptiness check
                            // below treats the same as an empty value.
                            groupJidNotify = (String) data.get("groupId");
                        }
                        if (!TextUtils.isEmpty(groupJidNotify)) {
                            // The group is looked up by the local part of the JID. A local row is
                            // inserted with a MESSAGE_JOIN_TEMP join message, stamped with the
                            // sign-up time, only when no group with that id exists, so repeated
                            // pushes for the same group add nothing.
                            String groupId = ContactHelper.getLocalPart(groupJidNotify);
                            if (!GroupMemberDao.getInstance().isGroupPresent(groupId)) {
                                MessageUtil.insertNewGroupAndJoinMessage("", groupJidNotify,
                                        SaveData.getInstance().getSignUpTime(),
                                        MessageMediaType.MESSAGE_JOIN_TEMP, false);
                            }
                        }

                        break;
                    }
                    case GCM_NOTIFICATION_CODE_202: {
                        loginWhenAppReady(false);
                        break;
                    }
                    case IAN_NOTIFICATION_CODE_111: {
                        String msg = (String) data.get("message");
                        if (!TextUtils.isEmpty(msg)) {
                            SdkRegistry.getInstance().getProfile().createPushIanRequest(NotificationType.IAN_NOTIFICATION_CODE_111, msg, true);
                        }
                        break;
                    }
                    // This case has no braces, so msg is declared in the scope of the whole switch
                    // body. The next case group assigns to that same variable rather than
                    // declaring its own.
                    case IAN_NOTIFICATION_CODE_112:
                        String msg = (String) data.get("message");
                        if (!TextUtils.isEmpty(msg)) {
                            SdkRegistry.getInstance().getProfile().createPushIanRequest(NotificationType.IAN_NOTIFICATION_CODE_112, msg, true);
                        }
                        break;
                    case IAN_NOTIFICATION_CODE_113:
                    case IAN_NOTIFICATION_CODE_121:
                        // Without a "message" key both the analytics event and the request are
                        // skipped. With an empty message the event is still sent, but the request
                        // is not.
                        if (data.containsKey("message")) {
                            // Reuses the msg declared in the previous case. Java allows this
                            // because the assignment happens before any read on this path.
                            msg = (String) data.get("message");

                            // Always true here, since only these two codes reach this case group.
                            // The event records the message text itself as the number of points,
                            // with bonus type INDIRECT and an undefined product type.
                            if (codeType == NotificationType.IAN_NOTIFICATION_CODE_113 || codeType == NotificationType.IAN_NOTIFICATION_CODE_121) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put(MixPanelUtil.PropertyName.BonusType.getKey(), "INDIRECT");
                                    jsonObject.put(MixPanelUtil.PropertyName.NumberOfPoints.getKey(), msg);
                                    jsonObject.put(MixPanelUtil.PropertyName.ProductType.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                                    MixPanelUtil.sendEvent(getApplicationContext(), jsonObject, MixPanelUtil.EventName.EarnPoints.getKey(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!TextUtils.isEmpty(msg)) {
                                SdkRegistry.getInstance().getProfile().createPushIanRequest(codeType, msg, true);
                            }
                        }
                        break;
                    case GCM_NOTIFICATION_CODE_106: {
                        String requestNumber = (String) data.get("phone");
                        if (TextUtils.isEmpty(requestNumber)) {
                            // Returns instead of breaking, which has the same effect because
                            // nothing follows the switch in this method.
                            return;
                        }

                        // The user's own number is rebuilt from the saved country code and phone
                        // number, then normalized. It is compared case-insensitively with the raw
                        // "phone" value, which is not normalized, so a logout happens only if the
                        // sender's value already matches the normalized form exactly.
                        String myNumber = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                        if (TextUtils.isEmpty(myNumber)) {
                            return;
                        }
                        myNumber = PhoneNumberFormatter.getInstance().normalize(myNumber);
                        if (myNumber.equalsIgnoreCase(requestNumber)) {
                            // A matching number means the push targets this user's own number, and
                            // the client is logged out.
                            SdkRegistry.getInstance().getNetwork().requestLogoutClient();
                        }
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_104:
                        ZippiLog.e("Arlo setDownloadedSlidingImage GCM_NOTIFICATION_CODE_104 not use ????");
                        // Clears the downloaded flag before requesting the intro promo sliding
                        // images again, so the images count as not yet downloaded until the new
                        // request completes.
                        SaveData.getInstance().setDownloadedSlidingImage(false);
                        SdkRegistry.getInstance().getNotifications().requestIntroPromoSlidingImages();
                        break;
                    case GCM_NOTIFICATION_CODE_118: {
                        // The call log entry is built only from the fields present in the payload.
                        // The sync type is always OFF_NET, and the object is handed to
                        // updateCallLog even when no field was found.
                        CallLogObject callLogItem = new CallLogObject();
                        if (data.containsKey("clientLogId")) {
                            String seq = (String) data.get("clientLogId");
                            callLogItem.setSeqLog(seq);
                        }
                        if (data.containsKey("duration")) {
                            String dur = (String) data.get("duration");
                            // Duration is taken as whole seconds. A non-numeric value such as
                            // "12.5" throws NumberFormatException here.
                            int durationInSecond = Integer.parseInt(dur);
                            callLogItem.setDurationZippiOutCall(durationInSecond);
                        }
                        if (data.containsKey("charge")) {
                            // The charge is kept as a BigDecimal so its decimal digits are carried
                            // over exactly, for example "0.35" stays 0.35.
                            BigDecimal charge = new BigDecimal((String) data.get("charge"));
                            callLogItem.setBalanceZippiOutCall(charge);
                        }
                        callLogItem.setTypeOfCallSync(TypeOfCallSync.OFF_NET);
                        SdkRegistry.getInstance().getShare().updateCallLog(callLogItem);
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_108:
                    case GCM_NOTIFICATION_CODE_109:
                    case GCM_NOTIFICATION_CODE_110:
                    case GCM_NOTIFICATION_CODE_115:
                    case GCM_NOTIFICATION_CODE_300: {
                        final OrderObject order = new OrderObject();
                        // Local copies of several fields are kept alongside the order object.
                        // message is reused for both "message" and "successMessage", so after both
                        // keys are read it holds the success text.
                        String productCode = "", message = "", orderId = "", productGroupName = "", packageId = "";
                        // -1 marks a reward that was not supplied. The analytics check further
                        // down reads the order's own reward point and fires only when that value
                        // is positive.
                        int rewardPoint = -1;
                        if (data.containsKey("productCode")) {
                            productCode = (String) data.get("productCode");
                            order.setProductCode(productCode);
                        }
                        if (data.containsKey("rewardPoint")) {
                            rewardPoint = Integer.parseInt((String) data.get("rewardPoint"));
                            order.setRewardPoint(rewardPoint);
                        }
                        if (data.containsKey("currency")) {
                            String currency = (String) data.get("currency");
                            order.setCurrency(currency);
                        }
                        if (data.containsKey("orderId")) {
                            orderId = (String) data.get("orderId");
                            order.setOrderId(orderId);
                        }
                        if (data.containsKey("amount")) {
                            BigDecimal amount = new BigDecimal((String) data.get("amount"));
                            order.setAmount(amount);
                        }
                        if (data.containsKey("productType")) {
                            String productType = (String) data.get("productType");
                            // The product type is resolved from its type code before the
                            // type-specific fields below are read. A type that fromTypeCode does
                            // not recognise skips both the premium-call and sticker extras.
                            order.setProductType(ProductType.fromTypeCode(productType));

                            if (order.getProductType() == ProductType.PREMIUMCALL) {
                                if (data.containsKey("premiumCallBalance")) {
                                    BigDecimal premiumCallBalance = new BigDecimal((String) data.get("premiumCallBalance"));
                                    // The premium call balance is persisted right away,
                                    // independent of order id or payment status, and is stored
                                    // through BigDecimal.toString so it keeps the precision the
                                    // server sent.
                                    SaveData.getInstance().setPremiumCallBalance(premiumCallBalance.toString());
                                }
                            } else if (order.getProductType() == ProductType.STICKER) {
                                if (data.containsKey("packageId")) {
                                    packageId = (String) data.get("packageId");
                                    if (!TextUtils.isEmpty(packageId)) {
                                        order.setPackageId(packageId);
                                    }
                                }
                            }
                        }
                        if (data.containsKey("status")) {
                            // The same status string is parsed twice: once as the raw integer
                            // status and once mapped to a PaymentStatus. A non-numeric status
                            // throws before either is set.
                            int status = Integer.parseInt((String) data.get("status"));
                            order.setStatus(status);
                            order.setPaymentStatus(PaymentStatus.fromCode(Integer.parseInt((String) data.get("status"))));
                        }

                        // GCM_NOTIFICATION_CODE_300 skips all payment follow-up but still fills in
                        // the order and can still be queued below.
                        if (codeType != NotificationType.GCM_NOTIFICATION_CODE_300) {
                            // Payment follow-up needs an order id. Without one, none of the
                            // SUCCESS, failure or VOID actions run.
                            if (!TextUtils.isEmpty(order.getOrderId())) {
                                if (order.getPaymentStatus() == PaymentStatus.SUCCESS) {
                                    // On SUCCESS the indirect payment request is sent only when
                                    // the media layer still holds that order as pending, so a
                                    // second push for an order that is no longer pending sends
                                    // nothing.
                                    if (SdkRegistry.getInstance().getMedia().hasPendingOrder(order.getOrderId())) {
                                        SdkRegistry.getInstance().getMedia().requestSendPaymentIndirect(order.getOrderId(), order.getProductType());
                                    }
                                } else if (order.getPaymentStatus() == PaymentStatus.FAILED
                                        || order.getPaymentStatus() == PaymentStatus.RETURN || order.getPaymentStatus() == PaymentStatus.RETURN_FAIL
                                        || order.getPaymentStatus() == PaymentStatus.EXPIRED) {
                                    // Any of FAILED, RETURN, RETURN_FAIL or EXPIRED cancels the
                                    // local order by its id.
                                    SdkRegistry.getInstance().getMedia().cancelOrder(order.getOrderId());
                                } else if (order.getPaymentStatus() == PaymentStatus.VOID) {
                                    // The null guard is needed because a switch on a null enum
                                    // throws NullPointerException. A VOID push without a known
                                    // product type therefore removes nothing.
                                    if (order.getProductType() != null) {
                                        switch (order.getProductType()) {
                                            case PREMIUMCALL:
                                                SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(order.getOrderId());
                                                break;
                                            case STICKER:
                                                SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(order.getOrderId());
                                                // Sticker voids also roll back the sticker
                                                // transaction by package id. That id is set only
                                                // when the payload carried a non-empty "packageId",
                                                // otherwise the order's default is passed.
                                                SdkRegistry.getInstance().getMedia().requestVoidStickerTransaction(order.getPackageId());
                                                break;
                                            case EGIFT:
                                                SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(order.getOrderId());
                                                SdkRegistry.getInstance().getTokens().createEgiftDeleteByOrderIdRequest(order.getOrderId());
                                                SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(order.getOrderId());
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // These display fields are read after the payment handling, so the
                        // follow-up calls above see only the product, reward, currency, order id,
                        // amount, type and status fields.
                        if (data.containsKey("message")) {
                            message = (String) data.get("message");
                            order.setMessage(message);
                        }
                        if (data.containsKey("successMessage")) {
                            message = (String) data.get("successMessage");
                            order.setSuccessMessage(message);
                        }
                        if (data.containsKey("balance")) {
                            // The server's balance overwrites the saved points value as a string
                            // before the order is queued, and it is stored on the order as well.
                            BigDecimal currentBalance = new BigDecimal((String) data.get("balance"));
                            SaveData.getInstance().setYourPoint(currentBalance.toString());
                            order.setBalance(currentBalance);
                        }
                        if (data.containsKey("productLogoUrl")) {
                            String productLogoUrl = (String) data.get("productLogoUrl");
                            order.setLogoUrl(productLogoUrl);
                        }
                        if (data.containsKey("productGroupName")) {
                            productGroupName = (String) data.get("productGroupName");
                            order.setProductGroupName(productGroupName);
                        }
                        if (data.containsKey("realVcoinsCharged")) {
                            String mVcoinsCharged = (String) data.get("realVcoinsCharged");
                            order.setVcoinsCharged(mVcoinsCharged);
                        }

                        if (data.containsKey("additionalCurrency")) {
                            String additionalCurrency = (String) data.get("additionalCurrency");
                            order.setAdditionalCurrency(additionalCurrency);
                        }
                        if (data.containsKey("realAdditionalCash")) {
                            String mLoyalyPoint = (String) data.get("realAdditionalCash");
                            order.setAdditionalCash(mLoyalyPoint);
                        }

                        // Only GCM_NOTIFICATION_CODE_108 with a reward above zero sends the DIRECT
                        // EarnPoints event. For example, rewardPoint "50" with productType set
                        // sends 50 and that type code, while a missing product type is recorded as
                        // undefined.
                        if (codeType == NotificationType.GCM_NOTIFICATION_CODE_108 && order.getRewardPoint() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(MixPanelUtil.PropertyName.BonusType.getKey(), "DIRECT");
                                jsonObject.put(MixPanelUtil.PropertyName.NumberOfPoints.getKey(), order.getRewardPoint());
                                jsonObject.put(MixPanelUtil.PropertyName.ProductType.getKey(), order.getProductType() != null ? order.getProductType().getTypeCode() : MixPanelUtil.PropertyName.Undefined.getKey());
                                MixPanelUtil.sendEvent(getApplicationContext(), jsonObject, MixPanelUtil.EventName.EarnPoints.getKey(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Only orders with an id are queued for display. A push without "orderId"
                        // can still update balances and send analytics, but it shows nothing
                        // through the queue.
                        if (!TextUtils.isEmpty(order.getOrderId())) {
                            NotificationQueue.getInstance().push(order, codeType, null);
                        }

                        break;
                    }

                    case IAN_NOTIFICATION_CODE_107:
                        if (data.containsKey("message")) {
                            final String offlineMessage = (String) data.get("message");
                            if (!TextUtils.isEmpty(offlineMessage)) {
                                // Only a non-empty message is queued as notification text. A
                                // missing or empty message makes this push a no-op.
                                NotificationUtils.getInstance().queueNotificationText(ZippieApplication.instance, offlineMessage);
                            }
                        }
                        break;
                    case GCM_NOTIFICATION_CODE_1018:

                        // The payload is ignored, and the push only starts a sync of new call
                        // logs.
                        CallLogSyncManager.getInstance().syncNewCallLogs();

                        break;
                    case GCM_NOTIFICATION_CODE_120: {
                        String phoneNumber = "";
                        String rcsUserID = "";
                        String cacheDisplayName = "";
                        String message = "";
                        if (data.containsKey("phone")) {
                            phoneNumber = (String) data.get("phone");
                        }

                        if (data.containsKey("displayName")) {
                            cacheDisplayName = (String) data.get("displayName");
                        }

                        if (data.containsKey("accountId")) {
                            rcsUserID = (String) data.get("accountId");
                        }

                        if (data.containsKey("message")) {
                            message = (String) data.get("message");
                        }

                        // All three of phone, display name and account id must be present and
                        // non-empty. Without them nothing is saved or shown. The message may still
                        // be empty.
                        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(cacheDisplayName) || TextUtils.isEmpty(rcsUserID)) {
                            return;
                        }

                        List<ContactInfoDetail> details = SdkRegistry.getInstance().getSettings().findContactDetailsByAccountId(rcsUserID);
                        // check phone is exit
                        if (details != null && details.size() != 0) {

                            ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByAccountId(rcsUserID);
                            if (contactObject != null && contactObject.getRawContactId() > 0) {
                                ArrayList<String> contactPhoneList = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contactObject.getId());
                                if (contactPhoneList != null && contactPhoneList.size() > 0) {
                                    contactObject.setListPhone(contactPhoneList);
                                    NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, contactObject, message, NotificationType.GCM_NOTIFICATION_CODE_120);
                                }
                            }

                            return;
                        }

                        // The phone is normalized and prefixed with "+". The lookup below
                        // normalizes that prefixed form again before searching contact details by
                        // phone.
                        phoneNumber = "+" + PhoneNumberFormatter.getInstance().normalize(phoneNumber);
                        List<ContactInfoDetail> rsDataList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(phoneNumber));
                        // A phone that already belongs to a saved contact detail ends the branch
                        // silently, without a notification.
                        if (rsDataList != null && rsDataList.size() != 0) {
                            return;
                        }

                        // The device contacts are checked by raw data for the "+"-prefixed number.
                        // Any match also ends the branch without a notification, so a device
                        // contact is never duplicated.
                        ArrayList<String> arrRawId = ContactRepository.getInstance().getRawContactIdsByData(ZippieApplication.instance, String.valueOf(phoneNumber));
                        if (arrRawId != null && arrRawId.size() != 0) {
                            return;
                        }

                        final ContactObject info = new ContactObject();
                        info.getListPhone().add(PhoneNumberFormatter.getInstance().normalize(phoneNumber));
                        info.setFirstName(cacheDisplayName);
                        info.setDisplayName(cacheDisplayName);

                        if (info.getListPhone().size() > 0 && !TextUtils.isEmpty(info.getDisplayName())) {
                            // The scan-notify phone and flag are saved before the raw contact is
                            // written, so they are already set by the time the device contact
                            // exists.
                            SaveData.getInstance().setPhoneNumberScanNotify(PhoneNumberFormatter.getInstance().normalize(phoneNumber));
                            SaveData.getInstance().setAddContactScanNotify(true);
                            ContactHelper.createRawContact(ZippieApplication.instance, info);
                        }

                        // The notification is dispatched with the newly built contact whether or
                        // not a raw contact was created just above.
                        NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, info, message, NotificationType.GCM_NOTIFICATION_CODE_120);



                        break;
                    }
                    case GCM_NOTIFICATION_CODE_119: {
                        // No payload fields are used. The push only asks the settings layer to run
                        // a phonebook check sync.
                        SdkRegistry.getInstance().getSettings().requestSyncWithType(com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE.REQ_CONTACTS_CHECK_PHONEBOOK);
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_122: {

                        String rcsUserID = null;
                        String phoneNumber = null;
                        if (data.containsKey("accountId")) {
                            rcsUserID = (String) data.get("accountId");
                        }

                        if (data.containsKey("phone")) {
                            phoneNumber = (String) data.get("phone");
                        }

                        String isBlock = "";
                        if (data.containsKey("isBlock")) {
                            isBlock = (String) data.get("isBlock");
                        }

                        // A missing stored block list, or a missing list inside it, starts from
                        // empty, so an unblock push against nothing stored still saves an empty
                        // list.
                        ContactBlockListResponse blockList = SaveData.getInstance().getBlockContact();
                        if (blockList == null) {
                            blockList = new ContactBlockListResponse();
                        }

                        List<AccountContact> blockContacts = blockList.getBlockedContactList();
                        if (blockContacts == null) {
                            blockContacts = new ArrayList<AccountContact>();
                        }

                        // Boolean.valueOf is true only for "true" ignoring case, so an absent,
                        // empty or any other value takes the unblock path.
                        boolean isBlockState = Boolean.valueOf(isBlock);

                        if (isBlockState) {
                            AccountContact contact = new AccountContact();
                            contact.setAcctId(rcsUserID);
                            contact.setPhone(phoneNumber);
                            // The blocked entry is appended with whatever account id and phone
                            // were sent, either of which may be null, and without looking for an
                            // existing entry.
                            blockContacts.add(contact);
                        } else {
                            Iterator<AccountContact> iterator = blockContacts.iterator();
                            while (iterator.hasNext()) {
                                AccountContact contact = iterator.next();
                                // An entry is removed when either its account id or its phone
                                // matches. One push can therefore remove several entries, for
                                // example one stored by id and another stored only by that phone.
                                if ((rcsUserID != null && rcsUserID.equals(contact.getAcctId())) || (phoneNumber != null && phoneNumber.equals(contact.getPhone()))) {
                                    iterator.remove();
                                }
                            }

                        }

                        blockList.setBlockedContactList(blockContacts);
                        // The edited list is saved back, but unlike GCM_NOTIFICATION_CODE_125 no
                        // BLOCK_LIST_CHANGED notification is posted here.
                        SaveData.getInstance().setBlockContact(blockList);

                        break;
                    }
                    case GCM_NOTIFICATION_CODE_123: {
                        String rcsUserId = (String) data.get("senderId");
                        if (!TextUtils.isEmpty(rcsUserId)) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("key_rcs_user_id", rcsUserId);
                            NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, params, "", NotificationType.GCM_NOTIFICATION_CODE_123);
                        }
                        break;
                    }
                    case GCM_NOTIFICATION_CODE_125:
                        List<AccountContact> accountContacts = new ArrayList<>();

                        JSONArray mArrayBlock = null;
                        try {
                            // The contacts arrive as a JSON array string under
                            // "availablePhoneNumber". Each element is an object that may carry
                            // "AccountId" and "Phone".
                            String contactBlock = (String) data.get("availablePhoneNumber");
                            mArrayBlock = new JSONArray(contactBlock);

                            for (int i = 0; i < mArrayBlock.length(); i++) {
                                AccountContact contact = new AccountContact();
                                JSONObject item = mArrayBlock.getJSONObject(i);
                                // An element is kept only when it has a non-null "AccountId".
                                // "Phone" is optional, so every kept contact has an account id,
                                // which the comparisons below rely on.
                                boolean acceptable = false;
                                if (item == null) {
                                    continue;
                                }
                                // AccountId
                                if (!item.isNull("AccountId")) {
                                    contact.setAcctId(item.optString("AccountId"));
                                    acceptable = true;
                                }
                                // Phone
                                if (!item.isNull("Phone")) {
                                    contact.setPhone(item.optString("Phone"));
                                }

                                if (acceptable) {
                                    accountContacts.add(contact);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String isBlock = null;
                        if (data.containsKey("isBlock")) {
                            isBlock = (String) data.get("isBlock");
                        }

                        ContactBlockListResponse blockList = SaveData.getInstance().getBlockContact();
                        if (blockList == null) {
                            blockList = new ContactBlockListResponse();
                        }

                        // This branch reads and writes the stored list through getBlockContactList
                        // and setBlockContactList.
                        List<AccountContact> blockContacts = blockList.getBlockContactList();
                        if (blockContacts == null) {
                            blockContacts = new ArrayList<AccountContact>();
                        }

                        // A missing "isBlock" leaves null, which Boolean.valueOf turns into false,
                        // so the parsed contacts are unblocked.
                        boolean isBlockState = Boolean.valueOf(isBlock);


                        // With no usable contacts nothing is saved and no change is posted.
                        if (accountContacts.size() > 0) {
                            if (isBlockState) {
                                if (blockContacts.size() > 0) {
                                    // Blocking skips any contact whose account id is already
                                    // stored. For example, a stored list of A and an incoming list
                                    // of A and B gains only B. Contacts added earlier in this loop
                                    // are checked as well.
                                    for (int i = 0; i < accountContacts.size(); i++) {
                                        boolean alreadyBlocked = false;
                                        for (int j = 0; j < blockContacts.size(); j++) {
                                            if (accountContacts.get(i).getAcctId().equals(blockContacts.get(j).getAcctId())) {
                                                alreadyBlocked = true;
                                                break;
                                            }
                                        }
                                        if (!alreadyBlocked) {
                                            blockContacts.add(accountContacts.get(i));
                                        }
                                    }
                                } else {
                                    // With an empty stored list the parsed contacts are appended
                                    // as they are, without comparing them to each other.
                                    blockContacts.addAll(accountContacts);
                                }
                            } else {
                                for (int i = 0; i < accountContacts.size(); i++) {
                                    Iterator<AccountContact> iterator = blockContacts.iterator();
                                    while (iterator.hasNext()) {
                                        AccountContact contact = iterator.next();
                                        // Unblocking removes a stored entry when its account id
                                        // matches, or when the incoming contact has a phone equal
                                        // to the stored phone.
                                        if (accountContacts.get(i).getAcctId().equals(contact.getAcctId()) || (accountContacts.get(i).getPhone() != null && accountContacts.get(i).getPhone().equals(contact.getPhone()))) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }

                            blockList.setBlockContactList(blockContacts);
                            SaveData.getInstance().setBlockContact(blockList);
                            // The change is posted to the UI only after the list has been
                            // persisted, so observers that reload from SaveData see the new state.
                            UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.BLOCK_LIST_CHANGED, null);
                        }

                        break;
                    case GCM_NOTIFICATION_CODE_2002: {
                        // Money transfer transaction status changed
                        MoneyTransferTransactionDetail transferTransactionDetail = new MoneyTransferTransactionDetail();
                        if (data.containsKey("txNumber")) {
                            String txNumber = (String) data.get("txNumber");
                            transferTransactionDetail.setTransactionNumber(txNumber);
                        }

                        if (data.containsKey("oldStatus")) {
                            String oldStatus = (String) data.get("oldStatus");
                            transferTransactionDetail.setOldTransactionStatus(oldStatus);
                        }

                        if (data.containsKey("newStatus")) {
                            String newStatus = (String) data.get("newStatus");
                            transferTransactionDetail.setTransactionStatus(newStatus);
                            // The display status first defaults to the new status. The
                            // "newDisplayStatus" check must stay after this so that an explicit
                            // display status overrides it.
                            transferTransactionDetail.setTxDisplayStatus(newStatus);
                        }

                        if (data.containsKey("newDisplayStatus")) {
                            String newDisplayStatus = (String) data.get("newDisplayStatus");
                            transferTransactionDetail.setTxDisplayStatus(newDisplayStatus);
                        }

                        if (data.containsKey("acctId")) {
                            String acctId = (String) data.get("acctId");
                            transferTransactionDetail.setSenderAccountId(acctId);
                        }


                        // The detail is dispatched even when none of its keys were present, with
                        // an empty message and this branch's notification type.
                        NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, transferTransactionDetail, "", codeType);

                        break;
                    }
                    case GCM_NOTIFICATION_CODE_2003: {
                        String acctId = "", status = "", code = "", message = "", contentAvailable = "";
                        VdxBountyTransactionDetail vdxBountyTransactionDetail = new VdxBountyTransactionDetail();
                        if (data.containsKey("acctId")) {
                            acctId = (String) data.get("acctId");
                            vdxBountyTransactionDetail.setAcctId(acctId);
                        }

                        if (data.containsKey("status")) {
                            status = (String) data.get("status");
                            vdxBountyTransactionDetail.setStatus(status);
                        }

                        // "code" is the key that selected this branch, so it is always present
                        // here, and the detail records the notification code string itself.
                        if (data.containsKey("code")) {
                            code = (String) data.get("code");
                            vdxBountyTransactionDetail.setCode(code);

                        }

                        if (data.containsKey("message")) {
                            message = (String) data.get("message");
                            vdxBountyTransactionDetail.setMessage(message);

                        }

                        if (data.containsKey("contentAvailable")) {
                            contentAvailable = (String) data.get("contentAvailable");
                            vdxBountyTransactionDetail.setContentAvailable(contentAvailable);

                        }
                        // Dispatches with an empty message. Any "message" text travels only inside
                        // the detail object.
                        NotificationUtils.getInstance().dispatchNotification(ZippieApplication.instance, vdxBountyTransactionDetail, "", codeType);
                    }
                    break;
                }

            }
        } else if (data.containsKey("aps") && !TextUtils.isEmpty((String) data.get("aps"))) {
            ZippiLog.dAndToast("Receive a push for message via PO aps. Start login now.");
            // Logs in first, which may block while waiting for the network, and only then looks at
            // the sender.
            loginWhenAppReady(true);

            if (data.containsKey("from_jid")) {
                String fromJid = (String) data.get("from_jid");
                // Only conference JIDs create a placeholder group. One-to-one senders only trigger
                // the login.
                if (!TextUtils.isEmpty(fromJid) && Utils.isConferenceJid(fromJid)) {
                    String groupId = ContactHelper.getLocalPart(fromJid);
                    if (!GroupMemberDao.getInstance().isGroupPresent(groupId)) {
                        MessageUtil.insertNewGroupAndJoinMessage("", fromJid,
                                SaveData.getInstance().getSignUpTime(),
                                MessageMediaType.MESSAGE_JOIN_TEMP, false);
                    }
                }
            }
        }
    }

    // Waits up to ten tries for the network before logging in.
    private void loginWhenAppReady(boolean ntfMess) {
        // The flag stays set for the whole wait and login. If the network never comes up, the
        // method returns before the flag is cleared, so it remains true.
        SaveData.getInstance().setPushNotificationToLogin(true);
        int count = 0;
        // Checks the network every two seconds and gives up after the tenth failed check, about
        // twenty seconds of sleeping. If the network is already up, the login starts at once.
        while (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            count++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt is only printed. The loop keeps polling, so interrupting the thread
                // does not cut the wait short.
                e.printStackTrace();
            }
            if (count == 10) {
                return;
            }
        }

        // The flag passed in is handed straight to loginAgain. The 200 ms pause that follows keeps
        // the flag set briefly after the call returns before it is cleared.
        SdkRegistry.getInstance().getLogin().loginAgain(ntfMess);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SaveData.getInstance().setPushNotificationToLogin(false);
    }
}
