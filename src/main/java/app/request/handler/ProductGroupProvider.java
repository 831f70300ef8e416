/*
 * Turns UI requests carried in an Android Bundle into signed web-service calls and hands the
 * results back through the same Bundle. Most handlers first check connectivity. They then copy
 * optional Bundle keys into endpoint arguments and into a NamedValue list, sign that list with a
 * fresh SignedRequest, and build an IWebService through ServiceFactory. The call passes the app
 * key, the signed params, the token and, when signing with true, the timestamp. Results are stored
 * under "dataapiresult" before sendResult reports STATUS_FINISHED, and exceptions go to
 * handleError. Account id, phone, language and country code that do not come from the Bundle are
 * read from the shared SaveData singleton, and loadProducts chains several lookups that end in the
 * synchronous fetchProductDetail helper.
 */
package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.VodiOutRateCountryObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedString;
import android.os.Parcelable;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.SubProductType;
import app.util.PhoneNumberFormatter;
import io.miltec.vodi.R;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryObject;
import java.util.Collections;

/**
 * Relies on BaseController for sendResult, sendNoConnectionError, handleError and the application
 * reference used for string resources. Handlers return nothing; callers read the outcome from the
 * same Bundle they passed in, under keys such as "dataapiresult" and "key_message_error".
 */
public class ProductGroupProvider extends BaseController {

    public static ProductGroupProvider instance;

    /**
     * Only the application is handed to the base class. No service or signature is cached, so each
     * handler call builds its own IWebService and SignedRequest.
     */
    public ProductGroupProvider(ZippieApplication app) {
        super(app);
    }

