/*
 * Extends the account record with three integer counters and appends them to the parent's parcel
 * data. A friend entry therefore travels as the full AccountObject fields followed by level,
 * pending and sign-up.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountFriendObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountFriendObject extends AccountObject{
	
	@SerializedName("Level")
	public int mLevel;
	
	@SerializedName("Pending")
	public int mPending;
	
	@SerializedName("SignUp")
	public int mSignUp;

	public int getLevel() {
		return mLevel;
	}

	public int getPending() {
		return mPending;
	}

	public int getSignUp() {
		return mSignUp;
	}
	
	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public void setPending(int mPending) {
		this.mPending = mPending;
	}

	public void setSignUp(int mSignUp) {
		this.mSignUp = mSignUp;
	}


	/** Parcelable **/
	public static final Parcelable.Creator<AccountFriendObject> CREATOR = new AccountFriendObjectCreator();
	
	public AccountFriendObject(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's values must come first, because the Parcel constructor calls super(source)
		// before reading these three ints in this same order.
		super.writeToParcel(dest, flags);
		dest.writeInt(mLevel);
		dest.writeInt(mPending);
		dest.writeInt(mSignUp);
	}
	
	/**
	 * super(source) must run first so that the parcel position sits just past the parent's values
	 * when the three ints are read.
	 */
	public AccountFriendObject(Parcel source){
		super(source);
		try{
			mLevel = source.readInt();
			mPending = source.readInt();
			mSignUp = source.readInt();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
}
