/*
 * Holds an access token response: token, token type, expiry and scope, all as strings. Gson fills
 * the fields from the JSON keys named in @SerializedName, and the object moves between components
 * as a Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.MicrosoftAdmAccessTokenObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MicrosoftAdmAccessTokenObject implements Parcelable {

    public static final Creator<MicrosoftAdmAccessTokenObject> CREATOR = new MicrosoftAdmAccessTokenObjectCreator();
    @SerializedName("access_token")
    public String mAccessToken;
    @SerializedName("expires_in")
    public String mExpiresIn;
    @SerializedName("scope")
    public String mScope;
    @SerializedName("token_type")
    public String mTokenType;

    public MicrosoftAdmAccessTokenObject() {
    }

    /**
     * Reads access token, token type, expiry, then scope, an order that differs from the
     * declarations but matches writeToParcel; a NullPointerException, such as one from a null
     * Parcel, is printed and swallowed, leaving the remaining fields null.
     */
    public MicrosoftAdmAccessTokenObject(Parcel in) {
        try {
            this.mAccessToken = in.readString();
            this.mTokenType = in.readString();
            this.mExpiresIn = in.readString();
            this.mScope = in.readString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getExpiresIn() {
        return mExpiresIn;
    }

    public String getScope() {
        return mScope;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        mExpiresIn = expiresIn;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setTokenType(String tokenType) {
        mTokenType = tokenType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null or empty values are written as an empty string, so after a round trip through the
        // Parcel constructor these fields read back as "" rather than null.
        dest.writeString(TextUtils.isEmpty(mAccessToken) ? "" : mAccessToken);
        dest.writeString(TextUtils.isEmpty(mTokenType) ? "" : mTokenType);
        dest.writeString(TextUtils.isEmpty(mExpiresIn) ? "" : mExpiresIn);
        dest.writeString(TextUtils.isEmpty(mScope) ? "" : mScope);
    }
}
