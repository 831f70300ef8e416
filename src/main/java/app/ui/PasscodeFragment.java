/*
 * Shows a four-cell passcode screen whose behaviour depends on a PasscodeMode read from the
 * fragment arguments, and reports outcomes to the host activity through PassCodeListener. In
 * VERIFY_PASSCODE mode, onResume tries a fingerprint dialog first, then the device's secure lock
 * screen, and otherwise uses the on-screen cells. A lock-screen result comes back through
 * onActivityResult, and a flag stops the next onResume from prompting again. A passcode is
 * encrypted, encoded and sent as an account profile update through the SDK network object, whose
 * finished or failed callbacks dismiss the loading dialog, update the screen and notify the host.
 */
package app.ui;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.FingerprintDialog;
import app.ui.dialog.ForgotPassCodeDialog;
import app.ui.callback.PassCodeListener;
import app.ui.fragment.BaseFragment;
import app.util.CryptoHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.enums.PasscodeMode;
import com.valretia.zippie.enums.PasscodeModeTitle;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host must implement PassCodeListener for callback to be set. onAttach casts the host and
 * swallows a failed cast.
 */
@SuppressLint("NewApi")
public class PasscodeFragment extends  BaseFragment implements View.OnClickListener, IRegisterListener {

	/**
	 * Mode to enter passcode: new passcode, enter old passcode, require etc.
	 */
	public PasscodeMode passcodeMode;
	/**
	 * Optional variant of the verify title, read from the PASSCODE_EGIFT argument. In initView
	 * only EGIFT_UNLOCK_CARD changes the title text.
	 */
	public PasscodeModeTitle passcodeModeTitle;
	
	/**
	 * This listener notifies passcode valid
	 */
	public PassCodeListener callback;
	
	/**
	 * control whether show title for passcode view or not
	 */
	public boolean showTitle;
	
	/**
	 * Prompt above the cells. initView sets it per mode, and it is cleared after a failed update.
	 */
	public VodiTextView changePasscodeText;
	
	/**
	 * wrong notify text view
	 */
	public VodiTextView notifyText;
	
	/**
	 * input view for passcode
	 */
	public EditText passcodeInput;
	
	/**
	 * stand for 4 input cells for passcode
	 */
	public List<ToggleButton> passcodeButtons = new ArrayList<ToggleButton>();
	
	/**
	 * indicate this fragment still active or not
	 */
	public boolean active = true;

