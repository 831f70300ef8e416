package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a Bundle of parameters, creates an AppRequest under CONTENT_UNLIMITED_PRODUCT
 * with its own request type code, hands both to sendRequest, and returns that same AppRequest
 * instance. Optional string parameters that are null or empty are left out of the Bundle rather
 * than sent as empty values.
 */
public class RequestFactory extends RequestDispatcher {

    public AppRequest requestRecentBeneficiaries(String acctId, String strCountryCode) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (!TextUtils.isEmpty(strCountryCode)) {
            bundle.putString("country_iso_code", strCountryCode);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_RECENT_BENEFICIARY_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest requestCreditFields(String isoCode) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(isoCode)) {
            bundle.putString("country_iso_code", isoCode);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_CREDIT_FIELD_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Unlike the other methods, this one can return null. If any required value is missing,
     * nothing is sent, so callers must check the result before using it.
     */
    public AppRequest updateEgiftOrder(String acctId, CardBeanObject cardBeanObject, String publicKey) {
        if (TextUtils.isEmpty(acctId) || cardBeanObject == null || TextUtils.isEmpty(cardBeanObject.getOrderId()) || TextUtils.isEmpty(cardBeanObject.getCardId()) || TextUtils.isEmpty(publicKey)) {
            return null;
        }
        final Bundle bundle = new Bundle();
        // The guard above has already rejected empty values, so all four keys are always present
        // when the request is sent.
        if (!TextUtils.isEmpty(acctId)) {
            // This request uses hyphenated keys (acct-id, order-id). Keep each request type's key
            // spelling as written, because the underscore and hyphen forms are not
            // interchangeable.
            bundle.putString("acct-id", acctId);
        }
        if (!TextUtils.isEmpty(cardBeanObject.getOrderId())) {
            bundle.putString("order-id", cardBeanObject.getOrderId());
        }
        if (!TextUtils.isEmpty(cardBeanObject.getCardId())) {
            bundle.putString("card-id", cardBeanObject.getCardId());
        }
        if (!TextUtils.isEmpty(publicKey)) {
            bundle.putString("public-key", publicKey);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_EGIFT_ORDER_INFO);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest requestPointEarnedHistory(String acctId, String month, String year, String page, String pageSize) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct-id", acctId);
        }
        // The type is fixed to EARNING, so this method only ever asks for earned points.
        bundle.putString("type", "EARNING");
        // These four values are always put, unlike acct-id. Because the arguments are Strings,
        // String.valueOf turns a null into the text "null" instead of omitting the key.
        bundle.putString("page", String.valueOf(page));
        bundle.putString("page-size", String.valueOf(pageSize));
        bundle.putString("month", String.valueOf(month));
        bundle.putString("year", String.valueOf(year));

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_POINT_EARNED_HISTORY_V1);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest requestAccountRestrictions(String acct_id) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            bundle.putString("acct_id", acct_id);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * The country code goes under country_code_a3 and the product under sku. Any empty argument is
     * omitted.
     */
    public AppRequest requestAccountInfoByPhone(String phone, String countryCode, String product) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(phone)) {
            bundle.putString("phone", phone);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            bundle.putString("country_code_a3", countryCode);
        }
        if (!TextUtils.isEmpty(product)) {
            bundle.putString("sku", product);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED);
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest requestAdditionalFields(String country_iso_code, String currency_iso_code, String reception_method_name) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(country_iso_code)) {
            bundle.putString("payer_specific_code", country_iso_code);
        }
        if (!TextUtils.isEmpty(currency_iso_code)) {
            bundle.putString("currency_iso_code", currency_iso_code);
        }
        if (!TextUtils.isEmpty(reception_method_name)) {
            bundle.putString("reception_method_name", reception_method_name);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ADDITIONAL_FIELD_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest checkWishlistExists(String requestId, String acctId) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(requestId)) {
            bundle.putString("acct_id", requestId);
        }
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("contact_acct_id", acctId);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_EXIST_WISHLIST);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * No parameters are needed here. An empty Bundle is still passed to sendRequest.
     */
    public AppRequest requestAllPostCards() {
        final Bundle bundle = new Bundle();
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ALL_POST_CARD);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest submitPurchaseReceipt(String acctId, String skuCode, String referenceNumber, String amount, String receiptId, String signature) {
        JSONObject object = new JSONObject();
        // The three keys are distinct, so accumulate stores a single value for each rather than
        // building an array. Empty arguments are left out of the JSON.
        try {
            if (!TextUtils.isEmpty(amount)) {
                object.accumulate("ReceiptId", amount);
            }
            if (!TextUtils.isEmpty(receiptId)) {
                object.accumulate("SignatureData", receiptId);
            }
            if (!TextUtils.isEmpty(signature)) {
                object.accumulate("PurchaseData", signature);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is passed as JSON text. If every input is empty it is "{}". The account, SKU
        // and reference number are forwarded as separate arguments.
        return buildMakeOrderInAppContinueRequest(acctId, skuCode, referenceNumber, object.toString(), true);
    }

    public AppRequest uploadCard(String acctId, EgiftRequest egiftRequest) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        // A null body is left out, and the request is still sent with only acct_id.
        if (egiftRequest != null) {
            bundle.putParcelable("body", egiftRequest);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UPLOAD_CARD);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest updateDeliveryDate(String acctId, EgiftRequest egiftRequest) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (egiftRequest != null) {
            bundle.putParcelable("body", egiftRequest);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_DELIVERY_DATE);
        sendRequest(request, bundle, true);
        return request;
    }


    /**
     * The beneficiary id goes under a single descriptive key rather than an id key. With an empty
     * id the Bundle is empty, but the request is still sent.
     */
    public AppRequest deactivateBeneficiary(String id) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("money_transfer_list_deactivate_beneficiary", id);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DEACTIVATE_BENEFICIARY_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest editOnlineBankAccount(String acctId, String line, String id) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (!TextUtils.isEmpty(line)) {
            bundle.putString("PublicToken", line);
        }
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("SendingMethodId", id);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Uses the hyphenated keys acct-id and product-code. Either one is omitted when empty, but the
     * request is still sent.
     */
    public AppRequest cancelAutoRecharge(String acctId, String productCode) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct-id", acctId);
        }
        if (!TextUtils.isEmpty(productCode)) {
            bundle.putString("product-code", productCode);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_CANCEL_AUTO_RECHARGE);
        sendRequest(request, bundle, true);
        return request;

    }

    /**
     * The day count is always sent, even when it is zero or negative. For example, 7 becomes "7".
     */
    public AppRequest requestBirthdayComing(String acctId, int active_day) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct-id", acctId);
        }
        bundle.putString("day", String.valueOf(active_day));

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_BIRTHDAY_COMING);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest editBeneficiary(MoneyTransferBeneficiarySummaryObject obj, String acctId) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        // The whole beneficiary object travels as a Parcelable under "body". When it is null, only
        // acct_id is sent.
        if (obj != null) {
            bundle.putParcelable("body", obj);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_BENEFICIARY_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * productType must not be null. Its type code is read without a check, so a null throws before
     * anything is sent.
     */
    public AppRequest requestPaymentHistoryByType(ProductType productType) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE);
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", productType.getTypeCode());
        sendRequest(request, bundle, true);
        return request;
    }


    /**
     * advertisingLocationType must not be null, for the same reason as above. Its type code is
     * sent under the key AdvertisingLocationType.
     */
    public AppRequest requestRaffleInfo(AdvertisingLocationType advertisingLocationType) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_INFO);
        Bundle bundle = new Bundle();
        bundle.putString("AdvertisingLocationType", advertisingLocationType.getTypeCode());
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * The parameters come from SaveData rather than from arguments. The account id is put without
     * an empty check, so this request always carries acct-id.
     */
    public AppRequest requestCheckTimeVote() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_CHECK_TIME_VOTE);
        Bundle bundle = new Bundle();
        bundle.putString("acct-id", SaveData.getInstance().getAccountId());
        // Height is passed before width. Keep this order if the call is changed.
        bundle.putString("ratio", Utils.getDisplayRatio(SaveData.getInstance().getDeviceHeight(), SaveData.getInstance().getDeviceWidth()));
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest deleteWishlistDetail(String acctId, String wishlistId, String beneficiaryId) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (!TextUtils.isEmpty(wishlistId)) {
            bundle.putString("wishlist_id", wishlistId);
        }
        if (!TextUtils.isEmpty(beneficiaryId)) {
            bundle.putString("detail_id", beneficiaryId);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_WISHLIST_DETAIL);
        sendRequest(request, bundle, true);
        return request;
    }


    public AppRequest editBalance(String accountId, EgiftRequest egiftRequest) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
        }
        if (egiftRequest != null) {
            bundle.putParcelable("body", egiftRequest);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_BALANCE);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * The sending-method object goes under add_sending_object, not "body", unlike the other
     * Parcelable requests in this class.
     */
    public AppRequest editCreditCardMoneyTransfer(String acctId, MoneyTransferUniTellerAddSendingMethodRequest addSendingmethodRequest) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (addSendingmethodRequest != null) {
            bundle.putParcelable("add_sending_object", addSendingmethodRequest);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_CREDIT_CARD_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest editSendingMethod(String acctId, String sending_method_name, String sending_method_id, String nick_name) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (!TextUtils.isEmpty(sending_method_name)) {
            bundle.putString("SendingMethodName", sending_method_name);
        }
        if (!TextUtils.isEmpty(sending_method_id)) {
            bundle.putString("SendingMethodId", sending_method_id);
        }
        if (!TextUtils.isEmpty(nick_name)) {
            bundle.putString("NickName", nick_name);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_SENDING_METHOD_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest requestBonusPromotion(String acctId, String currency, String amount, String fromRequest, String destPhone) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (!TextUtils.isEmpty(currency)) {
            bundle.putString("currency", currency);
        }
        if (!TextUtils.isEmpty(amount)) {
            bundle.putString("amount", amount);
        }
        if (!TextUtils.isEmpty(fromRequest)) {
            bundle.putString("from_request", fromRequest);
        }
        if (!TextUtils.isEmpty(destPhone)) {
            bundle.putString("dest_phone", destPhone);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_BONUS_PROMOTION_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest addReceiveInfo(MoneyTransferBeneficiarySummaryObject obj, String acctId) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (obj != null) {
            bundle.putParcelable("body", obj);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_ADD_RECEIVE_INFO_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * The zippieId argument is sent under rcs_user_id. The contact travels as a Parcelable and is
     * omitted when null.
     */
    public AppRequest requestDataFromChat(String zippieId, String productOutsideType, ContactObject obj) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(productOutsideType)) {
            bundle.putString("product_outside_type", productOutsideType);
        }
        if (!TextUtils.isEmpty(zippieId)) {
            bundle.putString("rcs_user_id", zippieId);
        }
        if (obj != null) {
            bundle.putParcelable("contact", obj);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }


    /**
     * acct_id is included only when accountId is non-empty. The request is created and sent with
     * the same type in both branches, so this method never returns null.
     */
    public AppRequest checkVpn(String accountId) {
        final Bundle bundle = new Bundle();
        AppRequest request;
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct_id", accountId);
            request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_VPN);
            sendRequest(request, bundle, true);
        }
        else {
            request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_VPN);
            sendRequest(request, bundle, true);
        }
        return request;
    }


}
