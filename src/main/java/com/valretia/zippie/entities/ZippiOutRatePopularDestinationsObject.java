/*
 * Holds one popular-destination rate row from JSON: location, rate, type, prefix, country code and
 * flag image URL, plus a left flag set locally. writeToParcel stores the six strings, with null or
 * empty normalised to "", and then the flag as an int. The Parcel constructor reads them back in
 * the same order, so after a round trip the strings are never null.
 */
package com.valretia.zippie.entities;

import app.parcel.ZippiOutRatePopularDestinationsObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ZippiOutRatePopularDestinationsObject extends BaseObject {

    @SerializedName("Location")
    public String mLocation;

    @SerializedName("Rate")
    public String mRate;

    @SerializedName("Type")
    public String mType;

    @SerializedName("Prefix")
    public String mPrefix;

    @SerializedName("CountryCodeA3")
    public String mCountryCodeA3;

    @SerializedName("FlagUrl")
    public String mFlagUrl;

    /**
     * Has no JSON key mapping and starts as false. Only setIsLeft and the Parcel constructor
     * change it.
     */
    public boolean mIsLeft = false;

    public boolean isLeft() {
        return mIsLeft;
    }

    public void setIsLeft(boolean isLeft) {
        mIsLeft = isLeft;
    }

    public String getCountryCodeA3() {
        return mCountryCodeA3;
    }

    public void setCountryCodeA3(String countryCodeA3) {
        mCountryCodeA3 = countryCodeA3;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getRate() {
        return mRate;
    }

    public void setRate(String rate) {
        mRate = rate;
    }

    public String getFlagUrl() {
        return mFlagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        mFlagUrl = flagUrl;
    }

    /**
     * Each string goes out as "" when null or empty, so a null location comes back as "", not
     * null. The boolean is encoded as 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(TextUtils.isEmpty(mLocation) ? "" : mLocation);
        parcel.writeString(TextUtils.isEmpty(mRate) ? "" : mRate);
        parcel.writeString(TextUtils.isEmpty(mType) ? "" : mType);
        parcel.writeString(TextUtils.isEmpty(mPrefix) ? "" : mPrefix);
        parcel.writeString(TextUtils.isEmpty(mCountryCodeA3) ? "" : mCountryCodeA3);
        parcel.writeString(TextUtils.isEmpty(mFlagUrl) ? "" : mFlagUrl);
        parcel.writeInt(mIsLeft ? 1 : 0);
    }

    public static final Creator<ZippiOutRatePopularDestinationsObject> CREATOR = new
            ZippiOutRatePopularDestinationsObjectCreator();

    /**
     * Reads in the write order. The flag is true only when the int is exactly 1, so any other
     * value gives false.
     */
    public ZippiOutRatePopularDestinationsObject(Parcel parcel) {
        try {
            mLocation = parcel.readString();
            mRate = parcel.readString();
            mType = parcel.readString();
            mPrefix = parcel.readString();
            mCountryCodeA3 = parcel.readString();
            mFlagUrl = parcel.readString();
            mIsLeft = (parcel.readInt() == 1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public ZippiOutRatePopularDestinationsObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
