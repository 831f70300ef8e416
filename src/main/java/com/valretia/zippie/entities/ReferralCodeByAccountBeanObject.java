/*
 * Wraps the reply to a referral-code-by-account request: the nested referral code details, an
 * integer status code taken from the JSON "Code" field, a message, an internal message and a
 * current-time string. The writer and the Parcel constructor use the same order: nested object
 * first, then the int, then three strings. Strings are written as they are, so a null string
 * survives a round trip as null. The only constructor declared takes a Parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.ReferralCodeByAccountBeanObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReferralCodeByAccountBeanObject implements Parcelable {

	@SerializedName("ReferralCodeByAccountResponse")
	public ReferralCodeByAccountResponseObject mReferralCodeByAccountResponseObject;
	@SerializedName("Code")
	public int mStatusCode;
	@SerializedName("Message")
	public String mMessages;
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	@SerializedName("CurrentTime")
	public String mCurrentTime;

	public static final Parcelable.Creator<com.valretia.zippie.entities.ReferralCodeByAccountBeanObject> CREATOR = new ReferralCodeByAccountBeanObjectCreator();

	/**
	 * Reads the nested response with its class's loader, then the status code and the three
	 * strings, matching writeToParcel.
	 */
	public ReferralCodeByAccountBeanObject(Parcel in) {
		mReferralCodeByAccountResponseObject = in
				.readParcelable(ReferralCodeByAccountResponseObject.class
						.getClassLoader());
		mStatusCode = in.readInt();
		mMessages = in.readString();
		mInternalMessage = in.readString();
		mCurrentTime = in.readString();
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public String getMessages() {
		return mMessages;
	}

	public ReferralCodeByAccountResponseObject getReferralCodeByAccountResponseObject() {
		return mReferralCodeByAccountResponseObject;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setCurrentTime(String mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}

	public void setInternalMessage(String mInternalMessage) {
		this.mInternalMessage = mInternalMessage;
	}

	public void setMessages(String mMessages) {
		this.mMessages = mMessages;
	}

	public void setReferralCodeByAccountResponseObject(
			ReferralCodeByAccountResponseObject mReferralCodeByAccountResponseObject) {
		this.mReferralCodeByAccountResponseObject = mReferralCodeByAccountResponseObject;
	}

	public void setStatusCode(int mStatusCode) {
		this.mStatusCode = mStatusCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeParcelable records null for a missing nested object, and readParcelable returns it
		// as null.
		out.writeParcelable(mReferralCodeByAccountResponseObject, flags);
		out.writeInt(mStatusCode);
		out.writeString(mMessages);
		out.writeString(mInternalMessage);
		out.writeString(mCurrentTime);
	}
}
