package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactManualObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferDataSendMoneyResponse;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferRecentSendingMethodResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.UnlimitedAccountResponse;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.util.CountryLookup;
import app.util.PhoneNumberFormatter;
import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Each method runs one chain of web calls and reports through sendResult with the same Bundle. The
 * main payload goes under "dataapiresult". Every method checks the network first, and any
 * exception inside the try is routed to handleError.
 */
public class ApiRequestHandler extends BaseController {

    public static ApiRequestHandler instance;

    public void loadMoneyTransferContact(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String contactListSource = "";
            String acctId = SaveData.getInstance().getAccountId();
            String rcsUserId = "";
            List<NamedValue> listError = new ArrayList<>();

            ContactObject contact = null;
            if (state != null) {
                if (state.containsKey("rcs_user_id") && !TextUtils.isEmpty(state.getString("rcs_user_id"))) {
                    rcsUserId = state.getString("rcs_user_id");
                }
                if (state.containsKey("product_outside_type") && !TextUtils.isEmpty(state.getString("product_outside_type"))) {
                    contactListSource = state.getString("product_outside_type", "");
                }
                if (state.containsKey("contact")) {
                    contact = state.getParcelable("contact");
                }
            }
            // At least one phone number is required. Without it the request fails with
            // cannot_make_payment before any network call is made.
            if (contact == null || contact.getListPhone() == null || contact.getListPhone().size() == 0) {
                state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }

            listError.clear();
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();

            // The list is empty here, so the signature covers no parameters. Calls signed with
            // false pass only key, params and token; calls signed with true also pass the
            // timestamp.
            signature.sign(listError, false);
            MoneyTransferDestCountriesResponse destCountries = webService.getDestCountryMoneyTransfer(signature.getAppKey(),
                    signature.getParams(), signature.getToken());
            // The destination list is matched against the user's own saved country, not the
            // contact's. loadSendMoneyData matches on the contact's country instead.
            CountryObject countryCurrent = CountryLookup.findCountryByCode(SaveData.getInstance().getCountryCodeNameV3());

            MoneyTransferCountryObject countryObject = null;
            if (destCountries != null && destCountries.getDestinationCountriesList() != null
                    && destCountries.getDestinationCountriesList().size() > 0
                    && countryCurrent != null) {

                // The first country whose ISO code matches, ignoring case, wins.
                for (MoneyTransferCountryObject transferCountryObject : destCountries.getDestinationCountriesList()) {
                    if (countryCurrent.getCountryCodeName().equalsIgnoreCase(transferCountryObject.getIsoCode())) {
                        countryObject = transferCountryObject;
                        break;
                    }
                }
            }

            // This stays null when the list is missing or empty, when the saved code has no local
            // country, or when no ISO code matches. All of these cases fail the same way.
            if (countryObject == null) {
                state.putString("key_message_error", application.getResources().getString(R.string.common_product_not_available_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }
            // Each call gets a fresh SignedRequest. The list is cleared so the profile call is
            // signed with no parameters.
            listError.clear();
            IWebService serviceMoneyTransfer = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signatureObj = new SignedRequest();

            signatureObj.sign(listError, true);

            MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse = serviceMoneyTransfer.getUserProfileMoneyTransfer(acctId,
                    signatureObj.getAppKey(), signatureObj.getParams(), signatureObj.getToken(), signatureObj.getTimestamp());


            // The result list is positional: contact, country, profile. The profile entry may be
            // null, since the response is not checked.
            ArrayList<Parcelable> parcelables = new ArrayList<>();
            parcelables.add(contact);
            parcelables.add(countryObject);
            parcelables.add(moneyTransferUserProfileInfoResponse);
            state.putParcelableArrayList("dataapiresult", parcelables);
            // The output keys differ from the input keys ("product_outside_type" in,
            // "KEY_PRODUCT_OUTSIDE_TYPE" out). Both values default to "" when not supplied.
            state.putString("KEY_PRODUCT_OUTSIDE_TYPE", contactListSource);
            state.putString("key_rcs_user_id", rcsUserId);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);

        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }

    public void loadUnlimitedAccountInfo(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String accountNumber = "";
            String skuCode = "";
            if (state != null) {
                // A missing key gives "". A key that is present with a null value gives null.
                accountNumber = state.containsKey("acct_id") ? state.getString("acct_id") : "";
                skuCode = state.containsKey("sku") ? state.getString("sku") : "";
            }

            IWebService webServiceUPA = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signaturePhysical = new SignedRequest();
            // No parameter list is passed to sign here, unlike the other methods.
            signaturePhysical.sign(null, true);
            UnlimitedAccountResponse unlimitedAccountInfo = webServiceUPA
                    .getUnlimitedComboAccountInfo(accountNumber, skuCode, signaturePhysical.getAppKey(),
                            signaturePhysical.getParams(), signaturePhysical.getToken(),
                            signaturePhysical.getTimestamp());

            // On a null response the request still finishes, just without a "dataapiresult" entry,
            // so readers must handle its absence.
            if (unlimitedAccountInfo != null) {
                state.putParcelable("dataapiresult", unlimitedAccountInfo);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    public void submitVotingEvents(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            // These defaults keep the loop and the event and round getters working when the Bundle
            // lacks the keys. An empty list sends "Votes": [].
            ArrayList<VotingContestantBeanObject> votingData = new ArrayList<>();
            VotingRoundResponseObject votingRoundResponseObject = new VotingRoundResponseObject();
            if (state != null) {
                if (state.containsKey("VotingContestantBeanObject")) {
                    votingData = state.getParcelableArrayList("VotingContestantBeanObject");
                }
                if (state.containsKey("VotingRoundResponseObject")) {
                    votingRoundResponseObject = state.getParcelable("VotingRoundResponseObject");
                }
            }
            JSONObject jsonPostBodyObject = new JSONObject();
            JSONArray votingJsonArray = new JSONArray();
            JSONObject objectView;

            // Body shape, for example with two contestants:
            // {"Votes":[{"ContestantId":7,"NumVotes":3},{"ContestantId":9,"NumVotes":1}]}.
            for (VotingContestantBeanObject votingContestantBeanObject : votingData) {
                objectView = new JSONObject();
                objectView.put("ContestantId", votingContestantBeanObject.getId());
                objectView.put("NumVotes", votingContestantBeanObject.getVoteCount());
                votingJsonArray.put(objectView);
            }

            jsonPostBodyObject.put("Votes", votingJsonArray);


            List<NamedValue> listNamedValue = new ArrayList<>();

            final IWebService webServiceAsset = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            // The vote body is not part of the signed parameter list; only the empty list is
            // signed.
            signature.sign(listNamedValue, true);
            TypedString typedString = new TypedString(jsonPostBodyObject.toString());
            // The raw response is stored even when it is null.
            state.putParcelable("dataapiresult", webServiceAsset.votingEvents(
                    SaveData.getInstance().getAccountId(), votingRoundResponseObject.getEventId(),
                    votingRoundResponseObject.getRoundId(), signature.getAppKey(),
                    signature.getParams(), signature.getToken(), signature.getTimestamp(), typedString));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    public void addBeneficiary(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            List<NamedValue> listError = new ArrayList<>();
            String accountNumber = "";
            // If "body" is absent, an empty string is sent as the request body.
            String body = "";
            if (state != null) {
                accountNumber = state.containsKey("acct_id") ? state.getString("acct_id") : "";
                if (state.containsKey("body")) {
                    // The summary is serialised with Gson and wrapped under one key, giving
                    // {"BeneficiarySummary":{...fields...}}. On a fresh object accumulate acts
                    // like put.
                    MoneyTransferBeneficiarySummaryObject beneficiarySummaryRequest = state.getParcelable("body");
                    Gson gson = new Gson();
                    String json = gson.toJson(beneficiarySummaryRequest);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("BeneficiarySummary", new JSONObject(json));
                    body = jsonObject.toString();
                }
            }

            IWebService webServiceUPA = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signaturePhysical = new SignedRequest();
            signaturePhysical.sign(listError, true);
            MoneyTransferBeneficiarySummaryResponse beneficiarySummaryResponse = webServiceUPA
                    .addBeneficiaryMoneyTransfer(accountNumber, signaturePhysical.getAppKey(),
                            signaturePhysical.getParams(), signaturePhysical.getToken(),
                            signaturePhysical.getTimestamp(), new TypedString(body));

            if (beneficiarySummaryResponse != null) {
                state.putParcelable("dataapiresult", beneficiarySummaryResponse);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }

    public void loadSendMoneyData(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String contactListSource = "";
            String rcsUserId = null;
            String accountNumber = SaveData.getInstance().getAccountId();
            String sendingAmount = null;
            List<NamedValue> listError = new ArrayList<>();

            ContactObject contact = null;
            if (state != null) {
                if (state.containsKey("rcs_user_id") && !TextUtils.isEmpty(state.getString("rcs_user_id"))) {
                    rcsUserId = state.getString("rcs_user_id");
                }
                if (state.containsKey("product_outside_type") && !TextUtils.isEmpty(state.getString("product_outside_type"))) {
                    contactListSource = state.getString("product_outside_type", "");
                }
                if (state.containsKey("contact")) {
                    contact = state.getParcelable("contact");
                }
                if (state.containsKey("sending_amount") && !TextUtils.isEmpty(state.getString("sending_amount"))) {
                    sendingAmount = state.getString("sending_amount");
                }
            }

            if (contact == null || contact.getListPhone() == null || contact.getListPhone().size() == 0) {
                state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }
            // Only the first phone number of the contact is used, for both the lookup and the
            // send-money call.
            String firstPhoneFormat = PhoneNumberFormatter.getInstance().formatPhoneNumber(contact.getListPhone().get(0));

            // A contact without a three-letter country code has it resolved from the server by
            // phone. The request fails if the account or its code is missing.
            if (TextUtils.isEmpty(contact.getCountryCodeA3())) {
                listError.clear();
                listError.add(new NameValuePair("phone", firstPhoneFormat));
                //Load account information by phone
                IWebService webServiceUPA = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signaturePhysical = new SignedRequest();
                signaturePhysical.sign(listError, false);

                AccountObject accountObject = webServiceUPA.getAccountInfoByPhone(firstPhoneFormat,
                        signaturePhysical.getAppKey(), signaturePhysical.getParams(), signaturePhysical.getToken());

                if (accountObject == null || TextUtils.isEmpty(accountObject.getCountryCodeNameV3())) {
                    state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                    return;
                }
                // The contact object itself is updated, and this updated contact is what goes back
                // in the result list.
                contact.setCountryCodeA3(accountObject.getCountryCodeNameV3());
            }

            // The contact's own RCS user id takes precedence. The Bundle value only fills a blank,
            // and the final id is copied back for the call and the result.
            if (TextUtils.isEmpty(contact.getRcsUserid()) && !TextUtils.isEmpty(rcsUserId)) {
                contact.setRcsUserid(rcsUserId);
            }
            if (!TextUtils.isEmpty(contact.getRcsUserid())) {
                rcsUserId = contact.getRcsUserid();
            }


            // Only non-empty values are signed, in the order dest_acct_id, phone, amount. The same
            // values, possibly null, are passed to the call itself.
            listError.clear();
            if (!TextUtils.isEmpty(rcsUserId)) {
                listError.add(new NameValuePair("dest_acct_id", rcsUserId));
            }
            if (!TextUtils.isEmpty(firstPhoneFormat)) {
                listError.add(new NameValuePair("phone", firstPhoneFormat));
            }
            if (!TextUtils.isEmpty(sendingAmount)) {
                listError.add(new NameValuePair("amount", sendingAmount));
            }
            //Load the data needed for sending money
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.sign(listError, true);
            MoneyTransferDataSendMoneyResponse dataSendMoneyResponse = webService.getDataSendMoneyTransfer(accountNumber, rcsUserId,
                    firstPhoneFormat, sendingAmount,
                    signature.getAppKey(), signature.getParams(), signature.getToken(), signature.getTimestamp());

            if (dataSendMoneyResponse == null) {
                state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }

            MoneyTransferDestCountriesResponse destCountries = dataSendMoneyResponse.getDestCountries();
            // The country comes from the contact, possibly the code just resolved by phone.
            CountryObject countryCurrent = CountryLookup.findCountryByCode(contact.getCountryCodeA3());
            MoneyTransferCountryObject countryObject = null;
            if (destCountries != null && destCountries.getDestinationCountriesList() != null
                    && destCountries.getDestinationCountriesList().size() > 0 && countryCurrent != null) {

                for (MoneyTransferCountryObject transferCountryObject : destCountries.getDestinationCountriesList()) {
                    if (countryCurrent.getCountryCodeName().equalsIgnoreCase(transferCountryObject.getIsoCode())) {
                        countryObject = transferCountryObject;
                        break;
                    }
                }
            }

            if (countryObject == null) {
                state.putString("key_message_error", application.getResources().getString(R.string.common_product_not_available_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }
            MoneyTransferBeneficiarySummaryResponse beneficiaryDetail = dataSendMoneyResponse.getBeneficiaryDetail();
            MoneyTransferBeneficiarySummaryObject beneficiarySummary = null;
            // A non-success error code fails the request with the server's own message. A null
            // error code counts as success. With no beneficiary detail at all, the summary stays
            // null and the flow continues.
            if (beneficiaryDetail != null && beneficiaryDetail.getBeneficiarySummary() != null) {
                if (beneficiaryDetail.getErrorCode() != null && !MoneyTransferErrorCodeType.SUCCESS.getTypeCode()
                        .equals(beneficiaryDetail.getErrorCode().getErrorCode())) {
                    state.putString("key_message_error", beneficiaryDetail.getErrorCode().getErrorMessage());
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                    return;
                } else {
                    beneficiarySummary = beneficiaryDetail.getBeneficiarySummary();
                }
            }

            MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse = dataSendMoneyResponse.getUserProfileInfo();
            // Each later piece depends on the one before. The exchange rate needs both profile and
            // beneficiary. The sending method needs an actual rate. The quick quote needs an
            // amount and at least one recent sending method.
            MoneyTransferCurrentExchangeRateResponse exchangeRate = null;
            if (moneyTransferUserProfileInfoResponse != null && beneficiarySummary != null) {
                exchangeRate = dataSendMoneyResponse.getExchangeRate();
            }

            MoneyTransferRecentSendingMethodResponse sendingMethod = null;
            if (exchangeRate != null && exchangeRate.getExchangeRate() != null) {
                sendingMethod = dataSendMoneyResponse.getSendingMethod();
            }

            MoneyTransferQuickQuoteResponse quickQuoteResponse = null;
            if (!TextUtils.isEmpty(sendingAmount) && sendingMethod != null
                    && sendingMethod.getRecentSendingMethod() != null
                    && sendingMethod.getRecentSendingMethod().size() > 0) {
                quickQuoteResponse = dataSendMoneyResponse.getQuickQuotes();
            }

            // There are seven positional entries: contact, country, profile, beneficiary, rate,
            // method, quote. Every entry after country may be null.
            ArrayList<Parcelable> parcelables = new ArrayList<>();
            parcelables.add(contact);
            parcelables.add(countryObject);
            parcelables.add(moneyTransferUserProfileInfoResponse);
            parcelables.add(beneficiarySummary);
            parcelables.add(exchangeRate);
            parcelables.add(sendingMethod);
            parcelables.add(quickQuoteResponse);
            state.putParcelableArrayList("dataapiresult", parcelables);

            state.putString("KEY_PRODUCT_OUTSIDE_TYPE", contactListSource);
            state.putString("key_rcs_user_id", rcsUserId);
            // The amount key is only set when an amount was supplied, so its absence means no
            // amount.
            if (!TextUtils.isEmpty(sendingAmount))
                state.putString("KEY_SEND_AMOUNT_MONEY", sendingAmount);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    public void loadUpcomingBirthdays(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String day = "";
            String accountId = "";
            List<NamedValue> listError = new ArrayList<>();
            if (state != null) {
                // This method reads "acct-id" with a hyphen, unlike the "acct_id" key used by
                // other methods.
                accountId = state.containsKey("acct-id")
                        && !TextUtils.isEmpty(state.getString("acct-id"))
                        ? state.getString("acct-id") : "";
                // Day is only signed when non-empty, but it is always passed to the call, as "" if
                // missing.
                if (state.containsKey("day") && !TextUtils.isEmpty(state.getString("day"))) {
                    day = state.getString("day");
                    listError.add(new NameValuePair("day", day));
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.sign(listError, false);

            ArrayList<AccountObject> accountObjectArrayList = webService.getUpComingBirthday(accountId, day,
                    signature.getAppKey(), signature.getParams(), signature.getToken());

            // An empty or null list leaves "dataapiresult" unset while the request still finishes.
            if (accountObjectArrayList != null && accountObjectArrayList.size() > 0) {
                state.putParcelableArrayList("dataapiresult", accountObjectArrayList);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }

    }


    public void addManualContact(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {

            String accountNumber = "";
            String infoPhone = "";
            String type = "";
            List<NamedValue> listError = new ArrayList<>();
            if (state != null) {
                // This also uses the hyphenated "acct-id" key. Info and type are signed only when
                // non-empty.
                accountNumber = state.containsKey("acct-id")
                        && !TextUtils.isEmpty(state.getString("acct-id"))
                        ? state.getString("acct-id") : "";
                if (state.containsKey("info") && !TextUtils.isEmpty(state.getString("info"))) {
                    infoPhone = state.getString("info");
                    listError.add(new NameValuePair("info", infoPhone));
                }
                if (state.containsKey("type") && !TextUtils.isEmpty(state.getString("type"))) {
                    type = state.getString("type");
                    listError.add(new NameValuePair("type", type));
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.sign(listError, true);
            // The request body is always the empty JSON object "{}". The data travels as info and
            // type.
            JSONObject jsonBody = new JSONObject();
            TypedString body = new TypedString(jsonBody.toString());

            ContactManualObject object = webService.addContactManual(accountNumber, infoPhone, type,
                    signature.getAppKey(), signature.getParams(), signature.getToken(), signature.getTimestamp(), body);

            if (object != null) {
                // The server code and message go back under "responseapiresult", separately from
                // the account data.
                ResponseResult response = new ResponseResult();
                response.setMessages(object.getMessage());
                // The status is mapped from the raw code through ResponseCodeType.fromCode.
                response.setStatus(ResponseCodeType.fromCode(object.getCode()));
                state.putParcelable("responseapiresult", response);
                // The account is optional. Without it only the response status is returned.
                AccountObject accountObject = object.getmAccountObject();
                if (accountObject != null)
                    state.putParcelable("dataapiresult", accountObject);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }

    public void loadDestinationCountries(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            List<NamedValue> listError = new ArrayList<>();
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            // The signature covers no parameters and is sent without a timestamp, the same as the
            // first call in loadMoneyTransferContact.
            signature.sign(listError, false);
            MoneyTransferDestCountriesResponse destCountries = webService.getDestCountryMoneyTransfer(signature.getAppKey(),
                    signature.getParams(), signature.getToken());
            if (destCountries != null) {
                state.putParcelable("dataapiresult", destCountries);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);

        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }
}
