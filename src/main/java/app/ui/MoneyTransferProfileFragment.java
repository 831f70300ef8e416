/*
 * Collects a money-transfer sender's personal details and home address in one form, then sends
 * them either as a signup request or as a profile update. On creation it subscribes to three event
 * bus commands and may ask for the state list of the current country. Each outgoing request is
 * stored by id, so onReceivedDataFromApi reacts only to replies for its own requests. initView
 * fills the form from saved app data, then overwrites it with any sender info the host activity
 * already holds; that same info decides whether the next button and step header show. Gender,
 * state and birth date are chosen through pickers whose callbacks write back into the form, and
 * both request builders read the same fields and selectedCountry.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DatePickerDialog;
import app.ui.dialog.StateDialog;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.InputValidator;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferAddressObject;
import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;
import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;
import com.valretia.zippie.entities.MoneyTransferRemitterPersonalInfoObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSignupRequest;
import com.valretia.zippie.entities.MoneyTransferUpdateUserProfileRequest;
import com.valretia.zippie.entities.MoneyTransferUserLoginResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiButton;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Host activity must be a MoneyTransferActivity. initView dereferences the reference captured in
 * onAttach without a null check, and the states reply casts the base activity to that type. The
 * four implemented interfaces let this fragment receive the next-button click, API replies from
 * the event bus, the picked birth date and the picked state.
 */
