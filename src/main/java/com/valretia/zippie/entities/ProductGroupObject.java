/*
 * Holds one product group as delivered in JSON and moves it between Android components through a
 * Parcel. Gson fills the public fields from the keys named in each @SerializedName, and the
 * getters and setters read and write those same fields. writeToParcel and the Parcel constructor
 * copy the fields in one fixed order that both sides must share. Null strings are written as empty
 * strings and a null product type as the NONE code, so a round trip does not always give back the
 * exact values it started from. Of the tag array, only the first entry is carried through a
 * Parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductGroupObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.ProductType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Product group object
 * 
 * 
 */
public class ProductGroupObject extends BaseObject {
	/**
	 * Null is written to a Parcel as an empty string, so a null code comes back as "" after a
	 * round trip.
	 */
	@SerializedName("ProductGroupCode")
	public String mCode;

	/**
	 * Raw type code kept as a string; getProductType turns it into a ProductType and
	 * setProductType stores the code of one.
	 */
	@SerializedName("ProductType")
	public String mProductType;

	@SerializedName("Name")
	public String mName;

	@SerializedName("Country")
	public String mCountryName;

	@SerializedName("CountryCode")
	public String mCountryCode;

	@SerializedName("Description")
	public String mDescription;

	@SerializedName("LogoUrl")
	public String mEgLogoUrl;

	@SerializedName("DtLogoUrl")
	public String mDtLogoUrl;

	/**
	 * Tag array from ListTag; getProductLinkName and both Parcel methods use only element 0, so
	 * any further tags are lost on a Parcel round trip.
	 */
	@SerializedName("ListTag")
	public String[] mProductLinkName;

	/**
	 * Booleans such as this are written to a Parcel as 1 or 0 and read back as true only for 1.
	 */
	@SerializedName("IsAvailable")
	public boolean mIsAvailable;

	@SerializedName("SubProductTypeCode")
	public String mSubProductTypeCode;

	@SerializedName("Sku")
	public String mSku;

	@SerializedName("IsCharged")
	public boolean mIsCharged;

	@SerializedName("PendingOrderId")
	public String mPendingOrderId;

	@SerializedName("StoreAddress")
	public String StoreAddress;

	@SerializedName("StorePhone")
	public String StorePhone;

	/**
	 * Store coordinates and distance are primitive doubles, so when the JSON leaves them out they
	 * stay 0.0 rather than null.
	 */
	@SerializedName("StoreLong")
	public double StoreLong;

	@SerializedName("StoreLat")
	public double StoreLat;

	@SerializedName("StoreDistance")
	public double StoreDistance;

	@SerializedName("Note")
	public String mNote;

	@SerializedName("IsDisabled")
	public boolean mIsDisabled;

	// Field to determine if is show full item
	public boolean mIsShowFullItem;

	@SerializedName("DestCurrency")
	public String mDestCurrency;

	/**
	 * Lists are written with writeStringList and read with createStringArrayList, so a null list
	 * comes back as null and not as an empty list.
	 */
	@SerializedName("AcceptedCountry")
	public ArrayList<String> mAcceptedCountry;

	@SerializedName("LongDescription")
	public String mLongDescription;

	@SerializedName("Instruction")
	public String mInstruction;

	@SerializedName("City")
	public String mCity;

	@SerializedName("CityCode")
	public String mCityCode;

	@SerializedName("TermAndConditions")
	public String mTermAndConditions;

	@SerializedName("TuReplenish")
	public String mTuReplenish;

	@SerializedName("FilterCountry")
	public ArrayList<String> mFilterCountry;

	@SerializedName("BannerUrl")
	public String mBannerUrl;

	/**
	 * Banner and description sizes are ints that default to 0 when absent and are copied through a
	 * Parcel unchanged.
	 */
	@SerializedName("BannerWidth")
	public int mBannerWidth;

	@SerializedName("BannerHeight")
	public int mBannerHeight;

