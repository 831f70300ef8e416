/*
 * Request body for cancelling a transaction: the transaction number, a cancel reason and free-text
 * comments, under the capitalised JSON keys in the annotations. The same three strings are
 * parcelled in one fixed order, which the Parcel constructor reads back.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionCancelRequestObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferTransactionCancelRequestObject extends BaseObject {

	public static final Parcelable.Creator<MoneyTransferTransactionCancelRequestObject> CREATOR = new MoneyTransferTransactionCancelRequestObjectCreator();

	@SerializedName("TransactionNumber") 
	public String mTransactionNumber;
	
	@SerializedName("ReasonforCancel") 
	public String mReasonforCancel;
	
	@SerializedName("Comments") 
	public String mComments;
	
	public MoneyTransferTransactionCancelRequestObject() {
	}

	/**
	 * Ignores the creator argument and delegates to the single-argument Parcel constructor.
	 */
	public MoneyTransferTransactionCancelRequestObject(Parcel in, MoneyTransferTransactionCancelRequestObjectCreator creator) {
		this(in);
	}

	public MoneyTransferTransactionCancelRequestObject(Parcel parcel) {

		super(parcel);
		// Reads in the order writeToParcel writes: number, then reason, then comments. If a read
		// throws, the exception is printed and the unread fields stay null.
		try {
			this.mTransactionNumber = parcel.readString();
			this.mReasonforCancel = parcel.readString();
			this.mComments = parcel.readString();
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
		
		// Null or empty values are written as "", so a round trip turns a null reason or comment
		// into "".
		dest.writeString(TextUtils.isEmpty(this.mTransactionNumber) ? "" : this.mTransactionNumber );
		dest.writeString(TextUtils.isEmpty(this.mReasonforCancel) ? "" : this.mReasonforCancel );
		dest.writeString(TextUtils.isEmpty(this.mComments) ? "" : this.mComments );
	}

	public String getComments() {
		return mComments;
	}

	public String getReasonforCancel() {
		return mReasonforCancel;
	}

	public String getTransactionNumber() {
		return mTransactionNumber;
	}

	public void setComments(String mComments) {
		this.mComments = mComments;
	}

	public void setReasonforCancel(String mReasonforCancel) {
		this.mReasonforCancel = mReasonforCancel;
	}

	public void setTransactionNumber(String mTransactionNumber) {
		this.mTransactionNumber = mTransactionNumber;
	}

	
	
}
