package com.valretia.zippie.activities;

import app.core.lib.dialog.ConfirmDialog;
import app.ui.dialog.OperatorSelectDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.util.PhoneNumberFormatter;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.util.Locale;

public class TopUpActivity extends BaseActivityWithApplication
        implements View.OnClickListener,
        OperatorSelectDialog.OnProductGroupListener, FragmentManager.OnBackStackChangedListener,
        TextWatcher,  PaymentListener, PassCodeListener, EventBus.EventListener {


    public int mPaymentSimple;
    public String mHeaderName;
    public NumberPaymentMethod mPaymentMethodTemp;
    public OrderInputPayment mOrderInputPaymentTemp;
    public OrderInfoObject mOrderInfoObject;
    public OrderObject mOrderObject;
    public OrderInputPayment mOrderInputPaymentObject;
    public NumberPaymentMethod mPaymentMethodObject;
    public String mRCSUserIdFromMessage;
    public PaymentGroupType mPaymentGroupTypeObject;
    public PaymentSettingObject mPaymentSettingObjectTemp;


    public TopUpStart mTopUpStart = TopUpStart.NONE;

    @Override
    public void onPassCodeValid() {
        try {
            // Resumes the order stashed by onMakeOrder once the pass code checks out. Simple
            // checkout is always sent as 0 here, not the value saved in mPaymentSimple.
            onCallMakeOrder(mOrderInfoObject, mOrderInputPaymentTemp, mPaymentMethodTemp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stashed values are cleared even if the order call throws, so a later pass-code
        // success cannot replay a stale order.
        mOrderInputPaymentTemp = null;
        mPaymentMethodTemp = null;
        mPaymentSettingObjectTemp = null;
    }


    @Override
    public void onPaymentAgain() {
        // A null start source leaves the activity open. Every listed source finishes, but a
        // TopUpStart constant missing from this switch would not.
        if (mTopUpStart == null) {
            return;
        }
        switch (mTopUpStart) {
            case NONE:
                finish();
                break;
            case MESSAGE_DETAIL:
                finish();
                break;
            case CONTACT_DETAIL:
                finish();
                break;
            case TOPUP_MYPHONE:
                finish();
                break;
            case TOPUP_MYFRIENDS:
                finish();
                break;
        }
    }


    @Override
    public void onOpenPayNowCash(String headerName, String paymentId, String isPopup) {
        mHeaderName = headerName;
        startCommonPaymentNowByWebFragment(paymentId, isPopup);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMakeOrder(OrderInputPayment inputPaymentObject, final NumberPaymentMethod paymentMethod,PaymentGroupType type, int inputPaymentSimpleCheckout, boolean showConfirmPassCodePayment) {
        this.mOrderInputPaymentObject = inputPaymentObject;
        this.mPaymentMethodObject = paymentMethod;
        this.mPaymentGroupTypeObject = type;
        this.mPaymentSimple = inputPaymentSimpleCheckout;
        mOrderInfoObject.setProduct(inputPaymentObject.getProductObject());
        try {
            // Only one or two payment entries decide the group. With two entries the second one
            // (index 1) decides: if the second is CREDIT, CREDIT drives the flow whatever the
            // first is. Any other count leaves the group null. The size call needs a non-null
            // list; otherwise the outer catch ends the call without an order.
            PaymentGroupType mPaymentGroupType = null;
            if(inputPaymentObject.getAmountPaymentBean().size() == 1) {
                mPaymentGroupType = PaymentGroupType.fromValue(inputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType());
            } else if(inputPaymentObject.getAmountPaymentBean().size() == 2) {
                mPaymentGroupType = PaymentGroupType.fromValue(inputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType());
            }

            // True only for a known group that is neither CREDIT nor PAYPAL_ALL. Such groups skip
            // the lock-screen prompt in the else branch.
            boolean isOtherType = mPaymentGroupType != null && PaymentGroupType.CREDIT != mPaymentGroupType && PaymentGroupType.PAYPAL_ALL != mPaymentGroupType ;

            // Lists of any size other than 1 or 2 fall through both inner branches, so no order is
            // made.
            if((Utils.hasLockScreen() && inputPaymentObject.getAmountPaymentBean() != null) || isOtherType) {
                if(inputPaymentObject.getAmountPaymentBean().size() == 1) {
                    PaymentGroupType group = PaymentGroupType.fromValue(inputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType());
                    // An unrecognised group code ends the call silently, with no order and no
                    // error shown.
                    if(group == null) {
                        return;
                    }
                    switch (group) {
                        case CRYPTO:
                        case BITCOINS:
                        case CASH:
                            onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            break;
                        case CREDIT:
                        case PAYPAL_ALL:
                            // A card or PayPal payment with a saved setting id asks for the pass
                            // code first when the caller requests it. The order then continues in
                            // onPassCodeValid using the stashed input and method.
                            if (inputPaymentObject.getPaymentSettingObjects() != null && !TextUtils.isEmpty(inputPaymentObject.getPaymentSettingObjects().getId()) && showConfirmPassCodePayment) {
                                mOrderInputPaymentTemp = inputPaymentObject;
                                mPaymentMethodTemp = paymentMethod;
                                actionVerifySecurity();
                            } else {
                                onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            }
                            break;
                        case POINT:
                            onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            break;
                    }
                } else if(inputPaymentObject.getAmountPaymentBean().size() == 2) {
                    // Same rules as the single-entry case, applied to the second entry.
                    PaymentGroupType group = PaymentGroupType.fromValue(inputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType());
                    if(group == null) {
                        return;
                    }
                    switch (group) {
                        case CRYPTO:
                        case BITCOINS:
                        case CASH:
                            onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            break;
                        case CREDIT:
                        case PAYPAL_ALL:
                            if (inputPaymentObject.getPaymentSettingObjects() != null && !TextUtils.isEmpty(inputPaymentObject.getPaymentSettingObjects().getId()) && showConfirmPassCodePayment) {
                                mOrderInputPaymentTemp = inputPaymentObject;
                                mPaymentMethodTemp = paymentMethod;
                                actionVerifySecurity();
                            } else {
                                onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            }
                            break;
                        case POINT:
                            onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            break;
                    }
                }
            } else {
                // Cards count as present when the card list exists, or when a setting object
                // exists whose id is empty.
                boolean haveCards = (inputPaymentObject.getCardObjects() != null) || (inputPaymentObject.getPaymentSettingObjects() != null && TextUtils.isEmpty(inputPaymentObject.getPaymentSettingObjects().getId()));
                if(!Utils.hasLockScreen() && !haveCards){
                    // The restriction object is dereferenced below without a null check, so a
                    // MAKE_PAYMENT restriction must be stored.
                    final AccountRestrictionObject mAccountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT);
                    // While the restriction is enabled, the negative button reads as cancel,
                    // because declining then places no order. Otherwise it reads as "set later".
                    final ConfirmDialog mConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str), getResources().getString(R.string.to_protect_your_money_transfer_you_can_setup_passcode_str), false, false, getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str), mAccountRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
                    mConfirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isConfirm) {
                            // Confirming only opens the system settings to set up a screen lock.
                            // No order is placed on that path.
                            if (isConfirm) {
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                            } else {
                                if(!mAccountRestrictionObject.isEnable()) {
                                    // This callback runs after onMakeOrder has returned, outside
                                    // the outer try, so it needs its own catch.
                                    try {
                                        onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mConfirmDialog.dismissDialog(TopUpActivity.this);
                        }
                    });
                    mConfirmDialog.showDialog(TopUpActivity.this);
                } else {
                    onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMakeOrderResult(OrderInputPayment inputPaymentObject, OrderObject mOrderObject, ResponseResult mMakeOrderResponse) {
        this.mOrderObject = mOrderObject;
        mOrderInfoObject.setProduct(inputPaymentObject.getProductObject());
        // A type code of 1 is the only response treated as accepted. Every other code goes to the
        // fail screen.
        if(mMakeOrderResponse.getStatus().getTypeCode() == 1) {
            if(this.mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING || this.mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                // Notify the recipient when the top-up goes to a number other than the user's own
                if(!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) && !("+"+PhoneNumberFormatter.getInstance().normalizeNumber(mOrderInfoObject.getPhoneNumber())).equals("+"+PhoneNumberFormatter.getInstance().normalizeNumber(SaveData.getInstance().getCountryCode()+SaveData.getInstance().getPhoneNumber())))
                    SdkRegistry.getInstance().getRcsService().notifyRecipient(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, this.mOrderObject.getOrderId());
                // The recipient is notified before the processing screen opens, and only for
                // PRODUCT_PROCESSING or CHALLENGE.
                startCommonPaymentProcessingFragment(inputPaymentObject, this.mOrderObject);
            } else if(this.mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS) {
                startCommonPaymentSuccessFragment(inputPaymentObject, this.mOrderObject, false);
            } else {
                // The parameter shadows the field here, but both refer to the same object after
                // the assignment above.
                startCommonPaymentFailFragment(mOrderObject,mOrderInfoObject.getProductType(), mMakeOrderResponse);
            }
        } else {
            startCommonPaymentFailFragment(mOrderObject,mOrderInfoObject.getProductType(), mMakeOrderResponse);
        }
    }
}
