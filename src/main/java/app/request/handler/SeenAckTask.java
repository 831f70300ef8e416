/*
 * Background task that acknowledges "seen" status to the server for a set of message nIds, then
 * records the result locally. With syncAll it acks every nId the database holds for the account.
 * Otherwise it keeps only the supplied IDs that still have an unseen response. On server success,
 * it updates the database and notifies observers through MessageCenter; other outcomes are
 * reported through the owning ChatService. call returns null and the callbacks are empty.
 */
package app.request.handler;

import android.os.Bundle;

import app.calllog.db.MessageDao;
import app.file.upload.ServiceFactory;
import app.notify.MessageCenter;
import app.parcel.SignedRequest;
import app.request.TaskExecutor;
import app.util.ContactHelper;

import com.valretia.zippie.enums.MessageSeenType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedString;

public class SeenAckTask implements TaskExecutor.TaskCallback<List<String>> {

    public final boolean syncAll;
    public final String accountKey;
    public final ArrayList ids;
    public final ChatService owner;
    public final AppRequest request;
    public final Bundle bundle;

    public SeenAckTask(ChatService owner, ArrayList ids, boolean syncAll, String accountKey, AppRequest request,Bundle bundle) {
        this.owner = owner;
        this.ids = ids;
        this.syncAll = syncAll;
        this.accountKey = accountKey;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public List<String> call() throws Exception {
        // nIds starts as the same list object as ids, so removals in the filter loop below change
        // the caller's list.
        ArrayList nIds = ids;
        if (syncAll) {
            // getLocalPart takes the part of accountKey used as the user key in the message
            // database.
            nIds = MessageDao.getInstance().getNidsByUser(ContactHelper.getLocalPart(accountKey));
        } else {
            if (nIds != null && !nIds.isEmpty()) {
                Iterator it = nIds.iterator();
                // Drops every ID whose response is no longer unseen, leaving only those still
                // needing an acknowledgement.
                while (it.hasNext()) {
                    String value = (String) it.next();
                    if (!MessageDao.getInstance().hasUnseenResponse(value)) {
                        it.remove();
                    }
                }
            }
        }

        if (nIds != null && !nIds.isEmpty()) {
            try {
                IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest sr = new SignedRequest();
                // The signed request supplies the app key, params, token and timestamp passed in
                // the web service call below.
                sr.sign();

                JSONObject data = new JSONObject();
                data.put("acctId", SaveData.getInstance().getAccountId());

                JSONArray nIdsJsonArr = new JSONArray();

                for (String v : (ArrayList<String>) nIds) {
                    nIdsJsonArr.put(v);
                }

                data.put("nIds", nIdsJsonArr);
                // The body is JSON carrying acctId and an nIds array.
                TypedString payload = new TypedString(data.toString());

                // The HTTP status code is mapped to ResponseCodeType; only SUCCESS updates local
                // state.
                ResponseCodeType code = ResponseCodeType.fromCode(webService.responseSeenAdminAck(sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp(), payload).getStatusCode());

                if (code == ResponseCodeType.SUCCESS) {
                    MessageDao.getInstance().updateResponseSeenByNids(nIds, MessageSeenType.SEEN.getTypeCode());
                    Bundle sendBundle = new Bundle();
                    sendBundle.putStringArrayList("result", nIds);
                    // Observers receive the acknowledged nIds under "result", tagged with this
                    // request's id.
                    MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeSeven, sendBundle, request.id);
                } else {
                    owner.sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
                }
            } catch (Exception e) {
                // Network, JSON and database errors all go to handleError instead of escaping from
                // call.
                owner.handleError(request, bundle, e);
            }
         } else {
            // With nothing to acknowledge, the request is reported finished without contacting the
            // server.
            owner.sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        }

        return null;
    }

    @Override
    public void onSuccess(List<String> strings) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }
}
