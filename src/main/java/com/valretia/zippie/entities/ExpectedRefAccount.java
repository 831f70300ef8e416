/*
 * Holds a referral code, a referral phone and a referral account id, mapped to JSON keys by Gson
 * and moved across Android Parcels as three strings. writeToParcel and the Parcel constructor
 * share the order code, phone, account id, and the empty constructor leaves all three null until
 * they are set.
 */
package com.valretia.zippie.entities;

import app.parcel.ExpectedRefAccountCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExpectedRefAccount implements Parcelable {
    @SerializedName("ReferralCode")
    public String mReferralCode;

    @SerializedName("RefPhone")
    public String mRefPhone;

    @SerializedName("RefAccountId")
    public String mRefAccountId;

    public String getRefAccountId() {
        return this.mRefAccountId;
    }

    public String getRefPhone() {
        return this.mRefPhone;
    }

    public String getReferralCode() {
        return this.mReferralCode;
    }

    public void setRefAccountId(String paramString) {
        this.mRefAccountId = paramString;
    }

    public void setRefPhone(String paramString) {
        this.mRefPhone = paramString;
    }

    public void setReferralCode(String paramString) {
        this.mReferralCode = paramString;
    }


    public static final Parcelable.Creator<ExpectedRefAccount> CREATOR = new ExpectedRefAccountCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is code, phone, account id, which differs from the field getters'
        // alphabetical layout; the Parcel constructor must match this order, not the getters.
        dest.writeString(this.mReferralCode);
        dest.writeString(this.mRefPhone);
        dest.writeString(this.mRefAccountId);
    }

    public ExpectedRefAccount() {

    }

    /**
     * Reads the three strings in writeToParcel's order; a null written there comes back as null.
     */
    public ExpectedRefAccount(Parcel in) {
        this.mReferralCode = in.readString();
        this.mRefPhone = in.readString();
        this.mRefAccountId = in.readString();
    }
}
