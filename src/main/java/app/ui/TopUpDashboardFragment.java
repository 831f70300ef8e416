/*
 * Builds the dashboard for topping up the user's own phone: phone number, avatar, promotion image,
 * a recharge entry and a two-page pager whose tabs switch between a notification page and an
 * auto-recharge page. onCreate registers for purchase-history events and for network and account
 * observers, and puts the fragment in a loading state. onResume then requests an auto-recharge
 * purchase check, and the reply in onReceivedDataFromApi sets hasPurchaseHistory and calls
 * updateViews. updateViews shows the tabs and enables paging only for a history with an order id,
 * then restores the highlighted tab and the current page.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter2;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.ImageIntroDialog;
import app.ui.fragment.BaseFragment;
import app.ui.callback.PaymentListener;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RechargeMyMobileType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiViewPager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;

/****************************
 * My Mobile Promotion Dashboard
 ***************************/

public class TopUpDashboardFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    /**
     * The same host object as paymentListener, cast in onAttach; it is used to start the operator
     * recharge flow.
     */
    public TopUpActivity activeActivity;
    public VodiTextView countryOperatorText;
    public RelativeLayout leftTab;
    public RelativeLayout rightTab;
    public View tabLayout;
    public VodiTextView leftTabText;
    public VodiTextView rightTabText;
    public View leftTabIndicator;
    public View rightTabIndicator;
    /**
     * An intro image message that onResume shows instead of the stored intro while the first-visit
     * flag is set; it is assigned through setPendingMessage.
     */
    public String pendingMessage;

    /**
     * True only when the last history reply carried a non-empty order id. It decides whether the
     * auto-recharge tab and paging appear.
     */
    public boolean hasPurchaseHistory;
    public AccountPurchasedHistory purchaseHistory;
    /**
     * The tab chosen most recently. updateViews highlights it again and falls back to NOTIFICATION
     * when it is null.
     */
    public RechargeMyMobileType selectedType;
    /**
     * Set true in onCreate and false once a history reply arrives. While it is true, onResume
     * fetches the history again and setAutoRechargeSelected leaves the selected type unchanged.
     */
    public boolean isLoadingHistory;
    public PaymentListener paymentListener;
    /**
     * Set true in onCreate. While it is true, the auto-recharge page is told to load payment data;
     * it is cleared once that page has been given the history or shown.
     */
    public boolean autoRechargeSelected;
    /**
     * Set true in onCreate. It is passed to the notification page as a pending request the first
     * time updateViews shows page 0, then cleared.
     */
    public boolean tabActive;
    /**
     * Survives view recreation. initView creates a new one only when none exists, and
     * setNotificationPage can replace it.
     */
    public RechargeNotificationFragment notificationPage;
    /**
     * Stays null until updateViews sees a history with an order id or setAutoRechargePage assigns
     * it.
     */
    public RechargeScheduleFragment autoRechargePage;
    public VodiViewPager pager;

    public final NotificationCenter2.Observer accountListener = new PaymentNotificationObserver(this);
    public ViewPager.OnPageChangeListener pageChangeListener = new RechargePageChangeListener(this);
    public final NetworkStateCenter.NetworkObserver dataListener = new TopUpDashboardNetworkStateListener(this);
    /**
     * Pager index, where 0 is notification and 1 is auto-recharge. It is kept across onDestroyView
     * so updateViews can restore the page after the view is rebuilt.
     */
    public int currentPage = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.topup_my_mobile_promotion_dash_board_lay;
    }

    @Override
    public void initView(View inflateView) {
        super.initView(inflateView);
        if (notificationPage == null) {
            notificationPage = new RechargeNotificationFragment();
        }

        VodiTextView topUpPhoneTv = (VodiTextView) inflateView.findViewById(R.id.topup_my_mobile_dashboard_my_phone_number_tv_id);
        countryOperatorText = (VodiTextView) inflateView.findViewById(R.id.topup_my_mobile_dashboard_country_operator_tv_id);
        ImageViewRecyclable promotionIv = (ImageViewRecyclable) inflateView.findViewById(R.id.topup_my_mobile_dashboard_promotion_lay_id);
        PixelatedSimpleDraweeView topUpAvatarIv = (PixelatedSimpleDraweeView) inflateView.findViewById(R.id.topup_my_mobile_dashboard_avatar_iv_id);

        tabLayout = inflateView.findViewById(R.id.common_tab_lay_id);
        leftTab = (RelativeLayout) inflateView.findViewById(R.id.common_left_tab_id);
        rightTab = (RelativeLayout) inflateView.findViewById(R.id.common_right_tab_id);
        leftTabText = (VodiTextView) inflateView.findViewById(R.id.common_left_tab_text_id);
        leftTabText.setText(mBaseActivity.getResources().getText(R.string.recharge_my_mobile_tab_notification_str));
        rightTabText = (VodiTextView) inflateView.findViewById(R.id.common_right_tab_text_id);
        rightTabText.setText(mBaseActivity.getResources().getText(R.string.recharge_my_mobile_tab_auto_recharge_str));
        leftTabIndicator = inflateView.findViewById(R.id.view_choose_left_tab_id);
        rightTabIndicator = inflateView.findViewById(R.id.view_choose_right_tab_id);
        // The view starts with only the left tab and with the whole tab bar hidden; updateViews
        // reveals the right tab once a purchase history exists.
        inflateView.findViewById(R.id.view_line_center_id).setVisibility(View.GONE);
        rightTab.setVisibility(View.GONE);
        rightTabText.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        inflateView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        // Each tab text gets 14dp in pixels right away. A global-layout listener is also
        // registered on each text through setTextSizeAfterLayout.
        applyTextSize(leftTabText);
        applyTextSize(rightTabText);
        setTextSizeAfterLayout(leftTabText);
        setTextSizeAfterLayout(rightTabText);

        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        //set size avatar and promotion
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Sizes scale with screen width against a 1080-pixel reference. On a 720-pixel-wide device
        // the avatar is 160*720/1080 = 106 pixels square and the promotion is 200*720/1080 = 133
        // high. Multiplying before dividing keeps integer truncation to a single step.
        topUpAvatarIv.getLayoutParams().width = 160 * deviceWidth / 1080;
        topUpAvatarIv.getLayoutParams().height = topUpAvatarIv.getLayoutParams().width;
        promotionIv.getLayoutParams().height = 200 * deviceWidth / 1080;


        inflateView.findViewById(R.id.topup_my_mobile_dashboard_recharge_lay_id).setOnClickListener(this);
        promotionIv.setOnClickListener(this);

        Utils.setAvatarImage(topUpAvatarIv);

        // The number is shown only when both the country code and the phone number are stored. "+"
        // goes in front of the normalized concatenation of the two.
        if (!TextUtils.isEmpty(SaveData.getInstance().getCountryCode()) && !TextUtils.isEmpty(SaveData.getInstance().getPhoneNumber())) {
            topUpPhoneTv.setVisibility(View.VISIBLE);
            topUpPhoneTv.setText("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
        } else {
            topUpPhoneTv.setVisibility(View.GONE);
        }
        pager = (VodiViewPager) inflateView.findViewById(R.id.topup_my_mobile_view_pager_id);
        // Swiping stays off until a purchase history exists; updateViews switches it on or off.
        pager.setPagingEnabled(false);
        // Uses the child fragment manager, so both pages are nested inside this fragment.
        pager.setAdapter(new AccountPagerAdapter(this, FragmentUtils.getChildFragmentManagerCompat(this)));
        pager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be TopUpActivity, which also serves as the PaymentListener. Any other host
        // fails attachment with a ClassCastException.
        try {
            activeActivity = (TopUpActivity) activity;
            paymentListener = (TopUpActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement IPaymentListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The promotion image is registered as well but has no case of its own, so its clicks
        // reach default and do nothing.
        switch (v.getId()) {
            case R.id.topup_my_mobile_dashboard_recharge_lay_id:
                activeActivity.startRechargeMyPhoneOperator();
                break;
            case R.id.common_right_tab_id:
                // Tab taps pass needLoad as true, so the chosen page refreshes its data.
                selectTabAndShow(RechargeMyMobileType.AUTO_RECHARGE, true);
                break;
            case R.id.common_left_tab_id:
                selectTabAndShow(RechargeMyMobileType.NOTIFICATION, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.EVENT_ACCOUNT_PURCHASED_HISTORY);

        // Each creation resets the fragment to the loading state, so the first onResume fetches
        // the history.
        hasPurchaseHistory = false;
        purchaseHistory = new AccountPurchasedHistory();
        setSelectedType(RechargeMyMobileType.NOTIFICATION);
        isLoadingHistory = true;
        autoRechargeSelected = true;
        setTabActive(true);
        // These observers are removed again in onDestroy, which keeps them from calling back into
        // a destroyed fragment.
        NetworkStateCenter.getInstance().addObserver(dataListener, NetworkStateCenter.stateOne);
        NotificationCenter2.getInstance().addObserver(accountListener, NotificationCenter2.firstId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // delete observers
        NotificationCenter2.getInstance().removeObserverFromAll(accountListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(dataListener);

        // unregister EventBus
        EventBus.getInstance().unregister(this, EventBus.EVENT_ACCOUNT_PURCHASED_HISTORY);
        NetworkStateCenter.getInstance().removeObserver(dataListener, NetworkStateCenter.stateOne);
        NotificationCenter2.getInstance().removeObserver(accountListener, NotificationCenter2.firstId);
        // Closes either kind of loading dialog that may still be showing, such as the one opened
        // by loadPurchaseHistory.
        dismissLoadingDialog();
        dismissLoadingDialogNotCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pager != null && pageChangeListener != null) {
            // Saves the current page before the pager goes away. The listener is detached because
            // the pager belongs to the old view.
            currentPage = pager.getCurrentItem();
            pager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onResume skips updating the points header while there is no host.
        paymentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle arrBundle, int modelResponseId) {
        // Only replies to requests this fragment sent and still tracks are handled. Removing the
        // id first means a repeated reply for the same id is ignored.
        if (modelResponseId > 0 && mRequestHashMap != null && mRequestHashMap.get(modelResponseId) != null) {
            mRequestHashMap.remove(modelResponseId);
            if (eventCode == EventBus.EVENT_ACCOUNT_PURCHASED_HISTORY) { // Update payment history
                // Any reply to the history event, even an error, ends the loading state, so
                // onResume stops fetching again.
                isLoadingHistory = false;
                if (arrBundle != null) {
                    if (arrBundle.containsKey("dataapiresult")) {
                        purchaseHistory = arrBundle.getParcelable("dataapiresult");
                        // A history parcel that is missing or has an empty order id counts as no
                        // history.
                        if (purchaseHistory == null || TextUtils.isEmpty(purchaseHistory.getOrderId())) {
                            hasPurchaseHistory = false;
                        } else {
                            hasPurchaseHistory = true;
                        }
                    } else if (arrBundle.containsKey("key_message_error")) {
                        hasPurchaseHistory = false;
                        String message = arrBundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                    }
                }
                // Runs even when the bundle is null, using whatever history is already stored.
                updateViews();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show the introduction only the first time.
        if (SaveData.getInstance().isFirstTopupMe()) {
            // A pending message takes priority over the intro file stored on disk.
            if (TextUtils.isEmpty(pendingMessage)) {
                showIntroduction(ProductType.TOPUP_MYPHONE);
            } else {
                showTopupDialog(pendingMessage);
            }
        }

        // The history is fetched while still loading; otherwise the views are rebuilt from the
        // stored result.
        if (isLoadingHistory) {
            // reload payment history
            loadPurchaseHistory();
        } else {
            updateViews();
        }

        // update the points in the payment header
        if (paymentListener != null) {
            paymentListener.onUpdatePointHeaderPayment();
        }
        
        // Passes the last check-in time stored for this page, so the registry can decide whether a
        // check-in is due.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.RECHARGE_MY_MOBILE, SaveData.getInstance().getLastTimeCheckinPageTopupMyMobile());
    }

    /**
     * The static methods from here on forward to the given instance, letting helper classes call
     * private methods and read or set fields through it.
     */
    public static void requestTopupDialog(TopUpDashboardFragment fragment, String message) {
        fragment.showTopupDialog(message);
    }

    public static String setPendingMessage(TopUpDashboardFragment fragment, String message) {
        fragment.pendingMessage = message;
        return message;
    }

    public static VodiTextView getLeftTabText(TopUpDashboardFragment fragment) {
        return fragment.leftTabText;
    }

    public static VodiTextView getRightTabText(TopUpDashboardFragment fragment) {
        return fragment.rightTabText;
    }

    public static RechargeNotificationFragment getNotificationPage(TopUpDashboardFragment fragment) {
        return fragment.notificationPage;
    }

    public static RechargeScheduleFragment getAutoRechargePage(TopUpDashboardFragment fragment) {
        return fragment.autoRechargePage;
    }

    public static AccountPurchasedHistory getPurchaseHistory(TopUpDashboardFragment fragment) {
        return fragment.purchaseHistory;
    }

    public static boolean isHistoryAvailable(TopUpDashboardFragment fragment) {
        return fragment.hasPurchaseHistory;
    }

    public static RelativeLayout getRightTab(TopUpDashboardFragment fragment) {
        return fragment.rightTab;
    }

    public static RelativeLayout getLeftTab(TopUpDashboardFragment fragment) {
        return fragment.leftTab;
    }

    public static void resizeTab(TopUpDashboardFragment fragment, RelativeLayout layout) {
        fragment.setTabHeight(layout);
    }

    public static void resizeTabText(TopUpDashboardFragment fragment, TextView view) {
        fragment.applyTextSize(view);
    }

    public static RechargeNotificationFragment setNotificationPage(TopUpDashboardFragment fragment, RechargeNotificationFragment page) {
        fragment.notificationPage = page;
        return page;
    }

    public static RechargeScheduleFragment setAutoRechargePage(TopUpDashboardFragment fragment, RechargeScheduleFragment page) {
        fragment.autoRechargePage = page;
        return page;
    }

    public static void chooseTab(TopUpDashboardFragment fragment, RechargeMyMobileType type, boolean needLoad) {
        fragment.selectTabAndShow(type, needLoad);
    }

    public boolean isAutoRechargeSelected() {
        return autoRechargeSelected;
    }

    public void setAutoRechargeSelected(boolean autoRechargeSelected) {
        this.autoRechargeSelected = autoRechargeSelected;
        // During loading the selected type is left alone. After loading, turning this on also
        // switches the selected type to AUTO_RECHARGE.
        if (autoRechargeSelected && !isLoadingHistory) {
            setSelectedType(RechargeMyMobileType.AUTO_RECHARGE);
        }
    }

    public RechargeMyMobileType getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(RechargeMyMobileType selectedType) {
        this.selectedType = selectedType;
    }

    public boolean isTabActive() {
        return tabActive;
    }

    public void setTabActive(boolean tabActive) {
        this.tabActive = tabActive;
    }

    private void setTabHeight(RelativeLayout leftTab) {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // The height is 155/1080 of the device width: 155 pixels at 1080 wide and 103 at 720 wide.
        leftTab.getLayoutParams().height = 155 * deviceWidth / 1080;
        leftTab.requestLayout();
    }

    /**
     * Shows the stored introduction image of the given product type.
     */
    public void showIntroduction(ProductType introduceType) {
        try {
            // Without an external storage path no intro file can be found, so an error alert is
            // shown instead.
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title), getActivity().getResources().getString(R.string.common_error_external_storage)).showFromActivity(mBaseActivity);
            } else {
                // The file name is the product type code followed by "_intro.jpeg", inside a fixed
                // directory under external storage.
                File intro = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/introduce/" + introduceType.getTypeCode() + "_intro.jpeg");
                // The first-visit flag is cleared only when the file exists and its dialog is
                // shown. Otherwise a download is requested and the flag stays set, so a later
                // resume tries again.
                if (intro.exists()) {
                    switch (introduceType) {
                        case TOPUP:
                            SaveData.getInstance().setFirstTopup(false); // first
                            // time
                            // show
                            // intro
                            // dialog
                            ImageIntroDialog introDialog = ImageIntroDialog.newInstance(ProductType.TOPUP, intro.toString());
                            introDialog.setListener(new DialogDismissListener(this, introDialog));
                            introDialog.showFromActivity(mBaseActivity);
                            break;

                        case TOPUP_MYPHONE:
                            SaveData.getInstance().setFirstTopupMe(false); // first
                            // time
                            // show
                            // intro
                            // dialog
                            ImageIntroDialog introduceMe = ImageIntroDialog.newInstance(ProductType.TOPUP_MYPHONE, intro.toString());
                            introduceMe.setListener(new DismissCallbackListener(this, introduceMe));
                            introduceMe.showFromActivity(mBaseActivity);
                            break;

                        default:
                            break;
                    }

                } else {
                    SdkRegistry.getInstance().getNotifications().requestIntroFirstDownload(introduceType.getTypeCode());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setTextSizeAfterLayout(TextView tabText) {
        tabText.getViewTreeObserver().addOnGlobalLayoutListener(new TextLineLayoutListener(this, tabText));
    }

    private void applyTextSize(TextView tabText) {
        // The size is given in pixels, so the value from dpToPx is applied as is, with no further
        // scaling by the text view.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(14));
    }

    /**
     * Selects the given tab and shows its page.
     */
    private void selectTabAndShow(RechargeMyMobileType selectedTabType, boolean needLoad) {
        // Does nothing when the fragment is not active, so the pages and the pager are not
        // touched.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        highlightTab(selectedTabType);

        switch (selectedTabType) {
            case NOTIFICATION:
                // needLoad becomes the page's visibility flag before its data is refreshed.
                notificationPage.setVisibleToUser(needLoad);
                notificationPage.refreshData();
                // The pager moves, with animation, only when it is on the other page; currentPage
                // follows it.
                if (pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(0, true);
                    currentPage = 0;
                }
                break;
            case AUTO_RECHARGE:
                // a purchase with an order id exists
                if (purchaseHistory != null && !TextUtils.isEmpty(purchaseHistory.getOrderId())) {
                    autoRechargePage.setNeedsPaymentLoad(isAutoRechargeSelected());
                    autoRechargePage.setPurchasedHistory(purchaseHistory);
                    setAutoRechargeSelected(false);
                }
                // needLoad is given to the page as its refresh flag, and its pending action is
                // retried whichever page the pager was on before.
                autoRechargePage.setShouldRefresh(needLoad);
                autoRechargePage.retryPendingAction();
                if (pager.getCurrentItem() != 1) {
                    pager.setCurrentItem(1, true);
                    currentPage = 1;
                }
                break;
            default:
                break;
        }

        // The type is recorded last, so a later updateViews highlights the same tab.
        setSelectedType(selectedTabType);
    }

    /**
     * set color for tab text
     */
    private void setTabColors(final VodiTextView selectText, final VodiTextView deselectText) {
        // Color lookup needs the activity, and any missing view means no change is made.
        if (getActivity() != null && selectText != null && deselectText != null) {
            selectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
            deselectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color_gray4_col));
            selectText.updateSelectedFont(true);
            deselectText.updateSelectedFont(false);
        }
    }

    /**
     * Shows one tab indicator and hides the other.
     *
     * @param showIndicatorView show Views
     * @param hideIndicatorView hide Views
     */
    private void swapTabVisibility(final View showIndicatorView, final View hideIndicatorView) {
        if (hideIndicatorView != null && showIndicatorView != null) {
            showIndicatorView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden indicator's space, so the tab row keeps its layout.
            hideIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    private void highlightTab(RechargeMyMobileType selectedTabType) {
        if (selectedTabType == RechargeMyMobileType.NOTIFICATION) {
            setTabColors(leftTabText, rightTabText);
            swapTabVisibility(leftTabIndicator, rightTabIndicator);
            // Also sets currentPage, which updateViews uses to choose the page. Any other type
            // changes nothing.
            currentPage = 0;
        } else if (selectedTabType == RechargeMyMobileType.AUTO_RECHARGE) {
            setTabColors(rightTabText, leftTabText);
            swapTabVisibility(rightTabIndicator, leftTabIndicator);
            currentPage = 1;
        }
    }

    private void updateViews() {
        // Skipped while the fragment is not active, since it touches views and pages.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // a purchase with an order id exists
        if (purchaseHistory != null && !TextUtils.isEmpty(purchaseHistory.getOrderId())) {

            // Page 1 is forced only when the payment-load flag is set and the auto-recharge tab is
            // the one selected.
            if (isAutoRechargeSelected() && getSelectedType() == RechargeMyMobileType.AUTO_RECHARGE) {
                currentPage = 1;
            }
            // The auto-recharge page is created at the first point a history with an order id is
            // known.
            if (autoRechargePage == null) {
                autoRechargePage = new RechargeScheduleFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_ACCOUNT_PURCHASE_HISTORY", purchaseHistory);
            }
            autoRechargePage.setNeedsPaymentLoad(isAutoRechargeSelected());
            if (purchaseHistory != null && !TextUtils.isEmpty(purchaseHistory.getOrderId())) {
                autoRechargePage.setPurchasedHistory(purchaseHistory);
            }
        }
        // hide the country and operator text
        countryOperatorText.setVisibility(View.GONE);

        // Tabs and swiping appear only with a purchase history and are hidden again when a later
        // reply has none.
        if (hasPurchaseHistory) {
            tabLayout.setVisibility(View.VISIBLE);
            rightTab.setVisibility(View.VISIBLE);
            rightTabText.setVisibility(View.VISIBLE);
            pager.setPagingEnabled(true);
        } else {
            tabLayout.setVisibility(View.GONE);
            rightTab.setVisibility(View.GONE);
            rightTabText.setVisibility(View.GONE);
            pager.setPagingEnabled(false);
        }
        // Tells the adapter to refresh, so the pages follow the current history state.
        pager.getAdapter().notifyDataSetChanged();
        // A null selection falls back to the notification tab; otherwise the saved tab is
        // highlighted again.
        if (getSelectedType() == null) {
            highlightTab(RechargeMyMobileType.NOTIFICATION);
            setSelectedType(RechargeMyMobileType.NOTIFICATION);
        } else {
            highlightTab(getSelectedType());
            setSelectedType(getSelectedType());
        }
        // currentPage 0 shows the notification page without animation, hands over the tabActive
        // flag and then clears it, so only the first show carries a pending request. currentPage 1
        // refreshes the auto-recharge page and then clears the payment-load flag.
        switch (currentPage) {
            case 0:
                pager.setCurrentItem(0, false);
                notificationPage.setPendingRequest(isTabActive());
                notificationPage.setVisibleToUser(true);
                notificationPage.refreshData();
                setTabActive(false);
                break;
            case 1:
                pager.setCurrentItem(1, false);
                autoRechargePage.setShouldRefresh(true);
                autoRechargePage.retryPendingAction();
                setAutoRechargeSelected(false);
            default:
                break;
        }
    }

    /**
     * Loads the purchase history of the account.
     */
    private void loadPurchaseHistory() {
        // Without a network a warning is shown and isLoadingHistory stays true, so the next resume
        // tries again.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        try {
            // The loading dialog opens before the request is made.
            showLoadingDialog();
            final AppRequest requests = SdkRegistry.getInstance().getChat().createCheckExistAutoRechargeRequest(SaveData.getInstance().getAccountId());
            if (requests != null) {
                // Tracking the request id is what lets onReceivedDataFromApi accept the reply.
                mRequestHashMap.put(requests.id, requests);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTopupDialog(String message) {
        // The message is matched for a type code and also passed to the dialog. The my-phone code
        // is checked first, so a message containing both codes opens the my-phone dialog.
        if (!TextUtils.isEmpty(message)) {
            if (message.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                SaveData.getInstance().setFirstTopupMe(false); // first time show intro dialog
                ImageIntroDialog introDialog = ImageIntroDialog.newInstance(ProductType.TOPUP_MYPHONE, message);
                introDialog.setListener(new DialogDismissAction(this, introDialog));
                introDialog.showFromActivity(mBaseActivity);
            } else if (message.contains(ProductType.TOPUP.getTypeCode())  && !TextUtils.isEmpty(message)) {
                SaveData.getInstance().setFirstTopup(false); // first time show intro dialog
                ImageIntroDialog introDialog = ImageIntroDialog.newInstance(ProductType.TOPUP, message);
                introDialog.setListener(new DismissCallback(this, introDialog));
                introDialog.showFromActivity(mBaseActivity);
            }
        }
    }

    public static void selectTab(TopUpDashboardFragment fragment, RechargeMyMobileType selectedTabType, boolean needLoad) {
        fragment.selectTabAndShow(selectedTabType, needLoad);
    }

    public static boolean hasPurchaseHistory(TopUpDashboardFragment fragment) {
        return fragment.hasPurchaseHistory;
    }
}
