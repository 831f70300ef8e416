/*
 * Builds the bank-account entry form of the money transfer flow and submits it as a new sending
 * method. buildFields adds five fields to contentLayout, and the bank name comes read-only from
 * the payer argument. Every text change runs validateInput, which sets the Next button's enabled
 * state and, only when the form passes, copies the entries into accountType, routingNumber,
 * accountNumber and nickName. onClick turns those values plus the sender's stored phone and
 * address into a request sent by submitRequest; the reply comes back through EventBus into
 * onReceivedDataFromApi, which keeps it in sendingMethodResponse and moves the activity on by its
 * status. The fragment must be attached to a MoneyTransferActivity before the view is built, since
 * buildFields reads resources through activity.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferAddressObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Listens to its own Next button, to text changes in four of its fields and to API results for the
 * add-sending-method request type.
 */
public class AddBankAccountFragment extends BaseFragment implements View.OnClickListener, TextWatcher,
        EventBus.EventListener {
    public LinearLayout contentLayout;
    public MoneyTransferActivity activity;
    public VodiTextView nextButton;
    public CustomEditTextV2 bankNameField;
    public CustomEditTextV2 accountTypeField;
    public CustomEditTextV2 routingNumberField;
    public CustomEditTextV2 accountNumberField;
    public CustomEditTextV2 nickNameField;
    /**
     * Supplies the bank name for both the read-only field and the request; set from the
     * country_object argument or restored from saved state.
     */
    public MoneyTransferPayerWithReceptionMethodObject payer;
    /**
     * Last inputs that passed validateInput; they keep their previous values while the form is
     * invalid, and they are what onClick sends and onSaveInstanceState saves.
     */
    public String accountType;
    public String routingNumber;
    public String accountNumber;
    public String nickName;

    /**
     * Non-null once a reply with an error code object has arrived; from then on Next navigates
     * instead of sending another request.
     */
    public MoneyTransferUniTellerAddSendingMethodRespone sendingMethodResponse;

    /**
     * Gives code outside this fragment the attached activity, which is null before onAttach with a
     * MoneyTransferActivity and after onDetach.
     */
    public static MoneyTransferActivity getMoneyTransferActivity(AddBankAccountFragment fragment) {
        return fragment.activity;
    }

    /**
     * Lets outside code reach the account type field, which is null until buildFields has run.
     */
    public static CustomEditTextV2 getAccountTypeField(AddBankAccountFragment fragment) {
        return fragment.accountTypeField;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_add_bank_account_lay;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        nextButton = (VodiTextView) contentView.findViewById(R.id.money_transfer_next_button_id);
        Utils.setViewHeightScaled(nextButton, 145);
        nextButton.setOnClickListener(this);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.money_transfer_content_field);
        // Must follow the contentLayout lookup, because buildFields adds every field to it.
        buildFields();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Values saved by onSaveInstanceState are restored here and written back into the fields
        // in onResume.
        if (savedInstanceState != null) {
            payer = savedInstanceState.getParcelable("CountryObject");
            accountType = savedInstanceState.getString("mAccountType");
            routingNumber = savedInstanceState.getString("mRoutingNumber");
            accountNumber = savedInstanceState.getString("mAccountNumber");
            nickName = savedInstanceState.getString("mNickName");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves activity unchanged, which is null on a first attach.
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.money_transfer_next_button_id) {
            // If a sending method was already added, the button only navigates. A "Not
            // Verified" status (any case) goes to bank validation, and any other status goes to
            // contact selection. No second request is sent.
            if (sendingMethodResponse != null && sendingMethodResponse.getSendingMethodDetails() != null) {
                if ("Not Verified".equalsIgnoreCase(sendingMethodResponse.getSendingMethodDetails().getStatus())) {
                    activity.startMoneyTransferValidateBankAccountFragment();
                } else {
                    activity.startMoneyTransferSelectContactFragment();
                }
            } else if (activity.getMoneyTransferObject() != null){
                MoneyTransferUniTellerAddSendingMethodRequest payload = new MoneyTransferUniTellerAddSendingMethodRequest();
                // The bank name is taken from the payer, not from the read-only field, and the
                // card fields go out empty because this method is a bank account.
                payload.setSendingMethodName("Bank Account");
                payload.setBankName(payer.getPayer().getName());
                payload.setAccountType(accountType);
                payload.setRoutingNumber(routingNumber);
                payload.setAccountNumber(accountNumber);
                payload.setNickName(nickName);
                payload.setCardType("");
                payload.setCardNumber("");
                payload.setExpireDate("");
                payload.setCvvNumber("");
                // Billing phone and address are copied from the sender's personal info; without
                // that info the request is sent with neither.
                if (activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
                    payload.setBillingPhone(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getCellPhone());
                    MoneyTransferAddressObject moneyTransferAddressObject = new MoneyTransferAddressObject();
                    moneyTransferAddressObject.setAddress1(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getAddress().getAddress1());
                    moneyTransferAddressObject.setAddress2(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getAddress().getAddress2());
                    moneyTransferAddressObject.setCity(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getAddress().getCity());
                    moneyTransferAddressObject.setState(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getAddress().getState());
                    moneyTransferAddressObject.setStateName(activity.getMoneyTransferObject()
                            .getMoneyTransferSenderPersonalInfoObject().getAddress().getStateName());
                    moneyTransferAddressObject.setCountry(activity.getMoneyTransferObject()
                            .getMoneyTransferSenderPersonalInfoObject().getAddress().getCountry());
                    moneyTransferAddressObject.setCountryISOCode(activity.getMoneyTransferObject()
                            .getMoneyTransferSenderPersonalInfoObject().getAddress().getCountryISOCode());
                    moneyTransferAddressObject.setZipCode(activity.getMoneyTransferObject()
                            .getMoneyTransferSenderPersonalInfoObject().getAddress().getZipCode());
                    payload.setBillingAddress(moneyTransferAddressObject);
                }
                submitRequest(payload);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; it subscribes only to add-sending-method
        // results.
        EventBus.getInstance().register(this, EventBus.REQUEST_ADD_SENDING_METHOD);
        // Reads the payer before the view is built, so buildFields can fill in the bank name.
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
    public void onReceivedDataFromApi(int type, Bundle data, int requestId) {
        // Accepts only replies whose id submitRequest recorded, and removes the id so each reply
        // is handled once.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (type == EventBus.REQUEST_ADD_SENDING_METHOD) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        // Stored even when it leads to an error dialog, since onClick checks it on
                        // the next tap.
                        sendingMethodResponse = data.getParcelable("dataapiresult");
                        // A reply with an error code object and sending method details routes by
                        // status: an empty status reloads payment selection, choosing the screen
                        // by isIsFromPaymentMethodList, Not Verified in any case opens bank
                        // validation, and anything else opens contact selection. Without details,
                        // the error code's message is shown. A reply without an error code object
                        // goes no further.
                        if (sendingMethodResponse != null && sendingMethodResponse.getErrorCode() != null) {
                            activity.getMoneyTransferObject().setMoneyTransferUniTellerAddSendingMethod(sendingMethodResponse);
                            if (sendingMethodResponse != null && sendingMethodResponse.getSendingMethodDetails() != null) {
                                if (TextUtils.isEmpty(sendingMethodResponse.getSendingMethodDetails().getStatus())) {
                                    if (activity != null && activity.getMoneyTransferObject() != null) {
                                        if (activity.getMoneyTransferObject().isIsFromPaymentMethodList()) {
                                            activity.setReloadSelectPayment(true);
                                            activity.startMoneyTransferPaymentMethodsFragment();
                                        } else {
                                            activity.setReloadSelectPayment(true);
                                            activity.startMoneyTransferSelectPaymentMethodFragment();
                                        }
                                    }
                                } else {
                                    if (sendingMethodResponse.getSendingMethodDetails().getStatus().equalsIgnoreCase("Not Verified")) {
                                        activity.startMoneyTransferValidateBankAccountFragment();
                                    } else {
                                        activity.startMoneyTransferSelectContactFragment();
                                    }
                                }
                            } else {
                                String msg = sendingMethodResponse.getErrorCode().getErrorMessage();
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg);
                                dialog.showFromActivity(mBaseActivity);
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String msg = data.getString("key_message_error");
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg);
                        dialog.showFromActivity(mBaseActivity);

                    }
                }
                // Runs for every matching reply of this type, including one with no data, so the
                // loading dialog opened by submitRequest is closed.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each saved value is written back only when it is non-empty and its field exists, so an
        // empty saved value leaves the field as built.
        if (!TextUtils.isEmpty(accountType) && accountTypeField != null && accountTypeField.getEditText() != null) {
            accountTypeField.getEditText().setText(accountType);
        }

        if (!TextUtils.isEmpty(routingNumber) && routingNumberField != null && routingNumberField.getEditText() != null) {
            routingNumberField.getEditText().setText(routingNumber);
        }

        if (!TextUtils.isEmpty(accountNumber) && accountNumberField != null && accountNumberField.getEditText() != null) {
            accountNumberField.getEditText().setText(accountNumber);
        }

        if (!TextUtils.isEmpty(nickName) && nickNameField != null && nickNameField.getEditText() != null) {
            nickNameField.getEditText().setText(nickName);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Keys must match those read in onActivityCreated; the payer is saved under
            // CountryObject, unlike the country_object argument key.
            outState.putParcelable("CountryObject", payer);
            outState.putString("mAccountType", accountType);
            outState.putString("mRoutingNumber", routingNumber);
            outState.putString("mAccountNumber", accountNumber);
            outState.putString("mNickName", nickName);
        }
    }

    /**
     * A missing bundle or key leaves payer unchanged; any exception while reading is printed and
     * ignored.
     */
    public void readArguments(Bundle arguments) {
        try {
            if (arguments != null) {
                if (arguments.containsKey("country_object")) {
                    payer = arguments.getParcelable("country_object");
                }
            }
        } catch (Exception ex) {
             ex.printStackTrace();
        }
    }

    /**
     * Fields are added in a fixed order: bank name, account type, routing number, account number,
     * nickname. Vertical margins scale with device height as screenHeight * 40 / 1920, so a height
     * of 1920 gives 40 px and 1280 gives 26 (51200 / 1920, truncated).
     */
    private void buildFields() {
        int screenHeight = SaveData.getInstance().getDeviceHeight();

        bankNameField = new CustomEditTextV2(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTopX40 = screenHeight * 40 / 1920;
        layoutParams.setMargins(0, 0, 0, marginTopX40);
        bankNameField.setLayoutParams(layoutParams);

        EditText edt11 = new EditText(getActivity());
        bankNameField.setEditText(edt11);
        // A freshly created EditText is empty, so the hint and label are set here.
        if (bankNameField != null && TextUtils.isEmpty(bankNameField.getEditText().getText().toString())) {
            String label = activity.getResources().getString(R.string.money_transfer_select_bank_bank_name_str);
            bankNameField.setEditTextHint(label);
            bankNameField.getTextView().setText(label);
        }

        // With no key listener and no focus the bank name cannot be typed; it only shows the
        // payer's name.
        bankNameField.getEditText().setKeyListener(null);
        bankNameField.getEditText().setFocusable(false);

        if (payer != null && payer.getPayer() != null) {
            bankNameField.getEditText().setText(payer.getPayer().getName());
            bankNameField.getEditText().requestFocus();
            Utils.showKeyboard(getActivity(), bankNameField.getEditText(), 100);
        }
        contentLayout.addView(bankNameField);


        accountTypeField = new CustomEditTextV2(getActivity());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, marginTopX40, 0, marginTopX40);
        accountTypeField.setLayoutParams(layoutParams1);

        EditText edt12 = new EditText(getActivity());
        accountTypeField.setEditText(edt12);
        if (accountTypeField != null && TextUtils.isEmpty(accountTypeField.getEditText().getText().toString())) {
            String label = activity.getResources().getString(R.string.account_type_str);
            accountTypeField.setEditTextHint(label);
            accountTypeField.getTextView().setText(label);
        }
        // The account type is read-only text with a drop-down arrow; its value is set through
        // AccountTypeTouchListener, and the text watcher picks the change up for validation.
        accountTypeField.getEditText().setKeyListener(null);
        accountTypeField.getEditText().setFocusable(false);
        accountTypeField.addTextChangedListener(this);
        accountTypeField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_black_dra, 0);
        accountTypeField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
        accountTypeField.getEditText().setOnTouchListener(new AccountTypeTouchListener(this));
        accountTypeField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

        contentLayout.addView(accountTypeField);


        routingNumberField = new CustomEditTextV2(getActivity());

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, marginTopX40, 0, marginTopX40);

        routingNumberField.setLayoutParams(layoutParams2);

        EditText edt13 = new EditText(getActivity());
        routingNumberField.setEditText(edt13);
        routingNumberField.addTextChangedListener(this);
        if (routingNumberField != null && bankNameField.getEditText() != null) {
            String label = activity.getResources().getString(R.string.money_transfer_select_bank_rounting_number_str);
            routingNumberField.setEditTextHint(label);
            routingNumberField.getTextView().setText(label);
            InputFilter[] filterArray = new InputFilter[1];
            // Nine characters is the exact routing number length validateInput requires, so typing
            // can never exceed it.
            filterArray[0] = new InputFilter.LengthFilter(9);
            routingNumberField.getEditText().setFilters(filterArray);
        }
        routingNumberField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        contentLayout.addView(routingNumberField);

        accountNumberField = new CustomEditTextV2(getActivity());

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, marginTopX40, 0, marginTopX40);

        accountNumberField.setLayoutParams(layoutParams3);

        EditText edt14 = new EditText(getActivity());
        accountNumberField.setEditText(edt14);
        accountNumberField.addTextChangedListener(this);
        if (routingNumberField != null && bankNameField.getEditText() != null) {
            String label = activity.getResources().getString(R.string.account_number_str);
            accountNumberField.setEditTextHint(label);
            accountNumberField.getTextView().setText(label);
            InputFilter[] filterArray = new InputFilter[1];
            // Eighteen is the upper bound validateInput checks; the lower bound of four is
            // enforced only there.
            filterArray[0] = new InputFilter.LengthFilter(18);
            accountNumberField.getEditText().setFilters(filterArray);
        }
        accountNumberField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        contentLayout.addView(accountNumberField);


        nickNameField = new CustomEditTextV2(getActivity());

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(0, marginTopX40, 0, marginTopX40);

        nickNameField.setLayoutParams(layoutParams4);

        EditText edt15 = new EditText(getActivity());
        nickNameField.setEditText(edt15);
        // The nickname has no length filter; validateInput only requires it to be non-empty.
        nickNameField.addTextChangedListener(this);
        if (routingNumberField != null && bankNameField.getEditText() != null) {
            String label = activity.getResources().getString(R.string.nick_name_str);
            nickNameField.setEditTextHint(label);
            nickNameField.getTextView().setText(label);

        }
        nickNameField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

        contentLayout.addView(nickNameField);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change in the four watched fields re-runs validation, and a passing form also
        // refreshes the stored values that onClick sends.
        if (checkInput(false)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The showAlertDialog flag is not used; the result is exactly that of validateInput.
     */
    private boolean checkInput(boolean showAlertDialog) {
        return validateInput();
    }

    /**
     * Fails if any text is null or empty, the routing number is not exactly 9 characters, or the
     * account number is outside 4 to 18 characters. For example, routing 123456789 with account
     * 1234 passes, while account 123 fails. Only a pass overwrites the four stored values.
     */
    private boolean validateInput() {
        boolean validate = true;
        if (accountTypeField.getEditText().getText() == null || routingNumberField.getEditText().getText() == null
                || accountNumberField.getEditText().getText() == null || nickNameField.getEditText().getText() == null) {
            validate = false;
        } else {
            String accountTypeStr = accountTypeField.getEditText().getText().toString();
            String routingNumberStr = routingNumberField.getEditText().getText().toString();
            String accountNumberStr = accountNumberField.getEditText().getText().toString();
            String nickNameStr = nickNameField.getEditText().getText().toString();
            if (TextUtils.isEmpty(accountTypeStr) || TextUtils.isEmpty(nickNameStr)
                    || TextUtils.isEmpty(routingNumberStr) || TextUtils.isEmpty(accountNumberStr)
                    || routingNumberStr.length() != 9 || accountNumberStr.length() < 4 || accountNumberStr.length() > 18)
            {
                validate = false;
            } else {
                accountType = accountTypeStr;
                routingNumber = routingNumberStr;
                accountNumber = accountNumberStr;
                nickName = nickNameStr;
                validate = true;
            }
        }

        return validate;
    }

    private void submitRequest(MoneyTransferUniTellerAddSendingMethodRequest sendingMethodRequest) {
        // Without a network the message is shown, and neither the loading dialog nor a request is
        // started.
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoNetworkMessage(mBaseActivity);
            return;
        }

        showLoadingDialog();

        AppRequest request;
        request = SdkRegistry.getInstance().getChat().addSendingMethod(SaveData.getInstance().getAccountId(), sendingMethodRequest);
        if (request != null) {
            // This id is what onReceivedDataFromApi checks before handling a reply.
            mRequestHashMap.put(request.id, request);
        }
    }
}
