/*
 * Holds one product category entry: name, key, value, description, image URL, a product type code,
 * and a checked flag. Gson fills the annotated fields from JSON, and the object can pass as a
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor share one value
 * order. Null strings are written as "", and a null type is written as the code of
 * ProductType.NONE.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductGroupCategoryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.ProductType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductGroupCategoryObject implements Serializable, Parcelable {
	public static final long serialVersionUID = 1L;
	@SerializedName("Name")
	public String mName;
	@SerializedName("ProductType")
	public String mProductType;
	@SerializedName("Key")
	public String mKey;
	@SerializedName("Value")
	public String mValue;
	@SerializedName("Description")
	public String mDescription;
	@SerializedName("ImageUrl")
	public String mImageUrl;

	/**
	 * Has no JSON name; this flag is carried through the Parcel along with the annotated fields.
	 */
	public boolean isCheck;

	public ProductGroupCategoryObject() {
	}

	/**
	 * The read order starts with mProductType, unlike the field declarations, and must match
	 * writeToParcel; a failure is printed and leaves the later fields null.
	 */
	public ProductGroupCategoryObject(Parcel in) {
		try {
			mProductType = in.readString();
			mKey = in.readString();
			mValue = in.readString();
			mName = in.readString();
			mDescription = in.readString();
			mImageUrl = in.readString();
			isCheck = in.readInt() == 1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The creator argument is ignored; this constructor only delegates to the Parcel constructor.
	 */
	public ProductGroupCategoryObject(Parcel in, ProductGroupCategoryObjectCreator creator) {
		this(in);
	}

	public String getDescription() {
		return mDescription;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getKey() {
		return mKey;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Null or empty codes give null instead of calling ProductType.fromTypeCode.
	 */
	public ProductType getProductType () {
		return TextUtils.isEmpty(mProductType) ? null : ProductType.fromTypeCode(mProductType);
	}

	public String getValue() {
		return mValue;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public void setKey(String mKey) {
		this.mKey = mKey;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setProductType (ProductType mProductType) {
		// A null type stores null, but writeToParcel sends the NONE code, so after a round trip
		// getProductType decodes that code rather than returning null.
		this.mProductType = mProductType == null ? null : mProductType.getTypeCode();
	}

	public void setValue(String mValue) {
		this.mValue = mValue;
	}

	public static final Parcelable.Creator<ProductGroupCategoryObject> CREATOR = new ProductGroupCategoryObjectCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			if (mProductType != null) {
				dest.writeString(mProductType);
			} else {
				dest.writeString(ProductType.NONE.getTypeCode());
			}
			// Empty strings stand in for nulls, so the receiver never reads null for these fields.
			dest.writeString(mKey == null?"":mKey);
			dest.writeString(mValue == null?"":mValue);
			dest.writeString(mName == null?"":mName);
			dest.writeString(mDescription == null?"":mDescription);
			dest.writeString(mImageUrl == null?"":mImageUrl);
			// Encoded as 1 or 0 to match the reader's == 1 test.
			dest.writeInt(isCheck?1:0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
