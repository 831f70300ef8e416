/*
 * Fee quote for a transfer: total amount, service fee, received amount and sending method name,
 * mapped by Gson and parcelled. The three amounts cross the Parcel as decimal strings, so
 * BigDecimal precision and scale survive the trip. The Parcel constructor reads them in the order
 * writeToParcel writes them.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferServiceFeeObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class MoneyTransferServiceFeeObject extends BaseObject implements Serializable {

	public static final Parcelable.Creator<MoneyTransferServiceFeeObject> CREATOR = new MoneyTransferServiceFeeObjectCreator();
	
	
	@SerializedName("totalTransactionAmount") 
	public BigDecimal mTotalTransactionAmount;

	//Service	Fee
	@SerializedName("serviceFee") 
	public BigDecimal mServiceFee; 
	
	@SerializedName("receivedAmount") 
	public BigDecimal mReceivedAmount; 
	
	@SerializedName("sendingMethodName") 
	public String mSendingMethodName; 
	
	public MoneyTransferServiceFeeObject(){ }
	
	/**
	 * Ignores the creator argument and delegates to the single-argument Parcel constructor.
	 */
	public MoneyTransferServiceFeeObject(Parcel in, MoneyTransferServiceFeeObjectCreator creator) {
		this(in);
	}

	public MoneyTransferServiceFeeObject(Parcel parcel) {

		super(parcel);
		// new BigDecimal throws NumberFormatException on a non-numeric string. The catch prints it
		// and leaves that field, and every field after it, null. writeToParcel never writes "" for
		// the amounts, so its own output always parses.
		try { 
			mTotalTransactionAmount = new BigDecimal(parcel.readString());
			mServiceFee = new BigDecimal(parcel.readString());
			mReceivedAmount = new BigDecimal(parcel.readString());
			mSendingMethodName = parcel.readString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// A null amount is written as "0", so it reads back as BigDecimal zero rather than null.
		// toString keeps the scale, so 12.50 is written as "12.50" and parses back to 12.50.
		dest.writeString(this.mTotalTransactionAmount != null?this.mTotalTransactionAmount.toString():"0");
		dest.writeString(this.mServiceFee != null?this.mServiceFee.toString():"0");
		dest.writeString(this.mReceivedAmount != null?this.mReceivedAmount.toString():"0");
		dest.writeString(TextUtils.isEmpty(this.mSendingMethodName)?"":this.mSendingMethodName);

	}
	
	public BigDecimal getReceivedAmount() {
		return mReceivedAmount;
	}

	public String getSendingMethodName() {
		return mSendingMethodName;
	}

	public BigDecimal getServiceFee() {
		return mServiceFee;
	}

	public BigDecimal getTotalTransactionAmount() {
		return mTotalTransactionAmount;
	}

	public void setReceivedAmount(BigDecimal mReceivedAmount) {
		this.mReceivedAmount = mReceivedAmount;
	}

	public void setSendingMethodName(String mSendingMethodName) {
		this.mSendingMethodName = mSendingMethodName;
	}

	public void setServiceFee(BigDecimal mServiceFee) {
		this.mServiceFee = mServiceFee;
	}

	public void setTotalTransactionAmount(BigDecimal mTotalTransactionAmount) {
		this.mTotalTransactionAmount = mTotalTransactionAmount;
	}

	
}
