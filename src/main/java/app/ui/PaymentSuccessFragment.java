/*
 * Shows the details of a completed purchase, built from the purchase record passed in the fragment
 * arguments. onCreate reads that record, attaches a contact to it and sorts the payment into a
 * method (Single or Double) and a payment group. initView then picks the header for the product
 * type, shows the redeem and/or paid sections for that split, and looks up the text views those
 * sections use. Each onResume fills the transaction id, the product-specific block (eGift steps,
 * sticker, top-up, premium call or vote) and the payment breakdown. Clicks on the header, the
 * support button and the eGift message are handled in onClick.
 */
package app.ui;

import app.ui.dialog.SupportCallPermissionListener;
import app.api.SdkRegistry;
import app.parcel.DeliveryMessage;
import app.ui.callback.PaymentListener;
import app.ui.fragment.PaymentProcessingFragment;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Payment success
 */
public class PaymentSuccessFragment extends PaymentProcessingFragment {

    /**
     * Message text and its expand control. bindViews looks them up only after bindEgiftSteps has
     * inflated the eGift message layout, so they stay null for every other product type and for
     * eGifts without a message; onClick checks messageView for null for that reason.
     */
    public VodiTextView messageView;
    public VodiTextView expandMessageView;
    /**
     * Three image slots for the eGift message attachments. The big views receive the attachment
     * image and the small views receive an icon for the attachment type. bindViews binds them and
     * resizeImageViews sizes them to the device width.
     */
    public PixelatedSimpleDraweeView firstBigImage;
    public ImageViewRecyclable firstSmallImage;
    public PixelatedSimpleDraweeView secondBigImage;
    public ImageViewRecyclable secondSmallImage;
    public PixelatedSimpleDraweeView thirdBigImage;
    public ImageViewRecyclable thirdSmallImage;
    public FrameLayout firstImageFrame;
    public FrameLayout secondImageFrame;
    public FrameLayout thirdImageFrame;
    /**
     * Device width cached by initView. bindEgiftSteps reads it to size the image requests for the
     * message attachments, so it is still zero if initView has not run yet.
     */
    public int deviceWidth;

    // TextView of amount in Cash, Card payment
    public AutoResizeTextView amountValueView;

    // TextView of VCoins in Redeem lay
    public AutoResizeTextView redeemPointView;
    /**
     * Filled in updatePaymentDetails with the point amount and point fee, each followed by the
     * purchase currency. bindPaymentFields binds these views from the layout.
     */
    public AutoResizeTextView redeemAmountView;
    public AutoResizeTextView redeemFeeView;

    // TextView of amount in Paid lay
    public VodiTextView paidTitleView;
    /**
     * The paid title, amount and fee views belong to the paid section that bindPaymentFields shows
     * for non-point groups and for the Double method. updatePaymentDetails writes their text.
     */
    public VodiTextView paidAmountView;
    public AutoResizeTextView paidFeeView;
    public LinearLayout paidFeeLayout;

    /**
     * Assigned only in updatePendingAmountLayout, and only when the purchase's payment group is
     * one of the listed card, cash, PayPal, crypto, in-app or Apple Pay groups. For any other
     * group it stays unassigned.
     */
    public AutoResizeTextView pendingAmountView;
    /**
     * Set in onCreate. When points are combined with another method it holds ALL, not the real
     * second method, which is why the Double code paths derive the group again from the record's
     * payment type group.
     */
    public PaymentGroupType paymentGroup;

    /**
     * The purchase record read from the arguments in onCreate. Every binding method returns early
     * or skips its work when it is null.
     */
    public AccountPurchasedHistory purchaseHistory;

    /**
     * Attachment entries (photo, video, post card) for the eGift message. bindEgiftSteps rebuilds
     * the list on each call.
     */
    public List<DeliveryMessage> messageItems = new ArrayList<>();

    /**
     * Set in onCreate: Double only when a positive point amount is combined with a non-point
     * payment type group, Single otherwise. It stays null if onCreate failed before classifying
     * the record.
     */
    public NumberPaymentMethod paymentMethod;

    public TextView headerTextView;
    public TextView subHeaderTextView;

    /**
     * Receives the back-button event. It is null when the host activity does not implement
     * PaymentListener, because onAttach ignores the failed cast.
     */
    public PaymentListener paymentListener;

    /**
     * Resize the message images to the device width
     */
    private void resizeImageViews() {
        // Scales every slot against a 1080-pixel reference width. For a 720-pixel device the big
        // images become 160 x 106 and the small icons 46 x 33, because integer division drops the
        // fractions.
        int width = SaveData.getInstance().getDeviceWidth();
        int bigWidth = (width * 240) / 1080;
        int bigHeight = (width * 160) / 1080;

        int smallWidth = (width * 70) / 1080;
        int smallHeight = (width * 50) / 1080;

        firstBigImage.getLayoutParams().width = bigWidth;
        firstBigImage.getLayoutParams().height = bigHeight;

        firstSmallImage.getLayoutParams().width = smallWidth;
        firstSmallImage.getLayoutParams().height = smallHeight;

        secondBigImage.getLayoutParams().width = bigWidth;
        secondBigImage.getLayoutParams().height = bigHeight;

        secondSmallImage.getLayoutParams().width = smallWidth;
        secondSmallImage.getLayoutParams().height = smallHeight;

        thirdBigImage.getLayoutParams().width = bigWidth;
        thirdBigImage.getLayoutParams().height = bigHeight;

        thirdSmallImage.getLayoutParams().width = smallWidth;
        thirdSmallImage.getLayoutParams().height = smallHeight;
    }

