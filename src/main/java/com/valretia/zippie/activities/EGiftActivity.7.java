package com.valretia.zippie.activities;

import app.ui.adapter.ContactSenderAdapter;
import app.ui.dialog.CardActionsDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.EGiftContactListFragment;
import app.ui.PaymentFragment;
import app.ui.EgiftCardFragment;
import app.ui.PaymentResultFragment;
import app.ui.EgiftMessageFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EGiftBrandFragment;
import app.ui.BitcoinDetailFragment;
import app.ui.MyEgiftCardFragment2;
import app.ui.CashTiePaymentFragment;
import app.ui.EGiftPurchaseHistoryFragment;
import app.ui.EgiftMainFragment;
import app.ui.PaymentSuccessFragment4;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.enums.CardDetailType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.MyEGiftSortType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.util.ArrayList;

/**
 * Hosts the e-gift screens as fragments. A header or menu click is routed by the tag of the
 * visible fragment in mCurrentTag.
 */
public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener,
		FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener, PassCodeListener,
		EventBus.EventListener {

	/*
	 * See more option right menu bar
	 */
	public boolean isGroupByBrand;
	public boolean isSortBY;
	public boolean isSortBySenderId;
	public View mLaySearchView;
	public View mHeaderView;
	public EditText mSearchText;

	public DrawerLayout mDrawerLayout;
	public ContactSenderAdapter mRightMenuAdapter;

	/**
	 * Holds either a fragment class name or a COMMON_* constant. onClick calls equals on it in
	 * several cases, so it must be set before the header or menu can be tapped.
	 */
	public String mCurrentTag;
	public String mSearchBrandCurrent;
	public String mSearchContactCurrent;

	@Override
	public void onClick(View v) {
		Fragment mFragment;
		switch (v.getId()) {

		case R.id.common_header_back_iv_lay_id:
			onBackPressed();
			break;

		case R.id.common_header_information_iv_lay_id:
			// On payment outcome screens, the information button ends the activity instead of
			// going back through the flow.
			if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT") || mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")
					|| mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {

				finish();
			} else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT") || mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")
					|| mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {

				finish();
			} else if (mCurrentTag.equals(EgiftCardDetailFragment.class.getName())) {
				Fragment iFragmentDetail = getFragmentManager().findFragmentByTag(
						EgiftCardDetailFragment.class.getName());
				if (iFragmentDetail != null && iFragmentDetail instanceof EgiftCardDetailFragment) {
					final EgiftCardDetailFragment iDetailFragment = (EgiftCardDetailFragment) iFragmentDetail;
					final CardBeanObject iCardBeanObject = iDetailFragment.getCardBean();
					final OrderEgiftCardBeanObject iOrderEgiftCard = iDetailFragment.getOrderEgiftCard();
					final CardActionsDialog iDialog = CardActionsDialog.newInstance(getResources().getString(
							R.string.message_detail_photo_select_action_str), iCardBeanObject, iOrderEgiftCard);
					iDialog.setListener(new CardActionsDialog.CardActionListener() {

						@Override
						public void onClickEditBalance() {
							((EgiftCardDetailFragment) iFragmentDetail).showCardDialog(iCardBeanObject);
						}

						@Override
						public void onClickArchive(boolean isArchive) {
							// The dialog is hidden before the request is submitted, so it does not
							// stay on screen while the fragment handles the request.
							iDialog.hideFromActivity(EGiftActivity.this);
							EgiftRequest iEgiftRequest = new EgiftRequest();
							ArrayList<EgiftGroupRequest> iEgiftGroup = new ArrayList<EgiftGroupRequest>();

							// A one-entry group list built from the same sender, receiver and
							// order ids that are also set on the request itself.
							EgiftGroupRequest iEgiftGroupRequest = new EgiftGroupRequest();
							iEgiftGroupRequest.setSenderId(iCardBeanObject.getSenderId());
							iEgiftGroupRequest.setReceiverId(iCardBeanObject.getReceiverId());
							iEgiftGroupRequest.setOrderId(iCardBeanObject.getOrderId());
							iEgiftGroup.add(iEgiftGroupRequest);

							iEgiftRequest.setSenderId(iCardBeanObject.getSenderId());
							iEgiftRequest.setReceiverId(iCardBeanObject.getReceiverId());
							iEgiftRequest.setOrderId(iCardBeanObject.getOrderId());
							// The request carries the opposite of isArchive, so each archive
							// action flips the state the dialog reports.
							iEgiftRequest.setArchived(!isArchive);
							iEgiftRequest.setEgiftGroupRequests(iEgiftGroup);

							((EgiftCardDetailFragment) iFragmentDetail).submitEgiftRequest(iEgiftRequest);
						}

						@Override
						public void onClickRefresh() {
							((EgiftCardDetailFragment) iFragmentDetail).updateCard(iCardBeanObject);
						}
					});
					iDialog.showFromActivity(EGiftActivity.this);
				}
			} else if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				// On the card list, the information button opens or closes the right sort/filter
				// menu instead.
				onShowHideSlidingMenu();
			} else {
				final ConfirmDialog iCustomDialog = ConfirmDialog.newInstance("",
						getResources().getString(R.string.confirm_close_product_str), true,
						getResources().getString(R.string.common_yes_str),
						getResources().getString(android.R.string.cancel).toUpperCase());

				iCustomDialog.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onClickConfirmDialogListener(boolean isConfirm) {
						if (isConfirm) {
							if (getApplicationContext() != null) {
								iCustomDialog.hideFromActivity(EGiftActivity.this);
								// Closing from a self purchase goes to payment confirmation. Any
								// other gift type returns to the message step, reusing the
								// existing message fragment when one is attached.
								if (getGiftType() == EGiftType.YOURSELF) {
									goToFragment("COMMON_CONFIRM_PAYMENT_FRAGMENT");
								} else {
									Fragment iFragment = getFragmentManager().findFragmentByTag(
											EgiftMessageFragment.class.getName());
									if (iFragment == null) {
										iFragment = new EgiftMessageFragment();
									}
									goToFragment(EgiftMessageFragment.class.getName());
									// Called after goToFragment with the fragment found or created
									// above.
									updateFragment(iFragment, EgiftMessageFragment.class.getName());
								}
							}
						} else {
							if (getApplicationContext() != null) {
								iCustomDialog.hideFromActivity(EGiftActivity.this);
							}
						}
					}
				});
				iCustomDialog.showFromActivity(EGiftActivity.this);
			}
			break;

		case R.id.common_header_my_point_id:
			mFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
			// From these screens the points page opens at once, with no prompt. Any other screen
			// asks first, because leaving drops the product in progress.
			if (mFragment != null
					&& (mFragment instanceof EgiftMainFragment || mFragment instanceof EGiftPurchaseHistoryFragment
							|| mFragment instanceof EgiftCardDetailFragment || mFragment instanceof MyEgiftCardFragment2
							|| mFragment instanceof PaymentSuccessFragment4 || mFragment instanceof PaymentResultFragment
							|| mFragment instanceof BitcoinDetailFragment || mFragment instanceof PaymentProcessingFragment
							|| mFragment instanceof CashTiePaymentFragment || mFragment instanceof PaymentFragment)) {
				if (getApplicationContext() != null) {
					MixPanelUtil.trackVCoinsButton(this);
					trackingRewardPoint(PageType.Z_POINTS);
					Intent i = new Intent(getApplicationContext(), UserPointActivity.class);
					// CLEAR_TOP only on this direct path; the path through the dialog starts
					// UserPointActivity without it.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			} else {
				final ConfirmDialog iCustomDialog = ConfirmDialog.newInstance(
						getResources().getString(R.string.common_confirmation_str),
						getResources().getString(R.string.confirm_close_product_str), false,
						getResources().getString(R.string.common_stay_str),
						getResources().getString(R.string.common_leave_str));

				iCustomDialog.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onClickConfirmDialogListener(boolean isConfirm) {
						// Dialog buttons are "stay" and "leave". Navigation runs only on the
						// non-confirm answer; the confirm answer just closes the dialog and keeps
						// the user here.
						if (!isConfirm) {
							if (getApplicationContext() != null) {
								iCustomDialog.hideFromActivity(EGiftActivity.this);
								MixPanelUtil.trackVCoinsButton(EGiftActivity.this);
								trackingRewardPoint(PageType.Z_POINTS);
								Intent i = new Intent(getApplicationContext(), UserPointActivity.class);
								startActivity(i);
								finish();
							}
						} else {
							iCustomDialog.hideFromActivity(EGiftActivity.this);
						}
					}
				});
				iCustomDialog.showFromActivity(EGiftActivity.this);
			}
			// Runs for every tap on the points button, in addition to the tracking inside each
			// branch.
			MixPanelUtil.trackVCoinsButton(this);
			break;

		case R.id.common_header_search_data_lay_id:
			mLaySearchView.setVisibility(View.VISIBLE);
			mHeaderView.setVisibility(View.GONE);

			mSearchText.requestFocus();
			Utils.showKeyboard(this, mSearchText);

			// Reopening search restores the last query for that screen. The brand list is also
			// refreshed and shown again.
			if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
				mSearchText.setText(mSearchBrandCurrent);
				EGiftBrandFragment iFragment = (EGiftBrandFragment) getFragmentManager().findFragmentByTag(
						EGiftBrandFragment.class.getName());
				if (iFragment != null) {
					iFragment.refreshAdapter();
					iFragment.showBrandList(true);
				}
			} else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
				mSearchText.setText(mSearchContactCurrent);
			}
			break;

		case R.id.group_by_brand_btn_lay_id:

			// Turning group-by-brand on clears the sender filter and its selection in the menu.
			// Turning it off does not restore that filter.
			if (!isGroupByBrand) {
				isGroupByBrand = true;
				isSortBySenderId = false;
				setSenderIdStr("");
				if (mRightMenuAdapter != null) {
					mRightMenuAdapter.setSelectedSenderId("");
					mRightMenuAdapter.notifyDataSetChanged();
				}
			} else {
				isGroupByBrand = false;
			}
			updateLayoutGroupByBrand(isGroupByBrand);

			// The list is re-sorted only if the card list fragment is current and attached.
			// Otherwise only the flags change, and they apply the next time sorting runs.
			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
				}
			}
			break;

		case R.id.sort_date_increase_lay_id:

			// updateSortBy must run before applySortAndFilter, because getMyEGiftSortType reads
			// the type it stores. The drawer is closed only when the card list fragment was found.
			// Each sort case below follows the same pattern.
			updateSortBy(MyEGiftSortType.SORT_DATE_INCREASE);

			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_date_decrease_lay_id:

			updateSortBy(MyEGiftSortType.SORT_DATE_DECREASE);

			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_balance_increase_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BALANCE_INCREASE);

			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_balance_decrease_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BALANCE_DECREASE);

			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_brand_increase_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BRAND_INCREASE);

			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_brand_decrease_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BRAND_DECREASE);

			if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
				MyEgiftCardFragment2 iFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(
						MyEgiftCardFragment2.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.view_archived_list_lay_id:

			// No card is passed; the archived list screen is opened by detail type alone.
			startMyCardArchiveFragment(null, CardDetailType.ArchivedList);
			break;

		case R.id.upload_your_physical_card_lay_id:
			// the user's own number stands in as the receiving contact
			ContactObject iContactObject = new ContactObject();
			// The phone number fills the first name and the single phone entry; the last name is
			// left empty.
			iContactObject.setFirstName(SaveData.getInstance().getPhoneNumber());
			iContactObject.setLastName("");
			ArrayList<String> mListPhones = new ArrayList<String>();
			mListPhones.add(SaveData.getInstance().getPhoneNumber());
			iContactObject.setListPhone(mListPhones);
			// The gift type is set before the listener call, so the card flow runs with
			// YOURSELF_UPLOAD_CARD.
			onUpdateEgiftType(EGiftType.YOURSELF_UPLOAD_CARD, null);
			onActionEgiftListener(iContactObject, null, 2, EgiftCardFragment.class.getName());
			break;
		default:
			break;
		}
	}

}
