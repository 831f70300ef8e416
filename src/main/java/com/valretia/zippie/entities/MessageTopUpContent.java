/*
 * Carries the details of a top-up order attached to a message: order id, amount and currency as
 * strings, an integer status, a PIN, a PIN URL and the originating phone. It is a plain holder
 * with getters and setters that travels as a Parcelable, so the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageTopUpContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageTopUpContent implements Parcelable {

    public static final Creator<MessageTopUpContent> CREATOR = new MessageTopUpContentCreator();

    public String mFromPhone;
    public String mTopUpOrderAmount;
    public String mTopUpOrderCurrency;
    public String mTopUpOrderId;
    /**
     * Integer status code; an instance built with the no-argument constructor holds 0 until
     * setTopUpOrderStatus is called.
     */
    public int mTopUpOrderStatus;
    public String mTopUpOrderPin;
    public String mTopUpOrderPinUrl;

    public MessageTopUpContent() {
    }

    /**
     * Reads order id, amount, currency, status, PIN, PIN URL, then from-phone; the int status sits
     * in the middle, so moving or adding a field on only one side shifts every later read.
     */
    public MessageTopUpContent(Parcel in) {
        mTopUpOrderId = in.readString();
        mTopUpOrderAmount = in.readString();
        mTopUpOrderCurrency = in.readString();
        mTopUpOrderStatus = in.readInt();
        mTopUpOrderPin = in.readString();
        mTopUpOrderPinUrl = in.readString();
        mFromPhone = in.readString();
    }

    public String getFromPhone() {
        return mFromPhone;
    }

    public String getTopUpOrderAmount() {
        return mTopUpOrderAmount;
    }

    public String getTopUpOrderCurrency() {
        return mTopUpOrderCurrency;
    }

    public String getTopUpOrderId() {
        return mTopUpOrderId;
    }

    public int getTopUpOrderStatus() {
        return mTopUpOrderStatus;
    }

    /**
     * Accessor names drop the Order part: getTopUpPin and getTopUpPinUrl return mTopUpOrderPin and
     * mTopUpOrderPinUrl.
     */
    public String getTopUpPin() {
        return mTopUpOrderPin;
    }

    public String getTopUpPinUrl() {
        return mTopUpOrderPinUrl;
    }

    public void setFromPhone(final String fromPhone) {
        mFromPhone = fromPhone;
    }

    public void setTopUpOrderAmount(String topUpOrderAmount) {
        this.mTopUpOrderAmount = topUpOrderAmount;
    }

    public void setTopUpOrderCurrency(String topUpOrderCurrency) {
        this.mTopUpOrderCurrency = topUpOrderCurrency;
    }

    public void setTopUpOrderId(String topUpOrderId) {
        this.mTopUpOrderId = topUpOrderId;
    }

    public void setTopUpOrderStatus(int topUpOrderStatus) {
        this.mTopUpOrderStatus = topUpOrderStatus;
    }

    public void setTopUpPin(String topUpPin) {
        this.mTopUpOrderPin = topUpPin;
    }

    public void setTopUpPinUrl(String topUpPinUrl) {
        this.mTopUpOrderPinUrl = topUpPinUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mTopUpOrderId);
        dest.writeString(mTopUpOrderAmount);
        dest.writeString(mTopUpOrderCurrency);
        dest.writeInt(mTopUpOrderStatus);
        dest.writeString(mTopUpOrderPin);
        dest.writeString(mTopUpOrderPinUrl);
        dest.writeString(mFromPhone);
    }
}
