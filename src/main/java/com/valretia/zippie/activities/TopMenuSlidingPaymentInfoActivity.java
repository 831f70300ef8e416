/*
 * Hosts the payment screens of one section as fragments in a single container and keeps a shared
 * header in step with whichever fragment is on top. Each start method builds a fragment, puts its
 * input in an argument bundle and pushes it through startFragment under a fixed tag string.
 * onBackStackChanged copies the top back-stack entry name into mCurrentTag and restyles the header
 * for that tag. Header taps, back handling, activity results and API replies then use mCurrentTag
 * to find the fragment to call. Delete-setting and remove-passcode requests are recorded in
 * mRequestHashMap, and their replies arrive through EventBus while the activity is started.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PaymentSettingDialog;
import app.ui.AddCardFragment;
import app.ui.CountdownOwner;
import app.ui.SavedCardDetailFragment;
import app.ui.PendingCashPaymentDetailFragment;
import app.ui.CardUploadFragment;
import app.ui.PasscodeFragment;
import app.ui.PaymentCashWebFragment;
import app.ui.PaymentDetailFragment;
import app.ui.PaymentInfoFragment;
import app.ui.PaymentMethodsFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.PaymentSecurityFragment;
import app.ui.PaymentSuccessFragment;
import app.ui.TopMenuSlidingPaymentHistoryFragment;
import app.ui.callback.AddCardListener;
import app.ui.callback.PassCodeListener;
import app.util.LocationTracker;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.PasscodeMode;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives back-stack changes, header clicks, add/edit card callbacks from the card fragments,
 * passcode callbacks and EventBus API replies.
 */
