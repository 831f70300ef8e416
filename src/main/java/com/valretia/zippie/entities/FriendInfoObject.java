/*
 * Describes a friend account decoded from JSON, with phone, name, status, avatar links, a
 * data-center object, an RCS user id and a list of phone numbers as longs, plus a contact object
 * and a local display name. writeToParcel and the Parcel constructor move all eleven fields in one
 * fixed order, nested objects as Parcelables, so both sides have to change together.
 */
package com.valretia.zippie.entities;

import app.parcel.FriendInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FriendInfoObject implements Parcelable {

	@SerializedName("AcctId")
	public String					mAccountId;

	@SerializedName("Phone")
	public String					mPhoneNumber;

	@SerializedName("Name")
	public String					mName;

	@SerializedName("Status")
	public String					Status;

	public ContactObject			mContactObject;

	@SerializedName("DataCenterInfo")
	public PhoneDataCenterObject	mPhoneDataCenterObject;
	@SerializedName("RCSUserId")
	public String					mRCSUserId;
	public String					mLocalDisplayName;
	@SerializedName("AvailablePhoneNumber")
	public long[]						mAvailablePhoneNumber;
	@SerializedName("Avatar")
	public String					mAvatar;
	@SerializedName("AvatarThumbnail")
	public String					mAvatarThumbnail;

	public FriendInfoObject(Parcel in) {
		this.mAccountId = in.readString();
		this.mPhoneNumber = in.readString();
		this.mName = in.readString();
		this.Status = in.readString();
		// readParcelable needs the nested type's class loader to resolve its creator; a null
		// written by writeParcelable reads back as null.
		this.mPhoneDataCenterObject = in.readParcelable(PhoneDataCenterObject.class.getClassLoader());
		this.mAvatar = in.readString();
		this.mAvatarThumbnail = in.readString();

		// The contact object comes after the two avatar strings in the stream even though it is
		// declared earlier; writeToParcel uses the same position.
		this.mContactObject = (ContactObject) in.readParcelable(ContactObject.class.getClassLoader());
		this.mLocalDisplayName = in.readString();
		this.mRCSUserId = in.readString();
		// createLongArray returns null when a null array was written, so a missing phone list
		// stays null across the round trip.
		this.mAvailablePhoneNumber = in.createLongArray();

	}

	public String getAccountId() {
		return mAccountId;
	}

	public long[] getAvailablePhoneNumber() {
		return mAvailablePhoneNumber;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getAvatarThumbnail() {
		return mAvatarThumbnail;
	}

	public ContactObject getContactObject() {
		return mContactObject;
	}

	public String getLocalDisplayName() {
		return mLocalDisplayName;
	}

	public String getName() {
		return mName;
	}

	public PhoneDataCenterObject getPhoneDataCenterObject() {
		return mPhoneDataCenterObject;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getRCSUserId() {
		return mRCSUserId;
	}

	public String getStatus() {
		return Status;
	}

	public void setContactObject(ContactObject contactObject) {
		mContactObject = contactObject;
	}

	public void setLocalDisplayName(String localDisplayName) {
		mLocalDisplayName = localDisplayName;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setRCSUserId(String rcsUserId) {
		mRCSUserId = rcsUserId;
	}

	public static final Parcelable.Creator<FriendInfoObject> CREATOR = new FriendInfoObjectCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mAccountId);
		dest.writeString(this.mPhoneNumber);
		dest.writeString(this.mName);
		dest.writeString(this.Status);
		dest.writeParcelable(this.mPhoneDataCenterObject, flags);
		dest.writeString(this.mAvatar);
		dest.writeString(this.mAvatarThumbnail);
		dest.writeParcelable(this.mContactObject, flags);
		dest.writeString(this.mLocalDisplayName);
		dest.writeString(this.mRCSUserId);
		dest.writeLongArray(this.mAvailablePhoneNumber);

	}

}
