/*
 * Describes a referral account's status: the current level and active-member count, next month's
 * level, the next level, how many active members that level needs, and the list of friend
 * accounts. Gson fills it from JSON through the serialized names. It extends BaseObject and
 * provides its own describeContents and writeToParcel. The Parcel data is a string, an int, two
 * strings, an int, then a typed list of AccountObject, and the constructor reads it back in that
 * order.
 */
package com.valretia.zippie.entities;

import app.parcel.ReferralAccountStatusObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReferralAccountStatusObject extends BaseObject {

	@SerializedName("CurrentStatusLevel")
	public String mCurrentStatus;
	@SerializedName("CurrentActive")
	public int mCurrentActiveMember;
	@SerializedName("NextMonthStatusLevel")
	public String mNextMonthStatusLevel;
	@SerializedName("NextStatusLevel")
	public String mNextStatusLevel;
	@SerializedName("NumActiveForNextStatusLevel")
	public int mNextMonthMustActiveMember;
	@SerializedName("FriendList")
	public List<AccountObject> mListAccountObject;

	public static final Parcelable.Creator<ReferralAccountStatusObject> CREATOR = new ReferralAccountStatusObjectCreator();

	public ReferralAccountStatusObject() {
	}

	/**
	 * A NullPointerException during reading is caught and printed, so construction still finishes.
	 * Any fields not yet read keep their defaults: null strings, zero counts and possibly no list.
	 */
	public ReferralAccountStatusObject(Parcel in) {
		try {
			mCurrentStatus = in.readString();
			mCurrentActiveMember = in.readInt();
			mNextMonthStatusLevel = in.readString();
			mNextStatusLevel = in.readString();
			mNextMonthMustActiveMember = in.readInt();
			// readTypedList fills an existing list rather than returning one, so the list must be
			// created before the read.
			if (mListAccountObject == null) {
				mListAccountObject = new ArrayList<AccountObject>();
			}
			in.readTypedList(mListAccountObject, AccountObject.CREATOR);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public int getCurrentActiveMember() {
		return mCurrentActiveMember;
	}

	public String getCurrentStatus() {
		return mCurrentStatus;
	}

	public List<AccountObject> getListAccountObject() {
		return mListAccountObject;
	}

	public int getNextMonthMustActiveMember() {
		return mNextMonthMustActiveMember;
	}

	public String getNextMonthStatusLevel() {
		return mNextMonthStatusLevel;
	}

	public String getNextStatusLevel() {
		return mNextStatusLevel;
	}

	public void setCurrentActiveMember(int mCurrentActiveMember) {
		this.mCurrentActiveMember = mCurrentActiveMember;
	}

	public void setCurrentStatus(String mCurrentStatus) {
		this.mCurrentStatus = mCurrentStatus;
	}

	public void setListAccountObject(List<AccountObject> mListAccountObject) {
		this.mListAccountObject = mListAccountObject;
	}

	public void setNextMonthMustActiveMember(int mNextMonthMustActiveMember) {
		this.mNextMonthMustActiveMember = mNextMonthMustActiveMember;
	}

	public void setNextMonthStatusLevel(String mNextMonthStatusLevel) {
		this.mNextMonthStatusLevel = mNextMonthStatusLevel;
	}

	public void setNextStatusLevel(String mNextStatusLevel) {
		this.mNextStatusLevel = mNextStatusLevel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// TextUtils.isEmpty treats null and "" alike, so a null level is written as "" and reads
		// back empty. The next two level strings follow the same rule.
		out.writeString(TextUtils.isEmpty(mCurrentStatus) ? "" : mCurrentStatus);
		out.writeInt(mCurrentActiveMember);
		out.writeString(TextUtils.isEmpty(mNextMonthStatusLevel) ? ""
				: mNextMonthStatusLevel);
		out.writeString(TextUtils.isEmpty(mNextStatusLevel) ? ""
				: mNextStatusLevel);
		out.writeInt(mNextMonthMustActiveMember);
		// A null friend list is written as an empty typed list. The reader therefore always finds
		// a count to read and rebuilds an empty list instead of null.
		if (mListAccountObject != null) {
			out.writeTypedList(mListAccountObject);
		} else {
			out.writeTypedList(new ArrayList<AccountObject>());
		}
	}
}
