/*
 * Holds one BPhoneObject record (a number, a phone string, a name and a can-remove flag), filled
 * by Gson and parcelled in that order. AccountUnLimitedInfoObject reads lists of these through
 * CREATOR, so this write order is also part of that class's parcel format.
 */
package com.valretia.zippie.entities;

import app.parcel.BPhoneObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BPhoneObject extends BaseObject {
    @SerializedName("Num")
    public int mNum;
    @SerializedName("Phone")
    public String mPhone;
    @SerializedName("Name")
    public String mName;
    @SerializedName("CanRemove")
    public boolean mCanRemove;

    public String getName() {
        return mName;
    }

    public int getNum() {
        return mNum;
    }

    public String getPhone() {
        return mPhone;
    }

    public boolean isCanRemove() {
        return mCanRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.mCanRemove = canRemove;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mNum);
        // TextUtils.isEmpty covers both null and "", so phone and name are never null after a
        // round trip.
        dest.writeString(TextUtils.isEmpty(this.mPhone) ? "" : this.mPhone);
        dest.writeString(TextUtils.isEmpty(this.mName) ? "" : this.mName);
        // The flag goes out as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.mCanRemove ? 1 : 0);
    }

    public static final Parcelable.Creator<BPhoneObject> CREATOR = new BPhoneObjectCreator();

    public BPhoneObject() {
    }

    /**
     * Ignores the creator argument and delegates to the one-argument constructor.
     */
    public BPhoneObject(Parcel in, BPhoneObjectCreator creator) {
        this(in);
    }

    public BPhoneObject(Parcel in) {
        try {
            this.mNum = in.readInt();
            this.mPhone = in.readString();
            this.mName = in.readString();
            this.mCanRemove = (in.readInt() == 1 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
