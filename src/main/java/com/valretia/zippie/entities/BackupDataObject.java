/*
 * Carries a user id string, a tracker id string, a long timestamp, two check-in strings and two
 * maps from string keys to Integer counts. Instances can cross processes as a Parcelable and be
 * written whole by Java serialization. Parceling runs through writeToParcel and the Parcel
 * constructor, which Android reaches via CREATOR. Both move the five scalar fields in one fixed
 * order, and neither map is part of that parcel stream.
 */
package com.valretia.zippie.entities;

import app.parcel.BackupDataObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class BackupDataObject implements Parcelable, Serializable{
	
	public String mRcsUserId;
	public String mKochavaTrackerId;
	public long mLastTimeStampQueryMessageArchive;
	public String mLastTimeCheckInUsageMessage;
	public String mLastTimeCheckInUsageMessageGroup;
	/**
	 * Maps each string key to an Integer count. Like the group map, this stays null after either
	 * constructor until its setter runs.
	 */
	public Map<String, Integer> mSingleConversationsCheckIn;
	public Map<String, Integer> mGroupConversationsCheckIn;
	
	/**
	 * Java serialization compares this value with the one stored in the stream when reading.
	 * Changing it makes objects written earlier fail to deserialize with InvalidClassException.
	 */
	public final static long serialVersionUID = 1L;
	
	/**
	 * Reads the user id, tracker id, timestamp and the two check-in strings in exactly the order
	 * writeToParcel writes them. Reordering either side shifts every later value. The two maps
	 * stay null here.
	 */
	public BackupDataObject(Parcel in){
		mRcsUserId = in.readString();
		mKochavaTrackerId = in.readString();		
		mLastTimeStampQueryMessageArchive = in.readLong();
		mLastTimeCheckInUsageMessage = in.readString();
		mLastTimeCheckInUsageMessageGroup = in.readString();
	}
	
	/**
	 * Android finds this public static field named CREATOR by reflection when it rebuilds the
	 * object from a parcel.
	 */
	public static final Parcelable.Creator<BackupDataObject> CREATOR = new BackupDataObjectCreator(); 
	
	/**
	 * Leaves every field at its default: null references and a zero timestamp.
	 */
	public BackupDataObject() {}

	public Map<String, Integer> getGroupConversationsCheckIn() {
		return mGroupConversationsCheckIn;
	}

	public String getKochavaTrackerId() {
		return mKochavaTrackerId;
	}

	public String getLastTimeCheckInUsageMessage() {
		return mLastTimeCheckInUsageMessage;
	}

	public String getLastTimeCheckInUsageMessageGroup() {
		return mLastTimeCheckInUsageMessageGroup;
	}

	public long getLastTimeStampQueryMessageArchive() {
		return mLastTimeStampQueryMessageArchive;
	}

	public String getRcsUserId() {
		return mRcsUserId;
	}

	public Map<String, Integer> getSingleConversationsCheckIn() {
		return mSingleConversationsCheckIn;
	}

	public void setGroupConversationsCheckIn(
			Map<String, Integer> groupConversationsCheckIn) {
		this.mGroupConversationsCheckIn = groupConversationsCheckIn;
	}

	public void setKochavaTrackerId(String kochavaTrackerId) {
		this.mKochavaTrackerId = kochavaTrackerId;
	}

	public void setLastTimeCheckInUsageMessage(String lastTimeCheckInUsageMessage) {
		this.mLastTimeCheckInUsageMessage = lastTimeCheckInUsageMessage;
	}

	public void setLastTimeCheckInUsageMessageGroup(
			String lastTimeCheckInUsageMessageGroup) {
		this.mLastTimeCheckInUsageMessageGroup = lastTimeCheckInUsageMessageGroup;
	}

	public void setLastTimeStampQueryMessageArchive(
			long lastTimeStampQueryMessageArchive) {
		this.mLastTimeStampQueryMessageArchive = lastTimeStampQueryMessageArchive;
	}

	public void setRcsUserId(String rcsUserId) {
		this.mRcsUserId = rcsUserId;
	}

	public void setSingleConversationsCheckIn(
			Map<String, Integer> singleConversationsCheckIn) {
		this.mSingleConversationsCheckIn = singleConversationsCheckIn;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must mirror the Parcel constructor field for field. Null strings are written as null and
	 * come back as null, not as empty strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRcsUserId);
		dest.writeString(mKochavaTrackerId);
		dest.writeLong(mLastTimeStampQueryMessageArchive);
		dest.writeString(mLastTimeCheckInUsageMessage);
		dest.writeString(mLastTimeCheckInUsageMessageGroup);
	}
}