    /**
     * update amount
     */
    private void updateAmountText() {
        // Writes the amount still being settled into pendingAmountView, using the same group list
        // that updatePendingAmountLayout checked when it bound that view. A Single purchase with
        // the POINT group leaves the view untouched.
        switch (paymentMethod) {
            case Single:
                // For crypto payments the text is the fiat amount, then a separator string from
                // resources, then the crypto amount with the payment type code.
                if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                    String amountStr = Utils.formatAmount(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency();
                    String dot = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String payCurrency = purchaseHistory.getPaymentTypeCode();
                    // When the record has no crypto amount, this part is empty and the text ends
                    // with the separator.
                    String amountCoin = TextUtils.isEmpty(purchaseHistory.getBitcoinAmount()) ? "" : Utils.formatCryptoAmount(purchaseHistory.getBitcoinAmount()) + " " + payCurrency;
                    String fullAmount = amountStr + dot + amountCoin;

                    // Only the separator gets the normal text colour. If amountStr were "12.00
                    // USD" (9 characters), the span would run from index 9 to 9 plus the separator
                    // length, and both amounts would keep the view's own colour.
                    Spannable msgSpannable = new SpannableString(fullAmount);
                    msgSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), amountStr.length(),
                            amountStr.length() + dot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    pendingAmountView.setText(msgSpannable);
                } else if (paymentGroup == PaymentGroupType.CREDIT || paymentGroup == PaymentGroupType.CASH || paymentGroup == PaymentGroupType.PAYPAL_ALL || paymentGroup == PaymentGroupType.INAPPS || paymentGroup == PaymentGroupType.INAPPS_GG || paymentGroup == PaymentGroupType.APPLE_PAY) {
                    String amountStr = Utils.formatAmount(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency();
                    pendingAmountView.setText(amountStr);
                }
                break;
            case Double:
                // The paymentGroup field is ALL for Double, so the real second method is read from
                // the record. This local variable shadows the field for the rest of the case.
                PaymentGroupType paymentGroup = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                    // The points portion is removed, so only the part paid by the second method is
                    // shown. For example, a payment amount of 25 with a point amount of 5 is
                    // displayed as 20.
                    String amountStr = Utils.formatAmount(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency();
                    String dot = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String payCurrency = purchaseHistory.getPaymentTypeCode();
                    String amountCoin = TextUtils.isEmpty(purchaseHistory.getBitcoinAmount()) ? "" : Utils.formatCryptoAmount(purchaseHistory.getBitcoinAmount()) + " " + payCurrency;
                    String fullAmount = amountStr + dot + amountCoin;

                    Spannable msgSpannable = new SpannableString(fullAmount);
                    msgSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), amountStr.length(),
                            amountStr.length() + dot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    pendingAmountView.setText(msgSpannable);
                } else if (paymentGroup == PaymentGroupType.CREDIT || paymentGroup == PaymentGroupType.CASH || paymentGroup == PaymentGroupType.PAYPAL_ALL || paymentGroup == PaymentGroupType.INAPPS || paymentGroup == PaymentGroupType.INAPPS_GG || paymentGroup == PaymentGroupType.APPLE_PAY) {
                    String amountStr = Utils.formatAmount(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency();
                    pendingAmountView.setText(amountStr);
                }
                break;
        }
    }

    /**
     * update payment details
     */
    private void updatePaymentDetails() {
        // Fills the promo row, the total before the points discount, and then either the redeem
        // section, the paid section or both, depending on paymentMethod and the group. The views
        // it writes must already have been bound by bindPaymentFields in initView.
        if (purchaseHistory != null) {
            String currency = purchaseHistory.getCurrency();

            // Update promo code
            if ((!TextUtils.isEmpty(purchaseHistory.getPromoCode()))
                    && (purchaseHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0
                        || purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                // The promo row is shown only when the record has a promo code and either the
                // discount or the bonus is non-zero. Any failure while filling it is logged and
                // the rest of the method still runs.
                try {
                    mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);

                    String promoStart = getResources().getString(R.string.common_promo_code_str);
                    String promoCode = promoStart + purchaseHistory.getPromoCode();
                    Spannable msgSpannable = new SpannableString(promoCode);
                    // The prefix string stays in normal weight and only the code after it is bold,
                    // for example "<prefix>SAVE10" with just "SAVE10" in bold.
                    msgSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), promoStart.length(), promoCode.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    VodiTextView promoCodeView = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_value_id);
                    promoCodeView.setText(msgSpannable);

                    // A positive bonus is shown as a coin amount with an icon. Otherwise the
                    // discount is shown in the purchase currency.
                    if (purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                        VodiTextView promoBonusView = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id);
                        Utils.setTextWithIcon(getActivity(), promoBonusView,
                                Utils.formatAmount(purchaseHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra,
                                47, 68);
                    } else {
                        // When the amount before the promo plus the discount is negative, the
                        // label shows the pre-promo amount with a minus sign. For example, with 5
                        // and -8 the sum is -3, so the label reads minus 5.
                        if (purchaseHistory.getPaymentAmountWithoutPromoCode().add(purchaseHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                            ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText(
                                    Utils.formatAmount(purchaseHistory.getPromoCodeDiscount()) + " " + currency);
                        } else {
                            ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id))
                                    .setText("-" + Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The promo row above does not depend on the payment split, but everything below does,
            // so nothing else is filled when the classification is missing.
            if (paymentMethod == null) return;

            // update amount
            BigDecimal beforeVcoinDiscount = purchaseHistory.getAmount();
            // The base amount comes from the record's amount, is replaced by the amount without
            // fee when that is present, and has any promo discount subtracted. For example, 20
            // without fee and a discount of 2 gives 18.
            if (purchaseHistory.getPaymentAmountWithoutFee() != null) {
                beforeVcoinDiscount = purchaseHistory.getPaymentAmountWithoutFee();
            }
            if (purchaseHistory.getPromoCodeDiscount() != null) {
                beforeVcoinDiscount = beforeVcoinDiscount.subtract(purchaseHistory.getPromoCodeDiscount());
            }
            amountValueView.setText(Utils.formatAmount(beforeVcoinDiscount) + " " + currency);

            // Single fills only one section, chosen by the group. Double fills both the redeem and
            // the paid sections.
            switch (paymentMethod) {
                case Single:
                    switch (paymentGroup) {
                        case POINT:
                            // Redeem lay
                            try {
                                // Point = 0, hide this payment detail
                                if (purchaseHistory.getPoint() != null && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                    // Zero or negative points hide the redeem section, but its
                                    // texts are still written. A null point value keeps the
                                    // section visible.
                                    mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                }

                                redeemPointView.setText(Utils.formatAmount(purchaseHistory.getPoint()));
                                redeemAmountView.setText(Utils.formatAmount(purchaseHistory.getPointAmount()) + " " + currency);
                                redeemFeeView.setText(Utils.formatAmount(purchaseHistory.getPointFee()) + " " + currency);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case CREDIT:
                            // Paid lay
                            if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
                                // Asterisks are removed from the masked card info, so "****1234"
                                // becomes "1234". The title then reads the paid-by string, the
                                // upper-cased payment method and those digits.
                                String tailStr = purchaseHistory.getDisplayInfo().replace("*", "");
                                paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                        + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + tailStr.toUpperCase(Locale.getDefault()));
                            }

                            paidAmountView.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                            paidFeeView.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                            break;
                        case PAYPAL_ALL:
                        case BITCOINS:
                        case CRYPTO:
                        case CASH:
                            // Payment detail
                            if (purchaseHistory.getPaymentAmountWithoutFee() == null || purchaseHistory.getCcFee() == null) break;

                            // The amount and fee lines are skipped entirely when either of them is
                            // missing. Before this point, the default title is the group's type
                            // code in upper case.
                            String type = paymentGroup.getTypeCode().toUpperCase(Locale.getDefault());
                            if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                                // Crypto groups show a readable name for the specific method
                                // instead of the group code.
                                type = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                            }

                            // Display real payment method for Cash
                            if (paymentGroup == PaymentGroupType.CASH) {
                                // Cash shows the actual method recorded on the purchase when there
                                // is one, and falls back to the group code otherwise.
                                if (!TextUtils.isEmpty(purchaseHistory.getPaymentMethod())) {
                                    type = purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }
                            }

                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + type);
                            paidAmountView.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                            paidFeeView.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                            break;
                        case INAPPS:
                        case INAPPS_GG:
                            // In-app and Apple Pay always get a title. Their amount and fee are
                            // written only when both are present.
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                paidAmountView.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                paidFeeView.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                            }
                            break;
                        case APPLE_PAY:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                            if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                paidAmountView.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                paidFeeView.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                            }
                            break;
                    }
                    break;
                // Double fills the redeem section with the point figures and then the paid section
                // with the remainder, titled by the real second method read from the record.
                case Double:
                    // Redeem lay
                    redeemPointView.setText(Utils.formatAmount(purchaseHistory.getPoint()));
                    redeemAmountView.setText(Utils.formatAmount(purchaseHistory.getPointAmount()) + " " + currency);
                    redeemFeeView.setText(Utils.formatAmount(purchaseHistory.getPointFee()) + " " + currency);

