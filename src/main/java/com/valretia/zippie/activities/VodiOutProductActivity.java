/*
 * Hosts the calling-plan purchase flow as a stack of fragments. onCreate and onInit read the
 * intent extras to pick the first screen. Each back-stack change stores the top entry's name in
 * mCurrentTag, which then drives the header, the search bar, the point badge and back navigation.
 * Payments start when a screen calls onMakeOrder, which may first demand a fingerprint or
 * device-credential check; onCallMakeOrder then deducts points locally and sends the order
 * request. Each request is kept in mRequestHashMap under its id, and onReceivedDataFromApi handles
 * only answers whose id is still there, routing them to the processing, success, failure, cash,
 * crypto, PayPal or in-app billing paths and adding points back when an order fails.
 */
package com.valretia.zippie.activities;

import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.FingerprintDialog;
import app.api.SdkRegistry;
import app.api.billing.PurchaseResult;
import app.billing.BillingInventory;
import app.api.billing.Purchase;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.ui.BitcoinDetailFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.ConfirmPaymentFragment;
import app.ui.ContactDetailFragment;
import app.ui.ContactListFragment;
import app.ui.CountryRatesFragment;
import app.ui.PasscodeFragment;
import app.ui.PaymentCashWebFragment;
import app.ui.PaymentDetailFragment;
import app.ui.PaymentFragment;
import app.ui.PaymentMethodFragment;
import app.ui.PaymentProcessingFragment;
import app.client.core.ui.PaymentReceiptFragment;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentResultFragment;
import app.ui.PaymentSelectCardFragment;
import app.client.core.ui.PaymentStatusFragment;
import app.ui.PaymentSubmitFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.client.core.ui.PaymentSummaryFragment;
import app.ui.PaypalPaymentFragment;
import app.ui.PremiumCallFragment;
import app.ui.PremiumCallPurchaseHistoryFragment;
import app.ui.PurchaseContactFragment;
import app.ui.RecipientFragment;
import app.ui.RegisterPhoneFragment;
import app.ui.SelectYourContactFragment;
import app.ui.ContactOptionFragment;
import app.ui.StickerDetailFragment;
import app.ui.StickerFragment;
import app.ui.TopUpPaymentFragment;
import app.client.android.ui.UnlimitedAccountInfoFragment;
import app.ui.UnlimitedComboPlanFragment;
import app.ui.UnlimitedPlanFragment;
import app.client.core.ui.UnlimitedPlanListFragment;
import app.ui.UnlimitedSelectedPlanFragment;
import app.ui.VodiOutMainFragment;
import app.ui.WebPageFragment;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.BaseUnlimitedPlanFragment;
import app.util.CountryLookup;
import app.util.LocationTracker;
import app.util.NotificationQueue;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageVodiOutContent;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RedeemGiftCodeBeanObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.enums.CurrentType;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.enums.VodiOutStartType;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Implements the hosted screens' callback interfaces plus the search TextWatcher, the back-stack
 * listener and the event-bus listener, so screens ask this class to navigate, to order and to pay,
 * and its public fields and getters and setters carry the order state between those screens.
 */
