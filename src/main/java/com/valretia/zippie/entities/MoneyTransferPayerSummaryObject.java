/*
 * Carries a payer id and name together with a branch id and name, which Gson fills from JSON. They
 * are written to and read from a Parcel in the fixed order id, payerName, branchId, branchName,
 * and both sides must keep that order. Null or empty names are written as "", so they come back as
 * "" rather than null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferPayerSummaryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferPayerSummaryObject extends BaseObject {

    public static final Parcelable.Creator<MoneyTransferPayerSummaryObject> CREATOR = new MoneyTransferPayerSummaryObjectCreator();

    public MoneyTransferPayerSummaryObject() {

    }

    // Used by the parcel creator.
    public MoneyTransferPayerSummaryObject(Parcel in, MoneyTransferPayerSummaryObjectCreator creator) {
        // Hands the parcel to the one-argument Parcel constructor and ignores the creator
        // argument.
        this(in);
    }

    //region Setters & Gettters

    public int getBranchId() {
        return mBranchId;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public int getId() {
        return mId;
    }

    public String getPayerName() {
        return mPayerName;
    }

    public void setBranchId(int branchId) {
        this.mBranchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.mBranchName = branchName;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setPayerName(String payerName) {
        this.mPayerName = payerName;
    }

    //endregion

    //region Overriden Methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints are written as they are, so an id that was never set goes out as 0 and comes back
        // as 0.
        dest.writeInt(mId);
        dest.writeString(TextUtils.isEmpty(mPayerName) ? "" : mPayerName);
        dest.writeInt(mBranchId);
        dest.writeString(TextUtils.isEmpty(mBranchName) ? "" : mBranchName);
    }

    public MoneyTransferPayerSummaryObject(Parcel in) {
        super(in);
        try {
            mId = in.readInt();
            mPayerName = in.readString();
            mBranchId = in.readInt();
            mBranchName = in.readString();

        } catch (Exception e) {
            // A failed read is only printed. Fields after the failure keep their defaults: 0 for
            // the ids and null for the names.
            e.printStackTrace();
        }
    }

    //endregion

    //region Fields

    @SerializedName("id")
    public int mId;

    @SerializedName("payerName")
    public String mPayerName;

    @SerializedName("branchId")
    public int mBranchId;

    @SerializedName("branchName")
    public String mBranchName;

    //endregion
}
