package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.CardBeanResponseObject;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.CommonMerchantStoresObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MerchantStoreObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.MoneyTransferSendingMethodsNameListRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.StoresObject;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 *  <p> A request handler</p>
 */

public class ApiRequestHandler extends BaseController{

    /**
     * Every handler here follows the same steps. It stops with a no-connection error when offline,
     * reads the Bundle and signs the parameters. It then calls IWebService and uses the return
     * value directly. The outcome goes into the same Bundle, normally under "dataapiresult", and
     * STATUS_FINISHED is sent. Any exception goes to handleError with that Bundle.
     */
    public static ApiRequestHandler instance ;

    public void loadCardinAccount(AppRequest req, Bundle data) {
        // The network check comes first, so an offline call builds no request and makes no server
        // call.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            String deliveryMethod = null;
            boolean isArchived = false;
            List<NamedValue> values = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("acct-id"))
                    acctId = data.getString("acct-id");
                // delivery_method is signed and sent only when non-empty. Otherwise null is passed
                // to the call.
                if (data.containsKey("delivery_method")) {
                    if (!TextUtils.isEmpty(data.getString("delivery_method"))) {
                        deliveryMethod = data.getString("delivery_method");
                        values.add(new NameValuePair("delivery_method", data.getString("delivery_method")));
                    }
                }
                // The boolean is signed as the text "true" or "false". acct-id is passed to the
                // call but never signed.
                if (data.containsKey("is_archived")) {
                    isArchived = data.getBoolean("is_archived");
                    values.add(new NameValuePair("is_archived", isArchived + ""));
                }
            }
            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            // The flag true here goes with passing getTimestamp() to the call. Every call in this
            // class that signs with false leaves the timestamp out.
            signedRequest.signAndStore(values, true);

            CardBeanResponseObject cardBeanResponseObject = webService
                    .getCardinAccount(acctId, deliveryMethod, isArchived,
                            signedRequest.getAppKey(),
                            signedRequest.getParams(),
                            signedRequest.getToken(),
                            signedRequest.getTimestamp());

            ArrayList arrayList = new ArrayList<>();

            if (cardBeanResponseObject != null){
                if (cardBeanResponseObject.getCardBeanObjects() != null) {
                    arrayList.addAll(cardBeanResponseObject.getCardBeanObjects());
                }
                // KEY_IS_EXIST_ARCHIVED is set only when a response arrived.
                data.putBoolean("KEY_IS_EXIST_ARCHIVED", cardBeanResponseObject.isExistArchived());
            }

            // The list is put even when empty or when the response was null, so the key is always
            // present after a successful call.
            data.putParcelableArrayList("dataapiresult", arrayList);

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void loadRewardPointVideo(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            int isCheck = 0 ;
            int proxyType = 0;
            List<NamedValue> values = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("acct_id"))
                    acctId = data.getString("acct_id");

                if (data.containsKey("is_check"))
                    isCheck = data.getInt("is_check", 0);

                if (data.containsKey("proxy-type")) {
                    proxyType = data.getInt("proxy-type", 0);
                }
            }
            // Both values are always signed, with 0 as the default when the Bundle lacks them.
            // acct_id is not signed.
            values.add(new NameValuePair("proxy-type", proxyType + ""));
            values.add(new NameValuePair("is_check", isCheck + ""));

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(values, true);

            // proxyType goes to the call as an int and isCheck as text. The result is put as
            // returned, even when null.
            data.putParcelable("dataapiresult", webService.getRewardPointVideo(
                    acctId,
                    proxyType,
                    isCheck + "",
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void updateAccountRestriction(AppRequest req, Bundle data){
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = null;
            ArrayList<NamedValue> values = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("money_transfer_account_restriction")) {
                    moneyTransferAccountRestrictionResponse = data.getParcelable("money_transfer_account_restriction");
                    Gson gson = new Gson();
                    // The whole parcelable is serialized with Gson and sent as the request body.
                    // Despite its name, this variable holds that JSON, and it stays an empty
                    // string when the key is absent.
                    acctId = gson.toJson(moneyTransferAccountRestrictionResponse);
                }
            }

            TypedString body = new TypedString(acctId);
            IWebService iWebService = ServiceFactory.createBasicService(IWebService.class,
                    true);

            SignedRequest signedRequest = new SignedRequest();
            // The signed list is empty for this call, and the JSON body is not added to it.
            signedRequest.signAndStore(values, true);

            // The account id comes from SaveData rather than from the Bundle, so the JSON body is
            // the only caller input used by this call.
            ResponseResult responseResult = iWebService.updateAccountRestriction(
                    SaveData.getInstance().getAccountId(),
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    body
            );

            if (responseResult!= null){
                if (moneyTransferAccountRestrictionResponse != null){
                    if (moneyTransferAccountRestrictionResponse.getListMoneyTransferAccountRestrictionObject() != null
                            && moneyTransferAccountRestrictionResponse.getListMoneyTransferAccountRestrictionObject().size() > 0){
                        if (responseResult.getStatusCode() == 1){
                            // The cached restriction is replaced only when the server answers with
                            // status code 1 and the sent list is non-empty. An empty list or any
                            // other code leaves the cache as it was.
                            SaveData.getInstance().setAccountRestriction(moneyTransferAccountRestrictionResponse.getListMoneyTransferAccountRestrictionObject());
                        }
                    }
                }
                // The result is put whenever it is non-null, whatever its status code, even when
                // the cache was not updated.
                data.putParcelable("dataapiresult", responseResult);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }

    }

    public void loadCharity(AppRequest req, Bundle data){
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String charityId = "";
            String charityName = "";
            String category = "";
            if (data != null) {
                if (data.containsKey("charityId"))
                    charityId = data.getString("charityId");

                if (data.containsKey("charity_name"))
                    charityName = data.getString("charity_name");

                if (data.containsKey("category"))
                    category = data.getString("category");
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> mainParamsPost = new ArrayList<>();

            // A non-empty charityId selects the single-charity lookup, which signs name and
            // category even when they are empty. Otherwise all charities are loaded with nothing
            // signed.
            if (!TextUtils.isEmpty(charityId)) {

                mainParamsPost.add(new NameValuePair("charity_id", charityId));
                mainParamsPost.add(new NameValuePair("charity_name", charityName));
                mainParamsPost.add(new NameValuePair("category", category));
                signedRequest.signAndStore(mainParamsPost, false);

                data.putParcelableArrayList("dataapiresult", webService.getCharity(
                        charityId,
                        charityName,
                        category,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken()));

            } else {

                signedRequest.signAndStore(mainParamsPost, false);
                // No timestamp is passed, matching the false flag used when signing.
                data.putParcelableArrayList("dataapiresult", webService.getCharityAll(signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken()));
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void loadSendingMethodDetail(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            String sendingMethodId = "" ;
            String sendingMethodName = "" ;
            ArrayList<NamedValue> values = new ArrayList<>();

            JSONObject bodyValue = new JSONObject();
            List<String> lists = new ArrayList<>();

            // The request is made only when data is non-null. With null data, STATUS_FINISHED is
            // still sent with no result.
            if (data != null) {

                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }

                // Only keys present in the Bundle go into the JSON body. Each key is added once,
                // so accumulate stores a plain value rather than an array.
                if (data.containsKey("SendingMethodName")) {
                    sendingMethodName = data.getString("SendingMethodName");
                    bodyValue.accumulate("SendingMethodName", sendingMethodName);
                }

                if (data.containsKey("SendingMethodId")) {
                    sendingMethodId = data.getString("SendingMethodId");
                    bodyValue.accumulate("SendingMethodId", sendingMethodId);
                }

                IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                        true);
                SignedRequest signedRequest = new SignedRequest();
                // The signed list stays empty; neither acct_id nor the body is added to it.
                signedRequest.signAndStore(values, true);

                TypedString body = new TypedString(bodyValue.toString());

                MoneyTransferUniTellerSendingMethodsDetailResponse moneyTransferUniTellerSendingMethodsDetailResponse = webService.getSendingMethodDetailMoneyTransfer(
                        acctId,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken(),
                        signedRequest.getTimestamp(),
                        body
                );

                // The key is left unset when the server returns nothing.
                if (moneyTransferUniTellerSendingMethodsDetailResponse != null){
                    data.putParcelable("dataapiresult", moneyTransferUniTellerSendingMethodsDetailResponse);
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void updateCreditCard(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "", is_default = null, paymentSettingId = "" ;
            JSONObject jSonValue = new JSONObject();
            List<NamedValue> pairs = new ArrayList<>();

            if (data != null) {

                // An empty account_id is treated like a missing one and leaves acctId as "".
                if (data.containsKey("account_id") && !TextUtils.isEmpty(data.getString("account_id"))) {
                    acctId = data.getString("account_id");
                }

                if (data.containsKey("PaymentSettingId")) {
                    paymentSettingId = data.getString("PaymentSettingId");
                }

                if (data.containsKey("is_default")) {
                    // When present, is_default is both signed and passed as its own argument, even
                    // if empty. When absent it stays null and is not signed.
                    is_default = data.getString("is_default");
                    pairs.add(new NameValuePair("is_default", data.getString("is_default")));
                }

                if (data.containsKey("PaymentMethodServiceValue")) {
                    // Bundle.getInt returns 0 when the value was stored under another type, so
                    // this entry has to be put as an int.
                    jSonValue.accumulate("PaymentMethodServiceValue", data.getInt("PaymentMethodServiceValue"));
                }

                if (data.containsKey("ExtraData")) {
                    jSonValue.accumulate("ExtraData", data.getString("ExtraData"));
                }

                if (data.containsKey("PublicKey")) {
                    jSonValue.accumulate("PublicKey", data.getString("PublicKey"));
                }
            }

            TypedString body = new TypedString(jSonValue.toString());

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            AddCreditCardResponse addCreditCardResponse = webService.updateCreditCard(
                    acctId,
                    paymentSettingId,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    is_default,
                    body
            );

            if (addCreditCardResponse != null) {
                ArrayList arrayList = new ArrayList();

                ResponseResult responseResult = new ResponseResult();
                // Status, message and numeric code are copied from the card response into the
                // ResponseResult shape used by the other update calls.
                responseResult.setStatus(ResponseCodeType.fromCode(addCreditCardResponse.getCode()));
                responseResult.setMessages(addCreditCardResponse.getMessage());
                responseResult.setStatusCode(addCreditCardResponse.getCode());

                // The built ResponseResult is always element 0 of the list. The payment setting,
                // when present, is element 1. A reader takes the status from index 0 and must
                // check the size before reading index 1.
                arrayList.add(responseResult);

                if (addCreditCardResponse.getAccountPaymentSetting() != null) {
                    arrayList.add(addCreditCardResponse.getAccountPaymentSetting());
                }

                data.putParcelableArrayList("dataapiresult", arrayList);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void loadCommonDescription(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            List<NamedValue> pairs = new ArrayList<>();
            String accountId = "", keyword = "" ;

            if (data != null) {

                // Only non-empty values are signed. Missing ones go to the call as "".
                if (data.containsKey("acct-id") && !TextUtils.isEmpty(data.getString("acct-id"))) {
                    accountId = data.getString("acct-id");
                    pairs.add(new NameValuePair("acct-id", accountId));
                }

                if (data.containsKey("keyword") && !TextUtils.isEmpty(data.getString("keyword"))) {
                    keyword = data.getString("keyword");
                    pairs.add(new NameValuePair("keyword", keyword));
                }

            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            // Signed with false, and no timestamp is passed to the call.
            signedRequest.signAndStore(pairs, false);

            ArrayList<CommonDescriptionObject> arrayList = webService.getCommonDescription(
                    accountId,
                    keyword,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken());

            // When the server returns null, the key is left unset rather than holding an empty
            // list.
            if (arrayList != null) {
                data.putParcelableArrayList("dataapiresult", arrayList);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void loadSendingMethodsNameList(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            ArrayList<NamedValue> values = new ArrayList<>();
            List<String> lists = new ArrayList<>();

            // The call takes no caller input, but it is still made only when data is non-null.
            // Otherwise STATUS_FINISHED is sent with no result.
            if (data != null) {

                IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                        true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(values, false);

                MoneyTransferSendingMethodsNameListRespone responseResult = webService.getSendingMethodsNameListMoneyTransfer(
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken()
                );

                if (responseResult!= null){
                    data.putParcelable("dataapiresult", responseResult);
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void updateDeliveryDate(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "" ;
            EgiftRequest egiftRequest = null ;
            JSONObject bodyValue = new JSONObject();
            ArrayList<NamedValue> values = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }

                if (data.containsKey("body")) {
                    egiftRequest = data.getParcelable("body");
                }

                // Only non-empty fields of the EgiftRequest become body keys. With no request in
                // the Bundle, the body is "{}".
                if (egiftRequest != null) {
                    if (!TextUtils.isEmpty(egiftRequest.getSenderId()))
                        bodyValue.accumulate("SenderId", egiftRequest.getSenderId());

                    if (!TextUtils.isEmpty(egiftRequest.getReceiverId()))
                        bodyValue.accumulate("ReceiverId", egiftRequest.getReceiverId());

                    if (!TextUtils.isEmpty(egiftRequest.getOrderId()))
                        bodyValue.accumulate("OrderId", egiftRequest.getOrderId());

                    if (!TextUtils.isEmpty(egiftRequest.getDeliveryDate()))
                        bodyValue.accumulate("DeliveryDate", egiftRequest.getDeliveryDate());

                    if (!TextUtils.isEmpty(egiftRequest.getDeliveryTimezone()))
                        bodyValue.accumulate("DeliveryTimezone", egiftRequest.getDeliveryTimezone());
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // The signed list is empty; acct_id and the body are not added to it.
            signedRequest.signAndStore(values, true);
            TypedString body = new TypedString(bodyValue.toString());

            ResponseResult responseResult = webService.updateDeliveryDate(
                    acctId,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    body
            );

            if (responseResult != null){
                data.putParcelable("dataapiresult", responseResult);
                // The request is returned next to the result, so the receiver has what was sent.
                // Both are set only when a response arrived.
                data.putParcelable("KEY_EGIFT_REQUEST", egiftRequest);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    public void loadMerchantStores(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {

            String lng = "" ;
            String lat = "";
            String radius = "";
            String limit = "";
            String venueName = "";
            String zipcode = null;
            List<NamedValue> pairs = new ArrayList<>();

            if (data != null) {

                // Only non-empty values are signed, but every value, empty or not, is passed to
                // the call.
                if (data.containsKey("lng") && !TextUtils.isEmpty(data.getString("lng"))){
                    lng = data.getString("lng");
                    pairs.add(new NameValuePair("lng", lng));
                }

                if (data.containsKey("lat") && !TextUtils.isEmpty(data.getString("lat"))){
                    lat = data.getString("lat");
                    pairs.add(new NameValuePair("lat", lat));
                }

                if (data.containsKey("radius") && !TextUtils.isEmpty(data.getString("radius"))){
                    radius = data.getString("radius");
                    pairs.add(new NameValuePair("radius", radius));
                }

                if (data.containsKey("limit") && !TextUtils.isEmpty(data.getString("limit"))){
                    limit = data.getString("limit");
                    pairs.add(new NameValuePair("limit", limit));
                }

                if (data.containsKey("venue") && !TextUtils.isEmpty(data.getString("venue"))){
                    venueName = data.getString("venue");
                    pairs.add(new NameValuePair("venue", venueName));
                }

                // zipcode stays null when absent or empty, while the other parameters stay "".
                if (data.containsKey("zipcode") && !TextUtils.isEmpty(data.getString("zipcode"))){
                    zipcode = data.getString("zipcode");
                    pairs.add(new NameValuePair("zipcode", zipcode));
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            CommonMerchantStoresObject commonMerchantStoresObject = webService.getCommonMerchantStores(
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    lat,
                    limit,
                    lng,
                    radius,
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    venueName,
                    zipcode
            );

            ArrayList<MerchantStoreObject> merchantStoreObjectArrayList = new ArrayList<>();
            ResponseResult responseResult = new ResponseResult();
            if (commonMerchantStoresObject != null){
                if (commonMerchantStoresObject.getStores() != null && commonMerchantStoresObject.getStores().size() > 0 ){
                    int size = commonMerchantStoresObject.getStores().size();
                    for (int index = 0; index <size; index++){
                        MerchantStoreObject merchantStoreObject = new MerchantStoreObject();
                        // Each StoresObject is flattened into a MerchantStoreObject. Empty strings
                        // and null parts are not copied, so the target keeps its own defaults for
                        // those fields.
                        StoresObject storesObject = (StoresObject) commonMerchantStoresObject.getStores().get(index);
                        if (storesObject != null){

                            if (storesObject.getMerchant() != null){

                                if (!TextUtils.isEmpty(storesObject.getMerchant().getLogoUrl()))
                                    merchantStoreObject.setLogoUrl(storesObject.getMerchant().getLogoUrl());

                                if (!TextUtils.isEmpty(storesObject.getMerchant().getId()))
                                    merchantStoreObject.setId(storesObject.getMerchant().getId());

                                if (!TextUtils.isEmpty(storesObject.getMerchant().getName()))
                                    merchantStoreObject.setName(storesObject.getMerchant().getName());
                            }

                            // Distance is copied for every non-null store, even one with no
                            // merchant, geo or address data.
                            merchantStoreObject.setDistance(storesObject.getDistance());

                            if (storesObject.getGeoBean() != null){
                                merchantStoreObject.setLat(storesObject.getGeoBean().getLatitude());
                                merchantStoreObject.setLng(storesObject.getGeoBean().getLongitude());
                            }

                            if (storesObject.getAddress() != null){
                                if (!TextUtils.isEmpty(storesObject.getAddress().getCity()))
                                    merchantStoreObject.setCity(storesObject.getAddress().getCity());

                                // Address1 is stored with setAddress and Address2 with
                                // setAddress1.
                                if (!TextUtils.isEmpty(storesObject.getAddress().getAddress1()))
                                    merchantStoreObject.setAddress(storesObject.getAddress().getAddress1());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getAddress2()))
                                    merchantStoreObject.setAddress1(storesObject.getAddress().getAddress2());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getZipCode()))
                                    merchantStoreObject.setZipcode(storesObject.getAddress().getZipCode());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getCounty()))
                                    merchantStoreObject.setCounty(storesObject.getAddress().getCounty());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getState()))
                                    merchantStoreObject.setState(storesObject.getAddress().getState());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getFormattedAddress()))
                                    merchantStoreObject.setFormattedAddress(storesObject.getAddress().getFormattedAddress());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getCountry()))
                                    merchantStoreObject.setCountry(storesObject.getAddress().getCountry());
                            }

                            if (storesObject.getPhones() != null){
                                merchantStoreObject.setPhoneNumber(storesObject.getPhones());
                            }
                            // Null entries are skipped, so the output list can be shorter than the
                            // server's store list.
                            merchantStoreObjectArrayList.add(merchantStoreObject);
                        }
                    }
                }

                // Status and message are set only when the server returned an object. Otherwise
                // the default ResponseResult is sent.
                responseResult.setStatus(ResponseCodeType.fromCode(commonMerchantStoresObject.getCode()));
                if (!TextUtils.isEmpty(commonMerchantStoresObject.getMessage()))
                    responseResult.setMessages(commonMerchantStoresObject.getMessage());
            }
            // Both keys are always put, so after success the receiver gets a ResponseResult under
            // "responseapiresult" and a possibly empty list.
            data.putParcelable("responseapiresult", responseResult);
            data.putParcelableArrayList("dataapiresult", merchantStoreObjectArrayList);

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

}
