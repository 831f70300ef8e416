/*
 * Represents a country entry with a numeric id, a name and an ISO code under Gson-mapped JSON
 * keys, which can move between components through Java serialization or as a Parcelable.
 * writeToParcel writes the id, then the name, then the code, turning null or empty text into "".
 * Both Parcel constructors read them back in that same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCommonCountryWithCurrencyObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferCommonCountryWithCurrencyObject extends BaseObject implements Serializable{

    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("isoCode")
    public String mIsoCode;

    public MoneyTransferCommonCountryWithCurrencyObject() {}

    public int getId() {
        return mId;
    }

    public String getIsoCode() {
        return mIsoCode;
    }

    public String getName() {
        return mName;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setIsoCode(String isoCode) {
        this.mIsoCode = isoCode;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mId);
        dest.writeString(TextUtils.isEmpty(mName) ? "" : mName);
        dest.writeString(TextUtils.isEmpty(mIsoCode) ? "" : mIsoCode);

    }

    /**
     * Ignores the creator argument and delegates to the one-argument constructor, so both
     * constructors build the object the same way.
     */
    public MoneyTransferCommonCountryWithCurrencyObject(Parcel in, MoneyTransferCommonCountryWithCurrencyObjectCreator creator) {
        this(in);
    }

    public MoneyTransferCommonCountryWithCurrencyObject(Parcel in) {
        super(in);
        // A failed read is printed and swallowed, leaving the unread fields at 0 or null.
        try {
            mId = in.readInt();
            mName = in.readString();
            mIsoCode = in.readString();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Android finds this field by name when unparcelling, and creation is delegated to the
     * separate creator class.
     */
    public static final Parcelable.Creator<MoneyTransferCommonCountryWithCurrencyObject> CREATOR = new MoneyTransferCommonCountryWithCurrencyObjectCreator();
}
