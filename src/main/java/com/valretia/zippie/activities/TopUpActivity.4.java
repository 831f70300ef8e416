package com.valretia.zippie.activities;

import app.ui.dialog.OperatorSelectDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.TopUpMainFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.PaymentFragment;
import app.ui.MobileRechargeHistoryFragment;
import app.ui.PaymentCashWebFragment;
import app.ui.TopUpFragment;
import app.ui.TopUpProductFragment;
import app.ui.PaymentResultFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.TopUpScheduleFragment;
import app.ui.BitcoinDetailFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.LovedOnesFragment;
import app.ui.TopUpScheduleFragment2;
import app.ui.PaymentSuccessFragment4;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PaymentInfoV2;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;

import io.miltec.vodi.R;

/**
 * Hosts the top-up screens as fragments and routes header clicks, payment callbacks and passcode
 * callbacks among them. It also listens for top-up events on EventBus while it exists.
 */
public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener,
        OperatorSelectDialog.OnProductGroupListener, FragmentManager.OnBackStackChangedListener, TextWatcher,
        PaymentListener, PassCodeListener, EventBus.EventListener {

    public VodiTextView mTileTv;
    public String mCurrentTag;
    public EditText mSearchEditText;
    public OrderInfoObject mOrderInfoObject;
    public RechargeBean mRechargeBean;
    public TopUpSchedule mTopUpSchedule;
    public String mTitleNoCashTie;
    public boolean isShowButtonClose;
    public FingerprintHelper mFingerprintHelper;
    public boolean isResetLoadDataBackOrder;
    public LinearLayout mBackFragmentLay;

    /**
     * Stays NONE unless a restart restores a saved start mode.
     */
    public TopUpStart mTopUpStart = TopUpStart.NONE;
    public boolean mIsTopUpMyself;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These five registrations must stay in step with the removals in onDestroy. A listener
        // left registered would keep receiving events after the activity is gone.
        EventBus.getInstance().addListener(this, EventBus.TOPUP_EVENT);
        EventBus.getInstance().addListener(this, EventBus.FORCE_CLOSE_PAYMENT_SCREEN);
        EventBus.getInstance().addListener(this, EventBus.FINISH_ALL_TOPUP_FOR_ACCELERATION);
        EventBus.getInstance().addListener(this, EventBus.DISMISS_PAYMENT_HEA_MONET_POP_UP_VIEW);
        EventBus.getInstance().addListener(this, EventBus.PASSCODE_PAYMENT_CONFIRMATION);

        // These defaults are set before any branch, so both the fresh-start and restore paths
        // begin from the same state.
        mTitleNoCashTie = "";
        mTopUpSchedule = TopUpSchedule.NONE;
        isShowButtonClose = false;
        isResetLoadDataBackOrder = false;

        setContentView(R.layout.activity_topup);

        // Removes the window background so it is not drawn underneath the layout.
        getWindow().setBackgroundDrawable(null);

        try {
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        initView();

        if (savedInstanceState != null) {
            dismissLoadingDialog();

            // Restoring with "onRestartTopUp" does not rebuild the saved fragments; it starts a
            // fresh TopUpActivity and finishes this one.
            if (savedInstanceState.containsKey("onRestartTopUp")) {

                Intent intent = new Intent(this, TopUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (savedInstanceState.containsKey("mTopUpStart")) {
                    mTopUpStart = (TopUpStart) savedInstanceState.getSerializable("mTopUpStart");
                } else {
                    // With no saved start mode the restart falls back to the friends flow, so
                    // "IS_MYSELF" becomes false.
                    mTopUpStart = TopUpStart.TOPUP_MYFRIENDS;
                }

                // Only TOPUP_MYPHONE maps to IS_MYSELF true; NONE and TOPUP_MYFRIENDS both
                // relaunch as a top-up for someone else.
                if (mTopUpStart == TopUpStart.TOPUP_MYPHONE) {
                    intent.putExtra("IS_MYSELF", true);
                } else {
                    intent.putExtra("IS_MYSELF", false);
                }

                // The new intent carries no START_NEW_FRAGMENT extra, so the relaunched activity
                // always takes the onInit() path.
                startActivity(intent);
                this.finish();
            }
        } else {
            // mOrderInfoObject is created only on a fresh start, never on the restore path above.
            mOrderInfoObject = new OrderInfoObject();
            Intent intent = getIntent();

            if (intent != null && intent.getExtras() != null && intent.getExtras()
                    .containsKey("START_NEW_FRAGMENT")) {
                String startNewFragment = intent.getStringExtra("START_NEW_FRAGMENT");

                if (!TextUtils.isEmpty(startNewFragment)) {
                    // The extra is matched against fully qualified fragment class names. The main
                    // fragment name is an exact match, and the dashboard name is matched ignoring
                    // case.
                    if (startNewFragment.equals(TopUpMainFragment.class.getName())) {
                        startTopUpMainFragment();
                    } else {
                        mIsTopUpMyself = getIntent().getBooleanExtra("IS_MYSELF", false);

                        // The dashboard opens only when IS_MYSELF is also true. Any other
                        // non-empty name, including the dashboard name with IS_MYSELF false, opens
                        // phone selection.
                        if (mIsTopUpMyself && startNewFragment.equalsIgnoreCase(
                                TopUpDashboardFragment.class.getName())) {
                            mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
                            startMyMobileDashboardFragment(true);
                        } else {
                            mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
                            startSelectPhoneFragment(true);
                        }
                    }
                } else {
                    // An empty START_NEW_FRAGMENT value is treated like a missing one.
                    onInit();
                }

            } else {
                onInit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters exactly the events registered in onCreate.
        EventBus.getInstance().removeListener(this, EventBus.TOPUP_EVENT);
        EventBus.getInstance().removeListener(this, EventBus.FORCE_CLOSE_PAYMENT_SCREEN);
        EventBus.getInstance().removeListener(this, EventBus.FINISH_ALL_TOPUP_FOR_ACCELERATION);
        EventBus.getInstance().removeListener(this, EventBus.DISMISS_PAYMENT_HEA_MONET_POP_UP_VIEW);
        EventBus.getInstance().removeListener(this, EventBus.PASSCODE_PAYMENT_CONFIRMATION);
    }

    /**
     * Every path goes back one fragment. Closing the passcode additionally disables it on the
     * success screen, when that screen is present.
     */
    @Override
    public void onLeftButtonInPassCode(boolean isClosePasscode) {
        if (isClosePasscode) {
            Fragment fragment = getFragmentManager().findFragmentByTag(
                    "COMMON_PAYMENT_SUCCESS_FRAGMENT");

            if (fragment != null && fragment instanceof PaymentSuccessFragment4) {
                PaymentSuccessFragment4 paymentSuccessFragment = (PaymentSuccessFragment4) fragment;
                paymentSuccessFragment.setPassCodePayment(PassCodePayment.DISABLE);
                actionBackFragment();
            } else {
                actionBackFragment();
            }

        } else {
            actionBackFragment();
        }
    }

    @Override
    public void onHideBackPassCode() {
        // The back button is hidden and a spacer shown in its place, which keeps the header layout
        // from shifting.
        mBackFragmentLay.setVisibility(View.GONE);
        findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(ProductGroupObject productGroup) {
        // The group and its own code are both passed, so the amount screen opens for that operator
        // group.
        startTopupSelectAmountFragment(productGroup, productGroup.getCode());
    }

    /**
     * Starts a fresh activity with no extras, which goes through onInit(), then closes this one.
     */
    public void onMakeNewTopup() {
        startActivity(new Intent(this, TopUpActivity.class));
        finish();
    }

    @Override
    public void onChangePaymentMethodSchedule(OrderInputPayment orderInputPayment,
            NumberPaymentMethod orderPaymentType, PaymentGroupType paymentTypeGroup) {
        // Every branch below reads entry 0 of the amount list, so a null or empty list ends the
        // activity instead of failing on get(0).
        if (orderInputPayment == null || orderInputPayment.getAmountPaymentBean() == null
                || orderInputPayment.getAmountPaymentBean().size() <= 0) {
            finish();
            return;
        }

        // Branches are tried in a fixed priority: new schedule, schedule edit, dashboard, recharge
        // history, then finish. Only the first matching fragment receives the new payment method.
        Fragment scheduleFragment =
                getFragmentManager().findFragmentByTag(TopUpScheduleFragment.class.getName());
        Fragment scheduleEditFragment =
                getFragmentManager().findFragmentByTag(TopUpScheduleFragment2.class.getName());
        Fragment selectProductFragment =
                getFragmentManager().findFragmentByTag(TopUpProductFragment.class.getName());
        Fragment myPhoneFragment =
                getFragmentManager().findFragmentByTag(TopUpDashboardFragment.class.getName());
        Fragment mobileHistoryFragment =
                getFragmentManager().findFragmentByTag(MobileRechargeHistoryFragment.class.getName());

        if (scheduleFragment != null && scheduleFragment instanceof TopUpScheduleFragment) {
            TopUpScheduleFragment topUpScheduleFragment = (TopUpScheduleFragment) scheduleFragment;
            RechargeBean rechargeBean = topUpScheduleFragment.getRechargeBean();

            if (rechargeBean == null) {
                rechargeBean = new RechargeBean();
            }

            // Product and operator fields are copied only while the product fragment is in
            // operator-update mode. Otherwise the bean keeps its current product.
            if (selectProductFragment != null
                    && selectProductFragment instanceof TopUpProductFragment) {
                TopUpProductFragment topUpProductFragment =
                        (TopUpProductFragment) selectProductFragment;
                if (topUpProductFragment.isUpdatingOperator()) {
                    ProductObject productObject = topUpProductFragment.getSelectedProduct();
                    if (productObject != null) {
                        rechargeBean.setProductCode(productObject.getProductCode());
                        rechargeBean.setAmount(productObject.getAmount());
                        rechargeBean.setCurrency(productObject.getCurrentcy());
                        rechargeBean.setDestAmount(productObject.getDestAmount());
                        rechargeBean.setDestCurrency(productObject.getDestCurr());
                        rechargeBean.setProductGroup(productObject.getProductGroupName());
                        rechargeBean.setCountry(productObject.getCountry());
                        rechargeBean.setUpdate(true);
                    }

                    ProductGroupObject productGroup = topUpProductFragment.getSelectedGroup();
                    // An empty group code is not written, so the bean keeps its previous group
                    // code.
                    if (productGroup != null && !TextUtils.isEmpty(productGroup.getCode())) {
                        rechargeBean.setProductGroupCode(productGroup.getCode());
                    }
                }
            }

            // Only the first amount entry supplies fee, payment type name and value, even when the
            // list holds several.
            rechargeBean.setConvenienceFee(
                    orderInputPayment.getAmountPaymentBean().get(0).getFee());
            rechargeBean.setPaymentType(
                    orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName());
            rechargeBean.setPaymentTypeValue(
                    orderInputPayment.getAmountPaymentBean().get(0).getPaymentValue());
            rechargeBean.setPaymentSettingObject(orderInputPayment.getPaymentSettingObjects());
            // paymentTypeGroup is dereferenced here, so callers must pass a non-null group for the
            // schedule and history branches.
            rechargeBean.setPaymentTypeGroup(paymentTypeGroup.getTypeCode());

            topUpScheduleFragment.setRechargeBean(rechargeBean);

            // goToFragment runs before updateFragment; the edit branch and the cancel path use the
            // same order.
            goToFragment(TopUpScheduleFragment.class.getName());

            updateFragment(scheduleFragment, TopUpScheduleFragment.class.getName());

        } else if (scheduleEditFragment != null
                && scheduleEditFragment instanceof TopUpScheduleFragment2) {
            TopUpScheduleFragment2 topUpScheduleFragment = (TopUpScheduleFragment2) scheduleEditFragment;

            RechargeBean rechargeBean = topUpScheduleFragment.getEditBean();

            if (rechargeBean == null) {
                rechargeBean = new RechargeBean();
            }

            if (selectProductFragment != null
                    && selectProductFragment instanceof TopUpProductFragment) {
                TopUpProductFragment topUpProductFragment =
                        (TopUpProductFragment) selectProductFragment;
                if (topUpProductFragment.isUpdatingOperator()) {
                    ProductObject productObject = topUpProductFragment.getSelectedProduct();
                    if (productObject != null) {
                        rechargeBean.setProductCode(productObject.getProductCode());
                        rechargeBean.setAmount(productObject.getAmount());
                        rechargeBean.setCurrency(productObject.getCurrentcy());
                        rechargeBean.setDestAmount(productObject.getDestAmount());
                        rechargeBean.setDestCurrency(productObject.getDestCurr());
                        rechargeBean.setProductGroup(productObject.getProductGroupName());
                        rechargeBean.setCountry(productObject.getCountry());
                        rechargeBean.setUpdate(true);
                    }

                    ProductGroupObject productGroup = topUpProductFragment.getSelectedGroup();
                    if (productGroup != null && !TextUtils.isEmpty(productGroup.getCode())) {
                        rechargeBean.setProductGroupCode(productGroup.getCode());
                    }
                }
            }

            rechargeBean.setConvenienceFee(
                    orderInputPayment.getAmountPaymentBean().get(0).getFee());
            rechargeBean.setPaymentType(
                    orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName());
            rechargeBean.setPaymentTypeValue(
                    orderInputPayment.getAmountPaymentBean().get(0).getPaymentValue());
            rechargeBean.setPaymentSettingObject(orderInputPayment.getPaymentSettingObjects());
            rechargeBean.setPaymentTypeGroup(paymentTypeGroup.getTypeCode());

            topUpScheduleFragment.setRechargeBean(rechargeBean);
            // Unlike the new-schedule branch, the edit branch also sets the update flag and
            // enables submit, so the changed method can be saved.
            topUpScheduleFragment.setUpdateFlag(true);
            topUpScheduleFragment.setSubmitEnabled(true);

            goToFragment(TopUpScheduleFragment2.class.getName());
            updateFragment(scheduleEditFragment, TopUpScheduleFragment2.class.getName());

        } else if (myPhoneFragment != null
                && myPhoneFragment instanceof TopUpDashboardFragment) {
            // The dashboard branch builds a new setting object that carries only display info and
            // type name. The setting id goes into PaymentInfoV2 instead. It works on
            // mRechargeBean, which must already be set, and leaves fee and type group untouched.
            PaymentSettingObject settingObject = new PaymentSettingObject();
            settingObject.setDisplayInfo(
                    orderInputPayment.getPaymentSettingObjects().getDisplayInfo());
            settingObject.setPaymentTypeName(
                    orderInputPayment.getPaymentSettingObjects().getPaymentTypeName());

            mRechargeBean.setPaymentSettingObject(settingObject);
            PaymentInfoV2 paymentInfoV2 = new PaymentInfoV2();
            paymentInfoV2.setPaymentSettingId(
                    orderInputPayment.getPaymentSettingObjects().getId());
            mRechargeBean.setPaymentTypeValue(
                    orderInputPayment.getPaymentSettingObjects().getPaymentValue());
            mRechargeBean.getRechargePaymentInfo().setPaymentInfo(paymentInfoV2);
            mRechargeBean.setPaymentType(
                    orderInputPayment.getPaymentSettingObjects().getPaymentTypeName());

            // Both the dashboard and history branches open the schedule edit screen as
            // SETUP_FROM_HISTORY.
            startScheduleRechargeEditFragment(mRechargeBean, TopUpSchedule.SETUP_FROM_HISTORY);
        } else if (mobileHistoryFragment != null
                && mobileHistoryFragment instanceof MobileRechargeHistoryFragment) {
            MobileRechargeHistoryFragment mobileRechargeHistoryFragment =
                    (MobileRechargeHistoryFragment) mobileHistoryFragment;

            RechargeBean rechargeBean = mobileRechargeHistoryFragment.getRechargeBean();
            if (rechargeBean == null) {
                rechargeBean = new RechargeBean();
            }
            rechargeBean.setConvenienceFee(
                    orderInputPayment.getAmountPaymentBean().get(0).getFee());
            rechargeBean.setPaymentType(
                    orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName());
            rechargeBean.setPaymentTypeValue(
                    orderInputPayment.getAmountPaymentBean().get(0).getPaymentValue());
            rechargeBean.setPaymentSettingObject(orderInputPayment.getPaymentSettingObjects());
            rechargeBean.setPaymentTypeGroup(paymentTypeGroup.getTypeCode());

            startScheduleRechargeEditFragment(rechargeBean, TopUpSchedule.SETUP_FROM_HISTORY);
        } else {
            finish();
        }
    }

    @Override
    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment input) {
        try {
            int paymentValue = 0;
            // With a null or empty amount list the bean is sent unchanged. With more than one
            // entry, only the payment value is written, and it is written as 0.
            if (input.getAmountPaymentBean() != null
                    && input.getAmountPaymentBean().size() > 0) {
                if (input.getAmountPaymentBean().size() == 1) {
                    paymentValue = input.getAmountPaymentBean().get(0).getPaymentValue();
                    mRechargeBean.setPaymentTypeGroup(
                            input.getAmountPaymentBean().get(0).getPaymentGroupType());
                    mRechargeBean.setConvenienceFee(
                            input.getAmountPaymentBean().get(0).getFee());
                    mRechargeBean.setCost(
                            input.getAmountPaymentBean().get(0).getPaymentAmount());
                }
                // For example, with two amount entries the payment type value becomes 0, while
                // fee, cost and group keep their earlier values.
                mRechargeBean.setPaymentTypeValue(paymentValue);
                mRechargeBean.setUpdate(true);
            }

            try {
                // The connection check runs before showLoadingDialog, so no loading dialog is
                // shown when offline.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(this);
                    return;
                }

                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .setUpAutoRecharge(SaveData.getInstance().getAccountId(),
                                OsType.ANDROID.getTypeCode(), mRechargeBean,
                                SaveData.getInstance().getDisplayCurrency());

                if (request != null) {
                    // The pending request is kept in mRequestHashMap under its id. A null request
                    // is simply not tracked.
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelConfirmPayment() {
        // Only the two top-up product types react to cancel; any other type leaves the screen as
        // it is.
        if (mOrderInfoObject.getProductType() == ProductType.TOPUP_FRIENDS) {
            startSelectPhoneFragment(true);
        } else if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
            Fragment productFragment = getFragmentManager()
                    .findFragmentByTag(TopUpFragment.class.getName());
            // The my-phone cancel path reuses the existing TopUpFragment reset for this order. If
            // that fragment is gone, the activity closes.
            if (productFragment != null && productFragment instanceof TopUpFragment) {
                ((TopUpFragment) productFragment).resetForOrder(mOrderInfoObject);
                goToFragment(TopUpFragment.class.getName());
                updateFragment(productFragment, TopUpFragment.class.getName());
            } else {
                finish();
            }
        }
    }

    @Override
    public void onChooseConfirmPayment() {
        // Choosing to pay now resets any pending schedule, so the payment type screen is opened
        // for a one-off order.
        mTopUpSchedule = TopUpSchedule.NONE;
        startCommonPaymentTypeFragment(mTopUpSchedule, mOrderInfoObject.getProduct(), mRechargeBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_header_back_iv_lay_id:
                onBackPressed();
                break;

            case R.id.common_header_information_iv_lay_id:
                // mCurrentTag is compared without a null check here, so it must be set before the
                // header buttons can be clicked. On result, processing and detail screens the
                // close button exits with no confirmation.
                if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")
                        || mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")
                        || mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")
                        || mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")
                        || mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")
                        || mCurrentTag
                        .equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {

                    finish();
                    break;

                } else {
                    final ConfirmDialog confirmDialog = ConfirmDialog
                            .newInstance(
                                    "",
                                    getResources()
                                            .getString(
                                                    R.string.confirm_close_product_str),
                                    true,
                                    getResources().getString(
                                            R.string.common_yes_str),
                                    getResources().getString(
                                            android.R.string.cancel)
                                            .toUpperCase()
                            );
                    confirmDialog
                            .setListener(new ConfirmDialog.ConfirmListener() {

                                @Override
                                public void onClickConfirmDialogListener(
                                        boolean isClickNo) {
                                    if (isClickNo) {
                                        if (getApplicationContext() != null) {
                                            confirmDialog
                                                    .hideFromActivity(TopUpActivity.this);
                                            // On this branch the dialog closes and the flow
                                            // returns to the schedule edit screen if it exists,
                                            // else to TopUpFragment. If neither exists, only the
                                            // dialog closes.
                                            if (getFragmentManager()
                                                    .findFragmentByTag(
                                                            TopUpScheduleFragment2.class
                                                                    .getName()) != null) {
                                                final Fragment topUpScheduleFragment2 = getFragmentManager()
                                                        .findFragmentByTag(
                                                                TopUpScheduleFragment2.class
                                                                        .getName());
                                                goToFragment(TopUpScheduleFragment2.class
                                                        .getName());
                                                updateFragment(
                                                        topUpScheduleFragment2,
                                                        TopUpScheduleFragment2.class
                                                                .getName());
                                            } else if (getFragmentManager()
                                                    .findFragmentByTag(
                                                            TopUpFragment.class
                                                                    .getName()) != null) {
                                                goToFragment(TopUpFragment.class
                                                        .getName());
                                            }
                                        }
                                    } else {
                                        if (getApplicationContext() != null) {
                                            confirmDialog
                                                    .hideFromActivity(TopUpActivity.this);
                                        }
                                    }
                                }
                            });

                    confirmDialog.showFromActivity(TopUpActivity.this);
                }
                break;

            case R.id.common_header_my_point_id:
                Fragment openedFragment = getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                // On the main, dashboard and payment-outcome screens the points button leaves at
                // once. Any other screen first asks for confirmation, since an order may be in
                // progress.
                if (openedFragment != null
                        && (openedFragment instanceof TopUpMainFragment
                        || openedFragment instanceof TopUpDashboardFragment
                        || openedFragment instanceof PaymentSuccessFragment4
                        || openedFragment instanceof PaymentResultFragment
                        || openedFragment instanceof BitcoinDetailFragment
                        || openedFragment instanceof CashTiePaymentFragment
                        || openedFragment instanceof PaymentProcessingFragment
                        || openedFragment instanceof PaymentFragment)) {
                    if (getApplicationContext() != null) {
                        // Tracking is recorded before the points screen starts and this activity
                        // finishes.
                        MixPanelUtil.trackVCoinsButton(this);
                        trackingRewardPoint(PageType.Z_POINTS);
                        Intent intent = new Intent(getApplicationContext(),
                                UserPointActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    final ConfirmDialog confirmDialog = ConfirmDialog
                            .newInstance(
                                    getResources().getString(
                                            R.string.common_confirmation_str),
                                    getResources()
                                            .getString(
                                                    R.string.confirm_close_product_str),
                                    false,
                                    getResources().getString(
                                            R.string.common_stay_str),
                                    getResources().getString(
                                            R.string.common_leave_str)
                            );
                    confirmDialog
                            .setListener(new ConfirmDialog.ConfirmListener() {

                                @Override
                                public void onClickConfirmDialogListener(
                                        boolean isClickNo) {
                                    if (isClickNo) {
                                        if (getApplicationContext() != null) {
                                            confirmDialog
                                                    .hideFromActivity(TopUpActivity.this);
                                        }
                                    } else {
                                        if (getApplicationContext() != null) {
                                            confirmDialog
                                                    .hideFromActivity(TopUpActivity.this);
                                            MixPanelUtil
                                                    .trackVCoinsButton(TopUpActivity.this);
                                            trackingRewardPoint(PageType.Z_POINTS);
                                            Intent intent = new Intent(
                                                    getApplicationContext(),
                                                    UserPointActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            });

                    confirmDialog.showFromActivity(TopUpActivity.this);
                }
                break;

            case R.id.common_header_option_iv_id:
            case R.id.common_header_option_lay_id:
                // The option button is shared: it cancels the schedule on the schedule edit screen
                // and saves the barcode on the cash pay web view. On any other screen it does
                // nothing.
                if (mCurrentTag.equals(TopUpScheduleFragment2.class.getName())) {
                    onCancelSchedule();

                } else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
                    Fragment cashFragment = getFragmentManager().findFragmentByTag("OPEN_CASH_PAY_NOW_WEB_VIEW");
                    if (cashFragment != null) {
                        PaymentCashWebFragment paymentCashWebFragment = (PaymentCashWebFragment) cashFragment;
                        paymentCashWebFragment.saveBarcodeImage();
                    }
                }
                break;

            case R.id.contactlist_back_lay_id:
                // Clearing the text first fires the TextWatcher, so the list filter is reset
                // before the search bar hides.
                mSearchEditText.setText("");
                onShowOrHideSearch(true);
                hideSearchView();
                // The floating button hidden when search opened is restored only on the loved-ones
                // list.
                if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(LovedOnesFragment.class.getName())) {
                    LovedOnesFragment contactsFragment = (LovedOnesFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (contactsFragment != null) {
                        contactsFragment.showFab();
                    }
                }
                break;

            case R.id.contactlist_delete_search_lay_id:
                // Clearing the field goes through the TextWatcher, which resets the search
                // results.
                mSearchEditText.setText("");
                break;

            case R.id.common_header_search_data_lay_id:
                // The floating button is hidden while searching on the loved-ones list, and
                // contactlist_back_lay_id shows it again.
                showSearchView();
                if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(LovedOnesFragment.class.getName())) {
                    LovedOnesFragment contactsFragment = (LovedOnesFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (contactsFragment != null) {
                        contactsFragment.hideFab();
                    }
                }
                break;

            default:
                break;
        }
    }

}
