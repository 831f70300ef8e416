/*
 * Holds a phone number with its message, status and code as parsed from JSON, plus details set in
 * code such as country code, validity flag, call price, account and available numbers. Each of its
 * nineteen fields is written by writeToParcel and read back by the Parcel constructor in the same
 * order, so the two lists must change together.
 */
package com.valretia.zippie.entities;

import app.parcel.PhoneObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneObject extends BaseObject {
    @SerializedName("Phone")
    public String mPhoneNumber;

    /**
     * The JSON key RawPhone fills this field, not mRawPhone; mRawPhone has no key and is set only
     * through setRawPhone or the parcel.
     */
    @SerializedName("RawPhone")
    public String mNationalNumber;

    @SerializedName("Message")
    public String mMessage;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("Status")
    public int mStatusCode;

    @SerializedName("Code")
    public String mCode;

    @SerializedName("CountryCodeA3")
    public String mCountryCodeA3;

    public String mRCSUserId;

    public String mRawPhone;

    public String mCountryCode;

    public boolean isPhoneValid;

    /**
     * IM, WS and VM are plain strings, parceled in the order IM, VM, WS.
     */
    public String IM;

    public String WS;

    public String VM;

    // price call info for this account
    public String mPriceCall;

    public boolean mIsDisableInDialog;
    // phone account
    public String mPhoneAccount;
    // list of available phone numbers
    public List<String> mListAvailablePhoneNumber;
    public String mSku;

    /**
     * Starts with the validity flag false, which is also the field's default; the other fields
     * stay null, false or 0.
     */
    public PhoneObject(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
        this.isPhoneValid = false;
    }

    public String getNationalNumber() {
        return mNationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.mNationalNumber = nationalNumber;
    }

    public String getRawPhone() {
        return mRawPhone;
    }

    public void setRawPhone(String rawPhone) {
        this.mRawPhone = rawPhone;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public boolean isPhoneValid() {
        return isPhoneValid;
    }

    public void setPhoneValid(boolean isPhoneValid) {
        this.isPhoneValid = isPhoneValid;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public void setInternalMessage(String internalMessage) {
        this.mInternalMessage = internalMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCountryCodeA3() {
        return mCountryCodeA3;
    }

    public void setCountryCodeA3(String countryCodeA3) {
        this.mCountryCodeA3 = countryCodeA3;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public void setVM(String VM) {
        this.VM = VM;
    }

    public void setWS(String WS) {
        this.WS = WS;
    }

    public String getIM() {
        return IM;
    }

    public String getVM() {
        return VM;
    }

    public String getWS() {
        return WS;
    }

    public String getRCSUserId() {
        return mRCSUserId;
    }

    public void setRCSUserId(String RCSUserId) {
        this.mRCSUserId = RCSUserId;
    }

    public String getPriceCall() {
        return mPriceCall;
    }

    public void setPriceCall(String priceCall) {
        mPriceCall = priceCall;
    }

    public boolean isDisableInDialog() {
        return mIsDisableInDialog;
    }

    public void setDisableInDialog(boolean disableInDialog) {
        mIsDisableInDialog = disableInDialog;
    }

    public String getPhoneAccount() {
        return mPhoneAccount;
    }

    public void setPhoneAccount(String phoneAccount) {
        mPhoneAccount = phoneAccount;
    }

    public List<String> getListAvailablePhoneNumber() {
        return mListAvailablePhoneNumber;
    }

    public void setListAvailablePhoneNumber(List<String> listAvailablePhoneNumber) {
        mListAvailablePhoneNumber = listAvailablePhoneNumber;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    /**
     * Strings, nulls included, are written as they are. Booleans go out as single bytes, the
     * status as an int, and the number list through writeStringList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mInternalMessage);
        dest.writeString(mMessage);
        dest.writeString(mPhoneNumber);
        dest.writeString(mCountryCode);
        dest.writeString(mRawPhone);
        dest.writeString(mNationalNumber);
        dest.writeString(mPriceCall);
        dest.writeString(mRCSUserId);
        dest.writeString(mCountryCodeA3);
        // One byte per flag; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isPhoneValid ? 1 : 0));
        dest.writeString(IM);
        dest.writeString(VM);
        dest.writeString(WS);
        dest.writeString(mPhoneAccount);
        dest.writeByte((byte) (mIsDisableInDialog ? 1 : 0));
        dest.writeInt(mStatusCode);
        dest.writeStringList(mListAvailablePhoneNumber);
        dest.writeString(mSku);
    }

    /**
     * Must mirror writeToParcel field for field; a missing or extra read shifts every later value.
     */
    public PhoneObject(Parcel in) {
        mCode = in.readString();
        mInternalMessage = in.readString();
        mMessage = in.readString();
        mPhoneNumber = in.readString();
        mCountryCode = in.readString();
        mRawPhone = in.readString();
        mNationalNumber = in.readString();
        mPriceCall = in.readString();
        mRCSUserId = in.readString();
        mCountryCodeA3 = in.readString();
        isPhoneValid = in.readByte() != 0;
        IM = in.readString();
        VM = in.readString();
        WS = in.readString();
        mPhoneAccount = in.readString();
        mIsDisableInDialog = in.readByte() != 0;
        mStatusCode = in.readInt();
        // Builds a new list from the parcel; a list that was null when written reads back as null.
        mListAvailablePhoneNumber = in.createStringArrayList();
        mSku = in.readString();
    }

    public PhoneObject() {
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field with this name; here it is backed by a separate
     * creator class.
     */
    public final static Parcelable.Creator<PhoneObject> CREATOR = new PhoneObjectCreator();
}
