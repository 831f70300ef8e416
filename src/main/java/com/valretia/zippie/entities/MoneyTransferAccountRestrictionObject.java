/*
 * Holds one restriction rule: an integer type with required, enabled and recommended flags. Gson
 * reads it from the named JSON keys, and it is passed between components as a Parcel, with the
 * three booleans stored as ints in a fixed order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAccountRestrictionObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferAccountRestrictionObject extends BaseObject {

    @SerializedName("RestrictionType")
    public int mRestrictionType;
    @SerializedName("Required")
    public boolean mRequired;
    @SerializedName("Enable")
    public boolean mEnable;
    @SerializedName("IsRecommended")
    public boolean mIsRecommended;

    public static final Parcelable.Creator<MoneyTransferAccountRestrictionObject> CREATOR = new MoneyTransferAccountRestrictionObjectCreator();

    public MoneyTransferAccountRestrictionObject() {
    }

    public MoneyTransferAccountRestrictionObject(Parcel in, MoneyTransferAccountRestrictionObjectCreator creator) {
        // The creator argument is unused; this overload just delegates to the Parcel constructor.
        this(in);
    }

    public int getRestrictionType() {
        return mRestrictionType;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean isRecommended() {
        return mIsRecommended;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setIsRecommended(boolean isRecommended) {
        mIsRecommended = isRecommended;
    }

    public void setRequired(boolean required) {
        mRequired = required;
    }

    public void setRestrictionType(int restrictionType) {
        mRestrictionType = restrictionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRestrictionType);
        // Booleans are written as 1 or 0. The reader treats only 1 as true, so any other int in
        // that slot, such as 2, becomes false.
        dest.writeInt(mRequired?1:0);
        dest.writeInt(mEnable?1:0);
        dest.writeInt(mIsRecommended?1:0);
    }

    public MoneyTransferAccountRestrictionObject(Parcel in) {
        // The superclass gets the parcel first. The four reads below must stay in the write order
        // above.
        super(in);
        try {
            mRestrictionType = in.readInt();
            mRequired = in.readInt() == 1;
            mEnable = in.readInt() == 1;
            mIsRecommended = in.readInt() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
