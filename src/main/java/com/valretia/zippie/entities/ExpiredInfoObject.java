/*
 * Holds an expiry date string, a name and an SKU, mapped from JSON by Gson and moved across
 * Android Parcels in the order date, name, SKU. The date stays a plain string, and nothing in this
 * class parses it.
 */
package com.valretia.zippie.entities;

import app.parcel.ExpiredInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ExpiredInfoObject extends BaseObject {
    @SerializedName("ExpiredDate")
    public String mExpiredDate;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Sku")
    public String mSku;

    /**
     * The creator argument is ignored; this constructor only runs the one-argument Parcel
     * constructor.
     */
    public ExpiredInfoObject(Parcel in, ExpiredInfoObjectCreator creator) {
        this(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null or empty field is written as "", so after a round trip a field that was null
        // comes back as "" rather than null.
        dest.writeString(TextUtils.isEmpty(this.mExpiredDate) ? "" : this.mExpiredDate);
        dest.writeString(TextUtils.isEmpty(this.mName) ? "" : this.mName);
        dest.writeString(TextUtils.isEmpty(this.mSku) ? "" : this.mSku);
    }

    public ExpiredInfoObject(Parcel in) {
        // If the parcel itself is null, the first read throws, the exception is caught and logged,
        // and all three fields stay null.
        try {
            this.mExpiredDate = in.readString();
            this.mName = in.readString();
            this.mSku = in.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getExpiredDate() {
        return this.mExpiredDate;
    }

    public String getName() {
        return this.mName;
    }

    public String getSku() {
        return this.mSku;
    }

    public void setExpiredDate(String paramString) {
        this.mExpiredDate = paramString;
    }

    public void setName(String paramString) {
        this.mName = paramString;
    }

    public void setSku(String paramString) {
        this.mSku = paramString;
    }

    public ExpiredInfoObject() {

    }

    public static final Parcelable.Creator< ExpiredInfoObject > CREATOR = new ExpiredInfoObjectCreator();


}
