/*
 * Holds invite data: a message, a list of old phone numbers as longs and a referral code from
 * JSON, plus a phone number and a check flag that have no JSON key names. It is parceled as a
 * string, a long array, two strings and an int flag, read back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.InviteFriendBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InviteFriendBean extends BaseObject {
	@SerializedName("Message")
	public String	mMessage;
	@SerializedName("OldPhones")
	public long[]	mOldPhones;
	@SerializedName("ReferralCode")
	public String	mReferralCode;
	public String	mPhoneNumber;
	public boolean	mCheck;

	public InviteFriendBean() {

	}

	public String getMessage() {
		return mMessage;
	}

	public long[] getOldPhones() {
		return mOldPhones;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getReferralCode() {
		return mReferralCode;
	}

	public boolean isCheck() {
		return mCheck;
	}

	public void setCheck(boolean check) {
		mCheck = check;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setOldPhones(long[] oldPhones) {
		mOldPhones = oldPhones;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setReferralCode(String referralCode) {
		mReferralCode = referralCode;
	}

	public static final Parcelable.Creator<InviteFriendBean>	CREATOR	= new InviteFriendBeanCreator() ;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mMessage);
		// writeLongArray accepts null, and createLongArray then gives null back rather than an
		// empty array.
		dest.writeLongArray(mOldPhones);
		dest.writeString(mReferralCode);
		dest.writeString(mPhoneNumber);
		// The boolean travels as an int, 1 for true and 0 for false.
		dest.writeInt(mCheck ? 1 : 0);

	}
	public InviteFriendBean(Parcel in) {
		mMessage = in.readString();
		mOldPhones = in.createLongArray();
		mReferralCode = in.readString();
		mPhoneNumber = in.readString();
		// Any value other than 1 reads as false.
		mCheck = (in.readInt() == 1) ? true : false;
	}
}
