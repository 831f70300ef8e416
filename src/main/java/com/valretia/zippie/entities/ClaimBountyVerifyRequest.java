/*
 * Builds the request body for verifying a bounty claim: an account id, address, email and code,
 * which Gson serialises under the keys in the annotations. It can be built with all four values at
 * once, filled through setters, or rebuilt from an Android Parcel that carries the four strings in
 * the order account id, address, email, code.
 */
package com.valretia.zippie.entities;

import app.parcel.ClaimBountyVerifyRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ClaimBountyVerifyRequest extends BaseObject {
	@SerializedName("AcctId")
	public String mAcctId;
	
	@SerializedName("Address")
	public String mAddress;
	
	@SerializedName("Email")
	public String mEmail;

	@SerializedName("Code")
	public String mCode;
	
	public ClaimBountyVerifyRequest() {
		super();
	}
	/**
	 * Stores the four values as given, with no checks; null is accepted for any of them.
	 */
	public ClaimBountyVerifyRequest(String acctId, String address, String email, String code) {
		super();
		mAcctId = acctId;
		mAddress = address;
		mEmail = email;
		mCode = code;
	}
	
	public ClaimBountyVerifyRequest(Parcel in, ClaimBountyVerifyRequestCreator claimBountyVerifyRequestCreator) {
		this(in);
	}
	public String getAcctId() {
		return mAcctId;
	}
	public String getAddress() {
		return mAddress;
	}
	public String getCode() {
		return mCode;
	}
	public String getEmail() {
		return mEmail;
	}
	public void setAcctId(String acctId) {
		mAcctId = acctId;
	}
	public void setAddress(String address) {
		mAddress = address;
	}
	public void setCode(String code) {
		mCode = code;
	}
	public void setEmail(String email) {
		mEmail = email;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// A null or empty value is written as "", so after a round trip null reads back as "".
			// If an exception occurs here, it is printed and the later strings are not written.
			dest.writeString(TextUtils.isEmpty(mAcctId) ? "" : mAcctId);
			dest.writeString(TextUtils.isEmpty(mAddress) ? "" : mAddress);
			dest.writeString(TextUtils.isEmpty(mEmail) ? "" : mEmail);
			dest.writeString(TextUtils.isEmpty(mCode) ? "" : mCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static final Parcelable.Creator<ClaimBountyVerifyRequest> CREATOR = new ClaimBountyVerifyRequestCreator();
	public ClaimBountyVerifyRequest(Parcel in) {
		super(in);
		// After BaseObject reads its part, the four strings are read in the order writeToParcel
		// writes them. On an exception the trace is printed and the unread fields stay null.
		try {
			mAcctId = in.readString();
			mAddress = in.readString();
			mEmail = in.readString();
			mCode = in.readString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
