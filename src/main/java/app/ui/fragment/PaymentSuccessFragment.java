/*
 * Base fragment for a payment-result screen. It binds the views of one shared layout, scales their
 * sizes from a 1080px-wide reference to the real screen width, and shows or hides sections
 * depending on the payment method, product type and order type. onCreate captures the device
 * metrics first, because initView, bindImageViews and the layout methods all size views from
 * deviceWidth and would give zero sizes otherwise. Subclasses then call bindPaymentAmounts,
 * applyProductTypeLayout and applyOrderTypeLayout with a root view. Every clickable view
 * registered here reports to this fragment as its View.OnClickListener.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OrderType;
import com.valretia.zippie.enums.PassCodePayment;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.util.FragmentUtils;
import io.miltec.vodi.R;

/**
 * Abstract, so a concrete subclass decides when the bind and apply methods run and what the
 * registered clicks do. The public view fields stay null until initView, bindImageViews or
 * bindPaymentAmounts has filled them.
 */
public abstract class PaymentSuccessFragment extends BaseFragment implements View.OnClickListener {

    public VodiTextView primaryButton;
    public TextView transactionIdValue;

    //Payment information
    public AutoResizeTextView amountValue;
    public AutoResizeTextView redeemPointValue;
    public AutoResizeTextView redeemAmountValue;
    public AutoResizeTextView redeemConvenienceFeeValue;
    public VodiTextView paidAmountTitle;
    public VodiTextView paidAmountValue;
    public AutoResizeTextView paidConvenienceFeeValue;
    public LinearLayout paidConvenienceFeeLayout;

    /**
     * Starts at NONE. It is updated either with view changes through applyPassCodePayment or
     * silently through setPassCodePayment.
     */
    public PassCodePayment passCodePayment = PassCodePayment.NONE;
    /**
     * A flag only. setDetailLayVisible changes the detail section's visibility without touching
     * it, so a caller must keep the two in step.
     */
    public boolean detailShown;
    public ProductType productType;
    public NumberPaymentMethod paymentMethod;
    public PaymentGroupType paymentGroupType;
    public boolean isPaymentLoaded;
    /**
     * Screen width in pixels, read once in onCreate. Every size in this class is deviceWidth * n /
     * 1080, so a value of 0 collapses them all to zero.
     */
    public int deviceWidth ;
    /**
     * Derived in onCreate as device height minus the soft navigation bar height. For example, 1920
     * - 126 gives 1794.
     */
    public int deviceUsableHeight;
    public boolean hasPendingDetail;

    public VodiTextView expandMessage;
    public VodiTextView egiftInformationMessage;
    public PixelatedSimpleDraweeView  firstBigImage;
    public ImageViewRecyclable  firstSmallImage;
    public PixelatedSimpleDraweeView  secondsBigImage;
    public ImageViewRecyclable  secondsSmallImage;
    public PixelatedSimpleDraweeView  thirdBigImage;
    public ImageViewRecyclable  thirdSmallImage;
    /**
     * Set true in onCreate and reset to false when requestPaymentHistory starts a new request.
     */
    public boolean initialized;
    public FrameLayout frameFirstImage;
    public FrameLayout frameSecondsImage;
    public FrameLayout frameThirdImage;

    // Sizes are scaled from a 1080px-wide layout to the device width.
    private void resizeImageViews() {

        // Integer multiplication before division keeps the precision. At deviceWidth 720 this
        // gives 200 x 133 for the big images and 46 x 33 for the small ones (50400/1080 truncates
        // to 46). All three image pairs share these sizes, and the frames are not resized.
        int layWidthBig  = deviceWidth * 300 / 1080;
        int layHeightBig = deviceWidth * 200/ 1080;
        int layWidthSmall = deviceWidth * 70 / 1080;
        int layHeightSmall = deviceWidth * 50 / 1080;

        // The layout params are changed in place. These lines rely on bindImageViews having found
        // every view first, since a missing one throws before any later pair is sized.
        firstBigImage.getLayoutParams().width = layWidthBig;
        firstBigImage.getLayoutParams().height = layHeightBig;

        firstSmallImage.getLayoutParams().width = layWidthSmall;
        firstSmallImage.getLayoutParams().height = layHeightSmall;

        secondsBigImage.getLayoutParams().width = layWidthBig;
        secondsBigImage.getLayoutParams().height = layHeightBig;

        secondsSmallImage.getLayoutParams().width = layWidthSmall;
        secondsSmallImage.getLayoutParams().height = layHeightSmall;

        thirdBigImage.getLayoutParams().width = layWidthBig;
        thirdBigImage.getLayoutParams().height = layHeightBig;

        thirdSmallImage.getLayoutParams().width = layWidthSmall;
        thirdSmallImage.getLayoutParams().height = layHeightSmall;
    }

