/*
 * Holds one order as a mutable data object that Gson fills from JSON through the @SerializedName
 * keys, and that Android can pass between components as a Parcelable. Most accessors read or write
 * one field directly, while a few convert between stored text or codes and typed values: the OS
 * type, the payment status, the balance and the bitcoin amount. writeToParcel and the Parcel
 * constructor must walk the fields in exactly the same order, because a Parcel stores values
 * without their names. Several null fields are written as "" or "0" so the reader can rebuild each
 * value, which means a round trip turns those nulls into empty or zero values.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public as well as reachable through getters and setters, so direct field access
 * skips the conversions done in getOs, getPaymentStatus, getBalance and getBitcoinAmount.
 */
public class OrderObject extends BaseObject {

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderObject> CREATOR = new OrderObjectParcelCreator();

    @SerializedName("ProductCode")
    public String mProductCode;

    @SerializedName("Phone")
    public String mPhoneNumber;

    @SerializedName("Cid")
    public String mCid;

    /**
     * Amounts are BigDecimal so money keeps exact decimal digits; writeToParcel sends each one as
     * a string and the Parcel constructor parses it back.
     */
    @SerializedName("Amount")
    public BigDecimal mAmount;

    @SerializedName("DestAmount")
    public BigDecimal mDestAmount;

    @SerializedName("PaymentAmount")
    public BigDecimal mPaymentAmount;

    public BigDecimal mFee;

    @SerializedName("PromoCode")
    public String mPromoCode;

    @SerializedName("DestPhone")
    public String mDestPhone;

    @SerializedName("DestName")
    public String mDestName;

    /**
     * Raw status code from JSON, boxed so that an absent value stays null, which getPaymentStatus
     * checks before using it.
     */
    @SerializedName("Status")
    public Integer mStatus;

    /**
     * -1 marks a payment status not yet resolved: getPaymentStatus copies mStatus into it on first
     * use while it is negative, and setPaymentStatus overwrites it directly.
     */
    public int mPaymentStatus = -1;

    /**
     * Kept as text; getBalance parses it on each call and treats null or empty as zero.
     */
    @SerializedName("Balance")
    public String mBalance;

    @SerializedName("RewardPoint")
    public int mRewardPoint;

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

    @SerializedName("ExpiredDate")
    public String mExpiredDate;

    @SerializedName("DisplayUrl")
    public String mDisplayUrl;

    @SerializedName("RedirectUrl")
    public String mRedirectUrl;

    @SerializedName("MerchantStatus")
    public String mMerchantStatus;

    @SerializedName("MerchantCode")
    public String mMerchantCode;

    /**
     * Stored exactly as received; getBitcoinAmount reformats a copy for display and never changes
     * this field.
     */
    @SerializedName("BitcoinAmount")
    public String mBitcoinAmount;

    @SerializedName("BitcoinAddress")
    public String mBitcoinAddress;

    @SerializedName("Currency")
    public String mCurrency;

    @SerializedName("Detail")
    public OrderProductObject mDetail;

    public String mMessage;

    /**
     * Holds the OsType type code rather than the enum; getOs and setOs convert between the two.
     */
    @SerializedName("Os")
    public String mOs;

    public ProductType mProductType;

    @SerializedName("OrderId")
    public String mOrderId;

    @SerializedName("Rewards")
    public List<PromoRewardDetailObject> mRewards;

    @SerializedName("PremiumCallBalance")
    public BigDecimal mPremiumBalance;

    @SerializedName("TxId")
    public String mTxId;

    public String mCurrentDate;

    @SerializedName("PackageId")
    public String mPackageId;

    @SerializedName("PaymentSettingId")
    public String mPaymentSettingId;

    @SerializedName("EstimationDate")
    public String mEstimationDate;

    public String mLogoUrl;

    public String mProductGroupName;

    public String mVcoinsCharged;

    public String mAdditionalCash;
    public String mAdditionalCurrency;
    public String mSuccessMessage;

    @SerializedName("PaymentAmountWithoutPromoCode")
    public BigDecimal mPaymentAmountWithoutPromoCode;

