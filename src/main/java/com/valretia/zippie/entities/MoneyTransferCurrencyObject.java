/*
 * Carries a currency's ISO code and name, filled by Gson from "isoCode" and "name", and passes
 * them between Android components as a Parcelable. writeToParcel writes the two strings in order,
 * and the Parcel constructor reads them back in that same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCurrencyObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferCurrencyObject extends BaseObject{

    @SerializedName("isoCode")
    public String isoCode;

    @SerializedName("name")
    public String name;

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferCurrencyObject> CREATOR = new MoneyTransferCurrencyObjectCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // TextUtils.isEmpty is true for both null and "", so a null code is written as "" and
        // comes back as "" rather than null.
        parcel.writeString(TextUtils.isEmpty(isoCode) ? "" : isoCode);
        parcel.writeString(TextUtils.isEmpty(name) ? "" : name);
    }

    public MoneyTransferCurrencyObject(Parcel in, MoneyTransferCurrencyObjectCreator creator) {
        this(in);
    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferCurrencyObject(Parcel in) {
        super(in);

        try {
            isoCode = in.readString();
            name = in.readString();
        }catch (Exception e){
            // A failed read is only logged; fields not yet read stay null.
            e.printStackTrace();
        }
    }

    public MoneyTransferCurrencyObject() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
