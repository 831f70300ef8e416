/*
 * Describes a money transfer attached to a message: amount and currency strings, a method, a
 * payer, a delivery time as a long, a transaction number and a reception name. It is a Parcelable
 * data holder whose constructor and writeToParcel share one field order.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageVodiTransferContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVodiTransferContent implements Parcelable {

    public static final Creator<MessageVodiTransferContent> CREATOR = new MessageVodiTransferContentCreator();
    public String mAmount;
    public String mCurrency;
    /**
     * Stored as a long; a new instance holds 0 until setDeliveryTime is called.
     */
    public long mDeliveryTime;
    public String mMethod;
    public String mPayer;
    public String mReceptionName;
    public String mTxNumber;

    public MessageVodiTransferContent() {
    }

    /**
     * Reads amount, currency, method, payer, delivery time, transaction number, then reception
     * name; the long is the fifth value, so reordering only one side misaligns every string read
     * after it.
     */
    public MessageVodiTransferContent(Parcel in) {
        this.mAmount = in.readString();
        this.mCurrency = in.readString();
        this.mMethod = in.readString();
        this.mPayer = in.readString();
        this.mDeliveryTime = in.readLong();
        this.mTxNumber = in.readString();
        this.mReceptionName = in.readString();
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public long getDeliveryTime() {
        return mDeliveryTime;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getPayer() {
        return mPayer;
    }

    public String getReceptionName() {
        return mReceptionName;
    }

    public String getTxNumber() {
        return mTxNumber;
    }

    public void setAmount(final String amount) {
        mAmount = amount;
    }

    public void setCurrency(final String currency) {
        mCurrency = currency;
    }

    public void setDeliveryTime(final long deliveryTime) {
        mDeliveryTime = deliveryTime;
    }

    public void setMethod(final String method) {
        mMethod = method;
    }

    public void setPayer(final String payer) {
        mPayer = payer;
    }

    public void setReceptionName(final String receptionName) {
        mReceptionName = receptionName;
    }

    public void setTxNumber(final String txNumber) {
        mTxNumber = txNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor order exactly; writeString accepts null, so string fields that were
     * never set round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAmount);
        dest.writeString(this.mCurrency);
        dest.writeString(this.mMethod);
        dest.writeString(this.mPayer);
        dest.writeLong(this.mDeliveryTime);
        dest.writeString(this.mTxNumber);
        dest.writeString(this.mReceptionName);
    }
}