public class VodiOutProductActivity extends BaseProductActivity
        implements View.OnClickListener, PaymentListener, PassCodeListener,
        FragmentNavigationListener, TextWatcher,
        FragmentManager.OnBackStackChangedListener, EventBus.EventListener {

    /**
     * Header back-arrow container; onBackStackChanged makes it visible again on every change and
     * hides it only on the processing, result and success screens, so the user leaves those
     * through the close icon instead.
     */
    public LinearLayout mBackFragmentLay;

    //Product group object
    public ProductGroupObject mProductGroupObject;

    //Product object
    public OrderInfoObject mOrderInfoObject;

    //Order input object
    public OrderInputPayment mOrderInputPayment;

    //Contact object
    public ContactObject mContactRequest;

    //list contact object
    public ArrayList<ContactObject> mContactList;

    //amount payment from base price object
    public ProductDetailPaymentAmountBean mProductDetailPaymentAmountBean;

    //Search edit text
    public EditText mSearchEditText;

    //header view
    public View mHeaderView;
    /**
     * Search bar that replaces mHeaderMainView while searching; showSearchView and hideSearchView
     * swap the two views' visibility together, so exactly one of them shows after either call.
     */
    public View mHeaderSearchView;

    //tv title
    public VodiTextView mTitleTv;

    /**
     * Title restored by onBackStackChanged before each screen applies its own title; onCreate sets
     * it before initView, updateHeaderTitle replaces it, and a gift code's product group note can
     * replace it on the unlimited account screen.
     */
    public String mDefaultHeaderTitle;

    /**
     * Expiration-date label chosen by setRenewAndActive: the "new estimate" string when renewing
     * an active plan, otherwise the plain estimate string.
     */
    public String mEstimateTimeTitle;

    /**
     * Payment input held while a fingerprint or device-credential check runs; onPassCodeValid
     * orders with it and then sets both temp fields back to null.
     */
    public OrderInputPayment mOrderInputPaymentTemp;
    /**
     * Single or Double payment method paired with mOrderInputPaymentTemp; stored and cleared
     * together with it.
     */
    public NumberPaymentMethod mPaymentMethodTemp;

    //PASSCODE
    public FingerprintHelper mFingerprintHelper;

    /**
     * Set to true when backing out of the card-selection screen so the payment-method screen knows
     * it was reached by going back; only the setter and getter touch it otherwise.
     */
    public boolean isResetLoadDataBackOrder;

    /**
     * Flag kept only through isEditContact and setEditContact in this class.
     */
    public boolean isEditContact;

    /**
     * Products offered for the chosen plan; onCreate starts it as an empty list, onInit resets it
     * to a new empty list for product-group starts, and the wish-list start sets it to null
     * because a single product is already chosen.
     */
    public List<ProductObject> mListAvaibleProduct;

    /**
     * Chosen product; onBackStackChanged needs it and mProductGroupObject to title
     * PurchaseContactFragment, and leaves the default title when either is null.
     */
    public ProductObject mSelectProductObject;

    /**
     * Payment input of the order most recently placed; the MAKE_ORDER handler uses it to choose
     * the next screen and to add back points when the order fails, and onSendMessage reads the
     * product from it.
     */
    public OrderInputPayment mOrderInputPaymentObject;

    /**
     * Single or Double, from the last onMakeOrder or onCallMakeOrder; the MAKE_ORDER handler uses
     * it to choose which amount bean (first or second) to check for CREDIT.
     */
    public NumberPaymentMethod mPaymentMethodObject;

    /**
     * Order returned by the server; its order id and TxId go into the in-app purchase payload and
     * the receipt upload, so it must be set before an in-app purchase completes.
     */
    public OrderObject mOrderObject;

    /**
     * Account bean held only through its getter and setter here.
     */
    public UnlimitedAccountBean mUnlimitedAccountBean;

    /**
     * When true, backing out of PurchaseContactFragment or UnlimitedSelectedPlanFragment returns
     * to the combo or account-info screen instead of the main screen; set through
     * setRenewAndActive so the estimate title follows it.
     */
    public boolean mRenewAndActive;

    /**
     * Name of the top back-stack entry, refreshed by onBackStackChanged; it is null until the
     * first change, and most header, back, search and submit-button logic compares it with
     * fragment class names or literal tags.
     */
    public String mCurrentTag;

    /**
     * Read from START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY in onInit; when true, leaving the last
     * screen opens HomeActivity with CLEAR_TOP before finishing.
     */
    public boolean isFromNotification;

    /**
     * True when started with a gift-code bean; backing out of the unlimited account or combo
     * screen then finishes the activity instead of showing the main screen.
     */
    public boolean isStartFromMessage;

    /**
     * Expired-product flag reset to false in onCreate and onInit; only its getter and setter read
     * or write it otherwise.
     */
    public boolean isExpiredProduct;

    /**
     * Payment group passed to onMakeOrder; after a successful MAKE_ORDER it selects the cash,
     * crypto, PayPal, in-app or card branch.
     */
    public PaymentGroupType mPaymentGroupTypeObject;

    /**
     * Point balance saved just before onCallMakeOrder subtracts the points used; leaving the cash,
     * payment or bitcoin screen writes it back to SaveData.
     */
    public BigDecimal mPointOld;

    /**
     * Held only through its getter and setter.
     */
    public CurrentType mCurrentType;

    /**
     * Payment type value given to onMakeOrder; for PayPal and in-app orders it is compared with
     * the server's payment entry to decide between starting that checkout and showing success.
     */
    public int mPaymentSimple;

    /**
     * Search icon in the main header; onShowOrHideSearch toggles it and onBackStackChanged hides
     * it unless the top screen supports search.
     */
    public RelativeLayout mSearchLay;

    /**
     * Normal header row, hidden while the search bar is open.
     */
    public View mHeaderMainView;

    /**
     * Point badge; hidden by default and by each back-stack change, shown on the payment-method,
     * redeem and contact-list screens, and tapping it leads to UserPointActivity.
     */
    public View mPointView;

    /**
     * Conversation user id from the key_rcs_user_id extra; sent with payment messages and returned
     * to the caller through setResult in onSendMessage.
     */
    public String mRCSUserIdFromMessage;

    /**
     * How the flow was entered; MESSAGE_DETAIL and CONTACT_DETAIL switch most titles to the send
     * or request plan strings and make backing out of the contact or plan screens finish the
     * activity.
     */
    public VodiOutStartType mVodiOutStartType;

    /**
     * Kind of outside request (for example REQUEST, PURCHASE_REQUEST, PURCHASE_WISH_LIST); REQUEST
     * picks the request title, the purchase kinds change which screen opens first.
     */
    public ProductOutSideType mProductOutSideType;

    /**
     * Product code from the KEY_PRODUCT_CODE extra; only stored here.
     */
    public String mProductCodeFromMessage = "";

    /**
     * Sub-product type stamped onto the product by updateOderObject; after a successful order a
     * non-standard type with an uncharged group clears the main screen's cached product groups.
     */
    public SubProductType mSubProductVodiOutType;

    /**
     * Set to true only by mSetupFinishedListener after a successful billing setup; in-app orders
     * and purchases show an error while it is false.
     */
    public boolean mIsStartBillingSuccess = false;

    /**
     * Billing setup failure message; shown in preference to the generic cannot-make-payment text.
     */
    public String mSetupBillingError = "";

    /**
     * Billing helper created in setupInAppBilling and set to null in onDestroy; each billing
     * listener returns early when it is null so callbacks arriving after destruction do nothing.
     */
    public IabHelper mIabHelper;

    /**
     * Gift-code bean from the REDEEM_GIFT_CODE_BEAN extra; its account, phone, sub-product type
     * and group code drive the product-group request and the choice among its results.
     */
    public RedeemGiftCodeBeanObject mRedeemGiftCodeBeanObject;
    /**
     * Product type of mProductGroupObject, updated wherever the group is replaced; PREMIUMCALL
     * makes backing out of the result, success and processing screens finish the activity.
     */
    public ProductType mProductType;

    /**
     * Both start types default to NONE so the header and navigation comparisons have a value
     * before any intent extra is read.
     */
    public VodiOutProductActivity() {
        mVodiOutStartType = VodiOutStartType.NONE;
        mProductOutSideType = ProductOutSideType.NONE;
    }

    /**
     * Hides the soft keyboard when a touch that began with a text field focused ends outside the
     * currently focused view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before dispatch so the check only runs when an EditText had focus as
        // the touch arrived.
        View v = getCurrentFocus();
        // Children handle the touch first; its result is returned unchanged so the keyboard logic
        // never consumes events.
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            // Focus is read again because dispatching the touch may have moved it to another view.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen position into the coordinate space of the view's parent
                // so it can be tested against getLeft, getRight, getTop and getBottom; for a view
                // whose left is 20 and whose screen x is 100, a tap at raw x 90 gives 90 + 20 -
                // 100 = 10, which is below 20, so the tap is outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only the finger lift is tested, so a tap inside the field keeps the keyboard
                // open.
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {

                    Utils.hideSoftKeyboard(this);
                }
            }
        }
        return ret;
    }

    /**
     * Show error dialog
     **/
    public void showErrorDialog(String errorMessage) {
        // Every error path in this class that needs a titled error dialog comes through here,
        // including billing setup errors and server errors; the message is shown as given.
        CustomAlertDialog iCustomLightDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), errorMessage);
        iCustomLightDialog.showFromActivity(this);
    }

    @Override
    public int getLayoutResourceId() {
        // Inflated by setContentView in onCreate, before initView looks up the header views inside
        // it.
        return R.layout.activity_vodiout_product_lay;
    }

    @Override
    public int getFragmentLayoutId() {
        // Id of the container view in activity_vodiout_product_lay that this override reports as
        // the fragment host.
        return R.id.fragment_vodi_out_product_container_id;
    }

    private void initView() {
        // All lookups need setContentView to have run first; onCreate keeps that order.
        mHeaderView = findViewById(R.id.vodi_out_header_id);
        mHeaderMainView = findViewById(R.id.common_header_back_lay_id);
        mBackFragmentLay = (LinearLayout) findViewById(R.id.common_header_back_iv_lay_id);
        mTitleTv = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
        mPointView = findViewById(R.id.common_header_my_point_id);
        // The point badge starts hidden; screens that show a balance turn it on in
        // onBackStackChanged.
        mPointView.setVisibility(View.GONE);
        mPointView.setOnClickListener(this);
        mBackFragmentLay.setOnClickListener(this);
        mSearchLay = (RelativeLayout) findViewById(R.id.common_header_search_data_lay_id);
        mHeaderSearchView = findViewById(R.id.topup_header_search_lay_id);
        mSearchEditText = (EditText) findViewById(R.id.contactlist_search_et_id);
        // Wires the search views, so it must follow the lookups of mSearchLay and mSearchEditText
        // above.
        setLayoutTopupHeader();
        initialVodiHeader();
        initialBanner();
        // Applies mDefaultHeaderTitle, which is why onCreate assigns it before calling initView.
        updateHeaderTitle(mDefaultHeaderTitle);
    }

    private void setLayoutTopupHeader() {
        // Routes header clicks to onClick, so each id wired here needs a case there.
        mSearchLay.setOnClickListener(this);
        findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
        findViewById(R.id.contactlist_back_lay_id).setOnClickListener(this);
        findViewById(R.id.contactlist_delete_search_lay_id).setOnClickListener(this);
        // Each keystroke reaches onTextChanged, which filters the list on the current screen.
        mSearchEditText.addTextChangedListener(this);

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search key only drops focus and hides the keyboard, because filtering
                // already happened per keystroke; returning false keeps the default editor
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchEditText.clearFocus();
                    Utils.hideKeyboard(VodiOutProductActivity.this, mSearchEditText);
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView, which shows it as the first title.
        mDefaultHeaderTitle = getResources().getString(R.string.common_zippi_out_str);
        mOrderInfoObject = new OrderInfoObject();
        mListAvaibleProduct = new ArrayList<>();
        isStartFromMessage = false;

        //register api events
        EventBus.getInstance().addObserver(this, EventBus.PRODUCT_GROUPS);
        // The same five event ids are removed in onDestroy; a new request type needs an observer
        // here, a removal there and a branch in onReceivedDataFromApi.
        EventBus.getInstance().addObserver(this, EventBus.REMOVE_PAYMENT_METHOD);
        EventBus.getInstance().addObserver(this, EventBus.MAKE_ORDER);
        EventBus.getInstance().addObserver(this, EventBus.MAKE_ORDER_IN_APP_CONTINUE);
        EventBus.getInstance().addObserver(this, EventBus.PHONE_LOOKUP);
        // Standard plan type until a product group from the intent or a response says otherwise.
        mSubProductVodiOutType = SubProductType.PREMIUMCALL_STANDARD;
        setContentView(getLayoutResourceId());
        getWindow().setBackgroundDrawable(null);
        try {
            // Creation can throw, and the class may be missing on some platforms
            // (NoClassDefFoundError); either way mFingerprintHelper stays null and
            // actionVerifySecurity skips the fingerprint dialog.
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception | NoClassDefFoundError error) {
            error.printStackTrace();
        }
        initView();
        Intent intent = getIntent();
        // With a START_NEW_FRAGMENT extra the value picks one of four entry paths; without it
        // onInit reads the other extras.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("START_NEW_FRAGMENT")) {
            String startWithFragment = intent.getExtras().getString("START_NEW_FRAGMENT");
            if (TextUtils.isEmpty(startWithFragment)) {
                // Returning here also skips the renew and expired resets and the billing setup at
                // the end of onCreate.
                return;
            }

            // Gift-code entry: loads PREMIUMCALL product groups for the gift's account and phone;
            // the PRODUCT_GROUPS branch of onReceivedDataFromApi picks the matching group and
            // opens its screen.
            if (startWithFragment.equals(UnlimitedAccountInfoFragment.class.getName())) {
                if (intent.getExtras().containsKey("REDEEM_GIFT_CODE_BEAN")) {
                    mRedeemGiftCodeBeanObject = intent.getExtras().getParcelable("REDEEM_GIFT_CODE_BEAN");
                }

                // Marks the gift-code entry so backing out of the unlimited screens finishes the
                // activity.
                isStartFromMessage = true;
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    showLoadingDialogNotCancel();
                    // Reads the gift bean loaded just above, so this path expects
                    // REDEEM_GIFT_CODE_BEAN in the intent.
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductGroupListRequest(mRedeemGiftCodeBeanObject.getAcctId(), mRedeemGiftCodeBeanObject.getPhone(),
                            ProductType.PREMIUMCALL, null, null, null);
                    if (appRequest != null) {
                        // The id is stored so the response is recognised; answers whose id is not
                        // in the map are ignored.
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                } else
                    Utils.showNetworkError(this);

            } else if (startWithFragment.equals(PremiumCallFragment.class.getName())) {
                // PremiumCallFragment entry has two sources: a gift bean, handled like the gift
                // path above, or a product group opened directly.
                if (intent.getExtras().containsKey("REDEEM_GIFT_CODE_BEAN")) {
                    mRedeemGiftCodeBeanObject = intent.getExtras().getParcelable("REDEEM_GIFT_CODE_BEAN");
                    isStartFromMessage = true;

                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        showLoadingDialogNotCancel();
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductGroupListRequest(mRedeemGiftCodeBeanObject.getAcctId(), mRedeemGiftCodeBeanObject.getPhone(),
                                ProductType.PREMIUMCALL, null, null, null);
                        if (appRequest != null) {
                            mRequestHashMap.put(appRequest.id, appRequest);
                        }
                    } else
                        Utils.showNetworkError(this);

                } else if (intent.getExtras().containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
                    // The group's product type is kept in step with the group, as in
                    // setProductGroupObject.
                    mProductGroupObject = intent.getExtras().getParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
                    if (mProductGroupObject != null) {
                        mProductType = mProductGroupObject.getProductType();
                    } else {
                        mProductType = null;
                    }
                    // No animation and no data bundle: PremiumCallFragment is shown as the first
                    // screen.
                    openFragmentSelected(PremiumCallFragment.class.getName(), PremiumCallFragment.class.getName(), false, null);
                }
            } else if (startWithFragment.equals("START_ZIPPI_OUT_UN_LIMIT_FROM_LINKIFY")) {
                if (intent.getExtras().containsKey("UNLIMIT_PRODUCT_BEAN")) {
                    ProductGroupObject productGroupObject = intent.getExtras().getParcelable("UNLIMIT_PRODUCT_BEAN");
                    startUnLimitVodiOutFromLink(productGroupObject);
                }
            } else if (startWithFragment.equals(PaymentMethodFragment.class.getName())) {
                // Tag set by hand because this path may open a screen without a back-stack change
                // having run yet.
                mCurrentTag = PaymentMethodFragment.class.getName();
                if (intent.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
                    String key_type = intent.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
                    if (!TextUtils.isEmpty(key_type)) {
                        ProductOutSideType productOutSideType = ProductOutSideType.fromTypeCode(key_type);
                        // An unknown type code becomes NONE, so the getTypeCode call below always
                        // has an object to work on.
                        setProductOutSideType(productOutSideType == null ? ProductOutSideType.NONE : productOutSideType);
                    }
                }

                if (intent.getExtras().containsKey("ORDER_INFO_OBJECT")) {
                    // Replaces the empty order info made in onCreate; a missing extra keeps that
                    // empty one.
                    mOrderInfoObject = intent.getExtras().getParcelable("ORDER_INFO_OBJECT");
                }

                if (intent.getExtras().containsKey("KEY_PRODUCT_GROUP")) {
                    mProductGroupObject = intent.getExtras().getParcelable("KEY_PRODUCT_GROUP");
                    if (mProductGroupObject != null) {
                        mProductType = mProductGroupObject.getProductType();
                    } else {
                        mProductType = null;
                    }
                    // Sub-product type is taken from the group passed in the same extra.
                    setSubProductVodiOutType(SubProductType.fromTypeCode(mProductGroupObject.getSubProductTypeCode()));
                }

                // Only PURCHASE_REQUEST with a product opens the payment-method screen here,
                // marked as a message-detail start; other outside types open no screen in this
                // branch.
                if (getProductOutSideType().getTypeCode().equals(ProductOutSideType.PURCHASE_REQUEST.getTypeCode())) {
                    if (mOrderInfoObject != null && mOrderInfoObject.getProduct() != null) {
                        setVodiOutStartType(VodiOutStartType.MESSAGE_DETAIL);
                        onStartPaymentSelectMethods(mOrderInfoObject);
                    }
                }
            }
        } else {
            // Without START_NEW_FRAGMENT but with a restored back stack, the activity finishes and
            // restarts itself with CLEAR_TOP instead of reusing the restored fragments; on a fresh
            // start onInit reads the extras.
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                finish();
                Intent intentMain = new Intent(this, VodiOutProductActivity.class);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
            } else
                onInit();
        }

        // Both resets and the billing setup run for every path that reaches the end of onCreate.
        setRenewAndActive(false);
        setExpiredProduct(false);
        setupInAppBilling();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1004 leads to onPaymentAgain, which finishes the activity.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                onPaymentAgain();
            }
        } else if (requestCode == 1025) {
            if (resultCode == RESULT_OK) {
                onPassCodeValid();
            }
        } else {
            // Pass on the activity result to the helper for handling
            ZippiLog.e("Billing::onActivityResult(" + requestCode + "," + resultCode + "," + data);
            // The billing helper sees other codes first because the purchase flow (request code
            // 10001) reports back through it; unhandled results go to the top screen or, failing
            // that, to the base class.
            if (mIabHelper == null || !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                ZippiLog.e("Billing::onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is added after the base class saves its state.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("onRestartVodiOut", true);
        }
        // Runs after saving so fragment transactions made later, for example from late API
        // responses, are not rejected as happening after state was saved.
        invokeFragmentManagerNoteStateNotSaved();
    }

    private void invokeFragmentManagerNoteStateNotSaved() {

        // Walks up to android.app.Activity, reads its private mFragments object and calls that
        // object's noteStateNotSaved; any failure is printed and ignored, so the call does nothing
        // where the field or method is absent.
        try {
            // Find the Activity superclass and call noteStateNotSaved on its fragment controller
            Class cls = getClass();
            // If no superclass has the simple name Activity, the walk reaches null and
            // getSimpleName throws; the generic catch below absorbs it.
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            final Class FMcls = fragmentMgr.getClass();

            // getDeclaredMethod looks only at the exact runtime class of the mFragments object,
            // not at inherited methods.
            Method noteStateNotSavedMethod = FMcls.getDeclaredMethod("noteStateNotSaved", new Class[]{});
            noteStateNotSavedMethod.invoke(fragmentMgr, new Object[]{});

        } catch (NoSuchMethodException error) {
            error.printStackTrace();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the five registrations in onCreate so the bus drops this instance.
        EventBus.getInstance().removeObserver(this, EventBus.PRODUCT_GROUPS);
        EventBus.getInstance().removeObserver(this, EventBus.REMOVE_PAYMENT_METHOD);
        EventBus.getInstance().removeObserver(this, EventBus.MAKE_ORDER);
        EventBus.getInstance().removeObserver(this, EventBus.MAKE_ORDER_IN_APP_CONTINUE);
        EventBus.getInstance().removeObserver(this, EventBus.PHONE_LOOKUP);
        if (mIabHelper != null) {
            // The helper is disposed and nulled so pending billing callbacks see null and return
            // early.
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
        }
        // The listener fields are cleared after the helper is gone, so no late callback can run
        // them against this instance.
        mSetupFinishedListener = null;
        mGotInventoryListener = null;
        mConsumeFinishedListener = null;
        mConsumeToPurchaseFinishedListener = null;
        mPurchaseFinishedListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the point badge on each resume, for example after returning from
        // UserPointActivity; the stored point string must parse as a BigDecimal.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close icon: on the listed result and payment screens it closes at once; elsewhere it
            // asks first.
            case R.id.common_header_information_iv_lay_id:
                if (mCurrentTag.equals(PaymentResultFragment.class.getName()) || mCurrentTag.equals(OrderPaymentSuccessFragment.class.getName())
                        || mCurrentTag.equals(PaymentProcessingFragment.class.getName())
                        || mCurrentTag.equals(CashTiePaymentFragment.class.getName())
                        || mCurrentTag.equals(PaymentFragment.class.getName()) || mCurrentTag.equals(BitcoinDetailFragment.class.getName())) {
                    finish();
                } else {
                    final ConfirmDialog iCustomDialog = ConfirmDialog.newInstance("", getResources().getString(R.string.confirm_close_product_str), true,
                            getResources().getString(R.string.common_yes_str), getResources().getString(android.R.string.cancel).toUpperCase());
                    iCustomDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isLeft) {
                            // The left button is Yes; if PurchaseContactFragment is still in the
                            // fragment manager the flow returns to it instead of closing.
                            if (isLeft) {
                                // The context check guards against a click arriving while the
                                // activity is being torn down.
                                if (getApplicationContext() != null) {
                                    iCustomDialog.hideFromActivity(VodiOutProductActivity.this);

                                    if (getFragmentManager().findFragmentByTag(PurchaseContactFragment.class.getName()) != null) {
                                        Fragment fragment = getFragmentManager().findFragmentByTag(PurchaseContactFragment.class.getName());
                                        goToFragment(PurchaseContactFragment.class.getName());
                                        updateFragment(fragment, PurchaseContactFragment.class.getName());
                                    } else {
                                        finish();
                                    }
                                }
                            } else {
                                if (getApplicationContext() != null)
                                    iCustomDialog.hideFromActivity(VodiOutProductActivity.this);
                            }
                        }
                    });
                    iCustomDialog.showFromActivity(this);
                }
                break;
            case R.id.common_header_back_iv_lay_id:
                // The header arrow follows the same rules as the system back key.
                onBackPressed();
                break;
            case R.id.common_header_my_point_id:
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                // On the contact list the badge shows the call balance rather than points, so
                // tapping it does nothing.
                if (fragment != null && fragment instanceof ContactListFragment) {
                    return;
                }

                // From these screens the badge opens UserPointActivity with CLEAR_TOP at once and
                // finishes; any other screen asks for confirmation first.
                if (fragment != null && (fragment instanceof CountryRatesFragment
                        || fragment instanceof PremiumCallFragment
                        || fragment instanceof UnlimitedAccountInfoFragment
                        || fragment instanceof VodiOutMainFragment
                        || fragment instanceof OrderPaymentSuccessFragment
                        || fragment instanceof PaymentResultFragment
                        || fragment instanceof BitcoinDetailFragment
                        || fragment instanceof CashTiePaymentFragment
                        || fragment instanceof PaymentProcessingFragment
                        || fragment instanceof PaymentFragment
                        || fragment instanceof PremiumCallPurchaseHistoryFragment
                        || fragment instanceof StickerFragment
                        || fragment instanceof StickerDetailFragment)) {
                    if (getApplicationContext() != null) {
                        // Tracking runs before leaving so the tap is recorded even though this
                        // activity finishes.
                        MixPanelUtil.trackVCoinsButton(VodiOutProductActivity.this);
                        trackingRewardPoint(PageType.Z_POINTS);

                        Intent intent = new Intent(getApplicationContext(), UserPointActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    }
                } else {
                    // Here Stay is the left button and Leave the right one, so the listener acts
                    // when isLeft is false.
                    final ConfirmDialog iCustomDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
                            getResources().getString(R.string.confirm_close_product_str),
                            false, getResources().getString(R.string.common_stay_str),
                            getResources().getString(R.string.common_leave_str));
                    iCustomDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isLeft) {
                            if (!isLeft) {
                                if (getApplicationContext() != null) {
                                    iCustomDialog.hideFromActivity(VodiOutProductActivity.this);

                                    //TRacking mixPanel
                                    MixPanelUtil.trackVCoinsButton(VodiOutProductActivity.this);
                                    trackingRewardPoint(PageType.Z_POINTS);

                                    Intent intent = new Intent(getApplicationContext(), UserPointActivity.class);
                                    // Unlike the direct path above, this intent has no CLEAR_TOP
                                    // flag.
                                    startActivity(intent);

                                    finish();
                                }
                            } else {
                                if (getApplicationContext() != null)
                                    iCustomDialog.hideFromActivity(VodiOutProductActivity.this);
                            }
                        }
                    });
                    iCustomDialog.showFromActivity(this);
                }
                break;
            // Opening search hides SelectYourContactFragment's floating button or
            // PurchaseContactFragment's step views; the search bar's back button below shows them
            // again.
            case R.id.common_header_search_data_lay_id:
                // Shows the search bar and keyboard before the current list screen hides its own
                // controls.
                showSearchView();
                if (!TextUtils.isEmpty(mCurrentTag)) {
                    if (mCurrentTag.equals(SelectYourContactFragment.class.getName())) {
                        SelectYourContactFragment listFragment = (SelectYourContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                        if (listFragment != null) {
                            listFragment.hideFloatButton();
                        }
                    } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                        PurchaseContactFragment listFragment = (PurchaseContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                        if (listFragment != null) {
                            listFragment.hideStepViews();
                        }
                    }
                }
                break;
            case R.id.contactlist_back_lay_id:
                // Restores the search icon, then hideSearchView clears the text, which makes
                // onTextChanged refilter with an empty query.
                onShowOrHideSearch(true);
                hideSearchView();
                if (!TextUtils.isEmpty(mCurrentTag)) {
                    if (mCurrentTag.equals(SelectYourContactFragment.class.getName())) {
                        SelectYourContactFragment listFragment = (SelectYourContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                        if (listFragment != null) {
                            listFragment.showFloatButton();
                        }
                    } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                        PurchaseContactFragment listFragment = (PurchaseContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                        if (listFragment != null) {
                            listFragment.showStepViews();
                        }
                    }
                }
                break;
            case R.id.contactlist_delete_search_lay_id:
                // Clearing the text fires onTextChanged with an empty string, which hides this
                // delete button and refilters with no query.
                mSearchEditText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Set Enabled button payment
     ***/
    private void setEnabledSubmitPaymentBtn(boolean enabled) {
        // Re-enables the submit button after an order attempt ends (no network, or a MAKE_ORDER
        // response); only the redeem and submit screens have one, and mCurrentTag must be non-null
        // here.
        if (mCurrentTag.equals(PaymentRedeemFragment.class.getName())) {
            PaymentRedeemFragment paymentRedeemFragment = (PaymentRedeemFragment) getFragmentManager().findFragmentByTag(PaymentRedeemFragment.class.getName());
            if (paymentRedeemFragment != null) {
                paymentRedeemFragment.setSubmitEnabled(enabled);
            }
        } else if (mCurrentTag.equals(PaymentSubmitFragment.class.getName())) {
            PaymentSubmitFragment paymentSubmitFragment = (PaymentSubmitFragment) getFragmentManager().findFragmentByTag(PaymentSubmitFragment.class.getName());
            if (paymentSubmitFragment != null) {
                paymentSubmitFragment.setSubmitButtonEnabled(enabled);
            }
        }
    }

    public void onShowOrHideSearch(boolean isShow) {
        // Throws a NullPointerException with a message if called before initView has found
        // mSearchLay.
        if (mSearchLay != null) {
            if (isShow) {
                mSearchLay.setVisibility(View.VISIBLE);
            } else {
                mSearchLay.setVisibility(View.GONE);
            }
        } else throw new NullPointerException("VodiOutProductActivity::onShowOrHideSearch mSearchIv is null");
    }

    @Override
    public void onAddNewFragment(String pClassFragment, String pTagFragment, Object dataObject, boolean pIsAnimation) {
        // Only a Bundle is passed on as arguments; any other data object is dropped and the screen
        // opens without arguments.
        if (dataObject instanceof Bundle)
            openFragmentSelected(pClassFragment, pTagFragment, pIsAnimation, (Bundle) dataObject, pIsAnimation);
        else
            openFragmentSelected(pClassFragment, pTagFragment, pIsAnimation, null, pIsAnimation);
    }

    @Override
    public void onReplaceCurrentFragment(String classFrom, String tagFrom, Object dataObject, boolean pIsAnimation) {

    }

    @Override
    public void onBackPressed() {
        // With one entry or none there is nothing to pop back to, so the activity closes, going to
        // HomeActivity first when opened from a notification; deeper stacks use the per-screen
        // rules in actionBackFragment.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            if (isFromNotification) {
                Intent intent = new Intent(VodiOutProductActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else
                finish();
        } else
            actionBackFragment();
    }

    /**
     * Update the header for the fragment on top of the back stack
     ***/
    @Override
    public void onBackStackChanged() {
        // Starts from a baseline (badge hidden, back arrow shown, close hidden, search off,
        // default title) and each tag turns on what it needs; any exception, such as
        // getBackStackEntryAt(-1) after the last entry is popped, finishes the activity.
        try {
            mPointView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.VISIBLE);
            mBackFragmentLay.setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
            // Entry names are the tags screens were added under, so tag strings and these
            // comparisons must match exactly.
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
            // A nameless entry keeps the baseline header without changing the search state or
            // title.
            if (mCurrentTag == null) return;

            //update state of search view
            showMainOrSearch(false);
            onShowOrHideSearch(false);
            hideSearchView();

            // Each branch below may override this default title.
            mTitleTv.setText(mDefaultHeaderTitle);
            if (mCurrentTag.equals(VodiOutMainFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // For message and contact starts the title becomes the request string when the
                // outside type is REQUEST and the send string otherwise; this same test repeats on
                // most screens below.
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                } else {
                    mTitleTv.setText(getResources().getString(R.string.common_zippi_out_str));
                }
            } else if (mCurrentTag.equals(PremiumCallFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                } else {
                    mTitleTv.setText(getResources().getString(R.string.common_zippi_out_str));
                }
                // Clears text left from a previous search when arriving at this screen.
                mSearchEditText.setText("");
            } else if (mCurrentTag.equals(UnlimitedSelectedPlanFragment.class.getName()) || mCurrentTag.equals(UnlimitedPlanListFragment.class.getName()) || mCurrentTag.equals(UnlimitedPlanFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mSearchEditText.setText("");
                // Virtual-number groups get their own title, which the message and contact start
                // titles then override.
                if (mProductGroupObject != null && mProductGroupObject.getProductType().equals(ProductType.VIRTUALNUMBER)) {
                    mTitleTv.setText(getResources().getString(R.string.virtual_number_product_str));
                }
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
            } else if (mCurrentTag.equals(PaymentMethodFragment.class.getName()) || mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mPointView.setVisibility(View.VISIBLE);
                // The badge is refreshed from SaveData, which onCallMakeOrder and the failure
                // paths update.
                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
            }
            // for zippi out how it work
            else if (mCurrentTag.equals("ZIPPIOUT_HOW_IT_WORK")) {
                // The how-it-works page gets its own title and keeps the back arrow.
                mHeaderView.setVisibility(View.VISIBLE);
                mTitleTv.setText(getResources().getString(R.string.zippi_out_how_it_work_str));
                mBackFragmentLay.setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals(CountryRatesFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.zippi_out_rates_title_header_str));
            } else if (mCurrentTag.equals(PaymentProcessingFragment.class.getName()) || mCurrentTag.equals(PaymentResultFragment.class.getName())) {
                // Processing and result screens hide back and show close, so the user leaves
                // through onClick's close handling.
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
            } else if (mCurrentTag.equals(OrderPaymentSuccessFragment.class.getName())) {
                // Success screen: same arrangement as the processing and result screens.
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
            } else if (mCurrentTag.equals(CashTiePaymentFragment.class.getName())) {
                // Cash, payment and bitcoin screens show both back and close; back asks before
                // abandoning the payment.
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals(PaymentFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals(BitcoinDetailFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals(PasscodeFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // Passcode screen title.
                mTitleTv.setText(getResources().getString(R.string.sliding_menu_payment_enter_passcode_str));
            } else if (mCurrentTag.equals(TopUpPaymentFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mTitleTv.setText(getResources().getString(R.string.topmenu_sliding_add_new_card_title_str));
            } else if (mCurrentTag.equals(PaymentRedeemFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // Redeem screen shows the point balance being redeemed and hides close.
                mPointView.setVisibility(View.VISIBLE);
                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
            } else if (mCurrentTag.equals(PaymentSelectCardFragment.class.getName()) || mCurrentTag.equals(PaymentSubmitFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
                // Card selection and submit screens show close after setting the title.
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals(SelectYourContactFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // Contact picker: title set from resources and search turned on.
                Utils.setTextForViews(this, R.string.message_select_someone_str, new View[]{mTitleTv});
                showMainOrSearch(true);
                onShowOrHideSearch(true);
            } else if (mCurrentTag.equals(RecipientFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // Recipient screen title.
                Utils.setTextForViews(this, R.string.recharge_my_mobile_new_loved_ones_title_str, new View[]{mTitleTv});
            } else if (mCurrentTag.equals(UnlimitedAccountInfoFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // A gift's product group note becomes the default title, so it also stays on later
                // screens.
                if (mRedeemGiftCodeBeanObject != null && !TextUtils.isEmpty(mRedeemGiftCodeBeanObject.getProductGroupNote())) {
                    mDefaultHeaderTitle = mRedeemGiftCodeBeanObject.getProductGroupNote();
                    mTitleTv.setText(mDefaultHeaderTitle);
                }
            } else if (mCurrentTag.equals(ContactListFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mTitleTv.setText(getResources().getString(R.string.common_zippi_out_str));
                // The contact list badge shows the premium call balance in USD instead of points.
                mPointView.setVisibility(View.VISIBLE);
                handleUpdateCreditAccount(new BigDecimal(SaveData.getInstance().getPremiumCallBalance()), "USD");
            } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // Only friends-started flows show the search icon on PurchaseContactFragment;
                // others show the main header without it.
                if (getVodiOutStartType() == VodiOutStartType.FRIENDS_VODIOUT) {
                    showMainOrSearch(true);
                    onShowOrHideSearch(true);
                } else {
                    showMainOrSearch(true);
                    onShowOrHideSearch(false);
                }
                // Without a selected product and group the title stays the default.
                if (mSelectProductObject == null || mProductGroupObject == null)
                    return;

                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {

                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                } else {
                    // Standard plans use the group name, other sub-product types use the group
                    // note.
                    if (mSelectProductObject.getSubProductType().getTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                        mTitleTv.setText(mProductGroupObject.getName());
                    } else {
                        mTitleTv.setText(mProductGroupObject.getNote());
                    }
                }

            } else if (mCurrentTag.equals(PaypalPaymentFragment.class.getName())) {
                // PayPal screen only changes the title for message and contact starts.
                if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST)
                        mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                    else
                        mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                }
            }
        } catch (Exception e) {
            // The failure is not reported; the activity simply closes.
            e.fillInStackTrace();
            finish();
        }
    }

    /**
     * Action back fragment
     ***/
    private void actionBackFragment() {
        // If the back button is tapped while the keyboard is open, hide the keyboard
        Utils.hideSoftKeyboard(this);

        // With no tag yet the base class back handling runs.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            // PremiumCallFragment goes to the main screen rather than popping.
            if (mCurrentTag.equals(PremiumCallFragment.class.getName())) {
                startVodiOutMainFragment();
            } else if (mCurrentTag.equals(CountryRatesFragment.class.getName()) || mCurrentTag.equals(WebPageFragment.class.getName())) {
                // Rates and web pages go back to the premium call screen.
                startVodiOutMainMenuFragment(true);
            } else if (mCurrentTag.equals(PaymentResultFragment.class.getName()) || mCurrentTag.equals(OrderPaymentSuccessFragment.class.getName())) {
                // Result and success screens close only for PREMIUMCALL products; for other types
                // back does nothing here.
                if (mProductType != null && mProductType == ProductType.PREMIUMCALL)
                    finish();
            } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                // Leaving card selection flags the return and reloads the payment-method screen's
                // arguments before popping.
                Fragment fragment = getFragmentManager().findFragmentByTag(PaymentMethodFragment.class.getName());
                if (fragment != null && fragment instanceof PaymentMethodFragment) {
                    setResetLoadDataBackOrder(true);
                    ((PaymentMethodFragment) fragment).reloadArguments();
                }
                onPopFragment();
            } else if ((mCurrentTag.equals(CashTiePaymentFragment.class.getName()))) {
                // First back collapses an expanded cash detail; a second back asks before
                // abandoning the payment.
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                if (fragment != null && fragment instanceof CashTiePaymentFragment) {
                    final CashTiePaymentFragment iCashDetailFragment = (CashTiePaymentFragment) fragment;
                    if (iCashDetailFragment.isDetailExpanded()) {
                        iCashDetailFragment.setDetailExpanded(false);
                        iCashDetailFragment.updateDetailExpanded(iCashDetailFragment.isDetailExpanded());
                    } else {
                        final String strYes = getResources().getString(R.string.common_yes_str);
                        final String strNo = getResources().getString(R.string.common_no_str);
                        final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                                getResources().getString(R.string.common_confirm_back_payment_str), false, strYes, strNo);
                        iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClickConfirmDialogListener(boolean isLeft) {
                                if (isLeft) {
                                    iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);

                                    // Called before returning so the cash screen runs its location
                                    // permission request.
                                    iCashDetailFragment.requestLocationPermission();

                                    // Yes returns to the payment-method screen, reloading its
                                    // arguments.
                                    Fragment fragment = getFragmentManager().findFragmentByTag(PaymentMethodFragment.class.getName());
                                    if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                        ((PaymentMethodFragment) fragment).reloadArguments();
                                        goToFragment(PaymentMethodFragment.class.getName());
                                        updateFragment(fragment, PaymentMethodFragment.class.getName());

                                        // Restores the balance saved before points were deducted;
                                        // with 500 points and 200 used, SaveData held 300 and
                                        // mPointOld 500, so 500 is written back.
                                        if (mPointOld != null) {
                                            SaveData.getInstance().setYourPoint(mPointOld.toString());
                                            handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                        }
                                    }
                                } else {
                                    iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                                }
                            }
                        });
                        iConfirmDialog.showFromActivity(this);
                    }
                }
            } else if (mCurrentTag.equals(PaymentFragment.class.getName())) {
                Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                // Payment screen: the same confirmation and point restore as the cash screen.
                if (fragment != null && fragment instanceof PaymentFragment) {
                    final String strYes = getResources().getString(R.string.common_yes_str);
                    final String strNo = getResources().getString(R.string.common_no_str);
                    final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                            getResources().getString(R.string.common_confirm_back_payment_str), false, strYes, strNo);
                    iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isLeft) {
                            if (isLeft) {
                                iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);

                                Fragment fragment = getFragmentManager().findFragmentByTag(PaymentMethodFragment.class.getName());
                                if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                    ((PaymentMethodFragment) fragment).reloadArguments();
                                    goToFragment(PaymentMethodFragment.class.getName());
                                    updateFragment(fragment, PaymentMethodFragment.class.getName());

                                    if (mPointOld != null) {
                                        SaveData.getInstance().setYourPoint(mPointOld.toString());
                                        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                                    }
                                }
                            } else {
                                iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                            }
                        }
                    });
                    iConfirmDialog.showFromActivity(this);
                }
            } else if (mCurrentTag.equals(BitcoinDetailFragment.class.getName())) {
                // Bitcoin screen asks unconditionally; Yes also tells the cash screen, if present,
                // to request location permission.
                final String strYes = getResources().getString(R.string.common_yes_str);
                final String strNo = getResources().getString(R.string.common_no_str);
                final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                        getResources().getString(R.string.common_confirm_back_payment_str), false, strYes, strNo);
                iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isLeft) {
                        if (isLeft) {
                            iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                            Fragment fragment = getFragmentManager().findFragmentByTag(CashTiePaymentFragment.class.getName());
                            if (fragment != null && fragment instanceof CashTiePaymentFragment) {
                                ((CashTiePaymentFragment) fragment).requestLocationPermission();
                            }

                            fragment = getFragmentManager().findFragmentByTag(PaymentMethodFragment.class.getName());
                            if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                ((PaymentMethodFragment) fragment).reloadArguments();
                                goToFragment(PaymentMethodFragment.class.getName());
                                updateFragment(fragment, PaymentMethodFragment.class.getName());
                            }

                            // Here points are restored even when the payment-method screen is
                            // missing.
                            if (mPointOld != null) {
                                SaveData.getInstance().setYourPoint(mPointOld.toString());
                                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
                            }
                        } else {
                            iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                        }
                    }
                });
                iConfirmDialog.showFromActivity(this);
            } else if (mCurrentTag.equals(PaymentDetailFragment.class.getName()) || mCurrentTag.equals(PaymentReceiptFragment.class.getName())
                    || mCurrentTag.equals(PaymentStatusFragment.class.getName()) || mCurrentTag.equals(PaymentSummaryFragment.class.getName())) {
                // Detail, receipt, status and summary screens close the activity.
                finish();
            } else if (mCurrentTag.equals(PaymentCashWebFragment.class.getName())) {
                // The cash web page simply pops.
                onPopFragment();
            } else if (mCurrentTag.equals(UnlimitedAccountInfoFragment.class.getName()) || mCurrentTag.equals(UnlimitedComboPlanFragment.class.getName())) {
                // Gift-code starts close the activity; other starts go back to the main screen.
                if (isStartFromMessage) {
                    finish();
                } else
                    startVodiOutMainFragment();
            } else if (mCurrentTag.equals(PaymentProcessingFragment.class.getName())) {
                // Going back during processing asks first; Yes closes only for PREMIUMCALL
                // products, otherwise the user stays.
                final String strYes = getResources().getString(R.string.common_yes_str);
                final String strNo = getResources().getString(R.string.common_no_str);
                final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirm_str),
                        getResources().getString(R.string.common_confirm_back_payment_str), false, strYes, strNo);
                iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isLeft) {
                        if (isLeft) {
                            iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                            if (mProductType != null && mProductType == ProductType.PREMIUMCALL)
                                finish();
                        } else {
                            iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                        }
                    }
                });
                iConfirmDialog.showFromActivity(this);
            } else if (mCurrentTag.equals(PasscodeFragment.class.getName())) {
                Fragment fragmentPaymentSuccess = getFragmentManager().findFragmentByTag(OrderPaymentSuccessFragment.class.getName());
                Fragment passFragment = getFragmentManager().findFragmentByTag(PasscodeFragment.class.getName());
                Fragment fragmentSubmitPaymentSubmit = getFragmentManager().findFragmentByTag(PaymentSubmitFragment.class.getName());
                boolean isEnable = false;
                if (passFragment != null && passFragment instanceof PasscodeFragment) {
                    PasscodeFragment fragment = (PasscodeFragment) passFragment;
                    // Whether the passcode was set during this visit decides the success screen's
                    // passcode option: DISABLE when done, ENABLE otherwise.
                    isEnable = fragment.isOrderPasscodeDone();
                }
                if (fragmentPaymentSuccess != null && fragmentPaymentSuccess instanceof OrderPaymentSuccessFragment) {

                    if (isEnable)
                        ((OrderPaymentSuccessFragment) fragmentPaymentSuccess).setPassCodePayment(PassCodePayment.DISABLE);
                    else
                        ((OrderPaymentSuccessFragment) fragmentPaymentSuccess).setPassCodePayment(PassCodePayment.ENABLE);

                }
                // The CVV field is cleared so the card must be confirmed again after leaving the
                // passcode screen.
                if (fragmentSubmitPaymentSubmit != null && fragmentSubmitPaymentSubmit instanceof PaymentSubmitFragment) {
                    ((PaymentSubmitFragment) fragmentSubmitPaymentSubmit).clearCvvInput();
                }
                onPopFragment();
            } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName()) || mCurrentTag.equals(UnlimitedSelectedPlanFragment.class.getName())) {


                // Leftover search text is cleared only for the contact screen.
                if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                    mSearchEditText.setText("");
                }
                // Message and contact starts close; renewals return to the combo or account screen
                // by sub-product type; other starts go to the main screen.
                if (mVodiOutStartType != null && (mVodiOutStartType == VodiOutStartType.MESSAGE_DETAIL || mVodiOutStartType == VodiOutStartType.CONTACT_DETAIL)) {
                    finish();
                } else if (isRenewAndActive()) {
                    // Reads the group's sub-product code, so mProductGroupObject must be set for
                    // renewals.
                    if (SubProductType.fromTypeCode(mProductGroupObject.getSubProductTypeCode()) == SubProductType.UNLIMITED_COMBO)
                        goToFragment(UnlimitedComboPlanFragment.class.getName());
                    else
                        goToFragment(UnlimitedAccountInfoFragment.class.getName());
                } else {
                    startVodiOutMainFragment();
                }
            } else if (mCurrentTag.equals(UnlimitedPlanFragment.class.getName())) {
                // The plan screen closes the activity.
                finish();
            } else if (mCurrentTag.equals(VodiOutMainFragment.class.getName())) {
                // Leaving the main screen closes the activity, via HomeActivity when opened from a
                // notification.
                if (isFromNotification) {
                    Intent intent = new Intent(VodiOutProductActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else
                    finish();
            } else if (mCurrentTag.equals(RegisterPhoneFragment.class.getName())) {
                // Registering a phone returns to the account information screen.
                startVodiOutUnLimitedAccountInfo(true);
            } else if (mCurrentTag.equals(ContactListFragment.class.getName())) {
                // The contact list clears its search text before popping.
                mSearchEditText.setText("");
                onPopFragment();
            } else {
                // Any other tag pops one entry.
                onPopFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Verify Passcode result
     **/
    @Override
    public void onPassCodeValid() {
        // Runs after a fingerprint match, a confirmed device credential, a dialog choosing to
        // continue, or directly on SDK versions below 21; it orders with the held input and passes
        // 0 as paymentSimple, a value onCallMakeOrder does not read.
        try {
            onCallMakeOrder(mOrderInfoObject, mOrderInputPaymentTemp, mPaymentMethodTemp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The held input is cleared whether or not the order call threw.
        mOrderInputPaymentTemp = null;
        mPaymentMethodTemp = null;
    }

    @Override
    public void onHideBackPassCode() {
        // Hides the back arrow while the passcode screen needs it hidden; the next back-stack
        // change shows it again.
        mBackFragmentLay.setVisibility(View.GONE);
    }

    @Override
    public void onShowSetPasscode() {
        // Opens the system settings so the user can set a screen lock.
        actionStartSettingSecurity();
    }

    @Override
    public void onLeftButtonInPassCode(boolean isResultFromAutoRecharge) {
        // Only auto-recharge results turn off the success screen's passcode option; every path
        // then pops one entry.
        if (isResultFromAutoRecharge) {
            Fragment fragmentPaymentSuccess = getFragmentManager().findFragmentByTag(OrderPaymentSuccessFragment.class.getName());
            if (fragmentPaymentSuccess != null && fragmentPaymentSuccess instanceof OrderPaymentSuccessFragment) {
                ((OrderPaymentSuccessFragment) fragmentPaymentSuccess).setPassCodePayment(PassCodePayment.DISABLE);
                onPopFragment();
            } else
                onPopFragment();
        } else
            onPopFragment();
    }

    @Override
    public void onLeftButtonTap() {
        // Left button returns one step.
        onPopFragment();
    }

    @Override
    public void onMakeOrder(OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, PaymentGroupType pPaymentGroupType, int paymentSimple, boolean isShowPinCode) {
        //check inApps
        if (pPaymentGroupType == PaymentGroupType.INAPPS_GG && !mIsStartBillingSuccess) {
            if (!TextUtils.isEmpty(mSetupBillingError))
                showErrorDialog(mSetupBillingError);
            else
                showErrorDialog(getString(R.string.cannot_make_payment));
            return;
        }
        // Stored before any check so the MAKE_ORDER response can choose the next screen.
        mOrderInputPaymentObject = pOrderInputPayment;
        mPaymentMethodObject = pPaymentMethod;
        mPaymentGroupTypeObject = pPaymentGroupType;
        mPaymentSimple = paymentSimple;
        PaymentGroupType firstPaymentGroupType = null;
        boolean checkPayment = false;
        try {
            // With one amount bean its type decides; with two, the second bean's type decides;
            // with any other count none is found.
            if (pOrderInputPayment.getAmountPaymentBean().size() == 1) {
                firstPaymentGroupType = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
            } else if (pOrderInputPayment.getAmountPaymentBean().size() == 2) {
                firstPaymentGroupType = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(1).getPaymentGroupType());
            }

            // Types other than CREDIT and PAYPAL_ALL skip the device-security question below.
            if (firstPaymentGroupType != null) {
                if (PaymentGroupType.CREDIT != firstPaymentGroupType && PaymentGroupType.PAYPAL_ALL != firstPaymentGroupType)
                    checkPayment = true;
            }

            // Secure devices, or non-card types, go through the switch; an insecure device paying
            // by card or PayPal goes to the else branch.
            if ((Utils.isDeviceSecure() && pOrderInputPayment.getAmountPaymentBean() != null) || checkPayment) {
                if (pOrderInputPayment.getAmountPaymentBean().size() == 1) {
                    // An unknown single bean type sends nothing and shows nothing.
                    if (firstPaymentGroupType == null)
                        return;

                    switch (firstPaymentGroupType) {
                        case CREDIT:
                        case PAYPAL_ALL:
                            // A saved payment setting with an id and isShowPinCode requires
                            // fingerprint or credential verification first; the order is held in
                            // the temp fields until onPassCodeValid.
                            if (pOrderInputPayment.getPaymentSettingObjects() != null && !TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId()) && isShowPinCode) {
                                mOrderInputPaymentTemp = pOrderInputPayment;
                                mPaymentMethodTemp = pPaymentMethod;
                                actionVerifySecurity();
                            } else
                                onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                            break;
                        case POINT:
                        case CASH:
                        case BITCOINS:
                        case CRYPTO:
                            // Points, cash and crypto orders go straight to the server.
                            onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                            break;
                        case INAPPS_GG:
                            // INAPPS_GG is handled only when there is a single bean; in the
                            // two-bean switch it reaches default and no order is sent.
                            onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                            break;
                        default:
                            break;
                    }
                } else if (pOrderInputPayment.getAmountPaymentBean().size() == 2) {
                    if (firstPaymentGroupType == null)
                        return;

                    switch (firstPaymentGroupType) {
                        case CREDIT:
                        case PAYPAL_ALL:
                            if (pOrderInputPayment.getPaymentSettingObjects() != null && !TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId()) && isShowPinCode) {
                                mOrderInputPaymentTemp = pOrderInputPayment;
                                mPaymentMethodTemp = pPaymentMethod;
                                actionVerifySecurity();
                            } else
                                onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                            break;
                        case POINT:
                        case CASH:
                        case BITCOINS:
                        case CRYPTO:
                            onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // A card object, or payment settings without an id, counts as paying by card.
                boolean hasPaymentCard = pOrderInputPayment.getCardObjects() != null
                        || (pOrderInputPayment.getPaymentSettingObjects() != null && TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId()));
                // An insecure device without card details is advised to set up a screen lock
                // first.
                if (!Utils.isDeviceSecure() && !hasPaymentCard) {
                    // The MAKE_PAYMENT restriction decides whether ordering can continue without a
                    // lock.
                    final AccountRestrictionObject iRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT);

                    final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                            getResources().getString(R.string.to_protect_your_money_transfer_you_can_setup_passcode_str), false, false,
                            getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
                            iRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().
                                    getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
                    iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean isLeft) {
                            if (isLeft) {
                                // Left opens the system settings; nothing is ordered.
                                startActivity(new Intent("android.settings.SETTINGS"));
                            } else {
                                // Right orders only when the restriction is off; with it on, the
                                // dialog just closes.
                                if (!iRestrictionObject.isEnable()) {
                                    try {
                                        onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                        }
                    });
                    iConfirmDialog.showFromActivity(this);
                } else {
                    // A secure device or card details let the order go straight through.
                    onCallMakeOrder(mOrderInfoObject, pOrderInputPayment, pPaymentMethod, paymentSimple);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show Searchview
     **/
    public void showSearchView() {
        // Disables ContactOptionFragment's button while searching, then focuses the field and
        // opens the keyboard.
        showFloatingButton(false);
        mHeaderSearchView.setVisibility(View.VISIBLE);
        mHeaderMainView.setVisibility(View.GONE);
        mSearchEditText.requestFocus();
        Utils.showKeyboard(this, mSearchEditText);
    }

    /**
     * Hide Searchview
     **/
    public void hideSearchView() {
        // Clearing the text first makes the list refilter with an empty query before the bar is
        // hidden.
        mSearchEditText.setText("");
        showFloatingButton(true);
        mHeaderSearchView.setVisibility(View.GONE);
        mHeaderMainView.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(this, mSearchEditText);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete button shows only while there is text.
        if (!TextUtils.isEmpty(s.toString()))
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.GONE);

        // The trimmed text is passed to the screen's filter, so "  ann " filters by "ann"; screens
        // other than the three contact lists are not filtered.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(SelectYourContactFragment.class.getName())) {
                SelectYourContactFragment selectContactFragment = (SelectYourContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (selectContactFragment != null)
                    selectContactFragment.filterContacts(s.toString().trim());
            } else if (mCurrentTag.equals(ContactListFragment.class.getName())) {
                ContactListFragment selectContactFragment = (ContactListFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (selectContactFragment != null)
                    selectContactFragment.filterContacts(s.toString().trim());
            } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                PurchaseContactFragment selectContactFragment = (PurchaseContactFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
                if (selectContactFragment != null)
                    selectContactFragment.filterContacts(s.toString().trim());
            }
        }
    }

    /*
     * Create orders
     */
    private void onCallMakeOrder(OrderInfoObject pOrder, OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, int paymentSimple) throws Exception {
        // Country code without its plus sign followed by the number; "+1" and "5550100" give
        // "15550100".
        String phoneNumber = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance().getPhoneNumber();
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // Without a network the submit button is re-enabled and nothing is deducted or sent.
            setEnabledSubmitPaymentBtn(true);
            Utils.showNetworkError(this);
            return;
        }
        // Points are deducted before the server answers; with 1000 stored and 250 used, 750 is
        // saved and mPointOld keeps 1000, and failure paths add the 250 back.
        if (pOrderInputPayment.getPointUsed() != null) {
            BigDecimal oldPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
            BigDecimal point = oldPoint.subtract(pOrderInputPayment.getPointUsed());
            mPointOld = oldPoint;
            SaveData.getInstance().setYourPoint(point.toString());
            onUpdatePointHeaderPayment();
        }
        // Stored again because this method can also be reached from onPassCodeValid.
        mOrderInputPaymentObject = pOrderInputPayment;
        mPaymentMethodObject = pPaymentMethod;

        showLoadingDialogNotCancel();
        // The order is tied to the logged-in account and its phone number; paymentSimple is not
        // sent.
        AppRequest appRequest = SdkRegistry.getInstance().getChat().buildOrderPaymentRequest(SaveData.getInstance().getAccountId(), phoneNumber, null, pOrder, pOrderInputPayment, pPaymentMethod);
        if (appRequest != null) {
            // The response comes back as MAKE_ORDER through onReceivedDataFromApi.
            mRequestHashMap.put(appRequest.id, appRequest);
        }

    }

    //in app purchase
    private void setupInAppBilling() {
        ZippiLog.e("Billing::Creating IAB helper.");
        // A new helper is built on each onCreate and disposed in onDestroy.
        mIabHelper = new IabHelper(getApplicationContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mIabHelper.enableDebugLogging(true);
        ZippiLog.e("Billing::Starting setup.");
        // Setup is asynchronous; mSetupFinishedListener records success or the error message.
        mIabHelper.startSetup(mSetupFinishedListener);
    }

    public IabHelper.OnIabSetupFinishedListener mSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(PurchaseResult result) {
            ZippiLog.e("Billing::Setup finished.");
            // A failed setup keeps mIsStartBillingSuccess false and keeps the message for later
            // error dialogs.
            if (!result.isSuccess()) {
                // There was a problem.
                mSetupBillingError = result.getMessage();
                return;
            }
            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null)
                return;

            // Marked ready only if the helper was not disposed during setup.
            mIsStartBillingSuccess = true;
            ZippiLog.e("Billing::Setup successful.");
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // If the account still owns the current product (looked up by product name as SKU) it is
        // consumed first and the purchase starts from mConsumeToPurchaseFinishedListener;
        // otherwise the purchase starts at once.
        @Override
        public void onQueryInventoryFinished(PurchaseResult result, BillingInventory inventory) {
            ZippiLog.e("Billing::Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null)
                return;
            // Is it a failure?
            if (result.isFailure()) {
                Utils.showToast(VodiOutProductActivity.this, getString(R.string.iap_error_query_inventory));
                return;
            }
            ZippiLog.e("Billing::Query inventory was successful.");

            // The order info's product must be set, since its name is the SKU.
            Purchase gasPurchase = inventory.getPurchase(mOrderInfoObject.getProduct().getProductName());
            if (gasPurchase != null) {
                ZippiLog.e("Billing:: Consuming :" + gasPurchase.getSku());
                try {
                    // Another running billing operation blocks consumption; the user gets a toast
                    // and no purchase starts.
                    mIabHelper.consumeAsync(inventory.getPurchase(mOrderInfoObject.getProduct().getProductName()), mConsumeToPurchaseFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    Utils.showToast(VodiOutProductActivity.this, getString(R.string.vodi_out_another_operation_progress));
                    ZippiLog.e("Error consuming purchase. Another async operation in progress.");
                }
            } else {
                ZippiLog.e("Billing:: Execute purchase :" + mOrderInfoObject.getProduct().getProductName());
                // Nothing owned: the purchase flow starts directly.
                executeInAppPurchase();
            }
            ZippiLog.e("Billing::Initial inventory query finished; enabling main UI.");
        }
    };
    // Callback for when a purchase is finished
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failed purchase is only logged; a payload that differs from the expected one shows an
        // error toast.
        @Override
        public void onIabPurchaseFinished(PurchaseResult result, Purchase purchase) {
            ZippiLog.e("Billing::Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isFailure()) {
                ZippiLog.e("Billing::Error purchasing: " + result);
                return;
            }
            // The payload must match the JSON built when the purchase started, so this guards
            // against a purchase made for another account or order.
            if (!verifyDeveloperPayload(purchase)) {
                ZippiLog.e("Billing::Error purchasing. Authenticity verification failed.");
                Utils.showToast(VodiOutProductActivity.this, getString(R.string.iap_error_authenticity_verification));
                return;
            }
            ZippiLog.e("Billing::Purchase successful.");

            // Sends the receipt with the server order and transaction ids; the response arrives as
            // MAKE_ORDER_IN_APP_CONTINUE.
            makerOrderInAppContinue(SaveData.getInstance().getAccountId(), mOrderObject.getOrderId(), mOrderObject.getTxId(), null, purchase.getOriginalJson(), purchase.getSignature());

            try {
                // The purchase is consumed after the receipt is sent, so the same product can be
                // bought again.
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                ZippiLog.e("Billing::Error consuming. Another operation in progress.");
            }
        }
    };
    // Callback that notifies when a consumption before purchase is finished
    public IabHelper.OnConsumeFinishedListener mConsumeToPurchaseFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A successful consumption starts the purchase only when the consumed SKU is the current
        // product; a failed one starts the purchase anyway.
        @Override
        public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
            ZippiLog.e("Billing::Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mIabHelper == null) return;

            if (result.isSuccess()) {
                ZippiLog.e("Billing::Consumption successful");
                if (purchase.getSku().equals(mOrderInfoObject.getProduct().getProductName())) {
                    executeInAppPurchase();
                }
            } else {
                ZippiLog.e("Billing::Error while consuming: " + result);
                ZippiLog.e("Billing:: Execute purchase :" + mOrderInfoObject.getProduct().getProductName());
                executeInAppPurchase();
            }
            ZippiLog.e("Billing::End consumption flow.");
        }
    };
    // Callback that notifies when a consumption after purchase is finished
    public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Consumption after the receipt upload only logs its result.
        @Override
        public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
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

    private void executeInAppPurchase() {
        try {
            // The payload is the JSON text of AcctId and, when an order exists, TxId;
            // verifyDeveloperPayload rebuilds the same text to compare.
            JSONObject otherInfo = new JSONObject();
            try {
                // On a fresh object accumulate behaves like put, so each key holds one value.
                otherInfo.accumulate("AcctId", SaveData.getInstance().getAccountId());
                if (mOrderObject != null) {
                    otherInfo.accumulate("TxId", mOrderObject.getTxId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 10001 returns through onActivityResult to the helper; a concurrent
            // billing operation shows a toast instead.
            mIabHelper.launchPurchaseFlow(this, mOrderInfoObject.getProduct().getProductName(), 10001, mPurchaseFinishedListener, otherInfo.toString());
        } catch (IabHelper.IabAsyncInProgressException e) {
            Utils.showToast(VodiOutProductActivity.this, getString(R.string.vodi_out_another_operation_progress));
        }
    }

    //make order to zippi
    private void makerOrderInAppContinue(String id, String orderId, String txId, String contentServerAuth, String signedData, String signedSignature) {
        // Loading stays up until the MAKE_ORDER_IN_APP_CONTINUE response is handled.
        showLoadingDialogNotCancel();
        AppRequest appRequest = SdkRegistry.getInstance().getChat().submitPurchaseReceipt(id, orderId, txId, contentServerAuth, signedData, signedSignature);
        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    private boolean verifyDeveloperPayload(Purchase p) {
        // The expected payload is rebuilt from the current account and mOrderObject, so if
        // mOrderObject changed between launch and callback the comparison fails.
        String payload = p.getDeveloperPayload();
        JSONObject otherInfo = new JSONObject();
        try {
            otherInfo.accumulate("AcctId", SaveData.getInstance().getAccountId());
            if (mOrderObject != null) {
                otherInfo.accumulate("TxId", mOrderObject.getTxId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The comparison is on the whole JSON text, ignoring case only.
        return otherInfo.toString().equalsIgnoreCase(payload);
    }

    @Override
    public void onStartSelectPaymentCredit(OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, TopUpSchedule pTopUpSchedule) {
        // The schedule argument is not used; the screen gets the payment method and input.
        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        openFragmentSelected(PaymentSelectCardFragment.class.getName(), PaymentSelectCardFragment.class.getName(), true, bundle);
    }

    @Override
    public void onStartSubmitPaymentCredit(OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, TopUpSchedule pTopUpSchedule) {
        // Same bundle as card selection, opening the submit screen instead.
        Bundle bundle = new Bundle();
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        openFragmentSelected(PaymentSubmitFragment.class.getName(), PaymentSubmitFragment.class.getName(), true, bundle);
    }

    @Override
    public void onStartSubmitPaymentFields(OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, TopUpSchedule pTopUpSchedule, String type) {
        // Unlike the card screens, the top-up screen also receives the schedule.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);
        bundle.putSerializable("TOPUP_SCHEDULE", pTopUpSchedule);
        openFragmentSelected(TopUpPaymentFragment.class.getName(), TopUpPaymentFragment.class.getName(), true, bundle);
    }

    @Override
    public void onStartPaypalPayment(OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, TopUpSchedule pTopUpSchedule) {
        // PayPal screen gets the input and method; the MAKE_ORDER handler later finds it by tag to
        // start checkout.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);

        openFragmentSelected(PaypalPaymentFragment.class.getName(), PaypalPaymentFragment.class.getName(), true, bundle);
    }

    @Override
    public void onShowOrHideQuickBarFragment(boolean isShow, String typeProduct) {

    }

    @Override
    public void onChooseConfirmPayment() {
        // Builds a fresh payment input holding only the current product and opens the single
        // payment-method screen.
        Bundle bundle = new Bundle();
        OrderInputPayment orderInputPayment = new OrderInputPayment();
        orderInputPayment.setProductObject(mOrderInfoObject.getProduct());
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Single);
        openFragmentSelected(PaymentMethodFragment.class.getName(), PaymentMethodFragment.class.getName(), true, bundle);
    }

    @Override
    public void onCancelConfirmPayment() {

    }

    @Override
    public Fragment openFragmentSelected(String fragmentClass, String fragmentTag, boolean pIsAnimation, Bundle data, Object... listener) {
        // Same as the method below without the back-stack listener flag.
        return openFragmentSelectedWithBackStackListener(fragmentClass, fragmentTag, pIsAnimation, data, false, listener);
    }


    /**
     * Open fragment
     **/
    public Fragment openFragmentSelectedWithBackStackListener(String fragmentClass, String fragmentTag, boolean pIsAnimation, Bundle data, boolean isShowBackstackListener, Object... listener) {
        // An existing fragment with this tag is reused and fed new data; otherwise a new one is
        // created from the class name, so tag and class may differ.
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);

        if (fragment == null) {
            // An empty class name with no existing fragment opens nothing and returns null.
            if (!TextUtils.isEmpty(fragmentClass)) {
                fragment = Fragment.instantiate(getApplicationContext(), fragmentClass);
            }

            if (fragment != null) {
                if (data != null) fragment.setArguments(data);
                // A call passing no listeners gives an empty array, not null, so setListener runs
                // for every BaseFragment.
                if (fragment instanceof BaseFragment && listener != null)
                    ((BaseFragment) fragment).setListener(listener);

                startFragmentInBase(fragment, fragmentTag, pIsAnimation, isShowBackstackListener);
            }
        } else {
            if (fragment instanceof BaseFragment && listener != null)
                ((BaseFragment) fragment).setListener(listener);
            if (data != null) {
                // Reused fragments read new data only for the tags listed; others ignore it, and
                // the tag must belong to the class it is cast to.
                if (fragmentTag.equals(OrderPaymentSuccessFragment.class.getName()))
                    ((OrderPaymentSuccessFragment) fragment).readOrderArguments(data);
                else if (fragmentTag.equals(PaymentResultFragment.class.getName()))
                    ((PaymentResultFragment) fragment).readArguments(data);
                else if (fragmentTag.equals(PaymentMethodFragment.class.getName()))
                    ((PaymentMethodFragment) fragment).loadArguments(data);
                else if (fragmentTag.equals(ConfirmPaymentFragment.class.getName()))
                    ((ConfirmPaymentFragment) fragment).readArguments(data);
                else if (fragmentTag.equals(PaymentSubmitFragment.class.getName()))
                    ((PaymentSubmitFragment) fragment).readArguments(data);
                else if (fragmentTag.equals(UnlimitedSelectedPlanFragment.class.getName()))
                    ((UnlimitedSelectedPlanFragment) fragment).readArguments(data);
                else if (fragmentTag.equals(UnlimitedPlanFragment.class.getName()))
                    ((UnlimitedPlanFragment) fragment).readArguments(data);
                else if (fragmentTag.equals(PaymentProcessingFragment.class.getName()))
                    ((PaymentProcessingFragment) fragment).readArguments(data);
                else if (fragmentTag.equals(UnlimitedAccountInfoFragment.class.getName()))
                    ((UnlimitedAccountInfoFragment) fragment).restoreProductGroup(data);
            }
            // The reused fragment is brought forward after its data is updated.
            updateFragment(fragment, fragmentTag);
        }

        return fragment;
    }

    @Override
    public void updateHeaderTitle(String title) {
        // Message and contact starts always get the request or send title, whatever title is
        // passed.
        if (getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
            if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                mTitleTv.setText(getResources().getString(R.string.request_a_vodi_out_plan_str));
                mDefaultHeaderTitle = getResources().getString(R.string.request_a_vodi_out_plan_str);
            } else {
                mTitleTv.setText(getResources().getString(R.string.send_a_vodi_out_plan_str));
                mDefaultHeaderTitle = getResources().getString(R.string.send_a_vodi_out_plan_str);
            }
        } else {
            // An empty title keeps the current one; a non-empty one also becomes the default
            // restored on back-stack changes.
            if (!TextUtils.isEmpty(title)) {
                mTitleTv.setText(title);
                mDefaultHeaderTitle = title;
            }
        }
    }

    @Override
    public String onUpdateButtonReOrder() {
        return null;
    }

    public void onStartPaymentSelectMethods(OrderInfoObject pOrderInfoObject) {
        // Nothing opens without an order and a product.
        if (pOrderInfoObject == null) return;
        if (pOrderInfoObject.getProduct() == null) return;
        Bundle bundle = new Bundle();
        OrderInputPayment orderInputPayment = new OrderInputPayment();
        orderInputPayment.setProductObject(pOrderInfoObject.getProduct());
        bundle.putParcelable("ORDER_INFO_OBJECT", pOrderInfoObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Single);

        // A reused payment-method screen is brought forward before its arguments are reloaded.
        Fragment fragment = getFragmentManager().findFragmentByTag(PaymentMethodFragment.class.getName());
        if (fragment != null) {
            goToFragment(PaymentMethodFragment.class.getName());
            updateFragment(fragment, PaymentMethodFragment.class.getName());
            ((PaymentMethodFragment) fragment).loadArguments(bundle);
        } else {
            Fragment paymentFragment = new PaymentMethodFragment();
            paymentFragment.setArguments(bundle);
            // A new screen is started with the back-stack listener flag set.
            startFragmentInBase(paymentFragment, PaymentMethodFragment.class.getName(), true, true);
        }
    }

    @Override
    public void onPaymentAgain() {
        // Paying again closes the activity.
        finish();
    }

    @Override
    public void onStartPaymentWithZpoint(OrderInputPayment pOrderInputPayment, OrderInfoObject pOrderInfoObject) {
        // The point-plus-payment screen reuses PaymentMethodFragment under its own tag so it can
        // sit beside the single payment screen.
        if (pOrderInputPayment != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
            bundle.putParcelable("ORDER_INFO_OBJECT", pOrderInfoObject);
            bundle.putSerializable("START_PAYMENT_METHOD", NumberPaymentMethod.Double);
            openFragmentSelected(PaymentMethodFragment.class.getName(), "COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT", true, bundle);
        }
    }

    @Override
    public void onUpdatePointHeaderPayment() {
        // The badge follows the top screen: call balance in USD on the contact list, points
        // elsewhere, nothing when no screen is found.
        Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
        if (fragment != null) {
            if (fragment instanceof ContactListFragment) {
                handleUpdateCreditAccount(new BigDecimal(SaveData.getInstance().getPremiumCallBalance()), "USD");
            } else {
                handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
            }
        }
    }

    @Override
    public void onChangePaymentMethodSchedule(OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod, PaymentGroupType pPaymentGroupType) {

    }

    @Override
    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment pOrderInputPayment) {

    }

    @Override
    public void onStartRedeemZpoint(OrderInputPayment pOrderInputPayment, int paymentType, TopUpSchedule pTopUpSchedule) {
        // The schedule argument is not passed to the redeem screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putInt("PaymentTypeValue", paymentType);

        openFragmentSelected(PaymentRedeemFragment.class.getName(), PaymentRedeemFragment.class.getName(), true, bundle);
    }

    /**
     * Opens the payment fail fragment
     **/
    public void startCommonPaymentFailFragment(OrderObject orderObject, ProductType productObject, ResponseResult paymentError) {
        // A new result screen is started with the bundle; an existing one is brought forward and
        // reads the bundle through openFragmentSelected.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putSerializable("PRODUCT_OBJECT", productObject);
        bundle.putParcelable("PAYMENT_ERROR_TYPE", paymentError);
        if (getFragmentManager().findFragmentByTag(PaymentResultFragment.class.getName()) == null)
            startFragment(PaymentResultFragment.class.getName(), bundle, true);
        else {
            goToFragment(PaymentResultFragment.class.getName());
            openFragmentSelected(PaymentResultFragment.class.getName(), PaymentResultFragment.class.getName(), true, bundle);
        }
    }

    /**
     * Opens the payment processing fragment
     ***/
    public void startCommonPaymentProcessingFragment(OrderInputPayment pOrderInputPayment, OrderObject pOrderDetailObject) {
        // goToRoot runs first here, unlike the success and failure helpers.
        goToRoot();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", pOrderDetailObject);
        if (getFragmentManager().findFragmentByTag(PaymentProcessingFragment.class.getName()) == null)
            startFragment(PaymentProcessingFragment.class.getName(), bundle, true);
        else {
            goToFragment(PaymentProcessingFragment.class.getName());
            openFragmentSelected(PaymentProcessingFragment.class.getName(), PaymentProcessingFragment.class.getName(), true, bundle);
        }
    }

    /**
     * Opens the payment success fragment
     **/
    public void startCommonPaymentSuccessFragment(OrderInfoObject orderInfoObject, OrderInputPayment orderInputPayment, OrderObject orderObject, boolean ORDER) {
        // The ORDER_INFO_OBJECT entry comes from mOrderInfoObject; the orderInfoObject argument is
        // not read.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_INPUT_OBJECT", orderInputPayment);
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putBoolean("ORDER", ORDER);

        if (getFragmentManager().findFragmentByTag(OrderPaymentSuccessFragment.class.getName()) == null) {
            startFragment(OrderPaymentSuccessFragment.class.getName(), bundle, true);
        } else {
            goToFragment(OrderPaymentSuccessFragment.class.getName());
            openFragmentSelected(OrderPaymentSuccessFragment.class.getName(), OrderPaymentSuccessFragment.class.getName(), true, bundle);
        }

        // After success for a non-standard plan whose group was not charged, the main screen's
        // cached groups are cleared.
        Fragment fragment = getFragmentManager().findFragmentByTag(VodiOutMainFragment.class.getName());
        if (fragment != null && fragment instanceof VodiOutMainFragment) {
            if (getSubProductVodiOutType() != null && getSubProductVodiOutType() != SubProductType.PREMIUMCALL_STANDARD) {
                if (mProductGroupObject != null && !mProductGroupObject.isCharged()) {
                    ((VodiOutMainFragment) fragment).setProductGroups(null);
                }
            }
        }
    }


    /**
     * Method show detail of payment without cash barcode
     ***/
    public void startCommonNoCashTeiDetailFragment(OrderObject orderObject, OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod) {
        // Payment screen without a cash barcode, reached when the order has a display or redirect
        // URL.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);
        openFragmentSelected(PaymentFragment.class.getName(), PaymentFragment.class.getName(), true, bundle);
    }

    /**
     * Method show detail bitcoin
     ***/
    public void startCommonBitCoinDetailFragment(OrderObject orderObject, OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod) {
        // Bitcoin and crypto orders both open this screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);
        openFragmentSelected(BitcoinDetailFragment.class.getName(), BitcoinDetailFragment.class.getName(), true, bundle);
    }

    /**
     * Method show detail cash
     **/
    public void startCommonCashDetailFragment(OrderObject orderObject, OrderInputPayment pOrderInputPayment, NumberPaymentMethod pPaymentMethod) {
        // The cash screen also gets the order info and product group.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putParcelable("ORDER_INPUT_OBJECT", pOrderInputPayment);
        bundle.putParcelable("ORDER_INFO_OBJECT", mOrderInfoObject);
        bundle.putSerializable("START_PAYMENT_METHOD", pPaymentMethod);
        bundle.putParcelable("KEY_PRODUCT_GROUP", getProductGroupObject());
        openFragmentSelected(CashTiePaymentFragment.class.getName(), CashTiePaymentFragment.class.getName(), true, bundle);
    }

    /**
     * Opens the cash pay link in a web view
     ***/
    public void startCommonPaymentNowByWebFragment(String url, String barCode) {
        Bundle bundle = new Bundle();
        // Passes the pay-now URL and barcode to the web screen.
        bundle.putString("OPEN_CASH_PAY_NOW_WEB_VIEW", url);
        bundle.putString("CASH_BARCODE_STR", barCode);
        openFragmentSelected(PaymentCashWebFragment.class.getName(), PaymentCashWebFragment.class.getName(), true, bundle);
    }

    @Override
    public void onOpenPaymentSticker(boolean isFromPaymentSuccess) {

    }

    /**
     * Only ContactOptionFragment's button is handled here; when it is the current tag it must be
     * present in the fragment manager.
     */
    private void showFloatingButton(boolean isShow) {
        if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(ContactOptionFragment.class.getName())) {
            ContactOptionFragment selectPhoneFragment = (ContactOptionFragment) getFragmentManager().findFragmentByTag(mCurrentTag);
            selectPhoneFragment.setButtonEnabled(isShow);
        }
    }

    @Override
    public void showButtonClose(boolean isShow) {
        // Swaps the point badge with the close icon.
        if (isShow) {
            mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
        } else {
            mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedDataFromApi(int id, Bundle data, int msisdnHash) {
        // The third argument is the request id; only answers to requests this activity made are
        // handled, and removing the entry first means a repeated delivery is ignored.
        if (msisdnHash > 0 && mRequestHashMap != null && mRequestHashMap.get(msisdnHash) != null) {
            mRequestHashMap.remove(msisdnHash);
            // Removing the passcode setting; a success resets and reopens the payment-method
            // screen, or closes the activity if that screen is gone.
            if (id == EventBus.REMOVE_PAYMENT_METHOD) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List dataResultTemp = data.getParcelableArrayList("dataapiresult");
                        dismissLoadingDialogNotCancel();
                        if (dataResultTemp != null && dataResultTemp.size() > 0) {
                            if (dataResultTemp.get(0) instanceof ResponseResult) {
                                ResponseResult responseResult = (ResponseResult) dataResultTemp.get(0);
                                if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                                    Fragment fragment = getFragmentManager().findFragmentByTag(PaymentMethodFragment.class.getName());
                                    if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                        CustomAlertDialog iIANDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.passcode_remove_success_title_str), getResources().getString(R.string.passcode_remove_success_content_str));
                                        iIANDialog.showFromActivity(this);
                                        ((PaymentMethodFragment) fragment).resetState();
                                        openFragmentSelected(PaymentMethodFragment.class.getName(), PaymentMethodFragment.class.getName(), true, null);
                                    } else {
                                        finish();
                                    }
                                }
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        dismissLoadingDialogNotCancel();
                        String messageError = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(messageError)) {
                            showErrorDialog(messageError);
                        }
                    } else {
                        dismissLoadingDialogNotCancel();
                    }
                }
            } else if (id == EventBus.PRODUCT_GROUPS) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List dataResultTemp = data.getParcelableArrayList("dataapiresult");
                        if (dataResultTemp != null && dataResultTemp.size() > 0) {
                            List<ProductGroupObject> productGroupObjects = new ArrayList<>();
                            for (ProductGroupObject productGroupObject : (List<ProductGroupObject>) dataResultTemp) {
                                if (mRedeemGiftCodeBeanObject != null &&
                                        mRedeemGiftCodeBeanObject.getSubProductTypeCode().equalsIgnoreCase(productGroupObject.getSubProductTypeCode())) {
                                    productGroupObjects.add(productGroupObject);
                                }
                            }

                            ProductGroupObject productGroupObjectFilter = null;
                            if (productGroupObjects.size() > 0) {
                                if (productGroupObjects.size() == 1)
                                    productGroupObjectFilter = productGroupObjects.get(0);
                                else {
                                    for (ProductGroupObject productGroupObject : productGroupObjects) {
                                        if (mRedeemGiftCodeBeanObject != null && !TextUtils.isEmpty(mRedeemGiftCodeBeanObject.getProductGroupCode())
                                                && mRedeemGiftCodeBeanObject.getProductGroupCode().equalsIgnoreCase(productGroupObject.getCode())) {
                                            productGroupObjectFilter = productGroupObject;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (productGroupObjectFilter != null) {
                                mProductGroupObject = productGroupObjectFilter;
                                if (mProductGroupObject != null) {
                                    mProductType = mProductGroupObject.getProductType();
                                } else {
                                    mProductType = null;
                                }

                                if (!TextUtils.isEmpty(productGroupObjectFilter.getSubProductTypeCode())) {
                                    dismissLoadingDialogNotCancel();

                                    // Standard plans open the premium call screen, others the
                                    // unlimited account screen.
                                    if (productGroupObjectFilter.getSubProductTypeCode().equalsIgnoreCase(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                                        startVodiOutMainMenuFragment(true);
                                    } else
                                        startVodiOutUnLimitedAccountInfo(true);
                                }
                                // Returns after handling so the shared dismiss calls below are
                                // skipped.
                                return;
                            }
                        }

                    } else {
                        if (data.containsKey("key_message_error")) {
                            String msgError = data.getString("key_message_error");
                            if (!TextUtils.isEmpty(msgError)) {
                                CustomAlertDialog iCustomLightDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), msgError);
                                iCustomLightDialog.showFromActivity(this);
                            }
                        }
                    }
                }
                dismissLoadingDialogNotCancel();
            } else if (id == EventBus.MAKE_ORDER) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List dataResultTemp = data.getParcelableArrayList("dataapiresult");
                        if (dataResultTemp != null && dataResultTemp.size() > 0) {
                            if (dataResultTemp.get(0) instanceof ResponseResult) {
                                ResponseResult responseResult = (ResponseResult) dataResultTemp.get(0);

                                // A second item carries the order; its estimation date becomes the
                                // product's expiry date.
                                if (dataResultTemp.size() > 1) {
                                    if (dataResultTemp.get(1) instanceof OrderObject) {
                                        mOrderObject = (OrderObject) dataResultTemp.get(1);

                                        //update new datetime
                                        if (mOrderInfoObject.getProduct() != null && !TextUtils.isEmpty(mOrderObject.getEstimationDate()))
                                            mOrderInfoObject.getProduct().setExpiredDate(mOrderObject.getEstimationDate());
                                    }
                                }

                                // Only a status type code of 1 continues; any other code opens the
                                // failure screen.
                                if (responseResult.getStatus().getTypeCode() == 1) {
                                    // For processing or challenge orders a payment message is
                                    // inserted for the recipient unless the recipient is the
                                    // user's own number.
                                    if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                                        //check whether the recipient is the user's own number
                                        boolean isMobileNumber = false;
                                        String mobileInput = "";
                                        if (mOrderInfoObject.getContact() != null) {
                                            if (mOrderInfoObject.getContact().getListPhone() != null && mOrderInfoObject.getContact().getListPhone().size() > 0) {
                                                // A stored contact detail's raw phone is preferred
                                                // over the contact's first number.
                                                List<ContactInfoDetail> phoneNumbers = SdkRegistry.getInstance().getSettings().
                                                        getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getContact().getListPhone().get(0)));
                                                if (phoneNumbers != null && phoneNumbers.size() > 0) {
                                                    mobileInput = phoneNumbers.get(0).getRawPhone();
                                                } else {
                                                    mobileInput = mOrderInfoObject.getContact().getListPhone().get(0);
                                                }
                                                if (TextUtils.isEmpty(mobileInput))
                                                    isMobileNumber = false;
                                                else
                                                    isMobileNumber = ("+" + PhoneNumberFormatter.getInstance().normalize(mobileInput)).equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                                            }
                                        } else {
                                            // No contact means the user is buying for themself.
                                            isMobileNumber = true;
                                            mobileInput = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                                        }

                                        if (!isMobileNumber && !TextUtils.isEmpty(mobileInput) && !TextUtils.isEmpty(mOrderObject.getOrderId()))
                                            SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mobileInput, mRCSUserIdFromMessage, mOrderObject.getOrderId());

                                        startCommonPaymentProcessingFragment(mOrderInputPaymentObject, mOrderObject);
                                    } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS || mOrderObject.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                        // Cash: a barcode opens the cash screen, a display or
                                        // redirect URL opens the payment screen, neither opens the
                                        // failure screen.
                                        if (mPaymentGroupTypeObject == PaymentGroupType.CASH) {
                                            if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                                if (!TextUtils.isEmpty(mOrderObject.getBarCodeImage())) {
                                                    startCommonCashDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                } else {
                                                    if (TextUtils.isEmpty(mOrderObject.getDisplayUrl()) && TextUtils.isEmpty(mOrderObject.getRedirectUrl()))
                                                        startCommonPaymentFailFragment(mOrderObject, mProductType, responseResult);
                                                    else {
                                                        startCommonNoCashTeiDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                    }
                                                }
                                            } else {
                                                startCommonPaymentFailFragment(mOrderObject, mProductType, responseResult);
                                            }
                                        } else if (mPaymentGroupTypeObject == PaymentGroupType.BITCOINS || mPaymentGroupTypeObject == PaymentGroupType.CRYPTO) {
                                            if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                                startCommonBitCoinDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                            } else {
                                                startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
                                            }
                                        } else if (mPaymentGroupTypeObject == PaymentGroupType.PAYPAL_ALL) {
                                            // The second payment entry is used when there are
                                            // several; if its type value equals mPaymentSimple,
                                            // PayPal checkout starts on the PayPal screen,
                                            // otherwise the order is shown as successful.
                                            if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {

                                                int simple;
                                                if (mOrderObject.getPayments().size() > 1) {
                                                    simple = mOrderObject.getPayments().get(1).getPaymentTypeValue();
                                                } else {
                                                    simple = mOrderObject.getPayments().get(0).getPaymentTypeValue();
                                                }

                                                if (simple == mPaymentSimple) {
                                                    Fragment fragment = getFragmentManager().findFragmentByTag(PaypalPaymentFragment.class.getName());
                                                    if (fragment != null && fragment instanceof PaypalPaymentFragment) {
                                                        ((PaypalPaymentFragment) fragment).startPaypalCheckout(mOrderObject);
                                                    } else
                                                        startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
                                                } else
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                            }
                                        } else if (mPaymentGroupTypeObject == PaymentGroupType.INAPPS_GG) {
                                            if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {
                                                int simple;
                                                if (mOrderObject.getPayments().size() > 1) {
                                                    simple = mOrderObject.getPayments().get(1).getPaymentTypeValue();
                                                } else {
                                                    simple = mOrderObject.getPayments().get(0).getPaymentTypeValue();
                                                }

                                                // A matching in-app entry starts the billing chain
                                                // only if a plan screen exists or this is a
                                                // wish-list purchase.
                                                if (simple == mPaymentSimple) {
                                                    Fragment fragment = getFragmentManager().findFragmentByTag(UnlimitedSelectedPlanFragment.class.getName());
                                                    Fragment fragmentPremiumCall = getFragmentManager().findFragmentByTag(PremiumCallFragment.class.getName());
                                                    Fragment fragmentUnlimitedAccountInfo = getFragmentManager().findFragmentByTag(UnlimitedAccountInfoFragment.class.getName());

                                                    if ((fragment != null && fragment instanceof UnlimitedSelectedPlanFragment) || (fragmentPremiumCall != null && fragmentPremiumCall instanceof PremiumCallFragment) || (fragmentUnlimitedAccountInfo != null && fragmentUnlimitedAccountInfo instanceof UnlimitedAccountInfoFragment)
                                                            || (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST)) {
                                                        startPurchaseInAppProduct();
                                                    } else {
                                                        startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
                                                    }
                                                } else
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                            }
                                        } else {
                                            // For card payments the success screen's ORDER flag is
                                            // true with a saved card (a payment setting id) and
                                            // false with a new card or another type; Single checks
                                            // the first bean, Double the second.
                                            if (mPaymentMethodObject == NumberPaymentMethod.Single) {
                                                if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0
                                                        && PaymentGroupType.fromTypeCode(mOrderInputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType()) == PaymentGroupType.CREDIT) {
                                                    //payment with selected card
                                                    if (mOrderInputPaymentObject.getPaymentSettingObjects() != null && !TextUtils.isEmpty(mOrderInputPaymentObject.getPaymentSettingObjects().getId())) {
                                                        startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, true);
                                                    } else {
                                                        //payment with new card
                                                        startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, false);
                                                    }
                                                } else {
                                                    startCommonPaymentSuccessFragment(mOrderInfoObject, mOrderInputPaymentObject, mOrderObject, false);
                                                }
                                            } else {
                                                if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null && mOrderInputPaymentObject.getAmountPaymentBean().size() > 1
                                                        && PaymentGroupType.fromTypeCode(mOrderInputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType()) == PaymentGroupType.CREDIT) {
                                                    if (mOrderInputPaymentObject.getPaymentSettingObjects() != null && !TextUtils.isEmpty(mOrderInputPaymentObject.getPaymentSettingObjects().getId())) {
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
                                        startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
                                    }
                                } else {
                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
                                }
                            } else {
                                // An answer without a ResponseResult adds the used points back,
                                // requests fresh account info and shows a server error; 750 stored
                                // plus 250 used gives 1000.
                                if (mOrderInputPaymentObject.getPointUsed() != null) {
                                    //revert point
                                    SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                                    BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                                    SaveData.getInstance().setYourPoint(point.toString());
                                    onUpdatePointHeaderPayment();
                                }
                                showErrorDialog(getResources().getString(R.string.common_error_message_server));
                            }
                        } else {
                            // An empty result list is treated the same way.
                            if (mOrderInputPaymentObject.getPointUsed() != null) {
                                //revert point
                                SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                                BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                                SaveData.getInstance().setYourPoint(point.toString());
                                onUpdatePointHeaderPayment();
                            }
                            showErrorDialog(getResources().getString(R.string.common_error_message_server));
                        }
                    } else {
                        // No result at all: points are added back and the server's message is
                        // shown.
                        if (mOrderInputPaymentObject.getPointUsed() != null) {
                            //revert point
                            SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                            BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                            SaveData.getInstance().setYourPoint(point.toString());
                            onUpdatePointHeaderPayment();
                        }
                        if (data.containsKey("key_message_error")) {
                            String msgError = data.getString("key_message_error");
                            if (!TextUtils.isEmpty(msgError)) {
                                showErrorDialog(msgError);
                            }
                        }
                    }
                }
                // The submit button is re-enabled after each MAKE_ORDER response, whatever the
                // outcome.
                setEnabledSubmitPaymentBtn(true);
            } else if (id == EventBus.MAKE_ORDER_IN_APP_CONTINUE) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List dataResultTemp = data.getParcelableArrayList("dataapiresult");
                        // Only a ResponseResult followed by an order is passed to
                        // onMakeOrderResult.
                        if (dataResultTemp != null && dataResultTemp.size() > 0) {
                            if (dataResultTemp.get(0) instanceof ResponseResult) {
                                ResponseResult responseResult = (ResponseResult) dataResultTemp.get(0);
                                if (dataResultTemp.size() > 1) {
                                    if (dataResultTemp.get(1) instanceof OrderObject) {
                                        OrderObject orderObject = (OrderObject) dataResultTemp.get(1);
                                        onMakeOrderResult(mOrderInputPaymentObject, orderObject, responseResult);
                                    }
                                }
                            }
                        }
                    } else {
                        // Failure adds used points back and shows the server's message.
                        if (mOrderInputPaymentObject.getPointUsed() != null) {
                            //revert point
                            SdkRegistry.getInstance().getNetwork().requestAccountInfo();

                            BigDecimal point = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                            SaveData.getInstance().setYourPoint(point.toString());
                            onUpdatePointHeaderPayment();
                        }
                        //check mesage
                        if (data.containsKey("key_message_error")) {
                            String msgError = data.getString("key_message_error");
                            CustomAlertDialog iCustomLightDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), msgError);
                            iCustomLightDialog.showFromActivity(this);
                        }
                    }
                }
            } else if (id == EventBus.PHONE_LOOKUP) {
                // Answer to onInit's phone lookup: self numbers become a self contact, others get
                // the country and standardised number, then the contact or main screen opens.
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        PhoneObject phoneObject = data.getParcelable("dataapiresult");
                        if (phoneObject != null) {
                            // The number is parsed with the country code derived from the
                            // contact's ISO3 country.
                            PhoneObject phoneObjectTemp = PhoneNumberFormatter.getInstance().parse(PhoneNumberFormatter.getInstance().normalize(phoneObject.getPhoneNumber()), CountryLookup.getCodeNameByIso3(phoneObject.getCountryCodeA3()));
                            if (phoneObjectTemp != null) {
                                String phoneNumberTemp = PhoneNumberFormatter.getInstance().normalize(phoneObjectTemp.getCountryCode() + phoneObjectTemp.getNationalNumber());
                                if (phoneNumberTemp.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                                    ContactObject selfObject = new ContactObject();
                                    ArrayList<String> listPhone = new ArrayList<>();
                                    String accountNumber = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                                    listPhone.add(accountNumber);
                                    selfObject.setListPhone(listPhone);
                                    selfObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                                    mOrderInfoObject.setContact(selfObject);
                                    mOrderInfoObject.setPhoneNumber(accountNumber);
                                    mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
                                } else {
                                    if (mOrderInfoObject.getContact() != null) {
                                        mOrderInfoObject.getContact().setCountryCodeA3(phoneObject.getCountryCodeA3());
                                    }
                                    mOrderInfoObject.setPhoneNumber("+" + phoneNumberTemp);
                                    mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
                                }
                            }

                            //open page
                            if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
                                updateHeaderTitle(getResources().getString(R.string.send_a_vodi_out_plan_str));
                                mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
                                startVodiOutSelectContactFragment(true);
                            } else {
                                startVodiOutMainFragment();
                            }
                        }
                    } else {
                        //check mesage
                        if (data.containsKey("key_message_error")) {
                            String msgError = data.getString("key_message_error");
                            CustomAlertDialog iCustomLightDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), msgError);
                            iCustomLightDialog.showFromActivity(this);
                        }
                    }
                }
                // onInit started this lookup with showLoadingDialog, so that dialog kind is
                // dismissed here.
                dismissLoadingDialog();
            }
            // Every handled answer ends by dismissing the non-cancellable loading dialog.
            dismissLoadingDialogNotCancel();
        }
    }

    @Override
    public void onSendMessage(OrderObject orderObject) {
        // Builds a plan message from the order, product and group; mOrderInputPaymentObject and
        // mProductGroupObject must be set.
        MessageContentBodyObject messageContentBody = new MessageContentBodyObject();

        MessageVodiOutContent messageVodiOutContent = new MessageVodiOutContent();
        messageVodiOutContent.setOrderId(orderObject.getOrderId());
        // The amount is sent as a double string, so 10.50 becomes "10.5".
        messageVodiOutContent.setAmount(String.valueOf(mOrderInputPaymentObject.getProductObject().getDestAmount().doubleValue()));
        messageVodiOutContent.setCurrency(mOrderInputPaymentObject.getProductObject().getDestCurr());
        messageVodiOutContent.setProductUrl(mProductGroupObject.getEgLogoUrl());
        messageVodiOutContent.setStatus(orderObject.getStatus());
        // Unlimited plans use the group note as name and the product description as plan name;
        // others use the group name and an empty plan name.
        if (SubProductType.isUnlimitedTypeCode(mProductGroupObject.getSubProductTypeCode()))
            messageVodiOutContent.setName(mProductGroupObject.getNote());
        else
            messageVodiOutContent.setName(mProductGroupObject.getName());

        if (SubProductType.isUnlimitedTypeCode(mProductGroupObject.getSubProductTypeCode()))
            messageVodiOutContent.setPlanName(mOrderInputPaymentObject.getProductObject().getDescription());
        else
            messageVodiOutContent.setPlanName("");

        messageVodiOutContent.setProductGroupCode(mProductGroupObject.getCode());
        messageVodiOutContent.setSubProductTypeCode(mProductGroupObject.getSubProductTypeCode());
        messageVodiOutContent.setSku(mOrderInputPaymentObject.getProductObject().getSku());
        messageContentBody.setMessageVodiOutContent(messageVodiOutContent);

        //send message to friend
        String number = PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getPhoneNumber());
        // Falls back to the contact's first phone when the order has no phone number.
        if (TextUtils.isEmpty(number) && mOrderInfoObject.getContact() != null && mOrderInfoObject.getContact().getListPhone() != null
                && mOrderInfoObject.getContact().getListPhone().size() > 0)
            number = PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getContact().getListPhone().get(0));

        // send vodi out message
        if (mVodiOutStartType != null && mVodiOutStartType == VodiOutStartType.MESSAGE_DETAIL)
            SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(number, mRCSUserIdFromMessage, messageContentBody, mOrderInfoObject.getContact(), ProductType.PREMIUMCALL);
        else
            SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(number, "", messageContentBody, null, ProductType.PREMIUMCALL);

        NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_SENT, new Object[0]);

        // With a conversation id the caller receives it and the contact as the result.
        if (!TextUtils.isEmpty(mRCSUserIdFromMessage)) {
            Intent data = new Intent();
            data.putExtra("key_rcs_user_id", mRCSUserIdFromMessage);
            data.putExtra("CONTACT_OBJECT", mOrderInfoObject.getContact());
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void onMakeOrderResult(OrderInputPayment pOrderInputPayment, OrderObject pOrderDetailObject, ResponseResult responseResult) {
        // goto step paymentResult
        mOrderObject = pOrderDetailObject;
        // The product from the payment input is copied into the order info.
        mOrderInfoObject.setProduct(pOrderInputPayment.getProductObject());
        // Unlike the MAKE_ORDER branch, only SUCCESS counts as success here; PAYMENT_PROCESSING
        // goes to the failure screen.
        if (responseResult.getStatus().getTypeCode() == 1) {
            if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                //check whether the recipient is the user's own number
                boolean isAddMobile = false;
                String mobileInput = "";
                if (mOrderInfoObject.getContact() != null) {
                    if (mOrderInfoObject.getContact().getListPhone() != null && mOrderInfoObject.getContact().getListPhone().size() > 0) {
                        List<ContactInfoDetail> phoneNumbers = SdkRegistry.getInstance().getSettings().
                                getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mOrderInfoObject.getContact().getListPhone().get(0)));
                        if (phoneNumbers != null && phoneNumbers.size() > 0) {
                            mobileInput = phoneNumbers.get(0).getRawPhone();
                        } else {
                            mobileInput = mOrderInfoObject.getContact().getListPhone().get(0);
                        }
                        // Self check: the first contact number, normalised with a plus, equals the
                        // user's own number.
                        isAddMobile = !TextUtils.isEmpty(mobileInput) && ("+" + PhoneNumberFormatter.getInstance().normalize(mobileInput)).equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                    }
                } else {
                    isAddMobile = true;
                    mobileInput = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                }

                if (!isAddMobile && !TextUtils.isEmpty(mobileInput) && !TextUtils.isEmpty(mOrderObject.getOrderId()))
                    SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mobileInput, mRCSUserIdFromMessage, mOrderObject.getOrderId());

                startCommonPaymentProcessingFragment(pOrderInputPayment, mOrderObject);
            } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS) {
                startCommonPaymentSuccessFragment(mOrderInfoObject, pOrderInputPayment, mOrderObject, false);
            } else {
                startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
            }
        } else {
            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), responseResult);
        }
    }

    /**
     * Empty bodies: this and the following callbacks do nothing in this activity.
     */
    @Override
    public void onShowHeader(boolean isShow) {

    }

    @Override
    public void onVideoEntryListener(String testMessage) {

    }

    @Override
    public void onPhotoEntryListener(PhotoEntry entry, boolean isMMS) {

    }

    @Override
    public void onReloadMessageList(boolean isReload) {

    }

    @Override
    public void onStartNewFragmentContactListener(String fragmentTag, ContactObject contactObject, Object dataObject, Map<String, Object> listAction) {
        // Only the contact detail tag opens a contact; other tags are ignored.
        if (fragmentTag.equals(ContactDetailFragment.class.getName())) {
            Utils.openContactDetail((Context) this, contactObject);
        }
    }

    @Override
    public void onActionFragmentContactListener(String message, Object contactObjectTemp, int position) {

    }

    @Override
    public void onActionFragmentCallLogsListener(String message, CallLogObject callLogObject, boolean isVideo, int position) {

    }

    @Override
    public void onScheduleNow(OrderInputPayment pOrderInputPayment) {

    }

    @Override
    public void onGoHome() {

    }

    @Override
    public void onGoHomeInPayment() {

    }

    @Override
    public void onLeftButtonInPayment() {

    }

    @Override
    public void onStartNewFragmentMessageListener(String fragmentTag, Object dataObject, Object actionObject, boolean isNewConversation, String typeMessage) {

    }

    @Override
    public void onStartSelectContactQuickPhoto(String friendName, List<MessageObject> mListMessageObject) {

    }

    @Override
    public void onStartNewFragmentInviteListener(String fragmentTag, Object dataObject, Object actionObject) {

    }

    @Override
    public void onShareContent() {

    }

    @Override
    public void popToNearestFragment(String fragmentTag) {

    }

    @Override
    public void onOpenMyEgift(String fragmentTag, String url) {

    }

    private void onInit() {
        // Three entries: a product group extra, a contact extra, or neither (main screen).
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("KEY_PRODUCT_GROUP")) {
                ProductGroupObject productGroupObject = intent.getParcelableExtra("KEY_PRODUCT_GROUP");
                if (productGroupObject != null) {
                    // A product group start clears any previous selection and renewal state.
                    setVodiOutStartType(VodiOutStartType.NONE);
                    setListAvaibleProduct(new ArrayList<ProductObject>());
                    setSelectProductObject(null);
                    setRenewAndActive(false);
                    setExpiredProduct(false);

                    String groupSubProductTypeCode = productGroupObject.getSubProductTypeCode();
                    // unlimited
                    if (SubProductType.isUnlimitedTypeCode(groupSubProductTypeCode)) {
                        updateHeaderTitle(TextUtils.isEmpty(productGroupObject.getNote()) ? productGroupObject.getName() : productGroupObject.getNote());
                        updateProductGroupObject(productGroupObject);
                        SubProductType subProductType = SubProductType.fromTypeCode(groupSubProductTypeCode);
                        setSubProductVodiOutType(subProductType);
                        Bundle data = new Bundle();
                        data.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", productGroupObject);

                        // Uncharged groups other than VODIOUT_UNLIMITED open the amount screen
                        // first; charged ones and VODIOUT_UNLIMITED open the account screen.
                        boolean isHaveCreditProduct = false;
                        if (!productGroupObject.isCharged()) {
                            if (!productGroupObject.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())) {
                                isHaveCreditProduct = true;
                            }
                        }
                        if (isHaveCreditProduct)
                            startVodiOutSelectAmountFragment(true, false);
                        else {
                            startVodiOutUnLimitedAccountInfo(true);
                        }
                        // premium call
                    } else {
                        setSubProductVodiOutType(SubProductType.PREMIUMCALL_STANDARD);
                        updateProductGroupObject(productGroupObject);
                        startVodiOutMainMenuFragment(true);
                    }
                }
            } else if (intent.hasExtra("CONTACT_OBJECT")) {
                ContactObject contactObject = intent.getParcelableExtra("CONTACT_OBJECT");

                // A conversation id marks a message start; otherwise it is a contact start.
                if (intent.hasExtra("key_rcs_user_id")) {
                    mRCSUserIdFromMessage = intent.getStringExtra("key_rcs_user_id");
                    setVodiOutStartType(VodiOutStartType.MESSAGE_DETAIL);
                } else {
                    setVodiOutStartType(VodiOutStartType.CONTACT_DETAIL);
                }

                if (intent.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
                    String key_type = intent.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
                    if (!TextUtils.isEmpty(key_type)) {
                        ProductOutSideType productOutSideType = ProductOutSideType.fromTypeCode(key_type);
                        setProductOutSideType(productOutSideType == null ? ProductOutSideType.NONE : productOutSideType);
                    }
                }

                // Purchase requests and wish lists may carry a list whose first item is the group
                // and second the product.
                if (getProductOutSideType() != null && (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST || getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST)) {
                    if (intent.hasExtra("KEY_PRODUCT_LIST_OBJECT")) {
                        ArrayList arrayList = intent.getParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT");
                        if (arrayList != null && arrayList.size() > 0) {
                            if (arrayList.get(0) instanceof ProductGroupObject) {
                                mProductGroupObject = (ProductGroupObject) arrayList.get(0);
                                if (mProductGroupObject != null) {
                                    mProductType = mProductGroupObject.getProductType();
                                } else {
                                    mProductType = null;
                                }
                                if (arrayList.size() > 1 && arrayList.get(1) instanceof ProductObject) {
                                    ProductObject productObject = (ProductObject) arrayList.get(1);

                                    OrderInfoObject orderInfoObject = new OrderInfoObject();
                                    orderInfoObject.setProduct(productObject);
                                    orderInfoObject.setProductType(ProductType.PREMIUMCALL);
                                    updateOderObject(orderInfoObject);

                                    OrderInputPayment orderInputPayment = new OrderInputPayment();
                                    ArrayList<ProductDetailPaymentAmountBean> productDetailPaymentAmountBeans = new ArrayList<>();
                                    ProductDetailPaymentAmountBean productDetailPaymentAmountBean = new ProductDetailPaymentAmountBean();
                                    // Keeps only the first INAPPS_GG amount bean; with none the
                                    // list stays empty and an empty bean is stored.
                                    for (int i = 0; i < productObject.getProductDetailPaymentAmountBeans().size(); i++) {
                                        if (productObject.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                                            productDetailPaymentAmountBean = productObject.getProductDetailPaymentAmountBeans().get(i);
                                            productDetailPaymentAmountBeans.add(productDetailPaymentAmountBean);
                                            break;
                                        }
                                    }
                                    orderInputPayment.setAmountPaymentBean(productDetailPaymentAmountBeans);
                                    orderInputPayment.setProductObject(productObject);
                                    setSelectProductObject(productObject);
                                    setListAvaibleProduct(null);
                                    setOrderInputPayment(orderInputPayment);
                                    setProductDetailPaymentAmountBean(productDetailPaymentAmountBean);
                                }
                            }
                        }
                    }

                    if (intent.hasExtra("KEY_PRODUCT_CODE"))
                        mProductCodeFromMessage = intent.getStringExtra("KEY_PRODUCT_CODE");
                }


                //handle product zippi out for direct open without open product group
                if (contactObject != null) {
                    // The phone is cleared so it is resolved below.
                    mOrderInfoObject.setPhoneNumber(null);
                    mOrderInfoObject.setContact(contactObject);
                }
                mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);

                //resolve contact phone number
                if (mOrderInfoObject != null && mOrderInfoObject.getContact() != null) {
                    ContactObject contact = mOrderInfoObject.getContact();
                    // Phone resolution order: a stored contact detail, then parsing with the
                    // contact's country, then a server lookup.
                    if (contact != null && contact.getListPhone() != null && contact.getListPhone().size() > 0 && !TextUtils.isEmpty(contact.getListPhone().get(0))) {
                        List<ContactInfoDetail> contactInfoDetailList = SdkRegistry.getInstance().getSettings().
                                getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(contact.getListPhone().get(0)));
                        if (contactInfoDetailList != null && contactInfoDetailList.size() > 0) {
                            // A stored detail equal to the user's number makes the order a self
                            // purchase with a plus-prefixed number.
                            if (contactInfoDetailList.get(0).getPhoneNumber().equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                                //for self vodiout
                                ContactObject selfObject = new ContactObject();
                                ArrayList<String> listPhone = new ArrayList<>();
                                String accountNumber = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                                listPhone.add(accountNumber);
                                selfObject.setListPhone(listPhone);
                                selfObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                                mOrderInfoObject.setContact(selfObject);
                                mOrderInfoObject.setPhoneNumber(accountNumber);
                            } else {
                                mOrderInfoObject.getContact().setCountryCodeA3(contactInfoDetailList.get(0).getCountryCodeA3());
                                mOrderInfoObject.setPhoneNumber("+" + contactInfoDetailList.get(0).getPhoneNumber());
                            }
                        } else {
                            String countryCode = "";
                            if (!TextUtils.isEmpty(contact.getCountryCodeA3()))
                                countryCode = CountryLookup.getCodeNameByIso3(contact.getCountryCodeA3());
                            // No known country: the server standardises the number and the
                            // PHONE_LOOKUP answer opens the screen, so onInit returns without
                            // opening one.
                            if (TextUtils.isEmpty(countryCode)) {
                                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                    Utils.showNetworkError(this);
                                    return;
                                }

                                showLoadingDialog();
                                AppRequest appRequest = SdkRegistry.getInstance().getChat().getStandardizedPhone(contact.getListPhone().get(0), SaveData.getInstance().getAccountId());
                                if (appRequest != null) {
                                    mRequestHashMap.put(appRequest.id, appRequest);
                                }
                                return;
                            }
                            // Parsed numbers equal to the user's own become a self contact; others
                            // get a plus sign.
                            PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parse(PhoneNumberFormatter.getInstance().normalize(contact.getListPhone().get(0)), countryCode);
                            String phoneNumberTemp = "";
                            if (phoneObject != null) {
                                phoneNumberTemp = PhoneNumberFormatter.getInstance().normalize(phoneObject.getCountryCode() + phoneObject.getNationalNumber());
                                if (phoneNumberTemp.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                                    //for self vodiout
                                    ContactObject selfObject = new ContactObject();
                                    ArrayList<String> listPhone = new ArrayList<>();
                                    String accountNumber = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                                    listPhone.add(accountNumber);
                                    selfObject.setListPhone(listPhone);
                                    selfObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                                    mOrderInfoObject.setContact(selfObject);
                                    mOrderInfoObject.setPhoneNumber(accountNumber);
                                } else {
                                    mOrderInfoObject.setPhoneNumber("+" + phoneNumberTemp);
                                }
                            }
                        }
                    }
                }

                // Wish lists go straight to the contact screen; every other contact start opens
                // the main screen.
                boolean isGotoPurchaseContactFragment = false;
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.PURCHASE_WISH_LIST) {
                    isGotoPurchaseContactFragment = true;
                    updateHeaderTitle(getResources().getString(R.string.send_a_vodi_out_plan_str));
                    mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
                    startVodiOutSelectContactFragment(true);
                }


                if (!isGotoPurchaseContactFragment)
                    startVodiOutMainFragment();
            } else {
                startVodiOutMainFragment();
                mOrderInfoObject.setProductType(ProductType.PREMIUMCALL);
                setVodiOutStartType(VodiOutStartType.NONE);
            }
            // Read only on paths that did not return early above.
            isFromNotification = intent.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
        }
    }

    public void startVodiOutMainFragment() {
        // Reuses the main screen if present, otherwise adds it with the back-stack listener flag.
        Fragment fragment = getFragmentManager().findFragmentByTag(VodiOutMainFragment.class.getName());
        if (fragment != null) {
            goToFragment(VodiOutMainFragment.class.getName());
            updateFragment(fragment, VodiOutMainFragment.class.getName());
        } else
            startFragmentInBase(new VodiOutMainFragment(), VodiOutMainFragment.class.getName(), true, true);
    }

    public void startVodiOutUnLimitedAccountInfo(boolean isAnimation) {
        Bundle bundle = new Bundle();
        // Reads the group's sub-product code, so mProductGroupObject must be set; UNLIMITED_COMBO
        // opens the combo screen, others the account screen.
        bundle.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", mProductGroupObject);
        if (mProductGroupObject.getSubProductTypeCode().equalsIgnoreCase(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
            Fragment fragment = getFragmentManager().findFragmentByTag(UnlimitedComboPlanFragment.class.getName());
            if (fragment != null) {
                goToFragment(UnlimitedComboPlanFragment.class.getName());
                updateFragment(fragment, UnlimitedComboPlanFragment.class.getName());
                UnlimitedComboPlanFragment unlimitedComboPlanFragment = ((UnlimitedComboPlanFragment) fragment);
                // A reused screen gets the group again and a flag set so its data is fetched anew.
                unlimitedComboPlanFragment.restoreArguments(bundle);
                unlimitedComboPlanFragment.setFetchPending(true);
            } else {
                Fragment comboPlanFragment = new UnlimitedComboPlanFragment();
                comboPlanFragment.setArguments(bundle);
                startFragmentInBase(comboPlanFragment, UnlimitedComboPlanFragment.class.getName(), true, isAnimation);
            }
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag(UnlimitedAccountInfoFragment.class.getName());
            if (fragment != null) {
                goToFragment(UnlimitedAccountInfoFragment.class.getName());
                updateFragment(fragment, UnlimitedAccountInfoFragment.class.getName());
                UnlimitedAccountInfoFragment unlimitedAccountInfoFragment = ((UnlimitedAccountInfoFragment) fragment);
                unlimitedAccountInfoFragment.restoreProductGroup(bundle);
                unlimitedAccountInfoFragment.setReloadOnResume(true);
            } else {
                Fragment unlimitedAccountInfoFragment = new UnlimitedAccountInfoFragment();
                unlimitedAccountInfoFragment.setArguments(bundle);
                startFragmentInBase(unlimitedAccountInfoFragment, UnlimitedAccountInfoFragment.class.getName(), true, isAnimation);
            }
        }
    }

    public void startVodiOutMainMenuFragment(boolean isAnimation) {
        Fragment fragment = getFragmentManager().findFragmentByTag(PremiumCallFragment.class.getName());
        Bundle bundle = new Bundle();
        // The group goes into arguments only for a new screen; an existing one is brought forward
        // unchanged.
        if (getProductGroupObject() != null) {
            bundle.putParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", getProductGroupObject());
        }
        if (fragment != null) {
            goToFragment(PremiumCallFragment.class.getName());
            updateFragment(fragment, PremiumCallFragment.class.getName());
        } else {
            startFragment(PremiumCallFragment.class.getName(), bundle, isAnimation);
        }
    }

    public void startVodiOutSelectContactFragment(boolean isAnimation) {
        // Reuses or creates the contact screen; the back-stack listener flag is set for a new one.
        Fragment fragment = getFragmentManager().findFragmentByTag(PurchaseContactFragment.class.getName());
        if (fragment != null) {
            goToFragment(PurchaseContactFragment.class.getName());
            updateFragment(fragment, PurchaseContactFragment.class.getName());
        } else
            startFragmentInBase(new PurchaseContactFragment(), PurchaseContactFragment.class.getName(), isAnimation, true);
    }

    public void startVodiOutSelectAmountFragment(boolean isAnimation, boolean isEditAmount) {
        Fragment fragment = getFragmentManager().findFragmentByTag(UnlimitedSelectedPlanFragment.class.getName());
        Bundle bundle = new Bundle();
        // KEY_EDIT_AMOUNT tells the amount screen whether an amount is being edited.
        bundle.putBoolean("KEY_EDIT_AMOUNT", isEditAmount);
        if (fragment != null) {
            goToFragment(UnlimitedSelectedPlanFragment.class.getName());
            updateFragment(fragment, UnlimitedSelectedPlanFragment.class.getName());
            ((BaseUnlimitedPlanFragment) fragment).readArguments(bundle);
        } else {
            startFragment(UnlimitedSelectedPlanFragment.class.getName(), bundle, isAnimation);
        }
    }

    public void startVodiOutRequestSelectAmountFragment(AccountUnLimitedInfoObject accountUnLimitedInfoObject) {
        Fragment fragment = getFragmentManager().findFragmentByTag(UnlimitedPlanFragment.class.getName());
        Bundle bundle = new Bundle();
        // The account info is optional in the bundle.
        if (accountUnLimitedInfoObject != null) {
            bundle.putParcelable("KEY_UNLIMITED_ACCOUNT_INFO_OBJECT", accountUnLimitedInfoObject);
        }
        if (fragment != null) {
            goToFragment(UnlimitedPlanFragment.class.getName());
            updateFragment(fragment, UnlimitedPlanFragment.class.getName());
            ((BaseUnlimitedPlanFragment) fragment).readArguments(bundle);
        } else {
            startFragment(UnlimitedPlanFragment.class.getName(), bundle, true);
        }
    }

    public void startVodiOutHowToWorkFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(WebPageFragment.class.getName());
        if (fragment != null) {
            goToFragment(WebPageFragment.class.getName());
            updateFragment(fragment, WebPageFragment.class.getName());
        } else {
            Bundle bundle = new Bundle();
            // The web page receives this string as INVITE_CONTENT.
            bundle.putString("INVITE_CONTENT", "ZIPPIOUT_HOW_IT_WORK");
            startFragment(WebPageFragment.class.getName(), bundle, true);
        }
    }

    public void startVodiOutContactListFragment() {
        // Passing true opens the contact list with the back-stack listener flag.
        openFragmentSelectedWithBackStackListener(ContactListFragment.class.getName(), ContactListFragment.class.getName(), true, null, true);
    }

    public void startVodiOutRateFragment() {
        // Rates screen reused or created without arguments.
        Fragment fragment = getFragmentManager().findFragmentByTag(CountryRatesFragment.class.getName());
        if (fragment != null) {
            goToFragment(CountryRatesFragment.class.getName());
            updateFragment(fragment, CountryRatesFragment.class.getName());
        } else
            startFragment(CountryRatesFragment.class.getName(), null, true);
    }

    public void startVodiOutRegisterPhoneFragment(AccountUnLimitedInfoObject accountUnLimitedInfoObject) {
        Bundle bundle = new Bundle();
        // The account info goes to the registration screen.
        bundle.putParcelable("VODIOUT_REGISTER_NUMBER", accountUnLimitedInfoObject);
        openFragmentSelected(RegisterPhoneFragment.class.getName(), RegisterPhoneFragment.class.getName(), true, bundle);
    }

    public void startZippiOutAddCreditFragment() {
        // Adding credit and purchase history open ProductActivity with the PREMIUMCALL type code
        // and group; history also sets key_is_premium.
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("PRODUCT_OBJECT", ProductType.PREMIUMCALL.getTypeCode());
        intent.putExtra("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", mProductGroupObject);
        startActivity(intent);
    }

    public void startZippiOutPurchaseHistoryFragment() {
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("PRODUCT_OBJECT", ProductType.PREMIUMCALL.getTypeCode());
        intent.putExtra("key_is_premium", true);
        intent.putExtra("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", mProductGroupObject);
        startActivity(intent);
    }

    @Override
    public void startZippiOutChildFragmentListener(int flag, Object dataObject, CountryObject countryObject) {
        // Maps screen flags to navigation: 20 how it works, 19 contacts, 26 add credit, 18 rates,
        // 17 history; others are ignored.
        switch (flag) {
            case 20:
                startVodiOutHowToWorkFragment();
                break;
            case 19:
                startVodiOutContactListFragment();
                break;
            case 26:
                startZippiOutAddCreditFragment();
                break;
            case 18:
                startVodiOutRateFragment();
                break;
            case 17:
                startZippiOutPurchaseHistoryFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVodiOutUnLimitAccountInfomation() {
        startVodiOutUnLimitedAccountInfo(true);
    }

    @Override
    public void onRemovePaymentMethod(boolean isShowDialogRemoveConfirmPassCode) {
        // Deleting the passcode setting needs a network; the argument is not used, and the answer
        // arrives as REMOVE_PAYMENT_METHOD.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNetworkError(this);
            return;
        }
        showLoadingDialogNotCancel();
        AppRequest appRequest = SdkRegistry.getInstance().getChat().deletePasscodeSetting(SaveData.getInstance().getAccountId());
        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 1013, coarse location granted (0 is PERMISSION_GRANTED) starts location
        // updates; the base class always gets the result.
        if (requestCode == 1013 && permissions != null && permissions.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.ACCESS_COARSE_LOCATION") && grantResults[i] == 0) {
                    LocationTracker.getInstance().requestLocationUpdates();
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onOpenPayNowCash(String titleStr, String url, String barcode) {
        // A non-empty title updates the header before the web page opens.
        if (!TextUtils.isEmpty(titleStr))
            updateHeaderTitle(titleStr);
        startCommonPaymentNowByWebFragment(url, barcode);
    }

    /**
     * This method updates the order
     ***/
    @Override
    public void updateOderObject(OrderInfoObject orderInfoObject) {
        // A non-null order must carry a product, which is stamped with the current sub-product
        // type.
        if (orderInfoObject != null) {
            this.mOrderInfoObject = orderInfoObject;
            mOrderInfoObject.getProduct().setSubProductType(mSubProductVodiOutType);
        }
    }

    /**
     * This method updates the data for the group product
     ***/
    @Override
    public void updateProductGroupObject(ProductGroupObject productGroupObject) {
        // Null is ignored here, whereas setProductGroupObject clears both fields.
        if (productGroupObject != null) {
            this.mProductGroupObject = productGroupObject;
            mProductType = this.mProductGroupObject.getProductType();
        }
    }

    @Override
    public void startPointAnimation(int point) {
        // The animation intent is queued as notification 113 rather than started; the point count
        // goes in as text.
        Intent i = new Intent(this, ZippieIANDialogActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("IAN_NOTIFICATION_CODE", NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode());
        i.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
        i.putExtra("message", String.valueOf(point));
        NotificationQueue.getInstance().push(null, NotificationType.IAN_NOTIFICATION_CODE_113, i);
    }

    public void startUnLimitVodiOutFromLink(ProductGroupObject productGroupObject) {
        if (productGroupObject != null) {
            // Like onInit's unlimited path, but the amount screen opens without animation.
            updateProductGroupObject(productGroupObject);
            String groupSubProductTypeCode = productGroupObject.getSubProductTypeCode();
            String groupName = mProductGroupObject.getName();
            // Unlimited groups with a note are titled by it; others by the group name.
            updateHeaderTitle(SubProductType.isUnlimitedTypeCode(groupSubProductTypeCode) && !TextUtils.isEmpty(mProductGroupObject.getNote()) ? mProductGroupObject.getNote() : groupName);

            SubProductType subProductType = SubProductType.fromTypeCode(groupSubProductTypeCode);
            setSubProductVodiOutType(subProductType);
            setProductGroupObject(productGroupObject);
            boolean isHaveCreditProduct = false;

            if (!productGroupObject.isCharged()) {
                if (!productGroupObject.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())) {
                    isHaveCreditProduct = true;
                }
            }
            if (isHaveCreditProduct)
                startVodiOutSelectAmountFragment(false, false);
            else
                startVodiOutUnLimitedAccountInfo(true);
        }
    }

    public void startSelectYourContactFragment(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("PREMIUM_CALL_SKU", sku);
        openFragmentSelected(SelectYourContactFragment.class.getName(), SelectYourContactFragment.class.getName(), true, bundle);
    }

    public void startNewYourContactFragment(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("TOPUP", "TAG_UNLIMIT_PINOY_FRAGMENT");
        bundle.putString("PREMIUM_CALL_SKU", sku);
        openFragmentSelected(RecipientFragment.class.getName(), RecipientFragment.class.getName(), true, bundle);
    }

    public void startPurchaseInAppProduct() {
        // Starts the billing chain with an inventory query; without setup it shows the setup error
        // or the generic message.
        if (mIsStartBillingSuccess) {
            try {
                mIabHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Utils.showToast(VodiOutProductActivity.this, getString(R.string.vodi_out_another_operation_progress));
            }
        } else {
            if (!TextUtils.isEmpty(mSetupBillingError))
                showErrorDialog(mSetupBillingError);
            else
                showErrorDialog(getString(R.string.cannot_make_payment));
        }

    }

    public void actionStartSettingSecurity() {
        //just open settings menu
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    /**
     * Set by the verification paths to request the turn-on dialog at the end of
     * actionVerifySecurity.
     */
    public boolean mIsShowDialogTurnOnSecurity = false;

    private void actionVerifySecurity() {
        actionVerifySecurity(false);
    }

    /**
     * Verify pass code or fingerprint before making a payment
     ***/
    public void actionVerifySecurity(boolean currentStatus) {
        mIsShowDialogTurnOnSecurity = false;
        // When the helper exists and reports status -1: restriction off and first pass asks to
        // turn it on; otherwise the fingerprint dialog appears.
        if (mFingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            if (!SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT).isEnable() && !currentStatus) {
                mIsShowDialogTurnOnSecurity = true;
            } else {
                final FingerprintDialog iCustomFingerPrintDialog = FingerprintDialog.createWithActivity(this);
                iCustomFingerPrintDialog.setListener(new FingerprintDialog.FingerprintListener() {
                    @Override
                    public void onAuthenticated() {
                        iCustomFingerPrintDialog.hideFromActivity(VodiOutProductActivity.this);
                        onPassCodeValid();
                    }

                    @Override
                    public void yesFingerDialog() {
                        // Choosing the device credential only works on a secure device.
                        if (Utils.isDeviceSecure()) {
                            iCustomFingerPrintDialog.hideFromActivity(VodiOutProductActivity.this);
                            verifyCodeSettingsSecurity(currentStatus);
                        }
                    }

                    @Override
                    public void cancelFingerDialog() {
                        iCustomFingerPrintDialog.hideFromActivity(VodiOutProductActivity.this);
                    }

                    @Override
                    public void onNotSupportDevice() {
                        iCustomFingerPrintDialog.hideFromActivity(VodiOutProductActivity.this);
                    }
                });
                iCustomFingerPrintDialog.showFromActivity(this);
            }
        } else {
            // Below SDK 21 the order proceeds without a check; on 21 and above a secure device
            // goes to credential confirmation.
            if (Build.VERSION.SDK_INT < 21) {
                onPassCodeValid();
            } else {
                if (Utils.isDeviceSecure()) {
                    verifyCodeSettingsSecurity(currentStatus);
                }
            }
        }
        // The flag may have been set in either branch or in verifyCodeSettingsSecurity.
        if (mIsShowDialogTurnOnSecurity) {
            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                    getResources().getString(R.string.to_protect_your_money_transfer_you_can_use_passcode_str), false, false,
                    getResources().getString(R.string.turn_on_now_str),
                    getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean isLeft) {
                    if (isLeft) {
                        // Turn on now flips the MAKE_PAYMENT restriction for entries not required,
                        // sends the list if online, then verifies again with currentStatus true so
                        // this dialog is not shown again.
                        if (SaveData.getInstance().getAccountRestriction() != null && SaveData.getInstance().getAccountRestriction().size() > 0) {
                            List<AccountRestrictionObject> listAcc = SaveData.getInstance().getAccountRestriction();
                            for (AccountRestrictionObject accountRestrictionObject : listAcc) {
                                if (accountRestrictionObject.getRestrictionType() == RestrictionType.MAKE_PAYMENT.getRestrictionType()) {
                                    if (!accountRestrictionObject.isRequired()) {
                                        accountRestrictionObject.setEnable(!accountRestrictionObject.isEnable());
                                        //send to server
                                        MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = new MoneyTransferAccountRestrictionResponse();
                                        moneyTransferAccountRestrictionResponse.setListMoneyTransferAccountRestrictionObject(listAcc);
                                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                            AppRequest appRequest = SdkRegistry.getInstance().getChat().updateAccountRestriction(moneyTransferAccountRestrictionResponse);
                                            if (appRequest != null) {
                                                mRequestHashMap.put(appRequest.id, appRequest);
                                            }
                                        }
                                    }
                                }
                            }
                            actionVerifySecurity(true);
                        }
                    } else {
                        //Pass verify, work flow normal
                        onPassCodeValid();
                    }
                    iConfirmDialog.hideFromActivity(VodiOutProductActivity.this);
                }
            });
            iConfirmDialog.showFromActivity(this);
        }
    }

    /**
     * Authentication
     ***/
    private void verifyCodeSettingsSecurity(boolean currentStatus) {
        // With the restriction off on a first pass the flag asks for the turn-on dialog; otherwise
        // a secure keyguard launches credential confirmation with request code 1025.
        if (!SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT).isEnable() && !currentStatus) {
            mIsShowDialogTurnOnSecurity = true;
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardSecure()) {
                    Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    startActivityForResult(intent, 1025);
                }
            }
            mIsShowDialogTurnOnSecurity = false;
        }
    }

    public ProductOutSideType getProductOutSideType() {
        return mProductOutSideType;
    }

    public void setProductOutSideType(ProductOutSideType mProductOutSideType) {
        this.mProductOutSideType = mProductOutSideType;
    }

    public String getRCSUserIdFromMessage() {
        return mRCSUserIdFromMessage;
    }

    public void setRCSUserIdFromMessage(String mRCSUserIdFromMessage) {
        this.mRCSUserIdFromMessage = mRCSUserIdFromMessage;
    }

    public VodiOutStartType getVodiOutStartType() {
        return mVodiOutStartType;
    }

    public void setVodiOutStartType(VodiOutStartType mVodiOutStartType) {
        this.mVodiOutStartType = mVodiOutStartType;
    }

    public ArrayList<ContactObject> getContactList() {
        return mContactList;
    }

    public void setContactList(ArrayList<ContactObject> contactList) {
        this.mContactList = contactList;
    }

    public ContactObject getContactRequest() {
        return mContactRequest;
    }

    public void setContactRequest(ContactObject mContactRequest) {
        this.mContactRequest = mContactRequest;
    }

    public ProductDetailPaymentAmountBean getProductDetailPaymentAmountBean() {
        return mProductDetailPaymentAmountBean;
    }

    public void setProductDetailPaymentAmountBean(ProductDetailPaymentAmountBean mProductDetailPaymentAmountBean) {
        this.mProductDetailPaymentAmountBean = mProductDetailPaymentAmountBean;
    }

    public boolean isResetLoadDataBackOrder() {
        return isResetLoadDataBackOrder;
    }

    public void setResetLoadDataBackOrder(boolean resetLoadDataBackOrder) {
        isResetLoadDataBackOrder = resetLoadDataBackOrder;
    }

    public boolean isRenewAndActive() {
        return mRenewAndActive;
    }

    public void setRenewAndActive(boolean renewAndActive) {
        // Also picks the estimate title, so renewal state and label stay in step.
        this.mRenewAndActive = renewAndActive;
        if (this.mRenewAndActive)
            setEstimateTimeTitle(getResources().getString(R.string.unlimited_new_estimate_expiration_date_str));
        else
            setEstimateTimeTitle(getResources().getString(R.string.unlimited_estimate_expiration_date_str));
    }

    public String getEstimateTimeTitle() {
        return mEstimateTimeTitle;
    }

    public void setEstimateTimeTitle(String estimateTimeTitle) {
        this.mEstimateTimeTitle = estimateTimeTitle;
    }

    public boolean isEditContact() {
        return isEditContact;
    }

    public void setEditContact(boolean editContact) {
        isEditContact = editContact;
    }

    public List<ProductObject> getListAvaibleProduct() {
        return mListAvaibleProduct;
    }

    public void setListAvaibleProduct(List<ProductObject> listAvaibleProduct) {
        this.mListAvaibleProduct = listAvaibleProduct;
    }

    public ProductObject getSelectProductObject() {
        return mSelectProductObject;
    }

    public void setSelectProductObject(ProductObject selectProductObject) {
        this.mSelectProductObject = selectProductObject;
    }

    public boolean isExpiredProduct() {
        return isExpiredProduct;
    }

    public void setExpiredProduct(boolean expiredProduct) {
        this.isExpiredProduct = expiredProduct;
    }

    public boolean isStartBillingSuccess() {
        return mIsStartBillingSuccess;
    }

    public SubProductType getSubProductVodiOutType() {
        return mSubProductVodiOutType;
    }

    public void setSubProductVodiOutType(SubProductType mSubProductVodiOutType) {
        this.mSubProductVodiOutType = mSubProductVodiOutType;
    }

    public UnlimitedAccountBean getUnlimitedAccountBean() {
        return mUnlimitedAccountBean;
    }

    public void setUnlimitedAccountBean(UnlimitedAccountBean unlimitedAccountBean) {
        this.mUnlimitedAccountBean = unlimitedAccountBean;
    }

    public ProductGroupObject getProductGroupObject() {
        return mProductGroupObject;
    }

    public void setProductGroupObject(ProductGroupObject productGroupObject) {
        // Keeps mProductType matching the group, clearing it for a null group.
        this.mProductGroupObject = productGroupObject;
        if (this.mProductGroupObject != null) {
            mProductType = productGroupObject.getProductType();
        } else {
            mProductType = null;
        }
    }

    public OrderInputPayment getOrderInputPayment() {
        return mOrderInputPayment;
    }

    public void setOrderInputPayment(OrderInputPayment orderInputPayment) {
        this.mOrderInputPayment = orderInputPayment;
    }

    public OrderInfoObject getOrderInfoObject() {
        return mOrderInfoObject;
    }

    public void setOrderInfoObject(OrderInfoObject orderInfoObject) {
        this.mOrderInfoObject = orderInfoObject;
    }

    public CurrentType getCurrentType() {
        return mCurrentType;
    }

    public void setCurrentType(CurrentType currentType) {
        this.mCurrentType = currentType;
    }
}
