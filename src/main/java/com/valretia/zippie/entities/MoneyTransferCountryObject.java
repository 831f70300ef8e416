/*
 * Represents a destination country with a name, an ISO code and a flag string under Gson-mapped
 * JSON keys, which can be passed through Java serialization or as a Parcelable. The three strings
 * are parcelled in the order name, code, flag, with null or empty values written as "". The Parcel
 * constructor reads them back in that same order, so the two methods must change together.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferCountryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferCountryObject extends BaseObject implements Serializable{

    @SerializedName("name")
    public String mName;
    @SerializedName("isoCode")
    public String mIsoCode;
    @SerializedName("flag")
    public String mFlag;

    public MoneyTransferCountryObject() {}

    public String getFlag() {
        return mFlag;
    }

    public String getIsoCode() {
        return mIsoCode;
    }

    public String getName() {
        return mName;
    }

    public void setFlag(String flag) {
        this.mFlag = flag;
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

        dest.writeString(TextUtils.isEmpty(mName) ? "" : mName);
        dest.writeString(TextUtils.isEmpty(mIsoCode) ? "" : mIsoCode);
        dest.writeString(TextUtils.isEmpty(mFlag) ? "" : mFlag);

    }

    /**
     * Ignores the creator argument and runs the one-argument constructor.
     */
    public MoneyTransferCountryObject(Parcel in, MoneyTransferCountryObjectCreator creator) {
        this(in);
    }

    public MoneyTransferCountryObject(Parcel in) {
        super(in);
        // Exceptions during reading are printed and swallowed, so a truncated parcel leaves the
        // unread strings null.
        try{
            mName = in.readString();
            mIsoCode = in.readString();
            mFlag = in.readString();
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    public static final Parcelable.Creator<MoneyTransferCountryObject> CREATOR = new MoneyTransferCountryObjectCreator();
}
