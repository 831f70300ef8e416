/*
 * Holds a status string with reward and star counts read from JSON, and copies the three fields
 * through a Parcel in the order status, reward, star. A null status is written as null rather than
 * an empty string, so it survives a round trip unchanged.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductStatusObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Product status object
 * 
 * 
 */
public class ProductStatusObject implements Parcelable {
	@SerializedName("Status")
	public String mStatus;

	@SerializedName("Reward")
	public int mReward;

	@SerializedName("Star")
	public int mStar;

	public int getReward() {
		return mReward;
	}

	public int getStar() {
		return mStar;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setReward(int reward) {
		mReward = reward;
	}

	public void setStar(int star) {
		mStar = star;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	/*
	 * Parcelable
	 */
	public static final Parcelable.Creator<ProductStatusObject> CREATOR = new ProductStatusObjectCreator();

	public ProductStatusObject() {
	}

	/**
	 * Reads in the same order writeToParcel writes; changing one side alone puts values into the
	 * wrong fields.
	 */
	public ProductStatusObject(Parcel in) {
		this.mStatus = in.readString();
		this.mReward = in.readInt();
		this.mStar = in.readInt();
	}

	public ProductStatusObject(Parcel in, ProductStatusObjectCreator creator) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mStatus);
		out.writeInt(mReward);
		out.writeInt(mStar);
	}
}
