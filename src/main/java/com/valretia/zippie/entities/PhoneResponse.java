/*
 * Holds a server reply: a result code, an internal and a user-facing message, the server's current
 * time as text, and the nested phone rates payload. Gson fills it from the JSON keys, and it
 * crosses Android components as a Parcelable. Fields go into the parcel as code, internal message,
 * message, time and then the nested object, and the Parcel constructor reads them back in that
 * same order.
 */
package com.valretia.zippie.entities;

import app.parcel.PhoneResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhoneResponse implements Parcelable {
    @SerializedName("PhoneRatesResponse")
    public PhoneRatesResponse mPhoneRatesResponse;

    @SerializedName("Code")
    public int mCode;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("Message")
    public String mMessage;

    /**
     * Kept as the raw string from the reply. Nothing here parses it.
     */
    @SerializedName("CurrentTime")
    public String mCurrentTime;

    public static final Parcelable.Creator<PhoneResponse> CREATOR = new PhoneResponseCreator();

    /**
     * The reading order must match writeToParcel at 400 field for field, or every later value is
     * read from the wrong position.
     */
    public PhoneResponse(final Parcel in) {
        mCode = in.readInt();
        mInternalMessage = in.readString();
        mMessage = in.readString();
        mCurrentTime = in.readString();
        // Uses PhoneRatesResponse's class loader so the nested object can be built. A null written
        // on the other side reads back as null.
        mPhoneRatesResponse = in.readParcelable(PhoneRatesResponse.class.getClassLoader());
    }

    public int getCode() {
        return mCode;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public PhoneRatesResponse getPhoneRatesResponse() {
        return mPhoneRatesResponse;
    }

    public void setCode(final int code) {
        mCode = code;
    }

    public void setCurrentTime(final String currentTime) {
        mCurrentTime = currentTime;
    }

    public void setInternalMessage(final String internalMessage) {
        mInternalMessage = internalMessage;
    }

    public void setMessage(final String message) {
        mMessage = message;
    }

    public void setPhoneRatesResponse(final PhoneRatesResponse phoneRatesResponse) {
        mPhoneRatesResponse = phoneRatesResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mCode);
        dest.writeString(mInternalMessage);
        dest.writeString(mMessage);
        dest.writeString(mCurrentTime);
        // Written last and with the caller's flags, so the nested list is written inside this same
        // parcel.
        dest.writeParcelable(mPhoneRatesResponse, flags);
    }
}
