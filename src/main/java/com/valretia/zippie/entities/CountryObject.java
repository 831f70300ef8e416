/*
 * Holds one country entry with its "IddCode" value, its name and its two- and three-letter codes.
 * Gson fills it from the server keys, and it can cross a Parcel or Java serialization. The field
 * names differ from the keys, so read the mapping from the annotations.
 */
package com.valretia.zippie.entities;

import app.parcel.CountryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryObject implements Parcelable, Serializable {

	public static final long								serialVersionUID	= 1L;
	public static final Parcelable.Creator<CountryObject>	CREATOR				= new CountryObjectCreator();

	// FIELDS
	@SerializedName("IddCode")
	public String								mCountryCode;
	@SerializedName("CountryName")
	public String								mCountryName;
	@SerializedName("CountryCodeA2")
	public String								mCountryCodeName;
	@SerializedName("CountryCodeA3")
	public String								mCountryCodeNamev3;

	// CONSTRUCTOR
	public CountryObject() {
	}
	/**
	 * The arguments do not map to fields by name: countryCode goes into mCountryCodeName, the
	 * "CountryCodeA2" field, and internationNumberFormat goes into mCountryCode, the "IddCode"
	 * field. For example, new CountryObject(a, b, c, d) makes getCountryCode() return d.
	 */
	public CountryObject(String countryCode, String countryCodeNameV3, String countryName, String internationNumberFormat) {
		mCountryCodeName = countryCode;
		mCountryCodeNamev3 = countryCodeNameV3;
		mCountryName = countryName;
		mCountryCode = internationNumberFormat;
	}

	// METHODS
	public String getCountryCode() {
		return mCountryCode;
	}

	public String getCountryCodeName() {
		return mCountryCodeName;
	}

	public String getCountryCodeNameV3() {
		return mCountryCodeNamev3;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	public void setCountryCodeName(String countryCodeName) {
		this.mCountryCodeName = countryCodeName;
	}

	public void setCountryCodeNameV3(String countryCodeNameV3) {
		this.mCountryCodeNamev3 = countryCodeNameV3;
	}

	public void setCountryName(String countryName) {
		this.mCountryName = countryName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in field order; the Parcel constructor reads the same four strings in the same
		// order.
		dest.writeString(mCountryCode);
		dest.writeString(mCountryName);
		dest.writeString(mCountryCodeName);
		dest.writeString(mCountryCodeNamev3);
	}

	public CountryObject(Parcel source) {
		mCountryCode = source.readString();
		mCountryName = source.readString();
		mCountryCodeName = source.readString();
		mCountryCodeNamev3 = source.readString();
	}
}
