package com.valretia.zippie.entities;

import app.parcel.MoneyTransferExtraFieldObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A name and value pair that the money transfer server adds to a request or a reply
 * ("extraFields").
 */
public class MoneyTransferExtraFieldObject extends BaseObject implements Serializable {

    @SerializedName("name")
    public String mName;

    @SerializedName("value")
    public String mValue;

    public static final Parcelable.Creator<MoneyTransferExtraFieldObject> CREATOR = new MoneyTransferExtraFieldObjectParcelCreator();

    public MoneyTransferExtraFieldObject() {
    }

    public MoneyTransferExtraFieldObject(Parcel in, MoneyTransferExtraFieldObjectParcelCreator creator) {
        this(in);
    }

    /**
     * Reads name, then value, in writeToParcel's order.
     */
    public MoneyTransferExtraFieldObject(Parcel in) {
        super(in);
        mName = in.readString();
        mValue = in.readString();
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Null is written as "", so a parcelled copy never holds null here.
        dest.writeString(TextUtils.isEmpty(mName) ? "" : mName);
        dest.writeString(TextUtils.isEmpty(mValue) ? "" : mValue);
    }
}
