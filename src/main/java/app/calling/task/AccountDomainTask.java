/*
 * Looks up a value for a phone number on a background thread. It first asks ContactHelper for the
 * locally stored value. Only when that value is empty does it fetch the account from ApiService,
 * copy the account's IM, VM and WS fields into the local contact store, and use the account's WS.
 * The outcome goes to Callback on the executor's thread. A single-thread executor runs lookups one
 * at a time in the order they were submitted, and isRunning and cancel see only the most recent
 * one.
 */
package app.calling.task;

import app.calllog.db.ContactDataStore;
import app.client.core.api.db.ContactHelper;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;

import android.text.TextUtils;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import retrofit.RetrofitError;

public class AccountDomainTask {
    private static final String TAG = "TaskGetDomainClient";
    Callback callback;
    private ApiService apiService = null;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Each start overwrites this, so it tracks only the latest lookup; earlier futures are no
     * longer reachable from here.
     */
    private Future task;

    public AccountDomainTask(ApiService apiService, Callback callback) {
        this.apiService = apiService;
        this.callback = callback;
    }

    private AccountObject fetchAccount(String phone) throws RetrofitError {
        ZippiLog.d(TAG+": get account "+phone);
        SignedRequest signedRequest = new SignedRequest();
        List<NamedValue> params = new ArrayList<>();
        // The request carries no extra parameters; the app key, params and token passed on below
        // are read from the SignedRequest after this call fills it.
        signedRequest.signAndStore(params, false);
        return apiService.getAccountInfoById(phone,signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
    }



    public boolean isRunning() {
        return task != null && !task.isDone() && !task.isCancelled();
    }

    public void shutdown() {
        executor.shutdown();
    }

    public interface Callback {
        void onSuccess(long callId,String phone, String ws);
        void onFailure(long callId,String phone);
    }

    /**
     * Writes the account's IM, VM and WS values onto every stored detail linked to its
     * getRcsUserId and saves each one. A null or empty result instead saves a new contact phone
     * entry with the same values.
     */
    private void syncContacts(AccountObject obj){
        List<ContactInfoDetail> detailList = ContactDataStore.getInstance().getDetailsByRcsUserId(obj.getRcsUserId());
        if(detailList!=null&&detailList.size()>0){
            for(ContactInfoDetail info : detailList){
                info.setIM(obj.getIM());
                info.setVM(obj.getVM());
                info.setWS(obj.getWS());
                ContactDataStore.getInstance().updateContactDetail(info);
            }
        }else{
            ContactHelper.getInstance().saveContactPhone(obj.getRcsUserId(),obj.getPhoneNumber(),false,
                    obj.getIM(),obj.getVM(),obj.getWS());
        }
    }

    public void start(long callId,String phone) {
            task = executor.submit(() -> {
                try {
                    String ws = ContactHelper.getInstance().getDetailsByPhone(phone);
                    // TextUtils.isEmpty treats null and "" alike, so either one triggers the
                    // network fetch.
                    if (TextUtils.isEmpty(ws)) {
                        AccountObject objectMsg = fetchAccount(phone);
                        syncContacts(objectMsg);
                        ws = objectMsg.getWS();
                    }
                    callback.onSuccess(callId, phone,ws);
                } catch (RetrofitError retrofitError) {
                    callback.onFailure(callId, phone);
                }
            });
    }



    /**
     * start must have run first, because task is null until then; passing true lets a running
     * lookup be interrupted.
     */
    public void cancel(){task.cancel(true);}
}
