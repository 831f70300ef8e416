/*
 * Shows the last review screen of a money transfer. Four read-only step panels summarise the
 * sender, recipient, amount and payment from the activity's shared transfer object, and a terms
 * row opens the preview's terms and conditions. Sending first passes a security gate, and
 * submitTransfer builds a send-confirm request from the stored preview and issues it through the
 * SDK. Each request is recorded by id in mRequestHashMap, and onReceivedDataFromApi handles only
 * replies whose id is in that map, leading to the result, verification or bank-account screens or
 * to error dialogs. onCreate and initView read moneyTransferActivity, which only onAttach sets.
 */
package app.ui;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.notify.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.MoneyTransferExchangeRateObject;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreview;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MoneyTransferPaymentInfoItemView;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.MoneyTransferSendingAmountItemView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as click listener for its own views and as event-bus listener for API replies; the two
 * roles share mRequestHashMap and the loading dialog.
 */
public class MoneyTransferReviewBeforeSubmitFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Step panels are numbered 1 to 4 in initView; the first three are drawn inactive, while the
     * summary panel keeps its default state.
     */
    public ProductStepView senderStep;
    public ProductStepView recipientStep;
    public ProductStepView amountStep;
    public ProductStepView summaryStep;

    public LinearLayout termsLayout;

    public VodiTextView termsText;
    public ScrollView scrollView;
    public MoneyTransferActivity moneyTransferActivity;
    /**
     * Set in onCreate and not null after it, because a missing preview response is replaced there
     * by an empty one that showTermsDialog can read.
     */
    public MoneyTransferSendMoneyPreviewResponse sendMoneyPreviewResponse;

    // Accessors used by the listener classes of this package.
    public static ScrollView getScrollView(MoneyTransferReviewBeforeSubmitFragment fragment) {
        return fragment.scrollView;
    }

    public static MoneyTransferActivity getMoneyTransferActivity(MoneyTransferReviewBeforeSubmitFragment fragment) {
        return fragment.moneyTransferActivity;
    }

    /**
     * Returns the map itself, so a request id another class puts here is matched by
     * onReceivedDataFromApi like this fragment's own requests.
     */
    public static HashMap<Integer, AppRequest> getRequestHashMap(MoneyTransferReviewBeforeSubmitFragment fragment) {
        return fragment.mRequestHashMap;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_review_before_submit_lay;
    }

    @Override
    public void initView(View v) {
        // The same send button id is what onClick routes to the security gate.
        Utils.setViewHeightScaled(v.findViewById(R.id.money_transfer_send_now_id), 145);
        v.findViewById(R.id.money_transfer_send_now_id).setOnClickListener(this);

        senderStep = (ProductStepView) v.findViewById(R.id.money_transfer_select_payment_method_step_1_lay_id);
        // The sender panel is drawn inactive and without its edit control, as are the next two
        // panels.
        senderStep.setIconBgActive(false);
        senderStep.setTitleActive(false);
        senderStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sender_information_str));
        senderStep.setIconNumber("1");
        senderStep.setVisibleEdit(false);
        // Each panel's content view is added and shown only when its source object exists;
        // otherwise only its title and number are shown.
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
            MoneyTransferSenderItemView senderItemView = new MoneyTransferSenderItemView(moneyTransferActivity, moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject());
            senderStep.setContainView(senderItemView);
            senderStep.setVisibleContainLayout(true);
        }

        recipientStep = (ProductStepView) v.findViewById(R.id.money_transfer_select_payment_method_step_2_lay_id);
        recipientStep.setIconBgActive(false);
        recipientStep.setTitleActive(false);
        recipientStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_recipient_delivery_str));
        recipientStep.setIconNumber("2");
        recipientStep.setVisibleEdit(false);
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
            MoneyTransferReceiverItemView receiverItemView = new MoneyTransferReceiverItemView(moneyTransferActivity, moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject());
            recipientStep.setContainView(receiverItemView);
            recipientStep.setVisibleContainLayout(true);
        }

        amountStep = (ProductStepView) v.findViewById(R.id.money_transfer_select_payment_method_step_3_lay_id);
        amountStep.setIconBgActive(false);
        amountStep.setTitleActive(false);
        amountStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sending_amount_str));
        amountStep.setIconNumber("3");
        amountStep.setVisibleEdit(false);
        // Both the preview response and its inner preview must exist; a missing currency or rate
        // just stays unset on the new exchange-rate object.
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse() != null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview() != null) {
            MoneyTransferSendMoneyPreview sendMoneyPreview = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview();
            MoneyTransferExchangeRateObject exchangeRateObject = new MoneyTransferExchangeRateObject();
            if (sendMoneyPreview.getPaymentCurrency() != null) {
                exchangeRateObject.setDestCurrencyISOCode(sendMoneyPreview.getPaymentCurrency());
            }

            if (sendMoneyPreview.getExchangeRate() != null) {
                exchangeRateObject.setExchangeRate(sendMoneyPreview.getExchangeRate());
            }
            // Amounts start empty, so a null amount reaches the item view as an empty string.
            String sendingAmount = "";
            String receivingAmount = "";
            if (sendMoneyPreview.getTxAmount() != null) {
                sendingAmount = sendMoneyPreview.getTxAmount().toString();
            }
            if (sendMoneyPreview.getPaymentAmount() != null) {
                receivingAmount = sendMoneyPreview.getPaymentAmount().toString();
            }

            MoneyTransferSendingAmountItemView sendingAmountItemView = new MoneyTransferSendingAmountItemView(moneyTransferActivity, exchangeRateObject, sendingAmount, receivingAmount);
            amountStep.setContainView(sendingAmountItemView);
            amountStep.setVisibleContainLayout(true);
        }


        // Unlike the first three panels, this one is not set inactive; whether it shows content
        // depends on the currency-received object, while its content is built from the preview
        // response.
        summaryStep = (ProductStepView) v.findViewById(R.id.money_transfer_select_payment_method_step_4_lay_id);
        summaryStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_payment_summary_str));
        summaryStep.setIconNumber("4");
        summaryStep.setVisibleEdit(false);
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject() != null) {
            MoneyTransferPaymentInfoItemView paymentInfoItemView = new MoneyTransferPaymentInfoItemView(moneyTransferActivity, moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse());
            summaryStep.setContainView(paymentInfoItemView);
            summaryStep.setVisibleContainLayout(true);
        }

        termsLayout = (LinearLayout) v.findViewById(R.id.money_transfer_term_and_condition_id);
        termsLayout.setOnClickListener(this);

        termsText = (VodiTextView) v.findViewById(R.id.money_transfer_term_and_condition_text_id);
        // The terms sentence is followed by the terms-of-use label wrapped in a fixed-colour font
        // tag, and Html.fromHtml turns the markup into styled text.
        String termsHtml = getResources().getString(R.string.money_transfer_term_and_conditon_str) + " <font color='" + "#ef6c00" + "'>" + getResources().getString(R.string.settings_privacy_term_of_use_str) + "</font>";
        termsText.setText(Html.fromHtml(termsHtml));

        scrollView = (ScrollView) v.findViewById(R.id.money_transfer_scroll_main_lay_id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MoneyTransferActivity, or this cast throws ClassCastException.
        this.moneyTransferActivity = (MoneyTransferActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the activity is kept once the fragment is detached.
        this.moneyTransferActivity = null;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the send button goes through the security gate and the terms
        // row opens the terms dialog.
        switch (v.getId()) {
            case R.id.money_transfer_apply_button_id:
                break;
            case R.id.money_transfer_send_now_id:
                showPasscodeDialog();
                break;
            case R.id.money_transfer_term_and_condition_id:
                showTermsDialog();
                break;
        }
    }

    private void showPasscodeDialog(){
        // Without a device lock screen the user is first offered passcode setup in a confirm
        // dialog.
        if (!Utils.hasLockScreen()) {
            final AccountRestrictionObject accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.VODI_TRANSFER);

            // The negative label depends on the VODI_TRANSFER restriction: enabled gives the
            // cancel label upper-cased in the default locale, otherwise a set-later label.
            ConfirmDialog confirm = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                    getResources().getString(R.string.to_protect_your_money_transfer_you_can_setup_passcode_str),
                    false, false,
                    getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
                    accountRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));

            // The listener gets this fragment, the restriction object and the dialog itself to act
            // on the user's choice.
            confirm.setListener(new AccountRestrictionDialogListener(this, accountRestrictionObject, confirm));

            confirm.showFromActivity(mBaseActivity);
        }else{
            // With a lock screen the passcode offer is skipped and the activity's security
            // verification runs at once.
            moneyTransferActivity.actionVerifySecurity();
        }
    }

    private void showTermsDialog() {

        // Guarded because mBaseActivity supplies the strings and hosts the dialog; the terms text
        // comes from sendMoneyPreviewResponse, which onCreate keeps non-null.
        if (mBaseActivity != null) {
            HtmlConfirmDialog confirmDialog2 = HtmlConfirmDialog.newInstance(mBaseActivity.getResources().getString(R.string.confirm_condition_value_str),
                    sendMoneyPreviewResponse.getTermAndConditions(),
                    mBaseActivity.getResources().getString(R.string.common_done_str));

            confirmDialog2.setListener(new MoneyTransferTermsDismissListener(this, confirmDialog2));

            confirmDialog2.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Does nothing unless the transfer object, its preview response and the inner preview all
     * exist; most request fields are copied from that preview.
     */
    public void submitTransfer() {
        if (moneyTransferActivity.getMoneyTransferObject() != null
                && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse() != null
                && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview() != null) {
            MoneyTransferSendConfirmRequest sendConfirmRequest = new MoneyTransferSendConfirmRequest();
            MoneyTransferObject moneyTransferObject = moneyTransferActivity.getMoneyTransferObject();

            sendConfirmRequest.setDestPhone(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getBeneficiaryPhone());
            sendConfirmRequest.setFromRequest(moneyTransferActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST);
            sendConfirmRequest.setSendingMethodName(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getSendingMethodName());
            // Converting through String.valueOf builds the BigDecimal from the amount's printed
            // text, and a null amount leaves the request amount null.
            sendConfirmRequest.setTransactionAmount(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTxAmount() != null ? new BigDecimal(String.valueOf(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTxAmount())) : null);
            sendConfirmRequest.setTransactionCurrencyISOCode(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getPaymentCurrency());
            sendConfirmRequest.setTransactionInternalReference(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTransactionInternalReference().intValue());
            sendConfirmRequest.setUic("");

            // Prefer the "Mobile" receipt mode, otherwise take the first non-empty one
            String uicReceiptModeStr = "";
            // Example: modes ["", "Bank", "MOBILE"] skip the empty entry, keep "Bank" as fallback,
            // then take "MOBILE" and stop; ["Cash", "Bank"] gives "Cash"; a null or empty list
            // leaves "".
            if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode() != null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().size() > 0) {
                for (int k = 0; k < moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().size(); k++) {
                    MoneyTransferUICReceiptModeObject statementUICReceiptModeObject = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().get(k);
                    if (!TextUtils.isEmpty(statementUICReceiptModeObject.getSourceMode())) {
                        if ("Mobile".equalsIgnoreCase(statementUICReceiptModeObject.getSourceMode())) {
                            uicReceiptModeStr = statementUICReceiptModeObject.getSourceMode();
                            break;
                        } else {
                            if (TextUtils.isEmpty(uicReceiptModeStr)) {
                                uicReceiptModeStr = statementUICReceiptModeObject.getSourceMode();
                            }
                        }
                    }
                }
            }

            sendConfirmRequest.setUicReceiptMode(uicReceiptModeStr);
            sendConfirmRequest.setPromotionCode(moneyTransferObject.getPromoCode());

            // Missing beneficiary or sending-method summaries are sent as empty ids.
            sendConfirmRequest.setBeneficiaryId(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject() != null ? String.valueOf(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject().getId()) : "");
            sendConfirmRequest.setSendingMethodId(moneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary() != null ? String.valueOf(moneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary().getId()) : "");

            // Both extras default to ""; names match case-insensitively and a later duplicate
            // overwrites an earlier one, so two ORG_ID entries leave the second's value.
            String orgIds = "";
            String webSessionId = "";
            if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getExtraFields() != null) {
                List<MoneyTransferExtraFieldObject> moneyTransferExtraFieldObjectList = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getExtraFields();
                for (int i = 0; i < moneyTransferExtraFieldObjectList.size(); i++) {
                    if ("ORG_ID".equalsIgnoreCase(moneyTransferExtraFieldObjectList.get(i).getName())) {
                        orgIds = moneyTransferExtraFieldObjectList.get(i).getValue();
                    } else if ("WEB_SESSION_ID".equalsIgnoreCase(moneyTransferExtraFieldObjectList.get(i).getName())) {
                        webSessionId = moneyTransferExtraFieldObjectList.get(i).getValue();
                    }
                }
            }

            // The loading dialog opens before the call and is closed in onReceivedDataFromApi when
            // the matching reply arrives.
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().getSendMoneyConfirm(SaveData.getInstance().getAccountId(), sendConfirmRequest, orgIds, webSessionId);
            if (appRequest != null) {
                // Recording the id is what lets onReceivedDataFromApi accept this request's reply.
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone by the single unregister in onDestroy;
        // moneyTransferActivity, read on the next lines, was already set in onAttach.
        EventBus.getInstance().register(this, EventBus.MONEY_TRANSFER_SEND_CONFIRM);
        EventBus.getInstance().register(this, EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL);
        sendMoneyPreviewResponse = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse();
        if (sendMoneyPreviewResponse == null) {
            // An empty response stands in so later reads of sendMoneyPreviewResponse need no null
            // check.
            sendMoneyPreviewResponse = new MoneyTransferSendMoneyPreviewResponse();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // View.post queues the runnable on the scroll view's message queue, so it runs after the
        // current layout pass rather than inside onResume.
        scrollView.post(new TransferReviewScrollDownRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle bundle, int requestId) {
        // Only replies to requests recorded in the map are handled, and ids of 0 or below never
        // are; the id is removed first, so a second delivery with the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (eventCode == EventBus.MONEY_TRANSFER_SEND_CONFIRM) {
                if (bundle != null) {
                    // A reply carries either a parsed response under "dataapiresult" or a plain
                    // message under "key_message_error".
                    if (bundle.containsKey("dataapiresult")) {
                        MoneyTransferSendConfirmResponse moneyTransferSendConfirmResponse = bundle.getParcelable("dataapiresult");
                        // A response without an error code shows nothing, but the loading dialog
                        // is still closed below.
                        if (moneyTransferSendConfirmResponse != null && moneyTransferSendConfirmResponse.getErrorCode() != null) {
                            // On success the response is stored on the shared transfer object
                            // before the result screen opens.
                            if (moneyTransferSendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferSendConfirmResponse(moneyTransferSendConfirmResponse);
                                moneyTransferActivity.startMoneyTransferResultFragment(null);
                            } else if (moneyTransferSendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.ERR_50102010.getTypeCode())) {
                                // This code leads to verification in SUBMIT_PAYMENT mode instead
                                // of an error dialog.
                                moneyTransferActivity.startMoneyTransferVerificationFragment(MoneyTransferVerificationMode.SUBMIT_PAYMENT);
                            } else if (moneyTransferSendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.ERR_59904001.getTypeCode())
                                        && moneyTransferActivity.getMoneyTransferObject() != null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary() != null
			                            && MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getAccVerifySource())) {
			                    // This code gets the update-or-cancel dialog only when the current
			                    // sending method's verification source is AUTO; any other source,
			                    // or no sending-method summary, falls to the generic alert.
			                    ConfirmDialog confirm = ConfirmDialog.newInstance(getResources().getString(R.string.common_alert_str),
					                    moneyTransferSendConfirmResponse.getErrorCode().getErrorMessage(),
					                    false, getResources().getString(R.string.topup_select_amount_update_str),
					                    getResources().getString(android.R.string.cancel).toUpperCase());

			                    confirm.setListener(new SendingMethodUpdateConfirmListener(this, confirm, moneyTransferSendConfirmResponse));

			                    confirm.showFromActivity(mBaseActivity);
		                    } else {
								// Any other error code shows the server's message in an error
								// alert.
								CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), moneyTransferSendConfirmResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
                            }
                        }
                    } else if(bundle.containsKey("key_message_error")) {
	                    CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), bundle.getString("key_message_error")).showFromActivity(mBaseActivity);
                    }
                }
                // Closed for every matched send-confirm reply, including one with a null bundle or
                // with neither key.
                dismissLoadingDialog();
            } else if (eventCode == EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL) {
	            if (bundle != null && bundle.containsKey("dataapiresult")) {
		            MoneyTransferUniTellerSendingMethodsDetailResponse moneyTransferUniTellerSendingMethodsDetailResponse = bundle.getParcelable("dataapiresult");
		            // A non-success code with a non-empty message shows an alert; an empty message
		            // or a missing error code falls through to the sending-method check.
		            if ((moneyTransferUniTellerSendingMethodsDetailResponse.getErrorCode() != null)
		                    && ((MoneyTransferErrorCodeType.fromValue(moneyTransferUniTellerSendingMethodsDetailResponse.getErrorCode().getErrorCode()) != MoneyTransferErrorCodeType.SUCCESS
				                    && !TextUtils.isEmpty(moneyTransferUniTellerSendingMethodsDetailResponse.getErrorCode().getErrorMessage())))) {
			            CustomAlertDialog.newInstance(getString(R.string.common_alert_str), moneyTransferUniTellerSendingMethodsDetailResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
		            } else if (moneyTransferUniTellerSendingMethodsDetailResponse.getSendingMethodSummary() != null
				            && MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(moneyTransferUniTellerSendingMethodsDetailResponse.getSendingMethodSummary().getAccVerifySource())
				            && !TextUtils.isEmpty(moneyTransferUniTellerSendingMethodsDetailResponse.getSendingMethodSummary().getPublicToken())) {
			            // Opens the bank-account screen only for an AUTO verification source with
			            // a public token, passing the token, the method id as text and true.
			            moneyTransferActivity.startMoneyTransferBankAccountFragment(moneyTransferUniTellerSendingMethodsDetailResponse.getSendingMethodSummary().getPublicToken(), moneyTransferUniTellerSendingMethodsDetailResponse.getSendingMethodSummary().getId() + "", true);
		            }

	            } else if (bundle != null && bundle.containsKey("key_message_error")) {
		            // An empty error message shows no dialog.
		            String error_message = bundle.getString("key_message_error");
		            if (!TextUtils.isEmpty(error_message)) {
			            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error_message).showFromActivity(mBaseActivity);
		            }
	            }

	            // As with send-confirm, the loading dialog closes for every matched reply of this
	            // event.
	            dismissLoadingDialog();
            }
        }
    }

}
