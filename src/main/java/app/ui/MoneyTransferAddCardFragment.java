/*
 * Builds a card entry form at run time from the payment field descriptions passed in the fragment
 * arguments, with one CustomEditTextV2 per field in sorted order and the expiry month and year
 * sharing one horizontal row. Each field view's tag holds its field path, and every later step
 * uses that tag to find the view's PaymentFieldObject: validation, the profile address fill and
 * the request builders. Each text change re-runs a check that enables or disables the submit
 * button. Submitting validates the form, collects the values into a JSON extra-data string and
 * sends an add or edit request whose id is kept in mRequestHashMap. Results come back through the
 * event bus listener registered in onCreate, which also fills the state picker when a
 * country-states response arrives.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.PaymentFieldOrderComparator;
import app.notify.EventBus;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.CryptoHelper;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.MoneyTransferAddressObject;
import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;
import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;
import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.ControlType;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CreditCardEditText;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the submit button, both save toggles and the header, and as the
 * TextWatcher attached to every generated field, so one onTextChanged serves all fields.
 */
public class MoneyTransferAddCardFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener, TextWatcher{

    /**
     * Enabled and disabled by onTextChanged as fields change; its click reaches submitCard through
     * onClick unless saving is blocked or useSavedProfile is set.
     */
    public Button submitButton;
    /**
     * Receives the generated views in display order: an optional saved-number notice, the field
     * views, the profile-address checkbox and one LinearLayout row for expiry month and year.
     * Every scan in this class walks its direct children and descends only one level into
     * LinearLayout rows.
     */
    public LinearLayout fieldContainer;

    public LinearLayout cardTypeNameLayout;

    /**
     * Replaced by the list from the arguments in parseArguments; initView prepares and sorts it in
     * place, so loops over it and over the views run in the same order.
     */
    public List<PaymentFieldObject> paymentFields;

    /**
     * Cast from the host activity in onAttach and set to null in onDetach; submitCard,
     * fillAddressFields and the response handlers call through it.
     */
    public MoneyTransferActivity moneyTransferActivity;

    /**
     * Each save option is a yes/no pair: the chosen half shows its label, white text and a border,
     * and the other half is blank with no background.
     */
    public VodiTextView saveAsMainOnText;
    public VodiTextView saveAsMainOffText;
    public VodiTextView saveCardOnText;
    public VodiTextView saveCardOffText;

    /**
     * Whether the new card becomes the main one; toggled by the save-as-main row and cleared by
     * resetFlags and by turning save-card off.
     */
    public boolean saveAsMainChecked;
    /**
     * Set to true in onCreate; when false, updateSaveCardButtons shows No on both toggles and
     * disables the save-as-main row.
     */
    public boolean saveCardAllowed;
    /**
     * Set to false in onCreate; when true, updateSaveOptions also sets up the header with the back
     * button and point balance.
     */
    public boolean showHeader;

    /**
     * Digits per group in the formatted card number; adjustCardNumberLength uses it to count the
     * spaces between groups.
     */
    public static final int CARD_GROUP_DIGITS = 4;

    public ScrollView scrollView;

    public VodiTextView saveAsMainResultText;
    public LinearLayout saveAsMainCheckLayout;

    /**
     * Read by prefillPhoneFields, which fills nothing once this is true, and by the NUMBER case of
     * initView, which passes true to CreditCardEditText for the card number only while this is
     * false.
     */
    public boolean phoneDefaultsApplied = false;


    /**
     * Present with a positive id when an existing card is edited: initView then shows the
     * saved-number notice and labels the button Save, and submitCard sends an edit request for
     * that id instead of an add.
     */
    public MoneyTransferSendingMethodDetailsObject sendingMethodDetails;

    /**
     * The picker field whose path is Path-Address-State, kept so the country-states response can
     * enable, fill or clear it; stays null when the form has no such field.
     */
    public CustomEditTextV2 stateField;
    /**
     * Rebuilt from each country-states response with the state ISO code as key and its name as
     * value.
     */
    public ArrayList<MoneyTransferFieldOptionObject> stateOptions;

    /**
     * Set to false by initView when fields exist. While it is true, a submit tap does not submit
     * and onTextChanged judges the button with hasFilledFields instead of isFormValid.
     */
    public boolean useSavedProfile;
    /**
     * When set together with useSavedProfile, and isBillingFromProfile is false, onTextChanged
     * returns without touching the button.
     */
    public boolean addressLocked;
    /**
     * Set to true by onCreate and by updateSaveOptions when saveCardAllowed is true; toggled by
     * the save-card row.
     */
    public boolean saveCardChecked;
    /**
     * Set to true at the end of initView in every case. resetFlags clears it, and
     * updateSaveOptions reads it right after calling resetFlags.
     */
    public boolean fieldsReady;
    /**
     * Set when the country field was changed by the profile address, so the states are reloaded when it is unlocked.
     */
    public boolean countryChanged;
    /**
     * Picks which check onTextChanged uses while useSavedProfile is set: hasFilledFields(true)
     * when this is true, hasFilledFields(false) otherwise.
     */
    public boolean isBillingFromProfile;

    /**
     * Label text of the first required field that failed isFormValid; submitCard shows it as the
     * error dialog message.
     */
    public String errorMessage;

    public RelativeLayout saveAsMainLayout, saveCardLayout;

    /**
     * These three are copied from the PaymentTypeObject in the arguments; paymentTypeName becomes
     * the sending method name in the add or edit request.
     */
    public String paymentTypeName;
    public String paymentLogoUrl;
    public int paymentValue;

    /**
     * Set by hasFilledFields(true) and kept between calls, so a value found in an earlier pass
     * still counts until the field of that control type is visited again.
     */
    public boolean numberFieldFilled;
    public boolean securityFieldFilled;
    /**
     * Plain, unencrypted CVV text stored by the card builders each time they read the CVV field.
     */
    public String cvvValue;

    /**
     * While isSaveBlocked is true, a submit tap only sets saveRequested instead of submitting.
     * onCreate sets both to false.
     */
    public boolean isSaveBlocked;
    public boolean saveRequested;

