/*
 * Holds four strings for an invited user, an RCS user id, a phone number and the values mIM and
 * mVM, set through setters and moved across a Parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.InvitedUserCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitedUser implements Parcelable {
	public String	mRcsUserId;
	public String	mPhoneNumber;
	public String	mIM;
	public String	mVM;

	public InvitedUser() {

	}

	public String getIM() {
		return mIM;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getRcsUserId() {
		return mRcsUserId;
	}

	public String getVM() {
		return mVM;
	}

	public void setIM(String iM) {
		mIM = iM;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setRcsUserId(String rcsUserId) {
		mRcsUserId = rcsUserId;
	}

	public void setVM(String vM) {
		mVM = vM;
	}

	public static final Parcelable.Creator<InvitedUser>	CREATOR	= new InvitedUserCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings are written in declaration order with no null substitution and the
		// Parcel constructor reads them in the same order, so a null field comes back null.
		dest.writeString(mRcsUserId);
		dest.writeString(mPhoneNumber);
		dest.writeString(mIM);
		dest.writeString(mVM);

	}

	public InvitedUser(Parcel in) {
		mRcsUserId = in.readString();
		mPhoneNumber = in.readString();
		mIM = in.readString();
		mVM = in.readString();
	}
}
