/*
 * Wraps an account reply: a nested AccountObject plus code, internal message, message and current
 * time strings, filled by Gson and carried through a Parcel. Unlike the BaseObject subclasses in
 * this package, it implements Parcelable directly. The Parcel constructor reads the nested object
 * first and then the four strings, mirroring writeToParcel's order, so adding or moving a field
 * means changing both methods.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountResponseObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountResponseObject implements Parcelable {
    @SerializedName("Account")
    public AccountObject mAccountObject;
    @SerializedName("Code")
    public String mCode;
    @SerializedName("InternalMessage")
    public String mInternalMessage;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("CurrentTime")
    public String mCurrentTime;


    public AccountObject getAccountObject() {
        return mAccountObject;
    }

    public String getCode() {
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

    public void setAccountObject(AccountObject accountObject) {
        this.mAccountObject = accountObject;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setCurrentTime(String currentTime) {
        this.mCurrentTime = currentTime;
    }

    public void setInternalMessage(String internalMessage) {
        this.mInternalMessage = internalMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always written (null included) so the reader stays in step
        dest.writeParcelable(mAccountObject, flags);

        // Each null string is replaced by "", so after a round trip these four fields are never
        // null, even if they were null before writing.
        if (mCode != null) {
            dest.writeString(mCode);
        } else {
            dest.writeString("");
        }

        if (mInternalMessage != null) {
            dest.writeString(mInternalMessage);
        } else {
            dest.writeString("");
        }

        if (mMessage != null) {
            dest.writeString(mMessage);
        } else {
            dest.writeString("");
        }

        if (mCurrentTime != null) {
            dest.writeString(mCurrentTime);
        } else {
            dest.writeString("");
        }
    }

    public static final Parcelable.Creator<AccountResponseObject> CREATOR = new AccountResponseObjectCreator();

    public AccountResponseObject(Parcel in) {
        // The AccountObject class loader is passed so the Parcel can resolve the nested object's
        // class; a null written by writeParcelable reads back as null.
        mAccountObject = in.readParcelable(AccountObject.class.getClassLoader());
        mCode = in.readString();
        mInternalMessage = in.readString();
        mMessage = in.readString();
        mCurrentTime = in.readString();
    }
}
