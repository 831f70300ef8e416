/*
 * Wraps the server reply to a gift code redemption: the nested redeem details plus a code, an
 * internal message, a message and a current-time string. Gson reads it from JSON, and it is sent
 * between components as a Parcelable. writeToParcel writes the nested RedeemGiftCodeBeanObject
 * first, then the four strings, and the Parcel constructor reads them back in that same order.
 * Null strings are written as "" and come back empty after a round trip. A null nested object is
 * written as null and read back as null.
 */
package com.valretia.zippie.entities;

import app.parcel.RedeemGiftCodeResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedeemGiftCodeResponseObject implements Parcelable {
	@SerializedName("Redeem")
	public RedeemGiftCodeBeanObject mRedeemGiftCodeBeanObject;
	@SerializedName("Code")
	public String mCode;
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	@SerializedName("Message")
	public String mMessage;
	@SerializedName("CurrentTime")
	public String mCurrentTime;

	public static final Parcelable.Creator<com.valretia.zippie.entities.RedeemGiftCodeResponseObject> CREATOR = new RedeemGiftCodeResponseObjectCreator();
	
	public String getCode() {
		return mCode;
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public String getMessage() {
		return mMessage;
	}

	public RedeemGiftCodeBeanObject getRedeemGiftCodeBeanObject() {
		return mRedeemGiftCodeBeanObject;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public void setCurrentTime(String mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}

	public void setInternalMessage(String mInternalMessage) {
		this.mInternalMessage = mInternalMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public void setRedeemGiftCodeBeanObject(
			RedeemGiftCodeBeanObject mRedeemGiftCodeBeanObject) {
		this.mRedeemGiftCodeBeanObject = mRedeemGiftCodeBeanObject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeParcelable also handles null, keeping the layout the reader expects
		out.writeParcelable(mRedeemGiftCodeBeanObject, flags);
		// Here and in the three checks below, a null string field is replaced by "", so the reader
		// never gets null for these fields.
		if (mCode != null) {
			out.writeString(mCode);
		} else {
			out.writeString("");
		}
		if (mInternalMessage != null) {
			out.writeString(mInternalMessage);
		} else {
			out.writeString("");
		}
		if (mMessage != null) {
			out.writeString(mMessage);
		} else {
			out.writeString("");
		}
		if (mCurrentTime != null) {
			out.writeString(mCurrentTime);
		} else {
			out.writeString("");
		}
	}

	public RedeemGiftCodeResponseObject() {

	}

	/**
	 * Reads the nested object first, using its own class's loader to match the write order. The
	 * four strings follow in the same sequence.
	 */
	public RedeemGiftCodeResponseObject(Parcel in) {
		mRedeemGiftCodeBeanObject = in
				.readParcelable(RedeemGiftCodeBeanObject.class
						.getClassLoader());
		mCode = in.readString();
		mInternalMessage = in.readString();
		mMessage = in.readString();
		mCurrentTime = in.readString();
	}
}
