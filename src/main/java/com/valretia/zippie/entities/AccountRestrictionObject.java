/*
 * Describes one account restriction: an int type plus required, enabled and recommended flags,
 * filled by Gson and parcelled as four ints in that order. The two-argument Parcel constructor
 * ignores its creator argument and simply delegates to the one-argument form.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountRestrictionObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountRestrictionObject extends BaseObject {
    @SerializedName("RestrictionType")
    public int mRestrictionType;
    @SerializedName("Required")
    public boolean mRequired;
    @SerializedName("Enable")
    public boolean mEnable;
    @SerializedName("IsRecommended")
    public boolean mIsRecommended;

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
        this.mEnable = enable;
    }

    public void setIsRecommended(boolean isRecommended) {
        this.mIsRecommended = isRecommended;
    }

    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    public void setRestrictionType(int restrictionType) {
        this.mRestrictionType = restrictionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mRestrictionType);
        // Each boolean is written as 1 or 0, and the reader treats only 1 as true, so any other
        // value reads as false.
        dest.writeInt(this.mRequired ? 1 : 0);
        dest.writeInt(this.mEnable ? 1 : 0);
        dest.writeInt(this.mIsRecommended ? 1 : 0);
    }

    public static final Parcelable.Creator<AccountRestrictionObject> CREATOR = new AccountRestrictionObjectCreator();

    public AccountRestrictionObject() {
    }

    /**
     * The creator argument is unused; this exists only to forward to the Parcel constructor below.
     */
    public AccountRestrictionObject(Parcel in, AccountRestrictionObjectCreator creator) {
        this(in);
    }

    public AccountRestrictionObject(Parcel in) {
        super(in);
        try {
            this.mRestrictionType = in.readInt();
            this.mRequired = in.readInt() == 1;
            this.mEnable = in.readInt() == 1;
            this.mIsRecommended = in.readInt() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
