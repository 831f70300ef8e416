/*
 * Sign-up step where the user picks a country and types a phone number, then asks the hosting
 * SignUpActivity to register by SMS. onAttach keeps the activity, onCreate preselects the stored
 * country and prefills a number, initView binds views and listeners, and onResume fills in the
 * country and attaches the text watcher that onPause removes. A continue tap validates the country
 * code plus number, stores the cleaned values in countryCode and phoneNumber, checks the network
 * and then calls signUpRegisterSMS. setLoading swaps the input controls for the loading view and
 * copies the same flag into the activity.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhoneNumberEditText;
import com.valretia.zippie.views.RippleLoadingView;
import com.valretia.zippie.views.VodiTextView;

import app.ui.dialog.CountryNamePickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "InlinedApi"})
public class SignUpPhoneFragment extends BaseFragment implements CountryNamePickerDialog.CountrySelectListener,
                                                                    View.OnClickListener, TextView.OnEditorActionListener {
    // fields
    public SignUpActivity signUpActivity;
    public SaveData saveData;
    public PhoneNumberEditText phoneNumberEdit;
    public VodiTextView countryNameView;
    public Button continueButton;
    // Null until onCreate finds the stored country; refreshCountry then falls back to "US" if it
    // is still null.
    public CountryObject selectedCountry;
    public RippleLoadingView loadingView;
    // Holds the prefilled number before validation; after a valid continue it holds the typed
    // digits with one leading 0 removed.
    public String phoneNumber;
    public InteractiveScrollView scrollView;

    // Contructor
    public SignUpPhoneFragment() {
        super();
    }

    // Attached in every onResume and paired with removeTextChangedListener in onPause.
    public TextWatcher phoneTextWatcher = new CountryCodePhoneWatcher(this);
    
    // Set only by validatePhoneInput, with spaces stripped, and passed to signUpRegisterSMS.
    public String countryCode;
    // Starts true and nothing in this class changes it; other classes read it through isReady.
    public boolean ready = true;

    // private method
    private void checkNetworkThenRegister() {
        // A detached fragment has no activity to register through, so nothing happens.
        if (signUpActivity == null) {
            return;
        }
        // When offline a warning is shown and registration is not attempted.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            registerBySms();
        }
    }

    private void registerBySms(){
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
        	// The third argument is always false from this screen.
        	if(signUpActivity != null){
        		signUpActivity.signUpRegisterSMS(countryCode, phoneNumber, false);
        	}
        }
    }

    private void refreshCountry() {
        
        // Continue is enabled only while the phone part is non-empty; a null button means initView
        // has not run yet.
        if(continueButton != null){
            boolean phoneNotEmpty = !phoneNumberEdit.getPhoneNumber().toString().equalsIgnoreCase("");   
            setContinueEnabled(phoneNotEmpty);
        }
        
        // Covers onCreate running without an activity, or a stored code name missing from the
        // country map.
        if (selectedCountry == null) {
            selectedCountry = CountryLookup.getCountryMap().get("US");
        }
        // If the map has no "US" entry either, both the name and the code are cleared.
        if (selectedCountry == null) {
            countryNameView.setText("");
            phoneNumberEdit.setTextCountryCode("");
        } else {
            countryNameView.setText(selectedCountry.getCountryName());
            phoneNumberEdit.setTextCountryCode(selectedCountry.getCountryCode());
        }
    }

    /**
     * validate phone input
     * @return true if the country code and phone number are valid
     */
    private Boolean validatePhoneInput() {
        // Returns true only when both parts are non-empty and checkPhoneNumber gives 0. Example:
        // country code "4 4" becomes "44" and phone "0201" is saved as "201"; only one zero is
        // cut, so "00201" becomes "0201". Failures show a dialog, except check results other than
        // 0 and -3, which return false silently.
        String msg = getString(R.string.common_warning_str);
        String message = "";
        String myCountryCode = phoneNumberEdit.getCountryCode().toString();
        myCountryCode = myCountryCode.replace(" ", "");
        String myPhone = phoneNumberEdit.getPhoneNumber().toString();

        boolean isValidNumber = false;
        if (!TextUtils.isEmpty(myCountryCode) && !TextUtils.isEmpty(myPhone)) {
            // The full number is checked before the leading zero is cut; the stored phoneNumber
            // differs from what was validated.
            int check = checkPhoneNumber(myCountryCode + myPhone);
            if (check == 0) {
                isValidNumber = true;
                // remove 0 at begin, if have
                if (myPhone.startsWith("0")) {
                    phoneNumber = myPhone.substring(1);
                } else {
                    phoneNumber = myPhone;
                }
                countryCode = myCountryCode;
            } else if (check == -3) {
                CustomAlertDialog.newInstance(msg, getString(R.string.signup_dialog_register_invalidphone_str)).showFromActivity(signUpActivity);
            }
        } else {
            // When both parts are empty, the missing country code is reported first.
            if (TextUtils.isEmpty(myCountryCode)) {
                message = getString(R.string.signup_dialog_register_emptycountrycode_str);
            } else if (TextUtils.isEmpty(myPhone)) {
                message = getString(R.string.signup_dialog_register_emptyphone_str);
            }
            CustomAlertDialog.newInstance(msg, message).showFromActivity(signUpActivity);
        }
        return isValidNumber;
    }

    // Normalizes the combined string, then validates its digits; 0 means valid and -3 leads to the
    // invalid-phone dialog.
    private int checkPhoneNumber(String number) {
        String dailCode = PhoneNumberFormatter.getInstance().normalize(number);
        int checkPhone = InputValidator.validateDigits(dailCode, true);
        return checkPhone;
    }

    // override BaseFragment
    @Override
    public int getLayoutResourceId() {
        return R.layout.signup_input_phone_number_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        countryNameView = (VodiTextView) view.findViewById(R.id.signup_country_name_textview_id);
        continueButton = (Button) view.findViewById(R.id.signup_button_continue_id);
        loadingView = (RippleLoadingView) view.findViewById(R.id.ripple_loading);
        phoneNumberEdit = (PhoneNumberEditText) view.findViewById(R.id.signup_phone_number_edittext_id);
        // 34 dp is converted to pixels for the current screen density.
        phoneNumberEdit.setTextPhoneSize( MetricUtils.dpToPx(34));
        phoneNumberEdit.setTextHint(getResources().getString(R.string.common_phone_number_str));
        phoneNumberEdit.getHintTextView().setAllCaps(true);
        loadingView.setTextColor(false);
        loadingView.setText(getResources().getString(R.string.common_loading_str));

        // Restores the number prefilled in onCreate, or kept from an earlier validation, when the
        // view is rebuilt.
        if(!TextUtils.isEmpty(phoneNumber)){
            phoneNumberEdit.setPhoneNumber(phoneNumber);
        }
        phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        countryNameView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // The listener goes on the inner edit text, which is the view onEditorAction compares
        // against.
        phoneNumberEdit.getPhoneEditText().setOnEditorActionListener(this);

        scrollView = (InteractiveScrollView) view.findViewById(R.id.layout_scroll_id);
        
       // keyboard visibility change
        scrollView.setOnSoftKeyboardVisibilityChangeListener(new SignUpPhoneSoftKeyboardListener(this));
        // Both listeners receive this fragment; focus is set before the keyboard is toggled, so
        // the keyboard opens on the phone field.
        phoneNumberEdit.setOnFocusChangeListenerV2(new CursorToEndListener(this));
        phoneNumberEdit.setFocusEditText();
        Utils.toggleSoftKeyboard(signUpActivity);
    }
    // Static accessors let helper classes that hold this fragment read its fields.
    public static SaveData getSaveData(SignUpPhoneFragment signUpPhoneFragment) {
		return signUpPhoneFragment.saveData;
	}
    public static InteractiveScrollView getScrollView(SignUpPhoneFragment signUpPhoneFragment) {
		return signUpPhoneFragment.scrollView;
	}
	public static boolean isReady(SignUpPhoneFragment signUpPhoneFragment) {
		return signUpPhoneFragment.ready;
	}
    public static PhoneNumberEditText getPhoneNumberEdit(SignUpPhoneFragment signUpPhoneFragment) {
		return signUpPhoneFragment.phoneNumberEdit;
	}
    public static SignUpActivity getSignUpActivity(SignUpPhoneFragment signUpPhoneFragment) {
		return signUpPhoneFragment.signUpActivity;
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is not a SignUpActivity, the cast error is printed and signUpActivity stays
        // unchanged, normally null, so later actions that check it do nothing.
        try {
            signUpActivity = (SignUpActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
        case R.id.signup_button_continue_id:
            // Input is validated before the keyboard is hidden; an invalid number leaves the
            // keyboard up behind the dialog.
            if (validatePhoneInput()) {
                Utils.hideSoftKeyboard(this.getActivity());
                checkNetworkThenRegister();
            }
            break;
        case R.id.signup_country_name_textview_id:
            // hien thi country dialog
            ArrayList<String> countrys = new ArrayList<String>();
            CountryNamePickerDialog dialog = CountryNamePickerDialog.newInstance(getString(R.string.signup_select_country_str),countrys);
            dialog.setListener(this);
            dialog.showFromActivity(signUpActivity);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are read before super.onCreate; onAttach runs first, so signUpActivity is
        // normally already set here.
        saveData = SaveData.getInstance();
        if(signUpActivity != null){
            String serverCountryCode = SaveData.getInstance().getCurrentCountryCodeName();
            // An unknown or missing code name gives null, which refreshCountry later replaces with
            // "US".
            selectedCountry = CountryLookup.getCountryMap().get(serverCountryCode);
        }
        if(signUpActivity != null){
            phoneNumber = Utils.getPhoneNumber((Context) signUpActivity);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view may never have been created, so loadingView can be null.
        if(loadingView != null){
            loadingView.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later callbacks such as onCountrySelected or registration skip work once
        // detached.
        signUpActivity = null;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On NEXT the scroll view moves to its end; returning false still lets the default editor
        // action run.
        if (v == phoneNumberEdit.getPhoneEditText()) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                scrollView.moveToEnd();
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the listener added in onResume, so each resume attaches the watcher only
        // once.
        if (phoneNumberEdit != null && signUpActivity != null) {
            phoneNumberEdit.removeTextChangedListener();
            Utils.hideSoftKeyboard(signUpActivity);
        }
    }

    @Override
    public void onResume() {
    	super.onResume();
        if (getActivity() != null) {
            // Resize mode shrinks the window for the keyboard, giving the scroll view room to move
            // content into sight.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        refreshCountry();
        if (phoneNumberEdit != null) {
            phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
        }
        
    }

    @Override
    public void onCountrySelected(CountryObject country) {
        // Ignored when detached or when the country is null; the saved code name lets the next
        // onCreate preselect this country.
        if(signUpActivity != null){
            if(country != null){
                SaveData.getInstance().setCurrentCountryCodeName(country.getCountryCodeName());
                selectCountry(country);
            }
        }
    }
    
    public void selectCountry(CountryObject country) {
    	// Focus returns to the phone field 100 ms later, while the country name and code below
    	// update at once.
    	runOnUIThreadDelay(new FocusPhoneRunnable(this), 100L);
        selectedCountry = country;
        countryNameView.setText(selectedCountry.getCountryName());
        phoneNumberEdit.setTextCountryCode(selectedCountry.getCountryCode());
    }
    
    public void setContinueEnabled(boolean enabled) {
        // Assumes initView has run; refreshCountry checks for that before calling this.
        continueButton.setEnabled(enabled);
    }
    
    // true shows the input controls, false shows the loading view and locks the input
    public void setLoading(boolean isClickBack) {
        continueButton.setVisibility(isClickBack ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isClickBack ? View.GONE : View.VISIBLE);
        phoneNumberEdit.getPhoneEditText().setEnabled(isClickBack);
        countryNameView.setEnabled(isClickBack);
        
        // The same flag is copied into the activity's isClickBack so it matches the screen state.
        if(signUpActivity != null){
            signUpActivity.isClickBack = isClickBack;
        }
        
        // The hint and underline use the sign-up default color while editable and the unfocused
        // color while loading.
        if(isClickBack){
            phoneNumberEdit.getHintTextView().setTextColor(getResources().getColor(R.color.signup_default_none_col));
            phoneNumberEdit.getLinesEditText().setBackgroundResource(R.color.signup_default_none_col);
        }else{
            phoneNumberEdit.getHintTextView().setTextColor(getResources().getColor(R.color.common_background_edittext_none_focus_col));
            phoneNumberEdit.getLinesEditText().setBackgroundResource(R.color.common_background_edittext_none_focus_col);
        }
        
        // Scrolls to the end after every switch, so the button or loading view stays in sight.
        scrollView.moveToEnd();
        
    }
}
