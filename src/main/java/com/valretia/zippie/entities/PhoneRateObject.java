/*
 * Holds one phone number's rate and product details, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. The Parcel
 * constructor reads fields back in the exact order writeToParcel writes them, so a field added to
 * one must be added at the same position in the other. The rate travels last as a decimal string.
 * A missing rate is treated as zero by both the getter and the parcel writer.
 */
package com.valretia.zippie.entities;

import app.parcel.PhoneRateObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PhoneRateObject implements Parcelable {
    /**
     * Kept as BigDecimal so a decimal rate from JSON is held exactly. It is null when the key is
     * absent until getRate or setRate runs.
     */
    @SerializedName("Rate")
    public BigDecimal mRate;

    @SerializedName("Phone")
    public String mPhoneNumber;

    @SerializedName("RawPhone")
    public String mRawPhone;

    @SerializedName("IsVodiOut")
    public boolean isVodiOut;

    @SerializedName("RateType")
    public String mRateType;

    @SerializedName("RCSUserId")
    public String mRCSUserId;

    @SerializedName("AccountPhone")
    public String mAccountPhone;

    @SerializedName("CountryCodeA3")
    public String mCountryCodeA3;

    @SerializedName("CountryCode")
    public int mCountryCode;

    @SerializedName("Sku")
    public String mSku;

    @SerializedName("ProductGroupName")
    public String mProductGroupName;

    @SerializedName("ProductTypeCode")
    public String mProductTypeCode;

    @SerializedName("SubProductTypeCode")
    public String mSubProductTypeCode;

    /**
     * May be null. writeLongArray and createLongArray carry a null array through the parcel as
     * null.
     */
    @SerializedName("AvailablePhoneNumber")
    public long[] mAvailablePhoneNumber;

    @SerializedName("DataCenterInfo")
    public PhoneDataCenterObject mDataCenterInfo;

    @SerializedName("Avatar")
    public String mAvatar;

    @SerializedName("AvatarThumbnail")
    public String mAvatarThumbnail;

    @SerializedName("CallingName")
    public String mCallingName;

    /**
     * Has no SerializedName, so Gson can match it only by its own field name. It is still written
     * to and read from the parcel.
     */
    public int mCallingType;

    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PhoneRateObject> CREATOR = new PhoneRateObjectCreator();

    /**
     * No-argument constructor leaves every field at its default, for Gson or manual filling
     * through the setters.
     */
    public PhoneRateObject() {
    }

    public String getAccountPhone() {
        return mAccountPhone;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object.
     */
    public long[] getAvailablePhoneNumber() {
        return mAvailablePhoneNumber;
    }

    public String getAvatarThumbnail() {
        return mAvatarThumbnail;
    }

    public String getCallingName() {
        return mCallingName;
    }

    public int getCallingType() {
        return mCallingType;
    }

    public int getCountryCode() {
        return mCountryCode;
    }

    public String getCountryCodeA3() {
        return mCountryCodeA3;
    }

    public PhoneDataCenterObject getDataCenterInfo() {
        return mDataCenterInfo;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getProductGroupName() {
        return mProductGroupName;
    }

    public String getProductTypeCode() {
        return mProductTypeCode;
    }

    public String getRCSUserId() {
        return mRCSUserId;
    }

    /**
     * Replaces a null rate with zero and stores it, so this call and every later getter call or
     * parcel write see the same zero instead of null.
     */
    public BigDecimal getRate() {
        if (mRate == null) {
            mRate = new BigDecimal(0);
        }

        return mRate;
    }

    public String getRateType() {
        return mRateType;
    }

    public String getRawPhone() {
        return mRawPhone;
    }

    public String getSku() {
        return mSku;
    }

    public String getSubProductTypeCode() {
        return mSubProductTypeCode;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public boolean isVodiOut() {
        return isVodiOut;
    }

    public void setAccountPhone(final String accountPhone) {
        mAccountPhone = accountPhone;
    }

    public void setAvatar(final String avatar) {
        mAvatar = avatar;
    }

    public void setCallingName(final String callingName) {
        mCallingName = callingName;
    }

    public void setCallingType(final int callingType) {
        mCallingType = callingType;
    }

    public void setCountryCode(final int countryCode) {
        mCountryCode = countryCode;
    }

    public void setCountryCodeA3(final String countryCodeA3) {
        mCountryCodeA3 = countryCodeA3;
    }

    public void setDataCenterInfo(final PhoneDataCenterObject dataCenterInfo) {
        mDataCenterInfo = dataCenterInfo;
    }

    public void setPhoneNumber(final String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setProductGroupName(final String productGroupName) {
        mProductGroupName = productGroupName;
    }

    public void setProductTypeCode(final String productTypeCode) {
        mProductTypeCode = productTypeCode;
    }

    public void setRCSUserId(final String RCSUserId) {
        mRCSUserId = RCSUserId;
    }

    /**
     * Accepts null. getRate and writeToParcel both turn a null rate back into zero.
     */
    public void setRate(final BigDecimal rate) {
        mRate = rate;
    }

    public void setRateType(final String rateType) {
        mRateType = rateType;
    }

    public void setRawPhone(final String rawPhone) {
        mRawPhone = rawPhone;
    }

    public void setSku(final String sku) {
        mSku = sku;
    }

    public void setSubProductTypeCode(final String subProductTypeCode) {
        mSubProductTypeCode = subProductTypeCode;
    }

    public void setVodiOut(final boolean vodiOut) {
        isVodiOut = vodiOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mPhoneNumber);
        dest.writeString(mRawPhone);
        dest.writeString(mRateType);
        dest.writeString(mRCSUserId);
        dest.writeString(mAccountPhone);
        dest.writeString(mCountryCodeA3);
        dest.writeInt(mCountryCode);
        dest.writeString(mSku);
        dest.writeString(mProductGroupName);
        dest.writeString(mProductTypeCode);
        dest.writeString(mSubProductTypeCode);
        // A boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(isVodiOut ? 1 : 0);
        // writeParcelable records the object's class before its content and writes a null marker
        // for null, so the reader needs the matching class loader.
        dest.writeParcelable(mDataCenterInfo, flags);
        dest.writeInt(mCallingType);
        dest.writeLongArray(mAvailablePhoneNumber);
        dest.writeString(mAvatar);
        dest.writeString(mAvatarThumbnail);
        dest.writeString(mCallingName);

        // BigDecimal.toString can use exponent form: a value with unscaled 1 and scale -3 prints
        // "1E+3". new BigDecimal(String) on the read side accepts that, so both value and scale
        // survive.
        if (mRate != null) {
            dest.writeString(mRate.toString());
        } else {
            dest.writeString("0");
        }
    }

    /**
     * Rebuilds an object from a parcel made by writeToParcel, reading each field in the order it
     * was written.
     */
    public PhoneRateObject(final Parcel in) {
        mPhoneNumber = in.readString();
        mRawPhone = in.readString();
        mRateType = in.readString();
        mRCSUserId = in.readString();
        mAccountPhone = in.readString();
        mCountryCodeA3 = in.readString();
        mCountryCode = in.readInt();
        mSku = in.readString();
        mProductGroupName = in.readString();
        mProductTypeCode = in.readString();
        mSubProductTypeCode = in.readString();
        // Only 1 reads as true; any other int reads as false.
        isVodiOut = in.readInt() == 1;
        mDataCenterInfo = in.readParcelable(PhoneDataCenterObject.class.getClassLoader());
        mCallingType = in.readInt();
        mAvailablePhoneNumber = in.createLongArray();
        mAvatar = in.readString();
        mAvatarThumbnail = in.readString();
        mCallingName = in.readString();
        // Read last because the rate is written last. The writer never writes null here, so a
        // parcel from writeToParcel always gives a parseable string, at least "0".
        mRate = new BigDecimal(in.readString());
    }
}
