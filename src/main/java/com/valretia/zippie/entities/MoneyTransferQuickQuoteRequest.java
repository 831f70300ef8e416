/*
 * Holds the inputs for a quick quote: destination country and currency codes, the amount, the
 * payer code, and the sending and reception method names. Gson maps these fields to the
 * capitalised JSON keys in the annotations. Parcelling writes the six strings in the order
 * country, currency, amount, payer code, sending method, reception method, and the Parcel
 * constructor reads them in that same order. That order differs from the getter order, and it is
 * the parcel order that must be kept. Null values come back as empty strings.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferQuickQuoteRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferQuickQuoteRequest extends BaseObject {

    public static final Parcelable.Creator<MoneyTransferQuickQuoteRequest> CREATOR = new MoneyTransferQuickQuoteRequestCreator();

    public MoneyTransferQuickQuoteRequest() {

    }

    // Used by the parcel creator.
    public MoneyTransferQuickQuoteRequest(Parcel in, MoneyTransferQuickQuoteRequestCreator creator) {
        // Hands the parcel to the one-argument Parcel constructor and ignores the creator
        // argument.
        this(in);
    }

    //region Setters & Getters

    public String getDestCountryISOCode() {
        return mDestCountryISOCode;
    }

    public String getDestCurrencyISOCode() {
        return mDestCurrencyISOCode;
    }

    public String getPayerSpecificCode() {
        return mPayerSpecificCode;
    }

    public String getReceptionMethodName() {
        return mReceptionMethodName;
    }

    public String getSendingMethodName() {
        return mSendingMethodName;
    }

    /**
     * The amount is kept as text, so nothing here parses or checks it. A value set as "100.50"
     * goes out exactly as "100.50".
     */
    public String getTransactionAmount() {
        return mTransactionAmount;
    }

    public void setDestCountryISOCode(String destCountryISOCode) {
        this.mDestCountryISOCode = destCountryISOCode;
    }

    public void setDestCurrencyISOCode(String destCurrencyISOCode) {
        this.mDestCurrencyISOCode = destCurrencyISOCode;
    }

    public void setPayerSpecificCode(String payerSpecificCode) {
        this.mPayerSpecificCode = payerSpecificCode;
    }

    public void setReceptionMethodName(String receptionMethodName) {
        this.mReceptionMethodName = receptionMethodName;
    }

    public void setSendingMethodName(String sendingMethodName) {
        this.mSendingMethodName = sendingMethodName;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.mTransactionAmount = transactionAmount;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TextUtils.isEmpty(mDestCountryISOCode) ? "" : mDestCountryISOCode);
        dest.writeString(TextUtils.isEmpty(mDestCurrencyISOCode) ? "" : mDestCurrencyISOCode);
        // The amount is written third, between the currency code and the payer code, and the read
        // side depends on that position.
        dest.writeString(TextUtils.isEmpty(mTransactionAmount) ? "" : mTransactionAmount);
        dest.writeString(TextUtils.isEmpty(mPayerSpecificCode) ? "" : mPayerSpecificCode);
        dest.writeString(TextUtils.isEmpty(mSendingMethodName) ? "" : mSendingMethodName);
        dest.writeString(TextUtils.isEmpty(mReceptionMethodName) ? "" : mReceptionMethodName);
    }

    public MoneyTransferQuickQuoteRequest(Parcel in) {
        super(in);
        try {
            // A Parcel stores no field names, so each readString must match the write above it by
            // position.
            mDestCountryISOCode = in.readString();
            mDestCurrencyISOCode = in.readString();
            mTransactionAmount = in.readString();
            mPayerSpecificCode = in.readString();
            mSendingMethodName = in.readString();
            mReceptionMethodName = in.readString();

        } catch (Exception e) {
            // A failure is only printed, and the fields not yet read stay null.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("DestCountryISOCode")
    public String mDestCountryISOCode;

    /**
     * The JSON keys start with capitals, unlike the field names, and Gson uses only the annotated
     * key.
     */
    @SerializedName("DestCurrencyISOCode")
    public String mDestCurrencyISOCode;

    @SerializedName("TransactionAmount")
    public String mTransactionAmount;

    @SerializedName("PayerSpecificCode")
    public String mPayerSpecificCode;

    @SerializedName("SendingMethodName")
    public String mSendingMethodName;

    @SerializedName("ReceptionMethodName")
    public String mReceptionMethodName;

    //endregion
}
