package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.ui.EgiftCardDetailFragment;
import app.ui.MessageDetailFragment;
import app.ui.MyEgiftCardFragment2;
import app.ui.PaymentSuccessFragment4;
import app.ui.adapter.ContactSenderAdapter;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts the eGift screens and a right-hand filter drawer. It places orders for the fragments it
 * hosts and routes the passcode screen's result back to the flow that asked for it.
 */
public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener,
        PassCodeListener, EventBus.EventListener {
    public NumberPaymentMethod mPaymentMethodObject;
    public NumberPaymentMethod mPaymentMethodTemp;
    public String mCurrentTag;
    public String mTitleNoCashTie;
    public String mSearchBrandCurrent;
    public String mSearchContactCurrent;
    public boolean isShowButtonClose;
    public boolean isShowButtonMoreCardDetail;
    public boolean updateSearchText;
    /**
     * Records which flow is waiting on the passcode screen. Each handled case in
     * onLeftButtonInPassCode sets it back to NONE, so a later success does not repeat an earlier
     * action.
     */
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;

    public OrderInputPayment mOrderInputPaymentObject;
    /**
     * Together with mPaymentMethodTemp, this holds the order that was stopped at the passcode
     * screen.
     */
    public OrderInputPayment mOrderInputPaymentTemp;

    public OrderInfoObject mEgiftObject;
    public OrderObject mOrderObject;

    public DrawerLayout mDrawerLayout;
    public RecyclerView mRightDrawer;
    public VodiTextView mFilterText;
    public VodiTextView mGroupBrandOnTv;
    public VodiTextView mGroupBrandOffTv;
    public RelativeLayout mLayBrandIncrease;
    public RelativeLayout mLayBrandDecrease;
    public RelativeLayout mLayDateIncrease;
    public RelativeLayout mLayDateDecrease;
    public RelativeLayout mLayBalanceIncrease;
    public RelativeLayout mLayBalanceDecrease;
    public VodiTextView mTxtBrandIncrease;
    public VodiTextView mTxtBrandDecrease;
    public VodiTextView mTxtDateIncrease;
    public VodiTextView mTxtDateDecrease;
    public VodiTextView mTxtBalanceIncrease;
    public VodiTextView mTxtBalanceDecrease;
    public ImageViewRecyclable mImgBrandIncrease;
    public ImageViewRecyclable mImgBrandDecrease;
    public ImageViewRecyclable mImgDateIncrease;
    public ImageViewRecyclable mImgDateDecrease;
    public ImageViewRecyclable mImgBalanceIncrease;
    public ImageViewRecyclable mImgBalanceDecrease;
    public ContactSenderAdapter mRightMenuAdapter;
    public FingerprintHelper mFingerprintHelper;

    public boolean isGroupByBrand;
    public boolean isSortBY;
    public boolean isSortBySenderId;
    public String mRCSUserId;
    public String mSenderIdStr;

    public CardBeanObject mCardBeanObject;

    public LinearLayout mBackFragmentLay;

    public int mPaymentSimple;
    public PaymentGroupType mPaymentGroupTypeObject;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for both eGift events. onDestroy unregisters the same two, so the pairs must
        // stay in step.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        try {
            // The helper's classes may be absent on some devices, so NoClassDefFoundError is
            // caught as well. In that case mFingerprintHelper stays null and callers must allow
            // for it.
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.right_drawer);
        ViewGroup.LayoutParams navigationLayour = navigationView.getLayoutParams();
        // The drawer takes 90% of the screen width, e.g. 972 px on a 1080 px screen.
        navigationLayour.width = (int) (Utils.getScreenWidth() * 0.9);
        Utils.disableNavigationScrolling(navigationView);
        View header = navigationView.getHeaderView(0);
        mRightDrawer = (RecyclerView) header.findViewById(R.id.right_menu_recycler_id);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The filter label turns into a close icon only while the card list fragment is
                // current. onDrawerClosed restores the text under the same condition.
                if (mFilterText != null && mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
                    Utils.setTextWithSquareDrawable(EGiftActivity.this, mFilterText, "", R.drawable.ic_close_white_24dp, 60, false);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mFilterText != null && mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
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
        mRightMenuAdapter.setListener(new ContactSenderAdapter.OnSenderSelectedListener() {
            @Override
            public void sortBySenderId(String senderId) {
                // Sorting by sender and grouping by brand exclude each other, so picking a sender
                // turns grouping off first.
                isGroupByBrand = false;
                updateLayoutGroupByBrand(isGroupByBrand);
                isSortBySenderId = true;
                mSenderIdStr = senderId;
                mRightMenuAdapter.notifyDataSetChanged();

                // The new sort is applied at once only when the card list is showing. Otherwise
                // the flags are just stored for later.
                if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
                    MyEgiftCardFragment2 myEgiftCard = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(MyEgiftCardFragment2.class.getName());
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
        // Senders are laid out in two columns.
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
        resetRightMenu(true, false, false);
        mEgiftObject = new OrderInfoObject();
        mEgiftObject.setProductType(ProductType.EGIFT);
        initView();
        // On a restore, onInit is not run again and any loading dialog from before is dismissed.
        if (savedInstanceState != null) {
            dismissLoadingDialog();
            // When this key was saved, the activity does not rebuild itself. It starts a fresh
            // copy with CLEAR_TOP and finishes this one.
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
        // This is added last in onCreate and removed in onDestroy.
        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork, NetworkStateCenter.EVENT_CONNECTIVITY);
    }

    public final NetworkStateCenter.NetworkObserver mReceiverNetwork = new NetworkStateCenter.NetworkObserver() {
        @Override
        public void onNetworkStateChanged(int what, boolean isAvailable) {
            // Only a regained connection triggers the call. Losing the connection does nothing.
            if ((what == NetworkStateCenter.EVENT_CONNECTIVITY && isAvailable)) {
                // The checkin is repeated with the last stored checkin time for the eGift page.
                SdkRegistry.getInstance().getRequests().requestCheckin(PageType.EGIFT, SaveData.getInstance().getLastTimeCheckinPageEgift());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed from every event and then from connectivity on its own, which
        // mirrors the registration in onCreate.
        NetworkStateCenter.getInstance().removeObserverFromAll(mReceiverNetwork);
        NetworkStateCenter.getInstance().removeObserver(mReceiverNetwork, NetworkStateCenter.EVENT_CONNECTIVITY);
        EventBus.getInstance().unregister(this, EventBus.EVENT_EGIFT_CARDS);
        EventBus.getInstance().unregister(this, EventBus.EVENT_EGIFT_ORDERS);
    }

    @Override
    public void onHideBackPassCode() {
        // The header spacer is shown when the back button is hidden, so the header keeps its
        // layout.
        mBackFragmentLay.setVisibility(View.GONE);
        findViewById(R.id.common_header_back_space_view_id).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftButtonInPassCode(boolean success) {
        if (success) {
            EGiftSetPassCode setPassCode = mSetPassCode;
            // NONE falls to the default branch and does nothing.
            if (setPassCode == null) {
                return;
            }
            switch (setPassCode) {
                case EGIFT_ORDER: {
                    // With or without the success fragment, the screen goes back. When that
                    // fragment is present, its order passcode is also marked disabled first.
                    Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
                    if (fragment != null && fragment instanceof PaymentSuccessFragment4) {
                        ((PaymentSuccessFragment4) fragment).setOrderPassCode(PassCodePayment.DISABLE);
                        actionBackFragment();
                    } else {
                        actionBackFragment();
                    }
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;
                }

                case EGIFT_CARD:
                    FragmentUtils.clearBackStack(getFragmentManager());
                    startMyEgiftCard();
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;

                case EGIFT_CARD_DETAIL: {
                    // The back stack is cleared before the success fragment is looked up. The
                    // fragment is only updated if it is still found after the clear.
                    FragmentUtils.clearBackStack(getFragmentManager());
                    Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_SUCCESS_FRAGMENT");
                    if (fragment != null && fragment instanceof PaymentSuccessFragment4) {
                        ((PaymentSuccessFragment4) fragment).setCardDetailPassCode(PassCodePayment.DISABLE);
                    }
                    startMyEgiftCardDetail(mCardBeanObject, EgiftCardDetailFragment.class.getName(), true, "");
                    mSetPassCode = EGiftSetPassCode.NONE;
                    break;
                }

                case EGIFT_CARD_DETAIL_BY_MESSAGE:
                    // Unlike EGIFT_CARD_DETAIL, this case keeps the back stack. It also passes the
                    // message fragment's name instead of an empty string.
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
            // With two payment entries, the second one sets the group type, e.g. [POINT, CREDIT]
            // gives CREDIT. Lists of any other size leave it null.
            if (pOrderInputPayment.getAmountPaymentBean().size() == 1) {
                iPaymentGroupTypeDef = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
            } else if (pOrderInputPayment.getAmountPaymentBean().size() == 2) {
                iPaymentGroupTypeDef = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(1).getPaymentGroupType());
            }
            // This is true for any known group other than CREDIT and PAYPAL_ALL, such as POINT.
            // Those groups take the branch below even without a device lock screen.
            boolean iPaymentGroupTypeDefEnable = iPaymentGroupTypeDef != null && (PaymentGroupType.CREDIT != iPaymentGroupTypeDef && PaymentGroupType.PAYPAL_ALL != iPaymentGroupTypeDef);
            // Within this branch, payment lists that are not of size 1 or 2 place no order.
            if ((Utils.hasLockScreen() && pOrderInputPayment.getAmountPaymentBean() != null) || iPaymentGroupTypeDefEnable) {
                if (pOrderInputPayment.getAmountPaymentBean().size() == 1) {
                    final PaymentGroupType iPaymentGroupTypeChoose1 = PaymentGroupType.fromTypeCode(pOrderInputPayment.getAmountPaymentBean().get(0).getPaymentGroupType());
                    if (iPaymentGroupTypeChoose1 != null) {
                        switch (iPaymentGroupTypeChoose1) {
                            case CREDIT:
                            case PAYPAL_ALL:
                                // The passcode screen is used only when a payment setting has a
                                // non-empty id and the restriction flag is set. Otherwise the
                                // order is placed at once.
                                if ((pOrderInputPayment.getPaymentSettingObjects() != null && !TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId())) && pMakePaymentRestriction) {
                                    mSetPassCode = EGiftSetPassCode.EGIFT_ORDER;
                                    // Keeps the order pending. onLeftButtonInPassCode reads it
                                    // back through mSetPassCode.
                                    mOrderInputPaymentTemp = pOrderInputPayment;
                                    mPaymentMethodTemp = pPaymentMethod;
                                    actionVerifySecurity();//go to passcode screen
                                } else {
                                    onCallMakeOrder(mEgiftObject, pOrderInputPayment, pPaymentMethod, pPaymentSimple);
                                }
                                break;

                            // These groups never ask for a passcode here.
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
                                    actionVerifySecurity();//go to passcode screen
                                    mOrderInputPaymentTemp = pOrderInputPayment;
                                    mPaymentMethodTemp = pPaymentMethod;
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
                // The dialog appears only when the device has no lock screen, there are no card
                // objects, and no payment setting with an empty id is present.
                boolean paymentEmpty = pOrderInputPayment.getCardObjects() != null || ((pOrderInputPayment.getPaymentSettingObjects() != null && TextUtils.isEmpty(pOrderInputPayment.getPaymentSettingObjects().getId())));
                if (!Utils.hasLockScreen() && !paymentEmpty) {
                    // When the MAKE_PAYMENT restriction is on, the second button reads as cancel
                    // and declining places no order. When it is off, the button means "later" and
                    // declining places the order anyway.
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
                                // Confirming opens system settings and places no order.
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
                            // The dialog is hidden for either answer.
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

    @Override
    public void onMakeOrderResult(OrderInputPayment pOrder, OrderObject pOrderObject, ResponseResult iResponseResult) {
        mOrderObject = pOrderObject;
        mEgiftObject.setProduct(pOrder.getProductObject());
        // Only status code 1 moves on to the payment-status checks. Any other code shows the fail
        // screen.
        if (iResponseResult.getStatus().getTypeCode() == 1) {
            // PRODUCT_PROCESSING and CHALLENGE both show the processing screen.
            if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {
                // The eGift is sent to the receiver only when both a receiver id and an order id
                // are present.
                if (mEgiftObject != null && mEgiftObject.getDeliveryObject() != null && !TextUtils.isEmpty(mEgiftObject.getDeliveryObject().getReceiverId())
                        && !TextUtils.isEmpty(mOrderObject.getOrderId())) {
                    // Only notify the receiver when it is not the current user's own number
                    if (!("+" + PhoneNumberFormatter.getInstance().format(mEgiftObject.getDeliveryObject().getReceiverId()))
                            .equals("+" + PhoneNumberFormatter.getInstance().format(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                        SdkRegistry.getInstance().getMedia().sendEgift(mEgiftObject.getDeliveryObject().getReceiverId(), mRCSUserId, mOrderObject.getOrderId());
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

}
