/*
 * Carries one contest entrant as received from the server: identity, avatar, country, charity
 * links, follower count, display texts, priority and two flags. Gson fills the fields from the
 * annotated keys. writeToParcel and the Parcel constructor copy all fifteen values in one fixed
 * order, with the two booleans sent as ints.
 */
package com.valretia.zippie.entities;

import app.parcel.ContestantObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContestantObject implements Parcelable {

	public static final Parcelable.Creator<ContestantObject>	CREATOR	= new ContestantObjectCreator();

	// FIELDS
	@SerializedName("Id")
	public String							Id;
	@SerializedName("Avatar")
	public String							Avatar;
	@SerializedName("CountryCodeA3")
	public String							CountryCodeA3;
	@SerializedName("CountryName")
	public String							CountryName;
	@SerializedName("CountryURL")
	public String							CountryURL;
	@SerializedName("CharityId")
	public String							CharityId;
	@SerializedName("CharityName")
	public String							CharityName;
	/**
	 * The follower count is kept as a String, so callers must parse it themselves before doing any
	 * arithmetic.
	 */
	@SerializedName("NumOfFollower")
	public String							NumOfFollower;
	@SerializedName("DisplayName")
	public String							DisplayName;
	@SerializedName("Title")
	public String							Title;
	/**
	 * This field has no SerializedName, so Gson matches it by its own field name, "isCharity". It
	 * can also be set through setCharity.
	 */
	public boolean							isCharity;
	@SerializedName("FanpageUrl")
	public String							FanpageUrl;
	@SerializedName("CharityProfileUrl")
	public String							CharityProfileUrl;
	/**
	 * A plain int, so a missing key in the JSON leaves it at 0.
	 */
	@SerializedName("Priority")
	public int								Priority;
	/**
	 * A terminated contestant is out of the contest and can no longer be opened.
	 */
	@SerializedName("IsTerminated")
	public boolean							isTerminated;

	// CONSTRUCTOR
	public ContestantObject() {
	}

	// METHODS
	public String getAvatar() {
		return Avatar;
	}

	public String getCharityId() {
		return CharityId;
	}

	public String getCharityName() {
		return CharityName;
	}

	public String getCharityProfileUrl() {
		return CharityProfileUrl;
	}

	public String getCountryCodeA3() {
		return CountryCodeA3;
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getCountryURL() {
		return CountryURL;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public String getFanpageUrl() {
		return FanpageUrl;
	}

	public String getId() {
		return Id;
	}

	public String getNumOfFollower() {
		return NumOfFollower;
	}

	public int getPriority() {
		return Priority;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * No setter exists for this flag, so it changes only through the public field, Gson or a
	 * Parcel.
	 */
	public boolean isTerminated() {
		return isTerminated;
	}

	public boolean isCharity() {
		return isCharity;
	}

	public void setAvatar(String avatar) {
		this.Avatar = avatar;
	}

	public void setCharity(boolean isCharity) {
		this.isCharity = isCharity;
	}

	public void setCharityId(String charityId) {
		this.CharityId = charityId;
	}

	public void setCharityName(String charityName) {
		this.CharityName = charityName;
	}

	public void setCharityProfileUrl(String charityProfileUrl) {
		this.CharityProfileUrl = charityProfileUrl;
	}

	public void setCountryCodeA3(String countryCodeA3) {
		this.CountryCodeA3 = countryCodeA3;
	}

	public void setCountryName(String countryName) {
		this.CountryName = countryName;
	}

	public void setCountryURL(String countryURL) {
		this.CountryURL = countryURL;
	}

	public void setDisplayName(String displayName) {
		this.DisplayName = displayName;
	}

	public void setFanpageUrl(String fanpageUrl) {
		this.FanpageUrl = fanpageUrl;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public void setNumOfFollower(String numOfFollower) {
		this.NumOfFollower = numOfFollower;
	}

	public void setPriority(int priority) {
		this.Priority = priority;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is a contract with the Parcel constructor below. A new field
		// must be added at the same position on both sides, or every later value is read into the
		// wrong field.
		dest.writeString(Id);
		dest.writeString(Avatar);
		dest.writeString(CountryCodeA3);
		dest.writeString(CountryName);
		dest.writeString(CountryURL);
		dest.writeString(CharityId);
		dest.writeString(CharityName);
		dest.writeString(NumOfFollower);
		dest.writeString(DisplayName);
		dest.writeString(Title);
		// Booleans go out as 1 for true and 0 for false.
		dest.writeInt(isCharity ? 1 : 0);
		dest.writeString(FanpageUrl);
		dest.writeString(CharityProfileUrl);
		dest.writeInt(Priority);
		dest.writeInt(isTerminated ? 1 : 0);
	}

	/**
	 * Rebuilds an entrant in the exact sequence writeToParcel used: ten strings, the charity flag,
	 * two more strings, the priority and the terminated flag.
	 */
	public ContestantObject(Parcel source) {
		Id = source.readString();
		Avatar = source.readString();
		CountryCodeA3 = source.readString();
		CountryName = source.readString();
		CountryURL = source.readString();
		CharityId = source.readString();
		CharityName = source.readString();
		NumOfFollower = source.readString();
		DisplayName = source.readString();
		Title = source.readString();
		// Only the value 1 reads as true; 0 or any other int reads as false.
		isCharity = source.readInt() == 1 ? true : false;
		FanpageUrl = source.readString();
		CharityProfileUrl = source.readString();
		Priority = source.readInt();
		// Read last, matching its position as the final write.
		isTerminated = source.readInt() == 1;
	}
}
