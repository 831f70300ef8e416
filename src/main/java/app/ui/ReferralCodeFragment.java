package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ExpectedRefAccount;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.RippleLoadingView;
import com.valretia.zippie.views.VodiTextView;

import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

import org.json.JSONObject;

/**
 * Sign-up step for entering a referral code. Confirm and Skip either submit a code through
 * SignUpActivity or move on with navigateAfterSignUp. The fragment acts only when hosted by
 * SignUpActivity.
 */
public class ReferralCodeFragment extends BaseFragment implements View.OnClickListener {

    public boolean skipEnabled = true;
    public boolean confirmEnabled = true;

    public Button confirmButton;
    public RippleLoadingView loadingView;
    public CustomEditTextV2 referralInput;
    public AccountObject account;
    public InteractiveScrollView scrollView;

    private void setConfirmButtonEnabled(boolean enabled){
        confirmButton.setEnabled(enabled);
    }

    public AccountObject getAccount() {
        return account;
    }

    /**
     * Hides Confirm and Skip, shows the loader and locks the input so the code cannot change or be
     * sent twice while the request runs. onReferralFinished undoes each of these steps.
     */
    private void submitReferralCode(String code){
        if(getActivity()!=null && getActivity() instanceof SignUpActivity){
            mLayoutView.findViewById(R.id.signup_referral_confirm_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.signup_referral_skip_id).setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            referralInput.getEditText().setEnabled(false);
            referralInput.getHintTextView().setTextColor(getResources().getColor(R.color.common_background_edittext_none_focus_col));
            ((SignUpActivity)getActivity()).addReferralCode(account,code);
        }
    }

