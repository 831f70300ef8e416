/*
 * Shows three label/value rows for a transfer: the amount sent in USD, the amount received in the
 * destination currency, and the exchange rate. The data constructor stores the exchange rate
 * object and the two amount strings, then calls fillInfoData once. fillInfoData appends the rows
 * in that order and hides the divider under the rate row.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.MoneyTransferExchangeRateObject;

import io.miltec.vodi.R;

/**
 * Constructors without rate data add no rows.
 */
public class MoneyTransferSendingAmountItemView extends LinearLayout {

    public Context mContext;
    public MoneyTransferExchangeRateObject mMoneyTransferExchangeRateObject;
    /**
     * The amounts arrive as preformatted strings and are shown unchanged with a currency suffix.
     */
    public String mAmountSend;
    public String mAmountReceive;

    public MoneyTransferSendingAmountItemView(Context context) {
        super(context);
    }

    public MoneyTransferSendingAmountItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTransferSendingAmountItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MoneyTransferSendingAmountItemView(final Context context, MoneyTransferExchangeRateObject moneyTransferExchangeRateObject, String amountSend, String amountReceive) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMoneyTransferExchangeRateObject = moneyTransferExchangeRateObject;
        mAmountSend = amountSend;
        mAmountReceive = amountReceive;
        mContext = context;
        fillInfoData();
    }

    private void fillInfoData() {
        ProductItemReviewView productItemReviewView = new ProductItemReviewView(mContext);
        productItemReviewView.setData(mContext.getResources().getString(R.string.common_you_send_str), mAmountSend + " " + mContext.getResources().getString(R.string.common_usd_str));
        addView(productItemReviewView);

        productItemReviewView = new ProductItemReviewView(mContext);
        // The received amount uses the ISO code from the exchange rate object rather than the USD
        // label.
        productItemReviewView.setData(mContext.getResources().getString(R.string.common_they_receive_str), mAmountReceive + " " + mMoneyTransferExchangeRateObject.getDestCurrencyISOCode());
        addView(productItemReviewView);

        productItemReviewView = new ProductItemReviewView(mContext);
        // The rate reads "1 U = R C", where U is the USD resource label, R the rate and C the ISO
        // code. For example, with U "USD", R 17.25 and C "MXN" it reads "1 USD = 17.25 MXN".
        productItemReviewView.setData(mContext.getResources().getString(R.string.money_transfer_exchange_rate_str),
                "1 " + mContext.getResources().getString(R.string.common_usd_str) + " = " + mMoneyTransferExchangeRateObject.getExchangeRate() + " " +
                        mMoneyTransferExchangeRateObject.getDestCurrencyISOCode());

        productItemReviewView.setVisibleLine(false);
        addView(productItemReviewView);
    }
}
