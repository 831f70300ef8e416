/*
 * Serves call-log requests. Each public method reads its inputs from a request Bundle under fixed
 * keys, works on the local store through CallLogDao, and answers either through the inherited
 * sendResult or by posting to NotificationCenter. Several paths also hand call logs to
 * CallLogSyncManager through syncCallLogsToServer, which does nothing while the network is down.
 * Unread state drives the app badge: marking a user's logs read clears the extra badge count,
 * while handling a message of new logs sets that count from the DAO's unread total. getInstance
 * lazily creates one shared instance and returns it on later calls.
 */
package app.request.handler;

import android.os.Bundle;
import android.os.Message;

import app.calling.core.CallLogSyncManager;
import app.calllog.db.CallLogDao;
import app.notify.NotificationCenter;
import app.util.BadgeCounter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.PaginationObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CallLogController extends BaseController {

    public static final String TAG = "CallLogController";
    /**
     * Shared instance filled by the first getInstance call; the application passed on later calls
     * is ignored.
     */
    public static CallLogController instance;

    public CallLogController(ZippieApplication application) {
        super(application);
    }

    public static CallLogController getInstance(ZippieApplication application) {
        // The null check is not synchronized, so concurrent first calls can each build an
        // instance, and the last write is the one kept.
        if (instance == null) {
            instance = new CallLogController(application);
        }
        return instance;
    }

    /**
     * Delete call logs by group id
     */
    public void deleteCallLogsByGroup(AppRequest racRequest, Bundle bundle) {
        // A missing bundle, a missing key, or a null or empty id list all end as STATUS_FAILED
        // with the bundle passed back unchanged.
        if (bundle != null && bundle.containsKey("key_group_id")) {
            ArrayList<Integer> listGroupIds = bundle.getIntegerArrayList("key_group_id");
            if (listGroupIds != null && !listGroupIds.isEmpty()) {
                // The DAO takes ids as strings, so each Integer is converted in order. For
                // example, [4, 9] becomes {"4", "9"}.
                String[] arrayIds = new String[listGroupIds.size()];
                for (int i = 0; i < listGroupIds.size(); i++) {
                    arrayIds[i] = String.valueOf(listGroupIds.get(i));
                }
                int statusdeletebygroupid = CallLogDao.getInstance().deleteByGroupIds(arrayIds);
                // The DAO's return value is passed back to the caller under
                // "statusdeletebygroupid" in the same bundle that carried the request.
                bundle.putInt("statusdeletebygroupid", statusdeletebygroupid);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, racRequest, bundle);
            }else {
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, racRequest, bundle);
            }
        }else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, racRequest, bundle);
        }
    }

    /**
     * Sync the call logs passed in the bundle with the server
     */
    public void saveCallLogs(AppRequest racRequest, Bundle bundle) {
        // Sends no result in any case. The only effect is pushing the given logs toward the
        // server, and a missing key or an empty list does nothing.
        if (bundle != null && bundle.containsKey("listcalllogobject")) {
            ArrayList<CallLogObject> result = bundle.getParcelableArrayList("listcalllogobject");
            if (result != null && result.size() > 0) {
                syncCallLogsToServer(result);
            }
        }
    }

    /**
     * Get call logs
     */
    public void getCallLogs(AppRequest racRequest, Bundle bundle) {
        // With no "Position" and "Limit" in the bundle, both stay 0 and content and startWith stay
        // null when handed to the DAO search.
        int pos = 0, limit = 0;
        String content = null;
        String startWith = null;

        ArrayList<CallLogObject> dataResult = new ArrayList<>();
        Bundle result = new Bundle();

        if (bundle != null) {
            // Both keys must be present for either to be read. A bundle with only "Position" still
            // searches with position 0 and limit 0.
            if (bundle.containsKey("Position") && bundle.containsKey("Limit")) {
                pos = bundle.getInt("Position", 0);
                limit = bundle.getInt("Limit", 0);
            }

            if (bundle.containsKey("content")) {
                content = bundle.getString("content");
            }

            if (bundle.containsKey("startWith")) {
                startWith = bundle.getString("startWith");
            }

            // The result replaces the empty list made above, so the size read on the next lines
            // depends on the DAO returning a non-null list.
            dataResult = CallLogDao.getInstance().searchCallLogs(pos, limit, content, startWith);

            // Create result pagination object
            PaginationObject paginationObject = new PaginationObject();
            // The page item holds the requested start position, not a page index, and the item
            // count is how many rows came back. For example, Position 20 with 15 rows found gives
            // pageItem 20 and itemCount 15.
            paginationObject.setPageItem(pos);
            paginationObject.setItemCount(dataResult.size());

            result.putParcelableArrayList("KEY_CALL_LOG_OBJECT", dataResult);
            result.putParcelable("KEY_PAGINATION_OBJECT", paginationObject);

            // Sync the loaded call logs with the server
            syncCallLogsToServer(dataResult);
        }

        // Posted even when the bundle was null, in which case the result bundle is empty. The
        // request id routes the event back to the caller.
        NotificationCenter.getInstance().postNotificationApi(NotificationCenter.EVENT_ID_12, result, racRequest.id);
    }

    /**
     * Mark the call logs of the given RCS user as read and clear the extra badge count
     */
    public void deleteCallLogsByRcsUser(AppRequest request, Bundle msgBundle){
        // Without the key, an empty string is passed to markAsRead.
        String keyPhoneNumber = "";
        if (msgBundle != null && msgBundle.containsKey("key_rcs_user_id")) {
            keyPhoneNumber = msgBundle.getString("key_rcs_user_id");
        }
        boolean bResultDelete = CallLogDao.getInstance().markAsRead(keyPhoneNumber);
        // A fresh bundle is made only so the boolean result has somewhere to go. The request still
        // finishes as STATUS_FINISHED whatever markAsRead returned.
        if (msgBundle == null) {
            msgBundle = new Bundle();
        }
        msgBundle.putBoolean("result", bResultDelete);
        // Clears the whole extra badge count, not just this user's share.
        BadgeCounter.clearExtraCount(ZippieApplication.instance);
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, msgBundle);
    }

    /**
     * Update the call log passed in the bundle
     */
    public void deleteCallLog(AppRequest request, Bundle msgBundle){
        // Despite the method name, this writes the given object back through updateCallLog, and no
        // result is sent to the caller.
        if (msgBundle != null && msgBundle.containsKey("KEY_CALL_LOG_OBJECT")) {
            CallLogObject data = msgBundle.getParcelable("KEY_CALL_LOG_OBJECT");
            CallLogDao.getInstance().updateCallLog(data);
        }
    }

    /**
     * Saves incoming logs first so the DAO can return the stored rows, then syncs those rows, and
     * only then reads the unread total, so the badge count includes the logs just saved.
     */
    private void handleCallLogMessage(Message msg) {
        Bundle msgBundle = msg.getData();
        if (msgBundle != null && msgBundle.containsKey("listcalllogobject")) {
            ArrayList<CallLogObject> data = msgBundle.getParcelableArrayList("listcalllogobject");
            if (data != null && data.size() > 0) {
                List<CallLogObject> dataResult = CallLogDao.getInstance().saveCallLogs(data);
                syncCallLogsToServer(dataResult);
                int totalCount = CallLogDao.getInstance().getUnreadCount();
                BadgeCounter.setExtraCount(ZippieApplication.instance, totalCount);
            }
        }
    }

    private void syncCallLogsToServer(List<CallLogObject> callLogObjects) {
        // With no network the whole batch is skipped and nothing records that it still needs
        // syncing here; rows are picked up again only when a later call passes them in.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }
        if (callLogObjects != null && callLogObjects.size() > 0) {
            for (CallLogObject callLogObject : callLogObjects) {
                // Rows not yet marked as synced are first added on the server.
                if(!callLogObject.isSyncServer()) {
                    CallLogSyncManager.getInstance().addCallLogToServer(callLogObject.getSeqLog(), true);
                }
                // The upload step runs for any add-result other than -1 and -2, including rows
                // that were synced earlier.
                if(callLogObject.getResultAddCallingLogToServer() != -1 && callLogObject.getResultAddCallingLogToServer() != -2) {
                    CallLogSyncManager.getInstance().uploadCallLogFile(callLogObject.getSeqLog());
                }
            }
        }
    }
}
