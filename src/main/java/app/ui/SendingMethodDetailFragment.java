/*
 * Fragment in the money transfer flow that shows a saved sending method as rows of review views
 * and labels the next button for editing or verifying it. The method comes from the host
 * MoneyTransferActivity's transfer object in onCreate, and the KEY_MONEY_TRANSFER_SENDING_METHOD
 * argument replaces it when present. The fragment listens on EventBus for sending-method details
 * and payment fields, and accepts only answers whose request id is in mRequestHashMap. A details
 * answer either opens a bank account screen or issues a payment fields request, whose answer opens
 * the add-card screen. The next button is wired to SendingMethodClickListener, and static
 * accessors expose the method, activity and request map.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class SendingMethodDetailFragment extends BaseFragment implements EventBus.EventListener {
	
	/**
	 * Set in onAttach only for a MoneyTransferActivity host and cleared in onDetach. updateTitle
	 * and the API handler call it directly, so they rely on such a host.
	 */
	public MoneyTransferActivity transferActivity;
	public LinearLayout contentLayout;
	public VodiTextView nextButton;
	/**
	 * bankNameView also serves as the payment-method row for non-bank methods.
	 */
	public ProductItemReviewView bankNameView;
	public ProductItemReviewView accountTypeView;
	public ProductItemReviewView routingNumberView;
	public ProductItemReviewView accountNumberView;
	/**
	 * Created only for BANK_ACCOUNT methods with MANUAL verification.
	 */
	public ProductItemReviewView nickNameView;
	/**
	 * Source of every row. addReviewViews, bindSendingMethodDetails and updateTitle read it
	 * directly, so it must be set before initView runs.
	 */
	public MoneyTransferUniTellerAddSendingMethodRespone sendingMethod;
	
	/**
	 * Clears the container, then adds rows in a fixed order: bank name, account type, routing
	 * number and account number. A nickname row is added only for a manual bank account. Calling
	 * it again replaces all rows.
	 */
	private void addReviewViews() {
		contentLayout.removeAllViews();
	    bankNameView = new ProductItemReviewView(mBaseActivity);
		contentLayout.addView(bankNameView);
		accountTypeView = new ProductItemReviewView(mBaseActivity);
		contentLayout.addView(accountTypeView);
		routingNumberView = new ProductItemReviewView(mBaseActivity);
		contentLayout.addView(routingNumberView);
		accountNumberView = new ProductItemReviewView(mBaseActivity);
		contentLayout.addView(accountNumberView);
		if(MoneyTransferPaymentMethod.BANK_ACCOUNT.getPaymentMethodValue().equals(
									sendingMethod.getSendingMethodDetails().getSendingMethodName())
					&& MoneyTransferMethodAccVerifySource.MANUAL == MoneyTransferMethodAccVerifySource.fromValue(
									sendingMethod.getSendingMethodDetails().getAccVerifySource())) {
			nickNameView = new ProductItemReviewView(mBaseActivity);
			contentLayout.addView(nickNameView);
		}
	}
	
	/**
	 * Fills the rows created by addReviewViews and hides each row whose value is empty, so it must
	 * run after that method.
	 */
	private void bindSendingMethodDetails() {
		// Hidden first, so the nickname row appears only when the manual-bank branch below finds a
		// nickname.
		if(nickNameView != null) nickNameView.setVisibility(View.GONE);
		// For bank accounts the first row shows the bank name. For any other method it shows the
		// method name under the payment methods label.
		if(MoneyTransferPaymentMethod.BANK_ACCOUNT.getPaymentMethodValue().equals(
										sendingMethod.getSendingMethodDetails().getSendingMethodName())) {
			if(!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getBankName())) {
				bankNameView.setData(mBaseActivity.getResources().getString(R.string.money_transfer_select_bank_bank_name_str),
											sendingMethod.getSendingMethodDetails().getBankName());
				bankNameView.setVisibility(View.VISIBLE);
			} else bankNameView.setVisibility(View.GONE);
			// The nickname is checked only for MANUAL verification with an existing nickname row.
			// AUTO bank accounts leave it hidden.
			if (MoneyTransferMethodAccVerifySource.MANUAL == MoneyTransferMethodAccVerifySource.fromValue(
									sendingMethod.getSendingMethodDetails().getAccVerifySource())
					&& nickNameView != null) {
				if (!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getNickName())) {
					nickNameView.setData(mBaseActivity.getResources().getString(R.string.nick_name_str),
							sendingMethod.getSendingMethodDetails().getNickName());
					nickNameView.setVisibility(View.VISIBLE);
				} else nickNameView.setVisibility(View.GONE);
			}
		} else {
			if(!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getSendingMethodName())) {
				bankNameView.setData(mBaseActivity.getResources().getString(R.string.money_transfer_payment_methods_str),
											sendingMethod.getSendingMethodDetails().getSendingMethodName());
				bankNameView.setVisibility(View.VISIBLE);
			} else bankNameView.setVisibility(View.GONE);
		}
		// The routing number, account type and account number rows apply to every method, and each
		// is hidden when its value is empty.
		if(!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getRoutingNumber())) {
			routingNumberView.setData(mBaseActivity.getResources().getString(R.string.money_transfer_select_bank_rounting_number_str),
										sendingMethod.getSendingMethodDetails().getRoutingNumber());
			routingNumberView.setVisibility(View.VISIBLE);
		} else routingNumberView.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getSendingMethodType())) {
			accountTypeView.setData(mBaseActivity.getResources().getString(R.string.account_type_str),
					sendingMethod.getSendingMethodDetails().getSendingMethodType());
			accountTypeView.setVisibility(View.VISIBLE);
		} else accountTypeView.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getSendingMethodNumber())) {
			accountNumberView.setData(mBaseActivity.getResources().getString(R.string.account_number_str),
					sendingMethod.getSendingMethodDetails().getSendingMethodNumber());
			accountNumberView.setVisibility(View.VISIBLE);
		} else accountNumberView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Credit and debit card methods get the card detail title. Any other name, or an empty name,
	 * gets the bank information title.
	 */
	private void updateTitle(){
		if(!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getSendingMethodName())) {
			if(sendingMethod.getSendingMethodDetails().getSendingMethodName().equals(
							MoneyTransferPaymentMethod.CREDIT_CARD.getPaymentMethodValue())
					|| sendingMethod.getSendingMethodDetails().getSendingMethodName().equals(
									MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue()))
				transferActivity.setTitle(getResources().getString(R.string.topmenu_sliding_payment_methods_card_detail_str));
			else transferActivity.setTitle(getResources().getString(R.string.money_transfer_bank_information_str));
		}
		else transferActivity.setTitle(getResources().getString(R.string.money_transfer_bank_information_str));
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.money_transfer_add_bank_account_lay;
	}
	
	@Override
	public void initView(View v) {
		super.initView(v);
		nextButton = (VodiTextView) v.findViewById(R.id.money_transfer_next_button_id);
		Utils.resizeView(nextButton, 145);
		contentLayout = (LinearLayout) v.findViewById(R.id.money_transfer_content_field);
		// Rows must exist before they are bound.
		addReviewViews();
		bindSendingMethodDetails();
		// A non-bank method shows the update label, and so does a bank account with AUTO
		// verification. A manual bank account shows the next label only when its status is "Not
		// Verified" in any letter case; other statuses show update. The button is visible in every
		// case.
		if (sendingMethod != null && MoneyTransferPaymentMethod.BANK_ACCOUNT.matches(sendingMethod.getSendingMethodDetails().getSendingMethodName())) {
			nextButton.setVisibility(View.VISIBLE);
			if ( MoneyTransferMethodAccVerifySource.AUTO ==
					MoneyTransferMethodAccVerifySource.fromValue(sendingMethod.getSendingMethodDetails().getAccVerifySource())) {
				nextButton.setText(getResources().getString(R.string.topup_select_amount_update_str));
			} else {
				if (!TextUtils.isEmpty(sendingMethod.getSendingMethodDetails().getStatus())
						&& sendingMethod.getSendingMethodDetails().getStatus().equalsIgnoreCase("Not Verified")) {
					nextButton.setText(getResources().getString(R.string.common_next_button_str));
				} else {
					nextButton.setText(getResources().getString(R.string.topup_select_amount_update_str));
				}
			}
		} else {
			nextButton.setText(getResources().getString(R.string.topup_select_amount_update_str));
			nextButton.setVisibility(View.VISIBLE);
		}
		nextButton.setOnClickListener(new SendingMethodClickListener(SendingMethodDetailFragment.this));
	}
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity)
        	this.transferActivity = (MoneyTransferActivity) activity;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//  listen for sending method details and payment fields results
		EventBus.getInstance().register(SendingMethodDetailFragment.this, EventBus.EVENT_SENDING_METHOD_DETAILS);
		EventBus.getInstance().register(SendingMethodDetailFragment.this, EventBus.EVENT_PAYMENT_FIELDS);
		// This initial value is replaced below when the arguments carry a sending method.
		if (transferActivity != null && transferActivity.getMoneyTransferObject() != null
					&& transferActivity.getMoneyTransferObject().getMoneyTransferUniTellerAddSendingMethod() != null) {
			this.sendingMethod =
					transferActivity.getMoneyTransferObject().getMoneyTransferUniTellerAddSendingMethod();
		}
		// A missing argument bundle throws inside readArguments and is caught there, which leaves
		// the activity's method in place.
		readArguments(getArguments());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops every event registration made in onCreate.
		EventBus.getInstance().unregister(SendingMethodDetailFragment.this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		transferActivity = null;
	}
	
	@Override
	public void onReceivedDataFromApi(int eventId,  Bundle bundle, int requestId) {
		// Ignores answers with a non-positive id or an id not in mRequestHashMap, so only requests
		// this fragment sent are handled. Each accepted id is removed, so a repeated answer is
		// dropped.
		if (requestId <= 0 || mRequestHashMap == null
				|| mRequestHashMap.get(requestId) == null) return;
		mRequestHashMap.remove(requestId);
		if (eventId == EventBus.EVENT_SENDING_METHOD_DETAILS) {
			if (bundle != null && bundle.containsKey("dataapiresult")) {
				MoneyTransferUniTellerSendingMethodsDetailResponse sendingMethodDetailResponse
								=   (MoneyTransferUniTellerSendingMethodsDetailResponse)bundle.getParcelable("dataapiresult");
				// A non-SUCCESS code with a message shows that message. A non-success code without
				// a message falls through to the summary checks below.
				if (sendingMethodDetailResponse.getErrorCode() != null && MoneyTransferErrorCodeType.fromValue(sendingMethodDetailResponse.getErrorCode().getErrorCode()) != MoneyTransferErrorCodeType.SUCCESS
								&& !TextUtils.isEmpty(sendingMethodDetailResponse.getErrorCode().getErrorMessage())){
					CustomAlertDialog.newInstance(getString(R.string.common_alert_str),
									sendingMethodDetailResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
				} else if (sendingMethodDetailResponse.getSendingMethodSummary() != null) {
					// AUTO with a public token opens the bank account fragment with the token and
					// the id as text, and AUTO without a token opens nothing. MANUAL goes to step
					// 2 validation when the status is "Not Verified", otherwise to the manual edit
					// screen.
					if(MoneyTransferPaymentMethod.BANK_ACCOUNT.matches(sendingMethodDetailResponse.getSendingMethodSummary().getSendingMethodName())) {
						if (MoneyTransferMethodAccVerifySource.AUTO == MoneyTransferMethodAccVerifySource.fromValue(
								sendingMethodDetailResponse.getSendingMethodSummary().getAccVerifySource())
								&& !TextUtils.isEmpty(sendingMethodDetailResponse.getSendingMethodSummary().getPublicToken())) {
							transferActivity.startMoneyTransferBankAccountFragment(sendingMethodDetailResponse.getSendingMethodSummary().getPublicToken(),
									"" + sendingMethodDetailResponse.getSendingMethodSummary().getId(), false);
						} else if (MoneyTransferMethodAccVerifySource.MANUAL == MoneyTransferMethodAccVerifySource.fromValue(
								sendingMethodDetailResponse.getSendingMethodSummary().getAccVerifySource())) {
							if (!TextUtils.isEmpty(sendingMethodDetailResponse.getSendingMethodSummary().getStatus())
									&& sendingMethodDetailResponse.getSendingMethodSummary().getStatus().equalsIgnoreCase("Not Verified")) {
								transferActivity.startMoneyTransferValidateBankAccountStep2Fragment();
							} else {
								transferActivity.startMoneyTransferEditBankAccountManualFragment(sendingMethodDetailResponse.getSendingMethodSummary());
							}
						}
					} else {
						// Non-bank methods need the credit fields for the current country. Without
						// network a network error shows; with no country code nothing is
						// requested.
						if (!Utils.isNetworkAvailable(mBaseActivity)) {
							Utils.showNetworkError(mBaseActivity);
						} else if(!TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())) {
							AppRequest appRequest = SdkRegistry.getInstance().getChat().requestCreditFields(SaveData.getInstance().getCurrentCountryCodeName());
							if (appRequest != null)
								mRequestHashMap.put(appRequest.id, appRequest);
							// Returning skips the dismiss below, so the loading dialog stays up
							// until the EVENT_PAYMENT_FIELDS answer dismisses it.
							return;
						}
					}
				}
			} else if (bundle != null && bundle.containsKey("key_message_error")) {
				// An error message from the API shows in an alert. In every details case except
				// the early return above, the dialog is dismissed afterwards.
				String messageError = bundle.getString("key_message_error");
				if (!TextUtils.isEmpty(messageError)) {
					CustomAlertDialog.newInstance(getString(R.string.common_error_title),
							messageError).showFromActivity(mBaseActivity);
				}
			} 
			dismissLoadingDialog();
		} else if (eventId == EventBus.EVENT_PAYMENT_FIELDS) {
			if (bundle != null) {
				if (bundle.containsKey("dataapiresult")) {
					ArrayList paymentFieldArrayList = bundle.getParcelableArrayList("dataapiresult");
					// An empty or missing field list opens nothing and only the dialog is
					// dismissed.
					if (paymentFieldArrayList != null && paymentFieldArrayList.size() > 0) {
						PaymentTypeObject paymentTypeObject = new PaymentTypeObject();
						paymentTypeObject.setPaymentFieldObjects(paymentFieldArrayList);
						// The type name comes from the method on screen, so sendingMethod must
						// still be set when this answer arrives.
						paymentTypeObject.setPaymentTypeName(sendingMethod.getSendingMethodDetails().getSendingMethodName());
						// setTitleDebitCard is told whether the method is a debit card. Its second
						// argument is true either way.
						if (MoneyTransferPaymentMethod.fromValue(sendingMethod.getSendingMethodDetails().getSendingMethodName())
								== MoneyTransferPaymentMethod.DEBIT_CARD)
							transferActivity.setTitleDebitCard(true,true);
						else transferActivity.setTitleDebitCard(false,true);
						transferActivity.startMoneyTransferAddCreditCardFragment(paymentTypeObject, sendingMethod.getSendingMethodDetails());
					}
				} else if (bundle.containsKey("key_message_error")) {
					String messageError = bundle.getString("key_message_error");
					CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title),
							messageError).showFromActivity(mBaseActivity);
				}
			}
			// Reached after both the success and the error paths, so the loading dialog never
			// outlasts a payment fields answer that reaches this branch.
			dismissLoadingDialog();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and reads sendingMethod, so the title follows the method shown.
		updateTitle();
	}
	
	/**
	 * Only a present KEY_MONEY_TRANSFER_SENDING_METHOD entry replaces sendingMethod. Any
	 * exception, including a null bundle, is printed and otherwise ignored.
	 */
	public void readArguments (Bundle arguments) {
		try {
			if (arguments.containsKey("KEY_MONEY_TRANSFER_SENDING_METHOD")) {
				this.sendingMethod = (MoneyTransferUniTellerAddSendingMethodRespone)arguments.
								getParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	public static MoneyTransferUniTellerAddSendingMethodRespone getSendingMethod(SendingMethodDetailFragment fragment) {
		return fragment.sendingMethod;
	}

	public static MoneyTransferActivity getTransferActivity(SendingMethodDetailFragment fragment) {
		return fragment.transferActivity;
	}

	/**
	 * Each of these three accessors returns the fragment's own mRequestHashMap instance. Changes
	 * made through any of them affect the map checked in onReceivedDataFromApi.
	 */
	public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getRequestMap(SendingMethodDetailFragment fragment) {
		return fragment.mRequestHashMap;
	}

	public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getRequestMapCopy(SendingMethodDetailFragment fragment) {
		return fragment.mRequestHashMap;
	}

	public static java.util.HashMap<Integer, com.valretia.zippie.sdk.AppRequest> getPendingRequests(SendingMethodDetailFragment fragment) {
		return fragment.mRequestHashMap;
	}
}
