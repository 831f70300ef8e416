/*
 * Drives the whole e-gift flow from one Android activity that swaps fragments inside a single
 * container. It covers the country, brand, amount, contact, message and confirmation screens, the
 * payment and result screens, and the user's saved cards with a sort and filter drawer. Each
 * fragment is tagged with its class name or a fixed string; onBackStackChanged copies the top
 * entry's tag into mCurrentTag, and the header, back, search and click logic branch on it.
 * onActionEgiftListener fills the shared mEgiftObject step by step from numbered action codes, and
 * several routes back to EgiftMainFragment replace it with a fresh order. onMakeOrder may first
 * pass through fingerprint, device-credential or settings prompts, keyed by mSetPassCode and
 * completed in onPassCodeValid; onCallMakeOrder then sends a request whose id goes into
 * mRequestHashMap, so onReceivedDataFromApi handles only its own replies and picks the result
 * screen.
 */
package com.valretia.zippie.activities;

import app.ui.adapter.ContactSenderAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.EGiftBrandFragment;
import app.ui.EGiftContactListFragment;
import app.util.PhoneNumberFormatter;
import android.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.EGiftOutSide;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.MyEGiftSortType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductOutSideType;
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
import app.api.SdkRegistry;
import app.ui.EgiftCardDetailFragment;
import app.ui.EgiftMainFragment;
import app.ui.MessageDetailFragment;
import app.ui.PaymentRedeemFragment;
import app.ui.PaymentSubmitFragment;
import app.util.ContactHelper;
import app.util.CountryLookup;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.enums.ProductType;
import app.ui.dialog.ConfirmDialog;
import app.ui.PaymentFragment;
import app.ui.fragment.BaseFragment;
import app.ui.PasscodeFragment;
import app.ui.PaymentMethodFragment;
import app.ui.CashTiePaymentFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.util.ErrorMessageUtils;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.RestrictionType;
import app.ui.dialog.ConfirmDialog;
import app.ui.EgiftMessageFragment;
import android.widget.Toast;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.PostCardObject;
import java.util.Locale;
import app.ui.EGiftCountryFragment;
import app.ui.EGiftPurchaseHistoryFragment;
import app.ui.EgiftCardFragment;
import app.ui.MyEgiftCardFragment;
import app.ui.MyEgiftCardMainFragment;
import android.os.Handler;
import app.ui.EGiftAmountFragment;
import app.ui.CardCameraFragment;
import android.view.Gravity;
import app.ui.dialog.CardActionsDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.PaymentResultFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.BitcoinDetailFragment;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.enums.CardDetailType;
import com.valretia.zippie.utils.MixPanelUtil;
import app.util.FragmentUtils;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import app.ui.dialog.ConfirmDialog;
import app.ui.PaypalPaymentFragment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.enums.ResponseCodeType;
import app.ui.dialog.EgiftPhoneNumberDialog;
import app.ui.ConfirmPaymentFragment;
import app.ui.PaymentCashWebFragment;
import app.ui.PaymentProcessingFragment;
import app.ui.PaymentSelectCardFragment;
import app.ui.TopUpPaymentFragment;
import app.util.LocationTracker;
import app.notify.NotificationCenter3;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageEGiftContent;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.enums.NotificationType;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.FingerprintDialog;
import app.ui.dialog.NewRecipientDialog;
import app.util.NotificationQueue;
import android.graphics.Color;
import android.os.PersistableBundle;