	/**
	 * number of attempts when we try to enter passcode
	 */
	public int attemptCount = 0;
	
	
	/**
	 * Holds the entry cells. Once an ADD_NEW_PASSCODE_MAKE_ORDER update succeeds, it is hidden and
	 * createSuccessLayout is shown in its place.
	 */
	public LinearLayout enterPasscodeLayout ;
	public LinearLayout createSuccessLayout;
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.topmenu_sliding_payment_change_pass_code_lay;
	}
	
	/**
	 * Passcode to save. savePasscode replaces it with the encrypted, encoded form before sending,
	 * so after a save it no longer holds the entered value.
	 */
	public String passcode;
	/**
	 * True once an order-flow passcode update has succeeded. The back button passes it to the
	 * host, and a failed update resets it to false.
	 */
	public boolean orderPasscodeDone = false;
	
	/**
	 * Encrypts the passcode with CryptoHelper and a fixed key, encodes the result, and sends it
	 * with the saved account id as a profile update. Nothing is sent when the fragment is detached
	 * (activity is null) or the encoded value is empty. An exception from the crypto helpers is
	 * printed and swallowed, and the keyboard is hidden in every case.
	 */
	private void savePasscode(){
		notifyText.setVisibility(View.GONE);
		try {
			passcode = CryptoHelper.getInstance().encrypt(passcode, "YOUR_16_CHAR_KEY");
			passcode = CryptoHelper.getInstance().encode(passcode);
		    if(activity != null && !TextUtils.isEmpty(passcode)){
				// update passcode to server
		    	 // create account data
		    	AccountObject account = new AccountObject();
				account.setId(SaveData.getInstance().getAccountId());
				account.setPasscode(passcode);
			    // call to send account update to sdk
			    sendAccountUpdate(account);
			    ZippiLog.e("update passcode to server");
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utils.hideKeyboard(mBaseActivity, passcodeInput);
	}

	/**
	 * Send account data to sdk with update profile request
	 * @param obj is account data
	 */
	public void sendAccountUpdate(AccountObject obj){
		// show dialog and call to sdk.
		if(!Utils.isNetworkAvailable(ZippieApplication.instance)){
			// With no network the request is not sent and no loading dialog is shown, so no result
			// callback is awaited.
			Utils.showNoConnectionWarning(mBaseActivity);
			return;
		}
		// The user can't cancel the loading dialog. onRegisterRequestFinished and
		// onRegisterRequestFailed dismiss it.
		showLoadingDialogNotCancel();
		SdkRegistry.getInstance().getNetwork().updateProfile(obj);
	}
	
	/**
	 * Sets up the common back-style header, used only when showTitle is set. Back controls are
	 * shown, search is hidden, and the point badge is INVISIBLE, so it keeps its layout space. The
	 * title depends on the mode, and the saved point balance is passed to
	 * handleUpdatePointAccount.
	 */
	private void initHeader(View layout){
		layout.findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		layout.findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
		layout.findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
		layout.findViewById(R.id.common_header_my_point_id).setVisibility(View.INVISIBLE);
		
		final TextView headerTextView = (VodiTextView)layout.findViewById(R.id.common_header_back_tv_id);
		// Taps on the back arrow go to onClick, which hands orderPasscodeDone to the host.
		layout.findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
		
		if (getPasscodeMode() != null)
		switch (getPasscodeMode()) {
		case VERIFY_PASSCODE:
			headerTextView.setText(getActivity().getResources().getString(R.string.sliding_menu_payment_enter_passcode_str));
			break;
		// Only VERIFY_PASSCODE and this mode set a header title; this case falls through to
		// default, which does nothing more. Other modes leave the header text unchanged.
		case ADD_NEW_PASSCODE_MAKE_ORDER:
			headerTextView.setText(getActivity().getResources().getString(R.string.set_passcode_title_str));
		default:
			break;
		}
		// initial header buttons and action listeners
		super.initialVodiHeader();
		
		handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
	}
	
	/**
	 * Shows the wrong-passcode text and plays the shake animation on shakeLayout, so initView must
	 * have bound both views first.
	 */
	private void showWrongPasscode(){
		notifyText.setVisibility(View.VISIBLE);
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_passcode);
		shakeLayout.startAnimation(shake);
	}
	
	/**
	 * Row that holds the four cells. It is the target of the shake animation, and tapping it
	 * focuses the input field.
	 */
	public LinearLayout shakeLayout;
	/**
	 * this function run when we success enter correctly passcode
	 */
	private void notifyPasscodeValid(){
		// ADD_NEW_PASSCODE_MAKE_ORDER is caught here but not reported. That mode shows the success
		// layout instead, and its finish button reports to the host. CHANGE_PASSCODE is not
		// reported here at all.
		if (getPasscodeMode() == PasscodeMode.ADD_NEW_PASSCODE ||  getPasscodeMode() == PasscodeMode.ADD_NEW_PASSCODE_MAKE_ORDER) {
			if(getPasscodeMode() == PasscodeMode.ADD_NEW_PASSCODE)
				callback.onPassCodeValid();
		}else if(getPasscodeMode() == PasscodeMode.PASSCODE_DISABLE){
			// disable passcode -> post to server null
			ZippiLog.e("Delete passcode from server");
			callback.onPassCodeValid();
		}else if (getPasscodeMode() == PasscodeMode.VERIFY_PASSCODE) {
			callback.onPassCodeValid();
		}
	}

	/**
	 * Binds the views, fills passcodeButtons and sets texts per mode, so showTitle and
	 * passcodeMode must already hold their values from onCreate. The four cells are added to
	 * passcodeButtons in order 1 to 4, and Utils scales each to 120 by 120.
	 */
	@Override
	public void initView(View layoutView) {
		if(showTitle){
			layoutView.findViewById(R.id.topmenu_sliding_title_id).setVisibility(View.VISIBLE);
			initHeader(layoutView);
		}else{
			layoutView.findViewById(R.id.topmenu_sliding_title_id).setVisibility(View.GONE);
		}
		passcodeInput = (EditText) layoutView.findViewById(R.id.pass_code_input_id);
		shakeLayout = (LinearLayout) layoutView.findViewById(R.id.layout_pass_code_image_lay);
		changePasscodeText = (VodiTextView) layoutView.findViewById(R.id.topmenu_sliding_payment_change_passcode_text_id);
		notifyText =  (VodiTextView) layoutView.findViewById(R.id.topmenu_sliding_payment_passcode_notify_text_id);
		
		passcodeInput.setFocusable(true);
		
		enterPasscodeLayout = (LinearLayout) layoutView.findViewById(R.id.enter_passcode_layout);
		createSuccessLayout = (LinearLayout) layoutView.findViewById(R.id.passcode_create_success);
		TextView forgotPasscodeBtn = (VodiTextView) layoutView.findViewById(R.id.topmenu_sliding_payment_porgot_passcode_text_id);
		
		TextView verifyPasscodeTitle = (VodiTextView) layoutView.findViewById(R.id.topmenu_sliding_verify_passcode_title_id);
		
		// Taps on the cell row and on the success layout's finish button both go to onClick.
		layoutView.findViewById(R.id.layout_pass_code_image_lay).setOnClickListener(this);
		layoutView.findViewById(R.id.set_passcode_success_btn_finish_id).setOnClickListener(this);
		
		ToggleButton passcodeCell1 = (ToggleButton) layoutView.findViewById(R.id.passcode_1);
		ToggleButton passcodeCell2 = (ToggleButton) layoutView.findViewById(R.id.passcode_2);
		ToggleButton passcodeCell3 = (ToggleButton) layoutView.findViewById(R.id.passcode_3);
		ToggleButton passcodeCell4 = (ToggleButton) layoutView.findViewById(R.id.passcode_4);
		
	
		Utils.setViewSizeScaled(passcodeCell1, 120, 120);
		passcodeButtons.add(passcodeCell1);
		
		Utils.setViewSizeScaled(passcodeCell2, 120, 120);
		passcodeButtons.add(passcodeCell2);
		
		Utils.setViewSizeScaled(passcodeCell3, 120, 120);
		passcodeButtons.add(passcodeCell3);
		
		Utils.setViewSizeScaled(passcodeCell4, 120, 120);
		passcodeButtons.add(passcodeCell4);
		
		// Only VERIFY_PASSCODE shows the forgot-passcode link and wires it to onClick, and it
		// hides the prompt in favour of the verify title. CHANGE_PASSCODE is the one mode whose
		// prompt asks for the old passcode.
		if (getPasscodeMode() != null) {
		switch (getPasscodeMode()) {
		case VERIFY_PASSCODE:
			changePasscodeText.setText(activity.getString(R.string.sliding_menu_payment_enter_passcode_str));
			changePasscodeText.setVisibility(View.GONE);
			verifyPasscodeTitle.setVisibility(View.VISIBLE);
			forgotPasscodeBtn.setVisibility(View.VISIBLE);
			forgotPasscodeBtn.setOnClickListener(this);
			break;
		case PASSCODE_DISABLE:
			changePasscodeText.setText(activity.getString(R.string.sliding_menu_payment_enter_passcode_str));
			forgotPasscodeBtn.setVisibility(View.INVISIBLE);
			break;
		case ADD_NEW_PASSCODE:
			changePasscodeText.setText(activity.getString(R.string.sliding_menu_payment_enter_passcode_str));
			forgotPasscodeBtn.setVisibility(View.INVISIBLE);
			break;
		case ADD_NEW_PASSCODE_MAKE_ORDER:
			changePasscodeText.setText(activity.getString(R.string.sliding_menu_payment_enter_passcode_str));
			forgotPasscodeBtn.setVisibility(View.INVISIBLE);
			break;
		case CHANGE_PASSCODE:
			changePasscodeText.setText(activity.getString(R.string.sliding_menu_payment_enter_old_passcode_str));
			forgotPasscodeBtn.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		}
		
		// EGIFT_UNLOCK_CARD replaces the verify title text, and any other value keeps it.
		if(getPasscodeModeTitle() != null){
			switch (getPasscodeModeTitle()) {
			case EGIFT_UNLOCK_CARD:
				verifyPasscodeTitle.setText(activity.getString(R.string.enter_passcode_code_unlock_my_egift_str));
				break;

			default:
				break;
			}
		}
		

		
		// The base initView runs after every field above is bound.
		super.initView(layoutView);
	}
	
	
	
	/**
	 * The keyboard is hidden for passcodeInput only while an activity is still attached.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() != null){
			Utils.hideKeyboard(mBaseActivity,passcodeInput);
		}
	}

	/**
	 * With activity cleared, savePasscode and backFragment skip their work after detach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}
	
	/**
	 * Host activity set in onAttach and cleared in onDetach. It supplies strings, handles
	 * onBackPressed and launches the lock-screen prompt.
	 */
	public Activity activity;
	
	@Override
	public void backFragment() {
		super.backFragment();
		if (activity != null) {
			Utils.hideKeyboard(mBaseActivity,passcodeInput);
		}
	}
	
	/**
	 * Reads the optional show-title flag, title variant and mode from the arguments. A missing key
	 * keeps the field's current value, and a failed cast is printed and ignored.
	 * awaitingKeyguardResult starts false, so the first onResume may prompt.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		awaitingKeyguardResult = false;
		try {
			Bundle bundle = this.getArguments();
			if (bundle!=null) {
				if (bundle.containsKey("PASSCODE_SHOW_TITLE")) {
					showTitle =  bundle.getBoolean("PASSCODE_SHOW_TITLE");
				}
				if (bundle.containsKey("PASSCODE_EGIFT")) {
					passcodeModeTitle =  (PasscodeModeTitle) bundle.getSerializable("PASSCODE_EGIFT");
				}
				if (bundle.containsKey("PASSCODE_SHOW_MODE")) {
					passcodeMode =  (PasscodeMode) bundle.getSerializable("PASSCODE_SHOW_MODE");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set when the lock-screen result arrives. The next onResume clears it and skips prompting;
	 * without it, that onResume would launch the prompt again right after it closed.
	 */
	public boolean awaitingKeyguardResult;

    /**
     * Request code 1234 is the one used to start the device credential prompt in onResume.
     * RESULT_OK reports the passcode as valid, and any other result calls onBackPressed on the
     * host.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1234) {

			awaitingKeyguardResult = true;

			if (resultCode == Activity.RESULT_OK) {
				callback.onPassCodeValid();
			}else{
				activity.onBackPressed();
			}
		}
	}

	/**
	 * The host is stored in activity before the cast, so activity is set even when the host isn't
	 * a PassCodeListener. In that case the cast exception is swallowed and callback keeps its
	 * previous value.
	 */
	@Override
	public void onAttach(final Activity acti) {
		super.onAttach(acti);
        try {
        	this.activity = acti;
            callback = (PassCodeListener) acti;
        } catch (final Exception e) {
        	
        }
    }

	/**
	 * The header back button passes orderPasscodeDone, so the host learns whether an order-flow
	 * passcode was saved. The finish button on the success layout always passes true.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topmenu_sliding_payment_porgot_passcode_text_id:
			final ForgotPassCodeDialog dialog = new ForgotPassCodeDialog();
			dialog.setListener(new PaymentRemovalListener(this, dialog));
			dialog.showFromActivity(mBaseActivity);
			break;
		case R.id.layout_pass_code_image_lay:
			// Tapping the cell row focuses the input field after 100 ms.
			Utils.focusEditTextDelayed(mBaseActivity, passcodeInput, 100);			
			break;
		case R.id.common_header_back_iv_lay_id:
			if(callback != null){
				Utils.hideKeyboard(mBaseActivity, passcodeInput);
				callback.onLeftButtonInPassCode(orderPasscodeDone);
			}
			
			break;
		case R.id.set_passcode_success_btn_finish_id:
			if(callback != null){
				passcodeInput.clearFocus();
				callback.onLeftButtonInPassCode(true);
			}
			break;
		}
	}
	public boolean paused = false;
	
	/**
	 * Only VERIFY_PASSCODE prompts here. Worked path: fingerprint off, API 21 or newer, a lock
	 * screen with a secure keyguard: the cells are hidden and the credential prompt starts with
	 * code 1234. Below API 21, with no lock screen, or with a keyguard that isn't secure, the
	 * cells are shown and the input is focused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(awaitingKeyguardResult){
			awaitingKeyguardResult = false;
        }else{
        	if(getPasscodeMode() == PasscodeMode.VERIFY_PASSCODE){
    			// fingerprint first, then the device lock screen, else vodi's virtual passcode view
            	if(SaveData.getInstance().isEnableFingerPrint()){
    				// The cells stay hidden while the fingerprint dialog is open, and its listener
    				// decides what follows.
    				mLayoutView.findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id).setVisibility(View.GONE);
    				final FingerprintDialog d = FingerprintDialog.createWithActivity(mBaseActivity);
    				d.setListener(new FingerprintDialogListener(this, d));
    				d.showFromActivity(mBaseActivity);
    			}else{
    				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
    					mLayoutView.findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id).setVisibility(View.VISIBLE);
    					Utils.focusEditTextDelayed(mBaseActivity, passcodeInput, 100);
    				}else{
    					if(Utils.hasLockScreen()){
    						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    							mLayoutView.findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id).setVisibility(View.GONE);
    							@SuppressLint("NewApi") 
    							KeyguardManager mKeyguardManager = (KeyguardManager) mBaseActivity.getSystemService(Context.KEYGUARD_SERVICE);
    							// A lock screen that isn't secure falls back to the on-screen
    							// cells.
    							if (mKeyguardManager.isKeyguardSecure()) {
    								/*use default confirm prompts*/
    								Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
    								// Code 1234 is the request code that onActivityResult checks.
    								activity.startActivityForResult(intent, 1234);
    							}else{
    								mLayoutView.findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id).setVisibility(View.VISIBLE);
    								Utils.focusEditTextDelayed(mBaseActivity, passcodeInput, 100);
    							}
    						}
    					}else{
    						mLayoutView.findViewById(R.id.top_menu_sliding_verify_pass_code_main_lay_id).setVisibility(View.VISIBLE);
	    					Utils.focusEditTextDelayed(mBaseActivity, passcodeInput, 100);
    					}
    				}
    			}
    		}
        }
	}

	/**
	 * Registered here and removed in onStop, so the registration stays balanced across stop and
	 * restart, and profile-update results reach this fragment while it is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// register listener to network callback
		SdkRegistry.getInstance().getNetwork().addListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// unregister listener from network callback
		SdkRegistry.getInstance().getNetwork().removeListener(this);
	}
	

	/**
	 * Ignores results once detached. Otherwise it hides the keyboard and dismisses the loading
	 * dialog before looking at the request type, and only REQ_REGISTER_UPDATE_PROFILE is handled.
	 */
	@Override
	public void onRegisterRequestFinished(AppRequest request, Bundle data) {
		if(getActivity() == null)
			return;
		Utils.hideKeyboard(mBaseActivity, passcodeInput);
		// dismiss dialog
		dismissLoadingDialogNotCancel();
		switch (request.requestType) {
		case REQ_REGISTER_UPDATE_PROFILE:
			// set the flag that passcode was seted
			SaveData.getInstance().setPassCodeUploadedToServer(true);
			// The uploaded flag is already set when the host is notified here.
			notifyPasscodeValid();
			// In the order flow the entry cells are swapped for the success layout and
			// attemptCount is reset. The host hears of it when the finish or back button is
			// tapped.
			if (getPasscodeMode() == PasscodeMode.ADD_NEW_PASSCODE_MAKE_ORDER) {
				orderPasscodeDone = true;
				enterPasscodeLayout.setVisibility(View.GONE);
				createSuccessLayout.setVisibility(View.VISIBLE);
				attemptCount = 0;
			}
			// The toast is posted 200 ms later and checks attachment again, because the callback
			// above may have closed the screen by then.
			new Handler().postDelayed(new Runnable() {	
				@Override
				public void run() {
					if(getActivity() != null){
						Toast.makeText(mBaseActivity, getResources().getString(R.string.topmenu_sliding_request_edit_premium_complete), Toast.LENGTH_SHORT).show();
					}
				}
			}, 200);
			break;
		
		default:
			break;
		
		}
	}
	
	/**
	 * Failure of the profile update resets attemptCount and orderPasscodeDone, then shows the
	 * server message, or the no-connection warning when that message is empty.
	 */
	@Override
	public void onRegisterRequestFailed(AppRequest request, Bundle errorData) {
		if(getActivity() == null)
			return;
		Utils.hideKeyboard(mBaseActivity, passcodeInput);
		// dismiss dialog
		dismissLoadingDialogNotCancel();
		switch (request.requestType) {
		case REQ_REGISTER_UPDATE_PROFILE:
			attemptCount = 0;	
			orderPasscodeDone = false;
			String errorMessage = errorData.getString("key_message_error");
			if(TextUtils.isEmpty(errorMessage)){
				Utils.showNoConnectionWarning(mBaseActivity);
			}else{		
				CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
			}
			// These four modes report the failure to the host with orderPasscodeDone, which is now
			// false. CHANGE_PASSCODE is not reported.
			if (getPasscodeMode() == PasscodeMode.ADD_NEW_PASSCODE 
					|| getPasscodeMode() == PasscodeMode.ADD_NEW_PASSCODE_MAKE_ORDER
					|| getPasscodeMode() == PasscodeMode.PASSCODE_DISABLE
					|| getPasscodeMode() == PasscodeMode.VERIFY_PASSCODE) {
				callback.onLeftButtonInPassCode(orderPasscodeDone);
			}
			// After 200 ms, if still attached, unchecks every cell, clears the prompt text and
			// focuses the input again for a new try.
			new Handler().postDelayed(new Runnable() {	
				@Override
				public void run() {
					if(getActivity() != null){
					for (int i = 0; i < passcodeButtons.size(); i++) {
						passcodeButtons.get(i).setChecked(false);
					}
					changePasscodeText.setText("");
					Utils.focusEditTextDelayed(mBaseActivity, passcodeInput, 100);		
					}
				}
			}, 200);
			break;
		
		default:
			break;
		
		}
	}
	
	/**
	 * No notify types are handled.
	 */
	@Override
	public void onRegisterNotifyListener( IRegisterListenerType type,
			HashMap<String, Object> data) {
		
	}
	
	public PasscodeMode getPasscodeMode() {
		return passcodeMode;
	}

	public void setPasscodeMode(PasscodeMode passcodeMode) {
		this.passcodeMode = passcodeMode;
	}

	
	/**
	 * @return the orderPasscodeDone
	 */
	public boolean isOrderPasscodeDone() {
		return orderPasscodeDone;
	}
	
	/**
	 * @param orderPasscodeDone the orderPasscodeDone to set
	 */
	public void setOrderPasscodeDone(boolean orderPasscodeDone) {
		this.orderPasscodeDone = orderPasscodeDone;
	}
	
	/**
	 * @return the passcodeModeTitle
	 */
	public PasscodeModeTitle getPasscodeModeTitle() {
		return passcodeModeTitle;
	}

	/**
	 * @param passcodeModeTitle the passcodeModeTitle to set
	 */
	public void setPasscodeModeTitle(PasscodeModeTitle passcodeModeTitle) {
		this.passcodeModeTitle = passcodeModeTitle;
	}

	/**
	 * Static accessors give other classes the input field, the callback, the root view and the
	 * host activity.
	 */
	public static EditText getPasscodeInputOf(PasscodeFragment fragment) {
		return fragment.passcodeInput;
	}

	public static PassCodeListener getCallbackOf(PasscodeFragment fragment) {
		return fragment.callback;
	}

	public static View getRootViewOf(PasscodeFragment fragment) {
		return fragment.mLayoutView;
	}

	public static Activity getActivityOf(PasscodeFragment fragment) {
		return fragment.getActivity();
	}
}
