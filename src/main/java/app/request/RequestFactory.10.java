package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import com.valretia.zippie.entities.ClaimBountyVerifyRequest;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateRequest;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRequestObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.entities.MoneyTransferUpdateUserProfileRequest;
import com.valretia.zippie.entities.MoneyTransferUploadDocumentRequest;
import com.valretia.zippie.sdk.AppRequest;

// Builds the app requests for money transfer operations (document scanning,
// sending methods, bank accounts, quotes, beneficiaries, transactions and
// profile updates) and hands each one to the dispatcher.
public class RequestFactory extends RequestDispatcher {

	// REQ_SCAN_DOCUMENT_MONEY_TRANSFER
	public AppRequest scanDocument(String acctId,
			MoneyTransferUploadDocumentRequest body, String frontUrl,
			String backUrl) {
		// A null or empty argument leaves its key out of the bundle instead of storing null or "",
		// so the receiving side sees the key as absent. The request is still sent even when every
		// argument is missing. The other builders below follow the same rule.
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
		// The request is built and dispatched before it is returned, so the caller gets back the
		// same instance that was sent.
		AppRequest request = new AppRequest(
				AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
				AppRequest.REQUEST_TYPE_CODE.REQ_SCAN_DOCUMENT_MONEY_TRANSFER);
		sendRequest(request, bundle, true);
		return request;
	}

	// REQ_ADD_SENDING_METHOD_MONEY_TRANSFER
	public AppRequest addSendingMethod(String acctId,
			MoneyTransferUniTellerAddSendingMethodRequest object) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (object != null) {
			// This parcel goes under "add_sending_object", not the "body" key used by the other
			// builders that take one request object.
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
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		// These keys use the parameters' capitalised spelling, not the lower snake case of
		// "acct_id". Whoever reads the bundle must use the same spelling.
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
	 * Sends REQ_EDIT_MANUAL_BANK_ACCOUNT_MONEY_TRANSFER. Apart from "acct_id", each key is spelled
	 * exactly like its parameter. Any argument left null or empty is left out, so the bundle never
	 * carries a field set to an empty value.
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
		// Unlike the other builders, this one does not parcel the body. Only its country and
		// currency ISO codes are copied as strings, so no other field of the body reaches the
		// bundle. A null body gives an empty bundle, and the request is still sent.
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
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(acctId)) {
			bundle.putString("acct_id", acctId);
		}
		if (!TextUtils.isEmpty(orgId)) {
			bundle.putString("org_id", orgId);
		}
		if (!TextUtils.isEmpty(webSessionId)) {
			// The org id and web session id are optional independently of each other. Either one
			// can be absent while the other is present.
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
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(destCurrency)) {
			bundle.putString("dest_currency", destCurrency);
		}
		// The amount stays the string the caller passed. Nothing here parses or checks it.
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
			// The key is "sending_amount", not the parameter's name.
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
		Bundle bundle = new Bundle();
		if (transactionRequestObject != null) {
			// Each builder from here on stores its request object under its own key, not under
			// "body". The reader has to use the matching key for each request type.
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
		Bundle bundle = new Bundle();
		if (transactionDetailRequest != null) {
			bundle.putParcelable("money_detail_request",
					transactionDetailRequest);
		}
		if (!TextUtils.isEmpty(accountId)) {
			// This builder uses the key "account_id", whereas every other builder here uses
			// "acct_id".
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
		Bundle bundle = new Bundle();
		if (contact != null) {
			bundle.putParcelable("contact", contact);
		}
		if (!TextUtils.isEmpty(countryIsoCode)) {
			bundle.putString("country_iso_code", countryIsoCode);
		}
		// This flag is stored even when false, so the key is always present. Only its value tells
		// true from false, unlike the optional keys above.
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
