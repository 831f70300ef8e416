/*
 * Payment security settings screen with device passcode and fingerprint toggles and three
 * money-transfer restriction rows kept in step with the server. onCreate registers for the get and
 * update restriction events and requests the account's restrictions, whose reply fills
 * accountRestrictions and drives updateRestrictionViews. Tapping a restriction row goes through
 * verifyAndToggle, which records restrictionType and asks for fingerprint or device credential
 * before toggleMatchingRestriction flips the entry and sends the whole list back. Outgoing request
 * ids are kept in mRequestHashMap so onReceivedDataFromApi handles only replies it asked for, and
 * the update reply confirms or reverts the flip.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.FingerprintDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.PasscodeMode;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as click handler for its rows, SDK network listener between onStart and onStop,
 * fingerprint helper listener, and event-bus listener for the two restriction events.
 */
public class PaymentSecurityFragment extends BaseFragment implements View.OnClickListener, IRegisterListener, FingerprintHelper.FingerprintListener, EventBus.EventListener {

	/**
	 * Restriction rows, forced to VISIBLE once a non-empty restriction list arrives from the
	 * server.
	 */
	public RelativeLayout vodiTransferLayout;
	public RelativeLayout makePaymentLayout;
	public RelativeLayout myEgiftLayout;

	public TopMenuSlidingPaymentInfoActivity paymentInfoActivity;
	public VodiTextView passCodeOnText;
	public VodiTextView passCodeOffText;
	public VodiTextView vodiTransferRequiredText;
	public VodiTextView makePaymentRequiredText;
	public VodiTextView myEgiftRequiredText;
	public VodiTextView fingerPrintOnText;
	public VodiTextView fingerPrintOffText;
	public VodiTextView vodiTransferOnText;
	public VodiTextView vodiTransferOffText;
	public VodiTextView makePaymentOnText;
	public VodiTextView makePaymentOffText;
	public VodiTextView myEgiftOnText;
	public VodiTextView myEgiftOffText;

	/**
	 * Null until fetched; entries are flipped in place by toggleMatchingRestriction and flipped
	 * back by a rejected update.
	 */
	public List<AccountRestrictionObject> accountRestrictions;

	/**
	 * Set by the last verifyAndToggle call and read later by toggleMatchingRestriction and the
	 * update reply, which may run after a dialog or credential screen returns.
	 */
	public RestrictionType restrictionType;

	/**
	 * Mirrors Utils.hasLockScreen and is re-read in onCreate and on every onResume, since the
	 * passcode row sends the user to system settings.
	 */
	public boolean passCodeEnabled;
	/**
	 * Saved preference from SaveData, written back after each fingerprint-row tap.
	 */
	public boolean fingerPrintEnabled;
	/**
	 * Fingerprint status from FingerprintHelper:
	 * 0 = not available
	 * 1 = not enabled
	 * -1 = enabled
	 */
	public int fingerPrintState;

	/**
	 * Stays null when creation throws; each fingerprint check tests it before use.
	 */
	public FingerprintHelper fingerPrintHelper;

