/*
 * Drives the second bank-account validation step, where the user enters two amounts and submits
 * them for verification. initView wires both amount fields to onTextChanged, which enables the
 * validate button only when both fields hold text. The button click runs submitValidation: it
 * checks the network, converts both amounts to cents and sends a verify request, recording it in
 * mRequestHashMap. onReceivedDataFromApi accepts only responses to recorded requests and either
 * moves the host activity to step 3 or shows an alert. The host activity reference is set in
 * onAttach and cleared in onDetach.
 */
package app.ui;

import app.notify.EventBus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

public class BankAccountValidateFragment extends BaseFragment implements View.OnClickListener, TextWatcher, EventBus.EventListener{
	
	public CustomEditTextV2 amountOneInput, amountTwoInput;

	public VodiTextView validateButton;
	
	/**
	 * Set only when the host is a MoneyTransferActivity; the navigation and response code
	 * dereference it, so this screen assumes that host.
	 */
	public MoneyTransferActivity activity;
	
	/**
	 * Last parsed amounts in cents, sent as strings in the verify request; they are overwritten
	 * only when both fields parse.
	 */
	public int amountOneCents, amountTwoCents;
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.money_transfer_validate_bank_account_step2_lay;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		validateButton = (VodiTextView)view.findViewById(R.id.money_transfer_validate_now_button_id);
		Utils.styleButton(validateButton, 145);
		validateButton.setOnClickListener(this);
		amountOneInput = (CustomEditTextV2)view.findViewById(R.id.money_transfer_amount1_id);
		// Both inputs report to this fragment, so an edit in either one reruns the filled check in
		// onTextChanged.
		amountOneInput.addTextChangedListener(this);
		amountTwoInput = (CustomEditTextV2)view.findViewById(R.id.money_transfer_amount2_id);
		amountTwoInput.addTextChangedListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof MoneyTransferActivity){
			this.activity = (MoneyTransferActivity)activity;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.money_transfer_validate_now_button_id:
			submitValidation();
			break;
		default:
			break;
		}
	}
	
	private void openPaymentMethods(){
		// Both branches set the reload flag before navigating; the flag on the money transfer
		// object picks which payment-method screen is opened.
		if(activity != null && activity.getMoneyTransferObject() != null){
			if(activity.getMoneyTransferObject().isIsFromPaymentMethodList()){
				activity.setReloadSelectPayment(true);
				activity.startMoneyTransferPaymentMethodsFragment();
			}
			else{
				activity.setReloadSelectPayment(true);
				activity.startMoneyTransferSelectPaymentMethodFragment();
			}
		}
	}

	/**
	 * Static entry point so other classes in this package can trigger the private navigation.
	 */
	public static void returnToPaymentMethods(BankAccountValidateFragment fragment){
		fragment.openPaymentMethods();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to add-sending-method events so that onReceivedDataFromApi receives the
		// verify response.
		EventBus.getInstance().register(this, EventBus.UNITELLER_ADD_SENDING_METHOD);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onReceivedDataFromApi(int eventType, Bundle bundle, int request) {
		// Only responses to requests this fragment recorded are handled, and each one is removed
		// at once, so a second delivery with the same id is ignored.
		if(request > 0 && mRequestHashMap != null && mRequestHashMap.get(request) != null){
			mRequestHashMap.remove(request);
			if (bundle != null && bundle.containsKey("dataapiresult")) {
				if (eventType == EventBus.UNITELLER_ADD_SENDING_METHOD) {
					MoneyTransferUniTellerAddSendingMethodRespone response = bundle.getParcelable("dataapiresult");
					if(response != null && response.getErrorCode() != null){
						// A success code moves on to step 3; the specific error code below gets
						// the generic alert title, and any other code gets the error title.
						if(MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(response.getErrorCode().getErrorCode())){
							activity.startMoneyTransferValidateBankAccountStep3Fragment();
						}
						else if(MoneyTransferErrorCodeType.ERR_59908015.getTypeCode().equals(response.getErrorCode().getErrorCode())){
							CustomAlertDialog g = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), response.getErrorCode().getErrorMessage());
							// Both failure dialogs get the same listener, which is built with this
							// fragment.
							g.setListener(new BankValidateErrorListener(this));
							g.showFromActivity(activity);
						}
						else{
							CustomAlertDialog g = CustomAlertDialog.newInstance(getString(R.string.common_error_title), response.getErrorCode().getErrorMessage());
							g.setListener(new BankValidateErrorListener(this));
							g.showFromActivity(activity);
						}
					}
					// The loading dialog is closed after the alert or navigation has started, and
					// also when the response or its error code is null.
					dismissLoadingDialog();
				}
				
			}
			else if(bundle != null && bundle.containsKey("key_message_error")){
				dismissLoadingDialog();
				String message = bundle.getString("key_message_error");
				if(!TextUtils.isEmpty(message)){
					CustomAlertDialog g = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
					g.showFromActivity(mBaseActivity);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke in either field, so the button state always follows the current
		// contents of both fields.
		if(areAmountsFilled()){
			validateButton.setEnabled(true);
		}
		else{
			validateButton.setEnabled(false);
		}
	}
	/**
	 * Returns false until both views are bound and both texts are non-empty; it does not check
	 * that they are valid numbers.
	 */
	private boolean areAmountsFilled() {
		if(amountOneInput != null && amountTwoInput != null){
			String one = amountOneInput.getEditText().getText().toString();
			String two = amountTwoInput.getEditText().getText().toString();
			if(!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two)){
				return true;
			}
		}
		return false;
	}
	
	private void submitValidation(){
		// Offline submits show the network error and send nothing.
		if(!Utils.isNetworkAvailable((Context) mBaseActivity)){
			Utils.showNetworkError(mBaseActivity);
		}
		else{
			if(amountOneInput != null && amountTwoInput != null){
				try{
					// Amounts are entered in currency units and rounded to cents, for example
					// "0.3" becomes 30 and "1.005" becomes 100 or 101, depending on the double
					// representation.
					amountOneCents = (int)Math.round(Double.parseDouble(amountOneInput.getEditText().getText().toString()) * 100);
					amountTwoCents = (int)Math.round(Double.parseDouble(amountTwoInput.getEditText().getText().toString()) * 100);
				}
				catch(NumberFormatException e){
					// Text that does not parse, such as a lone ".", aborts without a message and
					// without showing the loading dialog.
					return;
				}
			}
			// The request needs the sending-method id saved on the money transfer object; without
			// it nothing is sent and no loading dialog is shown.
			if(activity.getMoneyTransferObject().getMoneyTransferUniTellerAddSendingMethod() != null && activity.getMoneyTransferObject().getMoneyTransferUniTellerAddSendingMethod().getSendingMethodDetails() != null){
				showLoadingDialog();
				AppRequest r = SdkRegistry.getInstance().getChat().verifySendingMethod(SaveData.getInstance().getAccountId(), "Bank Account", String.valueOf(amountOneCents), String.valueOf(amountTwoCents), activity.getMoneyTransferObject().getMoneyTransferUniTellerAddSendingMethod().getSendingMethodDetails().getId().toString());
				if(r != null){
					// Recording the request id is what lets onReceivedDataFromApi accept the
					// matching response.
					mRequestHashMap.put(r.id, r);
				}
			}
		}
	}

}
