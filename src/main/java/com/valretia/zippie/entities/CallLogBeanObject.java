/*
 * Wraps one call-log response together with a code, an internal message, a message and a
 * current-time string, all mapped from JSON by Gson. Its only constructor reads from a parcel.
 * writeToParcel and that constructor use the same order: the nested response first, then the four
 * strings. Null strings are written as empty strings.
 */
package com.valretia.zippie.entities;

import app.parcel.CallLogBeanObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallLogBeanObject implements Parcelable {
	
	@SerializedName("callLogResponse")
	public CallLogResponse mCallLogResponse;
	
	@SerializedName("Code")
	public String mCode;
	
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	
	@SerializedName("Message")
	public String mMessage;
	
	@SerializedName("CurrentTime")
	public String mCurrentTime;
	
	public static final Parcelable.Creator<CallLogBeanObject> CREATOR = new CallLogBeanObjectCreator();
	
	/**
	 * Reads the nested response with its class's loader, then the four strings, matching the order
	 * in writeToParcel.
	 */
	public CallLogBeanObject(Parcel in) {
		mCallLogResponse = in.readParcelable(CallLogResponse.class.getClassLoader());
		mCode = in.readString();
		mInternalMessage = in.readString();
		mMessage = in.readString();
		mCurrentTime = in.readString();
	}

	public CallLogResponse getCallLogResponse() {
		return mCallLogResponse;
	}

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

	public void setCallLogResponse(CallLogResponse callLogResponse) {
		mCallLogResponse = callLogResponse;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public void setCurrentTime(String currentTime) {
		mCurrentTime = currentTime;
	}

	public void setInternalMessage(String internalMessage) {
		mInternalMessage = internalMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Always written, null included, so the reading constructor stays in step
		dest.writeParcelable(mCallLogResponse, flags);
		// Null strings go out as "", so after a round trip an unset code reads back as an empty
		// string, not null.
		if(mCode != null)
			dest.writeString(mCode);
		else dest.writeString("");
		if(mInternalMessage != null)
			dest.writeString(mInternalMessage);
		else dest.writeString("");
		if(mMessage != null)
			dest.writeString(mMessage);
		else dest.writeString("");
		if(mCurrentTime != null)
			dest.writeString(mCurrentTime);
		else dest.writeString("");
	}
}