public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener,
        ConfirmDialog.DismissListener {

    /**
     * Title text of the shared header. onBackStackChanged rewrites it for each tagged screen, and
     * the search bar's back arrow and updateTitleSearch reset it when a search ends.
     */
    public VodiTextView mTileTv;
    /**
     * Right-hand header label. Every back-stack change resets it to the close text. On
     * MyEgiftCardMainFragment it switches to the filter text, and to a close icon while the drawer
     * is open, through the drawer listener and onShowHideSlidingMenu.
     */
    public VodiTextView mFilterText;
    /**
     * The six layout, text and icon triples from here on are the sort options in the drawer
     * header. updateSortBy repaints all six as unselected and then highlights only the one that
     * matches the chosen MyEGiftSortType.
     */
    public RelativeLayout mLayDateDecrease;
    public VodiTextView mTxtDateDecrease;
    public ImageViewRecyclable mImgDateDecrease;
    public RelativeLayout mLayDateIncrease;
    public VodiTextView mTxtDateIncrease;
    public ImageViewRecyclable mImgDateIncrease;
    public RelativeLayout mLayBrandDecrease;
    public VodiTextView mTxtBrandDecrease;
    public ImageViewRecyclable mImgBrandDecrease;
    public RelativeLayout mLayBrandIncrease;
    public VodiTextView mTxtBrandIncrease;
    public ImageViewRecyclable mImgBrandIncrease;
    public RelativeLayout mLayBalanceDecrease;
    public VodiTextView mTxtBalanceDecrease;
    public ImageViewRecyclable mImgBalanceDecrease;
    public RelativeLayout mLayBalanceIncrease;
    public VodiTextView mTxtBalanceIncrease;
    public ImageViewRecyclable mImgBalanceIncrease;
    /**
     * RecyclerView in the drawer header, laid out as a two-column grid in onCreate. It lists the
     * distinct senders that updateContactForEgiftCard derives from the saved card list.
     */
    public RecyclerView mRightDrawer;
    /**
     * Adapter for the sender grid. Choosing a sender through its listener turns on sender
     * filtering, turns off brand grouping and reapplies the card list filter.
     */
    public ContactSenderAdapter mRightMenuAdapter;
    public DrawerLayout mDrawerLayout;
    /**
     * Point balance saved just before onCallMakeOrder subtracts the points used by an order. The
     * leave-payment dialogs in actionBackFragment write it back to the stored balance and refresh
     * the header, so the user sees the balance they had before the order.
     */
    public BigDecimal mPointOld;
    public static String TAG = "EGiftActivity";
    /**
     * List handed to EgiftMessageFragment under EGIFT_DELIVERY_OBJECTS. It is replaced by an empty
     * list every time the flow is reset to the main screen.
     */
    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
    /**
     * Who the gift is for and where the flow began. startCommonConfirmationFragment uses it to
     * choose between the confirmation screen (YOURSELF types) and payment method selection, and
     * action code 8 switches on it to pick the next step.
     */
    public EGiftType mGiftType;

	/**
	 * Message text carried from action code 8 in a REQUEST flow for the user's own gift.
	 * startMessageFragment reads it once and then sets it back to null.
	 */
	public String mMessageRequest;
    /**
     * Payment input from the latest onMakeOrder call. The order reply handler reads its product,
     * its payment beans and its saved payment setting, and uses getPointUsed to refund points when
     * the order fails.
     */
    public OrderInputPayment mOrderInputPaymentObject;

	/**
	 * The order being built. Contact, country, brand, product and delivery are set on it by onInit
	 * and the action codes. It is replaced by a new OrderInfoObject with product type EGIFT
	 * whenever the flow restarts.
	 */
	public OrderInfoObject mEgiftObject;
    /**
     * Taken from the START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY extra. When true, leaving the root
     * screen starts HomeActivity with CLEAR_TOP before finishing, instead of only finishing.
     */
    public boolean isFromNotification;
    public String mInputRecipientName;
    /**
     * Single or Double, as passed to onMakeOrder. After a successful order it decides whether the
     * first or the second payment bean is checked for a saved credit card.
     */
    public NumberPaymentMethod mPaymentMethodObject;
    /**
     * Set from the key_rcs_user_id extra, which also marks the flow as started from a message, or
     * through onUpdateEgiftType. It is passed to requestInsertPaymentMessage and returned to the
     * caller after onSendMessage.
     */
    public String mRCSUserId;
    public ContactObject mContactObject;
    /**
     * Where the flow was entered from. MESSAGE_DETAIL makes onSendMessage send with the rcs user
     * id and the contact, and return them to the caller as the result.
     */
    public EGiftOutSide mEGiftOutSide = EGiftOutSide.NONE;
    /**
     * What to do once a security check passes. onPassCodeValid and onLeftButtonInPassCode switch
     * on it and set it back to NONE afterwards. EGIFT_ORDER also makes the security checks consult
     * the MAKE_PAYMENT restriction instead of MY_EGIFT.
     */
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;
    /**
     * Sender id used to filter the card list while isSortBySenderId is true. getSenderIdStr
     * replaces null with, and stores, the empty string.
     */
    public String mSenderIdStr;

	/**
	 * Card to open once a security check passes. It is set before actionVerifySecurity runs, so
	 * that onPassCodeValid can open its detail; often only its order id is filled.
	 */
	public CardBeanObject mCardBeanObject;
    /**
     * True once any sort option has been selected. selectSortBy only ever sets it to true, and
     * resetRightMenu clears it unless it is told to keep sorting.
     */
    public boolean isSortBY = false;
    /**
     * Stored and returned for the fragments through its setter and getter; nothing else in this
     * activity reads it.
     */
    public List<Object> mBirthdayContactList;
    /**
     * Search bar that replaces the header while a search is active. mSearchText drives
     * searchTextToFilter on each change, and mDeleteSearchLay is the clear button, shown while the
     * box holds text.
     */
    public View mLaySearchView;
    public EditText mSearchText;
    public LinearLayout mDeleteSearchLay;
    /**
     * Payment group passed to onMakeOrder. The order reply handler branches on it (CASH, BITCOINS
     * or CRYPTO, PAYPAL_ALL, anything else) to choose the screen after a successful order.
     */
    public PaymentGroupType mPaymentGroupTypeObject;
    /**
     * This field and the next hold the payment input and method while the user passes an
     * EGIFT_ORDER security check. onPassCodeValid sends the order with them and then sets both to
     * null.
     */
    public OrderInputPayment mOrderInputPaymentTemp;
    public NumberPaymentMethod mPaymentMethodTemp;
    /**
     * Set to true when the user is sent to pick a country because the contact's number could not
     * be matched to an accepted country, and to false when the country was matched directly.
     * Fragments read it through the getter.
     */
    public boolean mIsUpdateCountryFromBirthday = false;
    /**
     * True while the card list is filtered by mSenderIdStr. Selecting a sender sets it; turning
     * grouping on and resetRightMenu clear it.
     */
    public boolean isSortBySenderId = false;
    /**
     * Title of the OPEN_CASH_PAY_NOW_WEB_VIEW screen. onOpenPayNowCash stores it before starting
     * that fragment, and onBackStackChanged writes it into the header.
     */
    public String mHeaderName;
    /**
     * When false, the next updateTitleSearch call does not copy its text into the search box; it
     * only sets this flag back to true. onActionFooterRight clears it just before reopening the
     * brand list.
     */
    public boolean updateSearchText;
    /**
     * Kind of outside request, read from KEY_PRODUCT_OUTSIDE_TYPE. REQUEST changes titles, hides
     * the point button and changes how contacts are matched; PURCHASE_REQUEST is passed as
     * isPurchase when the order request is built.
     */
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    /**
     * This field and the next keep the receiver id and product code that a PURCHASE_REQUEST intent
     * brought in. onInit writes them; this activity does not read them back.
     */
    public String mPhoneNumberFromPurchaseRequest = "";
    public String mProductCodeFromPurchaseRequest = "";
    /**
     * Set by the security checks when the relevant restriction is off. When it is true at the end
     * of actionVerifySecurity, the offer to turn security on is shown.
     */
    public boolean mIsShowDialogTurnOnSecurity = false;
    /**
     * Set through showButtonClose. On the points payment method screen it swaps the point button
     * for the close button.
     */
    public boolean isShowButtonClose;
    /**
     * Turns true the first time startFragment adds a fragment to the back stack; nothing in this
     * activity sets it back to false.
     */
    public boolean isAlreadyAddBackStackChange;

	/*
	 * See more option right menu bar
	 */
	public boolean isGroupByBrand;

    /**
     * Set to true when backing out of the card selection screen. PaymentMethodFragment can read it
     * through isResetLoadDataBackOrder.
     */
    public boolean isResetLoadDataBackOrder = false;
    /**
     * Set by startMyEgiftCardDetail when a detail is opened from one of the card list screens.
     * onBackStackChanged then shows the more button on the card detail header.
     */
    public boolean isShowButtonMoreCardDetail;
    public LinearLayout mBackFragmentLay;
    /**
     * Tag of the top back-stack entry, written by onBackStackChanged. Click, back, search and
     * drawer handlers compare it with class names and fixed tags, so they need at least one
     * back-stack change to have happened before they call equals on it.
     */
    public String mCurrentTag;
    /**
     * Created in onCreate. It stays null if creation throws, and actionVerifySecurity then skips
     * the fingerprint dialog and uses the device credential path.
     */
    public FingerprintHelper mFingerprintHelper;
    /**
     * Two halves of the group-by-brand switch in the drawer. updateLayoutGroupByBrand paints one
     * as active and blanks the other.
     */
    public VodiTextView mGroupBrandOffTv;
    public VodiTextView mGroupBrandOnTv;
    public View mHeaderView;
    /**
     * Order returned by the latest make-order reply or result callback. It is replaced by a new
     * OrderObject when the flow restarts.
     */
    public OrderObject mOrderObject;
    /**
     * Payment type value from onMakeOrder. For PAYPAL_ALL orders the reply handler compares it
     * with the order's payment type to decide whether checkout continues in the paypal fragment.
     */
    public int mPaymentSimple;
    public RelativeLayout mSearch;
    /**
     * This field and the next hold the last search text of the brand list and of the contact list.
     * They are restored into the search box when those screens return to the top, and cleared when
     * the screens are left or the flow resets.
     */
    public String mSearchBrandCurrent;
    public String mSearchContactCurrent;
    /**
     * Name of the first payment bean's type, set by onStartSubmitPaymentFields. When not empty it
     * becomes the header title on COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT.
     */
    public String mTitleNoCashTie;
    /**
     * Current sort choice for the saved card list; NONE after resetRightMenu clears sorting.
     */
    public MyEGiftSortType myEGiftSortType;

	/**
	 * Card or brand name that starts the card detail title. It is set when a PostCardObject or
	 * CardBeanObject is chosen, by onUpdateTitleMyEgift, and by onOpenMyEgift before it opens a
	 * detail.
	 */
	public String mTitlePrivate = "";
    /**
     * Header title for MyEgiftCardFragment, computed by startMyCardArchiveFragment before that
     * screen is shown.
     */
    public String mTitleForEgiftArchived = "";

    /**
     * Registered for NetworkStateCenter.stateOne in onCreate. When that state reports available,
     * it asks for an EGIFT page check-in with the last check-in time, the same call that onResume
     * makes.
     */
    public final NetworkStateCenter.NetworkObserver mReceiverNetwork = new NetworkStateCenter.NetworkObserver() {
        @Override
        public void onNetworkStateChanged(int what, boolean isAvailable) {
            if ((what == NetworkStateCenter.stateOne && isAvailable)) {
                SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.EGIFT, SaveData.getInstance().getLastTimeCheckinPageEgift());
            }
        }
    };
    
    /**
     * Security check that asks only when the stored restriction is enabled, because isTurnOn is
     * false.
     */
    private void actionVerifySecurity() {
        actionVerifySecurity(false);
    }
    
    /**
     * Builds the drawer's sender list from the cards, one ContactObject per distinct sender id. A
     * card whose own contact has an rcs user id contributes that contact. Otherwise a stored
     * contact is looked up by sender id and filled from the card, except that a match carrying the
     * user's own rcs id is filled with the user's name, the isMySelf flag and full number. With no
     * match a new contact is built from the card. The list must hold at least one card;
     * updateContactForEgiftCard checks this before calling.
     */
    private ArrayList<ContactObject> filterContactFromCard(List<CardBeanObject> contacts) {
        ArrayList<ContactObject> newArrayList = new ArrayList<>();
        // The first card is handled before the loop, so that later sender ids have an entry to be
        // compared with.
        if (contacts.get(0) == null || contacts.get(0).getContactObject() == null || TextUtils.isEmpty(contacts.get(0).getContactObject().getRcsUserid())) {
            ContactObject contact2 = SdkRegistry.getInstance().getSettings().findContactByPhone(contacts.get(0).getSenderId());
            if (contact2 != null) {
                if (TextUtils.isEmpty(contact2.getRcsUserid()) || !contact2.getRcsUserid().equals(SaveData
                    .getInstance().getRCSUserId())) {
                    contact2.setRcsUserid(contacts.get(0).getSenderId());
                    contact2.setFirstName(contacts.get(0).getSenderName());
                    contact2.setIsMySelf(contacts.get(0).isMySelf());
                    contact2.setInputPhone(contacts.get(0).getPhone());
                    newArrayList.add(contact2);
                } else {
                    contact2.setFirstName(SaveData.getInstance().getMyName());
                    contact2.setIsMySelf(true);
                    contact2.setInputPhone(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                    newArrayList.add(contact2);
                }
            } else {
                ContactObject contact = new ContactObject();
                contact.setRcsUserid(contacts.get(0).getSenderId());
                contact.setFirstName(contacts.get(0).getSenderName());
                contact.setIsMySelf(contacts.get(0).isMySelf());
                contact.setInputPhone(contacts.get(0).getPhone());
                newArrayList.add(contact);
            }
        } else {
            newArrayList.add(contacts.get(0).getContactObject());
        }
        // A later card is skipped when its sender id equals, ignoring case, the rcs user id of any
        // entry already added. For example, cards from senders A, B and a give two entries, A and
        // B. Cards that are not skipped go through the same three-way choice as the first card.
        for (int i = 1; i < contacts.size(); i++) {
            boolean canAdd = true;
            for (int j = 0; j < newArrayList.size(); j++) {
                if (newArrayList.get(j).getRcsUserid().equalsIgnoreCase(contacts.get(i).getSenderId())) {
                    canAdd = false;
                }
            }
            if (!canAdd) {
                continue;
            }
            if (contacts.get(i) == null || contacts.get(i).getContactObject() == null || TextUtils
                .isEmpty(contacts.get(i).getContactObject().getRcsUserid())) {
                ContactObject contact2 = SdkRegistry.getInstance().getSettings().findContactByPhone(contacts.get(i).getSenderId());
                if (contact2 != null) {
                    if (TextUtils.isEmpty(contact2.getRcsUserid()) || !contact2.getRcsUserid().equals(SaveData
                        .getInstance().getRCSUserId())) {
                        contact2.setRcsUserid(contacts.get(i).getSenderId());
                        contact2.setFirstName(contacts.get(i).getSenderName());
                        contact2.setIsMySelf(contacts.get(i).isMySelf());
                        contact2.setInputPhone(contacts.get(i).getPhone());
                        newArrayList.add(contact2);
                    } else {
                        contact2.setFirstName(SaveData.getInstance().getMyName());
                        contact2.setIsMySelf(true);
                        contact2.setInputPhone(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                        newArrayList.add(contact2);
                    }
                } else {
                    ContactObject contact = new ContactObject();
                    contact.setRcsUserid(contacts.get(i).getSenderId());
                    contact.setFirstName(contacts.get(i).getSenderName());
                    contact.setIsMySelf(contacts.get(i).isMySelf());
                    contact.setInputPhone(contacts.get(i).getPhone());
                    newArrayList.add(contact);
                }
            } else {
                newArrayList.add(contacts.get(i).getContactObject());
            }
        }
        return newArrayList;
    }
    
    /**
     * Looks up the header and search views, wires the search bar listeners, then runs the base
     * header and banner setup and shows the stored point balance. It must run after
     * setContentView, since every view here is found through findViewById.
     */
    private void initView() {
        mHeaderView = findViewById(R.id.egift_header_id);
        mHeaderView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mTileTv = findViewById(R.id.common_header_back_tv_id);
        mSearch = findViewById(R.id.common_header_search_data_lay_id);
        mBackFragmentLay = findViewById(R.id.common_header_back_iv_lay_id);
        mFilterText = findViewById(R.id.common_header_information_close_text_id);
        // Needs mBackFragmentLay and mSearch to be assigned already, because it attaches this
        // activity as their click listener.
        setLayoutEgiftHeader();
        mLaySearchView = findViewById(R.id.egift_header_search_lay_id);
        LinearLayout laySearch = mLaySearchView.findViewById(R.id.contactlist_back_lay_id);
        mDeleteSearchLay = mLaySearchView.findViewById(R.id.contactlist_delete_search_lay_id);
        mSearchText = mLaySearchView.findViewById(R.id.contactlist_search_et_id);
        
        // The keyboard's search action only drops focus and hides the keyboard, since filtering
        // already runs on every text change. Returning true consumes every editor action, not only
        // search.
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchText.clearFocus();
                    Utils.hideKeyboard(EGiftActivity.this, mSearchText);
                }
                return true;
            }
        });
        
        // Back arrow of the search bar. It clears the saved search for the brand or contact list,
        // resets that list's filter to empty, and swaps the normal header back in place of the
        // search bar.
        laySearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                    mSearch.setVisibility(View.VISIBLE);
                    EGiftBrandFragment fragment = (EGiftBrandFragment) getFragmentManager().findFragmentByTag(EGiftBrandFragment.class
                        .getName());
                    if (fragment != null) {
                        fragment.setSearchKeyword("");
                    }
                    mSearchBrandCurrent = "";
                    mSearchText.setText("");
                    searchTextToFilter("");
                } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                    
                    // On the contact list the restored title depends on whether this is a REQUEST
                    // flow.
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                        mTileTv.setText(R.string.request_an_egift_card_str);
                    } else {
                        mTileTv.setText(R.string.egift_contact_list_title);
                    }
                    
                    mSearch.setVisibility(View.VISIBLE);
                    mSearchContactCurrent = "";
                    mSearchText.setText("");
                    searchTextToFilter("");
                }
                
                mHeaderView.setVisibility(View.VISIBLE);
                mLaySearchView.setVisibility(View.GONE);
                Utils.hideKeyboard(EGiftActivity.this, mSearchText);
            }
        });
        
        // Clear button. It empties the box and the filter and forgets the saved search, but keeps
        // the search bar open.
        mDeleteSearchLay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mSearchText.setText("");
                searchTextToFilter("");
                if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                    mSearchBrandCurrent = "";
                } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                    mSearchContactCurrent = "";
                }
            }
        });
        
        // Filters on every change. Non-empty text is also saved as the current search of the brand
        // or contact list and shows the clear button.
        mSearchText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    searchTextToFilter(s.toString());
                    mDeleteSearchLay.setVisibility(View.VISIBLE);
                    if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                        mSearchBrandCurrent = s.toString();
                    } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                        mSearchContactCurrent = s.toString();
                    }
                } else {
                    // Empty text resets the filter only when the clear button is visible, so this
                    // runs once per change to empty. Setting an already empty box, as
                    // startSelectCountryFragment does, refilters only when the button was still
                    // showing.
                    if (mDeleteSearchLay.getVisibility() == View.VISIBLE) {
                        searchTextToFilter("");
                        mDeleteSearchLay.setVisibility(View.INVISIBLE);
                        if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                            mSearchBrandCurrent = "";
                        } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                            mSearchContactCurrent = "";
                        }
                    }
                    
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
        
        // The balance is parsed from the stored point string into a BigDecimal; a string
        // BigDecimal cannot parse makes the constructor throw NumberFormatException.
        initialVodiHeader();
        initialBanner();
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }
    
    // Calls the framework's hidden FragmentManager.noteStateNotSaved() through reflection.
    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            // Walks up from the runtime class until it reaches the class whose simple name is
            // Activity, where mFragments is declared. Any exception, including one from running
            // past the top of the hierarchy, is caught below and only printed.
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            
            // The field is opened with setAccessible and noteStateNotSaved is looked up on the
            // runtime class of its value and invoked with no arguments.
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);
            
            Object fragmentMgr = fragmentMgrField.get(this);
            Class fmCls = fragmentMgr.getClass();
            
            Method noteStateNotSavedMethod = fmCls.getDeclaredMethod("noteStateNotSaved", new Class[]{});
            noteStateNotSavedMethod.invoke(fragmentMgr, new Object[]{});
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends the make-order request. It checks that the order has a receiver, requires the network,
     * subtracts the used points locally, fills in the order's phone number, then shows a loading
     * dialog that cannot be cancelled and sends the request. The reply comes back to
     * onReceivedDataFromApi as EVENT_EGIFT_ORDERS. type is the payment type value, or 0 from
     * onPassCodeValid; points are subtracted only when it is 0.
     */
    private void onCallMakeOrder(OrderInfoObject orderInfoTemp, OrderInputPayment orderInputPayment, NumberPaymentMethod numberPaymentMethod, int type)
        throws Exception {
        // A null order, a missing delivery, an empty receiver id or the literal text null ends
        // here with an error dialog, before any points or state change.
        if (orderInfoTemp == null || orderInfoTemp.getDeliveryObject() == null || TextUtils.isEmpty(orderInfoTemp.getDeliveryObject()
            .getReceiverId()) || orderInfoTemp.getDeliveryObject().getReceiverId().equals("null")) {
            CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources()
                .getString(R.string.common_payment_make_order_fail_str)).showFromActivity(this);
            return;
        }
        // accountId is the stored country code with its plus signs removed, followed by the phone
        // number. For example, +1 and 5550100 give 15550100.
        String accountId = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance().getPhoneNumber();
        // When offline, the submit button is enabled again and a no-connection dialog shown; no
        // request is sent and no points are taken.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            setEnabledSubmitPaymentBtn(true);
            Utils.createNoConnectionDialog(this);
            return;
        }
        // Points are subtracted after the network check. For example, a balance of "120" with 20
        // points used stores "100" and keeps 120 in mPointOld.
        if (orderInputPayment.getPointUsed() != null && type == 0) {
            BigDecimal lastPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
            BigDecimal newPoint = lastPoint.subtract(orderInputPayment.getPointUsed());
            mPointOld = lastPoint;
            SaveData.getInstance().setYourPoint(newPoint.toString());
            onUpdatePointHeaderPayment();
        }
        
        // Fills the order's phone number. When the receiver is the user's own number and
        // isExistEGiftCountryByCountryCodeA3 accepts the user's country, the own number is used
        // with a contact named after the user that keeps the old contact's checked flag. A contact
        // with phone numbers uses the stored details of its first number, falling back to the
        // normalized raw number. Otherwise the details are looked up by contact id, falling back
        // to the normalized receiver id.
        if (("+" + PhoneNumberFormatter.getInstance().normalize(orderInfoTemp.getDeliveryObject().getReceiverId()))
            .equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData
                .getInstance().getPhoneNumber())) && isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
            orderInfoTemp.setPhoneNumber("+" + PhoneNumberFormatter.getInstance().normalize(orderInfoTemp.getDeliveryObject().getReceiverId()));
            ContactObject contactObject = new ContactObject();
            contactObject.setFirstName(SaveData.getInstance().getMyName());
            if (orderInfoTemp.getContact() != null) {
                contactObject.setCheck(orderInfoTemp.getContact().isCheck());
            }
            orderInfoTemp.setContact(contactObject);
        } else if (orderInfoTemp.getContact().getListPhone() != null && orderInfoTemp.getContact().getListPhone().size() > 0) {
            List<ContactInfoDetail> contactInfoDetails = null;
            if (!TextUtils.isEmpty(orderInfoTemp.getContact().getListPhone().get(0))) {
                contactInfoDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(
                    mEgiftObject.getContact().getListPhone().get(0)));
            }
            if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                orderInfoTemp.setPhoneNumber("+" + contactInfoDetails.get(0).getPhoneNumber());
            } else if (!TextUtils.isEmpty(orderInfoTemp.getContact().getListPhone().get(0))) {
                orderInfoTemp.setPhoneNumber(PhoneNumberFormatter.getInstance().normalize(orderInfoTemp.getContact().getListPhone().get(0)));
            }
        } else {
            List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(orderInfoTemp.getContact()
                .getId());
            if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                orderInfoTemp.setPhoneNumber("+" + contactInfoDetails.get(0).getPhoneNumber());
            } else {
                orderInfoTemp.setPhoneNumber("+" + PhoneNumberFormatter.getInstance().normalize(orderInfoTemp.getDeliveryObject().getReceiverId()));
            }
        }
        // The dialog stays up until the reply handler dismisses it.
        showLoadingDialogNotCancel();
        // isPurchase tells the request builder that this order answers a PURCHASE_REQUEST.
        boolean isPurchase = mProductOutSideType != null && mProductOutSideType == ProductOutSideType.PURCHASE_REQUEST;
        AppRequest request = SdkRegistry.getInstance().getChat()
                .buildMakeOrderRequest(SaveData.getInstance().getAccountId(), accountId, null, orderInfoTemp, orderInputPayment, numberPaymentMethod, isPurchase);
        // The request id is kept so that onReceivedDataFromApi accepts only replies to requests
        // sent from here. A null request is not tracked, and its loading dialog is not closed
        // here.
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

	/**
	 * Reads the launching intent and opens the first screen. A CONTACT_OBJECT extra starts a
	 * send-to-contact flow, where the gift type and country come from the contact's first number
	 * and the outside type picks the country, brand or message screen. An OPEN_NOW_MY_EGIFT extra
	 * opens a saved card by order id behind a security check. Any other intent opens the main
	 * screen, and a null intent does nothing. onNewIntent runs it again on the same state.
	 */
	private void onInit(Intent data) {
		String dialCodeStartWith = "";
		ContactObject contactObject = null;
		if (null != data) {
			ProductGroupObject productGroupObject = null;

			if (data.hasExtra("CONTACT_OBJECT")) {
				contactObject = data.getParcelableExtra("CONTACT_OBJECT");
				if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
					// The first number is parsed with the default region. Its national part
					// decides between YOURSELF_FROM_OUTSIDE (the user's own number) and
					// TOFRIEND_FROM_OUTSIDE, and its country code is kept for the country lookup
					// below. A number that cannot be parsed counts as a friend's.
					PhoneObject phone = PhoneNumberFormatter.getInstance().parse(contactObject.getListPhone().get(0), PhoneNumberFormatter.getInstance().getDefaultRegion());
					if (phone != null) {
						if (PhoneNumberFormatter.getInstance().isSameNumber(SaveData.getInstance().getPhoneNumber(), phone.getNationalNumber())) {
							setGiftType(EGiftType.YOURSELF_FROM_OUTSIDE);
						} else {
							setGiftType(EGiftType.TOFRIEND_FROM_OUTSIDE);
						}
						dialCodeStartWith = phone.getCountryCode();
					} else {
						setGiftType(EGiftType.TOFRIEND_FROM_OUTSIDE);
					}
				}

				// A null extra still yields an empty contact, so the steps below can set fields on
				// it; in that case the gift type is left unchanged.
				if (contactObject == null) {
					contactObject = new ContactObject();
				}
				contactObject.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
				mEgiftObject.setContact(contactObject);
				// Without a three-letter code on the contact, the country comes from the code kept
				// above; otherwise it comes from the contact's code. The previous country is set
				// to the same value, and action code 8 later compares the two to tell whether the
				// user changed country.
				if (TextUtils.isEmpty(mEgiftObject.getContact().getCountryCodeA3())) {
					CountryObject countryObject = CountryLookup.getCountryByIso3(dialCodeStartWith);

					if (countryObject != null) {
						mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(countryObject.getCountryCodeNameV3()));
						mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
					}
				} else {
					mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(mEgiftObject.getContact().getCountryCodeA3()));
					mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
				}

				// opened from a message conversation or from a contact detail
				if (data.hasExtra("key_rcs_user_id")) {
					mRCSUserId = data.getStringExtra("key_rcs_user_id");
					setEGiftOutSide(EGiftOutSide.MESSAGE_DETAIL);
				} else {
					setEGiftOutSide(EGiftOutSide.CONTACT_DETAIL);
				}

				// A name that fromTypeCode does not recognise, which returns null, is stored as
				// NONE.
				if (data.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
					String name = data.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
					if (!TextUtils.isEmpty(name)) {
						ProductOutSideType productOutSideType = ProductOutSideType.fromTypeCode(name);
						setProductOutSideType(productOutSideType != null ? productOutSideType : ProductOutSideType.NONE);

						// A REQUEST flow marks the contact as checked.
						if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
							if (contactObject != null) {
								contactObject.setCheck(true);
							}
						}

					}
				}

				// Set to true when the message screen was opened here; the receiver prefill at the
				// end is then skipped.
				boolean isCanGoToMessage = false;
				// Ordinary and REQUEST flows start at brand selection. A REQUEST whose user
				// country isExistEGiftCountryByCountryCodeA3 rejects starts at country selection
				// instead. The two purchase types go straight to the message screen with the
				// product they carry.
				if (getProductOutSideType() == null || (getProductOutSideType() != ProductOutSideType.PURCHASE_REQUEST && getProductOutSideType() != ProductOutSideType.PURCHASE_WISH_LIST)) {
					if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST && !isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
						startSelectCountryFragment(true);
					} else {
						if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
							mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
						}
						startBrandFragment(true);
					}
				} else {
					// KEY_PRODUCT_LIST_OBJECT holds the product at index 0 and may hold its group
					// at index 1. The product's country, when set, replaces the country taken from
					// the contact. Without the extra, a purchase flow opens the brand list.
					if (data.hasExtra("KEY_PRODUCT_LIST_OBJECT")) {
						ArrayList<Parcelable> listObjects = data.getParcelableArrayListExtra("KEY_PRODUCT_LIST_OBJECT");
						if (listObjects != null && listObjects.size() > 0) {
							if (listObjects.get(0) instanceof ProductObject) {
								mEgiftObject.setProduct((ProductObject) listObjects.get(0));
								if (!TextUtils.isEmpty(mEgiftObject.getProduct().getCountryCode())) {
									mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(mEgiftObject.getProduct().getCountryCode()));
									mEgiftObject.setCountryEGiftObjectPrevious(mEgiftObject.getCountryEGiftObject());
								}
								if (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
									mProductCodeFromPurchaseRequest = mEgiftObject.getProduct().getProductCode();
								}
							}
							if (listObjects.size() > 1 && listObjects.get(1) instanceof ProductGroupObject) {
								productGroupObject = (ProductGroupObject) listObjects.get(1);
								mEgiftObject.setBrand(productGroupObject);
							}
						}

						// Delivery comes from EGIFT_DELIVERY_OBJECTS when present, and its
						// receiver name is copied onto the contact. Otherwise an SMS delivery is
						// built: from the stored details of the contact's first number for a
						// contact with a positive id (empty receiver when nothing matches), or
						// from its first number as listed.
						if (data.hasExtra("EGIFT_DELIVERY_OBJECTS") && data.getParcelableExtra("EGIFT_DELIVERY_OBJECTS") != null) {
							Parcelable mObjectCheckeds = data.getParcelableExtra("EGIFT_DELIVERY_OBJECTS");
							mEgiftObject.setDeliveryObject((DeliveryObject) mObjectCheckeds);
							if (mEgiftObject.getContact() != null && !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverName())) {
								mEgiftObject.getContact().setDisplayName(mEgiftObject.getDeliveryObject().getReceiverName());
								mEgiftObject.getContact().setFirstName(mEgiftObject.getDeliveryObject().getReceiverName());
							}
						} else {
							if (mEgiftObject.getContact() != null && mEgiftObject.getContact().getId() > 0) {
								List<ContactInfoDetail> contactDetailList = null;
								if (mEgiftObject.getContact().getListPhone() != null && mEgiftObject.getContact().getListPhone().size() > 0
										&& !TextUtils.isEmpty(mEgiftObject.getContact().getListPhone().get(0))) {
									contactDetailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getContact().getListPhone().get(0)));
								}
								String phone = null;
								if (contactDetailList != null && contactDetailList.size() > 0) {
									phone = "+" + contactDetailList.get(0).getPhoneNumber();
								}


								DeliveryObject d = new DeliveryObject();
								d.setDeliveryMethod(DeliveryType.SMS);
								d.setReceiverId(TextUtils.isEmpty(phone) ? "" : "+" + PhoneNumberFormatter.getInstance().normalize(phone));
								mEgiftObject.setDeliveryObject(d);
							} else {
								DeliveryObject d = new DeliveryObject();
								d.setDeliveryMethod(DeliveryType.SMS);
								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getContact().getListPhone().get(0)));
								mEgiftObject.setDeliveryObject(d);
							}
						}

						// For a PURCHASE_REQUEST the receiver id is kept in
						// mPhoneNumberFromPurchaseRequest.
						if (mEgiftObject.getDeliveryObject() != null && getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
							mPhoneNumberFromPurchaseRequest = mEgiftObject.getDeliveryObject().getReceiverId();
						}

						startMessageFragment(null);
						isCanGoToMessage = true;
					} else {
						startBrandFragment(true);
					}
				}

				// prefill the SMS receiver when sending to a friend
				if (!isCanGoToMessage && mGiftType != null && mGiftType == EGiftType.TOFRIEND_FROM_OUTSIDE) {
					DeliveryObject d = new DeliveryObject();
					d.setDeliveryMethod(DeliveryType.SMS);
					// From a contact detail, the receiver is filled only when the stored details
					// give a number and a country that isExistEGiftCountryByCountryCodeA3 accepts
					// and that equals the chosen country, ignoring case; otherwise it stays empty
					// for the user to enter. From a message, it is the normalized stored number
					// for a contact with a positive id, and the normalized first listed number
					// otherwise.
					switch (mEGiftOutSide) {
						case CONTACT_DETAIL: {
							List<ContactInfoDetail> contactDetailList = null;
							if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
								if (!TextUtils.isEmpty(contactObject.getListPhone().get(0))) {
									contactDetailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(contactObject.getListPhone().get(0)));
								}
							}
							String phone = null;
							String countryCodeA3 = null;
							if (contactDetailList != null && contactDetailList.size() > 0) {
								phone = "+" + contactDetailList.get(0).getPhoneNumber();
								countryCodeA3 = contactDetailList.get(0).getCountryCodeA3();
							}
							if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCodeA3) && isExistEGiftCountryByCountryCodeA3(countryCodeA3) && (mEgiftObject.getCountryEGiftObject() != null && countryCodeA3.equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()))) {
								d.setReceiverId(phone);
								d.setReceiverName(ContactHelper.getDisplayName(contactObject));
							} else {
								d.setReceiverId("");
							}
							mEgiftObject.setDeliveryObject(d);
						}

						break;
						case MESSAGE_DETAIL: {
							if (mEgiftObject.getContact() != null && mEgiftObject.getContact().getId() > 0) {

								List<ContactInfoDetail> contactDetailList = null;
								if (mEgiftObject.getContact().getListPhone() != null && mEgiftObject.getContact().getListPhone().size() > 0
										&& !TextUtils.isEmpty(mEgiftObject.getContact().getListPhone().get(0))) {
									contactDetailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getContact().getListPhone().get(0)));
								}
								String phone = null;
								if (contactDetailList != null && contactDetailList.size() > 0) {
									phone = "+" + contactDetailList.get(0).getPhoneNumber();
								}

								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(phone));
							} else {
								d.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getContact().getListPhone().get(0)));
							}
							mEgiftObject.setDeliveryObject(d);
						}

						break;
						default:
							break;
					}
				}

			} else if (data.hasExtra("OPEN_NOW_MY_EGIFT")) {

				// Only the order id is known here; the detail fragment receives this bean and
				// works from that id.
				mCardBeanObject = new CardBeanObject();
				String orderId = data.getStringExtra("OPEN_NOW_MY_EGIFT");
				mCardBeanObject.setOrderId(orderId);

				// With a screen lock, the card opens after actionVerifySecurity passes. Without
				// one, an OPEN_NOW_MY_EGIFT_SERCURITY value of true sends the user to system
				// settings, false opens the card at once, and a missing extra opens nothing.
				if (Utils.hasLockScreen()) {
					mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE;
					actionVerifySecurity();
				} else {
					if (data.hasExtra("OPEN_NOW_MY_EGIFT_SERCURITY")) {
						if (data.getBooleanExtra("OPEN_NOW_MY_EGIFT_SERCURITY", false)) {
							mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE;
							actionStartSettingSecurity();
						} else {
							startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, MessageDetailFragment.class.getName());
						}
					}
				}


			} else {
				startMainFragment();
			}
			// Read for every non-null intent, so an intent passed to onNewIntent replaces the
			// value from the launch.
			isFromNotification = data.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
		}
	}

	/**
	 * Returns to the main screen and starts a fresh order, deliver list and order object. It is
	 * called when the user confirms leaving the processing screen. Unlike the reset in
	 * onBackPressed, it keeps the saved brand and contact search texts.
	 */
	private void onStartNewFragmentEgift() {
		goToFragment(EgiftMainFragment.class.getName());
		mEgiftObject = new OrderInfoObject();
		mOrderObject = new OrderObject();
		mDeliverMessageObjects = new ArrayList<DeliverMessageObject>();
		mEgiftObject.setProductType(ProductType.EGIFT);
	}

	/**
	 * Passes a keyword to whichever list is on top: setSearchKeyword for brands, filterContacts
	 * for contacts. Other screens ignore it. Empty and null text both arrive as the empty string.
	 */
	private void searchTextToFilter(String searchText) {

		Fragment currentFragment = getFragmentManager().findFragmentByTag(mCurrentTag);

		if (currentFragment != null) {

			if (currentFragment instanceof EGiftBrandFragment) {
				EGiftBrandFragment fragment = (EGiftBrandFragment) currentFragment;
				if (TextUtils.isEmpty(searchText)) {
					fragment.setSearchKeyword("");
				} else {
					fragment.setSearchKeyword(searchText);
				}
			} else if (currentFragment instanceof EGiftContactListFragment) {
				EGiftContactListFragment fragment = (EGiftContactListFragment) currentFragment;
				if (TextUtils.isEmpty(searchText)) {
					fragment.filterContacts("");
				} else {
					fragment.filterContacts(searchText);
				}
			}

		}

	}

	/**
	 * Paints one sort option. Selected means white text and a white icon tint; unselected means
	 * the normal text colour and the hint tint. Selecting also sets isSortBY to true, while
	 * deselecting leaves isSortBY as it was.
	 */
	private void selectSortBy(View v, VodiTextView textView, ImageViewRecyclable imageView, boolean isChange) {
		// set default
		imageView.clearColorFilter();
		if (isChange) {
			setSortBY(isChange);
			v.setSelected(isChange);
			textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_white_col));
			Utils.setTintColor(imageView, ContextCompat.getColor(this, R.color.common_text_white_col));
		} else {
			v.setSelected(isChange);
			textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_normal_col));
			Utils.setTintColor(imageView, ContextCompat.getColor(this, R.color.common_hint_normal_col));
		}
	}

	/**
	 * Stores the sort type, paints all six options as unselected, then highlights the matching
	 * one. For example, SORT_BALANCE_DECREASE ends with only the balance-decrease row selected,
	 * while NONE leaves all six clear.
	 */
	private void updateSortBy(MyEGiftSortType sortType) {
		setMyEGiftSortType(sortType);
		selectSortBy(mLayBrandIncrease, mTxtBrandIncrease, mImgBrandIncrease, false);
		selectSortBy(mLayBrandDecrease, mTxtBrandDecrease, mImgBrandDecrease, false);
		selectSortBy(mLayBalanceIncrease, mTxtBalanceIncrease, mImgBalanceIncrease, false);
		selectSortBy(mLayBalanceDecrease, mTxtBalanceDecrease, mImgBalanceDecrease, false);
		selectSortBy(mLayDateIncrease, mTxtDateIncrease, mImgDateIncrease, false);
		selectSortBy(mLayDateDecrease, mTxtDateDecrease, mImgDateDecrease, false);

		switch (sortType) {
			case SORT_BRAND_INCREASE: {
				selectSortBy(mLayBrandIncrease, mTxtBrandIncrease, mImgBrandIncrease, true);
			}

			break;
			case SORT_BRAND_DECREASE: {
				selectSortBy(mLayBrandDecrease, mTxtBrandDecrease, mImgBrandDecrease, true);
			}

			break;
			case SORT_BALANCE_INCREASE: {
				selectSortBy(mLayBalanceIncrease, mTxtBalanceIncrease, mImgBalanceIncrease, true);
			}

			break;
			case SORT_BALANCE_DECREASE: {
				selectSortBy(mLayBalanceDecrease, mTxtBalanceDecrease, mImgBalanceDecrease, true);
			}

			break;
			case SORT_DATE_INCREASE: {
				selectSortBy(mLayDateIncrease, mTxtDateIncrease, mImgDateIncrease, true);
			}

			break;
			case SORT_DATE_DECREASE: {
				selectSortBy(mLayDateDecrease, mTxtDateDecrease, mImgDateDecrease, true);
			}

			break;
			default:
				break;
		}
	}

	/**
	 * Enables or disables the submit button of the redeem-points or credit-card submit screen,
	 * whichever is on top; on any other screen it does nothing. onCallMakeOrder enables it again
	 * when offline, and the reply handler enables it after every order reply.
	 */
	private void setEnabledSubmitPaymentBtn(boolean isEnable) {
		// common redeem
		Fragment commonRedeemFragment;
		// common submit
		Fragment commonSubmitCreditCardFragment;

		if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
			commonRedeemFragment = getFragmentManager().findFragmentByTag("COMMON_REDEEM_ZPOINT_FRAGMENT");
			if (commonRedeemFragment != null) {
				((PaymentRedeemFragment) commonRedeemFragment).setSubmitEnabled(isEnable);
			}
		} else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
			commonSubmitCreditCardFragment = getFragmentManager().findFragmentByTag("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT");
			if (commonSubmitCreditCardFragment != null)

				((PaymentSubmitFragment) commonSubmitCreditCardFragment).setSubmitButtonEnabled(isEnable);
		}
	}

	/**
	 * Sets the starting header: back row, spacer and point button shown, search and back arrow
	 * hidden. It then makes this activity the click listener of the back, search, point and
	 * information buttons, and onClick dispatches them by view id.
	 */
	private void setLayoutEgiftHeader() {
		// header
		findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);

		findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.GONE);
		findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);

		findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);

		mBackFragmentLay.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
		findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
	}

	private void showAlertNoInternetDialog() {
		Utils.showNoConnectionWarning(this);
	}

	/**
	 * Wrapper around startFragmentInBase that ignores calls while the activity is finishing or
	 * when the fragment is null. Every call to this overload in this file passes true for
	 * isTabRoot; isAddToBackStack varies by screen.
	 */
	private void startFragment(Fragment f, String name, boolean isTabRoot, boolean isAddToBackStack) {
		if (isFinishing()) return;
		if (f != null) {
			if (isAddToBackStack) {
				if (!isAlreadyAddBackStackChange) {
					isAlreadyAddBackStackChange = true;
				}
			}
			startFragmentInBase(f, name, isTabRoot, isAddToBackStack);
		}

	}

	/**
	 * Sets the search hint for the tag now on top. For the contact and brand lists the hint and
	 * clear button change only when no search is saved for them; any other tag always gets the
	 * generic hint. The contact list hides the clear button with GONE, while the brand list and
	 * the rest use INVISIBLE.
	 */
	private void updateSearchHintText(String currentName) {
		if (!TextUtils.isEmpty(currentName)) {

			if (currentName.equals(EGiftContactListFragment.class.getName())) {
				if (TextUtils.isEmpty(mSearchContactCurrent)) {
					mSearchText.setHint(getResources().getString(R.string.invite_search_by_name_or_number_str));
					mDeleteSearchLay.setVisibility(View.GONE);
				}
			} else if (currentName.equals(EGiftBrandFragment.class.getName())) {
				if (TextUtils.isEmpty(mSearchBrandCurrent)) {
					mSearchText.setHint(getResources().getString(R.string.egift_search_brand_str));
					mDeleteSearchLay.setVisibility(View.INVISIBLE);
				}
			} else {
				mSearchText.setHint(getResources().getString(R.string.common_search_str));
				mDeleteSearchLay.setVisibility(View.INVISIBLE);
			}
		}
	}

    /**
     * Asks for the device credential when the restriction for the pending action (MAKE_PAYMENT for
     * EGIFT_ORDER, MY_EGIFT otherwise) is enabled, or when isShowDefaultPopup is true. On API 21
     * and later with a secure keyguard it starts the confirm-credential screen with request code
     * 1025, which onActivityResult routes to onPassCodeValid. If the keyguard is not secure, no
     * screen opens. With the restriction off and no forced popup, it only flags that the turn-on
     * offer should be shown.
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
                if (mKeyguardManager.isKeyguardSecure()) {
                    Intent _confirmIntent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
                    startActivityForResult(_confirmIntent, 1025);
                }
            }
            mIsShowDialogTurnOnSecurity = false;
        } else {
            mIsShowDialogTurnOnSecurity = true;
        }

    }

    /**
     * Back handling for the tagged screen on top. List screens clear their saved search and
     * delegate to the fragment's onLeftButtonTap. Payment detail and processing screens ask before
     * leaving; on yes they return to payment method selection or restart the flow, and restore
     * mPointOld. Result screens return to the main screen with a fresh order, or finish when that
     * screen is gone. Without a tag, the platform back runs.
     */
    public void actionBackFragment() {
        if (!TextUtils.isEmpty(mCurrentTag)) {
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);

            if (fragment != null && fragment instanceof BaseFragment) {
                // On the main screen, a launch from a notification goes to HomeActivity with
                // CLEAR_TOP and finishes, instead of the fragment's own back.
                if (mCurrentTag.equals(EgiftMainFragment.class.getName())) {

                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        ((BaseFragment) fragment).onLeftButtonTap();
                    }
                } else if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                    mSearchBrandCurrent = "";
                    ((BaseFragment) fragment).onLeftButtonTap();
                } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                    mSearchContactCurrent = "";
                    ((BaseFragment) fragment).onLeftButtonTap();
                } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                    Fragment fragmentPayment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                    if (fragmentPayment != null && fragmentPayment instanceof PaymentMethodFragment) {
                        setResetLoadDataBackOrder(true);
                        ((PaymentMethodFragment) fragmentPayment).reloadArguments();
                    }
                    backFragment();
                } else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
                    Fragment cashDetailFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (cashDetailFragment != null && cashDetailFragment instanceof CashTiePaymentFragment) {
                        CashTiePaymentFragment iCashDetailFragment = (CashTiePaymentFragment) cashDetailFragment;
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
                                        iCashDetailFragment.requestLocationPermission();

                                        Fragment iPaymentMethodFragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        if (iPaymentMethodFragment != null && iPaymentMethodFragment instanceof PaymentMethodFragment) {
                                            ((PaymentMethodFragment) iPaymentMethodFragment).reloadArguments();

                                            goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                            updateFragment(iPaymentMethodFragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                        }
                                        // Writes back the balance saved before onCallMakeOrder
                                        // took points. For example, a saved 50 after 10 were used
                                        // is stored as 50 again, and the header is redrawn from
                                        // the stored value.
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
                                    ((PaymentMethodFragment) iPaymentMethodFragment).reloadArguments();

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
                    if (getFragmentManager().findFragmentByTag(EgiftMainFragment.class.getName()) != null) {
                        goToFragment(EgiftMainFragment.class.getName());
                        mSearchBrandCurrent = "";
                        mSearchContactCurrent = "";
                        mEgiftObject = new OrderInfoObject();
                        mOrderObject = new OrderObject();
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
                                        ((PaymentMethodFragment) iPaymentMethodFragment).reloadArguments();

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
                        isFromBack = ((PasscodeFragment) passcodeFragment).isOrderPasscodeDone();
                    }

                    if (paymentSuccessFragment != null && paymentSuccessFragment instanceof OrderPaymentSuccessFragment) {
                        if (isFromBack) {
                            ((OrderPaymentSuccessFragment) paymentSuccessFragment).setPassCodePayment(PassCodePayment.DISABLE);
                            ((OrderPaymentSuccessFragment) paymentSuccessFragment).applyPassCodePayment(PassCodePayment.DISABLE);
                        } else {
                            ((OrderPaymentSuccessFragment) paymentSuccessFragment).setPassCodePayment(PassCodePayment.ENABLE);
                            ((OrderPaymentSuccessFragment) paymentSuccessFragment).applyPassCodePayment(PassCodePayment.ENABLE);
                        }
                    }

                    ((BaseFragment) fragment).onLeftButtonTap();
                } else {
                    ((BaseFragment) fragment).onLeftButtonTap();
                }
            } else {
                // A tag whose fragment is missing or is not a BaseFragment just pops the stack.
                backFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void backFragment() {
        onPopFragment();
    }

    /**
     * Opens the system settings screen so the user can set up a screen lock. No result comes back
     * from it, so mSetPassCode keeps its value afterwards.
     */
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

    /**
     * Dispatches the event first, then hides the keyboard when a touch ends outside the focused
     * EditText. The brand list and the passcode screen keep the keyboard open. The contact list
     * hides it only while its clear button is not visible, that is, while the search box is empty.
     * The return value is always that of the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Maps the raw screen point into the focused view's parent coordinates. For
                // example, a view with left 10 drawn at screen x 40 turns a raw x of 100 into 100
                // + 10 - 40 = 70, which is then checked against left and right.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // Hide the keyboard when a touch ends outside the focused text field
                if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    // With no fragment for the current tag, the keyboard is left as it is.
                    Fragment iFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
                    if (iFragment != null) {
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
        return ret;
    }

    /**
     * Returns the search box text, or null when the box is missing or isNullOrEmpty reports the
     * text as empty.
     */
    public String getTextSearchCurrent() {
        if (mSearchText != null && !ErrorMessageUtils.isNullOrEmpty(mSearchText.getText().toString())) {
            return mSearchText.getText().toString();
        }
        return null;
    }

    /**
     * Never returns null: a null id is replaced by the empty string, which is also stored.
     */
    public String getSenderIdStr() {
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

	/**
	 * Step handler for the e-gift screens. The payload is cast to one of seven types; every other
	 * type leaves a fresh empty object in place, so the cast never yields null. msgChat is used
	 * only when it is a String. actionAmount then selects the step: contact, country, brand,
	 * amount, receiver, postcard, card and security codes update mEgiftObject and open the next
	 * screen. A code with no case does nothing.
	 */
	@Override
	public void onActionEgiftListener(Object object, Object msgChat, int actionAmount, String startFragmentFrom) {
		ContactObject contactObjectTemp = new ContactObject();
		ProductGroupObject productGroupObjectTemp = new ProductGroupObject();
		ProductObject productObjectTemp = new ProductObject();
		DeliveryObject deliveryObjectTemp = new DeliveryObject();
		PostCardObject postCardObjectTemp = new PostCardObject();
		CardBeanObject cardBeanObjectTemp = new CardBeanObject();
		CountryEGiftObject countryEGiftObject = new CountryEGiftObject();
		if (object instanceof ContactObject) {
			contactObjectTemp = (ContactObject) object;
		} else if (object instanceof ProductGroupObject) {
			productGroupObjectTemp = (ProductGroupObject) object;
		} else if (object instanceof ProductObject) {
			productObjectTemp = (ProductObject) object;
		} else if (object instanceof DeliveryObject) {
			deliveryObjectTemp = (DeliveryObject) object;
		} else if (object instanceof PostCardObject) {
			postCardObjectTemp = (PostCardObject) object;
			// Choosing a postcard or a card also sets the prefix used in the card detail title.
			mTitlePrivate = postCardObjectTemp.getName();
		} else if (object instanceof CardBeanObject) {
			cardBeanObjectTemp = (CardBeanObject) object;
			mTitlePrivate = cardBeanObjectTemp.getName();
		} else if(object instanceof CountryEGiftObject){
			countryEGiftObject = (CountryEGiftObject) object;
		}
		String msgChatTemp = "";
		if (msgChat != null && msgChat instanceof String) {
			msgChatTemp = (String) msgChat;
		}
		// dispatch on the action code sent by the e-gift screens
		switch (actionAmount) {
			// Code 1: keep the chosen contact and open country selection.
			case 1:
				mEgiftObject.setContact(contactObjectTemp);
				startSelectCountryFragment(false);
				break;
			// Code 2: when isExistEGiftCountryByCountryCodeA3 accepts the user's own country, that
			// country goes on the contact and the order and the brand list opens; the
			// upload-own-card flow clears the saved brand search first. Otherwise a short Country
			// Invalid toast appears and nothing else changes.
			case 2:
				if (isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
					contactObjectTemp.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
					mEgiftObject.setContact(contactObjectTemp);
					mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(SaveData.getInstance().getCountryCodeNameV3()));
					if (mGiftType != null && mGiftType == EGiftType.YOURSELF_UPLOAD_CARD){
						mSearchBrandCurrent = "";
					}
					startBrandFragment(false);
				} else {
					Toast.makeText(this,"Country Invalid",Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				startPurchaseHistory();
				break;
			// Code 4: the contact's first number is looked up in stored details. With a number and
			// an accepted country, the user's own rcs id gives YOURSELF with a checked contact and
			// delivery to that number, and any other id fills the delivery with the number and
			// display name. The country becomes the contact's and brands open. Without a match the
			// receiver is blanked, country selection opens and the birthday-country flag is set. A
			// contact without numbers does nothing.
			case 4:
				List<ContactInfoDetail> listContact = null;
				String phoneNumberEGift = null;
				String countryCodeA3EGift = null;
				String rcsUserId = null;
				if(contactObjectTemp != null && contactObjectTemp.getListPhone() != null && contactObjectTemp.getListPhone().size() > 0) {
					if(!TextUtils.isEmpty(contactObjectTemp.getListPhone().get(0))) {
						listContact = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(
								PhoneNumberFormatter.getInstance().normalize(contactObjectTemp.getListPhone().get(0)));
					}
					if (listContact != null && listContact.size() > 0) {
						phoneNumberEGift = "+" + listContact.get(0).getPhoneNumber();
						countryCodeA3EGift = listContact.get(0).getCountryCodeA3();
						rcsUserId = listContact.get(0).getRCSUserId();
					}
					if (!TextUtils.isEmpty(phoneNumberEGift) && !TextUtils.isEmpty(countryCodeA3EGift) && isExistEGiftCountryByCountryCodeA3(countryCodeA3EGift)) {
						if (!TextUtils.isEmpty(rcsUserId) && rcsUserId.equals(SaveData.getInstance().getRCSUserId())){
							setGiftType(EGiftType.YOURSELF);
							contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
							Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
							if (fragment != null && fragment instanceof EGiftContactListFragment) {
								goToFragment(EGiftContactListFragment.class.getName());
							}
							contactObjectTemp.setCheck(true);
							mEgiftObject.setContact(contactObjectTemp);
							DeliveryObject deliveryObject1 = new DeliveryObject();
							deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
							deliveryObject1.setReceiverId(phoneNumberEGift);
							mEgiftObject.setDeliveryObject(deliveryObject1);
						} else {
							if (mEgiftObject.getDeliveryObject() != null){
								mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
								mEgiftObject.getDeliveryObject().setReceiverId(phoneNumberEGift);
								mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
							} else {
								deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
								deliveryObjectTemp.setReceiverId(phoneNumberEGift);
								deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
								mEgiftObject.setDeliveryObject(deliveryObjectTemp);
							}
							mEgiftObject.setContact(contactObjectTemp);
						}
						mEgiftObject.setCountryEGiftObject(getCountryEgiftObject(countryCodeA3EGift));
						startBrandFragment(false);
						setIsUpdateCountryFromBirthday(false);
					} else {
						contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
						mEgiftObject.setContact(contactObjectTemp);
						if (mEgiftObject.getDeliveryObject() != null){
							mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
							mEgiftObject.getDeliveryObject().setReceiverId("");
						} else {
							deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
							deliveryObjectTemp.setReceiverId("");
							mEgiftObject.setDeliveryObject(deliveryObjectTemp);
						}
						startSelectCountryFragment(false);
						setIsUpdateCountryFromBirthday(true);
					}
				}
				break;
			// Code 5: store the chosen brand and open amount selection for it.
			case 5:
				mEgiftObject.setBrand(productGroupObjectTemp);
				startSelectAmountFragment(productGroupObjectTemp);
				break;
			// Codes 6 and 23 choose the receiver. Code 23 takes the number, country and rcs user
			// id already on the contact; code 6 looks them up from the stored details of the first
			// number. For a contact with a positive id and numbers, the user goes to confirmation,
			// a friend in the chosen country goes to the message screen, and anyone else gets the
			// phone number dialog.
			case 6:
			case 23:
				List<ContactInfoDetail> listContactNative = null;
				String phoneNumberEGiftNative = null;
				String countryCodeA3EGiftNative = null;
				String rcsUserIdNative = null;
				if (contactObjectTemp != null && contactObjectTemp.getId() > 0) {
					if (contactObjectTemp.getListPhone() != null && contactObjectTemp.getListPhone().size() > 0) {
						if (actionAmount == 23) {
							phoneNumberEGiftNative = contactObjectTemp.getListPhone().get(0);
							countryCodeA3EGiftNative = contactObjectTemp.getCountryCodeA3();
							rcsUserIdNative = contactObjectTemp.getRcsUserid();
						} else {
							if(!TextUtils.isEmpty(contactObjectTemp.getListPhone().get(0))) {
								listContactNative = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(
										PhoneNumberFormatter.getInstance().normalize(contactObjectTemp.getListPhone().get(0)));
							}
							if (listContactNative != null && listContactNative.size() > 0) {
								phoneNumberEGiftNative = "+" + listContactNative.get(0).getPhoneNumber();
								countryCodeA3EGiftNative = listContactNative.get(0).getCountryCodeA3();
								rcsUserIdNative = listContactNative.get(0).getRCSUserId();
							}
						}
						// A number whose country matches the chosen e-gift country, ignoring case,
						// decides between self and friend. The user is recognised by the rcs user
						// id, or by the contact's number equalling, character for character, a
						// plus sign followed by the normalized stored country code and number.
						if (!TextUtils.isEmpty(phoneNumberEGiftNative)) {
							if (!TextUtils.isEmpty(phoneNumberEGiftNative) && !TextUtils.isEmpty(countryCodeA3EGiftNative)
									&& mEgiftObject.getCountryEGiftObject() != null && countryCodeA3EGiftNative.equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
								String phoneNumberStr = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance()
										.getPhoneNumber());
								if ((!TextUtils.isEmpty(rcsUserIdNative) && rcsUserIdNative.equals(SaveData.getInstance().getRCSUserId())) ||
										phoneNumberStr.equals(phoneNumberEGiftNative)) {
									setGiftType(EGiftType.YOURSELF);
									contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
									Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
									if (fragment != null && fragment instanceof EGiftContactListFragment) {
										goToFragment(EGiftContactListFragment.class.getName());
									}
									contactObjectTemp.setCheck(true);
									mEgiftObject.setContact(contactObjectTemp);
									DeliveryObject deliveryObject1 = new DeliveryObject();
									deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
									deliveryObject1.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData
											.getInstance().getPhoneNumber()));
									mEgiftObject.setDeliveryObject(deliveryObject1);
									startCommonConfirmationFragment(mEgiftObject);
								} else {
									if (mEgiftObject.getDeliveryObject() != null) {
										mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
										mEgiftObject.getDeliveryObject().setReceiverId(phoneNumberEGiftNative);
										mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
									} else {
										deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
										deliveryObjectTemp.setReceiverId(phoneNumberEGiftNative);
										deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
										mEgiftObject.setDeliveryObject(deliveryObjectTemp);
									}
									// In a REQUEST flow reached through code 23 with no typed
									// recipient name, the contact and receiver are named after the
									// user. The same rule appears in the two branches below.
									if (actionAmount == 23 && getProductOutSideType() != null && getProductOutSideType() ==
											ProductOutSideType.REQUEST && TextUtils.isEmpty(getInputRecipientName())
									) {
										contactObjectTemp.setDisplayName(SaveData.getInstance().getMyName());
										contactObjectTemp.setFirstName(SaveData.getInstance().getMyName());
										mEgiftObject.getDeliveryObject().setReceiverName(SaveData.getInstance().getMyName());
									}
									mEgiftObject.setContact(contactObjectTemp);
									startMessageFragment(null);
								}
							} else {
								if (mEgiftObject.getDeliveryObject() != null){
									mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
									mEgiftObject.getDeliveryObject().setReceiverId("");
								} else {
									deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
									deliveryObjectTemp.setReceiverId("");
									mEgiftObject.setDeliveryObject(deliveryObjectTemp);
								}
								mEgiftObject.setContact(contactObjectTemp);
								startDeliveryFragment();
							}
						} else {
							setGiftType(EGiftType.TOFRIEND_CONTACT);
							contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
							mEgiftObject.setContact(contactObjectTemp);
							if (mEgiftObject.getDeliveryObject() != null){
								mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
								mEgiftObject.getDeliveryObject().setReceiverId("");
							} else {
								deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
								deliveryObjectTemp.setReceiverId("");
								mEgiftObject.setDeliveryObject(deliveryObjectTemp);
							}
							if(TextUtils.isEmpty(PhoneNumberFormatter.getInstance().formatForCountry(contactObjectTemp.getInputPhone(),mEgiftObject.getCountryEGiftObject()
									.getEGiftCountryCodeA3()))){
								startDeliveryFragment();
							} else {
								if (actionAmount == 23 && getProductOutSideType() != null
										&& getProductOutSideType() == ProductOutSideType.REQUEST && TextUtils.isEmpty(getInputRecipientName())) {
									contactObjectTemp.setDisplayName(SaveData.getInstance().getMyName());
									contactObjectTemp.setFirstName(SaveData.getInstance().getMyName());
									mEgiftObject.getDeliveryObject().setReceiverName(SaveData.getInstance().getMyName());
								}
								startMessageFragment(null);
							}
						}
					} else {
						if (mEgiftObject.getDeliveryObject() != null){
							mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
							mEgiftObject.getDeliveryObject().setReceiverId("");
						} else {
							deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
							deliveryObjectTemp.setReceiverId("");
							mEgiftObject.setDeliveryObject(deliveryObjectTemp);
						}
						mEgiftObject.setContact(contactObjectTemp);
						startDeliveryFragment();
					}
				}  else {
					if (contactObjectTemp.getListPhone() != null && contactObjectTemp.getListPhone().size() > 0) {
						String rcsUserIdNativeMy = contactObjectTemp.getRcsUserid();
						if(!TextUtils.isEmpty(contactObjectTemp.getCountryCodeA3()) &&
								contactObjectTemp.getCountryCodeA3().equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
							String phoneNumberStr = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance()
									.getPhoneNumber());
							if (((!TextUtils.isEmpty(rcsUserIdNativeMy) && rcsUserIdNativeMy.equals(SaveData.getInstance().getRCSUserId())) ||
									phoneNumberStr.equals(contactObjectTemp.getListPhone().get(0))) && getProductOutSideType() != null && getProductOutSideType() != ProductOutSideType.REQUEST) {
								setGiftType(EGiftType.YOURSELF);
								contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
								Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
								if (fragment != null && fragment instanceof EGiftContactListFragment) {
									goToFragment(EGiftContactListFragment.class.getName());
								}
								contactObjectTemp.setCheck(true);
								mEgiftObject.setContact(contactObjectTemp);
								DeliveryObject deliveryObject1 = new DeliveryObject();
								deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
								deliveryObject1.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance()
										.getPhoneNumber()));
								mEgiftObject.setDeliveryObject(deliveryObject1);
								startCommonConfirmationFragment(mEgiftObject);
							} else {
								if (mEgiftObject.getDeliveryObject() != null){
									mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
									mEgiftObject.getDeliveryObject().setReceiverId(contactObjectTemp.getListPhone().get(0));
									mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
								} else {
									deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
									deliveryObjectTemp.setReceiverId(contactObjectTemp.getListPhone().get(0));
									deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp));
									mEgiftObject.setDeliveryObject(deliveryObjectTemp);
								}
								if (actionAmount == 23 && getProductOutSideType() != null
										&& getProductOutSideType() == ProductOutSideType.REQUEST && TextUtils.isEmpty(getInputRecipientName())) {
									contactObjectTemp.setDisplayName(SaveData.getInstance().getMyName());
									contactObjectTemp.setFirstName(SaveData.getInstance().getMyName());
									mEgiftObject.getDeliveryObject().setReceiverName(SaveData.getInstance().getMyName());
								}
								mEgiftObject.setContact(contactObjectTemp);
								startMessageFragment(null);
							}
						} else {
							if (mEgiftObject.getDeliveryObject() != null){
								mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
								mEgiftObject.getDeliveryObject().setReceiverId("");
							} else {
								deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
								deliveryObjectTemp.setReceiverId("");
								mEgiftObject.setDeliveryObject(deliveryObjectTemp);
							}
							mEgiftObject.setContact(contactObjectTemp);
							startDeliveryFragment();
						}
					} else {
						// A contact with no numbers at all becomes TOFRIEND_CONTACT with a blank
						// receiver and goes to the phone number dialog.
						setGiftType(EGiftType.TOFRIEND_CONTACT);
						contactObjectTemp.setContactType(ConstantsContactType.EGIFT_CONTACT_NATIVE);
						mEgiftObject.setContact(contactObjectTemp);
						if (mEgiftObject.getDeliveryObject() != null){
							mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
							mEgiftObject.getDeliveryObject().setReceiverId("");
						} else {
							deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
							deliveryObjectTemp.setReceiverId("");
							mEgiftObject.setDeliveryObject(deliveryObjectTemp);
						}
						startDeliveryFragment();
					}

				}
				break;
			// Code 7: a gift to self chosen directly. The contact is checked, delivery goes to the
			// normalized own number without a leading plus, the contact list is brought back if
			// present, and confirmation opens.
			case 7:
				contactObjectTemp.setCheck(true);
				mEgiftObject.setContact(contactObjectTemp);

				DeliveryObject deliveryObject1 = new DeliveryObject();
				deliveryObject1.setDeliveryMethod(DeliveryType.SMS);
				deliveryObject1.setReceiverId(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
				mEgiftObject.setDeliveryObject(deliveryObject1);
				Fragment fragment = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
				if (fragment != null && fragment instanceof EGiftContactListFragment) {
					goToFragment(EGiftContactListFragment.class.getName());
				}
				startCommonConfirmationFragment(mEgiftObject);
				break;
			// Code 8: a product was chosen, and the next step depends on mGiftType. A null gift
			// type, or a type with no case below, leaves only the product stored.
			case 8:
				mEgiftObject.setProduct(productObjectTemp);
				if (mGiftType != null){
					switch (mGiftType){
						// Birthday gifts fill the receiver from the stored details of the
						// contact's first number when that number's country is accepted and equals
						// the chosen one. Any miss blanks the receiver and opens the phone number
						// dialog.
						case TOFRIEND_BIRTHDAY:
							ContactObject contactObjectTemp1 = mEgiftObject.getContact();
							List<ContactInfoDetail> listContact1 = null;
							String phoneNumberEGift1 = null;
							String countryCodeA3EGift1 = null;
							if(contactObjectTemp1 != null && contactObjectTemp1.getListPhone() != null && contactObjectTemp1.getListPhone().size() > 0) {
								if (!TextUtils.isEmpty(contactObjectTemp1.getListPhone().get(0))) {
									listContact1 = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(
											PhoneNumberFormatter.getInstance().normalize(contactObjectTemp1.getListPhone().get(0)));
								}
								if (listContact1 != null && listContact1.size() > 0) {
									phoneNumberEGift1 = "+" + listContact1.get(0).getPhoneNumber();
									countryCodeA3EGift1 = listContact1.get(0).getCountryCodeA3();
								}
								if (!TextUtils.isEmpty(phoneNumberEGift1) && !TextUtils.isEmpty(countryCodeA3EGift1) &&
										isExistEGiftCountryByCountryCodeA3(countryCodeA3EGift1)) {
									if (mEgiftObject.getCountryEGiftObject() != null && countryCodeA3EGift1.equalsIgnoreCase(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3())) {
										if (mEgiftObject.getDeliveryObject() != null){
											mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
											mEgiftObject.getDeliveryObject().setReceiverId(phoneNumberEGift1);
											mEgiftObject.getDeliveryObject().setReceiverName(ContactHelper.getDisplayName(contactObjectTemp1));
										} else {
											deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
											deliveryObjectTemp.setReceiverId(phoneNumberEGift1);
											deliveryObjectTemp.setReceiverName(ContactHelper.getDisplayName(contactObjectTemp1));
											mEgiftObject.setDeliveryObject(deliveryObjectTemp);
										}
										startMessageFragment(null);
									} else {
										if (mEgiftObject.getDeliveryObject() != null){
											mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
											mEgiftObject.getDeliveryObject().setReceiverId("");
										} else {
											deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
											deliveryObjectTemp.setReceiverId("");
											mEgiftObject.setDeliveryObject(deliveryObjectTemp);
										}
										startDeliveryFragment();
									}
								} else {
									if (mEgiftObject.getDeliveryObject() != null){
										mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
										mEgiftObject.getDeliveryObject().setReceiverId("");
									} else {
										deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
										deliveryObjectTemp.setReceiverId("");
										mEgiftObject.setDeliveryObject(deliveryObjectTemp);
									}
									startDeliveryFragment();
								}
							} else {
								if (mEgiftObject.getDeliveryObject() != null){
									mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
									mEgiftObject.getDeliveryObject().setReceiverId("");
								} else {
									deliveryObjectTemp.setDeliveryMethod(DeliveryType.SMS);
									deliveryObjectTemp.setReceiverId("");
									mEgiftObject.setDeliveryObject(deliveryObjectTemp);
								}
								startDeliveryFragment();
							}
							break;
						// Self gifts in a REQUEST flow keep msgChat for startMessageFragment. They
						// go to the message screen only when the country is unchanged and the
						// contact still has a first number, and back to contact selection
						// otherwise. Outside REQUEST, the user's own number becomes both contact
						// and receiver, and confirmation opens.
						case YOURSELF:
						case YOURSELF_FROM_OUTSIDE:
							ContactObject contactObjectMy = new ContactObject();
							if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
								mMessageRequest = msgChatTemp;
								ContactObject contactObjectTemp3 = mEgiftObject.getContact();
								if (mEgiftObject.getCountryEGiftObjectPrevious() != null && mEgiftObject.getCountryEGiftObject() != null && contactObjectTemp3 != null
										&& mEgiftObject.getCountryEGiftObjectPrevious().getEGiftCountryCodeA3().equalsIgnoreCase
										(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()) && contactObjectTemp3.getListPhone() != null
										&& contactObjectTemp3.getListPhone().size() > 0
										&& !TextUtils.isEmpty(contactObjectTemp3.getListPhone().get(0))) {
									startMessageFragment(msgChatTemp);
								} else {
									startSelectContactFragment();
								}
							} else {
								// The contact carries the plus-prefixed own number as its first
								// name and only number, while the delivery below uses the same
								// number without the plus.
								String phoneMy = "" + "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
								contactObjectMy.setFirstName(phoneMy);
								contactObjectMy.setLastName("");
								ArrayList<String> listPhone = new ArrayList<>();
								listPhone.add(phoneMy);
								contactObjectMy.setListPhone(listPhone);
								contactObjectMy.setCheck(true);

								mEgiftObject.setContact(contactObjectMy);

								DeliveryObject deliveryObject = new DeliveryObject();
								deliveryObject.setDeliveryMethod(DeliveryType.SMS);
								deliveryObject.setReceiverId(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
								mEgiftObject.setDeliveryObject(deliveryObject);
								startCommonConfirmationFragment(mEgiftObject);
							}
							break;
						// Friends with an unchanged country and a known first number skip contact
						// selection and go to the message screen. A changed country, or a missing
						// number, sends the user back to pick a contact.
						case TOFRIEND_FROM_OUTSIDE:
						case TOFRIEND_CONTACT:
							ContactObject contactObjectTemp2 = mEgiftObject.getContact();
							if (mEgiftObject.getCountryEGiftObjectPrevious() != null && mEgiftObject.getCountryEGiftObject() != null && contactObjectTemp2 != null
									&& mEgiftObject.getCountryEGiftObjectPrevious().getEGiftCountryCodeA3().equalsIgnoreCase
									(mEgiftObject.getCountryEGiftObject().getEGiftCountryCodeA3()) && contactObjectTemp2.getListPhone() != null
									&& contactObjectTemp2.getListPhone().size() > 0
									&& !TextUtils.isEmpty(contactObjectTemp2.getListPhone().get(0))) {
								startMessageFragment(null);
							} else {
								startSelectContactFragment();
							}
							break;
					}
				}
				break;
			// Code 9: a receiver entered in the phone number dialog is copied into the existing
			// delivery, or becomes the delivery. If it equals the plus-prefixed own number, the
			// gift becomes YOURSELF and confirmation opens; any other number unchecks the contact
			// and opens the message screen. mEgiftObject must already hold a contact.
			case 9:
				if (mEgiftObject.getDeliveryObject() != null){
					mEgiftObject.getDeliveryObject().setDeliveryMethod(DeliveryType.SMS);
					mEgiftObject.getDeliveryObject().setReceiverId(deliveryObjectTemp.getReceiverId());
					mEgiftObject.getDeliveryObject().setReceiverName(deliveryObjectTemp.getReceiverName());
				} else {
					mEgiftObject.setDeliveryObject(deliveryObjectTemp);
				}
				if(("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))
				.equals(mEgiftObject.getDeliveryObject().getReceiverId())){
					setGiftType(EGiftType.YOURSELF);
					mEgiftObject.getContact().setCheck(true);
					DeliveryObject deliveryObject2 = new DeliveryObject();
					deliveryObject2.setDeliveryMethod(DeliveryType.SMS);
					deliveryObject2.setReceiverId(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() +
							SaveData.getInstance().getPhoneNumber()));
					mEgiftObject.setDeliveryObject(deliveryObject2);
					startCommonConfirmationFragment(mEgiftObject);
				}else {
					mEgiftObject.getContact().setCheck(false);
					startMessageFragment(null);
				}
				break;
			// Code 10: replace the delivery as a whole and open confirmation.
			case 10:
				mEgiftObject.setDeliveryObject(deliveryObjectTemp);
				startCommonConfirmationFragment(mEgiftObject);
				break;
			// Code 13: a postcard was chosen. It is applied to the existing message fragment, or
			// to a new one, and that fragment is then brought back and refreshed.
			case 13:
				Fragment fragmentStyle = getFragmentManager().findFragmentByTag(EgiftMessageFragment.class.getName());
				if (fragmentStyle != null && fragmentStyle instanceof EgiftMessageFragment) {
					((EgiftMessageFragment) fragmentStyle).selectPostCard(postCardObjectTemp);
				} else {
					EgiftMessageFragment fragment1 = new EgiftMessageFragment();
					fragment1.selectPostCard(postCardObjectTemp);
					fragmentStyle = fragment1;
				}
				goToFragment(EgiftMessageFragment.class.getName());
				updateFragment(fragmentStyle, EgiftMessageFragment.class.getName());
				break;
			// Code 14: open the saved card list. Without a screen lock the user is offered to set
			// one: accept opens system settings; decline opens the list only when the MY_EGIFT
			// restriction is off. The decline label reads cancel when that restriction is on and
			// later when it is off. With a lock, the check runs through actionVerifySecurity with
			// the mSetPassCode already set.
			case 14:
				if (!Utils.hasLockScreen()) {
					final AccountRestrictionObject accountRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);
					ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
							getResources().getString(R.string.to_protect_your_egift_cards_you_can_setup_passcode_str), false, false,
							getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
							accountRestrictionObject.isEnable() ?
							getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string
									.confirm_set_pass_code_my_egift_set_later_str));
					confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onClickConfirmDialogListener(boolean isAccept) {
							if (isAccept){
								startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
							} else {
								if (!accountRestrictionObject.isEnable()) {
									startMyEgiftCard();
								}
							}
							confirmDialog.hideFromActivity(EGiftActivity.this);
						}
					});
					confirmDialog.showFromActivity(this);
				} else {
					actionVerifySecurity();
				}
				break;
			// Codes 19 and 18 set EGIFT_CARD, so a passed check opens the card list. Code 19 sends
			// the user to system settings first; code 18 verifies at once.
			case 19:
				mSetPassCode = EGiftSetPassCode.EGIFT_CARD;
				actionStartSettingSecurity();
				break;
			case 18:
				mSetPassCode = EGiftSetPassCode.EGIFT_CARD;
				actionVerifySecurity();
				break;
			// Code 20: open one card's detail, with the same lock offer as code 14. Accepting
			// records EGIFT_CARD_DETAIL before opening settings. Declining with the restriction
			// off opens the detail, and startFragmentFrom decides whether the more button shows.
			case 20:
				mCardBeanObject = cardBeanObjectTemp;
				if (!Utils.hasLockScreen()) {
					final AccountRestrictionObject accountRestrictionObject =
							SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);
					ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
							getResources().getString(R.string.common_information_payment_str),
							getResources().getString(R.string.to_protect_your_egift_cards_you_can_setup_passcode_str), false, false,
							getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str),
							accountRestrictionObject.isEnable() ?
									getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) :
									getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
					confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onClickConfirmDialogListener(boolean isAccept) {
							if (isAccept) {
								mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL;
								actionStartSettingSecurity();
							} else {
								if (!accountRestrictionObject.isEnable()) {
									startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, startFragmentFrom);
								}
							}
							confirmDialog.hideFromActivity(EGiftActivity.this);
						}
					});
					confirmDialog.showFromActivity(this);
				} else {
					mSetPassCode = EGiftSetPassCode.EGIFT_CARD_DETAIL;
					actionVerifySecurity();
				}
				break;
			// Code 15: open a card's detail at once, without a security check; a new detail
			// fragment is not added to the back stack.
			case 15:
				mCardBeanObject = cardBeanObjectTemp;
				startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), false, startFragmentFrom);
				break;
			// Code 21: a country picked on the country screen. It replaces the current one only
			// when it has a three-letter code; brands then open and the birthday-country flag is
			// set to true.
			case 21:
				if (countryEGiftObject != null && countryEGiftObject.getEGiftCountryCodeA3() != null)
					mEgiftObject.setCountryEGiftObject(countryEGiftObject);
				startBrandFragment(false);
				setIsUpdateCountryFromBirthday(true);
				break;
			// Code 22: open the dialog for a new recipient.
			case 22:
				startNewRecipientFragment();
				break;
		}
	}






    /**
     * Reopens the brand list, adding it to the back stack when it is new. Clearing
     * updateSearchText makes the next updateTitleSearch leave the search box alone.
     */
    @Override
    public void onActionFooterRight() {
        updateSearchText = false;
        startBrandFragment(true);
    }



    /**
     * Request 1004 with RESULT_OK means pay again, handled by onPaymentAgain. Request 1025 is the
     * device-credential check started by verifyCodeSettingsSecurity: OK runs the pending
     * mSetPassCode step, while a failure during EGIFT_CARD_DETAIL_BY_MESSAGE finishes the
     * activity. Any other code goes to the fragment on top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK){
                onPaymentAgain();
            }
        } else if (requestCode == 1025) {
            // valid passcode
            if (resultCode == RESULT_OK){
                onPassCodeValid();
            } else if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE){
                // finish
                finish();
            }
        } else {
            // return result for current fragment
            Fragment currentFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * With one back-stack entry or none, back leaves the activity, going to HomeActivity first
     * after a notification launch. On order-building screens back jumps to the main screen and
     * restarts the order. The saved card list resets the drawer and moves focus inside it. A card
     * detail returns to the list that opened it. Everything else goes through actionBackFragment.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            if (isFromNotification) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            if (mCurrentTag.equals(EGiftCountryFragment.class.getName()) ||
                    mCurrentTag.equals(EGiftBrandFragment.class.getName()) ||
                    mCurrentTag.equals(EGiftContactListFragment.class.getName()) ||
                    mCurrentTag.equals(EgiftMessageFragment.class.getName()) || mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {

                if (getApplicationContext() != null) {
                    if (getFragmentManager().findFragmentByTag(EgiftMainFragment.class.getName()) != null) {
                        goToFragment(EgiftMainFragment.class.getName());
                        mSearchBrandCurrent = "";
                        mSearchContactCurrent = "";
                        mEgiftObject = new OrderInfoObject();
                        mOrderObject = new OrderObject();
                        mEgiftObject.setProductType(ProductType.EGIFT);
                        mDeliverMessageObjects = new ArrayList<>();
                    } else {
                        finish();
                    }
                }
                return;
            } else if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
                resetRightMenu(true, false, false);

                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.view_archived_list_line_id).setFocusable(true);
                        findViewById(R.id.view_archived_list_line_id).setFocusableInTouchMode(true);
                        findViewById(R.id.view_archived_list_line_id).requestFocus();
                    }
                });

            } else if (mCurrentTag.equals(EgiftCardDetailFragment.class.getName())) {
                // When the card-number or archived list is in the manager, the regular back
                // handling applies.
                if (getFragmentManager().findFragmentByTag(MyEgiftCardFragment.class.getName()) != null) {
                    actionBackFragment();
                    return;
                } else if (getFragmentManager().findFragmentByTag(EgiftCardFragment.class.getName()) != null) {
                    mSearchBrandCurrent = "";
                    searchTextToFilter(mSearchBrandCurrent);
                    mHeaderView.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.GONE);
                    Fragment fragment = getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
                    if (fragment != null && fragment instanceof MyEgiftCardMainFragment) {
                        goToFragment(MyEgiftCardMainFragment.class.getName());
                        updateFragment(fragment, MyEgiftCardMainFragment.class.getName());
                    }
                    // Returns even when MyEgiftCardMainFragment is absent, so nothing is popped in
                    // that case.
                    return;
                } else {
                    // Otherwise a purchase history screen is brought back and flagged to reload.
                    // With no such screen, control falls through to actionBackFragment.
                    Fragment fragment = getFragmentManager().findFragmentByTag(EGiftPurchaseHistoryFragment.class.getName());
                    if (fragment != null && fragment instanceof EGiftPurchaseHistoryFragment) {
                        ((EGiftPurchaseHistoryFragment) fragment).setReloadPending(true);
                        goToFragment(EGiftPurchaseHistoryFragment.class.getName());
                        updateFragment(fragment, EGiftPurchaseHistoryFragment.class.getName());
                        return;
                    }
                }
            }
            actionBackFragment();
        }
    }

    // Updates the header and search view for the fragment now on top of the back stack.
    @Override
    public void onBackStackChanged() {
        // The top entry's name is the tag. An empty stack asks for index -1; that exception, like
        // any other here, is caught below and finishes the activity.
        try {
            mCurrentTag = getFragmentManager()
                    .getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
                    .getName();
            // A null name leaves the header as it was.
            if (mCurrentTag == null) {
                return;
            }
            // The drawer is locked closed for every screen by default. Only the
            // MyEgiftCardMainFragment branch unlocks it, and only when that fragment has at least one
            // card.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
            // Defaults applied before the per-tag branches: information button hidden with its
            // label reset to close, point button shown, spacer hidden, and the search hint updated
            // for the new tag.
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
            mFilterText.setText(getResources().getString(R.string.common_close_str));
            mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
            updateSearchHintText(mCurrentTag);
            if (mCurrentTag.equals(EgiftMainFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftCountryFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                // request for others brand
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                    mTileTv.setText(R.string.request_an_egift_card_str);
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                mSearchText.setText(mSearchBrandCurrent);
                searchTextToFilter(mSearchBrandCurrent);
                mSearchText.setHint(getResources().getString(R.string.common_search_str));
                if (TextUtils.isEmpty(mSearchBrandCurrent)) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mBackFragmentLay.setVisibility(View.VISIBLE);
                    // request for others brand
                    if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                        mTileTv.setText(R.string.request_an_egift_card_str);
                    } else {
                        mTileTv.setText(R.string.common_egift_card_str);
                    }
                    mSearch.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.GONE);
                } else {
                    mLaySearchView.setVisibility(View.VISIBLE);
                    mHeaderView.setVisibility(View.GONE);
                    mSearchText.setSelection(mSearchBrandCurrent.length());
                    mSearchText.requestFocus();
                    Utils.showKeyboard(this, mSearchText);
                }
                // Since && binds tighter than ||, the point button hides either for the
                // upload-own-card type or in a REQUEST flow.
                if (mGiftType != null && mGiftType == EGiftType.YOURSELF_UPLOAD_CARD
                        || mProductOutSideType != null && mProductOutSideType == ProductOutSideType.REQUEST) {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                }
            }  else if (mCurrentTag.equals(EGiftAmountFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                mSearchText.setText(mSearchContactCurrent);
                searchTextToFilter(mSearchContactCurrent);
                mSearchText.setHint(getResources().getString(R.string.invite_search_by_name_or_number_str));
                if (TextUtils.isEmpty(mSearchContactCurrent)) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mBackFragmentLay.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.GONE);
                    mTileTv.setText(R.string.egift_contact_list_title);
                } else {
                    mBackFragmentLay.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.VISIBLE);
                    mHeaderView.setVisibility(View.GONE);
                    mSearchText.setSelection(mSearchContactCurrent.length());
                    mSearchText.requestFocus();
                    Utils.showKeyboard(this, mSearchText);
                }

                // Runs after the branch above, so in a REQUEST flow this title replaces the
                // contact list title.
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                    mTileTv.setText(R.string.request_an_egift_card_str);
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EGiftPurchaseHistoryFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_purchase_history_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EgiftMessageFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (getProductOutSideType() != null && getProductOutSideType() == ProductOutSideType.REQUEST) {
                    mTileTv.setText(R.string.request_an_egift_card_str);
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                if (mGiftType != null && mGiftType == EGiftType.YOURSELF_UPLOAD_CARD
                        || mProductOutSideType != null && mProductOutSideType == ProductOutSideType.REQUEST) {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_WITH_POINT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                if (isShowButtonClose) {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals("COMMON_SUBMIT_CREDIT_CARD_PAYMENT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                mTileTv.setText(mHeaderName);
            } else if (mCurrentTag.equals("COMMON_REDEEM_ZPOINT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_redeem_zpoint_redeem_title_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mTitleNoCashTie)) {
                    mTileTv.setText(mTitleNoCashTie);
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }

                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_ADD_NEW_CREDIT_CARD_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.topmenu_sliding_add_new_card_title_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")
                    || mCurrentTag.equals("topmenu_payment_verify_passcode_fragment")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (mCurrentTag.equals("topmenu_payment_change_passcode_fragment")) {
                    mTileTv.setText(R.string.set_passcode_title_str);
                } else {
                    mTileTv.setText(R.string.sliding_menu_payment_enter_passcode_str);
                }
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PAYPAL_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.INVISIBLE);
                mLaySearchView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.egift_main_my_egift);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);

                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    Utils.setTextWithSquareDrawable(this, mFilterText, "", R.drawable.ic_close_white_24dp, 60, false);
                } else {
                    mFilterText.setText(getResources().getString(R.string.common_filter_str));
                }
                MyEgiftCardMainFragment cardFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
                if (cardFragment != null) {
                    if (cardFragment.getCardList() != null && cardFragment.getCardList().size() > 0) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                    } else {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
                    }
                }

            } else if (mCurrentTag.equals(EgiftCardDetailFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(mTitlePrivate + " " + getResources().getString(R.string.egift_title_my_egift_detail_str));
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                if (isShowButtonMoreCardDetail) {
                    findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                    mFilterText.setText(getResources().getString(R.string.common_quick_bar_more_str));
                }

            } else if (mCurrentTag.equals("COMMON_SELECT_CARD_PAYMENT_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            } else if (mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.GONE);
                findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.common_egift_card_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals(EgiftCardFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                if (mEgiftObject != null && mEgiftObject.getBrand() != null && !TextUtils.isEmpty(mEgiftObject.getBrand().getName())) {
                    mTileTv.setText(mEgiftObject.getBrand().getName());
                } else {
                    mTileTv.setText(R.string.common_egift_card_str);
                }
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals(CardCameraFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mTileTv.setText(R.string.take_card_photo_str);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            } else if (mCurrentTag.equals(MyEgiftCardFragment.class.getName())) {
                mHeaderView.setVisibility(View.VISIBLE);
                mBackFragmentLay.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mLaySearchView.setVisibility(View.GONE);
                mTileTv.setText(mTitleForEgiftArchived);
                mHeaderView.findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    /**
     * Cancelling on the confirmation screen drops the order being built and returns to the main
     * screen.
     */
    @Override
    public void onCancelConfirmPayment() {
        mEgiftObject = new OrderInfoObject();
        mEgiftObject.setProductType(ProductType.EGIFT);
        mOrderObject = new OrderObject();
        mDeliverMessageObjects = new ArrayList<>();
        goToFragment(EgiftMainFragment.class.getName());
    }

    /**
     * Confirmed: open payment method selection, which is not added to the back stack.
     */
    @Override
    public void onChooseConfirmPayment() {
        startCommonPaymentTypeFragment();
    }

	/**
	 * Dispatches header and drawer clicks by view id. Many branches compare mCurrentTag, so a
	 * fragment must already be on the stack.
	 */
	@Override
	public void onClick(View v) {
		Fragment mFragment;
		switch (v.getId()) {

		case R.id.common_header_back_iv_lay_id:
			onBackPressed();
			break;

		// The right header button differs by screen. On result, processing and payment detail
		// screens it finishes the activity. On a card detail it opens card actions. On the saved
		// card list it toggles the drawer. Elsewhere it confirms leaving the current product step.
		case R.id.common_header_information_iv_lay_id:
			if (mCurrentTag.equals("COMMON_PAYMENT_FAIL_FRAGMENT") || mCurrentTag.equals("COMMON_PAYMENT_SUCCESS_FRAGMENT")
					|| mCurrentTag.equals("COMMON_PAYMENT_PROCESSING_FRAGMENT")) {

				finish();
			} else if (mCurrentTag.equals("COMMON_BITCOIN_DETAIL_FRAGMENT") || mCurrentTag.equals("COMMON_CASH_DETAIL_FRAGMENT")
					|| mCurrentTag.equals("COMMON_NO_CASH_TIE_DETAIL_FRAGMENT")) {

				finish();
			} else if (mCurrentTag.equals(EgiftCardDetailFragment.class.getName())) {
				Fragment iFragmentDetail = getFragmentManager().findFragmentByTag(
						EgiftCardDetailFragment.class.getName());
				if (iFragmentDetail != null && iFragmentDetail instanceof EgiftCardDetailFragment) {
					final EgiftCardDetailFragment iDetailFragment = (EgiftCardDetailFragment) iFragmentDetail;
					final CardBeanObject iCardBeanObject = iDetailFragment.getCardBean();
					final OrderEgiftCardBeanObject iOrderEgiftCard = iDetailFragment.getOrderEgiftCard();
					final CardActionsDialog iDialog = CardActionsDialog.newInstance(getResources().getString(
							R.string.message_detail_photo_select_action_str), iCardBeanObject, iOrderEgiftCard);
					iDialog.setListener(new CardActionsDialog.CardActionListener() {

						@Override
						public void onClickEditBalance() {
							((EgiftCardDetailFragment) iFragmentDetail).showCardDialog(iCardBeanObject);
						}

						// Archiving builds one request naming the card's sender, receiver and
						// order, both at the top level and as a single group entry. archived is
						// sent as the negation of the flag the dialog passes: isArchive true sends
						// false.
						@Override
						public void onClickArchive(boolean isArchive) {
							iDialog.hideFromActivity(EGiftActivity.this);
							EgiftRequest iEgiftRequest = new EgiftRequest();
							ArrayList<EgiftGroupRequest> iEgiftGroup = new ArrayList<EgiftGroupRequest>();

							EgiftGroupRequest iEgiftGroupRequest = new EgiftGroupRequest();
							iEgiftGroupRequest.setSenderId(iCardBeanObject.getSenderId());
							iEgiftGroupRequest.setReceiverId(iCardBeanObject.getReceiverId());
							iEgiftGroupRequest.setOrderId(iCardBeanObject.getOrderId());
							iEgiftGroup.add(iEgiftGroupRequest);

							iEgiftRequest.setSenderId(iCardBeanObject.getSenderId());
							iEgiftRequest.setReceiverId(iCardBeanObject.getReceiverId());
							iEgiftRequest.setOrderId(iCardBeanObject.getOrderId());
							iEgiftRequest.setArchived(!isArchive);
							iEgiftRequest.setEgiftGroupRequests(iEgiftGroup);

							((EgiftCardDetailFragment) iFragmentDetail).submitEgiftRequest(iEgiftRequest);
						}

						@Override
						public void onClickRefresh() {
							((EgiftCardDetailFragment) iFragmentDetail).updateCard(iCardBeanObject);
						}
					});
					iDialog.showFromActivity(EGiftActivity.this);
				}
			} else if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				onShowHideSlidingMenu();
			} else {
				// Elsewhere, yes returns to confirmation for a YOURSELF gift, or to the message
				// screen, creating one when none exists. Cancel only hides the dialog.
				final ConfirmDialog iCustomDialog = ConfirmDialog.newInstance("",
						getResources().getString(R.string.confirm_close_product_str), true,
						getResources().getString(R.string.common_yes_str),
						getResources().getString(android.R.string.cancel).toUpperCase());

				iCustomDialog.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onClickConfirmDialogListener(boolean isConfirm) {
						if (isConfirm) {
							if (getApplicationContext() != null) {
								iCustomDialog.hideFromActivity(EGiftActivity.this);
								if (getGiftType() == EGiftType.YOURSELF) {
									goToFragment("COMMON_CONFIRM_PAYMENT_FRAGMENT");
								} else {
									Fragment iFragment = getFragmentManager().findFragmentByTag(
											EgiftMessageFragment.class.getName());
									if (iFragment == null) {
										iFragment = new EgiftMessageFragment();
									}
									goToFragment(EgiftMessageFragment.class.getName());
									updateFragment(iFragment, EgiftMessageFragment.class.getName());
								}
							}
						} else {
							if (getApplicationContext() != null) {
								iCustomDialog.hideFromActivity(EGiftActivity.this);
							}
						}
					}
				});
				iCustomDialog.showFromActivity(EGiftActivity.this);
			}
			break;

		// The point button leaves the flow for UserPointActivity. On overview, result and payment
		// detail screens it leaves at once, with CLEAR_TOP. On order-building screens a dialog
		// asks first, and its negative leave button is what leaves; stay only hides it.
		case R.id.common_header_my_point_id:
			mFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
			if (mFragment != null
					&& (mFragment instanceof EgiftMainFragment || mFragment instanceof EGiftPurchaseHistoryFragment
							|| mFragment instanceof EgiftCardDetailFragment || mFragment instanceof MyEgiftCardMainFragment
							|| mFragment instanceof OrderPaymentSuccessFragment || mFragment instanceof PaymentResultFragment
							|| mFragment instanceof BitcoinDetailFragment || mFragment instanceof PaymentProcessingFragment
							|| mFragment instanceof CashTiePaymentFragment || mFragment instanceof PaymentFragment)) {
				if (getApplicationContext() != null) {
					MixPanelUtil.trackVCoinsButton(this);
					trackingRewardPoint(PageType.Z_POINTS);
					Intent i = new Intent(getApplicationContext(), UserPointActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			} else {
				final ConfirmDialog iCustomDialog = ConfirmDialog.newInstance(
						getResources().getString(R.string.common_confirmation_str),
						getResources().getString(R.string.confirm_close_product_str), false,
						getResources().getString(R.string.common_stay_str),
						getResources().getString(R.string.common_leave_str));

				iCustomDialog.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onClickConfirmDialogListener(boolean isConfirm) {
						if (!isConfirm) {
							if (getApplicationContext() != null) {
								iCustomDialog.hideFromActivity(EGiftActivity.this);
								MixPanelUtil.trackVCoinsButton(EGiftActivity.this);
								trackingRewardPoint(PageType.Z_POINTS);
								Intent i = new Intent(getApplicationContext(), UserPointActivity.class);
								startActivity(i);
								finish();
							}
						} else {
							iCustomDialog.hideFromActivity(EGiftActivity.this);
						}
					}
				});
				iCustomDialog.showFromActivity(EGiftActivity.this);
			}
			MixPanelUtil.trackVCoinsButton(this);
			break;

		// Opening search swaps the header for the search bar, focuses it and restores the saved
		// text for the brand or contact list. The brand list is also refreshed and shown.
		case R.id.common_header_search_data_lay_id:
			mLaySearchView.setVisibility(View.VISIBLE);
			mHeaderView.setVisibility(View.GONE);

			mSearchText.requestFocus();
			Utils.showKeyboard(this, mSearchText);

			if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
				mSearchText.setText(mSearchBrandCurrent);
				EGiftBrandFragment iFragment = (EGiftBrandFragment) getFragmentManager().findFragmentByTag(
						EGiftBrandFragment.class.getName());
				if (iFragment != null) {
					iFragment.refreshAdapter();
					iFragment.showBrandList(true);
				}
			} else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
				mSearchText.setText(mSearchContactCurrent);
			}
			break;

		// Turning grouping on clears sender filtering and the adapter's selected sender; turning
		// it off only clears the flag. updateLayoutGroupByBrand repaints the switch, and the
		// filter is then applied to the saved card list.
		case R.id.group_by_brand_btn_lay_id:

			if (!isGroupByBrand) {
				isGroupByBrand = true;
				isSortBySenderId = false;
				setSenderIdStr("");
				if (mRightMenuAdapter != null) {
					mRightMenuAdapter.setSelectedSenderId("");
					mRightMenuAdapter.notifyDataSetChanged();
				}
			} else {
				isGroupByBrand = false;
			}
			updateLayoutGroupByBrand(isGroupByBrand);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
				}
			}
			break;

		// Each sort option stores its type, repaints the six options and reapplies sorting and
		// filtering to the saved card list, then closes the drawer if open. The five cases below
		// repeat this with their own sort type.
		case R.id.sort_date_increase_lay_id:

			updateSortBy(MyEGiftSortType.SORT_DATE_INCREASE);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_date_decrease_lay_id:

			updateSortBy(MyEGiftSortType.SORT_DATE_DECREASE);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_balance_increase_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BALANCE_INCREASE);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_balance_decrease_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BALANCE_DECREASE);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_brand_increase_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BRAND_INCREASE);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		case R.id.sort_brand_decrease_lay_id:

			updateSortBy(MyEGiftSortType.SORT_BRAND_DECREASE);

			if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
				MyEgiftCardMainFragment iFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(
						MyEgiftCardMainFragment.class.getName());
				if (iFragment != null) {
					iFragment.applySortAndFilter(iFragment.getCardList(), isGroupByBrand, isSortBY, isSortBySenderId,
							getSenderIdStr(), getMyEGiftSortType());
					if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
						mDrawerLayout.closeDrawer(Gravity.END);
					}
				}
			}
			break;

		// Opens the archived list with no cards passed, so the archived title is used.
		case R.id.view_archived_list_lay_id:

			startMyCardArchiveFragment(null, CardDetailType.ArchivedList);
			break;

		case R.id.upload_your_physical_card_lay_id:
			// the user's own number stands in as the receiving contact
			ContactObject iContactObject = new ContactObject();
			// The contact carries the stored phone number, without its country code, as name and
			// only number. Setting YOURSELF_UPLOAD_CARD first makes code 2 clear the saved brand
			// search before the brand list opens.
			iContactObject.setFirstName(SaveData.getInstance().getPhoneNumber());
			iContactObject.setLastName("");
			ArrayList<String> mListPhones = new ArrayList<String>();
			mListPhones.add(SaveData.getInstance().getPhoneNumber());
			iContactObject.setListPhone(mListPhones);
			onUpdateEgiftType(EGiftType.YOURSELF_UPLOAD_CARD, null);
			onActionEgiftListener(iContactObject, null, 2, EgiftCardFragment.class.getName());
			break;
		default:
			break;
		}
	}


    /**
     * Sets up in order: event-bus subscriptions, search defaults, layout and window, the drawer
     * with its sort and grouping controls, a fresh order, the header through initView, then either
     * a restart after saved state or onInit with the launch intent, and finally the network
     * observer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.EVENT_EGIFT_CARDS);
        EventBus.getInstance().register(this, EventBus.EVENT_EGIFT_ORDERS);
        mTitleNoCashTie = "";
        mSearchBrandCurrent = "";
        mSearchContactCurrent = "";
        isShowButtonClose = false;
        isShowButtonMoreCardDetail = false;
        updateSearchText = true;
        setContentView(R.layout.activity_egift);
        getWindow().setBackgroundDrawable(null);
        // Removes the window background and turns on hardware acceleration for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        try {
            // Fingerprint support is optional. Any exception, or a missing class, is printed and
            // leaves mFingerprintHelper null.
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.right_drawer);
        ViewGroup.LayoutParams navigationLayour = navigationView.getLayoutParams();
        // The drawer takes 90 percent of the screen width, truncated to an int; for example, 972
        // when the width is 1080.
        navigationLayour.width = (int) (Utils.getScreenWidth() * 0.9);
        Utils.disableNavigationScrolling(navigationView);
        View header = navigationView.getHeaderView(0);
        mRightDrawer = (RecyclerView) header.findViewById(R.id.right_menu_recycler_id);
        // Keeps the right header label in step with the drawer on the saved card list: close icon
        // while open, filter text once closed.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (mFilterText != null && mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
                    Utils.setTextWithSquareDrawable(EGiftActivity.this, mFilterText, "", R.drawable.ic_close_white_24dp, 60, false);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mFilterText != null && mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
                    mFilterText.setText(getResources().getString(R.string.common_filter_str));
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        ArrayList<ContactObject> mSenderList = new ArrayList<>();
        mRightMenuAdapter = new ContactSenderAdapter(this, mSenderList);
        // Choosing a sender turns grouping off, records the sender id, reapplies the filter to the
        // saved card list and closes the drawer.
        mRightMenuAdapter.setListener(new ContactSenderAdapter.OnSenderSelectedListener() {
            @Override
            public void sortBySenderId(String senderId) {
                isGroupByBrand = false;
                updateLayoutGroupByBrand(isGroupByBrand);
                isSortBySenderId = true;
                mSenderIdStr = senderId;
                mRightMenuAdapter.notifyDataSetChanged();

                if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
                    MyEgiftCardMainFragment myEgiftCard = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
                    if (myEgiftCard != null) {
                        ArrayList<CardBeanObject> cardList = myEgiftCard.getCardList();
                        myEgiftCard.applySortAndFilter(cardList, isGroupByBrand, isSortBY, isSortBySenderId, mSenderIdStr, getMyEGiftSortType());
                        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                            mDrawerLayout.closeDrawer(GravityCompat.END);
                        }
                    }
                }
            }
        });
        // Two columns; a fixed size and no nested scrolling, since the list sits inside the drawer
        // header.
        VodiGridLayoutManager layoutManager = new VodiGridLayoutManager(this, 2);
        mRightDrawer.setHasFixedSize(true);
        mRightDrawer.setLayoutManager(layoutManager);
        mRightDrawer.setNestedScrollingEnabled(false);
        mRightDrawer.setAdapter(mRightMenuAdapter);
        mGroupBrandOnTv = (VodiTextView) header.findViewById(R.id.group_by_brand_btn_on_iv_id);
        mGroupBrandOffTv = (VodiTextView) header.findViewById(R.id.group_by_brand_btn_off_iv_id);
        Utils.setViewSizeScaled(mGroupBrandOnTv, 130, 105);
        Utils.setViewSizeScaled(mGroupBrandOffTv, 130, 105);
        mLayBrandIncrease = (RelativeLayout) header.findViewById(R.id.sort_brand_increase_lay_id);
        mTxtBrandIncrease = (VodiTextView) header.findViewById(R.id.sort_brand_increase_tv_id);
        mImgBrandIncrease = (ImageViewRecyclable) header.findViewById(R.id.sort_brand_increase_iv_id);
        mLayBrandDecrease = (RelativeLayout) header.findViewById(R.id.sort_brand_decrease_lay_id);
        mTxtBrandDecrease = (VodiTextView) header.findViewById(R.id.sort_brand_decrease_tv_id);
        mImgBrandDecrease = (ImageViewRecyclable) header.findViewById(R.id.sort_brand_decrease_iv_id);
        mLayBalanceIncrease = (RelativeLayout) header.findViewById(R.id.sort_balance_increase_lay_id);
        mTxtBalanceIncrease = (VodiTextView) header.findViewById(R.id.sort_balance_increase_tv_id);
        mImgBalanceIncrease = (ImageViewRecyclable) header.findViewById(R.id.sort_balance_increase_iv_id);
        mLayBalanceDecrease = (RelativeLayout) header.findViewById(R.id.sort_balance_decrease_lay_id);
        mTxtBalanceDecrease = (VodiTextView) header.findViewById(R.id.sort_balance_decrease_tv_id);
        mImgBalanceDecrease = (ImageViewRecyclable) header.findViewById(R.id.sort_balance_decrease_iv_id);
        mLayDateIncrease = (RelativeLayout) header.findViewById(R.id.sort_date_increase_lay_id);
        mTxtDateIncrease = (VodiTextView) header.findViewById(R.id.sort_date_increase_tv_id);
        mImgDateIncrease = (ImageViewRecyclable) header.findViewById(R.id.sort_date_increase_iv_id);
        mLayDateDecrease = (RelativeLayout) header.findViewById(R.id.sort_date_decrease_lay_id);
        mTxtDateDecrease = (VodiTextView) header.findViewById(R.id.sort_date_decrease_tv_id);
        mImgDateDecrease = (ImageViewRecyclable) header.findViewById(R.id.sort_date_decrease_iv_id);
        header.findViewById(R.id.group_by_brand_btn_lay_id).setOnClickListener(this);
        header.findViewById(R.id.upload_your_physical_card_lay_id).setOnClickListener(this);
        header.findViewById(R.id.view_archived_list_lay_id).setOnClickListener(this);
        mLayBrandIncrease.setOnClickListener(this);
        mLayBrandDecrease.setOnClickListener(this);
        mLayBalanceIncrease.setOnClickListener(this);
        mLayBalanceDecrease.setOnClickListener(this);
        mLayDateIncrease.setOnClickListener(this);
        mLayDateDecrease.setOnClickListener(this);
        // Starts with grouping on and no sort or sender filter. This needs the switch halves and
        // sort views found above.
        resetRightMenu(true, false, false);
        // mEgiftObject must exist before initView and onInit run, since onInit fills it.
        mEgiftObject = new OrderInfoObject();
        mEgiftObject.setProductType(ProductType.EGIFT);
        initView();
        // Saved state is not used to rebuild screens. onSaveInstanceState always writes
        // onRestartEgift, so a restore relaunches this activity with CLEAR_TOP and the
        // notification flag set, and finishes.
        if (savedInstanceState != null) {
            dismissLoadingDialog();
            if (savedInstanceState.containsKey("onRestartEgift")) {
                Intent intent = new Intent(this, EGiftActivity.class);
                intent.putExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            onInit(getIntent());
        }
        // Observer for stateOne; onDestroy removes it.
        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork, NetworkStateCenter.stateOne);
    }

    /**
     * Undoes the registrations made in onCreate: the network observer is removed from all states
     * and from stateOne, and both event-bus subscriptions are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkStateCenter.getInstance().removeObserverFromAll(mReceiverNetwork);
        NetworkStateCenter.getInstance().removeObserver(mReceiverNetwork, NetworkStateCenter.stateOne);
        EventBus.getInstance().unregister(this, EventBus.EVENT_EGIFT_CARDS);
        EventBus.getInstance().unregister(this, EventBus.EVENT_EGIFT_ORDERS);
    }

    /**
     * The passcode screen hides the back arrow; the spacer shows in its place.
     */
    @Override
    public void onHideBackPassCode() {
        mBackFragmentLay.setVisibility(View.GONE);
        findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
    }

    /**
     * Left button of the passcode screen. On success it runs the pending mSetPassCode step and
     * sets it to NONE. EGIFT_CARD and EGIFT_CARD_DETAIL pop every fragment first, so the card list
     * or detail opens alone. A null step does nothing, and failure goes back.
     */
    @Override
    public void onLeftButtonInPassCode(boolean success) {
        if (success) {
            EGiftSetPassCode setPassCode = mSetPassCode;
            if (setPassCode == null) {
                return;
            }
            switch (setPassCode) {
                case EGIFT_ORDER: {
                    Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
                    if (fragment != null && fragment instanceof OrderPaymentSuccessFragment) {
                        ((OrderPaymentSuccessFragment) fragment).setPassCodePayment(PassCodePayment.DISABLE);
                        actionBackFragment();
                    } else {
                        actionBackFragment();
                    }
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;
                }

                case EGIFT_CARD:
                    FragmentUtils.popAllFragments(this);
                    startMyEgiftCard();
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;

                case EGIFT_CARD_DETAIL: {
                    FragmentUtils.popAllFragments(this);
                    Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
                    if (fragment != null && fragment instanceof OrderPaymentSuccessFragment) {
                        ((OrderPaymentSuccessFragment) fragment).setPassCodePayment(PassCodePayment.DISABLE);
                    }
                    startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, "");
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;
                }

                case EGIFT_CARD_DETAIL_BY_MESSAGE:
                    startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, MessageDetailFragment.class.getName());
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;

                default:
                    break;
            }
        } else {
            actionBackFragment();
        }
    }

    /**
     * Called by the payment screens. It stores the payment choice, takes the product from the
     * input and decides whether a security check comes first. With a screen lock, or when the
     * deciding bean is not CREDIT or PAYPAL_ALL, CREDIT and PAYPAL_ALL with a saved setting id and
     * pMakePaymentRestriction go through actionVerifySecurity as EGIFT_ORDER; the other listed
     * groups order at once. Otherwise a lock offer may come first. Exceptions are only printed.
     */
    @Override
    public void onMakeOrder(final OrderInputPayment pOrderInputPayment, final NumberPaymentMethod pPaymentMethod
            , PaymentGroupType pPaymentGroupType, final int pPaymentSimple, boolean pMakePaymentRestriction) {
        mOrderInputPaymentObject = pOrderInputPayment;
        mPaymentMethodObject = pPaymentMethod;
        mPaymentGroupTypeObject = pPaymentGroupType;
        mPaymentSimple = pPaymentSimple;
        mEgiftObject.setProduct(mOrderInputPaymentObject.getProductObject());
        PaymentGroupType iPaymentGroupTypeDef = null;
        try {
            // The deciding bean is the only one, or the second of two. For example, [POINT,
            // CREDIT] makes CREDIT decide, [CASH] makes CASH decide, and three or more beans leave
            // it null.
            if (pOrderInputPayment.getAmountPaymentBean().size() == 1) {
                iPaymentGroupTypeDef = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
            } else if (pOrderInputPayment.getAmountPaymentBean().size() == 2) {
                iPaymentGroupTypeDef = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(1).getPaymentGroupType());
            }
            // True for any deciding group other than CREDIT and PAYPAL_ALL, such as POINT or CASH;
            // false when the group is null.
            boolean iPaymentGroupTypeDefEnable = iPaymentGroupTypeDef != null && (PaymentGroupType.CREDIT != iPaymentGroupTypeDef && PaymentGroupType.PAYPAL_ALL != iPaymentGroupTypeDef);
            if ((Utils.hasLockScreen() && pOrderInputPayment.getAmountPaymentBean() != null) || iPaymentGroupTypeDefEnable) {
                if (pOrderInputPayment.getAmountPaymentBean().size() == 1) {
                    final PaymentGroupType iPaymentGroupTypeChoose1 = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
                    if (iPaymentGroupTypeChoose1 != null) {
                        switch (iPaymentGroupTypeChoose1) {
                            case CREDIT:
                            case PAYPAL_ALL:
                                // The temp fields hold the order until onPassCodeValid sends it
                                // with type 0.
                                if ((pOrderInputPayment.getPaymentSettingObjects() != null && !TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId())) && pMakePaymentRestriction) {
                                    mSetPassCode = EGiftSetPassCode.EGIFT_ORDER;
                                    mOrderInputPaymentTemp = pOrderInputPayment;
                                    mPaymentMethodTemp = pPaymentMethod;
                                    actionVerifySecurity();//go to passcode screen
                                } else {
                                    onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                                }
                                break;

                            case POINT:
                            case CASH:
                            case BITCOINS:
                            case CRYPTO:
                                onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                                break;

                            default:
                                break;
                        }
                    }
                } else if (pOrderInputPayment.getAmountPaymentBean().size() == 2) {
                    final PaymentGroupType iPaymentGroupTypeChoose2 = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(1).getPaymentGroupType());
                    if (iPaymentGroupTypeChoose2 != null) {
                        switch (iPaymentGroupTypeChoose2) {
                            case CREDIT:
                            case PAYPAL_ALL:
                                if ((pOrderInputPayment.getPaymentSettingObjects() != null && !TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId())) && pMakePaymentRestriction) {
                                    mSetPassCode = EGiftSetPassCode.EGIFT_ORDER;
                                    mOrderInputPaymentTemp = pOrderInputPayment;
                                    mPaymentMethodTemp = pPaymentMethod;
                                    actionVerifySecurity();//go to passcode screen
                                } else {
                                    onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                                }
                                break;

                            case POINT:
                            case CASH:
                            case BITCOINS:
                            case CRYPTO:
                                onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                                break;

                            default:
                                break;
                        }
                    }
                }
            } else {
                // paymentEmpty is true when card objects are present, or when the payment setting
                // has no id. The lock offer shows only without a screen lock and with paymentEmpty
                // false; declining it sends the order when the MAKE_PAYMENT restriction is off.
                boolean paymentEmpty = pOrderInputPayment.getCardObjects() != null || ((pOrderInputPayment.getPaymentSettingObjects() != null && TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId())));
                if (!Utils.hasLockScreen() && !paymentEmpty) {
                    AccountRestrictionObject iRestrictionObject = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT);
                    ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(
                            getResources().getString(R.string.common_information_payment_str)
                            , getResources().getString(R.string.to_protect_your_money_transfer_you_can_setup_passcode_str)
                            , false, false
                            , getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str)
                            , iRestrictionObject.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
                    iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClickConfirmDialogListener(boolean confirm) {
                            if (confirm) {
                                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                            } else {
                                if (!iRestrictionObject.isEnable()) {
                                    try {
                                        onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            iConfirmDialog.hideFromActivity(EGiftActivity.this);
                        }
                    });
                    iConfirmDialog.showFromActivity(this);
                } else {
                    onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result passed back by a payment fragment. Status type code 1 with a processing or challenge
     * status tells the receiver, when it is not the user, and shows processing; SUCCESS shows the
     * success screen; any other status or code shows failure.
     */
    @Override
    public void onMakeOrderResult(OrderInputPayment pOrder, OrderObject pOrderObject, ResponseResult iResponseResult) {
        mOrderObject = pOrderObject;
        mEgiftObject.setProduct(pOrder.getProductObject());
        if (iResponseResult.getStatus().getTypeCode() == 1) {
            if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                if (mEgiftObject != null && mEgiftObject.getDeliveryObject() != null && !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverId())
                        && !TextUtils.isEmpty(mOrderObject.getOrderId())) {
                    // Only notify the receiver when it is not the current user's own number
                    if (!("+" + PhoneNumberFormatter.getInstance().normalize(mEgiftObject.getDeliveryObject().getReceiverId()))
                            .equals("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                        SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                    }
                }
                startCommonPaymentProcessingFragment(pOrder, mOrderObject);
            } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS) {
                startCommonPaymentSuccessFragment(pOrder, mOrderObject, false);
            } else {
                startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);
            }
        } else {
            startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);
        }

    }

    /**
     * A new intent closes the drawer and runs onInit again on this instance's existing state.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        onInit(intent);


    }

    /**
     * The passcode offer before a card detail closes; the choice made in it has already been acted on.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Opens a card by id. With a passcode, the detail opens once actionVerifySecurity passes.
     * Without one, the lock offer shows; declining with MY_EGIFT off opens the detail, titled with
     * productGroupName and not added to the back stack. After a choice, this activity becomes the
     * dialog's dismiss listener.
     */
    @Override
    public void onOpenMyEgift(String cardId, final String productGroupName) {
        mCardBeanObject = new CardBeanObject();
        mCardBeanObject.setOrderId(cardId);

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
                            startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), false, "");
                        }
                    }
                    iConfirmDialog.setDismissListener(EGiftActivity.this);

                }
            });
            iConfirmDialog.showFromActivity(this);
        }

    }

    /**
     * Stores the title before the web payment fragment starts, since onBackStackChanged reads it
     * when the new entry lands.
     */
    @Override
    public void onOpenPayNowCash(String headerName, String redirectUrl, String trackId) {
        mHeaderName = headerName;

        startCommonPaymentNowByWebFragment(redirectUrl, trackId);
    }


    /**
     * Runs the step held in mSetPassCode after a check passes, then sets it to NONE. EGIFT_ORDER
     * sends the held order with type 0, so the used points come off the stored balance, and clears
     * the temp fields even when sending throws. NONE and null do nothing.
     */
    @Override
    public void onPassCodeValid() {
        if (mSetPassCode == null) {
            return;
        }

        switch (mSetPassCode) {
            case EGIFT_ORDER: {
                try {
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

    /**
     * Sends a delete-passcode-setting request for the account behind a loading dialog, unless
     * offline. Its reply returns as API_REMOVE_PAYMENT_METHOD.
     */
    @Override
    public void onRemovePaymentMethod(boolean isPayNow) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(this);
        } else {
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat().deletePasscodeSetting(SaveData.getInstance().getAccountId());
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }

    }


    /**
     * Finishes the activity for the five listed gift types when it is not already finishing. A
     * null type, or any type not listed, keeps it open.
     */
    @Override
    public void onPaymentAgain() {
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

    /**
     * Handles only replies to requests stored in mRequestHashMap and removes each id on first use,
     * so a repeated or foreign reply is ignored. API_REMOVE_PAYMENT_METHOD reports a removed
     * passcode setting; EVENT_EGIFT_ORDERS is the make-order reply.
     */
    @Override
    public void onReceivedDataFromApi(final int apiID, final Bundle bundle, final int requestID) {

        if (requestID > 0 && mRequestHashMap != null && mRequestHashMap.get(requestID) != null) {
            mRequestHashMap.remove(requestID);

            // On success the removed-passcode alert shows over the payment method screen when it
            // exists. Otherwise it shows over the main screen after the history reload flag is
            // cleared. Failing both, it shows with a listener that finishes the activity on yes or
            // on a tap outside.
            if (apiID == EventBus.API_REMOVE_PAYMENT_METHOD) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<Parcelable> parcelables = bundle.getParcelableArrayList("dataapiresult");
                        if (parcelables != null) {
                            if (parcelables.size() > 0) {
                                if (parcelables.get(0) instanceof ResponseResult) {
                                    dismissLoadingDialogNotCancel();
                                    if (((ResponseResult) parcelables.get(0)).getStatus() == ResponseCodeType.SUCCESS) {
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
                                            if (iHistoryFragment != null && iHistoryFragment instanceof EGiftPurchaseHistoryFragment) {
                                                ((EGiftPurchaseHistoryFragment) iHistoryFragment).setReloadPending(false);
                                            }
                                            goToFragment(EgiftMainFragment.class.getName());
                                        } else {
                                            CustomAlertDialog iAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.passcode_remove_success_title_str),
                                                    getResources().getString(R.string.passcode_remove_success_content_str));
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
                        if (bundle.containsKey("key_message_error")) {
                            dismissLoadingDialogNotCancel();
                            String iMessage = bundle.getString("key_message_error");
                            if (!TextUtils.isEmpty(iMessage)) {
                                showErrorDialog(iMessage);
                            }
                        }
                    }
                }

                // The loading dialog is dismissed here for every outcome of this reply, including
                // error and empty replies.
                dismissLoadingDialogNotCancel();
            } else if (apiID == EventBus.EVENT_EGIFT_ORDERS) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<Parcelable> parcelables = bundle.getParcelableArrayList("dataapiresult");
                        if (parcelables != null && parcelables.size() > 0) {
                            if (parcelables.get(0) instanceof ResponseResult) {
                                final ResponseResult iResponseResult = (ResponseResult) parcelables.get(0);
                                // The order object is an optional second entry; without it, the
                                // previous mOrderObject is kept.
                                if (parcelables.size() > 1) {
                                    if (parcelables.get(1) instanceof OrderObject) {
                                        mOrderObject = (OrderObject) parcelables.get(1);
                                    }
                                }

                                if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getProductObject() != null) {
                                    mEgiftObject.setProduct(mOrderInputPaymentObject.getProductObject());
                                }

                                // Status type code 1 goes on by payment status; any other code
                                // shows the failure screen.
                                if (iResponseResult.getStatus().getTypeCode() == 1) {

                                    // Statuses other than processing and challenge: SUCCESS and
                                    // PAYMENT_PROCESSING go on by payment group, and the rest
                                    // fail.
                                    if (mOrderObject.getPaymentStatus() != PaymentStatus.PRODUCT_PROCESSING && mOrderObject.getPaymentStatus() != PaymentStatus.CHALLENGE) {
                                        if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS || mOrderObject.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {
                                            // CASH with at least one payment bean first tells the
                                            // receiver, when an rcs user id is known and the
                                            // receiver is not the user. Then a barcode opens the
                                            // cash detail screen, a display or redirect URL opens
                                            // the non-cash-tie screen, and neither shows failure.
                                            // Without beans it fails.
                                            if (mPaymentGroupTypeObject == PaymentGroupType.CASH) {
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
                                                            SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                                                        }
                                                    }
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
                                                            SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                                                        }
                                                    }

                                                    startCommonBitCoinDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                }

                                            } else if (mPaymentGroupTypeObject == PaymentGroupType.PAYPAL_ALL) {
                                                if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {
                                                    boolean iPaypalRequest;
                                                    if (mOrderObject.getPayments().size() > 1) {
                                                        iPaypalRequest = mOrderObject.getPayments().get(1).getPaymentTypeValue() == mPaymentSimple;
                                                    } else {
                                                        iPaypalRequest = mOrderObject.getPayments().get(0).getPaymentTypeValue() == mPaymentSimple;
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


                                                // Other groups show success. The flag is true only
                                                // when the deciding bean (first for Single, second
                                                // otherwise) is CREDIT and the input has a saved
                                                // payment setting id. For example, Double with
                                                // [POINT, CREDIT] and a setting id passes true.
                                                if (mPaymentMethodObject == NumberPaymentMethod.Single) {
                                                    if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                            && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                                        if (PaymentGroupType.fromTypeCode(mOrderInputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType()) == PaymentGroupType.CREDIT) {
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
                                                        if (PaymentGroupType.fromTypeCode(mOrderInputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType()) ==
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

                                            // Unlike the cash and crypto branches, this path does
                                            // not need mRCSUserId to be set before the receiver is
                                            // told.
                                            if (!aReceiverID.equals(aUserID)) {
                                                SdkRegistry.getInstance().getMedia().requestInsertPaymentMessage(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
                                            }
                                        }

                                        startCommonPaymentProcessingFragment(mOrderInputPaymentObject, mOrderObject);
                                    }
                                } else {
                                    // view fail
                                    startCommonPaymentFailFragment(mOrderObject, ProductType.EGIFT, iResponseResult);

                                }
                            } else {
                                // A first entry that is not a ResponseResult refunds the used
                                // points and asks for account info again. For example, a stored
                                // 100 with 20 used becomes 120.
                                if (mOrderInputPaymentObject != null &&
                                        mOrderInputPaymentObject.getPointUsed() != null) {
                                    SdkRegistry.getInstance().getNetwork().requestAccountInfo();
                                    // Refund point
                                    BigDecimal iCurrentPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
                                    BigDecimal iRefundPoint = iCurrentPoint.add(mOrderInputPaymentObject.getPointUsed());
                                    SaveData.getInstance().setYourPoint(iRefundPoint.toString());
                                }
                            }
                        } else {
                            // A missing or empty result list refunds the points in the same way.
                            if (mOrderInputPaymentObject != null &&
                                    mOrderInputPaymentObject.getPointUsed() != null) { // Refund point
                                SdkRegistry.getInstance().getNetwork().requestAccountInfo();
                                // Refund point
                                BigDecimal iCurrentPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
                                BigDecimal iRefundPoint = iCurrentPoint.add(mOrderInputPaymentObject.getPointUsed());
                                SaveData.getInstance().setYourPoint(iRefundPoint.toString());
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        if (mOrderInputPaymentObject != null &&
                                mOrderInputPaymentObject.getPointUsed() != null) { // Refund point
                            SdkRegistry.getInstance().getNetwork().requestAccountInfo();
                            BigDecimal iRefundPoint = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                            SaveData.getInstance().setYourPoint(iRefundPoint.toString());
                        }
                        String iMessage = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(iMessage)) {
                            showErrorDialog(iMessage);
                        }
                    }
                }

                // After every order reply the submit button is enabled again and the loading
                // dialog closed.
                setEnabledSubmitPaymentBtn(true);
                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Builds an e-gift message from the order id and status, the product's amount, currency, logo
     * and brand, and the delivery message, then sends it to the receiver id. From a message
     * conversation it also passes the rcs user id and contact, and returns them with RESULT_OK
     * when the id is set. The amount goes through doubleValue; for example, 25 becomes the text
     * 25.0. Needs a product and a delivery on mEgiftObject.
     */
    @Override
    public void onSendMessage(OrderObject egiftObject) {
        MessageContentBodyObject mMessage = new MessageContentBodyObject();
        MessageEGiftContent messageEGiftContent = new MessageEGiftContent();
        messageEGiftContent.setEgiftOrderId(egiftObject.getOrderId());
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
        if (mEGiftOutSide != null && mEGiftOutSide == EGiftOutSide.MESSAGE_DETAIL) {
            SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(portablePhone, mRCSUserId, mMessage,mEgiftObject.getContact(),ProductType.EGIFT);
        } else {
            SdkRegistry.getInstance().getMedia().requestSendPaymentDirect(portablePhone, "", mMessage,null,ProductType.EGIFT);
        }

        NotificationCenter3.getInstance().postNotification(NotificationCenter3.EGIFT_MESSAGE_SENT, new Object[0]);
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

    /**
     * Same title format as the card detail header in onBackStackChanged: name, a space, then the
     * detail suffix.
     */
    @Override
    public void onUpdateTitleMyEgift(String title) {
        mTitlePrivate = title;
        mTileTv.setText(mTitlePrivate + " " + getResources().getString(R.string.egift_title_my_egift_detail_str));

    }

    /**
     * Redraws the header from the stored point string; onCallMakeOrder calls it right after
     * subtracting points.
     */
    @Override
    public void onUpdatePointHeaderPayment() {
        setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    /**
     * For request 1013, location updates start as soon as coarse location is found granted, and
     * the loop stops at that grant. Arrays that are empty or of unequal length are ignored. The
     * base class is always called afterwards.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1013: // location permission request
                // If request is cancelled, the result arrays are empty.
                if (permissions != null && permissions.length > 0 && permissions.length == grantResults.length) {
                    for (int i = 0; i < permissions.length; i++) {
                        String p = permissions[i];
                        int g = grantResults[i];
                        if (p.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (g == PackageManager.PERMISSION_GRANTED) {
                                LocationTracker.getInstance().requestLocationUpdates();
                                break;
                            }
                        }
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Asks for an EGIFT page check-in on every resume, passing the last check-in time.
     */
    @Override
    public void onResume() {
        super.onResume();
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.EGIFT, SaveData.getInstance().getLastTimeCheckinPageEgift());
    }

    /**
     * Marks the saved state so that onCreate relaunches instead of restoring, then clears the
     * fragment manager's saved-state flag through reflection, so that fragment transactions
     * committed afterwards are not refused as state loss.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("onRestartEgift", true);
        }
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Records EGIFT_ORDER before system settings open, so a later passed check sends the held
     * order.
     */
    @Override
    public void onShowSetPasscode() {
        mSetPassCode = EGiftSetPassCode.EGIFT_ORDER;
        actionStartSettingSecurity();
    }

    /**
     * Replaces both values; a null rcs user id clears the stored one.
     */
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

    /**
     * The first payment bean's type name becomes the title that onBackStackChanged shows on
     * COMMON_INPUT_INFO_PAYMENT_CASH_FRAGMENT. The new fragment itself is tagged with mTitle.
     */
    @Override
    public void onStartSubmitPaymentFields(OrderInputPayment orderInputPayment,
            NumberPaymentMethod numberPaymentMethod, TopUpSchedule topUpSchedule,
            String mTitle) {
        mTitleNoCashTie = orderInputPayment.getAmountPaymentBean().get(0).getPaymentTypeName();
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
     * On the saved card list this toggles the drawer and swaps the right label between the filter
     * text and a close icon; on any other screen it only closes the drawer.
     */
    public void onShowHideSlidingMenu() {
        if (mCurrentTag.equals(MyEgiftCardMainFragment.class.getName())) {
            if (mFilterText == null) {
                return;
            }
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
                mFilterText.setText(getResources().getString(R.string.common_filter_str));

            } else {
                mDrawerLayout.openDrawer(Gravity.END);
                Utils.setTextWithSquareDrawable(this, mFilterText, "", R.drawable.ic_close_white_24dp, 60, false);
            }

        } else {
            mDrawerLayout.closeDrawer(Gravity.END);
        }

    }

    /**
     * Label shown on the reorder button.
     */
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
     * Resets the drawer. Lock state and info button follow whether the saved card list has cards,
     * and are left alone when that list is absent. Grouping is set to isWithBrand, sorting is
     * cleared unless isWithSort, and sender filtering follows isWithIdSender, with its id cleared
     * when off. The adapter's selected sender is cleared in every case.
     */
    public void resetRightMenu(boolean isWithBrand, boolean isWithSort,
            boolean isWithIdSender) {
        MyEgiftCardMainFragment f = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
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
        if (!isWithSort) {
            setSortBY(false);
            setMyEGiftSortType(MyEGiftSortType.NONE);
            updateSortBy(getMyEGiftSortType());
        }
        setSortBySenderId(isWithIdSender);
        if (!isWithIdSender) {
            setSenderIdStr("");
        }
        if (mRightMenuAdapter != null) {
            mRightMenuAdapter.setSelectedSenderId("");
            mRightMenuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showButtonClose(boolean isShowButtonClose) {
        this.isShowButtonClose = isShowButtonClose;
    }

    /**
     * Shows the brand list with its search icon. A new fragment goes on the back stack only when
     * isHistory is true; an existing one is brought back and refreshed.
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

    /**
     * Asks for the receiver's number in a dialog built from the current order, rather than in a
     * fragment.
     */
    public void startDeliveryFragment() {
        EgiftPhoneNumberDialog.newInstance(this, mEgiftObject).showFromActivity(this);
    }

    /**
     * Shows the given text as the body of an error alert.
     */
    public void showErrorDialog(String errorCode) {
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
                errorCode);
        dialog.showFromActivity(this);
    }

    public void setBirthdayContactList(List<Object> i_birthdayContactList) {
        this.mBirthdayContactList = i_birthdayContactList;
    }

    public void setPoint(BigDecimal point) {
        handleUpdatePointAccount(point);
    }


    /**
     * Self gifts get a confirmation screen built from the order, or the existing one is refreshed
     * with its old arguments. Every other type, null included, goes to payment method selection.
     * Product type EGIFT is set on the order on every path except that refresh.
     */
    public void startCommonConfirmationFragment(OrderInfoObject i_orderInfoObject) {
        if (getGiftType() == null) {
            i_orderInfoObject.setProductType(ProductType.EGIFT);
            startCommonPaymentTypeFragment();
        } else if (getGiftType() == EGiftType.YOURSELF || getGiftType() == EGiftType.YOURSELF_FROM_OUTSIDE) {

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
     * Builds a new payment method screen each time, given the current product and Single payment,
     * and does not add it to the back stack.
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
     * Payment method screen for paying partly with points: Double payment, with the given input
     * and order info when the input is not null.
     */
    public void startCommonPaymentTypeWithPointFragment(OrderInputPayment mOrderInputObject,
            OrderInfoObject i_egiftObject) {
        final PaymentMethodFragment newFragment = new PaymentMethodFragment();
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
     * Web payment screen: the redirect URL goes under OPEN_CASH_PAY_NOW_WEB_VIEW, which is also
     * the tag, and the track id under CASH_BARCODE_STR. Unlike the other payment screens it is
     * added to the back stack.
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
     * ORDER carries isRedeemOrPaymentCard to the success screen, along with the input, the order
     * details and the current order info.
     */
    public void startCommonPaymentSuccessFragment(OrderInputPayment mOrderInputObject,
            OrderObject orderDetailObject, boolean isRedeemOrPaymentCard) {
        Fragment newFragment = new OrderPaymentSuccessFragment();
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
        startFragment(newFragment, mTitle, true, false);
    }

    public void startCommonPaymentFailFragment(OrderObject orderObject, ProductType mProductType,
            ResponseResult mSdkError) {
        // a failed order took none of the points taken off before it was sent: the account's are read again
        SdkRegistry.getInstance().getNetwork().requestAccountInfo();
        // Tagged COMMON_PAYMENT_FAIL_FRAGMENT, which the header and back handling treat like the
        // success screen.
        Fragment newFragment = new PaymentResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL_OBJECT", orderObject);
        bundle.putSerializable("PRODUCT_OBJECT", mProductType);
        bundle.putParcelable("PAYMENT_ERROR_TYPE", mSdkError);
        newFragment.setArguments(bundle);
        startFragment(newFragment, "COMMON_PAYMENT_FAIL_FRAGMENT", true, false);
    }

    /**
     * The main screen is added to the back stack when new; an existing one is refreshed in place.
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

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Container the base class fills with fragments.
     */
    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_container;
    }

    @Override
    public void onGoHomeInPayment() {

    }

    @Override
    public void onLeftButtonInPayment() {

    }

    @Override
    public void onChangePaymentMethodSchedule(OrderInputPayment orderInputObject, NumberPaymentMethod numberPaymentMethod, PaymentGroupType paymentGroupType) {

    }

    @Override
    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment input) {
    }

    @Override
    public void onOpenPaymentSticker(boolean updatePaymentSticker) {
    }

    @Override
    public void onVodiOutUnLimitAccountInfomation() {

    }

    @Override
    public void onScheduleNow(OrderInputPayment orderInputObject) {

    }

    /**
     * The text given to the message screen is mMessageRequest, set for REQUEST self gifts and
     * cleared at the end so it is used once. A new screen gets it, the delivery and the deliver
     * list as arguments and goes on the back stack; an existing one is brought back and given the
     * text, if any, and the current delivery.
     */
    public void startMessageFragment(String content) {
        String content2 = mMessageRequest;
        // message fragment
        Fragment messageFragment = getFragmentManager().findFragmentByTag(EgiftMessageFragment.class.getName());
        if (messageFragment == null) {
            messageFragment = new EgiftMessageFragment();
            Bundle bundle = new Bundle();
            if(!TextUtils.isEmpty(content2))
                bundle.putString("CONTENT", content2);

            bundle.putParcelable("EGIFT_OBJECT", mEgiftObject.getDeliveryObject());
            bundle.putParcelableArrayList("EGIFT_DELIVERY_OBJECTS", mDeliverMessageObjects);
            messageFragment.setArguments(bundle);
            startFragment(messageFragment, EgiftMessageFragment.class.getName(), true, true);

        } else {
            goToFragment(EgiftMessageFragment.class.getName());
            updateFragment(messageFragment, EgiftMessageFragment.class.getName());
            if (!TextUtils.isEmpty(content2))
                ((EgiftMessageFragment) messageFragment).setMessageText(content2);
            ((EgiftMessageFragment) messageFragment).setDeliveryObject(mEgiftObject.getDeliveryObject());
        }
        //reset
        mMessageRequest = null;
    }

    /**
     * Title defaults to the archived title. For CardNumList with cards it becomes the first card's
     * name, a space-dash-space, and the total-cards string formatted with the count; for example,
     * three cards pass the text 3. A new screen gets the type and cards as arguments; an existing
     * one receives them through setters.
     */
    public void startMyCardArchiveFragment(ArrayList<CardBeanObject> cardList, CardDetailType cardDetailType) {
        Fragment myEgiftCard = getFragmentManager().findFragmentByTag(MyEgiftCardFragment.class.getName());
        if (myEgiftCard == null) {
            myEgiftCard = new MyEgiftCardFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_CARD_DETAIL_TYPE", cardDetailType);

            mTitleForEgiftArchived = getResources().getString(R.string.archived_cards_title_str);
            if (cardDetailType == CardDetailType.CardNumList && cardList != null) {
                if (cardList.size() > 0) {
                    bundle.putParcelableArrayList("CARD_BEAN_OBJECT", cardList);
                    if (!TextUtils.isEmpty(cardList.get(0).getName())) {
                        mTitleForEgiftArchived = cardList.get(0).getName() + " - " + String.format(getResources().getString(R.string.egift_total_cards_str), cardList.size() + "");
                    }
                }
            }

            myEgiftCard.setArguments(bundle);
            startFragment(myEgiftCard, MyEgiftCardFragment.class.getName(), true, false);
        } else {
            mTitleForEgiftArchived = getResources().getString(R.string.archived_cards_title_str);
            if (cardDetailType == CardDetailType.CardNumList && cardList != null) {
                if (cardList.size() > 0) {
                    ((MyEgiftCardFragment)myEgiftCard).setCards(cardList);
                    if (!TextUtils.isEmpty(cardList.get(0).getName())) {
                        mTitleForEgiftArchived = cardList.get(0).getName() + " - " + String.format(getResources().getString(R.string.egift_total_cards_str),  + cardList.size() + "");
                    }
                }
            }

            ((MyEgiftCardFragment)myEgiftCard).setDetailType(cardDetailType);
            updateFragment(myEgiftCard, MyEgiftCardFragment.class.getName());
        }
    }

    /**
     * Saved card list: started without adding to the back stack when new, otherwise refreshed.
     */
    public void startMyEgiftCard() {
        // main products fragment
        Fragment myEgiftCard = getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
        if (myEgiftCard == null) {
            myEgiftCard = new MyEgiftCardMainFragment();
            startFragment(myEgiftCard, MyEgiftCardMainFragment.class.getName(), true, false);
        } else {
            updateFragment(myEgiftCard, MyEgiftCardMainFragment.class.getName());
        }

    }

    /**
     * The more button shows only when the detail comes from the saved card list, the card-number
     * list or the uploaded-card screen. A new detail gets the card as CARD_BEAN_OBJECT and goes on
     * the back stack only when goToFragment is true; an existing one is refreshed and given the
     * new card.
     */
    public void startMyEgiftCardDetail(CardBeanObject cardBean, String tagStr, boolean goToFragment, String currentFragment) {

        if(!TextUtils.isEmpty(currentFragment) && (currentFragment.equals(MyEgiftCardMainFragment.class.getName())
                || currentFragment.equals(MyEgiftCardFragment.class.getName())
                || currentFragment.equals(EgiftCardFragment.class.getName()))) {
            isShowButtonMoreCardDetail = true;
        } else {
            isShowButtonMoreCardDetail = false;
        }

        Fragment mainEgift = getFragmentManager().findFragmentByTag(tagStr);
        // main
        if (mainEgift == null) {
            // main fragment
            mainEgift = new EgiftCardDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("CARD_BEAN_OBJECT", cardBean);

            mainEgift.setArguments(bundle);

            startFragment(mainEgift, tagStr, true, goToFragment);
        } else {
            updateFragment(mainEgift, tagStr);
            ((EgiftCardDetailFragment)mainEgift).setCardBean(cardBean);
        }
    }

    /**
     * The dialog returns a typed name and a contact. The contact is kept in mContactObject, and
     * the name is sent to be standardized as a phone number for the account, behind a loading
     * dialog, with the request tracked. When offline, only a warning shows.
     */
    public void startNewRecipientFragment() {
        final NewRecipientDialog newRecipientDialog = NewRecipientDialog.newInstance(this);
        newRecipientDialog.setListener(new NewRecipientDialog.ContinueListener() {
            @Override
            public void onClickButtonContinue(String senderName, final ContactObject newContact) {
                mContactObject = newContact;
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    showAlertNoInternetDialog();
                    return;
                }

                showLoadingDialog();
                AppRequest appRequest = SdkRegistry.getInstance().getChat().getStandardizedPhone(senderName, SaveData.getInstance().getAccountId());

                if (appRequest != null) {
                    mRequestHashMap.put(appRequest.id, appRequest);
                }

            }
        });
        newRecipientDialog.showFromActivity(this);
    }

    /**
     * Queues the payment-success animation with the earned points as its message text.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from outside an activity context.
     */
    @Override
    public void startPointAnimation(int points) {
        Intent intent = new Intent(this, ZippieIANDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("IAN_NOTIFICATION_CODE", NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode());
        intent.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
        intent.putExtra("message", String.valueOf(points));
        NotificationQueue.getInstance().push(null, NotificationType.IAN_NOTIFICATION_CODE_113, intent);
    }

    public void startPurchaseHistory() {
        Fragment egiftPurchaseHistoryFragment = getFragmentManager().findFragmentByTag(EGiftPurchaseHistoryFragment.class.getName());
        if (egiftPurchaseHistoryFragment == null) {
            startFragment(new EGiftPurchaseHistoryFragment(), EGiftPurchaseHistoryFragment.class.getName(), true, false);
        } else {
            updateFragment(egiftPurchaseHistoryFragment, EGiftPurchaseHistoryFragment.class.getName());
        }
    }

    /**
     * The amount screen gets the product group under ORDER_INFO_OBJECT when new; an existing one
     * is refreshed and given the group.
     */
    public void startSelectAmountFragment(ProductGroupObject product) {
        // main products fragment
        Fragment selectAmountFragment = getFragmentManager().findFragmentByTag(EGiftAmountFragment.class.getName());
        if (selectAmountFragment == null) {
            selectAmountFragment = new EGiftAmountFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ORDER_INFO_OBJECT", product);
            selectAmountFragment.setArguments(bundle);
            startFragment(selectAmountFragment, EGiftAmountFragment.class.getName(), true, false);
        } else {
            updateFragment(selectAmountFragment, EGiftAmountFragment.class.getName());
            ((EGiftAmountFragment) selectAmountFragment).setProductGroup(product);

        }
    }

    /**
     * Clears the saved contact search first, so the contact list opens unfiltered.
     */
    public void startSelectContactFragment() {
        mSearchContactCurrent = "";
        // main products fragment
        Fragment selectContact = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
        if (selectContact == null) {
            selectContact = new EGiftContactListFragment();
            startFragment(selectContact, EGiftContactListFragment.class.getName(), true, false);
        } else {
            goToFragment(EGiftContactListFragment.class.getName());
            updateFragment(selectContact, EGiftContactListFragment.class.getName());
        }
    }

    /**
     * Hides search and empties the box. The box's watcher then also clears the current screen's
     * filter if the clear button was showing. A new country screen goes on the back stack only
     * when addStack is true.
     */
    public void startSelectCountryFragment(boolean addStack) {
        // main products fragment
        mSearch.setVisibility(View.GONE);
        mLaySearchView.setVisibility(View.GONE);
        mSearchText.setText("");
        Fragment selectCountryFragment = getFragmentManager().findFragmentByTag(EGiftCountryFragment.class.getName());
        if (selectCountryFragment == null) {
            selectCountryFragment = new EGiftCountryFragment();
            startFragment(selectCountryFragment, EGiftCountryFragment.class.getName(), true, addStack);
        } else {
            goToFragment(EGiftCountryFragment.class.getName());
            updateFragment(selectCountryFragment, EGiftCountryFragment.class.getName());
        }
    }

    /**
     * A new camera screen is started by tag with the bundle through the base class; an existing
     * one is brought back and restores its state from the bundle.
     */
    public void startTakeCardPhotoFragment(Bundle bundle) {
        Fragment takeCardPhotoFragment = getFragmentManager().findFragmentByTag(CardCameraFragment.class.getName());
        if (takeCardPhotoFragment == null) {

            startFragment(CardCameraFragment.class.getName(), bundle, true);
        } else {
            goToFragment(CardCameraFragment.class.getName());
            updateFragment(takeCardPhotoFragment, CardCameraFragment.class.getName());
            ((CardCameraFragment) takeCardPhotoFragment).restoreState(bundle);
        }
    }

    /**
     * The uploaded-card screen is started by tag with the bundle, or, when it exists, brought back
     * and given the bundle as its card arguments.
     */
    public void startUploadPhysicalCardImageFragment(Bundle bundle) {
        // main products fragment
        Fragment egiftCardFragment = getFragmentManager().findFragmentByTag(EgiftCardFragment.class.getName());
        if (egiftCardFragment == null) {
            startFragment(EgiftCardFragment.class.getName(), bundle, true);
        } else {
            goToFragment(EgiftCardFragment.class.getName());
            updateFragment(egiftCardFragment, EgiftCardFragment.class.getName());
            ((EgiftCardFragment) egiftCardFragment).setCardArguments(bundle);
        }
    }

    /**
     * Called with the saved card list. Cards unlock the drawer, show the filter button and refill
     * the sender list; an empty or null list locks it and hides the button. The focus request on
     * the drawer line is posted so that it runs after the current message.
     */
    public void updateContactForEgiftCard(List<CardBeanObject> cardList) {
        if(cardList != null && cardList.size() != 0) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            ArrayList<ContactObject> contactObjects = filterContactFromCard(cardList);
            if(contactObjects != null && contactObjects.size() > 0) {
                mRightMenuAdapter.setSenders(contactObjects);
                mRightMenuAdapter.notifyDataSetChanged();
            }

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.upload_your_physical_card_top_line_id).setFocusable(true);
                    findViewById(R.id.upload_your_physical_card_top_line_id).setFocusableInTouchMode(true);
                    findViewById(R.id.upload_your_physical_card_top_line_id).requestFocus();
                }
            });

        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
        }
    }

    /**
     * Paints the on/off pair: the active half white on its border drawable with its label, the
     * other half grey, transparent and blank. Turning on also reapplies sorting and filtering with
     * grouping on to the saved card list.
     */
    public void updateLayoutGroupByBrand(boolean isOn) {
        if (isOn) {
            mGroupBrandOnTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.common_text_white_col));
            mGroupBrandOnTv.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
            mGroupBrandOnTv.setText(getResources().getString(R.string.common_menu_on_str));

            mGroupBrandOffTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.message_gray_col));
            mGroupBrandOffTv.setBackgroundColor(Color.TRANSPARENT);
            mGroupBrandOffTv.setText("");

            MyEgiftCardMainFragment myEgiftCardFragment = (MyEgiftCardMainFragment) getFragmentManager().findFragmentByTag(MyEgiftCardMainFragment.class.getName());
            if (myEgiftCardFragment != null) {
                //update group
                myEgiftCardFragment.applySortAndFilter(myEgiftCardFragment.getCardList(), isOn, isSortBY, isSortBySenderId, getSenderIdStr(), getMyEGiftSortType());
            }
        } else {
            mGroupBrandOffTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.common_text_white_col));
            mGroupBrandOffTv.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            mGroupBrandOffTv.setText(getResources().getString(R.string.common_menu_off_str));

            mGroupBrandOnTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.message_gray_col));
            mGroupBrandOnTv.setBackgroundColor(Color.TRANSPARENT);
            mGroupBrandOnTv.setText("");
        }
    }

    /**
     * Called by the lists with their current search text. Empty text restores the header with the
     * default title and search icon and removes title drawables. The text is then copied into the
     * saved search and the box of the brand or contact list, unless updateSearchText was cleared,
     * in which case this call only sets it back.
     */
    @Override
    public void updateTitleSearch(String contact) {
        if (TextUtils.isEmpty(contact)) {
            mHeaderView.setVisibility(View.VISIBLE);
            mTileTv.setText(R.string.common_egift_card_str);
            mSearch.setVisibility(View.VISIBLE);
            mLaySearchView.setVisibility(View.GONE);
            mTileTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (updateSearchText) {
            if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                mSearchBrandCurrent = contact;
                mSearchText.setText(mSearchBrandCurrent);
            } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                mSearchContactCurrent = contact;
                mSearchText.setText(mSearchContactCurrent);
            }
        } else
            updateSearchText = true;
    }

    /**
     * Security check for the pending mSetPassCode. With a fingerprint helper, when
     * FingerprintHelper.getFingerprintStatus() returns -1 and the restriction is on or isTurnOn is
     * set, a fingerprint dialog asks; success runs onPassCodeValid and its fallback uses the
     * device credential. Below API 21 the check passes at once. With the restriction off, an offer
     * to turn it on follows: accepting flips the restriction and asks again, and declining runs
     * the pending step.
     */
    public void actionVerifySecurity(final boolean isTurnOn) {
        mIsShowDialogTurnOnSecurity = false;
        RestrictionType restrictionType = RestrictionType.MY_EGIFT;
        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_ORDER) {
            restrictionType = RestrictionType.MAKE_PAYMENT;
        }

        if (mFingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            if (SaveData.getInstance().getAccountRestrictionByType(restrictionType).isEnable() || isTurnOn) {
                final FingerprintDialog iCustomFingerPrintDialog = FingerprintDialog.createWithActivity(EGiftActivity.this);
                iCustomFingerPrintDialog.setListener(new FingerprintDialog.FingerprintListener() {
                    @Override
                    public void yesFingerDialog() {
                        // The fallback goes on only when a screen lock exists; otherwise the
                        // dialog stays up.
                        if (Utils.hasLockScreen()) {
                            iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                            verifyCodeSettingsSecurity(isTurnOn);
                        }
                    }

                    @Override
                    public void cancelFingerDialog() {
                        iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                        // Cancelling, or an unsupported device, finishes the activity when it was
                        // opened only to show a card from a message.
                        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE) {
                            finish();
                        }
                    }

                    @Override
                    public void onAuthenticated() {
                        iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                        onPassCodeValid();
                    }

                    @Override
                    public void onNotSupportDevice() {
                        iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE) {
                            finish();
                        }
                    }
                });
                iCustomFingerPrintDialog.showFromActivity(EGiftActivity.this);
                return;
            } else
                mIsShowDialogTurnOnSecurity = true;
        } else {
            // version < 5.0
            if (Build.VERSION.SDK_INT < 21) {
                // Below API 21 there is no device credential check, so the pending step runs at
                // once.
                onPassCodeValid();
            } else {
                if (Utils.hasLockScreen()) {
                    verifyCodeSettingsSecurity(isTurnOn);
                }
            }
        }

        if (mIsShowDialogTurnOnSecurity) {
            String contentLabel = getResources().getString(R.string.to_protect_your_egift_cards_you_can_use_passcode_str);

            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                    contentLabel, false, false, getResources().getString(R.string.turn_on_now_str),
                    getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean confirmResult) {
                    if (confirmResult) {
                        //update now
                        if(SaveData.getInstance().getAccountRestriction() != null && SaveData.getInstance().getAccountRestriction().size() > 0) {
                            // Every matching restriction that is not required is flipped, and the
                            // whole list is sent when online. With no stored restrictions nothing
                            // is sent and no second check runs.
                            List<AccountRestrictionObject> accountRestrictions = SaveData.getInstance().getAccountRestriction();
                            RestrictionType restrictionType = RestrictionType.MY_EGIFT;
                            if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_ORDER) {
                                restrictionType = RestrictionType.MAKE_PAYMENT;
                            }

                            for (AccountRestrictionObject accountRestriction : accountRestrictions) {
                                if(accountRestriction.getRestrictionType() == restrictionType.getRestrictionType() && !accountRestriction.isRequired()) {
                                    accountRestriction.setEnable(!accountRestriction.isEnable());
                                    MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = new MoneyTransferAccountRestrictionResponse();
                                    moneyTransferAccountRestrictionResponse.setListMoneyTransferAccountRestrictionObject(accountRestrictions);

                                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                        AppRequest appRequest = SdkRegistry.getInstance().getChat().updateAccountRestriction(moneyTransferAccountRestrictionResponse);
                                        if (appRequest != null) {
                                            mRequestHashMap.put(appRequest.id, appRequest);
                                        }
                                    }
                                }
                            }

                            // Asking again with isTurnOn true lets the second check go on
                            // regardless of the stored flag.
                            actionVerifySecurity(true);
                        }

                    } else {
                        onPassCodeValid();
                    }

                    iConfirmDialog.hideFromActivity(EGiftActivity.this);
                }
            });
            iConfirmDialog.showFromActivity(EGiftActivity.this);
        }
    }
}
