/*
 * Holds one selectable answer: an index and option text read from JSON, plus a checked flag that
 * has no SerializedName annotation. All three values, the flag included, are carried through a
 * Parcel in the order index, option, flag.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAnswerOptionObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferAnswerOptionObject extends BaseObject {

    /**
     * The index is kept as a string, exactly as received.
     */
    @SerializedName("index")
    public String mIndex;

    @SerializedName("option")
    public String mOption;
    public boolean mIsCheck;

    public static final Parcelable.Creator<MoneyTransferAnswerOptionObject> CREATOR = new MoneyTransferAnswerOptionObjectCreator();

    public MoneyTransferAnswerOptionObject() {
    }

    /**
     * The creator argument is unused; this overload delegates to the Parcel constructor.
     */
    public MoneyTransferAnswerOptionObject(Parcel in, MoneyTransferAnswerOptionObjectCreator creator) {
        this(in);
    }

    public String getIndex() {
        return mIndex;
    }

    public String getOption() {
        return mOption;
    }

    public void setIndex(String index) {
        this.mIndex = index;
    }

    public void setOption(String option) {
        this.mOption = option;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        mIsCheck = isCheck;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null or empty index or option is written as "", so it reads back as "" and not null.
        dest.writeString(TextUtils.isEmpty(mIndex)?"":mIndex);
        dest.writeString(TextUtils.isEmpty(mOption)?"":mOption);
        // The flag is written as 1 or 0 and read back as true only for 1, so a checked option is
        // still checked after a round trip.
        dest.writeInt(mIsCheck?1:0);
    }

    public MoneyTransferAnswerOptionObject(Parcel in) {
        super(in);
        try {
            mIndex = in.readString();
            mOption = in.readString();
            mIsCheck = in.readInt() == 1;
        } catch (Exception e) {
            // If a read fails, fields read earlier keep their values and the flag stays false.
            e.printStackTrace();
        }
    }

}
