/*
 * Holds an e-gift country entry: a name, a three-letter code, a URL and a flag for showing the
 * display name. Gson fills it from the server keys, and it can travel as a Parcel or through Java
 * serialization. The Parcel writer and the Parcel constructor share one order.
 */
package com.valretia.zippie.entities;

import app.parcel.CountryEGiftObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryEGiftObject extends BaseObject implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	public static final long									serialVersionUID	= 1L;
	public static final Parcelable.Creator<CountryEGiftObject>	CREATOR				= new CountryEGiftObjectCreator();

	// FIELDS
	@SerializedName("Name")
	public String												mName;
	@SerializedName("EgiftCountryCodeA3")
	public String												mEGiftCountryCodeA3;
	@SerializedName("EgiftCountryUrl")
	public String												mEGiftCountryUrl;
	@SerializedName("ShowDisplayName")
	public boolean												isShowDisplayName;

	// CONSTRUCTOR
	public CountryEGiftObject() {
	}

	// Used by the creator; delegates to the parcel constructor
	public CountryEGiftObject(Parcel source, CountryEGiftObjectCreator creator) {
		// The creator argument is not used; only the Parcel is read.
		this(source);
	}

	// METHODS
	public String getEGiftCountryCodeA3() {
		return mEGiftCountryCodeA3;
	}

	public String getEGiftCountryUrl() {
		return mEGiftCountryUrl;
	}

	public String getName() {
		return mName;
	}

	public boolean isShowDisplayName() {
		return isShowDisplayName;
	}

	public void setEGiftCountryCodeA3(String eGiftCountryCodeA3) {
		this.mEGiftCountryCodeA3 = eGiftCountryCodeA3;
	}

	public void setEGiftCountryUrl(String eGiftCountryUrl) {
		this.mEGiftCountryUrl = eGiftCountryUrl;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setShowDisplayName(boolean isShowDisplayName) {
		this.isShowDisplayName = isShowDisplayName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mEGiftCountryCodeA3);
		dest.writeString(mEGiftCountryUrl);
		// The flag is sent as an int, 1 for true and 0 for false, because the reader below turns
		// it back with a comparison to 1.
		if (isShowDisplayName) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
	}

	public CountryEGiftObject(Parcel source) {
		mName = source.readString();
		mEGiftCountryCodeA3 = source.readString();
		mEGiftCountryUrl = source.readString();
		// Reads in the order written: name, code, URL, then the flag. Any int other than 1 gives
		// false.
		isShowDisplayName = source.readInt() == 1 ? true : false;
	}
}
