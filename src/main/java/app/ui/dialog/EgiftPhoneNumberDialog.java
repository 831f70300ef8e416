/*
 * Dialog that asks for an eGift recipient's phone number, and also for a name when the order's
 * eGift country calls for one, then turns the entry into a delivery for the host activity.
 * newInstance stores the host in a field and passes the order, selected contact and selected phone
 * through arguments, which onCreateView reads before binding views and prefilling the fields. On
 * confirm, if the entered number matches the preselected phone of a known contact, that contact is
 * returned at once through the EgiftListener; otherwise the number is sent for standardization and
 * the request id is kept in requests. onReceivedDataFromApi handles the EVENT_CHECK_PHONE_NUMBER
 * result, checks the returned country against the order's eGift country, and either builds an SMS
 * DeliveryObject for both the EgiftListener and the DeliveryListener or shows an error dialog. The
 * lifecycle methods switch the host window's soft input mode to resize while started and back to
 * pan when paused or torn down.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhoneNumberEditText;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.EgiftListener;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.PhoneNumberFormatter;

/**
 * Dialog Egift phone number
 */
public class EgiftPhoneNumberDialog extends BaseDialogFragment implements
        View.OnClickListener, EventBus.EventListener {

    public VodiTextView confirmButton;
    public VodiTextView cancelButton;
    public CustomEditTextV2 nameInput;
    public PhoneNumberEditText phoneInput;
    public VodiTextView titleView;
    /**
     * Dialling code shown before the phone field and prefixed to the typed number on confirm; it
     * stays empty unless bindViews finds the order's eGift country, and stripCountryCode replaces
     * it with its normalized form.
     */
    public String countryCode = "";
    /**
     * Set by newInstance and not stored in the arguments; a recreated dialog takes its host in
     * onCreate.
     */
    public BaseActivityWithApplication activity;

    public InteractiveScrollView.SoftKeyboardVisibilityChangeListener keyboardListener;
    /**
     * Last number typed, read on confirm without the country code.
     */
    public String phoneNumber;
    /**
     * Reset to empty in onCreate so the later trim in onReceivedDataFromApi does not see null;
     * filled from the name field on confirm.
     */
    public String recipientName;
    /**
     * Order read from the arguments; onReceivedDataFromApi may replace its contact.
     */
    public OrderInfoObject orderInfo;
    /**
     * Contact chosen before the dialog opened, or null; when present, each result is built as a
     * copy of it carrying a single phone.
     */
    public ContactObject contact;
    /**
     * Phone chosen along with the contact, possibly including the country code; it is an empty
     * string when the argument holds no value.
     */
    public String selectedPhone;

    /**
     * Receives the finished delivery object after the EgiftListener callback.
     */
    public DeliveryListener deliveryListener;

    /**
     * Host activity cast to EgiftListener in onCreate; null when the host does not implement it,
     * and cleared again in onDestroy.
     */
    public EgiftListener eGiftCallback;

    /**
     * Uses the fully qualified class name as this dialog's tag.
     */
    public EgiftPhoneNumberDialog() {
        this.tag = EgiftPhoneNumberDialog.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes for phone-check results; onDestroy removes the same subscription.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_CHECK_PHONE_NUMBER);
        recipientName = "";
        // A dialog recreated by the system has no activity from newInstance, so the attached host
        // is used when it has the expected type.
        if (activity == null && getActivity() instanceof BaseActivityWithApplication) {
            activity = (BaseActivityWithApplication) getActivity();
        }
        try {
            // A host that is not an EgiftListener makes the cast throw, which is swallowed and
            // leaves eGiftCallback null; a null activity simply casts to null.
            eGiftCallback = (EgiftListener) activity;
        } catch (Exception e) {
            // host activity does not implement EgiftListener
        }
        // Clears any recipient name the eGift host still holds from an earlier entry.
        if (activity != null && activity instanceof EGiftActivity) {
            ((EGiftActivity) activity).setInputRecipientName(null);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.egift_enter_phone_number_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (activity != null) {
                // requestFeature has to run before the dialog's content is set, which is why the
                // title is removed here rather than in onStart; it is only removed when a host is
                // known.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        // Arguments come from newInstance; a missing bundle leaves the order, phone and contact
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfo = bundle.getParcelable("mEgiftObject");
            selectedPhone = bundle.getString("mPhoneNumberSelected", "");
            contact = bundle.getParcelable("mContactObjectSelected");
        }

        // bindViews sets countryCode, which prefillPhone needs to strip the selected phone, so the
        // two calls cannot be swapped.
        bindViews(rootView);
        prefillPhone();
        return rootView;
    }

    /**
     * Chooses the initial phone text: the selected phone without its country code, or else the
     * order's existing receiver formatted for the eGift country. It also fills the name from a
     * contact when the country shows a name field, and moves focus and the cursor to the end of
     * the phone field even when nothing is prefilled.
     */
    private void prefillPhone() {
        String phoneDisplay = null;
        if (!TextUtils.isEmpty(selectedPhone)) {
            phoneDisplay = stripCountryCode(selectedPhone);
        }

        if (orderInfo != null) {
            if (orderInfo.getCountryEGiftObject() != null && activity.isShowNameEGiftCountryByCountryCodeA3(orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3())) {
                // The selected contact's name takes precedence over the order's contact.
                if (contact != null) {
                    nameInput.getEditText().setText(ContactHelper.getDisplayName(contact));
                } else if (orderInfo.getContact() != null) {
                    nameInput.getEditText().setText(ContactHelper.getDisplayName(orderInfo.getContact()));
                }
            }

            // The order's receiver is reused only when the selected phone produced nothing and the
            // order's contact lists at least one phone.
            if (orderInfo.getDeliveryObject() != null && orderInfo.getDeliveryObject().getReceiverId() != null && TextUtils.isEmpty(phoneDisplay)) {
                if (orderInfo.getContact() != null && orderInfo.getContact().getListPhone() != null && orderInfo.getContact().getListPhone().size() > 0
                        && orderInfo.getCountryEGiftObject() != null && !TextUtils.isEmpty(orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3())) {
                    phoneDisplay = PhoneNumberFormatter.getInstance().formatForCountry(orderInfo.getDeliveryObject().getReceiverId(), orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3());
                }
            }
        }

        if (!TextUtils.isEmpty(phoneDisplay)) {
            phoneInput.getPhoneEditText().setText(phoneDisplay);
        }
        phoneInput.getPhoneEditText().requestFocus();
        // Placing the cursor after the last character makes typing append to the prefilled number.
        phoneInput.getPhoneEditText().setSelection(phoneInput.getPhoneEditText().getText().toString().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_CHECK_PHONE_NUMBER);
        eGiftCallback = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_input_dialog_confirm_button_yes_id:
                // Confirm is disabled first so repeated taps cannot send a second request; it is
                // enabled again on the no-network return and after the API response.
                setConfirmEnabled(false);
                phoneNumber = phoneInput.getPhoneEditText().getText().toString();
                recipientName = nameInput.getEditText().getText().toString();
                // Example: countryCode "44" and typed "7123456789" give phoneFull "447123456789".
                String phoneFull = countryCode + phoneNumber;
                // Shortcut: when the full number equals the normalized preselected phone of a
                // known contact, no server check is made and a copy of the contact with only that
                // phone is returned.
                if (!TextUtils.isEmpty(selectedPhone) && phoneFull.equals(PhoneNumberFormatter.getInstance().normalize(selectedPhone)) && contact != null) {
                    ArrayList<String> listPhone = new ArrayList<>();
                    listPhone.add(selectedPhone);
                    ContactObject contactObject = new ContactObject();
                    contactObject.setId(contact.getId());
                    // A typed name replaces the contact's first name and display name; otherwise
                    // the contact's first and last names are kept.
                    if (!TextUtils.isEmpty(recipientName)) {
                        contactObject.setFirstName(recipientName);
                        contactObject.setDisplayName(recipientName);
                    } else {
                        contactObject.setFirstName(contact.getFirstName());
                        contactObject.setLastName(contact.getLastName());
                    }
                    contactObject.setListPhone(listPhone);
                    contactObject.setURLAvatar(contact.getURLAvatar());

                    if (eGiftCallback != null) {
                        // The trimmed name goes to the eGift host only when its country shows a
                        // name field and a name was typed.
                        if (activity.isShowNameEGiftCountryByCountryCodeA3(orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3()) && !TextUtils.isEmpty(recipientName)) {
                            ((EGiftActivity) activity).setInputRecipientName(recipientName.trim());
                        }
                        eGiftCallback.onActionEgiftListener(contactObject, null, 6, "");
                    }
                    hideFromActivity(activity);
                } else {
                    // Without a network the check is not sent, and confirm is re-enabled so the
                    // user can retry.
                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoConnectionWarning(activity);
                        setConfirmEnabled(true);
                        return;
                    }
                    showLoading();

                    AppRequest apiRequest = SdkRegistry.getInstance().getChat().getStandardizedPhone(phoneFull, SaveData.getInstance().getAccountId());
                    // onReceivedDataFromApi accepts only responses whose id is stored here.
                    if (apiRequest != null) {
                        requests.put(apiRequest.id, apiRequest);
                    }

                }
                break;
            case R.id.custom_input_dialog_confirm_button_no_id:
                hideFromActivity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The disabled state is shown at 60% opacity.
     */
    private void setConfirmEnabled(boolean isAllow) {
        if (isAllow) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.6f);
        }
    }

    private void bindViews(View view) {
        // Every binding step runs inside one try, so an exception stops the remaining steps and is
        // only printed.
        try {
            confirmButton = (VodiTextView) view.findViewById(R.id.custom_input_dialog_confirm_button_yes_id);
            cancelButton = (VodiTextView) view.findViewById(R.id.custom_input_dialog_confirm_button_no_id);
            setConfirmEnabled(false);
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            titleView = (VodiTextView) view.findViewById(R.id.egift_deliver_title_id);
            String textTitle = activity.getResources().getString(R.string.egift_delivery_message_mexico_title_str);
            titleView.setText(textTitle);

            phoneInput = (PhoneNumberEditText) view.findViewById(R.id.egift_delivery_phone_number_lay_id);
            // Both the number and the dialling code are drawn at 30dp converted to pixels, which
            // is why the second call uses the pixel unit.
            phoneInput.setTextPhoneSize(MetricUtils.dpToPx((30)));
            phoneInput.getCountryCodeTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(30));
            phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneInput.getPhoneEditText().setGravity(Gravity.CENTER);
            phoneInput.getCountryCodeTextView().setGravity(Gravity.CENTER);
            phoneInput.setGravity(Gravity.CENTER_VERTICAL);
            Utils.focusEditTextDelayed(getActivity(), phoneInput.getPhoneEditText(), 500);

            LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.egift_deliver_full_name_lay_id);
            nameInput = (CustomEditTextV2) view.findViewById(R.id.egift_deliver_first_name_id);

            // Country-specific setup runs only when the order's eGift country code is known to the
            // host; otherwise countryCode stays empty and the name layout keeps the visibility set
            // by the layout.
            if (orderInfo != null && orderInfo.getCountryEGiftObject() != null && !TextUtils.isEmpty(orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3())
                    && activity.isExistEGiftCountryByCountryCodeA3(orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3())) {
                String countryCodeA3 = orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3();
                CountryObject country = CountryLookup.getCountryByIso3(countryCodeA3);
                // An unknown ISO3 code leaves countryCode empty and the hint unchanged, but the
                // name field's visibility is still decided below.
                if (country != null) {
                    String textHint = activity.getResources().getString(R.string.egift_delivery_message_mexico_phone_number_title_str);
                    countryCode = country.getCountryCode();
                    phoneInput.setTextHint(textHint);
                    phoneInput.setTextCountryCode(countryCode, 1);
                    titleView.setText(textTitle);
                }

                // check showing name recipient
                if (activity.isShowNameEGiftCountryByCountryCodeA3(countryCodeA3)) {
                    nameLayout.setVisibility(View.VISIBLE);
                } else {
                    nameLayout.setVisibility(View.GONE);
                }
            }

            phoneInput.setFocusEditText();

            Utils.showKeyboard(activity, phoneInput.getPhoneEditText());

            // Both touch handlers are given this dialog; the static accessors at the end of the
            // class expose its host, inputs, confirm state and recipient name to code outside the
            // instance.
            nameInput.getEditText().setOnTouchListener(new ShowKeyboardOnTouch(this));
            phoneInput.getPhoneEditText().setOnTouchListener(new ShowPhoneKeyboardOnTouch(this));

            // The same watcher object is added again in onResume and removed in onPause.
            phoneInput.addTextChangedListener(textWatcher);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created when the field is initialized, so it exists before bindViews registers it.
     */
    public TextWatcher textWatcher = new PhoneTextWatcher(this);

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (textView == phoneInput.getPhoneEditText() && actionId == EditorInfo.IME_ACTION_NEXT) {
        }
        // Returns false, leaving the editor action to its default handling.
        return false;
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle args, int requestId) {
        // Ignores responses whose id this dialog did not issue, those arriving before onCreate,
        // and those whose id was already consumed; removing the id means a duplicate response is
        // dropped.
        if (requestId <= 0 || requests == null || requests.get(requestId) == null) {
            return;
        }
        requests.remove(requestId);
        if (eventId == EventBus.EVENT_CHECK_PHONE_NUMBER) {
            if (args != null) {
                if (args.containsKey("dataapiresult")) {
                    PhoneObject phoneObject = args.getParcelable("dataapiresult");
                    // A result without a national number is treated as unknown and shows a generic
                    // error.
                    if (phoneObject != null && !TextUtils.isEmpty(phoneObject.getNationalNumber())) {
                        // the number's country must match the order's eGift country
                        if (!TextUtils.isEmpty(phoneObject.getPhoneNumber()) && !TextUtils.isEmpty(phoneObject.getCountryCodeA3()) && activity.isExistEGiftCountryByCountryCodeA3(phoneObject.getCountryCodeA3())
                                && orderInfo != null && orderInfo.getCountryEGiftObject() != null
                                && phoneObject.getCountryCodeA3().equalsIgnoreCase(orderInfo.getCountryEGiftObject().getEGiftCountryCodeA3())) {
                            // A contact copy is built only when the dialog was opened with a
                            // contact; it carries the server's number with a leading plus and
                            // replaces the order's contact.
                            ContactObject contactObject = null;
                            if (contact != null) {
                                ArrayList<String> listPhone = new ArrayList<>();
                                listPhone.add("+" + PhoneNumberFormatter.getInstance().normalize(phoneObject.getPhoneNumber()));
                                contactObject = new ContactObject();
                                contactObject.setId(contact.getId());
                                if (!TextUtils.isEmpty(recipientName)) {
                                    contactObject.setFirstName(recipientName);
                                    contactObject.setDisplayName(recipientName);
                                } else {
                                    contactObject.setFirstName(contact.getFirstName());
                                    contactObject.setLastName(contact.getLastName());
                                }
                                contactObject.setListPhone(listPhone);
                                contactObject.setURLAvatar(contact.getURLAvatar());
                                orderInfo.setContact(contactObject);
                            }

                            // The delivery goes by SMS to the standardized number prefixed with
                            // "+".
                            DeliveryObject deliveryObject = new DeliveryObject();
                            deliveryObject.setDeliveryMethod(DeliveryType.SMS);
                            deliveryObject.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(phoneObject.getPhoneNumber()));

                            String fullName = "";
                            if (contactObject != null) {
                                fullName = ContactHelper.getDisplayName(contactObject);
                            } else {
                                // Without a selected contact, the order's existing contact
                                // receives the normalized number, without a plus sign, only if it
                                // has no phones yet. Its first and last names then form the
                                // fallback receiver name: both set gives "first last" joined by
                                // one space, and only one set gives that one alone.
                                if (orderInfo.getContact() != null) {
                                    if (orderInfo.getContact().getListPhone() == null || orderInfo.getContact().getListPhone().size() <= 0) {
                                        ArrayList<String> listPhone = new ArrayList<>();
                                        listPhone.add(PhoneNumberFormatter.getInstance().normalize(phoneObject.getPhoneNumber()));
                                        orderInfo.getContact().setListPhone(listPhone);
                                    }
                                    if (!TextUtils.isEmpty(orderInfo.getContact().getFirstName())) {
                                        fullName += orderInfo.getContact().getFirstName();
                                    }
                                    if (!TextUtils.isEmpty(orderInfo.getContact().getLastName())) {
                                        if (!TextUtils.isEmpty(fullName)) {
                                            fullName = fullName + " " + orderInfo.getContact().getLastName();
                                        } else {
                                            fullName += orderInfo.getContact().getLastName();
                                        }
                                    }
                                }
                            }


                            // Countries that show the name field use the typed name, trimmed;
                            // others use fullName, which is empty when the order has no contact.
                            if (activity.isShowNameEGiftCountryByCountryCodeA3(phoneObject.getCountryCodeA3())) {
                                deliveryObject.setReceiverName(recipientName.trim());
                            } else {
                                deliveryObject.setReceiverName(fullName);
                            }

                            // The dialog is hidden before the callback and deliveryListener receive
                            // the same delivery object.
                            hideFromActivity(activity);
                            if (eGiftCallback != null) {
                                // The eGift host receives the trimmed typed name before the
                                // callback fires, as in the confirm shortcut.
                                if (activity.isShowNameEGiftCountryByCountryCodeA3(phoneObject.getCountryCodeA3()) && !TextUtils.isEmpty(recipientName)) {
                                    ((EGiftActivity) activity).setInputRecipientName(recipientName.trim());
                                }
                                eGiftCallback.onActionEgiftListener(deliveryObject, null, 9, "");
                            }

                            if (deliveryListener != null) {
                                deliveryListener.onDelivery(deliveryObject);
                            }

                        } else {
                            // Covers a country mismatch or an unsupported country: an
                            // informational dialog is shown, and its listener gets both this
                            // dialog and that confirm dialog.
                            String message = activity.getResources().getString(R.string.egift_delivery_message_mexico_error_input_phone_str);
                            String title = getResources().getString(R.string.common_confirmation_str);
                            String button1 = getResources().getString(R.string.common_ok_str);

                            final HtmlConfirmDialog confirmDialog = HtmlConfirmDialog.newInstance(title, message, button1);
                            confirmDialog.setListener(new EgiftPhoneCountryErrorDialogListener(this, confirmDialog));
                            confirmDialog.showFromActivity(activity);
                        }
                    } else {
                        String tittle = getResources().getString(R.string.common_error_title);
                        String msg = getResources().getString(R.string.topup_error_title_productgroup_notexists);
                        CustomAlertDialog.newInstance(tittle, msg).showFromActivity(activity);
                    }
                } else if (args.containsKey("key_message_error")) {
                    // The server's error message is shown as it is.
                    String msg = args.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg).showFromActivity(activity);
                }
            }
            // Reached for every accepted response to this event, whether success or error,
            // restoring the button and calling dismissLoading; on success the dialog has already
            // been hidden.
            setConfirmEnabled(true);
            dismissLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the eGift host's points from saved data and clears its recipient
        // name.
        if (activity != null && activity instanceof EGiftActivity) {
            ((EGiftActivity) activity).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
            ((EGiftActivity) activity).setInputRecipientName(null);
        }
        // phoneInput is null until the view has been created.
        if (phoneInput != null) {
            phoneInput.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pan mode is restored when the dialog leaves the foreground, undoing the resize mode set
        // in onStart.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (phoneInput != null) {
            phoneInput.removeTextChangedListener();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Utils.hideKeyboard(activity, phoneInput.getPhoneEditText());
    }

    /**
     * Removes a leading dialling code when both values are non-empty, normalizing both first, and
     * returns phone unchanged otherwise. It also overwrites countryCode with its normalized form,
     * which is the value later prefixed on confirm. Example: phone "447123456789" and code "44"
     * leave "7123456789".
     */
    private String stripCountryCode(String phone) {
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone)) {
            phone = PhoneNumberFormatter.getInstance().normalize(phone);
            countryCode = PhoneNumberFormatter.getInstance().normalize(countryCode);
            if (phone.startsWith(countryCode)) {
                phone = phone.substring(countryCode.length());
            }
        }
        return phone;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (activity != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int width = SaveData.getInstance().getDeviceWidth();
                // Example: a 1080 by 2000 pixel device with an 800 pixel keyboard gives a 972 by
                // 1080 window, which is 90% of the width and 90% of the height above the keyboard.
                getDialog().getWindow().setLayout((int) (width * 0.9), (int) ((SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getHeightKeyboard()) * 0.9));
                Utils.focusEditTextDelayed(activity, phoneInput.getPhoneEditText(), 500);
            }
        }
        if (activity != null) {
            // Resize mode applies while the dialog is started, so the window shrinks to fit above
            // the keyboard.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Receives the SMS delivery built after a successful phone check.
     */
    public interface DeliveryListener {
        void onDelivery(DeliveryObject deliveryObject);
    }

    /**
     * Kept in deliveryListener, separate from any listener field of the base class.
     */
    public void setListener(DeliveryListener listener) {
        this.deliveryListener = listener;
    }

    public DeliveryListener getListener() {
        return deliveryListener;
    }

    /**
     * The activity is kept in a field rather than in the arguments; the order and contact are
     * stored as parcelables and the phone as a string, under the keys that onCreateView reads.
     */
    public static EgiftPhoneNumberDialog newInstance(BaseActivityWithApplication activity, OrderInfoObject orderInfo, ContactObject contactObject, String phoneSelected) {
        EgiftPhoneNumberDialog instance = new EgiftPhoneNumberDialog();
        instance.activity = activity;
        Bundle bundle = new Bundle();
        bundle.putParcelable("mEgiftObject", orderInfo);
        bundle.putString("mPhoneNumberSelected", phoneSelected);
        bundle.putParcelable("mContactObjectSelected", contactObject);
        instance.setArguments(bundle);
        return instance;
    }

    public static EgiftPhoneNumberDialog newInstance(BaseActivityWithApplication activity, OrderInfoObject orderInfo) {
        // Opens without a preselected contact or phone, so confirm always goes through the server
        // check.
        return newInstance(activity, orderInfo, null, null);
    }

    public static BaseActivityWithApplication getHostActivity(EgiftPhoneNumberDialog host) {
        return host.activity;
    }

    public static CustomEditTextV2 getNameInput(EgiftPhoneNumberDialog host) {
        return host.nameInput;
    }

    public static PhoneNumberEditText getPhoneInput(EgiftPhoneNumberDialog host) {
        return host.phoneInput;
    }

    public static void setConfirmState(EgiftPhoneNumberDialog host, final boolean value) {
        host.setConfirmEnabled(value);
    }

    public static String setRecipientName(EgiftPhoneNumberDialog host, String value) {
        // Returns the value it stores.
        return host.recipientName = value;
    }
}
