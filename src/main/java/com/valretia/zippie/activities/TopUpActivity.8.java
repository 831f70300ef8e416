package com.valretia.zippie.activities;

import app.ui.dialog.OperatorSelectDialog;
import app.ui.dialog.TopUpNewRecipientDialog;
import app.client.main.fragment.BitCoinPendingDetailFragment;
import app.client.main.fragment.CashierPendingDetailFragment;
import app.ui.LovedOneRequestFragment;
import app.ui.LovedOnesFragment;
import app.ui.MobileRechargeHistoryFragment;
import app.ui.PaymentDetailFragment;
import app.ui.PaymentHistoryDetailFragment;
import app.ui.PaymentMethodFragment;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentSelectCardFragment;
import app.ui.PaymentSubmitFragment;
import app.client.main.fragment.PaymentSuccessFragment;
import app.ui.RecentTopUpFragment;
import app.ui.RecipientFragment;
import app.client.main.fragment.ScheduleRechargeEditFragment;
import app.ui.SelectPhoneFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.TopUpEditDayFragment;
import app.client.main.fragment.TopUpFragment;
import app.ui.TopUpMainFragment;
import app.ui.TopUpProductFragment;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;
import app.util.NotificationQueue;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Hosts the top-up, schedule and payment flows as fragments. Each start method packs its inputs
 * into a Bundle under string keys that the target fragment reads, and pushes it with startFragment
 * under a tag. Some screens are looked up by that tag and reused.
 */
