/*
 * Holds one purchase-history record, filled from JSON through Gson's @SerializedName keys, and
 * carries it between Android components as a Parcelable. Most members are plain accessors over
 * public fields. getProductType and getStatus derive enum values and write back into their fields
 * when they do, so later calls and later parcel writes see the updated codes. writeToParcel and
 * the Parcel constructor must stay in lockstep, writing and reading the same fields in the same
 * sequence. The writer puts "" in place of null or empty strings and "0" in place of null amounts,
 * so the reader never parses a null. Equality and hashing look only at the destination phone.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountPurchasedHistoryCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.EgiftCardStatus;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Public fields and setters write the same state, so the deriving getters see changes made either
 * way. A fresh instance has every reference field null and every int at 0, except mStatus, which
 * starts at -1.
 */
public class AccountPurchasedHistory implements Parcelable {

    @SerializedName("Phone")
    public String mPhoneNumber;

    @SerializedName("DestName")
    public String mDestName;

    @SerializedName("CreatedTime")
    public String mCreatedTime;

    /**
     * Sole input to equals and hashCode: two records with the same destination phone are equal
     * even if every other field differs, and two records whose phones are both null are also
     * equal.
     */
    @SerializedName("DestPhone")
    public String mDestPhone;

    /**
     * Sent through the parcel twice, once in the leading block of strings and again right after
     * mInstruction. The Parcel constructor reads both slots, and removing either one from only one
     * side would shift every later field.
     */
    @SerializedName("ProductCode")
    public String mProductCode;

    @SerializedName("ProductGroupName")
    public String mProductGroupName;

    @SerializedName("ProductName")
    public String mProductName;

    @SerializedName("Country")
    public String mCountry;

    @SerializedName("Currency")
    public String mCurrency;

    /**
     * Read as a flag by getProductType. Any nonzero value, such as 1 or -1, selects TOPUP_MYPHONE
     * and zero selects TOPUP_FRIENDS, but only while mProductType still holds the plain TOPUP
     * code.
     */
    @SerializedName("IsMySelf")
    public int isMySelf;

    /**
     * Like the other BigDecimal amounts, this stays null unless JSON or a setter fills it. A
     * parcel round trip turns null into zero, because writeToParcel writes "0" in its place and
     * the reader parses that.
     */
    @SerializedName("Amount")
    public BigDecimal mAmount;

    @SerializedName("PaymentAmount")
    public BigDecimal mPaymentAmount;

    /**
     * Raw type code. getProductType may overwrite it with a more specific top-up code, and
     * setProductType stores an enum's code here rather than the enum itself.
     */
    @SerializedName("ProductType")
    public String mProductType;

    @SerializedName("ImageUrl")
    public String mImageUrl;

    @SerializedName("PaymentTypeGroup")
    public String mPaymentTypeGroup;

    @SerializedName("DisplayInfo")
    public String mDisplayInfo;

    public ContactObject mContactObject;

    @SerializedName("Pin")
    public String mPin;

    @SerializedName("LandingUrl")
    public String mLandingUrl;

    @SerializedName("OrderId")
    public String mOrderId;

    @SerializedName("PaymentMethod")
    public String mPaymentMethod;

    @SerializedName("Delivery")
    public String mDelivery;

    @SerializedName("Message")
    public String mMessage;

    /**
     * Sent through the parcel twice, once after mMessage and again after mPaymentSettingId. The
     * reader consumes both slots in order, and the second read assigns the same value again.
     */
    @SerializedName("AcctId")
    public String mAcctId;

    @SerializedName("Fee")
    public BigDecimal mFee;

    @SerializedName("Point")
    public BigDecimal mPoint;

    @SerializedName("Discount")
    public BigDecimal mDiscount;

    @SerializedName("Bonus")
    public BigDecimal mBonus;

    @SerializedName("PaymentFee")
    public BigDecimal mPaymentFee;

    @SerializedName("VenueAmount")
    public BigDecimal mVenueAmount;

    @SerializedName("VenueDiscount")
    public BigDecimal mVenueDiscount;

    @SerializedName("PromoId")
    public String mPromoId;

    @SerializedName("PaymentSettingId")
    public String mPaymentSettingId;

    /**
     * This field and the next two ints travel through the parcel as decimal strings rather than
     * through writeInt, so the reader must parse them back with Integer.parseInt.
     */
    @SerializedName("GroupPaymentType")
    public int mGroupPaymentType;

    @SerializedName("SortInGroup")
    public int mSortInGroup;

    @SerializedName("PaymentMethodServiceValue")
    public int mPaymentMethodServiceValue;

    @SerializedName("ReceiverName")
    public String mReceiverName;

    @SerializedName("PointAmount")
    public BigDecimal mPointAmount;

    /**
     * Raw card status code. getEgiftCardStatus converts it through EgiftCardStatus.fromCode on
     * every call, and setEgiftCardStatus takes this int rather than the enum.
     */
    @SerializedName("CardStatus")
    public int mCardStatus;

    @SerializedName("DestCurrency")
    public String mDestCurrency;

    @SerializedName("DestAmount")
    public BigDecimal mDestAmount;

    @SerializedName("TxId")
    public String mTxId;

    @SerializedName("CcFee")
    public BigDecimal mCcFee;

    @SerializedName("PointFee")
    public BigDecimal mPointFee;

    @SerializedName("ImageFullUrl")
    public String mImageFullUrl;

    @SerializedName("ReceiverId")
    public String mReceiverId;

    @SerializedName("ExpiredDate")
    public String mExpiredDate;

    @SerializedName("ExternalId")
    public String mExternalId;

    @SerializedName("BarCode")
    public String mBarCode;

    @SerializedName("BarCodeImage")
    public String mBarCodeImage;

    @SerializedName("OpenDate")
    public String mOpenDate;

    @SerializedName("ConfirmDate")
    public String mConfirmDate;

    @SerializedName("TransferDate")
    public String mTransferDate;

    @SerializedName("DisplayUrl")
    public String mDisplayUrl;

    @SerializedName("RedirectUrl")
    public String mRedirectUrl;

    @SerializedName("MerchantStatus")
    public String mMerchantStatus;

