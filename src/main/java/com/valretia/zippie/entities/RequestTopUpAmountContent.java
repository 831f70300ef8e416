/*
 * Carries a top-up amount request's content text, product code and product-group code, three
 * nullable strings, through an Android Parcel; writeToParcel and the Parcel constructor must keep
 * the same three-string order.
 */
package com.valretia.zippie.entities;

import app.parcel.RequestTopUpAmountContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestTopUpAmountContent implements Parcelable {

    public String mContent;

    public String mProductCode;

    public String mProductGroupCode;

    public String getContent() {
        return mContent;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public void setProductGroupCode(String productGroupCode) {
        mProductGroupCode = productGroupCode;
    }

    /** ---------- Parcelable Implementation ---------- **/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence content, product code, group code is the wire layout; reordering it here
        // without changing the Parcel constructor swaps the values on read.
        dest.writeString(this.mContent);
        dest.writeString(this.mProductCode);
        dest.writeString(this.mProductGroupCode);
    }

    /**
     * Found by name when Android rebuilds this type from a Parcel.
     */
    public static final Parcelable.Creator<RequestTopUpAmountContent> CREATOR = new RequestTopUpAmountContentCreator();

    public RequestTopUpAmountContent() {

    }

    public RequestTopUpAmountContent(Parcel source) {
        this.mContent = source.readString();
        this.mProductCode = source.readString();
        this.mProductGroupCode = source.readString();
    }
}
