package com.valretia.zippie.activities;

import app.core.base.dialog.ConfirmDialog;
import app.ui.EGiftContactListFragment;
import app.ui.PaymentFragment;
import app.core.base.ui.fragment.BaseFragment;
import app.ui.PasscodeFragment;
import app.ui.EGiftBrandFragment;
import app.ui.PaymentMethodFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.EgiftMainFragment;
import app.ui.PaymentSuccessFragment4;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;
import app.util.ErrorMessageUtils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.EGiftOutSide;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.MyEGiftSortType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the eGift flow's fragments and keeps the order and search state they share through the
 * getters below. mCurrentTag names the visible fragment and drives both back handling and keyboard
 * hiding.
 */
public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener,
    FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener {

    /**
     * Holds either a fragment class name or one of the fixed payment screen tags compared in
     * actionBackFragment.
     */
    public String mCurrentTag;

    public OrderObject mOrderObject;

    public OrderInfoObject mEgiftObject;
    public EGiftType mGiftType;
    public String mRCSUserId;
    public boolean isGroupByBrand;
    public String mSearchBrandCurrent, mSearchContactCurrent;
    public String mSenderIdStr;
    public String mInputRecipientName;
    public boolean isSortBySenderId = false;
    public List<Object> mBirthdayContactList;

    public boolean isResetLoadDataBackOrder = false;

    public MyEGiftSortType myEGiftSortType;
    public boolean isSortBY = false;
    public boolean isFromNotification;

    public EditText mSearchText;
    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
    /**
     * The point balance to restore when the user backs out of a payment.
     */
    public BigDecimal mPointOld;
    public LinearLayout mDeleteSearchLay;
    public EGiftOutSide mEGiftOutSide = EGiftOutSide.NONE;
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;

    public boolean mIsUpdateCountryFromBirthday = false;
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    public boolean mIsShowDialogTurnOnSecurity = false;

    /**
     * Uses the MAKE_PAYMENT restriction only while an eGift order passcode is being set, and
     * MY_EGIFT otherwise; a null mSetPassCode falls to MY_EGIFT. The device credential prompt runs
     * when that restriction is enabled or when isShowDefaultPopup forces it.
     */
    private void verifyCodeSettingsSecurity(boolean isShowDefaultPopup) {
        RestrictionType restrictionType = RestrictionType.MY_EGIFT;
        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_ORDER) {
            restrictionType = RestrictionType.MAKE_PAYMENT;
        }

        if (SaveData.getInstance().getAccountRestrictionByType(restrictionType).isEnable() || isShowDefaultPopup) {


            // Acquire key guard manager and test if pass code
            // has been set
            if (Build.VERSION.SDK_INT >= 21) {
                KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // createConfirmDeviceCredentialIntent returns null when no lock screen is set, so
                // the secure check keeps a null intent out of startActivityForResult.
                if (mKeyguardManager.isKeyguardSecure()) {
                    Intent _confirmIntent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    // The outcome of the credential prompt is delivered to onActivityResult under
                    // request code 1025.
                    startActivityForResult(_confirmIntent, 1025);
                }
            }
            // Cleared even when nothing was shown, either below API 21 or with no secure lock
            // screen. The flag is set true only when the restriction is off and no popup was
            // forced.
            mIsShowDialogTurnOnSecurity = false;
        } else {
            mIsShowDialogTurnOnSecurity = true;
        }

    }

    /**
     * Handles back navigation based on mCurrentTag. An empty tag falls through to the platform
     * back. A tag whose fragment is missing or is not a BaseFragment just pops the back stack.
     */
    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);

            if (fragment != null && fragment instanceof BaseFragment) {
                if (mCurrentTag.equals(EgiftMainFragment.class.getName())) {

                    // Opened from a notification, this task has no screen to return to. The user
                    // is sent to the home screen with CLEAR_TOP, and this activity is finished.
                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        ((BaseFragment) fragment).onLeftButtonTap();
                    }
                } else if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                    // The remembered brand search is cleared so the list starts unfiltered next
                    // time.
                    mSearchBrandCurrent = "";
                    ((BaseFragment) fragment).onLeftButtonTap();
                } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                    mSearchContactCurrent = "";
                    ((BaseFragment) fragment).onLeftButtonTap();
                } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                    Fragment fragmentPayment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                    if (fragmentPayment != null && fragmentPayment instanceof PaymentMethodFragment) {
                        // The reset flag is raised before the method list reloads and stays
                        // readable through isResetLoadDataBackOrder().
                        setResetLoadDataBackOrder(true);
                        ((PaymentMethodFragment) fragmentPayment).reloadData();
                    }
                    backFragment();
                } else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
                    Fragment cashDetailFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (cashDetailFragment != null && cashDetailFragment instanceof CashTiePaymentFragment) {
                        CashTiePaymentFragment iCashDetailFragment = (CashTiePaymentFragment) cashDetailFragment;
                        // The first back press only collapses an expanded detail panel. The
                        // leave-payment confirmation appears only when the panel is already
                        // collapsed.
                        if (iCashDetailFragment.isDetailExpanded()) {
                            iCashDetailFragment.setDetailExpanded(false);
                            iCashDetailFragment.updateDetailExpanded(iCashDetailFragment.isDetailExpanded());
                        } else {

                            String itemYes = this.getResources().getString(R.string.common_yes_str);
                            String itemNo = this.getResources().getString(R.string.common_no_str);

                            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                                this.getResources().getString(R.string.common_confirm_str),
                                this.getResources().getString(R.string.common_confirm_back_payment_str),
                                false, itemYes, itemNo);
                            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClickConfirmDialogListener(boolean isAccept) {
                                    if (isAccept) {
                                        iConfirmDialog.hideFromActivity(EGiftActivity.this);
                                        // The cash payment is reset before the user is returned to
                                        // the method list.
                                        iCashDetailFragment.resetPayment();

                                        Fragment iPaymentMethodFragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        if (iPaymentMethodFragment != null && iPaymentMethodFragment instanceof PaymentMethodFragment) {
                                            ((PaymentMethodFragment) iPaymentMethodFragment).reloadData();

                                            // Navigation and refresh happen only if the payment
                                            // method screen is still in the fragment manager.
                                            // Otherwise the dialog closes and the user stays on
                                            // the current screen.
                                            goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                            updateFragment(iPaymentMethodFragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        }
                                        // Restores the point balance captured in mPointOld before
                                        // payment and refreshes the display from the stored
                                        // string. When mPointOld is null, the balance is left as
                                        // it is.
                                        if (mPointOld != null) {
                                            SaveData.getInstance().setYourPoint(mPointOld.toString());
                                            handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                        }

                                    } else {
                                        iConfirmDialog.hideFromActivity(EGiftActivity.this);
                                    }
                                }
                            });

                            iConfirmDialog.showFromActivity(this);
                        }
                    }
                } else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {

                    String itemYes = this.getResources().getString(R.string.common_yes_str);
                    String itemNo = this.getResources().getString(R.string.common_no_str);

                    // Apart from the cash screen's expand/collapse and payment reset, this
                    // confirmation is the same as the other payment detail screens.
                    final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                        this.getResources().getString(R.string.common_confirm_str),
                        this.getResources().getString(R.string.common_confirm_back_payment_str),
                        false, itemYes, itemNo);
                    iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isAccept) {
                            if (isAccept) {
                                iConfirmDialog.hideFromActivity(EGiftActivity.this);

                                Fragment iPaymentMethodFragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                if (iPaymentMethodFragment != null && iPaymentMethodFragment instanceof PaymentMethodFragment) {
                                    ((PaymentMethodFragment) iPaymentMethodFragment).reloadData();

                                    goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                    updateFragment(iPaymentMethodFragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                }
                                if (mPointOld != null) {
                                    SaveData.getInstance().setYourPoint(mPointOld.toString());
                                    handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                }

                            } else {
                                iConfirmDialog.hideFromActivity(EGiftActivity.this);
                            }
                        }
                    });

                    iConfirmDialog.showFromActivity(this);
                } else if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT") || mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")) {
                    // After a payment result, the user returns to the main eGift screen with a
                    // fresh order and cleared searches if that screen still exists. Otherwise the
                    // activity closes.
                    if (getFragmentManager().findFragmentByTag(EgiftMainFragment.class.getName()) != null) {
                        goToFragment(EgiftMainFragment.class.getName());
                        mSearchBrandCurrent = "";
                        mSearchContactCurrent = "";
                        mEgiftObject = new OrderInfoObject();
                        mOrderObject = new OrderObject();
                        // A new OrderInfoObject is tagged as an EGIFT product here, since the
                        // fresh object carries no type of its own.
                        mEgiftObject.setProductType(ProductType.EGIFT);
                        mDeliverMessageObjects = new ArrayList<>();
                    } else {
                        finish();
                    }
                } else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
                    Fragment cashDetailFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (cashDetailFragment != null && cashDetailFragment instanceof PaymentFragment) {

                        String itemYes = this.getResources().getString(R.string.common_yes_str);
                        String itemNo = this.getResources().getString(R.string.common_no_str);

                        final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                            this.getResources().getString(R.string.common_confirm_str),
                            this.getResources().getString(R.string.common_confirm_back_payment_str),
                            false, itemYes, itemNo);
                        iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClickConfirmDialogListener(boolean isAccept) {
                                if (isAccept) {
                                    iConfirmDialog.hideFromActivity(EGiftActivity.this);

                                    Fragment iPaymentMethodFragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                    if (iPaymentMethodFragment != null && iPaymentMethodFragment instanceof PaymentMethodFragment) {
                                        ((PaymentMethodFragment) iPaymentMethodFragment).reloadData();

                                        goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        updateFragment(iPaymentMethodFragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                    }
                                    if (mPointOld != null) {
                                        SaveData.getInstance().setYourPoint(mPointOld.toString());
                                        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                    }

                                } else {
                                    iConfirmDialog.hideFromActivity(EGiftActivity.this);
                                }
                            }
                        });

                        iConfirmDialog.showFromActivity(this);
                    }
                } else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
                    String itemYes = this.getResources().getString(R.string.common_yes_str);
                    String itemNo = this.getResources().getString(R.string.common_no_str);

                    final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                        this.getResources().getString(R.string.common_confirm_str),
                        this.getResources().getString(R.string.common_confirm_back_payment_str),
                        false, itemYes, itemNo);
                    iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isAccept) {
                            if (isAccept) {
                                iConfirmDialog.hideFromActivity(EGiftActivity.this);

                                // Leaving during processing restarts the eGift flow rather than
                                // returning to the method list.
                                onStartNewFragmentEgift();
                                if (mPointOld != null) {
                                    SaveData.getInstance().setYourPoint(mPointOld.toString());
                                    handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                }

                            } else {
                                iConfirmDialog.hideFromActivity(EGiftActivity.this);
                            }
                        }
                    });

                    iConfirmDialog.showFromActivity(this);
                } else if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
                    Fragment paymentSuccessFragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
                    boolean isFromBack = false;

                    Fragment passcodeFragment = getFragmentManager().findFragmentByTag("topmenu_payment_change_passcode_fragment");
                    if (passcodeFragment != null && passcodeFragment instanceof PasscodeFragment) {
                        // Whether the order passcode was completed decides the state pushed to the
                        // success screen. Completed means DISABLE, and not completed means ENABLE.
                        isFromBack = ((PasscodeFragment) passcodeFragment).isOrderPasscodeDone();
                    }

                    if (paymentSuccessFragment != null && paymentSuccessFragment instanceof PaymentSuccessFragment4) {
                        if (isFromBack) {
                            ((PaymentSuccessFragment4) paymentSuccessFragment).setPassCodePayment(PassCodePayment.DISABLE);
                            ((PaymentSuccessFragment4) paymentSuccessFragment).applyPassCodePayment(PassCodePayment.DISABLE);
                        } else {
                            ((PaymentSuccessFragment4) paymentSuccessFragment).setPassCodePayment(PassCodePayment.ENABLE);
                            ((PaymentSuccessFragment4) paymentSuccessFragment).applyPassCodePayment(PassCodePayment.ENABLE);
                        }
                    }

                    ((BaseFragment) fragment).onLeftButtonTap();
                } else {
                    ((BaseFragment) fragment).onLeftButtonTap();
                }
            } else {
                backFragment();
            }
        } else {
            // With no fragment tag recorded, back behaves as the platform default.
            super.onBackPressed();
        }
    }

    public void backFragment() {
        onPopFragment();
    }

    public void actionStartSettingSecurity() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    public List<Object> getBirthdayContactList() {
        return mBirthdayContactList;
    }

    public String getCurrentTag() {
        return mCurrentTag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before the event is dispatched, because dispatching can move focus. The
        // keyboard is only considered when a text field held focus before the touch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            // This is the focus after dispatch. It may differ from v or be null, and the hit test
            // uses this view.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts raw screen coordinates into the coordinate space of the view's parent
                // so they can be compared with getLeft/getRight. For example, with left 20, the
                // view's screen x 100 and a touch at rawX 150, x is 150 + 20 - 100 = 70, which is
                // inside the field.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // Hide the keyboard when a touch ends outside the focused text field
                if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    Fragment iFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (iFragment != null) {
                        // On the brand and passcode screens, an outside touch never hides the
                        // keyboard. On the contact list it hides only while the clear-search
                        // control is not visible, so mDeleteSearchLay must be set whenever that
                        // fragment is current.
                        if ((iFragment instanceof EGiftBrandFragment) || (iFragment instanceof EGiftContactListFragment) || (iFragment instanceof PasscodeFragment)) {
                            if ((iFragment instanceof EGiftContactListFragment)) {
                                if (mDeleteSearchLay.getVisibility() != View.VISIBLE) {
                                    Utils.hideKeyboard(this);
                                }
                            }
                        } else {
                            Utils.hideKeyboard(this);
                        }
                    }
                }
            }
        }
        // The result of the normal dispatch is returned unchanged, so hiding the keyboard never
        // consumes the touch.
        return ret;
    }

    public String getTextSearchCurrent() {
        // Returns null, not an empty string, when the field is absent or empty.
        if (mSearchText != null && !ErrorMessageUtils.isNullOrEmpty(mSearchText.getText().toString())) {
            return mSearchText.getText().toString();
        }
        return null;
    }

    public String getSenderIdStr() {
        // Null is replaced with an empty string, so this getter never returns null.
        if (mSenderIdStr == null) {
            mSenderIdStr = "";
        }
        return mSenderIdStr;
    }

    public OrderInfoObject getEgiftObject() {
        return mEgiftObject;
    }

    public EGiftType getGiftType() {
        return mGiftType;
    }

    public boolean isGroupByBrand() {
        return isGroupByBrand;
    }

    public String getInputRecipientName() {
        return mInputRecipientName;
    }

    public MyEGiftSortType getMyEGiftSortType() {
        return myEGiftSortType;
    }

    public boolean isSortBY() {
        return isSortBY;
    }

    public boolean isSortBySenderId() {
        return isSortBySenderId;
    }

    public boolean isResetLoadDataBackOrder() {
        return isResetLoadDataBackOrder;
    }

    public String getRCSUserId() {
        return mRCSUserId;
    }

    public ArrayList<DeliverMessageObject> getDeliverMessageObjects() {
        return mDeliverMessageObjects;
    }

    public EGiftOutSide getEGiftOutSide() {
        return mEGiftOutSide;
    }

    public boolean isUpdateCountryFromBirthday() {
        return mIsUpdateCountryFromBirthday;
    }

    public ProductOutSideType getProductOutSideType() {
        return mProductOutSideType;
    }

}
