package app.request.handler;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.profiling.BaseConfig;
import app.profiling.ProfilingConfig;
import app.profiling.ProfilingManager;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ClaimBountyConfig;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;
import com.valretia.zippie.entities.PromotionViewBean;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;
import com.threatmetrix.TrustDefender.internal.D2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.mime.TypedString;

/**
 * Each public method here follows one pattern. It checks the network, reads its inputs from the
 * bundle and signs the query parameters. It then calls the service and puts the reply under
 * "dataapiresult" before reporting STATUS_FINISHED. Any exception goes to handleError instead. The
 * service calls return their result directly, so each method blocks until the reply arrives and
 * must not run on the main thread.
 */
public class ApiRequestHandler extends BaseController {

    public static ApiRequestHandler instance;

    /**
     * Money is sent in two steps: a preview call, then a confirm call built from the preview
     * reply. Card payments that carry both ORG_ID and WEB_SESSION_ID first run device profiling
     * and hand the confirm step to a callback.
     */
    public void sendMoney(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {

            List<NamedValue> params = new ArrayList<NamedValue>();
            Gson parser = new Gson();
            String acct_id = "";
            String beneficiaryID = "";
            String sendingMethodId = "";
            String bodyQueryString = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acct_id = bundle.getString("acct_id");
                }
                if (bundle.containsKey("beneficiary_id")) {
                    beneficiaryID = bundle.getString("beneficiary_id");
                }
                if (bundle.containsKey("sending_method_id")) {
                    sendingMethodId = bundle.getString("sending_method_id");
                }
                if (bundle.containsKey("body")) {
                    MoneyTransferSendMoneyPreviewRequest body = bundle.getParcelable("body");
                    bodyQueryString = parser.toJson(body);
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // The preview body travels as a JSON TypedString, so only the empty parameter list is
            // signed.
            signedRequest.signAndStore(params, true);

            final MoneyTransferSendMoneyPreviewResponse response = service.sendMoneyPreviewMoneyTransfer(acct_id,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), new TypedString(bodyQueryString));
            boolean canTransfer = false;
            if (response != null && response.getSendMoneyPreview() != null) {
                canTransfer = true;
                // The preview fails only when it has a non-empty error message and an error code
                // other than SUCCESS. An empty message lets the transfer go on whatever the code
                // says.
                if (!TextUtils.isEmpty(response.getSendMoneyPreview().getErrorCode().getErrorMessage())) {
                    if (!response.getSendMoneyPreview().getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                        canTransfer = false;
                        bundle.putString("key_message_error", response.getSendMoneyPreview().getErrorCode().getErrorMessage());
                        sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                        return;
                    }
                }
            }

            if (canTransfer) {

                // The list was passed to the first signing call and is also handed to the
                // callback. Clearing it makes the confirm signature cover an empty parameter list,
                // as the preview's did.
                params.clear();
                IWebService servicePreview = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequestPreview = new SignedRequest();
                signedRequestPreview.signAndStore(params, true);

                MoneyTransferSendConfirmRequest moneyTransferSendConfirmRequest = new MoneyTransferSendConfirmRequest();
                moneyTransferSendConfirmRequest.setDestPhone(response.getSendMoneyPreview().getBeneficiaryPhone());
                moneyTransferSendConfirmRequest.setFromRequest(false);
                moneyTransferSendConfirmRequest.setSendingMethodName(response.getSendMoneyPreview().getSendingMethodName());

                // Building the BigDecimal from the text form keeps the printed value. If the
                // amount is a double, 12.1 stays 12.1 instead of the long binary expansion that
                // new BigDecimal(double) would produce.
                BigDecimal convertAmount = new BigDecimal(String.valueOf(response.getSendMoneyPreview().getTxAmount()));
                moneyTransferSendConfirmRequest.setTransactionAmount(convertAmount);
                moneyTransferSendConfirmRequest.setTransactionCurrencyISOCode(response.getSendMoneyPreview().getPaymentCurrency());
                moneyTransferSendConfirmRequest.setTransactionInternalReference(response.getSendMoneyPreview().getTransactionInternalReference().intValue());
                // Empty strings rather than nulls make these fields appear in the JSON body, since
                // Gson leaves out null fields by default.
                moneyTransferSendConfirmRequest.setUic("");
                moneyTransferSendConfirmRequest.setPromotionCode("");
                moneyTransferSendConfirmRequest.setBeneficiaryId(beneficiaryID);
                moneyTransferSendConfirmRequest.setSendingMethodId(sendingMethodId);
                String uicReceiptMode = "";
                // This picks the receipt mode. A "Mobile" source mode (any case) wins at once.
                // Otherwise the first non-empty mode is kept, and the result stays "" if there is
                // none. For example, ["Email", "Mobile"] gives "Mobile" and ["Email", "Pickup"]
                // gives "Email".
                if (response.getSendMoneyPreview() != null && response.getSendMoneyPreview().getUicReceiptMode() != null && response.getSendMoneyPreview().getUicReceiptMode().size() > 0) {
                    for (int i = 0; i < response.getSendMoneyPreview().getUicReceiptMode().size(); i++) {
                        MoneyTransferUICReceiptModeObject receiptModeObject = response.getSendMoneyPreview().getUicReceiptMode().get(i);
                        if (!TextUtils.isEmpty(receiptModeObject.getSourceMode())) {
                            if ("Mobile".equalsIgnoreCase(receiptModeObject.getSourceMode())) {
                                uicReceiptMode = receiptModeObject.getSourceMode();
                                break;
                            } else if (TextUtils.isEmpty(uicReceiptMode)) {
                                uicReceiptMode = receiptModeObject.getSourceMode();
                            }
                        }
                    }
                }
                moneyTransferSendConfirmRequest.setUicReceiptMode(uicReceiptMode);
                String orgId = "";
                String sessionId = "";
                // If a name appears more than once, the last value wins, because later matches
                // overwrite earlier ones.
                if (response.getSendMoneyPreview().getExtraFields() != null) {
                    List<MoneyTransferExtraFieldObject> extraFieldObjects = response.getSendMoneyPreview().getExtraFields();
                    for (int i = 0; i < extraFieldObjects.size(); i++) {
                        if ("ORG_ID".equalsIgnoreCase(extraFieldObjects.get(i).getName())) {
                            orgId = extraFieldObjects.get(i).getValue();
                        } else if ("WEB_SESSION_ID".equalsIgnoreCase(extraFieldObjects.get(i).getName())) {
                            sessionId = extraFieldObjects.get(i).getValue();
                        }
                    }
                }

                // Profiling needs both values. If either is missing, the confirm call is made
                // directly even for card payments.
                if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(sessionId)) {
                    if (MoneyTransferPaymentMethod.CREDIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName()) ||
                            MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName())) {

                        ProfilingConfig profilingConfig = new ProfilingConfig();
                        profilingConfig.setContext(ZippieApplication.instance);
                        profilingConfig.setOrgId(orgId);
                        // The device is scanned every 10 seconds while the profile is collected.
                        profilingConfig.setScanInterval(10, TimeUnit.SECONDS);
                        profilingConfig.setHost("h.online-metrix.net");
                        profilingConfig.setCollectLocation(true);

                        ((D2) ProfilingManager.getInstance()).b(profilingConfig);

                        // The tags are the build brand, manufacturer, model and display id, plus
                        // the app's device id.
                        List<String> profileTags = new ArrayList<>();

                        profileTags.add(Build.BRAND);
                        profileTags.add(Build.MANUFACTURER);
                        profileTags.add(Build.MODEL);
                        profileTags.add(Build.DISPLAY);
                        profileTags.add(Utils.getDeviceId(ZippieApplication.instance));
                        //doProfiling
                        BaseConfig baseConfig = new BaseConfig();
                        baseConfig.setDeviceSessionId(sessionId);

                        baseConfig.setProfileTags(profileTags);

                        ((D2) ProfilingManager.getInstance()).a(baseConfig, new MoneyTransferPreviewConfirmCallback(ApiRequestHandler.this, params,
                                moneyTransferSendConfirmRequest, acct_id, response, bundle, request));
                    } else {
                        // The confirm call is signed with the cleared parameter list. The request
                        // object goes as the JSON body.
                        final MoneyTransferSendConfirmResponse confirmResponse = servicePreview.sendMoneyConfirmMoneyTransfer(acct_id,
                                signedRequestPreview.getAppKey(), signedRequestPreview.getParams(), signedRequestPreview.getToken(),
                                signedRequestPreview.getTimestamp(), new TypedString(parser.toJson(moneyTransferSendConfirmRequest)));

                        // The list order is fixed: the preview reply is at index 0 and the confirm
                        // reply at index 1. A null confirm reply leaves out "dataapiresult" but
                        // still reports FINISHED.
                        if (confirmResponse != null) {
                            ArrayList<Parcelable> dataAPIResult = new ArrayList<Parcelable>();
                            dataAPIResult.add(response);
                            dataAPIResult.add(confirmResponse);
                            bundle.putParcelableArrayList("dataapiresult", dataAPIResult);
                        }
                        sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
                    }
                } else {
                    // This is the same confirm call, used when profiling does not apply. The
                    // result layout matches the card branch above.
                    final MoneyTransferSendConfirmResponse confirmResponse = servicePreview.sendMoneyConfirmMoneyTransfer(acct_id,
                            signedRequestPreview.getAppKey(), signedRequestPreview.getParams(), signedRequestPreview.getToken(),
                            signedRequestPreview.getTimestamp(), new TypedString(parser.toJson(moneyTransferSendConfirmRequest)));

                    if (confirmResponse != null) {
                        ArrayList<Parcelable> dataAPIResult = new ArrayList<Parcelable>();
                        dataAPIResult.add(response);
                        dataAPIResult.add(confirmResponse);
                        bundle.putParcelableArrayList("dataapiresult", dataAPIResult);
                    }
                    sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
                }
            } else {
                // With no preview in the reply, the request still ends as FINISHED but without
                // "dataapiresult". Callers must check for the missing key rather than rely on the
                // status.
                sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void getClaimBounty(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {

            List<NamedValue> params = new ArrayList<NamedValue>();
            String acct_id = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acct_id = bundle.getString("acct_id");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            ClaimBountyResponse claimBountyResponse = service.getAccountClaimBounty(acct_id, signedRequest.getAppKey(), signedRequest.getParams(),
                    signedRequest.getToken(), signedRequest.getTimestamp());
            if (claimBountyResponse != null) {
                bundle.putParcelable("dataapiresult", claimBountyResponse);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void getPromotionView(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String acctId = "";
            int proxyType = 0;
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acctId = bundle.getString("acct_id");
                }
                if (bundle.containsKey("proxy-type")) {
                    proxyType = bundle.getInt("proxy-type", 0);
                }
            }

            // proxy-type is both signed as a query parameter and passed as an argument. The two
            // must stay equal, and both default to 0 when the bundle has no value.
            params.add(new NameValuePair("proxy-type", proxyType + ""));
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            ArrayList<PromotionViewBean> listPromotionObject = service
                    .getPromotionView(acctId, proxyType, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            if (listPromotionObject != null) {
                bundle.putParcelableArrayList("dataapiresult", listPromotionObject);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void quickQuoteMoneyTransfer(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            Gson parser = new Gson();
            String bodyQueryString = "";
            if (bundle != null) {
                if (bundle.containsKey("body")) {
                    MoneyTransferQuickQuoteRequest body = bundle.getParcelable("body");
                    bodyQueryString = parser.toJson(body);
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            MoneyTransferQuickQuoteResponse quickQuoteResponse = service.quickQuoteMoneyTransfer(
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), new TypedString(bodyQueryString));
            if (quickQuoteResponse != null) {
                bundle.putParcelable("dataapiresult", quickQuoteResponse);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void getClaimBountyConfig(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String acct_id = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acct_id = bundle.getString("acct_id");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            ClaimBountyConfig claimBountyConfig = service
                    .getClaimBountyConfig(acct_id, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            if (claimBountyConfig != null) {
                bundle.putParcelable("dataapiresult", claimBountyConfig);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void getPurchasedHistory(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> listNamedValue = new ArrayList<NamedValue>();
            String acctId = "";
            String prodType = null;
            String limit = null;
            if (bundle != null) {
                // This method reads "account_id", not the "acct_id" key used by the other methods.
                if (bundle.containsKey("account_id")) {
                    acctId = bundle.getString("account_id");
                }
                // prod-type and limit are signed only when present. When absent, null is passed to
                // the service and the signed list leaves them out.
                if (bundle.containsKey("prod-type")) {
                    prodType = bundle.getString("prod-type");
                    listNamedValue.add(new NameValuePair("prod-type", bundle.getString("prod-type")));
                }
                if (bundle.containsKey("limit")) {
                    limit = bundle.getString("limit");
                    listNamedValue.add(new NameValuePair("limit", bundle.getString("limit")));
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // Requests signed with false here pass no timestamp to the service. Requests signed
            // with true always pass one.
            signedRequest.signAndStore(listNamedValue, false);

            ArrayList<AccountPurchasedHistory> arrAccountPurchasedHistory = service
                    .getPurchasedHistory(acctId, prodType, limit, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            ArrayList<AccountPurchasedHistory> result = new ArrayList<>();
            // A null list from the service throws here and is reported through handleError.
            for (AccountPurchasedHistory accountPurchasedHistory : arrAccountPurchasedHistory) {
                if (accountPurchasedHistory != null) {
                    PaymentStatus paymentStatus = PaymentStatus.fromServerStatus(accountPurchasedHistory.getStatusServer());
                    // Entries whose status is FAILED, INVALID, RETURN_FAIL or VOID are left out of
                    // the result.
                    if (paymentStatus == PaymentStatus.FAILED ||
                            paymentStatus == PaymentStatus.INVALID || paymentStatus == PaymentStatus.RETURN_FAIL || paymentStatus == PaymentStatus.VOID) {
                        continue;
                    } else {
                        // Group 0 holds unfinished payments, with a sort order inside the group:
                        // PRODUCT_PROCESSING and CHALLENGE get 0, PAYMENT_PROCESSING and PENDING
                        // get 1, EXPIRED gets 2. Group 1 is SUCCESS or RETURN. Any other status
                        // falls into group 2.
                        if (paymentStatus == PaymentStatus.PENDING || paymentStatus == PaymentStatus.PRODUCT_PROCESSING ||
                                paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.EXPIRED || paymentStatus == PaymentStatus.CHALLENGE) {
                            if (paymentStatus == PaymentStatus.PRODUCT_PROCESSING || paymentStatus == PaymentStatus.CHALLENGE) {
                                accountPurchasedHistory.setSortInGroup(0);
                            } else if (paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.PENDING) {
                                accountPurchasedHistory.setSortInGroup(1);
                            } else if (paymentStatus == PaymentStatus.EXPIRED) {
                                accountPurchasedHistory.setSortInGroup(2);
                            }
                            accountPurchasedHistory.setGroupPaymentType(0);
                        } else if (paymentStatus == PaymentStatus.SUCCESS || paymentStatus == PaymentStatus.RETURN) {
                            accountPurchasedHistory.setGroupPaymentType(1);
                        } else {
                            accountPurchasedHistory.setGroupPaymentType(2);
                        }
                        accountPurchasedHistory.setStatus(paymentStatus);
                    }

                    // A missing bitcoin amount is left as is.
                    if (!TextUtils.isEmpty(accountPurchasedHistory.getBitcoinAmount())) {
                        // has BTC Payment
                        try {
                            double btcNumber = Double.parseDouble(accountPurchasedHistory.getBitcoinAmount());
                            if (btcNumber > 0) {
                                // The pattern keeps at most 9 fraction digits, drops trailing
                                // zeros, has no grouping and needs no integer digit. So 0.00012
                                // gives ".00012", 2.50 gives "2.5", and 0.0000000001 rounds to
                                // "0". The separator follows the default locale.
                                String btc = new DecimalFormat("###.#########").format(btcNumber);
                                accountPurchasedHistory.setBitcoinAmount(btc);
                            } else {
                                // Zero, negative or unparsable amounts become "" so nothing is
                                // shown for them.
                                accountPurchasedHistory.setBitcoinAmount("");
                            }
                        } catch (NumberFormatException exe) {
                            exe.printStackTrace();
                            accountPurchasedHistory.setBitcoinAmount("");
                        }
                    }
                    result.add(accountPurchasedHistory);
                }
            }
            // The list is put even when every entry was filtered out, so callers get an empty list
            // rather than no key.
            bundle.putParcelableArrayList("dataapiresult", result);
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void removeUnlimitedBPhone(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {
            String acctId = "";
            String dest_phone = "";
            String skuValue = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acctId = bundle.getString("acct_id");
                }
                if (bundle.containsKey("sku")) {
                    skuValue = bundle.getString("sku");
                }
                if (bundle.containsKey("dest_phone")) {
                    dest_phone = bundle.getString("dest_phone");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // No query parameters are signed. The ids and sku travel only as call arguments.
            signedRequest.signAndStore(null, true);
            // The reply is stored even when null, so "dataapiresult" is always present after
            // success.
            bundle.putParcelable("dataapiresult",
                    service.removeUnlimitedBPhone(acctId, skuValue, dest_phone, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                            signedRequest.getTimestamp()));
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }

    }

    public void getAccountInfoByPhone(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            String phone = "";
            List<NamedValue> listNamedValue = new ArrayList<NamedValue>();
            // The phone is signed only when it is non-empty. Otherwise "" is passed and the signed
            // list stays empty.
            if (bundle != null && bundle.containsKey("phone") && !TextUtils.isEmpty(bundle.getString("phone"))) {
                phone = bundle.getString("phone");
                listNamedValue.add(new NameValuePair("phone", bundle.getString("phone")));
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signParam = new SignedRequest();
            signParam.signAndStore(listNamedValue, false);

            bundle.putParcelable("dataapiresult",
                    service.getAccountInfoByPhone(phone, signParam.getAppKey(), signParam.getParams(), signParam.getToken()));
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    public void getPurchasedHistoryByOrder(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String acctId = "";
            String orderId = "";
            if (bundle != null) {
                // This method reads the hyphenated keys "acct-id" and "order-id". Neither id is
                // added to the signed parameters.
                if (bundle.containsKey("acct-id")) {
                    acctId = bundle.getString("acct-id");
                }
                if (bundle.containsKey("order-id")) {
                    orderId = bundle.getString("order-id");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, false);
            AccountPurchasedHistory  accountPurchasedHistory =
                    service.getPurchasedHistoryByOrder(acctId, orderId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (accountPurchasedHistory != null) {
                PaymentStatus paymentStatus = PaymentStatus.fromServerStatus(accountPurchasedHistory.getStatusServer());
                // The grouping matches getPurchasedHistory, but nothing is filtered out here.
                // FAILED, INVALID, RETURN_FAIL and VOID orders land in group 2.
                if (paymentStatus == PaymentStatus.PENDING || paymentStatus == PaymentStatus.PRODUCT_PROCESSING ||
                        paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.EXPIRED || paymentStatus == PaymentStatus.CHALLENGE) {
                    if (paymentStatus == PaymentStatus.PRODUCT_PROCESSING || paymentStatus == PaymentStatus.CHALLENGE) {
                        accountPurchasedHistory.setSortInGroup(0);
                    } else if (paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.PENDING) {
                        accountPurchasedHistory.setSortInGroup(1);
                    } else if (paymentStatus == PaymentStatus.EXPIRED) {
                        accountPurchasedHistory.setSortInGroup(2);
                    }
                    accountPurchasedHistory.setGroupPaymentType(0);
                } else if (paymentStatus == PaymentStatus.SUCCESS || paymentStatus == PaymentStatus.RETURN) {
                    accountPurchasedHistory.setGroupPaymentType(1);
                } else {
                    accountPurchasedHistory.setGroupPaymentType(2);
                }
                accountPurchasedHistory.setStatus(paymentStatus);

                if (!TextUtils.isEmpty(accountPurchasedHistory.getBitcoinAmount())) {
                    // has BTC Payment
                    try {
                        // The bitcoin formatting rules are the same as in getPurchasedHistory.
                        double btcNumber = Double.parseDouble(accountPurchasedHistory.getBitcoinAmount());
                        if (btcNumber > 0) {
                            String btc = new DecimalFormat("###.#########").format(btcNumber);
                            accountPurchasedHistory.setBitcoinAmount(btc);
                        } else {
                            accountPurchasedHistory.setBitcoinAmount("");
                        }
                    } catch (NumberFormatException exe) {
                        exe.printStackTrace();
                        accountPurchasedHistory.setBitcoinAmount("");
                    }
                }
            }
            // A null reply is still stored under "dataapiresult", so callers must check the value,
            // not just the key.
            bundle.putParcelable("dataapiresult", accountPurchasedHistory);
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }
}
