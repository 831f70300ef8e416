/*
 * Holds one e-gift card order record: Gson fills the public fields from JSON keys named in
 * @SerializedName, callers read and change them through plain getters and setters, and the object
 * crosses Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * share a fixed field order, and that order is the whole wire format, so the two must change
 * together. On the way out, null strings become "", null amounts become "0" and non-positive
 * status codes become 0, so a copy rebuilt from a parcel never has null strings or amounts.
 * getLastUpdateDate is the only accessor with logic, falling back to the server's updated date.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderEgiftCardBeanObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A flat data holder with public fields, so Gson, the parcel code and outside callers may all
 * write the fields directly without going through the setters.
 */
public class OrderEgiftCardBeanObject extends BaseObject implements Parcelable {
    @SerializedName("OrderId")
    public String mOrderId;
    @SerializedName("GiftCardId")
    public String mGiftCardId;

    @SerializedName("ProductCode")
    public String mProductCode;

    /**
     * Money values are BigDecimal so decimal amounts stay exact; they cross the parcel as strings
     * and are rebuilt with new BigDecimal(String), which keeps both value and scale.
     */
    @SerializedName("Amount")
    public BigDecimal mAmount;
    @SerializedName("Fee")
    public BigDecimal mFee;
    @SerializedName("DestAmount")
    public BigDecimal mDestAmount;
    @SerializedName("DestCurrency")
    public String mDestCurrency;

    @SerializedName("Country")
    public String mCountry;
    @SerializedName("CountryCode")
    public String mCountryCode;

    @SerializedName("Name")
    public String mName;

    /**
     * Status codes are plain ints whose meaning is not defined here; on parceling, any value of 0
     * or below is written as 0.
     */
    @SerializedName("Status")
    public int mStatus;
    @SerializedName("CardStatus")
    public int mCardStatus;
    @SerializedName("Venue")
    public String mVenue;
    @SerializedName("Message")
    public String mMessageFromSender;

    @SerializedName("Email")
    public String mEmail;
    @SerializedName("AcctId")
    public String mAcctId;

    @SerializedName("BarcodeImage")
    public String mBarcodeImage;

    @SerializedName("BarcodeValue")
    public String mBarcodeValue;

    @SerializedName("GiftCardImage")
    public String mGiftCardImage;

    @SerializedName("GiftCard")
    public String mGiftCard;

    @SerializedName("GiftCardNumber")
    public String mGiftCardNumber;

    /**
     * Dates are kept as the raw strings received and are never parsed in this class.
     */
    @SerializedName("CreatedDate")
    public String mCreatedDate;
    @SerializedName("UpdatedDate")
    public String mUpdatedDate;
    public String mLastUpdateDate;

    @SerializedName("Balance")
    public BigDecimal mBalance;
    @SerializedName("InitialBalance")
    public BigDecimal mInitialBalance;

    @SerializedName("ExpiredDate")
    public String mExpiredDate;

    @SerializedName("LogoUrl")
    public String mLogoUrl;
    @SerializedName("FullLogoUrl")
    public String mFullLogoUrl;

    @SerializedName("UsageInstructions")
    public String mUsageInstructions;
    @SerializedName("GiftCardName")
    public String mEgiftCardName;
    @SerializedName("TermsAndConditions")
    public String mTermsAndConditions;

    @SerializedName("Pin")
    public String mPinCode;

    @SerializedName("DeliveryDate")
    public String mReceivedDate;

    @SerializedName("PhotoUrl")
    public String mPhotoUrl;

    @SerializedName("PostCardUrl")
    public String mPostCardUrl;

    @SerializedName("VideoUrl")
    public String mVideoUrl;

    @SerializedName("ThumbVideoUrl")
    public String mThumbVideoUrl;

    @SerializedName("SecretCode")
    public String mSecretCode;

    @SerializedName("LogoCard")
    public String mLogoCard;

    @SerializedName("BgColor")
    public String mBgColor;

    @SerializedName("TextColor")
    public String mTextColor;

    @SerializedName("FrontUrl")
    public String mFrontUrl;
    @SerializedName("BackUrl")
    public String mBackUrl;

    /**
     * No-argument constructor, used for instances built from JSON or by hand; Gson uses it when
     * present, so fields it doesn't find in the JSON keep their Java defaults (null, or 0 for the
     * ints).
     */
    public OrderEgiftCardBeanObject() {
    }

