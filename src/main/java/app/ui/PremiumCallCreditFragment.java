/*
 * Lets the user pick a premium call credit amount and start an in-app payment for it. onResume
 * asks the API for the product list, and onItemClick fills in payment details for the tapped
 * amount, either from data already held or by a detail request. onClick then hands the chosen
 * product to the host activity's listeners as an order. Replies arrive through EventBus in
 * onReceivedDataFromApi and are matched against request ids kept in mRequestHashMap.
 * selectedIndex, selectedProduct, productCode, hasPaymentOptions and canPay carry state between
 * these callbacks.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;

import app.ui.adapter.AmountAdapter;
import app.ui.callback.FragmentNavigationListener;
import app.ui.callback.PaymentListener;
import app.ui.callback.ProductNavigationListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment to add premium call credit.
 */
public class PremiumCallCreditFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        EventBus.EventListener {

    public LinearLayout amountBottomLayout;
    public VodiTextView nextButton;

    public View statusLayout, statusOtherLayout,costLayout;
    public VodiTextView pointText, statusTitleText, couldGetText,costText;

    public List<ProductObject> productList;
    public AmountAdapter creditAdapter;

    public ProductNavigationListener headerCallback;
    public PaymentListener orderMakeListener;
    public ProductGroupObject productGroup;

    public FragmentNavigationListener orderUpdateListener;

    public ProductObject selectedProduct;
    public String productCode;
    /**
     * Adapter position of the current selection; -1 means nothing is chosen, so the first tap on
     * any item, including position 0, counts as a change.
     */
    public int selectedIndex = -1;
    /**
     * True when the selected product carries at least one payment amount bean; updateNextButton
     * reads it to choose between showing the next button and warning that payment is impossible.
     */
    public boolean hasPaymentOptions = false;

    /**
     * Set to false after an order is handed to orderMakeListener so a second tap on next places no
     * further order; onResume sets it back to true.
     */
    public boolean canPay = true;

    public PremiumCallCreditFragment() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.zippi_out_add_credit_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both event types are registered here, before onResume sends its first request, so the
        // replies reach onReceivedDataFromApi; onDestroy removes the same two.
        EventBus.getInstance().register(this, EventBus.EVENT_GET_PRODUCT_LIST);
        EventBus.getInstance().register(this, EventBus.EVENT_GET_PRODUCT_PAYMENT_AMOUNT);

        Bundle bundle = getArguments();
        if(bundle!=null){
            bundle.containsKey("ZIPPI_OUT_HEADER_SHOW");
        }
        // Falls back to an empty group, so onResume sends a group code only when the arguments
        // supplied a group with a non-empty code.
        productGroup = new ProductGroupObject();
        if (bundle != null && bundle.containsKey("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT")) {
            productGroup = bundle.getParcelable("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT");
        }

