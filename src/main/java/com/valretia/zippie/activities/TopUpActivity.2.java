package com.valretia.zippie.activities;

import app.ui.TopUpMainFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.PaymentFragment;
import app.ui.RecentTopUpFragment;
import app.ui.TopUpFragment;
import app.ui.TopUpProductFragment;
import app.ui.PasscodeFragment;
import app.ui.SelectPhoneFragment;
import app.ui.LovedOneRequestFragment;
import app.ui.TopUpScheduleFragment;
import app.ui.PaymentMethodFragment;
import app.ui.TopUpEditDayFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.LovedOnesFragment;
import app.ui.TopUpScheduleFragment2;
import app.ui.PaymentSuccessFragment4;
import app.ui.RecipientFragment;
import app.ui.dialog.OperatorSelectDialog;
import app.dialog.ConfirmDialog;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;
import app.util.PhoneNumberFormatter;
import app.api.SdkRegistry;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener, OperatorSelectDialog.OnProductGroupListener, FragmentManager.OnBackStackChangedListener, TextWatcher, PaymentListener, PassCodeListener, EventBus.EventListener {

    /**********************************************************************************************
     * CONSTANTS
     **********************************************************************************************/
    public static final String COMMON_SELECT_PAYMENT_METHOD_FRAGMENT = "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT";
    /**
     * Fragment tags compared against mCurrentTag and passed to findFragmentByTag. Each must equal
     * the tag used when its fragment is added. Other fragments are tagged by their class name.
     */
    public static final String COMMON_SELECT_CARD_PAYMENT_FRAGMENT = "COMMON_SELECT_CARD_PAYMENT_FRAGMENT";
    public static final String COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT = "COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT";
    public static final String COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT = "COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT";
    public static final String COMMON_NO_CASH_TIE_DETAIL_FRAGMENT = "COMMON_NO_CASH_TIE_DETAIL_FRAGMENT";
    public static final String COMMON_CASH_DETAIL_FRAGMENT = "COMMON_CASH_DETAIL_FRAGMENT";
    public static final String COMMON_BITCOIN_DETAIL_FRAGMENT = "COMMON_BITCOIN_DETAIL_FRAGMENT";
    public static final String COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT = "COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT";
    public static final String COMMON_PAYMENT_PAYPAL_FRAGMENT = "COMMON_PAYMENT_PAYPAL_FRAGMENT";
    public static final String OPEN_CASH_PAY_NOW_WEB_VIEW = "OPEN_CASH_PAY_NOW_WEB_VIEW";
    public static final String COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT = "COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT";
    public static final String COMMON_REDEEM_ZPOINT_FRAGMENT = "COMMON_REDEEM_ZPOINT_FRAGMENT";
    public static final String COMMON_PAYMENT_SUCCESS_FRAGMENT = "COMMON_PAYMENT_SUCCESS_FRAGMENT";
    public static final String COMMON_PAYMENT_FAIL_FRAGMENT = "COMMON_PAYMENT_FAIL_FRAGMENT";
    public static final String COMMON_PAYMENT_PROCESSING_FRAGMENT = "COMMON_PAYMENT_PROCESSING_FRAGMENT";
    public static final String COMMON_CONFIRM_PAYMENT_FRAGMENT = "COMMON_CONFIRM_PAYMENT_FRAGMENT";
    public static final String FRAGMENT_PASS_CODE_CHANGE = "topmenu_payment_change_passcode_fragment";
    public static final String FRAGMENT_PASS_CODE_VERIFY = "topmenu_payment_verify_passcode_fragment";

    /**
     * These request codes must stay distinct from each other and from 1004, because
     * onActivityResult tests 1004 first and forwards unmatched codes to the current fragment.
     */
    private static final int REQUEST_CODE_ADD_NEW_CREDIT_CARD_FROM_PAYMENT_SELECT_METHOD = 1020;
    private static final int REQUEST_CODE_PASS_CODE = 1025;

    /**********************************************************************************************
     * VARIABLES
     **********************************************************************************************/
    public View mHeaderSearchView;
    public View mHeaderMainView;
    public EditText mSearchEditText;
    public PaymentSettingObject mPaymentSettingObjectTemp;
    /**
     * Tag of the fragment on screen. Back handling dispatches on it, and an empty value makes both
     * back paths skip fragment handling.
     */
    public String mCurrentTag;
    public boolean isFromNotification;
    public OrderObject mOrderObject;
    public OrderInfoObject mOrderInfoObject;
    /**
     * These start non-null because the switch in getProductGroupFromServer and the equals call in
     * onBackPressed dereference them.
     */
    public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;
    public TopUpStart mTopUpStart = TopUpStart.NONE;
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    public boolean isResetLoadDataBackOrder;
    /**
     * Point balance remembered before payment and written back when the user leaves a cash or
     * bitcoin payment.
     */
    public BigDecimal mPointOld;
    public String mPhoneRequestFromMyDashboard;
    public String mRCSUserIdFromMessage;
    public ProductGroupObject mProductGroupCurrent;
    public boolean mIsTopUpMyself;

    /**
     * Handles back for the fragment named by mCurrentTag. Payment steps in progress ask for
     * confirmation before leaving. An empty tag falls through to the platform's default back
     * behaviour.
     */
    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(SelectPhoneFragment.class.getName())) {
                // If current fragment is SelectPhoneFragment
                if (isFromNotification) {
                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity and clears
                    // activities above it, including this one.
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    backFragment();
                }
            } else if (mCurrentTag.equals(RecentTopUpFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_CONFIRM_PAYMENT_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpScheduleFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpScheduleFragment2.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_REDEEM_ZPOINT_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpProductFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_PAYMENT_SUCCESS_FRAGMENT) || mCurrentTag.equals(COMMON_PAYMENT_FAIL_FRAGMENT)) {
                // Assumes mOrderInfoObject is set whenever a success or fail fragment is current.
                // For friends, setFirstLoad(true) is set before the phone picker is restarted so
                // it loads fresh. The order objects are replaced after that, ready for a new
                // top-up.
                if (mOrderInfoObject.getProductType() == ProductType.TOPUP_FRIENDS) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(SelectPhoneFragment.class.getName());
                    if (fragment != null && fragment instanceof SelectPhoneFragment) {
                        ((SelectPhoneFragment) fragment).setFirstLoad(true);
                    }
                    startSelectPhoneFragment(true);
                    mOrderInfoObject = new OrderInfoObject();
                    mOrderObject = new OrderObject();
                } else {
                    // The listener is removed before finishing so popping during teardown does not
                    // re-enter onBackStackChanged.
                    getFragmentManager().removeOnBackStackChangedListener(this);
                    finish();
                }
            } else if (mCurrentTag.equals(COMMON_CASH_DETAIL_FRAGMENT)) {
                // If current fragment is CashTiePaymentFragment
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null && fragment instanceof CashTiePaymentFragment) {
                    final CashTiePaymentFragment iCashDetailFragment = (CashTiePaymentFragment) fragment;
                    // The first back collapses the expanded panel. Only a back press on the
                    // collapsed panel asks to leave the payment.
                    if (iCashDetailFragment.isExpanded()) {
                        iCashDetailFragment.setExpanded(false);
                        iCashDetailFragment.refreshExpandedState(iCashDetailFragment.isExpanded());
                    } else {
                        String btnYesStr = getResources().getString(R.string.common_yes_str);
                        String btnNoStr = getResources().getString(R.string.common_no_str);
                        final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str), getResources().getString(
                                R.string.common_confirm_back_payment_str), false, btnYesStr, btnNoStr);
                        iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClickConfirmDialogListener(boolean isYes) {
                                if (isYes) {
                                    iConfirmDialog.hideFromActivity(TopUpActivity.this);
                                    iCashDetailFragment.requestLocationPermission();
                                    Fragment fragment = getFragmentManager().findFragmentByTag(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                    if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                        ((PaymentMethodFragment) fragment).reloadArguments();
                                        // On confirming, the flow returns to the payment method
                                        // fragment with reloaded arguments. If that fragment is
                                        // not in the manager, the whole activity finishes.
                                        goToFragment(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                        updateFragment(fragment, COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                    } else {
                                        finish();
                                    }
                                    // Restores the point balance remembered in mPointOld. The
                                    // value is written to SaveData and read back, so the account
                                    // update sees exactly the stored string form.
                                    if (mPointOld != null) {
                                        SaveData.getInstance().setYourPoint(mPointOld.toString());
                                        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                    }
                                } else {
                                    iConfirmDialog.hideFromActivity(TopUpActivity.this);
                                }
                            }
                        });
                        iConfirmDialog.showFromActivity(this);
                    }
                }
            } else if (mCurrentTag.equals(COMMON_BITCOIN_DETAIL_FRAGMENT)) {
                String btnYesStr = getResources().getString(R.string.common_yes_str);
                String btnNoStr = getResources().getString(R.string.common_no_str);
                final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str), getResources().getString(
                        R.string.common_confirm_back_payment_str), false, btnYesStr, btnNoStr);
                iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isYes) {
                        if (isYes) {
                            iConfirmDialog.hideFromActivity(TopUpActivity.this);
                            Fragment fragment = getFragmentManager().findFragmentByTag(COMMON_CASH_DETAIL_FRAGMENT);
                            if (fragment != null && fragment instanceof CashTiePaymentFragment) {
                                ((CashTiePaymentFragment) fragment).requestLocationPermission();
                            }
                            Fragment fragment2 = getFragmentManager().findFragmentByTag(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                            if (fragment2 != null && fragment2 instanceof PaymentMethodFragment) {
                                ((PaymentMethodFragment) fragment2).reloadArguments();
                                goToFragment(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                updateFragment(fragment2, COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                            } else {
                                finish();
                            }
                            if (mPointOld != null) {
                                SaveData.getInstance().setYourPoint(mPointOld.toString());
                                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                            }
                        } else {
                            iConfirmDialog.hideFromActivity(TopUpActivity.this);
                        }
                    }
                });
                iConfirmDialog.showFromActivity(this);
            } else if (mCurrentTag.equals(FRAGMENT_PASS_CODE_CHANGE)) {
                Fragment fragmentSuccess = getFragmentManager().findFragmentByTag(COMMON_PAYMENT_SUCCESS_FRAGMENT);
                Fragment fragmentChangePassCode2 = getFragmentManager().findFragmentByTag(FRAGMENT_PASS_CODE_CHANGE);
                boolean isOrderDone = false;
                if (fragmentChangePassCode2 != null && fragmentChangePassCode2 instanceof PasscodeFragment) {
                    // The success screen is updated before popping. If the passcode fragment
                    // reports its order done, passcode payment is set to DISABLE; otherwise it is
                    // set to ENABLE. Both setPassCodePayment and applyPassCodePayment are called.
                    isOrderDone = ((PasscodeFragment) fragmentChangePassCode2).isOrderPasscodeDone();
                }
                if (fragmentSuccess != null && fragmentSuccess instanceof PaymentSuccessFragment4) {
                    if (isOrderDone) {
                        ((PaymentSuccessFragment4) fragmentSuccess).setPassCodePayment(PassCodePayment.DISABLE);
                        ((PaymentSuccessFragment4) fragmentSuccess).applyPassCodePayment(PassCodePayment.DISABLE);
                    } else {
                        ((PaymentSuccessFragment4) fragmentSuccess).setPassCodePayment(PassCodePayment.ENABLE);
                        ((PaymentSuccessFragment4) fragmentSuccess).applyPassCodePayment(PassCodePayment.ENABLE);
                    }
                }
                backFragment();
            } else if (mCurrentTag.equals(FRAGMENT_PASS_CODE_VERIFY)) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpScheduleFragment2.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpEditDayFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_PAYMENT_PAYPAL_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_SELECT_CARD_PAYMENT_FRAGMENT)) {
                Fragment fragment = getFragmentManager().findFragmentByTag(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                if (fragment != null && fragment instanceof PaymentMethodFragment) {
                    // The reset flag is set and arguments are reloaded before the pop, so the
                    // payment method fragment reloads when it shows again.
                    setResetLoadDataBackOrder(true);
                    ((PaymentMethodFragment) fragment).reloadArguments();
                }
                backFragment();
            } else if (mCurrentTag.equals(COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_NO_CASH_TIE_DETAIL_FRAGMENT)) {
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null && fragment instanceof PaymentFragment) {
                    String btnYesStr = getResources().getString(R.string.common_yes_str);
                    String btnNoStr = getResources().getString(R.string.common_no_str);
                    final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str), getResources().getString(
                            R.string.common_confirm_back_payment_str), false, btnYesStr, btnNoStr);
                    iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isYes) {
                            if (isYes) {
                                iConfirmDialog.hideFromActivity(TopUpActivity.this);
                                Fragment fragment = getFragmentManager().findFragmentByTag(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                    ((PaymentMethodFragment) fragment).reloadArguments();
                                    goToFragment(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                    updateFragment(fragment, COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                } else {
                                    finish();
                                }
                            } else {
                                iConfirmDialog.hideFromActivity(TopUpActivity.this);
                            }
                        }
                    });
                    iConfirmDialog.showFromActivity(this);
                }
            } else if (mCurrentTag.equals(OPEN_CASH_PAY_NOW_WEB_VIEW)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_PAYMENT_PROCESSING_FRAGMENT)) {
                String btnYesStr = getResources().getString(R.string.common_yes_str);
                String btnNoStr = getResources().getString(R.string.common_no_str);
                final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str), getResources().getString(
                        R.string.common_confirm_back_payment_str), false, btnYesStr, btnNoStr);
                iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isYes) {
                        if (isYes) {
                            iConfirmDialog.hideFromActivity(TopUpActivity.this);
                            // Confirming here restarts the top-up flow through
                            // onStartNewFragmentTopUp instead of popping back into processing.
                            onStartNewFragmentTopUp();
                        } else {
                            iConfirmDialog.hideFromActivity(TopUpActivity.this);
                        }
                    }
                });
                iConfirmDialog.showFromActivity(this);
            } else if (mCurrentTag.equals(LovedOnesFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(RecipientFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(LovedOneRequestFragment.class.getName())) {
                backFragment();
            } else {
                backFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the system Settings screen.
     */
    public void actionStartSettingSecurity() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    public void backFragment() {
        onPopFragment();
    }

    /**
     * Without a network connection, only a warning is shown. Otherwise mProductGroupCurrent is
     * replaced with a new object before the group search, so ALL and SINGLE searches use that new
     * object's country code.
     */
    public void callApiGetProduct(OrderInfoObject orderInfoObject) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(TopUpActivity.this);
            return;
        }

        mProductGroupCurrent = new ProductGroupObject();
        getProductGroupFromServer(mTopUpGroupType, orderInfoObject);
    }

    /**
     * Hides the soft keyboard when a touch ends outside the EditText that had focus. Focus is read
     * before super.dispatchTouchEvent, so the check applies only when an EditText was focused as
     * the touch arrived. The bounds test then uses whatever view holds focus after dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // This converts raw screen coordinates into the view's parent coordinates. For
                // example, with the view at screen x 100, left 20 and a tap at raw x 50, x = 50 +
                // 20 - 100 = -30, which is below left 20, so the tap is outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only ACTION_UP counts, so scrolls and presses that end inside the field keep the
                // keyboard. The right edge is exclusive but the bottom edge is inclusive.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                    Utils.hideSoftKeyboard(this);
                }
            }
        }
        return ret;
    }

    public OrderInfoObject getOrderInfoObject() {
        return mOrderInfoObject;
    }

    public OrderObject getOrderObject() {
        return mOrderObject;
    }

    public PaymentSettingObject getPaymentSettingObjectTemp() {
        return mPaymentSettingObjectTemp;
    }

    public String getPhoneRequestFromMyDashboard() {
        return mPhoneRequestFromMyDashboard;
    }

    /**
     * Asks for products for the given number using the account id and the device language code.
     * The request is kept in mRequestHashMap by id so its response can be matched later.
     */
    public void getProductFromServer(String phoneNumber) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(TopUpActivity.this);
        } else {
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().requestProducts(phoneNumber, SaveData.getInstance().getAccountId(), null,
                    null, Locale.getDefault().getLanguage(), null);
            if (appRequest != null) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    /**
     * ALL and SINGLE search by the country code of mProductGroupCurrent. EMPTY searches by phone
     * number. Each request is stored in mRequestHashMap by id. topUpGroupType must not be null,
     * because a switch on a null enum throws NullPointerException.
     */
    public void getProductGroupFromServer(TopUpGroupType topUpGroupType, OrderInfoObject orderInfoObject) {
        switch (topUpGroupType) {
            case ALL:
            case SINGLE:
                // Search product groups by the country code of the current group
                if (mProductGroupCurrent == null || TextUtils.isEmpty(mProductGroupCurrent.getCountryCode())) {
                    dismissLoadingDialog();
                    updateListProductGroup(null, TopUpGroupType.EMPTY);
                } else {
                    showLoadingDialog();
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().searchProductGroup(ProductType.TOPUP, mProductGroupCurrent.getCountryCode(), null, null, null,
                            "SEARCH_PRODUCT_GROUP_BY_COUNTRY_METHOD");
                    if (appRequest != null) {
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                }
                break;
            case EMPTY:
                // No group type yet - search product groups by phone number
                showLoadingDialog();
                // For my phone, only the first contact number is used, formatted before the
                // search.
                if (orderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
                    if (orderInfoObject.getContact() != null && orderInfoObject.getContact().getListPhone() != null && orderInfoObject.getContact().getListPhone().size() > 0) {
                        String phone = orderInfoObject.getContact().getListPhone().get(0);
                        if (!TextUtils.isEmpty(phone)) {
                            phone = PhoneNumberFormatter.getInstance().formatPhoneNumber(phone);
                            AppRequest appRequest = SdkRegistry.getInstance().getChat().searchProductGroup(ProductType.TOPUP, null, null, null, phone,
                                    "SEARCH_PRODUCT_GROUP_METHOD");
                            if (appRequest != null) {
                                mRequestHashMap.put(appRequest.id, appRequest);
                            }
                        }
                    }
                } else {
                    // Phone precedence: an explicit order phone number comes first, then the first
                    // contact number. An empty result shows the not-supported error and closes the
                    // loading dialog.
                    String phoneNumber = "";
                    if (!TextUtils.isEmpty(orderInfoObject.getPhoneNumber())) {
                        phoneNumber = orderInfoObject.getPhoneNumber();
                    } else if (orderInfoObject.getContact() != null && orderInfoObject.getContact().getListPhone() != null && orderInfoObject.getContact().getListPhone().size() > 0
                            && !TextUtils.isEmpty(orderInfoObject.getContact().getListPhone().get(0))) {
                        // A contact with a positive id is looked up by its formatted first number,
                        // and the first stored match is searched with '+' prepended. Otherwise the
                        // raw first number is formatted and used directly.
                        if (orderInfoObject.getContact().getId() > 0) {
                            List<ContactInfoDetail> listData = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().formatPhoneNumber(orderInfoObject.getContact().getListPhone().get(0)));
                            if (listData != null && listData.size() > 0) {
                                phoneNumber = "+" + listData.get(0).getPhoneNumber();
                            }
                        } else {
                            phoneNumber = orderInfoObject.getContact().getListPhone().get(0);
                            phoneNumber = PhoneNumberFormatter.getInstance().formatPhoneNumber(phoneNumber);
                        }
                    }
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showErrorTopUpNotSupport(getResources().getString(R.string.topup_error_message_country));
                        dismissLoadingDialog();
                    } else {
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().searchProductGroup(ProductType.TOPUP, null, null, null, phoneNumber,
                                "SEARCH_PRODUCT_GROUP_METHOD");
                        if (appRequest != null) {
                            mRequestHashMap.put(appRequest.id, appRequest);
                        }
                    }
                }

                break;
        }

    }

    public ProductOutSideType getProductOutSideType() {
        return mProductOutSideType;
    }

    public String getRCSUserIdFromMessage() {
        return mRCSUserIdFromMessage;
    }

    public TopUpGroupType getTopUpGroupType() {
        return mTopUpGroupType;
    }

    public TopUpStart getTopUpStart() {
        return mTopUpStart;
    }

    /**
     * Clears and closes the search before reopening the phone picker, so the picker shows its
     * unfiltered list. Exceptions are only printed.
     */
    public void gotoEditRecipientScreen() {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag(SelectPhoneFragment.class.getName());
            if (fragment != null && fragment instanceof SelectPhoneFragment) {
                mSearchEditText.setText("");
                onShowOrHideSearch(true);
                hideSearchView();
                ((SelectPhoneFragment) fragment).setSearchAndFilter("");
            }
            startSelectPhoneFragment(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mHeaderSearchView, mHeaderMainView and mSearchEditText to be set. It swaps the
     * search header for the main header and closes the keyboard.
     */
    public void hideSearchView() {
        showFloatingButton(true);
        mHeaderSearchView.setVisibility(View.GONE);
        mHeaderMainView.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(this, mSearchEditText);
    }

    public boolean isIsTopUpMyself() {
        return mIsTopUpMyself;
    }

    public boolean isResetLoadDataBackOrder() {
        return isResetLoadDataBackOrder;
    }

    /**
     * Result code 1004 with RESULT_OK retries payment. A valid passcode continues through
     * onPassCodeValid. Returning from adding a card always opens the dashboard, whatever the
     * result code. All other results go only to the fragment under mCurrentTag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                onPaymentAgain();
            }
        } else if (requestCode == REQUEST_CODE_PASS_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onPassCodeValid();
            }
        } else if (requestCode == REQUEST_CODE_ADD_NEW_CREDIT_CARD_FROM_PAYMENT_SELECT_METHOD) {
            startMyMobileDashboardFragment(true);
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The back stack count is read before any navigation. With an empty mCurrentTag this method
     * does nothing; a null tag would fail in TextUtils.isEmpty only if it threw, which it does
     * not, so it also does nothing.
     */
    @Override
    public void onBackPressed() {
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(TopUpMainFragment.class.getName())) {
                finish();
            } else if (mCurrentTag.equals(TopUpDashboardFragment.class.getName())) {
                startTopUpMainFragment();
            } else if (mCurrentTag.equals(SelectPhoneFragment.class.getName()) || mCurrentTag.equals(TopUpFragment.class.getName())) {
                if (getApplicationContext() != null) {
                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (getTopUpStart() != null && (getTopUpStart() == TopUpStart.TOPUP_MYFRIENDS || getTopUpStart() == TopUpStart.TOPUP_MYPHONE
                            || getTopUpStart() == TopUpStart.NONE)) {
                        if (getTopUpStart() == TopUpStart.TOPUP_MYPHONE) {
                            startMyMobileDashboardFragment(true);
                        } else if (getProductOutSideType().equals(ProductOutSideType.REQUEST_MY_MOBILE)) {
                            startMyMobileDashboardFragment(true);
                        } else {
                            startTopUpMainFragment();
                        }
                    } else {
                        finish();
                    }
                }
            } else if (mCurrentTag.equals(RecentTopUpFragment.class.getName())) {
                backFragment();
            } else {
                // One entry or fewer means popping would leave no fragment, so the activity
                // finishes. When it was opened from a notification, HomeActivity is started first
                // so the user lands there.
                if (backStackEntryCount <= 1) {
                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    actionBackFragment();
                }
            }
        }
    }
}
