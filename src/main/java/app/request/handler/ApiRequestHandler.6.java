package app.request.handler;

import app.parcel.SignedRequest;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.download.StickerDownloadManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPresenceStatusObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EGiftOrderInfoObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MoneyTransferCountriesCurrenciesResponse;
import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;
import com.valretia.zippie.entities.MoneyTransferUpdateUserProfileRequest;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ReferralCodeByAccountBeanObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Handlers for individual API requests. Each public method follows the same pattern. It checks the
 * network, reads its inputs from the bundle and signs a parameter list with a new SignedRequest.
 * It then calls IWebService and reports STATUS_FINISHED through sendResult, with any data stored
 * in the same bundle. Any exception goes to handleError instead.
 */
public class ApiRequestHandler extends BaseController {
    public static ApiRequestHandler instance;

    /**
     * Standardizes a phone number. The PhoneObject result, when present, goes under
     * "dataapiresult".
     */
    public void standardizePhone(AppRequest request, Bundle reqBundle) {
        // Return before any request is built, so an offline call never reaches the service and the
        // caller only sees the no-connection error.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strPhone = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("phone") && !TextUtils.isEmpty(reqBundle.getString("phone"))) {
                    strPhone = reqBundle.getString("phone");
                    listParams.add(new NameValuePair("phone", strPhone));
                }
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                    listParams.add(new NameValuePair("acct-id", strAcctId));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // Phone and account id are signed only when non-empty, but both are always passed to
            // the call, as empty strings when absent.
            signedRequest.signAndStore(listParams, false);

