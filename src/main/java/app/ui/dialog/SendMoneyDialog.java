/*
 * Shows a dialog where the user enters a US dollar amount to send to a chosen beneficiary, checks
 * it and sends the transfer request. Each edit of the amount restarts a two-second SendMoneyTask
 * timer. When it fires, the amount is checked against the minimum and today's limit, and a quick
 * quote is requested whose fee enables the send button through updateFeeDisplay. Tapping send runs
 * checkPasscodeAndSend, which picks fingerprint, device credential or a passcode prompt before
 * requestSendPreview. Responses come back through onReceivedDataFromApi, matched by id against the
 * requests map, and open MoneyTransferActivity. The helper listeners hold the dialog weakly and
 * share its sendAmount, quickQuoteResponse and passcodeRequired fields.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferServiceFeeObject;
import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener for cancel and send, and as an EventBus listener for three
 * request types; onCreate adds those registrations and onDestroy removes them.
 */
public class SendMoneyDialog extends BaseDialogFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Paddings in dp, turned into pixels with MetricUtils.dpToPx in bindViews, for the three step
     * views and the step 3 content layout.
     */
    private static final int STEP_VIEW_PADDING_TOP_DP = 20;
    private static final int STEP_VIEW_PADDING_BOTTOM_DP = 10;
    private static final int STEP_3_CONTAIN_LEFT_PADDING_DP = 35;
    private static final int STEP_3_CONTAIN_VIEW_PADDING_BOTTOM_DP = 15;
    /**
     * Told of every tap on send, before the network check and before any authentication, so it
     * fires even when the send then stops offline.
     */
    public SendListener listener15;


    public VodiTextView cancelButton;
    public VodiTextView sendButton;
    public VodiTextView totalAmountView;
    public VodiTextView exchangeRateView;
    public VodiTextView exchangeRateLabel;
    public VodiTextView totalPaymentLabel;
    public VodiTextView totalPaymentValue;
    public VodiTextView feeLabel;
    public VodiTextView feeValue;

    public VodiTextView methodNameView;
    public VodiTextView methodNumberView;
    public VodiTextView bankNameView;

    public LinearLayout totalAmountLayout;
    public LinearLayout feeLayout;
    public LinearLayout step1Layout;
    public LinearLayout step3Layout;

    public ScrollView scrollView;

    /**
     * Set only by updateExchangeRate, and only when the exchange rate response carries a rate;
     * while exchangeRateValue stays null the converted total line stays hidden.
     */
    public String exchangeRate;
    public BigDecimal exchangeRateValue;
    public CustomEditTextV2 amountInput;

    /**
     * Empty until bindViews copies the beneficiary's destination currency code into it; used as
     * the suffix of the converted total, e.g. "100 USD = 2050.0 " plus this code.
     */
    public String currencyCode = "";
    /**
     * Filled in bindViews from the stored minimum send amount, or 0 if that fails; the alerts and
     * both validation paths compare the entered amount with it.
     */
    public BigDecimal minSendAmount;
    public MoneyTransferCountryObject country;
    public MoneyTransferBeneficiarySummaryObject beneficiary;
    public MoneyTransferUserProfileInfoResponse userProfile;
    public MoneyTransferCurrentExchangeRateResponse exchangeRateResponse;
    public MoneyTransferSendingMethodDetailsObject sendingMethod;
    /**
     * Set by a quick quote result and cleared on every edit of the amount, so the send button is
     * enabled only by a quote fetched for the current text.
     */
    public MoneyTransferQuickQuoteResponse quickQuoteResponse;
    public FingerprintHelper fingerprintHelper;
    /**
     * Read from SaveData when the object is built; setDialogHeight uses 90 percent of it as the
     * dialog width.
     */
    public int deviceWidth = SaveData.getInstance().getDeviceWidth();
    public ProductStepView step1View;
    public ProductStepView step2View;
    public ProductStepView step3View;

    /**
     * The current debounce timer; PriceTextWatcher cancels it before it replaces it, so at most
     * one timer is counting at a time.
     */
    public SendMoneyTask progressTask;

    public ContactObject contact;

    public String userId;
    /**
     * The validated amount as a decimal string; an empty string means no usable amount, which
     * keeps the fee views hidden. requestSendPreview sends this value as the transaction amount.
     */
    public String sendAmount = "";
    public ProductOutSideType productOutSideType;
    /**
     * Both filled from the send money result and passed on to MoneyTransferActivity; they are
     * reset to null at the start of each such result.
     */
    public MoneyTransferSendMoneyPreviewResponse sendMoneyPreview = null;
    public MoneyTransferSendConfirmResponse sendConfirmResponse = null;

    /**
     * Set by checkPasscodeAndSend when a lock exists but the transfer restriction is off, and
     * cleared again at the start of each call; FingerprintListener.cancelFingerDialog acts only
     * while it is true.
     */
    public boolean passcodeRequired = false;

    /**
     * Added to NotificationCenter3 for account changes in onCreate and removed in onDestroy; it
     * holds the dialog only weakly.
     */
    public NotificationCenter3.NotificationObserver accountChangeListener = new AccountChangeHandler(this);

    /**
     * Packs the send context into the fragment arguments under the keys that onCreateView reads
     * back. Null objects and empty strings are left out, so the fields keep their defaults: null
     * for the objects and userId, "" for sendAmount. productOutSideType is dereferenced without a
     * check, so it must not be null.
     */
    public static SendMoneyDialog newInstance(ContactObject contact, MoneyTransferCountryObject country,
                                              MoneyTransferBeneficiarySummaryObject beneficiary,
                                              MoneyTransferUserProfileInfoResponse userProfile,
                                              String userId,
                                              ProductOutSideType productOutSideType,
                                              MoneyTransferCurrentExchangeRateResponse exchangeRateResponse,
                                              MoneyTransferSendingMethodDetailsObject sendingMethod,
                                              MoneyTransferQuickQuoteResponse quickQuoteResponse,
                                              String sendAmount) {
        SendMoneyDialog sendMoneyDialog = new SendMoneyDialog();
        Bundle args = new Bundle();
        if (contact != null) {
            args.putParcelable("CONTACT_OBJECT", contact);
        }
        if (country != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_COUNTRY_OBJECT", country);
        }
        if (beneficiary != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT", beneficiary);
        }
        if (userProfile != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE", userProfile);
        }
        if (exchangeRateResponse != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_EXCHANGE_RATE_RESPONSE", exchangeRateResponse);
        }
        if (sendingMethod != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD", sendingMethod);
        }
        if (quickQuoteResponse != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_QUICK_QUOTE_RESPONSE", quickQuoteResponse);
        }

        // TextUtils.isEmpty treats null and "" alike, so neither is stored for either string.
        if (!TextUtils.isEmpty(userId)) {
            args.putString("key_rcs_user_id", userId);
        }

        if (!TextUtils.isEmpty(sendAmount)) {
            args.putString("KEY_SEND_AMOUNT_MONEY", sendAmount);
        }

        args.putString("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());

        sendMoneyDialog.setArguments(args);
        return sendMoneyDialog;
    }

    public void setListener(SendListener listener) {
        this.listener15 = listener;
    }

    public SendListener getListener() {
        return listener15;
    }

    /**
     * Sets the tag field of BaseDialogFragment to the class name.
     */
    public SendMoneyDialog() {
        this.tag = SendMoneyDialog.class.getName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.money_transfer_send_money_dialog_lay, container);

        // Titles are removed here because a window feature has to be requested before the dialog's
        // content is set.
        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Arguments are read on every view creation, so a recreated dialog gets the same context
        // back; keys that are absent leave the field initializers in place.
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("CONTACT_OBJECT")) {
                contact = args.getParcelable("CONTACT_OBJECT");
            }

            if (args.containsKey("KEY_MONEY_TRANSFER_COUNTRY_OBJECT")) {
                country = args.getParcelable("KEY_MONEY_TRANSFER_COUNTRY_OBJECT");
            }

            if (args.containsKey("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT")) {
                beneficiary = args.getParcelable("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT");
            }

            if (args.containsKey("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE")) {
                userProfile = args.getParcelable("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE");
            }

            if (args.containsKey("KEY_MONEY_TRANSFER_EXCHANGE_RATE_RESPONSE")) {
                exchangeRateResponse = args.getParcelable("KEY_MONEY_TRANSFER_EXCHANGE_RATE_RESPONSE");
            }

            if (args.containsKey("KEY_MONEY_TRANSFER_SENDING_METHOD")) {
                sendingMethod = args.getParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD");
            }

            if (args.containsKey("KEY_MONEY_TRANSFER_QUICK_QUOTE_RESPONSE")) {
                quickQuoteResponse = args.getParcelable("KEY_MONEY_TRANSFER_QUICK_QUOTE_RESPONSE");
            }

            if (args.containsKey("key_rcs_user_id")) {
                userId = args.getString("key_rcs_user_id");
            }

            if (args.containsKey("KEY_SEND_AMOUNT_MONEY")) {
                sendAmount = args.getString("KEY_SEND_AMOUNT_MONEY");
            }

            if (args.containsKey("KEY_PRODUCT_OUTSIDE_TYPE")) {
                productOutSideType = ProductOutSideType.fromTypeCode(args.getString("KEY_PRODUCT_OUTSIDE_TYPE"));
            }
        }

        // Must run after the fields are restored: bindViews reads beneficiary, sendingMethod,
        // exchangeRateResponse, userProfile and sendAmount.
        bindViews(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown when the dialog window opens, together with the
        // delayed focus set in bindViews.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Handles the results of quick quote, send money and sending method detail requests. A result
     * counts only if its id is still in the requests map, which requestQuickQuote and
     * requestSendPreview fill; the id is removed on arrival, so a repeated delivery of the same id
     * is ignored. The loading dialog is dismissed at the end of each of the three branches.
     */
    @Override
    public void onReceivedDataFromApi(int requestType, Bundle data, int requestId) {
        if (requestId <= 0) {
            return;
        }

        if (requests == null || requests.get(requestId) == null) {
            return;
        }
        requests.remove(requestId);

        // For a quote, success stores it and failure shows the error and clears quote and amount;
        // updateFeeDisplay then shows the fee and total, or hides them and disables send.
        if (requestType == EventBus.MONEY_TRANSFER_QUICK_QUOTE) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    this.quickQuoteResponse = data.getParcelable("dataapiresult");

                    // The amount is taken again from the field so that the shown total matches the
                    // text the quote was made for.
                    this.sendAmount = amountInput.getEditText().getText().toString().trim();

                    updateFeeDisplay();
                } else {
                    if (data.containsKey("key_message_error")) {
                        String errorMessage = data.getString("key_message_error");
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage);
                        dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                    }

                    // Clearing both values makes the following updateFeeDisplay hide the fee views
                    // and disable send.
                    this.quickQuoteResponse = null;
                    this.sendAmount = "";
                }

                updateFeeDisplay();
            }
            ((BaseActivityWithApplication) getActivity()).dismissLoadingDialogNotCancel();
        } else if (requestType == EventBus.MONEY_TRANSFER_SEND_MONEY) {

            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    // The send result is a list with the preview at index 0 and the confirm
                    // response at index 1; with fewer than two items both stay null, no branch
                    // below runs, and only the loading dialog is dismissed.
                    final ArrayList<Parcelable> response = data.getParcelableArrayList("dataapiresult");
                    sendMoneyPreview = null;
                    sendConfirmResponse = null;

                    if (response != null && response.size() > 1) {
                        if (response.get(0) instanceof MoneyTransferSendMoneyPreviewResponse) {
                            sendMoneyPreview = (MoneyTransferSendMoneyPreviewResponse) response.get(0);
                        }
                        if (response.get(1) instanceof MoneyTransferSendConfirmResponse) {
                            sendConfirmResponse = (MoneyTransferSendConfirmResponse) response.get(1);
                        }
                    }

                    // Branches on the confirm error code. SUCCESS opens the confirmation screen
                    // and hides this dialog; ERR_50102010 opens it with OTP when a receipt mode is
                    // found; ERR_59904001 offers to update an auto-verified sending method; any
                    // other code is shown as an error alert.
                    if (sendConfirmResponse != null && sendConfirmResponse.getErrorCode() != null) {
                        if (sendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                            startSendConfirmActivity(
                                    contact,
                                    country,
                                    beneficiary,
                                    userProfile,
                                    userId,
                                    true,
                                    productOutSideType,
                                    sendAmount,
                                    sendMoneyPreview,
                                    sendConfirmResponse,
                                    false,
                                    null);

                            hideFromActivity((BaseActivityWithApplication) getActivity());
                        } else if (sendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.ERR_50102010.getTypeCode())) {
                            if (sendMoneyPreview.getSendMoneyPreview() != null &&
                                    sendMoneyPreview.getSendMoneyPreview().getUicReceiptMode() != null &&
                                    sendMoneyPreview.getSendMoneyPreview().getUicReceiptMode().size() > 0) {
                                // Picks the first non-empty source mode, but "Mobile" (any case)
                                // wins and stops the loop. Example: ["Email", "Mobile"] gives
                                // "Mobile", ["Email", "Text"] gives "Email". Only whether the
                                // result is empty is used, to choose between the OTP screen and an
                                // error alert.
                                String sourceMode = "";
                                for (int i = 0; i < sendMoneyPreview.getSendMoneyPreview().getUicReceiptMode().size(); i++) {
                                    MoneyTransferUICReceiptModeObject uicReceiptModeObject = sendMoneyPreview.getSendMoneyPreview().getUicReceiptMode().get(i);
                                    if (!TextUtils.isEmpty(uicReceiptModeObject.getSourceMode())) {
                                        if ("Mobile".equalsIgnoreCase(uicReceiptModeObject.getSourceMode())) {
                                            sourceMode = uicReceiptModeObject.getSourceMode();
                                            break;
                                        } else if (TextUtils.isEmpty(sourceMode)) {
                                            sourceMode = uicReceiptModeObject.getSourceMode();
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(sourceMode)) {
                                    // Opens the confirmation screen with isShowOtp true and the
                                    // selected sending method; unlike the success branch, this
                                    // dialog is not hidden.
                                    startSendConfirmActivity(
                                            contact,
                                            country,
                                            beneficiary,
                                            userProfile,
                                            userId,
                                            true,
                                            productOutSideType,
                                            sendAmount,
                                            sendMoneyPreview,
                                            sendConfirmResponse,
                                            true,
                                            sendingMethod);
                                } else {
                                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), sendConfirmResponse.getErrorCode().getErrorMessage());
                                    dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                                }
                            } else {
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), sendConfirmResponse.getErrorCode().getErrorMessage());
                                dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                            }
                        } else if (sendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.ERR_59904001.getTypeCode())) {

                            // Only for a sending method whose verify source maps to AUTO; the yes
                            // button of the confirm dialog leads to goToEditSendingMethodScreen
                            // through TransferConfirmListener, and cancel just closes it.
                            if (sendingMethod != null &&
                                    MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(sendingMethod.getAccVerifySource())) {
                                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                                        getResources().getString(R.string.common_alert_str),
                                        sendConfirmResponse.getErrorCode().getErrorMessage(),
                                        false,
                                        getResources().getString(R.string.topup_select_amount_update_str),
                                        getResources().getString(android.R.string.cancel).toUpperCase());
                                confirmDialog.setListener(new TransferConfirmListener(this, confirmDialog));
                                confirmDialog.showFromActivity((BaseActivityWithApplication) getActivity());
                            } else {
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), sendConfirmResponse.getErrorCode().getErrorMessage());
                                dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                            }
                        } else {
                            CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), sendConfirmResponse.getErrorCode().getErrorMessage());
                            dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    String errorMessage = data.getString("key_message_error");
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), errorMessage);
                    dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                }
            }

            ((BaseActivityWithApplication) getActivity()).dismissLoadingDialogNotCancel();
        } else if (requestType == EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL) {

            // A sending method detail result. An error alert appears only when the code is not
            // SUCCESS and carries a message; otherwise the confirmation screen opens with the
            // returned summary as the sending method, but only when it is AUTO-verified and has a
            // non-empty public token.
            if (data != null && data.containsKey("dataapiresult")) {
                MoneyTransferUniTellerSendingMethodsDetailResponse response = data.getParcelable("dataapiresult");

                // A non-success code with an empty message is not shown here; it falls to the else
                // branch, which still needs the AUTO and token checks before it does anything.
                if (response.getErrorCode() != null &&
                        MoneyTransferErrorCodeType.fromValue(response.getErrorCode().getErrorCode()) != MoneyTransferErrorCodeType.SUCCESS &&
                        !TextUtils.isEmpty(response.getErrorCode().getErrorMessage())) {
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), response.getErrorCode().getErrorMessage());
                    dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                } else {
                    if (response.getSendingMethodSummary() != null &&
                            MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(response.getSendingMethodSummary().getAccVerifySource()) &&
                            !TextUtils.isEmpty(response.getSendingMethodSummary().getPublicToken())) {

                        startSendConfirmActivity(
                                contact,
                                country,
                                beneficiary,
                                userProfile,
                                userId,
                                true,
                                productOutSideType,
                                sendAmount,
                                sendMoneyPreview,
                                sendConfirmResponse,
                                false,
                                response.getSendingMethodSummary());
                    }
                }
            } else if (data != null && data.containsKey("key_message_error")) {
                // A message-only result with an empty text is dropped silently.
                String errorMessage = data.getString("key_message_error");
                if (!TextUtils.isEmpty(errorMessage)) {
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage);
                    dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                }
            }

            ((BaseActivityWithApplication) getActivity()).dismissLoadingDialogNotCancel();
        }
    }


    /**
     * Makes the window background transparent so the layout's own background shows, then sizes the
     * dialog; e.g. a stored height of 2000 px gives 1700 px.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (this.getDialog() != null && this.getDialog().getWindow() != null && getActivity() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setDialogHeight((int) (SaveData.getInstance().getDeviceHeight() * 0.85f));
    }

    /**
     * Registers for the three request types handled in onReceivedDataFromApi and for account
     * changes. Creating the fingerprint helper may fail with an exception or a missing class;
     * fingerprintHelper then stays null and checkPasscodeAndSend takes its non-fingerprint path.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_QUICK_QUOTE);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_SEND_MONEY);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL);

        NotificationCenter3.getInstance().addObserver(accountChangeListener, NotificationCenter3.ACCOUNT_CHANGED);

        try {
            fingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancel hides the dialog; send notifies listener15, then stops with a warning when offline,
     * and otherwise starts the authentication chain with needWorkaround false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn_id) {
            hideFromActivity((BaseActivityWithApplication) getActivity());
        } else if (id == R.id.send_btn_id) {
            if (this.listener15 != null) {
                this.listener15.onSend();
            }

            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
                return;
            }

            checkPasscodeAndSend(false);
        }
    }

    /**
     * Removes each registration made in onCreate, for both the event types and the account change
     * observer, so a destroyed dialog gets no further callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().removeListener(this, EventBus.MONEY_TRANSFER_QUICK_QUOTE);
        EventBus.getInstance().removeListener(this, EventBus.MONEY_TRANSFER_SEND_MONEY);
        EventBus.getInstance().removeListener(this, EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL);
        EventBus.getInstance().unregister(this);


        NotificationCenter3.getInstance().removeObserver(accountChangeListener, NotificationCenter3.ACCOUNT_CHANGED);
        NotificationCenter3.getInstance().removeObserverForAll(accountChangeListener);
    }


    /**
     * Looks up and sets up the views, fills the static content, then adds the amount watcher and
     * the scroll touch handler. The order matters: updateExchangeRate may write a prefilled amount
     * into the field, and because the watcher is added after that, this write starts no debounce
     * timer.
     */
    private void bindViews(View v) {

        try {
            // The double's decimal form without trailing zeros: 25.0 becomes 25 and 0.1 stays 0.1
            // in the alerts and the field. A failure falls back to 0, and with a minimum of 0
            // HostAmountConfirmListener does nothing.
            minSendAmount = new BigDecimal(Utils.formatPlainNumber(BigDecimal.valueOf(SaveData.getInstance().getUniSupportCountryMinSend().doubleValue())));
        } catch (Exception e) {
            e.printStackTrace();
            minSendAmount = new BigDecimal("0");
        }

        scrollView = (ScrollView) v.findViewById(R.id.money_transfer_scroll_view_id);

        cancelButton = (VodiTextView) v.findViewById(R.id.cancel_btn_id);
        sendButton = (VodiTextView) v.findViewById(R.id.send_btn_id);
        amountInput = (CustomEditTextV2) v.findViewById(R.id.amount_input_edt_id);
        // This hidden background field is the one EditTextTouchListener focuses when the scroll
        // view is touched.
        amountInput.getBackgroundEditText().setVisibility(View.GONE);

        totalAmountView = (VodiTextView) v.findViewById(R.id.total_amount_exchange_tv_id);
        exchangeRateLabel = (VodiTextView) v.findViewById(R.id.exchange_rate_label_tv_id);
        exchangeRateView = (VodiTextView) v.findViewById(R.id.exchange_rate_value_tv_id);
        exchangeRateLabel.setText(getActivity().getResources().getString(R.string.money_transfer_exchange_rate_str) + ":");

        totalPaymentLabel = (VodiTextView) v.findViewById(R.id.total_payment_amount_label_tv_id);
        totalPaymentValue = (VodiTextView) v.findViewById(R.id.total_payment_amount_value_tv_id);
        feeLabel = (VodiTextView) v.findViewById(R.id.fee_label_tv_id);
        feeValue = (VodiTextView) v.findViewById(R.id.fee_value_tv_id);
        feeLabel.setText(getActivity().getResources().getString(R.string.common_fee_str) + ":");

        methodNameView = (VodiTextView) v.findViewById(R.id.method_name_tv_id);
        methodNumberView = (VodiTextView) v.findViewById(R.id.method_number_tv_id);
        bankNameView = (VodiTextView) v.findViewById(R.id.bank_name_tv_id);

        step1Layout = (LinearLayout) v.findViewById(R.id.contain_step_1_lay_id);
        step3Layout = (LinearLayout) v.findViewById(R.id.contain_step_3_lay_id);
        step3Layout.setPadding(MetricUtils.dpToPx(STEP_3_CONTAIN_LEFT_PADDING_DP), 0, 0, MetricUtils.dpToPx(STEP_3_CONTAIN_VIEW_PADDING_BOTTOM_DP));

        totalAmountLayout = (LinearLayout) v.findViewById(R.id.total_amount_lay_id);
        // Fee, total and the send button stay off until updateFeeDisplay matches a quote to the
        // sending method.
        totalAmountLayout.setVisibility(View.GONE);
        feeLayout = (LinearLayout) v.findViewById(R.id.fee_lay_id);
        feeLayout.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        setSendButtonEnabled(false);

        step1View = (ProductStepView) v.findViewById(R.id.step_1_lay_id);
        step2View = (ProductStepView) v.findViewById(R.id.step_2_lay_id);
        step3View = (ProductStepView) v.findViewById(R.id.step_3_lay_id);

        step1View.setPaddingItem(0, MetricUtils.dpToPx(STEP_VIEW_PADDING_TOP_DP), 0, MetricUtils.dpToPx(STEP_VIEW_PADDING_BOTTOM_DP));
        step2View.setPaddingItem(0, MetricUtils.dpToPx(STEP_VIEW_PADDING_TOP_DP), 0, MetricUtils.dpToPx(STEP_VIEW_PADDING_BOTTOM_DP));
        step3View.setPaddingItem(0, MetricUtils.dpToPx(STEP_VIEW_PADDING_TOP_DP), 0, MetricUtils.dpToPx(STEP_VIEW_PADDING_BOTTOM_DP));

        // Both edit actions open MoneyTransferActivity in an edit mode with the current state and
        // hide this dialog.
        step2View.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEditRecipientScreen();
            }
        });

        step3View.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEditSendingMethodScreen();
            }
        });

        // Without a beneficiary currencyCode stays empty and the converted total ends with no
        // code.
        if (beneficiary != null) {
            this.currencyCode = beneficiary.getDestCurrencyISOCode();
        }

        // Shows the rate and checks any amount passed in through newInstance; it also calls
        // updateFeeDisplay, so a quote passed in with the arguments can enable send without a new
        // request.
        updateExchangeRate();

        showBeneficiaryDetails();
        showSendingMethodDetails();

        amountInput.addTextChangedListener(new PriceTextWatcher(SendMoneyDialog.this));

        // Focus moves to the amount field after 500 ms, once the dialog is on screen.
        Utils.focusEditTextDelayed(getActivity(), amountInput.getEditText(), 500);

        // Touches anywhere on the scroll view bring the keyboard up for the amount.
        scrollView.setOnTouchListener(new EditTextTouchListener(this));
    }

    /**
     * Disabled means not clickable and 60 percent opacity; the click listener stays attached, but
     * a non-clickable view does not report taps.
     */
    private void setSendButtonEnabled(boolean isEnalbed) {
        if (isEnalbed) {
            sendButton.setClickable(true);
            sendButton.setAlpha(1f);
        } else {
            sendButton.setClickable(false);
            sendButton.setAlpha(0.6f);
        }
    }

    private void hideFeeViews() {
        feeLayout.setVisibility(View.GONE);
        totalAmountLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the fee and total for the selected sending method and enables send, or hides them. It
     * needs an amount, a non-empty quote list and a sending method. The first quote whose method
     * name maps to the same payment method enum as the selected method is used. Total is amount
     * plus service fee: amount "100" and fee 4.99 give "104.99 USD" and fee " 4.99 USD".
     */
    private void updateFeeDisplay() {
        if (TextUtils.isEmpty(sendAmount) ||
                quickQuoteResponse == null ||
                quickQuoteResponse.getQuickQuotes() == null ||
                quickQuoteResponse.getQuickQuotes().size() <= 0 ||
                sendingMethod == null) {
            // Clearing sendAmount when any input is missing keeps a later send from using an
            // amount that has no quote.
            sendAmount = "";
            hideFeeViews();
            setSendButtonEnabled(false);
            return;
        }

        MoneyTransferServiceFeeObject matchedQuickQuote = null;
        for (MoneyTransferServiceFeeObject quickQuote : quickQuoteResponse.getQuickQuotes()) {
            if (MoneyTransferPaymentMethod.fromValue(sendingMethod.getSendingMethodName()) == MoneyTransferPaymentMethod.fromValue(quickQuote.getSendingMethodName())) {
                matchedQuickQuote = quickQuote;
                break;
            }
        }

        // No quote for this sending method: nothing to show, and send stays off.
        if (matchedQuickQuote == null) {
            setSendButtonEnabled(false);
            feeLayout.setVisibility(View.GONE);
            totalAmountLayout.setVisibility(View.GONE);
        } else {
            // If the amount does not parse or the fee is missing, the exception is caught and the
            // views and button keep their current state.
            try {
                BigDecimal fee = matchedQuickQuote.getServiceFee();
                BigDecimal transactionAmount = new BigDecimal(sendAmount);
                BigDecimal totalAmount = transactionAmount.add(fee);

                final String usdStr = getActivity().getResources().getString(R.string.common_usd_str);
                totalPaymentValue.setText(totalAmount.toString() + " " + usdStr);
                feeValue.setText(" " + fee.toString() + " " + usdStr);

                feeLayout.setVisibility(View.VISIBLE);
                totalAmountLayout.setVisibility(View.VISIBLE);
                setSendButtonEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the rate line and checks an amount passed in through newInstance against today's
     * limit. A limit of zero or below clears the amount and the quote and shows the limit alert.
     * An amount above the limit is lowered to the limit, one below the minimum is raised to it,
     * and the field is rewritten in both cases. Example with minimum 10 and limit 500: 800 becomes
     * 500, 5 becomes 10, 50 is kept.
     */
    private void updateExchangeRate() {
        if (exchangeRateResponse != null &&
                exchangeRateResponse.getExchangeRate() != null &&
                exchangeRateResponse.getExchangeRate().getExchangeRate() != null) {

            exchangeRate = exchangeRateResponse.getExchangeRate().getExchangeRate().toString();

            if (!TextUtils.isEmpty(exchangeRate)) {

                exchangeRateValue = new BigDecimal(exchangeRate);

                final String usdStr = getActivity().getResources().getString(R.string.common_usd_str);
                // Reads as " 1 USD = 20.5 " followed by the destination currency code, for a rate
                // of 20.5.
                String exchangeRateContentStr = " 1 " + usdStr + " = " + exchangeRate + " " + exchangeRateResponse.getExchangeRate().getDestCurrencyISOCode();
                exchangeRateView.setText(exchangeRateContentStr);
            }

            if (exchangeRateValue != null && !TextUtils.isEmpty(sendAmount)) {
                BigDecimal numberValue = new BigDecimal(sendAmount);
                // The daily limit comes from userProfile, so this path needs a user profile
                // whenever both a rate and an amount are present.
                BigDecimal limitPerDay = new BigDecimal(userProfile.getToDayLimit());

                if (limitPerDay.compareTo(BigDecimal.ZERO) == 0) {
                    sendAmount = "";
                    quickQuoteResponse = null;

                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str), getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str));
                    dialog.showFromActivity((BaseActivityWithApplication) getActivity());

                    amountInput.getEditText().setText("");
                } else if (limitPerDay.compareTo(BigDecimal.ZERO) > 0) {

                    if (numberValue.compareTo(limitPerDay) > 0) {
                        sendAmount = limitPerDay.toString();
                        amountInput.getEditText().setText(sendAmount);
                        amountInput.getEditText().setSelection(amountInput.getEditText().getText().length());

                        // The alert text is built from the minimum and the limit, e.g. 10 and 500;
                        // dismissing it by an outside tap makes RestoreBalanceListener request a
                        // quote for the limit.
                        String content = getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSendAmount, limitPerDay);
                        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str), content);
                        dialog.setListener(new RestoreBalanceListener(this, limitPerDay));
                        dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                    } else if (numberValue.compareTo(minSendAmount) < 0) {
                        sendAmount = minSendAmount.toString();
                        amountInput.getEditText().setText(sendAmount);
                        amountInput.getEditText().setSelection(amountInput.getEditText().getText().length());

                        // Here the outside tap goes to HostAmountConfirmListener, which requests a
                        // quote for the minimum instead.
                        String content = getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSendAmount, limitPerDay);
                        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str), content);
                        dialog.setListener(new HostAmountConfirmListener(this));
                        dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                    }
                } else {
                    sendAmount = "";
                    quickQuoteResponse = null;

                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str), getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str));
                    dialog.showFromActivity((BaseActivityWithApplication) getActivity());

                    amountInput.getEditText().setText("");
                }

                // The converted total is the amount times the rate: "100" times 20.5 gives 2050.0,
                // shown as "100 USD = 2050.0 " plus currencyCode.
                if (!TextUtils.isEmpty(sendAmount)) {
                    String totalAmountStr = sendAmount + " " + getActivity().getResources().getString(R.string.common_usd_str) + " = " + new BigDecimal(sendAmount).multiply(exchangeRateValue) + " " + currencyCode;
                    totalAmountView.setText(totalAmountStr);
                    totalAmountView.setVisibility(View.VISIBLE);
                } else {
                    totalAmountView.setText("");
                    totalAmountView.setVisibility(View.GONE);
                }

            } else {
                totalAmountView.setText("");
                totalAmountView.setVisibility(View.GONE);
            }
        }

        // Runs even without a rate response; it writes the amount back to the field and lets
        // updateFeeDisplay use any quote passed in with the arguments.
        if (!TextUtils.isEmpty(sendAmount)) {
            amountInput.getEditText().setText(sendAmount);
            updateFeeDisplay();
        }
    }

    /**
     * Fills the sending method lines. A bank account shows its type plus " * " and the routing
     * number with asterisks removed, and the bank name: "Checking" and "****1234" give "Checking *
     * 1234". Any other method shows type and number without asterisks: "Debit" and "****4321" give
     * "Debit 4321". Each line is hidden when its text is empty.
     */
    private void showSendingMethodDetails() {
        if (sendingMethod != null) {
            String methodName = sendingMethod.getSendingMethodName();
            String methodNumberStr = "";
            String bankName = "";

            if (MoneyTransferPaymentMethod.BANK_ACCOUNT ==
                    MoneyTransferPaymentMethod.fromValue(sendingMethod.getSendingMethodName())) {
                String bankAccountType = "";
                String bankRountingNumber = "";

                // Either part may be missing; with only a routing number the line starts with " *
                // ".
                if (!TextUtils.isEmpty(sendingMethod.getSendingMethodType())) {
                    bankAccountType = bankAccountType + sendingMethod.getSendingMethodType();
                    methodNumberStr = bankAccountType;
                }

                if (!TextUtils.isEmpty(sendingMethod.getRoutingNumber())) {

                    bankRountingNumber = bankRountingNumber + " * ";
                    bankRountingNumber = bankRountingNumber + sendingMethod.getRoutingNumber().replaceAll("\\*", "");
                    methodNumberStr = methodNumberStr + bankRountingNumber;
                }

                bankName = sendingMethod.getBankName();


            } else {
                // The number is dereferenced without a check, so a non-bank method must carry one.
                String accountNumber = sendingMethod.getSendingMethodNumber().replaceAll("\\*", "");
                String cardType = sendingMethod.getSendingMethodType();
                methodNumberStr = cardType + " " + accountNumber;
            }


            if (!TextUtils.isEmpty(methodName)) {
                methodNameView.setText(methodName);

                methodNameView.setVisibility(View.VISIBLE);
            } else {
                methodNameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(methodNumberStr)) {
                methodNumberView.setText(methodNumberStr);

                methodNumberView.setVisibility(View.VISIBLE);
            } else {
                methodNumberView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bankName)) {
                bankNameView.setText(bankName);

                bankNameView.setVisibility(View.VISIBLE);
            } else {
                bankNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds two rows to step 2: the recipient's name with the phone number between the two symbol
     * strings, and the delivery method, with account type and the last digits of the account when
     * an account type exists.
     */
    private void showBeneficiaryDetails() {
        if (beneficiary != null) {


            step2View.setVisibleContainLayout(true);

            // Only the non-empty name parts are joined.
            String beneficiaryName = ContactHelper.joinNonEmpty(beneficiary.getFirstName(), beneficiary.getMidName(), beneficiary.getLastName());

            String symbolOne = getActivity().getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str);
            String symbolTwo = getActivity().getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);

            StringBuilder sb = new StringBuilder();

            sb.append(beneficiaryName);
            sb.append(" ").append(symbolOne);
            sb.append(beneficiary.getCellPhone());
            sb.append(symbolTwo);

            Object obj = sb.toString();
            ProductItemReviewView productItemReviewView = new ProductItemReviewView(getActivity());
            productItemReviewView.setData(getActivity().getResources().getString(R.string.egift_purchase_send_titile_str), obj.toString());

            step2View.setContainView(productItemReviewView);

            String deliverTitle = "";
            // A reception method that maps to none of the three enum values leaves the title
            // empty.
            if (MoneyTransferDeliveryMethod.fromValue(beneficiary.getReceptionMethod()) == MoneyTransferDeliveryMethod.CASH_PICKUP) {
                deliverTitle = getActivity().getResources().getString(R.string.cash_pickup_str);
            } else if (MoneyTransferDeliveryMethod.fromValue(beneficiary.getReceptionMethod()) == MoneyTransferDeliveryMethod.HOME_DELIVERY) {
                deliverTitle = getActivity().getResources().getString(R.string.home_delivery_str);
            } else if (MoneyTransferDeliveryMethod.fromValue(beneficiary.getReceptionMethod()) == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT) {
                deliverTitle = getActivity().getResources().getString(R.string.account_credit_str);
            }

            if (!TextUtils.isEmpty(beneficiary.getAccType())) {
                String accountStr = deliverTitle + " " + symbolOne + beneficiary.getAccType();
                if (!TextUtils.isEmpty(beneficiary.getAccNumber())) {
                    // Asterisks are removed first so the mask does not count toward the four
                    // digits: "***12345" gives "12345" and then "2345"; a number of four digits or
                    // fewer is shown whole.
                    String accountNumber = beneficiary.getAccNumber().replaceAll("\\*", "");
                    // only the last four digits of the account number are shown
                    accountStr = accountStr + " * " + (accountNumber.length() > 4 ? accountNumber.substring(accountNumber.length() - 4) : accountNumber);
                }
                deliverTitle = accountStr + symbolTwo;
            }

            ProductItemReviewView productItemReviewView2 = new ProductItemReviewView(getActivity());
            productItemReviewView2.setData(getActivity().getResources().getString(R.string.delivery_method_str), deliverTitle);
            productItemReviewView2.setVisibleLine(false);
            step2View.addContainView(productItemReviewView2);
        }
    }

    /**
     * The debounce timer started by PriceTextWatcher. It runs its counting off the main thread and
     * its validation in onPostExecute on the main thread. The running flag is set in onPreExecute,
     * before the background loop starts.
     */
    static class SendMoneyTask extends AsyncTask<Integer, Integer, Integer> {

        public boolean running = false;
        // only retain a weak reference to the dialog
        public WeakReference<SendMoneyDialog> activityRef;

        public SendMoneyTask(SendMoneyDialog context) {
            activityRef = new WeakReference<>(context);
        }

        /**
         * Debounce timer. It counts 100 every 100 ms and returns the count once it reaches 2000, so
         * the amount is checked about two seconds after the last edit. Example: 20 ticks of 100 ms
         * give 2000 and a non-null result. A null result (stopped or cancelled) makes onPostExecute
         * skip validation.
         */
        @Override
        public Integer doInBackground(Integer... integers) {
            // Each task counts in its own local counter from zero, so each new task counts the full
            // two seconds.
            int count = 0;
            while (running) {
                // cancel(true) interrupts the sleep; the exception is caught, and the isCancelled
                // check below then ends the loop with a null result.
                try {
                    count += 100;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (count >= 2000) {
                    return count;
                } else {
                    publishProgress(count);
                    if (isCancelled()) break;
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            running = true;
        }

        /**
         * A cancelled task does not reach here, since AsyncTask calls onCancelled instead, so only
         * the most recent timer checks the amount. It stops if the dialog is gone, hidden or
         * detached.
         */
        @Override
        public void onPostExecute(Integer s) {
            // get a reference to the dialog if it is still there

            final SendMoneyDialog activity = activityRef.get();
            if ((activity == null) || (!activity.isVisible()) || activity.getActivity() == null) return;
            if (s != null) {
                // The old quote is dropped before the check so that a failed check cannot leave
                // send enabled by an earlier quote.
                activity.quickQuoteResponse = null;

                activity.sendAmount = activity.amountInput.getEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(activity.sendAmount)) {
                    // Example with minimum 10 and limit 500: "5" shows the range alert and keeps
                    // send off, "50" requests a quote, and "600" hides the fee and shows the alert
                    // whose outside tap requests a quote for 500. Unlike updateExchangeRate, the
                    // field itself is not changed here.
                    BigDecimal numberValue = new BigDecimal(activity.sendAmount);
                    BigDecimal limitPerDay = new BigDecimal(activity.userProfile.getToDayLimit());

                    // A zero limit only shows the limit alert and leaves the text; a negative
                    // limit, handled at the end, also clears the field.
                    if (limitPerDay.compareTo(BigDecimal.ZERO) == 0) {
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getActivity().getResources().getString(R.string.common_alert_str), activity.getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str));
                        dialog.showFromActivity((BaseActivityWithApplication) activity.getActivity());
                    } else if (limitPerDay.compareTo(BigDecimal.ZERO) > 0) {

                        if (numberValue.compareTo(limitPerDay) > 0) {
                            // With the quote just cleared, this hides the fee views and disables
                            // send while the alert is showing.
                            activity.updateFeeDisplay();
                            String content = activity.getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, activity.minSendAmount, limitPerDay);
                            final CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getActivity().getResources().getString(R.string.common_alert_str), content);
                            dialog.setListener(new RestoreBalanceListener(activity, limitPerDay));
                            dialog.showFromActivity((BaseActivityWithApplication) activity.getActivity());
                        } else if (numberValue.compareTo(activity.minSendAmount) < 0) {
                            activity.setSendButtonEnabled(false);

                            String content = activity.getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, activity.minSendAmount, limitPerDay);
                            final CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getActivity().getResources().getString(R.string.common_alert_str), content);
                            // This listener does nothing, so closing the alert leaves the amount
                            // below the minimum and send disabled until the user edits it.
                            dialog.setListener(new CustomAlertDialog.AlertListener() {
                                @Override
                                public void onClickYes() {

                                }

                                @Override
                                public void onTapOutSide() {

                                }
                            });
                            dialog.showFromActivity((BaseActivityWithApplication) activity.getActivity());
                        } else {
                            // Amounts in range but not above zero, possible only with a minimum of
                            // 0, request no quote.
                            if (numberValue.doubleValue() > 0) {
                                activity.requestQuickQuote(activity.sendAmount);
                            }
                        }

                    } else {
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getActivity().getResources().getString(R.string.common_alert_str), activity.getActivity().getResources().getString(R.string.money_transfer_send_money_limit_amount_alert_str));
                        dialog.showFromActivity((BaseActivityWithApplication) activity.getActivity());

                        activity.amountInput.getEditText().setText("");
                    }
                } else {
                    // An empty field hides the fee views and disables send.
                    activity.updateFeeDisplay();
                }
            }

            // The task has already done its counting here, so this cancel changes nothing.
            activity.cancelProgress();
            super.onPostExecute(s);
        }

    }

    /**
     * Cancels only a task that has not finished; cancel(true) also interrupts its sleep.
     */
    private void cancelProgress() {
        if (progressTask != null && progressTask.getStatus() != AsyncTask.Status.FINISHED) {
            progressTask.cancel(true);
        }
    }

    /**
     * Requests a quick quote for the given amount, if online and while the dialog is visible. It
     * hides the fee views and shows a loading dialog that onReceivedDataFromApi dismisses. The
     * request names no sending method; updateFeeDisplay picks the matching quote from the response
     * instead. Storing the request id lets the response pass the check in onReceivedDataFromApi.
     */
    private void requestQuickQuote(final String amountValue) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
            return;
        }

        if (isVisible()) {
            hideFeeViews();

            ((BaseActivityWithApplication) getActivity()).showLoadingDialogNotCancel();

            final MoneyTransferQuickQuoteRequest request = new MoneyTransferQuickQuoteRequest();
            // Destination country, currency, payer code and reception method all come from
            // beneficiary, so it must be set.
            request.setDestCountryISOCode(beneficiary.getDestCountryISOCode());
            request.setDestCurrencyISOCode(beneficiary.getDestCurrencyISOCode());
            request.setTransactionAmount(amountValue);
            request.setPayerSpecificCode(beneficiary.getPayerSpecificCode());
            request.setSendingMethodName("");
            request.setReceptionMethodName(beneficiary.getReceptionMethod());


            AppRequest appRequest = SdkRegistry.getInstance().getChat().getQuickQuote(request);
            if (appRequest != null) {
                requests.put(appRequest.id, appRequest);
            }
        }
    }

    /**
     * Returning true consumes every touch on the scroll view, so the scroll view's own touch
     * handling does not run; a touch on it focuses the hidden background field and shows the
     * keyboard.
     */
    private static class EditTextTouchListener implements View.OnTouchListener {

        private WeakReference<SendMoneyDialog> activityRef;

        // only retain a weak reference to the dialog
        EditTextTouchListener(SendMoneyDialog context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return true;

            if (view.getId() == R.id.money_transfer_scroll_view_id) {
                activity.amountInput.getBackgroundEditText().requestFocus();
                Utils.showSoftKeyboardForEditText(activity.getActivity(), activity.amountInput.getBackgroundEditText());
            }
            return true;
        }
    }

    /**
     * Used for an amount above the limit; numberValue holds the limit. The yes button does
     * nothing; an outside tap sets the amount to the limit, writes it to the field and requests a
     * quote for it.
     */
    private static class RestoreBalanceListener implements CustomAlertDialog.AlertListener {

        private WeakReference<SendMoneyDialog> activityRef;
        private BigDecimal numberValue;

        // only retain a weak reference to the dialog
        RestoreBalanceListener(SendMoneyDialog context, BigDecimal numberValue) {
            activityRef = new WeakReference<>(context);
            this.numberValue = numberValue;
        }

        @Override
        public void onClickYes() {
        }

        @Override
        public void onTapOutSide() {
            final SendMoneyDialog activity = activityRef.get();

            if (activity == null || (!activity.isVisible())) return;

            // A limit of zero or below does nothing. Writing the field also fires
            // PriceTextWatcher, which cancels any running timer and starts a new one, besides the
            // direct quote request below.
            if (numberValue.doubleValue() > 0) {
                activity.sendAmount = numberValue.toString();

                activity.amountInput.getEditText().setText(activity.sendAmount);
                activity.amountInput.getEditText().setSelection(activity.amountInput.getEditText().getText().length());

                activity.requestQuickQuote(String.valueOf(activity.sendAmount));
            }
        }
    }

    /**
     * Used for an amount below the minimum: an outside tap sets the amount to minSendAmount and
     * requests a quote; with a minimum of 0 or below it does nothing.
     */
    private static class HostAmountConfirmListener implements CustomAlertDialog.AlertListener {

        private WeakReference<SendMoneyDialog> activityRef;

        // only retain a weak reference to the dialog
        HostAmountConfirmListener(SendMoneyDialog context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void onClickYes() {
        }

        @Override
        public void onTapOutSide() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;

            if (activity.minSendAmount.doubleValue() > 0) {
                activity.sendAmount = activity.minSendAmount.toString();

                activity.amountInput.getEditText().setText(activity.sendAmount);
                activity.amountInput.getEditText().setSelection(activity.amountInput.getEditText().getText().length());

                activity.requestQuickQuote(String.valueOf(activity.sendAmount));
            }
        }
    }

    /**
     * Yes opens the sending method editor, which also hides this dialog; no only closes the
     * confirm dialog. Both do nothing once the send dialog is gone or hidden.
     */
    private static class TransferConfirmListener implements ConfirmDialog.ConfirmListener {

        private WeakReference<SendMoneyDialog> activityRef;
        private ConfirmDialog confirmDialog;

        // only retain a weak reference to the dialog
        TransferConfirmListener(SendMoneyDialog context, ConfirmDialog confirmDialog) {
            activityRef = new WeakReference<>(context);
            this.confirmDialog = confirmDialog;
        }

        @Override
        public void onClickConfirmDialogListener(boolean isYesButton) {
            if (isYesButton) {
                onConfirm();
            } else {
                onCancel();
            }
        }

        public void onConfirm() {

            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;

            activity.goToEditSendingMethodScreen();
        }

        public void onCancel() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;

            confirmDialog.dismiss();
        }
    }

    /**
     * Passes the whole current state, including sendAmount and the last quote, to
     * MoneyTransferActivity with an edit mode string, then hides this dialog.
     */
    private void goToEditSendingMethodScreen() {
        startEditActivity(
                contact,
                country,
                beneficiary,
                userProfile,
                userId,
                true,
                productOutSideType,
                sendAmount,
                exchangeRateResponse,
                quickQuoteResponse,
                sendingMethod,
                "KEY_MONEY_TRANSFER_EDIT_SENDING_METHOD");
        hideFromActivity((BaseActivityWithApplication) getActivity());
    }

    private void goToEditRecipientScreen() {
        startEditActivity(
                contact,
                country,
                beneficiary,
                userProfile,
                userId,
                true,
                productOutSideType,
                sendAmount,
                exchangeRateResponse,
                quickQuoteResponse,
                sendingMethod,
                "KEY_MONEY_TRANSFER_EDIT_RECIPIENT");
        hideFromActivity((BaseActivityWithApplication) getActivity());
    }

    /**
     * Restarts the debounce timer on each edit. Any earlier timer is cancelled and send is
     * disabled first, so no quote for an older text can stay active. An empty or zero amount, e.g.
     * "0.00", only clears the quote. Text that is not a number, e.g. ".", throws
     * NumberFormatException, which is caught, and no timer starts.
     */
    private static class PriceTextWatcher implements TextWatcher {

        private WeakReference<SendMoneyDialog> activityRef;

        // only retain a weak reference to the dialog
        PriceTextWatcher(SendMoneyDialog context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;

            // Stops the previous timer first, so only one SendMoneyTask counts at a time, and the
            // next one counts from 0.
            if (activity.progressTask != null && (activity.progressTask.getStatus() == AsyncTask.Status.RUNNING || activity.progressTask.getStatus() == AsyncTask.Status.PENDING)) {
                activity.cancelProgress();
            }

            activity.setSendButtonEnabled(false);

            if (TextUtils.isEmpty(editable.toString())) {
                activity.quickQuoteResponse = null;
            } else {
                try {
                    if (Double.valueOf(editable.toString()) == 0) {
                        activity.quickQuoteResponse = null;
                    } else {
                        activity.quickQuoteResponse = null;
                        // A fresh task each time, since an AsyncTask can be executed only once;
                        // the argument is not read by doInBackground.
                        activity.progressTask = new SendMoneyTask(activity);
                        activity.progressTask.execute(100);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Width is 90 percent of deviceWidth, e.g. 1080 px gives 972 px; nothing happens before the
     * dialog window exists.
     */
    private void setDialogHeight(int height) {
        if (this.getDialog() != null && this.getDialog().getWindow() != null && getActivity() != null) {
            this.getDialog().getWindow().setLayout((int) (deviceWidth * 0.9), height);
        }
    }

    /**
     * The request code is not checked, so any RESULT_OK delivered here starts the send preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            requestSendPreview();
        }
    }

    /**
     * Listener for the fingerprint dialog shown by checkPasscodeAndSend. A successful scan goes
     * straight to requestSendPreview. needWorkaround is the value that checkPasscodeAndSend
     * received and is passed on to TransferFingerprintListener.
     */
    private static class FingerprintListener implements FingerprintDialog.FingerprintListener {

        private WeakReference<SendMoneyDialog> activityRef;
        private FingerprintDialog fingerprintDialog;
        private boolean needWorkaround;
        FingerprintListener(SendMoneyDialog context, FingerprintDialog fingerprintDialog, boolean needWorkaround) {
            activityRef = new WeakReference<>(context);
            this.fingerprintDialog = fingerprintDialog;
            this.needWorkaround = needWorkaround;
        }

        @Override
        public void yesFingerDialog() {
            final SendMoneyDialog activity = activityRef.get();
            if ((activity == null) || (!activity.isVisible())) return;
            // The dialog's passcode button takes the device credential path.
            new TransferFingerprintListener(activity, fingerprintDialog, needWorkaround).yesFingerDialog();
        }

        @Override
        public void onAuthenticated() {
            final SendMoneyDialog activity = activityRef.get();
            if ((activity == null) || (!activity.isVisible())) return;
            activity.requestSendPreview();
        }

        @Override
        public void onNotSupportDevice() {
            final SendMoneyDialog activity = activityRef.get();
            if ((activity == null) || (!activity.isVisible())) return;
            // On a device without support the dialog is only dismissed, and the send does not go
            // on.
            fingerprintDialog.dismiss();
        }

        @Override
        public void cancelFingerDialog() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;

            // Cancelling acts only while passcodeRequired is true; the checkPasscodeAndSend call
            // that opened this dialog leaves it false.
            if (!activity.passcodeRequired) {
                return;
            }
            fingerprintDialog.dismiss();

            // With needWorkaround set and an API level other than 21 or 22, the chain runs again
            // with needWorkaround true.
            if (needWorkaround &&
                    Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP &&
                    Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                activity.checkPasscodeAndSend(true);
            }
        }
    }

    /**
     * Handles the prompt shown when the device has no lock screen. Yes opens the system settings;
     * neither button restarts the send. Cancelling with the transfer restriction on also drops
     * fingerprintHelper, so the next send skips the fingerprint branch.
     */
    private static class AccountRestrictionListener implements ConfirmDialog.ConfirmListener {

        private WeakReference<SendMoneyDialog> activityRef;
        private AccountRestrictionObject accountRestrictionObject;
        private ConfirmDialog confirmDialog;

        // only retain a weak reference to the dialog
        AccountRestrictionListener(SendMoneyDialog context, AccountRestrictionObject accountRestrictionObject, ConfirmDialog confirmDialog) {
            activityRef = new WeakReference<>(context);
            this.accountRestrictionObject = accountRestrictionObject;
            this.confirmDialog = confirmDialog;
        }

        @Override
        public void onClickConfirmDialogListener(boolean isYesButton) {
            if (isYesButton) {
                onConfirm();
            } else {
                onCancel();
            }
        }

        public void onConfirm() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;
            activity.getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
            confirmDialog.dismiss();
        }

        public void onCancel() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;
            if (accountRestrictionObject.isEnable()) {
                confirmDialog.dismiss();
                activity.fingerprintHelper = null;
            } else {
                confirmDialog.dismiss();
            }
        }
    }

    /**
     * Handles the prompt to turn on transfer protection. Yes switches the VODI_TRANSFER
     * restriction on, saves a list holding only that restriction and runs checkPasscodeAndSend
     * again with needWorkaround true. No clears passcodeRequired and closes the prompt. If no
     * restriction object is stored, yes only closes the prompt.
     */
    private static class RestrictionToggleListener implements ConfirmDialog.ConfirmListener {
        private WeakReference<SendMoneyDialog> activityRef;
        private ConfirmDialog confirmDialog;

        // only retain a weak reference to the dialog
        RestrictionToggleListener(SendMoneyDialog context, ConfirmDialog confirmDialog) {
            activityRef = new WeakReference<>(context);
            this.confirmDialog = confirmDialog;
        }

        @Override
        public void onClickConfirmDialogListener(boolean isYesButton) {
            if (isYesButton) {
                onConfirm();
            } else {
                onCancel();
            }
        }

        public void onConfirm() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;

            final AccountRestrictionObject accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.VODI_TRANSFER);
            if (accountRestrictionObject != null) {
                accountRestrictionObject.setEnable(true);

                final ArrayList<AccountRestrictionObject> accountRestrictions = new ArrayList<>();
                accountRestrictions.add(accountRestrictionObject);
                SaveData.getInstance().setAccountRestriction(accountRestrictions);
                activity.checkPasscodeAndSend(true);
            }

            confirmDialog.dismiss();
        }

        public void onCancel() {
            final SendMoneyDialog activity = activityRef.get();

            if ((activity == null) || (!activity.isVisible())) return;
            activity.passcodeRequired = false;
            confirmDialog.dismiss();
        }
    }

    /**
     * Picks how to authenticate before the send preview. With fingerprintHelper present and a
     * fingerprint status of -1, the fingerprint dialog opens if the transfer restriction is on or
     * needWorkaround is set. Without it, below API 21 the preview is sent at once. With a lock
     * screen the device credential screen opens when the keyguard is secure. Without a lock screen
     * the setup prompt is shown. Example: restriction off and a lock screen set gives
     * passcodeRequired, and the turn-on prompt's yes reruns this with true.
     */
    private void checkPasscodeAndSend(boolean needWorkaround) {

        // Reset on each call, so an earlier result cannot trigger the prompt below.
        passcodeRequired = false;

        if (fingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            AccountRestrictionObject accountRestrictionObject;
            accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.VODI_TRANSFER);

            // needWorkaround lets a call coming from RestrictionToggleListener pass even while the
            // restriction object is still off.
            if (accountRestrictionObject.isEnable() || needWorkaround) {
                final FingerprintDialog fingerprintDialog = FingerprintDialog.createWithActivity((BaseActivityWithApplication) getActivity());
                fingerprintDialog.setListener(new FingerprintListener(this, fingerprintDialog, needWorkaround));
                fingerprintDialog.showFromActivity((BaseActivityWithApplication) getActivity());

            } else {
                passcodeRequired = true;
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                requestSendPreview();
            } else {
                if (Utils.hasLockScreen()) {
                    AccountRestrictionObject accountRestrictionObject;
                    accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.VODI_TRANSFER);


                    if (accountRestrictionObject.isEnable() || needWorkaround) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

                            // A keyguard that is not secure leads to no prompt and no send.
                            if (km.isKeyguardSecure()) {
                                Intent authIntent = km.createConfirmDeviceCredentialIntent(null, null);

                                // Started on the host activity; a RESULT_OK that reaches
                                // onActivityResult then calls requestSendPreview.
                                getActivity().startActivityForResult(authIntent, 1025);
                            }
                        }
                    } else {
                        passcodeRequired = true;
                    }
                } else {
                    AccountRestrictionObject accountRestrictionObject;
                    accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.VODI_TRANSFER);
                    final ConfirmDialog restrictionEnabledDialog = ConfirmDialog.newInstance(
                            getResources().getString(R.string.common_information_payment_str),
                            getResources().getString(R.string.to_protect_your_money_transfer_you_can_setup_passcode_str),
                            false,
                            false,
                            getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
                            accountRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) :
                                    getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
                    restrictionEnabledDialog.setListener(new AccountRestrictionListener(this, accountRestrictionObject, restrictionEnabledDialog));
                    restrictionEnabledDialog.showFromActivity((BaseActivityWithApplication) getActivity());
                }
            }
        }

        // Runs after either branch set passcodeRequired, and offers to turn the restriction on
        // through RestrictionToggleListener.
        if (passcodeRequired) {
            final ConfirmDialog restrictionEnabledDialog = ConfirmDialog.newInstance(
                    getResources().getString(R.string.common_information_payment_str),
                    getResources().getString(R.string.to_protect_your_money_transfer_you_can_use_passcode_str),
                    false,
                    false,
                    getResources().getString(R.string.turn_on_now_str),
                    getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            restrictionEnabledDialog.setListener(new RestrictionToggleListener(this, restrictionEnabledDialog));
            restrictionEnabledDialog.showFromActivity((BaseActivityWithApplication) getActivity());
        }
    }

    /**
     * On an account change it drops fingerprintHelper, so later sends skip the fingerprint branch.
     * Notifications go through the dialog's handler, and null is returned once the dialog has been
     * collected.
     */
    private static class AccountChangeHandler implements NotificationCenter3.NotificationObserver {

        private WeakReference<SendMoneyDialog> activityRef;
        AccountChangeHandler(SendMoneyDialog context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void didReceivedNotification(int id, Object... args) {
            final SendMoneyDialog activity = activityRef.get();
            if ((activity == null) || (!activity.isVisible())) return;
            activity.fingerprintHelper = null;
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
        }

        @Override
        public Handler getUIHandlerNotificationCenter() {
            final SendMoneyDialog activity = activityRef.get();
            return activity == null ? null : activity.handler;
        }
    }

    /**
     * Sends the transfer request. It stops with a warning when offline, then builds a preview
     * request in US dollars with the validated sendAmount, the beneficiary phone, no extra fields
     * and an empty promo code. beneficiary and sendingMethod are dereferenced, so both must be
     * set. The call also takes the stored account id, and the returned id is stored so that
     * onReceivedDataFromApi accepts the response.
     */
    private void requestSendPreview() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
            return;
        }

        final MoneyTransferSendMoneyPreviewRequest request = new MoneyTransferSendMoneyPreviewRequest();
        request.setBeneficiaryId(String.valueOf(beneficiary.getId()));
        request.setSendingMethodId(String.valueOf(sendingMethod.getId()));
        request.setSendingMethodName(sendingMethod.getSendingMethodName());
        request.setTransactionAmount(sendAmount);
        request.setTransactionCurrencyISOCode("USD");
        request.setAdditionalFieldInfo(new ArrayList<>());
        request.setDestPhone(beneficiary.getCellPhone());
        request.setFromRequest(false);
        request.setPromoCode("");

        ((BaseActivityWithApplication) getActivity()).showLoadingDialogNotCancel();

        AppRequest appRequest = SdkRegistry.getInstance().getChat().purchaseMoneyFromDialog(SaveData.getInstance().getAccountId(), String.valueOf(beneficiary.getId()), String.valueOf(sendingMethod.getId()), request);

        if (appRequest != null) {
            requests.put(appRequest.id, appRequest);
        }
    }

    /**
     * Opens MoneyTransferActivity to confirm the transfer. Objects that are null and empty strings
     * are left out, except the contact, which is always put. isShowOtp and the product type are
     * always included. The calls in onReceivedDataFromApi pass forResult true, which starts the
     * activity for a result from the host activity.
     */
    private void startSendConfirmActivity(ContactObject contact,
                                          MoneyTransferCountryObject country,
                                          MoneyTransferBeneficiarySummaryObject beneficiary,
                                          MoneyTransferUserProfileInfoResponse userProfile,
                                          String userId,
                                          boolean forResult,
                                          ProductOutSideType productOutSideType,
                                          String sendAmount,
                                          MoneyTransferSendMoneyPreviewResponse sendMoneyPreview,
                                          MoneyTransferSendConfirmResponse sendConfirmResponse,
                                          boolean isShowOtp,
                                          MoneyTransferSendingMethodDetailsObject sendingMethod) {
        Intent intent = new Intent(getActivity(), MoneyTransferActivity.class);
        intent.putExtra("CONTACT_OBJECT", contact);
        if (country != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT", (Parcelable) country);
        }
        if (beneficiary != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT", (Parcelable) beneficiary);
        }
        if (userProfile != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE", (Parcelable) userProfile);
        }
        if (sendMoneyPreview != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_SEND_MONEY_PREVIEW_RESPONSE", (Parcelable) sendMoneyPreview);
        }
        if (sendConfirmResponse != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_SEND_CONFIRM_RESPONSE", (Parcelable) sendConfirmResponse);
        }
        if (sendingMethod != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_SENDING_METHOD", (Parcelable) sendingMethod);
        }
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("key_rcs_user_id", userId);
        }
        if (!TextUtils.isEmpty(sendAmount)) {
            intent.putExtra("KEY_SEND_AMOUNT_MONEY", sendAmount);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        intent.putExtra("KEY_MONEY_TRANSFER_IS_SHOW_OTP", isShowOtp);
        if (forResult) {
            getActivity().startActivityForResult(intent, 1001);
        } else {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Like startSendConfirmActivity, but it also carries the exchange rate and the last quote, and
     * puts the edit mode under KEY_MONEY_TRANSFER_EDIT_FROM_CHAT so MoneyTransferActivity opens
     * the recipient or sending method editor.
     */
    private void startEditActivity(ContactObject contact,
                                   MoneyTransferCountryObject country,
                                   MoneyTransferBeneficiarySummaryObject beneficiary,
                                   MoneyTransferUserProfileInfoResponse userProfile,
                                   String userId,
                                   boolean forResult,
                                   ProductOutSideType productOutSideType,
                                   String sendAmount,
                                   MoneyTransferCurrentExchangeRateResponse exchangeRateResponse,
                                   MoneyTransferQuickQuoteResponse quickQuoteResponse,
                                   MoneyTransferSendingMethodDetailsObject sendingMethod,
                                   String editMode) {
        Intent intent = new Intent(getActivity(), MoneyTransferActivity.class);
        intent.putExtra("CONTACT_OBJECT", contact);
        if (country != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT", (Parcelable) country);
        }
        if (beneficiary != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT", (Parcelable) beneficiary);
        }
        if (userProfile != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE", (Parcelable) userProfile);
        }
        if (exchangeRateResponse != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_EXCHANGE_RATE_RESPONSE", (Parcelable) exchangeRateResponse);
        }
        if (quickQuoteResponse != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_QUICK_QUOTE_RESPONSE", (Parcelable) quickQuoteResponse);
        }
        if (sendingMethod != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_SENDING_METHOD", (Parcelable) sendingMethod);
        }
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("key_rcs_user_id", userId);
        }
        if (!TextUtils.isEmpty(sendAmount)) {
            intent.putExtra("KEY_SEND_AMOUNT_MONEY", sendAmount);
        }
        if (!TextUtils.isEmpty(editMode)) {
            intent.putExtra("KEY_MONEY_TRANSFER_EDIT_FROM_CHAT", editMode);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productOutSideType.getTypeCode());
        if (forResult) {
            getActivity().startActivityForResult(intent, 1001);
        } else {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Implemented by the host to hear of each send tap; see listener15.
     */
    public interface SendListener {
        void onSend();
    }

    /**
     * The static helpers below let code outside the class reach private state and steps; they run
     * the same methods as the dialog itself, with no extra checks.
     */
    public static CustomEditTextV2 getAmountInput(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.amountInput;
    }

    public static VodiTextView getTotalAmountView(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.totalAmountView;
    }

    /**
     * Goes straight to requestSendPreview, without the authentication choice made by
     * checkPasscodeAndSend.
     */
    public static void requestSendPreviewFor(SendMoneyDialog sendMoneyDialog) {
        sendMoneyDialog.requestSendPreview();
    }

    /**
     * Requests a quote for the given text without the minimum and limit checks of SendMoneyTask.
     */
    public static void requestQuickQuoteFor(SendMoneyDialog sendMoneyDialog, String amountValue) {
        sendMoneyDialog.requestQuickQuote(amountValue);
    }

    public static BigDecimal getExchangeRateValue(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.exchangeRateValue;
    }

    public static BigDecimal getMinSendAmount(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.minSendAmount;
    }

    /**
     * Also sets whether FingerprintListener.cancelFingerDialog acts, not only whether the turn-on
     * prompt appears.
     */
    public static void setPasscodeRequired(SendMoneyDialog sendMoneyDialog, boolean value) {
        sendMoneyDialog.passcodeRequired = value;
    }

    public static void checkPasscodeAndSendFor(SendMoneyDialog sendMoneyDialog, boolean needWorkaround) {
        sendMoneyDialog.checkPasscodeAndSend(needWorkaround);
    }

    public static void setSendButtonEnabledFor(SendMoneyDialog sendMoneyDialog, boolean enabled) {
        sendMoneyDialog.setSendButtonEnabled(enabled);
    }

    public static String getCurrencyCode(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.currencyCode;
    }

    public static void hideFeeViewsStatic(SendMoneyDialog sendMoneyDialog) {
        sendMoneyDialog.hideFeeViews();
    }

    public static void cancelProgressFor(SendMoneyDialog sendMoneyDialog) {
        sendMoneyDialog.cancelProgress();
    }

    public static SendMoneyTask getProgressTask(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.progressTask;
    }

    /**
     * Replacing the task does not cancel the previous one; use cancelProgressFor first if it may
     * still be counting.
     */
    public static void setProgressTask(SendMoneyDialog sendMoneyDialog, SendMoneyTask value) {
        sendMoneyDialog.progressTask = value;
    }

    public static String getAmount(SendMoneyDialog sendMoneyDialog) {
        return sendMoneyDialog.sendAmount;
    }

    public static void goToEditRecipient(SendMoneyDialog sendMoneyDialog) {
        sendMoneyDialog.goToEditRecipientScreen();
    }

    public static void goToEditSendingMethod(SendMoneyDialog sendMoneyDialog) {
        sendMoneyDialog.goToEditSendingMethodScreen();
    }

    /**
     * Forwards every argument to the private method, including forResult, so callers choose
     * between startActivity and startActivityForResult.
     */
    public static void startSendConfirmActivity(SendMoneyDialog sendMoneyDialog, ContactObject contact,
                                                MoneyTransferCountryObject country,
                                                MoneyTransferBeneficiarySummaryObject beneficiary,
                                                MoneyTransferUserProfileInfoResponse userProfile,
                                                String userId,
                                                boolean forResult,
                                                ProductOutSideType productOutSideType,
                                                String sendAmount,
                                                MoneyTransferSendMoneyPreviewResponse sendMoneyPreview,
                                                MoneyTransferSendConfirmResponse sendConfirmResponse,
                                                boolean isShowOtp,
                                                MoneyTransferSendingMethodDetailsObject sendingMethod) {
        sendMoneyDialog.startSendConfirmActivity(contact, country, beneficiary, userProfile, userId, forResult,
                productOutSideType, sendAmount, sendMoneyPreview, sendConfirmResponse, isShowOtp, sendingMethod);
    }
}
