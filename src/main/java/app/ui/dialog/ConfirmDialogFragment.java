/*
 * Shows a dialog where the user checks or edits a country and phone number before confirming a
 * contact. newInstance packs the ISO3 country code, phone and description into arguments,
 * onCreateView reads them back, and initViews fills the views, falling back to the saved current
 * country when no code was given. Tapping the country name opens a CountryNamePickerDialog, and
 * its choice comes back through onCountrySelected. Confirming builds a ContactObject and hands it
 * to the ContactConfirmListener. The window height comes from the device height minus the keyboard
 * height, so a tall dialog is capped to the space above the soft keyboard.
 */
package app.ui.dialog;

import android.graphics.Color;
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
import android.widget.ScrollView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhoneNumberEditText;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import app.util.CountryLookup;
import app.util.PhoneNumberFormatter;

import java.util.ArrayList;

/**
 * Both its own button clicks and the picker callback write the same countryCode field, so the last
 * country chosen is the one that is sent on confirm.
 */
public class ConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener, CountryNamePickerDialog.CountrySelectListener {
    /**
     * ISO3 code of the chosen country. It comes from the arguments, is filled from the saved
     * current country when empty, or is replaced by the picker.
     */
    public String countryCode;
    public String phoneNumber;
    public String description;

    public VodiTextView descriptionView;
    public VodiTextView cancelButton;
    public VodiTextView confirmButton;

    public VodiTextView countryNameView;
    public PhoneNumberEditText phoneInput;
    public ContactConfirmListener listener;
    /**
     * Read once when the fragment is constructed; the window is always given 90% of this width.
     */
    public int dialogWidth = SaveData.getInstance().getDeviceWidth();

