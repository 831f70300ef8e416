/*
 * Routes API results to listeners by integer id. register and unregister keep a map from each id
 * to its list of listeners, and dispatch looks up the id and calls each listener in turn. A
 * dispatch started off the main thread reposts itself, so listeners run on the main thread while
 * the listeners lock is held. Registrations and removals that a listener makes during its callback
 * are queued and applied when the outermost dispatch ends. Many constants share one value, so a
 * dispatch reaches the listeners of every name that carries its id.
 */
package app.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Hands the results of API requests to the screens that wait for them, keyed by event id. Built
 * like NotificationCenter: changes made while a dispatch iterates are deferred until it ends.
 * Listeners run on the main thread.
 */
public class EventBus {
    /**
     * Event ids. The request layer dispatches a result under the id of its request type; a screen
     * registers for the ids whose results it reads, some under a name of their own for the id of
     * the request that they send. Ids are above zero.
     */
    public static final int ACTION_VOTING_EVENT = 1;
    /**
     * Request ids: each name from here through WEB_LOGIN_SCANNED takes the next integer, 2 to 164
     * without gaps after ACTION_VOTING_EVENT's 1. Every later name either references another
     * constant or takes a literal above 164.
     */
    public static final int ADD_BANK_ACCOUNT = 2;
    public static final int ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER = 3;
    public static final int ADD_BENEFICIARY_MONEY_TRANSFER = 4;
    public static final int ADD_CONTACT_MANUAL = 5;
    public static final int ADD_CREDIT_CARD = 6;
    public static final int ADD_LOVED_ONE = 7;
    public static final int ADD_PAYPAL_ACCOUNT = 8;
    public static final int ADD_RECEIVE_INFO_MONEY_TRANSFER = 9;
    public static final int ADD_SENDING_METHOD_MONEY_TRANSFER = 10;
    public static final int ARCHIVED_UNARCHIVED_CARD = 11;
    public static final int CALLBACK_REWARD_VIDEO = 12;
    public static final int CANCEL_AUTO_RECHARGE = 13;
    public static final int CHECK_EXIST_AUTO_RECHARGE = 14;
    public static final int CHECK_EXIST_WISHLIST = 15;
    public static final int CHECK_VPN = 16;
    public static final int COMMON_GET_CURRENT_TIME = 17;
    public static final int CREATE_WISHLIST = 18;
    public static final int DEACTIVATE_BENEFICIARY_MONEY_TRANSFER = 19;
    public static final int DELETE_LOVED_ONE = 20;
    public static final int DELETE_PASSCODE_SETTING = 21;
    public static final int DELETE_PAYMENT_SETTING = 22;
    public static final int DELETE_WISHLIST = 23;
    public static final int DELETE_WISHLIST_DETAIL = 24;
    public static final int EDIT_BALANCE = 25;
    public static final int EDIT_BENEFICIARY_MONEY_TRANSFER = 26;
    public static final int EDIT_CREDIT_CARD_MONEY_TRANSFER = 27;
    public static final int EDIT_LOVED_ONE = 28;
    public static final int EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER = 29;
    public static final int EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER = 30;
    public static final int EDIT_SENDING_METHOD_MONEY_TRANSFER = 31;
    public static final int FOLLOW_WISHLIST = 32;
    public static final int GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX = 33;
    public static final int GET_ACCOUNT_CLAIM_BOUNTY_VDX = 34;
    public static final int GET_ACCOUNT_INFO_BY_PHONE = 35;
    public static final int GET_ACCOUNT_INFO_BY_PHONE_FOR_UNLIMITED = 36;
    public static final int GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER = 37;
    public static final int GET_ADDITIONAL_FIELD_MONEY_TRANSFER = 38;
    public static final int GET_ALL_POST_CARD = 39;
    public static final int GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER = 40;
    public static final int GET_AVAILABLE_PAYMENT = 41;
    public static final int GET_BIRTHDAY_COMING = 42;
    public static final int GET_BONUS_PROMOTION_MONEY_TRANSFER = 43;
    public static final int GET_CARD_IN_ACCOUNT = 44;
    public static final int GET_CARRIER_BY_COUNTRY = 45;
    public static final int GET_CHARITY = 46;
    public static final int GET_CHECK_TIME_VOTE = 47;
    public static final int GET_COMMON_DESCRIPTION = 48;
    public static final int GET_COMMON_LIST_MERCHANT_STORES = 49;
    public static final int GET_COMMON_PAYMENT_TYPE_BY_COUNTRY = 50;
    public static final int GET_CONTESTANT = 51;
    public static final int GET_COUNTRY_CURRENCIES_MONEY_TRANSFER = 52;
    public static final int GET_COUNTRY_STATES_MONEY_TRANSFER = 53;
    public static final int GET_CREDIT_FIELD_MONEY_TRANSFER = 54;
    public static final int GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER = 55;
    public static final int GET_CURRENT_LOCATION = 56;
    public static final int GET_DATA_PURCHASE_MONEY_TRANSFER = 57;
    public static final int GET_DATA_PURCHASE_WISHLIST = 58;
    public static final int GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER = 59;
    public static final int GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER = 60;
    public static final int GET_DEST_COUNTRY_MONEY_TRANSFER = 61;
    public static final int GET_EGIFT_ORDER_INFO = 62;
    public static final int GET_JSON_LOCATION_NEAR_BY = 63;
    public static final int GET_JSON_LOCATION_SEARCH = 64;
    public static final int GET_LIST_ADD_PAYMENT_METHOD_TRANSFER = 65;
    public static final int GET_LIST_AUTO_RECHARGE = 66;
    public static final int GET_LIST_AVAILABLE_EGIFT_COUNTRY = 67;
    public static final int GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER = 68;
    public static final int GET_LIST_CATEGORY = 69;
    public static final int GET_LIST_COUNTRY = 70;
    public static final int GET_LIST_OFFER_WALL = 71;
    public static final int GET_LIST_OF_GIFT = 72;
    public static final int GET_LIST_OF_STORE = 73;
    public static final int GET_LIST_PAYMENT_SETTING_BY_GROUP = 74;
    public static final int GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE = 75;
    public static final int GET_LIST_PAYMENT_TYPE = 76;
    public static final int GET_LIST_PRODUCT = 77;
    public static final int GET_LIST_PRODUCT_GROUP = 78;
    public static final int GET_LIST_SENDING_METHOD_MONEY_TRANSFER = 79;
    public static final int GET_LIST_SETTING_BACKGROUND = 80;
    public static final int GET_LIST_WISHLIST = 81;
    public static final int GET_LOVED_ONE = 82;
    public static final int GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE = 83;
    public static final int GET_POINT_EARNED_HISTORY_V1 = 84;
    public static final int GET_POST_CARD = 85;
    public static final int GET_POST_CARD_CATEGORY = 86;
    public static final int GET_PREMIUM_BALANCE = 87;
    public static final int GET_PREMIUM_CALL_ACCOUNT = 88;
    public static final int GET_PREMIUM_CALL_COUNTRY_RATES = 89;
    public static final int GET_PREMIUM_CALL_POPULAR_RATES = 90;
    public static final int GET_PRODUCT_ADVERTISING = 91;
    public static final int GET_PRODUCT_DETAIL = 92;
    public static final int GET_PRODUCT_DETAIL_AUTO_RECHARGE = 93;
    public static final int GET_PROMOTION_VIEW = 94;
    public static final int GET_PURCHASE_HISTORY = 95;
    public static final int GET_PURCHASE_HISTORY_BY_ORDER = 96;
    public static final int GET_RAFFLE_INFO = 97;
    public static final int GET_RAFFLE_INFO_DETAIL_BY_MONTH = 98;
    public static final int GET_RAFFLE_LIST_MONTH = 99;
    public static final int GET_RAFFLE_PREVIOUS_RESULT = 100;
    public static final int GET_RECEIVE_INFO_BY_PHONE_MONEY_TRANSFER = 101;
    public static final int GET_RECEIVE_INFO_MONEY_TRANSFER = 102;
    public static final int GET_RECENT_BENEFICIARY_MONEY_TRANSFER = 103;
    public static final int GET_RECENT_SENDING_METHOD_MONEY_TRANSFER = 104;
    public static final int GET_REFERRAL_ACTIVE_STATUS = 105;
    public static final int GET_REWARD_POINT_VIDEO = 106;
    public static final int GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER = 107;
    public static final int GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER = 108;
    public static final int GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER = 109;
    public static final int GET_STANDARDIZE_PHONE = 110;
    public static final int GET_STICKERS_LIST = 111;
    public static final int GET_STICKER_PACKAGE_DETAIL = 112;
    public static final int GET_SYSTEM_CONFIG_BY_KEY = 113;
    public static final int GET_TRANSACTION_CANCEL_MONEY_TRANSFER = 114;
    public static final int GET_TRANSACTION_DETAIL_MONEY_TRANSFER = 115;
    public static final int GET_TRANSACTION_LIST_MONEY_TRANSFER = 116;
    public static final int GET_TRANSACTION_RECEIPT_MONEY_TRANSFER = 117;
    public static final int GET_USER_PROFILE_MONEY_TRANSFER = 118;
    public static final int GET_VOTING_EVENT = 119;
    public static final int GET_VOTING_EVENT_CONTESTANT_DETAIL = 120;
    public static final int GET_VOTING_EVENT_DETAIL = 121;
    public static final int GET_WISHLIST_AND_CONTACT_BY_WL_ID = 122;
    public static final int GET_WISHLIST_BY_ID = 123;
    public static final int GET_ZPOINT_EARNED_HISTORY = 124;
    public static final int MAKE_OFFER_WALL = 125;
    public static final int MAKE_ORDER = 126;
    public static final int MAKE_ORDER_CONTINUE = 127;
    public static final int MAKE_ORDER_IN_APP_CONTINUE = 128;
    public static final int MAKE_ORDER_VOTING = 129;
    public static final int MAKE_REDEEM = 130;
    public static final int NOTIFY_ACCOUNT_INFO_IAN = 131;
    public static final int NOTIFY_ACCOUNT_INFO_V2 = 132;
    public static final int PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER = 133;
    public static final int QUICK_QUOTE_MONEY_TRANSFER = 134;
    public static final int RESEND_OTP_CODE_MONEY_TRANSFER = 135;
    public static final int SCAN_DOCUMENT_MONEY_TRANSFER = 136;
    public static final int SEARCH_ENGINE = 137;
    public static final int SEARCH_PRODUCT_GROUP = 138;
    public static final int SETUP_AUTO_RECHARGE = 139;
    public static final int SIGNUP_MONEY_TRANSFER = 140;
    public static final int SYNC_WISHLIST = 141;
    public static final int TRACK_SEND_CARD = 142;
    public static final int UNLIMITED_ADD_B_PHONE = 143;
    public static final int UNLIMITED_COMBO_GET_ACCOUNT_INFO = 144;
    public static final int UNLIMITED_CREDIT_GET_LIST_PRODUCT_GROUP = 145;
    public static final int UNLIMITED_GET_ACCOUNT_INFO = 146;
    public static final int UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE = 147;
    public static final int UNLIMITED_GET_LIST_PRODUCT = 148;
    public static final int UNLIMITED_GET_LIST_PRODUCT_GROUP = 149;
    public static final int UNLIMITED_GET_PRODUCT_DETAIL = 150;
    public static final int UNLIMITED_REMOVE_B_PHONE = 151;
    public static final int UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER = 152;
    public static final int UPDATE_CREDIT_CARD = 153;
    public static final int UPDATE_DELIVERY_DATE = 154;
    public static final int UPDATE_EGIFT_ORDER_INFO = 155;
    public static final int UPDATE_REFERRAL_CODE = 156;
    public static final int UPDATE_SETTING_PRESENCE_STATUS = 157;
    public static final int UPDATE_USER_PROFILE_MONEY_TRANSFER = 158;
    public static final int UPLOAD_CARD = 159;
    public static final int VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER = 160;
    public static final int VERIFY_DOCUMENT_VDX = 161;
    public static final int VERIFY_OTP_CODE_MONEY_TRANSFER = 162;
    public static final int VERIFY_SENDING_METHOD_MONEY_TRANSFER = 163;
    public static final int WEB_LOGIN_SCANNED = 164;
    /**
     * Names set to another constant share its value. Registering under ACCOUNT_INFO_EVENT is the
     * same as registering under UNLIMITED_COMBO_GET_ACCOUNT_INFO (144), and unregistering under
     * either name removes the listener for both.
     */
    public static final int ACCOUNT_INFO_EVENT = UNLIMITED_COMBO_GET_ACCOUNT_INFO;
    public static final int ACCOUNT_LOOKUP = GET_ACCOUNT_INFO_BY_PHONE;
    public static final int ACCOUNT_UNLIMITED_INFO = UNLIMITED_GET_ACCOUNT_INFO;
    public static final int ACTION_TRANSACTION_DETAIL = GET_TRANSACTION_DETAIL_MONEY_TRANSFER;
    public static final int ACTION_TRANSACTION_SUMMARY = GET_TRANSACTION_LIST_MONEY_TRANSFER;
    public static final int ADD_CONTACT = ADD_CONTACT_MANUAL;
    public static final int ADD_PAYMENT_SETTING = ADD_PAYPAL_ACCOUNT;
    public static final int ADD_SENDING_METHOD = ADD_SENDING_METHOD_MONEY_TRANSFER;
    public static final int ADVERTISING_EVENT_ID = GET_PRODUCT_ADVERTISING;
    /**
     * Same id (35) as ACCOUNT_LOOKUP and EVENT_ACCOUNT_INFO, and not the same as DATA_API, which
     * is 110.
     */
    public static final int API_DATA = GET_ACCOUNT_INFO_BY_PHONE;
    /**
     * GET_COMMON_DESCRIPTION (48) is also carried by BOUNTY_DESCRIPTION, EVENT_COMMON_DESCRIPTION,
     * EVENT_DATA_API, EVENT_LOGO_HTML, EVENT_PAGE_CHECKIN, EVENT_PRODUCT_DESCRIPTION,
     * LOVED_ONE_MESSAGE and TYPE_COMMON_DESCRIPTION. A listener under any of them receives every
     * description result, and requestId is what tells its own request apart.
     */
    public static final int API_FAQ_CATEGORY = GET_COMMON_DESCRIPTION;
    /**
     * A literal id, distinct from MAKE_ORDER (126), so results dispatched under 126 don't reach
     * listeners of this name.
     */
    public static final int API_MAKE_ORDER = 176;
    public static final int API_MONEY_TRANSFER_USER_PROFILE_INFO = GET_USER_PROFILE_MONEY_TRANSFER;
    /**
     * Carries DELETE_PASSCODE_SETTING's id (21), as do EVENT_EGIFT_CARDS, EVENT_PASSCODE_REMOVE
     * and REMOVE_PAYMENT_METHOD; DELETE_PAYMENT_SETTING is 22 and reaches none of them.
     */
    public static final int API_REMOVE_PAYMENT_METHOD = DELETE_PASSCODE_SETTING;
    public static final int API_RESPONSE = GET_BIRTHDAY_COMING;
    public static final int API_RESPONSE_EVENT = GET_PREMIUM_CALL_COUNTRY_RATES;
    /**
     * Shares UPLOAD_CARD (159) with ARCHIVED_CARDS.
     */
    public static final int API_SAVE_EGIFT_CARD = UPLOAD_CARD;
    public static final int AUTO_RECHARGE_SETTING = GET_AVAILABLE_PAYMENT;
    public static final int BENEFICIARY_LOOKUP = GET_AND_ADD_BENEFICIARY_BY_RECEIVE_INFO_MONEY_TRANSFER;
    public static final int BOUNTY_CONFIG = GET_ACCOUNT_CLAIM_BOUNTY_CONFIG_VDX;
    public static final int BOUNTY_DESCRIPTION = GET_COMMON_DESCRIPTION;
    /**
     * One of many names set to GET_PRODUCT_DETAIL (92), with EVENT_PRODUCT, EVENT_PAYMENT_AMOUNT,
     * EVENT_PAYMENT_PREVIEW, GET_PRODUCT, PRODUCT_DETAIL, TYPE_PRODUCT_PAYMENT and
     * API_PRODUCT_DETAIL among them; every listener of any of them is called for each dispatch of
     * 92.
     */
    public static final int CALCULATE_POINT_AMOUNT = GET_PRODUCT_DETAIL;
    /**
     * COMMON_GET_CURRENT_TIME (17) is also carried by EVT_TRANSACTION_ID and TYPE_BARCODE.
     */
    public static final int CASH_TIE_STATUS = COMMON_GET_CURRENT_TIME;
    public static final int CHANGE_REFERRAL_CODE = UPDATE_REFERRAL_CODE;
    public static final int CLAIM_BOUNTY = GET_ACCOUNT_CLAIM_BOUNTY_VDX;
    public static final int CLAIM_BOUNTY_EVENT = GET_ACCOUNT_CLAIM_BOUNTY_VDX;
    public static final int CLAIM_BOUNTY_VERIFY = VERIFY_DOCUMENT_VDX;
    /**
     * COMMAND_COUNTRY_STATES, COUNTRY_STATES and EVENT_MONEY_TRANSFER_COUNTRY_STATES all carry 53.
     */
    public static final int COMMAND_COUNTRY_STATES = GET_COUNTRY_STATES_MONEY_TRANSFER;
    public static final int COMMAND_MONEY_TRANSFER_SIGNUP = SIGNUP_MONEY_TRANSFER;
    public static final int COMMAND_UPDATE_USER_PROFILE = UPDATE_USER_PROFILE_MONEY_TRANSFER;
    /**
     * A literal that no other constant references, so only dispatches under this name's value
     * reach its listeners.
     */
    public static final int COMMON_EVENT = 195;
    public static final int CONTACT_LOOKUP_EVENT = GET_STANDARDIZE_PHONE;
    public static final int COUNTRY_LIST_EVENT = GET_LIST_COUNTRY;
    public static final int COUNTRY_STATES = GET_COUNTRY_STATES_MONEY_TRANSFER;
    public static final int CUSTOMER_SERVICE_EVENT = GET_SYSTEM_CONFIG_BY_KEY;
    /**
     * Unlike API_DATA (35), this is GET_STANDARDIZE_PHONE (110), which CONTACT_LOOKUP_EVENT,
     * EVENT_CHECK_PHONE_NUMBER, EVENT_PHONE, EVENT_PHONE_LOOKUP, EVENT_PHONE_NUMBER_INFO,
     * PHONE_LOOKUP and TYPE_PHONE_LOOKUP also carry. A listener under any of them receives every
     * phone result.
     */
    public static final int DATA_API = GET_STANDARDIZE_PHONE;
    /**
     * GET_PURCHASE_HISTORY_BY_ORDER (96) is shared with EVENT_ORDER_DETAIL, EVENT_ORDER_UPDATE,
     * EVENT_PAYMENT_HISTORY, EVENT_PURCHASED_HISTORY, SERVICE_PURCHASE_DETAIL, TRANSACTION_DETAIL
     * and TYPE_PURCHASE_HISTORY.
     */
    public static final int DATA_API_EVENT = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int DEACTIVATE_BENEFICIARY_EVENT = DEACTIVATE_BENEFICIARY_MONEY_TRANSFER;
    public static final int DEST_COUNTRIES_EVENT = GET_DEST_COUNTRY_MONEY_TRANSFER;
    public static final int DISMISS_PAYMENT_HEA_MONET_POP_UP_VIEW = 204;
    public static final int EVENT_ACCOUNT_INFO = GET_ACCOUNT_INFO_BY_PHONE;
    /**
     * Carries CHECK_EXIST_AUTO_RECHARGE (14); ACCOUNT_PURCHASED_HISTORY_EVENT, despite the similar
     * name, carries GET_PURCHASE_HISTORY (95), so the two don't hear each other.
     */
    public static final int EVENT_ACCOUNT_PURCHASED_HISTORY = CHECK_EXIST_AUTO_RECHARGE;
    public static final int EVENT_ADD_CARD = ADD_CREDIT_CARD;
    public static final int EVENT_ADD_SENDING_METHOD = ADD_BANK_ACCOUNT_PLAID_MONEY_TRANSFER;
    public static final int EVENT_API = UPDATE_CREDIT_CARD;
    public static final int EVENT_API_DATA = GET_VOTING_EVENT_CONTESTANT_DETAIL;
    public static final int EVENT_API_GET_PURCHASE_HISTORY = GET_PURCHASE_HISTORY;
    public static final int EVENT_ARCHIVE = ARCHIVED_UNARCHIVED_CARD;
    public static final int EVENT_BALANCE_REFRESH = UPDATE_EGIFT_ORDER_INFO;
    /**
     * The EventBus qualifier is needed because EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID is declared
     * further down, and Java rejects a static initializer that names a later static field by its
     * simple name. As a constant it still resolves to 420.
     */
    public static final int EVENT_CARD_FETCH = EventBus.EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID;
    public static final int EVENT_CATEGORY_LIST = GET_STICKERS_LIST;
    public static final int EVENT_CHARITY_LIST = GET_CHARITY;
    /**
     * Forward reference like the one above; resolves to 440, shared with EVENT_ORDER_STATUS.
     */
    public static final int EVENT_CHECK_ORDER_PAYMENT = EventBus.PAYMENT_HISTORY_GET_BY_ORDER_ID;
    public static final int EVENT_CHECK_PHONE_NUMBER = GET_STANDARDIZE_PHONE;
    public static final int EVENT_COMMON_DESCRIPTION = GET_COMMON_DESCRIPTION;
    public static final int EVENT_CONTESTANT_LIST = GET_CONTESTANT;
    public static final int EVENT_COUNTRY_LIST = GET_LIST_AVAILABLE_EGIFT_COUNTRY;
    public static final int EVENT_CREATE_WISH_LIST = CREATE_WISHLIST;
    public static final int EVENT_DATA_API = GET_COMMON_DESCRIPTION;
    public static final int EVENT_DELETE_WISHLIST = DELETE_WISHLIST;
    public static final int EVENT_DEST_COUNTRIES = GET_DEST_COUNTRY_MONEY_TRANSFER;
    public static final int EVENT_EDIT_SENDING_METHOD = EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER;
    public static final int EVENT_EGIFT_BRAND_LIST = 227;
    public static final int EVENT_EGIFT_CARDS = DELETE_PASSCODE_SETTING;
    /**
     * Resolves to 424, shared with EVENT_MY_CARD_HISTORY.
     */
    public static final int EVENT_EGIFT_HISTORY_CHANGED = EventBus.EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE;
    public static final int EVENT_EGIFT_HISTORY_RECEIVED = TRACK_SEND_CARD;
    public static final int EVENT_EGIFT_IMAGE_CHANGED = UPDATE_DELIVERY_DATE;
    public static final int EVENT_EGIFT_ORDERS = MAKE_ORDER;
    public static final int EVENT_GET_ACCOUNT_RESTRICTION = GET_ACCOUNT_RESTRICTION_MONEY_TRANSFER;
    /**
     * Resolves to 441, shared with PURCHASE_SYNC_EVENT and PAYMENT_HISTORY_EVENT.
     */
    public static final int EVENT_GET_CACHED_PURCHASE_HISTORY = EventBus.PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE;
    public static final int EVENT_GET_LOCATION = GET_CURRENT_LOCATION;
    public static final int EVENT_GET_PRODUCT_LIST = GET_LIST_PRODUCT;
    public static final int EVENT_GET_PRODUCT_PAYMENT_AMOUNT = GET_PRODUCT_DETAIL;
    public static final int EVENT_ID_API = ADD_CONTACT_MANUAL;
    public static final int EVENT_ID_PAYMENT_TYPES = GET_COMMON_PAYMENT_TYPE_BY_COUNTRY;
    public static final int EVENT_INTRO_IMAGE = GET_LIST_AUTO_RECHARGE;
    /**
     * Resolves to 439.
     */
    public static final int EVENT_LOCAL_PURCHASE_HISTORY = EventBus.PAYMENT_HISTORY_GET_ALL;
    public static final int EVENT_LOGO_HTML = GET_COMMON_DESCRIPTION;
    public static final int EVENT_LOVED_ONE = ADD_LOVED_ONE;
    public static final int EVENT_LOVED_ONES = GET_LOVED_ONE;
    public static final int EVENT_MAIN_DATA = UNLIMITED_GET_LIST_PRODUCT_GROUP;
    public static final int EVENT_MAKE_ORDER = MAKE_ORDER_CONTINUE;
    public static final int EVENT_MERCHANT_STORES = GET_COMMON_LIST_MERCHANT_STORES;
    public static final int EVENT_MONEY_TRANSFER_ADDITIONAL_FIELDS = GET_ADDITIONAL_FIELD_MONEY_TRANSFER;
    public static final int EVENT_MONEY_TRANSFER_ADD_BENEFICIARY = ADD_BENEFICIARY_MONEY_TRANSFER;
    public static final int EVENT_MONEY_TRANSFER_COUNTRIES_CURRENCIES = GET_COUNTRY_CURRENCIES_MONEY_TRANSFER;
    public static final int EVENT_MONEY_TRANSFER_COUNTRY_STATES = GET_COUNTRY_STATES_MONEY_TRANSFER;
    public static final int EVENT_MONEY_TRANSFER_DETAIL = GET_TRANSACTION_DETAIL_MONEY_TRANSFER;
    public static final int EVENT_MONEY_TRANSFER_EDIT_BENEFICIARY = EDIT_BENEFICIARY_MONEY_TRANSFER;
    public static final int EVENT_MONEY_TRANSFER_PAYERS = GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER;
    /**
     * A literal of its own, not EVENT_MONEY_TRANSFER_ADD_BENEFICIARY's
     * ADD_BENEFICIARY_MONEY_TRANSFER (4).
     */
    public static final int EVENT_MONEY_TRANSFER_SAVE_RECIPIENT = 255;
    public static final int EVENT_MY_CARDS = GET_CARD_IN_ACCOUNT;
    public static final int EVENT_MY_CARD_HISTORY = EventBus.EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE;
    public static final int EVENT_OFFER_WALL = CHECK_VPN;
    public static final int EVENT_ORDER_DETAIL = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int EVENT_ORDER_FETCH = GET_EGIFT_ORDER_INFO;
    public static final int EVENT_ORDER_PAYMENT = MAKE_ORDER;
    public static final int EVENT_ORDER_STATUS = EventBus.PAYMENT_HISTORY_GET_BY_ORDER_ID;
    public static final int EVENT_ORDER_UPDATE = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int EVENT_PAGE_CHECKIN = GET_COMMON_DESCRIPTION;
    public static final int EVENT_PASSCODE_REMOVE = DELETE_PASSCODE_SETTING;
    public static final int EVENT_PAYMENT_AMOUNT = GET_PRODUCT_DETAIL;
    public static final int EVENT_PAYMENT_FIELDS = GET_CREDIT_FIELD_MONEY_TRANSFER;
    public static final int EVENT_PAYMENT_HISTORY = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int EVENT_PAYMENT_HTML = 269;
    public static final int EVENT_PAYMENT_PREVIEW = GET_PRODUCT_DETAIL;
    public static final int EVENT_PAYMENT_SCHEDULE = GET_PRODUCT_DETAIL_AUTO_RECHARGE;
    /**
     * EVENT_PAYMENT_SETTINGS, EVENT_PAYMENT_WALLET, PAYMENT_EVENT and PAYMENT_SETTING_LIST carry
     * 74, while PAYMENT_SETTINGS and PAYMENT_SETTING_LIST_EVENT carry 75.
     */
    public static final int EVENT_PAYMENT_SETTINGS = GET_LIST_PAYMENT_SETTING_BY_GROUP;
    public static final int EVENT_PAYMENT_TYPES = GET_COMMON_PAYMENT_TYPE_BY_COUNTRY;
    public static final int EVENT_PAYMENT_WALLET = GET_LIST_PAYMENT_SETTING_BY_GROUP;
    public static final int EVENT_PAYPAL_FUTURE_SETUP = ADD_PAYPAL_ACCOUNT;
    public static final int EVENT_PHONE = GET_STANDARDIZE_PHONE;
    public static final int EVENT_PHONE_LOOKUP = GET_STANDARDIZE_PHONE;
    public static final int EVENT_PHONE_NUMBER_INFO = GET_STANDARDIZE_PHONE;
    public static final int EVENT_PRODUCT = GET_PRODUCT_DETAIL;
    public static final int EVENT_PRODUCTS_BY_PHONE = GET_LIST_PRODUCT;
    public static final int EVENT_PRODUCTS_LOADED = GET_LIST_PRODUCT;
    public static final int EVENT_PRODUCT_DESCRIPTION = GET_COMMON_DESCRIPTION;
    public static final int EVENT_PRODUCT_DETAIL = GET_PRODUCT_DETAIL;
    public static final int EVENT_PRODUCT_DETAIL_LOADED = GET_PRODUCT_DETAIL;
    public static final int EVENT_PRODUCT_GROUP = GET_DATA_PURCHASE_WISHLIST;
    public static final int EVENT_PRODUCT_GROUP_LIST = GET_LIST_PRODUCT_GROUP;
    public static final int EVENT_PRODUCT_LIST = GET_LIST_PRODUCT;
    public static final int EVENT_PROFILE = GET_USER_PROFILE_MONEY_TRANSFER;
    public static final int EVENT_PROMOTIONS = GET_PROMOTION_VIEW;
    /**
     * A literal, apart from EVENT_PROMOTIONS, which carries GET_PROMOTION_VIEW (94).
     */
    public static final int EVENT_PROMOTION_RANKING = 290;
    public static final int EVENT_PROMO_DATA = GET_PRODUCT_ADVERTISING;
    public static final int EVENT_PROMO_PRODUCT = GET_PRODUCT_ADVERTISING;
    public static final int EVENT_PURCHASED_HISTORY = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int EVENT_PURCHASE_HISTORY = GET_PURCHASE_HISTORY;
    /**
     * A literal, so it doesn't collide with EVENT_PURCHASE_HISTORY, which is GET_PURCHASE_HISTORY
     * (95).
     */
    public static final int EVENT_PURCHASE_HISTORY_FINISHED = 295;
    public static final int EVENT_RECHARGE_SCHEDULE = GET_LIST_AUTO_RECHARGE;
    public static final int EVENT_REFRESH = 297;
    public static final int EVENT_REWARD_VIDEO = GET_REWARD_POINT_VIDEO;
    /**
     * EVENT_SAVE_CARD, EVENT_SAVE_EGIFT_CARD and SUBMIT_EGIFT all carry EDIT_BALANCE (25), while
     * API_SAVE_EGIFT_CARD and ARCHIVED_CARDS carry UPLOAD_CARD (159); the two groups don't hear
     * each other.
     */
    public static final int EVENT_SAVE_CARD = EDIT_BALANCE;
    public static final int EVENT_SAVE_EGIFT_CARD = EDIT_BALANCE;
    public static final int EVENT_SAVE_WISHLIST = CREATE_WISHLIST;
    public static final int EVENT_SEARCH_GROUP = SEARCH_PRODUCT_GROUP;
    public static final int EVENT_SEARCH_PRODUCT_GROUP = SEARCH_PRODUCT_GROUP;
    public static final int EVENT_SENDING_METHOD_CONFIRMED = EDIT_ONLINE_BANK_ACCOUNT_MONEY_TRANSFER;
    public static final int EVENT_SENDING_METHOD_DETAILS = GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER;
    public static final int EVENT_SEND_CONFIRM_RESULT = GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER;
    public static final int EVENT_SETTING_BACKGROUNDS = GET_LIST_SETTING_BACKGROUND;
    public static final int EVENT_STATUS = DELETE_LOVED_ONE;
    public static final int EVENT_STICKER_CATEGORY = GET_STICKER_PACKAGE_DETAIL;
    public static final int EVENT_SYNC_ACCOUNT = NOTIFY_ACCOUNT_INFO_V2;
    public static final int EVENT_TOPUP_SCHEDULE = SETUP_AUTO_RECHARGE;
    public static final int EVENT_UNLIMITED_ACTION = UNLIMITED_ADD_B_PHONE;
    public static final int EVENT_UNLIMITED_INFO = UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE;
    public static final int EVENT_UPDATE_ACCOUNT_RESTRICTION = UPDATE_ACCOUNT_RESTRICTION_MONEY_TRANSFER;
    public static final int EVENT_UPDATE_EGIFT_GROUP = ARCHIVED_UNARCHIVED_CARD;
    public static final int EVENT_VERIFICATION = VERIFY_ACCOUNT_BY_ANSWER_QUESTIONS_MONEY_TRANSFER;
    public static final int EVENT_VOTE_INFO = GET_CHECK_TIME_VOTE;
    /**
     * GET_LIST_WISHLIST (81) is shared with EVENT_WISH_LISTS, WISHLIST_API_EVENT and
     * WISHLIST_EVENT_ID; WISHLIST_DETAIL_EVENT is GET_WISHLIST_BY_ID (123).
     */
    public static final int EVENT_WISHLIST = GET_LIST_WISHLIST;
    public static final int EVENT_WISHLIST_FOLLOW = CHECK_EXIST_WISHLIST;
    public static final int EVENT_WISHLIST_FOLLOW_TOGGLE = FOLLOW_WISHLIST;
    public static final int EVENT_WISH_LISTS = GET_LIST_WISHLIST;
    public static final int EVT_TRANSACTION_ID = COMMON_GET_CURRENT_TIME;
    public static final int FINISH_ALL_TOPUP_FOR_ACCELERATION = 323;
    public static final int FORCE_CLOSE_PAYMENT_SCREEN = 324;
    public static final int GET_PRODUCT = GET_PRODUCT_DETAIL;
    public static final int GET_PRODUCT_GROUPS = UNLIMITED_GET_LIST_PRODUCT_GROUP;
    public static final int GET_STICKER_PACKAGE = GET_STICKER_PACKAGE_DETAIL;
    public static final int GetOperatorsApiResult = GET_CARRIER_BY_COUNTRY;
    /**
     * Forward reference; resolves to 447.
     */
    public static final int LOCAL_POINT_HISTORY = EventBus.POINT_HISTORY_GET_BY_MONTH_YEAR;
    public static final int LOVED_ONES = ADD_LOVED_ONE;
    public static final int LOVED_ONE_MESSAGE = GET_COMMON_DESCRIPTION;
    public static final int MONEY_TRANSFER_COUNTRIES_CURRENCIES = GET_COUNTRY_CURRENCIES_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_DEST_COUNTRIES = GET_DEST_COUNTRY_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_INFORMATION_VERIFICATION = VERIFY_OTP_CODE_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_PAYERS = GET_LIST_BANK_BY_COUNTRY_CODE_AND_CURRENCY_CODE_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_QUICK_QUOTE = QUICK_QUOTE_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_RECENT_BENEFICIARY = GET_RECENT_BENEFICIARY_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_RESEND_CODE = RESEND_OTP_CODE_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_SENDING_METHOD_DETAIL = GET_SENDING_METHOD_DETAIL_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_SEND_CONFIRM = GET_SEND_MONEY_CONFIRM_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_SEND_MONEY = PURCHASE_MONEY_FROM_DIALOG_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_STATUS = GET_TRANSACTION_DETAIL_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_TRANSACTION_DETAIL = GET_TRANSACTION_DETAIL_MONEY_TRANSFER;
    public static final int MONEY_TRANSFER_USER_PROFILE_INFO = GET_USER_PROFILE_MONEY_TRANSFER;
    public static final int NEARBY_PLACES_EVENT = GET_JSON_LOCATION_NEAR_BY;
    /**
     * Order results are spread over several ids: MAKE_ORDER (126) for EVENT_EGIFT_ORDERS and
     * EVENT_ORDER_PAYMENT, MAKE_ORDER_CONTINUE (127) for EVENT_MAKE_ORDER,
     * MAKE_ORDER_IN_APP_CONTINUE (128) for IN_APP_ORDER_CONTINUE and ORDER_RESULT, 129 here, and
     * the literal API_MAKE_ORDER.
     */
    public static final int ORDER_EVENT = MAKE_ORDER_VOTING;
    public static final int PASSCODE_PAYMENT_CONFIRMATION = 347;
    public static final int PAYMENT_EVENT = GET_LIST_PAYMENT_SETTING_BY_GROUP;
    public static final int PAYMENT_SETTINGS = GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE;
    public static final int PAYMENT_SETTING_LIST = GET_LIST_PAYMENT_SETTING_BY_GROUP;
    public static final int PAYMENT_TYPE_FIELDS = GET_CREDIT_FIELD_MONEY_TRANSFER;
    public static final int PHONE_LOOKUP = GET_STANDARDIZE_PHONE;
    public static final int POINT_HISTORY = GET_POINT_EARNED_HISTORY_V1;
    public static final int POST_CARD_LIST = GET_ALL_POST_CARD;
    public static final int PREMIUM_CALL_ACCOUNT = GET_PREMIUM_CALL_ACCOUNT;
    public static final int PREMIUM_CALL_BALANCE = GET_PREMIUM_BALANCE;
    public static final int PREVIOUS_RAFFLE_EVENT = GET_RAFFLE_PREVIOUS_RESULT;
    public static final int PRODUCT_AMOUNTS_EVENT = GET_LIST_PRODUCT;
    public static final int PRODUCT_AMOUNT_EVENT = GET_PRODUCT_DETAIL;
    public static final int PRODUCT_DETAIL = GET_PRODUCT_DETAIL;
    public static final int PRODUCT_DETAIL_EVENT = GET_PRODUCT_DETAIL;
    public static final int PRODUCT_GROUPS_EVENT = SEARCH_PRODUCT_GROUP;
    public static final int PRODUCT_GROUP_EVENT = SEARCH_PRODUCT_GROUP;
    /**
     * PRODUCT_LIST and PRODUCT_LIST_EVENT carry UNLIMITED_GET_LIST_PRODUCT (148), not
     * GET_LIST_PRODUCT (77), the id behind EVENT_PRODUCT_LIST and EVENT_PRODUCTS_LOADED.
     */
    public static final int PRODUCT_LIST = UNLIMITED_GET_LIST_PRODUCT;
    public static final int PRODUCT_LIST_EVENT = UNLIMITED_GET_LIST_PRODUCT;
    public static final int PRODUCT_ORDER = UNLIMITED_GET_PRODUCT_DETAIL;
    public static final int PROFILE_EVENT = GET_USER_PROFILE_MONEY_TRANSFER;
    public static final int PROMO_PRODUCTS_EVENT = GET_PRODUCT_ADVERTISING;
    public static final int PURCHASE_HISTORY_EVENT = GET_PURCHASE_HISTORY;
    /**
     * Forward reference; resolves to 441.
     */
    public static final int PURCHASE_SYNC_EVENT = EventBus.PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE;
    public static final int RAFFLE_EVENT = GET_RAFFLE_INFO;
    public static final int RAFFLE_HISTORY_EVENT = GET_RAFFLE_INFO_DETAIL_BY_MONTH;
    public static final int RAFFLE_MONTHS_EVENT = GET_RAFFLE_LIST_MONTH;
    public static final int RECENT_BENEFICIARIES = GET_RECENT_BENEFICIARY_MONEY_TRANSFER;
    public static final int RECHARGE_SCHEDULE = GET_LIST_AUTO_RECHARGE;
    public static final int REDEEM_GIFT_CODE = MAKE_REDEEM;
    public static final int REQUEST_ADD_SENDING_METHOD = ADD_SENDING_METHOD_MONEY_TRANSFER;
    public static final int REQUEST_STATUS_EVENT = NOTIFY_ACCOUNT_INFO_V2;
    public static final int SCHEDULE_CANCEL_EVENT = CANCEL_AUTO_RECHARGE;
    public static final int SCHEDULE_DETAIL_EVENT = GET_PRODUCT_DETAIL_AUTO_RECHARGE;
    public static final int SCHEDULE_SUBMIT_EVENT = SETUP_AUTO_RECHARGE;
    public static final int SEARCH_PLACES_EVENT = GET_JSON_LOCATION_SEARCH;
    public static final int SENDING_METHODS_SUMMARY = GET_LIST_SENDING_METHOD_MONEY_TRANSFER;
    public static final int SEND_MONEY_PREVIEW = GET_SEND_MONEY_PREVIEW_BEFORE_SUBMIT_MONEY_TRANSFER;
    public static final int SERVICE_PURCHASE_DETAIL = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int STICKER_CATEGORIES_LOADED = GET_STICKERS_LIST;
    /**
     * Three consecutive literals, referenced by no other constant.
     */
    public static final int STICKER_DATA = 387;
    public static final int STICKER_PURCHASE_UPDATED = 388;
    public static final int TOPUP_EVENT = 389;
    public static final int TRANSACTION_DETAIL = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int TYPE_BARCODE = COMMON_GET_CURRENT_TIME;
    public static final int TYPE_COMMON_DESCRIPTION = GET_COMMON_DESCRIPTION;
    public static final int TYPE_MONEY_TRANSFER_CURRENT_EXCHANGE_RATE = GET_CURRENT_EXCHANGE_RATE_MONEY_TRANSFER;
    public static final int TYPE_MONEY_TRANSFER_QUICK_QUOTE = QUICK_QUOTE_MONEY_TRANSFER;
    public static final int TYPE_PHONE_LOOKUP = GET_STANDARDIZE_PHONE;
    public static final int TYPE_PRESENCE_STATUS = UPDATE_SETTING_PRESENCE_STATUS;
    /**
     * A literal that matches neither PRODUCT_LIST (148) nor EVENT_PRODUCT_LIST (77).
     */
    public static final int TYPE_PRODUCT_LIST = 397;
    public static final int TYPE_PRODUCT_PAYMENT = GET_PRODUCT_DETAIL;
    public static final int TYPE_PURCHASE_HISTORY = GET_PURCHASE_HISTORY_BY_ORDER;
    public static final int TYPE_REFERRAL_ACCOUNT_STATUS = GET_REFERRAL_ACTIVE_STATUS;
    public static final int UNITELLER_ADD_SENDING_METHOD = VERIFY_SENDING_METHOD_MONEY_TRANSFER;
    public static final int UNLIMITED_ACTION = UNLIMITED_ADD_B_PHONE;
    public static final int UPDATE_SENDING_METHOD = EDIT_CREDIT_CARD_MONEY_TRANSFER;
    public static final int USER_PROFILE_EVENT = GET_USER_PROFILE_MONEY_TRANSFER;
    public static final int VDX_BOUNTY_STATUS = GET_ACCOUNT_CLAIM_BOUNTY_VDX;
    public static final int VERIFICATION_EVENT = SCAN_DOCUMENT_MONEY_TRANSFER;
    /**
     * Alias of the lowest id, 1.
     */
    public static final int VOTE_EVENT = ACTION_VOTING_EVENT;
    public static final int WISHLIST_API_EVENT = GET_LIST_WISHLIST;
    public static final int WISHLIST_EVENT_ID = GET_LIST_WISHLIST;
    /**
     * Ordinary int constants despite the lower-case names; they alias GET_VOTING_EVENT (119) and,
     * below, GET_VOTING_EVENT_DETAIL (121).
     */
    public static final int messageTypeVotingList = GET_VOTING_EVENT;
    public static final int messageTypeVotingRound = GET_VOTING_EVENT_DETAIL;
    public static final int moneyTransferPaymentFields = GET_CREDIT_FIELD_MONEY_TRANSFER;
    public static final int moneyTransferSendingMethodsNameList = GET_LIST_ADD_PAYMENT_METHOD_TRANSFER;
    public static final int moneyTransferSendingMethodsSummary = GET_LIST_SENDING_METHOD_MONEY_TRANSFER;
    public static final int API_PRODUCT_DETAIL = GET_PRODUCT_DETAIL;
    public static final int API_STICKER_LIST = GET_STICKERS_LIST;
    public static final int ARCHIVED_CARDS = UPLOAD_CARD;
    public static final int CONTESTANT_LIST = GET_CONTESTANT;
    /**
     * Literals 419 to 427; EVENT_CARD_FETCH, EVENT_EGIFT_HISTORY_CHANGED and EVENT_MY_CARD_HISTORY
     * above refer forward to two of them.
     */
    public static final int EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID = 419;
    public static final int EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID = 420;
    public static final int EGIFT_DETAIL_HISTORY_INSERT = 421;
    public static final int EGIFT_HISTORY_DELETE_ALL_BY_EGIFT_TYPE = 422;
    public static final int EGIFT_HISTORY_DELETE_BY_ORDER_ID = 423;
    public static final int EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE = 424;
    public static final int EGIFT_HISTORY_INSERT_ALL_BY_EGIFT_TYPE = 425;
    public static final int EGIFT_HISTORY_UPDATE_BALANCE_AND_ARCHIVE = 426;
    public static final int EGIFT_HISTORY_UPDATE_DELIVERY_DATE = 427;
    public static final int EVENT_PRODUCT_ORDER = UNLIMITED_GET_PRODUCT_DETAIL;
    public static final int EVENT_UNLIMITED_ACCOUNT = UNLIMITED_GET_ACCOUNT_INFO_BY_PHONE;
    public static final int IAN_SEQUENCE_EVENT = NOTIFY_ACCOUNT_INFO_IAN;
    public static final int IN_APP_ORDER_CONTINUE = MAKE_ORDER_IN_APP_CONTINUE;
    public static final int MONEY_REQUEST_PREVIEW = GET_DATA_REQUEST_FROM_CHAT_MONEY_TRANSFER;
    public static final int MONEY_SEND_PREVIEW = GET_DATA_SEND_TO_FRIEND_FROM_CHAT_MONEY_TRANSFER;
    public static final int MY_CARDS = GET_CARD_IN_ACCOUNT;
    public static final int ORDER_RESULT = MAKE_ORDER_IN_APP_CONTINUE;
    /**
     * Literals 436 to 444; several names above refer forward to 439, 440 and 441.
     */
    public static final int PAYMENT_HISTORY_DELETE_ALL = 436;
    public static final int PAYMENT_HISTORY_DELETE_BY_ORDER_ID = 437;
    public static final int PAYMENT_HISTORY_DELETE_BY_PRODUCT_TYPE = 438;
    public static final int PAYMENT_HISTORY_GET_ALL = 439;
    public static final int PAYMENT_HISTORY_GET_BY_ORDER_ID = 440;
    public static final int PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE = 441;
    public static final int PAYMENT_HISTORY_INSERT_ALL = 442;
    public static final int PAYMENT_HISTORY_INSERT_BY_PRODUCT_TYPE = 443;
    public static final int PAYMENT_HISTORY_INSERT_ONE = 444;
    public static final int PAYMENT_TYPES = GET_COMMON_PAYMENT_TYPE_BY_COUNTRY;
    /**
     * Literals 446 to 448; LOCAL_POINT_HISTORY refers forward to 447.
     */
    public static final int POINT_HISTORY_DELETE_BY_MONTH_YEAR = 446;
    public static final int POINT_HISTORY_GET_BY_MONTH_YEAR = 447;
    public static final int POINT_HISTORY_INSERT_ALL = 448;
    public static final int PRODUCT_GROUPS = UNLIMITED_GET_LIST_PRODUCT_GROUP;
    public static final int REMOVE_PAYMENT_METHOD = DELETE_PASSCODE_SETTING;
    public static final int RESUBMIT_EGIFT = ARCHIVED_UNARCHIVED_CARD;
    public static final int SUBMIT_EGIFT = EDIT_BALANCE;
    public static final int TOPUP_SCHEDULE_CREATE = SETUP_AUTO_RECHARGE;
    public static final int TOPUP_SCHEDULE_INFO = GET_PRODUCT_DETAIL_AUTO_RECHARGE;
    public static final int WISHLIST_DETAIL_EVENT = GET_WISHLIST_BY_ID;
    public static final int ACCOUNT_PURCHASED_HISTORY_EVENT = GET_PURCHASE_HISTORY;
    public static final int EVENT_PAYMENT_UPDATE = ADD_BANK_ACCOUNT;
    /**
     * Declared above, so no qualifier is needed; 441.
     */
    public static final int PAYMENT_HISTORY_EVENT = PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE;
    /**
     * A literal, so it matches neither PAYMENT_SETTINGS (75) nor EVENT_PAYMENT_SETTINGS (74).
     */
    public static final int PAYMENT_SETTINGS_EVENT = 459;
    public static final int PAYMENT_SETTING_LIST_EVENT = GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE;
    /**
     * GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE is 83, unlike PAYMENT_HISTORY_EVENT's 441.
     */
    public static final int RECHARGE_EVENT = GET_PAYMENT_HISTORY_BY_PRODUCT_TYPE;

