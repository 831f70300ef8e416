/*
 * Screen for choosing one amount from a product group: it lists the group's products on a wheel,
 * loads each product's pricing and reward details, and passes the chosen product to the host
 * activity. Data arrives asynchronously: onResume calls fetchAmounts, whose request id goes into
 * mRequestHashMap, and onReceivedDataFromApi handles only replies whose id is still there. A
 * product-list reply fills products, sorts it and picks a default index. selectIndex then either
 * shows reward data already on that product or requests its details, and the detail reply copies
 * pricing onto the list entry before showProductDetails redraws the bonus and cost area.
 * selectedIndex, loadedIndex and selectedProductCode are shared by these paths and must stay
 * consistent.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.ProductDestAmountComparator;
import app.notify.EventBus;
import app.ui.callback.EgiftListener;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.WheelView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Observes EVENT_PRODUCTS_LOADED and EVENT_PRODUCT_DETAIL_LOADED between onCreate and onDestroy;
 * the host activity receives the Next action only if it implements EgiftListener.
 */
public class EGiftAmountFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    public ImageViewRecyclable arrowUp;
    public ImageViewRecyclable arrowDown;
    public View centerPanel;
    public WheelView amountWheel;
    /**
     * Group whose products are listed; set from the ORDER_INFO_OBJECT argument in onCreate or
     * through setProductGroup, and it must be non-null before initView, which reads its logo URL
     * and name.
     */
    public ProductGroupObject productGroup;
    public EgiftListener egiftListener;

    // money area
    public VodiTextView amountRangeText;

    // Bottom of product price
    public LinearLayout bonusView;
    public View statusLayout;
    public VodiTextView statusTitleText;
    public VodiTextView statusPointText;
    public View statusOtherLayout;
    public VodiTextView statusPointCouldText;
    public View costLayout;
    public VodiTextView costText;

    public Button nextButton;
    /**
     * Products of the group in sorted order; empty until a list reply arrives, then replaced
     * wholesale by that reply's list.
     */
    public List<ProductObject> products;
    /**
     * Product whose details are shown; replaced by the reply object when a matching detail reply
     * arrives.
     */
    public ProductObject selectedProduct;
    /**
     * Position shown by the wheel and arrows; changed by the wheel, the arrow clicks and the
     * first-load default.
     */
    public int selectedIndex = 0;
    /**
     * True until the first non-empty product list is handled, so the default selection is applied
     * once.
     */
    public boolean firstLoad = true;
    /**
     * Index last passed to selectIndex, -1 before any call; used both to skip repeat selections
     * and to find the list entry a detail reply updates.
     */
    public int loadedIndex = -1;
    /**
     * Code of the product last selected through selectIndex; detail replies carrying any other
     * code are not applied.
     */
    public String selectedProductCode;
    public ScrollView scrollView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_select_amount_lay;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void initView(View view) {
        super.initView(view);

        int screenWidth = SaveData.getInstance().getDeviceWidth();
        int screenHeight = SaveData.getInstance().getDeviceHeight();
        // Sizes below scale from a 1080x1920 reference with integer division; a 1280-pixel-high
        // screen gives marginBottom 1280*30/1920 = 20.
        int marginBottom = screenHeight * 30 / 1920;


        // Center area
        View centerPanel = view.findViewById(R.id.egift_amount_center_panel);
        LinearLayout.LayoutParams centerPanelLayoutParams = (LinearLayout.LayoutParams) centerPanel.getLayoutParams();
        centerPanelLayoutParams.bottomMargin = marginBottom;
        centerPanelLayoutParams.gravity = Gravity.CENTER;

        // Top area
        TextView brandNameText = (VodiTextView) view.findViewById(R.id.egift_select_amount_brand_name_tv);
        amountRangeText = view.findViewById(R.id.egift_amount_range_tv);
        scrollView = view.findViewById(R.id.egift_scroll_id);

        //Redeem view with AMAZON brand
        LinearLayout redeemTermLay = view.findViewById(R.id.egift_select_amount_redeem_term_lay_id);
        TextView redeemInstructionText = (VodiTextView) view.findViewById(R.id.egift_select_amount_redeem_instruction_tv_id);
        TextView termConditionText = (VodiTextView) view.findViewById(R.id.egift_select_amount_term_condition_tv_id);
        redeemInstructionText.setOnClickListener(this);
        termConditionText.setOnClickListener(this);
        // Bottom of product price
        bonusView = view.findViewById(R.id.egiftBonusView);
        bonusView.setVisibility(View.GONE);

        statusLayout = view.findViewById(R.id.egift_select_amount_status_lay_id);
        statusPointText = view.findViewById(R.id.egift_select_amount_status_point_tv_id);
        statusTitleText = view.findViewById(R.id.egift_select_amount_status_title_tv_id);
        statusOtherLayout = view.findViewById(R.id.egift_select_amount_status_other_lay_id);
        statusPointCouldText = view.findViewById(R.id.egift_select_amount_status_point_could_tv_id);
        // Icons keep their reference proportions; on a 720-pixel-wide screen the point icon
        // becomes 112*720/1080 = 74 high and 76*720/1080 = 50 wide.
        view.findViewById(R.id.egift_select_amount_status_point_icon_id).getLayoutParams().height = 112 * screenWidth / 1080;
        view.findViewById(R.id.egift_select_amount_status_point_icon_id).getLayoutParams().width = 76 * screenWidth / 1080;
        view.findViewById(R.id.egift_select_amount_status_point_could_iv_id).getLayoutParams().height = 78 * screenWidth / 1080;
        view.findViewById(R.id.egift_select_amount_status_point_could_iv_id).getLayoutParams().width = 54 * screenWidth / 1080;

        costLayout = view.findViewById(R.id.egift_select_amount_cost_lay_id);
        costText = view.findViewById(R.id.egift_select_amount_cost_id);

        // button
        nextButton = view.findViewById(R.id.egift_amount_next_id);
        nextButton.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 145 / 1080;
        nextButton.setOnClickListener(this);

        int buttonHeight = SaveData.getInstance().getDeviceWidth() * 150 / 1080;
        nextButton.getLayoutParams().height = buttonHeight;

        // Width of center
        int centerPanelWidth = SaveData.getInstance().getDeviceWidth() * 760 / 1080;
        view.findViewById(R.id.egift_amount_center_panel).getLayoutParams().width = centerPanelWidth;

        // Brand avatar
        int avatarWidth = SaveData.getInstance().getDeviceWidth() * 270 / 1080;
        int avatarHeight = SaveData.getInstance().getDeviceWidth() * 170 / 1080;
        view.findViewById(R.id.egift_select_amount_brand_avatar_iv).getLayoutParams().width = avatarWidth;
        view.findViewById(R.id.egift_select_amount_brand_avatar_iv).getLayoutParams().height = avatarHeight;

        Utils.loadImage(
                getActivity(), true, false, true,
                5.0F, Color.TRANSPARENT,
                productGroup.getEgLogoUrl(),
                avatarWidth, avatarHeight,
                (SimpleDraweeView) view.findViewById(R.id.egift_select_amount_brand_avatar_iv),
                R.drawable.common_image_default,
                ScalingUtils.ScaleType.FIT_XY);

        if (TextUtils.isEmpty(productGroup.getName())) {
            brandNameText.setVisibility(View.GONE);
        } else {
            brandNameText.setVisibility(View.VISIBLE);
        }
        brandNameText.setText(productGroup.getName());
        // Redeem and terms links show only for a group named AMAZON.COM in any letter case; an
        // empty name hides them.
        if (TextUtils.isEmpty(productGroup.getName()) || !productGroup.getName().equalsIgnoreCase("AMAZON.COM")) {
            redeemTermLay.setVisibility(View.GONE);
        } else {
            redeemTermLay.setVisibility(View.VISIBLE);
        }

        arrowDown = view.findViewById(R.id.egift_amount_arrow_down);
        arrowUp = view.findViewById(R.id.egift_amount_arrow_up);
        arrowDown.setOnClickListener(this);
        arrowUp.setOnClickListener(this);
        this.centerPanel = view.findViewById(R.id.egift_amount_center_panel);
        amountWheel = view.findViewById(R.id.egift_list_amount_view);
        // A wheel pick stores the index on the fragment and runs selectIndex, which shows or
        // requests that product's details.
        amountWheel.setWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                EGiftAmountFragment.this.selectedIndex = selectedIndex;
                selectIndex(selectedIndex);
            }
        });

        // Panel and Next button stay invisible until a product list arrives or onResume finds
        // products already loaded.
        hideAmountPanel();
    }

    /**
     * Syncs arrows, range text and wheel to selectedIndex; does nothing once the fragment is no
     * longer active.
     */
    private void updateAmountUi() {
        if (!FragmentUtils.isFragmentActive(EGiftAmountFragment.this)) {
            return;
        }

        // Up arrow hides at the first entry and down arrow at the last; with three products, index
        // 2 shows only the up arrow.
        if (selectedIndex == 0) {
            arrowUp.setVisibility(View.INVISIBLE);
        } else {
            arrowUp.setVisibility(View.VISIBLE);
        }

        if (selectedIndex >= products.size() - 1) {
            arrowDown.setVisibility(View.INVISIBLE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }

        // Range text runs from the first to the last product's amount, or shows a single amount
        // for one product; any exception is printed and skips both the text and the wheel update.
        try {
            String amountRange = "";
            if (products != null && products.get(0) != null) {
                if (products.size() > 1 && products.get(0).getDestAmount() != null && products.get(products.size() - 1) != null) {
                    amountRange = Utils.formatAmount(products.get(0).getDestAmount()) + " " + products.get(selectedIndex).getDestCurr() + " - " + Utils.formatAmount(products.get(products.size() - 1).getDestAmount()) + " " + products.get(products.size() - 1).getDestCurr();
                } else if (products.size() == 1 && products.get(0) != null) {
                    amountRange = Utils.formatAmount(products.get(0).getDestAmount()) + " " + products.get(selectedIndex).getDestCurr();
                }

            }
            amountRangeText.setText(amountRange);
            amountWheel.setSelection(selectedIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Arrows move one step within range, refresh the arrows and wheel, then run
            // selectIndex for the new product; at either end the click changes nothing.
            case R.id.egift_amount_arrow_up: {
                if (selectedIndex > 0) {
                    selectedIndex--;
                    updateAmountUi();
                    selectIndex(selectedIndex);
                }
            }
            break;

            case R.id.egift_amount_arrow_down: {
                if (products != null && selectedIndex < products.size() - 1) {
                    selectedIndex++;
                    updateAmountUi();
                    selectIndex(selectedIndex);
                }
            }
            break;

            // Next hands the product at selectedIndex to the host listener; nothing happens for an
            // out-of-range index or a host that is not an EgiftListener.
            case R.id.egift_amount_next_id: {
                if (products != null && selectedIndex >= 0 && selectedIndex < products.size()) {
                    ProductObject p = products.get(selectedIndex);
                    if (egiftListener != null) {
                        egiftListener.onActionEgiftListener(p, null, 8, "");
                    }
                }
            }
            break;
            // Both links open an HTML dialog whose confirm button only closes it; they need an
            // attached activity for the string resources.
            case R.id.egift_select_amount_redeem_instruction_tv_id:
                if (getActivity() != null) {
                    final HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.egift_redeem_pin_instruction_str), getResources().getString(R.string.redeem_instructions_amazon_content_str), getResources().getString(R.string.common_done_str));
                    dialog.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onClickConfirmDialogListener() {
                            // Done simply closes the dialog.
                            dialog.hideFromActivity(mBaseActivity);
                        }

                        @Override
                        public void onDialogDismiss() {
                        }
                    });
                    dialog.showFromActivity(mBaseActivity);
                }
                break;
            case R.id.egift_select_amount_term_condition_tv_id:
                if (getActivity() != null) {
                    final HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.confirm_condition_value_str), getResources().getString(R.string.terms_conditions_amazon_content_str), getResources().getString(R.string.common_done_str));
                    dialog.setListener(new HtmlConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onClickConfirmDialogListener() {
                            dialog.hideFromActivity(mBaseActivity);
                        }

                        @Override
                        public void onDialogDismiss() {
                        }
                    });
                    dialog.showFromActivity(mBaseActivity);
                }
                break;
        }
    }

    /**
     * INVISIBLE hides the panel while keeping its space in the layout.
     */
    private void hideAmountPanel() {
        if (!FragmentUtils.isFragmentActive(EGiftAmountFragment.this)) {
            return;
        }
        centerPanel.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Also hides Next, which stays unavailable until selectIndex or showProductDetails makes it
     * visible again.
     */
    private void hideBonusPanel() {
        if (!FragmentUtils.isFragmentActive(EGiftAmountFragment.this)) {
            return;
        }
        bonusView.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Products already loaded, e.g. when returning to this screen, are redrawn without a new
        // request; the first resume sees the empty list from onCreate and fetches instead.
        if (products != null && !products.isEmpty()) {
            centerPanel.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
            List<String> amounts = new ArrayList<>();
            for (ProductObject p : products) {
                amounts.add(Utils.formatAmount(p.getDestAmount()) + " " + p.getDestCurr());
            }
            amountWheel.setOffset(1);
            amountWheel.setSelection(selectedIndex);
            amountWheel.setListData(amounts);
            updateAmountUi();
            showProductDetails();
        } else if (productGroup != null) {
            fetchAmounts(productGroup.getCode());
        }

        // The host EGiftActivity gets the stored point value, parsed as a BigDecimal, on each
        // resume.
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }
    }

    /**
     * Offline, a warning is shown and the panel stays hidden. Online, the request id is stored in
     * mRequestHashMap, which is what lets onReceivedDataFromApi accept the list reply; failures
     * while building it are only printed.
     */
    public void fetchAmounts(String groupCode) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            hideAmountPanel();
        } else {
            try {
                showLoadingDialog();
                AppRequest request =
                        SdkRegistry.getInstance().getChat().buildProductListRequestWithOs(groupCode, SaveData.getInstance().getAccountId(), (String) null, (String) null, Locale.getDefault().getLanguage(), (String) null);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both observers are removed in onDestroy; the two sets of calls must stay in step.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_PRODUCTS_LOADED);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_PRODUCT_DETAIL_LOADED);

        try {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("ORDER_INFO_OBJECT")) {
                productGroup = bundle.getParcelable("ORDER_INFO_OBJECT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts empty so onResume's first check falls through to fetchAmounts.
        products = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_PRODUCTS_LOADED);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_PRODUCT_DETAIL_LOADED);
        if (getActivity() != null) {
            Utils.hideSoftKeyboard(getActivity());
        }
    }

    public ProductGroupObject getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(ProductGroupObject productGroup) {
        this.productGroup = productGroup;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement EgiftListener makes this cast throw
            // ClassCastException, which is swallowed and leaves egiftListener null.
            egiftListener = (EgiftListener) activity;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onReceivedDataFromApi(int codeEvent, Bundle extra, int requestId) {
        // Only replies to requests this fragment sent and has not yet handled are processed;
        // removing the id means a second reply with the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (codeEvent == EventBus.EVENT_PRODUCTS_LOADED) {
                if (extra != null) {
                    if (extra.containsKey("dataapiresult")) {
                        products = extra.getParcelableArrayList("dataapiresult");
                        if (products != null && products.size() > 0) {
                            // Views are touched only while the fragment is active, since the reply
                            // can arrive after the view is gone.
                            if (FragmentUtils.isFragmentActive(EGiftAmountFragment.this)) {
                                if (centerPanel != null) {
                                    centerPanel.setVisibility(View.VISIBLE);
                                }
                                if (nextButton != null) {
                                    nextButton.setEnabled(true);
                                }
                            }

                            // Sorting comes before the default index is picked, so every index
                            // refers to the sorted order.
                            Collections.sort(products, new ProductDestAmountComparator());
                            // First load selects the second product when there are more than two,
                            // else the first: with five products selectedIndex becomes 1; with
                            // two, index 0 is loaded and selectedIndex is left as it was.
                            if (firstLoad) {
                                if (products.size() > 2) {
                                    selectedIndex = 1;
                                    selectIndex(1);
                                } else {
                                    selectIndex(0);
                                }
                                firstLoad = false;
                            }

                            List<String> amounts = new ArrayList<>();
                            for (ProductObject p : products) {
                                amounts.add(Utils.formatAmount(p.getDestAmount()) + " " + p.getDestCurr());
                            }
                            if (FragmentUtils.isFragmentActive(EGiftAmountFragment.this)) {
                                if (amountWheel != null) {
                                    amountWheel.setOffset(1);
                                    amountWheel.setSelection(selectedIndex);
                                    amountWheel.setListData(amounts);
                                }
                            }
                            updateAmountUi();
                        } else {
                            hideAmountPanel();
                            dismissLoadingDialog();
                        }
                    } else {
                        // No result key: any error message is shown, then the panel is hidden and
                        // the loading dialog closed, as for an empty list.
                        if (extra.containsKey("key_message_error")) {
                            String errorMsg = extra.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                        }
                        hideAmountPanel();
                        dismissLoadingDialog();
                    }
                }
            } else if (codeEvent == EventBus.EVENT_PRODUCT_DETAIL_LOADED) {
                if (extra != null) {
                    if (extra.containsKey("dataapiresult")) {
                        ProductObject p = extra.getParcelable("dataapiresult");
                        // A detail response counts only if it matches the code selected last. A
                        // late reply for an earlier selection is not shown; it hides the bonus
                        // only if the current selection has no reward data.
                        if (p != null && !TextUtils.isEmpty(p.getProductCode()) && p.getProductCode().equals(selectedProductCode)) {
                            // Pricing and reward fields from the reply are copied onto the list
                            // entry at loadedIndex, so selecting that index again later finds the
                            // reward data on it and skips the request.
                            if (products != null && products.size() > 0 && products.size() > loadedIndex && products.get(loadedIndex) != null && products.get(loadedIndex) instanceof ProductObject) {
                                ProductObject product = products.get(loadedIndex);
                                product.setPaymentAmount(p.getPaymentAmount());
                                product.setPaymentRewardPoint(p.getPaymentRewardPoint());
                                product.setRewardPoints(p.getRewardPoints());
                                product.setOriginalPaymentAmount(p.getOriginalPaymentAmount());
                                product.setOriginalPaymentAmountWithoutFee(p.getOriginalPaymentAmountWithoutFee());
                                selectedProduct = p;
                                showProductDetails();
                            } else {
                                hideBonusPanel();
                            }
                        } else if (selectedProduct == null || selectedProduct.getRewardPoints() == null || selectedProduct.getRewardPoints().isEmpty()) {
                            hideBonusPanel();
                        }

                    } else {
                        if (extra.containsKey("key_message_error")) {
                            String errorMsg = extra.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMsg).showFromActivity(mBaseActivity);
                        }
                        hideBonusPanel();
                    }
                    // The loading dialog is closed for every detail reply, matched or not.
                    dismissLoadingDialog();
                }
            }

        }
    }

    /**
     * Shows or loads the details of the product at index. Returns early when the fragment is
     * inactive or index equals loadedIndex, so repeating the current selection sends no request.
     */
    public void selectIndex(int index) {
        if (!FragmentUtils.isFragmentActive(EGiftAmountFragment.this)) {
            return;
        }

        if (loadedIndex == index) {
            return;
        }
        // loadedIndex is recorded before the range check, so an out-of-range index is remembered
        // as well.
        loadedIndex = index;

        if (index < 0 || index >= products.size()) {
            return;
        }

        selectedProduct = products.get(index);
        selectedProductCode = selectedProduct.getProductCode();

        // Data already on the product counts only with a non-negative reward-point payment and at
        // least one reward entry; otherwise the bonus area is hidden and details are requested.
        if (selectedProduct.getPaymentRewardPoint() >= 0 && selectedProduct.getRewardPoints() != null && selectedProduct.getRewardPoints().size() > 0) {
            centerPanel.setVisibility(View.VISIBLE);
            showProductDetails();
            nextButton.setEnabled(true);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            hideBonusPanel();
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
            } else {
                showLoadingDialog();
                // isPurchased becomes "1" when the host EGiftActivity, TopUpActivity or
                // VodiOutProductActivity reports PURCHASE_REQUEST, and stays null otherwise.
                String isPurchased = null;
                if (mBaseActivity != null) {
                    if (mBaseActivity instanceof EGiftActivity) {
                        if (((EGiftActivity) mBaseActivity).getProductOutSideType() != null
                                && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            isPurchased = "1";
                        }
                    }
                    if (mBaseActivity instanceof TopUpActivity) {
                        if (((TopUpActivity) mBaseActivity).getProductOutSideType() != null
                                && ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            isPurchased = "1";
                        }
                    }
                    if (mBaseActivity instanceof VodiOutProductActivity) {
                        if (((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null
                                && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                            isPurchased = "1";
                        }
                    }
                }
                AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(), selectedProduct.getProductCode(), selectedProduct.getPromoCode(),
                        selectedProduct.getAmount(), selectedProduct.getFee(), new BigDecimal("0"),
                        SaveData.getInstance().getDisplayCurrency(), 0, 0, Locale.getDefault().getLanguage(), "", isPurchased);
                // Storing the id lets the detail reply pass the filter in onReceivedDataFromApi.
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            }
        }
    }

    private void showProductDetails() {
        centerPanel.setVisibility(View.VISIBLE);
        if (selectedProduct != null) {
            // An empty stored level takes the product's level and saves it, or falls back to
            // SILVER without saving; a stored level that differs from the product's non-empty
            // level is replaced and saved, e.g. stored SILVER with product GOLD gives GOLD.
            String statusLevel = SaveData.getInstance().getAccountLevel();
            if (TextUtils.isEmpty(statusLevel)) {
                if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())) {
                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                    statusLevel = selectedProduct.getStatusLevel();
                } else {
                    statusLevel = "SILVER";
                }
            } else {
                if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())) {
                    if (!selectedProduct.getStatusLevel().equals(statusLevel)) {
                        SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                        statusLevel = selectedProduct.getStatusLevel();
                    }
                }
            }

            // Only GOLD and SILVER fill the status rows; any other level shows the bonus view
            // without updating them.
            if (selectedProduct.getRewardPoints() != null && selectedProduct.getRewardPoints().size() > 0) {
                bonusView.setVisibility(View.VISIBLE);
                if (statusLevel.equals("GOLD")) {
                    String pointReceiveGold = "";
                    String pointReceiveSilver = "";
                    // The entry keyed by the user's level gives their own points and any other key
                    // gives the other value, the last such entry winning; e.g. GOLD with GOLD=50
                    // and SILVER=20 calls showRewardStatus(true, "50", "20").
                    for (ValueObject object : selectedProduct.getRewardPoints()) {
                        if (object.getKey().equals(statusLevel)) {
                            pointReceiveGold = object.getValue();
                        } else {
                            pointReceiveSilver = object.getValue();
                        }
                    }
                    showRewardStatus(true, pointReceiveGold, pointReceiveSilver);
                } else if (statusLevel.equals("SILVER")) {
                    String pointReceiveSilver = "";
                    String pointReceiveGold = "";
                    for (ValueObject object : selectedProduct.getRewardPoints()) {
                        if (object.getKey().equals(statusLevel)) {
                            pointReceiveSilver = object.getValue();
                        } else {
                            pointReceiveGold = object.getValue();
                        }
                    }
                    showRewardStatus(false, pointReceiveSilver, pointReceiveGold);
                }
                nextButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);

                // scroll
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                // Without reward entries the product cannot be chosen: Next is disabled and
                // removed from the layout.
                nextButton.setEnabled(false);
                nextButton.setVisibility(View.GONE);
                bonusView.setVisibility(View.GONE);
            }

            // Cost shows whenever a product is selected, with or without reward data.
            costLayout.setVisibility(View.VISIBLE);
            costText.setText(Utils.formatAmount(selectedProduct.getPaymentAmount()) + " " + selectedProduct.getDisplayCurrency());
        }
    }

    /**
     * Gold users see only their own points; silver users also see the could-get line, the gold
     * value formatted into R.string.you_could_get_str with a leading space. Needs an attached
     * activity for the resources.
     */
    public void showRewardStatus(boolean isGold, String pointReceive, String pointCould) {
        if (isGold) {
            statusLayout.setVisibility(View.VISIBLE);
            statusPointText.setText(pointReceive);
            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_gold_str));
            statusOtherLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusPointText.setText(pointReceive);
            String str = String.format(getActivity().getResources().getString(R.string.you_could_get_str), " " + pointCould);
            statusPointCouldText.setText(str);
            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_silver_str));
            statusOtherLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods.
     */
    public static List<ProductObject> getProducts(EGiftAmountFragment fragment) { return fragment.products; }
    public static int getSelectedIndex(EGiftAmountFragment fragment) { return fragment.selectedIndex; }
    public static void setSelectedIndex(EGiftAmountFragment fragment, int index) { fragment.selectedIndex = index; }
    public static ScrollView getScrollView(EGiftAmountFragment fragment) { return fragment.scrollView; }
    public static void refreshAmountUi(EGiftAmountFragment fragment) { fragment.updateAmountUi(); }
}
