/*
 * Holds the details of a product order shown in a message: product URL, name, amount, currency,
 * status, product group code, order id, plan name, sub-product type code, sender phone and SKU.
 * Every value is a string except the integer status, and the object moves between components as a
 * Parcelable using one fixed field order shared by the Parcel constructor and writeToParcel.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageVodiOutContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVodiOutContent implements Parcelable {

    public static final Creator<MessageVodiOutContent> CREATOR = new MessageVodiOutContentCreator();
    public String mAmount;
    public String mCurrency;
    public String mFromPhone;
    public String mName;
    public String mOrderId;
    public String mPlanName;
    public String mProductGroupCode;
    public String mProductUrl;
    public String mSku;
    /**
     * Integer status code, 0 on a new instance until setStatus is called.
     */
    public int mStatus;
    public String mSubProductTypeCode;

    public MessageVodiOutContent() {
    }

    /**
     * Reads eleven values in the order writeToParcel writes them, starting with the product URL
     * and ending with the SKU; mStatus is the only int and is read fifth.
     */
    public MessageVodiOutContent(Parcel in) {
        this.mProductUrl = in.readString();
        this.mName = in.readString();
        this.mAmount = in.readString();
        this.mCurrency = in.readString();
        this.mStatus = in.readInt();
        this.mProductGroupCode = in.readString();
        this.mOrderId = in.readString();
        this.mPlanName = in.readString();
        this.mSubProductTypeCode = in.readString();
        this.mFromPhone = in.readString();
        this.mSku = in.readString();
    }

    /**
     * From-phone is set only through this chaining method, which changes this instance and returns
     * it, so content.withFromPhone(phone).getFromPhone() yields phone; no plain setter exists for
     * it.
     */
    public MessageVodiOutContent withFromPhone(final String fromPhone) {
        mFromPhone = fromPhone;
        return this;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getFromPhone() {
        return mFromPhone;
    }

    public String getName() {
        return mName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPlanName() {
        return mPlanName;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }

    public String getProductUrl() {
        return mProductUrl;
    }

    public String getSku() {
        return mSku;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getSubProductTypeCode() {
        return mSubProductTypeCode;
    }

    public void setAmount(final String amount) {
        mAmount = amount;
    }

    public void setCurrency(final String currency) {
        mCurrency = currency;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setOrderId(final String orderId) {
        mOrderId = orderId;
    }

    public void setPlanName(final String planName) {
        mPlanName = planName;
    }

    public void setProductGroupCode(final String productGroupCode) {
        mProductGroupCode = productGroupCode;
    }

    public void setProductUrl(final String productUrl) {
        mProductUrl = productUrl;
    }

    public void setSku(final String sku) {
        mSku = sku;
    }

    public void setStatus(final int status) {
        mStatus = status;
    }

    public void setSubProductTypeCode(final String subProductTypeCode) {
        mSubProductTypeCode = subProductTypeCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writing order is the wire format: moving mFromPhone before mSubProductTypeCode here
     * without the same change in the constructor would swap those two strings on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mProductUrl);
        dest.writeString(this.mName);
        dest.writeString(this.mAmount);
        dest.writeString(this.mCurrency);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mProductGroupCode);
        dest.writeString(this.mOrderId);
        dest.writeString(this.mPlanName);
        dest.writeString(this.mSubProductTypeCode);
        dest.writeString(this.mFromPhone);
        dest.writeString(this.mSku);
    }
}