    /**
     * Rejects the whole insertion when a String source contains a space. Pasting "AB C" inserts
     * nothing. Returning null keeps the input unchanged, and non-String sources are never checked.
     * This filter does not change case; the AllCaps filter after it does.
     */
    public InputFilter upperCaseFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
            if(charSequence instanceof String && ((String) charSequence).contains(" ")){
                return "";
            }else{
                return null;
            }
        }
    };

    public TextWatcher referralWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the field is empty, or when its byte length differs from the character count,
            // which happens with any non-ASCII character, it is rewritten in upper case unless it
            // already is. For example, "AÉ" is 2 chars but 3 bytes in UTF-8. Otherwise the Confirm
            // button is enabled. Nothing in this watcher disables it again.
            if(TextUtils.isEmpty(referralInput.getEditText().getText().toString()) || referralInput.getEditText().getText().toString().getBytes().length != s.length()){
                String current = referralInput.getEditText().getText().toString();
                if(!current.equals(current.toUpperCase())){
                    referralInput.getEditText().setText(current.toUpperCase());
                }
            }
            else if(!confirmButton.isEnabled()){
                setConfirmButtonEnabled(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);
        scrollView = (InteractiveScrollView)mLayoutView.findViewById(R.id.signup_verify_code_layout_scroll_id);
        VodiTextView skipView = (VodiTextView)mLayoutView.findViewById(R.id.signup_referral_skip_id);
        ViewGroup.LayoutParams layoutParams =  skipView.getLayoutParams();
        // Height is 11% of the stored device height. For example, 1920 px gives 211 px.
        layoutParams.height = (int)(SaveData.getInstance().getDeviceHeight()*0.11);
        // toString() drops the HTML spans, so only plain text with decoded entities is shown.
        skipView.setText(Html.fromHtml(getActivity().getResources().getString(R.string.common_skip_str)).toString());
        confirmButton = (Button)mLayoutView.findViewById(R.id.signup_referral_confirm_id);
        loadingView = (RippleLoadingView)mLayoutView.findViewById(R.id.ripple_loading);
        referralInput = (CustomEditTextV2)mLayoutView.findViewById(R.id.signup_enter_referral_code_id);

        loadingView.setTextColor(false);
        loadingView.setText(getResources().getString(R.string.signup_verifying));
        skipView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        scrollView.setOnSoftKeyboardVisibilityChangeListener(new InteractiveScrollView.SoftKeyboardVisibilityChangeListener() {
            @Override
            public void onSoftKeyboardShow(int keyboardHeight) {
                // While the keyboard is up, hint colour changes are turned off.
                referralInput.setEnabledChangeHintColor(false);
            }

            @Override
            public void onSoftKeyboardHide() {
                // When the keyboard closes, the input keeps focus. The hint colour is only
                // re-enabled if an error is showing and the input has changed.
                referralInput.getEditText().requestFocus();
                if(referralInput.getErrorTextView().getVisibility() == View.VISIBLE && referralInput.getChangedState()){
                    referralInput.setEnabledChangeHintColor(true);
                }
            }
        });

        referralInput.setOnFocusChangeListenerV2(new CustomEditTextV2.OnFocusChangeListenerV2() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    EditText editText = ((CustomEditTextV2)v).getEditText();
                    // Places the cursor after the last character whenever the field gains focus.
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        });

        // Order matters: spaces are rejected before AllCaps uppercases what is left.
        referralInput.getEditText().setFilters(new InputFilter[]{upperCaseFilter,new InputFilter.AllCaps()});
        referralInput.getErrorTextView().setGravity(Gravity.START);
        referralInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        if(referralInput!=null && referralInput.getEditText()!=null){
            // no built-in referral code
            TextUtils.isEmpty("");
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.signup_referral_code_lay;
    }

    public void setAccount(AccountObject account) {
        this.account = account;
    }

    /**
     * Requires a SignUpActivity host and an account; otherwise it does nothing. With no display
     * name it opens the profile step; otherwise sign-up finishes.
     */
    private void navigateAfterSignUp(){
        if(getActivity()!=null && getActivity() instanceof SignUpActivity && account!=null){
            String name = account.getDisplayName();
            if(account.isSignUp() && (account.getExpectedRefAccount() == null || TextUtils.isEmpty(account.getExpectedRefAccount().getRefAccountId()))){ // nguoi dung khong doi tuong gioi thieu hoac chi nhap ma gioi thieu chu khong dien ref account id
                // Analytics errors are swallowed so navigation below still happens.
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(MixPanelUtil.PropertyName.DidUserInvitedFromOtherUser.getKey(),"NO");
                    jsonObject.put(MixPanelUtil.PropertyName.DidUserCompleteTheSignUp.getKey(),MixPanelUtil.PropertyName.Undefined.getKey());
                    MixPanelUtil.sendEvent(getActivity(),jsonObject,MixPanelUtil.EventName.SignUp.getKey(),true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            if(TextUtils.isEmpty(name)){
                ((SignUpActivity)getActivity()).startProfileFragment(true,account);
            }
            else{
                ((SignUpActivity)getActivity()).finishSignUp(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.signup_referral_confirm_id:
                // The keyboard is hidden before the account check, so it closes even when nothing
                // else happens.
                Utils.hideSoftKeyboard(getActivity());
                if(account==null){
                    return;
                }
                boolean isSignUp = account.isSignUp();
                if(referralInput.getEditText() != null && referralInput.getEditText().getText().toString().equals("")){
                    if(!TextUtils.isEmpty("")){
                        submitReferralCode("");
                        return;
                    }
                }


                // For a new sign-up, the typed code wins. An expected referral code is used only
                // when the field is empty.
                if(isSignUp){
                    ExpectedRefAccount obj = account.getExpectedRefAccount();
                    if(obj==null || TextUtils.isEmpty(obj.getReferralCode())){
                        String code = referralInput.getEditText().getText().toString();
                        if(!TextUtils.isEmpty(code)){
                            submitReferralCode(code);

                        }else{
                            navigateAfterSignUp();
                        }
                    }else{
                        String code = referralInput.getEditText().getText().toString();
                        if(TextUtils.isEmpty(code)){
                            code = obj.getReferralCode();
                        }
                        if(!TextUtils.isEmpty(code)){
                            submitReferralCode(code);
                        }
                        else{
                            navigateAfterSignUp();
                        }
                    }
                }else{
                    // Existing accounts that already have a referrer phone or own referrals skip
                    // submission. fillReferralState has already locked the input for them.
                    if(!TextUtils.isEmpty(account.getRefPhone())){
                        navigateAfterSignUp();
                    }else if(account.getNumOfChild() > 0){ // da gioi thieu nguoi khac --> finish sign up
                        navigateAfterSignUp();
                    }
                    else {
                        String code = referralInput.getEditText().getText().toString();
                        if(!TextUtils.isEmpty(code)){
                            submitReferralCode(code);

                        }else{
                            navigateAfterSignUp();
                        }
                    }
                }
                break;
            case R.id.signup_referral_skip_id:
                if(account!=null){
                    if(!TextUtils.isEmpty("")){
                        submitReferralCode("");
                        return;
                    }
                    // Even Skip submits the expected referral code when a new sign-up carries one.
                    if(account.isSignUp() && account.getExpectedRefAccount() !=null && !TextUtils.isEmpty(account.getExpectedRefAccount().getReferralCode())){
                        submitReferralCode(account.getExpectedRefAccount().getReferralCode());
                    }else{
                        // nhap referral code null
                        navigateAfterSignUp();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account may be missing from the arguments; onResume then asks the activity for it.
        if(getArguments()!=null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("key_account_object")) {
                account = bundle.getParcelable("key_account_object");
            }
        }
    }

    @Override
    public void onResume() {
        // Resize while this screen is active; onDestroy puts ADJUST_PAN back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(referralInput!=null){
            // The watcher is added here and removed in onPause so it is never registered twice. It
            // is added before fillReferralState, so prefilled text also passes through it and
            // enables Confirm.
            referralInput.addTextChangedListener(referralWatcher);
        }
        if(account!=null){
            fillReferralState();
        }else{
            if(getActivity()!=null && getActivity() instanceof  SignUpActivity){
                ((SignUpActivity)getActivity()).getAccountInfo();
            }
        }
        super.onResume();
    }

    /**
     * Requires a non-null account and initialised views. Alpha is reset on every call, but the
     * enabled state is only ever turned off here. Locked inputs are dimmed to 0.3.
     */
    public void fillReferralState() {
        boolean isSignUp = account.isSignUp();
        referralInput.getEditText().setAlpha(1.0f);
        if(isSignUp){
            ExpectedRefAccount obj = account.getExpectedRefAccount();
            if(obj!= null && !TextUtils.isEmpty(obj.getReferralCode())){
                referralInput.getEditText().setText(obj.getReferralCode());
            }
        }else{
            if(TextUtils.isEmpty(account.getRefPhone())) {
                if (account.getNumOfChild() > 0) { //co con --> da gioi thieu nguoi khac --> disable input
                    referralInput.getEditText().setEnabled(false);
                    referralInput.getEditText().setAlpha(0.3f);
                }
            }else {
                // An account with a referrer shows that referrer's code, read-only.
                String code = account.getParentReferralCode();
                referralInput.getEditText().setText(code);
                referralInput.getEditText().setEnabled(false);
                referralInput.getEditText().setAlpha(0.3f);
            }
        }
    }

    @Override
    public void onPause() {
        if(referralInput!=null){
            referralInput.removeTextChangedListener(referralWatcher);
            Utils.hideSoftKeyboard(getActivity());
        }
        // Records this screen as the current sign-up step on every pause.
        SaveData.getInstance().setCurrentFragmentSignUp(ReferralCodeFragment.class.getName());
        super.onPause();
    }

    /**
     * isSuccess is only logged; the controls are restored whether or not the code was accepted.
     */
    public void onReferralFinished(boolean isSuccess){
        ZippiLog.d(ReferralCodeFragment.class.getName()+":: onAddReferralCodeFinish :: "+isSuccess);
        mLayoutView.findViewById(R.id.signup_referral_confirm_id).setVisibility(View.VISIBLE);
        mLayoutView.findViewById(R.id.signup_referral_skip_id).setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        referralInput.getEditText().setEnabled(true);
        referralInput.getHintTextView().setTextColor(getResources().getColor(R.color.signup_default_none_col));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(loadingView!=null){
            loadingView.onDestroyView();
        }
    }

    public static InteractiveScrollView getScrollView(ReferralCodeFragment fragment) {
        return fragment.scrollView;
    }

    public static Button getConfirmButton(ReferralCodeFragment fragment) {
        return fragment.confirmButton;
    }

    public static CustomEditTextV2 getReferralInput(ReferralCodeFragment fragment) {
        return fragment.referralInput;
    }

    public static boolean isSkipEnabled(ReferralCodeFragment fragment) {
        return fragment.skipEnabled;
    }

    public static boolean isConfirmEnabled(ReferralCodeFragment fragment) {
        return fragment.confirmEnabled;
    }

    public static void setSkipEnabled(ReferralCodeFragment fragment, boolean enabled) {
        fragment.skipEnabled = enabled;
    }

    public static void setConfirmEnabled(ReferralCodeFragment fragment, boolean enabled) {
        fragment.confirmEnabled = enabled;
    }
}