    /**
     * Copies the sender's profile address into the matching fields and locks them when checked is
     * true; when false it only unlocks them, and may reload the states. Fields are found by their
     * view tag, not by position, and only direct children of fieldContainer are visited, so fields
     * inside the expiry row are never touched. Nothing happens when the sender info or its address
     * is null.
     */
    public void fillAddressFields(boolean checked){
        if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null){
            if(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getAddress() != null){
                MoneyTransferAddressObject addressObject = moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getAddress();

                // The child count is read once before the loop; the loop only edits existing views
                // and adds none, so the count stays right.
                int totalCount = fieldContainer.getChildCount();
                for(int i=0; i<totalCount; i++){
                    if( fieldContainer.getChildAt(i) instanceof CustomEditTextV2){
                        CustomEditTextV2 field = (CustomEditTextV2) fieldContainer.getChildAt(i);
                        // Calls toString on the tag of every CustomEditTextV2 child; initView tags
                        // each field with its path, so a field added without a tag would throw
                        // here.
                        String tag = field.getTag().toString();

                        // The phone field is only locked or unlocked here; its text is left as it
                        // is.
                        if(!TextUtils.isEmpty(tag) && tag.equals("Path-Phone")){
                            field.getEditText().setEnabled(!checked);
                        }else if(!TextUtils.isEmpty(tag) && tag.equals("Path-Address-Street")){
                            // An empty profile value does not overwrite the typed text, but the
                            // field is still locked, so the user cannot edit it while the box is
                            // checked.
                            if(checked && !TextUtils.isEmpty(addressObject.getAddress1())) {
                                field.getEditText().setText(addressObject.getAddress1());
                            }
                            field.getEditText().setEnabled(!checked);
                        }else if(!TextUtils.isEmpty(tag) && tag.equals("Path-Address-Suite")){
                            if(checked && !TextUtils.isEmpty(addressObject.getAddress2())) {
                                field.getEditText().setText(addressObject.getAddress2());
                            }
                            field.getEditText().setEnabled(!checked);
                        }else if(!TextUtils.isEmpty(tag) && tag.equals("Path-Address-City")){
                            if(checked && !TextUtils.isEmpty(addressObject.getCity())) {
                                field.getEditText().setText(addressObject.getCity());
                            }
                            field.getEditText().setEnabled(!checked);
                        }else if(!TextUtils.isEmpty(tag) && tag.equals("Path-Address-State")){
                            // The state field shows the state name as text and keeps the state
                            // code as the EditText tag; validation and the builders read the tag
                            // when it is set.
                            if(checked && !TextUtils.isEmpty(addressObject.getStateName())) {
                                field.getEditText().setText(addressObject.getStateName());
                            }
                            if(checked && !TextUtils.isEmpty(addressObject.getState())) {
                                field.getEditText().setTag(addressObject.getState());
                            }
                            field.getEditText().setEnabled(!checked);
                        }else if(!TextUtils.isEmpty(tag) && tag.equals("Path-Address-Zipcode")){
                            if(checked && !TextUtils.isEmpty(addressObject.getZipCode())) {
                                field.getEditText().setText(addressObject.getZipCode());
                            }
                            field.getEditText().setEnabled(!checked);
                        }else if(!TextUtils.isEmpty(tag) && tag.equals("Path-Address-CountryCode")){
                            // Tracks whether the profile replaced the shown country. Example: the
                            // form shows one country and the profile has another, so the text is
                            // replaced and countryChanged becomes true; when the profile name
                            // already matches, it becomes false. The ISO code tag is set either
                            // way.
                            if(checked) {
                                if (!TextUtils.isEmpty(addressObject.getCountry())) {
                                    String countryName = CountryLookup.getCountryNameByIso3(addressObject.getCountry());
                                    if (!TextUtils.isEmpty(countryName)) {
                                        if (!field.getEditText().getText().toString().equals(countryName)) {
                                            field.getEditText().setText(countryName);
                                            countryChanged = true;
                                        } else {
                                            countryChanged = false;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(addressObject.getCountryISOCode())) {
                                    field.getEditText().setTag(addressObject.getCountryISOCode());
                                }
                            } else {
                                // On uncheck, states are requested for the profile's ISO code only
                                // if the earlier check had replaced the country name.
                                if (countryChanged) {
                                    requestCountryStates(addressObject.getCountryISOCode());
                                }
                            }
                            // Runs for the country field in both directions, after any text or tag
                            // change, so locking applies to the updated value.
                            field.getEditText().setEnabled(!checked);
                        }
                    }
                }
            }
        }
    }

    /**
     * With fillFields false it returns true as soon as any direct field has a tag matching a
     * payment field and non-empty text, or any field inside a row has a matching tag, text or not.
     * With fillFields true it re-enables and shows the background of each direct field, records
     * whether the NUMBER and SECURITY fields hold text, and returns true once both flags are set.
     * An empty container gives false.
     */
    public boolean hasFilledFields(boolean fillFields) {
        int childCount = fieldContainer.getChildCount();
        boolean hasViews = false;

        for(int i=0; i<childCount; i++){

            View view = fieldContainer.getChildAt(i);

            if(!fillFields){
                if(view instanceof CustomEditTextV2){
                    CustomEditTextV2 field = (CustomEditTextV2) view;
                    // The break only leaves the loop over paymentFields; the scan of children goes
                    // on, but the result stays true.
                    for (PaymentFieldObject paymentFieldObject : paymentFields) {
                        String tag = null;
                        if(field.getTag() != null){
                            tag = field.getTag().toString();
                            if(!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField()) && !TextUtils.isEmpty(field.getEditText().getText())){
                                hasViews = true;
                                break;
                            }
                        }
                    }

                }else if(view instanceof LinearLayout){
                    LinearLayout linearLayout = (LinearLayout) view;
                    int totalCount = linearLayout.getChildCount();

                    // Inside a row only the tag is compared, so an empty expiry month or year
                    // still makes this return true.
                    for(int j=0; j<totalCount; j++){

                        if(linearLayout.getChildAt(j) instanceof CustomEditTextV2){
                            CustomEditTextV2 field = (CustomEditTextV2) linearLayout.getChildAt(j);

                            for (PaymentFieldObject paymentFieldObject : paymentFields) {
                                String tag = null;
                                if(field.getTag() != null){
                                    tag = field.getTag().toString();
                                    if(!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())){
                                        hasViews = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }else{

                if( fieldContainer.getChildAt(i) instanceof CustomEditTextV2) {
                    CustomEditTextV2 field = (CustomEditTextV2) fieldContainer.getChildAt(i);
                    // In fill mode every direct field is made editable again before its type is
                    // checked.
                    field.getBackgroundEditText().setVisibility(View.VISIBLE);
                    field.getEditText().setEnabled(true);

                    // A field whose tag matches no payment field keeps TEXT, which changes neither
                    // flag; when several entries match, the last one wins.
                    ControlType controlType = ControlType.TEXT;
                    for (PaymentFieldObject paymentFieldObject : paymentFields) {
                        if (field.getTag() != null && field.getTag().toString().equals(paymentFieldObject.getField())) {
                            controlType = paymentFieldObject.getControlType();
                        }
                    }
                    switch (controlType) {
                        case NUMBER:
                            // Example: card number '1234' sets numberFieldFilled to true; clearing
                            // the field sets it back to false on the next call.
                            if (!TextUtils.isEmpty(field.getEditText().getText().toString())) {
                                numberFieldFilled = true;
                            } else {
                                numberFieldFilled = false;
                            }
                            break;
                        case SECURITY:
                            View securityView = fieldContainer.getChildAt(i);

                            if (securityView instanceof CustomEditTextV2) {
                                CustomEditTextV2 securityField = (CustomEditTextV2) securityView;

                                // The three branches reduce to empty text giving false and any
                                // text giving true.
                                if (TextUtils.isEmpty(securityField.getEditText().getText().toString())) {
                                    securityFieldFilled = false;
                                } else if (securityField.getEditText().getText().toString().length() > 0) {
                                    securityFieldFilled = true;
                                } else {
                                    securityFieldFilled = false;
                                }

                                View currentView = fieldContainer.getChildAt(i);
                                if (currentView instanceof CustomEditTextV2) {
                                    CustomEditTextV2 securityFieldView = (CustomEditTextV2) currentView;
                                    // Only the SECURITY field's background ends up invisible;
                                    // every other direct field had its background made visible
                                    // above.
                                    securityFieldView.getBackgroundEditText().setVisibility(View.INVISIBLE);
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
                // Checked after every child, fields of other types included, so the loop can stop
                // early once both flags are true, even when they came from an earlier call.
                if(numberFieldFilled == true && securityFieldFilled == true){
                    hasViews = true;
                    break;
                }
            }
        }

        return hasViews;
    }
    /**
     * Returns false at the first required field that is empty or invalid and stores that field's
     * label in errorMessage; optional fields are never checked. Direct fields are checked by
     * control type, while fields inside the expiry row only need text. The order of checks follows
     * the order of views, so the error names the topmost failing field.
     */
    public boolean isFormValid(){
        int childCount = fieldContainer.getChildCount();
        boolean isValid = true;

        for(int i=0; i<childCount; i++){

            View field = fieldContainer.getChildAt(i);

            if(field instanceof CustomEditTextV2){
                CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) field;

                for (PaymentFieldObject paymentFieldObject : paymentFields) {
                    String tag = null;
                    if(customEditTextV2.getTag() != null){
                        // A field tagged with the checkbox path is never validated; the comparison
                        // is between the raw tag object and the string.
                        if(!customEditTextV2.getTag().equals("Path-Card-Billing_Information")){
                                tag = customEditTextV2.getTag().toString();
                                if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())) {
                                    if (paymentFieldObject.getRequired()) {
                                        // Picker fields hold their chosen key in the EditText tag,
                                        // so a missing tag counts as nothing picked, even when
                                        // text is shown.
                                        if (paymentFieldObject.getControlType() == ControlType.LIST ||
                                                paymentFieldObject.getControlType() == ControlType.CHECKBOX ||
                                                paymentFieldObject.getControlType() == ControlType.RADIO) {
                                            if (customEditTextV2.getEditText().getTag() == null) {
                                                errorMessage = customEditTextV2.getTextView().getText().toString();
                                                return false;
                                            }
                                        } else if (paymentFieldObject.getControlType() == ControlType.EMAIL) {
                                            if (TextUtils.isEmpty(customEditTextV2.getEditText().getText())) {
                                                errorMessage = customEditTextV2.getTextView().getText().toString();
                                                return false;
                                            } else {
                                                // A non-zero result means the address was rejected:
                                                // the field also shows the email failure text
                                                // inline, and errorMessage gets the label for the
                                                // dialog.
                                                int resultCode = InputValidator.validateEmail(customEditTextV2.getEditText().getText().toString(), true);
                                                if (resultCode != 0) {
                                                    errorMessage = customEditTextV2.getTextView().getText().toString();
                                                    customEditTextV2.onErrorEditText(getResources().getString(R.string.signup_dialog_profile_email_fail_str));
                                                    return false;
                                                }
                                            }
                                        } else if (paymentFieldObject.getControlType() == ControlType.SECURITY) {

                                            // SECURITY and all remaining control types only need
                                            // non-empty text; length and format are not checked
                                            // here.
                                            if (TextUtils.isEmpty(customEditTextV2.getEditText().getText())) {
                                                errorMessage = customEditTextV2.getTextView().getText().toString();
                                                return false;
                                            }
                                        } else {

                                            if (TextUtils.isEmpty(customEditTextV2.getEditText().getText())) {
                                                errorMessage = customEditTextV2.getTextView().getText().toString();
                                                return false;
                                            }
                                        }
                                    }
                                }
                        }
                    }
                }
            } else if (field instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) field;
                int totalCount = linearLayout.getChildCount();

                // Inside a row a required field only needs non-empty text, whatever its control
                // type; its tag is not consulted.
                for(int j=0; j<totalCount; j++){
                    View view = linearLayout.getChildAt(j);
                    for (PaymentFieldObject paymentFieldObject : paymentFields) {
                        if(view instanceof CustomEditTextV2){
                            CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) view;

                            if(customEditTextV2.getTag() != null){
                                if(!customEditTextV2.getTag().equals("Path-Card-Billing_Information")){

                                    String tag = customEditTextV2.getTag().toString();
                                    String fieldName = paymentFieldObject.getField();
                                    boolean required = paymentFieldObject.getRequired();

                                    if (!TextUtils.isEmpty(tag) && tag.equals(fieldName)) {
                                        if (required) {
                                            if (TextUtils.isEmpty(customEditTextV2.getEditText().getText().toString())) {
                                                errorMessage = customEditTextV2.getTextView().getText().toString();
                                                isValid = false;
                                                return isValid;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // Also true when the container is empty or no field is required.
        return isValid;
    }

    /**
     * Finds the country-code and phone EditTexts by the ids initView gives them; either lookup can
     * return null when no field got that id, and that field is then skipped. Values come from the
     * saved user data, not from the payment field presets.
     */
    public void prefillPhoneFields(){

        if(!phoneDefaultsApplied){
            EditText countryCodeField = (EditText) fieldContainer.findViewById(R.id.common_addcard_countrycode_edittext_id);
            EditText phoneNumberField = (EditText) fieldContainer.findViewById(R.id.common_addcard_phonenumber_code_edittext_id);

            if(countryCodeField != null){
                // The saved three-letter ISO code is turned into a country name for display; an
                // empty name leaves the field text unchanged, while the code name still goes into
                // the tag.
                String countryCodeStr = CountryLookup.getCountryNameByIso3(SaveData.getInstance().getCountryCodeNameV3());
                if(!TextUtils.isEmpty(countryCodeStr)){
                    countryCodeField.setText(countryCodeStr);
                }
                if(!TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())){
                    countryCodeField.setTag(SaveData.getInstance().getCurrentCountryCodeName());
                }
            }
            if(phoneNumberField != null){
                // The phone is filled only when both the saved country code and number are
                // non-empty. Example: code '1' and number '5550100' are joined to '15550100'
                // before normalizing, and the same result becomes both the text and the tag.
                if(!TextUtils.isEmpty(SaveData.getInstance().getCountryCode()) && !TextUtils.isEmpty(SaveData.getInstance().getPhoneNumber())) {
                    phoneNumberField.setText(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                    phoneNumberField.setTag(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                }
            }
        }
    }

    /**
     * Lets the field listeners request the states of a country.
     */
    public static void loadCountryStates(MoneyTransferAddCardFragment fragment, String countryIsoCode) {
        // Forwards to the private request method; the states arrive later through
        // onReceivedDataFromApi.
        fragment.requestCountryStates(countryIsoCode);
    }

    /**
     * Sends the states request only when the network is up and the code is non-empty. An empty
     * code returns without any message, while no network shows the no-connection warning. The
     * request id is stored so onReceivedDataFromApi accepts the response, and that handler
     * dismisses the loading dialog shown here.
     */
    private void requestCountryStates(String countryIsoCode) {

        if(Utils.isNetworkAvailable(ZippieApplication.instance)){
            if(!TextUtils.isEmpty(countryIsoCode)){
                showLoadingDialog();

                AppRequest appRequest = SdkRegistry.getInstance().getChat().getCountryStates(countryIsoCode);
                if(appRequest != null){
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            }
        }else{
            Utils.showNoConnectionWarning(mBaseActivity);
        }
    }
    @Override
    public void initView(View rootView) {
        // The base class must set up its views first; this method then relies on rootView holding
        // every id looked up below.
        super.initView(rootView);
        // Sizes below are scaled from a 1080 by 1920 px design using integer division, which
        // truncates. Example: on a 720 px wide screen, 12 * 720 / 1080 = 8 px.
        final int screenWidth = SaveData.getInstance().getDeviceWidth();
        final int screenHeight = SaveData.getInstance().getDeviceHeight();

        fieldContainer = (LinearLayout) rootView.findViewById(R.id.common_add_card_list_id);
        cardTypeNameLayout = (LinearLayout) rootView.findViewById(R.id.common_card_type_name_lay_id);
        saveAsMainResultText = (VodiTextView) rootView.findViewById(R.id.common_save_this_card_as_main_result_tv_id);
        saveAsMainCheckLayout = (LinearLayout) rootView.findViewById(R.id.common_save_this_card_as_main_check_id);
        scrollView = (ScrollView) rootView.findViewById(R.id.common_card_scroll_lay_id);

        // The card type name row is hidden and nothing in this class shows it again.
        cardTypeNameLayout.setVisibility(View.GONE);

        // One horizontal row shared by the expiry month and year fields; it is added to the
        // container only when the first of them arrives.
        LinearLayout tempLayout = new LinearLayout(getActivity());
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        tempLayout.setWeightSum(1f);

        // Example: on a 1440 px wide screen this gives 12 * 1440 / 1080 = 16 px, used above and
        // below each field.
        int marginBottom = 12 * screenWidth / 1080;

        LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tempLayout.setLayoutParams(tempLayoutParams);
        // The margins are set after the params are attached; the view keeps the same object, so
        // they still apply at layout.
        tempLayoutParams.setMargins(0, marginBottom, 0, marginBottom);

        if(paymentFields != null && paymentFields.size() > 0){

            // Prepares and then sorts the list in place, so the view order, the lookups in later
            // scans and the next-field checks below all follow the sorted order.
            Utils.preparePaymentFields(paymentFields);
            Collections.sort(paymentFields, new PaymentFieldOrderComparator());

            for(int i=0; i<paymentFields.size(); i++){
                CustomEditTextV2 customEditTextV2 = new CustomEditTextV2(getActivity());
                final PaymentFieldObject paymentFieldObject = paymentFields.get(i);

                if(sendingMethodDetails != null){
                    // When an existing card is edited, a notice is inserted above the card-number
                    // field showing the saved number with its mask characters removed. Example:
                    // '****1234' becomes '1234' in the formatted string.
                    if(sendingMethodDetails.getId() > 0 && !TextUtils.isEmpty(sendingMethodDetails.getSendingMethodNumber()) &&
                            paymentFieldObject.getField().equals("Path-Card-Num")){
                        final VodiTextView vodiTextView = new VodiTextView(getActivity());
                        vodiTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_add_card_black_col));
                        vodiTextView.setText(String.format(getResources().getString(R.string.money_transfer_mention_degit_card_number_str),
                                sendingMethodDetails.getSendingMethodNumber().replace("*", "")));
                        vodiTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));
                        vodiTextView.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams paragraphParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Example: on a 1920 px tall screen this is 40 px; on 1280 px it is 40 *
                        // 1280 / 1920 = 26 px.
                        int margin = 40 * screenHeight / 1920;
                        paragraphParams.setMargins(0, margin, 0, 0);
                        vodiTextView.setLayoutParams(paragraphParams);

                        fieldContainer.addView(vodiTextView);
                    }
                }
                // Each case installs the EditText that the shared code after the switch
                // configures, so getEditText there depends on the case having run.
                switch (paymentFieldObject.getControlType()){

                    // A read-only picker: removing the key listener and focus leaves the touch
                    // listener as the only way to change it. The id lets prefillPhoneFields find
                    // it.
                    case COUNTRY_CODE_A2:
                        customEditTextV2.setEditText(new EditText(getActivity()));
                        customEditTextV2.getEditText().setKeyListener(null);
                        customEditTextV2.getEditText().setFocusable(false);
                        customEditTextV2.getEditText().setId(R.id.common_addcard_countrycode_edittext_id);
                        customEditTextV2.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_add_card_arrow_down_icon, 0);
                        customEditTextV2.getEditText().setCompoundDrawablePadding(MetricUtils.dpFToPx(5f));
                        customEditTextV2.getEditText().setOnTouchListener(new AddCardCountryCodeTouchListener(this, customEditTextV2));
                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case EMAIL:
                        customEditTextV2.setEditText(new EditText(getActivity()));
                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        // The preset value is placed before the length filter is set; input
                        // filters act on later edits.
                        customEditTextV2.getEditText().setText(paymentFieldObject.getSelectValue());

                        // A max length of zero or less sets no length limit.
                        if(paymentFieldObject.getMaxLength() > 0){

                            if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                // For the card-number path the limit is widened by
                                // adjustCardNumberLength to leave room for the spaces between
                                // digit groups.
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustCardNumberLength(paymentFieldObject.getMaxLength()))});
                            }else{
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentFieldObject.getMaxLength())});
                            }
                        }
                        break;
                    // CHECKBOX, LIST and RADIO fields are read-only and open a chooser on click
                    // through TransferCardFieldClickListener; the chosen key is expected in the
                    // EditText tag, which validation and the builders read.
                    case CHECKBOX:
                    case LIST:
                    case RADIO:
                        customEditTextV2.setEditText(new EditText(getActivity()));
                        customEditTextV2.getEditText().setId(R.id.common_addcard_paymentfield_order_id);
                        customEditTextV2.getEditText().setKeyListener(null);
                        customEditTextV2.getEditText().setFocusable(false);
                        customEditTextV2.getEditText().setOnClickListener(new TransferCardFieldClickListener(this, paymentFieldObject, customEditTextV2));
                        customEditTextV2.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_add_card_arrow_down_icon, 0);
                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                        // The state picker is remembered so a country-states response can fill it.
                        if(paymentFieldObject.getField().equals("Path-Address-State")){
                            stateField = customEditTextV2;
                        }
                        break;

                    case NUMBER:

                        // Only the card-number field, while phoneDefaultsApplied is false, gets a
                        // CreditCardEditText built with true; every other NUMBER field gets one
                        // built with false.
                        boolean isCardFieldSet = paymentFieldObject.getField().equals("Path-Card-Num");

                        if (!phoneDefaultsApplied && isCardFieldSet) {
                            CreditCardEditText creditEditText = new CreditCardEditText(getActivity(), true);
                            customEditTextV2.setEditText(creditEditText);

                        } else {
                            CreditCardEditText creditEditText = new CreditCardEditText(getActivity(), false);
                            customEditTextV2.setEditText(creditEditText);

                        }
                        // Numeric keyboard for all NUMBER fields, including the card number whose
                        // grouped display adds spaces.
                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

                        customEditTextV2.getEditText().setText(paymentFieldObject.getSelectValue());

                        if(paymentFieldObject.getMaxLength() > 0){

                            if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustCardNumberLength(paymentFieldObject.getMaxLength()))});
                            }else{
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentFieldObject.getMaxLength())});
                            }
                        }