                    // Paid lay
                    BigDecimal bdAmount = purchaseHistory.getPaymentAmountWithoutFee().subtract(purchaseHistory.getPointAmount());
                    // The amount paid by the second method is the amount without fee, minus the
                    // point amount, plus the point fee when there is one. For example, 20 - 5 +
                    // 0.5 = 15.5.
                    if (purchaseHistory.getPointFee() != null) {
                        bdAmount = bdAmount.add(purchaseHistory.getPointFee());
                    }
                    paidAmountView.setText(Utils.formatAmount(bdAmount) + " " + currency);
                    paidFeeView.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);

                    // The title uses the real second method from the record, because the
                    // paymentGroup field holds ALL in this case.
                    PaymentGroupType paymentGroupType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                    switch (paymentGroupType) {
                        case CREDIT:
                            if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
                                String tailStr = purchaseHistory.getDisplayInfo().replace("*", "");
                                paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                        + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + tailStr.toUpperCase(Locale.getDefault()));
                            }
                            break;

                        case PAYPAL_ALL:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                            break;

                        case BITCOINS:
                        case CRYPTO:
                            String type = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + type);
                            break;

                        case CASH:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod()));
                            break;

                        case INAPPS:
                        case INAPPS_GG:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            break;

                        case APPLE_PAY:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                            break;
                    }
                    break;
            }
        }
    }



    /**
     * add Recipient Step
     */
    private void addRecipientStep() {
        // Builds the recipient step for a premium call. The recipient is either the user or
        // another person, and the name, phone and avatar each come from a fallback chain. Any
        // exception is logged and leaves the step as it was.
        try {
            View receiverLay = mLayoutView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView receiverStep = (ProductStepView) mLayoutView.findViewById(R.id.vodi_out_step_2_lay_id);

            // The recipient container is looked up before this check but only made visible once a
            // record exists.
            if (purchaseHistory == null) return;

            receiverLay.setVisibility(View.VISIBLE);

            String destName = "";
            String destPhone = "";
            // For myself
            if (purchaseHistory.getIsMySelf() == 1) {
                // For the user's own purchase, the name and number come from the saved profile.
                // The number is normalized from country code plus phone and prefixed with "+".
                destName = SaveData.getInstance().getMyName();
                destPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            } else {
                // For contact object
                ContactObject contactObject = SdkRegistry.getInstance()
                        .getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));

                    // Display a contact name
                    if (contactObject != null && contactObject.getId() > 0) {
                        // Name priority: a matched contact with a positive id, then the record's
                        // destination name, then the formatted destination phone. If all of them
                        // are missing, the name stays empty.
                        destName = ContactHelper.getDisplayName(contactObject);

                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                        destName = purchaseHistory.getDestName();
                    } else if(!TextUtils.isEmpty(purchaseHistory.getDestPhone())){
                        destName = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
                    }

                    // Raw phone
                    if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        // The first stored contact detail for the normalized number gives the
                        // phone as the user saved it. Without a match, "+" and the normalized
                        // number are used.
                        List<ContactInfoDetail> destPhones = SdkRegistry.getInstance().getSettings()
                                .getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                        if (destPhones != null && destPhones.size() > 0) {
                            destPhone = destPhones.get(0).getRawPhone();
                        } else {
                            destPhone = "+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone());
                        }
                    }
            }

            // The row view is created without a parent and handed to the step view, which holds
            // it.
            View containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            receiverStep.setContainView(containView);
            receiverStep.setVisibleContainLayout(true);

            VodiTextView nameLable = (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
            nameLable.setText(destName);

            if (!TextUtils.isEmpty(destPhone)) {
                VodiTextView phoneLabel = (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
                phoneLabel.setText(destPhone);
            } else {
                containView.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
            }

            // A square photo at 127/1080 of the device width, for example 84 x 84 on a 720-pixel
            // device.
            int photoWidth = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
            int photoHeight = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;

            PixelatedSimpleDraweeView contactPhoto =
                    (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
            contactPhoto.getLayoutParams().width = photoWidth;
            contactPhoto.getLayoutParams().height = photoHeight;

            // For contact object
            if (purchaseHistory.getIsMySelf() == 1) {
                // Own purchases show the user's avatar. Others load the contact attached to the
                // record in onCreate.
                Utils.loadMyAvatar(contactPhoto);
            } else {
                ContactHelper.loadAvatar(mBaseActivity, contactPhoto,
                        purchaseHistory.getContactObject(), photoWidth, photoHeight);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fragment's own list instance rather than a copy, so changes made through it are
     * seen by this fragment.
     */
    public static List<DeliveryMessage> getMessageItems(PaymentSuccessFragment fragment) {
        return fragment.messageItems;
    }

    /**
     * bind the product's information
     * @param view
     */
    private void bindEgiftSteps(View view) {
        // Builds the eGift step views: step 1 for country and product, step 2 for the recipient,
        // step 3 for the message and attachments, step 4 for delivery, and step 5 for the delivery
        // date. Steps 3 to 5 are hidden or renumbered to match what is present. Any exception is
        // logged and stops the remaining steps.
        try {
            ProductStepView step1View = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id);
            ProductStepView step2View = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id);
            // message
            ProductStepView step3View = (ProductStepView) view.findViewById(R.id.egift_step_3_lay_id);
            // delivery
            ProductStepView step4View = (ProductStepView) view.findViewById(R.id.egift_step_4_lay_id);
            // delivery date
            ProductStepView step5View = (ProductStepView) view.findViewById(R.id.egift_step_5_lay_id);

            if (purchaseHistory == null) return;

            // Country
            View containView;
            // The country row needs both a name and a flag URL. Otherwise step 1 gets only the
            // product row.
            if (!TextUtils.isEmpty(purchaseHistory.getCountry()) && !TextUtils.isEmpty(purchaseHistory.getCountryURL())) {
                containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                // Country Name
                VodiTextView countryName =
                        (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
                countryName.setText(purchaseHistory.getCountry());
                // The compound drawables are cleared so the flag image is the only picture in the
                // row.
                countryName.setCompoundDrawables(null, null, null, null);

                // Set country flag image
                int flagImageWidth = (SaveData.getInstance().getDeviceWidth() * 160) / 1080;
                // The flag is 160 x 120 per 1080 pixels of width, for example 106 x 80 on a
                // 720-pixel device.
                int flagImageHeight = (SaveData.getInstance().getDeviceWidth() * 120) / 1080;
                PixelatedSimpleDraweeView countryFlagImage =
                        (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
                countryFlagImage.getLayoutParams().width = flagImageWidth;
                countryFlagImage.getLayoutParams().height = flagImageHeight;
                Utils.loadImage(mBaseActivity, true, false, false, 0, 0,
                        purchaseHistory.getCountryURL(), flagImageWidth, flagImageHeight, countryFlagImage,
                        R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

                // The country row is set with setContainView and the product row is then passed to
                // addContainView at the end of this block. When there is no country, only
                // addContainView is called.
                step1View.setContainView(containView);
            }

            // Product
            containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);

            int productImageWidth = (SaveData.getInstance().getDeviceWidth() * 202) / 1080;
            int productImageHeight = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
            PixelatedSimpleDraweeView productImage =
                    (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
            productImage.getLayoutParams().width = productImageWidth;
            productImage.getLayoutParams().height = productImageHeight;

            // The product name and image load only when the record has a product group name. The
            // image keeps its layout size either way.
            if (!TextUtils.isEmpty(purchaseHistory.getProductGroupName())) {
                // Product Image
                VodiTextView productName =
                        (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
                productName.setText(purchaseHistory.getProductGroupName());
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300)
                        .setPlaceholderImage(R.drawable.common_image_default).build();
                productImage.setHierarchy(hierarchy);

                // The full image URL is preferred, and the plain image URL is used when it is
                // empty.
                Uri uri = Uri.parse(!TextUtils.isEmpty(purchaseHistory.getImageFullUrl())
                        ? purchaseHistory.getImageFullUrl() : purchaseHistory.getImageUrl());

                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(productImageWidth, productImageHeight))
                        .setRotationOptions(RotationOptions.autoRotate());

                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequestBuilder.build());

                // Handing over the previous controller lets the view reuse it when a new request
                // replaces an earlier one on a later resume.
                controller.setOldController(productImage.getController());
                productImage.setController(controller.build());
            }

            // Product amount
            if (purchaseHistory.getDestAmount() != null) {
                // Product Amount
                VodiTextView productAmount =
                        (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
                productAmount.setText(Utils.formatAmount(purchaseHistory.getDestAmount())
                        + " " + purchaseHistory.getDestCurrency());
            }

            step1View.addContainView(containView);
            step1View.setVisibleContainLayout(true);

            // Recipient
            String destName = "";
            String destPhone = "";
            // Unlike the premium-call recipient, the user's own eGift shows a "you" string rather
            // than the saved profile name.
            if (purchaseHistory.getIsMySelf() == 1) {
                destName = getActivity().getResources().getString(R.string.common_you_str);
                destPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            } else {
                // Name priority: the record's contact when its id is positive, then the receiver
                // name, then the receiver id.
                if (purchaseHistory != null && purchaseHistory.getContactObject() != null
                        && purchaseHistory.getContactObject().getId() > 0) {
                    destName = ContactHelper.getDisplayName(purchaseHistory.getContactObject());
                } else if (!TextUtils.isEmpty(purchaseHistory.getReceiverName())) {
                    destName = purchaseHistory.getReceiverName();
                } else if(!TextUtils.isEmpty(purchaseHistory.getReceiverId())){
                    destName = purchaseHistory.getReceiverId();
                }
            }

            // Raw phone
            if (!TextUtils.isEmpty(purchaseHistory.getDelivery()) && purchaseHistory.getIsMySelf() != 1
                    && !TextUtils.isEmpty(purchaseHistory.getReceiverId())) {
                // A phone is shown only when there is a delivery value, the gift is for someone
                // else and a receiver id exists. The fallback puts "+" before the receiver id
                // without normalizing it.
                List<ContactInfoDetail> destPhones = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getReceiverId()));
                if (destPhones != null && destPhones.size() > 0) {
                    destPhone = destPhones.get(0).getRawPhone();
                } else {
                    destPhone = "+" + purchaseHistory.getReceiverId();
                }
            }

            containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            step2View.setContainView(containView);
            step2View.setVisibleContainLayout(true);

            VodiTextView nameLable = (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
            nameLable.setText(destName);

            // With no phone, the value line is hidden rather than left blank.
            if (!TextUtils.isEmpty(destPhone)) {
                VodiTextView phoneLabel = (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
                phoneLabel.setText(destPhone);
            } else {
                containView.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
            }

            int photoWidth = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
            int photoHeight = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;

            PixelatedSimpleDraweeView contactPhoto =
                    (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
            contactPhoto.getLayoutParams().width = photoWidth;
            contactPhoto.getLayoutParams().height = photoHeight;

            // For contact object
            if (purchaseHistory.getIsMySelf() == 1) {
                Utils.loadMyAvatar(contactPhoto);
            } else {
                ContactHelper.loadAvatar(getActivity(), contactPhoto,
                        purchaseHistory.getContactObject(), photoWidth, photoHeight);
            }

            // Message
            if (messageItems == null) {
                // onResume rebuilds these steps on every resume, so the list is cleared first.
                // Without that, the attachments would pile up as duplicates.
                messageItems = new ArrayList<>();
            } else {
                messageItems.clear();
            }

            String messageString = purchaseHistory.getMessage();

            // Attachments are added in a fixed order (photo, video, post card), so the list holds
            // at most three entries, one per slot.
            if (!TextUtils.isEmpty(purchaseHistory.getMessagePhotoUrl())) {
                DeliveryMessage item = new DeliveryMessage();
                item.setType(DeliverMessageType.PHOTO);
                item.setMessage(purchaseHistory.getMessagePhotoUrl());
                messageItems.add(item);
            }

            if (!TextUtils.isEmpty(purchaseHistory.getMessageVideoThumbUrl())) {
                DeliveryMessage item = new DeliveryMessage();
                item.setType(DeliverMessageType.VIDEO);
                item.setMessage(purchaseHistory.getMessageVideoThumbUrl());
                messageItems.add(item);
            }

            if (!TextUtils.isEmpty(purchaseHistory.getMessagePostCardUrl())) {
                DeliveryMessage item = new DeliveryMessage();
                item.setType(DeliverMessageType.POST_CARD);
                item.setMessage(purchaseHistory.getMessagePostCardUrl());
                messageItems.add(item);
            }

            // The message step is built when there is text or at least one attachment. Otherwise
            // it is hidden and the later steps move up.
            if (!TextUtils.isEmpty(messageString) || messageItems.size() > 0) {
                containView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                step3View.setContainView(containView);
                step3View.setVisibleContainLayout(true);
                // The message view and image slots are bound from this freshly inflated container.
                // They must be bound before the lines below use them.
                bindViews(containView);

                // Only show messages when it's not empty.
                if (!TextUtils.isEmpty(messageString)) {
                    messageView.setText(purchaseHistory.getMessage());
                } else {
                    containView.findViewById(R.id.egift_information_message_lay_id).setVisibility(View.GONE);
                }

                // The request size for each attachment matches the small slot ratio, 70 x 50 per
                // 1080 pixels. It uses the deviceWidth cached by initView.
                int width = (deviceWidth * 70) / 1080;
                int height = (deviceWidth * 50) / 1080;

                // Index 0 and 1 make their frames visible. Index 2 loads its image, but its frame
                // stays hidden until the message is expanded in onClick, which reveals it once a
                // drawable is present.
                for (int i = 0; i < messageItems.size(); i++) {
                    if (i == 0) {
                        firstImageFrame.setVisibility(View.VISIBLE);
                        Utils.loadMessageImage(getActivity(), false,
                                width, height, true, messageItems.get(i).getMessage(),
                                firstBigImage, R.drawable.common_image_default);
                        firstSmallImage.setImageResource(Utils.getMessageIconRes(messageItems.get(i).getType()));
                    } else if (i == 1) {
                        secondImageFrame.setVisibility(View.VISIBLE);
                        Utils.loadMessageImage(getActivity(), false,
                                width, height, true, messageItems.get(i).getMessage(),
                                secondBigImage, R.drawable.common_image_default);
                        secondSmallImage.setImageResource(Utils.getMessageIconRes(messageItems.get(i).getType()));
                    } else if (i == 2) {
                        Utils.loadMessageImage(getActivity(), false,
                                width, height, true, messageItems.get(i).getMessage(),
                                thirdBigImage, R.drawable.common_image_default);
                        thirdSmallImage.setImageResource(Utils.getMessageIconRes(messageItems.get(i).getType()));
                    }
                    // The attachment strip is shown whenever the loop runs, that is, whenever at
                    // least one attachment exists.
                    containView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                }

                // Posting queues the task on the UI thread to run after the current work, so the
                // message text and images above are already set when it runs.
                messageView.post(new PaymentSuccessMessageExpandTask(this, containView));
            } else {
                // Message
                step3View.setVisibility(View.GONE);
                // Without a message step, the delivery step takes number 3.
                mLayoutView.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);

                // Delivery status
                step4View.setIconNumber("3");
            }

            // A gift for oneself has no delivery-date step and keeps its current step numbers.
            if (purchaseHistory.getIsMySelf() == 1) return;

            containView = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);

            step5View.setContainView(containView);
            step5View.setVisibleContainLayout(true);
            step5View.setVisibility(View.VISIBLE);
            view.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);

            // Delivery Date
            if (TextUtils.isEmpty(purchaseHistory.getDeliveryDate())) {
                // No scheduled date means immediate sending: the date label is hidden and the
                // value shows the send-now string.
                containView.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
                VodiTextView deliveryValue = (VodiTextView) containView.findViewById(R.id.delivery_date_value_id);
                deliveryValue.setText(getResources().getString(R.string.common_send_now_str));

            } else {
                Calendar calendar = null;
                try {
                    // The server date uses an RFC 822 offset such as +0700 in US locale. A
                    // ParseException leaves the calendar null, and the row keeps its layout
                    // defaults.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    TimeZone timeZone = DateUtils.parseTimeZone(purchaseHistory.getDeliveryDate(), formatter);
                    Date date = formatter.parse(purchaseHistory.getDeliveryDate());

                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // The zone parsed from the string, when there is one, replaces the device
                    // zone, so the date is shown in the sender's scheduled zone.
                    if (timeZone != null) {
                        calendar.setTimeZone(timeZone);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A parse result at or before the epoch is treated as no date and is not
                // displayed.
                if (calendar != null && calendar.getTimeInMillis() > 0 && calendar.getTime() != null) {
                    VodiTextView deliveryTitle = (VodiTextView) containView.findViewById(R.id.delivery_date_label_id);
                    deliveryTitle.setText(getResources().getString(R.string.common_schedule_to_send_str));

                    // Delivery date
                    String datePattern = DateUtils.getDatePattern(true, false).trim();
                    // The date and the time are formatted separately in that zone. The row reads
                    // the date, a line break, then the time and the zone id.
                    SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));
                    // Delivery time
                    String timePattern = DateUtils.getDatePattern(false, true);
                    SimpleDateFormat stf = new SimpleDateFormat(timePattern, Locale.getDefault());
                    stf.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));

                    String dateStr = sdf.format(calendar.getTime());
                    String timeStr = stf.format(calendar.getTime());

                    VodiTextView deliveryValue = (VodiTextView) containView.findViewById(R.id.delivery_date_value_id);
                    deliveryValue.setText(dateStr + "\n" + timeStr + " " + DateUtils.getTimeZoneId(calendar.getTimeZone(), false));
                }
            }

            // Delivery status
            if (step4View.getIconNumber().equals("3")) {
                // Adding step 5 pushes delivery down. If the message step was removed, step 4 was
                // set to 3 above and becomes 4 here. If step 4 reads 4, it becomes 5 and the
                // message step becomes 4.
                step4View.setIconNumber("4");

            } else if (step4View.getIconNumber().equals("4")) {
                step4View.setIconNumber("5");
                step3View.setIconNumber("4");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update the pending amount layout
     * @param view
     */
    private void updatePendingAmountLayout(View view) {
        // Shows the white pending-amount row and binds pendingAmountView only for the listed
        // groups, which are the same groups updateAmountText writes for. All other groups hide the
        // row.
        PaymentGroupType paymentGroup = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());

        if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO || paymentGroup == PaymentGroupType.CREDIT
                || paymentGroup == PaymentGroupType.CASH || paymentGroup == PaymentGroupType.PAYPAL_ALL
                || paymentGroup == PaymentGroupType.INAPPS || paymentGroup == PaymentGroupType.INAPPS_GG || paymentGroup == PaymentGroupType.APPLE_PAY) {
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            pendingAmountView = (AutoResizeTextView) view.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        } else {
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
        }
    }

    /**
     * load eGift details
     * @param view
     */
    private void loadEgiftDetails(View view) {
        try {
            // The eGift steps are built only when there is a record, and any failure is logged
            // here as well.
            if (purchaseHistory == null) return;

            bindEgiftSteps(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display product info
     * @param view
     */
    private void bindProductDetails(View view) {
        // productType is taken from the record in onCreate. Types without a case here get no
        // product block.
        switch (productType) {
            case EGIFT:
                loadEgiftDetails(view);
                break;

            case STICKER:
                // The sticker logo is a square at 150/1080 of the width, for example 100 x 100 on
                // a 720-pixel device.
                VodiTextView productName = (VodiTextView) view.findViewById(R.id.sticker_confirm_name_id);
                int width = SaveData.getInstance().getDeviceWidth();
                // Sticker logo
                PixelatedSimpleDraweeView stickerLogo =
                        (PixelatedSimpleDraweeView) view.findViewById(R.id.sticker_confirm_avatar_logo_id);
                stickerLogo.getLayoutParams().width = (width * 150) / 1080;
                stickerLogo.getLayoutParams().height = (width * 150) / 1080;

                Utils.loadImage(getActivity(), true,
                        false, false, 0, 0, purchaseHistory.getImageUrl(),
                        stickerLogo.getLayoutParams().width, stickerLogo.getLayoutParams().height,
                        stickerLogo, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);

                // Sticker package name
                String stickerAddText = "";
                // With a count, the name gets a suffix made of the opening symbol string, the
                // count, the singular or plural sticker string and the closing symbol string. For
                // example, 3 uses the plural string and 1 uses the singular one.
                if (purchaseHistory.getNumItem() > 0) {
                    stickerAddText = " "+ getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str)
                            + purchaseHistory.getNumItem() + " ";
                    if (purchaseHistory.getNumItem() == 1) {
                        stickerAddText += getResources().getString(R.string.zpoint_earned_sticker_str);
                    } else {
                        stickerAddText += getResources().getString(R.string.message_add_sticker_str);
                    }
                    stickerAddText += getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                }
                productName.setText(purchaseHistory.getPackageName() + stickerAddText);

                // onResume calls updatePaymentDetails after this, and it writes amountValueView
                // again whenever paymentMethod is set.
                amountValueView.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                break;

            case TOPUP:
            case TOPUP_FRIENDS:
            case TOPUP_MYPHONE:
                // Top-up shows name, avatar, phone, country, network and recharge amount. The
                // branch depends on whether the top-up was for a friend or for the user's own
                // number.
                if (purchaseHistory == null) return;

                // Get topup information
                VodiTextView contactNameLable = (VodiTextView) view.findViewById(R.id.topup_payment_success_contact_name_id);
                VodiTextView contactPhone = (VodiTextView) view.findViewById(R.id.topup_payment_success_contact_phone_id);
                VodiTextView countryLable = (VodiTextView) view.findViewById(R.id.topup_payment_success_country_network_id);
                VodiTextView networkLable = (VodiTextView) view.findViewById(R.id.topup_payment_success_network_id);
                // Recharge lay
                VodiTextView amountLable = (VodiTextView) view.findViewById(R.id.topup_confirm_recharge_amount_id);
                PixelatedSimpleDraweeView contactAvatar =
                        (PixelatedSimpleDraweeView) view.findViewById(R.id.topup_payment_success_contact_avatar_id);
                int topupWidth = SaveData.getInstance().getDeviceWidth();
                // The avatar is a square at 127/1080 of the width.
                contactAvatar.getLayoutParams().width = (topupWidth * 127) / 1080;
                contactAvatar.getLayoutParams().height = (topupWidth * 127) / 1080;
                String destName = "";

                // For contact object
                if (purchaseHistory.getProductType() == ProductType.TOPUP_FRIENDS || (purchaseHistory.getProductType() == ProductType.TOPUP && purchaseHistory.getIsMySelf() == 0)) {
                    // This branch covers friend top-ups and plain top-ups not marked as for
                    // oneself. Own-number top-ups go to the else branch and show the profile name
                    // and avatar.
                    ContactObject contactObject = SdkRegistry.getInstance()
                            .getSettings().findContactByPhone("+"
                            + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));

                    ContactHelper.loadAvatar(getActivity(), contactAvatar, contactObject,
                            contactAvatar.getLayoutParams().width, contactAvatar.getLayoutParams().height);
                    // Unlike the recipient steps, a formatted phone is preferred here over the
                    // destination name when no contact matches.
                    if (contactObject != null && contactObject.getId() > 0) {
                        destName = ContactHelper.getDisplayName(contactObject);
                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        destName = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                        destName = purchaseHistory.getDestName();
                    }

                    contactNameLable.setText(destName);
                } else {
                    try {
                        // Own-number top-ups retitle step 1 with the my-phone string. A failure
                        // here is logged and the name and avatar are still set.
                        ProductStepView step1View = (ProductStepView) view.findViewById(R.id.topup_step_1_lay_id);
                        step1View.setTitle(getString(R.string.egift_select_contact_myphone_str));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    contactNameLable.setText(SaveData.getInstance().getMyName());
                    Utils.loadMyAvatar(contactAvatar);
                }

                // Phone number
                if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                    List<ContactInfoDetail> contactInfoDetails =
                            SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        contactPhone.setText(contactInfoDetails.get(0).getRawPhone());
                    } else {
                        // Without a stored contact match, "+" is placed before the destination
                        // phone as stored, without normalizing it.
                        contactPhone.setText("+" + purchaseHistory.getDestPhone());
                    }
                }

                // Country
                countryLable.setText(purchaseHistory.getCountry());

                // Network
                networkLable.setText(purchaseHistory.getProductGroupName());

                // Amount
                amountLable.setText(Utils.formatAmount(purchaseHistory.getDestAmount())
                        + " " + purchaseHistory.getDestCurrency());
                break;

            case PREMIUMCALL:
                try {
                    if (purchaseHistory == null) return;

                    // Amount
                    TextView districAmountLable = (TextView) view.findViewById(R.id.payment_paid_credit_amount_value_id);
                    // The amount view may be absent from this layout, so it is written only when
                    // it is found.
                    if (districAmountLable != null) {
                        districAmountLable.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                    }

                    // Network
                    VodiTextView vodiOutProductName = (VodiTextView) view.findViewById(R.id.vodi_out_product_name_id);
                    // Unlimited plans label the amount with the plan-amount string and add the
                    // product description after the group name.
                    if (SubProductType.isUnlimitedTypeCode(purchaseHistory.getSubProductTypeCode())) {
                        String premiumDescText = getResources().getString(R.string.plan_amount_str);
                        TextView premiumDesc = (VodiTextView) view.findViewById(R.id.payment_paid_credit_amount_id);
                        if (premiumDesc != null) {
                            premiumDesc.setText(premiumDescText);
                        }
                        String productText = purchaseHistory.getProductGroupName();
                        if (!TextUtils.isEmpty(purchaseHistory.getProductDescription())) {
                            productText = productText + " " + purchaseHistory.getProductDescription();
                        }
                        vodiOutProductName.setText(productText);
                    } else {
                        vodiOutProductName.setText(purchaseHistory.getProductGroupName());
                    }

                    // The premium-call recipient step is built after the product rows. Its
                    // failures are caught inside it.
                    addRecipientStep();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MISS_UNIVERSE_VOTE:
                if (purchaseHistory == null) return;

                // Get vote information
                TextView eventNameLable = (TextView) view.findViewById(R.id.voting_information_product_name_id);
                TextView castVoteLable = (TextView) view.findViewById(R.id.voting_information_cast_vote_title_id);
                TextView castVoteAmountLable = (TextView) view.findViewById(R.id.voting_information_cast_amount_vote_id);

                eventNameLable.setText(purchaseHistory.getEventName());
                // The vote count is turned into a string and inserted into the localized format.
                castVoteLable.setText(String.format(getActivity().getResources().getString(R.string.casted_vote_detail_str),
                        purchaseHistory.getNumVote()+""));
                castVoteAmountLable.setText(Utils.formatAmount(purchaseHistory.getDestAmount())
                        + " " + purchaseHistory.getDestCurrency());
                break;
        }
    }

    /**
     * bind view by layview
     * @param layview
     */
    public void bindViews(View layview){
        // Binds the message and attachment views from the given container, routes their clicks to
        // onClick and sizes the three slots. A lookup failure is logged and leaves later fields
        // unbound.
        try {
            messageView = (VodiTextView)layview.findViewById(R.id.egift_information_message_id);
            expandMessageView = (VodiTextView)layview.findViewById(R.id.egift_expand_message_id);
            expandMessageView.setOnClickListener(this);

            messageView.setOnClickListener(this);

            firstBigImage = (PixelatedSimpleDraweeView)layview.findViewById(R.id.first_big_image);
            firstSmallImage = (ImageViewRecyclable) layview.findViewById(R.id.first_small_image);
            secondBigImage = (PixelatedSimpleDraweeView) layview.findViewById(R.id.seconds_big_image);
            secondSmallImage = (ImageViewRecyclable) layview.findViewById(R.id.seconds_small_image);
            thirdBigImage = (PixelatedSimpleDraweeView) layview.findViewById(R.id.third_big_image);
            thirdSmallImage = (ImageViewRecyclable) layview.findViewById(R.id.third_small_image);

            firstImageFrame = (FrameLayout) layview.findViewById(R.id.frame_first_image);
            secondImageFrame = (FrameLayout) layview.findViewById(R.id.frame_seconds_image);
            thirdImageFrame = (FrameLayout) layview.findViewById(R.id.frame_third_image);

            resizeImageViews();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Init view
     */
    @Override
    public void initView(View view) {
        // Prepares the layout before any data is written: it caches the width, swaps the setting
        // and order sections, then picks the header and the payment sections. onResume fills the
        // views bound here, so this binding must happen first.
        super.initView(view);
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        settingLayout.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.GONE);

        // Without a record, no header or payment section is chosen and the payment views stay
        // unbound.
        if (purchaseHistory != null) {
            updateHeaderVisibility(view, purchaseHistory.getProductType());

            // update payment detail layout
            bindPaymentFields(view, paymentMethod, paymentGroup);
            // Runs after bindPaymentFields so that pendingAmountView is bound before onResume
            // calls updateAmountText.
            updatePendingAmountLayout(view);
        }
    }

    /**
     * attach payment listener
     */
    @Override
    public void onAttach(Activity activity) {
        // The host activity becomes the payment listener when it implements PaymentListener. A
        // failed cast is ignored and the field stays null.
        super.onAttach(activity);
        try {
            paymentListener = (PaymentListener) activity;
        } catch (Exception e) {
        }
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // Handles the back button, opening the points screen, requesting call permissions for
        // support, and expanding the eGift message.
        switch (v.getId()) {
            case R.id.common_header_back_iv_lay_id:
                if (paymentListener != null) {
                    paymentListener.onLeftButtonInPayment();
                }
                break;

            case R.id.common_header_my_point_id:
                MixPanelUtil.trackVCoinsButton(getActivity());
                Intent intent = new Intent(getActivity(), UserPointActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.common_processing_calling_support_id:
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE,
                        new SupportCallPermissionListener(this), true);
                break;

            case R.id.egift_expand_message_id:
            case R.id.egift_information_message_id:
                // Expanding removes the line limit when there is text, reveals the third
                // attachment once its image has loaded, and hides the expand control.
                if (messageView != null && messageView.getText().length() > 0) {
                    messageView.setMaxLines(Integer.MAX_VALUE);
                }

                if ((thirdImageFrame != null) && (thirdBigImage.getDrawable() != null) ) {
                    thirdImageFrame.setVisibility(View.VISIBLE);
                }

                mLayoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the purchase record and classifies the payment. Any exception, including missing
        // arguments, is logged and leaves the record null, so the resume and binding code does
        // nothing.
        try {
            Bundle savedBundle = getArguments();
            if (savedBundle.containsKey("key_purcharsed_history_object")) {
                purchaseHistory = savedBundle.getParcelable("key_purcharsed_history_object");

                if (purchaseHistory != null) {
                    // Every record gets a contact object: a match by normalized destination phone,
                    // or an empty one. The binding code then does not need to null-check it.
                    if (purchaseHistory.getContactObject() == null) {
                        // For contact object
                        ContactObject contactObject =
                                SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));

                        if (contactObject == null) {
                            contactObject = new ContactObject();
                        }

                        purchaseHistory.setContactObject(contactObject);
                    }

                    productType = purchaseHistory.getProductType();

                    // Double only when both points and point amount are positive and the payment
                    // type group is present and not POINT. A positive point value with no group
                    // counts as Single POINT, and no points means Single with the group from the
                    // record, or POINT when it is absent.
                    if (purchaseHistory.getPoint() != null && purchaseHistory.getPointAmount() != null
                            && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) > 0
                            && purchaseHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                        if (purchaseHistory.getPaymentTypeGroup() != null) {
                            if (PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup())
                                    == PaymentGroupType.POINT) {
                                paymentMethod = NumberPaymentMethod.Single;
                                paymentGroup = PaymentGroupType.POINT;
                            } else {
                                paymentMethod = NumberPaymentMethod.Double;
                                paymentGroup = PaymentGroupType.ALL;
                            }
                        } else {
                            paymentMethod = NumberPaymentMethod.Single;
                            paymentGroup = PaymentGroupType.POINT;
                        }
                    } else {
                        paymentMethod = NumberPaymentMethod.Single;
                        if (purchaseHistory.getPaymentTypeGroup() != null) {
                            paymentGroup = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                        } else {
                            paymentGroup = PaymentGroupType.POINT;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set on every creation, whether or not the record was read.
        callSupportEnabled = true;
    }

    /**
     * onResume
     */
    @Override
    public void onResume(){
        // Data is written here rather than in initView, so it is written again on every resume.
        super.onResume();

        // A record without a transaction id leaves the whole detail area unfilled.
        if (purchaseHistory != null && !TextUtils.isEmpty(purchaseHistory.getTxId()) ) {
            transactionIdValue.setText(purchaseHistory.getTxId());
            // The product block is bound before the payment details, so the payment details write
            // last to any view they share, such as the sticker amount.
            bindProductDetails(mLayoutView);

            // update info
            updatePaymentDetails();
            updateAmountText();
        }
    }

    /**
     * update header visibility
     * @param view
     * @param productType
     */
    public void updateHeaderVisibility(View view, ProductType productType) {
        // Shows exactly one product header. Top-ups also show the recharge amount row. Stickers
        // and votes add 10 dp side padding to the pending and line layouts. Unlisted types keep
        // the layout defaults.
        switch (productType) {
            case EGIFT:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                view.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case TOPUP:
            case TOPUP_FRIENDS:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                view.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case TOPUP_MYPHONE:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                view.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case PREMIUMCALL:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                view.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case STICKER:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);

                try {
                    mLayoutView.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    mLayoutView.findViewById(R.id.common_processing_line_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MISS_UNIVERSE_VOTE:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                view.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.VISIBLE);

                try {
                    mLayoutView.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    mLayoutView.findViewById(R.id.common_processing_line_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // The medium font is applied for every product type.
        Utils.applyMediumFont(getActivity(),
                view.findViewById(R.id.zippi_out_add_credit_money_tv_id),
                view.findViewById(R.id.sticker_confirm_detail_id));
    }

    /**
     * bindPaymentFields
     * @param view
     * @param numberPaymentMethod
     */
    private void bindPaymentFields(View view, NumberPaymentMethod numberPaymentMethod, PaymentGroupType paymentGroup) {

        // Amount payment lay
        amountValueView = (AutoResizeTextView) view.findViewById(R.id.payment_amount_value_id);

        // Redeem lay
        redeemPointView = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_point_id);
        redeemAmountView = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_amount_value_id);
        redeemFeeView = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        // Redeem icon dynamic
        int devicwWidth = SaveData.getInstance().getDeviceWidth();
        // The redeem icon width is 46/1080 of the device width, for example 30 on a 720-pixel
        // device.
        view.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width =
                (devicwWidth * 46) / 1080;

        // Paid lay
        paidTitleView = (VodiTextView) view.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountView = (VodiTextView) view.findViewById(R.id.payment_paid_amount_value_id);
        paidFeeView = (AutoResizeTextView) view.findViewById(R.id.payment_paid_convenience_fee_value_id);
        paidFeeLayout = (LinearLayout) view.findViewById(R.id.linear_payment_paid_convenience_fee);

        // Single POINT shows only the redeem section, Single with another group shows only the
        // paid section, and Double shows both. A Single group outside these cases, such as ALL,
        // leaves both sections as the layout defines them.
        switch (numberPaymentMethod) {
            case Single:
                switch (paymentGroup) {
                    case POINT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        break;

                    case CREDIT:
                    case PAYPAL_ALL:
                    case BITCOINS:
                    case CRYPTO:
                    case CASH:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case Double:
                view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                break;
        }
    }
}
