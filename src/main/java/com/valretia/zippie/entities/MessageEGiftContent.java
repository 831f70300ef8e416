/*
 * Holds the content of an e-gift message: order id, amount, currency, numeric status, image, text,
 * sender phone and brand name, passed between components as a Parcelable. Amount and currency are
 * kept as strings, so no number parsing happens here. writeToParcel and the Parcel constructor
 * share one sequence of seven strings with the status int in fourth place, and both must change
 * together.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageEGiftContentCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEGiftContent implements Parcelable {
	public String mEgiftOrderId;
	public String mEgiftOrderAmount;
	public String mEgiftOrderCurrency;
	public int mEgiftOrderStatus;
	public String mEgiftOrderImg;
	public String mContent;
	public String mFromPhone;
	public String mBrandName;

	public MessageEGiftContent() {

	}

	public String getBrandName() {
		return mBrandName;
	}

	public String getContent() {
		return mContent;
	}

	public String getEgiftOrderAmount() {
		return mEgiftOrderAmount;
	}

	public String getEgiftOrderCurrency() {
		return mEgiftOrderCurrency;
	}

	public String getEgiftOrderId() {
		return mEgiftOrderId;
	}

	public String getEgiftOrderImg() {
		return mEgiftOrderImg;
	}

	public int getEgiftOrderStatus() {
		return mEgiftOrderStatus;
	}

	public String getFromPhone() {
		return mFromPhone;
	}

	/**
	 * Stores into mBrandName even though the parameter carries a different name.
	 */
	public void setBrandName(String mEgiftName) {
		this.mBrandName = mEgiftName;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public void setEgiftOrderAmount(String mEgiftOrderAmount) {
		this.mEgiftOrderAmount = mEgiftOrderAmount;
	}

	public void setEgiftOrderCurrency(String mEgiftOrderCurrency) {
		this.mEgiftOrderCurrency = mEgiftOrderCurrency;
	}

	public void setEgiftOrderId(String mEgiftOrderId) {
		this.mEgiftOrderId = mEgiftOrderId;
	}

	public void setEgiftOrderImg(String mEgiftOrderImg) {
		this.mEgiftOrderImg = mEgiftOrderImg;
	}

	public void setEgiftOrderStatus(int mEgiftStatus) {
		this.mEgiftOrderStatus = mEgiftStatus;
	}

	public void setFromPhone(String mFromPhone) {
		this.mFromPhone = mFromPhone;
	}

	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEgiftOrderId);
		dest.writeString(mEgiftOrderAmount);
		dest.writeString(mEgiftOrderCurrency);
		// The status is the only int in the sequence; moving it changes where every later string
		// is read from.
		dest.writeInt(mEgiftOrderStatus);
		dest.writeString(mEgiftOrderImg);
		dest.writeString(mContent);
		dest.writeString(mFromPhone);
		dest.writeString(mBrandName);
		
	}
	
	/**
	 * Reads in write order: order id, amount, currency, status, image, content, sender phone,
	 * brand name; a string written as null reads back as null.
	 */
	public MessageEGiftContent (Parcel source){
		mEgiftOrderId = source.readString();
		mEgiftOrderAmount = source.readString();
		mEgiftOrderCurrency = source.readString();
		mEgiftOrderStatus = source.readInt();
		mEgiftOrderImg = source.readString();
		mContent = source.readString();
		mFromPhone = source.readString();
		mBrandName = source.readString();
	}
	
	public static final Parcelable.Creator<MessageEGiftContent> CREATOR = new MessageEGiftContentCreator();
	

}