    @SerializedName("MerchantCode")
    public String mMerchantCode;

    /**
     * Kept as a String, unlike the other amounts, so the parcel carries "" rather than "0" when it
     * is empty, and no BigDecimal parsing happens on read.
     */
    @SerializedName("BitcoinAmount")
    public String mBitcoinAmount;

    @SerializedName("BitcoinAddress")
    public String mBitcoinAddress;

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    @SerializedName("PhotoUrl")
    public String mMessagePhotoUrl;

    @SerializedName("PostCardUrl")
    public String mMessagePostCardUrl;

    @SerializedName("VideoUrl")
    public String mMessageVideoUrl;

    @SerializedName("ThumbVideoUrl")
    public String mMessageVideoThumbUrl;

    @SerializedName("PackageId")
    public String mPackageId;

    @SerializedName("SubProductTypeCode")
    public String mSubProductTypeCode;

    @SerializedName("EstimationDate")
    public String mEstimationDate;

    @SerializedName("NumItem")
    public int numItem;

    @SerializedName("PackageName")
    public String mPackageName;

    @SerializedName("ProductGroupCode")
    public String mProductGroupCode;

    @SerializedName("VcoinsCharged")
    public BigDecimal mVcoinsCharged;

    @SerializedName("AdditionalCash")
    public BigDecimal mAdditionalCash;

    @SerializedName("AdditionalCurrency")
    public String mAdditionalCurrency;

    @SerializedName("RealVcoinsCharged")
    public BigDecimal mRealVcoinsCharged;

    @SerializedName("RealAdditionalCash")
    public BigDecimal mRealAdditionalCash;

    /**
     * Status code as delivered in JSON. getStatus falls back to it only while mStatus is still
     * negative.
     */
    @SerializedName("Status")
    public int mStatusServer;

    /**
     * A value of -1 means no local status has been chosen yet. It is parceled as is, so an unset
     * status stays unset across a parcel round trip and getStatus keeps falling back to
     * mStatusServer on the other side.
     */
    public int mStatus = -1;

    @SerializedName("Instruction")
    public String mInstruction;

    @SerializedName("PromoCode")
    public String mPromoCode;

    @SerializedName("EventName")
    public String mEventName;

    @SerializedName("NumVote")
    public int mNumVote;

    /**
     * getPaymentAmountWithoutPromoCode returns zero instead of null for this field, as do the
     * getters of the two promo-code amounts below it.
     */
    @SerializedName("PaymentAmountWithoutPromoCode")
    public BigDecimal mPaymentAmountWithoutPromoCode;

    @SerializedName("PaymentAmountWithoutFee")
    public BigDecimal mPaymentAmountWithoutFee;

    @SerializedName("PromoCodeDiscount")
    public BigDecimal mPromoCodeDiscount;

    @SerializedName("PromoCodeBonus")
    public BigDecimal mPromoCodeBonus;

    @SerializedName("CountryUrl")
    public String mCountryURL;

    /**
     * May be null after JSON parsing or a setter. writeToParcel and the Parcel constructor both
     * substitute an empty ArrayList, so an unparceled copy always holds a list, possibly empty.
     */
    @SerializedName("ExpiredInfo")
    public List<ExpiredInfoObject> mExpiredInfo;

    @SerializedName("ProductDescription")
    public String mProductDescription;

    @SerializedName("DeliveryDate")
    public String mDeliveryDate;

    @SerializedName("PaymentDescription")
    public String mPaymentDescription;

    @SerializedName("PaymentTermsAndConditions")
    public String mPaymentTermsAndConditions;

    @SerializedName("DeliveryTimezone")
    public String mDeliveryTimezone;

    @SerializedName("SendStatus")
    public int mSendStatus;

    @SerializedName("Sku")
    public String mSku;

    @SerializedName("PaymentPowerBy")
    public String mPaymentPowerBy;

    @SerializedName("PaymentTypeCode")
    public String mPaymentTypeCode;

    /**
     * Last value in the parcel. A new field must be appended after this one in both writeToParcel
     * and the Parcel constructor, at matching positions.
     */
    @SerializedName("FlowType")
    public int mFlowType;

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. createFromParcel
     * runs the Parcel constructor, which consumes the values in writeToParcel's order.
     */
    public static final Parcelable.Creator<AccountPurchasedHistory> CREATOR
            = new Parcelable.Creator<AccountPurchasedHistory>() {
        public AccountPurchasedHistory createFromParcel(Parcel in) {
            return new AccountPurchasedHistory(in);
        }

        // Only allocates the array; every slot starts as null.
        public AccountPurchasedHistory[] newArray(int size) {
            return new AccountPurchasedHistory[size];
        }
    };

    public String getAcctId() {
        return mAcctId;
    }

    public BigDecimal getAdditionalCash() {
        return mAdditionalCash;
    }

