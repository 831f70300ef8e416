/*
 * Carries a group title change: group id, the user who made the change, the new group name and a
 * created flag, passed between components as a Parcelable. The three strings are written and read
 * first in a fixed order, followed by the flag as a single byte.
 */
package com.valretia.zippie.entities;

import app.parcel.MessageChangeTitleContentParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageChangeTitleContent implements Parcelable {
	public String mGroupId;
	public String mUserChange;
	public String mGroupName;
	public boolean mIsCreated;

	public MessageChangeTitleContent() {

	}

	public String getGroupId() {
		return mGroupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public String getUserChange() {
		return mUserChange;
	}

	public boolean isCreated() {
		return mIsCreated;
	}

	public void setGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}

	public void setGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	public void setIsCreated(boolean mIsCreated) {
		this.mIsCreated = mIsCreated;
	}

	public void setUserChange(String mUserChange) {
		this.mUserChange = mUserChange;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mGroupId);
		dest.writeString(mUserChange);
		dest.writeString(mGroupName);
		// The flag is stored as one byte, 1 for true and 0 for false.
		byte myByte = mIsCreated ? (byte) 1 : (byte) 0;
		dest.writeByte(myByte);

	}

	public MessageChangeTitleContent(Parcel source) {
		byte myByte;
		mGroupId = source.readString();
		mUserChange = source.readString();
		mGroupName = source.readString();
		myByte = source.readByte();
		// Any non-zero byte counts as true, so a value such as 2 still reads as created.
		if (myByte != 0) {
			mIsCreated = true;
		} else {
			mIsCreated = false;
		}

	}

	public static final Parcelable.Creator<MessageChangeTitleContent> CREATOR = new MessageChangeTitleContentParcelCreator();
}
