/*
 * Runs the sticker and premium-call purchase flow in one activity by swapping fragments inside a
 * single container, and keeps the tag of the top back-stack entry in mCurrentTag to pick header
 * titles and what the back key does. Fragments call back through the navigation and payment
 * listener interfaces to open the next screen. onMakeOrder may first ask for device verification,
 * then goes through onCallMakeOrder, which deducts any points used before it sends an order
 * request whose id is kept in mRequestHashMap. onReceivedDataFromApi matches each reply by that id
 * and picks the result screen from the payment status and payment group, or gives the points back
 * when the reply carries no result. In-app store payments add one more chain: billing setup starts
 * in onCreate, and an accepted order queries the inventory, consumes any leftover purchase,
 * launches the purchase flow, checks the payload and posts the receipt, whose reply returns as
 * MAKE_ORDER_IN_APP_CONTINUE.
 */
package com.valretia.zippie.activities;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.FingerprintDialog;
import app.ui.BitcoinDetailFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.ConfirmPaymentFragment;
import app.ui.PasscodeFragment;
import app.ui.PaymentCashWebFragment;
import app.ui.PaymentDetailFragment;
import app.ui.PaymentFragment;
import app.ui.PaymentMethodFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.PaymentHistoryDetailFragment;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentResultFragment;
import app.ui.PaymentSelectCardFragment;
import app.ui.PaymentSubmitFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.PaypalPaymentFragment;
import app.ui.CountdownOwner;
import app.ui.PendingCashPaymentDetailFragment;
import app.ui.PremiumCallCreditFragment;
import app.ui.PremiumCallPurchaseHistoryFragment;
import app.ui.StickerDetailFragment;
import app.ui.StickerFragment;
import app.ui.TopUpPaymentFragment;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.callback.ProductNavigationListener;
import app.api.SdkRegistry;
import app.billing.BillingInventory;
import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;
import app.notify.EventBus;
import app.util.LocationTracker;
import app.util.NotificationQueue;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.sdk.playbilling.IabHelper;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces, but only the payment, passcode, product-navigation,
 * back-stack and event-bus callbacks do work; the remaining overrides are empty or return null.
 * The order fields below are written by earlier steps of the flow and read by later asynchronous
 * callbacks, so the order of calls matters. mOrderInfoObject, for example, is dereferenced by
 * onMakeOrder, onPassCodeValid and the billing listeners, and must already be set when those run.
 */