    public String getAdditionalCurrency() {
        return mAdditionalCurrency;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getBarCode() {
        return mBarCode;
    }

    public String getBarCodeImage() {
        return mBarCodeImage;
    }

    public String getBitcoinAddress() {
        return mBitcoinAddress;
    }

    public String getBitcoinAmount() {
        return mBitcoinAmount;
    }

    public BigDecimal getBonus() {
        return mBonus;
    }

    public BigDecimal getCcFee() {
        return mCcFee;
    }

    public String getConfirmDate() {
        return mConfirmDate;
    }

    public ContactObject getContactObject() {
        return mContactObject;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryURL() {
        return mCountryURL;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getDelivery() {
        return mDelivery;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public String getDeliveryTimezone() {
        return mDeliveryTimezone;
    }

    public BigDecimal getDestAmount() {
        return mDestAmount;
    }

    public String getDestCurrency() {
        return mDestCurrency;
    }

    public String getDestName() {
        return mDestName;
    }

    public String getDestPhone() {
        return mDestPhone;
    }

    public BigDecimal getDiscount() {
        return mDiscount;
    }

    public String getDisplayInfo() {
        return mDisplayInfo;
    }

    public String getDisplayUrl() {
        return mDisplayUrl;
    }

    /**
     * Converts the stored int on each call, so a code changed through the field or
     * setEgiftCardStatus shows up immediately.
     */
    public EgiftCardStatus getEgiftCardStatus() {
        return EgiftCardStatus.fromCode(mCardStatus);
    }

    public String getEstimationDate() {
        return mEstimationDate;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    /**
     * Returns the stored list itself, so changes through the result change this record. It is null
     * until JSON, a setter or a parcel read supplies a list.
     */
    public List<ExpiredInfoObject> getExpiredInfo() {
        return mExpiredInfo;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public BigDecimal getFee() {
        return mFee;
    }

    public int getFlowType() {
        return mFlowType;
    }

    public int getGroupPaymentType() {
        return mGroupPaymentType;
    }

    public String getImageFullUrl() {
        return mImageFullUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public int getIsMySelf() {
        return isMySelf;
    }

    public String getLandingUrl() {
        return mLandingUrl;
    }

    public String getMerchantCode() {
        return mMerchantCode;
    }

    public String getMerchantStatus() {
        return mMerchantStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getMessagePhotoUrl() {
        return mMessagePhotoUrl;
    }

    public String getMessagePostCardUrl() {
        return mMessagePostCardUrl;
    }

    public String getMessageVideoThumbUrl() {
        return mMessageVideoThumbUrl;
    }

    public String getMessageVideoUrl() {
        return mMessageVideoUrl;
    }

    public int getNumItem() {
        return numItem;
    }

    public int getNumVote() {
        return mNumVote;
    }

    public String getOpenDate() {
        return mOpenDate;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public BigDecimal getPaymentAmount() {
        return mPaymentAmount;
    }

    public BigDecimal getPaymentAmountWithoutFee() {
        return mPaymentAmountWithoutFee;
    }

    public BigDecimal getPaymentAmountWithoutPromoCode() {
        // A null field yields a new zero with scale 0 on each call, so callers can add or compare
        // without a null check. The field itself stays null.
        return mPaymentAmountWithoutPromoCode == null ? new BigDecimal(0) : mPaymentAmountWithoutPromoCode;
    }

    public String getPaymentDescription() {
        return mPaymentDescription;
    }

    public BigDecimal getPaymentFee() {
        return mPaymentFee;
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public int getPaymentMethodServiceValue() {
        return mPaymentMethodServiceValue;
    }

    public String getPaymentPowerBy() {
        return mPaymentPowerBy;
    }

    public String getPaymentSettingId() {
        return mPaymentSettingId;
    }

    public String getPaymentTermsAndConditions() {
        return mPaymentTermsAndConditions;
    }

    public String getPaymentTypeCode() {
        return mPaymentTypeCode;
    }

    public String getPaymentTypeGroup() {
        return mPaymentTypeGroup;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPin() {
        return mPin;
    }

    public BigDecimal getPoint() {
        return mPoint;
    }

    public BigDecimal getPointAmount() {
        return mPointAmount;
    }

    public BigDecimal getPointFee() {
        return mPointFee;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductDescription() {
        return mProductDescription;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }

    public String getProductGroupName() {
        return mProductGroupName;
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * Resolves the stored code to an enum, splitting the generic top-up type by isMySelf. The
     * resolved top-up code replaces the stored one as a side effect.
     */
    public ProductType getProductType() {
        // Both null and "" return NONE without touching the field.
        if (TextUtils.isEmpty(mProductType))
            return ProductType.NONE;
        // cai doan nay de check loai hinh Top up
        if (mProductType.equalsIgnoreCase(ProductType.TOPUP.getTypeCode())) {
            // The comparison above ignores case, so any casing of the TOPUP code reaches this
            // point. For example, with isMySelf 1 the result is TOPUP_MYPHONE and with isMySelf 0
            // it is TOPUP_FRIENDS.
            if (isMySelf != 0) {
                // Overwriting the stored code here means writeToParcel sends the specific code,
                // and later calls resolve it through fromTypeCode without consulting isMySelf
                // again, unless that code also matches TOPUP.
                mProductType = ProductType.TOPUP_MYPHONE.getTypeCode();
                return ProductType.TOPUP_MYPHONE;
            } else {
                mProductType = ProductType.TOPUP_FRIENDS.getTypeCode();
                return ProductType.TOPUP_FRIENDS;
            }
        }
        // Codes other than TOPUP go straight to fromTypeCode, which decides the result for any
        // code it does not list.
        return ProductType.fromTypeCode(mProductType);
    }

    public String getPromoCode() {
        return mPromoCode;
    }

    public BigDecimal getPromoCodeBonus() {
        // Same zero-for-null default as getPaymentAmountWithoutPromoCode; a new BigDecimal is
        // created on each call when the field is null.
        return mPromoCodeBonus == null ? new BigDecimal(0) : mPromoCodeBonus;
    }

    public BigDecimal getPromoCodeDiscount() {
        return mPromoCodeDiscount == null ? new BigDecimal(0) : mPromoCodeDiscount;
    }

    public String getPromoId() {
        return mPromoId;
    }

    public BigDecimal getRealAdditionalCash() {
        return mRealAdditionalCash;
    }

    public BigDecimal getRealVcoinsCharged() {
        return mRealVcoinsCharged;
    }

    public String getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    public String getSku() {
        return mSku;
    }

    public int getSortInGroup() {
        return mSortInGroup;
    }

    /**
     * The local status wins once it has been set to a non-negative code. Until then the server
     * status is copied into it on first call, so a later setStatusServer no longer affects the
     * result.
     */
    public PaymentStatus getStatus() {
        // With mStatus at -1 and mStatusServer at 2, this copies 2 into mStatus and the call
        // returns PaymentStatus.fromCode(2). A second call skips the copy.
        if (mStatus < 0) {
            mStatus = mStatusServer;
        }
        return PaymentStatus.fromCode(mStatus);
    }


    /**
     * Raw server code, unaffected by setStatus and by the copy that getStatus makes into mStatus.
     */
    public int getStatusServer() {
        return mStatusServer;
    }

    public String getSubProductTypeCode() {
        return mSubProductTypeCode;
    }

    public String getTransferDate() {
        return mTransferDate;
    }

    public String getTxId() {
        return mTxId;
    }

    public BigDecimal getVcoinsCharged() {
        return mVcoinsCharged;
    }

    public BigDecimal getVenueAmount() {
        return mVenueAmount;
    }

    public BigDecimal getVenueDiscount() {
        return mVenueDiscount;
    }

    public void setAcctId(String pAcctId) {
        mAcctId = pAcctId;
    }

    public void setAdditionalCash(BigDecimal pAdditionalCash) {
        mAdditionalCash = pAdditionalCash;
    }

    public void setAdditionalCurrency(String pAdditionalCurrency) {
        mAdditionalCurrency = pAdditionalCurrency;
    }

    public void setAmount(BigDecimal pAmount) {
        mAmount = pAmount;
    }

    public void setBarCode(String pBarCode) {
        mBarCode = pBarCode;
    }

    public void setBarCodeImage(String pBarCodeImage) {
        mBarCodeImage = pBarCodeImage;
    }

    public void setBitcoinAddress(String pBitcoinAddress) {
        mBitcoinAddress = pBitcoinAddress;
    }

    public void setBitcoinAmount(String pBitcoinAmount) {
        mBitcoinAmount = pBitcoinAmount;
    }

    public void setBonus(BigDecimal pBonus) {
        mBonus = pBonus;
    }

    public void setCcFee(BigDecimal pCcFee) {
        mCcFee = pCcFee;
    }

    public void setConfirmDate(String pConfirmDate) {
        mConfirmDate = pConfirmDate;
    }

    /**
     * Stores the reference as given; writeToParcel replaces a null here with a new ContactObject.
     */
    public void setContactObject(ContactObject pContactObject) {
        mContactObject = pContactObject;
    }

    public void setCountry(String pCountry) {
        mCountry = pCountry;
    }

    public void setCountryURL(String pCountryURL) {
        mCountryURL = pCountryURL;
    }

    public void setCreatedTime(String pCreatedTime) {
        mCreatedTime = pCreatedTime;
    }

    public void setCurrency(String pCurrency) {
        mCurrency = pCurrency;
    }

    public void setCurrentTime(String pCurrentTime) {
        mCurrentTime = pCurrentTime;
    }

    public void setDelivery(String pDelivery) {
        mDelivery = pDelivery;
    }

    public void setDeliveryDate(String pDeliveryDate) {
        mDeliveryDate = pDeliveryDate;
    }

    public void setDeliveryTimezone(String pDeliveryTimezone) {
        mDeliveryTimezone = pDeliveryTimezone;
    }

    public void setDestAmount(BigDecimal pDestAmount) {
        mDestAmount = pDestAmount;
    }

    public void setDestCurrency(String pDestCurrency) {
        mDestCurrency = pDestCurrency;
    }

    public void setDestName(String pDestName) {
        mDestName = pDestName;
    }

    /**
     * Changes the value used by equals and hashCode. Changing it while the record sits in a
     * hash-based collection leaves the record filed under its old hash.
     */
    public void setDestPhone(String pDestPhone) {
        mDestPhone = pDestPhone;
    }

    public void setDiscount(BigDecimal pDiscount) {
        mDiscount = pDiscount;
    }

    public void setDisplayInfo(String pDisplayInfo) {
        mDisplayInfo = pDisplayInfo;
    }

    public void setDisplayUrl(String pDisplayUrl) {
        mDisplayUrl = pDisplayUrl;
    }

    /**
     * Takes the raw code; getEgiftCardStatus maps it back to the enum.
     */
    public void setEgiftCardStatus(int pStatusCard) {
        mCardStatus = pStatusCard;
    }

    public void setEstimationDate(String pEstimationDate) {
        mEstimationDate = pEstimationDate;
    }

    public void setEventName(String pEventName) {
        mEventName = pEventName;
    }

    public void setExpiredDate(String pExpiredDate) {
        mExpiredDate = pExpiredDate;
    }

    /**
     * Stores the reference as given; writeToParcel replaces a null list with an empty one.
     */
    public void setExpiredInfo(List<ExpiredInfoObject> pExpiredInfo) {
        mExpiredInfo = pExpiredInfo;
    }

    public void setExternalId(String pExternalId) {
        mExternalId = pExternalId;
    }

    public void setFee(BigDecimal pFee) {
        mFee = pFee;
    }

    public void setFlowType(int pFlowType) {
        mFlowType = pFlowType;
    }

    public void setGroupPaymentType(int pGroupType) {
        mGroupPaymentType = pGroupType;
    }

    public void setImageFullUrl(String pImageFullUrl) {
        mImageFullUrl = pImageFullUrl;
    }

    public void setImageUrl(String pImageUrl) {
        mImageUrl = pImageUrl;
    }

    public void setInstruction(String pInstruction) {
        mInstruction = pInstruction;
    }

    /**
     * Has an effect on getProductType only while mProductType still holds the generic TOPUP code.
     */
    public void setIsMySelf(int pIsMySelf) {
        isMySelf = pIsMySelf;
    }

    public void setLandingUrl(String pLandingUrl) {
        mLandingUrl = pLandingUrl;
    }

    public void setMerchantCode(String pMerchantCode) {
        mMerchantCode = pMerchantCode;
    }

    public void setMerchantStatus(String pMerchantStatus) {
        mMerchantStatus = pMerchantStatus;
    }

    public void setMessage(String pMessage) {
        mMessage = pMessage;
    }

    public void setMessagePhotoUrl(String pMessagePhotoUrl) {
        mMessagePhotoUrl = pMessagePhotoUrl;
    }

    public void setMessagePostCardUrl(String pMessagePostCardUrl) {
        mMessagePostCardUrl = pMessagePostCardUrl;
    }

    public void setMessageVideoThumbUrl(String pMessageVideoThumbUrl) {
        mMessageVideoThumbUrl = pMessageVideoThumbUrl;
    }

    public void setMessageVideoUrl(String pMessageVideoUrl) {
        mMessageVideoUrl = pMessageVideoUrl;
    }

    public void setNumItem(int pNumItem) {
        numItem = pNumItem;
    }

    public void setNumVote(int pNumVote) {
        mNumVote = pNumVote;
    }

    public void setOpenDate(String pOpenDate) {
        mOpenDate = pOpenDate;
    }

    public void setOrderId(String pOrderId) {
        mOrderId = pOrderId;
    }

    public void setPackageId(String pPackageId) {
        mPackageId = pPackageId;
    }

    public void setPackageName(String pPackageName) {
        mPackageName = pPackageName;
    }

    public void setPaymentAmount(BigDecimal pPaymentAmount) {
        mPaymentAmount = pPaymentAmount;
    }

    public void setPaymentAmountWithoutFee(BigDecimal pPaymentAmountWithoutFee) {
        mPaymentAmountWithoutFee = pPaymentAmountWithoutFee;
    }

    public void setPaymentAmountWithoutPromoCode(BigDecimal pPaymentAmountWithoutPromoCode) {
        mPaymentAmountWithoutPromoCode = pPaymentAmountWithoutPromoCode;
    }

    public void setPaymentDescription(String pPaymentDescription) {
        mPaymentDescription = pPaymentDescription;
    }

    public void setPaymentFee(BigDecimal pPaymentFee) {
        mPaymentFee = pPaymentFee;
    }

    public void setPaymentMethod(String pPaymentMethod) {
        mPaymentMethod = pPaymentMethod;
    }

    public void setPaymentMethodServiceValue(int pPaymentMethodServiceValue) {
        mPaymentMethodServiceValue = pPaymentMethodServiceValue;
    }

    public void setPaymentPowerBy(String pPaymentPowerBy) {
        mPaymentPowerBy = pPaymentPowerBy;
    }

    public void setPaymentSettingId(String pPaymentSettingId) {
        mPaymentSettingId = pPaymentSettingId;
    }

    public void setPaymentTermsAndConditions(String pPaymentTermsAndConditions) {
        mPaymentTermsAndConditions = pPaymentTermsAndConditions;
    }

    public void setPaymentTypeCode(String pPaymentTypeCode) {
        mPaymentTypeCode = pPaymentTypeCode;
    }

    public void setPaymentTypeGroup(String pPaymentTypeGroup) {
        mPaymentTypeGroup = pPaymentTypeGroup;
    }

    public void setPhoneNumber(String pPhoneNumber) {
        mPhoneNumber = pPhoneNumber;
    }

    public void setPin(String pPin) {
        mPin = pPin;
    }

    public void setPoint(BigDecimal pPoint) {
        mPoint = pPoint;
    }

    public void setPointAmount(BigDecimal pPointAmount) {
        mPointAmount = pPointAmount;
    }

    public void setPointFee(BigDecimal pPointFee) {
        mPointFee = pPointFee;
    }

    public void setProductCode(String pProductCode) {
        mProductCode = pProductCode;
    }

    public void setProductDescription(String pProductDescription) {
        mProductDescription = pProductDescription;
    }

    public void setProductGroupCode(String pProductGroupCode) {
        mProductGroupCode = pProductGroupCode;
    }

    public void setProductGroupName(String pProductGroupName) {
        mProductGroupName = pProductGroupName;
    }

    public void setProductName(String pProductName) {
        mProductName = pProductName;
    }

    /**
     * Stores only the enum's code string, so a null argument throws NullPointerException. Setting
     * TOPUP makes the next getProductType call split it again by isMySelf.
     */
    public void setProductType(ProductType pProductType) {
        mProductType = pProductType.getTypeCode();
    }

    public void setPromoCode(String pPromoCode) {
        mPromoCode = pPromoCode;
    }

    public void setPromoCodeBonus(BigDecimal pPromoCodeBonus) {
        mPromoCodeBonus = pPromoCodeBonus;
    }

    public void setPromoCodeDiscount(BigDecimal pPromoCodeDiscount) {
        mPromoCodeDiscount = pPromoCodeDiscount;
    }

    public void setPromoId(String pPromoId) {
        mPromoId = pPromoId;
    }

    public void setRealAdditionalCash(BigDecimal pRealAdditionalCash) {
        mRealAdditionalCash = pRealAdditionalCash;
    }

    public void setRealVcoinsCharged(BigDecimal pRealVcoinsCharged) {
        mRealVcoinsCharged = pRealVcoinsCharged;
    }

    public void setReceiverId(String pReceiverId) {
        mReceiverId = pReceiverId;
    }

    public void setReceiverName(String pReceiverName) {
        mReceiverName = pReceiverName;
    }

    public void setRedirectUrl(String pRedirectUrl) {
        mRedirectUrl = pRedirectUrl;
    }

    public void setSendStatus(int pSendStatus) {
        mSendStatus = pSendStatus;
    }

    public void setSku(String pSku) {
        mSku = pSku;
    }

    public void setSortInGroup(int pSortInGroup) {
        mSortInGroup = pSortInGroup;
    }

    /**
     * Stores the enum's numeric code. A null argument throws NullPointerException, and a
     * non-negative code stops getStatus from falling back to mStatusServer.
     */
    public void setStatus(PaymentStatus pStatus) {
        mStatus = pStatus.getPaymentStatus();
    }

    /**
     * Reaches getStatus only while mStatus is still negative.
     */
    public void setStatusServer(int pStatus) {
        mStatusServer = pStatus;
    }

    public void setSubProductTypeCode(String pSubProductTypeCode) {
        mSubProductTypeCode = pSubProductTypeCode;
    }

    public void setTransferDate(String pTransferDate) {
        mTransferDate = pTransferDate;
    }

    public void setTxId(String pTxId) {
        mTxId = pTxId;
    }

    public void setVcoinsCharged(BigDecimal pVcoinsCharged) {
        mVcoinsCharged = pVcoinsCharged;
    }

    public void setVenueAmount(BigDecimal pVenueAmount) {
        mVenueAmount = pVenueAmount;
    }

    public void setVenueDiscount(BigDecimal pVenueDiscount) {
        mVenueDiscount = pVenueDiscount;
    }

    /**
     * Gson builds instances through this constructor, so field initializers run and mStatus starts
     * at -1 rather than 0.
     */
    public AccountPurchasedHistory() {
    }

    /**
     * Builds the object exactly as the single-argument Parcel constructor does.
     */
    public AccountPurchasedHistory(Parcel in, AccountPurchasedHistoryCreator creator) {
        this(in);
    }

    /**
     * Reads every value in exactly the order writeToParcel wrote it. Strings come back as ""
     * rather than null, amounts come back as BigDecimal values with zero in place of null, and
     * list and contact come back non-null.
     */
    public AccountPurchasedHistory(Parcel pIn) {
        mPhoneNumber = pIn.readString();
        mDestName = pIn.readString();
        mCreatedTime = pIn.readString();
        mDestPhone = pIn.readString();
        mProductCode = pIn.readString();
        mProductGroupName = pIn.readString();
        mProductName = pIn.readString();
        mCountry = pIn.readString();
        mCurrency = pIn.readString();
        isMySelf = pIn.readInt();
        // Parses the toString form written by writeToParcel. For example "12.50" comes back with
        // scale 2, and the writer's "0" placeholder becomes zero. Any other string that BigDecimal
        // cannot parse throws NumberFormatException.
        mAmount = new BigDecimal(pIn.readString());
        mPaymentAmount = new BigDecimal(pIn.readString());
        // Read raw, so a -1 written for an unset status keeps its sentinel meaning here.
        mStatus = pIn.readInt();
        mProductType = pIn.readString();
        mImageUrl = pIn.readString();
        mPaymentTypeGroup = pIn.readString();
        mDisplayInfo = pIn.readString();
        // Uses ContactObject's own class loader so the unparceler can resolve that class. The
        // writer always sends a non-null object.
        mContactObject = pIn.readParcelable(ContactObject.class.getClassLoader());
        mPin = pIn.readString();
        mLandingUrl = pIn.readString();
        mOrderId = pIn.readString();
        mPaymentMethod = pIn.readString();
        mDelivery = pIn.readString();
        mMessage = pIn.readString();
        mAcctId = pIn.readString();
        mFee = new BigDecimal(pIn.readString());
        mPoint = new BigDecimal(pIn.readString());
        mDiscount = new BigDecimal(pIn.readString());
        mBonus = new BigDecimal(pIn.readString());
        mPaymentFee = new BigDecimal(pIn.readString());
        mVenueAmount = new BigDecimal(pIn.readString());
        mVenueDiscount = new BigDecimal(pIn.readString());
        mPromoId = pIn.readString();
        mPaymentSettingId = pIn.readString();
        // Second copy of the account id, matching the second write in writeToParcel. It assigns
        // the same value as the read after mMessage.
        mAcctId = pIn.readString();
        // The writer sent "" + int, so a stored 4 arrives as "4" and parses back to 4.
        mGroupPaymentType = Integer.parseInt(pIn.readString());
        mSortInGroup = Integer.parseInt(pIn.readString());
        mPaymentMethodServiceValue = Integer.parseInt(pIn.readString());
        mReceiverName = pIn.readString();
        mPointAmount = new BigDecimal(pIn.readString());
        // Written with writeInt, unlike the three ints just above, so it is read with readInt.
        mCardStatus = pIn.readInt();
        mDestCurrency = pIn.readString();
        mDestAmount = new BigDecimal(pIn.readString());
        mTxId = pIn.readString();
        mCcFee = new BigDecimal(pIn.readString());
        mPointFee = new BigDecimal(pIn.readString());
        mImageFullUrl = pIn.readString();
        mReceiverId = pIn.readString();
        mExpiredDate = pIn.readString();
        mExternalId = pIn.readString();
        mBarCode = pIn.readString();
        mBarCodeImage = pIn.readString();
        mOpenDate = pIn.readString();
        mConfirmDate = pIn.readString();
        mTransferDate = pIn.readString();
        mDisplayUrl = pIn.readString();
        mRedirectUrl = pIn.readString();
        mMerchantStatus = pIn.readString();
        mMerchantCode = pIn.readString();
        // Stays a String; the writer sent "" for null or empty, so the field never comes back
        // null.
        mBitcoinAmount = pIn.readString();
        mBitcoinAddress = pIn.readString();
        mCurrentTime = pIn.readString();
        mMessagePhotoUrl = pIn.readString();
        mMessagePostCardUrl = pIn.readString();
        mMessageVideoUrl = pIn.readString();
        mMessageVideoThumbUrl = pIn.readString();
        mPackageId = pIn.readString();
        mSubProductTypeCode = pIn.readString();
        mEstimationDate = pIn.readString();
        numItem = pIn.readInt();
        mPackageName = pIn.readString();
        mProductGroupCode = pIn.readString();
        mVcoinsCharged = new BigDecimal(pIn.readString());
        mAdditionalCash = new BigDecimal(pIn.readString());
        mAdditionalCurrency = pIn.readString();
        mRealVcoinsCharged = new BigDecimal(pIn.readString());
        mRealAdditionalCash = new BigDecimal(pIn.readString());
        // Read after mStatus, with both sent separately, so the link between the local and server
        // status survives the trip.
        mStatusServer = pIn.readInt();
        mInstruction = pIn.readString();
        // Second copy of the product code, written after mInstruction; it assigns the same value
        // read near the top.
        mProductCode = pIn.readString();
        mPromoCode = pIn.readString();
        mEventName = pIn.readString();
        mNumVote = pIn.readInt();
        mPaymentAmountWithoutPromoCode = new BigDecimal(pIn.readString());
        mPaymentAmountWithoutFee = new BigDecimal(pIn.readString());
        mPromoCodeDiscount = new BigDecimal(pIn.readString());
        mPromoCodeBonus = new BigDecimal(pIn.readString());
        mCountryURL = pIn.readString();
        // The field is always null at this point in a freshly built object, so a new list is
        // created for readTypedList to fill with ExpiredInfoObject.CREATOR.
        if (mExpiredInfo == null)
            mExpiredInfo = new ArrayList<>();
        pIn.readTypedList(mExpiredInfo, ExpiredInfoObject.CREATOR);
        mProductDescription = pIn.readString();
        mDeliveryDate = pIn.readString();
        mPaymentDescription = pIn.readString();
        mPaymentTermsAndConditions = pIn.readString();
        mDeliveryTimezone = pIn.readString();
        mSendStatus = pIn.readInt();
        mSku = pIn.readString();
        mPaymentPowerBy = pIn.readString();
        mPaymentTypeCode = pIn.readString();
        // Final read; it must remain the counterpart of the last write in writeToParcel.
        mFlowType = pIn.readInt();
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: it hashes only mDestPhone, and null maps to 0, so every record
        // without a phone lands in the same bucket.
        return mDestPhone == null ? 0 : mDestPhone.hashCode();
    }

    @Override
    public boolean equals(Object pO) {
        // Identity shortcut; the phone comparison below gives the same answer for the same object.
        if (pO == this) {
            return true;
        }
        // Also rejects null, since instanceof is false for null.
        if (!(pO instanceof AccountPurchasedHistory)) {
            return false;
        }

        AccountPurchasedHistory tComparedObject = (AccountPurchasedHistory) pO;
        // TextUtils.equals treats two nulls as equal and null against a non-null phone as unequal.
        // No other field takes part.
        return TextUtils.equals(mDestPhone, tComparedObject.mDestPhone);
    }


    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors. Null or empty
     * strings become "" and null amounts become "0", so the reader can parse without null checks.
     * Null contact and expiry-list fields are replaced on this object before they are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int pFlags) {
        // For this and similar string fields, TextUtils.isEmpty covers both null and "", and "" is
        // written for both. A round trip therefore turns null into "".
        if (!TextUtils.isEmpty(mPhoneNumber))
            dest.writeString(mPhoneNumber);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mDestName))
            dest.writeString(mDestName);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mCreatedTime))
            dest.writeString(mCreatedTime);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mDestPhone))
            dest.writeString(mDestPhone);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mProductCode))
            dest.writeString(mProductCode);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mProductGroupName))
            dest.writeString(mProductGroupName);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mProductName))
            dest.writeString(mProductName);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mCountry))
            dest.writeString(mCountry);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mCurrency))
            dest.writeString(mCurrency);
        else
            dest.writeString("");

        // Sent as a raw int; getProductType on the copy reads it unchanged.
        dest.writeInt(isMySelf);

        // Sends the toString form so BigDecimal(String) on the read side restores the same value
        // and scale. A null amount is sent as "0".
        if (mAmount != null)
            dest.writeString(mAmount.toString());
        else
            dest.writeString("0");

        if (mPaymentAmount != null)
            dest.writeString(mPaymentAmount.toString());
        else
            dest.writeString("0");

        // Sent raw, including the -1 sentinel, so an unset local status is not replaced by the
        // server code on the way.
        dest.writeInt(mStatus);

        // Only null gets NONE's code here; an empty string is written as is, and getProductType
        // maps both to NONE anyway. If getProductType has already rewritten a top-up code, the
        // rewritten code is what goes out.
        if (mProductType != null)
            dest.writeString(mProductType);
        else
            dest.writeString(ProductType.NONE.getTypeCode());

        if (!TextUtils.isEmpty(mImageUrl))
            dest.writeString(mImageUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mPaymentTypeGroup))
            dest.writeString(mPaymentTypeGroup);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mDisplayInfo))
            dest.writeString(mDisplayInfo);
        else
            dest.writeString("");

        // Replaces a null contact on this object before writing, so writing changes the sender's
        // state and the reader always receives a ContactObject.
        if (mContactObject == null)
            mContactObject = new ContactObject();
        dest.writeParcelable(mContactObject, pFlags);

        if (!TextUtils.isEmpty(mPin))
            dest.writeString(mPin);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mLandingUrl))
            dest.writeString(mLandingUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mOrderId))
            dest.writeString(mOrderId);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mPaymentMethod))
            dest.writeString(mPaymentMethod);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mDelivery))
            dest.writeString(mDelivery);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMessage))
            dest.writeString(mMessage);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mAcctId))
            dest.writeString(mAcctId);
        else
            dest.writeString("");

        if (mFee != null)
            dest.writeString(mFee.toString());
        else
            dest.writeString("0");

        if (mPoint != null)
            dest.writeString(mPoint.toString());
        else
            dest.writeString("0");

        if (mDiscount != null)
            dest.writeString(mDiscount.toString());
        else
            dest.writeString("0");

        if (mBonus != null)
            dest.writeString(mBonus.toString());
        else
            dest.writeString("0");

        if (mPaymentFee != null)
            dest.writeString(mPaymentFee.toString());
        else
            dest.writeString("0");

        if (mVenueAmount != null)
            dest.writeString(mVenueAmount.toString());
        else
            dest.writeString("0");

        if (mVenueDiscount != null)
            dest.writeString(mVenueDiscount.toString());
        else
            dest.writeString("0");

        if (!TextUtils.isEmpty(mPromoId))
            dest.writeString(mPromoId);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mPaymentSettingId))
            dest.writeString(mPaymentSettingId);
        else
            dest.writeString("");

        // Second copy of mAcctId, sent after mPaymentSettingId; the reader consumes it in that
        // position.
        if (!TextUtils.isEmpty(mAcctId))
            dest.writeString(mAcctId);
        else
            dest.writeString("");

        // These three ints go out as decimal strings, e.g. 3 as "3", and the reader parses them
        // back with Integer.parseInt.
        dest.writeString("" + mGroupPaymentType);
        dest.writeString("" + mSortInGroup);
        dest.writeString("" + mPaymentMethodServiceValue);

        if (!TextUtils.isEmpty(mReceiverName))
            dest.writeString(mReceiverName);
        else
            dest.writeString("");

        if (mPointAmount != null)
            dest.writeString(mPointAmount.toString());
        else
            dest.writeString("0");

        // Sent with writeInt, matching readInt on the other side.
        dest.writeInt(mCardStatus);

        if (!TextUtils.isEmpty(mDestCurrency))
            dest.writeString(mDestCurrency);
        else
            dest.writeString("");

        if (mDestAmount != null)
            dest.writeString(mDestAmount.toString());
        else
            dest.writeString("0");

        if (!TextUtils.isEmpty(mTxId))
            dest.writeString(mTxId);
        else
            dest.writeString("");

        if (mCcFee != null)
            dest.writeString(mCcFee.toString());
        else
            dest.writeString("0");

        if (mPointFee != null)
            dest.writeString(mPointFee.toString());
        else
            dest.writeString("0");

        if (!TextUtils.isEmpty(mImageFullUrl))
            dest.writeString(mImageFullUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mReceiverId))
            dest.writeString(mReceiverId);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mExpiredDate))
            dest.writeString(mExpiredDate);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mExternalId))
            dest.writeString(mExternalId);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mBarCode))
            dest.writeString(mBarCode);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mBarCodeImage))
            dest.writeString(mBarCodeImage);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mOpenDate))
            dest.writeString(mOpenDate);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mConfirmDate))
            dest.writeString(mConfirmDate);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mTransferDate))
            dest.writeString(mTransferDate);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mDisplayUrl))
            dest.writeString(mDisplayUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mRedirectUrl))
            dest.writeString(mRedirectUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMerchantStatus))
            dest.writeString(mMerchantStatus);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMerchantCode))
            dest.writeString(mMerchantCode);
        else
            dest.writeString("");

        // A string field, so an empty value goes out as "" rather than the "0" used for BigDecimal
        // amounts.
        if (!TextUtils.isEmpty(mBitcoinAmount))
            dest.writeString(mBitcoinAmount);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mBitcoinAddress))
            dest.writeString(mBitcoinAddress);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mCurrentTime))
            dest.writeString(mCurrentTime);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMessagePhotoUrl))
            dest.writeString(mMessagePhotoUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMessagePostCardUrl))
            dest.writeString(mMessagePostCardUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMessageVideoUrl))
            dest.writeString(mMessageVideoUrl);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mMessageVideoThumbUrl))
            dest.writeString(mMessageVideoThumbUrl);
        else
            dest.writeString("");

        // Checks only for null, so an empty string goes out unchanged; the result on the read side
        // is "" either way.
        if (mPackageId != null)
            dest.writeString(mPackageId);
        else
            dest.writeString("");

        if (mSubProductTypeCode != null)
            dest.writeString(mSubProductTypeCode);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mEstimationDate))
            dest.writeString(mEstimationDate);
        else
            dest.writeString("");

        // Sent as a raw int between the estimation date and the package name, matching readInt at
        // the same position.
        dest.writeInt(numItem);

        if (mPackageName != null)
            dest.writeString(mPackageName);
        else
            dest.writeString("");

        if (mProductGroupCode != null)
            dest.writeString(mProductGroupCode);
        else
            dest.writeString("");

        // Same "0" placeholder as the other BigDecimal amounts, so the reader's BigDecimal parse
        // never sees an empty string.
        if (mVcoinsCharged != null)
            dest.writeString(mVcoinsCharged.toString());
        else
            dest.writeString("0");

        if (mAdditionalCash != null)
            dest.writeString(mAdditionalCash.toString());
        else
            dest.writeString("0");

        if (mAdditionalCurrency != null)
            dest.writeString(mAdditionalCurrency);
        else
            dest.writeString("");

        if (mRealVcoinsCharged != null)
            dest.writeString(mRealVcoinsCharged.toString());
        else
            dest.writeString("0");

        if (mRealAdditionalCash != null)
            dest.writeString(mRealAdditionalCash.toString());
        else
            dest.writeString("0");

        // Server status follows the additional-cash amounts here and is read back at the same
        // position.
        dest.writeInt(mStatusServer);

        if (mInstruction != null)
            dest.writeString(mInstruction);
        else
            dest.writeString("");

        // Second copy of the product code, sent after mInstruction; the reader's second read
        // matches this slot.
        if (mProductCode != null)
            dest.writeString(mProductCode);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mPromoCode))
            dest.writeString(mPromoCode);
        else
            dest.writeString("");

        if (mEventName != null)
            dest.writeString(mEventName);
        else
            dest.writeString("");

        // Sent as a raw int between the event name and the promo-code amounts, matching readInt at
        // the same position.
        dest.writeInt(mNumVote);

        // The getter turns a null here into zero, and writing "0" gives the unparceled copy that
        // same zero as a stored value.
        if (mPaymentAmountWithoutPromoCode != null)
            dest.writeString(mPaymentAmountWithoutPromoCode.toString());
        else
            dest.writeString("0");

        if (mPaymentAmountWithoutFee != null)
            dest.writeString(mPaymentAmountWithoutFee.toString());
        else
            dest.writeString("0");

        if (mPromoCodeDiscount != null)
            dest.writeString(mPromoCodeDiscount.toString());
        else
            dest.writeString("0");

        if (mPromoCodeBonus != null)
            dest.writeString(mPromoCodeBonus.toString());
        else
            dest.writeString("0");

        if (mCountryURL != null)
            dest.writeString(mCountryURL);
        else
            dest.writeString("");

        // Like the contact above, a null list is replaced on this object itself so writeTypedList
        // always has a list. The reader then gets an empty list, not null.
        if (mExpiredInfo == null)
            mExpiredInfo = new ArrayList<>();
        dest.writeTypedList(mExpiredInfo);
        if (mProductDescription != null)
            dest.writeString(mProductDescription);
        else
            dest.writeString("");

        // Both null and "" go out as "", so the copy holds "" for a missing delivery date.
        if (!TextUtils.isEmpty(mDeliveryDate))
            dest.writeString(mDeliveryDate);
        else dest.writeString("");

        if (mPaymentDescription != null)
            dest.writeString(mPaymentDescription);
        else
            dest.writeString("");

        if (mPaymentTermsAndConditions != null)
            dest.writeString(mPaymentTermsAndConditions);
        else
            dest.writeString("");

        if (!TextUtils.isEmpty(mDeliveryTimezone))
            dest.writeString(mDeliveryTimezone);
        else
            dest.writeString("");

        // Sent as a raw int after the delivery timezone and read back with readInt at the same
        // position.
        dest.writeInt(mSendStatus);

        if (!TextUtils.isEmpty(mSku))
            dest.writeString(mSku);
        else dest.writeString("");

        if (!TextUtils.isEmpty(mPaymentPowerBy))
            dest.writeString(mPaymentPowerBy);
        else dest.writeString("");

        if (!TextUtils.isEmpty(mPaymentTypeCode))
            dest.writeString(mPaymentTypeCode);
        else dest.writeString("");

        // Last write; any field added later must go after this and be read after mFlowType in the
        // Parcel constructor.
        dest.writeInt(mFlowType);
    }
}
