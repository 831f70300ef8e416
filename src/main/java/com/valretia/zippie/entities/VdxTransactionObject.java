/*
 * A transaction record holding a time, a date, a coin count and a send/withdraw value, built
 * through its constructors and setters or rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor are a pair that must keep one order: time, date, coin count, then
 * send/withdraw. CREATOR hands unparcelling to a separate creator class.
 */
package com.valretia.zippie.entities;

import app.parcel.VdxTransactionObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class VdxTransactionObject implements Parcelable {
    public String mTime;
    public String mDate;
    public int    mNumberCoin;
    public int    mSendWithdraw;

    public VdxTransactionObject() {

    }

    public String getDate() {
        return mDate;
    }

    public int getNumberCoin() {
        return mNumberCoin;
    }

    public int getSendWithdraw() {
        return mSendWithdraw;
    }

    public String getTime() {
        return mTime;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setNumberCoin(int numberCoin) {
        mNumberCoin = numberCoin;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setmendWithdraw(int mendWithdraw) {
        mSendWithdraw = mendWithdraw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTime);
        dest.writeString(mDate);
        dest.writeInt(mNumberCoin);
        dest.writeInt(mSendWithdraw);
    }

    public static final Parcelable.Creator<VdxTransactionObject> CREATOR = new VdxTransactionObjectCreator();

    /**
     * Takes its arguments in a different order from the parcel layout, so callers must follow this
     * signature and not the field order.
     */
    public VdxTransactionObject(int sendWithdraw, int numberCoin, String time, String date) {
        super();
        this.mSendWithdraw = sendWithdraw;
        this.mNumberCoin = numberCoin;
        this.mTime = time;
        this.mDate = date;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would shift every
     * later field into the wrong slot.
     */
    public VdxTransactionObject(Parcel in) {
        mTime = in.readString();
        mDate = in.readString();
        mNumberCoin = in.readInt();
        mSendWithdraw = in.readInt();
    }
}
