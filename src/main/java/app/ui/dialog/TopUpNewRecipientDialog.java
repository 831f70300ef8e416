/*
 * Dialog where the user enters a new recipient's phone number and name, has the number
 * standardized through the chat API, and then, depending on topUpTag, adds a loved one, adds an
 * unlimited-plan number, or opens amount selection for a top-up. Each outgoing request is stored
 * in the inherited requests map by id, and onReceivedDataFromApi acts only on replies whose id is
 * still there. Text changes in the phone field go to ContactSearchWatcher, and ContactFilter
 * matches the number against the loaded contacts. Bus and notification listeners registered in
 * onCreate are removed in onDestroy, and the textRestored and focusPending flags carry state
 * across onResume calls.
 */
package app.ui.dialog;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.RecipientFragment;
import app.ui.TopUpDashboardFragment;
import app.client.android.ui.UnlimitedAccountInfoFragment;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.UnlimitedActionBeanObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhoneNumberEditText;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Locale;

public class TopUpNewRecipientDialog extends BaseDialogFragment implements View.OnClickListener, EventBus.EventListener, CountryNamePickerDialog.CountrySelectListener, TextView.OnEditorActionListener {
    public VodiTextView countryNameView;
    public PhoneNumberEditText phoneNumberEdit;
    public TopUpActivity topUpActivity;
    /**
     * Country code names that support top-up; handleSelectedNumber accepts a number only if its
     * country appears here.
     */
    public ArrayList<String> listCountryCodes = new ArrayList<>();
    /**
     * Contact matched by ContactFilter; when set, handleSelectedNumber copies its id and avatar
     * into the contact it builds.
     */
    public ContactObject selectedContact;
    public VodiTextView topUpButton;
    public VodiTextView confirmButton;
    /**
     * Chooses what a standardized number is used for: RecipientFragment's class name adds a loved
     * one, "TAG_UNLIMIT_PINOY_FRAGMENT" adds an unlimited-plan number, and any other value goes to
     * amount selection.
     */
    public String topUpTag = "";

    /**
     * phone is the raw number read by the filter and the standardization request, set through
     * setPhone; phoneInput and nameText are what onResume writes back into the fields.
     */
    public String phone, phoneInput, nameText;
    public ArrayList<ContactObject> contacts;
    public ContactFilter contactFilter;
    /**
     * focusPending makes the next onResume focus the phone field once; textRestored set to false
     * makes the next onResume refill the fields from phoneInput and nameText.
     */
    public boolean focusPending;
    public boolean textRestored;
    public EditText nameEditText;

    /**
     * Observer registered for UiNotificationCenter.EVENT_ID_12 in onCreate and dropped in
     * onDestroy.
     */
    public UiNotificationCenter.UiObserver contactListener = new ContactsReceiver(this);

    public TopUpNewRecipientDialog() {
        this.tag = TopUpNewRecipientDialog.class.getName();
    }

