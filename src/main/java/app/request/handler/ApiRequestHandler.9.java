package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.EGiftOrderInfoObject;
import com.valretia.zippie.entities.JsonLocationSearchObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.VotingEventResponse;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;
import app.file.upload.ServiceFactory;
import app.model.kv.NamedValue;
import app.model.kv.NameValuePair;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Each handler follows the same order: network check, read inputs from the Bundle, sign, call the
 * service, store the result under "dataapiresult" in the caller's own Bundle, then report
 * FINISHED. Any exception goes to handleError instead.
 */
public class ApiRequestHandler extends BaseController {
    public static ApiRequestHandler instance = null;
    public static final String TAG = "ga";

    public void getUserProfileMoneyTransfer(AppRequest request, Bundle urlParam) {
        // The network check runs before anything is read, so an offline request never touches the
        // Bundle or the service.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            if (urlParam != null && urlParam.containsKey("acct_id")) {
                acctId = urlParam.getString("acct_id");
            }

            List<NamedValue> params = new ArrayList<>();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            // Nothing extra is signed here, and the account id goes only in the call arguments.
            signedRequest.signAndStore(params, true);
            MoneyTransferUserProfileInfoResponse response = service.getUserProfileMoneyTransfer(acctId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (response != null) {
                urlParam.putParcelable("dataapiresult", response);
            }
            // FINISHED is sent even when the response is null. In that case the result key is
            // absent, and callers must allow for that.
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void addCreditCard(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String derterminedAsDefault = null;
            JSONObject paramCreditCard = new JSONObject();

            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null) {
                // An empty account id is treated the same as a missing one, so acctId stays "".
                if (urlParam.containsKey("account_id") && !TextUtils.isEmpty(urlParam.getString("account_id"))) {
                    acctId = urlParam.getString("account_id");
                }
                if (urlParam.containsKey("is_default")) {
                    derterminedAsDefault = urlParam.getString("is_default");
                    // The flag goes into the signed list and is also passed as its own argument,
                    // so the signed value and the sent value match. The list must be complete
                    // before signAndStore is called.
                    parameters.add(new NameValuePair("is_default", urlParam.getString("is_default")));
                }
                if (urlParam.containsKey("PaymentMethodServiceValue")) {
                    // Bundle.getInt returns 0 when the stored value is not an int, so a wrongly
                    // typed value is sent as 0 rather than failing. On this freshly created object
                    // each key is added once, so accumulate acts as a plain put.
                    paramCreditCard.accumulate("PaymentMethodServiceValue", urlParam.getInt("PaymentMethodServiceValue"));
                }
                if (urlParam.containsKey("ExtraData")) {
                    paramCreditCard.accumulate("ExtraData", urlParam.getString("ExtraData"));
                }
                if (urlParam.containsKey("PublicKey")) {
                    paramCreditCard.accumulate("PublicKey", urlParam.getString("PublicKey"));
                }
            }

            // The card fields travel as a raw JSON string body. The signed list carries only
            // is_default.
            TypedString param = new TypedString(paramCreditCard.toString());

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);

