package app.request.handler;

import app.file.upload.AccountLookup;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.util.PhoneNumberFormatter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MakeOrderResponse;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Each public handler runs one web call with its inputs read from the Bundle, writes the reply
 * back into that same Bundle under "dataapiresult", and reports through sendResult. Network loss
 * is checked before any work is done.
 */
public class ApiRequestHandler extends BaseController {
    public static ApiRequestHandler instance;

    public void getAdvertising(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            try {
                AdvertisingLocationType advType = AdvertisingLocationType.NONE;
                if (data != null) {
                    // With no Bundle the location stays NONE.
                    advType = AdvertisingLocationType.fromTypeCode(data.getString("AdvertisingLocationType"));
                }

                String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight());
                IWebService webServiceApi = ServiceFactory
                        .createBasicService(IWebService.class, true);

                SignedRequest signedRequest = new SignedRequest();
                List<NamedValue> params = new ArrayList<NamedValue>();
                params.add(new NameValuePair("location", advType.getTypeCode()));
                params.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
                params.add(new NameValuePair("ratio", ratio));
                // The same three values signed here are sent as the call's arguments below. Calls
                // signed with false, like this one, send no timestamp.
                signedRequest.signAndStore(params, false);

                ArrayList<? extends Parcelable> results = webServiceApi
                        .getProductAdvertising(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), advType.getTypeCode(), SaveData.getInstance().getAccountId(), ratio);
                data.putParcelableArrayList("dataapiresult", results);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            // Offline reports STATUS_FAILED directly, unlike the other handlers, which use
            // sendNoConnectionError.
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
        }
    }


      public void deleteWishListDetail(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            String acctId = "";
            String wishListId = "";
            String wishDetailId = "";


            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }

                if (data.containsKey("wishlist_id")) {
                    wishListId = data.getString("wishlist_id");
                    params.add(new NameValuePair("wishlist_id", wishListId));
                }


                if (data.containsKey("detail_id")) {
                    wishDetailId = data.getString("detail_id");
                    params.add(new NameValuePair("detail_id", wishDetailId));
                }

            }

            IWebService webServiceApi = ServiceFactory
                    .createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            // Signed with true, and getTimestamp() is sent with the call; every handler here that
            // signs with true does this. acct_id is sent but not signed, and only the ids present
            // in the Bundle are signed.
            signedRequest.signAndStore(params, true);

            ResponseResult responseResult = webServiceApi.deleteWishListDetail(
                    acctId, wishListId, wishDetailId,
                    signedRequest.getAppKey(), signedRequest.getParams(),
                    signedRequest.getToken(), signedRequest.getTimestamp());

            if (responseResult != null) {
                data.putParcelable("dataapiresult", responseResult);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    public void getPostCards(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            IWebService webServiceApi;
            ArrayList<PostCardObject> results;
            SignedRequest signedRequest;

            String tags = "";

            List<NamedValue> signParams = new ArrayList<NamedValue>();
            if (data != null && data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                tags = data.getString("tags");
            }
            // Tags are signed even when empty, so the signature always includes a "tags" pair, ""
            // when absent or blank.
            signParams.add(new NameValuePair("tags", tags));


            webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);
            signedRequest = new SignedRequest();
            signedRequest.signAndStore(signParams, false);
            results = webServiceApi.getPostCard(tags, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            // An empty or null list leaves "dataapiresult" unset, yet the request still finishes,
            // so callers must handle the missing key.
            if (results != null && results.size() > 0) {
                data.putParcelableArrayList("dataapiresult", results);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * Unlike the other handlers, this one sends no result when offline or when the call throws;
     * the caller hears nothing in those cases.
     */
    public void makeOfferWall(AppRequest appRequest,
                               Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            return;
        }

        try {
            String accountId = "";
            String offerId = "";
            String cid = "";
            JSONObject body = new JSONObject();

            if (data != null) {
                if (data.containsKey("acct-id")) {
                    accountId = data.getString("acct-id");
                }

                if (data.containsKey("offer-id")) {
                    offerId = data.getString("offer-id");
                }

                if (data.containsKey("cid")) {
                    cid = data.getString("cid");
                }

            }

            TypedString typedString = new TypedString(body.toString());
            IWebService webServiceApi = ServiceFactory
                    .createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            // Signed with an empty list, so only the key, token and timestamp protect this call;
            // the ids go unsigned.
            signedRequest.signAndStore(new ArrayList<NamedValue>(), true);

            data.putParcelable("dataapiresult", webServiceApi.makeOfferWall(accountId,
                    offerId, cid, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), typedString));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editBalance(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            ResponseResult responseResult;
            IWebService webServiceApi;
            SignedRequest signedRequest;

            EgiftRequest balanceRequest = null;
            JSONObject body = new JSONObject();
            String accountId = "";

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }
                // Only non-empty fields go into the JSON body, so a request with no balance leaves
                // "Balance" out entirely. Each key is accumulated at most once, so every value
                // stays a single value, not an array.
                if (data.containsKey("body")) {
                    balanceRequest = data.getParcelable("body");
                    if (balanceRequest != null) {
                        if (!TextUtils.isEmpty(balanceRequest.getBalance())) {
                            body.accumulate("Balance", balanceRequest.getBalance());
                        }
                        if (!TextUtils.isEmpty(balanceRequest.getSenderId())) {
                            body.accumulate("SenderId", balanceRequest.getSenderId());
                        }
                        if (!TextUtils.isEmpty(balanceRequest.getReceiverId())) {
                            body.accumulate("ReceiverId", balanceRequest.getReceiverId());
                        }
                        if (!TextUtils.isEmpty(balanceRequest.getOrderId())) {
                            body.accumulate("OrderId", balanceRequest.getOrderId());
                        }

                    }
                }
            }

            TypedString typedString = new TypedString(body.toString());
            webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);

            signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            responseResult = webServiceApi
                    .editBalance(accountId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), typedString);

            // The original request is echoed back with the response so the caller can match them.
            // It is null when the Bundle had no "body".
            if (responseResult != null) {
                data.putParcelable("dataapiresult", responseResult);
                data.putParcelable("KEY_EGIFT_REQUEST", balanceRequest);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    public void getPostCardCategories(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            IWebService webServiceApi;
            ArrayList<PostCardObject> results;
            SignedRequest signedRequest;

            List<NamedValue> signParams = new ArrayList<NamedValue>();

            webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);
            signedRequest = new SignedRequest();
            signedRequest.signAndStore(signParams, false);

            results = webServiceApi.getPostCardCategory(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            if (results != null && results.size() > 0) {
                data.putParcelableArrayList("dataapiresult", results);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    public void continueOrder(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            String acctId = "";
            String orderNumber = "";
            String receiptData = "";
            MakeOrderResponse responseProduct;

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct-id")) {
                    acctId = data.getString("acct-id");
                }

                if (data.containsKey("order-id")) {
                    orderNumber = data.getString("order-id");
                }

                if (data.containsKey("receipt")) {
                    receiptData = data.getString("receipt");
                }
            }

            // This is the only handler here that uses the JSON service with a third argument; the
            // other handlers use the basic service.
            IWebService webServiceApi = ServiceFactory.createJsonService(IWebService.class, true, 180000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            responseProduct = webServiceApi
                    .makeOrderContinue(acctId, orderNumber, receiptData, signedRequest.getAppKey(),
                            signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // The result list always holds the ResponseResult first, then the order object only
            // when the server returned one, so readers take the status from index 0.
            if (responseProduct != null) {
                ArrayList responseObjects = new ArrayList();

                ResponseResult result = new ResponseResult();
                // The status enum and the raw code both come from the same response code, so
                // callers can use either.
                result.setStatus(ResponseCodeType.fromCode(responseProduct.getCode()));
                result.setMessages(responseProduct.getMessage());
                result.setStatusCode(responseProduct.getCode());
                result.setCurrentTime(responseProduct.getCurrentTime());

                responseObjects.add(result);
                if (responseProduct.getOrderObject() != null) {
                    responseObjects.add(responseProduct.getOrderObject());
                }

                data.putParcelableArrayList("dataapiresult", responseObjects);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * A translate type of 0 means not yet resolved. It becomes 1 when the account's engine is 0,
     * otherwise 2. If no AccountObject is found it stays 0, and the lookup runs again on the next
     * call.
     */
    public void updateTranslateType() {
        List<Object> objects;
        AccountObject accountObject;
        int translateType = SaveData.getInstance().getTranslateType();
        if (translateType == 0) {
            objects = AccountLookup.getAccountById(SaveData.getInstance().getAccountId());
            if (objects != null && objects.size() > 0 && objects.get(0) instanceof AccountObject) {
                accountObject = (AccountObject) objects.get(0);
                if (accountObject.getTranslationEngine() == 0) {
                    SaveData.getInstance().setTranslateType(1);
                } else {
                    SaveData.getInstance().setTranslateType(2);
                }
            }
        }
    }

    /**
     * Builds, signs and sends the product-detail query. A value is signed only when it is set, and
     * unset values go to the call as null; with a null product nothing is signed and only the
     * empty-string defaults are sent.
     */
    private ProductObject fetchProductDetail(ProductObject product, String phoneNumber, boolean fromRequest) {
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

        if (product != null) {
            productCode = !TextUtils.isEmpty(product.getProductCode()) ? product.getProductCode() : "";
            if (!TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
                acctId = SaveData.getInstance().getAccountId();
                signParams.add(new NameValuePair("acct-id", acctId));
            }

            if (!TextUtils.isEmpty(product.getPromoCode())) {
                promoCode = product.getPromoCode();
                signParams.add(new NameValuePair("promo-code", promoCode));
            }

            // Boxed numbers become strings by concatenation, so 10.5 is signed and sent as "10.5".
            if (product.getAmount() != null) {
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


            // Sent as the default locale's language code, e.g. "en"; skipped if the locale has
            // none.
            if (!TextUtils.isEmpty(Locale.getDefault().getLanguage())) {
                languate = Locale.getDefault().getLanguage();
                signParams.add(new NameValuePair("language", languate));
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                dest_phone = phoneNumber;
                signParams.add(new NameValuePair("dest_phone", dest_phone));
            } else {
                // Without an explicit destination, fall back to the user's own number
                dest_phone = "+" + PhoneNumberFormatter.getInstance()
                        .format(PhoneNumberFormatter.getInstance().parse(
                                SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                signParams.add(new NameValuePair("dest_phone", dest_phone));
            }

            // Always "2" and always signed whenever a product is given, so it is sent on every
            // product lookup.
            limitPayment = String.valueOf(2);
            signParams.add(new NameValuePair("limit_recent_payment", limitPayment));


            // Only marked when true; otherwise from_request is neither signed nor sent.
            if (fromRequest) {
                from_request = "1";
                signParams.add(new NameValuePair("from_request", "1"));
            }
        }

        IWebService webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.signAndStore(signParams, false);

        return webServiceApi
                .getProductDetail(productCode, acctId, promoCode, displayCurrency, amount, fee, null, languate,
                        dest_phone, limitPayment, null, from_request, signedRequest.getAppKey(), signedRequest.getParams(),
                        signedRequest.getToken());
    }
}