    public boolean isDetailShown() {
        return detailShown;
    }


    /**
     * Restores the filled primary button. It also hides the recharge-schedule button, so a button
     * style and schedule visibility always change together. setBackgroundDrawable and getDrawable
     * are the older APIs still accepted by the platform.
     */
    public void setButtonDefaultStyle() {
        mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setVisibility(View.GONE);
        primaryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_color_default_v2_dra));
        primaryButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        Utils.applyPrimaryFont(getActivity(), new View[]{primaryButton});
    }

    /**
     * The white variant shows the recharge-schedule button. It clears the drawable before setting
     * a plain white background so the old drawable does not stay behind the colour. It switches to
     * the secondary font, unlike the default style.
     */
    public void setButtonWhiteStyle() {
        mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setVisibility(View.VISIBLE);
        primaryButton.setBackgroundDrawable(null);
        primaryButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        primaryButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_high_col));
        Utils.applySecondaryFont(getActivity(), primaryButton);
    }

    public void requestPaymentHistory() {
        // Marks the screen as not initialized while a reload is in flight and shows the loading
        // dialog before the request is built.
        initialized = false;
        showLoadingDialog();
        // Asks for the payment settings of every group type (ALL) for the saved account, passing
        // an empty array of request type codes.
        AppRequest request = SdkRegistry.getInstance().getChat().buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(), PaymentGroupType.ALL.getTypeCode(),
                new AppRequest.REQUEST_TYPE_CODE[0]);
        // A null request is simply not recorded. The loading dialog shown above is not dismissed
        // on this path.
        if (request != null) {
            // Stores the request under its id in mRequestHashMap, keeping it tracked with the
            // fragment's other outstanding requests.
            mRequestHashMap.put(request.id, request);
        }
    }


    public void applyPassCodePayment(PassCodePayment newPassCodePayment) {
        // When the fragment is not active, the call returns before storing the new value. The old
        // passCodePayment then stays in place and no views are touched.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        passCodePayment = newPassCodePayment;
        // Only ENABLE shows the first-time passcode prompt. In every case a recharge-schedule
        // button that is already visible, for example after setButtonWhiteStyle, is left visible;
        // otherwise it is set to GONE. A null value would throw from the enum switch.
        switch (passCodePayment) {
            case NONE: {
                mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.GONE);
                if (mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).getVisibility() !=  View.VISIBLE) {
                    mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setVisibility(View.GONE);
                }
            }
            break;
            case ENABLE: {
                mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.VISIBLE);
                if (mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).getVisibility() != View.VISIBLE) {
                    mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setVisibility(View.GONE);
                }
            }
            break;
            case DISABLE: {
                mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.GONE);
                if (mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).getVisibility() != View.VISIBLE) {
                    mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setVisibility(View.GONE);
                }
            }
            break;
        }

    }

    /**
     * Stores the value without touching any views or checking whether the fragment is active. Use
     * applyPassCodePayment when the screen must reflect it.
     */
    public void setPassCodePayment(PassCodePayment passCodePayment) {
        this.passCodePayment = passCodePayment;
    }

    /**
     * Toggles only the detail section's visibility. GONE removes it from layout rather than just
     * hiding it.
     */
    public void setDetailLayVisible(boolean isVisible) {
        if (isVisible) {
            mLayoutView.findViewById(R.id.payment_success_view_detail_lay).setVisibility(View.VISIBLE);
        } else {
            mLayoutView.findViewById(R.id.payment_success_view_detail_lay).setVisibility(View.GONE);
        }
    }

    public void setDetailShown(boolean detailShown) {
        this.detailShown = detailShown;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The primary button starts INVISIBLE, keeping its space, until a subclass or style method
        // shows it. All-caps is turned off so the label text is shown as written.
        primaryButton = rootView.findViewById(R.id.common_payment_make_order_return_id);
        primaryButton.setVisibility(View.INVISIBLE);
        primaryButton.setAllCaps(false);
        // Button rows are 145/1080 of the width, for example 96px at a 720px-wide screen. The same
        // height is applied to the four buttons below.
        primaryButton.getLayoutParams().height = deviceWidth * 145 / 1080;
        transactionIdValue = rootView.findViewById(R.id.payment_success_transaction_id_value_id);
        rootView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).getLayoutParams().height = deviceWidth * 145 / 1080;
        rootView.findViewById(R.id.common_payment_make_order_acc_information_id).getLayoutParams().height = deviceWidth * 145 / 1080;
        rootView.findViewById(R.id.common_payment_set_passcode_id).getLayoutParams().height = deviceWidth * 145 / 1080;
        rootView.findViewById(R.id.topup_payment_success_special_id).getLayoutParams().height = deviceWidth * 145 / 1080;
        // These views and the primary button all route clicks to this fragment's onClick, which
        // must tell them apart by id.
        rootView.findViewById(R.id.topup_payment_success_special_id).setOnClickListener(this);
        rootView.findViewById(R.id.payment_success_view_detail_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_payment_set_passcode_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        // The detail section starts collapsed. The detailShown flag is not changed here.
        setDetailLayVisible(false);
        Utils.applyPrimaryFont(getActivity(), rootView.findViewById(R.id.common_payment_make_order_acc_information_id)
                , rootView.findViewById(R.id.payment_success_transaction_id_value_id)
                , rootView.findViewById(R.id.virtual_number_name_value_tv_id)
                , rootView.findViewById(R.id.virtual_number_number_phone_value_tv_id)
                , rootView.findViewById(R.id.virtual_number_expiration_date_value_tv_id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Device metrics are read here, before any view binding, because every size computation in
        // this class depends on deviceWidth.
        super.onCreate(savedInstanceState);
        initialized = true;
        // Read once from SaveData, so later changes to the stored width, such as on rotation, are
        // not picked up by this instance.
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        deviceUsableHeight = SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getDeviceSoftNavigationHeight();
    }

    /**
     * Only delegates to the parent lifecycle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the e-gift message views and the three image pairs, then sizes the images. The
     * try/catch means a missing view logs a stack trace instead of crashing. Fields bound before
     * the failure keep their values, and resizeImageViews is skipped.
     */
    public void bindImageViews(View rootView) {
        try {
            egiftInformationMessage = rootView.findViewById(R.id.egift_information_message_id);
            expandMessage = rootView.findViewById(R.id.egift_expand_message_id);

            // Both e-gift message views report clicks to this fragment.
            expandMessage.setOnClickListener(this);
            egiftInformationMessage.setOnClickListener(this);

            firstBigImage = rootView.findViewById(R.id.first_big_image);
            firstSmallImage = rootView.findViewById(R.id.first_small_image);

            secondsBigImage = rootView.findViewById(R.id.seconds_big_image);
            secondsSmallImage = rootView.findViewById(R.id.seconds_small_image);

            thirdBigImage = rootView.findViewById(R.id.third_big_image);
            thirdSmallImage = rootView.findViewById(R.id.third_small_image);

            frameFirstImage = rootView.findViewById(R.id.frame_first_image);
            frameSecondsImage = rootView.findViewById(R.id.frame_seconds_image);
            frameThirdImage = rootView.findViewById(R.id.frame_third_image);

            // Runs last so that every image field is bound before its layout params are changed.
            resizeImageViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the amount views and chooses which of the redeem and paid sections to show. The method
     * and group arguments are used only for this choice and are not stored in the paymentMethod or
     * paymentGroupType fields.
     */
    public void bindPaymentAmounts(View rootView, NumberPaymentMethod newPaymentMethod, PaymentGroupType newPaymentType) {
        amountValue = rootView.findViewById(R.id.payment_amount_value_id);
        redeemPointValue = rootView.findViewById(R.id.payment_redeem_point_id);
        redeemAmountValue = rootView.findViewById(R.id.payment_redeem_amount_value_id);
        redeemConvenienceFeeValue = rootView.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        // The redeem-point icon is 46/1080 of the width, for example 30px at 720 (33120/1080
        // truncates to 30).
        rootView.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = deviceWidth * 46 / 1080;
        paidAmountTitle = rootView.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountValue = rootView.findViewById(R.id.payment_paid_amount_value_id);
        paidConvenienceFeeValue = rootView.findViewById(R.id.payment_paid_convenience_fee_value_id);
        paidConvenienceFeeLayout = rootView.findViewById(R.id.linear_payment_paid_convenience_fee);

        // Single with POINT shows only the redeem section. Single with one of the listed cash-like
        // groups shows only the paid section. Double shows both. Any other combination keeps the
        // visibility set in the layout. Every branch applies the same primary font to the six
        // amount views.
        switch (newPaymentMethod) {

            case Single:
                switch (newPaymentType) {
                    case POINT:
                        rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        Utils.applyPrimaryFont(getActivity(), amountValue, redeemPointValue, redeemAmountValue, redeemConvenienceFeeValue, paidAmountValue, paidConvenienceFeeValue);
                        break;
                    case BITCOINS:
                    case CREDIT:
                    case CASH:
                    case PAYPAL_ALL:
                    case INAPPS:
                    case INAPPS_GG:
                    case CRYPTO:
                    case APPLE_PAY:
                        rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        Utils.applyPrimaryFont(getActivity(), amountValue, redeemPointValue, redeemAmountValue, redeemConvenienceFeeValue, paidAmountValue, paidConvenienceFeeValue);
                        break;
                    // Other group types under Single keep the redeem and paid visibility set in
                    // the layout XML.
                    default:
                        Utils.applyPrimaryFont(getActivity(), amountValue, redeemPointValue, redeemAmountValue, redeemConvenienceFeeValue, paidAmountValue, paidConvenienceFeeValue);
                        break;
                }

                break;
            case Double:
                rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                Utils.applyPrimaryFont(getActivity(), amountValue, redeemPointValue, redeemAmountValue, redeemConvenienceFeeValue, paidAmountValue, paidConvenienceFeeValue);
                break;
            default:
                Utils.applyPrimaryFont(getActivity(), amountValue, redeemPointValue, redeemAmountValue, redeemConvenienceFeeValue, paidAmountValue, paidConvenienceFeeValue);
        }

    }


    public void applyProductTypeLayout(View rootView, ProductType newProductType) {
        // Each product type picks which detail header is visible. TOPUP_FRIENDS and TOPUP_MYPHONE
        // are handled the same way and also show the recharge-amount row. STICKER changes only
        // padding, and unlisted types change nothing before the font step at the end.
        switch (newProductType) {
            case TOPUP_FRIENDS:
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case TOPUP_MYPHONE:
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case EGIFT:
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case STICKER:
                try {
                    // Adds 10dp of side padding to the detail block and its divider row. A failure
                    // here, such as a missing view, is logged and the switch carries on.
                    rootView.findViewById(R.id.common_payment_info_detail_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    rootView.findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case PREMIUMCALL:
                // Non-standard premium calls show the account information button
                if (getActivity() != null && getActivity() instanceof VodiOutProductActivity
                        && ((VodiOutProductActivity) getActivity()).getSubProductVodiOutType() != null
                        && !((VodiOutProductActivity) getActivity()).getSubProductVodiOutType().getTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                    rootView.findViewById(R.id.common_payment_make_order_acc_information_id).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.common_payment_make_order_acc_information_id).setOnClickListener(this);
                    ((TextView) rootView.findViewById(R.id.common_payment_make_order_return_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_high_col));
                    // Replaces the primary button's layout params with a full-width row 182/1080
                    // of the width high (121px at 720) and no margins. The button is given a white
                    // background with high-contrast text.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, deviceWidth * 182 / 1080);
                    lp.setMargins(0, 0, 0, 0);
                    rootView.findViewById(R.id.common_payment_make_order_return_id).setLayoutParams(lp);
                    rootView.findViewById(R.id.common_payment_make_order_return_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
                }
                // These header toggles run whether or not the restyle above happened.
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case VIRTUALNUMBER:
                // Unlike PREMIUMCALL, this needs only the VodiOutProductActivity host; no
                // sub-product type is checked. The account button is relabelled with the virtual
                // number text before the primary button is restyled.
                if (getActivity() != null && getActivity() instanceof VodiOutProductActivity) {
                    rootView.findViewById(R.id.common_payment_make_order_acc_information_id).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.common_payment_make_order_acc_information_id)).setText(getActivity().getResources().getString(R.string.virtual_number_information_str));
                    rootView.findViewById(R.id.common_payment_make_order_acc_information_id).setOnClickListener(this);
                    ((TextView) rootView.findViewById(R.id.common_payment_make_order_return_id)).setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_high_col));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, deviceWidth * 182 / 1080);
                    lp.setMargins(0, 0, 0, 0);
                    rootView.findViewById(R.id.common_payment_make_order_return_id).setLayoutParams(lp);
                    rootView.findViewById(R.id.common_payment_make_order_return_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
                }
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.virtual_number_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                // Applies the same 10dp side padding as the STICKER case, with the same
                // log-and-continue handling.
                try {
                    rootView.findViewById(R.id.common_payment_info_detail_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    rootView.findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Runs after every case, including default, so these three views always get the primary
        // font.
        Utils.applyPrimaryFont(getActivity(), rootView.findViewById(R.id.topup_payment_success_contact_phone_id)
                , rootView.findViewById(R.id.topup_confirm_recharge_amount_id)
                , rootView.findViewById(R.id.zippi_out_add_credit_money_tv_id));
    }


    /**
     * orderObject is untyped. Each case checks which entity it holds, and an object of any other
     * class leaves that case's texts and images unset. The header visibility changes in each case
     * still apply.
     */
    public void applyOrderTypeLayout(View rootView, Object orderObject, OrderType orderType) {
        switch (orderType) {
            // Only the sticker header is hidden here. The e-gift header keeps whatever state it
            // already had.
            case TOPUP_PIN: {
                rootView.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.common_payment_set_passcode_line_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.payment_success_sticker_store_header_lay).setVisibility(View.GONE);
                TextView pinNumber = rootView.findViewById(R.id.topup_payment_success_pint_number_id);

                // For an OrderObject, the special instructions line is shown only when the detail
                // has non-empty text. For an AccountPurchasedHistory, only the PIN is filled and
                // the instructions view is left as it was.
                if (orderObject instanceof OrderObject) {
                    OrderObject orderInfo = (OrderObject) orderObject;
                    pinNumber.setText(orderInfo.getDetail().getPin());
                    VodiTextView specialInstructions = rootView.findViewById(R.id.topup_payment_success_special_instructions_id);
                    if (!TextUtils.isEmpty(orderInfo.getDetail().getInstructions())) {
                        specialInstructions.setVisibility(View.VISIBLE);
                        specialInstructions.setText(orderInfo.getDetail().getInstructions());
                    } else {
                        specialInstructions.setVisibility(View.GONE);
                    }
                } else if (orderObject instanceof AccountPurchasedHistory) {
                    AccountPurchasedHistory orderInfo = (AccountPurchasedHistory) orderObject;
                    pinNumber.setText(orderInfo.getPin());
                }

            }
            break;
            // The brand image is sized 473 x 300 of the 1080 reference, for example 315 x 200 at
            // 720. The same target size is passed to loadImage.
            case EGIFT_MYSELT: {
                rootView.findViewById(R.id.payment_success_egift_header_lay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.payment_success_sticker_store_header_lay).setVisibility(View.GONE);
                TextView brandTitle = rootView.findViewById(R.id.payment_egift_brand_title_tv_id);
                TextView brandAmount = rootView.findViewById(R.id.payment_egift_brand_amount_tv_id);

                Button openNow = rootView.findViewById(R.id.payment_egift_open_now_id);
                openNow.getLayoutParams().height = deviceWidth * 145 / 1080;
                rootView.findViewById(R.id.payment_egift_brand_iv_id).getLayoutParams().height = deviceWidth * 300 / 1080;
                rootView.findViewById(R.id.payment_egift_brand_iv_id).getLayoutParams().width = deviceWidth * 473 / 1080;
                openNow.setOnClickListener(this);

                // A ProductObject is loaded with CENTER_CROP, while a purchase-history entry uses
                // its full image URL with FIT_XY. Each takes its currency from its own getter.
                if (orderObject instanceof ProductObject) {
                    ProductObject egBrandObject = (ProductObject) orderObject;
                    brandTitle.setText(egBrandObject.getProductGroupName());
                    // The amount text is built as the formatted amount, a space, then the currency
                    // code.
                    brandAmount.setText(Utils.formatAmount(egBrandObject.getDestAmount()) + " " + egBrandObject.getDestCurr());
                    Utils.loadImage(getActivity(), true, false, true, 5, 0,
                            egBrandObject.getEgLogoUrl(), deviceWidth * 473 / 1080, deviceWidth * 300 / 1080,
                            (PixelatedSimpleDraweeView) rootView.findViewById(R.id.payment_egift_brand_iv_id), R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (orderObject instanceof AccountPurchasedHistory) {

                    AccountPurchasedHistory egBrandObject = (AccountPurchasedHistory) orderObject;

                    brandTitle.setText(egBrandObject.getProductGroupName());
                    brandAmount.setText(Utils.formatAmount(egBrandObject.getDestAmount()) + " " + egBrandObject.getDestCurrency());
                    Utils.loadImage(getActivity(), true, false, true, 5, 0,
                            egBrandObject.getImageFullUrl(), deviceWidth * 473 / 1080, deviceWidth * 300 / 1080,
                            (PixelatedSimpleDraweeView) rootView.findViewById(R.id.payment_egift_brand_iv_id), R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);
                }
            }
            break;
            // Shows only the sticker header, hides the e-gift and top-up headers, and removes the
            // detail divider row.
            case STICKER:
                rootView.findViewById(R.id.payment_success_sticker_store_header_lay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.payment_success_egift_header_lay).setVisibility(View.GONE);
                rootView.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_line_detail_id).setVisibility(View.GONE);
                // The sticker image view is laid out square at 300/1080 of the width, while
                // loadImage receives a 473 x 300 target size.
                rootView.findViewById(R.id.payment_sticker_store_iv_id).getLayoutParams().height = deviceWidth * 300 / 1080;
                rootView.findViewById(R.id.payment_sticker_store_iv_id).getLayoutParams().width = deviceWidth * 300 / 1080;
                TextView brandTitle = rootView.findViewById(R.id.payment_sticker_store_name_id);
                TextView brandAmount = rootView.findViewById(R.id.payment_sticker_store_amount_id);

                rootView.findViewById(R.id.payment_sticker_store_open_now_id).setOnClickListener(this);
                // An OrderInfoObject supplies the brand name, its product's amount and display
                // currency, and the brand logo. A purchase-history entry supplies the package
                // name, its destination amount and currency, and its image URL.
                if (orderObject instanceof OrderInfoObject) {
                    OrderInfoObject orderInfo = (OrderInfoObject) orderObject;

                    brandTitle.setText(orderInfo.getBrand().getName());
                    brandAmount.setText(Utils.formatAmount(orderInfo.getProduct().getAmount()) + " " + orderInfo.getProduct().getDisplayCurrency());

                    Utils.loadImage(getActivity(), true, false, false, 0, 0,
                            orderInfo.getBrand().getEgLogoUrl(), deviceWidth * 473 / 1080, deviceWidth * 300 / 1080,
                            (PixelatedSimpleDraweeView) rootView.findViewById(R.id.payment_sticker_store_iv_id), R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_XY);

                } else if (orderObject instanceof AccountPurchasedHistory) {
                    AccountPurchasedHistory orderInfo = (AccountPurchasedHistory) orderObject;
                    Utils.loadImage(getActivity(), true, false, false, 0, 0,
                            orderInfo.getImageUrl(), deviceWidth * 473 / 1080, deviceWidth * 300 / 1080,
                            (PixelatedSimpleDraweeView) rootView.findViewById(R.id.payment_sticker_store_iv_id), R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_XY);
                    brandTitle.setText(orderInfo.getPackageName());
                    brandAmount.setText(Utils.formatAmount(orderInfo.getDestAmount()) + " " + orderInfo.getDestCurrency());
                }
                break;
            // NONE hides all three order headers. Order types with no case here leave the headers
            // as they are.
            case NONE:
                rootView.findViewById(R.id.payment_success_egift_header_lay).setVisibility(View.GONE);
                rootView.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.GONE);
                rootView.findViewById(R.id.payment_success_sticker_store_header_lay).setVisibility(View.GONE);
                break;
        }
        // Applied after the switch for every order type, including ones with no case.
        Utils.applyPrimaryFont(getActivity(), rootView.findViewById(R.id.payment_egift_brand_amount_tv_id)
                , rootView.findViewById(R.id.topup_payment_success_pin_number_text_id)
                , rootView.findViewById(R.id.topup_payment_success_pint_number_id)
                , rootView.findViewById(R.id.payment_sticker_store_amount_id));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_payment_success_fragment_lay;
    }

}
