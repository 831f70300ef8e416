package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentSubmitFragment;
import app.ui.SelectPhoneFragment;
import app.ui.TopUpEditDayFragment;
import app.core.main.fragment.TransferFragment;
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

/**
 * Hosts the top-up flow's fragments. It also handles header clicks, search text changes,
 * back-stack changes, payment and passcode callbacks, and event-bus events.
 */
public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener,
        OperatorSelectDialog.OnProductGroupListener, FragmentManager.OnBackStackChangedListener, TextWatcher,
        PaymentListener, PassCodeListener, EventBus.EventListener {
    public static String TAG = TopUpActivity.class.getSimpleName();
    public List<ProductGroupObject> mListProductGroup;
    public LinearLayout mBackFragmentLay, mDeleteSchedule;
    public VodiTextView mTileTv;
    public RelativeLayout mSearchLay;
    public View mHeaderView, mHeaderSearchView, mHeaderMainView;
    public View mPointView;
    public EditText mSearchEditText;
    public String mHeaderName;
    public boolean isShowButtonClose;
    public boolean isFromNotification;
    public PaymentGroupType mPaymentGroupTypeObject;
    public String mCurrentTag;
    public ProductGroupObject mProductGroupCurrent;
    public String mProductCodeFromMessage = "";
    public boolean mIsTopUpMyself;

    public TopUpSchedule mTopUpSchedule;
    public OrderObject mOrderObject;
    public OrderInfoObject mOrderInfoObject;
    public String mPhoneRequestFromMyDashboard;
    /**
     * These fields default to non-null EMPTY and NONE values, so comparisons against them work
     * before the intent is read.
     */
    public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;
    public TopUpStart mTopUpStart = TopUpStart.NONE;
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    public String mRCSUserIdFromMessage;
    public FingerprintHelper mFingerprintHelper;
    public boolean mIsShowDialogTurnOnSecurity = false;
    public String mTitleNoCashTie;
    public RechargeBean mRechargeBean;
    public BigDecimal mPointOld;
    public NumberPaymentMethod mPaymentMethodObject;
    public int mPaymentSimple;
    public OrderInfoObject mTopUpObject;
    public OrderInputPayment mOrderInputPaymentObject;
    public NumberPaymentMethod mPaymentMethodTemp;
    public OrderInputPayment mOrderInputPaymentTemp;
    public PaymentSettingObject mPaymentSettingObjectTemp;
    public boolean isResetLoadDataBackOrder;
    /**
     * Both fields stay empty unless the activity was opened for a purchase request.
     */
    public String mPhoneNumberFromPurchaseRequest = "";
    public String mProductCodeFromPurchaseRequest = "";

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
        // The earn-point badge is shown only for a positive count. INVISIBLE keeps its space in
        // the header layout.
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
        initialVodiHeader();
        initialBanner();
        // The stored point string must parse as a BigDecimal, or this throws
        // NumberFormatException.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    /**
     * Picks the first screen from the intent extras. IS_MYSELF wins over CONTACT_OBJECT; with
     * neither extra, the phone picker opens. A contact with key_rcs_user_id counts as started from
     * a message.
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
                    if (intent.hasExtra("key_rcs_user_id")) {
                        setRCSUserIdFromMessage(intent.getStringExtra("key_rcs_user_id"));
                        setTopUpStart(TopUpStart.MESSAGE_DETAIL);
                    } else {
                        setTopUpStart(TopUpStart.CONTACT_DETAIL);
                    }

                    if (intent.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
                        String productOutSide = intent.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
                        // An empty type string leaves the current value, which defaults to NONE.
                        // An unknown code maps to NONE.
                        if (!TextUtils.isEmpty(productOutSide)) {
                            ProductOutSideType productOutSideType = ProductOutSideType.fromTypeCode(productOutSide);
                            setProductOutSideType(productOutSideType == null ? ProductOutSideType.NONE : productOutSideType);
                        }
                    }
                    if (getProductOutSideType() != null &&
                            (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST ||
                                    getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST)) {
                        if (intent.hasExtra("KEY_PRODUCT_LIST_OBJECT")) {
                            ArrayList<Parcelable> listProductGroupParcel = intent.getParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT");
                            // Only the first parcel is used, and only when it is a
                            // ProductGroupObject.
                            if (listProductGroupParcel != null && listProductGroupParcel.size() > 0 &&
                                    listProductGroupParcel.get(0) instanceof ProductGroupObject) {
                                mProductGroupCurrent = (ProductGroupObject) listProductGroupParcel.get(0);
                            }
                        }
                        if (intent.hasExtra("KEY_PRODUCT_CODE")) {
                            mProductCodeFromMessage = intent.getStringExtra("KEY_PRODUCT_CODE");
                            if (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                                mProductCodeFromPurchaseRequest = mProductCodeFromMessage;
                            }
                            // The phone number is taken only for PURCHASE_REQUEST, from the
                            // contact's first phone, normalized and prefixed with "+".
                            if (contact != null &&
                                    contact.getListPhone() != null &&
                                    contact.getListPhone().size() > 0 &&
                                    getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                                mPhoneNumberFromPurchaseRequest = "+" + PhoneNumberFormatter.getInstance().
                                        normalizeNumber((String) contact.getListPhone().get(0));
                            }
                        }
                        startSelectAmountFragment(contact, true, true, mProductGroupCurrent,
                                mProductCodeFromMessage);
                    } else {
                        startSelectAmountFragment(contact, true, true);
                    }
                } else {
                    startSelectPhoneFragment(true);
                    // mOrderInfoObject must already be non-null here.
                    mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
                    setTopUpStart(TopUpStart.TOPUP_MYFRIENDS);
                }
            }
            isFromNotification = intent.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
        }
    }

    /**
     * Parses the entered number for the given country. If it equals the signed-in user's own
     * number, the order becomes TOPUP_MYPHONE with a one-phone contact; otherwise it becomes
     * TOPUP_FRIENDS with a "+"-prefixed number. If parsing returns null, the order info is left as
     * it was, but the amount screen still opens.
     */
    private void actionTopUpNow(String nationalNumber, String countryCode) {
        PhoneObject phoneNumber = PhoneNumberFormatter.getInstance().parsePhoneNumber(
                PhoneNumberFormatter.getInstance().normalizeNumber(nationalNumber),
                countryCode);
        if (phoneNumber != null) {
            String inputPhone = PhoneNumberFormatter.getInstance().normalizeNumber(phoneNumber.getCountryCode() + phoneNumber.getNationalNumber());
            String userPhone = PhoneNumberFormatter.getInstance().normalizeNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            if (inputPhone.equals(userPhone)) {
                ContactObject mContactMyphoneTopup = new ContactObject();
                ArrayList<String> listPhone = new ArrayList<String>();
                String myPhone = "+" + PhoneNumberFormatter.getInstance().normalizeNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                listPhone.add(myPhone);
                mContactMyphoneTopup.setListPhone(listPhone);
                mOrderInfoObject.setContact(mContactMyphoneTopup);
                mOrderInfoObject.setPhoneNumber(myPhone);
                mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
            } else {
                mOrderInfoObject.setPhoneNumber("+" + inputPhone);
                mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
            }
        }
        if (mProductGroupCurrent != null && !TextUtils.isEmpty(mProductGroupCurrent.getCode())) {
            startTopupSelectAmountFragment(mProductGroupCurrent, mProductGroupCurrent.getCode(),
                    mProductCodeFromMessage);
            // The product code from a message is cleared once it has been used, so the
            // preselection applies to one amount screen only.
            mProductCodeFromMessage = "";
        } else {
            startTopupSelectAmountFragment(null, null);
        }
    }

    /**
     * For a friends top-up, the phone picker is reset to first-load state and the order objects
     * are replaced with fresh ones. For other types, the back-stack listener is removed first, so
     * the back-stack changes made while starting over do not reach this activity.
     */
    private void onStartNewFragmentTopUp() {
        if (mOrderInfoObject.getProductType() == ProductType.TOPUP_FRIENDS) {
            Fragment fragment = getFragmentManager().findFragmentByTag(SelectPhoneFragment.class.getName());
            if (fragment != null && fragment instanceof SelectPhoneFragment) {
                SelectPhoneFragment selectPhoneFragment = (SelectPhoneFragment) fragment;
                selectPhoneFragment.setFirstLoad(true);
            }
            startSelectPhoneFragment(true);
            mOrderInfoObject = new OrderInfoObject();
            mOrderObject = new OrderObject();
        } else {
            getFragmentManager().removeOnBackStackChangedListener(this);
            onMakeNewTopup();
        }
    }

    private void setLayoutTopupHeader() {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        ImageViewRecyclable optionImageView = (ImageViewRecyclable) findViewById(R.id.common_header_option_iv_id);
        optionImageView.setImageResource(R.drawable.ic_call_log_delete_icon_dra);
        // The icon width is scaled from a 1080-pixel reference width. The multiplication comes
        // first so integer division keeps precision: a 720-pixel device gives 80*720/1080 = 53.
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

    private void onCallMakeOrder(OrderInfoObject orderInfoObject, OrderInputPayment orderInputPayment,
                                 NumberPaymentMethod paymentMethod, int pinggyError) throws Exception {
        // The account phone is the country code with "+" removed, followed by the stored number;
        // for example "+84" and "912345678" give "84912345678".
        String phone = SaveData.getInstance().getCountryCode().replace("+", "")
                + SaveData.getInstance().getPhoneNumber();
        // Points are subtracted from the stored balance only when points were used and pinggyError
        // is 0, and before the network check. For example, a balance of 500 with 120 used stores
        // "380", and mPointOld keeps 500.
        if (orderInputPayment.getPointUsed() != null
                && pinggyError == 0) {
            BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint());
            BigDecimal newPoint = point.subtract(orderInputPayment.getPointUsed());
            mPointOld = point;
            SaveData.getInstance().setYourPoint(newPoint.toString());
            onUpdatePointHeaderPayment();
        }
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            setEnabledSubmitPaymentBtn(true);
            Utils.createNoConnectionDialog(TopUpActivity.this);
            return;
        }
        // The order goes ahead when either the order's phone number or the contact's first phone
        // is non-empty. The phone number takes precedence, as the fallback below shows.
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
                showLoadingDialogNotCancel();
                String numberPhone = orderInfoObject.getPhoneNumber();
                if (TextUtils.isEmpty(numberPhone)) {
                    numberPhone = (String) orderInfoObject.getContact().getListPhone().get(0);
                }
                String phoneSend = "+" + PhoneNumberFormatter.getInstance().normalizeNumber(numberPhone);
                // Only PURCHASE_REQUEST marks the order as a purchase; PURCHASE_WISH_LIST does
                // not.
                boolean isPurchase = mProductOutSideType != null && mProductOutSideType == ProductOutSideType.PURCHASE_REQUEST;
                AppRequest appRequest = SdkRegistry.getInstance().getChat().
                        makeOrder(SaveData.getInstance().getAccountId(),
                                phone,
                                null,
                                orderInfoObject,
                                orderInputPayment,
                                paymentMethod,
                                isPurchase);
                // The request is kept by its id in mRequestHashMap so the later response can be
                // matched to it.
                if (appRequest != null) {
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showFloatingButton(boolean isEnabled) {
        // The cast assumes the fragment under this tag is a SelectPhoneFragment.
        if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(SelectPhoneFragment.class.getName())) {
            ((SelectPhoneFragment) getFragmentManager().findFragmentByTag(mCurrentTag)).setButtonEnabled(isEnabled);
        }
    }

    private void onCancelSchedule() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TransferFragment.class.getName());
        if (fragment != null && fragment instanceof TransferFragment) {
            TransferFragment transferFragment = (TransferFragment) fragment;
            transferFragment.showDeleteConfirmation();
        }
    }

    private void showBottomSheetOperator(List<ProductGroupObject> listProductGroup) {
        OperatorSelectDialog operatorSelectDialog = OperatorSelectDialog.newInstance(listProductGroup,
                getString(R.string.topup_select_amount_title_select_product_group_str));
        operatorSelectDialog.setListener(new OperatorSelectDialog.OnProductGroupListener() {
            @Override
            public void onItemClick(ProductGroupObject out) {
                mProductGroupCurrent = out;
                // mCurrentTag must be non-null. On the edit-day screen the chosen group is shown
                // in place; any other screen opens the amount screen for that group.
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

    private void startTopupSelectAmountFragment(ProductGroupObject productGroup, String groupCode) {
        startTopupSelectAmountFragment(productGroup, groupCode, null);
    }

    /**
     * Does nothing when the activity is finishing or the fragment is null.
     */
    private void startFragment(Fragment pFN, String strTag, boolean addToBackStack, boolean allowingStateLoss) {
        if (!isFinishing()) {
            if (pFN != null)
                startFragmentInBase(pFN, strTag, addToBackStack, allowingStateLoss);
        }
    }

    private void actionVerifySecurity() {
        actionVerifySecurity(false);
    }

    /**
     * When the payment restriction is enabled, or for a Zippie-account top-up, the device lock
     * credential is requested with request code 1025. This happens only on API 21 and above and
     * only if a secure keyguard is set; otherwise no prompt is shown, but the flag is still
     * cleared. In all other cases the flag asks for the turn-on-security dialog.
     */
    private void verifyCodeSettingsSecurity(boolean isTopupZippieAccount) {
        if (SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT).isEnable() ||
                isTopupZippieAccount) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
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
     * Walks up from the superclass to the first class whose simple name is "Activity", reads its
     * private "mFragments" field and calls "noteStateNotSaved" on it by reflection. Every
     * exception is caught and printed, so if the field or method is absent, or no superclass is
     * named "Activity" (getSuperclass then returns null and throws), the call does nothing.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            Class cls = getClass();
            // The search starts at the superclass, so this class itself is never matched.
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
     * mCurrentTag must be non-null. Tags other than the two payment screens are ignored.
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

}
