/*
 * Turns a finished call session into a stored call log and starts the work that follows from it.
 * insertCallLog skips a session whose client call id is already logged, builds the log and saves
 * it through CallLogDao. For free calls it also saves the contact and inserts a call-log chat
 * message, which is announced through NotificationCenter. It then queues server sync and log-file
 * upload on CallLogSyncManager and refreshes the badge from the unread count. Paid calls that
 * ended normally also send an analytics event. Only free and premium sessions are accepted; any
 * other session type throws before anything is saved.
 */
package app.calling.core;

import app.calllog.db.CallLogDao;
import app.client.core.api.db.ContactHelper;
import app.calllog.db.MessageDao;
import app.notify.NotificationCenter;
import app.util.BadgeCounter;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CallLogManager {
    public static final String TAG = "calling.CallLogManager";
    public Context context;

    public CallLogManager(Context context) {
        this.context = context;
    }

    /**
     * Builds an unsaved log marked as not synced. The out-call balance and duration start at zero;
     * CallLogSyncManager later passes the server's values through updateSyncStatus.
     */
    @NonNull
    private CallLogObject buildCallLog(VodiBaseCallSession callSession, CallLogCallType callType,
                                       CallLogEndType endCallType) {
        String phoneNumber = callSession.getCallInfo().getPhoneNumber();

        CallLogObject callLog = new CallLogObject();

        callLog.setCallId(callSession.getClientCallId());

        // The number and its standard form are stored as digits, as contacts' numbers are; the
        // screens put the "+" in front.
        callLog.setPhoneNumber(PhoneNumberFormatter.getInstance().normalize(phoneNumber));
        callLog.setPhoneStandard(PhoneNumberFormatter.getInstance().normalize(phoneNumber));

        callLog.setCallType(callType);
        callLog.setEndCallType(endCallType);
        callLog.setCallingType(getCallingType(callSession));

        // Support calls get a fixed, localized display name.
        if (callLog.getCallingType() == CallingType.VODI_SUPPORT) {
            callLog.setCallLogName(context.getString(R.string.call_customer_support_name_str));
        }

        // Only an incoming call that ended with no answer or was canceled is stored as unread (0).
        // Every other combination is stored as read (1), including an outgoing call with no
        // answer.
        if (callType == CallLogCallType.INCOMING_CALL && (endCallType == CallLogEndType.NO_ANSWER || endCallType == CallLogEndType.CANCELED)) {
            callLog.setIsRead(0);
        } else {
            callLog.setIsRead(1);
        }

        // The pattern keeps the zone offset with the start time.
        callLog.setDateCall(DateUtils.formatDate(callSession.getStartTimeCall(), "MM/dd/yyyy HH:mm:ss Z"));
        callLog.setDuration(callSession.getCallDuration());

        callLog.setBalanceZippiOutCall(BigDecimal.ZERO);
        callLog.setDurationZippiOutCall(0);

        // Left false so syncCallLogs queues the entry for posting to the server.
        callLog.setIsSyncServer(false);
        callLog.setIsVideoCall(callSession.isVideoCall());

        if (callSession instanceof FreeCallSession) {
            FreeCallSession freeCallSession = (FreeCallSession)callSession;
            String rcsUserId = freeCallSession.getCallInfo().getRcsUserId();

            callLog.setRcsUserId(rcsUserId);
            // seqLog is the key that CallLogSyncManager uses to reload this row. Free calls derive
            // it from the rcs user id and premium calls from the phone number.
            callLog.setSeqLog(Utils.generateUniqueId(rcsUserId));

            callLog.setWS(freeCallSession.getCallInfo().getDomain());
        } else if (callSession instanceof PremiumCallSession) {
            callLog.setSeqLog(Utils.generateUniqueId(phoneNumber));
            PremiumCallSession premiumCallSession = (PremiumCallSession)callSession;

            ZippiOutTokenObject tokenData = premiumCallSession.getTokenData();
            if (tokenData != null)
                callLog.setZippiOutTokenCall(tokenData.getToken());

            String sku = premiumCallSession.getCallInfo().getSku();
            if (!TextUtils.isEmpty(sku)) {
                callLog.setSku(sku);
            }
        } else {
            // Thrown before any save, so insertCallLog stores nothing for other session types.
            RuntimeException exception = new RuntimeException("not support " + callSession.getClass().getName());
            ZippiLog.e(TAG + ": create call log exception " + exception.getMessage());
            throw exception;
        }
        return callLog;
    }


    /**
     * The duplicate check uses only a non-empty client call id. A session with an empty id is
     * inserted again on every call.
     */
    public void insertCallLog(VodiBaseCallSession callSession, CallLogCallType callType,
                              CallLogEndType endCallType) {
        if (!TextUtils.isEmpty(callSession.getClientCallId()) && CallLogDao.getInstance()
                .existsByCallingId(callSession.getClientCallId())) {
            ZippiLog.d(TAG + ": insert call have existed");
            return;
        }

        CallLogObject callLog = buildCallLog(callSession, callType, endCallType);

        List<CallLogObject> insertedLogs = new ArrayList<CallLogObject>();
        insertedLogs.add(callLog);
        // saveCallLogs returns the entries that syncCallLogs later reads, including their sync
        // flag and upload result.
        List<CallLogObject> returnedLogs = CallLogDao.getInstance().saveCallLogs(insertedLogs);

        ZippiLog.d("CallSession: " + callSession.toString());
        if (callSession instanceof FreeCallSession) {
            FreeCallSession freeCallSession = (FreeCallSession)callSession;

            // An incoming free call from the customer service number returns here, after the log
            // is saved. It skips the contact, message, sync, badge and analytics steps.
            if (freeCallSession.getCallInfo().getPhoneNumber().equals(SaveData.getInstance().getCustomServicePhone()) && callType ==
                    CallLogCallType.INCOMING_CALL) {
                return;
            }

            ContactHelper.getInstance().saveContactPhone(freeCallSession.getCallInfo().getRcsUserId(), freeCallSession
                            .getCallInfo().getPhoneNumber(), false, "", "",
                            freeCallSession
                                    .getCallInfo().getDomain(), new String[0]);
            // The message's seqSend is set to the log's seqLog, which links the chat entry to the
            // log.
            MessageObject messageObject = buildFreeCallMessage(callLog.getSeqLog(), freeCallSession, callType, endCallType);

            sendCallMessage(freeCallSession.getCallInfo().getRcsUserId(), messageObject);
        }

        syncCallLogs(returnedLogs);

        // The badge is set from the stored unread count, not just from this call's read flag.
        int missedCallCount = CallLogDao.getInstance().getUnreadCount();
        BadgeCounter.setExtraCount(ZippieApplication.instance, missedCallCount);

        // Analytics is sent only for calling types other than FREE and VODI_SUPPORT that ended
        // with END_CALL. Any exception is printed and does not affect the saved log.
        if (callLog.getCallingType() != CallingType.FREE && callLog
                .getCallingType() != CallingType.VODI_SUPPORT &&
                endCallType == CallLogEndType.END_CALL) {
            try {
                JSONObject property = new JSONObject();
                property.put(MixPanelUtil.PropertyName.CallDuration.getKey(), DateUtils.formatDuration(callSession
                        .getCallDuration()));
                property.put(MixPanelUtil.PropertyName.Destination.getKey(), callSession
                        .getCallInfo()
                        .getPhoneNumber());

                MixPanelUtil.sendEvent(context, property, MixPanelUtil.EventName.MakeAVodiCallOut.getKey(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message body is the call type code, the end type code and the duration joined with ";".
     * The timestamp is 0 when the start time is null. The callee's side is marked received and
     * READ; the caller's side is marked SENT.
     */
    private MessageObject buildFreeCallMessage(String seqSend, FreeCallSession callSession, CallLogCallType callType,
                                               CallLogEndType endCallType) {
        Date startTimeCall = callSession.getStartTimeCall();
        MessageObject messageObject = new MessageObject(callSession.getCallInfo().getRcsUserId(), callType
                .getTypeCode() + ";" +
                endCallType.getTypeCode() + ";" + callSession.getCallDuration(), startTimeCall != null ?
                startTimeCall.getTime() : 0L, 0,
                MessageMediaType.MESSAGE_CALL_LOG.getTypeCode());

        messageObject.getMessageContentBodyObject().setSeqSend(seqSend);
        int isReceiver = callSession.isCaller() ? 0 : 1;
        messageObject.setIsReceiver(isReceiver);
        if (isReceiver == 1) {
            messageObject.getMessageContentBodyObject().setStatus(IncomingMessageStatusType.READ.getTypeCode());
        } else {
            messageObject.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENT.getTypeCode());
        }
        return messageObject;
    }

    /**
     * A notification is posted only when the insert returns a positive id. Its payload is a
     * one-element array holding the list [rcsUserId, reloaded message].
     */
    private void sendCallMessage(String rcsUserId, MessageObject messageObject) {
        if (MessageDao.getInstance().insertMessage(messageObject) > 0L) {
            // Post notification
            MessageObject insertedMessage = MessageDao.getInstance().getMessageBySeqSend(messageObject.getMessageContentBodyObject()
                    .getSeqSend());

            List<Object> listObj = new ArrayList<>();
            listObj.add(rcsUserId);
            listObj.add(insertedMessage);

            NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_NEW_MESSAGE, new Object[]
                    {listObj});
        }
    }

    /**
     * Does nothing without a network. Entries not yet synced are queued for posting. Log files are
     * uploaded unless the result is -1 (uploaded) or -2 (given up). Both jobs run in post order on
     * the sync manager's single thread, so a new entry's post is queued before its file upload.
     */
    private void syncCallLogs(List<CallLogObject> returnedLogs) {
        if (!Utils.isNetworkAvailable(context)) {
            return;
        }

        if (returnedLogs != null && returnedLogs.size() > 0) {
            for (CallLogObject tempCallLog : returnedLogs) {
                if (!tempCallLog.isSyncServer()) {
                    CallLogSyncManager.getInstance().addCallLogToServer(tempCallLog.getSeqLog(), false);
                }

                if (tempCallLog.getResultAddCallingLogToServer() != -1 && tempCallLog
                        .getResultAddCallingLogToServer() != -2) {
                    CallLogSyncManager.getInstance().uploadCallLogFile(tempCallLog.getSeqLog());
                }
            }
        }
    }

    public void release() {

    }


    private CallingType getCallingType(VodiBaseCallSession callSession) {
        return callSession.getCallInfo().getType();
    }
}
