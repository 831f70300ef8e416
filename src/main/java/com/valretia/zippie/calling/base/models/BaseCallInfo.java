/*
 * Abstract Parcelable base holding a call's phone number and a changeable calling type.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.valretia.zippie.calling.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.CallingType;

public abstract class BaseCallInfo implements Parcelable {

    public final String phoneNumber;
    public CallingType mType;

    public BaseCallInfo(String phoneNumber, CallingType type) {
        this.phoneNumber = phoneNumber;
        mType = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public CallingType getType() {
        return mType;
    }

    public void setType(CallingType type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "BaseCallInfo{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", mType=" + mType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNumber);
        // A null type is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
    }

    public BaseCallInfo(Parcel in) {
        this.phoneNumber = in.readString();
        int tmpMType = in.readInt();
        // Any value other than -1 goes through CallingType.fromTypeCode.
        this.mType = tmpMType == -1 ? null : CallingType.fromTypeCode(tmpMType);
    }
}
