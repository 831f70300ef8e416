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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Each public method runs one request. It checks the network, reads optional keys from the Bundle,
 * signs the values, calls IWebService, puts the response under "dataapiresult" and reports
 * STATUS_FINISHED. Any exception goes to handleError instead of a result. The service call returns
 * its result directly, so each method blocks the thread it runs on.
 */
public class ProductGroupProvider extends BaseController {

    public static ProductGroupProvider instance;

    public void loadPremiumCallRates(AppRequest request, Bundle params) {
        // Without a connection the method stops before building or signing anything and reports
        // only through sendNoConnectionError.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {

            String acctId = "";
            List<NamedValue> nameValuePairs = new ArrayList<>();
            if (params != null) {
                // The account id is signed only when it is non-empty. An empty id is still passed
                // to the API call as "".
                if (params.containsKey("acct_id") && !TextUtils.isEmpty(params.getString("acct_id"))) {
                    acctId = params.getString("acct_id");
                    nameValuePairs.add(new NameValuePair("acct_id", acctId));
                }
            }

            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            // Signing with false here and in loadProductDetail goes with API calls that take no
            // timestamp. The methods that sign with true also pass signed.getTimestamp().
            signed.signAndStore(nameValuePairs, false);
            ArrayList<VodiOutRateCountryObject> response = api.getPremiumCallPopularRates(acctId, signed.getAppKey(), signed.getParams(), signed.getToken());
            // An empty or null list leaves "dataapiresult" unset, so the caller gets a finished
            // status with no data key rather than an empty list.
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

            String code = "";
            if (params != null) {
                if (params.containsKey("code")) {
                    code = params.getString("code");
                }
            }

            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            // The code is not part of the signed pairs. An empty list is signed, and the body is
            // "{}" from the empty JSONObject.
            signed.signAndStore(new ArrayList<NamedValue>(), true);
            JSONObject jsonObject = new JSONObject();
            TypedString ts = new TypedString(jsonObject.toString());
            RedeemGiftCodeResponseObject responseObject = new RedeemGiftCodeResponseObject();
            // With an empty or missing code no request is made. The freshly built, empty response
            // object is returned to the caller as a finished result.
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

            // This list is never filled, so nothing from the bundle is signed. The nickname and
            // method name travel only in the JSON body.
            List<NamedValue> nameValuePairs = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            String acctId = "";
            String name = "";
            String sendingMethodName = "";
            if (params != null) {
                if (params.containsKey("acct_id")) {
                    acctId = params.getString("acct_id");
                }
                if (params.containsKey("NickName")) {
                    name = params.getString("NickName");
                    // On a new JSONObject, accumulate stores the first value under a key as-is, so
                    // each field is a plain string, not an array.
                    jsonObject.accumulate("NickName", name);
                }
                if (params.containsKey("SendingMethodName")) {
                    sendingMethodName = params.getString("SendingMethodName");
                    jsonObject.accumulate("SendingMethodName", sendingMethodName);
                }
                String sendingMethodID = "";
                if (params.containsKey("SendingMethodId")) {
                    sendingMethodID = params.getString("SendingMethodId");
                }

                // The request is only made when params is present. With no params the method
                // reports a finished status without calling the server.
                IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signed = new SignedRequest();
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
            // Fields left null here are absent from the request. productCode, acctId and currency
            // default to "" instead.
            String from_request = null;

            List<NamedValue> nameValuePairs = new ArrayList<>();

            if (params != null) {
                // The product code is passed to the API but not added to the signed pairs. Every
                // other key read below is signed, in the order it is checked.
                if (params.containsKey("product-code")) {
                    productCode = params.getString("product-code");
                }
                // This method and loadAutoRechargeDetail read hyphenated keys such as "acct-id",
                // while the other methods use "acct_id". Callers must use the spelling that
                // matches the method.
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
            // Unlike the other methods, the result is stored even when the API returns null, so
            // the key is present with a null value.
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
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, params);
            return;
        }
        try {
            JSONObject jsonBody = new JSONObject();
            String acctId = "";
            ArrayList<NamedValue> nameValuePairs = new ArrayList<>();
            if (params != null) {
                if (params.containsKey("acct_id")) {
                    acctId = params.getString("acct_id");
                }
                if (params.containsKey("body")) {
                    WishListBean wishListBean = params.getParcelable("body");
                    if (wishListBean != null) {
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
                            // BackgroundUrl is the one text field always present in the body. An
                            // empty or null URL is sent as "" rather than dropped, unlike the
                            // other wish list fields.
                            jsonBody.accumulate("BackgroundUrl", "");
                        }
                        // IsCustomBackground is always sent, as true or false.
                        jsonBody.accumulate("IsCustomBackground", wishListBean.isCustomBackground());

                        // Details are sent only for a non-empty list. Null entries are skipped, so
                        // a list holding only nulls yields an empty WishlistDetails array.
                        if (wishListBean.getWishListDetails() != null && wishListBean.getWishListDetails().size() > 0) {
                            List<WishListDetailBean> list = wishListBean.getWishListDetails();
                            JSONArray jsonArray = new JSONArray();
                            for (WishListDetailBean detail : list) {
                                if (detail != null) {
                                    JSONObject detailJsonObject = new JSONObject();
                                    if (!TextUtils.isEmpty(detail.getWishListId())) {
                                        detailJsonObject.accumulate("WishlistId", detail.getWishListId());
                                    }
                                    if (!TextUtils.isEmpty(detail.getId())) {
                                        detailJsonObject.accumulate("Id", detail.getId());
                                    }
                                    // Only amounts strictly above zero are sent. A null, 0, 0.00
                                    // or negative amount leaves DestAmount out of the item instead
                                    // of sending it.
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
                            // put rather than accumulate, so WishlistDetails always holds exactly
                            // this one array.
                            jsonBody.put("WishlistDetails", jsonArray);
                        }
                    }
                }

            }
            TypedString body = new TypedString(jsonBody.toString());
            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            // The signed list stays empty here, so acct_id and the wish list body are not among
            // the signed pairs. Only the body carries the data.
            signed.signAndStore(nameValuePairs, true);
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
                    isFollow = params.getBoolean("is_follow");
                    // The flag is signed as the string "true" or "false". It defaults to false
                    // when the bundle has no is_follow key, and false is then sent.
                    nameValuePairs.add(new NameValuePair("is_follow", "" + isFollow));
                }
            }
            JSONObject jsonBody = new JSONObject();
            TypedString body = new TypedString(jsonBody.toString());
            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            signed.signAndStore(nameValuePairs, true);
            ResponseResult result = api.followWishList(acctId, toAcctId, isFollow, signed.getAppKey(), signed.getParams(), signed.getToken(), signed.getTimestamp(), body);
            if (result != null) {
                params.putParcelable("dataapiresult", result);
                // The follow flag is echoed back only alongside a non-null result, so the caller
                // can tell which action the result belongs to.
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
                    acctId = params.getString("acct-id");
                }
                // Empty values are left out of the signed pairs but still reach the API call as
                // "".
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
                    bodyLoad = params.getString("body");
                }
            }
            // The body string is sent unchanged. When none is given it is the empty string, not
            // "{}" as in the other methods.
            TypedString body = new TypedString(bodyLoad);
            IWebService api = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signed = new SignedRequest();
            signed.signAndStore(nameValuePairs, true);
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
}
