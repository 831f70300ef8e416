/*
 * Holds one card record, filled either by Gson from JSON whose keys are given in the
 * SerializedName annotations or by one of the constructors, and read and changed through plain
 * getters and setters. The Parcel constructor and writeToParcel are a matched pair: the
 * constructor reads values back in exactly the order writeToParcel writes them, and that order is
 * the only thing tying each value to its field. Writing is not a pure mirror of the fields,
 * because most null strings are written as empty strings, null balances as "0" and a negative
 * status as 0.
 */
package com.valretia.zippie.entities;

import app.parcel.CardBeanObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CardBeanObject implements Parcelable {

    /**
     * Android looks up this static field to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CardBeanObject> CREATOR = new CardBeanObjectCreator();

    /**
     * Leaves every field at its Java default (null, 0 or false), so nothing is filled until Gson
     * or the setters assign values.
     */
    public CardBeanObject(){}

    @SerializedName("Url")
    public String mUrl;

    @SerializedName("Type")
    public int mType;

    @SerializedName("LogoCard")
    public String mLogoCard;

    @SerializedName("SenderId")
    public String mSenderId;

    @SerializedName("SenderName")
    public String mSenderName;

    @SerializedName("BgColor")
    public String mBgColor;

    @SerializedName("TextColor")
    public String mTextColor;

    @SerializedName("FrontUrl")
    public String mFrontUrl;

    @SerializedName("BackUrl")
    public String mBackUrl;

    @SerializedName("ProductCode")
    public String mProductCode;

    @SerializedName("Phone")
    public String mPhone;

    @SerializedName("Pin")
    public String mPin;

    @SerializedName("Name")
    public String mName;

    @SerializedName("Amount")
    public String mAmount;

    @SerializedName("DestAmount")
    public String mDestAmount;

    @SerializedName("DestCurrency")
    public String mDestCurrency;

    @SerializedName("DeliveryDate")
    public String mDeliveryDate;

    @SerializedName("DeliveryTimezone")
    public String mDeliveryTimezone;

    @SerializedName("Currency")
    public String mCurrency;

    @SerializedName("Balance")
    public BigDecimal mBalance;

    @SerializedName("InitialBalance")
    public BigDecimal mInitialBalance;

    /**
     * Has no SerializedName annotation, so Gson will only fill it from a JSON key spelled exactly
     * like the field name; it is still parcelled, near the end of the stream.
     */
    public BigDecimal mTotalBalance;

    @SerializedName("ProductGroupLogoUrl")
    public String mProductGroupLogoUrl;

    @SerializedName("LogoImageUrl")
    public String mLogoImageUrl;

    @SerializedName("GiftCardId")
    public String mCardId;

    @SerializedName("Status")
    public int mStatus;

    @SerializedName("CreatedDate")
    public String mCreatedDate;

    @SerializedName("UpdatedDate")
    public String mLastCurrentDate;

    @SerializedName("ReceiverId")
    public String mReceiverId;

    @SerializedName("ReceiverName")
    public String mReceiverName;

    @SerializedName("OrderId")
    public String mOrderId;

    @SerializedName("OrderDate")
    public String mOrderDate;

    @SerializedName("IsMySelf")
    public boolean isMySelf;

    @SerializedName("DeliveryMethod")
    public String mDeliveryMethod;

    @SerializedName("DestPhone")
    public String mDestPhone;

    @SerializedName("IsArchived")
    public boolean IsArchived;

    @SerializedName("IsSent")
    public boolean IsSent;

    @SerializedName("ProductGroupCode")
    public String mProductGroupCode;

    @SerializedName("TermsAndConditions")
    public String mTermsAndConditions;

    @SerializedName("UsageInstructions")
    public String mUsageInstructions;

    /**
     * Has no SerializedName annotation, so it is normally set through setContactObject; it travels
     * inside the parcel as a nested Parcelable.
     */
    public ContactObject mContactObject;

    /**
     * Has no SerializedName annotation; it is written and read as a plain int just before the
     * total balance.
     */
    public int numberCards;

    /**
     * Each read here must line up one for one with the matching write in writeToParcel, including
     * the kind of read (readString, readInt, readByte, readParcelable). Inserting, removing or
     * reordering a line on only one side shifts every later value into the wrong field or fails
     * the read.
     */
    public CardBeanObject(Parcel in) {
        // The phone is written without a null check, so it can come back as null, while most other
        // strings come back as an empty string instead of null.
        this.mPhone = in.readString();
        this.mPin = in.readString();
        this.mUrl = in.readString();
        this.mProductCode = in.readString();
        this.mAmount = in.readString();
        this.mDestAmount = in.readString();
        this.mDestCurrency = in.readString();
        this.mName = in.readString();
        this.mSenderName = in.readString();
        this.mSenderId = in.readString();
        this.mDeliveryDate = in.readString();
        this.mDestPhone = in.readString();
        this.mDeliveryMethod = in.readString();
        this.mLogoImageUrl = in.readString();
        this.mProductGroupLogoUrl = in.readString();
        // Always zero or more after a round trip, because writeToParcel writes a negative status
        // as 0.
        this.mStatus = in.readInt();
        this.mReceiverName = in.readString();
        // Like the phone, the receiver id is written without a null check, so null survives the
        // round trip.
        this.mReceiverId = in.readString();
        this.mOrderDate = in.readString();
        this.mCurrency = in.readString();
        this.mOrderId = in.readString();
        // The writer always sends either BigDecimal.toString() or "0", so this parse gets a valid
        // number. For example, 12.50 is written as "12.50" and comes back with the same scale, and
        // a null balance comes back as 0, never null.
        this.mBalance = new BigDecimal(in.readString());
        this.mInitialBalance = new BigDecimal(in.readString());
        this.mCardId = in.readString();
        this.mCreatedDate = in.readString();
        this.mLastCurrentDate = in.readString();
        // The flag travels as the string "1" or "0". Any string other than "1" reads as false.
        this.isMySelf = in.readString().equals("1") ? true : false;
        this.mType = in.readInt();
        this.mLogoCard = in.readString();
        this.mBgColor = in.readString();
        this.mTextColor = in.readString();
        this.mFrontUrl = in.readString();
        this.mBackUrl = in.readString();
        // Both booleans travel as single bytes, 1 for true and 0 for false, so any non-zero byte
        // reads as true.
        this.IsArchived = in.readByte() != 0;
        this.IsSent = in.readByte() != 0;
        this.mProductGroupCode = in.readString();
        this.mTermsAndConditions = in.readString();
        this.mUsageInstructions = in.readString();
        // Passes ContactObject's class loader so the nested object can be found and rebuilt. A
        // contact written as null comes back as null.
        this.mContactObject = in.readParcelable(ContactObject.class.getClassLoader());
        this.numberCards = in.readInt();
        // Uses the same "0" fallback as the other balances, so a total that was null before
        // parcelling comes back as zero.
        this.mTotalBalance = new BigDecimal(in.readString());
        this.mDeliveryTimezone = in.readString();
    }

    /**
     * Sets only the eight given fields. Every other field keeps its default, so for example the
     * status stays 0 and the card id stays null.
     */
    public CardBeanObject(String mPin, String mUrl, String mProductCode, String mAmount,
                          String mName, String mDeliveryDate, String mCurrency, BigDecimal mBalance) {
        this.mPin = mPin;
        this.mUrl = mUrl;
        this.mProductCode = mProductCode;
        this.mAmount = mAmount;
        this.mName = mName;
        this.mDeliveryDate = mDeliveryDate;
        this.mCurrency = mCurrency;
        this.mBalance = mBalance;
    }

    /**
     * Sets only name, delivery date, currency and balance; every other field stays at its default.
     */
    public CardBeanObject(String mName, String mDeliveryDate, String mCurrency, BigDecimal mBalance) {
        this.mName = mName;
        this.mDeliveryDate = mDeliveryDate;
        this.mCurrency = mCurrency;
        this.mBalance = mBalance;
    }

    public String getAmount() {
        return this.mAmount;
    }

    public String getBackUrl() {
        return mBackUrl;
    }

    /**
     * Lazily replaces a null balance with zero and stores it, so after the first call the field
     * itself is no longer null. For example, an object built with the no-arg constructor returns 0
     * here and from then on keeps mBalance set to 0.
     */
    public BigDecimal getBalance() {
        if (this.mBalance == null) this.mBalance = new BigDecimal(0);
        return this.mBalance;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getCardId() {
        return mCardId;
    }

    public ContactObject getContactObject() {
        return this.mContactObject;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public String getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public String getDeliveryTimezone() {
        return mDeliveryTimezone;
    }

    public String getDestAmount() {
        return mDestAmount;
    }

    public String getDestCurrency() {
        return mDestCurrency;
    }

    public String getDestPhone() {
        return mDestPhone;
    }

    public String getFrontUrl() {
        return mFrontUrl;
    }

    /**
     * Unlike getBalance, this returns the raw field, so it can be null on an object that has not
     * been through a Parcel round trip.
     */
    public BigDecimal getInitialBalance() {
        return mInitialBalance;
    }

    public String getLastCurrentDate() {
        return mLastCurrentDate;
    }

    public String getLogoCard() {
        return mLogoCard;
    }

    public String getLogoImageUrl() {
        return mLogoImageUrl;
    }

    public String getName() {
        return mName;
    }

    public int getNumberCards() {
        return numberCards;
    }

    public String getOrderDate() {
        return mOrderDate;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPin() {
        return mPin;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getProductGroupCode() {
        return mProductGroupCode;
    }

    public String getProductGroupLogoUrl() {
        return mProductGroupLogoUrl;
    }

    public String getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public String getSenderName() {
        return mSenderName;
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

    /**
     * Returns the raw field and can be null unless the object was rebuilt from a Parcel, where a
     * null total becomes zero.
     */
    public BigDecimal getTotalBalance() {
        return mTotalBalance;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUsageInstructions() {
        return mUsageInstructions;
    }

    public boolean isArchived() {
        return IsArchived;
    }

    public boolean isMySelf() {
        return isMySelf;
    }

    public boolean isSent() {
        return IsSent;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public void setArchived(boolean archived) {
        IsArchived = archived;
    }

    public void setBackUrl(String mBackUrl) {
        this.mBackUrl = mBackUrl;
    }

    public void setBalance(BigDecimal mBalance) {
        this.mBalance = mBalance;
    }

    public void setBgColor(String mBgColor) {
        this.mBgColor = mBgColor;
    }

    public void setCardId(String mCardId) {
        this.mCardId = mCardId;
    }

    public void setContactObject(ContactObject contactObject) {
        this.mContactObject = contactObject;
    }

    public void setCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public void setCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public void setDeliveryDate(String mDeliveryDate) {
        this.mDeliveryDate = mDeliveryDate;
    }

    public void setDeliveryMethod(String mDeliveryMethod) {
        this.mDeliveryMethod = mDeliveryMethod;
    }

    public void setDeliveryTimezone(String mDeliveryTimezone) {
        this.mDeliveryTimezone = mDeliveryTimezone;
    }

    public void setDestAmount(String destAmount) {
        this.mDestAmount = destAmount;
    }

    public void setDestCurrency(String destCurrency) {
        this.mDestCurrency = destCurrency;
    }

    public void setDestPhone(String destPhone) {
        this.mDestPhone = destPhone;
    }

    public void setFrontUrl(String mFrontUrl) {
        this.mFrontUrl = mFrontUrl;
    }

    public void setInitialBalance(BigDecimal mInitialBalance) {
        this.mInitialBalance = mInitialBalance;
    }

    public void setLastCurrentDate(String mLastCurrentDate) {
        this.mLastCurrentDate = mLastCurrentDate;
    }

    public void setLogoCard(String mLogoCard) {
        this.mLogoCard = mLogoCard;
    }

    public void setLogoImageUrl(String mLogoImageUrl) {
        this.mLogoImageUrl = mLogoImageUrl;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setNumberCards(int numberCards) {
        this.numberCards = numberCards;
    }

    public void setOrderDate(String mOrderDate) {
        this.mOrderDate = mOrderDate;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setPin(String mPin) {
        this.mPin = mPin;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public void setProductGroupCode(String mProductGroupCode) {
        this.mProductGroupCode = mProductGroupCode;
    }

    public void setProductGroupLogoUrl(String mProductGroupLogoUrl) {
        this.mProductGroupLogoUrl = mProductGroupLogoUrl;
    }

    public void setReceiverId(String mReceiverId) {
        this.mReceiverId = mReceiverId;
    }

    public void setReceiverName(String mReceiverName) {
        this.mReceiverName = mReceiverName;
    }

    public void setSenderId(String senderId) {
        this.mSenderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.mSenderName = senderName;
    }

    public void setSent(boolean sent) {
        IsSent = sent;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setTermsAndConditions(String mTermsAndConditions) {
        this.mTermsAndConditions = mTermsAndConditions;
    }

    public void setTextColor(String mTextColor) {
        this.mTextColor = mTextColor;
    }

    public void setTotalBalance(BigDecimal mTotalBalance) {
        this.mTotalBalance = mTotalBalance;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setUsageInstructions(String usageInstructions) {
        this.mUsageInstructions = usageInstructions;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as is, so a null phone stays null on the reading side.
        dest.writeString(this.mPhone);
        // Each nullable string here is written as "" when null, so after a round trip a missing
        // value shows up as an empty string rather than null.
        dest.writeString(mPin == null ? "" : mPin);
        dest.writeString(mUrl == null ? "" : mUrl);
        dest.writeString(mProductCode == null ? "" : mProductCode);
        dest.writeString(mAmount == null ? "" : mAmount);
        dest.writeString(mDestAmount == null ? "" : mDestAmount);
        dest.writeString(mDestCurrency == null ? "" : mDestCurrency);
        dest.writeString(mName == null ? "" : mName);
        dest.writeString(mSenderName == null ? "" : mSenderName);
        dest.writeString(mSenderId == null ? "" : mSenderId);
        dest.writeString(mDeliveryDate == null ? "" : mDeliveryDate);
        dest.writeString(mDestPhone == null ? "" : mDestPhone);
        dest.writeString(mDeliveryMethod == null ? "" : mDeliveryMethod);
        dest.writeString(mLogoImageUrl == null ? "" : mLogoImageUrl);
        dest.writeString(mProductGroupLogoUrl == null ? "" : mProductGroupLogoUrl);
        // Clamps the status to zero or more: -1 is written as 0 and 3 is written as 3.
        dest.writeInt(mStatus < 0 ? 0 : mStatus);
        dest.writeString(mReceiverName == null ? "" : mReceiverName);
        // Written without the empty-string fallback, matching the null-tolerant read in the
        // constructor.
        dest.writeString(mReceiverId);
        dest.writeString(mOrderDate == null ? "" : mOrderDate);
        dest.writeString(mCurrency == null ? "" : mCurrency);
        dest.writeString(mOrderId == null ? "" : mOrderId);
        // Balances are written as their toString text, with "0" for null, so the reader can always
        // parse the value back with new BigDecimal.
        if (this.mBalance != null)
            dest.writeString(mBalance.toString());
        else
            dest.writeString("0");
        if (this.mInitialBalance != null)
            dest.writeString(mInitialBalance.toString());
        else
            dest.writeString("0");
        dest.writeString(mCardId == null ? "" : mCardId);
        dest.writeString(mCreatedDate == null ? "" : mCreatedDate);
        dest.writeString(mLastCurrentDate == null ? "" : mLastCurrentDate);
        // Encodes the flag as a "1" or "0" string, which is what the constructor compares against.
        dest.writeString(isMySelf ? "1" : "0");
        dest.writeInt(mType);
        dest.writeString(mLogoCard == null ? "" : mLogoCard);
        dest.writeString(mBgColor == null ? "" : mBgColor);
        dest.writeString(mTextColor == null ? "" : mTextColor);
        dest.writeString(mFrontUrl == null ? "" : mFrontUrl);
        dest.writeString(mBackUrl == null ? "" : mBackUrl);
        dest.writeByte((byte) (IsArchived ? 1 : 0));
        dest.writeByte((byte) (IsSent ? 1 : 0));
        dest.writeString(mProductGroupCode == null ? "" : mProductGroupCode);
        dest.writeString(mTermsAndConditions == null ? "" : mTermsAndConditions);
        dest.writeString(mUsageInstructions == null ? "" : mUsageInstructions);
        // Nests the contact's own parcel data and passes flags through, which the constructor
        // reads back with readParcelable.
        dest.writeParcelable(mContactObject, flags);
        dest.writeInt(numberCards);
        if (this.mTotalBalance != null)
            dest.writeString(mTotalBalance.toString());
        else
            dest.writeString("0");
        // Last value in the stream and the last read in the Parcel constructor.
        dest.writeString(mDeliveryTimezone == null ? "" : mDeliveryTimezone);
    }
}
