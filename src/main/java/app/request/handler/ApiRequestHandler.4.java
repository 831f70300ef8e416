package app.request.handler;

import static com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS.STATUS_FAILED;
import static com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS.STATUS_FINISHED;

import android.os.Bundle;
import android.text.TextUtils;

import app.calllog.db.ContactDataStore;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.notify.UiNotificationCenter;
import app.parcel.SignedRequest;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CardBeanResponseObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferBonusPromotionResponse;
import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;
import com.valretia.zippie.entities.MoneyTransferRecentSendingMethodResponse;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListSyncObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Each public method here follows one pattern: check the network, read optional Bundle keys with
 * defaults, sign the parameters, call the web service, store the reply under "dataapiresult" and
 * report STATUS_FINISHED. The service call returns its result directly, so each method blocks
 * until the call completes. Any exception is printed and passed to handleError.
 */
public class ApiRequestHandler extends BaseController {

	public static ApiRequestHandler instance;

	/**
	 * Checking list of beneficiary country supported or not by contact object, 
	 * if in the list, it will return destination country object,
	 * otherwise, not return.
	 */
	public void checkBeneficiaryByContact(AppRequest appRequest, Bundle data) {
		// Without a network, the caller gets a no-connection error and no request is signed or
		// sent.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String accountID = SaveData.getInstance().getAccountId();
			ContactObject thisContact = null;
			String currencyCodeId = "";
			String phone = "";
			boolean isNeedVerifyPhone = false;
			// get phone information from contact, if exist --> check
			List<NamedValue> params = new ArrayList<NamedValue>();
			if (data != null) {
				if (data.containsKey("contact")) {
					thisContact = data.getParcelable("contact");
				}
				if (data.containsKey("country_iso_code")) {
					currencyCodeId = data.getString("country_iso_code");
				}
				if (data.containsKey("is_need_verify_phone")) {
					isNeedVerifyPhone = data.getBoolean("is_need_verify_phone");
				}
			}

			// With no contact or no phone numbers there is nothing to look up. The caller gets
			// STATUS_FAILED with a message under "key_message_error".
			if (thisContact == null || thisContact.getListPhone() == null || thisContact.getListPhone().size() == 0) {
				// contact is null
				data.putString("key_message_error", application.getResources()
						.getString(R.string.cannot_make_payment));
				sendResult(STATUS_FAILED, appRequest, data);
				return;
			}
			// Only the contact's first number is checked; any other numbers are ignored.
			phone = (String) thisContact.getListPhone().get(0);
			// The number is parsed and reformatted before it is signed and sent, so the signature
			// and the request carry the same normalized form.
			phone = PhoneNumberFormatter.getInstance().format(PhoneNumberFormatter.getInstance().parse(phone));
			params.clear();
			params.add(new NameValuePair("phone", phone));
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			// The true flag goes with calls that also pass getTimestamp(); calls signed with false
			// pass no timestamp. Keep the flag and the argument list in step.
			signReq.signAndStore(params, true);
			MoneyTransferBeneficiarySummaryResponse result = webService.getReceiveInfoByPhoneMoneyTransfer(phone,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			MoneyTransferBeneficiarySummaryObject beneficiarySummaryObject = null;
			// A summary is kept only when its destination country matches the requested
			// "country_iso_code", ignoring case. Despite its name, currencyCodeId holds that
			// country code.
			if (result != null && result.getBeneficiarySummary() != null
					&& currencyCodeId.equalsIgnoreCase(result.getBeneficiarySummary().getDestCountryISOCode())) {
				 beneficiarySummaryObject = result.getBeneficiarySummary();
			}
			PhoneObject phoneObject = null;
			// If phone invalid, it will require standardize phone
			if (isNeedVerifyPhone && beneficiarySummaryObject == null) {
				// The list is cleared because it still holds the first call's entry. This request
				// signs both phone and account id.
				params.clear();
				params.add(new NameValuePair("phone", phone));
				params.add(new NameValuePair("acct-id", accountID));
				IWebService webServicePhone = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signReqPhone = new SignedRequest();
				signReqPhone.signAndStore(params, false);
				phoneObject = webServicePhone.getStadardlizePhone(accountID, phone,
						signReqPhone.getAppKey(), signReqPhone.getParams(), signReqPhone.getToken());
			}
			// The result list always holds three entries in this fixed order: contact, beneficiary
			// summary, standardized phone. The last two may be null, so readers must go by
			// position, not size.
			ArrayList objects = new ArrayList();
			objects.add(thisContact);
			objects.add(beneficiarySummaryObject);
			objects.add(phoneObject);
			data.putParcelableArrayList("dataapiresult", objects);
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * fetch receive info by phone
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void fetchReceiveInfoByPhone(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String phone = "";
			List<NamedValue> params = new ArrayList<NamedValue>();
			// Without a "phone" key, an empty parameter list is signed and an empty phone is sent.
			if (data != null && data.containsKey("phone")) {
				phone = data.getString("phone");
				params.add(new NameValuePair("phone", phone));
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferBeneficiarySummaryResponse response = webService.getReceiveInfoByPhoneMoneyTransfer(phone,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			// A null reply leaves "dataapiresult" unset while still reporting STATUS_FINISHED, so
			// callers must handle a missing key.
			if (response != null) {
				data.putParcelable("dataapiresult", response);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * preview send money request
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void previewSendMoney(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			// The signed list stays empty here. The preview request goes only as the JSON body,
			// which is not part of the signed parameters.
			ArrayList<NamedValue> params = new ArrayList<NamedValue>();
			String contentJson = "";
			String accountId = "";
			if (data != null) {
				if (data.containsKey("acct_id")) {
					accountId = (data.getString("acct_id"));
				}
				if (data.containsKey("body")) {
					MoneyTransferSendMoneyPreviewRequest sendMoneyPreviewRequest = data
							.getParcelable("body");
					Gson gson = new Gson();
					// Gson serializes the request object's fields to JSON. Without a "body" key,
					// an empty string is sent as the body.
					contentJson = gson.toJson(sendMoneyPreviewRequest);
				}

			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferSendMoneyPreviewResponse result = webService.sendMoneyPreviewMoneyTransfer(accountId,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp(),
					new TypedString(contentJson));
			if (result != null) {
				data.putParcelable("dataapiresult", result);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get list of all available payment method
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getAvailablePayments(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> params = new ArrayList<NamedValue>();
			String accountId = "";
			// This method reads the hyphenated "acct-id" key, while several others read "acct_id".
			// Callers must use the spelling the method expects. An empty value here is treated the
			// same as a missing key.
			if (data != null && data.containsKey("acct-id") && !TextUtils.isEmpty(data.getString("acct-id"))) {
				accountId = data.getString("acct-id");
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, false);
			ArrayList<PaymentTypeObject> response = webService.getAvailablePayment(accountId,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken());
			// An empty list is treated like no reply: the key is left out, but the status is still
			// STATUS_FINISHED.
			if (response != null && response.size() > 0) {
				data.putParcelableArrayList("dataapiresult", response);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get receive info by using account_id
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getReceiveInfo(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> params = new ArrayList<NamedValue>();
			String accountId = "";
			if (data != null && data.containsKey("acct_id")) {
				accountId = data.getString("acct_id");
			}

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferBeneficiarySummaryResponse response = webService.getReceiveInfoMoneyTransfer(accountId,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (response != null) {
				data.putParcelable("dataapiresult", response);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * set up auto recharge service
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void setupAutoRecharge(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			List<NamedValue> params = new ArrayList<NamedValue>();
			String content = "";
			String acctID = "";
			String productCode = "";
			String os = "";
			String day = "";
			String currency = "";
			if (data != null) {
				if (data.containsKey("acct-id")) {
					acctID = data.getString("acct-id");
				}

				// Each optional field is both signed and passed as an argument, but only when
				// non-empty. The account id and the body are passed without being signed.
				if (data.containsKey("product-code") && !TextUtils.isEmpty(data.getString("product-code"))) {
					params.add(new NameValuePair("product-code", data.getString("product-code")));
					productCode = data.getString("product-code");
				}
				if (data.containsKey("os") && !TextUtils.isEmpty(data.getString("os"))) {
					params.add(new NameValuePair("os", data.getString("os")));
					os = data.getString("os");
				}
				if (data.containsKey("day") && !TextUtils.isEmpty(data.getString("day"))) {
					params.add(new NameValuePair("day", data.getString("day")));
					day = data.getString("day");
				}
				if (data.containsKey("currency") && !TextUtils.isEmpty(data.getString("currency"))) {
					params.add(new NameValuePair("currency", data.getString("currency")));
					currency = data.getString("currency");
				}
				if (data.containsKey("body") && !TextUtils.isEmpty(data.getString("body"))) {
					content = (data.getString("body"));
				}
			}

			TypedString typedString = new TypedString(content);
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			ResponseResult result = webService.setupAutoRecharge(acctID, productCode, os, day, currency,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp(),
					typedString);
			if (result != null) {
				data.putParcelable("dataapiresult", result);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get bank list by country code and currency code
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getBankListByCountry(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			List<NamedValue> params = new ArrayList<NamedValue>();
			String countryCode = "";
			String currencyCodeId = "";
			if (data != null) {
				if (data.containsKey("country_iso_code") && !TextUtils.isEmpty(data.getString("country_iso_code"))){
					countryCode = data.getString("country_iso_code");
					params.add(new NameValuePair("country_iso_code", data.getString("country_iso_code")));
				}
				if (data.containsKey("currency_iso_code") && !TextUtils.isEmpty(data.getString("currency_iso_code"))){
					currencyCodeId = data.getString("currency_iso_code");
					params.add(new NameValuePair("currency_iso_code", data.getString("currency_iso_code")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, false);
			// Unlike the other methods, the reply is stored without a null check, so the key may
			// hold null.
			data.putParcelable("dataapiresult", webService.getBankListByCountryCodeAndCurrencyMoneyTransfer(countryCode,
					currencyCodeId, signReq.getAppKey(), signReq.getParams(), signReq.getToken()));
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get recent sent beneficiary
	 * 
	 * below parameters are optional:
	 * 
	 * - country_iso_code
	 * 
	 * - phone
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getRecentBeneficiary(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String acctID = "";
			List<NamedValue> namedValues = new ArrayList<NamedValue>();
			String countryISOCode = null;
			String phone = null;
			if (data != null) {
				if (data.containsKey("acct_id")) {
					acctID = data.getString("acct_id");
				}
				if (data.containsKey("country_iso_code")) {
					countryISOCode = data.getString("country_iso_code");
				}
				if (data.containsKey("phone")) {
					phone = data.getString("phone");
				}
			}
			// The filters are signed only when non-empty. When a filter is missing, null is passed
			// to the call for it.
			if (!TextUtils.isEmpty(countryISOCode)) {
				namedValues.add(new NameValuePair("country_iso_code", countryISOCode));
			}
			if (!TextUtils.isEmpty(phone)) {
				namedValues.add(new NameValuePair("phone", phone));
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(namedValues, true);
			MoneyTransferRecentBeneficiaryResponse recentSentBeneficiaries = webService
					.getRecentBeneficiaryMoneyTransfer(acctID, countryISOCode, phone, signReq.getAppKey(),
							signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (recentSentBeneficiaries != null) {
				data.putParcelable("dataapiresult", recentSentBeneficiaries);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * sync wish list status
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void syncWishList(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			JSONObject jsonBody = new JSONObject();
			String accountID = "";
			if (data != null && data.containsKey("acct_id")) {
				accountID = data.getString("acct_id");
			}
			// The request body is always an empty JSON object; only the account id varies.
			TypedString typedString = new TypedString(jsonBody.toString());
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(new ArrayList<NamedValue>(), true);
			WishListSyncObject wishListSyncObject = webService.syncWishList(accountID, typedString, signReq.getAppKey(),
					signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (wishListSyncObject != null) {
				// Each returned wish-list entry updates the local contact store one at a time.
				for (Map.Entry<String, Boolean> entry : wishListSyncObject.getmWishList().entrySet()) {
					ContactDataStore.getInstance().updateWishList(entry);
				}
				// The flag is set only after every entry has been stored. An exception part way
				// through leaves it unchanged.
				SaveData.getInstance().setSyncContactWishList(true);
			}
			
			// The notification depends on the saved flag, not on this reply. It also fires when
			// this call returned null but an earlier sync had succeeded.
			if (SaveData.getInstance().isSyncContactWishList()) {
				UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_WISH_LIST_SYNCED, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get bonus promotion
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getBonusPromotion(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			List<NamedValue> namedValues = new ArrayList<NamedValue>();
			String accountId = "";
			String currencyId = "";
			String amount = "";
			// transactionCode stays null when absent, while the other fields default to empty
			// strings.
			String transactionCode = null;
			String destPhone = "";
			if (data != null) {
				if (data.containsKey("acct_id")) {
					accountId = data.getString("acct_id");
				}
				// Here a key is signed whenever it is present, even with an empty value, unlike
				// the methods that check for emptiness.
				if (data.containsKey("currency")) {
					currencyId = data.getString("currency");
					namedValues.add(new NameValuePair("currency", currencyId));
				}
				if (data.containsKey("amount")) {
					amount = data.getString("amount");
					namedValues.add(new NameValuePair("amount", amount));
				}
				if (data.containsKey("from_request")) {
					transactionCode = data.getString("from_request");
					namedValues.add(new NameValuePair("from_request", transactionCode));
				}
				if (data.containsKey("dest_phone")) {
					destPhone = data.getString("dest_phone");
					namedValues.add(new NameValuePair("dest_phone", destPhone));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(namedValues, true);
			MoneyTransferBonusPromotionResponse bonusPromotionResponse = webService.getBonusPromotionMoneyTransfer(
					accountId, currencyId, amount, transactionCode, destPhone, signReq.getAppKey(),
					signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (bonusPromotionResponse != null) {
				data.putParcelable("dataapiresult", bonusPromotionResponse);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get all of the receiving methods which the customer has been sent by the
	 * customer.
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getRecentSendingMethod(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> namedValues = new ArrayList<NamedValue>();
			String accountId = "";
			if (data != null && data.containsKey("acct_id")) {
				accountId = data.getString("acct_id");
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(namedValues, true);
			MoneyTransferRecentSendingMethodResponse recentSendingMethodResponse = webService.
					getRecentSendingMethodMoneyTransfer(accountId, signReq.getAppKey(), signReq.getParams(),
					signReq.getToken(), signReq.getTimestamp());
			if (recentSendingMethodResponse != null) {
				data.putParcelable("dataapiresult", recentSendingMethodResponse);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * 
	 * get track detail of transactions
	 * 
	 * 
	 * ArrayList<CardBeanObject> object
	 */
	public void trackSendCard(AppRequest appRequest, Bundle data) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String accountID = "";
			// delivery_method is null and left unsigned unless a non-empty value was given.
			String delivery_method = null;
			ArrayList<NamedValue> postData = new ArrayList<NamedValue>();
			if (data != null) {
				if (data.containsKey("acct-id")) {
					accountID = data.getString("acct-id");
				}
				if (data.containsKey("delivery_method") && !TextUtils.isEmpty(data.getString("delivery_method"))) {
					delivery_method = data.getString("delivery_method");
					postData.add(new NameValuePair("delivery_method", data.getString("delivery_method")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(postData, false);
			CardBeanResponseObject cardBeanResponseObject = webService.trackSendCard(accountID, delivery_method,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken());
			// The result is always a list, possibly empty, so "dataapiresult" is always set.
			ArrayList result = new ArrayList();
			if (cardBeanResponseObject != null) {
				if (cardBeanResponseObject.getCardBeanObjects() != null) {
					result.addAll(cardBeanResponseObject.getCardBeanObjects());
				}
				// "KEY_IS_EXIST_ARCHIVED" is written only when a reply arrived. Without a reply,
				// readers see the key as missing.
				data.putBoolean("KEY_IS_EXIST_ARCHIVED", cardBeanResponseObject.isExistArchived());
			}
			data.putParcelableArrayList("dataapiresult", result);
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

}
