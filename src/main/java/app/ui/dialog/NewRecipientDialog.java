/*
 * Collects a recipient's phone number and optional name for an e-gift in a dialog fragment, then
 * turns them into a contact for the host activity. When the dialog is created, the dial prefix and
 * hint come from the gift's country, with the US prefix as the fallback. A text watcher and
 * RecipientFilter match typed digits against the loaded contact list and record the match in
 * selectedContact. Continue asks the chat SDK to standardise the prefixed number and tracks the
 * request id. The EventBus reply is handled in onReceivedDataFromApi, which builds the contact,
 * checks it against the gift's country and passes it to the EgiftListener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhoneNumberEditText;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.callback.EgiftListener;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * Listens for its own button clicks and for EventBus API replies, which it accepts only for
 * request ids stored in the inherited requests map.
 */
public class NewRecipientDialog extends BaseDialogFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Dial prefix shown beside the phone field and put before inputText for lookups. It stays null
     * when the gift's ISO-3 code is empty or the activity does not list that country.
     */
    public String countryCode;
    public BaseActivityWithApplication activity;
    public EGiftActivity giftActivity;
    /**
     * Only stored and returned here. The built contact goes to actionListener instead.
     */
    public ContinueListener continueListener;
    /**
     * Set in onAttach only when the host is an EGiftActivity, and cleared in onDetach.
     */
    public EgiftListener actionListener;
    public VodiTextView continueButton;
    public EditText nameEditText;
    public EditText phoneEditText;
    public PhoneNumberEditText phoneInput;
    /**
     * Registered for EVENT_ID_12 in onCreate. onDestroy removes it and nulls it, so it lives no
     * longer than the fragment.
     */
    public UiNotificationCenter.UiObserver connectivityListener = new ContactsNotificationHandler(this);
    public ArrayList<ContactObject> contacts;
    public RecipientFilter recipientFilter;
    public String hintText;
    /**
     * Written by RecipientFilter.performFiltering, which Android's Filter runs on a worker thread.
     * It is read in addPhoneContact to carry over an existing contact's id and avatar.
     */
    public ContactObject selectedContact;
    /**
     * The digits typed without the prefix, written from outside through setInputText.
     */
    public String inputText;
    /**
     * Starts true in initContacts and is cleared by the first onResume, so the keyboard is forced
     * open only once.
     */
    public boolean needsFocus;
    public String savedName;
    public String savedPhone;
    /**
     * While false, the next onResume refills the fields from savedPhone and savedName.
     * addPhoneContact clears it after a lookup succeeds.
     */
    public boolean restoreText;

    public NewRecipientDialog() {
        this.tag = NewRecipientDialog.class.getName();
    }

    /**
     * The activity passed here must be set before onCreate, which reads it to check the gift
     * country and to reset the recipient name.
     */
    public static NewRecipientDialog newInstance(BaseActivityWithApplication activity) {
        NewRecipientDialog phoneDialog = new NewRecipientDialog();
        phoneDialog.activity = activity;
        return phoneDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // giftActivity is assigned before the second cast. If the EgiftListener cast throws,
        // giftActivity stays set and actionListener stays null.
        if (activity instanceof EGiftActivity) {
            try {
                this.giftActivity = (EGiftActivity) activity;
                this.actionListener = (EgiftListener) activity;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The trimmed texts are saved first so that onResume can restore them if the dialog is
            // shown again.
            case R.id.egift_btn_continue_id:
                Utils.hideKeyboard(getActivity(), this.phoneEditText);
                Utils.hideKeyboard(getActivity(), this.nameEditText);
                this.savedPhone = this.phoneEditText.getText().toString().trim();
                this.savedName = this.nameEditText.getText().toString().trim();
                // Without a network, no request is made and no loading indicator is shown.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(this.giftActivity);
                    return;
                } else {
                    showLoading();
                    AppRequest request = SdkRegistry.getInstance().getChat()
                            .getStandardizedPhone((this.countryCode == null ? "" : this.countryCode) + this.inputText, SaveData.getInstance().getAccountId());
                    // Only ids stored here are accepted later by onReceivedDataFromApi, so a null
                    // request leaves the loading indicator shown.
                    if (request != null) {
                        this.requests.put(request.id, request);
                    }
                    return;
                }
            default:
                // The cancel button just hides the dialog without saving anything.
                if (R.id.custom_input_dialog_confirm_button_no_id == v.getId()) {
                    hideFromActivity(this.activity);
                    return;
                }
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to phone-number replies before any request can be sent. onDestroy removes the
        // subscription.
        EventBus.getInstance().addListener(this, EventBus.EVENT_PHONE_NUMBER_INFO);
        UiNotificationCenter.getInstance().addObserver(this.connectivityListener, UiNotificationCenter.EVENT_ID_12);
        // The prefix comes from the gift's ISO-3 country only when that code is non-empty and the
        // activity knows it. Otherwise both prefix and hint are left null.
        if (this.giftActivity != null && this.giftActivity.getEgiftObject() != null && this.giftActivity.getEgiftObject().getCountryEGiftObject() != null) {
            if (!TextUtils.isEmpty(this.giftActivity.getEgiftObject().getCountryEGiftObject().getEGiftCountryCodeA3())
                    && this.activity.isExistEGiftCountryByCountryCodeA3(
                    this.giftActivity.getEgiftObject().getCountryEGiftObject().getEGiftCountryCodeA3())) {
                CountryObject country = CountryLookup
                        .getCountryByIso3(this.giftActivity.getEgiftObject().getCountryEGiftObject().getEGiftCountryCodeA3());
                if (country != null) {
                    this.countryCode = country.getCountryCode();
                    this.hintText = this.activity.getResources().getString(R.string.egift_delivery_message_mexico_phone_number_title_str);
                } else {
                    // Country lookup failed, so the US entry of the country map supplies the
                    // prefix and the generic hint is used.
                    this.countryCode = CountryLookup.getCountryMap().get("US").getCountryCode();
                    this.hintText = getResources().getString(R.string.egift_delivery_message_phone_number_title_str);
                }
            }
        } else {
            // With no gift activity, gift object or gift country, the dialog defaults to the US
            // prefix.
            this.countryCode = CountryLookup.getCountryMap().get("US").getCountryCode();
            this.hintText = getResources().getString(R.string.egift_delivery_message_phone_number_title_str);
        }
        // Creates a fresh contact list, so onResume always requests contacts after creation.
        initContacts();
        if (this.activity != null && (this.activity instanceof EGiftActivity)) {
            ((EGiftActivity) this.activity).setInputRecipientName(null);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_recipient_dialog_lay, container);
        if (!(getDialog() == null || getDialog().getWindow() == null || getActivity() == null)) {
            // No title: requested before the dialog's content is set, which is why it happens
            // here and not in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Both removal calls run before the listener is nulled, since they need the reference.
        super.onDestroy();
        UiNotificationCenter.getInstance().removeObserverForAll(this.connectivityListener);
        UiNotificationCenter.getInstance().removeObserver(this.connectivityListener, UiNotificationCenter.EVENT_ID_12);
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PHONE_NUMBER_INFO);
        this.connectivityListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the pan mode that onStart switched to resize.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.giftActivity = null;
        this.actionListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle result, int requestId) {
        // Replies with a non-positive id, or for requests this dialog did not start, are ignored.
        if (requestId > 0 && this.requests != null && this.requests.get(requestId) != null) {
            // Removal happens before the event check, so any tracked reply, whatever its event,
            // stops being tracked.
            this.requests.remove(requestId);
            if (eventId == EventBus.EVENT_PHONE_NUMBER_INFO) {
                Object messageError;
                if (result != null) {
                    if (result.containsKey("dataapiresult")) {
                        PhoneObject phoneResult = (PhoneObject) result.getParcelable("dataapiresult");
                        // A parcel without a national number counts as a failed lookup and shows
                        // the generic error.
                        if (phoneResult == null || TextUtils.isEmpty(phoneResult.getNationalNumber())) {
                            CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                                    getResources().getString(R.string.topup_error_title_productgroup_notexists)).showFromActivity(this.activity);
                        } else {
                            addPhoneContact(phoneResult);
                        }
                    } else if (result.containsKey("key_message_error")) {
                        messageError = result.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), (String) messageError).showFromActivity(this.activity);
                    }
                }
                // Runs for any phone-info reply, including a null bundle, so loading always ends.
                dismissLoading();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list is requested again on every resume until contacts arrive.
        if (this.contacts == null || this.contacts.size() == 0) {
            AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
            if (request != null) {
                this.requests.put(request.id, request);
            }
        }
        if (this.needsFocus) {
            this.needsFocus = false;
            Utils.showKeyboard(getActivity(), this.phoneEditText);
        }
        // restoreText is set back to true here, so the saved texts are restored once per
        // successful lookup.
        if (!this.restoreText) {
            if (!TextUtils.isEmpty(this.savedPhone)) {
                this.phoneEditText.setText(this.savedPhone);
            }
            if (!TextUtils.isEmpty(this.savedName)) {
                this.nameEditText.setText(this.savedName);
            }
            this.restoreText = true;
        }
        // Moves the cursor after the last character of the phone text.
        this.phoneEditText.setSelection(this.phoneEditText.getText().toString().length());
        if (this.activity != null && (this.activity instanceof EGiftActivity)) {
            ((EGiftActivity) this.activity).setInputRecipientName(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!(getDialog() == null || getDialog().getWindow() == null || this.activity == null)) {
            // Colour 0 is fully transparent, so only the inflated layout is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            int dialogWidth = SaveData.getInstance().getDeviceWidth();
            // Width and height are 90% of the screen space above the keyboard. For example, width
            // 1080 gives 972; height 1920 with keyboard 800 gives (1920 − 800) × 0.9 = 1008.
            getDialog().getWindow().setLayout((int) (((double) dialogWidth) * 0.9d),
                    (int) (((double) (SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getHeightKeyboard())) * 0.9d));
        }
        // The dialog shrinks above the keyboard while shown; onPause and onDestroyView pan again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initContacts() {
        // Resets the contact list and filter and arms both the one-time focus and the text restore
        // in onResume.
        this.contacts = new ArrayList();
        recipientFilter= new RecipientFilter();
        this.restoreText = true;
        this.needsFocus = true;
    }

    /**
     * Matching runs asynchronously through the filter, and nothing happens when no digits have
     * been typed or normalisation returns null.
     */
    public void filterContacts() {
        if (!TextUtils.isEmpty(this.inputText)) {
            String phone = PhoneNumberFormatter.getInstance().normalize(this.countryCode + this.inputText);
            if (!(phone == null || this.recipientFilter == null)) {
                this.recipientFilter.filter(phone);
            }
        }
    }

    public ContinueListener getListener() {
        return this.continueListener;
    }

    /**
     * Normalises the number before the digit check. Callers treat a return of 0 as valid.
     */
    private int checkPhoneValid(String phone) {
        return InputValidator.validateDigits(PhoneNumberFormatter.getInstance().normalize(phone), true);
    }

    /**
     * A disabled button is drawn at 60% opacity so it looks greyed out.
     */
    private void setContinueButtonEnabled(boolean isCanEnabled) {
        this.continueButton.setEnabled(isCanEnabled);
        if (isCanEnabled) {
            this.continueButton.setAlpha(1.0f);
        } else {
            this.continueButton.setAlpha(0.6f);
        }
    }

    public void setListener(ContinueListener continueListener) {
        this.continueListener = continueListener;
    }

    /**
     * Callback with a phone string and contact. This class only stores and returns it and never
     * calls it.
     */
    public interface ContinueListener {
        void onClickButtonContinue(String str, ContactObject contactObject);
    }

    /**
     * Inner filter that resolves typed digits to a loaded contact and stores the match in the
     * outer selectedContact.
     */
    class RecipientFilter extends Filter {
        /**
         * Points to the enclosing dialog.
         */
        public final NewRecipientDialog dialog = NewRecipientDialog.this;

        public RecipientFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence input) {
            if (!TextUtils.isEmpty(input)) {
                String domesticPhone = PhoneNumberFormatter.getInstance()
                        .normalize(PhoneNumberFormatter.getInstance().normalize(input.toString()));
                // Input that fails the digit check skips every lookup, and the method returns
                // null.
                if (!(NewRecipientDialog.this.checkPhoneValid(PhoneNumberFormatter.getInstance().normalize(domesticPhone))
                        != 0)) {
                    NewRecipientDialog.this.selectedContact = ContactHelper
                            .findContactByNumber(NewRecipientDialog.this.contacts, domesticPhone);
                    if (NewRecipientDialog.this.selectedContact == null
                            || NewRecipientDialog.this.selectedContact.getId() <= 0) {
                        if (SaveData.getInstance().getCountryCode().equals("+84")) {
                            // For an account with prefix "+84", all leading zeros are stripped.
                            // For example, "0912345678" becomes "912345678".
                            while (domesticPhone.substring(0, 1).equals("0")) {
                                domesticPhone = domesticPhone.substring(1);
                            }
                            NewRecipientDialog.this.selectedContact = ContactHelper
                                    .findContactByNumber(NewRecipientDialog.this.contacts, domesticPhone);
                        }
                    }
                    if (NewRecipientDialog.this.selectedContact == null
                            ||
                            NewRecipientDialog.this.selectedContact.getId() <= 0) {
                        // Retries with the account's dial prefix placed before the number, without
                        // storing the prefixed form.
                        NewRecipientDialog.this.selectedContact = ContactHelper
                                .findContactByNumber(NewRecipientDialog.this.contacts,
                                        SaveData.getInstance().getCountryCode() + domesticPhone);
                    }
                    if (NewRecipientDialog.this.selectedContact == null
                            ||
                            NewRecipientDialog.this.selectedContact.getId() <= 0) {
                        // A number starting "521" loses the "1". For example, "5215512345678"
                        // becomes "525512345678".
                        if (domesticPhone.substring(0, 3).equals("521")) {
                            domesticPhone = "52" + domesticPhone.substring(3);
                            NewRecipientDialog.this.selectedContact = ContactHelper
                                    .findContactByNumber(NewRecipientDialog.this.contacts, domesticPhone);
                        }
                    }

                    if (NewRecipientDialog.this.selectedContact == null
                            ||
                            NewRecipientDialog.this.selectedContact.getId() <= 0) {
                        // A number starting "52" gets a "1" inserted. For example, "525512345678"
                        // becomes "5215512345678". After the previous step this tries the other
                        // spelling.
                        if (domesticPhone.substring(0, 2).equals("52")) {
                            domesticPhone = "521" + domesticPhone.substring(2);
                            NewRecipientDialog.this.selectedContact = ContactHelper
                                    .findContactByNumber(NewRecipientDialog.this.contacts, domesticPhone);
                        }
                    }
                    // The result may hold null when no lookup matched, and publishResults skips
                    // it.
                    FilterResults results = new FilterResults();
                    results.values = NewRecipientDialog.this.selectedContact;

                    return results;
                }
            }
            // A null result means nothing was searched, and publishResults ignores it.
            return null;
        }

        @Override
        public void publishResults(CharSequence input, FilterResults output) {
            if (output != null) {
                if (output.values != null) {
                    ContactObject contact = (ContactObject) output.values;
                    Utils.runOnStageQueue(new NameUpdateRunnable(this, contact));
                }
            }
        }
    }

    /**
     * Wires the buttons, the name field and the prefixed phone field, and must run before onResume
     * reads phoneEditText.
     */
    private void initViews(View view) {
        this.continueButton = (VodiTextView) view.findViewById(R.id.egift_btn_continue_id);
        this.continueButton.setOnClickListener(this);
        view.findViewById(R.id.custom_input_dialog_confirm_button_no_id).setOnClickListener(this);
        // Continue starts disabled until setPhoneValid enables it.
        setContinueButtonEnabled(false);
        CustomEditTextV2 nameInput = (CustomEditTextV2) view.findViewById(R.id.egift_selectphone_edt_name_id);
        this.nameEditText = nameInput.getEditText();
        // Each word of the name starts capitalised.
        this.nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        this.phoneInput = (PhoneNumberEditText) view.findViewById(R.id.egift_new_recipient_phone_number_lay_id);
        this.phoneInput.setTextPhoneSize(MetricUtils.dpToPx(30));
        // Pixels, matching the px value from dpToPx.
        this.phoneInput.getCountryCodeTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(30));
        // A digit keypad; the texts are centred, and the field centres them vertically.
        this.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.phoneInput.getPhoneEditText().setGravity(Gravity.CENTER);
        this.phoneInput.getCountryCodeTextView().setGravity(Gravity.CENTER);
        this.phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        // Phone focus is requested after a 500 ms delay.
        Utils.focusEditTextDelayed(getActivity(), this.phoneInput.getPhoneEditText(), 500);
        if (TextUtils.isEmpty(this.hintText)) {
            this.phoneInput.setTextHint("");
        } else {
            this.phoneInput.setTextHint(this.hintText);
        }
        if (TextUtils.isEmpty(this.countryCode)) {
            // An empty prefix is shown as "".
            this.phoneInput.setTextCountryCode("", 1);
        } else {
            this.phoneInput.setTextCountryCode(this.countryCode, 1);
        }
        this.phoneInput.setFocusEditText();
        this.phoneEditText = this.phoneInput.getPhoneEditText();
        this.phoneEditText.setSelection(this.phoneEditText.getText().toString().length());
        // Watches phone edits and is the route by which inputText, filtering and button state can
        // change.
        this.phoneInput.addTextChangedListener(new NewRecipientPhoneTextWatcher(this));
        Utils.applyRegularFont(this.giftActivity, this.phoneEditText, this.nameEditText, nameInput.getTextView(), this.phoneEditText);
    }

    private void addPhoneContact(PhoneObject phoneObject) {
        // Uses the full number with a "+" in front. For example, "52 55 1234 5678" becomes
        // "+525512345678" if normalisation keeps only digits.
        String nationalNumber = "+" + PhoneNumberFormatter.getInstance().normalize(phoneObject.getPhoneNumber());
        String countryCode = phoneObject.getCountryCodeA3();
        ContactObject eGiftContact = new ContactObject();
        ArrayList<String> listPhone = new ArrayList();
        listPhone.add(nationalNumber);
        eGiftContact.setCountryCodeA3(countryCode);
        if (!TextUtils.isEmpty(phoneObject.getRCSUserId())) {
            eGiftContact.setRcsUserid(phoneObject.getRCSUserId());
        }
        eGiftContact.setListPhone(listPhone);
        // A blank name stores an empty first name. Otherwise the untrimmed text is kept.
        String nameInput = this.nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nameInput)) {
            eGiftContact.setFirstName("");
        } else {
            eGiftContact.setFirstName(this.nameEditText.getText().toString());
        }
        // Copies the id and avatar of the contact found by the filter. With no match, the id keeps
        // ContactObject's default.
        if (this.selectedContact != null) {
            eGiftContact.setId(this.selectedContact.getId());
            eGiftContact.setURLAvatar(this.selectedContact.getURLAvatar());
        }
        // Allows the next onResume to refill the fields with the texts saved on Continue.
        this.restoreText = false;
        dismissLoading();
        // The list always holds one "+"-prefixed number, so validity comes down to the returned
        // ISO-3 country matching the gift's country.
        if (isValidContact(eGiftContact)) {
            if (this.actionListener != null) {
                if (!TextUtils.isEmpty(nameInput)) {
                    ((EGiftActivity) this.activity).setInputRecipientName(nameInput);
                }
                // The trimmed name is stored on the activity before the contact is sent with
                // action code 23.
                this.actionListener.onActionEgiftListener(eGiftContact, null, 23, "");
            }
            hideFromActivity(this.activity);
            return;
        }
        // A country mismatch keeps the dialog open and shows a confirmation alert.
        CustomAlertDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
                getResources().getString(R.string.egift_delivery_message_mexico_error_input_phone_str),
                getResources().getString(R.string.common_ok_str)).showFromActivity(this.activity);
    }

    /**
     * Returns true only when the contact's first phone and country fit the gift's country. Any
     * exception, such as a missing gift country, results in false.
     */
    private boolean isValidContact(ContactObject contact) {
        OrderInfoObject eGiftObject = this.giftActivity.getEgiftObject();
        try {
            if (contact != null) {
                // For a saved contact, an empty first phone is accepted if the typed input phone
                // formats for the gift's country. A non-empty phone needs a matching,
                // case-insensitive ISO-3 code.
                if (contact.getId() > 0) {
                    if (contact.getListPhone() != null && contact.getListPhone().size() > 0) {
                        String phone = contact.getListPhone().get(0);
                        String contactCodeA3 = contact.getCountryCodeA3();
                        if (!TextUtils.isEmpty(phone)) {
                            if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(contactCodeA3) || eGiftObject.getCountryEGiftObject() == null
                                    ||
                                    !contactCodeA3.equalsIgnoreCase(eGiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()))) {
                                return true;
                            }
                        } else if (!TextUtils.isEmpty(PhoneNumberFormatter.getInstance()
                                .formatForCountry(contact.getInputPhone(), eGiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()))) {
                            return true;
                        }
                    }
                } else if (contact.getListPhone() != null && contact.getListPhone().size() > 0) {
                    String contactCodeA32 = contact.getCountryCodeA3();
                    if (!TextUtils.isEmpty(contactCodeA32) && contactCodeA32
                            .equalsIgnoreCase(eGiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            // A failure here means the contact is treated as invalid rather than the exception
            // being passed on.
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * These static accessors take the dialog as their argument and read or write its fields
     * directly.
     */
    public static ArrayList<ContactObject> getContacts(NewRecipientDialog newRecipientDialog) {
        return newRecipientDialog.contacts;
    }

    public static void setContacts(NewRecipientDialog newRecipientDialog, ArrayList<ContactObject> value) {
        newRecipientDialog.contacts = value;
    }

    public static String getInputText(NewRecipientDialog newRecipientDialog) {
        return newRecipientDialog.inputText;
    }

    public static EditText getPhoneEditText(NewRecipientDialog newRecipientDialog) {
        return newRecipientDialog.phoneEditText;
    }

    public static PhoneNumberEditText getPhoneInput(NewRecipientDialog newRecipientDialog) {
        return newRecipientDialog.phoneInput;
    }

    /**
     * Enables or dims Continue through setContinueButtonEnabled.
     */
    public static void setPhoneValid(NewRecipientDialog newRecipientDialog, boolean valid) {
        newRecipientDialog.setContinueButtonEnabled(valid);
    }

    public static EGiftActivity getGiftActivity(NewRecipientDialog newRecipientDialog) {
        return newRecipientDialog.giftActivity;
    }

    public static EditText getNameEditText(NewRecipientDialog newRecipientDialog) {
        return newRecipientDialog.nameEditText;
    }

    /**
     * Stores the digits later used by filterContacts and the Continue request.
     */
    public static void setInputText(NewRecipientDialog newRecipientDialog, String value) {
        newRecipientDialog.inputText = value;
    }
}
