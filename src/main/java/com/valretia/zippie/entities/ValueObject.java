/*
 * A key/value pair that Gson fills from Key, Value and Label, where Label serves as a fallback
 * key. When parceled, the key and the label collapse into a single string.
 */
package com.valretia.zippie.entities;

import app.parcel.ValueObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ValueObject implements Parcelable {
    @SerializedName("Key")
    public String mKey;
    @SerializedName("Value")
    public String mValue;
    @SerializedName("Label")
    public String mLabel;

    public ValueObject() {
    }

    // falls back to the label when no key was given
    public String getKey() {
        return !TextUtils.isEmpty(mKey) ? mKey : mLabel;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Sets the label too, so getKey returns this key whichever field it reads.
     */
    public void setKey(String key) {
        mKey = key;
        mLabel = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public static final Parcelable.Creator<ValueObject> CREATOR = new ValueObjectCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the key, else the label, else an empty string. For example, with mKey null and
        // mLabel "Size", the parcel carries "Size", and after the round trip mKey is "Size" and
        // getKey still returns "Size".
        if (!TextUtils.isEmpty(this.mKey)) {
            parcel.writeString(mKey);
        } else if (!TextUtils.isEmpty(this.mLabel)) {
            parcel.writeString(mLabel);
        } else {
            parcel.writeString("");
        }
        parcel.writeString(mValue);
    }

    public ValueObject(Parcel parcel) {
        // mLabel is not restored and stays null; getKey works because mKey now carries the written
        // key or label.
        this.mKey = parcel.readString();
        this.mValue = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
