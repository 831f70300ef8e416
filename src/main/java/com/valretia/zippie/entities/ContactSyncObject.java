/*
 * Wraps a contact sync reply: Gson fills the status code, two messages, a time string and the
 * nested ContactResponseObject, and the same five values travel through a Parcel. writeToParcel
 * and the Parcel constructor must keep one order: the nested object first, then the code, then the
 * three strings.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactSyncObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ContactSyncObject extends BaseObject {

	public static final Parcelable.Creator<ContactSyncObject>	CREATOR			= new ContactSyncObjectCreator();

	// FIELDS
	@SerializedName("ContactResponse")
	public ContactResponseObject	mContactResponseObject;
	@SerializedName("Code")
	public int						mCode;
	@SerializedName("InternalMessage")
	public String					mInternalMessage;
	@SerializedName("Message")
	public String					mMessage;
	@SerializedName("CurrentTime")
	public String					mCurrentTime;

	// CONSTRUCTOR
	public ContactSyncObject() {
	}

	// METHODS
	public int getCode() {
		return mCode;
	}

	public ContactResponseObject getContactResponseObject() {
		return mContactResponseObject;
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

	public void setCode(int code) {
		this.mCode = code;
	}

	public void setContactResponseObject(ContactResponseObject contactResponseObject) {
		this.mContactResponseObject = contactResponseObject;
	}

	public void setCurrentTime(String currentTime) {
		this.mCurrentTime = currentTime;
	}

	public void setInternalMessage(String internalMessage) {
		this.mInternalMessage = internalMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the object's class name ahead of its data, which is why the
		// reader passes a class loader to readParcelable.
		dest.writeParcelable(mContactResponseObject, flags);
		dest.writeInt(mCode);

		// Null and empty strings are both written as "", since TextUtils.isEmpty(null) is true, so
		// a null message comes back from a Parcel as "".
		dest.writeString(TextUtils.isEmpty(mInternalMessage) ? "" : mInternalMessage);
		dest.writeString(TextUtils.isEmpty(mMessage) ? "" : mMessage);
		dest.writeString(TextUtils.isEmpty(mCurrentTime) ? "" : mCurrentTime);
	}

	public ContactSyncObject(Parcel source) {
		try {
			mContactResponseObject = source.readParcelable(ContactResponseObject.class.getClassLoader());
			mCode = source.readInt();

			mInternalMessage = source.readString();
			mMessage = source.readString();
			mCurrentTime = source.readString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
