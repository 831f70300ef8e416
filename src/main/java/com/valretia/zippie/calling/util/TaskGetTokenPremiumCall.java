/*
 * Gets a token for a premium call on one background thread and reports the outcome through
 * TokenCallback. execute submits a job that handles the PremiumCallInfo in one of two ways. When
 * the info has no type, the job looks up the number's rate and reports the completed info.
 * Otherwise, when a rate is given, it checks the stored premium balance against that rate. Either
 * way it then requests the token and passes it to onTokenReady. The network helpers turn a
 * RetrofitError caused by InterruptedIOException into InterruptedException, and any other into
 * PremiumApiException, so these failures reach onFailed as a FailedReason. Callbacks run on the
 * executor thread, not on the caller's.
 */
package com.valretia.zippie.calling.util;

import app.calling.core.api.ServiceStatusResponse;
import app.calling.core.api.TokenResponse;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;

import android.content.Context;
import android.text.TextUtils;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.calling.exceptions.BalanceInvalidException;
import com.valretia.zippie.calling.exceptions.PremiumApiException;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.PhoneResponse;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.io.InterruptedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class TaskGetTokenPremiumCall {

    public static final String TAG = "TaskGetTokenPremiumCall";

    /**
     * Single-threaded, so jobs from repeated execute calls run one after another in submission
     * order.
     */
    public ExecutorService executor;

    /**
     * Holds only the most recently submitted job; cancel and isRunning act on that one alone.
     */
    public Future future;

    public SaveData saveData;

    public ApiService apiService;

    public Context context;

    public TokenCallback callback;

    /**
     * One value for each checked exception that execute catches: JSONException,
     * InterruptedException, PremiumApiException and BalanceInvalidException, in that order.
     */
    public static enum FailedReason {
        JSONInvalid,
        Interrupted,
        PremiumApi,
        BalanceInvalid
    }

    /**
     * The requestId given to execute is passed back unchanged in each callback, so the caller can
     * match results to requests.
     */
    public interface TokenCallback {

        void onTokenReady(String requestId, ZippiOutTokenObject token);

        void onPremiumCallInfo(String requestId, PremiumCallInfo callInfo);

        void onFailed(String requestId, FailedReason reason);
    }

    public TaskGetTokenPremiumCall(Context context, SaveData saveData, ApiService apiService, TokenCallback callback) {
        executor = Executors.newSingleThreadExecutor();

        this.saveData = saveData;

        this.apiService = apiService;

        this.context = context;

        this.callback = callback;
    }

    public void execute(final String requestId, PremiumCallInfo callInfo) {
        future = executor.submit(() -> {
            PremiumCallInfo info = callInfo;

            try {
                // When type is null, the server's rate lookup replaces the info, and
                // onPremiumCallInfo fires before the token request. That callback can therefore
                // arrive even if the token request later fails, and this branch does no balance
                // check.
                if (info.getType() == null) {
                    info = fetchCallInfo(info.getPhoneNumber());
                    callback.onPremiumCallInfo(requestId, info);
                } else if (info.getRate() != null) {
                    checkBalance(info.getRate());
                }

                ZippiOutTokenObject token = fetchPremiumToken(info);

                callback.onTokenReady(requestId, token);

                ZippiLog.d(TAG + ": execute success");
            } catch (JSONException e) {
                ZippiLog.d(TAG + ": execute failed " + e.getMessage());
                callback.onFailed(requestId, FailedReason.JSONInvalid);
            } catch (InterruptedException e) {
                ZippiLog.d(TAG + ": execute failed " + e.getMessage());
                callback.onFailed(requestId, FailedReason.Interrupted);
            } catch (PremiumApiException e) {
                ZippiLog.d(TAG + ": execute failed " + e.getMessage());
                callback.onFailed(requestId, FailedReason.PremiumApi);
            } catch (BalanceInvalidException e) {
                ZippiLog.d(TAG + ": execute failed " + e.getMessage());
                callback.onFailed(requestId, FailedReason.BalanceInvalid);
            }
        });
    }

    /**
     * cancel(true) interrupts the worker thread if the job is running. A blocking request cut off
     * that way can surface as InterruptedIOException and then reach onFailed as Interrupted.
     */
    public void cancel() {
        future.cancel(true);
    }

    /**
     * Sends {"Phones":[phoneNumber]} as a signed request to getPhoneRates for the saved account.
     * It builds a PremiumCallInfo from the first rate entry only and ignores any further entries.
     */
    private PremiumCallInfo fetchCallInfo(String phoneNumber)
            throws JSONException, InterruptedException, PremiumApiException {

        ZippiLog.d(TAG + ": detect phone number: " + phoneNumber);

        try {
            JSONArray phoneArray = new JSONArray().put(phoneNumber);
            JSONObject phoneObject = new JSONObject().put("Phones", phoneArray);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.sign();

            TypedString jsonString = new TypedString(phoneObject.toString());

            PhoneResponse response = apiService.getPhoneRates(saveData.getAccountId(),
                    jsonString, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // A null response, a missing or empty rate list, and a code other than SUCCESS all end
            // the same way, with a PremiumApiException.
            if (response == null || response.getPhoneRatesResponse() == null ||
                    response.getPhoneRatesResponse().getPhoneRateObjects() == null ||
                    response.getPhoneRatesResponse().getPhoneRateObjects().size() <= 0 ||
                    response.getCode() != ResponseCodeType.SUCCESS.getTypeCode()) {
                PremiumApiException exception = new PremiumApiException("api get rate error object null");
                ZippiLog.e(TAG + ": detect premium call info exception " + exception.getMessage());
                throw exception;
            }

            PhoneRateObject phoneRateObject = response.getPhoneRatesResponse().getPhoneRateObjects().get(0);

            return new PremiumCallInfo(phoneRateObject.getPhoneNumber(),
                    CallingType.fromTypeCode(phoneRateObject.getCallingType()),
                    phoneRateObject.getSku(), phoneRateObject.getRate().doubleValue(),
                    phoneRateObject.getCallingName());
        } catch (RetrofitError e) {
            ZippiLog.e(TAG + ": detect phone number error " + e.getMessage());

            if (e.getCause() instanceof InterruptedIOException) {
                throw new InterruptedException(e.getMessage());
            } else {
                throw new PremiumApiException(e.getMessage());
            }
        }
    }

    /**
     * Contacts the server only while saveData's reload flag is set. On success it stores the new
     * balance and clears the flag, so later checks reuse the stored balance until the flag is set
     * again. A null or empty balance string throws PremiumApiException and leaves the flag set.
     */
    private void reloadPremiumBalance() throws InterruptedException, PremiumApiException {
        ZippiLog.d(TAG + ": reload premium balance");
        try {
            if (saveData.isReloadPremiumBalance()) {
                List<NamedValue> requestKeys = new ArrayList<>();

                requestKeys.add(new NameValuePair("acct_id", saveData.getAccountId()));

                SignedRequest signedRequest = new SignedRequest();

                signedRequest.signAndStore(requestKeys, false);

                ServiceStatusResponse response = apiService.getPremiumBalance(saveData.getAccountId(),
                        signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

                if (response == null || TextUtils.isEmpty(response.getBalance())) {
                    PremiumApiException ex = new PremiumApiException("api get balance error object null");
                    ZippiLog.e(TAG + ": reload premium balance exception " + ex.getMessage());
                    throw ex;
                }

                saveData.setPremiumCallBalance(response.getBalance());

                saveData.setIsReloadPremiumBalance(false);
            }
        } catch (RetrofitError e) {
            ZippiLog.e(TAG + ": reload premium balance error " + e.getMessage());

            if (e.getCause() instanceof InterruptedIOException) {
                throw new InterruptedException(e.getMessage());
            } else {
                throw new PremiumApiException(e.getMessage());
            }
        }
    }

    /**
     * Compares as BigDecimal. The stored balance string is parsed exactly, and the rate goes
     * through BigDecimal.valueOf, which takes the double's shortest decimal form, so 0.1 stays
     * 0.1. compareTo ignores scale: a balance of "0.10" against a rate of 0.1 gives 0 and passes,
     * while "0.05" gives -1 and throws BalanceInvalidException. A balance equal to the rate is
     * enough.
     */
    private void checkBalance(double rate) throws InterruptedException, PremiumApiException, BalanceInvalidException {
        ZippiLog.d(TAG + ": check balance");
        reloadPremiumBalance();

        BigDecimal compare = new BigDecimal(saveData.getPremiumCallBalance());
        BigDecimal compareTo = BigDecimal.valueOf(rate);

        if (compare.compareTo(compareTo) < 0) {
            BalanceInvalidException ex = new BalanceInvalidException("balance less than rate");

            throw ex;
        }
    }

    /**
     * isVodiSupport picks the endpoint. The free-token request signs only dest_phone and
     * device_id; the paid one also signs acct_id and, when present, sku. Both send a body made
     * from a new JSONObject with no fields. Both responses must carry a SUCCESS code and a
     * non-null token, or PremiumApiException is thrown.
     */
    private ZippiOutTokenObject fetchPremiumToken(PremiumCallInfo callInfo) throws InterruptedException, PremiumApiException {
        ZippiLog.d(TAG + ": get token");
        try {
            List<NamedValue> requestKeys = new ArrayList<>();
            SignedRequest signedRequest = new SignedRequest();

            JSONObject jsonObject = new JSONObject();

            TypedString jsonString = new TypedString(jsonObject.toString());

            TokenResponse response = null;

            if (callInfo.isVodiSupport()) {
                requestKeys.add(new NameValuePair("dest_phone", callInfo.getPhoneNumber()));
                requestKeys.add(new NameValuePair("device_id", Utils.getDeviceId(context)));

                signedRequest.signAndStore(requestKeys, true);

                response = apiService.getPremiumFreeToken(callInfo.getPhoneNumber(),
                        Utils.getDeviceId(context), jsonString, signedRequest.getAppKey(), signedRequest.getParams(),
                        signedRequest.getToken(), signedRequest.getTimestamp());
            } else {
                requestKeys.add(new NameValuePair("acct_id", saveData.getAccountId()));
                requestKeys.add(new NameValuePair("dest_phone", callInfo.getPhoneNumber()));
                requestKeys.add(new NameValuePair("device_id", Utils.getDeviceId(context)));

                // The sku key is signed only when it is non-null, while getPremiumToken below
                // still receives getSku() as it is, null included.
                if (callInfo.getSku() != null) {
                    requestKeys.add(new NameValuePair("sku", callInfo.getSku()));
                }

                signedRequest.signAndStore(requestKeys, true);

                response = apiService.getPremiumToken(saveData.getAccountId(), callInfo.getPhoneNumber(),
                        Utils.getDeviceId(context), callInfo.getSku(), jsonString, signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            }

            if (response == null || response.getCode() != ResponseCodeType.SUCCESS.getTypeCode() || response.getToken() == null) {
                PremiumApiException ex = new PremiumApiException("api get premium token error object null or not success");
                ZippiLog.e(TAG + ": get token exception " + ex.getMessage());
                throw ex;
            }

            return response.getToken();
        } catch (RetrofitError e) {
            ZippiLog.e(TAG + ": get token error: " + e.getMessage());
            if (e.getCause() instanceof InterruptedIOException) {
                throw new InterruptedException(e.getMessage());
            } else {
                throw new PremiumApiException(e.getMessage());
            }
        }
    }

    /**
     * False before the first execute, because future is still null, and false once the latest job
     * has finished or been cancelled.
     */
    public boolean isRunning() {
        return future != null && !future.isDone() && !future.isCancelled();
    }

    /**
     * A job already submitted still runs, but the executor takes no new ones, so a later execute
     * throws RejectedExecutionException.
     */
    public void shutdown() {
        executor.shutdown();
    }
}
