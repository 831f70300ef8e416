package com.valretia.zippie.activities;

import app.core.base.callbacks.payment.PaymentActionListener;
import app.core.base.callbacks.payment.PaymentResultListener;
import app.ui.dialog.BaseDialogFragment;
import app.core.base.dialogs.CommonAlertDialog;
import app.core.base.dialogs.PaymentDialog;
import app.core.base.dialogs.SelectDayBottomSheet;
import app.core.base.fragments.AddNewCardFragment;
import app.core.base.fragments.BitCoinDetailFragment;
import app.core.base.fragments.CashDetailFragment;
import app.core.base.fragments.CashPayNowByWebFragment;
import app.core.base.fragments.CommonDescriptionFragment;
import app.core.base.fragments.ContactSearchFragment;
import app.core.base.fragments.CountrySearchFragment;
import app.core.base.fragments.NoCashTieDetailFragment;
import app.ui.fragment.PaymentFailFragment;
import app.core.base.fragments.PaymentPaypalFragment;
import app.core.base.fragments.PaymentProcessingFragment;
import app.ui.fragment.PaymentSuccessFragment;
import app.core.base.fragments.RecurringTypeSelectDayFragment;
import app.core.base.fragments.SelectAmountScheduleFragment;
import app.core.base.fragments.SelectOperatorScheduleFragment;
import app.core.base.managers.PhoneNumberManager;
import app.core.base.messaging.MessagingManager;
import app.core.base.messaging.events.EventListeners;
import app.core.base.messaging.events.EventNotifier;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageTopUpContent;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;
import java.math.BigDecimal;

/**
 * Hosts the top-up and payment screens as fragments and receives their callbacks through the
 * listener interfaces it implements. Fields are public so those screens can read and set flow
 * state directly.
 */
