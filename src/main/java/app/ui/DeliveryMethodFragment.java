/*
 * Drives the recipient and delivery-method step of a money transfer: it shows recipient, account
 * and address fields, fills them from a saved beneficiary summary or from the chosen receiver
 * contact, and sends the result as an add or edit beneficiary request. Data arrives through
 * chained asynchronous requests whose replies come back through the event bus: currencies for the
 * transfer's country, then payers for the first currency, then optionally states and
 * payer-specific extra fields. Each request id is kept in mRequestHashMap, and a reply is handled
 * only if its id is still there. Currency and payer choices are held as display-name maps and
 * later looked up from the text shown in their fields. moneyTransferActivity must be set by
 * onAttach before onCreate, initView or any handler runs, because nearly every method reads the
 * shared money transfer object through it.
 */
package app.ui;

import app.notify.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CountryNamePickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DatePickerDialog;
import app.ui.dialog.StateDialog;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferAccountCreditObject;
import com.valretia.zippie.entities.MoneyTransferAdditionalFieldInfoObject;
import com.valretia.zippie.entities.MoneyTransferAdditionalFieldResponse;
import com.valretia.zippie.entities.MoneyTransferAddressObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;
import com.valretia.zippie.entities.MoneyTransferCountriesCurrenciesResponse;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;
import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;
import com.valretia.zippie.entities.MoneyTransferPayerObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodsListObject;
import com.valretia.zippie.entities.MoneyTransferReceiptionMethodObject;
import com.valretia.zippie.entities.MoneyTransferRemitterPersonalInfoObject;
import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferFieldType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CreditCardEditText;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the recipient and delivery step; it also listens for event bus replies and for
 * results from the country, date and state dialogs. Click and text listeners live in separate
 * classes and reach its members through the static accessors at the end of the class.
 */
public class DeliveryMethodFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener, CountryNamePickerDialog.CountrySelectListener, DatePickerDialog.DatePickerListener, StateDialog.StateSelectedListener {

    public CustomEditTextV2 firstNameField;
    public CustomEditTextV2 middleNameField;
    public CustomEditTextV2 lastNameField;
    public CustomEditTextV2 nickNameField;
    public CustomEditTextV2 genderField;
    public CustomEditTextV2 emailField;
    public CustomEditTextV2 phoneField;
    public CustomEditTextV2 birthdayField;
    public CustomEditTextV2 countryField;
    public CustomEditTextV2 currencyField;
    public CustomEditTextV2 payerField;
    public CustomEditTextV2 accountHolderField;
    public CustomEditTextV2 accountNumberField;
    public CustomEditTextV2 accountTypeField;
    public CustomEditTextV2 address1Field;
    public CustomEditTextV2 address2Field;
    public CustomEditTextV2 cityField;
    public CustomEditTextV2 stateField;
    public CustomEditTextV2 creditCountryField;
    public CustomEditTextV2 zipCodeField;
    /**
     * Host activity, set in onAttach only when the host is a MoneyTransferActivity and cleared in
     * onDetach; it holds the money transfer object shared with the other steps of the flow.
     */
    public MoneyTransferActivity moneyTransferActivity;
    /**
     * Dialling code looked up from the transfer country's ISO code in prefillFromContact; it is
     * written at the start of the phone field.
     */
    public String countryCode;
    /**
     * Country picked in the country dialog through onCountrySelected(CountryObject);
     * createAccountCreditObject sends this object rather than the text of the credit country
     * field, so it stays null until the dialog is used.
     */
    public CountryObject selectedCountry;
    public ScrollView scrollView;
    public VodiTextView nextButton;
    public CheckBox cashPickupCheckBox;
    public CheckBox accountCreditCheckBox;
    public CheckBox homeDeliveryCheckBox;
    public LinearLayout deliveryMethodLayout;
    public LinearLayout payerLayout;
    public VodiTextView accountLabel;
    public LinearLayout cashPickupLayout;
    public LinearLayout homeDeliveryLayout;
    public LinearLayout accountCreditLayout;
    public LinearLayout accountCreditInfoLayout;
    public LinearLayout accountInfoLayout;
    public LinearLayout fieldOptionLayout;
    public LinearLayout receiverInfoLayout;
    /**
     * Localized gender labels; gender is stored as the code "M" or "F" and turned into and back
     * from these labels by comparing the field's text with them.
     */
    public String maleLabel = "";
    public String femaleLabel = "";
    /**
     * Space plus the localized "optional" word, added to the hints of fields that need no input.
     */
    public String optionalSuffix = "";
    public ProductStepView step1View;
    public ProductStepView step2View;
    /**
     * Destination currency entries keyed by display name, rebuilt on every currencies reply;
     * submitTransfer and requestAdditionalFields look up the text of currencyField in it.
     */
    public HashMap<String,MoneyTransferCountryObject> countryMap;
    /**
     * Currency names in reply order; the first one is picked as the default.
     */
    public ArrayList<String> countryNames;
    public String selectedCountryName;
    /**
     * Payers with their reception methods, keyed by payer name and rebuilt on every payers reply;
     * lookups use the text of payerField.
     */
    public HashMap<String,MoneyTransferPayerWithReceptionMethodObject> payerMap;
    public ArrayList<String> payerNames;
    public String payerName;
    public View step1Line;
    /**
     * States of the destination country from the last non-empty states reply; it stays null until
     * then, and a new states request is sent only while it is null or empty.
     */
    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> stateList;
    /**
     * State chosen in the state dialog or rebuilt from the saved beneficiary address; its ISO code
     * and name go into the submitted address, whatever the state field shows.
     */
    public MoneyTransferCommonCountryWithCurrencyObject selectedState;
    /**
     * Extra payer-specific fields from the last successful additional fields reply; submitTransfer
     * writes user input into these same objects, and the beneficiary reply attaches the list to
     * the stored summary.
     */
    public List<MoneyTransferAdditionalFieldInfoObject> additionalFields;

