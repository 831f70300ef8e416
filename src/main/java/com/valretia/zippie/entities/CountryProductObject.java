/*
 * Pairs a product type with a country code, a country name and an image URL. The product type is
 * stored as its raw text code, the form Gson reads and the Parcel carries, and is turned into a
 * ProductType only when asked for. The object can also cross a Parcel or Java serialization.
 */
package com.valretia.zippie.entities;

import app.parcel.CountryProductObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.ProductType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryProductObject implements Parcelable, Serializable {

	public static final long										serialVersionUID	= 1L;
	public static final Parcelable.Creator<CountryProductObject>	CREATOR				= new CountryProductObjectCreator();

	// FIELDS
	@SerializedName("ProductType")
	public String							mProductType;
	@SerializedName("CountryCode")
	public String							mCountryCodeNameV3;
	@SerializedName("Country")
	public String							mCountryName;
	@SerializedName("ImageUrl")
	public String							mImageUrl;

	// CONSTRUCTOR
	public CountryProductObject() {
	}

	// Used by the creator; delegates to the parcel constructor
	public CountryProductObject(Parcel source, CountryProductObjectCreator creator) {
		this(source);
	}

	// METHODS
	public String getCountryCodeNameV3() {
		return mCountryCodeNameV3;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public ProductType getProductType() {
		// Null or "" give null without calling ProductType.fromTypeCode; any other code is passed
		// to it unchanged.
		return TextUtils.isEmpty(mProductType) ? null : ProductType.fromTypeCode(mProductType);
	}

	public void setCountryCodeNameV3(String countryCodeNameV3) {
		this.mCountryCodeNameV3 = countryCodeNameV3;
	}

	public void setCountryName(String countryName) {
		this.mCountryName = countryName;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	/**
	 * Stores the enum's type code, the same text form Gson writes into mProductType; a null
	 * argument clears it.
	 */
	public void setProductType(ProductType productType) {
		if (productType == null) {
			this.mProductType = null;
		} else {
			this.mProductType = productType.getTypeCode();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The raw code is written, not the enum, so the reader needs no ProductType lookup. The
		// order must match the Parcel constructor.
		dest.writeString(mProductType);
		dest.writeString(mCountryCodeNameV3);
		dest.writeString(mCountryName);
		dest.writeString(mImageUrl);
	}

	public CountryProductObject(Parcel source) {
		mProductType = source.readString();
		mCountryCodeNameV3 = source.readString();
		mCountryName = source.readString();
		mImageUrl = source.readString();
	}
}
