/*
 * Stores a merchant's name, id and logo URL, mapped by Gson from the annotated keys and passed
 * between components through the Parcelable methods. Writing turns null or empty strings into ""
 * and then writes logo URL, id and name in that order, which the Parcel constructor reads back in
 * the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MerchantObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MerchantObject extends BaseObject {
	@SerializedName("Name")
	public String mName;
	@SerializedName("Id")
	public String mId;
	@SerializedName("LogoUrl")
	public String mLogoUrl;

	public String getId() {
		return mId;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public String getName() {
		return mName;
	}

	public void setId(String mMerchantId) {
		this.mId = mMerchantId;
	}

	public void setLogoUrl(String mMerchantLogoUrl) {
		this.mLogoUrl = mMerchantLogoUrl;
	}

	public void setName(String mMerchantName) {
		this.mName = mMerchantName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These defaults of "" mean a round trip turns a null field into an empty string, not
		// null.
		String logoUrl = "";
		String merchantId = "";
		String name = "";
		if (!TextUtils.isEmpty(mLogoUrl)) {
			logoUrl = mLogoUrl;
		}
		if (!TextUtils.isEmpty(mId)) {
			merchantId = mId;
		}
		if (!TextUtils.isEmpty(mName)) {
			name = mName;
		}

		dest.writeString(logoUrl);
		dest.writeString(merchantId);
		dest.writeString(name);

	}

	public MerchantObject() {

	}

	/**
	 * Delegates to the single-argument Parcel constructor; the creator argument is not used.
	 */
	public MerchantObject(Parcel in, MerchantObjectParcelCreator creator) {
		this(in);
	}

	public MerchantObject(Parcel source) {
		try {
			mLogoUrl = source.readString();
			mId = source.readString();
			mName = source.readString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	public static final Parcelable.Creator<MerchantObject> CREATOR = new MerchantObjectParcelCreator();
}