public class TopUpActivity extends BaseActivityWithApplication implements
		View.OnClickListener, OperatorSelectDialog.OnProductGroupListener,
		FragmentManager.OnBackStackChangedListener, TextWatcher, PaymentListener, PassCodeListener,
		EventBus.EventListener {

	public List<ProductGroupObject> mListProductGroup;

	public OrderInfoObject mOrderInfoObject;

	public ProductGroupObject mProductGroupCurrent;

	public RechargeBean mRechargeBean;

	public RelativeLayout mSearchLay;

	public VodiTextView mTileTv;

	public TopUpSchedule mTopUpSchedule;

	/**
	 * Starts as EMPTY so that updateListProductGroup always has a non-null type to switch on.
	 */
	public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;

	/***************************************************************************
	 * Starts the payment method selection for a single payment.
	 *
	 * @param mTopUpSchedule   Type Start up
	 * @param object 		  Product information
	 * @param data            Prepare for edit plan
	 */
	public void startCommonPaymentTypeFragment(
			TopUpSchedule mTopUpSchedule, ProductObject object,RechargeBean data) {
		this.mTopUpSchedule = mTopUpSchedule;
		if (mRechargeBean == null) {
			mRechargeBean = new RechargeBean();
		}
		// Only the two setup schedules let the caller's bean replace mRechargeBean. Other
		// schedules, or a null data, keep the existing bean. A bean left over from an earlier flow
		// is reused rather than recreated.
		if (mTopUpSchedule == TopUpSchedule.SETUP_NEW
				|| mTopUpSchedule == TopUpSchedule.SETUP_FROM_HISTORY) {
			if (data != null) {
				mRechargeBean = data;
			}
		}
        String tag = "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT";
		Fragment fragment = new PaymentMethodFragment();
		OrderInputPayment inputObject = new OrderInputPayment();
		inputObject.setProductObject(object);
		Bundle bundle = new Bundle();
		bundle.putParcelable("ORDER_INPUT_OBJECT", inputObject);
		bundle.putSerializable("START_PAYMENT_METHOD",
				NumberPaymentMethod.Single);
		bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		bundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
		fragment.setArguments(bundle);
		startFragment(fragment, tag, true, false);
	}

	/***************************************************************************
	 * Starts the payment method selection for a payment combined with points.
	 *
	 * @param mOrderInputObject 
	 **************************************************************************/
	public void startCommonPaymentTypeWithPointFragment(
			OrderInputPayment mOrderInputObject,OrderInfoObject orderInfoObject) {
        String tag = "COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT";
		Fragment fragment = new PaymentMethodFragment();
		// With a null input object the fragment gets no arguments at all, so the order info is not
		// passed either.
		if (mOrderInputObject!=null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("ORDER_INPUT_OBJECT",mOrderInputObject);
			bundle.putParcelable("ORDER_INFO_OBJECT",orderInfoObject);
			bundle.putSerializable("START_PAYMENT_METHOD",NumberPaymentMethod.Double);
			fragment.setArguments(bundle);
		}
		startFragment(fragment, tag, true, false);
	}
	
	/***************************************************************************
	 * Starts the ZPoint redeem screen.
	 * 
	 * @param paymentTypeValue 
	 **************************************************************************/
	public void startCommonRedeemZPointFragment(OrderInputPayment inputObject, int paymentTypeValue) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject); 
		bundle.putParcelable("ORDER_INPUT_OBJECT", inputObject); 
		bundle.putInt("PaymentTypeValue", paymentTypeValue); 
		String tag = "COMMON_REDEEM_ZPOINT_FRAGMENT";
		Fragment fragment = new PaymentRedeemFragment();
		fragment.setArguments(bundle);
		startFragment(fragment, tag, true, false);
	}
	
	/***************************************************************************
	* Starts the card selection for a payment.
	* @param orderInputObject
	* @param type
	**************************************************************************/
	public void startCommonSelectCardFragment(NumberPaymentMethod mPaymentMethod, OrderInputPayment orderInputObject, TopUpSchedule type) {
    	mTopUpSchedule = type;
		Fragment fragment = new PaymentSelectCardFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("START_PAYMENT_METHOD", mPaymentMethod);
		bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputObject);
        bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		fragment.setArguments(bundle);
        String tag = "COMMON_SELECT_CARD_PAYMENT_FRAGMENT";
		startFragment(fragment, tag, true, false);
	}
	
	/**********************************************************************************
	* Starts the credit card payment submission.
	* @param orderInputObject
	* @param type
	**********************************************************************************/
	public void startCommonSubmitPaymentWithCardFragment(NumberPaymentMethod mPaymentMethod,OrderInputPayment orderInputObject, TopUpSchedule type){
		mTopUpSchedule = type;
		Fragment fragment = new PaymentSubmitFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("START_PAYMENT_METHOD",mPaymentMethod);
		bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputObject);
		bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		fragment.setArguments(bundle);
        String tag = "COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT";
		startFragment(fragment, tag, true, false);
	}

	/*********************************************************************************
	* Shows the dashboard for topping up the user's own phone.
	* @param animation
	**********************************************************************************/
	public void startMyMobileDashboardFragment(boolean animation){
		setProductOutSideType(ProductOutSideType.NONE);
		ContactObject contactObject = new ContactObject();
		ArrayList<String> listPhone = new ArrayList<>();
		// Both parts are concatenated before formatting and then prefixed with "+". For example,
		// country code "1" and number "5551234" are formatted as "15551234".
		listPhone.add("+"+ PhoneNumberFormatter.getInstance().formatNumber(SaveData.getInstance().getCountryCode()+SaveData.getInstance().getPhoneNumber()));
		contactObject.setListPhone(listPhone);
		// mOrderInfoObject must already exist; it is dereferenced without a check.
		mOrderInfoObject.setContact(contactObject);
		mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
		String tag = TopUpDashboardFragment.class.getName();
		// An existing instance is brought back and refreshed instead of pushing a second copy
		// under the same tag.
		Fragment f = getFragmentManager().findFragmentByTag(tag);
		if (f!=null) {
			goToFragment(tag);
			updateFragment(f,tag);
		}else {
			startFragment(new TopUpDashboardFragment(),tag, true, animation);
		}
	}

	/********************************************************************************
	*    Opens the dialog for entering a new recipient
	********************************************************************************/
	public void startNewRecipientFragment(ArrayList<String> countryCodes) {
		TopUpNewRecipientDialog mTopUpNewRecipientDialog = TopUpNewRecipientDialog.newInstance(TopUpActivity.this, countryCodes,  ScheduleRechargeEditFragment.class.getName());
		mTopUpNewRecipientDialog.setListener(this);
	}
	
	/********************************************************************************
	*   recipient list
	********************************************************************************/
	public void startNewYourLovedOnesFragment() {
		Fragment fragment = new RecipientFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TOPUP", RecipientFragment.class.getName());
		fragment.setArguments(bundle);
		startFragment(fragment, RecipientFragment.class.getName(), true, false);
	}
	
	/************************************************************************************
	* Shows a purchase that is still processing
	************************************************************************************/
	public void startPaymentHistoryProcessingFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		// Readers look this key up by its exact spelling, so it must not be changed on one side
		// only.
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new PaymentSuccessFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_processing_fragment", true, false);
	}
	
	
	/**
	 * @param accountPurchasedHistory  pending bitcoin purchase
	 */
	public void startPaymentPendingBitCoinDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new BitCoinPendingDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_bitcoin_pending_detail_fragment", true, false);
	}
	
	/**
	* Shows a pending cashier purchase
	**/
	public void startPaymentPendingCashierDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new CashierPendingDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_cashier_pending_detail_fragment", true, false);
	}
	
	/**
	* Shows a pending no-CashTie purchase
	**/
	public void startPaymentPendingNoCashTieDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new PaymentDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_no_cashtie_pending_detail_fragment", true, false);
	}

	/***********************************************************************************
	* View the transaction history vs status is Success/Fail
	**********************************************************************************/
	public void startPaymentPurchaseDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		String tag = PaymentHistoryDetailFragment.class.getName();
		Fragment fragment =new PaymentHistoryDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, tag, true, false);
	}

	/**
	* Shows the payment success animation with the earned points
	* @param pointValue
	**/
	@Override
	public void startPointAnimation(int pointValue) {
		Intent intent = new Intent(this, ZippieIANDialogActivity.class);
		// The intent is not started here; it is handed to NotificationQueue under code 113
		// together with the point value as text.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.putExtra("IAN_NOTIFICATION_CODE", NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode());
		intent.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
		intent.putExtra("message", String.valueOf(pointValue));
		NotificationQueue.getInstance().push(null,NotificationType.IAN_NOTIFICATION_CODE_113,intent);
	}

	/***********************************************************************************
	* Shows the purchase history
	**********************************************************************************/
	public void startPurchaseHistoryFragment() {
        String tag = MobileRechargeHistoryFragment.class.getName();
		startFragment(new MobileRechargeHistoryFragment(), tag, true, false);
	}

	/************************************************************************************
	* Shows the recent recharges
	* @param listRecentPurcharsedHistory
	************************************************************************************/
	public void startRecentRechargeFragment(ArrayList<AccountPurchasedHistory> listRecentPurcharsedHistory) {
		String tag = RecentTopUpFragment.class.getName();
		Fragment fragment = new RecentTopUpFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("ACCOUNT_PURCHARGE_LIST", listRecentPurcharsedHistory);
		fragment.setArguments(bundle);
		startFragment(fragment, tag, true, false);		
	}
	
	/********************************************************************************
	* Starts topping up the user's own phone
	********************************************************************************/
	public void startRechargeMyPhoneOperator() {
		ContactObject contactObject = new ContactObject();
		ArrayList<String> listPhone = new ArrayList<String>();
		listPhone.add("+"+ PhoneNumberFormatter.getInstance().formatNumber(SaveData.getInstance().getCountryCode()+SaveData.getInstance().getPhoneNumber()));
		contactObject.setListPhone(listPhone);
		mOrderInfoObject.setContact(contactObject);
		// The contact is placed on mOrderInfoObject before the amount screen starts, while the
		// product type and start mode are set only after this call returns.
		startSelectAmountFragment(null, true, true);
		mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
		setTopUpStart(TopUpStart.TOPUP_MYPHONE);
	}
	
	/****************************************************************************
	* @param lovedOnesObject
	****************************************************************************/
	public void startRequestMessageLovedOnesFragment(LovedOnesObject lovedOnesObject) {
		Fragment fragment = new LovedOneRequestFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("TOPUP", lovedOnesObject);
		fragment.setArguments(bundle);
		startFragment(fragment, LovedOneRequestFragment.class.getName(), true, false);
	}

	/*******************************************************************************
	* @param object
	*******************************************************************************/
	public void startScheduleRechargeEditDayFragment(RechargeBean object, TopUpSchedule mTopUpSchedule) {
		// Kept in the field so later steps of the flow read the same schedule type.
		this.mTopUpSchedule = mTopUpSchedule;
		Fragment fragment = new TopUpEditDayFragment();
		Bundle bundle  = new Bundle();
		bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		bundle.putParcelable(TopUpEditDayFragment.class.getName(), object);
		fragment.setArguments(bundle);
		startFragment(fragment,TopUpEditDayFragment.class.getName(),true, true);
	}

	/***************************************************************************************
	* @param mRechargeBean
	***************************************************************************************/
	public void startScheduleRechargeEditFragment(RechargeBean mRechargeBean, TopUpSchedule mTopUpSchedule) {
		this.mTopUpSchedule = mTopUpSchedule;
		// Replaces the stored bean even when the argument is null.
		this.mRechargeBean = mRechargeBean;
		String tag = ScheduleRechargeEditFragment.class.getName();
		Fragment fragment = new ScheduleRechargeEditFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
		fragment.setArguments(mBundle);
		startFragment(fragment,tag,true, false);
	}
	
	/**
	 * Passes null for the two trailing parameters of the full overload.
	 */
	public void startSelectAmountFragment(ContactObject contact,
			boolean isShowBackConfirm,
			boolean showTitleMessage) {
		startSelectAmountFragment(contact, isShowBackConfirm, showTitleMessage, null, null);
	}
	
	public void startSelectAmountScheduleFragment(TopUpSchedule mTopUpSchedule, RechargeBean mRechargeBean, boolean animation){
		this.mTopUpSchedule = mTopUpSchedule;
		this.mRechargeBean = mRechargeBean;
		String tag = TopUpProductFragment.class.getName();
		Fragment fragment = new TopUpProductFragment();
		Bundle mBundle  = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		if (mOrderInfoObject!=null) {
			mBundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
		}
		if (mProductGroupCurrent!=null) {
			mBundle.putParcelable("OPERATOR_OBJECT_SELECT", mProductGroupCurrent);
		}
		if (mRechargeBean!=null) {
			mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
			// The update flag follows the bean and is sent only when a bean exists.
			mBundle.putBoolean("TOPUP_SCHEDULE_UPDATE_OPERATOR", mRechargeBean.isUpdate());
		}
		fragment.setArguments(mBundle);
		startFragment(fragment,  tag, true, animation);
	}

	/***********************************************************************************
	* Selects the operator again for a schedule, e.g. after the country changed
	* @param mRechargeBean
	**********************************************************************************/
	public void startSelectOperatorScheduleFragment(TopUpSchedule mTopUpSchedule, RechargeBean mRechargeBean, boolean animation) {
		this.mTopUpSchedule = mTopUpSchedule;
		this.mRechargeBean = mRechargeBean;
		String tag = TopUpProductFragment.class.getName();
		Fragment fragment = new TopUpProductFragment();
		Bundle mBundle  = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		if (mOrderInfoObject!=null) {
			mBundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
		}
		if (mProductGroupCurrent!=null) {
			mBundle.putParcelable("OPERATOR_OBJECT_SELECT", mProductGroupCurrent);
		}
		if (mRechargeBean!=null) {
			mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
		}
		// Always true here, unlike the amount variant, where it follows mRechargeBean.isUpdate().
		mBundle.putBoolean("TOPUP_SCHEDULE_UPDATE_OPERATOR", true);
		fragment.setArguments(mBundle);
		startFragment(fragment,  tag, true, animation);
	}
	
	/********************************************************************************
	* Shows the phone selection, reusing an existing instance if there is one
	********************************************************************************/
	public void startSelectPhoneFragment(boolean animation) {
		String tag = SelectPhoneFragment.class.getName();
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		// The tag is the class name, so at most one instance is found and reused.
		if (fragment==null) {
			startFragment(new SelectPhoneFragment(), tag, true, animation);
		}else {
			goToFragment(tag);
			updateFragment(fragment,tag);
		}
	}

	public void startSelectYourLovedOnesFragment() {
		String tag = LovedOnesFragment.class.getName();
		Fragment fragment = new LovedOnesFragment();
		startFragment(fragment, tag, true, false);
	}

	/****************************************************************************************
	* Shows the top-up main screen, reusing an existing instance if there is one
	****************************************************************************************/
	public void startTopUpMainFragment() {
		String tag = TopUpMainFragment.class.getName();
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment==null) {
			startFragment(new TopUpMainFragment(), tag, true, true);
		}else {
			goToFragment(tag);
			updateFragment(fragment, tag);
		}
	}

	/*******************************************************************************
	* @param remoteUserId
	* @param phoneRequest
	* @param outSideType
	******************************************************************************/
	public void startTopUpSelectAmountFromDashBoardFragment(String remoteUserId, String phoneRequest, ProductOutSideType outSideType) {
		// Only REQUEST_MY_MOBILE is handled; any other type leaves state unchanged and opens
		// nothing.
		if (outSideType==ProductOutSideType.REQUEST_MY_MOBILE) {
			ContactObject contactObject = new ContactObject();
			ArrayList<String> listPhone = new ArrayList<>();
			// The bare saved number is used without "+" or country code; the country is carried
			// separately as the A3 code.
			listPhone.add(SaveData.getInstance().getPhoneNumber());
			contactObject.setListPhone(listPhone);
			contactObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
			setRCSUserIdFromMessage(remoteUserId);
			setPhoneRequestFromMyDashboard(phoneRequest);
			String outsideType = outSideType.getTypeCode();
			// If the type code is empty, the current out-side type is left as it was. An unknown
			// code falls back to NONE.
			if (!TextUtils.isEmpty(outsideType)) {
				ProductOutSideType toutSideType = ProductOutSideType.fromTypeCode(outsideType);
				setProductOutSideType(toutSideType==null?ProductOutSideType.NONE:toutSideType);
			}
			startSelectAmountFragment(contactObject, true, true);
		}
	}

	/**
	* @param orderInputPayment
	**/
	public void startTopupScheduleFragment(OrderInputPayment orderInputPayment) {
		// A new bean is always created here, discarding any bean an earlier flow left in
		// mRechargeBean. If the payment list is null or empty, the schedule screen still opens
		// with this empty bean.
		mRechargeBean = new RechargeBean();
		int tempPay = 0;
		if (orderInputPayment.getAmountPaymentBean()!=null) {
			if (orderInputPayment.getAmountPaymentBean().size()>0) {
				// With one payment entry, its value and group are used. With two, the second
				// entry's value and group are used. With three or more, tempPay stays 0 and no
				// group is set, though every other field below is still filled.
				if (orderInputPayment.getAmountPaymentBean().size()==1) {
					tempPay = orderInputPayment.getAmountPaymentBean().get(0).getPaymentValue();
					mRechargeBean.setPaymentTypeGroup(orderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
				} else if (orderInputPayment.getAmountPaymentBean().size()==2) {
					tempPay = orderInputPayment.getAmountPaymentBean().get(1).getPaymentValue();
					mRechargeBean.setPaymentTypeGroup(orderInputPayment.getAmountPaymentBean().get(1).getPaymentGroupType());
				}
				// Requires mOrderInfoObject with a non-null product and brand. Cost is set to the
				// same product amount as amount.
				mRechargeBean.setAmount(mOrderInfoObject.getProduct().getAmount());
				mRechargeBean.setDestAmount( mOrderInfoObject.getProduct().getDestAmount());
				mRechargeBean.setCost(mOrderInfoObject.getProduct().getAmount()); // cost 
				mRechargeBean.setPaymentSettingObject(orderInputPayment.getPaymentSettingObjects());
				Calendar calendar = Calendar.getInstance();
				// Calendar.DATE is the current day of the month, 1 to 31, so a schedule set up on
				// the 15th stores 15.
				mRechargeBean.setDay(calendar.get(Calendar.DATE));
				mRechargeBean.setCurrency(mOrderInfoObject.getProduct().getCurrentcy());
				mRechargeBean.setDestCurrency(mOrderInfoObject.getProduct().getDestCurr());
				mRechargeBean.setCountry(mOrderInfoObject.getProduct().getCountry());
				mRechargeBean.setOperator(mOrderInfoObject.getBrand().getName());
				mRechargeBean.setPaymentTypeValue(tempPay);
				// The payment type name always comes from the first entry, even when value and
				// group were taken from the second.
				mRechargeBean.setPaymentType(orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName());
				mRechargeBean.setProductCode(mOrderInfoObject.getProduct().getProductCode());
				mRechargeBean.setProductGroupCode(mOrderInfoObject.getBrand().getCode());
				mRechargeBean.setProductGroup(mOrderInfoObject.getBrand().getName());
				mRechargeBean.setUpdate(true);
			}
		}
        String tag = ScheduleRechargeEditFragment.class.getName();
        Fragment fragment = new ScheduleRechargeEditFragment();
		Bundle mBundle  = new Bundle();
		// This screen is always opened as SETUP_FROM_HISTORY, and the mTopUpSchedule field is not
		// updated here.
		mBundle.putSerializable("TOPUP_SCHEDULE", TopUpSchedule.SETUP_FROM_HISTORY);
		mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
		fragment.setArguments(mBundle);
		startFragment(fragment,tag, true, false);
	}

	/**
	 * Reacts to the loaded operator list depending on its group type.
	 * @param listOperatorObjects
	 * @param type
	 */
	public void updateListProductGroup(List<ProductGroupObject> listOperatorObjects, TopUpGroupType type) {
		// type must not be null; switching on a null enum throws. The field default of EMPTY
		// covers calls made before any group type is assigned.
		switch (type) {
		case EMPTY:
			// Only the EMPTY branch dismisses the loading dialog.
			dismissLoadingDialog();
			// package is empty
			showErrorTopUpNotSupport(getResources().getString(R.string.topup_error_message_country));
			break;
		case ALL:
		case ALL_BY_COUNTRY:
			// show all operator
			if (listOperatorObjects!=null) {
				showBottomSheetOperator(listOperatorObjects);
			}
			break;
		case SINGLE:
			// SINGLE ignores the passed list and uses mProductGroupCurrent, which must be non-null
			// here.
			startTopupSelectAmountFragment(mProductGroupCurrent, mProductGroupCurrent.getCode());
			break;
		default:
			break;
		}
	}

	/************************************************************************************
	 * Either handles the operator list by group type or goes straight to the
	 * amount selection of the current operator.
	 ************************************************************************************/
	public void updateUI(List<ProductGroupObject> mListTempProductGroup, boolean operatorIsEmpty) {
		if (operatorIsEmpty) {
			updateListProductGroup(mListTempProductGroup, mTopUpGroupType);
		}else {
			if (mProductGroupCurrent!=null) {
				// The list must be non-empty; the first group's code is used as the operator code.
				// With no current group nothing happens.
				startTopupSelectAmountFragment(mProductGroupCurrent, mListTempProductGroup.get(0).getCode());
			}
		}
	}
	
	/******************************************************************************************
	 * Shows the top-up amount selection, reusing and resetting an existing instance
	 * if there is one.
	 ******************************************************************************************/
	private void startTopupSelectAmountFragment(ProductGroupObject productGroup,
			String operatorCode,
			String productCode) {
        String tag = TopUpFragment.class.getName();
		Fragment mFragment = getFragmentManager().findFragmentByTag(tag);
		// A new instance only receives arguments that are present; null group, empty product code
		// and null order info are left out of the bundle.
		if (mFragment == null) {
			mFragment = new TopUpFragment();
			Bundle bundle = new Bundle();
			if (productGroup != null) {
				bundle.putParcelable("OPERATOR_OBJECT_SELECT",productGroup);
			}
			if (!TextUtils.isEmpty(productCode)) {
				bundle.putString("KEY_PRODUCT_CODE", productCode);
			}

			if (mOrderInfoObject!=null) {
				bundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
			}
			mFragment.setArguments(bundle);
			startFragment(mFragment,tag, true, true);
		}else {
			goToFragment(tag);
			updateFragment(mFragment, tag);
			// In the reuse path mOrderInfoObject is dereferenced here before the null check below,
			// so it must already be set when an existing TopUpFragment is found.
			if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
				mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
			}else {
				mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
			}
			// The search bar is hidden whenever the amount screen is brought back.
			mSearchLay.setVisibility(View.GONE);
			if (productGroup!=null) {
				((TopUpFragment)mFragment).showCountryAndName(productGroup);
			}

			// Unlike the new-instance path, which skips empty codes, an empty string is passed on
			// here; only null is skipped.
			if (productCode!=null) {
				((TopUpFragment)mFragment).setProductCode(productCode);
			}
			// The existing fragment is reset in this order: order data, then operator flag,
			// selection and product list cleared, the group list reattached, and finally the
			// result processed with null.
			if (mOrderInfoObject!=null) {
				((TopUpFragment)mFragment).resetForOrder(mOrderInfoObject);
			}
			((TopUpFragment)mFragment).setOperatorChange(false);
			((TopUpFragment)mFragment).setSelectedProduct(null);
			((TopUpFragment)mFragment).setProducts(null);
			((TopUpFragment)mFragment).setSelectedProduct(null);
			((TopUpFragment)mFragment).setProductGroups(mListProductGroup);
			((TopUpFragment)mFragment).processTopUpResult(null);
		}
	}
}
