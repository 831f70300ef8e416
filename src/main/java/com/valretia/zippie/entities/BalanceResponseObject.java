/*
 * Carries a single balance string that Gson maps from the JSON key Balance, and moves it through a
 * parcel as one string.
 */
package com.valretia.zippie.entities;

import app.parcel.BalanceResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BalanceResponseObject extends BaseObject {
	
	@SerializedName("Balance")
	public String mBalance;
	
	public static final Parcelable.Creator<BalanceResponseObject> CREATOR = new BalanceResponseObjectCreator();
	
	public BalanceResponseObject() {
	}
	
	/**
	 * Reads only the balance string. A NullPointerException, such as one from a null parcel, is
	 * printed and leaves the balance null.
	 */
	public BalanceResponseObject(Parcel in) {
		try {
			mBalance = in.readString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to the single-argument constructor and ignores the creator argument.
	 */
	public BalanceResponseObject(Parcel in, BalanceResponseObjectCreator creator) {
		this(in);
	}

	public String getBalance() {
		return mBalance;
	}

	public void setBalance(String balance) {
		this.mBalance = balance;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null or empty balance goes out as an empty string, so a null balance comes back as ""
		// after a round trip.
		dest.writeString(TextUtils.isEmpty(mBalance) ? "" : mBalance);
	}
}
