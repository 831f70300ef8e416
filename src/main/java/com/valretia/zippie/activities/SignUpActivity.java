/*
 * Runs the phone-number sign-up flow inside one fragment container. It picks a starting screen
 * from a restored tag stack, an SMS or CALL auto-verify intent, or the splash screen, and then
 * swaps between the phone entry, code verification, referral, profile and review fragments.
 * Screens call back into the activity to send network requests, and the results arrive through the
 * IRegisterListener callbacks, which route them to whichever fragment mCurrentTag names.
 * mCurrentTag follows the top of the fragment back stack and drives both the header bar and back
 * handling. SaveData carries the country code, phone number, password and flags between steps, and
 * a successful activation ends in finishSignUp, which opens HomeActivity.
 */
package com.valretia.zippie.activities;

import app.ui.KeyboardAwareFragment2;
import app.ui.ReferralCodeFragment;
import app.ui.ReviewRequestFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;
import app.ui.SplashFragment;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.notify.EventBus;
import app.util.CountryLookup;
import app.util.CryptoHelper;
import app.util.PhoneNumberFormatter;
import app.util.SoundEffectPlayer;
import app.api.SdkRegistry;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.GeoBean;
import com.valretia.zippie.enums.GetLocationAPIType;
import com.valretia.zippie.enums.RegisterActivateType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;
import com.kochava.android.tracker.Feature;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Acts as its own back-stack listener, header click listener, register-result listener and
 * event-bus listener. The event-bus and network listener registrations made in onCreate are
 * removed again in onDestroy.
 */
