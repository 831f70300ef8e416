/*
 * Holds a postal address from a money transfer payload: two street lines, city, state and state
 * name, country and country ISO code, and zip code. Gson fills each field from the JSON key in its
 * annotation. The object can also travel as a Parcel, where writeToParcel and the Parcel
 * constructor handle the eight strings in one fixed order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAddressObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferAddressObject extends BaseObject implements Serializable {

    @SerializedName("address1")
    public String mAddress1;

    @SerializedName("address2")
    public String mAddress2;

    @SerializedName("city")
    public String mCity;

    /**
     * "state" and "stateName" are separate JSON keys held in separate fields, and they are
     * parcelled in adjacent slots with state first.
     */
    @SerializedName("state")
    public String mState;
    @SerializedName("stateName")
    public String mStateName;

    /**
     * Country and country ISO code are independent strings, and neither setter updates the other.
     */
    @SerializedName("country")
    public String mCountry;

    @SerializedName("countryISOCode")
    public String mCountryISOCode;

    @SerializedName("zipCode")
    public String mZipCode;

    public static final Parcelable.Creator<MoneyTransferAddressObject> CREATOR = new MoneyTransferAddressObjectCreator();

    public MoneyTransferAddressObject() {
    }

    /**
     * The creator argument is not used; this overload delegates to the single-parcel constructor.
     */
    public MoneyTransferAddressObject(Parcel in, MoneyTransferAddressObjectCreator creator) {
        this(in);
    }

    public String getAddress1() {
        return mAddress1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryISOCode() {
        return mCountryISOCode;
    }

    public String getState() {
        return mState;
    }

    public String getStateName() {
        return mStateName;
    }


    public String getZipCode() {
        return mZipCode;
    }

    public void setAddress1(String address1) {
        this.mAddress1 = address1;
    }

    public void setAddress2(String address2) {
        this.mAddress2 = address2;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.mCountryISOCode = countryISOCode;
    }

    public void setState(String state) {
        this.mState = state;
    }


    public void setStateName(String stateName) {
        this.mStateName = stateName;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null and empty strings are both written as "". An address with a null mAddress2
        // therefore comes back with mAddress2 equal to "", so code that checks for null after
        // parcelling will not see a null there.
        dest.writeString(TextUtils.isEmpty(mAddress1) ? "" : mAddress1);
        dest.writeString(TextUtils.isEmpty(mAddress2) ? "" : mAddress2);
        dest.writeString(TextUtils.isEmpty(mCity) ? "" : mCity);
        dest.writeString(TextUtils.isEmpty(mState) ? "" : mState);
        dest.writeString(TextUtils.isEmpty(mStateName) ? "" : mStateName);
        dest.writeString(TextUtils.isEmpty(mCountry) ? "" : mCountry);
        dest.writeString(TextUtils.isEmpty(mCountryISOCode) ? "" : mCountryISOCode);
        dest.writeString(TextUtils.isEmpty(mZipCode) ? "" : mZipCode);
    }

    public MoneyTransferAddressObject(Parcel in) {
        // The parcel goes to the superclass constructor before any address field is read.
        super(in);
        try {
            // The reads follow the write order: address1, address2, city, state, stateName,
            // country, countryISOCode, zipCode.
            mAddress1 = in.readString();
            mAddress2 = in.readString();
            mCity = in.readString();
            mState = in.readString();
            mStateName = in.readString();
            mCountry = in.readString();
            mCountryISOCode = in.readString();
            mZipCode = in.readString();
        } catch (Exception e) {
            // On failure, fields read before the error keep their values and later ones stay null.
            e.printStackTrace();
        }
    }
}