    @SerializedName("PaymentDescription")
    public String mPaymentDescription;

    @SerializedName("PaymentTermsAndConditions")
    public String mPaymentTermsAndConditions;

    @SerializedName("PaymentPowerBy")
    public String mPaymentPowerBy;

    @SerializedName("Payments")
    public List<OrderDetailObject> mPayments;

    /**
     * Delegates to the Parcel constructor; the creator argument is not read.
     */
    public OrderObject(Parcel parcel, OrderObjectParcelCreator creator) {
        this(parcel);
    }

    public ProductType getProductType() {
        return mProductType;
    }

    public void setProductType(ProductType productType) {
        mProductType = productType;
    }

    /**
     * A null or empty code returns null without reaching OsType.fromTypeCode; any other code is
     * resolved there.
     */
    public OsType getOs() {
        if (TextUtils.isEmpty(mOs)) {
            return null;
        }
        return OsType.fromTypeCode(mOs);
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public String getProductGroupName() {
        return mProductGroupName;
    }

    public void setProductGroupName(String productGroupName) {
        mProductGroupName = productGroupName;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    /**
     * A null type clears the stored code, so getOs then returns null, though writeToParcel would
     * write the ANDROID code in its place.
     */
    public void setOs(OsType osType) {
        if (osType == null) {
            this.mOs = null;
        } else {
            this.mOs = osType.getTypeCode();
        }
    }

    public String getPromoCode() {
        return mPromoCode;
    }

    public void setPromoCode(String promoCode) {
        mPromoCode = promoCode;
    }

    public String getDestPhone() {
        return mDestPhone;
    }

    public void setDestPhone(String destPhone) {
        mDestPhone = destPhone;
    }

    public String getDestName() {
        return mDestName;
    }

    public void setDestName(String destName) {
        mDestName = destName;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public void setStatus(Integer status) {
        mStatus = status;
    }

    /**
     * Resolves the status lazily: while mPaymentStatus is still negative and mStatus is set,
     * mStatus is copied in. Example: mPaymentStatus -1 and mStatus 3 store 3 and return
     * PaymentStatus.fromCode(3); a later change to mStatus no longer affects the result, since 3
     * is not negative. With mStatus null, -1 is passed to fromCode unchanged.
     */
    public PaymentStatus getPaymentStatus() {
        if (mPaymentStatus < 0 && mStatus != null) {
            mPaymentStatus = mStatus;
        }
        return PaymentStatus.fromCode(mPaymentStatus);
    }

    /**
     * A null status is stored as the INVALID code rather than leaving the previous value in place.
     */
    public void setPaymentStatus(PaymentStatus paymentStatus) {
        if (paymentStatus == null) {
            this.mPaymentStatus = PaymentStatus.INVALID.getPaymentStatus();
        } else {
            this.mPaymentStatus = paymentStatus.getPaymentStatus();
        }
    }

    /**
     * Null or empty text gives zero; any other text goes to the BigDecimal constructor, which
     * throws NumberFormatException for non-numeric input such as "abc".
     */
    public BigDecimal getBalance() {
        if (TextUtils.isEmpty(mBalance)) {
            return new BigDecimal(0);
        }
        return new BigDecimal(mBalance);
    }

    /**
     * A null balance is stored as an empty string, which getBalance reads back as zero.
     */
    public void setBalance(BigDecimal balance) {
        if (balance == null) {
            this.mBalance = "";
        } else {
            this.mBalance = balance.toString();
        }
    }

    public int getRewardPoint() {
        return mRewardPoint;
    }

    public void setRewardPoint(int rewardPoint) {
        mRewardPoint = rewardPoint;
    }

    public String getBarCode() {
        return mBarCode;
    }

    public void setBarCode(String barCode) {
        mBarCode = barCode;
    }

    public String getBarCodeImage() {
        return mBarCodeImage;
    }

    public void setBarCodeImage(String barCodeImage) {
        mBarCodeImage = barCodeImage;
    }

    public String getOpenDate() {
        return mOpenDate;
    }

    public void setOpenDate(String openDate) {
        mOpenDate = openDate;
    }

    public String getConfirmDate() {
        return mConfirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        mConfirmDate = confirmDate;
    }

    public String getTransferDate() {
        return mTransferDate;
    }

    public void setTransferDate(String transferDate) {
        mTransferDate = transferDate;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        mExpiredDate = expiredDate;
    }

    public String getDisplayUrl() {
        return mDisplayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        mDisplayUrl = displayUrl;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    public String getMerchantStatus() {
        return mMerchantStatus;
    }

    public void setMerchantStatus(String merchantStatus) {
        mMerchantStatus = merchantStatus;
    }

    public String getMerchantCode() {
        return mMerchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        mMerchantCode = merchantCode;
    }

    /**
     * Formats a positive amount with no more than nine fraction digits and drops trailing zeros,
     * e.g. "2.50000" becomes "2.5" and "12.3456789012" becomes "12.345678901"; zero or a negative
     * amount gives "0".
     */
    public String getBitcoinAmount() {
        // Null or empty text skips formatting and returns the field as it is, so callers can get
        // null or "" back.
        if (!TextUtils.isEmpty(mBitcoinAmount)) {
            // Double.parseDouble throws NumberFormatException for non-numeric text, and the amount
            // passes through double precision before it is formatted.
            double bitcoinAmount = Double.parseDouble(mBitcoinAmount);
            if (bitcoinAmount > 0) {
                // The pattern has no grouping, so large values print without thousands separators;
                // the decimal separator follows the default locale.
                DecimalFormat decimalFormat = new DecimalFormat("###.#########");
                return decimalFormat.format(bitcoinAmount);
            } else {
                return "0";
            }
        }
        return mBitcoinAmount;
    }

    public void setBitcoinAmount(String bitcoinAmount) {
        mBitcoinAmount = bitcoinAmount;
    }

    public String getBitcoinAddress() {
        return mBitcoinAddress;
    }

    public void setBitcoinAddress(String bitcoinAddress) {
        mBitcoinAddress = bitcoinAddress;
    }

    public OrderProductObject getDetail() {
        return mDetail;
    }

    public void setDetail(OrderProductObject detail) {
        mDetail = detail;
    }

    public BigDecimal getDestAmount() {
        return mDestAmount;
    }

    public void setDestAmount(BigDecimal destAmount) {
        mDestAmount = destAmount;
    }

    public BigDecimal getPaymentAmount() {
        return mPaymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        mPaymentAmount = paymentAmount;
    }

    public BigDecimal getFee() {
        return mFee;
    }

    public void setFee(BigDecimal fee) {
        mFee = fee;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public List<PromoRewardDetailObject> getRewards() {
        return mRewards;
    }

    public void setRewards(List<PromoRewardDetailObject> rewards) {
        mRewards = rewards;
    }

    public BigDecimal getPremiumBalance() {
        return mPremiumBalance;
    }

    public void setPremiumBalance(BigDecimal premiumBalance) {
        mPremiumBalance = premiumBalance;
    }

    public String getTxId() {
        return mTxId;
    }

    public void setTxId(String txId) {
        mTxId = txId;
    }

    public String getCurrentDate() {
        return mCurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        mCurrentDate = currentDate;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public void setPackageId(String packageId) {
        mPackageId = packageId;
    }

    public String getPaymentSettingId() {
        return mPaymentSettingId;
    }

    public void setPaymentSettingId(String paymentSettingId) {
        mPaymentSettingId = paymentSettingId;
    }

    public String getEstimationDate() {
        return mEstimationDate;
    }

    public void setEstimationDate(String estimationDate) {
        mEstimationDate = estimationDate;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public String getVcoinsCharged() {
        return mVcoinsCharged;
    }

    public void setVcoinsCharged(String vcoinsCharged) {
        mVcoinsCharged = vcoinsCharged;
    }

    public String getAdditionalCash() {
        return mAdditionalCash;
    }

    public void setAdditionalCash(String additionalCash) {
        mAdditionalCash = additionalCash;
    }

    public String getAdditionalCurrency() {
        return mAdditionalCurrency;
    }

    public void setAdditionalCurrency(String additionalCurrency) {
        mAdditionalCurrency = additionalCurrency;
    }

    public String getSuccessMessage() {
        return mSuccessMessage;
    }

    public void setSuccessMessage(String successMessage) {
        mSuccessMessage = successMessage;
    }

    public BigDecimal getPaymentAmountWithoutPromoCode() {
        return mPaymentAmountWithoutPromoCode;
    }

    public void setPaymentAmountWithoutPromoCode(
            BigDecimal paymentAmountWithoutPromoCode) {
        mPaymentAmountWithoutPromoCode = paymentAmountWithoutPromoCode;
    }

    public String getPaymentDescription() {
        return mPaymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        mPaymentDescription = paymentDescription;
    }

    public String getPaymentTermsAndConditions() {
        return mPaymentTermsAndConditions;
    }

    public void setPaymentTermsAndConditions(String paymentTermsAndConditions) {
        mPaymentTermsAndConditions = paymentTermsAndConditions;
    }

    public String getPaymentPowerBy() {
        return mPaymentPowerBy;
    }

    public void setPaymentPowerBy(String paymentPowerBy) {
        mPaymentPowerBy = paymentPowerBy;
    }

    public List<OrderDetailObject> getPayments() {
        return mPayments;
    }

    public void setPayments(List<OrderDetailObject> payments) {
        mPayments = payments;
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one to one;
     * adding, removing or reordering a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        try {
            // Null strings are written as "", so the reader gets an empty string back rather than
            // null.
            if (mProductCode != null) {
                parcel.writeString(mProductCode);
            } else {
                parcel.writeString("");
            }
            if (mPhoneNumber != null) {
                parcel.writeString(mPhoneNumber);
            } else {
                parcel.writeString("");
            }
            if (mCid != null) {
                parcel.writeString(mCid);
            } else {
                parcel.writeString("");
            }
            // Null amounts are written as "0" because new BigDecimal("") in the reader would throw
            // and abandon the rest of the read.
            if (mAmount != null) {
                parcel.writeString(mAmount.toString());
            } else {
                parcel.writeString("0");
            }
            if (mDestAmount != null) {
                parcel.writeString(mDestAmount.toString());
            } else {
                parcel.writeString("0");
            }
            if (mPaymentAmount != null) {
                parcel.writeString(mPaymentAmount.toString());
            } else {
                parcel.writeString("0");
            }
            if (mFee != null) {
                parcel.writeString(mFee.toString());
            } else {
                parcel.writeString("0");
            }
            if (mPromoCode != null) {
                parcel.writeString(mPromoCode);
            } else {
                parcel.writeString("");
            }
            if (mDestPhone != null) {
                parcel.writeString(mDestPhone);
            } else {
                parcel.writeString("");
            }
            if (mDestName != null) {
                parcel.writeString(mDestName);
            } else {
                parcel.writeString("");
            }
            // A null status is written as 0, so after a round trip getStatus returns 0 instead of
            // null.
            if (mStatus != null) {
                parcel.writeInt(mStatus);
            } else {
                parcel.writeInt(0);
            }
            // A null balance is written as "0", which getBalance reads as zero, the same result it
            // gives for null.
            if (mBalance != null) {
                parcel.writeString(mBalance);
            } else {
                parcel.writeString("0");
            }
            parcel.writeInt(mRewardPoint);
            if (mBarCode != null) {
                parcel.writeString(mBarCode);
            } else {
                parcel.writeString("");
            }
            if (mBarCodeImage != null) {
                parcel.writeString(mBarCodeImage);
            } else {
                parcel.writeString("");
            }
            if (mOpenDate != null) {
                parcel.writeString(mOpenDate);
            } else {
                parcel.writeString("");
            }
            if (mConfirmDate != null) {
                parcel.writeString(mConfirmDate);
            } else {
                parcel.writeString("");
            }
            if (mTransferDate != null) {
                parcel.writeString(mTransferDate);
            } else {
                parcel.writeString("");
            }
            if (mExpiredDate != null) {
                parcel.writeString(mExpiredDate);
            } else {
                parcel.writeString("");
            }
            if (mDisplayUrl != null) {
                parcel.writeString(mDisplayUrl);
            } else {
                parcel.writeString("");
            }
            if (mRedirectUrl != null) {
                parcel.writeString(mRedirectUrl);
            } else {
                parcel.writeString("");
            }
            if (mMerchantStatus != null) {
                parcel.writeString(mMerchantStatus);
            } else {
                parcel.writeString("");
            }
            if (mMerchantCode != null) {
                parcel.writeString(mMerchantCode);
            } else {
                parcel.writeString("");
            }
            // Null is written as "0", so getBitcoinAmount returns "0" after a round trip instead
            // of null.
            if (mBitcoinAmount != null) {
                parcel.writeString(mBitcoinAmount);
            } else {
                parcel.writeString("0");
            }
            // Written as stored, so an unresolved -1 survives the round trip and getPaymentStatus
            // can still fall back to mStatus afterwards, though a null mStatus has by then become
            // 0.
            parcel.writeInt(mPaymentStatus);
            if (mBitcoinAddress != null) {
                parcel.writeString(mBitcoinAddress);
            } else {
                parcel.writeString("");
            }
            if (mCurrency != null) {
                parcel.writeString(mCurrency);
            } else {
                parcel.writeString("");
            }
            if (mMessage != null) {
                parcel.writeString(mMessage);
            } else {
                parcel.writeString("");
            }
            // A null OS is written as the ANDROID code, so getOs returns ANDROID after a round
            // trip.
            if (mOs != null) {
                parcel.writeString(mOs);
            } else {
                parcel.writeString(OsType.ANDROID.getTypeCode());
            }
            // The enum travels as its type code, and null is written as ALL's code.
            if (mProductType != null) {
                parcel.writeString(mProductType.getTypeCode());
            } else {
                parcel.writeString(ProductType.ALL.getTypeCode());
            }
            if (mOrderId != null) {
                parcel.writeString(mOrderId);
            } else {
                parcel.writeString("");
            }
            // Null is written as an empty list, so the reader always gets a list back.
            if (mRewards != null) {
                parcel.writeTypedList(mRewards);
            } else {
                parcel.writeTypedList(new ArrayList<PromoRewardDetailObject>());
            }
            if (mPremiumBalance != null) {
                parcel.writeString(mPremiumBalance.toString());
            } else {
                parcel.writeString("0");
            }
            if (mTxId != null) {
                parcel.writeString(mTxId);
            } else {
                parcel.writeString("");
            }
            if (mCurrentDate != null) {
                parcel.writeString(mCurrentDate);
            } else {
                parcel.writeString("");
            }
            if (mPackageId != null) {
                parcel.writeString(mPackageId);
            } else {
                parcel.writeString("");
            }
            if (mPaymentSettingId != null) {
                parcel.writeString(mPaymentSettingId);
            } else {
                parcel.writeString("");
            }
            if (mEstimationDate != null) {
                parcel.writeString(mEstimationDate);
            } else {
                parcel.writeString("");
            }
            if (mLogoUrl != null) {
                parcel.writeString(mLogoUrl);
            } else {
                parcel.writeString("");
            }
            if (mProductGroupName != null) {
                parcel.writeString(mProductGroupName);
            } else {
                parcel.writeString("");
            }
            if (mVcoinsCharged != null) {
                parcel.writeString(mVcoinsCharged);
            } else {
                parcel.writeString("");
            }
            if (mAdditionalCash != null) {
                parcel.writeString(mAdditionalCash);
            } else {
                parcel.writeString("");
            }
            if (mAdditionalCurrency != null) {
                parcel.writeString(mAdditionalCurrency);
            } else {
                parcel.writeString("");
            }
            // This string has no null check; Parcel can write and read a null string, so null
            // stays null here.
            parcel.writeString(mSuccessMessage);
            // Written as "0" when null so the reader's BigDecimal parse succeeds.
            if (mPaymentAmountWithoutPromoCode != null) {
                parcel.writeString(mPaymentAmountWithoutPromoCode.toString());
            } else {
                parcel.writeString("0");
            }
            if (mPaymentDescription != null) {
                parcel.writeString(mPaymentDescription);
            } else {
                parcel.writeString("");
            }
            if (mPaymentTermsAndConditions != null) {
                parcel.writeString(mPaymentTermsAndConditions);
            } else {
                parcel.writeString("");
            }
            if (mPaymentPowerBy != null) {
                parcel.writeString(mPaymentPowerBy);
            } else {
                parcel.writeString("");
            }
            // The detail and the payments keep null as null.
            parcel.writeParcelable(mDetail, flag);
            parcel.writeTypedList(mPayments);
        } catch (Exception e) {
            // The exception is caught and printed, so a failure leaves the parcel holding only the
            // values written before it.
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; each read consumes the next
     * value, so the two methods must change together.
     */
    public OrderObject(Parcel parcel) {
        try {
            mProductCode = parcel.readString();
            mPhoneNumber = parcel.readString();
            mCid = parcel.readString();
            // Parsing depends on the writer never sending an empty string here; a malformed value
            // throws and skips every later field.
            mAmount = new BigDecimal(parcel.readString());
            mDestAmount = new BigDecimal(parcel.readString());
            mPaymentAmount = new BigDecimal(parcel.readString());
            mFee = new BigDecimal(parcel.readString());
            mPromoCode = parcel.readString();
            mDestPhone = parcel.readString();
            mDestName = parcel.readString();
            // Auto-boxing makes mStatus non-null after this read succeeds.
            mStatus = parcel.readInt();
            mBalance = parcel.readString();
            mRewardPoint = parcel.readInt();
            mBarCode = parcel.readString();
            mBarCodeImage = parcel.readString();
            mOpenDate = parcel.readString();
            mConfirmDate = parcel.readString();
            mTransferDate = parcel.readString();
            mExpiredDate = parcel.readString();
            mDisplayUrl = parcel.readString();
            mRedirectUrl = parcel.readString();
            mMerchantStatus = parcel.readString();
            mMerchantCode = parcel.readString();
            mBitcoinAmount = parcel.readString();
            mPaymentStatus = parcel.readInt();
            mBitcoinAddress = parcel.readString();
            mCurrency = parcel.readString();
            mMessage = parcel.readString();
            mOs = parcel.readString();
            // ProductType.fromTypeCode turns the written code back into the enum.
            mProductType = ProductType.fromTypeCode(parcel.readString());
            mOrderId = parcel.readString();
            // A freshly constructed object has no list yet, so one is created for readTypedList to
            // fill.
            if (mRewards == null) {
                mRewards = new ArrayList<PromoRewardDetailObject>();
            }
            parcel.readTypedList(mRewards, PromoRewardDetailObject.CREATOR);
            mPremiumBalance = new BigDecimal(parcel.readString());
            mTxId = parcel.readString();
            mCurrentDate = parcel.readString();
            mPackageId = parcel.readString();
            mPaymentSettingId = parcel.readString();
            mEstimationDate = parcel.readString();
            mLogoUrl = parcel.readString();
            mProductGroupName = parcel.readString();
            mVcoinsCharged = parcel.readString();
            mAdditionalCash = parcel.readString();
            mAdditionalCurrency = parcel.readString();
            mSuccessMessage = parcel.readString();
            mPaymentAmountWithoutPromoCode = new BigDecimal(parcel.readString());
            mPaymentDescription = parcel.readString();
            mPaymentTermsAndConditions = parcel.readString();
            mPaymentPowerBy = parcel.readString();
            // The OrderProductObject class loader is passed so the nested Parcelable's class can
            // be resolved.
            mDetail = parcel.readParcelable(OrderProductObject.class.getClassLoader());
            mPayments = parcel.createTypedArrayList(OrderDetailObject.CREATOR);
        } catch (Exception e) {
            // On failure the exception is printed and construction completes, leaving every unread
            // field at its default: null, zero, or -1 for mPaymentStatus.
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field null or zero except mPaymentStatus, which starts at -1; Gson can use this
     * constructor when building instances from JSON.
     */
    public OrderObject() {}

}