    private void updateDialogWidth() {
        // The dialog takes 90% of the stored device width, so 1080 px gives 972; height wraps
        // content. Nothing changes while the dialog, its window or the activity is missing.
        int width = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            Window window = getDialog().getWindow();
            window.setLayout((int) ((double) width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_country_name_textview_id:
                ArrayList<String> list = new ArrayList<>();
                // The picker gets an empty list; the chosen country comes back through
                // onCountrySelected.
                CountryNamePickerDialog fragment = CountryNamePickerDialog.newInstance(getString(R.string.signup_select_country_str), list);
                fragment.setListener(this);
                fragment.showFromActivity((BaseActivityWithApplication) getActivity());
                break;
            case R.id.topup_btn_topup_now_id:
                Utils.hideKeyboard(getActivity(), phoneNumberEdit.getPhoneEditText());
                // Kept so onResume can put the typed number back when the dialog is shown again.
                phoneInput = phoneNumberEdit.getPhoneEditText().getText().toString().trim();
                phoneNumberEdit.requestFocus();
                // Without a network no request is sent and a no-connection warning shows instead.
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    showLoading();

                    // The number sent is the country code text joined with the phone field, not
                    // the trimmed phoneInput; the reply arrives in onReceivedDataFromApi under
                    // this request id.
                    AppRequest request = SdkRegistry.getInstance().getChat().getStandardizedPhone(phoneNumberEdit.getCountryCodeTextView().getText() + phone, SaveData.getInstance().getAccountId());
                    if (request != null) {
                        requests.put(request.id, request);
                    }
                } else {
                    Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
                }
                break;
            case R.id.custom_dialog_confirm_button_no_id:
                // The close button hides the dialog only when it is hosted by a
                // BaseActivityWithApplication.
                if ((getActivity() != null)
                        && (getActivity() instanceof BaseActivityWithApplication)) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topUpActivity may already be set by newInstance; it is replaced only when the host is a
        // TopUpActivity.
        if (getActivity() instanceof TopUpActivity) {
            topUpActivity = (TopUpActivity) getActivity();
        }
        // Set listener
        EventBus.getInstance().addListener(this, EventBus.DATA_API);
        EventBus.getInstance().addListener(this, EventBus.LOVED_ONES);
        EventBus.getInstance().addListener(this, EventBus.UNLIMITED_ACTION);

        contacts = new ArrayList<>();
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // onCreateView later reassigns both fields from the TAG_TOPUP and
                // mListCountryCodeName keys that newInstance writes.
                if (bundle.containsKey("LIST_COUNTRY_CODE")) {
                    listCountryCodes = bundle.getStringArrayList("LIST_COUNTRY_CODE");
                }
                if (bundle.containsKey("TOPUP")) {
                    topUpTag = bundle.getString("TOPUP");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // register a listener to receive related notices
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_12);

        // Also sets textRestored and focusPending, so the first onResume focuses the phone field
        // and skips restoring text.
        createFilter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_new_recipient_dialog_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Removes the title bar; window features have to be requested before the dialog
            // content is added.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // topUpTag falls back to empty when the key is missing; the country list has no
            // fallback.
            topUpTag = bundle.getString("TAG_TOPUP", "");
            listCountryCodes = bundle.getStringArrayList("mListCountryCodeName");
        }

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Update country code
        countryNameView = (VodiTextView) view.findViewById(R.id.signup_country_name_textview_id);
        phoneNumberEdit = (PhoneNumberEditText) view.findViewById(R.id.signup_phone_number_edittext_id);

        // 30 dp is converted to pixels once and applied in px units to both the number and the
        // country code, so the two render at the same size.
        int textSize = MetricUtils.dpToPx(30);
        phoneNumberEdit.setTextPhoneSize(textSize);
        phoneNumberEdit.getCountryCodeTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneNumberEdit.getPhoneEditText().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneNumberEdit.getCountryCodeTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneNumberEdit.getHintTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneNumberEdit.getHintTextView().setPadding(0, 0, 0, 0);
        phoneNumberEdit.setLeftDrawCountryCode(true);
        phoneNumberEdit.setTextHint(getActivity().getResources().getString(R.string.prepaid_phone_number_str).toUpperCase(Locale.getDefault()));
        // Default country code
        if (!TextUtils.isEmpty(SaveData.getInstance().getCountryCodeNameV3())) {
            CountryObject countryObject = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());
            if (countryObject != null) {
                countryNameView.setText(countryObject.getCountryName());
                phoneNumberEdit.setTextCountryCode(countryObject.getCountryCode(), 1);
            } else {
                phoneNumberEdit.setTextCountryCode("", 1);
            }
        } else {
            phoneNumberEdit.setTextCountryCode("", 1);
        }

        countryNameView.setOnClickListener(this);
        phoneNumberEdit.setFocusEditText();
        final EditText phoneEditText = phoneNumberEdit.getPhoneEditText();
        int textLength = phoneEditText.getText().toString().length();
        phoneEditText.setSelection(textLength);
        // The watcher is given this dialog and the inner edit text.
        ContactSearchWatcher watcher = new ContactSearchWatcher(this, phoneEditText);
        phoneNumberEdit.addTextChangedListener(watcher);

        topUpButton = (VodiTextView) view.findViewById(R.id.topup_btn_topup_now_id);
        confirmButton = (VodiTextView) view.findViewById(R.id.custom_dialog_confirm_button_no_id);
        topUpButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The top-up button starts disabled and dimmed; the static setTopUpEnabled is the hook
        // that turns it on.
        updateTopUpButton(false);
        CustomEditTextV2 nameEditTextView = (CustomEditTextV2) view.findViewById(R.id.topup_selectphone_edt_name_id);
        nameEditText = nameEditTextView.getEditText();
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nameEditTextView.getTextView().setText(getActivity().getResources().getString(R.string.createprofile_text_hint_name_str).toUpperCase(Locale.getDefault()));
        phoneNumberEdit.getPhoneEditText().setSelection(phoneNumberEdit.getPhoneEditText().getText().toString().length());
        VodiTextView titleTextView = (VodiTextView) view.findViewById(R.id.topup_new_recipient_str_id);