    public void loadPremiumCallRates(AppRequest request, Bundle params) {
        // Offline, the request is answered at once with a no-connection error, and no service or
        // signature is created. The handlers that follow use the same guard unless noted.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {

            // acctId is sent to the endpoint as "" when the key is missing or blank. It is added
            // to the signed list only when it is non-empty.
            String acctId = "";
            List<NamedValue> nameValuePairs = new ArrayList<>();
            if (params != null) {
                if (params.containsKey("acct_id") && !TextUtils.isEmpty(params.getString("acct_id"))) {
                    acctId = params.getString("acct_id");
                    nameValuePairs.add(new NameValuePair("acct_id", acctId));
                }
            }

            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            // Signing with false pairs with the endpoint form below, which takes no timestamp.
            // Throughout this class, each call signed with true also passes getTimestamp, and each
            // call signed with false leaves it out.
            signed.signAndStore(nameValuePairs, false);
            ArrayList<VodiOutRateCountryObject> response = api.getPremiumCallPopularRates(acctId, signed.getAppKey(), signed.getParams(), signed.getToken());
            // A null or empty rate list leaves "dataapiresult" unset. The caller then sees
            // STATUS_FINISHED with no key rather than an empty list.
            if (response != null && response.size() > 0) {
                params.putParcelableArrayList("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }

    }

    public void redeemGiftCode(AppRequest request, Bundle params) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {

            // code stays "" when the key is absent. That empty value decides, further down,
            // whether the network is called at all.
            String code = "";
            if (params != null) {
                if (params.containsKey("code")) {
                    code = params.getString("code");
                }
            }

            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            // The signature covers an empty list. Neither the gift code nor the account id is part
            // of the signed values.
            signed.signAndStore(new ArrayList<NamedValue>(), true);
            // The request body is the empty JSON object "{}"; the redemption data travels as
            // endpoint arguments instead.
            JSONObject jsonObject = new JSONObject();
            TypedString ts = new TypedString(jsonObject.toString());
            RedeemGiftCodeResponseObject responseObject = new RedeemGiftCodeResponseObject();
            // With an empty code no request is made, and the blank RedeemGiftCodeResponseObject
            // built above is reported as finished. The account id comes from SaveData, not from
            // the Bundle.
            responseObject = !TextUtils.isEmpty(code) ? api.makeRedeemUnlimitPinoy(SaveData.getInstance().getAccountId(), code,
                    signed.getAppKey(), signed.getParams(), signed.getToken(), signed.getTimestamp(), ts) : responseObject;
            params.putParcelable("dataapiresult", responseObject);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }
    }

    public void editSendingMethod(AppRequest request, Bundle params) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {

            List<NamedValue> nameValuePairs = new ArrayList<>();
            // The body holds only the NickName and SendingMethodName entries that are present in
            // the Bundle. accumulate on a key not yet set acts like put, so each key holds a
            // single value.
            JSONObject jsonObject = new JSONObject();
            String acctId = "";
            String name = "";
            String sendingMethodName = "";
            // The service call sits inside this check. With a null Bundle no request is made, yet
            // sendResult still reports STATUS_FINISHED.
            if (params != null) {
                if (params.containsKey("acct_id")) {
                    acctId = params.getString("acct_id");
                }
                if (params.containsKey("NickName")) {
                    name = params.getString("NickName");
                    jsonObject.accumulate("NickName", name);
                }
                if (params.containsKey("SendingMethodName")) {
                    sendingMethodName = params.getString("SendingMethodName");
                    jsonObject.accumulate("SendingMethodName", sendingMethodName);
                }
                String sendingMethodID = "";
                // The sending method id and acctId go in as endpoint arguments, not in the JSON
                // body. Either is passed as "" when its key is missing.
                if (params.containsKey("SendingMethodId")) {
                    sendingMethodID = params.getString("SendingMethodId");
                }

                IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signed = new SignedRequest();
                // The signed list stays empty, so none of the values read above are covered by the
                // signature.
                signed.signAndStore(nameValuePairs, true);
                MoneyTransferUniTellerAddSendingMethodRespone response = api.editSendingMethodMoneyTransfer(acctId, sendingMethodID,
                        signed.getAppKey(), signed.getParams(), signed.getToken(), signed.getTimestamp(), new TypedString(jsonObject.toString()));
                if (response != null) {
                    params.putParcelable("dataapiresult", response);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }
    }

    public void loadProductDetail(AppRequest request, Bundle params) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }

        try {
            // Keys left out keep these starting values. product code and currency go as "", and
            // the rest go as null. The getProductDetail handler instead defaults fee and point to
            // "0".
            String productCode = "";
            String acctId = "";
            String searchPromoCode = null;
            String currency = "";
            String amount = null;
            String fee = null;
            String point = null;
            String language = null;
            String accountNumberCredit = null;
            String limitRecentPayment = null;
            String paymentType = null;
            String from_request = null;

            List<NamedValue> nameValuePairs = new ArrayList<>();

            // Each key that is present is both signed under the same name and passed positionally
            // to getProductDetail. product-code is the exception: it is sent but never signed.
            if (params != null) {
                if (params.containsKey("product-code")) {
                    productCode = params.getString("product-code");
                }
                if (params.containsKey("acct-id")) {
                    acctId = params.getString("acct-id");
                    nameValuePairs.add(new NameValuePair("acct-id", params.getString("acct-id")));
                }
                if (params.containsKey("promo-code")) {
                    searchPromoCode = params.getString("promo-code");
                    nameValuePairs.add(new NameValuePair("promo-code", params.getString("promo-code")));
                }

                if (params.containsKey("amount")) {
                    amount = params.getString("amount");
                    nameValuePairs.add(new NameValuePair("amount", params.getString("amount")));
                }

                if (params.containsKey("fee")) {
                    fee = params.getString("fee");
                    nameValuePairs.add(new NameValuePair("fee", params.getString("fee")));
                }

                if (params.containsKey("display_currency")) {
                    currency = params.getString("display_currency");
                    nameValuePairs.add(new NameValuePair("display_currency", params.getString("display_currency")));
                }

                if (params.containsKey("point")) {
                    point = params.getString("point");
                    nameValuePairs.add(new NameValuePair("point", params.getString("point")));
                }

                if (params.containsKey("language")) {
                    language = params.getString("language");
                    nameValuePairs.add(new NameValuePair("language", params.getString("language")));
                }

                if (params.containsKey("dest_phone")) {
                    accountNumberCredit = params.getString("dest_phone");
                    nameValuePairs.add(new NameValuePair("dest_phone", params.getString("dest_phone")));
                }

                if (params.containsKey("limit_recent_payment")) {
                    limitRecentPayment = params.getString("limit_recent_payment");
                    nameValuePairs.add(new NameValuePair("limit_recent_payment", params.getString("limit_recent_payment")));
                }

                if (params.containsKey("payment_type")) {
                    paymentType = params.getString("payment_type");
                    nameValuePairs.add(new NameValuePair("payment_type", params.getString("payment_type")));
                }

                if (params.containsKey("from_request")) {
                    from_request = params.getString("from_request");
                    nameValuePairs.add(new NameValuePair("from_request", from_request));
                }

            }

            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            signed.signAndStore(nameValuePairs, false);
            // The argument order must match IWebService.getProductDetail: product code, account,
            // promo code, currency, amount, fee, point, language, destination phone,
            // recent-payment limit, payment type, from_request, then the signing values. The
            // result is stored even when it is null.
            params.putParcelable("dataapiresult", api.getProductDetail(productCode, acctId, searchPromoCode, currency, amount, fee, point,
                    language, accountNumberCredit, limitRecentPayment, paymentType, from_request,
                    signed.getAppKey(), signed.getParams(), signed.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }
    }

    /**
     * API save or update wish list
     *
     * @method saveWishList
     * @param request
     * @param params
     */
    public void saveWishList(AppRequest request, Bundle params) {
        // Offline handling matches the other handlers. The body below is built only from the
        // WishListBean stored under "body".
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {
            JSONObject jsonBody = new JSONObject();
            String acctId = "";
            // The signed list is never filled, so the signature covers no wish list data; acctId
            // is sent only as an endpoint argument.
            ArrayList<NamedValue> nameValuePairs = new ArrayList<>();
            if (params != null) {
                if (params.containsKey("acct_id")) {
                    acctId = params.getString("acct_id");
                }
                if (params.containsKey("body")) {
                    WishListBean wishListBean = params.getParcelable("body");
                    if (wishListBean != null) {
                        // Text fields are written only when non-empty. A bean with no id therefore
                        // produces a body without WishlistId, which the service receives as a new
                        // entry rather than an update.
                        if (!TextUtils.isEmpty(wishListBean.getWishListId())) {
                            jsonBody.accumulate("WishlistId", wishListBean.getWishListId());
                        }
                        if (!TextUtils.isEmpty(wishListBean.getTitle())) {
                            jsonBody.accumulate("Title", wishListBean.getTitle());
                        }
                        if (!TextUtils.isEmpty(wishListBean.getCreate())) {
                            jsonBody.accumulate("Created", wishListBean.getCreate());
                        }
                        if (!TextUtils.isEmpty(wishListBean.getShareLink())) {
                            jsonBody.accumulate("ShareLink", wishListBean.getShareLink());
                        }
                        if (!TextUtils.isEmpty(wishListBean.getBackgroundUrl())) {
                            jsonBody.accumulate("BackgroundUrl", wishListBean.getBackgroundUrl());
                        } else {
                            // BackgroundUrl is written even when empty, as "", so the key is
                            // always present. IsCustomBackground on the next line is likewise
                            // always written.
                            jsonBody.accumulate("BackgroundUrl", "");
                        }
                        jsonBody.accumulate("IsCustomBackground", wishListBean.isCustomBackground());

                        // WishlistDetails is added only for a non-empty list. A null or empty
                        // detail list leaves the key out of the body entirely.
                        if (wishListBean.getWishListDetails() != null && wishListBean.getWishListDetails().size() > 0) {
                            List<WishListDetailBean> list = wishListBean.getWishListDetails();
                            JSONArray jsonArray = new JSONArray();
                            for (WishListDetailBean detail : list) {
                                // Null details are skipped. A non-null detail whose fields are all
                                // empty still adds an empty object "{}" to the array.
                                if (detail != null) {
                                    JSONObject detailJsonObject = new JSONObject();
                                    if (!TextUtils.isEmpty(detail.getWishListId())) {
                                        detailJsonObject.accumulate("WishlistId", detail.getWishListId());
                                    }
                                    if (!TextUtils.isEmpty(detail.getId())) {
                                        detailJsonObject.accumulate("Id", detail.getId());
                                    }
                                    // DestAmount is sent only when it is strictly positive.
                                    // compareTo ignores scale, so 0, 0.00 and negative amounts are
                                    // all left out, while 0.01 is sent.
                                    if (detail.getDestAmount() != null && detail.getDestAmount().compareTo(new BigDecimal(0)) > 0) {
                                        detailJsonObject.accumulate("DestAmount", detail.getDestAmount());
                                    }
                                    if (!TextUtils.isEmpty(detail.getDestCurrency())) {
                                        detailJsonObject.accumulate("DestCurrency", detail.getDestCurrency());
                                    }
                                    if (!TextUtils.isEmpty(detail.getImageUrl())) {
                                        detailJsonObject.accumulate("ImageUrl", detail.getImageUrl());
                                    }
                                    if (!TextUtils.isEmpty(detail.getProductCode())) {
                                        detailJsonObject.accumulate("ProductCode", detail.getProductCode());
                                    }
                                    if (!TextUtils.isEmpty(detail.getProductGroupCode())) {
                                        detailJsonObject.accumulate("ProductGroupCode", detail.getProductGroupCode());
                                    }
                                    if (!TextUtils.isEmpty(detail.getProductGroupName())) {
                                        detailJsonObject.accumulate("ProductGroupName", detail.getProductGroupName());
                                    }
                                    if (!TextUtils.isEmpty(detail.getProductTypeCode())) {
                                        detailJsonObject.accumulate("ProductTypeCode", detail.getProductTypeCode());
                                    }
                                    if (!TextUtils.isEmpty(detail.getSku())) {
                                        detailJsonObject.accumulate("Sku", detail.getSku());
                                    }
                                    if (!TextUtils.isEmpty(detail.getCountryCodeA3())) {
                                        detailJsonObject.accumulate("CountryCodeA3", detail.getCountryCodeA3());
                                    }
                                    if (!TextUtils.isEmpty(detail.getUrl())) {
                                        detailJsonObject.accumulate("Url", detail.getUrl());
                                    }
                                    jsonArray.put(detailJsonObject);
                                }
                            }
                            // put stores the finished array as one value. Using accumulate here
                            // would not change anything, because the key is set only once.
                            jsonBody.put("WishlistDetails", jsonArray);
                        }
                    }
                }

            }
            TypedString body = new TypedString(jsonBody.toString());
            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            signed.signAndStore(nameValuePairs, true);
            // acctId is passed as "" when the Bundle has no "acct_id". A null result leaves
            // "dataapiresult" unset.
            ResponseResult result = api.onAddOrUpdateWishList(acctId, signed.getAppKey(), signed.getParams(), signed.getToken(), signed.getTimestamp(), body);
            if (result != null) {
                params.putParcelable("dataapiresult", result);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }
    }

    /**
     * API follow or unfollow wish list
     *
     * @method followWishList
     * @param request
     * @param params
     */
    public void followWishList(AppRequest request, Bundle params) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {
            String acctId = "";
            String toAcctId = "";
            boolean isFollow = false;
            List<NamedValue> nameValuePairs = new ArrayList<>();
            if (params != null) {
                if (params.containsKey("acct_id")) {
                    acctId = params.getString("acct_id");
                }
                if (params.containsKey("to_acct_id")) {
                    toAcctId = params.getString("to_acct_id");
                    nameValuePairs.add(new NameValuePair("to_acct_id", toAcctId));
                }
                if (params.containsKey("is_follow")) {
                    // isFollow defaults to false when the key is missing, so an absent flag is
                    // sent to the service as an unfollow.
                    isFollow = params.getBoolean("is_follow");
                    // "" + isFollow signs the text "true" or "false", while the endpoint receives
                    // the boolean itself.
                    nameValuePairs.add(new NameValuePair("is_follow", "" + isFollow));
                }
            }
            // The body is the empty JSON object "{}"; both account ids and the flag travel as
            // endpoint arguments.
            JSONObject jsonBody = new JSONObject();
            TypedString body = new TypedString(jsonBody.toString());
            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            signed.signAndStore(nameValuePairs, true);
            ResponseResult result = api.followWishList(acctId, toAcctId, isFollow, signed.getAppKey(), signed.getParams(), signed.getToken(), signed.getTimestamp(), body);
            if (result != null) {
                params.putParcelable("dataapiresult", result);
                // The flag that was sent is echoed back under KEY_IS_FOLLOW, but only together
                // with a non-null result.
                params.putBoolean("KEY_IS_FOLLOW", isFollow);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }
    }

    /**
     * Loads the auto-recharge detail of a product
     *
     * @method loadAutoRechargeDetail
     */
    public void loadAutoRechargeDetail(AppRequest request, Bundle params) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {
            String acctId = "";
            String productCode = "";
            String os = "";
            String day = "";
            String currency = "";
            String bodyLoad = "";
            List<NamedValue> nameValuePairs = new ArrayList<>();
            if (params != null) {
                if (params.containsKey("acct-id")) {
                    // acct-id is passed to the endpoint but not signed.
                    acctId = params.getString("acct-id");
                }
                // Each query value is signed and used only when it is non-empty. Missing or blank
                // values go to the endpoint as "" and stay out of the signature.
                if (params.containsKey("product-code") && !TextUtils.isEmpty(params.getString("product-code"))) {
                    nameValuePairs.add(new NameValuePair("product-code", params.getString("product-code")));
                    productCode = params.getString("product-code");
                }
                if (params.containsKey("os") && !TextUtils.isEmpty(params.getString("os"))) {
                    nameValuePairs.add(new NameValuePair("os", params.getString("os")));
                    os = params.getString("os");
                }
                if (params.containsKey("day") && !TextUtils.isEmpty(params.getString("day"))) {
                    nameValuePairs.add(new NameValuePair("day", params.getString("day")));
                    day = params.getString("day");
                }
                if (params.containsKey("currency") && !TextUtils.isEmpty(params.getString("currency"))) {
                    nameValuePairs.add(new NameValuePair("currency", params.getString("currency")));
                    currency = params.getString("currency");
                }
                if (params.containsKey("body") && !TextUtils.isEmpty(params.getString("body"))) {
                    // The body string is forwarded unchanged as the raw request body. When the key
                    // is absent or blank, an empty body is sent.
                    bodyLoad = params.getString("body");
                }
            }
            TypedString body = new TypedString(bodyLoad);
            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            signed.signAndStore(nameValuePairs, true);
            // Only a non-null RechargeBean is stored under "dataapiresult".
            RechargeBean rechargeBean = api.getProductDetailAutoRecharge(acctId, productCode, os, day, currency, signed.getAppKey(), signed.getParams(), signed.getToken(), signed.getTimestamp(), body);
            if (rechargeBean != null) {
                params.putParcelable("dataapiresult", rechargeBean);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, params);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, params, e);
        }
    }


    public static final String TAG = "ga";


    public void verifyOtpMoneyTransfer(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String ssn = null;
            JSONObject jsonObject = new JSONObject();
            List<NamedValue> listPrams = new ArrayList<>();
            // Everything from reading the keys to the service call needs a non-null Bundle. With a
            // null Bundle the request is still reported as finished, with no call made.
            if (extras != null) {
                // A missing "acct_id" becomes "", which is then sent as the account argument.
                String acctNumber = extras.containsKey("acct_id") ? extras.getString("acct_id") : "";
                String code = "";
                if (extras.containsKey("verify_code")) {
                    code = extras.getString("verify_code");
                    listPrams.add(new NameValuePair("verify_code", code));
                }
                boolean isLogin = false;
                if (extras.containsKey("is_login")) {
                    // getBoolean with a false default, combined with the containsKey check, means
                    // is_login is signed only when the caller set it. String.valueOf turns the
                    // flag into "true" or "false".
                    isLogin = extras.getBoolean("is_login", false);
                    listPrams.add(new NameValuePair("is_login", String.valueOf(isLogin)));
                }
                if (extras.containsKey("ssn")) {
                    // ssn stays null when absent and is passed to the endpoint as null.
                    ssn = extras.getString("ssn");
                    listPrams.add(new NameValuePair("ssn", ssn));
                }

                IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(listPrams, true);

                // The code, login flag and ssn are sent as arguments. The body is the empty object
                // built above, "{}".
                MoneyTransferInformationVerificationResponse result = zippieService.verifyOTPCodeMoneyTransfer(acctNumber, code, isLogin, ssn, signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(),
                        new TypedString(jsonObject.toString()));

                if (result != null)
                    extras.putParcelable("dataapiresult", result);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }



    public void addBankAccount(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String acctNumber = "";
            String isDefault = null;

            // The account id is used only when it is non-empty; otherwise "" is sent.
            if (extras != null && extras.containsKey("account_id") && !TextUtils.isEmpty(extras.getString("account_id"))) {
                acctNumber = extras.getString("account_id");
            }

            JSONObject jsonObject = new JSONObject();
            List<NamedValue> listPrams = new ArrayList<>();

            if (extras != null && extras.containsKey("is_default")) {
                // isDefault stays null when the key is absent and is then passed as null. When
                // present, the same string is signed under "is_default".
                isDefault = extras.getString("is_default");
                listPrams.add(new NameValuePair("is_default", extras.getString("is_default")));
            }

            if (extras != null && extras.containsKey("PaymentMethodServiceValue")) {
                // Bundle.getInt returns 0 when the stored value is not an int. In that case the
                // body carries PaymentMethodServiceValue 0.
                jsonObject.accumulate("PaymentMethodServiceValue", extras.getInt("PaymentMethodServiceValue"));
            }

            if (extras != null && extras.containsKey("ExtraData")) {
                jsonObject.accumulate("ExtraData", extras.getString(("ExtraData")));
            }

            TypedString typedJson = new TypedString(jsonObject.toString());

            IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listPrams, true);
            AddCreditCardResponse result = zippieService.addBankAccount(acctNumber,  signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), isDefault, typedJson);
            // The response is reshaped into a list for the caller. Index 0 is a ResponseResult
            // whose status is derived from the response code through ResponseCodeType.fromCode.
            // Index 1 holds the account payment setting, present only when the service returned
            // one. Readers must therefore take the status from position 0 and must not assume a
            // second element.
            if (result != null) {
                ArrayList<Parcelable> data = new ArrayList<>();
                ResponseResult res = new ResponseResult();
                res.setStatus(ResponseCodeType.fromCode(result.getCode()));
                res.setMessages(result.getMessage());
                res.setStatusCode(result.getCode());
                data.add(res);
                if(result.getAccountPaymentSetting() != null) {
                    data.add(result.getAccountPaymentSetting());
                }
                extras.putParcelableArrayList("dataapiresult", data);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }

    public void loadProducts(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }

        try {
            // Collects the products returned to the caller under KEY_PRODUCT_LIST_OBJECT. It holds
            // either the single selected premium-call product or every e-gift product.
            final ArrayList<Parcelable> data = new ArrayList<>();
            String acctNumber = "";
            String language = null;
            IWebService zippieService = null;
            List<NamedValue> listPrams;
            SignedRequest signedRequest;
            String productTypeCode = "";
            String productCodePayTopUp = "";
            String destCurr = "";
            BigDecimal destAmount = null;
            if (extras != null) {

                if (extras.containsKey("product_type") && !TextUtils.isEmpty(extras.getString("product_type"))) {
                    productTypeCode = extras.getString("product_type");
                }

                if (extras.containsKey("product_code") && !TextUtils.isEmpty(extras.getString("product_code"))) {
                    productCodePayTopUp = extras.getString("product_code");
                }

                if (extras.containsKey("dest_currency") && !TextUtils.isEmpty(extras.getString("dest_currency"))) {
                    destCurr = extras.getString("dest_currency");
                }

                // getDouble defaults to 0, so a missing, non-double or non-positive dest_amount
                // leaves destAmount null. That null disables the amount match further down.
                if (extras.containsKey("dest_amount") && extras.getDouble("dest_amount", 0) > 0) {
                    // new BigDecimal(double) keeps the exact binary value, for example of 25.5.
                    // The later match compares doubleValue() on both sides, so this exactness does
                    // not affect it.
                    destAmount = new BigDecimal(extras.getDouble("dest_amount", 0));
                }

                if (extras.containsKey("acct_id") && !TextUtils.isEmpty(extras.getString("acct_id"))) {
                    acctNumber = extras.getString("acct_id");
                }
                if (extras.containsKey("language") && !TextUtils.isEmpty(extras.getString("language"))) {
                    language = extras.getString("language");
                }
            }
            List<ProductGroupObject> productGroups = null;
            // Premium-call requests search product groups by a product-type tag, using the
            // signed-in account and phone from SaveData. Every other type, including an empty one,
            // lists groups by the caller's tag string.
            if (!TextUtils.isEmpty(productTypeCode) && productTypeCode.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                listPrams = new ArrayList<>();
                // The tag is "prodtype:" followed by the premium-call type code. The three signed
                // pairs match the three values passed to getListProductGroupSearch.
                String tagsPrem = "prodtype:" + ProductType.PREMIUMCALL.getTypeCode();
                listPrams.add(new NameValuePair("tags", tagsPrem));
                listPrams.add(new NameValuePair("acct_id", SaveData.getInstance().getAccountId()));
                listPrams.add(new NameValuePair("phone", SaveData.getInstance().getPhoneNumber()));
                zippieService = ServiceFactory.createBasicService(IWebService.class, true);
                signedRequest = new SignedRequest();
                signedRequest.signAndStore(listPrams, true);
                productGroups = zippieService.getListProductGroupSearch(SaveData.getInstance().getAccountId(), SaveData.getInstance().getPhoneNumber(), tagsPrem,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
                if (productGroups != null && productGroups.size() > 0) {
                    ArrayList<ProductGroupObject> productGroupsTmp = new ArrayList<>();
                    boolean isFound = false;
                    // Keeps only the first group whose sub-product type equals the standard
                    // premium-call code, ignoring case. Any later matching groups are dropped.
                    for (ProductGroupObject productGroupObject : productGroups) {
                        if (!TextUtils.isEmpty(productGroupObject.getSubProductTypeCode()) && productGroupObject.getSubProductTypeCode().equalsIgnoreCase(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                            productGroupsTmp.add(productGroupObject);
                            isFound = true;
                            break;
                        }
                    }
                    // With no standard group found, productGroups becomes null, and the
                    // empty-result check below reports failure.
                    if (!isFound)
                        productGroupsTmp = null;
                    productGroups = productGroupsTmp;
                }
            } else {
                listPrams = new ArrayList<>();
                String tagsList = "";
                // The tag string is signed only when non-empty. Otherwise "" is sent unsigned.
                if (extras != null && extras.containsKey("tags_list_product_group") && !TextUtils.isEmpty(extras.getString("tags_list_product_group"))) {
                    tagsList = extras.getString("tags_list_product_group");
                    listPrams.add(new NameValuePair("tags", tagsList));
                }
                zippieService = ServiceFactory.createBasicService(IWebService.class, true);
                signedRequest = new SignedRequest();
                signedRequest.signAndStore(listPrams, false);
                productGroups = zippieService.getListProductGroup(tagsList, null, null,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken());
            }
            // An empty or missing group list fails the request with the no-amount message under
            // key_message_error, and no product call is made.
            if (productGroups == null || productGroups.size() == 0) {
                extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                return;
            }
            // The parameter list and signedRequest are reused from whichever branch ran. Clearing
            // the list first keeps the group query's values out of the product query's signature.
            listPrams.clear();
            ProductObject productObjectFound = null;
            String productCodeAfterVali = "";
            List<ProductObject> products;

            // Only the first group is used. A group code of G1 yields the tag "prodgrcode:G1;",
            // trailing semicolon included.
            String tags = "prodgrcode:" + productGroups.get(0).getCode() + ";";

            listPrams.add(new NameValuePair("tags", tags));

            if (!TextUtils.isEmpty(acctNumber)) {
                listPrams.add(new NameValuePair("acct_id", acctNumber));
            }

            if (!TextUtils.isEmpty(language)) {
                listPrams.add(new NameValuePair("language", language));
            }
            // Re-signing the same SignedRequest replaces its values, so the getters below return
            // values for the product query.
            signedRequest.signAndStore(listPrams, false);
            products = zippieService.getListProduct(tags, acctNumber, language,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken());
            if (products == null || products.size() == 0) {
                extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                return;
            }

            // With an empty type code, no product selection happens, and only the first group is
            // returned.
            if(!TextUtils.isEmpty(productTypeCode)) {
                if (productTypeCode.equals(ProductTypeCode.TOPUP.getTypeCode()) || productTypeCode.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                    // First pass: the product whose code equals the requested product_code.
                    // productCodeAfterVali records which code was chosen.
                    for (ProductObject productObject : products) {
                        if (productObject.getProductCode().equals(productCodePayTopUp)) {
                            productObjectFound = productObject;
                            productCodeAfterVali = productCodePayTopUp;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(productCodeAfterVali)) {
                        for (ProductObject productObject : products)// for case find by sent dest amount
                        {
                            // Second pass, run only when no code matched. The currency is compared
                            // ignoring case and the amount through doubleValue. For example, a
                            // request of 25.5 "usd" matches a product with DestAmount 25.50 and
                            // DestCurr "USD"; the first such product wins.
                            if (!TextUtils.isEmpty(productObject.getDestCurr())
                                    && !TextUtils.isEmpty(destCurr)
                                    && destAmount != null
                                    && productObject.getDestAmount() != null
                                    && destAmount.doubleValue() == productObject.getDestAmount().doubleValue()
                                    && destCurr.equalsIgnoreCase(productObject.getDestCurr())) {
                                productObjectFound = productObject;
                                productCodeAfterVali = productObject.getProductCode();
                                break;
                            }
                        }
                    }

                    // Neither pass found a product, so the request fails with the no-amount
                    // message.
                    if (TextUtils.isEmpty(productCodeAfterVali) || productObjectFound == null) {
                        extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                        return;
                    }
                    if (productTypeCode.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                        ContactObject contactObject = null;

                        if (extras.containsKey("contact")) {
                            contactObject = extras.getParcelable("contact");
                        }

                        // Premium-call payment needs a contact with at least one phone number.
                        // Only the first number in the list is used from here on.
                        if (contactObject == null || contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0) {
                            extras.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                            return;
                        }

                        // When the contact has no three-letter country code, the code is looked up
                        // from the account registered to its first phone number. A missing account
                        // or country code fails the request.
                        if (TextUtils.isEmpty(contactObject.getCountryCodeA3())) {
                            listPrams.clear();
                            listPrams.add(new NameValuePair("phone", contactObject.getListPhone().get(0)));

                            zippieService = ServiceFactory.createBasicService(IWebService.class, true);
                            SignedRequest signedRequest1 = new SignedRequest();
                            signedRequest1.signAndStore(listPrams, false);
                            AccountObject accountObject = zippieService.getAccountInfoByPhone(contactObject.getListPhone().get(0), signedRequest1.getAppKey(),
                                    signedRequest1.getParams(), signedRequest1.getToken());
                            if (accountObject == null || TextUtils.isEmpty(accountObject.getCountryCodeNameV3())) {
                                extras.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                                return;
                            }
                            // The looked-up country code is written onto the contact object read
                            // from the Bundle.
                            contactObject.setCountryCodeA3(accountObject.getCountryCodeNameV3());
                        }
                        // Product detail is fetched for "+" plus the normalized first phone, with
                        // fromRequest false so no from_request value is sent. Any exception from
                        // this call lands in the catch below.
                        productObjectFound = fetchProductDetail(productObjectFound, "+" + PhoneNumberFormatter.getInstance().normalize(contactObject.getListPhone().get(0)), false);

                        if (productObjectFound == null) {
                            extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                            return;
                        }
                        // The product is usable only if its detail lists at least one payment
                        // amount entry; otherwise the request fails with the cannot-pay message.
                        boolean hasBuddle = false;
                        if (productObjectFound.getProductDetailPaymentAmountBeans() != null
                                && productObjectFound.getProductDetailPaymentAmountBeans().size() > 0) {
                            hasBuddle = true;
                        }
                        if (!hasBuddle) {
                            extras.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                            return;
                        }
                        // For premium calls, the list returned under KEY_PRODUCT_LIST_OBJECT holds
                        // exactly this one detailed product.
                        data.add(productObjectFound);
                        extras.putParcelableArrayList("KEY_PRODUCT_LIST_OBJECT", data);
                    }
                    // Both top-up and premium-call requests get KEY_PRODUCT_CODE. It holds either
                    // the requested code or the code of the amount-matched product.
                    extras.putString("KEY_PRODUCT_CODE", productCodeAfterVali);
                }else if(productTypeCode.equals(ProductTypeCode.EGIFT.getTypeCode()))
                {
                    // E-gift requests receive every product of the group without selection. Type
                    // codes other than top-up, premium call and e-gift add no product data.
                    data.addAll(products);
                    extras.putParcelableArrayList("KEY_PRODUCT_LIST_OBJECT", data);
                }
            }
            // "dataapiresult" always carries the first product group. messageproducttype echoes
            // the requested type, "" when none was given.
            extras.putParcelable("dataapiresult", productGroups.get(0));
            extras.putString("messageproducttype", productTypeCode);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }

    public void getUnlimitedAccountByPhone(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String phone = "";
            String sku = "";
            String country_code_a3 = "";
            List<NamedValue> listPrams = new ArrayList<>();

            // Each of phone, country code and SKU is signed whenever its key exists, even if its
            // value is empty. Missing keys are sent as "".
            if (extras != null && extras.containsKey("phone")) {
                phone = extras.getString("phone");
                listPrams.add(new NameValuePair("phone",phone));
            }

            if (extras != null && extras.containsKey("country_code_a3")) {
                country_code_a3 = extras.getString("country_code_a3");
                listPrams.add(new NameValuePair("country_code_a3",country_code_a3));
            }

            if (extras != null && extras.containsKey("sku")) {
                sku = extras.getString("sku");
                listPrams.add(new NameValuePair("sku",sku));
            }

            IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listPrams, true);
            UnlimitedAccountBean result = zippieService.getUnlimitedAccountInfoByPhone(phone, country_code_a3, sku, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // A null result leaves "dataapiresult" unset, but the request is still reported as
            // finished.
            if (result != null)
                extras.putParcelable("dataapiresult", result);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }
    public void verifySendingMethod(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String acctNumber = "";
            List<NamedValue> listParams = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            if (extras != null) {
                // With a null Bundle no verification call is made, yet the request is still
                // reported as finished.
                if (extras.containsKey("acct_id")) {
                    acctNumber = extras.getString("acct_id");
                }

                // Bundle keys and JSON names differ: for example "secondsAmount" becomes
                // "SecondAmount" and "sendingMethodId" becomes "SendingMethodId". The values are
                // copied as strings.
                if (extras.containsKey("sendingMethodName")) {
                    jsonObject.accumulate("SendingMethodName", extras.getString("sendingMethodName"));
                }
                if (extras.containsKey("firstAmount")) {
                    jsonObject.accumulate("FirstAmount", extras.getString("firstAmount"));
                }
                if (extras.containsKey("secondsAmount")) {
                    jsonObject.accumulate("SecondAmount", extras.getString("secondsAmount"));
                }
                if (extras.containsKey("sendingMethodId")) {
                    jsonObject.accumulate("SendingMethodId", extras.getString("sendingMethodId"));
                }

                IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest signedRequest1 = new SignedRequest();
                // The signed list is empty; only the account id travels outside the JSON body.
                signedRequest1.signAndStore(listParams, true);
                MoneyTransferUniTellerAddSendingMethodRespone result = zippieService.verifySendingMethodMoneyTransfer(acctNumber, signedRequest1.getAppKey(),
                        signedRequest1.getParams(), signedRequest1.getToken(), signedRequest1.getTimestamp(),
                        new TypedString(jsonObject.toString()));
                if (result != null) {
                    extras.putParcelable("dataapiresult", result);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }
    public void addBankAccountPlaid(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String acctNumber = "";
            List<NamedValue> listParams = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            if (extras != null) {
                if (extras.containsKey("acct_id")) {
                    acctNumber = extras.getString("acct_id");
                }

                // The body keys match the Bundle keys one to one, and any that are missing are
                // left out of the body.
                if (extras.containsKey("PublicToken")) {
                    jsonObject.accumulate("PublicToken", extras.getString("PublicToken"));
                }
                if (extras.containsKey("InstitutionId")) {
                    jsonObject.accumulate("InstitutionId", extras.getString("InstitutionId"));
                }
                if (extras.containsKey("InstitutionName")) {
                    jsonObject.accumulate("InstitutionName", extras.getString("InstitutionName"));
                }
                if (extras.containsKey("AccountId")) {
                    jsonObject.accumulate("AccountId", extras.getString("AccountId"));
                }

                IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest signedRequest1 = new SignedRequest();
                // As with sending-method verification, nothing is added to the signed list.
                signedRequest1.signAndStore(listParams, true);
                MoneyTransferUniTellerAddSendingMethodRespone result = zippieService.addBankAccountPlaidMoneyTransfer(acctNumber, signedRequest1.getAppKey(),
                        signedRequest1.getParams(), signedRequest1.getToken(), signedRequest1.getTimestamp(),
                        new TypedString(jsonObject.toString()));
                if (result != null) {
                    extras.putParcelable("dataapiresult", result);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }

    /*
     * Request handlers that fetch payment types, product lists and details, stores,
     * loved-ones lists, wish lists, payment history and point history from the web service.
     */

	/*
	 * Common request get payment type by country
	 */
	public void getPaymentTypesByCountry(final AppRequest request,
			Bundle parameters) {
		// Need to check network connectivity
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				String addKey = "";
				final List<NamedValue> param = new ArrayList<NamedValue>();
				if (parameters != null
						&& parameters.containsKey("country-code")) {
					final String addKeyParam = parameters
							.getString("country-code");
					// The country code is both sent and signed only when non-empty. Otherwise ""
					// is sent with an empty signature list.
					if (!TextUtils.isEmpty(addKeyParam)) {
						addKey = parameters.getString("country-code");
						param.add(new NameValuePair("country-code", addKey));
					}
				}

				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, false);
				final ArrayList<PaymentTypeObject> paymentTypes = webservice
						.commonPaymentTypeByCountry(addKey, sr.getAppKey(),
								sr.getParams(), sr.getToken());
				// A null or empty payment-type list leaves "dataapiresult" unset.
				if (paymentTypes != null && paymentTypes.size() > 0) {
					parameters.putParcelableArrayList("dataapiresult",
							paymentTypes);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}

	public void getProductList(final AppRequest request, Bundle parameters) {
		// Need to check network connectivity
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				// Prepare parameters
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String tagparam = "";
				String acctidparam = "";
				String languageparam = "";
				String skuparam = null;
				String actionparam = null;
				if (parameters != null) {
					// tags, acct_id and language are signed whenever their keys exist, even if
					// empty. Missing ones are sent as "".
					if (parameters.containsKey("tags")) {
						tagparam = parameters.getString("tags");
						param.add(new NameValuePair("tags", tagparam));
					}
					if (parameters.containsKey("acct_id")) {
						acctidparam = parameters.getString("acct_id");
						param.add(new NameValuePair("acct_id", acctidparam));
					}
					if (parameters.containsKey("language")) {
						languageparam = parameters.getString("language");
						param.add(new NameValuePair("language", languageparam));
					}
					// sku and action are signed only when non-empty, but they are passed to the
					// endpoint as read. An empty value therefore goes out unsigned, and a missing
					// key goes out as null.
					if (parameters.containsKey("sku")) {
						skuparam = parameters.getString("sku");
						if (!TextUtils.isEmpty(skuparam)) {
							param.add(new NameValuePair("sku", skuparam));
						}
					}
					if (parameters.containsKey("action")) {
						actionparam = parameters.getString("action");
						if (!TextUtils.isEmpty(actionparam)) {
							param.add(new NameValuePair("action", actionparam));
						}
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				// The returned list is stored without a null check, so "dataapiresult" may hold
				// null.
				sr.signAndStore(param, false);
				// Call get product list API and use dataapiresult as a key to return data to ui
				parameters.putParcelableArrayList("dataapiresult", webservice
						.getListProduct(tagparam, acctidparam, languageparam,
								sr.getAppKey(), sr.getParams(), sr.getToken(),
								skuparam, actionparam));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getStoreList(AppRequest request, Bundle parameters) {
		// With a null Bundle this method returns without calling sendResult.
		if (parameters != null) {
			// getString yields null for a missing key, and these values are signed under "long"
			// and "lat" as they are.
			final String longParam = parameters.getString("lng");
			final String latParam = parameters.getString("lat");
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				try {
					final IWebService webService = ServiceFactory
							.createBasicService(IWebService.class, true);
					final SignedRequest sr = new SignedRequest();
					final List<NamedValue> param = new ArrayList<NamedValue>();
					param.add(new NameValuePair("acct_id"
							, SaveData.getInstance().getAccountId()));
					param.add(new NameValuePair("phone"
							, SaveData.getInstance().getPhoneNumber()));
					// The product-type tag is fixed, and the same literal is passed to
					// getListOfStore so the signed and sent values agree.
					param.add(new NameValuePair("tags", "prodtype:EXCHANGEGIFT"));
					param.add(new NameValuePair("language"
							, SaveData.getInstance().getAccountLanguage()));
					param.add(new NameValuePair("long", longParam));
					param.add(new NameValuePair("lat", latParam));
					sr.signAndStore(param, false);

					// Pass the store list to ui
					parameters.putParcelableArrayList("dataapiresult"
							, webService
							.getListOfStore(sr.getAppKey(), sr.getParams()
							, sr.getToken(), "prodtype:EXCHANGEGIFT"
							, SaveData.getInstance().getAccountId(), longParam
							, latParam, SaveData.getInstance()
									.getAccountLanguage()
							, SaveData.getInstance().getPhoneNumber()));
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
				} catch (final Exception e) {
					e.printStackTrace();
					handleError(request, parameters, e);
				}
			} else {
				// Offline, this handler reports STATUS_FAILED through sendResult rather than
				// sending a no-connection error.
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
			}
		}

	}
	
	public void deactivateBeneficiary(final AppRequest request,
			final Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {

				JSONObject jsonParams = new JSONObject();
				final List<NamedValue> param = new ArrayList<NamedValue>();
				if (parameters != null) {
					if (parameters.containsKey("money_transfer_list_deactivate_beneficiary")) {
						// The value is copied as a single string, so ListBeneficiaryId holds
						// whatever text the caller built, not a JSON array.
						jsonParams.accumulate("ListBeneficiaryId",parameters.getString("money_transfer_list_deactivate_beneficiary"));
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				TypedString jsonString = new TypedString(jsonParams.toString());
				// The signed list is empty. The account id comes from SaveData rather than from
				// the Bundle.
				sr.signAndStore(param, true);
				final ResponseDeactivateBeneficiaryObject response = webservice
						.deactivateBeneficiary(SaveData.getInstance().getAccountId(),
						        sr.getAppKey(), sr.getParams(), sr.getToken(),
						        sr.getTimestamp(), jsonString);
				if (null != response) {
					parameters.putParcelable("dataapiresult",
							response);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}

	public void getProductDetail(AppRequest request, Bundle parameters) {
		//need to check network connectivity
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				//prepare parameters
				List<NamedValue> param = new ArrayList<NamedValue>();
				// Unlike loadProductDetail, missing values default to text: fee and point to "0",
				// and the rest to "". Only promo code and from_request stay null.
				String productcodeparam = "";
				String accountdidparam = "";
				String amountparam = "";
				String feeparam = "0";
				String displaycurrencyparam = "";
				String languageparam = "";
				String pointparam = "0";
				String limitrercentpayment = "";
				String fromRequestParam = null;
				String promocodeparam = null;
				
				if (parameters != null) {
					// product-code is sent but not signed; every other key present is signed under
					// its Bundle name.
					if (parameters.containsKey("product-code")) {
						productcodeparam = parameters.getString("product-code");
					}
					if (parameters.containsKey("acct-id")) {
						accountdidparam = parameters.getString("acct-id");
						param.add(new NameValuePair("acct-id", accountdidparam));
					}
					if (parameters.containsKey("promo-code")) {
						promocodeparam = parameters.getString("promo-code");
						param.add(new NameValuePair("promo-code", promocodeparam));
					}
					if (parameters.containsKey("amount")) {
						amountparam = parameters.getString("amount");
						param.add(new NameValuePair("amount", amountparam));
					}
					if (parameters.containsKey("fee")) {
						feeparam = parameters.getString("fee");
						param.add(new NameValuePair("fee", feeparam));
					}
					if (parameters.containsKey("display_currency")) {
						displaycurrencyparam = parameters
								.getString("display_currency");
						param.add(new NameValuePair("display_currency",
								displaycurrencyparam));
					}
					if (parameters.containsKey("point")) {
						pointparam = parameters.getString("point");
						param.add(new NameValuePair("point", pointparam));
					}
					if (parameters.containsKey("language")) {
						languageparam = parameters.getString("language");
						param.add(new NameValuePair("language",
								languageparam));
					}
					if (parameters.containsKey("limit_recent_payment")) {
						limitrercentpayment = parameters.getString("limit_recent_payment");
						param.add(new NameValuePair("limit_recent_payment",
								limitrercentpayment));
					}
					
					if (parameters.containsKey("from_request")) {
						fromRequestParam = parameters.getString("from_request");
						param.add(new NameValuePair("from_request",
								fromRequestParam));
					}
				}
				//call get product detail in web service
				IWebService webservice = ServiceFactory.createBasicService(
						IWebService.class, true);
				
				SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, false);
				// Destination phone and payment type are passed as null, so this handler never
				// sends them.
				parameters.putParcelable("dataapiresult", webservice.getProductDetail(productcodeparam,
						accountdidparam, promocodeparam, displaycurrencyparam,
						amountparam, feeparam, pointparam, languageparam, null,
						limitrercentpayment, null, fromRequestParam, sr.getAppKey(), sr.getParams(),
						sr.getToken()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getLovedOnesList(AppRequest request, Bundle parameters) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				IWebService webService = ServiceFactory
						.createBasicService(IWebService.class, true);

				SignedRequest sr = new SignedRequest();
				// A null list is passed for signing; what SignedRequest does with it is decided
				// there.
				sr.signAndStore(null, true);

				parameters.putParcelableArrayList("dataapiresult",
						webService
						.getLovedOnesList(
								SaveData.getInstance().getAccountId(),
								sr.getAppKey(), sr.getParams(), sr.getToken(),
								sr.getTimestamp()));
				// The loved-ones list is stored unchecked and may be null. The account id comes
				// from SaveData.
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		} else {
			// Offline, the request is reported as STATUS_FAILED rather than as a no-connection
			// error.
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
		}
	}
	
	public void deletePassCodeSetting(final AppRequest request,
			final Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String accountId = "";
				// The account id is used only when non-empty and is never added to the signed
				// list, which stays empty.
				if (parameters != null && parameters.containsKey("account_id")) {
					final String addKeyParam = parameters
							.getString("account_id");
					if (!TextUtils.isEmpty(addKeyParam)) {
						accountId = parameters.getString("account_id");
					}
				}

				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				final ResponseResult response = webservice
						.deletePassCodeSetting(accountId, sr.getAppKey(),
								sr.getParams(), sr.getToken(), sr.getTimestamp());

				// The response is copied into a fresh ResponseResult. Its status is recomputed
				// from the status code with ResponseCodeType.fromCode, and the copy is wrapped in
				// a one-element list under "dataapiresult".
				if (null != response) {
					final ArrayList<ResponseResult> results = new ArrayList<ResponseResult>();
					final ResponseResult result = new ResponseResult();
					result.setStatus(ResponseCodeType.fromCode(response
							.getStatusCode()));
					result.setMessages(response.getMessages());
					result.setStatusCode(response.getStatusCode());
					result.setCurrentTime(response.getCurrentTime());
					result.setInternalMessage(response.getInternalMessage());
					results.add(result);
					parameters.putParcelableArrayList("dataapiresult", results);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getProductGroupSearchList(final AppRequest request,Bundle parameters) {
				if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
					sendNoConnectionError(request, parameters);
				} else {
					try {
						final List<NamedValue> param = new ArrayList<NamedValue>();
						// The account id and tags default to "", and phone defaults to null. Each
						// value that is present is signed under its Bundle name.
						String addKey = "", tags = "";
						String phone = null;
						boolean isSortByLastUsedDate = false;
						if (parameters != null) {
							if (parameters.containsKey("tags")) {
								String value = parameters.getString("tags");
								tags = value;
								param.add(new NameValuePair("tags", value));
							}
							if (parameters.containsKey("acct_id")) {
								String value = parameters.getString("acct_id");
								addKey = value;
								param.add(new NameValuePair("acct_id", value));
							}
							if (parameters.containsKey("phone")) {
								String value = parameters.getString("phone");
								phone = value;
								param.add(new NameValuePair("phone", value));
							}
							if (parameters.containsKey("is_sort")) {
								// Sorting is opt-in through "is_sort". Without the key, the list
								// keeps the order the service returned.
								isSortByLastUsedDate = parameters.getBoolean("is_sort");
							}
						}
						final IWebService webservice = ServiceFactory
								.createBasicService(IWebService.class, true);
						final SignedRequest sr = new SignedRequest();
						sr.signAndStore(param, true);
						// call get product group search list in web service
						final ArrayList producgroup = webservice.getListProductGroupSearch(
								addKey, phone, tags, sr.getAppKey()
										, sr.getParams(), sr.getToken(),
								sr.getTimestamp());
						// The sort runs only when requested and when there are at least two
						// groups. The comparator receives this provider.
						if (isSortByLastUsedDate && producgroup != null && producgroup.size() > 1) {
							Collections.sort(producgroup, new ProductGroupNameComparator(this));
						}
						parameters.putParcelableArrayList("dataapiresult",producgroup);
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
					} catch (final Exception e) {
						e.printStackTrace();
						handleError(request, parameters, e);
					}
				}
	}
	
	public void getPaymentHistoryByProductType(AppRequest request, Bundle parameters) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				IWebService webService = ServiceFactory
						.createBasicService(IWebService.class, true);
				// A Bundle without "CONTENT" is reported as STATUS_FAILED without any request.
				if (parameters.containsKey("CONTENT")) {
					String productType = parameters.getString("CONTENT");
					SignedRequest sr = new SignedRequest();
					List<NamedValue> param = new ArrayList<NamedValue>();
					// The product type is signed under "prod-type" and passed as the last endpoint
					// argument. The account id comes from SaveData.
					param.add(new NameValuePair("prod-type",
							productType));
					sr.signAndStore(param, false);
					parameters.putParcelableArrayList("dataapiresult",
							webService
							.getPaymentHistoryByProductType(
									SaveData.getInstance().getAccountId(),
									sr.getAppKey(), sr.getParams(), sr.getToken(),
									productType));
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		} else {
			// Offline, the request is reported as STATUS_FAILED rather than as a no-connection
			// error.
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
		}
	}
	
	
	
	public void deletePaymentSetting(AppRequest request, Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String accountId = "";
				String paymentId = "";
				if (parameters != null) {
					// Both ids are used only when non-empty and are never added to the signed
					// list.
					if (parameters.containsKey("account_id")
							&& !TextUtils.isEmpty(parameters
									.getString("account_id"))) {
						accountId = parameters.getString("account_id");
					}
					if (parameters.containsKey("payment_id")
							&& !TextUtils.isEmpty(parameters
									.getString("payment_id"))) {
						paymentId = parameters.getString("payment_id");
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				final AddCreditCardResponse response = webservice
						.deletePaymentSetting(accountId, paymentId,
								sr.getAppKey(), sr.getParams(), sr.getToken(),
								sr.getTimestamp());

				// The list has the same shape as in addBankAccount. Index 0 is the ResponseResult
				// built from the response code and message, and the account payment setting
				// follows only when returned.
				if (null != response) {
					final ArrayList results = new ArrayList();
					final ResponseResult result = new ResponseResult();
					result.setStatus(ResponseCodeType.fromCode(response
							.getCode()));
					result.setMessages(response.getMessage());
					result.setStatusCode(response.getCode());
					results.add(result);
					if (response.getAccountPaymentSetting() != null) {
						results.add(response.getAccountPaymentSetting());
				}
					parameters.putParcelableArrayList("dataapiresult", results);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getWishList(final AppRequest request, final Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String addKey = "";
				// The account id is sent as "" when missing and is not signed; the signed list
				// stays empty.
				if (parameters != null && parameters.containsKey("acct_id")) {
					addKey = parameters.getString("acct_id");
				}

				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);

				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				final ArrayList<WishListBean> response = webservice.getListWishList(addKey, 
						sr.getAppKey(), sr.getParams(), sr.getToken(),
						sr.getTimestamp());
				// Only a non-null wish list is stored, so a failed lookup leaves "dataapiresult"
				// unset.
				if (null != response) {
					parameters.putParcelableArrayList("dataapiresult", response);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	/*
	 * get common setting background image
	 * @param request
	 * @param parameters
	 */
	public void getSettingBackgroundImages(AppRequest request, Bundle parameters) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				List<NamedValue> param = new ArrayList<NamedValue>();
				String category = "";
				if (parameters != null && parameters.containsKey("category")) {
					category = parameters.getString("category");
				}
				// The category is always signed, as "" when the key is missing, so the signature
				// and the request argument match.
				param.add(new NameValuePair("category", category));
				IWebService webservice = ServiceFactory.createBasicService(
						IWebService.class, true);
				SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, false);
				// The image list is stored unchecked and may be null.
				parameters.putParcelableArrayList("dataapiresult", webservice
						.getSettingBackgroundImages(category, sr.getAppKey(), sr.getParams(),
								sr.getToken()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		} else {
			// Offline, the request is reported as STATUS_FAILED rather than as a no-connection
			// error.
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
		}
	}
	
	
	public void deleteWishList(AppRequest request, Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				List<NamedValue> param = new ArrayList<NamedValue>();
				String accountId = "";
				String wishlistId = "";

				if (parameters != null) {
					if (parameters.containsKey("acct_id")) {
						accountId = parameters.getString("acct_id");
					}

					// Only the wish list id is signed. The account id is sent as an endpoint
					// argument alone.
					if (parameters.containsKey("wishlist_id")) {
						wishlistId = parameters.getString("wishlist_id");
						param.add(new NameValuePair("wishlist_id", wishlistId));
					}
				}

				IWebService webService = ServiceFactory.createBasicService(
						IWebService.class, true);
				SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);

				ResponseResult result = webService.deleteWishList(accountId,
						wishlistId, sr.getAppKey(), sr.getParams(),
						sr.getToken(), sr.getTimestamp());
				if (result != null) {
					parameters.putParcelable("dataapiresult", result);
				}

				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getPointEarnedHistory(AppRequest request, Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				// Prepare parameters
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String acctidparam = "";
				String typePram = "";
				String pagePam = "";
				String sizePam = "";
				String monthPam = "";
				String yearPaam = "";
				if (parameters != null) {
					// acct-id is passed but not signed. type, page, page-size, month and year are
					// each signed under their Bundle names when present, and missing ones are sent
					// as "".
					if (parameters.containsKey("acct-id")) {
						acctidparam = parameters.getString("acct-id");
					}
					if (parameters.containsKey("type")) {
						typePram = parameters.getString("type");
						param.add(new NameValuePair("type", typePram));
					}
					if (parameters.containsKey("page")) {
						pagePam = parameters.getString("page");
						param.add(new NameValuePair("page", pagePam));
					}
					if (parameters.containsKey("page-size")) {
						sizePam = parameters.getString("page-size");
						param.add(new NameValuePair("page-size", sizePam));
					}
					if (parameters.containsKey("month")) {
						monthPam = parameters.getString("month");
						param.add(new NameValuePair("month", monthPam));
					}
					if (parameters.containsKey("year")) {
						yearPaam = parameters.getString("year");
						param.add(new NameValuePair("year", yearPaam));
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				// call get point earned history in web service and
				// use dataapiresult as a key to return data to ui
				parameters.putParcelable("dataapiresult", webservice
						.getPointEarnedHistoryV1(acctidparam, typePram, pagePam,
								sizePam, monthPam, yearPaam, sr.getAppKey(), sr.getParams(),
								sr.getToken(), sr.getTimestamp()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}


    /**
     * Runs synchronously and returns the product detail to the caller, without a connectivity
     * check and without calling sendResult. Exceptions propagate, and loadProducts handles them in
     * its catch. Each value is signed only when it is also sent.
     */
    public ProductObject fetchProductDetail(ProductObject product, String phoneNumber, boolean fromRequest) {
        List<NamedValue> signParams = new ArrayList<NamedValue>();
        String productCode = "";
        String acctId = "";
        String promoCode = null;
        String amount = null;
        String fee = null;
        String displayCurrency = "";
        String languate = null;
        String dest_phone = null;
        String limitPayment = null;
        String from_request = null;

        // With a null product, every value keeps its default and nothing is signed. The request
        // still goes out with an empty product code.
        if (product != null) {
            productCode = !TextUtils.isEmpty(product.getProductCode()) ? product.getProductCode() : "";
            // The account id comes from SaveData and is used only when non-empty.
            if (!TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
                acctId = SaveData.getInstance().getAccountId();
                signParams.add(new NameValuePair("acct-id", acctId));
            }

            if (!TextUtils.isEmpty(product.getPromoCode())) {
                promoCode = product.getPromoCode();
                signParams.add(new NameValuePair("promo-code", promoCode));
            }

            if (product.getAmount() != null) {
                // Amount and fee are sent as the string form of the product's values and only when
                // they are non-null.
                amount = product.getAmount() + "";
                signParams.add(new NameValuePair("amount", amount));
            }

            if (product.getFee() != null) {
                fee = product.getFee() + "";
                signParams.add(new NameValuePair("fee", fee));
            }

            if (!TextUtils.isEmpty(product.getCurrentcy())) {
                displayCurrency = product.getCurrentcy();
                signParams.add(new NameValuePair("display_currency", displayCurrency));
            }


            // The language is taken from the device's default locale, for example "en", rather
            // than from any stored account setting.
            if (!TextUtils.isEmpty(Locale.getDefault().getLanguage())) {
                languate = Locale.getDefault().getLanguage();
                signParams.add(new NameValuePair("language", languate));
            }

            // A non-empty phoneNumber is used exactly as given, so callers must supply it already
            // formatted; loadProducts prefixes "+" to a normalized number.
            if (!TextUtils.isEmpty(phoneNumber)) {
                dest_phone = phoneNumber;
                signParams.add(new NameValuePair("dest_phone", dest_phone));
            } else {
                // Without an explicit destination, fall back to the user's own number
                dest_phone = "+" + PhoneNumberFormatter.getInstance()
                        .normalize(PhoneNumberFormatter.getInstance().parse(
                                SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                signParams.add(new NameValuePair("dest_phone", dest_phone));
            }

            // The recent-payment limit is always 2, sent and signed as the text "2".
            limitPayment = String.valueOf(2);
            signParams.add(new NameValuePair("limit_recent_payment", limitPayment));


            // from_request is sent and signed as "1" only when fromRequest is true; otherwise it
            // stays null and unsigned.
            if (fromRequest) {
                from_request = "1";
                signParams.add(new NameValuePair("from_request", "1"));
            }
        }

        IWebService webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.signAndStore(signParams, false);

        // Point and payment type are always null here. The returned ProductObject may be null,
        // which loadProducts treats as a failure.
        return webServiceApi
                .getProductDetail(productCode, acctId, promoCode, displayCurrency, amount, fee, null, languate,
                        dest_phone, limitPayment, null, from_request, signedRequest.getAppKey(), signedRequest.getParams(),
                        signedRequest.getToken());
    }
}
