/*
 * Holds one promotional product advert as read from JSON by Gson, with the JSON key for each field
 * given by its @SerializedName, and lets it be flattened to and rebuilt from an Android Parcel.
 * The getters and setters pass values through unchanged, except for the location, which is
 * converted between the stored type-code string and AdvertisingLocationType. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order with matching write and read
 * calls, because a Parcel carries no field names. The nested ranking travels as its own
 * Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.PromoProductAdvertisingObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.AdvertisingLocationType;
import com.google.gson.annotations.SerializedName;

public class PromoProductAdvertisingObject implements Parcelable {
  /**
   * Stored as the raw type code so Gson can fill it directly; read it through getLocation to get
   * the enum.
   */
  @SerializedName("Location")
  public String mLocation;

  @SerializedName("Name")
  public String mName;

  @SerializedName("ImageUrl")
  public String mImageUrl;

  /**
   * Boxed so an absent RuleId stays null rather than becoming 0; mDestRuleId works the same way.
   */
  @SerializedName("RuleId")
  public Integer mRuleId;

  @SerializedName("ProductType")
  public String mProductType;

  @SerializedName("ProductGroup")
  public String mProductGroup;

  @SerializedName("ProductCode")
  public String mProductCode;

  @SerializedName("PromoCode")
  public String mPromoCode;

  @SerializedName("Phone")
  public String mPhone;

  @SerializedName("BonusConditions")
  public String mBonusConditions;

  @SerializedName("TermsAndConditions")
  public String mTermsAndConditions;

  @SerializedName("Priority")
  public int mPriority;

  @SerializedName("StartDate")
  public String mStartDate;

  @SerializedName("EndDate")
  public String mEndDate;

  @SerializedName("DestRuleId")
  public Integer mDestRuleId;

  @SerializedName("Ranking")
  public PromotionRankingObject mRanking;

  @SerializedName("CurrentTime")
  public String mCurrentTime;

  @SerializedName("HasPreviousRanking")
  public boolean mHasPreviousRanking;

  public String getBonusConditions() {
    return mBonusConditions;
  }

  public String getCurrentTime() {
    return mCurrentTime;
  }

  public Integer getDestRuleId() {
    return mDestRuleId;
  }

  public String getEndDate() {
    return mEndDate;
  }

  public String getImageUrl() {
    return mImageUrl;
  }

  /**
   * Null and empty strings both give null without reaching fromTypeCode, so after
   * setLocation(null), which stores "", this returns null.
   */
  public AdvertisingLocationType getLocation() {
    return !TextUtils.isEmpty(mLocation)
            ? AdvertisingLocationType.fromTypeCode(mLocation)
            : null;
  }

  public String getName() {
    return mName;
  }

  public String getPhone() {
    return mPhone;
  }

  public int getPriority() {
    return mPriority;
  }

  public String getProductCode() {
    return mProductCode;
  }

  public String getProductGroup() {
    return mProductGroup;
  }

  public String getProductType() {
    return mProductType;
  }

  public String getPromoCode() {
    return mPromoCode;
  }

  public PromotionRankingObject getRanking() {
    return mRanking;
  }

  public Integer getRuleId() {
    return mRuleId;
  }

  public String getStartDate() {
    return mStartDate;
  }

  public String getTermsAndConditions() {
    return mTermsAndConditions;
  }

  public boolean isHasPreviousRanking() {
    return mHasPreviousRanking;
  }

  public void setBonusConditions(String bonusConditions) {
    mBonusConditions = bonusConditions;
  }

  public void setCurrentTime(String currentTime) {
    mCurrentTime = currentTime;
  }

  public void setDestRuleId(Integer destRuleId) {
    mDestRuleId = destRuleId;
  }

  public void setEndDate(String endDate) {
    mEndDate = endDate;
  }

  public void setHasPreviousRanking(boolean hasPreviousRanking) {
    mHasPreviousRanking = hasPreviousRanking;
  }

  public void setImageUrl(String thumbnailUrl) {
    mImageUrl = thumbnailUrl;
  }

  public void setLocation(AdvertisingLocationType location) {
    // A null location is stored as an empty string rather than null.
    mLocation = location != null ? location.getTypeCode() : "";
  }

  public void setName(String name) {
    mName = name;
  }

  public void setPhone(String phone) {
    mPhone = phone;
  }

  public void setPriority(int priority) {
    mPriority = priority;
  }

  public void setProductCode(String productCode) {
    mProductCode = productCode;
  }

  public void setProductGroup(String productGroup) {
    mProductGroup = productGroup;
  }

  public void setProductType(String productType) {
    mProductType = productType;
  }

  public void setPromoCode(String promoCode) {
    mPromoCode = promoCode;
  }

  public void setRanking(PromotionRankingObject ranking) {
    mRanking = ranking;
  }

  public void setRuleId(Integer ruleId) {
    mRuleId = ruleId;
  }

  public void setStartDate(String startDate) {
    mStartDate = startDate;
  }

  public void setTermsAndConditions(String termsAndConditions) {
    mTermsAndConditions = termsAndConditions;
  }

  // -- Parcelable --
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The order here is a contract with the Parcel constructor: each write is matched by a read at
    // the same position, so adding or moving a field means changing both places.
    out.writeString(mLocation);
    out.writeString(mName);
    out.writeString(mImageUrl);
    // writeValue tags the value with its type, which lets a null Integer come through, where
    // writeInt could not.
    out.writeValue(mRuleId);
    out.writeString(mProductType);
    out.writeString(mProductGroup);
    out.writeString(mProductCode);
    out.writeString(mPromoCode);
    out.writeString(mPhone);
    out.writeString(mBonusConditions);
    out.writeString(mTermsAndConditions);
    out.writeString(mStartDate);
    out.writeString(mEndDate);
    // mPriority is a primitive, so writeInt is enough; it is written after mEndDate rather than in
    // field-declaration order, and it is read back at that same position.
    out.writeInt(mPriority);
    out.writeValue(mDestRuleId);
    // Writes the nested ranking's class name and its own fields, or a null marker when there is no
    // ranking.
    out.writeParcelable(mRanking, flags);
    out.writeString(mCurrentTime);
    // The boolean travels as 1 or 0 because it is read back with readInt.
    out.writeInt(mHasPreviousRanking ? 1 : 0);
  }

  /**
   * Android finds this static field by name when it rebuilds the object from a Parcel.
   */
  public static final Creator<PromoProductAdvertisingObject> CREATOR = new PromoProductAdvertisingObjectCreator();

  public PromoProductAdvertisingObject (){};

  public PromoProductAdvertisingObject(Parcel in) {
    mLocation = in.readString();
    mName = in.readString();
    mImageUrl = in.readString();
    // Matches writeValue in writeToParcel, so a null written there comes back as null here.
    mRuleId = (Integer) in.readValue(Integer.class.getClassLoader());
    mProductType = in.readString();
    mProductGroup = in.readString();
    mProductCode = in.readString();
    mPromoCode = in.readString();
    mPhone = in.readString();
    mBonusConditions = in.readString();
    mTermsAndConditions = in.readString();
    mStartDate = in.readString();
    mEndDate = in.readString();
    mPriority = in.readInt();
    mDestRuleId = (Integer) in.readValue(Integer.class.getClassLoader());
    // The class loader is needed to resolve the class name that writeParcelable wrote.
    mRanking = in.readParcelable(PromotionRankingObject.class.getClassLoader());
    mCurrentTime = in.readString();
    // Any value other than 1 is read as false.
    mHasPreviousRanking = in.readInt() == 1;
  }
}
