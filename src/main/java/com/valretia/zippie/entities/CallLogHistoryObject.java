/*
 * Holds a list of call-log entries along with the id of the last entry and the reply's code,
 * messages and current time, all mapped from JSON by Gson. writeToParcel puts the list first and
 * then the five strings. The only constructor reads them back from a parcel in that same order.
 */
package com.valretia.zippie.entities;

import app.parcel.CallLogHistoryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CallLogHistoryObject implements Parcelable {
	
	/**
	 * Only the Parcel constructor or direct field access assign this list, since the class has no
	 * setter for it.
	 */
	@SerializedName("LstCallLog")
	public ArrayList<CallLogResponse> mCallLogs;
	
	@SerializedName("LastLogId")
	public String mLastLogId;
	
	@SerializedName("Code")
	public String mCode;
	
	@SerializedName("InternalMessage")
	public String mInternalMessage;
	
	@SerializedName("Message")
	public String mMessage;
	
	@SerializedName("CurrentTime")
	public String mCurrentTime;

	public static final Parcelable.Creator<CallLogHistoryObject> CREATOR = new CallLogHistoryObjectCreator();
	
	public CallLogHistoryObject(Parcel in) {
		// createTypedArrayList builds a new list from the count that writeTypedList wrote. A null
		// list is written with a count of -1, which yields null, so a null list round-trips as
		// null.
		mCallLogs = in.createTypedArrayList(CallLogResponse.CREATOR);
		mLastLogId = in.readString();
		mCode = in.readString();
		mInternalMessage = in.readString();
		mMessage = in.readString();
		mCurrentTime = in.readString();
	}

	public ArrayList<CallLogResponse> getCallLogs() {
		return mCallLogs;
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

	public String getLastLogId() {
		return mLastLogId;
	}

	public String getMessage() {
		return mMessage;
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

	public void setLastLogId(String lastLogId) {
		mLastLogId = lastLogId;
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
		dest.writeTypedList(mCallLogs);
		// Null strings are written as "", so for example a missing LastLogId reads back as an
		// empty string.
		if(mLastLogId != null)
			dest.writeString(mLastLogId);
		else dest.writeString("");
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
