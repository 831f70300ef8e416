/*
 * Rebuilds MoneyTransferTransactionDetailRequest from a Parcel. It calls the two-argument
 * constructor with null as the second value, and that constructor reads fields in written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;

public final class MoneyTransferTransactionDetailRequestCreator implements Parcelable.Creator<MoneyTransferTransactionDetailRequest> {
    public MoneyTransferTransactionDetailRequestCreator() {
    }

    @Override
    public MoneyTransferTransactionDetailRequest createFromParcel(Parcel in) {
        return new MoneyTransferTransactionDetailRequest(in, null);
    }

    @Override
    public MoneyTransferTransactionDetailRequest[] newArray(int size) {
        // The array has exactly size slots, each null.
        return new MoneyTransferTransactionDetailRequest[size];
    }
}
