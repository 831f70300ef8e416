/*
 * Converts call-log records between the local CallLogObject model and the server's call-log
 * format. toJson builds the upload body, and toCallAction folds a call's direction and end type
 * into one action code for it. fromServerResponse rebuilds a local record from a downloaded entry,
 * and parseCallAction splits that code back into direction and end type. The two mappings are not
 * exact inverses, so a record that makes the round trip can come back with a different end type.
 * All methods are static and keep no state.
 */
package app.call.log;

import app.util.DateUtils;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.calllog.TypeOfAction;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.CallLogResponse;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.TypeOfCallSync;

import io.miltec.vodi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CallLogConverter {

    /**
     * Builds the upload body for one call log, and isRetry is copied into IsRetry. Each key is
     * added once, so accumulate acts like put here. Only FREE calls carry the destination account
     * and video flag, and only the listed paid or unlimited types carry TokenKey. A null calling
     * type, or a type in neither group, adds neither.
     */
    @NonNull
    public static JSONObject toJson(boolean isRetry, CallLogObject callLogObject) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        CallingType callingType = callLogObject.getCallingType();
        if(callingType != null) {
            switch (callLogObject.getCallingType()) {
                case FREE:
                    jsonObject.accumulate("DestAccountId", callLogObject.getRcsUserId());
                    jsonObject.accumulate("IsVideoCall", callLogObject.isVideoCall());
                    break;
                case VODI_OUT:
                case VODI_SUPPORT:
                case UNLIMITED_MEXICO:
                case UNLIMITED_PINOY:
                case UNLIMITED_SMART:
                case UNLIMITED_COMMON:
                case UNLIMITED_VODIOUT:
                case UNLIMITED_COMBO:
                    jsonObject.accumulate("TokenKey", callLogObject.getZippiOutTokenCall());
                    break;
            }
        }
        jsonObject.accumulate("Duration", callLogObject.getDuration());
        jsonObject.accumulate("TypeOfCall", callLogObject.getTypeOfCallSync());


        // Direction and end type travel as one action code, built by toCallAction.
        jsonObject.accumulate("TypeOfAction", toCallAction(callLogObject));
        jsonObject.accumulate("IsReceived", callLogObject.getCallType() == CallLogCallType.INCOMING_CALL);
        jsonObject.accumulate("ClientLogId", callLogObject.getSeqLog());
        jsonObject.accumulate("DestPhone", callLogObject.getPhoneStandard());
        jsonObject.accumulate("CallId", callLogObject.getCallId());
        jsonObject.accumulate("IsRetry", isRetry);
        jsonObject.accumulate("Domain", callLogObject.getWS());
        // CreatedTime is written only when getDateCall holds epoch milliseconds as digits. A null
        // or non-numeric value, such as the MM/dd/yyyy text that fromServerResponse stores, makes
        // parseLong throw NumberFormatException, and the key is then left out.
        try {
            jsonObject.accumulate("CreatedTime", DateUtils.formatDate(Long.parseLong(callLogObject.getDateCall()), "yyyy-MM-dd'T'HH:mm:ssZ"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Maps the calling type to its sync category. FREE becomes ON_NET, each support, out or
     * unlimited type becomes the TypeOfCallSync constant of the same name, and any other type
     * becomes OFF_NET. A null calling type returns null rather than a default, so callers must
     * handle that.
     */
    public static TypeOfCallSync toSyncType(CallLogObject callLogObject) {
        TypeOfCallSync typeOfCallSync = null;
        CallingType callingType = callLogObject.getCallingType();
        if(callingType != null) {
            switch (callingType) {
                case FREE:
                    typeOfCallSync = TypeOfCallSync.ON_NET;
                    break;
                case VODI_SUPPORT:
                    typeOfCallSync = TypeOfCallSync.VODI_SUPPORT;
                    break;
                case VODI_OUT:
                    typeOfCallSync = TypeOfCallSync.VODI_OUT;
                    break;
                case UNLIMITED_MEXICO:
                    typeOfCallSync = TypeOfCallSync.UNLIMITED_MEXICO;
                    break;
                case UNLIMITED_PINOY:
                    typeOfCallSync = TypeOfCallSync.UNLIMITED_PINOY;
                    break;
                case UNLIMITED_SMART:
                    typeOfCallSync = TypeOfCallSync.UNLIMITED_SMART;
                    break;
                case UNLIMITED_COMMON:
                    typeOfCallSync = TypeOfCallSync.UNLIMITED_COMMON;
                    break;
                case UNLIMITED_VODIOUT:
                    typeOfCallSync = TypeOfCallSync.UNLIMITED_VODIOUT;
                    break;
                case UNLIMITED_COMBO:
                    typeOfCallSync = TypeOfCallSync.UNLIMITED_COMBO;
                    break;
                default:
                    typeOfCallSync = TypeOfCallSync.OFF_NET;
                    break;
            }
        }

        return typeOfCallSync;
    }

    /**
     * Folds direction and end type into one action code. For incoming calls, NO_ANSWER and
     * CANCELED both give IN_MISSED, END_CALL gives INCOMING and CANCEL gives IN_CANCEL. For
     * outgoing calls, NO_ANSWERED gives OUT_NOANSWER, END_CALL gives OUTGOING, CANCEL gives
     * OUT_CANCEL, UNKNOWN_ERROR gives OUT_FAIL, and both CANCELED and BUSY give OUT_BUSY.
     */
    @NonNull
    public static TypeOfAction toCallAction(CallLogObject callLogObject) {
        CallLogEndType endCallType = callLogObject.getEndCallType();
        CallLogCallType callType = callLogObject.getCallType();

        // An incoming call with any other end type, including null, matches none of these branches
        // and reaches the OUT_FAIL return below.
        if(callType == CallLogCallType.INCOMING_CALL) {
            if(endCallType == CallLogEndType.NO_ANSWER)
                return TypeOfAction.IN_MISSED;
            else if(endCallType == CallLogEndType.END_CALL)
                return TypeOfAction.INCOMING;
            else if(endCallType == CallLogEndType.CANCELED)
                return TypeOfAction.IN_MISSED;
            else if(endCallType == CallLogEndType.CANCEL)
                return TypeOfAction.IN_CANCEL;

        } else if(callType == CallLogCallType.OUTGOING_CALL){
            if(endCallType == CallLogEndType.NO_ANSWERED) {
                return TypeOfAction.OUT_NOANSWER;
            }
            if(endCallType == CallLogEndType.END_CALL) {
                return TypeOfAction.OUTGOING;
            } else if(endCallType == CallLogEndType.CANCELED) {
                return TypeOfAction.OUT_BUSY;
            }
            if(endCallType == CallLogEndType.CANCEL) {
                return TypeOfAction.OUT_CANCEL;
            }
            if(endCallType == CallLogEndType.BUSY) {
                return TypeOfAction.OUT_BUSY;
            }
            if(endCallType == CallLogEndType.UNKNOWN_ERROR) {
                return TypeOfAction.OUT_FAIL;
            }
        }
        // This is the fallback for a null or unknown direction and for any end type no branch
        // matched, whatever the direction.
        return TypeOfAction.OUT_FAIL;
    }

    /**
     * Reverses toCallAction by comparing action, case-sensitively, with each constant's toString,
     * and a null action throws NullPointerException. Where two end types share one code it returns
     * CANCELED. So an outgoing BUSY call sent as OUT_BUSY comes back as (OUTGOING_CALL, CANCELED),
     * and an incoming NO_ANSWER call sent as IN_MISSED comes back as (INCOMING_CALL, CANCELED).
     */
    @NonNull
    public static Pair<CallLogCallType, CallLogEndType> parseCallAction(@NonNull String action) {
        if(action.equals(TypeOfAction.INCOMING.toString()))
            return new Pair<>(CallLogCallType.INCOMING_CALL, CallLogEndType.END_CALL);
        else if(action.equals(TypeOfAction.IN_MISSED.toString()))
            return new Pair<>(CallLogCallType.INCOMING_CALL, CallLogEndType.CANCELED);
        else if(action.equals(TypeOfAction.IN_CANCEL.toString()))
            return new Pair<>(CallLogCallType.INCOMING_CALL, CallLogEndType.CANCEL);
        else if(action.equals(TypeOfAction.OUTGOING.toString()))
            return new Pair<>(CallLogCallType.OUTGOING_CALL, CallLogEndType.END_CALL);
        else if(action.equals(TypeOfAction.OUT_FAIL.toString()))
            return new Pair<>(CallLogCallType.OUTGOING_CALL, CallLogEndType.UNKNOWN_ERROR);
        else if(action.equals(TypeOfAction.OUT_CANCEL.toString()))
            return new Pair<>(CallLogCallType.OUTGOING_CALL, CallLogEndType.CANCEL);
        else if(action.equals(TypeOfAction.OUT_NOANSWER.toString()))
            return new Pair<>(CallLogCallType.OUTGOING_CALL, CallLogEndType.NO_ANSWERED);
        else if(action.equals(TypeOfAction.OUT_BUSY.toString()))
            return new Pair<>(CallLogCallType.OUTGOING_CALL, CallLogEndType.CANCELED);

        // Any unrecognized code gives UNKNOWN for both parts, and fromServerResponse rejects that
        // pair.
        return new Pair<>(CallLogCallType.UNKNOWN, CallLogEndType.UNKNOWN);
    }

    /**
     * Builds a local record from one server entry and marks it as read and as synced. It throws
     * IllegalArgumentException when the action code is not one that parseCallAction knows, while
     * an unparseable calling type falls back to FREE.
     */
    @NonNull
    public static CallLogObject fromServerResponse(@NonNull CallLogResponse callLogResponse) throws IllegalArgumentException{
        CallLogObject callLogObject = new CallLogObject();

        callLogObject.setCallId(callLogResponse.getCallId());

        // ClientLogId maps back to seqLog, the reverse of toJson, and DestPhone fills both the raw
        // and the standard phone number.
        callLogObject.setSeqLog(callLogResponse.getClientLogId());
        callLogObject.setPhoneNumber(callLogResponse.getDestPhone());
        callLogObject.setPhoneStandard(callLogResponse.getDestPhone());

        Pair<CallLogCallType, CallLogEndType> parserResult = parseCallAction(callLogResponse.getTypeOfAction());
        // Both parts are checked, though parseCallAction only returns UNKNOWN for both at once.
        if(parserResult.first.equals(CallLogCallType.UNKNOWN)
                || parserResult.second.equals(CallLogEndType.UNKNOWN))
            throw new IllegalArgumentException("can not determine call info from server response");

        callLogObject.setCallType(parserResult.first);
        callLogObject.setEndCallType(parserResult.second);

        // valueOf throws for a null or unknown name, and any exception here leaves the record as
        // FREE.
        try {
            callLogObject.setCallingType(CallingType.valueOf(callLogResponse.getTypeOpCall()));
        } catch (Exception e) {
            callLogObject.setCallingType(CallingType.FREE);
        }
        // Support calls take their display name from the app's string resources, read through the
        // application instance.
        if(callLogObject.getCallingType() == CallingType.VODI_SUPPORT) {
            callLogObject.setCallLogName(ZippieApplication.instance.getString(R.string.call_customer_support_name_str));
        }
        // Downloaded entries are stored as read. The date is then rewritten from the server's
        // yyyy-MM-dd'T'HH:mm:ssZ pattern into MM/dd/yyyy HH:mm:ss Z text.
        callLogObject.setIsRead(1);

        // convert date time
        callLogObject.setDateCall(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", callLogResponse.getCreated()), "MM/dd/yyyy HH:mm:ss Z"));

        // The server's single duration fills both the call duration and the paid-call duration,
        // and Charge becomes the paid-call balance.
        callLogObject.setDuration(callLogResponse.getDuration());
        callLogObject.setBalanceZippiOutCall(callLogResponse.getCharge());
        callLogObject.setDurationZippiOutCall(callLogResponse.getDuration());

        callLogObject.setIsSyncServer(true);

        callLogObject.setIsVideoCall(callLogResponse.isVideoCall());


        // The TypeOpCall string that was parsed above as a CallingType is compared here with the
        // ON_NET name of TypeOfCallSync. Only on that match are the destination account and domain
        // kept, and otherwise the token and SKU are set to empty strings.
        if (TypeOfCallSync.ON_NET.name().equals(callLogResponse.getTypeOpCall())) {
            callLogObject.setRcsUserId(callLogResponse.getDestAcctId());
            callLogObject.setWS(callLogResponse.getDomain());

        } else {
            callLogObject.setZippiOutTokenCall("");
            callLogObject.setSku("");
        }
        return callLogObject;
    }
}
