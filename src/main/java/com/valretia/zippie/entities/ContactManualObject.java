/*
 * Carries a server reply about an account: a result code, a user message, an internal message, a
 * time string and the nested account object. Gson fills these fields through their key names, and
 * the class passes between Android components as a Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.ContactManualObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContactManualObject extends BaseObject {

    @SerializedName("Account")
    public AccountObject mAccountObject;

    @SerializedName("Code")
    public int mCode;

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("Message")
    public String mMessage;

    public static final Parcelable.Creator<ContactManualObject> CREATOR = new ContactManualObjectParcelCreator();

    /**
     * Reads the account, code, internal message, message and current time in that order, which
     * must stay in step with writeToParcel. mCurrentTime comes last in the parcel even though it
     * is declared before the messages.
     */
    public ContactManualObject(Parcel source) {
        this.mAccountObject = source.readParcelable(AccountObject.class.getClassLoader());
        this.mCode = source.readInt();
        this.mInternalMessage = source.readString();
        this.mMessage = source.readString();
        this.mCurrentTime = source.readString();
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

    public AccountObject getmAccountObject() {
        return mAccountObject;
    }

    public void setCode(int code) {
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

    public void setmAccountObject(AccountObject accountObject) {
        this.mAccountObject = accountObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the account with writeParcelable lets a null account travel as null; it is
        // rebuilt with AccountObject's class loader on reading.
        dest.writeParcelable(mAccountObject, flags);
        dest.writeInt(this.mCode);
        dest.writeString(this.mInternalMessage);
        dest.writeString(this.mMessage);
        dest.writeString(this.mCurrentTime);
    }
}