        // Both add flows relabel the button and title for adding a recipient; any other tag keeps
        // the top-up layout text.
        if (!TextUtils.isEmpty(topUpTag)) {
            if (topUpTag.equals(RecipientFragment.class.getName())) {
                topUpButton.setText(getActivity().getResources().getString(R.string.top_menu_add_contact_add_str));
                titleTextView.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_enter_new_loved_ones_title_str));
                phoneNumberEdit.getPhoneEditText().setHint(getActivity().getResources().getString(R.string.prepaid_phone_number_str).toUpperCase(Locale.getDefault()));
                nameEditTextView.getTextView().setText(getActivity().getResources().getString(R.string.createprofile_text_hint_name_str).toUpperCase(Locale.getDefault()));
            } else if (topUpTag.equals("TAG_UNLIMIT_PINOY_FRAGMENT")) {
                topUpButton.setText(getActivity().getResources().getString(R.string.top_menu_add_contact_add_str));
                titleTextView.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_enter_new_loved_ones_title_str));
                phoneNumberEdit.getPhoneEditText().setHint(getActivity().getResources().getString(R.string.prepaid_phone_number_str).toUpperCase(Locale.getDefault()));
                nameEditTextView.getTextView().setText(getActivity().getResources().getString(R.string.createprofile_text_hint_name_str).toUpperCase(Locale.getDefault()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Remove the bus listener
        UiNotificationCenter.getInstance().removeObserverForAll(contactListener);

        EventBus.getInstance().removeListener(this, EventBus.DATA_API);
        EventBus.getInstance().removeListener(this, EventBus.LOVED_ONES);
        EventBus.getInstance().removeListener(this, EventBus.UNLIMITED_ACTION);
        UiNotificationCenter.getInstance().removeObserver(contactListener, UiNotificationCenter.EVENT_ID_12);


        contactListener = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (v == phoneNumberEdit.getPhoneEditText() && actionId == EditorInfo.IME_ACTION_NEXT) {
        }
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @Override
    public void onReceivedDataFromApi(int eventType, final Bundle bundle, int requestID) {

        // Replies with a non-positive id, or an id not in requests, are ignored; removing the id
        // first means a repeated reply is dropped too.
        if (requestID > 0) {
            if (requests != null && requests.get(requestID) != null) {
                requests.remove(requestID);

                if (eventType == EventBus.DATA_API) {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            PhoneObject phoneObject = bundle.getParcelable("dataapiresult");
                            // A blank standardized number shows an error and returns before the
                            // hide at the end, leaving the dialog open for another try.
                            if (TextUtils.isEmpty(phoneObject.getPhoneNumber())) {
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                                        getResources().getString(R.string.topup_error_title_productgroup_notexists));
                                dialog.showFromActivity((BaseActivityWithApplication) getActivity());
                                dismissLoading();
                                return;
                            } else {
                                // addLovedOne and addUnlimitedPinoy send a second request and then
                                // fall through to hide this dialog; handleSelectedNumber hides it
                                // itself, hence the return.
                                if (topUpTag.equals(RecipientFragment.class.getName())) {
                                    addLovedOne(phoneObject.getPhoneNumber());
                                } else if (topUpTag.equals("TAG_UNLIMIT_PINOY_FRAGMENT")) {
                                    addUnlimitedPinoy(phoneObject.getPhoneNumber());
                                } else {
                                    handleSelectedNumber(phoneObject.getNationalNumber(), phoneObject.getCountryCodeA3());
                                    return;
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String message = bundle.getString("key_message_error");
                            CustomAlertDialog dialogResult = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                            dialogResult.showFromActivity((BaseActivityWithApplication) getActivity());
                            dismissLoading();
                            return;
                        } else {
                            dismissLoading();
                        }
                    }

                }else if (eventType == EventBus.LOVED_ONES) {
                    if (bundle != null) {
                        // Loading ends before the result is read, so it is dismissed on success
                        // and on error alike.
                        dismissLoading();
                        if (bundle.containsKey("dataapiresult")) {
                            LovedOnesObject mLovedOnesObject = bundle.getParcelable("dataapiresult");
                            if (mLovedOnesObject != null) {
                                if (FragmentUtils.getFragmentManager(getActivity()) == null) {
                                    return;
                                }
                                Fragment fragment = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(TopUpDashboardFragment.class.getName());
                                // The dashboard is activated and reopened only when its fragment
                                // is already registered under its class name.
                                if (fragment != null && fragment instanceof TopUpDashboardFragment) {
                                    ((TopUpDashboardFragment) fragment).setTabActive(true);
                                    topUpActivity.startMyMobileDashboardFragment(true);
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String message = bundle.getString("key_message_error");
                            CustomAlertDialog dialogResult = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                            dialogResult.showFromActivity((BaseActivityWithApplication) getActivity());
                            return;
                        }
                    }

                }else if (eventType == EventBus.UNLIMITED_ACTION) {
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            UnlimitedActionBeanObject unlimitedActionBeanObject = bundle.getParcelable("dataapiresult");
                            if (unlimitedActionBeanObject != null) {
                                if (FragmentUtils.getFragmentManager(getActivity()) == null) {
                                    return;
                                }
                                // Code 1 is success and any other code shows the server message.
                                // On success the account info fragment is told to reload on resume
                                // and brought forward, returning before the loading dismiss and
                                // hide below.
                                if (unlimitedActionBeanObject.getCode() != 1) {
                                    Utils.showAlertDialog((BaseActivityWithApplication) getActivity(), unlimitedActionBeanObject.getMessage());
                                } else {
                                    Fragment fragment = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(UnlimitedAccountInfoFragment.class.getName());
                                    if (fragment != null && fragment instanceof UnlimitedAccountInfoFragment) {
                                        ((UnlimitedAccountInfoFragment) fragment).setReloadOnResume(true);
                                        topUpActivity.goToFragment(UnlimitedAccountInfoFragment.class.getName());
                                        return;
                                    }
                                }
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String message = bundle.getString("key_message_error");
                            CustomAlertDialog dialogResult = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                            dialogResult.showFromActivity((BaseActivityWithApplication) getActivity());
                        }
                    }
                    dismissLoading();
                }

                // Reached after every handled reply that did not return early, closing the dialog.
                if ((getActivity() != null) && (getActivity() instanceof BaseActivityWithApplication)) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The contact list is requested only while none are loaded, so returning to the dialog
        // does not fetch it again.
        if (contacts == null || contacts.size() == 0) {
            AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");
            if (request != null) {
                requests.put(request.id, request);
            }
        }

        // Focus is applied after 300 ms; createFilter sets the flag once, so only the first resume
        // focuses the field.
        if (focusPending) {
            focusPending = false;
            Utils.focusEditTextDelayed(getActivity(), phoneNumberEdit.getPhoneEditText(), 300);
        }

        // Runs after handleSelectedNumber cleared the flag, refilling the fields with what was
        // entered before the dialog was hidden; empty values are skipped.
        if (!textRestored) {
            if (!TextUtils.isEmpty(phoneInput)) {
                phoneNumberEdit.getPhoneEditText().setText(phoneInput);
            }

            if (!TextUtils.isEmpty(nameText)) {
                nameEditText.setText(nameText);
            }

            textRestored = true;
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        updateDialogWidth();
    }

    /**
     * Enabled means full opacity; disabled draws the button at 0.6 alpha.
     */
    private void updateTopUpButton(boolean enable) {
        topUpButton.setEnabled(enable);
        if (enable) {
            topUpButton.setAlpha(1.0f);
        } else {
            topUpButton.setAlpha(0.6f);
        }
    }

    /**
     * Normalizes the number and passes it to InputValidator.validateDigits; performFiltering
     * searches only when this returns 0.
     */
    private int formatPhoneCode(String phone) {
        String sender = PhoneNumberFormatter.getInstance().normalize(phone);
        return InputValidator.validateDigits(sender, true);
    }

    private void createFilter() {
        contactFilter = new ContactFilter();
        textRestored = true;
        focusPending = true;
    }

    /**
     * Starts the contact filter only when phone is non-empty and normalizes to non-null.
     * performFiltering ignores the passed text and re-reads phone and the country code view
     * itself, and Filter.filter runs it on a background thread.
     */
    public void applyFilter() {
        if (!TextUtils.isEmpty(phone)) {
            String searchingPhoneNumber = PhoneNumberFormatter.getInstance().normalize(phone);
            if (searchingPhoneNumber != null && contactFilter != null) {
                contactFilter.filter(searchingPhoneNumber);
            }
        }
    }

    private void addLovedOne(final String phone) {
        // Refuses the user's own number: the candidate is compared with the normalized stored
        // country code plus phone number, and with the contact's RCS user id when the address book
        // knows it.
        String phoneFormatV2 = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        if (phone.equals(phoneFormatV2)) {
            Utils.showAlertDialog((BaseActivityWithApplication) getActivity(), getActivity().getResources().getString(R.string.message_cant_add_lover_yourself_str));
            dismissLoading();
            return;
        }
        ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phone);
        if (contactInfoDetail != null && !TextUtils.isEmpty(contactInfoDetail.getRCSUserId()) && SaveData.getInstance().getRCSUserId().equals(contactInfoDetail.getRCSUserId())) {
            Utils.showAlertDialog((BaseActivityWithApplication) getActivity(), getActivity().getResources().getString(R.string.message_cant_add_lover_yourself_str));
            dismissLoading();
            return;
        }
        // The name sent is nameText, not the current content of the name field.
        AppRequest request = SdkRegistry.getInstance().getChat().createAddLovedOneRequest(phone, this.nameText);
        if (request != null) {
            requests.put(request.id, request);
        }

    }

    private void handleSelectedNumber(String phoneNumber, String countryCodeName) {
        // The ISO3 code from the standardization reply is turned into a code name that must appear
        // in listCountryCodes; otherwise the country error dialog is shown.
        String countryCode = CountryLookup.getCodeNameByIso3(countryCodeName);
        boolean isTopUpAvailable = false;
        for (String s : listCountryCodes) {
            if (countryCode.equals(s)) {
                isTopUpAvailable = true;
                break;
            }
        }
        if (isTopUpAvailable) {
            ArrayList<String> phones = new ArrayList<>();
            phones.add(phoneNumber);
            ContactObject contact = new ContactObject();
            contact.setListPhone(phones);
            // A first name is set only when the name field holds non-blank text, and the untrimmed
            // text is what gets stored.
            if(!TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                contact.setFirstName(nameEditText.getText().toString());
            }
            if (selectedContact != null) {
                contact.setId(selectedContact.getId());
                contact.setURLAvatar(selectedContact.getURLAvatar());
            }
            if (!TextUtils.isEmpty(countryCodeName)) {
                contact.setCountryCodeA3(countryCodeName);
            }
            // Clearing textRestored makes the next onResume refill the number and name fields.
            textRestored = false;
            dismissLoading();
            if ((getActivity() != null) && (getActivity() instanceof BaseActivityWithApplication)) {
                hideFromActivity((BaseActivityWithApplication) getActivity());
            }
            // The amount screen gets a contact holding just this national number.
            topUpActivity.startSelectAmountFragment(contact, false, false);

        } else {
            dismissLoading();
            topUpActivity.showCountryErrorDialog();
        }
    }

    private void addUnlimitedPinoy(String phone) {
        // Applies the same two self checks as addLovedOne with its own message, then sends the
        // account id, number, nameText and stored SKU.
        String phoneFormatV2 = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        if (phone.equals(phoneFormatV2)) {
            Utils.showAlertDialog((BaseActivityWithApplication) getActivity(), getActivity().getResources().getString(R.string.message_cant_add_pinoy_yourself_str));
            dismissLoading();
            return;
        }
        ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phone);
        if (contactInfoDetail != null && !TextUtils.isEmpty(contactInfoDetail.getRCSUserId()) && SaveData.getInstance().getRCSUserId().equals(contactInfoDetail.getRCSUserId())) {
            Utils.showAlertDialog((BaseActivityWithApplication) getActivity(), getActivity().getResources().getString(R.string.message_cant_add_pinoy_yourself_str));
            dismissLoading();
            return;
        }
        AppRequest request = SdkRegistry.getInstance().getChat().buildAddBPhoneRequest(SaveData.getInstance().getAccountId(), phone, this.nameText, SaveData.getInstance().getSkuForUnLimitPinoy());
        if (request != null) {
            requests.put(request.id, request);
        }
    }

    /**
     * Stores the activity directly and puts the tag and country list under the keys onCreateView
     * reads.
     */
    public static TopUpNewRecipientDialog newInstance(TopUpActivity mTopUpActivity, ArrayList<String> countryList, String topupTag) {
        TopUpNewRecipientDialog fragment = new TopUpNewRecipientDialog();
        fragment.topUpActivity = mTopUpActivity;
        Bundle bundle = new Bundle();
        bundle.putString("TAG_TOPUP", topupTag);
        bundle.putStringArrayList("mListCountryCodeName", countryList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCountrySelected(CountryObject countryObject) {
        // A null selection leaves the current country unchanged.
        if (countryObject != null) {
            countryNameView.setText(countryObject.getCountryName());
            phoneNumberEdit.setTextCountryCode(countryObject.getCountryCode());
        }
    }

    /**
     * Looks up the entered number in contacts under several spellings, keeps the outcome in
     * selectedContact and publishes it.
     */
    class ContactFilter extends Filter {
        public final TopUpNewRecipientDialog owner = TopUpNewRecipientDialog.this;

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // The local phone below shadows the field: TopUpNewRecipientDialog.this.phone is the
            // raw input, joined to the country code text and normalized.
            if (!TextUtils.isEmpty(phone)) {
                String phone = PhoneNumberFormatter.getInstance().normalize(phoneNumberEdit.getCountryCodeTextView().getText() + TopUpNewRecipientDialog.this.phone);
                int code = formatPhoneCode(PhoneNumberFormatter.getInstance().normalize(phone));
                // Any result other than 0 from formatPhoneCode returns null, so nothing is
                // published.
                if (code == 0) {
                    selectedContact = ContactHelper.findContactByNumber(contacts, phone);
                    if (selectedContact == null || selectedContact.getId() <= 0) {
                        // Each fallback runs only while no contact with a positive id was found.
                        // For the +84 account code leading zeros are stripped; then the stored
                        // country code is prefixed.
                        if (SaveData.getInstance().getCountryCode().equals("+84")) {
                            while (phone.substring(0, 1).equals("0")) {
                                phone = phone.substring(1);
                            }
                            selectedContact = ContactHelper.findContactByNumber(contacts, phone);
                        }
                        if (selectedContact == null || selectedContact.getId()<=0) {
                            selectedContact = ContactHelper.findContactByNumber(contacts, SaveData.getInstance().getCountryCode() + phone);
                        }

                        // Next a 521 prefix is rewritten to 52, so 5215512345678 becomes
                        // 525512345678, and failing that a 52 prefix becomes 521; a number
                        // rewritten by the first step is turned back by the second.
                        if ((selectedContact == null || selectedContact.getId()<=0) && phone.substring(0, 3).equals("521") ) {
                            phone = "52" + phone.substring(3);
                            selectedContact = ContactHelper.findContactByNumber(contacts, phone);
                        }

                        if ((selectedContact == null || selectedContact.getId()<=0) && phone.substring(0, 2).equals("52")) {
                            phone = "521" + phone.substring(2);
                            selectedContact = ContactHelper.findContactByNumber(contacts, phone);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.values = selectedContact;
                    return results;
                }
                return null;
            } else return null;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only a non-null contact is handed to ContactNameSetter, queued through
            // Utils.runOnStageQueue.
            if (filterResults != null) {
                Object value = filterResults.values;
                if (value != null) {
                    Utils.runOnStageQueue(new ContactNameSetter(this, (ContactObject) value));
                }
            }
        }
    }

    /**
     * Static accessors expose dialog state to other classes; setPhone supplies the value that
     * applyFilter, ContactFilter and the top-up request read.
     */
    public static ArrayList<ContactObject> getContacts(TopUpNewRecipientDialog topUpNewRecipientDialog) {
        return topUpNewRecipientDialog.contacts;
    }

    public static void setContacts(TopUpNewRecipientDialog topUpNewRecipientDialog, ArrayList<ContactObject> value) {
        topUpNewRecipientDialog.contacts = value;
    }

    public static String getPhone(TopUpNewRecipientDialog topUpNewRecipientDialog) {
        return topUpNewRecipientDialog.phone;
    }

    public static void setPhone(TopUpNewRecipientDialog topUpNewRecipientDialog, String value) {
        topUpNewRecipientDialog.phone = value;
    }

    public static PhoneNumberEditText getPhoneNumberEdit(TopUpNewRecipientDialog topUpNewRecipientDialog) {
        return topUpNewRecipientDialog.phoneNumberEdit;
    }

    public static void setTopUpEnabled(TopUpNewRecipientDialog topUpNewRecipientDialog, boolean enable) {
        topUpNewRecipientDialog.updateTopUpButton(enable);
    }

    public static TopUpActivity getTopUpActivity(TopUpNewRecipientDialog topUpNewRecipientDialog) {
        return topUpNewRecipientDialog.topUpActivity;
    }

    public static EditText getNameEditText(TopUpNewRecipientDialog topUpNewRecipientDialog) {
        return topUpNewRecipientDialog.nameEditText;
    }
}
