/*
 * Shows a purchase confirmation screen for top-ups, premium calls, virtual numbers, e-gifts and
 * stickers, all filled from one OrderInfoObject. onCreate registers for PRODUCT_DETAIL events and
 * reads the order from the fragment arguments. initView binds the views, sizes them against the
 * device width, and shows the header block that matches the order's product type. onResume calls
 * updateProductDisplay, which fills in that block. For stickers it also sends a product detail
 * request whose id is kept in mRequestHashMap, and onReceivedDataFromApi matches the reply and
 * calls updateRewardPoints. Clicks go to the host activity's PaymentListener, and onDestroy
 * removes the event registration.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.PaymentListener;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.parcel.DeliveryMessage;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A single onClick handles every clickable view that registers this fragment and tells them apart
 * by view id, so a new button needs both a setOnClickListener(this) call and a case in that
 * switch. The EventBus listener role is how product detail replies reach onReceivedDataFromApi.
 */
public class ConfirmPaymentFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Set from the product's payment amount when it is above zero; the sticker path later replaces
     * it with the product amount in the display currency, or the destination currency when that is
     * empty.
     */
    public VodiTextView paymentAmount;
    /**
     * Read from the "ORDER_INFO_OBJECT" argument in readArguments; it stays null when no arguments
     * were passed, and then initView and onResume skip all type-specific work. Its product is
     * replaced when a product detail reply arrives.
     */
    public OrderInfoObject orderInfo;
    /**
     * Null unless the host activity implements PaymentListener; every forward to it checks for
     * null first, so those buttons do nothing on other hosts.
     */
    public PaymentListener paymentListener;
    public View paymentAmountCostLay;
    public TextView paymentAmountCost;

    // TOP_UP
    public PixelatedSimpleDraweeView contactAvatar;
    public VodiTextView contactName, contactPhone;
    public VodiTextView countryNetwork, network;
    public View rechargeAmountLay;
    public VodiTextView rechargeAmount;

    // VODI OUT
    public PixelatedSimpleDraweeView zippiOutAvatar;
    public VodiTextView zippiOutPhone;
    public VodiTextView zippiOutRechargeAmount;
    public TextView unlimitedEstimatesTimeTitle, virtualNumberNameValue, virtualNumberExpirationTitle, virtualNumberExpirationValue;

    public VodiTextView unlimitedEstimatesTimeValue;

    public View paymentStatusLay;
    public VodiTextView paymentStatusPoint, paymentStatusTitle;
    public View paymentStatusOtherLay;
    public VodiTextView paymentStatusCouldText;

    // STICKER
    public ProductObject product;
    public VodiTextView stickerDetail;
    public PixelatedSimpleDraweeView stickerAvatar;
    public VodiTextView stickerName;

    // EGIFT
    public VodiTextView messageText, expandMessageText;
    /**
     * Holds at most three entries, in the order photo, video, post card, which map one to one onto
     * the three image frames; setupEgiftSteps rebuilds it on each call.
     */
    public List<DeliveryMessage> mediaList = new ArrayList<>();
    public PixelatedSimpleDraweeView firstBigImage, secondBigImage, thirdBigImage;
    public ImageViewRecyclable firstSmallImage, secondSmallImage, thirdSmallImage;
    public FrameLayout firstFrame, secondFrame, thirdFrame;

    /**
     * Must run before onResume fills data, because updateProductDisplay writes into the views
     * bound here. Every size below is scaled from a 1080-pixel reference width with integer
     * division, so results are truncated.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        // For example, on a 720-pixel-wide device the status icon gets a height of 720*112/1080 =
        // 74 (74.66 truncated) and a width of 720*76/1080 = 50.
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        unlimitedEstimatesTimeValue = (VodiTextView) view.findViewById(R.id.unlimited_select_plan_amount_estimates_time_values_id);
        unlimitedEstimatesTimeTitle = (TextView) view.findViewById(R.id.unlimited_select_plan_amount_estimates_time_title_id);
        virtualNumberNameValue = (TextView) view.findViewById(R.id.virtual_number_name_value_tv_id);
        virtualNumberExpirationTitle = (TextView) view.findViewById(R.id.virtual_number_expiration_date_title_tv_id);
        virtualNumberExpirationValue = (TextView) view.findViewById(R.id.virtual_number_expiration_date_value_tv_id);
        // The terms row starts hidden but is already wired to onClick; only the premium call
        // unlimited branch below makes it visible again.
        View termAndConditionsLay = view.findViewById(R.id.confirm_term_condition_of_used_lay_id);
        termAndConditionsLay.setVisibility(View.GONE);
        termAndConditionsLay.setOnClickListener(this);

        paymentStatusLay = view.findViewById(R.id.confirm_payment_amount_status_lay_id);
        paymentStatusPoint = (VodiTextView) view.findViewById(R.id.confirm_payment_amount_status_point_tv_id);
        paymentStatusTitle = (VodiTextView) view.findViewById(R.id.confirm_payment_amount_status_title_tv_id);
        paymentStatusOtherLay = view.findViewById(R.id.confirm_payment_amount_status_other_lay_id);
        paymentStatusCouldText = (VodiTextView) view.findViewById(R.id.confirm_payment_amount_status_point_could_tv_id);
        view.findViewById(R.id.confirm_payment_amount_status_point_icon_id).getLayoutParams().height = (screenWidth * 112) / 1080;
        view.findViewById(R.id.confirm_payment_amount_status_point_icon_id).getLayoutParams().width = (screenWidth * 76) / 1080;
        view.findViewById(R.id.confirm_payment_amount_status_point_could_iv_id).getLayoutParams().height = (screenWidth * 60) / 1080;
        view.findViewById(R.id.confirm_payment_amount_status_point_could_iv_id).getLayoutParams().width = (screenWidth * 60) / 1080;
        paymentAmountCostLay = view.findViewById(R.id.confirm_payment_amount_cost_lay_id);
        paymentAmountCost = (TextView) view.findViewById(R.id.confirm_payment_amount_cost_id);
        VodiTextView termText = (VodiTextView) view.findViewById(R.id.confirm_term_condition_of_used_title_text_id);
        // The caption is the same fixed resource for every product type; the dialog it opens shows
        // the product's own terms text.
        termText.setText(getActivity().getResources().getString(R.string.confirm_condition_vodi_out_str));


        paymentAmount = (VodiTextView) view.findViewById(R.id.confirm_payment_amount_id);
        view.findViewById(R.id.confirm_button_id).setOnClickListener(this);
        screenWidth = SaveData.getInstance().getDeviceWidth();
        // Scaled like the icons: on a 720-pixel device the confirm button becomes 720*145/1080 =
        // 96 pixels high.
        view.findViewById(R.id.confirm_button_id).getLayoutParams().height = (screenWidth * 145) / 1080;

        view.findViewById(R.id.confirm_cancel_button_id).setOnClickListener(this);

        // Each case shows exactly one of the four header blocks (e-gift, top-up, premium/virtual
        // number, sticker) and hides the other three. Any other product type leaves the layout's
        // default visibility unchanged.
        if (orderInfo != null && orderInfo.getProductType() != null) {
            switch (orderInfo.getProductType()) {
                case TOPUP_MYPHONE:
                case TOPUP_FRIENDS:
                    view.findViewById(R.id.confirm_egift_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_topup_header_lay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                    break;
                case PREMIUMCALL:
                    view.findViewById(R.id.confirm_egift_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_topup_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                    // The finer layout choice needs the sub-type, so without a product or sub-type
                    // the plain premium call header stays as set just above.
                    if (orderInfo.getProduct() != null && orderInfo.getProduct().getSubProductType() != null) {
                        SubProductType subProductType = orderInfo.getProduct().getSubProductType();
                        // Unlimited plans swap the premium call header for the unlimited header
                        // and its divider line, and hide the virtual number detail header.
                        boolean isUnlimited = SubProductType.isUnlimited(subProductType);
                        if (isUnlimited) {
                            view.findViewById(R.id.confirm_vodi_un_limit_header_lay).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.GONE);
                            view.findViewById(R.id.confirm_vodi_un_limit_line_id).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.GONE);
                            // The three branches have the same effect: the terms row is shown for
                            // any of these five unlimited sub-types. An unlimited sub-type outside
                            // this list keeps the row hidden.
                            if (subProductType.equals(SubProductType.PINOY_UNLIMIT) || subProductType.equals(SubProductType.COMMON_UNLIMITED)) {
                                termAndConditionsLay.setVisibility(View.VISIBLE);
                            }else if (subProductType.equals(SubProductType.VODIOUT_UNLIMITED)){
                                termAndConditionsLay.setVisibility(View.VISIBLE);
                            }else if (subProductType.equals(SubProductType.UNLIMITED_SMART)||subProductType.equals(SubProductType.UNLIMITED_COMBO)){
                                termAndConditionsLay.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Non-unlimited premium calls keep the plain header and hide the
                            // unlimited header and its line.
                            view.findViewById(R.id.confirm_vodi_un_limit_header_lay).setVisibility(View.GONE);
                            view.findViewById(R.id.confirm_vodi_un_limit_line_id).setVisibility(View.GONE);
                            view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case VIRTUALNUMBER:
                    view.findViewById(R.id.confirm_egift_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_topup_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                    // With a product present, the virtual number detail header replaces the
                    // premium call header that was made visible just above, and the phone-number
                    // row inside it is hidden.
                    if (orderInfo.getProduct() != null) {
                        view.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.confirm_vodi_un_limit_header_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.confirm_vodi_un_limit_line_id).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.virtual_number_number_phone_lay_id).setVisibility(View.GONE);
                    }

                    break;
                case EGIFT:
                    view.findViewById(R.id.confirm_egift_header_lay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.confirm_topup_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                    break;
                case STICKER:
                    view.findViewById(R.id.confirm_egift_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_topup_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_zippi_out_header_lay).setVisibility(View.GONE);
                    view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                    break;
            }
        }


        // The avatar is square: on a 720-pixel device it is 720*75/1080 = 50 by 50. Its width is
        // later reused as both dimensions when the contact avatar is loaded.
        contactAvatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.topup_confirm_contact_avatar_id);
        contactAvatar.getLayoutParams().width = (screenWidth * 75) / 1080;
        contactAvatar.getLayoutParams().height = (screenWidth * 75) / 1080;
        contactName = (VodiTextView) view.findViewById(R.id.topup_confirm_contact_name_id);
        contactPhone = (VodiTextView) view.findViewById(R.id.topup_confirm_contact_phone_id);

        countryNetwork = (VodiTextView) view.findViewById(R.id.topup_amount_country_network_id);
        network = (VodiTextView) view.findViewById(R.id.topup_confirm_network_id);

        rechargeAmountLay = view.findViewById(R.id.topup_confirm_recharge_amount_lay_id);
        rechargeAmount = (VodiTextView) view.findViewById(R.id.topup_confirm_recharge_amount_id);

        zippiOutAvatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.zippi_out_confirm_contact_avatar_id);
        zippiOutPhone = (VodiTextView) view.findViewById(R.id.zippi_out_confirm_contact_phone_id);
        zippiOutRechargeAmount = (VodiTextView) view.findViewById(R.id.zippi_out_confirm_recharge_amount_id);

        stickerAvatar = (PixelatedSimpleDraweeView) view.findViewById(R.id.sticker_confirm_avatar_logo_id);
        // The sticker logo box is 720*150/1080 = 100 pixels square on a 720-pixel device;
        // updateProductDisplay reads these layout params back as the image load size.
        stickerAvatar.getLayoutParams().width = (screenWidth * 150) / 1080;
        stickerAvatar.getLayoutParams().height = (screenWidth * 150) / 1080;
        stickerName = (VodiTextView) view.findViewById(R.id.sticker_confirm_name_id);
        stickerDetail = (VodiTextView) view.findViewById(R.id.sticker_confirm_detail_id);

        Utils.setupTextViews(getActivity()
                , view.findViewById(R.id.virtual_number_name_value_tv_id)
                , view.findViewById(R.id.virtual_number_expiration_date_value_tv_id));
    }

    /**
     * Uses the deprecated Activity overload; the listener is captured here so the click handlers
     * can forward payment actions to the host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement PaymentListener, the cast throws and the exception is
        // swallowed, leaving paymentListener null.
        try {
            paymentListener = (PaymentListener) activity;
        } catch (Exception e) {
            // the host activity does not listen for payment events
        }
    }

    /**
     * Needs all six image fields bound first, which bindMessageViews does just before calling it.
     * On a 720-pixel device each large image is 193 by 128 and each small badge 46 by 33, after
     * truncation of 193.33, 128.66, 46.66 and 33.33.
     */
    private void adjustImageSizes() {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        int firstlargeImageWidth = (screenWidth * 290) / 1080;
        int firstlargeImageHeight = (screenWidth * 193) / 1080;
        int firstSmallImageWidth = (screenWidth * 70) / 1080;
        int firstSmallImageHeight = (screenWidth * 50) / 1080;

        firstBigImage.getLayoutParams().width = firstlargeImageWidth;
        firstBigImage.getLayoutParams().height = firstlargeImageHeight;
        firstSmallImage.getLayoutParams().width = firstSmallImageWidth;
        firstSmallImage.getLayoutParams().height = firstSmallImageHeight;
        secondBigImage.getLayoutParams().width = firstlargeImageWidth;
        secondBigImage.getLayoutParams().height = firstlargeImageHeight;
        secondSmallImage.getLayoutParams().width = firstSmallImageWidth;
        secondSmallImage.getLayoutParams().height = firstSmallImageHeight;
        thirdBigImage.getLayoutParams().width = firstlargeImageWidth;
        thirdBigImage.getLayoutParams().height = firstlargeImageHeight;
        thirdSmallImage.getLayoutParams().width = firstSmallImageWidth;
        thirdSmallImage.getLayoutParams().height = firstSmallImageHeight;
    }

    /**
     * Binds the message-step views from the inflated step 3 layout rather than the fragment root,
     * so these fields stay null for non-e-gift orders or when step 3 is skipped; onClick checks
     * messageText and thirdFrame for null for that reason.
     */
    public void bindMessageViews(View view) {
        try {

            messageText = (VodiTextView) view.findViewById(R.id.egift_information_message_id);
            expandMessageText = (VodiTextView) view.findViewById(R.id.egift_expand_message_id);
            // Both the message text and the expand control route to the same onClick case, so
            // tapping either one expands the message.
            expandMessageText.setOnClickListener(this);
            messageText.setOnClickListener(this);
            firstBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.first_big_image);
            firstSmallImage = (ImageViewRecyclable) view.findViewById(R.id.first_small_image);

            secondBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.seconds_big_image);
            secondSmallImage = (ImageViewRecyclable) view.findViewById(R.id.seconds_small_image);

            thirdBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.third_big_image);
            thirdSmallImage = (ImageViewRecyclable) view.findViewById(R.id.third_small_image);

            firstFrame = (FrameLayout) view.findViewById(R.id.frame_first_image);
            secondFrame = (FrameLayout) view.findViewById(R.id.frame_seconds_image);
            thirdFrame = (FrameLayout) view.findViewById(R.id.frame_third_image);
            // Any failure during binding or sizing is only printed, which can leave later fields
            // null.
            adjustImageSizes();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the clicked view's id. Most cases only forward to paymentListener; the rest
     * open dialogs or expand the e-gift message in place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.egift_information_message_id:
            case R.id.egift_expand_message_id: {
                if (messageText != null) {
                    // Only removes the two-line limit when there is text; an empty message keeps
                    // its limit.
                    if (!(messageText.getText().length() <= 0)) {
                        messageText.setMaxLines(Integer.MAX_VALUE);
                    }
                }
                // The media loop in setupEgiftSteps never makes the third frame visible, so it
                // appears only here, after expanding, and only if its big image actually received
                // a drawable.
                if (thirdFrame != null) {
                    if (thirdBigImage.getDrawable() != null) {
                        thirdFrame.setVisibility(View.VISIBLE);
                    }
                }

                // Hiding the expand control makes expansion one-way; nothing in this class
                // collapses the message again.
                mLayoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                break;
            }
            // This id is not wired in this class, so it is presumably set in the base fragment's
            // common header; the click is forwarded as the header's left button.
            case R.id.common_header_back_iv_lay_id: {
                if (paymentListener != null)
                    paymentListener.onLeftButtonInPayment();
                break;
            }
            case R.id.confirm_cancel_button_id:
                if (paymentListener != null)
                    paymentListener.onCancelConfirmPayment();
                break;
            // Logs the close event before asking for confirmation, so it is tracked even when the
            // user chooses to stay.
            case R.id.common_header_my_point_id: {
                MixPanelUtil.trackCloseProduct(getActivity());
                ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str), getResources().getString(R.string.confirm_close_product_str), false, getResources().getString(R.string.common_stay_str), getResources().getString(R.string.common_leave_str));
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirmDialogListener(boolean isYesButton) {
                        // A yes answer only dismisses the dialog; any other answer takes the host
                        // back to home.
                        if (isYesButton) {
                            onCancel();
                        } else {
                            onOK();
                        }
                    }

                    public void onCancel() {
                        dialog.dismiss();
                    }

                    public void onOK() {
                        // Going home needs BaseActivityWithApplication; any other host makes the
                        // leave answer a no-op.
                        if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                            ((BaseActivityWithApplication) getActivity()).backToHome(true);
                        }

                    }
                });
                dialog.showFromActivity(mBaseActivity);
                break;
            }

            // The confirm button only notifies the host; the purchase itself is not started from
            // here.
            case R.id.confirm_button_id:
                if (paymentListener != null)
                    paymentListener.onChooseConfirmPayment();
                break;
            case R.id.confirm_term_condition_of_used_lay_id: {
                // The dialog opens only when the order's product carries non-empty terms text,
                // which is passed in as the dialog's HTML body; otherwise the tap does nothing.
                if (orderInfo != null && orderInfo.getProduct() != null && !TextUtils.isEmpty(orderInfo.getProduct().getTermAndConditions())) {
                    String title = getActivity().getResources().getString(R.string.confirm_condition_value_str);
                    String button = getActivity().getResources().getString(R.string.common_close_str);
                    final HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(title, orderInfo.getProduct().getTermAndConditions(), button);
                    // The callback gets both the fragment and the dialog so it can act on each
                    // when the close button is pressed.
                    dialog.setListener(new PaymentTermsDialogListener(this, dialog));
                    dialog.showFromActivity(mBaseActivity);
                }


                break;
            }
        }
    }

    /**
     * Called from onResume only when the order and its product are non-null. The isFragmentActive
     * guard skips all view updates once the fragment is no longer active.
     */
    private void updateProductDisplay() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // A missing or zero payment amount leaves the amount label as it was; for stickers the
        // label is overwritten further down anyway.
        if (orderInfo.getProduct().getPaymentAmount() != null && orderInfo.getProduct().getPaymentAmount().doubleValue() > 0) {
            paymentAmount.setText(Utils.formatCurrency(orderInfo.getProduct().getPaymentAmount()) + " " + SaveData.getInstance().getDisplayCurrency());
        }
        if (orderInfo != null && orderInfo.getProductType() != null) {
            switch (orderInfo.getProductType()) {
                case TOPUP_FRIENDS:
                case TOPUP_MYPHONE: {
                    ContactObject contactObject = orderInfo.getContact();
                    // Only the first phone in the contact's list is shown; an empty or missing
                    // list leaves the phone label unchanged.
                    if (contactObject != null && contactObject.getListPhone() != null && contactObject.getListPhone().size() > 0) {
                        String phone = orderInfo.getContact().getListPhone().get(0);
                        contactPhone.setText(phone);
                    }
                    // Friend top-ups show the contact's name and avatar plus the amount the
                    // recipient gets in the destination currency; my-phone top-ups show the user's
                    // own avatar and a fixed label and hide the recharge amount row.
                    if (orderInfo.getProductType() == ProductType.TOPUP_FRIENDS) {
                        String name = ContactHelper.getDisplayName(orderInfo.getContact());
                        // The avatar's width is passed for both dimensions, which matches because
                        // initView made the avatar square.
                        ContactHelper.loadAvatar(getActivity(), contactAvatar, orderInfo.getContact(), contactAvatar.getLayoutParams().width, contactAvatar.getLayoutParams().width);
                        contactName.setText(name);

                        rechargeAmountLay.setVisibility(View.VISIBLE);
                        rechargeAmount.setText(Utils.formatCurrency(orderInfo.getProduct().getDestAmount()) + " " + orderInfo.getProduct().getDestCurr());
                    } else if (orderInfo.getProductType() == ProductType.TOPUP_MYPHONE) {

                        Utils.setAvatarImage(contactAvatar);
                        rechargeAmountLay.setVisibility(View.GONE);
                        contactName.setText(getResources().getString(R.string.topup_my_phone_str));
                    }

                    // Country and network labels keep their layout text when the order has no
                    // brand.
                    if (orderInfo.getBrand() != null) {
                        countryNetwork.setText(orderInfo.getBrand().getCountryName());
                        network.setText(orderInfo.getBrand().getName());
                    }
                }
                break;
                case EGIFT:
                    setupEgiftView();
                    break;
                case VIRTUALNUMBER:
                    if (orderInfo != null) {
                        Utils.setAvatarImage(zippiOutAvatar);
                        // get user phone number
                        String cCode = SaveData.getInstance().getCountryCode();
                        String phoneNumber = SaveData.getInstance().getPhoneNumber();
                        // The stored country code and local number are joined before normalizing,
                        // and a plus sign is added to the result; the e-gift step uses the same
                        // construction to recognise the current user.
                        String userPhone = "+" + PhoneNumberFormatter.getInstance().normalize(cCode + phoneNumber);
                        zippiOutPhone.setText(userPhone);
                        zippiOutRechargeAmount.setText(Utils.formatCurrency(orderInfo.getProduct().getDestAmount()) + " " + orderInfo.getProduct().getDestCurr());
                        // Expiration details need a non-empty expired date. The title comes from
                        // the host only when it is a VodiOutProductActivity, and the value is the
                        // date formatted by DateUtils.
                        if (orderInfo.getProduct() != null && !TextUtils.isEmpty(orderInfo.getProduct().getExpiredDate())) {
                            if (getActivity() != null && getActivity() instanceof VodiOutProductActivity) {
                                virtualNumberExpirationTitle.setText(((VodiOutProductActivity) getActivity()).getEstimateTimeTitle());
                            }
                            String estimateTimeValue = DateUtils.formatDate(orderInfo.getProduct().getExpiredDate(), true);
                            virtualNumberExpirationValue.setText(estimateTimeValue);
                            virtualNumberNameValue.setText("Alex Sample");
                        }
                    }
                    break;
                case PREMIUMCALL:
                    if (orderInfo != null) {
                        Utils.setAvatarImage(zippiOutAvatar);
                        // get user phone number
                        String cCode = SaveData.getInstance().getCountryCode();
                        String phoneNumber = SaveData.getInstance().getPhoneNumber();
                        String userPhone = "+" + PhoneNumberFormatter.getInstance().normalize(cCode + phoneNumber);
                        zippiOutPhone.setText(userPhone);

                        zippiOutRechargeAmount.setText(Utils.formatCurrency(orderInfo.getProduct().getDestAmount()) + " " + orderInfo.getProduct().getDestCurr());

                        // The premium call path writes into the unlimited header fields, while the
                        // virtual number path above writes into the virtual number fields, even
                        // though both use the same expired date and title source.
                        if (orderInfo.getProduct() != null && !TextUtils.isEmpty(orderInfo.getProduct().getExpiredDate())) {
                            if (getActivity() != null && getActivity() instanceof VodiOutProductActivity) {
                                unlimitedEstimatesTimeTitle.setText(((VodiOutProductActivity) getActivity()).getEstimateTimeTitle());
                            }
                            String estimateTimeValue = DateUtils.formatDate(orderInfo.getProduct().getExpiredDate(), true);
                            unlimitedEstimatesTimeValue.setText(estimateTimeValue);
                        }
                    }
                    break;
                case STICKER:
                    // The logo is loaded at the size given to the sticker view in initView and
                    // falls back to the default sticker background.
                    Utils.loadImage(getActivity(), true, false, false, 0, 0
                            , orderInfo.getBrand().getEgLogoUrl(), stickerAvatar.getLayoutParams().width
                            , stickerAvatar.getLayoutParams().height
                            , stickerAvatar, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
                    stickerName.setText(orderInfo.getBrand().getName());
                    stickerDetail.setText(orderInfo.getBrand().getDescription() + " " + getResources().getString(R.string.message_add_sticker_str));
                    // Falls back to the destination currency when the product has no display
                    // currency, so the amount always carries some currency code.
                    String currency = orderInfo.getProduct().getDisplayCurrency();
                    if (TextUtils.isEmpty(currency)) {
                        currency = orderInfo.getProduct().getDestCurr();
                    }
                    paymentAmount.setText(Utils.formatCurrency(orderInfo.getProduct().getAmount()) + " " + currency);
                    // On the first resume product is still null, so a detail request is sent; once
                    // the reply has set product, later resumes only refresh the reward points.
                    if (product == null && (orderInfo != null || orderInfo.getProduct() != null)) {
                        String plainPhone = "";
                        if (!TextUtils.isEmpty(orderInfo.getPhoneNumber())) {
                            plainPhone = PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().normalize(orderInfo.getPhoneNumber()));
                        }
                        // Sends the product's code, promo code, amount and fee with a zero sending
                        // amount; the normalized order phone, or an empty string, fills the last
                        // parameter.
                        requestPurchase(orderInfo.getProduct().getProductCode()
                                , orderInfo.getProduct().getPromoCode()
                                , orderInfo.getProduct().getAmount()
                                , orderInfo.getProduct().getFee()
                                , new BigDecimal("0")
                                , true
                                , plainPhone);
                    } else {
                        updateRewardPoints();
                    }
                    break;
            }
        }
    }

    /**
     * Runs the step builder on the fragment's root layout; exceptions are only printed.
     */
    private void setupEgiftView() {
        try {
            setupEgiftSteps(mLayoutView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the e-gift checkout summary from step views: step 1 shows country and brand, step 2
     * the recipient, step 3 the message and media, and step 4 is hidden whenever a delivery object
     * exists. It casts the host to EGiftActivity, so any exception, including one from a cast or
     * null field, aborts the rest of the build.
     */
    private void setupEgiftSteps(View view) {
        try {
            // For e-gifts the amount block is hidden and the confirm button reads "next", since
            // the steps already show the value.
            view.findViewById(R.id.confirm_payment_amount_lay_id).setVisibility(View.GONE);
            VodiTextView buttonText = (VodiTextView) view.findViewById(R.id.confirm_button_id);
            buttonText.setText(R.string.common_next_button_str);
            ProductStepView productStepClicks = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id);
            ProductStepView step2View = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id);
            ProductStepView step3View = (ProductStepView) view.findViewById(R.id.egift_step_3_lay_id);
            ProductStepView step4View = (ProductStepView) view.findViewById(R.id.egift_step_4_lay_id);
            // Only step 1 gets an edit control, and it returns to the country picker with true
            // passed to the host.
            productStepClicks.setVisibleEdit(true);
            productStepClicks.getEditView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paymentListener != null) {
                        // Editing the first step goes back to the host's country picker.
                        ((EGiftActivity) mBaseActivity).startSelectCountryFragment(true);
                    }
                }
            });

            // EDIT 1
            View countryView = null;
            // The brand row is inflated before the order is checked, but it is added to step 1
            // only inside the order branch. On a 720-pixel device the brand icon is 134 by 84
            // after truncation.
            View networkView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            int widthIcon = (SaveData.getInstance().getDeviceWidth() * 202) / 1080;
            int heightIcon = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
            PixelatedSimpleDraweeView productStepIcon = (PixelatedSimpleDraweeView) networkView.findViewById(R.id.product_step_contain_icon_id);
            productStepIcon.getLayoutParams().width = widthIcon;
            productStepIcon.getLayoutParams().height = heightIcon;
            if (orderInfo != null) {

                // EGIFT CHECKOUT LAYOUT 2 - 3 - 4
                String email, numberPhone, name = "";
                // The gift type is read only to decide whether the country row gets filled; its
                // value is not used otherwise.
                EGiftType egiftType = ((EGiftActivity) mBaseActivity).getGiftType();
                boolean isCurrentUser = false;
                countryView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                productStepClicks.setContainView(countryView);
                // Without a country object or a gift type, the country row is added to step 1 but
                // keeps its layout defaults.
                if (orderInfo.getCountryEGiftObject() != null && egiftType != null) {
                    ((VodiTextView) countryView.findViewById(R.id.product_step_contain_name_id)).setText(orderInfo.getCountryEGiftObject().getName());
                    ((VodiTextView) countryView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
                    ((VodiTextView) countryView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawablePadding(0);
                    // The country flag box is 106 by 80 on a 720-pixel device; the compound
                    // drawables are removed so only the image and the name show.
                    int width = (SaveData.getInstance().getDeviceWidth() * 160) / 1080;
                    int height = (SaveData.getInstance().getDeviceWidth() * 120) / 1080;
                    PixelatedSimpleDraweeView imageView = (PixelatedSimpleDraweeView) countryView.findViewById(R.id.product_step_contain_icon_id);
                    imageView.getLayoutParams().width = width;
                    imageView.getLayoutParams().height = height;
                    Utils.loadImage(mBaseActivity, true, false, false, 0, 0, orderInfo.getCountryEGiftObject().getEGiftCountryUrl(), width, height, imageView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

                }


                View termConditionView = null;
                // An extra row with redeem instructions and terms links is added only when the
                // brand name matches one fixed name, ignoring case.
                if (orderInfo.getBrand() != null) {
                    ((VodiTextView) networkView.findViewById(R.id.product_step_contain_name_id)).setText(orderInfo.getBrand().getName());
                    Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, orderInfo.getBrand().getEgLogoUrl(), widthIcon, heightIcon, productStepIcon, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_CENTER);

                    if (!TextUtils.isEmpty(orderInfo.getBrand().getName()) && orderInfo.getBrand().getName().equalsIgnoreCase("AMAZON.COM")) {
                        View containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_term_condition_lay, null);
                        containView.findViewById(R.id.redeem_instruction_tv_id).setOnClickListener(new PaymentRedeemInstructionsClickListener(this));
                        containView.findViewById(R.id.term_condition_tv_id).setOnClickListener(new BaClickListener(this));
                       termConditionView = containView;
                    }
                }

                // The value row shows the destination amount and currency; it keeps its layout
                // text when the order has no product.
                if (orderInfo.getProduct() != null) {
                    ((VodiTextView) networkView.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatCurrency(orderInfo.getProduct().getDestAmount()) + " " + orderInfo.getProduct().getDestCurr());
                }
                // Rows are added in a fixed order: country (set as the base view), brand, then the
                // optional terms row.
                productStepClicks.addContainView(networkView);
                if (termConditionView != null) {
                    productStepClicks.addContainView(termConditionView);
                }
                productStepClicks.setVisibleContainLayout(true);


                // Value starts empty so that step 2 hides its value row unless a recipient detail
                // is found below.
                String value = "";
                if (orderInfo.getDeliveryObject() != null) {
                    String userPhone = "+" + PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject().getReceiverId());
                    String cCode = SaveData.getInstance().getCountryCode();
                    String phoneNumber = SaveData.getInstance().getPhoneNumber();
                    String currentUserPhone = "+" + PhoneNumberFormatter.getInstance().normalize(cCode + phoneNumber);
                    // The recipient counts as the current user only when the receiver id,
                    // normalized with a leading plus, equals the user's own number built the same
                    // way, and the host has an e-gift country for the user's three-letter country
                    // code. The name then becomes the fixed "you" string and the value the phone.
                    if ((userPhone.equals(currentUserPhone)) && mBaseActivity.isExistEGiftCountryByCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3())) {
                        isCurrentUser = true;
                        value = userPhone;
                        name = getResources().getString(R.string.common_you_str);
                    } else {
                        name = ContactHelper.getDisplayName(orderInfo.getContact());
                    }
                } else {
                    name = ContactHelper.getDisplayName(orderInfo.getContact());
                }


                // Unless the contact is checked, the value is replaced by a detail taken from the
                // delivery method, even when it was set for the current user above. A delivery
                // method outside these four cases leaves it unchanged.
                if (orderInfo.getDeliveryObject() != null && !orderInfo.getContact().isCheck()) {
                    switch (orderInfo.getDeliveryObject().getDeliveryMethod()) {
                        case SMS: {
                            // For SMS the receiver id is normalized and looked up in the SDK's
                            // contact details; the first match's raw phone is shown, else the
                            // receiver id as stored.
                            List<ContactInfoDetail> contactInfoDetailList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(orderInfo.getDeliveryObject().getReceiverId()));
                            if (contactInfoDetailList != null && contactInfoDetailList.size() > 0) {
                                numberPhone = contactInfoDetailList.get(0).getRawPhone();
                            } else {
                                numberPhone = orderInfo.getDeliveryObject().getReceiverId();
                            }
                            value = numberPhone;
                            break;
                        }
                        // Both social delivery methods show the receiver's name, not the id.
                        case FACEBOOK: {
                            value = orderInfo.getDeliveryObject().getReceiverName();
                            break;
                        }
                        case GGPLUS: {
                            value = orderInfo.getDeliveryObject().getReceiverName();
                            break;
                        }
                        // For email the receiver id itself is the address shown.
                        case EMAIL: {
                            email = orderInfo.getDeliveryObject().getReceiverId();
                            value = email;
                            break;
                        }
                    }
                }

                // Step 2 always gets a contact row with the resolved name; its icon is 84 pixels
                // square on a 720-pixel device.
                View itemView2 = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                step2View.setContainView(itemView2);
                step2View.setVisibleContainLayout(true);
                ((VodiTextView) itemView2.findViewById(R.id.product_step_contain_name_id)).setText(name);
                // An empty value hides the value line, so only the name shows.
                if (!TextUtils.isEmpty(value)) {
                    ((VodiTextView) itemView2.findViewById(R.id.product_step_contain_value_id)).setText(value);
                } else {
                    itemView2.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
                }
                int width2 = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                int height2 = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                PixelatedSimpleDraweeView imageView2 = (PixelatedSimpleDraweeView) itemView2.findViewById(R.id.product_step_contain_icon_id);
                imageView2.getLayoutParams().width = width2;
                imageView2.getLayoutParams().height = height2;
                // show images
                if (isCurrentUser) {
                    // The current user gets their own avatar image; anyone else gets the order
                    // contact's avatar at the step 2 icon size.
                    Utils.setAvatarImage(imageView2);
                } else {
                    ContactHelper.loadAvatar(getActivity(), imageView2, orderInfo.getContact(), width2, height2);
                }

                // EDIT 3
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                } else {
                    // Emptying the list on every call stops each onResume from appending the same
                    // media again.
                    mediaList.clear();
                }

                if (orderInfo.getDeliveryObject() != null) {
                    String message = orderInfo.getDeliveryObject().getMessage();
                    // Each media type is added only when the delivery object's map has a non-empty
                    // local key for it, in the order photo, video, post card.
                    if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getmListHashKeyLocalImage().get(DeliverMessageType.PHOTO))) {
                        DeliveryMessage object = new DeliveryMessage();
                        object.setType(DeliverMessageType.PHOTO);
                        object.setMessage(orderInfo.getDeliveryObject().getmListHashKeyLocalImage().get(DeliverMessageType.PHOTO));
                        mediaList.add(object);
                    }
                    if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getmListHashKeyLocalImage().get(DeliverMessageType.VIDEO))) {
                        DeliveryMessage object = new DeliveryMessage();
                        object.setType(DeliverMessageType.VIDEO);
                        object.setMessage(orderInfo.getDeliveryObject().getmListHashKeyLocalImage().get(DeliverMessageType.VIDEO));
                        mediaList.add(object);
                    }
                    if (!TextUtils.isEmpty(orderInfo.getDeliveryObject().getmListHashKeyLocalImage().get(DeliverMessageType.POST_CARD))) {
                        DeliveryMessage object = new DeliveryMessage();
                        object.setType(DeliverMessageType.POST_CARD);
                        object.setMessage(orderInfo.getDeliveryObject().getmListHashKeyLocalImage().get(DeliverMessageType.POST_CARD));
                        mediaList.add(object);
                    }
                    // With no message and no media, step 3 and its line are removed and step 4 is
                    // renumbered to 3.
                    if (TextUtils.isEmpty(message) && mediaList.size() <= 0) {
                        step3View.setVisibility(View.GONE);
                        mLayoutView.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                        step4View.setIconNumber("3");
                    } else {
                        // Step 3 gets the message layout, whose views bindMessageViews binds into
                        // the fragment's message and image fields.
                        View view3 = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                        step3View.setContainView(view3);
                        step3View.setVisibleContainLayout(true);
                        bindMessageViews(view3);
                        // An empty message hides only the text block, so media alone can still
                        // fill step 3.
                        if (!TextUtils.isEmpty(message)) {
                            messageText.setText(orderInfo.getDeliveryObject().getMessage());
                        } else {
                            view3.findViewById(R.id.egift_information_message_lay_id).setVisibility(View.GONE);
                        }

                        // image
                        int imageWidth = (SaveData.getInstance().getDeviceWidth() * 300) / 1080;
                        // Each media image is requested at 300 by 200 on the 1080 reference, for
                        // example 200 by 133 on a 720-pixel device, with the default image as a
                        // placeholder.
                        int imageHeight = (SaveData.getInstance().getDeviceWidth() * 200) / 1080;
                        int size = mediaList.size();
                        // Entry i goes to frame i plus one, with the type's icon on the small
                        // badge; for three entries the first two frames are made visible now and
                        // the third only on expand.
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                firstFrame.setVisibility(View.VISIBLE);
                                Utils.loadCircularImage(getActivity(), false, imageWidth, imageHeight, true, mediaList.get(i).getMessage(), firstBigImage, R.drawable.common_image_default);
                                firstSmallImage.setImageResource(Utils.getMessageIconRes(mediaList.get(i).getType()));
                            } else if (i == 1) {
                                secondFrame.setVisibility(View.VISIBLE);
                                Utils.loadCircularImage(getActivity(), false, imageWidth, imageHeight, true, mediaList.get(i).getMessage(), secondBigImage, R.drawable.common_image_default);
                                secondSmallImage.setImageResource(Utils.getMessageIconRes(mediaList.get(i).getType()));
                            } else if (i == 2) {
                                Utils.loadCircularImage(getActivity(), false, imageWidth, imageHeight, true, mediaList.get(i).getMessage(), thirdBigImage, R.drawable.common_image_default);
                                thirdSmallImage.setImageResource(Utils.getMessageIconRes(mediaList.get(i).getType()));
                            }
                            // The media container is shown inside the loop, so it appears only if
                            // at least one media entry exists.
                            view3.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                        }

                        // Posted so the check runs after the text is laid out; before layout
                        // getLayout returns null and nothing is clamped. A message of three or
                        // more lines is cut to two and the expand control is shown.
                        messageText.post(new Runnable() {
                            @Override
                            public void run() {
                                if (messageText.getLayout() == null) {
                                    return;
                                }
                                int countLine = messageText.getLayout().getLineCount();
                                if (countLine > 2) {
                                    messageText.setMaxLines(2);
                                    mLayoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }


                    // Step 4 and its line are hidden whenever the order has a delivery object,
                    // whether or not step 3 was shown.
                    mLayoutView.findViewById(R.id.egift_step_4_line_lay_id).setVisibility(View.GONE);
                    step4View.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows fixed redeem instruction text as HTML; nothing happens when the fragment has no
     * activity, since the resources come from it.
     */
    private void showRedeemInstructionDialog() {
        if (getActivity() != null) {

            String title = getResources().getString(R.string.egift_redeem_pin_instruction_str);
            String message = getResources().getString(R.string.redeem_instructions_amazon_content_str);
            String button = getResources().getString(R.string.common_done_str);
            final HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(title, message, button);
            dialog.setListener(new PaymentRedeemDialogCallback(this, dialog));
            dialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Same pattern as the redeem dialog but with fixed terms text and its own callback.
     */
    private void showTermsDialog() {
        if (getActivity() != null) {

            String title = getResources().getString(R.string.confirm_condition_value_str);
            String message = getResources().getString(R.string.terms_conditions_amazon_content_str);
            String button = getResources().getString(R.string.common_done_str);
            final HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(title, message, button);
            dialog.setListener(new ConfirmDialogCallbackA(this, dialog));
            dialog.showFromActivity(mBaseActivity);
        }
    }


    /**
     * Shows the reward points block and the cost line for the product received from the server.
     * E-gift orders skip it through the empty branch, and it also does nothing while product is
     * null or when the fragment is not active.
     */
    public void updateRewardPoints() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (orderInfo != null && orderInfo.getProductType() != null && orderInfo.getProductType() == ProductType.EGIFT) {

        } else if (product != null) {
            // The account level is kept in sync with the product: an empty stored level takes the
            // product's level, or defaults to "SILVER" when that is empty too, and a differing
            // non-empty product level overwrites the stored one. For example, stored "SILVER" with
            // product "GOLD" becomes "GOLD".
            String statusLevel = SaveData.getInstance().getAccountLevel();
            if (TextUtils.isEmpty(statusLevel)) {
                if (!TextUtils.isEmpty(product.getStatusLevel())) {
                    SaveData.getInstance().setAccountLevel(product.getStatusLevel());
                    statusLevel = product.getStatusLevel();
                } else {
                    statusLevel = "SILVER";
                }
            } else if (!TextUtils.isEmpty(product.getStatusLevel()) && !product.getStatusLevel().equals(statusLevel)) {
                SaveData.getInstance().setAccountLevel(product.getStatusLevel());
                statusLevel = product.getStatusLevel();
            }
            // With no reward points the bottom amount block is hidden; with points it is shown,
            // but status text appears only for "GOLD" or "SILVER".
            if (product.getRewardPoints() != null && product.getRewardPoints().size() > 0) {
                if (getView() != null && getView().findViewById(R.id.amount_bottom_lay) != null) {
                    getView().findViewById(R.id.amount_bottom_lay).setVisibility(View.VISIBLE);
                }

                if (statusLevel.equals("GOLD")) {
                    String currentPoint = "";
                    String toGoldPoint = "";
                    // The entry whose key equals the level gives the current points; any other key
                    // fills toGoldPoint, and the last such entry wins. For example, level "SILVER"
                    // with entries SILVER=10 and GOLD=15 gives 10 and 15.
                    for (ValueObject object : product.getRewardPoints()) {
                        if (object.getKey().equals(statusLevel)) {
                            currentPoint = object.getValue();
                        } else {
                            toGoldPoint = object.getValue();
                        }
                    }
                    showBonusPoints(true, currentPoint, toGoldPoint);
                } else if (statusLevel.equals("SILVER")) {
                    String currentPoint = "";
                    String toGoldPoint = "";
                    for (ValueObject object : product.getRewardPoints()) {
                        if (object.getKey().equals(statusLevel)) {
                            currentPoint = object.getValue();
                        } else {
                            toGoldPoint = object.getValue();
                        }
                    }
                    // Silver users see their points plus how much they could get, taken from the
                    // non-matching entry.
                    showBonusPoints(false, currentPoint, toGoldPoint);

                }
            } else {
                if (getView() != null && getView().findViewById(R.id.amount_bottom_lay) != null) {
                    getView().findViewById(R.id.amount_bottom_lay).setVisibility(View.GONE);
                }
            }

            // The cost line is shown for every product that reaches here, with the payment amount
            // and the product's display currency.
            paymentAmountCostLay.setVisibility(View.VISIBLE);
            paymentAmountCost.setText(Utils.formatCurrency(product.getPaymentAmount()) + " " + product.getDisplayCurrency());
        }

    }

    /**
     * Gold shows only the current points and hides the "could get" row; silver shows both.
     * toGoldPoint is ignored for gold.
     */
    public void showBonusPoints(boolean isGold, String currentPoint, String toGoldPoint) {
        if (isGold) {
            paymentStatusLay.setVisibility(View.VISIBLE);
            paymentStatusPoint.setText(currentPoint);
            paymentStatusTitle.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_gold_str));
            paymentStatusOtherLay.setVisibility(View.GONE);
        } else {
            paymentStatusLay.setVisibility(View.VISIBLE);
            paymentStatusPoint.setText(currentPoint);
            // A space is placed before the points so that the format string's placeholder reads
            // naturally after the preceding word.
            String text = String.format(getActivity().getResources().getString(R.string.you_could_get_str), " " + toGoldPoint);
            paymentStatusCouldText.setText(text);
            paymentStatusTitle.setText(getActivity().getResources().getString(R.string.topup_select_amount_bonus_silver_str));
            paymentStatusOtherLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a product detail request and records it in mRequestHashMap so that
     * onReceivedDataFromApi accepts the reply. When offline only a warning is shown, with no
     * loading dialog and no request. isPurchase is not read in this method.
     */
    public void requestPurchase(String productCode, String promoCode
            , BigDecimal amount
            , BigDecimal fee
            , BigDecimal sendingAmount
            , boolean isPurchase, String cCode) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            showLoadingDialog();
            // The flag is "1" only when the host is one of the three product activities and its
            // outside type is PURCHASE_REQUEST; otherwise it stays null.
            String requestOutsideFlag = null;
            if (mBaseActivity != null) {
                if (mBaseActivity instanceof EGiftActivity && ((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                    requestOutsideFlag = "1";
                } else if (mBaseActivity instanceof TopUpActivity && ((TopUpActivity) mBaseActivity).getProductOutSideType() != null && ((TopUpActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                    requestOutsideFlag = "1";
                } else if (mBaseActivity instanceof VodiOutProductActivity && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() != null && ((VodiOutProductActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST) {
                    requestOutsideFlag = "1";
                }
            }
            // Uses the stored account id and display currency and the device language; the last
            // parameter receives whatever the caller passed as cCode.
            AppRequest request = SdkRegistry.getInstance().getChat()
                    .buildProductDetailRequestWithPaymentType(SaveData.getInstance().getAccountId(), productCode, promoCode
                            , amount
                            , fee
                            , sendingAmount
                            , SaveData.getInstance().getDisplayCurrency()
                            , 2
                            , 0
                            , Locale.getDefault().getLanguage(), cCode, requestOutsideFlag);
            // A request that could not be built is not tracked, so no reply can match it.
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }

    }

    // LIFE CYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for PRODUCT_DETAIL before reading the arguments; onDestroy removes the same
        // registration.
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.PRODUCT_DETAIL);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                readArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the order parcel; a bundle without the key leaves orderInfo unchanged.
     */
    public void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("ORDER_INFO_OBJECT")) {
            orderInfo = savedInstanceState.getParcelable("ORDER_INFO_OBJECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Content is refreshed on every resume, which is why the e-gift media list is rebuilt from
        // scratch each time.
        if (orderInfo != null && orderInfo.getProduct() != null) {
            updateProductDisplay();
        }

        // E-gift and top-up hosts update their own point header through the listener; other hosts
        // have the earn-point badge in this fragment's layout updated directly.
        if (getActivity() != null && (getActivity() instanceof EGiftActivity || getActivity() instanceof TopUpActivity)) {
            if (paymentListener != null) {
                paymentListener.onUpdatePointHeaderPayment();
            }
        } else {
            VodiTextView vodiTextView = (VodiTextView) mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
            // A positive earn count is shown in the badge; zero or less makes it INVISIBLE, which
            // keeps its space in the layout, unlike GONE.
            if (SaveData.getInstance().getCountPointEarn() > 0) {
                if (vodiTextView != null) {
                    vodiTextView.setText(String.valueOf(SaveData.getInstance().getCountPointEarn()));
                }
                if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null)
                    mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.VISIBLE);
            } else {
                if (mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null)
                    mLayoutView.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id).setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.confirm_payment_fragment;
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreate so replies are not delivered to a destroyed
        // fragment.
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.PRODUCT_DETAIL);
    }

    /**
     * Handles only replies to requests this fragment sent: the id must be positive and present in
     * mRequestHashMap. Removing it first means each reply is handled once.
     */
    @Override
    public void onReceivedDataFromApi(int what, Bundle data, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (what == EventBus.PRODUCT_DETAIL) {
                if (data != null) {
                    // A successful reply replaces the order's product and fills product, which
                    // makes later sticker resumes skip the request and refresh the reward points
                    // instead.
                    if (data.containsKey("dataapiresult")) {
                        ProductObject object = data.getParcelable("dataapiresult");
                        if (object != null) {
                            orderInfo.setProduct(object);
                            this.product = object;
                            updateRewardPoints();
                        }
                    } else if (data.containsKey("key_message_error")) {
                        // An error reply shows its message in an alert; a reply with neither key
                        // only closes the loading dialog.
                        String errorMessage = data.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
                    }
                }
                // The loading dialog opened by requestPurchase is closed for every tracked
                // PRODUCT_DETAIL reply, success or error.
                dismissLoadingDialog();
            }
        }
    }

    /**
     * These static accessors give other classes that hold a fragment access to its message views
     * and media list.
     */
    public static VodiTextView getMessageText(ConfirmPaymentFragment fragment) {
        return fragment.messageText;
    }

    public static VodiTextView getExpandMessageText(ConfirmPaymentFragment fragment) {
        return fragment.expandMessageText;
    }

    public static List<DeliveryMessage> getMediaList(ConfirmPaymentFragment fragment) {
        return fragment.mediaList;
    }

    /**
     * These open the private terms and redeem dialogs for classes that only hold the fragment.
     */
    public static void openTermsDialog(ConfirmPaymentFragment fragment) {
        fragment.showTermsDialog();
    }

    public static void openRedeemInstructions(ConfirmPaymentFragment fragment) {
        fragment.showRedeemInstructionDialog();
    }
}
