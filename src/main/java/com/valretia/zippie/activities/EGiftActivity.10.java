package com.valretia.zippie.activities;

import app.ui.adapter.ContactSenderAdapter;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EgiftPhoneNumberDialog;
import app.ui.BitcoinDetailFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.ConfirmPaymentFragment;
import app.ui.EGiftBrandFragment;
import app.ui.EgiftMainFragment;
import app.ui.MyEgiftCardFragment2;
import app.ui.PaymentCashWebFragment;
import app.ui.PaymentFragment;
import app.ui.PaymentMethodFragment;
import app.client.core.fragment.PaymentProcessingFragment;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentResultFragment;
import app.ui.PaymentSelectCardFragment;
import app.ui.PaymentSubmitFragment;
import app.ui.PaymentSuccessFragment4;
import app.ui.PaypalPaymentFragment;
import app.ui.TopUpPaymentFragment;
import app.util.LocationTracker;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter3;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageEGiftContent;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.EGiftOutSide;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.MyEGiftSortType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the eGift flow and swaps its screens as fragments found by string tags. The fields hold
 * state shared across those screens, such as the gift type, where the flow was opened from, and
 * the right-hand filter menu.
 */
public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener,
        PassCodeListener, EventBus.EventListener {

    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
    public EGiftType mGiftType;
    public String mRCSUserId;
    public EGiftOutSide mEGiftOutSide = EGiftOutSide.NONE;
    public boolean isShowButtonClose;
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;
    public boolean isResetLoadDataBackOrder;
    public boolean isGroupByBrand;
    public boolean isSortBY;
    public boolean isSortBySenderId;
    public List<Object> mBirthdayContactList;
    public String mCurrentTag;
    public DrawerLayout mDrawerLayout;
    public OrderInfoObject mEgiftObject;
    public VodiTextView mFilterText;
    public String mInputRecipientName;
    public View mLaySearchView;
    public ContactSenderAdapter mRightMenuAdapter;
    public RelativeLayout mSearch;
    public String mSenderIdStr;
    public VodiTextView mTileTv;
    public String mTitleNoCashTie;
    public MyEGiftSortType myEGiftSortType;
    public String mTitlePrivate = "";
    public boolean mIsUpdateCountryFromBirthday = false;
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;

    @Override
    public void onSendMessage(OrderObject egiftObject) {
        MessageContentBodyObject mMessage = new MessageContentBodyObject();
        MessageEGiftContent messageEGiftContent = new MessageEGiftContent();
        messageEGiftContent.setEgiftOrderId(egiftObject.getOrderId());
        // The amount goes out as the text of a double, so a destination amount of 25 is sent as
        // "25.0", not "25".
        messageEGiftContent.setEgiftOrderAmount(String.valueOf(mEgiftObject.getProduct().getDestAmount().doubleValue()));
        messageEGiftContent.setEgiftOrderCurrency(mEgiftObject.getProduct().getDestCurr());
        messageEGiftContent.setEgiftOrderImg(mEgiftObject.getProduct().getEgLogoUrl());
        messageEGiftContent.setEgiftOrderStatus(egiftObject.getStatus());
        messageEGiftContent.setBrandName(mEgiftObject.getProduct().getProductGroupName());
        if (mEgiftObject.getDeliveryObject() != null) {
            messageEGiftContent.setContent(mEgiftObject.getDeliveryObject().getMessage());
        }
        mMessage.setMessageEGiftContent(messageEGiftContent);
        String portablePhone = mEgiftObject.getDeliveryObject().getReceiverId();
        // Only a flow opened from message detail sends to the known RCS user and attaches the
        // contact. Any other entry sends with an empty user id and no contact.
        if (mEGiftOutSide != null && mEGiftOutSide == EGiftOutSide.MESSAGE_DETAIL) {
            SdkRegistry.getInstance().getMedia().sendMessage(portablePhone, mRCSUserId, mMessage,mEgiftObject.getContact(),ProductType.EGIFT);
        } else {
            SdkRegistry.getInstance().getMedia().sendMessage(portablePhone, "", mMessage,null,ProductType.EGIFT);
        }

        // Posted after the send call in both branches, whichever entry point was used.
        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EGIFT_MESSAGE_SENT, new Object[0]);
        // A result is set only for the message-detail entry with a non-empty RCS user id.
        // Otherwise the caller gets the default Android result, RESULT_CANCELED, with no extras.
        if (mEGiftOutSide != null && mEGiftOutSide == EGiftOutSide.MESSAGE_DETAIL) {
            if (!TextUtils.isEmpty(mRCSUserId)) {
                Intent intent = new Intent();
                intent.putExtra("key_rcs_user_id", mRCSUserId);
                intent.putExtra("CONTACT_OBJECT", mEgiftObject.getContact());
                setResult(RESULT_OK, intent);
            }
        }
    }

    @Override
    public void onUpdateHeaderIconDisplay(boolean isVisibility) {
        if (isVisibility) {
            mSearch.setVisibility(View.VISIBLE);
        } else {
            mSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateTitleMyEgift(String title) {
        mTitlePrivate = title;
        mTileTv.setText(mTitlePrivate + " " + getResources().getString(R.string.egift_title_my_egift_detail_str));

    }

    @Override
    public void onUpdatePointHeaderPayment() {
        setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1013 is the location permission request. Only a granted coarse location
            // starts updates. A fine location grant alone starts nothing here.
            case 1013: // location permission request
                // If request is cancelled, the result arrays are empty.
                if (permissions != null && permissions.length > 0 && permissions.length == grantResults.length) {
                    for (int i = 0; i < permissions.length; i++) {
                        String p = permissions[i];
                        int g = grantResults[i];
                        if (p.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (g == PackageManager.PERMISSION_GRANTED) {
                                LocationTracker.getInstance().requestLocationUpdates();
                                // Stops at the first coarse location grant, so updates are
                                // requested at most once per result.
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Every request code, 1013 included, is still passed to the superclass after the local
        // handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks in the eGift page on every resume, passing the last stored check-in time.
        SdkRegistry.getInstance().getRequests().checkinPage(PageType.EGIFT, SaveData.getInstance().getLastTimeCheckinPageEgift());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so a recreated activity can tell it is restarting the eGift flow.
        if (outState != null) {
            outState.putBoolean("onRestartEgift", true);
        }
        // Runs only after super has written the state and the flag has been added.
        invokeFragmentManagerNoteStateNotSaved();
    }

    @Override
    public void onShowSetPasscode() {
        // The passcode request is tagged as coming from an eGift order before the security
        // settings start.
        mSetPassCode = EGiftSetPassCode.EGIFT_ORDER;
        actionStartSettingSecurity();
    }

    @Override
    public void onUpdateEgiftType(EGiftType mGiftType, String mRCSUserId) {
        setGiftType(mGiftType);
        setRCSUserId(mRCSUserId);
    }

    public void setInputRecipientName(String mInputRecipientName) {
        this.mInputRecipientName = mInputRecipientName;
    }

    @Override
    public void onStartSubmitPaymentCredit(OrderInputPayment orderInputPayment,
            NumberPaymentMethod numberPaymentMethod, TopUpSchedule topUpSchedule) {
        startCommonSubmitPaymentWithCardFragment(numberPaymentMethod, orderInputPayment);
    }

    @Override
    public void onStartSelectPaymentCredit(OrderInputPayment orderInputPayment,
            NumberPaymentMethod numberPaymentMethod, TopUpSchedule topUpSchedule) {

        startCommonSelectCardFragment(numberPaymentMethod, orderInputPayment);
    }

    @Override
    public void onStartSubmitPaymentFields(OrderInputPayment orderInputPayment,
            NumberPaymentMethod numberPaymentMethod, TopUpSchedule topUpSchedule,
            String mTitle) {
        // Reads the payment type name from the first amount bean only. An empty list throws, and
        // each element must be a ProductDetailPaymentAmountBean.
        mTitleNoCashTie = ((ProductDetailPaymentAmountBean) orderInputPayment.getAmountPaymentBean().get(0)).getPaymentTypeName();
        // The title passed here becomes the fragment tag in startCommonAddNewCardFragment.
        startCommonAddNewCardFragment(orderInputPayment, numberPaymentMethod, mTitle);
    }

    @Override
    public void onStartPaypalPayment(OrderInputPayment orderInputPayment,
            NumberPaymentMethod numberPaymentMethod, TopUpSchedule topUpSchedule) {
        startCommonPaymentPaypalFragment(orderInputPayment, numberPaymentMethod);
    }

    @Override
    public void onStartRedeemZpoint(OrderInputPayment orderInputPayment,
            int paymentTypeValue, TopUpSchedule topUpSchedule) {
        startCommonRedeemZPointFragment(orderInputPayment, paymentTypeValue);
    }

    @Override
    public void onStartPaymentWithZpoint(OrderInputPayment orderInputPayment,
            OrderInfoObject egiftObject) {
        startCommonPaymentTypeWithPointFragment(orderInputPayment, egiftObject);
    }

    /**
     * The drawer toggles only while the My eGift card screen is current. On any other screen it is
     * always closed.
     */
    public void onShowHideSlidingMenu() {
        if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
            if (mFilterText == null) {
                return;
            }
            // Closing puts back the filter label. Opening swaps it for a close icon with no text.
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
                mFilterText.setText(getResources().getString(R.string.common_filter_str));

            } else {
                mDrawerLayout.openDrawer(Gravity.END);
                Utils.setTextWithIcon(this, mFilterText, "", R.drawable.ic_close_white_24dp, 60, false);
            }

        } else {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

    }

    @Override
    public String onUpdateButtonReOrder() {
        return getResources().getString(R.string.common_done_str);
    }

    public void setProductOutSideType(ProductOutSideType mProductOutSideType) {
        this.mProductOutSideType = mProductOutSideType;
    }

    public void setEGiftOutSide(EGiftOutSide mEGiftOutSide) {
        this.mEGiftOutSide = mEGiftOutSide;
    }

    public void setGiftType(EGiftType mGiftType) {
        this.mGiftType = mGiftType;
    }

    public void setRCSUserId(String mRCSUserId) {
        this.mRCSUserId = mRCSUserId;
    }

    public void setMyEGiftSortType(MyEGiftSortType mMyEGiftSortType) {
        this.myEGiftSortType = mMyEGiftSortType;
    }

    public void setSortBySenderId(final boolean sortBySenderId) {
        isSortBySenderId = sortBySenderId;
    }

    public void setSenderIdStr(String senderIdStr) {
        this.mSenderIdStr = senderIdStr;
    }

    public void setResetLoadDataBackOrder(boolean resetLoadDataBackOrder) {
        isResetLoadDataBackOrder = resetLoadDataBackOrder;
    }

    public void setIsUpdateCountryFromBirthday(boolean isUpdateCountry) {
        this.mIsUpdateCountryFromBirthday = isUpdateCountry;
    }

    public void setGroupByBrand(boolean groupByBrand) {
        this.isGroupByBrand = groupByBrand;
    }

    public void setSortBY(boolean isSortBy) {
        this.isSortBY = isSortBy;
    }

    /**
     * Resets the right-hand filter menu to the given options. The drawer is unlocked and the
     * header info icon shown only when the card fragment exists and holds at least one card. An
     * empty or null list locks the drawer closed and hides the icon. If the fragment is not found,
     * the lock mode and icon are left as they were.
     */
    public void resetRightMenu(boolean isWithBrand, boolean isWithSort,
            boolean isWithIdSender) {
        MyEgiftCardFragment2 f = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(MyEgiftCardFragment2.class.getName());
        if (f != null) {
            if (f.getCardList() != null && f.getCardList().size() > 0) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
            }
        }

        setGroupByBrand(isWithBrand);
        updateLayoutGroupByBrand(isGroupByBrand);
        // Sorting is cleared only when the sort option is off. Otherwise the current sort type is
        // kept.
        if (!isWithSort) {
            setSortBY(false);
            setMyEGiftSortType(MyEGiftSortType.NONE);
            updateSortBy(getMyEGiftSortType());
        }
        setSortBySenderId(isWithIdSender);
        // The sender id text is cleared only when the sender option is off.
        if (!isWithIdSender) {
            setSenderIdStr("");
        }
        if (mRightMenuAdapter != null) {
            // The adapter's selected sender is cleared every time, even when the sender option
            // stays on.
            mRightMenuAdapter.setSelectedSenderId("");
            mRightMenuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showButtonClose(boolean isShowButtonClose) {
        this.isShowButtonClose = isShowButtonClose;
    }

    /**
     * Shows the search header and hides the search view. An existing brand fragment is reused and
     * updated rather than added a second time. Only a new one takes the isHistory flag.
     */
    public void startBrandFragment(boolean isHistory) {
        mSearch.setVisibility(View.VISIBLE);
        mLaySearchView.setVisibility(View.GONE);
        Fragment frg = getFragmentManager().findFragmentByTag(EGiftBrandFragment.class.getName());
        if (frg == null) {
            frg = new EGiftBrandFragment();
            startFragment(frg, EGiftBrandFragment.class.getName(), true, isHistory);
        } else {
            goToFragment(EGiftBrandFragment.class.getName());
            updateFragment(frg, EGiftBrandFragment.class.getName());
        }
    }

    public void setDeliverMessageObjects(ArrayList<DeliverMessageObject> i_deliverMessageObjects) {
        this.mDeliverMessageObjects = i_deliverMessageObjects;
    }

    public void startDeliveryFragment() {
        EgiftPhoneNumberDialog.newInstance(this, mEgiftObject).show(this);
    }

    public void showErrorDialog(String errorCode) {
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                errorCode);
        dialog.show(this);
    }

    public void setBirthdayContactList(List<Object> i_birthdayContactList) {
        this.mBirthdayContactList = i_birthdayContactList;
    }

    public void setPoint(BigDecimal point) {
        handleUpdatePointAccount(point);
    }


    /**
     * Only YOURSELF and YOURSELF_FROM_OUTSIDE gifts show the confirm screen first. A null type and
     * every other type go straight to payment method selection.
     */
    public void startCommonConfirmationFragment(OrderInfoObject i_orderInfoObject) {
        if (getGiftType() == null) {
            i_orderInfoObject.setProductType(ProductType.EGIFT);
            startCommonPaymentTypeFragment();
        } else if (getGiftType() == EGiftType.YOURSELF || getGiftType() == EGiftType.YOURSELF_FROM_OUTSIDE) {

            // When the confirm fragment already exists it is only updated, so the order object
            // passed in is neither tagged as EGIFT nor handed to it.
            ConfirmPaymentFragment newFragment = (ConfirmPaymentFragment) getFragmentManager().
                    findFragmentByTag("COMMON_CONFIRM_PAYMENT_FRAGMENT");
            if (newFragment == null) {
                newFragment = new ConfirmPaymentFragment();
                final Bundle bundle = new Bundle();
                i_orderInfoObject.setProductType(ProductType.EGIFT);
                bundle.putParcelable("ORDER_INFO_OBJECT", i_orderInfoObject);
                newFragment.setArguments(bundle);
                startFragment(newFragment, "COMMON_CONFIRM_PAYMENT_FRAGMENT", true, true);
            } else {
                updateFragment(newFragment, "COMMON_CONFIRM_PAYMENT_FRAGMENT");
            }

        } else {
            i_orderInfoObject.setProductType(ProductType.EGIFT);
            startCommonPaymentTypeFragment();
        }
    }

    /**
     * Starts single-method payment selection for the current eGift product. With no current eGift
     * object the fragment starts with no arguments at all.
     */
    public void startCommonPaymentTypeFragment() {
        final PaymentMethodFragment newFragment = new PaymentMethodFragment();
        if (mEgiftObject != null) {
            final OrderInputPayment mOrderInputObject = new OrderInputPayment();
            mOrderInputObject.setProductObject(mEgiftObject.getProduct());
            final Bundle bundle = new Bundle();
            bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
            bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Single);
            newFragment.setArguments(bundle);
        }

        startFragment(newFragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT", true, false);
    }

    /**
     * Same payment method screen under its own tag, but in Double mode, used when points are
     * combined with another method.
     */
    public void startCommonPaymentTypeWithPointFragment(OrderInputPayment mOrderInputObject,
            OrderInfoObject i_egiftObject) {
        final PaymentMethodFragment newFragment = new PaymentMethodFragment();
        // With a null input object no arguments are set, even if an eGift object is given.
        if (mOrderInputObject != null) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
            bundle.putParcelable("ORDER_INFO_OBJECT", i_egiftObject);
            bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Double);
            newFragment.setArguments(bundle);
        }
        startFragment(newFragment, "COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT", true,
                false);
    }

    /**
     * The URL is stored under the same key that is used as this fragment's tag.
     */
    public void startCommonPaymentNowByWebFragment(String mURL, String mCodeReferences) {
        Fragment newFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("OPEN_CASH_PAY_NOW_WEB_VIEW",
                mURL);
        bundle.putString("CASH_BARCODE_STR", mCodeReferences);
        newFragment = new PaymentCashWebFragment();
        newFragment.setArguments(bundle);
        startFragment(newFragment, "OPEN_CASH_PAY_NOW_WEB_VIEW", true, true);
    }

    /**
     * The flag is stored under the "ORDER" key. The current eGift object is always attached as the
     * order info.
     */
    public void startCommonPaymentSuccessFragment(OrderInputPayment mOrderInputObject,
            OrderObject orderDetailObject, boolean isRedeemOrPaymentCard) {
        Fragment newFragment = new PaymentSuccessFragment4();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderDetailObject);
        bundle.putParcelable("ORDER_INFO_OBJECT", mEgiftObject);
        bundle.putBoolean("ORDER", isRedeemOrPaymentCard);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_PAYMENT_SUCCESS_FRAGMENT", true, false);
    }

    public void startCommonPaymentProcessingFragment(OrderInputPayment orderInput,
            OrderObject orderObject) {
        Fragment newFragment = new PaymentProcessingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInput);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_PAYMENT_PROCESSING_FRAGMENT", true, false);
    }

    public void startCommonBitCoinDetailFragment(OrderObject orderDetailObject,
            OrderInputPayment mOrderInputObject, NumberPaymentMethod paymentMethod) {
        Fragment newFragment = new BitcoinDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderDetailObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);

        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_BITCOIN_DETAIL_FRAGMENT", true, false);
    }


    /**
     * Unlike the bitcoin and no-cash-tie screens, the cash screen also gets the current eGift
     * object.
     */
    public void startCommonCashDetailFragment(OrderObject orderDetailObject,
            OrderInputPayment mOrderInputObject,
            NumberPaymentMethod paymentMethod) {
        Fragment newFragment = new CashTiePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderDetailObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putParcelable("ORDER_INFO_OBJECT", mEgiftObject);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_CASH_DETAIL_FRAGMENT", true, false);
    }

    public void startCommonNoCashTeiDetailFragment(OrderObject orderObject,
            OrderInputPayment mOrderInputObject, NumberPaymentMethod mNumberPaymentMethod) {
        Fragment newFragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putSerializable("START_PAYMENT_METHOD", mNumberPaymentMethod);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_NO_CASH_TIE_DETAIL_FRAGMENT", true, false);
    }

    public void startCommonSubmitPaymentWithCardFragment(NumberPaymentMethod paymentMethod,
            OrderInputPayment orderInputObject) {
        PaymentSubmitFragment newFragment = new PaymentSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputObject);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT", true, false);
    }

    public void startCommonSelectCardFragment(NumberPaymentMethod paymentMethod,
            OrderInputPayment orderInputObject) {
        Fragment newFragment = new PaymentSelectCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputObject);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_SELECT_CARD_PAYMENT_FRAGMENT", true, false);
    }

    public void startCommonPaymentPaypalFragment(OrderInputPayment mOrderInputObject,
            NumberPaymentMethod mNumberPaymentMethod) {
        PaypalPaymentFragment newFragment = new PaypalPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putSerializable("START_PAYMENT_METHOD", mNumberPaymentMethod);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_PAYMENT_PAYPAL_FRAGMENT", true, false);
    }

    /**
     * The payment type is passed as a plain int under "PaymentTypeValue", not as a
     * NumberPaymentMethod.
     */
    public void startCommonRedeemZPointFragment(OrderInputPayment mOrderInputObject,
            int paymentTYpe) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putInt("PaymentTypeValue", paymentTYpe);
        Fragment newFragment = new PaymentRedeemFragment();
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_REDEEM_ZPOINT_FRAGMENT", true, false);
    }

    public void startCommonAddNewCardFragment(OrderInputPayment mOrderInputObject,
            NumberPaymentMethod paymentMethod, String mTitle) {
        Fragment newFragment = new TopUpPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", mOrderInputObject);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        newFragment.setArguments(bundle);
        // The tag is the caller's title, not a fixed constant, so a lookup by fixed tag will not
        // find this fragment.
        startFragment(newFragment, mTitle, true, false);
    }

    /**
     * The product type and error result are handed over as given. Null values are not checked
     * here.
     */
    public void startCommonPaymentFailFragment(OrderObject orderObject, ProductType mProductType,
            ResponseResult mSdkError) {
        Fragment newFragment = new PaymentResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putSerializable("PRODUCT_OBJECT", mProductType);
        bundle.putParcelable("PAYMENT_ERROR_TYPE", mSdkError);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_PAYMENT_FAIL_FRAGMENT", true, false);
    }

    /**
     * Reuses the main fragment when it is already in the manager. Only a new one goes through
     * startFragment.
     */
    public void startMainFragment() {
        Fragment f = getFragmentManager().findFragmentByTag(EgiftMainFragment.class.getName());
        if (f == null) {
            f = new EgiftMainFragment();
            startFragment(f, EgiftMainFragment.class.getName(), true, true);
        } else {
            updateFragment(f, EgiftMainFragment.class.getName());
        }
    }

}
