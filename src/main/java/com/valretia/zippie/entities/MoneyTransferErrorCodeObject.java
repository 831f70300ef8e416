/*
 * Holds an error code and message from a money-transfer response, which Gson maps from "errorCode"
 * and "errorMessage". It can be passed as a Parcelable, writing the code and then the message and
 * reading them back in that order. It is also declared Serializable for use with Java
 * serialization.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferErrorCodeObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferErrorCodeObject extends BaseObject implements Serializable {

    @SerializedName("errorCode")
    public String mErrorCode;

    @SerializedName("errorMessage")
    public String mErrorMessage;

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }


    /** Standard creator object using an instance of this class */
    public static final Parcelable.Creator<MoneyTransferErrorCodeObject> CREATOR = new MoneyTransferErrorCodeObjectCreator();

    /** Save current object data to a parcel, so it can be recreated in the future
     *
     * */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null and empty values both become "", so an object rebuilt from a parcel never has a
        // null code or message unless the read itself fails.
        parcel.writeString(TextUtils.isEmpty(mErrorCode) ? "" : mErrorCode);
        parcel.writeString(TextUtils.isEmpty(mErrorMessage) ? "" : mErrorMessage);
    }

    /** Recreates an object from it's parcelable representation
     *
     * */
    public MoneyTransferErrorCodeObject(Parcel in) {
        super(in);

        try {
            // The code is read first to match the write order, then the message.
            mErrorCode = in.readString();
            mErrorMessage = in.readString();
        }catch (Exception e){
            // A failure is only logged, leaving unread fields null.
            e.printStackTrace();
        }
    }

    public MoneyTransferErrorCodeObject() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
