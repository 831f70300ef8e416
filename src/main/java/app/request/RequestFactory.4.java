package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import app.util.DateUtils;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.sdk.AppRequest;
import org.json.JSONObject;

/**
 * Each method builds one AppRequest with a fixed content type and request type, fills a Bundle,
 * passes both to the inherited sendRequest, and returns that same request object. In most methods,
 * optional string arguments that are null or empty are left out of the Bundle rather than sent as
 * empty values.
 */
public class RequestFactory extends RequestDispatcher {



    public AppRequest editLovedOne(String phoneNumber, String content) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_LOVED_ONE);
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(phoneNumber)) {
            data.putString("key_phone_number", phoneNumber);
        }
        if (!TextUtils.isEmpty(content)) {
            // "CONTENT" is also the key getCarrierByCountry uses for the country code; the value's
            // meaning depends on the request type.
            data.putString("CONTENT", content);
        }
        sendRequest(req, data, true);
        return req;
    }
    public AppRequest listAutoRecharge(String acctId) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            // This request uses the hyphenated "acct-id"; others use "acct_id", and
            // getTransactionReceipt uses "account_id". Key spelling is per request type and is not
            // interchangeable.
            data.putString("acct-id", acctId);
        }

        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_AUTO_RECHARGE);

        sendRequest(req, data, true);
        return req;
    }




    /**
     * The throws clause covers the JSONException that JSONObject.accumulate declares. Only
     * acct-id, event-id and round-id go into the Bundle as separate keys; the order fields travel
     * as one JSON string.
     */
    public AppRequest makeVotingOrder(String acct_id, String event_id, String round_id, String phone, String productCode) throws Exception {
        Bundle data = new Bundle();

        JSONObject body = new JSONObject();
        body.accumulate("ProductCode",productCode);
        body.accumulate("Phone", phone);
        // Cid is taken from DateUtils.generateCid() at call time, so each call builds its own
        // body.
        body.accumulate("Cid", DateUtils.generateCid());
        if (!TextUtils.isEmpty(acct_id)){
            data.putString("acct-id",acct_id);
        }
        if (!TextUtils.isEmpty(event_id)){
            data.putString("event-id",event_id);
        }
        if (!TextUtils.isEmpty(round_id)){
            data.putString("round-id",round_id);
        }

        // The body is stored as serialized text under "body", not as a nested Bundle.
        data.putString("body", body.toString());

        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_VOTING);

        sendRequest(req, data, true);

        return req;

    }


    public AppRequest getUnlimitedComboAccountInfo(String acctId, String sku) {

        Bundle data = new Bundle();

        // Both keys are optional; a null or empty acctId or sku is omitted.
        if (!TextUtils.isEmpty(acctId)) {
            data.putString("acct_id", acctId);
        }
        if (!TextUtils.isEmpty(sku)) {
            data.putString("sku", sku);
        }

        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_COMBO_GET_ACCOUNT_INFO);

        sendRequest(req, data, true);

        return req;
    }

    public AppRequest getLovedOne() {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_LOVED_ONE);
        // No parameters: an empty Bundle is sent, never null.
        Bundle data = new Bundle();

        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getCarrierByCountry(String countryCode) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_CARRIER_BY_COUNTRY);
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(countryCode)) {
            data.putString("CONTENT", countryCode);
        }
        sendRequest(req, data, true);
        return req;
    }

    public AppRequest makeOfferWall(String acct_id, String offer_id, final String cid) {
        // The offer-wall and voting requests use CONTENT_VOTING; every other request here uses
        // CONTENT_UNLIMITED_PRODUCT.
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING,
                AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_OFFER_WALL);

        Bundle data = new Bundle();
        // All three keys are set even when an argument is null or empty, unlike the
        // isEmpty-guarded requests; a null argument is stored as a null value under the key.
        data.putString("acct-id", acct_id);
        data.putString("offer-id", offer_id);
        data.putString("cid", cid);


        sendRequest(req, data, true);

        return req;

    }

    public AppRequest getPremiumCallAccount(String acct_id) {

        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_PREMIUM_CALL_ACCOUNT);

        sendRequest(req, data, true);
        return req;
    }


    public AppRequest getReceiveInfoByPhone(String phone){
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(phone)) {
            data.putString("phone", phone);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER);
        sendRequest(req, data, true);
        return req;

    }


    public AppRequest getReceiveInfoMoneyTransfer(String acct_id){
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECEIVE_INFO_MONEY_TRANSFER);
        sendRequest(req,data,true);
        return req;

    }


    public AppRequest getRafflePreviousResult(AdvertisingLocationType advertisingLocationType) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_PREVIOUS_RESULT);
        Bundle data = new Bundle();
        // advertisingLocationType must be non-null: getTypeCode() is called before anything is
        // sent, so null throws a NullPointerException and no request goes out.
        data.putString("AdvertisingLocationType", advertisingLocationType.getTypeCode());
        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getSendingMethodDetail(String acct_id, String sendingMethodName, String sendingMethodId) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        if (!TextUtils.isEmpty(sendingMethodName)) {
            // This request uses the capitalized keys "SendingMethodName" and "SendingMethodId";
            // the list and verify requests use the lower camel-case forms. Each request keeps its
            // own spelling.
            data.putString("SendingMethodName", sendingMethodName);
        }

        if (!TextUtils.isEmpty(sendingMethodId)) {
            data.putString("SendingMethodId", sendingMethodId);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }

    public AppRequest getAccountInfoByPhone(String phone, String country_code_a3, String sku) {
        Bundle data = new Bundle();
        // Any of phone, country_code_a3 or sku may be omitted if null or empty.
        if (!TextUtils.isEmpty(phone)) {
            data.putString("phone", phone);
        }

        if (!TextUtils.isEmpty(country_code_a3)) {
            data.putString("country_code_a3", country_code_a3);
        }
        if (!TextUtils.isEmpty(sku)) {
            data.putString("sku", sku);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE);
        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getCharity(String charityId, String charityName, String category) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_CHARITY);
        Bundle data = new Bundle();
        // Keys are set unconditionally, so a null or empty argument still produces the key with
        // that value.
        data.putString("charityId", charityId);
        data.putString("charity_name", charityName);
        data.putString("category", category);
        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getOwnStickersList(String acct_id, String type) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(type)) {
            data.putString("type", type);
        }
        // Set after the optional "type" key; it is a different key, so both can be present. The
        // own and normal sticker lists share REQ_GET_STICKERS_LIST, and this value is the only
        // thing that separates them.
        data.putString("sticker-type", "OWN");

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKERS_LIST);
        sendRequest(req, data, true);
        return req;
    }


    public AppRequest getStickerBeanUpdate(String acct_id, String pakage_id){
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)){
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(pakage_id)){
            // The key is sent exactly as spelled here, with a hyphen.
            data.putString("pakage-id",pakage_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_NEW_DATA_STICKER_BEAN_UPDATE);
        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getNormalStickersList(String acct_id, String type) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(type)) {
            data.putString("type", type);
        }
        // Same request type as getOwnStickersList; only this fixed value differs.
        data.putString("sticker-type", "NORMAL");

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKERS_LIST);
        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getCardsInAccount(String acct_id, String delivery_method, boolean is_archived) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(delivery_method)) {
            data.putString("delivery_method", delivery_method);
        }
        // Always sent, as a boolean rather than a string, so false is sent explicitly rather than
        // omitted.
        data.putBoolean("is_archived", is_archived);
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_CARD_IN_ACCOUNT);

        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getTransactionReceipt(String transaction_number, String account_id) {
        Bundle data = new Bundle();
        // Uses "account_id", not "acct_id"; both keys are optional.
        if (!TextUtils.isEmpty(transaction_number)) {
            data.putString("transaction_number", transaction_number);
        }
        if (!TextUtils.isEmpty(account_id)) {
            data.putString("account_id", account_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_RECEIPT_MONEY_TRANSFER);

        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getVotingContestantDetail(String acct_id, String event_id, String round_id, String contestant_id) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT_CONTESTANT_DETAIL);

        Bundle data = new Bundle();
        // All four ids are put without an emptiness check; a null argument is stored as a null
        // value under the key.
        data.putString("acct_id", acct_id);
        data.putString("event_id", event_id);
        data.putString("round_id", round_id);
        data.putString("contestant_id", contestant_id);

        sendRequest(req, data, true);
        return req;
    }

    public AppRequest getDestCountryMoneyTransfer() {
        // An empty Bundle is sent, never null.
        Bundle data = new Bundle();
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_DEST_COUNTRY_MONEY_TRANSFER);
        sendRequest(req, data, true);
        return req;
    }


    public AppRequest getRaffleListMonth() {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_LIST_MONTH);
        // An empty Bundle is sent, never null.
        Bundle data = new Bundle();

        sendRequest(req, data, true);

        return req;
    }


    public AppRequest getVotingEventDetail(String acct_id, String id, String code) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT_DETAIL);

        Bundle data = new Bundle();
        // acct_id and id are always present; only code is left out when null or empty.
        data.putString("acct_id", acct_id);
        data.putString("id", id);
        if (!TextUtils.isEmpty(code)){
            data.putString("code",code);
        }

        sendRequest(req, data, true);
        return req;

    }

    public AppRequest getCountryStates(String country_iso_code) {
        Bundle data = new Bundle();
        // The key is omitted when the code is null or empty.
        if (!TextUtils.isEmpty(country_iso_code)) {
            data.putString("country_iso_code", country_iso_code);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_COUNTRY_STATES_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }

    public AppRequest getBanksByCountryAndCurrency(String acct_id, String country_iso_code, String currency_iso_code) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        // Each of the three keys is added only when its argument is non-empty.
        if (!TextUtils.isEmpty(country_iso_code)) {
            data.putString("country_iso_code", country_iso_code);
        }

        if (!TextUtils.isEmpty(currency_iso_code)) {
            data.putString("currency_iso_code", currency_iso_code);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }


    public AppRequest verifySendingMethod(String acct_id, String sendingMethodName, String firstAmount, String secondsAmount, String sendingMethodId) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        if (!TextUtils.isEmpty(sendingMethodName)) {
            data.putString("sendingMethodName", sendingMethodName);
        }

        // Amounts are passed through as strings without parsing, so their format is whatever the
        // caller supplies.
        if (!TextUtils.isEmpty(firstAmount)) {
            data.putString("firstAmount", firstAmount);
        }

        if (!TextUtils.isEmpty(secondsAmount)) {
            data.putString("secondsAmount", secondsAmount);
        }

        if (!TextUtils.isEmpty(sendingMethodId)) {
            data.putString("sendingMethodId", sendingMethodId);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_SENDING_MENTHOD_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }

    public AppRequest getAccountClaimBounty(String acct_id) {
        Bundle data = new Bundle();

        // Omitted when null or empty, so the request can go out with an empty Bundle.
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_CLAIM_BOUNTY_VDX);
        sendRequest(req, data, true);

        return req;
    }

    public AppRequest getSendingMethodList(String acct_id, String sendingMethodName, String sendingMethodStatus) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        if (!TextUtils.isEmpty(sendingMethodName)) {
            data.putString("sendingMethodName", sendingMethodName);
        }

        // The status filter is optional and is left out when empty.
        if (!TextUtils.isEmpty(sendingMethodStatus)) {
            data.putString("sendingMethodStatus", sendingMethodStatus);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_SENDING_METHOD_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }

    public AppRequest getCountryCurrencies(String country_iso_code) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(country_iso_code)) {
            data.putString("country_iso_code", country_iso_code);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_COUNTRY_CURRENCIES_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }
    //config bounty
    public AppRequest getAccountClaimBountyConfig(String acct_id) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX);
        sendRequest(req, data, true);

        return req;
    }

    public AppRequest listAddPaymentMethod() {
        // An empty Bundle is sent, never null.
        Bundle data = new Bundle();

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_ADD_PAYMENT_METHOD_TRANSFER);
        sendRequest(req, data, true);
        return req;
    }

}
