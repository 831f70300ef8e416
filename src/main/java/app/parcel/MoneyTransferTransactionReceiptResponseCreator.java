/*
 * Parcelable creator for MoneyTransferTransactionReceiptResponse that builds instances through the
 * entity's two-argument constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionReceiptResponse;

public final class MoneyTransferTransactionReceiptResponseCreator implements Parcelable.Creator<MoneyTransferTransactionReceiptResponse> {
    @Override
    public MoneyTransferTransactionReceiptResponse createFromParcel(Parcel in) {
        // The parcel goes in first and null second; the creator reads nothing itself.
        return new MoneyTransferTransactionReceiptResponse(in, null);
    }

    @Override
    public MoneyTransferTransactionReceiptResponse[] newArray(int size) {
        return new MoneyTransferTransactionReceiptResponse[size];
    }
}