	@Override
	public void initView(View lRootView) {
		lRootView.findViewById(R.id.topmenu_sliding_payment_security_passcode_lay_id).setOnClickListener(this);
		lRootView.findViewById(R.id.topmenu_sliding_payment_security_finger_print_lay_id).setOnClickListener(this);

		passCodeOnText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_pass_code_on_iv_id));
		passCodeOffText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_pass_code_off_iv_id));
		fingerPrintOnText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_finger_print_on_iv_id));
		fingerPrintOffText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_finger_print_off_iv_id));
		vodiTransferOnText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_vodi_transfer_on_iv_id));
		vodiTransferOffText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_vodi_transfer_off_iv_id));
		makePaymentOnText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_make_payment_on_iv_id));
		makePaymentOffText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_make_payment_off_iv_id));
		myEgiftOnText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_my_egift_on_iv_id));
		myEgiftOffText = ((VodiTextView) lRootView.findViewById(R.id.setting_privacy_my_egift_off_iv_id));
		vodiTransferRequiredText = ((VodiTextView) lRootView.findViewById(R.id.topmenu_sliding_payment_security_required_vodi_transfer_id));
		makePaymentRequiredText = ((VodiTextView) lRootView.findViewById(R.id.topmenu_sliding_payment_security_required_make_payment_id));
		myEgiftRequiredText = ((VodiTextView) lRootView.findViewById(R.id.topmenu_sliding_payment_security_required_my_egift_id));

		vodiTransferLayout = (RelativeLayout) lRootView.findViewById(R.id.topmenu_sliding_payment_security_vodi_transfer_lay_id);
		makePaymentLayout = (RelativeLayout) lRootView.findViewById(R.id.topmenu_sliding_payment_security_make_payment_lay_id);
		myEgiftLayout = (RelativeLayout) lRootView.findViewById(R.id.topmenu_sliding_payment_security_my_egift_lay_id);

		vodiTransferLayout.setOnClickListener(this);
		makePaymentLayout.setOnClickListener(this);
		myEgiftLayout.setOnClickListener(this);

		Utils.setViewSizeScaled(passCodeOnText, 130, 105);
		Utils.setViewSizeScaled(passCodeOffText, 130, 105);
		Utils.setViewSizeScaled(fingerPrintOnText, 130, 105);
		Utils.setViewSizeScaled(fingerPrintOffText, 130, 105);
		Utils.setViewSizeScaled(vodiTransferOnText, 130, 105);
		Utils.setViewSizeScaled(vodiTransferOffText, 130, 105);
		Utils.setViewSizeScaled(makePaymentOnText, 130, 105);
		Utils.setViewSizeScaled(makePaymentOffText, 130, 105);
		Utils.setViewSizeScaled(myEgiftOnText, 130, 105);
		Utils.setViewSizeScaled(myEgiftOffText, 130, 105);

		// Redraws the rows from a list fetched before this view existed; with no list the rows
		// keep their layout defaults.
		if(accountRestrictions != null && accountRestrictions.size() > 0) {
			updateRestrictionViews(accountRestrictions);
		}

		// The base initView runs last, after every field here is bound.
		super.initView(lRootView);
	}

	@Override
	public void onActivityResult(int aRequestCode, int aResultCode, Intent data) {
		super.onActivityResult(aRequestCode, aResultCode, data);

		// Only the result code is checked: the device-credential screen started with request 1025
		// returning RESULT_OK toggles the restriction held in restrictionType.
		if(aResultCode == mBaseActivity.RESULT_OK) {
			toggleMatchingRestriction();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is not a TopMenuSlidingPaymentInfoActivity the cast throws, the exception is
		// swallowed and paymentInfoActivity stays null, which the register callbacks treat as not
		// attached.
		try {
			paymentInfoActivity = (TopMenuSlidingPaymentInfoActivity) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
			case R.id.topmenu_sliding_payment_security_passcode_lay_id: {
				// Device lock is managed by the system, so this row only opens system settings;
				// onResume re-reads the lock state on return.
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				break;
			}
			case R.id.topmenu_sliding_payment_security_change_passcode_lay_id: {
				// Changing the passcode needs the network; offline the user sees a warning and
				// nothing opens.
				if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
					Utils.showNoConnectionWarning(mBaseActivity);
					return;
				}
				paymentInfoActivity.startPaymentChangePassCodeFragment(PasscodeMode.CHANGE_PASSCODE);
				break;
			}
			case R.id.topmenu_sliding_payment_security_finger_print_lay_id: {
				// With the preference off and state 1 the user is sent to system settings and the
				// value stays false; otherwise the preference flips. Either way it is saved and
				// the row redrawn.
				if(!fingerPrintEnabled && fingerPrintState == 1) {
					startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				} else {
					if(fingerPrintEnabled) {
						fingerPrintEnabled = false;
					} else {
						fingerPrintEnabled = true;
					}
				}
				SaveData.getInstance().setEnableFingerPrint(fingerPrintEnabled);
				updateFingerprintViews();
				break;
			}
			// Restriction rows never toggle directly; verifyAndToggle asks for verification first.
			case R.id.topmenu_sliding_payment_security_vodi_transfer_lay_id:
				verifyAndToggle(RestrictionType.VODI_TRANSFER);
				break;
			case R.id.topmenu_sliding_payment_security_make_payment_lay_id:
				verifyAndToggle(RestrictionType.MAKE_PAYMENT);
				break;
			case R.id.topmenu_sliding_payment_security_my_egift_lay_id:
				verifyAndToggle(RestrictionType.MY_EGIFT);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listeners are added before the request below so its reply event is received; onDestroy
		// removes both.
		EventBus.getInstance().addListener(this, EventBus.EVENT_GET_ACCOUNT_RESTRICTION);
		EventBus.getInstance().addListener(this, EventBus.EVENT_UPDATE_ACCOUNT_RESTRICTION);

		passCodeEnabled = Utils.hasLockScreen();
		fingerPrintEnabled = SaveData.getInstance().isEnableFingerPrint();
		// Treated as not available until onResume or updatePasscodeViews asks the helper.
		fingerPrintState = 0;
		// Any Exception or NoClassDefFoundError leaves fingerPrintHelper null, so fingerPrintState
		// stays 0, the fingerprint row stays hidden and verifyAndToggle skips the fingerprint
		// dialog.
		try {
			fingerPrintHelper = FingerprintHelper.create(this);
		} catch (Exception | NoClassDefFoundError e) {
			e.printStackTrace();
		}

		// Offline, no request is sent and no loading dialog shown, so accountRestrictions stays
		// null.
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			showLoadingDialog();
			AppRequest appRequest = SdkRegistry.getInstance().getChat().requestAccountRestrictions(SaveData.getInstance().getAccountId());
			// The id is stored so onReceivedDataFromApi accepts the matching reply; a null request
			// is simply not tracked.
			if (appRequest != null) {
				mRequestHashMap.put(appRequest.id, appRequest);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getInstance().removeListener(this, EventBus.EVENT_GET_ACCOUNT_RESTRICTION);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_UPDATE_ACCOUNT_RESTRICTION);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		paymentInfoActivity = null;
	}

	@Override
	public void onReceivedDataFromApi(int aEventID, Bundle aData, int aRequestID) {
		// Only positive ids recorded by this fragment are handled; removing the id makes a second
		// delivery of the same reply be ignored.
		if (aRequestID <= 0) {
			return;
		}
		if (mRequestHashMap == null || mRequestHashMap.get(aRequestID) == null) {
			return;
		}
		mRequestHashMap.remove(aRequestID);

		if (aEventID == EventBus.EVENT_GET_ACCOUNT_RESTRICTION) {
			// A missing or empty list leaves views and saved data untouched, but the loading
			// dialog is still dismissed below.
			if (aData != null && aData.containsKey("dataapiresult")) {
				MoneyTransferAccountRestrictionResponse response = aData.getParcelable("dataapiresult");
				if(response != null && response.getListMoneyTransferAccountRestrictionObject() != null &&
						response.getListMoneyTransferAccountRestrictionObject().size() > 0) {
					// The list is saved to SaveData, kept as accountRestrictions, drawn, and then
					// the three rows are made visible.
					SaveData.getInstance().setAccountRestriction(response.getListMoneyTransferAccountRestrictionObject());
					accountRestrictions = response.getListMoneyTransferAccountRestrictionObject();
					updateRestrictionViews(response.getListMoneyTransferAccountRestrictionObject());
					if(vodiTransferLayout.getVisibility() != View.VISIBLE) {
						vodiTransferLayout.setVisibility(View.VISIBLE);
					}
					if(makePaymentLayout.getVisibility() != View.VISIBLE) {
						makePaymentLayout.setVisibility(View.VISIBLE);
					}
					if(myEgiftLayout.getVisibility() != View.VISIBLE) {
						myEgiftLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			dismissLoadingDialog();
		} else if(aEventID == EventBus.EVENT_UPDATE_ACCOUNT_RESTRICTION) {
			if (aData != null && aData.containsKey("dataapiresult")) {
				ResponseResult response = aData.getParcelable("dataapiresult");
				// Status code 1 is the success value, and the saved list must also be non-empty.
				if(response != null && response.getStatusCode() == 1 &&
						SaveData.getInstance().getAccountRestriction() != null &&
						SaveData.getInstance().getAccountRestriction().size() > 0) {
					// Only the row whose type equals restrictionType is redrawn, from the saved
					// list's isEnable value.
					accountRestrictions = SaveData.getInstance().getAccountRestriction();
					for(AccountRestrictionObject accountRestrictionObject : accountRestrictions) {
						if(accountRestrictionObject.getRestrictionType() == restrictionType.getRestrictionType()) {
							if(accountRestrictionObject.getRestrictionType() == RestrictionType.VODI_TRANSFER.getRestrictionType()) {
								updateOnOffViews(vodiTransferOnText, vodiTransferOffText, accountRestrictionObject.isEnable());
							} else if(accountRestrictionObject.getRestrictionType() == RestrictionType.MAKE_PAYMENT.getRestrictionType()) {
								updateOnOffViews(makePaymentOnText, makePaymentOffText, accountRestrictionObject.isEnable());
							} else if(accountRestrictionObject.getRestrictionType() == RestrictionType.MY_EGIFT.getRestrictionType()) {
								updateOnOffViews(myEgiftOnText, myEgiftOffText, accountRestrictionObject.isEnable());
							}
						}
					}
				} else if(response != null && response.getStatusCode() != 1 && accountRestrictions != null) {
					// A rejected update restores the entry flipped before the request.
					for(AccountRestrictionObject accountRestrictionObject : accountRestrictions) {
						if(accountRestrictionObject.getRestrictionType() == restrictionType.getRestrictionType()) {
							accountRestrictionObject.setEnable(!accountRestrictionObject.isEnable());
						}
					}
				}
				// For the update event the dialog is dismissed only when the reply carried a
				// dataapiresult entry.
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onRegisterNotifyListener(IRegisterListener.IRegisterListenerType type, HashMap<String, Object> objects) {

	}

	@Override
	public void onRegisterRequestFailed(AppRequest aAppRequest, Bundle aData) {
		// Both register callbacks act only while paymentInfoActivity is set.
		if (paymentInfoActivity != null) {
			dismissLoadingDialog();
			ZippiLog.e("passcode to server fail");
		}
	}

	@Override
	public void onRegisterRequestFinished(AppRequest aAppRequest, Bundle aData) {
		if (paymentInfoActivity != null) {
			dismissLoadingDialog();
			// Only REQ_REGISTER_UPDATE_PROFILE is handled, marking the passcode as uploaded in
			// SaveData.
			switch (aAppRequest.requestType) {
				case REQ_REGISTER_UPDATE_PROFILE: {
					SaveData.getInstance().setPassCodeUploadedToServer(true);
					ZippiLog.e("passcode to server updated");
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Status is re-read on every resume, since the user may come back from system settings
		// with changed lock or fingerprint settings.
		if (fingerPrintHelper != null) {
			fingerPrintState = FingerprintHelper.getFingerprintStatus();
		}
		passCodeEnabled = Utils.hasLockScreen();
		// Passcode views go first: with no lock screen they force fingerPrintState to 0, which
		// makes updateFingerprintViews hide the fingerprint rows.
		updatePasscodeViews();
		updateFingerprintViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so register callbacks arrive only while the
		// fragment is started.
		SdkRegistry.getInstance().getNetwork().addListener(this);
	}

	@Override
	public void onStop() {
		SdkRegistry.getInstance().getNetwork().removeListener(this);
		super.onStop();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.topmenu_sliding_payment_security_lay;
	}

	/**
	 * Helper callbacks are not acted on here; verification for restriction rows goes through the
	 * dialog listener set in verifyAndToggle.
	 */
	@Override
	public void onAuthenticated() {

	}

	@Override
	public void onHelp(String aHelpString) {

	}

	@Override
	public void onError(String aErrorString) {

	}

	@Override
	public void onFailed() {

	}

	@Override
	public void onUnavailable() {

	}

	/**
	 * Lets listener classes run toggleMatchingRestriction().
	 */
	public static void toggleRestriction(PaymentSecurityFragment fragment) {
		// Uses the restrictionType stored by an earlier verifyAndToggle call.
		fragment.toggleMatchingRestriction();
	}

	/**
	 * Draws the passcode pair from passCodeEnabled and also sets fingerPrintState: refreshed from
	 * the helper when a lock screen exists, or forced to 0 with the saved fingerprint preference
	 * written false when none does.
	 */
	private void updatePasscodeViews() {
		if (passCodeEnabled) {
			passCodeOnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			passCodeOnText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
			passCodeOnText.setText(getResources().getString(R.string.common_menu_on_str));
			passCodeOffText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
			passCodeOffText.setBackgroundResource(0);
			passCodeOffText.setText("");
			if (fingerPrintHelper != null) {
				fingerPrintState = FingerprintHelper.getFingerprintStatus();
			}
		} else {
			passCodeOffText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			passCodeOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
			passCodeOffText.setText(mBaseActivity.getResources().getString(R.string.common_menu_off_str));
			passCodeOnText.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.message_gray_col));
			passCodeOnText.setBackgroundResource(0);
			passCodeOnText.setText("");
			fingerPrintState = 0;
			SaveData.getInstance().setEnableFingerPrint(passCodeEnabled);
		}
	}

	/**
	 * States 1 and -1 show the fingerprint row and its caption with the pair drawn from
	 * fingerPrintEnabled; any other state, such as 0, hides both.
	 */
	private void updateFingerprintViews() {
		if(fingerPrintState == 1 || fingerPrintState == -1) {
			mLayoutView.findViewById(R.id.topmenu_sliding_payment_security_finger_print_lay_id).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.topmenu_sliding_payment_security_finger_print_tv_cmt_lay_id).setVisibility(View.VISIBLE);
			if (fingerPrintEnabled) {
				fingerPrintOnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
				fingerPrintOnText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
				fingerPrintOnText.setText(getResources().getString(R.string.common_menu_on_str));
				fingerPrintOffText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
				fingerPrintOffText.setBackgroundResource(0);
				fingerPrintOffText.setText("");
			} else {
				fingerPrintOffText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
				fingerPrintOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
				fingerPrintOffText.setText(getResources().getString(R.string.common_menu_off_str));
				fingerPrintOnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
				fingerPrintOnText.setBackgroundResource(0);
				fingerPrintOnText.setText("");
			}
		} else {
			mLayoutView.findViewById(R.id.topmenu_sliding_payment_security_finger_print_lay_id).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.topmenu_sliding_payment_security_finger_print_tv_cmt_lay_id).setVisibility(View.GONE);
		}
	}

	/**
	 * For each entry of one of the three known types it sets the row's enabled flag, label and
	 * on/off pair; entries of other types are skipped.
	 */
	private void updateRestrictionViews(List<AccountRestrictionObject> restrictions) {
		for(AccountRestrictionObject accountRestrictionObject : restrictions) {
			String required = getResources().getString(R.string.money_transfer_required_str);
			String optional = getResources().getString(R.string.money_transfer_optional_str);
			// Example: an entry that is not required but recommended gets the optional text
			// followed by the recommended text in parentheses.
			String optionalRecommended = getResources().getString(R.string.money_transfer_optional_str) + " (" +
					getResources().getString(R.string.money_transfer_recommended_str) + ")";

			if(accountRestrictionObject.getRestrictionType() == RestrictionType.VODI_TRANSFER.getRestrictionType()) {
				// A required restriction disables its row, so taps on it do not reach onClick.
				vodiTransferLayout.setEnabled(!accountRestrictionObject.isRequired());
				if(accountRestrictionObject.isRequired()) {
					vodiTransferRequiredText.setText(required);
				} else {
					if(accountRestrictionObject.isRecommended()) {
						vodiTransferRequiredText.setText(optionalRecommended);
					} else {
						vodiTransferRequiredText.setText(optional);
					}
				}
				updateOnOffViews(vodiTransferOnText, vodiTransferOffText, accountRestrictionObject.isEnable());
			} else if(accountRestrictionObject.getRestrictionType() == RestrictionType.MAKE_PAYMENT.getRestrictionType()) {
				makePaymentLayout.setEnabled(!accountRestrictionObject.isRequired());
				if(accountRestrictionObject.isRequired()) {
					makePaymentRequiredText.setText(required);
				} else {
					if(accountRestrictionObject.isRecommended()) {
						makePaymentRequiredText.setText(optionalRecommended);
					} else {
						makePaymentRequiredText.setText(optional);
					}
				}
				updateOnOffViews(makePaymentOnText, makePaymentOffText, accountRestrictionObject.isEnable());
			} else if(accountRestrictionObject.getRestrictionType() == RestrictionType.MY_EGIFT.getRestrictionType()) {
				myEgiftLayout.setEnabled(!accountRestrictionObject.isRequired());
				if(accountRestrictionObject.isRequired()) {
					myEgiftRequiredText.setText(required);
				} else {
					if(accountRestrictionObject.isRecommended()) {
						myEgiftRequiredText.setText(optionalRecommended);
					} else {
						myEgiftRequiredText.setText(optional);
					}
				}
				updateOnOffViews(myEgiftOnText, myEgiftOffText, accountRestrictionObject.isEnable());
			}
		}
	}

	/**
	 * Exactly one of the pair is highlighted with white text, a bordered background and its label;
	 * the other gets gray text, no background and empty text.
	 */
	private void updateOnOffViews(VodiTextView onTextView, VodiTextView offTextView, boolean isOn) {
		if (isOn) {
			onTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			onTextView.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
			onTextView.setText(getResources().getString(R.string.common_menu_on_str));
			offTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
			offTextView.setBackgroundResource(0);
			offTextView.setText("");
		} else {
			offTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
			offTextView.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
			offTextView.setText(getResources().getString(R.string.common_menu_off_str));
			onTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
			onTextView.setBackgroundResource(0);
			onTextView.setText("");
		}
	}

	private void verifyAndToggle(RestrictionType restrictionType) {
		// Stored first because the toggle may happen later, from onActivityResult or the
		// fingerprint dialog's listener.
		this.restrictionType = restrictionType;
		// Status -1 means fingerprint is enabled, so the fingerprint dialog is shown with a
		// FingerprintCallback given this fragment and the dialog.
		if(fingerPrintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
			FingerprintDialog dialog = FingerprintDialog.createWithActivity(mBaseActivity);
			dialog.setListener(new FingerprintCallback(this, dialog));
			dialog.showFromActivity(mBaseActivity);
		} else {
			// With a lock screen on API 21 or later and a secure keyguard, the credential screen
			// opens with request 1025 and the toggle waits for onActivityResult; otherwise nothing
			// happens. Without a lock screen the toggle runs at once.
			if(Utils.hasLockScreen()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					KeyguardManager mKeyguardManager = (KeyguardManager) mBaseActivity.getSystemService(Context.KEYGUARD_SERVICE);
					if (mKeyguardManager.isKeyguardSecure()) {
						Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
						startActivityForResult(intent, 1025);
					}
				}
			} else {
				toggleMatchingRestriction();
			}
		}
	}

	/**
	 * Flips isEnable on the in-memory entry matching restrictionType, then sends the whole list
	 * wrapped in a MoneyTransferAccountRestrictionResponse; the update reply later confirms or
	 * reverts it.
	 */
	private void toggleMatchingRestriction() {
		if(accountRestrictions != null && accountRestrictions.size() > 0) {
			for(AccountRestrictionObject accountRestrictionObject : accountRestrictions) {
				if(accountRestrictionObject.getRestrictionType() == restrictionType.getRestrictionType()) {
					if(accountRestrictionObject.isEnable()) {
						accountRestrictionObject.setEnable(false);
					} else {
						accountRestrictionObject.setEnable(true);
					}
					MoneyTransferAccountRestrictionResponse response = new MoneyTransferAccountRestrictionResponse();
					response.setListMoneyTransferAccountRestrictionObject(accountRestrictions);
					// Offline the flip stays only in memory, with no request, no loading dialog
					// and no redraw here.
					if(Utils.isNetworkAvailable(ZippieApplication.instance)) {
						showLoadingDialog();
						AppRequest appRequest = SdkRegistry.getInstance().getChat().updateAccountRestriction(response);
						if (appRequest != null) {
							// Tracked so the EVENT_UPDATE_ACCOUNT_RESTRICTION reply passes the id
							// check in onReceivedDataFromApi.
							mRequestHashMap.put(appRequest.id, appRequest);
						}
					}
				}
			}
		}
	}
}
