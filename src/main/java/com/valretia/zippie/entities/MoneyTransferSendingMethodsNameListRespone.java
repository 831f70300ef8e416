/*
 * Response carrying the list of sending-method names under the "sendingMethodsName" key, on top of
 * the base response fields. The list is parcelled after those base fields, in both directions.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendingMethodsNameListResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferSendingMethodsNameListRespone extends BaseMoneyTransferResponseObject {

	public static final Parcelable.Creator<MoneyTransferSendingMethodsNameListRespone> CREATOR = new MoneyTransferSendingMethodsNameListResponseCreator();
	
	@SerializedName("sendingMethodsName") 
	public ArrayList<String> mSendingMethodsName; 
	
	public MoneyTransferSendingMethodsNameListRespone(){ }
	
	public MoneyTransferSendingMethodsNameListRespone(Parcel parcel) {

		super(parcel);
		// readStringList fills an existing list rather than creating one, so the list must be
		// non-null before the call.
		if (mSendingMethodsName == null) {
			mSendingMethodsName = new ArrayList<String>();
		}
		parcel.readStringList(mSendingMethodsName);
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		super.writeToParcel(dest, flags);
		// Replaces a null list with an empty one before writing, so the receiver always gets a
		// list. This also assigns the empty list to this object's own field.
		if (mSendingMethodsName == null) {
			mSendingMethodsName = new ArrayList<String>();
		}
		dest.writeStringList(mSendingMethodsName);
	}

	public ArrayList<String> getSendingMethodsName() {
		return mSendingMethodsName;
	}

	public void setSendingMethodsName(ArrayList<String> mSendingMethodsName) {
		this.mSendingMethodsName = mSendingMethodsName;
	} 
	
	
}