public class MoneyTransferProfileFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener, DatePickerDialog.DatePickerListener, StateDialog.StateSelectedListener {
    public LinearLayout stepOneLayout;
    public CustomEditTextV2 firstNameField;
    public CustomEditTextV2 middleNameField;
    public CustomEditTextV2 lastNameField;
    public CustomEditTextV2 genderField;
    public CustomEditTextV2 emailField;
    public CustomEditTextV2 phoneField;
    public CustomEditTextV2 workPhoneField;
    public CustomEditTextV2 homePhoneField;
    public CustomEditTextV2 birthDateField;
    public CustomEditTextV2 addressField;
    public CustomEditTextV2 address2Field;
    public CustomEditTextV2 cityField;
    public CustomEditTextV2 stateField;
    public CustomEditTextV2 zipCodeField;
    public CustomEditTextV2 ssnField;
    public VodiButton nextButton;
    public LinearLayout sendMoneyLayout;
    public LinearLayout stepTitleLayout;
    public ScrollView scrollView;
    /**
     * Set in onAttach only when the host has the right type, and cleared in onDetach, so it is
     * null outside the attached window.
     */
    public MoneyTransferActivity moneyTransferActivity;
    /**
     * Despite its type, this holds the chosen state: its name and iso code become the address
     * state name and state code in both request builders. It is filled from stored address data in
     * initView or replaced whole by onCountrySelected.
     */
    public MoneyTransferCommonCountryWithCurrencyObject selectedCountry;
    /**
     * Localized labels shown in the gender field. The builders map the field text back to "M" or
     * "F" by exact comparison with these strings, so they must be read before any field is filled.
     */
    public String maleLabel = "";
    public String femaleLabel = "";
    /**
     * Starts with a space and is appended to the hint of each optional field, for example "Middle
     * name" plus " (optional)".
     */
    public String optionalSuffix = "";
    /**
     * Cached state list. It is seeded from the activity's shared object in onCreate and replaced
     * when a non-empty states reply arrives.
     */
    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> countries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must match the three unregister calls in onDestroy; otherwise the bus would
        // keep calling a destroyed fragment.
        EventBus.getInstance().register(this, EventBus.COMMAND_COUNTRY_STATES);
        EventBus.getInstance().register(this, EventBus.COMMAND_MONEY_TRANSFER_SIGNUP);
        EventBus.getInstance().register(this, EventBus.COMMAND_UPDATE_USER_PROFILE);
        // With no current country code saved, no states request is made and countries keeps
        // whatever the activity already had.
        if (!TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())) {
            // The loading dialog shown here is dismissed in the COMMAND_COUNTRY_STATES branch of
            // onReceivedDataFromApi, on success or failure.
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().getCountryStates(SaveData.getInstance().getCurrentCountryCodeName());
            if (appRequest != null) {
                // Storing the id is what lets onReceivedDataFromApi accept the reply; a request
                // left out of the map would have its answer ignored and the loading dialog would
                // stay open.
                this.mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
        if (this.mBaseActivity != null && (this.mBaseActivity instanceof MoneyTransferActivity)) {
            // Reuses a list loaded earlier by the activity, so the state picker has data before
            // this fragment's own request returns.
            this.countries = ((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getListMoneyTransferCommonCountryWithCurrencyObject();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same three commands as in onCreate; the order of removal does not matter.
        EventBus.getInstance().unregister(this, EventBus.COMMAND_MONEY_TRANSFER_SIGNUP);
        EventBus.getInstance().unregister(this, EventBus.COMMAND_COUNTRY_STATES);
        EventBus.getInstance().unregister(this, EventBus.COMMAND_UPDATE_USER_PROFILE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            // Any other host leaves the field null.
            this.moneyTransferActivity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.moneyTransferActivity = null;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_enter_your_profile_fragment_lay;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Must run before the hints below are built and before the gender field is filled, because
        // both read these strings.
        this.optionalSuffix = " " + getResources().getString(R.string.common_add_credit_optional_str);
        this.maleLabel = getResources().getString(R.string.setting_profile_gender_male_str);
        this.femaleLabel = getResources().getString(R.string.setting_profile_gender_female_str);
        this.stepOneLayout = (LinearLayout) view.findViewById(R.id.step_1_lay_id);
        this.stepTitleLayout = (LinearLayout) view.findViewById(R.id.step_number_title_lay_id);
        // Activated state marks the step title; the view decides how that looks.
        this.stepTitleLayout.setActivated(true);
        this.firstNameField = (CustomEditTextV2) view.findViewById(R.id.edit_first_name_id);
        this.middleNameField = (CustomEditTextV2) view.findViewById(R.id.edit_middle_name_id);
        this.lastNameField = (CustomEditTextV2) view.findViewById(R.id.edit_last_name_id);
        this.genderField = (CustomEditTextV2) view.findViewById(R.id.edit_gender_id);
        this.middleNameField.setEditTextHint(getResources().getString(R.string.middle_name_str) + this.optionalSuffix);
        this.middleNameField.getHintTextView().setText(getResources().getString(R.string.middle_name_str) + this.optionalSuffix);
        this.genderField.setEditTextHint(getResources().getString(R.string.setting_edit_profile_gender_str) + this.optionalSuffix);
        this.genderField.getHintTextView().setText(getResources().getString(R.string.setting_edit_profile_gender_str) + this.optionalSuffix);
        this.emailField = (CustomEditTextV2) view.findViewById(R.id.edit_email_id);
        this.phoneField = (CustomEditTextV2) view.findViewById(R.id.edit_phone_number_id);
        this.workPhoneField = (CustomEditTextV2) view.findViewById(R.id.edit_work_phone_id);
        this.homePhoneField = (CustomEditTextV2) view.findViewById(R.id.edit_home_phone_id);
        this.ssnField = (CustomEditTextV2) view.findViewById(R.id.edit_ssn_id);
        this.birthDateField = (CustomEditTextV2) view.findViewById(R.id.edit_date_birth_id);
        this.addressField = (CustomEditTextV2) view.findViewById(R.id.edit_address_id);
        this.address2Field = (CustomEditTextV2) view.findViewById(R.id.edit_address_2_id);
        this.cityField = (CustomEditTextV2) view.findViewById(R.id.edit_city_id);
        this.stateField = (CustomEditTextV2) view.findViewById(R.id.edit_state_id);
        this.zipCodeField = (CustomEditTextV2) view.findViewById(R.id.edit_zip_code_id);
        this.nextButton = (VodiButton) view.findViewById(R.id.next_button_id);
        this.sendMoneyLayout = (LinearLayout) view.findViewById(R.id.send_money_to_friend_lay_id);
        this.scrollView = (ScrollView) view.findViewById(R.id.scroll_send_money_lay_id);
        // Saved app data is written first as defaults; the sender info block further down
        // overwrites these when the activity already has it.
        this.firstNameField.getEditText().setText(SaveData.getInstance().getMyName());
        this.emailField.getEditText().setText(SaveData.getInstance().getMyEmail());
        // Country code and number are joined with no separator; buildSignupRequest later strips
        // any "+" from this text.
        this.phoneField.getEditText().setText(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());

        this.workPhoneField.setEditTextHint(getResources().getString(R.string.work_phone_str) + this.optionalSuffix);
        this.workPhoneField.getHintTextView().setText(getResources().getString(R.string.work_phone_str) + this.optionalSuffix);
        this.homePhoneField.setEditTextHint(getResources().getString(R.string.home_phone_str) + this.optionalSuffix);
        this.homePhoneField.getHintTextView().setText(getResources().getString(R.string.home_phone_str) + this.optionalSuffix);
        this.address2Field.setEditTextHint(getResources().getString(R.string.address_2_str) + this.optionalSuffix);
        this.address2Field.getHintTextView().setText(getResources().getString(R.string.address_2_str) + this.optionalSuffix);
        this.ssnField.setEditTextHint(getResources().getString(R.string.ssn_str) + this.optionalSuffix);
        this.ssnField.getHintTextView().setText(getResources().getString(R.string.ssn_str) + this.optionalSuffix);

        // Gender, state and birth date each get a trailing icon and lose focusability, so a tap
        // fires the click listener and opens a picker instead of the keyboard.
        this.genderField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
        this.genderField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
        this.genderField.getEditText().setFocusable(false);
        this.genderField.getEditText().setFocusableInTouchMode(false);
        // Listener objects get this fragment and reach its private state through the static
        // accessors at the bottom of the class.
        this.genderField.getEditText().setOnClickListener(new GenderPickerListener(this));
        this.stateField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signup_arrow_dra, 0);
        this.stateField.getEditText().setFocusable(false);
        this.stateField.getEditText().setFocusableInTouchMode(false);
        this.stateField.getEditText().setOnClickListener(new MoneyTransferStateSelectClickListener(this));
        this.emailField.getEditText().setText(SaveData.getInstance().getMyEmail());
        // Shows the email keyboard on the email field.
        this.emailField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.emailField.getEditText().setOnEditorActionListener(new FocusOnImeListener(this));
        this.nextButton.setOnClickListener(this);
        this.birthDateField.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_date_picker_icon_dra, 0);
        this.birthDateField.getEditText().setPadding(0, 0, MetricUtils.dpToPx(10), MetricUtils.dpToPx(10));
        this.birthDateField.getEditText().setFocusable(false);
        this.birthDateField.getEditText().setFocusableInTouchMode(false);
        this.birthDateField.getEditText().setOnClickListener(new DateDefaultClickListener(this));
        // Touches on the scroll area go to a listener that gets this fragment.
        this.scrollView.setOnTouchListener(new KeyboardHideTouchListener(this));
        this.emailField.getEditText().addTextChangedListener(new EmailTextWatcher(this));
        // Present when the sender already signed up or was loaded earlier. Then every non-empty
        // stored value replaces the matching field, and empty values keep the defaults set above.
        if (this.moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
            MoneyTransferRemitterPersonalInfoObject moneyTransferRemitterPersonalInfoObject = this.moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject();
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getFirstName())) {
                this.firstNameField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getFirstName());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getMiddleName())) {
                this.middleNameField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getMiddleName());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getLastName())) {
                this.lastNameField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getLastName());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getGender())) {
                // Stored gender codes are "M" and "F"; any other value leaves the field as it was.
                if ("M".equals(moneyTransferRemitterPersonalInfoObject.getGender())) {
                    this.genderField.getEditText().setText(this.maleLabel);
                } else if ("F".equals(moneyTransferRemitterPersonalInfoObject.getGender())) {
                    this.genderField.getEditText().setText(this.femaleLabel);
                }
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getEmailAddress())) {
                this.emailField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getEmailAddress());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getCellPhone())) {
                this.phoneField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getCellPhone());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getWorkPhone())) {
                this.workPhoneField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getWorkPhone());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getHomePhone())) {
                this.homePhoneField.getEditText().setText(moneyTransferRemitterPersonalInfoObject.getHomePhone());
            }
            if (!TextUtils.isEmpty(moneyTransferRemitterPersonalInfoObject.getBirthDate())) {
                // Stored dates have no separators and are shown with slashes, e.g. "07041990"
                // parsed as MMddyyyy and printed as "07/04/1990".
                this.birthDateField.getEditText().setText(DateUtils.formatDate(DateUtils.parseDate("MMddyyyy", moneyTransferRemitterPersonalInfoObject.getBirthDate()), "MM/dd/yyyy"));
            }
            MoneyTransferAddressObject moneyTransferAddressObject = moneyTransferRemitterPersonalInfoObject.getAddress();
            if (moneyTransferAddressObject != null) {
                if (!TextUtils.isEmpty(moneyTransferAddressObject.getAddress1())) {
                    this.addressField.getEditText().setText(moneyTransferAddressObject.getAddress1());
                }
                if (!TextUtils.isEmpty(moneyTransferAddressObject.getAddress2())) {
                    this.address2Field.getEditText().setText(moneyTransferAddressObject.getAddress2());
                }
                if (!TextUtils.isEmpty(moneyTransferAddressObject.getCity())) {
                    this.cityField.getEditText().setText(moneyTransferAddressObject.getCity());
                }
                // A fresh object is made even when no state name is stored, so selectedCountry is
                // non-null after this point whenever an address exists.
                if (this.selectedCountry == null) {
                    this.selectedCountry = new MoneyTransferCommonCountryWithCurrencyObject();
                }
                if (!TextUtils.isEmpty(moneyTransferAddressObject.getStateName())) {
                    this.stateField.getEditText().setText(moneyTransferAddressObject.getStateName());
                    // Only the name and iso code are copied, which is all the request builders
                    // read from selectedCountry.
                    this.selectedCountry.setName(moneyTransferAddressObject.getStateName());
                    this.selectedCountry.setIsoCode(moneyTransferAddressObject.getState());
                }
                if (!TextUtils.isEmpty(moneyTransferAddressObject.getZipCode())) {
                    this.zipCodeField.getEditText().setText(moneyTransferAddressObject.getZipCode());
                }
            }
            // Account-management users can view identity details but only edit phones and address,
            // because setFieldsEnabled leaves those fields enabled.
            if (this.moneyTransferActivity.isFromAccountManagement()) {
                setFieldsEnabled(false);
            }
        } else if (!TextUtils.isEmpty(SaveData.getInstance().getGender())) {
            if (SaveData.getInstance().getGender().equals("MALE")) {
                this.genderField.getEditText().setText(this.maleLabel);
            } else if (SaveData.getInstance().getGender().equals("FEMALE")) {
                this.genderField.getEditText().setText(this.femaleLabel);
            }
        }
        // View.GONE is 8 and View.VISIBLE is 0, so these checks only change visibility when it
        // differs. Known sender: the next button and step header are hidden. New sender: the next
        // button shows, and the step header shows only outside account management.
        if (this.moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
            if (this.nextButton.getVisibility() != 8) {
                this.nextButton.setVisibility(View.GONE);
            }
            if (this.stepOneLayout.getVisibility() != 8) {
                this.stepOneLayout.setVisibility(View.GONE);
            }
        } else {
            if (this.nextButton.getVisibility() != 0) {
                this.nextButton.setVisibility(View.VISIBLE);
            }
            if (this.moneyTransferActivity.isFromAccountManagement()) {
                if (this.stepOneLayout.getVisibility() != 8) {
                    this.stepOneLayout.setVisibility(View.GONE);
                }
            } else if (this.stepOneLayout.getVisibility() != 0) {
                this.stepOneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the birth date picker limited to the years 1900 through the current year, starting at
     * the date in the field or at today.
     */
    private void showBirthDatePicker(String birthDate) {
        if (TextUtils.isEmpty(birthDate)) {
            // Formatting today and parsing it back drops the time of day, leaving only the date.
            Date beginDate = DateUtils.parseDate("MM/dd/yyyy", DateUtils.getCurrentDate("MM/dd/yyyy"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so the picker receives 0 for January; the range end is
            // always the current year.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            int tempYear = Calendar.getInstance().get(Calendar.YEAR);
            DatePickerDialog.newInstance(this, getString(R.string.common_dialog_title_str), month, day, year, 1900, tempYear)
                    .showFromActivity(this.mBaseActivity);
        } else {
            Date extractDate = DateUtils.parseDate("MM/dd/yyyy", birthDate);
            // Text that does not parse as MM/dd/yyyy falls back to today.
            if (extractDate == null) {
                Calendar calendarTemp = Calendar.getInstance();
                // One is added because Calendar.MONTH is zero-based while the text format counts
                // from 1, e.g. month 6 becomes "7/15/2024" for a July date.
                extractDate = DateUtils.parseDate("MM/dd/yyyy", (calendarTemp.get(Calendar.MONTH) + 1) + "/" + calendarTemp.get(Calendar.DAY_OF_MONTH) + "/" + calendarTemp.get(Calendar.YEAR));
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(extractDate);
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            int tempYear = Calendar.getInstance().get(Calendar.YEAR);
            DatePickerDialog.newInstance(this, getString(R.string.common_dialog_title_str), month, date, year, 1900, tempYear)
                    .showFromActivity(this.mBaseActivity);
        }
    }

    /**
     * Only name, gender, email, SSN and birth date are toggled; phones, address, city, state and
     * zip stay editable in every case.
     */
    private void setFieldsEnabled(boolean enable) {
        this.firstNameField.getEditText().setEnabled(enable);
        this.middleNameField.getEditText().setEnabled(enable);
        this.lastNameField.getEditText().setEnabled(enable);
        this.genderField.getEditText().setEnabled(enable);
        this.emailField.getEditText().setEnabled(enable);
        this.ssnField.getEditText().setEnabled(enable);
        this.birthDateField.getEditText().setEnabled(enable);
    }

    /**
     * Checks only direct children of sendMoneyLayout that are CustomEditTextV2 and not marked
     * optional, in layout order. The first empty field, after trimming spaces, or a failing email
     * stops the scan with a dialog naming that field's hint, and false is returned. Fields nested
     * deeper in the layout are never checked.
     */
    public boolean validateFields() {
        int count = this.sendMoneyLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.sendMoneyLayout.getChildAt(i);
            if (view instanceof CustomEditTextV2) {
                CustomEditTextV2 customEditText = (CustomEditTextV2) view;
                if (!customEditText.getIsOptional()) {
                    if (!TextUtils.isEmpty(customEditText.getEditText().getText().toString().trim())) {
                        // Email format is checked only once the field is non-empty; a non-zero
                        // result from validateEmail counts as invalid.
                        if (customEditText.getId() == this.emailField.getId() && InputValidator.validateEmail(this.emailField.getEditText().getText().toString(), true) != 0) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), customEditText.getHintTextView().getText().toString()))
                                    .showFromActivity(this.moneyTransferActivity);
                            return false;
                        }
                    } else {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), String.format(this.moneyTransferActivity.getString(R.string.invaid_please_check_again), customEditText.getHintTextView().getText().toString()))
                                .showFromActivity(this.moneyTransferActivity);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one that is kept, so later
     * callers share it.
     */
    public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> getCountries() {
        if (this.countries == null) {
            this.countries = new ArrayList<>();
        }
        return this.countries;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button_id:
                // Failed validation has already shown its dialog, so the click just ends.
                if (validateFields()) {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        // The request is keyed by the saved account id. Its reply is handled in
                        // the COMMAND_MONEY_TRANSFER_SIGNUP branch, which also dismisses the
                        // loading dialog shown next.
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().createSignupMoneyTransferRequest(SaveData.getInstance().getAccountId(), buildSignupRequest());
                        if (appRequest != null) {
                            this.mRequestHashMap.put(appRequest.id, appRequest);
                        }
                        showLoadingDialog();
                        return;
                    }
                    // Offline, no request is made and no loading dialog is shown.
                    Utils.showNoNetworkDialog(this.mBaseActivity);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Builds the signup payload from the current form text. Empty fields are left unset, except
     * gender, which is always set and is "" when the text matches neither label. The SSN goes on
     * the outer request, not on the personal info.
     */
    private MoneyTransferUniTellerSignupRequest buildSignupRequest() {
        MoneyTransferUniTellerSignupRequest moneyTransferUniTellerSignupRequest = new MoneyTransferUniTellerSignupRequest();
        MoneyTransferRemitterPersonalInfoObject moneyTransferRemitterPersonalInfoObject = new MoneyTransferRemitterPersonalInfoObject();
        if (!TextUtils.isEmpty(this.firstNameField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setFirstName(this.firstNameField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.middleNameField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setMiddleName(this.middleNameField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.lastNameField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setLastName(this.lastNameField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.emailField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setEmailAddress(this.emailField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.phoneField.getEditText().getText().toString())) {
            // Every "+" is removed, so "+15551234" is sent as "15551234".
            moneyTransferRemitterPersonalInfoObject.setCellPhone(this.phoneField.getEditText().getText().toString().replace("+", ""));
        }
        if (!TextUtils.isEmpty(this.workPhoneField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setWorkPhone(this.workPhoneField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.homePhoneField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setHomePhone(this.homePhoneField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.ssnField.getEditText().getText().toString())) {
            moneyTransferUniTellerSignupRequest.setSSN(this.ssnField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.birthDateField.getEditText().getText().toString())) {
            // Slashes are removed to match the stored MMddyyyy form, e.g. "07/04/1990" becomes
            // "07041990".
            moneyTransferRemitterPersonalInfoObject.setBirthDate(this.birthDateField.getEditText().getText().toString().replaceAll("/", ""));
        }
        String gender = "";
        if (!TextUtils.isEmpty(this.genderField.getEditText().getText().toString())) {
            // Exact comparison with the localized labels; a value typed some other way would send
            // "".
            if (this.genderField.getEditText().getText().toString().equals(this.maleLabel)) {
                gender = "M";
            } else if (this.genderField.getEditText().getText().toString().equals(this.femaleLabel)) {
                gender = "F";
            }
        }
        moneyTransferRemitterPersonalInfoObject.setGender(gender);
        MoneyTransferAddressObject addressObject = new MoneyTransferAddressObject();
        if (!TextUtils.isEmpty(this.addressField.getEditText().getText().toString())) {
            addressObject.setAddress1(this.addressField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.address2Field.getEditText().getText().toString())) {
            addressObject.setAddress2(this.address2Field.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.cityField.getEditText().getText().toString())) {
            addressObject.setCity(this.cityField.getEditText().getText().toString());
        }
        // State code and name come from the picker or from stored data, never from the state
        // field's text.
        if (this.selectedCountry != null) {
            if (!TextUtils.isEmpty(this.selectedCountry.getIsoCode())) {
                addressObject.setState(this.selectedCountry.getIsoCode());
            }
            if (!TextUtils.isEmpty(this.selectedCountry.getName())) {
                addressObject.setStateName(this.selectedCountry.getName());
            }
        }
        if (!TextUtils.isEmpty(this.zipCodeField.getEditText().getText().toString())) {
            addressObject.setZipCode(this.zipCodeField.getEditText().getText().toString());
        }
        // The saved three-letter country code is set on the address without a check. The shorter
        // country code is added only when the lookup finds the country and it has a code name.
        addressObject.setCountry(SaveData.getInstance().getCountryCodeNameV3());
        CountryObject countryObject = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());
        if (countryObject != null && !TextUtils.isEmpty(countryObject.getCountryCodeName())) {
            addressObject.setCountryISOCode(countryObject.getCountryCodeName());
        }
        moneyTransferRemitterPersonalInfoObject.setAddress(addressObject);
        // Destination country is set only when the host is a MoneyTransferActivity holding a
        // country object with a non-empty iso code; otherwise the field stays unset.
        if (!(this.mBaseActivity == null || !(this.mBaseActivity instanceof MoneyTransferActivity) || ((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getMoneyTransferCountryObject() == null || TextUtils.isEmpty(((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode()))) {
            moneyTransferRemitterPersonalInfoObject.setDestinationCountryISOCode(((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode());
        }
        moneyTransferUniTellerSignupRequest.setMoneyTransferRemitterPersonalInfoObject(moneyTransferRemitterPersonalInfoObject);
        return moneyTransferUniTellerSignupRequest;
    }

    /**
     * Same field mapping as buildSignupRequest, including the "+" and slash stripping, but with no
     * SSN. The info is attached with setRemitterInfo, so a format change to any field has to be
     * made in both builders.
     */
    private MoneyTransferUpdateUserProfileRequest buildUpdateProfileRequest() {
        MoneyTransferUpdateUserProfileRequest moneyTransferUpdateUserProfileRequest = new MoneyTransferUpdateUserProfileRequest();
        MoneyTransferRemitterPersonalInfoObject moneyTransferRemitterPersonalInfoObject = new MoneyTransferRemitterPersonalInfoObject();
        if (!TextUtils.isEmpty(this.firstNameField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setFirstName(this.firstNameField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.middleNameField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setMiddleName(this.middleNameField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.lastNameField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setLastName(this.lastNameField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.emailField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setEmailAddress(this.emailField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.phoneField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setCellPhone(this.phoneField.getEditText().getText().toString().replace("+", ""));
        }
        if (!TextUtils.isEmpty(this.workPhoneField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setWorkPhone(this.workPhoneField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.homePhoneField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setHomePhone(this.homePhoneField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.birthDateField.getEditText().getText().toString())) {
            moneyTransferRemitterPersonalInfoObject.setBirthDate(this.birthDateField.getEditText().getText().toString().replaceAll("/", ""));
        }
        String gender = "";
        if (!TextUtils.isEmpty(this.genderField.getEditText().getText().toString())) {
            if (this.genderField.getEditText().getText().toString().equals(this.maleLabel)) {
                gender = "M";
            } else if (this.genderField.getEditText().getText().toString().equals(this.femaleLabel)) {
                gender = "F";
            }
        }
        moneyTransferRemitterPersonalInfoObject.setGender(gender);
        MoneyTransferAddressObject addressObject = new MoneyTransferAddressObject();
        if (!TextUtils.isEmpty(this.addressField.getEditText().getText().toString())) {
            addressObject.setAddress1(this.addressField.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.address2Field.getEditText().getText().toString())) {
            addressObject.setAddress2(this.address2Field.getEditText().getText().toString());
        }
        if (!TextUtils.isEmpty(this.cityField.getEditText().getText().toString())) {
            addressObject.setCity(this.cityField.getEditText().getText().toString());
        }
        if (this.selectedCountry != null) {
            if (!TextUtils.isEmpty(this.selectedCountry.getIsoCode())) {
                addressObject.setState(this.selectedCountry.getIsoCode());
            }
            if (!TextUtils.isEmpty(this.selectedCountry.getName())) {
                addressObject.setStateName(this.selectedCountry.getName());
            }
        }
        if (!TextUtils.isEmpty(this.zipCodeField.getEditText().getText().toString())) {
            addressObject.setZipCode(this.zipCodeField.getEditText().getText().toString());
        }
        addressObject.setCountry(SaveData.getInstance().getCountryCodeNameV3());
        CountryObject countryObject = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());
        if (countryObject != null && !TextUtils.isEmpty(countryObject.getCountryCodeName())) {
            addressObject.setCountryISOCode(countryObject.getCountryCodeName());
        }
        moneyTransferRemitterPersonalInfoObject.setAddress(addressObject);
        if (!(this.mBaseActivity == null || !(this.mBaseActivity instanceof MoneyTransferActivity) || ((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getMoneyTransferCountryObject() == null || TextUtils.isEmpty(((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode()))) {
            moneyTransferRemitterPersonalInfoObject.setDestinationCountryISOCode(((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode());
        }
        moneyTransferUpdateUserProfileRequest.setRemitterInfo(moneyTransferRemitterPersonalInfoObject);
        return moneyTransferUpdateUserProfileRequest;
    }

    @Override
    public void onReceivedDataFromApi(int commandId, Bundle bundle, int requestId) {
        // Replies for unknown or already handled ids are ignored, and removing the id first means
        // a repeated reply for the same request is dropped.
        if (requestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(requestId) != null) {
            this.mRequestHashMap.remove(requestId);
            // Signup reply. Anything other than the one error code checked below shows the
            // server's message. A null response or null error code shows nothing, but the loading
            // dialog is still dismissed.
            if (commandId == EventBus.COMMAND_MONEY_TRANSFER_SIGNUP) {
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    MoneyTransferUserLoginResponse moneyTransferUserLoginResponse = (MoneyTransferUserLoginResponse) bundle.getParcelable("dataapiresult");
                    if (!(moneyTransferUserLoginResponse == null || moneyTransferUserLoginResponse.getErrorCode() == null)) {
                        if (FragmentUtils.isFragmentActive(this)) {
                            // This error code, not a success code, is what moves the flow to
                            // sign-up verification.
                            if (MoneyTransferErrorCodeType.ERR_50102010.getTypeCode().equals(moneyTransferUserLoginResponse.getErrorCode().getErrorCode())) {
                                MoneyTransferUniTellerSignupRequest moneyTransferUniTellerSignupRequest = (MoneyTransferUniTellerSignupRequest) bundle.getParcelable("key_account_object");
                                if (!(moneyTransferUniTellerSignupRequest == null || moneyTransferUniTellerSignupRequest.getMoneyTransferRemitterPersonalInfoObject() == null || this.moneyTransferActivity == null)) {
                                    // The info saved is the copy that was sent, taken back from
                                    // the reply bundle. When coming from account management, the
                                    // profile response held by the activity is updated too.
                                    this.moneyTransferActivity.getMoneyTransferObject().setMoneyTransferSenderPersonalInfoObject(moneyTransferUniTellerSignupRequest.getMoneyTransferRemitterPersonalInfoObject());
                                    if (this.moneyTransferActivity.isFromAccountManagement()) {
                                        this.moneyTransferActivity.getMoneyTransferUserProfileInfoResponse().setRemitterPersonalInfo(moneyTransferUniTellerSignupRequest.getMoneyTransferRemitterPersonalInfoObject());
                                    }
                                }
                                // Runs even when the sent request was missing from the bundle or
                                // the activity reference is null, provided the fragment is active.
                                this.moneyTransferActivity.startMoneyTransferVerificationFragment(MoneyTransferVerificationMode.SIGN_UP);
                            } else {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), moneyTransferUserLoginResponse.getErrorCode().getErrorMessage())
                                        .showFromActivity(this.mBaseActivity);
                            }
                        }
                    }
                } else if (bundle != null && bundle.containsKey("key_message_error")) {
                    String errorMessage = bundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage)
                                .showFromActivity(this.mBaseActivity);
                    }
                }
                // Dismissed on every path of this branch, including empty or unexpected bundles.
                dismissLoadingDialog();
            } else if (commandId == EventBus.COMMAND_COUNTRY_STATES) {
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    MoneyTransferCountryStatesResponse countryStatesResponse = (MoneyTransferCountryStatesResponse) bundle.getParcelable("dataapiresult");
                    // A null or empty list keeps the current cache rather than clearing it.
                    if (countryStatesResponse != null && countryStatesResponse.getMoneyTransferCommonCountryWithCurrencyObject() != null && countryStatesResponse.getMoneyTransferCommonCountryWithCurrencyObject().size() > 0) {
                        this.countries = countryStatesResponse.getMoneyTransferCommonCountryWithCurrencyObject();
                        ((MoneyTransferActivity) this.mBaseActivity).getMoneyTransferObject().setListMoneyTransferCommonCountryWithCurrencyObject(this.countries);
                    }
                } else if (bundle != null && bundle.containsKey("key_message_error")) {
                    String errorMessage = bundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(this.mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            } else if (commandId == EventBus.COMMAND_UPDATE_USER_PROFILE) {
                // Dismissed before parsing, unlike the other two branches, so every update reply
                // closes it.
                dismissLoadingDialog();
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse = (MoneyTransferUserProfileInfoResponse) bundle.getParcelable("dataapiresult");
                    if (moneyTransferUserProfileInfoResponse != null && moneyTransferUserProfileInfoResponse.getErrorCode() != null) {
                        // Only on success does the activity receive the new profile response and
                        // the fragment go back; any other code shows the server's message and
                        // keeps the form open.
                        if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(moneyTransferUserProfileInfoResponse.getErrorCode().getErrorCode())) {
                            if (this.moneyTransferActivity != null) {
                                this.moneyTransferActivity.setMoneyTransferUserProfileInfoResponse(moneyTransferUserProfileInfoResponse);
                                backFragment();
                            }
                        } else {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), moneyTransferUserProfileInfoResponse.getErrorCode().getErrorMessage())
                                    .showFromActivity(this.mBaseActivity);
                        }
                    }
                } else if (bundle != null && bundle.containsKey("key_message_error")) {
                    String errorMessage = bundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage)
                                .showFromActivity(this.mBaseActivity);
                    }
                }
            }
        }
    }

    @Override
    public void onDateSet(String month, String day, String year) {
        // A date chosen after the fragment is no longer active is dropped.
        if (FragmentUtils.isFragmentActive(this)) {
            // Joined in the order month/day/year, the order showBirthDatePicker parses and the
            // builders strip.
            String dateString = month + "/" + day + "/" + year;
            // An unchanged value is not written again.
            if (!this.birthDateField.getEditText().getText().toString().equalsIgnoreCase(dateString)) {
                this.birthDateField.getEditText().setText(dateString);
            }
        }
    }

    @Override
    public void onCountrySelected(MoneyTransferCommonCountryWithCurrencyObject dialogCountry) {
        // Kept whole, so the builders later send this object's iso code and name as the address
        // state.
        this.selectedCountry = dialogCountry;
        this.stateField.getEditText().setText(dialogCountry.getName());
    }

    /**
     * Update path, with the same validation, network check and loading dialog as the next button.
     * The reply is handled in the COMMAND_UPDATE_USER_PROFILE branch, which goes back on success.
     */
    public void submitProfileUpdate() {
        if (validateFields()) {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                // Not added to the map when the call returns null, in which case the reply is
                // ignored and the loading dialog stays until dismissed elsewhere.
                AppRequest appRequest = SdkRegistry.getInstance().getChat().updateUserProfile(buildUpdateProfileRequest());
                if (appRequest != null) {
                    this.mRequestHashMap.put(appRequest.id, appRequest);
                }
                showLoadingDialog();
                return;
            }
            Utils.showNoNetworkDialog(this.mBaseActivity);
        }
    }

    // Accessors used by the view listeners of this fragment
    public static void openBirthDatePicker(MoneyTransferProfileFragment profileFragment, String birthDate) {
        // Passes the field's current text through; an empty string opens the picker at today's
        // date.
        profileFragment.showBirthDatePicker(birthDate);
    }

    public static String getMaleLabel(MoneyTransferProfileFragment profileFragment) {
        // Read by listeners that compare or set the gender text, so they use the same label the
        // builders map to "M".
        return profileFragment.maleLabel;
    }

    public static MoneyTransferActivity getMoneyTransferActivity(MoneyTransferProfileFragment profileFragment) {
        // May be null when the fragment is detached.
        return profileFragment.moneyTransferActivity;
    }

    public static CustomEditTextV2 getEmailField(MoneyTransferProfileFragment profileFragment) {
        // Returns the field itself, so callers can read or change it directly.
        return profileFragment.emailField;
    }

    public static String getFemaleLabel(MoneyTransferProfileFragment profileFragment) {
        // Pairs with getMaleLabel; the builders map this label to "F".
        return profileFragment.femaleLabel;
    }

    public static CustomEditTextV2 getBirthDateField(MoneyTransferProfileFragment profileFragment) {
        // Listeners can read this field's text to pass to openBirthDatePicker.
        return profileFragment.birthDateField;
    }

    public static CustomEditTextV2 getGenderField(MoneyTransferProfileFragment profileFragment) {
        // Returned field can be written by a listener after a gender choice.
        return profileFragment.genderField;
    }

    public static CustomEditTextV2 getWorkPhoneField(MoneyTransferProfileFragment profileFragment) {
        // Gives listeners direct access to the optional work phone field.
        return profileFragment.workPhoneField;
    }
}
