/*
 * Shows a web page for linking a bank account to a money transfer and turns its results into
 * server requests and navigation. onCreate registers for three bus events and reads the token,
 * sending-method id and purchase flag from the arguments. onResume loads the URL from buildAchUrl
 * into a web view whose client is given this fragment. The static helpers let outside classes
 * start the add or edit requests and the navigation. Each request id is kept in mRequestHashMap,
 * and onReceivedDataFromApi handles only replies whose token is found there; a confirmed method in
 * purchase mode chains into a send-confirm request.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MoneyTransferAchFragment extends BaseFragment implements EventBus.EventListener {
    /**
     * Set in onAttach only when the host is a MoneyTransferActivity, and cleared in onDetach.
     * navigateAfterResult is the only method that tests it for null; the preview and send-confirm
     * paths expect it to be set.
     */
    public MoneyTransferActivity activity;
    public ObservableWebView webView;
    /**
     * Empty means there is no token, and buildAchUrl then leaves out the public_token parameter.
     */
    public String publicToken = "";
    public String sendingMethodId = "";
    /**
     * In purchase mode a confirmed sending method leads straight into submitSendConfirm, and error
     * paths navigate with next = true.
     */
    public boolean isPurchase = false;

    /**
     * Returns the first receipt source mode equal to Mobile (ignoring case), in its original
     * casing. Otherwise it returns the last non-empty mode seen, or empty when the list is null,
     * empty or has only empty modes. Example: [Bank, Cash] gives Cash; [Bank, mobile, Cash]
     * returns mobile at index 1.
     */
    private String getSourceMode() {
        List<MoneyTransferUICReceiptModeObject> uicReceiptModeObjectList = activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode();
        String sourceMode = "";
        if (uicReceiptModeObjectList != null && activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().size() > 0) {
            for (int i = 0; i < activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().size(); i++) {
                MoneyTransferUICReceiptModeObject moneyTransferUICReceiptModeObject = activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().get(i);
                if (!TextUtils.isEmpty(moneyTransferUICReceiptModeObject.getSourceMode())) {
                    if ("Mobile".equalsIgnoreCase(moneyTransferUICReceiptModeObject.getSourceMode())) {
                        return moneyTransferUICReceiptModeObject.getSourceMode();
                    } else {
                        sourceMode = moneyTransferUICReceiptModeObject.getSourceMode();
                    }
                }
            }
        }
        return sourceMode;
    }

    /**
     * Builds a send-confirm request from the stored preview and sends it, but only when the
     * transfer object, preview response and preview all exist. The request id is stored so the
     * reply passes the token check in onReceivedDataFromApi.
     */
    private void submitSendConfirm() {
        if (activity.getMoneyTransferObject() != null && activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse() != null
                && activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview() != null) {

            MoneyTransferSendConfirmRequest confirmRequest = new MoneyTransferSendConfirmRequest();
            MoneyTransferObject moneyTransferObject = activity.getMoneyTransferObject();

            confirmRequest.setDestPhone(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getBeneficiaryPhone());
            confirmRequest.setFromRequest(activity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST);
            confirmRequest.setSendingMethodName(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getSendingMethodName());
            // A null amount is sent as null; otherwise the amount reaches BigDecimal through its
            // String.valueOf form.
            confirmRequest.setTransactionAmount(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTxAmount() != null ? new BigDecimal(String.valueOf(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTxAmount())) : null);
            confirmRequest.setTransactionCurrencyISOCode(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getPaymentCurrency());
            // The internal reference must be non-null here, because intValue is called on it.
            confirmRequest.setTransactionInternalReference(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTransactionInternalReference().intValue());
            confirmRequest.setUicReceiptMode(getSourceMode());
            confirmRequest.setUic("");
            confirmRequest.setPromotionCode(moneyTransferObject.getPromoCode());
            // A missing beneficiary or sending-method summary is sent as an empty id.
            confirmRequest.setBeneficiaryId(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject() != null ? String.valueOf(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject().getId()) : "");
            confirmRequest.setSendingMethodId(moneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary() != null ? String.valueOf(moneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary().getId()) : "");
            String organizationId = "";
            String webSessionId = "";
            // ORG_ID and WEB_SESSION_ID are matched ignoring case. A repeated name keeps its last
            // value, and an absent one stays empty.
            if (activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getExtraFields() != null) {
                List<MoneyTransferExtraFieldObject> lst = activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getExtraFields();
                for (int i = 0; i < lst.size(); i++) {
                    if ("ORG_ID".equalsIgnoreCase(lst.get(i).getName())) {
                        organizationId = lst.get(i).getValue();
                    } else if ("WEB_SESSION_ID".equalsIgnoreCase(lst.get(i).getName())) {
                        webSessionId = lst.get(i).getValue();
                    }
                }
            }
            AppRequest request = SdkRegistry.getInstance().getChat().getSendMoneyConfirm(SaveData.getInstance().getAccountId(), confirmRequest, organizationId, webSessionId);
            // A null request is not tracked, so no reply to it would pass the token check.
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    // Accessors used by the web view client and the dialog listeners.
    public static String getPublicToken(MoneyTransferAchFragment fragment) {
        return fragment.publicToken;
    }

    public static String getSendingMethodId(MoneyTransferAchFragment fragment) {
        return fragment.sendingMethodId;
    }

    public static boolean isPurchase(MoneyTransferAchFragment fragment) {
        return fragment.isPurchase;
    }

    public static void requestSendingMethod(MoneyTransferAchFragment fragment, String publicToken, String sendingMethodId) {
        fragment.requestSendingMethod(publicToken, sendingMethodId);
    }

    public static void requestAddSendingMethod(MoneyTransferAchFragment fragment, String publicToken, String institutionId, String institutionKey, String accountId) {
        fragment.requestAddSendingMethod(publicToken, institutionId, institutionKey, accountId);
    }

    public static void navigateAfterResult(MoneyTransferAchFragment fragment, boolean next) {
        fragment.navigateAfterResult(next);
    }

    /**
     * Adds env, and public_token when it is non-empty, to the stored base URL. Any exception is
     * printed and null is returned, which the try block in onResume catches. Example: with an
     * empty token, only env is added.
     */
    public Uri buildAchUrl() {
        Uri achUrl = null;
        try {
            Uri baseUri = Uri.parse(SaveData.getInstance().getUniAchUrl());
            Uri.Builder uriBuilder = baseUri.buildUpon();
            uriBuilder.appendQueryParameter("env", Constants.MONEY_TRANSFER_ACH_ENVIRONMENT);
            if (!TextUtils.isEmpty(publicToken)) {
                uriBuilder.appendQueryParameter("public_token", publicToken);
            }
            achUrl = uriBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return achUrl;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView = (ObservableWebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // DOM storage is on and caching is off, so each load fetches the page again.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new PaymentWebViewClient(this));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.invite_friend_referral_info_lay;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three registrations stay in effect until the unregister call in onDestroy.
        EventBus.getInstance().register(this, EventBus.EVENT_ADD_SENDING_METHOD);
        EventBus.getInstance().register(this, EventBus.EVENT_SENDING_METHOD_CONFIRMED);
        EventBus.getInstance().register(this, EventBus.EVENT_SEND_CONFIRM_RESULT);
        // Makes the next onResume load the page.
        mReloadUI = true;
        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(final int eventType, final Bundle bundle, int eventToken) {
        if (eventToken > 0 && mRequestHashMap != null && mRequestHashMap.get(eventToken) != null) {
            mRequestHashMap.remove(eventToken);
        } else {
            return;
        }
        if (bundle != null && bundle.containsKey("dataapiresult")) {
            if (eventType == EventBus.EVENT_ADD_SENDING_METHOD) {
                MoneyTransferUniTellerAddSendingMethodRespone respone = bundle.getParcelable("dataapiresult");
                if (respone != null && respone.getErrorCode() != null) {
                    // Success is decided by comparing the response error code with the SUCCESS
                    // type code. Any other code shows its message in an error dialog with
                    // AchAddMethodErrorListener.
                    if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(respone.getErrorCode().getErrorCode())) {
                        navigateAfterResult(true);
                    } else {
                        CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), respone.getErrorCode().getErrorMessage());
                        confirmDialog.setListener(new AchAddMethodErrorListener(this));
                        confirmDialog.showFromActivity(activity);
                    }
                }
                // The loader closes even when the response or its error code is null.
                dismissLoadingDialog();
            } else if (eventType == EventBus.EVENT_SENDING_METHOD_CONFIRMED) {
                MoneyTransferUniTellerAddSendingMethodRespone respone = bundle.getParcelable("dataapiresult");
                if (respone != null && respone.getErrorCode() != null) {
                    if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(respone.getErrorCode().getErrorCode())) {
                        // In purchase mode with a network connection, the early return skips the
                        // dismissal below, so the loading dialog stays up for the chained
                        // send-confirm request.
                        if (isPurchase) {

                            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                submitSendConfirm();
                                showLoadingDialog();
                                return;
                            } else {
                                // When offline, a no-connection dialog is shown and navigation
                                // goes ahead as a success without sending the confirm.
                                Utils.createNoConnectionDialog(mBaseActivity);
                                navigateAfterResult(true);
                            }

                        } else {
                            navigateAfterResult(true);
                        }
                    } else {
                        CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), respone.getErrorCode().getErrorMessage());
                        confirmDialog.setListener(new AchConfirmMethodErrorListener(this));
                        confirmDialog.showFromActivity(activity);
                    }
                }
                dismissLoadingDialog();
            } else if (eventType == EventBus.EVENT_SEND_CONFIRM_RESULT) {

                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        MoneyTransferSendConfirmResponse moneyTransferSendConfirmResponse = bundle.getParcelable("dataapiresult");
                        if (moneyTransferSendConfirmResponse != null && moneyTransferSendConfirmResponse.getErrorCode() != null) {
                            // On success the response is stored on the shared transfer object
                            // before the result fragment is opened with null.
                            if (moneyTransferSendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                activity.getMoneyTransferObject().setMoneyTransferSendConfirmResponse(moneyTransferSendConfirmResponse);
                                activity.startMoneyTransferResultFragment(null);
                            } else {
                                CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title),
                                        moneyTransferSendConfirmResponse.getErrorCode().getErrorMessage());
                                confirmDialog.showFromActivity(mBaseActivity);
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String message_error = bundle.getString("key_message_error");
                        CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), message_error);
                        confirmDialog.showFromActivity(mBaseActivity);
                        if (isPurchase) {
                            navigateAfterResult(true);
                        } else {
                            navigateAfterResult(false);
                        }
                    }
                }
                dismissLoadingDialog();
            }
        } else if (bundle != null && bundle.containsKey("key_message_error")) {
            dismissLoadingDialog();
            String message_error = bundle.getString("key_message_error");
            if (!TextUtils.isEmpty(message_error)) {
                CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message_error);
                confirmDialog.showFromActivity(mBaseActivity);
            }
            // Purchase flows go forward (next = true) and others go back to method selection (next
            // = false), unless the payment-list branch in navigateAfterResult applies.
            if (isPurchase) {
                navigateAfterResult(true);
            } else {
                navigateAfterResult(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReloadUI) {
            try {
                // A null URL from buildAchUrl throws on toString; the exception is caught and
                // printed, and nothing is loaded.
                webView.loadUrl(buildAchUrl().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Maps each query parameter name to one value. getQueryParameter returns the first decoded
     * occurrence, so a=1&b=2&a=3 gives {a=1, b=2}.
     */
    public HashMap<String, String> parseQueryParameters(Uri parsedUri) {
        HashMap<String, String> parameters = new HashMap<>();
        Set<String> names = parsedUri.getQueryParameterNames();
        for (String name : names) {

            String value = parsedUri.getQueryParameter(name);
            parameters.put(name, value);
        }
        return parameters;
    }

    /**
     * When offline, shows the no-connection dialog and goes back to method selection without
     * sending. Otherwise it shows the loader and tracks the request id so the reply is accepted.
     * The call takes accountId before institutionKey, unlike this method's own parameter order.
     */
    private void requestAddSendingMethod(String publicToken, String institutionId, String institutionKey, String accountId) {
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.createNoConnectionDialog(mBaseActivity);
            navigateAfterResult(false);
            return;
        }
        showLoadingDialog();
        AppRequest appRequest = SdkRegistry.getInstance().getChat().addPlaidBankAccount(SaveData.getInstance().getAccountId(),
                publicToken, institutionId, accountId, institutionKey);
        if(null != appRequest) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    /**
     * Uses the same offline and tracking handling as requestAddSendingMethod, but sends an edit
     * request for the existing sending-method id with the token.
     */
    private void requestSendingMethod(String publicToken, String sendingMethodId) {
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.createNoConnectionDialog(mBaseActivity);
            navigateAfterResult(false);
        } else {
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().editOnlineBankAccount(SaveData.getInstance().getAccountId(),
                    publicToken, sendingMethodId);
            if(null != appRequest) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    /**
     * Does nothing when there is no activity or transfer object. If the transfer came from the
     * payment method list, that list is reloaded and reopened whatever next is. Otherwise next =
     * true goes back one fragment and asks for a payment-selection reload only outside purchase
     * mode, and next = false opens the select-payment-method fragment.
     */
    private void navigateAfterResult(boolean next) {
        if (activity != null && activity.getMoneyTransferObject() != null) {
            if (activity.getMoneyTransferObject().isIsFromPaymentMethodList()) {
                activity.setReloadSelectPayment(true);
                activity.startMoneyTransferPaymentMethodsFragment();
            } else {
                if (next) {
                    if (isPurchase) {
                        activity.setReloadSelectPayment(false);
                    } else {
                        activity.setReloadSelectPayment(true);
                    }
                    activity.actionBackFragment();
                } else {
                    activity.startMoneyTransferSelectPaymentMethodFragment();
                }
            }
        }

    }

    /**
     * Token and sending-method id are reset to empty before reading, so values from an earlier
     * call do not carry over. isPurchase is not reset and keeps its value when the key is absent.
     * An exception is printed, and fields keep what was assigned before it.
     */
    public void readArguments(Bundle bundle) {
        try {
            publicToken = "";
            sendingMethodId = "";
            if (bundle != null) {
                if (bundle.containsKey("public_token")) {
                    publicToken = bundle.getString("public_token", "");
                }
                if (bundle.containsKey("sending_method_id")) {
                    sendingMethodId = bundle.getString("sending_method_id", "");
                }

                if (bundle.containsKey("is_purchase")) {
                    isPurchase = bundle.getBoolean("is_purchase", false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
