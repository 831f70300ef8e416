/*
 * Describes one input field of a payment form, filled by Gson from JSON keys such as "Field" and
 * "ControlType" and moved between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed order: required flag, six strings from Field to Sample, order and
 * max length, the value list, default and selected value, then the encrypt flag. Null text is
 * replaced on writing, mostly by empty strings, so a round trip turns null into "". The control
 * type is stored as its raw string and becomes a ControlType enum only in getControlType and
 * setControlType.
 */
package com.valretia.zippie.entities;

import app.parcel.PaymentFieldObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.ControlType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentFieldObject implements Parcelable {

    /**
     * In the parcel, booleans travel as the ints 1 or 0, because writeToParcel uses writeInt for
     * them.
     */
    @SerializedName("Required")
    public boolean mRequired;

    @SerializedName("Field")
    public String mField;

    @SerializedName("DisplayField")
    public String mDisplayField;

    /**
     * Kept as the raw string from JSON; call getControlType to get the enum.
     */
    @SerializedName("ControlType")
    public String mControlType;

    @SerializedName("Description")
    public String mDescription;

    @SerializedName("FormatTemplate")
    public String mFormatTemplate;

    @SerializedName("Sample")
    public String mSample;

    @SerializedName("Order")
    public int mOrder;

    @SerializedName("MaxLength")
    public int mMaxLength;

    @SerializedName("Values")
    public ArrayList<ValueObject> mValueObjects;

    @SerializedName("DefaultValue")
    public String mDefaultValue;

    @SerializedName("SelectValue")
    public String mSelectValue;

    @SerializedName("Encrypt")
    public boolean mEncrypt;

    /**
     * These three flags have no SerializedName, so Gson maps them by their field names. They are
     * also left out of the parcel, so a parcelled copy has them false.
     */
    public boolean isCountryCode;

    public boolean isCardNum;

    public boolean isExpireYear;

    /**
     * Android looks up this field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<PaymentFieldObject> CREATOR = new PaymentFieldObjectCreator();

    public PaymentFieldObject() {
    }

    /**
     * The creator argument is ignored; this constructor behaves exactly like the one-argument
     * constructor.
     */
    public PaymentFieldObject(Parcel parcel, PaymentFieldObjectCreator creator) {
        this(parcel);
    }

    public PaymentFieldObject(Parcel parcel) {
        // Only 0 and 1 are recognised; any other int leaves mRequired at its default of false.
        int req = parcel.readInt();
        if (req == 0) {
            mRequired = false;
        } else if (req == 1) {
            mRequired = true;
        }
        mField = parcel.readString();
        mDisplayField = parcel.readString();
        mControlType = parcel.readString();
        mDescription = parcel.readString();
        mFormatTemplate = parcel.readString();
        mSample = parcel.readString();
        mOrder = parcel.readInt();
        mMaxLength = parcel.readInt();

        // A newly constructed object has no list yet, so this check always creates one;
        // readTypedList then fills it from the parcel.
        if(mValueObjects == null){
            mValueObjects = new ArrayList<ValueObject>();
        }
        parcel.readTypedList(mValueObjects, ValueObject.CREATOR);
        mDefaultValue = parcel.readString();
        mSelectValue =  parcel.readString();
        // Any value other than 1 reads as false.
        int encrypt = parcel.readInt();
        if(encrypt == 1){
            mEncrypt = true;
        }
        else {
            mEncrypt = false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mRequired ? 1:0);
        // Null strings are written as "", so after a round trip getField returns "" rather than
        // null; the same applies to the other text fields below.
        if (mField != null)
            parcel.writeString(mField);
        else
            parcel.writeString("");
        if (mDisplayField != null)
            parcel.writeString(mDisplayField);
        else
            parcel.writeString("");

        // A missing control type is written as the control value of ControlType.INVALID, not as an
        // empty string.
        if (mControlType != null)
            parcel.writeString(mControlType);
        else
            parcel.writeString(ControlType.INVALID.getControlValue());

        if (mDescription != null)
            parcel.writeString(mDescription);
        else
            parcel.writeString("");

        if (mFormatTemplate != null)
            parcel.writeString(mFormatTemplate);
        else
            parcel.writeString("");
        if(mSample != null){
            parcel.writeString(mSample);
        } else {
            parcel.writeString("");
        }
        parcel.writeInt(mOrder);
        parcel.writeInt(mMaxLength);
        // An empty list is written in place of null, so the reader always builds a list, which is
        // empty in that case.
        if(mValueObjects != null){
            parcel.writeTypedList(mValueObjects);
        } else {
            parcel.writeTypedList(new ArrayList<ValueObject>());
        }
        if(mDefaultValue != null){
            parcel.writeString(mDefaultValue);
        } else {
            parcel.writeString("");
        }
        if(mSelectValue != null){
            parcel.writeString(mSelectValue);
        } else {
            parcel.writeString("");
        }

        // Written as 1 or 0 to match the constructor, which tests for 1.
        if(mEncrypt == true){
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
    }

    public String getField() {
        return mField;
    }

    public void setField(String field) {
        mField = field;
    }

    public boolean getRequired() {
        return mRequired;
    }

    public void setRequired(boolean required) {
        mRequired = required;
    }

    public String getDisplayField() {
        return mDisplayField;
    }

    public void setDisplayField(String displayField) {
        mDisplayField = displayField;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getFormatTemplate() {
        return mFormatTemplate;
    }

    public void setFormatTemplate(String formatTemplate) {
        mFormatTemplate = formatTemplate;
    }

    public String getSample() {
        return mSample;
    }

    public void setSample(String sample) {
        mSample = sample;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public boolean isCountryCode() {
        return isCountryCode;
    }

    public void setCountryCode(boolean countryCode) {
        isCountryCode = countryCode;
    }

    public boolean isCardNum() {
        return isCardNum;
    }

    public void setCardNum(boolean cardNum) {
        isCardNum = cardNum;
    }

    public boolean isExpireYear() {
        return isExpireYear;
    }

    public void setExpireYear(boolean expireYear) {
        isExpireYear = expireYear;
    }

    /**
     * Null or empty text returns INVALID without calling fromControlValue; any other text is
     * looked up through fromControlValue.
     */
    public ControlType getControlType() {
        ControlType controlType = ControlType.INVALID;
        if (!TextUtils.isEmpty(mControlType)) {
            controlType = ControlType.fromControlValue(mControlType);
        }
        return controlType;
    }

    /**
     * A null argument is treated as INVALID, so the stored text then comes from
     * ControlType.INVALID.
     */
    public void setControlType(ControlType controlType) {
        if (controlType == null) {
            controlType = ControlType.INVALID;
        }

        mControlType = controlType.getControlValue();
    }

    /**
     * Returns the stored list itself, so any change the caller makes shows up in this object.
     */
    public ArrayList<ValueObject> getValueObjects() {
        return mValueObjects;
    }

    public void setValueObjects(ArrayList<ValueObject> valueObjects) {
        mValueObjects = valueObjects;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    public String getSelectValue() {
        return mSelectValue;
    }

    public void setSelectValue(String selectValue) {
        mSelectValue = selectValue;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.mEncrypt = encrypt;
    }
}
