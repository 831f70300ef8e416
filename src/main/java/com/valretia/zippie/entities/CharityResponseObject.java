/*
 * Holds one charity entry that Gson fills from the JSON keys named in the annotations, and carries
 * it across an Android Parcel. writeToParcel and the Parcel constructor use the same five-value
 * order: CharityId, Category, CharityName, Logo, Priority. CREATOR builds instances on the reading
 * side.
 */
package com.valretia.zippie.entities;

import app.parcel.CharityResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CharityResponseObject implements Parcelable {
	@SerializedName("CharityId")
	public int CharityId;
	
	@SerializedName("Category")
	public String Category;
	
	@SerializedName("CharityName")
	public String CharityName;
	
	@SerializedName("Logo")
	public String Logo;
	
	@SerializedName("Priority")
	public int Priority;
	
	/**
	 * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
	 * both methods together. A null string passes through writeString unchanged and reads back as
	 * null.
	 */
	public CharityResponseObject(Parcel in) {
		super();
		CharityId = in.readInt();
		Category = in.readString();
		CharityName = in.readString();
		Logo = in.readString();
		Priority = in.readInt();
	}

	public String getCategory() {
		return Category;
	}

	public int getCharityId() {
		return CharityId;
	}

	public String getCharityName() {
		return CharityName;
	}

	public String getLogo() {
		return Logo;
	}

	public int getPriority() {
		return Priority;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public void setCharityId(int charityId) {
		CharityId = charityId;
	}

	public void setCharityName(String charityName) {
		CharityName = charityName;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	@Override
	public int describeContents() {
		// No file descriptor is among the written values, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CharityId);
		dest.writeString(Category);
		dest.writeString(CharityName);
		dest.writeString(Logo);
		dest.writeInt(Priority);
	}
	
	public static final Parcelable.Creator<CharityResponseObject> CREATOR = new CharityResponseObjectCreator();
}
