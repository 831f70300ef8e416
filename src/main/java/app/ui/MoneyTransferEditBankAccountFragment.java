/*
 * Shows an edit form for a bank-account sending method passed in as an argument and sends the
 * edited values to the server. onCreate registers for the add and edit sending-method events and
 * reads the details from the arguments; initView binds the views and builds the fields from those
 * details. Every field change revalidates the form and enables or dims the save button. A save
 * click issues an edit request whose id goes into the request map, and onReceivedDataFromApi
 * handles only replies whose id is in that map, updating the details and moving on or showing an
 * error.
 */
package app.ui;

import app.notify.EventBus;
import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class MoneyTransferEditBankAccountFragment extends BaseFragment implements View.OnClickListener, TextWatcher, EventBus.EventListener {

    public VodiTextView saveButton;
    public ScrollView scrollView;
    /**
     * Read from the arguments in readArguments; null when the key is absent, in which case the
     * form is hidden.
     */
    public MoneyTransferSendingMethodDetailsObject sendingMethodDetails;

    /**
     * Set in onAttach only when the host is a MoneyTransferActivity, and cleared in onDetach.
     */
    public MoneyTransferActivity moneyTransferActivity;

    /**
     * The four fields are created in addFormFields and stay null when no details were passed,
     * which isFormValid checks.
     */
    public CustomEditTextV2 bankNameField;
    public CustomEditTextV2 accountTypeField;
    public CustomEditTextV2 routingNumberField;
    public CustomEditTextV2 nickNameField;
    public LinearLayout contentLayout;

    public MoneyTransferEditBankAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds the form from scratch, emptying contentLayout first so a second call does not
     * duplicate fields. Fields go in the order bank name, account type, routing number, an
     * optional read-only account number row, then nickname. Each editable field registers this
     * fragment as its text watcher, and each wraps a plain EditText created here whose hint and
     * label use the same string.
     */
    private void addFormFields() {

        if (sendingMethodDetails != null) {
            contentLayout.removeAllViews();
            // The 40 gap is scaled by device height against a 1920 reference with integer
            // division; a height of 1280 gives 40*1280/1920 = 26.
            int marginTop = 40 * SaveData.getInstance().getDeviceHeight() / 1920;

            bankNameField = new CustomEditTextV2(mBaseActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first field has only a bottom margin; the later fields get both top and bottom
            // margins.
            params.setMargins(0, 0, 0, marginTop);
            bankNameField.setLayoutParams(params);
            EditText editText = new EditText(mBaseActivity);
            bankNameField.setEditText(editText);
            String hintString = moneyTransferActivity.getResources().getString(R.string.money_transfer_select_bank_bank_name_str);
            bankNameField.setEditTextHint(hintString);
            bankNameField.getTextView().setText(hintString);
            bankNameField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            bankNameField.addTextChangedListener(this);
            // Null or empty values in the details are written as an empty string.
            if (!TextUtils.isEmpty(sendingMethodDetails.getBankName())) {
                bankNameField.getEditText().setText(sendingMethodDetails.getBankName());
            } else {
                bankNameField.getEditText().setText("");
            }
            bankNameField.requestFocus();

            contentLayout.addView(bankNameField);


            accountTypeField = new CustomEditTextV2(mBaseActivity);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, marginTop, 0, marginTop);

            accountTypeField.setLayoutParams(params2);
            EditText editText2 = new EditText(mBaseActivity);
            accountTypeField.setEditText(editText2);
            String hintString2 = moneyTransferActivity.getResources().getString(R.string.account_type_str);
            accountTypeField.setEditTextHint(hintString2);
            accountTypeField.getTextView().setText(hintString2);
            // Account type cannot be typed: with no key listener and no focus, its value comes
            // only through the touch listener attached below.
            accountTypeField.getEditText().setKeyListener(null);
            accountTypeField.getEditText().setFocusable(false);
            accountTypeField.addTextChangedListener(this);
            // The arrow drawable sits at the end of the field, with 10 dp of right and bottom
            // padding set next.
            accountTypeField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_black_dra, 0);
            accountTypeField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            accountTypeField.getEditText().setOnTouchListener(new EditBankAccountTypeTouchListener(this));
            accountTypeField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            if (!TextUtils.isEmpty(sendingMethodDetails.getSendingMethodType())) {
                accountTypeField.getEditText().setText(sendingMethodDetails.getSendingMethodType());
            } else {
                accountTypeField.getEditText().setText("");
            }
            contentLayout.addView(accountTypeField);


            routingNumberField = new CustomEditTextV2(getActivity());

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, marginTop, 0, marginTop);

            routingNumberField.setLayoutParams(params3);
            EditText editText3 = new EditText(getActivity());
            routingNumberField.setEditText(editText3);
            routingNumberField.addTextChangedListener(this);
            if (routingNumberField != null) {
                String hintString3 = moneyTransferActivity.getResources().getString(R.string.money_transfer_select_bank_rounting_number_str);
                routingNumberField.setEditTextHint(hintString3);
                routingNumberField.getTextView().setText(hintString3);
                // The length filter caps input at 9 characters, matching the exact length
                // isFormValid requires, and the number input type brings up a numeric keyboard.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(9);
                routingNumberField.getEditText().setFilters(FilterArray);
            }
            routingNumberField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            if (!TextUtils.isEmpty(sendingMethodDetails.getRoutingNumber())) {
                routingNumberField.getEditText().setText(sendingMethodDetails.getRoutingNumber());
            } else {
                routingNumberField.getEditText().setText("");
            }
            contentLayout.addView(routingNumberField);

            // The account number is shown read-only and only when the details carry one; it is not
            // part of the edit request.
            if (!TextUtils.isEmpty(sendingMethodDetails.getSendingMethodNumber())) {
                ProductItemReviewView review = new ProductItemReviewView(mBaseActivity);
                String title = mBaseActivity.getResources().getString(R.string.account_number_str);
                review.setData(title, sendingMethodDetails.getSendingMethodNumber());
                review.setVisibility(View.VISIBLE);
                contentLayout.addView(review);
            }

            nickNameField = new CustomEditTextV2(getActivity());
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params4.setMargins(0, marginTop, 0, marginTop);
            nickNameField.setLayoutParams(params4);
            EditText editText4 = new EditText(getActivity());
            nickNameField.setEditText(editText4);
            nickNameField.addTextChangedListener(this);
            String hintString4 = moneyTransferActivity.getResources().getString(R.string.nick_name_str);
            nickNameField.setEditTextHint(hintString4);
            nickNameField.getTextView().setText(hintString4);
            nickNameField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            if (!TextUtils.isEmpty(sendingMethodDetails.getNickName())) {
                nickNameField.getEditText().setText(sendingMethodDetails.getNickName());
            } else {
                nickNameField.getEditText().setText("");
            }
            contentLayout.addView(nickNameField);

            // Focus is requested again on the bank name after a 100 ms delay, on top of the direct
            // requestFocus above.
            Utils.focusEditTextDelayed(mBaseActivity, bankNameField.getEditText(), 100);
        } else {
            // Without details the form stays hidden and save cannot be clicked.
            contentLayout.setVisibility(View.GONE);
            setSaveButtonEnabled(false);
        }
    }

    /**
     * Valid only when all four fields exist, none is empty and the routing number is exactly 9
     * characters; an 8-digit routing number keeps save disabled. The account number row is not
     * checked.
     */
    private boolean isFormValid() {

        if (accountTypeField != null && routingNumberField != null && nickNameField != null && bankNameField != null) {

            String accountType = accountTypeField.getEditText().getText().toString();
            String routingNumber = routingNumberField.getEditText().getText().toString();
            String nikeName = nickNameField.getEditText().getText().toString();
            String bankName = bankNameField.getEditText().getText().toString();
            if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(nikeName) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(routingNumber) && routingNumber.length() == 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static accessors for helper classes that hold a reference to this fragment.
     */
    public static MoneyTransferActivity getMoneyTransferActivity(MoneyTransferEditBankAccountFragment fragment) {
        return fragment.moneyTransferActivity;
    }

    public static CustomEditTextV2 getAccountTypeField(MoneyTransferEditBankAccountFragment fragment) {
        return fragment.accountTypeField;
    }

    /**
     * The disabled state keeps the button visible at 60% opacity but stops clicks.
     */
    private void setSaveButtonEnabled(boolean isEnable) {
        if (isEnable) {
            saveButton.setClickable(true);
            saveButton.setAlpha(1f);
        } else {
            saveButton.setClickable(false);
            saveButton.setAlpha(0.6f);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_edit_bank_account_manual_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        scrollView = (ScrollView) rootView.findViewById(R.id.common_edit_bank_scroll_lay_id);
        saveButton = (VodiTextView) rootView.findViewById(R.id.money_transfer_save_button_id);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.money_transfer_content_field);
        Utils.setViewHeightScaled(saveButton, 145);
        saveButton.setOnClickListener(this);
        // addFormFields needs contentLayout and saveButton bound above, the details read in
        // onCreate and the activity set in onAttach, all of which happen earlier in the fragment
        // lifecycle.
        addFormFields();
        scrollView.setOnTouchListener(new KeyboardDismissTouchListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type leaves the field null.
        if (activity instanceof MoneyTransferActivity) {
            this.moneyTransferActivity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.money_transfer_save_button_id:
                // Without network nothing is sent and no loading dialog is shown.
                if (!Utils.isNetworkAvailable(mBaseActivity)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }
                // The loading dialog is dismissed in onReceivedDataFromApi once a matching add or
                // edit reply arrives.
                showLoadingDialog();
                // The request carries the account id, the sending method name, the details id as
                // text, and the current nickname, bank name, account type and routing number.
                AppRequest appRequest = SdkRegistry.getInstance().getChat().editManualBankAccount(
                        SaveData.getInstance().getAccountId(),
                        sendingMethodDetails.getSendingMethodName(),
                        sendingMethodDetails.getId() + "",
                        nickNameField.getEditText().getText().toString(),
                        bankNameField.getEditText().getText().toString(),
                        accountTypeField.getEditText().getText().toString(),
                        routingNumberField.getEditText().getText().toString()
                );

                if (appRequest != null) {
                    // Storing the request by id lets onReceivedDataFromApi ignore replies meant
                    // for other screens.
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both event ids are observed and share one handler branch, so a reply under either one is
        // handled.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_ADD_SENDING_METHOD);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_EDIT_SENDING_METHOD);
        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the event bus, pairing with the registrations in
        // onCreate.
        EventBus.getInstance().removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment leaves its host.
        this.moneyTransferActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {

        // A reply passes only with a positive request id still in the map; removing it right away
        // means a second reply with the same id is ignored.
        if (requestId <= 0) {
            return;
        }

        if (mRequestHashMap == null) {
            return;
        }

        if (mRequestHashMap.get(requestId) == null) {
            return;
        }

        mRequestHashMap.remove(requestId);

        switch (eventId) {

            // Add falls through to edit, so both events are handled the same way.
            case EventBus.EVENT_ADD_SENDING_METHOD:

            case EventBus.EVENT_EDIT_SENDING_METHOD:
                if (bundle != null) {
                    // The result key holds a parsed response, and an error message may come under
                    // a separate key; a bundle with neither key only dismisses the dialog.
                    if (bundle.containsKey("dataapiresult")) {
                        MoneyTransferUniTellerAddSendingMethodRespone respone = bundle.getParcelable("dataapiresult");
                        // A missing response or error code shows nothing, but the loading dialog
                        // is still dismissed below.
                        if (respone != null && respone.getErrorCode() != null) {
                            // Success is decided by comparing the response error code with the
                            // SUCCESS type code.
                            if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(respone.getErrorCode().getErrorCode())) {
                                // Flags the host to reload its payment selection.
                                moneyTransferActivity.setReloadSelectPayment(true);
                                // Values typed on screen are the fallback; when the response
                                // carries details, the server's values replace all four.
                                String nickName = nickNameField.getEditText().getText().toString();
                                String bankName = bankNameField.getEditText().getText().toString();
                                String accountType = accountTypeField.getEditText().getText().toString();
                                String routingNumber = routingNumberField.getEditText().getText().toString();
                                if (respone.getSendingMethodDetails() != null) {
                                    nickName = respone.getSendingMethodDetails().getNickName();
                                    bankName = respone.getSendingMethodDetails().getBankName();
                                    accountType = respone.getSendingMethodDetails().getSendingMethodType();
                                    routingNumber = respone.getSendingMethodDetails().getRoutingNumber();
                                }
                                // The local details object is updated in place and attached to the
                                // response before the response goes to the activity and the detail
                                // page.
                                sendingMethodDetails.setBankName(bankName);
                                sendingMethodDetails.setSendingMethodType(accountType);
                                sendingMethodDetails.setRoutingNumber(routingNumber);
                                sendingMethodDetails.setNickName(nickName);
                                respone.setSendingMethodDetails(sendingMethodDetails);
                                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferUniTellerAddSendingMethod(respone);
                                moneyTransferActivity.startMoneyTransferDetailBankAccountFragment(respone);
                            } else {
                                // A non-success code shows the response's own message in an error
                                // dialog and the form stays open.
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), respone.getErrorCode().getErrorMessage()).showFromActivity(moneyTransferActivity);
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String error = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                    }
                }
                // Runs for every add or edit reply that matched a pending request, whatever its
                // outcome.
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resize mode while started lets the layout shrink above the keyboard; onStop restores pan
        // mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation runs on every change in any of the four fields.
        if (isFormValid()) {
            setSaveButtonEnabled(true);
        } else {
            setSaveButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void readArguments(Bundle bundle) {
        try {
            // A null bundle throws inside the try and is printed, leaving the details null so the
            // form is hidden.
            if (bundle.containsKey("KEY_MONEY_TRANSFER_SENDING_METHOD")) {
                sendingMethodDetails = bundle.getParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
