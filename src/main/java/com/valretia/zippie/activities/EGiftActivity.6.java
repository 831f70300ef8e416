package com.valretia.zippie.activities;

import app.ui.EGiftContactListFragment;
import app.ui.EGiftCountryFragment;
import app.ui.EgiftCardFragment;
import app.ui.EGiftAmountFragment;
import app.ui.EgiftMessageFragment;
import app.ui.CardCameraFragment;
import app.ui.MyEgiftCardFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EGiftBrandFragment;
import app.ui.MyEgiftCardFragment2;
import app.ui.EGiftPurchaseHistoryFragment;
import app.ui.EgiftMainFragment;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;
import android.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;
import java.util.ArrayList;

/**
 * Hosts the e-gift flow as fragments on one back stack. The shared header, search bar and filter
 * drawer are rebuilt from the top entry's name each time the stack changes.
 */
public class EGiftActivity extends BaseActivityWithApplication implements
        View.OnClickListener, FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener {


    public View mHeaderView;
    public EditText mSearchText;
    public VodiTextView mTileTv;
    public VodiTextView mFilterText;
    public DrawerLayout mDrawerLayout;
    public LinearLayout mBackFragmentLay;
    public String mCurrentTag;
    /**
     * Last brand and contact search queries, restored when their fragments return to the top of
     * the back stack.
     */
    public String mSearchBrandCurrent;
    public String mSearchContactCurrent;
    public View mLaySearchView;
    /**
     * Starts as "" so the detail title concatenation never prints "null".
     */
    public String mTitlePrivate = "";
    public OrderInfoObject mEgiftObject;
    public OrderObject mOrderObject;
    public boolean isShowButtonMoreCardDetail;
    public EGiftType mGiftType;
    public boolean isShowButtonClose;
    public RelativeLayout mSearch;
    public String mHeaderName;
    public String mTitleForEgiftArchived = "";
    public String mTitleNoCashTie;
    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
    /**
     * NONE by default. REQUEST switches several screens to the request title and hides the points
     * view.
     */
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;

    // Updates the header and search view for the fragment now on top of the back stack.
    @Override
    public void onBackStackChanged() {
        // Any exception while updating the header finishes the activity. An empty back stack also
        // lands here, because getBackStackEntryAt(-1) throws, so popping the last entry closes the
        // screen.
        try {
            mCurrentTag = getFragmentManager()
                    .getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
                    .getName();
            // Entries pushed without a name leave the header, drawer and search bar as they were,
            // because this returns before the defaults below are applied.
            if (mCurrentTag == null) {
                return;
            }
            // The drawer is locked closed for every screen by default. Only the
            // MyEgiftCardFragment2 branch unlocks it, and only when that fragment has at least one
            // card.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
            // These four lines reset the header to its defaults: no info icon, "close" filter
            // text, points visible, no back spacer. Each branch below changes only what differs,
            // so a new branch inherits these values.
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
            mFilterText.setText(getResources().getString(R.string.common_close_str));
            mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
            updateSearchHintText(mCurrentTag);
            if (mCurrentTag.equals(EgiftMainFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftCountryFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // request for others brand
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                    mTileTv.setText(R.string.request_an_egift_card_str);
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                // Restore the saved brand query and reapply the filter, so that on return the list
                // matches the text in the box.
                mSearchText.setText(mSearchBrandCurrent);
                searchTextToFilter(mSearchBrandCurrent);
                mSearchText.setHint(getResources().getString(R.string.common_search_str));
                // An empty query shows the normal header. A non-empty one opens the search bar
                // with the keyboard and the caret at the end. For example, a saved "ab" puts the
                // caret at 2.
                if (TextUtils.isEmpty(mSearchBrandCurrent)) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mBackFragmentLay.setVisibility(View.VISIBLE);
                    // request for others brand
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                        mTileTv.setText(R.string.request_an_egift_card_str);
                    } else {
                        mTileTv.setText(R.string.common_egift_card_str);
                    }
                    mSearch.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.GONE);
                } else {
                    mLaySearchView.setVisibility(View.VISIBLE);
                    mHeaderView.setVisibility(View.GONE);
                    mSearchText.setSelection(mSearchBrandCurrent.length());
                    mSearchText.requestFocus();
                    Utils.showKeyboard(this, mSearchText);
                }
                // && binds tighter than ||, so this reads as (upload-own-card type) or (REQUEST
                // outside type). Either one hides the points view.
                if (mGiftType != null && mGiftType == EGiftType.YOURSELF_UPLOAD_CARD
                        || mProductOutSideType != null && mProductOutSideType == ProductOutSideType.REQUEST) {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                }
            }  else if (mCurrentTag.equals(EGiftAmountFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                // The contact search keeps its own saved query, separate from the brand query, and
                // restores it the same way.
                mSearchText.setText(mSearchContactCurrent);
                searchTextToFilter(mSearchContactCurrent);
                mSearchText.setHint(getResources().getString(R.string.invite_search_by_name_or_number_str));
                if (TextUtils.isEmpty(mSearchContactCurrent)) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mBackFragmentLay.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.GONE);
                    mTileTv.setText(R.string.egift_contact_list_title);
                } else {
                    mBackFragmentLay.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.VISIBLE);
                    mHeaderView.setVisibility(View.GONE);
                    mSearchText.setSelection(mSearchContactCurrent.length());
                    mSearchText.requestFocus();
                    Utils.showKeyboard(this, mSearchText);
                }

                // This runs after both search and header branches, so the REQUEST title and the
                // hidden points view apply even while the header is hidden for a search.
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                    mTileTv.setText(R.string.request_an_egift_card_str);
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftPurchaseHistoryFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_purchase_history_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EgiftMessageFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                    mTileTv.setText(R.string.request_an_egift_card_str);
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                if (mGiftType != null && mGiftType == EGiftType.YOURSELF_UPLOAD_CARD
                        || mProductOutSideType != null && mProductOutSideType == ProductOutSideType.REQUEST) {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")) {
                // The success, fail and processing screens hide the back button and show the back
                // spacer view in its place.
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                // isShowButtonClose switches between the points view and the info icon, so exactly
                // one of them is visible.
                if (isShowButtonClose) {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                // This overrides the resource title set a few lines above, so mHeaderName is what
                // shows.
                mTileTv.setText(mHeaderName);
            } else if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_redeem_zpoint_redeem_title_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mTitleNoCashTie)) {
                    mTileTv.setText(mTitleNoCashTie);
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }

                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.topmenu_sliding_add_new_card_title_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")
                    || mCurrentTag.equals("topmenu_payment_verify_passcode_fragment")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
                    mTileTv.setText(R.string.set_passcode_title_str);
                } else {
                    mTileTv.setText(R.string.sliding_menu_payment_enter_passcode_str);
                }
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PAYPAL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.INVISIBLE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.egift_main_my_egift);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);

                // The filter label overrides the default "close" text: a close icon while the
                // drawer is open, the filter word otherwise.
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    Utils.setTextWithSquareDrawable(this, mFilterText, "", R.drawable.ic_close_white_24dp, 60, false);
                } else {
                    mFilterText.setText(getResources().getString(R.string.common_filter_str));
                }
                // If the fragment is not found, the drawer stays locked and the info icon stays
                // hidden, as set above.
                MyEgiftCardFragment2 cardFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(MyEgiftCardFragment2.class.getName());
                if (cardFragment != null) {
                    if (cardFragment.getCardList() != null && cardFragment.getCardList().size() > 0) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                    } else {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                    }
                }

            } else if (mCurrentTag.equals(EgiftCardDetailFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                // Title is mTitlePrivate, a space, then the detail string. With the default "" it
                // starts with one space; with "Gift" it reads "Gift " plus the detail text.
                mTileTv.setText(mTitlePrivate + " " + getResources().getString(R.string.egift_title_my_egift_detail_str));
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                // Without this flag, the info icon stays hidden and the filter text keeps the
                // default "close".
                if (isShowButtonMoreCardDetail) {
                    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                    mFilterText.setText(getResources().getString(R.string.common_quick_bar_more_str));
                }

            } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EgiftCardFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                // Uses the brand name only when the order, its brand and the name are all present
                // and the name is non-empty. Otherwise it falls back to the generic title.
                if (mEgiftObject != null && mEgiftObject.getBrand() != null && !TextUtils.isEmpty(mEgiftObject.getBrand().getName())) {
                    mTileTv.setText(mEgiftObject.getBrand().getName());
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals(CardCameraFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.take_card_photo_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals(MyEgiftCardFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                // With the default "" this screen shows an empty title until the field is set.
                mTileTv.setText(mTitleForEgiftArchived);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The exception is not logged or rethrown. fillInStackTrace only records the trace on
            // the object, and then finish() runs.
            e.fillInStackTrace();
            finish();
        }
    }

    /**
     * Cancelling discards the whole order: a fresh order info marked EGIFT, an empty order and an
     * empty message list. Only then does it return to the main screen.
     */
    @Override
    public void onCancelConfirmPayment() {
        mEgiftObject = new OrderInfoObject();
        mEgiftObject.setProductType(ProductType.EGIFT);
        mOrderObject = new OrderObject();
        mDeliverMessageObjects = new ArrayList<>();
        goToFragment(EgiftMainFragment.class.getName());
    }

    @Override
    public void onChooseConfirmPayment() {
        startCommonPaymentTypeFragment();
    }
}
