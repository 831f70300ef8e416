/*
 * Holds a user id, a last-seen time and a status flag, and passes only the id and the time through
 * a Parcel, in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.PresenceObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class PresenceObject implements Parcelable {

	public String mRCSUserId;
	public Long 	mLastTime;
	/**
	 * Not parcelled, so an object rebuilt from a parcel always has false here.
	 */
	public boolean isStatus;

	public static final Parcelable.Creator<PresenceObject> CREATOR = new PresenceObjectCreator();
	
	public PresenceObject() {
		
	}

	/**
	 * @return the mLastTime
	 */
	public Long getLastTime() {
		return mLastTime;
	}

	/**
	 * @return the mRCSUserId
	 */
	public String getRSCUserId() {
		return mRCSUserId;
	}
	
	public boolean isStatus() {
		return isStatus;
	}

	/**
	 * @param mLastTime
	 *            the mLastTime to set
	 */
	public void setLastTime(Long mLastTime) {
		this.mLastTime = mLastTime;
	}

	/**
	 * @param mRCSUserId
	 *            the mRCSUserId to set
	 */
	public void setRSCUserId(String mRCSUserId) {
		this.mRCSUserId = mRCSUserId;
	}
	
	public void setStatus(boolean isStatus) {
		this.isStatus = isStatus;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRCSUserId);
		// writeLong unboxes mLastTime, so it must be set before writing; a null value throws
		// NullPointerException.
		dest.writeLong(mLastTime);
	}
	
	public PresenceObject(Parcel in) {
		mRCSUserId = in.readString();
		// The long read back is boxed, so the rebuilt object always has a non-null time.
		mLastTime = in.readLong();
	}
}
