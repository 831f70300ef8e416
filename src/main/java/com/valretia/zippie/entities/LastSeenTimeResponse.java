/*
 * Models a server reply carrying a result code, two messages and two time strings, filled by Gson
 * from the keys in the annotations and passed between components as a Parcelable. The Parcel
 * constructor reads in exactly the order writeToParcel writes: code, internal message, message,
 * current time, last time; changing one side without the other shifts every later field.
 */
package com.valretia.zippie.entities;

import app.parcel.LastSeenTimeResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LastSeenTimeResponse implements Parcelable {
	@SerializedName("Code")
	public int mCode;
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	@SerializedName("Message")
	public String mMessage;
	@SerializedName("CurrentTime")
	public String mCurrentTime;
	/**
	 * Read and written through getLastSeenTime and setLastSeenTime rather than accessors named
	 * after the field.
	 */
	@SerializedName("LastTime")
	public String mLastTime;

	/**
	 * Rebuilds an instance from a parcel when it is unparceled; there is no other constructor
	 * here.
	 */
	public LastSeenTimeResponse(Parcel parcel){
		mCode = parcel.readInt();
		mInternalMessage = parcel.readString();
		mMessage = parcel.readString();
		mCurrentTime =parcel.readString();
		mLastTime = parcel.readString();
	}
	public int getCode() {
		return mCode;
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public String getLastSeenTime() {
		return mLastTime;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setCurrentTime(String mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}

	public void setInternalMessage(String mInternalMessage) {
		this.mInternalMessage = mInternalMessage;
	}

	public void setLastSeenTime(String mLastSeenTime) {
		this.mLastTime = mLastSeenTime;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mCode);
		dest.writeString(mInternalMessage);
		dest.writeString(mMessage);
		dest.writeString(mCurrentTime);
		dest.writeString(mLastTime);		
	}
	
	  public static final Parcelable.Creator<LastSeenTimeResponse> CREATOR = new LastSeenTimeResponseCreator();

}
