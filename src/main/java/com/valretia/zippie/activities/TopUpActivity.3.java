package com.valretia.zippie.activities;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.core.ui.adapter.ProductGroupAdapter;
import app.ui.LovedOneRequestFragment;
import app.ui.LovedOnesFragment;
import app.ui.MobileRechargeHistoryFragment;
import app.ui.PaymentHistoryDetailFragment;
import app.ui.RecentTopUpFragment;
import app.ui.RecipientFragment;
import app.ui.SelectPhoneFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.TopUpEditDayFragment;
import app.core.ui.fragment.TopUpFragment;
import app.ui.TopUpMainFragment;
import app.ui.TopUpProductFragment;
import app.ui.TopUpScheduleFragment;
import app.core.ui.fragment.TransferFragment;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.dialog.OperatorSelectDialog;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Hosts the top-up flow's fragments. The shared header's title and buttons are set from whichever
 * back stack entry is on top. Fragments must be added to the back stack under the names tested in
 * onBackStackChanged, either a fragment class name or one of the literal keys.
 */
public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener, ProductGroupAdapter.OnProductGroupListener, FragmentManager.OnBackStackChangedListener, TextWatcher, PaymentListener, PassCodeListener, OperatorSelectDialog.OnZToolsOptionsListener {
	public LinearLayout mBackFragmentLay;
	public LinearLayout mDeleteSchedule;
	/**
	 * Name of the back stack entry currently on top. It can be null when that entry was added
	 * without a name.
	 */
	public String mCurrentTag;
	public boolean isShowButtonClose;
	public String mTitleNoCashTie;
	public VodiTextView mTileTv;
	public TopUpSchedule mTopUpSchedule;
	public String mHeaderName;
	public EditText mSearchEditText;
	public RelativeLayout mSearchLay;
	public View mHeaderView;
	public View mHeaderMainView;
	public View mHeaderSearchView;
	public View mPointView;
	public ProductGroupObject mProductGroupCurrent;
	public OrderInfoObject mOrderInfoObject;


	// Updates the header title and toolbar visibility for the fragment on top of the back stack.
	@Override
	public void onBackStackChanged() {
		// Any exception in here closes the activity through the catch below. That covers an empty
		// back stack as well as a null mOrderInfoObject on a tag that reads it.
		try {
			// These resets run before every branch, and before the null-tag return. Each branch
			// only needs to change what differs from this baseline: point view shown, info icon
			// hidden, delete area collapsed.
			mPointView.setVisibility(View.VISIBLE);
			findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
			// A width of 0 collapses the delete/option area. Only the cash web view and
			// TransferFragment branches widen it back to WRAP_CONTENT.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mDeleteSchedule.setLayoutParams(params);
			// With one entry left, level is 0. Once the stack is empty, level is -1 and the lookup
			// below throws, so the catch finishes the activity.
			int level = getFragmentManager().getBackStackEntryCount() - 1;
			FragmentManager.BackStackEntry backstate = getFragmentManager().getBackStackEntryAt(level);
			mCurrentTag = backstate.getName();
			// An unnamed entry keeps the previous title and visibilities, apart from the resets
			// above.
			if (mCurrentTag == null) {
				return;
			}
			// By default the back button is shown and the spacer hidden. The success, fail and
			// processing branches swap this so there is no way back from those screens.
			findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
			mBackFragmentLay.setVisibility(View.VISIBLE);
			if (mCurrentTag.equals(TopUpMainFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.recharge_prepaid_mobile_str);
				mPointView.setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				// Returning to the main screen clears any search text typed on another screen.
				mSearchEditText.setText("");
			} else if (mCurrentTag.equals(SelectPhoneFragment.class.getName())) {
				// This branch leaves mHeaderMainView and mSearchLay as the previous entry set
				// them.
				mHeaderView.setVisibility(View.VISIBLE);
				mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				mPointView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals(RecentTopUpFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_select_express_bar_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(TopUpDashboardFragment.class.getName())) {
				// The dashboard is a fresh start, so the selected product group is dropped along
				// with the search text.
				mProductGroupCurrent = null;
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
				mSearchEditText.setText("");
			} else if (mCurrentTag.equals(TopUpFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				// Request flows use the request title and hide the point view, whatever the
				// product type.
				if (getProductOutSideType() != null && (getProductOutSideType() == ProductOutSideType.REQUEST || getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE)) {
					mTileTv.setText(R.string.request_an_recharge_str);
					mPointView.setVisibility(View.GONE);
				} else {
					// mOrderInfoObject must be set before this tag, or any later tag that reads
					// its product type, reaches the top. Otherwise the catch closes the activity.
					if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
						// My-phone title only when the flow was started as TOPUP_MYPHONE. A
						// TOPUP_MYPHONE order started another way gets the friend title.
						if (getTopUpStart() != null && getTopUpStart() == TopUpStart.TOPUP_MYPHONE) {
							mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
						} else {
							mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
						}
					} else {
						mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
					}
					mPointView.setVisibility(View.VISIBLE);
				}
				mSearchLay.setVisibility(View.GONE);
			} else if (mCurrentTag.equals(TopUpProductFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				// Payment result screens hide the back button and show the spacer and info icon
				// instead.
				mBackFragmentLay.setVisibility(View.GONE);
				findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(TopUpScheduleFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mBackFragmentLay.setVisibility(View.GONE);
				findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					// A schedule other than NONE turns the my-phone title into the schedule
					// header. A null schedule counts as NONE.
					if (mTopUpSchedule != null && !mTopUpSchedule.equals(TopUpSchedule.NONE)) {
						mTileTv.setText(R.string.topup_payment_schedule_header_str);
					} else {
						mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
					}
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
			} else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				// The close button case swaps the point view for the info icon. Otherwise the
				// point view stays and the icon stays hidden.
				if (isShowButtonClose) {
					mPointView.setVisibility(View.GONE);
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
				} else {
					mPointView.setVisibility(View.VISIBLE);
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
				}
			} else if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				// Only the header and title are touched here. Main header, search bar and point
				// view keep their earlier or reset state.
				mTileTv.setText(R.string.common_redeem_zpoint_redeem_title_str);
			} else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mTileTv.setText(R.string.topmenu_sliding_add_new_card_title_str);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				// A non-empty mTitleNoCashTie overrides the default e-gift title. Both null and ""
				// fall back to the default.
				if (!TextUtils.isEmpty(mTitleNoCashTie)) {
					mTileTv.setText(mTitleNoCashTie);
				} else {
					mTileTv.setText(R.string.common_egift_card_str);
				}
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				// The title is whatever mHeaderName holds when this entry becomes the top.
				mTileTv.setText(mHeaderName);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				// The delete area is reused as an option slot. It is widened to WRAP_CONTENT and
				// shows the text view with a leading icon in place of the option image.
				mDeleteSchedule.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mDeleteSchedule.setLayoutParams(para);
				findViewById(R.id.common_header_option_iv_id).setVisibility(View.GONE);
				TextView text = ((VodiTextView) findViewById(R.id.common_header_option_text_id));
				text.setVisibility(View.VISIBLE);
				text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_photo_cash_dra, 0, 0, 0);
			} else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("topmenu_payment_verify_passcode_fragment") || mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
					mTileTv.setText(R.string.set_passcode_title_str);
				} else {
					mTileTv.setText(R.string.sliding_menu_payment_enter_passcode_str);
				}
				mSearchLay.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the point view's space, so the header layout
				// does not shift.
				mPointView.setVisibility(View.INVISIBLE);
			} else if (mCurrentTag.equals(TransferFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				// From history, the delete area keeps its width but is not seen. This is the same
				// space-keeping rule as above.
				if (mTopUpSchedule == TopUpSchedule.SETUP_FROM_HISTORY) {
					mDeleteSchedule.setVisibility(View.INVISIBLE);
				} else {
					mDeleteSchedule.setVisibility(View.VISIBLE);
				}
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mDeleteSchedule.setLayoutParams(para);
				findViewById(R.id.common_header_option_iv_id).setVisibility(View.GONE);
				TextView text = ((VodiTextView) findViewById(R.id.common_header_option_text_id));
				// The delete label appears only while editing an existing schedule. Its text is
				// set either way.
				if (mTopUpSchedule == TopUpSchedule.EDIT) {
					text.setVisibility(View.VISIBLE);
				} else {
					text.setVisibility(View.GONE);
				}
				text.setText(R.string.common_delete_button_str);
			} else if (mCurrentTag.equals(TopUpEditDayFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_PAYPAL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					if (mTopUpSchedule != null && !mTopUpSchedule.equals(TopUpSchedule.NONE)) {
						mTileTv.setText(R.string.topup_payment_schedule_header_str);
					} else {
						mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
					}
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					if (mTopUpSchedule != null && !mTopUpSchedule.equals(TopUpSchedule.NONE)) {
						mTileTv.setText(R.string.topup_payment_schedule_header_str);
					} else {
						mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
					}
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				// While payment is processing there is no back button, the same as on the result
				// screens.
				mBackFragmentLay.setVisibility(View.GONE);
				findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(LovedOnesFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				// For other product types the title is left as the previous entry set it.
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.recharge_my_mobile_select_loved_ones_title_str);
				}
				// This is the only branch that shows the search bar.
				mSearchLay.setVisibility(View.VISIBLE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(RecipientFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.recharge_my_mobile_new_loved_ones_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(LovedOneRequestFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.recharge_my_mobile_send_request_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("TOPUP_PROMOTION_URL")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.zpoint_promotion_tab_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals(MobileRechargeHistoryFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.common_purchase_history_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals("topmenu_payment_history_bitcoin_pending_detail_fragment") || mCurrentTag.equals("topmenu_payment_history_processing_fragment") || mCurrentTag.equals("topmenu_payment_history_no_cashtie_pending_detail_fragment") || mCurrentTag.equals("topmenu_payment_history_cashier_pending_detail_fragment") || mCurrentTag.equals(PaymentHistoryDetailFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.header_title_purchase_detail_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure while updating the header ends the activity rather than leaving a
			// half-updated header.
			e.fillInStackTrace();
			finish();
		}
	}
}
