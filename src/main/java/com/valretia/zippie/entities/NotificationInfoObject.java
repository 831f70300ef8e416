/*
 * Holds the Android registration id and the Facebook access token as Gson-mapped fields and moves
 * them through a Parcel as two strings, registration id first. Both strings are written and read
 * as they are, so null values survive the round trip.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationInfoObject extends BaseObject {

	/**
	 * Only a NullPointerException is caught, for example when source is null, which leaves both
	 * fields null. The base class is built with its no-argument constructor, so no base-class data
	 * is read from this parcel.
	 */
	public NotificationInfoObject(Parcel source) {
		try {
			mAndroidRegistrationId= source.readString();	
			mFacebookAccessToken= source.readString();
		} catch (NullPointerException e){}
	}

	@SerializedName("AndroidRegistrationId")
	public String mAndroidRegistrationId;

	@SerializedName("FacebookAccessToken")
	public String mFacebookAccessToken;

	public String getmAndroidRegistrationId() {
		return mAndroidRegistrationId;
	}

	public String getmFacebookAccessToken() {
		return mFacebookAccessToken;
	}

	public void setmAndroidRegistrationId(String androidRegistrationId) {
		this.mAndroidRegistrationId = androidRegistrationId;
	}

	public void setmFacebookAccessToken(String facebookAccessToken) {
		this.mFacebookAccessToken = facebookAccessToken;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       
    	// This order must match the two reads in the Parcel constructor.
    	dest.writeString(mAndroidRegistrationId);
		dest.writeString(mFacebookAccessToken);
    	
    }

	public static final Parcelable.Creator<NotificationInfoObject> CREATOR 	= new Parcelable.Creator<NotificationInfoObject>() {
		@Override
		public NotificationInfoObject createFromParcel(Parcel source) {
			return new NotificationInfoObject(source);
		}

		@Override
		public NotificationInfoObject[] newArray(int size) {
			return new NotificationInfoObject[size];
		}
	};

}
