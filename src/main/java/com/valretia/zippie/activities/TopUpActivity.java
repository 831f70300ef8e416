/*
 * Runs the mobile top-up purchase as one activity whose screens are fragments in one container,
 * each pushed under a tag that is also its back-stack entry name. The launch intent picks the
 * first screen. The recipient number is then resolved into the shared mOrderInfoObject and
 * operator groups are requested. Payment screens call back into onMakeOrder, which may pass a
 * fingerprint or lock-screen check before onCallMakeOrder sends the order. onReceivedDataFromApi
 * handles replies only for request ids stored in mRequestHashMap and picks the result screen,
 * while mCurrentTag, set in onBackStackChanged, drives the header, back navigation and callback
 * targets.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentSubmitFragment;
import app.ui.ContactOptionFragment;
import app.ui.TopUpEditDayFragment;
import app.ui.TransferFragment;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.util.PhoneNumberFormatter;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.TopUpStart;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import io.miltec.vodi.R;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import app.ui.TopUpMainFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.PaymentFragment;
import app.ui.RecentTopUpFragment;
import app.ui.TopUpFragment;
import app.ui.TopUpProductFragment;
import app.ui.PasscodeFragment;
import app.ui.LovedOneRequestFragment;
import app.ui.TopUpScheduleFragment;
import app.ui.PaymentMethodFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.LovedOnesFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.RecipientFragment;
import app.ui.dialog.ConfirmDialog;
import android.app.Activity;
import android.provider.Settings;
import android.view.MotionEvent;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.enums.PassCodePayment;
import java.util.Locale;
import android.widget.TextView;
import app.ui.adapter.ProductGroupAdapter;
import app.ui.MobileRechargeHistoryFragment;
import app.ui.PaymentHistoryDetailFragment;
import app.ui.TopUpFragment;
import app.ui.TransferFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.PaymentCashWebFragment;
import app.ui.PaymentResultFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.BitcoinDetailFragment;
import android.os.Bundle;
import com.valretia.zippie.entities.PaymentInfoV2;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.utils.MixPanelUtil;
import app.ui.dialog.ConfirmDialog;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.PaymentStatus;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog.ConfirmDialogListener;
import app.ui.PaypalPaymentFragment;
import app.util.LocationTracker;
import app.util.CountryLookup;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ResponseCodeType;
import app.ui.callback.PaymentListener;
import app.ui.callback.PassCodeListener;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.ui.dialog.DaySelectDialog;
import app.ui.TopUpPaymentFragment;
import app.ui.BitcoinDetailFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.PaymentCashWebFragment;
import app.ui.WebPageFragment;
import app.ui.SelectPhoneNumberFragment;
import app.ui.SelectCountryFragment;
import app.ui.PaymentFragment;
import app.ui.PaymentResultFragment;
import app.ui.PaypalPaymentFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.TransferFragment;
import app.ui.TopUpScheduleFragment;
import app.ui.TopUpProductFragment;
import app.util.PhoneNumberFormatter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter2;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageTopUpContent;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import app.ui.dialog.TopUpNewRecipientDialog;
import app.ui.CountdownOwner;
import app.ui.PendingCashPaymentDetailFragment;
import app.ui.PaymentDetailFragment;
import app.ui.PaymentSelectCardFragment;
import app.ui.PaymentSuccessFragment;
import app.ui.TransferFragment;
import app.ui.TopUpFragment;
import app.util.NotificationQueue;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.enums.NotificationType;
import java.util.Calendar;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.FingerprintDialog;
import android.text.Editable;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;

public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener, OperatorSelectDialog.OnProductGroupListener, FragmentManager.OnBackStackChangedListener, TextWatcher, PaymentListener, PassCodeListener, EventBus.EventListener {
    public static String TAG = TopUpActivity.class.getSimpleName();
    /**
     * Holds the last operator-group list from a product-group search reply. It is set before the
     * reply's method id is checked, and it is handed to a reused TopUpFragment through
     * setProductGroups.
     */
    public List<ProductGroupObject> mListProductGroup;
    public VodiTextView mTileTv;
    public RelativeLayout mSearchLay;
    public View mPointView;
    public EditText mSearchEditText;
    /**
     * Title for the cash pay-now web screen. onOpenPayNowCash stores it before pushing that screen
     * because onBackStackChanged reads it when the new entry arrives.
     */
    public String mHeaderName;
    /**
     * Set through showButtonClose and read only when the with-point payment method screen comes to
     * the top; true swaps the points button for the information button in the header.
     */
    public boolean isShowButtonClose;
    /**
     * True when the launch intent carries START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY. Backing out of
     * the contact option screen, or out of the last entry, then opens HomeActivity with CLEAR_TOP
     * instead of only popping or finishing.
     */
    public boolean isFromNotification;
    /**
     * Payment group passed to onMakeOrder. The order-payment reply reads it to choose between the
     * cash, crypto, PAYPAL_ALL and card result screens, so it must describe the order that is in
     * flight.
     */
    public PaymentGroupType mPaymentGroupTypeObject;
    /**
     * Name of the back-stack entry on top, assigned only in onBackStackChanged. Back handling,
     * header clicks, text filtering and dialog callbacks compare it with fragment class names or
     * tag constants to decide which fragment to talk to.
     */
    public String mCurrentTag;
    /**
     * Operator group currently chosen. It is replaced by the operator dialog choice or a single
     * search result, cleared when the dashboard or several groups are shown, and passed as
     * OPERATOR_OBJECT_SELECT to the amount and schedule product screens.
     */
    public ProductGroupObject mProductGroupCurrent;
    /**
     * Product code preselected by the launch intent. It is cleared to an empty string once it has
     * been passed to the amount screen together with a group, so a later return to that screen
     * does not preselect it again.
     */
    public String mProductCodeFromMessage = "";
    /**
     * Read from IS_MYSELF only when the intent also names a START_NEW_FRAGMENT; otherwise it
     * changes only through setIsTopUpMyself.
     */
    public boolean mIsTopUpMyself;
    /**
     * Mode of the recurring top-up screens. onCreate sets NONE and each payment and schedule start
     * method overwrites it; header titles read it, and most start methods pass it to the fragment
     * as TOPUP_SCHEDULE.
     */
    public TopUpSchedule mTopUpSchedule;
    /**
     * Order returned by the server. The order-payment reply replaces it when the reply's second
     * element is an OrderObject; otherwise the previous value feeds the result screens.
     */
    public OrderObject mOrderObject;
    /**
     * Shared description of the purchase: recipient contact or phone, product type, brand and
     * product. onCreate creates it only on a fresh start, and the friends flow replaces it with a
     * new object after a result screen so the next recipient starts clean.
     */
    public OrderInfoObject mOrderInfoObject;
    // phone number from My Dashboard Screen
    public String mPhoneRequestFromMyDashboard;
    /**
     * How the operator search behaves: EMPTY searches by phone number, while ALL and SINGLE search
     * by the current group's country code. The group-search reply sets it from the number of
     * groups found: zero gives EMPTY, one SINGLE, more ALL.
     */
    public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;
    /**
     * Where the flow was entered from. It is saved in onSaveInstanceState to rebuild the relaunch
     * intent, decides whether back from the amount or contact screen stays in the activity, and
     * picks the re-order button label.
     */
    public TopUpStart mTopUpStart = TopUpStart.NONE;
    // To open a product with out side information
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    /**
     * User id taken from key_rcs_user_id in the launch intent. It travels with the inserted and
     * sent payment messages, and when non-empty onSendMessage returns it to the caller in the
     * result intent.
     */
    public String mRCSUserIdFromMessage;
    /**
     * Stays null when FingerprintHelper.create throws or its class cannot be loaded;
     * actionVerifySecurity then skips the fingerprint dialog and uses the lock-screen path.
     */
    public FingerprintHelper mFingerprintHelper;
    /**
     * Set by the security checks when the make-payment restriction is off and no check was forced;
     * actionVerifySecurity reads it right afterwards to offer turning protection on.
     */
    public boolean mIsShowDialogTurnOnSecurity = false;
    /**
     * Payment type name of the first amount bean, stored by onStartSubmitPaymentFields and used as
     * the header title of the cash input screen; an empty value falls back to the e-gift card
     * title.
     */
    public String mTitleNoCashTie;
    /**
     * Draft of the recurring top-up being set up or edited. Schedule screens, payment method
     * callbacks and the auto-recharge request all read and write this one object, so it must be
     * non-null before onConfirmPaymentSetUpAutoRecharge and the dashboard branch of
     * onChangePaymentMethodSchedule run.
     */
    public RechargeBean mRechargeBean;
    /**
     * Point balance from before onCallMakeOrder deducted the points used. Backing out of cash or
     * crypto detail screens writes it back; it stays null until a deduction has happened.
     */
    public BigDecimal mPointOld;
    /**
     * Payment method of the last onMakeOrder call; Single selects the single-payment card branch
     * of the order reply, and the value is passed on to the payment detail screens.
     */
    public NumberPaymentMethod mPaymentMethodObject;
    /**
     * Integer passed with onMakeOrder. It reaches onCallMakeOrder as its pinggyError argument,
     * where only 0 lets the points be deducted, and the PAYPAL_ALL reply branch compares the
     * order's payment type value with it.
     */
    public int mPaymentSimple;
    /**
     * Set to the same object as mOrderInfoObject by startSelectAmountFragment and passed from
     * there to callApiGetProduct.
     */
    public OrderInfoObject mTopUpObject;
    /**
     * Payment input of the last onMakeOrder call; the order-payment reply uses it for the result
     * screens and to give back points used when the reply has no result.
     */
    public OrderInputPayment mOrderInputPaymentObject;
    /**
     * Together with mOrderInputPaymentTemp, holds the order while a fingerprint or
     * device-credential check is pending; onPassCodeValid sends with them and then sets both to
     * null.
     */
    public NumberPaymentMethod mPaymentMethodTemp;
    public OrderInputPayment mOrderInputPaymentTemp;
    /**
     * Card setting supplied through setPaymentSettingObjectTemp. A successful card reply replaces
     * its type code with a display name, gives it the order's payment setting id and attaches it
     * to the payment input; onPassCodeValid clears it.
     */
    public PaymentSettingObject mPaymentSettingObjectTemp;
    /**
     * Set true when backing out of the card selection screen to the payment method screen, for
     * that screen to read through isResetLoadDataBackOrder; onCreate starts it false.
     */
    public boolean isResetLoadDataBackOrder;
    /**
     * Recipient number and product code of a purchase request; both stay empty unless the launch
     * intent's outside type is PURCHASE_REQUEST and it carries KEY_PRODUCT_CODE.
     */
    public String mPhoneNumberFromPurchaseRequest = "";
    public String mProductCodeFromPurchaseRequest = "";

    /**
     * Finds the header views and stores them in fields before setLayoutTopupHeader runs, since
     * that method attaches click and text listeners to those fields; it then shows the
     * earned-point badge and the current balance. It must run after setContentView, because every
     * lookup searches the inflated layout.
     */
    private void initView() {
        mHeaderView = findViewById(R.id.topup_header_id);
        mHeaderMainView = findViewById(R.id.common_header_back_lay_id);
        mBackFragmentLay = (LinearLayout) findViewById(R.id.common_header_back_iv_lay_id);
        mTileTv = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
        mPointView = findViewById(R.id.common_header_my_point_id);
        mSearchLay = (RelativeLayout) findViewById(R.id.common_header_search_data_lay_id);
        mHeaderSearchView = findViewById(R.id.topup_header_search_lay_id);
        mSearchEditText = (EditText) findViewById(R.id.contactlist_search_et_id);
        mDeleteSchedule = (LinearLayout) findViewById(R.id.common_header_option_lay_id);
        setLayoutTopupHeader();
        // The badge shows the earned-point count: a count of 3 sets the text to "3" and makes its
        // layout VISIBLE, while 0 or less makes it INVISIBLE so it still keeps its space in the
        // header.
        if (SaveData.getInstance().getCountPointEarn() > 0) {
            VodiTextView pointEarnTv = (VodiTextView) findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
            if (pointEarnTv != null) {
                pointEarnTv.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
            }
            if (findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
            }
        } else {
            if (findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null) {
                findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
            }
        }
        // The base header and banner set-up run only after the top-up header views are wired.
        initialVodiHeader();
        initialBanner();
        // The stored balance is a string parsed by BigDecimal, so it must be a plain decimal such
        // as "120.5"; a non-numeric value makes the constructor throw here.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    /**
     * Chooses the first screen from the launch intent when onCreate finds no usable
     * START_NEW_FRAGMENT. IS_MYSELF opens the own-phone dashboard, a CONTACT_OBJECT opens the
     * amount screen for that contact and records where the flow started, and anything else opens
     * the phone picker for topping up friends. mOrderInfoObject must already exist, because the
     * friends branch writes to it.
     */
    private void onInit() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isMyself = intent.getBooleanExtra("IS_MYSELF", false);
            if (isMyself) {
                startMyMobileDashboardFragment(true);
            } else {
                if (intent.hasExtra("CONTACT_OBJECT")) {
                    ContactObject contact = intent.getParcelableExtra("CONTACT_OBJECT");
                    // The user id extra marks a flow started from a message thread; it selects
                    // MESSAGE_DETAIL, which later decides how onSendMessage addresses the payment
                    // message and lets back return to the caller.
                    if (intent.hasExtra("key_rcs_user_id")) {
                        setRCSUserIdFromMessage(intent.getStringExtra("key_rcs_user_id"));
                        setTopUpStart(TopUpStart.MESSAGE_DETAIL);
                    } else {
                        setTopUpStart(TopUpStart.CONTACT_DETAIL);
                    }

                    if (intent.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
                        String productOutSide = intent.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
                        if (!TextUtils.isEmpty(productOutSide)) {
                            // A non-empty code that fromTypeCode cannot map is stored as NONE, so
                            // later comparisons never see null from this path.
                            ProductOutSideType productOutSideType = ProductOutSideType.fromTypeCode(productOutSide);
                            setProductOutSideType(productOutSideType == null ? ProductOutSideType.NONE : productOutSideType);
                        }
                    }
                    // Purchase requests and wish-list purchases arrive with a preselected operator
                    // group and product code, so the amount screen opens with both; every other
                    // contact launch goes through the three-argument overload with neither.
                    if (getProductOutSideType() != null &&
                            (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST ||
                                    getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST)) {
                        if (intent.hasExtra("KEY_PRODUCT_LIST_OBJECT")) {
                            ArrayList<Parcelable> listProductGroupParcel = intent.getParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT");
                            // Only the first parcel is used, and only if it really is a
                            // ProductGroupObject; otherwise mProductGroupCurrent keeps its
                            // previous value.
                            if (listProductGroupParcel != null && listProductGroupParcel.size() > 0 &&
                                    listProductGroupParcel.get(0) instanceof ProductGroupObject) {
                                mProductGroupCurrent = (ProductGroupObject) listProductGroupParcel.get(0);
                            }
                        }
                        if (intent.hasExtra("KEY_PRODUCT_CODE")) {
                            mProductCodeFromMessage = intent.getStringExtra("KEY_PRODUCT_CODE");
                            // Only a purchase request keeps a separate copy of the product code,
                            // because mProductCodeFromMessage is cleared after it is first used.
                            if (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                                mProductCodeFromPurchaseRequest = mProductCodeFromMessage;
                            }
                            // The recipient number of a purchase request is the contact's first
                            // phone, normalized and prefixed with "+"; a wish-list purchase leaves
                            // it empty.
                            if (contact != null &&
                                    contact.getListPhone() != null &&
                                    contact.getListPhone().size() > 0 &&
                                    getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                                mPhoneNumberFromPurchaseRequest = "+" + PhoneNumberFormatter.getInstance().
                                        normalize(contact.getListPhone().get(0));
                            }
                        }
                        // The product code lands in the callee's parameter named phoneNumber,
                        // which it forwards to the amount screen as KEY_PRODUCT_CODE.
                        startSelectAmountFragment(contact, true, true, mProductGroupCurrent,
                                mProductCodeFromMessage);
                    } else {
                        startSelectAmountFragment(contact, true, true);
                    }
                } else {
                    // No contact means the user picks a recipient: the picker is pushed first and
                    // the order is then marked as a friends top-up.
                    startSelectPhoneFragment(true);
                    mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
                    setTopUpStart(TopUpStart.TOPUP_MYFRIENDS);
                }
            }
            // Read on every path, so a notification launch affects back handling whichever screen
            // was opened.
            isFromNotification = intent.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
        }
    }

    /**
     * Continues startSelectAmountFragment after the EVENT_PHONE_LOOKUP reply supplies a
     * standardized national number and dialing code. It parses them, decides whether the recipient
     * is the user's own number, fills the order to match and opens the amount screen. If parsing
     * returns null the order is left as it was, but the amount screen still opens.
     */
    private void actionTopUpNow(String nationalNumber, String countryCode) {
        PhoneObject phoneNumber = PhoneNumberFormatter.getInstance().parse(
                PhoneNumberFormatter.getInstance().normalize(nationalNumber),
                countryCode);
        if (phoneNumber != null) {
            // Both numbers are built as country code followed by national number and normalized
            // the same way, so the comparison does not depend on how either was typed.
            String inputPhone = PhoneNumberFormatter.getInstance().normalize(phoneNumber.getCountryCode() + phoneNumber.getNationalNumber());
            String userPhone = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            if (inputPhone.equals(userPhone)) {
                // For the user's own number the order gets a new one-phone contact holding "+" and
                // the normalized number, so later code that reads the contact's first phone finds
                // it.
                ContactObject mContactMyphoneTopup = new ContactObject();
                ArrayList<String> listPhone = new ArrayList<String>();
                String myPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                listPhone.add(myPhone);
                mContactMyphoneTopup.setListPhone(listPhone);
                mOrderInfoObject.setContact(mContactMyphoneTopup);
                mOrderInfoObject.setPhoneNumber(myPhone);
                mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
            } else {
                // A friend's number is stored with a leading "+"; the contact already on the order
                // is kept.
                mOrderInfoObject.setPhoneNumber("+" + inputPhone);
                mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
            }
        }
        // With a known group the intent's product code is used once and cleared, so a later visit
        // to the amount screen starts without it.
        if (mProductGroupCurrent != null && !TextUtils.isEmpty(mProductGroupCurrent.getCode())) {
            startTopupSelectAmountFragment(mProductGroupCurrent, mProductGroupCurrent.getCode(),
                    mProductCodeFromMessage);
            mProductCodeFromMessage = "";
        } else {
            startTopupSelectAmountFragment(null, null);
        }
    }

    /**
     * Starts another top-up after the user confirms leaving the processing screen. The friends
     * flow goes back to the phone picker, asking it to load again as on first use, and swaps in
     * fresh order objects; other product types restart the whole activity.
     */
    private void onStartNewFragmentTopUp() {
        if (mOrderInfoObject.getProductType() == ProductType.TOPUP_FRIENDS) {
            Fragment fragment = getFragmentManager().findFragmentByTag(ContactOptionFragment.class.getName());
            if (fragment != null && fragment instanceof ContactOptionFragment) {
                ContactOptionFragment selectPhoneFragment = (ContactOptionFragment) fragment;
                selectPhoneFragment.setFirstLoad(true);
            }
            startSelectPhoneFragment(true);
            // Fresh objects keep the finished order's product and brand out of the next
            // recipient's order.
            mOrderInfoObject = new OrderInfoObject();
            mOrderObject = new OrderObject();
        } else {
            // The listener is removed before the activity is replaced so the finishing activity no
            // longer reacts to back-stack changes.
            getFragmentManager().removeOnBackStackChangedListener(this);
            onMakeNewTopup();
        }
    }

    /**
     * Sets the option icon and routes every header click to onClick and every search edit to
     * onTextChanged. The header fields must already be assigned; initView looks them up just
     * before calling this.
     */
    private void setLayoutTopupHeader() {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        ImageViewRecyclable optionImageView = (ImageViewRecyclable) findViewById(R.id.common_header_option_iv_id);
        optionImageView.setImageResource(R.drawable.ic_call_log_delete_icon_dra);
        // The option icon width scales with the screen as 80 units of a 1080-wide design: for a
        // 720-pixel device 80 * 720 / 1080 gives 53 pixels. Multiplying before dividing keeps
        // integer division from turning the ratio into zero.
        optionImageView.getLayoutParams().width = (80 * deviceWidth) / 1080;
        mBackFragmentLay.setOnClickListener(this);
        mPointView.setOnClickListener(this);
        mSearchLay.setOnClickListener(this);
        mDeleteSchedule.setOnClickListener(this);
        findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
        findViewById(R.id.contactlist_back_lay_id).setOnClickListener(this);
        findViewById(R.id.contactlist_delete_search_lay_id).setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        findViewById(R.id.common_header_option_iv_id).setOnClickListener(this);
    }

    /**
     * Sends the make-order request for the given order and payment input. When points are used and
     * pinggyError is 0, they are deducted from the stored balance first so the header shows the
     * new balance at once, and mPointOld keeps the old value. The request id goes into
     * mRequestHashMap, which lets onReceivedDataFromApi accept the EVENT_ORDER_PAYMENT reply.
     */
    private void onCallMakeOrder(OrderInfoObject orderInfoObject, OrderInputPayment orderInputPayment,
                                 NumberPaymentMethod paymentMethod, int pinggyError) throws Exception {
        // The account phone is sent without "+": a country code of "+84" and number "901234567"
        // give "84901234567".
        String phone = SaveData.getInstance().getCountryCode().replace("+", "")
                + SaveData.getInstance().getPhoneNumber();
        if (orderInputPayment.getPointUsed() != null
                && pinggyError == 0) {
            // Example: a stored balance of "500" with 120 points used stores "380" and keeps 500
            // in mPointOld.
            BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint());
            BigDecimal newPoint = point.subtract(orderInputPayment.getPointUsed());
            mPointOld = point;
            SaveData.getInstance().setYourPoint(newPoint.toString());
            onUpdatePointHeaderPayment();
        }
        // Offline, a deduction made above is undone from mPointOld, the submit button is enabled
        // again and the no-connection dialog is shown; nothing is sent.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            if (orderInputPayment.getPointUsed() != null
                    && pinggyError == 0) {
                SaveData.getInstance().setYourPoint(mPointOld.toString());
                onUpdatePointHeaderPayment();
            }
            setEnabledSubmitPaymentBtn(true);
            Utils.createNoConnectionDialog(TopUpActivity.this);
            return;
        }
        // The contact's first phone is read only when the order has no phone number; with neither,
        // a make-order failure dialog is shown instead of sending.
        if (TextUtils.isEmpty(orderInfoObject.getPhoneNumber()) && (TextUtils.isEmpty((CharSequence) orderInfoObject.getContact().getListPhone().get(0)))) {
            CustomAlertDialog.newInstance(
                    getResources().getString(R.string.common_error_title),
                    getResources().getString(R.string.common_payment_make_order_fail_str)).
                    showFromActivity(this);
        } else {
            try {
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.createNoConnectionDialog(TopUpActivity.this);
                    return;
                }
                // The loading dialog cannot be cancelled; the order reply handler closes it.
                showLoadingDialogNotCancel();
                // The order's phone number wins over the contact's first phone, and either is
                // normalized and prefixed with "+" before use.
                String numberPhone = orderInfoObject.getPhoneNumber();
                if (TextUtils.isEmpty(numberPhone)) {
                    numberPhone = orderInfoObject.getContact().getListPhone().get(0);
                }
                String phoneSend = "+" + PhoneNumberFormatter.getInstance().normalize(numberPhone);
                // Only PURCHASE_REQUEST marks the order as a purchase; a wish-list purchase is
                // sent as a normal order.
                boolean isPurchase = mProductOutSideType != null && mProductOutSideType == ProductOutSideType.PURCHASE_REQUEST;
                AppRequest appRequest = SdkRegistry.getInstance().getChat().
                        buildMakeOrderRequest(SaveData.getInstance().getAccountId(),
                                phone,
                                null,
                                orderInfoObject,
                                orderInputPayment,
                                paymentMethod,
                                isPurchase);
                if (appRequest != null) {
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the contact option screen's floating button on or off; showSearchView disables it and
     * hideSearchView enables it again. On any other screen nothing changes.
     */
    private void showFloatingButton(boolean isEnabled) {
        // The cast assumes the fragment under this tag is a ContactOptionFragment.
        if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(ContactOptionFragment.class.getName())) {
            ((ContactOptionFragment) getFragmentManager().findFragmentByTag(mCurrentTag)).setButtonEnabled(isEnabled);
        }
    }

    /**
     * Runs from the header option button while the schedule edit screen is on top and lets that
     * fragment show its own delete confirmation.
     */
    private void onCancelSchedule() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TransferFragment.class.getName());
        if (fragment != null && fragment instanceof TransferFragment) {
            TransferFragment transferFragment = (TransferFragment) fragment;
            transferFragment.showDeleteConfirmation();
        }
    }

    /**
     * Shows the operator groups in a selection dialog. The choice becomes mProductGroupCurrent: on
     * the edit-day screen it is only displayed there, on every other screen the amount screen
     * opens for the chosen group. This dialog uses its own listener, not the activity's
     * onItemClick.
     */
    private void showBottomSheetOperator(List<ProductGroupObject> listProductGroup) {
        OperatorSelectDialog operatorSelectDialog = OperatorSelectDialog.newInstance(listProductGroup,
                getString(R.string.topup_select_amount_title_select_product_group_str));
        operatorSelectDialog.setListener(new OperatorSelectDialog.OnProductGroupListener() {
            @Override
            public void onItemClick(ProductGroupObject out) {
                mProductGroupCurrent = out;
                if (mCurrentTag.equals(TopUpEditDayFragment.class.getName())) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(TopUpEditDayFragment.class.getName());
                    if (fragment != null && fragment instanceof TopUpEditDayFragment) {
                        TopUpEditDayFragment topUpEditDayFragment = (TopUpEditDayFragment) fragment;
                        topUpEditDayFragment.showProductGroup(mProductGroupCurrent);
                    }
                } else {
                    startTopupSelectAmountFragment(mProductGroupCurrent, mProductGroupCurrent.getCode());
                }
            }
        });
        operatorSelectDialog.showFromActivity(this);
    }

    /**
     * Opens the amount screen without a preselected product code.
     */
    private void startTopupSelectAmountFragment(ProductGroupObject productGroup, String groupCode) {
        startTopupSelectAmountFragment(productGroup, groupCode, null);
    }

    /**
     * Pushes a fragment through the base class, skipping the call when the activity is finishing
     * or the fragment is null, so callbacks arriving after finish() do not try to commit a
     * transaction.
     */
    private void startFragment(Fragment pFN, String strTag, boolean addToBackStack, boolean allowingStateLoss) {
        if (!isFinishing()) {
            if (pFN != null)
                startFragmentInBase(pFN, strTag, addToBackStack, allowingStateLoss);
        }
    }

    /**
     * Runs the payment security check without forcing it, so whether it asks depends on the
     * make-payment restriction.
     */
    private void actionVerifySecurity() {
        actionVerifySecurity(false);
    }

    /**
     * Asks for the device credential when the make-payment restriction is on or the caller forces
     * it. The result returns through onActivityResult under REQUEST_CODE_PASS_CODE, where success
     * sends the held order. When neither applies it only sets mIsShowDialogTurnOnSecurity so the
     * caller can offer turning protection on.
     */
    private void verifyCodeSettingsSecurity(boolean isTopupZippieAccount) {
        if (SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT).isEnable() ||
                isTopupZippieAccount) {
            // createConfirmDeviceCredentialIntent exists from Lollipop on; on older versions this
            // method starts no check at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // Without a secure keyguard no credential screen is started, so the held order
                // stays unsent until another path sends it.
                if (keyguardManager.isKeyguardSecure()) {
                    // ask the user to confirm the device lock screen credential
                    startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent(null, null), 1025);
                }
            }
            mIsShowDialogTurnOnSecurity = false;
        } else {
            mIsShowDialogTurnOnSecurity = true;
        }
    }

    /**
     * Reaches into the framework by reflection: it walks up from this class to the superclass
     * whose simple name is Activity, reads its private mFragments field and invokes
     * noteStateNotSaved on that object. onSaveInstanceState calls it last so fragment commits made
     * after this point are not rejected as coming after the state was saved. A missing field or
     * method, or climbing past the top of the hierarchy, ends in an exception that is only
     * printed.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            Class cls = getClass();
            // The loop always climbs at least once, so this class itself is never the match; it
            // stops at the first ancestor named Activity.
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            Field fragmentMngrField = cls.getDeclaredField("mFragments");
            fragmentMngrField.setAccessible(true);
            Object fragmentMngr = fragmentMngrField.get(this);
            Method noteStateNotSavedMethod = fragmentMngr.getClass().getDeclaredMethod("noteStateNotSaved", new Class[]{});
            noteStateNotSavedMethod.invoke(fragmentMngr, new Object[]{});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables or disables the submit button of the redeem or credit-card submit screen when one of
     * them is on top; other tags are ignored. The order path calls it with true when it stops
     * early offline and after every order reply.
     */
    private void setEnabledSubmitPaymentBtn(boolean isEnabled) {
        if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
            PaymentRedeemFragment mPaymentRedeemFragment = (PaymentRedeemFragment) getFragmentManager().findFragmentByTag("COMMON_REDEEM_ZPOINT_FRAGMENT");
            if (mPaymentRedeemFragment != null) {
                mPaymentRedeemFragment.setSubmitEnabled(isEnabled);
            }
        } else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
            PaymentSubmitFragment mPaymentSubFragment = (PaymentSubmitFragment) getFragmentManager().findFragmentByTag("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT");
            if (mPaymentSubFragment != null)
                mPaymentSubFragment.setSubmitButtonEnabled(isEnabled);
        }
    }

    /**********************************************************************************************
     * CONSTANTS
     **********************************************************************************************/
    public static final String COMMON_SELECT_PAYMENT_METHOD_FRAGMENT = "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT";
    /**
     * Each tag is both the fragment tag and the back-stack entry name. onBackStackChanged and
     * onClick compare mCurrentTag with literal copies of several of these strings, so a changed
     * value must be changed there too.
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
    /**
     * The passcode tags are lower case, unlike the other constants; onBackStackChanged matches the
     * same literal strings.
     */
    public static final String FRAGMENT_PASS_CODE_CHANGE = "topmenu_payment_change_passcode_fragment";
    public static final String FRAGMENT_PASS_CODE_VERIFY = "topmenu_payment_verify_passcode_fragment";

    /**
     * Any result under this request code opens the own-phone dashboard in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_NEW_CREDIT_CARD_FROM_PAYMENT_SELECT_METHOD = 1020;
    /**
     * verifyCodeSettingsSecurity starts the credential screen with the literal 1025, which must
     * stay equal to this value for onActivityResult to recognise the result.
     */
    private static final int REQUEST_CODE_PASS_CODE = 1025;

    /**********************************************************************************************
     * VARIABLES
     **********************************************************************************************/
    public View mHeaderSearchView;
    /**
     * The search header and the main header alternate: showSearchView and hideSearchView always
     * show one and hide the other.
     */
    public View mHeaderMainView;

    /**
     * Handles back for the tag on top when onBackPressed has more than one entry and did not
     * handle the tag itself, and when the passcode screen asks to leave. Most tags simply pop.
     * Result screens restart the friends flow or close the activity, payment detail screens ask
     * before abandoning a payment, and with no tag yet the framework's default back runs.
     */
    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(ContactOptionFragment.class.getName())) {
                // If current fragment is ContactOptionFragment
                if (isFromNotification) {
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
            } else if (mCurrentTag.equals(TransferFragment.class.getName())) {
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
                // Result screens never pop back into payment. The friends flow returns to the
                // picker, asking it to load again, and starts fresh order objects; any other type
                // closes the activity, removing the listener first so no header update runs while
                // finishing.
                if (mOrderInfoObject.getProductType() == ProductType.TOPUP_FRIENDS) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(ContactOptionFragment.class.getName());
                    if (fragment != null && fragment instanceof ContactOptionFragment) {
                        ((ContactOptionFragment) fragment).setFirstLoad(true);
                    }
                    startSelectPhoneFragment(true);
                    mOrderInfoObject = new OrderInfoObject();
                    mOrderObject = new OrderObject();
                } else {
                    getFragmentManager().removeOnBackStackChangedListener(this);
                    finish();
                }
            } else if (mCurrentTag.equals(COMMON_CASH_DETAIL_FRAGMENT)) {
                // If current fragment is CashTiePaymentFragment
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null && fragment instanceof CashTiePaymentFragment) {
                    final CashTiePaymentFragment iCashDetailFragment = (CashTiePaymentFragment) fragment;
                    // The first back press collapses the expanded details; only a press with them
                    // collapsed asks whether to leave the payment.
                    if (iCashDetailFragment.isDetailExpanded()) {
                        iCashDetailFragment.setDetailExpanded(false);
                        iCashDetailFragment.updateDetailExpanded(iCashDetailFragment.isDetailExpanded());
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
                                    // Leaving the cash detail asks that fragment for location
                                    // permission, returns to the reloaded payment method screen or
                                    // finishes when that screen is gone, and writes back the
                                    // balance from before the deduction.
                                    iCashDetailFragment.requestLocationPermission();
                                    Fragment fragment = getFragmentManager().findFragmentByTag(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                    if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                        ((PaymentMethodFragment) fragment).reloadArguments();
                                        goToFragment(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                        updateFragment(fragment, COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                                    } else {
                                        finish();
                                    }
                                    // mPointOld is only set when onCallMakeOrder deducted points,
                                    // so null means there is nothing to give back.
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
                            // Leaving a crypto payment also calls the cash detail fragment's
                            // location request when that fragment is still in the manager.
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
                // Before leaving the set-passcode screen, the success screen's passcode option is
                // updated: a finished passcode set-up gives DISABLE, otherwise ENABLE, applied
                // both to its state and to its view.
                Fragment fragmentSuccess = getFragmentManager().findFragmentByTag(COMMON_PAYMENT_SUCCESS_FRAGMENT);
                Fragment fragmentChangePassCode2 = getFragmentManager().findFragmentByTag(FRAGMENT_PASS_CODE_CHANGE);
                boolean isOrderDone = false;
                if (fragmentChangePassCode2 != null && fragmentChangePassCode2 instanceof PasscodeFragment) {
                    isOrderDone = ((PasscodeFragment) fragmentChangePassCode2).isOrderPasscodeDone();
                }
                if (fragmentSuccess != null && fragmentSuccess instanceof OrderPaymentSuccessFragment) {
                    if (isOrderDone) {
                        ((OrderPaymentSuccessFragment) fragmentSuccess).setPassCodePayment(PassCodePayment.DISABLE);
                        ((OrderPaymentSuccessFragment) fragmentSuccess).applyPassCodePayment(PassCodePayment.DISABLE);
                    } else {
                        ((OrderPaymentSuccessFragment) fragmentSuccess).setPassCodePayment(PassCodePayment.ENABLE);
                        ((OrderPaymentSuccessFragment) fragmentSuccess).applyPassCodePayment(PassCodePayment.ENABLE);
                    }
                }
                backFragment();
            } else if (mCurrentTag.equals(FRAGMENT_PASS_CODE_VERIFY)) {
                backFragment();
            } else if (mCurrentTag.equals(TransferFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(TopUpEditDayFragment.class.getName())) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_PAYMENT_PAYPAL_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_SELECT_CARD_PAYMENT_FRAGMENT)) {
                // Going back from card selection tells the payment method screen to load its data
                // again, through the reset flag and reloaded arguments, before popping.
                Fragment fragment = getFragmentManager().findFragmentByTag(COMMON_SELECT_PAYMENT_METHOD_FRAGMENT);
                if (fragment != null && fragment instanceof PaymentMethodFragment) {
                    setResetLoadDataBackOrder(true);
                    ((PaymentMethodFragment) fragment).reloadArguments();
                }
                backFragment();
            } else if (mCurrentTag.equals(COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT)) {
                backFragment();
            } else if (mCurrentTag.equals(COMMON_NO_CASH_TIE_DETAIL_FRAGMENT)) {
                // Only a PaymentFragment under this tag gets the leave confirmation; if the
                // fragment is missing or of another type, the press does nothing.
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
                // Leaving the processing screen after confirmation starts a new top-up instead of
                // returning to payment, since the order was already sent.
                String btnYesStr = getResources().getString(R.string.common_yes_str);
                String btnNoStr = getResources().getString(R.string.common_no_str);
                final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str), getResources().getString(
                        R.string.common_confirm_back_payment_str), false, btnYesStr, btnNoStr);
                iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isYes) {
                        if (isYes) {
                            iConfirmDialog.hideFromActivity(TopUpActivity.this);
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
            // No tag yet means no named entry has reached the back stack, so the activity's
            // default back runs.
            super.onBackPressed();
        }
    }

    /**
     * Opens the system settings so the user can set up a screen lock; the top-up screens stay as
     * they are.
     */
    public void actionStartSettingSecurity() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * Pops the top entry through the base class; the header for the screen below is rebuilt in
     * onBackStackChanged.
     */
    public void backFragment() {
        onPopFragment();
    }

    /**
     * Starts the operator search for the given order; offline only a warning shows.
     * mProductGroupCurrent is replaced by a new object first. The caller in this class,
     * startSelectAmountFragment, sets mTopUpGroupType to EMPTY just before, so the search goes by
     * the recipient's phone number.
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
     * Hides the soft keyboard when a touch is released outside the text field that had focus,
     * while still delivering every event through the normal dispatch and returning its result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch so the check only runs when an EditText was focused as the
        // touch arrived; the focused view after dispatch is the one measured.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the coordinates of the view's parent, the
                // same space as getLeft and getRight. Example: a view with left 20 placed at
                // screen x 50 and a touch at raw x 40 gives 40 + 20 - 50 = 10, which is left of 20
                // and so outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only ACTION_UP counts, so lifting a finger outside the field hides the keyboard,
                // while a release inside does not.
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
     * Requests the product list for an identifier, in the device's default language, behind a
     * loading dialog. Its one caller in the group-search reply passes an operator group code here.
     * Offline only a warning shows and nothing is tracked.
     */
    public void getProductFromServer(String phoneNumber) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(TopUpActivity.this);
        } else {
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(phoneNumber, SaveData.getInstance().getAccountId(), null,
                    null, Locale.getDefault().getLanguage(), null);
            if (appRequest != null) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    /**
     * Requests operator groups in one of two ways chosen by the group type. ALL and SINGLE search
     * by the current group's country code, and without one report EMPTY, which shows the
     * not-supported dialog. EMPTY searches by the recipient's phone number. The last argument is a
     * method id that the group-search reply checks before acting.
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
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductSearchRequest(ProductType.TOPUP, mProductGroupCurrent.getCountryCode(), null, null, null,
                            "SEARCH_PRODUCT_GROUP_BY_COUNTRY_METHOD");
                    if (appRequest != null) {
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                }
                break;
            case EMPTY:
                // No group type yet - search product groups by phone number
                showLoadingDialog();
                // For the own phone the contact's first phone is normalized and searched; if the
                // contact has no usable phone no request is made.
                if (orderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
                    if (orderInfoObject.getContact() != null && orderInfoObject.getContact().getListPhone() != null && orderInfoObject.getContact().getListPhone().size() > 0) {
                        String phone = orderInfoObject.getContact().getListPhone().get(0);
                        if (!TextUtils.isEmpty(phone)) {
                            phone = PhoneNumberFormatter.getInstance().normalize(phone);
                            AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductSearchRequest(ProductType.TOPUP, null, null, null, phone,
                                    "SEARCH_PRODUCT_GROUP_METHOD");
                            if (appRequest != null) {
                                mRequestHashMap.put(appRequest.id, appRequest);
                            }
                        }
                    }
                } else {
                    // For other recipients the order's phone number wins; otherwise the contact's
                    // first phone is used.
                    String phoneNumber = "";
                    if (!TextUtils.isEmpty(orderInfoObject.getPhoneNumber())) {
                        phoneNumber = orderInfoObject.getPhoneNumber();
                    } else if (orderInfoObject.getContact() != null && orderInfoObject.getContact().getListPhone() != null && orderInfoObject.getContact().getListPhone().size() > 0
                            && !TextUtils.isEmpty(orderInfoObject.getContact().getListPhone().get(0))) {
                        // A contact with a positive id is looked up in the SDK's contact details
                        // and that stored number is used with a "+" prefix; if none is found the
                        // number stays empty and the not-supported dialog follows.
                        if (orderInfoObject.getContact().getId() > 0) {
                            List<ContactInfoDetail> listData = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(orderInfoObject.getContact().getListPhone().get(0)));
                            if (listData != null && listData.size() > 0) {
                                phoneNumber = "+" + listData.get(0).getPhoneNumber();
                            }
                        } else {
                            phoneNumber = orderInfoObject.getContact().getListPhone().get(0);
                            phoneNumber = PhoneNumberFormatter.getInstance().normalize(phoneNumber);
                        }
                    }
                    // An empty number cannot be searched, so the user is told the country is not
                    // supported and the loading dialog opened above is closed.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showErrorTopUpNotSupport(getResources().getString(R.string.topup_error_message_country));
                        dismissLoadingDialog();
                    } else {
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductSearchRequest(ProductType.TOPUP, null, null, null, phoneNumber,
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
     * Returns to the phone picker for choosing another recipient. If the picker already exists its
     * search is cleared first: text emptied, search icon shown, main header back and filter reset.
     * Exceptions from these calls are only printed.
     */
    public void gotoEditRecipientScreen() {
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag(ContactOptionFragment.class.getName());
            if (fragment != null && fragment instanceof ContactOptionFragment) {
                mSearchEditText.setText("");
                onShowOrHideSearch(true);
                hideSearchView();
                ((ContactOptionFragment) fragment).setSearchAndFilter("");
            }
            startSelectPhoneFragment(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves search mode: re-enables the picker's floating button, swaps back to the main header
     * and hides the keyboard; the search text itself is left as it is.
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
     * Routes results of activities started from here. Request code 1004 with RESULT_OK ends the
     * flow through onPaymentAgain, a confirmed device credential sends the held order, and the
     * add-card code opens the dashboard whatever the result. Every other code is passed to the
     * fragment on top.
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
     * Handles the system back and the header back arrow by the tag on top. The main screen
     * finishes, the dashboard returns to the main screen, the picker and amount screen leave
     * depending on how the flow started, and other tags pop or go through actionBackFragment. With
     * no tag yet the press is ignored.
     */
    @Override
    public void onBackPressed() {
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(TopUpMainFragment.class.getName())) {
                finish();
            } else if (mCurrentTag.equals(TopUpDashboardFragment.class.getName())) {
                startTopUpMainFragment();
            } else if (mCurrentTag.equals(ContactOptionFragment.class.getName()) || mCurrentTag.equals(TopUpFragment.class.getName())) {
                // The picker and the amount screen are the first screens of a top-up, so back
                // leaves the purchase rather than popping.
                if (getApplicationContext() != null) {
                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (getTopUpStart() != null && (getTopUpStart() == TopUpStart.TOPUP_MYFRIENDS || getTopUpStart() == TopUpStart.TOPUP_MYPHONE
                            || getTopUpStart() == TopUpStart.NONE)) {
                        // Flows started inside this activity stay in it: the own-phone flow and a
                        // REQUEST_MY_MOBILE request return to the dashboard, other in-activity
                        // starts return to the main screen. Flows started from a message or
                        // contact detail finish back to their caller.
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
                // An entry count of 1 means only the current screen is stacked, so there is
                // nothing to pop and the activity closes, first opening HomeActivity for a
                // notification launch.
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
	/**
	 * Back arrow layout of the header; result and processing screens hide it and show a spacer
	 * instead.
	 */
	public LinearLayout mBackFragmentLay;
	/**
	 * Header option area, used as the delete button on the schedule edit screen and the save-image
	 * button on the cash web screen; onBackStackChanged sets its width to zero on every change and
	 * widens it only for those two.
	 */
	public LinearLayout mDeleteSchedule;
	public View mHeaderView;


	// Updates the header title and toolbar visibility for the fragment on top of the back stack.
	@Override
	public void onBackStackChanged() {
		try {
			// Every change starts from the same defaults: points button visible, information
			// button hidden, option area collapsed to zero width at the right. The branch for the
			// tag on top then overrides what it needs.
			mPointView.setVisibility(View.VISIBLE);
			findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mDeleteSchedule.setLayoutParams(params);
			// When the stack is empty, level is -1 and getBackStackEntryAt throws; the catch at
			// the end then finishes the activity.
			int level = getFragmentManager().getBackStackEntryCount() - 1;
			FragmentManager.BackStackEntry backstate = getFragmentManager().getBackStackEntryAt(level);
			mCurrentTag = backstate.getName();
			// An entry pushed without a name leaves the header at the defaults above.
			if (mCurrentTag == null) {
				return;
			}
			// The back arrow is shown by default; result and processing screens hide it again
			// below.
			findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
			mBackFragmentLay.setVisibility(View.VISIBLE);
			if (mCurrentTag.equals(TopUpMainFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.recharge_prepaid_mobile_str);
				mPointView.setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mSearchEditText.setText("");
			} else if (mCurrentTag.equals(ContactOptionFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				mPointView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals(RecentTopUpFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_select_express_bar_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(TopUpDashboardFragment.class.getName())) {
				// Returning to the dashboard forgets the chosen operator so the next top-up
				// searches again.
				mProductGroupCurrent = null;
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
				mSearchEditText.setText("");
			} else if (mCurrentTag.equals(TopUpFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				// Request flows show the request title and hide the points button.
				if (getProductOutSideType() != null && (getProductOutSideType() == ProductOutSideType.REQUEST || getProductOutSideType() == ProductOutSideType.REQUEST_MY_MOBILE)) {
					mTileTv.setText(R.string.request_an_recharge_str);
					mPointView.setVisibility(View.GONE);
				} else {
					// The own-phone title is used only when the flow started as TOPUP_MYPHONE; an
					// own number reached from the contacts keeps the friends title.
					if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
						if (getTopUpStart() != null && getTopUpStart() == TopUpStart.TOPUP_MYPHONE) {
							mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
						} else {
							mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
						}
					} else {
						mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
					}
					mPointView.setVisibility(View.VISIBLE);
				}
				mSearchLay.setVisibility(View.GONE);
			} else if (mCurrentTag.equals(TopUpProductFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				// Result screens hide back and show the information button, which closes the
				// activity from onClick, so the user cannot return into a finished payment.
				mBackFragmentLay.setVisibility(View.GONE);
				findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(TopUpScheduleFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mBackFragmentLay.setVisibility(View.GONE);
				findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					// A schedule mode other than NONE means the payment method is being chosen for
					// a recurring top-up, which takes the schedule title.
					if (mTopUpSchedule != null && !mTopUpSchedule.equals(TopUpSchedule.NONE)) {
						mTileTv.setText(R.string.topup_payment_schedule_header_str);
					} else {
						mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
					}
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
			} else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				// The with-point screen shows either the points button or the information button,
				// depending on the last showButtonClose call.
				if (isShowButtonClose) {
					mPointView.setVisibility(View.GONE);
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
				} else {
					mPointView.setVisibility(View.VISIBLE);
					findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
				}
			} else if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mTileTv.setText(R.string.common_redeem_zpoint_redeem_title_str);
			} else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mTileTv.setText(R.string.topmenu_sliding_add_new_card_title_str);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				// The cash input screen is titled with the payment type name stored by
				// onStartSubmitPaymentFields, or the e-gift card title when none is stored.
				if (!TextUtils.isEmpty(mTitleNoCashTie)) {
					mTileTv.setText(mTitleNoCashTie);
				} else {
					mTileTv.setText(R.string.common_egift_card_str);
				}
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(mHeaderName);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				// The cash web screen turns the option area into a text button with a save icon;
				// onClick makes the fragment save its barcode image.
				mDeleteSchedule.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mDeleteSchedule.setLayoutParams(para);
				findViewById(R.id.common_header_option_iv_id).setVisibility(View.GONE);
				TextView text = ((VodiTextView) findViewById(R.id.common_header_option_text_id));
				text.setVisibility(View.VISIBLE);
				text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_photo_cash_dra, 0, 0, 0);
			} else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("topmenu_payment_verify_passcode_fragment") || mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
					mTileTv.setText(R.string.set_passcode_title_str);
				} else {
					mTileTv.setText(R.string.sliding_menu_payment_enter_passcode_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.INVISIBLE);
			} else if (mCurrentTag.equals(TransferFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				// A schedule in SETUP_FROM_HISTORY mode gets an invisible delete area; the delete
				// text shows only in EDIT mode.
				if (mTopUpSchedule == TopUpSchedule.SETUP_FROM_HISTORY) {
					mDeleteSchedule.setVisibility(View.INVISIBLE);
				} else {
					mDeleteSchedule.setVisibility(View.VISIBLE);
				}
				RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mDeleteSchedule.setLayoutParams(para);
				findViewById(R.id.common_header_option_iv_id).setVisibility(View.GONE);
				TextView text = ((VodiTextView) findViewById(R.id.common_header_option_text_id));
				if (mTopUpSchedule == TopUpSchedule.EDIT) {
					text.setVisibility(View.VISIBLE);
				} else {
					text.setVisibility(View.GONE);
				}
				text.setText(R.string.common_delete_button_str);
			} else if (mCurrentTag.equals(TopUpEditDayFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.topup_payment_schedule_header_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_PAYPAL_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					if (mTopUpSchedule != null && !mTopUpSchedule.equals(TopUpSchedule.NONE)) {
						mTileTv.setText(R.string.topup_payment_schedule_header_str);
					} else {
						mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
					}
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					if (mTopUpSchedule != null && !mTopUpSchedule.equals(TopUpSchedule.NONE)) {
						mTileTv.setText(R.string.topup_payment_schedule_header_str);
					} else {
						mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
					}
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
				} else {
					mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
				}
				mBackFragmentLay.setVisibility(View.GONE);
				findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
				findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(LovedOnesFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				// These loved-ones titles are set only for the own-phone product type; otherwise
				// the previous title stays.
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.recharge_my_mobile_select_loved_ones_title_str);
				}
				mSearchLay.setVisibility(View.VISIBLE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(RecipientFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.recharge_my_mobile_new_loved_ones_title_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals(LovedOneRequestFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
					mTileTv.setText(R.string.recharge_my_mobile_send_request_str);
				}
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.VISIBLE);
			} else if (mCurrentTag.equals("TOPUP_PROMOTION_URL")) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.zpoint_promotion_tab_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals(MobileRechargeHistoryFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.common_purchase_history_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			} else if (mCurrentTag.equals("topmenu_payment_history_bitcoin_pending_detail_fragment") || mCurrentTag.equals("topmenu_payment_history_processing_fragment") || mCurrentTag.equals("topmenu_payment_history_no_cashtie_pending_detail_fragment") || mCurrentTag.equals("topmenu_payment_history_cashier_pending_detail_fragment") || mCurrentTag.equals(PaymentHistoryDetailFragment.class.getName())) {
				mHeaderView.setVisibility(View.VISIBLE);
				mHeaderMainView.setVisibility(View.VISIBLE);
				mHeaderSearchView.setVisibility(View.GONE);
				mTileTv.setText(R.string.header_title_purchase_detail_str);
				mSearchLay.setVisibility(View.GONE);
				mPointView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure while reading the stack or updating the header, including the empty
			// stack, closes the activity.
			e.fillInStackTrace();
			finish();
		}
	}

    /**
     * Registers for events, inflates the layout and picks the first screen. A fresh start creates
     * mOrderInfoObject and opens the screen named by START_NEW_FRAGMENT or chosen by onInit. A
     * restart from saved state does not rebuild the fragments; it launches a new TopUpActivity for
     * the same kind of flow and finishes this one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These registrations must stay in step with the removals in onDestroy. A listener
        // left registered would keep receiving events after the activity is gone.
        EventBus.getInstance().addListener(this, EventBus.TOPUP_EVENT);
        EventBus.getInstance().addListener(this, EventBus.FORCE_CLOSE_PAYMENT_SCREEN);
        EventBus.getInstance().addListener(this, EventBus.FINISH_ALL_TOPUP_FOR_ACCELERATION);
        EventBus.getInstance().addListener(this, EventBus.DISMISS_PAYMENT_HEA_MONET_POP_UP_VIEW);
        EventBus.getInstance().addListener(this, EventBus.PASSCODE_PAYMENT_CONFIRMATION);
        // These five API result ids are delivered to onReceivedDataFromApi; onDestroy does not
        // remove them one by one, its last call passes only the listener.
        for (int id : new int[] {EventBus.EVENT_SEARCH_PRODUCT_GROUP, EventBus.EVENT_PASSCODE_REMOVE, EventBus.EVENT_ORDER_PAYMENT, EventBus.EVENT_TOPUP_SCHEDULE, EventBus.EVENT_PHONE_LOOKUP}) {
            EventBus.getInstance().addListener(this, id);
        }

        // Defaults are set before any screen can start, since the header and payment screens read
        // them.
        mTitleNoCashTie = "";
        mTopUpSchedule = TopUpSchedule.NONE;
        isShowButtonClose = false;
        isResetLoadDataBackOrder = false;

        setContentView(R.layout.activity_topup);

        // The window background is removed, leaving the layout to draw its own.
        getWindow().setBackgroundDrawable(null);

        // Fingerprint support is optional: an exception or a missing class is printed and leaves
        // mFingerprintHelper null.
        try {
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        initView();

        if (savedInstanceState != null) {
            // A loading dialog restored with the old state would stay on screen, so it is closed
            // first.
            dismissLoadingDialog();

            // onSaveInstanceState always stores this key, so a restore relaunches the flow; a
            // saved TOPUP_MYPHONE start, for example, puts IS_MYSELF true and onInit reopens the
            // dashboard.
            if (savedInstanceState.containsKey("onRestartTopUp")) {

                Intent intent = new Intent(this, TopUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (savedInstanceState.containsKey("mTopUpStart")) {
                    mTopUpStart = (TopUpStart) savedInstanceState.getSerializable("mTopUpStart");
                } else {
                    // Without a saved start the relaunch falls back to the friends flow.
                    mTopUpStart = TopUpStart.TOPUP_MYFRIENDS;
                }

                if (mTopUpStart == TopUpStart.TOPUP_MYPHONE) {
                    intent.putExtra("IS_MYSELF", true);
                } else {
                    intent.putExtra("IS_MYSELF", false);
                }

                startActivity(intent);
                this.finish();
            }
        } else {
            // The order object must exist before any start method, since they write the contact
            // and product type into it.
            mOrderInfoObject = new OrderInfoObject();
            Intent intent = getIntent();

            if (intent != null && intent.getExtras() != null && intent.getExtras()
                    .containsKey("START_NEW_FRAGMENT")) {
                String startNewFragment = intent.getStringExtra("START_NEW_FRAGMENT");

                if (!TextUtils.isEmpty(startNewFragment)) {
                    // Only the main screen is opened directly by name; the dashboard also needs
                    // IS_MYSELF true, and any other name opens the phone picker for friends.
                    if (startNewFragment.equals(TopUpMainFragment.class.getName())) {
                        startTopUpMainFragment();
                    } else {
                        mIsTopUpMyself = getIntent().getBooleanExtra("IS_MYSELF", false);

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
                    // An empty fragment name falls back to the intent-based choice.
                    onInit();
                }

            } else {
                onInit();
            }
        }
    }

    /**
     * Removes the listener for each of the five events named in onCreate and ends with a call that
     * passes only the listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().removeListener(this, EventBus.TOPUP_EVENT);
        EventBus.getInstance().removeListener(this, EventBus.FORCE_CLOSE_PAYMENT_SCREEN);
        EventBus.getInstance().removeListener(this, EventBus.FINISH_ALL_TOPUP_FOR_ACCELERATION);
        EventBus.getInstance().removeListener(this, EventBus.DISMISS_PAYMENT_HEA_MONET_POP_UP_VIEW);
        EventBus.getInstance().removeListener(this, EventBus.PASSCODE_PAYMENT_CONFIRMATION);
        EventBus.getInstance().removeListener(this);
    }

    /**
     * Handles the passcode screen's left button. When it closes the passcode step, a success
     * screen under COMMON_PAYMENT_SUCCESS_FRAGMENT gets its passcode option set to DISABLE; every
     * path then goes back through actionBackFragment.
     */
    @Override
    public void onLeftButtonInPassCode(boolean isClosePasscode) {
        if (isClosePasscode) {
            Fragment fragment = getFragmentManager().findFragmentByTag(
                    "COMMON_PAYMENT_SUCCESS_FRAGMENT");

            if (fragment != null && fragment instanceof OrderPaymentSuccessFragment) {
                OrderPaymentSuccessFragment paymentSuccessFragment = (OrderPaymentSuccessFragment) fragment;
                paymentSuccessFragment.setPassCodePayment(PassCodePayment.DISABLE);
                actionBackFragment();
            } else {
                actionBackFragment();
            }

        } else {
            actionBackFragment();
        }
    }

    /**
     * Hides the back arrow for the passcode screen and shows the spacer in its place, the same
     * layout result screens use.
     */
    @Override
    public void onHideBackPassCode() {
        mBackFragmentLay.setVisibility(View.GONE);
        findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
    }

    /**
     * The activity's own operator-group callback opens the amount screen for the chosen group's
     * code.
     */
    @Override
    public void onItemClick(ProductGroupObject productGroup) {
        startTopupSelectAmountFragment(productGroup, productGroup.getCode());
    }

    /**
     * Restarts the flow with a fresh activity; with no extras onInit opens the phone picker for
     * friends.
     */
    public void onMakeNewTopup() {
        startActivity(new Intent(this, TopUpActivity.class));
        finish();
    }

    /**
     * Stores the chosen payment method into the recurring top-up that asked for it and returns to
     * that screen. The first amount bean supplies fee, type name and value, so a null input or
     * empty bean list finishes the activity. The owner is searched in order: new schedule screen,
     * schedule edit screen, dashboard, history; with none present the activity finishes.
     */
    @Override
    public void onChangePaymentMethodSchedule(OrderInputPayment orderInputPayment,
            NumberPaymentMethod orderPaymentType, PaymentGroupType paymentTypeGroup) {
        if (orderInputPayment == null || orderInputPayment.getAmountPaymentBean() == null
                || orderInputPayment.getAmountPaymentBean().size() <= 0) {
            finish();
            return;
        }

        Fragment scheduleFragment =
                getFragmentManager().findFragmentByTag(TopUpScheduleFragment.class.getName());
        Fragment scheduleEditFragment =
                getFragmentManager().findFragmentByTag(TransferFragment.class.getName());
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

            // When the product screen was changing the operator, its selected product and group
            // are copied too and the bean is marked as updated.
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

            // The existing schedule screen is brought back and refreshed instead of a new one
            // being created, so its other inputs survive.
            goToFragment(TopUpScheduleFragment.class.getName());

            updateFragment(scheduleFragment, TopUpScheduleFragment.class.getName());

        } else if (scheduleEditFragment != null
                && scheduleEditFragment instanceof TransferFragment) {
            TransferFragment topUpScheduleFragment = (TransferFragment) scheduleEditFragment;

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
            // The edit screen is flagged as changed and its submit button enabled, since a new
            // payment method is a change to save.
            topUpScheduleFragment.setUpdateFlag(true);
            topUpScheduleFragment.setSubmitEnabled(true);

            goToFragment(TransferFragment.class.getName());
            updateFragment(scheduleEditFragment, TransferFragment.class.getName());

        } else if (myPhoneFragment != null
                && myPhoneFragment instanceof TopUpDashboardFragment) {
            // The dashboard branch edits the activity's own mRechargeBean, which with its recharge
            // payment info must already exist. Only display info and type name go into a new
            // setting object; the setting id goes into a new payment info. It then opens the edit
            // screen in SETUP_FROM_HISTORY mode.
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

            startScheduleRechargeEditFragment(mRechargeBean, TopUpSchedule.SETUP_FROM_HISTORY);
        } else if (mobileHistoryFragment != null
                && mobileHistoryFragment instanceof MobileRechargeHistoryFragment) {
            MobileRechargeHistoryFragment mobileRechargeHistoryFragment =
                    (MobileRechargeHistoryFragment) mobileHistoryFragment;

            // The history screen's bean, or a new one, takes the payment fields and opens the edit
            // screen in SETUP_FROM_HISTORY mode.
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

    /**
     * Sends the auto-recharge set-up for mRechargeBean. With exactly one amount bean its value,
     * group, fee and cost are copied; with two the payment type value is set to 0 and the rest is
     * kept. Offline only a warning shows. mRechargeBean must be non-null whenever beans are
     * present.
     */
    @Override
    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment input) {
        try {
            int paymentValue = 0;
            if (input.getAmountPaymentBean() != null
                    && input.getAmountPaymentBean().size() > 0) {
                // Example: two beans leave paymentValue at 0, so the request carries 0 as the
                // payment type value.
                if (input.getAmountPaymentBean().size() == 1) {
                    paymentValue = input.getAmountPaymentBean().get(0).getPaymentValue();
                    mRechargeBean.setPaymentTypeGroup(
                            input.getAmountPaymentBean().get(0).getPaymentGroupType());
                    mRechargeBean.setConvenienceFee(
                            input.getAmountPaymentBean().get(0).getFee());
                    mRechargeBean.setCost(
                            input.getAmountPaymentBean().get(0).getPaymentAmount());
                }
                mRechargeBean.setPaymentTypeValue(paymentValue);
                mRechargeBean.setUpdate(true);
            }

            try {
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(this);
                    return;
                }

                showLoadingDialog();
                // The request carries the account id, the Android OS type code, the bean and the
                // display currency; its id is stored so the reply is accepted.
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .buildAutoRechargeRequest(SaveData.getInstance().getAccountId(),
                                OsType.ANDROID.getTypeCode(), mRechargeBean,
                                SaveData.getInstance().getDisplayCurrency());

                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the confirmation step. The friends flow goes back to the phone picker; the own-phone
     * flow resets the amount screen to the current order or finishes when that screen is gone.
     * Other product types do nothing.
     */
    @Override
    public void onCancelConfirmPayment() {
        if (mOrderInfoObject.getProductType() == ProductType.TOPUP_FRIENDS) {
            startSelectPhoneFragment(true);
        } else if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
            Fragment productFragment = getFragmentManager()
                    .findFragmentByTag(TopUpFragment.class.getName());
            if (productFragment != null && productFragment instanceof TopUpFragment) {
                ((TopUpFragment) productFragment).resetForOrder(mOrderInfoObject);
                goToFragment(TopUpFragment.class.getName());
                updateFragment(productFragment, TopUpFragment.class.getName());
            } else {
                finish();
            }
        }
    }

    /**
     * Confirming a product starts a one-off payment; with NONE, startCommonPaymentTypeFragment
     * does not replace mRechargeBean with the bean passed here.
     */
    @Override
    public void onChooseConfirmPayment() {
        mTopUpSchedule = TopUpSchedule.NONE;
        startCommonPaymentTypeFragment(mTopUpSchedule, mOrderInfoObject.getProduct(), mRechargeBean);
    }

    /**
     * Dispatches header clicks by view id; most branches first look at mCurrentTag to decide what
     * the button means on the screen on top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow follows the same path as the system back button.
            case R.id.common_header_back_iv_lay_id:
                onBackPressed();
                break;

            case R.id.common_header_information_iv_lay_id:
                // On result and payment detail screens the information button closes the activity
                // at once; elsewhere it asks before closing the product.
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
                                    // When the dialog reports true, it returns to the schedule
                                    // edit screen if present, otherwise to the amount screen; when
                                    // neither exists only the dialog closes.
                                    if (isClickNo) {
                                        if (getApplicationContext() != null) {
                                            confirmDialog
                                                    .hideFromActivity(TopUpActivity.this);
                                            if (getFragmentManager()
                                                    .findFragmentByTag(
                                                            TransferFragment.class
                                                                    .getName()) != null) {
                                                final Fragment topUpScheduleFragment2 = getFragmentManager()
                                                        .findFragmentByTag(
                                                                TransferFragment.class
                                                                        .getName());
                                                goToFragment(TransferFragment.class
                                                        .getName());
                                                updateFragment(
                                                        topUpScheduleFragment2,
                                                        TransferFragment.class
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
                // On these screens the points screen opens directly; elsewhere the user confirms
                // first. Leaving records tracking, opens UserPointActivity and finishes this
                // activity.
                if (openedFragment != null
                        && (openedFragment instanceof TopUpMainFragment
                        || openedFragment instanceof TopUpDashboardFragment
                        || openedFragment instanceof OrderPaymentSuccessFragment
                        || openedFragment instanceof PaymentResultFragment
                        || openedFragment instanceof BitcoinDetailFragment
                        || openedFragment instanceof CashTiePaymentFragment
                        || openedFragment instanceof PaymentProcessingFragment
                        || openedFragment instanceof PaymentFragment)) {
                    if (getApplicationContext() != null) {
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
                                    // Here true only closes the dialog; false leaves for the
                                    // points screen.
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

            // The option icon and its layout share one action chosen by the screen on top: delete
            // confirmation for a schedule being edited, barcode saving on the cash web screen.
            case R.id.common_header_option_iv_id:
            case R.id.common_header_option_lay_id:
                if (mCurrentTag.equals(TransferFragment.class.getName())) {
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
                // Clearing the text first lets onTextChanged reset the fragment's filter and hide
                // the clear button before the search header closes.
                mSearchEditText.setText("");
                onShowOrHideSearch(true);
                hideSearchView();
                // On the loved-ones screen the floating button hidden while searching comes back.
                if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(LovedOnesFragment.class.getName())) {
                    LovedOnesFragment contactsFragment = (LovedOnesFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (contactsFragment != null) {
                        contactsFragment.showFab();
                    }
                }
                break;

            // Clearing the text fires onTextChanged, which hides this button and filters with an
            // empty string.
            case R.id.contactlist_delete_search_lay_id:
                mSearchEditText.setText("");
                break;

            // Opening search hides the loved-ones floating button while the search header is
            // shown.
            case R.id.common_header_search_data_lay_id:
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

    /**
     * Sends the order held while the security check ran, passing 0 so points used are deducted.
     * Exceptions are printed, and the held input, method and card setting are cleared whether or
     * not sending threw.
     */
    @Override
    public void onPassCodeValid() {
        try {
            onCallMakeOrder(mOrderInfoObject, mOrderInputPaymentTemp, mPaymentMethodTemp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOrderInputPaymentTemp = null;
        mPaymentMethodTemp = null;
        mPaymentSettingObjectTemp = null;
    }


    /**
     * Ends the flow: each of the five listed start types finishes the activity, and a null start
     * returns without doing anything.
     */
    @Override
    public void onPaymentAgain() {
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


    /**
     * Stores the title and pushes the cash web screen, with paymentId as its URL argument and
     * isPopup as its barcode string.
     */
    @Override
    public void onOpenPayNowCash(String headerName, String paymentId, String isPopup) {
        mHeaderName = headerName;
        startCommonPaymentNowByWebFragment(paymentId, isPopup);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Entry point for submitting a payment. It records the input for the reply handler, then
     * decides whether the order needs a security check first. Card and PAYPAL_ALL payments with a
     * saved setting and confirmation requested wait in the temp fields for actionVerifySecurity;
     * crypto, cash, bank and point payments are sent at once. Without a screen lock and without
     * cards the user is first invited to set one up. inputPaymentSimpleCheckout is sent as
     * pinggyError, so only 0 deducts points.
     */
    @Override
    public void onMakeOrder(OrderInputPayment inputPaymentObject, final NumberPaymentMethod paymentMethod,PaymentGroupType type, int inputPaymentSimpleCheckout, boolean showConfirmPassCodePayment) {
        this.mOrderInputPaymentObject = inputPaymentObject;
        this.mPaymentMethodObject = paymentMethod;
        this.mPaymentGroupTypeObject = type;
        this.mPaymentSimple = inputPaymentSimpleCheckout;
        // The product must be on the order before any result screen reads it.
        mOrderInfoObject.setProduct(inputPaymentObject.getProductObject());
        try {
            PaymentGroupType mPaymentGroupType = null;
            // The deciding bean is the only one when there is one and the second when there are
            // two, so with two beans the second one's group decides; other counts leave the group
            // null.
            if(inputPaymentObject.getAmountPaymentBean().size() == 1) {
                mPaymentGroupType = PaymentGroupType.fromTypeCode(inputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType());
            } else if(inputPaymentObject.getAmountPaymentBean().size() == 2) {
                mPaymentGroupType = PaymentGroupType.fromTypeCode(inputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType());
            }

            // Any known group other than CREDIT and PAYPAL_ALL counts as other and never gets the
            // lock-screen prompt.
            boolean isOtherType = mPaymentGroupType != null && PaymentGroupType.CREDIT != mPaymentGroupType && PaymentGroupType.PAYPAL_ALL != mPaymentGroupType ;

            if((Utils.hasLockScreen() && inputPaymentObject.getAmountPaymentBean() != null) || isOtherType) {
                if(inputPaymentObject.getAmountPaymentBean().size() == 1) {
                    PaymentGroupType group = PaymentGroupType.fromTypeCode(inputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType());
                    // A group code that does not map to a known group sends nothing and returns
                    // silently.
                    if(group == null) {
                        return;
                    }
                    switch (group) {
                        case CRYPTO:
                        case BITCOINS:
                        case CASH:
                        case BANK:
                            onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                            break;
                        case CREDIT:
                        case PAYPAL_ALL:
                            // A setting with a non-empty id plus a request to confirm holds the
                            // order for verification; otherwise the order is sent directly.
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
                    PaymentGroupType group = PaymentGroupType.fromTypeCode(inputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType());
                    if(group == null) {
                        return;
                    }
                    switch (group) {
                        case CRYPTO:
                        case BITCOINS:
                        case CASH:
                        case BANK:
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
                // Reached for CREDIT, PAYPAL_ALL or no group when the device has no lock screen.
                // haveCards is true when card objects are present or the setting object has no id
                // yet.
                boolean haveCards = (inputPaymentObject.getCardObjects() != null) || (inputPaymentObject.getPaymentSettingObjects() != null && TextUtils.isEmpty(inputPaymentObject.getPaymentSettingObjects().getId()));
                if(!Utils.hasLockScreen() && !haveCards){
                    final AccountRestrictionObject mAccountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT);
                    // The second button reads cancel when the make-payment restriction is on and
                    // later when it is off; the listener below matches that meaning.
                    final ConfirmDialog mConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str), getResources().getString(R.string.to_protect_your_money_transfer_you_can_setup_passcode_str), false, false, getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str), mAccountRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
                    mConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isConfirm) {
                            if (isConfirm) {
                                // Choosing set up opens the system settings and sends nothing; the
                                // user must submit again.
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                            } else {
                                // Declining sends the order only while the restriction is off;
                                // with it on, no payment goes through without protection.
                                if(!mAccountRestrictionObject.isEnable()) {
                                    try {
                                        onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mConfirmDialog.hideFromActivity(TopUpActivity.this);
                        }
                    });
                    mConfirmDialog.showFromActivity(TopUpActivity.this);
                } else {
                    onCallMakeOrder(mOrderInfoObject, inputPaymentObject, paymentMethod, inputPaymentSimpleCheckout);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an order result produced by a fragment. A status type code of 1 branches on payment
     * status: processing or challenge shows the processing screen, success shows the success
     * screen with isOrder false, any other status the failure screen. Any other code shows the
     * failure screen.
     */
    @Override
    public void onMakeOrderResult(OrderInputPayment inputPaymentObject, OrderObject mOrderObject, ResponseResult mMakeOrderResponse) {
        this.mOrderObject = mOrderObject;
        mOrderInfoObject.setProduct(inputPaymentObject.getProductObject());
        if(mMakeOrderResponse.getStatus().getTypeCode() == 1) {
            if(this.mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING || this.mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                // Notify the recipient when the top-up goes to a number other than the user's own
                if(!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) && !("+"+PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber())).equals("+"+PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()+SaveData.getInstance().getPhoneNumber())))
                    SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, this.mOrderObject.getOrderId());
                startCommonPaymentProcessingFragment(inputPaymentObject, this.mOrderObject);
            } else if(this.mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS) {
                startCommonPaymentSuccessFragment(inputPaymentObject, this.mOrderObject, false);
            } else {
                startCommonPaymentFailFragment(mOrderObject,mOrderInfoObject.getProductType(), mMakeOrderResponse);
            }
        } else {
            startCommonPaymentFailFragment(mOrderObject,mOrderInfoObject.getProductType(), mMakeOrderResponse);
        }
    }

    /**
     * Handles replies to requests this activity sent, keyed by the request id stored in
     * mRequestHashMap. Each event type has its own branch: product-group search, passcode removal,
     * order payment, schedule set-up and phone lookup.
     */
    @Override
    public void onReceivedDataFromApi(int whatEvent, Bundle bundle, final int requestId) {
        // Ids that are not positive or were not stored here belong to other screens and are
        // ignored.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        // Removing the id first means a second delivery of the same reply is ignored.
        mRequestHashMap.remove(requestId);

        if (whatEvent == EventBus.EVENT_SEARCH_PRODUCT_GROUP) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<ProductGroupObject> listProductGroup = bundle.getParcelableArrayList("dataapiresult");
                    mListProductGroup = listProductGroup;

                    // Only the phone-based search drives the next screen; other method ids just
                    // leave the list in mListProductGroup.
                    String methodName = bundle.getString("methodid", "");
                    if (methodName.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_METHOD")) {
                        if (listProductGroup.size() > 0) {

                            // One group: its products are requested, it becomes current and SINGLE
                            // opens the amount screen. It must be assigned before
                            // updateListProductGroup, which reads mProductGroupCurrent.
                            if (listProductGroup.size() == 1) {
                                getProductFromServer(listProductGroup.get(0).getCode());
                                mProductGroupCurrent = listProductGroup.get(0);
                                mTopUpGroupType = TopUpGroupType.SINGLE;
                                updateListProductGroup(mListProductGroup, mTopUpGroupType);
                            } else {
                                mTopUpGroupType = TopUpGroupType.ALL;
                                mProductGroupCurrent = null;
                                updateUI(listProductGroup, true);
                                dismissLoadingDialog();
                            }
                        } else {
                            // No groups: EMPTY shows the not-supported dialog.
                            mTopUpGroupType = TopUpGroupType.EMPTY;
                            updateUI(listProductGroup, true);
                            dismissLoadingDialog();
                        }
                    }
                } else {
                    // Without data an error message, if any, is shown first; the not-supported
                    // dialog from updateListProductGroup follows it.
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(TopUpActivity.this);
                    }
                    mTopUpGroupType = TopUpGroupType.EMPTY;
                    updateListProductGroup(null, mTopUpGroupType);
                    dismissLoadingDialog();
                }
            }

        } else if (whatEvent == EventBus.EVENT_PASSCODE_REMOVE) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<Parcelable> listAccountObject = bundle.getParcelableArrayList("dataapiresult");
                    dismissLoadingDialogNotCancel();
                    if (listAccountObject != null && listAccountObject.size() > 0) {
                        // Only a first element that is a successful ResponseResult counts: the
                        // payment method screen is told its list is stale, a success dialog shows
                        // and the screen is brought back, or the activity finishes if it is gone.
                        if (listAccountObject.get(0) instanceof ResponseResult &&
                                ((ResponseResult) listAccountObject.get(0)).getStatus() == ResponseCodeType.SUCCESS) {

                            Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                            if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                PaymentMethodFragment mFragment = (PaymentMethodFragment) fragment;
                                mFragment.setListLoaded(false);

                                String headerSuccessStr = getResources().getString(R.string.passcode_remove_success_title_str);
                                String contentSuccessStr = getResources().getString(R.string.passcode_remove_success_content_str);
                                CustomAlertDialog.newInstance(headerSuccessStr, contentSuccessStr).showFromActivity(TopUpActivity.this);

                                goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                updateFragment(fragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                            } else {
                                finish();
                            }
                        }
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        dismissLoadingDialogNotCancel();
                        String messageError = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(messageError)) {
                            showErrorDialog(messageError);
                        }
                    }
                }
            }
            // The non-cancellable loading dialog is closed again on every passcode path.
            dismissLoadingDialogNotCancel();

        } else if (whatEvent == EventBus.EVENT_ORDER_PAYMENT) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<Parcelable> listResponse = bundle.getParcelableArrayList("dataapiresult");
                    if (listResponse != null && listResponse.size() > 0) {
                        if (listResponse.get(0) instanceof ResponseResult) {
                            ResponseResult response = (ResponseResult) listResponse.get(0);

                            // The second element, when it is an OrderObject, replaces
                            // mOrderObject; otherwise the previous order is used below.
                            if (listResponse.size() > 1
                                    && listResponse.get(1) instanceof OrderObject) {
                                mOrderObject = new OrderObject();
                                mOrderObject = (OrderObject)listResponse.get(1);
                            }

                            // Status type code 1 leads to the payment status branches; any other
                            // code shows the failure screen with the server response.
                            if (response.getStatus().getTypeCode() == 1) {
                                if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING
                                        || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {

                                    if (!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) &&
                                            !("+" + PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber())).equals
                                            ("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()
                                                    + SaveData.getInstance().getPhoneNumber()))) {
                                        SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, mOrderObject.getOrderId());
                                    }

                                    startCommonPaymentProcessingFragment(mOrderInputPaymentObject, mOrderObject);
                                } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS
                                        || mOrderObject.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {

                                    // For success or payment still processing, the next screen
                                    // depends on the payment group given to onMakeOrder. Cash
                                    // needs a barcode image for the cash detail screen, or at
                                    // least a display or redirect URL for the other detail screen;
                                    // with neither, or with no amount beans, the failure screen
                                    // shows.
                                    if (mPaymentGroupTypeObject == PaymentGroupType.CASH) {
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            if (!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) &&
                                                    !("+" + PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber())).equals
                                                    ("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()
                                                            + SaveData.getInstance().getPhoneNumber()))) {
                                                SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, mOrderObject.getOrderId());
                                            }

                                            if (!TextUtils.isEmpty(mOrderObject.getBarCodeImage())) {
                                                startCommonCashDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                            } else {
                                                if (!TextUtils.isEmpty(mOrderObject.getDisplayUrl()) || !TextUtils.isEmpty(mOrderObject.getRedirectUrl())) {
                                                    startCommonNoCashTeiDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                } else {
                                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                                }
                                            }

                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.BITCOINS || mPaymentGroupTypeObject == PaymentGroupType.CRYPTO) {
                                        // Crypto payments show the crypto detail screen after the
                                        // recipient message, provided amount beans exist.
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            if (!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) &&
                                                    !("+" + PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber())).equals
                                                    ("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()
                                                            + SaveData.getInstance().getPhoneNumber()))) {
                                                SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, mOrderObject.getOrderId());
                                            }
                                            startCommonBitCoinDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.PAYPAL_ALL) {
                                        // For PAYPAL_ALL the payment type value comes from the
                                        // second payment when there are several, else the first. A
                                        // value equal to mPaymentSimple hands the order to the
                                        // PAYPAL_ALL fragment's checkout, or shows failure if that
                                        // fragment is gone; a different value shows the success
                                        // screen with isOrder true.
                                        if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {

                                            int type;
                                            if (mOrderObject.getPayments().size() > 1) {
                                                type = mOrderObject.getPayments().get(1).getPaymentTypeValue();
                                            } else {
                                                type = mOrderObject.getPayments().get(0).getPaymentTypeValue();
                                            }

                                            if (type == mPaymentSimple) {
                                                Fragment fragmentTemp = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_PAYPAL_FRAGMENT");
                                                if (fragmentTemp != null && fragmentTemp instanceof PaypalPaymentFragment) {
                                                    final PaypalPaymentFragment fragment = (PaypalPaymentFragment) fragmentTemp;
                                                    fragment.startPaypalCheckout(mOrderObject);
                                                } else {
                                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                            }
                                        }
                                    } else if (mPaymentMethodObject == NumberPaymentMethod.Single) {

                                        // A single card payment whose order carries a payment
                                        // setting id gives the held setting a display name for
                                        // MASTER_CARD or AMERICAN_EXPRESS codes plus the new id,
                                        // and shows the success screen with isOrder true. Every
                                        // other single payment shows it with false.
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            String paymentGroupType = mOrderInputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType();
                                            //if payment mode card
                                            if (PaymentGroupType.fromTypeCode(paymentGroupType) == PaymentGroupType.CREDIT) {

                                                if (mOrderObject.getPaymentSettingId() != null) {
                                                    if (mPaymentSettingObjectTemp != null && mPaymentSettingObjectTemp.getPaymentTypeName() != null) {
                                                        String paymentTypeName = mPaymentSettingObjectTemp.getPaymentTypeName();
                                                        if (paymentTypeName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_master_str);
                                                        } else if (paymentTypeName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_amex_str);
                                                        }
                                                        mPaymentSettingObjectTemp.setPaymentTypeName(paymentTypeName);
                                                        mPaymentSettingObjectTemp.setId(mOrderObject.getPaymentSettingId());
                                                        mOrderInputPaymentObject.setPaymentSettingObjects(mPaymentSettingObjectTemp);
                                                    }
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
                                        // Combined payments apply the same card rule to the second
                                        // amount bean.
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 1) {
                                            String paymentGroupType = mOrderInputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType();
                                            //if payment mode  combine card
                                            if (PaymentGroupType.fromTypeCode(paymentGroupType) == PaymentGroupType.CREDIT) {

                                                if (mOrderObject.getPaymentSettingId() != null) {
                                                    if (mPaymentSettingObjectTemp != null && mPaymentSettingObjectTemp.getPaymentTypeName() != null) {
                                                        String paymentTypeName = mPaymentSettingObjectTemp.getPaymentTypeName();
                                                        if (paymentTypeName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_master_str);
                                                        } else if (paymentTypeName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_amex_str);
                                                        }
                                                        mPaymentSettingObjectTemp.setPaymentTypeName(paymentTypeName);
                                                        mPaymentSettingObjectTemp.setId(mOrderObject.getPaymentSettingId());
                                                        mOrderInputPaymentObject.setPaymentSettingObjects(mPaymentSettingObjectTemp);
                                                    }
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
                                } else {
                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                }
                            } else {
                                startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                            }
                        } else {
                            // When the first element is not a ResponseResult, the points deducted
                            // before sending are added back and account info is requested again.
                            // Example: a balance of "380" with 120 used becomes "500".
                            if (mOrderInputPaymentObject.getPointUsed() != null) {
                                SdkRegistry.getInstance().getNetwork().requestAccountInfo();
                                BigDecimal pointRemain = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                                SaveData.getInstance().setYourPoint(pointRemain.toString());
                                onUpdatePointHeaderPayment();
                            }
                        }
                    } else {
                        if (mOrderInputPaymentObject.getPointUsed() != null) {
                            SdkRegistry.getInstance().getNetwork().requestAccountInfo();
                            BigDecimal pointRemain = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                            SaveData.getInstance().setYourPoint(pointRemain.toString());
                            onUpdatePointHeaderPayment();
                        }
                    }
                } else {
                    // A reply without data also gives back deducted points, then shows the
                    // server's error message if any.
                    if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getPointUsed() != null) {
                        SdkRegistry.getInstance().getNetwork().requestAccountInfo();
                        BigDecimal pointRemain = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                        SaveData.getInstance().setYourPoint(pointRemain.toString());
                        onUpdatePointHeaderPayment();
                    }
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(messageError)) {
                            showErrorDialog(messageError);
                        }
                    }
                }
            }

            // Whatever the outcome, the submit button is enabled again and the non-cancellable
            // loading dialog closed.
            setEnabledSubmitPaymentBtn(true);
            dismissLoadingDialogNotCancel();

        } else if (whatEvent == EventBus.EVENT_TOPUP_SCHEDULE) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    final ResponseResult response = bundle.getParcelable("dataapiresult");
                    // A successful schedule shows a dialog; its back button records in SaveData
                    // that a schedule exists, selects auto-recharge on the dashboard and brings
                    // the dashboard back.
                    if (response.getStatus() == ResponseCodeType.SUCCESS) {
                        final HtmlConfirmDialog iDialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                getResources().getString(R.string.topup_payment_schedule_success_message_str), getResources().getString(R.string.common_back_str), false);
                        iDialog.setListener(new ConfirmDialogListener() {
                            @Override
                            public void onClickConfirmDialogListener() {
                                iDialog.hideFromActivity(TopUpActivity.this);
                                SaveData.getInstance().setScheduleTopUp(true);
                                Fragment fragment = getFragmentManager().findFragmentByTag(TopUpDashboardFragment.class.getName());
                                if (fragment != null && fragment instanceof TopUpDashboardFragment) {
                                    final TopUpDashboardFragment iFragment = (TopUpDashboardFragment) fragment;
                                    iFragment.setAutoRechargeSelected(true);

                                    goToFragment(TopUpDashboardFragment.class.getName());
                                    updateFragment(fragment, TopUpDashboardFragment.class.getName());
                                }
                            }

                            @Override
                            public void onDialogDismiss() {
                            }
                        });
                        iDialog.showFromActivity(TopUpActivity.this);
                    } else {
                        // A failed schedule shows the server's message, or the default failure
                        // message when the server sent none.
                        if (!TextUtils.isEmpty(response.getMessages())) {
                            CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                    response.getMessages()).showFromActivity(TopUpActivity.this);
                        } else {
                            CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                    getResources().getString(R.string.topup_payment_schedule_fail_message_str)).showFromActivity(TopUpActivity.this);
                        }
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(TopUpActivity.this);
                    }
                }
            }
            dismissLoadingDialog();

        } else if (whatEvent == EventBus.EVENT_PHONE_LOOKUP) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    PhoneObject phoneObject = (PhoneObject) bundle.getParcelable("dataapiresult");
                    if (phoneObject != null) {
                        // The standardized number and the dialing code of its three-letter country
                        // continue the recipient resolution that startSelectAmountFragment
                        // suspended.
                        actionTopUpNow(phoneObject.getPhoneNumber(), CountryLookup.getDialingCode(phoneObject.getCountryCodeA3()));
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(TopUpActivity.this);
                    }
                }
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Requests the account info again after a payment method was removed; the loading dialog
     * cannot be cancelled and the request is tracked so its reply is accepted.
     */
    @Override
    public void onRemovePaymentMethod(boolean isSuccess) {
        try {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(TopUpActivity.this);
                return;
            }
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfo(SaveData.getInstance().getAccountId());
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For request code 1013, with permissions and results of the same length, a granted coarse
     * location permission starts location updates and the loop stops at the first grant. The
     * result is passed to the base class in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1013 && permissions != null && permissions.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LocationTracker.getInstance().requestLocationUpdates();
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Applies a selected product, day or recharge bean to the schedule fragment that is currently shown,
     * or starts the payment type screen for a chosen product.
     */
    public void onReturnTopUpUpdateSchedule(Object data, Object data2, boolean isCancel, TopUpSchedule topUpSchedule) {

        // A product returned with isCancel true starts the payment for a schedule: the mode
        // defaults to EDIT when none was given, mRechargeBean, which must exist, takes the product
        // code and amount, and the payment method screen opens.
        if (isCancel && data != null && (data instanceof ProductObject)) {
            if (topUpSchedule == null) {
                topUpSchedule = TopUpSchedule.EDIT;
                mTopUpSchedule = topUpSchedule;
            }
            mRechargeBean.setProductCode(((ProductObject) data).getProductCode());
            mRechargeBean.setAmount(((ProductObject) data).getAmount());
            startCommonPaymentTypeFragment(topUpSchedule, (ProductObject) data, mRechargeBean);
        } else {
            // Otherwise the result is applied to the first schedule screen found: the edit screen,
            // then the new schedule screen, then the operator screen.
            Fragment reCurringTypeSelectDayFragment = getFragmentManager().findFragmentByTag(TransferFragment.class.getName());
            Fragment selectAmountScheduleFragment = getFragmentManager().findFragmentByTag(TopUpScheduleFragment.class.getName());
            Fragment selectOperatorScheduleFragment = getFragmentManager().findFragmentByTag(TopUpProductFragment.class.getName());

            if (reCurringTypeSelectDayFragment != null && reCurringTypeSelectDayFragment instanceof TransferFragment) {
                TransferFragment selectDayFragment = (TransferFragment) reCurringTypeSelectDayFragment;
                RechargeBean rechargeBean = selectDayFragment.getRechargeBean();
                // A ProductObject replaces the product fields and marks the bean updated; an
                // Integer is a day of the month.
                if (data instanceof ProductObject) {
                    ProductObject productObject = (ProductObject) data;
                    rechargeBean.setProductCode(productObject.getProductCode());
                    rechargeBean.setAmount(productObject.getAmount());
                    rechargeBean.setCurrency(productObject.getCurrentcy());
                    rechargeBean.setDestAmount(productObject.getDestAmount());
                    rechargeBean.setDestCurrency(productObject.getDestCurr());
                    rechargeBean.setProductGroup(productObject.getProductGroupName());
                    rechargeBean.setCountry(productObject.getCountry());
                    if (data2 != null && data2 instanceof ProductGroupObject) {
                        rechargeBean.setProductGroupCode(((ProductGroupObject) data2).getCode());
                    }
                    rechargeBean.setUpdate(true);
                } else if (data instanceof Integer) {
                    rechargeBean.setDay((Integer) data);
                }
                selectDayFragment.setRechargeBean(rechargeBean);
                selectDayFragment.setUpdateFlag(true);
                // After the bean is updated the top screen is popped, returning to the screen that
                // owns it.
                backFragment();

            } else if (selectAmountScheduleFragment != null && selectAmountScheduleFragment instanceof TopUpScheduleFragment) {
                TopUpScheduleFragment amountScheduleFragment = (TopUpScheduleFragment) selectAmountScheduleFragment;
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
            } else if (selectOperatorScheduleFragment != null && selectOperatorScheduleFragment instanceof TopUpProductFragment) {
                // From the operator screen the data is a RechargeBean, or an empty one. With both
                // product code and group code the amount screen opens as SETUP_NEW; otherwise the
                // operator screen opens again with the given schedule mode.
                RechargeBean rechargeBean = new RechargeBean();
                if (data != null && data instanceof RechargeBean) {
                    rechargeBean = (RechargeBean) data;
                }

                mRechargeBean = rechargeBean;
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

    /**
     * Marks the state so onCreate relaunches the flow instead of restoring fragments, stores the
     * start type, and then clears the fragment manager's saved flag by reflection.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("onRestartTopUp", true);
            if (mTopUpStart != null) {
                outState.putSerializable("mTopUpStart", mTopUpStart);
            }
        }
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Builds a schedule from the current order and opens it for set-up.
     */
    @Override
    public void onScheduleNow(OrderInputPayment orderInputPayment) {
        startTopupScheduleFragment(orderInputPayment);
    }

    /**
     * Sends the top-up details to the recipient as a message when the order is for someone else's
     * number: order id, destination amount and currency, PIN, landing URL and status. The order's
     * product and the order's detail must be non-null here.
     */
    @Override
    public void onSendMessage(OrderObject orderObject) {
        if (mOrderInfoObject.getProductType() != ProductType.TOPUP_MYPHONE && !TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber())) {
            MessageContentBodyObject messageBody = new MessageContentBodyObject();
            MessageTopUpContent topUpBody = new MessageTopUpContent();
            topUpBody.setTopUpOrderId(orderObject.getOrderId());
            // The destination amount is written from a double, so 10.50 becomes "10.5".
            topUpBody.setTopUpOrderAmount(String.valueOf(mOrderInfoObject.getProduct().getDestAmount().doubleValue()));
            topUpBody.setTopUpOrderCurrency(mOrderInfoObject.getProduct().getDestCurr());
            topUpBody.setTopUpPin(orderObject.getDetail().getPin());
            topUpBody.setTopUpPinUrl(orderObject.getDetail().getLandingUrl());
            topUpBody.setTopUpOrderStatus(orderObject.getStatus());
            messageBody.setMessageTopUpContent(topUpBody);
            // A flow started from a message thread replies in that thread with the user id and
            // contact; otherwise the message goes to the number with an empty id and no contact.
            if (mTopUpStart != null && mTopUpStart == TopUpStart.MESSAGE_DETAIL) {
                SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber()), mRCSUserIdFromMessage, messageBody, mOrderInfoObject.getContact(), ProductType.TOPUP);
            } else {
                SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber()), "", messageBody, null, ProductType.TOPUP);
            }
            NotificationCenter2.getInstance().notifyObservers(NotificationCenter2.firstId, new Object[0]);
            // A caller that passed a user id receives it back with the contact in a RESULT_OK
            // intent.
            if (!TextUtils.isEmpty(mRCSUserIdFromMessage)) {
                Intent intent = new Intent();
                intent.putExtra("key_rcs_user_id", mRCSUserIdFromMessage);
                intent.putExtra("CONTACT_OBJECT", mOrderInfoObject.getContact());
                setResult(RESULT_OK, intent);
            }
        }
    }

    /**
     * Shows or hides the search icon; it throws a NullPointerException with a message if called
     * before initView assigned mSearchLay.
     */
    public void onShowOrHideSearch(boolean isShow) {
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

    /**
     * Opens the payment method screen for a payment combined with points.
     */
    @Override
    public void onStartPaymentWithZpoint(OrderInputPayment orderInputPayment, OrderInfoObject orderInfoObject) {
        startCommonPaymentTypeWithPointFragment(orderInputPayment, orderInfoObject);
    }

    /**
     * This and the following payment starters record the schedule mode before pushing their
     * screen, so the header and the next screens see the same mode.
     */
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

    /**
     * The first amount bean's payment type name becomes the cash input screen's title, so the
     * input needs at least one bean.
     */
    @Override
    public void onStartSubmitPaymentFields(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentType, TopUpSchedule topUpSchedule, String tag) {
        mTitleNoCashTie = orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName();
        mTopUpSchedule = topUpSchedule;
        startCommonAddNewCardFragment(orderInputPayment, paymentType, topUpSchedule, tag);
    }

    /**
     * Shows the clear button while the search field has text and passes the trimmed text to the
     * country or phone-number screen on top, so "  ab " filters with "ab". Other screens only get
     * the button update.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(SelectCountryFragment.class.getName())) {
                SelectCountryFragment fragment = (SelectCountryFragment) getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.filterCountries(s.toString().trim());
                }
            } else if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                SelectPhoneNumberFragment fragment = (SelectPhoneNumberFragment) getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.filterContacts(s.toString().trim());
                }
            }
        }
    }

    /**
     * Label of the re-order button: the done text for the four listed start types, an empty string
     * for NONE, any other type or a null start.
     */
    @Override
    public String onUpdateButtonReOrder() {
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

    /**
     * Refreshes the header balance from the stored points string.
     */
    @Override
    public void onUpdatePointHeaderPayment() {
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

    /**
     * Sets the header title view, not the window title.
     */
    @Override
    public void setTitle(int resId) {
        mTileTv.setText(resId);
    }

    public void setTopUpGroupType(TopUpGroupType topUpGroupType) {
        mTopUpGroupType = topUpGroupType;
    }

    public void setTopUpStart(TopUpStart topUpStart) {
        mTopUpStart = topUpStart;
    }

    /**
     * Shows a day-of-month picker starting at the given day; a choice reaches the schedule edit
     * screen only while it is on top.
     */
    public void showBottomSheetDay(int day) {
        DaySelectDialog bottomSheetDay = DaySelectDialog.newInstance(day, getString(R.string.topup_schedule_select_day_dialog_title_str));
        bottomSheetDay.setListener(new DaySelectDialog.OnDayClickListener() {
            @Override
            public void onItemClick(int dayOfMonth) {
                if (mCurrentTag.equals(TransferFragment.class.getName())) {
                    Fragment currentFragment = getFragmentManager().findFragmentByTag(TransferFragment.class.getName());
                    if (currentFragment != null && currentFragment instanceof TransferFragment) {
                        ((TransferFragment) currentFragment).onDaySelected(dayOfMonth);
                    }
                }
            }
        });
        bottomSheetDay.showFromActivity(this);

    }

    /**
     * Stored only; the header reads it when the with-point payment screen next comes to the top.
     */
    @Override
    public void showButtonClose(boolean isShow) {
        isShowButtonClose = isShow;
    }

    public void showCountryErrorDialog() {
        showErrorDialog(getResources().getString(R.string.topup_error_message_country));
    }

    /**
     * Shows an alert with the common alert title and the given message; showCountryErrorDialog and
     * showServerErrorDialog go through here.
     */
    public void showErrorDialog(String message) {
        BaseDialogFragment errorFragment = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), message);
        errorFragment.showFromActivity(this);
    }

    public void showErrorTopUpNotSupport(String message) {
        BaseDialogFragment errorFragment = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), message);
        errorFragment.showFromActivity(this);
    }

    /**
     * Enters search mode: disables the picker's floating button, swaps the headers, focuses the
     * field and opens the keyboard.
     */
    public void showSearchView() {
        showFloatingButton(false);
        mHeaderSearchView.setVisibility(View.VISIBLE);
        mHeaderMainView.setVisibility(View.GONE);
        mSearchEditText.requestFocus();
        Utils.showKeyboard(this, mSearchEditText);
    }

    public void showServerErrorDialog(String message) {
        showErrorDialog(message);
    }


    /**
     * Opens the payment fields screen under a tag chosen by the caller, so its back and header
     * handling follow that tag.
     */
    public void startCommonAddNewCardFragment(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentType, TopUpSchedule topUpSchedule, String tag) {
        mTopUpSchedule = topUpSchedule;
        Fragment addNewCardFragment = new TopUpPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentType);
        bundle.putSerializable("TOPUP_SCHEDULE", topUpSchedule);
        addNewCardFragment.setArguments(bundle);
        startFragment(addNewCardFragment, tag, true, false);
    }

    public void startCommonBitCoinDetailFragment(OrderObject orderObject, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod) {
        Fragment bitCoinDetailFragment = new BitcoinDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        bitCoinDetailFragment.setArguments(bundle);
        startFragment(bitCoinDetailFragment, "COMMON_BITCOIN_DETAIL_FRAGMENT", true, false);
    }

    /**
     * The cash detail screen, unlike the crypto one, also receives the order info under
     * ORDER_INFO_OBJECT.
     */
    public void startCommonCashDetailFragment(OrderObject orderObject, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod) {
        Fragment cashDetailFragment = new CashTiePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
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
        mOrderInfoObject.setBrand(brandObject);
        mOrderInfoObject.setProduct(productObject);
        // No separate confirmation screen is pushed; the chosen product goes straight to the
        // payment method list.
        onChooseConfirmPayment();
    }

    /**
     * The URL is both argument and tag, so each URL gets its own entry and a repeated URL reuses
     * the fragment already stored under it, with its old arguments.
     */
    public void startCommonDescriptionFragment(String url, boolean isAnimation) {
        Fragment commonDescriptionFragment = getFragmentManager().findFragmentByTag(url);
        if (commonDescriptionFragment == null) {
            commonDescriptionFragment = new WebPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TOPUP_PROMOTION_URL", url);
            commonDescriptionFragment.setArguments(bundle);
        }
        startFragment(commonDescriptionFragment, url, true, isAnimation);
    }

    /**
     * Detail screen for cash payments that have a display or redirect URL but no barcode image.
     */
    public void startCommonNoCashTeiDetailFragment(OrderObject orderObject, OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethod) {
        Fragment notCashTeiDetailFragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", paymentMethod);
        notCashTeiDetailFragment.setArguments(bundle);
        startFragment(notCashTeiDetailFragment, "COMMON_NO_CASH_TIE_DETAIL_FRAGMENT", true, false);
    }

    public void startCommonPaymentFailFragment(OrderObject orderObject, ProductType productGroupObject, ResponseResult purchaseErrorTypeObject) {
        // a failed order took none of the points taken off before it was sent: the account's are read again
        SdkRegistry.getInstance().getNetwork().requestAccountInfo();
        Fragment paymentFailFragment = new PaymentResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putSerializable("PRODUCT_OBJECT", productGroupObject);
        bundle.putParcelable("PAYMENT_ERROR_TYPE", purchaseErrorTypeObject);
        paymentFailFragment.setArguments(bundle);
        startFragment(paymentFailFragment, "COMMON_PAYMENT_FAIL_FRAGMENT", true, false);
    }

    /**
     * This screen is pushed with the last flag true, unlike the other payment screens.
     */
    public void startCommonPaymentNowByWebFragment(String mURLWebview, String barCodeStr) {
        Bundle bundle = new Bundle();
        bundle.putString("OPEN_CASH_PAY_NOW_WEB_VIEW", mURLWebview);
        bundle.putString("CASH_BARCODE_STR", barCodeStr);
        Fragment cashPayNowByWebFragment = new PaymentCashWebFragment();
        cashPayNowByWebFragment.setArguments(bundle);
        startFragment(cashPayNowByWebFragment, "OPEN_CASH_PAY_NOW_WEB_VIEW", true, true);

    }

    public void startCommonPaymentPaypalFragment(OrderInputPayment orderInputPayment, NumberPaymentMethod paymentMethodDialogObject, TopUpSchedule topUpSchedule) {
        mTopUpSchedule = topUpSchedule;
        Fragment paypalFragment = new PaypalPaymentFragment();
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

    /**
     * isOrder travels as the ORDER argument; the reply handler passes true for a card order that
     * came back with a payment setting id, or a PAYPAL_ALL order whose payment type differs from
     * mPaymentSimple.
     */
    public void startCommonPaymentSuccessFragment(OrderInputPayment orderInputPayment, OrderObject orderObject, boolean isOrder) {
        Fragment paymentSuccessfulFragment = new OrderPaymentSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putBoolean("ORDER", isOrder);
        paymentSuccessfulFragment.setArguments(bundle);
        startFragment(paymentSuccessfulFragment, "COMMON_PAYMENT_SUCCESS_FRAGMENT", true, false);
    }

	/***************************************************************************
	 * Starts the payment method selection for a single payment.
	 *
	 * @param mTopUpSchedule   Type Start up
	 * @param object 		  Product information
	 * @param data            Prepare for edit plan
	 */
	public void startCommonPaymentTypeFragment(
			TopUpSchedule mTopUpSchedule, ProductObject object,RechargeBean data) {
		this.mTopUpSchedule = mTopUpSchedule;
		if (mRechargeBean == null) {
			mRechargeBean = new RechargeBean();
		}
		// Only new and from-history schedules take the passed bean; every other mode keeps the
		// existing one, created empty if missing.
		if (mTopUpSchedule == TopUpSchedule.SETUP_NEW
				|| mTopUpSchedule == TopUpSchedule.SETUP_FROM_HISTORY) {
			if (data != null) {
				mRechargeBean = data;
			}
		}
        String tag = "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT";
		Fragment fragment = new PaymentMethodFragment();
		// The method screen gets a fresh input holding only the product, for a single payment.
		OrderInputPayment inputObject = new OrderInputPayment();
		inputObject.setProductObject(object);
		Bundle bundle = new Bundle();
		bundle.putParcelable("ORDER_INPUT_OBJECT", inputObject);
		bundle.putSerializable("START_PAYMENT_METHOD",
				NumberPaymentMethod.Single);
		bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		bundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
		fragment.setArguments(bundle);
		startFragment(fragment, tag, true, false);
	}

	/***************************************************************************
	 * Starts the payment method selection for a payment combined with points.
	 *
	 * @param mOrderInputObject 
	 **************************************************************************/
	public void startCommonPaymentTypeWithPointFragment(
			OrderInputPayment mOrderInputObject,OrderInfoObject orderInfoObject) {
        String tag = "COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT";
		Fragment fragment = new PaymentMethodFragment();
		// With a null input the screen is pushed without arguments.
		if (mOrderInputObject!=null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("ORDER_INPUT_OBJECT",mOrderInputObject);
			bundle.putParcelable("ORDER_INFO_OBJECT",orderInfoObject);
			bundle.putSerializable("START_PAYMENT_METHOD",NumberPaymentMethod.Double);
			fragment.setArguments(bundle);
		}
		startFragment(fragment, tag, true, false);
	}
	
	/***************************************************************************
	 * Starts the ZPoint redeem screen.
	 * 
	 * @param paymentTypeValue 
	 **************************************************************************/
	public void startCommonRedeemZPointFragment(OrderInputPayment inputObject, int paymentTypeValue) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject); 
		bundle.putParcelable("ORDER_INPUT_OBJECT", inputObject); 
		// The redeem type is passed under the key PaymentTypeValue.
		bundle.putInt("PaymentTypeValue", paymentTypeValue); 
		String tag = "COMMON_REDEEM_ZPOINT_FRAGMENT";
		Fragment fragment = new PaymentRedeemFragment();
		fragment.setArguments(bundle);
		startFragment(fragment, tag, true, false);
	}
	
	/***************************************************************************
	* Starts the card selection for a payment.
	* @param orderInputObject
	* @param type
	**************************************************************************/
	public void startCommonSelectCardFragment(NumberPaymentMethod mPaymentMethod, OrderInputPayment orderInputObject, TopUpSchedule type) {
    	mTopUpSchedule = type;
		Fragment fragment = new PaymentSelectCardFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("START_PAYMENT_METHOD", mPaymentMethod);
		bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputObject);
        bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		fragment.setArguments(bundle);
        String tag = "COMMON_SELECT_CARD_PAYMENT_FRAGMENT";
		startFragment(fragment, tag, true, false);
	}
	
	/**********************************************************************************
	* Starts the credit card payment submission.
	* @param orderInputObject
	* @param type
	**********************************************************************************/
	public void startCommonSubmitPaymentWithCardFragment(NumberPaymentMethod mPaymentMethod,OrderInputPayment orderInputObject, TopUpSchedule type){
		mTopUpSchedule = type;
		Fragment fragment = new PaymentSubmitFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("START_PAYMENT_METHOD",mPaymentMethod);
		bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputObject);
		bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		fragment.setArguments(bundle);
        String tag = "COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT";
		startFragment(fragment, tag, true, false);
	}

	/*********************************************************************************
	* Shows the dashboard for topping up the user's own phone.
	* @param animation
	**********************************************************************************/
	public void startMyMobileDashboardFragment(boolean animation){
		// Shows the own-phone dashboard: clears any outside-request type, sets the order's contact
		// to the user's own number with "+", marks it TOPUP_MYPHONE, and brings back an existing
		// dashboard rather than stacking a second one.
		setProductOutSideType(ProductOutSideType.NONE);
		ContactObject contactObject = new ContactObject();
		ArrayList<String> listPhone = new ArrayList<>();
		listPhone.add("+"+ PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()+SaveData.getInstance().getPhoneNumber()));
		contactObject.setListPhone(listPhone);
		mOrderInfoObject.setContact(contactObject);
		mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
		String tag = TopUpDashboardFragment.class.getName();
		Fragment f = getFragmentManager().findFragmentByTag(tag);
		if (f!=null) {
			goToFragment(tag);
			updateFragment(f,tag);
		}else {
			startFragment(new TopUpDashboardFragment(),tag, true, animation);
		}
	}

	/********************************************************************************
	*    Opens the dialog for entering a new recipient
	********************************************************************************/
	public void startNewRecipientFragment(ArrayList<String> countryCodes) {
		// The new-recipient dialog gets the allowed country codes and the schedule edit screen's
		// tag.
		TopUpNewRecipientDialog mTopUpNewRecipientDialog = TopUpNewRecipientDialog.newInstance(TopUpActivity.this, countryCodes,  TransferFragment.class.getName());
		mTopUpNewRecipientDialog.showFromActivity(this);
	}
	
	/********************************************************************************
	*   recipient list
	********************************************************************************/
	public void startNewYourLovedOnesFragment() {
		Fragment fragment = new RecipientFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TOPUP", RecipientFragment.class.getName());
		fragment.setArguments(bundle);
		startFragment(fragment, RecipientFragment.class.getName(), true, false);
	}
	
	/************************************************************************************
	* Shows a purchase that is still processing
	************************************************************************************/
	public void startPaymentHistoryProcessingFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new PaymentSuccessFragment();
		fragment.setArguments(mBundle);
		// These history screen tags match the branch in onBackStackChanged that gives them the
		// purchase detail title.
		startFragment(fragment, "topmenu_payment_history_processing_fragment", true, false);
	}
	
	
	/**
	 * @param accountPurchasedHistory  pending bitcoin purchase
	 */
	public void startPaymentPendingBitCoinDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new CountdownOwner();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_bitcoin_pending_detail_fragment", true, false);
	}
	
	/**
	* Shows a pending cashier purchase
	**/
	public void startPaymentPendingCashierDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new PendingCashPaymentDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_cashier_pending_detail_fragment", true, false);
	}
	
	/**
	* Shows a pending no-CashTie purchase
	**/
	public void startPaymentPendingNoCashTieDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		Fragment fragment = new PaymentDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, "topmenu_payment_history_no_cashtie_pending_detail_fragment", true, false);
	}

	/***********************************************************************************
	* View the transaction history vs status is Success/Fail
	**********************************************************************************/
	public void startPaymentPurchaseDetailFragment(AccountPurchasedHistory accountPurchasedHistory) {
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("key_purcharsed_history_object", accountPurchasedHistory);
		String tag = PaymentHistoryDetailFragment.class.getName();
		Fragment fragment =new PaymentHistoryDetailFragment();
		fragment.setArguments(mBundle);
		startFragment(fragment, tag, true, false);
	}

	/**
	* Shows the payment success animation with the earned points
	* @param pointValue
	**/
	@Override
	public void startPointAnimation(int pointValue) {
		// The success animation is queued in NotificationQueue under IAN_NOTIFICATION_CODE_113
		// rather than started here, with the earned points as message text and NEW_TASK set on the
		// intent.
		Intent intent = new Intent(this, ZippieIANDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.putExtra("IAN_NOTIFICATION_CODE", NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode());
		intent.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
		intent.putExtra("message", String.valueOf(pointValue));
		NotificationQueue.getInstance().push(null,NotificationType.IAN_NOTIFICATION_CODE_113,intent);
	}

	/***********************************************************************************
	* Shows the purchase history
	**********************************************************************************/
	public void startPurchaseHistoryFragment() {
        String tag = MobileRechargeHistoryFragment.class.getName();
		startFragment(new MobileRechargeHistoryFragment(), tag, true, false);
	}

	/************************************************************************************
	* Shows the recent recharges
	* @param listRecentPurcharsedHistory
	************************************************************************************/
	public void startRecentRechargeFragment(ArrayList<AccountPurchasedHistory> listRecentPurcharsedHistory) {
		String tag = RecentTopUpFragment.class.getName();
		Fragment fragment = new RecentTopUpFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("ACCOUNT_PURCHARGE_LIST", listRecentPurcharsedHistory);
		fragment.setArguments(bundle);
		startFragment(fragment, tag, true, false);		
	}
	
	/********************************************************************************
	* Starts topping up the user's own phone
	********************************************************************************/
	public void startRechargeMyPhoneOperator() {
		// The own number is put on the order before startSelectAmountFragment, which is given no
		// contact and so resolves the recipient from the order's existing contact; the type and
		// start are set to own phone afterwards, overriding what that resolution chose.
		ContactObject contactObject = new ContactObject();
		ArrayList<String> listPhone = new ArrayList<String>();
		listPhone.add("+"+ PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode()+SaveData.getInstance().getPhoneNumber()));
		contactObject.setListPhone(listPhone);
		mOrderInfoObject.setContact(contactObject);
		startSelectAmountFragment(null, true, true);
		mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
		setTopUpStart(TopUpStart.TOPUP_MYPHONE);
	}
	
	/****************************************************************************
	* @param lovedOnesObject
	****************************************************************************/
	public void startRequestMessageLovedOnesFragment(LovedOnesObject lovedOnesObject) {
		Fragment fragment = new LovedOneRequestFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("TOPUP", lovedOnesObject);
		fragment.setArguments(bundle);
		startFragment(fragment, LovedOneRequestFragment.class.getName(), true, false);
	}

	/*******************************************************************************
	* @param object
	*******************************************************************************/
	public void startScheduleRechargeEditDayFragment(RechargeBean object, TopUpSchedule mTopUpSchedule) {
		// The edit-day screen receives the bean under its own class name as key and is pushed with
		// the last flag true.
		this.mTopUpSchedule = mTopUpSchedule;
		Fragment fragment = new TopUpEditDayFragment();
		Bundle bundle  = new Bundle();
		bundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		bundle.putParcelable(TopUpEditDayFragment.class.getName(), object);
		fragment.setArguments(bundle);
		startFragment(fragment,TopUpEditDayFragment.class.getName(),true, true);
	}

	/***************************************************************************************
	* @param mRechargeBean
	***************************************************************************************/
	public void startScheduleRechargeEditFragment(RechargeBean mRechargeBean, TopUpSchedule mTopUpSchedule) {
		// Mode and bean are stored in the activity before pushing, so later payment callbacks edit
		// the same bean.
		this.mTopUpSchedule = mTopUpSchedule;
		this.mRechargeBean = mRechargeBean;
		String tag = TransferFragment.class.getName();
		Fragment fragment = new TransferFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
		fragment.setArguments(mBundle);
		startFragment(fragment,tag,true, false);
	}
	
	public void startSelectAmountFragment(ContactObject contact,
			boolean isShowBackConfirm,
			boolean showTitleMessage) {
		startSelectAmountFragment(contact, isShowBackConfirm, showTitleMessage, null, null);
	}
	
	/**
	 * Opens the product screen for a schedule, carrying the order, the current operator and the
	 * bean; whether it updates the operator follows the bean's update flag.
	 */
	public void startSelectAmountScheduleFragment(TopUpSchedule mTopUpSchedule, RechargeBean mRechargeBean, boolean animation){
		this.mTopUpSchedule = mTopUpSchedule;
		this.mRechargeBean = mRechargeBean;
		String tag = TopUpProductFragment.class.getName();
		Fragment fragment = new TopUpProductFragment();
		Bundle mBundle  = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		if (mOrderInfoObject!=null) {
			mBundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
		}
		if (mProductGroupCurrent!=null) {
			mBundle.putParcelable("OPERATOR_OBJECT_SELECT", mProductGroupCurrent);
		}
		if (mRechargeBean!=null) {
			mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
			mBundle.putBoolean("TOPUP_SCHEDULE_UPDATE_OPERATOR", mRechargeBean.isUpdate());
		}
		fragment.setArguments(mBundle);
		startFragment(fragment,  tag, true, animation);
	}

	/***********************************************************************************
	* Selects the operator again for a schedule, e.g. after the country changed
	* @param mRechargeBean
	**********************************************************************************/
	public void startSelectOperatorScheduleFragment(TopUpSchedule mTopUpSchedule, RechargeBean mRechargeBean, boolean animation) {
		this.mTopUpSchedule = mTopUpSchedule;
		this.mRechargeBean = mRechargeBean;
		String tag = TopUpProductFragment.class.getName();
		Fragment fragment = new TopUpProductFragment();
		Bundle mBundle  = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", mTopUpSchedule);
		if (mOrderInfoObject!=null) {
			mBundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
		}
		if (mProductGroupCurrent!=null) {
			mBundle.putParcelable("OPERATOR_OBJECT_SELECT", mProductGroupCurrent);
		}
		if (mRechargeBean!=null) {
			mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
		}
		// Unlike startSelectAmountScheduleFragment, the operator is always treated as being
		// updated.
		mBundle.putBoolean("TOPUP_SCHEDULE_UPDATE_OPERATOR", true);
		fragment.setArguments(mBundle);
		startFragment(fragment,  tag, true, animation);
	}
	
	/********************************************************************************
	* Shows the phone selection, reusing an existing instance if there is one
	********************************************************************************/
	public void startSelectPhoneFragment(boolean animation) {
		// Reuses an existing picker by bringing it back, so its state is kept.
		String tag = ContactOptionFragment.class.getName();
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment==null) {
			startFragment(new ContactOptionFragment(), tag, true, animation);
		}else {
			goToFragment(tag);
			updateFragment(fragment,tag);
		}
	}

	/**
	 * Always creates a new loved-ones screen.
	 */
	public void startSelectYourLovedOnesFragment() {
		String tag = LovedOnesFragment.class.getName();
		Fragment fragment = new LovedOnesFragment();
		startFragment(fragment, tag, true, false);
	}

	/****************************************************************************************
	* Shows the top-up main screen, reusing an existing instance if there is one
	****************************************************************************************/
	public void startTopUpMainFragment() {
		// Reuses an existing main screen; a new one is pushed with the last flag true.
		String tag = TopUpMainFragment.class.getName();
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment==null) {
			startFragment(new TopUpMainFragment(), tag, true, true);
		}else {
			goToFragment(tag);
			updateFragment(fragment, tag);
		}
	}

	/*******************************************************************************
	* @param remoteUserId
	* @param phoneRequest
	* @param outSideType
	******************************************************************************/
	public void startTopUpSelectAmountFromDashBoardFragment(String remoteUserId, String phoneRequest, ProductOutSideType outSideType) {
		// Only REQUEST_MY_MOBILE is handled. The contact holds the user's number without its
		// country code plus the three-letter country, so startSelectAmountFragment parses it by
		// country when the SDK has no detail for it.
		if (outSideType==ProductOutSideType.REQUEST_MY_MOBILE) {
			ContactObject contactObject = new ContactObject();
			ArrayList<String> listPhone = new ArrayList<>();
			listPhone.add(SaveData.getInstance().getPhoneNumber());
			contactObject.setListPhone(listPhone);
			contactObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
			setRCSUserIdFromMessage(remoteUserId);
			setPhoneRequestFromMyDashboard(phoneRequest);
			// The outside type is stored through its code round trip; a code that does not map
			// back becomes NONE.
			String outsideType = outSideType.getTypeCode();
			if (!TextUtils.isEmpty(outsideType)) {
				ProductOutSideType toutSideType = ProductOutSideType.fromTypeCode(outsideType);
				setProductOutSideType(toutSideType==null?ProductOutSideType.NONE:toutSideType);
			}
			startSelectAmountFragment(contactObject, true, true);
		}
	}

	/**
	* @param orderInputPayment
	**/
	public void startTopupScheduleFragment(OrderInputPayment orderInputPayment) {
		// Builds a new schedule bean from the current order and opens the schedule edit screen in
		// SETUP_FROM_HISTORY mode. With no amount beans the bean stays empty.
		mRechargeBean = new RechargeBean();
		int tempPay = 0;
		if (orderInputPayment.getAmountPaymentBean()!=null) {
			if (orderInputPayment.getAmountPaymentBean().size()>0) {
				// One bean supplies value and group, two use the second bean; with more, the value
				// stays 0 and no group is set, but the product fields below are still copied.
				if (orderInputPayment.getAmountPaymentBean().size()==1) {
					tempPay = orderInputPayment.getAmountPaymentBean().get(0).getPaymentValue();
					mRechargeBean.setPaymentTypeGroup(orderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
				} else if (orderInputPayment.getAmountPaymentBean().size()==2) {
					tempPay = orderInputPayment.getAmountPaymentBean().get(1).getPaymentValue();
					mRechargeBean.setPaymentTypeGroup(orderInputPayment.getAmountPaymentBean().get(1).getPaymentGroupType());
				}
				mRechargeBean.setAmount(mOrderInfoObject.getProduct().getAmount());
				mRechargeBean.setDestAmount( mOrderInfoObject.getProduct().getDestAmount());
				// Cost is set to the product amount, the same value as amount.
				mRechargeBean.setCost(mOrderInfoObject.getProduct().getAmount()); // cost 
				mRechargeBean.setPaymentSettingObject(orderInputPayment.getPaymentSettingObjects());
				Calendar calendar = Calendar.getInstance();
				// The first scheduled day is today's day of the month; run on the 15th it stores
				// 15.
				mRechargeBean.setDay(calendar.get(Calendar.DATE));
				mRechargeBean.setCurrency(mOrderInfoObject.getProduct().getCurrentcy());
				mRechargeBean.setDestCurrency(mOrderInfoObject.getProduct().getDestCurr());
				mRechargeBean.setCountry(mOrderInfoObject.getProduct().getCountry());
				// The order's brand must be set, as startCommonConfirmPaymentFragment does, since
				// operator name, group code and group name come from it.
				mRechargeBean.setOperator(mOrderInfoObject.getBrand().getName());
				mRechargeBean.setPaymentTypeValue(tempPay);
				// The type name always comes from the first bean, even when value and group came
				// from the second.
				mRechargeBean.setPaymentType(orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName());
				mRechargeBean.setProductCode(mOrderInfoObject.getProduct().getProductCode());
				mRechargeBean.setProductGroupCode(mOrderInfoObject.getBrand().getCode());
				mRechargeBean.setProductGroup(mOrderInfoObject.getBrand().getName());
				mRechargeBean.setUpdate(true);
			}
		}
        String tag = TransferFragment.class.getName();
        Fragment fragment = new TransferFragment();
		Bundle mBundle  = new Bundle();
		mBundle.putSerializable("TOPUP_SCHEDULE", TopUpSchedule.SETUP_FROM_HISTORY);
		mBundle.putParcelable("RECHARGE_BEAN", mRechargeBean);
		fragment.setArguments(mBundle);
		startFragment(fragment,tag, true, false);
	}

	/**
	 * Reacts to the loaded operator list depending on its group type.
	 * @param listOperatorObjects
	 * @param type
	 */
	public void updateListProductGroup(List<ProductGroupObject> listOperatorObjects, TopUpGroupType type) {
		// EMPTY closes the loading dialog and shows the not-supported message; ALL and
		// ALL_BY_COUNTRY open the selection dialog when a list exists; SINGLE opens the amount
		// screen for mProductGroupCurrent, which must be set.
		switch (type) {
		case EMPTY:
			dismissLoadingDialog();
			// package is empty
			showErrorTopUpNotSupport(getResources().getString(R.string.topup_error_message_country));
			break;
		case ALL:
		case ALL_BY_COUNTRY:
			// show all operator
			if (listOperatorObjects!=null) {
				showBottomSheetOperator(listOperatorObjects);
			}
			break;
		case SINGLE:
			startTopupSelectAmountFragment(mProductGroupCurrent, mProductGroupCurrent.getCode());
			break;
		default:
			break;
		}
	}

	/************************************************************************************
	 * Either handles the operator list by group type or goes straight to the
	 * amount selection of the current operator.
	 ************************************************************************************/
	public void updateUI(List<ProductGroupObject> mListTempProductGroup, boolean operatorIsEmpty) {
		// Both callers in this class pass true, routing through the group type; false opens the
		// amount screen for the current group with the first listed group's code.
		if (operatorIsEmpty) {
			updateListProductGroup(mListTempProductGroup, mTopUpGroupType);
		}else {
			if (mProductGroupCurrent!=null) {
				startTopupSelectAmountFragment(mProductGroupCurrent, mListTempProductGroup.get(0).getCode());
			}
		}
	}
	
	/******************************************************************************************
	 * Shows the top-up amount selection, reusing and resetting an existing instance
	 * if there is one.
	 ******************************************************************************************/
	private void startTopupSelectAmountFragment(ProductGroupObject productGroup,
			String operatorCode,
			String productCode) {
        // A new amount screen gets group, product code and order as arguments; an existing one is
        // brought back and reset through setters instead of new arguments.
        String tag = TopUpFragment.class.getName();
		Fragment mFragment = getFragmentManager().findFragmentByTag(tag);
		if (mFragment == null) {
			mFragment = new TopUpFragment();
			Bundle bundle = new Bundle();
			if (productGroup != null) {
				bundle.putParcelable("OPERATOR_OBJECT_SELECT",productGroup);
			}
			// An empty product code is left out for a new screen, whereas a reused screen gets any
			// non-null code, including an empty one.
			if (!TextUtils.isEmpty(productCode)) {
				bundle.putString("KEY_PRODUCT_CODE", productCode);
			}

			if (mOrderInfoObject!=null) {
				bundle.putParcelable("ORDER_INFO_OBJECT",mOrderInfoObject);
			}
			mFragment.setArguments(bundle);
			startFragment(mFragment,tag, true, true);
		}else {
			goToFragment(tag);
			updateFragment(mFragment, tag);
			// The title is set here directly as well, matching what onBackStackChanged chooses for
			// this screen.
			if (mOrderInfoObject.getProductType() == ProductType.TOPUP_MYPHONE) {
				mTileTv.setText(R.string.signup_welcome_topup_myphone_title_str);
			}else {
				mTileTv.setText(R.string.topup_select_amount_top_friend_title_str);
			}
			mSearchLay.setVisibility(View.GONE);
			if (productGroup!=null) {
				((TopUpFragment)mFragment).showCountryAndName(productGroup);
			}

			if (productCode!=null) {
				((TopUpFragment)mFragment).setProductCode(productCode);
			}
			// The order is reapplied, then operator change, product choice and product list are
			// cleared and the latest group list handed over, so the screen starts from the chosen
			// group with no product selected.
			if (mOrderInfoObject!=null) {
				((TopUpFragment)mFragment).resetForOrder(mOrderInfoObject);
			}
			((TopUpFragment)mFragment).setOperatorChange(false);
			((TopUpFragment)mFragment).setSelectedProduct(null);
			((TopUpFragment)mFragment).setProducts(null);
			((TopUpFragment)mFragment).setSelectedProduct(null);
			((TopUpFragment)mFragment).setProductGroups(mListProductGroup);
			((TopUpFragment)mFragment).processTopUpResult(null);
		}
	}

    /**
     * Checks the user before a held order is sent. With fingerprint support and a status of -1,
     * the fingerprint dialog is used when the make-payment restriction is on or the call is
     * forced; otherwise the device lock is used, and below Lollipop the order is sent at once.
     * When protection is off and not forced, a dialog offers to turn it on: accepting switches the
     * restriction and runs the check again forced, declining sends the order.
     */
    public void actionVerifySecurity(boolean isByTurnOnSetting) {
        // Cleared first so only this run's checks can ask for the turn-on dialog at the end.
        mIsShowDialogTurnOnSecurity = false;
        if (mFingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            if (SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT).isEnable() ||
                    isByTurnOnSetting) {
                final FingerprintDialog iCustomFingerPrintDialog = FingerprintDialog.createWithActivity(TopUpActivity.this);
                iCustomFingerPrintDialog.setListener(new FingerprintDialog.FingerprintListener() {
                    @Override
                    public void onAuthenticated() {
                        // A recognised fingerprint sends the held order.
                        iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                        onPassCodeValid();
                    }

                    @Override
                    public void yesFingerDialog() {
                        // Choosing the device lock instead runs the credential check, but only
                        // when a lock screen exists.
                        if (Utils.hasLockScreen()) {
                            iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                            verifyCodeSettingsSecurity(isByTurnOnSetting);
                        }
                    }

                    @Override
                    public void cancelFingerDialog() {
                        // Cancelling, or a device without support, closes the dialog and leaves
                        // the order unsent.
                        iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                    }

                    @Override
                    public void onNotSupportDevice() {
                        iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                    }
                });
                iCustomFingerPrintDialog.showFromActivity(TopUpActivity.this);
            } else {
                mIsShowDialogTurnOnSecurity = true;
            }
        } else {
            // Below Lollipop no credential check exists, so the order goes straight out.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                onPassCodeValid();
            } else if (Utils.hasLockScreen()) {
                verifyCodeSettingsSecurity(isByTurnOnSetting);
            }
        }

        // Set by the checks above when protection is off and the call was not forced.
        if (mIsShowDialogTurnOnSecurity) {
            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                    getResources().getString(R.string.to_protect_your_money_transfer_you_can_use_passcode_str), false, false,
                    getResources().getString(R.string.turn_on_now_str), getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean isAccept) {
                    if (isAccept) {
                        if (SaveData.getInstance().getAccountRestriction() != null && SaveData.getInstance().getAccountRestriction().size() > 0) {
                            List<AccountRestrictionObject> accountRestrictionObjects = SaveData.getInstance().getAccountRestriction();
                            for (AccountRestrictionObject restriction : accountRestrictionObjects) {
                                if (restriction.getRestrictionType() == RestrictionType.MAKE_PAYMENT.getRestrictionType()) {
                                    if (!restriction.isRequired()) {
                                        // The dialog only appears when the restriction is off, so
                                        // flipping it turns it on; a required restriction is left
                                        // alone. The whole list is sent so the server stores the
                                        // change, but only while online.
                                        restriction.setEnable(!restriction.isEnable());
                                        MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = new MoneyTransferAccountRestrictionResponse();
                                        moneyTransferAccountRestrictionResponse.setListMoneyTransferAccountRestrictionObject(accountRestrictionObjects);
                                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                            AppRequest request = SdkRegistry.getInstance().getChat().updateAccountRestriction(moneyTransferAccountRestrictionResponse);
                                            if (request != null) {
                                                mRequestHashMap.put(request.id, request);
                                            }
                                        }
                                    }
                                }
                            }
                            // The check runs again at once, forced, without waiting for the
                            // restriction update to be answered. With no stored restrictions,
                            // accepting only closes the dialog.
                            actionVerifySecurity(true);
                        }
                    } else {
                        // Choosing later sends the order without a check.
                        onPassCodeValid();
                    }
                    iConfirmDialog.hideFromActivity(TopUpActivity.this);
                }
            });
            iConfirmDialog.showFromActivity(TopUpActivity.this);
        }

    }

    /**
     * Resolves the recipient into mOrderInfoObject and opens the amount screen, or with isFavorite
     * false starts an operator search instead. The first contact phone is resolved from the SDK's
     * contact details or from the contact's three-letter country; with neither, a
     * standardized-phone request is sent and this method returns early, continued by
     * actionTopUpNow when EVENT_PHONE_LOOKUP arrives. A recipient equal to the user's own number
     * becomes TOPUP_MYPHONE, anything else TOPUP_FRIENDS.
     */
    public void startSelectAmountFragment(ContactObject contactObject, boolean fromPhoneBook, boolean isFavorite,
                                          ProductGroupObject currentProductGroup, String phoneNumber) {
        if (contactObject != null) {
            // A new contact clears the old phone number so the resolution below starts from the
            // contact.
            mOrderInfoObject.setPhoneNumber(null);
            mOrderInfoObject.setContact(contactObject);
        }
        if (mOrderInfoObject != null && mOrderInfoObject.getContact() != null) {
            ContactObject contactObjectItemAtPosition = mOrderInfoObject.getContact();
            if (contactObjectItemAtPosition != null && contactObjectItemAtPosition.getListPhone() != null
                    && contactObjectItemAtPosition.getListPhone().size() > 0) {
                if (!TextUtils.isEmpty(contactObjectItemAtPosition.getListPhone().get(0))) {
                    // Get detail information contact from SDK
                    List<ContactInfoDetail> listContactInfoDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(
                                                        contactObjectItemAtPosition.getListPhone().get(0)));

                    // Check phone book contact
                    if (listContactInfoDetail != null && listContactInfoDetail.size() > 0) {
                        // Support "topup for myPhone" feature
                        String userPhoneNumber = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                        // The SDK's stored number has no "+" and is compared with the user's
                        // normalized country code plus number.
                        if (listContactInfoDetail.get(0).getPhoneNumber().equals(PhoneNumberFormatter.getInstance().normalize(userPhoneNumber))) {
                            ContactObject contact = new ContactObject();
                            ArrayList<String> listPhone = new ArrayList<>();
                            String fullPhoneNumber = "+" + PhoneNumberFormatter.getInstance().normalize(userPhoneNumber);
                            listPhone.add(fullPhoneNumber);
                            contact.setListPhone(listPhone);
                            mOrderInfoObject.setContact(contact);
                            mOrderInfoObject.setPhoneNumber(fullPhoneNumber);
                            mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
                        } else {
                            // A friend's number from the SDK gets a "+" prefix.
                            mOrderInfoObject.setPhoneNumber("+" + listContactInfoDetail.get(0).getPhoneNumber());
                            mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
                        }
                    } else { // Check system contact
                        String countryCodeA2 = "";
                        if (!TextUtils.isEmpty(contactObjectItemAtPosition.getCountryCodeA3())) {
                            countryCodeA2 = CountryLookup.getCodeNameByIso3(contactObjectItemAtPosition.getCountryCodeA3());
                        }
                        // look up by phone number from contact
                        if (TextUtils.isEmpty(countryCodeA2)) {
                            // Without a country the number cannot be parsed locally, so the server
                            // standardizes it; offline only a warning shows.
                            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                showLoadingDialog();
                                AppRequest hrequest = SdkRegistry.getInstance().getChat().getStandardizedPhone(contactObjectItemAtPosition.getListPhone().get(0), SaveData.getInstance().getAccountId());
                                if (hrequest != null)
                                    mRequestHashMap.put(hrequest.id, hrequest);
                            } else {
                                Utils.showNoConnectionWarning(TopUpActivity.this);
                            }
                            // Returning here skips the group-type reset and the screen start;
                            // actionTopUpNow opens the screen when the lookup replies.
                            return;
                        } else { // parse by country code field from contact
                            String formattedPhoneNumberFromContact = PhoneNumberFormatter.getInstance().normalize(contactObjectItemAtPosition.getListPhone().get(0));
                            PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parse(formattedPhoneNumberFromContact, countryCodeA2);

                            // If parsing fails the order keeps its previous phone and type, but
                            // the amount screen still opens.
                            if (phoneObject != null) {
                                String fullPhoneParsed = PhoneNumberFormatter.getInstance().normalize(phoneObject.getCountryCode() + phoneObject.getNationalNumber());
                                String userPhoneNumber = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                                if (fullPhoneParsed.equals(PhoneNumberFormatter.getInstance().normalize(userPhoneNumber))) {
                                    ContactObject contact = new ContactObject();
                                    ArrayList<String> listPhone = new ArrayList<>();
                                    String fullPhoneNumber = "+" + PhoneNumberFormatter.getInstance().normalize(userPhoneNumber);
                                    listPhone.add(fullPhoneNumber);
                                    contact.setListPhone(listPhone);
                                    mOrderInfoObject.setContact(contact);
                                    mOrderInfoObject.setPhoneNumber(fullPhoneNumber);
                                    mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
                                } else {
                                    mOrderInfoObject.setPhoneNumber("+" + fullPhoneParsed);
                                    mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
                                }
                            }
                        }
                    }
                }
            }
        }

        // mTopUpObject becomes the same object, not a copy.
        mTopUpObject = mOrderInfoObject;
        // EMPTY makes any following operator search go by phone number.
        mTopUpGroupType = TopUpGroupType.EMPTY;

        // isFavorite true opens the amount screen with the given group and product code, clearing
        // the stored code once used; false searches operators first.
        if (isFavorite) {
            if (currentProductGroup != null) {
                startTopupSelectAmountFragment(currentProductGroup, currentProductGroup.getCode(), phoneNumber);
                mProductCodeFromMessage = "";
            } else {
                startTopupSelectAmountFragment(null, null);
            }
        } else {
            callApiGetProduct(mTopUpObject);
        }
    }

    /**
     * Required by TextWatcher; all search handling happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Container id the base class uses for every fragment pushed through startFragmentInBase.
     */
    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_topup_container;
    }



    /**
     * These payment callbacks have empty bodies in this activity.
     */
    @Override
    public void onOpenPaymentSticker(boolean isSaved) {

    }

    @Override
    public void onOpenMyEgift(String messageTitle, String messageContent) {

    }

    @Override
    public void onGoHomeInPayment() {

    }

    @Override
    public void onLeftButtonInPayment() {
    }

    @Override
    public void onVodiOutUnLimitAccountInfomation() {

    }
}
