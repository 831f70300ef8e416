package app.request;

import app.request.handler.ApiRequestHandler;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;

/**
 * Dispatcher built on PlayerListener. Its only added behaviour is the mapping from request type to
 * ApiRequestHandler method in handleRequest. A request type is served only if it has a case there.
 */
public class RequestFactory extends PlayerListener {

    /**
     * Routes one request to exactly one ApiRequestHandler method and passes the same appRequest
     * and data objects through unchanged. Nothing is returned and no exception is caught here, so
     * anything a handler throws reaches whoever called handleRequest. Any reply to the request
     * comes from the chosen handler, not from this method.
     */
    @Override
    public void handleRequest(final AppRequest appRequest, final Bundle data) {
        // A null request is dropped before the switch reads requestType, which would otherwise
        // fail on the null reference. No handler runs and nothing signals the caller.
        if (appRequest == null) {
            return;
        }

        // Every case ends in break, so exactly one handler runs per request. Removing a break
        // would make the next case's handler run too, with the same appRequest and data. Only the
        // stacked-label pairs share a handler.
        switch (appRequest.requestType) {

            case REQ_GET_LIST_COUNTRY:
                // Each case looks up the handler again through getInstance with the
                // application-wide ZippieApplication.instance, never with a caller's context. This
                // class keeps no handler reference of its own.
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCountries(appRequest, data);
                break;
            case REQ_GET_LIST_PRODUCT_GROUP:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductGroups(appRequest, data);

                break;
            case REQ_SEARCH_PRODUCT_GROUP:
                ApiRequestHandler.getInstance(ZippieApplication.instance).searchProductGroup(appRequest, data);
                break;
            case REQ_GET_LIST_CATEGORY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadProductCategories(appRequest, data);
                break;
            // Three product-list routes use three different methods: the plain list uses
            // getProducts, the unlimited list getProductList, and wishlist purchase data
            // loadProducts. Keep each type on its own method when editing.
            case REQ_GET_LIST_PRODUCT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProducts(appRequest, data);
                break;
            // The plain product-detail type goes to loadProductDetail, while the unlimited one
            // further down goes to getProductDetail. The similar method names do not mean the two
            // are interchangeable.
            case REQ_GET_PRODUCT_DETAIL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadProductDetail(appRequest, data);
                break;

            // The unlimited account-info type goes to getUnlimitedAccountInfo, whereas the combo
            // variant below goes to loadUnlimitedAccountInfo. These are two distinct methods.
            case REQ_UNLIMITED_GET_ACCOUNT_INFO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getUnlimitedAccountInfo(appRequest, data);
                break;

            // Adding and removing a phone on the unlimited account use differently named methods,
            // addUnlimitedPhone and removeUnlimitedBPhone. Search for both names when changing
            // this pair.
            case REQ_UNLIMITED_ADD_B_PHONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addUnlimitedPhone(appRequest, data);
                break;

            case REQ_UNLIMITED_REMOVE_B_PHONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).removeUnlimitedBPhone(appRequest, data);
                break;

            // The credit and the plain unlimited product-group types both reach
            // getProductGroupSearchList. The handler receives appRequest itself, so it can still
            // tell them apart by requestType. Giving them different behaviour needs a separate
            // case here.
            case REQ_UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP:
            case REQ_UNLIMITED_GET_LIST_PRODUCT_GROUP:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductGroupSearchList(appRequest, data);
                break;
            case REQ_UNLIMITED_GET_LIST_PRODUCT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductList(appRequest, data);
                break;
            case REQ_UNLIMITED_GET_PRODUCT_DETAIL:

                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductDetail(appRequest, data);

                break;
            // There are three phone-based account lookups, each with its own method. This one goes
            // to getAccountInfoByPhone, the unlimited one to getUnlimitedAccountByPhone, and the
            // for-unlimited one to getAccountInfoByPhoneForUnlimited.
            case REQ_GET_ACCOUNT_INFO_BY_PHONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAccountInfoByPhone(appRequest, data);
                break;
            case REQ_UNLIMITED_COMBO_GET_ACCOUNT_INFO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadUnlimitedAccountInfo(appRequest, data);

                break;

            case REQ_UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getUnlimitedAccountByPhone(appRequest, data);
                break;
            case REQ_GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAccountInfoByPhoneForUnlimited(appRequest, data);
                break;
            // The group and by-recharge payment-settings types share getPaymentSettingsByGroup.
            // Any difference between them cannot come from this switch and has to be decided
            // inside that method from appRequest.requestType.
            case REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP:
            case REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentSettingsByGroup(appRequest, data);
                break;
            case REQ_ADD_CREDIT_CARD:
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
                ApiRequestHandler.getInstance(ZippieApplication.instance).deletePaymentSetting(appRequest, data);
                break;
            case REQ_DELETE_PASSCODE_SETTING:
                ApiRequestHandler.getInstance(ZippieApplication.instance).deletePassCodeSetting(appRequest, data);
                break;
            // Purchase history has two types: the plain list goes to getPurchasedHistory and the
            // by-order lookup to getPurchasedHistoryByOrder.
            case REQ_GET_PURCHASE_HISTORY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPurchasedHistory(appRequest, data);
                break;
            case REQ_GET_PURCHASE_HISTORY_BY_ORDER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPurchasedHistoryByOrder(appRequest, data);
                break;
            case REQ_GET_CARD_IN_ACCOUNT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCardsInAccount(appRequest, data);
                break;
            case REQ_TRACK_SEND_CARD:
                ApiRequestHandler.getInstance(ZippieApplication.instance).trackSendCard(appRequest, data);
                break;
            case REQ_GET_EGIFT_ORDER_INFO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getEGiftOrderInfo(appRequest, data);
                break;
            case REQ_UPDATE_EGIFT_ORDER_INFO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateEgiftOrder(appRequest, data);
                break;
            // The two earned-point history types are not merged. The ZPOINT type uses
            // loadZPointHistory and the V1 type uses getPointEarnedHistory.
            case REQ_GET_ZPOINT_EARNED_HISTORY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadZPointHistory(appRequest, data);
                break;
            case REQ_GET_POINT_EARNED_HISTORY_V1:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPointEarnedHistory(appRequest, data);
                break;

            case REQ_GET_LIST_PAYMENT_TYPE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentTypes(appRequest, data);
                break;
            case REQ_GET_SYSTEM_CONFIG_BY_KEY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getSystemConfig(appRequest, data);
                break;
            case REQ_COMMON_GET_CURRENT_TIME:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getServerTime(appRequest, data);
                break;
            case REQ_MAKE_ORDER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).createOrder(appRequest, data);
                break;
            // The order-voting type goes to submitVoting. The voting-event action further down
            // goes to a different method, submitVotingEvents.
            case REQ_MAKE_ORDER_VOTING:
                ApiRequestHandler.getInstance(ZippieApplication.instance).submitVoting(appRequest, data);
                break;
            case REQ_MAKE_ORDER_CONTINUE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).continueOrder(appRequest, data);
                break;
            case REQ_MAKE_ORDER_IN_APP_CONTINUE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).continueInAppPurchaseOrder(appRequest, data);
                break;
            // Auto-recharge has five types, each with its own method: setup, detail, list, cancel,
            // and the existence check further down (checkAutoRecharge).
            case REQ_SETUP_AUTO_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).setupAutoRecharge(appRequest, data);
                break;
            case REQ_GET_PRODUCT_DETAIL_AUTO_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadAutoRechargeDetail(appRequest, data);
                break;
            case REQ_GET_LIST_AUTO_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAutoRechargeList(appRequest, data);
                break;
            case REQ_CANCEL_AUTO_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).cancelAutoRecharge(appRequest, data);
                break;
            case REQ_GET_POST_CARD_CATEGORY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPostCardCategories(appRequest, data);
                break;
            case REQ_GET_POST_CARD:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPostCards(appRequest, data);
                break;
            case REQ_GET_PREMIUM_CALL_ACCOUNT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPremiumCallAccount(appRequest, data);
                break;

            case REQ_GET_JSON_LOCATION_NEAR_BY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getNearbyLocations(appRequest, data);
                break;
            case REQ_GET_JSON_LOCATION_SEARCH:
                ApiRequestHandler.getInstance(ZippieApplication.instance).searchLocations(appRequest, data);
                break;
            // The country-rates type uses getPremiumCallCountryRates and the popular-rates type
            // uses loadPremiumCallRates. Despite the shared subject, they are not one method.
            case REQ_GET_PREMIUM_CALL_COUNTRY_RATES:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPremiumCallCountryRates(appRequest, data);

                break;
            case REQ_GET_PREMIUM_CALL_POPULAR_RATES:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadPremiumCallRates(appRequest, data);
                break;

            case REQ_GET_COMMON_LIST_MERCHANT_STORES:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadMerchantStores(appRequest, data);
                break;
            case REQ_GET_STANDARDLIZE_PHONE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).standardizePhone(appRequest, data);
                break;
            case REQ_ADD_CONTACT_MANUAL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addManualContact(appRequest, data);
                break;
            case REQ_UPDATE_REFERRAL_CODE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateReferralCode(appRequest, data);
                break;
            case REQ_GET_REFERRAL_ACTIVE_STATUS:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadReferralActiveStatus(appRequest, data);

                break;
            case REQ_GET_COMMON_DESCRIPTION:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCommonDescription(appRequest, data);
                break;

            case REQ_GET_STICKERS_LIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getStickers(appRequest, data);
                break;
            case REQ_GET_AVAILABLE_PAYMENT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAvailablePayments(appRequest, data);
                break;
            case REQ_GET_COMMON_PAYMENT_TYPE_BY_COUNTRY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentTypesByCountry(appRequest, data);
                break;
            case REQ_GET_STICKER_PACKAGE_DETAIL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getStickerPackage(appRequest, data);
                break;


            case REQ_GET_PREMIUM_BALANCE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPremiumBalance(appRequest, data);
                break;
            case REQ_UPDATE_SETTING_PRESENCE_STATUS:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updatePresenceStatus(appRequest, data);
                break;
            case REQ_GET_CURRENT_LOCATION:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCurrentLocation(appRequest, data);
                break;
            // The loved-one types map one to one onto add, update, delete and list methods. The
            // edit type reaches updateLovedOne.
            case REQ_GET_BIRTHDAY_COMING:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadUpcomingBirthdays(appRequest, data);
                break;
            case REQ_ADD_LOVED_ONE:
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
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCarriersByCountry(appRequest, data);
                break;
            case REQ_GET_PRODUCT_ADVERTISING:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAdvertising(appRequest, data);
                break;
            case REQ_GET_LIST_OF_GIFT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getGifts(appRequest, data);
                break;
            case REQ_GET_LIST_OF_STORE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getStoreList(appRequest, data);
                break;
            case REQ_GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPaymentHistoryByProductType(appRequest, data);
                break;
            case REQ_GET_LIST_SETTING_BACKGROUND:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getSettingBackgroundImages(appRequest, data);
                break;
            case REQ_GET_LIST_AVAILABLE_EGIFT_COUNTRY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadEgiftCountries(appRequest, data);
                break;
            // The raffle detail-by-month type is routed to getRaffleHistory, not to a method named
            // after the month detail.
            case REQ_GET_RAFFLE_INFO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRaffleInfo(appRequest, data);
                break;
            case REQ_GET_RAFFLE_LIST_MONTH:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRaffleListMonth(appRequest, data);
                break;
            case REQ_GET_RAFFLE_INFO_DETAIL_BY_MONTH:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRaffleHistory(appRequest, data);
                break;
            case REQ_GET_RAFFLE_PREVIOUS_RESULT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRafflePreviousResult(appRequest, data);
                break;
            case REQ_GET_CHECK_TIME_VOTE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkTimeVote(appRequest, data);
                break;
            case REQ_GET_CONTESTANT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getContestants(appRequest, data);
                break;
            case REQ_GET_CHARITY:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadCharity(appRequest, data);
                break;
            case REQ_MAKE_REDEEM:
                ApiRequestHandler.getInstance(ZippieApplication.instance).redeemGiftCode(appRequest, data);
                break;
            case REQ_GET_VOTING_EVENT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getProductVotingEvents(appRequest, data);
                break;
            case REQ_ACTION_VOTING_EVENT:
                ApiRequestHandler.getInstance(ZippieApplication.instance).submitVotingEvents(appRequest, data);
                break;
            case REQ_GET_VOTING_EVENT_DETAIL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getVoteEventDetail(appRequest, data);
                break;
            case REQ_GET_VOTING_EVENT_CONTESTANT_DETAIL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getContestantById(appRequest, data);
                break;
            case REQ_GET_LIST_OFFER_WALL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadOfferWall(appRequest, data);
                break;
            case REQ_MAKE_OFFER_WALL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).makeOfferWall(appRequest, data);
                break;
            case REQ_CALLBACK_REWARD_VIDEO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).callbackRewardVideo(appRequest, data);
                break;
            case REQ_GET_REWARD_POINT_VIDEO:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadRewardPointVideo(appRequest, data);
                break;
            // The sticker update type calls downloadStickerPackage, not getStickerPackage. The
            // latter serves the package-detail type above.
            case REQ_GET_NEW_DATA_STICKER_BEAN_UPDATE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).downloadStickerPackage(appRequest, data);
                break;
            case REQ_CHECK_EXIST_AUTO_RECHARGE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkAutoRecharge(appRequest, data);
                break;

            /**
             * Wishlist
             */
            case REQ_GET_LIST_WISHLIST:
                // The wishlist list type goes to getWishList and the single-wishlist-by-id type to
                // loadWishList. Creating a wishlist is routed to saveWishList further down.
                ApiRequestHandler.getInstance(ZippieApplication.instance).getWishList(appRequest, data);
                break;
            case REQ_GET_WISHLIST_BY_ID:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadWishList(appRequest, data);
                break;
            case REQ_DELETE_WISHLIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).deleteWishList(appRequest, data);
                break;
            case REQ_DELETE_WISHLIST_DETAIL:
                ApiRequestHandler.getInstance(ZippieApplication.instance).deleteWishListDetail(appRequest, data);
                break;
            case REQ_CHECK_EXIST_WISHLIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkWishList(appRequest, data);
                break;
            // This type sits under the Wishlist heading, but it routes to getPromotionView. The
            // heading only groups the cases and changes nothing about dispatch.
            case REQ_GET_PROMOTION_VIEW:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getPromotionView(appRequest, data);
                break;
            case REQ_CREATE_WISHLIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).saveWishList(appRequest, data);
                break;
            case REQ_SYNC_WISHLIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).syncWishList(appRequest, data);
                break;
            case REQ_FOLLOW_WISHLIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).followWishList(appRequest, data);
                break;
            case REQ_SEARCH_ENGINE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).searchText(appRequest, data);
                break;
            // The all-postcards type uses getAllPostCards, which is separate from getPostCards,
            // the method used for the plain postcard type above.
            case REQ_GET_ALL_POST_CARD:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAllPostCards(appRequest, data);
                break;
            case REQ_GET_DATA_PURCHASE_WISHLIST:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadProducts(appRequest, data);
                break;
            case REQ_GET_WISHLIST_AND_CONTACT_BY_WL_ID:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadWishListWithContacts(appRequest, data);
                break;
            case REQ_EDIT_BALANCE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editBalance(appRequest, data);
                break;
            // Archiving and unarchiving share one request type and one method, so the type alone
            // does not say which one is wanted. That choice cannot come from this switch and must
            // travel in appRequest or data.
            case REQ_ARCHIVED_UNARCHIVED_CARD:
                ApiRequestHandler.getInstance(ZippieApplication.instance).archiveEgift(appRequest, data);
                break;
            case REQ_UPLOAD_CARD:
                ApiRequestHandler.getInstance(ZippieApplication.instance).uploadEgiftCard(appRequest, data);
                break;
            case REQ_UPDATE_DELIVERY_DATE:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateDeliveryDate(appRequest, data);
                break;
            // Money transfer cases start here. Each type has its own method, and several method
            // names drop the MoneyTransfer suffix that the type names carry.
            case REQ_GET_DEST_COUNTRY_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadDestinationCountries(appRequest, data);
                break;
            case REQ_GET_USER_PROFILE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getUserProfileMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getTransactionList(appRequest, data);
                break;
            case REQ_VERIFY_SENDING_MENTHOD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).verifySendingMethod(appRequest, data);
                break;
            // The Plaid bank-account type has its own method, addBankAccountPlaid. It does not
            // share addBankAccount, which the plain bank-account type uses above.
            case REQ_ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addBankAccountPlaid(appRequest, data);
                break;
            case REQ_EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editOnlineBankAccountMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getBankListByCountry(appRequest, data);
                break;
            // The sign-up type is routed to userLogin. This switch has no separate sign-up method,
            // so sign-up requests take whatever path userLogin takes.
            case REQ_SIGNUP_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).userLogin(appRequest, data);
                break;
            case REQ_VERIFY_OTP_CODE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).verifyOtpMoneyTransfer(appRequest, data);
                break;
            case REQ_RESEND_OTP_CODE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).resendOtpMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_COUNTRY_CURRENCIES_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCountryCurrencies(appRequest, data);
                break;
            case REQ_GET_COUNTRY_STATES_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCountryStates(appRequest, data);
                break;
            case REQ_SCAN_DOCUMENT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).scanDocumentMoneyTransfer(appRequest, data);
                break;
            case REQ_ADD_SENDING_METHOD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addSendingMethodMoneyTransfer(appRequest, data);
                break;
            // Credit-card edits for money transfer use editCreditCardMoneyTransfer. They do not
            // share updateCreditCard, which the plain credit-card update type uses above.
            case REQ_EDIT_CREDIT_CARD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editCreditCardMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_LIST_SENDING_METHOD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getSendingMethods(appRequest, data);
                break;
            case REQ_GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadSendingMethodDetail(appRequest, data);
                break;
            case REQ_EDIT_SENDING_METHOD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editSendingMethod(appRequest, data);
                break;
            case REQ_EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editManualBankAccountMoneyTransfer(appRequest, data);
                break;
            // The add-payment-method list type is routed to loadSendingMethodsNameList, not to
            // getSendingMethods.
            case REQ_GET_LIST_ADD_PAYMENT_METHOD_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadSendingMethodsNameList(appRequest, data);
                break;
            case REQ_VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).verifyAccountByAnswerQuestions(appRequest, data);
                break;
            case REQ_GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCurrentExchangeRate(appRequest, data);
                break;
            case REQ_GET_ADDITIONAL_FIELD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAdditionalFieldMoneyTransfer(appRequest, data);
                break;
            case REQ_QUICK_QUOTE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).quickQuoteMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_BONUS_PROMOTION_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getBonusPromotion(appRequest, data);
                break;
            case REQ_ADD_BENEFICIARY_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addBeneficiary(appRequest, data);
                break;
            case REQ_EDIT_BENEFICIARY_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).editBeneficiaryMoneyTransfer(appRequest, data);
                break;
            case REQ_ADD_RECEIVE_INFO_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).addReceiveInfoMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_RECEIVE_INFO_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getReceiveInfo(appRequest, data);
                break;
            case REQ_GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).fetchReceiveInfoByPhone(appRequest, data);
                break;
            case REQ_GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).previewSendMoney(appRequest, data);
                break;
            // Preview, confirm and purchase-from-dialog are three separate types sent to three
            // separate methods: previewSendMoney, sendMoneyConfirm and sendMoney. The names are
            // close, so check each mapping when editing.
            case REQ_GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).sendMoneyConfirm(appRequest, data);
                break;
            case REQ_GET_CREDIT_FIELD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getCreditFields(appRequest, data);
                break;
            case REQ_GET_DATA_PURCHASE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).prepareMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadMoneyTransferContact(appRequest, data);
                break;
            case REQ_GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).loadSendMoneyData(appRequest, data);
                break;
            case REQ_PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).sendMoney(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_RECEIPT_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getTransactionReceipt(appRequest, data);
                break;
            // Despite the GET prefix in the type name, this case calls cancelMoneyTransfer. When
            // judging what the request does, go by the method it reaches, not by the type name.
            case REQ_GET_TRANSACTION_CANCEL_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).cancelMoneyTransfer(appRequest, data);
                break;
            case REQ_GET_RECENT_BENEFICIARY_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRecentBeneficiary(appRequest, data);
                break;
            case REQ_GET_RECENT_SENDING_METHOD_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getRecentSendingMethod(appRequest, data);
                break;
            case REQ_GET_TRANSACTION_DETAIL_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getTransactionDetail(appRequest, data);
                break;
            // The type name says get-and-add, but the method called is checkBeneficiaryByContact.
            // This case is the only route to that method in this switch.
            case REQ_GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).checkBeneficiaryByContact(appRequest, data);
                break;
            case REQ_UPDATE_USER_PROFILE_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).updateUserProfile(appRequest, data);
                break;
            case REQ_GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER:
                ApiRequestHandler.getInstance(ZippieApplication.instance).getAccountRestrictionMoneyTransfer(appRequest, data);
                break;
            case REQ_UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER:
            	ApiRequestHandler.getInstance(ZippieApplication.instance).updateAccountRestriction(appRequest, data);
            	break;
            // The VDX types use getClaimBounty, verifyDocument and getClaimBountyConfig. Each is
            // reached only through its own case here.
            case REQ_GET_ACCOUNT_CLAIM_BOUNTY_VDX:
            	ApiRequestHandler.getInstance(ZippieApplication.instance).getClaimBounty(appRequest, data);
            	break;
            case REQ_VERIFY_DOCUMENT_VDX:
            	ApiRequestHandler.getInstance(ZippieApplication.instance).verifyDocument(appRequest, data);
            	break;
            case REQ_GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX:
            	ApiRequestHandler.getInstance(ZippieApplication.instance).getClaimBountyConfig(appRequest, data);
            	break;
            case REQ_DEACTIVATE_BENEFICIARY_MONEY_TRANSFER:
            	ApiRequestHandler.getInstance(ZippieApplication.instance).deactivateBeneficiary(appRequest, data);
            	break;
            case REQ_CHECK_VPN:
            	ApiRequestHandler.getInstance(ZippieApplication.instance).checkVpn(appRequest, data);
            	break;
            // Any type not listed above ends here, with no handler call, no log and no error. A
            // newly defined request type therefore does nothing until it gets its own case above.
            default:
                break;
        }
    }

}