    @Override
    public void initView(View root) {
        {

            // The optional suffix is built first because the hints set just below add it to
            // several field labels.
            optionalSuffix = " " + getResources().getString(R.string.common_add_credit_optional_str);
            maleLabel = getResources().getString(R.string.setting_profile_gender_male_str);
            femaleLabel = getResources().getString(R.string.setting_profile_gender_female_str);
            // The next button gets a scale value and the fragment as its click handler; onClick
            // acts only on this view id.
            Utils.scaleView(root.findViewById(R.id.money_transfer_info_next_id), 145);
            root.findViewById(R.id.money_transfer_info_next_id).setOnClickListener(this);
            firstNameField = root.findViewById(R.id.money_transfer_info_first_name_edt_id);
            middleNameField = root.findViewById(R.id.money_transfer_info_middle_name_edt_id);
            lastNameField = root.findViewById(R.id.money_transfer_info_last_name_edt_id);
            nickNameField = root.findViewById(R.id.money_transfer_info_nick_name_edt_id);
            // Each optional field gets the suffix both in its edit text hint and in its separate
            // hint label, so both places read the same text.
            middleNameField.setEditTextHint(getResources().getString(R.string.middle_name_str) + optionalSuffix);
            middleNameField.getHintTextView().setText(getResources().getString(R.string.middle_name_str) + optionalSuffix);
            nickNameField.setEditTextHint(getResources().getString(R.string.nick_name_str) + optionalSuffix);
            nickNameField.getHintTextView().setText(getResources().getString(R.string.nick_name_str) + optionalSuffix);
            genderField = root.findViewById(R.id.money_transfer_info_gender_edt_id);
            genderField.setEditTextHint(getResources().getString(R.string.setting_edit_profile_gender_str)  + optionalSuffix);
            genderField.getHintTextView().setText(getResources().getString(R.string.setting_edit_profile_gender_str) + optionalSuffix);
            emailField = root.findViewById(R.id.money_transfer_info_email_edt_id);
            emailField.setEditTextHint(getResources().getString(R.string.common_email_str) + optionalSuffix);
            emailField.getHintTextView().setText(getResources().getString(R.string.common_email_str) + optionalSuffix);
            zipCodeField = root.findViewById(R.id.money_transfer_info_zip_code_edt_id);
            zipCodeField.setEditTextHint(getResources().getString(R.string.add_card_zipcode) + optionalSuffix);
            zipCodeField.getHintTextView().setText(getResources().getString(R.string.add_card_zipcode) + optionalSuffix);
            phoneField = root.findViewById(R.id.money_transfer_info_phone_edt_id);
            birthdayField = root.findViewById(R.id.money_transfer_info_birthday_edt_id);
            countryField = root.findViewById(R.id.money_transfer_info_country_edt_id);
            currencyField = root.findViewById(R.id.money_transfer_info_currency_received_edt_id);
            payerField = root.findViewById(R.id.money_transfer_info_payer_edt_id);
            accountHolderField = root.findViewById(R.id.money_transfer_info_acc_holder_name_edt_id);
            accountNumberField = root.findViewById(R.id.money_transfer_info_acc_number_edt_id);
            accountTypeField = root.findViewById(R.id.money_transfer_info_acc_type_edt_id);
            address1Field = root.findViewById(R.id.money_transfer_info_acc_add1_edt_id);
            address2Field = root.findViewById(R.id.money_transfer_info_acc_add2_edt_id);
            cityField = root.findViewById(R.id.money_transfer_info_acc_city_edt_id);
            stateField = root.findViewById(R.id.money_transfer_info_acc_state_edt_id);
            creditCountryField = root.findViewById(R.id.money_transfer_info_acc_credit_country_edt_id);
            accountLabel = root.findViewById(R.id.money_transfer_info_account_label_id);
            cashPickupCheckBox = root.findViewById(R.id.money_transfer_info_cash_picker_cb);
            homeDeliveryCheckBox = root.findViewById(R.id.money_transfer_info_home_delivery_cb);
            accountCreditCheckBox = root.findViewById(R.id.money_transfer_info_account_credit_cb);
            // The three delivery method check boxes are given square sizes scaled to the device
            // width.
            ViewGroup.LayoutParams cashPickupLayoutParams = cashPickupCheckBox.getLayoutParams();
            ViewGroup.LayoutParams homeDeliveryLayoutParams = homeDeliveryCheckBox.getLayoutParams();
            ViewGroup.LayoutParams accountCreditLayoutParams = accountCreditCheckBox.getLayoutParams();
            // The width is multiplied before dividing so integer division keeps precision: a width
            // of 1080 gives 185 pixels, and a width of 720 gives 720*185/1080 = 123 (123.3
            // truncated).
            int itemSize = SaveData.getInstance().getDeviceWidth() * 185 / 1080;
            // The layout params objects are edited in place, which makes each check box a square
            // of itemSize on both sides.
            accountCreditLayoutParams.width = accountCreditLayoutParams.height = itemSize;
            homeDeliveryLayoutParams.width = homeDeliveryLayoutParams.height = itemSize;
            cashPickupLayoutParams.width = cashPickupLayoutParams.height = itemSize;
            payerLayout = root.findViewById(R.id.delivery_method_payer_lay_id);
            deliveryMethodLayout = root.findViewById(R.id.money_transfer_info_delivery_method_lay_id);
            cashPickupLayout = root.findViewById(R.id.cash_pickup_lay);
            homeDeliveryLayout = root.findViewById(R.id.home_delivery_lay);
            accountCreditLayout = root.findViewById(R.id.account_credit_lay);
            accountCreditInfoLayout = root.findViewById(R.id.money_transfer_info_account_credit_lay_id);
            accountInfoLayout = root.findViewById(R.id.money_transfer_method_acc_info_lay_id);
            fieldOptionLayout = root.findViewById(R.id.money_transfer_field_option_lay_id);
            receiverInfoLayout = root.findViewById(R.id.info_receiver_lay);
            nextButton = root.findViewById(R.id.money_transfer_info_next_id);
            // The button label depends on the entry path: requests started from the dashboard or
            // chat, and account management, show a plain "next"; otherwise the label says edit or
            // add beneficiary.
            if (moneyTransferActivity.getProductOutSideType() != null && (moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    || moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT
                    || moneyTransferActivity.isFromAccountManagement())) {
                nextButton.setText(getResources().getString(R.string.common_next_button_str));
            } else {
                // A saved beneficiary with an id greater than zero counts as an existing record,
                // which is edited rather than added; the same test picks editBeneficiary in
                // submitTransfer.
                if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId() > 0) {
                    nextButton.setText(getResources().getString(R.string.edit_benificiary_str));
                } else {
                    nextButton.setText(getResources().getString(R.string.add_benificiary_str));
                }
            }
            scrollView = root.findViewById(R.id.money_transfer_info_recipient_scroll_id);

            step1View = root.findViewById(R.id.money_transfer_info_step_1_lay_id);
            step1Line = root.findViewById(R.id.money_transfer_line_step_1_id);
            step2View = root.findViewById(R.id.money_transfer_info_step_2_lay_id);

            // Step 2 is the active step on this screen, so its icon and title are highlighted and
            // its edit control is hidden.
            step2View.setIconBgActive(true);
            step2View.setTitleActive(true);
            step2View.setVisibleEdit(false);
            // Email variation combined with the text class gives the email keyboard.
            emailField.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            // The gender field behaves like a picker: an arrow icon, and no focus, so a tap fires
            // the click listener instead of opening the keyboard.
            genderField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
            genderField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            genderField.getEditText().setFocusable(false);
            genderField.getEditText().setFocusableInTouchMode(false);
            address2Field.setEditTextHint(getResources().getString(R.string.address_2_str) + optionalSuffix);
            address2Field.getHintTextView().setText(getResources().getString(R.string.address_2_str) + optionalSuffix);
            // Unlike the button label above, this test leaves out account management: only
            // dashboard and chat requests hide the sender step and number this step as 1.
            if (moneyTransferActivity.getProductOutSideType() != null && (moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    || moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
                step1View.setVisibility(View.GONE);
                step2View.setTitle(mBaseActivity.getResources().getString(R.string.add_new_recipient_str));
                step2View.setIconNumber("1");
            } else {
                step1View.setVisibility(View.VISIBLE);
                step1View.setIconBgActive(false);
                step1View.setTitleActive(false);
                step1View.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sender_information_str));
                step1View.setIconNumber("1");
                step1View.setVisibleEdit(false);
                // The sender summary appears in step 1 only when sender personal info exists;
                // otherwise step 1 shows its title alone.
                if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
                    MoneyTransferSenderItemView senderItemView = new MoneyTransferSenderItemView(this.moneyTransferActivity, moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject());
                    step1View.setContainView(senderItemView);
                    step1View.setVisibleContainLayout(true);
                }
                step2View.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_select_recipient_delivery_str));
                step2View.setIconNumber("2");
            }


            // The country field is made non-focusable with no click listener, so it can only be
            // filled from code.
            countryField.getEditText().setFocusable(false);
            countryField.getEditText().setFocusableInTouchMode(false);

            // Currency, payer, state, credit country, birthday and account type fields all use the
            // same picker style: trailing icon, 10 dp right and bottom padding, and no focus, so
            // taps reach their click listeners.
            currencyField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
            currencyField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            currencyField.getEditText().setFocusable(false);
            currencyField.getEditText().setFocusableInTouchMode(false);

            payerField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
            payerField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            payerField.getEditText().setFocusable(false);
            payerField.getEditText().setFocusableInTouchMode(false);

            stateField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
            stateField.getEditText().setPadding(0,0,MetricUtils.dpToPx(10),MetricUtils.dpToPx(10));
            stateField.getEditText().setFocusable(false);
            stateField.getEditText().setFocusableInTouchMode(false);
            // The state picker listener gets the fragment and reads the state list through
            // getStateList, which is null until a states reply arrives.
            stateField.getEditText().setOnClickListener(new StateSelectClickListener(DeliveryMethodFragment.this));

            creditCountryField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
            creditCountryField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            creditCountryField.getEditText().setFocusable(false);
            creditCountryField.getEditText().setFocusableInTouchMode(false);


            // The phone and email fields get text watchers, and each delivery check box gets its
            // own change listener; those listener classes call back into the fragment through the
            // static accessors.
            phoneField.getEditText().addTextChangedListener(new PrefixTextWatcher(DeliveryMethodFragment.this));
            emailField.getEditText().addTextChangedListener(new DeliveryEmailTextWatcher(DeliveryMethodFragment.this));
            cashPickupCheckBox.setOnCheckedChangeListener(new CashPickupCheckedListener(DeliveryMethodFragment.this));
            homeDeliveryCheckBox.setOnCheckedChangeListener(new DeliveryMethodCheckListener(DeliveryMethodFragment.this));
            accountCreditCheckBox.setOnCheckedChangeListener(new DeliveryMethodCheckedListener(DeliveryMethodFragment.this));
            genderField.getEditText().setOnClickListener(new GenderClickListener(DeliveryMethodFragment.this));
            currencyField.getEditText().setOnClickListener(new CurrencyPickerClickListener(DeliveryMethodFragment.this));
            payerField.getEditText().setOnClickListener(new PayerSelectClickListener(DeliveryMethodFragment.this));
            birthdayField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_date_picker_icon_dra, 0);
            birthdayField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            birthdayField.getEditText().setFocusable(false);
            birthdayField.getEditText().setFocusableInTouchMode(false);
            // A birthday tap opens the date picker through showDatePicker, and the result comes
            // back in onDateSet.
            birthdayField.getEditText().setOnClickListener(new DatePickClickListener(DeliveryMethodFragment.this));
            accountTypeField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
            accountTypeField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
            accountTypeField.getEditText().setFocusable(false);
            accountTypeField.getEditText().setFocusableInTouchMode(false);
            accountTypeField.getEditText().setOnClickListener(new AccountTypeClickListener(DeliveryMethodFragment.this));
            scrollView.setOnTouchListener(new DeliveryKeyboardHideTouchListener(DeliveryMethodFragment.this));
            // The account number field's edit text is replaced by a CreditCardEditText; text read
            // from it before submission has its spaces removed.
            accountNumberField.setEditText(new CreditCardEditText(getActivity(), true));
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Layout inflated by BaseFragment, which then calls initView with the root view.
        return R.layout.money_transfer_info_recipient_delivery_lay;
    }

    @Override
    public void onAttach( final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            moneyTransferActivity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.money_transfer_info_next_id) {

            if (!validateInputs()) {
                return;
            }

            // Dashboard, chat and account management flows submit at once without a confirmation
            // dialog.
            if (moneyTransferActivity.getProductOutSideType() != null && (moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    || moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT || moneyTransferActivity.isFromAccountManagement())) {
                submitTransfer();
                return;
            }

            String msgConfirm = getResources().getString(R.string.msg_confirm_add_benificiary_str);
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject()!=null){
                moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId();
            }

            // In the normal flow a confirm dialog comes first; the dialog's listener gets both the
            // fragment and the dialog, and what happens on confirm is decided in that listener.
            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                    msgConfirm, false, getResources().getString(R.string.common_continute_button_str),
                    getResources().getString(android.R.string.cancel).toUpperCase());
            confirmDialog.setListener(new DeliveryBeneficiaryConfirmListener(this,confirmDialog));

            confirmDialog.showFromActivity(mBaseActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_COUNTRIES_CURRENCIES);
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_PAYERS);
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_ADDITIONAL_FIELDS);
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_COUNTRY_STATES);
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_ADD_BENEFICIARY);
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_EDIT_BENEFICIARY);
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_SAVE_RECIPIENT);

        // mReloadUI is set so that the first onResume fills the fields from the beneficiary or
        // contact.
        mReloadUI = true;

        // Currencies are requested only when the transfer country has an ISO code; without one, no
        // currency, payer or delivery option data is ever loaded on this screen.
        if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject()!=null && !TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode())){
            requestCountryCurrencies(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        moneyTransferActivity.getMoneyTransferObject().setMoneyTransferContactReceiver(null);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        moneyTransferActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle data, int requestId) {
        if (requestId <= 0
                || mRequestHashMap == null
                || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);
        if (event == EventBus.EVENT_MONEY_TRANSFER_COUNTRIES_CURRENCIES) {
            // The loading dialog is dismissed before the reply is parsed, so it closes even when
            // the list is empty.
            dismissLoadingDialog();
            if (data != null && data.containsKey("dataapiresult")) {
                MoneyTransferCountriesCurrenciesResponse response = data.getParcelable("dataapiresult");
                if (response != null && response.getDestinationCountriesList() != null && response.getDestinationCountriesList().size() > 0) {
                    List<MoneyTransferCountryObject> destinationCountries = response.getDestinationCountriesList();

                    // Both collections are rebuilt from scratch, and entries without a name are
                    // skipped; if two entries share a name, the name appears twice in the list and
                    // the map keeps the later entry.
                    countryNames = new ArrayList<>();
                    countryMap = new HashMap<>();
                    for (MoneyTransferCountryObject country : destinationCountries) {
                        if (!TextUtils.isEmpty(country.getName())) {
                            countryNames.add(country.getName());
                            countryMap.put(country.getName(), country);
                        }
                    }
                    if (countryNames != null && countryNames.size() > 0) {
                        // The first currency becomes the default, and payers are requested for the
                        // transfer country with that currency's ISO code; the map lookup here
                        // always finds an entry because names and map entries are added together.
                        currencyField.getEditText().setText(countryNames.get(0));
                        selectedCountryName = countryNames.get(0);
                        if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject()!=null && !TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode())){
                            requestPayers(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode(), countryMap.get(countryNames.get(0)).getIsoCode());
                        }

                    }


                }
            } else if (data != null && data.containsKey("key_message_error")) {
                String error = data.getString("key_message_error");
                if (!TextUtils.isEmpty(error)) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                }
            }
        } else if (event == EventBus.EVENT_MONEY_TRANSFER_PAYERS) {
            if (data.containsKey("dataapiresult")) {
                MoneyTransferPayerWithReceptionMethodsListObject response = data.getParcelable("dataapiresult");
                if (response != null && response.getPayerWithReceptionMethods() != null && response.getPayerWithReceptionMethods().size() > 0) {
                    List<MoneyTransferPayerWithReceptionMethodObject> payerReceptionMethodList = response.getPayerWithReceptionMethods();

                    // Payer names and the map are rebuilt the same way as currencies, keyed by the
                    // payer's name.
                    payerNames = new ArrayList<>();
                    payerMap = new HashMap<>();
                    for (MoneyTransferPayerWithReceptionMethodObject payer : payerReceptionMethodList) {
                        if (!TextUtils.isEmpty(payer.getPayer().getName())) {
                            payerNames.add(payer.getPayer().getName());
                            payerMap.put(payer.getPayer().getName(), payer);
                        }
                    }
                    if (payerNames != null && payerNames.size() > 0) {
                        // The first payer becomes the default; updateDeliveryOptions is called
                        // with isPrefilled false, so delivery options are shown but none is
                        // checked.
                        payerField.getEditText().setText(payerNames.get(0));
                        payerName = payerNames.get(0);
                        updateDeliveryOptions(payerNames.get(0),false);
                        // All three delivery check boxes are enabled again, including any that
                        // fillFromBeneficiary disabled for an existing beneficiary.
                        if(!accountCreditCheckBox.isEnabled()){
                            accountCreditCheckBox.setEnabled(true);
                        }
                        if(!cashPickupCheckBox.isEnabled()){
                            cashPickupCheckBox.setEnabled(true);
                        }
                        if(!homeDeliveryCheckBox.isEnabled()){
                            homeDeliveryCheckBox.setEnabled(true);
                        }
                    }

                }
            } else if (data.containsKey("key_message_error")) {
                String error = data.getString("key_message_error");
                CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
            }

            // For payers the dialog is dismissed after the reply is handled, including the error
            // path.
            dismissLoadingDialog();
        } else if (event == EventBus.EVENT_MONEY_TRANSFER_ADDITIONAL_FIELDS) {
            dismissLoadingDialog();
            if (data != null && data.containsKey("dataapiresult")) {
                MoneyTransferAdditionalFieldResponse response = data.getParcelable("dataapiresult");
                if (response != null && response.getErrorCode() != null) {
                    // A reply counts as successful only when its error code equals the SUCCESS
                    // type code; the fields are then kept in additionalFields and drawn at once.
                    if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(response.getErrorCode().getErrorCode())) {
                        additionalFields = response.getAdditionalFieldInfo();
                        showAdditionalFields(additionalFields);
                    } else {
                        String error = response.getErrorCode().getErrorMessage();
                        if (!TextUtils.isEmpty(error)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                        }
                    }
                }
            } else if (data != null && data.containsKey("key_message_error")) {
                String error = data.getString("key_message_error");
                if (!TextUtils.isEmpty(error)) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                }
            }
        } else if (event == EventBus.EVENT_MONEY_TRANSFER_COUNTRY_STATES) {
            // States are only stored here; the state dialog reads them when it opens, and an empty
            // reply leaves any earlier list in place.
            if (data != null && data.containsKey("dataapiresult")) {
                MoneyTransferCountryStatesResponse response = data.getParcelable("dataapiresult");
                if (response != null && response.getMoneyTransferCommonCountryWithCurrencyObject() != null && response.getMoneyTransferCommonCountryWithCurrencyObject().size() > 0) {
                    stateList = response.getMoneyTransferCommonCountryWithCurrencyObject();
                }
            } else if (data != null && data.containsKey("key_message_error")) {
                String error = data.getString("key_message_error");
                if (!TextUtils.isEmpty(error)) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                }
            }
            dismissLoadingDialog();
        } else if (event == EventBus.EVENT_MONEY_TRANSFER_ADD_BENEFICIARY || event == EventBus.EVENT_MONEY_TRANSFER_EDIT_BENEFICIARY || event == EventBus.EVENT_MONEY_TRANSFER_SAVE_RECIPIENT) {
            if (data != null && data.containsKey("dataapiresult")) {
                MoneyTransferBeneficiarySummaryResponse response = data.getParcelable("dataapiresult");
                if (response != null && response.getErrorCode() != null) {
                    if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(response.getErrorCode().getErrorCode())) {
                        if (response.getBeneficiarySummary() != null) {
                            // The additional field list is attached to the returned summary, which
                            // is then stored both on the transfer object and on the user profile
                            // info.
                            response.getBeneficiarySummary().setAdditionalFieldInfo(additionalFields);
                            moneyTransferActivity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(response.getBeneficiarySummary());
                            moneyTransferActivity.getMoneyTransferUserProfileInfoResponse().setReceiveInfo(response.getBeneficiarySummary());
                        }
                        // Dashboard and chat flows go to the amount screen when a contact request
                        // exists, otherwise to contact selection; account management returns to
                        // the profile screen; every other flow goes to the amount screen.
                        if (moneyTransferActivity.getProductOutSideType() != null && (moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                                || moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
                            if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferContactRequest() != null) {
                                moneyTransferActivity.startMoneyTransferSendAmountFragment();
                            } else {
                                moneyTransferActivity.startMoneyTransferSelectContactFragment();
                            }
                        } else {
                            if (moneyTransferActivity.isFromAccountManagement()) {
                                moneyTransferActivity.startMoneyMyProfileFragment();
                            } else {
                                moneyTransferActivity.startMoneyTransferSendAmountFragment();
                            }
                        }
                    } else {
                        String error = response.getErrorCode().getErrorMessage();
                        if (!TextUtils.isEmpty(error)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                        }

                    }
                }
            } else if (data != null && data.containsKey("key_message_error")) {
                String error = data.getString("key_message_error");
                if (!TextUtils.isEmpty(error)) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                }
            }
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        scrollView.post(new ScrollToBottomRunnable(this));

        // Fields are filled only while mReloadUI is set, which onCreate turns on.
        if(mReloadUI){
            fillFromBeneficiary();
        }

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
     * Fill Fields
     * from beneficiary summary object
     */
    private void fillFromBeneficiary() {
        //fill data from beneficiary
        MoneyTransferBeneficiarySummaryObject beneficiarySummaryObject = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject();
        // A saved beneficiary summary fills every field it has; without one, prefillFromContact
        // fills what it can from the chosen receiver contact. Each value is written only when
        // non-empty, so fields with no saved value keep their current text.
        if (beneficiarySummaryObject != null) {
            if (!TextUtils.isEmpty(beneficiarySummaryObject.getFirstName())) {
                firstNameField.getEditText().setText(beneficiarySummaryObject.getFirstName());
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getMidName())) {
                middleNameField.getEditText().setText(beneficiarySummaryObject.getMidName());
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getLastName())) {
                lastNameField.getEditText().setText(beneficiarySummaryObject.getLastName());
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getNickName())) {
                nickNameField.getEditText().setText(beneficiarySummaryObject.getNickName());
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getGender())) {
                // Gender codes other than "M" or "F" leave the field as it is.
                if ("M".equals(beneficiarySummaryObject.getGender())) {
                    genderField.getEditText().setText(maleLabel);
                } else if ("F".equals(beneficiarySummaryObject.getGender())) {
                    genderField.getEditText().setText(femaleLabel);
                }
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getEmailId())) {
                emailField.getEditText().setText(beneficiarySummaryObject.getEmailId());
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getCellPhone())) {
                // The saved phone is shown after PhoneNumberFormatter normalization.
                phoneField.getEditText().setText(PhoneNumberFormatter.getInstance().normalize(beneficiarySummaryObject.getCellPhone()));
            }

            if (!TextUtils.isEmpty(beneficiarySummaryObject.getBeneDOB())) {
                // The saved date of birth is an eight-digit MMddyyyy string and is shown as
                // MM/dd/yyyy by re-formatting the parsed date; submitTransfer turns it back by
                // deleting the slashes.
                Date date = DateUtils.parseDate("MMddyyyy", beneficiarySummaryObject.getBeneDOB());
                String text = DateUtils.formatDate(date, "MM/dd/yyyy");
                birthdayField.getEditText().setText(text);
            }

            if (beneficiarySummaryObject.getAddress() != null && !TextUtils.isEmpty(beneficiarySummaryObject.getAddress().getCountry())) {
                countryField.getEditText().setText(beneficiarySummaryObject.getAddress().getCountry());
            }
            if (!TextUtils.isEmpty(beneficiarySummaryObject.getAccHolderName())) {
                accountHolderField.getEditText().setText(beneficiarySummaryObject.getAccHolderName());
            }
            if (!TextUtils.isEmpty(beneficiarySummaryObject.getAccNumber())) {
                accountNumberField.getEditText().setText(beneficiarySummaryObject.getAccNumber());
            }
            MoneyTransferAddressObject addressObject = beneficiarySummaryObject.getAddress();
            if(addressObject!=null){
                if (!TextUtils.isEmpty(addressObject.getAddress1())) {
                    address1Field.getEditText().setText(addressObject.getAddress1());
                }
                if (!TextUtils.isEmpty(addressObject.getAddress2())) {
                    address2Field.getEditText().setText(addressObject.getAddress2());
                }
                if (!TextUtils.isEmpty(addressObject.getCity())) {
                    cityField.getEditText().setText(addressObject.getCity());
                }
                if (!TextUtils.isEmpty(addressObject.getZipCode())) {
                    zipCodeField.getEditText().setText(addressObject.getZipCode());
                }
            }
            // The payer is written to the field before delivery options are rebuilt. If payerMap
            // is still null because payers have not arrived, every option layout stays hidden, yet
            // the saved method's check box is still checked.
            if (!TextUtils.isEmpty(beneficiarySummaryObject.getPayer())) {
                payerField.getEditText().setText(beneficiarySummaryObject.getPayer());
                updateDeliveryOptions(beneficiarySummaryObject.getPayer(),true);
            }
            // The currency field first gets the raw saved value; it is then replaced by the map
            // entry's name only when that value is itself a key in countryMap.
            if (!TextUtils.isEmpty(beneficiarySummaryObject.getDestinationCurrency())) {
                currencyField.getEditText().setText(beneficiarySummaryObject.getDestinationCurrency());
            }
            if(!TextUtils.isEmpty(beneficiarySummaryObject.getDestinationCurrency()) && countryMap != null && countryMap.get(beneficiarySummaryObject.getDestinationCurrency()) !=null && !TextUtils.isEmpty(countryMap.get(beneficiarySummaryObject.getDestinationCurrency()).getName())){
                currencyField.getEditText().setText(countryMap.get(beneficiarySummaryObject.getDestinationCurrency()).getName());
            }
            if(!TextUtils.isEmpty(beneficiarySummaryObject.getAccType())){
                accountTypeField.getEditText().setText(beneficiarySummaryObject.getAccType());
            }

            if(beneficiarySummaryObject.getAddress()!=null){
                // The state is restored only when both its name and code are present, and
                // selectedState is filled so submitTransfer sends the code, not just the shown
                // name.
                if(!TextUtils.isEmpty(beneficiarySummaryObject.getAddress().getStateName()) && !TextUtils.isEmpty(beneficiarySummaryObject.getAddress().getState())){
                    stateField.getEditText().setText(beneficiarySummaryObject.getAddress().getStateName());
                    if(selectedState == null){
                        selectedState = new MoneyTransferCommonCountryWithCurrencyObject();
                    }
                    selectedState.setName(beneficiarySummaryObject.getAddress().getStateName());
                    selectedState.setIsoCode(beneficiarySummaryObject.getAddress().getState());
                }
                if(!TextUtils.isEmpty(beneficiarySummaryObject.getAddress().getCountry())){
                    creditCountryField.getEditText().setText(beneficiarySummaryObject.getAddress().getCountry());
                }
            }

            // Saved extra fields are drawn at once; showAdditionalFields also copies saved values
            // by field id.
            if(beneficiarySummaryObject.getAdditionalFieldInfo()!=null && beneficiarySummaryObject.getAdditionalFieldInfo().size()>0){
                showAdditionalFields(beneficiarySummaryObject.getAdditionalFieldInfo());
            }

            // With no states loaded, only the account management flow requests them here, using
            // the beneficiary's destination ISO code; other flows request them from
            // requestAdditionalFields.
            if(stateList == null || stateList.size() <=0 ){
                if(moneyTransferActivity.isFromAccountManagement() && !TextUtils.isEmpty(beneficiarySummaryObject.getDestCountryISOCode())){
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getCountryStates(beneficiarySummaryObject.getDestCountryISOCode());
                    if(request!=null){
                        mRequestHashMap.put(request.id,request);
                    }

                }
            }

            // In the normal flow an existing beneficiary (id above zero) keeps its names,
            // currency, payer, delivery method and account holder locked, so only the other
            // details can change.
            if(moneyTransferActivity.getProductOutSideType()!=null && (moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    || moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT || moneyTransferActivity.isFromAccountManagement())){
                //nothing
            } else {
                if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject()!=null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId() > 0){
                    firstNameField.getEditText().setEnabled(false);
                    lastNameField.getEditText().setEnabled(false);
                    currencyField.getEditText().setEnabled(false);
                    payerField.getEditText().setEnabled(false);
                    cashPickupCheckBox.setEnabled(false);
                    homeDeliveryCheckBox.setEnabled(false);
                    accountCreditCheckBox.setEnabled(false);
                    accountHolderField.getEditText().setEnabled(false);
                }
            }

        } else {

            // No saved beneficiary, so the fields come from the receiver contact or the transfer
            // country.
            prefillFromContact();

        }

        // In account management the next button and both step headers are hidden.
        if (moneyTransferActivity.isFromAccountManagement()) {
            if (nextButton.getVisibility() != View.GONE) {
                nextButton.setVisibility(View.GONE);
            }

            if (step1View.getVisibility() != View.GONE) {
                step1View.setVisibility(View.GONE);
            }

            if (step1Line.getVisibility() != View.GONE) {
                step1Line.setVisibility(View.GONE);
            }

            if (step2View.getVisibility() != View.GONE) {
                step2View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * prefill data from contact
     */
    private void prefillFromContact() {
        // With no receiver contact, only the dialling code and the two country fields are filled
        // from the transfer country; the lookup uses the upper-cased ISO code as its key.
        MoneyTransferCountryObject countryObject = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject();
        ContactObject receiverContact = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferReceiverObject();
        if (receiverContact == null) {
            if (countryObject != null) {
                CountryObject countryCode = CountryLookup.getCountryMap().get(countryObject.getIsoCode().toUpperCase());
                if (countryCode != null) {
                    this.countryCode = countryCode.getCountryCode();
                    phoneField.getEditText().setText(this.countryCode);
                }

                countryField.getEditText().setText(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getName());
                creditCountryField.getEditText().setText(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getName());
            }
            return;
        }

        // With a contact present, the country name also fills the country and credit country
        // fields.
        if (!TextUtils.isEmpty(countryObject.getName())) {
            countryField.getEditText().setText(countryObject.getName());
            creditCountryField.getEditText().setText(countryObject.getName());
        }

        // The first name falls back to the contact's display name when the contact has no first
        // name.
        if (!TextUtils.isEmpty(receiverContact.getFirstName())) {
            firstNameField.getEditText().setText(receiverContact.getFirstName());
        } else if (!TextUtils.isEmpty(receiverContact.getDisplayName())) {
            firstNameField.getEditText().setText(receiverContact.getDisplayName());
        }

        if (!TextUtils.isEmpty(receiverContact.getLastName())) {
            lastNameField.getEditText().setText(receiverContact.getLastName());
        }

        if (!TextUtils.isEmpty(receiverContact.getEmail())) {
            emailField.getEditText().setText(receiverContact.getEmail());
        }

        if (receiverContact.getListPhone() != null && receiverContact.getListPhone().size() > 0) {
            // Only the contact's first phone number is used.
            String number = receiverContact.getListPhone().get(0);

            CountryObject countryObject1 = CountryLookup.getCountryMap().get(countryObject.getIsoCode().toUpperCase());
            if (countryObject1 != null) {
                this.countryCode = countryObject1.getCountryCode();
                if (!TextUtils.isEmpty(this.countryCode) && !TextUtils.isEmpty(number)) {
                    // Example: if the normalized dialling code is "44" and the normalized number
                    // is "447700900123", the local part "7700900123" is kept and the field shows
                    // the dialling code followed by it; a number not starting with the code is
                    // dropped, leaving only the dialling code.
                    String normalizedNumber = PhoneNumberFormatter.getInstance().normalize(number);
                    // keep only the local part when the number starts with the country code
                    if (normalizedNumber.startsWith(PhoneNumberFormatter.getInstance().normalize(this.countryCode))) {
                        number = normalizedNumber.substring(PhoneNumberFormatter.getInstance().normalize(this.countryCode).length());
                    } else {
                        number = "";
                    }
                }

            }

            phoneField.getEditText().setText(this.countryCode + number);

        }
    }

    /**
     * Create Account Credit Object to Submit Transfer
     *
     */
    private MoneyTransferAccountCreditObject createAccountCreditObject() {
        // Builds the account credit object from field text, setting only the non-empty values;
        // submitTransfer calls it after clearing the account fields for cash pickup and home
        // delivery, so those methods send empty account data.
        MoneyTransferAccountCreditObject obj = new MoneyTransferAccountCreditObject();
        if (!TextUtils.isEmpty(accountHolderField.getEditText().getText().toString())) {
            obj.setAccountHoiderName(accountHolderField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(accountNumberField.getTextView().getText().toString())) {
            // Spaces are removed from the account number, so "1234 5678" is sent as "12345678".
            obj.setAccountNumber(accountNumberField.getEditText().getText().toString().trim().replace(" ",""));
        }
        if (!TextUtils.isEmpty(accountTypeField.getEditText().getText().toString())) {
            obj.setAccountType(accountTypeField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(address1Field.getEditText().getText().toString())) {
            obj.setAddress1(address1Field.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(address2Field.getEditText().getText().toString())) {
            obj.setAddress2(address2Field.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(cityField.getEditText().getText().toString())) {
            obj.setCity(cityField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(stateField.getEditText().getText().toString())) {
            obj.setState(stateField.getEditText().getText().toString());
        }
        if(!TextUtils.isEmpty(creditCountryField.getTextView().getText().toString())){
            // The country set here is the object chosen in the country dialog, not the field's
            // text.
            obj.setCountry(selectedCountry);
        }
        if (!TextUtils.isEmpty(zipCodeField.getEditText().getText().toString())) {
            obj.setZipCode(zipCodeField.getEditText().getText().toString());
        }
        return obj;
    }


    /**
     * Add or edit the beneficiary
     *
     */
    private void submitTransfer() {
        // Gathers every input into the shared transfer object and a new beneficiary summary, then
        // sends one add or edit request. The steps run in order: currency, payer, delivery method,
        // credit data, receiver contact, beneficiary fields, phone check, extra fields, request.
        // Any exception is caught and printed, and no request is sent in that case.
        try{
            if (!Utils.isNetworkAvailable(mBaseActivity)) {
                Utils.showNoNetworkDialog(mBaseActivity);
                return;
            }
            if (moneyTransferActivity == null) {
                return;
            }
            /* selected currency */
            MoneyTransferCurrencyReceivedObject currencyReceivedObject = new MoneyTransferCurrencyReceivedObject();
            // The destination country code comes from the transfer's country object, and the
            // currency is the countryMap entry whose name matches the currency field.
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject()!=null && !TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode())){
                currencyReceivedObject.setDestCountryISOCode(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode());
            }
            MoneyTransferCountryObject selectedCurrency = null;
            if(countryMap!=null){
                selectedCurrency = countryMap.get(currencyField.getEditText().getText().toString());
            }
            if(selectedCurrency !=null){
                currencyReceivedObject.setDestCurrencyISOCode(selectedCurrency.getIsoCode());
                currencyReceivedObject.setDestCurrencyISOName(selectedCurrency.getName());
            }
            moneyTransferActivity.getMoneyTransferObject().setMoneyTransferCurrencyReceivedObject(currencyReceivedObject);

            /* selected payer */
            MoneyTransferPayerObject payerObject = null;
            if(payerMap!=null){
                // The payer is found by the name shown in the payer field; its specific code goes
                // onto the transfer object.
                MoneyTransferPayerWithReceptionMethodObject payerEntry = payerMap.get(payerField.getEditText().getText().toString());
                if (payerEntry != null) {
                    payerObject = payerEntry.getPayer();
                }
            }
            if(payerObject!=null){
                moneyTransferActivity.getMoneyTransferObject().setPayerReceiver(payerObject.getPayerSpecificCode());
            }

            /* selected delivery method */
            String deliveryMethod = "";
            // Check boxes are tested in fixed order: cash pickup, home delivery, account credit.
            // For the first two, the account fields are cleared before the credit object and
            // summary read them, so old account data is not sent.
            if (cashPickupCheckBox.isChecked()) {
                deliveryMethod = MoneyTransferDeliveryMethod.CASH_PICKUP.getTypeCode();
                accountHolderField.getEditText().setText("");
                accountNumberField.getEditText().setText("");
                accountTypeField.getEditText().setText("");
            } else if (homeDeliveryCheckBox.isChecked()) {
                deliveryMethod = MoneyTransferDeliveryMethod.HOME_DELIVERY.getTypeCode();
                accountHolderField.getEditText().setText("");
                accountNumberField.getEditText().setText("");
                accountTypeField.getEditText().setText("");
            } else if (accountCreditCheckBox.isChecked()) {
                deliveryMethod = MoneyTransferDeliveryMethod.ACCOUNT_CREDIT.getTypeCode();
            }
            if(!TextUtils.isEmpty(deliveryMethod)){
                moneyTransferActivity.getMoneyTransferObject().setDeliveryMethodReceiver(deliveryMethod);
            } else {
                // With no method checked, the extra field views are removed, so the later loop
                // finds no values to copy.
                fieldOptionLayout.removeAllViews();
            }

            /* credit info */
            MoneyTransferAccountCreditObject creditObject = createAccountCreditObject();
            if (creditObject != null) {
                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferAccountCreditObject(creditObject);
            }



            /***************************** Start Receiver Info ************************/
            ContactObject receiverContact = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferReceiverObject();
            // Receiver personal info is rebuilt from the contact; first and last name are joined
            // with a space into the first name field, and the first phone number is used.
            if(receiverContact!=null){
                MoneyTransferRemitterPersonalInfoObject receiverObject = new MoneyTransferRemitterPersonalInfoObject();
                if (!TextUtils.isEmpty(receiverContact.getFirstName())) {
                    String receiverName = receiverContact.getFirstName();
                    if (!TextUtils.isEmpty(receiverContact.getLastName())) {
                        receiverName += " " + receiverContact.getLastName();
                    }
                    receiverObject.setFirstName(receiverName);
                }
                if (receiverContact.getListPhone() != null && receiverContact.getListPhone().size() > 0) {
                    receiverObject.setCellPhone(receiverContact.getListPhone().get(0));
                }
                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferReceiverPersonalInfoObject(receiverObject);
            }

            /***************************** End Receiver Info ************************/
            /********************* Start Beneficiary Info **********************/
            MoneyTransferBeneficiarySummaryObject beneficiarySumObject = new MoneyTransferBeneficiarySummaryObject();
            // The existing id is carried over so an edit targets the same record; a new recipient
            // has no summary, and this field is left unset.
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject()!=null){
                beneficiarySumObject.setId(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId());
            }
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferReceiverPersonalInfoObject()!=null){
                if(!TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferReceiverPersonalInfoObject().getSecondLastName())){
                    beneficiarySumObject.setSecLastName(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferReceiverPersonalInfoObject().getSecondLastName());
                }
            }
            if(!TextUtils.isEmpty(firstNameField.getEditText().getText().toString())){
                beneficiarySumObject.setFirstName(firstNameField.getEditText().getText().toString());
            }
            if(!TextUtils.isEmpty(middleNameField.getEditText().getText().toString())){
                beneficiarySumObject.setMidName(middleNameField.getEditText().getText().toString());
            }
            if(!TextUtils.isEmpty(lastNameField.getEditText().getText().toString())){
                beneficiarySumObject.setLastName(lastNameField.getEditText().getText().toString());
            }
            if(!TextUtils.isEmpty(nickNameField.getEditText().getText().toString())){
                beneficiarySumObject.setNickName(nickNameField.getEditText().getText().toString());
            }
            // The gender label is mapped back to "M" or "F"; any other text sets no gender.
            if (!TextUtils.isEmpty(genderField.getEditText().getText().toString())) {
                if(genderField.getEditText().getText().toString().equals(maleLabel)){
                    beneficiarySumObject.setGender("M");
                } else if(genderField.getEditText().getText().toString().equals(femaleLabel)){
                    beneficiarySumObject.setGender("F");
                }
            }
            if (!TextUtils.isEmpty(emailField.getEditText().getText().toString())) {
                beneficiarySumObject.setEmailId(emailField.getEditText().getText().toString());
            }

            if (!TextUtils.isEmpty(accountHolderField.getEditText().getText().toString())){
                beneficiarySumObject.setAccHolderName(accountHolderField.getEditText().getText().toString());
            }

            if (!TextUtils.isEmpty(accountNumberField.getEditText().getText().toString())){
                beneficiarySumObject.setAccNumber(accountNumberField.getEditText().getText().toString().trim().replace(" ",""));
            }
            if (!TextUtils.isEmpty(accountTypeField.getEditText().getText().toString())){
                beneficiarySumObject.setAccType(accountTypeField.getEditText().getText().toString());
            }

            // The address is built from field text except for the state, which comes from
            // selectedState, and the country, which comes from the transfer's country object.
            MoneyTransferAddressObject addressObject = new MoneyTransferAddressObject();
            if(!TextUtils.isEmpty(address1Field.getEditText().getText().toString())){
                addressObject.setAddress1(address1Field.getEditText().getText().toString());
            }
            if(!TextUtils.isEmpty(address2Field.getEditText().getText().toString())){
                addressObject.setAddress2(address2Field.getEditText().getText().toString());
            }
            if(!TextUtils.isEmpty(cityField.getEditText().getText().toString())){
                addressObject.setCity(cityField.getEditText().getText().toString());
            }
            if(selectedState!=null){
                if(!TextUtils.isEmpty(selectedState.getIsoCode())){
                    addressObject.setState(selectedState.getIsoCode());
                }

                if(!TextUtils.isEmpty(selectedState.getName())){
                    addressObject.setStateName(selectedState.getName());
                }
            }
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject()!=null){
                MoneyTransferCountryObject countryObject = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject();
                if(!TextUtils.isEmpty(countryObject.getName())){
                    addressObject.setCountry(countryObject.getName());
                }
                if(!TextUtils.isEmpty(countryObject.getIsoCode())){
                    addressObject.setCountryISOCode(countryObject.getIsoCode());
                }
                if(!TextUtils.isEmpty(countryObject.getIsoCode())){
                    beneficiarySumObject.setDestCountryISOCode(countryObject.getIsoCode());
                }

            }
            if(!TextUtils.isEmpty(zipCodeField.getEditText().getText().toString())){
                addressObject.setZipCode(zipCodeField.getEditText().getText().toString());
            }
            beneficiarySumObject.setAddress(addressObject);
            if(!TextUtils.isEmpty(birthdayField.getEditText().getText().toString())){
                // Slashes are removed from the birthday so MM/dd/yyyy becomes the eight-digit
                // MMddyyyy form the summary uses.
                beneficiarySumObject.setBeneDOB(birthdayField.getEditText().getText().toString().replaceAll("/",""));
            }
            if(!TextUtils.isEmpty(phoneField.getEditText().getText().toString())){
                String phone = phoneField.getEditText().getText().toString();
                // The phone is normalized twice and then validated; code 0 stores it, code -3
                // shows an error and stops before any request or loading dialog; any other nonzero
                // code leaves the phone out and submission continues.
                phone = PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().normalize(phone));
                int error = InputValidator.validatePhone(phone, true);
                if (error == 0) {
                    beneficiarySumObject.setCellPhone(phone);
                } else if (error == -3) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.signup_dialog_register_invalidphone_str)).showFromActivity(mBaseActivity);
                    return;
                }
            }

            if(!TextUtils.isEmpty(deliveryMethod)){
                beneficiarySumObject.setReceptionMethod(deliveryMethod);
            }
            if(selectedCurrency !=null){
                if(!TextUtils.isEmpty(selectedCurrency.getIsoCode())){
                    beneficiarySumObject.setDestCurrencyISOCode(selectedCurrency.getIsoCode());
                }

                if(!TextUtils.isEmpty(selectedCurrency.getName())){
                    beneficiarySumObject.setDestinationCurrency(selectedCurrency.getName());
                }
            }

            if(payerObject!=null ){
                // Payer info is cleared and only the payer name and specific code are sent.
                beneficiarySumObject.setPayerInfo(null);
                if(!TextUtils.isEmpty(payerObject.getName())){
                    beneficiarySumObject.setPayer(payerObject.getName());
                }
                if(!TextUtils.isEmpty(payerObject.getPayerSpecificCode())){
                    beneficiarySumObject.setPayerSpecificCode(payerObject.getPayerSpecificCode());
                }
            }

            // Each extra field view is matched to its field object by tag, which holds the field
            // id as text, and its trimmed text is written into the shared additionalFields objects
            // before the list is attached.
            if(additionalFields!=null && additionalFields.size()>0){
                int count = fieldOptionLayout.getChildCount();
                for(int i =0;i<count;i++){
                    View child = fieldOptionLayout.getChildAt(i);
                    if(child instanceof CustomEditTextV2){
                        CustomEditTextV2 option = (CustomEditTextV2) child;
                        for(MoneyTransferAdditionalFieldInfoObject field : additionalFields){
                            String tag = option.getTag().toString();
                            if(!TextUtils.isEmpty(tag) && tag.equals(String.valueOf(field.getFieldId()))){
                                    field.setFieldValue(option.getEditText().getText().toString().trim());
                            }
                        }
                    }
                }

                beneficiarySumObject.setAdditionalFieldInfo(additionalFields);
            }
            /********************* End Beneficiary Info **********************/

            showLoadingDialog();
            AppRequest request = null;
            // Dashboard, chat and account management flows always add; otherwise an existing id
            // above zero selects edit.
            if(moneyTransferActivity.getProductOutSideType()!=null && (moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                    || moneyTransferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT || moneyTransferActivity.isFromAccountManagement())){
                request = SdkRegistry.getInstance().getChat().addBeneficiary(beneficiarySumObject, SaveData.getInstance().getAccountId());
            } else {
                if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject()!=null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId() > 0){
                    request = SdkRegistry.getInstance().getChat().editBeneficiary(beneficiarySumObject, SaveData.getInstance().getAccountId());
                } else {
                    request = SdkRegistry.getInstance().getChat().addBeneficiary(beneficiarySumObject, SaveData.getInstance().getAccountId());
                }

            }
            // The request id is stored so onReceivedDataFromApi accepts the reply.
            if(request!=null){
                mRequestHashMap.put(request.id,request);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * reset All Delivery Methods
     *
     */
    private void resetDeliveryMethods() {
        // Only boxes that are checked are unchecked, then extra fields are removed and all option
        // layouts are hidden, leaving no delivery method selected.
        if(cashPickupCheckBox.isChecked()){
            cashPickupCheckBox.setChecked(false);
        }
        if(homeDeliveryCheckBox.isChecked()){
            homeDeliveryCheckBox.setChecked(false);
        }
        if(accountCreditCheckBox.isChecked()){
            accountCreditCheckBox.setChecked(false);
        }
        fieldOptionLayout.removeAllViews();
        cashPickupLayout.setVisibility(View.GONE);
        homeDeliveryLayout.setVisibility(View.GONE);
        accountCreditLayout.setVisibility(View.GONE);
        deliveryMethodLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCountrySelected(CountryObject countryObject) {
        // A picked country fills the credit country field and sets selectedCountry; a null pick or
        // one with an empty name changes nothing.
        if(countryObject!=null && !TextUtils.isEmpty(countryObject.getCountryName())) {
            creditCountryField.getEditText().setText(countryObject.getCountryName());
            selectedCountry = countryObject;
        }
    }

    private void showAdditionalFields(List<MoneyTransferAdditionalFieldInfoObject> additionalFields){
        // Rebuilds the extra field views from scratch. Types that are unknown, INVALID or
        // DEPENDENT_DROPDOWN get no view. Each view is tagged with its field id so submitTransfer
        // can match input back to its field.
        fieldOptionLayout.removeAllViews();
        if (additionalFields != null && additionalFields.size() > 0) {
            if(fieldOptionLayout.getVisibility()!= View.VISIBLE){
                fieldOptionLayout.setVisibility(View.VISIBLE);
            }
            int size = additionalFields.size();
            for (int i = 0; i < size; i++) {
                CustomEditTextV2 editTextV2 = new CustomEditTextV2(getActivity());
                MoneyTransferAdditionalFieldInfoObject obj = additionalFields.get(i);
                MoneyTransferFieldType fieldType = MoneyTransferFieldType.fromType(obj.getFieldType());
                if (fieldType != null && fieldType != MoneyTransferFieldType.INVALID) {
                    if(fieldType == MoneyTransferFieldType.DEPENDENT_DROPDOWN){
                        continue;
                    }
                    switch (fieldType) {
                        case TEXT:
                            editTextV2.setEditText(new EditText(getActivity()));
                            // maxLen is parsed as an integer; a positive value caps the input
                            // length, and anything else leaves it uncapped.
                            if (obj.getMaxLen() != null && Integer.parseInt(obj.getMaxLen()) > 0) {
                                editTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(obj.getMaxLen()))});
                            }
                            editTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case DATE:
                            editTextV2.setEditText(new EditText(getActivity()));
                            if (obj.getMaxLen() != null && Integer.parseInt(obj.getMaxLen()) > 0) {
                                editTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(obj.getMaxLen()))});
                            }
                            // Date fields start at today's date in MM/dd/yyyy and open a picker on
                            // tap, because they take no focus.
                            editTextV2.getEditText().setText(DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "MM/dd/yyyy"));
                            editTextV2.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_date_picker_icon_dra, 0);
                            editTextV2.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
                            editTextV2.getEditText().setFocusable(false);
                            editTextV2.getEditText().setFocusableInTouchMode(false);
                            editTextV2.getEditText().setOnClickListener(new DatePickerClickListener(DeliveryMethodFragment.this, editTextV2, obj));
                            break;
                        case DROPDOWN:
                            editTextV2.setEditText(new EditText(getActivity()));
                            // Dropdowns take no typed input; a tap opens the options through the
                            // listener, which gets the field object and the view.
                            editTextV2.getEditText().setKeyListener(null);
                            editTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                            editTextV2.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
                            editTextV2.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
                            editTextV2.getEditText().setFocusable(false);
                            editTextV2.getEditText().setFocusableInTouchMode(false);
                            editTextV2.getEditText().setOnClickListener(new FieldOptionsClickListener(DeliveryMethodFragment.this, obj, editTextV2));

                            break;

                    }

                    if(!TextUtils.isEmpty(String.valueOf(obj.getFieldId()))){
                        editTextV2.setTag(String.valueOf(obj.getFieldId()));
                    }

                    // A saved value with the same field id is copied into this field object, so
                    // editing a beneficiary shows earlier answers.
                    if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject()!=null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getAdditionalFieldInfo()!=null && moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getAdditionalFieldInfo().size()>0){
                        for(MoneyTransferAdditionalFieldInfoObject field : moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getAdditionalFieldInfo()){
                            if(field.getFieldId() == obj.getFieldId()){
                                obj.setFieldValue(field.getFieldValue());
                                break;
                            }
                        }
                    }
                    if(obj.getFieldValue()!=null && !TextUtils.isEmpty(String.valueOf(obj.getFieldValue()))){
                        editTextV2.getEditText().setText(String.valueOf(obj.getFieldValue()));
                    }

                    editTextV2.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));
                    if (!TextUtils.isEmpty(obj.getFieldLabel())) {
                        editTextV2.getTextView().setText(obj.getFieldLabel());
                        editTextV2.setEditTextHint(obj.getFieldLabel());
                    }

                    // The last field in the list ends input with Done, and every other field moves
                    // to the next one.
                    if(i==size -1){
                        editTextV2.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    } else {
                        editTextV2.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                    int marginTopDP = 12;
                    // The margin scales with device width: 1080 pixels gives 12, and 720 gives
                    // 720*12/1080 = 8.
                    int marginTop = SaveData.getInstance().getDeviceWidth() * marginTopDP / 1080;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are set on the same params object after it is attached, so they
                    // still apply.
                    editTextV2.setLayoutParams(params);
                    params.setMargins(0, marginTop, 0, marginTop);
                    fieldOptionLayout.addView(editTextV2);
                }
            }

        }
    }

    /**
     * Set Birthday
     *
     */
    @Override
    public void onDateSet(String month, String day, String year) {
        // Ignored when the fragment is not active; the picker's month, day and year are joined as
        // MM/dd/yyyy and set only when different from the current text.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        String date = month + "/" + day + "/" + year;
        if (!birthdayField.getEditText().getText().toString().equalsIgnoreCase(date)) {
            birthdayField.getEditText().setText(date);
        }
    }

    @Override
    public void onCountrySelected(MoneyTransferCommonCountryWithCurrencyObject state) {
        // Stores the chosen state and shows its name.
        selectedState = state;
        stateField.getEditText().setText(state.getName());
    }

    private void updateDeliveryOptions(String payerName, boolean isPrefilled){
        // Every option layout is hidden first, so only methods offered by the given payer end up
        // shown.
        if(cashPickupLayout.getVisibility()!=View.GONE){
            cashPickupLayout.setVisibility(View.GONE);
        }
        if(homeDeliveryLayout.getVisibility()!=View.GONE){
            homeDeliveryLayout.setVisibility(View.GONE);
        }
        if(accountCreditLayout.getVisibility()!=View.GONE){
            accountCreditLayout.setVisibility(View.GONE);
        }
        if(deliveryMethodLayout.getVisibility()!=View.GONE){
            deliveryMethodLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(payerName)) {
            if (payerMap != null && payerMap.get(payerName) != null && payerMap.get(payerName).getPayer()!=null && payerMap.get(payerName).getPayer().getReceiptionMethod() != null && payerMap.get(payerName).getPayer().getReceiptionMethod().size() > 0) {
                List<MoneyTransferReceiptionMethodObject> receptionMethodObjectList = payerMap.get(payerName).getPayer().getReceiptionMethod();
                if (receptionMethodObjectList != null && receptionMethodObjectList.size() > 0) {
                    // Three or more reception methods give the payer row a weight sum of 3; one or
                    // two give 2.
                    if (receptionMethodObjectList.size() >= 3) {
                        payerLayout.setWeightSum(3);
                    } else {
                        payerLayout.setWeightSum(2);
                    }
                    for (int i = 0; i < receptionMethodObjectList.size(); i++) {
                        // Method names are compared with the delivery type codes ignoring case,
                        // and each match shows its layout; unknown names are skipped.
                        if (MoneyTransferDeliveryMethod.CASH_PICKUP.getTypeCode().equalsIgnoreCase(receptionMethodObjectList.get(i).getName())) {
                            cashPickupLayout.setVisibility(View.VISIBLE);
                        }
                        if (MoneyTransferDeliveryMethod.HOME_DELIVERY.getTypeCode().equalsIgnoreCase(receptionMethodObjectList.get(i).getName())) {
                            homeDeliveryLayout.setVisibility(View.VISIBLE);
                        }
                        if (MoneyTransferDeliveryMethod.ACCOUNT_CREDIT.getTypeCode().equalsIgnoreCase(receptionMethodObjectList.get(i).getName())) {
                            accountCreditLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    if (cashPickupLayout.getVisibility() == View.VISIBLE || homeDeliveryLayout.getVisibility() == View.VISIBLE || accountCreditLayout.getVisibility() == View.VISIBLE) {
                        deliveryMethodLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // For prefilled data, the check box matching the saved beneficiary's reception method is
        // checked.
        if(isPrefilled){

            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject()!=null){
                MoneyTransferDeliveryMethod method = MoneyTransferDeliveryMethod.fromValue(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getReceptionMethod());
                if(method == MoneyTransferDeliveryMethod.CASH_PICKUP){
                    cashPickupCheckBox.setChecked(true);
                } else if(method == MoneyTransferDeliveryMethod.HOME_DELIVERY){
                    homeDeliveryCheckBox.setChecked(true);
                } else if(method == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT){
                    accountCreditCheckBox.setChecked(true);
                }
            }

            if (cashPickupLayout.getVisibility() == View.VISIBLE || homeDeliveryLayout.getVisibility() == View.VISIBLE || accountCreditLayout.getVisibility() == View.VISIBLE) {
                deliveryMethodLayout.setVisibility(View.VISIBLE);
            }

        }



    }

    /**
     * request additional fields
     */
    private void requestAdditionalFields(final MoneyTransferDeliveryMethod deliveryMethod){

        // States are requested here whenever none are cached and the transfer country has an ISO
        // code.
        if(stateList == null || stateList.size() <=0){
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject()!=null && !TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode())){
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getCountryStates(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode());
                if(request!=null){
                    mRequestHashMap.put(request.id,request);
                }

            }
        }

        // Finds the current payer's reception method that matches the chosen delivery method; only
        // the first match is used because of the break.
        if(payerMap!=null){
            MoneyTransferPayerWithReceptionMethodObject payerWithReceptionMethodObject = payerMap.get(payerField.getEditText().getText().toString());

            if(payerWithReceptionMethodObject!=null && payerWithReceptionMethodObject.getPayer()!=null && payerWithReceptionMethodObject.getPayer().getReceiptionMethod()!=null && payerWithReceptionMethodObject.getPayer().getReceiptionMethod().size() >0){
                  for(MoneyTransferReceiptionMethodObject receptionMethodObject : payerWithReceptionMethodObject.getPayer().getReceiptionMethod()){
                      if(MoneyTransferDeliveryMethod.fromValue(receptionMethodObject.getName()) == deliveryMethod){
                          // Only the exact text "YES" shows the extra field area and requests its
                          // fields with the payer code, the currency ISO code from countryMap and
                          // the method name; any other value hides the area.
                          if(receptionMethodObject.getIsAddtionalFieldRequired().equals("YES")){
                              fieldOptionLayout.setVisibility(View.VISIBLE);
                              showLoadingDialog();
                              if(SdkRegistry.getInstance().getChat()!=null){
                                  AppRequest request = SdkRegistry.getInstance().getChat().requestAdditionalFields(payerWithReceptionMethodObject.getPayer().getPayerSpecificCode(),countryMap.get(currencyField.getEditText().getText().toString()).getIsoCode(),receptionMethodObject.getName());
                                  if(request!=null){
                                      mRequestHashMap.put(request.id,request);
                                  }

                              }
                          } else {
                              fieldOptionLayout.setVisibility(View.GONE);
                          }
                          break;
                      }
                  }
            }

        }

    }

    private void requestPayers(String countryIso, String currencyIso){
        // Without a network a dialog is shown and no request is sent; otherwise the request id is
        // stored for the payers reply.
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoNetworkDialog(mBaseActivity);
            return;
        }

        showLoadingDialog();
        AppRequest request = SdkRegistry.getInstance().getChat().getBanksByCountryAndCurrency(SaveData.getInstance().getAccountId(), countryIso,currencyIso);
        if(request!=null){
            mRequestHashMap.put(request.id,request);
        }

    }

    private void requestCountryCurrencies(String countryCode){
        // Same pattern for currencies: no network means a dialog and no request; the reply drives
        // the payer request.
        if (!Utils.isNetworkAvailable(mBaseActivity)) {
            Utils.showNoNetworkDialog(mBaseActivity);
            return;
        }

        showLoadingDialog();
        AppRequest request = SdkRegistry.getInstance().getChat().getCountryCurrencies(countryCode);
        if(request!=null){
            mRequestHashMap.put(request.id,request);
        }

    }


    private void showDatePicker(String birthday){
        // The picker opens on the current date when the birthday is empty or cannot be parsed as
        // MM/dd/yyyy, otherwise on the given date. Calendar months start at 0, so the month is
        // passed in that form. The year range runs from 80 years before the current year to the
        // current year.
        Date date = null;
        if(TextUtils.isEmpty(birthday)){
            date = DateUtils.parseDate("MM/dd/yyyy", DateUtils.getCurrentDate("MM/dd/yyyy"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final int month = calendar.get(Calendar.MONTH);
            final int year = calendar.get(Calendar.YEAR);

            DatePickerDialog.newInstance(this, getString(R.string.common_dialog_title_str), month, day, year, Calendar.getInstance().get(Calendar.YEAR) - 80, Calendar.getInstance().get(Calendar.YEAR)).showFromActivity(mBaseActivity);
        } else {
            date = DateUtils.parseDate("MM/dd/yyyy", birthday);
            if(date == null){
                Calendar calendar = Calendar.getInstance();
                date = DateUtils.parseDate("MM/dd/yyyy",(calendar.get(Calendar.MONTH)+1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR));
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final int month = calendar.get(Calendar.MONTH);
            final int year = calendar.get(Calendar.YEAR);

            DatePickerDialog.newInstance(this, getString(R.string.common_dialog_title_str), month, day, year, Calendar.getInstance().get(Calendar.YEAR) - 80, Calendar.getInstance().get(Calendar.YEAR)).showFromActivity(mBaseActivity);
        }
    }


    /*
     * Validate Fields
     */
    public boolean validateInputs() {

        // Checks only the direct children of receiverInfoLayout; the first non-optional empty
        // field fails with its hint text in the message.
        int restChildCount = receiverInfoLayout.getChildCount();
        for (int k = 0; k < restChildCount; k++) {
            View child = receiverInfoLayout.getChildAt(k);
            if (child instanceof CustomEditTextV2) {
                CustomEditTextV2 option = (CustomEditTextV2) child;

                if (!option.getIsOptional() && TextUtils.isEmpty(option.getEditText().getText().toString().trim())) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), option.getHintTextView().getText().toString())).showFromActivity(this.moneyTransferActivity);
                    return false;
                }

                // The email rule runs only when the email field has text, so an empty optional
                // email passes.
                if (!TextUtils.isEmpty(option.getEditText().getText().toString().trim())) {
                    if(option.getId() == emailField.getId()){
                        if (InputValidator.validateEmail(emailField.getEditText().getText().toString(), true) != 0) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), getString(R.string.common_email_str))).showFromActivity(this.moneyTransferActivity);
                            return false;
                        }
                    }
                }
            }
        }

        // Account and extra fields are checked only while the account info layout is visible.
        if(accountInfoLayout.getVisibility() == View.VISIBLE){
            //validate account
            restChildCount = accountCreditInfoLayout.getChildCount();
            for (int k = 0; k < restChildCount; k++) {
                View child = accountCreditInfoLayout.getChildAt(k);
                if (child instanceof CustomEditTextV2) {
                    CustomEditTextV2 option = (CustomEditTextV2) child;

                    if (!option.getIsOptional() && TextUtils.isEmpty(option.getEditText().getText().toString().trim())) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), option.getHintTextView().getText().toString())).showFromActivity(this.moneyTransferActivity);
                        return false;
                    }
                }
            }

            if(fieldOptionLayout != null && fieldOptionLayout.getVisibility() == View.VISIBLE){
                restChildCount = fieldOptionLayout.getChildCount();
                for(int k =0;k < restChildCount; k++){
                    View child = fieldOptionLayout.getChildAt(k);
                    if (child instanceof CustomEditTextV2) {
                        CustomEditTextV2 option = (CustomEditTextV2) child;
                        if (!option.getIsOptional() && TextUtils.isEmpty(option.getEditText().getText().toString().trim())) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), option.getHintTextView().getText().toString())).showFromActivity(this.moneyTransferActivity);
                            return false;
                        }
                    }
                }
            }

        }

        // If any delivery option is shown, one must be checked; if none is shown, validation
        // passes without a method.
        if(cashPickupLayout.getVisibility() == View.VISIBLE || homeDeliveryLayout.getVisibility() == View.VISIBLE || accountCreditLayout.getVisibility() == View.VISIBLE){
            if(cashPickupCheckBox.isChecked() || homeDeliveryCheckBox.isChecked() || accountCreditCheckBox.isChecked()){
                return true;
            }
        } else {
            return true;
        }


        CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), getString(R.string.delivery_method_str))).showFromActivity(this.moneyTransferActivity);
        return false;
    }

    /**
     * Lets other classes trigger the same path as tapping the next button.
     */
    public void clickNext() {
        onClick(nextButton);
    }

    public CustomEditTextV2 getEmailField() {
        return emailField;
    }

    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods.
     */
    public static CustomEditTextV2 getGenderField(DeliveryMethodFragment fragment) { return fragment.genderField; }
    public static CustomEditTextV2 getPhoneField(DeliveryMethodFragment fragment) { return fragment.phoneField; }
    public static CustomEditTextV2 getBirthdayField(DeliveryMethodFragment fragment) { return fragment.birthdayField; }
    public static CustomEditTextV2 getCurrencyField(DeliveryMethodFragment fragment) { return fragment.currencyField; }
    public static CustomEditTextV2 getPayerField(DeliveryMethodFragment fragment) { return fragment.payerField; }
    public static CustomEditTextV2 getAccountHolderField(DeliveryMethodFragment fragment) { return fragment.accountHolderField; }
    public static CustomEditTextV2 getAccountNumberField(DeliveryMethodFragment fragment) { return fragment.accountNumberField; }
    public static CustomEditTextV2 getAccountTypeField(DeliveryMethodFragment fragment) { return fragment.accountTypeField; }
    public static CheckBox getCashPickupCheckBox(DeliveryMethodFragment fragment) { return fragment.cashPickupCheckBox; }
    public static CheckBox getHomeDeliveryCheckBox(DeliveryMethodFragment fragment) { return fragment.homeDeliveryCheckBox; }
    public static CheckBox getAccountCreditCheckBox(DeliveryMethodFragment fragment) { return fragment.accountCreditCheckBox; }
    public static LinearLayout getAccountInfoLayout(DeliveryMethodFragment fragment) { return fragment.accountInfoLayout; }
    public static VodiTextView getAccountLabel(DeliveryMethodFragment fragment) { return fragment.accountLabel; }
    public static ScrollView getScrollView(DeliveryMethodFragment fragment) { return fragment.scrollView; }
    public static View getStep1Line(DeliveryMethodFragment fragment) { return fragment.step1Line; }
    /**
     * Returns null once the fragment has been detached.
     */
    public static MoneyTransferActivity getMoneyTransferActivity(DeliveryMethodFragment fragment) { return fragment.moneyTransferActivity; }
    public static String getCountryCode(DeliveryMethodFragment fragment) { return fragment.countryCode; }
    public static String getMaleLabel(DeliveryMethodFragment fragment) { return fragment.maleLabel; }
    public static String getFemaleLabel(DeliveryMethodFragment fragment) { return fragment.femaleLabel; }
    /**
     * These return the fragment's own collections, so changes made by callers change the
     * fragment's state.
     */
    public static HashMap<String, MoneyTransferCountryObject> getCountryMap(DeliveryMethodFragment fragment) { return fragment.countryMap; }
    public static ArrayList<String> getCountryNames(DeliveryMethodFragment fragment) { return fragment.countryNames; }
    public static String getSelectedCountryName(DeliveryMethodFragment fragment) { return fragment.selectedCountryName; }
    /**
     * The two setters record the currency or payer picked in a dialog; the matching field text is
     * set elsewhere.
     */
    public static void setSelectedCountryName(DeliveryMethodFragment fragment, String name) { fragment.selectedCountryName = name; }
    public static ArrayList<String> getPayerNames(DeliveryMethodFragment fragment) { return fragment.payerNames; }
    public static String getPayerName(DeliveryMethodFragment fragment) { return fragment.payerName; }
    public static void setPayerName(DeliveryMethodFragment fragment, String name) { fragment.payerName = name; }
    public static ArrayList<MoneyTransferCommonCountryWithCurrencyObject> getStateList(DeliveryMethodFragment fragment) { return fragment.stateList; }
    /**
     * The remaining static methods forward to private methods, so listener classes can run them
     * for a given fragment.
     */
    public static void showDatePicker(DeliveryMethodFragment fragment, String birthday) { fragment.showDatePicker(birthday); }
    public static void requestAdditionalFields(DeliveryMethodFragment fragment, MoneyTransferDeliveryMethod method) { fragment.requestAdditionalFields(method); }
    public static void resetDeliveryMethods(DeliveryMethodFragment fragment) { fragment.resetDeliveryMethods(); }
    public static void updateDeliveryOptions(DeliveryMethodFragment fragment, String payerName, boolean isPrefilled) { fragment.updateDeliveryOptions(payerName, isPrefilled); }
    public static void submitTransfer(DeliveryMethodFragment fragment) { fragment.submitTransfer(); }
    public static void requestPayers(DeliveryMethodFragment fragment, String countryIso, String currencyIso) { fragment.requestPayers(countryIso, currencyIso); }
}
