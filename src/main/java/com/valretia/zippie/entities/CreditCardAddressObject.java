/*
 * Gson fills the six strings from the JSON names. The Parcel constructor and writeToParcel mirror
 * each other after BaseObject's empty part. There are getters but no setters, so the fields change
 * after parsing only through direct assignment to the public fields.
 */
package com.valretia.zippie.entities;

import app.parcel.CreditCardAddressObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Billing address of a credit card, under the JSON names that CreditCardObject also sends.
 */
public class CreditCardAddressObject extends BaseObject {

    @SerializedName("AddressLine1")
    public String mAddressLine1;

    @SerializedName("AddressLine2")
    public String mAddressLine2;

    @SerializedName("City")
    public String mCity;

    @SerializedName("State")
    public String mState;

    @SerializedName("ZipCode")
    public String mZipCode;

    @SerializedName("Country")
    public String mCountry;

    /**
     * Android looks up this field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<CreditCardAddressObject> CREATOR = new CreditCardAddressObjectCreator();

    public CreditCardAddressObject() {
    }

    /**
     * Reads the six strings in writeToParcel's order.
     */
    public CreditCardAddressObject(Parcel in) {
        super(in);
        mAddressLine1 = in.readString();
        mAddressLine2 = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZipCode = in.readString();
        mCountry = in.readString();
    }

    public String getAddressLine1() {
        return mAddressLine1;
    }

    public String getAddressLine2() {
        return mAddressLine2;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getCountry() {
        return mCountry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order must match the Parcel constructor, and any new field goes in at the same place
        // in both; a null string is written and read back as null.
        dest.writeString(mAddressLine1);
        dest.writeString(mAddressLine2);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZipCode);
        dest.writeString(mCountry);
    }
}
