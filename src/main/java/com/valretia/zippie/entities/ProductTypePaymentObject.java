/*
 * Describes a payment setting for one product type, country and OS, filled from JSON and passed
 * through a Parcel. The product type is kept as its string code and turned into a ProductType on
 * read, with an empty or missing code meaning NONE. The OS type is held as an OsType and parcelled
 * as its type code.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductTypePaymentObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.ProductType;
import com.google.gson.annotations.SerializedName;

/**
 * This class will represent the object of the payment type of the product
 * 
 * 
 */
public class ProductTypePaymentObject implements Parcelable {
	@SerializedName("ProductType")
	public String mProductType;

	@SerializedName("CountryCode")
	public String mCountryCode;

	@SerializedName("OsType")
	public OsType mOsType;

	@SerializedName("Type")
	public int mPaymentTypeValue;

	@SerializedName("Cycles")
	public String mCycles;

	public String getCountryCode() {
		return mCountryCode;
	}

	public String getCycles() {
		return mCycles;
	}

	public OsType getOsType() {
		return mOsType;
	}

	public int getPaymentTypeValue() {
		return mPaymentTypeValue;
	}

	/**
	 * Returns NONE rather than null for a null or empty code, unlike
	 * ProductGroupObject.getProductType.
	 */
	public ProductType getProductType() {
		if (TextUtils.isEmpty(mProductType)) {
			return ProductType.NONE;
		}

		return ProductType.fromTypeCode(mProductType);
	}

	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	public void setCycles(String cycles) {
		mCycles = cycles;
	}

	public void setOsType(OsType osType) {
		this.mOsType = osType;
	}

	public void setPaymentTypeValue(int typeValue) {
		this.mPaymentTypeValue = typeValue;
	}

	// Set Product Type
	public void setProductType(ProductType productType) {
		// A null argument stores the NONE code, so getProductType then resolves it through
		// fromTypeCode instead of the empty-code branch.
		if (productType == null) {
			this.mProductType = ProductType.NONE.getTypeCode();
		} else {
			this.mProductType = productType.getTypeCode();
		}
	}

	/*
	 * Parcelable
	 */
	public static final Parcelable.Creator<ProductTypePaymentObject> CREATOR = new ProductTypePaymentObjectCreator();

	public ProductTypePaymentObject() {
	}

	public ProductTypePaymentObject(Parcel in) {
		this.mProductType = in.readString();
		this.mCountryCode = in.readString();
		// The OS type travels as its code string and is rebuilt by OsType.fromTypeCode; a null OS
		// type was written as an empty string.
		this.mOsType = OsType.fromTypeCode(in.readString());
		this.mPaymentTypeValue = in.readInt();
		this.mCycles = in.readString();
	}

	public ProductTypePaymentObject(Parcel in, ProductTypePaymentObjectCreator creator) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null product type or cycles value is written as an empty string, while mCountryCode is
		// written as is, so only the country code can come back null.
		if (mProductType != null) {
			out.writeString(mProductType);
		} else {
			out.writeString("");
		}

		out.writeString(mCountryCode);

		if (mOsType != null) {
			out.writeString(mOsType.getTypeCode());
		} else {
			out.writeString("");
		}

		out.writeInt(mPaymentTypeValue);

		if (mCycles != null) {
			out.writeString(mCycles);
		} else {
			out.writeString("");
		}
	}
}
