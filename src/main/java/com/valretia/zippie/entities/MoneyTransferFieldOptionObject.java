package com.valretia.zippie.entities;

import app.parcel.MoneyTransferFieldOptionObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One choice of a drop-down money transfer field: the key sent back to the server and the value
 * shown to the user.
 */
public class MoneyTransferFieldOptionObject extends BaseObject implements Serializable {

    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

    public static final Parcelable.Creator<MoneyTransferFieldOptionObject> CREATOR = new MoneyTransferFieldOptionObjectParcelCreator();

    public MoneyTransferFieldOptionObject() {
    }

    public MoneyTransferFieldOptionObject(Parcel in, MoneyTransferFieldOptionObjectParcelCreator creator) {
        this(in);
    }

    /**
     * Reads key, then value, in writeToParcel's order.
     */
    public MoneyTransferFieldOptionObject(Parcel in) {
        super(in);
        mKey = in.readString();
        mValue = in.readString();
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public void setKey(String key) {
        mKey = key;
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
        dest.writeString(TextUtils.isEmpty(mKey) ? "" : mKey);
        dest.writeString(TextUtils.isEmpty(mValue) ? "" : mValue);
    }
}
