/*
 * Holds four integer settings from the JSON keys Times, TimesPerGroup, Duration and MinUser, and
 * is Serializable for Java serialization.
 */
package com.valretia.zippie.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entity represent Group configuration
 * 
 * 
 */
public class Group implements Serializable {
	@SerializedName("Times")
	public int	mTimes;

	@SerializedName("TimesPerGroup")
	public int	mTimesPerGroup;

	@SerializedName("Duration")
	public int	mDuration;

	@SerializedName("MinUser")
	public int	mMinUser;

	public int getDuration() {
		return mDuration;
	}

	public int getMinUser() {
		return mMinUser;
	}

	public int getTimes() {
		return mTimes;
	}

	/**
	 * The accessors for mTimesPerGroup keep the field prefix in their names, getmTimesPerGroup and
	 * setmTimesPerGroup.
	 */
	public int getmTimesPerGroup() {
		return mTimesPerGroup;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setMinUser(int minUser) {
		mMinUser = minUser;
	}

	public void setTimes(int times) {
		mTimes = times;
	}

	public void setmTimesPerGroup(int mTimesPerGroup) {
		this.mTimesPerGroup = mTimesPerGroup;
	}

}
