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

/**
 * Screen for e-gift flows. Besides clicks it receives back-stack changes, e-gift, payment,
 * passcode and event-bus callbacks, so its public fields hold state shared across those callbacks.
 */
public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener,
    EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener {

    public VodiTextView mTileTv;
    public VodiTextView mFilterText;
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
    public RecyclerView mRightDrawer;
    public ContactSenderAdapter mRightMenuAdapter;
    public DrawerLayout mDrawerLayout;
    /**
     * Point balance from before the last local deduction in onCallMakeOrder. It is set only when
     * points were actually subtracted.
     */
    public BigDecimal mPointOld;
    public static String TAG = "EGiftActivity";
    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
    public EGiftType mGiftType;
    public String mMessageRequest;
    public OrderInputPayment mOrderInputPaymentObject;
    public OrderInfoObject mEgiftObject;
    public boolean isFromNotification;
    public String mInputRecipientName;
    public NumberPaymentMethod mPaymentMethodObject;
    public String mRCSUserId;
    public ContactObject mContactObject;
    public EGiftOutSide mEGiftOutSide = EGiftOutSide.NONE;
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;
    public String mSenderIdStr;
    public CardBeanObject mCardBeanObject;
    public boolean isSortBY;
    public List<Object> mBirthdayContactList;
    public View mLaySearchView;
    public EditText mSearchText;
    public LinearLayout mDeleteSearchLay;
    public PaymentGroupType mPaymentGroupTypeObject;
    public OrderInputPayment mOrderInputPaymentTemp;
    public NumberPaymentMethod mPaymentMethodTemp;
    public boolean mIsUpdateCountryFromBirthday = false;
    public boolean isSortBySenderId;
    public String mHeaderName;
    public boolean updateSearchText;
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    public String mPhoneNumberFromPurchaseRequest = "";
    public String mProductCodeFromPurchaseRequest = "";
    public boolean mIsShowDialogTurnOnSecurity = false;
    public boolean isShowButtonClose;
    public boolean isAlreadyAddBackStackChange;
    public boolean isGroupByBrand;
    public boolean isResetLoadDataBackOrder;
    public boolean isShowButtonMoreCardDetail;
    public LinearLayout mBackFragmentLay;
    /**
     * Tag of the fragment on screen, compared against fragment class names. It must be set before
     * any search listener fires, because they call equals() on it.
     */
    public String mCurrentTag;
    public FingerprintHelper mFingerprintHelper;
    public VodiTextView mGroupBrandOffTv;
    public VodiTextView mGroupBrandOnTv;
    public View mHeaderView;
    public OrderObject mOrderObject;
    public int mPaymentSimple;
    public RelativeLayout mSearch;
    /**
     * Brand and contact searches keep their text separately, so switching fragments does not carry
     * one list's query into the other.
     */
    public String mSearchBrandCurrent;
    public String mSearchContactCurrent;
    public String mTitleNoCashTie;
    public MyEGiftSortType myEGiftSortType;
    public String mTitlePrivate = "";
    public String mTitleForEgiftArchived = "";
    // Re-checks in the e-gift page when the network comes back.
    public final NetworkStateCenter.NetworkStateReceiver mReceiverNetwork = new NetworkStateCenter.NetworkStateReceiver() {
        @Override
        public void onNetworkStateChanged(int type, boolean connected) {
            // Disconnect events and other event types are ignored; only a reconnect triggers the
            // check-in.
            if (type == NetworkStateCenter.NETWORK_EVENT && connected) {
                SdkRegistry.getInstance().getCheckinManager().checkinPage(PageType.EGIFT, SaveData.getInstance().getLastTimeCheckinPageEgift());
            }
        }
    };
    
    private void actionVerifySecurity() {
        actionVerifySecurity(false);
    }
    
    /**
     * Turns card senders into a list of contacts, one per sender id, in order of first appearance.
     * The list must hold at least one card, since get(0) throws on an empty list.
     */
    private ArrayList<ContactObject> filterContactFromCard(List<CardBeanObject> contacts) {
        ArrayList<ContactObject> newArrayList = new ArrayList<>();
        // The card's own contact is used only when it has an rcs user id. Otherwise the contact is
        // looked up by sender id or built from the card.
        if (contacts.get(0) == null || contacts.get(0).getContactObject() == null || TextUtils.isEmpty(contacts.get(0).getContactObject().getRcsUserid())) {
            ContactObject contact2 = SdkRegistry.getInstance().getSettings().findContact(contacts.get(0).getSenderId());
            if (contact2 != null) {
                // A stored contact that is not the signed-in user takes its id, name, self flag
                // and phone from the card. The setters act on the object findContact returned.
                if (TextUtils.isEmpty(contact2.getRcsUserid()) || !contact2.getRcsUserid().equals(SaveData
                    .getInstance().getRCSUserId())) {
                    contact2.setRcsUserid(contacts.get(0).getSenderId());
                    contact2.setFirstName(contacts.get(0).getSenderName());
                    contact2.setIsMySelf(contacts.get(0).isMySelf());
                    contact2.setInputPhone(contacts.get(0).getPhone());
                    newArrayList.add(contact2);
                } else {
                    // A stored contact that is the signed-in user keeps its id but takes name and
                    // phone from SaveData. For example, country code "+84" and number "901234567"
                    // give the input phone "+84901234567".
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
        // The first card is added without a duplicate check; later cards are skipped when their
        // sender id matches an id already in the list, ignoring case.
        for (int i = 1; i < contacts.size(); i++) {
            boolean canAdd = true;
            for (int j = 0; j < newArrayList.size(); j++) {
                // Every contact already added must have a non-null rcs user id, or this comparison
                // throws.
                if (newArrayList.get(j).getRcsUserid().equalsIgnoreCase(contacts.get(i).getSenderId())) {
                    canAdd = false;
                }
            }
            if (!canAdd) {
                continue;
            }
            if (contacts.get(i) == null || contacts.get(i).getContactObject() == null || TextUtils
                .isEmpty(contacts.get(i).getContactObject().getRcsUserid())) {
                ContactObject contact2 = SdkRegistry.getInstance().getSettings().findContact(contacts.get(i).getSenderId());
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
    
    private void initView() {
        mHeaderView = findViewById(R.id.egift_header_id);
        // A hardware layer for the header view, which is shown and hidden whenever the search bar
        // toggles.
        mHeaderView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mTileTv = findViewById(R.id.common_header_back_tv_id);
        mSearch = findViewById(R.id.common_header_search_data_lay_id);
        mBackFragmentLay = findViewById(R.id.common_header_back_iv_lay_id);
        mFilterText = findViewById(R.id.common_header_information_close_text_id);
        setLayoutEgiftHeader();
        mLaySearchView = findViewById(R.id.egift_header_search_lay_id);
        LinearLayout laySearch = mLaySearchView.findViewById(R.id.contactlist_back_lay_id);
        mDeleteSearchLay = mLaySearchView.findViewById(R.id.contactlist_delete_search_lay_id);
        mSearchText = mLaySearchView.findViewById(R.id.contactlist_search_et_id);
        
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                
                // Returning true consumes every editor action, not only search. Search just drops
                // focus and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchText.clearFocus();
                    Utils.hideKeyboard(EGiftActivity.this, mSearchText);
                }
                return true;
            }
        });
        
        laySearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Closing the search bar clears the query and refilters with an empty string for
                // the fragment on screen, then brings the normal header back.
                if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                    mSearch.setVisibility(View.VISIBLE);
                    EGiftBrandFragment fragment = (EGiftBrandFragment) getFragmentManager().findFragmentByTag(EGiftBrandFragment.class
                        .getName());
                    if (fragment != null) {
                        fragment.resetSearch();
                    }
                    mSearchBrandCurrent = "";
                    mSearchText.setText("");
                    searchTextToFilter("");
                } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                    
                    // The contact list title depends on whether this flow is a request or a send.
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
        
        mSearchText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text filters right away and remembers the query for the current
                // fragment.
                if (!TextUtils.isEmpty(s)) {
                    searchTextToFilter(s.toString());
                    mDeleteSearchLay.setVisibility(View.VISIBLE);
                    if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                        mSearchBrandCurrent = s.toString();
                    } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                        mSearchContactCurrent = s.toString();
                    }
                } else {
                    // The visibility of the delete button serves as the "query was non-empty"
                    // flag. Repeated empty changes therefore reset the filter only once.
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
        
        initialVodiHeader();
        initialBanner();
        // The stored point string must parse as a number, or the BigDecimal constructor throws and
        // view setup stops here.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }
    
    // Calls the framework's hidden FragmentManager.noteStateNotSaved() through reflection.
    private void invokeFragmentManagerNoteStateNotSaved() {
        // The search starts at the superclass and climbs until a class whose simple name is
        // "Activity". If none is found, cls becomes null and the resulting exception is caught
        // below.
        try {
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);
            
            Object fragmentMgr = fragmentMgrField.get(this);
            Class fmCls = fragmentMgr.getClass();
            
            // getDeclaredMethod looks only at the runtime class of the stored field value, not its
            // parents. Any failure is printed and swallowed, so this call is best-effort.
            Method noteStateNotSavedMethod = fmCls.getDeclaredMethod("noteStateNotSaved", new Class[]{});
            noteStateNotSavedMethod.invoke(fragmentMgr, new Object[]{});
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Validates the order, deducts used points locally, resolves the recipient phone, then sends
     * the order. Only type 0 deducts points.
     */
    private void onCallMakeOrder(OrderInfoObject orderInfoTemp, OrderInputPayment orderInputPayment, NumberPaymentMethod numberPaymentMethod, int type)
        throws Exception {
        // A receiver id that is empty or the literal text "null" counts as missing. The order is
        // refused with an error dialog.
        if (orderInfoTemp == null || orderInfoTemp.getDeliveryObject() == null || TextUtils.isEmpty(orderInfoTemp.getDeliveryObject()
            .getReceiverId()) || orderInfoTemp.getDeliveryObject().getReceiverId().equals("null")) {
            CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources()
                .getString(R.string.common_payment_make_order_fail_str)).showFromActivity(this);
            return;
        }
        // The account id is the country code without "+" followed by the number, e.g. "+84" and
        // "901234567" give "84901234567".
        String accountId = SaveData.getInstance().getCountryCode().replace("+", "") + SaveData.getInstance().getPhoneNumber();
        // Points are subtracted before the network check. For example, a balance of "120" with 20
        // points used stores "100" and keeps 120 in mPointOld.
        if (orderInputPayment.getPointUsed() != null && type == 0) {
            BigDecimal lastPoint = new BigDecimal(SaveData.getInstance().getYourPoint());
            BigDecimal newPoint = lastPoint.subtract(orderInputPayment.getPointUsed());
            mPointOld = lastPoint;
            SaveData.getInstance().setYourPoint(newPoint.toString());
            onUpdatePointHeaderPayment();
        }
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            setEnabledSubmitPaymentBtn(true);
            Utils.createNoConnectionDialog(this);
            return;
        }
        
        // Both numbers are formatted the same way and prefixed with "+" before comparing. A
        // self-gift also requires the user's alpha-3 country to support e-gifts.
        if (("+" + PhoneNumberFormatter.getInstance().formatNumber(orderInfoTemp.getDeliveryObject().getReceiverId()))
            .equals("+" + PhoneNumberFormatter.getInstance().formatNumber(SaveData.getInstance().getCountryCode() + SaveData
                .getInstance().getPhoneNumber())) && isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
            orderInfoTemp.setPhoneNumber("+" + PhoneNumberFormatter.getInstance().formatNumber(orderInfoTemp.getDeliveryObject().getReceiverId()));
            // For a self-gift, the contact is replaced by a fresh one carrying the user's name.
            // Only the previous check flag is kept.
            ContactObject contactObject = new ContactObject();
            contactObject.setFirstName(SaveData.getInstance().getMyName());
            if (orderInfoTemp.getContact() != null) {
                contactObject.setCheck(orderInfoTemp.getContact().isCheck());
            }
            orderInfoTemp.setContact(contactObject);
        } else if (orderInfoTemp.getContact().getListPhone() != null && orderInfoTemp.getContact().getListPhone().size() > 0) {
            List<ContactInfoDetail> contactInfoDetails = null;
            if (!TextUtils.isEmpty(orderInfoTemp.getContact().getListPhone().get(0))) {
                // This lookup normalizes the first phone of mEgiftObject's contact, not of
                // orderInfoTemp's contact.
                contactInfoDetails = SdkRegistry.getInstance().getSettings().findContactsByPhone(PhoneNumberFormatter.getInstance().normalizeNumber(
                    mEgiftObject.getContact().getListPhone().get(0)));
            }
            if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                // A phone from the contact store gets a "+" prefix. The fallback below uses the
                // normalized number as it comes, without adding one.
                orderInfoTemp.setPhoneNumber("+" + contactInfoDetails.get(0).getPhoneNumber());
            } else if (!TextUtils.isEmpty(orderInfoTemp.getContact().getListPhone().get(0))) {
                orderInfoTemp.setPhoneNumber(PhoneNumberFormatter.getInstance().normalizeNumber(orderInfoTemp.getContact().getListPhone().get(0)));
            }
        } else {
            // With no phone list, the contact id decides the number. If that finds nothing, the
            // receiver id is formatted with a "+" prefix.
            List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings().findContactsById(orderInfoTemp.getContact()
                .getId());
            if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                orderInfoTemp.setPhoneNumber("+" + contactInfoDetails.get(0).getPhoneNumber());
            } else {
                orderInfoTemp.setPhoneNumber("+" + PhoneNumberFormatter.getInstance().formatNumber(orderInfoTemp.getDeliveryObject().getReceiverId()));
            }
        }
        // The loading dialog cannot be cancelled, so it stays up while the order request runs.
        showLoadingDialogNotCancel();
        // Only PURCHASE_REQUEST marks the order as a purchase; every other outside type, including
        // null, does not.
        boolean isPurchase = mProductOutSideType != null && mProductOutSideType == ProductOutSideType.PURCHASE_REQUEST;
        AppRequest request = SdkRegistry.getInstance().getChat()
                .makeOrder(SaveData.getInstance().getAccountId(), accountId, null, orderInfoTemp, orderInputPayment, numberPaymentMethod, isPurchase);
        // Requests are tracked by id. A null request is not tracked.
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }
    
}