            AddCreditCardResponse response = service.addCreditCard(acctId, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), derterminedAsDefault, param);
            if (response != null) {
                // The list mixes types in a fixed order: the ResponseResult is always at index 0,
                // and the payment setting is at index 1 only when the server returned one.
                ArrayList datas = new ArrayList<>();
                ResponseResult res = new ResponseResult();
                res.setStatus(ResponseCodeType.fromCode(response.getCode()));
                res.setMessages(response.getMessage());
                res.setStatusCode(response.getCode());
                datas.add(res);
                if (response.getAccountPaymentSetting() != null) {
                    datas.add(response.getAccountPaymentSetting());
                }
                urlParam.putParcelableArrayList("dataapiresult", datas);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void getEGiftOrderInfo(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String orderId = "";
            String publicKey = "";
            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null) {
                // Empty values are ignored. Only the public key is also added to the signed list.
                if (urlParam.containsKey("acct-id") && !TextUtils.isEmpty(urlParam.getString("acct-id"))) {
                    acctId = urlParam.getString("acct-id");
                }
                if (urlParam.containsKey("order-id") && !TextUtils.isEmpty(urlParam.getString("order-id"))) {
                    orderId = urlParam.getString("order-id");
                }
                if (urlParam.containsKey("public-key") && !TextUtils.isEmpty(urlParam.getString("public-key"))) {
                    publicKey = urlParam.getString("public-key");
                    parameters.add(new NameValuePair("public-key", urlParam.getString("public-key")));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);
            EGiftOrderInfoObject response = service.getEGiftOrderInfo(acctId, orderId, publicKey, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (response != null) {
                if (response.getOrder() != null) {
                    // The same key holds either the order object or a ResponseResult carrying the
                    // server code and messages, so readers must check which type they got.
                    urlParam.putParcelable("dataapiresult", response.getOrder());
                } else {
                    ResponseResult res = new ResponseResult();
                    res.setStatus(ResponseCodeType.fromCode(response.getCode()));
                    res.setMessages(response.getMessage());
                    res.setStatusCode(response.getCode());
                    res.setCurrentTime(response.getCurrentTime());
                    res.setInternalMessage(response.getInternalMessage());
                    urlParam.putParcelable("dataapiresult", res);
                }

            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void getContestantById(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        String acctId = "";
        String eventId = "";
        String roundId = "";
        String contestantId = "";
        try {
            if (urlParam != null) {
                // Missing keys become "". Only the contestant id is checked before the call.
                acctId = urlParam.containsKey("acct_id") ? urlParam.getString("acct_id") : "";
                eventId = urlParam.containsKey("event_id") ? urlParam.getString("event_id") : "";
                roundId = urlParam.containsKey("round_id") ? urlParam.getString("round_id") : "";
                contestantId = urlParam.containsKey("contestant_id") ? urlParam.getString("contestant_id") : "";
            }
            // A missing or empty contestant id ends the request through the same no-connection
            // path used when offline, and the service is never called.
            if (TextUtils.isEmpty(contestantId)) {
                sendNoConnectionError(request, urlParam);
                return;
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            // This call is signed with false, and no timestamp is passed to the service, unlike
            // the calls signed with true.
            signedRequest.signAndStore(new ArrayList(), false);

            // The service result is stored as is, so the key can be present with a null value.
            urlParam.putParcelable("dataapiresult", service.getContestantById(acctId, eventId, roundId, contestantId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void addPayPalAccount(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String derterminedAsDefault = null;
            JSONObject paramPayPalAccount = new JSONObject();

            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null) {
                if (urlParam.containsKey("account_id") && !TextUtils.isEmpty(urlParam.getString("account_id"))) {
                    acctId = urlParam.getString("account_id");
                }
                if (urlParam.containsKey("is_default")) {
                    derterminedAsDefault = urlParam.getString("is_default");
                    parameters.add(new NameValuePair("is_default", urlParam.getString("is_default")));
                }
                if (urlParam.containsKey("PaymentMethodServiceValue")) {
                    paramPayPalAccount.accumulate("PaymentMethodServiceValue", urlParam.getInt("PaymentMethodServiceValue"));
                }
                if (urlParam.containsKey("ExtraData")) {
                    paramPayPalAccount.accumulate("ExtraData", urlParam.getString("ExtraData"));
                }
            }

            // The body carries only the method value and extra data. The signed list carries only
            // is_default.
            TypedString param = new TypedString(paramPayPalAccount.toString());
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);

            AddCreditCardResponse response = service.addPayPalAccount(acctId, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), derterminedAsDefault, param);
            if (response != null) {
                ArrayList datas = new ArrayList<>();
                ResponseResult res = new ResponseResult();
                res.setStatus(ResponseCodeType.fromCode(response.getCode()));
                res.setMessages(response.getMessage());
                res.setStatusCode(response.getCode());
                datas.add(res);
                if (response.getAccountPaymentSetting() != null) {
                    datas.add(response.getAccountPaymentSetting());
                }
                urlParam.putParcelableArrayList("dataapiresult", datas);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void getNearbyLocations(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        String location = "";
        String radius = "";
        String sensor = "";
        String key = "";
        try {
            if (urlParam != null) {
                // Empty strings are treated the same as missing keys.
                location = urlParam.containsKey("location") && !TextUtils.isEmpty(urlParam.getString("location")) ? urlParam.getString("location") : "";
                radius = urlParam.containsKey("radius") && !TextUtils.isEmpty(urlParam.getString("radius")) ? urlParam.getString("radius") : "";
                sensor = urlParam.containsKey("sensor") && !TextUtils.isEmpty(urlParam.getString("sensor")) ? urlParam.getString("sensor") : "";
                // Unlike the other fields, an empty key is passed through as it is.
                key = urlParam.containsKey("key") ? urlParam.getString("key") : "";
            }

            // Maps calls use a token service on the maps host and skip SignedRequest entirely. The
            // caller provides the key.
            IWebService service = ServiceFactory.createTokenService(IWebService.class, "https://maps.googleapis.com", null);
            JsonLocationSearchObject response = service.getJsonLocationNearBy(location, radius, sensor, key);

            // An empty or missing place list leaves the result key unset. The request still
            // finishes.
            if (response != null && response.getListPlace() != null && response.getListPlace().size() > 0) {
                urlParam.putParcelableArrayList("dataapiresult", response.getListPlace());
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void getVoteEventDetail(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String id = "";
            String codeDetail = null;
            List<NamedValue> params = new ArrayList<>();
            if (urlParam != null) {
                acctId = urlParam.containsKey("acct_id") ? urlParam.getString("acct_id") : "";
                id = urlParam.containsKey("id") ? urlParam.getString("id") : "";
                codeDetail = urlParam.containsKey("code") ? urlParam.getString("code") : null;
            }
            // The code is signed only when non-empty, but codeDetail is still passed to the
            // service below as it is, including "" or null.
            if (!TextUtils.isEmpty(codeDetail)) {
                params.add(new NameValuePair("code", codeDetail));
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            // This starts as an empty object so the key is always set, even when the account id or
            // event id is missing and no call is made.
            VotingRoundResponseObject response = new VotingRoundResponseObject();
            if (!TextUtils.isEmpty(acctId) && !TextUtils.isEmpty(id)) {
                // the request itself is made with the saved account id
                response = service.getVoteEventDetail(SaveData.getInstance().getAccountId(), id, codeDetail, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            }

            urlParam.putParcelable("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void addReceiveInfoMoneyTransfer(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String jsonBody = "";
            if (urlParam != null) {
                acctId = urlParam.containsKey("acct_id") ? urlParam.getString("acct_id") : "";
                if (urlParam.containsKey("body")) {
                    MoneyTransferBeneficiarySummaryObject summaryObject = urlParam.getParcelable("body");

                    String obj = new Gson().toJson(summaryObject);
                    JSONObject object = new JSONObject();
                    // The body is wrapped as {"BeneficiarySummary": {...}} around the Gson form of
                    // the parcel. Without a "body" entry, an empty string is sent as the body.
                    object.accumulate("BeneficiarySummary", new JSONObject(obj));
                    jsonBody = object.toString();
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // An empty list is signed. The account id and body are not part of it.
            ArrayList<NamedValue> params = new ArrayList<>();
            signedRequest.signAndStore(params, true);
            MoneyTransferBeneficiarySummaryResponse response = service.addReceiveInfoMoneyTransfer(acctId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(jsonBody));
            if (response != null) {
                urlParam.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * This method has no up-front network check, so when offline, any exception from the call goes
     * to handleError.
     */
    public void searchLocations(AppRequest request, Bundle urlParam) {
        String search = "";
        String country = "";
        String key = "";
        try {
            if (urlParam != null) {
                search = urlParam.containsKey("query") ? urlParam.getString("query") : "";
                // The country is turned into a component filter, for example "US" becomes
                // "country:US". With no country, an empty string is sent.
                country = urlParam.containsKey("country") ? "country:" + urlParam.getString("country") : "";
                key = urlParam.containsKey("key") ? urlParam.getString("key") : "";
            }

            IWebService service = ServiceFactory.createTokenService(IWebService.class, "https://maps.googleapis.com", null);
            JsonLocationSearchObject response = service.getJsonLocationSearch(search, country, key);

            if (response != null) {
                ResponseResult res = new ResponseResult();
                // Only OK and ZERO_RESULTS count as success. ZERO_RESULTS gives SUCCESS with no
                // place list stored.
                if (!response.getStatus().equals("OK") && !response.getStatus().equals("ZERO_RESULTS")) {
                    res.setStatus(ResponseCodeType.INVALID);
                    res.setMessages(response.getErrorMessage());
                } else {
                    res.setStatus(ResponseCodeType.SUCCESS);
                }
                // The outcome goes under its own key, separate from the place list. A successful
                // search with no places sets only this key.
                urlParam.putParcelable("responseapiresult", res);
                if (response.getListPlace() != null && response.getListPlace().size() > 0) {
                    urlParam.putParcelableArrayList("dataapiresult", response.getListPlace());
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void getProductVotingEvents(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            List<NamedValue> params = new ArrayList<>();
            // "ALL" is signed here and also passed as the type argument below, so both must change
            // together.
            params.add(new NameValuePair("type", "ALL"));

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // This call is signed with false and passes no timestamp.
            signedRequest.signAndStore(params, false);
            VotingEventResponse response = service.getProductVotingEvents(SaveData.getInstance().getAccountId(), "ALL", signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            ArrayList votingEventObjects = new ArrayList<>();
            // A null response or a code other than SUCCESS leaves an empty list, so the key is
            // always present for the caller.
            if (response != null && ResponseCodeType.fromCode(response.getCode()) == ResponseCodeType.SUCCESS) {
                votingEventObjects = response.getVotingEvents();
            }
            urlParam.putParcelableArrayList("dataapiresult", votingEventObjects);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void addSendingMethodMoneyTransfer(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String accountId = "";
            JSONObject paramSendingMethod = new JSONObject();
            MoneyTransferUniTellerAddSendingMethodRequest addSendingMethodRequest = null;
            // The account id is read without checking whether it is empty.
            if (urlParam.containsKey("acct_id")) {
                accountId = urlParam.getString("acct_id");
            }
            if (urlParam.containsKey("add_sending_object")) {
                addSendingMethodRequest = urlParam.getParcelable("add_sending_object");
            }

            List<NamedValue> parameters = new ArrayList<>();
            // Without an add_sending_object, the body is sent as "{}".
            if (urlParam != null && addSendingMethodRequest != null) {
                // On a new JSONObject, accumulate with a null value removes the key, so any field
                // whose getter returns null is left out of the body instead of being sent as null.
                paramSendingMethod.accumulate("SendingMethodName", addSendingMethodRequest.getSendingMethodName());
                paramSendingMethod.accumulate("BankName", addSendingMethodRequest.getBankName());
                paramSendingMethod.accumulate("AccountType", addSendingMethodRequest.getAccountType());
                paramSendingMethod.accumulate("RoutingNumber", addSendingMethodRequest.getRoutingNumber());
                paramSendingMethod.accumulate("AccountNumber", addSendingMethodRequest.getAccountNumber());
                paramSendingMethod.accumulate("NickName", addSendingMethodRequest.getNickName());
                paramSendingMethod.accumulate("CardType", addSendingMethodRequest.getCardType());
                paramSendingMethod.accumulate("CardNumber", addSendingMethodRequest.getCardNumber());
                paramSendingMethod.accumulate("ExpireDate", addSendingMethodRequest.getExpireDate());
                paramSendingMethod.accumulate("CvvNumber", addSendingMethodRequest.getCvvNumber());
                paramSendingMethod.accumulate("billingPhone", addSendingMethodRequest.getBillingPhone());
                paramSendingMethod.accumulate("ExtraData", addSendingMethodRequest.getExtraData());

                JSONObject billingAddress = new JSONObject();
                // BillingAddress is nested only when an address exists. Null address fields are
                // dropped as described above.
                if (addSendingMethodRequest.getBillingAddress() != null) {
                    billingAddress.accumulate("address1", addSendingMethodRequest.getBillingAddress().getAddress1());
                    billingAddress.accumulate("address2", addSendingMethodRequest.getBillingAddress().getAddress2());
                    billingAddress.accumulate("city", addSendingMethodRequest.getBillingAddress().getCity());
                    billingAddress.accumulate("state", addSendingMethodRequest.getBillingAddress().getState());
                    billingAddress.accumulate("stateName", addSendingMethodRequest.getBillingAddress().getStateName());
                    billingAddress.accumulate("country", addSendingMethodRequest.getBillingAddress().getCountry());
                    billingAddress.accumulate("countryISOCode", addSendingMethodRequest.getBillingAddress().getCountryISOCode());
                    billingAddress.accumulate("zipCode", addSendingMethodRequest.getBillingAddress().getZipCode());

                    paramSendingMethod.accumulate("BillingAddress", billingAddress);
                }

            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);

            MoneyTransferUniTellerAddSendingMethodRespone response =
                    service.addSendingMethodMoneyTransfer(accountId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(paramSendingMethod.toString()));

            if (response != null) {
                urlParam.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    public void getAutoRechargeList(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            if (urlParam != null) {
                // The key here is spelled with hyphens, unlike the underscore form used by most
                // other handlers.
                acctId = urlParam.containsKey("acct-id") ? urlParam.getString("acct-id") : "";
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList<NamedValue>(), true);

            ArrayList<RechargeBean> autoRecharges = service.getListAutoRecharge(acctId, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // Only the first auto-recharge entry is kept. A null or empty list leaves the key
            // unset.
            if (autoRecharges != null && autoRecharges.size() > 0) {
                urlParam.putParcelable("dataapiresult", autoRecharges.get(0));
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

}
