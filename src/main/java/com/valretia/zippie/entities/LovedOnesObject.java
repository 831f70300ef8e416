/*
 * Links a source account to a destination contact (phone, name, account id, avatar thumbnail),
 * filled by Gson from the annotated keys and sent between components as a Parcelable. All five
 * fields are strings written and read in one fixed order, so the parcel holds five strings back to
 * back.
 */
package com.valretia.zippie.entities;

import app.parcel.LovedOnesObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LovedOnesObject implements Parcelable {
	@SerializedName("AcctId")
	public String mAcctId;
	@SerializedName("DestPhone")
	public String mDestPhone;
	@SerializedName("DestName")
	public String mDestName;
	@SerializedName("DestAcctId")
	public String mDestAcctId;
	@SerializedName("AvatarThumbnail")
	public String mAvatarThumbnail;

	public String getAcctId() {
		return mAcctId;
	}

	public String getAvatarThumbnail() {
		return mAvatarThumbnail;
	}

	public String getDestAcctId() {
		return mDestAcctId;
	}

	public String getDestName() {
		return mDestName;
	}

	public String getDestPhone() {
		return mDestPhone;
	}

	public void setAcctId(String mAcctId) {
		this.mAcctId = mAcctId;
	}

	public void setDestAcctId(String mDestAcctId) {
		this.mDestAcctId = mDestAcctId;
	}

	public void setDestName(String mDestName) {
		this.mDestName = mDestName;
	}

	public void setDestPhone(String mDestPhone) {
		this.mDestPhone = mDestPhone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAcctId);
		dest.writeString(mDestPhone);
		dest.writeString(mDestName);
		dest.writeString(mDestAcctId);
		dest.writeString(mAvatarThumbnail);		
	}
	
	/**
	 * Reads the five strings in writeToParcel's order: account id, destination phone, destination
	 * name, destination account id, avatar thumbnail; a field written as null stays null after the
	 * round trip.
	 */
	public LovedOnesObject(Parcel source){
		mAcctId = source.readString();
		mDestPhone = source.readString();
		mDestName = source.readString();
		mDestAcctId = source.readString();
		mAvatarThumbnail = source.readString();
	}
	
	public LovedOnesObject(){}
	
	public static final Parcelable.Creator<LovedOnesObject> CREATOR = new LovedOnesObjectParcelCreator();
}
