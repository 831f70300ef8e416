/*
 * Wraps a token reply: the nested ZippiOutTokenObject plus a status code, two message strings and
 * the server's current time, all read by Gson from the annotated keys. For parceling, the nested
 * token goes through writeParcelable, which runs the token's own writeToParcel. The rest are
 * written as an int and plain strings, and read back in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.ZippiOutTokenResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZippiOutTokenResponseObject extends BaseObject {
    @SerializedName("Token")
    public ZippiOutTokenObject mToken;

    /**
     * A primitive int, so it is 0 when the JSON has no Code key.
     */
    @SerializedName("Code")
    public int code;

    @SerializedName("InternalMessage")
    public String internalMessage;

    @SerializedName("Message")
    public String message;

    @SerializedName("CurrentTime")
    public String currentTime;

    public ZippiOutTokenObject getToken() {
        return mToken;
    }

    public int getCode() {
        return code;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setToken(ZippiOutTokenObject token) {
        mToken = token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike ZippiOutTokenObject, the strings here are written as they are, so null messages read
     * back as null. The order must match the Parcel constructor: token, code, internal message,
     * message, time.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mToken, i);
        parcel.writeInt(code);
        parcel.writeString(internalMessage);
        parcel.writeString(message);
        parcel.writeString(currentTime);
    }

    public static final Parcelable.Creator<ZippiOutTokenResponseObject> CREATOR = new
            ZippiOutTokenResponseObjectCreator();

    public ZippiOutTokenResponseObject(Parcel parcel) {
        // Uses the ZippiOutTokenObject class loader so its CREATOR can be found. A null token
        // written above comes back as null.
        mToken = parcel.readParcelable(ZippiOutTokenObject.class.getClassLoader());
        code = parcel.readInt();
        internalMessage = parcel.readString();
        message = parcel.readString();
        currentTime = parcel.readString();
    }
}
