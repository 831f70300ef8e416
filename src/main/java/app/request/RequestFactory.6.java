package app.request;

import app.api.SdkRegistry;
import app.notify.EventBus;

import android.os.Bundle;
import com.valretia.zippie.sdk.AppRequest;

/**
 * Turns finished SDK requests into EventBus events. Each request type maps to exactly one event
 * id. The result Bundle is handed on as received, together with the id of the request that
 * produced it.
 */
public class RequestFactory extends PlayerListener {

	/**
	 * The requestCode is used only to find and remove the pending request. After that, the
	 * request's type selects the event and its id travels with the result.
	 */
	@Override
	public void handleResult(int requestCode, Bundle resultParams) {
		// Locking on this serialises results handled by this instance, so the removal and dispatch
		// for one result finish before the next result begins. Listeners run while the lock is
		// held, so a slow listener holds up every other result on this instance.
		synchronized (this) {

			// The pending entry is removed before the null checks below. A result that arrives
			// with a null Bundle still consumes its request, and a later result for the same code
			// then finds nothing and is dropped.
			AppRequest r = SdkRegistry.getInstance()
					.removePendingRequest(requestCode);
			// Both a code with no pending request and a null result end here with no dispatch.
			// Nothing is reported anywhere else in either case.
			if (r != null && resultParams != null) {
				// The request's own id is forwarded with the result. Listeners get this id, not
				// the requestCode that was used for the lookup.
				int requestId = r.id;
				int eventBusId = 0;
				switch (r.requestType) {
				// Every case ends in break. Leaving one out would fall through and overwrite
				// eventBusId with the next case's event. Apart from that, the order of the cases
				// has no effect.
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
				// This case is separate from the ZPOINT history case above it, and each one
				// dispatches to its own event.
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
				// The request constant and the event constant are spelled differently here, so a
				// search by one name will not find the other.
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
				// This case and the next one have near-matching names but map to two different
				// events. Keep them as separate pairs so that each listener only receives its own
				// results.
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
				// The request constant and the event constant are spelled differently here as
				// well, so search for both spellings when tracing this flow.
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
				// A request type with no case of its own is dropped without notice: eventBusId
				// stays 0 and the check below skips dispatch. Every new request type needs a case
				// here for its result to reach any listener.
				default:
					break;
				}

				// Zero marks a request type that matched no case. Only a positive id is
				// dispatched, so an EventBus constant must be above zero for its listeners ever to
				// receive a result.
				if (eventBusId > 0) {
					// Hand the result to the listeners registered for this event
					EventBus.getInstance().dispatch(eventBusId, resultParams, requestId);
				}
			}
		}

	}

}