            PhoneObject phoneObject = client.getStadardlizePhone(strAcctId, strPhone,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (phoneObject != null) {
                // The result key is set only for a non-null response, while the request still
                // finishes, so callers must handle a missing "dataapiresult".
                reqBundle.putParcelable("dataapiresult", phoneObject);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Updates an e-gift order. Only the order inside the response is handed back.
     */
    public void updateEgiftOrder(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strOrderId = "", strCardId = "", strPublicKey = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("order-id") && !TextUtils.isEmpty(reqBundle.getString("order-id"))) {
                    strOrderId = reqBundle.getString("order-id");
                }
                if (reqBundle.containsKey("card-id") && !TextUtils.isEmpty(reqBundle.getString("card-id"))) {
                    strCardId = reqBundle.getString("card-id");
                }
                if (reqBundle.containsKey("public-key") && !TextUtils.isEmpty(reqBundle.getString("public-key"))) {
                    strPublicKey = reqBundle.getString("public-key");
                    // Only public-key goes into the signed list. Account, order and card ids are
                    // sent but not signed.
                    listParams.add(new NameValuePair("public-key", reqBundle.getString("public-key")));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            EGiftOrderInfoObject response = client.updateEGiftOrderInfo(strAcctId, strOrderId, strCardId, strPublicKey,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            // Nothing is stored when either the response or its order is null.
            if (response != null && response.getOrder() != null) {
                reqBundle.putParcelable("dataapiresult", response.getOrder());
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches contestants, for one charity or for all of them. The account id comes from SaveData,
     * not the bundle.
     */
    public void getContestants(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            int iCharityId = 0;
            String strCharityId = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("charityId")) {
                    iCharityId = reqBundle.getInt("charityId");
                }
                // A charityId of 0 counts as absent. For example, 42 becomes "42" and is signed as
                // charity_id, while 0 becomes "" and adds no parameter.
                strCharityId = iCharityId != 0 ? iCharityId + "" : "";
            }
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            if (!TextUtils.isEmpty(strCharityId)) {
                listParams.add(new NameValuePair("charity_id", strCharityId));
            }
            signedRequest.signAndStore(listParams, true);

            // An empty charity string selects getContestantAll, and any other value selects
            // getContestant. Both pass the timestamp because the list was signed with true.
            reqBundle.putParcelableArrayList("dataapiresult", TextUtils.isEmpty(strCharityId) ? client.getContestantAll(
                    SaveData.getInstance().getAccountId(),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp()) : client.getContestant(
                    SaveData.getInstance().getAccountId(), strCharityId,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches a sticker package's details, then starts downloading that package.
     */
    public void downloadStickerPackage(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strPackageId = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("pakage-id") && !TextUtils.isEmpty(reqBundle.getString("pakage-id"))) {
                    strPackageId = reqBundle.getString("pakage-id");
                    listParams.add(new NameValuePair("pakage-id", strPackageId));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            StickerCategoryBean response = client.getStickerPackageDetail(strAcctId, strPackageId,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            //continue perform action download when finish got package info
            if (response != null) {
                ZippiLog.d("jdoe -Start download update data for package id: " + strPackageId);
                // The download uses the package id from the response, not the requested id. It is
                // passed the account id from SaveData.
                StickerDownloadManager.getInstance().downloadPackage(SaveData.getInstance().getAccountId(), response.getPackageId(), response, null, ZippieApplication.instance);
            }
            // The request finishes without waiting for the download and stores no result in the
            // bundle. It also finishes when the details call returned null and nothing was
            // downloaded.
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Updates the account's referral code. The status fields and the new code are returned under
     * separate keys.
     */
    public void updateReferralCode(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strRef = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("referral_code") && !TextUtils.isEmpty(reqBundle.getString("referral_code"))) {
                    strRef = reqBundle.getString("referral_code");
                    listParams.add(new NameValuePair("referral_code", strRef));
                }
            }
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            // The body is always the empty JSON object "{}". The values travel as call arguments
            // instead.
            JSONObject obj = new JSONObject();
            TypedString body = new TypedString(obj.toString());

            ReferralCodeByAccountBeanObject referralCodeObject = client.updateReferralCode(strAcctId, strRef,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), body,
                    signedRequest.getTimestamp());

            if (referralCodeObject != null) {
                // The status fields are copied into a ResponseResult under "responseapiresult", so
                // the caller sees the server status even when no code comes back.
                ResponseResult responseResult = new ResponseResult();
                responseResult.setStatusCode(referralCodeObject.getStatusCode());
                responseResult.setInternalMessage(referralCodeObject.getInternalMessage());
                responseResult.setMessages(referralCodeObject.getMessages());
                responseResult.setCurrentTime(referralCodeObject.getCurrentTime());
                reqBundle.putParcelable("responseapiresult", responseResult);
                if (referralCodeObject.getReferralCodeByAccountResponseObject() != null &&
                        !TextUtils.isEmpty(referralCodeObject.getReferralCodeByAccountResponseObject().getReferralCode())) {
                    // The code string is stored only when the response carries a non-empty
                    // referral code.
                    reqBundle.putString("dataapiresult",
                            referralCodeObject.getReferralCodeByAccountResponseObject().getReferralCode());
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches money-transfer currencies for a country. The ISO code is signed only when non-empty
     * and is sent as "" otherwise.
     */
    public void getCountryCurrencies(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strIso = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("country_iso_code") && !TextUtils.isEmpty(reqBundle.getString("country_iso_code"))) {
                    strIso = reqBundle.getString("country_iso_code");
                    listParams.add(new NameValuePair("country_iso_code", reqBundle.getString("country_iso_code")));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            MoneyTransferCountriesCurrenciesResponse response = client.geCountryCurrenciesMoneyTransfer(strIso,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches one sticker package's details and returns them. Unlike downloadStickerPackage, it
     * starts no download.
     */
    public void getStickerPackage(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strPackageId = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("pakage-id") && !TextUtils.isEmpty(reqBundle.getString("pakage-id"))) {
                    strPackageId = reqBundle.getString("pakage-id");
                    listParams.add(new NameValuePair("pakage-id", strPackageId));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            StickerCategoryBean response = client.getStickerPackageDetail(strAcctId, strPackageId,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Updates the presence setting on the server. On success it also mirrors the value into
     * SaveData.
     */
    public void updatePresenceStatus(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strStatus = "";

            if (reqBundle != null) {
                if (reqBundle.containsKey("RCS_User_Id") && !TextUtils.isEmpty(reqBundle.getString("RCS_User_Id"))) {
                    // The account id for this call is read from "RCS_User_Id", not "acct-id".
                    strAcctId = reqBundle.getString("RCS_User_Id");
                }
                if (reqBundle.containsKey("disable") && !TextUtils.isEmpty(reqBundle.getString("disable"))) {
                    strStatus = reqBundle.getString("disable");
                    listParams.add(new NameValuePair("disable", strStatus));
                }
            }
            // The body is always "{}". The status is sent as a call argument and signed as
            // "disable".
            JSONObject obj = new JSONObject();
            TypedString body = new TypedString(obj.toString());
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            AccountPresenceStatusObject response = client.updateSettingPresenceStatus(strAcctId, strStatus,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), body);

            if (response != null) {
                // The local setting changes only when the server answers with code 1. Any other
                // code leaves it as it was, but the response is still returned.
                if (response.getCode() == 1) {
                    // A failure while saving locally is only logged, so the request still finishes
                    // with the server's response.
                    try {
                        // Boolean.valueOf is true only for "true" in any case. So "TRUE" stores 1,
                        // while "", "1" or "yes" store 0.
                        SaveData.getInstance().setSettingPresenceStatus(Boolean.valueOf(strStatus) == false ? 0 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches money-transfer states for a country. It has the same input rules as
     * getCountryCurrencies.
     */
    public void getCountryStates(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strIso = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("country_iso_code") && !TextUtils.isEmpty(reqBundle.getString("country_iso_code"))) {
                    strIso = reqBundle.getString("country_iso_code");
                    listParams.add(new NameValuePair("country_iso_code", reqBundle.getString("country_iso_code")));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            MoneyTransferCountryStatesResponse response = client.getCountryStatesMoneyTransfer(strIso,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches the sticker list and keeps only the packages of one sticker type.
     */
    public void getStickers(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }
        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strType = "";
            // The type filter defaults to "NORMAL" when "sticker-type" is absent or empty. It is
            // applied locally and never sent to the server.
            String hasRecean = "NORMAL";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("type") && !TextUtils.isEmpty(reqBundle.getString("type"))) {
                    strType = reqBundle.getString("type");
                    listParams.add(new NameValuePair("type", strType));
                }
                if (reqBundle.containsKey("sticker-type") && !TextUtils.isEmpty(reqBundle.getString("sticker-type"))) {
                    hasRecean = reqBundle.getString("sticker-type");
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            ArrayList<StickerCategoryBean> response = client.getStickersList(strAcctId, strType,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                // keep only the packages of the requested sticker type
                ArrayList<StickerCategoryBean> responses = new ArrayList<StickerCategoryBean>();
                for (StickerCategoryBean bean : response) {
                    // The match is exact and case-sensitive. When nothing matches, an empty list
                    // is still stored.
                    if (bean.getStickerType().equals(hasRecean)) {
                        responses.add(bean);
                    }
                }
                reqBundle.putParcelableArrayList("dataapiresult", responses);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Sends the money-transfer profile update as a JSON body. The account id comes from SaveData.
     */
    public void updateUserProfile(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }
        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strBody = "";

            if (reqBundle != null && reqBundle.containsKey("update_user_profile_request")) {

                MoneyTransferUpdateUserProfileRequest request1 = reqBundle.getParcelable("update_user_profile_request");
                // The body is the parcelable serialized with Gson. Without that key it stays an
                // empty string, not "{}".
                strBody = new Gson().toJson(request1);
            }
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // No parameters are signed, so the body content is not part of the signed list.
            signedRequest.signAndStore(listParams, true);

            TypedString body = new TypedString(strBody);

            MoneyTransferUserProfileInfoResponse response = client.updateUserProfileMoneyTransfer(SaveData.getInstance().getAccountId(),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), body);

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches the credit payment fields for a country.
     */
    public void getCreditFields(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strIso = "";
            if (reqBundle != null) {
                // Unlike the other handlers, the ISO code is signed whenever the key is present,
                // even when its value is empty.
                if (reqBundle.containsKey("country_iso_code")) {
                    strIso = reqBundle.getString("country_iso_code");
                    listParams.add(new NameValuePair("country_iso_code", strIso));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            ArrayList<PaymentFieldObject> responses = client.getCreditFieldMoneyTransfer(strIso,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (responses != null) {
                reqBundle.putParcelableArrayList("dataapiresult", responses);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Reads one system configuration entry by key.
     */
    public void getSystemConfig(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            String strKey = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("key")) {
                    strKey = reqBundle.getString("key");
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            // The key is signed only when non-empty, but it is always passed to the call.
            if (!TextUtils.isEmpty(strKey)) {
                listParams.add(new NameValuePair("key", strKey));
            }
            signedRequest.signAndStore(listParams, true);

            // Here the response is stored without a null check, so "dataapiresult" may hold null.
            reqBundle.putParcelable("dataapiresult", client.getSystemConfigByKey(strKey, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Uploads an e-gift card, building the JSON body from the EgiftRequest fields.
     */
    public void uploadEgiftCard(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            String strAcctId = "";
            JSONObject obj = new JSONObject();
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            if (reqBundle != null) {
                // This handler reads "acct_id" with an underscore, unlike the "acct-id" key used
                // elsewhere.
                if (reqBundle.containsKey("acct_id")) {
                    strAcctId = reqBundle.getString("acct_id");
                }
                if (reqBundle.containsKey("body")) {
                    EgiftRequest egiftRequest = reqBundle.getParcelable("body");
                    if (egiftRequest != null) {
                        // Only non-empty fields are added. Each key is accumulated once on a fresh
                        // object, so it holds a plain value, not an array.
                        if (!TextUtils.isEmpty(egiftRequest.getFrontUrl())) {
                            obj.accumulate("FrontUrl", egiftRequest.getFrontUrl());
                        }
                        if (!TextUtils.isEmpty(egiftRequest.getBackUrl())) {
                            obj.accumulate("BackUrl", egiftRequest.getBackUrl());
                        }
                        if (!TextUtils.isEmpty(egiftRequest.getProductGroupCode())) {
                            obj.accumulate("ProductGroupCode", egiftRequest.getProductGroupCode());
                        }
                        if (!TextUtils.isEmpty(egiftRequest.getBalance())) {
                            obj.accumulate("Balance", egiftRequest.getBalance());
                        }
                    }
                }
            }
            // With no request or no non-empty fields, the body is "{}".
            TypedString body = new TypedString(obj.toString());

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // The signed list is always empty here, so neither the account id nor the body fields
            // are signed.
            signedRequest.signAndStore(listParams, true);

            CardBeanObject response = client.uploadEgiftCard(strAcctId, signedRequest.getAppKey(), signedRequest.getParams(),
                    signedRequest.getToken(), signedRequest.getTimestamp(), body);
            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

}
