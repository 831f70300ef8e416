/*
 * Wraps one remitter personal-info object for a profile update request under the JSON key
 * RemitterInfo. Parcelling lets the parent write its fields first and then writes the nested
 * object. The parcel constructor reads in that same order, and the overload that takes a Creator
 * just forwards to it.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUpdateUserProfileRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferUpdateUserProfileRequest extends BaseObject {

    @SerializedName("RemitterInfo")
    public MoneyTransferRemitterPersonalInfoObject mRemitterInfo;

    public MoneyTransferRemitterPersonalInfoObject getRemitterInfo() {
        return mRemitterInfo;
    }

    public void setRemitterInfo(MoneyTransferRemitterPersonalInfoObject mRemitterInfo) {
        this.mRemitterInfo = mRemitterInfo;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's fields go first, and super(in) in the constructor reads them before the
        // nested object is read.
        super.writeToParcel(out, flags);
        out.writeParcelable(mRemitterInfo, flags);
    }

    public static final Parcelable.Creator<MoneyTransferUpdateUserProfileRequest> CREATOR = new MoneyTransferUpdateUserProfileRequestCreator();

    public MoneyTransferUpdateUserProfileRequest() {
    }

    public MoneyTransferUpdateUserProfileRequest(Parcel in, MoneyTransferUpdateUserProfileRequestCreator creator) {
        this(in);
    }

    public MoneyTransferUpdateUserProfileRequest(Parcel in) {
        super(in);
        // An exception from this read is printed and not rethrown, which leaves mRemitterInfo
        // null.
        try {
            mRemitterInfo = in.readParcelable(MoneyTransferRemitterPersonalInfoObject.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
