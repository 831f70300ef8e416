/*
 * One entry of a ranking list, filled by Gson from the Order, Name, Phone, Country, Value and
 * CategoryValue keys plus a list of strings under Values. Parceling writes the six strings in
 * declaration order and then the list, and the Parcel constructor reads them back the same way.
 */
package com.valretia.zippie.entities;

import app.parcel.UserRankObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRankObject implements Parcelable {
    /**
     * Order is kept as text, so comparing two orders as strings puts "10" before "9".
     */
    @SerializedName("Order")
    public String mOrder;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Phone")
    public String mPhone;
    @SerializedName("Country")
    public String mCountry;
    @SerializedName("Value")
    public String mValue;
    @SerializedName("CategoryValue")
    public String mCategoryValue;
    /**
     * Stays null after Gson parsing when the JSON has no Values key.
     */
    @SerializedName("Values")
    public List<String> mValues;

    public UserRankObject() {
    }

    public String getCategoryValue() {
        return mCategoryValue;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getName() {
        return mName;
    }

    public String getOrder() {
        return mOrder;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getValue() {
        return mValue;
    }

    public List<String> getValues() {
        return mValues;
    }

    public void setCategoryValue(String categoryValue) {
        mCategoryValue = categoryValue;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrder(String order) {
        mOrder = order;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    public static final Parcelable.Creator<UserRankObject> CREATOR = new UserRankObjectCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mOrder);
        parcel.writeString(mName);
        parcel.writeString(mPhone);
        parcel.writeString(mCountry);
        parcel.writeString(mValue);
        parcel.writeString(mCategoryValue);
        // The list goes last, as a string list; the reader rebuilds it with createStringArrayList.
        parcel.writeStringList(mValues);
    }

    public UserRankObject(Parcel parcel) {
        this.mOrder = parcel.readString();
        this.mName = parcel.readString();
        this.mPhone = parcel.readString();
        this.mCountry = parcel.readString();
        this.mValue = parcel.readString();
        this.mCategoryValue = parcel.readString();
        // Read last, matching the write order; the result is a new ArrayList, not the original
        // list object.
        this.mValues = parcel.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