public class TopMenuSlidingPaymentInfoActivity extends BaseActivityWithApplication
		implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, AddCardListener,
		PassCodeListener, EventBus.EventListener {

	/**
	 * Name of the top back-stack entry, written only by onBackStackChanged; it is null until the
	 * first change and serves as the findFragmentByTag key for every header action.
	 */
	public String mCurrentTag;
	public VodiTextView mTitleTv;
	public VodiTextView mDeleteTv;
	public View mHeaderActionLay;
	public LinearLayout mHeaderActionEditIv;
	public RelativeLayout mHeaderActionFilterIv;
	public View mHeaderDeleteLay;
	/**
	 * Copied from onRemovePaymentMethod; the REMOVE_PAYMENT_METHOD reply shows the reset dialog
	 * only while this is true.
	 */
	public boolean isTryOutPasscode;
	/**
	 * Header title for the cash web screen, stored by startCommonPaymentNowByWebFragment because
	 * that screen's title comes from a runtime string rather than a resource.
	 */
	public String mTitleName;

	/**
	 * Lets the reset dialog's callbacks hide the dialog and go back only once, even if both the
	 * button tap and the outside tap fire.
	 */
	public boolean mIsResetPasscodeAndPaymentDialogDismissed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topmenusliding_payment_info_lay);

		// With the window background removed, only the content layout draws behind the fragments.
		getWindow().setBackgroundDrawable(null);
		isTryOutPasscode = false;
		initView();
		boolean isCreated = false;

		// A restored instance is thrown away. The flag written in onSaveInstanceState makes this
		// activity relaunch itself with CLEAR_TOP and finish, so no initial fragment is started
		// here.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("onRestartMenuSlidingPayment")) {
				final Intent intent = new Intent(this,
						TopMenuSlidingPaymentInfoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} else {
			Bundle extrasBundle = getIntent().getExtras();

			// An extra equal to 1 opens payment history as the first screen; any other value, or
			// no extras, opens the payment info screen.
			if (extrasBundle != null
					&& extrasBundle
					.containsKey("START_NEW_FRAGMENT_IN_PAYMENT_INFO_ACTIVITY")
					&& extrasBundle
					.getInt("START_NEW_FRAGMENT_IN_PAYMENT_INFO_ACTIVITY") == 1) {

				startPaymentHistoryFragment();
				isCreated = true;
			}
			// isCreated makes sure only one initial fragment is pushed.
			if (!isCreated) {
				startPaymentFragment();
			}
		}

	}

	private void initView() {
		mHeaderDeleteLay = findViewById(R.id.topmenu_sliding_payment_delete_lay_id);
		mTitleTv = (VodiTextView) findViewById(R.id.common_header_profile_back_tv_id);
		mHeaderActionLay = findViewById(R.id.topmenu_sliding_payment_header_action_id);
		mHeaderActionEditIv = (LinearLayout) findViewById(R.id.topmenu_sliding_payment_header_action_edit_id);
		mHeaderActionFilterIv = (RelativeLayout) findViewById(R.id.topmenu_sliding_payment_header_action_filter_id);
		VodiTextView mDoneTv = (VodiTextView) findViewById(R.id.topmenu_sliding_payment_done_id);
		mDeleteTv = (VodiTextView) findViewById(R.id.topmenu_sliding_payment_delete_id);

		(findViewById(R.id.common_header_profile_back_iv_lay_id))
				.setOnClickListener(this);
		mDoneTv.setOnClickListener(this);
		mDeleteTv.setOnClickListener(this);
		mHeaderActionEditIv.setOnClickListener(this);
		mHeaderActionFilterIv.setOnClickListener(this);
	}

	@Override
	public int getFragmentLayoutId() {
		return R.id.fragment_topmenusliding_payment_info_container;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch because handling the touch may move focus to another view.
		View currentFocus = getCurrentFocus();
		boolean handled = super.dispatchTouchEvent(event);

		// Hide the keyboard when a touch ends outside the focused text field
		if (currentFocus instanceof EditText) {
			View focusedView = getCurrentFocus();
			int[] location = new int[2];
			if (focusedView != null) {
				focusedView.getLocationOnScreen(location);
				// Converts the raw screen point into the focused view's parent coordinates so it
				// can be compared with left/right/top/bottom. For example, a view at screen x=100
				// with left=20 and right=220, touched at rawX=350, gives x=350+20-100=270, which
				// is at or past 220, so the keyboard is hidden.
				float x = event.getRawX() + focusedView.getLeft() - location[0];
				float y = event.getRawY() + focusedView.getTop() - location[1];
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (x < focusedView.getLeft() || x >= focusedView.getRight()
						|| y < focusedView.getTop() || y > focusedView.getBottom())) {
					Utils.hideKeyboard(this);
				}
			}
		}
		return handled;
	}

	/**
	 * Skips the push while the activity is finishing, and ignores a null fragment. The tag passed
	 * here is the string onBackStackChanged and actionBackFragment match against, so a new screen
	 * needs a matching branch there to get its header and back handling.
	 */
	private void startFragment(Fragment fragment, String tag,
			boolean shouldAddToStack, boolean isChildFragment) {
		if (isFinishing()) {
			return;
		}
		if (fragment != null) {
			startFragmentInBase(fragment, tag, shouldAddToStack, isChildFragment);
		}
	}

	public void startPaymentFragment() {
		// Root screen of the section; its tag selects the first header branch.
		startFragment(new PaymentInfoFragment(),
				"topmenu_slidingmenu_payment_fragment", true, true);
	}

	public void startPaymentHistoryFragment() {
		startFragment(new TopMenuSlidingPaymentHistoryFragment(),

				"topmenu_payment_history_fragment", true, true);
	}

	public void startPaymentPendingBitCoinDetailFragment(
			AccountPurchasedHistory accountPurchasedHistory) {
		// The three pending-detail screens and the processing screen all receive the purchase
		// history under the same bundle key, and are pushed with isChildFragment false, unlike the
		// list screens.
		Fragment fragment = new CountdownOwner();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object",
				accountPurchasedHistory);
		fragment.setArguments(mBundle);

		startFragment(fragment,
				"topmenu_payment_history_bitcoin_pending_detail_fragment",
				true, false);
	}

	public void startPaymentPendingCashierDetailFragment(
			AccountPurchasedHistory accountPurchasedHistory) {
		Fragment fragment = new PendingCashPaymentDetailFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object",
				accountPurchasedHistory);
		fragment.setArguments(mBundle);

		startFragment(fragment,
				"topmenu_payment_history_cashier_pending_detail_fragment",
				true, false);
	}

	public void startPaymentPendingNoCashTieDetailFragment(
			AccountPurchasedHistory accountPurchasedHistory) {
		Fragment fragment = new PaymentDetailFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object",
				accountPurchasedHistory);
		fragment.setArguments(mBundle);

		startFragment(fragment,
				"topmenu_payment_history_no_cashtie_pending_detail_fragment",
				true, false);
	}

	public void startCommonPaymentNowByWebFragment(String url,
			String titleName, String cashBarcodeStr) {
		// Saved before the push so that the web-view branch of onBackStackChanged can put it in
		// the title when this entry reaches the top.
		mTitleName = titleName;
		Bundle mBundle = new Bundle();
		mBundle.putString("OPEN_CASH_PAY_NOW_WEB_VIEW", url);
		mBundle.putString("CASH_BARCODE_STR", cashBarcodeStr);
		Fragment fragment = new PaymentCashWebFragment();
		fragment.setArguments(mBundle);
		// The tag is the same string as the URL's bundle key; both the header and the
		// filter-button click depend on this exact tag.
		startFragment(fragment, "OPEN_CASH_PAY_NOW_WEB_VIEW", true, true);
	}

	public void startPaymentSecurityFragment() {
		startFragment(new PaymentSecurityFragment(),
				"topmenu_payment_security_fragment", true, true);
	}

	public void startPaymentChangePassCodeFragment(
			PasscodeMode passCodeShowMode) {
		// Passcode change and verify use the same fragment class and mode argument; only the tag
		// differs, and the tag decides the title and whether onPassCodeValid goes back.
		Fragment fragment = new PasscodeFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("PASSCODE_SHOW_MODE", passCodeShowMode);
		fragment.setArguments(mBundle);
		startFragment(fragment,
				"topmenu_payment_change_passcode_fragment", true, true);
	}

	public void startPaymentHistoryProcessingFragment(
			AccountPurchasedHistory accountPurchasedHistory) {
		Fragment fragment = new PaymentSuccessFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object",
				accountPurchasedHistory);
		fragment.setArguments(mBundle);

		startFragment(fragment,
				"topmenu_payment_history_processing_fragment", true,
				false);
	}

	public void verifyPassCodeFragment(PasscodeMode passCodeShowMode) {
		Fragment fragment = new PasscodeFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("PASSCODE_SHOW_MODE", passCodeShowMode);
		fragment.setArguments(mBundle);
		startFragment(fragment,
				"topmenu_payment_verify_passcode_fragment", true, true);
	}

	public void startEditCardFragment(PaymentSettingObject paymentSettingObject) {
		Fragment fragment = new CardUploadFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_payment_setting_id", paymentSettingObject);
		fragment.setArguments(mBundle);
		((CardUploadFragment) fragment).setListener(this);
		startFragment(fragment, "topmenu_edit_card_fragment", true,
				false);
	}

	public void startCardDetailFragment(PaymentSettingObject paymentSettingObject) {
		Fragment fragment = new SavedCardDetailFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_payment_setting_id", paymentSettingObject);
		fragment.setArguments(mBundle);
		((SavedCardDetailFragment) fragment).setListener(this);

		startFragment(fragment, "topmenu_detail_card_fragment", true,
				false);
	}

	/**
	 * Reached from the payment-type dialog in getAvailablePayment once the user picks a type.
	 */
	public void startAddNewCardFragment(
			PaymentTypeObject paymentTypeAvailablesObject) {
		Fragment fragment = new AddCardFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("PAYMENT_FIELD_OBJECT",
				paymentTypeAvailablesObject);
		fragment.setArguments(mBundle);
		((AddCardFragment) fragment).setListener(this);
		startFragment(fragment, "topmenu_add_new_card_fragment",
				true, true);
	}

	/**
	 * The methods list uses the tag "topmenu_payment_info_fragment"; delete, done, add-card
	 * success and delete-result handling all look the list up by that tag.
	 */
	public void startPaymentFragmentMethods(
			ArrayList<PaymentTypeObject> paymentTypeAvailablesObjects) {
		Fragment fragment = new PaymentMethodsFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelableArrayList("PAYMENT_LIST_AVAILABLE_OBJECT",
				paymentTypeAvailablesObjects);
		fragment.setArguments(mBundle);
		startFragment(fragment,
				"topmenu_payment_info_fragment", true, true);
	}

	/**
	 * Reads the name of the top entry. When the last entry is popped, the count is 0 and the index
	 * -1 makes getBackStackEntryAt throw, so the catch block finishes the activity and emptying
	 * the stack closes the screen.
	 */
	public void onBackStackChanged() {
		try {
			mCurrentTag = getFragmentManager()
					.getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
					.getName();

			if (mCurrentTag == null) {
				return;
			}

			// Each branch sets the title and which header parts show. Branches that hide
			// mHeaderActionLay leave its edit and filter children as they were, so those children
			// keep their last state until a branch that shows the layout sets them again.
			if (mCurrentTag
					.equals("topmenu_slidingmenu_payment_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_name_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_info_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_methods_name_str);

			} else if (mCurrentTag
					.equals("topmenu_add_new_card_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.topmenu_sliding_add_new_card_title_str);

			} else if (mCurrentTag
					.equals("topmenu_edit_card_fragment")) {
				// Editing a card shows the action bar but hides both the filter and the edit
				// buttons.
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.VISIBLE);
				mHeaderActionFilterIv.setVisibility(View.GONE);
				mHeaderActionEditIv.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.topmenu_sliding_edit_card_title_str);
			} else if (mCurrentTag
					.equals("topmenu_detail_card_fragment")) {
				// Card detail shows the edit button, which actionEditFragment hides once editing
				// starts.
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.VISIBLE);
				mHeaderActionFilterIv.setVisibility(View.GONE);
				mHeaderActionEditIv.setVisibility(View.VISIBLE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.topmenu_sliding_payment_methods_card_detail_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_history_fragment")) {
				// History and the cash web screen share the filter container. History shows its
				// icon and hides the option text, while the web screen does the opposite, and
				// onClick tells the two apart by tag.
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.VISIBLE);
				mHeaderActionFilterIv.setVisibility(View.VISIBLE);
				findViewById(R.id.common_header_option_text_id)
						.setVisibility(View.GONE);
				findViewById(R.id.topmenu_sliding_payment_header_action_filter_iv_id)
						.setVisibility(View.VISIBLE);
				mHeaderActionEditIv.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_history_name_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_history_cashier_pending_detail_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_history_name_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_history_bitcoin_pending_detail_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_history_name_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_history_no_cashtie_pending_detail_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_history_name_str);

			} else if (mCurrentTag
					.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.VISIBLE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mHeaderActionFilterIv.setVisibility(View.VISIBLE);
				findViewById(R.id.common_header_option_text_id)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.topmenu_sliding_payment_header_action_filter_iv_id)
						.setVisibility(View.GONE);

				// mTitleName must have been set by startCommonPaymentNowByWebFragment before this
				// entry reaches the top.
				mTitleTv.setText(mTitleName);

			} else if (mCurrentTag
					.equals("topmenu_payment_security_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_security_name_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_change_passcode_fragment")
					|| mCurrentTag
					.equals("topmenu_payment_add_passcode_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);

				if (mCurrentTag
						.equals("topmenu_payment_add_passcode_fragment")) {
					mTitleTv.setText(R.string.set_passcode_title_str);
				} else if (mCurrentTag
						.equals("topmenu_payment_change_passcode_fragment")) {
					mTitleTv.setText(R.string.sliding_menu_payment_security_change_passcode_name_str);
				} else {
					mTitleTv.setText(R.string.sliding_menu_payment_enter_passcode_str);
				}

			} else if (mCurrentTag
					.equals("topmenu_payment_verify_passcode_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_enter_passcode_str);

			} else if (mCurrentTag
					.equals("topmenu_payment_history_processing_fragment")) {
				mTitleTv.setVisibility(View.VISIBLE);
				mHeaderActionLay.setVisibility(View.GONE);
				mHeaderDeleteLay.setVisibility(View.GONE);
				mTitleTv.setText(R.string.sliding_menu_payment_history_name_str);
			}

		} catch (Exception e) {
			e.fillInStackTrace();
			finish();
		}

	}

	/**
	 * The header back button asks the top fragment to handle back through its own onLeftButtonTap
	 * or goBack rather than popping directly. Unknown tags fall through to a plain pop, and an
	 * empty tag, before any back-stack change, falls back to the system back.
	 */
	public void actionBackFragment() {
		if (!TextUtils.isEmpty(mCurrentTag)) {
			if (mCurrentTag
					.equals("topmenu_slidingmenu_payment_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null) {
					((PaymentInfoFragment) fragment).onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_info_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null) {
					((PaymentMethodsFragment) fragment).onLeftButtonTap();
				}

			} else if (mCurrentTag
					.equals("topmenu_add_new_card_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null) {
					((AddCardFragment) fragment).onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_edit_card_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null && fragment instanceof CardUploadFragment) {
					((CardUploadFragment) fragment).goBack();
					// Leaving card edit hides the edit button it left untouched.
					mHeaderActionEditIv.setVisibility(View.GONE);
				}

			} else if (mCurrentTag
					.equals("topmenu_detail_card_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null && fragment instanceof SavedCardDetailFragment) {
					// Restores the edit button before the detail screen handles back.
					mHeaderActionEditIv.setVisibility(View.VISIBLE);
					((SavedCardDetailFragment) fragment).goBack();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_history_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null) {
					((TopMenuSlidingPaymentHistoryFragment) fragment)
							.onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_history_cashier_pending_detail_fragment")) {

				Fragment mFragment = getFragmentManager()
						.findFragmentByTag(mCurrentTag);

				// The first back on a busy cash-pending screen only clears busy and turns map mode
				// off, using the now-false isBusy; a later back calls onLeftButtonTap. If the
				// fragment is not found or has another type, the activity finishes.
				if (mFragment != null && mFragment instanceof PendingCashPaymentDetailFragment) {
					PendingCashPaymentDetailFragment fragment = (PendingCashPaymentDetailFragment) mFragment;
					if (fragment.isBusy()) {
						fragment.setBusy(false);
						fragment.setMapMode(fragment.isBusy());
					} else {
						fragment.onLeftButtonTap();
					}

				} else {
					finish();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_history_bitcoin_pending_detail_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);

				if (fragment != null) {
					((CountdownOwner) fragment).onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_security_fragment")) {

				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					((PaymentSecurityFragment) fragment).onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_change_passcode_fragment")
					|| mCurrentTag
					.equals("topmenu_payment_add_passcode_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					((PasscodeFragment) fragment).onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_change_passcode_fragment")
					|| mCurrentTag
					.equals("topmenu_payment_add_passcode_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					((PasscodeFragment) fragment).onLeftButtonTap();
				}
			} else if (mCurrentTag
					.equals("topmenu_payment_verify_passcode_fragment")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					((PasscodeFragment) fragment).onLeftButtonTap();
				}
			}else if (mCurrentTag
					.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
				Fragment fragment = getFragmentManager().findFragmentByTag(
						mCurrentTag);
				if (fragment != null) {
					((PaymentProcessingFragment) fragment).onLeftButtonTap();
				}
			} else {
				// Tags without a dedicated handler just pop the top entry.
				backFragment();
			}
		} else {
			super.onBackPressed();
		}

	}

	public void backFragment() {
		onPopFragment();

	}

	/**
	 * The system back key pops the stack directly and bypasses the per-fragment handlers that the
	 * header back button uses; with no entries it leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		int count = getFragmentManager().getBackStackEntryCount();
		if (count > 0) {
			backFragment();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shared error popup with a fixed title, used for API error messages.
	 */
	public void showErrorDialog(String message) {
		CustomAlertDialog.newInstance(
				getResources().getString(R.string.common_error_title),
				message).showFromActivity(this);
	}

	private void showPopUpSetPasscode() {
		final CustomAlertDialog iConfirmDialog = CustomAlertDialog.newInstance(
				getResources().getString(R.string.common_warning_str),
				getResources().getString(R.string.make_order_success_set_passcode_info_str),
				getResources().getString(R.string.common_ok_str));
		iConfirmDialog.setListener(new CustomAlertDialog.AlertListener() {

			@Override
			public void onClickYes() {
				iConfirmDialog.hideFromActivity(TopMenuSlidingPaymentInfoActivity.this);
			}

			@Override
			public void onTapOutSide() {
				iConfirmDialog.hideFromActivity(TopMenuSlidingPaymentInfoActivity.this);
			}
		});
		iConfirmDialog.showFromActivity(this);
	}

	/**
	 * The passcode screen's left button takes the same path as the header back button; any
	 * exception from the fragment handlers is printed and swallowed.
	 */
	@Override
	public void onLeftButtonInPassCode(boolean isEditMode) {
		try {
			actionBackFragment();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards results to the fragment on top, found by mCurrentTag; if none is found, only
		// the base class sees the result.
		Fragment fragment = getFragmentManager().findFragmentByTag(
				mCurrentTag);

		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		// For request code 1013, location updates start only when the permission and result arrays
		// match in length and coarse location was granted. The loop stops at the first match.
		if (requestCode == 1013) {
			if (permissions != null && permissions.length > 0
					&& permissions.length == grantResults.length) {

				for (int i = 0; i < permissions.length; i++) {
					if (permissions[i]
							.equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)
							&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						LocationTracker.getInstance()
								.requestLocationUpdates();
						break;
					}
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Read back by onCreate, which relaunches a fresh instance instead of restoring this
			// one.
			outState.putBoolean("onRestartMenuSlidingPayment", true);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_header_profile_back_iv_lay_id :
				actionBackFragment();
				break;

			case R.id.topmenu_sliding_payment_done_id :
				actionDeleteDoneFragment();
				break;

			case R.id.topmenu_sliding_payment_delete_id :
				actionDeleteFragment();
				break;
			case R.id.topmenu_sliding_payment_header_action_edit_id :
				actionEditFragment();
				break;
			case R.id.topmenu_sliding_payment_header_action_filter_id :
				// The filter container does two jobs: on history it opens the filter dialog, and
				// on the cash web screen it saves the barcode image. Other tags do nothing.
				if (mCurrentTag
						.equals("topmenu_payment_history_fragment")) {
					actionFilterFragment();
				} else if(mCurrentTag
						.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")){
					Fragment fragment = getFragmentManager().findFragmentByTag(
							mCurrentTag);
					if (fragment != null && fragment instanceof PaymentCashWebFragment) {
						((PaymentCashWebFragment) fragment).saveBarcodeImage();
					}
				}
				break;

			default :
				break;
		}

	}

	/**
	 * Works only on the methods list; it enables the delete label and hands confirmation to the
	 * fragment.
	 */
	private void actionDeleteFragment() {

		if (!TextUtils.isEmpty(mCurrentTag)
				&& mCurrentTag
				.equals("topmenu_payment_info_fragment")) {

			Fragment fragment = getFragmentManager().findFragmentByTag(
					mCurrentTag);

			if (fragment != null) {
				mDeleteTv.setEnabled(true);
				((PaymentMethodsFragment) fragment).showDeleteConfirm();
			}

		}

	}

	private void actionFilterFragment() {

		if (!TextUtils.isEmpty(mCurrentTag)
				&& mCurrentTag
				.equals("topmenu_payment_history_fragment")) {

			Fragment fragment = getFragmentManager().findFragmentByTag(
					mCurrentTag);

			if (fragment != null) {
				((TopMenuSlidingPaymentHistoryFragment) fragment)
						.showFilterDialog();
			}

		}

	}

	/**
	 * Works only on card detail. The edit button is hidden only when the fragment was found and
	 * applyCardState ran.
	 */
	public void actionEditFragment() {
		if (mCurrentTag.equals("topmenu_detail_card_fragment")) {

			Fragment fragment = getFragmentManager().findFragmentByTag(
					mCurrentTag);

			if (fragment != null) {
				((SavedCardDetailFragment) fragment).applyCardState();
				mHeaderActionEditIv.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The delete bar is hidden before the tag is checked, so Done closes it on any screen;
	 * cancelEdit runs only on the methods list.
	 */
	public void actionDeleteDoneFragment() {
		mHeaderDeleteLay.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(mCurrentTag)
				&& mCurrentTag
				.equals("topmenu_payment_info_fragment")) {

			Fragment fragment = getFragmentManager().findFragmentByTag(
					mCurrentTag);

			if (fragment != null) {

				((PaymentMethodsFragment) fragment).cancelEdit();
			}

		}

	}

	/**
	 * Both a new card and an edited card flag the methods list with setInitialLoad(true) before
	 * going back. Nothing happens when the top fragment cannot be found.
	 */
	@Override
	public void onAddCardSuccess() {
		Fragment fragment = getFragmentManager().findFragmentByTag(
				mCurrentTag);

		if (fragment != null) {

			Fragment paymentFragment;
			if (fragment instanceof AddCardFragment) {
				paymentFragment = getFragmentManager().findFragmentByTag(
						"topmenu_payment_info_fragment");
				if (paymentFragment != null
						&& paymentFragment instanceof PaymentMethodsFragment) {
					((PaymentMethodsFragment) paymentFragment)
							.setInitialLoad(true);
				}
			}else if (fragment instanceof CardUploadFragment) {
				paymentFragment = getFragmentManager().findFragmentByTag(
						"topmenu_payment_info_fragment");
				if (paymentFragment != null
						&& paymentFragment instanceof PaymentMethodsFragment) {
					((PaymentMethodsFragment) paymentFragment)
							.setInitialLoad(true);
				}
			}

			actionBackFragment();

		}
	}

	/**
	 * Shows the available payment types; picking one opens the add-card screen and then closes the
	 * dialog.
	 */
	public void getAvailablePayment(
			ArrayList<PaymentTypeObject> paymentTypeAvailablesObjects) {
		final PaymentSettingDialog iDialog = PaymentSettingDialog
				.newInstance(paymentTypeAvailablesObjects);
		iDialog.setListener(new PaymentSettingDialog.OnPaymentTypeSelectedListener() {
			@Override
			public void onItemAvailablePaymnetSettingClick(
					PaymentTypeObject paymentTypeAvailablesObject) {
				startAddNewCardFragment(paymentTypeAvailablesObject);
				iDialog.hideFromActivity(TopMenuSlidingPaymentInfoActivity.this);

			}
		});
		iDialog.showFromActivity(this);
	}

	/**
	 * Counterpart of actionDeleteDoneFragment, which hides this bar again.
	 */
	public void showHeaderDeleteLay() {
		mHeaderDeleteLay.setVisibility(View.VISIBLE);
	}

	public void deletePaymentSettingAPI(
			PaymentSettingObject paymentSettingObject) {

		// Checks the network before showing the blocking spinner; when offline only a warning is
		// shown.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(this);
			return;
		}
		showLoadingDialogNotCancel();
		AppRequest request = SdkRegistry.getInstance().getChat().deletePaymentSetting(
				SaveData.getInstance().getAccountId(),
				paymentSettingObject.getId());
		if (request != null) {
			// The id is stored so that onReceivedDataFromApi accepts the matching reply.
			mRequestHashMap.put(request.id, request);
		}

	}

	@Override
	public void onReceivedDataFromApi(int eventID, Bundle mBundle, int requestId) {
		// Drops replies whose request id was not issued by this activity. Removing the id first
		// makes a second delivery of the same reply be ignored.
		if (requestId <= 0 || mRequestHashMap == null
				|| mRequestHashMap.get(requestId) == null) {
			return;
		}

		mRequestHashMap.remove(requestId);

		// The delete result is handled first and the spinner closed after.
		if (eventID == EventBus.DELETE_PAYMENT_SETTING) {
			if (mBundle == null) {
				return;
			}
			onDeletePaymentSettingResult(mBundle);
			dismissLoadingDialogNotCancel();
		} else if (eventID == EventBus.REMOVE_PAYMENT_METHOD) {
			if (mBundle == null) {
				return;
			}
			if (mBundle.containsKey("dataapiresult")) {
				List<Parcelable> mList = mBundle.getParcelableArrayList("dataapiresult");
				if (mList != null && mList.size() > 0
						&& mList.get(0) instanceof ResponseResult) {
					ResponseResult responseResult = (ResponseResult) mList.get(0);
					// The reset dialog appears only when removal succeeded and the removal came
					// from the try-out passcode path. It cannot be cancelled, so the only ways out
					// are the button or an outside tap, and each goes back once.
					if (responseResult.getStatus() == ResponseCodeType.SUCCESS
							&& isTryOutPasscode) {
						mIsResetPasscodeAndPaymentDialogDismissed = false;

						final CustomAlertDialog mResetedPasscodeAndPaymentDialog = CustomAlertDialog
								.newInstance(
										getResources()
												.getString(
														R.string.verify_passcode_warning_title_str),
										getResources()
												.getString(
														R.string.verify_passcode_passcode_payment_menthod_removed_alert_str));
						mResetedPasscodeAndPaymentDialog
								.setListener(new CustomAlertDialog.AlertListener() {

									@Override
									public void onClickYes() {
										if (!mIsResetPasscodeAndPaymentDialogDismissed) {
											mIsResetPasscodeAndPaymentDialogDismissed = true;
											mResetedPasscodeAndPaymentDialog
													.hideFromActivity(TopMenuSlidingPaymentInfoActivity.this);
											actionBackFragment();
										}
									}

									@Override
									public void onTapOutSide() {
										if (!mIsResetPasscodeAndPaymentDialogDismissed) {
											mIsResetPasscodeAndPaymentDialogDismissed = true;
											mResetedPasscodeAndPaymentDialog
													.hideFromActivity(TopMenuSlidingPaymentInfoActivity.this);
											actionBackFragment();
										}
									}
								});

						mResetedPasscodeAndPaymentDialog.setCancelable(false);
						mResetedPasscodeAndPaymentDialog.showFromActivity(this);

					}
				}
				dismissLoadingDialogNotCancel();
			} else {
				// A failed removal with an error message closes the spinner and shows the message
				// if it is not empty; otherwise the spinner is just closed.
				if (mBundle.containsKey("key_message_error")) {
					dismissLoadingDialogNotCancel();
					String messageReturn = mBundle
							.getString("key_message_error");

					if (!TextUtils.isEmpty(messageReturn)) {
						showErrorDialog(messageReturn);
					}
					return;
				}

				dismissLoadingDialogNotCancel();

			}

		}
	}

	/**
	 * There are three outcomes. Success with the methods list on top calls deleteSelectedSettings.
	 * A failed status or empty tag shows the server's messages. A reply with no result list shows
	 * the error-key message, or the generic server error when that key is missing.
	 */
	private void onDeletePaymentSettingResult(Bundle mBundle) {
		if (mBundle.containsKey("dataapiresult")) {
			List<Parcelable> mList = mBundle.getParcelableArrayList("dataapiresult");

			if (mList != null && mList.size() > 0
					&& mList.get(0) instanceof ResponseResult) {
				ResponseResult responseResult = (ResponseResult) mList.get(0);

				// An empty tag counts as failure, since there is no screen to update.
				if (TextUtils.isEmpty(mCurrentTag)
						|| !responseResult.getStatus().equals(
						ResponseCodeType.SUCCESS)) {
					CustomAlertDialog.newInstance(
							getString(R.string.common_error_title),
							responseResult.getMessages()).showFromActivity(this);
				} else {
					if (mCurrentTag
							.equals("topmenu_payment_info_fragment")) {

						Fragment fragment = getFragmentManager().findFragmentByTag(
								mCurrentTag);

						if (fragment != null) {
							((PaymentMethodsFragment) fragment).deleteSelectedSettings();
						}
					}
				}

			} else {
				CustomAlertDialog.newInstance(
						this.getString(R.string.common_error_title),
						this.getString(R.string.common_error_message_server))
						.showFromActivity(this);

			}

		} else {
			if (mBundle.containsKey("key_message_error")) {
				String messageReturn = mBundle.getString("key_message_error");

				if (!TextUtils.isEmpty(messageReturn)) {
					CustomAlertDialog.newInstance(
							this.getString(R.string.common_error_title),
							messageReturn).showFromActivity(this);
				}
				return;
			}

			CustomAlertDialog.newInstance(
					this.getString(R.string.common_error_title),
					this.getString(R.string.common_error_message_server))
					.showFromActivity(this);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Listens for the two reply events only while started; onStop removes both registrations.
		EventBus.getInstance().register(this,EventBus.DELETE_PAYMENT_SETTING);
		EventBus.getInstance().register(this,EventBus.REMOVE_PAYMENT_METHOD);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getInstance().unregister(this,EventBus.DELETE_PAYMENT_SETTING);
		EventBus.getInstance().unregister(this,EventBus.REMOVE_PAYMENT_METHOD);
	}

	@Override
	public void onPassCodeValid()
	{
		// Only the three passcode screens go back on a valid passcode, through onBackPressed,
		// which pops the entry.
		if (mCurrentTag
				.equals("topmenu_payment_verify_passcode_fragment")
				|| mCurrentTag
						.equals("topmenu_payment_change_passcode_fragment")
				|| mCurrentTag
						.equals("topmenu_payment_add_passcode_fragment"))
		{

			onBackPressed();
		}

	}

	@Override
	public void onRemovePaymentMethod(boolean isTryOutPasscode)
	{
		// The flag is stored before the network check, so it changes even when the request is not
		// sent; the REMOVE_PAYMENT_METHOD branch of onReceivedDataFromApi reads it.
		this.isTryOutPasscode = isTryOutPasscode;
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) { 
			Utils.showNoConnectionWarning(this);
			return;
		}
		showLoadingDialogNotCancel();
		AppRequest request = SdkRegistry.getInstance().getChat().deletePasscodeSetting(
				SaveData.getInstance().getAccountId());
		// Tracked like the delete request so that its reply passes the request-id filter.
		if (request != null) {
			mRequestHashMap.put(request.id, request);
		}

	}
	@Override
	public void onHideBackPassCode() {

	}

	@Override
	public void onAddCardFail(String msgErr) {
		// A failed add or edit shows the fragment's error message under the common error title.
		CustomAlertDialog.newInstance(
				getResources().getString(R.string.common_error_title), msgErr).showFromActivity(this);

	}
}
