/*
 * Builds the app's requests and routes both their start and their results. Each public builder
 * packs its arguments into an Android Bundle under fixed keys, wraps a REQUEST_TYPE_CODE in a new
 * AppRequest, passes both to the inherited sendRequest and returns that AppRequest to the caller.
 * handleRequest maps a request type to one method of the ApiRequestHandler singleton and passes
 * the Bundle on unchanged, so the key names written here are what that handler method receives.
 * handleResult takes a request code and a result Bundle, removes the matching pending request from
 * SdkRegistry and publishes the result on the EventBus under the event id chosen for its type,
 * tagged with the request's id.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import com.valretia.zippie.sdk.AppRequest;
import app.request.handler.ApiRequestHandler;
import com.valretia.zippie.ZippieApplication;
import app.api.SdkRegistry;
import app.notify.EventBus;
import com.valretia.zippie.entities.CreditCardObject;
import app.util.DateUtils;
import com.valretia.zippie.enums.AdvertisingLocationType;
import org.json.JSONObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import org.json.JSONException;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.sdk.AppRequest.CONTENT_TYPE_CODE;
import com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE;
import java.math.BigDecimal;
import app.util.PhoneNumberFormatter;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.iovation.mobile.android.FraudForceManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import android.support.annotation.Nullable;
import com.valretia.zippie.entities.MoneyTransferUniTellerSignupRequest;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.enums.GetLocationAPIType;
import com.valretia.zippie.entities.ClaimBountyVerifyRequest;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateRequest;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRequestObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferUpdateUserProfileRequest;
import com.valretia.zippie.entities.MoneyTransferUploadDocumentRequest;

/**
 * Declares no fields: each builder keeps its data only in a local Bundle handed to sendRequest,
 * and handleResult locks on the instance itself, so two factories would not block each other's
 * results. A new request type needs a builder here, a case in handleRequest and a case in
 * handleResult, or part of the round trip is silently skipped.
 */
public class RequestFactory extends RequestDispatcher {

    /**
     * Get Transaction List for Money Transfer
     */
    public AppRequest getTransactionListMoneyTransfer(String acctId)
    {
        // Built as REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER; handleRequest routes it to
        // ApiRequestHandler.getTransactionList and handleResult reports it as
        // GET_TRANSACTION_LIST_MONEY_TRANSFER. The Bundle starts empty, so a missing account id
        // just means no acct_id key.
        Bundle bundle = new Bundle();

        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out instead
        // of storing a null or blank value.
        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct_id", acctId);

        // The request is created only after the Bundle is filled, but the order has no effect
        // because nothing leaves this method before sendRequest.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER);
        // sendRequest is inherited from RequestDispatcher. Nearly every builder passes true here;
        // createAvailableEgiftCountryRequest and buildMakeOrderInAppContinueRequest instead
        // forward a value from their own caller.
        sendRequest(request, bundle, true);

        // The caller keeps this object. handleResult later dispatches the reply with the id of the
        // pending request it removes from SdkRegistry, so comparing ids lets a listener tell
        // replies of one type apart.
        return request;
    }

