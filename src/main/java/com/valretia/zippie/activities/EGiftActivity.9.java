package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.client.core.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.EGiftPurchaseHistoryFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EgiftMainFragment;
import app.ui.MessageDetailFragment;
import app.ui.PaymentMethodFragment;
import app.ui.PaypalPaymentFragment;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.OrderDetailObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener,
        PassCodeListener, EventBus.EventListener {

    public NumberPaymentMethod mPaymentMethodObject;
    public PaymentGroupType mPaymentGroupTypeObject;
    public EGiftType mGiftType;
    public String mTitlePrivate = "";
    public int mPaymentSimple;
    public DrawerLayout mDrawerLayout;
    public String mRCSUserId;

    public OrderInputPayment mOrderInputPaymentObject;
    /**
     * The pending order input and payment method are held here while the passcode is checked, then
     * cleared in onPassCodeValid.
     */
    public OrderInputPayment mOrderInputPaymentTemp;
    public NumberPaymentMethod mPaymentMethodTemp;

    public OrderInfoObject mEgiftObject;
    public OrderObject mOrderObject;
    public CardBeanObject mCardBeanObject;

    public String mHeaderName;
    /**
     * NONE means no screen is waiting on passcode verification.
     */
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The end drawer is closed before re-initialising, so the screen for the new intent does
        // not appear under an open drawer.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        onInit(intent);


    }

    @Override
    public void onOpenMyEgift(String cardId, final String productGroupName) {
        mCardBeanObject = new CardBeanObject();
        mCardBeanObject.setOrderId(cardId);

        // mSetPassCode records where to go after the passcode check, because onPassCodeValid reads
        // it to pick the screen.
        if (Utils.hasPassCode()) {
            mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL;
            actionVerifySecurity();
        } else {
            final AccountRestrictionObject iRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);
            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                    getResources().getString(R.string.common_information_payment_str),
                    getResources().getString(R.string.to_protect_your_egift_cards_you_can_setup_passcode_str),
                    false, false, getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
                    iRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) :
                            getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean isYes) {
                    if (isYes) {
                        mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL;
                        actionStartSettingSecurity();
                    } else {
                        if (!iRestrictionObject.isEnable()) {
                            mTitlePrivate = productGroupName;
                            // Opened with false as the third argument, where the passcode paths in
                            // onPassCodeValid pass true.
                            startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), false, "");
                        }
                    }
                    // The dismiss listener is attached only after a button has been clicked.
                    iConfirmDialog.setDismissListener(EGiftActivity.this);

                }
            });
            iConfirmDialog.showFromActivity(this);
        }

    }

    @Override
    public void onOpenPayNowCash(String headerName, String redirectUrl, String trackId) {
        // The header is kept on the activity; the web payment start receives only the URL and
        // track id.
        mHeaderName = headerName;

        startCommonPaymentNowByWebFragment(redirectUrl, trackId);
    }


    @Override
    public void onPassCodeValid() {
        // A null target returns here; NONE has no case below, so it also does nothing.
        if (mSetPassCode == null) {
            return;
        }

        switch (mSetPassCode) {
            case EGIFT_ORDER: {
                try {
                    // Any exception from placing the order is only printed. The pending input, the
                    // method and the target are cleared either way, so a retry needs fresh order
                    // input.
                    onCallMakeOrder(mEgiftObject, mOrderInputPaymentTemp, mPaymentMethodTemp, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mOrderInputPaymentTemp = null;
                mPaymentMethodTemp = null;
                mSetPassCode = EGiftSetPassCode.NONE;
                break;
            }
            case EGIFT_CARD_DETAIL: {
                startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, "");
                mSetPassCode = EGiftSetPassCode.NONE;
                break;
            }
            case EGIFT_CARD_DETAIL_BY_MESSAGE: {
                // Same as EGIFT_CARD_DETAIL, but the message detail fragment's name is passed as
                // the fourth argument.
                startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, MessageDetailFragment.class.getName());
                mSetPassCode = EGiftSetPassCode.NONE;
                break;
            }
            case EGIFT_CARD: {
                startMyEgiftCard();
                mSetPassCode = EGiftSetPassCode.NONE;
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRemovePaymentMethod(boolean isPayNow) {

        // Without a network connection only a warning is shown: no loading dialog and no request.
        if (!Utils.isNetworkAvailable(ZippieApplication.appContext)) {
            Utils.showNoConnectionWarning(this);
        } else {
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat().removePaymentMethod(SaveData.getInstance().getAccountId());
            if (request != null) {
                // Only a non-null request is tracked; its response is matched by id in
                // onReceivedDataFromApi.
                mRequestHashMap.put(request.id, request);
            }
        }

    }


    @Override
    public void onPaymentAgain() {
        // Each listed gift type closes the activity. A null type, or a type not listed, leaves it
        // open.
        if (!isFinishing() && mGiftType != null) {
            switch (mGiftType) {
                case YOURSELF: {
                    finish();
                    break;
                }
                case YOURSELF_FROM_OUTSIDE: {
                    finish();
                    break;
                }
                case TOFRIEND_FROM_OUTSIDE: {
                    finish();
                    break;
                }
                case TOFRIEND_CONTACT: {
                    finish();
                    break;
                }
                case TOFRIEND_BIRTHDAY: {
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onReceivedDataFromApi(final int apiID, final Bundle bundle, final int requestID) {

        // Only responses to requests this activity issued and still tracks in mRequestHashMap are
        // handled; a requestID of zero or below is ignored. The id is removed before any handling,
        // so a second delivery for the same id is dropped.
        if (requestID > 0 && mRequestHashMap != null && mRequestHashMap.get(requestID) != null) {
            mRequestHashMap.remove(requestID);

            if (apiID == EventBus.API_REMOVE_PAYMENT_METHOD) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<Parcelable> parcelables = bundle.getParcelableArrayList("dataapiresult");
                        if (parcelables != null) {
                            if (parcelables.size() > 0) {
                                if (parcelables.get(0) instanceof ResponseResult) {
                                    dismissLoadingDialogNotCancel();
                                    if (((ResponseResult) parcelables.get(0)).getStatus() == ResponseCodeType.SUCCESS) {
                                        // The screen to return to is chosen in order: the payment
                                        // method picker, then the eGift main screen. If neither is
                                        // present, the activity finishes once the alert is closed.
                                        final Fragment iFragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        Fragment iEgiftFragment = getFragmentManager().findFragmentByTag(EgiftMainFragment.class.getName());
                                        if (iFragment != null && iFragment instanceof PaymentMethodFragment) {
                                            ((PaymentMethodFragment) iFragment).setListLoaded(false);

                                            CustomAlertDialog.newInstance(getResources().getString(R.string.passcode_remove_success_title_str),
                                                    getResources().getString(R.string.passcode_remove_success_content_str)).showFromActivity(this);

                                            goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        } else if (iEgiftFragment != null && iEgiftFragment instanceof EgiftMainFragment) {
                                            CustomAlertDialog.newInstance(getResources().getString(R.string.passcode_remove_success_title_str),
                                                    getResources().getString(R.string.passcode_remove_success_content_str)).showFromActivity(this);


                                            Fragment iHistoryFragment = getFragmentManager().findFragmentByTag(EGiftPurchaseHistoryFragment.class.getName());
                                            // The history fragment, if present, has its
                                            // reload-pending flag cleared before the main screen
                                            // is shown.
                                            if (iHistoryFragment != null && iHistoryFragment instanceof EGiftPurchaseHistoryFragment) {
                                                ((EGiftPurchaseHistoryFragment) iHistoryFragment).setReloadPending(false);
                                            }
                                            goToFragment(EgiftMainFragment.class.getName());
                                        } else {
                                            CustomAlertDialog iAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.passcode_remove_success_title_str),
                                                    getResources().getString(R.string.passcode_remove_success_content_str));
                                            // Both closing the alert and tapping outside it finish
                                            // the activity, since no screen was found to return
                                            // to.
                                            iAlertDialog.setListener(new CustomAlertDialog.AlertListener() {
                                                @Override
                                                public void onClickYes() {
                                                    finish();
                                                }

                                                @Override
                                                public void onTapOutSide() {
                                                    finish();
                                                }
                                            });
                                            iAlertDialog.showFromActivity(this);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With no result key, only a non-empty error message is shown; the loading
                        // dialog is dismissed either way.
                        if (bundle.containsKey("key_message_error")) {
                            dismissLoadingDialogNotCancel();
                            String iMessage = bundle.getString("key_message_error");
                            if (!TextUtils.isEmpty(iMessage)) {
                                showErrorDialog(iMessage);
                            }
                        }
                    }
                }

                // Dismissed again here so every remove-payment path ends without the loading
                // dialog, including a result key with an unexpected or empty list.
                dismissLoadingDialogNotCancel();
            } else if (apiID == EventBus.API_MAKE_ORDER) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<Parcelable> parcelables = bundle.getParcelableArrayList("dataapiresult");
                        if (parcelables != null && parcelables.size() > 0) {
                            if (parcelables.get(0) instanceof ResponseResult) {
                                final ResponseResult iResponseResult = (ResponseResult) parcelables.get(0);
                                // The order object comes from the second parcelable. If it is
                                // missing or of another type, mOrderObject keeps whatever value it
                                // held before this response.
                                if (parcelables.size() > 1) {
                                    if (parcelables.get(1) instanceof OrderObject) {
                                        mOrderObject = (OrderObject) parcelables.get(1);
                                    }
                                }

                                // The product chosen in the payment input is copied onto the gift
                                // object before routing, so later screens see it.
                                if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getProductObject() != null) {
                                    mEgiftObject.setProduct(mOrderInputPaymentObject.getProductObject());
                                }

                                // Only a type code of 1 counts as success here; any other code
                                // shows the fail screen with the returned result.
                                if (iResponseResult.getStatus().getTypeCode() == 1) {

                                    // PRODUCT_PROCESSING and CHALLENGE skip the payment-group
                                    // routing below and go to the processing screen, after the
                                    // gift message is sent. Any other status is routed only if it
                                    // is SUCCESS or PAYMENT_PROCESSING; everything else shows the
                                    // fail screen.
                                    if (mOrderObject.getPaymentStatus() != PaymentStatus.PRODUCT_PROCESSING && mOrderObject.getPaymentStatus() != PaymentStatus.CHALLENGE) {
                                        if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS || mOrderObject.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                            if (mPaymentGroupTypeObject == PaymentGroupType.CASH) {
                                                // A cash payment needs at least one amount entry;
                                                // without one the order is shown as failed, even
                                                // though the status was successful.
                                                if (mOrderInputPaymentObject == null || mOrderInputPaymentObject.getAmountPaymentBean() == null || !(mOrderInputPaymentObject.getAmountPaymentBean().size() > 0)) {
                                                    startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);
                                                } else {
                                                    if (mEgiftObject != null && mEgiftObject.getDeliveryObject() != null &&
                                                            !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverId()) &&
                                                            !TextUtils.isEmpty(mOrderObject.getOrderId()) &&
                                                            !TextUtils.isEmpty(mRCSUserId)) {
                                                        // Not itself
                                                        String aReceiverID = String.format("+%s", PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getDeliveryObject().getReceiverId()));
                                                        // Both numbers are normalized and prefixed with "+"
                                                        // so they can be compared as plain strings. The gift
                                                        // message is skipped when the receiver is the
                                                        // signed-in user's own number, built from the stored
                                                        // country code followed by the phone number.
                                                        String aUserID = String.format("+%s", PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));

                                                        if (!aReceiverID.equals(aUserID)) {
                                                            SdkRegistry.getInstance().getMedia().sendEgiftMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                                                        }
                                                    }
                                                    // A barcode image leads to the cash detail screen.
                                                    // With no barcode, a display or redirect URL leads
                                                    // to the no-cash detail screen. With neither, the
                                                    // fail screen is shown.
                                                    if (TextUtils.isEmpty(mOrderObject.getBarCodeImage())) {
                                                        if (TextUtils.isEmpty(mOrderObject.getDisplayUrl()) && TextUtils.isEmpty(mOrderObject.getRedirectUrl())) {
                                                            startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);
                                                        } else {
                                                            startCommonNoCashTeiDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                        }

                                                    } else {
                                                        startCommonCashDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                    }
                                                }

                                            } else if (mPaymentGroupTypeObject == PaymentGroupType.BITCOINS || mPaymentGroupTypeObject == PaymentGroupType.CRYPTO) {
                                                if (mOrderInputPaymentObject == null || mOrderInputPaymentObject.getAmountPaymentBean() == null || !(mOrderInputPaymentObject.getAmountPaymentBean().size() > 0)) {
                                                    startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);
                                                } else {
                                                    if (mEgiftObject != null && mEgiftObject.getDeliveryObject() != null &&
                                                            !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverId()) &&
                                                            !TextUtils.isEmpty(mOrderObject.getOrderId()) &&
                                                            !TextUtils.isEmpty(mRCSUserId)) {
                                                        // Not itself
                                                        String aReceiverID = String.format("+%s", PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getDeliveryObject().getReceiverId()));
                                                        String aUserID = String.format("+%s", PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));

                                                        if (!aReceiverID.equals(aUserID)) {
                                                            SdkRegistry.getInstance().getMedia().sendEgiftMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                                                        }
                                                    }

                                                    startCommonBitCoinDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                }

                                            } else if (mPaymentGroupTypeObject == PaymentGroupType.PAYPAL_ALL) {
                                                // With no payment entries on the order, no screen is
                                                // started for PayPal.
                                                if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {
                                                    boolean iPaypalRequest;
                                                    // With more than one payment entry, the second entry
                                                    // decides whether this is the PayPal leg; with a
                                                    // single entry, the first decides. A match continues
                                                    // checkout in the PayPal fragment, or shows the fail
                                                    // screen if that fragment is not present.
                                                    if (mOrderObject.getPayments().size() > 1) {
                                                        iPaypalRequest = ((OrderDetailObject) mOrderObject.getPayments().get(1)).getPaymentTypeValue() == mPaymentSimple;
                                                    } else {
                                                        iPaypalRequest = ((OrderDetailObject) mOrderObject.getPayments().get(0)).getPaymentTypeValue() == mPaymentSimple;
                                                    }

                                                    if (iPaypalRequest) {
                                                        Fragment iPaypalFragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_PAYPAL_FRAGMENT");
                                                        if (iPaypalFragment != null && iPaypalFragment instanceof PaypalPaymentFragment) {
                                                            // Continue with the PayPal checkout for the placed order
                                                            ((PaypalPaymentFragment) iPaypalFragment).startPaypalCheckout(mOrderObject);
                                                        } else {
                                                            // Still display fail payment notification
                                                            startCommonPaymentFailFragment(mOrderObject, mEgiftObject.getProductType(), iResponseResult);
                                                        }
                                                    } else {
                                                        startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                                    }
                                                }

                                            } else {


                                                // For a Single method the first amount entry is
                                                // checked; otherwise the second is, which needs at
                                                // least two entries. Only a CREDIT entry with a
                                                // non-empty payment setting id passes true to the
                                                // success screen; every other case passes false.
                                                if (mPaymentMethodObject == NumberPaymentMethod.Single) {
                                                    if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                            && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                                        if (PaymentGroupType.fromValue(((ProductDetailPaymentAmountBean) mOrderInputPaymentObject.getAmountPaymentBean().get(0)).getPaymentGroupType()) == PaymentGroupType.CREDIT) {
                                                            if (mOrderInputPaymentObject.getPaymentSettingObjects() != null && !TextUtils.isEmpty(mOrderInputPaymentObject.getPaymentSettingObjects().getId())) {
                                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                                            } else {
                                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                            }
                                                        } else {
                                                            startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                        }


                                                    } else {
                                                        startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                    }
                                                } else {
                                                    if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                            && mOrderInputPaymentObject.getAmountPaymentBean().size() > 1) {
                                                        if (PaymentGroupType.fromValue(((ProductDetailPaymentAmountBean) mOrderInputPaymentObject.getAmountPaymentBean().get(1)).getPaymentGroupType()) ==
                                                                PaymentGroupType.CREDIT) {
                                                            if (mOrderInputPaymentObject.getPaymentSettingObjects() != null && !TextUtils.isEmpty(mOrderInputPaymentObject.getPaymentSettingObjects().getId())) {
                                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                                            } else {
                                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                            }
                                                        } else {
                                                            startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                        }

                                                    } else {
                                                        startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                    }
                                                }

                                            }
                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);
                                        }

                                    } else {
                                        // Send message
                                        if (mEgiftObject != null && mEgiftObject.getDeliveryObject() != null &&
                                                !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverId()) &&
                                                !TextUtils.isEmpty(mOrderObject.getOrderId())) {
                                            // Not itself
                                            String aReceiverID = String.format("+%s", PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getDeliveryObject().getReceiverId()));
                                            String aUserID = String.format("+%s", PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));

                                            if (!aReceiverID.equals(aUserID)) {
                                                SdkRegistry.getInstance().getMedia().sendEgiftMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                                            }
                                        }

                                        startCommonPaymentProcessingFragment(mOrderInputPaymentObject, mOrderObject);
                                    }
                                } else {
                                    // view fail
                                    startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);

                                }
                            } else {
                                // When the first parcelable is not a ResponseResult, the points
                                // used for this order are added back to the stored balance and a
                                // network refresh is requested. For example, a stored "120" plus
                                // 30 used points is saved as "150".
                                if (mOrderInputPaymentObject != null &&
                                        mOrderInputPaymentObject.getPointUsed() != null) {
                                    SdkRegistry.getInstance().getNetwork().refresh();
                                    // Refund point
                                    BigDecimal iCurrentPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
                                    BigDecimal iRefundPoint = iCurrentPoint.add(mOrderInputPaymentObject.getPointUsed());
                                    SaveData.getInstance().setYourPoint(iRefundPoint.toString());
                                }
                            }
                        } else {
                            // An absent or empty result list gets the same point refund as a
                            // result of the wrong type.
                            if (mOrderInputPaymentObject != null &&
                                    mOrderInputPaymentObject.getPointUsed() != null) { // Refund point
                                SdkRegistry.getInstance().getNetwork().refresh();
                                // Refund point
                                BigDecimal iCurrentPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
                                BigDecimal iRefundPoint = iCurrentPoint.add(mOrderInputPaymentObject.getPointUsed());
                                SaveData.getInstance().setYourPoint(iRefundPoint.toString());
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String iMessage = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(iMessage)) {
                            showErrorDialog(iMessage);
                        }
                    }
                }

                // The submit button is re-enabled and the loading dialog dismissed for every
                // make-order response, including error-message and refund paths.
                setEnabledSubmitPaymentBtn(true);
                dismissLoadingDialogNotCancel();
            }
        }
    }
}