                        break;
                    // Masked text input; the preset value and length rules match the other typed
                    // fields.
                    case PASS:
                        customEditTextV2.setEditText(new EditText(getActivity()));
                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                        customEditTextV2.getEditText().setText(paymentFieldObject.getSelectValue());

                        if(paymentFieldObject.getMaxLength() > 0){

                            if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustCardNumberLength(paymentFieldObject.getMaxLength()))});
                            }else{
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentFieldObject.getMaxLength())});
                            }
                        }

                        break;
                    case PHONE:

                        // A PHONE field also puts the profile billing-address checkbox into the
                        // container just before the phone field. The checkbox is tagged with the
                        // billing-information path that the validator skips, and its changes go to
                        // a CheckedChangeListener bound to this fragment.
                        CheckBox useProfileAddressCheckBox = new CheckBox(getActivity());

                        useProfileAddressCheckBox.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_add_card_black_col));
                        useProfileAddressCheckBox.setText(getResources().getString(R.string.money_transfer_use_billing_address_same_profile_str));
                        useProfileAddressCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));
                        useProfileAddressCheckBox.setButtonDrawable(R.drawable.money_transfer_radio_use_billing_profile);
                        useProfileAddressCheckBox.setPadding(MetricUtils.dpToPx(10), 0, 0, 0);
                        LinearLayout.LayoutParams mentionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Example: on a 1920 px tall screen this gives 40 px above and below the
                        // checkbox.
                        int mentionMargin = 40 * screenHeight / 1920;
                        mentionParams.setMargins(0, mentionMargin, 0, mentionMargin);
                        useProfileAddressCheckBox.setLayoutParams(mentionParams);
                        useProfileAddressCheckBox.setTag("Path-Card-Billing_Information");

                        useProfileAddressCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

                        fieldContainer.addView(useProfileAddressCheckBox);

                        // With no label the phone field is hidden but still tagged, added and
                        // scanned; with a label it gets phone input and the id prefillPhoneFields
                        // looks up.
                        if(!TextUtils.isEmpty(paymentFieldObject.getDisplayField())){
                            customEditTextV2.setVisibility(View.VISIBLE);
                            customEditTextV2.setEditText(new EditText(getActivity()));

                            customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

                            customEditTextV2.getEditText().setText(paymentFieldObject.getSelectValue());
                            customEditTextV2.getEditText().setId(R.id.common_addcard_phonenumber_code_edittext_id);

                            if(paymentFieldObject.getMaxLength() > 0){

                                if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                    customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustCardNumberLength(paymentFieldObject.getMaxLength()))});
                                }else{
                                    customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentFieldObject.getMaxLength())});
                                }
                            }

                        }else{
                            customEditTextV2.setVisibility(View.GONE);
                        }

                        break;
                    case SECURITY:

                        // Numeric password input with a question icon; touches go to
                        // AddCardCvvHelpTouchListener together with this EditText.
                        customEditTextV2.setEditText(new EditText(getActivity()));
                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        customEditTextV2.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_add_card_question_icon, 0);

                        customEditTextV2.getEditText().setText(paymentFieldObject.getSelectValue());

                        customEditTextV2.getEditText().setOnTouchListener(new AddCardCvvHelpTouchListener(this, customEditTextV2.getEditText()));
                        if(paymentFieldObject.getMaxLength() > 0){

                            if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustCardNumberLength(paymentFieldObject.getMaxLength()))});
                            }else{
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentFieldObject.getMaxLength())});
                            }
                        }
                        break;
                    case TEXT:

                        customEditTextV2.setEditText(new EditText(getActivity()));

                        if(paymentFieldObject.getMaxLength() > 0){

                            if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustCardNumberLength(paymentFieldObject.getMaxLength()))});
                            }else{
                                customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(paymentFieldObject.getMaxLength())});
                            }
                        }

                        boolean isDisplay = false;

                        // Among TEXT fields only Path-Address-CountryCode becomes a read-only
                        // picker; it is marked as a country code so it gets the id
                        // prefillPhoneFields looks up and opens its choice through
                        // AddCardCountryFieldTouchListener.
                        if(paymentFieldObject.getField().equals("Path-Address-CountryCode")){
                            isDisplay = true;
                            paymentFieldObject.setCountryCode(true);
                        }

                        if(isDisplay){
                            customEditTextV2.getEditText().setKeyListener(null);
                            customEditTextV2.getEditText().setFocusable(false);

                            if(paymentFieldObject.isCountryCode()){
                                customEditTextV2.getEditText().setId(R.id.common_addcard_countrycode_edittext_id);
                            }
                            customEditTextV2.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_add_card_arrow_down_icon, 0);

                            customEditTextV2.getEditText().setOnTouchListener(new AddCardCountryFieldTouchListener(this, customEditTextV2));

                        }else{
                            // Only editable TEXT fields get the preset value; the country picker
                            // starts empty until it is prefilled or picked.
                            customEditTextV2.getEditText().setText(paymentFieldObject.getSelectValue());
                        }

                        customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

                        break;
                    default:
                        break;
                }

                // The field path becomes the view tag; every later lookup by path depends on this
                // line.
                customEditTextV2.setTag(paymentFieldObject.getField());
                customEditTextV2.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));

                customEditTextV2.getTextView().setText(paymentFieldObject.getDisplayField());

                // The last field gets Done. A field also gets Done when the next one is expiry
                // month, expiry year, the country picker or has no label; all others get Next.
                // Example: a card-number field followed by Path-Card-ExpireMonth shows Done.
                if(i == paymentFields.size()-1){
                    customEditTextV2.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                }else{
                    if(paymentFields.get(i+1).getField().equals("Path-Card-ExpireMonth") ||
                            paymentFields.get(i+1).getField().equals("Path-Card-ExpireYear") ||
                            paymentFields.get(i+1).getField().equals("Path-Address-CountryCode") ||
                            TextUtils.isEmpty(paymentFields.get(i+1).getDisplayField())) {
                        customEditTextV2.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }else{
                        customEditTextV2.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    }
                }

                // Every field reports its text changes to this fragment's onTextChanged, which
                // re-evaluates the submit button.
                customEditTextV2.addTextChangedListener(this);

                // Example on a 1080 px screen: each of month and year is 470 px wide and the
                // second gets a 50 px left margin, so the row takes 470 + 50 + 470 = 990 px. The
                // row enters the container where the first of the two would have gone.
                if(paymentFieldObject.getField().equals("Path-Card-ExpireYear") || paymentFieldObject.getField().equals("Path-Card-ExpireMonth")){
                    int month_year_width = 470 * screenWidth / 1080;
                    int margin_month_year = 50 * screenWidth / 1080;
                    LinearLayout.LayoutParams layouParamsMonthYear = new LinearLayout.LayoutParams(month_year_width, LinearLayout.LayoutParams.WRAP_CONTENT);

                    customEditTextV2.setLayoutParams(layouParamsMonthYear);
                    if(tempLayout.getChildCount() == 0){
                        fieldContainer.addView(tempLayout);
                        tempLayout.addView(customEditTextV2);
                    } else {
                        layouParamsMonthYear.setMargins(margin_month_year,0,0,0);
                        tempLayout.addView(customEditTextV2);
                    }
                }else{
                    LinearLayout.LayoutParams layouParamsNormal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    customEditTextV2.setLayoutParams(layouParamsNormal);

                    layouParamsNormal.setMargins(0, marginBottom, 0, marginBottom);
                    fieldContainer.addView(customEditTextV2);
                }

                // Optional fields get '<label> <optional text>' as hint, and only while empty;
                // required fields always get the plain label.
                if(!paymentFieldObject.getRequired()){
                    if(TextUtils.isEmpty(customEditTextV2.getEditText().getText().toString())){
                        customEditTextV2.setEditTextHint(paymentFieldObject.getDisplayField() + " " + getResources().getString(R.string.common_add_credit_optional_str));
                    }
                }else{
                    customEditTextV2.setEditTextHint(paymentFieldObject.getDisplayField());
                }

                // These paths get word capitalization, which replaces any input type the switch
                // set, including on the read-only state and country pickers.
                if(paymentFieldObject.getField().equals("Path-Card-Name") || paymentFieldObject.getField().equals("Path-Address-Street") ||
                    paymentFieldObject.getField().equals("Path-Address-Suite") || paymentFieldObject.getField().equals("Path-Address-City")||
                    paymentFieldObject.getField().equals("Path-Address-State") || paymentFieldObject.getField().equals("Path-Address-CountryCode")){
                    customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }
            }
        }
        // Example: 145 * 720 / 1080 = 96 px tall on a 720 px wide screen.
        submitButton = (Button) rootView.findViewById(R.id.common_add_card_button_id);
        submitButton.getLayoutParams().height = 145 * screenWidth / 1080;
        submitButton.setOnClickListener(this);

        saveAsMainLayout = (RelativeLayout) rootView.findViewById(R.id.common_save_this_card_as_main_lay);
        // The save-as-main row starts hidden; the steps below keep it hidden whenever fields
        // exist.
        saveAsMainLayout.setVisibility(View.GONE);

        saveCardLayout = (RelativeLayout) rootView.findViewById(R.id.common_save_this_card_lay);

        // Example: on 1080 px each half of a toggle is 130 by 105 px; on 720 px it is 86 by 70 px.
        final int saveOptionWidth = 130 * screenWidth / 1080;
        final int saveOptionHeight = 105 * screenWidth / 1080;

        saveAsMainOnText = (VodiTextView) rootView.findViewById(R.id.common_save_this_card_as_main_on_id);
        saveAsMainOffText = (VodiTextView) rootView.findViewById(R.id.common_save_this_card_as_main_off_id);
        saveAsMainOnText.getLayoutParams().height = saveOptionHeight;
        saveAsMainOnText.getLayoutParams().width = saveOptionWidth;
        saveAsMainOffText.getLayoutParams().height = saveOptionHeight;
        saveAsMainOffText.getLayoutParams().width = saveOptionWidth;

        saveCardOnText = (VodiTextView) rootView.findViewById(R.id.common_save_this_card_on_id);
        saveCardOffText = (VodiTextView) rootView.findViewById(R.id.common_save_this_card_off_id);
        saveCardOnText.getLayoutParams().height = saveOptionHeight;
        saveCardOnText.getLayoutParams().width = saveOptionWidth;
        saveCardOffText.getLayoutParams().height = saveOptionHeight;
        saveCardOffText.getLayoutParams().width = saveOptionWidth;

        // Save options are set up only when fields exist; that step also sets up the header and
        // runs the phone prefill.
        if (paymentFields != null && paymentFields.size() > 0) {
            updateSaveOptions();
        }

        // Touches on the scroll area go to HideKeyboardOnScrollListener bound to this fragment.
        scrollView.setOnTouchListener(new HideKeyboardOnScrollListener(this));

        if(paymentFields != null && paymentFields.size() > 0){

            if(submitButton != null){
                // A positive id means an existing card is edited, so the button reads Save; a new
                // card shows Next.
                if(sendingMethodDetails != null && sendingMethodDetails.getId() > 0){
                    submitButton.setText(getResources().getString(R.string.common_save_str));
                }else{
                    submitButton.setText(getResources().getString(R.string.common_next_button_str));
                }
            }

            // With fields present both save rows end hidden and useSavedProfile is false, so
            // submit taps go through submitCard.
            saveAsMainLayout.setVisibility(View.GONE);

            fieldsReady = true;
            useSavedProfile = false;
            saveCardLayout.setVisibility(View.GONE);
        }

        // Set whether or not there were fields, so an empty form also counts as ready.
        fieldsReady = true;

    }

    private void updateSaveOptions(){
        // resetFlags clears fieldsReady and saveAsMainChecked first, so the fieldsReady check
        // below reads the cleared value and the saveCardChecked branch decides the listeners.
        resetFlags();
        if (saveCardAllowed) {
            saveCardChecked = true;
            saveAsMainLayout.setEnabled(true);
            saveAsMainLayout.setOnClickListener(this);
            saveCardLayout.setOnClickListener(this);
        } else {
            saveCardChecked = false;
        }

        if(true == fieldsReady){

            saveAsMainLayout.setEnabled(true);
            saveAsMainLayout.setOnClickListener(this);
            saveCardLayout.setVisibility(View.GONE);
        } else if(saveCardChecked == true){
            saveAsMainLayout.setEnabled(true);
            saveAsMainLayout.setOnClickListener(this);
            saveCardLayout.setOnClickListener(this);
        }

        // Both toggles are redrawn from the flags just set, then the optional header, then the
        // phone prefill.
        updateSaveAsMainButtons();
        updateSaveCardButtons();
        if (showHeader) {
            setupHeader(mLayoutView);
        }

        prefillPhoneFields();
    }
    /**
     * Draws Yes or No on the save-card toggle from saveCardChecked. When the card is not saved,
     * the save-as-main toggle is dimmed to half alpha and its click listener removed, so it cannot
     * change until saving is turned back on.
     */
    private void updateSaveCardButtons() {

        if (saveCardAllowed) {
            saveAsMainLayout.setEnabled(true);
            if (saveCardChecked) {
                saveAsMainLayout.setEnabled(true);
                saveCardOnText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                saveCardOnText.setText(getResources().getString(R.string.common_yes_str));
                saveCardOnText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
                saveCardOffText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
                saveCardOffText.setText("");
                saveCardOffText.setBackgroundResource(0);
                saveAsMainLayout.setOnClickListener(this);
                saveAsMainOffText.setAlpha(1f);
                saveAsMainOnText.setAlpha(1f);
            } else {
                saveCardOffText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                saveCardOffText.setText(getResources().getString(R.string.common_no_str));
                saveCardOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
                saveCardOnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
                saveCardOnText.setText("");
                saveCardOnText.setBackgroundResource(0);

                saveAsMainLayout.setOnClickListener(null);
                saveAsMainOffText.setAlpha(0.5f);
                saveAsMainOnText.setAlpha(0.5f);
            }
        } else {
            // When saving is not allowed, both toggles show No and the save-as-main row is
            // disabled and dimmed.
            saveAsMainLayout.setEnabled(false);
            saveCardOffText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            saveCardOffText.setText(getResources().getString(R.string.common_no_str));
            saveCardOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            saveCardOnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            saveCardOnText.setText("");
            saveCardOnText.setBackgroundResource(0);

            saveAsMainResultText.setText(getResources().getString(R.string.common_no_str));

            saveAsMainLayout.setOnClickListener(null);
            saveAsMainOffText.setAlpha(0.5f);
            saveAsMainOnText.setAlpha(0.5f);
        }

    }
    /**
     * Draws the save-as-main toggle and copies the same Yes or No into the result text below it.
     */
    private void updateSaveAsMainButtons() {
        if (saveAsMainChecked) {
            saveAsMainOnText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            saveAsMainOnText.setText(getResources().getString(R.string.common_yes_str));

            saveAsMainOnText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);

            saveAsMainOffText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            saveAsMainOffText.setBackgroundResource(0);
            saveAsMainOffText.setText("");

            saveAsMainResultText.setText(getResources().getString(R.string.common_yes_str));
        } else {
            saveAsMainOffText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            saveAsMainOffText.setText(getResources().getString(R.string.common_no_str));

            saveAsMainOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);

            saveAsMainOnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            saveAsMainOnText.setBackgroundResource(0);
            saveAsMainOnText.setText("");

            saveAsMainResultText.setText(getResources().getString(R.string.common_no_str));
        }
    }

    /**
     * Shows the back header titled for a new card together with the user's point balance formatted
     * as currency; both header buttons report to onClick.
     */
    private void setupHeader(View rootView) {
        rootView.findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);

        VodiTextView fieldNameText = (VodiTextView) rootView.findViewById(R.id.common_header_back_tv_id);
        VodiTextView pointsText = (VodiTextView) rootView.findViewById(R.id.common_user_point_header_point_tv_id);
        rootView.findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);

        fieldNameText.setText(getResources().getString(R.string.topmenu_sliding_add_new_card_title_str));
        pointsText.setText(Utils.formatCurrency(new BigDecimal(SaveData.getInstance().getYourPoint())));

        VodiTextView earnPointTV = (VodiTextView) rootView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);


        // A positive earn count is shown in the badge; otherwise the badge is made invisible,
        // keeping its space in the layout.
        if (SaveData.getInstance().getCountPointEarn() > 0) {
            if (earnPointTV != null) {
                earnPointTV.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
            }

            // Looked up in mLayoutView, the view updateSaveOptions passes in as rootView; a
            // missing badge layout is skipped.
            if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
            }
        } else {
            if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_add_card_fragment_lay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a MoneyTransferActivity.
        moneyTransferActivity = (MoneyTransferActivity) activity;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        moneyTransferActivity = null;
    }
    /**
     * Reads the payment type and an optional saved sending method from the bundle. Any exception
     * is printed and sets sendingMethodDetails to null, so the form falls back to adding a new
     * card; values set before the failure keep what they got.
     */
    public void parseArguments(Bundle bundle) {

        try {

            if (bundle.containsKey("PAYMENT_FIELD_OBJECT")) {
                final PaymentTypeObject paymentTypeObject = bundle.getParcelable("PAYMENT_FIELD_OBJECT");
                // A missing PaymentTypeObject under this key throws here and is caught below,
                // leaving paymentFields as the empty list from onCreate.
                paymentFields = paymentTypeObject.getPaymentFieldObjects();
                paymentLogoUrl=paymentTypeObject.getLogo();
                paymentTypeName=paymentTypeObject.getPaymentTypeName();
                paymentValue=paymentTypeObject.getPaymentValue();
                saveAsMainChecked = false;
            }
            if (bundle.containsKey("KEY_MONEY_TRANSFER_SENDING_METHOD")) {
                // Absent key means a new card is added; present with a positive id means that
                // method is edited.
                sendingMethodDetails = bundle.getParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD");
            }
            else {
                sendingMethodDetails = null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            sendingMethodDetails = null;
        }
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.common_header_my_point_id: {
                // Tapping the points header asks for confirmation with stay and leave choices;
                // PointsDialogListener handles the answer.
                MixPanelUtil.trackVCoinsButton(getActivity());

                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                        getResources().getString(R.string.common_confirmation_str),
                        getResources().getString(R.string.confirm_close_product_str), false,
                        getResources().getString(R.string.common_stay_str),
                        getResources().getString(R.string.common_leave_str));

                confirmDialog.setListener(new PointsDialogListener(this, confirmDialog));
                confirmDialog.showFromActivity(mBaseActivity);
            }break;
            case R.id.common_add_card_button_id:

                // While saving is blocked, the tap is only remembered in saveRequested and nothing
                // is sent.
                if(isSaveBlocked){
                    saveRequested = true;
                    break;
                }
                // In saved-profile mode the submit tap does nothing here.
                if(!useSavedProfile){
                    submitCard();
                }
            break;

            case R.id.common_save_this_card_as_main_lay:

                // Flips the choice and redraws the toggle; in saved-profile mode it also enables
                // the submit button.
                if (saveAsMainChecked) {
                    saveAsMainChecked = false;
                } else {
                    saveAsMainChecked = true;
                }

                if(useSavedProfile){
                    submitButton.setEnabled(true);
                }
                updateSaveAsMainButtons();
            break;
            case R.id.common_save_this_card_lay:

                // Turning save-card off also turns save-as-main off; turning it on leaves
                // save-as-main as it was.
                if (saveCardChecked) {
                    saveCardChecked = false;
                    saveAsMainChecked = false;
                } else {
                    saveCardChecked = true;
                }
                updateSaveCardButtons();

                // The save-as-main toggle is redrawn only while fieldsReady is false; otherwise
                // the change to saveAsMainChecked above is not shown until the next redraw.
                if(!fieldsReady) {
                    updateSaveAsMainButtons();
                }
            break;
            default:
            break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for four event types so responses to the requests this fragment sends reach
        // onReceivedDataFromApi.
        EventBus.getInstance().addListener(this, EventBus.COMMON_EVENT);
        EventBus.getInstance().addListener(this, EventBus.ADD_SENDING_METHOD);
        EventBus.getInstance().addListener(this, EventBus.COUNTRY_STATES);
        EventBus.getInstance().addListener(this, EventBus.UPDATE_SENDING_METHOD);

        // Defaults are set before the arguments are read, so parseArguments can replace
        // paymentFields and the checked state.
        paymentFields = new ArrayList<>();
        saveAsMainChecked = false;
        showHeader = false;
        saveCardChecked = true;
        fieldsReady = false;
        saveCardAllowed = true;
        isSaveBlocked = false;
        saveRequested = false;

        // A failure while reading arguments is printed and the defaults above stay in place.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                parseArguments(bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery for this fragment before it goes away.
        EventBus.getInstance().removeListener(this, EventBus.ADD_SENDING_METHOD);
        EventBus.getInstance().removeListener(this, EventBus.COUNTRY_STATES);
        EventBus.getInstance().removeListener(this, EventBus.UPDATE_SENDING_METHOD);
        EventBus.getInstance().unregister(this);

        // Hides the keyboard only while an activity is still attached.
        if(getActivity() != null){
            Utils.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {

        // Only responses whose id this fragment stored in mRequestHashMap are handled; ids of zero
        // or below are ignored. The id is removed first, so a second delivery of the same id is
        // dropped.
        if(requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {

                mRequestHashMap.remove(requestId);

                // A success code returns to the payment list with a reload flag; any other code
                // shows its message. A bundle with neither a result nor an error key shows the
                // error dialog with a null message.
                if (eventId == EventBus.ADD_SENDING_METHOD) {

                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            MoneyTransferUniTellerAddSendingMethodRespone response = bundle.getParcelable("dataapiresult");

                            if (response != null) {
                                if (response.getErrorCode() != null) {

                                    // The error code object is compared with the SUCCESS type
                                    // code; a result without an error code object does nothing but
                                    // dismiss the dialog.
                                    if (response.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                        returnToPaymentList();
                                    } else {
                                        showErrorDialog(response.getErrorCode().getErrorMessage());
                                    }
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String errorMesage = bundle.getString("key_message_error");
                            if (!TextUtils.isEmpty(errorMesage)) {
                                showAlertError(errorMesage);
                            }
                        } else {
                            showErrorDialog(null);
                        }
                    }

                    // Dismissed for every ADD_SENDING_METHOD response that passes the id check,
                    // including a null bundle.
                    dismissLoadingDialog();
                }
                else if (eventId == EventBus.COUNTRY_STATES) {
                    // Dismissed first so the dialog closes whatever the response holds.
                    dismissLoadingDialog();
                    if (bundle != null && bundle.containsKey("dataapiresult")) {
                        MoneyTransferCountryStatesResponse moneyTransferCountryStatesResponse = bundle.getParcelable("dataapiresult");

                        // A new list is built for every response with a result, replacing earlier
                        // options.
                        stateOptions = new ArrayList<>();

                        if (moneyTransferCountryStatesResponse != null) {

                            if (moneyTransferCountryStatesResponse.getMoneyTransferCommonCountryWithCurrencyObject() != null &&
                                    moneyTransferCountryStatesResponse.getMoneyTransferCommonCountryWithCurrencyObject().size() > 0) {
                                for (MoneyTransferCommonCountryWithCurrencyObject moneyTransferCommonCountryWithCurrencyObject : moneyTransferCountryStatesResponse.getMoneyTransferCommonCountryWithCurrencyObject()) {
                                    MoneyTransferFieldOptionObject moneyTransferFieldOptionObject = new MoneyTransferFieldOptionObject();
                                    moneyTransferFieldOptionObject.setKey(moneyTransferCommonCountryWithCurrencyObject.getIsoCode());
                                    moneyTransferFieldOptionObject.setValue(moneyTransferCommonCountryWithCurrencyObject.getName());

                                    stateOptions.add(moneyTransferFieldOptionObject);
                                }


                                // When states exist the picker is enabled. The current text is
                                // kept if it matches a returned name; otherwise the first state is
                                // selected, name as text and ISO code as tag. Example: current
                                // text 'Texas' with 'Texas' in the list stays unchanged.
                                if(stateField != null && stateField.getEditText() != null){
                                    if(stateOptions != null && stateOptions.size() > 0){

                                        stateField.getEditText().setEnabled(true);

                                        boolean keepState = false;

                                        for(MoneyTransferFieldOptionObject moneyTransferFieldOptionObject : stateOptions){
                                            if(stateField.getEditText().getText().toString().equals(moneyTransferFieldOptionObject.getValue())){
                                                keepState = true;
                                                break;
                                            }
                                        }

                                        if(!keepState){
                                            stateField.getEditText().setText(stateOptions.get(0).getValue());
                                            stateField.getEditText().setTag(stateOptions.get(0).getKey());
                                        }
                                    }
                                }
                            } else {
                                // An empty or missing list disables the state picker and clears
                                // its text.
                                if(stateField != null && stateField.getEditText() != null){
                                    stateField.getEditText().setEnabled(false);
                                    stateField.getEditText().setText("");

                                }
                            }
                        } else {
                            if(stateField != null && stateField.getEditText() != null){
                                stateField.getEditText().setEnabled(false);
                                stateField.getEditText().setText("");

                            }
                        }
                    } else if (bundle != null && bundle.containsKey("key_message_error")) {
                        // The local errorMessage hides the field of the same name, so the form's
                        // stored validation message is not changed.
                        String errorMessage = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage)
                                    .showFromActivity(mBaseActivity);
                        }
                    }

                } else if (eventId == EventBus.UPDATE_SENDING_METHOD) {
                    // On success the activity reloads the payment selection and opens the payment
                    // methods screen, not the previous screen; errors are shown as for adding.
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            MoneyTransferUniTellerAddSendingMethodRespone response = bundle.getParcelable("dataapiresult");

                            if (response != null) {
                                if (response.getErrorCode() != null) {
                                    if (response.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                        moneyTransferActivity.setReloadSelectPayment(true);
                                        moneyTransferActivity.startMoneyTransferPaymentMethodsFragment();
                                    } else {
                                        showErrorDialog(response.getErrorCode().getErrorMessage());
                                    }
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String errorMesage = bundle.getString("key_message_error");
                            if (!TextUtils.isEmpty(errorMesage)) {
                                showAlertError(errorMesage);
                            }
                        }
                    }

                    // Dismissed for every UPDATE_SENDING_METHOD response that passes the id check.
                    dismissLoadingDialog();
                }
        }
    }

    /**
     * Sets the reload flag before going back so the list refreshes with the new card.
     */
    public void returnToPaymentList(){
        moneyTransferActivity.setReloadSelectPayment(true);
        moneyTransferActivity.actionBackFragment();
    }

    public void showErrorDialog(String errorMessage){
        // The title comes from resources; a null message shows the dialog with only the title
        // text.
        CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                errorMessage).showFromActivity(mBaseActivity);
    }

    /**
     * Validates, then, when online, shows the loading dialog and builds the request. The field
     * values travel in the extra-data JSON from buildCreditCardObject(true), while the separate
     * bank and card fields are sent as empty strings. A positive sendingMethodDetails id edits
     * that method; otherwise a new one is added. The stored request id lets onReceivedDataFromApi
     * match the response.
     */
    public void submitCard(){


        if(isFormValid()){

            if(Utils.isNetworkAvailable(ZippieApplication.instance)){

                showLoadingDialog();

                MoneyTransferUniTellerAddSendingMethodRequest moneyTransferUniTellerAddSendingMethodRequest = new MoneyTransferUniTellerAddSendingMethodRequest();
                moneyTransferUniTellerAddSendingMethodRequest.setSendingMethodName(
                        paymentTypeName);

                moneyTransferUniTellerAddSendingMethodRequest.setBankName("");
                moneyTransferUniTellerAddSendingMethodRequest.setAccountType("");
                moneyTransferUniTellerAddSendingMethodRequest.setRoutingNumber("");
                moneyTransferUniTellerAddSendingMethodRequest.setAccountNumber("");

                CreditCardObject creditCardObject = buildCreditCardObject(true);
                moneyTransferUniTellerAddSendingMethodRequest.setNickName("");
                moneyTransferUniTellerAddSendingMethodRequest.setCardType(
                        "VISA");
                moneyTransferUniTellerAddSendingMethodRequest.setCardNumber("");
                moneyTransferUniTellerAddSendingMethodRequest.setExpireDate("");

                moneyTransferUniTellerAddSendingMethodRequest.setCvvNumber("");
                // The billing phone comes from the sender's personal info, not from the phone
                // field, so that object must exist here.
                moneyTransferUniTellerAddSendingMethodRequest.setBillingPhone(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject().getCellPhone());
                moneyTransferUniTellerAddSendingMethodRequest.setExtraData(creditCardObject.getExtraData());

                AppRequest appRequest = null;
                if(sendingMethodDetails != null && sendingMethodDetails.getId() > 0){
                    moneyTransferUniTellerAddSendingMethodRequest.setSendingMethodId("" + sendingMethodDetails.getId());
                    appRequest = SdkRegistry.getInstance().getChat().editCreditCardMoneyTransfer(SaveData.getInstance().getAccountId(), moneyTransferUniTellerAddSendingMethodRequest);
                }else{
                    appRequest = SdkRegistry.getInstance().getChat().addSendingMethod(SaveData.getInstance().getAccountId(), moneyTransferUniTellerAddSendingMethodRequest);
                }
                // The loading dialog is dismissed by the response handler for this stored id.
                if(appRequest != null){
                    mRequestHashMap.put(appRequest.id, appRequest);
                }

            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        }else{
            // errorMessage holds the label of the failing field set by isFormValid.
            CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title),
                    errorMessage).showFromActivity(mBaseActivity);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Walks the fields the same way as buildCreditCardObject. With updateCvv true the result
     * matches buildCreditCardObject(true); with it false the card number and CVV are left out and
     * the object gets no number or CVV. Any exception is printed and the partly filled object is
     * returned.
     */
    public CreditCardObject buildCardExtraData(boolean updateCvv){
        CreditCardObject creditCardObject = new CreditCardObject();
        try{

            if(updateCvv){

                int totalCount = fieldContainer.getChildCount();

                String encryption_key = "YOUR_ENCRYPTION_KEY";

                JSONObject extraData = new JSONObject();

                for(int i=0; i<totalCount; i++){

                    if( fieldContainer.getChildAt(i) instanceof CustomEditTextV2) {
                        CustomEditTextV2 field = (CustomEditTextV2) fieldContainer.getChildAt(i);

                        for (PaymentFieldObject paymentFieldObject : paymentFields) {
                            // toString is called on the tag before the path check, so a field
                            // without a tag throws and ends the build through the catch.
                            String tag = field.getTag().toString();

                            if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())){

                                // A tag on the inner EditText means a picked value, and its key is
                                // sent instead of the shown text.
                                if(field.getEditText().getTag() != null){

                                    extraData.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());

                                }else{

                                    if(paymentFieldObject.getField().equals("Path-Card-Cvv")) {

                                        String cvv = field.getEditText().getText().toString().trim();
                                        String encodedCvv;

                                        // When the field asks for encryption, the trimmed CVV is
                                        // encrypted with CryptoHelper and then encoded; otherwise
                                        // the trimmed text is sent as it is.
                                        if(paymentFieldObject.isEncrypt()){
                                            String encryptedCvv = CryptoHelper.getInstance().encrypt(cvv, encryption_key);
                                            encodedCvv = CryptoHelper.getInstance().encode(encryptedCvv);
                                        }else{
                                            encodedCvv = cvv;
                                        }
                                        creditCardObject.setCvv(encodedCvv);
                                        extraData.put(paymentFieldObject.getField(), encodedCvv);

                                        cvvValue = cvv;
                                    }else if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                        // Spaces from the grouped display are removed, e.g. '1234
                                        // 5678 9012 3456' becomes '1234567890123456'.
                                        String cardNumber = field.getEditText().getText().toString().trim().replace(" ", "");
                                        String encodedCardNumber = cardNumber;

                                        if(paymentFieldObject.isEncrypt()){
                                            String encryptedCardNumber = CryptoHelper.getInstance().encrypt(cardNumber, encryption_key);
                                            encodedCardNumber = CryptoHelper.getInstance().encode(encryptedCardNumber);
                                        }

                                        // The result object keeps the plain digits; only the extra
                                        // data carries the encoded form.
                                        creditCardObject.setNum(cardNumber);
                                        extraData.put(paymentFieldObject.getField(), encodedCardNumber);

                                    }else{
                                        extraData.put(paymentFieldObject.getField(), field.getEditText().getText().toString());
                                    }
                                }

                            }
                        }
                    } else if (fieldContainer.getChildAt(i) instanceof LinearLayout) {
                        // Fields in the expiry row contribute only a tagged value; their typed
                        // text is not read.
                        LinearLayout linearLayout = (LinearLayout) fieldContainer.getChildAt(i);

                        int rowChildCount = linearLayout.getChildCount();

                        for(int j=0; j<rowChildCount; j++){
                            View view = linearLayout.getChildAt(j);
                            if(view instanceof CustomEditTextV2){
                                CustomEditTextV2 field = (CustomEditTextV2) view;
                                for (PaymentFieldObject paymentFieldObject : paymentFields) {
                                    String tag = field.getTag().toString();

                                    if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())) {
                                        if(field.getEditText().getTag() != null){
                                            extraData.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Re-serialized after each child of the container, so the value left after the
                    // last child holds every field collected.
                    creditCardObject.setExtraData(extraData.toString());
                }

            }else{
                int totalCount = fieldContainer.getChildCount();

                JSONObject extraData = new JSONObject();

                for(int i=0; i<totalCount; i++){

                    if( fieldContainer.getChildAt(i) instanceof CustomEditTextV2) {
                        CustomEditTextV2 field = (CustomEditTextV2) fieldContainer.getChildAt(i);

                        for (PaymentFieldObject paymentFieldObject : paymentFields) {
                            String tag = field.getTag().toString();

                            if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())){

                                if(field.getEditText().getTag() != null){

                                    // Picked keys are sent even in this mode, including for the
                                    // card number or CVV path if their EditText has a tag.
                                    extraData.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());

                                }else{

                                    // Card number and CVV are left out here.
                                    if(!paymentFieldObject.getField().equals("Path-Card-Cvv")
                                            && !paymentFieldObject.getField().equals("Path-Card-Num")){
                                        extraData.put(paymentFieldObject.getField(), field.getEditText().getText().toString());
                                    }
                                }

                            }
                        }
                    } else if (fieldContainer.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) fieldContainer.getChildAt(i);

                        int rowChildCount = linearLayout.getChildCount();

                        for(int j=0; j<rowChildCount; j++){
                            View view = linearLayout.getChildAt(j);
                            if(view instanceof CustomEditTextV2){
                                CustomEditTextV2 field = (CustomEditTextV2) view;
                                for (PaymentFieldObject paymentFieldObject : paymentFields) {
                                    String tag = field.getTag().toString();

                                    if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())) {
                                        if(field.getEditText().getTag() != null){
                                            extraData.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    creditCardObject.setExtraData(extraData.toString());
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return creditCardObject;
    }
    /**
     * Maps each field path to a value in a JSON object: the EditText tag when set, else the text.
     * The CVV and card number are encrypted and encoded when their field asks for it. Fields in
     * the expiry row contribute only tagged values. The JSON string becomes extraData and the
     * plain card digits become num. Any exception is printed and the partly filled object is
     * returned.
     */
    public CreditCardObject buildCreditCardObject(boolean prepareForSubmit){
        CreditCardObject creditCardObject = new CreditCardObject();
        try{

            int totalCount = fieldContainer.getChildCount();

            String encryption_key = "YOUR_ENCRYPTION_KEY";

            JSONObject extraData = new JSONObject();

            for(int i=0; i<totalCount; i++){

                if( fieldContainer.getChildAt(i) instanceof CustomEditTextV2) {
                    CustomEditTextV2 field = (CustomEditTextV2) fieldContainer.getChildAt(i);

                    for (PaymentFieldObject paymentFieldObject : paymentFields) {
                        // A field without a view tag throws here and ends the build through the
                        // catch.
                        String tag = field.getTag().toString();

                        if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())){

                            if(field.getEditText().getTag() != null){
                                extraData.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
                            }else{
                                if(paymentFieldObject.getField().equals("Path-Card-Cvv")) {

                                    String cvv = field.getEditText().getText().toString().trim();
                                    String encryptedCvv;

                                    if(paymentFieldObject.isEncrypt()){

                                        encryptedCvv = CryptoHelper.getInstance().encrypt(cvv, encryption_key);
                                        encryptedCvv = CryptoHelper.getInstance().encode(encryptedCvv);

                                    }else{
                                        encryptedCvv = cvv;
                                    }

                                    // The CVV goes both on the object and into the extra data
                                    // whichever value prepareForSubmit has.
                                    if(prepareForSubmit){
                                        creditCardObject.setCvv(encryptedCvv);
                                        extraData.put(paymentFieldObject.getField(), encryptedCvv);
                                    }else{
                                        creditCardObject.setCvv(encryptedCvv);
                                        extraData.put(paymentFieldObject.getField(), encryptedCvv);
                                    }

                                    // The plain CVV is kept in the fragment after every build.
                                    cvvValue = cvv;

                                }else if(paymentFieldObject.getField().equals("Path-Card-Num")){
                                    // Grouping spaces are stripped before encrypting, so the
                                    // encrypted value holds digits only.
                                    String cardNumber = field.getEditText().getText().toString().trim().replace(" ", "");
                                    String cardNumberValue = cardNumber;

                                    if(paymentFieldObject.isEncrypt()){

                                        String encryptedCardNumber = CryptoHelper.getInstance().encrypt(cardNumber, encryption_key);
                                        cardNumberValue = CryptoHelper.getInstance().encode(encryptedCardNumber);
                                    }

                                    creditCardObject.setNum(cardNumber);
                                    extraData.put(paymentFieldObject.getField(), cardNumberValue);

                                }else{
                                    extraData.put(paymentFieldObject.getField(), field.getEditText().getText().toString());
                                }
                            }

                        }
                    }
                }  else if (fieldContainer.getChildAt(i) instanceof LinearLayout) {
                    // Expiry month and year rows contribute only tagged values.
                    LinearLayout linearLayout = (LinearLayout) fieldContainer.getChildAt(i);

                    int rowChildCount = linearLayout.getChildCount();

                    for(int j=0; j<rowChildCount; j++){
                        View view = linearLayout.getChildAt(j);
                        if(view instanceof CustomEditTextV2){
                            CustomEditTextV2 field = (CustomEditTextV2) view;
                            for (PaymentFieldObject paymentFieldObject : paymentFields) {
                                String tag = field.getTag().toString();

                                if (!TextUtils.isEmpty(tag) && tag.equals(paymentFieldObject.getField())) {
                                    if(field.getEditText().getTag() != null){
                                        extraData.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
                                    }
                                }
                            }
                        }
                    }
                }

                // Re-serialized after each child, so the last pass leaves the complete JSON.
                creditCardObject.setExtraData(extraData.toString());
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return creditCardObject;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every keystroke in any field. Normally the button is enabled only while
        // isFormValid passes, and that call also overwrites errorMessage. In saved-profile mode
        // hasFilledFields is used instead, with fillFields true when billing comes from the
        // profile, and a set addressLocked leaves the button as it is.
        if(useSavedProfile) {
            if(!isBillingFromProfile) {

                if(addressLocked) {
                    return;
                }
                else if (hasFilledFields(false)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            } else{
                // hasFilledFields(true) also re-enables every direct field and resets backgrounds
                // on each call, not only when the result changes.
                if (hasFilledFields(true)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        } else {
            // The button is null until initView assigns it after the field loop.
            if(submitButton != null){
                if(isFormValid()){
                    submitButton.setEnabled(true);
                }else{
                    submitButton.setEnabled(false);
                }
            }
        }
    }

    public void resetFlags() {
        // Both flags return to false; updateSaveOptions calls this first.
        fieldsReady = false;
        saveAsMainChecked = false;
    }

    /**
     * Adds room for the spaces placed between the digit groups of a card number.
     */
    public int adjustCardNumberLength(int cardMaxLength){
        // Example: 16 digits gives 16 / 4 - 1 = 3 spaces and no remainder, so 19. 19 digits gives
        // 4 - 1 = 3 spaces plus 1 for the partial group, so 23. Lengths of 4 or less come back
        // unchanged.
        int adjustedMaxCardLength = cardMaxLength;
        if(adjustedMaxCardLength <= CARD_GROUP_DIGITS){
            return adjustedMaxCardLength;
        }

        // Whole groups minus one, because spaces only go between groups.
        int numSpaces = (adjustedMaxCardLength / CARD_GROUP_DIGITS) - 1;
        int extraSpace = 0;
        // A partial last group needs one more space before it.
        if((adjustedMaxCardLength % CARD_GROUP_DIGITS) > 0){
            extraSpace = 1;
        }
        adjustedMaxCardLength = adjustedMaxCardLength + numSpaces + extraSpace;

        return adjustedMaxCardLength;
    }
}
