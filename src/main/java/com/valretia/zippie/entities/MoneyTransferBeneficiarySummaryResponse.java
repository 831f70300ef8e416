/*
 * Wraps one beneficiary summary inside a money-transfer response, under the beneficiarySummary
 * JSON key. When parcelled, the base response data go first and the summary follows as a nested
 * Parcelable, which the Parcel constructor reads back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferBeneficiarySummaryResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferBeneficiarySummaryResponse extends BaseMoneyTransferResponseObject {

    @SerializedName("beneficiarySummary")
    public MoneyTransferBeneficiarySummaryObject mBeneficiarySummary;

    public MoneyTransferBeneficiarySummaryResponse() {}

    public MoneyTransferBeneficiarySummaryObject getBeneficiarySummary() {
        return mBeneficiarySummary;
    }

    public void setBeneficiarySummary(MoneyTransferBeneficiarySummaryObject beneficiarySummary) {
        this.mBeneficiarySummary = beneficiarySummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // A missing summary is replaced by an empty one before writing. This also sets the field
        // on this object, and the reader gets an object rather than null.
        if(mBeneficiarySummary == null){
            mBeneficiarySummary = new MoneyTransferBeneficiarySummaryObject();
        }
        dest.writeParcelable(mBeneficiarySummary, flags);

    }

    public MoneyTransferBeneficiarySummaryResponse(Parcel in){
        super(in);
        try {
            // The placeholder is overwritten by the read below. If that read throws, the exception
            // is printed and the placeholder stays.
            if (mBeneficiarySummary == null) {
                mBeneficiarySummary = new MoneyTransferBeneficiarySummaryObject();
            }

            mBeneficiarySummary = in.readParcelable(MoneyTransferBeneficiarySummaryObject.class.getClassLoader());

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static final Parcelable.Creator<MoneyTransferBeneficiarySummaryResponse> CREATOR = new MoneyTransferBeneficiarySummaryResponseCreator();
}
