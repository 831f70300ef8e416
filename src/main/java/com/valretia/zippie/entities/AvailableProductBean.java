/*
 * Holds a product type and its priority as sent under the ProductType and Priority keys, and
 * parcels them as a string followed by an int.
 */
package com.valretia.zippie.entities;

import app.parcel.AvailableProductBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AvailableProductBean  implements Parcelable{
    @SerializedName("ProductType")
    public String mProductType;
    @SerializedName("Priority")
    public int mPriority;

    public AvailableProductBean() {
    }

    public int getPriority() {
        return mPriority;
    }

    public String getProductType() {
        return mProductType;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public void setProductType(String productType) {
        this.mProductType = productType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null or empty product type is written as "", so it reads back as "" and
        // getProductType() is non-null after a round trip.
        dest.writeString(TextUtils.isEmpty(this.mProductType) ? "" : this.mProductType);
        dest.writeInt(this.mPriority);
    }

    public static final Parcelable.Creator<AvailableProductBean> CREATOR = new AvailableProductBeanCreator();

    /**
     * Reads in write order: type first, then priority.
     */
    public AvailableProductBean(Parcel in) {
        this.mProductType = in.readString();
        this.mPriority = in.readInt();
    }
}
