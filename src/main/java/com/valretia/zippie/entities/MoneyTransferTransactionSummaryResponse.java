/*
 * Carries a money-transfer response's list of transaction summaries, filled by Gson from the
 * transactionSummary key and passed between Android components as a Parcel. The parent class
 * writes and reads its own fields first. This class then appends the list as a typed list, so the
 * parcel constructor has to read in the same order that writeToParcel writes.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransferTransactionSummaryResponse extends BaseMoneyTransferResponseObject {

    @SerializedName("transactionSummary")
    public List<MoneyTransferTransactionSummaryObject> mListTransactionSummary;
    /**
     * Builds instances through the parcel constructor and makes arrays of the requested size for
     * Parcel's array support.
     */
    public static final Parcelable.Creator<MoneyTransferTransactionSummaryResponse> CREATOR = new Parcelable.Creator<MoneyTransferTransactionSummaryResponse>() {
        @Override
        public MoneyTransferTransactionSummaryResponse createFromParcel(Parcel in) {
            return new MoneyTransferTransactionSummaryResponse(in);
        }

        @Override
        public MoneyTransferTransactionSummaryResponse[] newArray(int size) {
            return new MoneyTransferTransactionSummaryResponse[size];
        }
    };

    public List<MoneyTransferTransactionSummaryObject> getListTransactionSummary() {
        return mListTransactionSummary;
    }

    public void setListTransactionSummary(List<MoneyTransferTransactionSummaryObject> mListTransactionSummary) {
        this.mListTransactionSummary = mListTransactionSummary;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // A null list is replaced with an empty one on the object itself before writing, so the
        // field stays non-null after this call.
        if (mListTransactionSummary == null)
            mListTransactionSummary = new ArrayList<>();
        out.writeTypedList(mListTransactionSummary);
    }

    public MoneyTransferTransactionSummaryResponse() {

    }

    public MoneyTransferTransactionSummaryResponse(Parcel in) {
        super(in);
        try {
            // The field has no initializer and is null at this point, so a list is created for
            // readTypedList to fill.
            if (mListTransactionSummary == null)
                mListTransactionSummary = new ArrayList<>();
            // Each element is rebuilt with the summary object's CREATOR. Any exception is printed
            // and not rethrown, so construction still completes.
            in.readTypedList(mListTransactionSummary, MoneyTransferTransactionSummaryObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
