/*
 * Holds one product as the server describes it: its codes, names, place and texts, the many
 * amounts behind its price, promotions and reward points, gift figures, and image sizes. It lets
 * Android pass the product between components as a Parcelable. Gson fills the public fields from
 * JSON through their @SerializedName keys. writeToParcel and the ProductObject(Parcel) constructor
 * move most fields through a Parcel in one fixed order, and the two must stay in step. On writing,
 * most null texts become empty strings, null numbers become "0" and null lists become empty lists,
 * so a parcelled copy reads back with fewer nulls than it was written with.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductObject extends BaseObject {
    @SerializedName("ProductCode") public String mProductCode;
    /**
     * Raw type code as received or stored by setProductType; callers normally read it as an enum
     * through getProductType.
     */
    @SerializedName("ProductType") public String mProductType;
    @SerializedName("Name") public String mProductName;
    @SerializedName("ProductGroupName") public String mProductGroupName;
    @SerializedName("Country") public String mCountry;
    @SerializedName("CountryCode") public String mCountryCode;
    @SerializedName("City") public String mCity;
    @SerializedName("CityCode") public String mCityCode;
    @SerializedName("Description") public String mDescription;
    @SerializedName("LongDescription") public String mLongDescription;
    @SerializedName("Instruction") public String mInstruction;
    @SerializedName("TermAndConditions") public String mTermAndConditions;
    /**
     * Money and point values are BigDecimal so decimals stay exact. The parcel carries each one as
     * its toString text, and the reader rebuilds it with new BigDecimal(String). The five-argument
     * constructor stores the minimum face value here.
     */
    @SerializedName("Amount") public BigDecimal mAmount;
    @SerializedName("Point") public BigDecimal mPoint;
    @SerializedName("PointAmount") public BigDecimal mPointAmount;
    @SerializedName("PaymentAmount") public BigDecimal mPaymentAmount;
    @SerializedName("PaymentAmountWithoutPromoCode") public BigDecimal mPaymentAmountWithoutPromoCode;
    @SerializedName("OriginalPaymentAmount") public BigDecimal mOriginalPaymentAmount;
    @SerializedName("OriginalPaymentAmountWithoutFee") public BigDecimal mOriginalPaymentAmountWithoutFee;
    @SerializedName("PaymentAmountPoint") public BigDecimal mPaymentAmountPoint;
    @SerializedName("Fee") public BigDecimal mFee;
    /**
     * A Boolean object rather than a boolean, so it stays null when the JSON has no IncludedFee
     * key. The parcel writes 1 only when it is true, so a null comes back from a parcel as false.
     */
    @SerializedName("IncludedFee") public Boolean mIncludedFee;
    @SerializedName("DestAmount") public BigDecimal mDestAmount;
    @SerializedName("DestCurr") public String mDestCurr;
    /**
     * The five-argument constructor stores the maximum face value here rather than a reward
     * figure.
     */
    @SerializedName("RewardPoint") public BigDecimal mRewardPoint;
    /**
     * Primitive int, so a missing JSON key leaves 0, and the parcel carries the value as a plain
     * int.
     */
    @SerializedName("PaymentRewardPoint") public int mPaymentRewardPoint;
    @SerializedName("PromoAmount") public BigDecimal mPromoAmount;
    @SerializedName("PromoRewardPoint") public int mPromoRewardPoint;
    @SerializedName("PromoFee") public BigDecimal mPromoFee;
    @SerializedName("TuReplenish") public String mTuReplenish;
    @SerializedName("LogoUrl") public String mEgLogoUrl;
    @SerializedName("PromoTotal") public BigDecimal mPromoTotal;
    @SerializedName("Currency") public String mCurrency;
    /**
     * Lists are null when the JSON lacks the key. writeToParcel swaps each null list for an empty
     * ArrayList on this object before writing, so after one parcel write the getters return empty
     * lists instead of null.
     */
    @SerializedName("PromoRewards") public List<PromoRewardDetailObject> mPromoRewards;
    @SerializedName("PromoPaymentRewards") public List<PromoRewardDetailObject> mPromoPaymentRewards;
    @SerializedName("ProductDetailPaymentAmountBean") public List<ProductDetailPaymentAmountBean> mProductDetailPaymentAmountBeans;
    @SerializedName("RecentProductDetailPaymentAmountBean") public List<RecentProductDetailPaymentAmountBean> mRecentProductDetailPaymentAmountBean;
    @SerializedName("LstStatusLevel") public List<ProductStatusObject> mProductStatusObjects;
    @SerializedName("RewardPoints") public List<ValueObject> mRewardPoints;
    @SerializedName("StatusLevel") public String mStatusLevel;
    /**
     * Raw sub-type code. An empty string stands for no sub-type, which getSubProductType turns
     * into null.
     */
    @SerializedName("SubProductTypeCode") public String mSubProductType;
    @SerializedName("ExpiredDate") public String mExpireddate;
    @SerializedName("ChargedAmount") public BigDecimal mChargedAmount;
    @SerializedName("Sku") public String mSku;
    /**
     * The sticker category that a sticker product stands for, and the date a scheduled product is
     * next bought. Neither is written to the parcel.
     */
    @SerializedName("ServiceId") public String mServiceId;
    @SerializedName("PurchaseDate") public String mPurchaseDate;
    /**
     * Gift figures keep their JSON names under different field names. All five are parcelled, in
     * this order, right after mSku.
     */
    @SerializedName("VcoinsCharged") public BigDecimal GiftPointCharged;
    @SerializedName("AdditionalCash") public BigDecimal GiftAdditionalAmount;
    @SerializedName("AdditionalCurrency") public String GiftAdditionalCurrency;
    @SerializedName("RealVcoinsCharged") public BigDecimal GiftRealPointCharged;
    @SerializedName("RealAdditionalCash") public BigDecimal GiftRealAdditionalAmount;
    /**
     * Not written to the parcel, so a parcelled copy always has false here.
     */
    @SerializedName("IsChangeAmount") public boolean isChangeAmount;
    public BigDecimal mPromoAmountInput;
    /**
     * These three id lists are not written to the parcel, nor is mPromoCode below, so a parcelled
     * copy has them all null.
     */
    @SerializedName("PromoIds") public List<Integer> mPromoIds;
    @SerializedName("PromoFeeIds") public List<Integer> mPromoFeeIds;
    @SerializedName("PromoRewardPointIds") public List<Integer> mPromoRewardPointIds;
    @SerializedName("PromoCode") public String mPromoCode;
    @SerializedName("Note") public String mNote;
    @SerializedName("InfoUrl") public String mInfoUrl;
    @SerializedName("ExpiredInfo") public List<ExpiredInfoObject> mExpiredInfo;
    @SerializedName("RemainPaymentAmountWithoutPromotion") public BigDecimal mRemainPaymentAmountWithoutPromotion;

    @SerializedName("DisplayCurrency") public String mDisplayCurrency;

    @SerializedName("ExDescription") public String mExDescription;
    @SerializedName("ExInstruction") public String mExInstruction;
    /**
     * Image sizes are primitive ints, 0 when absent from the JSON, and go through the parcel with
     * writeInt and readInt.
     */
    @SerializedName("InfoWidth") public int mInfoWidth;
    @SerializedName("InfoHeight") public int mInfoHeight;
    /**
     * The only text written to the parcel without first swapping null for an empty string. A null
     * goes through writeString as null and reads back as null.
     */
    @SerializedName("BannerUrl") public String mBannerUrl;
    @SerializedName("BannerWidth") public int mBannerWidth;
    @SerializedName("BannerHeight") public int mBannerHeight;
    /** A product that is listed but cannot be bought now. */
    @SerializedName("IsDisabled") public boolean mIsDisabled;

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    /**
     * An empty or null code gives ProductType.NONE without a lookup. Any other text is passed to
     * ProductType.fromTypeCode, so for example "" yields NONE straight away.
     */
    public ProductType getProductType() {
        return TextUtils.isEmpty(mProductType) ? ProductType.NONE : ProductType.fromTypeCode(mProductType);
    }

    /**
     * A null argument stores the code of ProductType.NONE, so the field never becomes null through
     * this setter.
     */
    public void setProductType(ProductType productType) {
        if (productType == null) {
            mProductType = ProductType.NONE.getTypeCode();
        } else {
            mProductType = productType.getTypeCode();
        }
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductGroupName() {
        return mProductGroupName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public void setProductGroupName(String mProductGroupName) {
        this.mProductGroupName = mProductGroupName;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public void setLongDescription(String mLongDescription) {
        this.mLongDescription = mLongDescription;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(BigDecimal mAmount) {
        this.mAmount = mAmount;
    }

    public BigDecimal getPoint() {
        return mPoint;
    }

    public void setPoint(BigDecimal mPoint) {
        this.mPoint = mPoint;
    }

    public BigDecimal getPointAmount() {
        return mPointAmount;
    }

    public void setPointAmount(BigDecimal mPointAmount) {
        this.mPointAmount = mPointAmount;
    }

    public BigDecimal getPaymentAmount() {
        return mPaymentAmount;
    }

    public void setPaymentAmount(BigDecimal mPaymentAmount) {
        this.mPaymentAmount = mPaymentAmount;
    }

    public BigDecimal getPaymentAmountWithoutPromoCode() {
        return mPaymentAmountWithoutPromoCode;
    }

    public void setPaymentAmountWithoutPromoCode(BigDecimal paymentAmountWithoutPromoCode) {
        this.mPaymentAmountWithoutPromoCode = paymentAmountWithoutPromoCode;
    }

    public BigDecimal getOriginalPaymentAmount() {
        return mOriginalPaymentAmount;
    }

    public void setOriginalPaymentAmount(BigDecimal originalPaymentAmount) {
        this.mOriginalPaymentAmount = originalPaymentAmount;
    }

    public BigDecimal getOriginalPaymentAmountWithoutFee() {
        return mOriginalPaymentAmountWithoutFee;
    }

    public void setOriginalPaymentAmountWithoutFee(BigDecimal originalPaymentAmountWithoutFee) {
        this.mOriginalPaymentAmountWithoutFee = originalPaymentAmountWithoutFee;
    }

    public BigDecimal getPaymentAmountPoint() {
        return mPaymentAmountPoint;
    }

    public void setPaymentAmountPoint(BigDecimal paymentAmountPoint) {
        this.mPaymentAmountPoint = paymentAmountPoint;
    }

    public BigDecimal getFee() {
        return mFee;
    }

    public void setFee(BigDecimal fee) {
        this.mFee = fee;
    }

    public Boolean getIncludedFee() {
        return mIncludedFee;
    }

    public void setIncludedFee(Boolean IncludedFee) {
        this.mIncludedFee = IncludedFee;
    }

    public BigDecimal getDestAmount() {
        return mDestAmount;
    }

    public void setDestAmount(BigDecimal destAmount) {
        this.mDestAmount = destAmount;
    }

    public String getDestCurr() {
        return mDestCurr;
    }

    public void setDestCurr(String destCurr) {
        this.mDestCurr = destCurr;
    }

    public BigDecimal getRewardPoint() {
        return mRewardPoint;
    }

    public void setRewardPoint(BigDecimal rewardPoint) {
        this.mRewardPoint = rewardPoint;
    }

    public int getPaymentRewardPoint() {
        return mPaymentRewardPoint;
    }

    public void setPaymentRewardPoint(int paymentRewardPoint) {
        this.mPaymentRewardPoint = paymentRewardPoint;
    }

    public BigDecimal getPromoAmount() {
        return mPromoAmount;
    }

    public void setPromoAmount(BigDecimal promoAmount) {
        this.mPromoAmount = promoAmount;
    }

    public int getPromoRewardPoint() {
        return mPromoRewardPoint;
    }

    public void setPromoRewardPoint(int promoRewardPoint) {
        this.mPromoRewardPoint = promoRewardPoint;
    }

    public BigDecimal getPromoFee() {
        return mPromoFee;
    }

    public void setPromoFee(BigDecimal promoFee) {
        this.mPromoFee = promoFee;
    }

    public BigDecimal getPromoTotal() {
        return mPromoTotal;
    }

    public void setPromoTotal(BigDecimal promoTotal) {
        this.mPromoTotal = promoTotal;
    }

    public String getCurrentcy() {
        return mCurrency;
    }

    public void setCurrentcy(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public List<PromoRewardDetailObject> getPromoRewards() {
        return mPromoRewards;
    }

    public void setPromoRewards(List<PromoRewardDetailObject> promoRewards) {
        this.mPromoRewards = promoRewards;
    }

    public List<PromoRewardDetailObject> getPromoPaymentRewards() {
        return mPromoPaymentRewards;
    }

    public void setPromoPaymentRewards(List<PromoRewardDetailObject> promoRewards) {
        mPromoPaymentRewards = promoRewards;
    }

    public List<ProductDetailPaymentAmountBean> getProductDetailPaymentAmountBeans() {
        return mProductDetailPaymentAmountBeans;
    }

    public void setProductDetailPaymentAmountBeans(List<ProductDetailPaymentAmountBean> mProductDetailPaymentAmountBeans) {
        this.mProductDetailPaymentAmountBeans = mProductDetailPaymentAmountBeans;
    }

    public List<RecentProductDetailPaymentAmountBean> getRecentProductDetailPaymentAmountBean() {
        return mRecentProductDetailPaymentAmountBean;
    }

    public void setRecentProductDetailPaymentAmountBean(List<RecentProductDetailPaymentAmountBean> mRecentProductDetailPaymentAmountBean) {
        this.mRecentProductDetailPaymentAmountBean = mRecentProductDetailPaymentAmountBean;
    }

    public List<ProductStatusObject> getProductStatusObjects() {
        return mProductStatusObjects;
    }

    public void setProductStatusObjects(List<ProductStatusObject> productStatusObjects) {
        mProductStatusObjects = productStatusObjects;
    }

    public List<ValueObject> getRewardPoints() {
        return mRewardPoints;
    }

    public void setRewardPoints(List<ValueObject> rewardPoints) {
        mRewardPoints = rewardPoints;
    }

    public String getStatusLevel() {
        return mStatusLevel;
    }

    public void setStatusLevel(String statusLevel) {
        mStatusLevel = statusLevel;
    }

    /**
     * Returns null, not a default value, when the code is null or empty. Callers must check for
     * null before using the result.
     */
    public SubProductType getSubProductType() {
        return !TextUtils.isEmpty(mSubProductType) ? SubProductType.fromTypeCode(mSubProductType) : null;
    }

    /**
     * Stores "" for null, which getSubProductType maps back to null. setSubProductType(null)
     * followed by getSubProductType() therefore returns null.
     */
    public void setSubProductType(SubProductType subProductType) {
        mSubProductType = (subProductType != null) ? subProductType.getTypeCode() : "";
    }

    public String getExpiredDate() {
        return mExpireddate;
    }

    public void setExpiredDate(String expireddate) {
        mExpireddate = expireddate;
    }

    public BigDecimal getChargedAmount() {
        return mChargedAmount;
    }

    public void setChargedAmount(BigDecimal charagedAmount) {
        mChargedAmount = charagedAmount;
    }

    public String getEgLogoUrl() {
        return mEgLogoUrl;
    }

    public void setEgLogoUrl(String egLogoUrl) {
        mEgLogoUrl = egLogoUrl;
    }

    public String getTuReplenish() {
        return mTuReplenish;
    }

    public void setTuReplenish(String tuReplenish) {
        mTuReplenish = tuReplenish;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getPurchaseDate() {
        return mPurchaseDate;
    }

    /**
     * Primitive boolean, so a product whose JSON has no IsDisabled key reads as false.
     */
    public boolean isDisabled() {
        return mIsDisabled;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }

    /**
     * Leaves every field at null, 0 or false. Gson uses this no-argument constructor when it
     * builds objects from JSON.
     */
    public ProductObject() {
        super();
    }

    /**
     * Reads the parcel exactly as ProductObject(Parcel) does.
     */
    public ProductObject(Parcel parcel, ProductObjectCreator creator) {
        this(parcel);
    }

    /**
     * Reads fields in the same order writeToParcel writes them: twelve texts first, then amounts,
     * ints and texts mixed, then six typed lists, then the rest. Every read depends on the
     * position of the one before it, so one missing or extra read shifts every later field onto
     * the wrong value.
     */
    public ProductObject(Parcel parcel) {
        try {
            mProductCode = parcel.readString();
            mProductType = parcel.readString();
            mProductName = parcel.readString();
            mProductGroupName = parcel.readString();
            mCountry = parcel.readString();
            mCountryCode = parcel.readString();
            mCity = parcel.readString();
            mCityCode = parcel.readString();
            mDescription = parcel.readString();
            mLongDescription = parcel.readString();
            mInstruction = parcel.readString();
            mTermAndConditions = parcel.readString();
            // new BigDecimal(String) throws on null, empty or non-numeric text. writeToParcel
            // always writes either toString() or "0" for these fields, so its own parcels rebuild
            // each amount, and a null amount comes back as zero.
            mAmount = new BigDecimal(parcel.readString());
            mPoint = new BigDecimal(parcel.readString());
            mPointAmount = new BigDecimal(parcel.readString());
            mPaymentAmount = new BigDecimal(parcel.readString());
            mPaymentAmountWithoutPromoCode = new BigDecimal(parcel.readString());
            mOriginalPaymentAmount = new BigDecimal(parcel.readString());
            mOriginalPaymentAmountWithoutFee = new BigDecimal(parcel.readString());
            mPaymentAmountPoint = new BigDecimal(parcel.readString());
            mFee = new BigDecimal(parcel.readString());
            // The parcel stores the Boolean as 1 or 0, so this always produces TRUE or FALSE,
            // never null.
            mIncludedFee = parcel.readInt() == 1;
            mDestAmount = new BigDecimal(parcel.readString());
            mDestCurr = parcel.readString();
            mRewardPoint = new BigDecimal(parcel.readString());
            mPaymentRewardPoint = parcel.readInt();
            mPromoAmount = new BigDecimal(parcel.readString());
            mPromoRewardPoint = parcel.readInt();
            mPromoFee = new BigDecimal(parcel.readString());
            mTuReplenish = parcel.readString();
            mEgLogoUrl = parcel.readString();
            mPromoTotal = new BigDecimal(parcel.readString());
            mCurrency = parcel.readString();
            // readTypedList adds to an existing list rather than creating one, so a list must
            // exist before each read. Each element type's CREATOR must match the type written at
            // the same position.
            if (mPromoRewards == null) mPromoRewards = new ArrayList<>();
            parcel.readTypedList(mPromoRewards, PromoRewardDetailObject.CREATOR);
            if (mPromoPaymentRewards == null) mPromoPaymentRewards = new ArrayList<>();
            parcel.readTypedList(mPromoPaymentRewards, PromoRewardDetailObject.CREATOR);
            if (mProductDetailPaymentAmountBeans == null) mProductDetailPaymentAmountBeans = new ArrayList<>();
            parcel.readTypedList(mProductDetailPaymentAmountBeans, ProductDetailPaymentAmountBean.CREATOR);
            if (mRecentProductDetailPaymentAmountBean == null) mRecentProductDetailPaymentAmountBean = new ArrayList<>();
            parcel.readTypedList(mRecentProductDetailPaymentAmountBean, RecentProductDetailPaymentAmountBean.CREATOR);
            if (mProductStatusObjects == null) mProductStatusObjects = new ArrayList<>();
            parcel.readTypedList(mProductStatusObjects, ProductStatusObject.CREATOR);
            if (mRewardPoints == null) mRewardPoints = new ArrayList<>();
            parcel.readTypedList(mRewardPoints, ValueObject.CREATOR);
            mStatusLevel = parcel.readString();
            // An empty string written for a null code reads back as "", which getSubProductType
            // still treats as no sub-type.
            mSubProductType = parcel.readString();
            mExpireddate = parcel.readString();
            mChargedAmount = new BigDecimal(parcel.readString());
            mSku = parcel.readString();
            GiftPointCharged = new BigDecimal(parcel.readString());
            GiftAdditionalAmount = new BigDecimal(parcel.readString());
            GiftAdditionalCurrency = parcel.readString();
            GiftRealPointCharged = new BigDecimal(parcel.readString());
            GiftRealAdditionalAmount = new BigDecimal(parcel.readString());
            // Written as "0" when null, so a parcelled copy holds zero here.
            mPromoAmountInput = new BigDecimal(parcel.readString());
            mNote = parcel.readString();
            mInfoUrl = parcel.readString();
            if (mExpiredInfo == null) mExpiredInfo = new ArrayList<>();
            parcel.readTypedList(mExpiredInfo, ExpiredInfoObject.CREATOR);
            mRemainPaymentAmountWithoutPromotion = new BigDecimal(parcel.readString());
            mDisplayCurrency = parcel.readString();

            mExDescription = parcel.readString();
            mExInstruction = parcel.readString();
            mInfoWidth = parcel.readInt();
            mInfoHeight = parcel.readInt();
            mBannerUrl = parcel.readString();
            mBannerWidth = parcel.readInt();
            mBannerHeight = parcel.readInt();
            // Written as 1 or 0, so any value other than 1 reads as false.
            mIsDisabled = parcel.readInt() == 1;
        } catch (Exception e) {
            // Any exception stops reading at the failing field. The object is still built: fields
            // read before the failure keep their values, and every later field stays null, 0 or
            // false.
            e.printStackTrace();
        }
    }

    /**
     * Stores a face-value range in existing fields: currency in mDestCurr, face value in
     * mDestAmount, minimum in mAmount and maximum in mRewardPoint. With arguments ("USD", 10, 100,
     * 5, 50), getAmount() returns 5 and getRewardPoint() returns 50. All other fields stay null or
     * 0.
     */
    public ProductObject(String currency, BigDecimal faceValue, BigDecimal point,
            BigDecimal minFaceValue, BigDecimal maxFaceValue) {
        mDestCurr = currency;
        mDestAmount = faceValue;
        mPoint = point;
        mAmount = minFaceValue;
        mRewardPoint = maxFaceValue;
    }

    /**
     * Android looks up this static CREATOR field to rebuild ProductObject instances from a Parcel.
     */
    public static final Parcelable.Creator<ProductObject> CREATOR = new ProductObjectCreator();

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            // Write string
            out.writeString(mProductCode == null ? "" : mProductCode);
            // A null type is written as ProductType.NONE's code, so the copy holds that code
            // rather than null.
            if (mProductType != null) {
                out.writeString(mProductType);
            } else {
                out.writeString(ProductType.NONE.getTypeCode());
            }
            out.writeString(mProductName == null ? "" : mProductName);
            if (mProductGroupName != null) {
                out.writeString(mProductGroupName);
            } else {
                out.writeString("");
            }
            out.writeString(mCountry == null ? "" : mCountry);
            out.writeString(mCountryCode == null ? "" : mCountryCode);
            out.writeString(mCity == null ? "" : mCity);
            out.writeString(mCityCode == null ? "" : mCityCode);
            out.writeString(mDescription == null ? "" : mDescription);
            out.writeString(mLongDescription == null ? "" : mLongDescription);
            out.writeString(mInstruction == null ? "" : mInstruction);
            out.writeString(mTermAndConditions == null ? "" : mTermAndConditions);

            // Write string
            if (mAmount != null) {
                // A null amount is written as "0" so that new BigDecimal on the read side always
                // gets parseable text.
                out.writeString(mAmount.toString());
            } else {
                out.writeString("0");
            }
            if (mPoint != null) {
                out.writeString(mPoint.toString());
            } else {
                out.writeString("0");
            }
            if (mPointAmount != null) {
                out.writeString(mPointAmount.toString());
            } else {
                out.writeString("0");
            }
            if (mPaymentAmount != null) {
                out.writeString(mPaymentAmount.toString());
            } else {
                out.writeString("0");
            }
            if (mPaymentAmountWithoutPromoCode != null) {
                out.writeString(mPaymentAmountWithoutPromoCode.toString());
            } else {
                out.writeString("0");
            }
            if (mOriginalPaymentAmount != null) {
                out.writeString(mOriginalPaymentAmount.toString());
            } else {
                out.writeString("0");
            }
            if (mOriginalPaymentAmountWithoutFee != null) {
                out.writeString(mOriginalPaymentAmountWithoutFee.toString());
            } else {
                out.writeString("0");
            }
            if (mPaymentAmountPoint != null) {
                out.writeString(mPaymentAmountPoint.toString());
            } else {
                out.writeString("0");
            }
            if (mFee != null) {
                out.writeString(mFee.toString());
            } else {
                out.writeString("0");
            }
            // Writes 1 only when the Boolean is non-null and true. Null and false both become 0.
            out.writeInt(mIncludedFee != null && mIncludedFee ? 1 : 0);
            if (mDestAmount != null) {
                out.writeString(mDestAmount.toString());
            } else {
                out.writeString("0");
            }
            out.writeString(mDestCurr == null ? "" : mDestCurr);
            if (mRewardPoint != null) {
                out.writeString(mRewardPoint.toString());
            } else {
                out.writeString("0");
            }
            // Primitive ints need no null check and go out as they are.
            out.writeInt(mPaymentRewardPoint);
            if (mPromoAmount != null) {
                out.writeString(mPromoAmount.toString());
            } else {
                out.writeString("0");
            }
            out.writeInt(mPromoRewardPoint);
            if (mPromoFee != null) {
                out.writeString(mPromoFee.toString());
            } else {
                out.writeString("0");
            }
            if (mTuReplenish != null) {
                out.writeString(mTuReplenish);
            } else {
                out.writeString("");
            }
            if (mEgLogoUrl != null) {
                out.writeString(mEgLogoUrl);
            } else {
                out.writeString("");
            }
            if (mPromoTotal != null) {
                out.writeString(mPromoTotal.toString());
            } else {
                out.writeString("0");
            }
            if (mCurrency != null) {
                out.writeString(mCurrency);
            } else {
                out.writeString("");
            }
            // Swapping in an empty list changes this object, not only the parcel. writeTypedList
            // writes the list size and then each element, which readTypedList on the other side
            // expects.
            if (mPromoRewards == null) mPromoRewards = new ArrayList<>();
            out.writeTypedList(mPromoRewards);
            if (mPromoPaymentRewards == null) mPromoPaymentRewards = new ArrayList<>();
            out.writeTypedList(mPromoPaymentRewards);
            if (mProductDetailPaymentAmountBeans == null) mProductDetailPaymentAmountBeans = new ArrayList<>();
            out.writeTypedList(mProductDetailPaymentAmountBeans);
            if (mRecentProductDetailPaymentAmountBean == null) mRecentProductDetailPaymentAmountBean = new ArrayList<>();
            out.writeTypedList(mRecentProductDetailPaymentAmountBean);
            if (mProductStatusObjects == null) mProductStatusObjects = new ArrayList<>();
            out.writeTypedList(mProductStatusObjects);
            if (mRewardPoints == null) mRewardPoints = new ArrayList<>();
            out.writeTypedList(mRewardPoints);
            if (mStatusLevel != null) {
                out.writeString(mStatusLevel);
            } else {
                out.writeString("");
            }
            if (mSubProductType != null) {
                out.writeString(mSubProductType);
            } else {
                out.writeString("");
            }
            if (mExpireddate != null) {
                out.writeString(mExpireddate);
            } else {
                out.writeString("");
            }
            if (mChargedAmount != null) {
                out.writeString(mChargedAmount.toString());
            } else {
                out.writeString("0");
            }
            if (mSku != null) {
                out.writeString(mSku);
            } else {
                out.writeString("");
            }
            // Gift amounts follow the same pattern as other amounts, with "0" for null.
            if (GiftPointCharged != null) {
                out.writeString(GiftPointCharged.toString());
            } else {
                out.writeString("0");
            }
            if (GiftAdditionalAmount != null) {
                out.writeString(GiftAdditionalAmount.toString());
            } else {
                out.writeString("0");
            }
            if (GiftAdditionalCurrency != null) {
                out.writeString(GiftAdditionalCurrency);
            } else {
                out.writeString("");
            }
            if (GiftRealPointCharged != null) {
                out.writeString(GiftRealPointCharged.toString());
            } else {
                out.writeString("0");
            }
            if (GiftRealAdditionalAmount != null) {
                out.writeString(GiftRealAdditionalAmount.toString());
            } else {
                out.writeString("0");
            }
            if (mPromoAmountInput != null) {
                out.writeString(mPromoAmountInput.toString());
            } else {
                out.writeString("0");
            }
            if (mNote != null) {
                out.writeString(mNote);
            } else {
                out.writeString("");
            }
            if (mInfoUrl != null) {
                out.writeString(mInfoUrl);
            } else {
                out.writeString("");
            }
            // The same null-to-empty swap as the earlier lists; it also leaves this object's
            // mExpiredInfo non-null after a write.
            if (mExpiredInfo == null) mExpiredInfo = new ArrayList<>();
            out.writeTypedList(mExpiredInfo);
            if (mRemainPaymentAmountWithoutPromotion != null) {
                out.writeString(mRemainPaymentAmountWithoutPromotion.toString());
            } else {
                out.writeString("0");
            }
            if (mDisplayCurrency!= null) {
                out.writeString(mDisplayCurrency);
            } else {
                out.writeString("");
            }

            if (mExDescription != null) {
                out.writeString(mExDescription);
            } else {
                out.writeString("");
            }

            if (mExInstruction != null) {
                out.writeString(mExInstruction);
            } else {
                out.writeString("");
            }

            // These four ints and the disabled flag are the last values written. The reader takes
            // them in the same order: width and height of the info image, banner URL, then banner
            // width and height.
            out.writeInt(mInfoWidth);
            out.writeInt(mInfoHeight);
            out.writeString(mBannerUrl);
            out.writeInt(mBannerWidth);
            out.writeInt(mBannerHeight);
            // Encodes the flag as 1 or 0, which the reader compares with 1.
            out.writeInt(mIsDisabled ? 1 : 0);
        } catch (Exception e) {
            // If a write throws, the parcel holds only the fields written before the failure. The
            // exception is printed and not passed to the caller.
            e.printStackTrace();
        }
    }

    public BigDecimal getPromoAmountInput() {
        // Replaces a null with zero and keeps it, so this getter never returns null. Later reads
        // see the same stored zero.
        if (mPromoAmountInput == null) {
            mPromoAmountInput = new BigDecimal(0);
        }
        return mPromoAmountInput;
    }

    public void setPromoAmountInput(BigDecimal mPromoAmountInput) {
        this.mPromoAmountInput = mPromoAmountInput;
    }

    // Gift Card
    public BigDecimal getGiftPointCharged() {
        // Returns the field as stored; after a parcel round trip a missing value has become zero
        // rather than null.
        return GiftPointCharged;
    }

    public BigDecimal getGiftAdditionalAmount() {
        return GiftAdditionalAmount;
    }

    public String getGiftAdditionalCurrency() {
        return GiftAdditionalCurrency;
    }

    public boolean isChangeAmount() {
        // This flag does not survive a parcel round trip; the copy always reports false.
        return isChangeAmount;
    }

    public void setChangeAmount(boolean changeAmount) {
        isChangeAmount = changeAmount;
    }

    public BigDecimal getGiftRealPointCharged() {
        return GiftRealPointCharged;
    }

    public BigDecimal getGiftRealAdditionalAmount() {
        return GiftRealAdditionalAmount;
    }

    public List<Integer> getPromoIds() {
        // Returns the list held by this object, so changes made through it change this product.
        // The list is null when the JSON lacks the key and after a parcel round trip.
        return mPromoIds;
    }

    public void setPromoIds(List<Integer> promoIds) {
        mPromoIds = promoIds;
    }

    public List<Integer> getPromoFeeIds() {
        return mPromoFeeIds;
    }

    public void setPromoFeeIds(List<Integer> promoFeeIds) {
        mPromoFeeIds = promoFeeIds;
    }

    public List<Integer> getPromoRewardPointIds() {
        return mPromoRewardPointIds;
    }

    public void setPromoRewardPointIds(List<Integer> promoRewardPointIds) {
        mPromoRewardPointIds = promoRewardPointIds;
    }

    public String getPromoCode() {
        // Not parcelled, so a parcelled copy returns null here even when the original had a code.
        return mPromoCode;
    }

    public void setPromoCode(String promoCode) {
        mPromoCode = promoCode;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String mNote) {
        this.mNote = mNote;
    }

    public String getInfoUrl() {
        return mInfoUrl;
    }

    public void setInfoUrl(String mInfoUrl) {
        this.mInfoUrl = mInfoUrl;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public void setInstruction(String instruction) {
        this.mInstruction = instruction;
    }

    public String getTermAndConditions() {
        return mTermAndConditions;
    }

    public void setTermAndConditions(String mTermAndConditions) {
        this.mTermAndConditions = mTermAndConditions;
    }

    public List<ExpiredInfoObject> getExpiredInfo() {
        // Null until set or filled from JSON, or until writeToParcel swaps in an empty list.
        return mExpiredInfo;
    }

    public void setExpiredInfo(List<ExpiredInfoObject> mExpiredInfo) {
        this.mExpiredInfo = mExpiredInfo;
    }

    public BigDecimal getRemainPaymentAmountWithoutPromotion() {
        // Written as "0" when null, so a parcelled copy returns zero instead of null.
        return mRemainPaymentAmountWithoutPromotion;
    }

    public void setRemainPaymentAmountWithoutPromotion(BigDecimal mRemainPaymentAmountWithoutPromotion) {
        this.mRemainPaymentAmountWithoutPromotion = mRemainPaymentAmountWithoutPromotion;
    }

    public String getDisplayCurrency() {
        // Written as "" when null, so a parcelled copy returns "" instead of null.
        return mDisplayCurrency;
    }

    public void setDisplayCurrency(String mDisplayCurrency) {
        this.mDisplayCurrency = mDisplayCurrency;
    }

    public String getExDescription() {
        return mExDescription;
    }

    public void setExDescription(String mExDescription) {
        this.mExDescription = mExDescription;
    }

    public String getExInstruction() {
        return mExInstruction;
    }

    public void setExInstruction(String mExInstruction) {
        this.mExInstruction = mExInstruction;
    }

    public int getInfoWidth() {
        // Returns 0 when the JSON gave no InfoWidth, which callers should treat as no known size.
        return mInfoWidth;
    }

    public void setInfoWidth(int mInfoWidth) {
        this.mInfoWidth = mInfoWidth;
    }

    public int getInfoHeight() {
        return mInfoHeight;
    }

    public void setInfoHeight(int mInfoHeight) {
        this.mInfoHeight = mInfoHeight;
    }

    public String getBannerUrl() {
        // Unlike the other texts, this can still return null on a parcelled copy, because a null
        // is written and read back as null.
        return mBannerUrl;
    }

    public void setBannerUrl(String mBannerUrl) {
        this.mBannerUrl = mBannerUrl;
    }

    public int getBannerWidth() {
        // Returns 0 when the JSON gave no BannerWidth; the value is carried through the parcel
        // unchanged.
        return mBannerWidth;
    }

    public void setBannerWidth(int mBannerWidth) {
        this.mBannerWidth = mBannerWidth;
    }

    public int getBannerHeight() {
        // Returns 0 when the JSON gave no BannerHeight; the value is carried through the parcel
        // unchanged.
        return mBannerHeight;
    }

    public void setBannerHeight(int mBannerHeight) {
        this.mBannerHeight = mBannerHeight;
    }
}
