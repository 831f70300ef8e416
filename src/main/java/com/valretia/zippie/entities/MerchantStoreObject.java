/*
 * Describes a merchant store: identity, name, several address parts, coordinates, distance, phone
 * list and logo URL, with setters, a factory and a Parcelable form. writeToParcel writes the
 * distance first, then name, address, the phone list, latitude, longitude and the remaining
 * strings, and the Parcel constructor must read in that same order. Empty or null strings become
 * "" on the way out and a null phone list becomes an empty one, so rebuilt objects hold empty
 * values where the original held null.
 */
package com.valretia.zippie.entities;

import app.parcel.MerchantStoreObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantStoreObject extends BaseObject {
	public String mAddress;
	public String mAddress1;
	public String mFormattedAddress;
	public double mDistance;
	public String mName;
	public List<String> mPhoneNumbers;
	public String mLogoUrl;
	public double mLat;
	public double mLng;
	public String mId;
	public String mZipcode;
	public String mCity;
	public String mCounty;
	public String mState;
	public String mCountry;

	/**
	 * Builds a fresh store rather than changing this one, so the receiver's own state plays no
	 * part; it sets id, name, address, formatted address, distance and coordinates, gives a
	 * one-element phone list holding a fixed number, and leaves city, state, zip code and the
	 * other fields null.
	 */
	public MerchantStoreObject create(String id, String name, String address,
			String formattedAddress, double distance, double lat,
			double longitude) {
		MerchantStoreObject obj = new MerchantStoreObject();
		obj.setId(id);
		obj.setAddress(address);
		obj.setFormattedAddress(formattedAddress);
		obj.setName(name);
		List<String> phone = new ArrayList<String>();
		phone.add("+15550100000");
		obj.setPhoneNumber(phone);
		obj.setDistance(distance);
		obj.setLat(lat);
		obj.setLng(longitude);

		return obj;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getAddress1() {
		return mAddress1;
	}

	public String getCity() {
		return mCity;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getCounty() {
		return mCounty;
	}

	public double getDistance() {
		return mDistance;
	}

	public String getFormattedAddress() {
		return mFormattedAddress;
	}

	public String getId() {
		return mId;
	}

	public double getLat() {
		return mLat;
	}

	public double getLng() {
		return mLng;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public String getName() {
		return mName;
	}

	public List<String> getPhoneNumber() {
		return mPhoneNumbers;
	}

	public String getState() {
		return mState;
	}

	public String getZipcode() {
		return mZipcode;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public void setAddress1(String mAddress1) {
		this.mAddress1 = mAddress1;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public void setCounty(String mCounty) {
		this.mCounty = mCounty;
	}

	/**
	 * Takes a boxed Double that is unboxed on assignment, so passing null throws
	 * NullPointerException; create passes a primitive that is boxed for the call.
	 */
	public void setDistance(Double mDistance) {
		this.mDistance = mDistance;
	}

	public void setFormattedAddress(String mFormattedAddress) {
		this.mFormattedAddress = mFormattedAddress;
	}

	public void setId(String mStoreId) {
		this.mId = mStoreId;
	}

	public void setLat(double mLat) {
		this.mLat = mLat;
	}

	public void setLng(double mLng) {
		this.mLng = mLng;
	}

	public void setLogoUrl(String mLogoUrl) {
		this.mLogoUrl = mLogoUrl;
	}

	public void setName(String mStoreName) {
		this.mName = mStoreName;
	}

	public void setPhoneNumber(List<String> mPhoneNumber) {
		this.mPhoneNumbers = mPhoneNumber;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public void setZipcode(String mZipcode) {
		this.mZipcode = mZipcode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Distance goes first and must be the first value read by the Parcel constructor.
		dest.writeDouble(mDistance);

		String storeName = "";
		String storeAddress = "";
		String storeZipCode = "";
		String storeLogoUrl = "";
		String storeId = "";
		String storeCity = "";
		String storeAddress1 = "";
		String storeCounty = "";
		String storeState = "";
		String storeFormattedAddress = "";
		String storeCountry = "";

		if (!TextUtils.isEmpty(mName)) {
			storeName = mName;
		}
		if (!TextUtils.isEmpty(mAddress)) {
			storeAddress = mAddress;
		}
		// Replaces a null phone list with an empty one in the field itself, so writing leaves this
		// instance with a non-null list.
		if (mPhoneNumbers == null) {
			mPhoneNumbers = new ArrayList<String>();
		}
		if (!TextUtils.isEmpty(mZipcode)) {
			storeZipCode = mZipcode;
		}
		if (!TextUtils.isEmpty(mLogoUrl)) {
			storeLogoUrl = mLogoUrl;
		}
		if (!TextUtils.isEmpty(mId)) {
			storeId = mId;
		}
		if (!TextUtils.isEmpty(mCity)) {
			storeCity = mCity;
		}
		if (!TextUtils.isEmpty(mAddress1)) {
			storeAddress1 = mAddress1;
		}
		if (!TextUtils.isEmpty(mCounty)) {
			storeCounty = mCounty;
		}
		if (!TextUtils.isEmpty(mState)) {
			storeState = mState;
		}
		if (!TextUtils.isEmpty(mFormattedAddress)) {
			storeFormattedAddress = mFormattedAddress;
		}
		if (!TextUtils.isEmpty(mCountry)) {
			storeCountry = mCountry;
		}

		dest.writeString(storeName);
		dest.writeString(storeAddress);

		// writeStringList records the list size and then each string, and readStringList on the
		// reading side fills a list to that size.
		dest.writeStringList(mPhoneNumbers);

		dest.writeDouble(mLat);

		dest.writeDouble(mLng);

		dest.writeString(storeZipCode);

		dest.writeString(storeLogoUrl);

		dest.writeString(storeId);
		dest.writeString(storeCity);
		dest.writeString(storeAddress1);
		dest.writeString(storeCounty);
		dest.writeString(storeState);
		dest.writeString(storeFormattedAddress);
		dest.writeString(storeCountry);

	}

	public MerchantStoreObject() {

	}

	/**
	 * Delegates to the Parcel constructor; the creator argument plays no part.
	 */
	public MerchantStoreObject(Parcel in, MerchantStoreObjectParcelCreator creator) {
		this(in);
	}

	/**
	 * Reads in writeToParcel's order: distance, name, address, phones, latitude, longitude, zip
	 * code, logo URL, id, city, second address line, county, state, formatted address, country.
	 */
	public MerchantStoreObject(Parcel source) {
		try {
			mDistance = source.readDouble();
			mName = source.readString();
			mAddress = source.readString();
			// The phone list is null at this point in a new object, so an empty list is created
			// for readStringList to fill in place.
			if (mPhoneNumbers == null) {
				mPhoneNumbers = new ArrayList<String>();
			}
			source.readStringList(mPhoneNumbers);			
			mLat = source.readDouble();
			mLng = source.readDouble();
			mZipcode = source.readString();
			mLogoUrl = source.readString();
			mId = source.readString();
			mCity = source.readString();
			mAddress1 = source.readString();
			mCounty = source.readString();
			mState = source.readString();
			mFormattedAddress = source.readString();
			mCountry = source.readString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	public static final Parcelable.Creator<MerchantStoreObject> CREATOR = new MerchantStoreObjectParcelCreator();
}
