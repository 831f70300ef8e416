/*
 * Shows the details of one purchase record passed in the fragment arguments, split into a
 * points-redeem section and a paid-by section. onCreate reads the record and picks the payment
 * method (Single or Double) and the payment group. initView binds the section views from those two
 * values, and onResume then fills them through showPaymentDetails, so both values must be set
 * before the view is built or no section is bound. showTransactionId compares the record's expiry
 * with a creation date and starts a countdown, whose timer is kept through the static accessors
 * and cancelled in onPause. onClick sends the pay-now, detail, back and points-header taps to the
 * host activity, the listener or a dialog.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.VodiTextView;

import app.ui.callback.PaymentListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.PurchaseHistoryDetailDialog;
import app.ui.fragment.NoCashtieDetailFragment;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentDetailFragment extends NoCashtieDetailFragment {

    /**
     * Set to true only when the arguments carry a purchase record; it picks which set of promo-row
     * view ids showPaymentDetails fills.
     */
    public boolean usePaymentDetailLayout;
    public VodiTextView paidTitleView;
    public VodiTextView paidAmountView;
    public AutoResizeTextView paidFeeView;

    public AutoResizeTextView redeemPointView;
    public AutoResizeTextView redeemAmountView;
    public AutoResizeTextView redeemFeeView;

    /**
     * Stored through setExpiryTimer by the countdown that showTransactionId starts; onPause
     * cancels it and onResume does not restart it.
     */
    public CountDownTimer expiryTimer;
    /**
     * Host activity cast in onAttach; it stays null when the activity does not implement
     * PaymentListener, and the listener-based taps then do nothing.
     */
    public PaymentListener listener;

    public AccountPurchasedHistory purchasedHistory;
    /**
     * Can differ from the record's own group: in the Double case it is ALL, while
     * showPaymentDetails still switches on the record's code for the paid title.
     */
    public PaymentGroupType paymentGroupType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The key is matched exactly as spelled, so callers must put the record under this
                // same string.
                if (bundle.containsKey("key_purcharsed_history_object")) {
                    purchasedHistory = bundle.getParcelable("key_purcharsed_history_object");

                    // Points count as used only when both the point count and the point amount are
                    // strictly positive, e.g. 100 points worth 1.00. A POINT group then means
                    // points only (Single); any other group code means points combined with
                    // another method (Double with ALL).
                    if (purchasedHistory.getPoint() != null && purchasedHistory.getPointAmount() != null
                            && purchasedHistory.getPoint().compareTo(BigDecimal.ZERO) > 0
                            && purchasedHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                        if (purchasedHistory.getPaymentTypeGroup() != null) {
                            if (PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup()) ==
                                    PaymentGroupType.POINT) {
                                paymentMethod = NumberPaymentMethod.Single;
                                paymentGroupType = PaymentGroupType.POINT;
                            } else {
                                paymentMethod = NumberPaymentMethod.Double;
                                paymentGroupType = PaymentGroupType.ALL;
                            }
                        } else {

                            // Points were used but no group code is given, so the record is
                            // treated as points only.
                            paymentMethod = NumberPaymentMethod.Single;
                            paymentGroupType = PaymentGroupType.POINT;
                        }
                    } else {
                        // No points used: always Single, with the group taken from the record's
                        // code and POINT as the default when the code is absent.
                        paymentMethod = NumberPaymentMethod.Single;
                        if (purchasedHistory.getPaymentTypeGroup() != null) {
                            paymentGroupType = PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup());
                        } else {
                            paymentGroupType = PaymentGroupType.POINT;
                        }
                    }
                    usePaymentDetailLayout = true;
                }
            }

        } catch (Exception ex) {
            // Any exception is only logged; fields set before it are kept, and a null
            // paymentMethod later skips bindViews and the amount rows.
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is swallowed here, which leaves listener null.
            listener = (PaymentListener) activity;
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a record the screen keeps whatever the base layout shows.
        if (purchasedHistory != null) {
            if (!TextUtils.isEmpty(purchasedHistory.getTxId())) {
                cashTransactionIdValue.setText(purchasedHistory.getTxId());
            }
            showPaymentDetails();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (expiryTimer != null) {
            // Stops ticks while the fragment is paused; a new countdown only starts from
            // showTransactionId.
            expiryTimer.cancel();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showPaymentDetails() {
        if (purchasedHistory != null) {
            String currency = purchasedHistory.getCurrency();
            // The promo row appears only when a code is present and either its discount or its
            // bonus is non-zero.
            if (!TextUtils.isEmpty(purchasedHistory.getPromoCode())
                    && (purchasedHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0
                    || purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                // Both branches run the same steps and differ only in view ids: the payment-detail
                // layout or the common payment layout.
                if (usePaymentDetailLayout) {
                    try {
                        mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                        String promoCodeLabel = getResources().getString(R.string.common_promo_code_str);
                        String displayValue = promoCodeLabel + purchasedHistory.getPromoCode();
                        Spannable spannable = new SpannableString(displayValue);
                        // Only the code after the label is bold; with an 11-character label and a
                        // 5-character code, the span runs from 11 to 16.
                        spannable.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                promoCodeLabel.length(),
                                displayValue.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );

                        ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_value_id)).setText(spannable);

                        // A positive bonus is shown as a coin amount with an icon; otherwise the
                        // discount is shown in the currency.
                        if (purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {

                            Utils.setTextWithIcon(getActivity(),
                                    (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id),
                                    Utils.formatNumber(purchasedHistory.getPromoCodeBonus()),
                                    R.drawable.vodi_coins_icon_dra,
                                    47,
                                    68
                            );
                        } else {

                            // When amount without promo plus discount is at least zero, the
                            // discount is shown; otherwise the negated pre-promo amount is shown.
                            // Example: 50 and -20 give 30, so -20 is shown; 10 and -15 give -5, so
                            // "-10" is shown.
                            if (purchasedHistory.getPaymentAmountWithoutPromoCode().add(purchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id))
                                        .setText(Utils.formatNumber(purchasedHistory.getPromoCodeDiscount()) + " " + currency);

                            } else {
                                ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id))
                                        .setText("-" + Utils.formatNumber(purchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // Same promo display for the common layout.
                        mLayoutView.findViewById(R.id.common_payment_promo_lay_id).setVisibility(View.VISIBLE);
                        String promoCodeLabel = getResources().getString(R.string.common_promo_code_str);
                        String displayValue = promoCodeLabel + purchasedHistory.getPromoCode();
                        Spannable spannable = new SpannableString(displayValue);
                        spannable.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                promoCodeLabel.length(),
                                displayValue.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );

                        ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_value_id)).setText(spannable);

                        if (purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {

                            Utils.setTextWithIcon(getActivity(),
                                    (VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id),
                                    Utils.formatNumber(purchasedHistory.getPromoCodeBonus()),
                                    R.drawable.vodi_coins_icon_dra,
                                    47,
                                    68
                            );
                        } else {

                            // Same rule as the detail-layout branch: show the discount unless
                            // adding it to the pre-promo amount goes below zero.
                            if (purchasedHistory.getPaymentAmountWithoutPromoCode().add(purchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id))
                                        .setText(Utils.formatNumber(purchasedHistory.getPromoCodeDiscount()) + " " + currency);

                            } else {
                                ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id))
                                        .setText("-" + Utils.formatNumber(purchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // With no payment method decided the amount rows are skipped, although the promo row
            // above may already be visible.
            if (paymentMethod == null) {
                return;
            }

            // Base amount is the total, replaced by the amount without fee when present, then
            // reduced by the promo discount; for example 100 without fee and a discount of 20 give
            // 80.
            BigDecimal amount = purchasedHistory.getAmount();
            if (purchasedHistory.getPaymentAmountWithoutFee() != null) {
                amount = purchasedHistory.getPaymentAmountWithoutFee();
            }
            if (purchasedHistory.getPromoCodeDiscount() != null) {
                amount = amount.subtract(purchasedHistory.getPromoCodeDiscount());
            }

            creditAmountValue.setText(Utils.formatNumber(amount) + " " + currency);

            switch (paymentMethod) {
                case Double:
                    // point payment
                    redeemPointView.setText(purchasedHistory.getPoint().toString());
                    redeemAmountView.setText(Utils.formatNumber(purchasedHistory.getPointAmount()) + " " + currency);
                    redeemFeeView.setText(Utils.formatNumber(purchasedHistory.getPointFee()) + " " + currency);

                    // The paid part is the amount without fee minus the point amount plus the
                    // point fee, e.g. 100 − 30 + 2 = 72.
                    BigDecimal paidAmount = purchasedHistory.getPaymentAmountWithoutFee().subtract(purchasedHistory.getPointAmount());
                    if (purchasedHistory.getPointFee() != null) {
                        paidAmount = paidAmount.add(purchasedHistory.getPointFee());
                    }
                    paidAmountView.setText(Utils.formatNumber(paidAmount) + " " + currency);
                    paidFeeView.setText(Utils.formatNumber(purchasedHistory.getCcFee()) + " " + currency);

                    //check payment method
                    switch (PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup())) {
                        case CREDIT:
                            if (!TextUtils.isEmpty(purchasedHistory.getDisplayInfo())) {
                                // Asterisks are stripped from the display info, so "****1234"
                                // becomes "1234".
                                String visaInfo = purchasedHistory.getDisplayInfo().replace("*", "");
                                paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                        + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " "
                                        + visaInfo.toUpperCase(Locale.getDefault()));
                            }

                            break;
                        case BITCOINS:
                        case CRYPTO:
                            // Crypto titles use the name looked up from the record's payment
                            // method.
                            String displayName = ErrorMessageUtils.getPaymentMethodName(purchasedHistory.getPaymentMethod());
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + displayName);
                            break;
                        case CASH:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()));
                            break;

                        // PayPal uses the group's own type code in the title rather than the
                        // record's payment method.
                        case PAYPAL_ALL:
                            paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                    + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));

                    }
                    break;
                case Single:
                    // Group values with no case here, such as ALL, leave the section untouched.
                    switch (paymentGroupType) {
                        case POINT:
                            try {
                                // Hides the redeem section only when a point count exists and is
                                // zero or less; the redeem texts are still set afterwards.
                                if (purchasedHistory.getPoint() != null && purchasedHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                    mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                }
                                redeemPointView.setText(Utils.formatNumber(purchasedHistory.getPoint()));
                                redeemAmountView.setText(Utils.formatNumber(purchasedHistory.getPointAmount()) + " " + currency);
                                redeemFeeView.setText(Utils.formatNumber(purchasedHistory.getPointFee()) + " " + currency);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case CREDIT:
                            // The card title is set only when display info exists, but the amount
                            // and fee below are set in either case.
                            if (!TextUtils.isEmpty(purchasedHistory.getDisplayInfo())) {

                                String visaInfo = purchasedHistory.getDisplayInfo().replace("*", "");
                                paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                        + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault())
                                        + " " + visaInfo.toUpperCase(Locale.getDefault()));
                            }

                            paidAmountView.setText(Utils.formatNumber(purchasedHistory.getPaymentAmountWithoutFee()) + " " + currency);
                            paidFeeView.setText(Utils.formatNumber(purchasedHistory.getCcFee()) + " " + currency);
                            break;
                        case PAYPAL_ALL:
                        case BITCOINS:
                        case CRYPTO:
                        case CASH:
                            // Amount and fee must both be present; otherwise the paid section,
                            // title included, is left unfilled.
                            if (purchasedHistory.getPaymentAmountWithoutFee() != null
                                    && purchasedHistory.getCcFee() != null) {

                                // The label defaults to the group's type code in upper case.
                                // Crypto groups replace it with the looked-up method name, and
                                // cash replaces it with the record's method when that is
                                // non-empty.
                                String paymentCode = paymentGroupType.getTypeCode();
                                paymentCode = paymentCode.toUpperCase(Locale.getDefault());

                                if (paymentGroupType == PaymentGroupType.BITCOINS ||
                                        paymentGroupType == PaymentGroupType.CRYPTO) {
                                    paymentCode = ErrorMessageUtils.getPaymentMethodName(purchasedHistory.getPaymentMethod());
                                }

                                if (paymentGroupType == PaymentGroupType.CASH) {
                                    if (!TextUtils.isEmpty(purchasedHistory.getPaymentMethod())) {
                                        paymentCode = purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                    }
                                }
                                paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + paymentCode);

                                paidAmountView.setText(Utils.formatNumber(purchasedHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                paidFeeView.setText(Utils.formatNumber(purchasedHistory.getCcFee()) + " " + currency);
                            }
                            break;
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_payment_no_cashtei_pending_view_detail_id:
                PurchaseHistoryDetailDialog.newInstance(purchasedHistory).showFromActivity(mBaseActivity);
                break;
            case R.id.common_payment_no_cashtei_paynow_btn_id:
                // A host of this activity type opens the web page itself; any other host goes
                // through the listener. The display URL wins over the redirect URL, and with
                // neither nothing opens. The two calls take the same values but in a different
                // argument order.
                if (getActivity() != null && (getActivity() instanceof TopMenuSlidingPaymentInfoActivity)) {
                    if (!TextUtils.isEmpty(purchasedHistory.getDisplayUrl())) {
                        ((TopMenuSlidingPaymentInfoActivity) getActivity())
                                .startCommonPaymentNowByWebFragment(
                                        purchasedHistory.getDisplayUrl(),
                                        String.format(
                                                getResources().getString(R.string.common_title_pay_with_cash_str),
                                                purchasedHistory.getPaymentMethod()
                                        ),
                                        purchasedHistory.getBarCode()
                                );
                    } else if (!TextUtils.isEmpty(purchasedHistory.getRedirectUrl())) {
                        ((TopMenuSlidingPaymentInfoActivity) getActivity())
                                .startCommonPaymentNowByWebFragment(
                                        purchasedHistory.getRedirectUrl(),
                                        String.format(
                                                getResources().getString(R.string.common_title_pay_with_cash_str),
                                                purchasedHistory.getPaymentMethod()
                                        ),
                                        purchasedHistory.getBarCode()
                                );
                    }
                } else if (listener != null) {
                    if (!TextUtils.isEmpty(purchasedHistory.getDisplayUrl())) {
                        listener.onOpenPayNowCash(
                                String.format(
                                        getResources().getString(R.string.common_title_pay_with_cash_str),
                                        purchasedHistory.getPaymentMethod()
                                ),
                                purchasedHistory.getDisplayUrl(),
                                purchasedHistory.getBarCode()
                        );
                    } else if (!TextUtils.isEmpty(purchasedHistory.getRedirectUrl())) {
                        listener.onOpenPayNowCash(
                                String.format(
                                        getResources().getString(R.string.common_title_pay_with_cash_str),
                                        purchasedHistory.getPaymentMethod()
                                ),
                                purchasedHistory.getRedirectUrl(),
                                purchasedHistory.getBarCode()
                        );
                    }
                }
                break;
            // Back tap is passed on only when a listener is attached.
            case R.id.common_header_back_iv_lay_id:
                if (listener != null) {
                    listener.onLeftButtonInPayment();
                }
                break;
            case R.id.common_header_my_point_id:
                // Asks for confirmation with stay and leave buttons; the listener gets both this
                // fragment and the dialog.
                ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getResources().getString(R.string.common_confirmation_str),
                        getResources().getString(R.string.confirm_close_product_str),
                        false,
                        getResources().getString(R.string.common_stay_str),
                        getResources().getString(R.string.common_leave_str));

                dialog.setListener(new PointsConfirmDialogListener(this, dialog));
                dialog.showFromActivity(mBaseActivity);
                break;

        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void showTransactionId(final String creationDate) {
        // Returns early when the fragment is not active, so no message or countdown is set on a
        // detached view.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // Both the record's expiry and the creation date are needed; otherwise nothing is shown.
        if (!TextUtils.isEmpty(purchasedHistory.getExpiredDate()) && !TextUtils.isEmpty(creationDate)) {
            // Both strings must match this pattern, with Z as a numeric offset such as +0700; a
            // parse failure is only logged.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Date startDate = dateFormat.parse(creationDate);
                Date endDate = dateFormat.parse(purchasedHistory.getExpiredDate());
                long diff = endDate.getTime() - startDate.getTime(); //in milliseconds
                // A gap of 1 ms or less counts as already expired; for example, an expiry equal to
                // the creation date gives 0.
                if (diff <= 1) {
                    expiredMessage.setText(getResources().getString(R.string.common_so_expired_str));
                } else {
                    // The remaining milliseconds go to a runnable on the stage queue rather than
                    // starting a timer inside this call.
                    Utils.runOnStageQueue(new StartCountdownRunnable(this, diff));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        // bindViews needs both values; without them the redeem and paid view fields stay null.
        if (paymentMethod != null
                && paymentGroupType != null) {
            bindViews(parentView, paymentMethod, paymentGroupType);
        }

        // The done button and blank footer are hidden for every record.
        doneButton.setVisibility(View.GONE);
        blankFooter.setVisibility(View.GONE);
    }

    // Static accessors for collaborating classes.
    public static void trackRewardPoint(PaymentDetailFragment fragment, PageType type) {
        // Forwards to the inherited trackingRewardPoint so other classes can trigger it on a given
        // fragment.
        fragment.trackingRewardPoint(type);
    }

    /**
     * Returns the same field as getExpiredMessageView.
     */
    public static VodiTextView getExpiredMessage(PaymentDetailFragment fragment) {
        return fragment.expiredMessage;
    }

    public static VodiTextView getExpiredMessageView(PaymentDetailFragment fragment) {
        return fragment.expiredMessage;
    }

    public static CountDownTimer getExpiryTimer(PaymentDetailFragment fragment) {
        return fragment.expiryTimer;
    }

    /**
     * Returns the timer it was given so a caller can store it and use it in one expression.
     */
    public static CountDownTimer setExpiryTimer(PaymentDetailFragment fragment, CountDownTimer timer) {
        fragment.expiryTimer = timer;
        return timer;
    }

    private void bindViews(View parentView, NumberPaymentMethod method, PaymentGroupType groupType) {

        // Rebinds the credit amount field to this layout's id, replacing what the base initView
        // bound.
        creditAmountValue = (VodiTextView) parentView.findViewById(R.id.payment_amount_value_id);
        redeemPointView = (AutoResizeTextView) parentView.findViewById(R.id.payment_redeem_point_id);
        redeemAmountView = (AutoResizeTextView) parentView.findViewById(R.id.payment_redeem_amount_value_id);
        redeemFeeView = (AutoResizeTextView) parentView.findViewById(R.id.payment_redeem_convenience_fee_value_id);

        int width = SaveData.getInstance().getDeviceWidth();
        // Scales the icon width from a 1080-wide reference; multiplying before dividing keeps
        // precision, e.g. a width of 720 gives 720*46/1080 = 30 after integer division.
        parentView.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = width * 46 / 1080;

        paidTitleView = (VodiTextView) parentView.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountView = (VodiTextView) parentView.findViewById(R.id.payment_paid_amount_value_id);
        paidFeeView = (AutoResizeTextView) parentView.findViewById(R.id.payment_paid_convenience_fee_value_id);

        // Single shows either the redeem or the paid section, depending on the group; Double shows
        // both.
        switch (method) {
            case Single:
                // Group values with no case here keep the visibility set in the layout.
                switch (groupType) {
                    case POINT:
                        parentView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        parentView.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        break;
                    case PAYPAL_ALL:
                    case CREDIT:
                    case BITCOINS:
                    case CRYPTO:
                    case CASH:
                        parentView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        parentView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        break;

                }
                break;
            case Double:
                // points combined with another payment method
                parentView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                break;
        }
    }

}
