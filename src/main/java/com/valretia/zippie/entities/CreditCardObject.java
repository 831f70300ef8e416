/*
 * Holds one payment card's owner, number, expiry, payment type and billing address as public
 * fields with getter and setter pairs, and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * because a Parcel stores values by position and not by name. Null strings are written as empty
 * strings, a null type as the INVALID code and a null address as a new empty address, so a copy
 * read back holds those values rather than null. getDisplayNum derives and caches a short suffix
 * of the card number, and getJsonObject builds a JSON payload from some of the fields.
 */
package com.valretia.zippie.entities;

import app.parcel.CreditCardObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.PaymentType;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardObject implements Parcelable {

    public String mCvv;
    public String mAccountId;
    public String mPaymentSettingId;
    public String mFirstName;
    public String mLastName;
    public String mFullName;
    public String mPhoneNumber;
    public String mNum;
    public String mDisplayNum;
    public int mExpiredMonth;
    public int mExpiredYear;
    public int mPaymentTypeValue;
    public String mPaymentTypeName;
    public String mExpiredDate;
    public String mExtraData;

    public CreditCardAddressObject mAddress;
    public PaymentType mType;
    public String mCardName;

    /**
     * Number of trailing characters of the card number that getDisplayNum keeps.
     */
    public static final int NUM_DISPLAY_NUM_CARD = 4;

    public CreditCardObject() {}

    public String getAccountId() {
        return mAccountId;
    }

    public CreditCardAddressObject getAddress() {
        return mAddress;
    }

    public String getCardName() {
        return mCardName;
    }

    public String getCvv() {
        return mCvv;
    }

    public String getDisplayNum() {
        // The suffix is computed only when no display number is stored yet (null or empty) and a
        // card number exists. The result is cached in mDisplayNum, so a later setNum does not
        // change it unless setDisplayNum clears it first.
        if (TextUtils.isEmpty(mDisplayNum) && !TextUtils.isEmpty(mNum)) {
            int length = mNum.length();
            // For "4111111111111111" the length is 16, so the substring runs from index 12 to 16
            // and gives "1111". A number shorter than four characters, such as "123", is kept
            // whole.
            if (length >= NUM_DISPLAY_NUM_CARD) {
                mDisplayNum = mNum.substring(length - NUM_DISPLAY_NUM_CARD, length);
            } else {
                mDisplayNum = mNum;
            }
        }
        // When there is no card number to derive from, the stored value is returned unchanged,
        // which may be null or empty.
        return mDisplayNum;
    }

    public String getExpiredDate() {
        return mExpiredDate;
    }

    public int getExpiredMonth() {
        return mExpiredMonth;
    }

    public int getExpiredYear() {
        return mExpiredYear;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getFullName() {
        return mFullName;
    }

    /**
     * Builds the card payload under the keys Name, Phone, Num, Cvv, ExpiredMonth and ExpiredYear,
     * taking Name from mFullName rather than from the first and last names. Each key is
     * accumulated once on a fresh object, so accumulate stores a plain value and not an array. The
     * payment setting id, type and card name are not included.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject jsonCreditCardObject = new JSONObject();
        jsonCreditCardObject.accumulate("Name", getFullName());
        jsonCreditCardObject.accumulate("Phone", getPhoneNumber());
        jsonCreditCardObject.accumulate("Num", getNum());
        jsonCreditCardObject.accumulate("Cvv", getCvv());
        jsonCreditCardObject.accumulate("ExpiredMonth", getExpiredMonth());
        jsonCreditCardObject.accumulate("ExpiredYear", getExpiredYear());
        CreditCardAddressObject addressObject = getAddress();
        // The address is nested only when one is set; without it the payload has no Address key.
        if (addressObject != null) {
            JSONObject jsonAddressObject = new JSONObject();
            jsonAddressObject.accumulate("AddressLine1", addressObject.getAddressLine1());
            jsonAddressObject.accumulate("AddressLine2", addressObject.getAddressLine2());
            jsonAddressObject.accumulate("City", addressObject.getCity());
            jsonAddressObject.accumulate("State", addressObject.getState());
            jsonAddressObject.accumulate("ZipCode", addressObject.getZipCode());
            jsonAddressObject.accumulate("Country", addressObject.getCountry());
            jsonCreditCardObject.accumulate("Address", jsonAddressObject);
        }
        return jsonCreditCardObject;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getNum() {
        return mNum;
    }

    public String getPaymentSettingId() {
        return mPaymentSettingId;
    }

    public String getPaymentTypeName() {
        return mPaymentTypeName;
    }

    public int getPaymentTypeValue() {
        return mPaymentTypeValue;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public PaymentType getType() {
        return mType;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    public void setAddress(CreditCardAddressObject mAddress) {
        this.mAddress = mAddress;
    }

    public void setCardName(String mCardName) {
        this.mCardName = mCardName;
    }

    public void setCvv(String mCvv) {
        this.mCvv = mCvv;
    }

    public void setDisplayNum(String displayNum) {
        this.mDisplayNum = displayNum;
    }

    public void setExpiredDate(String mExpiredDate) {
        this.mExpiredDate = mExpiredDate;
    }

    public void setExpiredMonth(int mExpiredMonth) {
        this.mExpiredMonth = mExpiredMonth;
    }

    public void setExpiredYear(int mExpiredYear) {
        this.mExpiredYear = mExpiredYear;
    }

    public void setExtraData(String mExtraData) {
        this.mExtraData = mExtraData;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setFullName(String mFullName) {
        this.mFullName = mFullName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public void setNum(String mNum) {
        this.mNum = mNum;
    }

    public void setPaymentSettingId(String mPaymentSettingId) {
        this.mPaymentSettingId = mPaymentSettingId;
    }

    public void setPaymentTypeName(String mPaymentTypeName) {
        this.mPaymentTypeName = mPaymentTypeName;
    }

    public void setPaymentTypeValue(int mPaymentTypeValue) {
        this.mPaymentTypeValue = mPaymentTypeValue;
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public void setType(PaymentType mType) {
        this.mType = mType;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Convert to parcel
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Each field is written at the exact position the Parcel constructor reads it from, so
        // adding, removing or reordering a write here needs the same change there. Any exception
        // stops the writing at that point and is only printed, not rethrown.
        try {

            if (this.mExtraData != null) {
                parcel.writeString(this.mExtraData);
            } else {
                parcel.writeString("");
            }

            if (this.mCvv != null) {
                parcel.writeString(this.mCvv);
            } else {
                parcel.writeString("");
            }

            if (this.mAccountId != null) {
                parcel.writeString(this.mAccountId);
            } else {
                parcel.writeString("");
            }

            if (this.mPaymentSettingId != null) {
                parcel.writeString(this.mPaymentSettingId);
            } else {
                parcel.writeString("");
            }

            if (this.mFirstName != null) {
                parcel.writeString(this.mFirstName);
            } else {
                parcel.writeString("");
            }

            if (this.mLastName != null) {
                parcel.writeString(this.mLastName);
            } else {
                parcel.writeString("");
            }

            if (this.mFullName != null) {
                parcel.writeString(this.mFullName);
            } else {
                parcel.writeString("");
            }

            if (this.mPhoneNumber != null) {
                parcel.writeString(this.mPhoneNumber);
            } else {
                parcel.writeString("");
            }

            if (this.mNum != null) {
                parcel.writeString(this.mNum);
            } else {
                parcel.writeString("");
            }

            if (this.mDisplayNum != null) {
                parcel.writeString(this.mDisplayNum);
            } else {
                parcel.writeString("");
            }

            // Expiry month and year are written as raw ints, and unset values go out as 0.
            parcel.writeInt(this.mExpiredMonth);
            parcel.writeInt(this.mExpiredYear);

            // A null type is written as the INVALID type code, so the reader always finds a string
            // in this slot.
            if (this.mType != null) {
                parcel.writeString(this.mType.getTypeCode());
            } else {
                parcel.writeString(PaymentType.INVALID.getTypeCode());
            }

            // A placeholder address keeps the slot filled, so the reader gets a non-null, empty
            // address instead of null.
            if (this.mAddress != null) {
                parcel.writeParcelable(this.mAddress, 0);
            } else {
                parcel.writeParcelable(new CreditCardAddressObject(), 0);
            }

            parcel.writeInt(this.mPaymentTypeValue);

            if (this.mExpiredDate != null) {
                parcel.writeString(this.mExpiredDate);
            } else {
                parcel.writeString("");
            }

            if (this.mPaymentTypeName != null) {
                parcel.writeString(this.mPaymentTypeName);
            } else {
                parcel.writeString("");
            }

            if (this.mCardName != null) {
                parcel.writeString(this.mCardName);
            } else {
                parcel.writeString("");
            }
            
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Create a credit card object from a parcel object
     *
     * @param in an instance of a parcel
     */
    public CreditCardObject(Parcel in) {

        // Reads in the same order that writeToParcel writes, and strings that were null on the
        // writer arrive as empty strings. If a read throws, the exception is printed and the
        // fields not yet read keep their defaults.
        try {
            this.mExtraData = in.readString();
            this.mCvv = in.readString();
            this.mAccountId = in.readString();
            this.mPaymentSettingId = in.readString();
            this.mFirstName = in.readString();
            this.mLastName = in.readString();
            this.mFullName = in.readString();
            this.mPhoneNumber = in.readString();
            this.mNum = in.readString();
            this.mDisplayNum = in.readString();
            this.mExpiredMonth = in.readInt();
            this.mExpiredYear = in.readInt();
            String typeCode = in.readString();
            // Turns the stored code back into a PaymentType through PaymentType.fromTypeCode.
            this.mType = PaymentType.fromTypeCode(typeCode);
            // The class loader of CreditCardAddressObject is passed so that readParcelable can
            // find that class when it rebuilds the nested address.
            this.mAddress = in.readParcelable(CreditCardAddressObject.class.getClassLoader());
            this.mPaymentTypeValue = in.readInt();
            this.mExpiredDate = in.readString();
            this.mPaymentTypeName = in.readString();
            this.mCardName = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android rebuilds instances from a parcel through this public static CREATOR field, which
     * CreditCardObjectCreator supplies.
     */
    public static final Creator<CreditCardObject> CREATOR = new CreditCardObjectCreator();
}
