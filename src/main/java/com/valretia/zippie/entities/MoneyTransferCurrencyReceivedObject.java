package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCurrencyReceivedObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Exchange rate entry that also carries the destination currency's ISO name, appended after the
 * inherited fields.
 */
public class MoneyTransferCurrencyReceivedObject extends MoneyTransferExchangeRateObject{
    public String mDestCurrencyISOName;

    public String getDestCurrencyISOName() {
        return mDestCurrencyISOName;
    }

    public void setDestCurrencyISOName(String destCurrencyISOName) {
        this.mDestCurrencyISOName = destCurrencyISOName;
    }

    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferCurrencyReceivedObject> CREATOR = new MoneyTransferCurrencyReceivedObjectCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parent's three fields are written first. The constructor reads them back through
        // super(in) before reading the name, so this order must not change.
        super.writeToParcel(parcel, i);

        parcel.writeString(TextUtils.isEmpty(mDestCurrencyISOName) ? "" : mDestCurrencyISOName);
    }

    public MoneyTransferCurrencyReceivedObject(Parcel in, MoneyTransferCurrencyReceivedObjectCreator creator) {
        this(in);
    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferCurrencyReceivedObject(Parcel in) {
        super(in);

        try {
            mDestCurrencyISOName = in.readString();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public MoneyTransferCurrencyReceivedObject() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
