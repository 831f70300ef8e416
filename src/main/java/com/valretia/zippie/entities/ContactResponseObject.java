/*
 * Holds the two contact lists of a server response: Gson fills them from the "Contacts" and
 * "OtherVodiContacts" keys. The object can also cross a Parcel, which writes both lists and reads
 * them back in the same order through ContactInfo.CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactResponseObject extends BaseObject {

	public static final Parcelable.Creator<ContactResponseObject>	CREATOR			= new ContactResponseObjectCreator();

	// FIELDS
	@SerializedName("Contacts")
	public List<ContactInfo>	mContacts;
	@SerializedName("OtherVodiContacts")
	public List<ContactInfo>	mOtherVodiContacts;

	// CONSTRUCTOR
	public ContactResponseObject() {
	}

	// METHODS
	public List<ContactInfo> getmContacts() {
		return mContacts;
	}

	public List<ContactInfo> getmOtherVodiContacts() {
		return mOtherVodiContacts;
	}

	public void setmContacts(List<ContactInfo> contacts) {
		this.mContacts = contacts;
	}

	public void setmOtherVodiContacts(List<ContactInfo> otherVodiContacts) {
		this.mOtherVodiContacts = otherVodiContacts;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor below reads in this order. A null list is written as a marker and
		// comes back as null, not as an empty list.
		dest.writeTypedList(mContacts);
		dest.writeTypedList(mOtherVodiContacts);
	}

	public ContactResponseObject(Parcel source) {
		mContacts = source.createTypedArrayList(ContactInfo.CREATOR);
		mOtherVodiContacts = source.createTypedArrayList(ContactInfo.CREATOR);
	}
}
