/*
 * Lets the user replace their referral code. initView loads the saved code into an upper-casing
 * input, and the text watcher methods cap its length and enable submit only for a new code of
 * acceptable length. Submitting sends an update through the chat SDK and records the request id.
 * The reply arrives via EventBus, registered in onCreate and unregistered in onDestroy, and
 * onReceivedDataFromApi matches it by id, then either shows a success dialog and saves the
 * returned code or disables the button and shows the error.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.api.SdkRegistry;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.InteractiveScrollView;

import io.miltec.vodi.R;

public class ChangeReferralCodeFragment extends BaseFragment implements
		View.OnClickListener, EventBus.EventListener, TextWatcher {

	public CustomEditTextV2 codeInput;
	public InputFilter codeFilter = new ReferralCodeNoSpaceInputFilter(this);
	public Button submitButton;
	public InteractiveScrollView scrollView;

	@Override
	public void initView(View v) {
		super.initView(v);

		codeInput = (CustomEditTextV2) v
				.findViewById(R.id.change_referral_code_cet_id);
		submitButton = (Button) v
				.findViewById(R.id.change_referral_code_btn_id);
		submitButton.setOnClickListener(this);

		codeInput.addTextChangedListener(this);
		Utils.showKeyboard(getActivity(), codeInput.getEditText());

		this.scrollView = (InteractiveScrollView) v
				.findViewById(R.id.change_referral_code_layout_scroll_id);

		// scroll to the input when the soft keyboard shows
		this.scrollView
				.setOnSoftKeyboardVisibilityChangeListener(new InteractiveScrollView.SoftKeyboardVisibilityChangeListener() {

					@Override
					public void onSoftKeyboardHide() {
					}

					@Override
					public void onSoftKeyboardShow(int keyboardHeight) {
						// keyboardHeight is not used; the target is the input's bottom plus 30 px,
						// e.g. a bottom of 400 scrolls to 430.
						scrollView.smoothScrollTo(0,
								codeInput.getBottom() + 30);
					}
				});

		this.codeInput.getEditText().requestFocus();
		this.codeInput.getEditText().setText(
				SaveData.getInstance().getReferralCode());
		this.codeInput.getEditText().setSelection(
				codeInput.getEditText().getText().toString().length());
		// The filters are set only after the saved code has been inserted, so they act on later
		// edits and not on that initial text.
		this.codeInput.getEditText().setFilters(
				new InputFilter[] { codeFilter, new InputFilter.AllCaps() });
		this.codeInput.getErrorTextView().setGravity(Gravity.START);
		this.codeInput.getEditText().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.topmenu_sliding_change_referral_code_lay;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_referral_code_btn_id:
			this.submitReferralCode();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(this, EventBus.CHANGE_REFERRAL_CODE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this, EventBus.CHANGE_REFERRAL_CODE);
	}

	@SuppressLint("DefaultLocale")
	private void submitReferralCode() {
		// Offline, no request is sent; the input's error state is cleared and a warning shown.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			this.codeInput.onNotErrorEditText();
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			showLoadingDialog();
			String referralCode = codeInput.getEditText().getText().toString()
					.toUpperCase();
			AppRequest request = SdkRegistry.getInstance().getChat()
					.updateReferralCode(SaveData.getInstance().getAccountId(),
							referralCode);
			// Only a non-null request is tracked; its id is the key onReceivedDataFromApi looks
			// for.
			if (request != null) {
				mRequestHashMap.put(request.id, request);
			}
		}
	}

	@Override
	public void onReceivedDataFromApi(int eventBusCode, Bundle bundle,
			int requestId) {

		// Replies with an unknown or already handled id are ignored; removing the id first stops a
		// second reply being processed.
		if (requestId > 0 && mRequestHashMap != null
				&& mRequestHashMap.get(requestId) != null) {

			mRequestHashMap.remove(requestId);

			if (eventBusCode == EventBus.CHANGE_REFERRAL_CODE) {
				if (bundle != null) {
					if (bundle.containsKey("responseapiresult")) {
						ResponseResult result = bundle
								.getParcelable("responseapiresult");
						if (result.getStatus().equals(ResponseCodeType.SUCCESS)) {
							showSuccessDialog();

							// The saved code, which afterTextChanged compares against, changes
							// only when the reply carries it.
							if (bundle.containsKey("dataapiresult")) {
								String referralCode = bundle
										.getString("dataapiresult");
								SaveData.getInstance().setReferralCode(
										referralCode);
							}
						} else {
							// After a failure the button stays disabled until the text changes and
							// afterTextChanged judges it again.
							if (FragmentUtils.isFragmentActive(this)) {
								submitButton.setEnabled(false);
							}
							CustomAlertDialog
									.newInstance(
											mBaseActivity
													.getString(R.string.common_error_title),
											result.getMessages())
									.showFromActivity(mBaseActivity);
						}
					} else if (bundle.containsKey("key_message_error")) {
						if (FragmentUtils.isFragmentActive(this)) {
							submitButton.setEnabled(false);
						}
						String errorStr = bundle
								.getString("key_message_error");
						CustomAlertDialog.newInstance(
								mBaseActivity
										.getString(R.string.common_error_title),
								errorStr).showFromActivity(mBaseActivity);
					}
				}
				// The loading dialog is dismissed only for CHANGE_REFERRAL_CODE replies, after any
				// dialog above has been shown.
				dismissLoadingDialog();
			}
		}
	}

	private void showSuccessDialog() {
		// Skipped when there is no activity or it is finishing; the OK button just dismisses the
		// dialog.
		if (getActivity() != null && !getActivity().isFinishing()) {

			final CustomDialog dialog = new CustomDialog.Builder(getActivity()
					.getResources().getString(
							R.string.topmenu_sliding_referral_code_dialog_title_str),
					getActivity().getResources().getString(
							R.string.common_ok_str))
					.setSubtitle(
							getActivity()
									.getResources()
									.getString(
											R.string.change_referral_code_success_str))
					.setFullHeight(true).show(getActivity());
			dialog.setDialogListener(new CustomDialog.DialogListener() {

				@Override
				public void onButtonClick() {
					dialog.dismiss();
				}

				@Override
				public void onDialogDismiss() {
				}
			});
			dialog.showFromActivity(mBaseActivity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// when at the activity come to foreground
		if (getActivity() != null) {
			// Resize mode while in the foreground lets the window shrink for the soft keyboard;
			// onPause switches to pan mode.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// when at the activity go to background
		if (getActivity() != null) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Empty text, or text equal to the saved code ignoring case, disables the button;
		// otherwise it is enabled only at or above the minimum length. With a minimum of 4 and
		// saved code ABC1, "abc1" and "AB" disable it and "ABCD" enables it.
		if (TextUtils.isEmpty(codeInput.getEditText().getText().toString())) {
			// disable button submit
			this.submitButton.setEnabled(false);
		} else if (codeInput.getEditText().getText().toString()
				.equalsIgnoreCase(SaveData.getInstance().getReferralCode())) {
			// disable button submit

			this.submitButton.setEnabled(false);
		} else {
			if (codeInput.getEditText().getText().toString().length() >= SaveData
					.getInstance().getMinReferralCodeLength()) {
				// enable button submit
				this.submitButton.setEnabled(true);
			} else {
				// disable button submit

				this.submitButton.setEnabled(false);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int maxLength = SaveData.getInstance().getMaxReferralCodeLength();
		// Text over the maximum is cut to its first maxLength characters with the cursor at the
		// end, e.g. 12 pasted characters with a maximum of 10 keep the first 10, and the replaced
		// text is then within the limit.
		if (s.length() > maxLength) {
			String text = s.toString();
			this.codeInput.getEditText().setText(text.substring(0, maxLength));
			this.codeInput.getEditText().setSelection(maxLength);
		}
	}

	public static InteractiveScrollView getScrollView(ChangeReferralCodeFragment fragment) {
		return fragment.scrollView;
	}
}
