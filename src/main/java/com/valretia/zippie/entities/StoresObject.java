/*
 * Describes one store: its merchant, distance, coordinates, address and phone numbers, bound from
 * JSON keys. It is parceled as merchant, distance, coordinates, address and phone list, in that
 * order on both the reading and writing side; the three nested objects go through writeParcelable
 * and are read back with their own class loaders.
 */
package com.valretia.zippie.entities;

import app.parcel.StoresObjectCreator;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoresObject extends BaseObject {
	@SerializedName("Merchant") public MerchantObject mMerchant;
	@SerializedName("Distance") public double mDistance;
	@SerializedName("Coordinates") public GeoBean mGeoBean;
	@SerializedName("Address") public StoreAddressObject mAddress;
	@SerializedName("Phones") public List<String> mPhones;

	public StoresObject() {
	}
	
	/**
	 * Reads through the single-argument constructor, so both build the object from the same
	 * layout.
	 */
	public StoresObject(Parcel in, StoresObjectCreator creator) {
		this(in);
	}

	public StoresObject(Parcel parcel) {
		// Only a NullPointerException is caught and printed; a failure part way leaves the later
		// fields unset.
		try {
			mMerchant = parcel.readParcelable(MerchantObject.class.getClassLoader());
			mDistance = parcel.readDouble();
			mGeoBean = parcel.readParcelable(GeoBean.class.getClassLoader());
			mAddress = parcel.readParcelable(StoreAddressObject.class.getClassLoader());
			
			// Always true for a new object; readStringList fills the supplied list in place, so it
			// needs an existing one.
			if (mPhones == null) {
				mPhones = new ArrayList<String>();
			}
			
			parcel.readStringList(mPhones);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static final Creator<StoresObject> CREATOR = new StoresObjectCreator();

	public MerchantObject getMerchant() {
		return mMerchant;
	}

	public void setMerchant(MerchantObject mMerchant) {
		this.mMerchant = mMerchant;
	}

	public double getDistance() {
		return mDistance;
	}

	public void setDistance(double mDistance) {
		this.mDistance = mDistance;
	}

	public GeoBean getGeoBean() {
		return mGeoBean;
	}

	public void setGeoBean(GeoBean mGeoBean) {
		this.mGeoBean = mGeoBean;
	}

	public StoreAddressObject getAddress() {
		return mAddress;
	}

	public void setAddress(StoreAddressObject mAddress) {
		this.mAddress = mAddress;
	}

	public List<String> getPhones() {
		return mPhones;
	}

	public void setPhones(List<String> mPhones) {
		this.mPhones = mPhones;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeParcelable(mMerchant, i);
		parcel.writeDouble(mDistance);
		parcel.writeParcelable(mGeoBean, i);
		parcel.writeParcelable(mAddress, i);
		
		// A null phone list is replaced on this object before writing, so the receiver gets an
		// empty list rather than null, and this object's getPhones changes too.
		if (mPhones == null) {
			mPhones = new ArrayList<String>();
		}
		
		parcel.writeStringList(mPhones);
	}
}
