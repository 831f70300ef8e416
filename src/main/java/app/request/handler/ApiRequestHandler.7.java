package app.request.handler;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.util.CountryLookup;
import app.util.PhoneNumberFormatter;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.ClaimBountyVerifyRequest;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.GeoBean;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionReceiptResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionSummaryResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerSignupRequest;
import com.valretia.zippie.entities.MoneyTransferUserLoginResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Each method here makes a service call that returns its response directly, so it blocks the
 * calling thread until the reply arrives. All methods share one contract. Without a network they
 * send the no-connection error, and any exception goes to handleError. Otherwise STATUS_FINISHED
 * is sent even when the response was null; in that case "dataapiresult" is simply absent from the
 * returned bundle.
 */
public class ApiRequestHandler extends BaseController {
    public static ApiRequestHandler instance;

    /**
     * call webservice getCurrentExchangeRate
     *
     * @param appRequest
     * @param data
     */
    public void getCurrentExchangeRate(AppRequest appRequest, Bundle data) {
        // Only keys present in the bundle enter the signed list. The same values go to the call as
        // arguments, so a missing key is sent as null and left out of the signature.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final List<NamedValue> param = new ArrayList<NamedValue>();
                String countryIsoCode = null;
                String currencyIsoCode = null;

                if (data != null) {
                    if (data.containsKey("country_iso_code")) {
                        countryIsoCode = data.getString("country_iso_code");
                        param.add(new NameValuePair("country_iso_code", countryIsoCode));
                    }

                    if (data.containsKey("currency_iso_code")) {
                        currencyIsoCode = data.getString("currency_iso_code");
                        param.add(new NameValuePair("currency_iso_code", currencyIsoCode));
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                MoneyTransferCurrentExchangeRateResponse moneyTransferCurrentExchangeRateResponse = service.getCurrentExchangeRateMoneyTransfer(countryIsoCode, currencyIsoCode, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp());
                if (moneyTransferCurrentExchangeRateResponse != null) {
                    // The result is written into the caller's bundle, so one Bundle carries both
                    // the inputs and the output back through sendResult.
                    data.putParcelable("dataapiresult", moneyTransferCurrentExchangeRateResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * call webservice getTransactionDetail
     *
     * @param appRequest
     * @param data
     */
    public void getTransactionDetail(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                // Without "money_detail_request" the body stays an empty string and the call is
                // still made.
                String body = "";
                MoneyTransferTransactionDetailRequest moneyTransferTransactionDetailRequest;
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();

                // Defaults to the saved account; an "account_id" in the bundle overrides it.
                String accountId = SaveData.getInstance().getAccountId();

                if (data != null) {
                    if (data.containsKey("money_detail_request")) {
                        moneyTransferTransactionDetailRequest = data.getParcelable("money_detail_request");
                        Gson gson = new Gson();
                        body = gson.toJson(moneyTransferTransactionDetailRequest);
                    }

                    if (data.containsKey("account_id")) {
                        accountId = data.getString("account_id");
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                // The signed list stays empty; the account id and body are passed only as call
                // arguments.
                getToken.signAndStore(arrParams, true);
                MoneyTransferTransactionDetailResponse moneyTransferTransactionDetailResponse = service.getTransactionDetailMoneyTransfer(accountId, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (moneyTransferTransactionDetailResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferTransactionDetailResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * login account
     *
     * @param appRequest
     * @param data
     */
    public void userLogin(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                MoneyTransferUniTellerSignupRequest moneyTransferUniTellerSignupRequest = null;
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();

                // Both default to empty strings, so a bundle missing "acct_id" or "body" still
                // issues the call.
                String accountID = "";
                String body = "";

                if (data != null) {
                    if (data.containsKey("acct_id")) {
                        accountID = data.getString("acct_id");
                    }

                    if (data.containsKey("body")) {
                        moneyTransferUniTellerSignupRequest = data.getParcelable("body");
                        Gson gson = new Gson();
                        body = gson.toJson(moneyTransferUniTellerSignupRequest);
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                MoneyTransferUserLoginResponse moneyTransferUserLoginResponse = service.userLoginMoneyTransfer(accountID, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (moneyTransferUserLoginResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferUserLoginResponse);
                    // Echoes the request object beside the response. It is null when the bundle
                    // had no "body".
                    data.putParcelable("key_account_object", moneyTransferUniTellerSignupRequest);

                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * @param appRequest
     * @param data
     */
    public void getTransactionList(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();

                String accountID = "";

                if (data != null) {
                    if (data.containsKey("acct_id")) {
                        accountID = data.getString("acct_id");
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                // The body is always an empty JSON object, "{}".
                JSONObject param = new JSONObject();
                MoneyTransferTransactionSummaryResponse moneyTransferTransactionSummaryResponse = service.getTransactionListMoneyTransfer(accountID, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(param.toString()));
                if (moneyTransferTransactionSummaryResponse != null) {

                    data.putParcelable("dataapiresult", moneyTransferTransactionSummaryResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * @param appRequest
     * @param data
     */
    public void verifyAccountByAnswerQuestions(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();
                MoneyTransferInformationVerificationRequest moneyTransferInformationVerificationRequest;

                String accountID = "";
                String body = "";

                if (data != null) {

                    if (data.containsKey("acct_id")) {
                        accountID = data.getString("acct_id");
                    }

                    if (data.containsKey("body")) {
                        moneyTransferInformationVerificationRequest = data.getParcelable("body");

                        Gson gson = new Gson();
                        body = gson.toJson(moneyTransferInformationVerificationRequest);
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                MoneyTransferInformationVerificationResponse moneyTransferInformationVerificationResponse = service.verifyAccountByAnswerQuestionsMoneyTransfer(accountID, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (moneyTransferInformationVerificationResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferInformationVerificationResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    public void getCurrentLocation(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final List<NamedValue> param = new ArrayList<NamedValue>();
                String ipAddress = null;
                String type = "";

                if (data != null) {

                    // ip and type enter the signed list only when non-empty. An absent ip is sent
                    // as null, while an absent type is sent as "".
                    if (data.containsKey("ip") && !TextUtils.isEmpty(data.getString("ip"))) {
                        ipAddress = data.getString("ip");
                        param.add(new NameValuePair("ip", ipAddress));
                    }

                    if (data.containsKey("type") && !TextUtils.isEmpty(data.getString("type"))) {
                        type = data.getString("type");
                        param.add(new NameValuePair("type", type));
                    }
                }
                // The saved account id is always appended last to the signed list and is also
                // passed as a call argument.
                param.add(new NameValuePair("acct_id", SaveData.getInstance().getAccountId()));
                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                GeoBean bean = iWebService.getCurrentLocation(ipAddress, type, SaveData.getInstance().getAccountId(), getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp());
                if (bean != null) {
                    data.putParcelable("dataapiresult", bean);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    public void getTransactionReceipt(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final List<NamedValue> param = new ArrayList<NamedValue>();
                String transactionId = "";
                String accountId = "";

                if (data != null) {

                    if (data.containsKey("transaction_number")) {
                        transactionId = data.getString("transaction_number");
                    }
                    if (data.containsKey("account_id")) {
                        accountId = data.getString("account_id");
                    }
                }

                JSONObject requestBody = new JSONObject();
                // accumulate on a fresh object stores the value as is. For example, number "A1"
                // gives {"TransactionNumber":"A1"}, and a missing number gives
                // {"TransactionNumber":""}.
                requestBody.accumulate("TransactionNumber", transactionId);

                TypedString body = new TypedString(requestBody.toString());
                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                MoneyTransferTransactionReceiptResponse bean = iWebService.getTransactionReceiptMoneyTransfer(accountId, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), body);
                if (bean != null) {
                    data.putParcelable("dataapiresult", bean);
                    // Echoes the account id that was used, which is "" when the bundle had none.
                    data.putString("key_rcs_user_id", accountId);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    public void verifyDocument(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                String body = "";
                final List<NamedValue> param = new ArrayList<NamedValue>();

                if (data != null) {

                    if (data.containsKey("claim_bounty_verify_document")) {
                        ClaimBountyVerifyRequest claimBountyVerifyRequest = data.getParcelable("claim_bounty_verify_document");
                        Gson gson = new Gson();
                        body = gson.toJson(claimBountyVerifyRequest);
                    }

                }

                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                // Always uses the saved account id; the bundle supplies only the body, which is ""
                // without "claim_bounty_verify_document".
                ClaimBountyResponse claimBountyResponse = iWebService.verifyDocument(SaveData.getInstance().getAccountId(), getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (claimBountyResponse != null) {
                    data.putParcelable("dataapiresult", claimBountyResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * Gathers everything needed to send money to a contact, in this order: resolve the contact's
     * country, match it to a destination country, fetch and register the beneficiary, then load
     * the sender's profile. Any failed step sends STATUS_FAILED with "key_message_error" and
     * stops.
     */
    public void prepareMoneyTransfer(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                ContactObject contactObject = null;
                String currencyTie = "";
                String receiveAmount = "";
                String accountId = SaveData.getInstance().getAccountId();
                final List<NamedValue> param = new ArrayList<NamedValue>();

                if (data != null) {

                    // Currency and amount are kept only when non-empty. They are not sent to any
                    // service here, only returned under other keys.
                    if (data.containsKey("dest_currency") && !TextUtils.isEmpty(data.getString("dest_currency"))) {
                        currencyTie = data.getString("dest_currency");
                    }

                    if (data.containsKey("dest_amount") && !TextUtils.isEmpty(data.getString("dest_amount"))) {
                        receiveAmount = data.getString("dest_amount", "");
                    }

                    if (data.containsKey("contact")) {
                        contactObject = data.getParcelable("contact");
                    }

                }

                // A contact with no phone numbers cannot be resolved, so fail before any network
                // call.
                if (contactObject == null || contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0) {
                    data.putString("key_message_error", context.getResources().
                            getString(R.string.cannot_make_payment));
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                    return;
                }

                // Only the first phone number is used, after formatting.
                String phoneNumber = (String) contactObject.getListPhone().get(0);

                phoneNumber = PhoneNumberFormatter.getInstance().formatPhoneNumber(phoneNumber);

                // With no alpha-3 country code on the contact, it is taken from the account
                // registered for that phone number. The contact object from the bundle is changed
                // in place and returned in the result list.
                if (TextUtils.isEmpty(contactObject.getCountryCodeA3())) {

                    param.clear();
                    param.add(new NameValuePair("phone", phoneNumber));
                    IWebService iWebService1 = ServiceFactory.createBasicService(IWebService.class, true);
                    final SignedRequest getToken1 = new SignedRequest();
                    // This call and the destination-country call sign with false and pass no
                    // timestamp, unlike every other call in this class.
                    getToken1.signAndStore(param, false);

                    AccountObject resultTmp = iWebService1.getAccountInfoByPhone(phoneNumber, getToken1.getAppKey(), getToken1.getParams(), getToken1.getToken());

                    if (resultTmp == null || TextUtils.isEmpty(resultTmp.getCountryCodeNameV3())) {
                        data.putString("key_message_error", context.getResources().
                                getString(R.string.cannot_make_payment));
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                        return;
                    }

                    contactObject.setCountryCodeA3(resultTmp.getCountryCodeNameV3());
                }
                // The list is cleared before each signing so each request is signed over its own
                // parameters only; from here on every signed list is empty.
                param.clear();
                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, false);
                MoneyTransferDestCountriesResponse moneyTransferDestCountriesResponse = iWebService.getDestCountryMoneyTransfer(getToken.getAppKey(), getToken.getParams(), getToken.getToken());
                MoneyTransferCountryObject transferCountryObject = null;

                if (moneyTransferDestCountriesResponse != null && moneyTransferDestCountriesResponse.getDestinationCountriesList() != null
                        && moneyTransferDestCountriesResponse.getDestinationCountriesList().size() > 0) {
                    for (MoneyTransferCountryObject transferCountryObjectTmp : moneyTransferDestCountriesResponse.getDestinationCountriesList()) {

                        // The alpha-3 code is mapped to a country whose code name is compared,
                        // ignoring case, with each destination's ISO code; the first match wins.
                        // The lookup does not depend on the loop item, so it gives the same
                        // country on every pass.
                        CountryObject countryObject = CountryLookup.getCountryByCodeA3(contactObject.getCountryCodeA3());
                        if (countryObject != null && countryObject.getCountryCodeName().equalsIgnoreCase(transferCountryObjectTmp.getIsoCode())) {
                            transferCountryObject = transferCountryObjectTmp;
                            break;
                        }
                    }
                }

                // A null or empty destination list also ends here.
                if (transferCountryObject == null) {
                    data.putString("key_message_error", context.getResources().
                            getString(R.string.msg_cannot_purchase_product_in_friend_region_str));
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                    return;
                }

                param.clear();
                IWebService iWebService2 = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken2 = new SignedRequest();
                getToken2.signAndStore(param, true);
                MoneyTransferBeneficiarySummaryResponse moneyTransferBeneficiarySummaryResponse = iWebService2.getReceiveInfoMoneyTransfer(contactObject.getRcsUserid(), getToken2.getAppKey(), getToken2.getParams(), getToken2.getToken(), getToken2.getTimestamp());

                MoneyTransferBeneficiarySummaryObject transferBeneficiarySummaryObject = null;

                if (moneyTransferBeneficiarySummaryResponse != null && moneyTransferBeneficiarySummaryResponse.getBeneficiarySummary() != null) {

                    // A missing error code counts as success. A null response or null summary is
                    // not treated as an error: the flow continues with no beneficiary and skips
                    // the add step.
                    if (moneyTransferBeneficiarySummaryResponse.getErrorCode() == null || MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(moneyTransferBeneficiarySummaryResponse.getErrorCode().getErrorCode())) {
                        transferBeneficiarySummaryObject = moneyTransferBeneficiarySummaryResponse.getBeneficiarySummary();
                    } else {
                        data.putString("key_message_error", moneyTransferBeneficiarySummaryResponse.getErrorCode().getErrorMessage());
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                        return;
                    }

                }

                // Register the fetched beneficiary under the sender's account. On success the
                // returned summary replaces the fetched one; a null reply or null summary keeps
                // the fetched one.
                if (transferBeneficiarySummaryObject != null) {
                    //add to Beneficiary
                    param.clear();
                    IWebService addService = ServiceFactory.createBasicService(IWebService.class, true);
                    final SignedRequest addToken = new SignedRequest();
                    addToken.signAndStore(param, true);
                    Gson gson = new Gson();
                    JSONObject body = new JSONObject();
                    // Body shape: {"BeneficiarySummary": <summary as Gson JSON>}.
                    body.accumulate("BeneficiarySummary", new JSONObject(gson.toJson(transferBeneficiarySummaryObject)));
                    MoneyTransferBeneficiarySummaryResponse moneyTransferBeneficiarySummaryResponse1 = addService.addBeneficiaryMoneyTransfer(accountId, addToken.getAppKey(), addToken.getParams(), addToken.getToken(), addToken.getTimestamp(), new TypedString(body.toString()));
                    if (moneyTransferBeneficiarySummaryResponse1 != null && moneyTransferBeneficiarySummaryResponse1.getBeneficiarySummary() != null) {
                        if (moneyTransferBeneficiarySummaryResponse1.getErrorCode() == null || MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(moneyTransferBeneficiarySummaryResponse1.getErrorCode().getErrorCode())) {
                            transferBeneficiarySummaryObject = moneyTransferBeneficiarySummaryResponse1.getBeneficiarySummary();
                        } else {
                            data.putString("key_message_error", moneyTransferBeneficiarySummaryResponse1.getErrorCode().getErrorMessage());
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                            return;
                        }
                    }
                }

                param.clear();
                IWebService iWebService3 = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken3 = new SignedRequest();
                getToken3.signAndStore(param, true);

                MoneyTransferUserProfileInfoResponse profileInfoResponse = iWebService3.getUserProfileMoneyTransfer(accountId, getToken3.getAppKey(), getToken3.getParams(), getToken3.getToken(), getToken3.getTimestamp());

                // The list is untyped, so its entries can only be told apart by position: 0
                // contact, 1 destination country, 2 beneficiary summary (may be null), 3 profile
                // (may be null). Keep this order.
                ArrayList data1 = new ArrayList();
                data1.add(contactObject);
                data1.add(transferCountryObject);
                data1.add(transferBeneficiarySummaryObject);
                data1.add(profileInfoResponse);

                data.putParcelableArrayList("dataapiresult", data1);
                data.putString("KEY_CURRENCY_CASH_TIE", currencyTie);
                data.putString("KEY_RECEIVE_AMOUNT_MONEY", receiveAmount);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);

            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }


    public void getUnlimitedAccountInfo2(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                // Always the saved account; "sku" defaults to "" when absent.
                final String accountId = SaveData.getInstance().getAccountId();
                String sku = "";
                if (data != null && data.containsKey("sku")) {
                    sku = data.getString("sku");
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getSignedRequest = new SignedRequest();
                // Passes null rather than a list as the parameters to sign.
                getSignedRequest.signAndStore(null, true);
                AccountUnLimitedInfoObject result = service.getUnlimitedAccountInfo(accountId, sku, getSignedRequest.getAppKey(),
                        getSignedRequest.getParams(), getSignedRequest.getToken(), getSignedRequest.getTimestamp());
                if (result != null) {
                    data.putParcelable("dataapiresult", result);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

}
