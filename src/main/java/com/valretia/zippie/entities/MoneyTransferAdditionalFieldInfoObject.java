/*
 * Describes one extra form field a money transfer may ask for: its id, name, label, current value
 * and type, its length bounds, a validation pattern, selectable options, the ids of fields it
 * depends on, and a dependent URI. Gson fills it from the named JSON keys. writeToParcel and the
 * Parcel constructor carry it through a Parcel in a fixed order: the int id, then eight strings,
 * then the options as a typed list, then the dependent ids as a plain list. Both lists are
 * replaced by empty lists when null, so a parcelled copy holds non-null lists.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAdditionalFieldInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyTransferAdditionalFieldInfoObject extends BaseObject
        implements Serializable {
    @SerializedName("fieldOptions")
    public List<MoneyTransferFieldOptionObject> mFieldOptions;
    @SerializedName("fieldName")
    public String mFieldName;
    @SerializedName("fieldLabel")
    public String mFieldLabel;
    @SerializedName("fieldValue")
    public String mFieldValue;
    @SerializedName("fieldType")
    public String mFieldType;
    @SerializedName("fieldId")
    public int mFieldId;
    /**
     * The length bounds are kept as strings exactly as received. Nothing in this class parses them
     * into numbers.
     */
    @SerializedName("minLen")
    public String mMinLen;
    @SerializedName("maxLen")
    public String mMaxLen;
    @SerializedName("validationRegex")
    public String mValidationRegex;
    /**
     * Starts as an empty list so the Parcel constructor can read into it directly. A
     * dependentFieldId value in the JSON replaces it.
     */
    @SerializedName("dependentFieldId")
    public List<Integer> mDependentFieldId = new ArrayList<>();
    @SerializedName("dependentURI")
    public String mDependentURI;

    public static final Parcelable.Creator<MoneyTransferAdditionalFieldInfoObject> CREATOR = new MoneyTransferAdditionalFieldInfoObjectCreator();

    public MoneyTransferAdditionalFieldInfoObject() {
    }

    public MoneyTransferAdditionalFieldInfoObject(Parcel in, MoneyTransferAdditionalFieldInfoObjectCreator creator) {
        this(in);
    }

    public List<Integer> getDependentFieldId() {
        return mDependentFieldId;
    }

    public String getDependentURI() {
        return mDependentURI;
    }

    public int getFieldId() {
        return mFieldId;
    }

    public String getFieldLabel() {
        return mFieldLabel;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public List<MoneyTransferFieldOptionObject> getFieldOptions() {
        return mFieldOptions;
    }

    public String getFieldType() {
        return mFieldType;
    }

    public String getFieldValue() {
        return mFieldValue;
    }

    public String getMaxLen() {
        return mMaxLen;
    }

    public String getMinLen() {
        return mMinLen;
    }

    public String getValidationRegex() {
        return mValidationRegex;
    }

    public void setDependentFieldId(List<Integer> dependentFieldId) {
        mDependentFieldId = dependentFieldId;
    }

    public void setDependentURI(String dependentURI) {
        mDependentURI = dependentURI;
    }

    public void setFieldId(int fieldId) {
        mFieldId = fieldId;
    }

    public void setFieldLabel(String fieldLabel) {
        mFieldLabel = fieldLabel;
    }

    public void setFieldName(String fieldName) {
        mFieldName = fieldName;
    }

    public void setFieldOptions(List<MoneyTransferFieldOptionObject> fieldOptions) {
        mFieldOptions = fieldOptions;
    }

    public void setFieldType(String fieldType) {
        mFieldType = fieldType;
    }

    public void setFieldValue(String fieldValue) {
        mFieldValue = fieldValue;
    }

    public void setMaxLen(String maxLen) {
        mMaxLen = maxLen;
    }

    public void setMinLen(String minLen) {
        mMinLen = minLen;
    }

    public void setValidationRegex(String validationRegex) {
        mValidationRegex = validationRegex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFieldId);
        dest.writeString(TextUtils.isEmpty(mFieldName) ? "" : mFieldName);
        dest.writeString(TextUtils.isEmpty(mFieldLabel) ? "" : mFieldLabel);
        dest.writeString(TextUtils.isEmpty(mFieldValue) ? "" : mFieldValue);
        dest.writeString(TextUtils.isEmpty(mFieldType) ? "" : mFieldType);
        dest.writeString(TextUtils.isEmpty(mMinLen) ? "" : mMinLen);
        dest.writeString(TextUtils.isEmpty(mMaxLen) ? "" : mMaxLen);
        dest.writeString(TextUtils.isEmpty(mValidationRegex) ? "" : mValidationRegex);
        dest.writeString(TextUtils.isEmpty(mDependentURI) ? "" : mDependentURI);
        // A null options list is written as an empty typed list without changing the field. The
        // dependent id list below is instead replaced in the field itself. Either way, the reader
        // finds a list in both slots.
        dest.writeTypedList(mFieldOptions == null ? new ArrayList<MoneyTransferFieldOptionObject>() : mFieldOptions);
        if (mDependentFieldId == null) {
            mDependentFieldId = new ArrayList<>();
        }
        // writeList tags each Integer with its type, so readList can restore it using the Integer
        // class loader. For example, ids [3, 7] come back as [3, 7] in the same order.
        dest.writeList(mDependentFieldId);
    }

    public MoneyTransferAdditionalFieldInfoObject(Parcel in) {
        // The superclass receives the parcel before any field of this class is read.
        super(in);
        try {
            // The id is read first because writeToParcel writes it before the strings. Changing
            // the order on only one side shifts every later read.
            mFieldId = in.readInt();
            mFieldName = in.readString();
            mFieldLabel = in.readString();
            mFieldValue = in.readString();
            mFieldType = in.readString();
            mMinLen = in.readString();
            mMaxLen = in.readString();
            mValidationRegex = in.readString();
            mDependentURI = in.readString();
            // mFieldOptions has no initializer, so a list is created here for readTypedList to
            // fill.
            if (mFieldOptions == null) {
                mFieldOptions = new ArrayList<>();
            }
            in.readTypedList(mFieldOptions, MoneyTransferFieldOptionObject.CREATOR);
            // mDependentFieldId already holds the empty list from its initializer, which runs
            // after super(in) and before this body, so readList adds the ids into that list.
            in.readList(mDependentFieldId, Integer.class.getClassLoader());
        } catch (Exception e) {
            // A failed read leaves the fields read so far in place and the rest at their defaults.
            e.printStackTrace();
        }
    }

}
