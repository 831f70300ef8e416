/*
 * Refreshes the payment summary section of a payment method screen from the order's product
 * amounts and the fragment's point, fee and discount values. When there is no promo code and no
 * points, it shows a plain layout with just the amount. Otherwise it shows a breakdown, computes
 * the remaining amount and stores it in fragment.remainAmount. Any exception is caught and
 * printed, so a failure leaves the views partly updated.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PaymentSummaryUpdater implements Runnable {
    /**
     * The fields read are orderInput, pointUsed, feeAmount and discountAmount, and remainAmount is
     * the only one written.
     */
    public final PaymentMethodFragment fragment;

    public PaymentSummaryUpdater(PaymentMethodFragment paymentMethodFragment) {
        this.fragment = paymentMethodFragment;
    }

    @Override
    public void run() {
        // Holds the display currency code that is appended after every amount shown.
        String str;
        try {
            str = this.fragment.orderInput.getProductObject().getDisplayCurrency();
            // The plain layout is used only when there is no promo code and no points are used
            // (null or zero). Otherwise the full breakdown is shown.
            if (TextUtils.isEmpty(this.fragment.orderInput.getProductObject().getPromoCode()) && (this.fragment.pointUsed == null || this.fragment.pointUsed.compareTo(BigDecimal.ZERO) == 0)) {
                // The plain layout hides the promo and point rows. The redeem rows show only when
                // the top-up schedule is NONE.
                PaymentMethodFragment.getPromoCodeLayout(this.fragment).setVisibility(View.GONE);
                PaymentMethodFragment.getPointLayout(this.fragment).setVisibility(View.GONE);
                if (PaymentMethodFragment.getTopUpSchedule(this.fragment) == TopUpSchedule.NONE) {
                    PaymentMethodFragment.getRedeemTitle(this.fragment).setVisibility(View.VISIBLE);
                    PaymentMethodFragment.getRedeemLayout(this.fragment).setVisibility(View.VISIBLE);
                    PaymentMethodFragment.getRedeemDivider(this.fragment).setVisibility(View.VISIBLE);
                } else {
                    PaymentMethodFragment.getRedeemTitle(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getRedeemLayout(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getRedeemDivider(this.fragment).setVisibility(View.GONE);
                }
                // Plain layout: the credit, fee and sub-order rows are hidden and the label reads
                // as the payment amount.
                PaymentMethodFragment.getCreditContainer(this.fragment).findViewById(R.id.common_payment_credit_id).setVisibility(View.GONE);
                PaymentMethodFragment.getFeeContainer(this.fragment).findViewById(R.id.common_payment_credit_fee_lay_id).setVisibility(View.GONE);
                PaymentMethodFragment.getSubOrderContainer(this.fragment).findViewById(R.id.common_payment_credit_sub_order_payment_lay_id).setVisibility(View.GONE);
                PaymentMethodFragment.getAmountLabel(this.fragment).setText(this.fragment.mBaseActivity.getResources().getString(R.string.payment_amount_str));
                // The amount is written only when both the amount and the currency are present;
                // otherwise the previous text stays.
                if (!(this.fragment.orderInput.getProductObject().getPaymentAmount() == null || TextUtils.isEmpty(str))) {
                    PaymentMethodFragment.getAmountText(this.fragment).setText(Utils.formatAmount(this.fragment.orderInput.getProductObject().getPaymentAmount()) + " " + str);
                }
                // The confirm button and credit line are hidden in the plain layout.
                PaymentMethodFragment.getConfirmButton(this.fragment).setVisibility(View.GONE);
                PaymentMethodFragment.getCreditLineContainer(this.fragment).findViewById(R.id.common_payment_credit_line_id).setVisibility(View.GONE);
            } else {
                PaymentMethodFragment.getCreditLineContainer(this.fragment).findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);
                PaymentMethodFragment.getCreditSection(this.fragment).findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
                PaymentMethodFragment.getSubOrderSection(this.fragment).findViewById(R.id.common_payment_credit_sub_order_payment_lay_id).setVisibility(View.VISIBLE);
                // The total is the amount without promo when that is positive, otherwise the plain
                // amount. For example, a null or zero amount without promo with an amount of 50
                // shows "50".
                if (this.fragment.orderInput.getProductObject().getPaymentAmountWithoutPromoCode() == null || this.fragment.orderInput.getProductObject().getPaymentAmountWithoutPromoCode().compareTo(BigDecimal.ZERO) <= 0) {
                    PaymentMethodFragment.getTotalText(this.fragment).setText(Utils.formatAmount(this.fragment.orderInput.getProductObject().getAmount()) + " " + str);
                } else {
                    PaymentMethodFragment.getTotalText(this.fragment).setText(Utils.formatAmount(this.fragment.orderInput.getProductObject().getPaymentAmountWithoutPromoCode()) + " " + str);
                }
                PaymentMethodFragment.getAmountLabel(this.fragment).setText(this.fragment.mBaseActivity.getResources().getString(R.string.payment_remain_str));
                // Remaining is the payment amount plus the fee minus the point amount. For
                // example, 100 + 5 − 20 = 85. A missing point amount counts as zero. A null in
                // either of the other two throws, and the catch absorbs it.
                this.fragment.remainAmount = this.fragment.orderInput.getProductObject().getPaymentAmount().add(this.fragment.feeAmount).subtract(orZero(this.fragment.orderInput.getProductObject().getPointAmount()));
                // A remaining amount of zero or less is shown as 0, empties the payment method
                // list, and shows an enabled confirm button. For example, 100 + 5 − 120 = −15
                // shows "0".
                if (this.fragment.remainAmount == null || this.fragment.remainAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    PaymentMethodFragment.getAmountText(this.fragment).setText(Utils.formatAmount(new BigDecimal(0)) + " " + str);
                    PaymentMethodFragment.getPaymentMethodAdapter(this.fragment).setItems(new ArrayList());
                    PaymentMethodFragment.getConfirmButton(this.fragment).setEnabled(true);
                    PaymentMethodFragment.getConfirmButton(this.fragment).setVisibility(View.VISIBLE);
                } else {
                    PaymentMethodFragment.getAmountText(this.fragment).setText(Utils.formatAmount(this.fragment.remainAmount) + " " + str);
                    PaymentMethodFragment.getConfirmButton(this.fragment).setVisibility(View.GONE);
                }
                // The fee row appears only for a positive fee.
                if (this.fragment.feeAmount == null || this.fragment.feeAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    PaymentMethodFragment.getFeeLayout(this.fragment).setVisibility(View.GONE);
                } else {
                    PaymentMethodFragment.getFeeLayout(this.fragment).setVisibility(View.VISIBLE);
                    PaymentMethodFragment.getFeeText(this.fragment).setText(Utils.formatAmount(this.fragment.feeAmount) + " " + str);
                }
                // The discount row appears only for a positive discount.
                if (this.fragment.discountAmount == null || this.fragment.discountAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    PaymentMethodFragment.getDiscountLayout(this.fragment).setVisibility(View.GONE);
                } else {
                    PaymentMethodFragment.getDiscountLayout(this.fragment).setVisibility(View.VISIBLE);
                    PaymentMethodFragment.getDiscountText(this.fragment).setText(Utils.formatAmount(this.fragment.discountAmount) + " " + str);
                }
                // With no promo code, the redeem rows follow the top-up schedule, as in the plain
                // layout.
                if (TextUtils.isEmpty(this.fragment.orderInput.getProductObject().getPromoCode())) {
                    PaymentMethodFragment.getPromoCodeLayout(this.fragment).setVisibility(View.GONE);
                    if (PaymentMethodFragment.getTopUpSchedule(this.fragment) == TopUpSchedule.NONE) {
                        PaymentMethodFragment.getRedeemTitle(this.fragment).setVisibility(View.VISIBLE);
                        PaymentMethodFragment.getRedeemLayout(this.fragment).setVisibility(View.VISIBLE);
                        PaymentMethodFragment.getRedeemDivider(this.fragment).setVisibility(View.VISIBLE);
                    } else {
                        PaymentMethodFragment.getRedeemTitle(this.fragment).setVisibility(View.GONE);
                        PaymentMethodFragment.getRedeemLayout(this.fragment).setVisibility(View.GONE);
                        PaymentMethodFragment.getRedeemDivider(this.fragment).setVisibility(View.GONE);
                    }
                } else {
                    // A promo code hides the redeem rows and shows the promo row.
                    PaymentMethodFragment.getPromoCodeLayout(this.fragment).setVisibility(View.VISIBLE);
                    PaymentMethodFragment.getRedeemTitle(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getRedeemLayout(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getRedeemDivider(this.fragment).setVisibility(View.GONE);
                    // The promo amount text is set only when a promo input amount exists.
                    if (this.fragment.orderInput.getProductObject().getPromoAmountInput() != null) {
                        if (this.fragment.remainAmount == null || this.fragment.remainAmount.compareTo(BigDecimal.ZERO) <= 0) {
                            // When nothing remains, the promo row shows the base minus points as a
                            // negative. The base is the amount without promo, or the plain amount
                            // if that is null. For example, a base of 50 and 10 points show "-50 +
                            // 10" as "-40".
                            BigDecimal promoBase = this.fragment.orderInput.getProductObject().getPaymentAmountWithoutPromoCode() == null ? this.fragment.orderInput.getProductObject().getAmount() : this.fragment.orderInput.getProductObject().getPaymentAmountWithoutPromoCode();
                            PaymentMethodFragment.getPromoAmountText(this.fragment).setText("-" + Utils.formatAmount(promoBase.subtract(orZero(this.fragment.orderInput.getProductObject().getPointAmount()))) + " " + str);
                        } else if (this.fragment.orderInput.getProductObject().getPromoAmountInput() == null || this.fragment.orderInput.getProductObject().getPromoAmountInput().compareTo(BigDecimal.ZERO) <= 0 || this.fragment.mBaseActivity == null) {
                            PaymentMethodFragment.getPromoAmountText(this.fragment).setText(Utils.formatAmount(this.fragment.orderInput.getProductObject().getPromoAmountInput()) + " " + str);
                        } else {
                            Utils.setTextWithIcon(this.fragment.mBaseActivity, PaymentMethodFragment.getPromoAmountText(this.fragment), Utils.formatAmount(this.fragment.orderInput.getProductObject().getPromoAmountInput()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        }
                    }
                    // The promo code label with its drawable needs the activity, so without it the
                    // label is left unchanged.
                    if (this.fragment.mBaseActivity != null) {
                        Utils.setTextWithSquareDrawable(this.fragment.mBaseActivity, PaymentMethodFragment.getPromoCodeText(this.fragment), " " + this.fragment.orderInput.getProductObject().getPromoCode(), R.drawable.ic_turn_off_suggestion_stickers, 45, false);
                    }
                }
                // The point row needs both pointUsed and the point amount to be positive. Because
                // it runs after the promo block, it hides the redeem rows even when they were just
                // made visible.
                if (this.fragment.pointUsed != null && this.fragment.orderInput.getProductObject().getPointAmount() != null && this.fragment.pointUsed.compareTo(BigDecimal.ZERO) > 0 && this.fragment.orderInput.getProductObject().getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                    PaymentMethodFragment.getRedeemTitle(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getRedeemLayout(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getRedeemDivider(this.fragment).setVisibility(View.GONE);
                    PaymentMethodFragment.getPointLayout(this.fragment).setVisibility(View.VISIBLE);
                    PaymentMethodFragment.getPointAmountText(this.fragment).setText("-" + Utils.formatAmount(this.fragment.orderInput.getProductObject().getPointAmount()) + " " + str);
                    if (this.fragment.mBaseActivity != null) {
                        Utils.setTextWithIcon(this.fragment.mBaseActivity, PaymentMethodFragment.getPointRedeemText(this.fragment), this.fragment.getResources().getString(R.string.redeem_by_str) + " " + Utils.formatAmount(this.fragment.pointUsed), R.drawable.vodi_coins_icon_dra, 47, 68);
                    }
                } else {
                    PaymentMethodFragment.getPointLayout(this.fragment).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a null amount as zero, so a missing point amount drops out of the sums.
     */
    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
