/*
 * Shows the account page of an unlimited calling plan and runs the purchase of a plan for the
 * account itself or for a friend. onCreate subscribes to five EventBus events and the
 * CONTACT_PHONE_RATES notification. onResume asks for account info through requestUnlimitedAction,
 * and the reply in onReceivedDataFromApi stores accountInfo and calls updateAccountInfo, which
 * redraws status, registered phones, minutes and expiry and then refreshProducts. The plan buttons
 * run switchPlan, which loads the product list for the chosen side; a PRODUCT_ORDER reply feeds
 * processPayment and then startMyPayment or startFriendPayment. Each request is kept in
 * mRequestHashMap by id, replies with unknown ids are dropped, and isMyPlan decides which list,
 * selection and header a reply or redraw applies to.
 */
package app.client.android.ui;

import app.ui.adapter.UnlimitedPlanBannerAdapter;
import app.ui.adapter.RegisteredPhoneAdapter;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.ui.callback.TextSubmitListener;
import app.calling.core.CallRequest;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.api.SdkRegistry;
import app.request.CallingManager;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.PermissionHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.UnlimitedActionBeanObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.ui.UnlimitedTermsOfUseDialogListener;
import app.ui.UnlimitedFriendTermsDialogListener;
import app.ui.ItemSpacingDecoration;
import app.ui.ProductItemSelectListener;
import app.ui.UnlimitedFriendProductSelectListener;
import app.ui.RenewConfirmListener;
import app.ui.UnlimitedFriendSpacingItemDecoration;
import app.ui.ProductPaymentConfirmListener;
import app.ui.PermissionActionListener;
import app.ui.PermissionRequestAdapter;

/**
 * Serves as the EventBus listener for API replies, the click handler for the views wired in
 * initView, the phone select listener of RegisteredPhoneAdapter, the text submit listener and the
 * UI observer for phone-rate replies, all on the same instance.
 */
public class UnlimitedAccountInfoFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener,
        RegisteredPhoneAdapter.PhoneSelectListener, TextSubmitListener, UiNotificationCenter.UiObserver {

    /**
     * Group whose sku, code and sub product type code shape every request and redraw. It is read
     * from the TAG_VODI_OUT_PRODUCT_GROUP_OBJECT argument in onCreate or from restoreProductGroup.
     * While it is null or has no sku, requestUnlimitedAction and the phone add and remove handlers
     * send nothing.
     */
    public ProductGroupObject productGroup;

    /**
     * Set in onAttach only when the host is a VodiOutProductActivity and cleared in onDetach. Both
     * payment flows hand it the new OrderInfoObject first and stop when it is null.
     */
    public FragmentNavigationListener orderUpdater;
    /**
     * Host cast to PaymentListener in onAttach. startMyPayment passes the order to it, and does
     * nothing when it is null.
     */
    public PaymentListener paymentListener;
    /**
     * Host activity that holds the shared order state: selected product, expired and renew flags,
     * start type and order payment input. Most handlers dereference it, so they rely on running
     * between onAttach and onDetach.
     */
    public VodiOutProductActivity vodiOutActivity;
    /**
     * True from onCreate, so the first onResume fetches account info. It is cleared when an
     * account-info reply with data arrives, so later resumes redraw from the cached accountInfo
     * instead of fetching again.
     */
    public boolean reloadOnResume;

    public RecyclerView phonePinRecycler;
    public RegisteredPhoneAdapter phonePinAdapter;
    public RecyclerView amountRecycler;
    public RecyclerView friendAmountRecycler;
    /**
     * Product lists of the two sides. A PRODUCT_LIST reply replaces one of them according to
     * isMyPlan, and requestUnlimitedAction resets both to empty lists. An empty list tells
     * refreshProducts that the side still has to be loaded.
     */
    public List<ProductObject> unlimitedProducts;
    public List<ProductObject> friendProducts;

    /**
     * Banner adapters for the own-plan and friend lists. They are built in initView with the list
     * objects current at that moment, and updateProductList later hands them each new list through
     * setProducts.
     */
    public UnlimitedPlanBannerAdapter amountAdapter;
    public UnlimitedPlanBannerAdapter friendAmountAdapter;

    /**
     * Product returned by the last PRODUCT_ORDER reply while isMyPlan was true. requestMakeOrder
     * and startMyPayment read it, and requestUnlimitedAction clears it.
     */
    public ProductObject selectedProduct;
    /**
     * Friend-side counterpart of selectedProduct, filled by a PRODUCT_ORDER reply while isMyPlan
     * was false and read by requestMakeOrder and startFriendPayment.
     */
    public ProductObject selectedFriendProduct;

    /**
     * Section headers of the two sides. updateProductList shows a header once its list is
     * non-empty, and switchPlan hides the header of the side being left.
     */
    public View unlimitedHeader;
    public View friendHeader;
    /**
     * Set by each PRODUCT_ORDER reply: true when the ordered product has at least one payment
     * amount bean. A single flag serves both sides. When it is false, processPayment only shows
     * the cannot-make-payment alert.
     */
    public boolean paymentAvailable = false;

    /**
     * Terms rows of the two sides. initView hides them, updateProductList shows one when it finds
     * terms text, and a tap opens the terms dialog.
     */
    public View myTermsLayout;
    public View friendTermsLayout;

    public View extendLayout;

    /**
     * Row for the remaining minutes. It is shown only when the account reports a value of zero or
     * more.
     */
    public View remainMinutesLayout;
    public VodiTextView remainMinutesValue;

    public LinearLayout expiredDateLayout;
    public AutoResizeTextView expiredDateText;

    /**
     * Side switch buttons. The selected button gets white text and the other green, and both
     * switchPlan and updateProductList keep that styling in step with isMyPlan.
     */
    public VodiTextView buyMyPlanButton;
    public VodiTextView buyFriendPlanButton;

    public VodiTextView accountStatusText;
    public VodiTextView supportButton;
    public VodiTextView addPhoneButton;
    public VodiTextView phoneLimitText;
    public VodiTextView phoneLimitHint;
    public VodiTextView phoneLimitNoData;
    /**
     * Call-support row, shown only for the exceeded-minutes status.
     */
    public View supportCallLayout;

    /**
     * Last account info received, null until the first ACCOUNT_UNLIMITED_INFO reply. Product
     * loading, the phone section and the terms choice all depend on it.
     */
    public AccountUnLimitedInfoObject accountInfo;

    /**
     * Blocks a second own-plan order. startMyPayment sets it to false once an order is handed on,
     * and refreshProducts or setCanOrder sets it back to true.
     */
    public boolean canOrder = true;
    /**
     * Terms texts shown by the terms rows. updateProductList resets them to an empty string before
     * choosing, and an empty text means a tap opens no dialog.
     */
    public String myTermsText = "";
    public String friendTermsText = "";
    /**
     * Side currently shown: true for the own plan, false for a friend. It also routes PRODUCT_LIST
     * and PRODUCT_ORDER replies to the matching list or selected product.
     */
    public boolean isMyPlan = true;

    public boolean isReloadOnResume() {
        return reloadOnResume;
    }


    /**
     * Plain notifications are ignored; only API notifications are handled, in
     * didReceivedNotificationAPI.
     */
    @Override
    public void didReceivedNotification(int id, Bundle argument) {

    }

    /**
     * Turns a CONTACT_PHONE_RATES reply into a call. The first rate in the result decides between
     * an out-call with the rate as a double and a typed call whose calling type comes from its
     * code and whose token is the calling name; the sku is set in both cases. Replies with a
     * request id of zero or less are ignored entirely.
     */
    @Override
    public void didReceivedNotificationAPI(int apiId, Bundle argument, int requestId) {
        if (apiId == UiNotificationCenter.CONTACT_PHONE_RATES) {
            if (requestId > 0) {
                // Only requests this fragment registered are handled. Returning here leaves any
                // loading dialog as it is.
                if (mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
                    return;
                }
                dismissLoadingDialog();
                // The id is removed after the reply is handled, so a second reply with the same id
                // is dropped at the check above.
                mRequestHashMap.remove(requestId);

                PhoneRateObject phoneRateObject = null;
                if (argument != null && argument.containsKey("GET_RATES_CONTACT_PHONE")) {
                    ArrayList<PhoneRateObject> rateObjectArrayList = argument.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                    // An absent or empty rate list leaves phoneRateObject null, which leads to the
                    // cannot-call alert below.
                    if (rateObjectArrayList != null && rateObjectArrayList.size() > 0) {
                        phoneRateObject = rateObjectArrayList.get(0);
                    }
                }
                if (phoneRateObject != null) {
                    CallRequest request;
                    if (phoneRateObject.isVodiOut()) {
                        request = CallRequest.outCallBuilder(phoneRateObject.getPhoneNumber(), phoneRateObject.getRate().doubleValue())
                                .setSku(phoneRateObject.getSku())
                                .build();
                    } else {
                        request = CallRequest.typedCallBuilder(phoneRateObject.getPhoneNumber(), CallingType.fromTypeCode(phoneRateObject.getCallingType()))
                                .setSku(phoneRateObject.getSku())
                                .setToken(phoneRateObject.getCallingName())
                                .build();
                    }
                    CallingManager.getInstance().startCallRequest(request);
                } else {
                    // Error alert shown when the reply carried no usable rate.
                    CustomAlertDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_alert_str),
                            ZippieApplication.instance.getResources().getString(R.string.calllog_call_error_can_not_call))
                            .showFromActivity(mBaseActivity);
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        return null;
    }

    /**
     * Binds the views, routes clicks to onClick and builds the phone list and the two product
     * lists. The adapters take the product lists current at this point, and later data reaches
     * them only through setProducts in updateProductList.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        expiredDateLayout = (LinearLayout) view.findViewById(R.id.unlimited_select_plan_amount_estimates_time_lay_id);
        unlimitedHeader = view.findViewById(R.id.unlimited_header_lay_id);

        friendHeader = view.findViewById(R.id.unlimited_friend_header_lay_id);
        // Horizontal padding of 15 dp on each side, converted to pixels for the current screen
        // density.
        friendHeader.setPadding(MetricUtils.dpToPx(15), 0, MetricUtils.dpToPx(15), 0);

        supportCallLayout = view.findViewById(R.id.account_info_exceeded_button_call_support_lay);
        accountStatusText = (VodiTextView) view.findViewById(R.id.account_info_acc_value_str);
        expiredDateText = (AutoResizeTextView) view.findViewById(R.id.unlimited_select_plan_amount_estimates_time_values_id);
        supportButton = (VodiTextView) view.findViewById(R.id.account_info_support_button_id);
        addPhoneButton = (VodiTextView) view.findViewById(R.id.account_info_add_phone_id);

        buyMyPlanButton = (VodiTextView) view.findViewById(R.id.extend_my_plan_id);
        buyFriendPlanButton = (VodiTextView) view.findViewById(R.id.extend_friend_plan_id);

        addPhoneButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        buyMyPlanButton.setOnClickListener(this);
        buyFriendPlanButton.setOnClickListener(this);

        phoneLimitText = (VodiTextView) view.findViewById(R.id.account_info_list_phone_limit_tv_id);
        View limitLay = view.findViewById(R.id.account_info_list_phone_limit_lay_id);
        // The limit row is made visible but its hint stays hidden until updatePhoneLimitViews
        // fills it from the account info.
        limitLay.setVisibility(View.VISIBLE);
        phoneLimitHint = (VodiTextView) view.findViewById(R.id.account_info_list_phone_limit_hint_id);
        phoneLimitHint.setVisibility(View.GONE);

        TextView expirationDateTitle = (TextView) view.findViewById(R.id.unlimited_select_plan_amount_estimates_time_title_id);
        expirationDateTitle.setText(getActivity().getResources().getText(R.string.unlimited_expiration_date_str));

        phoneLimitNoData = (VodiTextView) view.findViewById(R.id.account_info_list_phone_limit_no_data_tv_id);
        phoneLimitNoData.setOnClickListener(this);

        remainMinutesLayout = view.findViewById(R.id.account_info_acc_remain_minutes_lay_id);
        // Hidden until updateAccountInfo sees a non-negative remaining-minutes value.
        remainMinutesLayout.setVisibility(View.GONE);
        remainMinutesValue = (VodiTextView) view.findViewById(R.id.account_info_acc_remain_minutes_value_str);

        extendLayout = view.findViewById(R.id.extend_lay_id);
        extendLayout.setPadding(MetricUtils.dpToPx(15), 0, MetricUtils.dpToPx(15), 0);
        VodiTextView friendPlanAmountTitle = (VodiTextView) view.findViewById(R.id.unlimited_friend_select_plan_amount_tv_id);
        friendPlanAmountTitle.setText(getResources().getString(R.string.purchase_a_plan_str));

        myTermsLayout = view.findViewById(R.id.unlimited_select_plan_term_condition_of_used_lay_id);
        // Both terms rows start hidden; updateProductList shows one only after it has picked a
        // terms text.
        myTermsLayout.setVisibility(View.GONE);
        myTermsLayout.setOnClickListener(this);
        VodiTextView termsTitle = (VodiTextView) view.findViewById(R.id.unlimited_select_plan_term_condition_of_used_title_text_id);
        termsTitle.setText(getActivity().getResources().getString(R.string.confirm_condition_vodi_out_str));

        friendTermsLayout = view.findViewById(R.id.unlimited_friend_select_plan_term_condition_of_used_lay_id);
        friendTermsLayout.setVisibility(View.GONE);
        friendTermsLayout.setOnClickListener(this);
        VodiTextView friendTermsTitle = (VodiTextView) view.findViewById(R.id.unlimited_friend_select_plan_term_condition_of_used_title_text_id);
        friendTermsTitle.setText(getActivity().getResources().getString(R.string.confirm_condition_vodi_out_str));

        phonePinRecycler = (RecyclerView) view.findViewById(R.id.account_info_list_phone_pin_oy_id);
        phonePinRecycler.setHasFixedSize(true);
        phonePinRecycler.setNestedScrollingEnabled(false);
        phonePinRecycler.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        // This fragment receives the phone select and remove callbacks of the registered-phone
        // list.
        phonePinAdapter = new RegisteredPhoneAdapter(getActivity(), this);
        phonePinAdapter.phoneSelectListener = this;
        phonePinRecycler.setAdapter(phonePinAdapter);

        amountRecycler = (RecyclerView) view.findViewById(R.id.unlimited_recycler_view_list_amount_id);
        amountRecycler.setPadding(MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), 0);
        amountRecycler.setHasFixedSize(true);
        amountRecycler.setNestedScrollingEnabled(false);
        amountRecycler.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        amountRecycler.addItemDecoration(new ItemSpacingDecoration(UnlimitedAccountInfoFragment.this));
        // The own-plan adapter gets the group's sub product type code, or null when there is no
        // group; the friend adapter below also gets an extra false argument.
        amountAdapter = new UnlimitedPlanBannerAdapter(unlimitedProducts, productGroup != null ? productGroup.getSubProductTypeCode() : null, mBaseActivity, 15);
        amountRecycler.setAdapter(amountAdapter);
        amountAdapter.setListener(new ProductItemSelectListener(UnlimitedAccountInfoFragment.this));

        friendAmountRecycler = (RecyclerView) view.findViewById(R.id.unlimited_friend_recycler_view_list_amount_id);
        friendAmountRecycler.setHasFixedSize(true);
        friendAmountRecycler.setNestedScrollingEnabled(false);
        friendAmountRecycler.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        friendAmountRecycler.addItemDecoration(new UnlimitedFriendSpacingItemDecoration(UnlimitedAccountInfoFragment.this));
        friendAmountAdapter = new UnlimitedPlanBannerAdapter(friendProducts, productGroup != null ? productGroup.getSubProductTypeCode() : null, mBaseActivity, false, 15);
        friendAmountRecycler.setAdapter(friendAmountAdapter);
        friendAmountAdapter.setListener(new UnlimitedFriendProductSelectListener(UnlimitedAccountInfoFragment.this));

        // For a VODIOUT_UNLIMITED group, compared without regard to case, the two buttons use the
        // minutes wording instead of the plan wording.
        if (productGroup != null
                && SubProductType.VODIOUT_UNLIMITED.getTypeCode().equalsIgnoreCase(productGroup.getSubProductTypeCode())) {

            buyMyPlanButton.setText(getResources().getString(R.string.add_minutes_str));
            buyFriendPlanButton.setText(getResources().getString(R.string.purchase_minutes_for_friend_str));
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.unlimited_account_info_lay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The instanceof test also rules out a null activity. With any other host, orderUpdater
        // and vodiOutActivity stay null.
        if (activity != null && activity instanceof VodiOutProductActivity) {
            orderUpdater = (FragmentNavigationListener) activity;
            vodiOutActivity = (VodiOutProductActivity) activity;
        }

        // A host that does not implement PaymentListener makes this cast throw ClassCastException.
        // The exception is caught and printed, and paymentListener keeps its previous value, which
        // is null after onDetach.
        try {
            paymentListener = (PaymentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_info_add_phone_id:
            case R.id.account_info_list_phone_limit_no_data_tv_id:
                // The add button and the empty-list text both open contact selection for the
                // account's sku, so accountInfo must already be loaded.
                vodiOutActivity.startSelectYourContactFragment(accountInfo.getSku());
                break;
            case R.id.account_info_support_button_id:
                // The support call starts only after the voice permissions are granted, through
                // PermissionActionListener.
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new PermissionActionListener(UnlimitedAccountInfoFragment.this), true);
                break;
            case R.id.extend_my_plan_id:
                // Clears any contact and phone number on the host's order before the switch, so
                // the chosen flow starts with no recipient from earlier.
                if (vodiOutActivity.getOrderInfoObject() != null) {
                    vodiOutActivity.getOrderInfoObject().setContact(null);
                    vodiOutActivity.getOrderInfoObject().setPhoneNumber(null);
                }
                switchPlan(true);
                break;
            case R.id.extend_friend_plan_id:
                if (vodiOutActivity.getOrderInfoObject() != null) {
                    vodiOutActivity.getOrderInfoObject().setContact(null);
                    vodiOutActivity.getOrderInfoObject().setPhoneNumber(null);
                }
                switchPlan(false);
                break;
            case R.id.unlimited_friend_select_plan_term_condition_of_used_lay_id:
                // The dialog opens only when updateProductList has set a non-empty friend terms
                // text.
                if (!TextUtils.isEmpty(friendTermsText)) {
                    String title = getActivity().getResources().getString(R.string.confirm_condition_value_str);
                    String cancel = getActivity().getResources().getString(R.string.common_close_str);
                    HtmlConfirmDialog confirmDialog = HtmlConfirmDialog.newInstance(title, friendTermsText, cancel, true);
                    confirmDialog.setListener(new UnlimitedFriendTermsDialogListener(UnlimitedAccountInfoFragment.this, confirmDialog));
                    confirmDialog.showFromActivity(mBaseActivity);
                }
                break;
            case R.id.unlimited_select_plan_term_condition_of_used_lay_id:
                // Same dialog for the own-plan terms, shown only when myTermsText is non-empty.
                if (!TextUtils.isEmpty(myTermsText)) {

                    String title = getActivity().getResources().getString(R.string.confirm_condition_value_str);
                    String cancel = getActivity().getResources().getString(R.string.common_close_str);
                    HtmlConfirmDialog confirmDialog = HtmlConfirmDialog.newInstance(title, myTermsText, cancel, true);
                    confirmDialog.setListener(new UnlimitedTermsOfUseDialogListener(UnlimitedAccountInfoFragment.this, confirmDialog));
                    confirmDialog.showFromActivity(mBaseActivity);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the first onResume fetch fresh account info.
        reloadOnResume = true;

        // These five subscriptions and the observer below are undone in onDestroy. Any new event
        // added here needs a matching removal there.
        EventBus.getInstance().addListener(this, EventBus.ACCOUNT_UNLIMITED_INFO);
        EventBus.getInstance().addListener(this, EventBus.UNLIMITED_ACTION);
        EventBus.getInstance().addListener(this, EventBus.UNLIMITED_REMOVE_B_PHONE);
        EventBus.getInstance().addListener(this, EventBus.PRODUCT_ORDER);
        EventBus.getInstance().addListener(this, EventBus.PRODUCT_LIST);

        UiNotificationCenter.getInstance().addObserver(this, UiNotificationCenter.CONTACT_PHONE_RATES);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
                productGroup = bundle.getParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
            }
        }

        // Empty lists rather than null, so the adapters built in initView and the size checks in
        // refreshProducts have a list to work on.
        unlimitedProducts = new ArrayList<>();
        friendProducts = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the same five listeners added in onCreate, and every observer registration of
        // this fragment below.
        EventBus.getInstance().removeListener(this, EventBus.ACCOUNT_UNLIMITED_INFO);
        EventBus.getInstance().removeListener(this, EventBus.UNLIMITED_ACTION);
        EventBus.getInstance().removeListener(this, EventBus.UNLIMITED_REMOVE_B_PHONE);
        EventBus.getInstance().removeListener(this, EventBus.PRODUCT_ORDER);
        EventBus.getInstance().removeListener(this, EventBus.PRODUCT_LIST);

        UiNotificationCenter.getInstance().removeObserverForAll(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references, so host calls are only valid between onAttach and onDetach.
        orderUpdater = null;
        vodiOutActivity = null;
        paymentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Routes each reply by event id. Account info is stored and redrawn, a phone action leads to a
     * refetch, a product list fills the current side, and a product order leads to processPayment.
     * Error replies show their message instead. Replies with a request id of zero or less are
     * ignored.
     */
    @Override
    public void onReceivedDataFromApi(int eventId, Bundle result, int requestId) {
        if (requestId > 0) {
            // Only requests present in mRequestHashMap are handled. Removing the id first means
            // each request is processed at most once.
            if (mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
                return;
            }
            mRequestHashMap.remove(requestId);

            if (eventId == EventBus.ACCOUNT_UNLIMITED_INFO) {
                if (result != null && result.containsKey("dataapiresult")) {
                    // Cleared whenever the reply holds data, even a null parcel, so the next
                    // resume redraws from the cache instead of fetching again.
                    setReloadOnResume(false);
                    accountInfo = result.getParcelable("dataapiresult");
                    if (accountInfo != null) {
                        updateAccountInfo();
                    }
                } else if (result != null && result.containsKey("key_message_error")) {
                    String messError = result.getString("key_message_error");
                    if (!TextUtils.isEmpty(messError)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messError)
                                .showFromActivity(mBaseActivity);
                    }
                }
                // Closes the non-cancelable dialog that requestUnlimitedAction opened, on both
                // success and error.
                dismissLoadingDialogNotCancel();
            } else if (eventId == EventBus.UNLIMITED_ACTION || eventId == EventBus.UNLIMITED_REMOVE_B_PHONE) {
                dismissLoadingDialog();
                if (result != null && result.containsKey("dataapiresult")) {
                    UnlimitedActionBeanObject actionBeanObject = result.getParcelable("dataapiresult");
                    if (actionBeanObject != null) {
                        requestUnlimitedAction();
                    }
                } else if (result != null && result.containsKey("key_message_error")) {
                    String messError = result.getString("key_message_error");
                    if (!TextUtils.isEmpty(messError)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messError)
                                .showFromActivity(mBaseActivity);
                    }
                }
            } else if (eventId == EventBus.PRODUCT_LIST) {
                if (result != null) {
                    if (result.containsKey("dataapiresult")) {
                        // The instanceof test is false when the value is null, so a null list is
                        // skipped like an empty one.
                        if (result.getParcelableArrayList("dataapiresult") instanceof List) {
                            List<ProductObject> listProduct = result.getParcelableArrayList("dataapiresult");
                            // The list goes to the side that is current when the reply arrives. An
                            // empty list leaves the previous list and the screen as they were.
                            if (listProduct != null && listProduct.size() > 0) {
                                if (isMyPlan) {
                                    unlimitedProducts = listProduct;
                                } else {
                                    friendProducts = listProduct;
                                }
                                updateProductList();
                            }
                        }
                    } else if (result.containsKey("key_message_error")) {
                        String messError = result.getString("key_message_error");
                        if (!TextUtils.isEmpty(messError)) {
                            showAlert(messError);
                        }
                    }
                }
                dismissLoadingDialog();
            } else if (eventId == EventBus.PRODUCT_ORDER) {
                if (result != null) {
                    if (result.containsKey("dataapiresult")) {
                        // The instanceof test rules out a null parcel, so a product stored here is
                        // never null.
                        if (result.getParcelable("dataapiresult") instanceof ProductObject) {
                            ProductObject product = result.getParcelable("dataapiresult");
                            if (isMyPlan) {
                                selectedProduct = product;
                            } else {
                                selectedFriendProduct = product;
                            }
                            if (product != null) {
                                // Example: a product with 2 payment amount beans sets
                                // paymentAvailable to true; one with 0 sets it false, and
                                // processPayment then shows the cannot-make-payment alert.
                                if (product.getProductDetailPaymentAmountBeans().size() > 0) {
                                    paymentAvailable = true;
                                } else {
                                    paymentAvailable = false;
                                }
                                processPayment(true);
                            }
                        }

                    } else if (result.containsKey("key_message_error")) {
                        String messError = result.getString("key_message_error");
                        if (!TextUtils.isEmpty(messError)) {
                            showAlert(messError);
                        }
                    }
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Clears the host's selected product, then either fetches account info (first resume, after a
     * reload request, or with nothing cached) or redraws from the cached accountInfo.
     */
    @Override
    public void onResume() {
        super.onResume();

        vodiOutActivity.setSelectProductObject(null);

        if (isReloadOnResume()) {
            requestUnlimitedAction();
        } else {
            if (accountInfo != null) {
                updateAccountInfo();
            } else {
                requestUnlimitedAction();
            }
        }
    }

    /**
     * Requests the product list of the current side. When offline it only shows the warning and
     * sends nothing.
     */
    private void requestProductList() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            if (isMyPlan) {
                // For the own plan with known account info, marks the host's product as expired or
                // not from the account status and sets renew-and-active. The choice of request
                // below depends on these flags.
                if (accountInfo != null) {
                    if (!TextUtils.isEmpty(accountInfo.getStatus())
                            && accountInfo.getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                        vodiOutActivity.setExpiredProduct(true);
                    } else {
                        vodiOutActivity.setExpiredProduct(false);
                    }
                    vodiOutActivity.setRenewAndActive(true);
                }
            }

            showLoadingDialog();

            String countryCode = SaveData.getInstance().getCountryCodeNameV3();
            String productGroupCode = null;
            // The group code stays null when there is no group or its code is empty.
            if (productGroup != null && !TextUtils.isEmpty(productGroup.getCode())) {
                productGroupCode = productGroup.getCode();
            }

            // Active unlimited plans of the own account are requested as renewals
            if (productGroup != null && (productGroup.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())
                    || productGroup.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                    || productGroup.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()))
                    && vodiOutActivity.isRenewAndActive() && !vodiOutActivity.isExpiredProduct() && isMyPlan) {
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .buildProductListByCodeRequest(productGroupCode,
                                ProductType.PREMIUMCALL,
                                countryCode,
                                OsType.ANDROID.getTypeCode(),
                                Locale.getDefault().getLanguage(),
                                SaveData.getInstance().getAccountId(),
                                productGroup.getSku(), "RENEW");
                mRequestHashMap.put(request.id, request);
            } else {
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .buildProductListRequest(productGroupCode,
                                ProductType.PREMIUMCALL,
                                countryCode,
                                OsType.ANDROID.getTypeCode(),
                                Locale.getDefault().getLanguage(),
                                SaveData.getInstance().getAccountId());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            }
        }
    }

    /**
     * Asks for the payment details of the selected product of the current side. That product must
     * be non-null. The reply comes back as PRODUCT_ORDER. When offline only the warning is shown.
     */
    private void requestMakeOrder() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            showLoadingDialog();
            String extra = null;
            // The extra value is "1" only when the host was opened as a purchase request;
            // otherwise it stays null.
            if (vodiOutActivity != null && vodiOutActivity.getProductOutSideType() != null
                    && vodiOutActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                extra = "1";
            }

            AppRequest request = null;
            if (isMyPlan) {
                request = SdkRegistry.getInstance().getChat()
                        .buildProductDetailRequest(SaveData.getInstance().getAccountId(), selectedProduct.getProductCode(),
                                selectedProduct.getPromoCode(), selectedProduct.getAmount(),
                                selectedProduct.getFee(), new BigDecimal("0"),
                                selectedProduct.getDisplayCurrency(), 0,
                                Locale.getDefault().getLanguage(), extra);
            } else {
                request = SdkRegistry.getInstance().getChat()
                        .buildProductDetailRequest(SaveData.getInstance().getAccountId(), selectedFriendProduct.getProductCode(),
                                selectedFriendProduct.getPromoCode(), selectedFriendProduct.getAmount(),
                                selectedFriendProduct.getFee(), new BigDecimal("0"),
                                selectedFriendProduct.getDisplayCurrency(), 0,
                                Locale.getDefault().getLanguage(), extra);
            }

            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Clears both product lists and both selections before the network check, so even offline the
     * cached products are dropped. Then, if the group has a sku, it stores that sku in SaveData
     * and requests the account info behind a non-cancelable loading dialog.
     */
    private void requestUnlimitedAction() {
        friendProducts = new ArrayList<>();
        unlimitedProducts = new ArrayList<>();

        selectedProduct = null;
        selectedFriendProduct = null;

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            // Without a group or a sku nothing is sent and no dialog appears.
            if (productGroup != null && productGroup.getSku() != null) {
                showLoadingDialogNotCancel();
                SaveData.getInstance().setSkuForUnLimitPinoy(productGroup.getSku());
                AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfo(productGroup.getSku());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            }
        }
    }

    /**
     * Prepares a friend purchase and opens contact selection. The order goes to orderUpdater, and
     * the host receives the start type, product, group, the whole friend list, the payment input
     * and the chosen bean. Nothing happens without a selected friend product or an orderUpdater.
     */
    private void startFriendPayment() {
        if (selectedFriendProduct != null) {

            OrderInfoObject orderInfoObject = new OrderInfoObject();
            orderInfoObject.setProduct(selectedFriendProduct);
            orderInfoObject.setProductType(ProductType.PREMIUMCALL);

            if (orderUpdater != null) {
                orderUpdater.updateOderObject(orderInfoObject);
                OrderInputPayment orderInputPayment = new OrderInputPayment();
                ArrayList<ProductDetailPaymentAmountBean> paymentAmountBeanList = new ArrayList<>();
                ProductDetailPaymentAmountBean productDetailPaymentAmountBean = new ProductDetailPaymentAmountBean();
                // Keeps only the first bean whose payment group type is INAPPS_GG. Example: beans
                // [card, INAPPS_GG, INAPPS_GG] give a list holding the second bean. With no match
                // the list is empty and the bean stays a new empty instance.
                for (int i = 0; i < selectedFriendProduct.getProductDetailPaymentAmountBeans().size(); i++) {
                    if (selectedFriendProduct.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                        productDetailPaymentAmountBean = selectedFriendProduct.getProductDetailPaymentAmountBeans().get(i);
                        paymentAmountBeanList.add(productDetailPaymentAmountBean);
                        break;
                    }
                }
                orderInputPayment.setAmountPaymentBean(paymentAmountBeanList);
                orderInputPayment.setProductObject(selectedFriendProduct);

                vodiOutActivity.setVodiOutStartType(VodiOutStartType.FRIENDS_VODIOUT);
                vodiOutActivity.setSelectProductObject(selectedFriendProduct);
                vodiOutActivity.setProductGroupObject(productGroup);
                vodiOutActivity.setListAvaibleProduct(friendProducts);
                vodiOutActivity.setOrderInputPayment(orderInputPayment);
                vodiOutActivity.setProductDetailPaymentAmountBean(productDetailPaymentAmountBean);
                vodiOutActivity.startVodiOutSelectContactFragment(true);
            }
        }
    }

    /**
     * Hands an own-plan order on, at most once until canOrder is reset. It reads the product on
     * the host's OrderInfoObject, not selectedProduct, to choose between ordering directly and
     * letting the user pick a payment.
     */
    private void startMyPayment() {
        try {
            if (selectedProduct != null && canOrder) {
                OrderInfoObject orderInfoObject = new OrderInfoObject();
                orderInfoObject.setProduct(selectedProduct);
                orderInfoObject.setProductType(ProductType.PREMIUMCALL);
                if (orderUpdater != null && paymentListener != null) {
                    orderUpdater.updateOderObject(orderInfoObject);

                    OrderInputPayment orderInputPayment = new OrderInputPayment();
                    ArrayList<ProductDetailPaymentAmountBean> paymentAmountBeanList = new ArrayList<>();
                    ProductDetailPaymentAmountBean productDetailPaymentAmountBean = new ProductDetailPaymentAmountBean();
                    // Same bean choice as in startFriendPayment: the first INAPPS_GG bean, or an
                    // empty list and an empty bean when none matches.
                    for (int i = 0; i < selectedProduct.getProductDetailPaymentAmountBeans().size(); i++) {
                        if (selectedProduct.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                            productDetailPaymentAmountBean = selectedProduct.getProductDetailPaymentAmountBeans().get(i);
                            paymentAmountBeanList.add(productDetailPaymentAmountBean);
                            break;
                        }
                    }
                    orderInputPayment.setAmountPaymentBean(paymentAmountBeanList);
                    orderInputPayment.setProductObject(selectedProduct);

                    vodiOutActivity.setVodiOutStartType(VodiOutStartType.MY_VODIOUT);
                    if (vodiOutActivity.getOrderInfoObject().getProduct() != null
                            && vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans() != null
                            && vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() > 0) {

                        // A single in-app payment option is ordered directly, otherwise the user picks one
                        if (vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().size() == 1 &&
                                vodiOutActivity.getOrderInfoObject().getProduct().getProductDetailPaymentAmountBeans().get(0).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {

                            // Ordered directly only when the host product has exactly one bean and
                            // that bean is INAPPS_GG; its amount is taken from the bean found by
                            // the loop above. Example: one INAPPS_GG bean orders at once, while
                            // two beans of any kind open the payment choice.
                            paymentListener.onMakeOrder(orderInputPayment, NumberPaymentMethod.Single
                                    , PaymentGroupType.INAPPS_GG, productDetailPaymentAmountBean.getPaymentValue(), false);
                        } else {
                            vodiOutActivity.onChooseConfirmPayment();
                        }

                    }
                    // Reached whenever both listeners exist, even if the host product had no beans
                    // and nothing was ordered. A throw before this line leaves canOrder unchanged,
                    // since the catch only prints.
                    canOrder = false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cached list of the current side, or fetches it when it is empty, accountInfo is
     * known and checkRequest is true. updateAccountInfo passes false, so a redraw after account
     * info never starts a list fetch, while switchPlan passes true. canOrder is set back to true
     * on both sides.
     */
    private void refreshProducts(boolean checkRequest) {
        if (isMyPlan) {
            if (unlimitedProducts != null && unlimitedProducts.size() > 0) {
                updateProductList();
            } else {
                if (accountInfo != null && checkRequest) {
                    requestProductList();
                }
            }
            if (!canOrder) {
                canOrder = true;
            }
        } else {
            if (friendProducts != null && friendProducts.size() > 0) {
                updateProductList();
            } else {
                if (accountInfo != null && checkRequest) {
                    requestProductList();
                }
            }
            if (!canOrder) {
                canOrder = true;
            }
        }
    }

    /**
     * Switches to the own plan (true) or a friend plan (false). It clears the host's selected
     * product, restyles the buttons, hides the other side's header, stores the side and loads or
     * shows its products. Offline, a side with a cached list still switches, while a side with an
     * empty list only shows the warning.
     */
    private void switchPlan(boolean isMyPlan) {
        vodiOutActivity.setSelectProductObject(null);
        if (isMyPlan) {
            // An own-plan switch with status exceeded-minutes stops here with a warning dialog.
            // RenewConfirmListener gets the side and receives the dialog's result.
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getStatus())
                    && accountInfo.getStatus().equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())) {
                CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance("",
                        getResources().getString(R.string.vodi_out_warning_limit_account_purchase_str),
                        getResources().getString(R.string.common_ok_str));
                confirmDialog.setListener(new RenewConfirmListener(UnlimitedAccountInfoFragment.this, isMyPlan));
                confirmDialog.showFromActivity(mBaseActivity);
                return;
            }
            if ((unlimitedProducts == null || unlimitedProducts.size() == 0) &&
                    !Utils.isNetworkAvailable(mBaseActivity)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }

            // Expired status marks the host's product as expired; any other status, or no account
            // info, clears the flag. The renew flag is then set, which requestProductList reads.
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getStatus())
                    && accountInfo.getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                vodiOutActivity.setExpiredProduct(true);
            } else {
                vodiOutActivity.setExpiredProduct(false);
            }
            vodiOutActivity.setRenewAndActive(true);

            buyMyPlanButton.setSelected(true);
            buyMyPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_white_col));
            buyFriendPlanButton.setSelected(false);
            buyFriendPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_green_color_col));

            friendHeader.setVisibility(View.GONE);

            this.isMyPlan = isMyPlan;
            refreshProducts(true);
        } else {
            if ((friendProducts == null || friendProducts.size() == 0) &&
                    !Utils.isNetworkAvailable(mBaseActivity)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getStatus())
                    && accountInfo.getStatus().equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                vodiOutActivity.setExpiredProduct(true);
            } else {
                vodiOutActivity.setExpiredProduct(false);
            }
            vodiOutActivity.setRenewAndActive(true);

            buyMyPlanButton.setSelected(false);
            buyMyPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_green_color_col));
            buyFriendPlanButton.setSelected(true);
            buyFriendPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_white_col));

            unlimitedHeader.setVisibility(View.GONE);

            this.isMyPlan = isMyPlan;
            refreshProducts(true);
        }
    }

    /**
     * Acts only while the fragment is active. For the own plan it first syncs the stored account
     * level with the product's status level, then on a click shows the instruction dialog or goes
     * straight to startMyPayment. The friend side has no level sync and no instruction dialog and
     * goes to startFriendPayment.
     */
    private void processPayment(boolean isClicked) {
        if (FragmentUtils.isFragmentActive(this)) {
            if (isMyPlan) {
                if (selectedProduct != null) {

                    String currentAccLevel = SaveData.getInstance().getAccountLevel();
                    // Example: with no stored level and product level "B", "B" is stored. With
                    // stored "A" and product "B", it becomes "B". An empty product level never
                    // changes the stored value.
                    if (TextUtils.isEmpty(currentAccLevel)) {
                        if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())) {
                            SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                        }
                    } else {
                        if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())
                                && !selectedProduct.getStatusLevel().equals(currentAccLevel)) {
                            SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                        }
                    }

                    if (isClicked) {
                        if (paymentAvailable) {
                            String instruction = selectedProduct.getInstruction();
                            // "{0}" is replaced by the formatted expiry date only when both the
                            // instruction and the date are present; an instruction without a date
                            // keeps "{0}" as written.
                            if (!TextUtils.isEmpty(instruction) && !TextUtils.isEmpty(selectedProduct.getExpiredDate())) {
                                instruction = selectedProduct.getInstruction().replace("{0}",
                                        DateUtils.formatDate(selectedProduct.getExpiredDate(), true));
                            }
                            if (instruction == null) {
                                instruction = "";
                            }
                            if (!TextUtils.isEmpty(instruction)) {
                                // A non-empty instruction needs confirmation;
                                // ProductPaymentConfirmListener receives the user's choice. The
                                // cancel label is the platform cancel string in upper case.
                                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("", instruction, true,
                                        getResources().getString(R.string.common_continute_button_str), getResources().getString(android.R.string.cancel).toUpperCase());
                                confirmDialog.setListener(new ProductPaymentConfirmListener(UnlimitedAccountInfoFragment.this, confirmDialog));
                                confirmDialog.showFromActivity(mBaseActivity);
                            } else {
                                startMyPayment();
                            }
                        } else {
                            Utils.showAlertDialog(mBaseActivity,
                                    getString(R.string.cannot_make_payment));
                        }
                    }
                }
            } else {
                if (selectedFriendProduct != null) {
                    if (isClicked) {
                        if (paymentAvailable) {
                            startFriendPayment();
                        } else {
                            Utils.showAlertDialog(mBaseActivity,
                                    getString(R.string.cannot_make_payment));
                        }
                    }

                }
            }
        }
    }

    private void showAlert(String message) {
        String title = getResources().getString(R.string.common_alert_str);
        CustomAlertDialog.newInstance(title, message)
                .showFromActivity(mBaseActivity);
    }

    /**
     * Fills the adapter of the current side, styles the buttons, shows the header and picks the
     * terms text, all only while the fragment is active. With an empty list nothing changes,
     * including the terms row and text.
     */
    private void updateProductList() {
        if (FragmentUtils.isFragmentActive(this)) {
            boolean isShowTerm = false;
            if (isMyPlan) {
                if (unlimitedProducts != null && unlimitedProducts.size() > 0) {

                    buyMyPlanButton.setSelected(true);
                    buyMyPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_white_col));
                    buyFriendPlanButton.setSelected(false);
                    buyFriendPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_green_color_col));
                    unlimitedHeader.setVisibility(View.VISIBLE);
                    amountAdapter.setProducts(unlimitedProducts);
                    amountAdapter.notifyDataSetChanged();

                    myTermsText = "";

                    // Terms are considered only for the five unlimited sub types and only with
                    // known account info; otherwise myTermsText stays empty and the row is hidden.
                    if (productGroup != null && accountInfo != null && productGroup.getSubProductTypeCode() != null
                            && (productGroup.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.UNLIMITED_SMART.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode()))) {
                        String status = accountInfo.getStatus();
                        // Expired status uses the group terms. Otherwise a single product uses its
                        // own terms and several products use the group terms. Example: an active
                        // account with 3 products shows the group terms, and with 1 product that
                        // product's terms.
                        if (!TextUtils.isEmpty(status)
                                && status.equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                            if (!TextUtils.isEmpty(productGroup.getTermAndConditions())) {
                                isShowTerm = true;
                                myTermsText = productGroup.getTermAndConditions();
                            }
                        } else {
                            if (unlimitedProducts.size() == 1) {
                                if (unlimitedProducts.get(0) != null && !TextUtils.isEmpty(unlimitedProducts.get(0).getTermAndConditions())) {
                                    isShowTerm = true;
                                    myTermsText = unlimitedProducts.get(0).getTermAndConditions();
                                }
                            } else {
                                if (!TextUtils.isEmpty(productGroup.getTermAndConditions())) {
                                    isShowTerm = true;
                                    myTermsText = productGroup.getTermAndConditions();
                                }
                            }
                        }
                    }
                    if (isShowTerm) {
                        myTermsLayout.setVisibility(View.VISIBLE);
                    } else {
                        myTermsLayout.setVisibility(View.GONE);
                    }

                }

            } else {
                if (friendProducts != null && friendProducts.size() > 0) {
                    buyMyPlanButton.setSelected(false);
                    buyMyPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_green_color_col));
                    buyFriendPlanButton.setSelected(true);
                    buyFriendPlanButton.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_text_white_col));
                    friendHeader.setVisibility(View.VISIBLE);
                    friendAmountAdapter.setProducts(friendProducts);
                    friendAmountAdapter.notifyDataSetChanged();

                    friendTermsText = "";

                    if (productGroup != null && accountInfo != null && productGroup.getSubProductTypeCode() != null && (productGroup.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode()) || productGroup.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.UNLIMITED_SMART.getTypeCode())
                            || productGroup.getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode()))) {

                        // The friend side always takes the group terms when the sub type
                        // qualifies, whatever the account status or list size.
                        if (!TextUtils.isEmpty(productGroup.getTermAndConditions())) {
                            isShowTerm = true;
                            friendTermsText = productGroup.getTermAndConditions();
                        }
                    }
                    if (isShowTerm) {
                        friendTermsLayout.setVisibility(View.VISIBLE);
                    } else {
                        friendTermsLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Redraws the account section from accountInfo, only while the fragment is active. It covers
     * status, the registered-phone section for three sub types, remaining minutes and expiry, then
     * calls refreshProducts without allowing a fetch.
     */
    private void updateAccountInfo() {
        if (FragmentUtils.isFragmentActive(this)) {
            if (accountInfo == null) {
                return;
            }
            String status = accountInfo.getStatus();

            expiredDateLayout.setVisibility(View.VISIBLE);
            extendLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(status)) {
                mLayoutView.findViewById(R.id.account_info_acc_status_text_id).setVisibility(View.VISIBLE);
                accountStatusText.setVisibility(View.VISIBLE);
                // Active status is shown in green with no support call. Expired is shown in red
                // with no support call. Exceeded-minutes shows the limit texts and enables the
                // call-support button. Any other non-empty status makes the status label visible
                // but leaves its text and colour as they were.
                if (status.equals(StatusAccountInfomation.STATUS_ACTIVITY.getStatusAcc())) {
                    accountStatusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_green_color_col));
                    accountStatusText.setText(getActivity().getResources().getText(R.string.unlimited_status_active_str));

                    supportButton.setText(getActivity().getResources().getText(R.string.unlimited_setup_auto_recharge_str));

                    mLayoutView.findViewById(R.id.account_info_exceeded_minutes_limit_text_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.account_info_exceeded_support_text_id).setVisibility(View.GONE);

                    supportButton.setEnabled(false);
                    supportButton.setVisibility(View.GONE);
                    supportCallLayout.setVisibility(View.GONE);

                } else if (status.equals(StatusAccountInfomation.STATUS_EXPIRED.getStatusAcc())) {
                    accountStatusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red_color_col));
                    accountStatusText.setText(getActivity().getResources().getText(R.string.unlimited_status_expired_str));

                    supportButton.setVisibility(View.GONE);
                    supportCallLayout.setVisibility(View.GONE);

                    mLayoutView.findViewById(R.id.account_info_exceeded_minutes_limit_text_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.account_info_exceeded_support_text_id).setVisibility(View.GONE);

                } else if (status.equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())) {

                    supportButton.setVisibility(View.VISIBLE);
                    supportCallLayout.setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.account_info_exceeded_minutes_limit_text_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.account_info_exceeded_support_text_id).setVisibility(View.VISIBLE);

                    accountStatusText.setText(getActivity().getResources().getText(R.string.limit_reached_str));

                    supportButton.setText(getActivity().getResources().getText(R.string.common_payment_call_support_str));
                    supportButton.setEnabled(true);
                }
            } else {

                // An empty status hides both the status title and its value.
                mLayoutView.findViewById(R.id.account_info_acc_status_text_id).setVisibility(View.GONE);
                accountStatusText.setVisibility(View.GONE);
            }
            // The registered-phone section is updated only for these three sub types; for others
            // it stays in whatever state the layout gave it.
            if (productGroup != null && (productGroup.getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())
                    || productGroup.getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                    || productGroup.getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode()))) {

                updatePhoneLimitViews(status);

            }

            // Example: -1 hides the row, while 0 shows it with the value formatted as a number.
            if (accountInfo.getRemainMinutes() >= 0) {
                remainMinutesLayout.setVisibility(View.VISIBLE);
                remainMinutesValue.setText(Utils.formatNumber(new BigDecimal(accountInfo.getRemainMinutes())));
            } else {
                remainMinutesLayout.setVisibility(View.GONE);
            }

            updateExpiredDate();
            refreshProducts(false);
        }
    }

    /**
     * Expects accountInfo to be non-null, which its caller has checked. An empty expiry hides the
     * row and clears the text.
     */
    private void updateExpiredDate() {
        if (TextUtils.isEmpty(accountInfo.getExpiredDate())) {
            expiredDateLayout.setVisibility(View.GONE);
            expiredDateText.setText("");
        } else {
            String date = DateUtils.formatDate(accountInfo.getExpiredDate(), true);
            expiredDateLayout.setVisibility(View.VISIBLE);
            expiredDateText.setText(date);
        }
    }

    /**
     * Fills the registered-phone section. It is hidden for exceeded-minutes status or when the
     * account allows no phones. With registered phones it shows the list, the count and the
     * instruction hint; with none it shows the no-data text built from the group's long
     * description.
     */
    private void updatePhoneLimitViews(String status) {
        if (TextUtils.isEmpty(status)
                || !status.equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())) {
            if (accountInfo == null || accountInfo.getTotalBPhone() <= 0) {
                mLayoutView.findViewById(R.id.pinoy_bphone_lay_id).setVisibility(View.GONE);
                return;
            }
            mLayoutView.findViewById(R.id.pinoy_bphone_lay_id).setVisibility(View.VISIBLE);

            String totalBPhonesText = "0";
            String hint = "";

            if (accountInfo != null && accountInfo.getBPhones() != null && accountInfo.getBPhones().size() > 0) {
                // Example: 3 registered phones with a total of 3 hide the add button, and 2 of 3
                // keep it visible.
                if (accountInfo.getBPhones().size() >= accountInfo.getTotalBPhone()) {
                    addPhoneButton.setVisibility(View.GONE);
                } else {
                    addPhoneButton.setVisibility(View.VISIBLE);
                }
                mLayoutView.findViewById(R.id.account_info_list_phone_limit_lay_id).setVisibility(View.VISIBLE);
                phoneLimitHint.setVisibility(View.VISIBLE);
                phoneLimitText.setVisibility(View.VISIBLE);
                phoneLimitNoData.setVisibility(View.GONE);

                if (productGroup != null && !TextUtils.isEmpty(productGroup.getInstruction())) {
                    hint = productGroup.getInstruction();
                    if (accountInfo != null && accountInfo.getTotalBPhone() > 0) {
                        totalBPhonesText = accountInfo.getTotalBPhone() + "";
                    }
                    // The "<total_bphone>" placeholder in the group instruction becomes the
                    // allowed total. Example: a total of 5 turns "<total_bphone>" into "5".
                    hint = hint.replace("<total_bphone>", totalBPhonesText);
                }
                phoneLimitHint.setText(hint);
                // The format string receives the registered count and the total as strings.
                // Example: "2" and "5".
                phoneLimitText.setText(String.format(
                        getActivity().getResources().getString(R.string.register_phone_number_str), accountInfo.getBPhones().size() + "", accountInfo.getTotalBPhone() + ""));

                // The adapter also receives the account sku and status through setSearchText and
                // setFilterText, before the list is redrawn.
                phonePinAdapter.setPhones(accountInfo.getBPhones());
                phonePinAdapter.setSearchText(accountInfo.getSku());
                phonePinAdapter.setFilterText(accountInfo.getStatus());
                phonePinAdapter.notifyDataSetChanged();

            } else {
                addPhoneButton.setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.account_info_list_phone_limit_lay_id).setVisibility(View.GONE);
                phoneLimitHint.setVisibility(View.GONE);
                phoneLimitText.setVisibility(View.GONE);
                phoneLimitNoData.setVisibility(View.VISIBLE);
                phoneLimitNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vodi_out_no_data_dra, 0, 0);

                if (productGroup != null && !TextUtils.isEmpty(productGroup.getLongDescription())) {
                    hint = productGroup.getLongDescription();
                    if (accountInfo != null && accountInfo.getTotalBPhone() > 0) {
                        totalBPhonesText = accountInfo.getTotalBPhone() + "";
                    }
                    hint = hint.replace("<total_bphone>", totalBPhonesText);

                }
                phoneLimitNoData.setText(hint);
            }
        } else {
            mLayoutView.findViewById(R.id.pinoy_bphone_lay_id).setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to remove a registered phone of this group's sku behind a non-cancelable
     * dialog. Offline it only warns, and without a group sku it does nothing. A successful
     * UNLIMITED_REMOVE_B_PHONE reply refetches the account.
     */
    @Override
    public void onPhoneRemoveConfirmed(String phone) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else if (productGroup != null && productGroup.getSku() != null) {
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat()
                    .removeBPhone(SaveData.getInstance().getAccountId(), phone, productGroup.getSku());
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    /**
     * Asks the server to add the selected phone to this group's sku, passing null as the third
     * argument, behind a non-cancelable dialog. Offline it only warns, and without a group sku it
     * does nothing.
     */
    @Override
    public void onPhoneSelected(String phone) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            if (productGroup != null && productGroup.getSku() != null) {
                showLoadingDialogNotCancel();
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .buildAddBPhoneRequest(SaveData.getInstance().getAccountId(),
                                phone, null, productGroup.getSku());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            }
        }
    }

    @Override
    public void onTextSubmit(String text) {
        // The submitted text is passed on only after the voice permissions are requested through
        // PermissionRequestAdapter.
        PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new PermissionRequestAdapter(UnlimitedAccountInfoFragment.this, text), true);
    }

    /**
     * Setting true makes the next onResume fetch account info again instead of redrawing the
     * cached data.
     */
    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    /**
     * Reads the group from the same key onCreate uses; a missing bundle or key keeps the current
     * group.
     */
    public void restoreProductGroup(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
                productGroup = savedInstanceState.getParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
            }
        }
    }

    /**
     * These static accessors expose the fragment's state and private steps to code outside the
     * instance. They do no checks, so the fragment passed in must be non-null and attached where
     * the step uses the host.
     */
    public static HashMap<Integer, AppRequest> getRequestMap(UnlimitedAccountInfoFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static UnlimitedPlanBannerAdapter getFriendProductAdapter(UnlimitedAccountInfoFragment fragment) {
        return fragment.friendAmountAdapter;
    }

    public static void setSelectedFriendProduct(UnlimitedAccountInfoFragment fragment, ProductObject product) {
        fragment.selectedFriendProduct = product;
    }

    public static ProductObject getSelectedFriendProduct(UnlimitedAccountInfoFragment fragment) {
        return fragment.selectedFriendProduct;
    }

    /**
     * Runs requestMakeOrder, which needs a selected product for the current side.
     */
    public static void loadPaymentInfo(UnlimitedAccountInfoFragment fragment) {
        fragment.requestMakeOrder();
    }

    /**
     * Runs processPayment; with isClicked false only the own-plan account level sync happens.
     */
    public static void refreshPaymentState(UnlimitedAccountInfoFragment fragment, boolean isClicked) {
        fragment.processPayment(isClicked);
    }

    public static List<ProductObject> getUnlimitedProducts(UnlimitedAccountInfoFragment fragment) {
        return fragment.unlimitedProducts;
    }

    public static AccountUnLimitedInfoObject getAccountInfo(UnlimitedAccountInfoFragment fragment) {
        return fragment.accountInfo;
    }

    public static VodiOutProductActivity getVodiOutActivity(UnlimitedAccountInfoFragment fragment) {
        return fragment.vodiOutActivity;
    }

    public static VodiTextView getMyPlanButton(UnlimitedAccountInfoFragment fragment) {
        return fragment.buyMyPlanButton;
    }

    public static VodiTextView getFriendPlanButton(UnlimitedAccountInfoFragment fragment) {
        return fragment.buyFriendPlanButton;
    }

    public static View getFriendHeader(UnlimitedAccountInfoFragment fragment) {
        return fragment.friendHeader;
    }

    /**
     * Only sets the flag. Unlike switchPlan, it neither restyles the buttons nor loads products.
     */
    public static void setMyPlan(UnlimitedAccountInfoFragment fragment, boolean isMyPlan) {
        fragment.isMyPlan = isMyPlan;
    }

    /**
     * Runs refreshProducts, which also sets canOrder back to true.
     */
    public static void refreshProductList(UnlimitedAccountInfoFragment fragment, boolean checkRequest) {
        fragment.refreshProducts(checkRequest);
    }

    public static ProductObject getSelectedProduct(UnlimitedAccountInfoFragment fragment) {
        return fragment.selectedProduct;
    }

    public static FragmentNavigationListener getOrderListener(UnlimitedAccountInfoFragment fragment) {
        return fragment.orderUpdater;
    }

    public static PaymentListener getPaymentListener(UnlimitedAccountInfoFragment fragment) {
        return fragment.paymentListener;
    }

    /**
     * Setting true lets startMyPayment hand on another order.
     */
    public static void setCanOrder(UnlimitedAccountInfoFragment fragment, boolean canOrder) {
        fragment.canOrder = canOrder;
    }
}
