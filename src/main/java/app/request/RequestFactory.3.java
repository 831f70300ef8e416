package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.sdk.AppRequest;

/**
 * Every method here builds a Bundle of parameters and an AppRequest tagged
 * CONTENT_UNLIMITED_PRODUCT with one request-type code. It hands both to sendRequest with true and
 * returns that same request object. Optional string arguments that are null or empty are left out
 * of the bundle rather than sent blank. Key spellings differ between methods ("acct-id",
 * "acct_id", "account_id", "acct_id" with a null value). Each is kept exactly as written, because
 * renaming a key changes the parameter the request carries.
 */
public class RequestFactory extends RequestDispatcher {


    public AppRequest updateCreditCard(String accountId, int paymentId, CreditCardObject creditCardObject,
                                       boolean isShouldDeletePaymentSetting, String publicKey) {
        // A null card returns null before anything is sent, so callers must handle a null request.
        if(creditCardObject == null) return null;
        Bundle bundle = new Bundle();
        // The boolean travels as the text "true" or "false" under "is_default", not as a Bundle
        // boolean.
        bundle.putString("is_default", String.valueOf(isShouldDeletePaymentSetting));
        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("account_id", accountId);
        }

        //credit card
        bundle.putString("PaymentSettingId", creditCardObject.getPaymentSettingId());
        // This is the only int entry in the factory; every other value is put as a String.
        bundle.putInt("PaymentMethodServiceValue", paymentId);
        bundle.putString("ExtraData", creditCardObject.getExtraData());
        // Unlike accountId, these three values are put unconditionally, so a null public key or
        // card field is stored as a null entry under its key.
        bundle.putString("PublicKey", publicKey);


        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_CREDIT_CARD);
        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getCurrentTime() {
        Bundle bundle = new Bundle();
        // The request carries no parameters, but an empty Bundle is still passed rather than null.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_COMMON_GET_CURRENT_TIME);
        sendRequest(request, bundle, true);
        return request;
    }




    public AppRequest deletePaymentSetting(String accountId, String paymentId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId))
            bundle.putString("account_id", accountId);
        if(!TextUtils.isEmpty(paymentId))
            bundle.putString("payment_id", paymentId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_PAYMENT_SETTING);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest deleteLovedOne(String phoneNumber) {

        // Building the request before the bundle changes nothing, since sendRequest receives both
        // together.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_LOVED_ONE);

        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(phoneNumber))
            bundle.putString("key_phone_number", phoneNumber);

        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest deletePasscodeSetting(String accountId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId))
            bundle.putString("account_id", accountId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_PASSCODE_SETTING);

        sendRequest(request, bundle, true);

        return request;
    }


    public AppRequest getCommonDescription(String accountId, String key) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        if(!TextUtils.isEmpty(key)) {
            bundle.putString("keyword", key);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_DESCRIPTION);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getPostCardCategory() {
        Bundle bundle = new Bundle();

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_POST_CARD_CATEGORY);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getAccountInfoByPhone(String phone) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(phone)) {
            bundle.putString("phone", phone);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_INFO_BY_PHONE);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getPurchaseHistoryByOrder(String accountId, String orderId) {
        // A null or empty order id returns null and sends nothing. So the order-id check below
        // always passes once execution reaches it.
        if(TextUtils.isEmpty(orderId)) return null;
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        if(!TextUtils.isEmpty(orderId)) {
            bundle.putString("order-id", orderId);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PURCHASE_HISTORY_BY_ORDER);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getAvailablePayment(String accountId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_AVAILABLE_PAYMENT);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getStandardizedPhone(String recipient, String senderPhone) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(recipient)) {
            bundle.putString("phone", recipient);
        }

        if(!TextUtils.isEmpty(senderPhone)) {
            // The sender phone is sent under "acct-id", the same key other methods use for an
            // account id.
            bundle.putString("acct-id", senderPhone);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_STANDARDLIZE_PHONE);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getReferralActiveStatus(String accountId, String numberCountFriend, String avatarSize) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        if(!TextUtils.isEmpty(numberCountFriend)) {
            // numberCountFriend is sent under the key "status".
            bundle.putString("status", numberCountFriend);
        }

        if(!TextUtils.isEmpty(avatarSize)) {
            bundle.putString("avatar_thumbnail_size", avatarSize);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REFERRAL_ACTIVE_STATUS);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getStickerPackageDetail(String accountId, String packageId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        if(!TextUtils.isEmpty(packageId)) {
            // The key is "pakage-id" exactly as written; changing its spelling changes the
            // parameter sent.
            bundle.putString("pakage-id", packageId);
        }

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKER_PACKAGE_DETAIL);

        sendRequest(appRequest, bundle, true);

        return appRequest;
    }




    public AppRequest continueMakeOrder(String accountId, String orderNumber, String paymentId) {

        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }
        if(!TextUtils.isEmpty(orderNumber)) {
            bundle.putString("order-id", orderNumber);
        }

        if(!TextUtils.isEmpty(paymentId)) {
            // The paymentId argument is sent under "receipt".
            bundle.putString("receipt", paymentId);
        }

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_CONTINUE);
        sendRequest(appRequest, bundle, true);

        return appRequest;

    }

    public AppRequest removeBPhone(String accountId, String recipient, String skuCode) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_REMOVE_B_PHONE);

        Bundle bundle = new Bundle();
        // These three values are put without empty checks, so null arguments become null entries
        // rather than missing keys.
        bundle.putString("acct_id", accountId);
        bundle.putString("sku", skuCode);
        bundle.putString("dest_phone", recipient);

        sendRequest(request, bundle, true);

        return request;
    }

    public AppRequest getAccountRequest(String accountId) {
        // This builds no bundle of its own; it returns whatever createAvailableEgiftCountryRequest
        // builds for accountId with true.
        return createAvailableEgiftCountryRequest(accountId, true);
    }


    public AppRequest getWishlistList(String accountId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_WISHLIST
        );
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest getPremiumBalance(String accountId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_BALANCE
        );
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest trackSendCard(String phone, String postcardId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(phone)) {
            // The phone argument is sent under "acct-id", and postcardId below under
            // "delivery_method".
            bundle.putString("acct-id", phone);
        }
        if (!TextUtils.isEmpty(postcardId)) {
            bundle.putString("delivery_method", postcardId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_TRACK_SEND_CARD
        );
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest getPremiumCallPopularRates(String userId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("acct_id", userId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_CALL_POPULAR_RATES
        );
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest updateReferralCode(String accountId, String referralCode) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }
        if (!TextUtils.isEmpty(referralCode)) {
            bundle.putString("referral_code", referralCode);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_REFERRAL_CODE
        );
        sendRequest(request, bundle, true);

        return request;
    }


    public AppRequest updatePresenceStatus(String userName, String status) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userName)) {
            // userName is sent as "RCS_User_Id" and status under "disable"; either is dropped when
            // empty.
            bundle.putString("RCS_User_Id", userName);
        }
        if (!TextUtils.isEmpty(status)) {
            bundle.putString("disable", status);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_SETTING_PRESENCE_STATUS
        );
        sendRequest(request, bundle, true);

        return request;
    }


    public AppRequest getRecentSendingMethod(String accountId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }

        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECENT_SENDING_METHOD_MONEY_TRANSFER
        );

        sendRequest(request, bundle, true);

        return request;
    }


    public AppRequest getSettingBackgroundList(String category) {
        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_SETTING_BACKGROUND);
        Bundle bundle = new Bundle();
        // category is put even when null or empty, unlike the optional fields elsewhere.
        bundle.putString("category", category);
        sendRequest(appRequest, bundle, true);

        return appRequest;
    }


    public AppRequest getSystemConfigByKey(String key) {

        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(key))
            bundle.putString("key", key);

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_SYSTEM_CONFIG_BY_KEY);
        sendRequest(appRequest, bundle, true);

        return appRequest;
    }


    public AppRequest getWishlistAndContactById(String accountId, String wishlistId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        if (!TextUtils.isEmpty(wishlistId)) {
            bundle.putString("wishlist_id", wishlistId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_WISHLIST_AND_CONTACT_BY_WL_ID
        );
        sendRequest(request, bundle, true);
        return request;
    }



    public AppRequest getCommonPaymentTypeByCountry(String countryCodeA3) {

        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(countryCodeA3))
            bundle.putString("country-code", countryCodeA3);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_PAYMENT_TYPE_BY_COUNTRY);
        sendRequest(request, bundle, true);

        return request;
    }



    public AppRequest searchLocationJson(String keywords, String pageNumber, String pageSie) {

        Bundle bundle = new Bundle();

        // All three values are put unconditionally. pageNumber is sent under "country" and pageSie
        // under "key". The keys, not the parameter names, decide what the request carries.
        bundle.putString("query", keywords);
        bundle.putString("country", pageNumber);
        bundle.putString("key", pageSie);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_JSON_LOCATION_SEARCH);
        sendRequest(request, bundle, true);

        return request;
    }



    public AppRequest deleteWishlist(String accountId, String wishlistId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        if (!TextUtils.isEmpty(wishlistId)) {
            bundle.putString("wishlist_id", wishlistId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_WISHLIST
        );
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest getGiftList() {
        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OF_GIFT);
        // An empty Bundle is passed because this request takes no parameters.
        sendRequest(appRequest, new Bundle(), true);
        return appRequest;
    }


    public AppRequest getPremiumCallCountryRates(String countryCodeA3, String userId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(countryCodeA3)) {
            bundle.putString("country_code_a3", countryCodeA3);
        }
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("acct_id", userId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_CALL_COUNTRY_RATES
        );
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest getVotingEvent() {

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT);
        sendRequest(appRequest, new Bundle(), true);

        return appRequest;
    }

    public AppRequest getWishlistById(String accountId, String wishlistId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        if (!TextUtils.isEmpty(wishlistId)) {
            bundle.putString("wishlist_id", wishlistId);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_WISHLIST_BY_ID
        );
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest resendOtpCodeMoneyTransfer(String accountId, String email) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        if (!TextUtils.isEmpty(email)) {
            bundle.putString("email", email);
        }
        AppRequest request = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_RESEND_OTP_CODE_MONEY_TRANSFER
        );
        sendRequest(request, bundle, true);
        return request;
    }

}
