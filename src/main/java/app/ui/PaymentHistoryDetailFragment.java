/*
 * Shows the details of one past purchase. onCreate reads the AccountPurchasedHistory from the
 * argument bundle and derives the payment method, payment group and product type that the later
 * steps switch on. initView sets the status banner, the product header and the payment rows,
 * caching the row views in fields and keeping the root view in layoutView. onResume then fills
 * those views with the transaction id, product-specific details, promo and payment rows and the
 * pending total. The e-gift path builds numbered step views, a list of up to three media items and
 * a delivery date, and onClick expands the message, closes the screen or opens
 * TopUpRedeemPinActivity.
 */
package app.ui;

import app.api.SdkRegistry;
import app.parcel.DeliveryMessage;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.TopUpRedeemPinActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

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
 * Implements OnClickListener itself, so the done button, the special top-up button and the two
 * e-gift message views all route through the one onClick switch on view id.
 */
public class PaymentHistoryDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host cast in onAttach and cleared in onDetach; it stays null if the host is not a
     * TopUpActivity, and the done button's backFragment call goes through it.
     */
    public TopUpActivity activity;
    /**
     * Single or Double, chosen in onCreate from the point and point-amount values; it is null when
     * no purchase was parsed, and then updatePaymentDetails stops before its amount rows.
     */
    public NumberPaymentMethod paymentMethod;
    /**
     * Group whose rows and labels are shown; in the dual case onCreate stores ALL, so the Double
     * branches re-derive the real group from the purchase's type code instead of reading this
     * field.
     */
    public PaymentGroupType paymentGroup;
    /**
     * Copied from the purchase in onCreate and switched on by updateHeaderVisibility and
     * populateSuccessDetails.
     */
    public ProductType productType;
    public VodiTextView transactionIdValue;

    /**
     * The three small/big image pairs and their frames are assigned in bindEgiftMessageViews;
     * slots are filled in messageItems order (photo, then video thumbnail, then post card,
     * skipping absent ones).
     */
    public ImageViewRecyclable firstSmallImage;
    public ImageViewRecyclable secondSmallImage;
    public ImageViewRecyclable thirdSmallImage;
    public PixelatedSimpleDraweeView firstBigImage;
    public PixelatedSimpleDraweeView secondBigImage;
    public PixelatedSimpleDraweeView thirdBigImage;
    /**
     * Purchase being shown, read from the argument bundle in onCreate; initView and onResume skip
     * their work when it is null.
     */
    public AccountPurchasedHistory purchaseHistory;
    /**
     * Read in initView; sizes here are computed as designValue * deviceWidth / 1080, multiplying
     * first so integer division does not truncate small factors to zero (46 / 1080 alone would be
     * 0).
     */
    public int deviceWidth;

    /**
     * Looked up in updatePaymentRows during initView; updatePaymentDetails and the STICKER branch
     * of populateSuccessDetails write to them at resume time, so initView must have run first.
     */
    public AutoResizeTextView amountValue, pointValue;
    public AutoResizeTextView redeemAmountValue, redeemFeeValue;
    public AutoResizeTextView paidFeeValue;
    public VodiTextView paidAmountTitle, paidAmountValue;
    public LinearLayout paidFeeLayout;
    /**
     * Root view saved by initView and reused by the resume-time helpers and onClick to find child
     * views.
     */
    public View layoutView;

    /**
     * Assigned only in bindEgiftMessageViews, so they are null until an e-gift message step has
     * been built; onClick null-checks informationMessageView for that reason.
     */
    public VodiTextView informationMessageView;
    public FrameLayout firstImageFrame;
    public FrameLayout secondImageFrame;
    public FrameLayout thirdImageFrame;
    public VodiTextView expandMessageView;
    /**
     * Media items for the e-gift message step, cleared and refilled on each populateEgiftDetails
     * call.
     */
    public List<DeliveryMessage> messageItems = new ArrayList<>();

    /**
     * Returns the fragment's live list itself, typed as a raw List.
     */
    public static List getMessageItems(PaymentHistoryDetailFragment fragment) {
        return fragment.messageItems;
    }

    /**
     * Finds the banner views, sizes the done button and, with a purchase present, sets the status
     * banner before calling the header, row and pending-amount helpers. Without a purchase
     * layoutView stays unset, which matches onResume skipping all of its work in that case.
     */
    @Override
    public void initView(View v) {
        // Stored in the field here; several helpers read the width again from SaveData instead of
        // using this field.
        deviceWidth = SaveData.getInstance().getDeviceWidth();
        FrameLayout statusLayout = (FrameLayout) v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_title_lay_id);
        VodiTextView headerTitle = (VodiTextView) v.findViewById(R.id.custom_dialog_title_id);
        ImageView statusExpiredTv = (ImageViewRecyclable) v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id);
        TextView statusTv = (VodiTextView) v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_id);
        Button doneBtn = (Button) v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_done_id);
        transactionIdValue = (VodiTextView) v.findViewById(R.id.payment_success_transaction_id_value_id);

        LinearLayout status_lay = (LinearLayout) v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_lay_id);
        //set type font
        Utils.applyMediumFont(getActivity(), headerTitle, transactionIdValue);


        // Height scales with width: 145 at 1080, and at 720 it is 720 * 145 / 1080 = 96 after
        // integer division.
        doneBtn.getLayoutParams().height = deviceWidth * 145 / 1080;
        doneBtn.setOnClickListener(this);

        v.findViewById(R.id.topmenu_sliding_payment_history_detail_title_lay_id).setVisibility(View.GONE);
        headerTitle.setText(getString(R.string.topmenu_sliding_payment_history_payment_detail_str));

        if (purchaseHistory != null) {
            // Group payment type 0: only an EXPIRED status shows the banner, using the non-success
            // background and the expired image in place of the status text; any other status hides
            // both banner layouts.
            if (purchaseHistory.getGroupPaymentType() == 0) {
                if (purchaseHistory.getStatus().equals(PaymentStatus.EXPIRED)) {
                    statusLayout.setVisibility(View.VISIBLE);
                    status_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_dialog_status_payment_background_no_success_col));
                    statusExpiredTv.setVisibility(View.VISIBLE);
                    statusTv.setVisibility(View.GONE);

                    status_lay.setVisibility(View.VISIBLE);
                } else {
                    statusLayout.setVisibility(View.GONE);
                    status_lay.setVisibility(View.GONE);
                }
            } else if (purchaseHistory.getGroupPaymentType() == 1) {
                // Type 1: SUCCESS shows the status text on the success background, and RETURN
                // shows the return string in the failure text colour on the non-success
                // background. Other type-1 statuses change nothing, so the banner keeps its
                // inflated visibility.
                if (purchaseHistory.getStatus().equals(PaymentStatus.SUCCESS)) {
                    statusLayout.setVisibility(View.VISIBLE);
                    status_lay.setVisibility(View.VISIBLE);
                    status_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_dialog_status_payment_background_success_col));
                    statusExpiredTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                } else if (purchaseHistory.getStatus().equals(PaymentStatus.RETURN)) {
                    statusLayout.setVisibility(View.VISIBLE);
                    status_lay.setVisibility(View.VISIBLE);
                    status_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_dialog_status_payment_background_no_success_col));
                    statusExpiredTv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.zippi_out_add_credit_result_fail_text_col));
                    statusTv.setText(getResources().getString(R.string.common_status_return_str));
                }
            }
            // Order matters: updatePaymentRows caches the row views that onResume fills, including
            // amountValue written by the STICKER branch, and layoutView must be set before
            // updateBitcoinPendingLayout because that helper finds its view through the field.
            updateHeaderVisibility(v, productType);
            updatePaymentRows(v, paymentMethod, paymentGroup);
            layoutView = v;
            updateBitcoinPendingLayout();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (TopUpActivity) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id: the message views register in bindEgiftMessageViews,
        // the special button in populateSuccessDetails and the done button in initView.
        switch (view.getId()) {
            case R.id.egift_expand_message_id:
            case R.id.egift_information_message_id:
                // Expanding lifts the line limit on a non-empty message and reveals the third
                // image frame when a drawable was loaded into it, since the image loop loads the
                // third image without making its frame visible; the expand strip is then hidden.
                if (informationMessageView != null && informationMessageView.getText().length() > 0) {
                    informationMessageView.setMaxLines(Integer.MAX_VALUE);
                }
                if (thirdImageFrame != null && thirdBigImage.getDrawable() != null)
                    thirdImageFrame.setVisibility(View.VISIBLE);
                layoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                break;
            case R.id.topmenu_sliding_payment_history_detail_dialog_done_id:
                activity.backFragment();
                break;
            case R.id.topup_payment_success_special_id:
                // Starts TopUpRedeemPinActivity only when the purchase has a non-empty landing
                // URL, passing it under the OPEN_NOW_MY_TOPUP extra.
                if (!TextUtils.isEmpty(purchaseHistory.getLandingUrl())) {
                    Intent intent = new Intent(getActivity(), TopUpRedeemPinActivity.class);
                    intent.putExtra("OPEN_NOW_MY_TOPUP", purchaseHistory.getLandingUrl());
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("key_purcharsed_history_object")) {
                purchaseHistory = bundle.getParcelable("key_purcharsed_history_object");
                if (purchaseHistory != null) {
                    //check contact object
                    if (purchaseHistory.getContactObject() == null) {
                        // Looks the destination up by '+' plus the normalized phone; when nothing
                        // matches, an empty ContactObject is stored, so later code can call
                        // getContactObject() without a null check.
                        ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                        if (contactObject == null) {
                            contactObject = new ContactObject();
                        }
                        purchaseHistory.setContactObject(contactObject);
                    }
                    //update payment method and payment type
                    if (purchaseHistory.getPoint() != null && purchaseHistory.getPointAmount() != null
                            && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) > 0
                            && purchaseHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) { //dual payment (point and another method)
                        // Dual case, both point values above zero: a group code mapping to POINT
                        // still counts as a single point payment, any other code gives Double with
                        // group ALL, and a missing code falls back to Single/POINT. Example: point
                        // 500, point amount 5.00 and a code mapping to CREDIT give Double/ALL.
                        if (purchaseHistory.getPaymentTypeGroup() != null) {
                            if (PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup()) == PaymentGroupType.POINT) { //point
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
                    } else { //single payment
                        // Reached when either point value is null or not above zero; the group
                        // comes straight from the type code and defaults to POINT when the code is
                        // missing.
                        paymentMethod = NumberPaymentMethod.Single;
                        //update payment group
                        if (purchaseHistory.getPaymentTypeGroup() != null) {
                            paymentGroup = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                        } else {
                            paymentGroup = PaymentGroupType.POINT;
                        }
                    }
                    // Set only when a purchase was parsed from the arguments.
                    productType = purchaseHistory.getProductType();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer points at the activity.
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (purchaseHistory != null) {
            if (!TextUtils.isEmpty(purchaseHistory.getTxId())) {
                // An empty transaction id keeps whatever text the layout had.
                transactionIdValue.setText(purchaseHistory.getTxId());
            }
            // Product details come first, then the payment rows and the pending total. The STICKER
            // branch writes amountValue, and updatePaymentDetails replaces that text with the
            // payment subtotal whenever paymentMethod is set.
            populateSuccessDetails(layoutView);
            updatePaymentDetails();
            updatePaymentAmountText();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows one of the EGIFT, top-up or call headers and hides the rest; the recharge-amount row
     * is visible for the three top-up types. STICKER hides all four and shows the sticker header
     * instead, and types not listed leave the layout as inflated. The medium font is applied
     * afterwards whatever the type.
     */
    public void updateHeaderVisibility(View layout, ProductType type) {
        switch (type) {
            case EGIFT:
                layout.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);

                break;
            case TOPUP:
            case TOPUP_FRIENDS:
                layout.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);

                break;
            case TOPUP_MYPHONE:
                layout.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                break;
            case STICKER:

                layout.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);

                layout.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                break;
            case PREMIUMCALL:
                layout.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                layout.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);

                break;
            default:
                break;
        }

        Utils.applyMediumFont(getActivity(), layout.findViewById(R.id.zippi_out_add_credit_money_tv_id)
                , layout.findViewById(R.id.sticker_confirm_detail_id)
        );
    }

    /**
     * Caches the amount, redeem and paid-row views into fields, then picks the rows: a point-only
     * payment shows the redeem row, the other listed single groups show the paid row, and Double
     * shows both. A Single payment with an unlisted group such as ALL leaves both rows as
     * inflated.
     */
    private void updatePaymentRows(View view, NumberPaymentMethod method, PaymentGroupType group) {
        amountValue = (AutoResizeTextView) view.findViewById(R.id.payment_amount_value_id);
        pointValue = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_point_id);
        redeemAmountValue = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_amount_value_id);
        redeemFeeValue = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        final View point_iv = view.findViewById(R.id.payment_redeem_point_iv_id);
        // Point icon width: 46 at 1080, and 30 at 720 (46 * 720 / 1080 = 30.67, truncated).
        point_iv.getLayoutParams().width = 46 * deviceWidth / 1080;
        paidAmountTitle = (VodiTextView) view.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountValue = (VodiTextView) view.findViewById(R.id.payment_paid_amount_value_id);
        paidFeeValue = (AutoResizeTextView) view.findViewById(R.id.payment_paid_convenience_fee_value_id);
        paidFeeLayout = (LinearLayout) view.findViewById(R.id.linear_payment_paid_convenience_fee);
        switch (method) {
            case Single:
                switch (group) {
                    case CASH:
                    case CREDIT:
                    case PAYPAL_ALL:
                    case CRYPTO:
                    case BITCOINS:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        break;
                    case POINT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            case Double:
                view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * resize frame image view
     */
    private void resizeImageViews() {
        // Must run after bindEgiftMessageViews has assigned all six image fields. Big images get
        // 240x160 and small badges 70x50 at width 1080; at 720 they become 160x106 and 46x33 after
        // truncation.
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        int bigWidth = 240 * deviceWidth / 1080;
        int bigHeight = 160 * deviceWidth / 1080;
        int smallWidth = 70 * deviceWidth / 1080;
        int smallHeight = 50 * deviceWidth / 1080;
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
     * Writes the promo line, the subtotal and the redeem or paid rows. The promo part runs even
     * when paymentMethod is null, but the rows after it stop in that case because they switch on
     * it.
     */
    private void updatePaymentDetails() {
        if (purchaseHistory != null) {
            String currencyStr = purchaseHistory.getCurrency();

            //promo code
            if (!TextUtils.isEmpty(purchaseHistory.getPromoCode()) && (purchaseHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0
                    || purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                // Runs only for a non-empty promo code with a non-zero discount or bonus. Group
                // payment type 1 writes into the promo item inside layoutView; any other type uses
                // the common promo layout found through mLayoutView. Both branches build the same
                // text.
                if (purchaseHistory.getGroupPaymentType() != 1) {
                    //populate common promo layout
                    try {
                        mLayoutView.findViewById(R.id.common_payment_promo_lay_id).setVisibility(View.VISIBLE);
                        String promoHeaderTitle = getResources().getString(R.string.common_promo_code_str);
                        String newString = promoHeaderTitle + purchaseHistory.getPromoCode();
                        Spannable spannable = new SpannableString(newString);
                        // Bold covers only the code after the title: a 12-character title followed
                        // by the code SAVE10 bolds characters 12 to 18.
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), promoHeaderTitle.length(), newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // populate view
                        VodiTextView promoCodeTv = (VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_value_id);
                        promoCodeTv.setText(spannable);
                        VodiTextView promoCodeValueTv = (VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id);
                        // A positive bonus is shown with the coin drawable. Otherwise the discount
                        // is shown, unless adding it to the pre-promo amount goes below zero; then
                        // '-' and the pre-promo amount are shown. Pre-promo 2.00 with discount
                        // -5.00 sums to -3.00, so the text is '-' followed by the formatted 2.00.
                        if (purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithDrawableEnd(getActivity(), promoCodeValueTv,
                                    Utils.formatCurrency(purchaseHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else {
                            if (purchaseHistory.getPaymentAmountWithoutPromoCode().add(purchaseHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                promoCodeValueTv.setText(Utils.formatCurrency(purchaseHistory.getPromoCodeDiscount()) + " " + currencyStr);
                            } else {
                                promoCodeValueTv.setText("-" + Utils.formatCurrency(purchaseHistory.getPaymentAmountWithoutPromoCode()) + " " + currencyStr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    //populate payment detail promo item layout
                    try {
                        // Same text as the branch above, placed in the promo item of the payment
                        // detail rows.
                        layoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                        String promoHeaderTitle = getResources().getString(R.string.common_promo_code_str);
                        String newString = promoHeaderTitle + purchaseHistory.getPromoCode();
                        Spannable spannable = new SpannableString(newString);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), promoHeaderTitle.length(), newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // populate view
                        VodiTextView promoCodeTv = (VodiTextView) layoutView.findViewById(R.id.payment_promo_value_id);
                        promoCodeTv.setText(spannable);
                        VodiTextView promoCodeValueTv = (VodiTextView) layoutView.findViewById(R.id.payment_promo_amount_value_id);
                        if (purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithDrawableEnd(getActivity(), promoCodeValueTv,
                                    Utils.formatCurrency(purchaseHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else {
                            if (purchaseHistory.getPaymentAmountWithoutPromoCode().add(purchaseHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                promoCodeValueTv.setText(Utils.formatCurrency(purchaseHistory.getPromoCodeDiscount()) + " " + currencyStr);
                            } else {
                                promoCodeValueTv.setText("-" + Utils.formatCurrency(purchaseHistory.getPaymentAmountWithoutPromoCode()) + " " + currencyStr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // With no derived method, because the arguments were missing or onCreate failed early,
            // none of the rows below are filled.
            if (paymentMethod == null) return;

            // The subtotal starts from getAmount, is replaced by the fee-free amount when present,
            // and then has the promo discount subtracted: fee-free 10.00 with discount 2.00 gives
            // 8.00.
            BigDecimal paymentAmountWithoutFee = purchaseHistory.getAmount();
            if (purchaseHistory.getPaymentAmountWithoutFee() != null) {
                paymentAmountWithoutFee = purchaseHistory.getPaymentAmountWithoutFee();
            }
            if (purchaseHistory.getPromoCodeDiscount() != null) {
                paymentAmountWithoutFee = paymentAmountWithoutFee.subtract(purchaseHistory.getPromoCodeDiscount());
            }
            amountValue.setText(Utils.formatCurrency(paymentAmountWithoutFee) + " " + currencyStr);
            switch (paymentMethod) {
                case Single:
                    switch (paymentGroup) {
                        case POINT:
                            try {
                                // The redeem row is hidden when the point value is zero or
                                // negative, but its texts are still written; exceptions in this
                                // case are printed instead of ending the method.
                                if (purchaseHistory.getPoint() != null && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                    layoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                }
                                pointValue.setText(Utils.formatCurrency(purchaseHistory.getPoint()));
                                redeemAmountValue.setText(Utils.formatCurrency(purchaseHistory.getPointAmount()) + " " + currencyStr);
                                redeemFeeValue.setText(Utils.formatCurrency(purchaseHistory.getPointFee()) + " " + currencyStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case CREDIT:
                            // The title is 'paid by' plus the upper-cased method and the display
                            // info with each '*' removed, so '****1234' becomes '1234'. Empty
                            // display info keeps the layout's title, and amount and fee are
                            // written either way.
                            if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
                                String displayInfo = purchaseHistory.getDisplayInfo().replace("*", "");
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + displayInfo.toUpperCase(Locale.getDefault()));
                            }
                            paidAmountValue.setText(Utils.formatCurrency(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currencyStr);
                            paidFeeValue.setText(Utils.formatCurrency(purchaseHistory.getCcFee()) + " " + currencyStr);
                            break;

                        case CASH:
                        case BITCOINS:
                        case CRYPTO:
                        case PAYPAL_ALL:
                            // Written only when both the fee-free amount and the fee are present.
                            // The title defaults to the upper-cased group code; BITCOINS and
                            // CRYPTO replace it with the name ErrorMessageUtils gives for the
                            // payment method, and CASH with a non-empty method uses that method
                            // upper-cased.
                            if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                String paymentInfo = paymentGroup.getTypeCode().toUpperCase(Locale.getDefault());
                                if ((paymentGroup == PaymentGroupType.BITCOINS) || (paymentGroup == PaymentGroupType.CRYPTO)) {
                                    paymentInfo = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                                }
                                if ((paymentGroup == PaymentGroupType.CASH) && (!TextUtils.isEmpty(purchaseHistory.getPaymentMethod()))) {
                                    paymentInfo = purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentInfo);
                                paidAmountValue.setText(Utils.formatCurrency(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currencyStr);
                                paidFeeValue.setText(Utils.formatCurrency(purchaseHistory.getCcFee()) + " " + currencyStr);
                            }
                            break;
                        case INAPPS:
                        case INAPPS_GG:
                            // In-app purchases get a fixed title, and the fee row is hidden after
                            // it is filled.
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                paidAmountValue.setText(Utils.formatCurrency(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currencyStr);
                                paidFeeValue.setText(Utils.formatCurrency(purchaseHistory.getCcFee()) + " " + currencyStr);
                                paidFeeLayout.setVisibility(View.GONE);
                            }
                            break;
                        case APPLE_PAY:
                            // Same as the in-app case, except the fee row stays visible.
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                            if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                paidAmountValue.setText(Utils.formatCurrency(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currencyStr);
                                paidFeeValue.setText(Utils.formatCurrency(purchaseHistory.getCcFee()) + " " + currencyStr);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case Double:
                    // A dual payment fills both rows. The paid part is the fee-free amount minus
                    // the point amount, plus the point fee when present: 20.00 - 5.00 + 0.50 =
                    // 15.50.
                    pointValue.setText(Utils.formatCurrency(purchaseHistory.getPoint()));
                    redeemAmountValue.setText(Utils.formatCurrency(purchaseHistory.getPointAmount()) + " " + currencyStr);
                    redeemFeeValue.setText(Utils.formatCurrency(purchaseHistory.getPointFee()) + " " + currencyStr);
                    BigDecimal paymentWithoutFeeAmount = purchaseHistory.getPaymentAmountWithoutFee();
                    BigDecimal paidAmount = paymentWithoutFeeAmount.subtract(purchaseHistory.getPointAmount());
                    if (purchaseHistory.getPointFee() != null) {
                        paidAmount = paidAmount.add(purchaseHistory.getPointFee());
                    }
                    paidAmountValue.setText(Utils.formatCurrency(paidAmount) + " " + currencyStr);
                    paidFeeValue.setText(Utils.formatCurrency(purchaseHistory.getCcFee()) + " " + currencyStr);
                    // The paymentGroup field holds ALL here, so the title is chosen from the
                    // purchase's own type code; the amounts above are already written whatever the
                    // group.
                    switch (PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup())) {
                        case CREDIT:
                            if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
                                String displayInfo = purchaseHistory.getDisplayInfo().replace("*", "");
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + displayInfo.toUpperCase(Locale.getDefault()));
                            }
                            break;
                        case BITCOINS:
                        case CRYPTO:
                            String bptInfo = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + bptInfo);
                            break;
                        case PAYPAL_ALL:
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                            break;
                        case CASH:
                            String voucherInfo = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + voucherInfo);
                            break;
                        case INAPPS:
                        case INAPPS_GG:
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            break;
                        case APPLE_PAY:
                            paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the recipient step for PREMIUMCALL purchases. Name: the saved own name for a self
     * purchase; otherwise a contact with id above zero, then the destination name, then the
     * formatted destination phone. Phone: own country code plus number for self; otherwise the raw
     * phone of the first matching contact detail, else '+' and the normalized destination phone.
     * Exceptions are printed and can leave the step partly built.
     */
    private void addRecipientStep() {
        try {
            final View stepLayoutContainer = mLayoutView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView productStepView = (ProductStepView) mLayoutView.findViewById(R.id.vodi_out_step_2_lay_id);
            if (purchaseHistory != null) {
                stepLayoutContainer.setVisibility(View.VISIBLE);
                String name = "";
                String displayPhone = "";
                if (purchaseHistory.getIsMySelf() == 1) {
                    name = SaveData.getInstance().getMyName();
                    displayPhone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                    if (contactObject != null && contactObject.getId() > 0) {
                        name = ContactHelper.getDisplayName(contactObject);
                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                        name = purchaseHistory.getDestName();
                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        name = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
                    }
                    if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                        if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                            displayPhone = contactInfoDetails.get(0).getRawPhone();
                        } else {
                            displayPhone = "+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone());
                        }
                    }
                }
                // A fresh item layout is inflated without a parent and handed to the step view
                // through setContainView.
                final View contain_lay = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                productStepView.setContainView(contain_lay);
                productStepView.setVisibleContainLayout(true);
                final TextView recipientName_tv = (VodiTextView) contain_lay.findViewById(R.id.product_step_contain_name_id);
                recipientName_tv.setText(name);
                // Only a non-self purchase without a destination phone reaches the hide branch,
                // because the self branch always prefixes '+'.
                if (!TextUtils.isEmpty(displayPhone)) {
                    TextView phone_tv = (VodiTextView) contain_lay.findViewById(R.id.product_step_contain_value_id);
                    phone_tv.setText(displayPhone);
                } else {
                    (contain_lay.findViewById(R.id.product_step_contain_value_id)).setVisibility(View.GONE);
                }
                // Square icon: 127 at width 1080, 84 at 720.
                int iconWidth = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                int iconHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                final PixelatedSimpleDraweeView recipientIcon_iv = (PixelatedSimpleDraweeView) contain_lay.findViewById(R.id.product_step_contain_icon_id);
                recipientIcon_iv.getLayoutParams().width = iconWidth;
                recipientIcon_iv.getLayoutParams().height = iconHeight;
                if (purchaseHistory.getIsMySelf() == 1) {
                    Utils.setAvatarImage(recipientIcon_iv);
                } else {
                    // Uses the contact object that onCreate stored on the purchase, not one looked
                    // up in this method.
                    ContactHelper.loadAvatar(mBaseActivity, recipientIcon_iv, purchaseHistory.getContactObject(), iconWidth, iconHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the product-specific views by productType; EGIFT work is delegated, and PREMIUMCALL
     * also adds the recipient step.
     */
    private void populateSuccessDetails(View layout) {
        switch (productType) {
            case TOPUP:
            case TOPUP_FRIENDS:
            case TOPUP_MYPHONE:
                if (purchaseHistory != null) {
                    // A PIN turns on the PIN header, sizes the special button to 145 scaled by
                    // width and wires it to onClick, which starts TopUpRedeemPinActivity when a
                    // landing URL exists. Instructions are shown only when present.
                    if (!TextUtils.isEmpty(purchaseHistory.getPin())) {
                        layout.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.topup_payment_success_special_id).getLayoutParams().height = 145 * deviceWidth / 1080;
                        layout.findViewById(R.id.topup_payment_success_special_id).setOnClickListener(PaymentHistoryDetailFragment.this);
                        TextView pin = (TextView) layout.findViewById(R.id.topup_payment_success_pint_number_id);
                        pin.setText(purchaseHistory.getPin());
                        TextView specialInstructionsTv = (VodiTextView) layout.findViewById(R.id.topup_payment_success_special_instructions_id);
                        if (specialInstructionsTv != null) {
                            if (!TextUtils.isEmpty(purchaseHistory.getInstruction())) {
                                specialInstructionsTv.setVisibility(View.VISIBLE);
                                specialInstructionsTv.setText(purchaseHistory.getInstruction());
                            } else {
                                specialInstructionsTv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        layout.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.GONE);
                    }
                    VodiTextView name = (VodiTextView) layout.findViewById(R.id.topup_payment_success_contact_name_id);
                    VodiTextView number = (VodiTextView) layout.findViewById(R.id.topup_payment_success_contact_phone_id);
                    VodiTextView countryNetwork = (VodiTextView) layout.findViewById(R.id.topup_payment_success_country_network_id);
                    VodiTextView network = (VodiTextView) layout.findViewById(R.id.topup_payment_success_network_id);
                    TextView amount = (TextView) layout.findViewById(R.id.topup_confirm_recharge_amount_id);
                    PixelatedSimpleDraweeView avatar = (PixelatedSimpleDraweeView) layout.findViewById(R.id.topup_payment_success_contact_avatar_id);
                    int deviceWidth = SaveData.getInstance().getDeviceWidth();
                    // Square avatar, 127 scaled by width, set through one chained assignment.
                    avatar.getLayoutParams().width = avatar.getLayoutParams().height = 127 * deviceWidth / 1080;

                    String contactName = "";
                    // A contact lookup is used for TOPUP_FRIENDS and for TOPUP to someone else;
                    // the name order here is contact name, then formatted phone, then destination
                    // name, the reverse of addRecipientStep's second and third choices. Every
                    // other top-up case is treated as the user's own phone, retitling step 1 and
                    // using the saved name and avatar.
                    if (purchaseHistory.getProductType() == ProductType.TOPUP_FRIENDS || (purchaseHistory.getProductType() == ProductType.TOPUP && purchaseHistory.getIsMySelf() == 0)) {
                        ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                        ContactHelper.loadAvatar(getActivity(), avatar, contactObject);
                        if (contactObject != null && contactObject.getId() > 0) {
                            contactName = ContactHelper.getDisplayName(contactObject);
                        } else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                            contactName = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
                        } else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                            contactName = purchaseHistory.getDestName();
                        }
                    } else {
                        try {
                            ProductStepView stepView = (ProductStepView) layout.findViewById(R.id.topup_step_1_lay_id);
                            stepView.setTitle(getString(R.string.egift_select_contact_myphone_str));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        contactName = SaveData.getInstance().getMyName();
                        Utils.setAvatarImage(avatar);
                    }
                    name.setText(contactName);
                    // Number: the raw phone of the first matching contact detail, else '+' and the
                    // destination phone as stored, not normalized.
                    if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                        if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                            number.setText(contactInfoDetails.get(0).getRawPhone());
                        } else {
                            number.setText("+" + purchaseHistory.getDestPhone());
                        }
                    }
                    countryNetwork.setText(purchaseHistory.getCountry());
                    network.setText(purchaseHistory.getProductGroupName());
                    amount.setText(Utils.formatCurrency(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                }
                break;
            case STICKER:
                TextView name1 = (VodiTextView) layout.findViewById(R.id.sticker_confirm_name_id);
                // Sticker artwork is a 150 square scaled by width: 150 at 1080, 100 at 720.
                int size3 = (150 * SaveData.getInstance().getDeviceWidth() / 1080);
                PixelatedSimpleDraweeView avatar = (PixelatedSimpleDraweeView) layout.findViewById(R.id.sticker_confirm_avatar_logo_id);
                avatar.getLayoutParams().width = size3;
                avatar.getLayoutParams().height = size3;
                Utils.loadImage(getActivity(), true, false, false, 0.0f, 0, purchaseHistory.getImageUrl(), 150 * deviceWidth / 1080, 150 * deviceWidth / 1080, avatar, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
                String opt = "";
                // The count suffix is added only when the count is positive: the two symbol
                // strings wrap the count and the singular string for exactly 1 or the plural one
                // otherwise, so 3 items picks message_add_sticker_str.
                if (purchaseHistory.getNumItem() > 0) {
                    opt += " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str) + purchaseHistory.getNumItem() + " ";
                    if (purchaseHistory.getNumItem() == 1) {
                        opt += getResources().getString(R.string.zpoint_earned_sticker_str);
                    } else {
                        opt += getResources().getString(R.string.message_add_sticker_str);
                    }
                    opt += getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                }
                name1.setText(purchaseHistory.getPackageName() + opt);
                // Writes into amountValue from updatePaymentRows; updatePaymentDetails runs next
                // in onResume and replaces this text when paymentMethod is set.
                amountValue.setText(Utils.formatCurrency(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                break;
            case PREMIUMCALL:
                try {
                    if (purchaseHistory != null) {
                        TextView amountTxt = (TextView) layout.findViewById(R.id.payment_paid_credit_amount_value_id);
                        if (amountTxt != null) {
                            amountTxt.setText(Utils.formatCurrency(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                        }
                        VodiTextView productNameTv = (VodiTextView) layout.findViewById(R.id.vodi_out_product_name_id);
                        // Unlimited sub-products relabel the credit line with the plan string and
                        // append the product description to the group name when one exists; other
                        // products show the group name alone.
                        if (SubProductType.isUnlimitedTypeCode(purchaseHistory.getSubProductTypeCode())) {
                            String displayAmount = getResources().getString(R.string.plan_amount_str);
                            VodiTextView creditTv = (VodiTextView) layout.findViewById(R.id.payment_paid_credit_amount_id);
                            if (creditTv != null) {
                                creditTv.setText(displayAmount);
                            }

                            String productName = purchaseHistory.getProductGroupName();
                            if (!TextUtils.isEmpty(purchaseHistory.getProductDescription())) {
                                productName = productName + " " + purchaseHistory.getProductDescription();
                            }
                            productNameTv.setText(productName);
                        } else {
                            productNameTv.setText(purchaseHistory.getProductGroupName());
                        }
                    }
                    // Sits outside the purchase null check above and relies on addRecipientStep's
                    // own check.
                    addRecipientStep();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case EGIFT:
                populateEgiftView(layout);
                break;
            default:
                break;
        }
    }

    /**
     * Guards the e-gift fill with a null check and a catch, so a failure is printed and the rest
     * of onResume still runs.
     */
    private void populateEgiftView(View layout) {
        try {
            if (purchaseHistory != null) {
                populateEgiftDetails(layout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fills the e-gift steps: country and product in step 1, recipient in step 2, the message in
     * step 3 or hides it, and the delivery date in step 5 for gifts to someone else, renumbering
     * steps to match. An exception outside the inner catches is printed and ends the method.
     */
    private void populateEgiftDetails(View layout) {
        try {
            ProductStepView step1View = (ProductStepView) layout.findViewById(R.id.egift_step_1_lay_id);
            ProductStepView step2View = (ProductStepView) layout.findViewById(R.id.egift_step_2_lay_id);
            ProductStepView step3View = (ProductStepView) layout.findViewById(R.id.egift_step_3_lay_id);
            ProductStepView step4View = (ProductStepView) layout.findViewById(R.id.egift_step_4_lay_id);
            ProductStepView step5View = (ProductStepView) layout.findViewById(R.id.egift_step_5_lay_id);

            if (purchaseHistory != null) {
                //country
                String countryURL = purchaseHistory.getCountryURL();
                // The country view is built only when both the name and the image URL are present;
                // its name drops any compound drawables, and the icon is 160x120 scaled (106x80 at
                // 720).
                if (!TextUtils.isEmpty(purchaseHistory.getCountry()) && !TextUtils.isEmpty(purchaseHistory.getCountryURL())) {
                    final View countryLayout = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                    //name
                    ((VodiTextView) countryLayout.findViewById(R.id.product_step_contain_name_id)).setText(purchaseHistory.getCountry());
                    ((VodiTextView) countryLayout.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
                    int countryWidth = 160 * SaveData.getInstance().getDeviceWidth() / 1080;
                    int countryHeight = 120 * SaveData.getInstance().getDeviceWidth() / 1080;
                    PixelatedSimpleDraweeView productIcon_iv = (PixelatedSimpleDraweeView) countryLayout.findViewById(R.id.product_step_contain_icon_id);
                    productIcon_iv.getLayoutParams().width = countryWidth;
                    productIcon_iv.getLayoutParams().height = countryHeight;
                    Utils.loadImage(mBaseActivity, true, false, false, 0.0f, 0, countryURL, countryWidth, countryHeight, productIcon_iv, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
                    step1View.setContainView(countryLayout);
                }
                //product
                final View productLayout = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                // Product icon is 202x127 scaled, 134x84 at 720.
                int iconWidth = 202 * SaveData.getInstance().getDeviceWidth() / 1080;
                int iconHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                PixelatedSimpleDraweeView productIcon_iv = (PixelatedSimpleDraweeView) productLayout.findViewById(R.id.product_step_contain_icon_id);
                productIcon_iv.getLayoutParams().width = iconWidth;
                productIcon_iv.getLayoutParams().height = iconHeight;

                // Name and image are set only with a group name; the full image URL is used over
                // the plain one when it is not empty.
                if (!TextUtils.isEmpty(purchaseHistory.getProductGroupName())) {
                    ((VodiTextView) productLayout.findViewById(R.id.product_step_contain_name_id)).setText(purchaseHistory.getProductGroupName());
                    try {
                        Utils.loadImage(getActivity(), true, false, false, 0.0f, 0,
                                !TextUtils.isEmpty(purchaseHistory.getImageFullUrl()) ? purchaseHistory.getImageFullUrl() : purchaseHistory.getImageUrl(), iconWidth, iconHeight, productIcon_iv, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_START);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (purchaseHistory.getDestAmount() != null) {
                    ((VodiTextView) productLayout.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatCurrency(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                }
                // Step 1
                step1View.addContainView(productLayout);
                // The product view is passed with addContainView, whereas the country view used
                // setContainView.
                step1View.setVisibleContainLayout(true);

                //recipient
                String nameRecipient = "";
                String phoneRecipient = "";
                // Recipient name: the 'you' string for a self gift; otherwise the stored contact's
                // name if its id is above zero, then the receiver name, then the receiver id.
                if (purchaseHistory.getIsMySelf() == 1) {
                    nameRecipient = getResources().getString(R.string.common_you_str);
                    phoneRecipient = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    if (purchaseHistory != null && purchaseHistory.getContactObject() != null && purchaseHistory.getContactObject().getId() > 0) {
                        nameRecipient = ContactHelper.getDisplayName(purchaseHistory.getContactObject());
                    } else if (!TextUtils.isEmpty(purchaseHistory.getReceiverName())) {
                        nameRecipient = purchaseHistory.getReceiverName();
                    } else if (!TextUtils.isEmpty(purchaseHistory.getReceiverId())) {
                        nameRecipient = purchaseHistory.getReceiverId();
                    }
                }
                // A phone is shown only for a delivered gift to someone else with a receiver id:
                // the raw phone of the first matching contact detail, else '+' and the receiver
                // id.
                if (!TextUtils.isEmpty(purchaseHistory.getDelivery()) && purchaseHistory.getIsMySelf() != 1 && !TextUtils.isEmpty(purchaseHistory.getReceiverId())) {
                    List<ContactInfoDetail> contactInfoDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getReceiverId()));
                    if (contactInfoDetails != null && contactInfoDetails.size() > 0) {
                        phoneRecipient = contactInfoDetails.get(0).getRawPhone();
                    } else {
                        phoneRecipient = "+" + purchaseHistory.getReceiverId();
                    }
                }
                // Step 2
                final View recipientLayout = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                step2View.setContainView(recipientLayout);
                step2View.setVisibleContainLayout(true);
                final TextView recipientName_tv = (VodiTextView) recipientLayout.findViewById(R.id.product_step_contain_name_id);
                recipientName_tv.setText(nameRecipient);
                if (!TextUtils.isEmpty(phoneRecipient)) {
                    TextView phone_tv = (VodiTextView) recipientLayout.findViewById(R.id.product_step_contain_value_id);
                    phone_tv.setText(phoneRecipient);
                } else {
                    (recipientLayout.findViewById(R.id.product_step_contain_value_id)).setVisibility(View.GONE);
                }
                int iconWidth2 = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                int iconHeight2 = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                final PixelatedSimpleDraweeView recipientIcon_iv = (PixelatedSimpleDraweeView) recipientLayout.findViewById(R.id.product_step_contain_icon_id);
                recipientIcon_iv.getLayoutParams().width = iconWidth2;
                recipientIcon_iv.getLayoutParams().height = iconHeight2;
                if (purchaseHistory.getIsMySelf() == 1) {
                    Utils.setAvatarImage(recipientIcon_iv);
                } else {
                    ContactHelper.loadAvatar(getActivity(), recipientIcon_iv, purchaseHistory.getContactObject(), iconWidth2, iconHeight2);
                }
                // Cleared rather than replaced when present, so a repeated resume does not append
                // the same media again.
                if (messageItems == null) {
                    messageItems = new ArrayList<>();
                } else {
                    messageItems.clear();
                }
                String message = purchaseHistory.getMessage();
                // Insertion order decides the slots: photo, then video thumbnail, then post card,
                // giving at most three items for the three frames.
                if (!TextUtils.isEmpty(purchaseHistory.getMessagePhotoUrl())) {
                    DeliveryMessage deliveryMessage = new DeliveryMessage();
                    deliveryMessage.setType(DeliverMessageType.PHOTO);
                    deliveryMessage.setMessage(purchaseHistory.getMessagePhotoUrl());
                    messageItems.add(deliveryMessage);
                }
                if (!TextUtils.isEmpty(purchaseHistory.getMessageVideoThumbUrl())) {
                    DeliveryMessage deliveryMessage = new DeliveryMessage();
                    deliveryMessage.setType(DeliverMessageType.VIDEO);
                    deliveryMessage.setMessage(purchaseHistory.getMessageVideoThumbUrl());
                    messageItems.add(deliveryMessage);
                }
                if (!TextUtils.isEmpty(purchaseHistory.getMessagePostCardUrl())) {
                    DeliveryMessage deliveryMessage = new DeliveryMessage();
                    deliveryMessage.setType(DeliverMessageType.POST_CARD);
                    deliveryMessage.setMessage(purchaseHistory.getMessagePostCardUrl());
                    messageItems.add(deliveryMessage);
                }
                // Step 3
                if (TextUtils.isEmpty(message) && messageItems.size() <= 0) {
                    step3View.setVisibility(View.GONE);
                    layout.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                    step4View.setIconNumber("3");
                } else {
                    View messageLayout = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                    step3View.setContainView(messageLayout);
                    step3View.setVisibleContainLayout(true);

                    // Binding assigns the message and image fields used just below and by onClick,
                    // so it must come before the setText and the image loop.
                    bindEgiftMessageViews(messageLayout);

                    // Without text, the whole text block is hidden and only the media remain.
                    if (!TextUtils.isEmpty(message)) {
                        informationMessageView.setText(purchaseHistory.getMessage());
                    } else {
                        messageLayout.findViewById(R.id.egift_information_message_lay_id).setVisibility(View.GONE);
                    }

                    int imageWidth = 70 * deviceWidth / 1080;
                    int imageHeight = 50 * deviceWidth / 1080;

                    // Slots 1 and 2 make their frames visible as they load; slot 3 only loads, and
                    // its frame appears when the message is expanded in onClick. Each pass also
                    // shows the message content row, and images are requested at 70x50 scaled.
                    int pos = 0;
                    while (pos < messageItems.size()) {
                        int i = pos + 1;
                        if (pos == 0) {
                            firstImageFrame.setVisibility(View.VISIBLE);
                            int positionDefaultImage = R.drawable.common_image_default;
                            Utils.loadCircularImage(getActivity(), false, imageWidth, imageHeight, true, messageItems.get(pos).getMessage(), firstBigImage, positionDefaultImage);
                            firstSmallImage.setImageResource(Utils.getMessageIconRes(messageItems.get(pos).getType()));
                        } else {
                            switch (i) {
                                case 0x2:
                                    secondImageFrame.setVisibility(View.VISIBLE);
                                    Utils.loadCircularImage(getActivity(), false, imageWidth, imageHeight, true, messageItems.get(pos).getMessage(), secondBigImage, R.drawable.common_image_default);
                                    secondSmallImage.setImageResource(Utils.getMessageIconRes(messageItems.get(pos).getType()));
                                    break;
                                case 0x3:
                                    Utils.loadCircularImage(getActivity(), false, imageWidth, imageHeight, true, messageItems.get(pos).getMessage(), thirdBigImage, R.drawable.common_image_default);
                                    thirdSmallImage.setImageResource(Utils.getMessageIconRes(messageItems.get(pos).getType()));
                                    break;
                            }
                        }

                        messageLayout.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                        pos = i;
                    }

                    // deferred until the message view has been laid out
                    informationMessageView.post(new MessageExpandTask(this, messageLayout));
                }
                // Delivery date
                if (purchaseHistory.getIsMySelf() != 1) {

                    // The delivery date step is added only for gifts to someone else, and it shows
                    // the step and its connector line.
                    View deliveryDateContainLayout = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
                    step5View.setContainView(deliveryDateContainLayout);
                    step5View.setVisibleContainLayout(true);
                    step5View.setVisibility(View.VISIBLE);

                    layout.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);
                    // Schedule
                    Calendar calendar = null;
                    // An empty delivery date hides the label and shows the send-now text.
                    if (TextUtils.isEmpty(purchaseHistory.getDeliveryDate())) {
                        deliveryDateContainLayout.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
                        ((VodiTextView) deliveryDateContainLayout.findViewById(R.id.delivery_date_value_id)).setText(getResources().getString(R.string.common_send_now_str));
                    } else {
                        // The pattern expects a numeric offset such as +0700 after the seconds;
                        // DateUtils.parseTimeZone reads the zone, which is applied to the calendar
                        // when found. A ParseException leaves calendar null, so nothing is written
                        // and the label keeps its layout text.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                        Date date = null;
                        try {
                            // parse timezone
                            TimeZone timeZone = DateUtils.parseTimeZone(purchaseHistory.getDeliveryDate(), simpleDateFormat);
                            // parse time
                            date = simpleDateFormat.parse(purchaseHistory.getDeliveryDate());
                            calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            if (timeZone != null) {
                                calendar.setTimeZone(timeZone);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Date and time are formatted separately with DateUtils patterns in the
                        // purchase's zone and shown as the date, a line break, the time and the
                        // zone id.
                        if (calendar != null && calendar.getTimeInMillis() > (long) 0 && calendar.getTime() != null) {
                            ((VodiTextView) deliveryDateContainLayout.findViewById(R.id.delivery_date_label_id)).setText(getResources().getString(R.string.common_schedule_to_send_str));
                            String dateFormat = DateUtils.getDatePattern(true, false).trim();
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                            sdf.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));
                            String timeFormat = DateUtils.getDatePattern(false, true);
                            SimpleDateFormat sdftime = new SimpleDateFormat(timeFormat, Locale.getDefault());
                            sdftime.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));

                            String formattedDate = sdf.format(calendar.getTime());
                            String formattedTime = sdftime.format(calendar.getTime());
                            ((VodiTextView) deliveryDateContainLayout.findViewById(R.id.delivery_date_value_id)).setText(formattedDate + "\n" + formattedTime + " " + DateUtils.getTimeZoneId(calendar.getTimeZone(), false));
                        }
                    }
                    // Renumbers for the added date step: a step 4 reading 3 (message step hidden)
                    // becomes 4; one reading 4 becomes 5 while step 3 becomes 4. Any other value
                    // is left unchanged.
                    switch (step4View.getIconNumber()) {
                        case "3":
                            step4View.setIconNumber("4");
                            break;
                        case "4":
                            step4View.setIconNumber("5");
                            step3View.setIconNumber("4");
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Assigns the message text, expand view, the three image pairs and frames, registers both text
     * views with onClick, then sizes the images; resizeImageViews needs these fields, so it comes
     * last.
     */
    private void bindEgiftMessageViews(View view) {
        try {
            informationMessageView = (VodiTextView) view.findViewById(R.id.egift_information_message_id);
            expandMessageView = (VodiTextView) view.findViewById(R.id.egift_expand_message_id);
            expandMessageView.setOnClickListener(this);
            informationMessageView.setOnClickListener(this);

            firstBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.first_big_image);
            firstSmallImage = (ImageViewRecyclable) view.findViewById(R.id.first_small_image);
            secondBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.seconds_big_image);
            secondSmallImage = (ImageViewRecyclable) view.findViewById(R.id.seconds_small_image);
            thirdBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.third_big_image);
            thirdSmallImage = (ImageViewRecyclable) view.findViewById(R.id.third_small_image);

            firstImageFrame = (FrameLayout) view.findViewById(R.id.frame_first_image);
            secondImageFrame = (FrameLayout) view.findViewById(R.id.frame_seconds_image);
            thirdImageFrame = (FrameLayout) view.findViewById(R.id.frame_third_image);

            resizeImageViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the pending-amount strip on a white background for the eight listed payment groups and
     * hides it for the rest, including POINT and ALL, so a pure point payment shows no strip.
     */
    private void updateBitcoinPendingLayout() {
        PaymentGroupType groupType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
        if (groupType != PaymentGroupType.BITCOINS && groupType != PaymentGroupType.CRYPTO && groupType != PaymentGroupType.CREDIT
                && groupType != PaymentGroupType.CASH && groupType != PaymentGroupType.PAYPAL_ALL
                && groupType != PaymentGroupType.INAPPS && groupType != PaymentGroupType.INAPPS_GG
                && groupType != PaymentGroupType.APPLE_PAY) {
            layoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
        } else {
            layoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        }
    }

    /**
     * Layout resource this fragment supplies through the BaseFragment override.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_payment_history_detail_dialog_lay;
    }

    /**
     * Writes the total into the pending-amount strip. Single uses the payment amount as is; Double
     * subtracts the point amount without adding the point fee used in updatePaymentDetails, so
     * 20.00 with 5.00 in points shows 15.00.
     */
    private void updatePaymentAmountText() {
        View view = layoutView;
        AutoResizeTextView amountValue_tv = (AutoResizeTextView) view.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        switch (paymentMethod) {
            case Single:
                if (paymentGroup == null) {
                    break;
                }
                switch (paymentGroup) {
                    case BITCOINS:
                    case CRYPTO:
                        // Crypto totals read 'amount currency', then the symbol string padded with
                        // spaces, then the localized crypto amount and payment type code when a
                        // crypto amount exists. Only the symbol gets the normal text colour: with
                        // a 10-character amount and a 3-character symbol, the span covers 10 to
                        // 13.
                        String valueText = Utils.formatCurrency(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency();
                        String symbolText = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                        String resultString = valueText + symbolText +
                                (!TextUtils.isEmpty(purchaseHistory.getBitcoinAmount()) ?
                                        Utils.localizeDecimalSeparator(purchaseHistory.getBitcoinAmount()) + " " + purchaseHistory.getPaymentTypeCode() : "");
                        Spannable spannable = new SpannableString(resultString);
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), valueText.length(), valueText.length() + symbolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        amountValue_tv.setText(spannable);
                        break;
                    case CASH:
                    case CREDIT:
                    case PAYPAL_ALL:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        // The other listed groups show the plain amount and currency with no
                        // crypto part.
                        String ccText = Utils.formatCurrency(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency();
                        amountValue_tv.setText(ccText);
                        break;
                    default:
                        break;
                }
                break;
            case Double:
                // The group comes from the purchase's code because the paymentGroup field holds
                // ALL in the dual case; a code that maps to null writes nothing.
                PaymentGroupType groupType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                if (groupType == null) {
                    break;
                }
                switch (groupType) {
                    case CASH:
                    case CREDIT:
                    case PAYPAL_ALL:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        BigDecimal paidAmount = purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount());
                        String paidAmountText = Utils.formatCurrency(paidAmount) + " " + purchaseHistory.getCurrency();
                        amountValue_tv.setText(paidAmountText);
                        break;
                    case CRYPTO:
                    case BITCOINS:
                        String bitcoinPaidAmountText = Utils.formatCurrency(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency();
                        String symbolText = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                        String resultString = bitcoinPaidAmountText + symbolText +
                                (!TextUtils.isEmpty(purchaseHistory.getBitcoinAmount()) ?
                                        Utils.localizeDecimalSeparator(purchaseHistory.getBitcoinAmount()) + " " + purchaseHistory.getPaymentTypeCode() : "");
                        Spannable spannable = new SpannableString(resultString);
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), bitcoinPaidAmountText.length(), bitcoinPaidAmountText.length() + symbolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        amountValue_tv.setText(spannable);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
