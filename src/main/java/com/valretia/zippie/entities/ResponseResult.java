/*
 * Wraps the common status part of a server response: numeric code, message, internal message and
 * server time from JSON, plus a ResponseCodeType status that is either set directly or derived
 * from the code on first read. Through a Parcel the status travels as its type code, ahead of the
 * numeric code and the three strings.
 */
package com.valretia.zippie.entities;

import app.parcel.ResponseResultCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.ResponseCodeType;
import com.google.gson.annotations.SerializedName;

public class ResponseResult extends BaseObject {

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("Message")
    public String mMessages;

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled like the field; otherwise it
     * stays null until a setter, a constructor or getStatus fills it.
     */
    public ResponseCodeType mStatus;

    @SerializedName("Code")
    public int mStatusCode;

    /* ################### Getter & Setter ################### */

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public String getMessages() {
        return mMessages;
    }

    public ResponseCodeType getStatus() {
        // Derived lazily from the numeric code when not set explicitly
        if (mStatus == null) {
            // The result is cached, so changing mStatusCode after the first call leaves the
            // returned status as it was.
            mStatus = ResponseCodeType.fromCode(mStatusCode);
        }
        return mStatus;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setCurrentTime(String currentTime) {
        mCurrentTime = currentTime;
    }

    public void setInternalMessage(String internalMessage) {
        mInternalMessage = internalMessage;
    }

    public void setMessages(String messages) {
        mMessages = messages;
    }

    public void setStatus(ResponseCodeType status) {
        mStatus = status;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public String toString() {
        // Prints the raw field rather than getStatus(), so the status shows as null until it has
        // been set or derived.
        return "ResponseResult{" +
                "mStatus=" + mStatus +
                ", mStatusCode=" + mStatusCode +
                ", mMessages='" + mMessages + '\'' +
                ", mInternalMessage='" + mInternalMessage + '\'' +
                ", mCurrentTime='" + mCurrentTime + '\'' +
                '}';
    }

    /* ################### Parcelable Implementation ################### */

    public static final Parcelable.Creator<ResponseResult> CREATOR = new ResponseResultCreator();

    public ResponseResult() {

        super();
    }

    /**
     * Sets the status and message only; mStatusCode stays 0 and is not derived from the status.
     */
    public ResponseResult(ResponseCodeType pStatus, String pMessages) {

        super();

        mStatus = pStatus;
        mMessages = pMessages;
    }

    public ResponseResult(Parcel source) {

        // Only a NullPointerException is caught, and it is ignored, leaving any later fields at
        // their defaults.
        try {
            mStatus = ResponseCodeType.fromCode(source.readInt());
            mStatusCode = source.readInt();

            mMessages = source.readString();
            mInternalMessage = source.readString();
            mCurrentTime = source.readString();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null status is written as INVALID's type code, so the reader receives that code rather
        // than a status derived from mStatusCode.
        if (mStatus != null) {
            dest.writeInt(mStatus.getTypeCode());
        } else {
            dest.writeInt(ResponseCodeType.INVALID.getTypeCode());
        }
        dest.writeInt(mStatusCode);

        dest.writeString(mMessages);
        dest.writeString(mInternalMessage);
        dest.writeString(mCurrentTime);
    }
}
