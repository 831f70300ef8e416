/*
 * Parcelable creator that rebuilds MoneyTransferTransactionDetail through its Parcel constructor,
 * which reads fields in their written order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferTransactionDetail;

public final class MoneyTransferTransactionDetailCreator implements Parcelable.Creator<MoneyTransferTransactionDetail> {
    public MoneyTransferTransactionDetailCreator() {
    }

    @Override
    public MoneyTransferTransactionDetail createFromParcel(Parcel in) {
        return new MoneyTransferTransactionDetail(in);
    }

    @Override
    public MoneyTransferTransactionDetail[] newArray(int size) {
        // Every array slot starts null and is filled by the caller.
        return new MoneyTransferTransactionDetail[size];
    }
}