    /**
     * A decor view that has been measured and is shorter than the space above the keyboard gets
     * WRAP_CONTENT; otherwise it is capped to that space. Example: device height 1920 and keyboard
     * 800 give 1120, so a 900 px decor wraps and a 1300 px one is set to 1120. A device width of
     * 1080 gives 972.
     */
    private void updateWindowSize() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            int height = SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getHeightKeyboard();
            if (getDialog().getWindow().getDecorView().getHeight() != 0
                    && getDialog().getWindow().getDecorView().getHeight() < height) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Setting the same size again would lay the window out again, and call this again.
            if (getDialog().getWindow().getAttributes().width != (int) (dialogWidth * 0.9) || getDialog().getWindow().getAttributes().height != height) {
                getDialog().getWindow().setLayout((int) (dialogWidth * 0.9), height);
            }
        }
    }

    public ConfirmDialogFragment() {
        tag = ConfirmDialogFragment.class.getName();
    }

    /**
     * Lets other classes in the package run the private window sizing.
     */
    public static void resizeWindow(ConfirmDialogFragment dialog) {
        dialog.updateWindowSize();
    }

    public static ConfirmDialogFragment newEmptyInstance() {
        return new ConfirmDialogFragment();
    }

    public ContactConfirmListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vodiout_confirm_button_no_id:
                // Cancel only closes the dialog when the host activity is the expected base type;
                // otherwise the tap does nothing.
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            case R.id.vodiout_confirm_button_next_id:
                // The dialog is not closed here; the listener decides what happens next, and with
                // no listener the tap has no effect.
                ContactObject contact = new ContactObject();
                contact.setCountryCodeA3(countryCode);
                // The prefix text and the typed digits are joined without a separator, e.g. "44"
                // and "123456" give "44123456".
                contact.setInputPhone(phoneInput.getCountryCodeTextView().getText().toString() + phoneInput.getPhoneEditText().getText().toString());
                if (getListener() != null) {
                    getListener().onContactConfirmed(contact);
                }

                break;
            case R.id.vodiout_country_name_textview_id:
                // An empty list makes the picker load every known country instead of a preset
                // subset.
                ArrayList<String> listCountry = new ArrayList<>();
                CountryNamePickerDialog countryPickerDialog = CountryNamePickerDialog.newInstance(getString(R.string.signup_select_country_str), listCountry);
                countryPickerDialog.setListener(this);
                countryPickerDialog.showFromActivity((BaseActivityWithApplication) getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vodiout_important_confirmation_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Window features must be requested before content is set, and DialogFragment installs
            // the returned view only after onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Arguments are read before initViews because it decides what to show from these fields.
        // Without arguments they stay null, which TextUtils.isEmpty treats as empty.
        if (getArguments() != null) {
            countryCode = getArguments().getString("mCountryCodeA3", "");
            phoneNumber = getArguments().getString("mPhoneNumber", "");
            description = getArguments().getString("mDescription", "");
        }

        initViews(v);

        v.findViewById(R.id.vodiout_dialog_lay).getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setListener(ContactConfirmListener phoneConfirmListener) {
        listener = phoneConfirmListener;
    }

    public interface ContactConfirmListener {
        void onContactConfirmed(ContactObject contact);
    }

    /**
     * These keys must match the ones read in onCreateView. Storing the values in arguments lets
     * them survive fragment recreation.
     */
    public static ConfirmDialogFragment newInstance(String countryCodeNo3, String inputAppendPhone, String description) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("mCountryCodeA3", countryCodeNo3);
        args.putString("mPhoneNumber", inputAppendPhone);
        args.putString("mDescription", description);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View v) {
        ScrollView scrollView = v.findViewById(R.id.confirmation_scroll_view_id);
        descriptionView = v.findViewById(R.id.vodiout_description_str_id);
        cancelButton = v.findViewById(R.id.vodiout_confirm_button_no_id);
        confirmButton = v.findViewById(R.id.vodiout_confirm_button_next_id);
        countryNameView = v.findViewById(R.id.vodiout_country_name_textview_id);
        phoneInput = v.findViewById(R.id.vodiout_phone_number_edittext_id);
        // The prefix and the digits get the same 30dp size, converted to pixels, so the two parts
        // line up.
        phoneInput.setTextPhoneSize(MetricUtils.dpToPx(30));
        phoneInput.getCountryCodeTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(30));
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        phoneInput.getPhoneEditText().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneInput.getCountryCodeTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneInput.getHintTextView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        phoneInput.getHintTextView().setPadding(0, 0, 0, 0);
        phoneInput.getHintTextView().setAllCaps(true);

        phoneInput.setLeftDrawCountryCode(true);
        phoneInput.setFocusEditText();

        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }

        // An explicit code wins. If the lookup finds no country, the country views stay blank and
        // countryCode keeps the given value.
        if (!TextUtils.isEmpty(countryCode)) {
            CountryObject country = CountryLookup.getCountryByIso3(countryCode);
            if (country != null) {
                countryNameView.setText(country.getCountryName());
                phoneInput.setTextCountryCode(country.getCountryCode(), 1);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phoneInput.getPhoneEditText().setText(formatPhone(country.getCountryCode(), phoneNumber));
                    // Puts the cursor after the last digit so further typing appends.
                    phoneInput.getPhoneEditText().setSelection(phoneInput.getPhoneEditText().getText().length());
                }
            }
        } else {
            if (!TextUtils.isEmpty(SaveData.getInstance().getCountryCodeNameV3())) {// get country code from current country
                CountryObject country = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());
                if (country != null) {
                    // countryCode is copied from the saved country so that a confirm without
                    // touching the picker still sends a code.
                    countryCode = country.getCountryCodeNameV3();
                    countryNameView.setText(country.getCountryName());
                    phoneInput.setTextCountryCode(country.getCountryCode(), 1);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        String appendPhone = formatPhone(country.getCountryCode(), phoneNumber);
                        phoneInput.getPhoneEditText().setText(appendPhone);
                        phoneInput.getPhoneEditText().setSelection(phoneInput.getPhoneEditText().getText().length());
                    }
                }
            }
        }

        // Posting the scroll makes it run after the pending layout, when the scroll view knows its
        // full height.
        if (!TextUtils.isEmpty(phoneNumber)) {
            scrollView.post(new ScrollToBottom(this, scrollView));
        }

        // The 200 ms delay gives the dialog time to appear before focus and the keyboard are
        // requested.
        Utils.focusEditTextDelayed(getActivity(), phoneInput.getPhoneEditText(), 200);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        countryNameView.setOnClickListener(this);
    }

    /**
     * If either value is empty, the phone is returned as given, without normalizing. Otherwise
     * both are normalized and a leading country code is removed: a normalized code "44" and phone
     * "441234" give "1234", while "1234" is returned unchanged.
     */
    private String formatPhone(String countryCode, String phone) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            return phone;
        }
        phone = PhoneNumberFormatter.getInstance().normalize(phone);
        countryCode = PhoneNumberFormatter.getInstance().normalize(countryCode);
        if (phone.startsWith(countryCode)) {
            return phone.substring(countryCode.length());
        }
        return phone;
    }

    @Override
    public void onCountrySelected(CountryObject country) {
        if (country != null) {
            countryCode = country.getCountryCodeNameV3();
            countryNameView.setText(country.getCountryName());
            phoneInput.setTextCountryCode(country.getCountryCode(), 1);
            updateWindowSize();
        }
    }
}
