/*
 * A dialog in which the user picks a product amount from a grid, then sees that product's reward
 * points and cost before confirming. newInstance packs the product list, an optional Yes label and
 * an optional product group into arguments. onCreateView reads those arguments before bindViews
 * wires the views, and onResume fills the grid. selectProduct either binds details already stored
 * on the product or sends a product detail request, tracking its id in both requests and
 * paymentRequestId. onReceivedDataFromApi matches the reply against those ids, copies the payment
 * fields onto the selected product and binds them. Yes hands the selected product to the listener
 * and hides the dialog.
 */
package app.ui.dialog;

import app.comparators.ProductDestAmountComparator;
import app.notify.EventBus;
import app.api.SdkRegistry;
import app.ui.adapter.ProductAmountAdapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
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
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EGiftSelectAmountDialog extends BaseDialogFragment implements EventBus.EventListener, View.OnClickListener {

    /**
     * Gets the chosen product when Yes is pressed; while it is null, Yes only hides the dialog.
     */
    private SelectAmountListener listener;
    GridView amountGrid;
    ProductAmountAdapter adapter;
    /**
     * Starts as the arguments' list in its given order and is replaced, then sorted, when a
     * product list response arrives.
     */
    List<ProductObject> products;
    /**
     * The product at the last valid grid position. It is the same object held in products, so
     * payment fields copied onto it stay on that list entry.
     */
    private ProductObject selectedProduct;
    private LinearLayout bonusLayout;
    private View statusLayout;
    private VodiTextView statusTitleText;
    private VodiTextView statusPointText;
    private View statusOtherLayout;
    private VodiTextView statusCouldText;
    private View costLayout;
    private VodiTextView costText;
    private VodiTextView notFoundView;
    private VodiTextView originalCostText;
    /**
     * Null or empty falls back to the common "select" string in bindViews.
     */
    private String yesButtonStr = "";
    private VodiTextView noButton;
    private VodiTextView yesButton;

    private PixelatedSimpleDraweeView productAvatar;
    private VodiTextView productLinkText;
    private VodiTextView productNameText;
    private ProductGroupObject productGroup;
    /**
     * Id of the detail request for the current selection. selectProduct resets it to 0, so 0 means
     * no request was sent for this selection.
     */
    private int paymentRequestId;

    public EGiftSelectAmountDialog() {
        this.tag = EGiftSelectAmountDialog.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only payment events are registered here; the unregister in onDestroy undoes this
        // registration.
        EventBus.getInstance().register(this, EventBus.TYPE_PRODUCT_PAYMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate xml layout
        View v = inflater.inflate(R.layout.egift_select_amount_dialog, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // No title
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Read before bindViews, which uses products, yesButtonStr and productGroup to build the
        // adapter, the Yes label and the group header.
        Bundle args = getArguments();
        if (args != null) {
            products = args.getParcelableArrayList("mListProduct");
            yesButtonStr = args.getString("mYesButtonStr");

            productGroup = args.getParcelable("mProductGroupObject");
        }

        this.bindViews(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Runs on every start, after the transparent background is set, so the window width is
        // reapplied each time the dialog becomes visible.
        resizeWindow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null or empty list shows the not-found text instead of the grid.
        if (products != null && products.size() > 0) {
            List<String> amounts = new ArrayList<>();
            for (ProductObject ProductObject : products) {
                String temp = Utils.formatCurrency(ProductObject.getDestAmount()) + " " + ProductObject.getDestCurr();
                amounts.add(temp);
            }
            adapter.setProducts(products);
            adapter.notifyDataSetChanged();
            amountGrid.setVisibility(View.VISIBLE);
            notFoundView.setVisibility(View.GONE);
        } else {
            notFoundView.setVisibility(View.VISIBLE);
            amountGrid.setVisibility(View.GONE);
        }

        // Rebinds details the selected product already carries, for example from an earlier detail
        // reply, so a resumed dialog shows them without a new request.
        if (selectedProduct != null && selectedProduct.getPaymentRewardPoint() >= 0
                && selectedProduct.getRewardPoints() != null
                && selectedProduct.getRewardPoints().size() > 0) {
            bindProductDetails();
        }

        // Refreshes the EGiftActivity's point display from the saved point value each time the
        // dialog resumes.
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.TYPE_PRODUCT_PAYMENT);
    }

    /**
     * Creates the dialog with no custom Yes label, so the default label is used, and no product
     * group, so the group header is hidden.
     */
    public static EGiftSelectAmountDialog newInstance(@NonNull List<ProductObject> products) {
        return newInstance(products, null, null);
    }

    public static EGiftSelectAmountDialog newInstance(@NonNull List<ProductObject> products, String yesButton,
                                                      ProductGroupObject productGroup) {
        EGiftSelectAmountDialog fragment = new EGiftSelectAmountDialog();
        fragment.selectedProduct = null;
        Bundle args = new Bundle();
        // The cast needs the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList("mListProduct", (ArrayList<? extends Parcelable>) products);
        args.putString("mYesButtonStr", yesButton);
        args.putParcelable("mProductGroupObject", productGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle bundle, int requestId) {
        // Only replies whose id is still in requests are handled. Removing the id first means a
        // second reply with the same id is dropped.
        if (requestId > 0 && requests != null && requests.get(requestId) != null) {
            requests.remove(requestId);

            // A non-empty list is sorted with ProductDestAmountComparator before the adapter is
            // refreshed. An empty or missing list leaves the grid as it was.
            if (type == EventBus.TYPE_PRODUCT_LIST) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        products = bundle.getParcelableArrayList("dataapiresult");
                        if (products != null && products.size() > 0) {
                            Collections.sort(products, new ProductDestAmountComparator());
                            List<String> amounts = new ArrayList<>();
                            for (ProductObject ProductObject : products) {
                                String temp = Utils.formatCurrency(ProductObject.getDestAmount()) + " " + ProductObject.getDestCurr();
                                amounts.add(temp);
                            }
                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                            amountGrid.setVisibility(View.VISIBLE);
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message)
                                .showFromActivity((BaseActivityWithApplication) getActivity());
                    }
                }
            } else if (type == EventBus.TYPE_PRODUCT_PAYMENT) {
                // Replies to earlier selections are ignored. Loading ends here only when the
                // current selection sent no request. For example, choosing A sends request 5 and
                // then choosing B sends 6; reply 5 is skipped because 6 is not 0, and reply 6
                // binds B.
                if (requestId != paymentRequestId) {
                    if (paymentRequestId == 0) {
                        dismissLoading();
                    }
                } else if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ProductObject ProductObject = bundle.getParcelable("dataapiresult");
                        // A reply counts as a success only if its product has a non-empty product
                        // code.
                        if (ProductObject != null && !TextUtils.isEmpty(ProductObject.getProductCode())) {
                            if (selectedProduct != null) {
                                // Only the payment and reward fields are copied, so the selected
                                // product keeps its own code, amounts and currency. Because the
                                // same object sits in products, choosing it again finds reward
                                // points and skips the request.
                                selectedProduct.setPaymentAmount(ProductObject.getPaymentAmount());
                                selectedProduct.setPaymentRewardPoint(ProductObject.getPaymentRewardPoint());
                                selectedProduct.setRewardPoints(ProductObject.getRewardPoints());
                                selectedProduct.setOriginalPaymentAmount(ProductObject.getOriginalPaymentAmount());
                                selectedProduct.setOriginalPaymentAmountWithoutFee(ProductObject.getOriginalPaymentAmountWithoutFee());
                                selectedProduct.setPointAmount(ProductObject.getPointAmount());
                                bindProductDetails();
                                // Enables Yes after binding, overriding the disable that
                                // bindProductDetails applies when the reply has no reward points.
                                setYesButtonEnabled(true);
                            } else {
                                hideBonusLayout();
                            }
                        } else {
                            hideBonusLayout();
                        }
                    } else {
                        if (bundle.containsKey("key_message_error")) {
                            String message = bundle.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), message)
                                    .showFromActivity((BaseActivityWithApplication) getActivity());
                        }

                        // Errors without a message still hide the bonus area.
                        hideBonusLayout();
                    }

                    // Runs for every payment response that carries a bundle, errors included. So
                    // loading always ends; Yes stays disabled unless the details were bound above.
                    dismissLoading();
                }
            }
        }
    }

    public SelectAmountListener getListener() {
        return listener;
    }

    public void setListener(SelectAmountListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the starting state before any product is chosen: bonus area hidden, Yes disabled and
     * grid hidden until onResume decides whether to show it.
     */
    private void bindViews(View v) {
        notFoundView = (VodiTextView) v.findViewById(R.id.select_amount_not_found_id);
        bonusLayout = (LinearLayout) v.findViewById(R.id.select_egiftBonusView);

        // For REQUEST hosts the bonus area is GONE and takes no space. Otherwise it is INVISIBLE,
        // keeping its space so that showing it later does not resize the dialog.
        if (getActivity() != null && getActivity() instanceof EGiftActivity
                && ((EGiftActivity) getActivity()).getProductOutSideType() != null
                && ((EGiftActivity) getActivity()).getProductOutSideType() == ProductOutSideType.REQUEST) {
            bonusLayout.setVisibility(View.GONE);
        } else {
            bonusLayout.setVisibility(View.INVISIBLE);
        }

        noButton = (VodiTextView) v.findViewById(R.id.select_dialog_confirm_button_no_id);
        yesButton = (VodiTextView) v.findViewById(R.id.select_dialog_confirm_button_yes_id);
        setYesButtonEnabled(false);

        amountGrid = (GridView) v.findViewById(R.id.select_amount_grid_id);
        amountGrid.setVisibility(View.GONE);

        statusLayout = v.findViewById(R.id.egift_select_amount_status_lay_id);
        statusPointText = (VodiTextView) v.findViewById(R.id.egift_select_amount_status_point_tv_id);
        statusTitleText = (VodiTextView) v.findViewById(R.id.egift_select_amount_status_title_tv_id);
        statusOtherLayout = v.findViewById(R.id.egift_select_amount_status_other_lay_id);
        statusCouldText = (VodiTextView) v.findViewById(R.id.egift_select_amount_status_point_could_tv_id);

        View statusPointIconIv = v.findViewById(R.id.egift_select_amount_status_point_icon_id);
        Utils.resizeView(statusPointIconIv, 76, 112);

        View statusCouldIcon = v.findViewById(R.id.egift_select_amount_status_point_could_iv_id);
        Utils.resizeView(statusCouldIcon, 54, 78);

        costLayout = v.findViewById(R.id.egift_select_amount_cost_lay_id);
        costText = (VodiTextView) v.findViewById(R.id.egift_select_amount_cost_id);
        originalCostText = (VodiTextView) v.findViewById(R.id.egift_select_original_payment_amount_value_id);
        // The strike-through flag is OR'd into the existing paint flags so the other flags are
        // kept.
        originalCostText.setPaintFlags(originalCostText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // products may still be null here when the dialog was created without arguments.
        adapter = new ProductAmountAdapter(getActivity(), products);
        amountGrid.setAdapter(adapter);
        amountGrid.setOnItemClickListener(new GridItemClickListener(this));

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        // TextUtils.isEmpty covers both a null and an empty label from the arguments.
        if (!TextUtils.isEmpty(yesButtonStr)) {
            yesButton.setText(yesButtonStr);
        } else {
            yesButton.setText(getResources().getString(R.string.common_select_str));
        }

        productNameText = (VodiTextView) v.findViewById(R.id.egift_brand_product_name_id);
        productLinkText = (VodiTextView) v.findViewById(R.id.egift_brand_product_link_id);
        // The name, link and avatar views are null-checked before resizing. The group branch below
        // uses the link and avatar views without a check, so a group requires them in the layout.
        if(productLinkText != null) {
            Utils.setScaledMaxWidth(productLinkText, 660);
        }
        if(productNameText != null) {
            Utils.setScaledMaxWidth(productNameText, 660);
        }
        productAvatar = (PixelatedSimpleDraweeView) v.findViewById(R.id.egift_brand_product_avatar_id);
        if(productAvatar != null) {
            Utils.resizeView(productAvatar, 210, 135);
        }
        
        // These three views are not null-checked, so the layout must contain their ids.
        View nextIcon = v.findViewById(R.id.egift_brand_product_next_id);
        nextIcon.setVisibility(View.GONE);
        View line = v.findViewById(R.id.egift_brand_product_line_id);
        line.setVisibility(View.GONE);
        View wishLay = v.findViewById(R.id.egift_brand_product_wish_list_lay_id);
        wishLay.setVisibility(View.GONE);

        if (productGroup != null) {
            v.findViewById(R.id.product_group_select_amount_id).setVisibility(View.VISIBLE);

            // Passing true always selects the group's name; the link-name and coming-soon branches
            // of bindGroupName are not used from here.
            bindGroupName(productGroup, productNameText, true);

            if (!TextUtils.isEmpty(productGroup.getNote())) {
                productLinkText.setVisibility(View.VISIBLE);
                productLinkText.setText(productGroup.getNote());
            } else {
                productLinkText.setVisibility(View.GONE);
            }

            // Sets the default image before the remote load, so it shows until the logo arrives or
            // if loading fails.
            productAvatar.setImageResource(R.drawable.common_image_default);
            loadAvatar(productGroup.getEgLogoUrl(), R.drawable.common_image_default, productAvatar);

        } else {
            v.findViewById(R.id.product_group_select_amount_id).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the group name when isProductName is true. Otherwise it uses the link name for an
     * available group, or the coming-soon string.
     */
    private void bindGroupName(ProductGroupObject productGroup, TextView name, boolean isProductName) {
        String text = isProductName ? productGroup.getName() :
                productGroup.isAvailable() ? productGroup.getProductLinkName()
                        : getActivity().getString(R.string.common_comming_soon_str);
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setText(text);
    }

    private void loadAvatar(String avatarUrl, @DrawableRes int defaultAvatar, PixelatedSimpleDraweeView avatar) {
        if (getActivity() != null) {
            // Scales 210 out of a 1080-pixel width; a 720-pixel width gives 720 * 210 / 1080 =
            // 140. Height uses the width too, so the request is square, and multiplying before
            // dividing limits integer truncation.
            int avatarWidth = SaveData.getInstance().getDeviceWidth() * 210 / 1080;
            int avatarHeight = SaveData.getInstance().getDeviceWidth() * 210 / 1080;
            Utils.loadImage(getActivity(), true, false, true,
                    5.0F, 0, avatarUrl,
                    avatarWidth, avatarHeight, avatar,
                    defaultAvatar, ScalingUtils.ScaleType.FIT_XY);
        }
    }

    /**
     * No only hides. Yes notifies the listener when both the listener and a selection exist, and
     * hides the dialog either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_dialog_confirm_button_no_id:
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            case R.id.select_dialog_confirm_button_yes_id:
                if (listener != null && selectedProduct != null) {
                    listener.onAmountSelected(selectedProduct);
                }

                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * products must be non-null, since its size is read first. An out-of-range position changes
     * nothing except the final adapter refresh.
     */
    public void selectProduct(int position) {
        if (position >= 0 && position < products.size()) {
            adapter.selectPosition(position);
            selectedProduct = products.get(position);
            // Resetting to 0 makes replies to requests from earlier selections stale in
            // onReceivedDataFromApi.
            paymentRequestId = 0;

            // Details count as already known when the payment reward point is zero or more and the
            // reward point list is not empty.
            if (selectedProduct.getPaymentRewardPoint() >= 0
                    && selectedProduct.getRewardPoints() != null
                    && selectedProduct.getRewardPoints().size() > 0) {
                bindProductDetails();
            } else {
                hideBonusLayout();

                // With no network the bonus stays hidden, no request is sent and Yes is disabled.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    setYesButtonEnabled(false);
                    // The no-network dialog needs the host to be a BaseActivityWithApplication.
                    Utils.showNoNetworkDialog((BaseActivityWithApplication) getActivity());
                } else {
                    // This loading indicator is dismissed in onReceivedDataFromApi when the
                    // matching reply arrives.
                    showLoading();
                    bonusLayout.setVisibility(View.INVISIBLE);
                    setYesButtonEnabled(false);

                    // "1" when the hosting activity handles a purchase request
                    String saveFlag = null;
                    if (getActivity() != null && ((getActivity() instanceof EGiftActivity
                            && ((EGiftActivity) getActivity()).getProductOutSideType() != null
                            && ((EGiftActivity) getActivity()).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST)
                            || (getActivity() instanceof TopUpActivity
                            && ((TopUpActivity) getActivity()).getProductOutSideType() != null
                            && ((TopUpActivity) getActivity()).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST)
                            || (getActivity() instanceof VodiOutProductActivity
                            && ((VodiOutProductActivity) getActivity()).getProductOutSideType() != null
                            && ((VodiOutProductActivity) getActivity()).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST))) {
                        saveFlag = "1";
                    }

                    // The request carries the account, product code, promo code, amount, fee, a
                    // zero amount, display currency, two zeros, device language, an empty string
                    // and saveFlag.
                    AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
                            SaveData.getInstance().getAccountId(),
                            selectedProduct.getProductCode(),
                            selectedProduct.getPromoCode(),
                            selectedProduct.getAmount(),
                            selectedProduct.getFee(),
                            new BigDecimal("0"),
                            SaveData.getInstance().getDisplayCurrency(),
                            0,
                            0,
                            Locale.getDefault().getLanguage(),
                            "", saveFlag);
                    // A null request leaves paymentRequestId at 0 and adds nothing to requests.
                    if (request != null) {
                        // requests lets onReceivedDataFromApi accept the reply at all;
                        // paymentRequestId marks it as the reply for the current selection.
                        paymentRequestId = request.id;
                        requests.put(request.id, request);
                    }
                }
            }
        }
        // Runs even for rejected positions, so the grid always redraws its selection state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Gold shows only the point row. Silver also shows the "could get" row, with other formatted
     * after a leading space; for example, other "20" is passed as " 20".
     */
    public void showRewardStatus(boolean isGold, String point, String other) {
        if (isGold) {
            statusLayout.setVisibility(View.VISIBLE);
            statusPointText.setText(point);
            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_gold_str));
            statusOtherLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusPointText.setText(point);
            String couldStr = String.format(getActivity().getResources()
                    .getString(R.string.you_could_get_str), " " + other);
            statusCouldText.setText(couldStr);
            statusTitleText.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_silver_str));
            statusOtherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A disabled Yes is dimmed to 60% opacity; enabling it restores full opacity.
     */
    private void setYesButtonEnabled(boolean enabled) {
        yesButton.setEnabled(enabled);
        if (enabled) {
            yesButton.setAlpha(1F);
        } else {
            yesButton.setAlpha(0.6F);
        }
    }

    /**
     * Picks the level in four cases. With no saved level and a product level, the product level is
     * saved and used. With neither, SILVER is used but not saved. A product level that differs
     * from the saved one overwrites it. Otherwise the saved level is kept. For example, saved
     * "SILVER" and product "GOLD" saves GOLD and takes the gold branch.
     */
    private void bindProductDetails() {
        if (selectedProduct != null) {
            final String level;
            String curLevel = SaveData.getInstance().getAccountLevel();

            if (TextUtils.isEmpty(curLevel)) {
                if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())) {
                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                    level = selectedProduct.getStatusLevel();
                } else {
                    level = "SILVER";
                }
            } else {
                if (!TextUtils.isEmpty(selectedProduct.getStatusLevel())
                        && !selectedProduct.getStatusLevel().equals(curLevel)) {
                    SaveData.getInstance().setAccountLevel(selectedProduct.getStatusLevel());
                    level = selectedProduct.getStatusLevel();
                } else {
                    level = curLevel;
                }
            }

            if (selectedProduct.getRewardPoints() != null && selectedProduct.getRewardPoints().size() > 0) {
                bonusLayout.setVisibility(View.VISIBLE);
                // A level other than GOLD or SILVER shows the bonus area without filling its
                // status rows, and still enables Yes.
                if (level.equals("GOLD")) {
                    String pointStr = "";
                    String otherStr = "";
                    // The entry whose key matches the level becomes the point text. Any other key
                    // becomes the other text, and with several the last one wins; for example,
                    // [GOLD:20, SILVER:10] at GOLD gives point "20" and other "10".
                    for (ValueObject item : selectedProduct.getRewardPoints()) {
                        if (item.getKey().equals(level)) {
                            pointStr = item.getValue();
                        } else {
                            otherStr = item.getValue();
                        }
                    }
                    showRewardStatus(true, pointStr, otherStr);
                } else if (level.equals("SILVER")) {
                    String pointStr = "";
                    String otherStr = "";
                    for (ValueObject item : selectedProduct.getRewardPoints()) {
                        if (item.getKey().equals(level)) {
                            pointStr = item.getValue();
                        } else {
                            otherStr = item.getValue();
                        }
                    }
                    showRewardStatus(false, pointStr, otherStr);
                }
                setYesButtonEnabled(true);
            } else {
                setYesButtonEnabled(false);
                bonusLayout.setVisibility(View.INVISIBLE);
            }

            // The cost is always shown. The original cost appears only when both amounts are
            // non-null and compareTo finds them different.
            costLayout.setVisibility(View.VISIBLE);
            costText.setText(Utils.formatCurrency(selectedProduct.getPaymentAmount()) + " " + selectedProduct.getDisplayCurrency());
            originalCostText.setText(Utils.formatCurrency(selectedProduct.getOriginalPaymentAmount())
                    + " " + selectedProduct.getDisplayCurrency());
            if (selectedProduct.getOriginalPaymentAmount() != null
                    && selectedProduct.getPaymentAmount() != null
                    && selectedProduct.getOriginalPaymentAmount().compareTo(selectedProduct.getPaymentAmount()) != 0) {
                originalCostText.setVisibility(View.VISIBLE);
            } else {
                originalCostText.setVisibility(View.GONE);
            }
        }
    }

    private void hideBonusLayout() {
        bonusLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the width to 90% of the saved device width and lets the height wrap; 1080 gives 972.
     */
    private void resizeWindow() {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            Window window = getDialog().getWindow();
            window.setLayout((int) (deviceWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface SelectAmountListener {
        void onAmountSelected(ProductObject ProductObject);
    }

    /**
     * These static accessors reach private state from outside. setSelectedProduct skips
     * selectProduct, so no detail request is sent and paymentRequestId is left unchanged.
     */
    public static LinearLayout getBonusLayout(EGiftSelectAmountDialog eGiftSelectAmountDialog) {
        return eGiftSelectAmountDialog.bonusLayout;
    }

    public static void setSelectedProduct(EGiftSelectAmountDialog eGiftSelectAmountDialog, ProductObject value) {
        eGiftSelectAmountDialog.selectedProduct = value;
    }

    public static void setYesButtonEnabledOf(EGiftSelectAmountDialog eGiftSelectAmountDialog, boolean enabled) {
        eGiftSelectAmountDialog.setYesButtonEnabled(enabled);
    }
}
