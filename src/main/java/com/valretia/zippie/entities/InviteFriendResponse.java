/*
 * Wraps a server reply to an invite request: a numeric code, internal and user messages, the
 * current time as a string, and a nested InviteFriendBean. It has getters but no setters, and
 * parcels its fields as an int first, then three strings, then the nested bean.
 */
package com.valretia.zippie.entities;

import app.parcel.InviteFriendResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InviteFriendResponse implements Parcelable {

	@SerializedName("Code")
	public int						mCode;

	@SerializedName("InternalMessage")
	public String					mInternalMessage;

	@SerializedName("Message")
	public String					mMessage;

	@SerializedName("CurrentTime")
	public String					mCurrentTime;

	@SerializedName("InviteFriendBean")
	public InviteFriendBean		mInviteFriendBean;

	public int getCode() {
		return mCode;
	}

	public String getCurrentTime() {
		return mCurrentTime;
	}

	public String getInternalMessage() {
		return mInternalMessage;
	}

	public InviteFriendBean getInviteFriendBean() {
		return mInviteFriendBean;
	}

	public String getMessage() {
		return mMessage;
	}

	public static final Parcelable.Creator<InviteFriendResponse>	CREATOR	= new InviteFriendResponseCreator() ;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mCode);
		dest.writeString(this.mInternalMessage);
		dest.writeString(this.mMessage);
		dest.writeString(this.mCurrentTime);
		// writeParcelable records the bean's class name before its contents, and the constructor
		// passes InviteFriendBean's class loader so that name resolves; a null bean reads back as
		// null.
		dest.writeParcelable(this.mInviteFriendBean, flags);

	}
	public InviteFriendResponse(Parcel in) {
		this.mCode = in.readInt();
		this.mInternalMessage = in.readString();
		this.mMessage = in.readString();
		this.mCurrentTime = in.readString();
		this.mInviteFriendBean = in.readParcelable(InviteFriendBean.class.getClassLoader());
	}
}
