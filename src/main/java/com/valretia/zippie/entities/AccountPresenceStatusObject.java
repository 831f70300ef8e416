/*
 * Holds a presence-status reply (code, message and current time) that Gson fills from the
 * annotated JSON keys and that can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: the int code, then the message, then the
 * current time.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountPresenceStatusObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AccountPresenceStatusObject extends BaseObject{
    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("CurrentTime")
    public String mCurrentTime;

    public int getCode() {
        return mCode;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setCurrentTime(String currentTime) {
        this.mCurrentTime = currentTime;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCode);
        // TextUtils.isEmpty is true for both null and "", so a null message or time is written as
        // "" and comes back as "" rather than null after a round trip.
        dest.writeString(TextUtils.isEmpty(this.mMessage) ? "" : this.mMessage);
        dest.writeString(!TextUtils.isEmpty(this.mCurrentTime) ? this.mCurrentTime : "");
    }

    public static final Parcelable.Creator<AccountPresenceStatusObject> CREATOR = new AccountPresenceStatusObjectCreator();

    public AccountPresenceStatusObject() {
    }

    /**
     * Reads in write order; a NullPointerException is caught and logged, and any field not yet
     * read keeps its default.
     */
    public AccountPresenceStatusObject(Parcel in){
        try {
            this.mCode = in.readInt();
            this.mMessage = in.readString();
            this.mCurrentTime = in.readString();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
