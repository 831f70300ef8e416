/*
 * Wraps the list of recent beneficiary summaries in a money transfer response, with Gson mapping
 * the list from the JSON key RecentBeneficiary. writeToParcel lets the base class write first and
 * then appends the list. The Parcel constructor reads in that same order, base part first.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferRecentBeneficiaryResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferRecentBeneficiaryResponse extends BaseMoneyTransferResponseObject {

    public static final Parcelable.Creator<MoneyTransferRecentBeneficiaryResponse> CREATOR = new MoneyTransferRecentBeneficiaryResponseCreator();

    public MoneyTransferRecentBeneficiaryResponse() {

    }

    // Used by the parcel creator.
    public MoneyTransferRecentBeneficiaryResponse(Parcel in, MoneyTransferRecentBeneficiaryResponseCreator creator) {
        this(in);
    }

    //region Setters & Getters

    public ArrayList<MoneyTransferBeneficiarySummaryObject> getRecentBeneficiary() {
        return mRecentBeneficiary;
    }

    public void setRecentBeneficiary(ArrayList<MoneyTransferBeneficiarySummaryObject> recentBeneficiary) {
        this.mRecentBeneficiary = recentBeneficiary;
    }

    //endregion

    //region Overriden Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Turns a null list into an empty one on this object before writing, so after parcelling
        // the field is no longer null.
        if (mRecentBeneficiary == null) mRecentBeneficiary = new ArrayList<>();
        dest.writeTypedList(mRecentBeneficiary);
    }

    public MoneyTransferRecentBeneficiaryResponse(Parcel in) {
        super(in);
        try {
            // readTypedList fills an existing list, so one is created first.
            if (mRecentBeneficiary == null) mRecentBeneficiary = new ArrayList<>();
            in.readTypedList(mRecentBeneficiary, MoneyTransferBeneficiarySummaryObject.CREATOR);

        } catch (Exception e) {
            // Errors are only printed, and the list may be left partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Fields

    @SerializedName("RecentBeneficiary")
    public ArrayList<MoneyTransferBeneficiarySummaryObject> mRecentBeneficiary;

    //endregion
}
