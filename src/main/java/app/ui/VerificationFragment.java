/*
 * Runs the code-entry screen of the money transfer flow inside MoneyTransferActivity. The user
 * types a code into pinEntry, and the submit button sends either a send-money confirmation
 * (SUBMIT_PAYMENT mode) or an OTP verification request; the resend link asks for a new code. Each
 * AppRequest sent is stored in mRequestHashMap by its id. onReceivedDataFromApi acts only on
 * EventBus results whose apiCode is still pending, and turns them into navigation on the activity
 * or alert dialogs. EventBus listeners live from onCreate to onDestroy, and the text watcher from
 * onResume to onPause. A countdown timer created on the first resume switches between the
 * countdown and resend labels.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.BaseMoneyTransferResponseObject;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.PinEntryEditText;
import com.valretia.zippie.views.RippleLoadingView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

// Fragment for signup/verifying screen
public class VerificationFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    /**
     * Views bound in initView; they stay null until it runs, which is why onPause and onResume
     * check pinEntry before use.
     */
    public VodiButton submitButton;
    public VodiTextView resendText, countDownText, otpCodeText;
    public InteractiveScrollView scrollView;
    public PinEntryEditText pinEntry;
    public AutoResizeTextView phoneText;
    public RippleLoadingView loadingView;

    /**
     * Attached to pinEntry in onResume and detached in onPause, so it only sees typing while the
     * fragment is resumed and is never registered twice.
     */
    public TextWatcher textWatcher = new MinLengthTextWatcher(this);

    /**
     * Read from an integer resource in onCreate and still 0 before that; initView enables submit
     * only when the typed code has at least this many characters.
     */
    public int codeLength;

    public CountDownTimer countDownTimer;

    /**
     * Set in onAttach only when the host is a MoneyTransferActivity, and cleared to null in
     * onDetach; the response handlers call it directly.
     */
    public MoneyTransferActivity activity;

    /**
     * Written through setCountDownFinished; onResume reads it to pick which of the countdown and
     * resend labels is visible when a timer already exists.
     */
    public boolean countDownFinished = false;

    /**
     * Stays INVALID unless the "VERIFICATION_MODE" argument parses; SUBMIT_PAYMENT routes submit
     * to the payment confirmation, and LOGIN sets the login flag of the verify request.
     */
    public MoneyTransferVerificationMode verificationMode = MoneyTransferVerificationMode.INVALID;

    /**
     * Read only through getAllowAutoRequest; nothing in this class changes it from true.
     */
    public boolean allowAutoRequest = true;

    /**
     * Starts true and is written only through setRestartTimer.
     */
    public boolean restartTimer = true;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; settings
     * arrive through arguments instead.
     */
    public VerificationFragment() {
    }

    /**
     * Picks the receipt source from the preview's uicReceiptMode list: the first "Mobile" entry
     * (any case), otherwise the last non-empty entry, otherwise "". Example: [Email, "", Mobile,
     * SMS] gives Mobile, and [Email, SMS] gives SMS. The activity, its money transfer object, the
     * preview response and the preview must all be non-null.
     */
    private String getReceiptSourceMode() {
        List<MoneyTransferUICReceiptModeObject> listMoneyTransferUICReceiptModeObjects =
                activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode();
        // Returned unchanged when the list is null or empty, or when every sourceMode is empty.
        String strResult = "";
        if (listMoneyTransferUICReceiptModeObjects != null && activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse()
                .getSendMoneyPreview().getUicReceiptMode().size() > 0) {
            for (int i = 0; i < activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse()
                    .getSendMoneyPreview().getUicReceiptMode().size(); i++) {
                MoneyTransferUICReceiptModeObject moneyTransferUICReceiptModeObject =
                        activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getUicReceiptMode().get(i);
                if (!TextUtils.isEmpty(moneyTransferUICReceiptModeObject.getSourceMode())) {
                    // Mobile wins outright; the break stops later entries from overwriting it.
                    if ("Mobile".equalsIgnoreCase(moneyTransferUICReceiptModeObject.getSourceMode())) {
                        strResult = moneyTransferUICReceiptModeObject.getSourceMode();
                        break;
                    } else {
                        // Any other mode is kept only until a later non-empty entry replaces it,
                        // so the last one seen is returned.
                        strResult = moneyTransferUICReceiptModeObject.getSourceMode();
                    }
                }
            }
        }
        return strResult;
    }

    /**
     * Binds the views, wires clicks, fills the phone or email label and schedules the initial PIN
     * focus; codeLength, verificationMode and activity are already set by onCreate and onAttach at
     * this point.
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        submitButton = (VodiButton) v.findViewById(R.id.btn_submit_id);
        scrollView = (InteractiveScrollView) v.findViewById(R.id.verification_layout_scroll_id);
        pinEntry = (PinEntryEditText) v.findViewById(R.id.edt_pin_entry);
        loadingView = (RippleLoadingView) v.findViewById(R.id.ripple_loading);
        resendText = (VodiTextView) v.findViewById(R.id.resend_code_text_id);
        countDownText = (VodiTextView) v.findViewById(R.id.txt_count_down_id);
        otpCodeText = (VodiTextView) v.findViewById(R.id.txt_otp_code_here);
        phoneText = (AutoResizeTextView) v.findViewById(R.id.autoresize_phone_verification_id);

        // set onclick listener
        resendText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The field is normally empty at bind time, so with a codeLength of 6 the button starts
        // disabled; it is enabled here only if the layout supplies text that is already long
        // enough.
        submitButton.setEnabled(pinEntry.getText().toString().length() >= codeLength);
        // Both stored parts must be non-empty; they are joined with no separator, so country code
        // "1" and number "5550100" show as "15550100".
        if (!SaveData.getInstance().getCountryCode().equalsIgnoreCase("") && !SaveData.getInstance().getPhoneNumber().equalsIgnoreCase("")) {
            final String phone = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
            phoneText.setText(phone);
        }
        // This runs after the phone number is set, so in payment mode with an Email receipt source
        // it replaces that text.
        if (verificationMode != null && verificationMode == MoneyTransferVerificationMode.SUBMIT_PAYMENT &&
                "Email".equalsIgnoreCase(getReceiptSourceMode())) {
            // Reads the email from the activity's cached user profile, so that profile and its
            // remitter personal info must already be loaded in payment mode.
            phoneText.setText(activity.getMoneyTransferUserProfileInfoResponse().getRemitterPersonalInfo().getEmailAddress());
        }
        // Focus changes on the PIN field are handled by a separate listener that holds this
        // fragment.
        pinEntry.setOnFocusChangeListener(new EditTextFocusListener(this));
        // Focus is requested 100 ms later through VerificationPinFocusRunnable, not at once, so it
        // happens after initView has returned.
        Utils.runDelayed(new VerificationPinFocusRunnable(this), 100);
    }

    @Override
    public void onAttach(Activity activity) {
        // Any other host leaves activity null, and later handlers that call it would then fail.
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    /**
     * Handles the two clickable views; both hide the keyboard first and send nothing when there is
     * no network, showing the no-connection warning instead.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_submit_id:
                Utils.hideSoftKeyboard(getActivity());
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    if (verificationMode == MoneyTransferVerificationMode.SUBMIT_PAYMENT) {
                        submitPaymentConfirm();
                    } else {
                        submitVerificationCode();
                    }
                    // The loading dialog is shown after the request is sent; the handler for the
                    // matching event in onReceivedDataFromApi dismisses it.
                    showLoadingDialog();
                } else {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
                break;
            case R.id.resend_code_text_id:
                Utils.hideSoftKeyboard(getActivity());
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    // Sent as the second argument of the resend request: the sender's email when
                    // the host activity holds a non-empty one, otherwise "".
                    String strEmailOrDocumentId = "";
                    if (mBaseActivity != null && mBaseActivity instanceof MoneyTransferActivity
                            && ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null
                            && !TextUtils.isEmpty(((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getEmailAddress())) {
                        strEmailOrDocumentId = ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getEmailAddress();
                    }
                    AppRequest requestQuery = SdkRegistry.getInstance().getChat().resendOtpCodeMoneyTransfer(SaveData.getInstance().getAccountId(), strEmailOrDocumentId);
                    // A null request is not tracked, so no response for it will pass the
                    // pending-request check in onReceivedDataFromApi.
                    if (requestQuery != null) {
                        mRequestHashMap.put(requestQuery.id, requestQuery);
                    }
                    showLoadingDialog();
                } else {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs before initView, so codeLength and verificationMode are ready when the views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeLength = getActivity().getResources().getInteger(R.integer.signup_verify_code_lenght);
        // turn on event bus
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_INFORMATION_VERIFICATION);
        // One listener registration per event id; all of them are removed together in onDestroy.
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_RESEND_CODE);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_USER_PROFILE_INFO);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_SEND_CONFIRM);
        EventBus.getInstance().addListener(this, EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL);
        // Parsed last; a missing or bad mode argument leaves verificationMode at INVALID.
        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // turn off event bus
        EventBus.getInstance().removeListener(this);
        // Cancelling stops further ticks and the finish callback after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingView != null) {
            loadingView.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the old host; handlers that run after this
        // would find it null.
        activity = null;
    }

    /**
     * Restores pan mode, undoing the resize mode set in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (pinEntry != null) {
            // remove text change listener
            pinEntry.removeTextChangedListener(textWatcher);
            // The keyboard is hidden only when the PIN view exists.
            Utils.hideSoftKeyboard(getActivity());
        }
    }

    /**
     * Handles API results posted on the EventBus for the five registered event ids. A result is
     * ignored unless apiCode is positive and still listed in mRequestHashMap. It is removed before
     * dispatch, so each request is handled at most once and results for requests sent by other
     * screens are skipped. A payload under "dataapiresult" is routed by eventID; a bundle that
     * carries only "key_message_error" shows a generic error instead.
     */
    @Override
    public void onReceivedDataFromApi(int eventID, Bundle bundle, int apiCode) {
        if (apiCode > 0 && mRequestHashMap != null && mRequestHashMap.get(apiCode) != null) {
            mRequestHashMap.remove(apiCode);
            if (bundle != null && bundle.containsKey("dataapiresult")) {
                // Verification result: the response is stored on the activity, then SUCCESS or
                // ERR_50102004 fetches the user profile. The four document codes open the document
                // photo screen when document types are listed, ERR_50102005 opens the account
                // review screen when questions are listed, and any other code shows its message.
                if (eventID == EventBus.MONEY_TRANSFER_INFORMATION_VERIFICATION) {
                    dismissLoadingDialog();
                    MoneyTransferInformationVerificationResponse moneyTransferInformationVerificationResponse = bundle.getParcelable("dataapiresult");
                    if (moneyTransferInformationVerificationResponse != null) {
                        if (moneyTransferInformationVerificationResponse.getErrorCode() != null) {
                            if (activity != null) {
                                activity.getMoneyTransferObject().setMoneyTransferInformationVerificationResponse(moneyTransferInformationVerificationResponse);
                            }
                            // All navigation and dialogs here require
                            // FragmentUtils.isFragmentActive to report true; the response is still
                            // stored when it does not.
                            if (FragmentUtils.isFragmentActive(this)) {
                                if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode()) ||
                                        MoneyTransferErrorCodeType.ERR_50102004.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode())) {
                                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                        // The cached profile is cleared before the new request, so
                                        // the activity holds no stale profile while the
                                        // USER_PROFILE_INFO result is pending.
                                        activity.setMoneyTransferUserProfileInfoResponse(null);
                                        showLoadingDialog();
                                        AppRequest request = SdkRegistry.getInstance().getChat().getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
                                        if (request != null) {
                                            mRequestHashMap.put(request.id, request);
                                        }
                                    } else {
                                        Utils.showNoConnectionWarning(mBaseActivity);
                                    }
                                } else if (MoneyTransferErrorCodeType.ERR_50105003.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode()) ||
                                        MoneyTransferErrorCodeType.ERR_50105007.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode()) ||
                                        MoneyTransferErrorCodeType.ERR_50202001.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode()) ||
                                        MoneyTransferErrorCodeType.ERR_50205002.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode())) {
                                    // Lists that are null or empty do nothing here, and the dialog
                                    // dismissed above is not reopened.
                                    if (moneyTransferInformationVerificationResponse.getDocumentType() != null && moneyTransferInformationVerificationResponse.getDocumentType().size() > 0) {
                                        activity.startMoneyTransferTakeDocumentPhotoFragment(null);
                                    }
                                } else if (MoneyTransferErrorCodeType.ERR_50102005.getTypeCode().equals(moneyTransferInformationVerificationResponse.getErrorCode().getErrorCode())) {
                                    if (moneyTransferInformationVerificationResponse.getVerificationQuestion() != null && moneyTransferInformationVerificationResponse.getVerificationQuestion().size() > 0) {
                                        activity.startMoneyTransferAccountReviewFragment();
                                    }
                                } else {
                                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), moneyTransferInformationVerificationResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
                                }
                            }
                        }
                    }
                } else if (eventID == EventBus.MONEY_TRANSFER_RESEND_CODE) {
                    // Resend result: the existing timer is restarted from its full duration and
                    // the countdown label takes the place of the resend link, whether or not the
                    // server reported an error.
                    BaseMoneyTransferResponseObject baseMoneyTransferResponseObject = bundle.getParcelable("dataapiresult");
                    if (countDownTimer != null) {
                        countDownTimer.start();
                        countDownText.setVisibility(View.VISIBLE);
                        resendText.setVisibility(View.INVISIBLE);
                    }
                    if (baseMoneyTransferResponseObject != null && baseMoneyTransferResponseObject.getErrorCode() != null) {
                        if (FragmentUtils.isFragmentActive(this) && !TextUtils.isEmpty(baseMoneyTransferResponseObject.getErrorCode().getErrorMessage())) {
                            // ERR_50102010 gets the alert title and other codes get the error
                            // title; an empty message shows no dialog.
                            if (baseMoneyTransferResponseObject.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.ERR_50102010.getTypeCode())) {
                                CustomAlertDialog.newInstance(getString(R.string.common_alert_str), baseMoneyTransferResponseObject.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
                            } else {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), baseMoneyTransferResponseObject.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
                            }
                        }
                    }
                    dismissLoadingDialog();
                } else if (eventID == EventBus.MONEY_TRANSFER_USER_PROFILE_INFO) {
                    MoneyTransferUserProfileInfoResponse userProfileInfoResponse = bundle.getParcelable("dataapiresult");
                    // Passes the profile and the activity's isClickProfile flag to the activity;
                    // this fragment does not inspect the response itself.
                    activity.handleUserProfileResponse(userProfileInfoResponse, activity.isClickProfile());
                    dismissLoadingDialog();
                } else if (eventID == EventBus.MONEY_TRANSFER_SEND_CONFIRM) {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            MoneyTransferSendConfirmResponse moneyTransferSendConfirmResponse = bundle.getParcelable("dataapiresult");
                            if (moneyTransferSendConfirmResponse != null && moneyTransferSendConfirmResponse.getErrorCode() != null) {
                                // SUCCESS stores the confirmation on the activity and moves to the
                                // result screen; every other code shows a dialog.
                                if (moneyTransferSendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                    activity.getMoneyTransferObject().setMoneyTransferSendConfirmResponse(moneyTransferSendConfirmResponse);
                                    activity.startMoneyTransferResultFragment(null);
                                } else if (moneyTransferSendConfirmResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.ERR_59904001.getTypeCode())) {
                                    // ERR_59904001 offers an update/cancel choice only when the
                                    // chosen sending method verifies its account with source AUTO;
                                    // otherwise it falls back to a plain error dialog.
                                    if (activity.getMoneyTransferObject() != null
                                            && activity.getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary() != null
                                            && MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource
                                            .fromValue(activity.getMoneyTransferObject().getMoneyTransferUniTellerSendingMethodSummary().getAccVerifySource())) {
                                        final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_alert_str),
                                                moneyTransferSendConfirmResponse.getErrorCode().getErrorMessage(),
                                                false, getResources().getString(R.string.topup_select_amount_update_str),
                                                getResources().getString(android.R.string.cancel).toUpperCase());
                                        // The listener receives both the dialog and the response
                                        // so that it can act on the user's choice.
                                        confirmDialog.setListener(new MoneyTransferConfirmListener(this, confirmDialog, moneyTransferSendConfirmResponse));
                                        confirmDialog.showFromActivity(mBaseActivity);
                                    } else {
                                        final String errorMessage = moneyTransferSendConfirmResponse.getErrorCode().getErrorMessage();
                                        final String errorTitle = mBaseActivity.getString(R.string.common_error_title);
                                        CustomAlertDialog.newInstance(errorTitle, errorMessage).showFromActivity(mBaseActivity);
                                    }
                                } else {
                                    final String errorTitle = mBaseActivity.getString(R.string.common_error_title);
                                    final String errorMessage = moneyTransferSendConfirmResponse.getErrorCode().getErrorMessage();
                                    CustomAlertDialog.newInstance(errorTitle, errorMessage).showFromActivity(mBaseActivity);
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String messageError = bundle.getString("key_message_error");
                            final String errorTitle = mBaseActivity.getString(R.string.common_error_title);
                            CustomAlertDialog.newInstance(errorTitle, messageError).showFromActivity(mBaseActivity);
                        }
                    }
                    dismissLoadingDialog();
                } else if (eventID == EventBus.MONEY_TRANSFER_SENDING_METHOD_DETAIL) {
                    if (bundle != null && bundle.containsKey("dataapiresult")) {
                        final MoneyTransferUniTellerSendingMethodsDetailResponse sendingMethodsDetailResponse =
                                bundle.getParcelable("dataapiresult");
                        // Counts as success when there is no error code, when the code maps to
                        // SUCCESS, or when the error message is empty. Only an AUTO sending method
                        // with a non-empty public token then opens the bank account screen,
                        // passing the token, the method id as text and true.
                        if (sendingMethodsDetailResponse.getErrorCode() == null
                                || (MoneyTransferErrorCodeType.fromValue(sendingMethodsDetailResponse.getErrorCode().getErrorCode())
                                == MoneyTransferErrorCodeType.SUCCESS)
                                || TextUtils.isEmpty(sendingMethodsDetailResponse.getErrorCode().getErrorMessage())) {
                            if (sendingMethodsDetailResponse.getSendingMethodSummary() != null &&
                                    MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(sendingMethodsDetailResponse.getSendingMethodSummary().getAccVerifySource())
                                    && !TextUtils.isEmpty(sendingMethodsDetailResponse.getSendingMethodSummary().getPublicToken())) {
                                activity.startMoneyTransferBankAccountFragment(sendingMethodsDetailResponse.getSendingMethodSummary().getPublicToken(),
                                        sendingMethodsDetailResponse.getSendingMethodSummary().getId() + "", true);
                            }
                        } else {
                            final String title = getString(R.string.common_alert_str);
                            final String message = sendingMethodsDetailResponse.getErrorCode().getErrorMessage();
                            CustomAlertDialog.newInstance(title, message).showFromActivity(mBaseActivity);
                        }
                    } else if (bundle != null && bundle.containsKey("key_message_error")) {
                        final String message = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            final String title = getString(R.string.common_error_title);
                            CustomAlertDialog.newInstance(title, message).showFromActivity(mBaseActivity);
                        }
                    }
                    dismissLoadingDialog();
                }
            } else if (bundle != null && bundle.containsKey("key_message_error")) {
                // The request was already removed from mRequestHashMap above, so this error ends
                // it; the loading dialog closes even when the message is empty and no alert is
                // shown.
                dismissLoadingDialog();
                String messageError = bundle.getString("key_message_error");
                if (!TextUtils.isEmpty(messageError)) {
                    final String errorTitle = getString(R.string.common_error_title);
                    CustomAlertDialog.newInstance(errorTitle, messageError).showFromActivity(mBaseActivity);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resize the layout while the keyboard is shown
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Pairs with the removal in onPause, so the watcher is attached exactly once per resume.
        if (pinEntry != null) {
            pinEntry.addTextChangedListener(textWatcher);
        }
        // The timer is created only on the first resume; later resumes keep the running or
        // finished timer and only reset label visibility.
        if (countDownTimer == null) {
            startCountDown();
        } else {
            if (!countDownFinished) {
                countDownText.setVisibility(View.INVISIBLE);
                resendText.setVisibility(View.VISIBLE);
            } else {
                countDownText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts the resend countdown and shows its label in place of the resend link.
     */
    private void startCountDown() {
        int expireInterval = SaveData.getInstance().getResendSmsIntervalOTP();
        // Durations are in seconds: MoneyTransferCountDownOTP when positive, otherwise the resend
        // SMS interval. For example, 0 and 60 give 60.
        int countDownInterval = SaveData.getInstance().getMoneyTransferCountDownOTP() > 0 ? SaveData.getInstance().getMoneyTransferCountDownOTP() : expireInterval;
        // Seconds are converted to milliseconds with a tick every second, so 60 gives 60000 ms and
        // about 60 ticks; start() returns the timer itself, so the running instance is stored.
        countDownTimer = new VerificationCountDownTimer(this, countDownInterval * 1000, 1000).start();
        countDownText.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds and sends the send-money confirmation from the stored preview, using the typed code
     * as the UIC.
     */
    private void submitPaymentConfirm() {
        // Without a preview nothing is sent and no request is tracked.
        if (activity.getMoneyTransferObject() == null ||
                activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse() == null ||
                activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview() == null) {
            return;
        }
        MoneyTransferSendConfirmRequest request = new MoneyTransferSendConfirmRequest();
        MoneyTransferObject moneyTransferObject = activity.getMoneyTransferObject();
        request.setDestPhone(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getBeneficiaryPhone());
        // True only when the activity's outside product type is PURCHASE_REQUEST.
        request.setFromRequest(activity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST);
        request.setSendingMethodName(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getSendingMethodName());
        // The amount goes through String.valueOf before BigDecimal, so the decimal text is parsed;
        // for example 12.5 becomes 12.5. A null amount stays null.
        request.setTransactionAmount(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTxAmount() != null ? new BigDecimal(String.valueOf(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTxAmount())) : null);
        request.setTransactionCurrencyISOCode(moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getPaymentCurrency());
        // intValue() needs the preview to hold a non-null internal reference.
        request.setTransactionInternalReference(
                moneyTransferObject.getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getTransactionInternalReference().intValue());
        request.setUicReceiptMode(getReceiptSourceMode());
        // The UIC is whatever is in the field at click time; length is not checked again here.
        request.setUic(pinEntry.getText().toString());
        request.setPromotionCode(moneyTransferObject.getPromoCode());
        // A missing beneficiary summary or sending method summary is sent as "" rather than null.
        request.setBeneficiaryId(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject() != null ?
                String.valueOf(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject().getId()) : "");
        request.setSendingMethodId(moneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary() != null ?
                String.valueOf(moneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary().getId()) : "");
        // Both values default to "" and are filled from preview extra fields named ORG_ID and
        // WEB_SESSION_ID, matched in any case.
        String strOrgId = "";
        String strWebSessionID = "";
        if (activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getExtraFields() != null) {
            List<MoneyTransferExtraFieldObject> moneyTransferExtraFieldObjects =
                    activity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getExtraFields();
            for (int i = 0; i < moneyTransferExtraFieldObjects.size(); i++) {
                // No break, so when a name appears more than once the last value found wins.
                if ("ORG_ID".equalsIgnoreCase(moneyTransferExtraFieldObjects.get(i).getName())) {
                    strOrgId = moneyTransferExtraFieldObjects.get(i).getValue();
                } else if ("WEB_SESSION_ID".equalsIgnoreCase(moneyTransferExtraFieldObjects.get(i).getName())) {
                    strWebSessionID = moneyTransferExtraFieldObjects.get(i).getValue();
                }
            }
        }
        // Org id and web session id are passed as separate arguments, next to the request object.
        AppRequest requestSubmitPaymentConfirm = SdkRegistry.getInstance().getChat().getSendMoneyConfirm(SaveData.getInstance()
                .getAccountId(), request, strOrgId, strWebSessionID);
        if (requestSubmitPaymentConfirm != null) {
            mRequestHashMap.put(requestSubmitPaymentConfirm.id, requestSubmitPaymentConfirm);
        }
    }

    /**
     * Sends the typed code for OTP verification and tracks the request so its
     * INFORMATION_VERIFICATION result is accepted.
     */
    private void submitVerificationCode() {
        // Every mode other than LOGIN, including INVALID, sends false.
        boolean isLogin = verificationMode == MoneyTransferVerificationMode.LOGIN;
        final AppRequest requestQuery = SdkRegistry.getInstance().getChat().createVerifyOtpCodeMoneyTransferRequest(SaveData.getInstance()
                .getAccountId(), pinEntry.getText().toString(), "", isLogin);
        if (requestQuery != null) {
            mRequestHashMap.put(requestQuery.id, requestQuery);
        }
    }

    /**
     * Reads the mode from the fragment arguments; a missing key keeps the current mode.
     */
    public void readArguments(Bundle bundle) {
        try {
            if (bundle != null && bundle.containsKey("VERIFICATION_MODE")) {
                verificationMode = MoneyTransferVerificationMode.fromString(bundle.getString("VERIFICATION_MODE"));
            }
        } catch (Exception e) {
            // A parse failure is only logged, so the assignment is skipped and the previous mode,
            // INVALID by default, remains.
            e.printStackTrace();
        }
    }

    // Accessors used by the listeners and the timer of this screen
    public static boolean getAllowAutoRequest(VerificationFragment fragment) {
        return fragment.allowAutoRequest;
    }

    public static VodiTextView getCountDownText(VerificationFragment fragment) {
        return fragment.countDownText;
    }

    public static VodiTextView getResendText(VerificationFragment fragment) {
        return fragment.resendText;
    }

    public static InteractiveScrollView getScrollView(VerificationFragment fragment) {
        return fragment.scrollView;
    }

    public static PinEntryEditText getPinEntry(VerificationFragment fragment) {
        return fragment.pinEntry;
    }

    public static MoneyTransferActivity getMoneyTransferActivity(VerificationFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the fragment's own pending-request map, so entries added or removed through it
     * change which responses onReceivedDataFromApi accepts.
     */
    public static HashMap getRequestHashMap(VerificationFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static int getCodeLength(VerificationFragment fragment) {
        return fragment.codeLength;
    }

    public static VodiButton getSubmitButton(VerificationFragment fragment) {
        return fragment.submitButton;
    }

    public static VodiTextView getOtpCodeText(VerificationFragment fragment) {
        return fragment.otpCodeText;
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setRestartTimer(VerificationFragment fragment, boolean restartTimer) {
        fragment.restartTimer = restartTimer;
        return restartTimer;
    }

    /**
     * Returns the value passed in; onResume later reads the stored flag to choose the visible
     * label.
     */
    public static boolean setCountDownFinished(VerificationFragment fragment, boolean countDownFinished) {
        fragment.countDownFinished = countDownFinished;
        return countDownFinished;
    }

    /**
     * Layout that holds the views initView looks up by id.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.verification_fragment_lay;
    }

}
