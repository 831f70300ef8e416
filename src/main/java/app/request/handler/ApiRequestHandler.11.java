package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRequestObject;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.entities.ProductTypePaymentObject;
import com.valretia.zippie.entities.ProxyObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListFollowResponse;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;

import retrofit.mime.TypedString;

/**
 * This class handles API requests
 */
public class ApiRequestHandler extends BaseController {
    // shared handler instance
    public static ApiRequestHandler instance;

    /**
     * Every request method here follows one pattern. It checks the network first, builds the
     * signed parameter list, signs it, calls the web service, stores the result under
     * "dataapiresult" in the same bundle, and reports STATUS_FINISHED. Any exception thrown after
     * the network check goes to handleError with the same request and bundle.
     */
    public void addLovedOne(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            String phone_number = "";
            String name = "";
            if (data != null) {
                if (data.containsKey("key_phone_number")) {
                    phone_number = data.getString("key_phone_number");
                    // If the bundle has a phone number but no CONTENT, the phone number is also
                    // used as the name. CONTENT, when present, always overrides it.
                    name = data.getString("key_phone_number");
                }
                if (data.containsKey("CONTENT")) {
                    name = data.getString("CONTENT");
                }
            }
            // Both dest_phone and name are always signed, even when they are still empty strings,
            // so the signed list and the call arguments carry the same two values.
            params.add(new NameValuePair("dest_phone", phone_number));
            params.add(new NameValuePair("name", name));

            // Calls that sign with true also pass getTimestamp() to the service, and calls that
            // sign with false do not. Keep that pairing when adding a request or changing its
            // flag.
            signedRequest.signAndStore(params, true);

            // The body sent is an empty JSON object, "{}", and the real values go as separate call
            // arguments.
            JSONObject jsonObject = new JSONObject();
            TypedString body = new TypedString(jsonObject.toString());
            LovedOnesObject response = service.addNameLovedOnes(SaveData.getInstance().getAccountId(), phone_number, name, body, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // The result is stored only when it carries a destination phone. Otherwise the request
            // still finishes, without "dataapiresult".
            if (!TextUtils.isEmpty(response.getDestPhone())) {
                data.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void updateLovedOne(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            String phone_number = "";
            String name = "";
            if (data != null) {
                if (data.containsKey("key_phone_number")) {
                    phone_number = data.getString("key_phone_number");
                    name = data.getString("key_phone_number");
                }
                if (data.containsKey("CONTENT")) {
                    name = data.getString("CONTENT");
                }
            }
            // Only the name is signed here, while phone_number is still passed to the service
            // call.
            params.add(new NameValuePair("name", name));

            signedRequest.signAndStore(params, true);

            JSONObject jsonObject = new JSONObject();
            TypedString body = new TypedString(jsonObject.toString());

            LovedOnesObject response = service.updateNameLovedOnes(SaveData.getInstance().getAccountId(), phone_number, name, body, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            if (!TextUtils.isEmpty(response.getDestPhone())) {
                data.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void deleteLovedOne(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            String phone_number = "";
            if (data != null) {
                if (data.containsKey("key_phone_number")) {
                    phone_number = data.getString("key_phone_number");
                }
            }

            // The signed parameter list is empty, so the phone number reaches the service only as
            // a call argument.
            signedRequest.signAndStore(params, true);

            ResponseResult response = service.deleteNameLovedOnes(SaveData.getInstance().getAccountId(), phone_number, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            // The status enum is derived from the raw status code before the result is handed
            // back, so receivers can read either one.
            response.setStatus(ResponseCodeType.fromCode(response.getStatusCode()));

            data.putParcelable("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void getProducts(AppRequest baseRequest, Bundle data) {
        // Unlike the loved-ones calls, which report STATUS_FAILED when offline, this path reports
        // through sendNoConnectionError.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            String tags = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            String acctId = "";
            String language = null;

            if (data != null) {
                // Each filter is signed and sent only when it is present and non-empty. An empty
                // tag string is left out of the signature but is still passed as "" to the call.
                if (data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                    tags = data.getString("tags");
                    params.add(new NameValuePair("tags", data.getString("tags")));
                }
                if (data.containsKey("acct_id") && !TextUtils.isEmpty(data.getString("acct_id"))) {
                    acctId = data.getString("acct_id");
                    params.add(new NameValuePair("acct_id", data.getString("acct_id")));
                }
                if (data.containsKey("language") && !TextUtils.isEmpty(data.getString("language"))) {
                    language = data.getString("language");
                    params.add(new NameValuePair("language", data.getString("language")));
                }
            }

            signedRequest.signAndStore(params, false);

            ArrayList response = service.getListProduct(tags, acctId, language, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            // Sorting is skipped for null or single-item lists. The list is stored as returned, so
            // a null response is stored as null.
            if (response != null && response.size() > 1) {
                Collections.sort(response, new ProductAmountComparator(this));
            }

            data.putParcelableArrayList("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void getProductGroups(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String tags = "";
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                    tags = data.getString("tags");
                    params.add(new NameValuePair("tags", data.getString("tags")));
                }
            }

            signedRequest.signAndStore(params, false);

            // The second and third filters are always null here, and only the tags are signed.
            ArrayList response = service.getListProductGroup(tags, null, null, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            if (response != null && response.size() > 1) {
                Collections.sort(response, new ProductGroupNameComparatorCopy(this));
            }

            data.putParcelableArrayList("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void cancelMoneyTransfer(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }
        try {
            String bodyRequest = "";
            List<NamedValue> params = new ArrayList<NamedValue>();
            // Without a request object the body is an empty string, not "{}". The signed parameter
            // list is always empty for this call.
            if (data != null && data.containsKey("transaction_request_object")) {
                MoneyTransferTransactionCancelRequestObject cancelRequest = data.getParcelable("transaction_request_object");
                Gson gson = new Gson();
                bodyRequest = gson.toJson(cancelRequest);
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            TypedString bodyTyped = new TypedString(bodyRequest);
            MoneyTransferTransactionCancelRespone tranfering = service.cancelTransactionMoneyTransfer
                    (SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                            signedRequest.getParams(), signedRequest.getToken(),
                            signedRequest.getTimestamp(), bodyTyped);
            // A null response finishes the request without "dataapiresult".
            if (tranfering != null) {
                data.putParcelable("dataapiresult", tranfering);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void getCarriersByCountry(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            String country_code = "";

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("CONTENT")) {
                    country_code = data.getString("CONTENT");
                }
            }
            // The country code is signed even when no CONTENT was given, so an empty code is still
            // part of the signature.
            params.add(new NameValuePair("country-code", country_code));

            signedRequest.signAndStore(params, false);

            data.putParcelableArrayList("dataapiresult", service.getCarrierByCountrys(country_code, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void getPaymentTypes(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String type_group = "";
            String os = "";
            String country_code = "";

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("prod-type") && !TextUtils.isEmpty(data.getString("prod-type"))) {
                    type_group = data.getString("prod-type");
                    params.add(new NameValuePair("prod-type", data.getString("prod-type")));
                }
                if (data.containsKey("os") && !TextUtils.isEmpty(data.getString("os"))) {
                    os = data.getString("os");
                    params.add(new NameValuePair("os", data.getString("os")));
                }

                if (data.containsKey("country-code") && !TextUtils.isEmpty(data.getString("country-code"))) {
                    country_code = data.getString("country-code");
                    params.add(new NameValuePair("country-code", data.getString("country-code")));
                }
            }

            signedRequest.signAndStore(params, true);

            ArrayList<ProductTypePaymentObject> response = service.getListPaymentType(type_group, os, country_code, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // The result is stored only when the list has at least one entry. For a null or empty
            // list the request finishes with no "dataapiresult" key, not an empty list.
            if (response != null && response.size() > 0) {
                data.putParcelableArrayList("dataapiresult", response);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void getPaymentSettingsByGroup(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String acct_id = "";
            String type_group = "";

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                // The account id is passed to the service but never added to the signed
                // parameters. Only type_group is signed, and only when non-empty.
                if (data.containsKey("account_id") && !TextUtils.isEmpty(data.getString("account_id"))) {
                    acct_id = data.getString("account_id");
                }

                if (data.containsKey("type_group") && !TextUtils.isEmpty(data.getString("type_group"))) {
                    type_group = data.getString("type_group");
                    params.add(new NameValuePair("type_group", data.getString("type_group")));
                }
            }

            signedRequest.signAndStore(params, false);

            data.putParcelableArrayList("dataapiresult", service.getListPaymentSettingByGroup(acct_id, type_group, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void checkTimeVote(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            String acct_id = "";
            String ratio = "";

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct-id")) {
                    acct_id = data.getString("acct-id");
                }

                if (data.containsKey("ratio")) {
                    ratio = data.getString("ratio");
                }
            }

            // Both values are always signed, using "" when their keys are absent.
            params.add(new NameValuePair("acct-id", acct_id));
            params.add(new NameValuePair("ratio", ratio));

            signedRequest.signAndStore(params, false);

            data.putParcelable("dataapiresult", service.checkTimeVote(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), acct_id, ratio));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    //Get current time
    public void getServerTime(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> params = new ArrayList<NamedValue>();
            signedRequest.signAndStore(params, true);

            // Only the time value from the response is stored, as a String rather than a
            // parcelable.
            data.putString("dataapiresult", service.commonGetCurrentTime(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp()).getCurrentTime());
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void checkWishList(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {

            String acctId = "";
            String contact_acct_id = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            if (data != null) {
                // acct_id goes to the call but is not signed. contact_acct_id is signed only when
                // its key is present, and otherwise "" is sent unsigned.
                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }
                if (data.containsKey("contact_acct_id")) {
                    contact_acct_id = data.getString("contact_acct_id");
                    params.add(new NameValuePair("contact_acct_id", contact_acct_id));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            WishListFollowResponse checking = service.checkExistWishList(acctId,
                    contact_acct_id,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp());

            if (checking != null) {
                data.putParcelable("dataapiresult", checking);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void checkAutoRecharge(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String account_id = "";
            if (data != null) {
                // The signed list stays empty, and the account id travels only as a call argument.
                // An absent or empty id is sent as "".
                if (data.containsKey("acct-id") && !TextUtils.isEmpty(data.getString("acct-id"))) {
                    account_id = data.getString("acct-id");
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            data.putParcelable("dataapiresult", service.checkExistAutoRecharge(account_id,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void checkVpn(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String accountId = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            if (data != null) {
                // The signed list stays empty, and a missing acct_id is sent as "".
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }
            }


            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            ProxyObject checking = service.checkVpn(accountId,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp());

            if (checking != null) {
                data.putParcelable("dataapiresult", checking);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    public void getGifts(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            // The tags value is built from the stored country code. For example, a stored code
            // "ABC" gives "countrycode:ABC". The incoming bundle is ignored as input and only
            // receives the result.
            String tags = "countrycode:" + SaveData.getInstance().getCountryCodeNameV3();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> params = new ArrayList<NamedValue>();

            // Account id, tags and language are read from SaveData both here and again in the call
            // below. The signed values and the sent values match only if SaveData does not change
            // in between.
            params.add(new NameValuePair("acct_id", SaveData.getInstance().getAccountId()));
            params.add(new NameValuePair("tags", tags));
            params.add(new NameValuePair("language", SaveData.getInstance().getAccountLanguage()));

            signedRequest.signAndStore(params, false);

            data.putParcelableArrayList("dataapiresult", service.getListOfGift(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), SaveData.getInstance().getAccountId(), tags, SaveData.getInstance().getAccountLanguage()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    //MONEYTRASNFER

    public void getSendingMethods(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String accId = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accId = data.getString("acct_id");
                }
                String sendingMethodName = null;
                // The bundle keys are camelCase, but the signed names are snake_case. Each filter
                // is signed only when non-empty and is otherwise sent as null.
                if (data.containsKey("sendingMethodName") && !TextUtils.isEmpty(data.getString("sendingMethodName"))) {
                    sendingMethodName = data.getString("sendingMethodName");
                    params.add(new NameValuePair("sending_method_name", sendingMethodName));
                }

                String  sendingMethodStatus = null;
                if (data.containsKey("sendingMethodStatus") && !TextUtils.isEmpty(data.getString("sendingMethodStatus"))){
                    sendingMethodStatus = data.getString("sendingMethodStatus");
                    params.add(new NameValuePair("sending_method_status", sendingMethodStatus));
                }

                // The service is called only when a bundle was given. With a null bundle, no
                // request is made and STATUS_FINISHED is still reported.
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(params, true);

                MoneyTransferUniTellerSendingMethodsSummaryResp response = service.getSendingMethodListMoneyTransfer(accId,
                        sendingMethodName,
                        sendingMethodStatus,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken(),
                        signedRequest.getTimestamp());
                // A null response finishes the request without "dataapiresult".
                if (response != null) {
                    data.putParcelable("dataapiresult", response);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }
}
