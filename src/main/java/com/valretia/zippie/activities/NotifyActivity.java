/*
 * Shows the outcome of a payment or a money transfer. It reads one parcelable under
 * "start_new_notification_pyament" from the launch intent, which is either an order or a
 * money-transfer detail, and picks a header title from it. It then opens a success, failure or
 * money-transfer result fragment through the base class's startFragmentInBase. onBackStackChanged
 * stores the top back-stack entry's name in mCurrentTag and reshapes the header for it.
 * actionBackFragment reads that same tag to choose between popping, finishing or default back
 * handling, and it hands the passcode screen's outcome to the success fragment before popping it.
 */
package com.valretia.zippie.activities;

import app.ui.PaymentFailNoticeFragment;
import app.ui.PaymentSuccessNoticeFragment;
import app.ui.PasscodeFragment;
import app.ui.MoneyTransferResultFragment;
import app.ui.PaymentSuccessNoticeFragment;
import app.ui.callback.PassCodeListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Screen showing the payment result of an order or the result of a money transfer.
 */
public class NotifyActivity extends BaseActivityWithApplication implements FragmentManager.OnBackStackChangedListener,
	View.OnClickListener, PassCodeListener {

    /** Title for header of activity. */
    public String mTitle;
    /**
     * Stays null until updateHeaderPayment runs at the end of onCreate, so updateHeaderTitle and
     * setTitlePaymet dereference it only after that point.
     */
    public VodiTextView mTitleTv;

    /** Order object to get detail information of order */
    public OrderObject mOrderObject;
    /**
     * Object contains money transfer's transaction detail.
     * 
     */
    public MoneyTransferTransactionDetailResponse mMoneyTransferTransactionDetailResponse;
    /** Tag of current fragment in stack. */
    public String mCurrentTag;

    /**
     * @return the mMoneyTransferTransactionDetailResponse
     */
    public MoneyTransferTransactionDetailResponse getMoneyTransferTransactionDetailResponse() {
	return mMoneyTransferTransactionDetailResponse;
    }

    /**
     * @param mMoneyTransferTransactionDetailResponse
     *            the mMoneyTransferTransactionDetailResponse to set
     */
    public void setMoneyTransferTransactionDetailResponse(
	    MoneyTransferTransactionDetailResponse mMoneyTransferTransactionDetailResponse) {
	this.mMoneyTransferTransactionDetailResponse = mMoneyTransferTransactionDetailResponse;
    }

    /**
     * Start the system settings activity
     */
    public void actionStartSettingSecurity() {
	// Opens the top-level system settings screen, not a specific sub-page.
	Intent intent = new Intent(Settings.ACTION_SETTINGS);
	startActivity(intent);
    }

    /**
     * Handle back navigation depending on the fragment currently on top of the stack
     */
    public void actionBackFragment() {

	// A null or empty tag means no named fragment has been recorded yet, so default back handling
	// applies.
	if (!TextUtils.isEmpty(this.mCurrentTag)) {
	    if (this.mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {

		// With the passcode screen on top, the success fragment under it is looked up so that the
		// passcode outcome can be passed to it before the pop.
		Fragment paymentSucessFragment = getFragmentManager()
			.findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
		Fragment setPassCodeFragment = getFragmentManager()
			.findFragmentByTag("topmenu_payment_change_passcode_fragment");

		boolean isOrderPasscodeDone = false;

		if (setPassCodeFragment != null && setPassCodeFragment instanceof PasscodeFragment) {
		    PasscodeFragment passcodeFragment = (PasscodeFragment) setPassCodeFragment;

		    // If the passcode fragment is missing or of another type, the flag stays false and the
		    // ENABLE branch below is taken.
		    isOrderPasscodeDone = passcodeFragment.isOrderPasscodeDone();
		}

		if (paymentSucessFragment != null && paymentSucessFragment instanceof PaymentSuccessNoticeFragment) {

		    // A finished order passcode maps to DISABLE and an unfinished one to ENABLE, and both
		    // the apply and set methods get the same value.
		    if (isOrderPasscodeDone) {
			((PaymentSuccessNoticeFragment) paymentSucessFragment).applyPassCodePayment(PassCodePayment.DISABLE);
			((PaymentSuccessNoticeFragment) paymentSucessFragment).setPassCodePayment(PassCodePayment.DISABLE);
		    } else {
			((PaymentSuccessNoticeFragment) paymentSucessFragment).applyPassCodePayment(PassCodePayment.ENABLE);
			((PaymentSuccessNoticeFragment) paymentSucessFragment).setPassCodePayment(PassCodePayment.ENABLE);
		    }

		}

		// The pop comes after the hand-over, so the success fragment that reappears already holds
		// the new value.
		backFragment();
	    } else if (this.mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")
		    || this.mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")
		    || this.mCurrentTag.equals(MoneyTransferResultFragment.class.getName())) {
		// The result screens are the first fragments added in onCreate, so back ends the activity
		// rather than popping them out of the container.
		finish();
	    } else {
		// This calls super directly, because this class's onBackPressed routes back into this
		// method.
		super.onBackPressed();
	    }
	} else {
	    super.onBackPressed();
	}

    }

    /**
     * Pop fragment from stack of fragment
     */
    public void backFragment() {
	onPopFragment();
    }

    /**
     * @return the mOrderObject
     */
    public OrderObject getOrderObject() {
	return this.mOrderObject;
    }

    @Override
    public void onBackPressed() {
	// Sends both the system back key and the header back arrow (see onClick) through the same
	// tag-based rules.
	actionBackFragment();
    }

    @Override
    public void onBackStackChanged() {
	try {
	    // Reads the top entry at index count-1. On an empty stack the index is -1, the call
	    // throws, and the catch below finishes the activity.
	    this.mCurrentTag = getFragmentManager()
		    .getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
	    // An entry added without a name gives null, and the header is then left as it was.
	    if (this.mCurrentTag == null) {
		return;
	    }
	    // These defaults are reset on every change and are overridden per tag below. A tag
	    // matching none of the four branches keeps them.
	    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
	    findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
	    // The success and fail branches are the same: back arrow hidden with the spacer in its
	    // place, points button hidden, title restored from mTitle, and the information layout
	    // shown, which finishes the activity when clicked.
	    if (this.mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")) {
		findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
		this.mTitleTv.setText(this.mTitle);
		findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
	    } else if (this.mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
		findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
		this.mTitleTv.setText(this.mTitle);
		findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
	    } else if (this.mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
		this.mTitleTv.setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
		this.mTitleTv.setText(R.string.set_passcode_title_str);
	    } else if (this.mCurrentTag.equals(MoneyTransferResultFragment.class.getName())) {
		findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
		this.mTitleTv.setText(this.mTitle);
		findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
	    }
	} catch (Exception ex) {
	    // Any failure in this block, including an empty stack or a missing view, ends the
	    // activity.
	    ex.fillInStackTrace();
	    finish();
	}

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Uses the same back rules as the system back key.
	case R.id.common_header_back_iv_lay_id:
	    actionBackFragment();
	    break;

	// Closes the whole activity, whichever fragment is showing.
	case R.id.common_header_information_iv_lay_id:
	    finish();
	    break;
	// Tracking runs before navigation. CLEAR_TOP brings an existing UserPointActivity forward and
	// clears the activities above it, and this activity then finishes itself.
	case R.id.common_header_my_point_id:
	    trackingRewardPoint(PageType.Z_POINTS);
	    // MixPanel tracking
	    MixPanelUtil.trackVCoinsButton(this);
	    
	    Intent intent = new Intent(this, UserPointActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);

	    finish();
	    break;

	default:
	    break;
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Without extras neither object is set, and the status switch below starts no fragment.
	if (getIntent() != null && getIntent().getExtras() != null) {
	    Bundle bundleIntent = getIntent().getExtras();
	    if (bundleIntent.containsKey("start_new_notification_pyament")) {
		// The same key carries either type, and instanceof picks the branch. A parcelable of any
		// other type leaves both fields null.
		if (bundleIntent.getParcelable("start_new_notification_pyament") instanceof OrderObject) {
		    OrderObject result = bundleIntent.getParcelable("start_new_notification_pyament");
		    if (result != null) {
			this.mOrderObject = result;
			// A product type outside the five listed cases leaves mTitle null.
			if (mOrderObject.getProductType() != null) {
			    switch (mOrderObject.getProductType()) {
			    case EGIFT:
				this.mTitle = getResources().getString(R.string.common_egift_card_str);
				break;
			    case PREMIUMCALL:
				this.mTitle = getResources().getString(R.string.common_zippi_out_str);
				break;
			    case TOPUP:
				this.mTitle = getResources().getString(R.string.topup_select_amount_top_friend_title_str);
				break;
			    case TOPUP_MYPHONE:
				this.mTitle = getResources().getString(R.string.signup_welcome_topup_myphone_title_str);
				break;
			    case STICKER:
				this.mTitle = getResources().getString(R.string.message_sticker_store_header_str);
				break;
			    }

			}
		    }
		} else if (bundleIntent.getParcelable("start_new_notification_pyament") instanceof MoneyTransferTransactionDetailResponse) {
		    this.mMoneyTransferTransactionDetailResponse = bundleIntent
			    .getParcelable("start_new_notification_pyament");
		    // Money transfers always get this fixed title.
		    this.mTitle = getResources().getString(R.string.vodi_transfer_str);
		}

	    }
	}

	setContentView(R.layout.activity_point_manage);
	// Clears the window background so that only the layout's own backgrounds are drawn.
	getWindow().setBackgroundDrawable(null);

	initialBanner();

	// The header view is made visible before any fragment is added.
	View nActionBar = findViewById(R.id.point_manager_header_lay_id);
	nActionBar.setVisibility(View.VISIBLE);

	// FAILED, VOID, RETURN and RETURN_FAIL share the failure screen. EXPIRED starts no fragment
	// and only sends an analytics event.
	if (this.mOrderObject != null && this.mOrderObject.getPaymentStatus() != null) {
	    switch (this.mOrderObject.getPaymentStatus()) {

	    case SUCCESS:
		startPaymentNotifySuccessFragment(true);
		break;
	    case FAILED:
	    case VOID:
	    case RETURN:
	    case RETURN_FAIL:
		startPaymentFailFragment(true);
		break;
	    case EXPIRED:
		// Failures while building or sending the event are caught, so onCreate carries on to set
		// up the header.
		try {
		    JSONObject beginCheckoutProperties = new JSONObject();
		    beginCheckoutProperties.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(),
			    "EXPIRED");
		    beginCheckoutProperties.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(),
			    MixPanelUtil.PropertyName.Undefined.getKey());
		    MixPanelUtil.sendEvent(NotifyActivity.this, beginCheckoutProperties,
			    MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		break;
	    default:
		break;
	    }
	} else if (this.mMoneyTransferTransactionDetailResponse != null) {
	    startMoneyTransferResultFragment(true);
	}

	// Header setup runs after the fragments are started, and mTitleTv is first assigned here.
	updateHeaderPayment(nActionBar);
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    /**
     * Initiate views for header
     * 
     * @param nActionBar
     *            header view
     */
    private void updateHeaderPayment(View nActionBar) {
	/**
	 * set event for view of header
	 */
	this.mTitleTv = (VodiTextView) nActionBar.findViewById(R.id.common_header_back_tv_id);

	// Only the points button and the back arrow are wired here. The information layout gets its
	// listener at the end of this method.
	nActionBar.findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
	nActionBar.findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
	this.mTitleTv.setText(this.mTitle);
	initialVodiHeader();

	BigDecimal amount = new BigDecimal(SaveData.getInstance().getYourPoint());
	handleUpdatePointAccount(amount);

	View finishLayout = findViewById(R.id.common_header_information_iv_lay_id);
	finishLayout.setOnClickListener(this);
    }

    /**
     * Show fragment to notify successful payment
     */
    public void startPaymentNotifySuccessFragment(boolean addToStack) {

	Fragment currentFragment = getFragmentManager()
		.findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");

	// create the new fragment
	Fragment addFragment = new PaymentSuccessNoticeFragment();
	// The order is passed on under the same key that the launch intent used.
	Bundle result = new Bundle();
	result.putParcelable("start_new_notification_pyament", this.mOrderObject);
	addFragment.setArguments(result);

	// This tag string is the one that onBackStackChanged and actionBackFragment compare against.
	startFragment(addFragment, "COMMON_PAYMENT_SUCCESS_FRAGMENT", addToStack);
    }

    /**
     * Show fragment to notify failed payment
     */
    public void startPaymentFailFragment(boolean addToStack) {
	Fragment currentFragment = getFragmentManager()
		.findFragmentByTag("COMMON_PAYMENT_FAIL_FRAGMENT");

	// create the new fragment
	Fragment addFragment = new PaymentFailNoticeFragment();
	Bundle result = new Bundle();
	// The failure fragment receives the same order object under the same key as the success
	// fragment.
	result.putParcelable("start_new_notification_pyament", this.mOrderObject);
	addFragment.setArguments(result);

	startFragment(addFragment, "COMMON_PAYMENT_FAIL_FRAGMENT", addToStack);

    }

    /**
     * Start fragment to show result screen of money transfer transaction.
     * 
     * @param addToStack
     *            check condidition add this transaction to backstack.
     */
    public void startMoneyTransferResultFragment(boolean addToStack) {
	Fragment currentFragment = getFragmentManager()
		.findFragmentByTag(MoneyTransferResultFragment.class.getName());

	// create the new fragment
	Fragment addFragment = new MoneyTransferResultFragment();
	Bundle result = new Bundle();
	// Money-transfer details use a separate key, "detail_response", rather than the intent key.
	result.putParcelable("detail_response", this.mMoneyTransferTransactionDetailResponse);
	addFragment.setArguments(result);

	// The fragment's class name serves as its tag, matching the comparisons in onBackStackChanged
	// and actionBackFragment.
	startFragment(addFragment, MoneyTransferResultFragment.class.getName(), addToStack);
    }

    private void startFragment(Fragment addFragment, String title, boolean addToStack) {
	// Nothing is added once the activity is finishing or when no fragment is given.
	if (!isFinishing() && addFragment != null) {
	    startFragmentInBase(addFragment, title, true, addToStack);
	}
    }

    /**
     * @param mOrderObject
     *            the mOrderObject to set
     */
    public void setOrderObject(OrderObject mOrderObject) {
	this.mOrderObject = mOrderObject;
    }

    /**
     * Update new title while start a new fragment
     * 
     * @param title
     *            new header title
     */
    public void updateHeaderTitle(String title) {
	// Changes only the text view and not mTitle, so the next back-stack change to a payment or
	// transfer screen restores mTitle.
	this.mTitleTv.setText(title);
    }

    @Override
    public void onPassCodeValid() {

    }

    @Override
    public void onLeftButtonInPassCode(boolean isSetOnPassCode) {
	// When isSetOnPassCode is false, the left button does nothing.
	if (isSetOnPassCode) {
	    FragmentManager fm = getFragmentManager();

	    // This sets DISABLE without calling apply. If the passcode tag is still on top,
	    // actionBackFragment then sets the value again from isOrderPasscodeDone, so that later
	    // call decides the final value.
	    Fragment phoneFragment = fm.findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
	    if (phoneFragment != null && phoneFragment instanceof PaymentSuccessNoticeFragment) {
		((PaymentSuccessNoticeFragment) phoneFragment).setPassCodePayment(PassCodePayment.DISABLE);

		actionBackFragment();
	    } else {
		actionBackFragment();
	    }

	}
    }

    @Override
    public void onRemovePaymentMethod(boolean isRemoveCurrentPass) {

    }

    public void setTitlePaymet(String title) {
	// Unlike updateHeaderTitle, this also stores the title in mTitle, so later back-stack changes
	// keep showing it.
	this.mTitle = title;
	this.mTitleTv.setText(mTitle);
    }

    @Override
    public int getFragmentLayoutId() {
	return R.id.point_manage_fl_id;
    }

	@Override
	public void onHideBackPassCode() {
		
	}
}
