/*
 * Holds a destination country code, a destination currency code and an exchange rate, mapped by
 * Gson from their JSON keys. The rate is kept as a BigDecimal, so its decimal digits are held
 * exactly. It is parcelled as three strings in a fixed order: the rate is turned into text on
 * write and parsed back on read. The class is also declared Serializable.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferExchangeRateObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class MoneyTransferExchangeRateObject extends BaseObject implements Serializable {

    @SerializedName("destCountryISOCode")
    public String mDestCountryISOCode;

    @SerializedName("destCurrencyISOCode")
    public String mDestCurrencyISOCode;

    @SerializedName("exchangeRate")
    public BigDecimal mExchangeRate;

    public String getDestCountryISOCode() {
        return mDestCountryISOCode;
    }

    public String getDestCurrencyISOCode() {
        return mDestCurrencyISOCode;
    }

    public BigDecimal getExchangeRate() {
        return mExchangeRate;
    }

    public void setDestCountryISOCode(String destCountryISOCode) {
        this.mDestCountryISOCode = destCountryISOCode;
    }

    public void setDestCurrencyISOCode(String destCurrencyISOCode) {
        this.mDestCurrencyISOCode = destCurrencyISOCode;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.mExchangeRate = exchangeRate;
    }


    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferExchangeRateObject> CREATOR = new MoneyTransferExchangeRateObjectCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Null and empty codes are written as "", so they read back as "" rather than null.
        parcel.writeString(TextUtils.isEmpty(mDestCountryISOCode) ? "" : mDestCountryISOCode);
        parcel.writeString(TextUtils.isEmpty(mDestCurrencyISOCode) ? "" : mDestCurrencyISOCode);
        // The rate travels as text: 1.2345 is written as "1.2345" and parsed back to an equal
        // BigDecimal. A null rate is written as "0", so it reads back as zero rather than null.
        parcel.writeString(mExchangeRate != null ? mExchangeRate.toString() : "0" );

    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferExchangeRateObject(Parcel in) {
        super(in);

        try {
            mDestCountryISOCode = in.readString();
            mDestCurrencyISOCode = in.readString();
            // new BigDecimal throws on a null or malformed string; the catch below handles that
            // and leaves the rate null.
            mExchangeRate = new BigDecimal(in.readString());
        }catch (Exception e){
            // The error is only logged, so the object is still built, with any unread fields left
            // null.
            e.printStackTrace();
        }

    }

    public MoneyTransferExchangeRateObject() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
