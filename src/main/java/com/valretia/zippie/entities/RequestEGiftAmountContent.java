/*
 * Holds the details of an e-gift amount request as ten nullable strings with plain accessors, and
 * moves them between components through an Android Parcel. writeToParcel and the Parcel
 * constructor form a pair: one writes the ten strings in a fixed sequence and the other reads them
 * in that same sequence, so the two must always change together.
 */
package com.valretia.zippie.entities;

import app.parcel.RequestEGiftAmountContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestEGiftAmountContent implements Parcelable {

    /**
     * Kept as text, not a number; no parsing or range check happens here, so whatever format the
     * caller sets is carried through unchanged.
     */
    public String mAmount;

    public String mBrandName;

    public String mContent;

    public String mCountryCodeA3;

    public String mCurrency;

    public String mProductCode;

    public String mProductGroupCode;

    public String mReceiverName;

    public String mReceiverPhone;

    public String mUrl;

    public String getAmount() {
        return mAmount;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public String getContent() {
        return mContent;
    }

    public String getCountryCodeA3() {
        return mCountryCodeA3;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverPhone() {
        return mReceiverPhone;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCountryCodeA3(String countryCodeA3) {
        mCountryCodeA3 = countryCodeA3;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public void setProductGroupCode(String productGroupCode) {
        mProductGroupCode = productGroupCode;
    }

    public void setReceiverName(String receiverName) {
        mReceiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        mReceiverPhone = receiverPhone;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** ---------- Parcelable Implementation ---------- **/

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is content, product code, group code, country, URL, brand, amount, currency,
        // phone, then name; it differs from the field declaration order and must match the Parcel
        // constructor exactly, or every later string lands in the wrong field.
        dest.writeString(this.mContent);
        dest.writeString(this.mProductCode);
        dest.writeString(this.mProductGroupCode);
        dest.writeString(this.mCountryCodeA3);
        dest.writeString(this.mUrl);
        dest.writeString(this.mBrandName);
        dest.writeString(this.mAmount);
        dest.writeString(this.mCurrency);
        dest.writeString(this.mReceiverPhone);
        dest.writeString(this.mReceiverName);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RequestEGiftAmountContent> CREATOR = new RequestEGiftAmountContentCreator();

    /**
     * Leaves every field null until setters run.
     */
    public RequestEGiftAmountContent() {

    }

    public RequestEGiftAmountContent(Parcel source) {
        // Reads back in the writeToParcel order; writeString and readString both accept null, so
        // an unset field comes back as null.
        this.mContent = source.readString();
        this.mProductCode = source.readString();
        this.mProductGroupCode = source.readString();
        this.mCountryCodeA3 = source.readString();
        this.mUrl = source.readString();
        this.mBrandName = source.readString();
        this.mAmount = source.readString();
        this.mCurrency = source.readString();
        this.mReceiverPhone = source.readString();
        this.mReceiverName = source.readString();
    }
}