        // The adapter is built on an empty list here and receives the real products later through
        // setAmounts in refreshProducts.
        productList = new ArrayList<>();
        creditAdapter = new AmountAdapter(getActivity(), productList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_GET_PRODUCT_LIST);
        EventBus.getInstance().unregister(this, EventBus.EVENT_GET_PRODUCT_PAYMENT_AMOUNT);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            // Only an empty list triggers a network fetch; when products are already loaded, for
            // example on returning to this screen, they are just redrawn.
            if (productList == null || productList.size() <= 0) {

                String country_code = SaveData.getInstance().getCountryCodeNameV3();

                // Left null when the group has no code, so the request is then not narrowed to a
                // group.
                String groupCode = null;
                if (productGroup != null && !TextUtils.isEmpty(productGroup.getCode())) {
                    groupCode = productGroup.getCode();
                }

                showLoadingDialog();
                AppRequest appRequest = SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(
                        groupCode,
                        SaveData.getInstance().getAccountId(),
                        ProductType.PREMIUMCALL.toString(),
                        country_code,
                        Locale.getDefault().getLanguage(),
                        OsType.ANDROID.getTypeCode());
                // Keeping the request by its id is what lets onReceivedDataFromApi accept the
                // reply.
                if (appRequest != null) {
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            } else {
                refreshProducts();
            }

            // Re-opens the order path in onClick after an earlier tap set canPay to false.
            if (!canPay){
                canPay = true;
            }
        }

    }

    /**
     * Redraws the grid from productList, or warns that no product can be purchased when the list
     * is empty. Runs after the list reply arrives, and on resume when products are already loaded.
     */
    private void refreshProducts() {
        // Replies may arrive after the fragment is no longer active, so views and resources are
        // not touched then.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (productList == null || productList.size() == 0) {

            String product = getResources().getString(R.string.topup_error_title_product_not_purchagre);

            showAlert(product);
        } else {
            creditAdapter.setAmounts(productList);
            creditAdapter.notifyDataSetChanged();
            // Passing false only syncs the stored account level with the selected product; it
            // never shows the next button or a dialog.
            updateNextButton(false);
        }
    }


    /**
     * Shows the back button, hides the search area, sets the title, and routes back and point taps
     * to onClick.
     */
    private void setupHeader(View v) {

        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        View leftLayout = v.findViewById(R.id.common_header_back_lay_id);
        leftLayout.setVisibility(View.VISIBLE);

        View rightLayout = v.findViewById(R.id.common_header_search_data_lay_id);
        rightLayout.setVisibility(View.GONE);

        View backLayout = v.findViewById(R.id.common_header_back_iv_lay_id);
        backLayout.setVisibility(View.VISIBLE);

        VodiTextView titleTv = (VodiTextView) v.findViewById(R.id.common_header_back_tv_id);

        View buttonClickPoint = v.findViewById(R.id.common_header_my_point_id);
        buttonClickPoint.setOnClickListener(this);

        backLayout.setOnClickListener(this);

        titleTv.setText(getActivity().getResources().getString(R.string.zippi_out_add_credit_title_str));

        initialVodiHeader();
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));

    }

    /**
     * Keeps the saved account level in step with the selected product's status level. Then, when
     * showHas is true, it shows the next button if the product has payment options, or an alert if
     * it does not. Does nothing without an active fragment or a selected product.
     */
    private void updateNextButton(boolean showHas) {

        if (!FragmentUtils.isFragmentActive(this)) return;

        if (selectedProduct == null) return;

        String accountLevel = SaveData.getInstance().getAccountLevel();
        // With no saved level, the product's level is adopted. With one saved, it is replaced only
        // by a non-empty, different product level, so an empty product level never clears the
        // saved one.
        if (TextUtils.isEmpty(accountLevel)) {
            if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())) {
                SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                accountLevel = selectedProduct.getStatusLevel();
            }
        } else {
            if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())
                    && !selectedProduct.getStatusLevel().equals(accountLevel)) {
                SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                accountLevel = selectedProduct.getStatusLevel();
            }
        }

        if (showHas) {
            if (hasPaymentOptions) {
                nextButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                Utils.showAlertDialog(mBaseActivity, getString(R.string.cannot_make_payment));
            }
        }


    }

    private void showAlert(String msg) {
        CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), msg).showFromActivity(mBaseActivity);
    }


    /**
     * Fills the reward status area. The gold case shows only the point text and the gold title;
     * any other level also shows the amount the user could get and the silver title.
     */
    public void showAmountStatus(boolean isGoldLevel, String point, String couldGetAmount){

        if(isGoldLevel){
            statusLayout.setVisibility(View.VISIBLE);
            pointText.setText(point);
            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_gold_str));
            statusOtherLayout.setVisibility(View.GONE);
        }else{
            statusLayout.setVisibility(View.VISIBLE);
            pointText.setText(point);
            // A leading space is added before formatting, so an amount of 20 is inserted into the
            // string resource as ' 20'.
            String rewardPointStr = " "+couldGetAmount;
            String couldGet = String.format(getActivity().getResources().getString(R.string.you_could_get_str), rewardPointStr);
            couldGetText.setText(couldGet);
            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_silver_str));
            statusOtherLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initView(View view) {

        super.initView(view);

        int width = SaveData.getInstance().getDeviceWidth();

        GridView listCreditGridView = (GridView) view.findViewById(R.id.zippi_out_list_credit_grid_id);
        TextView money = (TextView) view.findViewById(R.id.zippi_out_add_credit_money_tv_id);
        amountBottomLayout = (LinearLayout) view.findViewById(R.id.zippi_out_amount_bottom_lay);
        nextButton = (VodiTextView) view.findViewById(R.id.zippi_out_credit_next_btn_id);

        View upgradeLayoutBtn = view.findViewById(R.id.zippi_out_credit_next_lay_btn_id);
        // Sizes scale with the device width against a 1080-pixel-wide reference, and multiplying
        // before dividing keeps integer precision. On a 720-pixel device the button gets 145 * 720
        // / 1080 = 96 pixels.
        int btnHeight = 145 * width / 1080;
        upgradeLayoutBtn.getLayoutParams().height = btnHeight;
        nextButton.getLayoutParams().height = btnHeight;

        statusLayout = view.findViewById(R.id.zippi_out_select_credit_amount_status_lay_id);
        pointText = (VodiTextView) view.findViewById(R.id.zippi_out_select_credit_amount_status_point_tv_id);
        statusTitleText = (VodiTextView) view.findViewById(R.id.zippi_out_select_credit_amount_status_title_tv_id);
        statusOtherLayout = view.findViewById(R.id.zippi_out_select_credit_amount_status_other_lay_id);
        couldGetText = (VodiTextView) view.findViewById(R.id.zippi_out_select_credit_amount_status_point_could_tv_id);
        // The point icon is square: on a 720-pixel device both sides are 70 * 720 / 1080 = 46
        // pixels.
        int imageHeight = 70 * width / 1080;
        view.findViewById(R.id.zippi_out_select_credit_amount_status_point_icon_id).getLayoutParams().height = imageHeight;
        view.findViewById(R.id.zippi_out_select_credit_amount_status_point_icon_id).getLayoutParams().width = imageHeight;

        view.findViewById(R.id.zippi_out_select_credit_amount_status_point_could_iv_id).getLayoutParams().height = 78*width/1080;
        view.findViewById(R.id.zippi_out_select_credit_amount_status_point_could_iv_id).getLayoutParams().width = 54*width/1080;

        costLayout = view.findViewById(R.id.zippi_out_select_credit_amount_cost_lay_id);
        costText = (VodiTextView) view.findViewById(R.id.zippi_out_select_credit_amount_cost_id);

        nextButton.setOnClickListener(this);

        listCreditGridView.setAdapter(creditAdapter);
        listCreditGridView.setOnItemClickListener(this);

        // The amount area stays hidden until an amount is tapped in onItemClick.
        amountBottomLayout.setVisibility(View.GONE);

        setupHeader(view);

        // The balance line is filled only when a balance has been stored; the value is parsed as
        // BigDecimal and shown with a USD suffix.
        if(!TextUtils.isEmpty(SaveData.getInstance().getPremiumCallBalance())) {
            money.setText(Utils.formatCurrency(new BigDecimal(SaveData.getInstance().getPremiumCallBalance())) + " USD");
        }


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement these listeners, the ClassCastException is only logged.
        // If the first cast succeeds and the second fails, headerCallback is set while
        // orderMakeListener stays null.
        try {
            headerCallback = (ProductNavigationListener) activity;
            orderMakeListener = (PaymentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity != null) {
            // orderUpdateListener is set only for a ProductActivity host. With any other host,
            // onClick never builds a payment, because it needs both listeners.
            if (activity instanceof ProductActivity) {
                orderUpdateListener = (FragmentNavigationListener) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the payment listener is released here.
        orderMakeListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_header_back_iv_lay_id:
                if (headerCallback != null) {
                    headerCallback.onLeftButtonTap();
                }
                break;
            case R.id.zippi_out_credit_next_btn_id:
                // The order path needs a selection, canPay still true, and both listeners from
                // onAttach; otherwise the tap is ignored.
                if (selectedProduct != null) {
                    if(canPay) {
                        OrderInfoObject orderInfoObject = new OrderInfoObject();
                        orderInfoObject.setProduct(selectedProduct);
                        orderInfoObject.setProductType(ProductType.PREMIUMCALL);
                        if (orderUpdateListener != null && orderMakeListener != null) {
                            orderUpdateListener.updateOderObject(orderInfoObject);
                            OrderInputPayment orderInputPayment = new OrderInputPayment();
                            ArrayList<ProductDetailPaymentAmountBean> paymentAmountBeans = new ArrayList<>();
                            ProductDetailPaymentAmountBean productDetailPaymentAmountBean = new ProductDetailPaymentAmountBean();
                            // Picks the first payment amount bean whose group type matches the
                            // in-app type code and stops there. If none matches, the list stays
                            // empty and onMakeOrder receives the payment value of the freshly
                            // built bean.
                            for (int i = 0; i < selectedProduct.getProductDetailPaymentAmountBeans().size(); i++) {
                                if (selectedProduct.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType().equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                                    productDetailPaymentAmountBean = selectedProduct.getProductDetailPaymentAmountBeans().get(i);
                                    paymentAmountBeans.add(productDetailPaymentAmountBean);
                                    break;
                                }
                            }
                            orderInputPayment.setAmountPaymentBean(paymentAmountBeans);
                            orderInputPayment.setProductObject(selectedProduct);
                            orderMakeListener.onMakeOrder(orderInputPayment, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG, productDetailPaymentAmountBean.getPaymentValue(), false);
                            // Blocks repeated orders until onResume runs again.
                            canPay = false;
                        }
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the amount that is already selected does nothing, so no duplicate detail request
        // is sent.
        if (selectedIndex != position) {
            selectedIndex = position;
            creditAdapter.select(position);

            if(creditAdapter.getItem(position) instanceof ProductObject){
                selectedProduct = (ProductObject) creditAdapter.getItem(position);
                productCode = selectedProduct.getProductCode();
                // A product that already carries a payment amount, reward points and an original
                // amount, for example one filled in by an earlier detail reply, is shown at once
                // without another request.
                if(selectedProduct!=null && selectedProduct.getPaymentAmount()!=null && selectedProduct.getRewardPoints()!=null
                        && selectedProduct.getRewardPoints().size() > 0 && selectedProduct.getOriginalPaymentAmount()!=null){

                    amountBottomLayout.setVisibility(View.VISIBLE);
                    hasPaymentOptions = selectedProduct.getProductDetailPaymentAmountBeans() != null
                            && selectedProduct.getProductDetailPaymentAmountBeans().size() > 0;
                    updateNextButton(true);
                }else{
                    // Otherwise the next button stays hidden until the detail reply arrives and
                    // onReceivedDataFromApi calls updateNextButton(true).
                    amountBottomLayout.setVisibility(View.VISIBLE);

                    nextButton.setEnabled(false);
                    nextButton.setVisibility(View.GONE);

                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {

                        Utils.showNoConnectionWarning(mBaseActivity);

                    } else {

                        showLoadingDialog();

                        // The number is the country code without its plus sign, followed by the
                        // phone number: code +1 and phone 5550100 give 15550100.
                        String nation = SaveData.getInstance().getCountryCode();
                        nation = nation.replace("+", "");
                        nation = nation + SaveData.getInstance().getPhoneNumber();

                        // typeOfUser is sent as 1 only when the host is one of the three checked
                        // activity types and was opened for a purchase request; otherwise it stays
                        // null.
                        String typeOfUser = null;

                        if (mBaseActivity instanceof TopUpActivity) {
                            if(((TopUpActivity) mBaseActivity).getProductOutSideType()!=null && ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST)
                                typeOfUser = "1";
                        }
                        if (mBaseActivity instanceof EGiftActivity) {
                            if(((EGiftActivity) mBaseActivity).getProductOutSideType()!=null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST)
                                typeOfUser = "1";
                        }

                        if (mBaseActivity instanceof VodiOutProductActivity) {
                            if(((VodiOutProductActivity) mBaseActivity).getProductOutSideType()!=null && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST)
                                typeOfUser = "1";
                        }

                        AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
                                SaveData.getInstance().getAccountId(),
                                selectedProduct.getProductCode(),
                                selectedProduct.getPromoCode(),
                                selectedProduct.getAmount(),
                                selectedProduct.getFee(),
                                new BigDecimal("0"),
                                selectedProduct.getDisplayCurrency(),
                                0,0, Locale.getDefault().getLanguage(),nation,
                                typeOfUser
                        );
                        // Stored by id so that the matching payment amount reply is accepted.
                        if (request != null) {
                            mRequestHashMap.put(request.id, request);
                        }
                    }
                }
                // Redraws the grid so the adapter's new selection is shown.
                creditAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onReceivedDataFromApi(int eventID, Bundle bundle, int requestId) {

        // Only replies to requests this fragment stored in mRequestHashMap are handled. The id is
        // removed first, so a repeated delivery of the same reply is ignored.
        if (requestId <= 0)
            return;

        if (mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);

        if (eventID == EventBus.EVENT_GET_PRODUCT_LIST) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    // The reply replaces productList, and refreshProducts then shows it or warns
                    // if it is empty.
                    productList = bundle.getParcelableArrayList("dataapiresult");
                    refreshProducts();
                } else {
                    CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), getResources().getString(R.string.egift_no_amount_list_str)).showFromActivity(mBaseActivity);
                }
            }
            // Dismissed whether or not a list came back.
            dismissLoadingDialog();
        }  else if (eventID == EventBus.EVENT_GET_PRODUCT_PAYMENT_AMOUNT) { // getproductpaymentamount

            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    ProductObject product = bundle
                            .getParcelable("dataapiresult");

                    // The reply is applied only if it matches the product code captured at the
                    // last tap, so a late reply for an earlier selection is dropped.
                    if (product != null
                            && product.getProductCode().equals(productCode) && creditAdapter.getItem(selectedIndex) instanceof ProductObject) {
                        ProductObject productNeedUpdate = (ProductObject) creditAdapter.getItem(selectedIndex);

                        // Copying the payment fields into the adapter's own item lets a later tap
                        // on this amount pass onItemClick's completeness check and skip a new
                        // request.
                        productNeedUpdate.setPaymentAmount(product.getPaymentAmount());
                        productNeedUpdate.setPaymentRewardPoint(product.getPaymentRewardPoint());
                        productNeedUpdate.setRewardPoints(product.getRewardPoints());
                        productNeedUpdate.setOriginalPaymentAmount(product.getOriginalPaymentAmount());
                        productNeedUpdate.setOriginalPaymentAmountWithoutFee(product.getOriginalPaymentAmountWithoutFee());
                        productNeedUpdate.setProductDetailPaymentAmountBeans(product.getProductDetailPaymentAmountBeans());

                        // From here on, selectedProduct is the reply object, not the adapter's
                        // item.
                        selectedProduct = product;

                        if (selectedProduct != null) {
                            if (selectedProduct.getProductDetailPaymentAmountBeans().size() > 0) {
                                hasPaymentOptions = true;
                            } else {
                                hasPaymentOptions = false;
                            }
                        }

                        updateNextButton(true);
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    String errorMessage = bundle.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
                }
            }
            dismissLoadingDialog();
        }
    }

}
