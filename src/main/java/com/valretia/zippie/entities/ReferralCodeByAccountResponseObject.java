/*
 * Holds an account's referral code along with its account id and its created and updated time
 * strings. Gson fills it from JSON, and it is passed between components as a Parcelable. Its four
 * strings are written and read in the same order: account id, referral code, created time, updated
 * time. Null values are written as they are and come back as null.
 */
package com.valretia.zippie.entities;

import app.parcel.ReferralCodeByAccountResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReferralCodeByAccountResponseObject implements Parcelable {
	@SerializedName("AccountId")
	public String mAccountId;
	@SerializedName("ReferralCode")
	public String mReferralCode;
	@SerializedName("CreatedTime")
	public String mCreatedTime;
	@SerializedName("UpdatedTime")
	public String mUpdatedTime;

	public static final Parcelable.Creator<com.valretia.zippie.entities.ReferralCodeByAccountResponseObject> CREATOR = new ReferralCodeByAccountResponseObjectCreator();

	/**
	 * This is the only constructor. Its reads must match the order in writeToParcel exactly, or
	 * values land in the wrong fields.
	 */
	public ReferralCodeByAccountResponseObject(Parcel in) {
		mAccountId = in.readString();
		mReferralCode = in.readString();
		mCreatedTime = in.readString();
		mUpdatedTime = in.readString();
	}

	public String getAccountId() {
		return mAccountId;
	}

	public String getCreatedTime() {
		return mCreatedTime;
	}

	public String getReferralCode() {
		return mReferralCode;
	}

	public String getUpdatedTime() {
		return mUpdatedTime;
	}

	public void setAccountId(String mAccountId) {
		this.mAccountId = mAccountId;
	}

	public void setCreatedTime(String mCreatedTime) {
		this.mCreatedTime = mCreatedTime;
	}

	public void setReferralCode(String mReferralCode) {
		this.mReferralCode = mReferralCode;
	}

	public void setUpdatedTime(String mUpdatedTime) {
		this.mUpdatedTime = mUpdatedTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Keep this order in step with the Parcel constructor above.
		out.writeString(mAccountId);
		out.writeString(mReferralCode);
		out.writeString(mCreatedTime);
		out.writeString(mUpdatedTime);
	}

}
