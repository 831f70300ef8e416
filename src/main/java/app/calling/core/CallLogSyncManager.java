/*
 * A singleton that runs all call-log server traffic on one background HandlerThread, so posts,
 * fetches and file uploads run one at a time in the order they were queued. addCallLogToServer
 * posts a stored log, found by seqLog, and writes back its sync state and the server's charge
 * data. fetchNewCallLogs downloads logs after the last server log id, skips known call ids, saves
 * the rest and notifies the UI. uploadCallLogFile uploads a per-call text file, keeping a retry
 * count in the log row. release stops the thread and clears the singleton, so the next getInstance
 * builds a fresh one.
 */
package app.calling.core;

import app.call.log.CallLogConverter;
import app.calllog.db.CallLogDao;
import app.file.upload.FileUploader;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.notify.UiNotificationCenter;
import app.parcel.ErrorMessage;
import app.parcel.SignedRequest;
import app.util.ErrorMapper;
import app.util.StorageUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.entities.CallLogBeanObject;
import com.valretia.zippie.entities.CallLogHistoryObject;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.CallLogResponse;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TypeOfCallSync;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class CallLogSyncManager {
    public static final String TAG = "CallLogSyncManager";
    public Handler handler;
    /**
     * Number of failed upload attempts after which a log file is marked -2 and not tried again.
     */
    public final int maxRetries = 5;
    public static CallLogSyncManager instance;
    public ApiService apiService;
    public CallLogDao callLogDao;
    public SaveData saveData;

    /**
     * Each instance starts its own thread, and every network call below runs on it.
     */
    public CallLogSyncManager() {
        HandlerThread handlerThread = new HandlerThread("CallLogSyncManager");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        apiService = ServiceFactory.createBasicService(ApiService.class, true);
        callLogDao = CallLogDao.getInstance();
        saveData = SaveData.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one thread.
     */
    public static synchronized CallLogSyncManager getInstance() {
        if (instance == null) {
            instance = new CallLogSyncManager();
        }
        return instance;
    }

    /**
     * Signs a parameter list holding last-log-id and sends the signed values with the request. The
     * request is synchronous and is only called from tasks on the handler thread.
     */
    private CallLogHistoryObject fetchCallLogList(String lastCallLogId) {
        SignedRequest signedRequest = new SignedRequest();
        List<NamedValue> params = new ArrayList<>();
        params.add(new NameValuePair("last-log-id", lastCallLogId));
        signedRequest.signAndStore(params, true);
        return apiService.getCallLogList(saveData.getAccountId(), lastCallLogId,
                signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                signedRequest.getTimestamp());
    }

    /**
     * Only a RetrofitError or a JSONException is caught. On either one the row stays unsynced, so
     * a later call tries the post again.
     */
    public void addCallLogToServer(final String seqLog, final boolean isFreeCall) {
        handler.post(() -> {
            try {
                CallLogObject callLog = callLogDao.getCallLogBySeqLog(seqLog);
                // A missing row or one already synced ends the task, so repeated calls for the
                // same seqLog post at most once.
                if (callLog == null || callLog.isSyncServer()) {
                    // already sync
                    return;
                }

                TypeOfCallSync typeOfCallSync = CallLogConverter.toSyncType(callLog);
                // A null sync type means nothing is posted and the row is left unchanged.
                if (typeOfCallSync != null) {
                    callLog.setTypeOfCallSync(typeOfCallSync);
                    CallLogBeanObject callLogBeanObject = postCallLog(CallLogConverter.toJson
                            (isFreeCall, callLog));
                    // Called whether or not the server answered with code "1"; only the charge
                    // fields depend on that code.
                    saveUploadResult(callLog, callLogBeanObject);
                }
            } catch (RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                final ErrorMessage errorResult = ErrorMapper.getInstance().toErrorResult
                        (retrofitError);
                ZippiLog.d(CallLogSyncManager.class.getName() + ":: TaskAddCallLogToServer:: " + errorResult
                        .getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
                ZippiLog.e(TAG + "sync call log exception: " + e1.getMessage());
            }
        });
    }

    public void syncNewCallLogs() {
        String lastCallId = getLastCallLogId();
        fetchNewCallLogs(lastCallId);
    }

    public void fetchNewCallLogs(String lastCallLogId) {
        handler.post(() -> {
            try {
                CallLogHistoryObject callLogHistoryObject = fetchCallLogList(lastCallLogId);
                if (callLogHistoryObject != null) {
                    // Stored before the logs are converted and saved, so the next syncNewCallLogs
                    // continues from this id.
                    saveData.setLastCallLogIdFromServer(callLogHistoryObject
                            .getLastLogId());
                    List<CallLogResponse> callLogs = callLogHistoryObject
                            .getCallLogs();
                    List<CallLogObject> syncCallLogs = new ArrayList<>();
                    // A null list would throw here; the outer catch logs it.
                    for (CallLogResponse callLogResponse : callLogs) {
                        CallLogObject callLog;
                        try {
                            callLog = CallLogConverter.fromServerResponse
                                    (callLogResponse);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // Logs whose call id is already stored are skipped. Logs without a call id
                        // are always saved.
                        if (!TextUtils.isEmpty(callLog.getCallId()) && CallLogDao.getInstance()
                                .existsByCallingId(callLog.getCallId())) {
                            continue;
                        }
                        syncCallLogs.add(callLog);
                    }
                    callLogDao.saveCallLogs(syncCallLogs);
                    // The UI is notified after every successful fetch, even when nothing new was
                    // saved.
                    UiNotificationCenter.getInstance().postNotification(UiNotificationCenter
                            .EVENT_CALL_LOGS_UPDATED, null);
                }

                ZippiLog.d(TAG + "::getNewCallLogsFromServer");
            } catch (Exception e) {
                ZippiLog.d(TAG + "::getNewCallLogsFromServer failed --> " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    public String getLastCallLogId() {
        return saveData.getLastCallLogIdFromServer();
    }

    // Upload result: -1 uploaded, -2 given up, otherwise the number of failed attempts
    public void uploadCallLogFile(String seqLog) {
        handler.post(() -> {
            CallLogObject callLogObject = callLogDao.getCallLogBySeqLog(seqLog);

            // Finished, given-up or id-less rows are skipped, because the file name comes from the
            // call id.
            if (callLogObject == null || callLogObject.getResultAddCallingLogToServer() == -1
                    || callLogObject.getResultAddCallingLogToServer() == -2 || TextUtils.isEmpty
                    (callLogObject.getCallId())) {
                return;
            }

            try {
                int numberOfTrials = callLogObject.getResultAddCallingLogToServer();
                // The file is expected at the external storage path +
                // "/Vodi/.call_log/<callId>.txt".
                String filePath = StorageUtils.getExternalStoragePath() + "/Vodi" + File.separator + ".call_log"
                        + File.separator + callLogObject.getCallId() + ".txt";
                File file = new File(filePath);
                if (!file.exists()) {
                    // A missing file goes to the catch below and is marked -2 at once, without
                    // using up the retries.
                    throw new IOException("not found file");
                }
                List<NamedValue> params = new ArrayList<>();
                params.add(new NameValuePair("call_id", callLogObject.getCallId()));
                params.add(new NameValuePair("dest_phone", callLogObject.getPhoneNumber
                        ()));
                ResponseResult responseResult = FileUploader.getInstance()
                        .uploadCallingLog(params, callLogObject.getCallId(),
                                callLogObject.getPhoneNumber(), filePath);
                boolean isUploadSuccess = responseResult != null && responseResult
                        .getStatus().equals(ResponseCodeType.SUCCESS);

                if (isUploadSuccess) {
                    callLogDao.updateResultAddCallingLog(seqLog, -1);
                } else {
                    // Example: a stored count of 3 becomes 4 and is saved. A stored count of 4
                    // becomes 5, reaches maxRetries and is saved as -2. Starting from 0, this
                    // allows five attempts.
                    numberOfTrials++;
                    if (numberOfTrials >= maxRetries) {
                        callLogDao.updateResultAddCallingLog(seqLog, -2);
                    } else {
                        callLogDao.updateResultAddCallingLog(seqLog,
                                numberOfTrials);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                callLogDao.updateResultAddCallingLog(seqLog, -2);
            }
        });
    }

    /**
     * Builds a partial update keyed by seqLog that carries the sync type. The server's duration,
     * charge and log id are copied only when the code is "1" and a response body is present.
     */
    private void saveUploadResult(CallLogObject callLog, CallLogBeanObject callLogBeanObject) {
        CallLogObject callLogUpdate = new CallLogObject();
        callLogUpdate.setSeqLog(callLog.getSeqLog());
        callLogUpdate.setTypeOfCallSync(callLog.getTypeOfCallSync());
        if (callLogBeanObject != null && "1".equals(callLogBeanObject.getCode
                ()) && callLogBeanObject.getCallLogResponse() != null) {
            callLogUpdate.setDurationZippiOutCall(callLogBeanObject
                    .getCallLogResponse().getDuration());
            callLogUpdate.setBalanceZippiOutCall(callLogBeanObject
                    .getCallLogResponse().getCharge());
            callLogUpdate.setServerLogId(callLogBeanObject
                    .getCallLogResponse().getLogId());
        }
        callLogDao.updateSyncStatus(callLogUpdate);
    }

    /**
     * Quitting the looper drops tasks that have not run yet. The next getInstance starts a new
     * thread.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.handler.getLooper().quit();
            instance = null;
        }
    }

    /**
     * Signs an empty parameter list; the body is the JSON text of the log.
     */
    private CallLogBeanObject postCallLog(JSONObject jsonObject) {
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.signAndStore(new ArrayList<>(), true);
        TypedString body = new TypedString(jsonObject.toString());
        return apiService.addCallLogForUser(saveData.getAccountId(),
                signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                signedRequest.getTimestamp(), body);
    }
}
