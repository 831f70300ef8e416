/*
 * Holds a store's postal address as bound from JSON and parcels it as eight strings in one fixed
 * order: city, two address lines, zip code, county, state, formatted address, country. The writer
 * turns null or empty fields into empty strings, so after a round trip through a parcel no field
 * is null.
 */
package com.valretia.zippie.entities;

import app.parcel.StoreAddressObjectCreator;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class StoreAddressObject extends BaseObject {
	@SerializedName("City") public String mCity;
	@SerializedName("Address1") public String mAddress1;
	@SerializedName("Address2") public String mAddress2;
	@SerializedName("ZipCode") public String mZipCode;
	@SerializedName("County") public String mCounty;
	@SerializedName("State") public String mState;
	@SerializedName("FormattedAddress") public String mFormattedAddress;
	@SerializedName("Country") public String mCountry;

	public StoreAddressObject() {
	}

	/**
	 * Reads the eight strings in the order writeToParcel writes them. Only a NullPointerException
	 * is caught and printed; any other exception reaches the caller.
	 */
	public StoreAddressObject(Parcel parcel) {
		try {
			mCity = parcel.readString();
			mAddress1 = parcel.readString();
			mAddress2 = parcel.readString();
			mZipCode = parcel.readString();
			mCounty = parcel.readString();
			mState = parcel.readString();
			mFormattedAddress = parcel.readString();
			mCountry = parcel.readString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public static field the Parcelable contract looks up to rebuild instances from a parcel.
	 */
	public static final Creator<StoreAddressObject> CREATOR = new StoreAddressObjectCreator();

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public String getAddress1() {
		return mAddress1;
	}

	public void setAddress1(String address1) {
		this.mAddress1 = address1;
	}

	public String getAddress2() {
		return mAddress2;
	}

	public void setAddress2(String address2) {
		this.mAddress2 = address2;
	}

	public String getZipCode() {
		return mZipCode;
	}

	public void setZipCode(String zipCode) {
		this.mZipCode = zipCode;
	}

	public String getCounty() {
		return mCounty;
	}

	public void setCounty(String county) {
		this.mCounty = county;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		this.mState = state;
	}

	public String getFormattedAddress() {
		return mFormattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.mFormattedAddress = formattedAddress;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String country) {
		this.mCountry = country;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(TextUtils.isEmpty(mCity)?"":mCity);
		parcel.writeString(TextUtils.isEmpty(mAddress1)?"":mAddress1);
		parcel.writeString(TextUtils.isEmpty(mAddress2)?"":mAddress2);
		parcel.writeString(TextUtils.isEmpty(mZipCode)?"":mZipCode);
		parcel.writeString(TextUtils.isEmpty(mCounty)?"":mCounty);
		parcel.writeString(TextUtils.isEmpty(mState)?"":mState);
		parcel.writeString(TextUtils.isEmpty(mFormattedAddress)?"":mFormattedAddress);
		parcel.writeString(TextUtils.isEmpty(mCountry)?"":mCountry);
	}
}
