/*
 * Holds one voting contestant's id, name, avatar URL, description and vote count. Gson maps the
 * first four from JSON keys, and the vote count has no @SerializedName. The same five values
 * travel through an Android Parcel in the order id, name, avatar URL, description, vote count.
 * That order differs from the field declaration order, so writeToParcel and the Parcel constructor
 * must be kept in step by hand.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingContestantBeanObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VotingContestantBeanObject implements Parcelable {

	@SerializedName("Id")
	public int mId;

	@SerializedName("AvatarUrl")
	public String mAvatarUrl;

	@SerializedName("Description")
	public String mDescription;

	@SerializedName("Name")
	public String mName;

	public int mVoteCount;

	public VotingContestantBeanObject() {
	}

	public String getAvatarUrl() {
		return mAvatarUrl;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public int getVoteCount() {
		return mVoteCount;
	}

	public void setAvatarUrl(String mAvatarUrl) {
		this.mAvatarUrl = mAvatarUrl;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setVoteCount(int mVoteCount) {
		this.mVoteCount = mVoteCount;
	}

	/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable#describeContents()
		 */

	@Override
	public int describeContents() {
		return 0;
	}


	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mName);
		dest.writeString(mAvatarUrl);
		dest.writeString(mDescription);
		dest.writeInt(mVoteCount);
	}

	public static final Parcelable.Creator<VotingContestantBeanObject> CREATOR = new VotingContestantBeanObjectCreator();

	/**
	 * Two ints bracket three strings. Moving any read here out of line with writeToParcel would
	 * put text into the wrong field or misread an int.
	 */
	public VotingContestantBeanObject(Parcel in) {
		mId = in.readInt();
		mName = in.readString();
		mAvatarUrl = in.readString();
		mDescription = in.readString();
		mVoteCount = in.readInt();
	}
}
