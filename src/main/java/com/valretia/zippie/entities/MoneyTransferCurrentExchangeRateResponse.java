/*
 * Wraps a single exchange-rate object from a money-transfer response and parcels it after the
 * inherited base fields. The rate is written as a nested Parcelable and read back with
 * readParcelable, which finds the concrete class through the given class loader.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCurrentExchangeRateResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferCurrentExchangeRateResponse extends BaseMoneyTransferResponseObject {

    @SerializedName("exchangeRate")
    public MoneyTransferExchangeRateObject mExchangeRate;

    public MoneyTransferExchangeRateObject getExchangeRate() {
        return mExchangeRate;
    }

    public void setExchangeRate(MoneyTransferExchangeRateObject exchangeRate) {
        this.mExchangeRate = exchangeRate;
    }

    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferCurrentExchangeRateResponse> CREATOR = new MoneyTransferCurrentExchangeRateResponseCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);

        // A missing rate is replaced by an empty MoneyTransferExchangeRateObject before writing,
        // which also changes this object's field.
        if (mExchangeRate == null) mExchangeRate = new MoneyTransferExchangeRateObject();
        parcel.writeParcelable(mExchangeRate,i);

    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferCurrentExchangeRateResponse(Parcel in) {
        super(in);

        try{

            if (mExchangeRate == null) mExchangeRate = new MoneyTransferExchangeRateObject();
            // The value returned here replaces the placeholder set on the line above, so the
            // placeholder never survives a successful read.
            mExchangeRate = in.readParcelable(MoneyTransferExchangeRateObject.class.getClassLoader());
        }catch (Exception e){
            // A failed read is only logged; the rate field may still hold the empty placeholder.
            e.printStackTrace();
        }
    }

    public MoneyTransferCurrentExchangeRateResponse() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
