/*
 * Extends the base money transfer response with a list of additional field descriptions and
 * carries both through a Parcel. The superclass writes its part first and reads it back first
 * through super(in), and the field list follows as a typed list.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferAdditionalFieldResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferAdditionalFieldResponse extends BaseMoneyTransferResponseObject {
    @SerializedName("additionalFieldInfo")
    public List<MoneyTransferAdditionalFieldInfoObject> mAdditionalFieldInfo;

    public static final Parcelable.Creator<MoneyTransferAdditionalFieldResponse> CREATOR = new MoneyTransferAdditionalFieldResponseCreator();

    public MoneyTransferAdditionalFieldResponse() {
    }

    public MoneyTransferAdditionalFieldResponse(Parcel in, MoneyTransferAdditionalFieldResponseCreator creator) {
        this(in);
    }

    public List<MoneyTransferAdditionalFieldInfoObject> getAdditionalFieldInfo() {
        return mAdditionalFieldInfo;
    }

    public void setAdditionalFieldInfo(List<MoneyTransferAdditionalFieldInfoObject> additionalFieldInfo) {
        mAdditionalFieldInfo = additionalFieldInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is swapped for an empty one in the field itself. The original object and its
        // parcelled copy then both hold an empty list, not null.
        if(mAdditionalFieldInfo == null)
        {
            mAdditionalFieldInfo = new ArrayList<>();
        }
        dest.writeTypedList(mAdditionalFieldInfo);
    }

    public MoneyTransferAdditionalFieldResponse(Parcel in) {
        super(in);
        try {
            // readTypedList needs an existing list to fill, so one is created when the field is
            // null.
            if(mAdditionalFieldInfo == null)
            {
                mAdditionalFieldInfo = new ArrayList<>();
            }
            // Each item is rebuilt through MoneyTransferAdditionalFieldInfoObject.CREATOR, which
            // matches the typed list written above.
            in.readTypedList(mAdditionalFieldInfo, MoneyTransferAdditionalFieldInfoObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