public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener,
        PaymentDialog.Listener, FragmentManager.OnBackStackChangedListener,
        TextWatcher, PaymentActionListener, PaymentResultListener, EventListeners.TopUpEventListener {
    public View mHeaderMainView;
    public View mHeaderSearchView;
    public EditText mSearchEditText;
    public VodiTextView mTileTv;
    /**
     * Tag of the screen on top. It decides where search text and a picked day are sent.
     */
    public String mCurrentTag;
    /**
     * Last schedule mode handed in by a payment or schedule step.
     */
    public TopUpSchedule mTopUpSchedule;
    public RelativeLayout mSearchLay;
    /**
     * Kept across state saves through onSaveInstanceState. It also picks the reorder button label
     * and the message target.
     */
    public TopUpStart mTopUpStart = TopUpStart.NONE;
    public PaymentSettingObject mPaymentSettingObjectTemp;
    public boolean isShowButtonClose;
    public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;
    public OrderObject mOrderObject;
    public OrderInfoObject mOrderInfoObject;
    /**
     * Replaced whenever the operator schedule screen returns, and read on the cancel path of
     * onReturnTopUpUpdateSchedule.
     */
    public RechargeBean mRechargeBean;
    public boolean mIsTopUpMyself;
    public String mTitleNoCashTie;
    // phone number from My Dashboard Screen
    public String mPhoneRequestFromMyDashboard;
    public String mRCSUserIdFromMessage;
    public boolean isResetLoadDataBackOrder;
    // To open a product with out side information
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;

    /**
     * Applies a selected product, day or recharge bean to the schedule fragment that is currently shown,
     * or starts the payment type screen for a chosen product.
     */
    public void onReturnTopUpUpdateSchedule(Object data, Object data2, boolean isCancel, TopUpSchedule topUpSchedule) {

        // On this path mRechargeBean must already be set, since it is written without a null
        // check. Only the product code and amount are copied into it; currency, group and country
        // stay as they were.
        if (isCancel && data != null && (data instanceof ProductObject)) {
            if (topUpSchedule == null) {
                // A null schedule falls back to EDIT and is also stored in mTopUpSchedule; a
                // non-null schedule is passed on without touching mTopUpSchedule.
                topUpSchedule = TopUpSchedule.EDIT;
                mTopUpSchedule = topUpSchedule;
            }
            mRechargeBean.setProductCode(((ProductObject) data).getProductCode());
            mRechargeBean.setAmount(((ProductObject) data).getAmount());
            startCommonPaymentTypeFragment(topUpSchedule, (ProductObject) data, mRechargeBean);
        } else {
            // Open screens are found by their class name used as the tag. They are checked in a
            // fixed order (recurring day, then amount, then operator), so the first one present
            // gets the data. If none of the three is present, the call does nothing.
            Fragment reCurringTypeSelectDayFragment = getFragmentManager().findFragmentByTag(RecurringTypeSelectDayFragment.class.getName());
            Fragment selectAmountScheduleFragment = getFragmentManager().findFragmentByTag(SelectAmountScheduleFragment.class.getName());
            Fragment selectOperatorScheduleFragment = getFragmentManager().findFragmentByTag(SelectOperatorScheduleFragment.class.getName());

            if (reCurringTypeSelectDayFragment != null && reCurringTypeSelectDayFragment instanceof RecurringTypeSelectDayFragment) {
                RecurringTypeSelectDayFragment selectDayFragment = (RecurringTypeSelectDayFragment) reCurringTypeSelectDayFragment;
                // The bean is taken from the fragment, changed in place and handed back, so the
                // fragment's own copy carries the change.
                RechargeBean rechargeBean = selectDayFragment.getRechargeBean();
                if (data instanceof ProductObject) {
                    ProductObject productObject = (ProductObject) data;
                    rechargeBean.setProductCode(productObject.getProductCode());
                    rechargeBean.setAmount(productObject.getAmount());
                    rechargeBean.setCurrency(productObject.getCurrentcy());
                    rechargeBean.setDestAmount(productObject.getDestAmount());
                    rechargeBean.setDestCurrency(productObject.getDestCurr());
                    rechargeBean.setProductGroup(productObject.getProductGroupName());
                    rechargeBean.setCountry(productObject.getCountry());
                    // The group code is only replaced when data2 is a ProductGroupObject;
                    // otherwise the earlier code stays on the bean.
                    if (data2 != null && data2 instanceof ProductGroupObject) {
                        rechargeBean.setProductGroupCode(((ProductGroupObject) data2).getCode());
                    }
                    // Only a product choice marks the bean as updated; a day choice (an Integer)
                    // changes the day alone.
                    rechargeBean.setUpdate(true);
                } else if (data instanceof Integer) {
                    rechargeBean.setDay((Integer) data);
                }
                selectDayFragment.setRechargeBean(rechargeBean);
                // Only the recurring day screen is told to refresh; the amount screen below only
                // gets the bean back.
                selectDayFragment.setNeedUpdate(true);
                // Pops back to the schedule screen that was just updated.
                backFragment();

            } else if (selectAmountScheduleFragment != null && selectAmountScheduleFragment instanceof SelectAmountScheduleFragment) {
                SelectAmountScheduleFragment amountScheduleFragment = (SelectAmountScheduleFragment) selectAmountScheduleFragment;
                RechargeBean rechargeBean = amountScheduleFragment.getRechargeBean();
                if (data instanceof ProductObject) {
                    ProductObject productObject = (ProductObject) data;
                    rechargeBean.setProductCode(productObject.getProductCode());
                    rechargeBean.setAmount(productObject.getAmount());
                    rechargeBean.setCurrency(productObject.getCurrentcy());
                    rechargeBean.setDestAmount(productObject.getDestAmount());
                    rechargeBean.setDestCurrency(productObject.getDestCurr());
                    rechargeBean.setProductGroup(productObject.getProductGroupName());
                    if (data2 != null && data2 instanceof ProductGroupObject) {
                        rechargeBean.setProductGroupCode(((ProductGroupObject) data2).getCode());
                    }
                    rechargeBean.setCountry(productObject.getCountry());
                    rechargeBean.setUpdate(true);
                } else if (data instanceof Integer) {
                    rechargeBean.setDay((Integer) data);
                }
                amountScheduleFragment.setRechargeBean(rechargeBean);
                backFragment();
            } else if (selectOperatorScheduleFragment != null && selectOperatorScheduleFragment instanceof SelectOperatorScheduleFragment) {
                // Any data that is not a RechargeBean, including null, starts from an empty bean,
                // and mRechargeBean is replaced in both cases.
                RechargeBean rechargeBean = new RechargeBean();
                if (data != null && data instanceof RechargeBean) {
                    rechargeBean = (RechargeBean) data;
                }

                mRechargeBean = rechargeBean;
                // With both product code and group code known, the operator step is skipped and
                // the amount screen opens as SETUP_NEW. With either code missing, the operator
                // screen is shown again with the caller's schedule.
                if (!TextUtils.isEmpty(rechargeBean.getProductCode()) && !TextUtils.isEmpty(rechargeBean.getProductGroupCode())) {
                    mTopUpSchedule = TopUpSchedule.SETUP_NEW;
                    startSelectAmountScheduleFragment(TopUpSchedule.SETUP_NEW, rechargeBean, false);
                } else {
                    startSelectOperatorScheduleFragment(topUpSchedule, rechargeBean, true);
                    mTopUpSchedule = topUpSchedule;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The restart flag is written on every save; mTopUpStart is only written when it is
            // not null.
            outState.putBoolean("onRestartTopUp", true);
            if (mTopUpStart != null) {
                outState.putSerializable("mTopUpStart", mTopUpStart);
            }
        }
        // Runs after super.onSaveInstanceState, so it follows the state that super has just
        // written.
        invokeFragmentManagerNoteStateNotSaved();
    }

    @Override
    public void onScheduleNow(OrderInputPayment orderInputPayment) {
        startTopupScheduleFragment(orderInputPayment);
    }

    @Override
    public void onSendMessage(OrderObject orderObject) {
        // Nothing is sent for a top-up of the user's own phone or when there is no phone number.
        // mOrderInfoObject and its product must be set before this is called.
        if (mOrderInfoObject.getProductType() != ProductType.TOPUP_MYPHONE && !TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber())) {
            MessageContentBodyObject messageBody = new MessageContentBodyObject();
            MessageTopUpContent topUpBody = new MessageTopUpContent();
            topUpBody.setTopUpOrderId(orderObject.getOrderId());
            // The amount goes out as the text of a double, e.g. a dest amount of 10.50 is sent as
            // "10.5" and 5 as "5.0".
            topUpBody.setTopUpOrderAmount(String.valueOf(mOrderInfoObject.getProduct().getDestAmount().doubleValue()));
            topUpBody.setTopUpOrderCurrency(mOrderInfoObject.getProduct().getDestCurr());
            topUpBody.setTopUpPin(orderObject.getDetail().getPin());
            topUpBody.setTopUpPinUrl(orderObject.getDetail().getLandingUrl());
            topUpBody.setTopUpOrderStatus(orderObject.getStatus());
            messageBody.setMessageTopUpContent(topUpBody);
            // Only a flow started from a message detail sends the RCS user id and contact; any
            // other start sends an empty id and no contact.
            if (mTopUpStart != null && mTopUpStart == TopUpStart.MESSAGE_DETAIL) {
                MessagingManager.getInstance().getChatManager().sendTopUpMessage(PhoneNumberManager.getInstance().formatPhoneNumber(mOrderInfoObject.getPhoneNumber()), mRCSUserIdFromMessage, messageBody, mOrderInfoObject.getContact(), ProductType.TOPUP);
            } else {
                MessagingManager.getInstance().getChatManager().sendTopUpMessage(PhoneNumberManager.getInstance().formatPhoneNumber(mOrderInfoObject.getPhoneNumber()), "", messageBody, null, ProductType.TOPUP);
            }
            EventNotifier.getInstance().notifyObservers(EventNotifier.TOPUP_MESSAGE_SENT, new Object[0]);
            // The result carrying the RCS user id and contact is set only when an id came in. This
            // call sets it but does not finish the activity.
            if (!TextUtils.isEmpty(mRCSUserIdFromMessage)) {
                Intent intent = new Intent();
                intent.putExtra("key_rcs_user_id", mRCSUserIdFromMessage);
                intent.putExtra("CONTACT_OBJECT", mOrderInfoObject.getContact());
                setResult(RESULT_OK, intent);
            }
        }
    }

    public void onShowOrHideSearch(boolean isShow) {
        // Fails at once with its own message when the search layout has not been bound yet, rather
        // than later on a bare dereference.
        if (mSearchLay == null) {
            throw new NullPointerException("TopUpActivity::onShowOrHideSearch mSearchIv is null");
        }
        if (isShow) {
            mSearchLay.setVisibility(View.VISIBLE);
        } else {
            mSearchLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowSetPasscode() {
        actionStartSettingSecurity();
    }

    @Override
    public void onStartPaymentWithZpoint(OrderInputPayment orderInputPayment, OrderInfoObject orderInfoObject) {
        startCommonPaymentTypeWithPointFragment(orderInputPayment, orderInfoObject);
    }

    @Override
    public void onStartPaypalPayment(OrderInputPayment orderInputPayment, NumberPaymentMethod device, TopUpSchedule topUpSchedule) {
        mTopUpSchedule = topUpSchedule;
        startCommonPaymentPaypalFragment(orderInputPayment, device, topUpSchedule);
    }

    @Override
    public void onStartRedeemZpoint(OrderInputPayment orderInputPayment, int isRedeemType, TopUpSchedule topUpSchedule) {
        mTopUpSchedule = topUpSchedule;
        startCommonRedeemZPointFragment(orderInputPayment, isRedeemType);
    }

    @Override
    public void onStartSelectPaymentCredit(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod, TopUpSchedule topUpSchedule) {
        mTopUpSchedule = topUpSchedule;
        startCommonSelectCardFragment(paymentMethod, orderInputPayment, topUpSchedule);
    }

    @Override
    public void onStartSubmitPaymentCredit(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod, TopUpSchedule topUpSchedule) {
        mTopUpSchedule = topUpSchedule;
        startCommonSubmitPaymentWithCardFragment(paymentMethod, orderInputPayment, topUpSchedule);
    }

    @Override
    public void onStartSubmitPaymentFields(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentType, TopUpSchedule topUpSchedule, String tag) {
        // The first amount bean must exist and be a ProductDetailPaymentAmountBean, or this throws
        // before any screen starts.
        mTitleNoCashTie = ((ProductDetailPaymentAmountBean) orderInputPayment.getAmountPaymentBean().get(0)).getPaymentTypeName();
        mTopUpSchedule = topUpSchedule;
        startCommonAddNewCardFragment(orderInputPayment, paymentType, topUpSchedule, tag);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text made only of spaces still shows the delete button, while the filters below get the
        // trimmed text, which is empty.
        if (!TextUtils.isEmpty(s.toString())) {
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.GONE);
        }
        // Typing is only forwarded when the current tag is the country or contact search screen;
        // on any other screen it only toggles the delete button.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(CountrySearchFragment.class.getName())) {
                CountrySearchFragment fragment = (CountrySearchFragment) getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.filter(s.toString().trim());
                }
            } else if (mCurrentTag.equals(ContactSearchFragment.class.getName())) {
                ContactSearchFragment fragment = (ContactSearchFragment) getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.filter(s.toString().trim());
                }
            }
        }
    }

    @Override
    public String onUpdateButtonReOrder() {
        // A null start gives an empty label, and so does any start other than the four listed
        // below.
        if (mTopUpStart == null) {
            return "";
        }
        String buttonReOrderStr = "";
        switch (mTopUpStart) {
            case MESSAGE_DETAIL:
            case CONTACT_DETAIL:
            case TOPUP_MYPHONE:
            case TOPUP_MYFRIENDS:
                buttonReOrderStr = getResources().getString(R.string.common_done_str);
                break;
            default:
                break;
        }
        return buttonReOrderStr;
    }

    @Override
    public void onUpdatePointHeaderPayment() {
        // The stored point balance is wrapped in a BigDecimal before the header is refreshed.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    public void setIsTopUpMyself(boolean isTopUpMyself) {
        mIsTopUpMyself = isTopUpMyself;
    }

    public void setOrderInfoObject(OrderInfoObject orderInfoObject) {
        mOrderInfoObject = orderInfoObject;
    }

    public void setOrderObject(OrderObject orderObject) {
        this.mOrderObject = orderObject;
    }

    public void setPaymentSettingObjectTemp(PaymentSettingObject paymentSettingObjectTemp) {
        this.mPaymentSettingObjectTemp = paymentSettingObjectTemp;
    }

    public void setPhoneRequestFromMyDashboard(String phoneRequestFromMyDashboard) {
        mPhoneRequestFromMyDashboard = phoneRequestFromMyDashboard;
    }

    public void setProductOutSideType(ProductOutSideType productOutSideType) {
        mProductOutSideType = productOutSideType;
    }

    public void setRCSUserIdFromMessage(String RCSUserIdFromMessage) {
        this.mRCSUserIdFromMessage = RCSUserIdFromMessage;
    }

    public void setResetLoadDataBackOrder(boolean resetLoadDataBackOrder) {
        isResetLoadDataBackOrder = resetLoadDataBackOrder;
    }

    @Override
    public void setTitle(int resId) {
        // Writes the header text view rather than the window title, so mTileTv must be bound
        // before any caller sets a title.
        mTileTv.setText(resId);
    }

    public void setTopUpGroupType(TopUpGroupType topUpGroupType) {
        mTopUpGroupType = topUpGroupType;
    }

    public void setTopUpStart(TopUpStart topUpStart) {
        mTopUpStart = topUpStart;
    }

    public void showBottomSheetDay(int day) {
        SelectDayBottomSheet bottomSheetDay = SelectDayBottomSheet.newInstance(day, getString(R.string.topup_schedule_select_day_dialog_title_str));
        bottomSheetDay.setOnItemClickListener(new SelectDayBottomSheet.OnItemClickListener() {
            @Override
            public void onItemClick(int dayOfMonth) {
                // mCurrentTag must be non-null when a day is picked. The day is only applied if
                // the recurring day screen is still the current one at that moment.
                if (mCurrentTag.equals(RecurringTypeSelectDayFragment.class.getName())) {
                    Fragment currentFragment = getFragmentManager().findFragmentByTag(RecurringTypeSelectDayFragment.class.getName());
                    if (currentFragment != null && currentFragment instanceof RecurringTypeSelectDayFragment) {
                        ((RecurringTypeSelectDayFragment) currentFragment).updateDay(dayOfMonth);
                    }
                }
            }
        });
        bottomSheetDay.show(this);

    }

    @Override
    public void showButtonClose(boolean isShow) {
        isShowButtonClose = isShow;
    }

    public void showCountryErrorDialog() {
        showErrorDialog(getResources().getString(R.string.topup_error_message_country));
    }

    public void showErrorDialog(String message) {
        BaseDialogFragment errorFragment = CommonAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), message);
        errorFragment.show(this);
    }

    public void showErrorTopUpNotSupport(String message) {
        BaseDialogFragment errorFragment = CommonAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), message);
        errorFragment.show(this);
    }

    public void showSearchView() {
        // Hides the floating button and main header while searching; focus is requested before the
        // keyboard is shown so the keyboard targets the search field.
        showFloatingButton(false);
        mHeaderSearchView.setVisibility(View.VISIBLE);
        mHeaderMainView.setVisibility(View.GONE);
        mSearchEditText.requestFocus();
        Utils.showKeyboard(this, mSearchEditText);
    }

    public void showServerErrorDialog(String message) {
        showErrorDialog(message);
    }


    public void startCommonAddNewCardFragment(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentType, TopUpSchedule topUpSchedule, String tag) {
        // Stores the schedule again even when the caller already stored it, so direct callers of
        // this method also update it.
        mTopUpSchedule = topUpSchedule;
        Fragment addNewCardFragment = new AddNewCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentType);
        bundle.putSerializable("TOPUP_SCHEDULE", topUpSchedule);
        addNewCardFragment.setArguments(bundle);
        // The tag comes from the caller, so the same screen can sit on the back stack under
        // different tags.
        startFragment(addNewCardFragment, tag, true, false);
    }

    public void startCommonBitCoinDetailFragment(OrderObject orderObject, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod) {
        Fragment bitCoinDetailFragment = new BitCoinDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        bitCoinDetailFragment.setArguments(bundle);
        startFragment(bitCoinDetailFragment, "COMMON_BITCOIN_DETAIL_FRAGMENT", true, false);
    }

    public void startCommonCashDetailFragment(OrderObject orderObject, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod) {
        Fragment cashDetailFragment = new CashDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        // The cash detail screen also gets the activity's current order info, unlike the bitcoin
        // and no-cash-tie screens.
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        cashDetailFragment.setArguments(bundle);
        startFragment(cashDetailFragment, "COMMON_CASH_DETAIL_FRAGMENT", true, false);
    }

    /**
     * Sets the chosen brand and product on the order and starts the confirmation screen.
     *
     * @param brandObject
     * @param productObject
     */
    public void startCommonConfirmPaymentFragment(ProductGroupObject brandObject, ProductObject productObject) {
        // Changes the shared mOrderInfoObject in place, so every later screen that reads it sees
        // this brand and product.
        mOrderInfoObject.setBrand(brandObject);
        mOrderInfoObject.setProduct(productObject);
        onChooseConfirmPayment();
    }

    public void startCommonDescriptionFragment(String url, boolean isAnimation) {
        // The URL doubles as the tag. An open screen for the same URL is reused with the arguments
        // it was first given.
        Fragment commonDescriptionFragment = getFragmentManager().findFragmentByTag(url);
        if (commonDescriptionFragment == null) {
            commonDescriptionFragment = new CommonDescriptionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TOPUP_PROMOTION_URL", url);
            commonDescriptionFragment.setArguments(bundle);
        }
        startFragment(commonDescriptionFragment, url, true, isAnimation);
    }

    public void startCommonNoCashTeiDetailFragment(OrderObject orderObject, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod) {
        Fragment notCashTeiDetailFragment = new NoCashTieDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        notCashTeiDetailFragment.setArguments(bundle);
        startFragment(notCashTeiDetailFragment, "COMMON_NO_CASH_TIE_DETAIL_FRAGMENT", true, false);
    }

    /**
     * Despite its name, productGroupObject is a ProductType and is stored as a Serializable under
     * "PRODUCT_OBJECT".
     */
    public void startCommonPaymentFailFragment(OrderObject orderObject, ProductType productGroupObject, ResponseResult purchaseErrorTypeObject) {
        Fragment paymentFailFragment = new PaymentFailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putSerializable("PRODUCT_OBJECT", productGroupObject);
        bundle.putParcelable("PAYMENT_ERROR_TYPE", purchaseErrorTypeObject);
        paymentFailFragment.setArguments(bundle);
        startFragment(paymentFailFragment, "COMMON_PAYMENT_FAIL_FRAGMENT", true, false);
    }

    public void startCommonPaymentNowByWebFragment(String mURLWebview, String barCodeStr) {
        Bundle bundle = new Bundle();
        bundle.putString("OPEN_CASH_PAY_NOW_WEB_VIEW", mURLWebview);
        bundle.putString("CASH_BARCODE_STR", barCodeStr);
        Fragment cashPayNowByWebFragment = new CashPayNowByWebFragment();
        cashPayNowByWebFragment.setArguments(bundle);
        // Unlike the other payment screens here, this one passes true as the last argument, the
        // same slot startCommonDescriptionFragment fills with isAnimation.
        startFragment(cashPayNowByWebFragment, "OPEN_CASH_PAY_NOW_WEB_VIEW", true, true);

    }

    public void startCommonPaymentPaypalFragment(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethodDialogObject, TopUpSchedule topUpSchedule) {
        mTopUpSchedule = topUpSchedule;
        Fragment paypalFragment = new PaymentPaypalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethodDialogObject);
        bundle.putSerializable("TOPUP_SCHEDULE", topUpSchedule);
        paypalFragment.setArguments(bundle);
        startFragment(paypalFragment, "COMMON_PAYMENT_PAYPAL_FRAGMENT", true, false);

    }

    public void startCommonPaymentProcessingFragment(OrderInputPayment orderInputPayment, OrderObject orderObject) {
        Fragment paymentProcessingFragment = new PaymentProcessingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        paymentProcessingFragment.setArguments(bundle);
        startFragment(paymentProcessingFragment, "COMMON_PAYMENT_PROCESSING_FRAGMENT", true, false);
    }

    public void startCommonPaymentSuccessFragment(OrderInputPayment orderInputPayment, OrderObject orderObject, boolean isOrder) {
        Fragment paymentSuccessfulFragment = new PaymentSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putBoolean("ORDER", isOrder);
        paymentSuccessfulFragment.setArguments(bundle);
        startFragment(paymentSuccessfulFragment, "COMMON_PAYMENT_SUCCESS_FRAGMENT", true, false);
    }

}
