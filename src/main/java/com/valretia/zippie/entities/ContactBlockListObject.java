/*
 * Describes one entry of a contact block list: a display name, a phone number in full and local
 * form, an account id, and a single flag that starts as true. It has no JSON annotations and is
 * built through setters or from an Android Parcel. writeToParcel and the Parcel constructor share
 * the same five-value order.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactBlockListObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactBlockListObject implements Parcelable{
	public String mDisplayName;
	public String mPhoneNumber;
	public String mPhoneNumberLocal;
	public String mAcctId;
	public boolean mIsSingle = true;
	
	public ContactBlockListObject() {
		
	}
	
	public String getAcctId() {
		return mAcctId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getPhoneNumberLocal() {
		return mPhoneNumberLocal;
	}

	public boolean isSingle() {
		return mIsSingle;
	}

	public void setAcctId(String acctId) {
		mAcctId = acctId;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public void setIsSingle(boolean isSingle) {
		mIsSingle = isSingle;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setPhoneNumberLocal(String phoneNumberLocal) {
		mPhoneNumberLocal = phoneNumberLocal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written as they are, so a null field reads back as null.
		dest.writeString(mDisplayName);
		dest.writeString(mPhoneNumber);
		dest.writeString(mPhoneNumberLocal);
		dest.writeString(mAcctId);
		dest.writeInt(mIsSingle?1:0);
	}
	
	public static final Parcelable.Creator<ContactBlockListObject> CREATOR = new ContactBlockListObjectParcelCreator();
	
	public ContactBlockListObject(Parcel in) {
		mDisplayName = in.readString();
		mPhoneNumber = in.readString();
		mPhoneNumberLocal = in.readString();
		mAcctId = in.readString();
		// The flag travels as 1 for true and 0 for false; any other value reads as false.
		mIsSingle = ((in.readInt()==1)?true:false);
	}
	
}
