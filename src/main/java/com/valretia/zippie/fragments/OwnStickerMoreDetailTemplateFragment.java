/*
 * Shows one sticker category: a two-column preview grid, the default image (animated when the file
 * is a GIF), the name, the item count and one action button. The category arrives as a parcelable
 * in the arguments, and onResume may replace it with a fresh server copy. Every server request is
 * recorded in mRequestHashMap, and onReceivedDataFromApi accepts only responses whose ids are
 * recorded there. The button label and stickerType come from the category's type string and its
 * download state. Pressing the button either starts a download or asks for product detail, and a
 * matching product response is handed to the attached OwnStickerActivity as an in-app payment
 * order.
 */
package com.valretia.zippie.fragments;

import app.ui.adapter.StickerTemplatePreviewAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.OwnStickerMoreFragment;
import app.ui.OwnStickerNotificationListener;
import app.ui.StickerDetailRunnable;
import app.ui.callback.PaymentListener;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.download.StickerDownloadManager;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.image.cache.ImageFetcher;
import app.util.FragmentUtils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.OwnStickerActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.BackupImageView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class OwnStickerMoreDetailTemplateFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    /**
     * Argument key for the StickerCategoryBean parcelable, read in onCreate.
     */
    public static final String CATEGORY_BEAN_KEY = "OWN_STICKER_CATEGORY_BEAN_KEY";
    public StickerTemplatePreviewAdapter adapter;
    public VodiTextView categoryNameText;
    public VodiTextView categoryInfoText;
    public PixelatedSimpleDraweeView stickerImage;
    /**
     * When true, the next onResume reloads the package detail from the server; onCreate sets it,
     * and pressing the button on a paid sticker sets it again so the category is re-read after
     * payment.
     */
    public boolean needsRefresh;
    public StickerCategoryBean category;
    /**
     * Side of both default image views in pixels, scaled from device width by 250/1080 with
     * integer division: a 1080-wide device gives 250, a 720-wide one gives 166.
     */
    public int imageSize;
    /**
     * Set only when the host is an OwnStickerActivity, together with ownStickerActivity; both are
     * cleared in onDetach.
     */
    public PaymentListener orderListener;
    public OwnStickerActivity ownStickerActivity;

    //  Biến xem sticker đang ở trạng thái nào free hay purchase
    public OwnStickerType stickerType = OwnStickerType.None;
    public VodiTextView getButton;

    /**
     * Product being ordered; copied from the category on click, then replaced by the server's
     * product when the product codes match.
     */
    public ProductObject product;
    public BackupImageView animationImage;

    // Biến xem có đang chờ phản hồi để tạo order hay không để tránh click nhiều lần tạo request thanh toán
    public boolean canOrder = true;

    /**
     * Private helper: refresh the UI.
     */
    private void refreshUi() {
        // Skips the refresh once the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        runOnUIThread(new StickerDetailRunnable(this));
    }

    private void updateToolbar() {
        if (mBaseActivity != null) {
            // Title stays empty when no category was passed.
            String title = "";
            if (category != null) {
                title = category.getDescription();
            }
            showMainOrSearch(true);
            setTitleToolbar(title, 0);
            setStatusToolbar("", 0, false);
            setActionLeftToolbar();
            removeActionRightToolbar();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.own_sticker_more_detail_template_fragment_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        updateToolbar();
        // Integer math runs left to right, so the width is multiplied by 250 before dividing by
        // 1080.
        imageSize = SaveData.getInstance().getDeviceWidth() * 250 / 1080;

        getButton = (VodiTextView) view.findViewById(R.id.tv_get);
        getButton.setOnClickListener(this);
        categoryInfoText = (VodiTextView) view.findViewById(R.id.tv_sticker_cate_info);
        categoryNameText = (VodiTextView) view.findViewById(R.id.tv_sticker_cate_name);
        stickerImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.iv_sticker_template_default_id);
        // Forces the static image view into a square of imageSize.
        stickerImage.getLayoutParams().width = stickerImage.getLayoutParams().height = imageSize;

        animationImage = (BackupImageView) view.findViewById(R.id.own_sticker_iv_sticker_animation_default_id);
        animationImage.getLayoutParams().width = animationImage.getLayoutParams().height = imageSize;

        // The point size is converted to pixels and then to dp, so it is applied with the dip
        // unit.
        categoryNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(18)));
        categoryInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(15)));
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns for the sticker previews.
        final VodiGridLayoutManager layoutManager = new VodiGridLayoutManager(mBaseActivity, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list; bindCategory supplies the stickers.
        adapter = new StickerTemplatePreviewAdapter(mBaseActivity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With any other host both fields stay null, so startPayment builds no order.
        if (activity != null && activity instanceof OwnStickerActivity) {
            orderListener = (PaymentListener) activity;
            ownStickerActivity = (OwnStickerActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get:
                switch (stickerType) {
                    case Free:
                    case Restore:
                        // Switching to Downloading and disabling the button first means a second
                        // tap no longer matches Free or Restore and cannot start a second
                        // download.
                        getButton.setText(getActivity().getResources().getString(R.string.common_downloading_str));
                        getButton.setEnabled(false);
                        stickerType = OwnStickerType.Downloading;
                        getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);

                        // The package id is turned into a String by concatenating it with "".
                        StickerDownloadManager.getInstance().downloadSticker(SaveData.getInstance().getAccountId(), ""
                                + category.getPackageId(), category, getActivity());
                        break;

                    case Paid:
                        // Forces a reload on the next onResume, so a type change after purchase
                        // (for example PURCHASE to PAID) shows up.
                        needsRefresh = true;
                        if (getActivity() != null && getActivity() instanceof OwnStickerActivity) {
                            boolean isNetworkAvailable = Utils.isNetworkAvailable(ZippieApplication.instance);
                            if (isNetworkAvailable) {
                                // canOrder blocks repeated product-detail requests until onResume
                                // resets it.
                                if (canOrder) {
                                    showLoadingDialog();
                                    product = category.getProductObject();
                                    // Country code without "+" followed by the number, e.g. "+84"
                                    // and "912345678" give "84912345678".
                                    String phone = SaveData.getInstance().getCountryCode().replace("+", "") +
                                            SaveData.getInstance().getPhoneNumber();
                                    // Sends the product's amount and fee with a zero BigDecimal,
                                    // two zero ints and the device language.
                                    AppRequest request = SdkRegistry.getInstance().getChat().buildProductDetailRequestWithPaymentType(
                                            SaveData.getInstance().getAccountId(), product.getProductCode(), product
                                            .getPromoCode(), product.getAmount(), product.getFee(), new BigDecimal("0"),
                                            product.getDisplayCurrency(), 0, 0, Locale.getDefault().getLanguage(), phone,
                                            null);
                                    // Recording the id is what lets onReceivedDataFromApi accept
                                    // the response.
                                    if (request != null) {
                                        mRequestHashMap.put(request.id, request);
                                    }
                                    // Cleared even when no request was built; only onResume sets
                                    // it back to true.
                                    canOrder = false;
                                }
                            } else {
                                // No request is sent and canOrder stays true, so the user can tap
                                // again once online.
                                Utils.showNoConnectionWarning(mBaseActivity);
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both event registrations are undone in onDestroy.
        EventBus.getInstance().register(this, EventBus.EVENT_STICKER_CATEGORY);
        EventBus.getInstance().register(this, EventBus.EVENT_PRODUCT);
        // The first onResume always fetches package detail.
        needsRefresh = true;
        final Bundle args = getArguments();
        if (args != null) {
            // category stays null when the fragment has no arguments.
            category = args.getParcelable(CATEGORY_BEAN_KEY);
        }
        // apiListener observes the show and hide notifications until onDestroy.
        NotificationCenter3.getInstance().addObserver(apiListener, NotificationCenter3.EVENT_SHOW);
        NotificationCenter3.getInstance().addObserver(apiListener, NotificationCenter3.EVENT_HIDE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter3.getInstance().removeObserverForAll(apiListener);
        EventBus.getInstance().unregister(this, EventBus.EVENT_STICKER_CATEGORY);
        EventBus.getInstance().unregister(this, EventBus.EVENT_PRODUCT);
        NotificationCenter3.getInstance().removeObserver(apiListener, NotificationCenter3.EVENT_SHOW);
        NotificationCenter3.getInstance().removeObserver(apiListener, NotificationCenter3.EVENT_HIDE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, startPayment's orderListener check fails and no order is made.
        orderListener = null;
        ownStickerActivity = null;
    }

    /**
     * Built with this fragment at construction, so it exists before onCreate registers it.
     */
    public final NotificationCenter3.NotificationObserver apiListener = new OwnStickerNotificationListener(this);

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
        // Only ids recorded in mRequestHashMap are handled, and each is removed on first use, so a
        // repeated response for the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (eventId == EventBus.EVENT_STICKER_CATEGORY) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        StickerCategoryBean newCategory = bundle.getParcelable("dataapiresult");
                        // When the server's type differs from the current one, the list fragment
                        // found under OwnStickerMoreFragment's class name is marked for reload.
                        if (!category.getType().equals(newCategory.getType())) {
                            if (FragmentUtils.isFragmentActive(this)) {
                                Fragment moreFragment = mBaseActivity.getFragmentManager().findFragmentByTag(
                                        OwnStickerMoreFragment.class.getName());
                                if (moreFragment instanceof OwnStickerMoreFragment) {
                                    ((OwnStickerMoreFragment) moreFragment).setNeedsReload(true);
                                }
                            }
                        }

                        // The server copy replaces the current category whenever one was returned.
                        category = newCategory;
                    } else if (bundle.containsKey("key_message_error") && FragmentUtils.isFragmentActive(this)) {
                        String errorMessage = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage)
                                .showFromActivity(mBaseActivity);
                    }
                }
                // Runs even after an error or an empty bundle, so the screen re-renders the
                // category it already has before the loading dialog closes.
                bindCategory(category);
                dismissLoadingDialog();
            } else if (eventId == EventBus.EVENT_PRODUCT) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        ProductObject productObject = bundle.getParcelable("dataapiresult");
                        // Only the product that was clicked is accepted; product here is the value
                        // set in onClick.
                        if (productObject != null && productObject.getProductCode().equals(product.getProductCode())) {
                            product = productObject;
                            if (product != null) {
                                boolean payment = false;
                                // The first payment bean whose group matches the INAPPS_GG type
                                // code starts payment, and its payment value is passed as the
                                // order type.
                                for (int i = 0; i < product.getProductDetailPaymentAmountBeans().size(); i++) {
                                    if (product.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType()
                                            .equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                                        startPayment(product, product.getProductDetailPaymentAmountBeans().get(i)
                                                .getPaymentValue());
                                        payment = true;
                                        break;
                                    }
                                }
                                // With no matching bean, an alert is shown instead of an order.
                                if (!payment) {
                                    Utils.showAlertDialog(mBaseActivity, getString(R.string.cannot_make_payment));
                                }
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorMessage = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage)
                                .showFromActivity(mBaseActivity);
                    }
                }
                // Closes the dialog opened by the Paid click, whatever the response held.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            boolean isNetworkAvailable = Utils.isNetworkAvailable(ZippieApplication.instance);
            if (isNetworkAvailable) {
                // Cleared only once a request is sent; with no network it stays true, so the next
                // resume retries.
                needsRefresh = false;
                showLoadingDialog();
                final AppRequest request = SdkRegistry.getInstance().getChat().getStickerPackageDetail(
                        SaveData.getInstance().getAccountId(),
                        category.getPackageId());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        } else {
            // Without a refresh, the cached category is rebound only when it has stickers.
            if (category != null && category.getStickers() != null && category.getStickers().size() > 0) {
                bindCategory(category);
            }
        }
        // Resuming, for example on return from the payment screen, allows a new order even if no
        // product response came back.
        if (!canOrder) {
            canOrder = true;
        }
    }

    private void bindCategory(StickerCategoryBean category) {
        // Returns early when the fragment is not active, so views are not touched.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (getActivity() != null && category != null) {
            if (category.getStickers() != null && category.getStickers().size() > 0) {
                // Stickers are read from the field, not the parameter; both callers here pass the
                // field, so they are the same object.
                adapter.setStickers(this.category.getStickers());
                // Throws when called off the main thread, before the adapter is notified.
                ThreadUtil.throwIfNotCalledOnMainThread(OwnStickerMoreDetailTemplateFragment.class.getName());
                ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
                adapter.notifyDataSetChanged();
            }

            // Only one of the two image views is shown. INVISIBLE keeps the hidden one's layout
            // space, so the layout does not shift.
            if (Utils.matchesConverted(".gif", category.getDefaultImage())) {
                stickerImage.setVisibility(View.INVISIBLE);
                animationImage.setVisibility(View.VISIBLE);
                animationImage.setImage(null,
                        ImageFetcher.buildGifImageKey(category.getDefaultImage(), "", false),
                        null, 200, null, null);
            } else {
                stickerImage.setVisibility(View.VISIBLE);
                animationImage.setVisibility(View.INVISIBLE);
                Utils.loadImage(getActivity(), true, false, false, 0, 0, category.getDefaultImage(),
                        imageSize, imageSize, stickerImage, 0, null);
            }

            // A download in progress overrides the category type: the button shows the downloading
            // text and is disabled.
            if (StickerDownloadManager.getInstance().isDownloading(this.category.getPackageId())) {
                getButton.setVisibility(View.VISIBLE);
                ((TextView) mLayoutView.findViewById(R.id.tv_get)).setText(getActivity().getResources().getString(R
                        .string.common_downloading_str));
                getButton.setEnabled(false);
                stickerType = OwnStickerType.Downloading;
                getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
            } else {
                // Maps the type string to label and state: FREE gives the free label and Free;
                // PURCHASE gives a price label and Paid; PAID gives the restore label and Restore;
                // PROCESSING and PENDING keep the raw string and give None. Any other value keeps
                // the raw string and leaves stickerType unchanged.
                String textTypeByString = this.category.getType();
                if (textTypeByString.equals("FREE")) {
                    textTypeByString = getActivity().getResources().getString(R.string.message_add_sticker_free_str);
                    stickerType = OwnStickerType.Free;
                    getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_dra);
                } else if (textTypeByString.equals("PURCHASE")) {

                    // The price label is built only when product, amount and currency are all
                    // present, e.g. the formatted amount, a space, then the currency; otherwise
                    // the button shows "PURCHASE".
                    if (this.category.getProductObject() != null && this.category.getProductObject().getAmount() !=
                            null && this.category.getProductObject().getDisplayCurrency() != null) {
                        textTypeByString = Utils.formatCurrency(this.category.getProductObject().getAmount()) + " " +
                                this.category
                                        .getProductObject().getDisplayCurrency();
                    }
                    stickerType = OwnStickerType.Paid;
                    getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
                } else if (textTypeByString.equals("PAID")) {
                    textTypeByString = getActivity().getResources().getString(R.string.message_add_sticker_restore_str);
                    stickerType = OwnStickerType.Restore;
                    getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_dra);
                } else if (textTypeByString.equals("PROCESSING")) {
                    stickerType = OwnStickerType.None;
                    getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
                } else if (textTypeByString.equals("PENDING")) {
                    stickerType = OwnStickerType.None;
                    getButton.setBackgroundResource(R.drawable.message_add_sticker_button_get_purchased_dra);
                }
                getButton.setText(textTypeByString);
                // Hides the downloaded check mark whenever the get button is shown.
                mLayoutView.findViewById(R.id.iv_checked_downloaded).setVisibility(View.GONE);
                getButton.setVisibility(View.VISIBLE);
            }
            mLayoutView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            categoryNameText.setText(category.getDescription());
            // Item count followed by the localized suffix text.
            categoryInfoText.setText(category.getNumItem() + " " + getActivity().getResources().getString(R.string
                    .message_own_sticker_more_template_str));
            categoryInfoText.setVisibility(View.VISIBLE);
            categoryNameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * orderType is the payment value of the INAPPS_GG bean chosen in onReceivedDataFromApi.
     */
    private void startPayment(ProductObject product, int orderType) {
        OrderInfoObject orderInfoObject = new OrderInfoObject();
        orderInfoObject.setProduct(product);
        orderInfoObject.setProductType(ProductType.STICKER);
        if (category != null) {
            ProductGroupObject productGroupObject = new ProductGroupObject();
            productGroupObject.setEgLogoUrl(category.getDefaultImage());
            productGroupObject.setName(category.getDescription());
            // The group description holds the item count as text.
            productGroupObject.setDescription("" + category.getNumItem());
            orderInfoObject.setBrand(productGroupObject);
            // The category is also handed to the host when it is a ProductActivity.
            if (mBaseActivity instanceof ProductActivity) {
                ((ProductActivity)mBaseActivity).setStickerCategoryBean(category);
            }
        }
        // Only orderListener is checked, but ownStickerActivity is set and cleared together with
        // it, so it is non-null here too.
        if (orderListener != null) {
            ownStickerActivity.setOrderInfoObject(orderInfoObject);
            OrderInputPayment orderInputPayment = new OrderInputPayment();
            ArrayList<ProductDetailPaymentAmountBean> amountPaymentBean = new ArrayList<>();
            // Same first-match search as in onReceivedDataFromApi, so the list holds at most one
            // bean.
            for (int i = 0; i < product.getProductDetailPaymentAmountBeans().size(); i++) {
                if (product.getProductDetailPaymentAmountBeans().get(i).getPaymentGroupType()
                        .equals(PaymentGroupType.INAPPS_GG.getTypeCode())) {
                    amountPaymentBean.add(product.getProductDetailPaymentAmountBeans().get(i));
                    break;
                }
            }
            orderInputPayment.setAmountPaymentBean(amountPaymentBean);
            orderInputPayment.setProductObject(product);
            // Places a single-method INAPPS_GG order through the host activity.
            orderListener.onMakeOrder(orderInputPayment, NumberPaymentMethod.Single, PaymentGroupType.INAPPS_GG,
                    orderType, false);
        }
    }

    // Enum xác định trạng thái của sticker có 5 trạng thái FREE,PAID,RESTORE,DOWNLOADING,NONE
    public enum OwnStickerType {
        /**
         * None makes the get button do nothing on click; Downloading likewise matches no click
         * branch.
         */
        Free, Restore, Paid, Downloading, None;
    }

    /**
     * Gives code outside the class the action button.
     */
    public static VodiTextView getButtonOf(OwnStickerMoreDetailTemplateFragment fragment) {
        return fragment.getButton;
    }

    /**
     * Gives code outside the class the fragment's UI handler.
     */
    public static Handler getUiHandler(OwnStickerMoreDetailTemplateFragment fragment) {
        return fragment.mUIHandler;
    }

    /**
     * Stores the state and returns the same value.
     */
    public static OwnStickerType setStickerType(OwnStickerMoreDetailTemplateFragment fragment, OwnStickerType type) {
        fragment.stickerType = type;
        return type;
    }

    /**
     * Stores the flag and returns the stored value.
     */
    public static boolean setNeedsRefresh(OwnStickerMoreDetailTemplateFragment fragment, boolean needsRefresh) {
        fragment.needsRefresh = needsRefresh;
        return fragment.needsRefresh;
    }

    /**
     * Delegates to backFragment.
     */
    public static void goBack(OwnStickerMoreDetailTemplateFragment fragment) {
        fragment.backFragment();
    }

    /**
     * Delegates to refreshUi, which does nothing once the fragment has no activity.
     */
    public static void refreshFragmentUi(OwnStickerMoreDetailTemplateFragment fragment) {
        fragment.refreshUi();
    }
}