public class ProductActivity extends BaseActivityWithApplication implements View.OnClickListener,
        ProductNavigationListener, FragmentManager.OnBackStackChangedListener, FragmentNavigationListener,
        PaymentListener, PassCodeListener, EventBus.EventListener {

    /**
     * Assigned only in onBackStackChanged, from the name of the top back-stack entry.
     * actionBackFragment, onClick, setEnabledSubmitPaymentBtn and the fallback branch of
     * onActivityResult use it to find the visible fragment. It stays null until the first
     * back-stack change.
     */
    public String mCurrentTag;
    /**
     * Filled in onCreate from the product type, either the sticker detail title, the sticker store
     * title or the add-credit title. onBackStackChanged reuses it as the header text for most
     * payment screens, which have no title of their own.
     */
    public String mTitleStr;

    /**
     * Read from the START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY intent extra. When it is true, closing
     * from the list screens starts HomeActivity with CLEAR_TOP before finishing, instead of only
     * finishing.
     */
    public boolean isFromNotification;

    /**
     * The header title, the points header and the back button are bound once in
     * updateHeaderPayment. updateTitlePayment, showButtonClose and onBackStackChanged toggle them
     * after that, so they must not be touched before onCreate has called updateHeaderPayment.
     */
    public VodiTextView mTitleTv;
    public RelativeLayout mZPointPointHeader_rl;
    public LinearLayout mKeyBack;

    // Fingerprint Helper
    public FingerprintHelper mFingerprintHelper;

    // payment method
    public NumberPaymentMethod mPaymentMethodObject;
    /**
     * onMakeOrder stashes the method here, together with mOrderInputPaymentTemp, before it starts
     * device verification. onPassCodeValid reads both once verification succeeds, because the
     * verification callbacks carry no order data of their own.
     */
    public NumberPaymentMethod mPaymentMethodTemp;
    /**
     * The payment group of the latest onMakeOrder call. When a MAKE_ORDER reply with a good status
     * arrives, onReceivedDataFromApi branches on it to choose between the cash, crypto, PayPal,
     * in-app and card result screens.
     */
    public PaymentGroupType mPaymentGroupTypeObject;
    /**
     * The payment type value given to onMakeOrder. For PayPal and in-app orders,
     * onReceivedDataFromApi compares it with the type value of the order's last payment entry. A
     * match means the external checkout still has to run; a mismatch goes straight to the success
     * screen.
     */
    public int mPaymentSimple;
    // save last point
    public BigDecimal mPointOld;
    // Reload Data Back Order
    public boolean isResetLoadDataBackOrder;
    // order
    public OrderObject mOrderObject;
    /**
     * The order input stashed by onMakeOrder before verification. onPassCodeValid takes the
     * product and the order data from it, so it must be set before any path that can end in
     * onPassCodeValid.
     */
    public OrderInputPayment mOrderInputPaymentTemp;
    /**
     * The order description sent with each order request. startCommonConfirmationFragment or
     * startNewProductFragment builds or replaces it, and onMakeOrder fills in the contact and
     * phone number just before the request goes out. The in-app billing listeners read the product
     * name from it as the store SKU.
     */
    public OrderInfoObject mOrderInfoObject;
    /**
     * The last order input passed to onMakeOrder. The MAKE_ORDER and MAKE_ORDER_IN_APP_CONTINUE
     * replies use it to open result screens and to add its used points back when a request fails.
     */
    public OrderInputPayment mOrderInputPaymentObject;
    // header name of the cash pay now web view
    public String mHeaderName;

    // sticker
    public StickerCategoryBean mStickerCategoryBean;
    // Vodi out
    public ProductGroupObject mProductGroupObject;
    /**
     * Parsed from the PRODUCT_OBJECT extra in onCreate. STICKER and PREMIUMCALL decide which first
     * screen opens, how startCommonConfirmationFragment builds the order info, and where leaving a
     * result or processing screen goes.
     */
    public ProductType mProductType;

    // Billing
    public IabHelper mIabHelper;
    /**
     * Set to true only by mSetupFinishedListener, after a successful setup while the helper still
     * exists. onMakeOrder refuses INAPPS_GG orders until it is true, and startPurchaseInAppProduct
     * does the same.
     */
    public boolean mIsStartBillingSuccess = false;
    /**
     * Holds the failure message from billing setup. When no message has been recorded, the generic
     * cannot_make_payment text is shown instead.
     */
    public String mSetupBillingError = "";

    /**
     * Lets fragments check whether in-app billing finished its asynchronous setup before they
     * offer store payments.
     */
    public boolean isStartBillingSuccess() {
        return mIsStartBillingSuccess;
    }

    /**
     * Enable or disable the submit payment button
     */
    private void setEnabledSubmitPaymentBtn(boolean isEnabled) {
        // Only the redeem-points screen and the card-submit screen react; for any other tag the
        // call does nothing. It is called with true after an order reply or a network failure, so
        // the user can press submit again.
        if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
            PaymentRedeemFragment fragment = (PaymentRedeemFragment) getFragmentManager().findFragmentByTag("COMMON_REDEEM_ZPOINT_FRAGMENT");
            if (fragment != null) {
                fragment.setSubmitEnabled(isEnabled);
            }
        } else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
            PaymentSubmitFragment fragment = (PaymentSubmitFragment) getFragmentManager().findFragmentByTag("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT");
            if (fragment != null) {
                fragment.setSubmitButtonEnabled(isEnabled);
            }
        }
    }

    /**
     * Go back when user click left button
     */
    @Override
    public void onLeftButtonTap() {
        actionBackFragment();
    }

    @Override
    public void onLeftButtonInPayment() {
    }

    /**
     * Go back when user click left button
     */
    @Override
    public void onLeftButtonInPassCode(boolean hasPayment) {
        // All branches go back. The only difference is that, when a payment was made and the
        // success screen is still in the manager, that screen is told to apply DISABLE for its
        // passcode option first.
        if (hasPayment) {
            Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
            if (fragment != null && fragment instanceof OrderPaymentSuccessFragment) {
                ((OrderPaymentSuccessFragment) fragment).applyPassCodePayment(PassCodePayment.DISABLE);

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
    }

    @Override
    public void onShowSetPasscode() {
        // Opens the system settings screen so the user can set up a screen lock.
        // actionVerifySecurity needs that lock for device-credential checks.
        actionStartSettingSecurity();
    }

    @Override
    public void onRemovePaymentMethod(boolean isRemoving) {
        // The isRemoving flag is not read. With no network only the no-connection dialog is shown.
        // Otherwise a blocking loading dialog appears and a deletePasscodeSetting request goes out
        // for the stored account. Its id is recorded so the reply is accepted under
        // REMOVE_PAYMENT_METHOD in onReceivedDataFromApi.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.createNoConnectionDialog(this);
        } else {
            showLoadingDialogNotCancel();

            AppRequest appRequest = SdkRegistry.getInstance().getChat().deletePasscodeSetting(SaveData.getInstance().getAccountId());
            if(appRequest != null){
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    @Override
    public void onGoHome() {
    }

    /**
     * Back fragment
     */
    private void actionBackFragment() {
        // Runs for the hardware back key, the header back button and onLeftButtonTap. The keyboard
        // is hidden first so it does not stay over the next screen. The branch is chosen by
        // mCurrentTag, and each payment-detail screen asks for confirmation before the payment is
        // abandoned.
        Utils.hideSoftKeyboard(this);
        // An empty tag means no fragment has reached the back stack yet, so the default activity
        // back handling runs at the end.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            // When user is in Sticker list screen and tapping BACK key ->
            // close the screen
            if (mCurrentTag.equals("MESSAGE_ADD_STICKER_FRAGMENT")
                    || mCurrentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT")
                    || mCurrentTag.equals(PremiumCallPurchaseHistoryFragment.class
                    .getName()) || mCurrentTag.equals("MESSAGE_STICKERS_DETAIL_FINISH_FRAGMENT")) {

                // The list and credit screens are roots of this activity, so back closes it. When
                // the activity was opened from a notification, HomeActivity is started with
                // CLEAR_TOP first, so the user lands there instead of on whatever was below.
                if (isFromNotification) {
                    Intent i = new Intent(this, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            } else if (mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")
                    || mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
                // From a success or fail screen, a premium-call purchase closes the activity,
                // while a sticker purchase returns to the sticker list screen.
                if (mProductType != null && mProductType == ProductType.PREMIUMCALL) {
                    finish();
                } else {
                    goToFragment("MESSAGE_ADD_STICKER_FRAGMENT");
                }
            } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                // Before leaving card selection, the method screen is flagged with
                // setResetLoadDataBackOrder(true) and its arguments are reloaded, so it refreshes
                // its data when it shows again.
                Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                if (fragment != null && fragment instanceof PaymentMethodFragment) {
                    setResetLoadDataBackOrder(true);
                    ((PaymentMethodFragment) fragment).reloadArguments();
                }

                backFragment();
            } else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null && fragment instanceof CashTiePaymentFragment) {
                    final CashTiePaymentFragment fragmentDetail = (CashTiePaymentFragment) fragment;
                    // The first back press only collapses an expanded detail section. Once it is
                    // collapsed, the next press asks whether to abandon the cash payment.
                    if (fragmentDetail.isDetailExpanded()) {
                        fragmentDetail.setDetailExpanded(false);
                        fragmentDetail.updateDetailExpanded(fragmentDetail.isDetailExpanded());
                    } else {
                        String titleBtnYes = getResources().getString(R.string.common_yes_str);
                        String titleBtnNo = getResources().getString(R.string.common_no_str);
                        final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                                getResources().getString(R.string.common_confirm_back_payment_str), false, titleBtnYes, titleBtnNo);
                        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onClickConfirmDialogListener(boolean cancel) {
                                // When the dialog reports cancel as true, the payment is
                                // abandoned: the cash fragment asks for location permission, the
                                // method screen is reloaded and shown, and the points deducted
                                // before the order are put back. Any other answer only hides the
                                // dialog.
                                if (cancel) {
                                    confirmDialog.hideFromActivity(ProductActivity.this);
                                    fragmentDetail.requestLocationPermission();

                                    // go to select payment method
                                    Fragment fragmentSelectCard = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                    if (fragmentSelectCard != null && fragmentSelectCard instanceof PaymentMethodFragment) {
                                        ((PaymentMethodFragment) fragmentSelectCard).reloadArguments();
                                        goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        updateFragment(fragmentSelectCard, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                    }
                                    // restore point saved before the payment
                                    if (mPointOld != null) {
                                        // Writes back the snapshot that onCallMakeOrder took
                                        // before deducting points. With 500 points saved and 120
                                        // used, the store held 380 during payment, and this line
                                        // puts 500 back before the header is refreshed.
                                        SaveData.getInstance().setYourPoint(mPointOld.toString());
                                        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                    }
                                } else {
                                    confirmDialog.hideFromActivity(ProductActivity.this);
                                }
                            }
                        });

                        confirmDialog.showFromActivity(this);
                    }
                }
            } else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                // Same confirmation and restore steps as the cash screen, without the collapse
                // step and without the location request.
                if (fragment != null && fragment instanceof PaymentFragment) {
                    String titleBtnYes = getResources().getString(R.string.common_yes_str);
                    String titleBtnNo = getResources().getString(R.string.common_no_str);
                    final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                            getResources().getString(R.string.common_confirm_back_payment_str), false, titleBtnYes, titleBtnNo);
                    confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onClickConfirmDialogListener(boolean cancel) {
                            if (cancel) {
                                confirmDialog.hideFromActivity(ProductActivity.this);

                                // go to select payment method
                                Fragment fragmentSelectCard = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                if (fragmentSelectCard != null && fragmentSelectCard instanceof PaymentMethodFragment) {
                                    ((PaymentMethodFragment) fragmentSelectCard).reloadArguments();
                                    goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                    updateFragment(fragmentSelectCard, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                }
                                // restore point saved before the payment
                                if (mPointOld != null) {
                                    SaveData.getInstance().setYourPoint(mPointOld.toString());
                                    handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                }
                            } else {
                                confirmDialog.hideFromActivity(ProductActivity.this);
                            }
                        }
                    });

                    confirmDialog.showFromActivity(this);
                }
            } else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {
                // Bitcoin detail asks directly, with no fragment check. On leaving, it also asks
                // the cash detail fragment for location permission if that fragment is still in
                // the manager, then returns to the method screen and restores points.
                String titleBtnYes = getResources().getString(R.string.common_yes_str);
                String titleBtnNo = getResources().getString(R.string.common_no_str);
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                        getResources().getString(R.string.common_confirm_back_payment_str), false, titleBtnYes, titleBtnNo);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onClickConfirmDialogListener(boolean cancel) {
                        if (cancel) {
                            confirmDialog.hideFromActivity(ProductActivity.this);

                            Fragment cashDetailFragment = getFragmentManager().findFragmentByTag("COMMON_CASH_DETAIL_FRAGMENT");
                            if (cashDetailFragment != null && cashDetailFragment instanceof CashTiePaymentFragment) {
                                ((CashTiePaymentFragment) cashDetailFragment).requestLocationPermission();
                            }

                            // go to select payment method
                            Fragment fragmentSelectCard = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                            if (fragmentSelectCard != null && fragmentSelectCard instanceof PaymentMethodFragment) {
                                ((PaymentMethodFragment) fragmentSelectCard).reloadArguments();

                                goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                updateFragment(fragmentSelectCard, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                            }
                            // restore point saved before the payment
                            if (mPointOld != null) {
                                SaveData.getInstance().setYourPoint(mPointOld.toString());
                                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                            }
                        } else {
                            confirmDialog.hideFromActivity(ProductActivity.this);
                        }
                    }
                });

                confirmDialog.showFromActivity(this);
            } else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
                // The pay-now web view is just popped, with no confirmation, which returns to the
                // cash detail screen below it.
                backFragment();
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
                // Leaving a processing order also needs confirmation. A premium-call purchase then
                // closes the activity, while a sticker purchase goes to the sticker list and gets
                // its deducted points back.
                String titleBtnYes = getResources().getString(R.string.common_yes_str);
                String titleBtnNo = getResources().getString(R.string.common_no_str);
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                        getResources().getString(R.string.common_confirm_back_payment_str), false, titleBtnYes, titleBtnNo);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onClickConfirmDialogListener(boolean cancel) {
                        if (cancel) {
                            confirmDialog.hideFromActivity(ProductActivity.this);

                            if (mProductType != null && mProductType == ProductType.PREMIUMCALL) {
                                finish();
                            } else {
                                goToFragment("MESSAGE_ADD_STICKER_FRAGMENT");

                                if (mPointOld != null) {
                                    SaveData.getInstance().setYourPoint(mPointOld.toString());
                                    handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                }
                            }
                        } else {
                            confirmDialog.hideFromActivity(ProductActivity.this);
                        }
                    }
                });

                confirmDialog.showFromActivity(this);

            } else if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
                // When leaving the change-passcode screen, the success screen's passcode option is
                // set to DISABLE if the passcode was completed and to ENABLE if not, so its toggle
                // matches the result before it shows again.
                Fragment successFragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
                Fragment passCodePayment = getFragmentManager().findFragmentByTag("topmenu_payment_change_passcode_fragment");

                boolean isSetPass = false;
                if (passCodePayment != null && passCodePayment instanceof PasscodeFragment) {
                    isSetPass = ((PasscodeFragment) passCodePayment).isOrderPasscodeDone();
                }

                if (successFragment != null && successFragment instanceof OrderPaymentSuccessFragment) {
                    if (isSetPass) {
                        ((OrderPaymentSuccessFragment) successFragment)
                                .setPassCodePayment(PassCodePayment.DISABLE);
                        ((OrderPaymentSuccessFragment) successFragment)
                                .applyPassCodePayment(PassCodePayment.DISABLE);
                    } else {
                        ((OrderPaymentSuccessFragment) successFragment)
                                .setPassCodePayment(PassCodePayment.ENABLE);
                        ((OrderPaymentSuccessFragment) successFragment)
                                .applyPassCodePayment(PassCodePayment.ENABLE);
                    }
                }

                backFragment();
            } else {
                // Any other tag, including the sticker detail, confirmation and history screens,
                // just pops one fragment.
                backFragment();
            }
        } else {
            // Only reached when mCurrentTag is null or empty.
            super.onBackPressed();
        }
    }

    public void backFragment() {
        // Pops through the inherited onPopFragment. onBackStackChanged then updates mCurrentTag
        // and the header for the fragment that becomes visible.
        onPopFragment();
    }

    /**
     * Open device settings to set up security
     */
    public void actionStartSettingSecurity() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * Verify user by fingerprint or device credentials
     */
    public void actionVerifySecurity() {
        // Uses the fingerprint dialog only when a helper was created in onCreate and
        // getFingerprintStatus() returns -1. In every other case it falls back to the device lock
        // screen, or on older platforms to no check at all. Each path that succeeds ends in
        // onPassCodeValid.
        if (mFingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            final FingerprintDialog fingerprintDialog = FingerprintDialog.createWithActivity(this);
            fingerprintDialog.setListener(new FingerprintDialog.FingerprintListener() {

                @Override
                public void onNotSupportDevice() {
                    fingerprintDialog.hideFromActivity(ProductActivity.this);
                }

                @Override
                public void onAuthenticated() {
                    fingerprintDialog.hideFromActivity(ProductActivity.this);
                    onPassCodeValid();
                }

                @Override
                public void yesFingerDialog() {
                    // Lets the user switch from fingerprint to the device PIN or pattern. This
                    // needs a lock screen, Lollipop or later and a secure keyguard; otherwise the
                    // fingerprint dialog stays open.
                    if (Utils.hasLockScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        if (km.isKeyguardSecure()) {
                            fingerprintDialog.hideFromActivity(ProductActivity.this);
                            Intent intent = km.createConfirmDeviceCredentialIntent(null, null);
                            // Request code 1025 comes back in onActivityResult, which calls
                            // onPassCodeValid only when the result is RESULT_OK.
                            startActivityForResult(intent, 1025);
                        }
                    }
                }

                @Override
                public void cancelFingerDialog() {
                    fingerprintDialog.hideFromActivity(ProductActivity.this);
                }

            });

            fingerprintDialog.showFromActivity(this);
        } else {
            // Below Lollipop there is no keyguard credential intent, so the order continues with
            // no verification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                onPassCodeValid();
            } else {
                if (Utils.hasLockScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    // With no secure keyguard nothing is started, so the order is not placed and
                    // the user stays on the payment screen.
                    if (km.isKeyguardSecure()) {
                        Intent intent = km.createConfirmDeviceCredentialIntent(null, null);
                        startActivityForResult(intent, 1025);
                    }
                }
            }
        }
    }

    @Override
    public void onPassCodeValid() {
        // Builds the phone number without a plus sign. A country code of "+44" and a phone of
        // "7000" give "447000". onMakeOrder builds a different form, with a leading "+", for the
        // order info.
        String msisdn = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance().getPhoneNumber();

        ContactObject contactObject = new ContactObject();
        contactObject.setFirstName(SaveData.getInstance().getMyName());

        ArrayList<String> arrMsisdn = new ArrayList<String>();

        arrMsisdn.add(msisdn);

        contactObject.setListPhone(arrMsisdn);
        // Depends on onMakeOrder having filled mOrderInputPaymentTemp and mPaymentMethodTemp. The
        // product is copied from the stashed input, so the order matches what was verified.
        mOrderInfoObject.setContact(contactObject);
        mOrderInfoObject.setProduct(mOrderInputPaymentTemp.getProductObject());
        try {
            // Verified orders always pass 0 as the payment type value. Any exception from the
            // request is only printed, so the user sees no message.
            onCallMakeOrder(mOrderInfoObject, mOrderInputPaymentTemp, mPaymentMethodTemp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle the make order result
     */
    @Override
    public void onMakeOrderResult(OrderInputPayment object, OrderObject orderObject, ResponseResult responseResult) {
        // Used for the MAKE_ORDER_IN_APP_CONTINUE reply. A status type code of 1 means the server
        // accepted the request, and the order's payment status then decides the screen. Any other
        // code goes to the fail screen.
        mOrderObject = orderObject;
        mOrderInfoObject.setProduct(object.getProductObject());
        // show data
        if (responseResult.getStatus().getTypeCode() == 1) {
            // Processing and challenge both show the processing screen. SUCCESS opens the success
            // screen with its flag false, and any other status, including null, opens the fail
            // screen.
            if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING
                    || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                startCommonPaymentProcessingFragment(object, mOrderObject);
            } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS) {
                startCommonPaymentSuccessFragment(mOrderInfoObject, object, mOrderObject, false);
            } else {
                startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
            }
        } else {
            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
        }
    }

    @Override
    public void onOpenMyEgift(String headerText, String keyToken) {
    }

    @Override
    public void updateOderObject(OrderInfoObject orderInfoObject) {
        // A null argument keeps the current order info, so a fragment cannot clear it by mistake.
        if (orderInfoObject != null) {
            // Update order info
            mOrderInfoObject = orderInfoObject;
        }
    }

    /**
     * Open webview for cash pin
     */
    @Override
    public void onOpenPayNowCash(String header, String webUrl, String barcodeNumber) {
        // The header is kept so onBackStackChanged can show it as the title when the web view
        // reaches the top.
        mHeaderName = header;
        startCommonPaymentNowByWebFragment(webUrl, barcodeNumber);
    }

    @Override
    public void onChooseConfirmPayment() {
        // Starts a new payment for the same product: a fresh input object carries only the product
        // from mOrderInfoObject into the method screen, which opens in single-payment mode.
        OrderInputPayment object = new OrderInputPayment();
        object.setProductObject(mOrderInfoObject.getProduct());
        startCommonPaymentTypeFragment(object);
    }

    @Override
    public void onPaymentAgain() {
        // Also reached from onActivityResult, when request code 1004 returns RESULT_OK.
        finish();
    }

    @Override
    public void onOpenPaymentSticker(boolean isBuyMoreSticker) {
        finish();
    }

    @Override
    public void onCancelConfirmPayment() {
    }

    @Override
    public void onPhotoEntryListener(PhotoEntry photoEntry, boolean isFullLayout) {

    }

    @Override
    public void onVideoEntryListener(String videoPath) {

    }

    @Override
    public void onShareContent() {

    }

    @Override
    public void onStartSubmitPaymentCredit(OrderInputPayment object, NumberPaymentMethod methodPay, TopUpSchedule paymentSchedule) {
        // The schedule argument is not forwarded. The card-submit fragment is registered under
        // COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT, the tag setEnabledSubmitPaymentBtn looks
        // for.
        startCommonSubmitPaymentWithCardFragment(methodPay, object);
    }

    @Override
    public void onStartSubmitPaymentFields(OrderInputPayment object, NumberPaymentMethod methodPay, TopUpSchedule paymentSchedule, String tag) {
        // The caller picks the tag. Back handling and the header title then follow that tag;
        // COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT, for example, gets the add-new-card title.
        startCommonAddNewCardFragment(object, methodPay, tag);
    }

    @Override
    public void onStartSelectPaymentCredit(OrderInputPayment object, NumberPaymentMethod methodPay, TopUpSchedule paymentSchedule) {
        startCommonSelectCardFragment(methodPay, object);
    }

    @Override
    public void onStartPaypalPayment(OrderInputPayment object, NumberPaymentMethod methodPay, TopUpSchedule paymentSchedule) {
        startCommonPaymentPaypalFragment(object, methodPay);
    }

    @Override
    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment object) {

    }

    @Override
    public void onStartRedeemZpoint(OrderInputPayment object, int paymentTypeValue, TopUpSchedule paymentSchedule) {

        startCommonRedeemZPointFragment(object, paymentTypeValue);
    }

    @Override
    public void onStartPaymentWithZpoint(OrderInputPayment object, OrderInfoObject mCreditCardObject) {
        startCommonPaymentTypeWithPointFragment(object, mCreditCardObject);
    }

    @Override
    public void onUpdatePointHeaderPayment() {
        // The stored points string is parsed as a BigDecimal, so a non-numeric saved value would
        // throw here.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    @Override
    public String onUpdateButtonReOrder() {
        return null;
    }

    @Override
    public void onChangePaymentMethodSchedule(OrderInputPayment object, NumberPaymentMethod m, PaymentGroupType t) {

    }

    @Override
    public void onGoHomeInPayment() {

    }

    @Override
    public void onShowHeader(boolean isShow) {

    }

    public StickerCategoryBean getStickerCategoryBean() {
        return mStickerCategoryBean;
    }

    /**
     * Set sticker category
     */
    public void setStickerCategoryBean(StickerCategoryBean mStickerCategoryBean) {
        this.mStickerCategoryBean = mStickerCategoryBean;
    }

    /**
     * Set Reload Data Back Order
     */
    public void setResetLoadDataBackOrder(boolean isResetLoadDataBackOrder) {
        // Set to true when the user backs out of card selection. The method screen can read it
        // through isResetLoadDataBackOrder to decide whether to reload.
        this.isResetLoadDataBackOrder = isResetLoadDataBackOrder;
    }

    /**
     * Get Reload Data Back Order
     */
    public boolean isResetLoadDataBackOrder() {
        return isResetLoadDataBackOrder;
    }

    /**
     * Open payment now by web
     */
    public void startCommonPaymentNowByWebFragment(String url, String barCode) {
        // The tag OPEN_CASH_PAY_NOW_WEB_VIEW is also the key for the URL. onBackStackChanged and
        // actionBackFragment give that tag its own header and plain pop.
        Bundle b = new Bundle();
        b.putString("OPEN_CASH_PAY_NOW_WEB_VIEW", url);
        b.putString("CASH_BARCODE_STR", barCode);

        Fragment fm = new PaymentCashWebFragment();
        fm.setArguments(b);
        startFragment(fm, "OPEN_CASH_PAY_NOW_WEB_VIEW", false);
    }

    public void startZippiOutPurchaseHistoryFragment(boolean isStart) {
        // Reuses an existing history fragment as it is, so its arguments are not rebuilt. New
        // instances get the current mProductGroupObject and a flag that hides their own header.
        Fragment fragment = getFragmentManager().findFragmentByTag(PremiumCallPurchaseHistoryFragment.class.getName());
        if (fragment == null) {
            fragment = new PremiumCallPurchaseHistoryFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("ZIPPI_OUT_HEADER_SHOW", false);
            bundle.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", mProductGroupObject);

            fragment.setArguments(bundle);
        }

        startFragment(fragment, PremiumCallPurchaseHistoryFragment.class.getName(), isStart);
    }

    public void startCommonConfirmationFragment(boolean isStart) {
        Fragment fragmentConfirm = getFragmentManager().findFragmentByTag("COMMON_CONFIRM_PAYMENT_FRAGMENT");

        fragmentConfirm = new ConfirmPaymentFragment();

        Bundle bundle = new Bundle();
        // update fragment again
        if (mProductType == ProductType.PREMIUMCALL) {
            mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
            bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        } else if (mProductType == ProductType.STICKER) {
            // update order info
            mOrderInfoObject = new OrderInfoObject();
            // For stickers, mStickerCategoryBean must be set. The order info is rebuilt from it
            // each time: its image becomes the brand logo, its description the brand name, and its
            // item count, for example 24, the brand description "24".
            if (mStickerCategoryBean.getProductObject() != null) {
                mOrderInfoObject.setProduct(mStickerCategoryBean.getProductObject());

                ProductGroupObject groupObject = new ProductGroupObject();
                groupObject.setEgLogoUrl(mStickerCategoryBean.getDefaultImage());
                groupObject.setName(mStickerCategoryBean.getDescription());
                groupObject.setDescription(String.valueOf(mStickerCategoryBean.getNumItem()));

                mOrderInfoObject.setBrand(groupObject);
            }
            mOrderInfoObject.setProductType(ProductType.STICKER);

            bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        }

        // Product types other than PREMIUMCALL and STICKER reach the fragment with an empty
        // bundle.
        fragmentConfirm.setArguments(bundle);
        startFragment(fragmentConfirm, "COMMON_CONFIRM_PAYMENT_FRAGMENT", isStart);
    }

    /**
     * The payment type value is passed under PaymentTypeValue. The redeem screen's tag is one of
     * the two that setEnabledSubmitPaymentBtn can re-enable.
     */
    public void startCommonRedeemZPointFragment(OrderInputPayment object, int paymentTypeValue) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putInt("PaymentTypeValue", paymentTypeValue);

        PaymentRedeemFragment fragment = new PaymentRedeemFragment();
        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_REDEEM_ZPOINT_FRAGMENT", false);
    }

    public void startCommonAddNewCardFragment(OrderInputPayment object, NumberPaymentMethod m, String tag) {
        Fragment fragment = new TopUpPaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putSerializable("START_PAYMENT_METHOD", m);

        fragment.setArguments(bundle);
        startFragment(fragment, tag, false);
    }

    /**
     * Registered under COMMON_PAYMENT_PAYPAL_FRAGMENT. For PayPal orders, onReceivedDataFromApi
     * looks up that tag to call startPaypalCheckout, so the screen must still be in the manager
     * when the order reply arrives.
     */
    public void startCommonPaymentPaypalFragment(OrderInputPayment object, NumberPaymentMethod m) {
        Fragment fragment = new PaypalPaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putSerializable("START_PAYMENT_METHOD", m);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_PAYMENT_PAYPAL_FRAGMENT", false);
    }

    public void startCommonSubmitPaymentWithCardFragment(NumberPaymentMethod m, OrderInputPayment object) {
        Fragment fragment = new PaymentSubmitFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PAYMENT_METHOD", m);
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT", false);
    }

    public void startCommonSelectCardFragment(NumberPaymentMethod m, OrderInputPayment object) {
        Fragment fragment = new PaymentSelectCardFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PAYMENT_METHOD", m);
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_SELECT_CARD_PAYMENT_FRAGMENT", false);
    }

    /**
     * Both the input and the server's order object go to the processing screen, which back
     * handling guards with a confirmation dialog.
     */
    public void startCommonPaymentProcessingFragment(OrderInputPayment object, OrderObject orderObject) {
        Fragment fragment = new PaymentProcessingFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_PAYMENT_PROCESSING_FRAGMENT", false);
    }

    /**
     * The arguments carry the mOrderInfoObject field. The boolean is stored under ORDER; callers
     * pass true for saved-card, PayPal and in-app orders whose method differs, and false
     * otherwise.
     */
    public void startCommonPaymentSuccessFragment(OrderInfoObject infoObject, OrderInputPayment object, OrderObject orderObject,
                                                  boolean boolean1) {
        Fragment fragment = new OrderPaymentSuccessFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putBoolean("ORDER", boolean1);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_PAYMENT_SUCCESS_FRAGMENT", false);
    }

    /**
     * The product type is serialized under PRODUCT_OBJECT and the server's ResponseResult is
     * parceled under PAYMENT_ERROR_TYPE, so the fail screen can show the server's error.
     */
    public void startCommonPaymentFailFragment(OrderObject orderObject, ProductType productType, ResponseResult resultError) {
        Fragment fragment = new PaymentResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putSerializable("PRODUCT_OBJECT", productType);
        bundle.putParcelable("PAYMENT_ERROR_TYPE", resultError);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_PAYMENT_FAIL_FRAGMENT", false);
    }

    public void startCommonNoCashTeiDetailFragment(OrderObject orderObject, OrderInputPayment object, NumberPaymentMethod m) {
        Fragment fragment = new PaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putSerializable("START_PAYMENT_METHOD", m);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_NO_CASH_TIE_DETAIL_FRAGMENT", false);
    }

    /**
     * Unlike the other detail screens, the cash screen also receives mOrderInfoObject. It is
     * opened only when the order has a barcode image.
     */
    public void startCommonCashDetailFragment(OrderObject orderObject, OrderInputPayment object, NumberPaymentMethod m) {
        Fragment fragment = new CashTiePaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);

        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putSerializable("START_PAYMENT_METHOD", m);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_CASH_DETAIL_FRAGMENT", false);
    }

    public void startCommonBitCoinDetailFragment(OrderObject orderObject, OrderInputPayment object, NumberPaymentMethod m) {
        Fragment fragment = new BitcoinDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putSerializable("START_PAYMENT_METHOD", m);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_BITCOIN_DETAIL_FRAGMENT", false);
    }

    /**
     * make order
     */
    private void onCallMakeOrder(OrderInfoObject info, OrderInputPayment object,
                                 NumberPaymentMethod paymentMethodObject, int paymentSimple) throws Exception {
        // Must receive a non-null input object. The number is built the same way as in
        // onPassCodeValid: "+44" and "7000" give "447000".
        String msisdn = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance().getPhoneNumber();
        // Points are deducted before the request so the header shows the new balance at once. With
        // 500 saved and 120 used, 380 is stored and 500 is kept for restoring later.
        if (object.getPointUsed() != null) {
            // save point old
            BigDecimal mPointOld = new BigDecimal(SaveData.getInstance().getYourPoint());
            BigDecimal mPointNew = mPointOld.subtract(object.getPointUsed());

            // The snapshot is also read by the back-confirmation dialogs and the processing
            // screen's dialog, to undo the deduction when the user abandons the payment.
            this.mPointOld = mPointOld;
            SaveData.getInstance().setYourPoint(mPointNew.toString());
            onUpdatePointHeaderPayment();
        }

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // restore point saved before the payment
            if (object.getPointUsed() != null) {
                // The local snapshot is out of scope here, so the field set above is used. The
                // check on pointUsed ensures that field was just written by this call.
                SaveData.getInstance().setYourPoint(mPointOld.toString());
                onUpdatePointHeaderPayment();
            }
            // Re-enables the submit button that the payment screen disabled, so the user can try
            // again once connected.
            setEnabledSubmitPaymentBtn(true);
            Utils.createNoConnectionDialog(this);
        } else {
            // The request id is recorded so onReceivedDataFromApi accepts the matching MAKE_ORDER
            // reply and ignores anything else.
            showLoadingDialogNotCancel();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().buildOrderPaymentRequest(SaveData.getInstance().getAccountId(),
                    msisdn, null, info, object, paymentMethodObject);
            if(appRequest != null){
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    /**
     * Open a new product fragment by its tag
     */
    @Override
    public void startNewProductFragment(String newFragmentTag, Object dataObject) {
        // Routes a fragment's request to the right starter by tag. Unknown tags do nothing.
        if (newFragmentTag.equals("MESSAGE_STICKERS_DETAIL_FRAGMENT")
                || newFragmentTag.equals("MESSAGE_STICKERS_DETAIL_FINISH_FRAGMENT")) {
            startStickerStoreDetailFragment(false, dataObject, newFragmentTag, false);
        } else if (newFragmentTag.equals("MESSAGE_STICKERS_BY_PAYMENT_FRAGMENT")) {

            // Only a StickerCategoryBean replaces the stored bean; any other data keeps the
            // previous one, which startCommonConfirmationFragment then uses.
            if (dataObject != null && dataObject instanceof StickerCategoryBean) {
                mStickerCategoryBean = (StickerCategoryBean) dataObject;
            }

            startCommonConfirmationFragment(false);
        } else if (newFragmentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT")) {
            // create OrderInfoObject
            mOrderInfoObject = new OrderInfoObject();
            // add data to object
            if (dataObject != null && dataObject instanceof OrderInfoObject) {
                // An empty order info is created first, so starting add-credit without data still
                // gives the confirmation screen an object. Passed OrderInfoObject data replaces
                // it.
                mOrderInfoObject = (OrderInfoObject) dataObject;
            }
            // start confirm fragment
            startCommonConfirmationFragment(false);
        } else if (newFragmentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT_FROM_HISTORY")) {
            // The product group given here becomes the argument of a new select-amount screen. An
            // existing one is reused and keeps its old group.
            if (dataObject != null && dataObject instanceof ProductGroupObject) {
                mProductGroupObject = (ProductGroupObject) dataObject;
            }
            startVodiOutSelectAmountFragment(false);
        } else if (newFragmentTag.equals("topmenu_payment_history_cashier_pending_detail_fragment")) {
            // The history tags cast dataObject directly, so it must be an AccountPurchasedHistory
            // or null; any other type throws ClassCastException.
            startPaymentPendingCashierDetailFragment((AccountPurchasedHistory) dataObject);
        } else if (newFragmentTag.equals("topmenu_payment_history_no_cashtie_pending_detail_fragment")) {
            startPaymentPendingNoCashTieDetailFragment((AccountPurchasedHistory) dataObject);
        } else if (newFragmentTag.equals("topmenu_payment_history_bitcoin_pending_detail_fragment")) {
            startPaymentPendingBitCoinDetailFragment((AccountPurchasedHistory) dataObject);
        } else if (newFragmentTag.equals("topmenu_payment_history_processing_fragment")) {
            startPaymentProcessingHistoryFragment((AccountPurchasedHistory) dataObject);
        }

    }

    /**
     * Start select payment method fragment
     */
    public void startCommonPaymentTypeFragment(OrderInputPayment object) {
        // Single mode is used. startCommonPaymentTypeWithPointFragment opens the same fragment in
        // Double mode under a separate tag.
        Fragment fragment = new PaymentMethodFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", object);
        bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Single);

        fragment.setArguments(bundle);
        startFragment(fragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT", false);
    }

    /**
     * A null input leaves the fragment with no arguments. The card info is passed under
     * ORDER_INFO_OBJECT, next to the Double mode flag.
     */
    public void startCommonPaymentTypeWithPointFragment(OrderInputPayment object, OrderInfoObject mCreditCardObject) {
        Fragment fragment = new PaymentMethodFragment();

        if (object != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ORDER_INPUT_OBJECT", object);
            bundle.putParcelable("ORDER_INFO_OBJECT", mCreditCardObject);
            bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Double);

            fragment.setArguments(bundle);
        }

        startFragment(fragment, "COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT", false);
    }

    /**
     * Show the point animation notification
     */
    @Override
    public void startPointAnimation(int mPoint) {
        // The dialog activity is not started here. The intent is pushed to NotificationQueue with
        // notification code 113, and the point count is carried as a string extra, for example 50
        // as "50".
        Intent intent = new Intent(this, ZippieIANDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // set notification type
        intent.putExtra("IAN_NOTIFICATION_CODE", NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode());
        // Payment success
        intent.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
        // set notification message
        intent.putExtra("message", String.valueOf(mPoint));
        NotificationQueue.getInstance().push(null, NotificationType.IAN_NOTIFICATION_CODE_113, intent);
    }

    /**
     * Open the sticker store list
     */
    public void startStickerStoreListFragment(boolean isStart, boolean isSticker) {
        Fragment fragmentList = getFragmentManager().findFragmentByTag("MESSAGE_ADD_STICKER_FRAGMENT");

        // A new sticker list fragment is created on each call, with the STICKER flag in its
        // arguments.
        fragmentList = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("STICKER", isSticker);

        fragmentList.setArguments(bundle);

        startFragment(fragmentList, "MESSAGE_ADD_STICKER_FRAGMENT", isStart);
    }

    /**
     * Open the sticker detail
     */
    public void startStickerStoreDetailFragment(boolean isStart, Object eventObject, String fragmentTag, boolean singleStickerSuccess) {
        Fragment fragmentDetail = getFragmentManager().findFragmentByTag(fragmentTag);

        // A new detail fragment is created on each call and registered under the caller's tag,
        // either the plain detail tag or the finish tag that back handling treats as a root
        // screen.
        fragmentDetail = new StickerDetailFragment();
        StickerCategoryBean eventEntry = null;

        // eventObject may be a full category bean or just a package id string, which is wrapped in
        // a new bean. Any other type leaves the bundle without a sticker entry.
        if (eventObject instanceof StickerCategoryBean) {
            eventEntry = (StickerCategoryBean) eventObject;
        } else if (eventObject instanceof String) {
            // package id
            eventEntry = new StickerCategoryBean();
            eventEntry.setPackageId((String) eventObject);
        }
        Bundle bundle = new Bundle();
        if (eventEntry != null) {
            bundle.putParcelable("key_sticker_pkg_id", eventEntry);
        }
        // single sticker
        if (singleStickerSuccess) {
            // The value is a marker; its presence in the bundle switches the detail screen to the
            // single-sticker case.
            bundle.putString("IS_FEELIGO_SINGLE_STICKER_ID", "IS_FEELIGO_SINGLE_STICKER_ID");
        }

        fragmentDetail.setArguments(bundle);

        startFragment(fragmentDetail, fragmentTag, isStart);
    }

    @Override
    public void startZippiOutChildFragmentListener(int fragmentId, Object WrapData, CountryObject countryObject) {

    }

    @Override
    public Fragment openFragmentSelected(String classNameFragment, String fragmentTile, boolean isAddStacks, Bundle bundle,
                                         Object... params) {
        // Always returns null, so callers get no fragment from this activity.
        return null;
    }

    @Override
    public void popToNearestFragment(String fragmentTag) {

    }

    @Override
    public void onActionFragmentContactListener(String fragmentTag, Object dataObject, int notificationId) {

    }

    @Override
    public void onActionFragmentCallLogsListener(String fragmentTag, CallLogObject bean, boolean clearListMessageBefore, int actoinSelected) {

    }

    @Override
    public void onAddNewFragment(String fragmentTag, String actionBarTitle, Object dataObject, boolean isAddActionBar) {

    }

    @Override
    public void onShowOrHideQuickBarFragment(boolean flags, String fragmentTitle) {

    }

    @Override
    public void onReplaceCurrentFragment(String fragmentTag, String currentSelectedTitle, Object object, boolean flags) {

    }

    @Override
    public void onStartNewFragmentMessageListener(String fragmentTag, Object object, Object dataRequest, boolean isResetList,
                                                  String actionBarTitle) {

    }

    @Override
    public void onReloadMessageList(boolean clearListMessageBefore) {

    }

    @Override
    public void updateHeaderTitle(String title) {

    }

    @Override
    public void updateProductGroupObject(ProductGroupObject productGroupObject) {

    }

    @Override
    public void onSendMessage(OrderObject mObject) {

    }

    @Override
    public void onScheduleNow(OrderInputPayment mOrderInputPaymentObject) {

    }

    @Override
    public void onVodiOutUnLimitAccountInfomation() {

    }

    @Override
    public void onStartSelectContactQuickPhoto(String fragmentName, List<MessageObject> listMessage) {

    }

    @Override
    public void onStartNewFragmentContactListener(String fragmentTag, ContactObject contactObject, Object dataPurpose, Map<String, Object> params) {

    }

    @Override
    public void onStartNewFragmentInviteListener(String titleText, Object nawObject, Object previousObject) {

    }

    public void startVodiOutSelectAmountFragment(boolean isStart) {
        // An existing select-amount screen is reused with its old arguments. A new one gets the
        // current product group and a hidden own header.
        Fragment fragmentConfirm = getFragmentManager().findFragmentByTag("ZIPPI_OUT_FRAGMENT_ADD_CREDIT");

        if (fragmentConfirm == null) {
            fragmentConfirm = new PremiumCallCreditFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("ZIPPI_OUT_HEADER_SHOW", false);
            bundle.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", mProductGroupObject);

            fragmentConfirm.setArguments(bundle);
        }

        startFragment(fragmentConfirm, "ZIPPI_OUT_FRAGMENT_ADD_CREDIT", isStart);
    }

    /**
     * Start new fragment
     */
    private void startFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Skips transactions once the activity is finishing, for example after a back press has
        // called finish(). The extra true argument is passed to startFragmentInBase for every
        // fragment.
        if (!isFinishing()) {
            if (fragment != null) {
                startFragmentInBase(fragment, tag, true, addToBackStack);
            }
        }
    }

    public void startPaymentProcessingHistoryFragment(AccountPurchasedHistory dataEntry) {
        // When a fragment with this tag already exists it is reused as it is, and dataEntry is not
        // applied to it. The same holds for the three pending-detail starters below.
        Fragment fragment = getFragmentManager().findFragmentByTag("topmenu_payment_history_processing_fragment");
        if (fragment == null) {
            fragment = new PaymentHistoryDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("key_purcharsed_history_object", dataEntry);
            fragment.setArguments(bundle);
        }
        startFragment(fragment, "topmenu_payment_history_processing_fragment", false);
    }

    public void startPaymentPendingNoCashTieDetailFragment(AccountPurchasedHistory dataEntry) {
        Fragment fragmentPending = getFragmentManager().findFragmentByTag("topmenu_payment_history_no_cashtie_pending_detail_fragment");
        if (fragmentPending == null) {
            fragmentPending = new PaymentDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("key_purcharsed_history_object", dataEntry);
            fragmentPending.setArguments(bundle);
        }
        startFragment(fragmentPending, "topmenu_payment_history_no_cashtie_pending_detail_fragment", false);
    }

    public void startPaymentPendingCashierDetailFragment(AccountPurchasedHistory dataEntry) {
        Fragment fragmentPending = getFragmentManager().findFragmentByTag("topmenu_payment_history_cashier_pending_detail_fragment");
        if (fragmentPending == null) {
            fragmentPending = new PendingCashPaymentDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("key_purcharsed_history_object", dataEntry);
            fragmentPending.setArguments(bundle);
        }
        startFragment(fragmentPending, "topmenu_payment_history_cashier_pending_detail_fragment", false);
    }

    public void startPaymentPendingBitCoinDetailFragment(AccountPurchasedHistory dataEntry) {
        Fragment fragmentPending = getFragmentManager().findFragmentByTag("topmenu_payment_history_bitcoin_pending_detail_fragment");
        if (fragmentPending == null) {
            fragmentPending = new CountdownOwner();

            Bundle bundle = new Bundle();
            bundle.putParcelable("key_purcharsed_history_object", dataEntry);
            fragmentPending.setArguments(bundle);
        }
        startFragment(fragmentPending, "topmenu_payment_history_bitcoin_pending_detail_fragment", false);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDES
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for the three API event types, builds the header, opens the first screen from
        // the intent extras, then starts billing setup and creates the fingerprint helper.
        super.onCreate(savedInstanceState);

        // Each registration is removed in onDestroy, so the activity gets no events after it is
        // destroyed.
        EventBus.getInstance().addListener(this, EventBus.REMOVE_PAYMENT_METHOD);
        EventBus.getInstance().addListener(this, EventBus.MAKE_ORDER);
        EventBus.getInstance().addListener(this, EventBus.MAKE_ORDER_IN_APP_CONTINUE);

        // set view
        setContentView(R.layout.activity_sticker);
        // improve performance
        getWindow().setBackgroundDrawable(null);
        // ui
        final View header_common = findViewById(R.id.sticker_header_lay_id);
        initialBanner();
        // header
        updateHeaderPayment(header_common);

        // init view with header
        if (getIntent() != null) {

            if (getIntent().getExtras() != null) {
                // get product type
                if (getIntent().getExtras().containsKey("PRODUCT_OBJECT")) {
                    // The extra is a type code string that ProductType.fromTypeCode turns into
                    // STICKER, PREMIUMCALL or another type.
                    String productType = getIntent().getExtras().getString("PRODUCT_OBJECT");
                    // get product type
                    mProductType = ProductType.fromTypeCode(productType);
                    // An unrecognized code returns early. That skips the notification flag,
                    // billing setup and fingerprint setup, so mIabHelper stays null and billing is
                    // never ready.
                    if (mProductType == null) {
                        return;
                    }
                    switch (mProductType) {
                    case STICKER:
                        // set default is add sticker
                        if (getIntent().getExtras().containsKey("KEY_START_STICKER_FRAGMENT")) {
                            String fragmentTag = getIntent().getExtras().getString("KEY_START_STICKER_FRAGMENT");
                            // The extra holds a fragment class name. The detail class opens the
                            // detail under the finish tag, and back from there closes the
                            // activity.
                            if (fragmentTag.equals(StickerDetailFragment.class.getName())) {
                                mTitleStr = getResources().getString(R.string.message_sticker_detail_header_str);
                                String packageId = null;
                                if (getIntent().getExtras().containsKey("STICKER_OBJECT_ID")) {
                                    // Here STICKER_OBJECT_ID is read as a package id string.
                                    // Without it no detail screen is started. The single-sticker
                                    // extra only changes the last argument.
                                    packageId = getIntent().getExtras().getString("STICKER_OBJECT_ID");
                                    if (getIntent().getExtras().containsKey("IS_FEELIGO_SINGLE_STICKER_ID")) {
                                        startStickerStoreDetailFragment(true, packageId,
                                                "MESSAGE_STICKERS_DETAIL_FINISH_FRAGMENT", true);
                                    } else {
                                        startStickerStoreDetailFragment(true, packageId,
                                                "MESSAGE_STICKERS_DETAIL_FINISH_FRAGMENT", false);
                                    }
                                }
                            } else if (fragmentTag.equals(ConfirmPaymentFragment.class.getName())) {
                                // update tittle
                                mTitleStr = getResources().getString(R.string.message_sticker_store_header_str);
                                if (getIntent().getExtras().containsKey("STICKER_OBJECT_ID")) {
                                    // In the confirmation case the same key is read as a
                                    // Parcelable category bean, which
                                    // startCommonConfirmationFragment needs.
                                    mStickerCategoryBean = getIntent().getExtras().getParcelable("STICKER_OBJECT_ID");
                                }
                                startCommonConfirmationFragment(true);
                            }
                        } else {
                            // With no start-fragment extra the sticker list opens, and the STICKER
                            // boolean defaults to false.
                            boolean isStickerStart = false;
                            if (getIntent().getExtras().containsKey("STICKER")) {
                                isStickerStart = getIntent().getExtras().getBoolean("STICKER");
                            }
                            // update tittle
                            mTitleStr = getResources().getString(R.string.message_sticker_store_header_str);
                            startStickerStoreListFragment(true, isStickerStart);
                        }
                        break;
                    case PREMIUMCALL:
                        // The product group feeds the credit and history screens through the
                        // TAG_VODI_OUT_PRODUCT_GROUP_OBJECT argument.
                        if (getIntent().getExtras().containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
                            mProductGroupObject = getIntent()
                                    .getParcelableExtra(
                                            "TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
                        }
                        boolean isPremium = false;
                        if (getIntent().getExtras().containsKey("key_is_premium")) {
                            isPremium = getIntent().getExtras().getBoolean("key_is_premium");
                        }
                        // update tittle
                        mTitleStr = getResources().getString(R.string.zippi_out_add_credit_title_str);
                        // key_is_premium chooses the purchase history screen; otherwise the credit
                        // amount screen opens.
                        if (isPremium) {
                            startZippiOutPurchaseHistoryFragment(true);
                        } else {
                            startVodiOutSelectAmountFragment(true);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
            isFromNotification = getIntent().getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
        }

        // init billing
        setupInAppBilling();
        // get fingerprint
        try {
            // Both exceptions and a missing class are caught, so a device without fingerprint
            // support leaves the helper null. actionVerifySecurity then falls back to the device
            // lock screen.
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the points header on every resume, so a balance changed elsewhere shows on
        // return.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().removeListener(this, EventBus.REMOVE_PAYMENT_METHOD);
        EventBus.getInstance().removeListener(this, EventBus.MAKE_ORDER);
        EventBus.getInstance().removeListener(this, EventBus.MAKE_ORDER_IN_APP_CONTINUE);

        // The helper is disposed and cleared. Each billing listener returns early when mIabHelper
        // is null, so late callbacks do nothing after destruction.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }

        // Clears the listener fields after the helper is released.
        mSetupFinishedListener = null;
        mGotInventoryListener = null;
        mConsumeFinishedListener = null;
        mConsumeToPurchaseFinishedListener = null;
        mPurchaseFinishedListener = null;
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the same per-screen handling as the header back
        // button.
        actionBackFragment();
    }

    @Override
    public void onBackStackChanged() {
        try {
            // Reads the name of the top back-stack entry. With an empty stack the index is -1; if
            // that lookup or anything else here throws, the catch finishes the activity.
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
            // Entries added without a name leave the header as it is.
            if (mCurrentTag == null) {
                return;
            }
            // update header
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
            // The information button is hidden on each change and shown again only by the result
            // and processing branches below.
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);

            // Each tag sets the title, the back button and the points header through
            // updateTitlePayment. A third argument of true hides the points header, as on the
            // passcode and history screens.
            if (mCurrentTag.equals("MESSAGE_ADD_STICKER_FRAGMENT")) {
                updateTitlePayment(getResources().getString(R.string.message_sticker_store_header_str), true, false, false);
            } else if (mCurrentTag.equals("MESSAGE_STICKERS_DETAIL_FRAGMENT")) {
                updateTitlePayment(getResources().getString(R.string.message_sticker_detail_header_str), true, false, false);
            } else if (mCurrentTag.equals("MESSAGE_STICKERS_DETAIL_FINISH_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("MESSAGE_STICKERS_BY_PAYMENT_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT")) {
                updateTitlePayment(getResources().getString(R.string.topmenu_sliding_add_new_card_title_str), true, false, false);
            } else if (mCurrentTag.equals("COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
                // The web view bypasses updateTitlePayment: it shows the saved header name and
                // hides the points header.
                mTitleTv.setVisibility(View.VISIBLE);
                mKeyBack.setVisibility(View.VISIBLE);

                mZPointPointHeader_rl.setVisibility(View.GONE);
                mTitleTv.setText(mHeaderName);
            } else if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
                updateTitlePayment(getResources().getString(R.string.common_redeem_zpoint_redeem_title_str), true, false, false);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {
                updateTitlePayment(getResources().getString(R.string.common_egift_card_str), true, false, false);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PAYPAL_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
                updateTitlePayment(getResources().getString(R.string.set_passcode_title_str), true, true, false);
            } else if (mCurrentTag.equals("topmenu_payment_verify_passcode_fragment")) {
                updateTitlePayment(getResources().getString(R.string.sliding_menu_payment_enter_passcode_str), true, true, false);
            } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT") || mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
                // Result screens hide the back button and the points header, and show the
                // information button, which onClick uses to close the activity.
                updateTitlePayment(mTitleStr, false, false, false);
                mZPointPointHeader_rl.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
                updateTitlePayment(mTitleStr, false, false, false);
                mZPointPointHeader_rl.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals(PremiumCallPurchaseHistoryFragment.class.getName())) {
                updateTitlePayment(getResources().getString(R.string.common_purchase_history_str), true, true, false);
            } else if (mCurrentTag.equals("ZIPPI_OUT_FRAGMENT_ADD_CREDIT_FROM_HISTORY")) {
                updateTitlePayment(mTitleStr, true, false, false);
            } else if (mCurrentTag.equals("topmenu_payment_history_cashier_pending_detail_fragment")
                    || mCurrentTag.equals("topmenu_payment_history_no_cashtie_pending_detail_fragment")
                    || mCurrentTag.equals("topmenu_payment_history_bitcoin_pending_detail_fragment")
                    || mCurrentTag.equals("topmenu_payment_history_processing_fragment")) {

                // Payment-history detail screens keep the back button and hide the points header.
                updateTitlePayment(mTitleStr, true, true, true);
            }
        } catch (Exception e) {
            // Fills in the stack trace without printing it; the activity is then closed instead of
            // showing a broken header.
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the header buttons registered in updateHeaderPayment.
        switch (v.getId()) {
        case R.id.common_header_back_iv_lay_id:
            actionBackFragment();
            break;
        case R.id.common_header_my_point_id:
            // On result, status, history and sticker screens, tapping the points header opens the
            // user points screen with CLEAR_TOP and closes this activity without asking.
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragment != null && (fragment instanceof OrderPaymentSuccessFragment || fragment instanceof PaymentResultFragment
                    || fragment instanceof BitcoinDetailFragment || fragment instanceof CashTiePaymentFragment
                    || fragment instanceof PaymentProcessingFragment || fragment instanceof PaymentFragment
                    || fragment instanceof PremiumCallPurchaseHistoryFragment
                    || fragment instanceof StickerFragment
                    || fragment instanceof StickerDetailFragment)) {
                if (getApplicationContext() != null) {
                    // tacking old mixpanel
                    MixPanelUtil.trackVCoinsButton(this);
                    // tacking
                    PageType customPageType = PageType.Z_POINTS;
                    trackingRewardPoint(customPageType);
                    // go to user point activity
                    Intent i = new Intent(getApplicationContext(), UserPointActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            } else {
                String titleToShow = getResources().getString(R.string.common_confirmation_str);
                String msgToShow = getResources().getString(R.string.confirm_close_product_str);
                String titleBtnYes = getResources().getString(R.string.common_stay_str);
                String titleBtnNo = getResources().getString(R.string.common_leave_str);
                // On other screens a payment may be in progress, so the user must choose between
                // stay and leave. The stay text is the yes button and the leave text is the no
                // button.
                final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(titleToShow, msgToShow, false, titleBtnYes, titleBtnNo);
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onClickConfirmDialogListener(boolean isCancel) {
                        // When isCancel is false the user leaves: the points screen opens, this
                        // time without CLEAR_TOP, and the activity finishes. Otherwise the dialog
                        // only closes.
                        if (!isCancel) {
                            if (getApplicationContext() != null) {
                                confirmDialog.hideFromActivity(ProductActivity.this);
                                // tacking old mixpanel
                                MixPanelUtil.trackVCoinsButton(ProductActivity.this);
                                // tacking
                                PageType customPageType = PageType.Z_POINTS;
                                trackingRewardPoint(customPageType);
                                // go to user point activity
                                Intent i = new Intent(getApplicationContext(), UserPointActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            if (getApplicationContext() != null) {
                                confirmDialog.hideFromActivity(ProductActivity.this);
                            }
                        }
                    }
                });

                confirmDialog.showFromActivity(this);
            }
            break;
        case R.id.common_header_information_iv_lay_id:
            // The information button closes the activity only on the fail, success and processing
            // screens.
            if(mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT") || mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT") || mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1013 is handled, and only when each permission has a result. Location
        // updates start on the first granted coarse-location entry.
        if (requestCode == 1013 && permissions != null && permissions.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                // 0: permission granted
                if (permissions[i].equals("android.permission.ACCESS_COARSE_LOCATION") && grantResults[i] == 0) {
                    LocationTracker.getInstance().requestLocationUpdates();
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Marks the saved state, then clears the fragment manager's saved flag.
            outState.putBoolean("onRestartUserPoint", true);
        }
        // Runs after super.onSaveInstanceState, because the superclass is what sets the flag being
        // cleared.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Resets the fragment manager's saved state flag so that later fragment
     * transactions are not rejected after onSaveInstanceState
     **/
    private void invokeFragmentManagerNoteStateNotSaved() {
        // Every failure, such as a missing field or method, is caught and printed, so the activity
        // continues with the flag still set.
        try {
            Class cls = getClass();
            do {
                // Climbs the class hierarchy until a class named Activity is found. If none is
                // found, getSuperclass eventually returns null and the resulting exception is
                // caught below.
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            // Reads the private mFragments field of that class and makes it accessible.
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            Method noteStateNotSavedMethod = fragmentMgr.getClass().getDeclaredMethod("noteStateNotSaved");
            // Calls noteStateNotSaved by name on the object found in that field.
            noteStateNotSavedMethod.invoke(fragmentMgr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * iback shows the back button and hides the spacer view, or the reverse. isIpoint works the
     * opposite way to its name: true hides the points header and false shows it.
     */
    private void updateTitlePayment(String txt, boolean iback, boolean isIpoint, boolean isBtnInfo) {
        mTitleTv.setVisibility(View.VISIBLE);
        // update ui
        if (iback) {
            mKeyBack.setVisibility(View.VISIBLE);

            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
        } else {
            mKeyBack.setVisibility(View.GONE);

            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
        }
        // update text
        mTitleTv.setText(txt);
        // show item
        if (isIpoint) {
            mZPointPointHeader_rl.setVisibility(View.GONE);
        } else {
            mZPointPointHeader_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the header views and registers this activity as their click listener. The points
     * header starts hidden until onBackStackChanged decides to show it.
     */
    private void updateHeaderPayment(View header_common) {
        // find view
        mTitleTv = (VodiTextView) header_common.findViewById(R.id.common_header_back_tv_id);
        // update id
        mZPointPointHeader_rl = (RelativeLayout) header_common.findViewById(R.id.common_header_my_point_id);
        mZPointPointHeader_rl.setVisibility(View.GONE);
        // enable click
        mZPointPointHeader_rl.setOnClickListener(this);
        findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
        // update event
        mKeyBack = (LinearLayout) header_common.findViewById(R.id.common_header_back_iv_lay_id);
        mKeyBack.setOnClickListener(this);
        initialVodiHeader();
    }

    @Override
    public int getFragmentLayoutId() {
        // The container every fragment in this activity is placed in.
        return R.id.sticker_manage_fl_id;
    }

    @Override
    public void showButtonClose(boolean b) {
        // Shows either the information button or the points header; they are never both visible.
        if (b) {
            mZPointPointHeader_rl.setVisibility(View.GONE);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
        } else {
            mZPointPointHeader_rl.setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
        }
    }

    public void showErrorDialog(String errorMsg) {
        String titleErrorStr = getResources().getString(R.string.common_error_title);
        // Shows an error alert titled with common_error_title over the current screen.
        CustomAlertDialog.newInstance(titleErrorStr, errorMsg).showFromActivity(this);
    }

    /**************************************************************************************************************************
     * BILLING
     * 
     ***************************************************************************************************************************/
    @Override
    public void onMakeOrder(OrderInputPayment orderInputPaymentObject, NumberPaymentMethod mPaymentMethodObject2,
                            PaymentGroupType mPaymentGroupTypeObject2, int mPaymentSimple2, boolean isVerifyRequired) {
        // in-app billing is not ready
        if (mPaymentGroupTypeObject2 == PaymentGroupType.INAPPS_GG && !mIsStartBillingSuccess) {
            // In-app orders are refused before any state changes when billing setup has not
            // succeeded, showing the setup error or the generic message.
            if (!TextUtils.isEmpty(mSetupBillingError)) {
                showErrorDialog(mSetupBillingError);
            } else {
                showErrorDialog(getString(R.string.cannot_make_payment));
            }
            return;
        }
        // The order settings are stored before the request, because the reply arrives later and
        // onReceivedDataFromApi reads them to route it.
        mOrderInputPaymentObject = orderInputPaymentObject;
        mPaymentMethodObject = mPaymentMethodObject2;
        mPaymentGroupTypeObject = mPaymentGroupTypeObject2;
        mPaymentSimple = mPaymentSimple2;

        try {
            // This form is the normalized country code and phone with a leading "+", unlike the
            // plain digits in onCallMakeOrder.
            String msisdn = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData
                    .getInstance().getPhoneNumber());

            ContactObject contactObject = new ContactObject();
            contactObject.setFirstName(SaveData.getInstance().getMyName());
            ArrayList<String> arrMsisdn = new ArrayList<String>();
            arrMsisdn.add(msisdn);
            contactObject.setListPhone(arrMsisdn);
            mOrderInfoObject.setContact(contactObject);
            mOrderInfoObject.setPhoneNumber(msisdn);
            // passcode
            if (Utils.hasLockScreen()) {
                // With a lock screen, the group of the last amount entry decides whether
                // verification is needed.
                PaymentGroupType mLastTypeCredit;
                // One entry uses index 0.
                if (orderInputPaymentObject.getAmountPaymentBean().size() == 1) {
                    mLastTypeCredit = PaymentGroupType
                            .fromTypeCode(orderInputPaymentObject
                                    .getAmountPaymentBean().get(0)
                                    .getPaymentGroupType());
                    // An unknown group code returns without placing the order.
                    if (mLastTypeCredit == null) return;
                    switch (mLastTypeCredit) {
                    case CREDIT:
                    case PAYPAL_ALL:
                        // A saved card or PayPal setting with a non-empty id, plus the caller's
                        // isVerifyRequired flag, sends the order through device verification;
                        // onPassCodeValid places it afterwards.
                        if (orderInputPaymentObject.getPaymentSettingObjects() != null
                                && !TextUtils.isEmpty(orderInputPaymentObject
                                .getPaymentSettingObjects().getId()) && isVerifyRequired) {
                            mOrderInputPaymentTemp = orderInputPaymentObject;
                            mPaymentMethodTemp = mPaymentMethodObject2;
                            actionVerifySecurity();
                        } else {
                            onCallMakeOrder(
                                    mOrderInfoObject,
                                    orderInputPaymentObject,
                                    mPaymentMethodObject2, mPaymentSimple2);
                        }
                        break;
                    case POINT:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case CASH:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case BITCOINS:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case CRYPTO:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case INAPPS_GG:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    default:
                        break;
                    }

                } else if (orderInputPaymentObject.getAmountPaymentBean().size() == 2) {
                    // Two entries use index 1. With any other count and a lock screen, no branch
                    // runs and no order is placed.
                    mLastTypeCredit = PaymentGroupType
                            .fromTypeCode(orderInputPaymentObject
                                    .getAmountPaymentBean().get(1)
                                    .getPaymentGroupType());
                    if (mLastTypeCredit == null) return;
                    switch (mLastTypeCredit) {
                    case CREDIT:
                    case PAYPAL_ALL:
                        if (orderInputPaymentObject.getPaymentSettingObjects() != null
                                && !TextUtils.isEmpty(orderInputPaymentObject
                                .getPaymentSettingObjects().getId()) && isVerifyRequired) {
                            mOrderInputPaymentTemp = orderInputPaymentObject;
                            mPaymentMethodTemp = mPaymentMethodObject2;
                            actionVerifySecurity();
                        } else {
                            onCallMakeOrder(
                                    mOrderInfoObject,
                                    orderInputPaymentObject,
                                    mPaymentMethodObject2, mPaymentSimple2);
                        }
                        break;
                    case POINT:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case CASH:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case BITCOINS:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case CRYPTO:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    case INAPPS_GG:
                        onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
                        break;
                    default:
                        break;
                    }
                }
            } else {
                // Without a lock screen there is nothing to verify against, so the order is placed
                // directly.
                onCallMakeOrder(mOrderInfoObject, orderInputPaymentObject, mPaymentMethodObject2, mPaymentSimple2);
            }
        } catch (Exception e) {
            // Any exception, including one from normalizing the phone number, is only printed and
            // no order is sent.
            e.printStackTrace();
        }
    }

    // ////////////////////////////////////////////////////////
    // PAYMENT IN APP
    // ////////////////////////////////////////////////////////

    // Handles the setup result.
    public IabHelper.OnIabSetupFinishedListener mSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {

        @Override
        public void onIabSetupFinished(PurchaseResult result) {
            // Called once after startSetup. On failure the message is kept for later error dialogs
            // and the flag stays false.
            ZippiLog.e("Billing::Setup finished.");
            if (!result.isSuccess()) {
                mSetupBillingError = result.getMessage();
                return;
            }

            // A helper released in onDestroy means the activity is gone, so success is not
            // recorded.
            if (mIabHelper == null) return;
            // the IAB library is available.
            mIsStartBillingSuccess = true;
            ZippiLog.e("Billing::Setup successful.");
        }
    };

    // Listener that's called when we finish querying the items we own
    public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(PurchaseResult result, BillingInventory inventory) {
            // Runs when startPurchaseInAppProduct queries the inventory. The product name of
            // mOrderInfoObject is the SKU.
            ZippiLog.e("Billing::Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Utils.showToast(ProductActivity.this,
                        getString(R.string.iap_error_query_inventory));
                return;
            }
            ZippiLog.e("Billing::Query inventory was successful.");

            // consume an owned purchase of the product first, else purchase it
            Purchase mConsumFirst = inventory.getPurchase(mOrderInfoObject.getProduct().getProductName());
            // A purchase of this SKU that is still owned is consumed first, and the purchase flow
            // starts from mConsumeToPurchaseFinishedListener. Otherwise the purchase starts right
            // away.
            if (mConsumFirst != null) {
                ZippiLog.e("Billing:: Consuming :" + mConsumFirst.getSku());
                try {
                    // A busy helper shows a toast, and the purchase does not start.
                    mIabHelper.consumeAsync(inventory.getPurchase(mOrderInfoObject.getProduct()
                            .getProductName()), mConsumeToPurchaseFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Utils.showToast(ProductActivity.this, getString(R.string.vodi_out_another_operation_progress));
                    ZippiLog.e("Error consuming purchase. Another async operation in progress.");
                }
            } else {
                // execute puchase credit;
                ZippiLog.e("Billing:: Execute purchase :" + mOrderInfoObject.getProduct().getProductName());
                executeInAppPurchase();
            }
            ZippiLog.e("Billing::Initial inventory query finished; enabling main UI.");
        }
    };

    // Called when consumption is complete
    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(final Purchase purchase, final PurchaseResult result) {
            // Consumes a completed purchase after its receipt was sent. The result is only logged.
            ZippiLog.e("Billing::Consumption after purchase finished.");

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isSuccess()) {
                ZippiLog.e("Billing::Consumption after purchase successful.");
            } else {
                ZippiLog.e("Billing::Error while consuming after purchase: " + result);
            }

            ZippiLog.e("Billing::End consumption after purchase flow.");
        }
    };

    // Called when consumption is complete
    public IabHelper.OnConsumeFinishedListener mConsumeToPurchaseFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
            // Runs after consuming a leftover purchase before a new one.
            ZippiLog.e("Billing::Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isSuccess()) {
                ZippiLog.e("Billing::Consumption successful");
                // On success the purchase starts only if the consumed SKU still matches the
                // current product.
                if (purchase.getSku().equals(mOrderInfoObject.getProduct().getProductName())) {
                    executeInAppPurchase();
                }
            } else {
                ZippiLog.e("Billing::Error while consuming: " + result);
                // execute puchase credit;
                ZippiLog.e("Billing:: Execute purchase :" + mOrderInfoObject.getProduct().getProductName());
                // Even when consumption fails, the purchase flow is started anyway.
                executeInAppPurchase();
            }

            ZippiLog.e("Billing::End consumption flow.");
        }
    };

    // Callback for when a purchase is finished
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(PurchaseResult result, Purchase purchase) {
            // A failed purchase is only logged; no screen change or point restore happens here.
            ZippiLog.e("Billing::Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isFailure()) {
                ZippiLog.e("Billing::Error purchasing: " + result);
                return;
            }

            // A payload that does not match the one built in executeInAppPurchase stops the flow
            // with a toast, and no receipt is sent.
            if (!verifyDeveloperPayload(purchase)) {
                ZippiLog.e("Billing::Error purchasing. Authenticity verification failed.");
                Utils.showToast(ProductActivity.this, getString(R.string.iap_error_authenticity_verification));
                return;
            }

            ZippiLog.e("Billing::Purchase successful.");

            // send data to server for consume billing
            makerOrderInAppContinue(SaveData.getInstance().getAccountId(), mOrderObject.getOrderId(), mOrderObject.getTxId(), null,
                    purchase.getOriginalJson(), purchase.getSignature());

            // The purchase is consumed after the receipt request is sent, so the same SKU can be
            // bought again. A busy helper ends the flow without consuming.
            try {
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                ZippiLog.e("Billing::Error consuming. Another operation in progress.");
                return;
            }
        }
    };

    // ////////////////////////////////////////////////////////
    // PAYMENT IN APP
    // ////////////////////////////////////////////////////////
    private void setupInAppBilling() {
        // Create the helper, passing it our context and the public key to
        // verify signatures with
        ZippiLog.e("Billing::Creating IAB helper.");
        // The helper is created with the application context and the key string used for signature
        // checks.
        mIabHelper = new IabHelper(getApplicationContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        // enable debug logging
        mIabHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        ZippiLog.e("Billing::Starting setup.");
        // Setup is asynchronous. mIsStartBillingSuccess stays false until mSetupFinishedListener
        // reports success.
        mIabHelper.startSetup(mSetupFinishedListener);
    }

    /** Verifies the developer payload of a purchase. */
    private boolean verifyDeveloperPayload(Purchase p) {
        // Rebuilds the payload from the current account id and, when an order exists, its TxId,
        // the same way executeInAppPurchase built it. The check passes only if mOrderObject still
        // holds the same order as when the purchase started.
        String payload = p.getDeveloperPayload();

        String accountId = SaveData.getInstance().getAccountId();
        JSONObject objectRequest = new JSONObject();
        try {
            objectRequest.accumulate("AcctId", accountId);
            if (mOrderObject != null) {
                objectRequest.accumulate("TxId", mOrderObject.getTxId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The comparison ignores case.
        return (objectRequest.toString().equalsIgnoreCase(payload));
    }

    /**
     * execute inapp purchase
     */
    private void executeInAppPurchase() {
        // The payload JSON holds the account id and, when mOrderObject is set, its TxId. Request
        // code 10001 goes to the helper, whose handleActivityResult claims the result in
        // onActivityResult.
        try {
            JSONObject objectRequest = new JSONObject();
            try {
                objectRequest.accumulate("AcctId", SaveData.getInstance().getAccountId());
                if (mOrderObject != null) {
                    objectRequest.accumulate("TxId", mOrderObject.getTxId());
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            mIabHelper.launchPurchaseFlow(ProductActivity.this, mOrderInfoObject.getProduct().getProductName(), 10001, mPurchaseFinishedListener,
                    objectRequest.toString());
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A busy helper only shows a toast, and the order stays unpaid on the server.
            Utils.showToast(ProductActivity.this, getString(R.string.vodi_out_another_operation_progress));
        }
    }

    /**
     * In app purchase
     */
    public void startPurchaseInAppProduct() {
        // Called after the server accepts an in-app order. It queries the inventory so
        // mGotInventoryListener can consume leftovers and launch the purchase.
        boolean isPaymentOK = true;
        // start payment
        if (mIsStartBillingSuccess) {
            try {
                // A busy helper shows an error dialog. isPaymentOK stays true, so the setup error
                // is not shown as well.
                mIabHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                showErrorDialog(getString(R.string.vodi_out_another_operation_progress));
            }
        } else {
            isPaymentOK = false;
        }
        if (!isPaymentOK) {
            if (!TextUtils.isEmpty(mSetupBillingError)) {
                showErrorDialog(mSetupBillingError);
            } else {
                showErrorDialog(getString(R.string.cannot_make_payment));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first chance to handle the result; only unclaimed results
        // reach the request-code checks.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (mIabHelper != null && mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            ZippiLog.e("Billing::onActivityResult handled by IABUtil.");
            return;
        } else if (requestCode == 1004) {
            // Request 1004 with RESULT_OK finishes the activity through onPaymentAgain.
            if (resultCode == RESULT_OK) {
                onPaymentAgain();
            }
        } else if (requestCode == 1025) {
            // Request 1025 is the device-credential check from actionVerifySecurity; RESULT_OK
            // places the stashed order.
            if (resultCode == RESULT_OK) {
                onPassCodeValid();
            }
        } else {
            // Any other result is passed to the fragment under mCurrentTag, because the fragments
            // here started those activities.
            Fragment childFragmentCaller = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (childFragmentCaller != null) {
                childFragmentCaller.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Call API continue inaap
     */
    private void makerOrderInAppContinue(String accountId, String orderId, String txId, String purchaseTx, String orderTx, String signature) {
        // start show dialog
        showLoadingDialogNotCancel();

        // The purchase's original JSON and signature are sent with the order and transaction ids,
        // and null is passed as purchaseTx. The reply arrives as MAKE_ORDER_IN_APP_CONTINUE.
        AppRequest appRequest = SdkRegistry.getInstance().getChat().submitPurchaseReceipt(accountId, orderId, txId, purchaseTx, orderTx, signature);
        if(appRequest != null){
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    @Override
    public void onReceivedDataFromApi(int apiId, Bundle bundle, int requestId) {
        // Only replies whose request id was recorded when the request was sent are handled; stale
        // or foreign replies are dropped.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) return;

        // The id is removed so a duplicate delivery of the same reply is ignored.
        mRequestHashMap.remove(requestId);
        if (apiId == EventBus.MAKE_ORDER) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    // The result list holds a ResponseResult first and, when present, an
                    // OrderObject second.
                    List<Parcelable> list = bundle.getParcelableArrayList("dataapiresult");

                    // check result data
                    if (list != null && list.size() > 0) {
                        ResponseResult wrapResponseErrorType = null;
                        // A reply whose first item is not a ResponseResult is handled as an error
                        // further down, where the points are given back.
                        if (list.get(0) instanceof ResponseResult) {
                            wrapResponseErrorType = (ResponseResult) list.get(0);
                            // get order
                            if (list.size() > 1 && list.get(1) instanceof OrderObject) {
                                // A missing order object leaves the previous mOrderObject in
                                // place, and the status checks below read it.
                                mOrderObject = (OrderObject) list.get(1);
                            }
                            // start display data
                            if (wrapResponseErrorType.getStatus().getTypeCode() == 1) {
                                if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING
                                        || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                                    startCommonPaymentProcessingFragment(mOrderInputPaymentObject, mOrderObject);
                                } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS
                                        || mOrderObject.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                    // Cash orders need at least one amount entry. A barcode image
                                    // opens cash detail; with no display URL and no redirect URL
                                    // the order fails; otherwise the no-cash-tie detail opens.
                                    if (mPaymentGroupTypeObject == PaymentGroupType.CASH) {
                                        if (mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            if (!TextUtils.isEmpty(mOrderObject.getBarCodeImage())) {
                                                startCommonCashDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                            } else if (TextUtils.isEmpty(mOrderObject.getDisplayUrl())
                                                    && TextUtils.isEmpty(mOrderObject.getRedirectUrl())) {
                                                startCommonPaymentFailFragment(mOrderObject, mProductType, wrapResponseErrorType);
                                            } else {
                                                startCommonNoCashTeiDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                            }
                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, mProductType, wrapResponseErrorType);
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.BITCOINS
                                            || mPaymentGroupTypeObject == PaymentGroupType.CRYPTO) {
                                        // Bitcoin and other crypto groups both open the bitcoin
                                        // detail screen when there is at least one amount entry.
                                        if (mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            startCommonBitCoinDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), wrapResponseErrorType);
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.PAYPAL_ALL) {
                                        // With no payments in the order, nothing is shown for
                                        // PayPal and the loading dialog is dismissed at the end.
                                        if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {
                                            int paymentMethod = -1;
                                            // The second payment is used when there are two or
                                            // more. With a card payment first and PayPal second,
                                            // entry 1 is compared with mPaymentSimple.
                                            if (mOrderObject.getPayments().size() > 1) {
                                                paymentMethod = mOrderObject.getPayments().get(1).getPaymentTypeValue();
                                            } else {
                                                paymentMethod = mOrderObject.getPayments().get(0).getPaymentTypeValue();
                                            }

                                            // A match means PayPal still has to be paid, so the
                                            // PayPal screen starts checkout; if that screen is
                                            // gone, the fail screen opens. A mismatch opens the
                                            // success screen with its flag true.
                                            if (paymentMethod == mPaymentSimple) {
                                                Fragment mFragmentPaypal = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_PAYPAL_FRAGMENT");
                                                if (mFragmentPaypal != null && mFragmentPaypal instanceof PaypalPaymentFragment) {
                                                    ((PaypalPaymentFragment) mFragmentPaypal).startPaypalCheckout(mOrderObject);
                                                } else {
                                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), wrapResponseErrorType);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                            }
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.INAPPS_GG) {
                                        // Same entry choice as for PayPal. A match starts the
                                        // store purchase, but only while a credit or sticker
                                        // screen is still in the fragment manager.
                                        if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {
                                            int paymentMethod = -1;
                                            if (mOrderObject.getPayments().size() > 1) {
                                                paymentMethod = mOrderObject.getPayments().get(1).getPaymentTypeValue();
                                            } else {
                                                paymentMethod = mOrderObject.getPayments().get(0).getPaymentTypeValue();
                                            }

                                            if (paymentMethod == mPaymentSimple) {
                                                Fragment mFragmentAddCredit = getFragmentManager().findFragmentByTag("ZIPPI_OUT_FRAGMENT_ADD_CREDIT");
                                                Fragment mFragmentNewSticker = getFragmentManager().findFragmentByTag("MESSAGE_ADD_STICKER_FRAGMENT");
                                                Fragment mFragmentDetailSticker = getFragmentManager().findFragmentByTag("KEY_START_STICKER_FRAGMENT");
                                                Fragment mFragmentStickerDetailFinish = getFragmentManager().findFragmentByTag(
                                                        "MESSAGE_STICKERS_DETAIL_FINISH_FRAGMENT");

                                                if (mFragmentAddCredit != null && mFragmentAddCredit instanceof PremiumCallCreditFragment
                                                        || mFragmentNewSticker != null && mFragmentNewSticker instanceof StickerFragment
                                                        || mFragmentDetailSticker != null && mFragmentDetailSticker instanceof StickerDetailFragment
                                                        || mFragmentStickerDetailFinish != null && mFragmentStickerDetailFinish instanceof StickerDetailFragment) {
                                                    // The order is paid through the billing chain, which
                                                    // ends in submitPurchaseReceipt and a
                                                    // MAKE_ORDER_IN_APP_CONTINUE reply.
                                                    startPurchaseInAppProduct();
                                                } else {
                                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), wrapResponseErrorType);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                            }
                                        }
                                    } else {
                                        // Other groups take the first amount entry in single mode
                                        // and the second otherwise. The success flag is true only
                                        // for a CREDIT entry with a saved payment setting id.
                                        if (mPaymentMethodObject == NumberPaymentMethod.Single) {
                                            PaymentGroupType lastTypePaymentCredit = PaymentGroupType
                                                    .fromTypeCode(mOrderInputPaymentObject.getAmountPaymentBean()
                                                            .get(0).getPaymentGroupType());

                                            if (lastTypePaymentCredit == PaymentGroupType.CREDIT) {
                                                if (mOrderInputPaymentObject.getPaymentSettingObjects() != null
                                                        && !TextUtils.isEmpty(mOrderInputPaymentObject
                                                                .getPaymentSettingObjects().getId())) {
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                                } else {
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, false);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, false);
                                            }
                                        } else {
                                            PaymentGroupType lastTypePaymentCredit = PaymentGroupType
                                                    .fromTypeCode(mOrderInputPaymentObject.getAmountPaymentBean()
                                                            .get(1).getPaymentGroupType());

                                            if (lastTypePaymentCredit == PaymentGroupType.CREDIT) {
                                                if (mOrderInputPaymentObject.getPaymentSettingObjects() != null
                                                        && !TextUtils.isEmpty(mOrderInputPaymentObject
                                                                .getPaymentSettingObjects().getId())) {
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                                } else {
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, false);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, false);
                                            }
                                        }
                                    }
                                } else {
                                    // Statuses other than processing, challenge, success and
                                    // payment processing open the fail screen.
                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), wrapResponseErrorType);
                                }
                            } else {
                                startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), wrapResponseErrorType);
                            }
                        } else {
                            // error
                            // update point
                            if (mOrderInputPaymentObject.getPointUsed() != null) {
                                // The points deducted in onCallMakeOrder are added back and
                                // account info is requested again. With 380 stored and 120 used,
                                // 500 is written.
                                SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                                BigDecimal mPointNew = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject
                                        .getPointUsed());
                                // reset data
                                SaveData.getInstance().setYourPoint(mPointNew.toString());
                                onUpdatePointHeaderPayment();
                            }
                        }
                    } else {
                        // error
                        // update point
                        if (mOrderInputPaymentObject.getPointUsed() != null) {
                            SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                            BigDecimal mPointNew = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject
                                    .getPointUsed());
                            // reset data
                            SaveData.getInstance().setYourPoint(mPointNew.toString());
                            onUpdatePointHeaderPayment();
                        }
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    // get error content
                    String msgError = bundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(msgError)) {
                        showErrorDialog(msgError);
                    }
                }
            }
            // Runs after each MAKE_ORDER reply with a bundle, so the submit button works again
            // whatever the result.
            setEnabledSubmitPaymentBtn(true);
        } else if (apiId == EventBus.MAKE_ORDER_IN_APP_CONTINUE) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<Parcelable> list = bundle.getParcelableArrayList("dataapiresult");
                    // check result data
                    if (list != null && list.size() > 0) {
                        ResponseResult wrapResponseErrorType = null;
                        if (list.get(0) instanceof ResponseResult) {
                            wrapResponseErrorType = (ResponseResult) list.get(0);
                            // get order
                            OrderObject orderObject = null;
                            if (list.size() > 1 && list.get(1) instanceof OrderObject) {
                                orderObject = (OrderObject) list.get(1);
                                // An accepted or rejected in-app continuation goes through
                                // onMakeOrderResult. A reply with no order object shows nothing.
                                onMakeOrderResult(mOrderInputPaymentObject, orderObject, wrapResponseErrorType);
                            }
                        }
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    // update point
                    if (mOrderInputPaymentObject.getPointUsed() != null) {
                        // An error message gives back the deducted points before the alert is
                        // shown. Unlike the MAKE_ORDER error path, the alert is shown even when
                        // the message is empty.
                        SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                        // reset data
                        BigDecimal mPointNew = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject
                                .getPointUsed());
                        SaveData.getInstance().setYourPoint(mPointNew.toString());
                        onUpdatePointHeaderPayment();
                    }
                    // get error content
                    String msgError = bundle.getString("key_message_error");
                    // show error
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), msgError).showFromActivity(this);
                } else {
                    // A bundle with neither key still restores the deducted points, with no
                    // dialog.
                    if (mOrderInputPaymentObject.getPointUsed() != null) {
                        SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                        // reset data
                        BigDecimal mPointNew = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject
                                .getPointUsed());
                        SaveData.getInstance().setYourPoint(mPointNew.toString());
                        onUpdatePointHeaderPayment();
                    }
                }
            }
        } else if (apiId == EventBus.REMOVE_PAYMENT_METHOD) {
            // Handles the reply to the deletePasscodeSetting request from onRemovePaymentMethod.
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<Parcelable> list = bundle.getParcelableArrayList("dataapiresult");

                    dismissLoadingDialogNotCancel();
                    // check result data
                    if (list != null && list.size() > 0) {
                        ResponseResult wrapResponseErrorType = null;
                        if (list.get(0) instanceof ResponseResult) {
                            wrapResponseErrorType = (ResponseResult) list.get(0);
                            // start display data
                            if (wrapResponseErrorType.getStatus() == ResponseCodeType.SUCCESS) {
                                // After a successful removal, the method screen is marked unloaded
                                // so it fetches its list again, a confirmation dialog is shown and
                                // the screen comes back. Without that screen the activity closes.
                                Fragment mFragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                if (mFragment != null && mFragment instanceof PaymentMethodFragment) {
                                    ((PaymentMethodFragment) mFragment).setListLoaded(false);

                                    String title = getResources().getString(R.string.passcode_remove_success_title_str);
                                    String content = getResources().getString(R.string.passcode_remove_success_content_str);
                                    CustomAlertDialog.newInstance(title, content).showFromActivity(this);
                                    goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    // get error content
                    String msgError = bundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(msgError)) {
                        showErrorDialog(msgError);
                    }
                }
            }
            dismissLoadingDialogNotCancel();
        }
        // Dismissed after every accepted reply, so no path leaves the blocking loading dialog on
        // screen.
        dismissLoadingDialogNotCancel();
    }
}
