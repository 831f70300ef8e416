/*
 * Result of a cancel request: transaction status and result text read from JSON, after the base
 * response fields. writeToParcel writes the base fields first and then these two, which matches
 * the Parcel constructor calling super before reading them.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionCancelResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferTransactionCancelRespone extends BaseMoneyTransferResponseObject {

	public static final Parcelable.Creator<MoneyTransferTransactionCancelRespone> CREATOR = new MoneyTransferTransactionCancelResponseCreator();
	
	@SerializedName("transactionStatus") 
	public String mTransactionStatus;
	
	@SerializedName("result") 
	public String mResult;
	
	public MoneyTransferTransactionCancelRespone() {
	}

	public MoneyTransferTransactionCancelRespone(Parcel parcel) {

		super(parcel);
		// If either read throws, the exception is printed and the unread fields stay null.
		try {
			this.mTransactionStatus = parcel.readString();
			this.mResult = parcel.readString();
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
		
		super.writeToParcel(dest, flags);
		// Null or empty values are written as "", so they read back as "" rather than null.
		dest.writeString(TextUtils.isEmpty(this.mTransactionStatus) ? "" : this.mTransactionStatus );
		dest.writeString(TextUtils.isEmpty(this.mResult) ? "" : this.mResult );
	}

	public String getResult() {
		return mResult;
	}

	public String getTransactionStatus() {
		return mTransactionStatus;
	}

	public void setResult(String mResult) {
		this.mResult = mResult;
	}

	public void setTransactionStatus(String mTransactionStatus) {
		this.mTransactionStatus = mTransactionStatus;
	}

	

}
