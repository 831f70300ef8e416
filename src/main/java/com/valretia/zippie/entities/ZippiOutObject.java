/*
 * Holds an account balance and its currency from a JSON reply and passes them through a Parcel as
 * two strings. Writing turns a null balance into "0" and an empty currency into "". Reading parses
 * the first string back into a BigDecimal, so the pair always comes back as a number and a
 * non-null string.
 */
package com.valretia.zippie.entities;

import app.parcel.ZippiOutObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ZippiOutObject extends BaseObject {

    @SerializedName("Balance")
    public BigDecimal mBalances;

    @SerializedName("Currency")
    public String mCurrency;

    public BigDecimal getmBalances() {
        return mBalances;
    }

    public void setmBalances(BigDecimal mBalances) {
        this.mBalances = mBalances;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    /**
     * A null balance is written as "0" and reads back as BigDecimal zero. A balance of 12.50 is
     * written as "12.50" and parsed back with its scale of 2 kept. A null or empty currency is
     * written as "".
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (mBalances != null)
            parcel.writeString(mBalances.toString());
        else
            parcel.writeString("0");
        parcel.writeString(TextUtils.isEmpty(mCurrency) ? "" : mCurrency);
    }

    public static final Parcelable.Creator<ZippiOutObject> CREATOR = new ZippiOutObjectCreator();

    /**
     * Parses the balance string written above. If a NullPointerException is thrown, the trace is
     * printed and any field not yet read stays null.
     */
    public ZippiOutObject(Parcel parcel){
        try {
            mBalances = new BigDecimal(parcel.readString());
            mCurrency = parcel.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public ZippiOutObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
