/*
 * Carries a quick quote reply on top of the base money transfer response: an exchange rate, a
 * transaction amount and a list of fee entries. After the base part, the two BigDecimal values go
 * into the parcel as decimal strings, followed by the fee list. The Parcel constructor parses them
 * back in that same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferQuickQuoteResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MoneyTransferQuickQuoteResponse extends BaseMoneyTransferResponseObject {

    public static final Parcelable.Creator<MoneyTransferQuickQuoteResponse> CREATOR = new MoneyTransferQuickQuoteResponseCreator();

    public MoneyTransferQuickQuoteResponse() {

    }

    // Used by the parcel creator.
    public MoneyTransferQuickQuoteResponse(Parcel in, MoneyTransferQuickQuoteResponseCreator creator) {
        this(in);
    }

    //region Setters & Getters

    public BigDecimal getExchangeRate() {
        return mExchangeRate;
    }

    public ArrayList<MoneyTransferServiceFeeObject> getQuickQuotes() {
        return mQuickQuotes;
    }

    public BigDecimal getTransactionAmount() {
        return mTransactionAmount;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.mExchangeRate = exchangeRate;
    }

    public void setQuickQuotes(ArrayList<MoneyTransferServiceFeeObject> quickQuotes) {
        this.mQuickQuotes = quickQuotes;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.mTransactionAmount = transactionAmount;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null rate is written as "0" and comes back as BigDecimal zero, not null. A rate of
        // 3.6725 is written as "3.6725" and parsed back with the same value and scale.
        dest.writeString(mExchangeRate != null ? mExchangeRate.toString() : "0");
        dest.writeString(mTransactionAmount != null ? mTransactionAmount.toString() : "0");
        // Replaces a null list field with an empty list on this object itself, so calling
        // writeToParcel has a side effect callers can see.
        if (mQuickQuotes == null) mQuickQuotes = new ArrayList<>();
        dest.writeTypedList(mQuickQuotes);
    }

    public MoneyTransferQuickQuoteResponse(Parcel in) {
        super(in);
        try {
            // new BigDecimal throws NumberFormatException on text it cannot parse. The catch below
            // then leaves this field and all later fields null.
            mExchangeRate = new BigDecimal(in.readString());
            mTransactionAmount = new BigDecimal(in.readString());
            if (mQuickQuotes == null) mQuickQuotes = new ArrayList<>();
            in.readTypedList(mQuickQuotes, MoneyTransferServiceFeeObject.CREATOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("exchangeRate")
    public BigDecimal mExchangeRate;

    @SerializedName("transactionAmount")
    public BigDecimal mTransactionAmount;

    @SerializedName("quickQuotes")
    public ArrayList<MoneyTransferServiceFeeObject> mQuickQuotes;

    //endregion
}
