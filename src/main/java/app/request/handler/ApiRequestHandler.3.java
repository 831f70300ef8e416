package app.request.handler;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.profiling.ProfilingConfig;
import app.profiling.ProfilingManager;
import app.device.profiling.ProfilingSessionConfig;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.BaseMoneyTransferResponseObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.MoneyTransferAdditionalFieldResponse;
import com.valretia.zippie.entities.MoneyTransferDocumentImageObject;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferUploadDocumentRequest;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.entities.search.google.GoogleSearchResponse;
import com.valretia.zippie.entities.search.microsoft.MicrosoftSearchResponse;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.enums.TranslateType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;
import com.threatmetrix.TrustDefender.internal.D2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.mime.TypedString;

/**
 * Runs one API call per method for an AppRequest. Each method checks connectivity first and
 * reports no connection without calling out. Otherwise it stores the reply in the bundle under
 * "dataapiresult" and reports STATUS_FINISHED, and any exception goes to handleError.
 */
public class ApiRequestHandler extends BaseController {

    public static ApiRequestHandler instance;

    public void resendOtpMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {
            String accountId = "";
            String emailAddress = null;
            List<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }

                if (data.containsKey("email") && !TextUtils.isEmpty(data.getString("email"))) {
                    emailAddress = data.getString("email");
                    nameValues.add(new NameValuePair("email", emailAddress));
                }

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);


                // Only the pairs in nameValues are signed. The account id is passed to the call
                // but not signed, and without an email the signed list is empty.
                SignedRequest sr = new SignedRequest();
                sr.signAndStore(nameValues, false);

                BaseMoneyTransferResponseObject result = service.resendOTPCodeMoneyTransfer(accountId, emailAddress, sr.getAppKey(), sr.getParams(), sr.getToken());

                if (result != null) {
                    data.putParcelable("dataapiresult", result);
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    public void getUnlimitedAccountInfo(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            List<NamedValue> nameValues = new ArrayList<>();
            String phone = "";
            String countryCode = "";
            String skuUser = "";
            if (data != null) {

                if (data.containsKey("phone")) {
                    phone = data.getString("phone");
                    nameValues.add(new NameValuePair("phone", phone));
                }

                if (data.containsKey("country_code_a3")) {

                    countryCode = data.getString("country_code_a3");
                    nameValues.add(new NameValuePair("country_code_a3", countryCode));
                }

                if (data.containsKey("sku")) {
                    skuUser = data.getString("sku");
                    nameValues.add(new NameValuePair("sku", skuUser));
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            UnlimitedAccountBean unlimitedAccountInfo = null;
            SignedRequest sr = new SignedRequest();
            // With the true flag, sr.getTimestamp() is also passed to the call. Every call here
            // that signs with true does so, and every call that signs with false omits it.
            sr.signAndStore(nameValues, true);
            // A non-empty sku selects the sku lookup, and otherwise the plain phone lookup runs. A
            // missing phone or country code goes as an empty string and is not signed.
            if (!TextUtils.isEmpty(skuUser)) {
                unlimitedAccountInfo = service.getUnlimitedAccountInfoByPhone(phone, countryCode, skuUser, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp());
            } else {
                unlimitedAccountInfo = service.getAccountInfoByPhoneForUnlimited(phone, countryCode, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp());
            }
            if (unlimitedAccountInfo != null) {
                data.putParcelable("dataapiresult", unlimitedAccountInfo);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    public void getRaffleHistory(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            String raffleId = "";
            String page = "";
            String pageSize = "";
            if (data != null) {
                // Missing keys become empty strings, which are still passed to the call.
                raffleId = data.containsKey("raffle-id") ? data.getString("raffle-id") : "";
                page = data.containsKey("page") ? data.getString("page") : "";
                pageSize = data.containsKey("page-size") ? data.getString("page-size") : "";
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            List<NamedValue> nameValues = new ArrayList<>();
            if (!TextUtils.isEmpty(raffleId)) {
                nameValues.add(new NameValuePair("raffle-id", raffleId));
            }
            if (!TextUtils.isEmpty(raffleId)) {
                nameValues.add(new NameValuePair("page", page));
            }
            if (!TextUtils.isEmpty(raffleId)) {
                nameValues.add(new NameValuePair("page-size", pageSize));
            }
            sr.signAndStore(nameValues, false);

            // The account id comes from saved data, not from the bundle, and is not among the
            // signed pairs.
            data.putParcelable("dataapiresult", service.getRaffleHistoryByRaffleId(SaveData.getInstance().getAccountId(),
                    raffleId, page, pageSize, sr.getAppKey(), sr.getParams(), sr.getToken()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    public void scanDocumentMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            String accountId = "";
            String jsonString = "";
            ArrayList<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                accountId = data.containsKey("acct_id") ? data.getString("acct_id") : "";

                if (data.containsKey("body")) {
                    MoneyTransferUploadDocumentRequest request = data.getParcelable("body");
                    // Front is added before back, so the list holds two entries in that order.
                    ArrayList<MoneyTransferDocumentImageObject> imageData = new ArrayList<>();
                    String frontUrl = data.getString("front_url");
                    String backUrl = data.getString("back_url");

                    MoneyTransferDocumentImageObject front = Utils.createMoneyTransferImage(frontUrl, "FRONT");
                    imageData.add(front);

                    MoneyTransferDocumentImageObject back = Utils.createMoneyTransferImage(backUrl, "BACK");

                    imageData.add(back);

                    request.setMoneyTransferDocumentImageObject(imageData);
                    // Without a body key the request is sent with an empty JSON string.
                    jsonString = new Gson().toJson(request);
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            // The JSON body is not signed, and the signed pair list stays empty.
            sr.signAndStore(nameValues, true);

            MoneyTransferInformationVerificationResponse result = service.scanDocumentMoneyTransfer(accountId, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp(), new TypedString(jsonString));


            if (result != null) {
                data.putParcelable("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

    public void getAccountRestrictionMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            String accountId = "";
            ArrayList<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                // The account id is sent but not signed, so the signed list stays empty.
                accountId = data.containsKey("acct_id") ? data.getString("acct_id") : "";
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(nameValues, true);

            MoneyTransferAccountRestrictionResponse result = service.getAccountRestrictionMoneyTransfer(accountId, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp());

            if (result != null) {
                data.putParcelable("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

    public void getRaffleInfo(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            // Without the key the location defaults to NONE, and its type code is still sent and
            // signed.
            AdvertisingLocationType lcType = AdvertisingLocationType.NONE;
            if (data != null && data.containsKey("AdvertisingLocationType")) {
                lcType = AdvertisingLocationType.fromString(data.getString("AdvertisingLocationType"));
            }

            // The ratio is derived from the saved device width and height.
            String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight());


            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            List<NamedValue> nameValues = new ArrayList<>();
            // The same three values are passed again as call arguments below. Changing one place
            // without the other makes what is signed differ from what is sent.
            nameValues.add(new NameValuePair("location", lcType.getTypeCode()));
            nameValues.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
            nameValues.add(new NameValuePair("ratio", ratio));
            sr.signAndStore(nameValues, true);

            data.putParcelableArrayList("dataapiresult", service.getRaffleInfo(sr.getAppKey(),
                    sr.getParams(), sr.getToken(), sr.getTimestamp(),
                    lcType.getTypeCode(), SaveData.getInstance().getAccountId(), ratio));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

    public void searchText(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            String searchText = data.getString("search_text");

            // The translate setting is refreshed before it is read on the next line.
            updateTranslateType();

            int translateType = SaveData.getInstance().getTranslateType();

            // A type of zero or less means no search provider, so the request reports
            // STATUS_FAILED without any call.
            if (translateType > 0) {
                // Any positive type other than the Microsoft one goes to the Google search.
                // Neither search is signed.
                if (TranslateType.fromValue(translateType) == TranslateType.MICROSOFT_TRANS) {
                    //Microsoft
                    IWebService service = ServiceFactory.createBingService(IWebService.class);
                    MicrosoftSearchResponse result = service.microsoftSearch(searchText);

                    if (result != null) {
                        data.putParcelable("dataapiresult", result);
                    }

                } else {

                    IWebService service = ServiceFactory.createGoogleService(IWebService.class);
                    //google
                    GoogleSearchResponse result = service.googleSearch(Utils.getDecryptedGGKey(), Constants.GOOGLE_SEARCH_ENGINE_ID, searchText, "json");

                    if (result != null) {
                        data.putParcelable("dataapiresult", result);
                    }
                }

                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);
            } else {
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, actionId, data);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(actionId, data, ex);
        }

    }

    public void getAdditionalFieldMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            String payerSpecificCode = "";
            String currencyCode = "";
            String receiverMethodName = "";
            List<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                // Only keys that are present are signed. A missing one is sent as an empty string
                // and left unsigned.
                if (data.containsKey("payer_specific_code")) {
                    payerSpecificCode = data.getString("payer_specific_code");
                    nameValues.add(new NameValuePair("payer_specific_code", payerSpecificCode));
                }

                if (data.containsKey("currency_iso_code")) {
                    currencyCode = data.getString("currency_iso_code");
                    nameValues.add(new NameValuePair("currency_iso_code", currencyCode));
                }

                if (data.containsKey("reception_method_name")) {
                    receiverMethodName = data.getString("reception_method_name");
                    nameValues.add(new NameValuePair("reception_method_name", receiverMethodName));
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(nameValues, false);

            MoneyTransferAdditionalFieldResponse result = service.getAdditionalFieldMoneyTransfer(payerSpecificCode, currencyCode, receiverMethodName, sr.getAppKey(), sr.getParams(), sr.getToken());
            if (result != null) {
                data.putParcelable("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    public void getRaffleListMonth(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            // Nothing is signed here, and the account id comes from saved data.
            ArrayList<NamedValue> nameValues = new ArrayList<>();
            sr.signAndStore(nameValues, false);

            data.putParcelableArrayList("dataapiresult", service.getRaffleListMonth(SaveData.getInstance().getAccountId(), sr.getAppKey(), sr.getParams(), sr.getToken()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    public void searchProductGroup(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {
            String tags = null;
            String name = null;
            String phone = null;
            List<NamedValue> nameValues = new ArrayList<>();
            String methodid = null;
            if (data != null) {
                // Empty values count as absent: they are neither signed nor sent, and the argument
                // stays null.
                if (data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                    tags = data.getString("tags");
                    nameValues.add(new NameValuePair("tags", data.getString("tags")));
                }

                if (data.containsKey("name") && !TextUtils.isEmpty(data.getString("name"))) {
                    name = data.getString("name");
                    nameValues.add(new NameValuePair("name", data.getString("name")));
                }

                if (data.containsKey("phone") && !TextUtils.isEmpty(data.getString("phone"))) {
                    phone = data.getString("phone");
                    nameValues.add(new NameValuePair("phone", data.getString("phone")));
                }

                // Only a non-empty method id enables the search. The id is read but never sent or
                // signed.
                try {
                    final String methodId = "methodid";
                    if (data.containsKey(methodId) && !TextUtils.isEmpty(data.getString(methodId))) {
                        methodid = data.getString(methodId);
                    }
                } catch (Exception ex) {
                    // a missing method id leaves the search skipped
                }


            }


            // When the search is skipped, this empty list is still stored and reported as
            // finished.
            ArrayList result = new ArrayList<>();

            // the search only runs when a method id was given
            boolean isDoWork = true;
            if (TextUtils.isEmpty(methodid)) {
                isDoWork = false;
            }

            if (isDoWork) {
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest sr = new SignedRequest();
                sr.signAndStore(nameValues, false);
                result = service.searchProductGroup(tags, name, phone, sr.getAppKey(), sr.getParams(), sr.getToken());

                if (result != null) {
                    // The result is sorted with ProductGroupNameComparator2 only when it has more
                    // than one entry.
                    if (result.size() > 1) {
                        Collections.sort(result, new ProductGroupNameComparator2(this));
                    }
                }
            }

            data.putParcelableArrayList("dataapiresult", result);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(actionId, data, ex);
        }

    }


    public void getAllPostCards(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            ArrayList<NamedValue> params = new ArrayList<>();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(params, false);

            ArrayList<PostCardObject> result = service.getAllPostCard(sr.getAppKey(),
                    sr.getParams(), sr.getToken());
            // A null or empty reply leaves no "dataapiresult" key, yet the request still reports
            // finished.
            if (result != null && result.size() > 0) {
                data.putParcelableArrayList("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(actionId, data, ex);
        }
    }


    public void getRafflePreviousResult(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            AdvertisingLocationType lcType = AdvertisingLocationType.NONE;
            if (data != null && data.containsKey("AdvertisingLocationType")) {
                lcType = AdvertisingLocationType.fromString(data.getString("AdvertisingLocationType"));
            }


            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            List<NamedValue> nameValues = new ArrayList<>();
            // Only the location is signed, and a missing key falls back to NONE.
            nameValues.add(new NameValuePair("location", lcType.getTypeCode()));
            sr.signAndStore(nameValues, false);

            data.putParcelable("dataapiresult", service.getRafflePreviousResult(sr.getAppKey(),
                    sr.getParams(), sr.getToken(), lcType.getTypeCode()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    public void sendMoneyConfirm(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {

            String accountId = "";
            String orgId = "";
            String webSessionId = "";
            String obj = "";
            MoneyTransferSendConfirmRequest moneyTransferSendConfirmRequest = null;


            ArrayList<NamedValue> nameValues = new ArrayList<>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }

                if (data.containsKey("org_id")) {
                    orgId = data.getString("org_id");
                }

                if (data.containsKey("web_session_id")) {
                    webSessionId = data.getString("web_session_id");
                }

                // When both the org id and the web session id are present, the body must be
                // present too, because the card check below reads the sending method name from it.
                if (data.containsKey("body")) {

                    moneyTransferSendConfirmRequest = data.getParcelable("body");
                    obj = new Gson().toJson(moneyTransferSendConfirmRequest);
                }
            }



            // card payments run device profiling before the confirmation is sent
            if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(webSessionId) && (
                    MoneyTransferPaymentMethod.CREDIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName()) ||
                            MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName()))) {
                // This branch never calls sendResult itself. The bundle, action id, unsigned
                // pairs, request and account id are handed to MoneyTransferConfirmCallback
                // instead, after profiling is configured with a 10 second scan interval and
                // location collection.
                ProfilingConfig config = new ProfilingConfig();
                config.setContext(ZippieApplication.instance);
                config.setOrgId(orgId);
                config.setScanInterval(10, TimeUnit.SECONDS);
                config.setHost("h.online-metrix.net");
                config.setCollectLocation(true);
                ((D2) ProfilingManager.getInstance()).b(config);

                // The profile tags are device build strings plus the device id, and none of them
                // comes from the bundle.
                List<String> profileTags = new ArrayList<>();
                profileTags.add(Build.BRAND);
                profileTags.add(Build.MANUFACTURER);
                profileTags.add(Build.MODEL);
                profileTags.add(Build.DISPLAY);
                profileTags.add(Utils.getDeviceId(ZippieApplication.instance));

                ProfilingSessionConfig profileConfig = new ProfilingSessionConfig();
                profileConfig.setDeviceSessionId(webSessionId);
                profileConfig.setProfileTags(profileTags);


                ((D2) ProfilingManager.getInstance()).a(profileConfig, new MoneyTransferConfirmCallback(this, nameValues, moneyTransferSendConfirmRequest, accountId, data, actionId));

            } else {
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest sr = new SignedRequest();
                // The confirm body travels as a raw JSON string and is not among the signed pairs,
                // which stay empty here.
                sr.signAndStore(nameValues, true);

                MoneyTransferSendConfirmResponse result = service.sendMoneyConfirmMoneyTransfer(accountId, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp(), new TypedString(obj));


                if (result != null) {
                    data.putParcelable("dataapiresult", result);
                }

                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);
            }


        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

}