public class SignUpActivity extends BaseActivityWithApplication implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener, IRegisterListener,
        EventBus.EventListener {

    /**
     * The same two strings serve as the intent action checked in onCreate and onNewIntent, and as
     * the value stored under KEY_AUTO_VERIFY_ACTION for the verify screen.
     */
    public static final String AUTO_VERIFY_ACTION_SMS = "SMS";
    public static final String AUTO_VERIFY_ACTION_CALL = "CALL";
    /**
     * Bundle key for the auto-verify action handed to SignUpVerifyCodeFragment in
     * handleRegisterAuto.
     */
    public static final String KEY_AUTO_VERIFY_ACTION = "AUTO_VERIFY_ACTION";
    /**
     * Bundle and intent-extra key for the received code. handleRegisterAuto fills it only for the
     * SMS action.
     */
    public static final String KEY_VERIFY_CODE = "VERIFY_CODE";

    /**
     * Tag of the top back-stack entry, set in onBackStackChanged and restored from saved state. It
     * is compared with fragment class names, and with the literal "crop_photo_fragment", to choose
     * the header and to route results. It stays null until the first back-stack change or restore.
     */
    public String mCurrentTag;
    /**
     * The header views are bound in initView, which runs before any call to updateHeader.
     */
    public LinearLayout llHeader;
    public LinearLayout llBack;
    public VodiTextView tvTitle;

    /**
     * Set once a profile update has succeeded; onDownloadIntroduce ignores its result while this
     * is false.
     */
    public boolean mIsUpdateProfileSuccess = false;
    /**
     * Gates back navigation. While it is false, back from the phone and verify screens and the
     * header back button do nothing. onCreate sets it to true as its last step.
     */
    public boolean isClickBack;
    /**
     * Kept in step with onResume and onPause.
     */
    public boolean mIsInFront;

    /**
     * This is the same container id that getCurrentFragment and isShowNotification look up
     * directly.
     */
    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_container;
    }

    /**
     * Only replies to requests this activity stored in mRequestHashMap are handled, which here
     * means the country lookup from onCreate. The entry is removed before the payload is checked,
     * so a second delivery for the same id is ignored.
     */
    @Override
    public void onReceivedDataFromApi(int event, Bundle arg, int id) {
        if (id > 0 && mRequestHashMap != null
                && mRequestHashMap.get(id) != null) {
            mRequestHashMap.remove(id);
            // Any other event for a tracked id only clears the map entry. For a location reply the
            // ISO code is upper-cased and saved, for example "vn" becomes "VN".
            if (event == EventBus.EVENT_GET_LOCATION) {// get country code
                if (arg == null || !arg.containsKey("dataapiresult")) {
                    return;
                }
                GeoBean geoBean = arg
                        .getParcelable("dataapiresult");
                if (geoBean != null) {
                    String countryCode = geoBean.getIsoCode();
                    if (!TextUtils.isEmpty(countryCode)) {
                        countryCode = countryCode.toUpperCase(Locale
                                .getDefault());
                        SaveData.getInstance().setCurrentCountryCodeName(
                                countryCode);
                    }
                }
            }
        }
    }

    /**
     * Forwards the flag to the phone fragment's setLoading, but only while that screen is current.
     * signUpRegisterSMS passes false before it sends, and the SMS failure handler passes true.
     */
    private void enableContinueButtonForInputPhoneScreen(boolean enabled) {
        if (mCurrentTag != null
                && mCurrentTag
                .equals(SignUpPhoneFragment.class.getName())) {
            SignUpPhoneFragment signupInputPhoneFragment = (SignUpPhoneFragment) getFragmentManager()
                    .findFragmentByTag(mCurrentTag);
            if (signupInputPhoneFragment != null) {
                signupInputPhoneFragment.setLoading(enabled);
            } else {
                // Reached when the tag names the phone screen but the fragment manager has no
                // fragment under that tag.
                ZippiLog
                        .toast("Cant not find SignupInputPhoneNumberFragment to update enableContinueButton");
            }
        }
    }

    /**
     * Start fragment in activity
     */
    private void startFragment(final Fragment f, final String fragmentTag,
                               final boolean isCreateBack, final boolean isAddToBackStack) {
        // Any exception from the base class transaction is printed and dropped, so a failed screen
        // change leaves the current screen in place.
        try {
            // Skips the transaction entirely once the activity is finishing.
            if (this.isFinishing()) {
                return;
            }
            if (f != null) {
                this.startFragmentInBase(f, fragmentTag, isCreateBack,
                        isAddToBackStack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update overlay header
     */
    private void updateHeader() {
        // Before the first back-stack change there is no tag yet, so the header is left as the
        // layout defines it.
        if (mCurrentTag == null) {
            return;
        }
        // Splash, welcome and crop-photo hide the header. Phone, verify and review show it with an
        // active back button. The profile screen shows it with the back button hidden and not
        // clickable. The referral screen only hides the back button. A tag that matches none of
        // these leaves the header unchanged.
        if (mCurrentTag.equals(SplashFragment.class.getName())) {
            llHeader.setVisibility(View.GONE);
        } else if (mCurrentTag.equals(SignUpWelcomeFragment.class.getName())) {
            llHeader.setVisibility(View.GONE);

        } else if (mCurrentTag.equals(SignUpPhoneFragment.class.getName())) {
            llHeader.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.common_phone_number_str);
            llBack.setVisibility(View.VISIBLE);
            llBack.setClickable(true);
        } else if (mCurrentTag.equals(SignUpVerifyCodeFragment.class.getName())) {
            llHeader.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.signup_title_verify_screen_str);
            llBack.setVisibility(View.VISIBLE);
            llBack.setClickable(true);
        } else if (mCurrentTag.equals(KeyboardAwareFragment2.class.getName())) {
            llHeader.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.createprofile_action_bar_title_str);
            llBack.setVisibility(View.GONE);
            llBack.setClickable(false);
        } else if (mCurrentTag.equals("crop_photo_fragment")) {
            llHeader.setVisibility(View.GONE);
        } else if (mCurrentTag.equals(ReviewRequestFragment.class.getName())) {
            llHeader.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.signup_request_review_title_str);
            llBack.setVisibility(View.VISIBLE);
            llBack.setClickable(true);
        } else if (mCurrentTag.equals(ReferralCodeFragment.class.getName())) {
            llHeader.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.sliding_menu_referral_code_text_str);
            llBack.setVisibility(View.GONE);
        }
    }

    /**
     * Start splash fragment
     */

    public void startSplashFragment() {
        // The splash screen is the only start method here that always passes true for both the
        // back-creation and back-stack flags.
        startFragment(new SplashFragment(), SplashFragment.class.getName(), true,
                true);
    }

    /**
     * Start sign up welcome fragment
     */
    public void startWelcomeFragment(boolean isCreateBack,
                                     boolean isAddToBackStack) {
        // The caller chooses both the isCreateBack and isAddToBackStack flags for the welcome
        // screen.
        startFragment(new SignUpWelcomeFragment(),
                SignUpWelcomeFragment.class.getName(), isCreateBack,
                isAddToBackStack);
    }

    /**
     * The phone entry screen is started with isAddToBackStack set to false.
     */
    public void startInputPhoneNumberFragment(boolean isCreateBack) {
        startFragment(new SignUpPhoneFragment(),
                SignUpPhoneFragment.class.getName(), isCreateBack, false);
    }

    /**
     * data may be null, as when the screen is opened after a manual SMS request succeeds. In that
     * case no arguments are set.
     */
    public void startVerifyCodeFragment(boolean isCreateBack, Bundle data) {
        Fragment fragment = new SignUpVerifyCodeFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        startFragment(fragment, SignUpVerifyCodeFragment.class.getName(),
                isCreateBack, false);
    }

    /**
     * Does nothing once SaveData reports the user as verified. If the verify screen is visible,
     * the action and code go straight to its autoVerifyCode. Otherwise the screen is started with
     * them as arguments. For example, SMS with code "1234" from onCreate gives the bundle
     * {AUTO_VERIFY_ACTION: "SMS", VERIFY_CODE: "1234"} and isCreateBack false, while the same call
     * from onNewIntent uses isCreateBack true.
     */
    public void handleRegisterAuto(String action, boolean isFromLaunch, String verifyCode) {
        if (!SaveData.getInstance().isVerified()) {
            Fragment fragment = getFragmentManager().findFragmentByTag(
                    SignUpVerifyCodeFragment.class.getName());
            if (fragment != null && fragment instanceof SignUpVerifyCodeFragment && fragment.isVisible()) {
                ((SignUpVerifyCodeFragment) fragment).autoVerifyCode(action, verifyCode);
            } else {
                Bundle data = new Bundle();
                data.putString(KEY_AUTO_VERIFY_ACTION, action);
                if (AUTO_VERIFY_ACTION_SMS.equals(action)) {
                    data.putString(KEY_VERIFY_CODE, verifyCode);
                }
                startVerifyCodeFragment(!isFromLaunch, data);
            }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the application singleton if needed before SdkRegistry and SaveData are used
        // below.
        if (!ZippieApplication.instance.isInitialized()) {
            ZippiLog.e("SignUpActivity::onCreate init");
            ZippieApplication.instance.initialize();
        }
        // Subscribes to location events so the country lookup reply reaches onReceivedDataFromApi.
        // onDestroy unsubscribes.
        EventBus.getInstance().register(this, EventBus.EVENT_GET_LOCATION);
        setContentView(R.layout.activity_sign_up);
        // With the window background cleared, only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        final Intent intent = getIntent();
        // The REGISTER_SIGNUP_RESET extra clears the stored sign-up fragment name. Only the key's
        // presence is checked, not its value.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("REGISTER_SIGNUP_RESET")) {
            SaveData.getInstance().setCurrentFragmentSignUp("");
        }
        // Adds this activity to the network service's listeners; onDestroy removes it.
        SdkRegistry.getInstance().getNetwork().addListener(this);
        // Must run before updateHeader can be reached, because updateHeader writes to the header
        // views bound here.
        initView();

        // On re-creation, any loading dialog is dismissed and the tag stack and current tag are
        // rebuilt from what onSaveInstanceState wrote. The stack list is written only when it is
        // non-empty.
        if (savedInstanceState != null) {
            dismissLoadingDialog();
            mTagStack = getStackFromArrayList(savedInstanceState
                    .getStringArrayList("mTagStack"));
            if (savedInstanceState.containsKey("mCurrentTag")) {
                mCurrentTag = savedInstanceState.getString("mCurrentTag");
            }
        } else {
            mTagStack = new Stack<String>();
        }

        // Three ways to start: reopen the top of a restored stack; auto-verify when launched with
        // an SMS or CALL action while unverified but with a country code and phone number stored;
        // otherwise the splash path. When startCurrentFragment returns false, the header is
        // refreshed here instead.
        if (!mTagStack.isEmpty()) {
            if (!startCurrentFragment(mTagStack.peek())) {
                updateHeader();
            }
        } else if (intent != null && intent.getAction() != null && !SaveData.getInstance().isVerified() && !TextUtils.isEmpty(SaveData.getInstance().getCountryCode()) && !TextUtils.isEmpty(SaveData.getInstance().getPhoneNumber()) && (intent.getAction().equals(AUTO_VERIFY_ACTION_SMS) || intent.getAction().equals(AUTO_VERIFY_ACTION_CALL))) {
            // A CALL action carries no code, so an empty string is passed for it.
            if (intent.getAction().equals(AUTO_VERIFY_ACTION_SMS)) {
                handleRegisterAuto(AUTO_VERIFY_ACTION_SMS, true, intent.getStringExtra(KEY_VERIFY_CODE));
            } else {
                handleRegisterAuto(AUTO_VERIFY_ACTION_CALL, true, "");
            }
        } else {
            // Fresh start. If no country name is stored, the device country ISO is used. If that
            // is empty and the device is online, a server location lookup is sent and its id
            // recorded so that onReceivedDataFromApi will accept the reply.
            String countryCode = "";
            if (TextUtils.isEmpty(SaveData.getInstance()
                    .getCurrentCountryCodeName())) {
                countryCode = CountryLookup.getDeviceCountryIso(this);
                if (!TextUtils.isEmpty(countryCode)) {
                    // Upper-cased with the default locale before saving, matching the form
                    // onReceivedDataFromApi stores.
                    SaveData.getInstance()
                            .setCurrentCountryCodeName(
                                    countryCode.toUpperCase());
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        // call api lookup here
                        AppRequest req = SdkRegistry.getInstance().getChat()
                                .createCurrentLocationRequest("", GetLocationAPIType.COUNTRY);
                        if (req != null) {
                            mRequestHashMap.put(req.id, req);
                        }
                    }
                }
            }
            // just load splash fragment
            startSplashFragment();
            // The flag is cleared before the sound plays, so the launch sound plays only on the
            // first launch.
            if (SaveData.getInstance().isFirstTime()) {
                SaveData.getInstance().setFirstTime(false);
                SoundEffectPlayer.getInstance(this).playSound(
                        R.raw.app_launched);
            }
        }

        // Sends createGcmRegistrationRequest when no registration id is stored, or when the stored
        // app version code or Android SDK level differs from the current one, and only while
        // online. For example, a stored SDK level of 28 on a device now at 29 triggers the
        // request.
        if ((TextUtils.isEmpty(SaveData.getInstance().getRegistrationId())
                || SaveData.getInstance().getAppVersionCode() != Utils
                .getAppVersionCode(this) || SaveData
                .getInstance().getAndroidVersion() != Build.VERSION.SDK_INT)
                && Utils.isNetworkAvailable(ZippieApplication.instance)) {
            SdkRegistry.getInstance().getProfile().createGcmRegistrationRequest();
        }
        // Registers this as the current activity; onDestroy clears it with clearActivity.
        ZippieApplication.instance.setCurrentActivity(this);

        // When IS_SHOW_ALERT_LOGOUT_ANOTHER_DEVICE is true, the alert is posted 500 ms later
        // through runOnUIThreadDelay and shown from this activity.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("IS_SHOW_ALERT_LOGOUT_ANOTHER_DEVICE") && intent.getExtras().getBoolean("IS_SHOW_ALERT_LOGOUT_ANOTHER_DEVICE")) {
            runOnUIThreadDelay(new Runnable() {

                @Override
                public void run() {
                    CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
                            getResources().getString(R.string.content_login_another_used_device_str),
                            getResources().getString(R.string.common_ok_str)).showFromActivity(SignUpActivity.this);
                }
            }, 500);
        }
        isClickBack = true;
    }

    /**
     * llBack click events go to onClick, which checks the view id.
     */
    private void initView() {
        llHeader = (LinearLayout) findViewById(R.id.signup_header_id);
        llBack = (LinearLayout) findViewById(R.id.signup_header_verify_back_lay_id);
        tvTitle = (VodiTextView) findViewById(R.id.signup_header_verify_title_id);
        llBack.setOnClickListener(this);
    }

    /**
     * Saves the tag stack as a list only when it has entries, plus the current tag, which may be
     * null. Any exception here is printed and dropped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                final ArrayList<String> list = getArrayFromStack(mTagStack);
                if (list != null && list.size() > 0) {
                    outState.putStringArrayList("mTagStack", list);
                }
                outState.putString("mCurrentTag", mCurrentTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the same SMS and CALL actions when the activity already exists. isFromLaunch is
     * false, so a newly started verify screen gets isCreateBack true. Unlike onCreate, there is no
     * check here for a stored phone number.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Got it! you can vefify here
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(AUTO_VERIFY_ACTION_SMS)) {
                handleRegisterAuto(AUTO_VERIFY_ACTION_SMS, false, intent.getStringExtra(KEY_VERIFY_CODE));
            } else if (intent.getAction().equals(AUTO_VERIFY_ACTION_CALL)) {
                handleRegisterAuto(AUTO_VERIFY_ACTION_CALL, false, "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsInFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsInFront = false;
    }

    @Override
    public void onDestroy() {
        // Undoes the listener, current-activity and event-bus registrations made in onCreate,
        // before the base class is torn down.
        SdkRegistry.getInstance().getNetwork().removeListener(this);
        ZippieApplication.instance.clearActivity(this);
        EventBus.getInstance().unregister(this, EventBus.EVENT_GET_LOCATION);
        super.onDestroy();
    }

    /**
     * Runs the base class pop handling, then returns early when the tag stack is null or empty.
     */
    @Override
    public void handlePopManual() {
        super.handlePopManual();
        if (mTagStack == null || mTagStack.isEmpty()) {
            return;
        }
        mTagStack.peek();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely on the referral screen, so that step cannot be left with the
        // system back key.
        if (!TextUtils.isEmpty(mCurrentTag)
                && mCurrentTag.equals(ReferralCodeFragment.class.getName())) {
            return;
        }
        actionBackFragment();
    }

    /**
     * Applies a per-screen back rule. Splash does nothing. Welcome and profile finish the
     * activity. Phone pops only when isClickBack is true. Verify (also gated by isClickBack) and
     * review hand the tap to the fragment's onLeftButtonTap. Any other or empty tag pops.
     */
    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(SplashFragment.class.getName())) {
                // do nothing
            } else if (mCurrentTag.equals(SignUpWelcomeFragment.class.getName())) {
                finish();
            } else if (mCurrentTag
                    .equals(SignUpPhoneFragment.class.getName())) {
                if (isClickBack) {
                    backFragment();
                }
            } else if (mCurrentTag.equals(SignUpVerifyCodeFragment.class
                    .getName())) {
                if (isClickBack) {
                    final SignUpVerifyCodeFragment fragment = (SignUpVerifyCodeFragment) this
                            .getFragmentManager()
                            .findFragmentByTag(mCurrentTag);
                    if (fragment != null) {
                        fragment.onLeftButtonTap();
                    }
                }
            } else if (mCurrentTag.equals(KeyboardAwareFragment2.class
                    .getName())) {
                finish();
            } else if (mCurrentTag.equals(ReviewRequestFragment.class
                    .getName())) {
                final ReviewRequestFragment fragment = (ReviewRequestFragment) this
                        .getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.onLeftButtonTap();
                }
            } else {
                backFragment();
            }

        } else {
            backFragment();
        }
    }

    @Override
    public void onBackStackChanged() {
        try {
            // Takes the name of the top entry as the new tag. When the back stack is empty, index
            // -1 makes getBackStackEntryAt throw, and the catch finishes the activity, so popping
            // the last entry closes sign-up.
            mCurrentTag = getFragmentManager()
                    .getBackStackEntryAt(
                            getFragmentManager()
                                    .getBackStackEntryCount() - 1)
                    .getName();
            updateHeader();
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        // The header back button goes through the same rules as system back, gated by isClickBack
        // but without the referral-screen check; that screen hides the button.
        if (v.getId() == R.id.signup_header_verify_back_lay_id) {
            if (isClickBack) {
                actionBackFragment();
            }
        }
    }

    /**
     * Pops through the base class onPopFragment; the resulting back-stack change updates
     * mCurrentTag and the header.
     */
    public void backFragment() {
        onPopFragment();
    }

    /**
     * Returns false without sending when offline, after closing the dialog and showing the default
     * error. The country and phone are cached before the plus is stripped, so the stored country
     * keeps it. For example, "+84" and "912345678" are stored as given, then "84" and
     * "84912345678" are sent with an empty password and "SIGN_IN". A true result means only that
     * the request was sent; its outcome arrives in onRegisterRequestFinished or
     * onRegisterRequestFailed.
     */
    public boolean signUpRegisterSMS(String countryCode, String phoneNumber, boolean isPvoice) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            dismissLoadingDialogNotCancel();
            Utils.showDefaultError(this);
            return false;
        }
        saveLoginDataCache(countryCode, phoneNumber, "");
        // Drops the first character when a plus is present, so "+84" becomes "84".
        if (countryCode.contains("+")) {
            countryCode = countryCode.substring(1);
        }
        String localPhoneNumber = countryCode + phoneNumber;
        String password = "";

        // Disable continue button while requesting
        enableContinueButtonForInputPhoneScreen(false);
        // Call API to generate code
        SdkRegistry.getInstance().getNetwork().registerWithSms(countryCode, localPhoneNumber, Utils.getDeviceId(this), password, "SIGN_IN", isPvoice);
        return true;
    }

    /**
     * Resends using the stored country and phone with isPvoice set to true. It returns false when
     * either stored value is empty.
     */
    public boolean signUpRegisterSMS() throws Exception {
        String countryCode = SaveData.getInstance().getCountryCode();
        String phoneNumber = SaveData.getInstance().getPhoneNumber();
        if (!countryCode.equalsIgnoreCase("")
                && !phoneNumber.equalsIgnoreCase("")) {
            // Request signup
            return signUpRegisterSMS(countryCode, phoneNumber, true);
        }
        return false;
    }

    /**
     * The offline check is skipped while the activity is finishing. After that, the stored country
     * and phone are required, and the method returns false if either is empty.
     */
    public boolean signUpActivateSMS(RegisterActivateType activationType, String verificationCode) {
        if (!isFinishing()) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                dismissLoadingDialogNotCancel();
                Utils.showDefaultError(this);
                return false;
            }
        }
        String countryCode = SaveData.getInstance().getCountryCode();
        String phoneNumber = SaveData.getInstance().getPhoneNumber();
        if (!countryCode.equalsIgnoreCase("")
                && !phoneNumber.equalsIgnoreCase("")) {
            // Strips a leading plus from each part and joins them. For example, "+1" and
            // "+5551234" become country "1" and phone "15551234".
            if (countryCode.contains("+")) {
                countryCode = countryCode.substring(1);
            }
            if (phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.substring(1);
            }
            phoneNumber = countryCode + phoneNumber;
            // Reuses the stored password. Only when none is stored is a token generated and saved,
            // so a retried activation sends the same password.
            String password = SaveData.getInstance().getEncryptedPassword();
            if (password.equalsIgnoreCase("")) {
                password = CryptoHelper.getInstance()
                        .generateToken();
                SaveData.getInstance().setEncryptedPassword(password);
            }

            // When no tracker id is stored, Feature.getAttributionData is asked for data. Data
            // that is non-empty and not the string "false" is saved through
            // Utils.saveAttributionData, and the id is read back from SaveData.
            String kochavaTracker = SaveData.getInstance().getKochavaTrackerId();
            if (TextUtils.isEmpty(kochavaTracker)) {
                String attrData = Feature
                        .getAttributionData();
                if (!TextUtils.isEmpty(attrData)
                        && !attrData.equalsIgnoreCase("false")) {
                    Utils.saveAttributionData(attrData);
                    kochavaTracker = SaveData.getInstance().getKochavaTrackerId();
                }

            }
            // Make the request to server
            SdkRegistry.getInstance().getNetwork().activateCode(activationType, phoneNumber, countryCode, Utils.getDeviceId(this),
                    verificationCode, SaveData.getInstance().getRefCode(), password, null, true, kochavaTracker);
            // True means the activation request was sent; the result is handled under
            // REQ_REGISTER_ACTIVATE_CODE in the finished and failed callbacks.
            return true;
        }
        return false;
    }

    @Override
    public void onRegisterNotifyListener(
            IRegisterListener.IRegisterListenerType registerType,
            final HashMap<String, Object> values) {
        if (registerType == null) {
            return;
        }
        // The intro-download state is handled on the UI thread, upgrade notices go to the base
        // class, and every other type is ignored.
        switch (registerType) {
            case ON_DOWNLOAD_INTRODUCE:
                runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        if (values != null) {
                            final boolean state = (Boolean) values
                                    .get("KEY_DOWNLOAD_INTRODUCE_STATE");
                            onDownloadIntroduce(state);
                        }
                    }
                });
                break;

            case ON_UPGRADE:
                super.onRegisterNotifyListener(registerType, values);
                break;

            default:
                break;
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onRegisterRequestFinished(final AppRequest request,
                                          final Bundle data) {
        if (request == null) {
            return;
        }

        if (request.requestType == null) {
            return;
        }
        // Routes each finished request type to its handler; unlisted types only close the loading
        // dialog.
        switch (request.requestType) {
            case REQ_REGISTER_WITH_SMS:
                // Closes the current fragment's own loading dialog when it is a BaseFragment.
                Fragment fr = getCurrentFragment();
                if (fr != null && fr instanceof BaseFragment) {
                    ((BaseFragment) fr).dismissLoadingDialogNotCancel();
                }

                // On the verify screen this was a resend, so only its resend timer is restarted.
                // From any other screen, the verify screen is opened with no arguments.
                if (!TextUtils.isEmpty(mCurrentTag)
                        && mCurrentTag
                        .equals(SignUpVerifyCodeFragment.class.getName())) {
                    verifyCodeFragmentHandleResultRegisterSMS(true);
                } else {
                    startVerifyCodeFragment(true, null);
                }
                break;

            case REQ_REGISTER_ACTIVATE_CODE: {
                // Now save account data - first
                final AccountObject account = data
                        .getParcelable("key_account_object");
                String errorMessage = "";

                // A returned account means the code was accepted. It triggers follow-up requests
                // (referral parent contact, block list, full config, contact sync, device
                // details), stores the server domains, logs in and re-registers for push if
                // needed. It then picks the next screen.
                if (account != null) {
                    SdkRegistry.getInstance().getSettings().addContactReferralParent();
                    // the account's block lists, which the block list screen and the chats read
                    SdkRegistry.getInstance().getSettings().requestBlockList();
                    // Ask for server & app setting
                    SdkRegistry.getInstance().getNetwork().requestConfigAll();
                    // Login credentials: the stored user id, the stored country plus phone
                    // normalized by PhoneNumberFormatter, and the stored password.
                    String vtUser = SaveData.getInstance().getRCSUserId();
                    String rcsUser = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                    rcsUser = PhoneNumberFormatter.getInstance()
                            .normalize(rcsUser);
                    String rcsPws = SaveData.getInstance()
                            .getRCSUserPassword();
                    // Save sign up time
                    SaveData.getInstance().setSignUpTime(
                            System.currentTimeMillis());
                    // The server domains from the account are saved to SaveData before the login
                    // call below.
                    SaveData.getInstance().setVMServerFreeDomain(
                            account.getVM());
                    // get ts server for xmpp connection
                    SaveData.getInstance().setXmppServer(
                            account.getIM());
                    ZippiLog.d("get WS account:" + account.getWS());
                    SaveData.getInstance().setCallUrlDomain(account.getWS());
                    SdkRegistry.getInstance().getLogin()
                            .login(vtUser, rcsUser, rcsPws, false);

                    // Same re-registration rule as in onCreate: a missing registration id or a
                    // changed app version or SDK level, while online.
                    if ((TextUtils.isEmpty(SaveData.getInstance()
                            .getRegistrationId()) || SaveData.getInstance()
                            .getAppVersionCode() != Utils
                            .getAppVersionCode(this) || SaveData.getInstance().getAndroidVersion() != Build.VERSION.SDK_INT)
                            && Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        SdkRegistry.getInstance().getProfile().createGcmRegistrationRequest();
                    }

                    // Before the first contact sync, the flag to add contacts to the native
                    // address book is switched on.
                    if (!SaveData.getInstance().isSynsContactInit()) {
                        SaveData.getInstance().setAddContactVodiToNative(true);
                    }
                    // sync address book
                    SdkRegistry.getInstance().getSettings()
                            .requestSync(AppRequest.REQUEST_TYPE_CODE.REQ_CONTACT_SYNC);
                    if (!SaveData.getInstance().isLoadCircleMenu()) {
                        SdkRegistry.getInstance().getRequests()
                                .createCircleMenuRequest(false);
                    }
                    // A blank dialog instance is created only to call hideFromActivity for this
                    // activity.
                    CustomAlertDialog cusAlertDlg = CustomAlertDialog
                            .newInstance("", "");
                    cusAlertDlg.hideFromActivity(this);

                    // Existing account with a reference phone: profile screen if it has no display
                    // name, otherwise finish. Without a reference phone and with no children:
                    // referral screen. With children: the display-name check applies. For example,
                    // numOfChild 3 and display name "Ann" lead to finishSignUp(true). A new
                    // account logs a sign-up analytics event and goes to the referral screen.
                    if (!account.isSignUp()) {
                        if (!TextUtils.isEmpty(account.getRefPhone())) {
                            // already signup
                            if (TextUtils.isEmpty(account.getDisplayName())) {
                                startProfileFragment(true, account);
                            } else {
                                finishSignUp(true);
                            }
                        } else {
                            // check no reference
                            if (account.getNumOfChild() <= 0) {
                                startAddReferralFragment(true, account);
                            } else {
                                if (TextUtils.isEmpty(account.getDisplayName())) {
                                    startProfileFragment(true, account);
                                } else {
                                    finishSignUp(true);
                                }
                            }
                        }
                    } else {
                        // log signup flow here
                        try {
                            final JSONObject json = new JSONObject();
                            json.put(
                                    MixPanelUtil.PropertyName.DidUserCompleteTheSignUp
                                            .getKey(), "YES");
                            json.put(MixPanelUtil.PropertyName.DidUserInvitedFromOtherUser.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
                            MixPanelUtil.sendEvent(this,
                                    json, MixPanelUtil.EventName.SignUp.getKey(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        startAddReferralFragment(true, account);
                    }
                    // Check state show popup
                    if (SaveData.getInstance().isEnableHomeGuide()) {
                        // request checklist
                        SdkRegistry.getInstance().getNotifications()
                                .requestHomeGuideDownload();
                    }
                    SdkRegistry.getInstance().getRequests().createDeviceDetailRequest();
                } else {
                    // The server message is shown only for a manual entry while still unverified.
                    // Otherwise the default error is shown. Either way the verify screen is reset
                    // through resetVerifyUi(true).
                    if (!data.getBoolean("key_is_auto_verify") && !SaveData.getInstance().isVerified()) {
                        errorMessage = data
                                .getString("key_message_error");
                    }
                    if (TextUtils.isEmpty(errorMessage)) {
                        Utils.showDefaultError(this);
                    } else {
                        showVerifyCodeError(errorMessage);
                    }
                    verifyCodeFragmentHandleResultActivationCode(true);
                }
                // Runs for both the account and no-account branches.
                dismissLoadingDialogNotCancel();
            }
            break;
            case REQ_REGISTER_UPDATE_PROFILE: {
                AccountObject accountUpdateProfile = data.getParcelable("key_account_object");
                // A returned passcode marks it as uploaded. finishSignUp(false) then runs in every
                // case, and false means it sends no further profile update from here.
                if (accountUpdateProfile != null && !TextUtils.isEmpty(accountUpdateProfile.getPasscode())) {
                    SaveData.getInstance().setPassCodeUploadedToServer(true);
                    ZippiLog.e("passcode restored to devices");
                    dismissLoadingDialogNotCancel();
                }
                finishSignUp(false);
                mIsUpdateProfileSuccess = true;
            }
            break;
            case REQ_REGISTER_ADD_REFERRAL_CODE: {
                // Adds the code owner as a contact, then sends the user to the profile screen or
                // home depending on whether the account has a display name. A sign-up analytics
                // event marked as invited is logged after that.
                AccountObject accountAddReferralCode = data.getParcelable("key_account_object");
                // the code's owner becomes a contact now that the code is kept
                SdkRegistry.getInstance().getSettings().addContactReferralParent();

                if (TextUtils.isEmpty(accountAddReferralCode.getDisplayName())) {
                    startProfileFragment(true, accountAddReferralCode);
                } else {
                    finishSignUp(true);
                }
                try {
                    final JSONObject json = new JSONObject();
                    json.put(
                            MixPanelUtil.PropertyName.DidUserInvitedFromOtherUser
                                    .getKey(), "YES");
                    json.put(MixPanelUtil.PropertyName.DidUserCompleteTheSignUp.getKey(),
                            MixPanelUtil.PropertyName.Undefined.getKey());
                    MixPanelUtil.sendEvent(this,
                            json, MixPanelUtil.EventName.SignUp.getKey(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoadingDialogNotCancel();
            }
            break;
            case REQ_REGISTER_GET_ACCOUNT_PROFILE: {
                // Passes the fetched account to the profile or referral screen, whichever is
                // current, so it can fill its fields. On any other screen, only the dialog is
                // closed.
                AccountObject account = data.getParcelable("key_account_object");
                if (!TextUtils.isEmpty(mCurrentTag)) {
                    if (mCurrentTag.equals(KeyboardAwareFragment2.class.getName())) {
                        KeyboardAwareFragment2 fragment = (KeyboardAwareFragment2) this
                                .getFragmentManager()
                                .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.setAccountObject(account);
                            // populate
                            fragment.populateFromAccount();
                        }
                    } else if (mCurrentTag.equals(ReferralCodeFragment.class.getName())) {
                        ReferralCodeFragment fragment = (ReferralCodeFragment) this
                                .getFragmentManager()
                                .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.setAccount(account);
                            fragment.fillReferralState();
                        }
                    }
                }

                dismissLoadingDialogNotCancel();
            }
            break;


            default:
                dismissLoadingDialogNotCancel();
                break;
        }

    }

    @Override
    public void onRegisterRequestFailed(final AppRequest request,
                                        final Bundle data) {
        if (request == null) {
            return;
        }

        if (request.requestType == null) {
            return;
        }
        // Routes each failed request type; unlisted types only close the loading dialog.
        switch (request.requestType) {
            case REQ_REGISTER_WITH_SMS:
                // Stops the resend timer on the verify screen and calls the phone screen's
                // setLoading with true. When the server sent an error code,
                // startRequestReviewFragment decides between a message and the review screen.
                verifyCodeFragmentHandleResultRegisterSMS(false);
                enableContinueButtonForInputPhoneScreen(true);
                String code = data.getString("key_message_error_code");
                final String message = data.getString("key_message_error_message");

                if (!TextUtils.isEmpty(code)) {
                    startRequestReviewFragment(code, message);
                }
                dismissLoadingDialogNotCancel();
                break;

            case REQ_REGISTER_ACTIVATE_CODE:
                // Resets the verify screen with false. An error is shown only for a manual entry
                // while still unverified, using the server message when there is one.
                verifyCodeFragmentHandleResultActivationCode(false);
                if (!data.getBoolean("key_is_auto_verify") && !SaveData.getInstance().isVerified()) {
                    String errorMessage = data.getString("key_message_error");
                    if (TextUtils.isEmpty(errorMessage)) {
                        Utils.showDefaultError(this);
                    } else {
                        showVerifyCodeError(errorMessage);
                    }
                }
                dismissLoadingDialogNotCancel();
                break;
            case REQ_REGISTER_GET_ACCOUNT_PROFILE:
                dismissLoadingDialogNotCancel();
                break;
            case REQ_REGISTER_UPDATE_PROFILE: {
                // Shows the server message under the profile-failure title, or the default error
                // when there is none, then releases the profile screen's submit state.
                String errorMsg = data.getString("key_message_error");
                if (TextUtils.isEmpty(errorMsg)) {
                    Utils.showDefaultError(this);
                } else {
                    CustomAlertDialog alert = CustomAlertDialog
                            .newInstance(
                                    getString(R.string.signup_dialog_profile_fail_str),
                                    errorMsg);
                    alert.showFromActivity(this);
                }

                if (!TextUtils.isEmpty(mCurrentTag)) {
                    if (mCurrentTag
                            .equals(KeyboardAwareFragment2.class.getName())) {
                        final KeyboardAwareFragment2 fragment = (KeyboardAwareFragment2) this
                                .getFragmentManager()
                                .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.setSubmitFinished();
                        }
                    }
                }
                dismissLoadingDialogNotCancel();
            }
            break;

            case REQ_REGISTER_ADD_REFERRAL_CODE: {
                // After the alert, the referral screen is told the attempt failed. The instanceof
                // check also covers a missing fragment.
                String errorMsgReferralCode = data.getString("key_message_error");
                if (TextUtils.isEmpty(errorMsgReferralCode)) {
                    Utils.showDefaultError(this);
                } else {
                    CustomAlertDialog alert = CustomAlertDialog
                            .newInstance(
                                    getString(R.string.common_alert_str),
                                    errorMsgReferralCode);
                    alert.showFromActivity(this);
                }
                dismissLoadingDialogNotCancel();
                Fragment fragment = mFragmentManager.findFragmentByTag(ReferralCodeFragment.class.getName());
                if (fragment instanceof ReferralCodeFragment) {
                    ((ReferralCodeFragment) fragment).onReferralFinished(false);
                }
            }
            break;

            default:
                dismissLoadingDialogNotCancel();
                break;
        }
    }


    /**
     * Opens a non-cancelable loading dialog that the REQ_REGISTER_GET_ACCOUNT_PROFILE finished or
     * failed handler closes.
     */
    public void getAccountInfo() {
        showLoadingDialogNotCancel();
        SdkRegistry.getInstance().getNetwork().requestAccountInfo();
    }

    /**
     * Start create profile fragment
     */
    public void startProfileFragment(boolean isCreateBack,
                                     AccountObject account) {
        // The account is passed under "key_account_object", and the screen is added to the back
        // stack.
        Fragment fragment = new KeyboardAwareFragment2();
        Bundle data = new Bundle();
        data.putParcelable("key_account_object", account);
        fragment.setArguments(data);
        startFragment(fragment, KeyboardAwareFragment2.class.getName(),
                isCreateBack, true);
    }

    /**
     * Start add referral code fragment
     *
     * @param isCreateBack
     * @param account
     */
    public void startAddReferralFragment(boolean isCreateBack,
                                         AccountObject account) {
        // Same argument key as the profile screen. The fragment reads the account from it.
        Fragment fragment = new ReferralCodeFragment();
        Bundle data = new Bundle();
        data.putParcelable("key_account_object", account);
        fragment.setArguments(data);
        startFragment(fragment, ReferralCodeFragment.class.getName(),
                isCreateBack, true);
    }

    /**
     * The code is saved locally as soon as the request is sent, before the server replies under
     * REQ_REGISTER_ADD_REFERRAL_CODE.
     */
    public void addReferralCode(AccountObject account, String referralCode) {
        SdkRegistry.getInstance().getNetwork().addReferralCode(referralCode, account.getId());
        SaveData.getInstance().setFriendReferralCode(referralCode);
    }

    private Fragment getCurrentFragment() {
        // Returns whatever fragment sits in the container, whatever mCurrentTag says.
        return this.getFragmentManager().findFragmentById(
                R.id.fragment_container);
    }

    /**
     * Only non-empty values overwrite the stored country code and phone number.
     */
    private void saveLoginDataCache(String countryCode, String phoneNumber,
                                    String email) {
        if (!countryCode.equalsIgnoreCase(""))
            SaveData.getInstance().setCountryCode(countryCode);
        if (!phoneNumber.equalsIgnoreCase(""))
            SaveData.getInstance().setPhoneNumber(phoneNumber);

    }

    private void showGenerateCodeFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            Utils.showErrorMessage(this, message);
        } else {
            Utils.showDefaultError(this);
        }
    }

    /**
     * Shows the given message, or the default error when it is null or empty.
     */
    private void showVerifyCodeError(String message) {
        if (!TextUtils.isEmpty(message)) {
            Utils.showErrorMessage(this, message);
        } else {
            Utils.showDefaultError(this);
        }
    }

    private void verifyCodeFragmentHandleResultRegisterSMS(
            boolean isSentSuccess) {
        // Acts only while the verify screen is current. A successful send starts the resend timer,
        // and a failed one passes false.
        if (mCurrentTag != null
                && mCurrentTag.equals(SignUpVerifyCodeFragment.class
                .getName())) {
            SignUpVerifyCodeFragment verifyCodeFragment = (SignUpVerifyCodeFragment) getFragmentManager()
                    .findFragmentByTag(mCurrentTag);
            if (verifyCodeFragment != null) {
                verifyCodeFragment.setResendTimerActive(isSentSuccess);
            } else {
                ZippiLog
                        .toast("Cant not find SignupVerifyCodeFragment to update handleRegisterSMS");
            }
        }
    }

    private void verifyCodeFragmentHandleResultActivationCode(
            boolean isAcitvationSuccess) {
        // Acts only while the verify screen is current, passing the activation result to
        // resetVerifyUi.
        if (mCurrentTag != null
                && mCurrentTag.equals(SignUpVerifyCodeFragment.class
                .getName())) {
            SignUpVerifyCodeFragment verifyCodeFragment = (SignUpVerifyCodeFragment) getFragmentManager()
                    .findFragmentByTag(mCurrentTag);
            if (verifyCodeFragment != null) {
                verifyCodeFragment.resetVerifyUi(isAcitvationSuccess);
            } else {
                ZippiLog
                        .toast("Cant not find SignupVerifyCodeFragment to update handleActivationCode");
            }
        }
    }

    /**
     * Update account information
     *
     * @param account
     */
    public void updateAccountInfo(final AccountObject account,
                                  boolean isPassCodeChange, boolean signUpPassCode) {
        // The server reply comes back under REQ_REGISTER_UPDATE_PROFILE, where a success leads to
        // finishSignUp(false).
        SdkRegistry.getInstance().getNetwork().updateProfile(account, isPassCodeChange, signUpPassCode);
    }

    public void updateAccountInfo(final AccountObject account,
                                  boolean isPassCodeChange) {
        // Passes false for signUpPassCode.
        updateAccountInfo(account, isPassCodeChange, false);
    }

    /**
     * Start request review fragment
     */

    public void startRequestReviewFragment(String code, String errorMesage) {
        // The three server codes compared here each get their own localized message instead of the
        // review screen. For example, a code equal to SERVER_ERROR_MESSAGE_121035's type code
        // shows message_content_error_121035_str and returns. Any other code opens
        // ReviewRequestFragment with the code and message, not added to the back stack.
        if (!TextUtils.isEmpty(code)
                && (code.equals(String.valueOf(ResponseCodeType.SERVER_ERROR_MESSAGE_101012.getTypeCode())) || code.equals(String.valueOf(ResponseCodeType.SERVER_ERROR_MESSAGE_121035.getTypeCode())) || code.equals(String.valueOf(ResponseCodeType.SERVER_ERROR_MESSAGE_181005.getTypeCode())))) {
            String message = code.equals(String.valueOf(ResponseCodeType.SERVER_ERROR_MESSAGE_101012.getTypeCode())) ? getResources().getString(R.string.message_content_error_101012_str) : code.equals(String.valueOf(ResponseCodeType.SERVER_ERROR_MESSAGE_121035.getTypeCode())) ? getResources().getString(R.string.message_content_error_121035_str) : getResources().getString(R.string.message_content_error_181005_str);
            Utils.showErrorMessage(this, message);
            return;
        }
        Fragment fragment = new ReviewRequestFragment();
        Bundle data = new Bundle();
        data.putString("CODE_ERROR", code);
        data.putString("key_message_error", errorMesage);
        fragment.setArguments(data);
        startFragment(fragment, ReviewRequestFragment.class.getName(), true,
                false);
    }

    // handle when finish sign up, set account data
    public void finishSignUp(boolean hasDisplayName) {
        // Marks the user as registered. With hasDisplayName true, it also sends a profile update
        // with the account id, the current language and, when stored, the registration id.
        SaveData.getInstance().setRegistered(true);
        if (hasDisplayName) {
            // update account to server
            AccountObject account = new AccountObject();
            account.setId(SaveData.getInstance().getAccountId());
            account.setLanguage(Utils.getLanguage());
            String reg = SaveData.getInstance().getRegistrationId();
            if (!TextUtils.isEmpty(reg)) {
                account.setAndroidRegistrationId(reg);
            }
            updateAccountInfo(account, false);
        }

        // While online and with a stored country name, the name is converted to an ISO3 code and,
        // when that is non-empty, the available-egift-country request is sent.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)
                && !TextUtils.isEmpty(SaveData.getInstance()
                .getCurrentCountryCodeName())) {
            String countryCode = CountryLookup.findIso3ByCodeName(SaveData
                    .getInstance().getCurrentCountryCodeName(), false);
            if (!TextUtils.isEmpty(countryCode)) {
                SdkRegistry.getInstance().getChat()
                        .createAvailableEgiftCountryRequest(countryCode, false);
            }
        }

        // Closes both kinds of loading dialog, flags sign-up in the application, opens
        // HomeActivity and finishes this activity.
        dismissLoadingDialogNotCancel();
        dismissLoadingDialog();
        ZippieApplication.instance.setSignUp(true);
        startNewActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void onDownloadIntroduce(boolean isSuccess) {
        ZippiLog.e("SignUpActivity::onDownloadIntroduce: " + isSuccess);
        // Acts only after a profile update has succeeded. A failed download calls
        // finishSignUp(false), a successful one is only logged, and the dialog is closed in both
        // cases.
        if (mIsUpdateProfileSuccess) {
            if (isSuccess) {
                ZippiLog.d(SignUpActivity.class.getName() + ":: onDownloadIntroduce:: mIsUpdateProfileSuccess:: " + isSuccess);
            } else {
                finishSignUp(false);
            }
            dismissLoadingDialogNotCancel();
        }
    }

    public void startNewActivity(final Intent i) {
        startActivity(i);
    }

    public boolean isShowNotification() {
        // True only while the splash screen is the fragment in the container.
        if (getFragmentManager().findFragmentById(R.id.fragment_container) != null
                && getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SplashFragment) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 64206 are also passed to the profile fragment found by its
        // tag. Every other code goes only to the base class.
        if (requestCode == 64206) {
            Fragment fr = this.getFragmentManager().findFragmentByTag(
                    KeyboardAwareFragment2.class.getName());
            if (fr != null && fr instanceof KeyboardAwareFragment2) {
                fr.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