    public String getAcctId() {
        return mAcctId;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getBackUrl() {
        return mBackUrl;
    }

    public BigDecimal getBalance() {
        return mBalance;
    }

    public String getBarcodeImage() {
        return mBarcodeImage;
    }

    public String getBarcodeValue() {
        return mBarcodeValue;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public int getCardStatus() {
        return mCardStatus;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public BigDecimal getDestAmount() {
        return mDestAmount;
    }

    public String getDestCurrency() {
        return mDestCurrency;
    }

    public String getEgiftCardName() {
        return mEgiftCardName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    public BigDecimal getFee() {
        return mFee;
    }

    public String getFrontUrl() {
        return mFrontUrl;
    }

    public String getFullLogoUrl() {
        return mFullLogoUrl;
    }

    public String getGiftCard() {
        return mGiftCard;
    }

    public String getGiftCardId() {
        return mGiftCardId;
    }

    public String getGiftCardImage() {
        return mGiftCardImage;
    }

    public String getGiftCardNumber() {
        return mGiftCardNumber;
    }

    public BigDecimal getInitialBalance() {
        return mInitialBalance;
    }

    /**
     * Copies mUpdatedDate into mLastUpdateDate only when the first is non-empty and the second is
     * empty; TextUtils.isEmpty treats null and "" alike. Example: mUpdatedDate "A",
     * mLastUpdateDate null, so the field becomes "A" and "A" is returned. Because the copy is
     * stored, a later setUpdatedDate("B") does not change what this returns. When both are empty,
     * the field is returned unchanged, which may be null or "".
     */
    public String getLastUpdateDate() {
        if (!TextUtils.isEmpty(mUpdatedDate) && TextUtils.isEmpty(mLastUpdateDate)) {
            mLastUpdateDate = mUpdatedDate;
        }
        return mLastUpdateDate;
    }

    public String getLogoCard() {
        return mLogoCard;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getMessageFromSender() {
        return mMessageFromSender;
    }

    public String getName() {
        return mName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public String getPostCardUrl() {
        return mPostCardUrl;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getReceivedDate() {
        return mReceivedDate;
    }

    public String getSecretCode() {
        return mSecretCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTermsAndConditions() {
        return mTermsAndConditions;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public String getThumbVideoUrl() {
        return mThumbVideoUrl;
    }

    public String getUpdatedDate() {
        return mUpdatedDate;
    }

    public String getUsageInstructions() {
        return mUsageInstructions;
    }

    public String getVenue() {
        return mVenue;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setAcctId(String pAcctId) {
        mAcctId = pAcctId;
    }

    public void setAmount(BigDecimal pAmount) {
        mAmount = pAmount;
    }

    public void setBackUrl(String pBackUrl) {
        mBackUrl = pBackUrl;
    }

    public void setBalance(BigDecimal pBalance) {
        mBalance = pBalance;
    }

    public void setBarcodeImage(String pBarcodeImage) {
        mBarcodeImage = pBarcodeImage;
    }

    public void setBarcodeValue(String pBarcodeValue) {
        mBarcodeValue = pBarcodeValue;
    }

    public void setBgColor(String pBgColor) {
        mBgColor = pBgColor;
    }

    public void setCardStatus(int pCardStatus) {
        mCardStatus = pCardStatus;
    }

    public void setCountry(String pCountry) {
        mCountry = pCountry;
    }

    public void setCountryCode(String pCountryCode) {
        mCountryCode = pCountryCode;
    }

    public void setCreatedDate(String pCreatedDate) {
        mCreatedDate = pCreatedDate;
    }

    public void setDestAmount(BigDecimal pDestAmount) {
        mDestAmount = pDestAmount;
    }

    public void setDestCurrency(String pDestCurrency) {
        mDestCurrency = pDestCurrency;
    }

    public void setEgiftCardName(String pEgiftCardName) {
        mEgiftCardName = pEgiftCardName;
    }

    public void setEmail(String pEmail) {
        mEmail = pEmail;
    }

    public void setExpiredDate(String pExpiredDate) {
        mExpiredDate = pExpiredDate;
    }

    public void setFee(BigDecimal pFee) {
        mFee = pFee;
    }

    public void setFrontUrl(String pFrontUrl) {
        mFrontUrl = pFrontUrl;
    }

    public void setFullLogoUrl(String pFullLogoUrl) {
        mFullLogoUrl = pFullLogoUrl;
    }

    public void setGiftCard(String pGiftCard) {
        mGiftCard = pGiftCard;
    }

    public void setGiftCardId(String pGiftCardId) {
        mGiftCardId = pGiftCardId;
    }

    public void setGiftCardImage(String pGiftCardImage) {
        mGiftCardImage = pGiftCardImage;
    }

    public void setGiftCardNumber(String pGiftCardNumber) {
        mGiftCardNumber = pGiftCardNumber;
    }

    public void setInitialBalance(BigDecimal pInitialBalance) {
        mInitialBalance = pInitialBalance;
    }

    public void setLastUpdateDate(String pLastUpdateDate) {
        mLastUpdateDate = pLastUpdateDate;
    }

    public void setLogoCard(String pLogoCard) {
        mLogoCard = pLogoCard;
    }

    public void setLogoUrl(String pLogoUrl) {
        mLogoUrl = pLogoUrl;
    }

    public void setMessageFromSender(String pMessageFromSender) {
        mMessageFromSender = pMessageFromSender;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public void setOrderId(String pOrderId) {
        mOrderId = pOrderId;
    }

    public void setPhotoUrl(String pPhotoUrl) {
        mPhotoUrl = pPhotoUrl;
    }

    public void setPinCode(String pPinCode) {
        mPinCode = pPinCode;
    }

    public void setPostCardUrl(String pPostCardUrl) {
        mPostCardUrl = pPostCardUrl;
    }

    public void setProductCode(String pProductCode) {
        mProductCode = pProductCode;
    }

    public void setReceivedDate(String pReceivedDate) {
        mReceivedDate = pReceivedDate;
    }

    public void setSecretCode(String pSecretCode) {
        mSecretCode = pSecretCode;
    }

    public void setStatus(int pStatus) {
        mStatus = pStatus;
    }

    public void setTermsAndConditions(String pTermsAndConditions) {
        mTermsAndConditions = pTermsAndConditions;
    }

    public void setTextColor(String pTextColor) {
        mTextColor = pTextColor;
    }

    public void setThumbVideoUrl(String pThumbVideoUrl) {
        mThumbVideoUrl = pThumbVideoUrl;
    }

    public void setUpdatedDate(String pUpdatedDate) {
        mUpdatedDate = pUpdatedDate;
    }

    public void setUsageInstructions(String pUsageInstructions) {
        mUsageInstructions = pUsageInstructions;
    }

    public void setVenue(String pVenue) {
        mVenue = pVenue;
    }

    public void setVideoUrl(String pVideoUrl) {
        mVideoUrl = pVideoUrl;
    }


    /**
     * Android looks up this static field by name to rebuild instances from a parcel; it delegates
     * to an external creator, and the Parcel constructor below is the reader that matches
     * writeToParcel.
     */
    public static final Creator<OrderEgiftCardBeanObject> CREATOR = new OrderEgiftCardBeanObjectParcelCreator();
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pParcel, int i) {
        // Each write here has a read at the same position in the Parcel constructor; adding,
        // removing or reordering one side shifts every later field. Null is written as "", so a
        // null order id comes back as "", not null.
        pParcel.writeString(mOrderId == null ? "" : mOrderId);
        // A null amount is written as "0", so after a round trip it reads back as BigDecimal zero,
        // not null. toString may use exponent form, for example 1E+3, which new BigDecimal(String)
        // parses back to the same value.
        if (mAmount != null) {
            pParcel.writeString(mAmount.toString());
        } else {
            pParcel.writeString("0");
        }
        if (mFee != null) {
            pParcel.writeString(mFee.toString());
        } else {
            pParcel.writeString("0");
        }
        if (mDestAmount != null) {
            pParcel.writeString(mDestAmount.toString());
        } else {
            pParcel.writeString("0");
        }

        pParcel.writeString(mDestCurrency == null ? "" : mDestCurrency);
        pParcel.writeString(mCountry == null ? "" : mCountry);
        pParcel.writeString(mCountryCode == null ? "" : mCountryCode);
        pParcel.writeString(mName == null ? "" : mName);
        pParcel.writeString(mProductCode == null ? "" : mProductCode);
        // Negative codes collapse to 0. Example: mStatus -1 is written as 0 and reads back as 0.
        if (mStatus > 0) {
            pParcel.writeInt(mStatus);
        } else {
            pParcel.writeInt(0);
        }
        if (mCardStatus > 0) {
            pParcel.writeInt(mCardStatus);
        } else {
            pParcel.writeInt(0);
        }
        pParcel.writeString(mVenue == null ? "" : mVenue);
        pParcel.writeString(mEmail == null ? "" : mEmail);
        pParcel.writeString(mAcctId == null ? "" : mAcctId);
        pParcel.writeString(mBarcodeImage == null ? "" : mBarcodeImage);
        pParcel.writeString(mBarcodeValue == null ? "" : mBarcodeValue);
        pParcel.writeString(mGiftCardImage == null ? "" : mGiftCardImage);
        pParcel.writeString(mGiftCard == null ? "" : mGiftCard);
        pParcel.writeString(mGiftCardId == null ? "" : mGiftCardId);
        pParcel.writeString(mGiftCardNumber == null ? "" : mGiftCardNumber);
        pParcel.writeString(mCreatedDate == null ? "" : mCreatedDate);
        // The raw updated date is written here, separately from mLastUpdateDate further down, so
        // the two stay distinct across a round trip.
        pParcel.writeString(mUpdatedDate == null ? "" : mUpdatedDate);

        // Balances follow the same null-to-"0" rule as the amounts above, so the reader's
        // BigDecimal parse always gets a number.
        if (mBalance != null) {
            pParcel.writeString(mBalance.toString());
        } else {
            pParcel.writeString("0");
        }
        if (mInitialBalance != null) {
            pParcel.writeString(mInitialBalance.toString());
        } else {
            pParcel.writeString("0");
        }

        pParcel.writeString(mExpiredDate == null ? "" : mExpiredDate);
        pParcel.writeString(mLogoUrl == null ? "" : mLogoUrl);
        pParcel.writeString(mFullLogoUrl == null ? "" : mFullLogoUrl);
        pParcel.writeString(mEgiftCardName == null ? "" : mEgiftCardName);
        pParcel.writeString(mTermsAndConditions == null ? "" : mTermsAndConditions);
        pParcel.writeString(mUsageInstructions == null ? "" : mUsageInstructions);
        pParcel.writeString(mPinCode == null ? "" : mPinCode);

        pParcel.writeString(mReceivedDate == null ? "" : mReceivedDate);
        // Writes the field directly, without calling getLastUpdateDate, so the fallback is not
        // applied at write time. A null field arrives as "", which the getter still treats as
        // empty, so the fallback to mUpdatedDate still works on the rebuilt copy.
        pParcel.writeString(mLastUpdateDate == null ? "" : mLastUpdateDate);
        pParcel.writeString(mMessageFromSender == null ? "" : mMessageFromSender);
        pParcel.writeString(mPhotoUrl == null ? "" : mPhotoUrl);
        pParcel.writeString(mPostCardUrl == null ? "" : mPostCardUrl);
        pParcel.writeString(mVideoUrl == null ? "" : mVideoUrl);
        pParcel.writeString(mThumbVideoUrl == null ? "" : mThumbVideoUrl);
        pParcel.writeString(mSecretCode == null ? "" : mSecretCode);
        pParcel.writeString(mLogoCard == null ? "" : mLogoCard);
        pParcel.writeString(mBgColor == null ? "" : mBgColor);
        pParcel.writeString(mTextColor == null ? "" : mTextColor);
        pParcel.writeString(mFrontUrl == null ? "" : mFrontUrl);
        pParcel.writeString(mBackUrl == null ? "" : mBackUrl);
    }
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     */
    public OrderEgiftCardBeanObject(Parcel pParcel) {
        mOrderId = pParcel.readString();
        // new BigDecimal(String) throws NumberFormatException on text that is not a number. That
        // is why writeToParcel always writes either toString() or "0" at these positions.
        mAmount = new BigDecimal(pParcel.readString());
        mFee = new BigDecimal(pParcel.readString());
        mDestAmount = new BigDecimal(pParcel.readString());
        mDestCurrency = pParcel.readString();
        mCountry = pParcel.readString();
        mCountryCode = pParcel.readString();
        mName = pParcel.readString();
        mProductCode = pParcel.readString();
        // readInt pairs with the writeInt calls; reading a string here instead would misalign
        // every later field.
        mStatus = pParcel.readInt();
        mCardStatus = pParcel.readInt();
        mVenue = pParcel.readString();
        mEmail = pParcel.readString();
        mAcctId = pParcel.readString();
        mBarcodeImage = pParcel.readString();
        mBarcodeValue = pParcel.readString();
        mGiftCardImage = pParcel.readString();
        mGiftCard = pParcel.readString();
        mGiftCardId = pParcel.readString();
        mGiftCardNumber = pParcel.readString();
        mCreatedDate = pParcel.readString();
        mUpdatedDate = pParcel.readString();
        mBalance = new BigDecimal(pParcel.readString());
        mInitialBalance = new BigDecimal(pParcel.readString());
        mExpiredDate = pParcel.readString();
        mLogoUrl = pParcel.readString();
        mFullLogoUrl = pParcel.readString();
        mEgiftCardName = pParcel.readString();
        mTermsAndConditions = pParcel.readString();
        mUsageInstructions = pParcel.readString();
        mPinCode = pParcel.readString();

        mReceivedDate = pParcel.readString();
        // Restores the stored last-update value as written, so the fallback state from the getter
        // carries over.
        mLastUpdateDate = pParcel.readString();
        mMessageFromSender = pParcel.readString();
        mPhotoUrl = pParcel.readString();
        mPostCardUrl = pParcel.readString();
        mVideoUrl = pParcel.readString();
        mThumbVideoUrl = pParcel.readString();
        mSecretCode = pParcel.readString();

        mLogoCard = pParcel.readString();
        mBgColor = pParcel.readString();
        mTextColor = pParcel.readString();
        mFrontUrl = pParcel.readString();
        // The last read matches the last write; any new field must be appended to both methods at
        // the same position.
        mBackUrl = pParcel.readString();
    }

}
