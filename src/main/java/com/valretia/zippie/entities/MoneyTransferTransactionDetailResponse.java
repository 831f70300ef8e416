/*
 * Wraps one MoneyTransferTransactionDetail together with the common response data kept in
 * BaseMoneyTransferResponseObject; Gson fills the detail from the "transactionDetail" key.
 * Parceling writes the base part first and then the nested detail, and the Parcel constructor
 * reads them back in the same order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionDetailResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyTransferTransactionDetailResponse extends BaseMoneyTransferResponseObject {

    public static final Parcelable.Creator<MoneyTransferTransactionDetailResponse> CREATOR =
            new MoneyTransferTransactionDetailResponseCreator();

    /**
     * Provides the transaction details.
     */
    @Expose
    @SerializedName("transactionDetail")
    public MoneyTransferTransactionDetail transactionDetail;

    /**
     * Gets the {@link com.valretia.zippie.entities.MoneyTransferTransactionDetail transactionDetail}
     *
     * @return The transaction detail.
     */
    public MoneyTransferTransactionDetail getTransactionDetail() {
        return transactionDetail;
    }

    /**
     * Sets the {@link com.valretia.zippie.entities.MoneyTransferTransactionDetail transactionDetail}
     *
     * @param transactionDetail The transaction detail.
     */
    public void setTransactionDetail(MoneyTransferTransactionDetail transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MoneyTransferTransactionDetailResponse() {
        super();
    }

    public MoneyTransferTransactionDetailResponse(Parcel in) {
        super(in);
        // Reads with MoneyTransferTransactionDetail's class loader so that its CREATOR can be
        // located.
        this.transactionDetail = in.readParcelable(
                MoneyTransferTransactionDetail.class.getClassLoader()
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Unlike the nested objects inside the detail, a null detail is passed as is:
        // writeParcelable records a null marker and readParcelable returns null on the other side.
        dest.writeParcelable(this.transactionDetail, flags);
    }
}
