/*
 * Carries the transaction number that asks for one transaction's details, mapped to the JSON key
 * "TransactionNumber". When parceled, it writes the BaseObject part and then the number, and reads
 * them back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionDetailRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MoneyTransferTransactionDetailRequest extends BaseObject {

    public static final Parcelable.Creator<MoneyTransferTransactionDetailRequest> CREATOR =
            new MoneyTransferTransactionDetailRequestCreator();

    @SerializedName("TransactionNumber")
    public String mTransactionNumber;

    public String getTransactionNumber() {
        return this.mTransactionNumber;
    }

    /**
     * @param transactionNumber The transaction number that is used as input datum in the request.
     */
    public void setTransactionNumber(String transactionNumber) {
        this.mTransactionNumber = transactionNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MoneyTransferTransactionDetailRequest() {
    }

    /**
     * The creator argument is ignored; this simply delegates to the single-argument Parcel
     * constructor.
     */
    public MoneyTransferTransactionDetailRequest(Parcel in,
                                                 MoneyTransferTransactionDetailRequestCreator
                                                         creator) {
        this(in);
    }

    public MoneyTransferTransactionDetailRequest(Parcel in) {
        super(in);
        // If reading fails, the exception is printed and swallowed, leaving mTransactionNumber
        // null while the object is still built.
        try {
            this.mTransactionNumber = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null number is written as "", so after a round trip the field is "" rather than null.
        dest.writeString(TextUtils.isEmpty(this.mTransactionNumber) ? "" : this.mTransactionNumber);
    }
}