    /**
     * Volatile, so a thread that reads a non-null instance on the unlocked path also sees the
     * finished construction.
     */
    public static volatile EventBus instance = null;

    public static EventBus getInstance() {
        // Read once into a local, so the common path touches the volatile field a single time.
        EventBus localInstance = instance;
        if (localInstance == null) {
            synchronized (EventBus.class) {
                // Read again under the lock, since another thread may have created the instance
                // after the first check.
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new EventBus();
                }
            }
        }
        return localInstance;
    }

    public interface EventListener {
        /**
         * eventId is the id dispatched, so a listener registered under several ids can tell them
         * apart. Every listener of one dispatch gets the same Bundle object, so a change one
         * listener makes is seen by the next.
         */
        void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId);
    }

    /**
     * Lists keep registration order, which is the order dispatch calls them in; the map is also
     * the lock for all of this class's mutable state.
     */
    public final HashMap<Integer, ArrayList<EventListener>> listeners = new HashMap<>();
    /**
     * Filled only while dispatchDepth is nonzero and replayed when the outermost dispatch ends.
     */
    public final ArrayList<Map.Entry<Integer, EventListener>> pendingRemovals = new ArrayList<>();
    public final ArrayList<Map.Entry<Integer, EventListener>> pendingAdds = new ArrayList<>();
    /**
     * A set, so removing the same listener from every id twice during one dispatch is recorded
     * once.
     */
    public final Set<EventListener> pendingGlobalRemovals = new HashSet<>();
    /**
     * Changed only under the lock, on the main thread. The lock is held for the whole dispatch, so
     * other threads never see this nonzero, and only calls made from inside a callback are
     * deferred.
     */
    public int dispatchDepth = 0;
    /**
     * Bound to the main looper at construction, so dispatch can hand work to the main thread from
     * any thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(EventListener listener, int id) {
        synchronized (listeners) {
            // Inside a dispatch, a change to the list being iterated would make the loop in
            // dispatch fail with ConcurrentModificationException, so the pair is queued instead.
            if (dispatchDepth != 0) {
                pendingAdds.add(new AbstractMap.SimpleEntry<>(id, listener));
                return;
            }
            ArrayList<EventListener> objects = listeners.get(id);
            if (objects == null) {
                listeners.put(id, objects = new ArrayList<>());
            }
            // Duplicates under one id are ignored. Example: registering under EVENT_PRODUCT and
            // then under PRODUCT_DETAIL, both 92, stores the listener once, so it is called once
            // per dispatch of 92.
            if (!objects.contains(listener)) {
                objects.add(listener);
            }
        }
    }

    public void unregister(EventListener listener, int id) {
        synchronized (listeners) {
            if (dispatchDepth != 0) {
                pendingRemovals.add(new AbstractMap.SimpleEntry<>(id, listener));
                return;
            }
            ArrayList<EventListener> objects = listeners.get(id);
            if (objects != null) {
                objects.remove(listener);
                // Drops the emptied list so the map keeps only ids that have listeners.
                if (objects.isEmpty()) {
                    listeners.remove(id);
                }
            }
        }
    }

    /**
     * Removes the listener from every id.
     */
    public void unregister(EventListener listener) {
        synchronized (listeners) {
            if (dispatchDepth != 0) {
                // Deferred like the single-id case; replay applies it after the per-id removals.
                pendingGlobalRemovals.add(listener);
                return;
            }
            // Lists left empty stay in the map, and dispatch then finds an empty list and calls
            // nobody.
            for (ArrayList<EventListener> objects : listeners.values()) {
                objects.remove(listener);
            }
        }
    }

    /**
     * addListener, addObserver and register are interchangeable, as are the matching remove and
     * unregister methods, so a listener added under one name can be removed under another.
     */
    public void addListener(EventListener listener, int id) {
        register(listener, id);
    }

    public void removeListener(EventListener listener, int id) {
        unregister(listener, id);
    }

    public void removeListener(EventListener listener) {
        unregister(listener);
    }

    public void addObserver(EventListener listener, int id) {
        register(listener, id);
    }

    public void removeObserver(EventListener listener, int id) {
        unregister(listener, id);
    }

    public void removeObserver(EventListener listener) {
        unregister(listener);
    }

    /**
     * Hands a result to each listener of the id, on the main thread.
     */
    public void dispatch(final int id, final Bundle bundle, final int requestId) {
        // Off the main thread the call is reposted and returns at once, before any listener has
        // run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The Bundle travels by reference, so changes the caller makes to it after this call
            // are what the listeners see.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so the check above passes and delivery happens.
                    dispatch(id, bundle, requestId);
                }
            });
            return;
        }
        // The lock stays held while the listeners run, so register or unregister from another
        // thread waits until every callback of this dispatch has returned.
        synchronized (listeners) {
            // Counts nesting: a listener that calls dispatch re-enters here on the same thread,
            // since the monitor is reentrant, at depth 2, and its listeners run before the outer
            // loop continues.
            dispatchDepth++;
            ArrayList<EventListener> objects = listeners.get(id);
            if (objects != null) {
                for (EventListener listener : objects) {
                    listener.onReceivedDataFromApi(id, bundle, requestId);
                }
            }
            dispatchDepth--;
            // Only the outermost dispatch applies deferred changes, once no loop over a list is
            // active.
            if (dispatchDepth == 0) {
                for (Map.Entry<Integer, EventListener> entry : pendingRemovals) {
                    // The depth is zero now, so these calls change the lists directly instead of
                    // queueing again.
                    unregister(entry.getValue(), entry.getKey());
                }
                pendingRemovals.clear();
                for (EventListener listener : pendingGlobalRemovals) {
                    unregister(listener);
                }
                pendingGlobalRemovals.clear();
                // Adds are replayed last. Example: a listener that, during one dispatch, calls
                // removeListener(this, 5) and then addListener(this, 5) stays registered, and so
                // does one that adds first and removes after, since the removal runs first and
                // finds nothing to remove.
                for (Map.Entry<Integer, EventListener> entry : pendingAdds) {
                    register(entry.getValue(), entry.getKey());
                }
                pendingAdds.clear();
            }
        }
    }
}
