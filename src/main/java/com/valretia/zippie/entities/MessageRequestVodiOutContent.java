/*
 * Holds the string fields of one product or plan request, such as codes, amount, currency and SKU,
 * and passes them between Android components as a Parcelable. The fields are public and also have
 * plain getters and setters, none of which check values. writeToParcel and the Parcel constructor
 * use their own shared field order, and CREATOR comes from MessageRequestVodiOutContentCreator.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageRequestVodiOutContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageRequestVodiOutContent implements Parcelable {

	public String mProductCode;
	public String mContent;
	public String mProductGroupCode;
	public String mUrl;
	public String mBrandName;
	public String mAmount;
	public String mCurrency;
	public String mPlanName;
	public String mSku;
	public String mSubProductTypeCode;

	public String getAmount() {
		return mAmount;
	}

	public String getBrandName() {
		return mBrandName;
	}

	public String getContent() {
		return mContent;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getPlanName() {
		return mPlanName;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public String getProductGroupCode() {
		return mProductGroupCode;
	}

	public String getSku() {
		return mSku;
	}

	public String getSubProductTypeCode() {
		return mSubProductTypeCode;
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

	public void setCurrency(String currency) {
		mCurrency = currency;
	}

	public void setPlanName(String planName) {
		mPlanName = planName;
	}

	public void setProductCode(String productCode) {
		mProductCode = productCode;
	}

	public void setProductGroupCode(String productGroupCode) {
		mProductGroupCode = productGroupCode;
	}

	public void setSku(String sku) {
		mSku = sku;
	}

	public void setSubProductTypeCode(String subProductTypeCode) {
		mSubProductTypeCode = subProductTypeCode;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * Parcelable needs this static field to rebuild instances from a parcel.
	 */
	public static final Creator<MessageRequestVodiOutContent> CREATOR = new MessageRequestVodiOutContentCreator();

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// mContent is written before mProductCode, which is not the declaration order. The Parcel
		// constructor follows this order, so both methods must change together.
		dest.writeString(mContent);
		dest.writeString(mProductCode);
		dest.writeString(mProductGroupCode);
		dest.writeString(mUrl);
		dest.writeString(mBrandName);
		dest.writeString(mAmount);
		dest.writeString(mCurrency);
		dest.writeString(mPlanName);
		dest.writeString(mSku);
		dest.writeString(mSubProductTypeCode);
	}

	public MessageRequestVodiOutContent(Parcel in) {
		// Reads the ten strings in the order writeToParcel writes them. A change in that order
		// would put values into the wrong fields.
		mContent = in.readString();
		mProductCode = in.readString();
		mProductGroupCode = in.readString();
		mUrl = in.readString();
		mBrandName = in.readString();
		mAmount = in.readString();
		mCurrency = in.readString();
		mPlanName = in.readString();
		mSku = in.readString();
		mSubProductTypeCode = in.readString();
	}

	/**
	 * Leaves every field null until a setter or direct assignment fills it.
	 */
	public MessageRequestVodiOutContent() {
	}
}
