/*
 * Drives the premium call main menu: the balance label, four navigation links, a background
 * description image and a list of credit amounts that leads into payment. onCreate creates the
 * empty product list, fetches SaveData and subscribes to four API events. initView then binds the
 * views and the adapter, and onResume refreshes the balance (creating the account first if there
 * is none) and shows or requests the product list. Every outgoing request is recorded by id in
 * mRequestHashMap, and onReceivedDataFromApi handles only replies whose id is still recorded,
 * dispatching on the event id. A PRODUCT_DETAIL reply fills in the selected item's prices and
 * calls startPaymentFlow, which builds the order with the in-app payment bean and hands it to the
 * host activity.
 */
package app.ui;

import app.notify.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ZippiOutObject;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.ui.adapter.ProductBannerAdapter;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PremiumCallFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Set in onAttach when the host implements PaymentListener; a failed cast is caught and leaves
     * it null. onDetach clears it, and startPaymentFlow sends no order while it is null.
     */
    public PaymentListener hostListener;

    /**
     * The host activity used as navigator; onClick opens child screens through it, and
     * startPaymentFlow passes the order to it.
     */
    public FragmentNavigationListener zippiOutListener;

    /**
     * Set only when the host is a VodiOutProductActivity; the payment flow stores the chosen
     * product, the product list and the payment input on it.
     */
    public VodiOutProductActivity productActivity;

    /******************
     * Variables
     ********************/

    public ZippiOutObject zippiOutObject;
    /**
     * The SaveData singleton is cached in onCreate, so methods that use this field must run after
     * onCreate.
     */
    public SaveData saveData;

    public ProductBannerAdapter adapter;
    /**
     * Created empty in onCreate and replaced by the list from the EVENT_PRODUCT_LIST reply. An
     * empty list makes onResume request products again.
     */
    public List<ProductObject> productList;
    /**
     * Code of the product whose detail is awaited; a PRODUCT_DETAIL reply is applied only when its
     * product code equals this value.
     */
    public String productCode;

    /**
     * Product from the last matching PRODUCT_DETAIL reply; startPaymentFlow does nothing while
     * this is null.
     */
    public ProductObject selectProduct;


    /**
     * Cleared on every resume; while it is true, the four menu links ignore taps.
     */
    public boolean disableClick = false;
    /**
     * Set just before a balance request is sent and cleared when PREMIUM_CALL_BALANCE arrives, so
     * resumes in between send no second request.
     */
    public boolean isRequestingPremiumBalance = false;

    public VodiTextView balanceTV;


    /**
     * Adapter position whose item receives the detailed prices from the PRODUCT_DETAIL reply; -1
     * means nothing has been selected yet.
     */
    public int selectedAmountPosition = -1;

    public PixelatedSimpleDraweeView backgroudImageView;
    /**
     * Hidden in initView and shown by showProductList only once at least one product is present.
     */
    public LinearLayout addCreditLayout;

    /**
     * True only when the selected product has one or more payment amount beans; startPaymentFlow
     * builds an order only in that case.
     */
    public boolean enablePayment = false;
    /**
     * Checked before an order is built; onResume sets it back to true.
     */
    public boolean canProceedPayment = true;

    /**
     * Kept here only for other classes, through getScrollPosition and setScrollPosition.
     */
    public int currentPositionInRecycler = 0;
    /*****************
     * UI Fields
     *****************/

    public RecyclerView recyclerViewCreditAmount;

    /**
     * Gives zippiOutObject an empty instance from onCreate on, before any account reply replaces
     * it.
     */
    public void initZippiOutObject() {


        zippiOutObject = new ZippiOutObject();
    }


    /**
     * Shows the cached balance as the formatted amount followed by " USD". It returns early once
     * the fragment is inactive, so balanceTV is not touched after detach. An empty cached value
     * leaves the text unchanged; for example, a stored "12.5" is shown as Utils.formatAmount(12.5)
     * + " USD".
     */
    public void updateBalanceText() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        String balance = SaveData.getInstance().getPremiumCallBalance();
        if (!TextUtils.isEmpty(balance)) {

            BigDecimal balanceBig = new BigDecimal(SaveData.getInstance().getPremiumCallBalance());
            balanceTV.setText(Utils.formatAmount(balanceBig) + " USD");

        }
    }

    /**
     * Binds the views, hides the add-credit area until products arrive, and attaches the adapter
     * to the productList created in onCreate, so this must run after onCreate.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        balanceTV = (VodiTextView) view.findViewById(R.id.zippi_out_money_id);
        VodiTextView vodiOutRates = (VodiTextView) view.findViewById(R.id.vodiout_rates_id);
        VodiTextView vodiOutHistory = (VodiTextView) view.findViewById(R.id.vodiout_purchase_history_id);
        VodiTextView vodiOutHowItWorks = (VodiTextView) view.findViewById(R.id.vodiout_how_it_works_id);
        VodiTextView vodiOutCallNow = (VodiTextView) view.findViewById(R.id.vodiout_call_now_id);

        backgroudImageView = (PixelatedSimpleDraweeView) view.findViewById(R.id.vodi_out_img_info_id);

        addCreditLayout = (LinearLayout) view.findViewById(R.id.vodiout_add_credit_lay_id);
        addCreditLayout.setVisibility(View.GONE);
        vodiOutRates.setOnClickListener(this);
        vodiOutHistory.setOnClickListener(this);
        vodiOutHowItWorks.setOnClickListener(this);
        vodiOutCallNow.setOnClickListener(this);
        // PaymentLayoutListener receives this fragment, the how-it-works label and the root view,
        // and runs on each global layout pass of that label.
        vodiOutHowItWorks.getViewTreeObserver().addOnGlobalLayoutListener(new PaymentLayoutListener(this , vodiOutHowItWorks, view));
        recyclerViewCreditAmount = (RecyclerView) view.findViewById(R.id.vodiout_recycler_view_credit_amount_id);
        // Gives the amount list 20dp of horizontal padding on each side.
        recyclerViewCreditAmount.setPadding(MetricUtils.dpToPx(20), 0, MetricUtils.dpToPx(20), 0);
        // Item changes do not resize the RecyclerView itself, so it can skip re-measuring when the
        // adapter content changes.
        recyclerViewCreditAmount.setHasFixedSize(true);
        VodiLinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerViewCreditAmount.setLayoutManager(mLayoutManager);
        // The adapter starts with the list object from onCreate; later lists reach it through
        // setProducts in showProductList.
        adapter = new ProductBannerAdapter(mBaseActivity, productList, 20);
        recyclerViewCreditAmount.setAdapter(adapter);
        adapter.setSelectListener(new PremiumCallProductSelectListener(this));


    }

    /**
     * Called on each resume. If there is no premium call account yet, it only requests one.
     * Otherwise it requests a fresh balance, at most one request at a time and only with network,
     * and at once shows the cached balance, so the label is filled before the reply arrives.
     */
    private void loadPremiumCallBalance() {
        if (!saveData.isAccountPremiumCall()) {
            // no premium call account yet, request to create one
            createPremiumCallAccount();


        } else {
            // update balance item
            if (!isRequestingPremiumBalance) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    isRequestingPremiumBalance = true;
                    AppRequest appRequest = SdkRegistry.getInstance().getChat().getPremiumBalance(saveData.getAccountId());
                    if (appRequest != null) {
                        // Recording the id is what lets onReceivedDataFromApi accept the reply.
                        mRequestHashMap.put(appRequest.id, appRequest);
                    }
                }
            }


            if (!TextUtils.isEmpty(SaveData.getInstance().getPremiumCallBalance())) {

                BigDecimal balance = new BigDecimal(SaveData.getInstance().getPremiumCallBalance());
                balanceTV.setText(Utils.formatAmount(balance) + " USD");
            }
        }


    }

    /**
     * Requests premium call products for the stored country, the device language and the Android
     * OS code. When the host is a VodiOutProductActivity, its product group code is sent;
     * otherwise null is sent. The loading dialog shown here is dismissed by the EVENT_PRODUCT_LIST
     * reply.
     */
    private void loadProductList() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            String countryCode = SaveData.getInstance().getCountryCodeNameV3();

            String vodiOutProductCode = null;
            if (mBaseActivity != null && mBaseActivity instanceof VodiOutProductActivity) {
                vodiOutProductCode = ((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getCode();
            }
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(vodiOutProductCode, SaveData.getInstance().getAccountId(), ProductType.PREMIUMCALL.toString(), countryCode, Locale.getDefault().getLanguage(), OsType.ANDROID.getTypeCode());
            if (appRequest != null) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        } else {
            Utils.showNoConnectionMessage(this.mBaseActivity);
        }
    }

    /**
     * The PREMIUM_CALL_ACCOUNT reply to this request marks the account as created and caches its
     * balance.
     */
    private void createPremiumCallAccount() {

        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest appRequest = SdkRegistry.getInstance().getChat().getPremiumCallAccount(saveData.getAccountId());
            if (appRequest != null) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        } else {
            onNoConnection();
        }
    }

    /**
     * No-network handling: closes any loading dialog, then shows the no-connection message.
     */
    private void onNoConnection() {
        dismissLoadingDialog();
        Utils.showNoConnectionMessage(this.mBaseActivity);
    }

    /**
     * Pushes productList into the adapter and reveals the add-credit area. A null or empty list
     * changes neither, so the area stays hidden.
     */
    private void showProductList() {

        if (productList != null && productList.size() > 0) {
            adapter.setProducts(productList);
            adapter.notifyDataSetChanged();
            addCreditLayout.setVisibility(View.VISIBLE);
        }

    }




    /**
     * Only the PaymentListener cast is guarded. The FragmentNavigationListener cast is not, so the
     * host must implement that interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hostListener = (PaymentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        zippiOutListener = (FragmentNavigationListener) activity;

        if (activity instanceof VodiOutProductActivity) {
            productActivity = (VodiOutProductActivity) activity;
        }

    }

    /**
     * Each menu label opens a different child screen through the navigation listener, passing its
     * own fixed code and null arguments. Taps are ignored while disableClick is set or no listener
     * is attached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vodiout_rates_id:
                if (zippiOutListener != null && !disableClick) {
                    zippiOutListener.startZippiOutChildFragmentListener(18, null, null);
                }
                break;
            case R.id.vodiout_purchase_history_id:
                if (zippiOutListener != null && !disableClick) {
                    zippiOutListener.startZippiOutChildFragmentListener(17, null, null);
                }
                break;
            case R.id.vodiout_how_it_works_id:
                if (zippiOutListener != null && !disableClick) {
                    zippiOutListener.startZippiOutChildFragmentListener(20, null, null);
                }
                break;
            case R.id.vodiout_call_now_id:
                if (zippiOutListener != null && !disableClick) {
                    zippiOutListener.startZippiOutChildFragmentListener(19, null, null);
                }
                break;

        }


    }

    /**
     * Creates the product list and the account object before initView reads them, and registers
     * for the four events handled in onReceivedDataFromApi; onDestroy unregisters the same four.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productList = new ArrayList<>();
        initZippiOutObject();

        EventBus.getInstance().register(this, EventBus.PREMIUM_CALL_ACCOUNT);
        EventBus.getInstance().register(this, EventBus.PREMIUM_CALL_BALANCE);
        EventBus.getInstance().register(this, EventBus.EVENT_PRODUCT_LIST);
        EventBus.getInstance().register(this, EventBus.PRODUCT_DETAIL);
        saveData =SaveData.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.PREMIUM_CALL_ACCOUNT);
        EventBus.getInstance().unregister(this, EventBus.PREMIUM_CALL_BALANCE);
        EventBus.getInstance().unregister(this, EventBus.EVENT_PRODUCT_LIST);
        EventBus.getInstance().unregister(this, EventBus.PRODUCT_DETAIL);
    }

    @Override
    public void onDetach() {
        // Only hostListener is cleared here; zippiOutListener and productActivity keep their
        // references.
        super.onDetach();
        hostListener = null;

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.premium_call_main_menu_lay;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Entry point for API replies. Only a reply with a positive requestId that is still in
     * mRequestHashMap is handled, and the id is removed first, so a repeated reply or a reply to
     * someone else's request returns early. Each branch then reads either "dataapiresult" or
     * "key_message_error" from the bundle.
     */
    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {


        if (requestId > 0) {
            if (mRequestHashMap != null) {
                if (mRequestHashMap.get(requestId) != null) {
                    mRequestHashMap.remove(requestId);
                } else {
                    return;
                }
            } else {
                return;
            }

            // Stores the returned account, marks it as created and caches its balance. The label
            // refresh and dialog dismissal that follow run even when the bundle is null or holds
            // an error.
            if (eventId == EventBus.PREMIUM_CALL_ACCOUNT) {

                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {

                        zippiOutObject = bundle.getParcelable("dataapiresult");
                        saveData.setAccountPremiumCall(true);

                        if (zippiOutObject.getmBalances() != null) {
                            saveData.setPremiumCallBalance(zippiOutObject.getmBalances().toString());
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(this.mBaseActivity);
                    }
                }

                updateBalanceText();
                dismissLoadingDialog();


            } else if (eventId == EventBus.PREMIUM_CALL_BALANCE) {
                // Cleared first, even for an error reply, so a later resume may ask for the
                // balance again.
                isRequestingPremiumBalance = false;
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        // handle balance here
                        BigDecimal balance = null;
                        // An unparsable balance is stored as "0"; a reply of "7.25" is stored as
                        // "7.25".
                        try {
                            balance = new BigDecimal(bundle.getString("dataapiresult"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (balance != null) {
                            saveData.setPremiumCallBalance(balance.toString());
                        } else {
                            saveData.setPremiumCallBalance("0");
                        }
                        // Marks the cached balance as current.
                        saveData.setIsReloadPremiumBalance(false);

                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(this.mBaseActivity);
                    }
                }

                updateBalanceText();


            } else if (eventId == EventBus.EVENT_PRODUCT_LIST) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        // Replaces the list reference, which reaches the adapter through
                        // showProductList; a bundle with no data shows the no-amount alert
                        // instead.
                        productList = bundle.getParcelableArrayList("dataapiresult");
                        showProductList();


                    } else {
                        CustomAlertDialog.newInstance(getResources()
                                .getString(R.string.common_alert_str), getResources().getString(R.string.egift_no_amount_list_str)).showFromActivity(mBaseActivity);
                    }
                }

                dismissLoadingDialog();

            } else if (eventId == EventBus.PRODUCT_DETAIL) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {


                        ProductObject productObject = bundle.getParcelable("dataapiresult");
                        if (productObject != null) {
                            // The reply is applied only if it belongs to the awaited productCode
                            // and the adapter item at selectedAmountPosition is a ProductObject.
                            // Its prices, reward points and payment beans are then copied onto
                            // that item, so the list shows the detailed values.
                            if (productObject.getProductCode().equals(productCode) && adapter.getItem(selectedAmountPosition) instanceof ProductObject) {
                                ProductObject mProductObject = (ProductObject) adapter.getItem(selectedAmountPosition);
                                mProductObject.setPaymentAmount(productObject.getPaymentAmount());
                                mProductObject.setPaymentRewardPoint(productObject.getPaymentRewardPoint());
                                mProductObject.setRewardPoints(productObject.getRewardPoints());
                                mProductObject.setOriginalPaymentAmount(productObject.getOriginalPaymentAmount());
                                mProductObject.setOriginalPaymentAmountWithoutFee(productObject.getOriginalPaymentAmountWithoutFee());
                                mProductObject.setProductDetailPaymentAmountBeans(productObject.getProductDetailPaymentAmountBeans());
                                selectProduct = productObject;
                                // enablePayment becomes true with one or more beans and false with
                                // an empty list; a null bean list keeps the previous value.
                                if (selectProduct != null && selectProduct.getProductDetailPaymentAmountBeans() != null) {
                                    enablePayment = false;
                                    if (selectProduct.getProductDetailPaymentAmountBeans().size() > 0) {
                                        enablePayment = true;
                                    }

                                }

                                // Passing true treats this reply as the purchase action, so the
                                // order is built if payment is enabled.
                                startPaymentFlow(true);
                            }
                        }

                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(this.mBaseActivity);
                    }
                }
                dismissLoadingDialog();

            }
        }
    }

    @Override
    public void onResume() {
        // Re-enables the menu links and refreshes the balance on every resume. The image and
        // product steps run only for a VodiOutProductActivity host that has a product group.
        super.onResume();
        // update balance in zippi out program
        disableClick = false;
        loadPremiumCallBalance();

        if (mBaseActivity instanceof VodiOutProductActivity && ((VodiOutProductActivity)mBaseActivity).getProductGroupObject() != null) {
            // The image is loaded only with a non-empty URL and a positive description width and
            // height, which also keeps the division below off a zero width.
            if (((VodiOutProductActivity) mBaseActivity).getProductGroupObject() != null && !TextUtils.isEmpty(((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getDescriptionUrl()) && ((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getDescriptionWidth() > 0 && ((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getDescriptionHeight() > 0) {
                backgroudImageView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth();
                // Keeps the description's aspect ratio at full device width: a 1080px device and a
                // 600x300 description give 1080 / 600 * 300 = 540px.
                backgroudImageView.getLayoutParams().height=(int)((float) backgroudImageView.getLayoutParams().width /((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getDescriptionWidth()*((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getDescriptionHeight());
                Utils.loadImage(mBaseActivity,true, false,false , 0.0f, 0, ((VodiOutProductActivity) mBaseActivity).getProductGroupObject().getDescriptionUrl(), backgroudImageView.getLayoutParams().width, backgroudImageView.getLayoutParams().height, backgroudImageView, "", ScalingUtils.ScaleType.CENTER_CROP, false, 0f, 0, null);

            }

            // A list kept from an earlier resume is shown again without a new request.
            if (productList != null && productList.size() > 0) {
                showProductList();
            } else {
                loadProductList();
            }
        }
        if (!canProceedPayment) {
            canProceedPayment = true;
        }


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }



    /**
     * Updates the account level and starts the payment flow for the selected product.
     */
    private void startPaymentFlow(boolean isButtonClick) {

        // Does nothing once the fragment is inactive or before a product detail has set
        // selectProduct.
        if (FragmentUtils.isFragmentActive(this)) {
            if (selectProduct != null) {


                // The product's status level becomes the stored account level when none is stored
                // or when it differs; an empty product level leaves the stored one as it is.
                String accountLevel = SaveData.getInstance().getAccountLevel();
                if (TextUtils.isEmpty(accountLevel)) {
                    // save the account level
                    if (!TextUtils.isEmpty(selectProduct.getStatusLevel())) {
                        SaveData.getInstance().setAccountLevel(selectProduct.getStatusLevel());
                    }
                } else {
                    if (!TextUtils.isEmpty(selectProduct.getStatusLevel())) {
                        if (!selectProduct.getStatusLevel().equals(accountLevel)) {
                            // change the status level of the account
                            SaveData.getInstance().setAccountLevel(selectProduct.getStatusLevel());
                        }
                    }

                }
                // With isButtonClick false, only the account level is updated.
                if (isButtonClick && enablePayment) {
                    if (canProceedPayment) {
                        OrderInfoObject orderInfoObject = new OrderInfoObject();
                        orderInfoObject.setProduct(selectProduct);
                        orderInfoObject.setProductType(ProductType.PREMIUMCALL);
                        // No order is sent without both listeners. The steps below call
                        // productActivity, so this path expects a VodiOutProductActivity host.
                        if (zippiOutListener != null && hostListener != null) {
                            zippiOutListener.updateOderObject(orderInfoObject);
                            OrderInputPayment mOrderInputPayment = new OrderInputPayment();
                            // Starts as an empty bean, so if no INAPPS_GG bean exists, the
                            // activity receives an empty bean and an empty list.
                            ProductDetailPaymentAmountBean foundProductDetailPaymentAmountBean = new ProductDetailPaymentAmountBean();
                            ArrayList<ProductDetailPaymentAmountBean> list = new ArrayList<>();

                            // Takes the first bean whose payment group type equals the INAPPS_GG
                            // code and stops there, so the list holds at most one bean.
                            for (int i = 0; i < selectProduct.getProductDetailPaymentAmountBeans().size(); i++) {
                                if (selectProduct.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                                    foundProductDetailPaymentAmountBean = selectProduct.getProductDetailPaymentAmountBeans().get(i);
                                    list.add(foundProductDetailPaymentAmountBean);
                                    break;
                                }
                            }

                            mOrderInputPayment.setAmountPaymentBean(list);
                            mOrderInputPayment.setProductObject(selectProduct);
                            productActivity.setSelectProductObject(selectProduct);
                            productActivity.setListAvaibleProduct(productList);
                            productActivity.setOrderInputPayment(mOrderInputPayment);
                            productActivity.setProductDetailPaymentAmountBean(foundProductDetailPaymentAmountBean);

                            // Runs only after the product, the list and the payment input have
                            // been set on the activity, which moves on to contact selection.
                            productActivity.startVodiOutSelectContactFragment(true);
                        }
                    } else {
                        // Reached when canProceedPayment is false: a message is shown instead of
                        // an order.
                        Utils.showMessage(mBaseActivity, getString(R.string.cannot_make_payment));
                    }

                }

            }
        }

    }

    /**
     * Static accessors let other classes read and write this fragment's fields; each one touches
     * only the field it names.
     */
    public static ProductBannerAdapter getAdapter(PremiumCallFragment fragment) {
        return fragment.adapter;
    }

    public static HashMap getRequestHashMap(PremiumCallFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static ProductObject getSelectedProduct(PremiumCallFragment fragment) {
        return fragment.selectProduct;
    }

    public static void setSelectedProduct(PremiumCallFragment fragment, ProductObject product) {
        fragment.selectProduct = product;
    }

    public static void setProductCode(PremiumCallFragment fragment, String productCode) {
        fragment.productCode = productCode;
    }

    public static void setSelectedPosition(PremiumCallFragment fragment, int position) {
        fragment.selectedAmountPosition = position;
    }

    /**
     * Lets other classes run the private payment flow; with false, only the account level is
     * updated.
     */
    public static void startPaymentFlow(PremiumCallFragment fragment, boolean isButtonClick) {
        fragment.startPaymentFlow(isButtonClick);
    }

    public static int getScrollPosition(PremiumCallFragment fragment) {
        return fragment.currentPositionInRecycler;
    }

    public static void setScrollPosition(PremiumCallFragment fragment, int position) {
        fragment.currentPositionInRecycler = position;
    }

    public static LinearLayout getAddCreditLayout(PremiumCallFragment fragment) {
        return fragment.addCreditLayout;
    }
}
