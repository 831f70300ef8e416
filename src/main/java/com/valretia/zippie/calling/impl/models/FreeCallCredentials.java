/*
 * Holds the user id, password and phone number used for free calls, exposes them through the
 * CallCredentials getters and carries them across Android parcels. The parcel constructor reads
 * the three strings in the same order writeToParcel writes them. equals and hashCode both cover
 * all three fields, so two instances with matching values are interchangeable.
 */
package com.valretia.zippie.calling.impl.models;

import app.call.api.auth.CallCredentials;
import app.call.parcel.FreeCallCredentialsCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeCallCredentials implements CallCredentials, Parcelable {

    public static final Creator<FreeCallCredentials> CREATOR = new FreeCallCredentialsCreator();

    public final String rcsuserId;
    public final String password;
    public final String phoneNumber;

    public FreeCallCredentials(String rcsuserId, String password, String phoneNumber) {
        this.rcsuserId = rcsuserId;
        this.password = password;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Reads user id, password and phone number in exactly the order writeToParcel writes them;
     * reordering either side would shift each value into the wrong field.
     */
    public FreeCallCredentials(Parcel in) {
        rcsuserId = in.readString();
        password = in.readString();
        phoneNumber = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FreeCallCredentials.class != o.getClass()) return false;

        FreeCallCredentials that = (FreeCallCredentials) o;

        if (!rcsuserId.equals(that.rcsuserId)) return false;
        if (!password.equals(that.password)) return false;

        return phoneNumber.equals(that.phoneNumber);
    }

    @Override
    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getUserId() {
        return rcsuserId;
    }

    /**
     * Folds the three field hashes with multiplier 31 over the same fields equals compares, so
     * equal credentials always produce equal hashes.
     */
    @Override
    public int hashCode() {
        int result = rcsuserId.hashCode();
        result = 31 * result + password.hashCode();
        result = 31 * result + phoneNumber.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rcsuserId);
        dest.writeString(password);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
