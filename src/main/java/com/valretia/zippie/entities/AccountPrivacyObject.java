/*
 * Holds a single chat-presence privacy flag, filled by Gson from the ChatPresence key and
 * parcelled as one int.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountPrivacyObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountPrivacyObject extends BaseObject {
    @SerializedName("ChatPresence")
    public boolean mChatPresence;

    public boolean getChatPresence() {
        return mChatPresence;
    }

    public void setChatPresence(boolean isChatPresence) {
        this.mChatPresence = isChatPresence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as the int 1 or 0, and the Parcel constructor treats only 1 as true.
        dest.writeInt(this.mChatPresence ? 1 : 0);
    }

    public static final Parcelable.Creator<AccountPrivacyObject> CREATOR = new AccountPrivacyObjectCreator();

    public AccountPrivacyObject(Parcel in) {
        try {
            // A NullPointerException here is swallowed silently, leaving the flag false.
            this.mChatPresence = in.readInt() == 1;
        } catch (NullPointerException e) {

        }
    }

    public AccountPrivacyObject() {
    }
}