    /**
     * Get Account Info
     */
    public  AppRequest getAccountInfo(String sku)
    {
        // Unlike most builders here, sku is stored without an emptiness check, so a null sku goes
        // into the Bundle as a null entry. The reply is published as UNLIMITED_GET_ACCOUNT_INFO.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_ACCOUNT_INFO);

        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Get User Profile for Money Transfer
     */
    public AppRequest getUserProfileMoneyTransfer(String acctId) {
        // Same shape as getTransactionListMoneyTransfer, with the same underscored acct_id key;
        // routed to getUserProfileMoneyTransfer and reported as GET_USER_PROFILE_MONEY_TRANSFER.
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct_id", acctId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_USER_PROFILE_MONEY_TRANSFER);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Get Zpoints Earned History
     */
    public AppRequest getZpointEarnedHistory(String acctId)
    {
        // This builder uses the hyphenated key acct-id rather than acct_id. The Bundle reaches
        // loadZPointHistory untouched, so each key must keep the spelling that handler reads.
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct-id", acctId);

        // The type is always the literal EARNING, whatever the caller passes;
        // requestPointEarnedHistory sends the same literal under a separate request type together
        // with paging fields.
        bundle.putString("type", "EARNING");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_ZPOINT_EARNED_HISTORY);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Make Redeem
     */
    public AppRequest makeRedeem(String code)
    {
        // The code is stored even when null or empty; handleRequest sends it to redeemGiftCode and
        // the reply is published as MAKE_REDEEM.
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_REDEEM);

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Search Engine
     */
    public AppRequest searchEngine(String searchText)
    {
        // search_text is stored unchecked, so an empty search still produces a request; it is
        // served by searchText and reported as SEARCH_ENGINE.
        Bundle bundle = new Bundle();
        bundle.putString("search_text", searchText);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_SEARCH_ENGINE);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Sync Wishlist
     */
    public AppRequest syncWishlist(String acctId)
    {
        // Routed to syncWishList and reported as SYNC_WISHLIST; the account key uses the
        // underscored form shared by the other wishlist builders.
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct_id", acctId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_WISHLIST);
        sendRequest(request, bundle, true);

        return request;
    }

    /*
     * Dispatcher built on RequestDispatcher. Its only added behaviour is the mapping from request type to
     * ApiRequestHandler method in handleRequest. A request type is served only if it has a case there.
     */

    @Override
    public void handleRequest(final AppRequest appRequest, final Bundle data) {
        // A null request is dropped here: no handler runs, and nothing is sent on to the EventBus
        // from this path.
        if (appRequest == null) {
            return;
        }

        // Each case looks up the ApiRequestHandler singleton with ZippieApplication.instance and
        // hands it the very request and Bundle the builder produced. A type with no case falls to
        // default and is ignored.
        switch (appRequest.requestType) {

            case REQ_GET_LIST_COUNTRY:
                // Built by buildCountryListRequest, which only sends when a product type was
                // given, so product-type is always present in data.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCountries(appRequest, data);
                break;
            case REQ_GET_LIST_PRODUCT_GROUP:
                // Reached by the plain product-group type from
                // buildProductGroupRequestWithProfile. The unlimited variants from
                // buildSortedProductGroupListRequest go to getProductGroupSearchList further down.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductGroups(appRequest, data);

                break;
            case REQ_SEARCH_PRODUCT_GROUP:
                // Fed by buildProductSearchRequest, whose tags, name and phone keys are always
                // present, even when null.
                ApiRequestHandler.getInstance(ZippieApplication.instance).searchProductGroup(appRequest, data);
                break;
            case REQ_GET_LIST_CATEGORY:
                // Fed by buildCategoryListRequest, which sends a fixed key of prodgrcat plus a
                // countrycode tag.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadProductCategories(appRequest, data);
                break;
            case REQ_GET_LIST_PRODUCT:
                // Fed by buildProductListRequestWithOs; the unlimited product list from
                // buildProductListByCodeRequest is served by getProductList instead.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProducts(appRequest, data);
                break;
            case REQ_GET_PRODUCT_DETAIL:
                // Fed by buildProductDetailRequestWithPaymentType, which never sends without both
                // an account id and a product code.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadProductDetail(appRequest, data);
                break;

            // The unlimited account-info type goes to getOwnUnlimitedAccountInfo (the account's plan of a
            // sku, as its screens read it), whereas the combo
            // variant below goes to loadUnlimitedAccountInfo. These are two distinct methods.
            case REQ_UNLIMITED_GET_ACCOUNT_INFO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getOwnUnlimitedAccountInfo(appRequest, data);
                break;

            case REQ_UNLIMITED_ADD_B_PHONE:
                // Fed by buildAddBPhoneRequest, whose four keys are stored without null checks.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addUnlimitedPhone(appRequest, data);
                break;

            case REQ_UNLIMITED_REMOVE_B_PHONE:
                // Fed by removeBPhone; the reply is published as UNLIMITED_REMOVE_B_PHONE.
                ApiRequestHandler.getInstance(ZippieApplication.instance).removeUnlimitedBPhone(appRequest, data);
                break;

            // The credit and non-credit group lists fall through to one handler; only handleResult
            // tells them apart, as UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP and
            // UNLIMITED_GET_LIST_PRODUCT_GROUP. buildSortedProductGroupListRequest picks the type
            // from its isCredit flag.
            case REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP:
            case REQ_UNLIMITED_GET_LIST_PRODUCT_GROUP:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductGroupSearchList(appRequest, data);
                break;
            case REQ_UNLIMITED_GET_LIST_PRODUCT:
                // Fed by buildProductListByCodeRequest and, through it, buildProductListRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductList(appRequest, data);
                break;
            case REQ_UNLIMITED_GET_PRODUCT_DETAIL:

                // Fed by buildProductDetailRequest, which always sets limit_recent_payment.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductDetail(appRequest, data);

                break;
            // There are three phone-based account lookups. This one goes to getAccountInfoByPhone;
            // the unlimited one and the for-unlimited one both go to getUnlimitedAccountByPhone,
            // and only their result events differ.
            case REQ_GET_ACCOUNT_INFO_BY_PHONE:
                // Only the one-argument getAccountInfoByPhone builder produces this type; its
                // three-argument overload of the same name produces
                // REQ_UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE instead.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAccountInfoByPhone(appRequest, data);
                break;
            case REQ_UNLIMITED_COMBO_GET_ACCOUNT_INFO:
                // Fed by getUnlimitedComboAccountInfo.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadUnlimitedAccountInfo(appRequest, data);

                break;

            case REQ_UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE:
                // Fed by the three-argument getAccountInfoByPhone and published as
                // UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getUnlimitedAccountByPhone(appRequest, data);
                break;
            case REQ_GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED:
                // requestAccountInfoByPhone builds this type with the same phone, country_code_a3
                // and sku keys, so the two requests differ only in the event handleResult raises.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getUnlimitedAccountByPhone(appRequest, data);
                break;
            // buildPaymentSettingListRequest chooses between these two types through its varargs.
            // Both run the same handler, but listeners get either
            // GET_LIST_PAYMENT_SETTING_BY_GROUP or its BY_RECHARGE event.
            case REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP:
            case REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentSettingsByGroup(appRequest, data);
                break;
            case REQ_ADD_CREDIT_CARD:
                // buildAddCreditCardRequest, updateCreditCard, buildAddBankAccountRequest and
                // buildAddPaypalAccountRequest all send is_default as text and
                // PaymentMethodServiceValue as an int, and these four handlers get those entries
                // unchanged.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addCreditCard(appRequest, data);
                break;
            case REQ_UPDATE_CREDIT_CARD:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateCreditCard(appRequest, data);
                break;
            case REQ_ADD_BANK_ACCOUNT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addBankAccount(appRequest, data);
                break;
            case REQ_ADD_PAYPAL_ACCOUNT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addPayPalAccount(appRequest, data);
                break;
            case REQ_DELETE_PAYMENT_SETTING:
                // Fed by deletePaymentSetting with the underscored keys account_id and payment_id.
                ApiRequestHandler.getInstance(ZippieApplication.instance).deletePaymentSetting(appRequest, data);
                break;
            case REQ_DELETE_PASSCODE_SETTING:
                // Fed by deletePasscodeSetting.
                ApiRequestHandler.getInstance(ZippieApplication.instance).deletePassCodeSetting(appRequest, data);
                break;
            case REQ_GET_PURCHASE_HISTORY:
                // Fed by buildPurchaseHistoryRequest, which leaves out prod-type for
                // ProductType.ALL.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPurchasedHistory(appRequest, data);
                break;
            case REQ_GET_PURCHASE_HISTORY_BY_ORDER:
                // Fed by getPurchaseHistoryByOrder, which only sends when an order id is given.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPurchasedHistoryByOrder(appRequest, data);
                break;
            case REQ_GET_CARD_IN_ACCOUNT:
                // Fed by getCardsInAccount; is_archived is a boolean entry, not text.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCardinAccount(appRequest, data);
                break;
            case REQ_TRACK_SEND_CARD:
                // Fed by trackSendCard.
                ApiRequestHandler.getInstance(ZippieApplication.instance).trackSendCard(appRequest, data);
                break;
            case REQ_GET_EGIFT_ORDER_INFO:
                // Fed by buildEgiftOrderInfoRequest, which needs an account id, an order id and a
                // public key before it sends.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getEGiftOrderInfo(appRequest, data);
                break;
            case REQ_UPDATE_EGIFT_ORDER_INFO:
                // Fed by updateEgiftOrder, which also needs a card id on top of what the
                // order-info request needs.
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateEgiftOrder(appRequest, data);
                break;
            case REQ_GET_ZPOINT_EARNED_HISTORY:
                // getZpointEarnedHistory lands here, while requestPointEarnedHistory uses the
                // separate V1 type and getPointEarnedHistory below.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadZPointHistory(appRequest, data);
                break;
            case REQ_GET_POINT_EARNED_HISTORY_V1:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPointEarnedHistory(appRequest, data);
                break;

            case REQ_GET_LIST_PAYMENT_TYPE:
                // Fed by buildPaymentTypeListRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentTypes(appRequest, data);
                break;
            case REQ_GET_SYSTEM_CONFIG_BY_KEY:
                // Fed by getSystemConfigByKey.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getSystemConfig(appRequest, data);
                break;
            case REQ_COMMON_GET_CURRENT_TIME:
                // Fed by getCurrentTime, which sends an empty Bundle.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getServerTime(appRequest, data);
                break;
            case REQ_MAKE_ORDER:
                // Fed by buildMakeOrderRequest, whose whole order is one JSON string under the
                // body key next to an optional acct-id.
                ApiRequestHandler.getInstance(ZippieApplication.instance).createOrder(appRequest, data);
                break;
            case REQ_MAKE_ORDER_VOTING:
                // Fed by makeVotingOrder, which also sends its order as a JSON body string.
                ApiRequestHandler.getInstance(ZippieApplication.instance).submitVoting(appRequest, data);
                break;
            case REQ_MAKE_ORDER_CONTINUE:
                // Fed by continueMakeOrder.
                ApiRequestHandler.getInstance(ZippieApplication.instance).continueOrder(appRequest, data);
                break;
            case REQ_MAKE_ORDER_IN_APP_CONTINUE:
                // Both buildVotingRequest and submitPurchaseReceipt end here through
                // buildMakeOrderInAppContinueRequest; their bodies differ, but they share this
                // handler and the MAKE_ORDER_IN_APP_CONTINUE event.
                ApiRequestHandler.getInstance(ZippieApplication.instance).continueInAppPurchaseOrder(appRequest, data);
                break;
            case REQ_SETUP_AUTO_RECHARGE:
                // buildAutoRechargeRequest and createSetupAutoRechargeRequest both produce this
                // type; they differ only in where PaymentSettingId comes from.
                ApiRequestHandler.getInstance(ZippieApplication.instance).setupAutoRecharge(appRequest, data);
                break;
            case REQ_GET_PRODUCT_DETAIL_AUTO_RECHARGE:
                // Fed by both createProductDetailAutoRechargeRequest overloads.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadAutoRechargeDetail(appRequest, data);
                break;
            case REQ_GET_LIST_AUTO_RECHARGE:
                // Fed by listAutoRecharge.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAutoRechargeList(appRequest, data);
                break;
            case REQ_CANCEL_AUTO_RECHARGE:
                // Fed by cancelAutoRecharge.
                ApiRequestHandler.getInstance(ZippieApplication.instance).cancelAutoRecharge(appRequest, data);
                break;
            case REQ_GET_POST_CARD_CATEGORY:
                // Fed by getPostCardCategory with an empty Bundle.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPostCardCategories(appRequest, data);
                break;
            case REQ_GET_POST_CARD:
                // Fed by createPostCardRequest, whose only key is a single key:value tag.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPostCards(appRequest, data);
                break;
            case REQ_GET_PREMIUM_CALL_ACCOUNT:
                // Fed by getPremiumCallAccount.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPremiumCallAccount(appRequest, data);
                break;

            case REQ_GET_JSON_LOCATION_NEAR_BY:
                // Fed by createNearbyLocationRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getNearbyLocations(appRequest, data);
                break;
            case REQ_GET_JSON_LOCATION_SEARCH:
                // Fed by searchLocationJson.
                ApiRequestHandler.getInstance(ZippieApplication.instance).searchLocations(appRequest, data);
                break;
            case REQ_GET_PREMIUM_CALL_COUNTRY_RATES:
                // Fed by getPremiumCallCountryRates.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPremiumCallCountryRates(appRequest, data);

                break;
            case REQ_GET_PREMIUM_CALL_POPULAR_RATES:
                // Fed by getPremiumCallPopularRates; the handler name differs from the builder's.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadPremiumCallRates(appRequest, data);
                break;

            case REQ_GET_COMMON_LIST_MERCHANT_STORES:
                // Fed by createMerchantStoresRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadMerchantStores(appRequest, data);
                break;
            case REQ_GET_STANDARDLIZE_PHONE:
                // Fed by getStandardizedPhone; handleResult maps the STANDARDLIZE type to the
                // event spelled GET_STANDARDIZE_PHONE.
                ApiRequestHandler.getInstance(ZippieApplication.instance).standardizePhone(appRequest, data);
                break;
            case REQ_ADD_CONTACT_MANUAL:
                // Fed by createAddContactManualRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addManualContact(appRequest, data);
                break;
            case REQ_UPDATE_REFERRAL_CODE:
                // Fed by updateReferralCode.
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateReferralCode(appRequest, data);
                break;
            case REQ_GET_REFERRAL_ACTIVE_STATUS:
                // Fed by getReferralActiveStatus.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadZippieFriendStatus(appRequest, data);

                break;
            case REQ_GET_COMMON_DESCRIPTION:
                // Fed by getCommonDescription.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCommonDescription(appRequest, data);
                break;

            case REQ_GET_STICKERS_LIST:
                // getOwnStickersList and getNormalStickersList both reach this handler and differ
                // only in the sticker-type value, OWN or NORMAL.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getStickers(appRequest, data);
                break;
            case REQ_GET_AVAILABLE_PAYMENT:
                // Fed by getAvailablePayment.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAvailablePayments(appRequest, data);
                break;
            case REQ_GET_COMMON_PAYMENT_TYPE_BY_COUNTRY:
                // Fed by getCommonPaymentTypeByCountry.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentTypesByCountry(appRequest, data);
                break;
            case REQ_GET_STICKER_PACKAGE_DETAIL:
                // Fed by getStickerPackageDetail.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getStickerPackage(appRequest, data);
                break;


            case REQ_GET_PREMIUM_BALANCE:
                // Fed by getPremiumBalance.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPremiumBalance(appRequest, data);
                break;
            case REQ_UPDATE_SETTING_PRESENCE_STATUS:
                // Fed by updatePresenceStatus.
                ApiRequestHandler.getInstance(ZippieApplication.instance).updatePresenceStatus(appRequest, data);
                break;
            case REQ_GET_CURRENT_LOCATION:
                // Fed by createCurrentLocationRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCurrentLocation(appRequest, data);
                break;
            case REQ_GET_BIRTHDAY_COMING:
                // Fed by requestBirthdayComing, which always sends a day value.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadUpcomingBirthdays(appRequest, data);
                break;
            case REQ_ADD_LOVED_ONE:
                // The four loved-one operations come from createAddLovedOneRequest, editLovedOne,
                // deleteLovedOne and getLovedOne, and share the key_phone_number and CONTENT keys
                // where they send data.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addLovedOne(appRequest, data);
                break;
            case REQ_EDIT_LOVED_ONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateLovedOne(appRequest, data);
                break;
            case REQ_DELETE_LOVED_ONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).deleteLovedOne(appRequest, data);
                break;
            case REQ_GET_LOVED_ONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getLovedOnesList(appRequest, data);
                break;
            case REQ_GET_CARRIER_BY_COUNTRY:
                // Fed by getCarrierByCountry, which stores the country code under the generic
                // CONTENT key.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCarriersByCountry(appRequest, data);
                break;
            case REQ_GET_PRODUCT_ADVERTISING:
                // Fed by createProductAdvertisingRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAdvertising(appRequest, data);
                break;
            case REQ_GET_LIST_OF_GIFT:
                // Fed by getGiftList with an empty Bundle.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getGifts(appRequest, data);
                break;
            case REQ_GET_LIST_OF_STORE:
                // Fed by createListOfStoreRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getStoreList(appRequest, data);
                break;
            case REQ_GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE:
                // Fed by requestPaymentHistoryByType, which stores the type code under CONTENT.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentHistoryByProductType(appRequest, data);
                break;
            case REQ_GET_LIST_SETTING_BACKGROUND:
                // Fed by getSettingBackgroundList.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getSettingBackgroundImages(appRequest, data);
                break;
            case REQ_GET_LIST_AVAILABLE_EGIFT_COUNTRY:
                // Fed by createAvailableEgiftCountryRequest, directly or through
                // getAccountRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadEgiftCountries(appRequest, data);
                break;
            case REQ_GET_RAFFLE_INFO:
                // Fed by requestRaffleInfo.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRaffleInfo(appRequest, data);
                break;
            case REQ_GET_RAFFLE_LIST_MONTH:
                // Fed by getRaffleListMonth with an empty Bundle.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRaffleListMonth(appRequest, data);
                break;
            case REQ_GET_RAFFLE_INFO_DETAIL_BY_MONTH:
                // Fed by createRaffleInfoDetailRequest; the handler name differs from the type
                // name.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRaffleHistory(appRequest, data);
                break;
            case REQ_GET_RAFFLE_PREVIOUS_RESULT:
                // Fed by getRafflePreviousResult.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRafflePreviousResult(appRequest, data);
                break;
            case REQ_GET_CHECK_TIME_VOTE:
                // Fed by requestCheckTimeVote, which reads its values from SaveData rather than
                // from parameters.
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkTimeVote(appRequest, data);
                break;
            case REQ_GET_CONTESTANT:
                // Fed by createContestantRequest, whose charityId is an int entry.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getContestants(appRequest, data);
                break;
            case REQ_GET_CHARITY:
                // Fed by getCharity, whose charityId is a String entry.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCharity(appRequest, data);
                break;
            case REQ_MAKE_REDEEM:
                // Fed by makeRedeem.
                ApiRequestHandler.getInstance(ZippieApplication.instance).redeemGiftCode(appRequest, data);
                break;
            case REQ_GET_VOTING_EVENT:
                // Fed by getVotingEvent.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductVotingEvents(appRequest, data);
                break;
            case REQ_ACTION_VOTING_EVENT:
                // Fed by createVotingEventRequest, which sends Parcelables rather than strings.
                ApiRequestHandler.getInstance(ZippieApplication.instance).submitVotingEvents(appRequest, data);
                break;
            case REQ_GET_VOTING_EVENT_DETAIL:
                // Fed by getVotingEventDetail.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getVoteEventDetail(appRequest, data);
                break;
            case REQ_GET_VOTING_EVENT_CONTESTANT_DETAIL:
                // Fed by getVotingContestantDetail.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getContestantById(appRequest, data);
                break;
            case REQ_GET_LIST_OFFER_WALL:
                // Fed by createOfferWallListRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadOfferWall(appRequest, data);
                break;
            case REQ_MAKE_OFFER_WALL:
                // Fed by makeOfferWall.
                ApiRequestHandler.getInstance(ZippieApplication.instance).makeOfferWall(appRequest, data);
                break;
            case REQ_CALLBACK_REWARD_VIDEO:
                // Fed by createCallbackRewardVideoRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).callbackRewardVideo(appRequest, data);
                break;
            case REQ_GET_REWARD_POINT_VIDEO:
                // Fed by createRewardPointVideoRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadRewardPointVideo(appRequest, data);
                break;
            case REQ_GET_NEW_DATA_STICKER_BEAN_UPDATE:
                // Fed by getStickerBeanUpdate; handleResult publishes this type as STICKER_DATA
                // instead of an event named after the type.
                ApiRequestHandler.getInstance(ZippieApplication.instance).downloadStickerPackage(appRequest, data);
                break;
            case REQ_CHECK_EXIST_AUTO_RECHARGE:
                // Fed by createCheckExistAutoRechargeRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkAutoRecharge(appRequest, data);
                break;

            /**
             * Wishlist
             */
            case REQ_GET_LIST_WISHLIST:
                // Fed by getWishlistList.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getWishList(appRequest, data);
                break;
            case REQ_GET_WISHLIST_BY_ID:
                // Fed by getWishlistById.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadWishList(appRequest, data);
                break;
            case REQ_DELETE_WISHLIST:
                // Fed by deleteWishlist.
                ApiRequestHandler.getInstance(ZippieApplication.instance).deleteWishList(appRequest, data);
                break;
            case REQ_DELETE_WISHLIST_DETAIL:
                // Fed by deleteWishlistDetail.
                ApiRequestHandler.getInstance(ZippieApplication.instance).deleteWishListDetail(appRequest, data);
                break;
            case REQ_CHECK_EXIST_WISHLIST:
                // Fed by checkWishlistExists.
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkWishList(appRequest, data);
                break;
            case REQ_GET_PROMOTION_VIEW:
                // Fed by createPromotionViewRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPromotionView(appRequest, data);
                break;
            case REQ_CREATE_WISHLIST:
                // Fed by createWishlistRequest, which carries a WishListBean Parcelable under
                // body.
                ApiRequestHandler.getInstance(ZippieApplication.instance).saveWishList(appRequest, data);
                break;
            case REQ_SYNC_WISHLIST:
                // Fed by syncWishlist.
                ApiRequestHandler.getInstance(ZippieApplication.instance).syncWishList(appRequest, data);
                break;
            case REQ_FOLLOW_WISHLIST:
                // Fed by createFollowWishlistRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).followWishList(appRequest, data);
                break;
            case REQ_SEARCH_ENGINE:
                // Fed by searchEngine.
                ApiRequestHandler.getInstance(ZippieApplication.instance).searchText(appRequest, data);
                break;
            case REQ_GET_ALL_POST_CARD:
                // Fed by requestAllPostCards.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAllPostCards(appRequest, data);
                break;
            case REQ_GET_DATA_PURCHASE_WISHLIST:
                // Fed by createPurchaseWishlistDataRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadProducts(appRequest, data);
                break;
            case REQ_GET_WISHLIST_AND_CONTACT_BY_WL_ID:
                // Fed by getWishlistAndContactById.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadWishListWithContacts(appRequest, data);
                break;
            case REQ_EDIT_BALANCE:
                // Fed by editBalance.
                ApiRequestHandler.getInstance(ZippieApplication.instance).editBalance(appRequest, data);
                break;
            case REQ_ARCHIVED_UNARCHIVED_CARD:
                // Fed by createArchiveUnarchiveCardRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).archiveEgift(appRequest, data);
                break;
            case REQ_UPLOAD_CARD:
                // Fed by uploadCard.
                ApiRequestHandler.getInstance(ZippieApplication.instance).uploadEgiftCard(appRequest, data);
                break;
            case REQ_UPDATE_DELIVERY_DATE:
                // Fed by updateDeliveryDate; it sends the same acct_id and body keys as uploadCard
                // and editBalance.
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateDeliveryDate(appRequest, data);
                break;
            case REQ_GET_DEST_COUNTRY_MONEY_TRANSFER:
                // From here on the money-transfer builders are served. This one is fed by
                // getDestCountryMoneyTransfer with an empty Bundle.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadDestinationCountries(appRequest, data);
                break;
            case REQ_GET_USER_PROFILE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getUserProfileMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER:
                // Fed by getTransactionListMoneyTransfer.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getTransactionList(appRequest, data);
                break;
            case REQ_VERIFY_SENDING_MENTHOD_MONEY_TRANSFER:
                // Fed by verifySendingMethod; the type keeps its MENTHOD spelling, but
                // handleResult raises VERIFY_SENDING_METHOD_MONEY_TRANSFER.
                ApiRequestHandler.getInstance(ZippieApplication.instance).verifySendingMethod(appRequest, data);
                break;
            case REQ_ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER:
                // Fed by addPlaidBankAccount.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addBankAccountPlaid(appRequest, data);
                break;
            case REQ_EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER:
                // Fed by editOnlineBankAccount.
                ApiRequestHandler.getInstance(ZippieApplication.instance).editOnlineBankAccountMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER:
                // Fed by getBanksByCountryAndCurrency.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getBankListByCountry(appRequest, data);
                break;
            case REQ_SIGNUP_MONEY_TRANSFER:
                // The signup type is served by the handler method named userLogin, and its reply
                // is published as SIGNUP_MONEY_TRANSFER.
                ApiRequestHandler.getInstance(ZippieApplication.instance).userLogin(appRequest, data);
                break;
            case REQ_VERIFY_OTP_CODE_MONEY_TRANSFER:
                // Fed by createVerifyOtpCodeMoneyTransferRequest.
                ApiRequestHandler.getInstance(ZippieApplication.instance).verifyOtpMoneyTransfer(appRequest, data);
                break;
            case REQ_RESEND_OTP_CODE_MONEY_TRANSFER:
                // Fed by resendOtpCodeMoneyTransfer.
                ApiRequestHandler.getInstance(ZippieApplication.instance).resendOtpMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_COUNTRY_CURRENCIES_MONEY_TRANSFER:
                // Fed by getCountryCurrencies.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCountryCurrencies(appRequest, data);
                break;
            case REQ_GET_COUNTRY_STATES_MONEY_TRANSFER:
                // Fed by getCountryStates.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCountryStates(appRequest, data);
                break;
            case REQ_SCAN_DOCUMENT_MONEY_TRANSFER:
                // Fed by scanDocument.
                ApiRequestHandler.getInstance(ZippieApplication.instance).scanDocumentMoneyTransfer(appRequest, data);
                break;
            case REQ_ADD_SENDING_METHOD_MONEY_TRANSFER:
                // Fed by addSendingMethod; editCreditCardMoneyTransfer sends the same
                // add_sending_object key but is routed to a separate handler below.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addSendingMethodMoneyTransfer(appRequest, data);
                break;
            case REQ_EDIT_CREDIT_CARD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editCreditCardMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_LIST_SENDING_METHOD_MONEY_TRANSFER:
                // Fed by getSendingMethodList.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getSendingMethods(appRequest, data);
                break;
            case REQ_GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER:
                // Fed by getSendingMethodDetail.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadSendingMethodDetail(appRequest, data);
                break;
            case REQ_EDIT_SENDING_METHOD_MONEY_TRANSFER:
                // Fed by editSendingMethod.
                ApiRequestHandler.getInstance(ZippieApplication.instance).editSendingMethod(appRequest, data);
                break;
            case REQ_EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER:
                // Fed by editManualBankAccount.
                ApiRequestHandler.getInstance(ZippieApplication.instance).editManualBankAccountMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_LIST_ADD_PAYMENT_METHOD_TRANSFER:
                // Fed by listAddPaymentMethod with an empty Bundle.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadSendingMethodsNameList(appRequest, data);
                break;
            case REQ_VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER:
                // Fed by verifyAccountByAnswerQuestions.
                ApiRequestHandler.getInstance(ZippieApplication.instance).verifyAccountByAnswerQuestions(appRequest, data);
                break;
            case REQ_GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER:
                // Fed by getCurrentExchangeRate.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCurrentExchangeRate(appRequest, data);
                break;
            case REQ_GET_ADDITIONAL_FIELD_MONEY_TRANSFER:
                // Fed by requestAdditionalFields.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAdditionalFieldMoneyTransfer(appRequest, data);
                break;
            case REQ_QUICK_QUOTE_MONEY_TRANSFER:
                // Fed by getQuickQuote.
                ApiRequestHandler.getInstance(ZippieApplication.instance).quickQuoteMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_BONUS_PROMOTION_MONEY_TRANSFER:
                // Fed by requestBonusPromotion.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getBonusPromotion(appRequest, data);
                break;
            case REQ_ADD_BENEFICIARY_MONEY_TRANSFER:
                // Fed by addBeneficiary; editBeneficiary and addReceiveInfo send the same acct_id
                // and body shape to their own handlers.
                ApiRequestHandler.getInstance(ZippieApplication.instance).addBeneficiary(appRequest, data);
                break;
            case REQ_EDIT_BENEFICIARY_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editBeneficiaryMoneyTransfer(appRequest, data);
                break;
            case REQ_ADD_RECEIVE_INFO_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addReceiveInfoMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_RECEIVE_INFO_MONEY_TRANSFER:
                // Fed by getReceiveInfoMoneyTransfer.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getReceiveInfo(appRequest, data);
                break;
            case REQ_GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER:
                // Fed by getReceiveInfoByPhone.
                ApiRequestHandler.getInstance(ZippieApplication.instance).fetchReceiveInfoByPhone(appRequest, data);
                break;
            case REQ_GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER:
                // Fed by getSendMoneyPreview.
                ApiRequestHandler.getInstance(ZippieApplication.instance).previewSendMoney(appRequest, data);
                break;
            case REQ_GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER:
                // Fed by getSendMoneyConfirm.
                ApiRequestHandler.getInstance(ZippieApplication.instance).sendMoneyConfirm(appRequest, data);
                break;
            case REQ_GET_CREDIT_FIELD_MONEY_TRANSFER:
                // Fed by requestCreditFields.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCreditFields(appRequest, data);
                break;
            case REQ_GET_DATA_PURCHASE_MONEY_TRANSFER:
                // Fed by getDataPurchase.
                ApiRequestHandler.getInstance(ZippieApplication.instance).prepareMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER:
                // Fed by requestDataFromChat.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadMoneyTransferContact(appRequest, data);
                break;
            case REQ_GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER:
                // Fed by getDataSendToFriendFromChat.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadSendMoneyData(appRequest, data);
                break;
            case REQ_PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER:
                // Fed by purchaseMoneyFromDialog.
                ApiRequestHandler.getInstance(ZippieApplication.instance).sendMoney(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_RECEIPT_MONEY_TRANSFER:
                // Fed by getTransactionReceipt.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getTransactionReceipt(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_CANCEL_MONEY_TRANSFER:
                // Fed by getTransactionCancel.
                ApiRequestHandler.getInstance(ZippieApplication.instance).cancelMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_RECENT_BENEFICIARY_MONEY_TRANSFER:
                // Fed by requestRecentBeneficiaries.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRecentBeneficiary(appRequest, data);
                break;
            case REQ_GET_RECENT_SENDING_METHOD_MONEY_TRANSFER:
                // Fed by getRecentSendingMethod.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRecentSendingMethod(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_DETAIL_MONEY_TRANSFER:
                // Fed by getTransactionDetail.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getTransactionDetail(appRequest, data);
                break;
            case REQ_GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER:
                // Fed by getAndAddBeneficiaryByReceiveInfo.
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkBeneficiaryByContact(appRequest, data);
                break;
            case REQ_UPDATE_USER_PROFILE_MONEY_TRANSFER:
                // Fed by updateUserProfile.
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateUserProfile(appRequest, data);
                break;
            case REQ_GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER:
                // Fed by requestAccountRestrictions.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAccountRestrictionMoneyTransfer(appRequest, data);
                break;
            case REQ_UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER:
            	// Fed by updateAccountRestriction.
            	ApiRequestHandler.getInstance(ZippieApplication.instance).updateAccountRestriction(appRequest, data);
            	break;
            case REQ_GET_ACCOUNT_CLAIM_BOUNTY_VDX:
            	// Fed by getAccountClaimBounty.
            	ApiRequestHandler.getInstance(ZippieApplication.instance).getClaimBounty(appRequest, data);
            	break;
            case REQ_VERIFY_DOCUMENT_VDX:
            	// Fed by verifyDocument.
            	ApiRequestHandler.getInstance(ZippieApplication.instance).verifyDocument(appRequest, data);
            	break;
            case REQ_GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX:
            	// Fed by getAccountClaimBountyConfig.
            	ApiRequestHandler.getInstance(ZippieApplication.instance).getClaimBountyConfig(appRequest, data);
            	break;
            case REQ_DEACTIVATE_BENEFICIARY_MONEY_TRANSFER:
            	// Fed by deactivateBeneficiary.
            	ApiRequestHandler.getInstance(ZippieApplication.instance).deactivateBeneficiary(appRequest, data);
            	break;
            case REQ_CHECK_VPN:
            	// Fed by checkVpn, with or without acct_id.
            	ApiRequestHandler.getInstance(ZippieApplication.instance).checkVpn(appRequest, data);
            	break;
            // Unlisted types end here with no handler call, so they never reach ApiRequestHandler
            // through this method.
            default:
                break;
        }
    }


	/**
	 * Publishes a reply: the request code selects and removes the pending AppRequest, its type
	 * selects an EventBus id, and resultParams is dispatched together with the request's own id. A
	 * code with no pending request, a null result, or a type missing from the switch produces no
	 * event.
	 */
	@Override
	public void handleResult(int requestCode, Bundle resultParams) {
		// The whole lookup, removal and dispatch runs under the instance lock, so two results
		// arriving together on one factory are published one after the other rather than
		// interleaved.
		synchronized (this) {

			// Removing rather than just reading the pending entry means a second result with the
			// same code finds nothing and is ignored, so each request is published at most once.
			AppRequest r = SdkRegistry.getInstance()
					.removePendingRequest(requestCode);
			// Both checks are needed: without a pending request there is no type to map, and a
			// null result is never dispatched.
			if (r != null && resultParams != null) {
				// Taken from the pending request, not from requestCode, so listeners get the id of
				// the AppRequest that the builder returned.
				int requestId = r.id;
				// Zero marks "no event"; it stays zero for any type without a case below, and the
				// guard after the switch then skips dispatch.
				int eventBusId = 0;
				// Each case maps one request type to one EventBus constant. Types that share a
				// handler in handleRequest still get separate events here, which is the only place
				// they are told apart.
				switch (r.requestType) {
				// The credit and non-credit unlimited group lists share getProductGroupSearchList
				// but are published under these two separate events.
				case REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP:
					eventBusId = EventBus.UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP;
					break;
				case REQ_UNLIMITED_GET_LIST_PRODUCT_GROUP:
					eventBusId = EventBus.UNLIMITED_GET_LIST_PRODUCT_GROUP;
					break;
				case REQ_UNLIMITED_GET_LIST_PRODUCT:
					eventBusId = EventBus.UNLIMITED_GET_LIST_PRODUCT;
					break;
				case REQ_UNLIMITED_GET_PRODUCT_DETAIL:
					eventBusId = EventBus.UNLIMITED_GET_PRODUCT_DETAIL;
					break;
				case REQ_UNLIMITED_GET_ACCOUNT_INFO:
					eventBusId = EventBus.UNLIMITED_GET_ACCOUNT_INFO;
					break;
				case REQ_UNLIMITED_ADD_B_PHONE:
					eventBusId = EventBus.UNLIMITED_ADD_B_PHONE;
					break;
				case REQ_UNLIMITED_REMOVE_B_PHONE:
					eventBusId = EventBus.UNLIMITED_REMOVE_B_PHONE;
					break;
				case REQ_GET_LIST_COUNTRY:
					eventBusId = EventBus.GET_LIST_COUNTRY;
					break;
				case REQ_GET_LIST_PRODUCT_GROUP:
					eventBusId = EventBus.GET_LIST_PRODUCT_GROUP;
					break;
				case REQ_SEARCH_PRODUCT_GROUP:
					eventBusId = EventBus.SEARCH_PRODUCT_GROUP;
					break;
				case REQ_GET_LIST_CATEGORY:
					eventBusId = EventBus.GET_LIST_CATEGORY;
					break;
				case REQ_GET_LIST_PRODUCT:
					eventBusId = EventBus.GET_LIST_PRODUCT;
					break;
				case REQ_GET_PRODUCT_DETAIL:
					eventBusId = EventBus.GET_PRODUCT_DETAIL;
					break;
				case REQ_GET_ACCOUNT_INFO_BY_PHONE:
					eventBusId = EventBus.GET_ACCOUNT_INFO_BY_PHONE;
					break;
				// Both payment-setting types reach getPaymentSettingsByGroup, and listeners tell
				// them apart only through these two events.
				case REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP:
					eventBusId = EventBus.GET_LIST_PAYMENT_SETTING_BY_GROUP;
					break;
				case REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE:
					eventBusId = EventBus.GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE;
					break;
				case REQ_ADD_CREDIT_CARD:
					eventBusId = EventBus.ADD_CREDIT_CARD;
					break;
				case REQ_UPDATE_CREDIT_CARD:
					eventBusId = EventBus.UPDATE_CREDIT_CARD;
					break;
				case REQ_ADD_BANK_ACCOUNT:
					eventBusId = EventBus.ADD_BANK_ACCOUNT;
					break;
				case REQ_ADD_PAYPAL_ACCOUNT:
					eventBusId = EventBus.ADD_PAYPAL_ACCOUNT;
					break;
				case REQ_DELETE_PAYMENT_SETTING:
					eventBusId = EventBus.DELETE_PAYMENT_SETTING;
					break;
				case REQ_DELETE_PASSCODE_SETTING:
					eventBusId = EventBus.DELETE_PASSCODE_SETTING;
					break;
				case REQ_GET_PURCHASE_HISTORY:
					eventBusId = EventBus.GET_PURCHASE_HISTORY;
					break;
				case REQ_GET_PURCHASE_HISTORY_BY_ORDER:
					eventBusId = EventBus.GET_PURCHASE_HISTORY_BY_ORDER;
					break;
				case REQ_GET_CARD_IN_ACCOUNT:
					eventBusId = EventBus.GET_CARD_IN_ACCOUNT;
					break;
				case REQ_TRACK_SEND_CARD:
					eventBusId = EventBus.TRACK_SEND_CARD;
					break;
				case REQ_GET_EGIFT_ORDER_INFO:
					eventBusId = EventBus.GET_EGIFT_ORDER_INFO;
					break;
				case REQ_UPDATE_EGIFT_ORDER_INFO:
					eventBusId = EventBus.UPDATE_EGIFT_ORDER_INFO;
					break;
				case REQ_GET_ZPOINT_EARNED_HISTORY:
					eventBusId = EventBus.GET_ZPOINT_EARNED_HISTORY;
					break;
				case REQ_GET_POINT_EARNED_HISTORY_V1:
					eventBusId = EventBus.GET_POINT_EARNED_HISTORY_V1;
					break;
				case REQ_GET_LIST_PAYMENT_TYPE:
					eventBusId = EventBus.GET_LIST_PAYMENT_TYPE;
					break;
				case REQ_GET_SYSTEM_CONFIG_BY_KEY:
					eventBusId = EventBus.GET_SYSTEM_CONFIG_BY_KEY;
					break;
				case REQ_COMMON_GET_CURRENT_TIME:
					eventBusId = EventBus.COMMON_GET_CURRENT_TIME;
					break;
				case REQ_MAKE_ORDER:
					eventBusId = EventBus.MAKE_ORDER;
					break;
				case REQ_MAKE_ORDER_VOTING:
					eventBusId = EventBus.MAKE_ORDER_VOTING;
					break;
				case REQ_MAKE_ORDER_CONTINUE:
					eventBusId = EventBus.MAKE_ORDER_CONTINUE;
					break;
				case REQ_MAKE_ORDER_IN_APP_CONTINUE:
					eventBusId = EventBus.MAKE_ORDER_IN_APP_CONTINUE;
					break;
				case REQ_SETUP_AUTO_RECHARGE:
					eventBusId = EventBus.SETUP_AUTO_RECHARGE;
					break;
				case REQ_GET_PRODUCT_DETAIL_AUTO_RECHARGE:
					eventBusId = EventBus.GET_PRODUCT_DETAIL_AUTO_RECHARGE;
					break;
				case REQ_GET_LIST_AUTO_RECHARGE:
					eventBusId = EventBus.GET_LIST_AUTO_RECHARGE;
					break;
				case REQ_CANCEL_AUTO_RECHARGE:
					eventBusId = EventBus.CANCEL_AUTO_RECHARGE;
					break;
				case REQ_GET_POST_CARD_CATEGORY:
					eventBusId = EventBus.GET_POST_CARD_CATEGORY;
					break;
				case REQ_GET_POST_CARD:
					eventBusId = EventBus.GET_POST_CARD;
					break;
				case REQ_GET_PREMIUM_CALL_ACCOUNT:
					eventBusId = EventBus.GET_PREMIUM_CALL_ACCOUNT;
					break;
				case REQ_GET_JSON_LOCATION_NEAR_BY:
					eventBusId = EventBus.GET_JSON_LOCATION_NEAR_BY;
					break;
				case REQ_GET_JSON_LOCATION_SEARCH:
					eventBusId = EventBus.GET_JSON_LOCATION_SEARCH;
					break;
				case REQ_GET_PREMIUM_CALL_COUNTRY_RATES:
					eventBusId = EventBus.GET_PREMIUM_CALL_COUNTRY_RATES;
					break;
				case REQ_GET_PREMIUM_CALL_POPULAR_RATES:
					eventBusId = EventBus.GET_PREMIUM_CALL_POPULAR_RATES;
					break;
				case REQ_GET_COMMON_LIST_MERCHANT_STORES:
					eventBusId = EventBus.GET_COMMON_LIST_MERCHANT_STORES;
					break;
				// The request type is spelled STANDARDLIZE, while the event constant is spelled
				// STANDARDIZE.
				case REQ_GET_STANDARDLIZE_PHONE:
					eventBusId = EventBus.GET_STANDARDIZE_PHONE;
					break;
				case REQ_ADD_CONTACT_MANUAL:
					eventBusId = EventBus.ADD_CONTACT_MANUAL;
					break;
				case REQ_UPDATE_REFERRAL_CODE:
					eventBusId = EventBus.UPDATE_REFERRAL_CODE;
					break;
				case REQ_GET_REFERRAL_ACTIVE_STATUS:
					eventBusId = EventBus.GET_REFERRAL_ACTIVE_STATUS;
					break;
				case REQ_GET_COMMON_DESCRIPTION:
					eventBusId = EventBus.GET_COMMON_DESCRIPTION;
					break;
				case REQ_GET_STICKERS_LIST:
					eventBusId = EventBus.GET_STICKERS_LIST;
					break;
				case REQ_GET_AVAILABLE_PAYMENT:
					eventBusId = EventBus.GET_AVAILABLE_PAYMENT;
					break;
				case REQ_GET_COMMON_PAYMENT_TYPE_BY_COUNTRY:
					eventBusId = EventBus.GET_COMMON_PAYMENT_TYPE_BY_COUNTRY;
					break;
				case REQ_GET_STICKER_PACKAGE_DETAIL:
					eventBusId = EventBus.GET_STICKER_PACKAGE_DETAIL;
					break;
				// The sticker bean update is the one type here whose event is not named after it:
				// listeners must register for STICKER_DATA.
				case REQ_GET_NEW_DATA_STICKER_BEAN_UPDATE:
					eventBusId = EventBus.STICKER_DATA;
					break;
				case REQ_GET_PREMIUM_BALANCE:
					eventBusId = EventBus.GET_PREMIUM_BALANCE;
					break;
				case REQ_UPDATE_SETTING_PRESENCE_STATUS:
					eventBusId = EventBus.UPDATE_SETTING_PRESENCE_STATUS;
					break;
				case REQ_GET_CURRENT_LOCATION:
					eventBusId = EventBus.GET_CURRENT_LOCATION;
					break;
				case REQ_GET_BIRTHDAY_COMING:
					eventBusId = EventBus.GET_BIRTHDAY_COMING;
					break;
				case REQ_ADD_LOVED_ONE:
					eventBusId = EventBus.ADD_LOVED_ONE;
					break;
				case REQ_EDIT_LOVED_ONE:
					eventBusId = EventBus.EDIT_LOVED_ONE;
					break;
				case REQ_DELETE_LOVED_ONE:
					eventBusId = EventBus.DELETE_LOVED_ONE;
					break;
				case REQ_GET_LOVED_ONE:
					eventBusId = EventBus.GET_LOVED_ONE;
					break;
				case REQ_GET_CARRIER_BY_COUNTRY:
					eventBusId = EventBus.GET_CARRIER_BY_COUNTRY;
					break;
				case REQ_GET_PRODUCT_ADVERTISING:
					eventBusId = EventBus.GET_PRODUCT_ADVERTISING;
					break;
				case REQ_GET_LIST_OF_GIFT:
					eventBusId = EventBus.GET_LIST_OF_GIFT;
					break;
				case REQ_GET_LIST_OF_STORE:
					eventBusId = EventBus.GET_LIST_OF_STORE;
					break;
				case REQ_GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE:
					eventBusId = EventBus.GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE;
					break;
				case REQ_GET_LIST_SETTING_BACKGROUND:
					eventBusId = EventBus.GET_LIST_SETTING_BACKGROUND;
					break;
				case REQ_GET_LIST_AVAILABLE_EGIFT_COUNTRY:
					eventBusId = EventBus.GET_LIST_AVAILABLE_EGIFT_COUNTRY;
					break;
				case REQ_GET_RAFFLE_INFO:
					eventBusId = EventBus.GET_RAFFLE_INFO;
					break;
				case REQ_GET_RAFFLE_LIST_MONTH:
					eventBusId = EventBus.GET_RAFFLE_LIST_MONTH;
					break;
				case REQ_GET_RAFFLE_INFO_DETAIL_BY_MONTH:
					eventBusId = EventBus.GET_RAFFLE_INFO_DETAIL_BY_MONTH;
					break;
				case REQ_GET_RAFFLE_PREVIOUS_RESULT:
					eventBusId = EventBus.GET_RAFFLE_PREVIOUS_RESULT;
					break;
				case REQ_GET_CHECK_TIME_VOTE:
					eventBusId = EventBus.GET_CHECK_TIME_VOTE;
					break;
				case REQ_GET_CONTESTANT:
					eventBusId = EventBus.GET_CONTESTANT;
					break;
				case REQ_GET_CHARITY:
					eventBusId = EventBus.GET_CHARITY;
					break;
				case REQ_MAKE_REDEEM:
					eventBusId = EventBus.MAKE_REDEEM;
					break;
				case REQ_GET_VOTING_EVENT:
					eventBusId = EventBus.GET_VOTING_EVENT;
					break;
				case REQ_ACTION_VOTING_EVENT:
					eventBusId = EventBus.ACTION_VOTING_EVENT;
					break;
				case REQ_GET_VOTING_EVENT_DETAIL:
					eventBusId = EventBus.GET_VOTING_EVENT_DETAIL;
					break;
				case REQ_GET_VOTING_EVENT_CONTESTANT_DETAIL:
					eventBusId = EventBus.GET_VOTING_EVENT_CONTESTANT_DETAIL;
					break;
				case REQ_GET_LIST_OFFER_WALL:
					eventBusId = EventBus.GET_LIST_OFFER_WALL;
					break;
				case REQ_MAKE_OFFER_WALL:
					eventBusId = EventBus.MAKE_OFFER_WALL;
					break;
				case REQ_CALLBACK_REWARD_VIDEO:
					eventBusId = EventBus.CALLBACK_REWARD_VIDEO;
					break;
				case REQ_GET_REWARD_POINT_VIDEO:
					eventBusId = EventBus.GET_REWARD_POINT_VIDEO;
					break;
				case REQ_CHECK_EXIST_AUTO_RECHARGE:
					eventBusId = EventBus.CHECK_EXIST_AUTO_RECHARGE;
					break;
				case REQ_UNLIMITED_COMBO_GET_ACCOUNT_INFO:
					eventBusId = EventBus.UNLIMITED_COMBO_GET_ACCOUNT_INFO;
					break;
				// These two types share getUnlimitedAccountByPhone in handleRequest, so these
				// events are what separate the replies of getAccountInfoByPhone(phone, country,
				// sku) and requestAccountInfoByPhone.
				case REQ_UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE:
					eventBusId = EventBus.UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE;
					break;
				case REQ_GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED:
					eventBusId = EventBus.GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED;
					break;
				case REQ_GET_LIST_WISHLIST:
					eventBusId = EventBus.GET_LIST_WISHLIST;
					break;
				case REQ_GET_WISHLIST_BY_ID:
					eventBusId = EventBus.GET_WISHLIST_BY_ID;
					break;
				case REQ_DELETE_WISHLIST:
					eventBusId = EventBus.DELETE_WISHLIST;
					break;
				case REQ_DELETE_WISHLIST_DETAIL:
					eventBusId = EventBus.DELETE_WISHLIST_DETAIL;
					break;
				case REQ_CHECK_EXIST_WISHLIST:
					eventBusId = EventBus.CHECK_EXIST_WISHLIST;
					break;
				case REQ_GET_PROMOTION_VIEW:
					eventBusId = EventBus.GET_PROMOTION_VIEW;
					break;
				case REQ_CREATE_WISHLIST:
					eventBusId = EventBus.CREATE_WISHLIST;
					break;
				case REQ_SYNC_WISHLIST:
					eventBusId = EventBus.SYNC_WISHLIST;
					break;
				case REQ_FOLLOW_WISHLIST:
					eventBusId = EventBus.FOLLOW_WISHLIST;
					break;
				case REQ_SEARCH_ENGINE:
					eventBusId = EventBus.SEARCH_ENGINE;
					break;
				case REQ_GET_ALL_POST_CARD:
					eventBusId = EventBus.GET_ALL_POST_CARD;
					break;
				case REQ_GET_DATA_PURCHASE_WISHLIST:
					eventBusId = EventBus.GET_DATA_PURCHASE_WISHLIST;
					break;
				case REQ_GET_WISHLIST_AND_CONTACT_BY_WL_ID:
					eventBusId = EventBus.GET_WISHLIST_AND_CONTACT_BY_WL_ID;
					break;
				case REQ_EDIT_BALANCE:
					eventBusId = EventBus.EDIT_BALANCE;
					break;

				case REQ_ARCHIVED_UNARCHIVED_CARD:
					eventBusId = EventBus.ARCHIVED_UNARCHIVED_CARD;
					break;
				case REQ_UPLOAD_CARD:
					eventBusId = EventBus.UPLOAD_CARD;
					break;
				case REQ_UPDATE_DELIVERY_DATE:
					eventBusId = EventBus.UPDATE_DELIVERY_DATE;
					break;

				case REQ_GET_DEST_COUNTRY_MONEY_TRANSFER:
					eventBusId = EventBus.GET_DEST_COUNTRY_MONEY_TRANSFER;
					break;
				case REQ_GET_USER_PROFILE_MONEY_TRANSFER:
					eventBusId = EventBus.GET_USER_PROFILE_MONEY_TRANSFER;
					break;
				case REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER:
					eventBusId = EventBus.GET_TRANSACTION_LIST_MONEY_TRANSFER;
					break;
				// The request type keeps the MENTHOD spelling, while the event constant is spelled
				// METHOD.
				case REQ_VERIFY_SENDING_MENTHOD_MONEY_TRANSFER:
					eventBusId = EventBus.VERIFY_SENDING_METHOD_MONEY_TRANSFER;
					break;
				case REQ_ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER:
					eventBusId = EventBus.ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER;
					break;

				case REQ_EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER:
					eventBusId = EventBus.EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER;
					break;
				case REQ_GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER:
					eventBusId = EventBus.GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER;
					break;
				case REQ_SIGNUP_MONEY_TRANSFER:
					eventBusId = EventBus.SIGNUP_MONEY_TRANSFER;
					break;
				case REQ_VERIFY_OTP_CODE_MONEY_TRANSFER:
					eventBusId = EventBus.VERIFY_OTP_CODE_MONEY_TRANSFER;
					break;
				case REQ_RESEND_OTP_CODE_MONEY_TRANSFER:
					eventBusId = EventBus.RESEND_OTP_CODE_MONEY_TRANSFER;
					break;
				case REQ_GET_COUNTRY_CURRENCIES_MONEY_TRANSFER:
					eventBusId = EventBus.GET_COUNTRY_CURRENCIES_MONEY_TRANSFER;
					break;
				case REQ_GET_COUNTRY_STATES_MONEY_TRANSFER:
					eventBusId = EventBus.GET_COUNTRY_STATES_MONEY_TRANSFER;
					break;
				case REQ_SCAN_DOCUMENT_MONEY_TRANSFER:
					eventBusId = EventBus.SCAN_DOCUMENT_MONEY_TRANSFER;
					break;
				case REQ_ADD_SENDING_METHOD_MONEY_TRANSFER:
					eventBusId = EventBus.ADD_SENDING_METHOD_MONEY_TRANSFER;
					break;
				case REQ_EDIT_CREDIT_CARD_MONEY_TRANSFER:
					eventBusId = EventBus.EDIT_CREDIT_CARD_MONEY_TRANSFER;
					break;

				case REQ_GET_LIST_SENDING_METHOD_MONEY_TRANSFER:
					eventBusId = EventBus.GET_LIST_SENDING_METHOD_MONEY_TRANSFER;
					break;
				case REQ_GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER:
					eventBusId = EventBus.GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER;
					break;
				case REQ_EDIT_SENDING_METHOD_MONEY_TRANSFER:
					eventBusId = EventBus.EDIT_SENDING_METHOD_MONEY_TRANSFER;
					break;

				case REQ_EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER:
					eventBusId = EventBus.EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER;
					break;
				case REQ_GET_LIST_ADD_PAYMENT_METHOD_TRANSFER:
					eventBusId = EventBus.GET_LIST_ADD_PAYMENT_METHOD_TRANSFER;
					break;
				case REQ_VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER:
					eventBusId = EventBus.VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER;
					break;
				case REQ_GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER:
					eventBusId = EventBus.GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER;
					break;

				case REQ_GET_ADDITIONAL_FIELD_MONEY_TRANSFER:
					eventBusId = EventBus.GET_ADDITIONAL_FIELD_MONEY_TRANSFER;
					break;
				case REQ_QUICK_QUOTE_MONEY_TRANSFER:
					eventBusId = EventBus.QUICK_QUOTE_MONEY_TRANSFER;
					break;
				case REQ_GET_BONUS_PROMOTION_MONEY_TRANSFER:
					eventBusId = EventBus.GET_BONUS_PROMOTION_MONEY_TRANSFER;
					break;

				case REQ_ADD_BENEFICIARY_MONEY_TRANSFER:
					eventBusId = EventBus.ADD_BENEFICIARY_MONEY_TRANSFER;
					break;
				case REQ_EDIT_BENEFICIARY_MONEY_TRANSFER:
					eventBusId = EventBus.EDIT_BENEFICIARY_MONEY_TRANSFER;
					break;
				case REQ_ADD_RECEIVE_INFO_MONEY_TRANSFER:
					eventBusId = EventBus.ADD_RECEIVE_INFO_MONEY_TRANSFER;
					break;
				case REQ_GET_RECEIVE_INFO_MONEY_TRANSFER:
					eventBusId = EventBus.GET_RECEIVE_INFO_MONEY_TRANSFER;
					break;
				case REQ_GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER:
					eventBusId = EventBus.GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER;
					break;
				case REQ_GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER:
					eventBusId = EventBus.GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER;
					break;
				case REQ_GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER:
					eventBusId = EventBus.GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER;
					break;

				case REQ_GET_CREDIT_FIELD_MONEY_TRANSFER:
					eventBusId = EventBus.GET_CREDIT_FIELD_MONEY_TRANSFER;
					break;
				case REQ_GET_DATA_PURCHASE_MONEY_TRANSFER:
					eventBusId = EventBus.GET_DATA_PURCHASE_MONEY_TRANSFER;
					break;
				case REQ_GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER:
					eventBusId = EventBus.GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER;
					break;
				case REQ_GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER:
					eventBusId = EventBus.GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER;
					break;
				case REQ_PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER:
					eventBusId = EventBus.PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER;
					break;
				case REQ_GET_TRANSACTION_RECEIPT_MONEY_TRANSFER:
					eventBusId = EventBus.GET_TRANSACTION_RECEIPT_MONEY_TRANSFER;
					break;
				case REQ_GET_TRANSACTION_CANCEL_MONEY_TRANSFER:
					eventBusId = EventBus.GET_TRANSACTION_CANCEL_MONEY_TRANSFER;
					break;
				case REQ_GET_RECENT_BENEFICIARY_MONEY_TRANSFER:
					eventBusId = EventBus.GET_RECENT_BENEFICIARY_MONEY_TRANSFER;
					break;
				case REQ_GET_RECENT_SENDING_METHOD_MONEY_TRANSFER:
					eventBusId = EventBus.GET_RECENT_SENDING_METHOD_MONEY_TRANSFER;
					break;
				case REQ_GET_TRANSACTION_DETAIL_MONEY_TRANSFER:
					eventBusId = EventBus.GET_TRANSACTION_DETAIL_MONEY_TRANSFER;
					break;
				case REQ_GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER:
					eventBusId = EventBus.GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER;
					break;
				case REQ_UPDATE_USER_PROFILE_MONEY_TRANSFER:
					eventBusId = EventBus.UPDATE_USER_PROFILE_MONEY_TRANSFER;
					break;
				case REQ_GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER:
					eventBusId = EventBus.GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER;
					break;
				case REQ_UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER:
					eventBusId = EventBus.UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER;
					break;

				case REQ_GET_ACCOUNT_CLAIM_BOUNTY_VDX:
					eventBusId = EventBus.GET_ACCOUNT_CLAIM_BOUNTY_VDX;
					break;
				case REQ_VERIFY_DOCUMENT_VDX:
					eventBusId = EventBus.VERIFY_DOCUMENT_VDX;
					break;
				case REQ_GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX:
					eventBusId = EventBus.GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX;
					break;
				case REQ_DEACTIVATE_BENEFICIARY_MONEY_TRANSFER:
					eventBusId = EventBus.DEACTIVATE_BENEFICIARY_MONEY_TRANSFER;
					break;
				case REQ_CHECK_VPN:
					eventBusId = EventBus.CHECK_VPN;
					break;
				// Unmapped types leave eventBusId at zero, so their result is consumed from
				// SdkRegistry but never published.
				default:
					break;
				}

				// Dispatch needs a positive id, so every EventBus constant used in the switch must
				// be greater than zero or its result is dropped like an unmapped type.
				if (eventBusId > 0) {
					// Hand the result to the listeners registered for this event
					EventBus.getInstance().dispatch(eventBusId, resultParams, requestId);
				}
			}
		}

	}



    /**
     * Returns null without sending when creditCardObject is null. The boolean is stored as the
     * text "true" or "false" under is_default, while PaymentMethodServiceValue is an int entry, so
     * the handler has to read each with the matching Bundle getter. Unlike
     * buildAddCreditCardRequest, this also sends the card's PaymentSettingId.
     */
    public AppRequest updateCreditCard(String accountId, int paymentId, CreditCardObject creditCardObject,
                                       boolean isShouldDeletePaymentSetting, String publicKey) {
        if(creditCardObject == null) return null;
        Bundle bundle = new Bundle();
        // String.valueOf(boolean) gives "true" or "false"; the key is always present, unlike
        // account_id.
        bundle.putString("is_default", String.valueOf(isShouldDeletePaymentSetting));
        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("account_id", accountId);
        }

        //credit card
        bundle.putString("PaymentSettingId", creditCardObject.getPaymentSettingId());
        bundle.putInt("PaymentMethodServiceValue", paymentId);
        bundle.putString("ExtraData", creditCardObject.getExtraData());
        // PublicKey is stored without a check, so a null key travels as a null entry.
        bundle.putString("PublicKey", publicKey);


        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_CREDIT_CARD);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Sends an empty Bundle; the server time arrives as COMMON_GET_CURRENT_TIME from
     * getServerTime.
     */
    public AppRequest getCurrentTime() {
        Bundle bundle = new Bundle();
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_COMMON_GET_CURRENT_TIME);
        sendRequest(request, bundle, true);
        return request;
    }




