/*
 * Abstract base for the plan selection screens hosted by VodiOutProductActivity. onAttach caches
 * that host, onCreate registers on EventBus for product list and product order events and then
 * reads the arguments and calls loadPlans, and onCreateView inflates the subclass layout and sets
 * up the header, terms row, amount label and step view. onResume either shows products already
 * held or sends the product list request. Each request is built through the SDK chat object and
 * its id is stored in mRequestHashMap. onReceivedDataFromApi accepts only replies whose id is
 * stored there: a list reply leads to showPlans, and an order reply stores the returned product
 * and leads to refreshPlanViews. Subclasses supply the layout id and the three plan hooks.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.StatusAccountInfomation;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.VodiOutStartType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseUnlimitedPlanFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    public View containLayout;
    /**
     * Products from the last list reply. Each reply replaces the list rather than adding to it,
     * and readArguments resets it to empty. onResume sends a new request only while the list is
     * empty.
     */
    public List<ProductObject> availableProducts = new ArrayList<>();

    public VodiTextView amountText;
    /**
     * Must be non-null before purchaseProduct runs, because that method reads its code, promo
     * code, amount, fee and currency. The order reply then replaces it with the product the server
     * returns. readArguments clears it.
     */
    public ProductObject selectedProduct;
    /**
     * True when the product in the last order reply has at least one payment amount bean. It is
     * set just before refreshPlanViews(true) is called.
     */
    public boolean hasPaymentDetails = false;
    /**
     * Account state taken from the KEY_UNLIMITED_ACCOUNT_INFO_OBJECT argument or from
     * setUnlimitedInfo. For REQUEST purchases, requestProduct checks its status to decide on the
     * renew-by-code list request.
     */
    public AccountUnLimitedInfoObject unlimitedInfo;
    public boolean refreshPending = true;
    public View scrollView;
    /**
     * Set in onAttach only when the host is a VodiOutProductActivity. requestProduct, initView and
     * the terms click dereference it directly, so this fragment needs that host.
     */
    public VodiOutProductActivity productActivity;
    public View headerLayout;
    public ProductStepView stepView;
    public View termsLayout;
    /**
     * Read from the KEY_EDIT_AMOUNT argument. When true, initView removes the amount label's
     * drawables for non-combo groups, and initStepView shows the step view.
     */
    public boolean editAmount = false;

    public AccountUnLimitedInfoObject getUnlimitedInfo() {
        return unlimitedInfo;
    }

    /**
     * Layout that onCreateView inflates through getLayoutResourceId. It must contain the terms
     * row, the terms title and the amount text, because initView uses those three without null
     * checks.
     */
    public abstract int getPlanLayoutId();

    /**
     * Called after a non-empty product list reply, and from onResume when products are already
     * held.
     */
    public abstract void showPlans();

    /**
     * Called from readArguments during onCreate, after availableProducts has been reset and before
     * any view exists.
     */
    public abstract void loadPlans();

    /**
     * Called with true once an order reply has set selectedProduct and hasPaymentDetails.
     */
    public abstract void refreshPlanViews(boolean paymentLoaded);

    /**
     * Sends the product list request for the current group. When offline it shows a warning and
     * sends nothing. The reply arrives in onReceivedDataFromApi as PRODUCT_LIST_EVENT, and that
     * handler dismisses the loading dialog shown here.
     */
    private void requestProduct() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }

        showLoadingDialog();

        String countryCode = SaveData.getInstance().getCountryCodeNameV3();
        String accountId = SaveData.getInstance().getAccountId();
        String osType = OsType.ANDROID.getTypeCode();
        // Stays null when the activity has no group or the group code is empty, and the request is
        // then built with a null group code.
        String productGroupCode = null;
        if (productActivity.getProductGroupObject() != null && !TextUtils.isEmpty(productActivity.getProductGroupObject().getCode())) {
            productGroupCode = productActivity.getProductGroupObject().getCode();
        }

        ProductType productType = ProductType.PREMIUMCALL;
        if (productActivity.getProductOutSideType() != null) {
            ProductOutSideType outSideType = productActivity.getProductOutSideType();
            if (outSideType == ProductOutSideType.REQUEST) {
                productType = ProductType.PREMIUMCALL;
            }
        }

        AppRequest appRequest = null;
        boolean b = false;
        // The renew-by-code variant is possible only for the four unlimited sub product types. For
        // REQUEST it also needs the account status to be active or exceeded-minutes; otherwise the
        // activity must report renew-and-active and not expired. Example: a VODIOUT_UNLIMITED
        // group with no outside type, renewable and not expired, sends the by-code request with
        // the group SKU and "RENEW".
        if (productActivity.getProductGroupObject() != null) {
            if (productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())
                    || productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                    || productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())
                    || productActivity.getProductGroupObject().getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
                if (productActivity.getProductOutSideType() != null && productActivity.getProductOutSideType() == ProductOutSideType.REQUEST) {
                    if (unlimitedInfo != null
                            && (!TextUtils.isEmpty(unlimitedInfo.getStatus()))
                            && (unlimitedInfo.getStatus().equals(StatusAccountInfomation.STATUS_ACTIVITY.getStatusAcc())
                                    || unlimitedInfo.getStatus().equals(StatusAccountInfomation.STATUS_EXCEEDED_MINUTES.getStatusAcc())
                            )) {
                        b = true;
                    }
                } else {
                    b = productActivity.isRenewAndActive() && !productActivity.isExpiredProduct();
                }
            }
        }

        if (b) {
            appRequest = SdkRegistry.getInstance().getChat().buildProductListByCodeRequest(productGroupCode, productType, countryCode, osType,
                    Locale.getDefault().getLanguage(), accountId, productActivity.getProductGroupObject().getSku(), "RENEW");
        } else {
            appRequest = SdkRegistry.getInstance().getChat().buildProductListRequest(productGroupCode, productType, countryCode, osType, Locale.getDefault().getLanguage(), accountId);
        }

        // Storing the id is what lets onReceivedDataFromApi accept the reply. A reply whose id is
        // not in the map is ignored.
        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }

    }

    /**
     * The step view is shown for REQUEST purchases, for message or contact detail starts, or in
     * edit mode. Its contain row is filled with the group name and logo only when a group exists
     * and the start is REQUEST or message/contact detail, not for edit mode alone. Any exception
     * is caught and printed, so a failure leaves this setup incomplete without ending the screen.
     */
    private void initStepView(View rootView) {
        try {
            stepView = (ProductStepView) rootView.findViewById(R.id.vodi_out_step_1_lay_id);
            if (productActivity != null && ((productActivity.getProductOutSideType() != null && productActivity.getProductOutSideType() == ProductOutSideType.REQUEST)
                    || productActivity.getVodiOutStartType() != null && (productActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || productActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL)
            || editAmount
            )) {
                stepView.setVisibility(View.VISIBLE);
                if (productActivity != null && productActivity.getProductGroupObject() != null
                        && ((productActivity.getProductOutSideType() != null && productActivity.getProductOutSideType() == ProductOutSideType.REQUEST)
                        || productActivity.getVodiOutStartType() != null && productActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL || productActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL)) {

                    stepView.setVisibleContainLayout(true);

                    // Inflated without a parent and then handed to the step view through
                    // setContainView.
                    containLayout = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, (ViewGroup) null);

                    stepView.setContainView(containLayout);

                    // contain title
                    VodiTextView containTitle = (VodiTextView) containLayout.findViewById(R.id.product_step_contain_name_id);
                    containTitle.setText(productActivity.getProductGroupObject().getName());
                    ((VodiTextView) containLayout.findViewById(R.id.product_step_contain_name_id)).setSingleLine(false);
                    ((VodiTextView) containLayout.findViewById(R.id.product_step_contain_name_id)).setMaxLines(2);

                    // Tapping the contain row reaches onClick, which opens the main VodiOut
                    // fragment.
                    containLayout.findViewById(R.id.product_step_contain_id).setOnClickListener(this);

                    // contain icon
                    int deviceWidth = SaveData.getInstance().getDeviceWidth();
                    // The icon side scales with device width at 95 px per 1080 px. A 1440 px
                    // screen gives 1440*95/1080 = 126 px, because integer division truncates
                    // 126.67.
                    int deviceWidth2 = (deviceWidth * 95) / 1080;
                    PixelatedSimpleDraweeView simpleDraweeViewContain = (PixelatedSimpleDraweeView) containLayout.findViewById(R.id.product_step_contain_icon_id);
                    simpleDraweeViewContain.getLayoutParams().width = deviceWidth2;
                    simpleDraweeViewContain.getLayoutParams().height = deviceWidth2;
                    Utils.loadImageWithBorderAndCallback(productActivity, true, false, 0f, 0f, 0, productActivity.getProductGroupObject().getEgLogoUrl(),
                            simpleDraweeViewContain.getWidth(), simpleDraweeViewContain.getWidth(), simpleDraweeViewContain, R.drawable.common_image_default,
                            ScalingUtils.ScaleType.CENTER_CROP, MetricUtils.dpToPx(110));
                } else {
                    stepView.setVisibleContainLayout(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return getPlanLayoutId();
    }

    /**
     * Called from onCreateView. The terms row starts hidden here. The label defaults to the
     * purchase-a-plan text, uses the combo text for UNLIMITED_COMBO groups, and uses the
     * select-credit text for PREMIUMCALL_STANDARD groups.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        scrollView = rootView.findViewById(R.id.unlimited_select_plan_scroll_view_id);

        headerLayout = rootView.findViewById(R.id.unlimited_header_lay_id);

        termsLayout = rootView.findViewById(R.id.unlimited_select_plan_term_condition_of_used_lay_id);
        termsLayout.setVisibility(View.GONE);
        termsLayout.setOnClickListener(this);

        VodiTextView termTextView = (VodiTextView) rootView.findViewById(R.id.unlimited_select_plan_term_condition_of_used_title_text_id);
        termTextView.setText(getActivity().getResources().getString(R.string.confirm_condition_vodi_out_str));

        amountText = ((VodiTextView) rootView.findViewById(R.id.unlimited_select_plan_amount_tv_id));
        amountText.setText(getResources().getString(R.string.purchase_a_plan_str));
        if (productActivity != null && productActivity.getProductOutSideType() != null && productActivity.getProductOutSideType() == ProductOutSideType.REQUEST) {
            amountText.setCompoundDrawables(null, null, null, null);
            amountText.setCompoundDrawablePadding(0);
            amountText.setText(getResources().getString(R.string.purchase_a_plan_str));
        }

        if (productActivity.getProductGroupObject() != null) {
            if (SubProductType.fromTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode()) != SubProductType.UNLIMITED_COMBO) {
                // Drawables are removed for edit mode and for message or contact detail starts,
                // but combo groups keep them.
                if (editAmount || (productActivity.getVodiOutStartType() != null && productActivity.getVodiOutStartType() == VodiOutStartType.MESSAGE_DETAIL) || productActivity.getVodiOutStartType() == VodiOutStartType.CONTACT_DETAIL) {
                    amountText.setCompoundDrawables(null, null, null, null);
                    amountText.setCompoundDrawablePadding(0);
                }
            }

            if (SubProductType.isUnlimitedTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode())
                    && SubProductType.fromTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.UNLIMITED_COMBO) {
                amountText.setText(getResources().getString(R.string.purchase_combo_plan_str));
            } else if (SubProductType.fromTypeCode(productActivity.getProductGroupObject().getSubProductTypeCode()) == SubProductType.PREMIUMCALL_STANDARD) {
                amountText.setText(getResources().getString(R.string.select_credit_str));
            }
        }

        initStepView(rootView);

    }

    public void setUnlimitedInfo(AccountUnLimitedInfoObject unlimitedInfo) {
        this.unlimitedInfo = unlimitedInfo;

    }

    /**
     * Caches the host only when it is a VodiOutProductActivity; any other host leaves
     * productActivity null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity != null && activity instanceof VodiOutProductActivity) {
            productActivity = (VodiOutProductActivity) activity;
        }
    }

    /**
     * The terms row opens an HTML dialog only when the group's terms text is non-empty, and its
     * button hides it through TermsDialogListener. The contain row opens the main VodiOut fragment
     * when the host is known.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unlimited_select_plan_term_condition_of_used_lay_id: {
                if (productActivity.getProductGroupObject() != null && !TextUtils.isEmpty(productActivity.getProductGroupObject().getTermAndConditions())) {
                    String title = getActivity().getResources().getString(R.string.confirm_condition_value_str);
                    String closeButton = getActivity().getResources().getString(R.string.common_close_str);
                    String content = productActivity.getProductGroupObject().getTermAndConditions();

                    if (availableProducts != null && availableProducts.size() == 1) {
                        if (!TextUtils.isEmpty(availableProducts.get(0).getTermAndConditions())) {
                            content = availableProducts.get(0).getTermAndConditions();
                        }
                    }
                    if (!TextUtils.isEmpty(content)) {
                        HtmlConfirmDialog termDialog = HtmlConfirmDialog.newInstance(title, productActivity.getProductGroupObject().getTermAndConditions(), closeButton, true);
                        termDialog.setListener(new TermsDialogListener(this, termDialog));
                        termDialog.showFromActivity(mBaseActivity);
                    }
                }
            }
            break;
            case R.id.product_step_contain_id: {
                if (productActivity != null) {
                    productActivity.startVodiOutMainFragment();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears selectedProduct and availableProducts before loadPlans, so each call starts with no
     * selection. A key missing from the bundle leaves unlimitedInfo or editAmount unchanged, and a
     * null bundle skips both.
     */
    public void readArguments(Bundle bundle) {
        selectedProduct = null;
        if (bundle != null) {
            if (bundle.containsKey("KEY_UNLIMITED_ACCOUNT_INFO_OBJECT")) {
                unlimitedInfo =
                        bundle.getParcelable("KEY_UNLIMITED_ACCOUNT_INFO_OBJECT");
            }
            if (bundle.containsKey("KEY_EDIT_AMOUNT")) {
                editAmount = bundle.getBoolean("KEY_EDIT_AMOUNT", false);
            }
        }
        availableProducts = new ArrayList<>();
        loadPlans();
    }

    /**
     * Registers for the two event types that onReceivedDataFromApi handles. onDestroy removes the
     * same pair, which ties registration to the fragment's lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().addListener(this, EventBus.EVENT_PRODUCT_ORDER);
        EventBus.getInstance().addListener(this, EventBus.PRODUCT_LIST_EVENT);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        View rootView = inflater.inflate(getLayoutResourceId(), null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.EVENT_PRODUCT_ORDER);
        EventBus.getInstance().removeListener(this, EventBus.PRODUCT_LIST_EVENT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A reply is ignored when its id is not positive or is not in mRequestHashMap, so events for
     * requests sent elsewhere pass through. A matched id is removed first, so a second delivery
     * with the same id is ignored.
     */
    @Override
    public void onReceivedDataFromApi(int type, Bundle bundle, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {

            mRequestHashMap.remove(requestId);

            // List replies: the list from the reply replaces availableProducts even when it is
            // empty, but only a non-empty list is passed to the activity and shown. An error
            // string shows an alert. The loading dialog is dismissed in every case.
            if (type == EventBus.PRODUCT_LIST_EVENT) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        if (bundle.getParcelableArrayList("dataapiresult") instanceof List) {
                            availableProducts =
                                    (List<ProductObject>) (List<?>) bundle.getParcelableArrayList("dataapiresult");
                            if (availableProducts != null && availableProducts.size() > 0) {
                                productActivity.setListAvaibleProduct(availableProducts);
                                showPlans();
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            showErrorAlert(message);
                        }
                    }
                }

                dismissLoadingDialog();
            } else if (type == EventBus.EVENT_PRODUCT_ORDER) {

                dismissLoadingDialog();
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        if (bundle.getParcelable("dataapiresult") instanceof ProductObject) {
                            selectedProduct = bundle.getParcelable("dataapiresult");
                            if (selectedProduct != null) {
                                if (selectedProduct.getProductDetailPaymentAmountBeans().size() > 0) {
                                    hasPaymentDetails = true;
                                } else {
                                    hasPaymentDetails = false;
                                }

                                refreshPlanViews(true);
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            showErrorAlert(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows products already held. Otherwise it requests them, or shows a warning and returns
     * early when offline. As a result, returning to the screen after an empty or failed load tries
     * the request again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (availableProducts != null && availableProducts.size() > 0) {
            showPlans();
        } else {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            } else {
                requestProduct();
            }
        }

        if (!refreshPending) {
            refreshPending = true;
        }

    }

    /**
     * Shows the server's message in an alert titled with the common alert string.
     */
    private void showErrorAlert(String messageError) {
        CustomAlertDialog noteDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
                messageError);
        noteDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Requests the detail of selectedProduct, which must be set beforehand; the reply comes back
     * as EVENT_PRODUCT_ORDER. The gateway type is "1" only for the PURCHASE_REQUEST outside type
     * and null otherwise. A zero BigDecimal and a zero int are passed in fixed positions.
     */
    public void purchaseProduct() {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        String gatewayType = null;
        if (productActivity != null && productActivity.getProductOutSideType() != null && productActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
            gatewayType = "1";
        }

        showLoadingDialog();

        AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductDetailRequest(SaveData.getInstance().getAccountId(), selectedProduct.getProductCode(),
                selectedProduct.getPromoCode(), selectedProduct.getAmount(), selectedProduct.getFee(),
                new BigDecimal("0"), selectedProduct.getDisplayCurrency(), 0, Locale.getDefault().getLanguage(), gatewayType);

        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }


    }
}