	@SerializedName("DescriptionUrl")
	public String mDescriptionUrl;

	@SerializedName("DescriptionWidth")
	public int mDescriptionWidth;

	@SerializedName("DescriptionHeight")
	public int mDescriptionHeight;

	public ArrayList<String> getAcceptedCountry() {
		return mAcceptedCountry;
	}

	public int getBannerHeight() {
		return mBannerHeight;
	}

	public String getBannerUrl() {
		return mBannerUrl;
	}

	public int getBannerWidth() {
		return mBannerWidth;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCode() {
		return mCode;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getDescriptionHeight() {
		return mDescriptionHeight;
	}

	public String getDescriptionUrl() {
		return mDescriptionUrl;
	}

	public int getDescriptionWidth() {
		return mDescriptionWidth;
	}

	public String getDestCurrency() {
		return mDestCurrency;
	}

	public String getDtLogoUrl() {
		return mDtLogoUrl;
	}

	public String getEgLogoUrl() {
		return mEgLogoUrl;
	}

	public ArrayList<String> getFilterCountry() {
		return mFilterCountry;
	}

	public String getInstruction() {
		return mInstruction;
	}

	public String getLongDescription() {
		return mLongDescription;
	}

	public String getName() {
		return mName;
	}

	public String getNote() {
		return mNote;
	}

	public String getPendingOrderId() {
		return mPendingOrderId;
	}

	public String getProductLinkName() {
		// Returns the first tag, or an empty string for a null or empty array; element 0 can
		// itself still be null if the JSON array held a null.
		if ((mProductLinkName == null) || (mProductLinkName.length <= 0)) {
			return "";
		}

		return mProductLinkName[0];
	}

	public ProductType getProductType() {
		// A null or empty code gives null here rather than ProductType.NONE; any other code is
		// resolved by ProductType.fromTypeCode.
		if (TextUtils.isEmpty(mProductType)) {
			return null;
		}

		return ProductType.fromTypeCode(mProductType);
	}

	public String getSku() {
		return mSku;
	}

	public String getStoreAddress() {
		return StoreAddress;
	}

	public double getStoreDistance() {
		return StoreDistance;
	}

	public double getStoreLat() {
		return StoreLat;
	}

	public double getStoreLong() {
		return StoreLong;
	}

	public String getStorePhone() {
		return StorePhone;
	}

	public String getSubProductTypeCode() {
		return mSubProductTypeCode;
	}

	public String getTermAndConditions() {
		return mTermAndConditions;
	}

	public String getTuReplenish() {
		return mTuReplenish;
	}

	public boolean isAvailable() {
		return mIsAvailable;
	}

	public boolean isCharged() {
		return mIsCharged;
	}

	public boolean isDisabled() {
		return mIsDisabled;
	}

	public boolean isShowFullItem() {
		return mIsShowFullItem;
	}

	public void setAcceptedCountry(ArrayList<String> acceptedCountry) {
		mAcceptedCountry = acceptedCountry;
	}

	public void setBannerHeight(int BannerHeight) {
		mBannerHeight = BannerHeight;
	}

	public void setBannerUrl(String bannerURL) {
		this.mBannerUrl = bannerURL;
	}

	public void setBannerWidth(int BannerWidth) {
		mBannerWidth = BannerWidth;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public void setCityCode(String cityCode) {
		mCityCode = cityCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	public void setCountryName(String countryName) {
		this.mCountryName = countryName;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setDescriptionHeight(int DescriptionHeight) {
		mDescriptionHeight = DescriptionHeight;
	}

	public void setDescriptionUrl(String descriptionURL) {
		this.mDescriptionUrl = descriptionURL;
	}

	public void setDescriptionWidth(int DescriptionWidth) {
		mDescriptionWidth = DescriptionWidth;
	}

	public void setDestCurrency(String destCurrency) {
		mDestCurrency = destCurrency;
	}

	public void setDtLogoUrl(String dtLogoUrl) {
		this.mDtLogoUrl = dtLogoUrl;
	}

	public void setEgLogoUrl(String egLogoUrl) {
		this.mEgLogoUrl = egLogoUrl;
	}

	public void setFilterCountry(ArrayList<String> filterCountry) {
		mFilterCountry = filterCountry;
	}

	public void setInstruction(String instruction) {
		mInstruction = instruction;
	}

	public void setIsAvailable(boolean isAvailable) {
		this.mIsAvailable = isAvailable;
	}

	public void setIsCharged(boolean isCharged) {
		this.mIsCharged = isCharged;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.mIsDisabled = isDisabled;
	}

	public void setIsShowFullItem(boolean isShowFullItem) {
		mIsShowFullItem = isShowFullItem;
	}

	public void setLongDescription(String longDescription) {
		this.mLongDescription = longDescription;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setNote(String note) {
		this.mNote = note;
	}

	public void setPendingOrderId(String pendingOrderId) {
		this.mPendingOrderId = pendingOrderId;
	}

	/**
	 * Creates a one-element array when none exists or it is empty. Only element 0 is replaced, so
	 * any later tags are kept.
	 */
	public void setProductLinkName(String linkName) {
		if ((mProductLinkName == null) || (mProductLinkName.length <= 0)) {
			mProductLinkName = new String[1];
		}

		mProductLinkName[0] = linkName;
	}

	/*
	 * Product Type
	 */
	public void setProductType(ProductType productType) {
		// A null argument clears the code, which makes getProductType return null afterwards.
		this.mProductType = productType == null ? null : productType
				.getTypeCode();
	}

	public void setSku(String sku) {
		this.mSku = sku;
	}

	public void setSubProductTypeCode(String subProductTypeCode) {
		this.mSubProductTypeCode = subProductTypeCode;
	}

	public void setTermAndConditions(String termAndConditions) {
		mTermAndConditions = termAndConditions;
	}

	public void setTuReplenish(String tuReplenish) {
		mTuReplenish = tuReplenish;
	}

	/*
	 * Parcalable
	 */
	public static final Parcelable.Creator<ProductGroupObject> CREATOR = new ProductGroupObjectCreator();

	/**
	 * Leaves every field at its default of null, false or 0.
	 */
	public ProductGroupObject() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side without the other shifts every later value onto the wrong field.
	 */
	public ProductGroupObject(Parcel in) {
		// Any exception is printed and swallowed, so fields after the failing read keep their
		// defaults and a partly filled object is still returned.
		try {
			this.mCode = in.readString();
			this.mProductType = in.readString();
			this.mName = in.readString();
			this.mCountryName = in.readString();
			this.mCountryCode = in.readString();
			this.mDescription = in.readString();
			this.mEgLogoUrl = in.readString();
			this.mDtLogoUrl = in.readString();

			// In a freshly built object the array is always null here, so a one-element array is
			// made to hold the single tag the Parcel carries.
			if (mProductLinkName == null) {
				mProductLinkName = new String[1];
			}

			// Receives an empty string when the writer had no tags, so getProductLinkName still
			// returns "" after the trip.
			mProductLinkName[0] = in.readString();

			// Example: a written 1 gives true, while 0 or any other int gives false.
			this.mIsAvailable = in.readInt() == 1 ? true : false;
			this.mSubProductTypeCode = in.readString();
			this.mSku = in.readString();
			this.mIsCharged = in.readInt() == 1 ? true : false;
			this.mPendingOrderId = in.readString();
			this.StoreAddress = in.readString();
			this.StorePhone = in.readString();
			this.StoreLong = in.readDouble();
			this.StoreLat = in.readDouble();
			this.StoreDistance = in.readDouble();
			this.mNote = in.readString();
			this.mIsDisabled = in.readInt() == 1 ? true : false;
			this.mIsShowFullItem = in.readInt() == 1 ? true : false;
			this.mDestCurrency = in.readString();
			this.mAcceptedCountry = in.createStringArrayList();
			this.mLongDescription = in.readString();
			this.mInstruction = in.readString();
			this.mCity = in.readString();
			this.mCityCode = in.readString();
			this.mTermAndConditions = in.readString();
			this.mTuReplenish = in.readString();
			this.mFilterCountry = in.createStringArrayList();
			this.mBannerUrl = in.readString();
			this.mBannerWidth = in.readInt();
			this.mBannerHeight = in.readInt();
			this.mDescriptionUrl = in.readString();
			this.mDescriptionWidth = in.readInt();
			this.mDescriptionHeight = in.readInt();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Delegates to the single-argument constructor; the creator argument is not read.
	 */
	public ProductGroupObject(Parcel in, ProductGroupObjectCreator creator) {
		this(in);
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Exceptions are printed and swallowed, so writing stops at the failing field without the
		// caller being told.
		try {
			out.writeString(mCode == null ? "" : mCode);

			// A null type is written as the NONE code, so after a round trip getProductType
			// returns ProductType.fromTypeCode of that code instead of null.
			if (mProductType != null) {
				out.writeString(mProductType);
			} else {
				out.writeString(ProductType.NONE.getTypeCode());
			}

			out.writeString(mName == null ? "" : mName);
			out.writeString(mCountryName == null ? "" : mCountryName);
			out.writeString(mCountryCode == null ? "" : mCountryCode);
			out.writeString(mDescription == null ? "" : mDescription);
			out.writeString(mEgLogoUrl == null ? "" : mEgLogoUrl);
			out.writeString(mDtLogoUrl == null ? "" : mDtLogoUrl);
			// Only the first tag is written, or an empty string when the array is null or empty;
			// this matches the single readString in the constructor.
			out.writeString(mProductLinkName == null
					|| mProductLinkName.length <= 0 ? "" : mProductLinkName[0]);
			out.writeInt(mIsAvailable ? 1 : 0);
			out.writeString(mSubProductTypeCode == null ? ""
					: mSubProductTypeCode);
			out.writeString(mSku == null ? "" : mSku);
			out.writeInt(mIsCharged ? 1 : 0);
			out.writeString(mPendingOrderId == null ? "" : mPendingOrderId);
			out.writeString(StoreAddress == null ? "" : StoreAddress);
			out.writeString(StorePhone == null ? "" : StorePhone);
			// Doubles and ints have no null case and are written unchanged.
			out.writeDouble(StoreLong);
			out.writeDouble(StoreLat);
			out.writeDouble(StoreDistance);
			out.writeString(mNote == null ? "" : mNote);
			out.writeInt(mIsDisabled ? 1 : 0);
			out.writeInt(mIsShowFullItem ? 1 : 0);
			out.writeString(mDestCurrency == null ? "" : mDestCurrency);
			// writeStringList accepts null and marks it so that createStringArrayList returns null
			// on the reading side.
			out.writeStringList(mAcceptedCountry);
			out.writeString(mLongDescription == null ? "" : mLongDescription);
			out.writeString(mInstruction == null ? "" : mInstruction);
			out.writeString(mCity == null ? "" : mCity);
			out.writeString(mCityCode == null ? "" : mCityCode);
			out.writeString(mTermAndConditions == null ? ""
					: mTermAndConditions);
			out.writeString(mTuReplenish == null ? "" : mTuReplenish);
			out.writeStringList(mFilterCountry);
			out.writeString(mBannerUrl == null ? "" : mBannerUrl);
			out.writeInt(mBannerWidth);
			out.writeInt(mBannerHeight);
			out.writeString(mDescriptionUrl == null ? "" : mDescriptionUrl);
			out.writeInt(mDescriptionWidth);
			out.writeInt(mDescriptionHeight);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}