    /**
     * Both keys use the underscored account_id and payment_id forms; either one may be missing if
     * its argument is empty.
     */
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

    /**
     * The phone number key is shared with editLovedOne and createAddLovedOneRequest; without a
     * number the delete is still sent with an empty Bundle.
     */
    public AppRequest deleteLovedOne(String phoneNumber) {

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_LOVED_ONE);

        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(phoneNumber))
            bundle.putString("key_phone_number", phoneNumber);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Sends only account_id, and even that only when non-empty.
     */
    public AppRequest deletePasscodeSetting(String accountId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId))
            bundle.putString("account_id", accountId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_DELETE_PASSCODE_SETTING);

        sendRequest(request, bundle, true);

        return request;
    }


    /**
     * The key argument is stored as keyword and the account under the hyphenated acct-id.
     */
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

    /**
     * No parameters: an empty Bundle is sent.
     */
    public AppRequest getPostCardCategory() {
        Bundle bundle = new Bundle();

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_POST_CARD_CATEGORY);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Produces REQ_GET_ACCOUNT_INFO_BY_PHONE, which is distinct from the three-argument overload's
     * unlimited lookup type.
     */
    public AppRequest getAccountInfoByPhone(String phone) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(phone)) {
            bundle.putString("phone", phone);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_INFO_BY_PHONE);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Returns null without sending when orderId is null or empty, so the order-id key further down
     * is always written whenever a request exists.
     */
    public AppRequest getPurchaseHistoryByOrder(String accountId, String orderId) {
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

    /**
     * Sends acct-id only; the reply comes back as GET_AVAILABLE_PAYMENT.
     */
    public AppRequest getAvailablePayment(String accountId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_AVAILABLE_PAYMENT);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * The recipient goes under phone; both keys are optional, so an empty pair still sends a
     * request.
     */
    public AppRequest getStandardizedPhone(String recipient, String senderPhone) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(recipient)) {
            bundle.putString("phone", recipient);
        }

        if(!TextUtils.isEmpty(senderPhone)) {
            bundle.putString("acct-id", senderPhone);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_STANDARDLIZE_PHONE);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Three optional keys; each is left out when its argument is null or empty.
     */
    public AppRequest getReferralActiveStatus(String accountId, String numberCountFriend, String avatarSize) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        if(!TextUtils.isEmpty(numberCountFriend)) {
            bundle.putString("status", numberCountFriend);
        }

        if(!TextUtils.isEmpty(avatarSize)) {
            bundle.putString("avatar_thumbnail_size", avatarSize);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REFERRAL_ACTIVE_STATUS);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * The key is spelled pakage-id here and in getStickerBeanUpdate, and the Bundle reaches the
     * handler unchanged.
     */
    public AppRequest getStickerPackageDetail(String accountId, String packageId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }

        if(!TextUtils.isEmpty(packageId)) {
            bundle.putString("pakage-id", packageId);
        }

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKER_PACKAGE_DETAIL);

        sendRequest(appRequest, bundle, true);

        return appRequest;
    }




    /**
     * All three keys are optional; with none of them the continue request is still sent with an
     * empty Bundle.
     */
    public AppRequest continueMakeOrder(String accountId, String orderNumber, String paymentId) {

        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(accountId)) {
            bundle.putString("acct-id", accountId);
        }
        if(!TextUtils.isEmpty(orderNumber)) {
            bundle.putString("order-id", orderNumber);
        }

        if(!TextUtils.isEmpty(paymentId)) {
            bundle.putString("receipt", paymentId);
        }

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_CONTINUE);
        sendRequest(appRequest, bundle, true);

        return appRequest;

    }

    /**
     * All three keys are stored unchecked, so null arguments go into the Bundle as null entries
     * rather than being left out.
     */
    public AppRequest removeBPhone(String accountId, String recipient, String skuCode) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_REMOVE_B_PHONE);

        Bundle bundle = new Bundle();
        bundle.putString("acct_id", accountId);
        bundle.putString("sku", skuCode);
        bundle.putString("dest_phone", recipient);

        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Delegates with sendNow true, so the request is dispatched at once and its reply arrives as
     * GET_LIST_AVAILABLE_EGIFT_COUNTRY.
     */
    public AppRequest getAccountRequest(String accountId) {
        return createAvailableEgiftCountryRequest(accountId, true);
    }


    /**
     * Sends acct_id only; the list arrives as GET_LIST_WISHLIST.
     */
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


    /**
     * Sends acct_id only; the balance arrives as GET_PREMIUM_BALANCE.
     */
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


    /**
     * Both keys are optional; routed to trackSendCard and published as TRACK_SEND_CARD.
     */
    public AppRequest trackSendCard(String phone, String postcardId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(phone)) {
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


    /**
     * Served by loadPremiumCallRates and published as GET_PREMIUM_CALL_POPULAR_RATES.
     */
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


    /**
     * referral_code is left out when empty, but the request is still sent.
     */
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


    /**
     * Both keys are optional; published as UPDATE_SETTING_PRESENCE_STATUS.
     */
    public AppRequest updatePresenceStatus(String userName, String status) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userName)) {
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


    /**
     * Uses acct_id; served by getRecentSendingMethod.
     */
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


    /**
     * category is stored unchecked, so a null category becomes a null entry.
     */
    public AppRequest getSettingBackgroundList(String category) {
        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_SETTING_BACKGROUND);
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        sendRequest(appRequest, bundle, true);

        return appRequest;
    }


    /**
     * Without a key the request is sent with an empty Bundle.
     */
    public AppRequest getSystemConfigByKey(String key) {

        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(key))
            bundle.putString("key", key);

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_SYSTEM_CONFIG_BY_KEY);
        sendRequest(appRequest, bundle, true);

        return appRequest;
    }


    /**
     * Two optional underscored keys, acct_id and wishlist_id, as in deleteWishlist and
     * getWishlistById.
     */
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



    /**
     * Sends country-code only when given; otherwise the Bundle is empty.
     */
    public AppRequest getCommonPaymentTypeByCountry(String countryCodeA3) {

        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(countryCodeA3))
            bundle.putString("country-code", countryCodeA3);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_PAYMENT_TYPE_BY_COUNTRY);
        sendRequest(request, bundle, true);

        return request;
    }



    /**
     * All three values are stored unchecked, so a null argument becomes a null entry.
     */
    public AppRequest searchLocationJson(String keywords, String pageNumber, String pageSie) {

        Bundle bundle = new Bundle();

        bundle.putString("query", keywords);
        bundle.putString("country", pageNumber);
        bundle.putString("key", pageSie);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_JSON_LOCATION_SEARCH);
        sendRequest(request, bundle, true);

        return request;
    }



    /**
     * Same keys as getWishlistById; served by deleteWishList and published as DELETE_WISHLIST.
     */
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

    /**
     * A fresh empty Bundle is passed inline because the request takes no data.
     */
    public AppRequest getGiftList() {
        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OF_GIFT);
        sendRequest(appRequest, new Bundle(), true);
        return appRequest;
    }


    /**
     * country_code_a3 and acct_id are both optional.
     */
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


    /**
     * Sent under CONTENT_UNLIMITED_PRODUCT, while the voting detail builders such as
     * getVotingEventDetail use CONTENT_VOTING.
     */
    public AppRequest getVotingEvent() {

        AppRequest appRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT);
        sendRequest(appRequest, new Bundle(), true);

        return appRequest;
    }

    /**
     * Served by loadWishList and published as GET_WISHLIST_BY_ID.
     */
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

    /**
     * acct_id and email are optional; published as RESEND_OTP_CODE_MONEY_TRANSFER.
     */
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




    /**
     * content goes under the upper-case key CONTENT, as in createAddLovedOneRequest.
     */
    public AppRequest editLovedOne(String phoneNumber, String content) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_LOVED_ONE);
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(phoneNumber)) {
            data.putString("key_phone_number", phoneNumber);
        }
        if (!TextUtils.isEmpty(content)) {
            data.putString("CONTENT", content);
        }
        sendRequest(req, data, true);
        return req;
    }
    /**
     * Uses the hyphenated acct-id key; published as GET_LIST_AUTO_RECHARGE.
     */
    public AppRequest listAutoRecharge(String acctId) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            data.putString("acct-id", acctId);
        }

        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_AUTO_RECHARGE);

        sendRequest(req, data, true);
        return req;
    }




    /**
     * The JSON body holds ProductCode, Phone and a fresh Cid from DateUtils.generateCid, while
     * account, event and round travel as separate Bundle keys. JSONException from accumulate
     * propagates through the throws clause before sendRequest, so a failure sends nothing.
     */
    public AppRequest makeVotingOrder(String acct_id, String event_id, String round_id, String phone, String productCode) throws Exception {
        Bundle data = new Bundle();

        JSONObject body = new JSONObject();
        body.accumulate("ProductCode",productCode);
        body.accumulate("Phone", phone);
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

        // The body travels as a JSON string, not as a Bundle of fields.
        data.putString("body", body.toString());

        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_VOTING);

        sendRequest(req, data, true);

        return req;

    }


    /**
     * acct_id and sku are optional, unlike getAccountInfo, which stores sku unchecked.
     */
    public AppRequest getUnlimitedComboAccountInfo(String acctId, String sku) {

        Bundle data = new Bundle();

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

    /**
     * An empty Bundle: the list needs no arguments here.
     */
    public AppRequest getLovedOne() {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_LOVED_ONE);
        Bundle data = new Bundle();

        sendRequest(req, data, true);
        return req;
    }

    /**
     * The country code goes under the generic CONTENT key, and only when non-empty.
     */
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

    /**
     * Uses CONTENT_VOTING, and all three keys are stored unchecked, so nulls travel as null
     * entries.
     */
    public AppRequest makeOfferWall(String acct_id, String offer_id, final String cid) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING,
                AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_OFFER_WALL);

        Bundle data = new Bundle();
        data.putString("acct-id", acct_id);
        data.putString("offer-id", offer_id);
        data.putString("cid", cid);


        sendRequest(req, data, true);

        return req;

    }

    /**
     * Sends acct_id only.
     */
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


    /**
     * Sends phone only; served by fetchReceiveInfoByPhone.
     */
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


    /**
     * Served by getReceiveInfo; published as GET_RECEIVE_INFO_MONEY_TRANSFER.
     */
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


    /**
     * getTypeCode is called with no null check, so a null advertisingLocationType throws
     * NullPointerException before anything is sent.
     */
    public AppRequest getRafflePreviousResult(AdvertisingLocationType advertisingLocationType) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_PREVIOUS_RESULT);
        Bundle data = new Bundle();
        data.putString("AdvertisingLocationType", advertisingLocationType.getTypeCode());
        sendRequest(req, data, true);
        return req;
    }

    /**
     * The keys use capitalised SendingMethodName and SendingMethodId, while getSendingMethodList
     * uses lower-camel sendingMethodName; each handler reads its own form.
     */
    public AppRequest getSendingMethodDetail(String acct_id, String sendingMethodName, String sendingMethodId) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        if (!TextUtils.isEmpty(sendingMethodName)) {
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

    /**
     * Same keys as requestAccountInfoByPhone, but a different request type, so the reply arrives
     * as UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE.
     */
    public AppRequest getAccountInfoByPhone(String phone, String country_code_a3, String sku) {
        Bundle data = new Bundle();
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

    /**
     * All three keys are stored unchecked, so a missing argument becomes a null entry rather than
     * an absent key.
     */
    public AppRequest getCharity(String charityId, String charityName, String category) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_CHARITY);
        Bundle data = new Bundle();
        data.putString("charityId", charityId);
        data.putString("charity_name", charityName);
        data.putString("category", category);
        sendRequest(req, data, true);
        return req;
    }

    /**
     * Shares REQ_GET_STICKERS_LIST with getNormalStickersList; sticker-type OWN is always set, and
     * both replies share one event, so the returned request's id is what separates them.
     */
    public AppRequest getOwnStickersList(String acct_id, String type) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(type)) {
            data.putString("type", type);
        }
        data.putString("sticker-type", "OWN");

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKERS_LIST);
        sendRequest(req, data, true);
        return req;
    }


    /**
     * Published as STICKER_DATA, not as an event named after the request type.
     */
    public AppRequest getStickerBeanUpdate(String acct_id, String pakage_id){
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)){
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(pakage_id)){
            data.putString("pakage-id",pakage_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_NEW_DATA_STICKER_BEAN_UPDATE);
        sendRequest(req, data, true);
        return req;
    }

    /**
     * Counterpart of getOwnStickersList with sticker-type NORMAL.
     */
    public AppRequest getNormalStickersList(String acct_id, String type) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(type)) {
            data.putString("type", type);
        }
        data.putString("sticker-type", "NORMAL");

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_STICKERS_LIST);
        sendRequest(req, data, true);
        return req;
    }

    /**
     * is_archived is always put as a boolean entry, so the handler sees the caller's value even
     * when false.
     */
    public AppRequest getCardsInAccount(String acct_id, String delivery_method, boolean is_archived) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct-id", acct_id);
        }
        if (!TextUtils.isEmpty(delivery_method)) {
            data.putString("delivery_method", delivery_method);
        }
        data.putBoolean("is_archived", is_archived);
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_CARD_IN_ACCOUNT);

        sendRequest(req, data, true);
        return req;
    }

    /**
     * transaction_number and account_id are optional; served by getTransactionReceipt.
     */
    public AppRequest getTransactionReceipt(String transaction_number, String account_id) {
        Bundle data = new Bundle();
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

    /**
     * Uses CONTENT_VOTING, and all four ids are stored unchecked.
     */
    public AppRequest getVotingContestantDetail(String acct_id, String event_id, String round_id, String contestant_id) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT_CONTESTANT_DETAIL);

        Bundle data = new Bundle();
        data.putString("acct_id", acct_id);
        data.putString("event_id", event_id);
        data.putString("round_id", round_id);
        data.putString("contestant_id", contestant_id);

        sendRequest(req, data, true);
        return req;
    }

    /**
     * No arguments: an empty Bundle.
     */
    public AppRequest getDestCountryMoneyTransfer() {
        Bundle data = new Bundle();
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_DEST_COUNTRY_MONEY_TRANSFER);
        sendRequest(req, data, true);
        return req;
    }


    /**
     * No arguments: an empty Bundle.
     */
    public AppRequest getRaffleListMonth() {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_LIST_MONTH);
        Bundle data = new Bundle();

        sendRequest(req, data, true);

        return req;
    }


    /**
     * acct_id and id are always stored; code is added only when non-empty.
     */
    public AppRequest getVotingEventDetail(String acct_id, String id, String code) {
        AppRequest req = new AppRequest(
                AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_VOTING_EVENT_DETAIL);

        Bundle data = new Bundle();
        data.putString("acct_id", acct_id);
        data.putString("id", id);
        if (!TextUtils.isEmpty(code)){
            data.putString("code",code);
        }

        sendRequest(req, data, true);
        return req;

    }

    /**
     * Sends country_iso_code when given.
     */
    public AppRequest getCountryStates(String country_iso_code) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(country_iso_code)) {
            data.putString("country_iso_code", country_iso_code);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_COUNTRY_STATES_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }

    /**
     * Three optional keys; served by getBankListByCountry.
     */
    public AppRequest getBanksByCountryAndCurrency(String acct_id, String country_iso_code, String currency_iso_code) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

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


    /**
     * Five optional lower-camel keys; with none of them the verify request still goes out with an
     * empty Bundle.
     */
    public AppRequest verifySendingMethod(String acct_id, String sendingMethodName, String firstAmount, String secondsAmount, String sendingMethodId) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        if (!TextUtils.isEmpty(sendingMethodName)) {
            data.putString("sendingMethodName", sendingMethodName);
        }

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

    /**
     * Sends acct_id only; published as GET_ACCOUNT_CLAIM_BOUNTY_VDX.
     */
    public AppRequest getAccountClaimBounty(String acct_id) {
        Bundle data = new Bundle();

        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_CLAIM_BOUNTY_VDX);
        sendRequest(req, data, true);

        return req;
    }

    /**
     * The name and status filters are optional, so omitting both asks the handler with acct_id
     * alone.
     */
    public AppRequest getSendingMethodList(String acct_id, String sendingMethodName, String sendingMethodStatus) {
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }

        if (!TextUtils.isEmpty(sendingMethodName)) {
            data.putString("sendingMethodName", sendingMethodName);
        }

        if (!TextUtils.isEmpty(sendingMethodStatus)) {
            data.putString("sendingMethodStatus", sendingMethodStatus);
        }

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_SENDING_METHOD_MONEY_TRANSFER);
        sendRequest(req, data, true);

        return req;
    }

    /**
     * Sends country_iso_code when given.
     */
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
        // Same shape as getAccountClaimBounty, but for the config type.
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(acct_id)) {
            data.putString("acct_id", acct_id);
        }
        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX);
        sendRequest(req, data, true);

        return req;
    }

    /**
     * No arguments; served by loadSendingMethodsNameList.
     */
    public AppRequest listAddPaymentMethod() {
        Bundle data = new Bundle();

        AppRequest req = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                                        AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_ADD_PAYMENT_METHOD_TRANSFER);
        sendRequest(req, data, true);
        return req;
    }


    /**
     * acct_id and country_iso_code are optional.
     */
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

    /**
     * Sends country_iso_code when given.
     */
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
     * Returns null without sending unless the account id, the card's order id, the card id and the
     * public key are all non-empty, so the per-key checks that follow always pass.
     */
    public AppRequest updateEgiftOrder(String acctId, CardBeanObject cardBeanObject, String publicKey) {
        if (TextUtils.isEmpty(acctId) || cardBeanObject == null || TextUtils.isEmpty(cardBeanObject.getOrderId()) || TextUtils.isEmpty(cardBeanObject.getCardId()) || TextUtils.isEmpty(publicKey)) {
            return null;
        }
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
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

    /**
     * String.valueOf on a null String yields the text "null", so page, page-size, month and year
     * are always present, as "null" when not given; only acct-id can be absent.
     */
    public AppRequest requestPointEarnedHistory(String acctId, String month, String year, String page, String pageSize) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct-id", acctId);
        }
        bundle.putString("type", "EARNING");
        bundle.putString("page", String.valueOf(page));
        bundle.putString("page-size", String.valueOf(pageSize));
        bundle.putString("month", String.valueOf(month));
        bundle.putString("year", String.valueOf(year));

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_POINT_EARNED_HISTORY_V1);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Sends acct_id only.
     */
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
     * Same keys as the three-argument getAccountInfoByPhone, but the FOR_UNLIMITED type, so the
     * reply event differs.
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


    /**
     * Three optional keys; served by getAdditionalFieldMoneyTransfer.
     */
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

    /**
     * Both keys are optional; published as CHECK_EXIST_WISHLIST.
     */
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
     * No arguments: an empty Bundle.
     */
    public AppRequest requestAllPostCards() {
        final Bundle bundle = new Bundle();
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_ALL_POST_CARD);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Builds a JSON body of only the non-empty receipt fields and hands it to
     * buildMakeOrderInAppContinueRequest, so it shares the in-app continue type and event with
     * buildVotingRequest.
     */
    public AppRequest submitPurchaseReceipt(String acctId, String skuCode, String referenceNumber, String amount, String receiptId, String signature) {
        JSONObject object = new JSONObject();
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
            // A JSONException is only printed; the request is still sent with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        // The true flag is forwarded by buildMakeOrderInAppContinueRequest as sendRequest's third
        // argument.
        return buildMakeOrderInAppContinueRequest(acctId, skuCode, referenceNumber, object.toString(), true);
    }

    /**
     * The EgiftRequest travels as a Parcelable under body; the key is left out when it is null.
     */
    public AppRequest uploadCard(String acctId, EgiftRequest egiftRequest) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (egiftRequest != null) {
            bundle.putParcelable("body", egiftRequest);
        }

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_UPLOAD_CARD);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Same shape as uploadCard, but the UPDATE_DELIVERY_DATE type.
     */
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
     * The id goes under the key money_transfer_list_deactivate_beneficiary, and only when
     * non-empty.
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


    /**
     * acct_id, PublicToken and SendingMethodId are all optional.
     */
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
     * Uses hyphenated acct-id and product-code keys.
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
     * day is always sent, as the decimal text of the int; e.g. 7 gives "7" and 0 gives "0".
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

    /**
     * The beneficiary object is sent as a Parcelable under body.
     */
    public AppRequest editBeneficiary(MoneyTransferBeneficiarySummaryObject obj, String acctId) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(acctId)) {
            bundle.putString("acct_id", acctId);
        }
        if (obj != null) {
            bundle.putParcelable("body", obj);
        }
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_BENEFICIARY_MONEY_TRANSFER);
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * getTypeCode is called unchecked, so a null productType throws NullPointerException.
     */
    public AppRequest requestPaymentHistoryByType(ProductType productType) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE);
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", productType.getTypeCode());
        sendRequest(request, bundle, true);
        return request;
    }


    /**
     * A null advertisingLocationType throws NullPointerException at getTypeCode.
     */
    public AppRequest requestRaffleInfo(AdvertisingLocationType advertisingLocationType) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_INFO);
        Bundle bundle = new Bundle();
        bundle.putString("AdvertisingLocationType", advertisingLocationType.getTypeCode());
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Takes no parameters: the account id and the display ratio are read from SaveData when the
     * request is built, so they reflect the stored state at that moment.
     */
    public AppRequest requestCheckTimeVote() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_CHECK_TIME_VOTE);
        Bundle bundle = new Bundle();
        bundle.putString("acct-id", SaveData.getInstance().getAccountId());
        bundle.putString("ratio", Utils.getDisplayRatio(SaveData.getInstance().getDeviceHeight(), SaveData.getInstance().getDeviceWidth()));
        sendRequest(request, bundle, true);
        return request;
    }


    /**
     * The third argument is sent under detail_id.
     */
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


    /**
     * Same acct_id and body keys as uploadCard.
     */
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
     * Uses the add_sending_object key, as addSendingMethod does, but the EDIT_CREDIT_CARD type.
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

    /**
     * Capitalised keys, as in getSendingMethodDetail.
     */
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

    /**
     * Five optional keys; published as GET_BONUS_PROMOTION_MONEY_TRANSFER.
     */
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

    /**
     * Same shape as addBeneficiary and editBeneficiary, but the ADD_RECEIVE_INFO type.
     */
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
     * The contact travels as a Parcelable; the two strings are optional.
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
     * Both branches build and send the same request type; the only difference is whether acct_id
     * is in the Bundle.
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

	/**
	 * Handle action get list of product for each product group
	 * 
	 * 
	 * @param account_id
	 *            account id
	 * @param phone
	 *            dest phone
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param productGroupCategory
	 *            product group category
	 * 
	 * @param productGroupProfile
	 *            product group profile
	 */
	public AppRequest buildProductGroupListRequest(String account_id, String phone, ProductType productType,
	                                               String countryCode, String productGroupCategory, String productGroupProfile) {
		// Delegates with isCredit false, so this always requests the non-credit unlimited group
		// list.
		return buildProductGroupListRequestWithCredit(account_id, phone, productType, countryCode,
		                                              productGroupCategory, productGroupProfile, false);
	}
	
	/**
	 * Handle action get list of product for each product group
	 * 
	 * 
	 * @param account_id
	 *            account id
	 * @param phone
	 *            dest phone
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param productGroupCategory
	 *            product group category
	 * 
	 * @param productGroupProfile
	 *            product group profile
	 * @param isCredit
	 *            return all credit item
	 */
	public AppRequest buildProductGroupListRequestWithCredit(String account_id, String phone, ProductType productType,
	                                                         String countryCode, String productGroupCategory, String productGroupProfile, boolean isCredit) {
		// Delegates with isSort false.
		return buildSortedProductGroupListRequest(account_id, phone, productType, countryCode, productGroupCategory,
		                                          productGroupProfile, isCredit, false);
	}
	
	/**
	 * Handle action get list of product for each product group separated credit
	 * item
	 * 
	 * @param account_id
	 *            account id
	 * @param phone
	 *            dest phone
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param productGroupCategory
	 *            product group category
	 * 
	 * @param productGroupProfile
	 *            product group profile
	 * @param isCredit
	 *            return all credit item
	 * @param isSort
	 *            return sorted items
	 */
	public AppRequest buildSortedProductGroupListRequest(String account_id, String phone, ProductType productType,
	                                                     String countryCode, String productGroupCategory, String productGroupProfile, boolean isCredit, boolean isSort) {
		// tags starts empty; without a product type none of the other tag parts are added, so the
		// request goes out with tags "".
		String tags = "";
		if (productType != null) {
			// Parts are joined with ';' and no trailing separator; e.g. type code T, country USA
			// and category C give prodtype:T;countrycode:USA;prodgrcat:C.
			tags = "prodtype:" + productType.getTypeCode();
			if (!TextUtils.isEmpty(countryCode)) {
				tags += ";countrycode:" + countryCode;
			}
			
			if (!TextUtils.isEmpty(productGroupCategory)) {
				tags += ";prodgrcat:" + productGroupCategory;
			}
			
			if (!TextUtils.isEmpty(productGroupProfile)) {
				tags += ";prodgrpprf:" + productGroupProfile;
			}
		}
		
		Bundle bundle = new Bundle();
		// tags is always put, even when empty.
		bundle.putString("tags", tags);
		if (!TextUtils.isEmpty(account_id)) {
			bundle.putString("acct_id", account_id);
		}
		
		if (!TextUtils.isEmpty(phone)) {
			bundle.putString("phone", phone);
		}
		
		// is_sort is a boolean entry, so it is always present.
		bundle.putBoolean("is_sort", isSort);
		AppRequest request = null;
		// isCredit only picks the request type; both types go to the same handler, and only the
		// published event differs.
		if (!isCredit) {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
			                         REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_LIST_PRODUCT_GROUP);
		} else {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
			                         REQUEST_TYPE_CODE.REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP);
		}
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * Handle action get list of product
	 * 
	 * @param productGroupCode
	 *            product group code
	 * @param productType
	 *            type of product
	 * @param countryCode
	 *            country code
	 * @param osType
	 *            type code of os
	 * @param lang
	 *            language
	 * @param account_id
	 *            account id
	 */
	public AppRequest buildProductListRequest(String productGroupCode, ProductType productType, String countryCode,
	                                          String osType, String lang, String account_id) {
		// Passes null sku and action, so neither key is written.
		return buildProductListByCodeRequest(productGroupCode, productType, countryCode, osType,
		                                     lang, account_id, null, null);
	}
	
	/***
	 * product list request by code
	 * 
	 * @param productCategoryCode
	 *            product group code
	 * @param ttype
	 *            product type
	 * @param countryCode
	 *            country code
	 * @param osType
	 *            type code of os
	 * @param lang
	 *            language code
	 * @param account_id
	 *            account id
	 * @param sku
	 *            product sku
	 * @param action
	 *            action name
	 */
	public AppRequest buildProductListByCodeRequest(String productCategoryCode, ProductType ttype,
	                                                String countryCode, String osType, String lang, String account_id,
	                                                String sku, String action) {
		// Unlike the product-group tags, each part here ends with ';'; e.g. group G with type T
		// gives prodgrcode:G;prodtype:T;.
		String tags = "";
		// Only null is checked here, so an empty group code still adds prodgrcode:; to the tags.
		if (productCategoryCode != null) {
			tags += "prodgrcode:" + productCategoryCode + ";";
		}
		
		if (ttype != null && !TextUtils.isEmpty(ttype.getTypeCode())) {
			tags += "prodtype:" + ttype.getTypeCode() + ";";
		}
		
		if (!TextUtils.isEmpty(countryCode)) {
			tags += "countrycode:" + countryCode + ";";
		}
		
		if (!TextUtils.isEmpty(osType)) {
			tags += "os:" + osType + ";";
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("tags", tags);
		// acct_id and language are stored unchecked, so nulls travel as null entries.
		bundle.putString("acct_id", account_id);
		bundle.putString("language", lang);
		if (!TextUtils.isEmpty(sku)) {
			bundle.putString("sku", sku);
		}
		
		if (!TextUtils.isEmpty(action)) {
			bundle.putString("action", action);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_LIST_PRODUCT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	public AppRequest buildProductDetailRequest(String account_id, String productCode, String promoCode,
	                                            BigDecimal amount, BigDecimal fee, BigDecimal point, String displayCurrency, int limitRecentPayment,
	                                            String lang, String fromRequest) {
		// Every value is optional except limit_recent_payment, which is always written.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(productCode)) {
			bundle.putString("product-code", productCode);
		}
		
		if (!TextUtils.isEmpty(account_id)) {
			bundle.putString("acct-id", account_id);
		}
		
		if (!TextUtils.isEmpty(promoCode)) {
			bundle.putString("promo-code", promoCode);
		}
		
		if (amount != null) {
			// Concatenation uses BigDecimal.toString, which keeps the scale (10.50 stays "10.50")
			// and can produce exponent form such as "1E+3" for some values.
			bundle.putString("amount", amount + "");
		}
		
		if (fee != null) {
			bundle.putString("fee", fee + "");
		}
		
		if (!TextUtils.isEmpty(displayCurrency)) {
			bundle.putString("display_currency", displayCurrency);
		}
		
		if (point != null) {
			bundle.putString("point", point + "");
		}
		
		if (!TextUtils.isEmpty(lang)) {
			bundle.putString("language", lang);
		}
		
		// A non-positive limit falls back to 2; e.g. 0 or -1 send "2", while 5 sends "5".
		if (limitRecentPayment > 0) {
			bundle.putString("limit_recent_payment", String.valueOf(limitRecentPayment));
		} else {
			bundle.putString("limit_recent_payment", String.valueOf(2));
		}
		
		if (!TextUtils.isEmpty(fromRequest)) {
			bundle.putString("from_request", fromRequest);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_PRODUCT_DETAIL);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * All four keys are stored unchecked, so nulls travel as null entries.
	 */
	public AppRequest buildAddBPhoneRequest(String acc_id, String dest_phone, String dest_name, String sku) {
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_UNLIMITED_ADD_B_PHONE);
		Bundle bundle = new Bundle();
		bundle.putString("acct_id", acc_id);
		bundle.putString("sku", sku);
		bundle.putString("dest_phone", dest_phone);
		bundle.putString("dest_name", dest_name);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * gets country list that is supported
	 * 
	 * @param _type
	 *            product type
	 * @return
	 */
	public AppRequest buildCountryListRequest(ProductType _type) {
		// Returns null without sending when the product type is null.
		if (_type == null) {
			return null;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_COUNTRY);
		Bundle bundle = new Bundle();
		bundle.putString("product-type", _type.getTypeCode());
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * build request to get product group list
	 * 
	 * @param _type
	 * @param _country
	 * @param _category
	 * @return
	 */
	public AppRequest buildProductGroupRequest(ProductType _type, String _country, String _category) {
		// Delegates with a null profile, so no prodgrpprf part is added.
		return buildProductGroupRequestWithProfile(_type, _country, _category, null);
	}
	
	/**
	 * build request to get product group list
	 * 
	 * @param _type
	 * @param _country
	 * @param _category
	 * @param _profile
	 * @return
	 */
	public AppRequest buildProductGroupRequestWithProfile(ProductType _type, String _country, String _category,
	                                                      String _profile) {
		// Returns null without sending when the type is null.
		if (_type == null) {
			return null;
		}
		
		// The same ';'-joined format as buildSortedProductGroupListRequest, but sent as the plain
		// REQ_GET_LIST_PRODUCT_GROUP type.
		String tags = "prodtype:" + _type.getTypeCode();
		if (!TextUtils.isEmpty(_country)) {
			tags += ";countrycode:" + _country;
		}
		
		if (!TextUtils.isEmpty(_category)) {
			tags += ";prodgrcat:" + _category;
		}
		
		if (!TextUtils.isEmpty(_profile)) {
			tags += ";prodgrpprf:" + _profile;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_PRODUCT_GROUP);
		Bundle b = new Bundle();
		b.putString("tags", tags);
		sendRequest(request, b, true);
		return request;
	}
	
	/**
	 * build requests to search product group
	 * 
	 * @param type
	 *            type of product
	 * @param name
	 *            search key
	 */
	public AppRequest buildProductSearchRequest(ProductType type, String country, String category, String name,
	                                            String phone, String method_id) {
		// Returns null without sending when the type is null.
		if (type == null) {
			return null;
		}
		
		String tags = "prodtype:" + type.getTypeCode();
		if (!TextUtils.isEmpty(country)) {
			tags += ";countrycode:" + country;
		}
		
		if (!TextUtils.isEmpty(category)) {
			tags += ";prodgrcat:" + category;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_SEARCH_PRODUCT_GROUP);
		Bundle b = new Bundle();
		b.putString("tags", tags);
		// name and phone are stored unchecked; methodid is checked only for null, so an empty
		// string is still stored.
		b.putString("name", name);
		b.putString("phone", phone);
		if (method_id != null) {
			b.putString("methodid", method_id);
		}
		
		sendRequest(request, b, true);
		return request;
	}
	
	/***
	 * build request to get category list
	 * 
	 * @param type
	 * @param country
	 * @return
	 */
	public AppRequest buildCategoryListRequest(ProductType type, String country) {
		// Returns null without sending when the type is null.
		if (type == null) {
			return null;
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_CATEGORY);
		Bundle bundle = new Bundle();
		bundle.putString("product-type", type.getTypeCode());
		bundle.putString("key", "prodgrcat");
		// country is concatenated unchecked, so a null country sends the tag countrycode:null.
		bundle.putString("tags", "countrycode:" + country);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * Handle action get list of product
	 * 
	 * @param productGroupCategory
	 *            product group code
	 * @param account_id
	 *            account id
	 * @param ttype
	 *            product type code
	 * @param countryCode
	 *            country code
	 * @param lang
	 *            language
	 * @param osType
	 *            type code of os
	 */
	public AppRequest buildProductListRequestWithOs(String productGroupCategory, String account_id,
	                                                String ttype,
	                                                String countryCode, String lang, String osType) {
		// Uses isEmpty checks throughout, unlike buildProductListByCodeRequest, which only checks
		// its group code for null; an empty group code adds no prodgrcode part here.
		String tags = "";
		if (!TextUtils.isEmpty(productGroupCategory)) {
			tags += "prodgrcode:" + productGroupCategory + ";";
		}
		
		if (!TextUtils.isEmpty(ttype)) {
			tags += "prodtype:" + ttype + ";";
		}
		
		if (!TextUtils.isEmpty(countryCode)) {
			tags += "countrycode:" + countryCode + ";";
		}
		
		if (!TextUtils.isEmpty(osType)) {
			tags += "os:" + osType + ";";
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("tags", tags);
		// acct_id and language are stored unchecked.
		bundle.putString("acct_id", account_id);
		bundle.putString("language", lang);
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_PRODUCT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build get product detail request that include payment type field
	 * 
	 * @param account_id
	 *            account id
	 * @param productCode
	 *            product code
	 * @param promoCode
	 *            promotion/coupon code
	 * @param amount
	 *            amount
	 * @param fee
	 *            fee
	 * @param point
	 *            point
	 * @param displayCurrency
	 *            display currency
	 * @param limitRecentPayment
	 *            Limit the number of recent payment in product detail.
	 * @param paymentType
	 *            the payment type
	 * @param lang
	 *            client's language
	 * @param destPhone
	 *            destination phone
	 * @param fromRequest
	 *            origin of the request
	 * @return
	 */
	public AppRequest buildProductDetailRequestWithPaymentType(String account_id, String productCode,
	                                                           String promoCode, BigDecimal amount, BigDecimal fee, BigDecimal point, String displayCurrency,
	                                                           int limitRecentPayment, int paymentType, String lang, String destPhone, String fromRequest) {
		// Returns null without sending unless both the account id and the product code are
		// non-empty.
		if (TextUtils.isEmpty(account_id) || TextUtils.isEmpty(productCode)) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(productCode)) {
			bundle.putString("product-code", productCode);
		}
		
		if (!TextUtils.isEmpty(account_id)) {
			bundle.putString("acct-id", account_id);
		}
		
		if (!TextUtils.isEmpty(promoCode)) {
			bundle.putString("promo-code", promoCode);
		}
		
		if (amount != null) {
			bundle.putString("amount", amount + "");
		}
		
		if (fee != null) {
			bundle.putString("fee", fee + "");
		}
		
		if (!TextUtils.isEmpty(displayCurrency)) {
			bundle.putString("display_currency", displayCurrency);
		}
		
		if (point != null) {
			bundle.putString("point", point + "");
		}
		
		if (!TextUtils.isEmpty(lang)) {
			bundle.putString("language", lang);
		}
		
		if (!TextUtils.isEmpty(destPhone)) {
			bundle.putString("dest_phone", destPhone);
		}
		
		// Same fallback as buildProductDetailRequest: a non-positive limit sends "2".
		if (limitRecentPayment > 0) {
			bundle.putString("limit_recent_payment", String.valueOf(limitRecentPayment));
		} else {
			bundle.putString("limit_recent_payment", String.valueOf(2));
		}
		
		// payment_type is sent only for positive values; 0 or negative leaves it out.
		if (paymentType > 0) {
			bundle.putString("payment_type", String.valueOf(paymentType));
		}
		
		if (!TextUtils.isEmpty(fromRequest)) {
			bundle.putString("from_request", fromRequest);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_PRODUCT_DETAIL);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build payment setting request
	 * 
	 * @param _accID
	 *            account id request
	 * @param _payGroup
	 *            payment group
	 * @param _actionCodes
	 *            optional request type; the first one is used
	 * @return
	 */
	public AppRequest buildPaymentSettingListRequest(String _accID, String _payGroup,
	                                                 REQUEST_TYPE_CODE... _actionCodes) {
		// Both keys are optional.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(_payGroup)) {
			bundle.putString("type_group", _payGroup);
		}
		
		if (!TextUtils.isEmpty(_accID)) {
			bundle.putString("account_id", _accID);
		}
		
		AppRequest request;
		// Only the first varargs code is used and any further ones are ignored; with none given
		// the BY_GROUP type is used.
		if (_actionCodes != null && _actionCodes.length > 0) {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, _actionCodes[0]);
		} else {
			request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
			                         REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP);
		}
		sendRequest(request, bundle, true);
		return request;
	}
	
	public AppRequest buildAddCreditCardRequest(String accID, int methodID, CreditCardObject card,
	                                            boolean isDefault, String publicKey) {
		// Returns null without sending when card is null.
		if (card == null) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("is_default", String.valueOf(isDefault));
		if (!TextUtils.isEmpty(accID)) {
			bundle.putString("account_id", accID);
		}
		
		bundle.putInt("PaymentMethodServiceValue", methodID);
		bundle.putString("ExtraData", card.getExtraData());
		// PublicKey is stored unchecked; buildAddBankAccountRequest sends no PublicKey at all.
		bundle.putString("PublicKey", publicKey);
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_ADD_CREDIT_CARD);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build add bank account request
	 * 
	 * @param accID
	 *            account id
	 * @param methodID
	 *            payment method id
	 * @param card
	 *            bank object
	 * @param isDefault
	 *            default setting for bank
	 * @return
	 */
	public AppRequest buildAddBankAccountRequest(String accID, int methodID, CreditCardObject card, boolean isDefault) {
		// Returns null without sending when card is null.
		if (card == null) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("is_default", String.valueOf(isDefault));
		if (!TextUtils.isEmpty(accID)) {
			bundle.putString("account_id", accID);
		}
		
		bundle.putInt("PaymentMethodServiceValue", methodID);
		bundle.putString("ExtraData", card.getExtraData());
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_ADD_BANK_ACCOUNT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build add paypal account request
	 * 
	 * @param accID
	 *            account id
	 * @param methodID
	 *            payment method id
	 * @param jsonEncryptString
	 *            extra data for paypal information
	 * @param isDefault
	 *            is default payment method or not
	 * @return
	 */
	public AppRequest buildAddPaypalAccountRequest(String accID, int methodID, String jsonEncryptString,
	                                               boolean isDefault) {
		// Has no null guard, so a null jsonEncryptString goes out as a null ExtraData entry.
		Bundle bundle = new Bundle();
		bundle.putString("is_default", String.valueOf(isDefault));
		if (!TextUtils.isEmpty(accID)) {
			bundle.putString("account_id", accID);
		}
		
		bundle.putInt("PaymentMethodServiceValue", methodID);
		bundle.putString("ExtraData", jsonEncryptString);
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_ADD_PAYPAL_ACCOUNT);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * get purchase list by account
	 * 
	 * @param accountID
	 *            account id
	 * @param productType
	 *            product type
	 * @param limit
	 *            the limit number of purchase
	 * @return
	 */
	public AppRequest buildPurchaseHistoryRequest(String accountID, ProductType productType, int limit) {
		// Returns null without sending when productType is null.
		if (productType == null) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(accountID)) {
			bundle.putString("account_id", accountID);
		}
		
		// ProductType.ALL sends no prod-type key, and neither does a type whose code is empty.
		if (!productType.equals(ProductType.ALL)) {
			if (!TextUtils.isEmpty(productType.getTypeCode())) {
				bundle.putString("prod-type", productType.getTypeCode());
			}
		}
		
		// A non-positive limit leaves the key out; e.g. 0 sends no limit, and 20 sends "20".
		if (limit > 0) {
			bundle.putString("limit", "" + limit);
		}
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_PURCHASE_HISTORY);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * get EGift orders information
	 * 
	 * @param accountID
	 *            account id
	 * @param card
	 *            object form
	 * @param publicKey
	 *            public key
	 * @return
	 */
	public AppRequest buildEgiftOrderInfoRequest(String accountID, CardBeanObject card, String publicKey) {
		// Returns null without sending unless the account id, the card's order id and the public
		// key are all non-empty.
		if (TextUtils.isEmpty(accountID) || card == null || TextUtils.isEmpty(card.getOrderId())
		        || TextUtils.isEmpty(publicKey)) {
			return null;
		}
		
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(accountID)) {
			bundle.putString("acct-id", accountID);
		}
		
		if (!TextUtils.isEmpty(card.getOrderId())) {
			bundle.putString("order-id", card.getOrderId());
		}
		
		if (!TextUtils.isEmpty(publicKey)) {
			bundle.putString("public-key", publicKey);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_EGIFT_ORDER_INFO);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/***
	 * build request to get list of payment
	 * 
	 * @param _pType
	 *            {@link ProductType}
	 * @param _osType
	 *            {@link OsType}
	 * @param country
	 *            country
	 * @return
	 */
	public AppRequest buildPaymentTypeListRequest(ProductType _pType, OsType _osType, String country) {
		// All three keys are optional; the enums are sent as their type codes.
		Bundle bundle = new Bundle();
		if (_pType != null) {
			bundle.putString("prod-type", _pType.getTypeCode());
		}
		
		if (_osType != null) {
			bundle.putString("os", _osType.getTypeCode());
		}
		
		if (!TextUtils.isEmpty(country)) {
			bundle.putString("country-code", country);
		}
		
		AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
		                                    REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_TYPE);
		sendRequest(request, bundle, true);
		return request;
	}
	
	/**
	 * build order payment request
	 * 
	 * @param accountId
	 *            accountId
	 * @param order
	 *            {@link OrderInfoObject}
	 * @param inputPayment
	 *            {@link OrderInputPayment}
	 * @param method
	 *            {@link NumberPaymentMethod}
	 * @return {@link AppRequest}
	 */
	public AppRequest buildOrderPaymentRequest(String accountId, String accountType, String displayCurrency,
	                                           OrderInfoObject order, OrderInputPayment inputPayment,
	                                           NumberPaymentMethod method) throws Exception {
		// Delegates by position to buildMakeOrderRequest with fromRequest false, so the order goes
		// out as REQ_MAKE_ORDER; check that method's parameter order before changing the arguments
		// here.
		return buildMakeOrderRequest(accountId, accountType, displayCurrency, order, inputPayment, method, false);
	}

    /*
     * Builds app requests from UI data and hands them on for sending.
     */

    /**
     * Send a request to make order/transaction for paying.
     *
     * @param orderId order id
     * @param orderInputPayment order data
     * @param fromRequest sent as the "FromRequest" flag of the order
     * @throws Exception occur error
     */
    public AppRequest buildMakeOrderRequest(String cid, String phone, String orderId, OrderInfoObject orderInfo, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod, boolean fromRequest) throws Exception {
        // The Bundle ends up with only acct-id (from cid, when non-empty) and body, the whole
        // order as one JSON string. orderInfo, orderInputPayment and its product object are used
        // without checks at the start, so they must be non-null.
        Bundle args = new Bundle();

        // accumulate stores a value when the key is new and turns the entry into an array when the
        // key already exists, so every path below writes each key once. On Android's JSONObject a
        // null value puts nothing.
        JSONObject jsonObj = new JSONObject();

        // product data - product code, amount, fee
        jsonObj.accumulate("ProductCode", orderInputPayment.getProductObject().getProductCode());
        jsonObj.accumulate("Phone", phone);
        // Cid is a fresh value from DateUtils.generateCid on every call; the cid parameter only
        // feeds the acct-id Bundle key.
        jsonObj.accumulate("Cid", DateUtils.generateCid());
        jsonObj.accumulate("Amount", orderInputPayment.getProductObject().getAmount());
        jsonObj.accumulate("Fee", orderInputPayment.getProductObject().getFee());
        jsonObj.accumulate("PromoCode", orderInputPayment.getProductObject().getPromoCode());
        // FromRequest goes in as a JSON boolean.
        jsonObj.accumulate("FromRequest", fromRequest);

        // add destPhone; without a destination or contact phone the user's own number is used
        String destPhone = orderInfo.getPhoneNumber();
        String fullNumber;
        ContactObject contactObject = orderInfo.getContact();
        // With no destination phone and no contact phone, the user's own number replaces both the
        // contact and destPhone. DestName then becomes the user's own name.
        if (TextUtils.isEmpty(destPhone) && (contactObject == null || contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0)) {
            // SaveData's country code and phone number are joined before normalizing, and the '+'
            // is added afterwards. The number becomes both the new contact's only phone and
            // destPhone, which sends control into the first DestPhone branch below.
            fullNumber = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            contactObject = new ContactObject();
            contactObject.setFirstName(SaveData.getInstance().getMyName());
            ArrayList<String> listPhone = new ArrayList<>();
            listPhone.add(fullNumber);
            contactObject.setListPhone(listPhone);
            destPhone = fullNumber;
        }
        // With destPhone set, it is normalized again and written, and the contact's phones are
        // ignored.
        if (!TextUtils.isEmpty(destPhone)) {
            jsonObj.accumulate("DestPhone", PhoneNumberFormatter.getInstance().normalize(destPhone));
        } else if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0 && !TextUtils.isEmpty(contactObject.getListPhone().get(0))) {
            // Reached only when destPhone is empty but the contact has at least one phone, because
            // the fallback above covers the no-phone case. If the first phone is empty or parsing
            // returns null, no DestPhone key is written at all.
            fullNumber = contactObject.getListPhone().get(0);
            fullNumber = PhoneNumberFormatter.getInstance().normalize(fullNumber);
            fullNumber = PhoneNumberFormatter.getInstance().normalize(fullNumber);
            fullNumber = "+" + fullNumber;
            // Parsed against the formatter's default region after the '+' is added.
            PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parse(fullNumber, PhoneNumberFormatter.getInstance().getDefaultRegion());
            if (phoneObject != null) {
                // Built from the parsed country code and national number; when the text contains a
                // '+', its first character is dropped before it is stored.
                String number = phoneObject.getCountryCode() + phoneObject.getNationalNumber();
                if (number.contains("+")) {
                    number = number.substring(1);
                }
                jsonObj.accumulate("DestPhone", number);
            }
        }

        // IsChangeCurrency follows the payment method: Single reads the first amount bean and
        // Double the second; any other method writes no IsChangeCurrency key.
        switch (paymentMethod) {
            case Single:
                if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 0 && orderInputPayment.getAmountPaymentBean().get(0) != null) {
                    jsonObj.accumulate("IsChangeCurrency", orderInputPayment.getAmountPaymentBean().get(0).isChangeAmount());
                } else {
                    // When the first bean is missing, the value written is the text "false".
                    jsonObj.accumulate("IsChangeCurrency", "false");
                }
                break;

            case Double:
                // Double needs at least two beans and a non-null second one; otherwise the text
                // "false" is written.
                if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 1 && orderInputPayment.getAmountPaymentBean().get(1) != null) {
                    jsonObj.accumulate("IsChangeCurrency", orderInputPayment.getAmountPaymentBean().get(1).isChangeAmount());
                } else {
                    jsonObj.accumulate("IsChangeCurrency", "false");
                }

                break;

            default:
                break;
        }

        // First and last name are joined with one space, and either one alone is used without a
        // space; e.g. first "A" and last "B" give "A B", and only last "B" gives "B".
        String destName = "";
        if (contactObject != null) {
            if (!TextUtils.isEmpty(contactObject.getFirstName())) {
                destName += contactObject.getFirstName();
            }
            if (!TextUtils.isEmpty(contactObject.getLastName())) {
                if (!TextUtils.isEmpty(destName)) {
                    destName += " " + contactObject.getLastName();
                } else {
                    destName += contactObject.getLastName();
                }
            }
        }

        // The delivery receiver name is used only when the contact gave no name at all.
        if (TextUtils.isEmpty(destName) && orderInfo.getDeliveryObject() != null && !TextUtils.isEmpty(orderInfo.getDeliveryObject().getReceiverName())) {
            destName = orderInfo.getDeliveryObject().getReceiverName();
        }

        // DestName is always written, as "" when neither source has a name.
        jsonObj.accumulate("DestName", destName);

        jsonObj.accumulate("Os", OsType.ANDROID);

        // refresh runs right before getBlackbox, so the DevicePrint value is read after the
        // refresh on every order.
        FraudForceManager.getInstance().refresh(ZippieApplication.instance);
        jsonObj.accumulate("DevicePrint", FraudForceManager.getInstance().getBlackbox(ZippieApplication.instance));
        // IsAddCard is written only when it is true, so false is never sent, and IsSetCardDefault
        // only goes out together with it.
        if (orderInputPayment != null && orderInputPayment.getPaymentSettingObjects() != null && orderInputPayment.getPaymentSettingObjects().isAddCard()) {
            jsonObj.accumulate("IsAddCard", orderInputPayment.getPaymentSettingObjects().isAddCard());
            jsonObj.accumulate("IsSetCardDefault", orderInputPayment.getPaymentSettingObjects().isDefault());
        }

        if (orderInputPayment != null && orderInputPayment.getProductObject() != null) {
            jsonObj.accumulate("Currency", orderInputPayment.getProductObject().getDisplayCurrency());
        }

        // orderId becomes PreOrderId only when non-empty.
        if (!TextUtils.isEmpty(orderId)) {
            jsonObj.accumulate("PreOrderId", orderId);
        }

        if (orderInfo.getDeliveryObject() != null) {
            if (orderInfo.getDeliveryObject().getDeliveryDateType() != null) {
                // Only SCHEDULE_TO_SEND adds a delivery date; other date types send none.
                if (orderInfo.getDeliveryObject().getDeliveryDateType() == DeliveryDateType.SCHEDULE_TO_SEND) {
                    Calendar startCal = orderInfo.getDeliveryObject().getScheduleDate();
                    // Needs a calendar with a positive millisecond time; otherwise neither
                    // DeliveryDate nor DeliveryTimezone is written.
                    if (startCal != null && startCal.getTimeInMillis() > 0 && startCal.getTime() != null) {
                        // f has no zone set, so it formats in the device's default zone; the
                        // offset formatter is given its own zone below.
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                        SimpleDateFormat offset = new SimpleDateFormat("Z", Locale.getDefault());
                        TimeZone mTimeZone = TimeZone.getTimeZone(DateUtils.getTimeZoneId(startCal.getTimeZone(), false));
                        offset.setTimeZone(mTimeZone);
                        // The pattern Z gives an offset such as +0700, appended straight to the
                        // seconds with no separator, e.g. ...T10:00:00+0700.
                        jsonObj.accumulate("DeliveryDate", f.format(startCal.getTime()) + offset.format(startCal.getTime()));
                        if (startCal.getTimeZone() != null) {
                            // The calendar's zone id goes out separately from the formatted
                            // offset.
                            jsonObj.accumulate("DeliveryTimezone", startCal.getTimeZone().getID());
                        }
                    }
                }
            }

            // With a delivery method present, the message, media URLs and method code go into a
            // nested DeliveryMessage object; null fields are left out of it.
            if (orderInfo.getDeliveryObject().getDeliveryMethod() != null) {
                JSONObject deliObj = new JSONObject();

                deliObj.accumulate("Message", orderInfo.getDeliveryObject().getMessage());
                deliObj.accumulate("PostCardUrl", orderInfo.getDeliveryObject().getPostCardUrl());
                deliObj.accumulate("PhotoUrl", orderInfo.getDeliveryObject().getPhotoUrlServer());
                deliObj.accumulate("VideoUrl", orderInfo.getDeliveryObject().getVideoUrlServer());
                deliObj.accumulate("ThumbVideoUrl", orderInfo.getDeliveryObject().getVideoThumbUrl());
                deliObj.accumulate("DeliveryMethod", orderInfo.getDeliveryObject().getDeliveryMethod().getTypeCode());

                jsonObj.accumulate("DeliveryMessage", deliObj);
                if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getReceiverId())) {
                    // ReceiverId is normalized before sending; ReceiverName is sent as given.
                    jsonObj.accumulate("ReceiverId", PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject().getReceiverId()));
                }

                if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getReceiverName())) {
                    jsonObj.accumulate("ReceiverName", orderInfo.getDeliveryObject().getReceiverName());
                }
            } else {
                // Without a delivery method the phone argument becomes ReceiverId; without a
                // delivery object at all neither branch runs and ReceiverId is absent.
                jsonObj.accumulate("ReceiverId", phone);
            }
        }
        // Payments holds one element per amount bean, or a single zero element when the bean list
        // is null.
        JSONArray arrayPaymentInfo = new JSONArray();

        List<ProductDetailPaymentAmountBean> amountList = orderInputPayment.getAmountPaymentBean();
        if (amountList != null) {
            for (ProductDetailPaymentAmountBean amountPaymentAmount : amountList) {
                JSONObject objPaymentInfo = new JSONObject();
                // Type is the bean's payment value; the amount and PaymentInfo depend on the
                // bean's payment group.
                objPaymentInfo.accumulate("Type", amountPaymentAmount.getPaymentValue());
                JSONObject objPaymentAdditionInfo = new JSONObject();
                // The bean's group code is mapped through PaymentGroupType.fromTypeCode; groups
                // with no case get Type, ChargedAmount and an empty PaymentInfo only, with no
                // Amount.
                switch (PaymentGroupType.fromTypeCode(amountPaymentAmount.getPaymentGroupType())) {
                    case INAPPS_GG:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        break;

                    case POINT:
                        // POINT takes its Amount and Point from orderInputPayment, not from the
                        // bean.
                        objPaymentInfo.accumulate("Amount", orderInputPayment.getPointAmount());
                        objPaymentAdditionInfo.accumulate("Point", orderInputPayment.getPointUsed());
                        break;

                    case CREDIT:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        // A new card sends ExtraData, Cvv and PublicKey; failing that, a saved
                        // payment setting sends its id and CVV; with neither, PaymentInfo stays
                        // empty.
                        if (orderInputPayment.getCardObjects() != null) {
                            objPaymentAdditionInfo.accumulate("ExtraData", orderInputPayment.getCardObjects().getExtraData());
                            objPaymentAdditionInfo.accumulate("Cvv", orderInputPayment.getCardObjects().getCvv());
                            objPaymentAdditionInfo.accumulate("PublicKey", "YOUR_PUBLIC_KEY");
                        } else if (orderInputPayment.getPaymentSettingObjects() != null) {
                            objPaymentAdditionInfo.accumulate("PaymentSettingId", orderInputPayment.getPaymentSettingObjects().getId());
                            objPaymentAdditionInfo.accumulate("Cvv", orderInputPayment.getPaymentSettingObjects().getCvvCode());
                            objPaymentAdditionInfo.accumulate("PublicKey", "YOUR_PUBLIC_KEY");
                        }
                        break;

                    case BANK:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        // Bank works like credit but without Cvv or PublicKey.
                        if (orderInputPayment.getCardObjects() != null) {
                            objPaymentAdditionInfo.accumulate("ExtraData", orderInputPayment.getCardObjects().getExtraData());
                        } else if (orderInputPayment.getPaymentSettingObjects() != null) {
                            objPaymentAdditionInfo.accumulate("PaymentSettingId", orderInputPayment.getPaymentSettingObjects().getId());
                        }
                        break;

                    case CASH:
                    case BITCOINS:
                    case CRYPTO:
                        // ExtraData is added only when the card object has a non-empty value;
                        // Amount is always set.
                        if (orderInputPayment.getCardObjects() != null && !TextUtils.isEmpty(orderInputPayment.getCardObjects().getExtraData())) {
                            objPaymentAdditionInfo.accumulate("ExtraData", orderInputPayment.getCardObjects().getExtraData());
                        }
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        break;

                    case PAYPAL_ALL:
                        objPaymentInfo.accumulate("Amount", amountPaymentAmount.getPaymentAmount());
                        // Only PAYPAL_FUTURE attaches the saved PaymentSettingId.
                        switch (amountPaymentAmount.getPaymentType()) {
                            case PAYPAL_FUTURE:
                                objPaymentAdditionInfo.accumulate("PaymentSettingId", orderInputPayment.getPaymentSettingObjects().getId());
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }

                // Every element gets the same ChargedAmount: the first bean's under Single, the
                // second bean's under Double, or "0" when that bean or its charged amount is null.
                // E.g. two beans charged 3 and 7 under Double both get 7.
                switch (paymentMethod) {
                    case Single:
                        if (amountList.get(0) != null && amountList.get(0).getChargedAmount() != null) {
                            objPaymentInfo.accumulate("ChargedAmount", amountList.get(0).getChargedAmount());
                        } else {
                            objPaymentInfo.accumulate("ChargedAmount", "0");
                        }
                        break;

                    case Double:
                        if (amountList.get(1) != null && amountList.get(1).getChargedAmount() != null) {
                            objPaymentInfo.accumulate("ChargedAmount", amountList.get(1).getChargedAmount());
                        } else {
                            objPaymentInfo.accumulate("ChargedAmount", "0");
                        }
                        break;

                    default:
                        break;
                }

                // PaymentInfo is always added, as {} when nothing was collected.
                objPaymentInfo.accumulate("PaymentInfo", objPaymentAdditionInfo);
                arrayPaymentInfo.put(objPaymentInfo);
            }
        } else {
            // With no bean list, one element of Type 1 is sent with zero Amount and Point and
            // ChargedAmount "0".
            JSONObject objPaymentInfo = new JSONObject();
            objPaymentInfo.accumulate("Type", 1);
            JSONObject objPaymentAdditionInfo = new JSONObject();
            objPaymentInfo.accumulate("Amount", new BigDecimal(0));
            objPaymentInfo.accumulate("ChargedAmount", "0");
            objPaymentAdditionInfo.accumulate("Point", new BigDecimal(0));
            objPaymentInfo.accumulate("PaymentInfo", objPaymentAdditionInfo);
            arrayPaymentInfo.put(objPaymentInfo);
        }

        jsonObj.accumulate("Payments", arrayPaymentInfo);

        // PaymentAmount follows the method: Single uses the first bean's amount (0 without beans),
        // Double adds the point amount and the second bean's amount; other methods write none.
        switch (paymentMethod) {
            case Single:
                BigDecimal signleValue = new BigDecimal(0);
                BigDecimal amount = orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 0 ? orderInputPayment.getAmountPaymentBean().get(0).getPaymentAmount() : signleValue;
                jsonObj.accumulate("PaymentAmount", amount);
                break;

            case Double:

                BigDecimal doubleValue = new BigDecimal(0);
                // BigDecimal.add keeps the larger scale; e.g. a point amount of 2.00 plus a second
                // bean of 8.5 gives 10.50.
                BigDecimal value = orderInputPayment.getPointAmount();

                if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 1 && orderInputPayment.getAmountPaymentBean().get(1) != null) {
                    value = value.add(orderInputPayment.getAmountPaymentBean().get(1).getPaymentAmount());
                } else {
                    // Adding zero leaves the point amount unchanged when there is no usable second
                    // bean.
                    value = value.add(doubleValue);
                }

                jsonObj.accumulate("PaymentAmount", value);
                break;

            default:
                break;
        }

        // PaymentRewardPoint is taken from the product object and written last.
        jsonObj.accumulate("PaymentRewardPoint", orderInputPayment.getProductObject().getPaymentRewardPoint());

        if (!TextUtils.isEmpty(cid)) {
            args.putString("acct-id", cid);
        }

        // The body is serialized once here, so changes to jsonObj after this line would not be
        // sent.
        args.putString("body", jsonObj.toString());

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER);

        sendRequest(request, args, true);

        return request;
    }

    /**
     * Send a request to continue an in-app order with voting data.
     *
     * @param orderId order id
     * @param roundResponseObject voting round the votes belong to
     * @param listContestParticipating contestants voted for
     */
    public AppRequest buildVotingRequest(String cid, String orderId, String txId, String receiptId, String signatureData, String packageData, VotingRoundResponseObject roundResponseObject, ArrayList<VotingContestantBeanObject> listContestParticipating) {
        // The three receipt fields go in only when non-empty, and VotingInfo is always present.
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(receiptId))
                body.accumulate("ReceiptId", receiptId);

            if (!TextUtils.isEmpty(signatureData))
                body.accumulate("SignatureData", signatureData);

            if (!TextUtils.isEmpty(packageData))
                body.accumulate("PurchaseData", packageData);

            JSONObject jsonVotingInfo = new JSONObject();
            // Without a round object, VotingInfo carries no event or round fields.
            if (roundResponseObject != null) {
                jsonVotingInfo.accumulate("EventId", roundResponseObject.getEventId());
                jsonVotingInfo.accumulate("EventName", roundResponseObject.getEventName());
                jsonVotingInfo.accumulate("RoundId", roundResponseObject.getRoundId());
            }

            /*List contestants voting*/
            if (listContestParticipating != null && listContestParticipating.size() > 0) {
                JSONArray listVotingInfo = new JSONArray();
                for (VotingContestantBeanObject contestObject : listContestParticipating) {
                    JSONObject jsonContestRequest = new JSONObject();
                    jsonContestRequest.accumulate("ContestantId", contestObject.getId());
                    jsonContestRequest.accumulate("NumVotes", contestObject.getVoteCount());
                    listVotingInfo.put(jsonContestRequest);
                }
                jsonVotingInfo.accumulate("Votes", listVotingInfo);
            }
            // VotingInfo is written even when empty, as {}.
            body.accumulate("VotingInfo", jsonVotingInfo);
        } catch (JSONException e) {
            // On JSONException the trace is printed and the partial body is still sent.
            e.printStackTrace();
        }
        // Always passes true as fromRequest.
        return buildMakeOrderInAppContinueRequest(cid, orderId, txId, body.toString(), true);
    }

    /**
     * Send a request to continue an in-app order.
     *
     * @param orderId order id
     * @param body request body
     * @param fromRequest passed on when the request is sent
     */
    public AppRequest buildMakeOrderInAppContinueRequest(String cid, String orderId, String txId, String body, boolean fromRequest) {
        // The three ids are optional, but body is always stored, even when null.
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(cid)) {
            args.putString("acct-id", cid);
        }

        if (!TextUtils.isEmpty(orderId)) {
            args.putString("order-id", orderId);
        }

        if (!TextUtils.isEmpty(txId)) {
            args.putString("tx_id", txId);
        }

        args.putString("body", body);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_ORDER_IN_APP_CONTINUE);

        // fromRequest is the one value in this factory passed through to sendRequest from a caller
        // rather than fixed or taken from sendNow.
        sendRequest(request, args, fromRequest);
        return request;
    }

    /**
     * Send a request to set up automatic recharging.
     *
     * @param osType os of the device
     * @param recharge Recharge object that user want to create; {@code null} returns {@code null}
     * @param currency the currency use to buy the product
     */
    public AppRequest buildAutoRechargeRequest(String cid, String osType, RechargeBean recharge, String currency) throws Exception {
        // Returns null without sending when recharge is null.
        if (recharge == null) {
            return null;
        }
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(cid)) {
            args.putString("acct-id", cid);
        }
        if (!TextUtils.isEmpty(recharge.getProductCode())) {
            args.putString("product-code", recharge.getProductCode());
        }

        if (!TextUtils.isEmpty(osType)) {
            args.putString("os", osType);
        }

        // day is always sent, as the text of recharge.getDay().
        args.putString("day", String.valueOf(recharge.getDay()));

        if (!TextUtils.isEmpty(currency)) {
            args.putString("currency", currency);
        }

        JSONObject object = new JSONObject();
        JSONObject paymentSettingObject = new JSONObject();

        // Amount and Type come from the recharge; a null Amount leaves that key out.
        object.accumulate("Amount", recharge.getAmount());
        object.accumulate("Type", recharge.getPaymentTypeValue());

        // PaymentSettingId is added only when the recharge carries a payment setting object.
        if (recharge.getPaymentSettingObject() != null) {
            paymentSettingObject.accumulate("PaymentSettingId", recharge.getPaymentSettingObject().getId());
        }

        // PaymentInfo is always present, as {} without a setting.
        object.accumulate("PaymentInfo", paymentSettingObject);

        args.putString("body", object.toString());

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_SETUP_AUTO_RECHARGE);
        sendRequest(request, args, true);
        return request;
    }


  //region SETUP AUTO RECHARGE REQUEST
  public AppRequest createSetupAutoRechargeRequest(String acct_id, String os,
      RechargeBean rechargeBean, boolean hasPaymentInfo, String currency) throws Exception {

    // Returns null without sending when rechargeBean is null. It sends the same type and keys as
    // buildAutoRechargeRequest, differing only in where PaymentSettingId comes from.
    if (rechargeBean == null) return null;
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);
    if (!TextUtils.isEmpty(rechargeBean.getProductCode())) bundle.putString("product-code", rechargeBean.getProductCode());
    if (!TextUtils.isEmpty(os)) bundle.putString("os", os);
    bundle.putString("day", String.valueOf(rechargeBean.getDay()));
    if (!TextUtils.isEmpty(currency)) bundle.putString("currency", currency);

    JSONObject object = new JSONObject();
    JSONObject paymentInfo = new JSONObject();
    object.accumulate("Amount", rechargeBean.getAmount());
    object.accumulate("Type", rechargeBean.getPaymentTypeValue());
    // With hasPaymentInfo true, the id comes from the payment setting object; otherwise from the
    // recharge payment info, if both of its levels exist. In either case, when the source is
    // missing, PaymentInfo stays {}.
    if (hasPaymentInfo) {
      if (rechargeBean.getPaymentSettingObject() != null) paymentInfo.accumulate("PaymentSettingId",
          rechargeBean.getPaymentSettingObject().getId());
    } else if (rechargeBean.getRechargePaymentInfo() != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null) {
      paymentInfo.accumulate("PaymentSettingId",
          rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId());
    }
    object.accumulate("PaymentInfo", paymentInfo);

    bundle.putString("body", object.toString());
    AppRequest request ;
    request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_SETUP_AUTO_RECHARGE);
    sendRequest(request, bundle, true);
    return request;

  }
  //endregion

  //region GET PRODUCT DETAIL AUTO RECHARGE
  public AppRequest createProductDetailAutoRechargeRequest(String acct_id, String productCode, String os, String currency,
      int paymentType) throws Exception {
    // Delegates with day 1.
    return createProductDetailAutoRechargeRequest(acct_id, productCode, os, currency,
        paymentType, 1);
  }

  public AppRequest createProductDetailAutoRechargeRequest(String acct_id, String productCode, String os, String currency,
      int paymentType, int day) throws Exception {

    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);
    if (!TextUtils.isEmpty(productCode)) bundle.putString("product-code", productCode);
    if (!TextUtils.isEmpty(os)) bundle.putString("os", os);
    bundle.putString("day", String.valueOf(day));
    if (!TextUtils.isEmpty(currency)) bundle.putString("currency", currency);

    JSONObject object = new JSONObject();
    // A non-positive paymentType sends the body "{}"; a positive one adds Type and an empty
    // PaymentInfo.
    if (paymentType > 0) {
      object.accumulate("Type", paymentType);
      object.accumulate("PaymentInfo", new JSONObject());
    }

    bundle.putString("body", object.toString());
    AppRequest request ;
    request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_DETAIL_AUTO_RECHARGE);
    sendRequest(request, bundle, true);
    return request;

  }

  //endregion

  //region GET POST CARD REQUEST
  public AppRequest createPostCardRequest(PostCardObject object) {
    // Returns null without sending for a null object; the single tag is key and value joined by
    // ':', e.g. k and v give k:v.
    if (object == null) return null;
    Bundle bundle = new Bundle();
    bundle.putString("tags", object.getKey() + ":" + object.getValue());
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_POST_CARD);
    sendRequest(request, bundle,true);
    return request;
  }

  //endregion

  //region GET LIST NEAR BY STORE REQUEST
  public AppRequest createNearbyLocationRequest(double latitude, double longitude,
      int radius, boolean sensor, String key) {
    Bundle bundle = new Bundle();
    // Both coordinates go into one comma-separated location value built from
    // String.valueOf(double); radius and sensor are sent as text.
    bundle.putString("location", String.valueOf(longitude) + "," + String.valueOf(latitude));
    bundle.putString("radius", String.valueOf(radius));
    bundle.putString("sensor", String.valueOf(sensor));
    bundle.putString("key", key);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_JSON_LOCATION_NEAR_BY);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region GET MERCHANT STORES REQUEST
  public AppRequest createMerchantStoresRequest(double latitude, double longitude, float radius, int get_not_promotion_type, int venue_id,
      String zipcode) {
    // All numeric values are sent as text; zipcode is the only optional key.
    Bundle bundle = new Bundle();
    bundle.putString("lng", String.valueOf(longitude));
    bundle.putString("lat", String.valueOf(latitude));
    bundle.putString("radius", String.valueOf(radius));
    bundle.putString("limit", String.valueOf(get_not_promotion_type));
    bundle.putString("venue", String.valueOf(venue_id));
    if (!TextUtils.isEmpty(zipcode)) bundle.putString("zipcode", zipcode);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_LIST_MERCHANT_STORES);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region ADD CONTACT MANUAL REQUEST
  public AppRequest createAddContactManualRequest(String acct_id, AddContactType type, String info) {

    // type is sent as its type code only when non-null.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);
    if (!TextUtils.isEmpty(info)) bundle.putString("info", info);
    if (type != null) bundle.putString("type", type.getTypeCode());

    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_ADD_CONTACT_MANUAL);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region GET CURRENT LOCATION REQUEST
  public AppRequest createCurrentLocationRequest(String ip, GetLocationAPIType type) {
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(ip)) bundle.putString("ip", ip);
    // CITY sends "CITY", and any other non-null type sends "COUNTRY"; a null type sends no type
    // key.
    if (type != null) bundle.putString("type", (type == GetLocationAPIType.CITY) ? "CITY" : "COUNTRY");

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_CURRENT_LOCATION);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion


  //region ADD LOVED ONE REQUEST
  public AppRequest createAddLovedOneRequest(String phoneNumber, String contentCard) {
    // Both keys are optional, as in editLovedOne.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_ADD_LOVED_ONE);
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(phoneNumber)) bundle.putString("key_phone_number", phoneNumber);
    if (!TextUtils.isEmpty(contentCard)) bundle.putString("CONTENT", contentCard);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET PRODUCT ADVERTISING REQUEST

  /**
   * Create GET_PRODUCT_ADVERTISING Request
   *
   * @param type : AdvertisingLocationType
   */
  public AppRequest createProductAdvertisingRequest(AdvertisingLocationType type) {
    // type.getTypeCode is called unchecked, so a null type throws NullPointerException.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_ADVERTISING);
    Bundle bundle = new Bundle();
    bundle.putString("AdvertisingLocationType", type.getTypeCode());
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET LIST STORE
  public AppRequest createListOfStoreRequest(double latitude, double longitude) {
    // Longitude and latitude go under lng and lat as text.
    Bundle bundle = new Bundle();
    bundle.putString("lng", String.valueOf(longitude));
    bundle.putString("lat", String.valueOf(latitude));
    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OF_STORE);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }
  //endregion

  //region GET LIST AVAILABLE EGIFT COUNTRY REQUEST
  public AppRequest createAvailableEgiftCountryRequest(String countryCode, boolean sendNow) {
    // country-code is stored unchecked, and sendNow is passed straight to sendRequest as its third
    // argument.
    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_AVAILABLE_EGIFT_COUNTRY);
    Bundle bundle = new Bundle();
    bundle.putString("country-code", countryCode);
    sendRequest(request, bundle, sendNow);
    return request;
  }
  //endregion

  //region GET RAFFLE INFO DETAIL BY MONTH REQUEST
  public AppRequest createRaffleInfoDetailRequest(int raffleEventId, int targetYear, int targetMonth) {
    // All three ints are turned into text by concatenation with "".
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_INFO_DETAIL_BY_MONTH);
    Bundle bundle = new Bundle();
    bundle.putString("raffle-id", "" + raffleEventId);
    bundle.putString("page", "" + targetYear);
    bundle.putString("page-size", "" + targetMonth);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET CONTESTANT Request
  public AppRequest createContestantRequest(int charityId) {
    // charityId is an int entry, unlike getCharity's String charityId.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_CONTESTANT);
    Bundle bundle = new Bundle();
    bundle.putInt("charityId", charityId);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET ACTION_VOTING Request
  public AppRequest createVotingEventRequest(VotingRoundResponseObject votingRoundResponseObject,
      ArrayList<VotingContestantBeanObject> votingContestantBeanObjects) {
    // Both values travel as Parcelables under CONTENT_VOTING; null arguments become null entries.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_ACTION_VOTING_EVENT);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("VotingContestantBeanObject", votingContestantBeanObjects);
    bundle.putParcelable("VotingRoundResponseObject", votingRoundResponseObject);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET GET_LIST_OFFER_WALL Request
  public AppRequest createOfferWallListRequest(String acct_id, String version, String device, String adId,
      String adIdEnable, int page, String cid, int paymentType) {
    // page and proxy-type are int entries and the rest are strings; none are checked.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OFFER_WALL);
    Bundle bundle = new Bundle();
    bundle.putString("acct_id", acct_id);
    bundle.putString("version", version);
    bundle.putString("device", device);
    bundle.putString("ad-id", adId);
    bundle.putString("ad-id-enabled", adIdEnable);
    bundle.putInt("page", page);
    bundle.putString("cid", cid);
    bundle.putInt("proxy-type", paymentType);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET GET_REWARD_POINT_VIDEO Request
  public AppRequest createRewardPointVideoRequest(String acct_id, int isCheck, int paymentType) {
    // is_check and proxy-type are int entries.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REWARD_POINT_VIDEO);
    Bundle bundle = new Bundle();
    bundle.putString("acct_id", acct_id);
    bundle.putInt("is_check", isCheck);
    bundle.putInt("proxy-type", paymentType);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region REQ_CALLBACK_REWARD_VIDEO Request
  public AppRequest createCallbackRewardVideoRequest(String acctId, String amount, String cId) {
    // All three strings are stored unchecked under CONTENT_VOTING.
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_CALLBACK_REWARD_VIDEO);
    Bundle bundle = new Bundle();
    bundle.putString("acct-id", acctId);
    bundle.putString("amount", amount);
    bundle.putString("cid", cId);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET REQ_CHECK_EXIST_AUTO_RECHARGE REQUEST
  public AppRequest createCheckExistAutoRechargeRequest(String acct_id) {
    // Sends acct-id only.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_EXIST_AUTO_RECHARGE);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region CREATE WISHLIST REQUEST
  public AppRequest createWishlistRequest(String acct_id, WishListBean body){
    // The WishListBean travels as a Parcelable under body.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    if (body != null) bundle.putParcelable("body", body);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_CREATE_WISHLIST);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region PROMOTION VIEW REQUEST

  public AppRequest createPromotionViewRequest(final String acct_id, final int type) {
    // The type is always sent as the int proxy-type.
    Bundle bundle = new Bundle();
    if(!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id",acct_id);
    bundle.putInt("proxy-type", type);

    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_PROMOTION_VIEW);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }

  //endregion

  //region FOLLOW WISHLIST

  public AppRequest createFollowWishlistRequest(String acct_id,
      String to_acct_id, boolean is_follow) {
    // is_follow is always present as a boolean entry.
    Bundle bundle = new Bundle();
    if(!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id",acct_id);
    if(!TextUtils.isEmpty(to_acct_id)) bundle.putString("to_acct_id",to_acct_id);
    bundle.putBoolean("is_follow", is_follow);

    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_FOLLOW_WISHLIST);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }

  //endregion

  //region GET DATA OF WISHLIST
  public AppRequest createPurchaseWishlistDataRequest(String product_group_code, String product_type, @Nullable String product_code, @Nullable BigDecimal dest_amount, @Nullable String currency, @Nullable ContactObject contact) {
    // Both tag strings are built the same way; e.g. group G gives prodgrcode:G;, and an empty
    // group gives "".
    String tagsProduct = !TextUtils.isEmpty(product_group_code) ? "prodgrcode:" + product_group_code + ";" : "";
    String tags = !TextUtils.isEmpty(product_group_code) ? "prodgrcode:" + product_group_code + ";" : "";

    Bundle bundle = new Bundle();
    bundle.putString("tags_list_product",tagsProduct);
    // The account id and language come from SaveData and the device locale, not from parameters.
    bundle.putString("acct_id",SaveData.getInstance().getAccountId());
    bundle.putString("language", Locale.getDefault().getLanguage());
    // product_code is stored unchecked, so a null code travels as a null entry.
    bundle.putString("product_code",product_code);
    bundle.putString("tags_list_product_group",tags);

    if(!TextUtils.isEmpty(product_type)) bundle.putString("product_type",product_type);
    if(!TextUtils.isEmpty(currency)) bundle.putString("dest_currency",currency);
    // dest_amount is sent only when positive, converted to a double; e.g. 10.25 goes out as the
    // double 10.25, and zero or negative leaves it out.
    if(dest_amount != null && dest_amount.compareTo(BigDecimal.ZERO) > 0) bundle.putDouble("dest_amount",dest_amount.doubleValue());
    if(contact != null) bundle.putParcelable("contact",contact);

    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_WISHLIST);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }

  //endregion

  //region ARCHIVED UNARCHIVED CARD
  public AppRequest createArchiveUnarchiveCardRequest(String acct_id, EgiftRequest body){
    // Same acct_id and body shape as uploadCard.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    if (body != null) bundle.putParcelable("body", body);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_ARCHIVED_UNARCHIVED_CARD);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region SIGNUP MONEY TRANSFER REQUEST
  /**
   * Create SIGNUP_MONEY_TRANSFER Request
   */
  public AppRequest createSignupMoneyTransferRequest(String acct_id, MoneyTransferUniTellerSignupRequest body) {
    // The signup body travels as a Parcelable under body.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    if (body != null) bundle.putParcelable("body", body);
    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_SIGNUP_MONEY_TRANSFER);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region VERIFY OTP CODE MONEY TRANSFER REQUEST
  /**
   * Create VERIFY_OTP_CODE_MONEY_TRANSFER Request
   */
  public AppRequest createVerifyOtpCodeMoneyTransferRequest(String acct_id, String verify_code, String ssn, boolean isLogin) {
    // is_login is always present as a boolean; the other three keys are optional.
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    if (!TextUtils.isEmpty(verify_code)) bundle.putString("verify_code", verify_code);
    if (!TextUtils.isEmpty(ssn)) bundle.putString("ssn", ssn);

    bundle.putBoolean("is_login", isLogin);
    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_OTP_CODE_MONEY_TRANSFER);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion


    // Builds the app requests for money transfer operations (document scanning,
    // sending methods, bank accounts, quotes, beneficiaries, transactions and
    // profile updates) and hands each one to the dispatcher.

	// REQ_SCAN_DOCUMENT_MONEY_TRANSFER
	public AppRequest scanDocument(String acctId,
			MoneyTransferUploadDocumentRequest body, String frontUrl,
			String backUrl) {
		// Both document URLs, the account and the body are each optional.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(frontUrl)) {
			bundle.putString("front_url", frontUrl);
		}
		if (!TextUtils.isEmpty(backUrl)) {
			bundle.putString("back_url", backUrl);
		}
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (body != null) {
			bundle.putParcelable("body", body);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_SCAN_DOCUMENT_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_ADD_SENDING_METHOD_MONEY_TRANSFER
	public AppRequest addSendingMethod(String acctId,
			MoneyTransferUniTellerAddSendingMethodRequest object) {
		// The sending-method object goes under add_sending_object, not body.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (object != null) {
			bundle.putParcelable("add_sending_object", object);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_ADD_SENDING_METHOD_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER
	public AppRequest addPlaidBankAccount(String acctId, String PublicToken,
			String InstitutionId, String AccountId, String InstitutionName) {
		// Four optional capitalised keys besides acct_id.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (!TextUtils.isEmpty(PublicToken)) {
			bundle.putString("PublicToken", PublicToken);
		}
		if (!TextUtils.isEmpty(InstitutionId)) {
			bundle.putString("InstitutionId", InstitutionId);
		}
		if (!TextUtils.isEmpty(AccountId)) {
			bundle.putString("AccountId", AccountId);
		}
		if (!TextUtils.isEmpty(InstitutionName)) {
			bundle.putString("InstitutionName", InstitutionName);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	/**
	 * Each of the seven keys is left out when its argument is empty.
	 */
	public AppRequest editManualBankAccount(String acctId,
			String SendingMethodName, String SendingMethodId, String NickName,
			String BankName, String AccountType, String RoutingNumber) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (!TextUtils.isEmpty(SendingMethodName)) {
			bundle.putString("SendingMethodName", SendingMethodName);
		}
		if (!TextUtils.isEmpty(SendingMethodId)) {
			bundle.putString("SendingMethodId", SendingMethodId);
		}
		if (!TextUtils.isEmpty(NickName)) {
			bundle.putString("NickName", NickName);
		}
		if (!TextUtils.isEmpty(BankName)) {
			bundle.putString("BankName", BankName);
		}
		if (!TextUtils.isEmpty(AccountType)) {
			bundle.putString("AccountType", AccountType);
		}
		if (!TextUtils.isEmpty(RoutingNumber)) {
			bundle.putString("RoutingNumber", RoutingNumber);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER
	public AppRequest verifyAccountByAnswerQuestions(String acctId,
			MoneyTransferInformationVerificationRequest body) {
		// The verification answers travel as a Parcelable under body.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (body != null) {
			bundle.putParcelable("body", body);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER
	public AppRequest getCurrentExchangeRate(
			MoneyTransferCurrentExchangeRateRequest body) {
		// Only the two ISO codes are copied out of the body; a null body sends an empty Bundle.
		Bundle bundle = new Bundle();
		if (body != null) {
			if (!TextUtils.isEmpty(body.getCountryIsoCode())) {
				bundle.putString("country_iso_code", body.getCountryIsoCode());
			}
			if (!TextUtils.isEmpty(body.getCurrencyIsoCode())) {
				bundle.putString("currency_iso_code", body.getCurrencyIsoCode());
			}
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_QUICK_QUOTE_MONEY_TRANSFER
	public AppRequest getQuickQuote(MoneyTransferQuickQuoteRequest body) {
		// The whole quote request travels as a Parcelable under body.
		Bundle bundle = new Bundle();
		if (body != null) {
			bundle.putParcelable("body", body);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_QUICK_QUOTE_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_ADD_BENEFICIARY_MONEY_TRANSFER
	public AppRequest addBeneficiary(MoneyTransferBeneficiarySummaryObject body,
			String acctId) {
		// Same keys as editBeneficiary and addReceiveInfo, but the ADD_BENEFICIARY type.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (body != null) {
			bundle.putParcelable("body", body);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_ADD_BENEFICIARY_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER
	public AppRequest getSendMoneyPreview(String acctId,
			MoneyTransferSendMoneyPreviewRequest body) {
		// Account and preview body are both optional.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (body != null) {
			bundle.putParcelable("body", body);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER
	public AppRequest getSendMoneyConfirm(String acctId,
			MoneyTransferSendConfirmRequest body, String orgId,
			String webSessionId) {
		// org_id and web_session_id go alongside the confirm body, each only when non-empty.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (!TextUtils.isEmpty(orgId)) {
			bundle.putString("org_id", orgId);
		}
		if (!TextUtils.isEmpty(webSessionId)) {
			bundle.putString("web_session_id", webSessionId);
		}
		if (body != null) {
			bundle.putParcelable("body", body);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_DATA_PURCHASE_MONEY_TRANSFER
	public AppRequest getDataPurchase(String destAmount, String destCurrency,
			ContactObject contactObject) {
		// dest_amount is sent as text here, unlike the double used by
		// createPurchaseWishlistDataRequest.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(destCurrency)) {
			bundle.putString("dest_currency", destCurrency);
		}
		if (!TextUtils.isEmpty(destAmount)) {
			bundle.putString("dest_amount", destAmount);
		}
		if (contactObject != null) {
			bundle.putParcelable("contact", contactObject);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER
	public AppRequest getDataSendToFriendFromChat(String rcsUserId,
			String productOutsideType, ContactObject contactObject,
			String dataSendAmountString) {
		// The amount goes under sending_amount; every key is optional.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(productOutsideType)) {
			bundle.putString("product_outside_type", productOutsideType);
		}
		if (!TextUtils.isEmpty(rcsUserId)) {
			bundle.putString("rcs_user_id", rcsUserId);
		}
		if (contactObject != null) {
			bundle.putParcelable("contact", contactObject);
		}
		if (!TextUtils.isEmpty(dataSendAmountString)) {
			bundle.putString("sending_amount", dataSendAmountString);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER
	public AppRequest purchaseMoneyFromDialog(String acctId,
			String beneficiaryId, String sendingMethodId,
			MoneyTransferSendMoneyPreviewRequest body) {
		// Beneficiary and sending method ids go next to the preview body.
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (!TextUtils.isEmpty(beneficiaryId)) {
			bundle.putString("beneficiary_id", beneficiaryId);
		}
		if (!TextUtils.isEmpty(sendingMethodId)) {
			bundle.putString("sending_method_id", sendingMethodId);
		}
		if (body != null) {
			bundle.putParcelable("body", body);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_TRANSACTION_CANCEL_MONEY_TRANSFER
	public AppRequest getTransactionCancel(
			MoneyTransferTransactionCancelRequestObject transactionRequestObject) {
		// The cancel object goes under transaction_request_object.
		Bundle bundle = new Bundle();
		if (transactionRequestObject != null) {
			bundle.putParcelable("transaction_request_object",
					transactionRequestObject);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_CANCEL_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_TRANSACTION_DETAIL_MONEY_TRANSFER
	public AppRequest getTransactionDetail(
			MoneyTransferTransactionDetailRequest transactionDetailRequest,
			String accountId) {
		// The detail object goes under money_detail_request and the account under account_id.
		Bundle bundle = new Bundle();
		if (transactionDetailRequest != null) {
			bundle.putParcelable("money_detail_request",
					transactionDetailRequest);
		}
		if (!TextUtils.isEmpty(accountId)) {
			bundle.putString("account_id", accountId);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_DETAIL_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER
	public AppRequest getAndAddBeneficiaryByReceiveInfo(ContactObject contact,
			String countryIsoCode, boolean isNeedVerifyPhone) {
		// is_need_verify_phone is always present as a boolean.
		Bundle bundle = new Bundle();
		if (contact != null) {
			bundle.putParcelable("contact", contact);
		}
		if (!TextUtils.isEmpty(countryIsoCode)) {
			bundle.putString("country_iso_code", countryIsoCode);
		}
		bundle.putBoolean("is_need_verify_phone", isNeedVerifyPhone);
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_UPDATE_USER_PROFILE_MONEY_TRANSFER
	public AppRequest updateUserProfile(
			MoneyTransferUpdateUserProfileRequest updateUserProfileRequest) {
		// The profile object goes under update_user_profile_request.
		Bundle bundle = new Bundle();
		if (updateUserProfileRequest != null) {
			bundle.putParcelable("update_user_profile_request",
					updateUserProfileRequest);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_USER_PROFILE_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER
	public AppRequest updateAccountRestriction(
			MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse) {
		// The restriction object goes under money_transfer_account_restriction.
		Bundle bundle = new Bundle();
		if (moneyTransferAccountRestrictionResponse != null) {
			bundle.putParcelable("money_transfer_account_restriction",
					moneyTransferAccountRestrictionResponse);
		}
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_VERIFY_DOCUMENT_VDX
	public AppRequest verifyDocument(
			ClaimBountyVerifyRequest claimBountyVerifyRequest) {
		// The verify object goes under claim_bounty_verify_document.
		Bundle bundle = new Bundle();
		if (claimBountyVerifyRequest != null) {
			bundle.putParcelable("claim_bounty_verify_document",
					claimBountyVerifyRequest);
		}

		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_DOCUMENT_VDX);
		sendRequest(request, bundle, true);
		return request;
	}
}
