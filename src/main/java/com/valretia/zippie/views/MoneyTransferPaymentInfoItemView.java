/*
 * Builds a vertical stack of label/value rows that summarizes one money transfer: how it is paid
 * for, the amount sent, the fee, any discount and the total. Each data-taking constructor sets a
 * vertical, centered layout, stores the context in mContext and then calls exactly one fill
 * method, which creates a ProductItemReviewView per row and appends it with addView, so rows
 * appear in call order. The fill methods read every resource string through mContext, so it must
 * be assigned before they run. The preview path labels amounts with the preview's own currency,
 * while both receipt paths use the fixed common_usd_str resource.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MoneyTransferSendMoneyPreview;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetail;
import com.valretia.zippie.entities.MoneyTransferTransactionReceiptResponse;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;

import io.miltec.vodi.R;

import java.math.BigDecimal;

public class MoneyTransferPaymentInfoItemView extends LinearLayout {

    /**
     * Assigned only by the three data-taking constructors; the three inflation-style constructors
     * leave it null and add no rows.
     */
    public Context mContext;

    /**
     * Calls only the superclass constructor: orientation, gravity and mContext stay at their
     * defaults and the view starts empty.
     */
    public MoneyTransferPaymentInfoItemView(Context context) {
        super(context);
    }

    public MoneyTransferPaymentInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTransferPaymentInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Preview variant; mContext is set before fillInfoData because that method dereferences it for
     * every label it looks up.
     */
    public MoneyTransferPaymentInfoItemView(Context context, MoneyTransferSendMoneyPreviewResponse data) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        fillInfoData(data);
    }

    /**
     * Receipt variant; Java picks this overload of fillInfoDataByTransactionDetail from the static
     * type of the argument.
     */
    public MoneyTransferPaymentInfoItemView(Context context, MoneyTransferTransactionReceiptResponse transactionReceipt) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        fillInfoDataByTransactionDetail(transactionReceipt);
    }

    /**
     * Detail variant; same setup as the receipt constructor but routes to the
     * MoneyTransferTransactionDetail overload.
     */
    public MoneyTransferPaymentInfoItemView(Context context, MoneyTransferTransactionDetail transactionDetail) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        fillInfoDataByTransactionDetail(transactionDetail);
    }

    /**
     * Adds rows in this order: payment method, bank or card details, sending amount, fee, optional
     * discount, total. A null response or a null send-money preview returns before any row is
     * added, leaving the view empty.
     */
    private void fillInfoData(MoneyTransferSendMoneyPreviewResponse response) {
        if (response == null || response.getSendMoneyPreview() == null) {
            return;
        }

        MoneyTransferSendMoneyPreview item = response.getSendMoneyPreview();
        // When fromValue yields none of the three known methods, payMethod keeps the raw sending
        // method name from the preview.
        MoneyTransferPaymentMethod paymentMethod = MoneyTransferPaymentMethod.fromValue(item.getSendingMethodName());
        String payMethod = item.getSendingMethodName();
        if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
            payMethod = mContext.getResources().getString(R.string.money_transfer_bank_account_str);
        } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
            payMethod = mContext.getResources().getString(R.string.money_transfer_credit_card_str);
        } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
            payMethod = mContext.getResources().getString(R.string.money_transfer_debit_card_str);
        }
        ProductItemReviewView payWithItemRow = new ProductItemReviewView(mContext);
        payWithItemRow.setData(mContext.getResources().getString(R.string.common_payment_method_str), payMethod);
        addView(payWithItemRow);

        // Bank accounts get a bank-name row and an account row; every other method, including
        // unrecognized ones, takes the card branch below.
        if (MoneyTransferPaymentMethod.BANK_ACCOUNT == paymentMethod) {
            if (!TextUtils.isEmpty(item.getBankName())) {
                ProductItemReviewView bankRow = new ProductItemReviewView(mContext);
                bankRow.setData(mContext.getResources().getString(R.string.money_transfer_select_bank_bank_name_str), item.getBankName());
                addView(bankRow);
            }

            // Built piece by piece so a missing part drops out. For example, type "T" and last
            // four "1234" give "T * 1234", only "1234" gives " * 1234", and both empty leave "" so
            // no account row is added.
            String accountNumber = "";
            if (!TextUtils.isEmpty(item.getSendingMethodType())) {
                accountNumber += item.getSendingMethodType();
            }

            if (!TextUtils.isEmpty(item.getSendingMethodLast4Digits())) {
                accountNumber += " * ";
                accountNumber += item.getSendingMethodLast4Digits();
            }

            if (!TextUtils.isEmpty(accountNumber)) {
                ProductItemReviewView accountRow = new ProductItemReviewView(mContext);
                accountRow.setData(mContext.getResources().getString(R.string.account_number_str), accountNumber);
                addView(accountRow);
            }
        } else {
            // A card row needs both the type and the last four digits; its label is the
            // payment-method text itself, e.g. "T 1234" under the credit card label.
            if (!TextUtils.isEmpty(item.getSendingMethodType())
                    && !TextUtils.isEmpty(item.getSendingMethodLast4Digits())) {
                String cardNumber = item.getSendingMethodLast4Digits();
                String cardType = item.getSendingMethodType() + " " + cardNumber;

                ProductItemReviewView paymentMethodRow = new ProductItemReviewView(mContext);
                paymentMethodRow.setData(payMethod, cardType);
                addView(paymentMethodRow);
            }
        }

        // Amount and currency are joined by string concatenation, so the BigDecimal prints with
        // its own scale, e.g. 100.00 with currency "C" shows "100.00 C".
        ProductItemReviewView sendingRow = new ProductItemReviewView(mContext);
        sendingRow.setData(
                mContext.getResources().getString(R.string.common_sending_str),
                response.getSendMoneyPreview().getTxAmount() + " " + response.getSendMoneyPreview().getTxCurrency());
        addView(sendingRow);

        ProductItemReviewView feeRow = new ProductItemReviewView(mContext);
        feeRow.setData(
                mContext.getResources().getString(R.string.common_fee_str),
                response.getSendMoneyPreview().getServiceFee() + " " + response.getSendMoneyPreview().getTxCurrency());
        addView(feeRow);

        // The discount row appears only when a promotion is present and its discount is strictly
        // greater than zero. It is shown with a leading " - " and the common_usd_str unit rather
        // than the preview's currency.
        if (response.getApplyPromotionCode() != null) {
            if (response.getApplyPromotionCode().getDiscountAmount() != null
                    && response.getApplyPromotionCode().getDiscountAmount().compareTo(BigDecimal.ZERO) > 0) {
                ProductItemReviewView discountRow = new ProductItemReviewView(mContext);
                discountRow.setData(
                        mContext.getResources().getString(R.string.discount_str),
                        " - " + response.getApplyPromotionCode().getDiscountAmount().toString() + " " +
                                mContext.getResources().getString(R.string.common_usd_str));
                addView(discountRow);
            }
        }

        // The total row is created first and given one of two values below, depending on the
        // promotion.
        ProductItemReviewView totalRow = new ProductItemReviewView(mContext);

        // A promotion's after-discount amount is used only when it is non-null and above zero. For
        // example, txAmount 100.00, fee 4.99 and no promotion fall to the else branch and show
        // 104.99; a promotion whose after-discount amount is 95.00 shows 95.00 instead, with the
        // fee not added again.
        if (response.getApplyPromotionCode() != null
                && response.getApplyPromotionCode().getTxAmountAfterDiscount() != null
                && response.getApplyPromotionCode().getTxAmountAfterDiscount().compareTo(BigDecimal.ZERO) > 0) {
            totalRow.setData(
                    mContext.getResources().getString(R.string.common_total_str),
                    response.getApplyPromotionCode().getTxAmountAfterDiscount() + " " + response.getSendMoneyPreview().getTxCurrency());
        } else {
            totalRow.setData(
                    mContext.getResources().getString(R.string.common_total_str),
                    response.getSendMoneyPreview().getTxAmount().add(response.getSendMoneyPreview().getServiceFee()) + " " + response.getSendMoneyPreview().getTxCurrency());

        }
        // Only the total row, which is always added last, has setVisibleLine called with false.
        totalRow.setVisibleLine(false);
        addView(totalRow);
    }

    /**
     * Payment-method rows depend on a non-null sending method summary, but the amount, fee,
     * discount and total rows are added even when the summary is missing. Only a null receipt
     * leaves the view empty.
     */
    private void fillInfoDataByTransactionDetail(MoneyTransferTransactionReceiptResponse transactionReceipt) {
        if (transactionReceipt == null) {
            return;
        }

        if (transactionReceipt.getSendingMethodSummary() != null) {
            MoneyTransferSendingMethodDetailsObject item = transactionReceipt.getSendingMethodSummary();
            // Same mapping as in the preview path: an unrecognized method name is shown as it
            // arrives.
            MoneyTransferPaymentMethod paymentMethod = MoneyTransferPaymentMethod.fromValue(item.getSendingMethodName());
            String payMethod = item.getSendingMethodName();
            if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                payMethod = mContext.getResources().getString(R.string.money_transfer_bank_account_str);
            } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
                payMethod = mContext.getResources().getString(R.string.money_transfer_credit_card_str);
            } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                payMethod = mContext.getResources().getString(R.string.money_transfer_debit_card_str);
            }
            ProductItemReviewView payWithItemRow = new ProductItemReviewView(mContext);
            payWithItemRow.setData(mContext.getResources().getString(R.string.common_payment_method_str), payMethod);
            addView(payWithItemRow);

            if (MoneyTransferPaymentMethod.BANK_ACCOUNT == paymentMethod) {
                if (!TextUtils.isEmpty(item.getBankName())) {
                    ProductItemReviewView bankRow = new ProductItemReviewView(mContext);
                    bankRow.setData(mContext.getResources().getString(R.string.money_transfer_select_bank_bank_name_str), item.getBankName());
                    addView(bankRow);
                }

                String accountNumber = "";
                if (!TextUtils.isEmpty(item.getSendingMethodType())) {
                    accountNumber += item.getSendingMethodType();
                }

                // Every literal asterisk is removed from the routing number before it is appended,
                // so type "T" with routing number "****6789" becomes "T * 6789".
                if (!TextUtils.isEmpty(item.getRoutingNumber())) {
                    accountNumber += " * ";
                    accountNumber += item.getRoutingNumber().replaceAll("\\*","");
                }

                if (!TextUtils.isEmpty(accountNumber)) {
                    ProductItemReviewView accountRow = new ProductItemReviewView(mContext);
                    accountRow.setData(mContext.getResources().getString(R.string.account_number_str), accountNumber);
                    addView(accountRow);
                }
            } else {
                // Unlike the preview path, this also requires a non-empty method name and uses the
                // full sending method number rather than a last-four field.
                if (!TextUtils.isEmpty(item.getSendingMethodName())
                        && !TextUtils.isEmpty(item.getSendingMethodType())
                        && !TextUtils.isEmpty(item.getSendingMethodNumber())) {
                    // replaceAll takes a regex, hence the escaped asterisk; "**** 4321" becomes "
                    // 4321", so the value reads "T  4321" with the space kept.
                    String cardNumber = item.getSendingMethodNumber().replaceAll("\\*","");
                    String cardType = item.getSendingMethodType() + " " + cardNumber;

                    ProductItemReviewView paymentMethodRow = new ProductItemReviewView(mContext);
                    paymentMethodRow.setData(payMethod, cardType);
                    addView(paymentMethodRow);
                }
            }
        }

        // Each amount defaults to the text "0" when the receipt field is null, so its row still
        // appears with a zero value.
        String sendingAmound = "0";
        if (transactionReceipt.getTransactionAmount() != null) {
            sendingAmound = transactionReceipt.getTransactionAmount().toString();
        }

        // When a discount is present it is added back onto the service fee for display. For
        // example, fee 3.00 and discount 1.00 show a fee of 4.00, followed by a discount row of "
        // - 1.00". A zero discount leaves the fee unchanged.
        String feeString = "0";
        if (transactionReceipt.getServiceFee() != null) {
            if (transactionReceipt.getDiscountAmount() != null) {
                feeString = transactionReceipt.getServiceFee().add(transactionReceipt.getDiscountAmount()).toString();
            } else {
                feeString = transactionReceipt.getServiceFee().toString();
            }
        }

        // The total is read as given by the receipt and is not recomputed from the sent amount,
        // fee and discount shown above it.
        String totalString = "0";
        if (transactionReceipt.getTotalTransactionAmount() != null) {
            totalString = transactionReceipt.getTotalTransactionAmount().toString();
        }

        // Labeled with common_sent_str, where the preview path uses common_sending_str, and always
        // suffixed with the USD resource string.
        ProductItemReviewView sendingRow = new ProductItemReviewView(mContext);
        sendingRow.setData(
                mContext.getResources().getString(R.string.common_sent_str),
                sendingAmound +
                " " + mContext.getResources().getString(R.string.common_usd_str));
        addView(sendingRow);

        ProductItemReviewView feeRow = new ProductItemReviewView(mContext);
        feeRow.setData(
                mContext.getResources().getString(R.string.common_fee_str),
                feeString + " " + mContext.getResources().getString(R.string.common_usd_str));
        addView(feeRow);

        // A null or zero discount adds no row; only a strictly positive one is shown.
        if (transactionReceipt.getDiscountAmount() != null) {
            if (transactionReceipt.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0) {
                ProductItemReviewView discountRow = new ProductItemReviewView(mContext);
                discountRow.setData(
                        mContext.getResources().getString(R.string.discount_str),
                        " - " + transactionReceipt.getDiscountAmount().toString() + " " +
                                mContext.getResources().getString(R.string.common_usd_str));
                addView(discountRow);
            }
        }

        // The last row added and the only one whose line is hidden, matching the preview path.
        ProductItemReviewView totalRow = new ProductItemReviewView(mContext);

        totalRow.setData(
                mContext.getResources().getString(R.string.common_total_str),
                totalString + " " + mContext.getResources().getString(R.string.common_usd_str));
        totalRow.setVisibleLine(false);
        addView(totalRow);
    }

    /**
     * Mirrors the receipt overload field for field, except that the amount rows are nested inside
     * the summary check, so a detail without a sending method summary produces no rows at all.
     */
    private void fillInfoDataByTransactionDetail(MoneyTransferTransactionDetail transactionDetail) {
        if (transactionDetail == null) {
            return;
        }

        if (transactionDetail.getSendingMethodSummary() != null) {
            MoneyTransferSendingMethodDetailsObject item = transactionDetail.getSendingMethodSummary();
            // Unrecognized method names fall through to the raw value here as well.
            MoneyTransferPaymentMethod paymentMethod = MoneyTransferPaymentMethod.fromValue(item.getSendingMethodName());
            String payMethod = item.getSendingMethodName();
            if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                payMethod = mContext.getResources().getString(R.string.money_transfer_bank_account_str);
            } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
                payMethod = mContext.getResources().getString(R.string.money_transfer_credit_card_str);
            } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                payMethod = mContext.getResources().getString(R.string.money_transfer_debit_card_str);
            }
            ProductItemReviewView payWithItemRow = new ProductItemReviewView(mContext);
            payWithItemRow.setData(mContext.getResources().getString(R.string.common_payment_method_str), payMethod);
            addView(payWithItemRow);

            if (MoneyTransferPaymentMethod.BANK_ACCOUNT == paymentMethod) {
                if (!TextUtils.isEmpty(item.getBankName())) {
                    ProductItemReviewView bankRow = new ProductItemReviewView(mContext);
                    bankRow.setData(mContext.getResources().getString(R.string.money_transfer_select_bank_bank_name_str), item.getBankName());
                    addView(bankRow);
                }

                String accountNumber = "";
                if (!TextUtils.isEmpty(item.getSendingMethodType())) {
                    accountNumber += item.getSendingMethodType();
                }

                if (!TextUtils.isEmpty(item.getRoutingNumber())) {
                    accountNumber += " * ";
                    // As in the receipt path, asterisks are stripped before the routing number is
                    // appended after " * ".
                    accountNumber += item.getRoutingNumber().replaceAll("\\*","");
                }

                if (!TextUtils.isEmpty(accountNumber)) {
                    ProductItemReviewView accountRow = new ProductItemReviewView(mContext);
                    accountRow.setData(mContext.getResources().getString(R.string.account_number_str), accountNumber);
                    addView(accountRow);
                }
            } else {
                if (!TextUtils.isEmpty(item.getSendingMethodName())
                        && !TextUtils.isEmpty(item.getSendingMethodType())
                        && !TextUtils.isEmpty(item.getSendingMethodNumber())) {
                    // Escaped regex removes every asterisk from the card number before it is
                    // joined to the card type.
                    String cardNumber = item.getSendingMethodNumber().replaceAll("\\*","");
                    String cardType = item.getSendingMethodType() + " " + cardNumber;

                    ProductItemReviewView paymentMethodRow = new ProductItemReviewView(mContext);
                    paymentMethodRow.setData(payMethod, cardType);
                    addView(paymentMethodRow);
                }
            }

            // Null amounts fall back to "0"; these assignments run only when a summary exists
            // because of the enclosing block.
            String sendingAmound = "0";
            if (transactionDetail.getTransactionAmount() != null) {
                sendingAmound = transactionDetail.getTransactionAmount().toString();
            }

            // The fee shown is the service fee plus the discount when both exist; with a null
            // service fee it stays "0" even if a discount is present.
            String feeString = "0";
            if (transactionDetail.getServiceFee() != null) {
                if (transactionDetail.getDiscountAmount() != null) {
                    feeString = transactionDetail.getServiceFee().add(transactionDetail.getDiscountAmount()).toString();
                } else {
                    feeString = transactionDetail.getServiceFee().toString();
                }
            }

            // Taken directly from the detail's total field, with "0" when that field is null.
            String totalString = "0";
            if (transactionDetail.getTotalTransactionAmount() != null) {
                totalString = transactionDetail.getTotalTransactionAmount().toString();
            }

            ProductItemReviewView sendingRow = new ProductItemReviewView(mContext);
            sendingRow.setData(
                    mContext.getResources().getString(R.string.common_sent_str),
                    sendingAmound +
                    " " + mContext.getResources().getString(R.string.common_usd_str));
            addView(sendingRow);

            ProductItemReviewView feeRow = new ProductItemReviewView(mContext);
            feeRow.setData(
                    mContext.getResources().getString(R.string.common_fee_str),
                    feeString + " " + mContext.getResources().getString(R.string.common_usd_str));
            addView(feeRow);

            // The discount row needs a non-null amount that compares above zero; it repeats the
            // amount that was already folded into the fee row.
            if (transactionDetail.getDiscountAmount() != null) {
                if (transactionDetail.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0) {
                    ProductItemReviewView discountRow = new ProductItemReviewView(mContext);
                    discountRow.setData(
                            mContext.getResources().getString(R.string.discount_str),
                            " - " + transactionDetail.getDiscountAmount().toString() + " " +
                                    mContext.getResources().getString(R.string.common_usd_str));
                    addView(discountRow);
                }
            }

            // Closes the list with the total in USD and its line hidden, as the other two fill
            // methods do.
            ProductItemReviewView totalRow = new ProductItemReviewView(mContext);

            totalRow.setData(
                    mContext.getResources().getString(R.string.common_total_str),
                    totalString + " " + mContext.getResources().getString(R.string.common_usd_str));
            totalRow.setVisibleLine(false);
            addView(totalRow);
        }
    }
}
